package selveria.cfmu.chmi.view.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.click;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.desktopMenu;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.later;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.sleep;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForComponent;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForDialog;

import selveria.cfmu.chmi.controller.FlightPlanDataControllerImpl;
import selveria.cfmu.chmi.controller.FlightPlanDataControllerStub;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.standin.StandInClient;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.printing.PrintTask;
import selveria.cfmu.chmi.view.PrintPreviewerPanel;
import selveria.cfmu.chmi.view.flightPlanData.FlightPlanDataPanel;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanFormat;
import selveria.cfmu.server.IfpsServer;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Print action of a Flight Plan Data window: to a PDF file, or to the preview whose print
 * button hands the pages to the printer.
 */
class FlightPrintActionTest {

    @TempDir
    static Path home;

    /**
     * A fresh folder for each test, where its PDF is written.
     */
    @TempDir
    Path dir;

    private RecordingFlightPlanData window;

    @BeforeAll
    static void startClient() throws Exception {
        StandInClient.start(home);
    }

    @BeforeEach
    void openWindow() {
        // Reset before the window is built, because the window's constructor takes the server's
        // first flight plan.
        IfpsServer.reset();
        // Built and started on the event thread; the controller stub has to be set before start.
        window = onEdt(() -> {
            RecordingFlightPlanData ctrl = new RecordingFlightPlanData();
            ctrl.setControllerStub(FlightPlanDataControllerStub.Factory.newInstance(ctrl));
            ctrl.start(null);
            return ctrl;
        });
        // Each test starts only once the window has finished its own start-up work.
        waitUntilActive();
    }

