package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightPlanDataControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanFormat;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.server.IfpsServer;

/**
 * Reads the text of the flight plan the summary names, in ICAO or ADEXP, and hands it to
 * {@link FlightPlanDataControllerStub#displayFPtext} with that format.
 */
public class GetFlightDataTask extends AbstractTask<FlightPlanDataControllerStub> {

    private final MessageSummary summary;
    private final FlightPlanFormat format;

    /**
     * @param server the flight plan system asked; the stand-in serves both
     */
    public GetFlightDataTask(UsageContext usageContext, FPServer server, MessageSummary summary,
            FlightPlanFormat format) {
        super(usageContext);
        this.summary = summary;
        this.format = format;
    }

    @Override
    protected void run() {
        // The same format goes to the server and to the display, so the text is shown in the
        // format it was read in.
        getControllerStub().displayFPtext(IfpsServer.getInstance().getFlightData(summary, format), format);
    }
}
