package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightManagementControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.server.IfpsServer;

/**
 * Reads a stored message again (text, errors, summary) and hands it to
 * {@link FlightManagementControllerStub#setMessageDetail}: null when the server no longer holds it.
 */
public class GetMessageTask extends AbstractTask<FlightManagementControllerStub> {

    private final MessageSummary messageSummary;

    public GetMessageTask(MessageSummary messageSummary, UsageContext usageContext) {
        super(usageContext);
        this.messageSummary = messageSummary;
    }

    @Override
    protected void run() {
        reportProgress("Reading message");
        MessageDetail messageDetail = IfpsServer.getInstance().getMessage(messageSummary);
        // A null detail, when the server no longer holds the message, is handed over as is; the
        // task still ends FINISHED_SUCCESS.
        getControllerStub().setMessageDetail(getTaskId(), messageDetail);
    }
}
