/*
 * Converts a TrafficCountPilingOrder to and from text by handing its int array order to the
 * ArrayFormat base class and wrapping the parsed array in a new TrafficCountPilingOrder.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.chmi.preference.model.TrafficCountPilingOrder;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class TrafficCountPilingOrderFormat extends ArrayFormat<Integer> {

    private static final long serialVersionUID = -7365389583214170785L;

    public TrafficCountPilingOrderFormat() {
        super(new IntegerFormat(), int.class);
    }
    
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        // A null order is formatted as an empty int array instead of being passed on as null.
        final int[] order = (obj != null) ? ((TrafficCountPilingOrder) obj).getOrder() : new int[0];
        return super.format(order, toAppendTo, pos);
    }

    public Object parseObject(final String source, final ParsePosition status) {
        if (status == null) {
            throw new NullPointerException();
        }
        try {
            // If the base returns something other than an int array, the ClassCastException is
            // caught and the result is null; a null from the base also stays null.
            final int[] order = (int[]) super.parseObject(source, status);
            return (order != null) ? new TrafficCountPilingOrder(order) : null;
        } catch (RuntimeException e) {
        }
        return null;
    }
}
