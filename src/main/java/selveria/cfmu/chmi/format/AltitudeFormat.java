package selveria.cfmu.chmi.format;

import selveria.cfmu.cua.domain.Altitude;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * A level as a flight level of three digits after "FL": FL350, FL045, FL000 on the ground.
 * Parsing takes "FL" and one to three digits.
 */
public class AltitudeFormat extends Format {
  private static final long serialVersionUID = 1L;

  private final String prefix;

  public AltitudeFormat() {
    this("FL");
  }

  /**
   * @param prefix the text before the three digits
   */
  protected AltitudeFormat(String prefix) {
    this.prefix = prefix;
  }

  /**
   * @throws IllegalArgumentException when obj is not an Altitude (null included)
   */
  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    // The check also rejects null, so format(null) throws rather than appending "null".
    if (!(obj instanceof Altitude)) {
      throw new IllegalArgumentException("Not a level: " + obj);
    }
    // %03d pads to three digits: flight level 45 gives "FL045", 0 gives "FL000".
    return toAppendTo.append(prefix).append(String.format("%03d", ((Altitude) obj).getFlightLevel()));
  }

  @Override
  public Altitude parseObject(String source, ParsePosition pos) {
    int start = pos.getIndex();
    int index = start;
    // The prefix matches in any case, so "fl350" parses as well as "FL350".
    if (source.regionMatches(true, index, prefix, 0, prefix.length())) {
      index += prefix.length();
      int digitsStart = index;
      // At most three digits are read: in "FL3500" parsing stops after "350" and leaves the index
      // at the last 0.
      while (index < source.length() && index - digitsStart < 3 && source.charAt(index) >= '0' && source.charAt(index) <= '9') {
        index++;
      }
      if (index > digitsStart) {
        pos.setIndex(index);
        // Three digits at most, so parseInt cannot overflow here.
        return new Altitude(Integer.parseInt(source.substring(digitsStart, index)));
      }
    }
    // The parse index stays unchanged; the error index is where reading stopped, just after the
    // prefix when no digit follows it.
    pos.setErrorIndex(index);
    return null;
  }
}
