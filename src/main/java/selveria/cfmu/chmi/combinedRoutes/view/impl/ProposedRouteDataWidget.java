/*
 * A Swing form that collects the settings for generating and evaluating proposed routes, which the
 * editor's listeners then read back through the getters. The constructor builds three rows of
 * controls and stacks them vertically. It then registers the widget on the rerouting-direction
 * combo, the two display checkboxes and the combined-routes data model. Those events and
 * setEnabled each re-run updateComponentState and updateActionState, which decide enabling from
 * the view's enabled flag, the model's syntax errors, the configuration model and whether any
 * route kind is ticked. The Generate & Evaluate action notifies every registered
 * ProposedRouteDataEditorListener, and release detaches the widget from the data model.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModel;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelListener;
import selveria.cfmu.chmi.combinedRoutes.model.ProposedRouteDataConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRouteDataEditor;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRouteDataEditorListener;
import selveria.cfmu.chmi.util.ActionRegistration;
import selveria.cfmu.chmi.view.ComponentWithLabel;
import selveria.cfmu.chmi.view.StdTextField;
import selveria.cfmu.cua.domain.atfcm.IFPSCompliancyRequired;
import selveria.cfmu.swing.util.JPanelMin;
import selveria.cfmu.swing.util.TableLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.apache.commons.lang.StringUtils;

public class ProposedRouteDataWidget extends AbstractCombinedRoutesView implements ProposedRouteDataEditor, CombinedRoutesDataModelListener, ActionListener {

    /**
     * Consulted by canGenerate, together with the data model's syntax-error state.
     */
    private final ProposedRouteDataConfigurationModel proposedRouteDataEditorConfigurationModel;
    /**
     * Both a source for canGenerate and an event source, and the widget registers on it in the
     * constructor; release must remove that registration.
     */
    private final CombinedRoutesDataModel combinedRoutesDataModel;

    /**
     * Index 0 means no freezing, 1 freeze, 2 also freeze connecting points; freeze and
     * alsoFreezeConnectingPoints depend on this order.
     */
    private final JComboBox<String> cmbFreezeSidStar;
    /**
     * Index 0 is horizontal; it drives isHorizontalRerouting and the enabling of the freeze
     * controls and the display checkboxes.
     */
    private final JComboBox<String> cmbReroutingDirection;
    private final JComboBox<String> cmbMeasuresDirection;

    private final JTextField txtViaAirspace;
    private final JTextField txtAvoidAirspace;
    
    private final JTextField txtViaPoint;
    private final JTextField txtAvoidPoint;
    private final JTextField txtAvoidMeasure;

    /**
     * Read back as an int, with blank text counting as 0.
     */
    private final JTextField txtMaxProposals;
    private final JTextField txtMaxShiftDelay;

    private final JTextField txtAdep;
    private final JTextField txtAdes;


    private final JCheckBox chkUseF15;
    private final JCheckBox chkFreezeOutsideZone;
    private final JCheckBox chkGenerated;
    private final JCheckBox chkStandard;
    /**
     * Indices 0, 1 and 2 map to IFPSCompliancyRequired N, Y and E in getIfpsCompliancyRequired.
     */
    private final JComboBox<String> cmbIfpsCompliant;

    /**
     * A single Action instance is placed in both the popup menu and the toolbar, so one setEnabled
     * call updates both places.
     */
    private final Action generateEvaluate;

    /**
     * Every control is created before updateComponentState runs, because that method touches each
     * field. Listeners are attached only after the first state update.
     */
    public ProposedRouteDataWidget(final ActionRegistration actionRegistration, final ProposedRouteDataConfigurationModel proposedRouteDataEditorConfigurationModel, final CombinedRoutesDataModel combinedRoutesDataModel) {
        super(actionRegistration);
        this.proposedRouteDataEditorConfigurationModel = proposedRouteDataEditorConfigurationModel;
        this.combinedRoutesDataModel = combinedRoutesDataModel;

        // Generate/Evaluate button:
        generateEvaluate = new GenerateEvaluateAction();
        // The action gets its first enabled state later, from updateActionState.
        addToPopupMenu(generateEvaluate);

        cmbReroutingDirection = new JComboBox<String>(new String[] {"Horizontal Alternatives", "Vertical Alternatives"
        });


        txtViaAirspace = new StdTextField(20, 10);
        txtAvoidAirspace = new StdTextField(20, 10);

        txtViaPoint = new StdTextField(20, 10);
        txtAvoidPoint = new StdTextField(20, 10);
        txtAvoidMeasure = new StdTextField(Integer.MAX_VALUE, 10 );

        cmbMeasuresDirection = new JComboBox<String>(new String[] {"Horizontal Alternatives", "Vertical Alternatives"
        });


        chkUseF15 = new JCheckBox("Use Field 15");
        final JPanel alternativesPanel = new JPanel(new TableLayout(true,6));
        alternativesPanel.add(new JLabel("Via AS"));
        alternativesPanel.add(txtViaAirspace);

        alternativesPanel.add(new JLabel("Avoid AS"));
        alternativesPanel.add(txtAvoidAirspace);
        alternativesPanel.add(cmbReroutingDirection);
        alternativesPanel.add(chkUseF15);

        alternativesPanel.add(new JLabel("Via PT"));
        alternativesPanel.add(txtViaPoint);

        alternativesPanel.add(new JLabel("Avoid PT"));
        alternativesPanel.add(txtAvoidPoint);
        // This is the only entry given a ComponentWithLabel instead of a separate JLabel. Its text
        // is also edited programmatically by measureToAvoid.
        alternativesPanel.add(new ComponentWithLabel(txtAvoidMeasure, "Avoid Measures", null));
        alternativesPanel.add(cmbMeasuresDirection);

        // The option order must stay in step with the index tests in freeze and
        // alsoFreezeConnectingPoints.
        cmbFreezeSidStar = new JComboBox<String>(new String[] { "No", "Yes", "Also Freeze Connecting Points" });

        txtAdep = new StdTextField(5 ,10);
        txtAdes = new StdTextField(5, 10);

        chkFreezeOutsideZone = new JCheckBox("Freeze Outside IFPS Zone");

        final JPanel frozenPanel = new JPanel(new TableLayout(true, 8));
        frozenPanel.add(new JLabel("Freeze SID/STAR"));
        frozenPanel.add(cmbFreezeSidStar);

        frozenPanel.add(new JLabel("Frozen First Point ADEP"));
        frozenPanel.add(txtAdep);
        frozenPanel.add(new JLabel(" => "));
        frozenPanel.add(new JLabel("ADES, Last Point"));
        frozenPanel.add(txtAdes);
        frozenPanel.add(chkFreezeOutsideZone);

        txtMaxProposals = new StdTextField(4, 0, false);
        txtMaxShiftDelay = new StdTextField(4, 0, false);

        // Both start ticked, so hasChoice is true when the form first opens.
        chkGenerated = new JCheckBox("Generated", true);
        chkStandard = new JCheckBox("Standard", true);

        // Reordering these options would change the mapping in getIfpsCompliancyRequired.
        cmbIfpsCompliant = new JComboBox<String>(new String[] {"No", "Yes", "Yes, Except For RAD"});

        final JPanel otherPanel = new JPanel(new TableLayout(true, 9));

        otherPanel.add(new JLabel("MAX Number Of Proposals"));
        otherPanel.add(txtMaxProposals);
        otherPanel.add(new JLabel("MAX Delay"));
        otherPanel.add(txtMaxShiftDelay);
        otherPanel.add(new JLabel("Display Routes: "));
        otherPanel.add(chkGenerated);
        otherPanel.add(chkStandard);
        otherPanel.add(new JLabel("IFPS Compliant Only"));
        otherPanel.add(cmbIfpsCompliant);

        // The three row panels are stacked top to bottom with 3-pixel gaps.
        final JPanel centrePanel = new JPanelMin();
        centrePanel.setLayout(new BoxLayout(centrePanel, BoxLayout.PAGE_AXIS));
        centrePanel.add(alternativesPanel);
        centrePanel.add(Box.createVerticalStrut(3));
        centrePanel.add(frozenPanel);
        centrePanel.add(Box.createVerticalStrut(3));
        centrePanel.add(otherPanel);

        final JPanel padPanel = new JPanelMin(new BorderLayout());
        
        // Placed at NORTH so the stack keeps its preferred height at the top of the view instead
        // of stretching.
        padPanel.add(centrePanel, BorderLayout.NORTH);
        root.add(padPanel, BorderLayout.CENTER);


        // Sets the initial enabling before any listener can fire.
        updateComponentState();
        updateActionState();

        // Listen:
        cmbReroutingDirection.addActionListener(this);
        chkGenerated.addActionListener(this);
        chkStandard.addActionListener(this);

        combinedRoutesDataModel.addListener(this);
    }

    @Override
    public void setToolbarAndStatusPanel(final JToolBar toolBar, final JPanel statusPanel) {
        // The same action object as in the popup menu, so it stays in step with updateActionState.
        toolBar.add(generateEvaluate);
    }

    @Override
    public String getTitle() {
        return "Propose Route Data Entry";
    }

    @Override
    protected boolean useMinPanel() {
        return true;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        updateComponentState();
        updateActionState();
    }

    @Override
    public void measureToAvoid(final String measure, final boolean avoid) {
        String s = txtAvoidMeasure.getText();
        if (avoid) {
            // The check compares whole space-separated entries, so a measure is only skipped when
            // exactly that name is already listed.
            if (!Arrays.asList(StringUtils.split(s)).contains(measure)) {
                // The separator is only added to non-empty text, so an empty field becomes just
                // "M" with no leading space.
                if (!StringUtils.isEmpty(s)) {
                    s = s + " ";
                }
                s = s + measure;
                txtAvoidMeasure.setText(s);
            }
        }
        else {
            // Removal drops every entry equal to the measure and joins the rest with single
            // spaces, so other names are untouched. For example "A B C" without B becomes "A C".
            final List<String> items = new ArrayList<String>(Arrays.asList(StringUtils.split(s)));
            // removeAll is false when the measure was not listed, so the field is only rewritten
            // when an entry was actually dropped.
            if (items.removeAll(Collections.singleton(measure))) {
                txtAvoidMeasure.setText( StringUtils.join(items.toArray(), " ") );
            }
        }
    }

    private boolean canGenerate() {
        // All three must hold: the view is enabled, the data model reports no syntax errors, and
        // the configuration model allows generation.
        return this.enabled && !combinedRoutesDataModel.hasSyntaxErrors() && proposedRouteDataEditorConfigurationModel.canGenerate();
    }

    private boolean hasChoice() {
        // False only when both Generated and Standard are cleared.
        return this.chkGenerated.isSelected() || this.chkStandard.isSelected();
    }

    private void updateActionState() {
        // The action also needs at least one route kind ticked, so clearing both checkboxes
        // disables Generate & Evaluate.
        generateEvaluate.setEnabled( canGenerate() && hasChoice());
    }

    private void updateComponentState() {
        // Computed once up front, so every control below is judged against the same snapshot.
        final boolean canGenerate = canGenerate();
        final boolean isHorizontal = isHorizontalRerouting();
        final boolean hasChoice = hasChoice();

        // Freezing SID/STAR only applies to horizontal rerouting, so it is disabled when Vertical
        // Alternatives is chosen.
        cmbFreezeSidStar.setEnabled(enabled && isHorizontal && canGenerate && hasChoice);

        cmbReroutingDirection.setEnabled(enabled && canGenerate && hasChoice);

        txtViaAirspace.setEnabled(enabled && canGenerate && hasChoice);
        txtAvoidAirspace.setEnabled(enabled && canGenerate && hasChoice);

        txtViaPoint.setEnabled(enabled && canGenerate && hasChoice);
        txtAvoidPoint.setEnabled(enabled && canGenerate && hasChoice);
        txtAvoidMeasure.setEnabled(enabled && canGenerate && hasChoice);
        cmbMeasuresDirection.setEnabled(enabled && canGenerate && hasChoice);

        txtMaxProposals.setEnabled(enabled && canGenerate && hasChoice);
        txtMaxShiftDelay.setEnabled(enabled && canGenerate && hasChoice);

        txtAdep.setEnabled(enabled && canGenerate && hasChoice);
        txtAdes.setEnabled(enabled && canGenerate && hasChoice);

        chkUseF15.setEnabled(enabled && canGenerate && hasChoice);

        chkFreezeOutsideZone.setEnabled(enabled && isHorizontal && canGenerate && hasChoice);

        // The choice of what to generate is only available for horizontal rerouting
        chkGenerated.setEnabled(enabled && isHorizontal && canGenerate);
        chkStandard.setEnabled(enabled && isHorizontal && canGenerate);
        cmbIfpsCompliant.setEnabled(enabled && canGenerate && hasChoice);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Both update methods read enabled, so they run after the superclass call.
        super.setEnabled(enabled);
        updateComponentState();
        updateActionState();
    }

    @Override
    public boolean isHorizontalRerouting() {
        return cmbReroutingDirection.getSelectedIndex() == 0;
    }

    @Override
    public boolean isHorizontalMeasures() {
        return cmbMeasuresDirection.getSelectedIndex() == 0;
    }

    @Override
    public boolean freeze() {
        // Both "Yes" (1) and "Also Freeze Connecting Points" (2) count as freezing.
        return cmbFreezeSidStar.getSelectedIndex() != 0;
    }

    @Override
    public boolean alsoFreezeConnectingPoints() {
        return cmbFreezeSidStar.getSelectedIndex() == 2;
    }

    @Override
    public boolean freezeOutsideZone() {
        return chkFreezeOutsideZone.isSelected();
    }

    @Override
    public void setFreezeOutsideZone(final boolean freezeOutsideIfpsZone) {
        chkFreezeOutsideZone.setSelected(freezeOutsideIfpsZone);
    }

    @Override
    public boolean useF15() {
        return chkUseF15.isSelected();
    }

    @Override
    public void setUseF15(final boolean useF15) {
        chkUseF15.setSelected(useF15);
    }

    @Override
    public IFPSCompliancyRequired getIfpsCompliancyRequired() {
        final int ifpsSelection = cmbIfpsCompliant.getSelectedIndex();
        // Index 0 gives N and 1 gives Y; any other index gives E.
        return (ifpsSelection == 0)?(IFPSCompliancyRequired.N):((ifpsSelection == 1)?(IFPSCompliancyRequired.Y):(IFPSCompliancyRequired.E));
    }

    @Override
    public boolean generated() {
        return chkGenerated.isSelected();
    }

    @Override
    public boolean standard() {
        return chkStandard.isSelected();
    }

    @Override
    public int getMaxNumberOfProposals() {
        final String maxText = txtMaxProposals.getText();
        // Blank text returns 0. Other text goes through Integer.parseInt, so "12" gives 12, while
        // untrimmed or non-numeric text such as " 12" throws NumberFormatException.
        return StringUtils.isBlank(maxText)?0:Integer.parseInt(maxText);
    }

    @Override
    public void setMaxNumberOfProposals(final int maxNumberOfProposals) {
        // Writes plain decimal text, which the getter parses back to the same value.
        txtMaxProposals.setText(String.valueOf(maxNumberOfProposals));
    }

    @Override
    public String getFreezeAdep() {
        // Returned as typed, with no trimming or case change; the same holds for the other text
        // getters below.
        return txtAdep.getText();
    }

    @Override
    public String getFreezeAdes() {
        return txtAdes.getText();
    }

    @Override
    public int getMaxShiftDelay() {
        final String shiftText = txtMaxShiftDelay.getText();
        // Same rule as the proposal count: blank gives 0 and non-numeric text throws
        // NumberFormatException.
        return StringUtils.isBlank(shiftText)?0:Integer.parseInt(shiftText);
    }

    @Override
    public void setMaxShiftDelay(final int maxShiftDelay) {
        txtMaxShiftDelay.setText(String.valueOf(maxShiftDelay));
    }

    @Override
    public String getAvoidAs() {
        return txtAvoidAirspace.getText();
    }

    @Override
    public String getViaAs() {
        return txtViaAirspace.getText();
    }

    @Override
    public String getAvoidPoint() {
        return txtAvoidPoint.getText();
    }

    @Override
    public String getAvoidMeasure() {
        return txtAvoidMeasure.getText();
    }

    @Override
    public String getViaPoint() {
        return txtViaPoint.getText();
    }

    /**
     * Of the model events only validation errors matter here, since they change hasSyntaxErrors
     * and so whether the action is enabled. The component states are refreshed on this event too.
     */
    @Override
    public void validationErrorsChanged() {
        updateComponentState();
        updateActionState();
    }

    /**
     * The remaining model callbacks have empty bodies, so those events leave this form unchanged.
     */
    @Override
    public void measuresChanged() {
    }

    @Override
    public void flightPlanChanged() {
    }

    @Override
    public void validationRouteChanged() {
    }

    @Override
    public void proposedRoutesChanged() {
    }

    @Override
    public void selectedProposedRouteChanged() {
    }

    @Override
    public void submitResultChanged() {
    }

    @Override
    public void flightDetailsChanged() {
    }

    @Override
    public void routeFieldChanged() {
    }

    @Override
    public void profileLengthDifferenceChanged() {
    }

    @Override
    public void validChanged() {
    }

    @Override
    public void selectingAssociatedFlightPlan(final boolean selectingAssociatedFlightPlan) {
    }

    @Override
    public void originalReferenceRouteChanged() {
    }

    /**
     * An inner class so it can reach the enclosing widget's listener list.
     */
    private class GenerateEvaluateAction extends AbstractAction {
        private static final long serialVersionUID = 3595484791207637347L;

        public GenerateEvaluateAction() {
            super("Generate & Evaluate");
            // Alt+G triggers the action from the keyboard.
            putValue(MNEMONIC_KEY, KeyEvent.VK_G);
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // Looks listeners up by the same interface key that addListener uses, and calls
            // generateEvaluateFired on each one.
            for( final ProposedRouteDataEditorListener listener : ProposedRouteDataWidget.this.eventListenerList.getListeners( ProposedRouteDataEditorListener.class )) {
                listener.generateEvaluateFired();
            }
        }
    }
    @Override
    public void addListener( final ProposedRouteDataEditorListener listener ) {
        // Stored under the ProposedRouteDataEditorListener key, the key the action's lookup reads.
        eventListenerList.add( ProposedRouteDataEditorListener.class,listener);
    }

    @Override
    public void removeListener( final ProposedRouteDataEditorListener listener ) {
        eventListenerList.remove(ProposedRouteDataEditorListener.class, listener);
    }

    @Override
    public void release()
    {
        // Removes the model registration made in the constructor, so the data model stops calling
        // validationErrorsChanged on a released widget.
        combinedRoutesDataModel.removeListener(this);
        super.release();
    }
}
