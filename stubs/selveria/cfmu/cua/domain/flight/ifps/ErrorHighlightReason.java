// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Why an error is highlighted in the validation results. */
public enum ErrorHighlightReason {
  ELTAirac,
  EOBDTAirac,
  NoHighlight
}
