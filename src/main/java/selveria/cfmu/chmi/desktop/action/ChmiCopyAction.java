package selveria.cfmu.chmi.desktop.action;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.CommonIcons;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * The "Copy" action of a window, shown in the desktop's Edit menu; subclasses do the copying,
 * usually with putInClipboard.
 */
public abstract class ChmiCopyAction extends ChmiDesktopAction {

    private static final long serialVersionUID = 1L;

    public ChmiCopyAction() {
        super("Copy", KeyEvent.VK_C, ActionPublicationDestination.MENU, DesktopMenu.EDIT);
        // Only Copy sets an icon; the other standard actions have none.
        putValue(Action.SMALL_ICON, ChmiIconManager.getIcon(CommonIcons.SELVERIA_CFMU_SWING_I18N_IMAGES_COPY_EDIT_GIF));
    }

    /**
     * Puts the text on the system clipboard as plain text; null puts nothing.
     */
    public static void putInClipboard(String text) {
        if (text != null) {
            // The selection is both contents and clipboard owner; losing ownership does nothing.
            StringSelection selection = new StringSelection(text);
            // The system clipboard is not available in a headless environment, where this throws.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
        }
    }
}
