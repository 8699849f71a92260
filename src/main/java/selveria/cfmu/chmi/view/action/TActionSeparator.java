package selveria.cfmu.chmi.view.action;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.DesktopMenu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A marker registered among a window's actions where a separator is to be shown, in the popup menu
 * and, when a desktop menu is given, in that menu. It does nothing when performed.
 */
public class TActionSeparator extends AbstractAction {

    private static final long serialVersionUID = -6541838419264637327L;

    /** A separator in the popup menu only. */
    public TActionSeparator() {
        // No name is given, so the action has no text of its own.
        super();
    }

    /**
     * @param menu the desktop menu that shows the separator as well, given under the client
     *            property "Desktop Menu" like the other actions
     */
    public TActionSeparator(final DesktopMenu menu) {
        this();
        putValue(DesktopManager.DESKTOP_MENU, menu);
    }

    /**
     * Left empty: only the position of the separator among the actions matters.
     */
    public void actionPerformed(final ActionEvent e) {
    }
}
