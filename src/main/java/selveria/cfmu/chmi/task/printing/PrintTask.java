/*
 * Loads the PDF file the print service names, hands its pages to a Java print job titled after the
 * service, and prints them after reporting progress through the task base class.
 */
package selveria.cfmu.chmi.task.printing;

import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.print.PrintService;
import selveria.cfmu.chmi.task.AbstractTask;

import java.awt.print.PrinterJob;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;

/**
 * Sends the pages of a closed print document to the default printer.
 */
public class PrintTask extends AbstractTask<Object> {

    private final PrintService printService;

    public PrintTask(final UsageContext usageContext, final PrintService printService) {
        super(usageContext);
        this.printService = printService;
    }

    @Override
    protected void run() throws Exception {
        reportProgress("Printing " + printService.getTitle());
        // The document stays open until print returns, and the try block closes it afterwards,
        // also when printing throws.
        try (PDDocument document = Loader.loadPDF(printService.getPdfFile())) {
            final PrinterJob job = PrinterJob.getPrinterJob();
            job.setJobName(printService.getTitle());
            // PDFPageable gives each page its format from the PDF, so no page format is set here.
            job.setPageable(new PDFPageable(document));
            job.print();
        }
    }
}
