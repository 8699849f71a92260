package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightManagementControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.server.IfpsServer;

/**
 * Reads the current ICAO text of the flight plan the summary names and hands it to
 * {@link FlightManagementControllerStub#setFpl}. An unknown flight plan ends the task in error.
 */
public class GetFplTask extends AbstractTask<FlightManagementControllerStub> {

    private final MessageSummary messageSummary;

    public GetFplTask(MessageSummary messageSummary, UsageContext usageContext) {
        super(usageContext);
        this.messageSummary = messageSummary;
    }

    @Override
    protected void run() {
        reportProgress("Reading flight plan");
        // An unknown flight plan must surface as an exception from getFpl. The task then ends in
        // error, and setFpl is not called.
        String fpl = IfpsServer.getInstance().getFpl(messageSummary);
        getControllerStub().setFpl(getTaskId(), fpl);
    }
}
