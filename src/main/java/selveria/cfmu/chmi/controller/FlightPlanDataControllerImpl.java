/*
 * Shows one flight plan message in a single panel, as text in either of two formats, with a button
 * that fetches it again in the other format. The constructor builds the panel and actions and
 * shows an empty text for the starting format. The first move from NEW to RUNNING opens the frame
 * and starts a foreground fetch task for that format. displayFPtext puts fetched text in place and
 * records its format. Whether the copy, print and switch controls can be used follows isActive()
 * through refreshViewState.
 */
package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.desktop.action.ChmiCopyAction;
import selveria.cfmu.chmi.domain.flight.ifps.FlightConstants;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.GetFlightDataTask;
import selveria.cfmu.chmi.util.FlightUtil;
import selveria.cfmu.chmi.view.action.FlightPrintAction;
import selveria.cfmu.chmi.view.flightPlanData.FlightPlanDataPanel;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanFormat;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Implementation of a {@link FlightPlanDataController}. This is a single window which can display a flight plan in
 * either ADEXP or ICAO format (which can be toggled within the view).
 *
 */
public class FlightPlanDataControllerImpl extends AbstractUIController<FlightPlanDataControllerStub> implements
        FlightPlanDataController {

    private final FPServer server;
    private final WorkspaceComponentOwner owner;
    private final UsageContext usageContext;

    /**
     * Its keys identify the flight for the fetch task and build the window title.
     */
    private final MessageSummary msg;
    /**
     * Format of the text now on screen; the switch button always fetches the opposite one.
     */
    private FlightPlanFormat format;

    private FlightPlanDataPanel view;

    private Action copyAction, printAction;

    /**
     * Call order matters: initActions registers against the view, and displayFPtext calls
     * refreshViewState, which enables the actions, so the view and then the actions must exist
     * first. A starting format other than the two known ones makes getNextFormat throw here.
     */
    public FlightPlanDataControllerImpl(FPServer server, WorkspaceComponentOwner owner, UsageContext usageContext,
                                        MessageSummary msg, FlightPlanFormat originalFormat) {

        this.server = server;
        this.owner = owner;
        this.usageContext = usageContext;
        this.msg = msg;

        initViewProperties();
        initActions();
        displayFPtext("", originalFormat);
    }

    /**
     * The format is stored before the button label is built, because getNextFormat reads it. For
     * an ICAO text the button offers ADEXP, and the reverse. The caret goes back to 0 so a long
     * message opens at its top.
     */
    public void displayFPtext(String text, FlightPlanFormat fpFormat) {
        format = fpFormat;
        view.getSwitchButton().setText(
                "Switch To " + FlightConstants.FlightPlanFormatFormat.format(getNextFormat()) + " Format");
        view.getTextArea().setText(text);
        view.getTextArea().setCaretPosition(0);
        view.getTextArea().requestFocusInWindow();
        refreshViewState();
    }

    private void initActions() {
        copyAction = new ChmiCopyAction() {
            private static final long serialVersionUID = -1105036656496934559L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // Copies only the selection when there is one, otherwise the whole text.
                putInClipboard(copyText());
            }
        };

        printAction = new FlightPrintAction() {

            private static final long serialVersionUID = -3350806599411286722L;

            @Override
            protected void print(String printerType, String fileName) {
                FlightPlanDataControllerImpl.this.print(printerType, getTitle(), 0, fileName, false);
            }
        };

        // Adds the copy action to the text area's popup menu.
        registerPopupActionForComponent(copyAction, view.getTextArea(), true);

        view.getSwitchButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The stored format changes only when displayFPtext is next called, so a repeated
                // click before then asks for the same other format again.
                doQuery(false);
            }
        });
    }

    @Override
    protected void doPrint(IPrintService printService) {
        // Prints exactly what the text area shows, including the fetching placeholder if a fetch
        // has not finished.
        printService.print(view.getTextArea().getText());
    }

    private String copyText() {
        String selectedText = view.getTextArea().getSelectedText();
        return (selectedText != null) ? selectedText : view.getTextArea().getText();
    }

    private void initViewProperties() {
        view = new FlightPlanDataPanel();
    }

    @Override
    protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState,
                                ControllerState previousState, ControllerState newState) {

        // Launch the internal frame
        if ((previousState == ControllerState.NEW) && (newState == ControllerState.RUNNING)) {
            // Only on this first move to RUNNING is the frame opened and the first fetch started;
            // later state changes just refresh the controls.
            launchInFrame(owner);
            getFrameAdapter().setActions(Arrays.asList(new Action[]{copyAction, printAction}));
            getFrameAdapter().setTitle(getTitle());
            doQuery(true);
        }

        refreshViewState();
    }

    private String getTitle() {
        // Joins the application id, a fixed label and the flight keys (aircraft id, departure,
        // destination, EOBT, EOBD) with hyphens; getName reuses it.
        return FlightUtil.getApplicationId(server) + " - " + "Flight Plan Data" + " - " + msg.getKeys().getAircId()
                + "-" + msg.getKeys().getAdep() + "-" + msg.getKeys().getAdes() + "-" + msg.getKeys().getEobt() + "-"
                + msg.getKeys().getEobd();
    }

    private FlightPlanFormat getNextFormat() {
        switch (format) {
            case ADEXPMESSAGE:
                return FlightPlanFormat.ICAOMESSAGE;
            case ICAOMESSAGE:
                return FlightPlanFormat.ADEXPMESSAGE;
            default:
                throw new IllegalArgumentException("Invalid format: " + format.toString());
        }
    }

    private void doQuery(boolean isFirst) {

        FlightPlanFormat newFormat;
        if (isFirst) {
            newFormat = format;
        } else {
            newFormat = getNextFormat();
        }

        // The placeholder replaces the old text at once, so stale content does not stay on screen
        // while the task runs.
        view.getTextArea().setText("(Fetching Data...)");
        launchForegroundTask(new GetFlightDataTask(usageContext, server, msg, newFormat));
    }

    private void refreshViewState() {
        boolean active = isActive();
        // The frame adapter is null until launchInFrame has run, as during the constructor's first
        // refresh.
        if (getFrameAdapter() != null) {
            getFrameAdapter().setWaiting(!active);
        }

        // While the controller is not active, copy, print and switching are all disabled.
        copyAction.setEnabled(active);
        printAction.setEnabled(active);
        view.getSwitchButton().setEnabled(active);
    }

    @Override
    public JComponent getView() {
        return view;
    }

    public String getName() {
        return getTitle();
    }

}
