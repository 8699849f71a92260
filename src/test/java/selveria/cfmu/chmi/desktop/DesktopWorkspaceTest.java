package selveria.cfmu.chmi.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;

import selveria.cfmu.chmi.controller.AbstractApplicationController;
import selveria.cfmu.chmi.controller.AbstractUIController;
import selveria.cfmu.chmi.controller.ChmiControllerImpl;
import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.controller.FPLApplicationControllerStub;
import selveria.cfmu.chmi.controller.UIControllerStub;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UIControllerState;

import java.awt.Rectangle;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DesktopWorkspaceTest {

    enum Kind {
        FLIGHT_LIST
    }

    private static String userHome;

    @BeforeAll
    static void useTemporaryHome() throws Exception {
        userHome = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("chmi-home").toString());
    }

    @AfterAll
    static void restoreHome() {
        System.setProperty("user.home", userHome);
    }

    /** A window that can be saved with its workspace. */
    static class ListWindow extends AbstractUIController<UIControllerStub> implements RestoreParameterProvider {
        final RestorableState state;

        ListWindow(RestorableState state) {
            this.state = state;
        }

        public String getName() {
            return "list " + state.get("flight");
        }

        @Override
        public JComponent getView() {
            return new JLabel(getName());
        }

        @Override
        protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState,
                                    ControllerState previousState, ControllerState newState) {
            if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
                launchInFrame((RestoreParameterProvider) this);
            }
        }

        public WorkspaceComponentOwner getOwner() {
            return WorkspaceComponentOwner.IFPS;
        }

        public Enum<?> getComponentType() {
            return Kind.FLIGHT_LIST;
        }

        public RestorableState getRestorableState() {
            return state;
        }
    }

    static class FlightApplication extends AbstractApplicationController<FPLApplicationControllerStub> {
        final List<String> restored = new ArrayList<String>();

        public String getName() {
            return "IFPS";
        }

        ListWindow open(String flight, boolean archive) {
            RestorableState state = new RestorableState();
            state.put("flight", flight);
            state.put("archive", Boolean.toString(archive));
            ListWindow window = new ListWindow(state);
            registerChildController(window);
            window.start(null);
            return window;
        }

        @Override
        public boolean isArchive(RestorableState parameters) {
            return Boolean.parseBoolean(parameters.get("archive"));
        }

        @Override
        public Controller restoreWorkspaceComponent(Enum<?> componentType, RestorableState parameters,
                                                   BoundsAndStates boundsAndStates) {
            restored.add(componentType + " " + parameters.get("flight") + " " + boundsAndStates.getBounds());
            return open(parameters.get("flight"), false);
        }
    }

    @Test
    void aSavedWorkspaceReopensItsWindowsThroughTheirApplication() {
        FlightApplication application = new FlightApplication();
        List<ListWindow> windows = onEdt(() -> {
            ChmiControllerImpl chmi = new ChmiControllerImpl();
            chmi.setIfpsApplication(application);
            DesktopManager.getInstance().initDefaultWorkspaces();
            DesktopManager.getInstance().getDesktopFrame().setSize(1000, 800);
            DesktopManager.getInstance().getDesktopFrame().setVisible(true);
            ListWindow current = application.open("AB123", false);
            current.getFrameAdapter().restoreBoundsAndStates(boundsOf(new Rectangle(30, 40, 300, 200)));
            return List.of(current, application.open("CD456", true));
        });

        onEdt(() -> DesktopManager.getInstance().saveWorkspace("Morning"));
        assertEquals(List.of("Morning"), DesktopManager.getInstance().getSavedWorkspaceNames());
        assertEquals("Morning", onEdt(() -> DesktopManager.getInstance().getTabbedPane().getTitleAt(0)));
        onEdt(() -> windows.forEach(ListWindow::shutdown));
        assertTrue(DesktopManager.getInstance().getFrames().isEmpty());

        onEdt(() -> DesktopManager.getInstance().restoreWorkspace("Morning"));

        assertEquals(List.of("FLIGHT_LIST AB123 " + new Rectangle(30, 40, 300, 200)), application.restored);
        List<FrameAdapter> frames = DesktopManager.getInstance().getFrames();
        assertEquals(1, frames.size());
        assertEquals(new Rectangle(30, 40, 300, 200), onEdt(() -> frames.get(0).getBoundsAndStates(false).getBounds()));
    }

    private static BoundsAndStates boundsOf(Rectangle bounds) {
        BoundsAndStates boundsAndStates = new BoundsAndStates();
        boundsAndStates.setBounds(bounds);
        return boundsAndStates;
    }
}
