// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Answer to a {@link ProcessingQuestionAssociatesMultipleFp}: the IFPL id of the chosen flight plan. */
public class ProcessingAnswerAssociatesMultipleFp extends ProcessingAnswer {

  private String answer;

  public String getAnswer() {
    return answer;
  }

  public void setAnswer(String answer) {
    this.answer = answer;
  }
}
