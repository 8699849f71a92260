package selveria.cfmu.chmi.view.flightPlanOriginalMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Panel containing a split pane holding a table of original messages
 * above a JTextArea.
 */
public class FlightPlanOriginalMessagePanel extends JPanel {

      private static final long serialVersionUID = -6517687426977491448L;
      
      /** Reference to the table containing browsable message information. */
      private final JTable      table;
      /** Reference to the JTextArea used to display the messages associated with the selected row, if any. */
      private final JTextArea   textArea;
      
      
      /**
       * Constructor performing safe initialisation of components.
       */
      public FlightPlanOriginalMessagePanel() {
            super(new BorderLayout());
        
            JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            splitPane.setOneTouchExpandable(true);
            splitPane.setDividerSize(10);
            // The divider starts 100 pixels down, giving the one-column message table a short
            // strip above the larger text area.
            splitPane.setDividerLocation(100);
            
            table = new JTable();
            // There is no horizontal scroll bar, so the single column always takes the table's
            // full visible width.
            JScrollPane tablePane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            splitPane.setTopComponent(tablePane);
            
            textArea = new JTextArea();
            // The text area is display only. Wrapping is required because horizontal scrolling is
            // disabled.
            textArea.setEditable(false);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            JScrollPane textPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                             JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            // Both halves stay inside the split pane, so one-touch expansion can hide either the
            // table or the text.
            splitPane.setBottomComponent(textPane);
            add(splitPane, BorderLayout.CENTER);
            // The size hint is set on the whole panel, unlike the history panel, which sizes each
            // scroll pane separately.
            setPreferredSize(new Dimension(600, 500));
      }
      
      /**
       * @return the table of original messages.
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
