/*
 * Exposes one flag saying whether proposed route data can be generated.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

public interface ProposedRouteDataConfigurationModel {
    boolean canGenerate();
}
