// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Kind of an originator or recipient address. */
public enum AddressType {
  AFTN,
  ANU,
  NONE,
  SITA
}
