/*
 * Builds and shows a modal About window: a white panel with a logo image, bold version and build
 * labels and a read-only wrapping text area, above a bottom strip that holds a separator and the
 * Details and OK buttons. showDialog creates the dialog on the desktop frame. The constructor
 * first builds every component and layout in initComponents, then fills them from AboutUtils in
 * initContent. The build number and jar descriptions fetched there are kept in fields so the
 * Details button can hand them to AboutDetailDialog. OK, Escape and Enter all close the dialog
 * through the same action.
 */
package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.util.AboutUtils;
import selveria.cfmu.chmi.util.JarDescription;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * AboutDialog shows the CHMI version, the build number and the about text,
 * with access to the details of the loaded jars.
 *
 */
public class AboutDialog extends JDialog
{
    private static final long serialVersionUID = 7438991293608320150L;

    /**
     * Filled once by initContent and passed unchanged to the details dialog; stays empty if
     * AboutUtils returns no entries.
     */
    private final List<JarDescription> jarDescriptions = new ArrayList<>();
    /**
     * Empty until initContent replaces it with AboutUtils.getBuildNumber(), so showDetails passes
     * the same value the build label shows.
     */
    private String buildNumber = "";

    private JTextArea aboutTextArea;
    private JLabel buildNumberLabel;
    private JLabel chmiLogoLabel;
    private JButton jarDetailsButton;
    private JButton okButton;
    private JLabel versionLabel;

    /**
     * Show the dialog
     */
    public static void showDialog()
    {
        // The desktop frame becomes the dialog's owner, and a new instance is built on every call,
        // so nothing from an earlier opening is reused.
        AboutDialog dlg = new AboutDialog(DesktopManager.getInstance().getDesktopFrame());
        // Disposing on close releases the dialog's window resources instead of only hiding it.
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setResizable(false);
        dlg.setLocationRelativeTo(null);
        // Being modal, the setVisible(true) call below blocks the caller until the dialog is
        // disposed by OK, Escape or the window close button.
        dlg.setModal(true);
        // This fixed size replaces the one pack() computed in the constructor, and
        // setResizable(false) keeps it.
        dlg.setSize(550, 420);
        dlg.setVisible(true);
    }

    /**
     * Creates new form AboutDialog
     */
    private AboutDialog(Frame parent)
    {
        super(parent);
        // Components must exist before initContent runs, because it writes into aboutTextArea,
        // versionLabel and buildNumberLabel; swapping these two calls would throw a
        // NullPointerException.
        initComponents();
        initContent();
    }

    private void initComponents()
    {
        // One action serves both the OK button and the Escape key binding set up at the end of
        // this method, so both close the dialog the same way.
        Action okAction = new AbstractAction("OK") {
            private static final long serialVersionUID = -2768642607638805710L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // dispose() hides the dialog, which also ends the blocking setVisible call in
                // showDialog.
                dispose();
            }
        };
        Action detailAction = new AbstractAction("Details") {
            private static final long serialVersionUID = -5679163047297491116L;

            @Override
            public void actionPerformed(ActionEvent e) {
                showDetails();
            }
        };
        JLabel iconLabel = new JLabel();
        JScrollPane aboutTextAreaScrollPane = new JScrollPane();
        aboutTextArea = new JTextArea();
        JPanel buttonPanel = new JPanel();
        jarDetailsButton = new JButton(detailAction);
        okButton = new JButton(okAction);
        // The logo label is also used as a container below: its own GroupLayout places the
        // separator along its top edge.
        Icon icon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/CHMI_LOGO.PNG");
        chmiLogoLabel = new JLabel(icon);

        JSeparator separator = new JSeparator();
        JLabel chmiLabel = new JLabel();
        versionLabel = new JLabel();
        JLabel buildLabel = new JLabel();
        buildNumberLabel = new JLabel();

        // This second image fills the top of the main panel's left column.
        iconLabel.setIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/logo_100x100.jpg")); // NOI18N
        iconLabel.setVerticalAlignment(SwingConstants.TOP);

        aboutTextAreaScrollPane.setBorder(null);
        aboutTextAreaScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        aboutTextAreaScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        aboutTextArea.setEditable(false);
        // Borrowing a fresh JTextField's font gives the text area the look-and-feel's text-field
        // font instead of the text-area default.
        aboutTextArea.setFont(new JTextField().getFont());
        // Wrapping together with the never-shown horizontal scroll bar makes long lines break at
        // the panel width, leaving only vertical scrolling.
        aboutTextArea.setLineWrap(true);
        aboutTextArea.setBorder(null);
        // Not opaque, like the scroll pane around it, so the white main panel shows through
        // behind the text.
        aboutTextArea.setOpaque(false);
        aboutTextAreaScrollPane.setViewportView(aboutTextArea);
        aboutTextAreaScrollPane.setOpaque(false);
        // The viewport paints its own background, so it also has to be non-opaque for the white
        // panel to show.
        aboutTextAreaScrollPane.getViewport().setOpaque(false);
        aboutTextAreaScrollPane.setPreferredSize(aboutTextArea.getPreferredSize());

