// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Constraint to avoid a point or an airspace.
 */
public class AvoidReroutingConstraint extends AvoidViaReroutingConstraint {
}
