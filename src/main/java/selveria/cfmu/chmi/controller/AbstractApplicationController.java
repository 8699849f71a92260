package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.model.BoundsAndStates;

/**
 * Front controller of an application of the client (data release, map, flight plans...). It owns
 * the windows it opens as its children and reopens those of a saved workspace.
 *
 * @param <STUB> the stub through which the rest of the client uses the application
 */
public abstract class AbstractApplicationController<STUB extends ApplicationControllerStub>
    extends AbstractComposedController<STUB, AbstractController<?>> {

    /**
     * Reopens a window of a saved workspace.
     *
     * @param componentType the kind of window, as the application named it when it was saved
     * @param parameters what the window saved to be reopened
     * @param boundsAndStates where the window was
     * @return the controller of the reopened window, or null when the application reopens none
     */
    public Controller restoreWorkspaceComponent(Enum<?> componentType, RestorableState parameters,
                                                BoundsAndStates boundsAndStates) {
        // The default returns null for every type, so none of this application's saved windows is
        // reopened unless this is overridden.
        return null;
    }

    /**
     * Tells whether a saved window shows archived data, which is not reopened with its workspace.
     */
    public boolean isArchive(RestorableState parameters) {
        // The default is false: every saved window counts as showing live data.
        return false;
    }
}
