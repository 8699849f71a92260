package selveria.cfmu.chmi.log;

import org.apache.log4j.Logger;

/**
 * The client's log: failures at ERROR level with their stack trace, details at TRACE level.
 */
public class ChmiLogger {

    private final Logger logger;

    /**
     * Package-private; LoggerAccess builds the shared instance.
     */
    ChmiLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Logs a failure under its own message.
     */
    public void log(Throwable failure) {
        // String.valueOf turns a missing message into the text "null".
        logger.error(String.valueOf(failure.getMessage()), failure);
    }

    public void log(String message, Throwable failure) {
        logger.error(message, failure);
    }

    public void trace(String message) {
        logger.trace(message);
    }
}
