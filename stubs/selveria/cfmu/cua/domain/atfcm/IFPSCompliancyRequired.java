// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * IFPS compliancy asked of proposed routes.
 */
public enum IFPSCompliancyRequired {
  E, N, Y
}
