// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Route (ICAO field 15) of a flight plan.
 */
public class Field15 {
  private String field15;

  public String getField15() {
    return field15;
  }

  public void setField15(String field15) {
    this.field15 = field15;
  }
}
