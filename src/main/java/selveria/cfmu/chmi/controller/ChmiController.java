package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;

import java.util.List;

/**
 * The root controller of the client as tasks reach it through its stub: the user's data releases
 * and the set-up for a new profile.
 */
public interface ChmiController {

    ChmiDataRelease getCurrentDataRelease();

    /**
     * Changes the current data release once every controller agreed; the listener (may be null)
     * is told the outcome.
     */
    void setCurrentDataRelease(ChmiDataRelease dataRelease, IProcedureStatusListener listener);

    /**
     * Sets the data release at startup, without change procedure.
     */
    void setInitialDataRelease(ChmiDataRelease dataRelease);

    List<ChmiDataRelease> getAccessibleDataReleaseList();

    /**
     * Called through the stub from a task thread, the task waits until the event thread has stored
     * the list.
     */
    void setAccessibleDataReleaseList(List<ChmiDataRelease> dataReleases);

    void setExistingDataReleaseList(List<ChmiDataRelease> dataReleases);

    /**
     * Like every call here, through the stub it runs on the event thread and returns only once it
     * is done.
     */
    void showDataReleaseInfo();

    /**
     * Sets the client up for the profile that signed in.
     */
    void initOnNewProfile();
}
