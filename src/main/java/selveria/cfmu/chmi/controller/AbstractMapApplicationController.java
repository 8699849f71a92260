package selveria.cfmu.chmi.controller;

/**
 * Additional responsibilities to deal with a map-based application
 *
 */
public abstract class AbstractMapApplicationController extends
								 AbstractApplicationController<MapApplicationControllerStub>
    implements
	MapApplicationController {
}
