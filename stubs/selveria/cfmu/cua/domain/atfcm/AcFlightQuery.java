// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Flight selection by aircraft id.
 */
public class AcFlightQuery {
  private String aircraftId;
  private StatusYesNo useQueryPeriod;

  public String getAircraftId() {
    return aircraftId;
  }

  public void setAircraftId(String aircraftId) {
    this.aircraftId = aircraftId;
  }

  public StatusYesNo getUseQueryPeriod() {
    return useQueryPeriod;
  }

  public void setUseQueryPeriod(StatusYesNo useQueryPeriod) {
    this.useQueryPeriod = useQueryPeriod;
  }
}
