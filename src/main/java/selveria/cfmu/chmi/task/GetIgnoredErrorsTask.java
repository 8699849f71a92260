/*
 * Asks the flight plan server for the ignored errors of one IFPL id and hands the text to the
 * launching controller's stub, titled with the server's application id and the IFPL id.
 */
package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.SimpleMessageControllerStub;
import selveria.cfmu.chmi.domain.flight.shared.SimpleMessageTypeEnum;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.util.FlightUtil;
import selveria.cfmu.server.IfpsServer;

/**
 * Reads the errors ignored on a flight plan and has them shown in a message window
 * ({@link SimpleMessageTypeEnum#IGNORED_ERRORS}).
 */
public class GetIgnoredErrorsTask extends AbstractTask<SimpleMessageControllerStub> {

    private final FPServer server;
    private final String ifplId;

    public GetIgnoredErrorsTask(UsageContext usageContext, FPServer server, String ifplId) {
        super(usageContext);
        this.server = server;
        this.ifplId = ifplId;
    }

    @Override
    protected void run() {
        String errors = IfpsServer.getInstance().getIgnoredErrors(ifplId);
        // An empty reply is replaced by a sentence; for an id X the window shows "No error was
        // ignored on flight plan X.".
        getControllerStub().displayMessage(FlightUtil.getApplicationId(server) + " - Ignored Errors - " + ifplId,
                errors.isEmpty() ? "No error was ignored on flight plan " + ifplId + "." : errors,
                SimpleMessageTypeEnum.IGNORED_ERRORS);
    }
}
