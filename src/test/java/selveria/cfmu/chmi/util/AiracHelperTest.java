/*
 * Checks AIRAC numbering against the known start of cycle 2401, which is cycle number 510 counted
 * from FIRST_AIRAC_START, with cycles of 28 days and 0 for any time before the first start. It
 * also checks that listing cycle starts over a span includes only cycles beginning inside it.
 */
package selveria.cfmu.chmi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.cua.domain.DateTime;

import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.Test;

class AiracHelperTest {

  @Test
  void nmCyclesAreTwentyEightDaysFromTheFirst() {
    long airac2401 = Instant.parse("2024-01-25T00:00:00Z").toEpochMilli();
    assertEquals(510, AiracHelper.getAiracNumber(airac2401));
    assertEquals(509, AiracHelper.getAiracNumber(airac2401 - 1));
    // The last millisecond of cycle 510 is its start plus 28 days minus one.
    assertEquals(510, AiracHelper.getAiracNumber(airac2401 + 28L * TimeUtil.DAY_IN_MILLISECONDS - 1));
    assertEquals(0, AiracHelper.getAiracNumber(AiracHelper.FIRST_AIRAC_START.getTime() - 1));

    // the AIRAC cycle panel reads cycle n at index n - 1, up to cycle 680
    List<DateTime> starts = AiracHelper.getAiracs(AiracHelper.FIRST_AIRAC_START, AiracHelper.LAST_AIRAC_END);
    assertEquals(680, starts.size());
    // The full list runs from cycle 1 to cycle 680, so cycle 510 sits at index 509 and is named
    // 2401.
    assertEquals(airac2401, starts.get(509).getTime());
    assertEquals("2401", ChmiDataRelease.getDerivedAiracCycleNumber(starts.get(509)));
    // LAST_AIRAC_END is the end of the 680th cycle, 28 days after its start.
    assertEquals(AiracHelper.LAST_AIRAC_END.getTime(), starts.get(679).getTime() + 28L * TimeUtil.DAY_IN_MILLISECONDS);
  }

  @Test
  void onlyCyclesStartingInTheSpanAreListed() {
    long airac2401 = Instant.parse("2024-01-25T00:00:00Z").toEpochMilli();
    // A span from one millisecond before to one after the start of 2401 lists only that start, so
    // the cycle already running when the span opens is left out.
    List<DateTime> starts = AiracHelper.getAiracs(new DateTime(airac2401 - 1), new DateTime(airac2401 + 1));
    assertEquals(1, starts.size());
    assertEquals(airac2401, starts.get(0).getTime());
  }
}
