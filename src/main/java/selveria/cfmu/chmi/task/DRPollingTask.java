package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.access.DataReleaseAccessManager;
import selveria.cfmu.chmi.controller.ChmiControllerStub;
import selveria.cfmu.chmi.controller.DataReleaseApplicationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.server.EnvServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the data release service for the data releases once every period and updates the root
 * controller's lists of existing and accessible releases, until it is cancelled.
 */
public class DRPollingTask extends AbstractTask<DataReleaseApplicationControllerStub> {

    /** The period when none is given: one minute. */
    static final long DEFAULT_PERIOD = 60000L;

    private final DataReleaseAccessManager accessManager;
    private final long period;

    /**
     * @param period milliseconds between two requests; -1 for the default period
     */
    public DRPollingTask(UsageContext usageContext, DataReleaseAccessManager accessManager, long period) {
        super(usageContext);
        this.accessManager = accessManager;
        // Any period of 0 or below falls back to the default, not only -1. A period of 0 becomes
        // 60000 ms.
        this.period = period > 0 ? period : DEFAULT_PERIOD;
    }

    @Override
    protected void run() {
        try {
            // The loop sleeps first, so no refresh happens at start; the first one comes one
            // period later.
            while (!isCancelled()) {
                // A cancel interrupts the thread and ends the sleep at once. The isCancelled check
                // catches a cancel that lands during a refresh.
                Thread.sleep(period);
                // An exception thrown by a refresh ends the polling for good, FINISHED_ERROR.
                refreshDataReleaseLists(accessManager);
            }
        } catch (InterruptedException e) {
            // cancelled
        }
    }

    /**
     * Gets the data releases from the service and sets the root controller's lists.
     *
     * @return the releases accessible to the user, in the service's order
     */
    static List<ChmiDataRelease> refreshDataReleaseLists(DataReleaseAccessManager accessManager) {
        // The existing list goes to the root controller as the service gave it. The accessible
        // list keeps the service's order.
        final List<ChmiDataRelease> existing = EnvServer.getExistingDataReleases();
        final List<ChmiDataRelease> accessible = new ArrayList<ChmiDataRelease>();
        for (ChmiDataRelease dataRelease : existing) {
            if (accessManager.isAccessible(dataRelease)) {
                accessible.add(dataRelease);
            }
        }
        final ChmiControllerStub chmi = ChmiAccess.getChmiController();
        // Both lists are set on every call, even when nothing changed.
        chmi.setExistingDataReleaseList(existing);
        chmi.setAccessibleDataReleaseList(accessible);
        return accessible;
    }
}
