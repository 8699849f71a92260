/*
 * Converts a TowerIdentifier to and from a readable line made of a type prefix and the identifier,
 * with the marker text standing for null. format picks the prefix from the identifier type.
 * parseObject first tries the two prefixes and, failing that, reads the type as a single leading
 * digit followed by the identifier.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.chmi.preference.TowerIdentifier;
import selveria.cfmu.chmi.util.StringUtil;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class TowerIdentifierFormat extends Format {

    private static final long serialVersionUID = -7181841516978390714L;
    private static final String AERODROME = "Aerodrome Is ";
    private static final String AERODROME_SET = "Aerodrome Set Is ";
    
    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        if (obj == null) {
            toAppendTo.append("<value not defined>");
            return toAppendTo;
        }
        final TowerIdentifier towerIdentifier = (TowerIdentifier) obj;
        // Types other than 0 and 1 keep this "?" prefix, so type 2 with id "ABCD" is written as
        // "?ABCD".
        String typeStr = "?";
        // identifier type 0 is an aerodrome set, 1 a single aerodrome
        switch (towerIdentifier.getIdentifierType()) {
        case 0:
            typeStr = AERODROME_SET;
            break;
        case 1:
            typeStr = AERODROME;
            break;
        default:
            break;
        }
        toAppendTo.append(typeStr);
        toAppendTo.append(towerIdentifier.getIdentifier());
        return toAppendTo;
    }

    @Override
    public Object parseObject(final String source, final ParsePosition status) {
        if (status == null) {
            throw new NullPointerException();
        }
        try {
            // A null source throws at equals and is caught below, giving null.
            if ((source.equals("<value not defined>")) || StringUtil.isEmpty(source)) {
                status.setIndex(source.length());
                return null;
            }
            final int type;
            final String idStr;
            
            // The two prefixes differ right after "Aerodrome ", so neither test matches text meant
            // for the other. The length check rejects a bare prefix: "Aerodrome Is " alone falls
            // through to the digit branch, where "A" is not a number and the result is null.
            if (source.startsWith(AERODROME) && (source.length() > AERODROME.length())) {
                type = 1;
                idStr = source.substring(AERODROME.length(), source.length());
            } else if (source.startsWith(AERODROME_SET) && (source.length() > AERODROME_SET.length())) {
                type = 0;
                idStr = source.substring(AERODROME_SET.length(), source.length());
            } else {
                try {
                    // Example: "1ABCD" gives type 1 and id "ABCD"; "XABCD" throws
                    // NumberFormatException and gives null with the index unchanged.
                    type = Integer.parseInt(source.substring(0, 1));
                    idStr = source.substring(1);
                } catch (final NumberFormatException e) {
                    return null;
                }
            }
            status.setIndex(source.length());
            return new TowerIdentifier(type, idStr);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
