/*
 * Reports whether query, show and plot are possible, and can be released.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.chmi.util.Releasable;

public interface CombinedRoutesConfigurationModel extends Releasable {
	boolean canQuery();
	boolean canShow();
	boolean canPlot();
}
