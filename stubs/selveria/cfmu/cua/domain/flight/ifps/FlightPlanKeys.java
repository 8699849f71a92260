// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Keys that identify a flight: aircraft id, departure, destination, EOBD and EOBT. */
public class FlightPlanKeys {

  private String aircId;
  private String adep;
  private String ades;
  private String eobd;
  private String eobt;

  public String getAircId() {
    return aircId;
  }

  public void setAircId(String aircId) {
    this.aircId = aircId;
  }

  public String getAdep() {
    return adep;
  }

  public void setAdep(String adep) {
    this.adep = adep;
  }

  public String getAdes() {
    return ades;
  }

  public void setAdes(String ades) {
    this.ades = ades;
  }

  public String getEobd() {
    return eobd;
  }

  public void setEobd(String eobd) {
    this.eobd = eobd;
  }

  public String getEobt() {
    return eobt;
  }

  public void setEobt(String eobt) {
    this.eobt = eobt;
  }
}
