/*
 * Converts a Short to and from its decimal text, with the marker text standing for null.
 * parseObject uses the Short(String) constructor and returns null, with the index unchanged, when
 * the text is not a decimal number in the short range.
 */
package selveria.cfmu.chmi.preference.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class ShortFormat extends Format 
{	
	private static final long serialVersionUID = -4671730030213530891L;
	
	public StringBuffer format(final Object obj, 
							   final StringBuffer toAppendTo, 
							   final FieldPosition pos)
	{
		if(obj == null)
		{
			toAppendTo.append("<value not defined>");
			return toAppendTo;
		}
		
		final Short i = (Short) obj;
		
		toAppendTo.append(i.shortValue());
		
		return toAppendTo;
	}

	public Object parseObject(final String source, 
							  final ParsePosition status)
	{
        if(status == null)
        {
            throw new NullPointerException();
        }
        
        try
        {
            if (source.equals("<value not defined>"))
            {
                status.setIndex(source.length());
                return null;
            }

            // Example: "-120" gives -120, while "40000" exceeds the maximum of 32767; its
            // NumberFormatException is caught and the result is null.
            final Short i = new Short(source);
            status.setIndex(source.length());
            return i;
        }
        catch (RuntimeException e)
        {
            return null;
        }
	}
}
