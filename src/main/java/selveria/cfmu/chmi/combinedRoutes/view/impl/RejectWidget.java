/*
 * Shows the data needed to reject a flight plan: the proposed route field in a read-only text
 * area, and the profile length difference coloured by sign. A checkbox controls whether POSRTE is
 * included, and Set and Clear actions are exposed on a popup menu and on the toolbar. The widget
 * listens to the combined routes data model and refreshes only on route-field, length-difference
 * and validity changes. Pressing Set or Clear forwards the event to every registered
 * RejectViewListener.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModel;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelListener;
import selveria.cfmu.chmi.combinedRoutes.model.FlightPlanEditorConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.view.RejectView;
import selveria.cfmu.chmi.combinedRoutes.view.RejectViewListener;
import selveria.cfmu.chmi.util.ActionRegistration;
import selveria.cfmu.chmi.view.FlightPlanEditorTextArea;
import selveria.cfmu.cua.domain.flight.ifps.ProfileLengthDifference;
import selveria.cfmu.swing.util.JPanelMin;
import selveria.cfmu.swing.util.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import org.apache.commons.lang.StringUtils;

/**
 * The combined routes reject widget
 */
public class RejectWidget extends AbstractCombinedRoutesView implements RejectView, CombinedRoutesDataModelListener
{
    private final CombinedRoutesDataModel combinedRoutesDataModel;
    private final FlightPlanEditorConfigurationModel flightPlanEditorConfigurationModel;
    
    private final JTextArea txtProposedRoute;
    private final JLabel lblDifferenceLength;
    private final JCheckBox chkIncludePosrte;

    private final Action actionSet;
    private final Action actionClear;
    
    /**
     * Fields and both actions must exist before the three update calls run, and those calls load
     * the current model state once. Registering with the model last means later notifications only
     * keep that state current.
     */
    public RejectWidget(ActionRegistration actionRegistration, CombinedRoutesDataModel combinedRoutesDataModel, FlightPlanEditorConfigurationModel flightPlanEditorConfigurationModel)
    {
        super(actionRegistration);

        this.combinedRoutesDataModel = combinedRoutesDataModel;
        this.flightPlanEditorConfigurationModel = flightPlanEditorConfigurationModel;

        JPanel panel = new JPanelMin(new TableLayout(true, 2, 4, 4, true));

        // The text area is read-only; its content comes only from the model's route field.
        txtProposedRoute = new FlightPlanEditorTextArea(3, 50, 10, true, false);
        txtProposedRoute.setName("txtEditorRoute");
        txtProposedRoute.setLineWrap(true);
        txtProposedRoute.setWrapStyleWord(true);
        txtProposedRoute.setEditable(false);
        
        JScrollPane scrollPane = new JScrollPane(txtProposedRoute);
        
        lblDifferenceLength = new JLabel();
        chkIncludePosrte = new JCheckBox("Include POSRTE field in REJ message");
        
        panel.add(new JLabel("Proposed Route: "));
        panel.add(scrollPane);
        panel.add(new JLabel("Difference Length: "));
        JPanel inner = new JPanel(new BorderLayout());
        inner.add(lblDifferenceLength, BorderLayout.WEST);
        inner.add(chkIncludePosrte, BorderLayout.EAST);
        panel.add(inner);
        
        root.add(panel, BorderLayout.CENTER);
        
        actionSet = new ActionSet();
        actionClear = new ActionClear();

        addToPopupMenu(actionSet, panel);
        addToPopupMenu(actionClear, panel);
        
        updateRouteField();
        updateDifference();
        // updateActions reads both actions, so it has to run after they are created above.
        updateActions();
        
        combinedRoutesDataModel.addListener(this);
    }
    
   /**
    * JToolBar.add(Action) creates buttons bound to the actions, so the toolbar buttons follow the
    * same enabled state that updateActions sets.
    */
   @Override
   public void setToolbarAndStatusPanel(JToolBar toolBar, JPanel statusPanel)
   {
	   toolBar.add(actionSet);
	   toolBar.add(actionClear);
   }
   
    
    @Override
    public String getTitle() 
    {
        return "Reject";
    }
    
    @Override
    protected boolean useMinPanel() 
    {
        return true;
    }
    
    /**
     * The POSRTE choice lives only in the checkbox, so this value always reflects the user's
     * current tick.
     */
    @Override
    public boolean includePosrte()
    {
    	return chkIncludePosrte.isSelected();
    }
    
    @Override
    public void setIncludePosrte(boolean includePosrte)
    {
    	chkIncludePosrte.setSelected(includePosrte);
    }
    
