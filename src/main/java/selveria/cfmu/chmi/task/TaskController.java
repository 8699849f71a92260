/*
 * Runs each task on a pooled daemon thread and tracks it in a map by id until its final status is
 * delivered or it is cancelled. The task reaches its controller's stub only through a proxy that
 * runs every call on the event thread and waits for it. Status changes are posted with
 * invokeLater: RUNNING from launch, then the final status once run ends. Because stub calls block
 * until done and the final status is queued after them, it arrives after every result. A shared
 * closed flag lets cancel drop every later stub call and status.
 */
package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.AbstractController;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.TaskStatus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Runs the tasks of the controllers off the event thread. Each launch returns a new positive id;
 * the task's status changes reach its controller's taskStatusChanged on the event thread, never
 * inside the launch call: RUNNING first, then the final status after every result the task handed
 * to the controller's stub.
 */
public final class TaskController {

    private static final Logger LOGGER = Logger.getLogger(TaskController.class);

    private static final TaskController INSTANCE = new TaskController();

    /**
     * The counter starts at 0 and incrementAndGet is used, so the first id is 1.
     */
    private final AtomicLong lastId = new AtomicLong();
    /**
     * Entries are removed on the event thread at final status, or by cancel from its caller's
     * thread, so the map must be concurrent.
     */
    private final Map<Long, Launch> launches = new ConcurrentHashMap<Long, Launch>();
    /**
     * Threads are made on demand and reused; daemon threads let the JVM exit with tasks still
     * running. They are named "CHMI task 1", "CHMI task 2" and so on.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicLong count = new AtomicLong();

        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "CHMI task " + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * A launched task, until its final status is delivered or it is cancelled.
     */
    final class Launch {
        private final long id;
        private final AbstractTask<?> task;
        private final AbstractController<?> controller;
        /**
         * Volatile, because it is written on the event thread or by cancel's caller and read on
         * the task thread.
         */
        private volatile boolean closed;
        /**
         * Set by launch only after submit returns, so cancel may find it still null; it then
         * closes the launch without interrupting the thread.
         */
        private volatile Future<?> future;

        Launch(long id, AbstractTask<?> task, AbstractController<?> controller) {
            this.id = id;
            this.task = task;
            this.controller = controller;
        }

        /** Whether results may still reach the controller. */
        private boolean open() {
            // A disposed controller also blocks stub calls, while the final status still depends
            // only on closed.
            return !closed && controller.getState() != ControllerState.DISPOSED;
        }

