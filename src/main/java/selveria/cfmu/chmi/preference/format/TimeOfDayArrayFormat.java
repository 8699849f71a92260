/*
 * Converts an array of TimeOfDay to and from text of "HH:MM" entries, each followed by a comma,
 * with the marker text standing for null. format zero-pads both numbers to two digits. parseObject
 * splits on the comma and then on the colon, builds one TimeOfDay per entry, and returns null as
 * soon as an entry does not have exactly two parts or a number cannot be read.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.chmi.model.ciam.TimeOfDay;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public class TimeOfDayArrayFormat extends Format {

    private static final long serialVersionUID = 1626777615387201005L;
    private static final String NOT_DEFINED = "<value not defined>";
    private static final String SEPARATOR = ":";
    private static final String ELEM_SEPARATOR = ",";
    
    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        if (obj != null) {
            final TimeOfDay[] tods = (TimeOfDay[]) obj;
            
            for (final TimeOfDay tod : tods) {
                // Example: hour 9 with minute 5, then hour 14 with minute 30, give "09:05,14:30,";
                // split drops the trailing comma again when parsing.
                toAppendTo.append(String.format("%02d", tod.getHour()));
                toAppendTo.append(SEPARATOR);
                toAppendTo.append(String.format("%02d", tod.getMinute()));
                toAppendTo.append(",");
            }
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
            // An empty source splits into one empty entry, which fails the two-part check below
            // and gives null.
            final String[] splittedElem = source.split(ELEM_SEPARATOR);
            final List<TimeOfDay> tods = new ArrayList<TimeOfDay>();
            
            for (final String elem : splittedElem) {
                final String[] splitted = elem.split(SEPARATOR);
                if (splitted.length != 2) {
                    pos.setIndex(source.length());
                    return null;
                }
                final TimeOfDay tod = new TimeOfDay();

                // An hour or minute written as the text null leaves that field unset on the new
                // TimeOfDay.
                if (!splitted[0].equals("null")) {
                    // Integer.valueOf reads the zero-padded text, so "09" becomes 9.
                    tod.setHour(Integer.valueOf(splitted[0]));
                }
                if (!splitted[1].equals("null")) {
                    tod.setMinute(Integer.valueOf(splitted[1]));
                }
                tods.add(tod);
            }
            pos.setIndex(source.length());
            return tods.toArray(new TimeOfDay[tods.size()]);
        } catch (RuntimeException e) {
        }
        // Reached only from the catch, for example on "09:xx" or a null source; the index stays
        // unchanged.
        return null;
    }
}
