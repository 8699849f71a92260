/*
 * Checks the user's rights, refreshes the root controller's release lists, has the launching
 * controller's stub ask the user for a release, then hands the choice to the root controller and
 * blocks until its switch reports an outcome. Only a SUCCESS outcome leads to the new release's
 * info being shown.
 */
package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.access.DataReleaseAccessManager;
import selveria.cfmu.chmi.controller.DataReleaseApplicationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Lets the user change the current data release: the user picks one of the releases accessible
 * now (or cancels), the client switches to it and confirms the new release.
 */
public class ChangeDRTask extends AbstractTask<DataReleaseApplicationControllerStub> {

    private final DataReleaseAccessManager accessManager;

    public ChangeDRTask(UsageContext usageContext, DataReleaseAccessManager accessManager) {
        super(usageContext);
        this.accessManager = accessManager;
    }

    @Override
    protected void run() throws InterruptedException {
        // Either right is enough; only a user with neither ends in error here, before the service
        // is asked for any release.
        if (!accessManager.hasAccessToEnvProcess() && !accessManager.canChangeDataRelease()) {
            setFinalStatus(TaskStatus.FINISHED_ERROR, "You are not allowed to change the data release");
            return;
        }
        // Refreshing first makes the list offered to the user the same as the accessible list just
        // set on the root controller.
        final List<ChmiDataRelease> accessible = DRPollingTask.refreshDataReleaseLists(accessManager);
        // The stub call blocks this thread until the user answers on the event thread.
        final ChmiDataRelease chosen = getControllerStub().selectDataRelease(getUsageContext(), accessible, true);
        if (chosen == null) {
            // cancelled: the release stays
            return;
        }
        // One slot holds the single status the callback offers; take() parks this task's thread
        // until then, and an interrupt from cancelling throws out of run.
        final BlockingQueue<ProcedureStatus> outcome = new ArrayBlockingQueue<ProcedureStatus>(1);
        ChmiAccess.getChmiController().setCurrentDataRelease(chosen, outcome::offer);
        if (outcome.take() == ProcedureStatus.SUCCESS) {
            ChmiAccess.getChmiController().showDataReleaseInfo();
        } else {
            // Any status other than SUCCESS keeps the old release and ends with a warning rather
            // than an error.
            setFinalStatus(TaskStatus.FINISHED_WARNINGS, "The data release was not changed");
        }
    }
}
