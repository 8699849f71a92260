package selveria.cfmu.chmi.desktop.action;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;

import java.awt.event.KeyEvent;

/**
 * The "Redo" action of a window, shown in the desktop's Edit menu; subclasses do the redoing.
 */
public abstract class ChmiRedoAction extends ChmiDesktopAction {

    private static final long serialVersionUID = 1L;

    public ChmiRedoAction() {
        // Ctrl+Y is the redo shortcut here, not Ctrl+Shift+Z.
        super("Redo", KeyEvent.VK_Y, ActionPublicationDestination.MENU, DesktopMenu.EDIT);
    }
}
