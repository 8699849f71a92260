package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.format.TextTypes;
import selveria.cfmu.chmi.util.TextConverter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextArea;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.PlainDocument;

/**
 * A masked text area. The masks are specified in the {@link TextTypes} interface. 
 */
public class FlightPlanEditorTextArea extends JTextArea
{
	private static final long serialVersionUID = 1527291260693742853L;
	
	public static final int NO_MAX_LENGTH = Integer.MAX_VALUE;

	private String allowedCharacters = null;

	private int maxLength = Integer.MAX_VALUE;
	
	private boolean useAntiAliasing = true;
	private int maxCharsPerLine = -1;
	private Color maxLengthMarkerColor = Color.RED;
	private boolean useFixedBackground;
	private boolean large;


	/**
	 * Constructs the text area with a document masked by the given type.
	 * <br>A numeric type without any case flag is moved on to the next type.
	 * @param type The mask as specified in the TextTypes interface.
	 */
	public FlightPlanEditorTextArea(final int rows, final int columns, int type, boolean useFixedBackground,
			boolean large)
	{
		this.useFixedBackground = useFixedBackground;
		this.large = large;
		// A numeric type with no case flag is bumped to the next type value, so the document
		// always gets a type carrying a case flag.
		if (  TextTypes.isNumeric(type)
		 	&&! TextTypes.isAnyCase(type)
		 	&&! TextTypes.isUpperCase(type)
		 	&&! TextTypes.isLowerCase(type)
		 	)
		 	
			type++;
			
		setDocument(new MyMaskedDocument(type));
	}

	@Override
	public void setBackground(Color bg)
	{		
		// With a fixed background, ordinary setBackground calls are ignored. Only
		// setFixedBackground can change the colour.
		if(!this.useFixedBackground)
		{
			super.setBackground(bg);
		}
	}
	
	public void setFixedBackground(Color color)
	{
		if(this.useFixedBackground)
			super.setBackground(color);
	}
	
	/**
	 * Returns the selected text, or null when the caret positions lie
	 * outside the document.
	 * 
	 * @return	The selected text from this text component.
	 * 
	 * @see javax.swing.text.JTextComponent#getSelectedText()
	 */
	public String getSelectedText()
	{
		Caret caret = this.getCaret();
		int docLength = this.getDocument().getLength();
		
		// When dot or mark is beyond the document, for example after the text was shortened, the
		// super call would fail, so null is returned instead.
		if ((caret.getDot() < 0 || caret.getDot() > docLength)
				|| (caret.getMark() < 0 || caret.getMark() > docLength) )
		{
			return null;
		}
		
		// the selection looks o.k., delegate forward
		return super.getSelectedText();
	}
	
