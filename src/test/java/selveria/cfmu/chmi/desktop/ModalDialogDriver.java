package selveria.cfmu.chmi.desktop;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test support: drives modal dialogs from the test thread while the event thread is held in
 * their modal loop.
 */
public final class ModalDialogDriver {

    private ModalDialogDriver() {
    }

    /** Runs the action on the event thread without waiting (it may open a modal dialog). */
    public static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    /**
     * Must not be called on the event thread, where invokeAndWait throws an Error that is not
     * caught here. A failure inside the action arrives as an IllegalStateException wrapping the
     * InvocationTargetException.
     */
    public static void onEdt(Runnable action) {
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Exceptions from the callable are wrapped on the event thread. The result is null when the
     * action returns null.
     */
    public static <T> T onEdt(Callable<T> action) {
        AtomicReference<T> result = new AtomicReference<T>();
        onEdt(() -> {
            try {
                result.set(action.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    /**
     * Waits (5 s at most) until the search, run on the event thread, finds something; fails with
     * the message when it does not.
     */
    private static <T> T waitFor(Callable<T> search, String missing) {
        // The search runs on the event thread every 50 ms; null means nothing has been found yet.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            T found = onEdt(search);
            if (found != null) {
                return found;
            }
            sleep(50);
        }
        throw new AssertionError(missing);
    }

    /**
     * Waits (5 s at most) for a showing dialog whose title contains the text.
     */
    public static Dialog waitForDialog(String titlePart) {
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                // The title only needs to contain the text, and dialogs without a title are
                // skipped. The first match in Window.getWindows order is returned.
                if (window instanceof Dialog && window.isShowing()
                        && ((Dialog) window).getTitle() != null && ((Dialog) window).getTitle().contains(titlePart)) {
                    return (Dialog) window;
                }
            }
            return null;
        }, "No dialog titled \"" + titlePart + "\" showed");
    }

    /**
     * Waits (5 s at most) for a component of the type in a showing dialog.
     */
    public static <T> T waitForComponent(Class<T> type) {
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing()) {
                    // Returns the first match from the first showing dialog that holds one.
                    T component = find(window, type, c -> true);
                    if (component != null) {
                        return component;
                    }
                }
            }
            return null;
        }, "No " + type.getSimpleName() + " showed");
    }

    /**
     * Waits (5 s at most) for a showing file dialog.
     */
    public static FileDialog waitForFileDialog() {
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof FileDialog && window.isShowing()) {
                    return (FileDialog) window;
                }
            }
            return null;
        }, "No file dialog showed");
    }

    /** The open desktop windows, in every workspace, whose title starts with the text; on the event thread. */
    public static List<JInternalFrame> windows(String titleStart) {
        List<JInternalFrame> found = new ArrayList<JInternalFrame>();
        JTabbedPane workspaces = DesktopManager.getInstance().getTabbedPane();
        for (int i = 0; i < workspaces.getTabCount(); i++) {
            // Every workspace tab must hold a JDesktopPane, or the cast fails. Closed frames are
            // skipped.
            for (JInternalFrame frame : ((JDesktopPane) workspaces.getComponentAt(i)).getAllFrames()) {
                if (!frame.isClosed() && frame.getTitle() != null && frame.getTitle().startsWith(titleStart)) {
                    found.add(frame);
                }
            }
        }
        return found;
    }

    /** Waits (5 s at most) for the desktop window whose title starts with the text. */
    public static JInternalFrame waitForWindow(String titleStart) {
        // With several matches, the first one found is returned.
        return waitFor(() -> windows(titleStart).isEmpty() ? null : windows(titleStart).get(0),
                "No window titled \"" + titleStart + "...\"");
    }

    /** The text of the status line of the desktop window that holds the component. */
    public static String statusLine(Component component) {
        return onEdt(() -> {
            // The status line must be the last component of the content pane and a JLabel. Its
            // text is trimmed.
            Container content = ((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, component)).getContentPane();
            return ((JLabel) content.getComponent(content.getComponentCount() - 1)).getText().trim();
        });
    }

    /** The menu of the desktop's menu bar with that text. */
    public static JMenu desktopMenu(String text) {
        // Off the event thread it calls itself again on it, so it works from either thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            return onEdt(() -> desktopMenu(text));
        }
        return find(DesktopManager.getInstance().getDesktopFrame().getJMenuBar(), JMenu.class, m -> text.equals(m.getText()));
    }

    /** Waits until the dialog is gone. */
    public static void waitUntilClosed(Window window) {
        long end = System.currentTimeMillis() + 5000;
        // Reads isShowing on the event thread and fails after 5 s.
        while (onEdt(window::isShowing)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Dialog \"" + window.getName() + "\" stays open");
            }
            sleep(50);
        }
    }

    /** The texts of the labels, text components and option pane messages in the container. */
    public static String text(Container container) {
        return onEdt(() -> {
            StringBuilder sb = new StringBuilder();
            collect(container, sb);
            return sb.toString();
        });
    }

    private static void collect(Component component, StringBuilder sb) {
        // The walk continues into children, so an option pane's message can appear both from its
        // message and from the labels that show it.
        if (component instanceof JLabel) {
            sb.append(((JLabel) component).getText()).append('\n');
        } else if (component instanceof JTextComponent) {
            sb.append(((JTextComponent) component).getText()).append('\n');
        } else if (component instanceof JOptionPane) {
            Object message = ((JOptionPane) component).getMessage();
            if (message instanceof Object[]) {
                for (Object part : (Object[]) message) {
                    sb.append(part instanceof JLabel ? ((JLabel) part).getText() : String.valueOf(part)).append('\n');
                }
            } else {
                // A null message is appended as "null".
                sb.append(message).append('\n');
            }
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                collect(child, sb);
            }
        }
    }

    /** Clicks the first button showing exactly that text. */
    public static void click(Container container, String buttonText) {
        onEdt(() -> {
            // Matches the button text exactly and clicks the first button found depth first.
            AbstractButton button = find(container, AbstractButton.class, b -> buttonText.equals(b.getText()));
            if (button == null) {
                throw new AssertionError("No button \"" + buttonText + "\"");
            }
            button.doClick();
        });
    }

    /** Clicks the button later, for a button that opens a modal dialog. */
    public static void clickLater(Container container, String buttonText) {
        // The lookup runs later on the event thread, so a missing button fails there, not in the
        // caller.
        later(() -> {
            AbstractButton button = find(container, AbstractButton.class, b -> buttonText.equals(b.getText()));
            if (button == null) {
                throw new AssertionError("No button \"" + buttonText + "\"");
            }
            button.doClick();
        });
    }

    public interface Test<T> {
        boolean accept(T value);
    }

    /** The first component of the type, depth first, or null. */
    public static <T> T find(Container container, Class<T> type) {
        return find(container, type, c -> true);
    }

    /** The first component of the type passing the test, depth first, or null. */
    public static <T> T find(Container container, Class<T> type, Test<T> test) {
        // The container itself is never tested. Each child is tested before its own children are
        // searched.
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && test.accept(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * An interrupt becomes an IllegalStateException, so callers need not declare
     * InterruptedException.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
