package selveria.cfmu.chmi.model;

/**
 * Buttons offered with a message: a single OK button, or Yes and No.
 */
public enum PromptOptions {
    OK, YES_NO
}
