package selveria.cfmu.chmi.desktop.action;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.DesktopMenu;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * The "Print" action of a window, shown in the desktop's menu and tool bar; subclasses do the
 * printing.
 */
public abstract class ChmiPrintAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    public ChmiPrintAction() {
        super("Print");
        putValue(Action.SHORT_DESCRIPTION, "Print (Ctrl+P)");
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
        putValue(DesktopManager.ACTION_PUBLICATION_DESTINATION, ActionPublicationDestination.MENU_AND_TOOLBAR);
        putValue(DesktopManager.DESKTOP_MENU, DesktopMenu.ACTION);
    }
}
