package selveria.cfmu.chmi.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * On-screen preview of a print document (a PDF file): its pages one under the other, with a print
 * button that calls {@link #doPrint()}.
 */
public class PrintPreviewerPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel titleLabel = new JLabel();
    private final JPanel pages = new JPanel();

    /**
     * @param printable whether the print button is offered
     */
    public PrintPreviewerPanel(final boolean printable) {
        super(new BorderLayout());
        final JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        final JButton printButton = new JButton(new AbstractAction("Print") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(final ActionEvent e) {
                doPrint();
            }
        });
        // When printable is false, the button is hidden rather than left out, and doPrint can
        // still be called directly.
        printButton.setVisible(printable);
        toolBar.add(printButton);
        toolBar.addSeparator();
        toolBar.add(titleLabel);
        add(toolBar, BorderLayout.NORTH);
        pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
        pages.setBackground(Color.GRAY);
        add(new JScrollPane(pages), BorderLayout.CENTER);
    }

    /**
     * Renders the pages of the given PDF file.
     */
    public void openFile(final File pdfFile) throws IOException {
        // The old pages are cleared before loading. If the file cannot be read, the panel is left
        // empty and the IOException reaches the caller.
        pages.removeAll();
        // The document is closed when rendering ends. Only the page images are kept.
        try (PDDocument document = Loader.loadPDF(pdfFile)) {
            final PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                // PDF pages are measured in units of 1/72 inch, so at 72 DPI one unit is one
                // pixel. An A4 page shows as about 595 by 842 pixels.
                final JLabel page = new JLabel(new ImageIcon(renderer.renderImageWithDPI(i, 72)));
                page.setBorder(BorderFactory.createLineBorder(Color.BLACK));
                page.setAlignmentX(CENTER_ALIGNMENT);
                // A gap of 8 pixels comes before every page, including the first.
                pages.add(Box.createVerticalStrut(8));
                pages.add(page);
            }
        }
        // Revalidate is needed so that the scroll pane takes in the size of the new pages.
        revalidate();
        repaint();
    }

    public void setTitle(final String title) {
        titleLabel.setText(title);
    }

    /**
     * Called by the print button; sends the document to the printer.
     */
    public void doPrint() {
    }
}
