/*
 * Round-trip tests for two ATFCM formats. CdrCategoryFormat reads "CDR2" as category 2, writes it
 * back the same way, and refuses text without a number. ProfileValidityFormat writes a validity's
 * last valid EOBT and reads it back as an equal value.
 */
package selveria.cfmu.chmi.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.CdrCategory;
import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;

import java.text.Format;
import java.text.ParseException;

import org.junit.jupiter.api.Test;

class AtfcmFormatTest {

  @Test
  void cdrCategoriesReadBack() throws ParseException {
    Format format = new CdrCategoryFormat();
    CdrCategory category = (CdrCategory) format.parseObject("CDR2");
    assertEquals(2, category.getCategory());
    assertEquals("CDR2", format.format(category));
    assertThrows(ParseException.class, () -> format.parseObject("CDR"));
  }

  @Test
  void lastValidityReadsBack() throws ParseException {
    Format format = new ProfileValidityFormat();
    ProfileValidityData validity = new ProfileValidityData();
    // One hour before now, in whole minutes: dividing by 60000 drops the seconds and milliseconds
    // before scaling back, so the value has nothing finer than a minute for the text to lose.
    validity.setLastValidEobt(new DateTime((System.currentTimeMillis() / 60000 - 60) * 60000));
    ProfileValidityData read = (ProfileValidityData) format.parseObject(format.format(validity));
    assertEquals(validity.getLastValidEobt(), read.getLastValidEobt());
    // A validity with nothing set formats to the empty string.
    assertEquals("", format.format(new ProfileValidityData()));
    assertThrows(ParseException.class, () -> format.parseObject("14 09:05"));
  }
}
