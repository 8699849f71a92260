// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

/**
 * Flight data returned for one flight.
 */
public class FieldDataSet {
  private String aircraftId;
  private String adepId;
  private DateTime iobt;
  private String ifplId;
  private FilingRule filingRule;
  private int routeLength;
  private boolean routeLengthNull = true;

  public String getAircraftId() {
    return aircraftId;
  }

  public void setAircraftId(String aircraftId) {
    this.aircraftId = aircraftId;
  }

  public String getAdepId() {
    return adepId;
  }

  public void setAdepId(String adepId) {
    this.adepId = adepId;
  }

  public DateTime getIobt() {
    return iobt;
  }

  public void setIobt(DateTime iobt) {
    this.iobt = iobt;
  }

  public String getIfplId() {
    return ifplId;
  }

  public void setIfplId(String ifplId) {
    this.ifplId = ifplId;
  }

  public FilingRule getFilingRule() {
    return filingRule;
  }

  public void setFilingRule(FilingRule filingRule) {
    this.filingRule = filingRule;
  }

  public int getRouteLength() {
    return routeLength;
  }

  public void setRouteLength(int routeLength) {
    this.routeLength = routeLength;
    this.routeLengthNull = false;
  }

  public boolean isRouteLengthNull() {
    return routeLengthNull;
  }
}
