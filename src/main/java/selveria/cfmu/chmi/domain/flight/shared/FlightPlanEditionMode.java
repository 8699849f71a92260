package selveria.cfmu.chmi.domain.flight.shared;

/**
 * Why a flight plan is open in the editor: to create a new one (blank, as a copy of another, or
 * as the next of a sequence) or to edit an existing one.
 */
public enum FlightPlanEditionMode {
    /**
     * Only EDIT_EXISTING edits; each new constant must state whether it creates.
     */
    NEW(true), NEW_BY_COPY(true), NEW_IN_SEQUENCE(true), EDIT_EXISTING(false);

    private final boolean creation;

    private FlightPlanEditionMode(boolean creation) {
        this.creation = creation;
    }

    /**
     * True when the editor creates a flight plan rather than editing an existing one.
     */
    public boolean creationMode() {
        return creation;
    }
}
