// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.shared): the default aircraft category to use in profile calculation when the aircraft type is unknown.
package selveria.cfmu.cua.domain.flight.shared;

public enum DefaultAircraftTypeChoice {
  NOTDEFINED,
  NONE,
  SEEE,
  MEEE,
  TPPP,
  TJJJD
}
