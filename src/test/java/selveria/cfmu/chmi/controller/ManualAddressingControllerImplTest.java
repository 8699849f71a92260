package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.click;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.clickLater;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.later;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.sleep;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.text;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForDialog;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesConfigurationModelImpl;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.standin.StandInClient;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanKeys;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;

import java.awt.Color;
import java.awt.Dialog;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManualAddressingControllerImplTest {

    @TempDir
    static Path home;

    @Test
    void addedAddresseesAreCheckedAndAnUnknownOneBlocksUntilCorrected() throws Exception {
        StandInClient client = StandInClient.start(home);
        AtomicReference<List<String>> chosen = new AtomicReference<List<String>>();
        // The controller is a Swing object, so it is built, given its stub and started on the
        // event thread; its stub is set before start(null).
        FlightManagementControllerImpl flightManagement = onEdt(() -> {
            CombinedRoutesConfigurationModelImpl model = new CombinedRoutesConfigurationModelImpl(FPServer.IFPS);
            UsageContext context = new UsageContext("test");
            FlightManagementControllerImpl fmc = new FlightManagementControllerImpl(context, context, FPServer.IFPS, model, model,
                    model, model, CombinedRoutesConfigurationModelImpl.HISTORY_PROBABLE_EVENT_COLOR, WorkspaceComponentOwner.IFPS, null);
            fmc.setControllerStub(FlightManagementControllerStub.Factory.newInstance(fmc));
            fmc.start(null);
            return fmc;
        });
        // the ZZZZ flight EF00000010 leaves EBBR 240315 at 1500
        MessageSummary summary = new MessageSummary();
        summary.setKeys(new FlightPlanKeys());
        summary.getKeys().setEobd("240315");
        summary.getKeys().setEobt("1500");
        // later, not onEdt: the call blocks in the dialog's modal loop until the dialog closes, so
        // invokeAndWait would hold the test thread where it could never press Accept; chosen is
        // only set once the dialog is accepted.
        later(() -> chosen.set(flightManagement.selectManualAddresses(summary, List.of("EBBRZQZX"))));
        Dialog dialog = waitForDialog("IFPS - Manual Addresssing");
        // Rows after the two calls below: 0 EBBRZQZX (passed in), 1 LFPGZQZX, 2 LFPGZZZZ.
        JTable table = find(dialog, JTable.class, t -> true);
        addAddressee(table, "LFPGZQZX");
        addAddressee(table, "LFPGZZZZ");

        // Accept opens the modal Error dialog, so the click is queued rather than waited on.
        clickLater(dialog, "Accept");
        Dialog error = waitForDialog("Error");
        String errorText = text(error);
        click(error, "OK");

        assertTrue(errorText.contains("Some errors occurred"), errorText);
        assertTrue(errorText.contains("LFPGZZZZ -> unknown ANU"), errorText);
        // Row 2 is LFPGZZZZ, the one reported; the unflagged rows 0 and 1 must share one
        // background.
        assertEquals(new Color(255, 50, 0), background(table, 2));
        assertEquals(background(table, 0), background(table, 1));

        onEdt(() -> {
            // The edit is left open; the result asserted below expects Accept to take the typed
            // value.
            table.editCellAt(2, 0);
            ((JTextComponent) table.getEditorComponent()).setText("LFPGZPZX");
        });
        clickLater(dialog, "Accept");
        // Polls for at most 5 s; if the dialog never returns, chosen stays null and the assertion
        // fails.
        long end = System.currentTimeMillis() + 5000;
        while (chosen.get() == null && System.currentTimeMillis() < end) {
            sleep(50);
        }

        // The passed address comes first, then the added ones in the order they were entered.
        assertEquals(List.of("EBBRZQZX", "LFPGZQZX", "LFPGZPZX"), chosen.get());
        onEdt(flightManagement::shutdown);
        onEdt(client.chmi::shutdown);
    }

    /** Adds a row through the table's pop-up menu and types the address in it. */
    private static void addAddressee(JTable table, String address) {
        onEdt(() -> {
            // Relies on the menu item adding a row whose cell is left in edit, so
            // getEditorComponent is that cell's editor; stopCellEditing then commits the typed
            // text.
            find(table.getComponentPopupMenu(), JMenuItem.class, m -> "Add Addressee".equals(m.getText())).doClick();
            ((JTextComponent) table.getEditorComponent()).setText(address);
            table.getCellEditor().stopCellEditing();
        });
    }

    private static Color background(JTable table, int row) {
        return onEdt(() -> {
            // Clearing the selection keeps the selection colour from hiding the colour the
            // renderer gives the row; only column 0 is sampled.
            table.clearSelection();
            return table.prepareRenderer(table.getCellRenderer(row, 0), row, 0).getBackground();
        });
    }
}
