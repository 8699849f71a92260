package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.ManualAddressingControllerStub;
import selveria.cfmu.chmi.domain.flight.shared.ValidatedAddress;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.flight.ifps.Address;
import selveria.cfmu.cua.domain.flight.ifps.CheckAddressReply;
import selveria.cfmu.server.IfpsServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Has the server check each address against the addressing units known at the given time and
 * hands the addresses, each with its reply, to
 * {@link ManualAddressingControllerStub#displayAddressChecks}. The rows handed back are copies, so
 * the rows the dialog shows are not changed while the check runs.
 */
public class CheckAddressTask extends AbstractTask<ManualAddressingControllerStub> {

    /**
     * These copies are filled with replies on the task's thread and then handed to the controller.
     */
    private final List<ValidatedAddress> addresses = new ArrayList<ValidatedAddress>();
    private final DateTime anuLookupTime;

    /**
     * @param anuLookupTime the time the addresses must be valid at (the flight's EOBD and EOBT),
     *        null for now
     * @param server the flight plan system asked; the stand-in serves both
     */
    public CheckAddressTask(UsageContext usageContext, List<ValidatedAddress> addresses, DateTime anuLookupTime,
            FPServer server) {
        super(usageContext);
        for (ValidatedAddress address : addresses) {
            // The copy keeps setValidationReply away from the rows the dialog shows.
            this.addresses.add((ValidatedAddress) address.copy());
        }
        this.anuLookupTime = anuLookupTime;
    }

    @Override
    protected void run() {
        List<Address> toCheck = new ArrayList<Address>();
        for (ValidatedAddress address : addresses) {
            toCheck.add(address.getAddress());
        }
        // Replies are paired with addresses by index, so they must come in the same order and
        // number. Fewer replies throw IndexOutOfBoundsException and end the task FINISHED_ERROR.
        List<CheckAddressReply> replies = IfpsServer.getInstance().checkAddresses(toCheck, anuLookupTime);
        for (int i = 0; i < addresses.size(); i++) {
            addresses.get(i).setValidationReply(replies.get(i));
        }
        getControllerStub().displayAddressChecks(addresses);
    }
}
