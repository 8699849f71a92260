/*
 * Hosts combined-routes views as tabs of a JTabbedPane whose last tab is always an empty create
 * tab. Selecting or clicking that tab builds a default view in its place and appends a new create
 * tab, while a view tab's header action asks every listener before removing that view. The views
 * list follows tab order, so a selected tab index is also the view index, and listeners are told
 * when views are added, removed or selected.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelImpl;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelMutable;
import selveria.cfmu.chmi.combinedRoutes.model.FlightPlanEditorConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.ProposedRouteDataConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.ValidationErrorsConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.view.CombinedRoutesContainer;
import selveria.cfmu.chmi.combinedRoutes.view.CombinedRoutesContainerListener;
import selveria.cfmu.chmi.combinedRoutes.view.CombinedRoutesView;
import selveria.cfmu.chmi.combinedRoutes.view.ExternalMenu;
import selveria.cfmu.chmi.combinedRoutes.view.ExternalMenuExt;
import selveria.cfmu.chmi.util.ActionRegistration;
import selveria.cfmu.chmi.view.AbstractWidget;
import selveria.cfmu.chmi.view.expander.ExpanderConfigurationModel;
import selveria.cfmu.cua.domain.atfcm.FilingRule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CombinedRoutesContainerWidget extends AbstractWidget implements CombinedRoutesContainer {

    private final ExpanderConfigurationModel expanderConfigurationModel;
    private final ExternalMenuExt externalMenuExt;
    private final FlightPlanEditorConfigurationModel flightPlanEditorModel;
    private final ValidationErrorsConfigurationModel validationErrorsConfigurationModel;
    private final ProposedRouteDataConfigurationModel proposedRouteDataConfigurationModel;

    private final JTabbedPane tabbedPane;
    private final JPanel dummy;
    /**
     * Kept in tab order, without the create tab; addView and removeView update it alongside the
     * pane.
     */
    private final List<CombinedRoutesView> views;

    /**
     * True only while removeView takes a tab out, so a selection landing on the create tab does
     * not spawn a new view.
     */
    private boolean isUpdating;

    public CombinedRoutesContainerWidget(
            ActionRegistration actionRegistration,
            ExpanderConfigurationModel expanderConfigurationModel,
            ExternalMenuExt externalMenuExt,
            FlightPlanEditorConfigurationModel flightPlanEditorModel,
            ValidationErrorsConfigurationModel validationErrorsConfigurationModel,
            ProposedRouteDataConfigurationModel proposedRouteDataConfigurationModel
    ) {
        super(actionRegistration);
        this.expanderConfigurationModel = expanderConfigurationModel;
        this.externalMenuExt = externalMenuExt;
        this.flightPlanEditorModel = flightPlanEditorModel;
        this.validationErrorsConfigurationModel = validationErrorsConfigurationModel;
        this.proposedRouteDataConfigurationModel = proposedRouteDataConfigurationModel;
        tabbedPane = new JTabbedPane();
        dummy = new JPanel();
        views = new ArrayList<>();

        addCreateTab();

        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Selecting the create tab normally creates a view; during a removal, the
                // selection is sent to the first tab instead. Other tabs are reported as selected
                // only if they have a view, which skips the tab addView has just placed until that
                // view is added to views.
                if (tabbedPane.getComponentAt(tabbedPane.getSelectedIndex()) == dummy) {
                    if (isUpdating) {
                        tabbedPane.setSelectedIndex(0);
                    } else {
                        addView();
                    }
                } else {
                    final int index = tabbedPane.getSelectedIndex();
                    if (index >= 0 && index < views.size()) {
                        CombinedRoutesView combinedRoutesView = views.get(index);
                        fireSelection(combinedRoutesView);
                    }
                }
            }
        });
    }

    private void fireSelection(CombinedRoutesView combinedRoutesView) {
        for (CombinedRoutesContainerListener listener : eventListenerList.getListeners(CombinedRoutesContainerListener.class)) {
            listener.combinedRoutesViewSelected(combinedRoutesView);
        }
    }

    /**
     * Returns a new array, so callers cannot change the internal list through it.
     */
    public CombinedRoutesView[] getViews() {
        return views.toArray(new CombinedRoutesView[0]);
    }

    /**
     * Path used by the create tab: a default filing-rule F model, with externalRequest false.
     */
    private void addView() {
        addView(new CombinedRoutesDataModelImpl(FilingRule.F, true, false), false, false);
    }

    /**
     * External callers supply their own model; listeners then receive externalRequest true.
     */
    public CombinedRoutesView addView(CombinedRoutesDataModelMutable combinedRoutesDataModel, boolean expandProposedRoutes) {
        return addView(combinedRoutesDataModel, true, expandProposedRoutes);
    }

    /**
     * The view leaves the list before its tab is removed, so any change event fired by the removal
     * already sees views aligned with the remaining tabs.
     */
    public void removeView(CombinedRoutesView combinedRoutesView) {
        views.remove(combinedRoutesView);
        isUpdating = true;
        tabbedPane.remove(combinedRoutesView.getRoot());
        isUpdating = false;

        for (CombinedRoutesContainerListener listener : eventListenerList.getListeners(CombinedRoutesContainerListener.class)) {
            listener.combinedRoutesViewRemoved(combinedRoutesView);
        }
    }

    /**
     * The dummy panel in the last tab is swapped for the new view's root, so the tab the user
     * clicked becomes the view. Example: with views v0 and v1, the tabs are v0, v1, create; the
     * root goes to index 2 and the create tab is re-added at 3. Because views still has 2 entries,
     * the change listener fires no selection, so the selection is fired explicitly at the end,
     * after the add notifications.
     */
    private CombinedRoutesView addView(CombinedRoutesDataModelMutable combinedRoutesDataModel, boolean externalRequest, boolean expandProposedRoutes) {
        final CombinedRoutesView combinedRoutesView = new CombinedRoutesWidget(
                actionRegistration,
                expanderConfigurationModel,
                combinedRoutesDataModel,
                flightPlanEditorModel,
                validationErrorsConfigurationModel,
                proposedRouteDataConfigurationModel,
                expandProposedRoutes,
                !combinedRoutesDataModel.isCreation()
        );

        // Wraps the shared menu extension so that every action this view adds is registered
        // against this view.
        final ExternalMenu externalMenu = new ExternalMenu() {
            public void addAction(final String category, final Action action) {
                externalMenuExt.addAction(combinedRoutesView, category, action);
            }
        };
        combinedRoutesView.initialise(externalMenu);

        int total = tabbedPane.getTabCount();
        tabbedPane.setComponentAt(total - 1, combinedRoutesView.getRoot());

        final int index = tabbedPane.indexOfComponent(combinedRoutesView.getRoot());
        TabHeader header = new TabHeader(tabbedPane, false);
        // Any listener that answers false to canViewBeRemoved cancels the removal.
        header.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (CombinedRoutesContainerListener listener : eventListenerList.getListeners(CombinedRoutesContainerListener.class)) {
                    if (!listener.canViewBeRemoved(combinedRoutesView)) {
                        return;
                    }
                }

                removeView(combinedRoutesView);
            }
        });
        tabbedPane.setTabComponentAt(index, header);
        tabbedPane.setSelectedIndex(index);

        // Must follow setComponentAt, which took the dummy panel out of the pane, so that the
        // create tab is restored at the end.
        addCreateTab();

        views.add(combinedRoutesView);
        for (CombinedRoutesContainerListener listener : eventListenerList.getListeners(CombinedRoutesContainerListener.class)) {
            listener.combinedRoutesViewAdded(combinedRoutesView, combinedRoutesDataModel, externalRequest);
        }

        fireSelection(combinedRoutesView);
        return combinedRoutesView;
    }

    /**
     * The header is built in create mode; its action adds a view the same way that selecting the
     * tab does.
     */
    private void addCreateTab() {
        tabbedPane.addTab("", dummy);
        final int index = tabbedPane.indexOfComponent(dummy);
        TabHeader header = new TabHeader(tabbedPane, true);
        header.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addView();
            }
        });
        tabbedPane.setTabComponentAt(index, header);
    }

    public JComponent getRoot() {
        return tabbedPane;
    }

    public void addListener(CombinedRoutesContainerListener listener) {
        eventListenerList.add(CombinedRoutesContainerListener.class, listener);
    }

    public void removeListener(CombinedRoutesContainerListener listener) {
        eventListenerList.remove(CombinedRoutesContainerListener.class, listener);
    }
}
