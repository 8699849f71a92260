package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightManagementControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.server.IfpsServer;

/**
 * Deletes the queued message, or the flight plan, that the summary names, then calls
 * {@link FlightManagementControllerStub#flightPlanDeleted}. A refusal of the server ends the task in
 * error with its reason.
 */
public class DeleteFplTask extends AbstractTask<FlightManagementControllerStub> {

    private final MessageSummary messageSummary;

    public DeleteFplTask(UsageContext usageContext, MessageSummary messageSummary, FPServer server) {
        super(usageContext);
        this.messageSummary = messageSummary;
    }

    @Override
    protected void run() {
        reportProgress("Deleting flight plan");
        // A refusal has to arrive as an exception. Its message becomes the error text, and
        // flightPlanDeleted is then not called.
        IfpsServer.getInstance().delete(messageSummary);
        // This is reached only after delete returned.
        getControllerStub().flightPlanDeleted(getTaskId());
    }
}
