package selveria.cfmu.chmi;

import selveria.cfmu.chmi.access.Profile;
import selveria.cfmu.chmi.controller.ChmiControllerStub;
import selveria.cfmu.chmi.controller.LogonControllerStub;

/**
 * Where tasks and other parts of the client find the stub of the root controller and the profile
 * of the signed-in user; the logon hands in its stub.
 */
public final class ChmiAccess {

    /**
     * Each setter replaces the value outright. There is no synchronization, and nothing refuses a
     * second set.
     */
    private static ChmiControllerStub chmiController;
    private static LogonControllerStub logonController;
    private static Profile profile;

    private ChmiAccess() {
    }

    public static void setChmiControllerInstance(ChmiControllerStub controller) {
        chmiController = controller;
    }

    /**
     * @return the stub of the root controller, or null before it is set
     */
    public static ChmiControllerStub getChmiController() {
        return chmiController;
    }

    public static void setLogonControllerInstance(LogonControllerStub controller) {
        logonController = controller;
    }

    /**
     * Set by the logon once the user signed in.
     */
    public static void setProfile(Profile signedIn) {
        // This replaces any earlier profile; passing null makes getProfile return null again.
        profile = signedIn;
    }

    /**
     * @return the profile of the signed-in user, or null before the sign-in
     */
    public static Profile getProfile() {
        return profile;
    }
}
