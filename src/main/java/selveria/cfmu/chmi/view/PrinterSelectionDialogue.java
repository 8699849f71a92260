package selveria.cfmu.chmi.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * <code>PrinterSelectionDialogue</code> shows a dialogue to handle the print
 * mode selection.
 * 
 */
public class PrinterSelectionDialogue extends JDialog {

	private static final long serialVersionUID = -4088028549208137965L;

	private PrintMode mode;

	private JRadioButton printerBtn;

	private JRadioButton fileBtn;

	/**
	 * Construct the dialogue.
	 * 
	 * @param parent
	 *            the parent frame.
	 * @param toPrinterLabel
	 *            the label for 'print to printer device' mode label.
	 * @param toFileLabel
	 *            the label for 'print to file' mode label.
	 */
	public PrinterSelectionDialogue(JFrame parent, String toPrinterLabel,
			String toFileLabel) {
		super(parent);
		getContentPane().setLayout(new BorderLayout());

		// Stays NOTHING unless OK is pressed, so closing the window from its frame reads as
		// cancel.
		mode = PrintMode.NOTHING;

		printerBtn = new JRadioButton(toPrinterLabel);
		printerBtn.setSelected(true);
		fileBtn = new JRadioButton(toFileLabel);

		ButtonGroup group = new ButtonGroup();
		group.add(printerBtn);
		group.add(fileBtn);

		JPanel selectionPanel = new JPanel(new GridLayout(2, 1));
		selectionPanel.setBorder(new TitledBorder(null, "Print Mode"));
		selectionPanel.add(printerBtn);
		selectionPanel.add(fileBtn);
		// Fixes the width at 250 while keeping the height from the radio buttons' own layout.
		selectionPanel.setPreferredSize(new Dimension(250,
				(int) selectionPanel.getPreferredSize().getHeight()));
		JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		centerPanel.add(selectionPanel);

		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		JButton okBtn = new JButton("OK");
		okBtn.addActionListener(new ActionListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * java.awt.event.ActionListener#actionPerformed(java.awt.event
			 * .ActionEvent )
			 */
			public void actionPerformed(ActionEvent e) {
				// The printer button starts selected and both buttons share a group, so OK always
				// yields PRINTER or FILE, never NOTHING.
				mode = printerBtn.isSelected() ? PrintMode.PRINTER
						: PrintMode.FILE;
				dispose();
			}

		});
		JButton cancelBtn = new JButton("Cancel");
		cancelBtn.addActionListener(new ActionListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * java.awt.event.ActionListener#actionPerformed(java.awt.event
			 * .ActionEvent )
			 */
			public void actionPerformed(ActionEvent e) {
				mode = PrintMode.NOTHING;
				dispose();
			}

		});
		btnPanel.add(okBtn);
		btnPanel.add(cancelBtn);

		getContentPane().add(new JLabel("Please select your print mode."),
				BorderLayout.NORTH);
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
		// Enter triggers OK, so pressing it straight away picks printer mode.
		getRootPane().setDefaultButton(okBtn);
		setSize(350, 150);
		// Being modal, getMode can be read right after setVisible(true) returns.
		setModal(true);
	}

	/**
	 * Get the mode selected by the user or <code>PrintMode.NOTHING</code> if
	 * print has been canceled.
	 * 
	 * @return the mode selected by the user or <code>PrintMode.NOTHING</code>
	 *         if print has been canceled.
	 */
	public PrintMode getMode() {
		return mode;
	}
}
