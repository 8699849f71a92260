package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightManagementControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.atfcm.DbqAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.server.EtfmsServer;

/**
 * Sends a what-if reroute request (validation of the reference route, or generation of proposed
 * routes) to ETFMS and hands the reply to {@link FlightManagementControllerStub#setDbrAoReroute}.
 * <p>
 * With clearMessage the progress text is shown while the task runs; without, the task shows no
 * progress, the status line being left to what its caller wrote there (the outcome of the check
 * that came before). Either way it ends with no message of its own.
 */
public class GetDbrAoRerouteTask extends AbstractTask<FlightManagementControllerStub> {

    private final DbqAoReroute request;
    private final String progressText;
    private final boolean clearMessage;

    public GetDbrAoRerouteTask(DbqAoReroute request, UsageContext usageContext, String progressText,
            boolean clearMessage) {
        super(usageContext);
        this.request = request;
        this.progressText = progressText;
        this.clearMessage = clearMessage;
    }

    @Override
    protected void run() {
        // Without clearMessage there is no progress report, so the status line keeps what the
        // caller wrote there.
        if (clearMessage) {
            reportProgress(progressText);
        }
        DbrAoReroute reply = EtfmsServer.reroute(request);
        // The task ends with the default FINISHED_SUCCESS and an empty message, so it adds no text
        // of its own.
        getControllerStub().setDbrAoReroute(getTaskId(), reply);
    }
}
