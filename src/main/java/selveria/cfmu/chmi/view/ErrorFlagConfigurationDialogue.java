package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.domain.flight.ifps.FlightConstants;
import selveria.cfmu.cua.domain.flight.ifps.MessageErrorFlag;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A dialgoue that allows the selection and/or deselection of
 * MessageErrorFlag instances. 
 */
public class ErrorFlagConfigurationDialogue extends JDialog
{
	private static final long serialVersionUID = -1106995355695856944L;
	/**
	 * Starts empty and receives each preselected flag as its box is built, then follows the
	 * boxes the user toggles, so untouched preselected flags stay in the returned list.
	 */
	private final List<MessageErrorFlag> flags = new ArrayList<MessageErrorFlag>();
	private boolean apply = false;

	/**
	 * The constructor builds the dialogue and displays the
	 * list of all possible flags, making the currently 
	 * selected errors selected in the user interface. 
	 * 
	 * @param parent
	 * @param currentFlags
	 * @param allFlags
	 */
	private ErrorFlagConfigurationDialogue(Frame parent,List<MessageErrorFlag> currentFlags,List<MessageErrorFlag> allFlags)
	{
		// The parent frame becomes the owner, so the modal dialogue stays above it.
		super(parent); 
		buildDialog(currentFlags,allFlags);
	}
	
	/**
	 * Constructs the ui.
	 * 
	 * @param currentFlags
	 * @param allFlags
	 */
	private void buildDialog(List<MessageErrorFlag> currentFlags,List<MessageErrorFlag> allFlags)
	{
		getContentPane().setLayout(new BorderLayout());
		// Modal mode is what makes setVisible block in showConfigurationDialog until Apply or
		// Cancel disposes the window.
		setModal(true);
		setTitle("Message Error Flags");
		JPanel mainPanel = new JPanel(); 
		mainPanel.setLayout(new BorderLayout());
				
		JPanel selectionPanel = new JPanel(); 
		// One grid row per flag. For example, 12 flags give a 12 by 1 grid. An empty allFlags
		// gives zero rows, which GridLayout accepts because its column count is 1.
		selectionPanel.setLayout(new GridLayout(allFlags.size(),1));	
		
		for(MessageErrorFlag flag : allFlags)
		{
			addFlagToPanel(selectionPanel, flag, currentFlags.contains(flag));
		}
						
		JScrollPane scrollingArea = new JScrollPane();
		scrollingArea.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);		 
		scrollingArea.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollingArea.setViewportView(selectionPanel);
				
		JPanel buttonPanel = new JPanel();
		JButton applyButton = new JButton("Apply");
		applyButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
				// The flag has to be set before dispose, because showConfigurationDialog reads
				// apply as soon as the modal loop ends.
				ErrorFlagConfigurationDialogue.this.apply = true; 
				ErrorFlagConfigurationDialogue.this.dispose();
			}});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{		
				ErrorFlagConfigurationDialogue.this.apply = false;
				ErrorFlagConfigurationDialogue.this.dispose();				
			}});
		
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		buttonPanel.add(applyButton);
		buttonPanel.add(cancelButton);
		
		mainPanel.add(scrollingArea,BorderLayout.CENTER);
		mainPanel.add(buttonPanel,BorderLayout.SOUTH);
		
		getContentPane().add(mainPanel,BorderLayout.CENTER);
		// pack sizes the window to the flag list, and the scroll pane adds bars if that is larger
		// than the screen space.
		pack();
	}
	

	/**
	 * Adds a flag to the supplied panel so that it can be selected or deselected by 
	 * the user.
	 * 
	 * @param aPanel
	 * @param flag
	 * @param isSelected
	 */
	private void addFlagToPanel(JPanel aPanel, final MessageErrorFlag flag, boolean isSelected)
	{
		final JCheckBox cb = new JCheckBox(FlightConstants.FlightPlanErrorFlagTitleFormat.format(flag),isSelected);
		cb.setName(FlightConstants.FlightPlanErrorFlagTitleFormat.format(flag));
		if(isSelected && !flags.contains(flag))
			flags.add(flag);
		cb.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				// The contains check stops a flag being added twice. Deselection removes it
				// whether or not it is present.
				if(cb.isSelected()  && !flags.contains(flag))
					flags.add(flag);
				else
				if(!cb.isSelected())
					flags.remove(flag);
			}
		});		
		
		// The title check box sits on top with its detail label below, and the 3 pixel strut
		// spaces out the grid rows.
		Box b = new Box(BoxLayout.Y_AXIS);
		b.add(cb);
		b.add(new JLabel(FlightConstants.FlightPlanErrorFlagDetailFormat.format(flag)));
		b.add(Box.createVerticalStrut(3));			
		aPanel.add(b);
	}
	
	/**
	 * Brings up a modal dialogue with all the flags as options and
	 * the supplied currently selected errors as selections. Returns
	 * null if the user presses cancel, else the set of fields as selected
	 * by the user (can be empty prooking the user to to clear the flags). 
	 * 
	 * @param parent
	 * @param allFlags
	 * @param currentFlags
	 * @return
	 */
	public static List<MessageErrorFlag> showConfigurationDialog(Frame parent, final List<MessageErrorFlag> allFlags,final List<MessageErrorFlag> currentFlags)
	{		
		ErrorFlagConfigurationDialogue dlg = new ErrorFlagConfigurationDialogue(parent,currentFlags,allFlags);
		dlg.setVisible(true);
		// Closing the window by its frame control leaves apply false, so it returns null just as
		// Cancel does.
		return dlg.apply ? dlg.flags : null;
	}
}
