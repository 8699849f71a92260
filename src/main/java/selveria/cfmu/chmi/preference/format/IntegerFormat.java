/*
 * Converts Integer values to decimal text and back, enforcing an inclusive range in both
 * directions, with "<value not defined>" standing for null.
 */
package selveria.cfmu.chmi.preference.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class IntegerFormat extends Format
{

	private static final long serialVersionUID = -4732517626480550558L;
	/**
	 * Inclusive bounds; the no-argument constructor keeps the full int range.
	 */
	private int minValue = Integer.MIN_VALUE;
	private int maxValue = Integer.MAX_VALUE;
    
    public IntegerFormat() {}

	public IntegerFormat(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

    public StringBuffer format(Object obj, StringBuffer toAppendTo,FieldPosition pos)
    {        
    	if(obj == null){toAppendTo.append("<value not defined>");return toAppendTo;}// no value defined
    	
        Integer i = (Integer)obj;
        int intval = i.intValue();
        if(intval < this.minValue || intval > this.maxValue)
        {
            // Formatting an out-of-range value throws with the value as message, e.g. 150 under
            // IntegerFormat(0, 100).
            throw new IllegalArgumentException(Integer.toString(intval));
        }
        toAppendTo.append(i.intValue());
       
        return toAppendTo;
    }
    
    public Object parseObject(String source, ParsePosition status)
    {
        if (status == null)
            throw new NullPointerException();
        
        try {
            if (source.equals("<value not defined>")) {
                status.setIndex(source.length());
                return null;
            }

            // Parsing starts at the caller's index and trims, while the marker check above
            // compares the whole source; blank text means no value.
            String value = source.substring(status.getIndex(), source.length()).trim();
            if (value.length() == 0) {
                // no value defined
                status.setIndex(source.length()+1);
                return null;
            }

            // parse the string
            if (!value.matches("-?[0-9].*"))
            {
                status.setErrorIndex(status.getIndex());
                return null;
            }
            int val = Integer.parseInt(value);
            // A parsed value outside the bounds is reported like a syntax error, at the current
            // index.
            if(val < this.minValue || val > this.maxValue) 
            {
                status.setErrorIndex(status.getIndex());
                return null;
            }

            status.setIndex(source.length());		// parsing is succesfull
            return new Integer(value);		
        }
        catch (RuntimeException e) {
        
        }
        
        return null;	
    }
}