    /**
     * Set needs three things: the widget enabled, rejection allowed by the editor configuration,
     * and a valid model. Clear needs only the first two, so it stays available while the model is
     * invalid.
     */
    private void updateActions()
    {
    	actionSet.setEnabled(enabled && flightPlanEditorConfigurationModel.canReject() && combinedRoutesDataModel.isValid());
    	actionClear.setEnabled(enabled && flightPlanEditorConfigurationModel.canReject());
    }
    
    private void updateRouteField()
    {
    	// A null route field is shown as an empty text area instead of being passed to setText.
    	txtProposedRoute.setText(StringUtils.defaultString(combinedRoutesDataModel.getRouteField()));
    }
    
    /**
     * Builds text such as "+13 NM (5%)" from the current profile length difference. A distance of
     * 12.6 rounds to 13 and is shown in red with a "+" sign. A distance of -4.4 rounds to -4 and
     * is shown in green, with the minus coming from the number itself. Zero counts as an increase
     * and shows "+0" in red. The percentage is appended as the model returns it.
     */
    private void updateDifference()
    {
    	ProfileLengthDifference profileDifference = combinedRoutesDataModel.getCurrentProfileLengthDifference(); 
    	if (profileDifference != null)
    	{
        	StringBuilder difference = new StringBuilder();
        	Color differenceColour = null;
        	
    		if (combinedRoutesDataModel.getCurrentProfileLengthDifference().getDistanceDifference() >= 0)
    		{
    			differenceColour = Color.red;
    			difference.append("+");
    		}
    		else
    		{
    			differenceColour = Color.green;
    		}
			
    		difference.append(Math.round(combinedRoutesDataModel.getCurrentProfileLengthDifference().getDistanceDifference()));
    		difference.append(" NM (");
    		difference.append(combinedRoutesDataModel.getCurrentProfileLengthDifference().getPercentageDifference());
    		difference.append("%)");
    	
    		lblDifferenceLength.setText(difference.toString());
    		if (differenceColour != null)
    		{
    			lblDifferenceLength.setForeground(differenceColour);
    		}
        }
    	else
    	{
    		// When there is no difference, only the text is cleared and the label keeps its last
    		// foreground colour.
    		lblDifferenceLength.setText("");
    	}
    }

    /**
     * Set does no work of its own; it calls setFired on each RejectViewListener added through
     * addListener.
     */
    private class ActionSet extends AbstractAction
    {
        private static final long serialVersionUID = -6611051057211457210L;

        public ActionSet() 
        {
            super("Set");
        }

        @Override
        public void actionPerformed(ActionEvent e) 
        {
            for (RejectViewListener listener : eventListenerList.getListeners(RejectViewListener.class))
            {
                listener.setFired();
            }
        }
    }

    /**
     * Clear calls clearFired on each registered RejectViewListener and leaves the widget's own
     * fields alone.
     */
    private class ActionClear extends AbstractAction
    {
        private static final long serialVersionUID = 3556603643587672430L;

        public ActionClear() 
        {
            super("Clear");
        }

        @Override
        public void actionPerformed(ActionEvent e) 
        {
            for (RejectViewListener listener : eventListenerList.getListeners(RejectViewListener.class))
            {
                listener.clearFired();
            }        
        }
    }
    
    /**
     * The widget shows nothing that depends on flight details, plans, proposals, measures or
     * submit results, so these notifications and the others with empty bodies leave it unchanged.
     */
    @Override
    public void flightDetailsChanged() 
	{
	}
    
    @Override
    public void flightPlanChanged()
    {
    }
    
    @Override
    public void validationErrorsChanged()
     {
     }
    
    @Override
    public void validationRouteChanged()
    {
    }

    @Override
    public void proposedRoutesChanged() 
    {
    }

    @Override
    public void selectedProposedRouteChanged() 
    {
	}

    @Override
	public void submitResultChanged() 
	{
	}
    
    @Override
    public void measuresChanged() 
    {
    }
    
    @Override
    public void measureToAvoid(String measure, boolean avoid) 
    {
    }
    
    @Override
    public void originalReferenceRouteChanged()
    {
	}
    
    @Override
    public void routeFieldChanged()
    {
    	updateRouteField();
    }
    
    @Override
    public void profileLengthDifferenceChanged()
    {
    	updateDifference();
    }
    
    /**
     * Validity only affects whether Set is enabled, so a validity change just recomputes the
     * action states.
     */
    @Override
    public void validChanged()
    {
    	updateActions();
    }
    
    @Override
    public void selectingAssociatedFlightPlan(boolean selectingAssociatedFlightPlan) 
    {
	}
    
    /**
     * Listeners are stored under RejectViewListener.class, the same key that the Set and Clear
     * actions use to look them up.
     */
    @Override
    public void addListener(RejectViewListener listener) 
    {
        eventListenerList.add(RejectViewListener.class, listener);
    }
    
    @Override
    public void removeListener(RejectViewListener listener) 
    {
        eventListenerList.remove(RejectViewListener.class, listener);
    }
}
