package selveria.cfmu.chmi.domain.flight.shared;

/**
 * What a plain text message window shows: the text of a message, complete flight plans, the
 * errors ignored on a flight plan, or a bulk history.
 */
public enum SimpleMessageTypeEnum {
    MESSAGE_TEXT, COMPLETE_FPL, IGNORED_ERRORS, BULK_HISTORY
}
