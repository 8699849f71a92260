/*
 * Exercises PreferenceService, a static service, across simulated log-ons. logOn installs the
 * default formats, initializes the service for a user name and registers the framework and common
 * preference trees; tests call it again to switch users. With user.home pointed at a temporary
 * folder, the tests check five things: values persist per user in a file there; they survive
 * export and import through a byte stream; listeners hear only the keys they were added for;
 * unreadable stored text falls back to the default; and containers with the same label merge into
 * one tree.
 */
package selveria.cfmu.chmi.preference;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.chmi.preference.format.PreferenceFormatHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreferenceServiceTest {

    /**
     * Differs from the focus background default of 225,255,255,255, so the per-user and isChanged
     * checks can tell the two apart.
     */
    private static final Color RED = new Color(200, 10, 20, 255);

    @TempDir
    Path home;

    private String savedHome;

    @BeforeEach
    void pointHomeAtTempDir() {
        // Redirected before any service call: the stored preference file is written under
        // user.home, as malformedStoredValueFallsBackToDefault shows by finding it there.
        savedHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
    }

    @AfterEach
    void restoreHome() {
        System.setProperty("user.home", savedHome);
    }

    /** What ChmiControllerImpl.initOnNewProfile does with the preference service. */
    private static void logOn(String user) {
        // Every class-to-format pair of CommonPreferenceFormatters becomes the default format for
        // that class in PreferenceFormatHelper. This happens before the service is initialized and
        // the preference trees are registered.
        for (Map.Entry<Class<?>, Format> entry : new CommonPreferenceFormatters().entrySet()) {
            PreferenceFormatHelper.setDefaultFormatForPreferenceClass(entry.getKey(), entry.getValue());
        }
        PreferenceService.initialize(user);
        PreferenceService.registerPreferences(FrameworkPreferences.getPreferences());
        PreferenceService.registerPreferences(CommonPreferences.getPreferences());
    }

    @Test
    void valueIsStoredPerUser() {
        logOn("A");
        PreferenceService.setValue(CommonPreferences.FOCUS_BACKGROUND_COLOR, RED);

        // User B sees the default, so A's value is not shared. Logging on as A again reloads red
        // and reports it as changed.
        logOn("B");
        assertEquals(new Color(225, 255, 255, 255), PreferenceService.getValue(CommonPreferences.FOCUS_BACKGROUND_COLOR));

        logOn("A");
        assertEquals(RED, PreferenceService.getValue(CommonPreferences.FOCUS_BACKGROUND_COLOR));
        assertTrue(PreferenceService.isChanged(CommonPreferences.FOCUS_BACKGROUND_COLOR));
    }

    @Test
    void exportedValuesComeBackAfterImportIntoAFreshService() throws Exception {
        logOn("A");
        Font font = new Font("Dialog", Font.BOLD, 14);
        PreferenceService.setValue(CommonPreferences.FOCUS_BACKGROUND_COLOR, RED);
        PreferenceService.setValue(CommonPreferences.CONTAINER_TABPAGE_FONT, font);
        PreferenceService.setValue(CommonPreferences.CONTAINER_BOUNDS, new Rectangle(10, 20, 300, 400));
        PreferenceService.setValue(CommonPreferences.SHOW_DATE, Boolean.FALSE);
        PreferenceService.setValue(CommonPreferences.FLIGHT_MANAGEMENT_ORDERING, new Integer[] {2, 0, 1});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A's values are exported into memory and not to a file, so nothing but the user stores
        // sits in the temporary home.
        PreferenceService.exportPreferences(out);

        logOn("B");
        // B starts at the default TRUE, so the FALSE checked below can only come from the import.
        assertEquals(Boolean.TRUE, PreferenceService.getValue(CommonPreferences.SHOW_DATE));
        PreferenceService.importPreferences(new ByteArrayInputStream(out.toByteArray()));

        assertEquals(RED, PreferenceService.getValue(CommonPreferences.FOCUS_BACKGROUND_COLOR));
        assertEquals(font, PreferenceService.getValue(CommonPreferences.CONTAINER_TABPAGE_FONT));
        assertEquals(new Rectangle(10, 20, 300, 400), PreferenceService.getValue(CommonPreferences.CONTAINER_BOUNDS));
        assertEquals(Boolean.FALSE, PreferenceService.getValue(CommonPreferences.SHOW_DATE));
        // The array comes back with the same elements in the same order.
        assertArrayEquals(new Integer[] {2, 0, 1}, PreferenceService.getValue(CommonPreferences.FLIGHT_MANAGEMENT_ORDERING));
    }

    @Test
    void listenerOfOneKeyIsNotToldOfAnotherKey() {
        logOn("A");
        List<Object> showDateEvents = new ArrayList<Object>();
        List<Object> allEvents = new ArrayList<Object>();
        PreferenceListener showDate = new PreferenceListener() {
            @Override
            public <T> void preferenceChanged(PreferenceKey<T> key, T oldValue, T newValue) {
                showDateEvents.add(key + ":" + oldValue + "->" + newValue);
            }
        };
        PreferenceListener all = new PreferenceListener() {
            @Override
            public <T> void preferenceChanged(PreferenceKey<T> key, T oldValue, T newValue) {
                allEvents.add(key);
            }
        };
        PreferenceService.addPreferenceListener(CommonPreferences.SHOW_DATE, showDate);
        // A null key registers the listener for every key.
        PreferenceService.addPreferenceListener(null, all);
        // The service is static, so both listeners are removed in finally; otherwise they would
        // still be notified in later tests.
        try {
            PreferenceService.setValue(CommonPreferences.FOCUS_BACKGROUND_COLOR, RED);
            // A change to another key reaches the SHOW_DATE listener not at all.
            assertEquals(List.of(), showDateEvents);

            PreferenceService.setValue(CommonPreferences.SHOW_DATE, Boolean.FALSE);
            // The key prints as its id, and the event carries the old and new values.
            assertEquals(List.of("chmi.container.showDate:true->false"), showDateEvents);
            // The listener on every key saw both changes, in the order they were made.
            assertEquals(List.of(CommonPreferences.FOCUS_BACKGROUND_COLOR, CommonPreferences.SHOW_DATE), allEvents);
        } finally {
            PreferenceService.removePreferenceListener(showDate);
            PreferenceService.removePreferenceListener(all);
        }
    }

    @Test
    void malformedStoredValueFallsBackToDefault() throws Exception {
        logOn("A");
        PreferenceService.setValue(CommonPreferences.FOCUS_BACKGROUND_COLOR, RED);
        PreferenceService.setValue(CommonPreferences.SHOW_DATE, Boolean.FALSE);
        // After the two sets, the temporary home holds exactly one file, the store for user A.
        File[] stored = home.toFile().listFiles();
        assertEquals(1, stored.length);
        // Read and written back as ISO-8859-1 so that every byte except the replaced value stays
        // as it was.
        String text = new String(Files.readAllBytes(stored[0].toPath()), StandardCharsets.ISO_8859_1);
        // The colour is stored as red,green,blue,alpha after its key.
        assertTrue(text.contains("chmi.container.focusBackgroundColor=200,10,20,255"), text);
        Files.write(stored[0].toPath(), text.replace("=200,10,20,255", "=not a colour").getBytes(StandardCharsets.ISO_8859_1));

        // The unreadable colour falls back to its default and no longer counts as changed.
        // SHOW_DATE, stored in the same file, still loads as FALSE, so one bad entry does not
        // discard the others.
        logOn("A");
        assertEquals(new Color(225, 255, 255, 255), PreferenceService.getValue(CommonPreferences.FOCUS_BACKGROUND_COLOR));
        assertFalse(PreferenceService.isChanged(CommonPreferences.FOCUS_BACKGROUND_COLOR));
        assertEquals(Boolean.FALSE, PreferenceService.getValue(CommonPreferences.SHOW_DATE));
    }

    @Test
    void registrationsMergeContainersOfTheSameLabelIntoOneTree() {
        logOn("A");
        // A further tree registered after logOn is merged into the existing one.
        PreferenceService.registerPreferences(PrevalidationTestPreferences.getPreferences());

        PreferenceContainer root = PreferenceService.getRootContainer();
        // The root has a single child, under which the registered containers are merged.
        assertEquals(1, root.getChildCount());
        PreferenceContainer chmi = root.getContainerChilds().get(0);
        PreferenceContainer container = chmi.getContainerChilds().get(0);
        // The container labelled "container" holds keys from both registrations, so containers
        // with the same label were merged into one.
        assertEquals("container", container.getDisplayLabel());
        List<PreferenceKey<?>> keys = new ArrayList<PreferenceKey<?>>();
        for (Preference<?> preference : container.getPreferenceChilds()) {
            keys.add(preference.getKey());
        }
        assertTrue(keys.containsAll(List.of(CommonPreferences.SHOW_DATE, PrevalidationTestPreferences.USE_FROZEN_DATE)), keys.toString());
        // The two "Graph" containers of one declaration stay apart, and "General" added twice shows once.
        PreferenceContainer atfm = chmi.getContainerChilds().get(1);
        // The first "Graph" container holds one child; the second holds a container with two
        // children, the "General" one.
        assertEquals(1, atfm.getContainerChilds().get(0).getChildCount());
        assertEquals(2, atfm.getContainerChilds().get(1).getContainerChilds().get(0).getChildCount());
    }
}
