package selveria.cfmu.chmi.view.action;

import selveria.cfmu.chmi.view.ChmiIconManager;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * This action defines the Swing Action that is generally used in order to pop up a detail form from a given panel.
 * This action only defines the UI features (icon, mnemonics, text) related to the action, but does not define the
 * actionPerformed method
 * 
 */
public abstract class AbstractShowDetailAction extends AbstractAction {

	private static final long serialVersionUID = 61623899741637774L;

	public AbstractShowDetailAction() {
		putValue(SMALL_ICON, ChmiIconManager.
			getIcon("/selveria/cfmu/chmi/view/icon/menu_show_detail_16.gif"));
		// Ctrl+Alt+O opens the detail form; the SHORT_DESCRIPTION text must be kept in step by
		// hand.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));	
		// With the O mnemonic, Alt+O also triggers the action when it sits in a menu.
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
		putValue(SHORT_DESCRIPTION, "Show Detail (Ctrl+Alt+O)");
		putValue(NAME, "Show Detail");
	}
}
