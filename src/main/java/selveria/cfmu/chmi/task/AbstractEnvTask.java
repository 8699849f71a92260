package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.ChmiControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.util.AiracHelper;
import selveria.cfmu.chmi.util.UserDataReleaseSupplier;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.server.IcaoMessage;

import java.lang.reflect.InvocationTargetException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Base of the tasks that ask the ENV server and show the answer on the map, in the ENV
 * application or in the window that asked. The map and the windows are Swing parts, so every call
 * on them is made on the event thread, and none once the task is cancelled.
 *
 * @param <STUB> the stub of the controllers that launch the task
 */
abstract class AbstractEnvTask<STUB> extends AbstractTask<STUB> {

    /** The status line's text when the user closed the choice of the data release. */
    private static final String ABANDONED = "Operation abandoned";

    /**
     * The year has two digits and is read as 2000 to 2099.
     */
    private static final DateTimeFormatter DOF_FORMAT = DateTimeFormatter.ofPattern("uuMMdd");

    protected AbstractEnvTask(UsageContext usageContext) {
        super(usageContext);
    }

    /**
     * Runs the call on the event thread and waits for it; an exception it throws is thrown here.
     */
    protected void onEventThread(final Runnable call) throws InterruptedException {
        // The array carries the call's exception out of the Runnable. It is caught there, so
        // invokeAndWait does not wrap it, and it is thrown here as it is.
        final RuntimeException[] failure = new RuntimeException[1];
        Runnable guarded = new Runnable() {
            public void run() {
                // Cancellation is checked on the event thread just before the call. A task
                // cancelled while waiting makes no Swing call, and this method returns normally.
                if (!isCancelled()) {
                    try {
                        call.run();
                    } catch (RuntimeException e) {
                        failure[0] = e;
                    }
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            guarded.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(guarded);
            } catch (InvocationTargetException e) {
                // RuntimeExceptions are caught above, so only an Error gets here.
                throw new IllegalStateException(e.getCause());
            }
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * The data release to ask the ENV server in for the message's flight. Among the accessible
     * releases of the current release's kind (the current one first) it takes the one whose AIRAC
     * cycle holds the flight's EOBD (DOF, else today) and the one of the following cycle. When both
     * exist and the flight ends (EOBT plus total EET) once the following cycle has started, the
     * supplier chooses between the two on the event thread; otherwise the first is taken, or the
     * current release when none holds the EOBD.
     *
     * @return the release, or null when the user closed the choice: the task is then abandoned and
     *         ends saying so
     * @throws IllegalStateException when no data release is current
     */
    protected ChmiDataRelease getDataRelease(MessageDetail messageDetail, final UserDataReleaseSupplier supplier)
            throws InterruptedException {
        ChmiControllerStub chmi = ChmiAccess.getChmiController();
        ChmiDataRelease current = chmi.getCurrentDataRelease();
        if (current == null) {
            throw new IllegalStateException("No data release is current");
        }
        List<ChmiDataRelease> releases = chmi.getAccessibleDataReleaseList();
        // The current release goes first, so within a cycle it wins over other releases of its
        // kind.
        releases.add(0, current);
        IcaoMessage message = IcaoMessage.parse(messageDetail.getText());
        // Without a DOF the flight is taken as today's, in UTC.
        LocalDate eobd = LocalDate.now(ZoneOffset.UTC);
        if (message.getDateOfFlight() != null) {
            try {
                eobd = LocalDate.parse(message.getDateOfFlight(), DOF_FORMAT);
            } catch (DateTimeParseException e) {
                // a DOF that is no date is the check's to tell: the flight is taken as today's
            }
        }
        // For example, EOBT 1430 is 870 minutes, which is 52,200,000 ms after midnight UTC of the
        // EOBD.
        long offBlock = eobd.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() + minutes(message.getEobt()) * 60000L;
        int cycle = AiracHelper.getAiracNumber(offBlock);
        final ChmiDataRelease eobdDr = ofCycle(releases, current, cycle);
        final ChmiDataRelease nextDr = ofCycle(releases, current, cycle + 1);
        if (eobdDr == null) {
            return current;
        }
        // The user is asked only when both releases exist and the flight's end (off-block plus
        // total EET) falls in a later cycle than its off-block.
        if (nextDr == null || AiracHelper.getAiracNumber(offBlock + minutes(message.getTotalEet()) * 60000L) <= cycle) {
            return eobdDr;
        }
        final ChmiDataRelease[] chosen = new ChmiDataRelease[1];
        onEventThread(new Runnable() {
            public void run() {
                chosen[0] = supplier.getUserDataReleaseSelection(eobdDr, nextDr);
            }
        });
        // null means the user closed the choice. The task ends as a success with the abandoned
        // text, and callers must stop on null.
        if (chosen[0] == null) {
            setFinalStatus(TaskStatus.FINISHED_SUCCESS, ABANDONED);
        }
        return chosen[0];
    }

    /** The first release of the current one's kind in that NM cycle, or null. */
    private static ChmiDataRelease ofCycle(List<ChmiDataRelease> releases, ChmiDataRelease current, int cycle) {
        for (ChmiDataRelease release : releases) {
            // Releases of another kind are skipped even when their cycle matches.
            if (release.getKind().equals(current.getKind()) && release.getMdr().getReleaseId().getAiracCycleNumber() == cycle) {
                return release;
            }
        }
        return null;
    }

    /** Minutes of a time HHMM; 0 for "" (a field that could not be read). */
    private static long minutes(String hhmm) {
        // For example, "0930" gives 9 * 60 + 30 = 570. The first two characters are hours and the
        // rest are minutes.
        return hhmm.isEmpty() ? 0 : Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2));
    }

    /**
     * The map of the task's usage context; to be called on the event thread.
     *
     * @throws IllegalStateException when there is no map application or it shows no map
     */
    protected MapComponent getMap(MapApplicationControllerStub mapApplication) {
        // A missing map application is reported the same way as a missing map.
        MapComponent map = mapApplication == null ? null : mapApplication.getMapComponent(getUsageContext());
        if (map == null) {
            throw new IllegalStateException("No map available");
        }
        return map;
    }

    /**
     * Where a result goes: the stub of the launching controller when it takes such results (its
     * calls are dropped once the task is cancelled or the controller disposed), otherwise the
     * receiver that was handed to the task.
     */
    protected <T> T getReceiver(Class<T> type, T handedOver) {
        Object stub = getControllerStub();
        // The stub wins whenever it implements the type; otherwise the handed-over receiver is
        // used.
        return type.isInstance(stub) ? type.cast(stub) : handedOver;
    }
}
