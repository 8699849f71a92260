package selveria.cfmu.chmi.util;

import selveria.cfmu.chmi.format.TextTypes;

import java.text.Normalizer;

/**
 * Turns typed or pasted text into text that the type of the receiving component accepts.
 */
public final class TextConverter {
  private TextConverter() {
  }

  /**
   * For a type without special characters, accented letters become their plain letter ("é" gives
   * "e"), the letters with no plain form are spelt out ("Æ" gives "AE", so the text may get longer),
   * and any other character outside ASCII is dropped. For a type without plus sign, '+' is dropped.
   * Other types leave the text as it is.
   */
  public static String convert(String text, int type) {
    if (text == null) {
      // Null passes through unchanged.
      return null;
    }
    boolean noSpecial = TextTypes.isNoSpecialCharacters(type);
    boolean noPlus = TextTypes.isNoPlusSign(type);
    StringBuilder result = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // '+' is dropped before any other check, even when the type also forbids special characters.
      if (noPlus && c == '+') {
        continue;
      }
      // ASCII characters (up to 127) are kept as they are; only characters above that are
      // converted.
      if (noSpecial && c > 127) {
        result.append(toPlain(c));
      }
      else {
        result.append(c);
      }
    }
    return result.toString();
  }

  /**
   * Gives the ASCII form of one character, or "" when it has none, as for a Greek letter.
   */
  private static String toPlain(char c) {
    switch (c) {
      // These letters do not decompose into a plain letter plus an accent, so NFD alone would drop
      // them.
      case 'Æ':
        return "AE";
      case 'æ':
        return "ae";
      case 'Œ':
        return "OE";
      case 'œ':
        return "oe";
      case 'ß':
        return "ss";
      case 'Ø':
        return "O";
      case 'ø':
        return "o";
      case 'Ł':
        return "L";
      case 'ł':
        return "l";
      case 'Đ':
        return "D";
      case 'đ':
        return "d";
      default:
        // The decomposed form puts the accents after the plain letter; they and anything else
        // outside ASCII are left out.
        String decomposed = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < decomposed.length(); i++) {
          if (decomposed.charAt(i) <= 127) {
            plain.append(decomposed.charAt(i));
          }
        }
        return plain.toString();
    }
  }
}
