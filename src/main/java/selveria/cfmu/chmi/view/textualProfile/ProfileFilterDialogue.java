/*
 * Shows a modal dialogue of check boxes, one per profile event type, each labelled with how many
 * of the given events have that type, and turns the choices into a new ProfileFilter.
 * configureFilter is the entry point: it builds the dialogue from the current filter, blocks while
 * the dialogue is shown, and returns the filter made by Apply, or null if the dialogue is closed
 * any other way. An All Airspaces box sets the fourteen airspace boxes at once and is kept in step
 * with them. The restriction and intermediate point boxes stand apart from it.
 */
package selveria.cfmu.chmi.view.textualProfile;

import selveria.cfmu.chmi.model.flight.profile.ProfileEvent;
import selveria.cfmu.chmi.model.flight.profile.ProfileEventType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialogue with check boxes to configure the filter.
 * 
 */
public final class ProfileFilterDialogue extends JDialog {
    
    private static final long serialVersionUID = 5877650334760165674L;
    
    // -------------------------------------------------------------------------
    // MEMBER VARIABLES ======================================================== 
    // -------------------------------------------------------------------------

    private final JCheckBox allCb;
    /**
     * The fourteen airspace boxes, aoiCb to crasCb, take part in the All Airspaces logic; the last
     * three fields below do not.
     */
    private final JCheckBox aoiCb;
    private final JCheckBox aopCb;
    private final JCheckBox areaCb;
    private final JCheckBox auaCb;
    private final JCheckBox auagCb;
    private final JCheckBox csCb;
    private final JCheckBox esCb;
    private final JCheckBox irCb;
    private final JCheckBox nasCb;
    private final JCheckBox regCb;
    private final JCheckBox ersaCb;
    private final JCheckBox crsaCb;
    private final JCheckBox erasCb;
    private final JCheckBox crasCb;
    private final JCheckBox rsCompliantCb;
    private final JCheckBox rsViolationCb;
    private final JCheckBox intermediatePointCb;
  
    /**
     * Stays null unless Apply is pressed, which is how configureFilter tells Apply apart from any
     * other way of closing.
     */
    private ProfileFilter result = null;
    
    // -------------------------------------------------------------------------
    // CONSTRUCTORS ============================================================ 
    // -------------------------------------------------------------------------
   
