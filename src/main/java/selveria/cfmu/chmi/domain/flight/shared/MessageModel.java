package selveria.cfmu.chmi.domain.flight.shared;

import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswer;

import java.util.ArrayList;

/**
 * A message handed to a message sender window: the message, and whether the sender opens on the
 * text as edited in the editor (transmit) or on the message as it is output.
 */
public class MessageModel {

    private final boolean openWithEditorText;
    private final MessageDetail messageDetail;

    /**
     * Private: instances come only from createMessageFromDetail.
     */
    private MessageModel(boolean openWithEditorText, MessageDetail messageDetail) {
        this.openWithEditorText = openWithEditorText;
        this.messageDetail = messageDetail;
    }

    /**
     * @param processingAnswers the answers already given to the server's processing questions; the
     *        sender window does not use them
     */
    public static MessageModel createMessageFromDetail(boolean openWithEditorText, MessageDetail messageDetail,
            ArrayList<ProcessingAnswer> processingAnswers) {
        // processingAnswers is not kept, so null does no harm here.
        return new MessageModel(openWithEditorText, messageDetail);
    }

    public boolean isOpenWithEditorText() {
        return openWithEditorText;
    }

    public MessageDetail getMessageDetail() {
        return messageDetail;
    }
}
