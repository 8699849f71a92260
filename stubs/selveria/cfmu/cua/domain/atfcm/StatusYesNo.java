// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Yes/no flag.
 */
public enum StatusYesNo {
  N, Y
}
