package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.desktop.action.ChmiCopyAction;
import selveria.cfmu.chmi.domain.flight.shared.FlightPlanEditionMode;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.GetFPHistoryTask;
import selveria.cfmu.chmi.task.GetOriginalFplMessageTask;
import selveria.cfmu.chmi.util.FlightUtil;
import selveria.cfmu.chmi.util.ViewConfigurator;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.action.FlightPrintAction;
import selveria.cfmu.chmi.view.flightPlanHistory.FlightPlanHistoryPanel;
import selveria.cfmu.chmi.view.flightPlanHistory.FlightPlanHistoryTableModel;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.flight.ifps.AddressType;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanFormat;
import selveria.cfmu.cua.domain.flight.ifps.FplHistory;
import selveria.cfmu.cua.domain.flight.ifps.FplHistoryInfo;
import selveria.cfmu.cua.domain.flight.ifps.FplIdentifier;
import selveria.cfmu.cua.domain.flight.ifps.GroupOfMessagesKey;
import selveria.cfmu.cua.domain.flight.ifps.IfpsIdKind;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.MessageError;
import selveria.cfmu.cua.domain.flight.ifps.MessageErrorFlag;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Implementation for controller "flight plan history".
 */
public class FlightPlanHistoryControllerImpl
    extends AbstractUIController<FlightPlanHistoryControllerStub>
    implements FlightPlanHistoryController {

    // column widths
    private static final int[] COL_WIDTHS = {110, 110, 60, 30, 30, 70, 160};

    /**
     * Null until displayFPHistory receives a result; doPrint prints nothing while it is null, and
     * the table and status label are cleared.
     */
    private FplHistory history;
    private FlightPlanHistoryTableModel model;
    private FlightPlanHistoryPanel view;
    private final MessageDisplay messageDisplay;
    private final FPServer server;
    private final UsageContext usageContext;
    private final WorkspaceComponentOwner owner;
    private final MessageSummary summary;
    private PreferenceKey<Color> prefId;
    private Action copyAction;
    private Action printAction;
    private Action consultOriginalMessagesAction;
    private Action createByCopyAction;
    private Action printSelectedAction;
    private Action printAllAction;
    private boolean textHasFocus;
    private boolean printAll;
    private final List<Action> actions;
    private final Format filingTimeFormat = new DateTimeFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * Detail handed to GetOriginalFplMessageTask and later passed to the message editor; set just
     * before the task is launched so the completion handler sees the same object.
     */
    private MessageDetail messageDetail;
    /**
     * Id of the last GetOriginalFplMessageTask launched; processTaskStatusChanged compares against
     * it so only that task's success opens the editor. It stays zero until createByCopy launches a
     * task.
     */
    private long getOriginalFplMessageTaskId;

    /**
     * Constructor.
     * @param server the targeted server
     * @param usageContext a UsageContext object.
     * @param messageDisplay for original FPL message display
     * @param owner for workspace component lifecycle management
     * @param summary the message summary of the selected flight plan
     * @param prefId the identifier of the preference associated with the status cell color
     */
    public FlightPlanHistoryControllerImpl(FPServer server,
        UsageContext usageContext,
        MessageDisplay messageDisplay,
        WorkspaceComponentOwner owner,
        MessageSummary summary,
        PreferenceKey<Color> prefId) {
        super();
        this.messageDisplay = messageDisplay;
        this.server = server;
        this.usageContext = usageContext;
        this.owner = owner;
        this.summary = summary;
        this.prefId = prefId;
        actions = new ArrayList<Action>();
        // Starts true so the copy action copies the text area until the table gains focus.
        textHasFocus = true;
        printAll = false;
        // Must run before initActions, which registers popup actions on the view and table created
        // here.
        initViewProperties();
        initActions();
        // Builds the empty initial state: no history, an empty table, an empty text area and every
        // action disabled until the controller is active.
        displayFPHistory(null);
    }

    /**
     * {@inheritDoc}
     */
    public void displayFPHistory(FplHistory fplHistory) {
        // Sorts the infos array of the given history in place by time stamp when the table is
        // refreshed.
        this.history = fplHistory;
        refreshTableContent();
        refreshTextAreaContent();
        // force text component of getting the focus
        // so that copying to clipboard works as expected
        view.getTextArea().requestFocusInWindow();
        // Runs last so action states reflect the new row count and the selection set by
        // refreshTableContent.
        refreshViewState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        return new PreferenceKey<?>[] {prefId};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id,
                                             T oldValue,
                                             T newValue) {
        // Any change to the watched preference reapplies all colors; the values themselves are
        // read again rather than taken from the event.
        applyPreferences();
    }

    /**
     * Applies preferences to this view.
     */
    private void applyPreferences() {
        // prefId colors the status cells through the model, while the common focus color drives
        // the table selection background.
        Color probableEventColor = PreferenceService.getValue(prefId);
        view.getTable().setSelectionBackground(PreferenceService.getValue(CommonPreferences.FOCUS_BACKGROUND_COLOR));
        view.getTable().setSelectionForeground(Color.BLACK);
        model.setColors(probableEventColor);
    }

    /**
     * Initializes actions.
     */
    @SuppressWarnings("serial")
    private void initActions() {
        // action for printing the FP history
        printAction = new FlightPrintAction() {
            private static final long serialVersionUID = -7505724149887769227L;

            @Override
            protected void print(String printerType,
                                 String fileName) {
                // The toolbar print always prints the selected rows only, so any previous Print
                // All choice is reset before printing.
                printAll = false;
                FlightPlanHistoryControllerImpl.this.print(printerType,
                    getTitle(),
                    0,
                    fileName,
                    false);
            }
        };
        actions.add(printAction);
        // action for copying the selected rows or the text to the clipboard
        copyAction = new ChmiCopyAction() {
            private static final long serialVersionUID = 4880358269891937018L;

            public void actionPerformed(ActionEvent e) {
                putInClipboard(copy());
            }
        };
        actions.add(copyAction);
        // action for launching the printing of selected row of the FP history
        // from contextual menu
        printSelectedAction = new AbstractAction("Print Selected") {
            private static final long serialVersionUID = 2679900247179442722L;

            public void actionPerformed(ActionEvent e) {
                // printAll is read later by doPrint, so it must be set before print is called.
                printAll = false;
                print("-screen", getTitle(), 0, null, false);
            }
        };
        printSelectedAction.putValue("Desktop Menu",
            DesktopMenu.ACTION);
        printSelectedAction
            .putValue("Action Publication Destination",
                ActionPublicationDestination.MENU_AND_TOOLBAR);
        printSelectedAction.putValue(AbstractAction.SHORT_DESCRIPTION,
            "Print Selected");
        printSelectedAction.putValue(AbstractAction.SMALL_ICON,
            ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/print_selected.gif"));
        actions.add(printSelectedAction);
        // action for launching the printing of all rows of the FP history
        // from contextual menu
        printAllAction = new AbstractAction("Print All") {
            private static final long serialVersionUID = -5176291348782008376L;

            public void actionPerformed(ActionEvent e) {
                // Set before print so doPrint takes every row of the model rather than the current
                // selection.
                printAll = true;
                print("-screen", getTitle(), 0, null, false);
            }
        };
        printAllAction.putValue("Desktop Menu",
            DesktopMenu.ACTION);
        printAllAction.putValue("Action Publication Destination",
            ActionPublicationDestination.MENU_AND_TOOLBAR);
        printAllAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Print All");
        printAllAction.putValue(AbstractAction.SMALL_ICON,
            ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/print_all.gif"));
        actions.add(printAllAction);
        // action for consulting of the selected row of the FP history
        // from contextual menu
        consultOriginalMessagesAction = new AbstractAction("Consult Original Messages") {
            private static final long serialVersionUID = -4341098329282164354L;

            public void actionPerformed(ActionEvent e) {
                consultOriginalMessages();
            }
        };
        consultOriginalMessagesAction.putValue("Desktop Menu",
            DesktopMenu.ACTION);
        consultOriginalMessagesAction
            .putValue("Action Publication Destination",
                ActionPublicationDestination.MENU);
        actions.add(consultOriginalMessagesAction);
        createByCopyAction = new AbstractAction("Create FPL by copy from original message") {
            private static final long serialVersionUID = -4954018511142647861L;

            public void actionPerformed(ActionEvent e) {
                createByCopy();
            }
        };
        createByCopyAction.putValue("Desktop Menu",
            DesktopMenu.ACTION);
        createByCopyAction
            .putValue("Action Publication Destination",
                ActionPublicationDestination.MENU);
        actions.add(createByCopyAction);
        // registration of contextual menu for copy actions
        registerPopupActionForComponent(copyAction, view.getTable(), true);
        registerPopupActionForComponent(copyAction, view.getTextArea(), true);
        // registration of contextual menu for consult original messages actions
        registerPopupActionForComponent(consultOriginalMessagesAction, view, true);
        registerPopupActionForComponent(createByCopyAction, view, true);
        // registration of contextual menu for print actions
        registerPopupActionForComponent(printSelectedAction, view, true);
        registerPopupActionForComponent(printAllAction, view, true);
    }

    /**
     * {@inheritDoc}
     */
    protected void doPrint(IPrintService printService) {
        // Nothing is printed until a history has been received.
        if (history == null) {
            return;
        }
        // print all rows or only the selected ones
        List<FplHistoryInfo> toPrint = printAll ? model.getOriginalContent()
            : getSelection();
        String space = "      ";
        // print all relevant data from all selected rows
        for (int i = 0; i < toPrint.size(); i++) {
            printService.print(filingTimeFormat.format(toPrint.get(i)
                .getTimeStamp()));
            printService.print(space);
            printService.print(toPrint.get(i).getCheckPoint());
            printService.print(space);
            printService.print(toPrint.get(i).getMode());
            printService.print(space);
            printService.print(toPrint.get(i).getMsgIn());
            printService.print(space);
            printService.print(toPrint.get(i).getMsgOut());
            printService.print(space);
            // print the comma-separated list of all the addresses
            // of the FPL message
            for (int ii = 0; ii < toPrint.get(i).getAddresses().length; ii++) {
                printService.print(toPrint.get(i).getAddresses()[ii]);
                if ((toPrint.get(i).getAddresses().length > 0)
                    && (ii < toPrint.get(i).getAddresses().length - 1)) {
                    printService.print(", ");
                }
            }
            printService.print(space);
            printService.print(toPrint.get(i).getName());
            printService.newLine();
            printService.newLine();
            printService.print(toPrint.get(i).getDetail());
            // print also manual treatment message
            // if it is found
            if (toPrint.get(i).getManualTreatment() != null) {
                printService.newLine();
                printService.print(toPrint.get(i).getManualTreatment());
            }
            // add some spaces between each selected row
            printService.newLine();
            printService.newLine();
            printService.newLine();
            printService.newLine();
            printService.newLine();
        }
    }

    /**
     * Gets clipboard content in case the table has focus.
     */
    private String copyTable() {
        // Selected rows are copied tab-separated so they can be pasted as columns.
        return model.selectionAsString("\t", false);
    }

    /**
     * Gets clipboard content in case the text has focus.
     */
    private String copyText() {
        String selectedText = view.getTextArea().getSelectedText();
        // Without a text selection, the whole text area content is copied.
        return (selectedText != null) ? selectedText : view.getTextArea()
            .getText();
    }

    /**
     * Executed when activating the copy action.
     * @return the clipboard content
     */
    private String copy() {
        return textHasFocus ? copyText() : copyTable();
    }

    /**
     * Launches creation after copy of FPL.
     */
    private void createByCopy() {
        // Works on a copy so the summary this window was opened with is not changed by the new
        // plan.
        MessageSummary msgSummary = summary.copy(); 
        MessageDetail detail = new MessageDetail();
        detail.setFormat(FlightPlanFormat.NONE);
        detail.setErrors(new MessageError[0]);
        detail.setErrorFlags(new MessageErrorFlag[0]);
        detail.setFpdKey(null);
        detail.setMessageSummary(msgSummary);
        GroupOfMessagesKey groupKey = new GroupOfMessagesKey();
        // The new plan starts with an empty group id and an AFTN originator address type.
        groupKey.setGroupId("");
        msgSummary.setGroupKey(groupKey);
        msgSummary.getOriginator()
            .setAddressType(AddressType.AFTN);
        FplIdentifier fplId = new FplIdentifier();
        // The IFPL id is preferred; a blank one counts as missing and the EFPM id is used instead.
        if ((summary.getIFplId() != null)
            && (summary.getIFplId().trim().length() > 0)) {
            fplId.setIdentifier(summary.getIFplId());
            fplId.setKind(IfpsIdKind.FpdId);
        } else if (summary.getEfpmId() != null) {
            fplId.setIdentifier(summary.getEfpmId());
            fplId.setKind(IfpsIdKind.EfpmId);
        } else {
            // With neither id, no task is launched and messageDetail keeps its previous value.
            Logger.getLogger(DesktopManager.class)
                .error("Unable to copy from original message because the flight plan has no usable ID");
            return;
        }
        // Stored before the task is launched so the completion handler can pass it to the editor.
        messageDetail = detail;
        getOriginalFplMessageTaskId = launchForegroundTask(new GetOriginalFplMessageTask(usageContext,
            server,
            fplId,
            detail));
    }

    /**
     * Executed when initiating a creation by copy from a original message.
     * <p>
     * It will ask for FPL message editor to display the original message.
     * </p>
     * @param detail the detail of original FPL message
     */
    private void createByCopy(MessageDetail detail) {
        // Identifiers of the source plan are cleared so the editor treats the message as a new
        // plan.
        detail.getMessageSummary()
            .setEfpmId("");
        detail.getMessageSummary()
            .setIFplId("");
        detail.getMessageSummary()
            .setAckForOriginator(true);
        detail.getMessageSummary()
            .setSuspendable(false);
        // Shows the stored messageDetail, which is the same object the task filled and this method
        // just modified.
        messageDisplay.showMessage(messageDetail,
            null,
            null,
            null,
            FlightPlanEditionMode.NEW_BY_COPY,
            false);
    }

    /**
     * Executed when activating the consult original messages action.
     * <p>It will ask for the original message viewer to display the corresponding message(s).</p>
     */
    private void consultOriginalMessages() {
        // Uses the IFPL id only; the action is enabled only when that id is not blank.
        messageDisplay.showOriginalMessage(summary.getIFplId());
    }

    /**
     * Initializes view properties.
     */
    private void initViewProperties() {
        view = new FlightPlanHistoryPanel();
        model = new FlightPlanHistoryTableModel(view.getTable());
        // initialize column widths
        for (int i = 0; i < COL_WIDTHS.length; i++) {
            view.getTable().getColumnModel().getColumn(i)
                .setMinWidth(COL_WIDTHS[i]);
        }
        // allow only multiple row selection of the table
        view.getTable().getSelectionModel()
            .setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // add listener to refresh text area content and action status
        view.getTable().getSelectionModel()
            .addListSelectionListener(new ListSelectionListener() {
                // The text area shows the first selected row, so it is refreshed on every
                // selection change.
                public void valueChanged(ListSelectionEvent e) {
                    refreshTextAreaContent();
                    refreshViewState();
                }
            });
        // add listener to remember whether the table or the text area has
        // focus, to update action status accordingly
        view.getTable().addFocusListener(new FocusAdapter() {
            // Remembers that the table is the copy source, and updates the copy action state.
            public void focusGained(FocusEvent e) {
                textHasFocus = false;
                refreshViewState();
            }
        });
        view.getTextArea().addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                textHasFocus = true;
                refreshViewState();
            }
        });
        // Needs both view and model, so it runs after they are created.
        applyPreferences();
        // do view configuration
        ViewConfigurator.configureView(view, server);
    }

    /**
     * Returns the selected items in the table view.
     */
    private List<FplHistoryInfo> getSelection() {
        List<FplHistoryInfo> selection = new ArrayList<FplHistoryInfo>();
        // Selected rows are view indexes; they are mapped through the model so a sorted or
        // filtered table still returns the right entries.
        for (int row : view.getTable().getSelectedRows()) {
            selection.add(model.getObjectAtVisibleRow(row));
        }
        return selection;
    }

    /**
     * Refreshes table content.
     */
    private void refreshTableContent() {
        // A missing history or infos array gives an empty table.
        FplHistoryInfo[] info = (history != null) ? history.getInfos() : null;
        if (info != null) {
            // order history datas based on filing time
            Arrays.sort(info,
                new Comparator<FplHistoryInfo>() {
                    public int compare(FplHistoryInfo fpl1,
                                       FplHistoryInfo fpl2) {
                        if ((fpl1 != null) && (fpl2 != null)) {
                            DateTime timestamp1 = fpl1.getTimeStamp();
                            DateTime timestamp2 = fpl2.getTimeStamp();
                            if (timestamp1 != null && timestamp2 != null) {
                                long time1 = timestamp1.getTime();
                                long time2 = timestamp2.getTime();
                                if (time1 < time2) {
                                    return -1;
                                } else if (time1 > time2) {
                                    return 1;
                                }
                            }
                        }
                        return 0;
                    }
                });
        }
        // Without a history the status label is cleared.
        String header = (history != null) ? history.getHeader() : "";
        view.getStatusLabel().setText(header);
        model.setContent(info);
        // The first row is selected automatically, which also fills the text area through the
        // selection listener.
        if (view.getTable().getRowCount() > 0) {
            view.getTable().getSelectionModel()
                .setSelectionInterval(0, 0);
        }
    }

    /**
     * Refreshes the content of the text zone.
     */
    private void refreshTextAreaContent() {
        List<FplHistoryInfo> selection = getSelection();
        if (selection.size() > 0) {
            FplHistoryInfo info = selection.get(0);
            // The manual treatment text, when present, goes on its own line below the detail.
            String manualTreatment = (info.getManualTreatment() == null) ? "" : ("\n" + info.getManualTreatment());
            view.getTextArea().setText(info.getDetail() + manualTreatment);
        } else {
            view.getTextArea().setText("");
        }
        // Scrolls back to the top so a new selection is shown from its start.
        view.getTextArea().scrollRectToVisible(new Rectangle(0, 0, 0, 0));
    }

    /**
     * Executed when the state of this controller changes.
     * @param previousUIState the previous UI state of this controller
     * @param newUIState the new UI state of this controller
     * @param previousState the previous state of this controller
     * @param newState the new state of this controller
     */
    protected void stateChanged(UIControllerState previousUIState,
                                UIControllerState newUIState,
                                ControllerState previousState,
                                ControllerState newState) {
        // launch FPL history querying once relevant window is opened
        if ((previousState == ControllerState.NEW) && (newState == ControllerState.RUNNING)) {
            launchInFrame(owner);
            getFrameAdapter().setActions(actions);
            getFrameAdapter().setTitle(getTitle());
            doQuery();
        }
        refreshViewState();
    }

    /**
     * Returns the title to be set for this view.
     */
    private String getTitle() {
        // For example an application id "X" and a summary gives "X - Flight Plan History - "
        // followed by the call sign.
        return FlightUtil.getApplicationId(server) + " - Flight Plan History - " + getCallSign();
    }

    /**
     * Gets call sign.
     */
    private String getCallSign() {
        StringBuffer sb = new StringBuffer();
        if (summary != null) {
            // Joins aircraft id, departure, destination, EOBT and EOBD with "-"; with no summary
            // the call sign is "Unknown".
            sb.append(summary.getKeys().getAircId());
            sb.append("-");
            sb.append(summary.getKeys().getAdep());
            sb.append("-");
            sb.append(summary.getKeys().getAdes());
            sb.append("-");
            sb.append(summary.getKeys().getEobt());
            sb.append("-");
            sb.append(summary.getKeys().getEobd());
        } else {
            sb.append("Unknown");
        }
        return sb.toString();
    }

    /**
     * Executes flight plan history query.
     */
    private void doQuery() {
        // With no summary no query is sent and the table stays empty.
        if (summary != null) {
            launchForegroundTask(new GetFPHistoryTask(usageContext, server, summary));
        }
    }

    /**
     * Refreshes view state to reflect current model data changes.
     */
    private void refreshViewState() {
        boolean active = isActive();
        // When the controller is inactive or has no summary, every action in the list is disabled.
        if (active && summary != null) {
            int selectionCount = view.getTable().getSelectedRowCount();
            // Copy is always possible from the text area, but from the table only when at least
            // one row is selected.
            copyAction.setEnabled(textHasFocus || selectionCount > 0);
            printAction.setEnabled(view.getTable().getRowCount() > 0);
            consultOriginalMessagesAction.setEnabled((summary.getIFplId() != null) && (summary.getIFplId().trim().length() > 0));
            // Creating by copy needs at least one history row, even though it uses the summary
            // rather than the selected row.
            createByCopyAction.setEnabled(view.getTable().getRowCount() > 0);
            printSelectedAction.setEnabled(selectionCount > 0);
            printAllAction.setEnabled(view.getTable().getRowCount() > 0);
        } else {
            for (Action action : actions) {
                action.setEnabled(false);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public JComponent getView() {
        return view;
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return getTitle();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void processTaskStatusChanged(boolean foreground,
                                            long taskId,
                                            TaskStatus status,
                                            String message) {
        // The superclass handling runs first; the extra step below only follows success of the
        // original-message task.
        super.processTaskStatusChanged(foreground,
            taskId,
            status,
            message);
        // Other tasks, such as the history query, get no special handling here.
        if (taskId == getOriginalFplMessageTaskId) {
            switch (status) {
            case FINISHED_SUCCESS:
                createByCopy(messageDetail);
                break;
            default:
                //no special behavior is required
                break;
            }
        }
    }
}
