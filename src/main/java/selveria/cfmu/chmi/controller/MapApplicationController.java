package selveria.cfmu.chmi.controller;

/**
 * The map application; its stub ({@link MapApplicationControllerStub}) names what it offers.
 */
public interface MapApplicationController {
}
