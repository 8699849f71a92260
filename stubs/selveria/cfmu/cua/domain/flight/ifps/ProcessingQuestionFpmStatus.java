// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Question about a message whose flight plan is invalid, rejected or deleted. */
public class ProcessingQuestionFpmStatus extends ProcessingQuestion {

  private boolean rejected;
  private boolean deleted;

  public ProcessingQuestionFpmStatus() {
    super(ProcessingQuestionDiscriminator._flight_ifps_ProcessingQuestionFpmStatus);
  }

  public boolean getRejected() {
    return rejected;
  }

  public boolean getDeleted() {
    return deleted;
  }
}
