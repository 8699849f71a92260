/*
 * Shows a single button beside its tree link panel, laid out left to right, and passes enabled and
 * editable changes on to the button.
 */
package selveria.cfmu.chmi.view.tree;

import javax.swing.BoxLayout;
import javax.swing.JButton;

/**
 * A {@link JButton} tree element
 * 
 */
public class ButtonTreeElement extends AbstractTreeElement {

	private static final long serialVersionUID = 3480465968050282780L;

	private JButton button;
	
	public ButtonTreeElement(JButton button) {
		super(button);
		this.button = button;
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		add(linkPanel);
		add(button);
		// Capping the size at the preferred size stops BoxLayout from stretching the button.
		button.setMaximumSize(button.getPreferredSize());
		// Starts marked as the last element.
		setLast(true);
	}

	@Override
	public void setEditable(boolean editable) {
		super.setEditable(editable);
		button.setEnabled(editable);
	}
		
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		button.setEnabled(enabled);
	}
	

}
