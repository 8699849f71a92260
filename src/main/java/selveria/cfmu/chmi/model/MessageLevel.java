package selveria.cfmu.chmi.model;

/**
 * Severity of a message shown to the user; QUESTION asks for a choice.
 */
public enum MessageLevel {
    INFO, WARNING, ERROR, QUESTION
}
