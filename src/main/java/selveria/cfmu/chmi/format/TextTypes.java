package selveria.cfmu.chmi.format;

/**
 * Input types of the masked text components (StdTextField, StdTextArea, FlightPlanEditorTextArea).
 * A type is an int made of flags: 0 is numeric (digits only); a text type names its case with
 * ANY_CASE (1), UPPER_CASE (2) or LOWER_CASE (4), and may add NO_SPECIAL_CHARACTERS (8) and
 * NO_PLUS_SIGN (16); NUMERIC_WITH_MINUS (32) allows digits and '-'. For example 10 is upper case
 * without special characters, as used for flight plan text. ANY_CASE is the lowest bit, so a
 * component that finds no case flag adds one with type + 1.
 */
public final class TextTypes {
  /**
   * Zero is no flag bit: numeric is tested by equality, the other types by bit.
   */
  private static final int NUMERIC = 0;
  private static final int ANY_CASE = 1;
  private static final int UPPER_CASE = 2;
  private static final int LOWER_CASE = 4;
  private static final int NO_SPECIAL_CHARACTERS = 8;
  private static final int NO_PLUS_SIGN = 16;
  private static final int NUMERIC_WITH_MINUS = 32;

  private TextTypes() {
  }

  public static boolean isNumeric(int type) {
    // Only a type with no flag at all is numeric; 32 (NUMERIC_WITH_MINUS) is not numeric by this
    // test.
    return type == NUMERIC;
  }

  public static boolean isNumericWithMinus(int type) {
    // A bit test, so this flag also counts when combined with others.
    return (type & NUMERIC_WITH_MINUS) != 0;
  }

  public static boolean isAnyCase(int type) {
    return (type & ANY_CASE) != 0;
  }

  public static boolean isUpperCase(int type) {
    return (type & UPPER_CASE) != 0;
  }

  public static boolean isLowerCase(int type) {
    return (type & LOWER_CASE) != 0;
  }

  public static boolean isNoSpecialCharacters(int type) {
    return (type & NO_SPECIAL_CHARACTERS) != 0;
  }

  public static boolean isNoPlusSign(int type) {
    return (type & NO_PLUS_SIGN) != 0;
  }
}
