// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Answer to a {@link ProcessingQuestionTreatmentIgnore}. */
public class ProcessingAnswerTreatmentIgnore extends ProcessingAnswer {

  private IgnoreManualTreatmentType[] answer;

  public IgnoreManualTreatmentType[] getAnswer() {
    return answer;
  }

  public void setAnswer(IgnoreManualTreatmentType[] answer) {
    this.answer = answer;
  }
}
