/*
 * Application view: a releasable component source that can take focus and be enabled.
 */
package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.util.JComponentSource;
import selveria.cfmu.chmi.util.Releasable;

/**
 * Interface for application views.
 *
 */
public interface View extends JComponentSource, Releasable {
    
    void requestFocus();

	void setEnabled(boolean enabled);
}
