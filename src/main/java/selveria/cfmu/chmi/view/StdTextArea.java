package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.format.TextTypes;
import selveria.cfmu.chmi.util.SwingUtils;
import selveria.cfmu.chmi.util.TextConverter;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Description :Extension of standard JTextArea that filters for numeric or
 * alphabetic input.
 * 
 */
public class StdTextArea extends JTextArea
{
	private static final long serialVersionUID = -2095447110341091179L;

	private boolean popupEnabled = false;
	private JPopupMenu popup;
	private Action copyAction;
	private Action cutAction;
	private Action pasteAction;

	private String allowedCharacters = null;
	//allow to constraint the number of lines by default no limit is set
	public int maxLineNumber = -1;
	/**
	 * Integer.MAX_VALUE is the "no limit" marker that insertString tests for, so a real limit of
	 * that size is treated as none.
	 */
	public static final int NO_MAX_LENGTH = Integer.MAX_VALUE;
	public static final int NO_MAX_LINES = -1;
	
	private Format fFormat;
	private int maxLength = Integer.MAX_VALUE;
	
	/**
   * Default constructor
   * 
   */
	public StdTextArea()
	{
		this(false);
	}

	public StdTextArea(boolean popupEnabled)
	{
		this(Integer.MAX_VALUE, popupEnabled);
	}

	public StdTextArea(int aMaxLength)
	{
		this(aMaxLength, false);
	}

	public StdTextArea(int aMaxLength, boolean popupEnabled)
	{
		// Type 1 is passed as the filter type here. maxLength is set after the delegate call, so
		// the document reads the final value at insert time.
		this(0, 0, 1, popupEnabled);
		maxLength = aMaxLength;
	}

	public StdTextArea(int aRows, int aColumns, int aMaxLength, int aType)
	{
		this(aRows, aColumns, aType);
		maxLength = aMaxLength;
	}

	public StdTextArea(int aRows, int aColumns, int aMaxLength, int aType, int maxLineNumber)
	{
		this(aRows, aColumns, aType);
		maxLength = aMaxLength;
		this.maxLineNumber = maxLineNumber;
	}

	/**
	 * Creates a StdTextArea with the given number of rows and columns
	 * 
	 * @param aRows
	 * @param aColumns
	 */
	public StdTextArea(int aRows, int aColumns)
	{
		this(aRows, aColumns, 1);
	}

	/**
	 * Creates a StdTextArea with the given parameters
	 * 
	 * @param aRows
	 * @param aColumns
	 * @param aType
	 *          filter type
	 */
	public StdTextArea(int aRows, int aColumns, int aType)
	{
		this(aRows, aColumns, aType, false);
	}

	/**
	 * Creates a StdTextArea with the given parameters
	 * 
	 * @param aRows
	 * @param aColumns
	 * @param aType
	 *          filter type
	 * @param popupEnabled
	 *          allow the use of a contextual popup
	 */
	public StdTextArea(int aRows, int aColumns, int aType, boolean popupEnabled)
	{
		this(aRows, aColumns, aType, null, popupEnabled);
	}

	/**
	 * Creates a StdTextArea with the given parameters
	 * 
	 * @param aRows
	 * @param aColumns
	 * @param aFormat
	 */
	public StdTextArea(int aRows, int aColumns, Format aFormat)
	{
		this(aRows, aColumns, aFormat, false);
	}

	/**
	 * Creates a StdTextArea with the given parameters
	 * 
	 * @param aRows
	 * @param aColumns
	 * @param aFormat
	 * @param popupEnabled
	 *          allow the use of a contextual popup
	 */
	public StdTextArea(int aRows, int aColumns, Format aFormat, boolean popupEnabled)
	{
		this(aRows, aColumns, 1, aFormat, popupEnabled);
	}

	/**
	 * Creates a StdTextArea with the given parameters
	 * 
	 * @param aRows
	 * @param aColumns
	 * @param aType
	 *          filter type
	 * @param aFormat
	 * @param popupEnabled
	 *          allow the use of a contextual popup
	 */
	public StdTextArea(int aRows, int aColumns, int aType, Format aFormat, boolean popupEnabled)
	{
		super(aRows, aColumns);
		this.popupEnabled = popupEnabled;
		this.fFormat = aFormat;

		// if no case is specified for a numeric type, move on to the next type value
		if ( TextTypes.isNumeric(aType)
				&& !TextTypes.isAnyCase(aType)
				&& !TextTypes.isUpperCase(aType)
				&& !TextTypes.isLowerCase(aType))
		{
			// For a numeric type with no case flag, the value moves to the next type value. This
			// relies on the type constants in TextTypes being ordered that way.
			aType++;
		}
		setDocument(new MyMaskedDocument(aType));

		// popup menu
		if (popupEnabled)
		{
			addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					handleMouseEvent(e);
				}

				@Override
				public void mouseReleased(MouseEvent e)
				{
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

			// The accelerators are bound only when the popup is enabled; otherwise the component's
			// default key bindings stay in place.
			getInputMap().put((KeyStroke) cutAction.getValue(Action.ACCELERATOR_KEY),
					cutAction.getValue(Action.NAME));
			getInputMap().put((KeyStroke) copyAction.getValue(Action.ACCELERATOR_KEY),
					copyAction.getValue(Action.NAME));
			getInputMap().put((KeyStroke) pasteAction.getValue(Action.ACCELERATOR_KEY),
					pasteAction.getValue(Action.NAME));
			getActionMap().put(cutAction.getValue(Action.NAME), cutAction);
			getActionMap().put(copyAction.getValue(Action.NAME), copyAction);
			getActionMap().put(pasteAction.getValue(Action.NAME), pasteAction);
		}
	}
	
