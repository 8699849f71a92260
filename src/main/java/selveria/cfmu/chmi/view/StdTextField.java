package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.format.TextTypes;
import selveria.cfmu.chmi.util.SwingUtils;
import selveria.cfmu.chmi.util.TextConverter;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This text field is allowing a max length to be specified, and validate input
 * data. The typical use cases are date, time and numeric fields. In any case
 * invalid data will not be inserted. In addition on data modification not
 * complying with the defined rules a react will be made by briefly changing the
 * background color.
 * 
 * @see TextTypes
 */
public class StdTextField extends JTextField {

	private static final long serialVersionUID = 3546300600298405139L;

	/**
	 * Marks a field without a length limit. With this value the field never fills up, so auto-jump
	 * to the next component does not happen in practice.
	 */
	public static final int NO_MAX_LENGTH = Integer.MAX_VALUE;

	private static final int DEFAULT_MAX_LENGTH_COLUMN_NBR = 15;

	// Pop-up menu related members
	private boolean popupEnabled;
	private JPopupMenu popup;
	private Action copyAction;
	private Action cutAction;
	private Action pasteAction;

	/**
	 * Pixel width of one column. 0 means it has not been measured yet, see getColumnWidth.
	 */
	private int columnWidth = 0;
	private String allowedCharacters;
	/**
	 * Thread of the last red flash. A new one is started only after this one has finished.
	 */
	private Thread thread;
	/**
	 * Colour to show when the running flash ends, null when no flash is showing. A colour set
	 * during the flash is kept here, so it is the one shown after the flash.
	 */
	private Color flashRestore;

	private boolean autoJumpToNextFocusable;

	/**
	 * Creates a text field with no limit on the number of input characters.
	 */
	public StdTextField() {
		this(NO_MAX_LENGTH);
	}

	/**
	 * Creates a text field and limits the number of input characters to the
	 * given value.
	 * 
	 * @param aMaxLength
	 *            the maximum number of input characters.
	 */
	public StdTextField(final int aMaxLength) {
		this(aMaxLength, 1);
	}

	/**
	 * Creates a text field and limits the number of input characters to the
	 * given value. Only the defined input characters are allowed.
	 * 
	 * @param aMaxLength
	 *            the maximum number of input characters.
	 * @param aType
	 *            the allowed input characters.
	 * @see TextTypes
	 */
	public StdTextField(final int aMaxLength, final int aType) {
		this(aMaxLength, aType, DEFAULT_MAX_LENGTH_COLUMN_NBR, true);
	}

	/**
	 * Creates a text field and limits the number of input characters to the
	 * given value. Only the defined input characters are allowed.
	 * 
	 * @param aMaxLength
	 *            the maximum number of input characters.
	 * @param aType
	 *            the allowed input characters.
	 * @param popupEnabled
	 *            whether the cut/copy/paste pop-up menu is available
	 * @see TextTypes
	 */
	public StdTextField(final int aMaxLength, final int aType, final boolean popupEnabled) {
		this(aMaxLength, aType, DEFAULT_MAX_LENGTH_COLUMN_NBR, popupEnabled);
	}

	/**
	 * Creates a text field with no limit on the number of input characters,
	 * {@value #DEFAULT_MAX_LENGTH_COLUMN_NBR} columns wide.
	 * 
	 * @param popupEnabled
	 *            whether the cut/copy/paste pop-up menu is available
	 */
	public StdTextField(final boolean popupEnabled) {
		this(NO_MAX_LENGTH, 1, DEFAULT_MAX_LENGTH_COLUMN_NBR, popupEnabled);
	}

	/**
	 * Creates a text field and limits the number of input characters to the
	 * given value. Only the defined input characters are allowed.
	 * 
	 * @param aMaxLength
	 *            the maximum number of input characters.
	 * @param aType
	 *            the allowed input characters.
	 * @param aMaxLengthColumnNr
	 *            the number of columns of the field.
	 * @param popupEnabled
	 *            whether the cut/copy/paste pop-up menu is available
	 * @see TextTypes
	 */
	public StdTextField(final int aMaxLength, int aType, final int aMaxLengthColumnNr, final boolean popupEnabled) {
		this.popupEnabled = popupEnabled;
		// Only the set of characters is checked, not their order, so a '-' is accepted at any
		// position and any number of times.
		if (TextTypes.isNumeric(aType)) {
			setAllowedCharacters("0123456789");
		} else if (TextTypes.isNumericWithMinus(aType)) {
			setAllowedCharacters("-0123456789");
		} else {
			setAllowedCharacters(null);
			if (!TextTypes.isAnyCase(aType) && !TextTypes.isUpperCase(aType) && !TextTypes.isLowerCase(aType)) {
				// no case option set: shift to the following type value
				aType = aType + 1;
			}
		}

		// Columns set only the preferred width. The content length is enforced by the document
		// installed next.
		setColumns(aMaxLengthColumnNr);
		// This replaces the default document, so any text set earlier is not carried over.
		setMaskDocument(aMaxLength, aType);
		setAutoJumpToNextFocusable(false);

		// Without the pop-up, no mouse listener, actions or key bindings are added, and the
		// look-and-feel's own bindings stay in effect.
		if (popupEnabled) {
			addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(final MouseEvent e) {
					handleMouseEvent(e);
				}

				@Override
				public void mouseReleased(final MouseEvent e) {
					handleMouseEvent(e);
				}
			});

