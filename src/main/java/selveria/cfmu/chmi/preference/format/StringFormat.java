/*
 * Passes strings through unchanged: format appends the string form of any non-null object and
 * nothing for null, and parseObject returns the source itself, except for the marker text, which
 * gives null.
 */
package selveria.cfmu.chmi.preference.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class StringFormat extends Format 
{	
    private static final long serialVersionUID = -7462931723616582634L;
    
    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos)
    {
        if(obj == null)
        {
            return toAppendTo;
        }

        // StringBuffer.append(Object) uses the object's toString, so non-String values are
        // accepted here too.
        toAppendTo.append(obj);

        return toAppendTo;
    }

    @Override
    public Object parseObject(String source, ParsePosition status)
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
            // Any nonzero index marks success for Format.parseObject(String).
            status.setIndex(source.length() + 1);
            return source;
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }
}
