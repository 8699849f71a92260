// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Whether the measures to avoid are horizontal (H) or vertical (V).
 */
public enum AvoidReroutingAirspaceKind {
  H, V
}
