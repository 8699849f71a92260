package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightPlanHistoryControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.server.IfpsServer;

/**
 * Reads the history of the flight plan (or received message) the summary names and hands it to
 * {@link FlightPlanHistoryControllerStub#displayFPHistory}.
 */
public class GetFPHistoryTask extends AbstractTask<FlightPlanHistoryControllerStub> {

    private final MessageSummary summary;

    /**
     * @param server the flight plan system asked; the stand-in serves both
     */
    public GetFPHistoryTask(UsageContext usageContext, FPServer server, MessageSummary summary) {
        super(usageContext);
        this.summary = summary;
    }

    @Override
    protected void run() {
        // The history is read and handed over in a single call. An exception from the server ends
        // the task in error, and nothing is displayed.
        getControllerStub().displayFPHistory(IfpsServer.getInstance().getHistory(summary));
    }
}
