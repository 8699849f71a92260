package selveria.cfmu.chmi.view.tree;

import selveria.cfmu.chmi.view.ChmiIconManager;

import javax.swing.JButton;

/**
 * The button removing a condition from its group.
 */
public class RemoveButton extends JButton {

    private static final long serialVersionUID = 4873104213624150021L;

    public RemoveButton() {
        // The button has an icon and no text, so the tool tip names what it does.
        super(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_remove_row_16.gif"));
        setToolTipText("Remove");
        // The fixed component name lets the button be found by name, like AddButton.
        setName("REMOVE");
    }
}
