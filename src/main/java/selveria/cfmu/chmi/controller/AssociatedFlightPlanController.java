package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.domain.flight.shared.SimpleMessageTypeEnum;

/**
 * The list of flight plans a message may be associated with, as its tasks use it: the texts they
 * fetch (ignored errors, complete flight plans) are shown in a message window.
 */
public interface AssociatedFlightPlanController {

    void displayMessage(String title, String text, SimpleMessageTypeEnum type);
}
