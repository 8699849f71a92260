package selveria.cfmu.chmi.format;

import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * A profile validity as its last valid off-block time, day and time "14-09:05" (UTC), or "" when
 * it has none (a text that does not parse back). The month and year of a parsed time are those
 * that put it nearest to now.
 */
public class ProfileValidityFormat extends Format {
  private static final long serialVersionUID = 1L;

  /**
   * One instance is shared; calls reach its DateTimeFormat, whose methods are synchronized.
   */
  private static final Format TIME_FORMAT = new ExtendedDateFormat(new DateTimeFormat("dd-HH:mm"));

  /**
   * @throws IllegalArgumentException when obj is not a ProfileValidityData (null included)
   */
  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    if (!(obj instanceof ProfileValidityData)) {
      throw new IllegalArgumentException("Not a profile validity: " + obj);
    }
    DateTime lastValidEobt = ((ProfileValidityData) obj).getLastValidEobt();
    // Without a last valid off-block time nothing is written, so formatting does not fail on such
    // a validity.
    return lastValidEobt == null ? toAppendTo : TIME_FORMAT.format(lastValidEobt, toAppendTo, pos);
  }

  @Override
  public ProfileValidityData parseObject(String source, ParsePosition pos) {
    // The pattern has a day but no month, so the month and year are those that put the time
    // nearest to now.
    DateTime lastValidEobt = (DateTime) TIME_FORMAT.parseObject(source, pos);
    if (lastValidEobt == null) {
      return null;
    }
    ProfileValidityData validity = new ProfileValidityData();
    validity.setLastValidEobt(lastValidEobt);
    return validity;
  }
}
