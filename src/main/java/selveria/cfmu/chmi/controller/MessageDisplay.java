/*
 * Declares what a message display must offer: showing a message detail with its flight data,
 * reference field set, address source, edition mode and autoCheck flag; closing a message by
 * reception id; and showing the original messages for an ifplId.
 */
package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.combinedRoutes.model.AddressSource;
import selveria.cfmu.chmi.domain.flight.shared.FlightPlanEditionMode;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;

public interface MessageDisplay {

    void showMessage(
            MessageDetail messageDetail,
            DbqFlightGeneral dbqFlightGeneral,
            FieldDataSet referenceFieldDataSet,
            AddressSource addressSource,
            FlightPlanEditionMode flightPlanEditionMode,
            boolean autoCheck);

    void closeMessage(String receptionId);

    void showOriginalMessage(String ifplId);

}
