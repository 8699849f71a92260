/*
 * Provides the tree's add button, showing only the add-row icon with an Add tooltip and the
 * component name ADD.
 */
package selveria.cfmu.chmi.view.tree;

import selveria.cfmu.chmi.view.ChmiIconManager;

import javax.swing.JButton;

public class AddButton extends JButton {

	private static final long serialVersionUID = -4682800836885435449L;
	
	public AddButton() {
		super(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_add_row_16.gif"));
		setToolTipText("Add");
		setName("ADD");	
	}
}
