/*
 * Called with a PrintService when submit results are printed.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.print.PrintService;

import java.util.EventListener;

public interface SubmitResultsViewListener extends EventListener {
    void submitResultsPrinted(PrintService printService);
}
