package selveria.cfmu.chmi.log;

import org.apache.log4j.Logger;

/**
 * Gives the client's log, the log4j logger "selveria.cfmu.chmi" (configured by log4j.properties).
 */
public final class LoggerAccess {

    /**
     * One instance for the whole client, built when the class is first used.
     */
    private static final ChmiLogger LOGGER = new ChmiLogger(Logger.getLogger("selveria.cfmu.chmi"));

    private LoggerAccess() {
    }

    public static ChmiLogger getLogger() {
        return LOGGER;
    }
}
