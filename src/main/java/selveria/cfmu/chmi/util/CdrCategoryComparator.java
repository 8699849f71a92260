package selveria.cfmu.chmi.util;

import selveria.cfmu.cua.domain.atfcm.CdrCategory;

/**
 * Best category first: CDR1 before CDR2 before CDR3.
 */
public class CdrCategoryComparator extends NullsFirstComparator<CdrCategory> {
  @Override
  protected int compareValues(CdrCategory o1, CdrCategory o2) {
    // Ascending by category number; equal categories compare as equal.
    return Integer.compare(o1.getCategory(), o2.getCategory());
  }
}
