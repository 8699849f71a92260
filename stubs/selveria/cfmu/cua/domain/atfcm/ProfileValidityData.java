// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

/**
 * Validity of a flight's profile: the last off-block time for which it stays valid.
 */
public class ProfileValidityData {
  private DateTime lastValidEobt;

  public DateTime getLastValidEobt() {
    return lastValidEobt;
  }

  public void setLastValidEobt(DateTime lastValidEobt) {
    this.lastValidEobt = lastValidEobt;
  }
}
