// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Error management status of an IFPS error.
 */
public enum IFPSFlightErrorManagementStatus {
  AD, AP, AR, FI, HI, IC, MD, NO, RC
}
