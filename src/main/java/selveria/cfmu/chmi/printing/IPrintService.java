package selveria.cfmu.chmi.printing;

import java.awt.Image;

/**
 * A document that windows print into: text, tabs, tables, images, line separators and pages.
 * Implemented by print.PrintService (printer and PDF) and print.ExportService (delimited file).
 */
public interface IPrintService {

    void print(String text);

    void print(String text, int format);

    /**
     * tab is the number of tab columns to move on by, in the columns set by setTabs.
     */
    void print(String text, int format, int tab);

    void print(Image image);

    /**
     * table is indexed table[column][row]; width gives each column's relative share.
     */
    void print(Object[][] table, Object[] header, double[] width);

    void newLine();

    void newPage();

    void setTabs(int tabs);

    void resetTabs();

    void newLineSeparator(int lineType, int alignment, double percentWidth);
}
