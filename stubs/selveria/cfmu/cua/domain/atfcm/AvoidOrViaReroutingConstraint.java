// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * What a via/avoid constraint names: a point or an airspace.
 */
public class AvoidOrViaReroutingConstraint {
  private String point;
  private AvoidViaReroutingAirspaceId airspace;

  public String getPOINT() {
    return point;
  }

  public void setPOINT(String point) {
    this.point = point;
  }

  public AvoidViaReroutingAirspaceId getAIRSPACE() {
    return airspace;
  }

  public void setAIRSPACE(AvoidViaReroutingAirspaceId airspace) {
    this.airspace = airspace;
  }
}
