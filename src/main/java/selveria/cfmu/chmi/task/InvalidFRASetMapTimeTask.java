package selveria.cfmu.chmi.task;

import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.util.UserDataReleaseSupplier;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.server.EnvObject;
import selveria.cfmu.server.EnvServer;

/**
 * Sets the map time to when the message's flight meets the restriction or free route airspace
 * (FRA) that an error text names: the first airspace of the text that the ENV server knows. Ends
 * with a warning when the text names none or the flight never meets it. The server is asked in the
 * data release that {@link #getDataRelease} gives for the message's flight.
 */
public class InvalidFRASetMapTimeTask extends AbstractEnvTask<Object> {

    private final MessageDetail messageDetail;
    private final String errorText;
    private final MapApplicationControllerStub mapApplication;
    private final UserDataReleaseSupplier dataReleaseSupplier;

    public InvalidFRASetMapTimeTask(UsageContext usageContext, FPServer server, MessageDetail messageDetail,
            String errorText, MapApplicationControllerStub mapApplication, UserDataReleaseSupplier dataReleaseSupplier) {
        super(usageContext);
        this.messageDetail = messageDetail;
        this.errorText = errorText;
        this.mapApplication = mapApplication;
        this.dataReleaseSupplier = dataReleaseSupplier;
    }

    @Override
    protected void run() throws Exception {
        ChmiDataRelease dataRelease = getDataRelease(messageDetail, dataReleaseSupplier);
        // With no data release the task stops here, without a map change and without setting a
        // status of its own.
        if (dataRelease == null) {
            return;
        }
        EnvObject airspace = null;
        // Objects come in the server's order. The first airspace wins, and objects of other kinds
        // named in the text are skipped.
        for (EnvObject object : EnvServer.findObjects(dataRelease, errorText)) {
            if (object.getKind() == EnvObjectType.AIRSPACE) {
                airspace = object;
                break;
            }
        }
        if (airspace == null) {
            setFinalStatus(TaskStatus.FINISHED_WARNINGS, "No restriction or FRA known in: " + errorText);
            return;
        }
        // The meet time is computed for the message text against the airspace's name, in the same
        // data release as the search.
        final DateTime meetTime = EnvServer.getAirspaceMeetTime(dataRelease, messageDetail.getText(), airspace.getName());
        if (meetTime == null) {
            setFinalStatus(TaskStatus.FINISHED_WARNINGS, "The flight does not meet " + airspace.getName());
            return;
        }
        // The map is changed only on the event thread. meetTime is final so that the runnable can
        // capture it.
        onEventThread(new Runnable() {
            public void run() {
                getMap(mapApplication).setMapTime(meetTime);
            }
        });
    }
}
