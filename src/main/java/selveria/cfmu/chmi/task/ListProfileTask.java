package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.TextualProfileControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.model.flight.profile.ProfileEvent;
import selveria.cfmu.chmi.model.flight.profile.TrajectoryAdapter;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.util.UserDataReleaseSupplier;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.server.EnvServer;

import java.awt.Color;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Computes the profile of the message's flight plan with the ENV server and hands its events, in
 * the order of their time, to {@link TextualProfileControllerStub#displayTextualProfile}.
 * <p>
 * The profile is asked in the data release that {@link #getDataRelease} gives. The colour and
 * description keys and the map are taken as Flight Management passes them; the list itself needs
 * none of them.
 */
public class ListProfileTask extends AbstractEnvTask<Object> {

    /**
     * Events with no time over sort after every timed event, so naturalOrder never sees a null.
     * For example, t2, null, t1 gives t1, t2, null.
     */
    private static final Comparator<ProfileEvent> BY_TIME = Comparator.comparing(ProfileEvent::getTimeOver,
            Comparator.nullsLast(Comparator.naturalOrder()));

    private final MessageDetail messageDetail;
    private final TextualProfileControllerStub receiver;
    private final boolean showSystemGeneratedPoints;
    private final UserDataReleaseSupplier dataReleaseSupplier;

    public ListProfileTask(UsageContext usageContext, FPServer server, MessageDetail messageDetail,
            PreferenceKey<Color> nmProfileColour, PreferenceKey<String> nmProfileDescription,
            PreferenceKey<Color> aoProfileColour, PreferenceKey<String> aoProfileDescription,
            TextualProfileControllerStub receiver, MapApplicationControllerStub mapApplication,
            Boolean showSystemGeneratedPoints, UserDataReleaseSupplier dataReleaseSupplier) {
        super(usageContext);
        this.messageDetail = messageDetail;
        this.receiver = receiver;
        // A null Boolean counts as false.
        this.showSystemGeneratedPoints = Boolean.TRUE.equals(showSystemGeneratedPoints);
        this.dataReleaseSupplier = dataReleaseSupplier;
    }

    @Override
    protected void run() throws Exception {
        ChmiDataRelease dataRelease = getDataRelease(messageDetail, dataReleaseSupplier);
        if (dataRelease == null) {
            return;
        }
        TrajectoryAdapter computed = EnvServer.getProfile(dataRelease, messageDetail.getText(), showSystemGeneratedPoints);
        // The sort works on a copy, so the array that computed returns is never reordered.
        ProfileEvent[] events = computed.getProfileEvents().clone();
        // stable: events of the same time keep the server's order
        Arrays.sort(events, BY_TIME);
        // The new adapter keeps computed's flight info and carries the sorted events.
        final TrajectoryAdapter profile = new TrajectoryAdapter(computed.getFlightInfo(), events);
        onEventThread(new Runnable() {
            public void run() {
                getReceiver(TextualProfileControllerStub.class, receiver).displayTextualProfile(getTaskId(), profile);
            }
        });
    }
}
