package selveria.cfmu.chmi.domain.flight.shared;

import selveria.cfmu.common.em.ComplexModelObject;
import selveria.cfmu.cua.domain.flight.ifps.Address;
import selveria.cfmu.cua.domain.flight.ifps.CheckAddressReply;

/**
 * An address listed for manual addressing, with the server's reply to its last check (null while
 * unchecked) and whether the user may change it (addresses given by the server may not).
 */
public class ValidatedAddress extends ComplexModelObject {

    /**
     * Final and created with the object, so getAddress() never returns null; callers fill this
     * instance in place.
     */
    private final Address address = new Address();
    private CheckAddressReply validationReply;
    /**
     * An address starts editable; setEditable(false) marks one the user may not change.
     */
    private boolean editable = true;

    public Address getAddress() {
        return address;
    }

    public CheckAddressReply getValidationReply() {
        return validationReply;
    }

    public void setValidationReply(CheckAddressReply validationReply) {
        this.validationReply = validationReply;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
