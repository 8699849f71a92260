// Stand-in for the sign-in (logon) server: signs in the one user that chmi.properties names (default: the system user) with the role, role description, domain and rights set there, keeps that session and tells the client when the session ends.
package selveria.cfmu.server;

import selveria.cfmu.chmi.access.Profile;
import selveria.cfmu.common.iem.UserRole;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogonServer {

  /** The user that signs in; unset: the system user. */
  public static final String USER_PROPERTY = "chmi.user.name";
  public static final String ROLE_PROPERTY = "chmi.user.role";
  public static final String ROLE_DESCRIPTION_PROPERTY = "chmi.user.roleDescription";
  public static final String DOMAIN_PROPERTY = "chmi.user.domain";
  /** Names of the user's rights, separated by commas. */
  public static final String RIGHTS_PROPERTY = "chmi.user.rights";

  private static final List<Runnable> sessionEndListeners = new CopyOnWriteArrayList<Runnable>();
  private static volatile String sessionUser;

  private LogonServer() {
  }

  /**
   * Signs the configured user in and opens the session, which replaces any earlier one (the
   * listeners of that one are dropped).
   *
   * @throws SecurityException when no user is configured
   */
  public static Profile logon() {
    String user = System.getProperty(USER_PROPERTY, "").trim();
    if (user.isEmpty()) {
      user = System.getProperty("user.name", "").trim();
    }
    if (user.isEmpty()) {
      throw new SecurityException("No user to sign in");
    }
    String role = System.getProperty(ROLE_PROPERTY, "").trim();
    String description = System.getProperty(ROLE_DESCRIPTION_PROPERTY, "").trim();
    Set<String> rights = new LinkedHashSet<String>();
    for (String right : System.getProperty(RIGHTS_PROPERTY, "").split("[,\\s]+")) {
      if (!right.isEmpty()) {
        rights.add(right);
      }
    }
    sessionEndListeners.clear();
    sessionUser = user;
    return new Profile(user, role, new UserRole(role, description.isEmpty() ? null : description),
        System.getProperty(DOMAIN_PROPERTY, "").trim(), rights);
  }

  /** The listener is run, on the server's thread, when the server ends the current session. */
  public static void addSessionEndListener(Runnable listener) {
    sessionEndListeners.add(listener);
  }

  public static void removeSessionEndListener(Runnable listener) {
    sessionEndListeners.remove(listener);
  }

  /** The user of the open session; null when nobody is signed in. */
  public static String getSessionUser() {
    return sessionUser;
  }

  /** The client ends its session. */
  public static void logoff() {
    sessionUser = null;
  }

  /** The server ends the session (expiry, administrator); the client's listeners are told. */
  public static void terminateSession() {
    if (sessionUser == null) {
      return;
    }
    sessionUser = null;
    for (Runnable listener : sessionEndListeners) {
      listener.run();
    }
  }
}
