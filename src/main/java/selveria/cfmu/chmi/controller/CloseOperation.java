/*
 * Five close variants; their effects are decided by whichever code receives them.
 */
package selveria.cfmu.chmi.controller;

public enum CloseOperation {
    close,
    deleteMessage,
    deleteMessageAndRemoveFromFplLists,
    closeAndSetLastCreated,
    postDelete
}
