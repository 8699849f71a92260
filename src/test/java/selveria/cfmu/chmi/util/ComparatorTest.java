/*
 * Each test sorts a small list with one comparator, through a helper that copies the values first,
 * and checks the order that comes out.
 */
package selveria.cfmu.chmi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import selveria.cfmu.chmi.format.StdRouteIdFormat;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The comparators sort table columns, whose cells may be empty.
 */
class ComparatorTest {

  private static <T> List<T> sorted(Comparator<T> comparator, T... values) {
    List<T> list = new ArrayList<>(Arrays.asList(values));
    list.sort(comparator);
    return list;
  }

  @Test
  void emptyCellsComeFirst() {
    // Null sorts first for integers, strings and booleans; ebbr before LFPG shows that strings are
    // compared without regard to case.
    assertEquals(Arrays.asList(null, 2, 10), sorted(new IntegerComparator(), 10, null, 2));
    assertEquals(Arrays.asList(null, "ebbr", "LFPG"), sorted(new StringComparator(), "LFPG", "ebbr", null));
    assertEquals(Arrays.asList(null, false, true), sorted(new BooleanComparator(), true, null, false));
  }

  @Test
  void valuesSortAsTheyMean() throws ParseException {
    StdRouteIdFormat format = new StdRouteIdFormat();
    // Route ids sort by origin, then destination, then number: a missing number comes first, and
    // numbers compare as numbers, so 2 comes before 10.
    List<StdRouteId> ids = sorted(new StdRouteIdComparator(), (StdRouteId) format.parseObject("EBBR-LFPG-10"),
        (StdRouteId) format.parseObject("EBBR-LFPG-2"), (StdRouteId) format.parseObject("EBBR-LFPG"),
        (StdRouteId) format.parseObject("EBBR-EDDF-5"));
    List<String> texts = new ArrayList<>();
    ids.forEach(id -> texts.add(format.format(id)));
    assertEquals(Arrays.asList("EBBR-EDDF-5", "EBBR-LFPG", "EBBR-LFPG-2", "EBBR-LFPG-10"), texts);

    assertEquals(Arrays.asList(ReroutingRouteType.GR, ReroutingRouteType.UR),
        sorted(new EnumComparator<ReroutingRouteType>(), ReroutingRouteType.UR, ReroutingRouteType.GR));
    // This comparator compares the formatted text, so "10" sorts before "9".
    assertEquals(Arrays.asList(10, 9), sorted(new FormattedTextComparator<Integer>(new java.text.DecimalFormat("0")), 9, 10));
  }
}
