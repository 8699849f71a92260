package selveria.cfmu.chmi.print;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.cua.domain.DateFormat;
import selveria.cfmu.cua.domain.DateHelper;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Image;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JTable;

/**
 * Exports data table in a "delimited" file format (by default the separator is ",").
 *
 */
public class ExportService
        implements IPrintService {
    // CSV/Excel
    private File file;

    /**
     * Passed to init(), which never reads it.
     */
    private int orientation = 0; // ignored
    /**
     * Empty until the first field of a line is written, so no line begins with a separator.
     */
    private String currentSeparator = "";
    private String separator = ",";
    private BufferedWriter out;
    private boolean canPrint = true;
    private String[][] subtitles;
    private static DateFormat yearFooterFormat = new DateFormat("yyyy");

    public ExportService() {
        this(null);
    }

    /**
     * Export to a file chosen by the user in a dialog, starting in the user's home directory.
     * @param aSeparator String  define the field separator.
     * null : default is "," .
     */
    public ExportService(String aSeparator) {
        // Empty title and dialog mode 0, so the user picks the file.
        this(null, null, "", 0);

        if (aSeparator != null) {
            separator = aSeparator;
        }
    }

    /**
     * Export to a file chosen by the user in a dialog, starting in the user's home directory.
     * @param aValue name of the exported file proposed in the dialog.
     * @param atitle title to export to file.
     */
    public ExportService(String aValue, String atitle) {
        // The separator is null here, so the default "," is kept.
        this(null, aValue, atitle, null, 0);
    }

    /**
     * Export to a file with a user define separator.
     * @param pathName path where export the file.
     * @param fileName name of the exported file.
     * @param atitle String title to export to file.
     * @param aSeparator String  define the field separator.
     * null : default is "," .
     * @param aFileDialog int  0 to let the user choose the file in a dialog box,
     * 1 to use the given path and file name directly.
     */
    public ExportService(
            String pathName,
            String fileName,
            String atitle,
            String aSeparator,
            int aFileDialog) {
        this(pathName, fileName, atitle, aFileDialog);

        if (aSeparator != null) {
            separator = aSeparator;
        }
    }

    /**
     *  Export to a file without user define separator.
     * @param pathName path where export the file.
     * @param fileName name of the exported file.
     * @param aTitle String title to export to file.
     * @param aFileDialog int  0 to let the user choose the file in a dialog box,
     * 1 to use the given path and file name directly.
     */
    public ExportService(
            String pathName,
            String fileName,
            String aTitle,
            int aFileDialog) {
        // Only 0 (dialog) and 1 (given path used directly) are accepted.
        if ((aFileDialog  != 0) && (aFileDialog != 1)) {
            throw new IllegalArgumentException("bad parameter for the File Dialog option");
        }

        if (pathName == null) {
            pathName =
                    System.getProperty("user.home") + File.separator;
        }

        StringBuffer sb = new StringBuffer();
        // Path and file name are joined with no separator between them, so pathName must end with
        // one; for example "/tmp/" and "a.csv" give "/tmp/a.csv".
        sb.append(pathName);

        if (fileName != null) {
            sb.append(fileName);
        }

        String filename = null;
        String dirname = null;
        file = new File(sb.toString());

        if (aFileDialog == 0) {
            String title = "Export File as ... ";

            if (aTitle != null) {
                title = aTitle;
            }

            FileDialog chooser =
                    new FileDialog(DesktopManager.getInstance()
                                                 .getDesktopFrame(),
                            title,
                            FileDialog.SAVE);
            chooser.setFile(fileName);
            chooser.setDirectory(pathName);
            chooser.setVisible(true);
            filename = chooser.getFile();
            dirname = chooser.getDirectory();

            // A cancelled dialog opens no writer and sets canPrint to false, so callers must check
            // canPrint() before printing.
            if (filename == null) {
                canPrint = false;

                return;
            }

            file = new File(dirname + filename);
        }

        try {
            out = new BufferedWriter(new FileWriter(file));
            // The header block is written as soon as the file is open.
            init(file, aTitle, orientation);
        } catch (IOException e) {
            canPrint = false;
            // The IOException is rethrown as an unchecked exception naming only the file.
            throw new IllegalArgumentException("File cannot be used : " +
                    file.getName());
        }
    }

    public void close() {
        try {
            // Writes to the file may stay buffered until this is called.
            out.close();
        } catch (IOException e) {
            LoggerAccess.getLogger()
                        .log("", e);
        }
    }

    private void init(
            File f,
            String aTitle,
            int orientation) {
        // Title ...
        SimpleDateFormat sdf =
                new SimpleDateFormat("EEE dd MMM yyyy, HH:mm:ss");
        print("Selveria - Network Management");
        newLine();
        print(sdf.format(Calendar.getInstance().getTime()));
        newLine();
        print(aTitle);
        newLine();

        // subtitles is never set in this class, so this branch only runs if it gets set elsewhere.
        if (subtitles != null) {
            for (int i = 0; i < subtitles.length; i++) {
                // No newLine() comes between subtitles, so they all go on one line, each one
                // separated as a field.
                print(subtitles[i][0] + " " + subtitles[i][1]);
            }
        }

        print("Copyright" + Character.toString('©') + " " +
                yearFooterFormat.format(DateHelper.createDate()) +
                " Selveria-NM. All rights reserved.");
        newLine();
        print("------------------------------------------");
        newLine();
    }

    //
    //-------------------------implements IPrintService-------------------------
    //
    public void print(Object text) {
        if (text != null) {
            print(text.toString());
        }
    }

    @Override
    public void print(Image aImage) {
        // not supported
    }

    public void printImage(java.awt.Image aImage) {
        // not supported
    }

    public void print(Component aComponent) {
        // not supported
    }

    public void print(Component aComponent,
            int alignment) {
        // not supported
    }

    public void print(Component aComponent,
            int alignment,
            double width,
            double height) {
        // not supported
    }

    @Override
    public void print(String text) {
        try {
            if (text != null) {
                // The separator goes before the field; the first field of a line gets "" because
                // newLine() resets it.
                out.write(currentSeparator);
                out.write(text);
                // A null text writes nothing and keeps the separator, so no empty field is added.
                currentSeparator = separator;
            }
        } catch (IOException e) {
            LoggerAccess.getLogger()
                        .log("", e);
        }
    }

    /**
     * A table cell that holds the separator, a quote or a line break is put in quotes, with its
     * quotes doubled, so it stays one field: a"b;c becomes "a""b;c".
     */
    private String quote(String text) {
        if (text.contains(separator) || text.contains("\"") || text.contains("\n") || text.contains("\r")) {
            return "\"" + text.replace("\"", "\"\"") + "\"";
        }
        return text;
    }

    public void print(String text,
            Font font) {
        print(text);
    }

    public void print(String text,
            Font font,
            int tab) {
        print(text);
    }

    @Override
    public void print(String text,
            int format) {
        print(text);
    }

    @Override
    public void print(String text,
            int format,
            int tab) {
        print(text);
    }

    public void print(JTable table) {
        print(table, null, null, - 1);
    }

    public void print(JTable table,
            Format[] format) {
        print(table, format, null, - 1);
    }

    public void print(JTable table,
            Format[] format,
            double[] width) {
        print(table, format, width, - 1);
    }

    public void print(
            JTable table,
            Format[] aFormat,
            double[] width,
            int alignment) {
        if (table == null) {
            return;
        }

        // The array is sized by column count, so a longer aFormat throws
        // ArrayIndexOutOfBoundsException and a shorter one leaves later columns unformatted.
        Format[] format =
                new Format[table.getColumnCount()];

        if (aFormat != null) {
            for (int i = 0; i < aFormat.length; i++) {
                format[i] = aFormat[i];
            }
        }

        newLine();

        for (int j = 0; j < table.getColumnCount(); j++) {
            print(table.getColumnName(j));
        }

        newLine();

        for (int i = 0; i < table.getRowCount(); i++) {
            for (int j = 0; j < table.getColumnCount(); j++) {
                try {
                    if (format[j] != null) {
                        print(quote(format[j].format(table.getValueAt(i, j))));
                    } else {
                        print(quote(table.getValueAt(i, j)
                                   .toString()));
                    }
                } catch (NullPointerException e) {
                    print("");
                } catch (IllegalArgumentException e) {
                    print("format error !!!");
                }
            }

            newLine();
        }
    }

    public void print(Object[][] table) {
        print(table, null, null, null, - 1);
    }

    public void print(Object[][] table,
            Object[] header) {
        print(table, header, null, null, - 1);
    }

    public void print(Object[][] table,
            Object[] header,
            Format[] aFormat) {
        print(table, header, aFormat, null, - 1);
    }

    @Override
    public void print(Object[][] table,
            Object[] header,
            double[] width) {
        print(table, header, null, width, - 1);
    }

    public void print(Object[][] table,
            Object[] header,
            double[] width, int alignment) {
        print(table, header, null, width, alignment);
    }

    public void print(Object[][] table,
            Object[] header,
            Format[] format,
            double[] width) {
        print(table, header, format, width, - 1);
    }

    public void print(Object[][] table,
            Object[] header,
            Format[] aFormat,
            double[] width,
            int alignment) {
        if (table == null) {
            return;
        }

        // The outer index is the column, so table[j][i] is column j, row i.
        Format[] format =
                new Format[table.length];

        if (aFormat != null) {
            for (int i = 0; i < aFormat.length; i++) {
                format[i] = aFormat[i];
            }
        }

        newLine();

        if (header != null) {
            for (int j = 0;
                    (j < header.length) &&
                    (j < table.length);
                    j++) {
                // A null header is skipped with no empty field, which shifts the later headers one
                // column left.
                if (header[j] != null) {
                    print(header[j].toString());
                }
            }
        }

        newLine();
        if (table.length > 0) {
            // The row count is taken from the first column; a shorter column throws
            // ArrayIndexOutOfBoundsException and a longer one has its extra rows dropped.
            for (int i = 0; i < table[0].length; i++) {
                for (int j = 0; j < table.length; j++) {
                    try {
                        if (format[j] != null) {
                            print(quote(format[j].format(table[j][i])));
                        } else {
                            print(quote(table[j][i].toString()));
                        }
                    } catch (NullPointerException e) {
                        print("");
                    } catch (IllegalArgumentException e) {
                        print("format error !!!");
                    }
                }

                newLine();
            }
        }
    }

    public void print(Object[][] table,
            Object[] header,
            Format[] format,
            double[] width,
            int alignment,
            Font font) {
        print(table, header, format, width, alignment);
    }

    public void print(Object[][] table,
            Object[] header,
            Format[] format,
            double[] width,
            int alignment,
            Font font,
            float widthPercentage) {
        print(table, header, format, width, alignment);
    }

    public void print(Object[][] table,
            Object[] header,
            Format[] format,
            double[] width,
            Font font) {
        print(table, header, format, width);
    }

    public void print(Object[][] table,
            Object[] header,
            double[] width,
            int alignment,
            Font font) {
        print(table, header, width, alignment);
    }

    public void print(Object[][] table,
            Object[] header,
            double[] width,
            Font font) {
        print(table, header, width);
    }

    public void print(Object[][] table,
            Object[] header,
            Format[] format,
            Font font) {
        print(table, header, format);
    }

    public void print(Object[][] table,
            Object[] header,
            Font font) {
        print(table, header);
    }

    public void print(Object[][] table,
            Font font) {
        print(table);
    }

    public void print(JTable table,
            Format[] format,
            double[] width, int alignment,
            Font font) {
        print(table, format, width, alignment);
    }

    public void print(JTable table,
            Format[] format,
            double[] width,
            Font font) {
        print(table, format, width);
    }

    public void print(JTable table,
            Format[] format,
            Font font) {
        print(table, format);
    }

    public void print(JTable table,
            Font font) {
        print(table);
    }

    /**
     * Starts a new line in the exported file.
     */
    @Override
    public void newLine() {
        try {
            out.newLine();
            // A new line restarts with no separator before its first field.
            currentSeparator = "";
        } catch (IOException e) {
            LoggerAccess.getLogger()
                        .log("", e);
        }
    }

    /**
     * Separates pages with an empty line in the exported file.
     */
    @Override
    public void newPage() {
        try {
            out.newLine();
            // Two line breaks leave one blank line between pages.
            out.newLine();
            currentSeparator = "";
        } catch (IOException e) {
            LoggerAccess.getLogger()
                        .log("", e);
        }
    }

    /**
     * Just to fill out the print service interface; this method does nothing.
     * @param n
     */
    @Override
    public void setTabs(int n) {
        // not supported
    }

    /**
     * Just to fill out the print service interface; this method does nothing.
     */
    @Override
    public void resetTabs() {
        // not supported
    }

    public void setTabs(int[] n,
            int[] align) {
        // not supported
    }

    public java.lang.String getTitle() {
        return "CHMI Document";
    }

    public void newLineSeparator() {
        newPage();
    }

    public void newLineSeparator(int line_type) {
        newLineSeparator();
    }

    public void newLineSeparator(int line_type,
            int alignment) {
        newLineSeparator();
    }

    @Override
    public void newLineSeparator(int line_type,
            int alignment,
            double percent_width) {
        newLineSeparator();
    }

    public void setTableHeaderFont(java.awt.Font tableFont) {
        // not supported
    }

    public Font getTableHeaderfont() {
        // not supported
        return null;
    }

    public void setFont(Font font) {
        // not supported
    }

    public Font getFont() {
        // not supported
        return null;
    }

    public boolean canPrint() {
        return canPrint;
    }

    public int getOrientation() {
        return 0;
    }

    public String getPrintType() {
        return "-screen";
    }

    public File getPdfFile() {
        return null; // not supported for Excel.
    }

    public boolean isLandscape() {
        // orientation not supported.
        return false;
    }

    public void setTitle(java.lang.String title) {
        // not supported for excel
    }
}
