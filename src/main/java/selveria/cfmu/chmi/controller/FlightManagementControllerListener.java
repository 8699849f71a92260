package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.domain.flight.shared.FlightPlanEditionMode;
import selveria.cfmu.chmi.domain.flight.shared.MessageModel;
import selveria.cfmu.chmi.util.DisposalListener;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;

import java.util.EventListener;

/**
 * Callbacks for flight plan events. They report an editor closing, with its mode and its close,
 * save and send flags, and a message being deleted, created or removed from the plan lists. They
 * also report a message handed to a sender along with a disposal listener, and associated messages
 * launched for an IFPL id.
 */
public interface FlightManagementControllerListener extends EventListener {

    void closingFlightPlanEditor(MessageSummary fplState,
				 FlightPlanEditionMode mode,
				 boolean isClose,
				 boolean isSaved,
				 boolean isSent);

    void messageDeleted(MessageSummary flightPlan);

    void messageCreated(MessageDetail flightPlan);

    void messageRemovedFromFplLists(MessageSummary flightPlan);

    void messageSenderLaunched(MessageModel flightPlan, DisposalListener disposalListener);

    void assocMessagesLaunched(String flightPlanIfplId);

}
