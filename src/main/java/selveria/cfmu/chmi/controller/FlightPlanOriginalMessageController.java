package selveria.cfmu.chmi.controller;

import selveria.cfmu.cua.domain.flight.ifps.OriginalMessage;

import java.util.List;

/**
 * The original messages window of a flight plan as its tasks use it.
 */
public interface FlightPlanOriginalMessageController {

    /**
     * Lists the messages (short form, complete text); null empties the window.
     */
    void displayOriginalMessages(List<OriginalMessage> originalMessages);
}
