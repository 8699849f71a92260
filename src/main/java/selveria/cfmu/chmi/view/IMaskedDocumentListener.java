/*
 * Document listener that is also told when a masked insert fails.
 */
package selveria.cfmu.chmi.view;

import javax.swing.event.DocumentListener;

public interface IMaskedDocumentListener extends DocumentListener {
    public void insertFailed(IMaskedDocumentEvent event);
}
