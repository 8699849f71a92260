/*
 * Shows a modal dialog where the user edits per-column filter criteria for a sortable table, and
 * reflects the result in the icon of a toolbar action. The edits live in an
 * OperatorFilterTableModel built over the filtered model, and the Clear, Apply, Save and Cancel
 * buttons drive that model. Save and Apply are enabled only while the model reports that its
 * filters differ from the live ones. After Apply, Save, Cancel, and when the window opens or
 * closes, paintFilterActionButton swaps the action's small icon: it uses a recoloured copy of the
 * filter-applied image when any filter row has an operator other than NONE, and the plain filter
 * icon otherwise.
 */
package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class OperatorFilterDialog extends JDialog {

    private static final long serialVersionUID = -5575106429798125863L;
    /**
     * Icon put on the action when no filter row is active.
     */
    private final Icon filterIcon = ChmiIconManager
            .getIcon("/selveria/cfmu/chmi/view/icon/filter.gif");
    /**
     * Source image that is redrawn and recoloured each time the active-filter icon is rebuilt.
     */
    private final Image filterAppliedImage = ChmiIconManager
            .getIcon("/selveria/cfmu/chmi/view/icon/filterApplied.gif").getImage();
    /**
     * Read once at construction, so a preference change only shows up in dialogs created
     * afterwards.
     */
    private final Color preferenceColor = PreferenceService.getValue(CommonPreferences.ATFM_FILTER_BACKGROUND_COLOR);
    private final OperatorFilterTableModel model;
    private final JButton clearButton;
    private final JButton cancelButton;
    private final JButton applyButton;
    private final JButton saveButton;
    private final JCheckBox matchCaseCbox;
    private final JCheckBox showFilterCbox;
    private final Action filterAction;
    /**
     * Created lazily by the first paintFilterActionButton call and then reused, so every later
     * repaint draws into the same buffer.
     */
    private Graphics2D g = null;
    private BufferedImage bufferedImage = null;
    /**
     * Default screen configuration, used so the icon buffer is created in a format compatible with
     * the screen.
     */
    private final GraphicsEnvironment ge = GraphicsEnvironment
            .getLocalGraphicsEnvironment();
    private final GraphicsDevice gs = ge.getDefaultScreenDevice();
    private final GraphicsConfiguration gc = gs.getDefaultConfiguration();

    @SuppressWarnings("serial")
    public OperatorFilterDialog(final Action filterAction, final Frame parent,
            final ChmiSortableTableModel<?> filteredModel) {

        super(parent);
        this.filterAction = filterAction;

        this.getContentPane().setLayout(new BorderLayout());

        // The same table is passed to the model and captured by the button listeners, which use it
        // to end any cell edit in progress.
        final JTable table = new JTable();
        this.model = new OperatorFilterTableModel(filteredModel, table);
        // Any change in the edited rows re-evaluates isChanged, so Save and Apply turn off again
        // once the edits match the live filters.
        this.model.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(final TableModelEvent e) {
                OperatorFilterDialog.this.saveButton.setEnabled(OperatorFilterDialog.this.model
                        .isChanged());
                OperatorFilterDialog.this.applyButton.setEnabled(OperatorFilterDialog.this.model
                        .isChanged());
            }
        });
        this.model.setEditable(true);

        final JScrollPane scrollPane = new JScrollPane(table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createTitledBorder("Select filter criteria"));
        this.getContentPane().add(scrollPane, BorderLayout.CENTER);

        final JPanel controlPanel = new JPanel(new GridLayout(2, 1));

        final JPanel cBoxPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        this.matchCaseCbox = new JCheckBox("Match case");
        // Starts checked if at least one filter matches case, even when the others do not.
        this.matchCaseCbox.setSelected(this.model.isMatchCase());
        this.matchCaseCbox.setMnemonic('M');
        this.matchCaseCbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                OperatorFilterDialog.this.model.setMatchCase(OperatorFilterDialog.this.matchCaseCbox
                        .isSelected());
                OperatorFilterDialog.this.saveButton.setEnabled(OperatorFilterDialog.this.model
                        .isChanged());
                OperatorFilterDialog.this.applyButton.setEnabled(OperatorFilterDialog.this.model
                        .isChanged());
            }
        });
        cBoxPanel.add(this.matchCaseCbox);
        this.showFilterCbox = new JCheckBox("Show filter");
        this.showFilterCbox.setSelected(this.model.isShowFiltersOnly());
        this.showFilterCbox.setMnemonic('f');
        this.showFilterCbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // This only hides or shows NONE rows in this dialog's own table and does not alter
                // any filter.
                OperatorFilterDialog.this.model
                .setShowFiltersOnly(OperatorFilterDialog.this.showFilterCbox
                        .isSelected());
                OperatorFilterDialog.this.saveButton.setEnabled(OperatorFilterDialog.this.model
                        .isChanged());
                OperatorFilterDialog.this.applyButton.setEnabled(OperatorFilterDialog.this.model
                        .isChanged());
            }
        });
        cBoxPanel.add(this.showFilterCbox);

        controlPanel.add(cBoxPanel);

        this.clearButton = new JButton("Clear");
        this.clearButton.setMnemonic('l');
        this.clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Commits a half-typed cell value before acting; without this, an open editor
                // could write its value back after the clear, or the value would be left out of
                // Apply and Save.
                if (table.isEditing()) {
                    table.getCellEditor().stopCellEditing();
                }
                OperatorFilterDialog.this.model.clear();
                OperatorFilterDialog.this.saveButton.setEnabled(OperatorFilterDialog.this.model
                        .isChanged());
                OperatorFilterDialog.this.applyButton.setEnabled(OperatorFilterDialog.this.model
                        .isChanged());
            }
        });
        this.cancelButton = new JButton("Cancel");
        this.cancelButton.setMnemonic('C');
        this.cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                if (table.isEditing()) {
                    table.getCellEditor().stopCellEditing();
                }
                // Restores the filters saved when the dialog was built into both models. The icon
                // is repainted after dispose so it matches the restored rows.
                OperatorFilterDialog.this.model.cancel();
                OperatorFilterDialog.this.dispose();

                OperatorFilterDialog.this.paintFilterActionButton();
            }
        });
        this.applyButton = new JButton("Apply");
        this.applyButton.setMnemonic('A');
        this.applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                if (table.isEditing()) {
                    table.getCellEditor().stopCellEditing();
                }
                // Copies the edited rows into the live model and re-filters it, leaving the dialog
                // open.
                OperatorFilterDialog.this.model.apply();
                // Save stays enabled after Apply so the user can still close with Save, even
                // though nothing differs any more.
                OperatorFilterDialog.this.saveButton.setEnabled(true);
                OperatorFilterDialog.this.applyButton.setEnabled(OperatorFilterDialog.this.model
                        .isChanged());

                OperatorFilterDialog.this.paintFilterActionButton();
            }
        });
        // Both Apply and Save start disabled until an edit makes isChanged true.
        this.applyButton.setEnabled(false);
        this.saveButton = new JButton("Save");
        this.saveButton.setMnemonic('S');
        this.saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                if (table.isEditing()) {
                    table.getCellEditor().stopCellEditing();
                }
                // Save is Apply followed by closing the dialog.
                OperatorFilterDialog.this.model.apply();

                OperatorFilterDialog.this.dispose();

                OperatorFilterDialog.this.paintFilterActionButton();
            }
        });
        this.saveButton.setEnabled(false);

        final JPanel buttonPanel = new JPanel(new BorderLayout());

        final JPanel leftButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        leftButtons.add(this.clearButton);
        buttonPanel.add(leftButtons, BorderLayout.WEST);
        final JPanel rightButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rightButtons.add(this.applyButton);
        rightButtons.add(this.saveButton);
        rightButtons.add(this.cancelButton);
        buttonPanel.add(rightButtons, BorderLayout.EAST);

        controlPanel.add(buttonPanel);

        this.getContentPane().add(controlPanel, BorderLayout.SOUTH);

        // Being modal, showing the dialog blocks the caller until one of the buttons or the window
        // close disposes it.
        this.setModal(true);

        this.setTitle("Filter Table");
        this.setSize(400, 300);
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // #### Center dialog
        final Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        this.setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);

        // Closing through the window frame is routed through the Cancel button, so unsaved edits
        // are reverted and not silently kept.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(final WindowEvent e) {
                OperatorFilterDialog.this.cancelButton.doClick();
            }

            @Override
            public void windowClosed(final WindowEvent e) {
                // Also repaints on open and on close, so the icon reflects the current rows
                // whichever way the dialog is shown or dismissed.
                OperatorFilterDialog.this.paintFilterActionButton();
            }

            @Override
            public void windowOpened(final WindowEvent e) {
                OperatorFilterDialog.this.paintFilterActionButton();
            }
        });
    }

    /**
     * Rebuilds the action icon from the dialog model's rows. The buffer and its graphics are
     * created once, sized to the filter-applied image. On each call the image is redrawn, its
     * background is recoloured, and either that result or the plain icon is pushed into the
     * action, together with a Boolean under the "Action Selected" key.
     */
    public void paintFilterActionButton() {
        if (this.bufferedImage == null) {
            // OPAQUE buffer the same width and height as the source image.
            this.bufferedImage = this.gc.createCompatibleImage(
                    this.filterAppliedImage.getWidth(null), this.filterAppliedImage.getHeight(null),
                    Transparency.OPAQUE);
            if (this.g == null) {
                this.g = this.bufferedImage.createGraphics();
            }
        }

        // The order matters: the source is drawn first so that the recolouring reads the freshly
        // drawn top-left pixel as the background colour.
        this.copyOriginalImageIntoBufferedImage();
        this.changeBackgroundColorOfBufferedImage();
        // A new icon object is built on every call.
        final Icon toBeApplied = (Icon) this.getFinalIconToApply();
        // With a null action the image work still runs, but nothing is published.
        if (this.filterAction != null) {
            // Counts rows in this dialog's model, not in the live model. After Cancel those rows
            // have been reset to the backup, so the two agree.
            if (this.model.filtersAppliedCount() > 0) {
                this.filterAction.putValue(Action.SMALL_ICON, toBeApplied);
                this.filterAction.putValue("Action Selected", Boolean.TRUE);
            } else {
                this.filterAction.putValue(Action.SMALL_ICON, this.filterIcon);
                this.filterAction.putValue("Action Selected", Boolean.FALSE);
            }
        }
    }

    /**
     * Wraps the buffered image's pixel source in a new ImageIcon.
     */
    private Object getFinalIconToApply() {
        return new ImageIcon(Toolkit.getDefaultToolkit().createImage(
                this.bufferedImage.getSource()));
    }

    private void copyOriginalImageIntoBufferedImage() {
        // Draws the source image at the origin, with the dialog as the image observer.
        this.g.drawImage(this.filterAppliedImage, 0, 0, this);
    }

    /**
     * Treats the colour of pixel (0,0) as the background and replaces every pixel with exactly
     * that ARGB value by the preference colour, including matching pixels inside the glyph. For
     * example, with a white corner, every pure white pixel becomes the preference colour.
     */
    private void changeBackgroundColorOfBufferedImage() {
        final int originalColor = this.bufferedImage.getRGB(0, 0);
        final int w = this.bufferedImage.getWidth(null);
        final int h = this.bufferedImage.getHeight(null);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (this.bufferedImage.getRGB(x, y) == originalColor) {
                    this.bufferedImage.setRGB(x, y, this.preferenceColor.getRGB());
                }
            }
        }
    }
}
