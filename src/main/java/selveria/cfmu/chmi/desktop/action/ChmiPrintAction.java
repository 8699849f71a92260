package selveria.cfmu.chmi.desktop.action;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;

import java.awt.event.KeyEvent;

/**
 * The "Print" action of a window, shown in the desktop's menu and tool bar; subclasses do the
 * printing.
 */
public abstract class ChmiPrintAction extends ChmiDesktopAction {

    private static final long serialVersionUID = 1L;

    public ChmiPrintAction() {
        // The one standard action also put in the tool bar, and in the Action menu, not Edit.
        super("Print", KeyEvent.VK_P, ActionPublicationDestination.MENU_AND_TOOLBAR, DesktopMenu.ACTION);
    }
}
