/*
 * Rebuilds fonts from that text with the Font constructor, and writes and reads null as "<value
 * not defined>".
 */
package selveria.cfmu.chmi.preference.format;

import java.awt.Font;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.StringTokenizer;

/**
 * Formats a font as its family, style and size, separated by commas.
 */
public final class FontFormat extends Format {

	private static final long serialVersionUID = 2914637390795441399L;
	private static final String SEPARATOR = ",";



	public FontFormat() {
	}

	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition pos) {
		if (obj == null) {
			toAppendTo.append("<value not defined>");
			return toAppendTo;
		}

		// Non-Font arguments are refused with an IllegalArgumentException rather than written.
		if (!(obj instanceof Font))
			throw new IllegalArgumentException("Object to format has to be a Font. Not this: " + obj);

		Font font = (Font) obj;
		toAppendTo.append(font.getFamily());
		toAppendTo.append(SEPARATOR);
		// The style is the Font style bit mask, so "Dialog,1,12" stands for bold 12-point Dialog.
		toAppendTo.append(font.getStyle());
		toAppendTo.append(SEPARATOR);
		toAppendTo.append(font.getSize());

		return toAppendTo;
	}

	@Override
	public Object parseObject(String valueAsString, ParsePosition parsePosition) {
		if (parsePosition == null)
			throw new NullPointerException();

		try {
			if (valueAsString.equals("<value not defined>")) {
				parsePosition.setIndex(valueAsString.length());
				return null;
			}

			Font font = null;
			// Text in Font.toString form, which starts with the class name, returns null without
			// advancing the index.
			if (valueAsString.startsWith("java.awt.Font"))
				return null;
			else {
				// StringTokenizer skips empty pieces, and the family ends at the first comma.
				// Fewer than three pieces throw NoSuchElementException and a non-numeric style or
				// size throws NumberFormatException, both yielding null. Pieces after the third
				// are ignored.
				StringTokenizer tokenizer = new StringTokenizer(valueAsString,
						SEPARATOR);
				String family = tokenizer.nextToken();
				int style = Integer.parseInt(tokenizer.nextToken());
				int size = Integer.parseInt(tokenizer.nextToken());
				font = new Font(family, style, size);
			}

			parsePosition.setIndex(valueAsString.length());
			return font;
		} catch (RuntimeException e) {

		}

		return null;
	}
}
