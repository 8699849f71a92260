// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Role under which a flight plan was classified, asked about by {@link ProcessingQuestionIfpuRole}. */
public enum IfpuRole {
  BACKUP,
  INVALID,
  WRONGIFPU
}
