// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Reason given for rejecting a message by manual treatment. */
public enum RejectReason {
  RejectOther
}
