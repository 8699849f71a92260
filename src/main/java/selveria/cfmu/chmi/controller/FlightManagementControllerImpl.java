/*
 * Runs a flight-plan editing window that holds one or more combined-routes views, each with its
 * own CombinedRoutesController and a recorded MessageDetail. Work requested by those views (check,
 * reject, refer, delete, reroute validation, generation and application, message, FPL text, route
 * field, field data set and textual profile fetches) starts a foreground task, and the returned
 * task id keys a per-request map that holds the caller's Consumer. The matching set or flight
 * callback removes that entry and passes the result on. Closing a view turns its close operation
 * into FlightManagementControllerListener events, and when the last view closes the window asks
 * whether to continue and otherwise shuts down. doPrepareSelfShutdown holds shutdown back while
 * child windows are open. Editor errors and routing criteria are also converted here into
 * DbqAoReroute queries.
 */
package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.combinedRoutes.controller.CombinedRoutesController;
import selveria.cfmu.chmi.combinedRoutes.controller.ExternalCombinedRoutesController;
import selveria.cfmu.chmi.combinedRoutes.model.AddressSource;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelImpl;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelMutable;
import selveria.cfmu.chmi.combinedRoutes.model.FlightPlanEditorConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.PlotConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.ProposedRouteDataConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.ValidationErrorsConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.view.CombinedRoutesContainer;
import selveria.cfmu.chmi.combinedRoutes.view.CombinedRoutesContainerListener;
import selveria.cfmu.chmi.combinedRoutes.view.CombinedRoutesView;
import selveria.cfmu.chmi.combinedRoutes.view.ExternalMenuExt;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResult;
import selveria.cfmu.chmi.combinedRoutes.view.impl.CombinedRoutesContainerWidget;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.desktop.RestoreParameterProvider;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.domain.flight.shared.FlightPlanEditionMode;
import selveria.cfmu.chmi.domain.flight.shared.MessageModel;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.DefaultAircraftTypeFormat;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.model.flight.profile.TrajectoryAdapter;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.print.PrintService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.ApplyRerouteTask;
import selveria.cfmu.chmi.task.CheckFplTask;
import selveria.cfmu.chmi.task.DeleteFplTask;
import selveria.cfmu.chmi.task.EndFpdEditTask;
import selveria.cfmu.chmi.task.EnvQueryTask;
import selveria.cfmu.chmi.task.GetDbrAoRerouteTask;
import selveria.cfmu.chmi.task.GetFieldDataSetTask;
import selveria.cfmu.chmi.task.GetFplTask;
import selveria.cfmu.chmi.task.GetMessageTask;
import selveria.cfmu.chmi.task.GetRouteFieldTask;
import selveria.cfmu.chmi.task.InvalidFRASetMapTimeTask;
import selveria.cfmu.chmi.task.ListProfileTask;
import selveria.cfmu.chmi.task.PlotProfileTask;
import selveria.cfmu.chmi.task.PlotProposedRouteProfileTask;
import selveria.cfmu.chmi.task.ReferFPTask;
import selveria.cfmu.chmi.task.RejectFplTask;
import selveria.cfmu.chmi.task.SidNStarTask;
import selveria.cfmu.chmi.task.printing.PrintTask;
import selveria.cfmu.chmi.util.ActionRegistration;
import selveria.cfmu.chmi.util.DisposalListener;
import selveria.cfmu.chmi.util.FlightUtil;
import selveria.cfmu.chmi.util.ManualTreatmentUtils;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.util.UserDataReleaseSupplier;
import selveria.cfmu.chmi.view.CHMIOptionPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.DefaultAircraftTypeDialogue;
import selveria.cfmu.chmi.view.ErrorFlagConfigurationDialogue;
import selveria.cfmu.chmi.view.ManualTreatmentDialogue;
import selveria.cfmu.chmi.view.PrintPreviewerPanel;
import selveria.cfmu.chmi.view.action.FlightPrintAction;
import selveria.cfmu.chmi.view.action.TActionSeparator;
import selveria.cfmu.chmi.view.expander.ExpanderConfigurationModel;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AOWIRSourceAndConstraints;
import selveria.cfmu.cua.domain.atfcm.AirNavigationUnitNetworkAddress;
import selveria.cfmu.cua.domain.atfcm.AoRerouteReferenceFlight;
import selveria.cfmu.cua.domain.atfcm.AvoidOrViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.AvoidReroutingAirspaceKind;
import selveria.cfmu.cua.domain.atfcm.AvoidReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.AvoidViaReroutingAirspaceId;
import selveria.cfmu.cua.domain.atfcm.AvoidViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.DbqAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.cua.domain.atfcm.Field15;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FilingRule;
import selveria.cfmu.cua.domain.atfcm.FlightId;
import selveria.cfmu.cua.domain.atfcm.FplAddressType;
import selveria.cfmu.cua.domain.atfcm.FreezeTP;
import selveria.cfmu.cua.domain.atfcm.HorizontalReroutingSource;
import selveria.cfmu.cua.domain.atfcm.IFPSCompliancyRequired;
import selveria.cfmu.cua.domain.atfcm.IFPSError;
import selveria.cfmu.cua.domain.atfcm.IFPSErrorClass;
import selveria.cfmu.cua.domain.atfcm.IFPSErrorPosition;
import selveria.cfmu.cua.domain.atfcm.IFPSErrorSemantic;
import selveria.cfmu.cua.domain.atfcm.IFPSFlightErrorManagementStatus;
import selveria.cfmu.cua.domain.atfcm.IFPSFlightErrorStatus;
import selveria.cfmu.cua.domain.atfcm.IFPSInterval;
import selveria.cfmu.cua.domain.atfcm.ReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.ReroutingSource;
import selveria.cfmu.cua.domain.atfcm.RowColPosition;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.ViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.WirOperation;
import selveria.cfmu.cua.domain.flight.ifps.AddressType;
import selveria.cfmu.cua.domain.flight.ifps.CheckReply;
import selveria.cfmu.cua.domain.flight.ifps.ErrorClass;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanFormat;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanKeys;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanStatus;
import selveria.cfmu.cua.domain.flight.ifps.GroupOfMessagesKey;
import selveria.cfmu.cua.domain.flight.ifps.IgnoreManualTreatmentType;
import selveria.cfmu.cua.domain.flight.ifps.IgnoreReason;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.MessageError;
import selveria.cfmu.cua.domain.flight.ifps.MessageErrorFlag;
import selveria.cfmu.cua.domain.flight.ifps.MessageOriginator;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.cua.domain.flight.ifps.Posrte;
import selveria.cfmu.cua.domain.flight.ifps.PosrteChoice;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswer;
import selveria.cfmu.cua.domain.flight.ifps.ProfileLengthDifference;
import selveria.cfmu.cua.domain.flight.ifps.RejectManualTreatmentType;
import selveria.cfmu.cua.domain.flight.ifps.RejectReason;
import selveria.cfmu.cua.domain.flight.shared.DefaultAircraftTypeChoice;
import selveria.cfmu.cua.domain.flight.shared.FlightErrorManagementStatus;
import selveria.cfmu.cua.domain.flight.shared.FlightErrorStatus;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Composed UI controller that also acts as the combined-routes container listener, the external
 * routes controller and the external menu extension for its own container widget, which receives
 * this instance in three roles.
 */
