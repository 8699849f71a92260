/*
 * Writes an OtmvIdentifier as the fixed prefix followed by its type, identifier and duration in
 * square brackets, e.g. "chmi.atfm.traffic.volct.otmv[2,ABC,60]". Parsing reads that shape back
 * into a new OtmvIdentifier.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.chmi.preference.model.OtmvIdentifier;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class OtmvIdentifierFormat extends Format{


	private static final long serialVersionUID = 5450700695871873854L;
	
	private static final String NOT_DEFINED = "<value not defined>";
	private static final String SEPARATOR = ",";
	private static final String OTMV_PREFIX = "chmi.atfm.traffic.volct.otmv";

    @Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo,FieldPosition pos){
    	
    	if(obj == null){
    		toAppendTo.append(NOT_DEFINED);
    		return toAppendTo;
    	}

    	OtmvIdentifier otmvIdentifier = (OtmvIdentifier)obj;
    	toAppendTo.append(OTMV_PREFIX);
    	toAppendTo.append('[');
    	toAppendTo.append(otmvIdentifier.getType());
    	toAppendTo.append(SEPARATOR);
    	toAppendTo.append(otmvIdentifier.getIdentifier());
    	toAppendTo.append(SEPARATOR);
    	toAppendTo.append(otmvIdentifier.getDuration());
    	toAppendTo.append(']');

    	return toAppendTo;

    }

    @Override
	public Object parseObject(String source, ParsePosition pos) {

    	if(pos == null)
    		throw new NullPointerException();

    	try {

    		if(source.equals(NOT_DEFINED))
    		{
    			pos.setIndex(source.length());
    			return null;
    		}
    		
    		// The prefix and bracket are skipped by length and the final character is dropped
    		// without checking what they contain. A source shorter than the prefix makes substring
    		// throw, and null is returned.
    		String[] splitted = source.substring(OTMV_PREFIX.length() + 1, source.length() - 1).split(SEPARATOR);
    		// A wrong piece count still moves the index to the end, so it looks like an undefined
    		// value rather than a parse error.
    		if (splitted.length != 3) {
    			pos.setIndex(source.length());
    			return null;
    		}
    		
    		int type = Integer.parseInt(splitted[0]);
    		// The literal text null, which StringBuffer.append writes for a null reference, maps
    		// back to a null identifier.
    		String identifier = splitted[1].equals("null") ? null : splitted[1];
    		int duration = Integer.parseInt(splitted[2]);
    		
    		pos.setIndex(source.length());
    		return new OtmvIdentifier(type, identifier, duration);

    	} catch (RuntimeException e) {
    		return null;
    	}
    }
}
