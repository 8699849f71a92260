package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.access.DataReleaseAccessManager;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;

import java.util.List;

/**
 * The data release application as its tasks use it: the user's data release rights and the
 * choice of a data release.
 */
public interface DataReleaseApplicationController {

    /**
     * Reached through the stub from a task thread, this and selectDataRelease hold the task until
     * the event thread returns; the chosen release comes back as the result.
     */
    void setAccessManager(UsageContext usageContext, DataReleaseAccessManager accessManager);

    /**
     * Lets the user choose one of the data releases.
     *
     * @param canCancel whether the user may choose none
     * @return the chosen data release, or null when the choice was cancelled
     */
    ChmiDataRelease selectDataRelease(UsageContext usageContext, List<ChmiDataRelease> dataReleases, boolean canCancel);
}
