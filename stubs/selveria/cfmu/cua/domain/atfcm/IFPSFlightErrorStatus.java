// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Status of an IFPS error: A (active), I (ignored), L (ignored and logged).
 */
public enum IFPSFlightErrorStatus {
  A, I, L
}
