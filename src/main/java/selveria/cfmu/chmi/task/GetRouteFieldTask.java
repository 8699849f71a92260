package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightManagementControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.server.IfpsServer;

/**
 * Asks the server for the route field of a message text (else of the flight plan the summary names),
 * to be proposed as the possible route of a reject. It goes to
 * {@link FlightManagementControllerStub#setRouteField}.
 */
public class GetRouteFieldTask extends AbstractTask<FlightManagementControllerStub> {

    private final MessageSummary messageSummary;
    private final String text;

    public GetRouteFieldTask(FPServer server, MessageSummary messageSummary, String text, UsageContext usageContext) {
        super(usageContext);
        this.messageSummary = messageSummary;
        this.text = text;
    }

    @Override
    protected void run() {
        // Both the summary and the text go to the server. Per the class rule, the server takes the
        // field from the text first, else from the summary's flight plan.
        String routeField = IfpsServer.getInstance().getRouteField(messageSummary, text);
        // The task id goes with the field so the controller can tell which request this answers.
        getControllerStub().setRouteField(getTaskId(), routeField);
    }
}
