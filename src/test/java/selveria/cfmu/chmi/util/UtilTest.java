/*
 * Exercises the view and utility helpers. StdTextField reshapes or rejects typed text by field
 * type and flashes its background on the event thread when input is rejected. Its cut key must
 * still work after its pop-up was shown while the field was disabled. The tests also cover
 * TextConverter types and SwingUtils' check that looks up a component's parents by class name.
 */
package selveria.cfmu.chmi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;

import selveria.cfmu.chmi.view.StdTextField;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.Test;

class UtilTest {

  @Test
  void fieldTypesShapeWhatIsTyped() throws BadLocationException {
    // type 10: upper case without special characters, as for aerodromes and flight plan text
    StdTextField aerodrome = new StdTextField(20, 10);
    // The accent is dropped from ü, Æ becomes "AE", letters are upper-cased, and '-', '+' and '1'
    // are kept.
    aerodrome.getDocument().insertString(0, "zürich-Æ+1", null);
    assertEquals("ZURICH-AE+1", aerodrome.getText());
    // type 0: digits only
    StdTextField number = new StdTextField(4, 0, false);
    number.getDocument().insertString(0, "12a", null);
    number.getDocument().insertString(0, "12", null);
    assertEquals("12", number.getText());

    // Type 16 drops the '+', while type 2 leaves the text as it was.
    assertEquals("ab", TextConverter.convert("a+b", 16));
    assertEquals("a+b", TextConverter.convert("a+b", 2));
  }

  @Test
  void aRejectedInsertFlashesTheFieldOnTheEventThreadAndAColourSetMeanwhileIsShownAfter() throws Exception {
    StdTextField field = new StdTextField(2, 0, false);
    List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
    // Records, for each background change, whether it ran on the event thread; a single false
    // fails the test.
    field.addPropertyChangeListener("background", e -> onEventThread.add(EventQueue.isDispatchThread()));
    // "123" is rejected by this digits-only field, and the rejection starts the flash.
    onEdt(() -> field.setText("123"));
    // The first pause lets the flash begin, and the colour is set while it runs. The longer pause
    // lets the flash finish, after which yellow must remain rather than the colour from before the
    // flash.
    Thread.sleep(100);
    onEdt(() -> field.setBackground(Color.yellow));
    Thread.sleep(700);
    assertEquals(Color.yellow, onEdt(() -> field.getBackground()));
    assertFalse(onEventThread.contains(false), onEventThread.toString());
  }

  @Test
  void cutWorksFromTheKeyboardOnceAFieldIsEnabledAgainAfterItsPopUpShowedItDisabled() throws Exception {
    StdTextField field = new StdTextField(10, 10);
    JFrame frame = onEdt(() -> new JFrame());
    try {
      onEdt(() -> {
        frame.add(field);
        frame.pack();
        frame.setVisible(true);
        field.setText("AB");
        field.setEnabled(false);
        // The last constructor argument marks the press as a pop-up trigger, so the field's
        // listeners show its pop-up menu while it is disabled.
        for (MouseListener listener : field.getMouseListeners()) {
          listener.mousePressed(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, true));
        }
        // Closes the pop-up before the field is enabled again.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        field.setEnabled(true);
        field.selectAll();
        // Ctrl+X is sent straight to the field on the event thread, and the whole selection is
        // expected to be cut.
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_X, KeyEvent.CHAR_UNDEFINED));
      });
      assertEquals("", onEdt(() -> field.getText()));
    } finally {
      // The frame is disposed in `finally` so that a failed assertion leaves no window open.
      onEdt(() -> frame.dispose());
    }
  }

  @Test
  void containmentLooksAtTheParents() {
    JTable table = new JTable();
    JTextField editor = new JTextField();
    JPanel panel = new JPanel();
    panel.add(editor);
    table.add(panel);
    // The editor sits in a panel inside a JTable, so a parent matches the class name.
    assertTrue(SwingUtils.isContainedInComponent(editor, "javax.swing.JTable"));
    // The component itself is not checked, only its parents, so a table alone does not count as
    // inside a table. Null gives false.
    assertFalse(SwingUtils.isContainedInComponent(table, "javax.swing.JTable"));
    assertFalse(SwingUtils.isContainedInComponent(null, "javax.swing.JTable"));
  }
}
