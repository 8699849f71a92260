package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.FrameAdapter;
import selveria.cfmu.chmi.desktop.RestoreParameterProvider;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceListener;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.print.PrintService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.printing.PrintTask;
import selveria.cfmu.chmi.view.PrintPreviewerPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.WindowConstants;

/**
 * A controller with a view, shown in a desktop window (launchInFrame) or in a modal dialog
 * (launchInDialog).
 * <p>
 * Its UI state is ACTIVE, or WAITING while one of its foreground tasks runs; the UI form of
 * stateChanged is called on each change of either state. The preferences that
 * getPreferencesOfInterest names are followed from the start to the shutdown, and the bounds and
 * states under getBoundsAndStatePreferenceKey are restored when the window opens and saved when
 * its shutdown is prepared.
 *
 * @param <STUB> the stub of this controller
 */
public abstract class AbstractUIController<STUB extends UIControllerStub> extends AbstractController<STUB> {

    private final Set<Long> foregroundTasks = new HashSet<Long>();
    private FrameAdapter frameAdapter;
    private JDialog dialog;
    private final Set<Action> publishedPopupActions = new HashSet<Action>();
    private boolean followingPreferences;

    private final PreferenceListener preferenceListener = new PreferenceListener() {
        public <T> void preferenceChanged(PreferenceKey<T> key, T oldValue, T newValue) {
            handlePreferenceEvent(key, oldValue, newValue);
        }
    };

    /**
     * @return the view shown in the controller's window
     */
    public abstract JComponent getView();

    public UIControllerState getUIState() {
        // The state is WAITING while at least one foreground task runs.
        return foregroundTasks.isEmpty() ? UIControllerState.ACTIVE : UIControllerState.WAITING;
    }

    /**
     * @return true while the controller runs and no foreground task of it runs
     */
    public boolean isActive() {
        // A running controller with a foreground task in progress is not active.
        return getState() == ControllerState.RUNNING && foregroundTasks.isEmpty();
    }

    // ------------------------------------------------------------------ states

    @Override
    void fireStateChanged(ControllerState previousState, ControllerState newState) {
        UIControllerState uiState = getUIState();
        // Only the controller state changed here, so the current UI state is passed as both the
        // previous and the new one.
        stateChanged(uiState, uiState, previousState, newState);
    }

    @Override
    UIControllerState getUIStateForParent() {
        return getUIState();
    }

    /**
     * The non-UI hook is not used by UI controllers; they get the UI form.
     */
    @Override
    protected final void stateChanged(ControllerState previousState, ControllerState newState) {
    }

