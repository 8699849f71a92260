/*
 * Formats an array by formatting each element with a delegate Format, or with toString when there
 * is none, and joins the results with commas. Parsing splits at commas and hands each trimmed
 * piece to the delegate to build an array of the given component class. A null or empty array is
 * written as "<value not defined>". That marker, like blank text, parses back to an empty array
 * rather than null.
 */
package selveria.cfmu.chmi.preference.format;

import java.lang.reflect.Array;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class ArrayFormat<T> extends Format {

	private static final long serialVersionUID = 8835658537373084821L;
	
	private final static String SEP = ",";
    /**
     * May be null for formatting, where null elements then become empty text. Parsing calls it for
     * every non-empty element, so with a null delegate such a parse throws and returns null.
     */
    private final Format delegateFormat;
    private final Class<T> clazz;

    public ArrayFormat(Format delegateFormat, Class<T> clazz) {
        this.delegateFormat = delegateFormat;
        this.clazz = clazz;
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo,FieldPosition pos) {

        if (obj == null || Array.getLength(obj) == 0) {
            toAppendTo.append("<value not defined>");
            return toAppendTo; 
        }

        for (int i = 0; i < Array.getLength(obj); i++) {
            if (i != 0)
                toAppendTo.append(SEP);// separator
            Object value = Array.get(obj, i);
            String strValue = "";
            if (delegateFormat != null) {
                strValue = delegateFormat.format(value);
            } else if (value != null) {
                strValue = value.toString();
            }
            toAppendTo.append(strValue);
        }

        return toAppendTo;
    }

    public Object parseObject(String source, ParsePosition status) {

        if (status == null)
            throw new NullPointerException();

        try {
            if (source.equals("<value not defined>") || source.trim().length() == 0)
            {
                status.setIndex(source.length());
                return Array.newInstance(clazz, 0); // no value defined, i.e. empty list
            }

            String content = source.substring(status.getIndex(), source.length());
            // String.split drops trailing empty pieces, so "1,2," gives two elements while "1,,2"
            // gives three, the middle one empty or null depending on the class.
            String[] elements = content.split(SEP);

            //build list of element using the delegateFormat
            Object array = Array.newInstance(clazz, elements.length);
            for (int i = 0; i < elements.length; i++) {
                String element = elements[i].trim();
                if ( element.length() > 0 ) {
                    ParsePosition pos = new ParsePosition(0);

                    Array.set(array, i, delegateFormat.parseObject(element, pos)); 
                    if ( pos.getErrorIndex() >= 0 ) {
                        // The offset is the first occurrence of the trimmed text anywhere in
                        // source, which for repeated values may belong to an earlier element.
                        status.setErrorIndex(pos.getErrorIndex()+source.indexOf(element));
                        return null;
                    }

                } else if (clazz == String.class){
                    // empty string
                    Array.set(array, i, element);
                } else {
                    // empty value
                    Array.set(array, i, null);
                }
            }

            status.setIndex(source.length());
            return array;

        } catch (RuntimeException e) {}

        return null;
    }
}
