// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Format of a flight plan message text. */
public enum FlightPlanFormat {
  ADEXPMESSAGE,
  ICAOMESSAGE,
  NONE
}
