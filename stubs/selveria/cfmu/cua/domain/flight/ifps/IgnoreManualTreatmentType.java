// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** One reason and text for ignoring errors by manual treatment. */
public class IgnoreManualTreatmentType {

  private IgnoreReason ignoreReason;
  private String text;

  public IgnoreReason getIgnoreReason() {
    return ignoreReason;
  }

  public void setIgnoreReason(IgnoreReason ignoreReason) {
    this.ignoreReason = ignoreReason;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }
}
