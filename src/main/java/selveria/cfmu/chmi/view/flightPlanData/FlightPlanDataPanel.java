package selveria.cfmu.chmi.view.flightPlanData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * JPanel containing a JTextArea used to display Flight Plan data.<br>
 * This JPanel also contains a button allowing switching to and from an
 * ADEXP format.
 */
public class FlightPlanDataPanel extends JPanel {

    private static final long serialVersionUID = 7516650078710597084L;
    /** A reference to a text area, which will contain the Flight Plan data to be displayed. */
      private final JTextArea textArea = new JTextArea();
      /** A reference to the button, used to switch between current/ADEXP format. */
      private final JButton   switchButton;
    
     /**
      * Class constructor.
      */
      public FlightPlanDataPanel() {
            super(new BorderLayout());
            // Prepares and adds text area for display of Flight Plan data.
            textArea.setName("txtFlightPlanData");
            // Read-only: the panel only displays Flight Plan data, and the user cannot edit it.
            textArea.setEditable(false);
            // Wrapping is needed because horizontal scrolling is disabled below; without it long
            // lines would be cut off at the right edge.
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            // Never shows a horizontal scroll bar, so the width of the text always follows the
            // panel and the wrapping above does the rest.
            JScrollPane textPane = new JScrollPane(textArea, 
                  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            add(textPane, BorderLayout.CENTER);
            // Prepares and adds the switch button panel.
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
            buttonPanel.setName("pnlFlightPlanData");
            // The label only names the ADEXP direction; any code that switches formats has to
            // update this text itself when switching back.
            switchButton = new JButton("Switch To ADEXP Format");
            // Names are given to the components so they can be found by name.
            switchButton.setName("btnSwitch");
            buttonPanel.add(switchButton);
            add(buttonPanel, BorderLayout.SOUTH);
            // Sets preferred size.
            setPreferredSize(new Dimension(500, 450));
      }
      
      /**
       * @return the JTextArea that will contain the Flight Plan data.
       */
      public JTextArea getTextArea() {
        return textArea;
    }
      
      /**
       * @return the JButton that handles the format switch.
       */
      public JButton getSwitchButton() {
          return switchButton;
      }
}
