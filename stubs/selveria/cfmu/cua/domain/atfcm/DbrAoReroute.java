// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

/**
 * Reply to a what-if reroute request.
 */
public class DbrAoReroute {
  private DateTime timeStamp;
  private ReferenceFlightData referenceFlightData;
  private WirProposal[] aoWirProposals;

  public DateTime getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(DateTime timeStamp) {
    this.timeStamp = timeStamp;
  }

  public ReferenceFlightData getReferenceFlightData() {
    return referenceFlightData;
  }

  public void setReferenceFlightData(ReferenceFlightData referenceFlightData) {
    this.referenceFlightData = referenceFlightData;
  }

  public WirProposal[] getAoWirProposals() {
    return aoWirProposals;
  }

  public void setAoWirProposals(WirProposal[] aoWirProposals) {
    this.aoWirProposals = aoWirProposals;
  }
}
