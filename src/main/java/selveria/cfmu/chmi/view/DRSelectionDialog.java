package selveria.cfmu.chmi.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

/**
 * Dialog from over which you can select one or several DRs
 *
 */
public class DRSelectionDialog extends JDialog {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1344049163829233368L;

	/**
	 * Table with the DRs
	 */
	private JTable drTable;

	/**
	 * OK button
	 */
	private JButton okButton;

	/**
	 * Cancel button
	 */
	private JButton cancelButton;

	/**
	 * Constructor 
	 * @param owner the dialog's owner frame
	 * @param title the dailog's title
	 */
	public DRSelectionDialog(Frame owner, String title) {
		super(owner);
		setTitle(title);

		drTable = new JTable();
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(drTable);
		// With horizontal scrolling off, the table's columns are squeezed to the dialog's width
		// instead of scrolling.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		okButton = new JButton("OK");
		// The root pane's default button, set below, makes Enter trigger OK.
		okButton.setDefaultCapable(true);
		cancelButton = new JButton("Cancel");
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		add(scrollPane, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

		// No listeners are attached here. Callers must wire OK and Cancel through the getters, or
		// the buttons do nothing and the dialog stays open.
		getRootPane().setDefaultButton(okButton);

		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// hidden.
		setModal(true);
		setSize(820, 270);
		// This must come after setSize so the centring uses the final 820x270 size.
		setLocationRelativeTo(owner);
	}

	/**
	 * @return the okButton
	 */
	public JButton getOkButton() {
		return okButton;
	}

	/**
	 * @return the cancelButton
	 */
	public JButton getCancelButton() {
		return cancelButton;
	}

	/**
	 * @return the drTable
	 */
	public JTable getDrTable() {
		return drTable;
	}

}