        // The mnemonic lets the keyboard trigger Details with J and the look-and-feel's mnemonic
        // modifier.
        jarDetailsButton.setMnemonic('J');

        jarDetailsButton.setText("Details");

        okButton.setText("OK");

        // Inside chmiLogoLabel the separator is stretched across the full width, 10 pixels high at
        // the top, with a container gap of at least 45 below it.
        GroupLayout logoLabelLayout = new GroupLayout(chmiLogoLabel);
        chmiLogoLabel.setLayout(logoLabelLayout);
        logoLabelLayout.setHorizontalGroup(
            logoLabelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(separator, GroupLayout.DEFAULT_SIZE, 469, Short.MAX_VALUE)
        );
        logoLabelLayout.setVerticalGroup(
            logoLabelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(logoLabelLayout.createSequentialGroup()
                .add(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(45, Short.MAX_VALUE))
        );

        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        // Horizontally, Details sits at the left and OK at the right, pushed apart by a gap with a
        // preferred width of 319 that can grow; the logo strip spans the whole width above them.
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(buttonPanelLayout.createSequentialGroup()
                .addContainerGap()

                .add(jarDetailsButton)
                .addPreferredGap(LayoutStyle.RELATED, 319, Short.MAX_VALUE)
                .add(okButton)
                .addContainerGap())
            .add(GroupLayout.TRAILING, chmiLogoLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Linking sizes gives both buttons the width of the wider one.
        buttonPanelLayout.linkSize(new Component[] {jarDetailsButton, okButton}, GroupLayout.HORIZONTAL);

        // Vertically the logo strip comes first, then a stretchable gap with a preferred size of
        // 36, then both buttons on a shared baseline with OK held at 23 pixels.
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.LEADING)
              .add(GroupLayout.TRAILING, buttonPanelLayout.createSequentialGroup()
                .add(chmiLogoLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 36, Short.MAX_VALUE)
                .add(buttonPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jarDetailsButton)
                    .add(okButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The same link makes both buttons equally tall.
        buttonPanelLayout.linkSize(new Component[] {jarDetailsButton, okButton}, GroupLayout.VERTICAL);

        // Style 1 is Font.BOLD; if this family is not installed, Java substitutes a default font.
        chmiLabel.setFont(new Font("MS Sans Serif", 1, 12)); // NOI18N
        chmiLabel.setText("CHMI: ");
        versionLabel.setFont(new Font("MS Sans Serif", 1, 12)); // NOI18N
        // The placeholder texts "version" and "buildNumber" are overwritten with real values in
        // initContent.
        versionLabel.setText("version");
        buildLabel.setFont(new Font("MS Sans Serif", 1, 12)); // NOI18N
        buildLabel.setText("Build:");
        buildNumberLabel.setFont(new Font("MS Sans Serif", 1, 12)); // NOI18N
        buildNumberLabel.setText("buildNumber");

        JPanel mainPanel = new JPanel();
        // Only mainPanel gets an explicit white background; buttonPanel keeps the default panel
        // colour.
        mainPanel.setBackground(new Color(255, 255, 255));

        GroupLayout layout = new GroupLayout(mainPanel);
        mainPanel.setLayout(layout);
        // Horizontally: a 121-pixel icon column, then to its right the CHMI and Build captions
        // beside the version and build-number labels, and under them the text area indented by 6
        // pixels; the button panel spans the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(iconLabel, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(buildLabel)
                            .add(chmiLabel))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(versionLabel, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                            .add(buildNumberLabel, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(aboutTextAreaScrollPane, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)))
                .addContainerGap())
            .add(GroupLayout.TRAILING, buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically the captions and the text area stack beside the icon, and the text area takes
        // spare height beyond its preferred 170; the button panel keeps its preferred height at
        // the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(chmiLabel)
                            .add(versionLabel))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(buildLabel)
                            .add(buildNumberLabel))
                        .add(12, 12, 12)
                        .add(aboutTextAreaScrollPane, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED))
                    .add(iconLabel, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        getContentPane().add(mainPanel);

        // With OK as the default button, Enter closes the dialog unless the focused component
        // consumes Enter itself.
        getRootPane().setDefaultButton(okButton);
        
        // Escape closes the dialog like the OK button
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
        // wherever the focus is inside the dialog.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", okAction);

        setTitle("About CHMI");
        // pack() sizes the dialog from the layouts; showDialog later replaces that size.
        pack();
    }

    private void initContent()
    {
        // Everything shown comes from AboutUtils when the dialog is built, so each opening fetches
        // it again.
        jarDescriptions.addAll(AboutUtils.getJarDescription());
        aboutTextArea.setText(AboutUtils.getAboutText());
        // Moving the caret to 0 scrolls the text back to its start, so a long text opens at the
        // top rather than where the caret ended after setText.
        aboutTextArea.setCaretPosition(0);
        buildNumber = AboutUtils.getBuildNumber();
        versionLabel.setText(AboutUtils.getChmiVersion());
        buildNumberLabel.setText(buildNumber);
    }

    private void showDetails()
    {
        // This dialog is passed as the parent, and the cached build number and jar list go along
        // unchanged.
        AboutDetailDialog.showDialog(this, buildNumber, jarDescriptions);
    }

}
