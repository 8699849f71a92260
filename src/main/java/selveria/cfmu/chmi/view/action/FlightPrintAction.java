/*
 * Asks the user through a selection dialog whether to print or export, then calls the subclass's
 * print with "-pdf" and an absolute file path, or "-screen" and null. Cancelling the file chooser,
 * or any mode other than FILE or PRINTER, prints nothing.
 */
package selveria.cfmu.chmi.view.action;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.action.ChmiPrintAction;
import selveria.cfmu.chmi.view.PrintMode;
import selveria.cfmu.chmi.view.PrinterSelectionDialogue;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 *  Print action letting the user choose between printing on a printer or exporting to a PDF file
 */
public abstract class FlightPrintAction extends ChmiPrintAction {

	private static final long serialVersionUID = -2620664074820675900L;

	@Override
	public void actionPerformed(ActionEvent e) {
		PrintMode mode = getPrinterMode();
		String fileName;
		switch (mode) {
		case FILE:
			fileName = getFileName();
			if (fileName != null) {
				// The suffix check ignores case, so "report" becomes "report.pdf" while
				// "Report.PDF" is kept as is.
				if (!fileName.toLowerCase().endsWith(".pdf")) {
					fileName += ".pdf";
				}
				print("-pdf", fileName);
			}
			break;

		case PRINTER:
			print("-screen", null);
			break;
		default:
			break;
		}
	}

	/**
	 * Performs the printing
	 * @param mode -pdf when exporting to a file, -screen when printing on a printer
	 * @param fileName filename for pdf mode
	 */
	protected abstract void print(String mode, String fileName);

	private static PrintMode getPrinterMode() {
		PrinterSelectionDialogue dlg = new PrinterSelectionDialogue(DesktopManager.getInstance().getDesktopFrame(),
		         "Print To Printer", "Print To File (PDF format)");

		dlg.setTitle("Print/Export Selection");
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);

		// The mode is read as soon as setVisible returns, after the user has closed the dialog.
		return dlg.getMode();
	}

	private static String getFileName() {

		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new FileFilter() {

			@Override
			public boolean accept(File f) {
				// Directories stay listed so the user can move between folders; the extension test
				// here is case-sensitive.
				return f.isDirectory() || f.getName().endsWith(".pdf");
			}

			@Override
			public String getDescription() {
				return "*.pdf";
			}
		});

		// Removes the all-files choice, leaving the PDF filter as the only one.
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setDialogTitle("File Selection");
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		fileChooser.setSelectedFile(new File("undefined.pdf"));

		// Any result other than approval, such as cancel, returns null, and actionPerformed then
		// does nothing.
		if (JFileChooser.APPROVE_OPTION == fileChooser.showDialog(DesktopManager.getInstance().getDesktopFrame(), "Print To")) {
			return fileChooser.getSelectedFile().getAbsolutePath();
		} else {
			return null;
		}
	}
}
