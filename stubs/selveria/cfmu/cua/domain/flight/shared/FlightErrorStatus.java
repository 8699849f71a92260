// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.shared): the status of an error found in a flight message.
package selveria.cfmu.cua.domain.flight.shared;

public enum FlightErrorStatus {
  ACTIVE,
  IGNORED,
  IGNORED_AND_LOGGED
}
