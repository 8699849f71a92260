// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * A constraint to pass via, or avoid, a point or an airspace.
 */
public abstract class AvoidViaReroutingConstraint extends ReroutingConstraint {
  private AvoidOrViaReroutingConstraint constraint;

  public AvoidOrViaReroutingConstraint getConstraint() {
    return constraint;
  }

  public void setConstraint(AvoidOrViaReroutingConstraint constraint) {
    this.constraint = constraint;
  }
}
