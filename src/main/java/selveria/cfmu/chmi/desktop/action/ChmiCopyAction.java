package selveria.cfmu.chmi.desktop.action;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.CommonIcons;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * The "Copy" action of a window, shown in the desktop's Edit menu; subclasses do the copying,
 * usually with putInClipboard.
 */
public abstract class ChmiCopyAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    public ChmiCopyAction() {
        super("Copy");
        putValue(Action.SHORT_DESCRIPTION, "Copy (Ctrl+C)");
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
        putValue(DesktopManager.ACTION_PUBLICATION_DESTINATION, ActionPublicationDestination.MENU);
        putValue(DesktopManager.DESKTOP_MENU, DesktopMenu.EDIT);
        putValue(Action.SMALL_ICON, ChmiIconManager.getIcon(CommonIcons.SELVERIA_CFMU_SWING_I18N_IMAGES_COPY_EDIT_GIF));
    }

    /**
     * Puts the text on the system clipboard as plain text; null puts nothing.
     */
    public static void putInClipboard(String text) {
        if (text != null) {
            StringSelection selection = new StringSelection(text);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
        }
    }
}
