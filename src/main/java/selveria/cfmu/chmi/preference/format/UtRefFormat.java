/*
 * Converts a single UnitHeader to and from four comma-separated fields: business id, uid, object
 * type and unit type, with the marker text standing for null. parseObject needs exactly four parts
 * and fills only those not written as the text null. It returns null when an enum name or the
 * input cannot be read.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.airspace.iem.UnitType;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class UtRefFormat extends Format {

	private static final long serialVersionUID = -5633218434627573764L;
	private static final String NOT_DEFINED = "<value not defined>";
	private static final String SEPARATOR = ",";

	@Override
	public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
		if (obj != null) {
			final UnitHeader utRef = (UnitHeader) obj;
			toAppendTo.append(EnvObjectHeaderHelper.getBusinessId(utRef));
			toAppendTo.append(SEPARATOR);
			toAppendTo.append(utRef.getUid());
			toAppendTo.append(SEPARATOR);
			// format calls toString on both types, while parseObject reads them back with the enum
			// valueOf.
			toAppendTo.append(EnvObjectHeaderHelper.getType(utRef).toString());
			toAppendTo.append(SEPARATOR);
			toAppendTo.append(utRef.getUnitType().toString());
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
			// Example: three or five parts give null with the index at the end, so
			// Format.parseObject(String) returns null instead of throwing.
			if(splitted.length != 4){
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
				EnvObjectHeaderHelper.setType(utRef, EnvObjectType.valueOf(splitted[2]));
			}
			if (!splitted[3].equals("null")) {
			    utRef.setUnitType(UnitType.valueOf(splitted[3]));
			}
			pos.setIndex(source.length());
			return utRef;
		} catch (RuntimeException e) {
		}
		// Reached only from the catch, for example on an unknown type name or a null source; the
		// index is left unchanged.
		return null;
	}
}
