package selveria.cfmu.chmi.view.flightPlanHistory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Panel containing a status label, and a split pane holding a table of
 * Flight Plan history entries above a JTextArea.
 */
public class FlightPlanHistoryPanel extends JPanel {

    private static final long serialVersionUID = -5286388940133904432L;
    /** Reference to text indicating status of data. */
    private final JLabel      statusLabel;
    /** Reference to the table containing browsable history information. */
    private final JTable      table;
    /** Reference to the JTextArea used to display the messages associated with the selected row, if any. */
    private final JTextArea   textArea;

    /**
     * Constructor performing safe initialisation of components.
     */
    public FlightPlanHistoryPanel() {
        super(new BorderLayout());

        // A zero gap keeps the status label flush with the top-left corner.
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        statusLabel = new JLabel();
        statusPanel.add(statusLabel);
        add(statusPanel, BorderLayout.NORTH);
        
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // One-touch arrows let the user collapse either the table or the text area entirely.
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerSize(10);
        // The divider starts 150 pixels down, matching the preferred table height set below, so
        // the table is not squashed on first display.
        splitPane.setDividerLocation(150);

        table = new JTable();
        table.setName("tblFlightPlanHistory");
        // There is no horizontal scroll bar, so the columns are always squeezed to fit the visible
        // width.
        JScrollPane tablePane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                                       JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tablePane.setPreferredSize(new Dimension(620, 150));
        splitPane.setTopComponent(tablePane);
        
        textArea = new JTextArea();
        textArea.setName("txtFlightPlanHistory");
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        JScrollPane textPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                         JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Preferred sizes only guide the initial layout; the split pane may resize both parts
        // later.
        textPane.setPreferredSize(new Dimension(650, 350));
        splitPane.setBottomComponent(textPane);
        add(splitPane, BorderLayout.CENTER);
        
    }

    
    /**
     * @return the label used to display a message indicating the state of loading of data.
     */
    public JLabel getStatusLabel() {
        return statusLabel;
    }


    /**
     * @return the JTable that will contain the browsable history data.
     */
    public JTable getTable() {
          return table;
    }
    
    /**
     * @return the embedded text area component.
     */
    public JTextArea getTextArea() {
          return textArea;
    }
    
}
