/*
 * Combo box whose editable field keeps a short history of entered values: each time the editor's
 * item is read, it is trimmed and moved to the top of the list, below a fixed blank entry, and the
 * oldest entries are dropped past the size limit.
 */
package selveria.cfmu.chmi.view;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * A combo box editor with history; ie the field will remember the latest
 * values entered in it.
 *
 */
public class ChmiHistoryTextField extends JComboBox<Object> {

	private static final long serialVersionUID = 6927088752466567694L;
	private final int historySize;

	/**
	 * TextField constructor
	 * 
	 * @param editorTextField
	 * @param historySize must be >= 1
	 */
	public ChmiHistoryTextField(JTextField editorTextField, int historySize) {
		super();
		if (historySize < 1) {
			throw new IllegalArgumentException("History size must be >= 1"); //$NON-NLS-1$
		}
		setEditor(new ChmiComboBoxEditor(editorTextField));
		setEditable(editorTextField.isEditable());
		this.historySize = historySize;
		// Index 0 holds a permanent blank, so historySize counts it: with a size of 3, two past
		// values are kept.
		this.insertItemAt("", 0); //$NON-NLS-1$
	}

	private void setMostRecentItem(Object item) {
		if (item == null || item.equals("") || item.equals(getItemAt(1))) { //$NON-NLS-1$
			return;
		}
		// Removing the value first keeps a single copy when it is entered again.
		this.removeItem(item);
		this.insertItemAt(item, 1);
		while (getItemCount() > historySize) {
			removeItemAt(getItemCount() - 1);
		}
		this.setSelectedItem(item);
	}

	private class ChmiComboBoxEditor extends BasicComboBoxEditor {

		public ChmiComboBoxEditor(JTextField editor) {
			super();
			this.editor = editor;

		}

		@Override
		public Object getItem() {
			Object item = super.getItem();
			if (item instanceof String) {
				item = ((String) item).trim();
			}
			setMostRecentItem(item);
			return item;
		}

	}

}
