/*
 * Sorts Booleans with false first, and nulls come before both.
 */
package selveria.cfmu.chmi.util;

/**
 * false before true.
 */
public class BooleanComparator extends NullsFirstComparator<Boolean> {
  @Override
  protected int compareValues(Boolean o1, Boolean o2) {
    return o1.compareTo(o2);
  }
}
