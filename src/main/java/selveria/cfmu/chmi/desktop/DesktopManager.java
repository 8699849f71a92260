/*
 * Builds and runs the client's main window: a frame with menus, a tool bar, tabbed workspaces
 * holding the UI controllers' internal frames, and a status line with a UTC clock ticking each
 * second. The menus and tool bar are rebuilt from scratch whenever the registered actions or the
 * selected window change, so they always show the registered actions followed by the selected
 * window's own. Workspaces are saved as a properties file per name under the user's home directory
 * and restored by asking the request listener to reopen each saved window, then reapplying its
 * bounds. initialize must run before getInstance, and all calls are expected on the event thread.
 */
package selveria.cfmu.chmi.desktop;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.AbstractUIController;
import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.view.CHMIOptionPane;
import selveria.cfmu.chmi.view.action.TActionSeparator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * The desktop of the client: the main frame with its menus, its tool bar, its workspaces (one tab
 * each, holding the windows of the UI controllers) and its status line with the UTC clock. It
 * shows the modal messages of the client, and saves and restores workspaces.
 * <p>
 * Actions are placed by their client properties: "Desktop Menu" ({@link DesktopMenu}, ACTION when
 * absent) names the menu and "Action Publication Destination"
 * ({@link ActionPublicationDestination}) MENU_AND_TOOLBAR adds them to the tool bar; an action
 * with "Sub Actions" (a List of actions) becomes a sub-menu. The ACTION and EDIT menus show the
 * registered actions followed by those of the selected window.
 */
public final class DesktopManager {

    private static final Logger LOGGER = Logger.getLogger(DesktopManager.class);

    /**
     * Client property keys read from actions: the target menu, the tool bar flag, and a List of
     * actions that turns the action into a sub-menu.
     */
    public static final String ACTION_PUBLICATION_DESTINATION = "Action Publication Destination";
    public static final String DESKTOP_MENU = "Desktop Menu";
    public static final String SUB_ACTIONS = "Sub Actions";

    /**
     * Tabs added when the first window opens on a desktop without workspaces; the first one gets
     * selected.
     */
    private static final String[] DEFAULT_WORKSPACES = {"Workspace 1", "Workspace 2", "Workspace 3"};
    private static final String WORKSPACE_EXTENSION = ".workspace";
    /**
     * Pixel offset between cascaded windows; openFrame repeats the cascade after ten windows.
     */
    private static final int CASCADE_STEP = 24;

    /**
     * Only desktop; initialize replaces it, and notifyMessage checks it for null so messages work
     * before any desktop exists.
     */
    private static DesktopManager instance;

    /**
     * Root controller side that performs the requests behind the menus and reopens saved windows.
     */
    private final DesktopRequestListener requestListener;
    private final JFrame desktopFrame;
    private final JTabbedPane tabbedPane;
    private final JToolBar toolBar;
    private final JLabel clock;
    private final Action dataReleaseInfoAction;
    private final Timer clockTimer;
    /**
     * When true the clock shows the date before the time; read by updateClock on every tick.
     */
    private boolean dateVisible;
    /**
     * Only the APPLICATION, ACTION and EDIT menus are held here; rebuildMenus empties and refills
     * these, while the Workspace and Help menus are fixed.
     */
    private final Map<DesktopMenu, JMenu> menus = new EnumMap<DesktopMenu, JMenu>(DesktopMenu.class);
    private final JMenu restoreWorkspaceMenu;
    private final Action preferenceAction;
    /**
     * Actions published by applications, in registration order, without duplicates; they come
     * first in every menu.
     */
    private final List<Action> registeredActions = new ArrayList<Action>();
    /**
     * Every open window, in opening order; getFrame searches it and saveWorkspace iterates it.
     */
    private final List<FrameAdapter> frames = new ArrayList<FrameAdapter>();
    /**
     * Window whose actions are currently appended to the menus, or null when no window is
     * selected.
     */
    private FrameAdapter selectedFrame;

