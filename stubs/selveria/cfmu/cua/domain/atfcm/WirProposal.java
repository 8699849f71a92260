// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

/**
 * One what-if reroute proposal (also the reference flight's own route).
 */
public class WirProposal {
  private StdRouteId stdRouteId;
  private Field15 field15;
  private CdrCategory cdrCategory;
  private ReroutingRequestStatus requestStatus;
  private TimeHHMM newCTot;
  private int obtainedShiftDelay;
  private boolean obtainedShiftDelayNull = true;
  private int newEet;
  private boolean newEetNull = true;
  private int routeLength;
  private boolean routeLengthNull = true;
  private int newFuelConsumption;
  private boolean newFuelConsumptionNull = true;
  private int newRouteCharges;
  private boolean newRouteChargesNull = true;
  private String mostPenalisingRegulation;
  private RegulationLocation[] newRegulations;
  private ProfileValidityData newProfileValidity;
  private String[] overloadedTvId;
  private XdcInfo xdcInfo;
  private String ifpsMessage;
  private IFPSError[] ifpsErrors;
  private String additionalMessage;

  public StdRouteId getStdRouteId() {
    return stdRouteId;
  }

  public void setStdRouteId(StdRouteId stdRouteId) {
    this.stdRouteId = stdRouteId;
  }

  public Field15 getField15() {
    return field15;
  }

  public void setField15(Field15 field15) {
    this.field15 = field15;
  }

  public CdrCategory getCdrCategory() {
    return cdrCategory;
  }

  public ReroutingRequestStatus getRequestStatus() {
    return requestStatus;
  }

  public void setRequestStatus(ReroutingRequestStatus requestStatus) {
    this.requestStatus = requestStatus;
  }

  public TimeHHMM getNewCTot() {
    return newCTot;
  }

  public void setNewCTot(TimeHHMM newCTot) {
    this.newCTot = newCTot;
  }

  public int getObtainedShiftDelay() {
    return obtainedShiftDelay;
  }

  public void setObtainedShiftDelay(int obtainedShiftDelay) {
    this.obtainedShiftDelay = obtainedShiftDelay;
    this.obtainedShiftDelayNull = false;
  }

  public boolean isObtainedShiftDelayNull() {
    return obtainedShiftDelayNull;
  }

  public int getNewEet() {
    return newEet;
  }

  public void setNewEet(int newEet) {
    this.newEet = newEet;
    this.newEetNull = false;
  }

  public boolean isNewEetNull() {
    return newEetNull;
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

  public int getNewFuelConsumption() {
    return newFuelConsumption;
  }

  public boolean isNewFuelConsumptionNull() {
    return newFuelConsumptionNull;
  }

  public int getNewRouteCharges() {
    return newRouteCharges;
  }

  public boolean isNewRouteChargesNull() {
    return newRouteChargesNull;
  }

  public String getMostPenalisingRegulation() {
    return mostPenalisingRegulation;
  }

  public void setMostPenalisingRegulation(String mostPenalisingRegulation) {
    this.mostPenalisingRegulation = mostPenalisingRegulation;
  }

  public RegulationLocation[] getNewRegulations() {
    return newRegulations;
  }

  public void setNewRegulations(RegulationLocation[] newRegulations) {
    this.newRegulations = newRegulations;
  }

  public ProfileValidityData getNewProfileValidity() {
    return newProfileValidity;
  }

  public String[] getOverloadedTvId() {
    return overloadedTvId;
  }

  public void setOverloadedTvId(String[] overloadedTvId) {
    this.overloadedTvId = overloadedTvId;
  }

  public XdcInfo getXdcInfo() {
    return xdcInfo;
  }

  public String getIfpsMessage() {
    return ifpsMessage;
  }

  public void setIfpsMessage(String ifpsMessage) {
    this.ifpsMessage = ifpsMessage;
  }

  public IFPSError[] getIfpsErrors() {
    return ifpsErrors;
  }

  public void setIfpsErrors(IFPSError[] ifpsErrors) {
    this.ifpsErrors = ifpsErrors;
  }

  public String getAdditionalMessage() {
    return additionalMessage;
  }

  public void setAdditionalMessage(String additionalMessage) {
    this.additionalMessage = additionalMessage;
  }
}
