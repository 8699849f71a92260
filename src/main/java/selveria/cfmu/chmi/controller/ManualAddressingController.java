package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.domain.flight.shared.ValidatedAddress;

import java.util.List;

/**
 * The manual addressing dialog as its tasks use it.
 */
public interface ManualAddressingController {

    /**
     * Shows the addresses with the server's reply to their check; when no failure blocks, the
     * addresses are taken and the dialog closes.
     */
    void displayAddressChecks(List<ValidatedAddress> validations);
}
