// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Sources and constraints of a what-if reroute request.
 */
public class AOWIRSourceAndConstraints {
  private ReroutingSource source;
  private ReroutingConstraint[] routeConstraints;
  private String[] measuresToAvoid;
  private AvoidReroutingAirspaceKind avoidReroutingMeasureKind;
  private int maxNrGeneratedAlternatives;
  private String horizontalReroutingFrozenPortionADEPUntilPoint;
  private String horizontalReroutingFrozenPortionPointUntilADES;

  public ReroutingSource getSource() {
    return source;
  }

  public void setSource(ReroutingSource source) {
    this.source = source;
  }

  public ReroutingConstraint[] getRouteConstraints() {
    return routeConstraints;
  }

  public void setRouteConstraints(ReroutingConstraint[] routeConstraints) {
    this.routeConstraints = routeConstraints;
  }

  public String[] getMeasuresToAvoid() {
    return measuresToAvoid;
  }

  public void setMeasuresToAvoid(String[] measuresToAvoid) {
    this.measuresToAvoid = measuresToAvoid;
  }

  public void setAvoidReroutingMeasureKind(AvoidReroutingAirspaceKind avoidReroutingMeasureKind) {
    this.avoidReroutingMeasureKind = avoidReroutingMeasureKind;
  }

  public int getMaxNrGeneratedAlternatives() {
    return maxNrGeneratedAlternatives;
  }

  public void setMaxNrGeneratedAlternatives(int maxNrGeneratedAlternatives) {
    this.maxNrGeneratedAlternatives = maxNrGeneratedAlternatives;
  }

  public void setHorizontalReroutingFrozenPortionADEPUntilPoint(String horizontalReroutingFrozenPortionADEPUntilPoint) {
    this.horizontalReroutingFrozenPortionADEPUntilPoint = horizontalReroutingFrozenPortionADEPUntilPoint;
  }

  public void setHorizontalReroutingFrozenPortionPointUntilADES(String horizontalReroutingFrozenPortionPointUntilADES) {
    this.horizontalReroutingFrozenPortionPointUntilADES = horizontalReroutingFrozenPortionPointUntilADES;
  }
}
