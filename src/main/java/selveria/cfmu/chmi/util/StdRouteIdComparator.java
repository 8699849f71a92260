package selveria.cfmu.chmi.util;

import selveria.cfmu.cua.domain.atfcm.StandardRouteId;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;

/**
 * By from point, then to point, then sequence number as a number (2 before 10); a missing part
 * comes first.
 */
public class StdRouteIdComparator extends NullsFirstComparator<StdRouteId> {
  private final StringComparator points = new StringComparator();
  private final IntegerComparator numbers = new IntegerComparator();

  @Override
  protected int compareValues(StdRouteId o1, StdRouteId o2) {
    StandardRouteId id1 = o1.getStandardRouteId();
    StandardRouteId id2 = o2.getStandardRouteId();
    // Each part is compared only when the part before it ties. Points compare ignoring case,
    // through StringComparator.
    int result = points.compare(id1.getFrom(), id2.getFrom());
    if (result == 0) {
      result = points.compare(id1.getTo(), id2.getTo());
    }
    if (result == 0) {
      // isSeqNrNull is checked before getSeqNr is read, so a missing sequence number compares as
      // null and sorts first.
      result = numbers.compare(id1.isSeqNrNull() ? null : id1.getSeqNr(), id2.isSeqNrNull() ? null : id2.getSeqNr());
    }
    return result;
  }
}
