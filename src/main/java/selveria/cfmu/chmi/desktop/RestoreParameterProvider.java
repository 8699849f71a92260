package selveria.cfmu.chmi.desktop;

/**
 * Gives what the desktop saves of a window in a workspace so that its owner can reopen it: the
 * owning application, the kind of window and its current parameters.
 */
public interface RestoreParameterProvider {

    /**
     * Chooses the application whose restoreWorkspaceComponent call reopens the window.
     */
    WorkspaceComponentOwner getOwner();

    /**
     * The kind of window, as its application names it; a constant of the application's own enum.
     */
    Enum<?> getComponentType();

    RestorableState getRestorableState();
}
