/*
 * Opens a message window for ignored errors on a visible 1000x800 desktop and checks that its
 * internal frame carries the title, that its view is 650x200 and that the frame shows the message
 * text. It then closes the frame through its default close action and checks that the controller
 * is disposed, the frame closed and the desktop manager no longer maps a frame to the controller.
 */
package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.text;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.domain.flight.shared.SimpleMessageTypeEnum;
import selveria.cfmu.chmi.model.ControllerState;

import java.awt.Dimension;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MessageWindowControllerTest {

    @Test
    void theWindowIsSizedByItsTypeAndClosingItDisposesTheController() {
        // All set-up runs in one event-thread task, so the window is started before the test
        // thread reads any of it.
        MessageWindowController controller = onEdt(() -> {
            new ChmiControllerImpl();
            DesktopManager.getInstance().initDefaultWorkspaces();
            DesktopManager.getInstance().getDesktopFrame().setSize(1000, 800);
            DesktopManager.getInstance().getDesktopFrame().setVisible(true);
            MessageWindowController window = new MessageWindowController("Ignored errors", "EOBT in the past",
                    SimpleMessageTypeEnum.IGNORED_ERRORS, WorkspaceComponentOwner.IFPS);
            window.start(null);
            return window;
        });
        // The controller's view sits inside a JInternalFrame; walking up its ancestors finds the
        // frame that the title and close checks use.
        JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, controller.getView());

        assertEquals("Ignored errors", onEdt(frame::getTitle));
        // The size checked is the view's, not the frame's, so frame borders and title bar do not
        // count.
        assertEquals(new Dimension(650, 200), onEdt(() -> controller.getView().getSize()));
        assertTrue(text(frame.getContentPane()).contains("EOBT in the past"));

        // Same path as the frame's close button; the three checks below follow from it.
        onEdt(frame::doDefaultCloseAction);

        assertEquals(ControllerState.DISPOSED, controller.getState());
        assertTrue(onEdt(frame::isClosed));
        assertNull(DesktopManager.getInstance().getFrame(controller));
    }
}