	/**
	 * A method overiding the JTextComponent setText method. 
	 * 
	 * @param txt The text to be set for this masked text component.
	 * @see javax.swing.text.JTextComponent#setText(java.lang.String)
	 */
	public void setText( String txt )
	{
		// Non-empty text always ends with a newline. setText is skipped when the text is
		// unchanged, so listeners are not notified for no change.
		if ((txt.length() == 0) || (txt.endsWith("\n") == true)) {
		} else {
			txt += "\n";
		}
		if(!getText().equals(txt))
			super.setText(txt);
	}
	
	
	protected void paintComponent(Graphics g) 
	{
		if(this.useAntiAliasing)
		{
			final Graphics2D g2 = (Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		super.paintComponent(g);
		
		if(this.maxCharsPerLine > 0)
		{
			// The marker column is measured in widths of 'M'. For example, 80 chars at 7 px gives
			// x = 560. It is clamped to the last visible pixel when the area is narrower.
			int width = this.maxCharsPerLine * this.getFontMetrics(this.getFont()).charWidth('M');
			width = width > this.getWidth() ? this.getWidth() - 1 : width;
			((Graphics2D)g).setStroke(STROKE);
			g.setColor(this.maxLengthMarkerColor);
			g.drawLine(width, 0, width, this.getHeight());
		}
    }
	
	public void setUsingAntiAliasing(boolean use)
	{
		this.useAntiAliasing = use;
		repaint();
	}
	
	public boolean isUsingAntiAliasing()
	{
		return this.useAntiAliasing;
	}

	public void setMaxLengthMarkerColor(Color maxLengthMarkerColor) {
		this.maxLengthMarkerColor = maxLengthMarkerColor;
		repaint();
	}

	public void setMaxCharsPerLine(int maxCharsPerLine)
	{
		this.maxCharsPerLine = maxCharsPerLine;
		repaint();
	}
	
	public void setAllowedCharacters(String allowedCharacters)
	{
		this.allowedCharacters = allowedCharacters;
	}
	
	/**
	 * When an invalid edit is detected with this method.
	 * It will just light up the text area background in red
	 * shortly.
	 */
	private void invalidEdit()
	{
		Thread fErrorReportThread = new ErrorReportThread();
		fErrorReportThread.start();
	}
	
	/**
	 * This thread is just to be launched <br>
	 * when an invalid edit is detected. <br>
	 * This will just light up in red the <br>
	 * background of the MaskedTextArea.
	 */
	private class ErrorReportThread extends Thread 
	{
		private long sleepTime = 500L;

		public ErrorReportThread()
		{
			super();
		}

		public void run()
		{
			// This runs off the Event Dispatch Thread, and it restores the colour read here after
			// 500 ms.
			Color background = getBackground();
		
			// Compared by reference, so a red flash already in progress is not stacked on top of.
			if (background != Color.red)
			{
				
				setBackground(Color.red);
				
				try
				{
				   Thread.sleep(sleepTime); 
				} 
				catch(InterruptedException ex) 
				{
				   ex.printStackTrace();
				}
				
				setBackground(background);
			}
			
		}	
	}
	
	private static final BasicStroke STROKE = new BasicStroke(1.0f,
												BasicStroke.CAP_SQUARE,
												BasicStroke.JOIN_BEVEL, 
												0.5f, 
												new float[] {2.0f, 4.0f, 2.0f}, 
												0.0f); 
	
	
	
	private class MyMaskedDocument extends PlainDocument implements IMaskedDocument
	{
		private static final long serialVersionUID = -7905837128275785166L;
		private int type = 1;

		/**
		 * Constructs a MaskedDocument with the default type.
		 */
		public MyMaskedDocument()
		{
			super();
		}

		/**
		 * Constructs a MaskedDocument based on the type specified.
		 * @param aType	The type which defines the document.
		 */
		public MyMaskedDocument(int aType)
		{
			this();
			type = aType;
		}

		/**
		 * Test a String to see if it is valid to use with this document.
		 * @param aStringToTest	The String to be tested.
		 * @return True if the String is valid.
		 */
		private boolean isValid( String aStringToTest )
		{	
			if(allowedCharacters != null)
			{
				for(int index = 0; index < aStringToTest.length(); index++)
				{
					// Every character must appear in allowedCharacters. A null set allows
					// everything, and an empty set rejects every insertion.
					if(allowedCharacters.indexOf(aStringToTest.substring(index,index + 1)) == -1)
						return false;
				}
			}
					
			return true;
		}
		
		
		/**
		 * Overrides JTextComponent.addDocumentListener(DocumentListener)
		 * to have a direct notification when text changes...
		 * 
		 * @param aListener
		 */
		public void addDocumentListener( DocumentListener aListener )
		{
			// A masked listener is registered twice, once here and once through super, so it gets
			// each event twice.
			if (aListener instanceof IMaskedDocumentListener)
				listenerList.add(DocumentListener.class, aListener);
			super.addDocumentListener(aListener);
		}

		/**
		 * Overrides PlainDocument.insertString(int, String, AttributeSet)
		 * to check if a string is valid. <hr>
		 * 
		 * @param	aOffset	The location at which to insert the String.
		 * @param	aString	The String to insert into the document.
		 * @param	attributes	The TextAttribute of the text to be inserted into this document. Allows the use of non-default formatting.
		 * @exception	javax.swing.text.BadLocationException	Is thrown when an invalid offset is given.
		 * 
		 * @see javax.swing.text.PlainDocument#insertString(int, String, AttributeSet)
		 */
		public void insertString(
			int aOffset,
			String aString,
			AttributeSet attributes )
			throws BadLocationException
		{
			if (aString == null)
				return; // We don't care about that...
			
			
			if (! isValid(aString)) 
			{				
				invalidEdit();
				return;			
			}
				
			boolean valid = true;
			boolean fit = true;
			
			// The length limit applies only when maxLength is not Integer.MAX_VALUE. In this class
			// it is never changed from that value.
			if (aString.length() + getLength() > maxLength && maxLength != Integer.MAX_VALUE)
				fit = false;
			else if (TextTypes.isNumeric(type))
			{
				// matches needs the whole string to be one or more digits, optionally followed by
				// the newline that setText appends.
				if (! aString.matches("[0-9]+\n?"))
				{
					valid = false;
				}
			}
			else if (TextTypes.isUpperCase(type))
			{
				aString = aString.toUpperCase();
				valid = true;
			}
			else if(TextTypes.isLowerCase(type))
			{
				aString = aString.toLowerCase();
				valid = true;
			}
			
			if(fit && valid)
			{
				if(TextTypes.isNoSpecialCharacters(type) || TextTypes.isNoPlusSign(type))
				{
					// Conversion comes after validation and case mapping, so the text that is
					// actually inserted may differ from what was checked.
					aString = TextConverter.convert(aString,type);
				}			
			
				super.insertString(aOffset, aString, attributes);
			}
			else
			{
				invalidEdit();
			}
		}	
	}

    /**
     * Returns a fixed size for a normal area; a large area gets its
     * preferred size with a height of at least 200.
     */
    public Dimension getPreferredScrollableViewportSize() {
        
    	if(!this.large)
    		return new Dimension( 600, 60 );
    	else
    	{
    		Dimension d = getPreferredSize();
    		if(d.height < 200)
    			d.height = 200;
    		return d;
    	}
    }
	
}
