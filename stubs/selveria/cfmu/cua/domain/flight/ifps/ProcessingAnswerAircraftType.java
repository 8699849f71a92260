// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

import selveria.cfmu.cua.domain.flight.shared.DefaultAircraftTypeChoice;

/** Answer to a {@link ProcessingQuestionAircraftType}. */
public class ProcessingAnswerAircraftType extends ProcessingAnswer {

  private DefaultAircraftTypeChoice answer;

  public DefaultAircraftTypeChoice getAnswer() {
    return answer;
  }

  public void setAnswer(DefaultAircraftTypeChoice answer) {
    this.answer = answer;
  }
}
