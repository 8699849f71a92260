// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Freeze option of horizontal rerouting: P (freeze with connecting points), C (freeze), N (no freeze).
 */
public enum FreezeTP {
  C, N, P
}
