package selveria.cfmu.chmi.print;

import selveria.cfmu.chmi.printing.IPrintService;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Lays out what a window prints (text, tab columns, tables, images, line separators and pages) as a
 * PDF document. The document is written when the service is closed; {@link #getPdfFile()} gives it,
 * for the preview, the printer or a copy to the file the user chose.
 */
public class PrintService implements IPrintService {

    /**
     * These are PDF units of 1/72 inch: a 40-point margin, 9-point text and a 12-point step
     * between lines.
     */
    private static final float MARGIN = 40;
    private static final float FONT_SIZE = 9;
    private static final float LEADING = 12;

    private final String title;
    private final PDDocument document = new PDDocument();
    private final PDRectangle pageSize;
    private final PDType1Font plain = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
    private final PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);

    private PDPageContentStream content;
    private float x;
    private float y;
    private int tabs;
    private File pdfFile;

    /**
     * @param type "-screen" or "-awt" (printer or preview) or "-pdf" (file); the document is the
     *        same for each, the caller sends it where the type says
     * @param title document title, printed at the top of the first page
     * @param orientation 0 portrait, otherwise landscape
     */
    public PrintService(final String type, final String title, final int orientation) {
        this.title = title;
        // Landscape swaps the A4 width and height.
        this.pageSize = orientation == 0 ? PDRectangle.A4
                : new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth());
        // The first page must exist before the title is printed, because every write needs the
        // content stream.
        newPage();
        if (title != null) {
            print(title, 1);
            newLine();
            newLineSeparator(0, 0, 100);
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Writes the document to a temporary PDF file and releases it.
     */
    public void close() {
        // A second close does nothing and keeps the file already written.
        if (pdfFile != null) {
            return;
        }
        try {
            content.close();
            pdfFile = File.createTempFile("chmi-print", ".pdf");
            // The file is deleted when the JVM exits, so a copy to the user's file must be made
            // before then.
            pdfFile.deleteOnExit();
            document.save(pdfFile);
            document.close();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write the print document: " + e.getMessage(), e);
        }
    }

    /**
     * @return the PDF file of the closed document
     */
    public File getPdfFile() throws IOException {
        if (pdfFile == null) {
            throw new IOException("The print document is not closed");
        }
        return pdfFile;
    }

    private float width() {
        return pageSize.getWidth() - 2 * MARGIN;
    }

    private void write(final String text, final PDType1Font font, final float atX) {
        try {
            content.beginText();
            content.setFont(font, FONT_SIZE);
            // y is the baseline of the current line.
            content.newLineAtOffset(atX, y);
            content.showText(text);
            content.endText();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String printable(final String text) {
        final StringBuilder sb = new StringBuilder();
        // A tab is shown as a space, and characters outside Latin-1 are shown as '?'.
        for (char c : text.toCharArray()) {
            // Helvetica's encoding has no glyphs for the control characters.
            sb.append(c == '\t' ? ' ' : (c < 32 || (c >= 127 && c < 160) || c > 255 ? '?' : c));
        }
        return sb.toString();
    }

    private float textWidth(final String text, final PDType1Font font) {
        try {
            // Glyph widths are in thousandths of the font size. A width of 500 at size 9 gives 4.5
            // points.
            return font.getStringWidth(text) / 1000 * FONT_SIZE;
        } catch (IOException e) {
            // When the width cannot be measured, each character is taken as half the font size.
            return text.length() * FONT_SIZE / 2;
        }
    }

    private void ensureRoom(final float height) {
        // y is the baseline; a block of this height that would pass the bottom margin goes to a
        // new page.
        if (y - height < MARGIN) {
            newPage();
        }
    }

    @Override
    public void print(final String text) {
        print(text, 0);
    }

    /**
     * @param format 1 for bold, otherwise plain
     */
    @Override
    public void print(final String text, final int format) {
        if (text == null) {
            return;
        }
        final PDType1Font font = format == 1 ? bold : plain;
        // The limit -1 keeps trailing empty lines, so text ending in a newline also ends with a
        // newLine.
        final String[] lines = text.split("\r?\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                newLine();
            }
            String line = printable(lines[i]);
            // Text running past the right margin goes on to the next line.
            while (line.length() > 1 && x + textWidth(line, font) > MARGIN + width()) {
                int n = line.length() - 1;
                // Breaks fall at any character, not at words. n stays at least 1, so each pass
                // writes something.
                while (n > 1 && x + textWidth(line.substring(0, n), font) > MARGIN + width()) {
                    n--;
                }
                write(line.substring(0, n), font, x);
                line = line.substring(n);
                newLine();
            }
            write(line, font, x);
            // x moves on so that the next print continues on the same line.
            x += textWidth(line, font);
        }
    }

    /**
     * Moves on by {@code tab} tab columns (set with {@link #setTabs(int)}) before the text.
     */
    @Override
    public void print(final String text, final int format, final int tab) {
        if (tabs > 0) {
            // For example, on portrait A4 the width is about 515.3. With 4 tabs each column is
            // about 128.8. At x = 200 the current column is 1, so tab 1 moves x to about 297.6.
            final float column = width() / tabs;
            // The 0.001 keeps an x that sits on a column start, give or take float rounding, in
            // that column.
            final int current = (int) Math.floor((x - MARGIN) / column + 0.001);
            // The result is capped at the right margin. Tab 0 goes back to the start of the
            // current column.
            x = Math.min(MARGIN + (current + tab) * column, MARGIN + width());
        }
        print(text, format);
    }

    @Override
    public void print(final Image image) {
        if (image == null) {
            return;
        }
        final BufferedImage buffered = new BufferedImage(image.getWidth(null), image.getHeight(null),
                BufferedImage.TYPE_INT_RGB);
        // Transparent parts come out white, because the image is drawn on a white background into
        // an RGB image.
        buffered.getGraphics().drawImage(image, 0, 0, java.awt.Color.WHITE, null);
        float w = buffered.getWidth();
        float h = buffered.getHeight();
        // Images are only ever scaled down, to fit the page width and the height between the
        // margins, so an image always fits on a new page.
        final float scale = Math.min(1, Math.min(width() / w, (pageSize.getHeight() - 2 * MARGIN) / h));
        w *= scale;
        h *= scale;
        if (x > MARGIN) {
            newLine();
        }
        ensureRoom(h);
        try {
            final PDImageXObject pdImage = LosslessFactory.createFromImage(document, buffered);
            // The image's bottom is placed FONT_SIZE above y - h, so its top lines up with the top
            // of the current text line.
            content.drawImage(pdImage, MARGIN, y - h + FONT_SIZE, w, h);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        y -= h;
        newLine();
    }

    /**
     * @param table the cells, by column: table[column][row]
     * @param header the column titles, or null
     * @param columnWidths the share of the page width of each column, or null for equal columns
     */
    @Override
    public void print(final Object[][] table, final Object[] header, final double[] columnWidths) {
        if (table == null) {
            return;
        }
        if (x > MARGIN) {
            newLine();
        }
        final float[] columnX = new float[table.length];
        double total = 0;
        for (int j = 0; j < table.length; j++) {
            // Widths are relative, and a column without one counts as 1. For example, {2, 1} gives
            // 2/3 and 1/3 of the page width.
            total += columnWidths != null && j < columnWidths.length ? columnWidths[j] : 1;
        }
        float at = MARGIN;
        for (int j = 0; j < table.length; j++) {
            columnX[j] = at;
            at += width() * (columnWidths != null && j < columnWidths.length ? columnWidths[j] : 1) / total;
        }
        if (header != null) {
            printRow(header, columnX, bold);
            newLineSeparator(0, 0, 100);
        }
        // The row count comes from the first column; a shorter column gives blank cells.
        final int rows = table.length > 0 ? table[0].length : 0;
        for (int i = 0; i < rows; i++) {
            final Object[] row = new Object[table.length];
            for (int j = 0; j < table.length; j++) {
                row[j] = i < table[j].length ? table[j][i] : null;
            }
            printRow(row, columnX, plain);
        }
    }

    private void printRow(final Object[] cells, final float[] columnX, final PDType1Font font) {
        // A row is never split across pages. Cells are not wrapped, so long text runs into the
        // next column.
        ensureRoom(LEADING);
        for (int j = 0; j < cells.length && j < columnX.length; j++) {
            if (cells[j] != null) {
                write(printable(cells[j].toString()), font, columnX[j]);
            }
        }
        newLine();
    }

    @Override
    public void newLine() {
        x = MARGIN;
        y -= LEADING;
        // A line that would pass the bottom margin starts a new page.
        ensureRoom(0);
    }

    @Override
    public void newPage() {
        try {
            if (content != null) {
                content.close();
            }
            final PDPage page = new PDPage(pageSize);
            document.addPage(page);
            content = new PDPageContentStream(document, page);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        x = MARGIN;
        y = pageSize.getHeight() - MARGIN;
    }

    @Override
    public void setTabs(final int tabs) {
        this.tabs = tabs;
    }

    @Override
    public void resetTabs() {
        tabs = 0;
    }

    /**
     * Draws a horizontal line, from the left margin, on a line of its own.
     * @param lineType the kind of line; every kind is drawn as a thin solid line
     * @param alignment not used; the line starts at the left margin
     * @param percentWidth the share of the page width, in percent
     */
    @Override
    public void newLineSeparator(final int lineType, final int alignment, final double percentWidth) {
        if (x > MARGIN) {
            newLine();
        }
        // The line is drawn half a font size above the baseline, in the middle of the text line.
        final float lineY = y + FONT_SIZE / 2;
        try {
            content.setLineWidth(0.5f);
            content.moveTo(MARGIN, lineY);
            // percentWidth is clamped to 0 to 100.
            content.lineTo(MARGIN + (float) (width() * Math.min(Math.max(percentWidth, 0), 100) / 100), lineY);
            content.stroke();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        newLine();
    }
}
