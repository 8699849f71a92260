/*
 * Subclasses supply the number of degree digits, the largest number of degrees allowed and the two
 * hemisphere letters. Formatting rounds the absolute angle to whole seconds and splits them into
 * fixed-width degrees, minutes and seconds, then adds the letter for the sign. Parsing reads the
 * same fixed-width digits and the letter, then returns signed decimal degrees.
 */
package selveria.cfmu.chmi.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * An angle in decimal degrees (a Number) written as degrees, minutes and seconds followed by the
 * hemisphere letter, rounded to the second; a negative angle takes the second letter.
 */
abstract class CfmuAngleFormat extends Format {
  private static final long serialVersionUID = 1L;

  private final int degreeDigits;
  private final int maxDegrees;
  private final char positive;
  private final char negative;

  CfmuAngleFormat(int degreeDigits, int maxDegrees, char positive, char negative) {
    this.degreeDigits = degreeDigits;
    this.maxDegrees = maxDegrees;
    this.positive = positive;
    this.negative = negative;
  }

  /**
   * @throws IllegalArgumentException when obj is not a Number (null included) or is out of range
   */
  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    if (!(obj instanceof Number)) {
      throw new IllegalArgumentException("Not an angle: " + obj);
    }
    double degrees = ((Number) obj).doubleValue();
    // The angle is rounded once, to whole seconds, before it is split, so a carry reaches the
    // minutes and degrees: a latitude of 50.99999 is 183600 seconds and is written "510000N", not
    // 50 degrees, 59 minutes and 60 seconds.
    long seconds = Math.round(Math.abs(degrees) * 3600);
    if (seconds > maxDegrees * 3600L) {
      throw new IllegalArgumentException("Angle out of range: " + obj);
    }
    String text = String.format("%0" + degreeDigits + "d%02d%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    // A negative angle that rounds to zero seconds takes the positive letter, so a latitude of
    // -0.0001 (0.36 seconds) is written "000000N".
    return toAppendTo.append(text).append(degrees < 0 && seconds > 0 ? negative : positive);
  }

  @Override
  public Double parseObject(String source, ParsePosition pos) {
    int start = pos.getIndex();
    // The digits are the degree digits plus two each for minutes and seconds, 6 for a latitude and
    // 7 for a longitude; the hemisphere letter is expected at end and is accepted in any case.
    int end = start + degreeDigits + 4;
    for (int i = start; i < end; i++) {
      if (i >= source.length() || source.charAt(i) < '0' || source.charAt(i) > '9') {
        pos.setErrorIndex(i);
        return null;
      }
    }
    int degrees = Integer.parseInt(source.substring(start, start + degreeDigits));
    int minutes = Integer.parseInt(source.substring(start + degreeDigits, start + degreeDigits + 2));
    int seconds = Integer.parseInt(source.substring(start + degreeDigits + 2, end));
    char hemisphere = end < source.length() ? Character.toUpperCase(source.charAt(end)) : 0;
    if (minutes >= 60 || seconds >= 60 || degrees * 3600 + minutes * 60 + seconds > maxDegrees * 3600
        || (hemisphere != positive && hemisphere != negative)) {
      // A wrong or missing letter puts the error index on the letter; a minute or second of 60 or
      // more, or an angle beyond the maximum, puts it on the first digit. For example, the
      // latitude "910000N" fails at its start, while "900000N" is accepted.
      pos.setErrorIndex(hemisphere != positive && hemisphere != negative ? end : start);
      return null;
    }
    pos.setIndex(end + 1);
    double value = degrees + minutes / 60.0 + seconds / 3600.0;
    return hemisphere == negative ? -value : value;
  }
}
