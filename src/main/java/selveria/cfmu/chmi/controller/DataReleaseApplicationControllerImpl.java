/*
 * Runs the data-release application: on start it launches an initialization task. On the move from
 * NEW to RUNNING it starts a background polling task and registers a Change Data Release desktop
 * action, the latter only when the access manager allows it. Polling stops before a data release
 * change and on shutdown, and restarts after the change. drPollingTaskId, guarded by
 * pollingTaskMonitor, holds the id of the running poll task, or -1 when there is none.
 * taskStatusChanged frees that id when polling ends and toggles the change action while other
 * tasks run. selectDataRelease shows a modal dialog of sorted releases and returns the one chosen,
 * or null.
 */
package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.access.DataReleaseAccessManager;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ChangeDRTask;
import selveria.cfmu.chmi.task.DRApplicationInitializationTask;
import selveria.cfmu.chmi.task.DRPollingTask;
import selveria.cfmu.chmi.task.TaskController;
import selveria.cfmu.chmi.util.ChmiDataReleaseComparator;
import selveria.cfmu.chmi.view.DRSelectionDialog;
import selveria.cfmu.chmi.view.DrListTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Manages the 'Data Release' application.
 * 
 */
public class DataReleaseApplicationControllerImpl extends AbstractApplicationController<DataReleaseApplicationControllerStub>
						  implements
						  DataReleaseApplicationController {

    /**
     * This is read each time polling starts. A non-numeric value, or an unset property that makes
     * Long.parseLong(null) throw NumberFormatException, falls back to a period of -1, which is
     * handed to the polling task as it is.
     */
    private static final String POLLING_PERIOD_PROPERTY = "selveria.cfmu.data_release.service.scheduler.period";

    /**
     * Set through setAccessManager; stateChanged dereferences it on the move to RUNNING, so it
     * must be set by then.
     */
    private DataReleaseAccessManager accessManager;

    /**
     * A value of -1 means no polling task; any other value is the id returned by launch for
     * DRPollingTask.
     */
    private long drPollingTaskId = -1;
    private final Object pollingTaskMonitor = new Object();

    private Action changeDrAction;

    public DataReleaseApplicationControllerImpl() {
	initActions();
    }

    private void initActions() {
	this.changeDrAction = new AbstractAction("Change Data Release") {
	    private static final long serialVersionUID = 5295365521905240683L;

	    @Override
	    public void actionPerformed(ActionEvent e) {
		// Each press launches a new change task with a DR plus ManualDrChange usage context.
		launch(new ChangeDRTask(new UsageContext(DataReleaseContext.DR).append(DataReleaseContext.ManualDrChange),
					accessManager));
	    }
	};
	this.changeDrAction.putValue("Action Publication Destination",
				     ActionPublicationDestination.MENU);
	this.changeDrAction.putValue("Desktop Menu",
				     DesktopMenu.APPLICATION);
	this.changeDrAction.setEnabled(true);
    }

    @Override
    public void taskStatusChanged(long taskId,
				  TaskStatus status,
				  String message) {
	super.taskStatusChanged(taskId, status, message);

	// Any final state of the polling task frees the id so that a later startDRPolling can launch a
	// new one; RUNNING and the other states keep it.
	if (taskId == this.drPollingTaskId) {
	    synchronized (this.pollingTaskMonitor) {
		// release id
		switch(status) {
		case CANCELLED:
		case FINISHED_ERROR:
		case FINISHED_SUCCESS:
		case FINISHED_WARNINGS:
		{
		    this.drPollingTaskId = -1;
		    break;
		}
		default:
		}
	    }
	} else {
	    // enable or disable DR change depending on presence of other background task
	    boolean backgroundTaskInProgress = (status == TaskStatus.RUNNING);
	    // This reacts only to the status of the task that just changed: RUNNING disables the
	    // action, and any other status re-enables it if the controller is RUNNING.
	    this.changeDrAction.setEnabled(!backgroundTaskInProgress && getState() == ControllerState.RUNNING);
	}
    }

    @Override
    protected void doPrepareSelfDRChange(ChmiDataRelease previousDr,
					 ChmiDataRelease nextDr) {
	// stop polling the DR Service
	stopDRPolling();

	// Preparation reports success as soon as polling has been asked to stop.
	notifyDRChangePreparationStatus(ProcedureStatus.SUCCESS);
    }

    @Override
    protected void doPrepareSelfShutdown() {
	stopDRPolling();
	super.doPrepareSelfShutdown();
    }

    @Override
    protected void doSelfDRChange(ChmiDataRelease previousDr,
				  ChmiDataRelease newDr) {
	// restart polling the DR Service
	startDRPolling();
    }

    @Override
    protected void doSelfResume() {
	notifyStartProcedureStatus(ProcedureStatus.SUCCESS);
    }

    @Override
    protected void stateChanged(ControllerState oldState, ControllerState newState) {
	// This runs on every state change, so the action is enabled only while the controller is
	// RUNNING.
	this.changeDrAction.setEnabled(getState() == ControllerState.RUNNING);
	if (oldState == ControllerState.NEW && newState == ControllerState.RUNNING) {
	    // register 'change data release' action
	    if (this.accessManager.hasAccessToEnvProcess() ||
		this.accessManager.canChangeDataRelease()) {
		// Only users with ENV process access or the right to change the data release get the
		// action on the desktop.
		DesktopManager.getInstance().registerAction(this.changeDrAction);
	    }

	    // start polling the DR Service
	    startDRPolling();
	}
    }

    @Override
    protected void doSelfShutdown() {
	stopDRPolling();
	DesktopManager.getInstance().unregisterAction(this.changeDrAction);
    }

    @Override
    protected void doSelfStart() {
	// when CHMI is started, **asynchronously**
	// retrieve the current definition of available_process
	launch(new DRApplicationInitializationTask(new UsageContext(DataReleaseContext.DR).append(DataReleaseContext.Initialization),
						   ChmiAccess.getProfile()));
    }

    public String getName() {
	return "Data Release Application";
    }

    public void setAccessManager(UsageContext usageContext,
				 DataReleaseAccessManager accessManager) {
	this.accessManager = accessManager;
    }

    public DataReleaseAccessManager getAccessManager(UsageContext usageContext) {
	return this.accessManager;
    }

    private void startDRPolling() {
	synchronized(this.pollingTaskMonitor) {
	    // A negative id means nothing is polling, so repeated calls don't start a second poller.
	    if (this.drPollingTaskId < 0) {
		long period = -1;
		try {
		    period = Long.parseLong(System.getProperty(POLLING_PERIOD_PROPERTY));
		} catch (NumberFormatException e) {
		    // use default
		    period = -1;
		}
		this.drPollingTaskId = launch(new DRPollingTask(new UsageContext(DataReleaseContext.DR).append(DataReleaseContext.AutoDRPolling),
								accessManager,
								period));
	    }
	}
    }

    private void stopDRPolling() {
	synchronized(this.pollingTaskMonitor) {
	    // The id is cleared here only when cancel reports success; otherwise taskStatusChanged
	    // clears it once the task reports a final state.
	    if (this.drPollingTaskId != -1) {
		boolean stopped = TaskController.getInstance().cancel(this.drPollingTaskId);
		if (stopped) {
		    this.drPollingTaskId = -1;
		}
	    }
	}
    }

    /**
     * Blocks while the modal dialog is shown. The final selection list lets the listeners record
     * the choice: it holds one release after OK and is empty after Cancel or a permitted window
     * close. With canCancel false, the close box does nothing and Cancel is disabled, so OK is the
     * only way out.
     */
    public ChmiDataRelease selectDataRelease(UsageContext usageContext,
					     List<ChmiDataRelease> dataReleases,
					     boolean canCancel) {
	final List<ChmiDataRelease> selection = new ArrayList<ChmiDataRelease>();
	// Sorts a copy, so the caller's list keeps its order.
	List<ChmiDataRelease> sortedContent = new ArrayList<ChmiDataRelease>(dataReleases);
	Collections.sort(sortedContent,
			 new ChmiDataReleaseComparator());
	// create the dialog
	final DRSelectionDialog dlg = new DRSelectionDialog(DesktopManager.getInstance().getDesktopFrame(),
							    "ENV Data Sets : Overview");

	// set the 'windowClosing' event behaviour
	dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	dlg.addWindowListener(new WindowAdapter() {
	    @Override
	    public void windowClosing(WindowEvent e) {
		if (canCancel) {
		    selection.clear();
		    dlg.dispose();
		}
	    }
	});

	// install table model
	final DrListTableModel model = new DrListTableModel(dlg.getDrTable());
	dlg.getDrTable().setModel(model);

	// install table & ok button listener to enable button only if one row is selected
	dlg.getDrTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	dlg.getDrTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
		// OK is enabled only while exactly one row is selected.
		dlg.getOkButton().setEnabled(dlg.getDrTable().getSelectedRowCount() == 1);
	    }
	});

	// fill our table
	model.setContent(sortedContent);

	// install OK action, even on key enter
	// invoked when OK is pressed, or Enter key is pressed
	// while focus is set on table cell
	Action okAction = new AbstractAction() {
	    private static final long serialVersionUID = 2171062018498611617L;

	    @Override
	    public void actionPerformed(ActionEvent e) {
		selection.clear();
		// Replaces any earlier choice with the selected row, mapped from its visible index to the
		// model object.
		selection.add(model.getObjectAtVisibleRow(dlg.getDrTable().getSelectedRow()));
		dlg.dispose();
	    }
	};
	dlg.getOkButton().addActionListener(okAction);

	// install cancel action on cancel button
	dlg.getCancelButton().addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		selection.clear();
		dlg.dispose();
	    }
	});
	dlg.getCancelButton().setEnabled(canCancel);

	// install OK action on Enter Key
	dlg.getDrTable().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "defaultAction");
	dlg.getDrTable().getActionMap().put("defaultAction", okAction);

	// select first row
	int selectedIndex = Math.min(dlg.getDrTable().getRowCount() - 1,
				     0);
	dlg.getDrTable().getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);

	// show it modal
	dlg.setVisible(true);

	// return selected DR, or null if dialog box was canceled
	return (selection.size() == 1 ? selection.get(0) : null);
    }

}
