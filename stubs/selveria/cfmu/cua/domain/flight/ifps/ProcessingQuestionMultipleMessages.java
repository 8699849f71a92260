// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Question whether an envelope holding several flight plans goes to automatic processing. */
public class ProcessingQuestionMultipleMessages extends ProcessingQuestion {

  private int nbMessages;

  public ProcessingQuestionMultipleMessages() {
    super(ProcessingQuestionDiscriminator._flight_ifps_ProcessingQuestionMultipleMessages);
  }

  public int getNbMessages() {
    return nbMessages;
  }

  public void setNbMessages(int nbMessages) {
    this.nbMessages = nbMessages;
  }
}
