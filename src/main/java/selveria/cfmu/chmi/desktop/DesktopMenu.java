package selveria.cfmu.chmi.desktop;

/**
 * The desktop menu an action goes to, given under its client property "Desktop Menu":
 * APPLICATION for the actions of the applications, ACTION for those of the selected window, EDIT
 * for its copy, cut, paste, undo and redo. An action without it goes to ACTION.
 */
public enum DesktopMenu {
    /**
     * An action's DESKTOP_MENU value holds one of these constants, as ChmiDesktopAction sets it.
     */
    APPLICATION, ACTION, EDIT
}
