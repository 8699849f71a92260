/*
 * Plots several profiles in a single call: index 0 is the flight plan's own profile and each later
 * index is the same flight computed along one proposed field 15. The profiles, colours and
 * descriptions go into three parallel arrays filled by the same index. All server work runs on the
 * task thread, and only the plotting call is posted to the event thread, with no previous plot
 * handed over.
 */
package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.format.StdRouteIdFormat;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.model.flight.profile.TrajectoryAdapter;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.server.EnvServer;

import java.awt.Color;

/**
 * Plots on the map the profile of the flight plan in the NM profile colour and, for each proposed
 * route, the profile of the same flight along the proposal's field 15 in the proposal's colour,
 * described by the route description, its route id and its length.
 */
public class PlotProposedRouteProfileTask extends AbstractEnvTask<Object> {

    /**
     * These four arrays are read by the same index; field15s.length sets the count, so any shorter
     * array here makes the loop throw ArrayIndexOutOfBoundsException.
     */
    private final StdRouteId[] routeIds;
    private final String[] field15s;
    private final int[] lengths;
    private final PreferenceKey<Color>[] colours;
    private final String flightPlanText;
    private final PreferenceKey<Color> nmProfileColour;
    private final PreferenceKey<String> routeDescription;
    private final PreferenceKey<String> nmProfileDescription;
    private final MapApplicationControllerStub mapApplication;

    /**
     * The arrays hold one entry per proposed route, in the same order.
     */
    public PlotProposedRouteProfileTask(UsageContext usageContext, FPServer server, StdRouteId[] routeIds,
            String[] field15s, int[] lengths, PreferenceKey<Color>[] colours, String flightPlanText,
            PreferenceKey<Color> nmProfileColour, PreferenceKey<String> routeDescription,
            PreferenceKey<String> nmProfileDescription, MapApplicationControllerStub mapApplication,
            MessageSummary messageSummary, String fpdKey) {
        super(usageContext);
        this.routeIds = routeIds;
        this.field15s = field15s;
        this.lengths = lengths;
        this.colours = colours;
        this.flightPlanText = flightPlanText;
        this.nmProfileColour = nmProfileColour;
        this.routeDescription = routeDescription;
        this.nmProfileDescription = nmProfileDescription;
        this.mapApplication = mapApplication;
    }

    @Override
    protected void run() throws Exception {
        // Slot 0 is kept for the flight plan's profile, so proposal i lands at i + 1; with two
        // proposals each array has three entries.
        final TrajectoryAdapter[] profiles = new TrajectoryAdapter[field15s.length + 1];
        final Color[] plotColours = new Color[profiles.length];
        final String[] descriptions = new String[profiles.length];
        profiles[0] = EnvServer.getProfile(flightPlanText);
        plotColours[0] = PreferenceService.getValue(nmProfileColour);
        descriptions[0] = PreferenceService.getValue(nmProfileDescription);
        String proposed = PreferenceService.getValue(routeDescription);
        for (int i = 0; i < field15s.length; i++) {
            profiles[i + 1] = EnvServer.getProfile(flightPlanText, field15s[i], false);
            plotColours[i + 1] = PreferenceService.getValue(colours[i]);
            // A null route id adds nothing; otherwise a space and the formatted id follow. For
            // example, description "Proposal", null id and length 420 give "Proposal (420 NM)".
            String routeId = routeIds[i] == null ? "" : " " + new StdRouteIdFormat().format(routeIds[i]);
            descriptions[i + 1] = proposed + routeId + " (" + lengths[i] + " NM)";
        }
        // The arrays are final and fully filled before posting, so the event thread only reads
        // them.
        onEventThread(new Runnable() {
            public void run() {
                getMap(mapApplication).plotProfiles(null, profiles, plotColours, descriptions);
            }
        });
    }
}
