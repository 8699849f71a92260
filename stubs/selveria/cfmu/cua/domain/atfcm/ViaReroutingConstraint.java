// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Constraint to pass via a point or an airspace.
 */
public class ViaReroutingConstraint extends AvoidViaReroutingConstraint {
}