    private ProfileFilterDialogue(final Frame parent, final ProfileFilter filter, final ProfileEvent[] events) {
        super(parent);
        // Modality makes setVisible in configureFilter block until dispose, so result is read only
        // after the user has finished.
        setModal(true);
        
        // Shared by all seventeen boxes, this listener recomputes All Airspaces after any click.
        // The three non-airspace boxes trigger it too, but they cannot change its outcome because
        // areAllAirspacesSelected ignores them.
        final ActionListener typeActionListener = new ActionListener() {
            
            @Override
            public void actionPerformed(final ActionEvent e) {
                // allCb is assigned further down, but this code runs only on user clicks after
                // construction, when allCb exists.
                ProfileFilterDialogue.this.allCb.setSelected(areAllAirspacesSelected());
            }
        };
        // A null filter fails here, since every box reads its initial state from it.
        this.aoiCb = new JCheckBox("AOI", filter.isShowAoi());
        this.aoiCb.addActionListener(typeActionListener);
        this.aopCb = new JCheckBox("AOP", filter.isShowAop());
        this.aopCb.addActionListener(typeActionListener);
        this.areaCb = new JCheckBox("AREA", filter.isShowArea());
        this.areaCb.addActionListener(typeActionListener);
        this.auaCb = new JCheckBox("AUA", filter.isShowAua());
        this.auaCb.addActionListener(typeActionListener);
        this.auagCb = new JCheckBox("AUAG", filter.isShowAuag());
        this.auagCb.addActionListener(typeActionListener);
        this.csCb = new JCheckBox("CS", filter.isShowCs());
        this.csCb.addActionListener(typeActionListener);
        this.esCb = new JCheckBox("ES", filter.isShowEs());
        this.esCb.addActionListener(typeActionListener);
        this.irCb = new JCheckBox("IR", filter.isShowIr());
        this.irCb.addActionListener(typeActionListener);
        this.nasCb = new JCheckBox("NAS", filter.isShowNas());
        this.nasCb.addActionListener(typeActionListener);
        this.regCb = new JCheckBox("REG", filter.isShowRegion());
        this.regCb.addActionListener(typeActionListener);
        this.ersaCb = new JCheckBox("ERSA", filter.isShowErsa());
        this.ersaCb.addActionListener(typeActionListener);
        this.crsaCb = new JCheckBox("CRSA", filter.isShowCrsa());
        this.crsaCb.addActionListener(typeActionListener);
        this.erasCb = new JCheckBox("ERAS", filter.isShowEras());
        this.erasCb.addActionListener(typeActionListener);
        this.crasCb = new JCheckBox("CRAS", filter.isShowCras());
        this.crasCb.addActionListener(typeActionListener);
        this.rsCompliantCb = new JCheckBox("Restriction Complying", filter.isShowRsComplying());
        this.rsCompliantCb.addActionListener(typeActionListener);
        this.rsViolationCb = new JCheckBox("Restriction Violating", filter.isShowRsViolating());
        this.rsViolationCb.addActionListener(typeActionListener);
        this.intermediatePointCb = new JCheckBox("IntermediatePoint", filter.isShowIntermediatePoint());
        this.intermediatePointCb.addActionListener(typeActionListener);
        // Must come after the fourteen airspace boxes are built, because its initial state reads
        // all of them; creating it earlier would throw NullPointerException.
        this.allCb = new JCheckBox("All Airspaces", areAllAirspacesSelected());
        // Pushes the All Airspaces state onto the fourteen airspace boxes only. setSelected fires
        // no ActionEvents, so typeActionListener does not run for each box changed here.
        this.allCb.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(final ActionEvent e) {
                final boolean selected = ProfileFilterDialogue.this.allCb.isSelected();
                ProfileFilterDialogue.this.aoiCb.setSelected(selected);
                ProfileFilterDialogue.this.aopCb.setSelected(selected);
                ProfileFilterDialogue.this.areaCb.setSelected(selected);
                ProfileFilterDialogue.this.auaCb.setSelected(selected);
                ProfileFilterDialogue.this.auagCb.setSelected(selected);
                ProfileFilterDialogue.this.csCb.setSelected(selected);
                ProfileFilterDialogue.this.esCb.setSelected(selected);
                ProfileFilterDialogue.this.irCb.setSelected(selected);
                ProfileFilterDialogue.this.nasCb.setSelected(selected);
                ProfileFilterDialogue.this.regCb.setSelected(selected);
                ProfileFilterDialogue.this.ersaCb.setSelected(selected);
                ProfileFilterDialogue.this.crsaCb.setSelected(selected);
                ProfileFilterDialogue.this.erasCb.setSelected(selected);
                ProfileFilterDialogue.this.crasCb.setSelected(selected);
            }
        });

        getContentPane().setLayout(new BorderLayout());
        // The check box panel fills the centre and the button row sits below it; pack then sizes
        // the dialogue to fit both.
        getContentPane().add(buildCbPanel(filter, events), BorderLayout.CENTER);
        getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
        
        pack();
    }
    
    
    // -------------------------------------------------------------------------
    // PRIVATE METHODS ========================================================= 
    // -------------------------------------------------------------------------
    
    private JPanel buildCbPanel(final ProfileFilter filter, final ProfileEvent[] events) {
        // Builds one row per check box in three columns: the box, a stretching spacer and a count
        // label.
        final JPanel panel = new JPanel(new GridBagLayout());
        // Starts at cell 0,0, anchored west with no fill or weight. addToEventPanel changes fill
        // and weightx as it works and moves gridx and gridy on, so this one object carries the
        // position from row to row.
        final GridBagConstraints gc = new GridBagConstraints(
            0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets(0, 0, 0, 0), 0, 0);
        
        // A null type makes the All Airspaces row count every airspace event instead of a single
        // type.
        addToEventPanel(panel, gc, null, events, this.allCb);
        // addToEventPanel has already advanced gridy, so each extra increment leaves an empty grid
        // row, and GridBagLayout gives empty rows no height.
        gc.gridy++;
        gc.gridx = 0;
        // A blank label makes a visible one-line gap between the All Airspaces row and the rows
        // for the individual types.
        panel.add(new JLabel(" "), gc);
        gc.gridy++;
        
        // Rows appear in this order, not in field order, so AOI and AOP come after CRAS here.
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_AREA, events, this.areaCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_AUA, events, this.auaCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_AUAG, events, this.auagCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_CS, events, this.csCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_ES, events, this.esCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_IR, events, this.irCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_NAS, events, this.nasCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_REG, events, this.regCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_ERSA, events, this.ersaCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_CRSA, events, this.crsaCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_ERAS, events, this.erasCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_CRAS, events, this.crasCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_AOI, events, this.aoiCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.AIRSPACE_AOP, events, this.aopCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.RESTRICTION_COMPLYING, events, this.rsCompliantCb);
        gc.gridy++;
        addToEventPanel(panel, gc, ProfileEventType.RESTRICTION_VIOLATING, events, this.rsViolationCb);
      gc.gridy++;
      addToEventPanel(panel, gc, ProfileEventType.INTERMEDIATE_POINT, events, this.intermediatePointCb);
      gc.gridy++;
      
        // A final empty panel with vertical weight takes all spare height, which keeps the rows
        // packed at the top when the dialogue grows.
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.VERTICAL;
        panel.add(new JPanel(), gc);
        return panel;
    }
    
    private boolean areAllAirspacesSelected() {
        // Only the fourteen airspace boxes count; the restriction and intermediate point boxes
        // never affect the All Airspaces state.
        return  this.aoiCb.isSelected() &&
                this.aopCb.isSelected() &&
                this.areaCb.isSelected() &&
                this.auaCb.isSelected() &&
                this.auagCb.isSelected() &&
                this.csCb.isSelected() &&
                this.esCb.isSelected() &&
                this.irCb.isSelected() &&
                this.nasCb.isSelected() &&
                this.regCb.isSelected() &&
                this.ersaCb.isSelected() &&
                this.crsaCb.isSelected() &&
                this.erasCb.isSelected() &&
                this.crasCb.isSelected();
    }
    
    /**
     * Adds one row at gc's current gridy and leaves gc on column 0 of the following row; gc is
     * shared with the caller and changed in place.
     */
    private static void addToEventPanel(final JPanel panel, final GridBagConstraints gc, final ProfileEventType type, 
        final ProfileEvent[] events, final JCheckBox cb) {
        gc.gridx = 0;
        panel.add(cb, gc);
        gc.gridx++;
        // Only the spacer gets horizontal weight and fill, which pushes the count label to the
        // right edge as the dialogue widens; both are reset so that the label and later rows are
        // not stretched.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        panel.add(new JPanel(), gc);
        gc.gridx++;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        int count = 0;
        // Example: for events of types AREA, AUA and RESTRICTION_VIOLATING, the null-type row
        // shows 2 event(s), the AREA row 1 and the RESTRICTION_VIOLATING row 1.
        if (type == null) {
            // no type given: count all airspace events
            for (final ProfileEvent event : events) {
                final ProfileEventType eventType = event.getProfileEventType();
                // The chain lists the same fourteen airspace types as areAllAirspacesSelected;
                // events of any other type, or with no type, are not counted.
                if (eventType == ProfileEventType.AIRSPACE_AOI) {
                    count++;
                }else  if (eventType == ProfileEventType.AIRSPACE_AOP) {
                    count++;
                } else if (eventType == ProfileEventType.AIRSPACE_AREA) {
                    count++;
                } else if (eventType == ProfileEventType.AIRSPACE_AUA) {
                    count++;
                } else if (eventType == ProfileEventType.AIRSPACE_AUAG) {
                    count++;
                } else if (eventType == ProfileEventType.AIRSPACE_CS) {
                    count++;
                } else if (eventType == ProfileEventType.AIRSPACE_ES) {
                    count++;
                } else if (eventType == ProfileEventType.AIRSPACE_IR) {
                    count++;
                } else if (eventType == ProfileEventType.AIRSPACE_NAS) {
                    count++;
                } else if (eventType == ProfileEventType.AIRSPACE_REG) {
                    count++;
                } else if (eventType == ProfileEventType.AIRSPACE_ERSA) {
                    count++;
                } else if (eventType == ProfileEventType.AIRSPACE_CRSA) {
                    count++;
                } else if (eventType == ProfileEventType.AIRSPACE_ERAS) {
                    count++;
                } else if (eventType == ProfileEventType.AIRSPACE_CRAS) {
                    count++;
                }
            }
        } else {
            // A typed row counts only exact matches; a null events array fails in either loop.
            for (final ProfileEvent event : events) {
                if (event.getProfileEventType() == type) {
                    count++;
                }
            }
        }
        // The label is added even when the count is zero, so every type always has a row.
        panel.add(new JLabel(Integer.toString(count) + " event(s)"), gc);
        gc.gridy++;
        gc.gridx = 0;
    }
     
    /**
     * Blocks the calling thread until the user leaves the dialogue, because the dialogue is modal.
     * currentFilter is only read for the initial box states and is never changed. The method
     * returns a new filter after Apply, or null otherwise.
     */
    public static ProfileFilter configureFilter(final Frame frame, final ProfileFilter currentFilter, final ProfileEvent[] events) {
        final ProfileFilterDialogue dlg = new ProfileFilterDialogue(frame, currentFilter, events);
        // A null argument centres the dialogue on the screen rather than over frame.
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
        return dlg.result;
    }
    
    /**
     * Holds the only button, Apply; closing the window instead leaves result null.
     */
    private JPanel buildButtonPanel() {
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        final JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The arguments follow the ProfileFilter constructor's positional order, with
                // intermediatePointCb eighth and crsaCb before ersaCb, not the field order of this
                // class.
                ProfileFilterDialogue.this.result = new ProfileFilter(
                    ProfileFilterDialogue.this.aoiCb.isSelected(),
                    ProfileFilterDialogue.this.aopCb.isSelected(),
                    ProfileFilterDialogue.this.areaCb.isSelected(), 
                    ProfileFilterDialogue.this.auaCb.isSelected(), 
                    ProfileFilterDialogue.this.auagCb.isSelected(),
                    ProfileFilterDialogue.this.csCb.isSelected(),
                    ProfileFilterDialogue.this.esCb.isSelected(),
                    ProfileFilterDialogue.this.intermediatePointCb.isSelected(),
                    ProfileFilterDialogue.this.irCb.isSelected(),
                    ProfileFilterDialogue.this.nasCb.isSelected(), 
                    ProfileFilterDialogue.this.regCb.isSelected(),
                    ProfileFilterDialogue.this.crsaCb.isSelected(),
                    ProfileFilterDialogue.this.ersaCb.isSelected(),
                    ProfileFilterDialogue.this.crasCb.isSelected(),
                    ProfileFilterDialogue.this.erasCb.isSelected(),
                    ProfileFilterDialogue.this.rsCompliantCb.isSelected(),
                    ProfileFilterDialogue.this.rsViolationCb.isSelected());
                // Disposing ends the modal wait in configureFilter, which then returns this
                // result.
                dispose();
            }
        });
        panel.add(applyButton);
        return panel;
    }
    
}
