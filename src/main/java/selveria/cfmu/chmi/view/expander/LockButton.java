package selveria.cfmu.chmi.view.expander;

import selveria.cfmu.chmi.view.ChmiIconManager;

import javax.swing.JToggleButton;

/**
 * Button to support the functionality of resizing a component in an expander
 */
public class LockButton extends JToggleButton {
	private static final long serialVersionUID = -8455079569177710228L;

	/**
	 * The same locked icon is used in both states; the selected state is what shows the lock.
	 */
	public LockButton() {
		setIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/locked8.gif"));
	}
	
	public void setLocked(boolean locked) {
		setSelected(locked);
	}
}
