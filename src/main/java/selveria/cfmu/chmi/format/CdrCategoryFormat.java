/*
 * Writes a conditional route category as "CDR" followed by its number, and parses that text back
 * into a new CdrCategory: the prefix is matched in any case and exactly one digit from 1 to 9 must
 * follow.
 */
package selveria.cfmu.chmi.format;

import selveria.cfmu.cua.domain.atfcm.CdrCategory;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * A conditional route category as "CDR" and its number: CDR1, CDR2, CDR3.
 */
public class CdrCategoryFormat extends Format {
  private static final long serialVersionUID = 1L;

  private static final String PREFIX = "CDR";

  /**
   * @throws IllegalArgumentException when obj is not a CdrCategory (null included)
   */
  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    if (!(obj instanceof CdrCategory)) {
      throw new IllegalArgumentException("Not a CDR category: " + obj);
    }
    return toAppendTo.append(PREFIX).append(((CdrCategory) obj).getCategory());
  }

  @Override
  public CdrCategory parseObject(String source, ParsePosition pos) {
    int start = pos.getIndex();
    int end = start + PREFIX.length();
    if (!source.regionMatches(true, start, PREFIX, 0, PREFIX.length())) {
      pos.setErrorIndex(start);
      return null;
    }
    // The single character after the prefix decides: "CDR0", "CDRX" or a text ending at "CDR"
    // fails with the error index on that character, while "CDR12" gives category 1 and leaves the
    // index on the 2.
    if (end >= source.length() || source.charAt(end) < '1' || source.charAt(end) > '9') {
      pos.setErrorIndex(end);
      return null;
    }
    CdrCategory category = new CdrCategory();
    category.setCategory(source.charAt(end) - '0');
    pos.setIndex(end + 1);
    return category;
  }
}
