package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.PlotController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.model.flight.profile.ProfileEvent;
import selveria.cfmu.chmi.model.flight.profile.TrajectoryAdapter;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.server.EnvServer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Computes the profile of the message's flight plan with the ENV server and plots it on the map in
 * the NM profile colour, with the aircraft operator's (AO) profile when the flight has one, in
 * place of the plot given; opens the vertical view when asked. The new plot's handle goes to
 * {@link PlotController#plotCompleted}.
 */
public class PlotProfileTask extends AbstractEnvTask<Object> {

    private final IProfileListProxy previousPlot;
    private final MessageDetail messageDetail;
    private final PreferenceKey<Color> nmProfileColour;
    private final PreferenceKey<String> nmProfileDescription;
    private final PreferenceKey<Color> aoProfileColour;
    private final PreferenceKey<String> aoProfileDescription;
    private final boolean verticalView;
    private final boolean withAoProfile;
    private final MapApplicationControllerStub mapApplication;
    private final PlotController receiver;

    /**
     * @param previousPlot the handle of the last plot of the receiver, or null
     * @param withAoProfile whether the AO profile is plotted too (when the flight has one)
     */
    public PlotProfileTask(UsageContext usageContext, FPServer server, IProfileListProxy previousPlot,
            MessageDetail messageDetail, PreferenceKey<Color> nmProfileColour, PreferenceKey<String> nmProfileDescription,
            PreferenceKey<Color> aoProfileColour, PreferenceKey<String> aoProfileDescription, boolean verticalView,
            boolean withAoProfile, MapApplicationControllerStub mapApplication, PlotController receiver) {
        super(usageContext);
        this.previousPlot = previousPlot;
        this.messageDetail = messageDetail;
        this.nmProfileColour = nmProfileColour;
        this.nmProfileDescription = nmProfileDescription;
        this.aoProfileColour = aoProfileColour;
        this.aoProfileDescription = aoProfileDescription;
        this.verticalView = verticalView;
        this.withAoProfile = withAoProfile;
        this.mapApplication = mapApplication;
        this.receiver = receiver;
    }

    @Override
    protected void run() throws Exception {
        // This form of getProfile names no data release and passes no system-generated-points
        // flag.
        TrajectoryAdapter profile = EnvServer.getProfile(messageDetail.getText());
        // The three lists stay index-aligned: entry i of each belongs to the same plotted profile.
        // The NM profile is always entry 0.
        final List<TrajectoryAdapter> profiles = new ArrayList<TrajectoryAdapter>();
        final List<Color> colours = new ArrayList<Color>();
        final List<String> descriptions = new ArrayList<String>();
        profiles.add(profile);
        // Preference values are read on the task thread, before anything reaches the map.
        colours.add(PreferenceService.getValue(nmProfileColour));
        descriptions.add(PreferenceService.getValue(nmProfileDescription));
        // The AO profile is added only when both asked and present. Otherwise a single profile is
        // plotted.
        if (withAoProfile && profile.isAoProfilePresent()) {
            profiles.add(aoProfile(profile));
            colours.add(PreferenceService.getValue(aoProfileColour));
            descriptions.add(PreferenceService.getValue(aoProfileDescription));
        }
        onEventThread(new Runnable() {
            public void run() {
                MapComponent map = getMap(mapApplication);
                // The previous handle is passed so the map puts the new plot in its place. The
                // returned handle is what the receiver should pass next time.
                IProfileListProxy plot = map.plotProfiles(previousPlot, profiles.toArray(new TrajectoryAdapter[0]),
                        colours.toArray(new Color[0]), descriptions.toArray(new String[0]));
                if (verticalView) {
                    // The vertical view is opened on the new plot, not the previous one.
                    map.showVerticalView(plot);
                }
                getReceiver(PlotController.class, receiver).plotCompleted(plot);
            }
        });
    }

    /**
     * The AO profile: the events that carry AO data, with the AO identifier, position and level.
     */
    private static TrajectoryAdapter aoProfile(TrajectoryAdapter profile) {
        // An event is kept only if it has an AO identifier or an AO position. An AO level alone
        // does not keep it.
        List<ProfileEvent> events = new ArrayList<ProfileEvent>();
        for (ProfileEvent e : profile.getProfileEvents()) {
            if (e.getAoIdentifier() != null || e.getAoPosition() != null) {
                // UID, type, time, event, location type and route are copied. The AO identifier,
                // position and level take the place of their NM counterparts. The last three
                // constructor arguments are null.
                events.add(new ProfileEvent(e.getUID(), e.getProfileEventType(), e.getTimeOver(), e.getEvent(),
                        e.getLocationType(), e.getAoIdentifier(), e.getAoPosition(), e.getAoLevel(), e.getRoute(),
                        null, null, null));
            }
        }
        // The AO profile has the same flight info as the NM profile. The array is empty when no
        // event carries AO data.
        return new TrajectoryAdapter(profile.getFlightInfo(), events.toArray(new ProfileEvent[0]));
    }
}
