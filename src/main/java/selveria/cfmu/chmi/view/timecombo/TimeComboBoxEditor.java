/*
 * Turns free-typed text in a time combo box into a TimeHHMM and back. The inner TimeFormat
 * normalises input such as 930, 12: or 1245 to HH:mm text and signals bad input with
 * InvalidTimeException; getTime, isValidTime and parseObject all go through it. getTime also owns
 * the error display: each call first restores the plain border, then sets a red border and marks
 * the field invalid if parsing fails. On focus loss, text that parses is rewritten in normalised
 * form.
 */
package selveria.cfmu.chmi.view.timecombo;

import selveria.cfmu.chmi.view.StdTextField;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Editor overriding the default combo-box editor
 */
public class TimeComboBoxEditor extends BasicComboBoxEditor {
	
	/**
	 * Kept so that getTime can tell the normal border from the red error border by equals and put
	 * it back.
	 */
	private final Border leftEdgeBorder;
	
	private final TimeFormat format = new TimeFormat();
	
	private StdTextField textField = new StdTextField(5, 1, 5, true);
	
	public TimeComboBoxEditor() {
		super();
		
		textField.setAllowedCharacters("0123456789:");
		editor = textField; // editor is protected in superclass
		leftEdgeBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
		editor.setBorder(leftEdgeBorder);
		textField.addFocusListener(new FocusListener() {
			@Override public void focusGained(FocusEvent arg0) {
				editor.repaint();
			}
			@Override public void focusLost(FocusEvent arg0) {
				// getTime runs here for both its result and its side effects: on a parse failure
				// the red border and the typed text stay in place.
				if (!(getTime() == null)) {
					editor.setText(format.format(getTime()));
				}
				editor.repaint();
			}
		});
	}
	
