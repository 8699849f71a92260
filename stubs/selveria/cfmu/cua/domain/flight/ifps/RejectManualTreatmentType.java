// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** One reason and text for rejecting a message by manual treatment. */
public class RejectManualTreatmentType {

  private RejectReason rejectReason;
  private String text;

  public void setRejectReason(RejectReason rejectReason) {
    this.rejectReason = rejectReason;
  }

  public void setText(String text) {
    this.text = text;
  }
}
