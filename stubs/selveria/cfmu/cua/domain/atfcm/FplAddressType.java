// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Network of a flight plan address.
 */
public enum FplAddressType {
  AFTN, SITA
}
