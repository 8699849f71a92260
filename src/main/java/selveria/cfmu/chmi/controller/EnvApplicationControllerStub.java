package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.IUniqueIdentifier;
import selveria.cfmu.chmi.model.UsageContext;

import java.util.List;

/**
 * Stub of the ENV application. Its calls run on the event thread.
 */
public interface EnvApplicationControllerStub extends ApplicationControllerStub {

    /**
     * Shows the ENV objects that a query found, for the usage context that asked.
     */
    void showObjects(UsageContext usageContext, List<? extends IUniqueIdentifier> objects);

    final class Factory {
        private Factory() {
        }

        public static EnvApplicationControllerStub newInstance(AbstractApplicationController<?> controller) {
            // Needs public showObjects(UsageContext, List) and getState on the controller, or
            // creating the stub throws IllegalArgumentException.
            return ControllerStubProxy.newInstance(EnvApplicationControllerStub.class, controller);
        }
    }
}
