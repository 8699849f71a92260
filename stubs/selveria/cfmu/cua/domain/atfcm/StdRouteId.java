// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Identifies a proposed route and its type.
 */
public class StdRouteId {
  private StandardRouteId standardRouteId;
  private ReroutingRouteType routeType;

  public StandardRouteId getStandardRouteId() {
    return standardRouteId;
  }

  public void setStandardRouteId(StandardRouteId standardRouteId) {
    this.standardRouteId = standardRouteId;
  }

  public ReroutingRouteType getRouteType() {
    return routeType;
  }

  public void setRouteType(ReroutingRouteType routeType) {
    this.routeType = routeType;
  }
}
