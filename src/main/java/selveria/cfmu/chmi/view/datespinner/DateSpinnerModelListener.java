package selveria.cfmu.chmi.view.datespinner;

import java.util.EventListener;

/**
 * Lets a view refresh its colours when the model's colour rules change.
 */
public interface DateSpinnerModelListener extends EventListener {

	/**
	 * called when the colours are changed
	 */
	public void coloursChanged();
}
