// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Identifier of a flight plan with the kind of identifier it is. */
public class FplIdentifier {

  private String identifier;
  private IfpsIdKind kind;

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public IfpsIdKind getKind() {
    return kind;
  }

  public void setKind(IfpsIdKind kind) {
    this.kind = kind;
  }
}
