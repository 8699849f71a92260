package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesConfigurationModelImpl;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.desktop.RestoreParameterProvider;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.domain.flight.shared.FlightPlanEditionMode;
import selveria.cfmu.chmi.domain.flight.shared.MessageModel;
import selveria.cfmu.chmi.domain.flight.shared.SimpleMessageTypeEnum;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.util.DisposalListener;
import selveria.cfmu.chmi.util.FlightUtil;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.cua.domain.flight.ifps.OriginalMessage;
import selveria.cfmu.server.IfpsServer;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * The IFPS flight plan application. Its actions in the desktop's Application menu open a flight
 * plan in the Flight Management window: a new one, or a received message of the IFPS queue for
 * editing (standing in for the message lists). It follows its Flight Management windows: it shows
 * the messages they hand to a sender and the messages associated with a flight, and when a received
 * message has been treated in one tab it closes the other tabs still showing it. Its Flight
 * Management windows are saved with a workspace and reopened, with a new flight plan, when the
 * workspace is restored.
 */
public class IfpsApplicationControllerImpl extends AbstractApplicationController<FPLApplicationControllerStub>
        implements FlightManagementControllerListener {

    /** The kinds of window the application saves with a workspace. */
    public enum WindowType {
        /**
         * Saved as the component type. restoreWorkspaceComponent reopens only this kind and
         * returns null for any other.
         */
        FLIGHT_MANAGEMENT
    }

    /**
     * The controller name, the root of the usage context and the first part of every window title.
     */
    private static final String NAME = "IFPS";

    /** What a workspace keeps of a Flight Management window: its kind only. */
    private static final RestoreParameterProvider FLIGHT_MANAGEMENT_WINDOW = new RestoreParameterProvider() {
        public WorkspaceComponentOwner getOwner() {
            return WorkspaceComponentOwner.IFPS;
        }

        public Enum<?> getComponentType() {
            return WindowType.FLIGHT_MANAGEMENT;
        }

        public RestorableState getRestorableState() {
            // Empty, so nothing of the flight plan is saved; a restored window therefore opens a
            // new flight plan.
            return new RestorableState();
        }
    };

    /**
     * Shared by every Flight Management window this application opens. The original messages
     * context is derived from it when a window is built.
     */
    private final UsageContext usageContext = new UsageContext(NAME).append("FlightManagement");
    private final Action newFlightPlanAction;
    private final Action receivedMessagesAction;
    /**
     * Every Flight Management window opened and not yet disposed; messageDeleted goes through all
     * of them.
     */
    private final List<FlightManagementControllerImpl> flightManagements = new ArrayList<FlightManagementControllerImpl>();
    /** The window new flight plans and received messages are opened in; the one opened last. */
    private FlightManagementControllerImpl flightManagement;

    public IfpsApplicationControllerImpl() {
        newFlightPlanAction = new AbstractAction("IFPS Flight Management") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // Opens a new flight plan.
                inFlightManagement(fm -> fm.showMessage(null, null, null, null, FlightPlanEditionMode.NEW, false));
            }
        };
        receivedMessagesAction = new AbstractAction("IFPS Received Messages...") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                openReceivedMessage();
            }
        };
        // Both actions go to the Application menu, but appear only once registered in
        // stateChanged.
        for (Action action : new Action[] {newFlightPlanAction, receivedMessagesAction}) {
            action.putValue(DesktopManager.ACTION_PUBLICATION_DESTINATION, ActionPublicationDestination.MENU);
            action.putValue(DesktopManager.DESKTOP_MENU, DesktopMenu.APPLICATION);
        }
    }

    public String getName() {
        return NAME;
    }

    @Override
    protected void stateChanged(ControllerState previousState, ControllerState newState) {
        // Only the first start registers the actions. A resume from WAITING_FOR_DISPOSAL to
        // RUNNING does not register them a second time.
        if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
            DesktopManager.getInstance().registerAction(newFlightPlanAction);
            DesktopManager.getInstance().registerAction(receivedMessagesAction);
        }
    }

    @Override
    protected void doSelfShutdown() {
        DesktopManager.getInstance().unregisterAction(newFlightPlanAction);
        DesktopManager.getInstance().unregisterAction(receivedMessagesAction);
    }

    @Override
    protected void processChildControllerStateChange(AbstractController<?> controller, ControllerState previousState,
                                                     ControllerState newState) {
        // Only disposal matters. The window leaves the list, so messageDeleted no longer reaches
        // it, and the next open creates a new window. Message windows are not in the list, so
        // remove does nothing for them.
        if (newState == ControllerState.DISPOSED) {
            flightManagements.remove(controller);
            if (controller == flightManagement) {
                flightManagement = null;
            }
        }
    }

    /**
     * Reopens a Flight Management window of a saved workspace, with a new flight plan.
     */
    @Override
    public Controller restoreWorkspaceComponent(Enum<?> componentType, RestorableState parameters,
                                                BoundsAndStates boundsAndStates) {
        if (componentType != WindowType.FLIGHT_MANAGEMENT) {
            return null;
        }
        return openFlightManagement(fm -> fm.showMessage(null, null, null, null, FlightPlanEditionMode.NEW, false));
    }

    /**
     * Shows in the running Flight Management window, or in a new one once it has started.
     */
    private void inFlightManagement(Consumer<FlightManagementControllerImpl> show) {
        // A window not yet RUNNING is not reused, even one still starting, so a second window
        // opens.
        if (flightManagement != null && flightManagement.getState() == ControllerState.RUNNING) {
            show.accept(flightManagement);
        } else {
            openFlightManagement(show);
        }
    }

    private FlightManagementControllerImpl openFlightManagement(final Consumer<FlightManagementControllerImpl> show) {
        CombinedRoutesConfigurationModelImpl model = new CombinedRoutesConfigurationModelImpl(FPServer.IFPS);
        final FlightManagementControllerImpl fm = new FlightManagementControllerImpl(usageContext,
                usageContext.append("OriginalMessages"), FPServer.IFPS, model, model, model, model,
                CombinedRoutesConfigurationModelImpl.HISTORY_PROBABLE_EVENT_COLOR, WorkspaceComponentOwner.IFPS,
                FLIGHT_MANAGEMENT_WINDOW);
        // Its tasks reach the window through this stub. Building it throws
        // IllegalArgumentException if the window lacks a public method of the stub.
        fm.setControllerStub(FlightManagementControllerStub.Factory.newInstance(fm));
        fm.addFlightManagementControllerListener(this);
        registerChildController(fm);
        flightManagements.add(fm);
        // Becomes current before its start is done, so a request arriving meanwhile finds it not
        // RUNNING and opens another window.
        flightManagement = fm;
        // The message is shown only after a successful start. On failure nothing is shown, and the
        // window stays listed until it is disposed.
        fm.start(status -> {
            if (status == ProcedureStatus.SUCCESS) {
                show.accept(fm);
            }
        });
        return fm;
    }

    /**
     * Asks which message of the IFPS queue to open for editing.
     */
    private void openReceivedMessage() {
        List<MessageDetail> queue = IfpsServer.getInstance().getQueue();
        // An empty queue gets a notice instead of an empty choice.
        if (queue.isEmpty()) {
            notifyMessage(MessageLevel.INFO, "Received Messages", "No received message waits for treatment.", null,
                    PromptOptions.OK);
            return;
        }
        // The queue is not empty here, so choices[0] exists and is preselected.
        QueuedMessage[] choices = new QueuedMessage[queue.size()];
        for (int i = 0; i < choices.length; i++) {
            choices[i] = new QueuedMessage(queue.get(i));
        }
        Object chosen = JOptionPane.showInputDialog(DesktopManager.getInstance().getDesktopFrame(),
                "Message to open for editing:", "IFPS Received Messages", JOptionPane.QUESTION_MESSAGE, null, choices,
                choices[0]);
        // The dialog returns null when it was cancelled or closed.
        if (chosen != null) {
            final MessageDetail detail = ((QueuedMessage) chosen).detail;
            inFlightManagement(fm -> fm.showMessage(detail, null, null, null, FlightPlanEditionMode.EDIT_EXISTING, false));
        }
    }

    /** A message of the queue as the choice lists it. */
    private static final class QueuedMessage {
        private final MessageDetail detail;

        QueuedMessage(MessageDetail detail) {
            this.detail = detail;
        }

        @Override
        public String toString() {
            MessageSummary summary = detail.getMessageSummary();
            // Null title and keys print as empty. For example, id 42, no title, ABC123, AAAA, BBBB
            // gives "42   ABC123 AAAA-BBBB", with three spaces.
            return summary.getEfpmId() + "  " + StringUtils.defaultString(summary.getTitle()) + " "
                    + StringUtils.defaultString(summary.getKeys().getAircId()) + " "
                    + StringUtils.defaultString(summary.getKeys().getAdep()) + "-"
                    + StringUtils.defaultString(summary.getKeys().getAdes());
        }
    }

    /**
     * Registered as a child so that its disposal reaches processChildControllerStateChange. It is
     * started with no status listener.
     */
    private void openWindow(AbstractController<?> window) {
        registerChildController(window);
        window.start(null);
    }

    // ------------------------------------------------------------------ FlightManagementControllerListener

    public void closingFlightPlanEditor(MessageSummary fplState, FlightPlanEditionMode mode, boolean isClose,
                                        boolean isSaved, boolean isSent) {
    }

    /**
     * A received message treated in one tab (processed, suspended, rejected, referred) leaves the
     * queue: the other tabs showing it are closed, once the closing tab is gone.
     */
    public void messageDeleted(MessageSummary flightPlan) {
        final String messageId = FlightUtil.getMessageId(flightPlan);
        // Without a message id there is nothing to match, so no tab is closed.
        if (StringUtils.isBlank(messageId)) {
            return;
        }
        // Deferred to a later event, after the current one has finished closing its tab.
        SwingUtilities.invokeLater(() -> {
            // Iterates over a copy: if closing disposes a window,
            // processChildControllerStateChange removes it from the list during the loop.
            for (FlightManagementControllerImpl fm : new ArrayList<FlightManagementControllerImpl>(flightManagements)) {
                if (fm.getState() == ControllerState.RUNNING) {
                    fm.closeMessage(messageId);
                }
            }
        });
    }

    /**
     * Nothing to do for a created message.
     */
    public void messageCreated(MessageDetail flightPlan) {
    }

    /** Always told together with messageDeleted, which does the work. */
    public void messageRemovedFromFplLists(MessageSummary flightPlan) {
    }

    /**
     * Shows the message in a window of its own; the disposal listener is told when it closes.
     */
    public void messageSenderLaunched(MessageModel flightPlan, final DisposalListener disposalListener) {
        MessageDetail detail = flightPlan.getMessageDetail();
        // The title is "Transmit" when the message was opened with editor text, otherwise "Output
        // Message". For example, "IFPS - Transmit - ABC123".
        MessageWindowController window = new MessageWindowController(
                title(flightPlan.isOpenWithEditorText() ? "Transmit" : "Output Message",
                        detail.getMessageSummary().getKeys().getAircId()),
                detail.getText(), SimpleMessageTypeEnum.MESSAGE_TEXT, WorkspaceComponentOwner.IFPS);
        window.addStateListener(new IControllerStateListener<Controller>() {
            public void stateChanged(Controller controller, ControllerState previousState, ControllerState newState) {
                // The disposal listener is told only on disposal, never on other state changes.
                if (newState == ControllerState.DISPOSED) {
                    disposalListener.disposed();
                }
            }

            public void propertyChanged(Controller controller) {
            }
        });
        openWindow(window);
    }

    /**
     * Shows the messages of the flights of that aircraft id: those received for its flight plans
     * and those of the queue not yet associated with one.
     *
     * @param flightPlanIfplId the aircraft id, as the editor passes it
     */
    public void assocMessagesLaunched(String flightPlanIfplId) {
        List<String> texts = new ArrayList<String>();
        // Goes through every flight plan. Each one with the same aircraft id adds its original
        // messages, prefixed by its IFPL id.
        for (MessageSummary fp : IfpsServer.getInstance().getFlightPlans()) {
            if (StringUtils.equals(flightPlanIfplId, fp.getKeys().getAircId())) {
                for (OriginalMessage message : IfpsServer.getInstance().getOriginalMessages(fp.getIFplId())) {
                    texts.add(fp.getIFplId() + ": " + message.getSimple() + "\n" + message.getComplete());
                }
            }
        }
        for (MessageDetail message : IfpsServer.getInstance().getQueue()) {
            MessageSummary summary = message.getMessageSummary();
            // From the queue, only messages with that aircraft id and no IFPL id yet are added,
            // after the flight plans' messages.
            if (StringUtils.equals(flightPlanIfplId, summary.getKeys().getAircId()) && StringUtils.isBlank(summary.getIFplId())) {
                texts.add("Waiting for treatment: " + summary.getEfpmId() + "\n" + message.getText());
            }
        }
        // Texts are separated by a blank line; with none, the window shows "No message for
        // ABC123.".
        openWindow(new MessageWindowController(title("Associated Messages", flightPlanIfplId),
                texts.isEmpty() ? "No message for " + flightPlanIfplId + "." : StringUtils.join(texts, "\n\n"),
                SimpleMessageTypeEnum.MESSAGE_TEXT, WorkspaceComponentOwner.IFPS));
    }

    private static String title(String kind, String aircraftId) {
        // A blank aircraft id drops the last part: title("Associated Messages", "") gives "IFPS -
        // Associated Messages".
        return NAME + " - " + kind + (StringUtils.isBlank(aircraftId) ? "" : " - " + aircraftId);
    }
}
