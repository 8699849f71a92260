// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Traffic kind of a flight list query.
 */
public enum TrafficKind {
  TD
}
