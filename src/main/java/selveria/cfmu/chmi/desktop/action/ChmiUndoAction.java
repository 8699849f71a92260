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
 * The "Undo" action of a window, shown in the desktop's Edit menu; subclasses do the undoing.
 */
public abstract class ChmiUndoAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    public ChmiUndoAction() {
        super("Undo");
        putValue(Action.SHORT_DESCRIPTION, "Undo (Ctrl+Z)");
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
        putValue(DesktopManager.ACTION_PUBLICATION_DESTINATION, ActionPublicationDestination.MENU);
        putValue(DesktopManager.DESKTOP_MENU, DesktopMenu.EDIT);
    }
}
