/*
 * Writes a Float with Java's default float-to-text conversion and parses it back, with "<value not
 * defined>" for null.
 */
package selveria.cfmu.chmi.preference.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class FloatFormat extends Format {

	private static final long serialVersionUID = 7336928884351582524L;

	public StringBuffer format(Object obj, StringBuffer toAppendTo,FieldPosition pos) {
		if (obj == null) {
			toAppendTo.append("<value not defined>");
			return toAppendTo;
		}

		Float i = (Float)obj;
		toAppendTo.append(i.floatValue());

		return toAppendTo;
	}

	public Object parseObject(String source, ParsePosition status) {
		if (status == null)
			throw new NullPointerException();

		try {
			if (source.equals("<value not defined>")){
				status.setIndex(source.length());
				return null;
			}

			// Parsing follows Float.valueOf, so "2.5", " 2.5 " and "1e-3" are accepted. Text that
			// does not parse throws and yields null with the index left unchanged.
			Float i = new Float(source);
			status.setIndex(source.length());
			return i;				
		} catch (RuntimeException e) {

		}

		return null;
	}

}
