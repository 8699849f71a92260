// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

/**
 * Identifies a flight by aircraft id, departure aerodrome and IOBT.
 */
public class FlightId {
  private String aircraftId;
  private String adep;
  private DateTime iobt;

  public String getAircraftId() {
    return aircraftId;
  }

  public void setAircraftId(String aircraftId) {
    this.aircraftId = aircraftId;
  }

  public String getAdep() {
    return adep;
  }

  public void setAdep(String adep) {
    this.adep = adep;
  }

  public DateTime getIobt() {
    return iobt;
  }

  public void setIobt(DateTime iobt) {
    this.iobt = iobt;
  }
}
