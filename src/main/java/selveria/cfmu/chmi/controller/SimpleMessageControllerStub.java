package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.domain.flight.shared.SimpleMessageTypeEnum;

/**
 * Stub of a window whose tasks hand back a text to show in a message window of its own (ignored
 * errors, complete flight plans). Its calls run on the event thread.
 */
public interface SimpleMessageControllerStub extends UIControllerStub {

    /**
     * Opens a read-only window with the text, sized for its type.
     */
    void displayMessage(String title, String text, SimpleMessageTypeEnum type);
}
