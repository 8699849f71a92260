package selveria.cfmu.chmi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.chmi.view.StdTextField;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.Test;

class UtilTest {

  @Test
  void fieldTypesShapeWhatIsTyped() throws BadLocationException {
    // type 10: upper case without special characters, as for aerodromes and flight plan text
    StdTextField aerodrome = new StdTextField(20, 10);
    // Lower case is raised, ü loses its mark and Æ becomes AE.
    aerodrome.getDocument().insertString(0, "zürich-Æ+1", null);
    assertEquals("ZURICH-AE+1", aerodrome.getText());
    // type 0: digits only
    StdTextField number = new StdTextField(4, 0, false);
    // An insert holding a non-digit is refused whole, so only the second insert reaches the field.
    number.getDocument().insertString(0, "12a", null);
    number.getDocument().insertString(0, "12", null);
    assertEquals("12", number.getText());

    // Conversion type 16 drops the plus sign; type 2 keeps it.
    assertEquals("ab", TextConverter.convert("a+b", 16));
    assertEquals("a+b", TextConverter.convert("a+b", 2));
  }

  @Test
  void containmentLooksAtTheParents() {
    JTable table = new JTable();
    JTextField editor = new JTextField();
    JPanel panel = new JPanel();
    panel.add(editor);
    table.add(panel);
    assertTrue(SwingUtils.isContainedInComponent(editor, "javax.swing.JTable"));
    // The component itself does not count, only its parents; null gives false.
    assertFalse(SwingUtils.isContainedInComponent(table, "javax.swing.JTable"));
    assertFalse(SwingUtils.isContainedInComponent(null, "javax.swing.JTable"));
  }
}