	/**
	 * Allows to overrides the company mask definition
	 * @param allowedCharacters
	 */

	public void setAllowedCharacters(String allowedCharacters){
		this.allowedCharacters = allowedCharacters;
	}

	/**
	 * Handle the popup evenement
	 * 
	 * @param e
	 */
	private void handleMouseEvent(MouseEvent e)
	{
		// A popup trigger while the menu is already showing closes it rather than reopening it.
		if (popupEnabled && e.isPopupTrigger() && popup.isVisible())
		{
			popup.setVisible(false);
		}
		else if (popupEnabled && e.isPopupTrigger())
		{
			// Copy stays enabled on a read-only or disabled area, so text can still be copied out
			// of it.
			cutAction.setEnabled(isEnabled() && isEditable());
			pasteAction.setEnabled(isEnabled() && isEditable());
			SwingUtils.clearTooltips(popup);
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Invalid edit: notify user of fact
	 */
	protected void invalidEdit()
	{
		// A new thread is started for every rejected edit. The flash and its sleep run off the
		// event thread, so a 500 ms sleep does not freeze input.
		Thread fErrorReportThread = new ErrorReportThread();
		fErrorReportThread.start();
	}

	/**
	 * Error Report Thread Implementation
	 *
	 */
	private class ErrorReportThread extends Thread
	{
		private long sleepTime = 500;

		/**
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run()
		{
			// This locks the same monitor as the synchronized setBackground, so a flash that is
			// already running holds the background until it restores it.
			synchronized (StdTextArea.this)
			{
				Color background = getBackground();
				// If the background is already red, a second flash is skipped. Without this check,
				// the red colour could be saved as the background to restore.
				if (background != Color.red)
				{
					setBackground(Color.red);
				
					try
					{
						sleep(sleepTime);
					}
					catch (InterruptedException e)
					{
					}
					setBackground(background);
				}
			}
		}
	}

	/**
	 * set value for object
	 */
	public void setValue(Object aValue)
	{
		String text = "";
		// When a Format is set, it handles null itself. Without a Format, null becomes an empty
		// string.
		if (fFormat != null)
			text = fFormat.format(aValue);
		else if (aValue != null)
		{
			text = aValue.toString();
		}

		setText(text);
	}

	/**
	 * Edit cut action.
	 * 
	 *  
	 */
	private class CutAction extends AbstractAction
	{
		private static final long serialVersionUID = 1461595919344582511L;

		public CutAction()
		{
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
			putValue(Action.MNEMONIC_KEY, new Integer((int) 'T'));
			putValue(Action.NAME, "Cut");
			putValue(Action.SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_cut_16.gif"));
		}

		public void actionPerformed(ActionEvent e)
		{
			doCutAction();
		}
	}

	/**
	 * Edit copy action.
	 * 
	 *  
	 */
	private class CopyAction extends AbstractAction
	{
		private static final long serialVersionUID = 1610862136883318192L;

		public CopyAction()
		{
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
			putValue(Action.MNEMONIC_KEY, new Integer((int) 'C'));
			putValue(Action.NAME, "Copy");
			putValue(Action.SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_copy_16.gif"));
		}

		public void actionPerformed(ActionEvent e)
		{
			doCopyAction();
		}
	}

	/**
	 * Edit paste action.
	 * 
	 * 
	 */
	private class PasteAction extends AbstractAction
	{
		private static final long serialVersionUID = 622935883115918532L;

		public PasteAction()
		{
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
			putValue(Action.MNEMONIC_KEY, new Integer((int) 'P'));
			putValue(Action.NAME, "Paste");
			putValue(Action.SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_paste_16.gif"));
		}

		public void actionPerformed(ActionEvent e)
		{
			doPasteAction();
		}
	}

	/**
	 * Performs the cut action.
	 */
	private void doCutAction()
	{
		Action thCutAction = TransferHandler.getCutAction();
		// The standard TransferHandler action reads its target component from the event source, so
		// this text area is passed as the source.
		thCutAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) thCutAction.getValue(Action.NAME),
				EventQueue.getMostRecentEventTime(), 0));
	}

	/**
	 * Performs the copy action.
	 */
	private void doCopyAction()
	{
		Action thCopyAction = TransferHandler.getCopyAction();
		thCopyAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) thCopyAction
				.getValue(Action.NAME), EventQueue.getMostRecentEventTime(), 0));
	}

