package selveria.cfmu.chmi.desktop.action;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;

import java.awt.event.KeyEvent;

/**
 * The "Paste" action of a window, shown in the desktop's Edit menu; subclasses do the pasting.
 */
public abstract class ChmiPasteAction extends ChmiDesktopAction {

    private static final long serialVersionUID = 1L;

    public ChmiPasteAction() {
        // Ctrl+V, published in the menu only, not the tool bar.
        super("Paste", KeyEvent.VK_V, ActionPublicationDestination.MENU, DesktopMenu.EDIT);
    }
}
