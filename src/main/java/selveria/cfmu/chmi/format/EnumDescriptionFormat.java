package selveria.cfmu.chmi.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Shows an enum constant by its description: its toString(), which an enum overrides to describe
 * its constants (by default the name). One instance serves every enum, so a text names no enum
 * type and cannot be parsed back: parsing always fails.
 */
public final class EnumDescriptionFormat extends Format {
  private static final long serialVersionUID = 1L;

  /**
   * The format holds no state, so one instance is shared by all callers.
   */
  private static final EnumDescriptionFormat INSTANCE = new EnumDescriptionFormat();

  private EnumDescriptionFormat() {
  }

  public static Format getInstance() {
    return INSTANCE;
  }

  /**
   * @throws IllegalArgumentException when obj is not an enum constant (null included)
   */
  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    if (!(obj instanceof Enum)) {
      throw new IllegalArgumentException("Not an enum constant: " + obj);
    }
    return toAppendTo.append(obj.toString());
  }

  @Override
  public Object parseObject(String source, ParsePosition pos) {
    // The index stays put and the error index is set, so Format.parseObject(String) throws
    // ParseException for every text.
    pos.setErrorIndex(pos.getIndex());
    return null;
  }
}
