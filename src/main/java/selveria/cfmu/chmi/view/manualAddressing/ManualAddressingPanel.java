/*
 * Lays out a bordered panel with a table in a scroll pane that scrolls only vertically, filling
 * the centre, and a single centred Accept button below it. The panel builds both components but
 * attaches no model or listeners to them. Callers reach them through the two getters to do that.
 */
package selveria.cfmu.chmi.view.manualAddressing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ManualAddressingPanel extends JPanel {

    private static final long serialVersionUID = -1603327808362190586L;
    
    private final JButton acceptButton;
    private final JTable table = new JTable();

    public ManualAddressingPanel() {
        super(new BorderLayout(5,5));
        this.table.setName("manualAddressingTable");
        
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        final JScrollPane sp = new JScrollPane(this.table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The scroll pane asks the layout for 250 by 200 pixels, whatever the table's row count.
        sp.setPreferredSize(new Dimension(250, 200));
        add(sp, BorderLayout.CENTER);
        this.acceptButton = new JButton("Accept");
        final JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        btnPanel.add(this.acceptButton);
        add(btnPanel, BorderLayout.SOUTH);
    }

    public JTable getTable() {
        return this.table;
    }

    public JButton getAcceptButton() {
        return this.acceptButton;
    }

}
