package selveria.cfmu.chmi.util;

import selveria.cfmu.chmi.model.ChmiDataRelease;

/**
 * Asks the user which data release to use when a flight's EOBD falls in one release while the
 * next release also applies.
 */
public interface UserDataReleaseSupplier {
  /**
   * @return the chosen release, or null when the user abandons the choice
   */
  ChmiDataRelease getUserDataReleaseSelection(ChmiDataRelease eobdDr, ChmiDataRelease nextDr);
}
