package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.controller.FlightManagementDriver.anyAction;
import static selveria.cfmu.chmi.controller.FlightManagementDriver.exportedLines;
import static selveria.cfmu.chmi.controller.FlightManagementDriver.field;
import static selveria.cfmu.chmi.controller.FlightManagementDriver.fieldText;
import static selveria.cfmu.chmi.controller.IfpsClient.answer;
import static selveria.cfmu.chmi.controller.IfpsClient.newFlightPlan;
import static selveria.cfmu.chmi.controller.IfpsClient.run;
import static selveria.cfmu.chmi.controller.IfpsClient.runLater;
import static selveria.cfmu.chmi.controller.IfpsClient.setText;
import static selveria.cfmu.chmi.controller.IfpsClient.tab;
import static selveria.cfmu.chmi.controller.IfpsClient.text;
import static selveria.cfmu.chmi.controller.IfpsClient.waitUntil;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.later;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForComponent;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForDialog;

import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResult;
import selveria.cfmu.chmi.combinedRoutes.view.impl.ProposedRoutesTable;
import selveria.cfmu.chmi.combinedRoutes.view.impl.ProposedRoutesTableModel;
import selveria.cfmu.chmi.desktop.ModalDialogDriver;
import selveria.cfmu.chmi.standin.StandInClient;
import selveria.cfmu.chmi.view.PrintPreviewerPanel;
import selveria.cfmu.cua.domain.flight.ifps.FplHistoryInfo;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.server.IfpsServer;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rerouting in the Flight Management window against the ETFMS stand-in: the original reference
 * route, generated proposals, selecting one, applying it and the submit results.
 */
class FlightManagementRerouteTest implements FlightManagementDriver.Lifecycle {

    /** The stored flight plan AA00000003 without its unknown point. */
    private static final String AFR1234 = "(FPL-AFR1234-IS -A321/M-SDFGRWY/S -LFPG1400 -N0440F290 CMB UZ315 CIV BUB -EBBR0050 -DOF/240315)";

    /**
     * The client's home directory, shared by every test because the client starts only once; the
     * export test writes reroute.csv into it.
     */
    @TempDir
    static Path home;

    @BeforeAll
    static void startClient() throws Exception {
        FlightManagementDriver.start(home);
    }

