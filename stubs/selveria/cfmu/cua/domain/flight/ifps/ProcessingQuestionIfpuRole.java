// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Question about a flight plan classified under another IFPU role. */
public class ProcessingQuestionIfpuRole extends ProcessingQuestion {

  private IfpuRole role;

  public ProcessingQuestionIfpuRole() {
    super(ProcessingQuestionDiscriminator._flight_ifps_ProcessingQuestionIfpuRole);
  }

  public IfpuRole getRole() {
    return role;
  }
}
