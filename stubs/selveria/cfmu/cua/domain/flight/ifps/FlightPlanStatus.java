// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Processing status of a flight plan message. */
public enum FlightPlanStatus {
  EFPMINVALID
}
