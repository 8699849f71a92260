package selveria.cfmu.chmi.desktop;

import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.preference.PreferenceKey;

import javax.swing.JPanel;

/**
 * What the desktop asks of the client's root controller.
 */
public interface DesktopRequestListener {

    /**
     * Has the owning application reopen a window of a saved workspace.
     *
     * @return the controller of the reopened window, or null
     */
    Controller restoreWorkspaceComponent(WorkspaceComponentOwner owner, Enum<?> componentType,
                                         RestorableState parameters, BoundsAndStates boundsAndStates);

    /**
     * Tells whether a saved window shows archived data; such a window is not reopened.
     */
    boolean isArchive(WorkspaceComponentOwner owner, RestorableState parameters);

    void showAboutDialog();

    /**
     * Opens the preferences, on the container of the given key when it is not null.
     */
    void showPreferenceDialog(PreferenceKey<?> defaultPreferenceKey);

    JPanel getAiracCyclePanel();

    void showDataReleaseInfo();

    /**
     * @return the user's current data release, shown in the status line; null when there is none
     */
    ChmiDataRelease getCurrentDataRelease();
}
