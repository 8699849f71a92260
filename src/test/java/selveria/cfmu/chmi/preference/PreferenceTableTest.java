/*
 * Tests PreferenceTableModel on a JTable that is never shown. Setup installs the default formats,
 * initializes PreferenceService for user A under a temporary home, and registers the common
 * preferences plus a test container with rectangle, file and directory values. It then fills the
 * model with a fixed list of rows. The tests open the value cell editor in column 2 for chosen
 * rows to check three things: which editor or customiser each value type gets, that a committed
 * edit is stored in the service, and that rows which cannot be edited refuse editing and render
 * disabled.
 */
package selveria.cfmu.chmi.preference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.chmi.preference.editor.ColorChooserCustomiser;
import selveria.cfmu.chmi.preference.editor.CustomizerTableCellEditor;
import selveria.cfmu.chmi.preference.editor.DirectoryChooserCustomiser;
import selveria.cfmu.chmi.preference.editor.FileChooserCustomiser;
import selveria.cfmu.chmi.preference.editor.FontChooserCustomiser;
import selveria.cfmu.chmi.preference.editor.RectangleCustomiser;
import selveria.cfmu.chmi.preference.format.PreferenceFormatHelper;
import selveria.cfmu.chmi.preference.model.Directory;
import selveria.cfmu.chmi.preference.model.RegularFile;
import selveria.cfmu.chmi.view.TableFilter;

