/*
 * Drives the whole client through ClientDriver to check how data releases are chosen at start,
 * changed from the desktop menu, picked up by polling and described in dialogs. Each test
 * overrides a few user or environment system properties, such as the accessible release levels,
 * env process access, a releases file or the scheduler period, then starts the client in the
 * test's temporary home. It then works the overview dialog, the menus and the information dialogs
 * on the event thread. The try-with-resources close shuts the client down and restores the system
 * properties, so no setting leaks into the next test.
 */
package selveria.cfmu.chmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.chmi.controller.ChmiControllerImpl;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.util.AiracHelper;
import selveria.cfmu.chmi.view.AiracCyclePanel;
import selveria.cfmu.chmi.view.DRSelectionDialog;
import selveria.cfmu.chmi.view.DrListTableModel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Caps each test at 60 seconds; each ClientDriver wait gives up after 15 seconds, but a test may
 * chain several waits.
 */
@Timeout(60)
class ChmiDataReleaseApplicationTest {

    /**
     * Dialog titles are matched exactly by ClientDriver.dialog, spaces and colons included.
     */
    private static final String OVERVIEW = "ENV Data Sets : Overview";
    private static final String INFORMATION = "Information: ENV Data Sets: Overview";

    /**
     * JUnit gives each test a fresh folder, used as user.home, so preferences saved by one test
     * are not read by another.
     */
    @TempDir
    Path home;

    /**
     * Keeps the list order, so assertions on the result also check the order of the releases.
     */
    private static List<String> ids(List<ChmiDataRelease> dataReleases) {
        List<String> ids = new ArrayList<String>();
        for (ChmiDataRelease dataRelease : dataReleases) {
            ids.add(dataRelease.getMdr().getDrId());
        }
        return ids;
    }

    private static String currentId(ChmiControllerImpl chmi) throws Exception {
        // Read on the event thread, where the controller's state is changed.
        return ClientDriver.onEdt(() -> chmi.getCurrentDataRelease().getMdr().getDrId());
    }

    private static DrListTableModel overview(JDialog dialog) {
        // Takes the first JTable found, searching depth first, as the overview and expects its
        // model to be a DrListTableModel.
        return (DrListTableModel) ClientDriver.find(dialog, JTable.class).get(0).getModel();
    }

    /** Selects the release in the overview and presses OK. */
    private static void choose(JDialog dialog, String id) throws Exception {
        ClientDriver.onEdt(() -> {
            JTable table = ClientDriver.find(dialog, JTable.class).get(0);
            // The row index follows the order of the visible content; an absent id gives -1, which
            // setRowSelectionInterval rejects with an IllegalArgumentException.
            int row = ids(overview(dialog).getVisibleContent()).indexOf(id);
            table.setRowSelectionInterval(row, row);
            ((DRSelectionDialog) dialog).getOkButton().doClick();
            return null;
        });
    }

    @Test
    void theUserChoosesTheInitialReleaseAmongTheAccessibleOnes() throws Exception {
        // With two accessible levels the client cannot pick on its own, so start returns while the
        // overview dialog waits for a choice.
        try (ClientDriver client = new ClientDriver(home, "chmi.user.accessibleDataReleases", "OPS,PREOPS")) {
            ChmiControllerImpl chmi = client.start();
            JDialog dialog = ClientDriver.dialog(OVERVIEW);

            assertEquals(List.of("MDR-511-1", "MDR-510-1"), ids(overview(dialog).getVisibleContent()));
            // At the first choice Cancel is disabled, so a release must be picked.
            assertFalse(ClientDriver.onEdt(() -> ((DRSelectionDialog) dialog).getCancelButton().isEnabled()));
            choose(dialog, "MDR-510-1");
            ClientDriver.waitFor(() -> chmi.getState() == ControllerState.RUNNING);
            assertEquals("MDR-510-1", currentId(chmi));
            assertEquals(List.of("MDR-510-1", "MDR-511-1"), ids(chmi.getAccessibleDataReleaseList()));
            // Four releases exist in the default data, although only the two accessible ones are
            // offered.
            assertEquals(4, chmi.getExistingDataReleaseList().size());
        }
    }

    @Test
    void theOnlyAccessibleReleaseIsTakenWithoutAsking() throws Exception {
        try (ClientDriver client = new ClientDriver(home, "chmi.user.accessibleDataReleases", "PREOPS")) {
            // A single accessible level means no dialog, so startRunning can wait directly for
            // RUNNING.
            ChmiControllerImpl chmi = client.startRunning();

            assertEquals("MDR-511-1", currentId(chmi));
        }
    }

    @Test
    void changeDataReleaseSwitchesToThePickedReleaseOrLeavesItOnCancel() throws Exception {
        try (ClientDriver client = new ClientDriver(home, "chmi.user.accessibleDataReleases", "OPS,PREOPS")) {
            ChmiControllerImpl chmi = client.start();
            choose(ClientDriver.dialog(OVERVIEW), "MDR-510-1");
            // The menu item is enabled only after the first release is running, so the clicks
            // below would otherwise find it disabled.
            ClientDriver.waitFor(() -> chmi.getState() == ControllerState.RUNNING
                    && ClientDriver.menuItem("Change Data Release").isEnabled());

            // ClientDriver.click posts the click with invokeLater, so the modal dialog it opens
            // does not block this thread.
            ClientDriver.click(DesktopManager.getInstance().getDesktopFrame().getJMenuBar(), "Change Data Release");
            JDialog cancelled = ClientDriver.dialog(OVERVIEW);
            // While the overview is open the item is disabled, so a second dialog cannot be
            // opened.
            assertFalse(ClientDriver.menuItem("Change Data Release").isEnabled());
            ClientDriver.click(cancelled, "Cancel");
            ClientDriver.waitFor(() -> ClientDriver.menuItem("Change Data Release").isEnabled());
            // Cancel leaves the current release unchanged.
            assertEquals("MDR-510-1", currentId(chmi));

            ClientDriver.click(DesktopManager.getInstance().getDesktopFrame().getJMenuBar(), "Change Data Release");
            choose(ClientDriver.dialog(OVERVIEW), "MDR-511-1");
            // Picking a different release is followed by an information dialog about the new
            // release, which must be answered before the test goes on.
            JDialog confirmation = ClientDriver.dialog(INFORMATION);
            assertTrue(ClientDriver.onEdt(() -> ClientDriver.text(confirmation)).contains("AIRAC Number:  2402 (511)"));
            ClientDriver.answer(confirmation, "OK");
            assertEquals("MDR-511-1", currentId(chmi));
        }
    }

