/*
 * Document event type used for masked document notifications.
 */
package selveria.cfmu.chmi.view;

import javax.swing.event.DocumentEvent;

public interface IMaskedDocumentEvent extends DocumentEvent {

}
