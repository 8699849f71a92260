package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightManagementControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.atfcm.DbqAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.server.EtfmsServer;

/**
 * Applies a reroute (book, or file when asked) with ETFMS and hands the reply to
 * {@link FlightManagementControllerStub#setDbrAoReroute}: the applied proposal on success, otherwise
 * the alternatives and the reason.
 */
public class ApplyRerouteTask extends AbstractTask<FlightManagementControllerStub> {

    private final DbqAoReroute request;
    private final boolean file;

    public ApplyRerouteTask(DbqAoReroute request, boolean file, UsageContext usageContext) {
        super(usageContext);
        this.request = request;
        this.file = file;
    }

    @Override
    protected void run() {
        // The file flag only picks the progress text; the request is sent as given either way.
        reportProgress(file ? "Filing reroute" : "Booking reroute");
        DbrAoReroute reply = EtfmsServer.reroute(request);
        // A task launched with no stub fails here with NullPointerException and ends
        // FINISHED_ERROR.
        getControllerStub().setDbrAoReroute(getTaskId(), reply);
    }
}
