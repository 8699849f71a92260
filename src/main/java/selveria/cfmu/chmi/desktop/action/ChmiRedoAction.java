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
 * The "Redo" action of a window, shown in the desktop's Edit menu; subclasses do the redoing.
 */
public abstract class ChmiRedoAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    public ChmiRedoAction() {
        super("Redo");
        putValue(Action.SHORT_DESCRIPTION, "Redo (Ctrl+Y)");
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
        putValue(DesktopManager.ACTION_PUBLICATION_DESTINATION, ActionPublicationDestination.MENU);
        putValue(DesktopManager.DESKTOP_MENU, DesktopMenu.EDIT);
    }
}