	/**
	 * Performs the paste action.
	 */
	private void doPasteAction()
	{
		Action thPasteAction = TransferHandler.getPasteAction();
		thPasteAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) thPasteAction
				.getValue(Action.NAME), EventQueue.getMostRecentEventTime(), 0));
	}

	/**
	 * Document that filters input based on validator.
	 * 
	 *  
	 */
	private class MyMaskedDocument extends PlainDocument implements IMaskedDocument
	{
		private static final long serialVersionUID = -4201961902148976667L;

		private int type = 1;

		public MyMaskedDocument()
		{
			super();
		}

		public MyMaskedDocument(int aType)
		{
			this();
			type = aType;
		}

		/**
		 * Check if String is valid.
		 * To override the mask, you can use the method setAllowedCharacters(String)
		 * 
		 * @param aStringToTest
		 *          string to be test.
		 * @return true/false
		 */
		private boolean isValid(String aStringToTest)
		{
			// Each inserted character must appear in allowedCharacters. When the override is null,
			// every string passes this check and only the type rules below apply.
			if (allowedCharacters != null){
				for (int index =0;index<aStringToTest.length();index ++){
					if (allowedCharacters.indexOf(aStringToTest.substring(index, index+1)) == -1){
						return false;
					}
				}
			}
			return true;
		}

		/**
		 * Masked document listeners are additionally put into the listener
		 * list before being registered in the usual way.
		 */
		@Override
		public void addDocumentListener(DocumentListener aListener)
		{
			// Masked listeners are added to listenerList here and again by the super call, so they
			// end up registered twice.
			if (aListener instanceof IMaskedDocumentListener)
				listenerList.add(DocumentListener.class, aListener);

			super.addDocumentListener(aListener);
		}

		/**
		 * Insert into Document if the input string is allowed, fits and matches the type.
		 */
		@Override
		public void insertString(int aOffset, String aString, AttributeSet aAttributes)
				throws BadLocationException
		{
			if (aString == null)
			{
				return;
			}

			if (!isValid(aString))
			{
				invalidEdit();
				return;
			}

			boolean valid = true;
			boolean fit = true;
			// Length example: with maxLength 10, 8 characters present and a 3 character paste, 11
			// > 10 rejects the whole paste. The line check adds the newlines in aString to the
			// current line count.
			if (((aString.length() + getLength()) > maxLength && maxLength !=NO_MAX_LENGTH)
			|| (StdTextArea.this.getLineCount()+getLineCount(aString) > maxLineNumber && maxLineNumber != NO_MAX_LINES) )
			{
				fit = false;
			}
			else if (TextTypes.isNumeric(type)) //considere trim if needed
			{
				// This pattern matches one or more digits, so a pasted or multi-character string is
				// accepted when it is all digits.
				if (!aString.matches("[0-9]+"))
				{
					valid = false;
				}
			}
			else if (TextTypes.isNumericWithMinus(type)) // considere trim if needed
			{
				// Any run of digits and minus signs is accepted per insert, as when typed one by one.
				if (!aString.matches("[0-9-]+"))
				{
					valid = false;
				}
			}
			else if (TextTypes.isUpperCase(type))
			{
				// Case types convert the text instead of rejecting it.
				aString = aString.toUpperCase();
				valid = true;
			}
			else if (TextTypes.isLowerCase(type))
			{
				aString = aString.toLowerCase();
				valid = true;
			}

			if (fit && valid)
			{
				// TextConverter runs only after the fit check, so its output length is not
				// re-checked against maxLength.
				if (TextTypes.isNoSpecialCharacters(type) || TextTypes.isNoPlusSign(type))
				{
					aString = TextConverter.convert(aString, type);
				}
		
				super.insertString(aOffset, aString, aAttributes);
			}
			else
			{
				invalidEdit();
			}
		}

		/**
		 * Counts the line breaks in the given string.
		 */
		private int getLineCount(String str)
		{
			String tempStr = new String(str);
			int lineCount = 0;
			int index = 0;

			// The result counts newline characters, not lines: "a\nb" gives 1, and text without a
			// newline gives 0.
			while (tempStr.length() > 0)
			{
				index = tempStr.indexOf("\n");
				if (index == -1)
				{
					break;
				}
				tempStr = tempStr.substring(index + 1);
				lineCount++;
			}
			return lineCount;
		}

	}

	/**
	 * synchronize the background setter to create a bipase by the error reporter thread
	 */
	@Override
	public synchronized void setBackground(Color bg) {
		super.setBackground(bg);
	}

}
