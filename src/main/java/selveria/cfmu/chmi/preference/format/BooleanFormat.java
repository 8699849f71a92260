/*
 * Writes a Boolean as true or false and reads it back, using the marker "<value not defined>" for
 * null.
 */
package selveria.cfmu.chmi.preference.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class BooleanFormat extends Format {

	private static final long serialVersionUID = 5908375873691722610L;
	
	public BooleanFormat(){}

	public StringBuffer format(Object obj, StringBuffer toAppendTo,FieldPosition pos) {
		
		if(obj == null){
			toAppendTo.append("<value not defined>");
			return toAppendTo;	// no value defined
		}
		
		// A non-Boolean argument fails the cast with ClassCastException.
		toAppendTo.append(((Boolean)obj).toString());
	   
		return toAppendTo;
	}
	
	public Object parseObject(String source, ParsePosition status) {

		if(status == null)
			throw new NullPointerException();
		
		try
		{
			if(source.equals("<value not defined>"))
			{
				status.setIndex(source.length());
				return null;
			}
			
			// Boolean.valueOf never fails: only "true" in any letter case gives TRUE, so "yes" or
			// "1" silently parse as FALSE.
			Boolean obj = Boolean.valueOf(source);
			status.setIndex(source.length());
			return obj;				
		}
		catch(RuntimeException e)
		{
			
		}
		
		return null;
	}
}
