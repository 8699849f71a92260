/*
 * Shows ten consecutive AIRAC cycles as rows, each a caption label beside a read-only start-date
 * field, with four buttons that page back or forward by ten or by one. The constructor loads the
 * full list of cycle start dates once from AiracHelper, builds the ten rows and opens on the cycle
 * AiracHelper reports for the current time. Every button goes through shift, which moves
 * firstAiracDisplayed and redraws through displayFromAirac, where the index is clamped before the
 * rows are refilled.
 */
package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.util.AiracHelper;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Table of AIRAC cycles, shown ten at a time starting from the current one.
 *
 */
public class AiracCyclePanel extends JPanel
{
    private static final long serialVersionUID = 5524176087483674231L;
    private static final int NB_AIRACS_IN_PANEL =10;
    private static final DateTimeFormat AIRAC_DATE_FORMAT = new DateTimeFormat("yyyy/MM/dd");
    private final JLabel[] airacLabels;
    private final JTextField[] airacDateFields;
    private final List<DateTime> allAiracs;
    /**
     * One-based: cycle n is read as allAiracs.get(n - 1).
     */
    private int firstAiracDisplayed = 1; // the index of the first displayed aircac period.

    /**
     * Constructor.
     * Creates a new panel with the table of AIRAC cycles.
     */
    public AiracCyclePanel()
    {
        super(new BorderLayout());
        // Loaded once; afterwards the panel only indexes into this list.
        allAiracs = AiracHelper.getAiracs(AiracHelper.FIRST_AIRAC_START, AiracHelper.LAST_AIRAC_END);

        JPanel airacPanel = new JPanel(new GridBagLayout());
        // The same constraints object is reused for every cell: gridy walks down the rows, then
        // gridx moves to the next column.
        GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 1, 5), 0, 0);

        airacLabels = new JLabel[AiracCyclePanel.NB_AIRACS_IN_PANEL];
        for (int i = 0; i < AiracCyclePanel.NB_AIRACS_IN_PANEL; i++)
        {
            airacLabels[i] = new JLabel();
            airacPanel.add(airacLabels[i], gc);
            gc.gridy++;
        }

        // The second column holds the date fields, which take all the extra width through weightx
        // 1.0.
        gc.gridx++;
        gc.gridy = 0;
        gc.weightx = 1.0;
        airacDateFields = new JTextField[AiracCyclePanel.NB_AIRACS_IN_PANEL];
        for (int i = 0; i < AiracCyclePanel.NB_AIRACS_IN_PANEL; i++)
        {
            airacDateFields[i] = new JTextField();
            airacDateFields[i].setEditable(false);
            airacPanel.add(airacDateFields[i], gc);
            gc.gridy++;
        }

        gc.gridx = 0;
        gc.fill = GridBagConstraints.VERTICAL;
        gc.weighty = 1.0;
        gc.gridwidth = 2;
        // An empty panel spanning both columns takes all spare height through weighty 1.0, keeping
        // the rows packed at the top.
        airacPanel.add(new JPanel(), gc);

        add(airacPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new GridLayout(1, 4));
        buttonPanel.add(new JButton(new ShiftAction("<<", -NB_AIRACS_IN_PANEL)));
        buttonPanel.add(new JButton(new ShiftAction("<", -1)));
        buttonPanel.add(new JButton(new ShiftAction(">", 1)));
        buttonPanel.add(new JButton(new ShiftAction(">>", NB_AIRACS_IN_PANEL)));
        add(buttonPanel, BorderLayout.SOUTH);

        // The cycle number for the current time becomes the first row, after clamping in
        // displayFromAirac.
        int index = AiracHelper.getAiracNumber(DateHelper.createDateTime().getTime());
        displayFromAirac(index);

        // Remark: We set the pref size in order to make the table readable.
        setPreferredSize(new Dimension(450, 350));
    }

    /**
     * Force the first AIRAC cycle displayed in the panel.
     */
    private void displayFromAirac(int firstAirac)
    {
        // ensure index constraints
        firstAiracDisplayed = Math.max(firstAirac, 1);
        // Example: a request for 0 or less becomes 1, and one above 671 becomes 671; the rows then
        // show cycles first to first + 9.
        firstAiracDisplayed = Math.min(firstAiracDisplayed, 671);

        for (int i = 0; i < AiracCyclePanel.NB_AIRACS_IN_PANEL; i++)
        {
            int airac = i + firstAiracDisplayed;
            DateTime startDate = allAiracs.get(airac - 1);
            airacDateFields[i].setText(AiracCyclePanel.AIRAC_DATE_FORMAT.format(startDate));
            // Each row shows the one-based cycle index and the AIRAC number derived from that
            // cycle's start date.
            airacLabels[i].setText("NM Cycle " + Integer.toString(airac) + " AIRAC Number "
                            + ChmiDataRelease.getDerivedAiracCycleNumber(startDate));
        }
    }

    private void shift(int amount)
    {
        // The sum may fall outside the range; displayFromAirac clamps it, so "<<" pressed while
        // cycle 5 is first gives -5, shown from 1.
        firstAiracDisplayed += amount;
        displayFromAirac(firstAiracDisplayed);
    }

    private class ShiftAction extends AbstractAction
    {
        private static final long serialVersionUID = -4358326945796470003L;
        private final int offset;

        public ShiftAction(String name, int offset)
        {
            super(name);
            this.offset = offset;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Calls the enclosing panel's shift with this button's fixed offset of plus or minus 1
            // or 10.
            AiracCyclePanel.this.shift(offset);
        }
    }
}
