package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;

/**
 * Stub of the ATFCM application. Its calls run on the event thread.
 */
public interface AtfcmApplicationControllerStub extends ApplicationControllerStub {

    /**
     * Shows the list of the flights the query selects.
     *
     * @param option1 further query option; the client passes null
     * @param option2 further query option; the client passes null
     */
    void launchFlightListQuery(AtfcmServerDestination destination, DbqFlightGeneral query, Object option1, Object option2);

    /**
     * Shows the list of the aircraft identifiers the query selects.
     *
     * @param option1 further query option; the client passes null
     * @param option2 further query option; the client passes null
     */
    void launchArcidListQuery(AtfcmServerDestination destination, DbqFlightGeneral query, Object option1, Object option2);

    final class Factory {
        private Factory() {
        }

        /**
         * Any application controller is accepted here. Only when the stub is built is it checked
         * that the controller has public launchFlightListQuery, launchArcidListQuery and getState
         * with these parameter types.
         */
        public static AtfcmApplicationControllerStub newInstance(AbstractApplicationController<?> controller) {
            return ControllerStubProxy.newInstance(AtfcmApplicationControllerStub.class, controller);
        }
    }
}