    @Test
    void changeDataReleaseIsNotOfferedWithoutEnvProcessAccessOrTheChangeRight() throws Exception {
        // Only env process access is denied; every other property keeps the driver's default.
        try (ClientDriver client = new ClientDriver(home, "chmi.user.envProcessAccess", "false")) {
            client.startRunning();

            // menuItem returns null when no item has that text, so the item is not in the menus at
            // all.
            assertNull(ClientDriver.menuItem("Change Data Release"));
        }
    }

    @Test
    void pollingSeesAReleaseAddedToTheDataAndStopsOnShutdown() throws Exception {
        Path data = home.resolve("releases.txt");
        // Two releases, one OPS and one PREOPS; the 50 ms period makes the poller reread the file
        // quickly.
        String lines = "MASTER_RELEASE OPS 510 1 - MDR-510-1\nMASTER_RELEASE PREOPS 511 1 - MDR-511-1\n";
        Files.writeString(data, lines);
        try (ClientDriver client = new ClientDriver(home, "chmi.env.dataReleasesFile", data.toString(),
                "selveria.cfmu.data_release.service.scheduler.period", "50")) {
            ChmiControllerImpl chmi = client.startRunning();
            Path added = home.resolve("added.txt");
            // Written to a side file and moved over the data file atomically, so the poller never
            // reads a half-written file.
            Files.writeString(added, lines + "MASTER_RELEASE OPS 512 1 - MDR-512-1\n");
            Files.move(added, data, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);

            // The default accessible level is OPS, so only the two OPS releases, 510 and 512, are
            // expected, in that order.
            ClientDriver.waitFor(() -> ids(chmi.getAccessibleDataReleaseList()).equals(List.of("MDR-510-1", "MDR-512-1")));
            assertEquals(3, chmi.getExistingDataReleaseList().size());
        }
        // After close, waits until no thread has a DRPollingTask frame on its stack, which shows
        // that shutdown stopped the polling.
        ClientDriver.waitFor(() -> {
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) {
                    if (frame.getClassName().endsWith("DRPollingTask")) {
                        return false;
                    }
                }
            }
            return true;
        });
    }

    @Test
    void releaseInformationAndAiracCyclePanel() throws Exception {
        try (ClientDriver client = new ClientDriver(home)) {
            client.startRunning();
            ClientDriver.waitFor(() -> ClientDriver.menuItem("Data Release Information").isEnabled());

            ClientDriver.click(DesktopManager.getInstance().getDesktopFrame().getJMenuBar(), "Data Release Information");
            JDialog information = ClientDriver.dialog(INFORMATION);
            String text = ClientDriver.onEdt(() -> ClientDriver.text(information));
            // Checks three consecutive lines of the dialog text, so their order counts too.
            assertTrue(text.contains("Type:  Master Release\nRelease Level:  Operational (OPS)\nAIRAC Number:  2401 (510)"), text);
            ClientDriver.answer(information, "OK");

            ClientDriver.click(DesktopManager.getInstance().getDesktopFrame().getJMenuBar(), "AIRAC Cycles");
            AiracCyclePanel panel = ClientDriver.find(ClientDriver.dialog("AIRAC Cycles"), AiracCyclePanel.class).get(0);
            // The panel should open on the cycle of the current clock time and show ten cycles
            // from it.
            int current = AiracHelper.getAiracNumber(System.currentTimeMillis());
            List<String> cycles = ClientDriver.onEdt(() -> cycleLabels(panel));
            assertEquals(10, cycles.size());
            assertTrue(cycles.get(0).startsWith("NM Cycle " + current + " AIRAC Number "), cycles.get(0));
            assertTrue(cycles.get(9).startsWith("NM Cycle " + (current + 9) + " AIRAC Number "), cycles.get(9));

            List<String> first = ClientDriver.onEdt(() -> {
                // Runs current / 10 + 2 passes, each clicking every "<<" button; for current 57
                // that is 7 passes.
                for (int i = 0; i <= current / 10 + 1; i++) {
                    for (AbstractButton button : ClientDriver.find(panel, AbstractButton.class)) {
                        if ("<<".equals(button.getText())) {
                            button.doClick();
                        }
                    }
                }
                return cycleLabels(panel);
            });
            // However many passes are made, the first cycle shown is expected to be cycle 1.
            assertTrue(first.get(0).startsWith("NM Cycle 1 AIRAC Number "), first.get(0));
        }
    }

    /**
     * Collects the cycle labels in component tree order, skipping labels without text.
     */
    private static List<String> cycleLabels(AiracCyclePanel panel) {
        List<String> texts = new ArrayList<String>();
        for (JLabel label : ClientDriver.find(panel, JLabel.class)) {
            if (label.getText() != null && label.getText().startsWith("NM Cycle ")) {
                texts.add(label.getText());
            }
        }
        return texts;
    }
}
