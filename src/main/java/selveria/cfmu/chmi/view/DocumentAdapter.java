package selveria.cfmu.chmi.view;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A {@link DocumentListener} that reports every insertion or removal as the whole new text of the
 * document, so a listener only has to implement {@link #textChanged(String)}. Attribute changes
 * leave the text as it is and are not reported.
 */
public abstract class DocumentAdapter implements DocumentListener {

    /**
     * The whole document is read on every insertion or removal, so the cost of each keystroke
     * grows with the length of the text.
     */
    public void insertUpdate(final DocumentEvent e) {
        textChanged(getText(e.getDocument()));
    }

    public void removeUpdate(final DocumentEvent e) {
        textChanged(getText(e.getDocument()));
    }

    public void changedUpdate(final DocumentEvent e) {
    }

    /**
     * @param newText the whole text of the document after the change
     */
    protected abstract void textChanged(String newText);

    private static String getText(final Document document) {
        try {
            // The text is read when the event arrives, so the listener sees the document after the
            // change.
            return document.getText(0, document.getLength());
        } catch (final BadLocationException e) {
            // 0 and the length are always inside the document.
            throw new IllegalStateException(e);
        }
    }
}
