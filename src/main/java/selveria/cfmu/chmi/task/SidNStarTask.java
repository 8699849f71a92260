package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.util.UserDataReleaseSupplier;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.server.EnvObject;
import selveria.cfmu.server.EnvServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Plots on the map the SIDs (or STARs) that the ENV server knows for an aerodrome; ends with a
 * warning when it knows none. The server is asked in the data release that {@link #getDataRelease}
 * gives for the message's flight.
 */
public class SidNStarTask extends AbstractEnvTask<Object> {

    private final String aerodrome;
    private final boolean sid;
    private final MapApplicationControllerStub mapApplication;
    private final MessageDetail messageDetail;
    private final UserDataReleaseSupplier dataReleaseSupplier;

    /**
     * @param sid true for the SIDs of the aerodrome, false for its STARs
     */
    public SidNStarTask(UsageContext usageContext, FPServer server, String aerodrome, boolean sid,
            MessageDetail messageDetail, MapApplicationControllerStub mapApplication,
            UserDataReleaseSupplier dataReleaseSupplier) {
        super(usageContext);
        this.aerodrome = aerodrome;
        this.sid = sid;
        this.mapApplication = mapApplication;
        this.messageDetail = messageDetail;
        this.dataReleaseSupplier = dataReleaseSupplier;
    }

    @Override
    protected void run() throws Exception {
        ChmiDataRelease dataRelease = getDataRelease(messageDetail, dataReleaseSupplier);
        if (dataRelease == null) {
            return;
        }
        // One flag chooses both the server query and the label, so they always agree.
        final String kind = sid ? "SID" : "STAR";
        List<String> names = EnvServer.getProcedureNames(dataRelease, aerodrome, sid);
        // With no names, the map is left unchanged.
        if (names.isEmpty()) {
            setFinalStatus(TaskStatus.FINISHED_WARNINGS, "No " + kind + " known for " + aerodrome);
            return;
        }
        final List<EnvObject> procedures = new ArrayList<EnvObject>();
        // There is one server lookup per name, in the server's order. All of them run off the
        // event thread, before the map is touched.
        for (String name : names) {
            procedures.add(EnvServer.lookUp(dataRelease, name));
        }
        onEventThread(new Runnable() {
            public void run() {
                // The plot label: for example, SID and aerodrome ABCD give "SID ABCD".
                getMap(mapApplication).plotObjects(procedures, kind + " " + aerodrome);
            }
        });
    }
}
