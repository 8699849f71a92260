/*
 * Sends all the summaries to the flight plan server in one request, which returns one string
 * holding every complete text. That string goes to the launching controller's stub, titled with
 * the application id of the given server.
 */
package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.SimpleMessageControllerStub;
import selveria.cfmu.chmi.domain.flight.shared.SimpleMessageTypeEnum;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.util.FlightUtil;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.server.IfpsServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the complete ICAO texts of the flight plans and has them shown together in one message
 * window ({@link SimpleMessageTypeEnum#COMPLETE_FPL}).
 */
public class GetCompleteFplsTask extends AbstractTask<SimpleMessageControllerStub> {

    private final FPServer server;
    private final List<MessageSummary> summaries;

    public GetCompleteFplsTask(UsageContext usageContext, FPServer server, List<MessageSummary> summaries) {
        super(usageContext);
        this.server = server;
        // A copy, so later changes to the caller's list do not alter what this task asks for.
        this.summaries = new ArrayList<MessageSummary>(summaries);
    }

    @Override
    protected void run() {
        String texts = IfpsServer.getInstance().getCompleteFpls(summaries);
        // The title joins the server's application id with " - Complete FPL".
        getControllerStub().displayMessage(FlightUtil.getApplicationId(server) + " - Complete FPL", texts,
                SimpleMessageTypeEnum.COMPLETE_FPL);
    }
}
