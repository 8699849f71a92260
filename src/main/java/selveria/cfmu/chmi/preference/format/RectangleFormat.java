/*
 * Converts a java.awt.Rectangle to and from "x,y,width,height", with the marker text standing for
 * null. format writes the four int values in that order, and parseObject reads the first four
 * comma-separated integers back into a new Rectangle. Extra parts are ignored, and unreadable ones
 * give null.
 */
package selveria.cfmu.chmi.preference.format;

import java.awt.Rectangle;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class RectangleFormat extends Format
{
    private static final long serialVersionUID = -3086055070731676279L;
    
    @Override
    public StringBuffer format(final Object obj, 
                               final StringBuffer toAppendTo, 
                               final FieldPosition pos)
    {
        if(obj == null)
        {
            toAppendTo.append("<value not defined>");
            return toAppendTo;
        }
        
        // A non-null object of another type appends nothing.
        if(obj instanceof Rectangle)
        {
            final Rectangle rectangle = (Rectangle) obj;
            // Rectangle stores int fields, so these casts from the double getters lose nothing.
            final int x = (int) rectangle.getX();
            final int y = (int) rectangle.getY();
            final int width = (int) rectangle.getWidth();
            final int height = (int) rectangle.getHeight();
            
            toAppendTo.append(x);
            toAppendTo.append(',');
            toAppendTo.append(y);
            toAppendTo.append(',');
            toAppendTo.append(width);
            toAppendTo.append(',');
            toAppendTo.append(height);
        }
        return toAppendTo;
    }
    
    @Override
    public Object parseObject(final String source, final ParsePosition status)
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
            final String[] tokens = source.split(",");
            // Fewer than four parts, such as "10,20,300", gives null with the index unchanged;
            // "10,20,300,200,7" still parses, using the first four.
            if (tokens.length < 4)
            {
                return null;
            }
            final int x;
            final int y;
            final int width;
            final int height;
            final Rectangle rectangle;
            
            try
            {
                // Example: "10,20,300,200" gives a rectangle at (10,20), 300 wide and 200 high;
                // the values are not checked, so a negative width is passed through.
                x = Integer.parseInt(tokens[0]);
                y = Integer.parseInt(tokens[1]);
                width = Integer.parseInt(tokens[2]);
                height = Integer.parseInt(tokens[3]);
    
                rectangle = new Rectangle(x, y, width, height);
                // Setting the index to the full length marks all input consumed, even when extra
                // parts were ignored.
                status.setIndex(source.length());
                return rectangle;
            }
            catch (NumberFormatException nfe)
            {
                return null;
            }
        }
        catch (RuntimeException e)
        {
            // A null source throws at equals and is caught here.
            return null;
        }
    }
}
