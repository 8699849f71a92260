package selveria.cfmu.chmi.controller;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * The object behind every controller stub: each call of a stub method runs the controller's public
 * method of the same signature on the Swing event thread. Called from another thread, the caller
 * waits for the call to be done and gets its result or its exception.
 */
final class ControllerStubProxy implements InvocationHandler {

    private final Object controller;
    /**
     * Filled once by the constructor. Stub methods, those of super-interfaces included, map to the
     * controller method with the same name and parameter types.
     */
    private final Map<Method, Method> targets = new HashMap<Method, Method>();

    /**
     * @throws IllegalArgumentException if the controller lacks a method of the stub
     */
    static <S> S newInstance(Class<S> stubType, Object controller) {
        if (controller == null) {
            // Fails at once, naming the stub type, rather than at the stub's first call.
            throw new NullPointerException("No controller for the " + stubType.getSimpleName());
        }
        return stubType.cast(Proxy.newProxyInstance(stubType.getClassLoader(), new Class<?>[] {stubType},
                new ControllerStubProxy(stubType, controller)));
    }

    private ControllerStubProxy(Class<?> stubType, Object controller) {
        this.controller = controller;
        for (Method method : stubType.getMethods()) {
            try {
                // getMethod finds only public methods with exactly these parameter types.
                Method target = controller.getClass().getMethod(method.getName(), method.getParameterTypes());
                // Lets reflection reach a public method declared in a non-public class. The result
                // is not checked, so a refused call ends later in IllegalAccessException.
                target.trySetAccessible();
                targets.put(method, target);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(controller.getClass().getName() + " does not implement "
                        + method + " of " + stubType.getSimpleName());
            }
        }
    }

    /**
     * args is null for methods without parameters, which Method.invoke accepts.
     */
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Object's methods are not among the stub type's methods, so they have no target. They
        // answer on the proxy's identity, without reaching the controller or the event thread.
        if (method.getDeclaringClass() == Object.class) {
            if (method.getName().equals("equals")) {
                return proxy == args[0];
            } else if (method.getName().equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            return "stub of " + controller;
        }
        // Never null here, since the constructor mapped every method the stub type exposes.
        final Method target = targets.get(method);
        return callOnEventThread(target, controller, args);
    }

    /**
     * Invokes the method on the event thread, waiting for it when called from another thread.
     */
    static Object callOnEventThread(final Method method, final Object target, final Object[] args) throws Throwable {
        // Called directly on the event thread, because invokeAndWait from that thread throws an
        // Error.
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // The caller sees the controller's own exception, not the reflective wrapper.
                throw e.getCause();
            }
        }
        // One-element arrays carry the outcome out of the Runnable, which can only read final
        // locals.
        final Object[] result = new Object[1];
        final Throwable[] failure = new Throwable[1];
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        result[0] = method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        failure[0] = e.getCause();
                    } catch (IllegalAccessException e) {
                        failure[0] = e;
                    }
                }
            });
        } catch (InterruptedException e) {
            // Keeps the interrupt flag for the caller. The queued call is not withdrawn and may
            // still run.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while waiting for " + method.getName(), e);
        }
        if (failure[0] != null) {
            // Thrown on the calling thread, so it behaves as if the controller had been called
            // directly.
            throw failure[0];
        }
        return result[0];
    }
}
