// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Question whether the message may associate with invalid flight plans. */
public class ProcessingQuestionAssociatesInvalid extends ProcessingQuestion {

  public ProcessingQuestionAssociatesInvalid() {
    super(ProcessingQuestionDiscriminator._flight_ifps_ProcessingQuestionAssociatesInvalid);
  }
}
