/*
 * Shows the original messages of one flight plan, named by ifplId, in a table above a text area,
 * and lets the user copy either of them. The constructor builds the panel and the copy action,
 * then shows an empty list. On the first NEW to RUNNING transition it opens the frame and starts a
 * GetOriginalMessagesTask. displayOriginalMessages replaces the list and selects the first row,
 * and the selection listener puts that message's complete text in the text area. The textHasFocus
 * flag is set by focus listeners and decides whether copy takes the text area or the selected
 * table rows.
 */
package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.desktop.action.ChmiCopyAction;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.task.GetOriginalMessagesTask;
import selveria.cfmu.chmi.util.FlightUtil;
import selveria.cfmu.chmi.view.flightPlanOriginalMessage.FlightPlanOriginalMessagePanel;
import selveria.cfmu.chmi.view.flightPlanOriginalMessage.OriginalMessageTableModel;
import selveria.cfmu.cua.domain.flight.ifps.OriginalMessage;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FlightPlanOriginalMessageControllerImpl extends AbstractUIController<FlightPlanOriginalMessageControllerStub>
        implements FlightPlanOriginalMessageController {

    private final FPServer                         server;
    private final WorkspaceComponentOwner          owner;

    private final UsageContext                     usageContext;
    /**
     * Final, so the table model always gets the same list; displayOriginalMessages clears and
     * refills it instead of replacing it.
     */
    private final List<OriginalMessage>            messages;
    private final String                           ifplId;

    private OriginalMessageTableModel              model;
    private FlightPlanOriginalMessagePanel         view;

    private Action                                 copyAction;

    /**
     * Set by whichever of the table or the text area last gained focus; it is not reset when focus
     * is lost. It starts true, so copy takes the text area until the table is focused.
     */
    private boolean                                textHasFocus;

    public FlightPlanOriginalMessageControllerImpl(FPServer server, WorkspaceComponentOwner owner,
            UsageContext usageContext, String ifplId) {
        this.server = server;
        this.owner = owner;
        this.usageContext = usageContext;
        this.ifplId = ifplId;
        this.messages = new ArrayList<OriginalMessage>();
        this.textHasFocus = true;
        // Order matters: the view must exist before initActions registers the popup on its table
        // and text area, and copyAction must exist before displayOriginalMessages calls
        // refreshViewState, which enables it.
        initViewProperties();
        initActions();
        displayOriginalMessages(null);
    }

    public void displayOriginalMessages(List<OriginalMessage> originalMessages) {
        // The caller's list is copied, so later changes to it do not reach the table; null is
        // treated as an empty list.
        messages.clear();
        if (originalMessages != null) {
            messages.addAll(originalMessages);
        }
        refreshTableContent();
        // Needed besides the selection listener because an empty list selects no row and may fire
        // no selection event; this call then clears the text area.
        refreshTextAreaContent();
        // When the text area gains focus, its focus listener sets textHasFocus to true and
        // refreshes the copy action.
        view.getTextArea().requestFocusInWindow();
        refreshViewState();
    }

    private void initActions() {
        copyAction = new ChmiCopyAction() {

            private static final long serialVersionUID = 8850411065947114943L;

            @Override
            public void actionPerformed(ActionEvent e) {
                putInClipboard(copy());
            }

        };
        registerPopupActionForComponent(copyAction, view.getTable(), true);
        registerPopupActionForComponent(copyAction, view.getTextArea(), true);
    }

    /**
     * Joins the simple form of each selected row with newlines and adds none after the last, so
     * two selected rows give "first\nsecond". With no row selected the result is an empty string.
     * Rows are view indices, so getObjectAtVisibleRow maps them to messages.
     */
    private String copyTable() {
        StringBuffer buf = new StringBuffer();
        int[] rows = view.getTable().getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            buf.append(model.getObjectAtVisibleRow(rows[i]).getSimple());
            if (i < rows.length - 1) {
                buf.append("\n");
            }
        }
        return buf.toString();
    }

    private String copyText() {
        String selectedText = view.getTextArea().getSelectedText();
        // With no selected text, the whole text area content is copied.
        return selectedText != null ? selectedText : view.getTextArea().getText();
    }

    private String copy() {
        return textHasFocus ? copyText() : copyTable();
    }

    private void initViewProperties() {
        view = new FlightPlanOriginalMessagePanel();
        model = new OriginalMessageTableModel(view.getTable());

        // Several rows may be selected for copyTable, but the text area shows only the first
        // selected message.
        view.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        view.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                refreshTextAreaContent();
                refreshViewState();
            }
        });

        view.getTable().addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                textHasFocus = false;
                refreshViewState();
            }
        });

        view.getTextArea().addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                textHasFocus = true;
                refreshViewState();
            }
        });
    }

    private List<OriginalMessage> getSelection() {
        List<OriginalMessage> selection = new ArrayList<OriginalMessage>();
        for (int row : view.getTable().getSelectedRows()) {
            selection.add(model.getObjectAtVisibleRow(row));
        }
        return selection;
    }

    private void refreshTableContent() {
        model.setContent(messages);
        // Selecting row 0 fires the selection listener, which loads that message into the text
        // area.
        if (view.getTable().getRowCount() > 0) {
            view.getTable().getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    private void refreshTextAreaContent() {
        List<OriginalMessage> selection = getSelection();
        // With several rows selected, only the first one in selected-row order is shown in full.
        if (selection.size() > 0) {
            view.getTextArea().setText(selection.get(0).getComplete());
        } else {
            view.getTextArea().setText("");
        }
        // Scrolls back to the top, so each new text is shown from its first line.
        view.getTextArea().scrollRectToVisible(new Rectangle(0, 0, 0, 0));
    }

    @Override
    protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState,
            ControllerState previousState, ControllerState newState) {
        // Runs only on the NEW to RUNNING transition: it opens the frame, adds the copy action,
        // sets the title and starts the query. The copy action is refreshed on every transition
        // because it depends on isActive.
        if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
            launchInFrame(owner);
            getFrameAdapter().setActions(Arrays.asList(copyAction));
            getFrameAdapter().setTitle(getTitle());
            doQuery();
        }
        refreshViewState();
    }

    private String getTitle() {
        return FlightUtil.getApplicationId(server) + " - " + "Original Message List For - " + ifplId;
    }

    private void doQuery() {
        // With a null or empty ifplId no task is launched and the list stays empty.
        if (ifplId != null && ifplId.length() > 0) {
            launchForegroundTask(new GetOriginalMessagesTask(usageContext, server, ifplId));
        }
    }

    private void refreshViewState() {
        boolean active = isActive();
        int selectionCount = view.getTable().getSelectedRowCount();
        // Enabled only while active, and then when the text area has focus (even with no selection
        // it copies the whole text) or at least one table row is selected.
        copyAction.setEnabled(active && (textHasFocus || selectionCount > 0));
    }

    public JComponent getView() {
        return view;
    }

    public String getName() {
        return getTitle();
    }

}
