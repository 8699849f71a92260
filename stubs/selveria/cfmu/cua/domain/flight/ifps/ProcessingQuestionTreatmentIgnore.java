// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Question for the reasons to ignore the errors of a message. */
public class ProcessingQuestionTreatmentIgnore extends ProcessingQuestion {

  public ProcessingQuestionTreatmentIgnore() {
    super(ProcessingQuestionDiscriminator._flight_ifps_ProcessingQuestionTreatmentIgnore);
  }
}
