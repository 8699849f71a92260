package selveria.cfmu.chmi.model.map;

import selveria.cfmu.chmi.model.IUniqueIdentifier;
import selveria.cfmu.chmi.model.flight.profile.TrajectoryAdapter;
import selveria.cfmu.cua.domain.DateTime;

import java.awt.Color;
import java.util.List;

/**
 * The map that a map application shows for a usage context.
 */
public interface MapComponent {

    /**
     * False until the map is ready to show and select objects.
     */
    boolean isStarted();

    /**
     * Removes everything plotted on the map.
     */
    void clearAll();

    /**
     * Highlights the identified object on the map.
     */
    void select(IUniqueIdentifier uid);

    /**
     * Removes the highlight of the identified object; null or an object that is not selected
     * changes nothing.
     */
    void deSelect(IUniqueIdentifier uid);

    /**
     * Plots flight profiles, each in its colour (null: the map's own) and with its description in
     * the legend.
     *
     * @param previous the handle of an earlier plot that these profiles replace, or null
     * @return the handle of this plot
     */
    IProfileListProxy plotProfiles(IProfileListProxy previous, TrajectoryAdapter[] profiles, Color[] colours,
            String[] descriptions);

    /**
     * Shows the vertical view (levels over time) of a plot.
     */
    void showVerticalView(IProfileListProxy profiles);

    /**
     * Plots ENV objects (points, routes, SIDs, STARs, airspaces...) under one description.
     */
    void plotObjects(List<? extends IUniqueIdentifier> objects, String description);

    /**
     * Sets the time at which the map shows the applicability of restrictions.
     */
    void setMapTime(DateTime time);
}
