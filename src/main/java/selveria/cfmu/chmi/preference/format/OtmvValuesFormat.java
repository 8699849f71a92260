/*
 * Converts an OtmvValues to and from four comma-separated fields in the order peak, sustained,
 * high occurrence and high elapse, with the marker text standing for null. parseObject reverses
 * format: it splits on the comma, fills only the fields not written as the text null, and returns
 * null for anything it cannot read.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.chmi.preference.model.OtmvValues;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class OtmvValuesFormat extends Format {

	private static final long serialVersionUID = -1180842015828739224L;
	private static final String NOT_DEFINED = "<value not defined>";
	private static final String SEPARATOR = ",";
	
	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		if (obj != null) {
			OtmvValues otmvValues = (OtmvValues) obj;
			// If a getter returns null, StringBuffer.append writes the text null, which
			// parseObject treats as an unset field.
			toAppendTo.append(otmvValues.getPeakOtmv());
			toAppendTo.append(SEPARATOR);
			toAppendTo.append(otmvValues.getSustainedOtmv());
			toAppendTo.append(SEPARATOR);
			toAppendTo.append(otmvValues.getHighOtmvOccurrence());
			toAppendTo.append(SEPARATOR);
			toAppendTo.append(otmvValues.getHighOtmvElapse());
		} else {
			toAppendTo.append(NOT_DEFINED);
		}
		return toAppendTo;
	}
	
	@Override
	public Object parseObject(String source, ParsePosition pos) { 
		if (pos == null) {
			throw new NullPointerException();
		}
		
		try {
			if (source.equals(NOT_DEFINED)) {
				// Setting the index to the end marks the input as consumed, so
				// Format.parseObject(String) returns null here instead of throwing ParseException.
				pos.setIndex(source.length());
				return null;
			}
			String[] splitted = source.split(SEPARATOR);
			// "1,2,3" and "1,2,3,4,5" both give null; split drops trailing empty strings, so
			// "1,2,3," also has only three parts.
			if (splitted.length != 4) {
				pos.setIndex(source.length());
				return null;				
			}

			OtmvValues otmvValues = new OtmvValues();
			if (!splitted[0].equals("null")) {
				otmvValues.setPeakOtmv(Integer.parseInt(splitted[0]));
			}
			if (!splitted[1].equals("null")) {
				otmvValues.setSustainedOtmv(Integer.parseInt(splitted[1]));
			}
			if (!splitted[2].equals("null")) {
				otmvValues.setHighOtmvOccurrence(Integer.parseInt(splitted[2]));
			}
			if (!splitted[3].equals("null")) {
				otmvValues.setHighOtmvElapse(Integer.parseInt(splitted[3]));
			}
			pos.setIndex(source.length());
			return otmvValues;
		} catch (RuntimeException e) {
		}
		// Reached only from the catch, for example on "1,x,3,4" or a null source; the index stays
		// unchanged, so Format.parseObject(String) throws ParseException.
		return null;
	}
}
