package selveria.cfmu.chmi.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A dialog laid out in three parts: a white banner at the top with a primary text in bold, a
 * secondary text below it and an icon on the right; the main panel in the centre; and the button
 * bar at the bottom.
 */
public class StandardDialog extends JDialog {

    private static final long serialVersionUID = 6120458532917301342L;

    private final JLabel primaryLabel = new JLabel();
    private final JLabel secondaryLabel = new JLabel();
    private final JLabel iconLabel = new JLabel();
    private final JPanel centrePanel = new JPanel(new BorderLayout());
    private final JPanel buttonBarPanel = new JPanel(new BorderLayout());

    /**
     * @param owner the frame from which the dialog is shown, may be null
     */
    public StandardDialog(final Frame owner) {
        super(owner);

        // The 10 pixel horizontal gap keeps the texts apart from the icon on the right.
        final JPanel banner = new JPanel(new BorderLayout(10, 0));
        banner.setBackground(Color.white);
        // 8 pixels above and below and 10 on the left and right, around the texts and the icon.
        banner.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        primaryLabel.setFont(primaryLabel.getFont().deriveFont(Font.BOLD));
        // Indents the secondary text by 10 pixels and leaves 4 pixels between it and the primary
        // text.
        secondaryLabel.setBorder(BorderFactory.createEmptyBorder(4, 10, 0, 0));
        final JPanel texts = new JPanel(new BorderLayout());
        // Not opaque, so the white of the banner shows behind the texts instead of the panel's own
        // background.
        texts.setOpaque(false);
        texts.add(primaryLabel, BorderLayout.NORTH);
        texts.add(secondaryLabel, BorderLayout.CENTER);
        banner.add(texts, BorderLayout.CENTER);
        banner.add(iconLabel, BorderLayout.EAST);

        final JPanel header = new JPanel(new BorderLayout());
        header.add(banner, BorderLayout.CENTER);
        header.add(new JSeparator(), BorderLayout.SOUTH);

        final JPanel footer = new JPanel(new BorderLayout());
        footer.add(new JSeparator(), BorderLayout.NORTH);
        footer.add(buttonBarPanel, BorderLayout.CENTER);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(header, BorderLayout.NORTH);
        getContentPane().add(centrePanel, BorderLayout.CENTER);
        getContentPane().add(footer, BorderLayout.SOUTH);
    }

    /** @param text the bold text of the banner */
    public void setPrimaryText(final String text) {
        primaryLabel.setText(text);
    }

    /** @param text the explanatory text under the primary text */
    public void setSecondaryText(final String text) {
        secondaryLabel.setText(text);
    }

    /** @param icon the icon on the right of the banner */
    public void setIcon(final ImageIcon icon) {
        iconLabel.setIcon(icon);
    }

    /** @param mainPanel the panel shown between the banner and the button bar; replaces the previous one */
    public void setMainPanel(final JPanel mainPanel) {
        // Only one main panel is shown at a time; revalidate lays the centre out again when the
        // dialog is already showing.
        centrePanel.removeAll();
        centrePanel.add(mainPanel, BorderLayout.CENTER);
        centrePanel.revalidate();
    }

    /** @param buttonBar the panel of buttons at the bottom; replaces the previous one */
    public void setButtonBar(final JPanel buttonBar) {
        // The previous bar is dropped before the new one is added, as with the main panel.
        buttonBarPanel.removeAll();
        buttonBarPanel.add(buttonBar, BorderLayout.CENTER);
        buttonBarPanel.revalidate();
    }
}
