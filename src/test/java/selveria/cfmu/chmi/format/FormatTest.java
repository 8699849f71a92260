/*
 * Tests for the text formats of dates, positions, flight levels and standard route ids. Each test
 * parses sample texts, checks the values read, formats them back to the same text and checks that
 * malformed texts raise ParseException. Expected times are UTC epoch milliseconds from utc, so the
 * results do not depend on the JVM's time zone. ExtendedDateFormat is checked for how it completes
 * a day-hour-minute group to a full date near a reference time.
 */
package selveria.cfmu.chmi.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import selveria.cfmu.cua.domain.Altitude;
import selveria.cfmu.cua.domain.Coordinate;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;

import java.text.Format;
import java.text.ParseException;
import java.time.Instant;

import org.junit.jupiter.api.Test;

class FormatTest {

  /**
   * Turns an ISO-8601 instant such as 2024-03-15T10:30:00Z into epoch milliseconds, giving
   * expected values that do not depend on the default time zone.
   */
  private static long utc(String instant) {
    return Instant.parse(instant).toEpochMilli();
  }

  @Test
  void dateTimesAreUtcStrictAndWhole() throws ParseException {
    DateTimeFormat format = new DateTimeFormat("yyyyMMddHHmm");
    // The result equals the UTC instant, so the pattern is read in UTC and not in the local zone.
    DateTime eobt = format.parseDate("202403151030");
    assertEquals(utc("2024-03-15T10:30:00Z"), eobt.getTime());
    assertEquals("202403151030", format.format(eobt));
    // a two-digit-year EOBD must fail, so that the caller retries it with the century added
    assertThrows(ParseException.class, () -> format.parseDate("2403151030"));
    // A trailing extra digit is refused, so the whole text must match the pattern and not only a
    // prefix of it.
    assertThrows(ParseException.class, () -> format.parseDate("2024031510301"));
    // Formatting null throws IllegalArgumentException instead of returning some text.
    assertThrows(IllegalArgumentException.class, () -> format.format(null));
  }

  @Test
  void dayTimeGroupTakesTheMonthNearestToNow() throws ParseException {
    ExtendedDateFormat format = new ExtendedDateFormat(new DateTimeFormat("ddHHmm"));
    DateTime second = new DateTimeFormat("ddHHmm").parseDate("021030");
    // Reference 30 March 12:00: 2 April 10:30 is 2 days 22.5 hours ahead, and 2 March is about 28
    // days back, so the next month wins.
    assertEquals(utc("2024-04-02T10:30:00Z"), format.extend(second, utc("2024-03-30T12:00:00Z")).getTime());
    // Reference 10 March 12:00: 2 March 10:30 is 8 days 1.5 hours back, and 2 April is 22 days
    // 22.5 hours ahead, so the same month is kept.
    assertEquals(utc("2024-03-02T10:30:00Z"), format.extend(second, utc("2024-03-10T12:00:00Z")).getTime());
    // 31 April does not exist: 31 March is the nearest
    DateTime thirtyFirst = new DateTimeFormat("ddHHmm").parseDate("310000");
    // From 15 April 12:00, 31 March 00:00 lies 15 days 12 hours back.
    assertEquals(utc("2024-03-31T00:00:00Z"), format.extend(thirtyFirst, utc("2024-04-15T12:00:00Z")).getTime());

    // Three days ahead of now, in whole minutes. The formatted text keeps only day, hour and
    // minute, so the round trip holds only if parseObject completes it to the month and year of a
    // date close to the current time.
    DateTime soon = new DateTime((System.currentTimeMillis() / 60000 + 3 * 24 * 60) * 60000);
    assertEquals(soon, format.parseObject(format.format(soon)));
  }

  @Test
  void positionsAndLevelsReadBack() throws ParseException {
    Format position = new CoordinateFormat(new CfmuLatitudeFormat(), new CfmuLongitudeFormat());
    // 50.5033 degrees is 50°30.198', which is 30' 11.88" and is written as 12". Likewise 4.5042
    // degrees west is 4° 30' 15.12", written as 15" with three-digit degrees.
    assertEquals("503012N0043015W", position.format(new Coordinate(50.5033, -4.5042)));
    Coordinate read = (Coordinate) position.parseObject("503012N0043015W");
    // The tolerance is one arc second, since the text holds whole seconds only.
    assertEquals(50.5033, read.getLatitude(), 1 / 3600.0);
    assertEquals(-4.5042, read.getLongitude(), 1 / 3600.0);
    // The texts refused are an unknown hemisphere letter, 60 minutes, latitude 91 degrees, and a
    // latitude with no longitude after it.
    assertThrows(ParseException.class, () -> position.parseObject("503012X0043015E"));
    assertThrows(ParseException.class, () -> position.parseObject("506012N0043015E"));
    assertThrows(ParseException.class, () -> position.parseObject("910000N0043015E"));
    assertThrows(ParseException.class, () -> position.parseObject("503012N"));

    // AltitudeFormat writes the level as three digits after "FL", and ProfileAltitudeFormat writes
    // the bare number. AltitudeFormat also refuses a text without the prefix.
    assertEquals("FL045", new AltitudeFormat().format(new Altitude(45)));
    assertEquals("350", new ProfileAltitudeFormat().format(new Altitude(350)));
    assertEquals(45, ((Altitude) new AltitudeFormat().parseObject("FL045")).getFlightLevel());
    assertEquals(350, ((Altitude) new ProfileAltitudeFormat().parseObject("350")).getFlightLevel());
    assertThrows(ParseException.class, () -> new AltitudeFormat().parseObject("350"));

    // With mask "###", level 45 comes out as "045", and a letter where a digit is expected is
    // refused.
    ChmiMaskFormatter mask = new ChmiMaskFormatter("###", new ProfileAltitudeFormat());
    assertEquals("045", mask.valueToString(new Altitude(45)));
    assertEquals(350, ((Altitude) mask.stringToValue("350")).getFlightLevel());
    assertThrows(ParseException.class, () -> mask.stringToValue("3a0"));
  }

  @Test
  void routeIdsReadBack() throws ParseException {
    Format format = new StdRouteIdFormat();
    // Three dash-separated parts: the middle one is read as the destination and the last as the
    // sequence number.
    StdRouteId id = (StdRouteId) format.parseObject("EBBR-LFPG-3");
    assertEquals("LFPG", id.getStandardRouteId().getTo());
    assertEquals(3, id.getStandardRouteId().getSeqNr());
    assertEquals("EBBR-LFPG-3", format.format(id));
    // A text with no dash still parses. Its sequence number is left unset, and it formats back
    // unchanged.
    StdRouteId fromOnly = (StdRouteId) format.parseObject("INFO1");
    assertEquals(true, fromOnly.getStandardRouteId().isSeqNrNull());
    assertEquals("INFO1", format.format(fromOnly));
    // The texts refused are a non-numeric sequence number and an empty middle part.
    assertThrows(ParseException.class, () -> format.parseObject("EBBR-LFPG-x"));
    assertThrows(ParseException.class, () -> format.parseObject("EBBR--3"));
  }
}
