/*
 * Converts an AddressId to and from the text of its address, writing the marker "<value not
 * defined>" for null and reading that marker or blank text back as null.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.chmi.preference.model.AddressId;
import selveria.cfmu.chmi.util.StringUtil;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class AddressIdFormat extends Format {

	private static final long serialVersionUID = 6412352260234673820L;
	
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

		if (obj == null) {
			toAppendTo.append("<value not defined>");
			return toAppendTo;
		}

		AddressId id = (AddressId)obj;
		toAppendTo.append(id.getAddress());
		return toAppendTo;
	}

	public Object parseObject(String source, ParsePosition status) {

		if (status == null)
			throw new NullPointerException();

		try {
			String toParse = source.substring(status.getIndex()).trim();
			AddressId id = null;
			// Only the text after the current parse index is used, and it is trimmed first, so "
			// X " builds an AddressId from "X".
			if (!toParse.equals("<value not defined>") && !StringUtil.isEmpty(toParse)) {
				id = new AddressId(toParse);
			}
			// Moving the index to the end marks success even when the result is null. If an
			// exception leaves the index at zero, Format.parseObject(String) throws a
			// ParseException instead.
			status.setIndex(source.length());
				               // parsing is successful
			return id;
			
		} catch (RuntimeException e) {
			
		}
		
		return null;
	}
}
