package selveria.cfmu.chmi.view.tree;

import selveria.cfmu.chmi.util.Editable;
import selveria.cfmu.swing.util.JPanelMin;

import javax.swing.JComponent;

/**
 * The panel component that may be used as a child of a {@link ListPanel} component.
 * It is automatically linked in a tree-like structure.
 *
 */
public abstract class AbstractTreeElement extends JPanelMin implements Editable {

	private static final long serialVersionUID = -9136315350848765478L;

	protected TreeLinkPanel linkPanel;
	
	/**
	 * 
	 * Creates a new instance of AbstractTreeElement
	 * 
	 * @param component The component that is linked across the tree structure.
	 */
	public AbstractTreeElement(JComponent component) {
		// The link panel draws the tree connector lines next to the given component.
		linkPanel = new TreeLinkPanel(7, component);
	}
	
	public TreeLinkPanel getLinkPanel() {
		return linkPanel;
	}
	

	/**
	 * This is automatically set by the {@link ListPanel} component with which it should be used.
	 * 
	 * @param last Designates whether it is the last element in the list.
	 */
	public void setLast(boolean last) {
		linkPanel.setLast(last);
	}
	
	public void setEditable(boolean editable) {
		// Only the connector is affected here; subclasses also disable their own controls.
		linkPanel.setEnabled(editable);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		linkPanel.setEnabled(enabled);
	}
	
    @Override
    public void setVisible(boolean visible) {
    	super.setVisible(visible);
    	linkPanel.setVisible(visible);
    }

}
