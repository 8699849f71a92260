/*
 * Checks the desktop's life cycle through ClientDriver: the start opens the frame for the
 * signed-in user, a close saves the frame state that the next start restores, and preference
 * changes apply without a restart. It also checks the About and Preferences dialogs, the exit at
 * the end of the login session, and how the FROZEN_TIME right sets the prevalidation preferences.
 * Two tests start the client twice in one home, so the second start sees what the first one saved.
 */
package selveria.cfmu.chmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.chmi.controller.ChmiControllerImpl;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.FrameAdapter;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.PrevalidationTestPreferences;
import selveria.cfmu.server.LogonServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

@Timeout(60)
class ChmiTest {

    @TempDir
    Path home;

    /** The clock of the desktop's status bar. */
    private static String clockText() throws Exception {
        // Takes the first label in the content pane whose text ends with " UTC".
        return ClientDriver.onEdt(() -> {
            for (JLabel label : ClientDriver.find(frame().getContentPane(), JLabel.class)) {
                if (label.getText() != null && label.getText().endsWith(" UTC")) {
                    return label.getText();
                }
            }
            throw new AssertionError("No clock");
        });
    }

    private static JFrame frame() {
        return DesktopManager.getInstance().getDesktopFrame();
    }

    @Test
    void startOpensTheDesktopForTheSignedInUser() throws Exception {
        try (ClientDriver client = new ClientDriver(home)) {
            client.startRunning();

            // The frame is expected at the screen origin with a size of 800 by 600.
            Rectangle expected = new Rectangle(0, 0, 800, 600);
            FrameAdapter.verifyBoundsOnScreenSFCT(expected);
            // The title comes from the driver's defaults: user jdoe, role FMP, domain OPS.
            assertEquals("CHMI - jdoe / FMP / OPS (CHMI)", ClientDriver.onEdt(() -> frame().getTitle()));
            assertEquals(expected, ClientDriver.onEdt(() -> frame().getBounds()));
            assertTrue(ClientDriver.onEdt(() -> frame().isShowing()));
            assertEquals(PreferenceService.getValue(CommonPreferences.CONTAINER_TABPAGE_FONT),
                    ClientDriver.onEdt(() -> DesktopManager.getInstance().getTabbedPane().getFont()));
            // With the default preferences the clock shows the date before the time.
            assertTrue(clockText().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d UTC"));
        }
    }

    @Test
    void closeSavesTheFrameStateAndTheNextStartRestoresIt() throws Exception {
        try (ClientDriver client = new ClientDriver(home)) {
            client.startRunning();
            // Bounds that differ from the default ones, so their restoring can be told apart from
            // a fresh start.
            Rectangle moved = new Rectangle(100, 100, 1024, 700);
            AtomicReference<Rectangle> seen = new AtomicReference<Rectangle>();
            ClientDriver.onEdt(() -> {
                // as left by a maximised session (Xvfb has no window manager to maximise the frame)
                PreferenceService.setValue(CommonPreferences.CONTAINER_MAXIMIZED, true);
                // told after the client, which keeps the bounds that each event reports
                frame().addComponentListener(new ComponentAdapter() {
                    public void componentMoved(ComponentEvent e) {
                        seen.set(frame().getBounds());
                    }

                    public void componentResized(ComponentEvent e) {
                        seen.set(frame().getBounds());
                    }
                });
                return null;
            });
            ClientDriver.waitFor(() -> {
                // again when the frame's first placement was reported after the move
                frame().setBounds(moved);
                return moved.equals(seen.get());
            });
            ClientDriver.onEdt(() -> {
                // Sends the same event as the window's close button, so the client runs its normal
                // close path and saves its state.
                frame().dispatchEvent(new WindowEvent(frame(), WindowEvent.WINDOW_CLOSING));
                return null;
            });
            // The driver makes the client's exit count down this latch instead of ending the JVM.
            assertTrue(client.exited.await(5, TimeUnit.SECONDS));
        }
        // Same home, so this start reads the preferences the first session saved.
        try (ClientDriver client = new ClientDriver(home)) {
            client.startRunning();

            assertEquals(new Rectangle(100, 100, 1024, 700), ClientDriver.onEdt(() -> frame().getBounds()));
            // The maximised flag set before the close is expected to be saved as false.
            assertFalse(PreferenceService.getValue(CommonPreferences.CONTAINER_MAXIMIZED));
        }
    }

    @Test
    void focusColourTabFontAndShowDateApplyAtOnce() throws Exception {
        try (ClientDriver client = new ClientDriver(home)) {
            client.startRunning();
            Font font = new Font("Serif", Font.BOLD, 17);
            JTextField field = ClientDriver.onEdt(() -> {
                PreferenceService.setValue(CommonPreferences.FOCUS_BACKGROUND_COLOR, Color.RED);
                PreferenceService.setValue(CommonPreferences.CONTAINER_TABPAGE_FONT, font);
                PreferenceService.setValue(CommonPreferences.SHOW_DATE, false);
                // The field starts white and is given focus in a new dialog, so only the focus
                // colour preference can turn it red.
                JTextField text = new JTextField(10);
                text.setBackground(Color.WHITE);
                JDialog window = new JDialog(frame());
                window.add(text);
                window.pack();
                window.setVisible(true);
                text.requestFocus();
                return text;
            });

            // Waited for, as the focus reaches the field later, not within this call.
            ClientDriver.waitFor(() -> Color.RED.equals(field.getBackground()));
            ClientDriver.onEdt(() -> {
                // Disposed so the extra dialog does not stay open while the client shuts down.
                SwingUtilities.getWindowAncestor(field).dispose();
                return null;
            });
            assertEquals(font, ClientDriver.onEdt(() -> DesktopManager.getInstance().getTabbedPane().getFont()));
            // With SHOW_DATE off the clock shows only the time.
            assertTrue(clockText().matches("\\d\\d:\\d\\d:\\d\\d UTC"));
        }
    }

    @Test
    void aboutAndPreferencesOpenTheirDialogsOnceRunning() throws Exception {
        try (ClientDriver client = new ClientDriver(home)) {
            client.startRunning();

            // Preferences is enabled once the client is running.
            assertTrue(ClientDriver.menuItem("Preferences...").isEnabled());
            ClientDriver.click(frame().getJMenuBar(), "About CHMI");
            JDialog about = ClientDriver.dialog("About CHMI");
            ClientDriver.onEdt(() -> {
                about.dispose();
                return null;
            });
            ClientDriver.click(frame().getJMenuBar(), "Preferences...");
            JDialog preferences = ClientDriver.dialog("Preferences");
            ClientDriver.onEdt(() -> {
                preferences.dispose();
                return null;
            });
        }
    }

    @Test
    void endOfTheLoginSessionEndsTheClient() throws Exception {
        try (ClientDriver client = new ClientDriver(home)) {
            ChmiControllerImpl chmi = client.startRunning();

            // Ends the login session on the server side, which the client reports in a Login
            // message.
            LogonServer.terminateSession();
            JDialog message = ClientDriver.dialog("Login");
            assertEquals("Login session terminated\n \nCHMI has to exit\n", ClientDriver.onEdt(() -> ClientDriver.text(message)));
            ClientDriver.answer(message, "OK");

            // The OK answer leads the client to exit, dispose the controller and release the
            // frame.
            assertTrue(client.exited.await(5, TimeUnit.SECONDS));
            assertEquals(ControllerState.DISPOSED, ClientDriver.onEdt(chmi::getState));
            assertFalse(ClientDriver.onEdt(() -> frame().isDisplayable()));
        }
    }

    @Test
    void onlyTheFrozenTimeRightGivesThePrevalidationPreferences() throws Exception {
        // The FROZEN_TIME right gives FROZEN_DATE a default value; the second client, without that
        // right, has none.
        try (ClientDriver client = new ClientDriver(home, "chmi.user.rights", "IFPS_FPL_SUBMIT,FROZEN_TIME")) {
            client.startRunning();
            assertNotNull(PreferenceService.getDefaultValue(PrevalidationTestPreferences.FROZEN_DATE));
        }
        try (ClientDriver client = new ClientDriver(home, "chmi.user.rights", "IFPS_FPL_SUBMIT")) {
            client.startRunning();
            assertNull(PreferenceService.getDefaultValue(PrevalidationTestPreferences.FROZEN_DATE));
        }
    }
}
