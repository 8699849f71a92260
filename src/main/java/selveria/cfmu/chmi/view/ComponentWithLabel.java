package selveria.cfmu.chmi.view;

import selveria.cfmu.swing.util.TableLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Paints a <code>JComponent</code> with a <code>JLabel</code>;
 */

public class ComponentWithLabel extends JPanel {

	private static final long serialVersionUID = -4360465851713986676L;
	private JLabel label;

	/**
	 * 
	 * @param component
	 *            the component to display to right of label.
	 * 
	 * @param text
	 *            the <code>String</code> to display besides the
	 *            <code>JComponent</code>. No <code>Mnemonic</code> will be
	 *            displayed.
	 * 
	 */
	public ComponentWithLabel(JComponent component, String text) {
		this(component, text, null);
	}

	public ComponentWithLabel(JComponent component, String text,
			Integer mnemonic) {
		this(component, text, mnemonic, false);
	}

	/**
	 * 
	 * @param component
	 *            the component to display to right of label.
	 * 
	 * @param text
	 *            the <code>String</code> to display besides the
	 *            <code>JComponent</code>. If the <code>mnemonic</code> exists
	 *            in the <code>text</code> and the mnemonic is not
	 *            <code>null</code> it will be displayed and be associated with
	 *            the <code>component</code> so the the label gives the focus
	 *            when the <code>mnemonic</code> is hit.
	 * 
	 * @param mnemonic
	 *            (can be <code>null</code>)
	 * 
	 * @param reverseOrder
	 *            if <code>true</code> then the label will be displayed to the
	 *            right of the component other wise it will be to the left
	 *            (false)
	 * 
	 */
	public ComponentWithLabel(JComponent component, String text,
			Integer mnemonic, boolean reverseOrder) {
		// The TableLayout arguments are passed through unchanged and apply to both children added
		// below.
		super(new TableLayout(true, 2, 5, 0));
		// Text alignment is toward the component. The label sits to the right when reversed, so it
		// aligns leading; otherwise it aligns trailing and hugs the component on its right.
		label = new JLabel(text, null, reverseOrder ? JLabel.LEADING : JLabel.TRAILING);

		// With no mnemonic, the label is not linked to the component, so the label does not move
		// focus.
		if (mnemonic != null) {
			// Linking the label makes pressing the displayed mnemonic move focus to the component.
			// The mnemonic is only underlined if its character occurs in the text.
			label.setLabelFor(component);
			label.setDisplayedMnemonic(mnemonic.intValue());
		}

		// Child order decides left-to-right placement, so this order is what puts the label before
		// or after the component.
		if (reverseOrder) {
			add(component);
			add(label);
		} else {
			add(label);
			add(component);
		}
	}

	/**
	 * 
	 * @return the <code>label</code>.
	 */
	public JLabel getLabel() {
		return label;
	}

}
