package selveria.cfmu.chmi.view;

import java.text.Format;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * <code>QueryComboBoxEditor</code> edits a combobox cell by allowing only a given
 * set of characters. If it is not constructed with valid characters, the
 * editor accepts all the characters.
 * 
 */
public class QueryComboBoxEditor extends BasicComboBoxEditor {

	/**
	 * Construct an unconstrained editor of a given length.
	 * 
	 * @param length
	 *            length of the editor.
	 * @param type
	 *            type of the editor (see <code>StdTextField</code>).
	 */
	public QueryComboBoxEditor(int length, int type) {
		this(length, type, "");
	}

	/**
	 * Construct an editor of a given length and by allowing only given valid
	 * characters.
	 * 
	 * @param length
	 *            length of the editor.
	 * @param type
	 *            type of the editor (see <code>StdTextField</code>).
	 * @param validChars
	 *            valid characters.
	 */
	public QueryComboBoxEditor(int length, int type, String validChars) {
		// A null validChars throws in init; pass an empty string for no restriction.
		this.init(length, type, null, validChars);
	}

	/**
	 * Initialize this editor.
	 * 
	 * @param len
	 *            length of this editor.
	 * @param type
	 *            the type of this editor.
	 * @param format
	 *            the format of this editor. (not supported yet).
	 * @param validChars
	 *            valid characters to type in this editor..
	 */
	private void init(int len, int type, Format format, String validChars) {
		StdTextField textField = new StdTextField(len, type);
		// Replaces the editor field from BasicComboBoxEditor with the restricted text field.
		editor = textField;
		Border leftEdgeBorder = BorderFactory
				.createEmptyBorder(0, 3, 0, 0);
		editor.setBorder(leftEdgeBorder);
		// An empty string leaves the field accepting every character.
		if (validChars.length() > 0) {
			textField.setAllowedCharacters(validChars);
		}
	}
}
