package selveria.cfmu.chmi.desktop;

import selveria.cfmu.chmi.controller.AbstractUIController;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.IProcedureStatusListener;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The desktop window of a UI controller: an internal frame in a workspace of the desktop, holding
 * the controller's view above a status line. Closing it asks the controller to prepare its
 * shutdown and shuts it down when it agrees. While it is selected, the desktop menus show its
 * actions.
 */
public class FrameAdapter {

    private final AbstractUIController<?> controller;
    private final RestoreParameterProvider restoreParameterProvider;
    private final JInternalFrame frame;
    private final JPanel framePanel;
    private final JLabel statusLine;
    private final JComponent waitPane;
    private List<Action> actions = Collections.emptyList();
    private final List<Action> popupActions = new ArrayList<Action>();

    FrameAdapter(AbstractUIController<?> controller, RestoreParameterProvider restoreParameterProvider) {
        this.controller = controller;
        this.restoreParameterProvider = restoreParameterProvider;
        frame = new JInternalFrame(controller.getName(), true, true, true, true);
        // Closing must go through internalFrameClosing and close(), so the frame stays open until
        // the controller agrees. A default hide or dispose would remove it before the controller
        // answers.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        framePanel = new JPanel(new BorderLayout());
        framePanel.add(controller.getView(), BorderLayout.CENTER);
        // A single space keeps the status line at its text height; an empty label would collapse
        // to nothing.
        statusLine = new JLabel(" ");
        statusLine.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
        JPanel content = new JPanel(new BorderLayout());
        content.add(framePanel, BorderLayout.CENTER);
        content.add(statusLine, BorderLayout.SOUTH);
        frame.setContentPane(content);
        waitPane = new JPanel();
        waitPane.setOpaque(false);
        waitPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // swallows the mouse while the window waits for a task
        waitPane.addMouseListener(new MouseAdapter() {
        });
        // A glass pane starts hidden, so the window takes input until setWaiting(true).
        frame.setGlassPane(waitPane);
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                close();
            }

            @Override
            public void internalFrameActivated(InternalFrameEvent e) {
                DesktopManager.getInstance().frameActivated(FrameAdapter.this);
            }

