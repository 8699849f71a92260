package selveria.cfmu.chmi.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * A panel to choose a font by family, style and size, with a preview. {@link #showDialog(JDialog)}
 * shows it in a modal dialog and answers like a JFileChooser: {@link JFileChooser#APPROVE_OPTION}
 * for OK, {@link JFileChooser#CANCEL_OPTION} otherwise.
 */
public class FontChooser extends JPanel {

    private static final long serialVersionUID = -1813306290591327451L;

    private static final String[] STYLE_NAMES = {"Plain", "Bold", "Italic", "Bold Italic"};
    /** Font style constants in the order of STYLE_NAMES. */
    private static final int[] STYLES = {Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC};

    private final JList<String> familyList;
    private final JList<String> styleList = new JList<String>(STYLE_NAMES);
    /**
     * The size starts at 12. The spinner arrows step by 1 within 1 to 200.
     */
    private final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(12, 1, 200, 1));
    private final JLabel preview = new JLabel("AaBbYyZz 0123", SwingConstants.CENTER);

    /** Set by the dialog buttons; APPROVE_OPTION only after OK. */
    private int answer = JFileChooser.CANCEL_OPTION;

    public FontChooser() {
        super(new BorderLayout(5, 5));
        // Families are listed once, at construction. A font installed later shows only in a new
        // chooser.
        familyList = new JList<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // All three controls rebuild the preview from the same getSelectedFont, so the preview
        // always shows the font that would be returned.
        familyList.addListSelectionListener(e -> updatePreview());
        styleList.addListSelectionListener(e -> updatePreview());
        sizeSpinner.addChangeListener(e -> updatePreview());

        final JPanel lists = new JPanel(new GridLayout(1, 2, 5, 5));
        lists.add(new JScrollPane(familyList));
        lists.add(new JScrollPane(styleList));

        final JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        sizePanel.add(new JLabel("Size:"));
        sizePanel.add(sizeSpinner);

        preview.setBorder(BorderFactory.createTitledBorder("Preview"));
        preview.setPreferredSize(new Dimension(300, 70));

        final JPanel south = new JPanel(new BorderLayout());
        south.add(sizePanel, BorderLayout.NORTH);
        south.add(preview, BorderLayout.CENTER);

        add(lists, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // The chooser starts on the panel's own font. The listeners are already in place, so the
        // preview follows.
        setSelectedFont(getFont());
    }

    /**
     * Selects the family, style and size of the given font. A family that is not installed leaves
     * the family list without selection, and the font of the panel is then used for it.
     */
    public void setSelectedFont(final Font font) {
        if (font == null) {
            return;
        }
        familyList.setSelectedValue(font.getFamily(), true);
        for (int i = 0; i < STYLES.length; i++) {
            // STYLES covers all four combinations of BOLD and ITALIC, so every font style selects
            // exactly one entry.
            if (STYLES[i] == font.getStyle()) {
                styleList.setSelectedIndex(i);
            }
        }
        sizeSpinner.setValue(Integer.valueOf(font.getSize()));
        updatePreview();
    }

    /**
     * @return the font made of the selected family, style and size
     */
    public Font getSelectedFont() {
        final String family = familyList.getSelectedValue() != null ? familyList.getSelectedValue() : getFont().getFamily();
        // When no style is selected, the font is plain.
        final int style = styleList.getSelectedIndex() >= 0 ? STYLES[styleList.getSelectedIndex()] : Font.PLAIN;
        return new Font(family, style, ((Number) sizeSpinner.getValue()).intValue());
    }

    /**
     * Shows this chooser in a modal dialog over the given parent and waits for OK or Cancel.
     *
     * @param parent the dialog that opens the chooser, may be null
     * @return {@link JFileChooser#APPROVE_OPTION} when OK was pressed, otherwise
     *         {@link JFileChooser#CANCEL_OPTION}
     */
    public int showDialog(final JDialog parent) {
        final JDialog dialog = new JDialog(parent, "Font chooser", true);
        // The answer is reset so that a chooser shown again after an earlier OK starts as
        // cancelled. Closing the window from its title bar also leaves CANCEL_OPTION.
        answer = JFileChooser.CANCEL_OPTION;

        final JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // The answer is set before dispose, so it is already in place when the modal
            // setVisible returns.
            answer = JFileChooser.APPROVE_OPTION;
            dialog.dispose();
        });
        final JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses OK.
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        // The dialog is modal: it has been closed when setVisible returns.
        dialog.getContentPane().remove(this);
        return answer;
    }

    private void updatePreview() {
        preview.setFont(getSelectedFont());
    }
}
