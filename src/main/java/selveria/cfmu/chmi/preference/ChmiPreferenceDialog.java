package selveria.cfmu.chmi.preference;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.preference.renderer.PreferenceTreeRenderer;
import selveria.cfmu.chmi.view.ChmiFlatButton;
import selveria.cfmu.chmi.view.ChmiFlatToggleButton;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.StandardDialog;
import selveria.cfmu.chmi.view.TableFilter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Preference dialog. To be used to change the UI's preference. This component uses the view
 * (translation) from the main model MVC in the sense that it has no business to change anything at
 * the preference container level. It might reorganise the display to the model (e.g. sorting) but
 * should not change anything wrt the model content (adding/setting/modifying/..). This stands for
 * all the underlying components (e.g. the PreferencView).
 * 
 */
public final class ChmiPreferenceDialog extends StandardDialog {

    private static final long serialVersionUID = 3137891902932966750L;

    public static final File USER_HOME_DIR = new File(System.getProperty("user.home"));

    public static final String EXPORT_EXTENSION = ".chmi";

    public static final String DEFAULT_EXPORT_FILE = "preference_export" + EXPORT_EXTENSION;

    /**
     * Shared by the import and export choosers.
     */
    public static final FileExtensionFilter EXPORT_FILE_EXTENSION_FILTER = new FileExtensionFilter();

    public static final String SHARED_ELEMENT = "shared";

    private static final String CARD_TABLE = "table";

    private static final String CARD_EMPTY = "empty";

    private PreferenceTableModel model;

    private JTree tree;

    private ChmiFlatToggleButton sortButton;

    private ChmiFlatToggleButton systemPropsButton;

    private ChmiFlatButton resetButton;

    private JTextArea descriptionArea;

    private JLabel displayLabel;

    private CardLayout cardLayout;

    private JPanel cardPanel;

    /**
     * Read by the table filter, and toggled by the system properties button.
     */
    private boolean showSystemProperties = false;

    private final PreferenceListener listener;

    /**
     * True only while resetAll runs, and read by the preference listener.
     */
    private boolean resetAllFlag = false;

    /**
     * Display the CHMI standard preference dialog
     * @param defaultPreferenceKey might be null to show the preference root, else show and
     *            highligth the defaultPreferenceKey.
     */
    public static void showChmiPreferenceDialog(PreferenceKey<?> defaultPreferenceKey) {
        // Created without a selection, so the tree shows no container until one is selected or a
        // key is supplied.
        Frame parent = DesktopManager.getInstance().getDesktopFrame();
        ChmiPreferenceDialog dialog = new ChmiPreferenceDialog(parent);

        // select the correct preference
        if (defaultPreferenceKey != null) {
            // findPath returns null when the key is in no container. Setting a null path leaves
            // the tree without a selection, so the empty card stays visible.
            TreePath path = dialog.findPath((PreferenceContainer) dialog.tree.getModel().getRoot(), defaultPreferenceKey);
            dialog.tree.setSelectionPath(path);
        }

        dialog.setVisible(true);
        dialog.toFront();
    }

    /**
     * @param parent the parent frame which opened this dialog.
     */
    private ChmiPreferenceDialog(Frame parent) {
        super(parent);
        setTitle("Preferences");
        setModal(true);
        setResizable(false);

        // create GUI
        initView();

        // add a listener to the preference core to refresh the table and catch empty values.
        listener = new PreferenceListener() {

            @Override
            public <T> void preferenceChanged(PreferenceKey<T> key, T oldValue, T newValue) {
                // shouldn't be possible currently.. associated to initial empty preference
                if (resetAllFlag == false && newValue == null) {
                    DesktopManager.notifyMessage(null, MessageLevel.WARNING, "Invalid preference value",
                            "The '" + PreferenceService.getDisplayName(key) + "' preference value is empty.", "It will be reset back to its initial default value.",
                            PromptOptions.OK);

                    // default back to original value. NOTE: if original is null and newvalu null
                    // event, we will loop
                    // but as it might be not the case (wrong configuration file), this would
                    // explain wrong behaviour during test/load.
                    PreferenceService.setValue(key, PreferenceService.getDefaultValue(key));
                }

                // redraw the current table.
                model.getTable().repaint();
            }
        };
        // Registered with a null first argument, and removed again in dispose(). Every dialog
        // instance must go through dispose(), or the service keeps notifying a closed dialog.
        PreferenceService.addPreferenceListener(null, listener);

        this.setSize(800, 600);
        this.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
    }