            @Override
            public void internalFrameDeactivated(InternalFrameEvent e) {
                DesktopManager.getInstance().frameDeactivated(FrameAdapter.this);
            }
        });
        // Gives the frame the preferred size of view plus status line; restored bounds, if any,
        // replace it later.
        frame.pack();
    }

    /**
     * The closing of the window: the controller is shut down once it agreed to.
     */
    private void close() {
        // Any status but SUCCESS leaves the window open and the controller running.
        controller.prepareShutdown(new IProcedureStatusListener() {
            public void procedureCompleted(ProcedureStatus status) {
                if (status == ProcedureStatus.SUCCESS) {
                    controller.shutdown();
                }
            }
        });
    }

    JInternalFrame getInternalFrame() {
        return frame;
    }

    public AbstractUIController<?> getController() {
        return controller;
    }

    /**
     * @return what reopens the window with a saved workspace, or null for a window that is not
     *         saved with it
     */
    public RestoreParameterProvider getRestoreParameterProvider() {
        return restoreParameterProvider;
    }

    public void setTitle(String title) {
        frame.setTitle(title);
    }

    /**
     * Replaces the actions the desktop menus show while this window is selected.
     */
    public void setActions(List<Action> actions) {
        // A copy, so later changes to the caller's list do not reach the menus until the next
        // call; a null list throws.
        this.actions = new ArrayList<Action>(actions);
        DesktopManager.getInstance().frameActionsChanged(this);
    }

    /**
     * Adds an action of a pop-up menu of the window that asks to be published in the desktop
     * menus as well.
     */
    public void publishPopupAction(Action action) {
        // A pop-up action is published once; the desktop is told only when the list actually
        // grows.
        if (!popupActions.contains(action)) {
            popupActions.add(action);
            DesktopManager.getInstance().frameActionsChanged(this);
        }
    }

    /**
     * @return the actions set with setActions followed by the published pop-up actions
     */
    List<Action> getPublishedActions() {
        // An action in both lists appears once, at its place among the setActions actions.
        List<Action> all = new ArrayList<Action>(actions);
        for (Action action : popupActions) {
            if (!all.contains(action)) {
                all.add(action);
            }
        }
        return all;
    }

    /**
     * While waiting, the window shows the wait cursor and takes no mouse input.
     */
    public void setWaiting(boolean waiting) {
        waitPane.setVisible(waiting);
    }

    /**
     * Shows a short status text at the bottom of the window; "" clears it.
     */
    public void showMessage(String message) {
        // null and "" both become a space, for the same height reason as in the constructor.
        statusLine.setText(message == null || message.length() == 0 ? " " : message);
    }

    /**
     * @return the panel holding the controller's view
     */
    public JPanel getFramePanel() {
        return framePanel;
    }

    public Rectangle getBoundsOnScreen() {
        // getLocationOnScreen throws when the frame is not showing; then the bounds are relative
        // to the desktop pane instead.
        if (frame.isShowing()) {
            return new Rectangle(frame.getLocationOnScreen(), frame.getSize());
        }
        return frame.getBounds();
    }

    public void setSize(int width, int height) {
        frame.setSize(width, height);
    }

    public void setClosable(boolean closable) {
        frame.setClosable(closable);
    }

    /**
     * @return the desktop's main frame, the parent of the window's dialogs
     */
    public Frame getTopmostFrame() {
        // Before the frame is placed in a window there is no ancestor, hence the desktop's frame.
        Window window = SwingUtilities.getWindowAncestor(frame);
        if (window instanceof Frame) {
            return (Frame) window;
        }
        return DesktopManager.getInstance().getDesktopFrame();
    }

    /**
     * Places the window as saved: bounds, minimum size, and maximised or iconified.
     */
    public void restoreBoundsAndStates(BoundsAndStates boundsAndStates) {
        if (boundsAndStates.getBounds() != null) {
            frame.setBounds(new Rectangle(boundsAndStates.getBounds()));
        }
        // Zero in both directions means no saved minimum; the frame keeps its own.
        if (boundsAndStates.getValidationStateMinWidth() > 0 || boundsAndStates.getValidationStateMinHeight() > 0) {
            frame.setMinimumSize(new Dimension(boundsAndStates.getValidationStateMinWidth(),
                    boundsAndStates.getValidationStateMinHeight()));
        }
        // If maximising is vetoed, iconifying is not attempted either.
        try {
            frame.setMaximum(boundsAndStates.isStateMaximization());
            frame.setIcon(boundsAndStates.isStateIconification());
        } catch (PropertyVetoException e) {
            // the window keeps its state
        }
        // Set after iconifying, so the saved point replaces wherever the icon was put.
        if (boundsAndStates.isStateIconification() && boundsAndStates.getIconificationPosition() != null) {
            frame.getDesktopIcon().setLocation(boundsAndStates.getIconificationPosition());
        }
    }

    /**
     * @return the window's normal bounds and, when withStates, its minimum size, iconification
     *         point and maximised and iconified flags
     */
    public BoundsAndStates getBoundsAndStates(boolean withStates) {
        BoundsAndStates boundsAndStates = new BoundsAndStates();
        // While maximised or iconified, getBounds gives the maximised or icon bounds; the normal
        // bounds are what the window returns to.
        Rectangle bounds = frame.isMaximum() || frame.isIcon() ? frame.getNormalBounds() : frame.getBounds();
        boundsAndStates.setBounds(new Rectangle(bounds));
        if (withStates) {
            // Only a minimum set explicitly is saved; otherwise the fields stay 0, which
            // restoreBoundsAndStates reads as unset.
            Dimension min = frame.isMinimumSizeSet() ? frame.getMinimumSize() : null;
            if (min != null) {
                boundsAndStates.setValidationStateMinWidth(min.width);
                boundsAndStates.setValidationStateMinHeight(min.height);
            }
            boundsAndStates.setStateMaximization(frame.isMaximum());
            boundsAndStates.setStateIconification(frame.isIcon());
            if (frame.isIcon()) {
                boundsAndStates.setIconificationPosition(new Point(frame.getDesktopIcon().getLocation()));
            }
        }
        return boundsAndStates;
    }

    /**
     * Closes the window without asking the controller.
     */
    public void dispose() {
        // The frame is disposed before the desktop is told, and prepareShutdown is never called.
        frame.dispose();
        DesktopManager.getInstance().frameClosed(this);
    }

    /**
     * Moves and shrinks the rectangle, in place, so that it lies on the screen it overlaps most
     * (the default screen when it overlaps none), inside that screen's insets.
     */
    public static void verifyBoundsOnScreenSFCT(Rectangle bounds) {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        Rectangle best = null;
        long bestArea = -1;
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            GraphicsConfiguration configuration = device.getDefaultConfiguration();
            Rectangle screen = configuration.getBounds();
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(configuration);
            // The usable area leaves out the screen insets, such as a task bar.
            Rectangle usable = new Rectangle(screen.x + insets.left, screen.y + insets.top,
                    screen.width - insets.left - insets.right, screen.height - insets.top - insets.bottom);
            Rectangle overlap = usable.intersection(bounds);
            // Intersection of disjoint rectangles has negative size, hence the isEmpty test; the
            // product is a long to avoid int overflow.
            long area = overlap.isEmpty() ? 0 : (long) overlap.width * overlap.height;
            // On equal overlap the default screen wins, so a rectangle off every screen goes to
            // the default screen.
            if (best == null || area > bestArea
                    || (area == bestArea && device == GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice())) {
                best = usable;
                bestArea = area;
            }
        }
        // Reached only when no screen device is listed; the rectangle is left as it is.
        if (best == null) {
            return;
        }
        // Shrink first, so the position below is clamped with the final size. With a usable area
        // 0,0 1920x1040 and bounds 1800,900 400x300: x = max(0, min(1800, 1520)) = 1520, y =
        // max(0, min(900, 740)) = 740.
        bounds.width = Math.min(bounds.width, best.width);
        bounds.height = Math.min(bounds.height, best.height);
        bounds.x = Math.max(best.x, Math.min(bounds.x, best.x + best.width - bounds.width));
        bounds.y = Math.max(best.y, Math.min(bounds.y, best.y + best.height - bounds.height));
    }
}
