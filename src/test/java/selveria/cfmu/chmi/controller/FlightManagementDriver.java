package selveria.cfmu.chmi.controller;

import static selveria.cfmu.chmi.controller.IfpsClient.action;
import static selveria.cfmu.chmi.controller.IfpsClient.editor;
import static selveria.cfmu.chmi.controller.IfpsClient.tab;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForFileDialog;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.access.Profile;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesConfigurationModelImpl;
import selveria.cfmu.chmi.combinedRoutes.view.impl.ValidationErrorsTableModel;
import selveria.cfmu.chmi.standin.AtfcmApplicationStandIn;
import selveria.cfmu.server.EnvServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;

/**
 * Test set-up for the Flight Management tests that reach other applications and the rerouting: the
 * IFPS client of IfpsClient, with a user holding every right of the editor, a current data release
 * (so that query, show and plot are offered) and the ATFCM stand-in registered.
 */
final class FlightManagementDriver {

    /** The ATFCM stand-in of the client started last. */
    static AtfcmApplicationStandIn atfcm;

    private FlightManagementDriver() {
    }

    static IfpsClient start(Path home) throws Exception {
        IfpsClient ifps = IfpsClient.start(home);
        AtfcmApplicationStandIn atfcmStandIn = new AtfcmApplicationStandIn();
        atfcm = atfcmStandIn;
        onEdt(() -> {
            // Every right the editor checks is granted. initOnNewProfile must follow setProfile so
            // that the client reads these rights.
            ChmiAccess.setProfile(new Profile("tester", "FMP", null, "TEST", Set.of(
                    CombinedRoutesConfigurationModelImpl.RIGHT_SUBMIT, CombinedRoutesConfigurationModelImpl.RIGHT_TREAT,
                    CombinedRoutesConfigurationModelImpl.RIGHT_TRANSMIT, CombinedRoutesConfigurationModelImpl.RIGHT_PROPOSE_ROUTES,
                    CombinedRoutesConfigurationModelImpl.RIGHT_APPLY_BOOK, CombinedRoutesConfigurationModelImpl.RIGHT_APPLY_FILE)));
            ifps.client.chmi.initOnNewProfile();
            // The first accessible release is used. If the list is empty, get(0) throws and the
            // client is left half set up.
            ifps.client.chmi.setInitialDataRelease(EnvServer.getAccessibleDataReleases().get(0));
            atfcmStandIn.setControllerStub(AtfcmApplicationControllerStub.Factory.newInstance(atfcmStandIn));
            ifps.client.chmi.setAtfcmApplication(atfcmStandIn);
            atfcmStandIn.start(null);
        });
        return ifps;
    }

    /** The life cycle of IfpsClient.Lifecycle, closing any dialog left showing before the windows. */
    interface Lifecycle extends IfpsClient.Lifecycle {

        /**
         * Dialogs still showing, for example after a failed assertion, are disposed before
         * IfpsClient closes the windows. getWindows returns an array, so disposing while looping
         * is fine. Hidden dialogs are left as they are.
         */
        @AfterEach
        @Override
        default void closeWindows() {
            onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof Dialog && window.isShowing()) {
                        window.dispose();
                    }
                }
            });
            IfpsClient.closeWindows();
        }
    }

    /**
     * The button of the selected tab, or the item of any pop-up menu in it, that runs the action of
     * that name (the button when there is one).
     */
    static AbstractButton anyAction(FlightManagementControllerImpl fm, String name) {
        // A tab button found by action wins. The pop-ups are searched only when action throws
        // AssertionError, and a missing or disabled item is reported under the action's name.
        try {
            return action(fm, name);
        } catch (AssertionError e) {
            AbstractButton item = onEdt(() -> inPopups(tab(fm), name));
            if (item == null || !onEdt(item::isEnabled)) {
                throw new AssertionError(name + (item == null ? " is missing" : " is disabled"));
            }
            return item;
        }
    }

    /**
     * Depth first: a component's own pop-up menu is searched before its children, and the first
     * match in component order is returned. Buttons without an Action never match. Returns null
     * when nothing matches.
     */
    private static AbstractButton inPopups(Component component, String name) {
        if (component instanceof JComponent) {
            JPopupMenu popup = ((JComponent) component).getComponentPopupMenu();
            if (popup != null) {
                AbstractButton item = find(popup, AbstractButton.class,
                        b -> b.getAction() != null && name.equals(b.getAction().getValue(Action.NAME)));
                if (item != null) {
                    return item;
                }
            }
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                AbstractButton item = inPopups(child, name);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The text of the field that follows the label of that text in the selected tab. */
    static JTextComponent field(FlightManagementControllerImpl fm, String label) {
        // The label and the field must share a parent, with the field directly after the label.
        // Otherwise the cast fails, or getComponent throws. The first label with that exact text
        // is used.
        return onEdt(() -> {
            JLabel found = find(tab(fm), JLabel.class, l -> label.equals(l.getText()));
            if (found == null) {
                throw new AssertionError("No label " + label);
            }
            Container row = found.getParent();
            int index = Arrays.asList(row.getComponents()).indexOf(found);
            return (JTextComponent) row.getComponent(index + 1);
        });
    }

    /**
     * The field is looked up and read in two separate event-thread tasks.
     */
    static String fieldText(FlightManagementControllerImpl fm, String label) {
        JTextComponent field = field(fm, label);
        return onEdt(() -> field.getText());
    }

    /**
     * Chooses the file in the file dialog that an export opened and reads the lines written to it.
     */
    static List<String> exportedLines(Path file) throws IOException {
        FileDialog dialog = waitForFileDialog();
        onEdt(() -> {
            dialog.setDirectory(file.getParent().toString() + File.separator);
            dialog.setFile(file.getFileName().toString());
            dialog.setVisible(false);
        });
        // the export goes on in the event of the click once the dialog is closed
        onEdt(() -> { });
        // The file is read in the platform default charset, so the export must write in that
        // charset for the lines to compare equal.
        return Files.readAllLines(file, Charset.defaultCharset());
    }

    /** The Validation Results table of the selected tab; on the event thread. */
    static JTable errorTable(FlightManagementControllerImpl fm) {
        // Returns null when the tab has no table with that model.
        return find(tab(fm), JTable.class, t -> t.getModel() instanceof ValidationErrorsTableModel);
    }

    /** Selects the first occurrence of the text in the editor. */
    static void selectInEditor(FlightManagementControllerImpl fm, String text) {
        onEdt(() -> {
            // If the text is absent, indexOf gives -1. select then clamps the range silently and
            // selects from 0 instead of failing.
            int start = editor(fm).getText().indexOf(text);
            editor(fm).select(start, start + text.length());
        });
    }
}
