/*
 * Fills a table of read-only label and field pairs, plus a separate F15 line, from the model's
 * original reference route, on top of the measures table that MeasuresWidget builds. The fields
 * are filled once in the constructor and again on each originalReferenceRouteChanged notification.
 * Each time, every field is rewritten from the current route, so no stale text survives a change.
 * release removes this widget from the model after MeasuresWidget's own release.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelMutable;
import selveria.cfmu.chmi.combinedRoutes.model.OriginalReferenceRoute;
import selveria.cfmu.chmi.combinedRoutes.view.OriginalReferenceRouteView;
import selveria.cfmu.chmi.format.ProfileValidityFormat;
import selveria.cfmu.chmi.util.ActionRegistration;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.swing.util.TableLayout;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The original reference route section: the reference route's data from the last route
 * validation above the table of its measures, whose Avoid boxes MeasuresWidget handles. Every
 * field is blank while the model holds no reference route.
 */
public class OriginalReferenceRouteWidget extends MeasuresWidget implements OriginalReferenceRouteView {
    private static final TimeHHMMFormat TIME_FORMAT = new TimeHHMMFormat("HH:mm");

    /**
     * Kept here, besides being passed to MeasuresWidget, to read the route and to unregister in
     * release.
     */
    private final CombinedRoutesDataModelMutable combinedRoutesDataModel;
    /**
     * Must be declared before the addField fields: field initialisers run in declaration order
     * after the super constructor. Moved below them, addField would add to a null panel. The
     * declaration order of the fields below is also the order of the labels in the table.
     */
    private final JPanel detailsPanel = new JPanel(new TableLayout(true, 8));
    private final JTextField txtEtot = addField("ETOT", 5);
    private final JTextField txtCtot = addField("CTOT", 5);
    private final JTextField txtDelay = addField("Delay", 5);
    private final JTextField txtEet = addField("EET", 5);
    private final JTextField txtLastValidity = addField("Last Validity", 10);
    private final JTextField txtRegulation = addField("Most Penalising Regulation", 10);
    private final JTextField txtAircraftType = addField("Aircraft Type", 5);
    private final JTextField txtRfl = addField("RFL", 5);
    private final JTextField txtSpeed = addField("Speed", 5);
    private final JTextField txtRouteLength = addField("Route Length", 5);
    private final JTextField txtErrors = addField("Errors", 5);
    /**
     * F15 is not in the details table: it gets its own full-width row below it.
     */
    private final JTextField txtF15 = new JTextField();

    public OriginalReferenceRouteWidget(ActionRegistration actionRegistration, CombinedRoutesDataModelMutable combinedRoutesDataModel) {
        super(actionRegistration, combinedRoutesDataModel);
        this.combinedRoutesDataModel = combinedRoutesDataModel;

        txtF15.setEditable(false);
        final JPanel f15Panel = new JPanel(new BorderLayout(4, 0));
        f15Panel.add(new JLabel("F15"), BorderLayout.WEST);
        f15Panel.add(txtF15, BorderLayout.CENTER);

        final JPanel northPanel = new JPanel(new BorderLayout(0, 3));
        northPanel.add(detailsPanel, BorderLayout.NORTH);
        northPanel.add(f15Panel, BorderLayout.CENTER);
        // The details and the F15 row go to the north of root, above what MeasuresWidget placed
        // there.
        root.add(northPanel, BorderLayout.NORTH);

        // Without this call the fields would stay empty until the first change notification.
        updateOriginalReferenceRoute();
    }

    /**
     * Adds a label and a read-only field (its text can still be selected and copied) to the
     * details table, four pairs to a row.
     */
    private JTextField addField(String label, int columns) {
        final JTextField field = new JTextField(columns);
        field.setEditable(false);
        detailsPanel.add(new JLabel(label));
        detailsPanel.add(field);
        return field;
    }

    /**
     * Times show as HH:mm, the most penalising regulation is followed by "+" when the route meets
     * other regulations too, and absent values show blank.
     */
    private void updateOriginalReferenceRoute() {
        final OriginalReferenceRoute route = combinedRoutesDataModel.getOriginalReferenceRoute();
        // Every field, F15 included, is cleared, so no text from a previous route is left behind.
        if (route == null) {
            for (JTextField field : new JTextField[]{txtEtot, txtCtot, txtDelay, txtEet, txtLastValidity, txtRegulation, txtAircraftType, txtRfl, txtSpeed, txtRouteLength, txtErrors, txtF15}) {
                field.setText("");
            }
            return;
        }
        txtEtot.setText(route.getEstimatedTakeOffTime() == null ? "" : TIME_FORMAT.format(route.getEstimatedTakeOffTime()));
        txtCtot.setText(route.getCalculatedTakeOffTime() == null ? "" : TIME_FORMAT.format(route.getCalculatedTakeOffTime()));
        txtDelay.setText(text(route.getShiftDelay()));
        txtEet.setText(text(route.getElapsedTime()));
        txtLastValidity.setText(route.getLastValididyObt() == null ? "" : new ProfileValidityFormat().format(route.getLastValididyObt()));
        // For example, regulation X with other regulations shows "X+". With no regulation but
        // others, text(null) gives "" and the field shows just "+".
        txtRegulation.setText(text(route.getMostPenalisingRegulation()) + (route.otherRegulations() ? "+" : ""));
        txtAircraftType.setText(text(route.getAircraftType()));
        txtRfl.setText(text(route.getInitialRequestedFlightLevel()));
        txtSpeed.setText(text(route.getInitialRequestedSpeed()));
        txtRouteLength.setText(text(route.getRouteLength()));
        // Unlike the other fields, this one is not passed through text, so a count of zero shows
        // as "0" rather than blank.
        txtErrors.setText(String.valueOf(route.getNumberErrors()));
        txtF15.setText(text(route.getF15()));
        // Puts the caret back at the start after setText, so a long F15 shows its beginning.
        txtF15.setCaretPosition(0);
    }

    /**
     * Null becomes "", anything else its toString.
     */
    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    @Override
    public void originalReferenceRouteChanged() {
        updateOriginalReferenceRoute();
    }

    @Override
    public String getTitle() {
        return "Original Reference Route";
    }

    @Override
    public void release() {
        // MeasuresWidget releases its part first; then this widget stops receiving model
        // notifications.
        super.release();
        combinedRoutesDataModel.removeListener(this);
    }
}
