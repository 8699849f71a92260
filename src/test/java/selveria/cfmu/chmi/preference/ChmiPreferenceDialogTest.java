/*
 * Drives the real preference dialog end to end through ModalDialogDriver. Before each test,
 * user.home is redirected to a temporary folder, a test profile is logged on, and the dialog is
 * opened at the map display time shift preference. Controller creation and direct component calls
 * run on the Swing event thread through onEdt. Actions that open a further modal dialog are
 * started with later or clickLater, so the test thread stays free to wait for that dialog and
 * answer it. After each test, Done closes the dialog if it is still showing, and user.home is
 * restored.
 */
package selveria.cfmu.chmi.preference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.click;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.clickLater;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.later;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.sleep;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.text;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForComponent;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForDialog;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitUntilClosed;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.access.Profile;
import selveria.cfmu.chmi.controller.ChmiControllerImpl;
import selveria.cfmu.chmi.view.ChmiFlatButton;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Path;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChmiPreferenceDialogTest {

    /**
     * Fresh temporary folder used as user.home, so the preference files the service writes land
     * there and not in the real home.
     */
    @TempDir
    Path home;

    /**
     * The real user.home, put back in close so that later tests see it again.
     */
    private String savedHome;

    private ChmiControllerImpl chmi;

    private Dialog dialog;

    @BeforeEach
    void openOnTheMapDisplayTimeShift() {
        savedHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        // The profile and controller are built on the event thread. initOnNewProfile does the
        // preference set-up that PreferenceServiceTest.logOn mirrors, and it runs before the
        // dialog is requested.
        chmi = onEdt(() -> {
            ChmiAccess.setProfile(new Profile("tester", "FMP", null, "OPS", Set.of()));
            ChmiControllerImpl controller = new ChmiControllerImpl();
            controller.initOnNewProfile();
            return controller;
        });
        // A modal dialog's show call does not return until it closes, so the request is queued
        // with later while this thread waits for the window titled "Preferences".
        later(() -> chmi.showPreferenceDialog(CommonPreferences.ATFM_MONITOR_MAP_DISPLAY_TIME_SHIFT));
        dialog = waitForDialog("Preferences");
    }

    @AfterEach
    void close() {
        // Done closes the dialog only while it is showing, so no preferences window outlives the
        // test.
        if (onEdt(dialog::isShowing)) {
            click(dialog, "Done");
        }
        System.setProperty("user.home", savedHome);
    }

    private JTable table() {
        // The table is found by its component name, not by its position in the dialog.
        return find(dialog, JTable.class, table -> "PreferencesTable".equals(table.getName()));
    }

    /**
     * Finds the visible row of the key's Preference and selects it. It then opens the editor on
     * column 2, the value column, replaces the editor's text, and commits with stopCellEditing. It
     * touches Swing components, so callers run it through onEdt or later.
     */
    private void edit(PreferenceKey<?> key, String text) {
        JTable table = table();
        PreferenceTableModel model = (PreferenceTableModel) table.getModel();
        int row = model.getVisibleRowIndexOfObject(CommonPreferences.getPreferencesbyId(key));
        table.getSelectionModel().setSelectionInterval(row, row);
        table.editCellAt(row, 2);
        ((JTextComponent) table.getEditorComponent()).setText(text);
        table.getCellEditor().stopCellEditing();
    }

    @Test
    void editingResettingAndResettingAll() {
        PreferenceKey<Integer> shift = CommonPreferences.ATFM_MONITOR_MAP_DISPLAY_TIME_SHIFT;
        JTree tree = find(dialog, JTree.class, t -> "PreferencesTree".equals(t.getName()));
        // The dialog opens with the "Graph" container selected in the tree.
        assertEquals("Graph", onEdt(() -> ((PreferenceContainer) tree.getSelectionPath().getLastPathComponent()).getDisplayLabel()));

        onEdt(() -> edit(shift, "15"));
        // A committed cell is written straight to PreferenceService; Done is not needed for the
        // value to take effect.
        assertEquals(Integer.valueOf(15), PreferenceService.getValue(shift));

        // The flat button whose tooltip starts with "Set the selected" resets the selected row,
        // bringing the time shift back to its default of 0.
        onEdt(() -> find(dialog, ChmiFlatButton.class, b -> b.getToolTipText().startsWith("Set the selected")).doClick());
        assertEquals(Integer.valueOf(0), PreferenceService.getValue(shift));

        // An empty text makes the commit show a modal "Invalid preference value" warning, so the
        // edit is queued with later instead of run through onEdt.
        later(() -> edit(shift, ""));
        Dialog warning = waitForDialog("Invalid preference value");
        assertTrue(text(warning).contains("preference value is empty"));
        click(warning, "OK");
        // After the warning closes, polls up to 50 times at 50 ms intervals (about 2.5 s) while
        // the value reads null. The value must then still be the 0 from before the empty edit.
        for (int i = 0; i < 50 && PreferenceService.getValue(shift) == null; i++) {
            sleep(50);
        }
        assertEquals(Integer.valueOf(0), PreferenceService.getValue(shift));

        onEdt(() -> edit(shift, "30"));
        // SHOW_DATE is changed through the service, not the dialog, to check that Reset All also
        // reaches preferences not edited here.
        PreferenceService.setValue(CommonPreferences.SHOW_DATE, Boolean.TRUE);
        // Reset All asks for confirmation in a modal dialog, hence clickLater. Waiting for that
        // dialog to close makes sure the reset has run before isChanged is checked.
        clickLater(dialog, "Reset All");
        Dialog confirm = waitForDialog("Reset all preferences to default");
        click(confirm, "Yes");
        waitUntilClosed(confirm);
        assertFalse(PreferenceService.isChanged(shift));
        assertFalse(PreferenceService.isChanged(CommonPreferences.SHOW_DATE));
    }

    /**
     * Waits for a file chooser to appear, then sets the file and approves it on the event thread.
     */
    private void choose(File file) {
        JFileChooser chooser = waitForComponent(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    private void cancelChooser() {
        JFileChooser chooser = waitForComponent(JFileChooser.class);
        onEdt(chooser::cancelSelection);
    }

    @Test
    void exportNeverOverwritesAndImportNeedsTheExtension() {
        clickLater(dialog, "Export");
        // Exporting to the bare name "p" creates "p.chmi", so the extension is appended.
        choose(home.resolve("p").toFile());
        Dialog done = waitForDialog("Export user preferences");
        assertTrue(text(done).contains("successfully exported"));
        click(done, "OK");
        assertTrue(home.resolve("p.chmi").toFile().isFile());

        // A second export to the same name brings up a message instead of writing. After OK a
        // chooser is showing again, and it is cancelled so the dialog is left idle.
        clickLater(dialog, "Export");
        choose(home.resolve("p").toFile());
        Dialog refused = waitForDialog("Export user preferences");
        assertTrue(text(refused).contains("cannot overwrite an existing file"));
        click(refused, "OK");
        cancelChooser();

        clickLater(dialog, "Import");
        // A chosen name ending in .txt gets the extension message, and the chooser that shows next
        // is cancelled.
        choose(home.resolve("a.txt").toFile());
        Dialog wrong = waitForDialog("Import user preferences");
        assertTrue(text(wrong).contains("Choose a filename with the correct extension : .chmi"));
        click(wrong, "OK");
        cancelChooser();
    }
}
