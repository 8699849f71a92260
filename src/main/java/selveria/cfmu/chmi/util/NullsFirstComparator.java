package selveria.cfmu.chmi.util;

import java.util.Comparator;

/**
 * Base of the table column comparators: an empty cell (null) sorts before any value, as an empty
 * text sorts before any other.
 */
abstract class NullsFirstComparator<T> implements Comparator<T> {
  @Override
  public final int compare(T o1, T o2) {
    if (o1 == null || o2 == null) {
      // Null sorts before any value and two nulls are equal, so compareValues never receives a
      // null.
      return o1 == null ? (o2 == null ? 0 : -1) : 1;
    }
    return compareValues(o1, o2);
  }

  /**
   * Compares two values, neither null.
   */
  protected abstract int compareValues(T o1, T o2);
}
