package selveria.cfmu.chmi.desktop.action;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;

import java.awt.event.KeyEvent;

/**
 * The "Cut" action of a window, shown in the desktop's Edit menu; subclasses do the cutting.
 */
public abstract class ChmiCutAction extends ChmiDesktopAction {

    private static final long serialVersionUID = 1L;

    public ChmiCutAction() {
        // Ctrl+X, published in the menu only, not the tool bar.
        super("Cut", KeyEvent.VK_X, ActionPublicationDestination.MENU, DesktopMenu.EDIT);
    }
}
