/*
 * Converts an array of UnitHeader to and from text. Each header becomes four comma-separated
 * fields (business id, uid, object type, unit type) followed by a semicolon, and the marker text
 * stands for null. parseObject splits on the semicolon, then on the comma, and rebuilds one
 * UnitHeader per entry, setting only the fields not written as the text null. Any bad entry makes
 * the whole result null.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.airspace.iem.UnitType;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public class UtRefArrayFormat extends Format {

	private static final long serialVersionUID = 4978298197173049318L;
	private static final String NOT_DEFINED = "<value not defined>";
	private static final String SEPARATOR = ",";
	private static final String ELEM_SEPARATOR = ";";
	
	@Override
	public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
		if (obj != null) {
			final UnitHeader[] utRefs = (UnitHeader[]) obj;
			
			for (final UnitHeader utRef : utRefs) {
				// Business id and object type go through EnvObjectHeaderHelper, while uid and unit
				// type come from the header itself; parseObject sets them back the same way.
				toAppendTo.append(EnvObjectHeaderHelper.getBusinessId(utRef));
				toAppendTo.append(SEPARATOR);
				toAppendTo.append(utRef.getUid());
				toAppendTo.append(SEPARATOR);
				toAppendTo.append(EnvObjectHeaderHelper.getType(utRef).toString());
				toAppendTo.append(SEPARATOR);
				toAppendTo.append(utRef.getUnitType().toString());
				toAppendTo.append(ELEM_SEPARATOR);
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
			// split drops the empty string after the last semicolon, so the trailing separator
			// written by format adds no empty entry.
			final String[] splittedElem = source.split(ELEM_SEPARATOR);
			final List<UnitHeader> utRefs = new ArrayList<UnitHeader>();
			
			for (final String elem : splittedElem) {
				final String[] splitted = elem.split(SEPARATOR);
				// A field holding a comma or semicolon changes the part count, and then the whole
				// parse returns null.
				if (splitted.length != 4) {
					pos.setIndex(source.length());
					return null;				
				}
				
				final UnitHeader utRef = new UnitHeader();
	
				if (!splitted[0].equals("null")) {
					EnvObjectHeaderHelper.setBusinessId(utRef, splitted[0]);
				}
				if (!splitted[1].equals("null")) {
					utRef.setUid(splitted[1]);
				}
				if (!splitted[2].equals("null")) {
					// Enum valueOf needs a constant's exact name; any other text throws
					// IllegalArgumentException, which the catch turns into null.
					EnvObjectHeaderHelper.setType(utRef, EnvObjectType.valueOf(splitted[2]));
				}
				if (!splitted[3].equals("null")) {
					utRef.setUnitType(UnitType.valueOf(splitted[3]));
				}
				utRefs.add(utRef);
			}
			pos.setIndex(source.length());
			return utRefs.toArray(new UnitHeader[utRefs.size()]);
		} catch (RuntimeException e) {
		}
		// Reached only from the catch; the index stays unchanged, so Format.parseObject(String)
		// throws ParseException.
		return null;
	}
	
}
