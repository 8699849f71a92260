// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/**
 * An error flag (IFP indicator) set on a message by the user: IFPS files the flight plan with the
 * indicator in IFP/ of field 18, telling that an error of that kind was left in it. One flag for
 * each kind of error the IFPS stand-in's checks report.
 */
public enum MessageErrorFlag {
  /** route error */
  ERROUTE,
  /** route restriction (RAD, restricted airspace) not met */
  ERROUTRAD,
  /** requested level not valid on the route */
  ERRLEVEL,
  /** aircraft type error */
  ERRTYPE,
  /** equipment error */
  ERREQP
}
