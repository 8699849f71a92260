// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

/**
 * The reference flight of a what-if reroute reply.
 */
public class ReferenceFlightData {
  private String aircraftId;
  private String aircraftType;
  private TimeHHMM etot;
  private Integer initialRequestLevel;
  private Speed initialRequestSpeed;
  private WirProposal wirProposal;

  public String getAircraftId() {
    return aircraftId;
  }

  public void setAircraftId(String aircraftId) {
    this.aircraftId = aircraftId;
  }

  public String getAircraftType() {
    return aircraftType;
  }

  public void setAircraftType(String aircraftType) {
    this.aircraftType = aircraftType;
  }

  public TimeHHMM getEtot() {
    return etot;
  }

  public void setEtot(TimeHHMM etot) {
    this.etot = etot;
  }

  public Integer getInitialRequestLevel() {
    return initialRequestLevel;
  }

  public void setInitialRequestLevel(Integer initialRequestLevel) {
    this.initialRequestLevel = initialRequestLevel;
  }

  public Speed getInitialRequestSpeed() {
    return initialRequestSpeed;
  }

  public WirProposal getWirProposal() {
    return wirProposal;
  }

  public void setWirProposal(WirProposal wirProposal) {
    this.wirProposal = wirProposal;
  }
}
