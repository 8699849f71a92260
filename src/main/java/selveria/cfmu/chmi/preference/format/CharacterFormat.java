/*
 * Writes a Character as that single character and reads the first character of the text back, with
 * "<value not defined>" for null.
 */
package selveria.cfmu.chmi.preference.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public final class CharacterFormat extends Format{


	private static final long serialVersionUID = 3748785945882298373L;

	public CharacterFormat(){}

	public StringBuffer format(Object obj, StringBuffer toAppendTo,FieldPosition pos) {

		if(obj == null){
			toAppendTo.append("<value not defined>");
			return toAppendTo;	// no value defined
		}

		Character i = (Character)obj;
		toAppendTo.append(i.charValue());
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

			// Only the first character is kept while the whole text counts as consumed, so "abc"
			// gives 'a'. Empty text throws inside charAt and yields null.
			Character i = new Character(source.charAt(0));
			status.setIndex(source.length());
			return i;				
		}
		catch(RuntimeException e)
		{

		}

		return null;

	}
}
