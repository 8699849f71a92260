// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * A regulation and its reference location.
 */
public class RegulationLocation {
  private String regulationId;
  private ReferenceLocationId referenceLocationId;

  public String getRegulationId() {
    return regulationId;
  }

  public void setRegulationId(String regulationId) {
    this.regulationId = regulationId;
  }

  public ReferenceLocationId getReferenceLocationId() {
    return referenceLocationId;
  }

  public void setReferenceLocationId(ReferenceLocationId referenceLocationId) {
    this.referenceLocationId = referenceLocationId;
  }
}
