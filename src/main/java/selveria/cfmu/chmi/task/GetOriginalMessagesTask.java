package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightPlanOriginalMessageControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.server.IfpsServer;

/**
 * Reads the messages received for a flight plan, oldest first, and hands them to
 * {@link FlightPlanOriginalMessageControllerStub#displayOriginalMessages}.
 */
public class GetOriginalMessagesTask extends AbstractTask<FlightPlanOriginalMessageControllerStub> {

    private final String ifplId;

    /**
     * @param server the flight plan system asked; the stand-in serves both
     */
    public GetOriginalMessagesTask(UsageContext usageContext, FPServer server, String ifplId) {
        super(usageContext);
        this.ifplId = ifplId;
    }

    @Override
    protected void run() {
        // The IFPS server is asked whichever server was passed. Its list goes to the stub
        // unchanged, so the oldest-first order is the order the server returns.
        getControllerStub().displayOriginalMessages(IfpsServer.getInstance().getOriginalMessages(ifplId));
    }
}
