package selveria.cfmu.chmi.view.arcid;

import java.util.EventListener;

/**
 * A listener to the ArcIdEditor view's events.
 */
public interface ArcIdEditorListener extends EventListener
{

	/**
	 * The value corresponding to the value displayed by the Arc id editor
	 * has changed.
	 * @param arcId the new arc id string displayed.
	 */
	void arcIdChanged(String arcId);

	/**
	 * the user has fired a query (ENTER in the editor)
	 */
	void queryFired();
}
