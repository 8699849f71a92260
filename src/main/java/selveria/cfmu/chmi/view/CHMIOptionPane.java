package selveria.cfmu.chmi.view;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Option and message dialogs in the CHMI style: a primary message in bold, followed by an optional
 * secondary message that explains it. Both are modal, like their {@link JOptionPane} counterparts.
 */
public final class CHMIOptionPane {

    private CHMIOptionPane() {
    }

    /**
     * Shows a message with an OK button.
     *
     * @param parent the window the dialog is centred on, may be null
     * @param primaryMessage the bold message
     * @param secondaryMessage the explanation below it; may hold several lines separated by "\n"
     * @param title the dialog title
     * @param messageType a JOptionPane message type, e.g. {@link JOptionPane#ERROR_MESSAGE}
     */
    public static void showMessageDialog(final Window parent, final String primaryMessage,
            final String secondaryMessage, final String title, final int messageType) {
        // Blocks until the user closes the dialog.
        JOptionPane.showMessageDialog(parent, createMessage(primaryMessage, secondaryMessage), title, messageType);
    }

    /**
     * Shows a message, which may be a String or a component, with the given options.
     *
     * @return the index of the option chosen, or -1 ({@link JOptionPane#CLOSED_OPTION}) when the
     *         dialog is closed without a choice
     */
    public static int showOptionDialog(final Component parent, final Object message, final String title,
            final int optionType, final int messageType, final Icon icon, final Object[] options,
            final Object initialValue) {
        // Hands everything to JOptionPane unchanged. The message gets no bold styling here, unlike
        // the String overload below.
        return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, icon, options, initialValue);
    }

    /**
     * Shows a bold primary message and an optional secondary one with the given options.
     *
     * @param secondaryMessage the explanation, or null for none
     * @return the index of the option chosen, or -1 ({@link JOptionPane#CLOSED_OPTION}) when the
     *         dialog is closed without a choice
     */
    public static int showOptionDialog(final Component parent, final String primaryMessage,
            final String secondaryMessage, final String title, final int optionType, final int messageType,
            final Icon icon, final Object[] options, final Object initialValue) {
        // Blocks until the user chooses or closes the dialog. The message passed on is the array
        // that createMessage builds.
        return JOptionPane.showOptionDialog(parent, createMessage(primaryMessage, secondaryMessage), title,
                optionType, messageType, icon, options, initialValue);
    }

    /**
     * The primary message becomes a bold label; JOptionPane splits the secondary text at its line
     * breaks.
     */
    private static Object[] createMessage(final String primaryMessage, final String secondaryMessage) {
        final JLabel primary = new JLabel(primaryMessage);
        // deriveFont keeps the look-and-feel's font family and size and changes only the style to
        // bold.
        primary.setFont(primary.getFont().deriveFont(Font.BOLD));
        // A null or empty secondary message gives just the bold label, with no spacer line.
        if (secondaryMessage == null || secondaryMessage.length() == 0) {
            return new Object[] {primary};
        }
        // The " " entry puts a blank line between the bold label and the explanation.
        return new Object[] {primary, " ", secondaryMessage};
    }
}
