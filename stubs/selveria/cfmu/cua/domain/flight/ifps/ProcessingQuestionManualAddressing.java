// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

import java.util.List;

/** Question for the addresses of a message; carries the addresses already known. */
public class ProcessingQuestionManualAddressing extends ProcessingQuestion {

  private List<String> question;

  public ProcessingQuestionManualAddressing() {
    super(ProcessingQuestionDiscriminator._flight_ifps_ProcessingQuestionManualAddressing);
  }

  public List<String> getQuestion() {
    return question;
  }

  public void setQuestion(List<String> question) {
    this.question = question;
  }
}
