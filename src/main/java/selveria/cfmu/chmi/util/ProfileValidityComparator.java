package selveria.cfmu.chmi.util;

import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;

/**
 * Earlier last valid off-block time first; a validity without time before any with one.
 */
public class ProfileValidityComparator extends NullsFirstComparator<ProfileValidityData> {
  private final DateTimeComparator times = new DateTimeComparator();

  @Override
  protected int compareValues(ProfileValidityData o1, ProfileValidityData o2) {
    // Delegates to DateTimeComparator, so a null last valid EOBT sorts first.
    return times.compare(o1.getLastValidEobt(), o2.getLastValidEobt());
  }
}
