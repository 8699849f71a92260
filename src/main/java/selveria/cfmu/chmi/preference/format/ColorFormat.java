/*
 * Reads and writes colors in two textual forms: one of eleven names, or red, green, blue and an
 * optional alpha as numbers. format tries the names first and falls back to the numbers;
 * parseObject picks the form by whether the text contains a comma. The marker "<value not
 * defined>" stands for null in both directions. Every parse failure returns null without setting
 * an error index.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.chmi.util.StringUtil;

import java.awt.Color;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Converts an AWT color into a string. Colors equal to one of the named
 * constants of java.awt.Color are written by name, any other color as its
 * comma-separated red, green, blue and alpha components.
 */
public class ColorFormat extends Format {

	private static final long serialVersionUID = 237531360198109163L;

	/**
	 * Opaque alpha used when parsed text gives only three components.
	 */
	private static final int DEFAULT_ALPHA = 255;
	
    /**
     * Each name is both written by format and matched by parseObject, so renaming one would stop
     * stored values with the old name from parsing.
     */
    private static final String RED     = "red";
    private static final String WHITE   = "white";
    private static final String GRAY    = "gray";
    private static final String BLACK   = "black";
    private static final String PINK    = "pink";
    private static final String ORANGE  = "orange";
    private static final String YELLOW  = "yellow";
    private static final String GREEN   = "green";
    private static final String MAGENTA = "magenta";
    private static final String CYAN    = "cyan";
    private static final String BLUE    = "blue";	


    @Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

        if (obj == null) {
            toAppendTo.append("<value not defined>");
            return toAppendTo;
        }

        // Remembering the starting length lets the numeric fallback detect that no name was
        // appended, since toAppendTo may already hold text.
        int startLength = toAppendTo.length();
        // A non-null value that is not a Color appends nothing.
        if (obj instanceof Color) {
            Color color = (Color)obj;

            int red   = color.getRed();
            int blue  = color.getBlue();
            int green = color.getGreen();
            int alpha = color.getAlpha();

            // Color.equals compares the packed RGB value including alpha, and the eleven constants
            // all differ, so at most one of these tests appends a name. new Color(255, 0, 0)
            // writes "red", but new Color(255, 0, 0, 128) falls through to "255,0,0,128".
            if (color.equals(Color.red)) {
                toAppendTo.append(RED);
            }
            if (color.equals(Color.white)) {
                toAppendTo.append(WHITE);
            }
            if (color.equals(Color.gray)) {
                toAppendTo.append(GRAY);
            }
            if (color.equals(Color.black)) {
                toAppendTo.append(BLACK);
            }
            if (color.equals(Color.pink)) {
                toAppendTo.append(PINK);
            }
            if (color.equals(Color.orange)) {
                toAppendTo.append(ORANGE);
            }
            if (color.equals(Color.yellow)) {
                toAppendTo.append(YELLOW);
            }
            if (color.equals(Color.green)) {
                toAppendTo.append(GREEN);
            }
            if (color.equals(Color.magenta)) {
                toAppendTo.append(MAGENTA);
            }
            if (color.equals(Color.cyan)) {
                toAppendTo.append(CYAN);
            }
            if (color.equals(Color.blue)) {
                toAppendTo.append(BLUE);
            }
            if (startLength == toAppendTo.length()) {
                toAppendTo.append(red);
                toAppendTo.append(',');
                toAppendTo.append(green);
                toAppendTo.append(',');
                toAppendTo.append(blue);
                toAppendTo.append(',');
                toAppendTo.append(alpha);
            }
        }

        return toAppendTo;
    }

    @Override
	public Object parseObject(String source, ParsePosition status) {
        Color color;

        if (status == null)
            throw new NullPointerException();

        try {

            if (source.equals("<value not defined>"))
            {
                status.setIndex(source.length());
                return null;
            }

            // Text without a comma must be a name; an unknown name such as "purple" returns null.
            int idx = source.indexOf(',');
            if (idx == -1) {
                // color given by name
                if (StringUtil.equalsIgnoreCase(source, RED))
                    color = Color.red;
                else if (StringUtil.equalsIgnoreCase(source, WHITE))
                    color = Color.white;
                else if (StringUtil.equalsIgnoreCase(source, GRAY))
                    color = Color.gray;
                else if (StringUtil.equalsIgnoreCase(source, BLACK))
                    color = Color.black;
                else if (StringUtil.equalsIgnoreCase(source, PINK))
                    color = Color.pink;
                else if (StringUtil.equalsIgnoreCase(source, ORANGE))
                    color = Color.orange;
                else if (StringUtil.equalsIgnoreCase(source, YELLOW))
                    color = Color.yellow;
                else if (StringUtil.equalsIgnoreCase(source, GREEN))
                    color = Color.green;
                else if (StringUtil.equalsIgnoreCase(source, MAGENTA))
                    color = Color.magenta;
                else if (StringUtil.equalsIgnoreCase(source, CYAN))
                    color = Color.cyan;
                else if (StringUtil.equalsIgnoreCase(source, BLUE))
                    color = Color.blue;
                else
                    return null;

                status.setIndex(source.length());
                return color;

            }
            else {
                // Splitting at runs of commas and spaces accepts "10, 20, 30", which gets alpha
                // 255. A leading space leaves an empty first piece that fails parseInt, and pieces
                // after the fourth are ignored.
                String[] colorString = source.split("[, ]+");
                if (colorString.length < 3)
                    return null;

                try {
                    int red   = Integer.parseInt(colorString[0]);
                    int green = Integer.parseInt(colorString[1]);
                    int blue  = Integer.parseInt(colorString[2]);
                    int alpha = (colorString.length > 3) ? Integer.parseInt(colorString[3]) : DEFAULT_ALPHA;

                    try {
                        // The Color constructor rejects components outside 0..255, so "300,0,0"
                        // returns null.
                        color = new Color(red, green, blue, alpha);
                    }
                    catch (IllegalArgumentException iae) {
                        return null;
                    }
                }
                catch (NumberFormatException nfe) {
                    return null;
                }

                // Only here and after a name match is the index advanced, which is what makes
                // Format.parseObject(String) treat the result as a success.
                status.setIndex(source.length());
                return color;	
            }	
        }
        catch (RuntimeException e) {

        }

        return null;

    }
}
