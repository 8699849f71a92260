package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.access.CommonAccessManager;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.model.flight.RPLServer;
import selveria.cfmu.custom.iem.Customisation;

import java.util.List;

/**
 * The root controller of the client as the rest of the client uses it: the user's data releases,
 * the applications, the access rights and the customisation.
 */
public interface ChmiController {

    ControllerState getState();

    ChmiDataRelease getCurrentDataRelease();

    /**
     * Changes the current data release once every controller agreed; the listener (may be null)
     * is told the outcome.
     */
    void setCurrentDataRelease(ChmiDataRelease dataRelease, IProcedureStatusListener listener);

    /**
     * Sets the data release at startup, without change procedure.
     */
    void setInitialDataRelease(ChmiDataRelease dataRelease);

    List<ChmiDataRelease> getAccessibleDataReleaseList();

    void setAccessibleDataReleaseList(List<ChmiDataRelease> dataReleases);

    List<ChmiDataRelease> getExistingDataReleaseList();

    void setExistingDataReleaseList(List<ChmiDataRelease> dataReleases);

    void showDataReleaseInfo();

    /**
     * Sets the client up for the profile that signed in.
     */
    void initOnNewProfile();

    CiamApplicationControllerStub getCiamApplication();

    DataReleaseApplicationControllerStub getDataReleaseApplication();

    EnvApplicationControllerStub getEnvApplication();

    EnvLoggingApplicationControllerStub getEnvLoggingApplication();

    EnvProcessApplicationControllerStub getEnvProcessApplication();

    MapApplicationControllerStub getMapApplication();

    AtfcmApplicationControllerStub getAtfcmApplication();

    FPLApplicationControllerStub getIfpsApplication();

    FPLApplicationControllerStub getIfpuvApplication();

    FPLApplicationControllerStub getFPLApplication(FPServer server);

    RPLApplicationControllerStub getRplApplication();

    RPLApplicationControllerStub getRcatApplication();

    RPLApplicationControllerStub getRPLApplication(RPLServer server);

    CommonAccessManager getAccessManager();

    Customisation getCustomisation();
}
