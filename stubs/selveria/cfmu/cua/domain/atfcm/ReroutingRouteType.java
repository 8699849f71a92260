// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Kind of a proposed route: GR (generated), SR (standard), UR, VR.
 */
public enum ReroutingRouteType {
  GR, SR, UR, VR
}
