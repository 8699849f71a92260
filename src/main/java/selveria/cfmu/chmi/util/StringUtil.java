package selveria.cfmu.chmi.util;

/**
 * Null-safe string tests: a null string counts as empty and blank.
 */
public final class StringUtil {
  private StringUtil() {
  }

  /**
   * True when both are null, or both are non-null and equal ignoring case.
   */
  public static boolean equalsIgnoreCase(String s1, String s2) {
    // Null equals only null, so a null s2 with a non-null s1 gives false.
    return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
  }

  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  public static boolean isNotEmpty(String s) {
    return !isEmpty(s);
  }

  /**
   * True for null, "" and text made only of whitespace.
   */
  public static boolean isBlank(String s) {
    // trim removes only characters up to U+0020, so other Unicode spaces count as content.
    return s == null || s.trim().length() == 0;
  }

  public static boolean isNotBlank(String s) {
    return !isBlank(s);
  }
}
