// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * The flight a reroute is asked for.
 */
public class AoRerouteReferenceFlight {
  private FlightId flightIdentifier;
  private String referenceFlightPlanOrF15;
  private IFPSError[] referenceFlightPlanIFPSErrors;

  public FlightId getFlightIdentifier() {
    return flightIdentifier;
  }

  public void setFlightIdentifier(FlightId flightIdentifier) {
    this.flightIdentifier = flightIdentifier;
  }

  public String getReferenceFlightPlanOrF15() {
    return referenceFlightPlanOrF15;
  }

  public void setReferenceFlightPlanOrF15(String referenceFlightPlanOrF15) {
    this.referenceFlightPlanOrF15 = referenceFlightPlanOrF15;
  }

  public IFPSError[] getReferenceFlightPlanIFPSErrors() {
    return referenceFlightPlanIFPSErrors;
  }

  public void setReferenceFlightPlanIFPSErrors(IFPSError[] referenceFlightPlanIFPSErrors) {
    this.referenceFlightPlanIFPSErrors = referenceFlightPlanIFPSErrors;
  }
}
