/*
 * Shows the model's submit result as read-only text in a scrolled area, and offers Print and
 * Export actions for it on the toolbar and in the text area's popup menu. The widget listens to
 * the CombinedRoutesDataModel but reacts only to submitResultChanged, which rebuilds the text and
 * then re-evaluates the actions; every other model event is ignored. Printing and exporting share
 * one print method that lays the result out through an IPrintService, either a PrintService or an
 * ExportService. After a print, registered SubmitResultsViewListeners receive the PrintService
 * that was used. release detaches the widget from the model again.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModel;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelListener;
import selveria.cfmu.chmi.combinedRoutes.model.SubmitResult;
import selveria.cfmu.chmi.combinedRoutes.view.SubmitResultsView;
import selveria.cfmu.chmi.combinedRoutes.view.SubmitResultsViewListener;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.print.PrintService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.util.ActionRegistration;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.cua.domain.atfcm.IFPSError;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

public class SubmitResultsWidget extends AbstractCombinedRoutesView implements SubmitResultsView, CombinedRoutesDataModelListener {

    /**
     * Source of the submit result, read afresh on every refresh and on each print or export; the
     * widget keeps no copy of its own.
     */
    private final CombinedRoutesDataModel combinedRoutesDataModel;

    /**
     * Read-only; each refresh replaces its whole text.
     */
    private final JTextArea textArea;
    /**
     * The same Action instances go to both the toolbar and the popup menu, so enabling or
     * disabling one instance changes both places.
     */
    private final Action printAction;
    private final Action exportAction;

    public SubmitResultsWidget(final ActionRegistration actionRegistration, final CombinedRoutesDataModel combinedRoutesDataModel) {
        super(actionRegistration);
        this.combinedRoutesDataModel = combinedRoutesDataModel;

        this.textArea = new JTextArea();
        textArea.setEditable(false);
        final JScrollPane scrollPane = new JScrollPane(textArea);
        root.add(scrollPane, BorderLayout.CENTER);

        this.printAction = new PrintAction();
        this.exportAction = new ExportAction();

        addToPopupMenu(printAction, textArea);
        addToPopupMenu(exportAction, textArea);

        // Registers first, then fills the text and sets the action state from the result the model
        // already holds, so a widget created after a submit shows that result at once.
        combinedRoutesDataModel.addListener(this);
        updateSubmitResult();
        updateActions();
    }

    @Override
    public void setToolbarAndStatusPanel(final JToolBar toolBar, final JPanel statusPanel) {
        // Adds the Action objects that the popup menu also uses; the status panel is not used.
        toolBar.add(printAction);
        toolBar.add(exportAction);
    }

    @Override
    public String getTitle() {
        return "Submit Results";
    }

    /**
     * Both actions need the inherited enabled flag and a non-null result; with no result they stay
     * disabled, so print, which reads the result without a null check, is not reached through
     * them.
     */
    private void updateActions() {
        final boolean hasResult = combinedRoutesDataModel.getSubmitResult() != null;
        printAction.setEnabled(enabled && hasResult);
        exportAction.setEnabled(enabled && hasResult);
    }

    @Override
    public void submitResultChanged() {
        // Text first, then actions; both read the model's current result.
        updateSubmitResult();
        updateActions();
    }

    /**
     * Writes the result as label-and-value rows through any IPrintService, so printing and export
     * share one layout. It expects a non-null result with non-null overloaded-TV and IFPS-error
     * arrays and route comments. Unlike the on-screen text, it does not test succeeded() and
     * passes TOT, route length, EET and delay to the service without null checks.
     */
    private void print(final IPrintService printService) {
        final SubmitResult submitResult = combinedRoutesDataModel.getSubmitResult();
        // Five tab stops for the flight and route block; they are reset before the free-text
        // messages and set to two for the route comments.
        printService.setTabs(5);
        printService.print("Flight", 1);

        printService.newLine();
        printService.print("ARCID: ", 0);
        printService.print(submitResult.getArcId(), 1);
        printService.print("ADEP: ", 0, 1);
        printService.print(submitResult.getAdep(), 1);
        printService.print("ADES: ", 0, 1);
        printService.print(submitResult.getAdes(), 1);

        printService.newLine();
        printService.print("IOBD: ", 0);
        printService.print(submitResult.getIobd(), 1);
        printService.print("IOBT: ", 0, 1);
        printService.print(submitResult.getIobt(), 1);
        printService.newLine();

        printService.setTabs(5);
        printService.print(submitResult.getTitle(), 1);
        printService.newLine();
        printService.print("Route: ", 0);
        printService.print(submitResult.getRouteId(), 1);
        printService.print("New TOT: ", 0,  1);
        printService.print(submitResult.getTot(), 1);
        printService.newLine();
        printService.print("Route Length: ", 0);
        printService.print(submitResult.getRouteLength(), 1);
        printService.print("EET: ", 0,  1);
        printService.print(submitResult.getEet(), 1);

        printService.newLine();
        printService.print("Most Penalising Regulation:", 0);

        // Only the regulation value is conditional here: a blank value leaves the label alone on
        // its row.
        if (StringUtil.isNotBlank(submitResult.getMostPenalisingRegulation())) {
            printService.print(submitResult.getMostPenalisingRegulation(), 1);
        }

        printService.print("Delay: ", 0,  1);
        printService.print(submitResult.getDelay(), 1);

        printService.newLine();
        printService.newLine();
        // The messages below are printed without the tabbed layout.
        printService.resetTabs();

        if (submitResult.getIfpsMessage() != null) {
            printService.print(submitResult.getIfpsMessage(), 1);
            printService.newLine();
        }

        if (submitResult.getExceptionalCondition() != null) {
            printService.print(submitResult.getExceptionalCondition(), 1);
            printService.newLine();
        }

        if (submitResult.getOverloadedTVs().length > 0) {
            // The heading is printed once, followed by each id on its own line.
            printService.print("Overloaded Traffic Volume Id: ");
            for (final String tvId : submitResult.getOverloadedTVs()) {
                printService.print(tvId, 1);
                printService.newLine();
            }
        }

        if (submitResult.getIfpsErrors().length > 0) {
            printService.print("IFPS Message: ");
            for (final IFPSError error : submitResult.getIfpsErrors()) {
                printService.print(error.getDescription(), 1);
                printService.newLine();
            }
        }

        // Route comments
        printService.newLine();
        // Route comments use two tab stops, one comment per line.
        printService.setTabs(2);
        for (final String routeComment : submitResult.getRouteComments()) {
            printService.print(routeComment, 1);
            printService.newLine();
        }
    }

    /**
     * Rebuilds the whole text from the model. With no result the text is empty. The flight and
     * route details, messages and slot comment appear only when the result succeeded, while route
     * comments appear for any result. Example: a failed result with comments c1 and c2 shows just
     * "c1\nc2\n".
     */
    private void updateSubmitResult() {
        final SubmitResult submitResult = combinedRoutesDataModel.getSubmitResult();
        final StringBuffer sb = new StringBuffer();
        if (submitResult != null) {

            if (submitResult.succeeded()) {
                sb.append("IOBD: ");
                sb.append(submitResult.getIobd());
                sb.append(" IOBT: ");
                sb.append(submitResult.getIobt());
                sb.append(" ADEP: ");
                sb.append(submitResult.getAdep());
                sb.append(" ADES: ");
                sb.append(submitResult.getAdes());
                sb.append(" ARCID: ");
                sb.append(submitResult.getArcId());

                sb.append('\n');
                sb.append(submitResult.getTitle());
                sb.append('\n');

                sb.append(submitResult.getRouteId());
                sb.append('\n');

                // From here on each field appears only when it is non-null, so a result without
                // TOT, length, regulation, delay or EET leaves out those rows entirely.
                if (submitResult.getTot() != null) {
                    sb.append("NEW TOT: ");
                    sb.append(submitResult.getTot());
                    sb.append('\n');
                }

                if (submitResult.getRouteLength() != null) {
                    sb.append("Route Length: ");
                    sb.append(submitResult.getRouteLength());
                    sb.append('\n');
                }

                if (submitResult.getMostPenalisingRegulation() != null) {
                    sb.append("Most Penalising Regulation: ");
                    sb.append(submitResult.getMostPenalisingRegulation());
                    sb.append('\n');
                }

                if (submitResult.getDelay() != null) {
                    sb.append("Delay: ");
                    sb.append(submitResult.getDelay());
                    sb.append('\n');
                }

                if (submitResult.getEet() != null) {
                    sb.append("EET: ");
                    sb.append(submitResult.getEet());
                    sb.append('\n');
                }

                if (submitResult.getIfpsMessage() != null) {
                    sb.append(submitResult.getIfpsMessage());
                    sb.append('\n');
                }

                if (submitResult.getExceptionalCondition() != null) {
                    sb.append(submitResult.getExceptionalCondition());
                    sb.append('\n');
                }
                
                // The heading shares a line with the first id: ids TV1 and TV2 give "Overloaded
                // Traffic Volume Id: TV1\nTV2\n".
                if (submitResult.getOverloadedTVs().length > 0) {
                    sb.append("Overloaded Traffic Volume Id: ");
                    for (final String tvId : submitResult.getOverloadedTVs()) {
                        sb.append(tvId);
                        sb.append('\n');
                    }
                }

                if (submitResult.getIfpsErrors().length > 0) {
                    sb.append("IFPS Message: ");
                    for (final IFPSError error : submitResult.getIfpsErrors()) {
                        sb.append(error.getDescription());
                        sb.append('\n');
                    }
                }

                // Appended without a check; StringBuffer writes a null value as the text "null".
                sb.append(submitResult.getSlotComment());
                sb.append('\n');
            }

            for (final String comment : submitResult.getRouteComments()) {
                sb.append(comment);
                sb.append('\n');
            }
        }
        // Replaces any earlier text; with a null result the area becomes empty.
        textArea.setText(sb.toString());
    }

    /**
     * Ignored like the other model events; only submit result changes are handled.
     */
    @Override
    public void flightPlanChanged() {

    }

    /**
     * Prints to a new PrintService and closes it before notifying listeners, so each listener
     * receives the service after it has been closed.
     */
    private void printFired() {
        final PrintService printService = new PrintService("-awt", "Booked Reroute", 1);
        print(printService);
        printService.close();
        
        // Listeners are looked up under the SubmitResultsViewListener class, the same key
        // addListener uses.
        for (final SubmitResultsViewListener listener : eventListenerList.getListeners(SubmitResultsViewListener.class)) {
            listener.submitResultsPrinted(printService);
        }

    }

    /**
     * Uses the first character of the ATFM export preference as the separator, so a value "||"
     * becomes "|". A value that fails isNotEmpty throws IllegalArgumentException before any
     * ExportService is created.
     */
    private void exportFired() {
        String separator = PreferenceService.getValue(CommonPreferences.ATFM_EXPORT_CHARACTER);
        if (StringUtil.isNotEmpty(separator)) {
            if (separator.length() > 1) {
                separator = separator.substring(0,1);
            }
        } else {
            throw new IllegalArgumentException("separator was NULL or empty");
        }
        final ExportService exportService = new ExportService(separator);
        // When canPrint reports false, nothing is written and the service is not closed.
        if (exportService.canPrint()) {
            print(exportService);
            exportService.close();
        }

    }
    
    @Override
    public void addListener(SubmitResultsViewListener listener) {
        // Listeners registered here are notified only by printFired, after a print.
        eventListenerList.add(SubmitResultsViewListener.class, listener);
    }

    @Override
    public void removeListener(SubmitResultsViewListener listener) {
        eventListenerList.remove(SubmitResultsViewListener.class, listener);        
    }


    /**
     * Action shown as Print with mnemonic I; it delegates to printFired.
     */
    private class PrintAction extends AbstractAction {
        private static final long serialVersionUID = -8822767687200214360L;
        private static final String NAME = "Print";

        public PrintAction() {
            super(NAME);

            putValue(SHORT_DESCRIPTION, NAME);
            putValue(MNEMONIC_KEY, new Integer('I'));
            putValue(SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/print_selected.gif"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            printFired();
        }
    }

    /**
     * Action shown as Export with mnemonic E; it delegates to exportFired.
     */
    private class ExportAction extends AbstractAction {
        private static final long serialVersionUID = -6526140917260698712L;
        private static final String NAME = "Export";

        public ExportAction() {
            super(NAME);

            putValue(SHORT_DESCRIPTION, NAME);
            putValue(MNEMONIC_KEY, new Integer('E'));
            putValue(SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/export.gif"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            exportFired();
        }
    }

    @Override
    public void release() {
        // The widget detaches from the model after the inherited release, so no later
        // submitResultChanged reaches it.
        super.release();
        combinedRoutesDataModel.removeListener(this);
    }

    @Override
    public void proposedRoutesChanged() {
        // we only respond to submit result changes
    }

    @Override
    public void validationErrorsChanged() {
        // we only respond to submit result changes
    }

    @Override
    public void validChanged() {
        // we only respond to submit result changes
    }

    @Override
    public void routeFieldChanged() {
        // we only respond to submit result changes
    }

    @Override
    public void validationRouteChanged() {
        // we only respond to submit result changes
    }

    @Override
    public void flightDetailsChanged() {
        // we only respond to submit result changes
    }

    @Override
    public void measuresChanged() {
        // we only respond to submit result changes
    }

    @Override
    public void originalReferenceRouteChanged() {
        // we only respond to submit result changes
    }

    @Override
    public void selectedProposedRouteChanged() {
        // we only respond to submit result changes
    }

    @Override
    public void measureToAvoid(final String measure, final boolean avoid) {
        // we only respond to submit result changes
    }
    
    @Override
    public void profileLengthDifferenceChanged() {
        // we only respond to submit result changes        
    }

    @Override
    public void selectingAssociatedFlightPlan(final boolean selectingAssociatedFlightPlan) {
        // we only respond to submit result changes        
    }

}
