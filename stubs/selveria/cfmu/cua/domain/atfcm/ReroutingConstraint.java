// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * A constraint put on the routes a reroute may propose.
 */
public abstract class ReroutingConstraint {
}
