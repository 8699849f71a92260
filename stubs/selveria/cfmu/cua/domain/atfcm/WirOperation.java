// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * What-if reroute operation: A (apply), C (validate or generate).
 */
public enum WirOperation {
  A, C
}
