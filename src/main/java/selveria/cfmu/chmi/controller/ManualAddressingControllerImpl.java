/*
 * Edits a list of addressees and validates them before handing them back. The given addresses
 * become non-editable ANU rows. Add appends blank editable rows, and remove deletes only rows that
 * were added. Accept commits any open cell edit and runs a CheckAddressTask over every row.
 * displayAddressChecks shows the results and, when no reply is RED, collects every address into
 * selectedAddresses and shuts the controller down. selectAddresses starts the controller, opens
 * the dialog on success, and returns that same list instance.
 */
package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.domain.flight.shared.ValidatedAddress;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.task.CheckAddressTask;
import selveria.cfmu.chmi.util.FlightUtil;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.WindowUtil;
import selveria.cfmu.chmi.view.action.AddAction;
import selveria.cfmu.chmi.view.action.RemoveAction;
import selveria.cfmu.chmi.view.action.TableActionListener;
import selveria.cfmu.chmi.view.manualAddressing.ManualAddressingPanel;
import selveria.cfmu.chmi.view.manualAddressing.ManualAddressingTableModel;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.flight.ifps.AddressType;
import selveria.cfmu.cua.domain.flight.ifps.Color;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ManualAddressingControllerImpl extends AbstractUIController<ManualAddressingControllerStub>
        implements ManualAddressingController {

    private final FPServer                server;

    private final UsageContext            usageContext;
    private ManualAddressingTableModel    model;
    private ManualAddressingPanel         view;

    private Action                        addAction;
    private Action                        removeAction;

    /**
     * Filled only by displayAddressChecks, after a check passes; selectAddresses returns this same
     * list object.
     */
    private final List<String>            selectedAddresses;
    private DateTime                      anuLookupTime;

    public ManualAddressingControllerImpl(FPServer server, UsageContext usageContext,
            List<String> originalAddresses, DateTime anuLookupTime) {
        this.server = server;
        this.usageContext = usageContext;
        this.selectedAddresses = new ArrayList<String>();
        this.anuLookupTime = anuLookupTime;
        initViewAndActionProperties(originalAddresses);
    }

    public List<String> selectAddresses() {
        start(new IProcedureStatusListener() {
            public void procedureCompleted(ProcedureStatus status) {
                // The dialog is opened only when start reports SUCCESS; otherwise the returned
                // list stays as it is.
                if (status == ProcedureStatus.SUCCESS) {
                    launchInDialog();
                    getDialog().setTitle(getName());
                    WindowUtil.centerOnParentWindow(getDialog());
                    getDialog().setVisible(true);
                }
            }
        });
        return selectedAddresses;
    }

    private void initViewAndActionProperties(List<String> originalAddresses) {
        view = new ManualAddressingPanel();
        model = new ManualAddressingTableModel(view.getTable());

        List<ValidatedAddress> addresses = new ArrayList<ValidatedAddress>();
        // Given addresses are marked non-editable; refreshActionState uses that flag to keep them
        // from being removed.
        for (String address : originalAddresses) {
            ValidatedAddress validatedAddress = new ValidatedAddress();
            validatedAddress.getAddress().getMessageOriginator().setAddressType(AddressType.ANU);
            validatedAddress.getAddress().getMessageOriginator().setOriginatorAddress(address);
            validatedAddress.setEditable(false);
            addresses.add(validatedAddress);
        }
        model.setContent(addresses);

        view.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                refreshViewState();
                refreshActionState();
            }
        });
        view.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        view.getAcceptButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkAndAccept();
            }
        });

        // After add or remove, the model's original content is set back as its content, and the
        // buttons and actions are refreshed for the new selection. Copy notifications are ignored.
        TableActionListener<ValidatedAddress> listener = new TableActionListener<ValidatedAddress>() {

            public void tableChanged(ChmiSortableTableModel<ValidatedAddress> newTableModel) {
                model.setContent(model.getOriginalContent());
                refreshViewState();
                refreshActionState();
            }

            public void elementsCopied() {
            }

        };

        addAction = new AddAction<ValidatedAddress>(model, listener) {
            private static final long serialVersionUID = -7525504357774098567L;

            // New rows start as blank ANU addresses marked editable, which lets the remove action
            // delete them.
            @Override
            protected ValidatedAddress createNewElement() {
                ValidatedAddress validatedAddress = new ValidatedAddress();
                validatedAddress.getAddress().getMessageOriginator().setAddressType(AddressType.ANU);
                validatedAddress.getAddress().getMessageOriginator().setOriginatorAddress("");
                validatedAddress.setEditable(true);
                return validatedAddress;
            }

        };
        addAction.putValue(Action.SHORT_DESCRIPTION, "Add Addressee(Ctrl+N)");
        addAction.putValue(Action.NAME, "Add Addressee");
        addAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));

        removeAction = new RemoveAction<ValidatedAddress>(model, listener);
        removeAction.putValue(Action.SHORT_DESCRIPTION, "Remove Addressee(Ctrl+R)");
        removeAction.putValue(Action.NAME, "Remove Addressee");
        removeAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));

        registerPopupActionForComponent(addAction, view.getTable());
        registerPopupActionForComponent(removeAction, view.getTable());
    }

    private void checkAndAccept() {
        // Stops any open cell edit so the value being typed reaches the model before the rows are
        // sent for checking.
        if (view.getTable().isEditing()) {
            view.getTable().getCellEditor().stopCellEditing();
        }
        // Every row is checked, not only the selected ones.
        launchForegroundTask(new CheckAddressTask(usageContext, model.getOriginalContent(), anuLookupTime,
                server));
    }

    public void displayAddressChecks(List<ValidatedAddress> validations) {
        // The table now shows the validated rows, so each row's reply is visible even when
        // acceptance is refused.
        model.setContent(validations);
        boolean canApply = acceptErrors(validations);

        if (canApply) {
            // Failures whose colour is not RED still reach this point, and their addresses are
            // collected too.
            for (ValidatedAddress address : validations) {
                selectedAddresses.add(address.getAddress().getMessageOriginator().getOriginatorAddress());
            }
            // The controller is shut down only if prepareShutdown reports SUCCESS.
            prepareShutdown(new IProcedureStatusListener() {
                public void procedureCompleted(ProcedureStatus status) {
                    if (status == ProcedureStatus.SUCCESS) {
                        shutdown();
                    }
                }
            });
        }
    }

    /**
     * Adds one line "address -> message" for each failed reply, but only a RED failure blocks
     * acceptance. For example, if A fails RED and B fails in another colour, the error dialog
     * lists both lines and the result is false. If B alone fails, no dialog is shown and the
     * result is true.
     */
    private boolean acceptErrors(List<ValidatedAddress> addresses) {
        StringBuffer sb = new StringBuffer();
        boolean anyInvalid = false;
        for (ValidatedAddress address : addresses) {
            if (!address.getValidationReply().getSuccessful()) {
                sb.append(address.getAddress().getMessageOriginator().getOriginatorAddress());
                sb.append(" -> ");
                sb.append(address.getValidationReply().getMessage());
                sb.append("\n");
                if (address.getValidationReply().getColor() == Color.RED) {
                    anyInvalid = true;
                }
            }
        }
        if (anyInvalid) {
            notifyMessage(MessageLevel.ERROR, "Error", "Some errors occurred", sb.toString(),
                    PromptOptions.OK);
            return false;
        }
        return true;
    }

    public JComponent getView() {
        return view;
    }

    @Override
    protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState,
            ControllerState previousState, ControllerState newState) {
        refreshViewState();
        refreshActionState();
    }

    /**
     * While not active, the accept button, the table and cell editing are all disabled together.
     */
    private void refreshViewState() {
        boolean active = isActive();
        view.getAcceptButton().setEnabled(active);
        view.getTable().setEnabled(active);
        model.setEditable(active);
    }

    private List<ValidatedAddress> getSelection() {
        List<ValidatedAddress> selection = new ArrayList<ValidatedAddress>();
        for (int selected : view.getTable().getSelectedRows()) {
            selection.add(model.getObjectAtVisibleRow(selected));
        }
        return selection;
    }

    /**
     * Remove is enabled only while active, with at least one row selected and none of those rows
     * non-editable. Selecting one given address and one added row therefore disables it.
     */
    private void refreshActionState() {
        List<ValidatedAddress> selection = getSelection();
        boolean anyAddressFromBackend = false;
        for (ValidatedAddress address : selection) {
            if (!address.isEditable()) {
                anyAddressFromBackend = true;
                break;
            }
        }
        boolean active = isActive();
        addAction.setEnabled(active);
        removeAction.setEnabled(active && selection.size() > 0 && !anyAddressFromBackend);
    }

    public String getName() {
        return FlightUtil.getApplicationId(server) + " - " + "Manual Addresssing";
    }

}