        void progress(final String message) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (!closed) {
                        controller.taskStatusChanged(id, TaskStatus.RUNNING, message);
                    }
                }
            });
        }

        private void execute() {
            TaskStatus status;
            String message;
            try {
                task.run();
                status = task.getFinalStatus();
                message = task.getFinalMessage();
            } catch (Throwable e) {
                // After a cancel, a throw, such as the one caused by the interrupt, is dropped,
                // since CANCELLED has already been queued.
                if (closed) {
                    return;
                }
                LOGGER.error("Task " + id + " (" + task.getClass().getSimpleName() + ") failed", e);
                status = TaskStatus.FINISHED_ERROR;
                // With no message the exception's toString is used, for example
                // "java.lang.NullPointerException".
                message = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            final TaskStatus finalStatus = status;
            final String finalMessage = message;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Checked again here, because cancel may close the launch between the posting
                    // and this run.
                    if (closed) {
                        return;
                    }
                    closed = true;
                    launches.remove(id);
                    controller.taskStatusChanged(id, finalStatus, finalMessage);
                }
            });
        }

        /**
         * The stub handed to the task: each call runs on the event thread and does nothing once the
         * task is closed or its controller disposed.
         */
        private Object guard(final Object stub) {
            if (stub == null) {
                return null;
            }
            // Collects the interfaces of the class and of all its superclasses, with their
            // super-interfaces; the set drops repeats and keeps first-found order. A stub with no
            // interface fails at types[0].
            Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
            for (Class<?> type = stub.getClass(); type != null; type = type.getSuperclass()) {
                collectInterfaces(type, interfaces);
            }
            Class<?>[] types = interfaces.toArray(new Class<?>[interfaces.size()]);
            return Proxy.newProxyInstance(types[0].getClassLoader(), types, new InvocationHandler() {
                public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                    // Object methods are answered on the calling thread: equals by identity,
                    // hashCode by identity hash, and toString, the only other one the proxy
                    // receives, with a label.
                    if (method.getDeclaringClass() == Object.class) {
                        if (method.getName().equals("equals")) {
                            return proxy == args[0];
                        } else if (method.getName().equals("hashCode")) {
                            return System.identityHashCode(proxy);
                        }
                        return "task " + id + " view of " + stub;
                    }
                    return onEventThread(method, stub, args);
                }
            });
        }

        private Object onEventThread(final Method method, final Object stub, final Object[] args) throws Throwable {
            // The zero value for a primitive return type, so that a call skipped after close hands
            // the proxy 0 or false instead of a null it cannot unbox.
            final Object[] result = {defaultValue(method.getReturnType())};
            final Throwable[] failure = new Throwable[1];
            Runnable call = new Runnable() {
                public void run() {
                    if (!open()) {
                        return;
                    }
                    try {
                        result[0] = method.invoke(stub, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapped, so the task gets the stub's own exception, not the reflection
                        // wrapper.
                        failure[0] = e.getCause();
                    } catch (IllegalAccessException e) {
                        failure[0] = e;
                    }
                }
            };
            // A call already on the event thread runs directly, since invokeAndWait throws an
            // Error there.
            if (SwingUtilities.isEventDispatchThread()) {
                call.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(call);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Task " + id + " interrupted", e);
                }
            }
            if (failure[0] != null) {
                throw failure[0];
            }
            return result[0];
        }
    }

    private TaskController() {
    }

    public static TaskController getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the task for the controller, whose stub receives the task's results.
     *
     * @return the task's id, unique and positive
     */
    public long launch(AbstractTask<?> task, AbstractController<?> controller) {
        final long id = lastId.incrementAndGet();
        final Launch launch = new Launch(id, task, controller);
        // The task gets its id and guarded stub before it is registered or started.
        task.launched(id, launch.guard(controller.getControllerStub()), launch);
        launches.put(id, launch);
        // Queued before the task is submitted, so RUNNING is ahead of any final status in the
        // event queue.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!launch.closed) {
                    launch.controller.taskStatusChanged(id, TaskStatus.RUNNING, "");
                }
            }
        });
        launch.future = executor.submit(new Runnable() {
            public void run() {
                launch.execute();
            }
        });
        return id;
    }

    /**
     * Stops a running task when it agrees: its thread is interrupted, its later results are
     * dropped and its controller gets the CANCELLED status.
     *
     * @return true when the task is stopped now; false for a task that is unknown, has ended or
     *         refused
     */
    public boolean cancel(final long taskId) {
        final Launch launch = launches.get(taskId);
        // The task's own cancel() decides whether it may be stopped.
        if (launch == null || launch.closed || !launch.task.cancel()) {
            return false;
        }
        launch.task.markCancelled();
        // Closed before the interrupt, so the failure that execute then catches is dropped.
        launch.closed = true;
        launches.remove(taskId);
        Future<?> future = launch.future;
        if (future != null) {
            future.cancel(true);
        }
        // No closed check is needed: this launch is closed now and execute will post nothing more.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                launch.controller.taskStatusChanged(taskId, TaskStatus.CANCELLED, "");
            }
        });
        return true;
    }

    private static void collectInterfaces(Class<?> type, Set<Class<?>> interfaces) {
        for (Class<?> implemented : type.getInterfaces()) {
            // Recursing only on a newly added interface stops at ones already seen.
            if (interfaces.add(implemented)) {
                collectInterfaces(implemented, interfaces);
            }
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        } else if (type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == char.class) {
            return Character.valueOf((char) 0);
        } else if (type == long.class) {
            return Long.valueOf(0);
        } else if (type == double.class) {
            return Double.valueOf(0);
        } else if (type == float.class) {
            return Float.valueOf(0);
        } else if (type == int.class) {
            return Integer.valueOf(0);
        } else if (type == short.class) {
            return Short.valueOf((short) 0);
        }
        // byte is the only primitive left by this point.
        return Byte.valueOf((byte) 0);
    }
}
