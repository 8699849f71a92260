/*
 * Formats a Coordinate by writing its latitude and then its longitude, with the two given formats,
 * into the same buffer. Parses by running the latitude format and then the longitude format from
 * where the latitude stopped.
 */
package selveria.cfmu.chmi.format;

import selveria.cfmu.cua.domain.Coordinate;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * A position as its latitude text followed by its longitude text, "503012N0043015E" with the
 * CFMU formats.
 */
public class CoordinateFormat extends Format {
  private static final long serialVersionUID = 1L;

  private final Format latitudeFormat;
  private final Format longitudeFormat;

  public CoordinateFormat(Format latitudeFormat, Format longitudeFormat) {
    this.latitudeFormat = latitudeFormat;
    this.longitudeFormat = longitudeFormat;
  }

  /**
   * @throws IllegalArgumentException when obj is not a Coordinate (null included)
   */
  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    if (!(obj instanceof Coordinate)) {
      throw new IllegalArgumentException("Not a position: " + obj);
    }
    Coordinate coordinate = (Coordinate) obj;
    latitudeFormat.format(coordinate.getLatitude(), toAppendTo, pos);
    return longitudeFormat.format(coordinate.getLongitude(), toAppendTo, pos);
  }

  @Override
  public Coordinate parseObject(String source, ParsePosition pos) {
    int start = pos.getIndex();
    Object latitude = latitudeFormat.parseObject(source, pos);
    Object longitude = latitude == null ? null : longitudeFormat.parseObject(source, pos);
    // When either part fails, the index goes back to where parsing began, so a valid latitude
    // followed by a bad longitude consumes nothing; the error index stays as the failing format
    // left it.
    if (longitude == null) {
      pos.setIndex(start);
      return null;
    }
    return new Coordinate(((Number) latitude).doubleValue(), ((Number) longitude).doubleValue());
  }
}
