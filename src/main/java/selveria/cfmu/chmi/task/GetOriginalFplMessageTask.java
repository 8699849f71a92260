package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightPlanHistoryControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.cua.domain.flight.ifps.FplIdentifier;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.server.IfpsServer;

/**
 * Fills the given message detail with the original flight plan message of an IFPL id or EFPM id
 * (its text, format, and the keys of its summary). The launching window reads the detail once the
 * task has ended successfully; nothing is handed to its stub.
 */
public class GetOriginalFplMessageTask extends AbstractTask<FlightPlanHistoryControllerStub> {

    private final FplIdentifier fplIdentifier;
    /**
     * This object is shared with the launching window and filled on the task's thread. No stub
     * call signals that it is ready, so the task's successful end is the only sign.
     */
    private final MessageDetail toFill;

    /**
     * @param server the flight plan system asked; the stand-in serves both
     * @param toFill the detail to fill; the launching window must not use it before the task ends
     */
    public GetOriginalFplMessageTask(UsageContext usageContext, FPServer server, FplIdentifier fplIdentifier,
            MessageDetail toFill) {
        super(usageContext);
        this.fplIdentifier = fplIdentifier;
        this.toFill = toFill;
    }

    @Override
    protected void run() {
        // The detail is filled in place; nothing is returned or handed to the stub.
        IfpsServer.getInstance().fillOriginalFplMessage(fplIdentifier, toFill);
    }
}
