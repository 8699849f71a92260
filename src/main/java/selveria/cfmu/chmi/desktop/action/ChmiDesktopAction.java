package selveria.cfmu.chmi.desktop.action;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.DesktopMenu;

import java.awt.event.InputEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Base of the standard window actions: a name, the Ctrl shortcut of a letter (also shown in the
 * description, "Copy (Ctrl+C)") and the desktop menu they are published in.
 */
abstract class ChmiDesktopAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * @param letter the key code of the shortcut's letter, e.g. KeyEvent.VK_C
     */
    ChmiDesktopAction(String name, int letter, ActionPublicationDestination destination, DesktopMenu menu) {
        super(name);
        // (char) works because VK_A to VK_Z equal 'A' to 'Z': VK_C gives "Copy (Ctrl+C)".
        putValue(Action.SHORT_DESCRIPTION, name + " (Ctrl+" + (char) letter + ")");
        // Always Ctrl, whatever the platform's usual shortcut key.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(letter, InputEvent.CTRL_DOWN_MASK));
        // The desktop reads these two values to place the action in a menu or tool bar.
        putValue(DesktopManager.ACTION_PUBLICATION_DESTINATION, destination);
        putValue(DesktopManager.DESKTOP_MENU, menu);
    }
}
