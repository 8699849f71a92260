package selveria.cfmu.chmi.util;

/**
 * Alphabetical ignoring case; texts that differ only in case keep a fixed order (upper case
 * first).
 */
public class StringComparator extends NullsFirstComparator<String> {
  @Override
  protected int compareValues(String o1, String o2) {
    int result = o1.compareToIgnoreCase(o2);
    return result != 0 ? result : o1.compareTo(o2);
  }
}
