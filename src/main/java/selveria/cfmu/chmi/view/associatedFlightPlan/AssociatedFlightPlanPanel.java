/*
 * Lays out a table in a scroll pane filling the centre, with Cancel and Associate buttons centred
 * below, at a preferred size of 500 by 300. No model or action is set here; other code reaches the
 * three components through the getters and wires them.
 */
package selveria.cfmu.chmi.view.associatedFlightPlan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

public class AssociatedFlightPlanPanel extends JPanel
{
	private static final long serialVersionUID = 1399220513766040800L;
	private final JTable table = new JTable();
	private final JButton cancelButton = new JButton("Cancel");
	private final JButton associateButton = new JButton("Associate");

	public AssociatedFlightPlanPanel()
	{
		super(new BorderLayout());
		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5,5));
		buttonPanel.add(cancelButton);
		buttonPanel.add(associateButton);
		// There is never a horizontal scroll bar, so columns get only the width of the viewport.
		final JScrollPane scrollPane = new JScrollPane(table,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		add(scrollPane, BorderLayout.CENTER);
		add(buttonPanel,BorderLayout.SOUTH);
		setPreferredSize(new Dimension(500,300));
	}

	public JTable getTable()
	{
		return table;
	}

	public JButton getAssociateButton()
	{
		return associateButton;
	}

	public JButton getCancelButton()
	{
		return cancelButton;
	}
}