@SuppressWarnings("unused")
public class FlightManagementControllerImpl extends AbstractComposedUIController<FlightManagementControllerStub, AbstractUIController<?>>
        implements FlightManagementController, TextualProfileControllerStub, ActionRegistration, ExpanderConfigurationModel, ExternalCombinedRoutesController,
        CombinedRoutesContainerListener, UserDataReleaseSupplier, ExternalMenuExt,
        FlightManagement {

    /**
     * Context passed to most tasks and child controllers started here; original-message windows
     * use originalMessageContext instead, and print tasks build their own context.
     */
    private final UsageContext usageContext;
    private final UsageContext originalMessageContext;
    private final FPServer server;
    /**
     * Colour preference key passed on only to the associated flight plan child controller.
     */
    private final PreferenceKey<Color> flightPlanHistoryPrefId;
    private final WorkspaceComponentOwner owner;
    /**
     * When non-null, the frame is launched from this provider instead of from owner.
     */
    private final RestoreParameterProvider restorableParamProvider;
    /**
     * Consulted only by clearMap, to decide whether the map may be cleared when the window opens.
     */
    private final PlotConfigurationModel plotConfigurationModel;

    /**
     * Registry of FlightManagementControllerListener instances; it is notified of editor closes,
     * deletions, created messages, transmit launches and associated-message requests.
     */
    private final EventListenerList eventListenerList;

    /**
     * Pending asynchronous requests: each map links the id returned by launchForegroundTask to the
     * Consumer that is waiting for that task's result. The matching callback removes the entry
     * before using it, so a consumer runs at most once and finished requests do not pile up.
     */
    private final Map<Long, Consumer<DbrAoReroute>> validateDbrAoRerouteRequests;
    private final Map<Long, Consumer<DbrAoReroute>> generateDbrAoRerouteRequests;
    private final Map<Long, Consumer<DbrAoReroute>> applyDbrAoRerouteRequests;
    private final Map<Long, Consumer<CheckReply>> checkFplRequests;
    private final Map<Long, Consumer<String>> getFplRequests;
    private final Map<Long, Consumer<MessageDetail>> getMessageRequests;
    private final Map<Long, Consumer<FieldDataSet>> getFieldDataSetRequests;
    private final Map<Long, Consumer<String>> rejectRequests;
    private final Map<Long, Consumer<String>> referRequests;
    private final Map<Long, Consumer<String>> deleteRequests;
    private final Map<Long, Consumer<String>> getRouteFieldRequests;
    private final Map<Long, Consumer<TrajectoryAdapter>> listProfileRequests;

    /**
     * Ids of check tasks whose status messages are held back by processTaskStatusChanged; an id
     * leaves this list when its task reports FINISHED_SUCCESS.
     */
    private final Collection<Long> muteTaskStatusChangeTaskIds;
    private final CombinedRoutesContainer combinedRoutesContainer;
    /**
     * Message detail shown in each open view, looked up by closing and closeMessage to find which
     * flight plan a view belongs to.
     */
    private final Map<CombinedRoutesView, MessageDetail> combinedRoutesViewMessageDetailsMap;
    /**
     * Per view, the actions registered through addAction, grouped by category name; a null key
     * holds actions that go straight into the frame's action list.
     */
    private final Map<CombinedRoutesView, Map<String, List<Action>>> combinedRoutesViewActionsMap;
    /**
     * At most one manual addressing window is open at a time; its state listener resets this field
     * to null when it reaches DISPOSED.
     */
    private ManualAddressingControllerImpl manualAddressingController;
    /**
     * Consumer waiting for the associated flight plan choice; it is called when the associated
     * list controller is disposed.
     */
    private Consumer<MessageSummary> associatedFlightPlanConsumer;
    /**
     * True while the associated flight plan list window is open; it blocks closing this window and
     * is cleared when that child is disposed.
     */
    private boolean associatedFlightPlanListWindowsOpened;
    /**
     * Starts true; it is cleared once the last view has closed and the user declined to continue,
     * so the final shutdown does not ask "ESCAPE EDITOR ?" a second time.
     */
    private boolean closeRequiresConfirmation;
    /**
     * True only while closeMessage removes views, so the close events those removals raise report
     * the changes as applied.
     */
    private boolean applyChanges;
    /**
     * Remembers whether the user confirmed the escape prompt; it is passed to listeners on the
     * next editor close and then reset.
     */
    private boolean escaped;
    /**
     * Number of transmit windows launched and not yet disposed; a non-zero count blocks shutdown
     * unless the whole application is closing.
     */
    private int transmitWindowsCount;
    /**
     * Plot proxy last handed to plotCompleted; it is null until a plot has completed and is passed
     * into each later PlotProfileTask.
     */
    private IProfileListProxy mapPlotProfileProxy;

    /**
     * Created on the first view selection and reused for later ones.
     */
    private Action printAction;

    /**
     * Created on the first view selection, with its icon and key bindings, then reused.
     */
    private Action exportAction;

    private static final String TITLE = "Flight Management";
    /**
     * DATE_FORMAT and TIME_FORMAT split an IOBT into the EOBD and EOBT keys; DATE_TIME_FORMAT
     * parses the two joined back, so an eight-digit EOBD plus a four-digit EOBT gives the twelve
     * characters its pattern expects.
     */
    private static final DateTimeFormat DATE_FORMAT = new DateTimeFormat("yyyyMMdd");
    private static final DateTimeFormat TIME_FORMAT = new DateTimeFormat("HHmm");
    private static final DateTimeFormat DATE_TIME_FORMAT = new DateTimeFormat("yyyyMMddHHmm");

    /**
     * Stores the collaborators, creates the empty request maps, builds the container widget and
     * subscribes to it, then sets the waiting state. Frame launch happens later, in
     * doStateChanged.
     */
    @SuppressWarnings("WeakerAccess")
    public FlightManagementControllerImpl(UsageContext usageContext, UsageContext originalMessageContext, FPServer server,
                                          ValidationErrorsConfigurationModel validationErrorsConfigurationModel,
                                          FlightPlanEditorConfigurationModel flightPlanEditorConfigurationModel,
                                          ProposedRouteDataConfigurationModel proposedRouteDataConfigurationModel,
                                          PlotConfigurationModel plotConfigurationModel,
                                          PreferenceKey<Color> flightPlanHistoryPrefId, WorkspaceComponentOwner owner,
                                          RestoreParameterProvider restorableParamProvider) {
        this.usageContext = usageContext;
        this.originalMessageContext = originalMessageContext;
        this.server = server;
        this.flightPlanHistoryPrefId = flightPlanHistoryPrefId;
        this.owner = owner;
        this.restorableParamProvider = restorableParamProvider;
        this.plotConfigurationModel = plotConfigurationModel;

        eventListenerList = new EventListenerList();

        validateDbrAoRerouteRequests = new HashMap<>();
        generateDbrAoRerouteRequests = new HashMap<>();
        applyDbrAoRerouteRequests = new HashMap<>();
        checkFplRequests = new HashMap<>();
        getFplRequests = new HashMap<>();
        getMessageRequests = new HashMap<>();
        getFieldDataSetRequests = new HashMap<>();
        rejectRequests = new HashMap<>();
        referRequests = new HashMap<>();
        deleteRequests = new HashMap<>();
        getRouteFieldRequests = new HashMap<>();
        listProfileRequests = new HashMap<>();
        combinedRoutesViewMessageDetailsMap = new HashMap<>();
        combinedRoutesViewActionsMap = new HashMap<>();
        muteTaskStatusChangeTaskIds = new ArrayList<>();

        // Closing the last view needs confirmation until closing turns this off.
        closeRequiresConfirmation = true;

        // This controller is passed three times, in the three roles the widget constructor takes,
        // followed by the three configuration models the views use.
        combinedRoutesContainer = new CombinedRoutesContainerWidget(this, this, this,
                flightPlanEditorConfigurationModel, validationErrorsConfigurationModel,
                proposedRouteDataConfigurationModel);
        combinedRoutesContainer.addListener(this);

        refreshViewState();
    }

    /**
     * The column ordering is stored in the preference service under FLIGHT_MANAGEMENT_ORDERING
     * rather than in a field; setOrdering writes to the same key.
     */
    public Integer[] getOrdering() {
        return PreferenceService.getValue(CommonPreferences.FLIGHT_MANAGEMENT_ORDERING);
    }

    public void setOrdering(Integer[] ordering) {
        PreferenceService.setValue(CommonPreferences.FLIGHT_MANAGEMENT_ORDERING, ordering);
    }

    /**
     * Tags the action for menu publication in the action desktop menu, then files it under its
     * view and category, creating the inner map and list on first use. A null category is accepted
     * and later puts the action at the top level. Adding the same action twice lists it twice. The
     * frame only shows the new action when the view is next selected.
     */
    @Override
    public void addAction(CombinedRoutesView combinedRoutesView, final String category, final Action action) {
        action.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
        action.putValue("Desktop Menu", DesktopMenu.ACTION);

        Map<String, List<Action>> viewActions = combinedRoutesViewActionsMap.computeIfAbsent(
                combinedRoutesView, k -> new HashMap<>());

        List<Action> categoryActions = viewActions.computeIfAbsent(category, k -> new ArrayList<>());

        categoryActions.add(action);

    }

    /**
     * Builds an empty message that uses empty strings instead of nulls for keys, ids, title and
     * originator, with status EFPMINVALID, no possible route, empty error and flag arrays and a
     * null fpd key. It serves new plans and EDIT_EXISTING before field data fills the keys.
     */
    private static MessageDetail createDefaultMessageDetail() {
        MessageSummary summary = new MessageSummary();
        FlightPlanKeys keys = new FlightPlanKeys();
        summary.setKeys(keys);
        summary.getKeys().setAdep("");
        summary.getKeys().setAdes("");
        summary.setAnuId("");
        summary.getKeys().setAircId("");
        summary.setAssociatesToClosedFpl(false);
        summary.setEfpmId("");
        summary.getKeys().setEobd("");
        summary.getKeys().setEobt("");
        // The file time is a newly created DateTime rather than a value from the message.
        summary.setFileTime(DateHelper.createDateTime());
        GroupOfMessagesKey groupKey = new GroupOfMessagesKey();
        groupKey.setGroupId("");
        summary.setGroupKey(groupKey);
        summary.setIFplId("");
        MessageOriginator orgn = new MessageOriginator();
        orgn.setAddressType(AddressType.NONE);
        orgn.setOriginatorAddress("");
        summary.setOriginator(orgn);
        summary.setPlottable(true);
        summary.setStatus(FlightPlanStatus.EFPMINVALID);
        summary.setTitle("");
        summary.setWhatIfRerouting(false);
        summary.setAckForOriginator(true);
        summary.setSuspendable(false);

        // The possible-route choice is created and then set to NONE, so the summary never carries
        // a null choice.
        summary.setPossibleRoute(new PosrteChoice());
        summary.getPossibleRoute().setNONE();

        MessageDetail detail = new MessageDetail();
        detail.setFormat(FlightPlanFormat.NONE);
        detail.setText("");
        detail.setErrors(new MessageError[0]);
        detail.setErrorFlags(new MessageErrorFlag[0]);
        detail.setFpdKey(null);
        detail.setMessageSummary(summary);

        return detail;
    }

    /**
     * Preference key under which frame bounds are saved at shutdown and restored when a view is
     * added.
     */
    protected final PreferenceKey<BoundsAndStates> getBoundsAndStatePreferenceKey() {
        return CommonPreferences.FLIGHT_MANAGEMENT_BOUNDS_STATES;
    }

    /**
     * The extra true argument is passed only for registered actions; separators use the
     * two-argument form.
     */
    public void registerAction(JComponent component, Action action) {
        registerPopupActionForComponent(action, component, true);
    }

    public void addSeparator(JComponent component) {
        registerPopupActionForComponent(new TActionSeparator(), component);
    }

    /**
     * Puts the frame into waiting mode while the controller is not active; the null check covers
     * calls made before a frame exists, such as the one in the constructor.
     */
    private void refreshViewState() {
        boolean active = isActive();
        if (getFrameAdapter() != null) {
            getFrameAdapter().setWaiting(!active);
        }
    }

    public JComponent getView() {
        return combinedRoutesContainer.getRoot();
    }

    /**
     * Only the NEW to RUNNING transition opens the frame, clears the map when the preference asks
     * for it, and sets the title. Every transition refreshes the waiting state.
     */
    protected void doStateChanged(UIControllerState previousUIState, UIControllerState newUIState,
                                  ControllerState previousState, ControllerState newState) {

        if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
            // A supplied restore parameter provider is used to launch the frame; otherwise the
            // workspace owner is.
            if (restorableParamProvider != null)
                launchInFrame(restorableParamProvider);
            else
                launchInFrame(owner);
            // The map is cleared after the frame is launched and before the title is set.
            clearMap();
            getFrameAdapter().setTitle(TITLE);
        }
        refreshViewState();
    }

    /**
     * Clears the map component of this usage context, but only when plotting is possible and
     * CLEAR_MAP_ON_OPENING_EDITOR is set.
     */
    private void clearMap(){
        if (plotConfigurationModel.canPlot()) {
            boolean clearMap = PreferenceService.getValue(CommonPreferences.CLEAR_MAP_ON_OPENING_EDITOR);
            if (clearMap) {
                ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(usageContext).clearAll();
            }
        }
    }

    /**
     * For muted check tasks, RUNNING and FINISHED_SUCCESS updates that carry a non-empty message
     * are dropped. Updates with an empty message and all other statuses reach the superclass. A
     * success removes the id even when its message is empty. Example: muted task 7 sends RUNNING
     * with text and is dropped, then FINISHED_SUCCESS with text removes 7 and is dropped, while a
     * failure for 7 is passed on.
     */
    @Override
    protected void processTaskStatusChanged(boolean foreground,  long taskId,  TaskStatus status,  String message) {
        if (status == TaskStatus.FINISHED_SUCCESS || status == TaskStatus.RUNNING){
            if (muteTaskStatusChangeTaskIds.contains(taskId)){
                if (status == TaskStatus.FINISHED_SUCCESS){
                    muteTaskStatusChangeTaskIds.remove(taskId);
                }
                if (!StringUtils.isEmpty(message)) {
                    return;
                }
            }
        }
        super.processTaskStatusChanged(foreground, taskId, status, message);
    }

    /**
     * Opens the original message for the IFPL id in a child controller that uses
     * originalMessageContext. Its stub is set before it is registered as a child and started.
     */
    public void showOriginalMessage(String ifplId) {
        FlightPlanOriginalMessageControllerImpl ctrl = new FlightPlanOriginalMessageControllerImpl(
                server, owner, originalMessageContext, ifplId);
        FlightPlanOriginalMessageControllerStub stub = FlightPlanOriginalMessageControllerStub.Factory.newInstance(ctrl);
        ctrl.setControllerStub(stub);
        registerChildController(ctrl, true);
        ctrl.start(null);
    }

    /**
     * Chooses among four ways to open a view. With no detail in EDIT_EXISTING mode, the field data
     * set is fetched first. With no detail in other modes, a default detail opens at once. A
     * supplied detail in copy or sequence mode, or with no field data, opens as given. Otherwise
     * the latest version of the message is fetched before opening.
     */
    public void showMessage(MessageDetail messageDetail, DbqFlightGeneral dbqFlightGeneral,
                            FieldDataSet fieldDataSet, AddressSource addressSource,
                            FlightPlanEditionMode flightPlanEditionMode, boolean autoCheck) {

        if (messageDetail == null) {
            MessageDetail newMessageDetail = createDefaultMessageDetail();
            if (flightPlanEditionMode == FlightPlanEditionMode.EDIT_EXISTING){
                // Runs when setFieldDataSet delivers; only the filing rule and IFPL id are copied
                // into the caller's field data set, which stays unchanged when nothing came back.
                getFieldDataSet(dbqFlightGeneral, additionalFieldDataSet -> {
                    if (additionalFieldDataSet != null){
                        fieldDataSet.setFilingRule(additionalFieldDataSet.getFilingRule());
                        fieldDataSet.setIfplId(additionalFieldDataSet.getIfplId());
                    }
                    addView(newMessageDetail, fieldDataSet, addressSource, flightPlanEditionMode, autoCheck);
                });
            }else
                addView(newMessageDetail, fieldDataSet, addressSource, flightPlanEditionMode, autoCheck);
        } else {
            // Copy modes take the selected detail as the starting point, and without field data
            // there is nothing to refresh, so no fetch is made.
            if (flightPlanEditionMode == FlightPlanEditionMode.NEW_BY_COPY ||
                    flightPlanEditionMode == FlightPlanEditionMode.NEW_IN_SEQUENCE ||
                    fieldDataSet == null) {
                //Use the selected messageDetail as it is
                addView(messageDetail, null, addressSource, flightPlanEditionMode, autoCheck);
            } else {
                //Fetch the messageDetail again before showing it
                getMessage(messageDetail, messageDetailResult -> {
                    // A null refetch result opens no view.
                    if (messageDetailResult != null) {
                        addView(messageDetailResult, null, addressSource, flightPlanEditionMode, autoCheck);
                    }
                });
            }
        }
    }

    /**
     * With field data, the message keys are filled from it and the FPL text is fetched first; the
     * view then opens as an existing flight with the field data's filing rule. Without field data,
     * the view opens at once as a non-existing flight with filing rule F. setFpl skips null text,
     * so in that case no view opens.
     */
    private void addView(MessageDetail messageDetail, FieldDataSet fieldDataSet, AddressSource addressSource,
                         FlightPlanEditionMode flightPlanEditionMode, boolean autoCheck) {
        if (fieldDataSet != null){
            populateMessageDetail(messageDetail, fieldDataSet);
            //Fetch the flight plan text before showing the view
            getFpl(messageDetail, (text) -> {
                messageDetail.setText(text);
                doAddView(server, messageDetail, addressSource, flightPlanEditionMode,
                        autoCheck, true, fieldDataSet.getFilingRule());
            });
        }else
            doAddView(server, messageDetail, addressSource, flightPlanEditionMode,
                    autoCheck, false, FilingRule.F);
    }

    /**
     * Builds the data model, adds the view, attaches a CombinedRoutesController and records the
     * detail for the view, then sizes the frame. The controller is not kept in a field here.
     */
    private void doAddView(FPServer server, MessageDetail messageDetail, AddressSource addressSource,
                           FlightPlanEditionMode flightPlanEditionMode, boolean autoCheck,
                           boolean flightExists, FilingRule filingRule) {
        int MIN_WIDTH = 500;
        int MIN_HEIGHT = 600;
        // Active-flight proposals may be chosen only for messages titled ACH or IACH, compared
        // without regard to case.
        boolean allowActiveFlightProposalSelection =
                "ACH".equalsIgnoreCase(messageDetail.getMessageSummary().getTitle()) ||
                        "IACH".equalsIgnoreCase(messageDetail.getMessageSummary().getTitle());

        CombinedRoutesDataModelMutable combinedRoutesDataModel = new CombinedRoutesDataModelImpl(filingRule, flightPlanEditionMode.creationMode(), allowActiveFlightProposalSelection);
        CombinedRoutesView combinedRoutesView = combinedRoutesContainer.addView(combinedRoutesDataModel, flightExists);
        new CombinedRoutesController(this, combinedRoutesContainer, combinedRoutesView, combinedRoutesDataModel,
                server, addressSource, messageDetail, flightPlanEditionMode, autoCheck, flightExists);
        combinedRoutesViewMessageDetailsMap.put(combinedRoutesView, messageDetail);
        getFrameAdapter().getFramePanel().revalidate();


        // With no saved bounds, each dimension takes the larger of the preferred size and the
        // current frame bounds, then is raised to at least 500 by 600. Example: preferred 450x700
        // and current 480x650 give width 480, raised to 500, and height 700, so the frame becomes
        // 500x700. Saved bounds are restored instead when present.
        BoundsAndStates boundsAndStates = PreferenceService.getValue(getBoundsAndStatePreferenceKey());
        if (boundsAndStates.getBounds() == null) {
            Dimension size = combinedRoutesContainer.getRoot().getPreferredSize();
            Rectangle boundsOnScreen = getFrameAdapter().getBoundsOnScreen();
            if (boundsOnScreen.height > size.height)
                size.height = getFrameAdapter().getBoundsOnScreen().height;
            if (boundsOnScreen.width > size.width)
                size.width = getFrameAdapter().getBoundsOnScreen().width;

            if (size.width < MIN_WIDTH)
                size.width = MIN_WIDTH;
            if (size.height < MIN_HEIGHT)
                size.height = MIN_HEIGHT;

            getFrameAdapter().setSize(size.width, size.height);
        } else {
            restoreBoundsAndStates(getBoundsAndStatePreferenceKey());
        }
    }

    /**
     * Offers the two releases labelled by their derived AIRAC cycle numbers; the chosen index maps
     * straight into dataReleases, so 0 gives eobdDr and 1 gives nextDr, while -1 (the dialog
     * closed) gives null.
     */
    public ChmiDataRelease getUserDataReleaseSelection(ChmiDataRelease eobdDr, ChmiDataRelease nextDr) {
        ChmiDataRelease[] dataReleases = new ChmiDataRelease[]{eobdDr, nextDr};
        String[] dataReleasesString = new String[]{ChmiDataRelease.getDerivedAiracCycleNumber(eobdDr),
                ChmiDataRelease.getDerivedAiracCycleNumber(nextDr)};

        int result = CHMIOptionPane.showOptionDialog(combinedRoutesContainer.getRoot(),
                "Which data release do you want to use ?", null,
                "Data Release Selection", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                dataReleasesString, dataReleasesString[0]);

        if (result == -1) {
            return null;
        }
        return dataReleases[result];
    }

    /**
     * Rebuilds the frame's action list for the selected view. Actions with a null category are
     * added directly, and each named category becomes one submenu action carrying its list under
     * "Sub Actions". Print and export are appended last. HashMap iteration order is unspecified,
     * so category order may vary.
     */
    public void combinedRoutesViewSelected(CombinedRoutesView combinedRoutesView) {
        List<Action> actions = new ArrayList<>();
        // A view with no registered actions gives an empty map here.
        Map<String, List<Action>> viewActions = combinedRoutesViewActionsMap.getOrDefault(combinedRoutesView,
                new HashMap<>());
        for (String category : viewActions.keySet()) {

            if (category == null) {
                actions.addAll(viewActions.get(category));
            } else {
                // The category action does nothing itself; its sub actions do the work.
                Action categoryMenu = new AbstractAction(category) {
                    private static final long serialVersionUID = 6855963921558083762L;

                    @Override
                    public void actionPerformed(ActionEvent e) {
                    }
                };

                categoryMenu.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
                categoryMenu.putValue("Sub Actions", viewActions.get(category));
                categoryMenu.putValue("Desktop Menu", DesktopMenu.ACTION);

                actions.add(categoryMenu);
            }
        }
        // Print delegates to the inherited print using this controller's name as the title.
        if (printAction == null)
            printAction = new FlightPrintAction() {
                private static final long serialVersionUID = -8503495724004483267L;

                @Override
                protected void print(String printerType, String fileName) {
                    FlightManagementControllerImpl.this.print(printerType,
                            FlightManagementControllerImpl.this.getName(), 0, fileName, false);
                }
            };
        // Export gets its icon, tooltip, mnemonic E and the Ctrl+Shift+E accelerator, and is
        // published to both menu and toolbar.
        if (exportAction == null) {
            exportAction = new AbstractAction("Export") {
                private static final long serialVersionUID = 1754036441213796031L;

                public void actionPerformed(ActionEvent e) {
                    export();
                }
            };
            Icon exportIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/export.gif");
            exportAction.putValue(Action.SHORT_DESCRIPTION, "Export (Ctrl+Shift+E)");
            exportAction.putValue(Action.MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_E));
            exportAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl shift E"));
            exportAction.putValue(Action.SMALL_ICON, exportIcon);
            exportAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);
            exportAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        }

        actions.add(printAction);
        actions.add(exportAction);
        getFrameAdapter().setActions(actions);
    }

    /**
     * Only additions not flagged as external get a default detail and a NEW-mode controller
     * without auto check here; doAddView builds its own controller and map entry for the views it
     * adds.
     */
    public void combinedRoutesViewAdded(CombinedRoutesView combinedRoutesView,
                                        CombinedRoutesDataModelMutable combinedRoutesDataModel,
                                        boolean externalRequest) {
        if (!externalRequest) {
            MessageDetail messageDetail = createDefaultMessageDetail();
            new CombinedRoutesController(this, combinedRoutesContainer, combinedRoutesView, combinedRoutesDataModel,
                    server, null, messageDetail, FlightPlanEditionMode.NEW, false, false);
            combinedRoutesViewMessageDetailsMap.put(combinedRoutesView, messageDetail);
        }
    }

    /**
     * Asks "ESCAPE EDITOR ?" only when at most one view remains and confirmation is still
     * required, storing the answer in escaped. With two or more views, or after confirmation is
     * turned off, it allows the close without asking. escaped is reset first so an earlier answer
     * does not carry over.
     */
    private boolean confirmClose() {
        escaped = false;
        if (combinedRoutesContainer.getViews().length <= 1) {
            if (closeRequiresConfirmation) {
                boolean answer = PromptChoices.OK ==
                        notifyMessage(MessageLevel.QUESTION, "Confirm", "ESCAPE EDITOR ?",
                                "", PromptOptions.YES_NO);
                escaped = answer;
                return answer;
            }
        }
        return true;
    }

    /**
     * The container asks before removing a view; the answer comes from confirmClose.
     */
    public boolean canViewBeRemoved(CombinedRoutesView combinedRoutesView) {
        return confirmClose();
    }

    public void combinedRoutesViewRemoved(CombinedRoutesView combinedRoutesView) {
    }

    /**
     * In a creation mode with a non-empty fpd key, the server-side edit is ended first. Listeners
     * are then told whether the whole application is closing, read from the main controller's
     * WAITING_FOR_DISPOSAL state, and whether the user escaped. escaped is reset so it applies to
     * this close only.
     */
    private void closeFlightPlanEditor(MessageSummary messageSummary, FlightPlanEditionMode flightPlanEditionMode, String fpdKey, boolean applyChanges) {
        if (flightPlanEditionMode.creationMode() && !StringUtils.isEmpty(fpdKey))
            launchForegroundTask(new EndFpdEditTask(usageContext, fpdKey, server));
        boolean closingAll = ChmiControllerAccess.getChmiControllerImplInstance().getState() == ControllerState.WAITING_FOR_DISPOSAL;
        for (FlightManagementControllerListener flightManagementControllerListener : eventListenerList.getListeners(FlightManagementControllerListener.class)) {
            flightManagementControllerListener.closingFlightPlanEditor(messageSummary,
                    flightPlanEditionMode, applyChanges, closingAll, escaped);
        }
        escaped = false;
    }

    private void fireMessageDeleted(MessageSummary messageSummary) {
        for (FlightManagementControllerListener flightManagementControllerListener : eventListenerList.getListeners(FlightManagementControllerListener.class)) {
            flightManagementControllerListener.messageDeleted(messageSummary);
        }
    }

    /**
     * Listeners receive a copy with the EFPM id, IFPL id and fpd key cleared on that copy.
     */
    private void setLastCreated(MessageDetail messageDetail) {
        MessageDetail lastCreatedMessage = messageDetail.copy();
        lastCreatedMessage.getMessageSummary().setEfpmId("");
        lastCreatedMessage.getMessageSummary().setIFplId("");
        lastCreatedMessage.setFpdKey("");
        for (FlightManagementControllerListener flightManagementControllerListener : eventListenerList.getListeners(FlightManagementControllerListener.class)) {
            flightManagementControllerListener.messageCreated(lastCreatedMessage);
        }
    }

    private void fireMessageRemovedFromFplLists(MessageSummary messageSummary) {
        for (FlightManagementControllerListener flightManagementControllerListener : eventListenerList.getListeners(FlightManagementControllerListener.class)) {
            flightManagementControllerListener.messageRemovedFromFplLists(messageSummary);
        }
    }

    /**
     * Drops the view's detail and actions first, then turns the close operation into listener
     * events. For a plain close a missing detail gives a null summary.
     */
    public void closing(CombinedRoutesView combinedRoutesView, FlightPlanEditionMode flightPlanEditionMode,
                        String fpdKey, CloseOperation closeOperation) {
        MessageDetail messageDetail = combinedRoutesViewMessageDetailsMap.remove(combinedRoutesView);
        combinedRoutesViewActionsMap.remove(combinedRoutesView);

        switch (closeOperation) {
            case close:
                closeFlightPlanEditor(messageDetail == null ? null : messageDetail.getMessageSummary(),
                        flightPlanEditionMode, fpdKey, applyChanges);
                break;
            case deleteMessage:
                fireMessageDeleted(messageDetail.getMessageSummary());
                break;
            case deleteMessageAndRemoveFromFplLists:
                fireMessageDeleted(messageDetail.getMessageSummary());
                fireMessageRemovedFromFplLists(messageDetail.getMessageSummary());
                break;
            // The editor close is announced before the last-created copy is published.
            case closeAndSetLastCreated:
                closeFlightPlanEditor(messageDetail.getMessageSummary(), flightPlanEditionMode, fpdKey, applyChanges);
                setLastCreated(messageDetail);
                break;
        }

        // Once the last view has gone and createMore did not open a new one, confirmation is
        // switched off and shutdown is requested unless it is already under way. Shutdown follows
        // on success; otherwise the controller resumes.
        if (combinedRoutesContainer.getViews().length == 0) {
            if (!createMore(flightPlanEditionMode)) {
                closeRequiresConfirmation = false;
                if (getState() != ControllerState.WAITING_FOR_DISPOSAL && getState() != ControllerState.DISPOSED) {
                    prepareShutdown(new IProcedureStatusListener() {
                        public void procedureCompleted(ProcedureStatus procedureStatus) {
                            if (procedureStatus == ProcedureStatus.SUCCESS) {
                                shutdown();
                            } else {
                                resume();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Asks only in NEW mode. On yes, a pending shutdown is reported as cancelled and a fresh empty
     * NEW editor opens, and true keeps the window. Other modes or a no answer return false.
     */
    private boolean createMore(FlightPlanEditionMode flightPlanEditionMode) {
        if (flightPlanEditionMode == FlightPlanEditionMode.NEW) {
            if (PromptChoices.OK == DesktopManager.notifyMessage(null, MessageLevel.QUESTION,
                    "Create FPL Message", "Continue Creating new FPL's?", "",
                    PromptOptions.YES_NO)) {
                if (getState() == ControllerState.WAITING_FOR_DISPOSAL)
                    notifyShutdownStatus(ProcedureStatus.CANCELLED);
                showMessage(null, null, null, null, FlightPlanEditionMode.NEW, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Uses only the first character of the separator preference (for example ";;" becomes ";"); an
     * empty separator throws IllegalArgumentException. The views are printed into the export
     * service and the service is closed only when it reports it can print.
     */
    private void export() {
        String separator = PreferenceService.getValue(CommonPreferences.SEPARATOR_CHAR);
        if (StringUtil.isNotEmpty(separator)) {
            if (separator.length() > 1)
                separator = separator.substring(0, 1);
            ExportService exportService = new ExportService(separator);
            if (exportService.canPrint()) {
                doPrint(exportService);
                exportService.close();
            }
        } else {
            throw new IllegalArgumentException("separator was NULL or empty");
        }
    }

    /**
     * Each view prints itself into the shared service, in the container's view order.
     */
    protected void doPrint(IPrintService printService) {
        for (final CombinedRoutesView combinedRoutesView : combinedRoutesContainer.getViews()) {
            combinedRoutesView.print(printService);
        }
    }

    public String getName() {
        return TITLE;
    }

    /**
     * Shuts down only when preparation reports SUCCESS; otherwise the window stays open.
     */
    public void close() {
        prepareShutdown(new IProcedureStatusListener() {
            public void procedureCompleted(ProcedureStatus status) {
                if (status == ProcedureStatus.SUCCESS)
                    shutdown();
            }
        });
    }




    /**
     * The question flag only changes the dialog title between "Question" and "Confirm"; the result
     * is true only for an OK answer.
     */
    public boolean prompt(String message, boolean question) {
        return PromptChoices.OK == notifyMessage(MessageLevel.QUESTION, (question ? "Question" : "Confirm"), message,
                "", PromptOptions.YES_NO);
    }

    public void notify(String title, String message) {
        notifyMessage(MessageLevel.WARNING, title, message, "", PromptOptions.OK);
    }

    public void message(String message) {
        showMessage(message);
    }

    /**
     * Returns the option dialog's result index for the given options, with no preselected option.
     */
    public int select(String message, String[] options) {
        return CHMIOptionPane.showOptionDialog(getView(), message, "Question",
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
    }

    /**
     * The two flags derived from displayOnEnv are opposites, so exactly one of them is true.
     */
    public void query(MessageDetail messageDetail, String text, EnvQueryTask.SearchType searchType, boolean displayOnEnv) {
        launchForegroundTask(new EnvQueryTask(usageContext, server, text, ChmiControllerAccess.getChmiControllerImplInstance().getEnvApplication(),
                ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                messageDetail, searchType, !displayOnEnv, displayOnEnv, this));
    }

    /**
     * The check task's id is muted before its consumer is stored; setCheckReply later delivers the
     * reply for that id.
     */
    public void checkFpl(MessageDetail messageDetail, boolean autoCorrect, boolean apply,
                         boolean autoCheck, boolean suspend,
                         List<ProcessingAnswer> answers, Consumer<CheckReply> consumer) {
        long id = launchForegroundTask(new CheckFplTask(messageDetail, apply, autoCorrect,
                suspend, autoCheck, answers, server, usageContext));
        muteTaskStatusChangeTaskIds.add(id);
        checkFplRequests.put(id, consumer);
    }

    /**
     * The IOBT is split into an HHmm EOBT and a yyyyMMdd EOBD. The IFPL id and route length are
     * overwritten only when the field data has them, so otherwise the existing values stay.
     */
    private static void populateMessageDetail(MessageDetail messageDetail,FieldDataSet fieldDataSet){
        messageDetail.getMessageSummary().getKeys().setAdep(fieldDataSet.getAdepId());
        messageDetail.getMessageSummary().getKeys().setAircId(fieldDataSet.getAircraftId());
        String eobt = TIME_FORMAT.format(fieldDataSet.getIobt());
        messageDetail.getMessageSummary().getKeys().setEobt(eobt);
        String eobd = DATE_FORMAT.format(fieldDataSet.getIobt());
        messageDetail.getMessageSummary().getKeys().setEobd(eobd);
        if (fieldDataSet.getIfplId() != null)
            messageDetail.getMessageSummary().setIFplId(fieldDataSet.getIfplId());
        if (!fieldDataSet.isRouteLengthNull())
            messageDetail.getMessageSummary().setLength(fieldDataSet.getRouteLength());
    }

    /**
     * The consumer is removed even when the reply is null, in which case the request ends with no
     * callback.
     */
    public void setCheckReply(long taskId, CheckReply checkReply) {
        Consumer<CheckReply> consumer = checkFplRequests.remove(taskId);
        if (checkReply != null) {
            consumer.accept(checkReply);
        }
    }

    /**
     * Needs both EOBD and EOBT. It first parses them joined as yyyyMMddHHmm. On failure, the first
     * two EOBD digits are read as a short year: above 50 gets the prefix "19", otherwise "20" (51
     * gives 19, 50 gives 20), and the result is parsed again. A second failure or a missing key
     * gives null.
     */
    private static DateTime getDateTime(FlightPlanKeys flightPlanKeys) {
        if (!StringUtils.isEmpty(flightPlanKeys.getEobd()) &&
                !StringUtils.isEmpty(flightPlanKeys.getEobt())) {
            try {
                return DATE_TIME_FORMAT.parseDate(flightPlanKeys.getEobd() + flightPlanKeys.getEobt());
            } catch (ParseException e1) {
                try {
                    String sIobt = flightPlanKeys.getEobd().substring(0, 2);
                    int yy = Integer.parseInt(sIobt);
                    if (yy > 50) {
                        sIobt = "19" + flightPlanKeys.getEobd();
                    } else {
                        sIobt = "20" + flightPlanKeys.getEobd();
                    }
                    sIobt = sIobt + flightPlanKeys.getEobt();
                    return DATE_TIME_FORMAT.parseDate(sIobt);
                } catch (ParseException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * A null status gives null, and a value outside the three handled cases throws
     * IllegalStateException.
     */
    private static IFPSFlightErrorStatus getIFPSFlightErrorStatus(FlightErrorStatus flightErrorStatus) {
        if (flightErrorStatus == null) {
            return null;
        }
        switch (flightErrorStatus) {
            case ACTIVE:
                return IFPSFlightErrorStatus.A;
            case IGNORED:
                return IFPSFlightErrorStatus.I;
            case IGNORED_AND_LOGGED:
                return IFPSFlightErrorStatus.L;
        }
        throw new IllegalStateException();
    }

    /**
     * Each editor error class maps to its short IFPS code; null gives null and an unhandled value
     * throws IllegalStateException.
     */
    private static IFPSErrorClass getIFPSErrorClass(ErrorClass errorClass) {
        if (errorClass == null) {
            return null;
        }
        switch (errorClass) {
            case Address_List:
                return IFPSErrorClass.ADDR;
            case Association:
                return IFPSErrorClass.ASSO;
            case Efpm:
                return IFPSErrorClass.EFPM;
            case File_Load:
                return IFPSErrorClass.LOAD;
            case General:
                return IFPSErrorClass.GEN;
            case Profile:
                return IFPSErrorClass.PROF;
            case Rerouting:
                return IFPSErrorClass.RER;
            case Route:
                return IFPSErrorClass.ROUT;
            case Routing_Assistance:
                return IFPSErrorClass.ASSI;
            case Syntax:
                return IFPSErrorClass.SYNT;
            case Warnings:
                return IFPSErrorClass.WARN;
        }
        throw new IllegalStateException();
    }

    /**
     * Translates the error management status case by case; null gives null and an unhandled value
     * throws IllegalStateException.
     */
    private static IFPSFlightErrorManagementStatus getIFPSFlightErrorManagementStatus(
            FlightErrorManagementStatus flightErrorManagementStatus) {
        if (flightErrorManagementStatus == null) {
            return null;
        }
        switch (flightErrorManagementStatus) {
            case AutoReject:
                return IFPSFlightErrorManagementStatus.AR;
            case ManualReject:
                return IFPSFlightErrorManagementStatus.RC;
            case EmsNone:
                return IFPSFlightErrorManagementStatus.NO;
            case AutoIgnore:
                return IFPSFlightErrorManagementStatus.FI;
            case ManualIgnore:
                return IFPSFlightErrorManagementStatus.IC;
            case ForceInvalid:
                return IFPSFlightErrorManagementStatus.FI;
            case Highlight:
                return IFPSFlightErrorManagementStatus.HI;
            case AutoDelete:
                return IFPSFlightErrorManagementStatus.AD;
            case AutoReplace:
                return IFPSFlightErrorManagementStatus.AP;
            case ManualDelete:
                return IFPSFlightErrorManagementStatus.MD;
        }
        throw new IllegalStateException();
    }

    /**
     * Copies one editor error into an IFPS error. Nullable primitives (auto rejected, ignorable,
     * error number, interval ends, line and column) are copied only when set, leaving the target
     * fields unset otherwise. Booleans become Y or N, the interval start and end become the left
     * and right boundaries, and the line becomes the row.
     */
    private static IFPSError getIFPSError(MessageError messageError) {

        IFPSError ifpsError = new IFPSError();

        if (!messageError.getError().isAutoRejectedNull()) {
            ifpsError.setAutoRejected(messageError.getError().getAutoRejected() ? StatusYesNo.Y : StatusYesNo.N);
        }
        if (!messageError.getError().isIgnorableNull()) {
            ifpsError.setIgnorable(messageError.getError().getIgnorable() ? StatusYesNo.Y : StatusYesNo.N);
        }
        ifpsError.setDescription(messageError.getError().getMessage());
        ifpsError.setErrorId(messageError.getError().getSemantic().getErrorId());
        ifpsError.setFlightErrorStatus(getIFPSFlightErrorStatus(messageError.getError().getStatus()));
        ifpsError.setAdexpField(messageError.getError().getAdexpField());

        // Fresh semantic, position, interval and location objects are created before their fields
        // are filled.
        ifpsError.setErrorSemantic(new IFPSErrorSemantic());
        ifpsError.getErrorSemantic().setErrorId(messageError.getError().getSemantic().getErrorId());
        if (!messageError.getError().getSemantic().isErrorNumNull()) {
            ifpsError.getErrorSemantic().setErrorNum(messageError.getError().getSemantic().getErrorNum());
        }
        ifpsError.getErrorSemantic().setCategory(getIFPSErrorClass(messageError.getError().getSemantic().getCategory()));
        ifpsError.getErrorSemantic().setArguments(messageError.getError().getSemantic().getArguments());

        ifpsError.setErrorPosition(new IFPSErrorPosition());
        ifpsError.getErrorPosition().setInterval(new IFPSInterval());

        if (!messageError.getError().getErrorPosition().getInterval().isStartNull()) {
            ifpsError.getErrorPosition().getInterval()
                    .setLeftBoundary(messageError.getError().getErrorPosition().getInterval().getStart());
        }
        if (!messageError.getError().getErrorPosition().getInterval().isEndNull()) {
            ifpsError.getErrorPosition().getInterval()
                    .setRightBoundary(messageError.getError().getErrorPosition().getInterval().getEnd());
        }
        ifpsError.getErrorPosition().setLocation(new RowColPosition());
        if (!messageError.getError().getErrorPosition().getLocation().isLineNull()) {
            ifpsError.getErrorPosition().getLocation()
                    .setRow(messageError.getError().getErrorPosition().getLocation().getLine());
        }
        if (!messageError.getError().getErrorPosition().getLocation().isColumnNull()) {
            ifpsError.getErrorPosition().getLocation()
                    .setColumn(messageError.getError().getErrorPosition().getLocation().getColumn());
        }
        ifpsError.setFlightErrorManagementStatus(
                getIFPSFlightErrorManagementStatus(messageError.getError().getEmStatus()));

        return ifpsError;
    }

    /**
     * Builds the base reroute query. The flight identifier comes from the associated keys when
     * they are given, otherwise from the message keys only when ADEP, aircraft id, EOBD and EOBT
     * are all non-blank; failing that, no identifier is set. The message errors are converted one
     * by one, a null error array giving an empty one. The flight plan text is included when useFpl
     * is set.
     */
    private static DbqAoReroute createDbqAoReroute(MessageDetail messageDetail,
                                                   FlightPlanKeys flightPlanKeys,
                                                   boolean useFpl) {
        DbqAoReroute dbqAoReroute = new DbqAoReroute();
        dbqAoReroute.setForFlight(new AoRerouteReferenceFlight());

        if (flightPlanKeys != null) {
            dbqAoReroute.getForFlight().setFlightIdentifier(new FlightId());
            dbqAoReroute.getForFlight().getFlightIdentifier().setAdep(flightPlanKeys.getAdep());
            dbqAoReroute.getForFlight().getFlightIdentifier().setAircraftId(flightPlanKeys.getAircId());
            DateTime iobt = getDateTime(flightPlanKeys);
            dbqAoReroute.getForFlight().getFlightIdentifier().setIobt(iobt);
        } else if (!StringUtils.isBlank(messageDetail.getMessageSummary().getKeys().getAdep())
                && !StringUtils.isBlank(messageDetail.getMessageSummary().getKeys().getAircId())
                && !StringUtils.isBlank(messageDetail.getMessageSummary().getKeys().getEobd())
                && !StringUtils.isBlank(messageDetail.getMessageSummary().getKeys().getEobt())) {
            dbqAoReroute.getForFlight().setFlightIdentifier(new FlightId());
            dbqAoReroute.getForFlight().getFlightIdentifier().setAdep(messageDetail.getMessageSummary().getKeys().getAdep());
            dbqAoReroute.getForFlight().getFlightIdentifier().setAircraftId(messageDetail.getMessageSummary().getKeys().getAircId());
            DateTime iobt = getDateTime(messageDetail.getMessageSummary().getKeys());
            dbqAoReroute.getForFlight().getFlightIdentifier().setIobt(iobt);
        }

        dbqAoReroute.getForFlight().setReferenceFlightPlanIFPSErrors(
                new IFPSError[messageDetail.getErrors() == null ? 0 : messageDetail.getErrors().length]);

        for (int i = 0; i < dbqAoReroute.getForFlight().getReferenceFlightPlanIFPSErrors().length; i++) {
            dbqAoReroute.getForFlight().getReferenceFlightPlanIFPSErrors()[i] =
                    getIFPSError(messageDetail.getErrors()[i]);
        }

        dbqAoReroute.setAnuAddress(new AirNavigationUnitNetworkAddress());
        // Fixed AFTN address type and info; apply replaces both with the address source's values.
        dbqAoReroute.getAnuAddress().setType(FplAddressType.AFTN);
        dbqAoReroute.getAnuAddress().setInfo("AAAAAAAA");

        // Defaults: overload status computed, filing rule N and WIR operation C; callers override
        // the filing rule and operation where needed.
        dbqAoReroute.setComputeOverloadStatus(StatusYesNo.Y);
        dbqAoReroute.setFilingRule(FilingRule.N);
        dbqAoReroute.setWirOperation(WirOperation.C);

        dbqAoReroute.setSourceAndConstraints(new AOWIRSourceAndConstraints());

        if (useFpl) {
            dbqAoReroute.getForFlight().setReferenceFlightPlanOrF15(messageDetail.getText());
        }
        return dbqAoReroute;
    }

    /**
     * Extends the base query with routing criteria, or returns null after warning the user when
     * the criteria are rejected. Via and avoid constraints, measures to avoid, proposal count,
     * frozen portions and the horizontal or vertical source settings are filled from the
     * arguments.
     */
    private DbqAoReroute createFullDbqAoReroute(MessageDetail messageDetail,
                                                FlightPlanKeys flightPlanKeys,
                                                boolean useFpl,
                                                boolean horizontalRerouting,
                                                boolean freeze,
                                                boolean alsoFreezeConnectingPoints,
                                                boolean freezeOutsideZone,
                                                IFPSCompliancyRequired ifpsCompliancyRequired,
                                                boolean generated,
                                                boolean standard,
                                                boolean useF15,
                                                int maxNumberOfProposals,
                                                int maxShiftDelay,
                                                String adep,
                                                String ades,
                                                String viaAs,
                                                String avoidAs,
                                                String viaPoint,
                                                String avoidPoint,
                                                String avoidMeasures,
                                                boolean measuresHorizontal) {

        final int MAX_GENERATE_CONSTRAINTS = 10;

        DbqAoReroute dbqAoReroute = createDbqAoReroute(messageDetail, flightPlanKeys, useFpl);

        dbqAoReroute.setIfpsCompliancyRequired(ifpsCompliancyRequired);
        dbqAoReroute.setMaxDelay(maxShiftDelay);
        dbqAoReroute.setTryAlsoNoFreezeTP(StatusYesNo.N);
        dbqAoReroute.getSourceAndConstraints().setSource(new ReroutingSource());

        Set<ReroutingConstraint> reroutingConstraintArray = new HashSet<>();

        // Counts space-separated tokens across the four via/avoid fields against the limit of 10.
        // Example: viaPoint "A B C" plus avoidAs "X Y" counts 5 and passes, while eleven tokens
        // abort with a warning.
        int numConstraints = 0;

        if (StringUtil.isNotBlank(viaPoint)) {
            numConstraints += viaPoint.split(" ").length;
        }
        if (StringUtil.isNotBlank(viaAs)) {
            numConstraints += viaAs.split(" ").length;
        }
        if (StringUtil.isNotBlank(avoidPoint)) {
            numConstraints += avoidPoint.split(" ").length;
        }
        if (StringUtil.isNotBlank(avoidAs)) {
            numConstraints += avoidAs.split(" ").length;
        }
        if (numConstraints > MAX_GENERATE_CONSTRAINTS) {
            notifyMessage(MessageLevel.WARNING, "Generate", "Maximum number of constraints (" +
                    MAX_GENERATE_CONSTRAINTS + ") exceeded.", "No Routes were generated.\n\n" +
                    "Please remove some constraints in your query criteria.", PromptOptions.OK);
            return null;
        }

        // Vertical rerouting needs at least one via or avoid airspace.
        if (!horizontalRerouting && StringUtils.isBlank(avoidAs) && StringUtils.isBlank(viaAs)) {
            notifyMessage(MessageLevel.WARNING, "Generate", "",
                    "For vertical rerouting, at least one via/avoid Airspace must be specified",
                    PromptOptions.OK);
            return null;
        }

        // Each non-empty field becomes a single constraint holding the whole string, so "A B" is
        // one via constraint with point "A B" even though it counted as two tokens above.
        if (viaPoint != null && viaPoint.length() > 0) {
            AvoidOrViaReroutingConstraint avoidOrViaReroutingConstraint;
            AvoidViaReroutingConstraint avoidViaReroutingConstraint;
            avoidViaReroutingConstraint = new ViaReroutingConstraint();
            avoidOrViaReroutingConstraint = new AvoidOrViaReroutingConstraint();
            avoidOrViaReroutingConstraint.setPOINT(viaPoint);
            avoidViaReroutingConstraint.setConstraint(avoidOrViaReroutingConstraint);
            ((Set) reroutingConstraintArray).add(avoidViaReroutingConstraint);
        }

        if (avoidPoint != null && avoidPoint.length() > 0) {
            AvoidOrViaReroutingConstraint avoidOrViaReroutingConstraint;
            AvoidViaReroutingConstraint avoidViaReroutingConstraint;

            avoidViaReroutingConstraint = new AvoidReroutingConstraint();
            avoidOrViaReroutingConstraint = new AvoidOrViaReroutingConstraint();
            avoidOrViaReroutingConstraint.setPOINT(avoidPoint);
            avoidViaReroutingConstraint.setConstraint(avoidOrViaReroutingConstraint);

            ((Set) reroutingConstraintArray).add(avoidViaReroutingConstraint);
        }

        if (viaAs != null && viaAs.length() > 0) {
            AvoidOrViaReroutingConstraint avoidOrViaReroutingConstraint;
            AvoidViaReroutingAirspaceId avoidViaReroutingAirspaceId;
            AvoidViaReroutingConstraint avoidViaReroutingConstraint;

            avoidViaReroutingConstraint = new ViaReroutingConstraint();
            avoidOrViaReroutingConstraint = new AvoidOrViaReroutingConstraint();
            avoidViaReroutingAirspaceId = new AvoidViaReroutingAirspaceId();
            avoidViaReroutingAirspaceId.setAirspaceId(viaAs);

            avoidOrViaReroutingConstraint.setAIRSPACE(avoidViaReroutingAirspaceId);
            avoidViaReroutingConstraint.setConstraint(avoidOrViaReroutingConstraint);

            ((Set) reroutingConstraintArray).add(avoidViaReroutingConstraint);
        }

        if (avoidAs != null && avoidAs.length() > 0) {
            AvoidOrViaReroutingConstraint avoidOrViaReroutingConstraint;
            AvoidViaReroutingAirspaceId avoidViaReroutingAirspaceId;
            AvoidViaReroutingConstraint avoidViaReroutingConstraint;

            avoidViaReroutingConstraint = new AvoidReroutingConstraint();
            avoidOrViaReroutingConstraint = new AvoidOrViaReroutingConstraint();
            avoidViaReroutingAirspaceId = new AvoidViaReroutingAirspaceId();

            avoidViaReroutingAirspaceId.setAirspaceId(avoidAs);

            avoidOrViaReroutingConstraint.setAIRSPACE(avoidViaReroutingAirspaceId);
            avoidViaReroutingConstraint.setConstraint(avoidOrViaReroutingConstraint);

            ((Set) reroutingConstraintArray).add(avoidViaReroutingConstraint);
        }

        // Blank measures give an empty array; otherwise they are split on single spaces.
        String[] avoidMeasuresArray = StringUtil.isBlank(avoidMeasures) ?
                ArrayUtils.EMPTY_STRING_ARRAY : avoidMeasures.split(" ");

        dbqAoReroute.getSourceAndConstraints().setRouteConstraints(
                reroutingConstraintArray.toArray(new ReroutingConstraint[reroutingConstraintArray.size()]));

        dbqAoReroute.getSourceAndConstraints().setMeasuresToAvoid(avoidMeasuresArray);

        dbqAoReroute.getSourceAndConstraints().setAvoidReroutingMeasureKind(
                measuresHorizontal ? AvoidReroutingAirspaceKind.H : AvoidReroutingAirspaceKind.V);

        // Zero leaves the maximum number of alternatives unset.
        if (maxNumberOfProposals != 0) {
            dbqAoReroute.getSourceAndConstraints().setMaxNrGeneratedAlternatives(maxNumberOfProposals);
        }
        // Both source flags start at N and one is then raised: horizontal when horizontalRerouting
        // is set, vertical otherwise.
        dbqAoReroute.getSourceAndConstraints().getSource().setHorizontalRerouting(StatusYesNo.N);
        dbqAoReroute.getSourceAndConstraints().getSource().setVerticalRerouting(StatusYesNo.N);

        dbqAoReroute.getSourceAndConstraints().setHorizontalReroutingFrozenPortionADEPUntilPoint(adep);
        dbqAoReroute.getSourceAndConstraints().setHorizontalReroutingFrozenPortionPointUntilADES(ades);

        if (horizontalRerouting) {
            HorizontalReroutingSource horizontalReroutingSource = new HorizontalReroutingSource();
            dbqAoReroute.getSourceAndConstraints().getSource().setHorizontalReroutingSource(horizontalReroutingSource);
            dbqAoReroute.getSourceAndConstraints().getSource().setHorizontalRerouting(StatusYesNo.Y);

            // Freeze mode: P when connecting points are frozen as well, C when only freezing, N
            // without freezing.
            if (freeze) {
                if (alsoFreezeConnectingPoints) {
                    horizontalReroutingSource.setFreezeTP(FreezeTP.P);
                } else {
                    horizontalReroutingSource.setFreezeTP(FreezeTP.C);
                }
            } else {
                horizontalReroutingSource.setFreezeTP(FreezeTP.N);
            }

            // The pathfinder source follows generated, and in that case its DCT flag is the
            // opposite of useF15; the route catalogue source follows standard, and the
            // current-flights source stays N.
            horizontalReroutingSource.setUsePathFinderSource(generated ? StatusYesNo.Y : StatusYesNo.N);
            if (generated) {
                horizontalReroutingSource.setForPathfinderUseDctForReferenceFlight(useF15 ? StatusYesNo.N : StatusYesNo.Y);
            }
            horizontalReroutingSource.setUseRouteCatalogueSource(standard ? StatusYesNo.Y : StatusYesNo.N);
            horizontalReroutingSource.setFreezeOutsideZone(freezeOutsideZone ? StatusYesNo.Y : StatusYesNo.N);
            horizontalReroutingSource.setUseCurrentFlightsInSystemSource(StatusYesNo.N);
        } else {
            dbqAoReroute.getSourceAndConstraints().getSource().setVerticalRerouting(StatusYesNo.Y);
        }
        dbqAoReroute.getSourceAndConstraints().getSource().setManualReroutings(new Field15[0]);
        return dbqAoReroute;
    }

    /**
     * Validation sends the base query with no constraints or measures, compliancy N, zero delay
     * and no freeze retry; on the IFPS server the filing rule becomes O. The consumer waits in
     * validateDbrAoRerouteRequests for setDbrAoReroute.
     */
    public void getValidateDbrAoReroute(MessageDetail messageDetail, FlightPlanKeys associatedFlightPlanKeys,
                                        boolean changedFpl, boolean clearMessage, Consumer<DbrAoReroute> consumer) {
        DbqAoReroute dbqAoReroute = createDbqAoReroute(messageDetail, associatedFlightPlanKeys, changedFpl);
        if (server == FPServer.IFPS) {
            dbqAoReroute.setFilingRule(FilingRule.O);
        }
        dbqAoReroute.getSourceAndConstraints().setMeasuresToAvoid(new String[0]);
        dbqAoReroute.getSourceAndConstraints().setRouteConstraints(new ReroutingConstraint[0]);
        dbqAoReroute.setIfpsCompliancyRequired(IFPSCompliancyRequired.N);
        dbqAoReroute.setMaxDelay(0);
        dbqAoReroute.setTryAlsoNoFreezeTP(StatusYesNo.N);

        long id = launchForegroundTask(new GetDbrAoRerouteTask(dbqAoReroute, usageContext, "Validating Reroute", clearMessage));
        validateDbrAoRerouteRequests.put(id, consumer);
    }

    /**
     * A null query from createFullDbqAoReroute starts no task, since the user has already been
     * warned. Otherwise the filing rule becomes O on IFPS, and the consumer is stored in
     * validateDbrAoRerouteRequests, the first map setDbrAoReroute checks.
     */
    public void getGenerateDbrAoReroute(MessageDetail messageDetail, FlightPlanKeys associatedFlightPlanKeys, boolean changedFpl, boolean horizontalRerouting, boolean freeze, boolean alsoFreezeConnectingPoints, boolean freezeOutsideZone, IFPSCompliancyRequired ifpsCompliancyRequired, boolean generated, boolean standard, boolean useF15, int maxNumberOfProposals, int maxShiftDelay, String adep, String ades, String viaAs, String avoidAs, String viaPoint, String avoidPoint, String avoidMeasures, boolean horizontalMeasures, Consumer<DbrAoReroute> consumer) {
        DbqAoReroute dbqAoReroute = createFullDbqAoReroute(messageDetail, associatedFlightPlanKeys, changedFpl,
                horizontalRerouting, freeze, alsoFreezeConnectingPoints, freezeOutsideZone, ifpsCompliancyRequired,
                generated, standard, useF15, maxNumberOfProposals, maxShiftDelay, adep, ades, viaAs,
                avoidAs, viaPoint, avoidPoint, avoidMeasures, horizontalMeasures);
        if (dbqAoReroute != null) {
            if (server == FPServer.IFPS) {
                dbqAoReroute.setFilingRule(FilingRule.O);
            }
            long id = launchForegroundTask(new GetDbrAoRerouteTask(dbqAoReroute,
                    usageContext, "Generating Reroute", true));
            validateDbrAoRerouteRequests.put(id, consumer);
        }
    }

    /**
     * Requires a valid address, shows "Address is invalid" otherwise, and then asks for
     * confirmation. The full query always includes the flight plan text, uses filing rule F when
     * filing and O otherwise, WIR operation A, the address source's type and info, and the chosen
     * standard route id.
     */
    public void apply(MessageDetail messageDetail, FlightPlanKeys associatedFlightPlanKeys,
                      boolean file, AddressSource addressSource, StdRouteId stdRouteId, String field15,
                      boolean horizontalRerouting, boolean freeze, boolean alsoFreezeConnectingPoints,
                      boolean freezeOutsideZone, IFPSCompliancyRequired ifpsCompliancyRequired,
                      boolean generated, boolean standard, boolean useF15, int maxNumberOfProposals,
                      int maxShiftDelay, String adep, String ades, String viaAs, String avoidAs,
                      String viaPoint, String avoidPoint, String avoidMeasures, boolean horizontalMeasures,
                      Consumer<DbrAoReroute> consumer) {

        final boolean USE_FPL = true;

        if (addressSource.isAddressValid()) {
            if (PromptChoices.OK ==
                    notifyMessage(MessageLevel.QUESTION, "Confirm", "APPLY ?", "", PromptOptions.YES_NO)) {

                DbqAoReroute dbqAoReroute = createFullDbqAoReroute(messageDetail, associatedFlightPlanKeys, USE_FPL,
                        horizontalRerouting, freeze, alsoFreezeConnectingPoints, freezeOutsideZone, ifpsCompliancyRequired,
                        generated, standard, useF15, maxNumberOfProposals, maxShiftDelay, adep, ades, viaAs,
                        avoidAs, viaPoint, avoidPoint, avoidMeasures, horizontalMeasures);

                if (dbqAoReroute != null) {
                    dbqAoReroute.setFilingRule(file ? FilingRule.F : FilingRule.O);
                    dbqAoReroute.setWirOperation(WirOperation.A);
                    dbqAoReroute.getAnuAddress().setType(addressSource.getAddressType());
                    dbqAoReroute.getAnuAddress().setInfo(addressSource.getAddressInfo());
                    dbqAoReroute.setStdRouteId(stdRouteId);

                    long taskId = launchForegroundTask(new ApplyRerouteTask(dbqAoReroute, file, usageContext));
                    applyDbrAoRerouteRequests.put(taskId, consumer);
                }
            }
        } else {
            showMessage("Address is invalid");
        }
    }

    /**
     * POSRTE choice: NONE when not included, MANUAL with the route and profile length difference
     * when a route is given, AUTOMATIC when included with an empty route.
     */
    public void reject(MessageDetail messageDetail, boolean includePosrte, String routeToInclude,
                       ProfileLengthDifference profileLengthDifference, Consumer<String> consumer) {
        PosrteChoice posrteChoice = new PosrteChoice();
        if (includePosrte) {
            if (!StringUtils.isEmpty(routeToInclude)) {
                Posrte posrte = new Posrte();
                posrte.setOperatorPosrte(routeToInclude);
                posrte.setProfileDifference(profileLengthDifference);
                posrteChoice.setMANUAL(posrte);
            } else {
                posrteChoice.setAUTOMATIC();
            }
        } else {
            posrteChoice.setNONE();
        }
        long taskId = launchForegroundTask(new RejectFplTask(usageContext, messageDetail, posrteChoice, server));
        rejectRequests.put(taskId, consumer);
    }

    /**
     * The task starts only after the user confirms; flightPlanReferred later passes an empty
     * string to the consumer.
     */
    public void refer(MessageSummary messageSummary, Consumer<String> consumer) {
        if (PromptChoices.OK == notifyMessage(MessageLevel.QUESTION, "Confirm", "REFER ?",
                "", PromptOptions.YES_NO)) {
            long taskId = launchForegroundTask(new ReferFPTask(usageContext, messageSummary, server));
            referRequests.put(taskId, consumer);
        }
    }

    /**
     * No confirmation is asked here; flightPlanDeleted later passes an empty string to the
     * consumer.
     */
    public void delete(MessageSummary messageSummary, Consumer<String> consumer) {
        long taskId = launchForegroundTask(new DeleteFplTask(usageContext, messageSummary, server));
        deleteRequests.put(taskId, consumer);
    }

    /**
     * Looks the id up in the validate, generate and apply maps in that order, removing it from the
     * first map that holds it. A null reroute leaves the request with no callback.
     */
    public void setDbrAoReroute(long taskId, DbrAoReroute dbrAoReroute) {
        Consumer<DbrAoReroute> consumer = validateDbrAoRerouteRequests.remove(taskId);
        if (consumer == null)
            consumer = generateDbrAoRerouteRequests.remove(taskId);
        if (consumer == null)
            consumer = applyDbrAoRerouteRequests.remove(taskId);
        if (dbrAoReroute != null) {
            consumer.accept(dbrAoReroute);
        }
    }

    /**
     * Unknown ids and null route fields are both passed through to the lookup; only a missing
     * consumer is skipped.
     */
    public void setRouteField(long taskId, String routeField) {
        Consumer<String> consumer = getRouteFieldRequests.remove(taskId);
        if (consumer != null) {
            consumer.accept(routeField);
        }
    }

    public void getRouteField(MessageSummary messageSummary, String search, Consumer<String> consumer) {
        long taskId = launchForegroundTask(new GetRouteFieldTask(server, messageSummary, search, usageContext));
        getRouteFieldRequests.put(taskId, consumer);
    }

    /**
     * Answered through setFieldDataSet with the same task id.
     */
    private void getFieldDataSet(DbqFlightGeneral dbqFlightGeneral, Consumer<FieldDataSet> consumer){
        long taskId = launchForegroundTask(new GetFieldDataSetTask(dbqFlightGeneral, usageContext));
        getFieldDataSetRequests.put(taskId, consumer);
    }

    /**
     * Refetches by the message summary; the reply comes through setMessageDetail.
     */
    private void getMessage(MessageDetail messageDetail, Consumer<MessageDetail> consumer) {
        long taskId = launchForegroundTask(new GetMessageTask(messageDetail.getMessageSummary(), usageContext));
        getMessageRequests.put(taskId, consumer);
    }

    /**
     * The FPL text for the summary comes back through setFpl.
     */
    private void getFpl(MessageDetail messageDetail, Consumer<String> consumer) {
        long taskId = launchForegroundTask(new GetFplTask(messageDetail.getMessageSummary(), usageContext));
        getFplRequests.put(taskId, consumer);
    }

    /**
     * Null text removes the request without calling the consumer, so a pending addView opens no
     * view.
     */
    public void setFpl(long taskId, String fpl) {
        Consumer<String> consumer = getFplRequests.remove(taskId);
        if (fpl != null) {
            consumer.accept(fpl);
        }
    }

    /**
     * The consumer is called even with a null detail; showMessage's consumer checks for that case.
     */
    public void setMessageDetail(long taskId, MessageDetail messageDetail){
        Consumer<MessageDetail> consumer = getMessageRequests.remove(taskId);
        consumer.accept(messageDetail);
    }

    /**
     * A null field data set also reaches the consumer, which then keeps the caller's values.
     */
    public void setFieldDataSet(long taskId, FieldDataSet fieldDataSet){
        Consumer<FieldDataSet> consumer = getFieldDataSetRequests.remove(taskId);
        consumer.accept(fieldDataSet);
    }

    /**
     * The reject task's message is handed to the consumer stored by reject.
     */
    public void flightPlanRejected(long taskId, String message) {
        Consumer<String> consumer = rejectRequests.remove(taskId);
        consumer.accept(message);
    }

    public void flightPlanReferred(long taskId) {
        Consumer<String> consumer = referRequests.remove(taskId);
        consumer.accept("");
    }

    public void flightPlanDeleted(long taskId) {
        Consumer<String> consumer = deleteRequests.remove(taskId);
        consumer.accept("");
    }

    /**
     * Null when the dialog is cancelled; reject reasons are labelled through ManualTreatmentUtils.
     */
    public RejectManualTreatmentType[] getRejectManualTreatmentTypes(boolean isSpecialFlight) {

        ManualTreatmentDialogue dialog =
                new ManualTreatmentDialogue(getFrameAdapter().getTopmostFrame(),
                        ManualTreatmentDialogue.Type.REJECT, "Reject", isSpecialFlight,
                        value -> ManualTreatmentUtils.getLabel((RejectReason) value));
        dialog.setVisible(true);
        if (dialog.isCancelled()) {
            return null;
        } else {
            return dialog.getRejectManualTreatmentTypes();
        }
    }

    /**
     * The aircraft type dialogue is placed relative to this window's view.
     */
    public DefaultAircraftTypeChoice selectDefaultAircraftType() {
        return DefaultAircraftTypeDialogue.getDefaultAircraftType(getView());
    }

    /**
     * The ANU lookup time is parsed from EOBD plus EOBT, as yyyyMMddHHmm for an eight-digit EOBD
     * and as yyMMddHHmm otherwise. If parsing fails, it is
     * left at the creation time.
     */
    public List<String> selectManualAddresses(MessageSummary messageSummary, List<String> aftnAddress) {
        // Missing keys or a missing EOBD leave the lookup time null.
        DateTime anuLookupTime = null;
        if (messageSummary.getKeys() != null && messageSummary.getKeys().getEobd() != null) {
            try {
                anuLookupTime = DateHelper.createDateTime();
                anuLookupTime.setTime(new SimpleDateFormat(messageSummary.getKeys().getEobd().length() == 8
                        ? "yyyyMMddHHmm" : "yyMMddHHmm").parse(
                        messageSummary.getKeys().getEobd() + messageSummary.getKeys().getEobt()).getTime());
            } catch (ParseException e) {
            }
        }
        // A second request while one addressing window is open throws IllegalStateException.
        if (manualAddressingController != null)
            throw new IllegalStateException("Manual addressing controller already open");
        manualAddressingController = new ManualAddressingControllerImpl(server, usageContext, aftnAddress, anuLookupTime);
        ManualAddressingControllerStub stub = ManualAddressingControllerStub.Factory.newInstance(manualAddressingController);
        manualAddressingController.setControllerStub(stub);
        // Clearing the field on DISPOSED allows the next request to open a new addressing window.
        manualAddressingController.addStateListener(new IControllerStateListener<Controller>() {
            public void stateChanged(Controller controller, ControllerState previousState, ControllerState newState) {
                if (newState == ControllerState.DISPOSED)
                    manualAddressingController = null;
            }

            public void propertyChanged(Controller controller) {
            }
        });
        return manualAddressingController.selectAddresses();
    }

    private void setClosable(boolean closable) {
        getFrameAdapter().setClosable(closable);
    }

    /**
     * Makes the window non-closable, marks the list as open and keeps the consumer, which replaces
     * any earlier one. The choice is delivered when the child is disposed, in
     * processChildControllerStateChange. If the child fails to start, the window becomes closable
     * again.
     */
    public void selectAssociatedFlightPlan(List<MessageSummary> propositions, Consumer<MessageSummary> consumer) {
        setClosable(false);
        associatedFlightPlanListWindowsOpened = true;
        associatedFlightPlanConsumer = consumer;

        AssociatedFlightPlanControllerImpl ctrl = new AssociatedFlightPlanControllerImpl(usageContext, server,
                this, owner, flightPlanHistoryPrefId, propositions);
        AssociatedFlightPlanControllerStub stub = AssociatedFlightPlanControllerStub.Factory.newInstance(ctrl);
        ctrl.setControllerStub(stub);
        registerChildController(ctrl, true);
        ctrl.start(new IProcedureStatusListener() {
            public void procedureCompleted(ProcedureStatus procedureStatus) {
                if (procedureStatus != ProcedureStatus.SUCCESS)
                    setClosable(true);
            }
        });


    }

    /**
     * Null when cancelled; ignore reasons are labelled through ManualTreatmentUtils.
     */
    public IgnoreManualTreatmentType[] getIgnoreManualTreatmentTypes() {
        ManualTreatmentDialogue dialog =
                new ManualTreatmentDialogue(getFrameAdapter().getTopmostFrame(),
                        ManualTreatmentDialogue.Type.IGNORE, "Apply", false, value -> ManualTreatmentUtils.getLabel((IgnoreReason) value));
        dialog.setVisible(true);
        if (dialog.isCancelled()) {
            return null;
        } else {
            return dialog.getIgnoreManualTreatmentTypes();
        }
    }

    /**
     * Fills parallel arrays in the collection's iteration order and picks each colour from the
     * sign of the length difference: positive uses the longer-route colour, zero or missing the
     * normal one, negative the shorter one. Example: a difference of -12 selects the shorter-route
     * colour.
     */
    public void plotRoutes(MessageDetail messageDetail, Collection<ProposedRoutesResult> proposedRoutesResults) {
        StdRouteId stdRouteIds[] = new StdRouteId[proposedRoutesResults.size()];
        String[] field15s = new String[proposedRoutesResults.size()];
        int[] lengths = new int[proposedRoutesResults.size()];
        PreferenceKey<Color> colours[] = new PreferenceKey[proposedRoutesResults.size()];

        int index = 0;
        for (ProposedRoutesResult proposedRoutesResult : proposedRoutesResults) {
            stdRouteIds[index] = proposedRoutesResult.getRouteId();
            field15s[index] = proposedRoutesResult.getField15();
            lengths[index] = proposedRoutesResult.getRouteLength();

            if (proposedRoutesResult.getRouteLengthDiff() != null) {
                int diff = proposedRoutesResult.getRouteLengthDiff();
                if (diff > 0) {
                    colours[index] = CommonPreferences.IFPS_PROPOSED_LONGER_ROUTE_COLOR;
                } else if (diff == 0) {
                    colours[index] = CommonPreferences.IFPS_PROPOSED_ROUTE_COLOR;
                } else {
                    colours[index] = CommonPreferences.IFPS_PROPOSED_SHORTER_ROUTE_COLOR;
                }
            } else {
                colours[index] = CommonPreferences.IFPS_PROPOSED_ROUTE_COLOR;
            }
            index++;
        }

        launchForegroundTask(new PlotProposedRouteProfileTask(usageContext, server, stdRouteIds, field15s, lengths,
                colours, messageDetail.getText(),
                CommonPreferences.IFPS_NM_PROFILE_COLOR, CommonPreferences.PROPOSED_ROUTE_DESC,
                CommonPreferences.NM_PROFILE_DESC, ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                messageDetail.getMessageSummary(), messageDetail.getFpdKey()));
    }

    /**
     * Passes the proxy from the last plotCompleted, null before the first one, and this controller
     * for the task's callbacks.
     */
    public void plotProfile(MessageDetail messageDetail, boolean verticalView) {
        launchForegroundTask(new PlotProfileTask(usageContext, server, mapPlotProfileProxy,
                messageDetail, CommonPreferences.IFPS_NM_PROFILE_COLOR,
                CommonPreferences.NM_PROFILE_DESC, CommonPreferences.IFPS_AO_PROFILE_COLOR,
                CommonPreferences.AO_PROFILE_DESC, verticalView, true,
                ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), this));
    }

    /**
     * When displayTextualProfile delivers the trajectory, the stored consumer opens a textual
     * profile window through a plot controller stub.
     */
    public void listProfile(MessageDetail messageDetail) {
        long id = launchForegroundTask(new ListProfileTask(usageContext, server, messageDetail, CommonPreferences.IFPS_NM_PROFILE_COLOR,
                CommonPreferences.NM_PROFILE_DESC, CommonPreferences.IFPS_AO_PROFILE_COLOR,
                CommonPreferences.AO_PROFILE_DESC, this, ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_SYSTEM_GENERATED_POINTS), this));

        listProfileRequests.put(id, (Consumer<TrajectoryAdapter>) trajectoryAdapter -> {
            TextualProfileControllerImpl ctrl = new
                    TextualProfileControllerImpl(server, usageContext, owner, trajectoryAdapter);
            PlotControllerStub stub = PlotControllerStub.Factory.newInstance(ctrl);
            ctrl.setControllerStub(stub);
            ctrl.start(null);
        });
    }

    /**
     * Surrounding whitespace is trimmed from the aerodrome before the task uses it.
     */
    public void sidStar(MessageDetail messageDetail, boolean sid, String aerodrome) {
        launchForegroundTask(new SidNStarTask(usageContext, server, aerodrome.trim(), sid,
                messageDetail, ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), this));
    }

    /**
     * Removes every view whose message id matches, with applyChanges true during the loop so the
     * resulting close events report the changes as applied. Iterating over a copied key array
     * keeps the loop independent of changes to the map while views are removed.
     */
    public void closeMessage(String messageId) {
        applyChanges = true;
        CombinedRoutesView[] combinedRoutesViews = combinedRoutesViewMessageDetailsMap.keySet().toArray(
                new CombinedRoutesView[0]);
        for (CombinedRoutesView combinedRoutesView : combinedRoutesViews) {
            MessageDetail messageDetail = combinedRoutesViewMessageDetailsMap.get(combinedRoutesView);
            if (messageDetail != null) {
                String entryMessageId = FlightUtil.getMessageId(messageDetail.getMessageSummary());
                if (StringUtils.equals(messageId, entryMessageId)) {
                    combinedRoutesContainer.removeView(combinedRoutesView);
                }
            }
        }
        applyChanges = false;
    }

    /**
     * Raises the open-transmit count before notifying listeners, and each listener receives the
     * same disposal listener, which lowers the count and refreshes the waiting state.
     */
    public void transmit(MessageDetail messageDetail, boolean openWithEditorText, Collection<ProcessingAnswer> answers) {

        MessageModel msgModel = MessageModel.createMessageFromDetail(openWithEditorText, messageDetail,
                new ArrayList<>(answers));

        transmitWindowsCount++;
        DisposalListener disposalListener = new DisposalListener() {
            public void disposed() {
                transmitWindowsCount--;
                refreshViewState();
            }
        };
        for (FlightManagementControllerListener flightManagementControllerListener : eventListenerList.getListeners(FlightManagementControllerListener.class)) {
            flightManagementControllerListener.messageSenderLaunched(msgModel, disposalListener);
        }
        refreshViewState();
    }

    /**
     * Passes the aircraft id to every registered listener.
     */
    public void assocMessages(String arcId) {
        for (FlightManagementControllerListener flightManagementControllerListener : eventListenerList.getListeners(FlightManagementControllerListener.class)) {
            flightManagementControllerListener.assocMessagesLaunched(arcId);
        }
    }

    /**
     * The invalid FRA text is handed unchanged to the task together with the map application.
     */
    public void setMapTime(MessageDetail messageDetail, String invalidFrasString) {
        launchForegroundTask(new InvalidFRASetMapTimeTask(usageContext, server, messageDetail,
                invalidFrasString, ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), this));
    }

    /**
     * Offers every MessageErrorFlag with the current ones preselected, treating null flags as
     * none; a null result, the dialog cancelled, leaves the flags unchanged.
     */
    public void ifp(MessageDetail messageDetail) {
        MessageErrorFlag[] flags = messageDetail.getErrorFlags();
        List<MessageErrorFlag> currentFlags = new ArrayList<>();
        if (flags != null) {
            for (MessageErrorFlag flag : flags) {
                currentFlags.add(flag);
            }
        }
        List<MessageErrorFlag> allFlags = new ArrayList<>();
        for (MessageErrorFlag flag : MessageErrorFlag.values()) {
            allFlags.add(flag);
        }
        List<MessageErrorFlag> newFlags = ErrorFlagConfigurationDialogue.showConfigurationDialog(
                getFrameAdapter().getTopmostFrame(), allFlags, currentFlags);
        if (newFlags != null) {
            messageDetail.setErrorFlags(newFlags.toArray(new MessageErrorFlag[newFlags.size()]));
        }
    }

    /**
     * Stops listening to the container and shuts down an open addressing window before the
     * inherited shutdown.
     */
    protected void doSelfShutdown() {
        combinedRoutesContainer.removeListener(this);
        if (manualAddressingController != null)
            manualAddressingController.shutdown();
        super.doSelfShutdown();
    }


    /**
     * Reacts only to an associated flight plan child entering DISPOSED: the window becomes
     * closable again, the open flag clears, and the child's selection goes to the stored consumer.
     */
    protected void processChildControllerStateChange(AbstractUIController<?> controller,
                                                     UIControllerState previousUIState,
                                                     UIControllerState newUIState,
                                                     ControllerState previousState,
                                                     ControllerState newState) {

        if (previousState != ControllerState.DISPOSED && newState == ControllerState.DISPOSED) {
            if (controller instanceof AssociatedFlightPlanControllerImpl) {
                AssociatedFlightPlanControllerImpl ctrl = (AssociatedFlightPlanControllerImpl) controller;
                MessageSummary msg = ctrl.getSelectedMessage();
                setClosable(true);
                associatedFlightPlanListWindowsOpened = false;
                associatedFlightPlanConsumer.accept(msg);
            }
        }
    }

    /**
     * Runs in two phases. A live addressing window is asked to shut down first: cancellation or
     * failure is reported as this controller's result, and success shuts it down and reruns this
     * method, which then reaches the second phase once that child is no longer live. The second
     * phase checks whether closing may go ahead.
     */
    protected void doPrepareSelfShutdown() {
        if (manualAddressingController != null
                && manualAddressingController.getState() != ControllerState.WAITING_FOR_DISPOSAL
                && manualAddressingController.getState() != ControllerState.DISPOSED) {
            manualAddressingController.prepareShutdown(new IProcedureStatusListener() {
                public void procedureCompleted(ProcedureStatus status) {
                    switch (status) {
                        case CANCELLED:
                        case FAILURE:
                            notifyShutdownStatus(status);
                            break;
                        case SUCCESS:
                            if (manualAddressingController != null) {
                                manualAddressingController.shutdown();
                            }
                            doPrepareSelfShutdown();
                            break;
                    }
                }
            });
        } else {

            // When the whole application is closing, open windows and confirmation are skipped;
            // otherwise open transmit windows or the associated list window block the close with
            // an error, and confirmClose decides the rest.
            boolean closingAll = ChmiControllerAccess.getChmiControllerImplInstance().getState() ==
                    ControllerState.WAITING_FOR_DISPOSAL;
            boolean canShutdown = false;
            if (closingAll) {
                canShutdown = true;
            }else if (transmitWindowsCount > 0) {
                canShutdown = false;
                notifyMessage(MessageLevel.ERROR, "Error", "Please close all EFPM transmit windows first!", "",
                        PromptOptions.OK);
            } else if (associatedFlightPlanListWindowsOpened) {
                canShutdown = false;
                notifyMessage(MessageLevel.ERROR, "Error", "Please close the Associated Flight Plan List windows first!",
                        "", PromptOptions.OK);
            } else {
                canShutdown = confirmClose();
            }
            if (!canShutdown) {
                notifyShutdownStatus(ProcedureStatus.CANCELLED);
            } else {
                // Views are removed before bounds are saved and success is reported, so their
                // close events fire during shutdown.
                for (CombinedRoutesView combinedRoutesView : combinedRoutesContainer.getViews()) {
                    combinedRoutesContainer.removeView(combinedRoutesView);
                }
                saveBoundsAndStates(getBoundsAndStatePreferenceKey(), true);
                notifyShutdownStatus(ProcedureStatus.SUCCESS);
            }
        }
    }

    /**
     * Hands the trajectory to the consumer registered by listProfile for the same task id.
     */
    public void displayTextualProfile(long taskId, TrajectoryAdapter trajectoryAdapter) {
        Consumer<TrajectoryAdapter> consumer = listProfileRequests.remove(taskId);
        consumer.accept(trajectoryAdapter);
    }

    /**
     * Opens a preview of the service's PDF; the preview's print button starts a PrintTask with a
     * new null-based usage context. A failure to open the file is shown as an error message.
     */
    public void printFlight(final PrintService printService) {
        PrintPreviewerPanel viewer = new PrintPreviewerPanel(true) {
            private static final long serialVersionUID = 1L;

            public void doPrint() {
                launchForegroundTask(new PrintTask(new UsageContext(null), printService));
            }
        };
        setPrintPanel(viewer);
        try {
            viewer.openFile(printService.getPdfFile());
            viewer.setTitle("Preview: " + printService.getTitle());
        } catch (IOException e) {
            notifyMessage(MessageLevel.ERROR, "Error", "", e.getMessage(), PromptOptions.OK);
        }
    }

    /**
     * Offers four aircraft categories rendered through DefaultAircraftTypeFormat. The combo is
     * disabled when no current choice is given, and Cancel is the default button. "Apply" is
     * option index 0, which equals OK_OPTION, so choosing it returns the selected item; anything
     * else returns null.
     */
    public DefaultAircraftTypeChoice getChosenAircraftCategory(DefaultAircraftTypeChoice defaultAircraftTypeChoice) {
        JPanel panel = new JPanel();
        panel.add(new JLabel("Default aircraft type to be used in profile calculation. "));
        JComboBox combo = new JComboBox<>(new DefaultAircraftTypeChoice[]{
                DefaultAircraftTypeChoice.SEEE, DefaultAircraftTypeChoice.MEEE,
                DefaultAircraftTypeChoice.TPPP, DefaultAircraftTypeChoice.TJJJD});
        panel.add(combo);
        combo.setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = -5751963050604998495L;

            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list,
                        value != null ? DefaultAircraftTypeFormat.DefaultAircraftTypeFormat.format(value) : "",
                        index, isSelected, cellHasFocus);
            }
        });

        combo.setEnabled(defaultAircraftTypeChoice != null);
        combo.setSelectedItem(defaultAircraftTypeChoice);

        int choice = CHMIOptionPane.showOptionDialog(combinedRoutesContainer.getRoot(), panel,
                "Processing Options", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, new String[]{"Apply", "Cancel"}, "Cancel");
        if (choice == JOptionPane.OK_OPTION) {
            return (DefaultAircraftTypeChoice) combo.getSelectedItem();
        }
        return null;
    }

    /**
     * Stores the proxy for later PlotProfileTask calls.
     */
    public void plotCompleted(IProfileListProxy mapPlotProfileProxy) {
        this.mapPlotProfileProxy = mapPlotProfileProxy;
    }

    /**
     * Listeners added here receive the close, delete, create, transmit and associated-message
     * events fired by this controller.
     */
    public void addFlightManagementControllerListener(FlightManagementControllerListener flightManagementControllerListener) {
        eventListenerList.add(FlightManagementControllerListener.class, flightManagementControllerListener);
    }


    public void removeFlightManagementControllerListener(FlightManagementControllerListener flightManagementControllerListener) {
        eventListenerList.remove(FlightManagementControllerListener.class, flightManagementControllerListener);
    }
}
