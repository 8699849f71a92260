// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * What-if reroute request of an aircraft operator.
 */
public class DbqAoReroute {
  private AoRerouteReferenceFlight forFlight;
  private AirNavigationUnitNetworkAddress anuAddress;
  private StatusYesNo computeOverloadStatus;
  private FilingRule filingRule;
  private WirOperation wirOperation;
  private AOWIRSourceAndConstraints sourceAndConstraints;
  private IFPSCompliancyRequired ifpsCompliancyRequired;
  private int maxDelay;
  private StatusYesNo tryAlsoNoFreezeTP;
  private StdRouteId stdRouteId;

  public AoRerouteReferenceFlight getForFlight() {
    return forFlight;
  }

  public void setForFlight(AoRerouteReferenceFlight forFlight) {
    this.forFlight = forFlight;
  }

  public AirNavigationUnitNetworkAddress getAnuAddress() {
    return anuAddress;
  }

  public void setAnuAddress(AirNavigationUnitNetworkAddress anuAddress) {
    this.anuAddress = anuAddress;
  }

  public void setComputeOverloadStatus(StatusYesNo computeOverloadStatus) {
    this.computeOverloadStatus = computeOverloadStatus;
  }

  public FilingRule getFilingRule() {
    return filingRule;
  }

  public void setFilingRule(FilingRule filingRule) {
    this.filingRule = filingRule;
  }

  public WirOperation getWirOperation() {
    return wirOperation;
  }

  public void setWirOperation(WirOperation wirOperation) {
    this.wirOperation = wirOperation;
  }

  public AOWIRSourceAndConstraints getSourceAndConstraints() {
    return sourceAndConstraints;
  }

  public void setSourceAndConstraints(AOWIRSourceAndConstraints sourceAndConstraints) {
    this.sourceAndConstraints = sourceAndConstraints;
  }

  public void setIfpsCompliancyRequired(IFPSCompliancyRequired ifpsCompliancyRequired) {
    this.ifpsCompliancyRequired = ifpsCompliancyRequired;
  }

  public void setMaxDelay(int maxDelay) {
    this.maxDelay = maxDelay;
  }

  public void setTryAlsoNoFreezeTP(StatusYesNo tryAlsoNoFreezeTP) {
    this.tryAlsoNoFreezeTP = tryAlsoNoFreezeTP;
  }

  public StdRouteId getStdRouteId() {
    return stdRouteId;
  }

  public void setStdRouteId(StdRouteId stdRouteId) {
    this.stdRouteId = stdRouteId;
  }
}
