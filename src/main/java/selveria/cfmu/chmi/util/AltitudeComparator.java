/*
 * Orders altitudes by flight level, and the base class puts nulls first.
 */
package selveria.cfmu.chmi.util;

import selveria.cfmu.cua.domain.Altitude;

/**
 * Lower level before higher level.
 */
public class AltitudeComparator extends NullsFirstComparator<Altitude> {
  @Override
  protected int compareValues(Altitude o1, Altitude o2) {
    return Integer.compare(o1.getFlightLevel(), o2.getFlightLevel());
  }
}
