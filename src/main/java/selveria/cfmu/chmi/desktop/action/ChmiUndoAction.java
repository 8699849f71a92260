package selveria.cfmu.chmi.desktop.action;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;

import java.awt.event.KeyEvent;

/**
 * The "Undo" action of a window, shown in the desktop's Edit menu; subclasses do the undoing.
 */
public abstract class ChmiUndoAction extends ChmiDesktopAction {

    private static final long serialVersionUID = 1L;

    public ChmiUndoAction() {
        // Ctrl+Z, published in the menu only, not the tool bar.
        super("Undo", KeyEvent.VK_Z, ActionPublicationDestination.MENU, DesktopMenu.EDIT);
    }
}
