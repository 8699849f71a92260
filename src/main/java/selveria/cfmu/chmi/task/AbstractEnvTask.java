package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapComponent;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Base of the tasks that ask the ENV server and show the answer on the map, in the ENV
 * application or in the window that asked. The map and the windows are Swing parts, so every call
 * on them is made on the event thread, and none once the task is cancelled.
 *
 * @param <STUB> the stub of the controllers that launch the task
 */
abstract class AbstractEnvTask<STUB> extends AbstractTask<STUB> {

    protected AbstractEnvTask(UsageContext usageContext) {
        super(usageContext);
    }

    /**
     * Runs the call on the event thread and waits for it; an exception it throws is thrown here.
     */
    protected void onEventThread(final Runnable call) throws InterruptedException {
        final RuntimeException[] failure = new RuntimeException[1];
        Runnable guarded = new Runnable() {
            public void run() {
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
                throw new IllegalStateException(e.getCause());
            }
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * The map of the task's usage context; to be called on the event thread.
     *
     * @throws IllegalStateException when there is no map application or it shows no map
     */
    protected MapComponent getMap(MapApplicationControllerStub mapApplication) {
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
        return type.isInstance(stub) ? type.cast(stub) : handedOver;
    }
}
