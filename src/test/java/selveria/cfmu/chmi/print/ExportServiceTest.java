/*
 * Checks that ExportService writes delimited files: a five-line header block followed by rows, the
 * quoting of table cells, and that cancelling the file dialog leaves no file behind. The client is
 * started once in a class-wide temporary home, while each test writes into its own fresh
 * directory.
 */
package selveria.cfmu.chmi.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.later;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForFileDialog;

import selveria.cfmu.chmi.standin.StandInClient;

import java.awt.FileDialog;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Export to a delimited file.
 */
class ExportServiceTest {

    /**
     * Static, so it is shared by the whole class as the client's home. The instance `dir` below is
     * new for each test.
     */
    @TempDir
    static Path home;

    @TempDir
    Path dir;

    @BeforeAll
    static void startClient() throws Exception {
        StandInClient.start(home);
    }

    @Test
    void writesTheHeaderThenTheFieldsJoinedByTheSeparatorAndABlankLineForANewPage() throws Exception {
        // The directory is passed as a string ending in "/", with the file name, a title, the ";"
        // separator and a final 1 given separately.
        ExportService export = new ExportService(dir + "/", "e.csv", "Flight", ";", 1);
        export.print("A");
        export.print("B");
        export.newLine();
        // Traced output: "A" and "B" join to "A;B", and newLine ends that row. "C", the null and
        // "D" then give "C;D", so the extra numbers and the null add no field. newPage adds an
        // empty line before "E".
        export.print("C", 1, 2);
        export.print((String) null);
        export.print("D");
        export.newPage();
        export.print("E");
        export.close();

        // Read back in the platform default charset.
        List<String> lines = Files.readAllLines(dir.resolve("e.csv"), Charset.defaultCharset());
        assertEquals("Selveria - Network Management", lines.get(0));
        // `parse` throws if the line is not in this date format, which fails the test without any
        // assertion.
        new SimpleDateFormat("EEE dd MMM yyyy, HH:mm:ss").parse(lines.get(1));
        assertEquals("Flight", lines.get(2));
        assertEquals("Copyright\u00a9 " + Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.YEAR) + " Selveria-NM. All rights reserved.",
                lines.get(3));
        assertEquals("------------------------------------------", lines.get(4));
        assertEquals(List.of("A;B", "C;D", "", "E"), lines.subList(5, lines.size()));
    }

    @Test
    void aCellHoldingTheSeparatorAQuoteOrALineBreakStaysOneQuotedField() throws Exception {
        ExportService export = new ExportService(dir + "/", "t.csv", "Flight", ";", 1);
        // One row under the headers w, x, y and z. "A;B" is quoted because it holds the separator.
        // Each inner quote of `say "hi"` is doubled inside quotes. "L1\nL2" keeps its raw line
        // break inside quotes, and C stays bare.
        export.print(new JTable(new Object[][] {{"A;B", "say \"hi\"", "L1\nL2", "C"}}, new Object[] {"w", "x", "y", "z"}));
        export.close();

        String text = Files.readString(dir.resolve("t.csv"), Charset.defaultCharset());
        // Rows end with the system line separator, while the line break inside a cell stays as the
        // single "\n" it held.
        String nl = System.lineSeparator();
        assertTrue(text.endsWith(nl + "w;x;y;z" + nl + "\"A;B\";\"say \"\"hi\"\"\";\"L1\nL2\";C" + nl), text);
    }

    @Test
    void cancellingTheFileDialogWritesNothing() throws Exception {
        // An empty directory stands in as user.home so that the dialog's start directory can be
        // checked and any written file would show up.
        Path empty = Files.createDirectory(dir.resolve("home"));
        String userHome = System.getProperty("user.home");
        // user.home is a global JVM property, so it is restored in `finally` even when an
        // assertion fails.
        System.setProperty("user.home", empty.toString());
        try {
            CompletableFuture<ExportService> export = new CompletableFuture<ExportService>();
            // The constructor shows a modal FileDialog, so it runs queued on the event thread. The
            // future receives the service once the dialog closes.
            later(() -> export.complete(new ExportService(";")));
            // The platform's file dialog shows no Swing components to press, so it is closed
            // without a choice, as the window's close button does.
            FileDialog dialog = waitForFileDialog();
            // getDirectory reports the starting directory with a trailing separator.
            assertEquals(empty.toString() + File.separator, onEdt(dialog::getDirectory));
            onEdt(() -> dialog.setVisible(false));

            // Waits at most five seconds for the constructor to return after the dialog is hidden.
            assertFalse(export.get(5, TimeUnit.SECONDS).canPrint());
            // The directory stream is closed by try-with-resources once it has been counted.
            try (var files = Files.list(empty)) {
                assertEquals(0, files.count());
            }
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}
