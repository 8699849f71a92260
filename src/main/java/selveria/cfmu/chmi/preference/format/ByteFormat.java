/*
 * Writes a Byte as its decimal value and parses decimal text back, with "<value not defined>" for
 * null.
 */
package selveria.cfmu.chmi.preference.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public final class ByteFormat extends Format {

	private static final long serialVersionUID = 7441603998402195829L;

	public ByteFormat(){}

	public StringBuffer format(Object obj, StringBuffer toAppendTo,FieldPosition pos) {

		if(obj == null){
			toAppendTo.append("<value not defined>");
			return toAppendTo;	// no value defined
		}

		Byte i = (Byte)obj;
		toAppendTo.append(i.byteValue());
		return toAppendTo;
	}

	public Object parseObject(String source, ParsePosition status) {

		if(status == null)
			throw new NullPointerException();

		try
		{
			if(source.equals("<value not defined>")){
				status.setIndex(source.length());
				return null;
			}
			// The Byte constructor accepts only -128..127 with no surrounding spaces, so "128" or
			// " 5" throws and yields null with the index untouched.
			Byte i = new Byte(source);
			status.setIndex(source.length());

			return i;				
		}
		catch(RuntimeException e)
		{

		}

		return null;
	}
}
