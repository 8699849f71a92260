// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Status of a rerouting proposal.
 */
public enum ReroutingRequestStatus {
  A, F, I, L, O
}
