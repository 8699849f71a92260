/*
 * Base for the configuration models: it derives whether query, show and plot are available from
 * the global controller's data release and the running state of the map and environment
 * applications, and keeps the flight plan server.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.flight.FPServer;

public abstract class AbstractCombinedRoutesConfigurationModel implements CombinedRoutesConfigurationModel {

	protected FPServer server;

	protected AbstractCombinedRoutesConfigurationModel() {}

	protected AbstractCombinedRoutesConfigurationModel(FPServer server) {
		this.server = server;
	}

	/**
	 * Every check goes through ChmiControllerAccess, which throws IllegalStateException until a
	 * controller is set.
	 */
	private static boolean hasDataRelease() {
		return ChmiControllerAccess.getChmiControllerImplInstance().getCurrentDataRelease() != null;
	}

	/**
	 * A map or environment counts only when present and RUNNING.
	 */
	private static boolean hasMap() {
		return ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication() != null &&
			   ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getState() == ControllerState.RUNNING;
	}

	private static boolean hasEnv() {
		return ChmiControllerAccess.getChmiControllerImplInstance().getEnvApplication() != null &&
			   ChmiControllerAccess.getChmiControllerImplInstance().getEnvApplication().getState() == ControllerState.RUNNING;
	}

	protected boolean isIfps() {
		return server == FPServer.IFPS;
	}

	@Override
	public final boolean canQuery() {
		return hasDataRelease() && hasEnv();
	}

	/**
	 * canShow requires data release, environment and map.
	 */
	@Override
	public final boolean canShow() {
		return canQuery() && hasMap();
	}

	@Override
	public final boolean canPlot() {
		return hasMap() && hasDataRelease();
	}

	@Override
	public void release() {
	}

}
