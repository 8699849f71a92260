// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Filing rule of a reroute: F (file), O (book), N.
 */
public enum FilingRule {
  F, N, O
}
