// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Question whether the aircraft type ZZZZ stands for a default type. */
public class ProcessingQuestionAircraftType extends ProcessingQuestion {

  public ProcessingQuestionAircraftType() {
    super(ProcessingQuestionDiscriminator._flight_ifps_ProcessingQuestionAircraftType);
  }
}
