// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Answer to a {@link ProcessingQuestionIfpuRole}. */
public class ProcessingAnswerIfpuRole extends ProcessingAnswer {

  private boolean answer;

  public void setAnswer(boolean answer) {
    this.answer = answer;
  }
}
