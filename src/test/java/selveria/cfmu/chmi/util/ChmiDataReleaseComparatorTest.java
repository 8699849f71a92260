/*
 * Builds data releases from id, kind, cycle, status, sequence and an optional prevalidation
 * number, sorts them with ChmiDataReleaseComparator and checks the resulting order by id.
 */
package selveria.cfmu.chmi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.cua.domain.env.DataReleaseId;
import selveria.cfmu.cua.domain.env.DataReleaseKind;
import selveria.cfmu.cua.domain.env.DataReleaseType;
import selveria.cfmu.cua.domain.env.MasterDataRelease;
import selveria.cfmu.cua.domain.env.PrevalidationDataRelease;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ChmiDataReleaseComparatorTest {

  /**
   * A null prevalidation gives a release without a PrevalidationDataRelease.
   */
  private static ChmiDataRelease release(String id, String kind, int cycle, DataReleaseType status, int sequence,
      Integer prevalidation) {
    return new ChmiDataRelease(new DataReleaseKind(kind),
        new MasterDataRelease(id, new DataReleaseId(cycle, sequence), status),
        prevalidation == null ? null : new PrevalidationDataRelease(prevalidation));
  }

  @Test
  void sortsByKindNewestCycleStatusNewestSequence() {
    List<ChmiDataRelease> releases = new ArrayList<>(Arrays.asList(
        release("ops-510-1", "ENV", 510, DataReleaseType.OPS, 1, null),
        release("preops-511-1", "ENV", 511, DataReleaseType.PREOPS, 1, null),
        release("ops-511-1", "ENV", 511, DataReleaseType.OPS, 1, null),
        release("preops-511-2", "ENV", 511, DataReleaseType.PREOPS, 2, null),
        release("prv-511-2-b", "ENV", 511, DataReleaseType.PREOPS, 2, 7),
        release("prv-511-2-a", "ENV", 511, DataReleaseType.PREOPS, 2, 3),
        release("arch-512-1", "ARCHIVE", 512, DataReleaseType.ARCHIVED, 1, null)));
    releases.sort(new ChmiDataReleaseComparator());

    // Trace: the ARCHIVE release comes first; within ENV, cycle 511 precedes 510; in 511, PREOPS
    // precedes OPS; among PREOPS, sequence 2 precedes 1; at sequence 2 the release without
    // prevalidation leads, then prevalidation 3 before 7.
    assertEquals(Arrays.asList("arch-512-1", "preops-511-2", "prv-511-2-a", "prv-511-2-b", "preops-511-1", "ops-511-1",
        "ops-510-1"), releases.stream().map(r -> r.getMdr().getDrId()).collect(Collectors.toList()));
  }

  @Test
  void drIdDecidesTheRest() {
    ChmiDataRelease b = release("b", "ENV", 510, DataReleaseType.OPS, 1, null);
    ChmiDataRelease a = release("a", "ENV", 510, DataReleaseType.OPS, 1, null);
    // With all other fields equal, ids compare as text, so a comes before b, and a release
    // compares equal to itself.
    assertEquals(true, new ChmiDataReleaseComparator().compare(a, b) < 0);
    assertEquals(0, new ChmiDataReleaseComparator().compare(a, a));
  }
}
