/*
 * Types an aircraft id into the editable combo box of the id editor and presses Enter. Every typed
 * character makes the listener report the whole id so far in upper case, and Enter then fires the
 * query. Events are gathered in a list and compared in order once the event-thread task has
 * finished.
 */
package selveria.cfmu.chmi.view.arcid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ArcIdEditorWidgetTest {

    @Test
    void typedIdIsUpperCasedAndEnterFiresTheQuery() throws Exception {
        List<String> events = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            ArcIdEditorWidget widget = new ArcIdEditorWidget();
            // The widget is made editable before any text is typed.
            widget.setEditable(true);
            widget.addListener(new ArcIdEditorListener() {
                public void arcIdChanged(String arcId) {
                    events.add(arcId);
                }

                public void queryFired() {
                    events.add("query");
                }
            });
            // The widget's root is a combo box whose editor component is the text field the user
            // types into.
            JTextField field = (JTextField) ((JComboBox<?>) widget.getRoot()).getEditor().getEditorComponent();
            // Inserting one character at a time, as typing does, gives one change per character.
            for (char c : "dlh4".toCharArray()) {
                field.replaceSelection(String.valueOf(c));
            }
            // The Enter press goes straight to the field's key listeners, so they run
            // synchronously inside this task.
            KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
            for (KeyListener listener : field.getKeyListeners()) {
                listener.keyPressed(enter);
            }
        });
        // Typing "dlh4" reports "D", "DL", "DLH", "DLH4", and then the query.
        assertEquals(List.of("D", "DL", "DLH", "DLH4", "query"), events);
    }
}