    @Test
    void validateAndTryShowsTheOriginalReferenceRoute() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, StandInClient.FPL);
        run(fm, "Validate & Try");

        assertEquals("10:10", fieldText(fm, "ETOT"));
        assertEquals("A320", fieldText(fm, "Aircraft Type"));
        assertEquals("350", fieldText(fm, "RFL"));
        assertEquals("1", fieldText(fm, "Errors"));
        assertEquals("N0450F350 DENUT UL610 XXXXX", fieldText(fm, "F15"));
        // Checks that the ETOT field is actually on screen, not merely present in the tab's
        // component tree.
        JTextComponent etot = field(fm, "ETOT");
        assertTrue(onEdt(() -> etot.isShowing()));
    }

    @Test
    void generateRefusesMoreThanTenConstraintsAndOtherwiseListsRoutesViaThePoint() {
        FlightManagementControllerImpl fm = newFlightPlan();
        // Dropping " XXXXX" removes the point that the first test sees in F15 next to one error,
        // so the route can be used to generate proposals.
        setText(fm, StandInClient.FPL.replace(" XXXXX", ""));
        // 5 + 2 + 4 constraints (each field takes 20 characters)
        enter(field(fm, "Via PT"), "KOK NIK HUL CIV LNO");
        enter(field(fm, "Avoid PT"), "CMB SPY");
        enter(field(fm, "Avoid AS"), "EH LF EUR EB");

        // anyAction falls back to pop-up menu items when the tab has no button for this action.
        AbstractButton generate = anyAction(fm, "Generate & Evaluate");
        // Clicked later rather than through onEdt, because the refusal opens a modal dialog that
        // would block the event thread until it is answered here.
        later(() -> generate.doClick());
        // The three fields add up to 11 constraints, one more than the limit of 10 quoted in the
        // message.
        assertTrue(ModalDialogDriver.text(waitForDialog("Generate")).contains("Maximum number of constraints (10) exceeded."));
        answer("Generate", "OK");
        // A refused generation leaves the Proposals table empty.
        assertEquals(0, proposals(fm).size());

        // Avoid PT keeps CMB SPY, so 1 + 2 + 1 = 4 constraints remain, which is within the limit.
        enter(field(fm, "Via PT"), "KOK");
        enter(field(fm, "Avoid AS"), "EH");
        generate(fm);

        List<ProposedRoutesResult> proposals = proposals(fm);
        assertTrue(proposals.size() > 1 && proposals.size() <= 5, proposals.toString());
        for (ProposedRoutesResult proposal : proposals) {
            assertTrue(proposal.getField15().contains("KOK"), proposal.getField15());
        }
    }

    @Test
    void selectPutsTheProposalsFlightPlanInTheEditor() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, StandInClient.FPL.replace(" XXXXX", ""));
        enter(field(fm, "Via PT"), "KOK");
        generate(fm);

        // Row 0 is the first visible proposal; select returns the proposal read from that row
        // before Select (ICAO) is pressed.
        ProposedRoutesResult chosen = select(fm, 0);

        // Both sides are trimmed so that leading or trailing whitespace in the editor does not
        // affect the comparison.
        assertEquals(chosen.getFlightPlan().trim(), text(fm).trim());
        assertTrue(text(fm).contains("KOK"), text(fm));
    }

    @Test
    void aRegulatedReferenceRouteNamesItsMostPenalisingRegulationAndProposalsAvoidItsLocation() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, "(FPL-TST003-IS -A320/M-SDFGRWY/S -EBBR1030 -N0450F350 DENUT UL610 BOGNA -LFPG0045 -DOF/240315)");
        run(fm, "Validate & Try");
        // The delay is the CTOT minus the ETOT: 11:04 - 10:40 = 24 minutes.
        assertEquals(List.of("EBBUWS15A+", "10:40", "11:04", "24"), List.of(fieldText(fm, "Most Penalising Regulation"),
                fieldText(fm, "ETOT"), fieldText(fm, "CTOT"), fieldText(fm, "Delay")));

        // The measures table is recognised by having three columns, the third of which is named
        // Avoid.
        JTable measures = onEdt(() -> find(tab(fm), JTable.class, t -> t.getColumnCount() == 3 && "Avoid".equals(t.getColumnName(2))));
        assertEquals(List.of("EBBUWS15A", "EBBUWS"), onEdt(() -> List.of(measures.getValueAt(0, 0), measures.getValueAt(0, 1))));
        // Ticking the Avoid cell of row 0 copies that measure's name into the Avoid Measures
        // field, as the next line checks.
        onEdt(() -> measures.setValueAt(true, 0, 2));
        assertEquals("EBBUWS15A", fieldText(fm, "Avoid Measures"));
        generate(fm);

        List<ProposedRoutesResult> proposals = proposals(fm);
        assertFalse(proposals.isEmpty());
        for (ProposedRoutesResult proposal : proposals) {
            // No proposal may report the avoided regulation as its most penalising one; the route
            // is passed as the failure message.
            assertNotEquals("EBBUWS15A", proposal.getMostPenalisingRegulation(), proposal.getField15());
        }
    }

    @Test
    void verticalAlternativesKeepTheRouteOutOfTheAvoidedAirspaceOrSayNoLevelFits() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, StandInClient.FPL.replace(" XXXXX", ""));
        // The mode combo box is recognised by its second item; selecting index 1 switches
        // generation to vertical alternatives.
        onEdt(() -> find(tab(fm), JComboBox.class, c -> "Vertical Alternatives".equals(c.getItemAt(1))).setSelectedIndex(1));
        enter(field(fm, "Avoid AS"), "EBBUWS");
        generate(fm);

        List<String> routes = new ArrayList<String>();
        for (ProposedRoutesResult proposal : proposals(fm)) {
            routes.add(proposal.getField15());
        }
        // Avoiding EBBUWS keeps the lateral route unchanged and lowers the level in steps of 10,
        // from F240 down to F200, below the filed F350.
        assertEquals(List.of("N0450F240 DENUT UL610", "N0450F230 DENUT UL610", "N0450F220 DENUT UL610",
                "N0450F210 DENUT UL610", "N0450F200 DENUT UL610"), routes);

        // Clearing Avoid AS and requiring Via AS EH leaves no level that fits, so no proposals are
        // listed.
        enter(field(fm, "Avoid AS"), "");
        enter(field(fm, "Via AS"), "EH");
        generate(fm);
        assertEquals(0, proposals(fm).size());
        // The reference route sits in the other ProposedRoutesTable, so the predicate excludes the
        // Proposals table; its additional information carries the "No flight level" status.
        ProposedRoutesResult reference = onEdt(() -> ((ProposedRoutesTableModel) find(tab(fm), ProposedRoutesTable.class,
                t -> t != proposalsTable(fm)).getModel()).getObjectAtVisibleRow(0));
        assertTrue(Arrays.stream(reference.getAdditionalInformations()).anyMatch(info -> info.getStatus().startsWith("No flight level")));
    }

    @Test
    void applyBookCancelsTheStoredFlightPlanAndKeepsTheBookedRouteInTheSubmitResults() {
        // Starts from AFR1234 treated as a change of the stored plan AA00000003, with proposals
        // via KOK already generated.
        FlightManagementControllerImpl fm = rerouteProposed();
        ProposedRoutesResult chosen = select(fm, 0);

        apply(fm, "Apply (book)");
        // The results begin with the flight's key fields and then a line for the reroute update.
        assertTrue(submitResults(fm).startsWith("IOBD: 240315 IOBT: 1400 ADEP: LFPG ADES: EBBR ARCID: AFR1234\nReroute (Upd "),
                submitResults(fm));
        assertTrue(submitResults(fm).contains(chosen.getField15()), submitResults(fm));
        // The history is looked up through a summary that holds only the IFPL id; booking must
        // leave CANCELLED as its last event.
        MessageSummary cancelled = new MessageSummary();
        cancelled.setIFplId("AA00000003");
        FplHistoryInfo[] events = IfpsServer.getInstance().getHistory(cancelled).getInfos();
        assertEquals("CANCELLED", events[events.length - 1].getCheckPoint());
    }

    @Test
    void applyFileChangesTheStoredRouteAndDisablesBothApplyActions() {
        FlightManagementControllerImpl fm = rerouteProposed();
        ProposedRoutesResult chosen = select(fm, 0);

        apply(fm, "Apply (file)");
        assertTrue(submitResults(fm).contains("ARCID: AFR1234"), submitResults(fm));
        // stored() finds AA00000003 in the store, and filing must have written the chosen route
        // into its flight plan text.
        assertTrue(IfpsServer.getInstance().getFpl(stored()).contains(chosen.getField15()));
        // After filing, both apply actions are disabled, so the reroute cannot be applied a second
        // time.
        assertFalse(isEnabled(fm, "Apply (book)"));
        assertFalse(isEnabled(fm, "Apply (file)"));
    }

    @Test
    void theSubmitResultsArePrintedToAPreviewAndExported() throws Exception {
        FlightManagementControllerImpl fm = rerouteProposed();
        select(fm, 0);
        apply(fm, "Apply (file)");

        // PDFs already in the temp directory are recorded first, so that the set difference below
        // isolates the one file this print created.
        Set<File> before = printFiles();
        press(fm, "Print");
        PrintPreviewerPanel preview = waitForComponent(PrintPreviewerPanel.class);
        assertTrue(ModalDialogDriver.text(preview).contains("Preview: Booked Reroute"));
        Set<File> printed = printFiles();
        printed.removeAll(before);
        assertEquals(1, printed.size());
        // try-with-resources closes the loaded PDF even when an assertion fails.
        try (PDDocument document = Loader.loadPDF(printed.iterator().next())) {
            String pdf = new PDFTextStripper().getText(document);
            assertTrue(pdf.startsWith("Booked Reroute"), pdf);
            // Whitespace is stripped because the extracted PDF text splits these fields across
            // lines and spaces.
            assertTrue(pdf.replaceAll("\\s", "").contains("Flight" + "ARCID:AFR1234ADEP:LFPGADES:EBBR"), pdf);
        }

        AbstractButton export = anyAction(fm, "Export");
        // Clicked later, because the export waits on a modal file dialog that exportedLines fills
        // in and closes.
        later(() -> export.doClick());
        List<String> lines = exportedLines(home.resolve("reroute.csv"));
        assertEquals("Selveria - Network Management", lines.get(0));
        assertTrue(lines.contains("Flight"), lines.toString());
        // Each label and its value take their own CSV column, which gives the pairs seen here.
        assertTrue(lines.contains("ARCID: ,AFR1234,ADEP: ,LFPG,ADES: ,EBBR"), lines.toString());
    }

    /**
     * AFR1234 validated as a change of its stored flight plan, with an AFTN originator, and routes
     * via KOK proposed for it.
     */
    private static FlightManagementControllerImpl rerouteProposed() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, AFR1234);
        // The originator field has no label, so it is found by its component name.
        enter(onEdt(() -> find(tab(fm), JTextField.class, f -> "originatorAddress".equals(f.getName()))), "LFPGZQZX");
        // Run later, because validation asks a Question that must be answered Yes before the
        // controller becomes active again.
        runLater(fm, "Validate & Try");
        answer("Question", "Yes");
        waitUntil(fm::isActive);
        enter(field(fm, "Via PT"), "KOK");
        generate(fm);
        return fm;
    }

    /**
     * Searches the store's flight plans linearly and fails the test when AA00000003 is no longer
     * there.
     */
    private static MessageSummary stored() {
        for (MessageSummary summary : IfpsServer.getInstance().getFlightPlans()) {
            if ("AA00000003".equals(summary.getIFplId())) {
                return summary;
            }
        }
        throw new AssertionError("AA00000003 is gone");
    }

    /**
     * The click runs on the event thread, and the wait then covers any work the action continues
     * after the click returns; use it only for actions that open no modal dialog.
     */
    private static void press(FlightManagementControllerImpl fm, String name) {
        AbstractButton button = anyAction(fm, name);
        onEdt(() -> button.doClick());
        waitUntil(fm::isActive);
    }

    /** Whether the editor's button of that action is enabled. */
    private static boolean isEnabled(FlightManagementControllerImpl fm, String name) {
        return onEdt(() -> find(tab(fm), AbstractButton.class,
                b -> b.getAction() != null && name.equals(b.getAction().getValue(Action.NAME))).isEnabled());
    }

    private static void generate(FlightManagementControllerImpl fm) {
        press(fm, "Generate & Evaluate");
    }

    /**
     * Unlike press, the click is queued with later so that the Confirm dialog can be answered from
     * the test thread.
     */
    private static void apply(FlightManagementControllerImpl fm, String name) {
        AbstractButton button = anyAction(fm, name);
        later(() -> button.doClick());
        assertTrue(ModalDialogDriver.text(waitForDialog("Confirm")).contains("APPLY ?"));
        answer("Confirm", "Yes");
        waitUntil(fm::isActive);
    }

    /** The Proposals table (the Validation Results show the validated route in one too). */
    private static ProposedRoutesTable proposalsTable(FlightManagementControllerImpl fm) {
        // Only the Proposals table has a pop-up menu offering Select (ICAO), which tells it apart
        // from the reference route's table.
        return find(tab(fm), ProposedRoutesTable.class, t -> t.getComponentPopupMenu() != null && find(t.getComponentPopupMenu(),
                AbstractButton.class, b -> b.getAction() != null && "Select (ICAO)".equals(b.getAction().getValue(Action.NAME))) != null);
    }

    private static List<ProposedRoutesResult> proposals(FlightManagementControllerImpl fm) {
        // Returns the rows currently visible in the table model.
        return onEdt(() -> ((ProposedRoutesTableModel) proposalsTable(fm).getModel()).getVisibleContent());
    }

    /** Selects the proposal of that row and presses Select (ICAO). */
    private static ProposedRoutesResult select(FlightManagementControllerImpl fm, int row) {
        // The row is selected and its proposal read within one event-thread call, so the returned
        // proposal is the one that Select (ICAO) acts on.
        ProposedRoutesResult chosen = onEdt(() -> {
            ProposedRoutesTable table = proposalsTable(fm);
            table.setRowSelectionInterval(row, row);
            return ((ProposedRoutesTableModel) table.getModel()).getObjectAtVisibleRow(row);
        });
        press(fm, "Select (ICAO)");
        return chosen;
    }

    private static String submitResults(FlightManagementControllerImpl fm) {
        return onEdt(() -> {
            // The results area is the read-only text area whose text starts with IOBD; when there
            // is none, an empty string is returned so that the assertions report an empty result
            // instead of failing with an exception.
            JTextArea area = find(tab(fm), JTextArea.class, a -> !a.isEditable() && a.getText().startsWith("IOBD"));
            return area == null ? "" : area.getText();
        });
    }

    /** Types the text and leaves the field. */
    private static void enter(JTextComponent field, String text) {
        // Setting the text alone does not trigger the field's focus-lost handling, so each focus
        // listener is called directly with a synthetic, non-temporary FOCUS_LOST event that has no
        // opposite component; no real focus change takes place.
        onEdt(() -> {
            field.setText(text);
            for (FocusListener listener : field.getFocusListeners()) {
                listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST, false, null));
            }
        });
    }

    private static Set<File> printFiles() {
        // Matches the print output files by name, chmi-print*.pdf, in the JVM's temp directory.
        File[] files = new File(System.getProperty("java.io.tmpdir")).listFiles(
                (dir, name) -> name.startsWith("chmi-print") && name.endsWith(".pdf"));
        return new HashSet<File>(Arrays.asList(files));
    }
}