	public TimeHHMM getTime() {
		String value = null;
		// Clears any red border left by an earlier failed parse before this attempt.
		if (!editor.getBorder().equals(leftEdgeBorder)) {
			editor.setBorder(leftEdgeBorder);
		}
		String text = textField.getText();
		// Blank text skips parsing and yields null without marking an error.
		if (text == null || text.trim().length()>0) {
			try {
				value = format.format(textField.getText());
			} catch (InvalidTimeException iee) {
				if (textField.getText().length()>0) {
					// set field in error and highlight it
					textField.invalidEdit();
					Border redBorder = BorderFactory.createLineBorder(Color.red);
					editor.setBorder(redBorder);
				}
				return null;
			}
		}
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		// value is TimeFormat output in HH:mm form, so the text before and after its single colon
		// gives the hour and minute.
		int hour = Integer.parseInt(value.substring(0, value.indexOf(':')));
		int minute = Integer.parseInt(value.substring(value.indexOf(':')+1));
		
		// For example, 09:30 gives 9*3,600,000 + 30*60,000 = 34,200,000 ms; the checked ranges
		// keep this int product under 86,400,000, so it cannot overflow.
		final long time = (hour * 60000 * 60) + (minute * 60000);
		return DateHelper.createTimeHHMM(time);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem() {
		// The combo box reads its item as the parsed time, so blank or invalid text gives null and
		// may set the error border.
		return getTime();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setItem(Object anObject) {
		// Strings are shown verbatim without validation; TimeHHMM values are formatted as HH:mm;
		// anything else, null included, clears the field.
		if( anObject instanceof String ){
			textField.setText((String)anObject);
			
		}else if( anObject instanceof TimeHHMM ){
			textField.setText(format.format(anObject));
			
		}else{
			textField.setText("");
		}
	}
	
	public String getText() {
		return textField.getText();
	}
	
	public boolean isValidTime() {
		// Unlike getTime, this check leaves the border and field state untouched, and it treats
		// blank text as valid.
		if (textField.getText().trim().length() == 0) {
			return true;
		}
		try {
			return (format.format(textField.getText()) != null);
		} catch (InvalidTimeException ite) {
			return false;
		}
	}
	
    private class TimeFormat extends Format {
		private static final long serialVersionUID = 1L;
		private TimeHHMMFormat timeHHMMFormat = new TimeHHMMFormat("HH:mm");
		
		@Override
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
			int hour = 0;
			int minute = 0;
			
			if (obj instanceof String) {
				String value = (String)obj;
				if (value.trim().length() == 0) {
					toAppendTo.append("");
				} else {
					if (value.indexOf(':') > -1) {
						// check if there is more than one :
						if (value.indexOf(':') < value.length() - 1) {
							String tmp = value.substring(value.indexOf(':') + 1);
							if (tmp.indexOf(':') > -1) {
								throw new InvalidTimeException("Incorrect format : " + value);
							}
						}
						
						// check if hh was entered
						try {
							// The catch takes only NumberFormatException, so an out-of-range
							// InvalidTimeException still propagates; an empty hour, as in :30,
							// becomes 0 and gives 00:30.
							hour = Integer.parseInt(value.substring(0, value.indexOf(':')));
							if (hour < 0 || hour > 23) {
								throw new InvalidTimeException("Hour must be between 0 and 23");
							}
						} catch (NumberFormatException nfe) {
							hour = 0;
						}

						// check if mm was entered
						try {
							minute = Integer.parseInt(value.substring(value.indexOf(':') + 1));
							if (minute < 0 || minute > 59) {
								throw new InvalidTimeException("Minute must be between 0 and 59");
							}
						} catch (NumberFormatException nfe) {
							minute = 0;
						}
					} else {
						switch (value.length()) {
						case 1:
							minute = Integer.parseInt(value);
							// A single digit below 6 is read as tens of minutes: 5 becomes 00:50,
							// while 7 stays 00:07.
							if (minute < 6) {
								minute = minute * 10;	
							}
							if (minute < 0 || minute > 59) {
								throw new InvalidTimeException("Minute must be between 0 and 59");
							}
							break;
						case 2:
							minute = Integer.parseInt(value);
							if (minute < 0 || minute > 59) {
								throw new InvalidTimeException("Minute must be between 0 and 59");
							}
							break;
						case 3:
							hour = Integer.parseInt(value.substring(0, 1));
							if (hour < 0 || hour > 9) {
								throw new InvalidTimeException("Hour must be between 0 and 9");
							}
							minute = Integer.parseInt(value.substring(1));
							if (minute < 0 || minute > 59) {
								throw new InvalidTimeException("Minute must be between 0 and 59");
							}
							break;
						case 4:
							hour = Integer.parseInt(value.substring(0, 2));
							if (hour < 0 || hour > 23) {
								throw new InvalidTimeException("Hour must be between 0 and 23");
							}
							minute = Integer.parseInt(value.substring(2));
							if (minute < 0 || minute > 59) {
								throw new InvalidTimeException("Minute must be between 0 and 59");
							}
							break;
						default:
							throw new InvalidTimeException("Incorrect format : " + value);
						}
					}
					final long time = (hour * 60000 * 60) + (minute * 60000);
					toAppendTo.append(timeHHMMFormat.format(DateHelper.createTimeHHMM(time)));
				}
			} else if (obj instanceof TimeHHMM) {
				toAppendTo.append(timeHHMMFormat.format(obj));
			}
			
			return toAppendTo;
		}

		@Override
		public Object parseObject(String source, ParsePosition pos) {
			try {
				// Strict HH:mm parsing is tried first; the lenient normalisation is used only when
				// it fails.
				return timeHHMMFormat.parseDate(source);
			} catch (ParseException e) {
				String source2;
				try {
					source2 = format(source);
				} catch (InvalidTimeException ite) {
					source2 = null;
				}
				
				// Fall back to the lenient formatting of the input
				if (source2 != null && source2.trim().length() > 0) {
					int hour = Integer.parseInt(source2.substring(0, source2.indexOf(':')));
					int minute = Integer.parseInt(source2.substring(source2.indexOf(':') + 1));
					
					final long time = (hour * 60000 * 60) + (minute * 60000);
					return DateHelper.createTimeHHMM(time);
				}
				
				// Object can't be parsed, return null
				return null;
			}
		}
	}
	
    /**
     * Unchecked, so it passes through Format.format to getTime, isValidTime and parseObject, each
     * of which catches it.
     */
    private class InvalidTimeException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public InvalidTimeException(String message) {
			super(message);
		}
	}
}
