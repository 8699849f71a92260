/*
 * Orders date-times by their millisecond value, and the base class places nulls first.
 */
package selveria.cfmu.chmi.util;

import selveria.cfmu.cua.domain.DateTime;

/**
 * Earlier before later.
 */
public class DateTimeComparator extends NullsFirstComparator<DateTime> {
  @Override
  protected int compareValues(DateTime o1, DateTime o2) {
    return Long.compare(o1.getTime(), o2.getTime());
  }
}
