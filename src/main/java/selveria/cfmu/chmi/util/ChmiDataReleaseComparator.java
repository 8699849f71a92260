/*
 * Defines a sort order for data releases. Releases are compared by kind, then newest AIRAC cycle
 * first, then release status in workflow order, then highest release sequence number first, then
 * prevalidation sequence, with the data release id as the final tie-breaker.
 */
package selveria.cfmu.chmi.util;

import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.cua.domain.env.DataReleaseType;

import java.util.Comparator;

public class ChmiDataReleaseComparator implements Comparator<ChmiDataRelease> {
  @Override
  public int compare(ChmiDataRelease o1, ChmiDataRelease o2) {
    int status;
    int cycle;
    int type;
    int cycleNumber;
    int prevSeq;
    if (o1 == o2)
      return 0;
    if ((status = o1.getKind().compareTo(o2.getKind())) != 0)
      return status;
    // The difference is negated so higher cycle numbers sort first. For example, cycles 12 and 11
    // give a difference of 1, which is returned as -1 and puts cycle 12 ahead.
    if ((cycle = o1.getMdr().getReleaseId().getAiracCycleNumber()
        - o2.getMdr().getReleaseId().getAiracCycleNumber()) != 0)
      return -cycle;
    if ((type = getDRTypeOrder(o1.getMdr().getReleaseStatus())
        - getDRTypeOrder(o2.getMdr().getReleaseStatus())) != 0)
      return type;
    if ((cycleNumber = o1.getMdr().getReleaseId().getReleaseSequenceNumber()
        - o2.getMdr().getReleaseId().getReleaseSequenceNumber()) != 0)
      return -cycleNumber;
    if ((prevSeq = getPrvSeq(o1) - getPrvSeq(o2)) != 0)
      return prevSeq;
    return o1.getMdr().getDrId().compareTo(o2.getMdr().getDrId());
  }

  /**
   * Ranks statuses from PREPARATION (0) to ARCHIVED (5); any other status ranks 6 and sorts after
   * them.
   */
  private static int getDRTypeOrder(DataReleaseType type) {
    switch (type) {
      case PREPARATION:
        return 0;
      case VALIDATION:
        return 1;
      case CFMU_VALIDATION:
        return 2;
      case PREOPS:
        return 3;
      case OPS:
        return 4;
      case ARCHIVED:
        return 5;
      default:
        return 6;
    }
  }

  /**
   * Releases without prevalidation data get -1, so they sort before any release with a
   * non-negative sequence number.
   */
  private static int getPrvSeq(ChmiDataRelease dr) {
    if (dr.getPrv() != null)
      return dr.getPrv().getPrevalidationSequenceNumber();
    return -1;
  }
}
