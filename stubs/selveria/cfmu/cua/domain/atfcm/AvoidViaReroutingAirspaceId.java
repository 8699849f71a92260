// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Airspace named in a via/avoid constraint.
 */
public class AvoidViaReroutingAirspaceId {
  private String airspaceId;

  public String getAirspaceId() {
    return airspaceId;
  }

  public void setAirspaceId(String airspaceId) {
    this.airspaceId = airspaceId;
  }
}
