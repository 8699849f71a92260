/*
 * Shows the combined-routes model's proposed routes in a tree table, filtered by three status-bar
 * checkboxes, and offers select, plot, plot-all, expand/collapse and copy actions from a popup
 * menu and a toolbar. The model notifies the widget through CombinedRoutesDataModelListener, and
 * the widget reloads the table and recomputes which actions are enabled. Checkbox clicks re-run
 * the table model's filtering, which calls the two inner filter classes, and those read the
 * checkboxes' current state. Selection changes only refresh action enablement. The actions pass
 * the chosen routes to registered ProposedRoutesResultsViewListeners through the inherited
 * eventListenerList.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModel;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelListener;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResult;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResultsView;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResultsViewListener;
import selveria.cfmu.chmi.desktop.action.ChmiCopyAction;
import selveria.cfmu.chmi.util.ActionRegistration;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.TableFilter;
import selveria.cfmu.chmi.view.treetable.TreeTableTable;
import selveria.cfmu.cua.domain.atfcm.ReroutingRequestStatus;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * View on the {@link CombinedRoutesDataModel}'s proposed routes results.
 */
public class ProposedRoutesResultsWidget extends AbstractCombinedRoutesView implements ProposedRoutesResultsView,
        CombinedRoutesDataModelListener, ListSelectionListener, ActionListener
{

    private final CombinedRoutesDataModel combinedRoutesDataModel;

    private final TreeTableTable<ProposedRoutesResult> treeTable;

    private final JScrollPane scrollPane;

    private final ProposedRoutesTableModel tableModel;

    /**
     * The three checkboxes start selected, and the inner filters read them on every filter pass,
     * so a toggle takes effect at the next filterAndSort call.
     */
    private final JCheckBox chkGenerated;

    private final JCheckBox chkStandard;

    private final JCheckBox chkIfpsCompliant;

    private final Action expandAllAction;

    private final Action collapseAllAction;

    private final Action plotAction;

    private final Action plotAllAction;

    private final Action selectAction;

    private final Action copyAction;

    public ProposedRoutesResultsWidget(final ActionRegistration actionRegistration,
            final CombinedRoutesDataModel combinedRoutesDataModel)
    {
        super(actionRegistration);

        this.combinedRoutesDataModel = combinedRoutesDataModel;

        treeTable = new ProposedRoutesTable();
        // The table model receives the table itself and both filters, so filtering depends on the
        // checkbox fields, which are created a few lines later but before any checkbox event can
        // arrive.
        tableModel = new ProposedRoutesTableModel(treeTable,
                                                new IfpsCompliantOnlyFilter(),
                                                new ReroutingRouteTypeFilter());
        treeTable.setTreeTableModel(tableModel);
        scrollPane = new JScrollPane(treeTable);

        chkGenerated = new JCheckBox("Generated", true);
        chkStandard = new JCheckBox("Standard", true);
        chkIfpsCompliant = new JCheckBox("IFPS Compliant Only", true);
        chkGenerated.addActionListener(this);
        chkGenerated.setOpaque(false);
        chkStandard.addActionListener(this);
        chkStandard.setOpaque(false);
        chkIfpsCompliant.addActionListener(this);
        chkIfpsCompliant.setOpaque(false);

        root.add(scrollPane, BorderLayout.CENTER);

        // menu, toolbar
        expandAllAction = new ExpandAllAction();
        collapseAllAction = new CollapseAllAction();
        plotAction = new PlotAction();
        plotAllAction = new PlotAllAction();
        selectAction = new SelectAction();
        copyAction = new CopyAction();

        addToPopupMenu(selectAction, treeTable);
        addPopupSeparator(treeTable);
        addToPopupMenu(expandAllAction, treeTable);
        addToPopupMenu(collapseAllAction, treeTable);
        addPopupSeparator(treeTable);
        addToPopupMenu(plotAction, treeTable);
        addToPopupMenu(plotAllAction, treeTable);
        addPopupSeparator(treeTable);
        addToPopupMenu(copyAction, treeTable);

        // The initial content and action states are computed directly before the widget subscribes
        // to model and selection events below.
        updateProposedRoutes();
        updateActions();

        combinedRoutesDataModel.addListener(this);
        treeTable.getSelectionModel().addListSelectionListener(this);
    }

    @Override
    public void setToolbarAndStatusPanel(final JToolBar toolBar, final JPanel statusPanel)
    {
        // The toolbar order (collapse before expand) differs from the popup menu, but the same
        // Action instances are used, so enablement stays shared between both.
        toolBar.add(selectAction);
        toolBar.addSeparator();
        toolBar.add(collapseAllAction);
        toolBar.add(expandAllAction);
        toolBar.addSeparator();
        toolBar.add(plotAction);
        toolBar.add(plotAllAction);
        toolBar.addSeparator();
        toolBar.add(copyAction);

        // The status panel lays out the label and the three checkboxes left to right with 10-pixel
        // gaps.
        statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.LINE_AXIS));
        statusPanel.add(new JLabel("Display Routes:"));
        statusPanel.add(Box.createHorizontalStrut(10));
        statusPanel.add(chkGenerated);
        statusPanel.add(Box.createHorizontalStrut(10));
        statusPanel.add(chkStandard);
        statusPanel.add(Box.createHorizontalStrut(10));
        statusPanel.add(chkIfpsCompliant);

    }

    @Override
    public String getTitle()
    {
        return "Proposals";
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        // All three checkboxes share this handler: re-filter first, because the action states and
        // the preferred height both read the resulting rows.
        tableModel.filterAndSort();
        updateActions();
        updatePreferredSize();
    }

    @Override
    public void valueChanged(final ListSelectionEvent e)
    {
        // Intermediate events during a drag are skipped, so enablement is recomputed once per
        // finished selection change.
        if (!e.getValueIsAdjusting())
        {
            updateActions();
        }
    }

    private void updateActions()
    {
        // enabled is false when the table shows no rows. Selection counts top-level routes after
        // mapping children to parents, so selecting two children of one route counts as two
        // entries and disables copy and select.
        boolean enabled = tableModel.getRowCount() != 0;
        List<ProposedRoutesResult> selection = getSelectedRoutes();
        boolean selected = !selection.isEmpty();
        boolean singleSelected = selection.size() == 1;

        // Because && binds tighter than ||, status O or L always qualifies, while F qualifies only
        // when the model allows active-flight proposal selection, and in every case exactly one
        // entry must be selected.
        boolean okRequestStatus = singleSelected && (
                    selection.get(0).getReroutingRequestStatus() == ReroutingRequestStatus.O
                    || selection.get(0).getReroutingRequestStatus() == ReroutingRequestStatus.L
                    || selection.get(0).getReroutingRequestStatus() == ReroutingRequestStatus.F
                            && combinedRoutesDataModel.allowActiveFlightProposalSelection()
                  );

        selectAction.setEnabled(enabled && okRequestStatus);
        expandAllAction.setEnabled(enabled);
        collapseAllAction.setEnabled(enabled);

        // Plotting also requires the model to have a date-time, so flightDetailsChanged must rerun
        // this method.
        plotAction.setEnabled(enabled && selected
                && combinedRoutesDataModel.hasDateTime());

        plotAllAction.setEnabled(enabled && !tableModel.getVisibleContent().isEmpty()
                && combinedRoutesDataModel.hasDateTime());

        copyAction.setEnabled(enabled && singleSelected);
    }

    @Override
    public void setEnabled(final boolean enabled)
    {
        super.setEnabled(enabled);
        treeTable.setEnabled(enabled);
        chkGenerated.setEnabled(enabled);
        chkStandard.setEnabled(enabled);
        chkIfpsCompliant.setEnabled(enabled);
    }

    private void updateProposedRoutes()
    {
        tableModel.setContent(combinedRoutesDataModel.getProposedRoutes());
        updatePreferredSize();
    }

    /**
     * The viewport height is one row more than the visible rows, or two rows when the model has no
     * proposed routes, e.g. 5 rows at 16 pixels give 6 × 16 = 96 pixels.
     */
    private void updatePreferredSize() {
        int rows = 2;
        if (combinedRoutesDataModel.getProposedRoutes() != null) {
            rows = treeTable.getRowCount()+1;
        }
        Dimension d = new Dimension(treeTable.getPreferredSize().width, treeTable.getRowHeight() * rows);
        treeTable.setPreferredScrollableViewportSize(d);
        treeTable.revalidate();
    }

    @Override
    public void flightDetailsChanged()
    {
        // Only enablement is refreshed here, because it reads model state such as hasDateTime and
        // allowActiveFlightProposalSelection.
        updateActions();
    }

    @Override
    public void proposedRoutesChanged()
    {
        // The content is reloaded before enablement is recomputed, so updateActions sees the new
        // row count.
        updateProposedRoutes();
        updateActions();
    }

    private ProposedRoutesResult getSelectedRoute()
    {
        // This takes the first selected row and returns its parent if it has one. It needs a
        // non-empty selection, which the single-selection enablement of the select and copy
        // actions ensures.
        ProposedRoutesResult proposedRoutesResult = tableModel.getSelection().get(0);
        if (proposedRoutesResult.getParent() != null)
        {
            proposedRoutesResult = proposedRoutesResult.getParent();
        }
        return proposedRoutesResult;
    }

    private List<ProposedRoutesResult> getSelectedRoutes()
    {
        // Each selected child row is replaced by its parent and duplicates are kept, so the list
        // always has as many entries as selected rows.
        List<ProposedRoutesResult> selectedRoutes = new ArrayList<ProposedRoutesResult>();
        for (ProposedRoutesResult selectedRoute : tableModel.getSelection())
        {
            if (selectedRoute.getParent() == null)
            {
                selectedRoutes.add(selectedRoute);
            }
            else
            {
                selectedRoutes.add(selectedRoute.getParent());
            }
        }
        return selectedRoutes;
    }

    @Override
    public void release()
    {
        // Detaching from the model stops it from calling back into a released widget.
        super.release();
        combinedRoutesDataModel.removeListener(this);
    }

    /**
     * The widget reacts only to flightDetailsChanged and proposedRoutesChanged, and the remaining
     * model callbacks are left empty.
     */
    @Override
    public void measuresChanged()
    {
        // do nothing
    }

    @Override
    public void measureToAvoid(final String measure, final boolean avoid)
    {
        // do nothing
    }

    @Override
    public void flightPlanChanged()
    {
        // do nothing
    }

    @Override
    public void validationErrorsChanged()
    {
        // do nothing
    }

    @Override
    public void selectedProposedRouteChanged()
    {
        // do nothing
    }

    @Override
    public void selectingAssociatedFlightPlan(final boolean selecting)
    {
        // do nothing
    }

    @Override
    public void submitResultChanged()
    {
        // do nothing
    }

    @Override
    public void validationRouteChanged()
    {
        // do nothing
    }

    @Override
    public void validChanged()
    {
        // do nothing
    }

    @Override
    public void routeFieldChanged() {
        // do nothing
    }

    @Override
    public void profileLengthDifferenceChanged() {
        // do nothing
    }

    @Override
    public void originalReferenceRouteChanged() {
        // do nothing
    }

    private class CollapseAllAction extends AbstractAction
    {

        private static final long serialVersionUID = -6597700153228416568L;

        public CollapseAllAction()
        {
            super("Collapse All");
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            // Collapsing changes the visible row count, so the preferred viewport height is
            // recomputed afterwards.
            tableModel.collapseAll();
            updatePreferredSize();
        }
    }

    private class ExpandAllAction extends AbstractAction
    {

        private static final long serialVersionUID = -3838219138769516404L;

        public ExpandAllAction()
        {
            super("Expand All");
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            // Expanding adds child rows, so the viewport height is recomputed to fit them.
            tableModel.expandAll();
            updatePreferredSize();
        }
    }

    private class SelectAction extends AbstractAction
    {

        private static final long serialVersionUID = -9020464732032613628L;

        public SelectAction()
        {
            super("Select (ICAO)");
            putValue(MNEMONIC_KEY, KeyEvent.VK_S);
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            // The top-level route of the single selected row is sent to every registered view
            // listener.
            ProposedRoutesResult proposedRoutesResult = getSelectedRoute();

            for (ProposedRoutesResultsViewListener listener : eventListenerList.getListeners(ProposedRoutesResultsViewListener.class))
            {
                listener.selectFired(proposedRoutesResult);
            }
        }
    }

    private class PlotAction extends AbstractAction
    {

        private static final long serialVersionUID = -992447215288593925L;

        public PlotAction()
        {
            super("Plot");
            putValue(SHORT_DESCRIPTION, "Plot Selected Routes");
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl shift P"));
            putValue(SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_plotS.gif"));
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            // Every selected top-level route is passed, including repeats when several children of
            // one route are selected.
            Collection<ProposedRoutesResult> selection = getSelectedRoutes();

            for (ProposedRoutesResultsViewListener listener : eventListenerList.getListeners(ProposedRoutesResultsViewListener.class))
            {
                listener.plotFired(selection);
            }
        }
    }

    private class PlotAllAction extends AbstractAction
    {

        private static final long serialVersionUID = 6407029778416849186L;

        public PlotAllAction()
        {
            super("Plot All");
            putValue(SHORT_DESCRIPTION, "Plot All Routes");
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl shift R"));
            putValue(SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_plotAll.gif"));
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            // This sends the model's original content, not just the rows that pass the checkbox
            // filters, while enablement checks that the visible content is non-empty.
            Collection<ProposedRoutesResult> selection = tableModel.getOriginalContent();

            for (ProposedRoutesResultsViewListener listener : eventListenerList.getListeners(ProposedRoutesResultsViewListener.class))
            {
                listener.plotFired(selection);
            }
        }
    }

    private class CopyAction extends ChmiCopyAction
    {

        private static final long serialVersionUID = 6829793963379926880L;

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            // The Field 15 text of the selected top-level route goes on the clipboard through the
            // inherited putInClipboard.
            putInClipboard(getSelectedRoute().getField15());
        }
    }

    @Override
    public void addListener(final ProposedRoutesResultsViewListener listener)
    {
        // Listeners are stored in the inherited eventListenerList under this class key, which is
        // the key the action classes use to look them up.
        eventListenerList.add(ProposedRoutesResultsViewListener.class, listener);
    }

    @Override
    public void removeListener(final ProposedRoutesResultsViewListener listener)
    {
        eventListenerList.remove(ProposedRoutesResultsViewListener.class, listener);
    }

    private class IfpsCompliantOnlyFilter implements TableFilter<ReroutingRequestStatus> {
        @Override
        public boolean accept(final ReroutingRequestStatus reroutingRequestStatus) {
            return !chkIfpsCompliant.isSelected() // non-compliant routes accepted only if the checkbox is off
                    || reroutingRequestStatus != ReroutingRequestStatus.I; // compliant routes always accepted
        }
    }

    private class ReroutingRouteTypeFilter implements TableFilter<ReroutingRouteType> {
        @Override
        public boolean accept(final ReroutingRouteType reroutingRouteType) {

            // Only SR and GR can pass, each gated by its own checkbox, so any other route type is
            // always hidden and unchecking both hides every row.
            if (chkStandard.isSelected() && reroutingRouteType == ReroutingRouteType.SR) return true;
            if (chkGenerated.isSelected() && reroutingRouteType == ReroutingRouteType.GR) return true;
            return false;
        }
    }
}
