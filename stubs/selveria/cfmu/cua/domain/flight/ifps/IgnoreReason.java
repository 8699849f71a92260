// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Reason given for ignoring errors by manual treatment. */
public enum IgnoreReason {
  IgnoreOther
}
