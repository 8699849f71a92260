package selveria.cfmu.chmi.controller;

import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.flight.ifps.CheckReply;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;

/**
 * The Flight Management window as the applications and its tasks use it: the {@link FlightManagement}
 * entry points, and the results of the server tasks it launched, each given with the id of the task
 * that produced it.
 */
public interface FlightManagementController extends FlightManagement {

    /**
     * The IFPS reply to a check (or submit, or suspend) of a message.
     */
    void setCheckReply(long taskId, CheckReply checkReply);

    /**
     * The ETFMS reply to a reroute validation, generation or application.
     */
    void setDbrAoReroute(long taskId, DbrAoReroute dbrAoReroute);

    /**
     * The route field (field 15 route) to propose when rejecting.
     */
    void setRouteField(long taskId, String routeField);

    /**
     * The current ICAO text of a stored flight plan.
     */
    void setFpl(long taskId, String fpl);

    /**
     * A stored message read again; null when the server no longer holds it.
     */
    void setMessageDetail(long taskId, MessageDetail messageDetail);

    /**
     * The ETFMS data of a flight; null when ETFMS knows no such flight.
     */
    void setFieldDataSet(long taskId, FieldDataSet fieldDataSet);

    /**
     * @param message "" when the message was rejected, otherwise why it was not
     */
    void flightPlanRejected(long taskId, String message);

    /**
     * Only the id says which task ended; the outcome is given by which method is called.
     */
    void flightPlanReferred(long taskId);

    /**
     * Results reach the window through its stub. A task calling from its own thread waits until
     * the event thread has run the call, and gets any exception it throws.
     */
    void flightPlanDeleted(long taskId);
}
