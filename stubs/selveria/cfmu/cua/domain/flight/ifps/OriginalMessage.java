// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** A message as it was received, in short and complete form. */
public class OriginalMessage {

  private String simple;
  private String complete;

  public String getSimple() {
    return simple;
  }

  public void setSimple(String simple) {
    this.simple = simple;
  }

  public String getComplete() {
    return complete;
  }

  public void setComplete(String complete) {
    this.complete = complete;
  }
}
