// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Which identifier an {@link FplIdentifier} carries. */
public enum IfpsIdKind {
  EfpmId,
  FpdId
}
