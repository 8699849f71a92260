package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightManagementControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.server.IfpsServer;

/**
 * Refers a queued message for further treatment, then calls
 * {@link FlightManagementControllerStub#flightPlanReferred}. A refusal of the server ends the task
 * in error with its reason.
 */
public class ReferFPTask extends AbstractTask<FlightManagementControllerStub> {

    private final MessageSummary messageSummary;

    public ReferFPTask(UsageContext usageContext, MessageSummary messageSummary, FPServer server) {
        super(usageContext);
        this.messageSummary = messageSummary;
    }

    @Override
    protected void run() {
        reportProgress("Referring flight plan");
        // A refusal throws here. TaskController then ends the task FINISHED_ERROR with the
        // exception's message, and flightPlanReferred is not called.
        IfpsServer.getInstance().refer(messageSummary);
        getControllerStub().flightPlanReferred(getTaskId());
    }
}
