/*
 * Presents a table of candidate flight plan message summaries, lets the user associate one of them
 * or cancel, and offers popup actions that open child controllers or launch tasks for the selected
 * rows. The constructor builds the panel and model, selects the first row if there is one, wires
 * the listeners and actions, and then calls refreshViewState. refreshViewState enables the buttons
 * and actions from the active state and the number of selected rows. Associate stores the single
 * selected summary in selection, and Cancel clears it to null. Both then prepare shutdown and shut
 * down only on success, and getSelectedMessage returns whatever selection holds. The NEW to
 * RUNNING transition opens the frame.
 */
package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.desktop.action.ChmiCopyAction;
import selveria.cfmu.chmi.domain.flight.shared.SimpleMessageTypeEnum;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.task.GetCompleteFplsTask;
import selveria.cfmu.chmi.task.GetIgnoredErrorsTask;
import selveria.cfmu.chmi.view.associatedFlightPlan.AssociatedFlightPlanListTableModel;
import selveria.cfmu.chmi.view.associatedFlightPlan.AssociatedFlightPlanPanel;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanFormat;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AssociatedFlightPlanControllerImpl extends
					AbstractComposedUIController<SimpleMessageControllerStub, AbstractUIController<?>>
    implements
	AssociatedFlightPlanController {
    private final UsageContext usageContext;
    /**
     * These are passed on unchanged to the child controllers and tasks that the actions open for
     * each selected row.
     */
    private final FPServer server;
    private final MessageDisplay messageDisplay;
    private final WorkspaceComponentOwner owner;
    private final PreferenceKey<Color> flightPlanHistoryPrefId;

    private AssociatedFlightPlanPanel view;
    private AssociatedFlightPlanListTableModel model;
    private Action consultFPHistoryAction;
    private Action consultOriginalMessagesAction;
    private Action consultIgnoredErrorsAction;
    private Action consultCompleteFplAction;
    private Action consultFlightPlanDataAction;
    private Action copyAction;

    /**
     * Each action added here gets the menu publication properties and is registered as a popup
     * action on the table at the end of initViewProperties.
     */
    private final List<Action> actions;

    /**
     * Stays null until Associate is pressed, and Cancel resets it to null.
     */
    private MessageSummary selection;

    public AssociatedFlightPlanControllerImpl(UsageContext initialUsageContext,
					      FPServer server,
					      MessageDisplay messageDisplay,
					      WorkspaceComponentOwner owner,
					      PreferenceKey<Color> flightPlanHistoryPrefId,
					      List<MessageSummary> proposition) {
	this.usageContext = initialUsageContext;
	this.server = server;
	this.messageDisplay = messageDisplay;
	this.owner = owner;
	this.flightPlanHistoryPrefId = flightPlanHistoryPrefId;
	this.selection = null;

	actions = new ArrayList<Action>();

	initViewProperties(proposition);

	// This must run after initViewProperties, because it calls setEnabled on the actions created
	// there, and those fields are still null before that.
	refreshViewState();
    }

    private void initViewProperties(List<MessageSummary> proposition) {
	this.view = new AssociatedFlightPlanPanel();
	this.model = new AssociatedFlightPlanListTableModel(view.getTable());
	this.model.setContent(proposition);
	this.view.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	// Selects row 0 when the table has rows; with an empty table both ends are -1, which the
	// default Swing selection model treats as no selection.
	int index = view.getTable().getRowCount() > 0 ? 0 : -1;
	this.view.getTable().getSelectionModel().setSelectionInterval(index, index);

	// The listener is added after the initial selection, so that selection fires no refresh; the
	// explicit refreshViewState in the constructor covers it instead.
	this.view.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
		refreshViewState();
	    }
	});
	this.view.getCancelButton().addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Cleared before shutting down so that getSelectedMessage reports no association after
		// Cancel.
		selection = null;
		AssociatedFlightPlanControllerImpl.this.prepareShutdown(new IProcedureStatusListener() {
		    @Override
		    public void procedureCompleted(ProcedureStatus status) {
			// Shutdown happens only when preparation reports SUCCESS; otherwise the window stays
			// open.
			if (status == ProcedureStatus.SUCCESS) {
			    shutdown();
			}
		    }
		});
	    }
	});

	this.view.getAssociateButton().addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Associate is enabled only with exactly one selected row, so getSelectedRow gives that
		// row, which is mapped from its visible index to the model object.
		selection = model.getObjectAtVisibleRow(view.getTable().getSelectedRow());
		AssociatedFlightPlanControllerImpl.this.prepareShutdown(new IProcedureStatusListener() {
		    @Override
		    public void procedureCompleted(ProcedureStatus status) {
			if (status == ProcedureStatus.SUCCESS) {
			    shutdown();
			}
		    }
		});
	    }
	});
	this.consultFPHistoryAction = new AbstractAction("Consult FP History") {
	    private static final long serialVersionUID = 2264104096396701583L;

	    @Override
	    public void actionPerformed(ActionEvent e) {

		// Opens one history window per selected row; refreshViewState caps the selection for this
		// action at 10 rows.
		for (int row: view.getTable().getSelectedRows()) {
		    MessageSummary msg = model.getObjectAtVisibleRow(row);
		    FlightPlanHistoryControllerImpl ctrl = new FlightPlanHistoryControllerImpl(server,
											       usageContext,
											       messageDisplay,
											       owner,
											       msg,
											       flightPlanHistoryPrefId);
		    FlightPlanHistoryControllerStub stub = FlightPlanHistoryControllerStub.Factory.newInstance(ctrl);

		    ctrl.setControllerStub(stub);
		    registerChildController(ctrl, true);

		    ctrl.start(null);
		}
	    }
	};
	this.actions.add(this.consultFPHistoryAction);

	this.consultOriginalMessagesAction = new AbstractAction("Consult Original Messages") {
	    private static final long serialVersionUID = -5536440065357132087L;

	    @Override
	    public void actionPerformed(ActionEvent e) {
		for (int row: view.getTable().getSelectedRows()) {
		    String ifplId = model.getObjectAtVisibleRow(row).getIFplId();
		    // Rows with a null or blank id from getIFplId are skipped without notice, so fewer
		    // windows than selected rows may open.
		    if (ifplId != null && ifplId.trim().length() != 0) {
			FlightPlanOriginalMessageControllerImpl ctrl = new FlightPlanOriginalMessageControllerImpl(server,
														       owner,
														       usageContext,
														       ifplId);
			FlightPlanOriginalMessageControllerStub stub = FlightPlanOriginalMessageControllerStub.Factory.newInstance(ctrl);

			ctrl.setControllerStub(stub);
			registerChildController(ctrl, false);
			ctrl.start(null);
		    }
		}
	    }
	};
	this.actions.add(this.consultOriginalMessagesAction);

	this.consultIgnoredErrorsAction = new AbstractAction("Consult Ignored Errors") {
	    private static final long serialVersionUID = -8770965993130252126L;

	    @Override
	    public void actionPerformed(ActionEvent e) {
		for (int row: view.getTable().getSelectedRows()) {
		    String ifplId = model.getObjectAtVisibleRow(row).getIFplId();
		    if (ifplId != null && ifplId.trim().length() != 0) {
			// Launches one task per row that has an id; no child controller is opened here.
			AssociatedFlightPlanControllerImpl.this.launch(new GetIgnoredErrorsTask(usageContext,
												       server,
												       ifplId));
		    }
		}
	    }
	};
	this.actions.add(this.consultIgnoredErrorsAction);

	this.consultCompleteFplAction = new AbstractAction("Consult Complete FPL") {
	    private static final long serialVersionUID = 3052424147879819625L;

	    @Override
	    public void actionPerformed(ActionEvent e) {
		// All selected summaries are gathered into one list so that a single foreground task
		// handles them together, unlike the per-row loops in the other actions.
		List<MessageSummary> list = new ArrayList<MessageSummary>();
		for (int row: view.getTable().getSelectedRows()) {
		    list.add(model.getObjectAtVisibleRow(row));
		}
		AssociatedFlightPlanControllerImpl.this.launchForegroundTask(new GetCompleteFplsTask(usageContext,
												     server,
												     list));
	    }
	};
	this.actions.add(this.consultCompleteFplAction);

	this.consultFlightPlanDataAction = new AbstractAction("Consult Flight Plan Data") {
	    private static final long serialVersionUID = -5127371506231597942L;

	    @Override
	    public void actionPerformed(ActionEvent e) {
		for (int row: view.getTable().getSelectedRows()) {
		    // This action is enabled only with exactly one selected row, so in practice the loop
		    // runs once; the data is requested in ICAOMESSAGE format.
		    FlightPlanDataControllerImpl ctrl = new FlightPlanDataControllerImpl(server,
											 owner,
											 usageContext,
											 model.getObjectAtVisibleRow(row),
											 FlightPlanFormat.ICAOMESSAGE);
		    FlightPlanDataControllerStub stub = FlightPlanDataControllerStub.Factory.newInstance(ctrl);

		    ctrl.setControllerStub(stub);
		    registerChildController(ctrl, false);
		    ctrl.start(null);
		}
	    }
	};
	this.actions.add(this.consultFlightPlanDataAction);

	this.copyAction = new ChmiCopyAction() {
	    private static final long serialVersionUID = -2063197497895333146L;

	    @Override
	    public void actionPerformed(ActionEvent e) {
		// Puts the selected rows on the clipboard as model text, with a tab as the separator.
		ChmiCopyAction.putInClipboard(model.selectionAsString("\t", false));

	    }
	};
	this.actions.add(this.copyAction);

	// Every action is published to the desktop Action menu and is also bound to the table's popup
	// menu.
	for (Action action: this.actions) {
	    action.putValue("Action Publication Destination",
			    ActionPublicationDestination.MENU);
	    action.putValue("Desktop Menu",
			    DesktopMenu.ACTION);
	    registerPopupActionForComponent(action, this.view.getTable());
	}
    }

    public MessageSummary getSelectedMessage() {
	return this.selection;
    }

    /**
     * Example: when active with 3 rows selected, the four consult actions capped at 10 are
     * enabled, but Associate and Consult Flight Plan Data are disabled because they need exactly 1
     * row. With 11 rows selected, those four are disabled too. Copy ignores isActive and needs
     * only one selected row.
     */
    private void refreshViewState() {
	boolean active = isActive();
	int selectedRowCount = view.getTable().getSelectedRowCount();
	view.getTable().setEnabled(active);
	view.getCancelButton().setEnabled(active);
	view.getAssociateButton().setEnabled(active && selectedRowCount == 1);

	this.consultFlightPlanDataAction.setEnabled(active && selectedRowCount == 1);
	this.consultCompleteFplAction.setEnabled(active && selectedRowCount > 0 && selectedRowCount <= 10);
	this.consultFPHistoryAction.setEnabled(active && selectedRowCount > 0 && selectedRowCount <= 10);
	this.consultIgnoredErrorsAction.setEnabled(active && selectedRowCount > 0 && selectedRowCount <= 10);
	this.consultOriginalMessagesAction.setEnabled(active && selectedRowCount > 0 && selectedRowCount <= 10);

	this.copyAction.setEnabled(selectedRowCount > 0);
    }

    public JComponent getView() {
	return view;
    }

    @Override
    protected void doStateChanged(UIControllerState previousUIState,
				  UIControllerState newUIState,
				  ControllerState previousState,
				  ControllerState newState) {
	// Only the NEW to RUNNING transition opens and titles the frame, while every state change
	// still re-evaluates what is enabled.
	if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
	    launchInFrame(owner);

	    // UI stuff
	    getFrameAdapter().setTitle(getName());
	}
	refreshViewState();
    }

    public String getName() {
	return "Associated Flight Plan List";
    }

    public void displayMessage(String title, String text, SimpleMessageTypeEnum type) {
	// Each call opens a new message window, registered as a child controller with the same owner.
	MessageWindowController ctrl = new MessageWindowController(title,
								   text,
								   type,
								   owner);
	registerChildController(ctrl, false);
	ctrl.start(null);
    }
}
