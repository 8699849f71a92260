package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.access.DataReleaseAccessManager;
import selveria.cfmu.chmi.access.Profile;
import selveria.cfmu.chmi.controller.DataReleaseApplicationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.server.EnvServer;

import java.util.List;

/**
 * Starts the data release application: gets the user's data release rights and the data releases
 * from the data release service, hands the rights to the application, fills the root controller's
 * lists of existing and accessible releases and sets its initial release. The user chooses it
 * when more than one release is accessible.
 */
public class DRApplicationInitializationTask extends AbstractTask<DataReleaseApplicationControllerStub> {

    private final Profile profile;

    public DRApplicationInitializationTask(UsageContext usageContext, Profile profile) {
        super(usageContext);
        this.profile = profile;
    }

    @Override
    protected void run() {
        final EnvServer.DataReleaseRights rights = EnvServer.getDataReleaseRights();
        // The access manager asks the rights, release by release, whether that release is
        // accessible.
        final DataReleaseAccessManager accessManager = new DataReleaseAccessManager(rights.hasAccessToEnvProcess(),
                rights.canChangeDataRelease(), rights::isAccessible);
        // The rights are handed over first, even when no release turns out to be accessible.
        getControllerStub().setAccessManager(getUsageContext(), accessManager);

        final List<ChmiDataRelease> accessible = DRPollingTask.refreshDataReleaseLists(accessManager);
        final ChmiDataRelease initial;
        // With no accessible release, the task ends in error naming the user, and no initial
        // release is set.
        if (accessible.isEmpty()) {
            setFinalStatus(TaskStatus.FINISHED_ERROR, "No ENV data release is accessible to " + profile.getUserName());
            return;
        } else if (accessible.size() == 1) {
            // A single accessible release is taken without asking the user.
            initial = accessible.get(0);
        } else {
            initial = getControllerStub().selectDataRelease(getUsageContext(), accessible, false);
        }
        // null only when the task was stopped while the user was choosing
        if (initial != null) {
            ChmiAccess.getChmiController().setInitialDataRelease(initial);
        }
    }
}
