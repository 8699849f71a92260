package selveria.cfmu.chmi.task;

import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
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
 * Looks up in the ENV server the objects that a text of a flight plan names and shows them in the
 * ENV application (Query) and/or on the map (Show). Ends with a warning when the text names no
 * object the server knows. The server is asked in the data release that {@link #getDataRelease}
 * gives for the message's flight.
 */
public class EnvQueryTask extends AbstractEnvTask<Object> {

    /**
     * Where the text comes from, which tells how it names ENV objects.
     */
    public enum SearchType {
        /** An originator address: its first four letters are the location indicator. */
        FPL_ORIGINATOR_SEARCH,
        /** The text of a validation error: each word may name an object. */
        FPL_ERROR_SEARCH,
        /** A selection in the flight plan editor: each word may name an object. */
        FPL_EDITOR_SEARCH
    }

    /**
     * The originator search looks up only these first letters of the address.
     */
    private static final int LOCATION_INDICATOR_LENGTH = 4;

    private final String text;
    private final EnvApplicationControllerStub envApplication;
    private final MapApplicationControllerStub mapApplication;
    private final SearchType searchType;
    private final boolean displayOnEnv;
    private final boolean displayOnMap;
    private final MessageDetail messageDetail;
    private final UserDataReleaseSupplier dataReleaseSupplier;

    public EnvQueryTask(UsageContext usageContext, FPServer server, String text,
            EnvApplicationControllerStub envApplication, MapApplicationControllerStub mapApplication,
            MessageDetail messageDetail, SearchType searchType, boolean displayOnEnv, boolean displayOnMap,
            UserDataReleaseSupplier dataReleaseSupplier) {
        super(usageContext);
        this.text = text;
        this.envApplication = envApplication;
        this.mapApplication = mapApplication;
        this.searchType = searchType;
        this.displayOnEnv = displayOnEnv;
        this.displayOnMap = displayOnMap;
        this.messageDetail = messageDetail;
        this.dataReleaseSupplier = dataReleaseSupplier;
    }

    @Override
    protected void run() throws Exception {
        // With no data release, the task shows nothing and ends with its default FINISHED_SUCCESS.
        ChmiDataRelease dataRelease = getDataRelease(messageDetail, dataReleaseSupplier);
        if (dataRelease == null) {
            return;
        }
        // Final, because the event-thread Runnable below reads it.
        final List<EnvObject> found = new ArrayList<EnvObject>();
        if (searchType == SearchType.FPL_ORIGINATOR_SEARCH) {
            // A null text counts as empty, so no lookup is made and the task ends with a warning.
            String address = text == null ? "" : text.trim();
            // An address shorter than four letters is not looked up. For "ABCDEFGH", "ABCD" is
            // looked up.
            EnvObject location = address.length() < LOCATION_INDICATOR_LENGTH ? null
                    : EnvServer.lookUp(dataRelease, address.substring(0, LOCATION_INDICATOR_LENGTH));
            // Only an aerodrome counts; any other kind of object found under those letters is
            // dropped.
            if (location != null && location.getKind() == EnvObjectType.AERODROME) {
                found.add(location);
            }
        } else {
            // The error and editor searches both pass the whole text to findObjects.
            found.addAll(EnvServer.findObjects(dataRelease, text));
        }
        if (found.isEmpty()) {
            // The warning quotes the text as given, untrimmed.
            setFinalStatus(TaskStatus.FINISHED_WARNINGS, "No ENV object found for: " + text);
            return;
        }
        // When neither displayOnEnv nor displayOnMap is set, nothing is shown, yet the task still
        // ends FINISHED_SUCCESS.
        onEventThread(new Runnable() {
            public void run() {
                if (displayOnEnv) {
                    if (envApplication == null) {
                        throw new IllegalStateException("No ENV application available");
                    }
                    envApplication.showObjects(getUsageContext(), found);
                }
                if (displayOnMap) {
                    getMap(mapApplication).plotObjects(found, text.trim());
                }
            }
        });
    }
}