import java.awt.Component;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreferenceTableTest {

    /**
     * Three test preferences of value types that the chosen common rows do not cover. All use the
     * same five constructor flags.
     */
    private static final Preference<Rectangle> AREA = new Preference<Rectangle>(new PreferenceKey<Rectangle>("test.area", Rectangle.class),
            new Rectangle(1, 2, 3, 4), "Area", "", false, true, true, false, true);

    private static final Preference<RegularFile> FILE = new Preference<RegularFile>(new PreferenceKey<RegularFile>("test.file", RegularFile.class),
            new RegularFile("/tmp/a.txt"), "File", "", false, true, true, false, true);

    private static final Preference<Directory> DIRECTORY = new Preference<Directory>(new PreferenceKey<Directory>("test.directory", Directory.class),
            new Directory("/tmp"), "Directory", "", false, true, true, false, true);

    @TempDir
    Path home;

    private String savedHome;

    private JTable table;

    private PreferenceTableModel model;

    @BeforeEach
    void showPreferenceTable() {
        savedHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        for (Map.Entry<Class<?>, Format> entry : new CommonPreferenceFormatters().entrySet()) {
            PreferenceFormatHelper.setDefaultFormatForPreferenceClass(entry.getKey(), entry.getValue());
        }
        PreferenceService.initialize("A");
        PreferenceService.registerPreferences(CommonPreferences.getPreferences());
        // The test container is registered with the service as well as listed as rows below.
        PreferenceContainer test = new PreferenceContainer("Test");
        test.addChild(AREA);
        test.addChild(FILE);
        test.addChild(DIRECTORY);
        PreferenceService.registerPreferences(List.of(test));

        table = new JTable();
        // The filter accepts every row, so each preference given to setContent is visible and
        // getVisibleRowIndexOfObject finds it.
        model = new PreferenceTableModel(table, new JDialog(), new TableFilter<Preference>() {
            @Override
            public boolean accept(Preference object) {
                return true;
            }
        });
        // Editing is switched on for the whole model; per-row editability still applies, as the
        // CONTAINER_BOUNDS check shows.
        model.setEditable(true);
        List<Preference<?>> rows = new ArrayList<Preference<?>>();
        for (PreferenceKey<?> key : List.of(CommonPreferences.FOCUS_BACKGROUND_COLOR, CommonPreferences.CONTAINER_TABPAGE_FONT, CommonPreferences.SHOW_DATE,
                CommonPreferences.ATFM_EXPORT_CHARACTER, CommonPreferences.SEPARATOR_CHAR, CommonPreferences.CONTAINER_BOUNDS)) {
            rows.add(CommonPreferences.getPreferencesbyId(key));
        }
        rows.addAll(List.of(AREA, FILE, DIRECTORY));
        model.setContent(rows);
    }

    @AfterEach
    void restoreHome() {
        System.setProperty("user.home", savedHome);
    }

    private Component edit(Preference<?> preference) {
        // An editor left open by a previous call is cancelled first, so no pending value is
        // committed by the next editCellAt.
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        // editCellAt returns false for a cell that cannot be edited; the assertion message names
        // the preference.
        assertTrue(table.editCellAt(model.getVisibleRowIndexOfObject(preference), 2), preference.toString());
        return table.getEditorComponent();
    }

    /**
     * Opens the row's editor, requires it to be a CustomizerTableCellEditor, and returns the
     * object in that class's private customizer field.
     */
    private Object customiserOf(Preference<?> preference) throws Exception {
        Component editor = edit(preference);
        assertInstanceOf(CustomizerTableCellEditor.class, editor, preference.toString());
        Field customizer = CustomizerTableCellEditor.class.getDeclaredField("customizer");
        customizer.setAccessible(true);
        return customizer.get(editor);
    }

    @Test
    void editorThatOpensDependsOnTheValueType() throws Exception {
        // Colours, fonts, rectangles, files and directories each get a customiser-backed editor.
        // The boolean gets a check box, the export character a combo box, and the separator a
        // formatted text field.
        assertInstanceOf(ColorChooserCustomiser.class, customiserOf(CommonPreferences.getPreferencesbyId(CommonPreferences.FOCUS_BACKGROUND_COLOR)));
        assertInstanceOf(FontChooserCustomiser.class, customiserOf(CommonPreferences.getPreferencesbyId(CommonPreferences.CONTAINER_TABPAGE_FONT)));
        assertInstanceOf(RectangleCustomiser.class, customiserOf(AREA));
        assertInstanceOf(FileChooserCustomiser.class, customiserOf(FILE));
        assertInstanceOf(DirectoryChooserCustomiser.class, customiserOf(DIRECTORY));
        assertInstanceOf(JCheckBox.class, edit(CommonPreferences.getPreferencesbyId(CommonPreferences.SHOW_DATE)));
        assertInstanceOf(JComboBox.class, edit(CommonPreferences.getPreferencesbyId(CommonPreferences.ATFM_EXPORT_CHARACTER)));
        assertInstanceOf(JFormattedTextField.class, edit(CommonPreferences.getPreferencesbyId(CommonPreferences.SEPARATOR_CHAR)));
    }

    @Test
    void valueCommittedInTheCellIsStored() {
        // The typed text reaches the service only when stopCellEditing succeeds.
        JFormattedTextField field = (JFormattedTextField) edit(CommonPreferences.getPreferencesbyId(CommonPreferences.SEPARATOR_CHAR));
        field.setText("|");
        assertTrue(table.getCellEditor().stopCellEditing());
        assertEquals("|", PreferenceService.getValue(CommonPreferences.SEPARATOR_CHAR));

        // A click on the check box commits at once.
        ((JCheckBox) edit(CommonPreferences.getPreferencesbyId(CommonPreferences.SHOW_DATE))).doClick();
        // The check box editor has already closed, so no stopCellEditing call is needed for the
        // value to be stored.
        assertFalse(table.isEditing());
        assertEquals(Boolean.FALSE, PreferenceService.getValue(CommonPreferences.SHOW_DATE));
    }

    @Test
    void rowOfAPreferenceThatCannotBeEditedIsDrawnDisabled() {
        int bounds = model.getVisibleRowIndexOfObject(CommonPreferences.getPreferencesbyId(CommonPreferences.CONTAINER_BOUNDS));
        int colour = model.getVisibleRowIndexOfObject(CommonPreferences.getPreferencesbyId(CommonPreferences.FOCUS_BACKGROUND_COLOR));
        // The CONTAINER_BOUNDS value cell is not editable, and its column 1 renderer is disabled.
        // The editable colour row's value cell renders enabled for comparison.
        assertFalse(table.isCellEditable(bounds, 2));
        assertFalse(table.prepareRenderer(table.getCellRenderer(bounds, 1), bounds, 1).isEnabled());
        assertTrue(table.prepareRenderer(table.getCellRenderer(colour, 2), colour, 2).isEnabled());
    }
}
