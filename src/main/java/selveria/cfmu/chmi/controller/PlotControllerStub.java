package selveria.cfmu.chmi.controller;

/**
 * Stub of a window that has profiles plotted (the textual profile window). Its calls run on the
 * event thread.
 */
public interface PlotControllerStub extends UIControllerStub, PlotController {

    final class Factory {
        private Factory() {
        }

        /**
         * The bound requires both a UI controller and a PlotController, matching the two
         * interfaces the stub extends.
         */
        public static <C extends AbstractUIController<?> & PlotController> PlotControllerStub newInstance(C controller) {
            return ControllerStubProxy.newInstance(PlotControllerStub.class, controller);
        }
    }
}
