// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Category of an IFPS error.
 */
public enum IFPSErrorClass {
  ADDR, ASSI, ASSO, EFPM, GEN, LOAD, PROF, RER, ROUT, SYNT, WARN
}
