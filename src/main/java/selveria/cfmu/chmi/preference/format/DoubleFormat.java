/*
 * Writes a Double with Java's default double-to-text conversion and parses it back, with "<value
 * not defined>" for null.
 */
package selveria.cfmu.chmi.preference.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class DoubleFormat extends Format{


     	private static final long serialVersionUID = 1298168827543477365L;

	public DoubleFormat(){
    }
    
    public StringBuffer format(Object obj, StringBuffer toAppendTo,FieldPosition pos)
    {        
    	if(obj == null){toAppendTo.append("<value not defined>");return toAppendTo;}// no value defined
    	
        Double i = (Double)obj;
        // Output uses the Double.toString form, such as 1000.0 or 1.0E10, which the constructor
        // below reads back exactly.
        toAppendTo.append(i.doubleValue());
       
        return toAppendTo;
    }
    
    public Object parseObject(String source, ParsePosition status)
    {
        if (status == null) throw new NullPointerException();
        
        try
        {
        	if(source.equals("<value not defined>")){status.setIndex(source.length());return null;}
        	// The constructor follows Double.valueOf: surrounding whitespace is ignored, and forms
        	// such as "1e3", "NaN" or "Infinity" are accepted. Anything else throws and yields
        	// null.
        	Double i = new Double(source);
            status.setIndex(source.length());		// parsing is successful
            return i;				
        }catch(RuntimeException e){}
        
        return null;	
    }
    
}
