package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightManagementControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.PosrteChoice;
import selveria.cfmu.server.IfpsServer;

/**
 * Rejects a message, with no possible route, the automatic one or the operator's (POSRTE). The
 * server's answer, "" when done and otherwise why not, goes to
 * {@link FlightManagementControllerStub#flightPlanRejected}.
 */
public class RejectFplTask extends AbstractTask<FlightManagementControllerStub> {

    private final MessageDetail messageDetail;
    private final PosrteChoice posrteChoice;

    public RejectFplTask(UsageContext usageContext, MessageDetail messageDetail, PosrteChoice posrteChoice,
            FPServer server) {
        super(usageContext);
        this.messageDetail = messageDetail;
        this.posrteChoice = posrteChoice;
    }

    @Override
    protected void run() {
        reportProgress("Rejecting flight plan");
        // A refusal does not throw here. Instead the reason comes back as text: "" when the reject
        // was done, otherwise why it was not. Either way the reason goes to the stub, which tells
        // the two cases apart.
        String reason = IfpsServer.getInstance().reject(messageDetail, posrteChoice);
        getControllerStub().flightPlanRejected(getTaskId(), reason);
    }
}
