/*
 * Round-trip and rejection tests for the preference text formats. Each value is formatted and
 * parsed back with the same format and compared, and each malformed text must raise
 * ParseException. The values cover rectangles, points, fonts, integer arrays, a piling order of
 * ints, and unit references alone and in arrays.
 */
package selveria.cfmu.chmi.preference.format;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.airspace.iem.UnitType;
import selveria.cfmu.chmi.preference.model.TrafficCountPilingOrder;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.Format;
import java.text.ParseException;

import org.junit.jupiter.api.Test;

/**
 * Preference values are stored as text and read back at the next start.
 */
class PreferenceFormatTest {

  /**
   * Formats the value and parses the text with the same format, so an equal result shows that
   * nothing was lost in between.
   */
  private static Object roundTrip(Format format, Object value) throws ParseException {
    return format.parseObject(format.format(value));
  }

  @Test
  void valuesReadBackAsWritten() throws ParseException {
    Rectangle bounds = new Rectangle(10, 20, 800, 600);
    // A rectangle is written as x,y,width,height.
    assertEquals("10,20,800,600", new RectangleFormat().format(bounds));
    assertEquals(bounds, roundTrip(new RectangleFormat(), bounds));
    // Negative coordinates survive the round trip.
    assertEquals(new Point(-5, 7), roundTrip(new PointFormat(), new Point(-5, 7)));
    Font font = new Font("Dialog", Font.BOLD, 12);
    assertEquals(font, roundTrip(new FontFormat(), font));
    // ArrayFormat is given the element format and the element class; the result can be cast to
    // Integer[].
    assertArrayEquals(new Integer[] {3, 1, 2},
        (Integer[]) roundTrip(new ArrayFormat<Integer>(new IntegerFormat(), Integer.class), new Integer[] {3, 1, 2}));
    TrafficCountPilingOrder order = (TrafficCountPilingOrder) roundTrip(new TrafficCountPilingOrderFormat(),
        new TrafficCountPilingOrder(new int[] {2, 0, 1}));
    assertArrayEquals(new int[] {2, 0, 1}, order.getOrder());
  }

  @Test
  void unitReferencesReadBackWithTheirTypes() throws ParseException {
    // Each unit is four comma fields and ends with ';', the last one included. The fields are
    // business id, uid, object type and unit type.
    String units = "EBBU-ACC,U1,AIRSPACE,ACC;EBBR-ARO,U2,AERODROME,ARO;";
    UnitHeader[] read = (UnitHeader[]) new UtRefArrayFormat().parseObject(units);
    // The third field becomes the EnvObjectType and the fourth the UnitType.
    assertEquals(UnitType.ARO, read[1].getUnitType());
    assertEquals(EnvObjectType.AERODROME, EnvObjectHeaderHelper.getType(read[1]));
    // Formatting the parsed array gives back the exact input text.
    assertEquals(units, new UtRefArrayFormat().format(read));
    // UtRefFormat writes the same four fields for one unit, without the trailing ';'.
    assertEquals("EBBU-ACC,U1,AIRSPACE,ACC", new UtRefFormat().format(roundTrip(new UtRefFormat(), read[0])));
  }

  @Test
  void malformedTextIsRefused() {
    // The texts refused are a rectangle with three numbers, a point with a non-numeric x, a font
    // with a style word, and non-numeric elements in the integer array and in the piling order.
    assertThrows(ParseException.class, () -> new RectangleFormat().parseObject("10,20,800"));
    assertThrows(ParseException.class, () -> new PointFormat().parseObject("x,1"));
    assertThrows(ParseException.class, () -> new FontFormat().parseObject("Dialog,bold,12"));
    assertThrows(ParseException.class,
        () -> new ArrayFormat<Integer>(new IntegerFormat(), Integer.class).parseObject("1,a,3"));
    assertThrows(ParseException.class, () -> new TrafficCountPilingOrderFormat().parseObject("1,a"));
  }
}
