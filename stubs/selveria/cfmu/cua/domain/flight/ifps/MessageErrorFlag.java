// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/**
 * An error flag (IFP indicator) set on a message by the user. The client names no flag, so none
 * is defined here.
 */
public enum MessageErrorFlag {
}
