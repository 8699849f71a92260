/*
 * Converts between the four export field separators and their display names: format looks a
 * separator up in a fixed map, and parseObject returns the separator whose name equals the rest of
 * the text.
 */
package selveria.cfmu.chmi.print;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to map separator values to readable String values for display,
 * and to parse these readable values back to separators.
 *
 */
public class ExportSeparatorFormat extends Format {

	private static final long serialVersionUID = 1L;

	public static final String[] values = { "\t", ";", "," , " "};

	private static final Map<String, String> displayMapping =
		new HashMap<String, String>();
	
	private static final String notDefined = "<value not defined>";

	static {
		displayMapping.put(values[0], "Tab");
		displayMapping.put(values[1], "Semicolon");
		displayMapping.put(values[2], "Comma");
		displayMapping.put(values[3], "Space");
	}

	/* (non-Javadoc)
	 * @see java.text.Format#format(java.lang.Object, java.lang.StringBuffer, java.text.FieldPosition)
	 */
	@Override
	public StringBuffer format(
			Object obj,
			StringBuffer toAppendTo,
			FieldPosition pos) {
		// Null, or any object outside the four separators, is shown as the not-defined text
		// instead of throwing.
		if(obj == null) {
			toAppendTo.append(notDefined);
		} else  {
			String mapping = displayMapping.get(obj);
			if (mapping != null) {
				toAppendTo.append(mapping);
			} else {
				toAppendTo.append(notDefined);
			}
		}

		return toAppendTo;
	}

	/* (non-Javadoc)
	 * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
	 */
	@Override
	public Object parseObject(
			String source,
			ParsePosition pos) {
		// The whole remainder must equal a name, and a match moves pos to the end of source. The
		// not-defined text also moves pos yet returns null, so callers can tell it from a failed
		// parse only by pos.
		String toParse = source.substring(pos.getIndex());
		for(Map.Entry<String, String> entry : displayMapping.entrySet()) {
			if(toParse.equals(entry.getValue())) {
				pos.setIndex(source.length());
				return entry.getKey();
			}
		}
		if(toParse.equals(notDefined)) {
			pos.setIndex(source.length());
		}
		
		return null;
	}
}
