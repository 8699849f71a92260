package selveria.cfmu.chmi.view;

import selveria.cfmu.cua.domain.DateTime;

/**
 * Listener for showing time absolute popups
 */
public interface IPopupListener<E> {

    /**
     * Called with the model object and the time at which the popup applies.
     */
    public abstract void popupToBeShown(E element, DateTime dateTimeAt);
}