    /**
     * Disposes every dialog still open, such as an error or selection dialog left by a failing
     * test, so the next test finds dialogs by title only among its own.
     */
    @AfterEach
    void close() {
        onEdt(() -> {
            window.shutdown();
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void printToFileWritesAPdfHoldingTheWindowText() throws Exception {
        File pdf = printToFile("flight");

        assertTrue(pdf.getName().equals("flight.pdf") && pdf.isFile(), pdf.toString());
        // The window text is read on the event thread and must be a flight plan message starting
        // with "(FPL-".
        String shown = onEdt(() -> ((FlightPlanDataPanel) window.getView()).getTextArea().getText());
        assertTrue(shown.startsWith("(FPL-"), shown);
        try (PDDocument document = Loader.loadPDF(pdf)) {
            String printed = new PDFTextStripper().getText(document);
            // The PDF starts with a title line that the window text lacks, so the window text is
            // then looked for inside the PDF rather than at its start.
            assertTrue(printed.startsWith("IFPS - Flight Plan Data - "), printed);
            // Long lines wrap at the right margin, so the words are compared without the white space.
            assertTrue(printed.replaceAll("\\s", "").contains(shown.replaceAll("\\s", "")), printed);
        }
    }

    @Test
    void printToPrinterPreviewsTheSamePagesAndItsPrintButtonLaunchesAPrintTask() throws Exception {
        // A file print made first gives the reference pages for the preview.
        File pdf = printToFile("same");

        // The click opens the modal selection dialog, so it runs later and the test thread waits
        // for that dialog.
        later(() -> printItem().doClick());
        click(waitForDialog("Print/Export Selection"), "OK");
        PrintPreviewerPanel preview = waitForComponent(PrintPreviewerPanel.class);

        // The page images are collected on the event thread, in the preview's component order.
        List<BufferedImage> shownPages = onEdt(() -> pages(preview));
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertEquals(document.getNumberOfPages(), shownPages.size());
            for (int i = 0; i < shownPages.size(); i++) {
                // Each page is rendered at 72 DPI, and the preview image must match it in size and
                // in every pixel.
                assertSamePixels(new PDFRenderer(document).renderImageWithDPI(i, 72), shownPages.get(i));
            }
        }

        click(preview, "Print");

        // The newest launched task is the one started by the preview's Print button.
        AbstractTask<?> task = window.launched.get(window.launched.size() - 1);
        assertInstanceOf(PrintTask.class, task);
        // No printer here: java.awt.print fails and the error is shown.
        Dialog error = waitForDialog("Error");
        // Only non-RUNNING statuses are recorded, so this holds the task's final status.
        assertEquals(TaskStatus.FINISHED_ERROR, window.finalStatus.get(task.getTaskId()));
        click(error, "OK");
        // Dismissing the error must hand control back to the window.
        waitUntilActive();
    }

    /** Print → "Print To File (PDF format)" → the chooser approves name in dir. */
    private File printToFile(String name) {
        // Runs later because the menu click blocks in the modal selection dialog.
        later(() -> printItem().doClick());
        Dialog selection = waitForDialog("Print/Export Selection");
        click(selection, "Print To File (PDF format)");
        click(selection, "OK");
        JFileChooser chooser = waitForComponent(JFileChooser.class);
        onEdt(() -> {
            // The chooser first proposes "undefined.pdf"; the test replaces that with name in dir
            // and approves it.
            assertEquals("undefined.pdf", chooser.getSelectedFile().getName());
            chooser.setSelectedFile(dir.resolve(name).toFile());
            chooser.approveSelection();
        });
        // The print runs in the same event as the menu click, once the chooser has closed.
        onEdt(() -> { });
        // The extension is added to the chosen name: "flight" is written as "flight.pdf".
        return dir.resolve(name + ".pdf").toFile();
    }

    /** The Print item of the desktop's Action menu while the window is selected. */
    private static JMenuItem printItem() {
        // Looks the item up by its text in the popup of the desktop's "Action" menu.
        return find(desktopMenu("Action").getPopupMenu(), JMenuItem.class,
                m -> "Print".equals(m.getText()));
    }

    private static List<BufferedImage> pages(PrintPreviewerPanel preview) {
        List<BufferedImage> pages = new ArrayList<BufferedImage>();
        collectPages(preview, pages);
        return pages;
    }

    /**
     * Searches depth first; a JLabel is never searched inside, and only labels with an ImageIcon
     * give a page.
     */
    private static void collectPages(java.awt.Container container, List<BufferedImage> pages) {
        for (java.awt.Component child : container.getComponents()) {
            if (child instanceof JLabel) {
                Icon icon = ((JLabel) child).getIcon();
                if (icon instanceof ImageIcon) {
                    pages.add((BufferedImage) ((ImageIcon) icon).getImage());
                }
            } else if (child instanceof java.awt.Container) {
                collectPages((java.awt.Container) child, pages);
            }
        }
    }

    /**
     * Sizes are compared first so the pixel loop stays in bounds, then pixels row by row, failing
     * on the first that differs.
     */
    private static void assertSamePixels(BufferedImage expected, BufferedImage actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        for (int y = 0; y < expected.getHeight(); y++) {
            for (int x = 0; x < expected.getWidth(); x++) {
                if (expected.getRGB(x, y) != actual.getRGB(x, y)) {
                    throw new AssertionError("Pages differ at " + x + "," + y);
                }
            }
        }
    }

    private void waitUntilActive() {
        // Polls every 20 ms for up to 5000 ms before failing.
        long end = System.currentTimeMillis() + 5000;
        // isActive is read on the event thread each time.
        while (!onEdt(window::isActive)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(window.getName() + " stays busy");
            }
            sleep(20);
        }
    }

    /** The Flight Plan Data window of the first IFPS flight plan, noting the tasks it launches and how they end. */
    static class RecordingFlightPlanData extends FlightPlanDataControllerImpl {
        /**
         * Every task in launch order, appended before the real launch runs.
         */
        final List<AbstractTask<?>> launched = new ArrayList<AbstractTask<?>>();
        /**
         * Keyed by task id; a concurrent map, so writes and the test thread's reads need no extra
         * locking.
         */
        final Map<Long, TaskStatus> finalStatus = new ConcurrentHashMap<Long, TaskStatus>();

        RecordingFlightPlanData() {
            super(FPServer.IFPS, WorkspaceComponentOwner.IFPS, new UsageContext("test"),
                    IfpsServer.getInstance().getFlightPlans().get(0), FlightPlanFormat.ICAOMESSAGE);
        }

        @Override
        public long launchForegroundTask(AbstractTask<?> task) {
            launched.add(task);
            return super.launchForegroundTask(task);
        }

        @Override
        public void taskStatusChanged(long taskId, TaskStatus status, String message) {
            // A later non-RUNNING status for the same task replaces the earlier one.
            if (status != TaskStatus.RUNNING) {
                finalStatus.put(taskId, status);
            }
            super.taskStatusChanged(taskId, status, message);
        }
    }
}
