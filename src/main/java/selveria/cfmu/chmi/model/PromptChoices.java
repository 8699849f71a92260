package selveria.cfmu.chmi.model;

/**
 * Answer to a message. OK stands for both the OK and the Yes button, NO for the No button, and
 * CANCEL for a message closed without an answer.
 */
public enum PromptChoices {
    /**
     * OK also answers Yes, so a Yes/No message is tested against OK, NO and CANCEL.
     */
    OK, NO, CANCEL
}