    /**
     * Called after each change of the controller state or of the UI state.
     */
    protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState,
                                ControllerState previousState, ControllerState newState) {
    }

    private void uiStateChanged(UIControllerState previousUIState, UIControllerState newUIState) {
        // Only the UI state changed here, so the current controller state is passed as both the
        // previous and the new one.
        stateChanged(previousUIState, newUIState, getState(), getState());
        AbstractController<?> parent = getParent();
        if (parent != null) {
            parent.childStateChanged(this, previousUIState, newUIState, getState(), getState());
        }
    }

    // ------------------------------------------------------------------ tasks

    /**
     * Launches a task during which the controller is not active.
     *
     * @return the task's id
     */
    public long launchForegroundTask(AbstractTask<?> task) {
        long taskId = launch(task);
        // The state is read before the id is added, so the change is reported only for the first
        // foreground task, when the state goes from ACTIVE to WAITING. Further foreground tasks
        // leave it WAITING and report nothing. The task is launched first, so a launch that throws
        // leaves the set unchanged.
        UIControllerState previous = getUIState();
        foregroundTasks.add(taskId);
        if (previous != getUIState()) {
            uiStateChanged(previous, getUIState());
        }
        return taskId;
    }

    /**
     * Launches a task during which the controller stays usable.
     *
     * @return the task's id
     */
    public long launchBackgroundTask(AbstractTask<?> task) {
        return launch(task);
    }

    @Override
    boolean isForegroundTask(long taskId) {
        return foregroundTasks.contains(taskId);
    }

    @Override
    void taskEnded(long taskId) {
        UIControllerState previous = getUIState();
        // remove is false for background tasks and unknown ids, so those never report a change.
        // Only the last foreground task to end moves the state back to ACTIVE.
        if (foregroundTasks.remove(taskId) && previous != getUIState()) {
            uiStateChanged(previous, getUIState());
        }
    }

    // ------------------------------------------------------------------ life cycle

    @Override
    void startingProcedure() {
        PreferenceKey<?>[] keys = getPreferencesOfInterest();
        // A null or empty array registers no listener and leaves followingPreferences false.
        if (keys != null && keys.length > 0) {
            for (PreferenceKey<?> key : keys) {
                PreferenceService.addPreferenceListener(key, preferenceListener);
            }
            followingPreferences = true;
        }
    }

    /**
     * Saves the bounds and states when the controller names a preference for them, then reports
     * SUCCESS.
     */
    @Override
    protected void doPrepareSelfShutdown() {
        // Nothing is saved when no key is named or when no desktop window exists, as for a dialog.
        saveBoundsAndStates(getBoundsAndStatePreferenceKey(), true);
        notifyShutdownStatus(ProcedureStatus.SUCCESS);
    }

    @Override
    void disposed() {
        // The listener is removed only when startingProcedure added it, which happens only for a
        // non-empty key array.
        if (followingPreferences) {
            PreferenceService.removePreferenceListener(preferenceListener);
            followingPreferences = false;
        }
        if (frameAdapter != null) {
            frameAdapter.dispose();
        }
        if (dialog != null) {
            dialog.dispose();
        }
    }

    // ------------------------------------------------------------------ preferences

    /**
     * @return the preferences whose changes reach handlePreferenceEvent; read at the start
     */
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        return null;
    }

    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
    }

    /**
     * @return the preference keeping the bounds and states of the window, or null for none
     */
    protected PreferenceKey<BoundsAndStates> getBoundsAndStatePreferenceKey() {
        return null;
    }

    /**
     * Places the window as the preference keeps it, when the preference holds bounds.
     */
    protected void restoreBoundsAndStates(PreferenceKey<BoundsAndStates> boundsAndStatePrefKey) {
        if (boundsAndStatePrefKey == null || frameAdapter == null) {
            return;
        }
        BoundsAndStates boundsAndStates = PreferenceService.getValue(boundsAndStatePrefKey);
        // A stored value without bounds leaves the window where the desktop placed it.
        if (boundsAndStates != null && boundsAndStates.getBounds() != null) {
            frameAdapter.restoreBoundsAndStates(boundsAndStates);
        }
    }

    /**
     * Stores the window's bounds under the preference; with withStates also its minimum size and
     * its maximised and iconified states, otherwise the stored states are kept.
     */
    protected void saveBoundsAndStates(PreferenceKey<BoundsAndStates> boundsAndStatePrefKey, boolean withStates) {
        if (boundsAndStatePrefKey == null || frameAdapter == null) {
            return;
        }
        BoundsAndStates current = frameAdapter.getBoundsAndStates(withStates);
        BoundsAndStates stored = PreferenceService.getValue(boundsAndStatePrefKey);
        // Without withStates only the bounds are replaced in the stored value, which is changed in
        // place and written back, keeping its stored states. When nothing is stored yet, the value
        // built without states is written as it is.
        if (!withStates && stored != null) {
            stored.setBounds(current.getBounds());
            current = stored;
        }
        PreferenceService.setValue(boundsAndStatePrefKey, current);
    }

    // ------------------------------------------------------------------ windows

    /**
     * Opens the controller's window in the desktop, for the owning application.
     */
    protected void launchInFrame(WorkspaceComponentOwner owner) {
        openFrame(owner, null);
    }

    /**
     * Opens the controller's window in the desktop; it is saved with its workspace and reopened by
     * its owner.
     */
    protected void launchInFrame(RestoreParameterProvider restoreParameterProvider) {
        openFrame(restoreParameterProvider.getOwner(), restoreParameterProvider);
    }

    private void openFrame(WorkspaceComponentOwner owner, RestoreParameterProvider restoreParameterProvider) {
        // A controller owns at most one desktop window.
        if (frameAdapter != null) {
            throw new IllegalStateException(getName() + " already has a window");
        }
        frameAdapter = DesktopManager.getInstance().openFrame(this, owner, restoreParameterProvider);
        // These are the actions registered before the window existed.
        for (Action action : publishedPopupActions) {
            frameAdapter.publishPopupAction(action);
        }
        // The window is restored only after frameAdapter is set, because restoreBoundsAndStates
        // returns early while it is null.
        restoreBoundsAndStates(getBoundsAndStatePreferenceKey());
    }

    /**
     * @return the controller's desktop window, null before launchInFrame
     */
    public FrameAdapter getFrameAdapter() {
        return frameAdapter;
    }

    /**
     * Builds the controller's modal dialog, not shown yet. Closing it asks the controller to prepare
     * its shutdown; the shutdown closes it.
     */
    protected void launchInDialog() {
        dialog = new JDialog(DesktopManager.getInstance().getDesktopFrame(), getName(), true);
        // The close button does not dispose the dialog. Closing goes through prepareShutdown, and
        // the dialog stays open unless the status is SUCCESS.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.getContentPane().add(getView(), BorderLayout.CENTER);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                prepareShutdown(new IProcedureStatusListener() {
                    public void procedureCompleted(ProcedureStatus status) {
                        if (status == ProcedureStatus.SUCCESS) {
                            shutdown();
                        }
                    }
                });
            }
        });
        dialog.pack();
    }

    /**
     * @return the dialog built by launchInDialog, or null
     */
    public JDialog getDialog() {
        return dialog;
    }

    /**
     * Shows the message over the controller's window.
     */
    @Override
    protected PromptChoices doNotifyMessage(MessageLevel level, String title, String primaryText, String secondaryText,
                                            PromptOptions options) {
        // The dialog is preferred over the frame. With neither, the message has no parent
        // component.
        Component parent = dialog != null ? dialog : frameAdapter != null ? frameAdapter.getFramePanel() : null;
        return DesktopManager.notifyMessage(parent, level, title, primaryText, secondaryText, options);
    }

    /**
     * Shows the text in the window's status line.
     */
    @Override
    protected void doShowMessage(String message) {
        if (frameAdapter != null) {
            frameAdapter.showMessage(message);
        }
    }

    // ------------------------------------------------------------------ actions

    public void registerPopupActionForComponent(Action action, JComponent component) {
        registerPopupActionForComponent(action, component, false);
    }

    /**
     * Adds the action (or a separator for a separator marker) to the component's pop-up menu. An
     * action carrying an "Action Publication Destination" is also published in the desktop menus
     * while the window is selected.
     *
     * @param inherited whether the components inside the component show the same pop-up menu
     */
    public void registerPopupActionForComponent(Action action, JComponent component, boolean inherited) {
        JPopupMenu popup = component.getComponentPopupMenu();
        if (popup == null) {
            popup = new JPopupMenu();
            component.setComponentPopupMenu(popup);
        }
        if (DesktopManager.isSeparator(action)) {
            popup.addSeparator();
        } else {
            popup.add(DesktopManager.createMenuItem(action));
        }
        if (inherited) {
            inheritPopup(component);
        }
        // add is false for an action already published, so each action is published at most once.
        // Before the window exists the action is only remembered; openFrame publishes it later.
        if (action.getValue(DesktopManager.ACTION_PUBLICATION_DESTINATION) != null && publishedPopupActions.add(action)
                && frameAdapter != null) {
            frameAdapter.publishPopupAction(action);
        }
    }

    private static void inheritPopup(Container container) {
        for (Component child : container.getComponents()) {
            if (child instanceof JComponent) {
                ((JComponent) child).setInheritsPopupMenu(true);
            }
            // Every JComponent is a Container, so the descent reaches all nested components, not
            // only direct children.
            if (child instanceof Container) {
                inheritPopup((Container) child);
            }
        }
    }

    // ------------------------------------------------------------------ printing

    /**
     * Prints what doPrint writes: to the PDF file fileName for "-pdf", otherwise to an on-screen
     * preview.
     *
     * @param printerType "-pdf" or "-screen"
     * @param orientation 0 for portrait, landscape otherwise
     * @param fileName the PDF file for "-pdf"
     * @param flag not used; the callers pass false
     */
    public void print(String printerType, String title, int orientation, String fileName, boolean flag) {
        PrintService printService = new PrintService(printerType, title, orientation);
        doPrint(printService);
        // The PDF file is read only after the service is closed.
        printService.close();
        try {
            if ("-pdf".equals(printerType)) {
                // An existing file at fileName is overwritten.
                Files.copy(printService.getPdfFile().toPath(), Paths.get(fileName), StandardCopyOption.REPLACE_EXISTING);
            } else {
                PrintPreviewerPanel viewer = new PrintPreviewerPanel(true) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void doPrint() {
                        // Printing from the preview runs as a foreground task, so the controller
                        // is WAITING until the print ends.
                        launchForegroundTask(new PrintTask(new UsageContext(null), printService));
                    }
                };
                viewer.openFile(printService.getPdfFile());
                viewer.setTitle("Preview: " + title);
                setPrintPanel(viewer);
            }
        } catch (IOException e) {
            notifyMessage(MessageLevel.ERROR, "Print", "The document could not be printed", e.getMessage(), PromptOptions.OK);
        }
    }

    /**
     * Writes the content of the controller into the print service.
     */
    protected void doPrint(IPrintService printService) {
    }

    /**
     * Shows a print preview in a window of its own.
     */
    protected void setPrintPanel(PrintPreviewerPanel printPanel) {
        JDialog preview = new JDialog(DesktopManager.getInstance().getDesktopFrame(), "Print Preview", false);
        preview.getContentPane().add(printPanel, BorderLayout.CENTER);
        // The preview always opens at 650 by 800 pixels, centred on the desktop frame.
        preview.setSize(650, 800);
        preview.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
        preview.setVisible(true);
    }
}
