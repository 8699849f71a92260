package selveria.cfmu.chmi.util;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/**
 * The NM cycles: AIRAC cycles of 28 days, numbered from 1 for the cycle that starts at
 * FIRST_AIRAC_START (17 January 1985, 00:00 UTC). NM cycle 510 is AIRAC 2401, which starts on
 * 25 January 2024. Cycle 680, the last one, ends at LAST_AIRAC_END (5 March 2037).
 */
public final class AiracHelper {
  private static final long CYCLE_MILLIS = 28 * TimeUtil.DAY_IN_MILLISECONDS;
  private static final int LAST_CYCLE = 680;

  public static final DateTime FIRST_AIRAC_START = DateHelper.createDateTime(
      LocalDate.of(1985, 1, 17).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
  public static final DateTime LAST_AIRAC_END =
      DateHelper.createDateTime(FIRST_AIRAC_START.getTime() + LAST_CYCLE * CYCLE_MILLIS);

  private AiracHelper() {
  }

  /**
   * The number of the NM cycle in force at the given time (milliseconds since 1970); 0 or less
   * before the first cycle.
   */
  public static int getAiracNumber(long time) {
    // floorDiv rounds towards minus infinity. One millisecond before FIRST_AIRAC_START therefore
    // gives 0 rather than 1, and exactly FIRST_AIRAC_START gives 1.
    return (int) Math.floorDiv(time - FIRST_AIRAC_START.getTime(), CYCLE_MILLIS) + 1;
  }

  /**
   * The start dates of the cycles that start from 'from' (included) to 'to' (excluded), in order;
   * from FIRST_AIRAC_START to LAST_AIRAC_END that is one date per NM cycle, cycle n at index n - 1.
   */
  public static List<DateTime> getAiracs(DateTime from, DateTime to) {
    // This is the start of the cycle in force at 'from'. It moves one cycle on when 'from' falls
    // inside that cycle, so only starts at or after 'from' are listed.
    long start = FIRST_AIRAC_START.getTime() + (getAiracNumber(from.getTime()) - 1) * CYCLE_MILLIS;
    if (start < from.getTime()) {
      start += CYCLE_MILLIS;
    }
    List<DateTime> starts = new ArrayList<DateTime>();
    // The list is empty when 'to' is not after the first start found.
    for (; start < to.getTime(); start += CYCLE_MILLIS) {
      starts.add(DateHelper.createDateTime(start));
    }
    return starts;
  }
}
