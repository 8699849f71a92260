package selveria.cfmu.chmi.desktop;

/**
 * Where the desktop publishes an action that carries it under the client property
 * "Action Publication Destination": in its menu only, or in its menu and in the tool bar.
 */
public enum ActionPublicationDestination {
    /**
     * Only MENU_AND_TOOLBAR is tested, so MENU and a missing property both keep the action out of
     * the tool bar.
     */
    MENU, MENU_AND_TOOLBAR
}
