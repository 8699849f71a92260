/*
 * Converts a java.awt.Point to and from the text "x,y", with the marker text standing for null.
 * Parsing reads the first two comma-separated integers, so "3,4,9" gives Point(3,4). It returns
 * null with the index unchanged when a number cannot be read.
 */
package selveria.cfmu.chmi.preference.format;

import java.awt.Point;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class PointFormat extends Format
{
    private static final long serialVersionUID = 4359052084684230330L;
    
    @Override
    public StringBuffer format(final Object obj, 
                               final StringBuffer toAppendTo, 
                               final FieldPosition pos)
    {
        if (obj == null)
        {
            toAppendTo.append("<value not defined>");
            return toAppendTo;
        }

        // A non-null object that is not a Point appends nothing, and the buffer is returned as it
        // was.
        if (obj instanceof Point)
        {
            final Point point = (Point) obj;
            final int x = (int) point.getX();
            final int y = (int) point.getY();

            toAppendTo.append(x);
            toAppendTo.append(',');
            toAppendTo.append(y);
        }
        return toAppendTo;
    }
    
    @Override
    public Object parseObject(final String source, 
                              final ParsePosition status)
    {
        if (status == null)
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
            final String[] tokens = source.split(",");
            // Only too few parts are rejected here; parts after the second are ignored.
            if (tokens.length < 2)
            {
                return null;
            }
            final int x;
            final int y;
            final Point point;
            
            try
            {
                // Example: "12,-5" gives x 12 and y -5; "12,a" throws NumberFormatException and
                // yields null with the index left where it was, which Format.parseObject(String)
                // reports as ParseException.
                x = Integer.parseInt(tokens[0]);
                y = Integer.parseInt(tokens[1]);
    
                point = new Point(x, y);
                status.setIndex(source.length());
                return point;
            }
            catch (NumberFormatException nfe)
            {
                return null;
            }
        }
        catch (RuntimeException e)
        {
            // A null source fails at equals and ends here with null.
            return null;
        }
    }
}
