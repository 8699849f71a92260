// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Question whether the message may associate with an existing flight plan. */
public class ProcessingQuestionAssociatesExistingFp extends ProcessingQuestion {

  public ProcessingQuestionAssociatesExistingFp() {
    super(ProcessingQuestionDiscriminator._flight_ifps_ProcessingQuestionAssociatesExistingFp);
  }
}
