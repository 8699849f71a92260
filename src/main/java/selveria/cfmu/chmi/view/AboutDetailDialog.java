/*
 * Shows a modal details dialog with the build number and a Jars tab that lists jar descriptions
 * and shows the manifest of the selected one. It also adds one read-only text tab for each
 * component registered in HelpAboutHelper. The OK button, Enter, Escape and the window close
 * control all dispose the dialog.
 */
package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.util.HelpAboutHelper;
import selveria.cfmu.chmi.util.JarDescription;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AboutDetailDialog extends JDialog {
	private static final long serialVersionUID = 7924680319752386840L;
	private final JarDescriptionTableModel model;
    private final JTextArea manifestArea;
    private JButton okButton;

    /**
     * The desktop frame owns the dialog, which is centred on the invoking dialog. Because it is
     * modal, setVisible returns only after the dialog is disposed.
     */
    public static void showDialog(JDialog invoker, String buildNumber, List<JarDescription> jars) {
		AboutDetailDialog dlg = new AboutDetailDialog(DesktopManager.getInstance().getDesktopFrame(), buildNumber, jars);	
		dlg.setSize(600, 500);
		dlg.setModal(true);
		dlg.setLocationRelativeTo(invoker);
		dlg.setVisible(true);
	}

    private AboutDetailDialog(Frame parent, String buildNumber, List<JarDescription> jars)  {
		super(parent);

		// Set Layout
		getContentPane().setLayout(new BorderLayout());

		JLabel buildLabel = new JLabel("Build " + buildNumber);

        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        labelPanel.add(buildLabel);
        getContentPane().add(labelPanel, BorderLayout.NORTH);

		// Create Dialog tabs
		JTabbedPane tabPane = new JTabbedPane();

        manifestArea = new JTextArea();
        manifestArea.setEditable(false);
        manifestArea.setLineWrap(true);
        manifestArea.setWrapStyleWord(false);

        JTable table = new JTable();
        // The model field is assigned before the selection listener is created because the
        // listener reads it.
        model = new JarDescriptionTableModel(table);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Shows a manifest only when exactly one jar is selected and otherwise clears the
                // area, then scrolls the area back to its top-left corner.
                List<JarDescription> selection = model.getSelection();
                manifestArea.setText(selection.size() == 1 ? selection.get(0).manifest : "");
                manifestArea.scrollRectToVisible(new Rectangle(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE));
            }
        });
        model.setContent(jars);

        // The table sits above and the manifest below; a resize weight of 0.5 shares extra height
        // equally between them.
        JSplitPane jarTab = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        jarTab.setOneTouchExpandable(true);
        jarTab.setDividerSize(10);
        jarTab.setResizeWeight(0.5);
        jarTab.setTopComponent(new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
        jarTab.setBottomComponent(new JScrollPane(manifestArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));

        tabPane.addTab("Jars", jarTab);

		// Components
		String[] components = HelpAboutHelper.getInstance().getComponents();

        // Component tabs follow the Jars tab in the registry's key order.
        if (components != null) {
            for (String component1 : components) {
                String[] info = HelpAboutHelper.getInstance().getComponentInformation(component1);
                tabPane.addTab(component1, createInfoTabPanel(info));
            }
        }

		// Add tabs to main dialogue
		getContentPane().add(tabPane, BorderLayout.CENTER);

        // Opens on the Jars tab, which is always at index 0.
        tabPane.setSelectedIndex(0);

		// Build button panel
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		// The OK button, the default-button Enter key and the Escape binding all share this
		// action, so each closes the dialog the same way.
		Action okAction = new AbstractAction("OK") {			
            private static final long serialVersionUID = -1734498009529627105L;

            public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};

		okButton = new JButton(okAction);

		okButton.setDefaultCapable(true);
		// A fixed preferred size of 70 by 23 pixels keeps the button from sizing to its label.
		okButton.setPreferredSize(new Dimension(70, 23));

		btnPanel.add(okButton);

		// Add button panel to main dialogue
		getContentPane().add(btnPanel, BorderLayout.SOUTH);

		// Default button and escape key close the dialog
		getRootPane().setDefaultButton(okButton);

		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// Bound on the root pane for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape works whichever
		// child has focus.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", okAction);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(true);
		setTitle("About CHMI - Details");
	}

	/**
	 * Joins the lines with newlines and adds no trailing newline. A null array, as for a component
	 * removed after the names were listed, gives an empty area. Unlike the manifest area, the text
	 * wraps at word boundaries.
	 */
	private static JPanel createInfoTabPanel(String[] info) {		
		JTextArea textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		
		StringBuffer buf = new StringBuffer();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				buf.append(info[i]);
				if (i < info.length - 1) {
					buf.append("\n");
				}
			}
		}	
		textArea.setText(buf.toString());

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);

		return panel;
	}	
}
