/*
 * Writes a Long as decimal text and parses decimal text back, with "<value not defined>" for null.
 */
package selveria.cfmu.chmi.preference.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class LongFormat extends Format{


	private static final long serialVersionUID = 3037928758089620232L;

	public StringBuffer format(Object obj, StringBuffer toAppendTo,FieldPosition pos)
    {        
    	if(obj == null){toAppendTo.append("<value not defined>");return toAppendTo;}// no value defined
    	
        Long i = (Long)obj;
        toAppendTo.append(i.longValue());
       
        return toAppendTo;
    }
    
    public Object parseObject(String source, ParsePosition status)
    {
        if (status == null)
            throw new NullPointerException();
        
        try {
        	// The marker yields null with the index moved to the end, so
        	// Format.parseObject(String) returns null instead of throwing.
        	if(source.equals("<value not defined>")) {
        		status.setIndex(source.length());
        		return null;
        	}
        	// The Long constructor parses like Long.parseLong with no trimming, so " 5" or "5L"
        	// throws, and null is returned with the index left unchanged.
        	Long i = new Long(source);
            status.setIndex(source.length());		// parsing is successful
            return i;				
        }
        catch(RuntimeException e) {}
        
        return null;	
    }
    
}
