/*
 * Converts a single TimeOfDay to and from "hour:minute" text, with the marker text standing for
 * null. format writes the numbers without padding. parseObject splits on the colon, requires
 * exactly two parts, and sets only those not written as the text null.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.chmi.model.ciam.TimeOfDay;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class TimeOfDayFormat extends Format {

    private static final long serialVersionUID = -5792945005296212582L;
    private static final String NOT_DEFINED = "<value not defined>";
    private static final String SEPARATOR = ":";
    
    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        if (obj != null) {
            final TimeOfDay tod = (TimeOfDay) obj;
            toAppendTo.append(tod.getHour());
            toAppendTo.append(SEPARATOR);
            // There is no padding, so hour 9 and minute 5 give "9:5", which parseObject reads back
            // as 9 and 5.
            toAppendTo.append(tod.getMinute());
        } else {
            toAppendTo.append(NOT_DEFINED);
        }
        return toAppendTo;
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        if (pos == null) {
            throw new NullPointerException();
        }
        
        try {
            if (source.equals(NOT_DEFINED)) {
                pos.setIndex(source.length());
                return null;
            }
            final String[] splitted = source.split(SEPARATOR);
            // "12:30:00" has three parts and gives null with the index at the end, so
            // Format.parseObject(String) returns null rather than throwing.
            if (splitted.length != 2) {
                pos.setIndex(source.length());
                return null;
            }
            final TimeOfDay tod = new TimeOfDay();
            if (!splitted[0].equals("null")) {
                tod.setHour(Integer.valueOf(splitted[0]));
            }
            if (!splitted[1].equals("null")) {
                tod.setMinute(Integer.valueOf(splitted[1]));
            }
            pos.setIndex(source.length());
            return tod;
        } catch (RuntimeException e) {
        }
        // Reached only from the catch, for example on "9:x"; the index stays unchanged, which
        // Format.parseObject(String) turns into ParseException.
        return null;
    }
}