			cutAction = new CutAction();
			copyAction = new CopyAction();
			pasteAction = new PasteAction();

			popup = new JPopupMenu();
			popup.add(cutAction);
			popup.add(copyAction);
			popup.add(pasteAction);

			// register keystrokes in keyMaps
			getInputMap().put((KeyStroke) cutAction.getValue(Action.ACCELERATOR_KEY), cutAction.getValue(Action.NAME));
			// The action name links each keystroke entry to the action map entry registered below.
			// Both maps must use the same key.
			getInputMap().put((KeyStroke) copyAction.getValue(Action.ACCELERATOR_KEY), copyAction.getValue(Action.NAME));
			getInputMap().put((KeyStroke) pasteAction.getValue(Action.ACCELERATOR_KEY), pasteAction.getValue(Action.NAME));

			// register actions (needed for keystrokes)
			getActionMap().put(cutAction.getValue(Action.NAME), cutAction);
			getActionMap().put(copyAction.getValue(Action.NAME), copyAction);
			getActionMap().put(pasteAction.getValue(Action.NAME), pasteAction);
		}
	}

	/**
	 * Press and release are both passed in because platforms differ in which one reports the
	 * pop-up trigger. A trigger while the menu is showing closes it. Copy stays enabled on
	 * read-only or disabled fields.
	 */
	private void handleMouseEvent(final MouseEvent e) {
		if (popupEnabled && e.isPopupTrigger() && popup.isVisible()) {
			popup.setVisible(false);
		} else if (popupEnabled && e.isPopupTrigger()) {
			cutAction.setEnabled(isEnabled() && isEditable());
			pasteAction.setEnabled(isEnabled() && isEditable());
			SwingUtils.clearTooltips(popup);
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void setAutoJumpToNextFocusable(final boolean auto) {
		this.autoJumpToNextFocusable = auto;
	}

	public boolean isAutoJumpToNextFocusable() {
		return this.autoJumpToNextFocusable;
	}

	/**
	 * Only allows the defined input characters. if null, all letters are
	 * allowed.
	 * 
	 * @param allowedCharacters
	 *            the allowed input characters.
	 */
	public void setAllowedCharacters(final String allowedCharacters) {
		this.allowedCharacters = allowedCharacters;
	}

	@Override
	protected int getColumnWidth() {
		// Computed once from the width of 'M' and then kept. Only a value of 0 causes a new
		// measurement.
		if (columnWidth == 0) {
			final FontMetrics metrics = getFontMetrics(getFont());
			columnWidth = metrics.charWidth('M');
		}
		return columnWidth;
	}

	/**
	 * Flashes the background red for about half a second. Calls made while a flash is running are
	 * ignored, so a burst of invalid keys gives a single flash.
	 */
	public void invalidEdit() {
		if ((thread == null) || !thread.isAlive()) {
			thread = new ErrorReportThread();
			thread.start();
		}
	}

	protected void setMaskDocument(final int aMaxLength, final int aType) {
		setDocument(new MyMaskedDocument(aMaxLength, aType));
	}

	/**
	 * Shrinking the limit below the current length cuts the text at the end. Nothing happens if a
	 * different document is installed.
	 */
	public void setMaxLength(final int aMaxLength) {
		if (getDocument() instanceof MyMaskedDocument) {
			((MyMaskedDocument) getDocument()).setMaxLength(aMaxLength);
		}
	}

	@Override
	protected void processComponentKeyEvent(final KeyEvent e) {
		// Enter in the KEY_PRESSED phase clicks the root pane's default button, if one is set, and
		// consumes the event.
		if (!e.isConsumed() && (e.getID() == KeyEvent.KEY_PRESSED) && (e.getKeyChar() == '\n') && (getRootPane() != null)
				&& (getRootPane().getDefaultButton() != null)) {
			getRootPane().getDefaultButton().doClick();
			e.consume();
		}
	}

	/**
	 * The flash runs on its own thread so the 500 ms sleep does not block the caller. The colours
	 * are changed on the event thread, and a colour set during the flash is shown when it ends.
	 */
	private class ErrorReportThread extends Thread {

		@Override
		public void run() {
			EventQueue.invokeLater(() -> {
				final Color current = getBackground();
				// Compared by reference, so a field that is already Color.red gets no flash and
				// never stores red as the colour to restore.
				if (current != Color.red) {
					setBackground(Color.red);
					flashRestore = current;
				}
			});
			try {
				sleep(500);
			} catch (final InterruptedException e1) {
				// Do nothing, sleep is merely cosmetic
			}
			EventQueue.invokeLater(() -> {
				if (flashRestore != null) {
					final Color restore = flashRestore;
					flashRestore = null;
					setBackground(restore);
				}
			});
		}

	}

	/**
	 * During a flash the colour is kept until the flash ends.
	 */
	@Override
	public void setBackground(final Color bg) {
		if (flashRestore != null) {
			flashRestore = bg;
		} else {
			super.setBackground(bg);
		}
	}

	/**
	 * Rejects an insert as a whole when it is too long or holds a disallowed character. A rejected
	 * insert flashes the field and changes nothing.
	 */
	private class MyMaskedDocument extends PlainDocument {

		private static final long serialVersionUID = 1L;

		private int maxLength;

		private int type;

		public MyMaskedDocument(final int aMaxLength, final int aType) {
			setMaxLength(aMaxLength);
			setType(aType);
		}

		public int getMaxLength() {
			return maxLength;
		}

		public void setMaxLength(final int aMaxLength) {
			this.maxLength = aMaxLength;
			if (getLength() > aMaxLength) {
				try {
					remove(aMaxLength, getLength() - aMaxLength);
				} catch (final BadLocationException e) {
					throw new RuntimeException(e);
				}
			}
		}

		public void setType(final int aType) {
			this.type = aType;
		}

		@Override
		public void insertString(final int aOffset, String aString, final AttributeSet attrs) throws BadLocationException {
			// The checks run on the raw string, before case conversion and TextConverter.
			if (isValid(aString)) {

				if (TextTypes.isUpperCase(type)) {
					aString = aString.toUpperCase();
				} else if (TextTypes.isLowerCase(type)) {
					aString = aString.toLowerCase();
				}

				if (TextTypes.isNoSpecialCharacters(type) || TextTypes.isNoPlusSign(type)) {
					aString = TextConverter.convert(aString, type);
				}
				super.insertString(aOffset, aString, attrs);

				// Focus moves on only when an insert makes the text exactly fill the limit.
				if (isAutoJumpToNextFocusable() && (getLength() == getMaxLength())) {
					KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(StdTextField.this);
				}

			} else {
				invalidEdit();
			}
		}

		private boolean isValid(final String string) {
			boolean isValid = true;
			// Null input is rejected and flashes the field. Example: with maxLength 5 and 3
			// characters present, an insert of 2 is accepted but an insert of 3 is rejected
			// outright, not truncated.
			if ((string == null) || ((string.length() + getLength()) > maxLength)) {
				isValid = false;
			} else {
				if (allowedCharacters != null) {
					for (int index = 0; index < string.length(); index++) {
						if (allowedCharacters.indexOf(string.charAt(index)) == -1) {
							isValid = false;
							break;
						}
					}
				}
			}
			return isValid;
		}

	}

	private class CutAction extends AbstractAction {
		private static final long serialVersionUID = -1550046045434007430L;

		public CutAction() {
			super();
			// The Ctrl mask is fixed here; it does not follow the platform's menu shortcut key.
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_T));
			putValue(Action.NAME, "Cut");
			putValue(Action.SMALL_ICON,
					ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_cut_16.gif"));
		}

		/**
		 * Follows the field, so the shortcut works again as soon as the field is enabled and editable.
		 */
		@Override
		public boolean isEnabled() {
			return StdTextField.this.isEnabled() && isEditable();
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			doCutAction();
		}
	}

	private class CopyAction extends AbstractAction {
		private static final long serialVersionUID = -5430435396269927001L;

		public CopyAction() {
			super();
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
			putValue(Action.NAME, "Copy");
			putValue(Action.SMALL_ICON,
					ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_copy_16.gif"));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			doCopyAction();
		}

	}

	private class PasteAction extends AbstractAction {
		private static final long serialVersionUID = -606685307611991223L;

		public PasteAction() {
			super();
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
			putValue(Action.NAME, "Paste");
			putValue(Action.SMALL_ICON,
					ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_paste_16.gif"));
		}

		/**
		 * Follows the field, so the shortcut works again as soon as the field is enabled and editable.
		 */
		@Override
		public boolean isEnabled() {
			return StdTextField.this.isEnabled() && isEditable();
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			if (isEnabled()) {
				doPasteAction();
			}
		}

	}

	/**
	 * Delegates to the TransferHandler action with this field as the source, so the field's
	 * transfer handler does the clipboard work. ACTION_FIRST has the same value as
	 * ACTION_PERFORMED.
	 */
	private void doCutAction() {
		final Action thCutAction = TransferHandler.getCutAction();
		thCutAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, (String) thCutAction.getValue(Action.NAME),
				EventQueue.getMostRecentEventTime(), 0));
	}

	private void doCopyAction() {
		final Action thCopyAction = TransferHandler.getCopyAction();
		thCopyAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, (String) thCopyAction.getValue(Action.NAME),
				EventQueue.getMostRecentEventTime(), 0));
	}

	private void doPasteAction() {
		final Action thPasteAction = TransferHandler.getPasteAction();
		thPasteAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, (String) thPasteAction.getValue(Action.NAME),
				EventQueue.getMostRecentEventTime(), 0));
	}
}
