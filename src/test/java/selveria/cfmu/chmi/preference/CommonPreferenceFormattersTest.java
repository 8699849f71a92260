/*
 * Checks the formats that CommonPreferenceFormatters maps to value classes. Each is looked up by
 * class with get, and values are written, parsed back and compared. The values cover window
 * placement, times of day alone and in arrays, unit headers and dates. The tests also pin how each
 * format treats text of the wrong shape: BoundsAndStates throws ParseException, while TimeOfDay
 * and UnitHeader return null.
 */
package selveria.cfmu.chmi.preference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ciam.TimeOfDay;
import selveria.cfmu.cua.domain.DateTime;

import java.awt.Point;
import java.awt.Rectangle;
import java.text.Format;
import java.text.ParseException;

import org.junit.jupiter.api.Test;

/**
 * The formats the preference service finds for each value class.
 */
class CommonPreferenceFormattersTest {
  /**
   * One map of formats shared by the tests; get(type) returns the Format registered for that value
   * class.
   */
  private final CommonPreferenceFormatters formatters = new CommonPreferenceFormatters();

  /**
   * Writes the value with its class's format and parses the text back, so comparing with the input
   * shows whether anything was lost.
   */
  private Object roundTrip(Class<?> type, Object value) throws ParseException {
    Format format = formatters.get(type);
    return format.parseObject(format.format(value));
  }

  private static TimeOfDay time(int hour, int minute) {
    TimeOfDay time = new TimeOfDay();
    time.setHour(hour);
    time.setMinute(minute);
    return time;
  }

  @Test
  void windowPlacementReadsBack() throws ParseException {
    BoundsAndStates placement = new BoundsAndStates();
    placement.setBounds(new Rectangle(0, 0, 800, 600));
    placement.setIconificationPosition(new Point(5, 700));
    placement.setValidationStateMinWidth(300);
    placement.setValidationStateMinHeight(200);
    placement.setStateMaximization(true);
    // Three ';'-separated parts: the bounds as x,y,width,height, then the iconification point,
    // then min width, min height and three flags. The only true flag is the maximization set
    // above, and it is the second one.
    assertEquals("0,0,800,600;5,700;300,200,false,true,false", formatters.get(BoundsAndStates.class).format(placement));

    BoundsAndStates read = (BoundsAndStates) roundTrip(BoundsAndStates.class, placement);
    assertEquals(placement.getBounds(), read.getBounds());
    assertEquals(placement.getIconificationPosition(), read.getIconificationPosition());
    assertEquals(300, read.getValidationStateMinWidth());
    assertEquals(200, read.getValidationStateMinHeight());
    assertEquals(true, read.isStateMaximization());
    assertEquals(false, read.isStateExternalization() || read.isStateIconification());
    // Leaving out the third part throws ParseException.
    assertThrows(ParseException.class, () -> formatters.get(BoundsAndStates.class).parseObject("0,0,800,600;5,700"));
  }

  @Test
  void timesOfDayReadBack() throws ParseException {
    TimeOfDay read = (TimeOfDay) roundTrip(TimeOfDay.class, time(9, 5));
    assertEquals(9, read.getHour());
    assertEquals(5, read.getMinute());

    // Each time is written as two-digit hour and minute followed by a comma, the last one
    // included, so 9:05 becomes "09:05,".
    assertEquals("09:05,13:30,", formatters.get(TimeOfDay[].class).format(new TimeOfDay[] {time(9, 5), time(13, 30)}));
    TimeOfDay[] times = (TimeOfDay[]) roundTrip(TimeOfDay[].class, new TimeOfDay[] {time(9, 5), time(13, 30)});
    assertEquals(2, times.length);
    assertEquals(13, times[1].getHour());
    assertEquals(30, times[1].getMinute());
    // A text with the wrong number of parts reads as no value.
    assertNull(formatters.get(TimeOfDay.class).parseObject("9h05"));
  }

  @Test
  void unitReferenceReadsItsFields() throws ParseException {
    // A type written as "null" is read as unset.
    UnitHeader unit = (UnitHeader) formatters.get(UnitHeader.class).parseObject("ACC1,U42,null,null");
    // Of the four comma-separated fields, the first becomes the business id and the second the
    // uid.
    assertEquals("ACC1", EnvObjectHeaderHelper.getBusinessId(unit));
    assertEquals("U42", unit.getUid());
    assertNull(unit.getUnitType());
    // Two fields instead of four give null, not an exception.
    assertNull(formatters.get(UnitHeader.class).parseObject("ACC1,U42"));
  }

  @Test
  void datesAreStoredInUtcMinutes() throws ParseException {
    // 1230768000000 ms is 2009-01-01T00:00Z, and 90 more minutes is 01:30 UTC. The text is written
    // as yyyy/MM/dd HH:mm.
    DateTime date = new DateTime(1230768000000L + 90 * 60000L);
    assertEquals("2009/01/01 01:30", formatters.get(DateTime.class).format(date));
    // The value is a whole minute, so the minute-level text can hold all of it.
    assertEquals(date, roundTrip(DateTime.class, date));
  }
}
