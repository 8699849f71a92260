// Stand-in for the server's domain library (selveria.cfmu.cua.domain.env): the release status of an ENV data release, in life-cycle order.
package selveria.cfmu.cua.domain.env;

public enum DataReleaseType {
  PREPARATION,
  VALIDATION,
  CFMU_VALIDATION,
  PREOPS,
  OPS,
  ARCHIVED
}
