/*
 * Drives the About dialog of a bare root controller through ModalDialogDriver. Each modal dialog
 * is opened by a later call or click and then awaited by its title, so the test thread is not held
 * while it shows. The test checks the version and build text, opens Details, compares the jar
 * table and manifest area against AboutUtils, and closes both dialogs with OK.
 */
package selveria.cfmu.chmi.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.click;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.clickLater;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.later;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.text;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForDialog;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitUntilClosed;

import selveria.cfmu.chmi.controller.ChmiControllerImpl;
import selveria.cfmu.chmi.util.AboutUtils;
import selveria.cfmu.chmi.util.JarDescription;

import java.awt.Dialog;

import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class AboutDialogTest {

    @Test
    void aboutShowsVersionAndBuildAndDetailsShowTheSelectedJarsManifest() {
        ChmiControllerImpl chmi = onEdt(ChmiControllerImpl::new);
        later(chmi::showAboutDialog);
        Dialog about = waitForDialog("About CHMI");
        String shown = text(about);
        assertTrue(shown.contains(AboutUtils.getChmiVersion()), shown);
        assertTrue(shown.contains(AboutUtils.getBuildNumber()), shown);

        // clickLater, not click, since Details opens a further modal dialog that would hold up the
        // calling step.
        clickLater(about, "Details");
        Dialog details = waitForDialog("About CHMI - Details");
        assertTrue(text(details).contains("Build " + AboutUtils.getBuildNumber()));
        JTable jars = find(details, JTable.class, table -> true);
        assertEquals(AboutUtils.getJarDescription().size(), onEdt(jars::getRowCount));
        JarDescriptionTableModel model = (JarDescriptionTableModel) jars.getModel();
        // Row 1 is selected on the event thread; the manifest area should then show that row's jar
        // manifest, read back through the model at the same visible row.
        onEdt(() -> jars.getSelectionModel().setSelectionInterval(1, 1));
        JarDescription selected = onEdt(() -> model.getObjectAtVisibleRow(1));
        JTextArea manifest = find(details, JTextArea.class, area -> true);
        assertEquals(selected.manifest, onEdt(() -> manifest.getText()));
        assertTrue(selected.manifest.contains("Manifest-Version"));

        // Dialogs close innermost first: the details dialog is closed and awaited before the About
        // dialog's OK is pressed.
        click(details, "OK");
        waitUntilClosed(details);
        click(about, "OK");
        waitUntilClosed(about);
    }
}
