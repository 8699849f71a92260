/*
 * Orders Integers numerically, nulls first, so 2 sorts before 10.
 */
package selveria.cfmu.chmi.util;

public class IntegerComparator extends NullsFirstComparator<Integer> {
  @Override
  protected int compareValues(Integer o1, Integer o2) {
    return o1.compareTo(o2);
  }
}
