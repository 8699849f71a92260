package selveria.cfmu.chmi.format;

import java.text.Format;
import java.text.ParseException;

import javax.swing.text.MaskFormatter;

/**
 * A mask formatter for values that a Format writes as text: the field shows the value's text in
 * the mask, and a text that fits the mask is parsed back with the format.
 */
public class ChmiMaskFormatter extends MaskFormatter {
  private static final long serialVersionUID = 1L;

  private final Format format;

  /**
   * @param mask the mask, as for MaskFormatter ("####" for four digits)
   * @param format turns values into the text typed in the mask and back
   * @throws ParseException when the mask is malformed
   */
  public ChmiMaskFormatter(String mask, Format format) throws ParseException {
    super(mask);
    this.format = format;
    // With String as the value class, the superclass hands back texts as Strings, which the cast
    // in stringToValue relies on.
    setValueClass(String.class);
  }

  public Format getFormat() {
    return format;
  }

  @Override
  public String valueToString(Object value) throws ParseException {
    // Null skips the format, since the formats of this package throw on null.
    return super.valueToString(value == null ? null : format.format(value));
  }

  /**
   * Format.parseObject(String) throws ParseException when the start of the text does not parse;
   * text left after the value is ignored.
   */
  @Override
  public Object stringToValue(String text) throws ParseException {
    // The mask checks the text first and gives it back as a String.
    return format.parseObject((String) super.stringToValue(text));
  }
}
