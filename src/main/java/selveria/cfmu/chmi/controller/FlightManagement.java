/*
 * A message display that also lets listeners register for flight management events.
 */
package selveria.cfmu.chmi.controller;

public interface FlightManagement extends
				  MessageDisplay {

    void addFlightManagementControllerListener(FlightManagementControllerListener listener);

    void removeFlightManagementControllerListener(FlightManagementControllerListener listener);
}