    /**
     * Create the view components
     */
    private void initView() {
        // standard dialog settings.
        setPrimaryText("CHMI Application Preferences");
        setSecondaryText("Customise your CHMI preferences.");
        setIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/preference.gif"));

        JPanel mainPanel = new JPanel(new BorderLayout());
        // create the preference tree panel.
        tree = new JTree();
        tree.setName("PreferencesTree");
        // With single selection, getSelectionPath always gives the only selected container.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent e) {
                treeSelectionChanged();
            }
        });
        buildPreferenceTree();

        PreferenceTreeRenderer renderer = new PreferenceTreeRenderer();
        // override default leaf icon
        renderer.setLeafIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/leaf.gif"));
        tree.setCellRenderer(renderer);

        // allow scrolling if needed.
        JScrollPane treePane = new JScrollPane(tree, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Only the width matters here. The zero height lets the BorderLayout stretch the tree
        // vertically.
        treePane.setPreferredSize(new Dimension(250, 0));

        mainPanel.add(treePane, BorderLayout.WEST);

        // create the table pane
        JPanel tablePanel = new JPanel(new BorderLayout());

        // add a stacked layout to display table and associated help text or empty help text.
        cardPanel = new JPanel();
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);

        JPanel tableAndTextPanel = new JPanel(new BorderLayout());
        cardPanel.add(tableAndTextPanel, CARD_TABLE);

        JPanel emptyPanel = new JPanel(new BorderLayout());
        emptyPanel.add(new JLabel("<No preference available>", ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/info.gif"), SwingConstants.CENTER), BorderLayout.CENTER);
        cardPanel.add(emptyPanel, CARD_EMPTY);

        // panel to hold standard preference button.
        JPanel tableButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // expand preference tree but expanding the highest intermediate node.
        ChmiFlatButton expandButton = new ChmiFlatButton(new AbstractAction("", ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/tree.gif")) {

            private static final long serialVersionUID = -670240292873960673L;

            @Override
            public void actionPerformed(ActionEvent e) {
                expandHighestNonExpandedNode();
            }
        });
        expandButton.setToolTipText("Show all preferences in the tree");
        tableButtonPanel.add(expandButton);

        // Reset preference.
        resetButton = new ChmiFlatButton(new AbstractAction("", ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/default_preference.gif")) {

            private static final long serialVersionUID = 1565148436936649753L;

            @Override
            public void actionPerformed(ActionEvent e) {
                resetSelection();
            }
        });
        resetButton.setToolTipText("Set the selected preference to its default value");
        // Disabled until a changed, editable preference is selected.
        resetButton.setEnabled(false);
        tableButtonPanel.add(resetButton);

        // create sorting button
        sortButton = new ChmiFlatToggleButton(new AbstractAction("", ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/sort_preference.gif")) {

            private static final long serialVersionUID = 2266719347346312748L;

            @Override
            public void actionPerformed(ActionEvent e) {
                if (sortButton.isSelected()) {
                    // Column 1 is the sort key. Selecting the toggle sorts in increasing order and
                    // deselecting it sorts in decreasing order.
                    model.setSorting(1, ChmiSortableTableModel.SortingOrder.INC);
                } else {
                    model.setSorting(1, ChmiSortableTableModel.SortingOrder.DEC);
                }
            }
        });
        sortButton.setToolTipText("Sort preferences by alphabetical order");

        tableButtonPanel.add(sortButton);

        // show system preference
        systemPropsButton = new ChmiFlatToggleButton(new AbstractAction("", ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/system_property.gif")) {

            private static final long serialVersionUID = -282311474736161601L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // The filter reads this field on every call, so the table only needs to be
                // re-filtered, not rebuilt.
                showSystemProperties = systemPropsButton.isSelected();
                // simply refresh the table with the opposite value
                model.filterAndSort();
            }
        });
        systemPropsButton.setToolTipText("Show system properties");
        systemPropsButton.setName("SystemPropsButton");
        tableButtonPanel.add(systemPropsButton);

        tablePanel.add(tableButtonPanel, BorderLayout.NORTH);

        JTable table = new JTable();
        table.setName("PreferencesTable");
        table.setBackground(mainPanel.getBackground());
        table.setRowHeight(22);

        model = new PreferenceTableModel(table, this, new TableFilter<Preference>() {

            @Override
            public boolean accept(Preference object) {
                // A row is shown only if the preference is visible. System properties are shown
                // only while the system properties toggle is on.
                return (object.isVisible() && (showSystemProperties == true || !object.isSystemProperty()));
            }

        });
        model.setEditable(true);
        // With single selection, model.getSelection holds at most one preference.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                List<Preference<?>> selection = model.getSelection();
                updateComponentsForPreference(selection.size() > 0 ? selection.get(0) : null);
            }
        });
        // Column 0 is fixed at 26 pixels wide, both preferred and maximum, so it never grows with
        // the table.
        table.getColumnModel().getColumn(0).setPreferredWidth(26);
        table.getColumnModel().getColumn(0).setMaxWidth(26);

        // refresh the detail components whenever the table content changes.
        table.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                // getSelectedRow is only consulted when rows exist. With no rows the detail
                // components are cleared through a null preference.
                int selectedRow = model.getRowCount() > 0 ? model.getTable().getSelectedRow() : -1;
                updateComponentsForPreference(selectedRow > -1 ? (Preference<?>) model.getObjectAtVisibleRow(selectedRow) : null);
            }
        });

        JScrollPane tablePane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        tableAndTextPanel.add(tablePane, BorderLayout.CENTER);

        // add a panel to display preference label and description text
        JPanel detailPanel = new JPanel(new BorderLayout());

        // add label detail
        JPanel displayLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        displayLabel = new JLabel("", ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/info.gif"), SwingConstants.LEFT);
        displayLabel.setFont(displayLabel.getFont().deriveFont(Font.BOLD));
        displayLabelPanel.add(displayLabel);

        detailPanel.add(displayLabelPanel, BorderLayout.NORTH);

        descriptionArea = new JTextArea();
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setEditable(false);

        JScrollPane descPane = new JScrollPane(descriptionArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Only the height matters here. The BorderLayout gives the description area the full
        // width.
        descPane.setPreferredSize(new Dimension(0, 100));
        detailPanel.add(descPane, BorderLayout.CENTER);

        tableAndTextPanel.add(detailPanel, BorderLayout.SOUTH);

        // add the card panel to the main panel.
        tablePanel.add(cardPanel, BorderLayout.CENTER);

        mainPanel.add(tablePanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        /**
         * Import preferences choosen by the user using a {@link JFileChooser}.
         */
        buttonPanel.add(new JButton(new AbstractAction("Import") {

            private static final long serialVersionUID = 8342948703127921968L;

            @Override
            public void actionPerformed(ActionEvent e) {
                importPreferences();
            }
        }));

        /**
         * Export preferences choosen by the user using a {@link JFileChooser}.
         */
        buttonPanel.add(new JButton(new AbstractAction("Export") {

            private static final long serialVersionUID = 4162614975991442205L;

            @Override
            public void actionPerformed(ActionEvent e) {
                exportPreferences();
            }
        }));

        /**
         * Reset all preferences to their default value after user confirmation.
         */
        buttonPanel.add(new JButton(new AbstractAction("Reset All") {

            private static final long serialVersionUID = 7393662215317662761L;

            @Override
            public void actionPerformed(ActionEvent e) {
                resetAll();
            }
        }));

        /**
         * Display done button and exit panel : make sure any cell editor is stopped and
         * interaction saved before.
         */
        buttonPanel.add(new JButton(new AbstractAction("Done") {

            private static final long serialVersionUID = -4704210857621647759L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // Commit any in-progress cell edit before closing so the last typed value is
                // stored.
                if (model.getTable().isEditing()) {
                    model.getTable().getCellEditor().stopCellEditing();
                }
                dispose();
            }
        }));

        // select the empty panel by default.
        cardLayout.show(cardPanel, CARD_EMPTY);

        setButtonBar(buttonPanel);
        setMainPanel(mainPanel);
    }

    /**
     * Find a {@link TreePath} associated with the defaultPreferenceKey
     * @param container start container
     * @param preferenceKey the preference to find a path to.
     * @return null if not found else the treepath.
     */
    private TreePath findPath(PreferenceContainer container, PreferenceKey<?> preferenceKey) {
        TreePath treePath = null;
        // first search in the current level child.
        for (Preference<?> preference : container.getPreferenceChilds()) {
            if (preference.getKey().equals(preferenceKey)) {
                List<PreferenceContainer> containerList = new ArrayList<PreferenceContainer>();

                // create a path : all parent containers to root are required.
                PreferenceContainer currentContainer = container;
                // Walk up to the root, inserting each container at index 0 so the path reads root
                // first. For root > A > B the list becomes [root, A, B]. The path ends at the
                // container holding the preference, because the tree shows only containers.
                do {
                    containerList.add(0, currentContainer);
                    currentContainer = currentContainer.getParent();
                } while (currentContainer != null);

                treePath = new TreePath(containerList.toArray(new PreferenceContainer[containerList.size()]));
                break;
            }
        }

        // then continue searching in the children.
        if (treePath == null) {
            // Depth-first search: the first matching subtree wins and the remaining siblings are
            // not visited.
            for (PreferenceContainer childContainer : container.getContainerChilds()) {
                treePath = findPath(childContainer, preferenceKey);

                if (treePath != null) {
                    break;
                }
            }
        }
        return treePath;
    }

    @Override
    public void dispose() {
        // Unregister before disposing the window so no later preference change repaints a table
        // that belongs to a closed dialog.
        PreferenceService.removePreferenceListener(listener);
        super.dispose();
    }

    /**
     * Load user preferences selected by the user using a file chooser.
     */
    private void importPreferences() {
        final String title = "Import user preferences ";
        final JFileChooser chooser = new JFileChooser();
        // Only the export filter is offered, so the chooser lists directories and files with the
        // export extension.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(EXPORT_FILE_EXTENSION_FILTER);
        // A bare file name with no directory, so the chooser proposes it inside whatever directory
        // it is currently showing.
        chooser.setSelectedFile(new File(DEFAULT_EXPORT_FILE));

        boolean importComplete = false;
        // Reopen the chooser until an import succeeds or the user cancels. A wrong extension or a
        // failed read brings the chooser back rather than closing.
        while (!importComplete) {
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                File importFile = chooser.getSelectedFile();
                // The extension check ignores case, so a name ending in ".CHMI" is accepted.
                final String nameInLower = importFile.getAbsolutePath().toLowerCase();
                if (!nameInLower.endsWith(EXPORT_EXTENSION)) {
                    DesktopManager.notifyMessage(null, MessageLevel.ERROR, title, "Choose a filename with the correct extension : " + EXPORT_EXTENSION
                            + "\n" + "Please select a new appropriate filename", "", PromptOptions.OK);
                    importComplete = false;
                    continue;
                }

                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(importFile);
                    PreferenceService.importPreferences(fis);
                    DesktopManager.notifyMessage(null, MessageLevel.INFO, title, "Your user preferences have been successfully imported.", "", PromptOptions.OK);
                    // Rebuild the tree so containers created or changed by the import are
                    // displayed.
                    buildPreferenceTree();
                    importComplete = true;
                } catch (FileNotFoundException fnfe) {
                    LoggerAccess.getLogger().log(fnfe);
                    DesktopManager.notifyMessage(null, MessageLevel.ERROR, title, "Import file could not be read", "Preferences were NOT imported", PromptOptions.OK);
                    importComplete = false;
                } catch (Exception ioe) {
                    LoggerAccess.getLogger().log(ioe);
                    DesktopManager.notifyMessage(null, MessageLevel.ERROR, title, "Error importing preferences", "Preferences were NOT imported", PromptOptions.OK);
                    importComplete = false;
                }
            } else {
                importComplete = true;
            }
        }
    }

    /**
     * Save user preferences to a user predefined file.
     */
    private void exportPreferences() {
        final String title = "Export user preferences to ... ";
        final JFileChooser chooser = new JFileChooser();
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(EXPORT_FILE_EXTENSION_FILTER);
        chooser.setSelectedFile(new File(DEFAULT_EXPORT_FILE));

        boolean exportComplete = false;
        File exportFile = null;
        // Reopen the chooser until an export succeeds or the user cancels. Failures and existing
        // files lead back to the chooser.
        while (!exportComplete) {
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                exportFile = chooser.getSelectedFile();
                // add default extension if export file extension is missing (cannot check if correct
                // but at least one).
                if (!exportFile.getAbsolutePath().toLowerCase().endsWith(EXPORT_EXTENSION)) {
                    // Append the extension when it is missing, so "prefs" becomes "prefs.chmi". A
                    // name that already ends in ".CHMI" is left unchanged.
                    exportFile = new File(exportFile.getAbsolutePath() + EXPORT_EXTENSION);
                }

                // never overwrite an existing file: ask for another filename
                if (exportFile.exists()) {
                    DesktopManager.notifyMessage(null, MessageLevel.ERROR, title, "To avoid undesired file destruction, the Application\n"
                            + "cannot overwrite an existing file.\nPlease select a new (non-existing) filename", "", PromptOptions.OK);
                    exportComplete = false;
                    continue;
                }

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(exportFile);
                    PreferenceService.exportPreferences(fos);
                    DesktopManager.notifyMessage(null, MessageLevel.INFO, title, "Your user preferences have been successfully exported.", "", PromptOptions.OK);
                    exportComplete = true;
                } catch (FileNotFoundException fnfe) {
                    LoggerAccess.getLogger().log("Error creating outputstream to " + exportFile.getName(), fnfe);
                    DesktopManager.notifyMessage(null, MessageLevel.ERROR, title, "Export file could found.", "Preferences are NOT exported.", PromptOptions.OK);
                    exportComplete = false;
                } catch (Exception ioe) {
                    LoggerAccess.getLogger().log("Error saving user prefs", ioe);
                    DesktopManager.notifyMessage(null, MessageLevel.ERROR, title, "Error exporting preferences", "Preferences are NOT exported.", PromptOptions.OK);
                    exportComplete = false;
                }
            } else {
                exportComplete = true;
            }

        }

    }

    /**
     * Reset all preferences to their default value specified in the configuration file. Ask for
     * user confirmation.
     */
    private void resetAll() {
        // The reset runs only if the prompt returns OK for the yes/no choice. Any other answer
        // leaves the preferences untouched.
        if (PromptChoices.OK == DesktopManager.notifyMessage(null, MessageLevel.INFO, "Reset all preferences to default", "Are you sure you want to reset all user preferences to the initial default value?",
                "", PromptOptions.YES_NO)) {
            // Raise the flag before resetting so the listener does not warn about, or re-set,
            // every preference whose value becomes null. Lower it only after the tree has been
            // rebuilt.
            resetAllFlag = true;
            PreferenceService.resetAll();

            // force model update of impacted model
            buildPreferenceTree();
            resetAllFlag = false;
        }
    }

    /**
     * Reset the selected preference back to its default value and disable the reset button
     * afterwards.
     */
    private void resetSelection() {
        // stop any ongoing edition : the preference value might be set while a cell editor is open
        if (model.getTable().getCellEditor() != null) {
            model.getTable().getCellEditor().stopCellEditing();
        }

        List<Preference<?>> selection = model.getSelection();
        Preference<?> pref = selection.size() == 1 ? selection.get(0) : null;
        PreferenceService.reset(pref.getKey());

        // After the reset the value equals the default, so there is nothing left to reset.
        resetButton.setEnabled(false);
    }

    /**
     * Expand the first visible intermediate node of the tree that is not expanded yet.
     */
    private void expandHighestNonExpandedNode() {
        // getRowCount grows as nodes expand, so the loop stops after the first expansion. Each
        // click opens one more node, the topmost collapsed one first.
        for (int i = 0; i < tree.getRowCount(); i++) {
            TreePath pathForRow = tree.getPathForRow(i);
            PreferenceContainer container = (PreferenceContainer) pathForRow.getLastPathComponent();

            // Leaves cannot be expanded, so only intermediate containers are considered.
            if (!container.isLeaf()) {
                if (!tree.isExpanded(pathForRow)) {
                    tree.expandPath(pathForRow);
                    break;
                }
            }
        }
    }

    /**
     * Update the content of the table when the user selection changes in the tree.
     */
    private void treeSelectionChanged() {
        TreePath path = tree.getSelectionPath();
        if (path != null && path.getLastPathComponent() != null) {

            PreferenceContainer elem = (PreferenceContainer) path.getLastPathComponent();
            // Clear the row selection before replacing the content so the selection listener does
            // not read a row index from the previous container.
            model.getTable().getSelectionModel().clearSelection();
            model.setContent(elem.getPreferenceChilds());

            if (model.getRowCount() > 0) {
                // Select the first row so the label, description and reset button reflect a
                // preference straight away.
                model.getTable().getSelectionModel().setSelectionInterval(0, 0);
            }

        } else {
            model.setContent(new Preference[0]);
        }

        // show table if preference available else the no preference panel.
        cardLayout.show(cardPanel, (model.getOriginalContent().size() > 0 ? CARD_TABLE : CARD_EMPTY));
    }

    /**
     * Update the description and label component with the current selection
     * @param preference the preference to display or null if non available
     */
    private void updateComponentsForPreference(Preference<?> preference) {
        descriptionArea.setText(preference != null ? preference.getDescription() : "");
        displayLabel.setText(preference != null ? preference.getDisplayLabel() : "");
        // enable reset button if impacted
        resetButton.setEnabled(preference != null && preference.isEditable() && PreferenceService.isChanged(preference.getKey()));
    }

    /**
     * Fill the tree with the complete preference hierarchy.
     */
    private void buildPreferenceTree() {
        // keep the current selection across the model rebuild.
        TreePath selectionPath = tree.getSelectionPath();
        // A fresh model is built from the service's current root container, so containers added or
        // replaced by an import or a reset are shown. The previous selection path is reapplied
        // afterwards, which fires treeSelectionChanged and reloads the table.
        DefaultTreeModel treeModel = new DefaultTreeModel(PreferenceService.getRootContainer());
        tree.setModel(treeModel);
        tree.setSelectionPath(selectionPath);
    }

    /**
     * File filter for preference import/export.
     */
    private static class FileExtensionFilter extends FileFilter {
        @Override
        public boolean accept(File f) {
            // Directories are always accepted so the user can navigate through them in the
            // chooser.
            if (f.isDirectory()) {
                return true;
            }
            // This comparison is case-sensitive, so unlike the import check a file ending in
            // ".CHMI" is not listed.
            if (!f.getAbsolutePath().endsWith(EXPORT_EXTENSION)) {
                return false;
            }
            return true;
        }

        @Override
        public String getDescription() {
            return "CHMI Export Format (*" + EXPORT_EXTENSION + ")";
        }
    }
}
