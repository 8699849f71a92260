// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Type of a flight plan history event. */
public enum EventType {
  Probable
}