    private DesktopManager(DesktopRequestListener requestListener) {
        this.requestListener = requestListener;
        desktopFrame = new JFrame(System.getProperty("product.name", "CHMI"));
        // The close button does nothing by itself; closing the client must go through other code.
        desktopFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        preferenceAction = new AbstractAction("Preferences...") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                DesktopManager.this.requestListener.showPreferenceDialog(null);
            }
        };
        // Stays disabled until something enables it through getPreferenceAction.
        preferenceAction.setEnabled(false);
        Action aboutAction = new AbstractAction("About CHMI") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                DesktopManager.this.requestListener.showAboutDialog();
            }
        };
        Action saveWorkspaceAction = new AbstractAction("Save Workspace...") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                askAndSaveWorkspace();
            }
        };

        JMenuBar menuBar = new JMenuBar();
        menus.put(DesktopMenu.APPLICATION, new JMenu("Application"));
        menus.put(DesktopMenu.ACTION, new JMenu("Action"));
        menus.put(DesktopMenu.EDIT, new JMenu("Edit"));
        JMenu workspaceMenu = new JMenu("Workspace");
        workspaceMenu.add(new JMenuItem(saveWorkspaceAction));
        restoreWorkspaceMenu = new JMenu("Restore Workspace");
        workspaceMenu.add(restoreWorkspaceMenu);
        JMenu helpMenu = new JMenu("Help");
        dataReleaseInfoAction = new AbstractAction("Data Release Information") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                DesktopManager.this.requestListener.showDataReleaseInfo();
            }
        };
        helpMenu.add(new JMenuItem(dataReleaseInfoAction));
        helpMenu.add(new JMenuItem(new AbstractAction("AIRAC Cycles") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(desktopFrame, DesktopManager.this.requestListener.getAiracCyclePanel(),
                        "AIRAC Cycles", JOptionPane.PLAIN_MESSAGE);
            }
        }));
        helpMenu.add(new JMenuItem(aboutAction));
        menuBar.add(menus.get(DesktopMenu.APPLICATION));
        menuBar.add(workspaceMenu);
        menuBar.add(menus.get(DesktopMenu.ACTION));
        menuBar.add(menus.get(DesktopMenu.EDIT));
        menuBar.add(helpMenu);
        desktopFrame.setJMenuBar(menuBar);

        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        tabbedPane = new JTabbedPane();
        clock = new JLabel();
        JPanel statusBar = new JPanel(new BorderLayout());
        statusBar.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        statusBar.add(clock, BorderLayout.EAST);
        JPanel content = new JPanel(new BorderLayout());
        content.add(toolBar, BorderLayout.NORTH);
        content.add(tabbedPane, BorderLayout.CENTER);
        content.add(statusBar, BorderLayout.SOUTH);
        desktopFrame.setContentPane(content);

        // Swing timer fires on the event thread, so updateClock can touch the label directly.
        clockTimer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateClock();
            }
        });
        // Fills the clock at once instead of leaving it blank for the first second.
        updateClock();
        clockTimer.start();
        desktopFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // Stops the ticking once the frame is disposed, so the timer does not keep
                // refreshing a dead window.
                clockTimer.stop();
            }
        });
        // Run with no registered actions and no selection, this still puts the Preferences item in
        // the Application menu and hides the empty tool bar.
        rebuildMenus();
    }

    /**
     * Builds the desktop for the given root controller; its main frame stays hidden until shown.
     * A desktop built before is disposed.
     */
    public static void initialize(DesktopRequestListener requestListener) {
        // Stops the previous desktop's clock and disposes its frame before it is dropped, so only
        // one frame stays alive.
        if (instance != null) {
            instance.clockTimer.stop();
            instance.desktopFrame.dispose();
        }
        instance = new DesktopManager(requestListener);
    }

    public static DesktopManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("The desktop is not initialized");
        }
        return instance;
    }

    public JFrame getDesktopFrame() {
        return desktopFrame;
    }

    /**
     * @return the workspace tabs
     */
    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /**
     * @return the action opening the preferences, disabled until the client runs
     */
    public Action getPreferenceAction() {
        return preferenceAction;
    }

    // ------------------------------------------------------------------ clock

    /**
     * Shows the date in the status line's clock besides the time, or the time only.
     */
    public void setClockVisible(boolean dateVisible) {
        this.dateVisible = dateVisible;
        updateClock();
    }

    /**
     * Called once a second by the timer and on setClockVisible. Besides the clock text, it enables
     * Data Release Information only while the request listener reports a current data release.
     */
    private void updateClock() {
        // Time only gives text such as "14:05:09 UTC"; with the date it gives "31/12/2024 14:05:09
        // UTC".
        SimpleDateFormat format = new SimpleDateFormat(dateVisible ? "dd/MM/yyyy HH:mm:ss" : "HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        clock.setText(format.format(new Date()) + " UTC");
        ChmiDataRelease dataRelease = requestListener.getCurrentDataRelease();
        dataReleaseInfoAction.setEnabled(dataRelease != null);
    }

    // ------------------------------------------------------------------ messages

    /**
     * Shows a modal message and waits for the answer.
     *
     * @param parent the component the message belongs to, or null for the desktop
     * @param primaryText the main text
     * @param secondaryText the explanation, may be null
     * @return OK for OK or Yes, NO for No, CANCEL when the message was closed
     */
    public static PromptChoices notifyMessage(Component parent, MessageLevel level, String title, String primaryText,
                                              String secondaryText, PromptOptions options) {
        // ERROR, WARNING and QUESTION map to their option pane icons; any other level gets the
        // information icon.
        int messageType;
        switch (level) {
        case ERROR:
            messageType = JOptionPane.ERROR_MESSAGE;
            break;
        case WARNING:
            messageType = JOptionPane.WARNING_MESSAGE;
            break;
        case QUESTION:
            messageType = JOptionPane.QUESTION_MESSAGE;
            break;
        default:
            messageType = JOptionPane.INFORMATION_MESSAGE;
            break;
        }
        Component owner = parent;
        // Without a parent, the message belongs to the desktop frame only once it is showing;
        // before that the owner stays null.
        if (owner == null && instance != null && instance.desktopFrame.isShowing()) {
            owner = instance.desktopFrame;
        }
        String primary = primaryText == null ? "" : primaryText;
        // A plain text label would not break lines, so multi-line text becomes HTML. The & is
        // escaped before < so the &lt; produced is not escaped again: "a<b\nc" becomes
        // "<html>a&lt;b<br>c</html>".
        if (primary.indexOf('\n') >= 0) {
            primary = "<html>" + primary.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>";
        }
        if (options == PromptOptions.YES_NO) {
            int answer = CHMIOptionPane.showOptionDialog(owner, primary, secondaryText, title, JOptionPane.YES_NO_OPTION,
                    messageType, null, new Object[] {"Yes", "No"}, "Yes");
            // Index 0 is Yes and maps to OK, index 1 is No; any other answer, such as closing the
            // dialog, maps to CANCEL.
            return answer == 0 ? PromptChoices.OK : answer == 1 ? PromptChoices.NO : PromptChoices.CANCEL;
        }
        int answer = CHMIOptionPane.showOptionDialog(owner, primary, secondaryText, title, JOptionPane.DEFAULT_OPTION,
                messageType, null, new Object[] {"OK"}, "OK");
        // Only one button exists, so anything but choosing it counts as CANCEL.
        return answer == 0 ? PromptChoices.OK : PromptChoices.CANCEL;
    }

    /**
     * @return true when no window is open or when the user agrees to close them all
     */
    public boolean isDesktopEmptyOrCloseAllConfirmed() {
        if (frames.isEmpty()) {
            return true;
        }
        // Only Yes gives true; No or closing the question keeps the windows open.
        return PromptChoices.OK == notifyMessage(desktopFrame, MessageLevel.QUESTION, "Close CHMI",
                "All open windows will be closed.", "Do you want to continue?", PromptOptions.YES_NO);
    }

    // ------------------------------------------------------------------ actions and menus

    /**
     * Publishes an action of an application in the desktop menus (the menu its "Desktop Menu"
     * names, APPLICATION when absent).
     */
    public void registerAction(Action action) {
        // Registered actions default to APPLICATION, while a window's actions without the property
        // land in ACTION through menuOf.
        if (action.getValue(DESKTOP_MENU) == null) {
            action.putValue(DESKTOP_MENU, DesktopMenu.APPLICATION);
        }
        // An action registered twice appears once; the menus are rebuilt either way.
        if (!registeredActions.contains(action)) {
            registeredActions.add(action);
        }
        rebuildMenus();
    }

    public void unregisterAction(Action action) {
        // Removing an action that was never registered changes nothing but still rebuilds the
        // menus.
        registeredActions.remove(action);
        rebuildMenus();
    }

    /**
     * @return true for the separator marker among actions
     */
    public static boolean isSeparator(Action action) {
        return action instanceof TActionSeparator;
    }

    /**
     * @return the menu item of an action: a sub-menu when it has "Sub Actions"
     */
    @SuppressWarnings("unchecked")
    public static JMenuItem createMenuItem(Action action) {
        // Recurses for nested sub-actions, so a sub-action with its own "Sub Actions" list becomes
        // a nested sub-menu; separator markers in the list become menu separators.
        Object subActions = action.getValue(SUB_ACTIONS);
        if (subActions instanceof List) {
            JMenu menu = new JMenu(action);
            for (Action sub : (List<Action>) subActions) {
                if (isSeparator(sub)) {
                    menu.addSeparator();
                } else {
                    menu.add(createMenuItem(sub));
                }
            }
            return menu;
        }
        return new JMenuItem(action);
    }

    private static DesktopMenu menuOf(Action action) {
        Object menu = action.getValue(DESKTOP_MENU);
        // A missing or non-DesktopMenu value sends the action to the ACTION menu.
        return menu instanceof DesktopMenu ? (DesktopMenu) menu : DesktopMenu.ACTION;
    }

    /**
     * Rebuilds from empty each time rather than patching, so stale items of a previously selected
     * window disappear. Registered actions come first, then the selected window's, each in its own
     * order.
     */
    private void rebuildMenus() {
        List<Action> actions = new ArrayList<Action>(registeredActions);
        if (selectedFrame != null) {
            actions.addAll(selectedFrame.getPublishedActions());
        }
        for (JMenu menu : menus.values()) {
            menu.removeAll();
        }
        toolBar.removeAll();
        for (Action action : actions) {
            JMenu menu = menus.get(menuOf(action));
            // A separator goes into the menu its own property names and never reaches the tool
            // bar.
            if (isSeparator(action)) {
                menu.addSeparator();
                continue;
            }
            menu.add(createMenuItem(action));
            // Actions with sub-actions stay out of the tool bar, since a tool bar button cannot
            // show a sub-menu.
            if (action.getValue(ACTION_PUBLICATION_DESTINATION) == ActionPublicationDestination.MENU_AND_TOOLBAR
                    && action.getValue(SUB_ACTIONS) == null) {
                toolBar.add(action);
            }
        }
        JMenu applicationMenu = menus.get(DesktopMenu.APPLICATION);
        // Preferences always ends the Application menu, separated from the actions above it only
        // when there are any.
        if (applicationMenu.getItemCount() > 0) {
            applicationMenu.addSeparator();
        }
        applicationMenu.add(new JMenuItem(preferenceAction));
        // An empty tool bar is hidden so it takes no room; revalidate and repaint show the new
        // buttons at once.
        toolBar.setVisible(toolBar.getComponentCount() > 0);
        toolBar.revalidate();
        toolBar.repaint();
    }

    // ------------------------------------------------------------------ windows

    /**
     * Opens the window of a UI controller in the selected workspace.
     *
     * @param owner the owning application; not kept, a saved window names its owner through its
     *        restoreParameterProvider
     * @param restoreParameterProvider what saves the window with its workspace, or null
     */
    public FrameAdapter openFrame(AbstractUIController<?> controller, WorkspaceComponentOwner owner,
                                  RestoreParameterProvider restoreParameterProvider) {
        // The first window opened on a desktop without tabs creates the default workspaces, so
        // there is always a selected workspace to open into.
        if (tabbedPane.getTabCount() == 0) {
            initDefaultWorkspaces();
        }
        FrameAdapter frameAdapter = new FrameAdapter(controller, restoreParameterProvider);
        frames.add(frameAdapter);
        JDesktopPane workspace = (JDesktopPane) tabbedPane.getSelectedComponent();
        JInternalFrame frame = frameAdapter.getInternalFrame();
        // Counts the windows already in the workspace: with 12 of them, (12 % 10) * 24 = 48, so
        // the new window goes to (48, 48).
        int offset = (workspace.getAllFrames().length % 10) * CASCADE_STEP;
        frame.setLocation(offset, offset);
        workspace.add(frame);
        frame.setVisible(true);
        // Selecting the new frame activates it, which leads to its actions appearing in the menus.
        try {
            frame.setSelected(true);
        } catch (PropertyVetoException e) {
            // stays unselected
        }
        return frameAdapter;
    }

    /**
     * @return the window of the controller, or null
     */
    public FrameAdapter getFrame(Controller controller) {
        // Compares by identity, so the exact controller instance must be passed.
        for (FrameAdapter frame : frames) {
            if (frame.getController() == controller) {
                return frame;
            }
        }
        return null;
    }

    /**
     * Makes the window the selected one and rebuilds the menus so they show its published actions.
     */
    void frameActivated(FrameAdapter frame) {
        selectedFrame = frame;
        rebuildMenus();
    }

    void frameDeactivated(FrameAdapter frame) {
        // Only the selected window can clear the selection, so a late deactivation of another
        // window leaves the menus alone.
        if (selectedFrame == frame) {
            selectedFrame = null;
            rebuildMenus();
        }
    }

    /**
     * Menus are rebuilt only when the window whose actions changed is the one being shown.
     */
    void frameActionsChanged(FrameAdapter frame) {
        if (selectedFrame == frame) {
            rebuildMenus();
        }
    }

    void frameClosed(FrameAdapter frame) {
        // Removed from the list first, so it is no longer saved or found; frameDeactivated then
        // clears the menus if it was selected.
        frames.remove(frame);
        frameDeactivated(frame);
    }

    // ------------------------------------------------------------------ workspaces

    /**
     * Adds the default workspaces when the desktop has none.
     */
    public void initDefaultWorkspaces() {
        // Does nothing once any tab exists, so it can be called repeatedly.
        if (tabbedPane.getTabCount() == 0) {
            for (String name : DEFAULT_WORKSPACES) {
                addWorkspace(name);
            }
            tabbedPane.setSelectedIndex(0);
        }
    }

    private JDesktopPane addWorkspace(String name) {
        JDesktopPane workspace = new JDesktopPane();
        tabbedPane.addTab(name, workspace);
        return workspace;
    }

    /**
     * Selects the workspace of that name, adding it when there is none.
     */
    private void selectWorkspace(String name) {
        // Tabs are matched by exact title; a missing one is appended at the end, hence the last
        // index.
        int index = tabbedPane.indexOfTab(name);
        if (index < 0) {
            addWorkspace(name);
            index = tabbedPane.getTabCount() - 1;
        }
        tabbedPane.setSelectedIndex(index);
    }

    private static File getWorkspaceDirectory() {
        // Each user gets a separate directory, for example ~/.chmi/workspaces/jdoe, and "default"
        // when no profile is set.
        String user = ChmiAccess.getProfile() == null ? "default" : ChmiAccess.getProfile().getUserName();
        return new File(new File(new File(System.getProperty("user.home"), ".chmi"), "workspaces"), user);
    }

    private static File getWorkspaceFile(String name) {
        try {
            // URL-encoding makes any name usable as a file name: "My WS/2" becomes
            // "My+WS%2F2.workspace". getSavedWorkspaceNames decodes it back.
            return new File(getWorkspaceDirectory(), URLEncoder.encode(name, "UTF-8") + WORKSPACE_EXTENSION);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the names of the user's saved workspaces, sorted
     */
    public List<String> getSavedWorkspaceNames() {
        List<String> names = new ArrayList<String>();
        // listFiles returns null when the directory does not exist yet, which gives an empty list.
        File[] files = getWorkspaceDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.endsWith(WORKSPACE_EXTENSION)) {
                    try {
                        // Strips the extension before decoding, so "My+WS.workspace" yields "My
                        // WS".
                        names.add(URLDecoder.decode(fileName.substring(0, fileName.length() - WORKSPACE_EXTENSION.length()), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Fills the "Restore Workspace" menu with the user's saved workspaces.
     */
    public void refreshSavedWorkspaceNames() {
        restoreWorkspaceMenu.removeAll();
        for (final String name : getSavedWorkspaceNames()) {
            restoreWorkspaceMenu.add(new JMenuItem(new AbstractAction(name) {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    restoreWorkspace(name);
                }
            }));
        }
        // With no saved workspace the menu is disabled instead of opening empty.
        restoreWorkspaceMenu.setEnabled(restoreWorkspaceMenu.getItemCount() > 0);
    }

    private void askAndSaveWorkspace() {
        int index = tabbedPane.getSelectedIndex();
        // Proposes the selected tab's title; a cancelled dialog returns null and a blank name is
        // ignored, so nothing is saved in either case.
        Object name = JOptionPane.showInputDialog(desktopFrame, "Workspace name:", "Save Workspace",
                JOptionPane.QUESTION_MESSAGE, null, null, index < 0 ? "" : tabbedPane.getTitleAt(index));
        if (name != null && name.toString().trim().length() > 0) {
            saveWorkspace(name.toString().trim());
        }
    }

    /**
     * Saves the selected workspace under the given name, which it then bears: for each of its
     * windows that can be reopened, the owner, the kind of window, its parameters and its bounds
     * and states. A workspace saved before under the same name is replaced.
     */
    public void saveWorkspace(String name) {
        // Entries are keyed "component.N.<field>" with N counting only the saved windows, so the
        // indexes run from 0 to component.count - 1 without gaps, as restoreWorkspace expects.
        Properties properties = new Properties();
        int count = 0;
        JDesktopPane workspace = (JDesktopPane) tabbedPane.getSelectedComponent();
        for (FrameAdapter frame : frames) {
            RestoreParameterProvider provider = frame.getRestoreParameterProvider();
            // A window is skipped when nothing can reopen it, or when neither the window nor its
            // desktop icon sits in the selected workspace; an iconified window is found through
            // its icon.
            if (provider == null || provider.getComponentType() == null
                    || SwingUtilities.getAncestorOfClass(JDesktopPane.class, frame.getInternalFrame()) != workspace
                    && SwingUtilities.getAncestorOfClass(JDesktopPane.class, frame.getInternalFrame().getDesktopIcon()) != workspace) {
                continue;
            }
            String prefix = "component." + count + ".";
            Enum<?> type = provider.getComponentType();
            properties.setProperty(prefix + "owner", provider.getOwner().name());
            // The declaring class is stored, not getClass, so a constant with its own body still
            // names its enum and enumConstant can look it up.
            properties.setProperty(prefix + "type.class", type.getDeclaringClass().getName());
            properties.setProperty(prefix + "type", type.name());
            BoundsAndStates boundsAndStates = frame.getBoundsAndStates(true);
            Rectangle bounds = boundsAndStates.getBounds();
            // Saved as "x,y,width,height", for example "48,48,640,480", which numbers splits back
            // into four ints.
            properties.setProperty(prefix + "bounds", bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
            properties.setProperty(prefix + "maximized", Boolean.toString(boundsAndStates.isStateMaximization()));
            properties.setProperty(prefix + "iconified", Boolean.toString(boundsAndStates.isStateIconification()));
            if (boundsAndStates.getIconificationPosition() != null) {
                Point point = boundsAndStates.getIconificationPosition();
                properties.setProperty(prefix + "iconPosition", point.x + "," + point.y);
            }
            RestorableState state = provider.getRestorableState();
            if (state != null) {
                for (String parameter : state.getNames()) {
                    // Parameters with a null value are left out, since Properties cannot hold
                    // null.
                    if (state.get(parameter) != null) {
                        properties.setProperty(prefix + "state." + parameter, state.get(parameter));
                    }
                }
            }
            count++;
        }
        properties.setProperty("component.count", Integer.toString(count));
        File file = getWorkspaceFile(name);
        // Creates the per-user directory on first save; the write then replaces any file of the
        // same name.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, "CHMI workspace " + name);
        } catch (IOException e) {
            LOGGER.error("Cannot save workspace " + name, e);
            notifyMessage(desktopFrame, MessageLevel.ERROR, "Save Workspace", "The workspace could not be saved.",
                    e.getMessage(), PromptOptions.OK);
            return;
        }
        // The tab takes the new name only after the file was written, so a failed save leaves the
        // title unchanged.
        int index = tabbedPane.getSelectedIndex();
        if (index >= 0) {
            tabbedPane.setTitleAt(index, name);
        }
        refreshSavedWorkspaceNames();
    }

    /**
     * Opens the saved workspace in the workspace of that name and has the owning applications
     * reopen its windows, except those showing archived data; each reopened window gets its saved
     * bounds and states.
     */
    public void restoreWorkspace(String name) {
        Properties properties = new Properties();
        // Reads the file before touching the tabs, so an unreadable workspace changes nothing on
        // screen.
        try (InputStream in = new FileInputStream(getWorkspaceFile(name))) {
            properties.load(in);
        } catch (IOException e) {
            LOGGER.error("Cannot read workspace " + name, e);
            notifyMessage(desktopFrame, MessageLevel.ERROR, "Restore Workspace", "The workspace could not be read.",
                    e.getMessage(), PromptOptions.OK);
            return;
        }
        // Selecting the target tab first matters: openFrame puts new windows into the selected
        // workspace, so the reopened windows land here.
        selectWorkspace(name);
        // Key names match saveWorkspace; a file without a count restores no window.
        int count = Integer.parseInt(properties.getProperty("component.count", "0"));
        for (int i = 0; i < count; i++) {
            String prefix = "component." + i + ".";
            // Each window is handled in its own try, so a bad entry (unknown owner or kind,
            // missing or short bounds) is logged and the others are still reopened.
            try {
                WorkspaceComponentOwner owner = WorkspaceComponentOwner.valueOf(properties.getProperty(prefix + "owner"));
                Enum<?> type = enumConstant(properties.getProperty(prefix + "type.class"), properties.getProperty(prefix + "type"));
                RestorableState state = new RestorableState();
                String statePrefix = prefix + "state.";
                // Collects every "component.N.state.<param>" key and strips the prefix, rebuilding
                // the parameters the provider saved.
                for (String key : properties.stringPropertyNames()) {
                    if (key.startsWith(statePrefix)) {
                        state.put(key.substring(statePrefix.length()), properties.getProperty(key));
                    }
                }
                BoundsAndStates boundsAndStates = new BoundsAndStates();
                int[] b = numbers(properties.getProperty(prefix + "bounds"));
                boundsAndStates.setBounds(new Rectangle(b[0], b[1], b[2], b[3]));
                boundsAndStates.setStateMaximization(Boolean.parseBoolean(properties.getProperty(prefix + "maximized")));
                boundsAndStates.setStateIconification(Boolean.parseBoolean(properties.getProperty(prefix + "iconified")));
                if (properties.getProperty(prefix + "iconPosition") != null) {
                    int[] p = numbers(properties.getProperty(prefix + "iconPosition"));
                    boundsAndStates.setIconificationPosition(new Point(p[0], p[1]));
                }
                // Windows showing archived data are left closed; the listener decides from the
                // owner and saved parameters.
                if (requestListener.isArchive(owner, state)) {
                    LOGGER.info("Workspace " + name + ": archived " + type + " of " + owner + " not reopened");
                    continue;
                }
                // The owner reopens the window through its own code; its bounds and states are
                // then reapplied to the frame it opened, because openFrame would otherwise leave
                // it at the cascade position.
                Controller controller = requestListener.restoreWorkspaceComponent(owner, type, state, boundsAndStates);
                FrameAdapter frame = controller == null ? null : getFrame(controller);
                if (frame != null) {
                    frame.restoreBoundsAndStates(boundsAndStates);
                }
            } catch (RuntimeException e) {
                LOGGER.error("Workspace " + name + ": window " + i + " cannot be reopened", e);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Enum<?> enumConstant(String className, String name) {
        try {
            // Loads the saved enum class by name; a class that is not an enum fails in asSubclass,
            // and an unknown constant name fails in valueOf, both as runtime exceptions that
            // restoreWorkspace logs per window.
            return Enum.valueOf((Class<? extends Enum>) Class.forName(className).asSubclass(Enum.class), name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unknown window kind " + className, e);
        }
    }

    /**
     * Splits on commas and trims each part: "48, 48,640,480" gives {48, 48, 640, 480}. Null text
     * or a non-number throws, which the caller's per-window catch handles.
     */
    private static int[] numbers(String text) {
        String[] parts = text.split(",");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i].trim());
        }
        return numbers;
    }
}
