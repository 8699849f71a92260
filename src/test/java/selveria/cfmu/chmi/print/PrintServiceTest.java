/*
 * Prints one line holding control characters, a euro sign and an accented letter to a PDF through
 * PrintService, then reads the text back with PDFBox to check which characters survive.
 */
package selveria.cfmu.chmi.print;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

class PrintServiceTest {

    @Test
    void charactersTheFontCannotShowPrintAsQuestionMarks() throws Exception {
        PrintService printService = new PrintService("-pdf", null, 0);
        printService.print("A\u0085B\u007fC\u20acD\tE\u00e9");
        printService.close();

        try (PDDocument document = Loader.loadPDF(printService.getPdfFile())) {
            // U+0085, U+007F and the euro sign come back as question marks, the tab as a space,
            // and é unchanged; trim drops surrounding whitespace from the extracted text.
            assertEquals("A?B?C?D E\u00e9", new PDFTextStripper().getText(document).trim());
        }
    }
}
