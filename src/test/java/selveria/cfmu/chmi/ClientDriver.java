package selveria.cfmu.chmi;

import selveria.cfmu.chmi.controller.ChmiControllerImpl;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.ControllerState;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runs the client through its main class in a test, with the user's home in a folder of the test,
 * and works its windows. The system properties are restored when it is closed.
 */
final class ClientDriver implements AutoCloseable {

    /**
     * This is the limit for each single wait, not for a whole test.
     */
    private static final long TIMEOUT_MS = 15000;

    final CountDownLatch exited = new CountDownLatch(1);
    /**
     * The copy is taken before any property is set, and close restores it.
     */
    private final Properties savedProperties = (Properties) System.getProperties().clone();

    /**
     * @param properties pairs of name and value that replace the test defaults (user jdoe, role FMP,
     *        domain OPS, no rights, the OPS release accessible)
     */
    ClientDriver(Path home, String... properties) {
        String[] defaults = {"user.home", home.toString(), "chmi.user.name", "jdoe", "chmi.user.role", "FMP",
                "chmi.user.roleDescription", "", "chmi.user.domain", "OPS", "chmi.user.rights", "",
                "chmi.user.accessibleDataReleases", "OPS", "chmi.user.envProcessAccess", "true",
                "chmi.user.changeDataRelease", "false", "chmi.env.dataReleasesFile", "",
                "selveria.cfmu.data_release.service.scheduler.period", "-1"};
        // Defaults are set first so the given pairs override them. Properties must come in name
        // and value pairs; an odd count throws.
        for (String[] pairs : new String[][] {defaults, properties}) {
            for (int i = 0; i < pairs.length; i += 2) {
                System.setProperty(pairs[i], pairs[i + 1]);
            }
        }
        // The exit hook is static, so only one client can run at a time.
        Chmi.exit = exited::countDown;
    }

    /** Starts the client; returns once the start is under way. */
    ChmiControllerImpl start() throws Exception {
        Chmi.main(new String[0]);
        return ChmiControllerAccess.getChmiControllerImplInstance();
    }

    ChmiControllerImpl startRunning() throws Exception {
        ChmiControllerImpl chmi = start();
        waitFor(() -> chmi.getState() == ControllerState.RUNNING);
        return chmi;
    }

    public void close() throws Exception {
        onEdt(() -> {
            ChmiControllerImpl chmi = ChmiControllerAccess.getChmiControllerImplInstance();
            // Dialogs left open are disposed, or a later test's dialog lookup could find one by
            // its title.
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog) {
                    window.dispose();
                }
            }
            // prepared first, as the desktop's close does; a shutdown from RUNNING reads as the end
            // of the login session
            chmi.prepareShutdown(null);
            chmi.shutdown();
            return null;
        });
        // Properties are restored only after shutdown, so shutdown still sees the test's values.
        System.setProperties(savedProperties);
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        // On the event thread the call runs directly, as invokeAndWait may not be called from that
        // thread.
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                // Only Exceptions are caught here; an Error such as AssertionError reaches the
                // caller wrapped by invokeAndWait in an InvocationTargetException.
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Waits until the condition, checked on the event thread, holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // The condition is checked before the deadline, so it always runs at least once; it is
        // polled every 20 ms.
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the visible dialog of that title. */
    static JDialog dialog(String title) throws Exception {
        AtomicReference<JDialog> found = new AtomicReference<JDialog>();
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                // Only showing dialogs count, and the first match wins.
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                    found.set((JDialog) window);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** The texts of the labels in the component, one a line. */
    static String text(Component component) {
        StringBuilder text = new StringBuilder();
        // Null and empty label texts add no line.
        if (component instanceof JLabel && ((JLabel) component).getText() != null && !((JLabel) component).getText().isEmpty()) {
            text.append(((JLabel) component).getText()).append('\n');
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                text.append(text(child));
            }
        }
        return text.toString();
    }

    /** Answers the message shown in the dialog with the option of that text. */
    static void answer(JDialog dialog, String option) throws Exception {
        onEdt(() -> {
            // Setting the value closes the option pane's dialog as if the option had been pressed.
            find(dialog, JOptionPane.class).get(0).setValue(option);
            return null;
        });
    }

    static <C> List<C> find(Component component, Class<C> type) {
        List<C> found = new ArrayList<C>();
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        // A menu's items lie in its popup, not among its components, so getMenuComponents reaches
        // them even while the menu is closed.
        if (component instanceof JMenu) {
            for (Component child : ((JMenu) component).getMenuComponents()) {
                found.addAll(find(child, type));
            }
        } else if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    /** Clicks the button or menu item of that text in the component, later on the event thread. */
    static void click(Component component, String text) throws Exception {
        AbstractButton button = onEdt(() -> {
            for (AbstractButton candidate : find(component, AbstractButton.class)) {
                if (text.equals(candidate.getText())) {
                    return candidate;
                }
            }
            throw new AssertionError("No " + text);
        });
        // The click runs later, so a modal dialog it opens does not block the test thread.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** The menu item of that text in the desktop's menus, or null. */
    static JMenuItem menuItem(String text) throws Exception {
        // Null means the item is not offered at all.
        return onEdt(() -> {
            for (JMenuItem item : find(DesktopManager.getInstance().getDesktopFrame().getJMenuBar(), JMenuItem.class)) {
                if (text.equals(item.getText())) {
                    return item;
                }
            }
            return null;
        });
    }
}
