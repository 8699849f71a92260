package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.model.flight.DefaultAircraftTypeFormat;
import selveria.cfmu.cua.domain.flight.shared.DefaultAircraftTypeChoice;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Asks which default aircraft type (performance category) a profile is to be computed with when
 * the flight's aircraft type is unknown.
 */
public final class DefaultAircraftTypeDialogue {

    /** The categories offered, in the order shown. */
    private static final DefaultAircraftTypeChoice[] CHOICES = {
            DefaultAircraftTypeChoice.SEEE, DefaultAircraftTypeChoice.MEEE,
            DefaultAircraftTypeChoice.TPPP, DefaultAircraftTypeChoice.TJJJD};

    /**
     * The class is used only through its static method.
     */
    private DefaultAircraftTypeDialogue() {
    }

    /**
     * Shows the modal question over the given component.
     *
     * @param parent the component the dialog is shown over
     * @return the type chosen with OK, or null when the question is cancelled or closed
     */
    public static DefaultAircraftTypeChoice getDefaultAircraftType(final JComponent parent) {
        // The combo box starts on the first entry of CHOICES, so pressing OK at once returns SEEE.
        final JComboBox<DefaultAircraftTypeChoice> combo = new JComboBox<DefaultAircraftTypeChoice>(CHOICES);
        combo.setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 2316735716128390751L;

            @Override
            public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
                    final boolean isSelected, final boolean cellHasFocus) {
                // A null value (for example, no selection) is shown as an empty cell, so the
                // format is never given null.
                return super.getListCellRendererComponent(list,
                        value != null ? DefaultAircraftTypeFormat.DefaultAircraftTypeFormat.format(value) : "",
                        index, isSelected, cellHasFocus);
            }
        });

        final JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(new JLabel("The aircraft type is unknown. Default aircraft type to be used in profile calculation:"),
                BorderLayout.NORTH);
        panel.add(combo, BorderLayout.CENTER);

        // The option texts are given explicitly. The answer is taken as the index of the button
        // pressed.
        final int choice = CHMIOptionPane.showOptionDialog(parent, panel, "Default Aircraft Type",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[] {"OK", "Cancel"}, "OK");
        // OK is the first option, so its index is OK_OPTION.
        if (choice == JOptionPane.OK_OPTION) {
            return (DefaultAircraftTypeChoice) combo.getSelectedItem();
        }
        // Cancel, and any other answer such as closing the window, ends here.
        return null;
    }
}
