// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Answer to a {@link ProcessingQuestionFpmStatus}. */
public class ProcessingAnswerFpmStatus extends ProcessingAnswer {

  private boolean answer;
  private boolean rejected;
  private boolean deleted;

  public void setAnswer(boolean answer) {
    this.answer = answer;
  }

  public boolean getRejected() {
    return rejected;
  }

  public void setRejected(boolean rejected) {
    this.rejected = rejected;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }
}
