package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.access.Profile;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.server.LogonServer;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The sign-in of the user, first child of the root controller. Its start signs the user in, makes
 * the profile known through ChmiAccess and has the root controller set itself up for it. It then
 * runs for the whole session; when the server ends the session it shuts down, which ends the
 * client.
 */
public class LogonControllerImpl extends AbstractController<LogonControllerStub> {

    private static final Logger LOGGER = Logger.getLogger(LogonControllerImpl.class);

    /**
     * The session end may be reported off the event thread, so the shutdown is moved onto it. The
     * DISPOSED check drops an end that arrives after the controller has already shut down.
     */
    private final Runnable sessionEndListener = new Runnable() {
        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (getState() != ControllerState.DISPOSED) {
                        LOGGER.info("The login session ended");
                        shutdown();
                    }
                }
            });
        }
    };

    public String getName() {
        return "Logon";
    }

    @Override
    protected void doSelfStart() {
        final Profile profile;
        try {
            profile = LogonServer.logon();
        } catch (RuntimeException e) {
            LOGGER.error("Login failed", e);
            notifyMessage(MessageLevel.ERROR, "Login", "Login failed", e.getMessage(), PromptOptions.OK);
            notifyStartProcedureStatus(ProcedureStatus.FAILURE);
            return;
        }
        // The profile is made known before the root controller sets itself up for it.
        ChmiAccess.setProfile(profile);
        LogonServer.addSessionEndListener(sessionEndListener);
        ChmiAccess.getChmiController().initOnNewProfile();
        notifyStartProcedureStatus(ProcedureStatus.SUCCESS);
    }

    @Override
    protected void doSelfShutdown() {
        // The listener is removed before logoff, so a session end reported during logoff does not
        // queue a second shutdown.
        LogonServer.removeSessionEndListener(sessionEndListener);
        LogonServer.logoff();
    }
}
