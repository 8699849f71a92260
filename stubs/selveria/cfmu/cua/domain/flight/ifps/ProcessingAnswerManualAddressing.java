// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Answer to a {@link ProcessingQuestionManualAddressing}: the chosen addresses. */
public class ProcessingAnswerManualAddressing extends ProcessingAnswer {

  private String[] answer;

  public String[] getAnswer() {
    return answer;
  }

  public void setAnswer(String[] answer) {
    this.answer = answer;
  }
}
