// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.shared): how an error found in a flight message is managed.
package selveria.cfmu.cua.domain.flight.shared;

public enum FlightErrorManagementStatus {
  EmsNone,
  AutoReject,
  ManualReject,
  AutoIgnore,
  ManualIgnore,
  ForceInvalid,
  Highlight,
  AutoDelete,
  AutoReplace,
  ManualDelete
}
