/*
 * Shows one flight's profile events in a sortable Swing table with grouped column headers inside a
 * workspace frame, and offers actions to filter, plot on the map, save as text, export, print and
 * copy. The constructor runs in a fixed order: it lists the preference keys, builds the table and
 * model, creates the actions, applies colour and filter preferences, fills the rows and sets which
 * actions are enabled. The filter is kept in step with the preference store. Dialogue changes are
 * written to preferences while savingFilters suppresses filter events, and preference events
 * rebuild the filter and rows. Selecting a row selects the matching object on the map, and
 * lastSelectedUid records it for later deselection. Whether the adapter reports an AO profile
 * decides the column count (10 or 7), the widths, the print widths and the fields written to text
 * files.
 */
package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.desktop.action.ChmiCopyAction;
import selveria.cfmu.chmi.format.AltitudeFormat;
import selveria.cfmu.chmi.format.CfmuLatitudeFormat;
import selveria.cfmu.chmi.format.CfmuLongitudeFormat;
import selveria.cfmu.chmi.format.CoordinateFormat;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.IUniqueIdentifier;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.model.flight.RPLServer;
import selveria.cfmu.chmi.model.flight.profile.ProfileEvent;
import selveria.cfmu.chmi.model.flight.profile.ProfileEventType;
import selveria.cfmu.chmi.model.flight.profile.TrajectoryAdapter;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.PlotTrajectoryTask;
import selveria.cfmu.chmi.util.FlightUtil;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ChmiSortableTableHeaderListener;
import selveria.cfmu.chmi.view.ColumnGroup;
import selveria.cfmu.chmi.view.GroupableTableHeader;
import selveria.cfmu.chmi.view.action.FlightPrintAction;
import selveria.cfmu.chmi.view.action.TActionSeparator;
import selveria.cfmu.chmi.view.textualProfile.ProfileColours;
import selveria.cfmu.chmi.view.textualProfile.ProfileFilter;
import selveria.cfmu.chmi.view.textualProfile.ProfileFilterDialogue;
import selveria.cfmu.chmi.view.textualProfile.TextualProfileTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TextualProfileControllerImpl extends AbstractUIController<PlotControllerStub> implements PlotController {

    /**
     * Preferred pixel width for each of the ten model columns, by index. All ten are set before AO
     * columns 7 to 9 may be removed, so the array must keep one entry per model column.
     */
    private static final int[] COLUMN_WIDTHS = new int[] { 60, 60, 67, 80, 110, 60, 70, 80, 110, 60 };

    /**
     * Print width per column when the AO profile is present; doPrint passes it to the print
     * service with ten content columns.
     */
    private static final double[] NM_AO_PRINT_WIDTHS = new double[] { 12, 12, 12, 15, 22, 12, 15, 15, 22, 12 };

    /**
     * Seven print widths for the layout without AO columns, matching the columnCount of 7 chosen
     * in doPrint.
     */
    private static final double[] NM_PRINT_WIDTHS = new double[] { 12, 12, 15, 12, 22, 12, 15 };

    /**
     * View width without AO columns. initViewProperties and restoreBoundsAndStates both use it, so
     * the frame width follows the column layout rather than any saved width.
     */
    private static final int TABLE_WIDTH_NM = 600;

    private static final int TABLE_WIDTH_NM_AO = 1000;

    /**
     * Static, so every instance of this controller shares it. It holds the last file chosen in
     * saveAs, possibly with ".txt" appended, and is reused as the starting point of the next
     * chooser.
     */
    private static File lastSaveAsDirectory;

    /**
     * At most one of the two servers is set by the two single-server constructors; getTitle uses
     * fpServer when it is non-null and rplServer otherwise.
     */
    private final FPServer fpServer;

    private final RPLServer rplServer;

    private final WorkspaceComponentOwner workspaceComponentOwner;

    private final UsageContext usageContext;

    private Action filterAction;

    private Action plotProfileAction;

    private Action saveAsAction;

    private Action exportAction;

    private Action copyAction;

    private Action printAction;

    /**
     * Filled by initActions and handed to the frame when the controller starts running.
     */
    private final List<Action> actions;

    /**
     * Created by initViewProperties and also gives access to the JTable, so initViewProperties
     * must run before anything that touches the model.
     */
    private TextualProfileTableModel model;

    private JPanel view;

    private final TrajectoryAdapter adapter;

    /**
     * Null until plotCompleted is first called; passed as-is to each new PlotTrajectoryTask.
     */
    private IProfileListProxy mapPlot;

    /**
     * Map object currently selected for this table, so it can be deselected when the row selection
     * changes or the controller is disposed.
     */
    private IUniqueIdentifier lastSelectedUid;

    /**
     * Rebuilt from preferences by applyFilterPreferences, which must run before the first call to
     * filterContent.
     */
    private ProfileFilter filter;

    /**
     * Colour and filter keys that handlePreferenceEvent reacts to; getPreferencesOfInterest also
     * returns them.
     */
    private final List<PreferenceKey<Color>> colorPreferences;

    private final List<PreferenceKey<Boolean>> filterPreferences;

    /**
     * True only while saveFilterPreferences writes its keys, so filter preference events that
     * arrive during the writes are ignored; configureFilter applies them all afterwards.
     */
    private boolean savingFilters;

    public TextualProfileControllerImpl(FPServer server, UsageContext usageContext, WorkspaceComponentOwner workspaceComponentOwner, TrajectoryAdapter adapter) {
        // Delegates with no RPL server, so the title is taken from the flight plan server.
        this(server, null, usageContext, workspaceComponentOwner, adapter);
    }

    public TextualProfileControllerImpl(RPLServer server, UsageContext usageContext, WorkspaceComponentOwner workspaceComponentOwner, TrajectoryAdapter adapter) {
        // Delegates with no flight plan server, so the title is taken from the RPL server.
        this(null, server, usageContext, workspaceComponentOwner, adapter);
    }

    /**
     * The server fields are set before the init steps, and the step order matters.
     * initViewProperties creates the model and view, which initActions needs for popup
     * registration. Both apply methods need the model, and refreshViewState needs the actions to
     * exist.
     */
    public TextualProfileControllerImpl(FPServer server, RPLServer rplServer, UsageContext usageContext, WorkspaceComponentOwner workspaceComponentOwner, TrajectoryAdapter adapter) {
        this.fpServer = server;
        this.rplServer = rplServer;
        this.workspaceComponentOwner = workspaceComponentOwner;
        this.adapter = adapter;
        this.actions = new ArrayList();
        this.mapPlot = null;
        this.lastSelectedUid = null;
        this.colorPreferences = new ArrayList();
        this.filterPreferences = new ArrayList();
        this.savingFilters = false;
        this.usageContext = usageContext;

        initPreferences();
        initViewProperties();
        initActions();

        applyColorPreferences();
        // applyFilterPreferences already sets the table content, so the refreshViewContent call
        // below fills it again with the same filter.
        applyFilterPreferences();

        refreshViewContent();
        refreshViewState();
    }

    /**
     * Key under which this frame's bounds and states are persisted.
     */
    protected final PreferenceKey<BoundsAndStates> getBoundsAndStatePreferenceKey() {
        return CommonPreferences.PROFILE_LIST_BOUNDS_STATES;
    }

    public JComponent getView() {
        return this.view;
    }

    @Override
    public void plotCompleted(IProfileListProxy profileListProxy) {
        // Kept so later Plot Profile runs receive the proxy of the last completed plot.
        this.mapPlot = profileListProxy;
    }

    private void initPreferences() {
        this.colorPreferences.add(CommonPreferences.PROFILE_BACKGROUND_COLOR);
        this.colorPreferences.add(CommonPreferences.PROFILE_SELECTION_BACKGROUND_COLOR);
        this.colorPreferences.add(CommonPreferences.POINT_NVA_PROFILE_COLOR);
        this.colorPreferences.add(CommonPreferences.POINT_PWP_PROFILE_COLOR);
        this.colorPreferences.add(CommonPreferences.INTERMEDIATE_POINT_PROFILE_COLOR);
        this.colorPreferences.add(CommonPreferences.RESTRICTION_VIOLATING_PROFILE_COLOR);
        this.colorPreferences.add(CommonPreferences.RESTRICTION_COMPLYING_PROFILE_COLOR);
        this.colorPreferences.add(CommonPreferences.OTHER_ITEM_PROFILE_COLOR);

        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_AOI);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_AOP);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_AREA);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_AUA);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_AUAG);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_CS);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_ES);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_INTERMEDIATE_POINTS);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_IR);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_NAS);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_REG);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_CRSA);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_ERSA);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_CRAS);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_ERAS);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_RESTRICTION_COMPLYING);
        this.filterPreferences.add(CommonPreferences.LIST_PROFILE_SHOW_RESTRICTION_VIOLATING);
    }

    /**
     * Removes the column at a view index from the table's column model only. The model data stays,
     * and a negative index is ignored. Removing a column shifts the indices of later columns, so
     * callers remove from the highest index down.
     */
    private static void hideColumn(JTable table, int colIndex) {
        if (colIndex >= 0) {
            TableColumnModel columnModel = table.getColumnModel();
            table.removeColumn(columnModel.getColumn(colIndex));
        }
    }

    protected void restoreBoundsAndStates(PreferenceKey<BoundsAndStates> boundsAndStatePrefKey) {
        // Reads the saved value through getBoundsAndStatePreferenceKey and does nothing when no
        // bounds were saved. Otherwise it keeps the saved height and replaces the width with the
        // layout width: a saved 800 by 500 with an AO profile present is restored as 1000 by 500.
        BoundsAndStates profileListBoundsStates = PreferenceService.getValue(getBoundsAndStatePreferenceKey());
        if (profileListBoundsStates != null && profileListBoundsStates.getBounds() != null) {
            int viewWidth = adapter.isAoProfilePresent() ? TABLE_WIDTH_NM_AO : TABLE_WIDTH_NM;
            int viewHeight = (int) profileListBoundsStates.getBounds().getHeight();
            profileListBoundsStates.getBounds().setSize(viewWidth, viewHeight);
            getFrameAdapter().restoreBoundsAndStates(profileListBoundsStates);
        }
    }

    /**
     * Arbitary heights
     */
    private void initViewProperties() {
        this.view = new JPanel(new BorderLayout());
        JTable table = new JTable();
        // Multiple intervals let copy take any set of rows. Map selection looks only at the first
        // selected row.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Reacts only once a selection gesture settles, so the map is not reselected for
                // every intermediate step of a drag.
                if (!e.getValueIsAdjusting()) {
                    selectOnMap();
                    refreshViewState();
                }
            }
        });
        // With the horizontal scrollbar disabled, the columns are fitted to the view width.
        JScrollPane scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.view.add(scrollPane, BorderLayout.CENTER); /* occupy all space  */

        // The model is built around the table. The width loop below needs the table to have at
        // least ten columns once the model exists.
        this.model = new TextualProfileTableModel(table);
        for (int i = 0; i < COLUMN_WIDTHS.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(COLUMN_WIDTHS[i]);
        }

        // in order to paint a table header as expected (including background color)
        // one must set default renderers to each column header
        JTableHeader originalHeader = table.getTableHeader();
        // The header's default renderer is shared by every column, so the grouped header paints
        // its cells in the same style.
        TableCellRenderer renderer = originalHeader.getDefaultRenderer();
        TableColumnModel columnModel = table.getColumnModel();
        Enumeration<TableColumn> enumColumn = columnModel.getColumns();
        while (enumColumn.hasMoreElements()) {
            enumColumn.nextElement().setHeaderRenderer(renderer);
        }

        // Columns 1 to 6 sit under the "NM Profile" group, and column 0 has no group.
        GroupableTableHeader header = new GroupableTableHeader(columnModel);
        ColumnGroup NmColumnGroup = new ColumnGroup("NM Profile");
        NmColumnGroup.add(columnModel.getColumn(1));
        NmColumnGroup.add(columnModel.getColumn(2));
        NmColumnGroup.add(columnModel.getColumn(3));
        NmColumnGroup.add(columnModel.getColumn(4));
        NmColumnGroup.add(columnModel.getColumn(5));
        NmColumnGroup.add(columnModel.getColumn(6));
        ColumnGroup AoColumnGroup = null;
        // With an AO profile, columns 7 to 9 form a second group. Otherwise they are removed from
        // 9 down to 7, so each index still names the intended column when it is removed.
        if (adapter.isAoProfilePresent()) {
            AoColumnGroup = new ColumnGroup("AO Profile");
            AoColumnGroup.add(columnModel.getColumn(7));
            AoColumnGroup.add(columnModel.getColumn(8));
            AoColumnGroup.add(columnModel.getColumn(9));
        } else {
            hideColumn(table, 9);
            hideColumn(table, 8);
            hideColumn(table, 7);
        }

        header.addColumnGroup(NmColumnGroup);
        if (adapter.isAoProfilePresent()) {
            header.addColumnGroup(AoColumnGroup);
        }

        // Mouse clicks on the grouped header are passed to a listener built on the model, which
        // drives sorting.
        ChmiSortableTableHeaderListener headerListener = new ChmiSortableTableHeaderListener(model);
        header.addMouseListener(headerListener);

        // One pixel of vertical spacing and none horizontally between cells.
        table.setIntercellSpacing(new Dimension(0, 1));
        table.setTableHeader(header);

        int viewWidth = adapter.isAoProfilePresent() ? TABLE_WIDTH_NM_AO : TABLE_WIDTH_NM;
        // Height fits 35 rows: first row height times 35, plus the row margin and the header
        // height. For example, rows of 16, a margin of 1 and a header of 40 give 16 * 35 + 1 + 40
        // = 601.
        view.setPreferredSize(new Dimension(viewWidth, table.getRowHeight(0) * 35 + table.getRowMargin() + table.getTableHeader().getPreferredSize().height));
    }

    private void initActions() {
        // Each action gets a publication destination and a desktop menu and is added to actions; a
        // chosen subset is also placed in the view's popup menu at the end.
        this.filterAction = new AbstractAction("Filter") {
            private static final long serialVersionUID = -46623882806825379L;

            public void actionPerformed(ActionEvent e) {
                configureFilter();
            }
        };
        this.filterAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
        this.filterAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        this.actions.add(this.filterAction);

        this.plotProfileAction = new AbstractAction("Plot Profile") {
            private static final long serialVersionUID = 2653847221861901205L;

            public void actionPerformed(ActionEvent e) {
                // Plots the adapter's trajectory in the background; mapPlot is null until a first
                // plot has completed.
                launchBackgroundTask(new PlotTrajectoryTask(usageContext, mapPlot, adapter,
                        ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication()));
            }
        };
        this.plotProfileAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
        this.plotProfileAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        this.actions.add(this.plotProfileAction);

        this.exportAction = new AbstractAction("Export") {
            private static final long serialVersionUID = -6891622745913937344L;

            public void actionPerformed(ActionEvent e) {
                export();
            }
        };
        Icon exportIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/export.gif");
        this.exportAction.putValue(Action.SHORT_DESCRIPTION, "Export (Ctrl+Shift+E)");
        this.exportAction.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_E));
        // The same shortcut is announced in the tooltip text above.
        this.exportAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl shift E"));
        this.exportAction.putValue(Action.SMALL_ICON, exportIcon);
        this.exportAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);
        this.exportAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        this.actions.add(this.exportAction);

        this.saveAsAction = new AbstractAction("Save as") {
            private static final long serialVersionUID = -2160155488074541732L;

            public void actionPerformed(ActionEvent e) {
                saveAs();
            }
        };
        this.saveAsAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
        this.saveAsAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        this.actions.add(this.saveAsAction);

        // The print action is only in the frame's action list, not in the popup menu.
        this.printAction = new FlightPrintAction() {
            private static final long serialVersionUID = -7017731189424331975L;

            @Override
            protected void print(String printerType, String fileName) {
                // Forwards to the controller's own print method with the window title and the file
                // name chosen by the print action.
                TextualProfileControllerImpl.this.print(printerType, getTitle(), 0, fileName, false);
            }
        };
        this.actions.add(this.printAction);

        this.copyAction = new ChmiCopyAction() {
            private static final long serialVersionUID = -7515999854498356648L;

            public void actionPerformed(ActionEvent e) {
                // Copies the selected rows as tab-separated text.
                ChmiCopyAction.putInClipboard(model.selectionAsString("\t", false));
            }
        };
        this.actions.add(this.copyAction);

        registerPopupActionForComponent(filterAction, view, true);
        registerPopupActionForComponent(plotProfileAction, view, true);
        registerPopupActionForComponent(new TActionSeparator(DesktopMenu.ACTION), view, true);
        registerPopupActionForComponent(saveAsAction, view, true);
        registerPopupActionForComponent(exportAction, view, true);
        registerPopupActionForComponent(copyAction, view, true);
    }

    private String getTitle() {
        // Application id of whichever server was supplied, followed by the adapter's flight info.
        return FlightUtil.getApplicationId(this.fpServer != null ? this.fpServer : this.rplServer) + " - Profile - " + adapter.getFlightInfo();
    }

    public String getName() {
        return getTitle();
    }

    private void export() {
        // Only the first character of the separator preference is used: "; " becomes ";". A null
        // or empty preference throws instead of exporting, and the export runs only when the
        // service reports it can print, after which it is closed.
        final String separator = PreferenceService.getValue(CommonPreferences.SEPARATOR_CHAR);
        if (StringUtil.isNotEmpty(separator)) {
            String tmpSeparator = separator;
            if (tmpSeparator.length() > 1) {
                tmpSeparator = tmpSeparator.substring(0, 1);
            }
            ExportService exportService = new ExportService(tmpSeparator);
            if (exportService.canPrint()) {
                doPrint(exportService);
                exportService.close();
            }
        } else {
            throw new IllegalArgumentException("separator was NULL or empty");
        }
    }

    @Override
    protected void doPrint(IPrintService printService) {
        // The layout decides both the number of columns copied and the print widths, so the two
        // always match in length (10 and 10, or 7 and 7).
        int columnCount = adapter.isAoProfilePresent() ? 10 : 7;
        double[] printWidths = adapter.isAoProfilePresent() ? NM_AO_PRINT_WIDTHS : NM_PRINT_WIDTHS;
        // Row index -1 gives the column names used as the header.
        String[] name = model.rowAsStringArray(-1);
        // Content is stored column-major, content[column][row]: with 7 columns and 3 rows,
        // content[2][1] is the third field of the second row. Only the first columnCount fields of
        // each row are copied.
        String[][] content = new String[columnCount][model.getTable().getRowCount()];
        for (int i = 0; i < model.getRowCount(); i++) {
            String[] fields = model.rowAsStringArray(i);
            for (int j = 0; j < columnCount; j++) {
                content[j][i] = fields[j];
            }
        }
        printService.print(content, name, printWidths);
    }

    protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState, ControllerState previousState, ControllerState newState) {
        // Moving from NEW to RUNNING opens the frame and gives it the title and the action list.
        if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
            launchInFrame(this.workspaceComponentOwner);
            getFrameAdapter().setTitle(getTitle());
            getFrameAdapter().setActions(this.actions);
        }
        // On the way to disposal, the map selection made from this table is removed if the map
        // component is running.
        if (previousState == ControllerState.RUNNING && newState == ControllerState.WAITING_FOR_DISPOSAL) {
            final MapComponent mapComp = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(this.usageContext);
            if (mapComp != null && mapComp.isStarted()) {
                mapComp.deSelect(lastSelectedUid);
            }
        }
        // Enablement is refreshed on every state change, including changes not handled above.
        refreshViewState();
    }

    private void refreshViewContent() {
        // Rebuilds the rows from the adapter's events using the current filter.
        this.model.setContent(filterContent());
    }

    /**
     * The table and Filter need an active controller. Plot Profile also needs a map component for
     * this usage context. Save as, export and print need at least one visible row, and copy needs
     * a selected row. The frame adapter is checked for null because it may not exist yet during
     * construction.
     */
    private void refreshViewState() {
        boolean active = isActive();
        this.model.getTable().setEnabled(active);
        boolean empty = this.model.getVisibleContent().isEmpty();
        this.filterAction.setEnabled(active);
        this.plotProfileAction.setEnabled(active && ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(this.usageContext) != null);
        this.saveAsAction.setEnabled(active && !empty); 
        this.exportAction.setEnabled(active && !empty);
        this.copyAction.setEnabled(active && this.model.getTable().getSelectedRowCount() > 0);
        this.printAction.setEnabled(active && !empty);
        if (getFrameAdapter() != null) {
            getFrameAdapter().setWaiting(!active);
        }
    }

    private void configureFilter() {
        // The dialogue starts from the current filter and the adapter's events, and returns null
        // when no new filter is chosen, in which case nothing changes.
        ProfileFilter newFilter = ProfileFilterDialogue.configureFilter(getFrameAdapter().getTopmostFrame(), this.filter, adapter.getProfileEvents());
        if (newFilter != null) {
            this.filter = newFilter;
            // The new filter is written to preferences first. applyFilterPreferences then rebuilds
            // an equivalent filter from the values just written, and the rows and actions are
            // refreshed.
            saveFilterPreferences();
            applyFilterPreferences();
            refreshViewContent();
            refreshViewState();
        }
    }

    private List<ProfileEvent> filterContent() {
        // Events the filter accepts are listed with their NM data shown. Rejected events that have
        // an AO identifier are still listed with NM data hidden, and all other rejected events are
        // dropped. The showNmData flag is set on the adapter's own event objects.
        List<ProfileEvent> accept = new ArrayList();
        for (ProfileEvent evt : adapter.getProfileEvents()) {
            if (this.filter.accept(evt.getProfileEventType())) {
                evt.setShowNmData(true);
                accept.add(evt);
            } else if (evt.getAoIdentifier() != null) {
                evt.setShowNmData(false);
                accept.add(evt);
            }
        }
        return accept;
    }

    @Override
    protected <T extends Object> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        // Colour changes always reapply the colours; filter key changes are applied only outside
        // saveFilterPreferences.
        if (colorPreferences.contains(id)) {
            applyColorPreferences();
        } else if (!this.savingFilters) {
            if (filterPreferences.contains(id)) {
                applyFilterPreferences();
                refreshViewContent();
                refreshViewState();
            }
        }
    }

    private void applyColorPreferences() {
        // Reads all eight colour preferences, passes them to the model and repaints the table so
        // the colours take effect at once.
        ProfileColours colors = new ProfileColours(PreferenceService.getValue(CommonPreferences.PROFILE_BACKGROUND_COLOR), PreferenceService
                .getValue(CommonPreferences.PROFILE_SELECTION_BACKGROUND_COLOR), PreferenceService.getValue(CommonPreferences.POINT_NVA_PROFILE_COLOR), PreferenceService
                .getValue(CommonPreferences.POINT_PWP_PROFILE_COLOR), PreferenceService.getValue(CommonPreferences.INTERMEDIATE_POINT_PROFILE_COLOR), PreferenceService.getValue(CommonPreferences.RESTRICTION_VIOLATING_PROFILE_COLOR), PreferenceService.getValue(CommonPreferences.RESTRICTION_COMPLYING_PROFILE_COLOR), PreferenceService
                .getValue(CommonPreferences.OTHER_ITEM_PROFILE_COLOR));
        this.model.setColors(colors);
        this.model.getTable().repaint();
    }

    private void applyFilterPreferences() {
        // Builds the filter from the seventeen show-flags in the order the ProfileFilter
        // constructor takes them, then refills the rows.
        this.filter = new ProfileFilter(PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_AOI), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_AOP), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_AREA), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_AUA), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_AUAG), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_CS), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_ES), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_INTERMEDIATE_POINTS), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_IR),
                PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_NAS), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_REG), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_CRSA), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_ERSA), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_CRAS), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_ERAS), PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_RESTRICTION_COMPLYING), PreferenceService
                .getValue(CommonPreferences.LIST_PROFILE_SHOW_RESTRICTION_VIOLATING));
        this.model.setContent(filterContent());
    }

    private void saveFilterPreferences() {
        // While the flag is set, handlePreferenceEvent ignores the filter key events caused by
        // these writes.
        this.savingFilters = true;
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_AOI, new Boolean(this.filter.isShowAoi()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_AOP, new Boolean(this.filter.isShowAop()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_AREA, new Boolean(this.filter.isShowArea()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_AUA, new Boolean(this.filter.isShowAua()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_AUAG, new Boolean(this.filter.isShowAuag()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_CS, new Boolean(this.filter.isShowCs()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_ES, new Boolean(this.filter.isShowEs()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_INTERMEDIATE_POINTS, new Boolean(this.filter.isShowIntermediatePoint()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_IR, new Boolean(this.filter.isShowIr()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_NAS, new Boolean(this.filter.isShowNas()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_REG, new Boolean(this.filter.isShowRegion()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_CRSA, new Boolean(this.filter.isShowCrsa()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_ERSA, new Boolean(this.filter.isShowErsa()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_CRAS, new Boolean(this.filter.isShowCras()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_ERAS, new Boolean(this.filter.isShowEras()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_RESTRICTION_COMPLYING, new Boolean(this.filter.isShowRsComplying()));
        PreferenceService.setValue(CommonPreferences.LIST_PROFILE_SHOW_RESTRICTION_VIOLATING, new Boolean(this.filter.isShowRsViolating()));
        this.savingFilters = false;
    }

    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        // Colour keys followed by filter keys, as one array.
        List<PreferenceKey<?>> prefs = new ArrayList<PreferenceKey<?>>();
        prefs.addAll(this.colorPreferences);
        prefs.addAll(this.filterPreferences);
        return prefs.toArray(new PreferenceKey[prefs.size()]);
    }

    private void saveAs() {
        final JFileChooser dialog = new JFileChooser();
        dialog.setDialogTitle("Save profile entries as...");
        // A null file opens the chooser's default directory; a file that is not a directory makes
        // the chooser open its parent.
        dialog.setCurrentDirectory(lastSaveAsDirectory);
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File f) {
                // Shows directories and files ending in ".txt".
                return f.isDirectory() || f.isFile() && f.getName().endsWith(".txt");
            }

            @Override
            public String getDescription() {
                return "Export";
            }
        };
        dialog.addChoosableFileFilter(fileFilter);
        final int result = dialog.showSaveDialog(null);
        if (JFileChooser.APPROVE_OPTION != result) {
            showMessage("Cancelled");
        } else {
            FileWriter writer = null;
            try {
                lastSaveAsDirectory = dialog.getSelectedFile();
                // When the ".txt" filter is active and the name lacks the extension, it is
                // appended: "profile" becomes "profile.txt".
                if (dialog.getFileFilter().equals(fileFilter) && !lastSaveAsDirectory.getName().endsWith(".txt")) {
                    lastSaveAsDirectory = new File(lastSaveAsDirectory.getAbsolutePath() + ".txt");
                }
                writer = new FileWriter(lastSaveAsDirectory);
                BufferedWriter out = new BufferedWriter(writer);
                CoordinateFormat coorFormat = new CoordinateFormat(new CfmuLatitudeFormat(), new CfmuLongitudeFormat());
                DateTimeFormat dateFormat = new DateTimeFormat("yyyy/MM/dd HH:mm:ss");
                AltitudeFormat altFormat = new AltitudeFormat();
                // Each visible row becomes one tab-separated line: time, event, location type,
                // identifier, position, level and route, plus AO identifier, position and level
                // when an AO profile is present. Null values are written as empty fields, and
                // every line ends with a trailing tab.
                for (ProfileEvent event : this.model.getVisibleContent()) {
                    StringBuffer entry = new StringBuffer();
                    entry.append(dateFormat.format(event.getTimeOver())).append("\t").append(event.getEvent()).append("\t").append(event.getLocationType()).append("\t").append(event.getIdentifier() == null ? "" : event.getIdentifier()).append("\t").append(event.getPosition() == null ? "" : coorFormat.format(event.getPosition())).append("\t").append(event.getLevel() == null ? "" : altFormat.format(event.getLevel())).append("\t").append(event.getRoute() == null ? "" : event.getRoute()).append("\t");
                    if (this.adapter.isAoProfilePresent()) {
                        entry.append(event.getAoIdentifier() == null ? "" : event.getAoIdentifier()).append("\t").append(event.getAoPosition() == null ? "" : coorFormat.format(event.getAoPosition())).append("\t").append(event.getAoLevel() == null ? "" : altFormat.format(event.getAoLevel())).append("\t");
                    }
                    out.write(entry.toString());
                    out.newLine();
                    out.flush();
                }
                out.close();
            } catch (IOException ex) {
                // An I/O failure is reported as a message rather than thrown; the writer is still
                // closed in the finally block.
                showMessage("Error while saving " + lastSaveAsDirectory.getAbsolutePath() + " :" + ex.getMessage());
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException eex) {
                        eex.printStackTrace();
                    }
                }
            }
        }
    }

    private void selectOnMap() {
        // Does nothing unless the map component exists and is started. The previous selection is
        // removed, then the first selected row's event is selected on the map only if its type is
        // supported; otherwise lastSelectedUid stays null.
        final MapComponent mapComp = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(this.usageContext);
        if (mapComp != null && mapComp.isStarted()) {
            if (lastSelectedUid != null) {
                mapComp.deSelect(lastSelectedUid);
            }
            int row = model.getTable().getSelectedRow();
            if (row != -1) {
                ProfileEvent event = model.getObjectAtVisibleRow(row);
                mapComp.deSelect(lastSelectedUid);
                lastSelectedUid = null;
                ProfileEventType eventType = event.getProfileEventType();
                if (isSupportedType(eventType)) {
                    lastSelectedUid = event.getUID();
                    mapComp.select(lastSelectedUid);
                }
            }
        }
    }

    private static boolean isSupportedType(ProfileEventType eventType) {
        // Returns true when the type equals any listed value (aerodrome, the airspace types,
        // complying and violating restrictions, and the listed point types), and false for every
        // other type.
        return !(!eventType.equals(ProfileEventType.AERODROME) && !eventType.equals(ProfileEventType.AIRSPACE_AREA) && !eventType.equals(ProfileEventType.AIRSPACE_AUA) && !eventType.equals(ProfileEventType.AIRSPACE_AUAG) && !eventType.equals(ProfileEventType.AIRSPACE_CS) && !eventType.equals(ProfileEventType.AIRSPACE_ES) && !eventType.equals(ProfileEventType.AIRSPACE_IR) && !eventType.equals(ProfileEventType.AIRSPACE_NAS) && !eventType.equals(ProfileEventType.AIRSPACE_REG) && !eventType.equals(ProfileEventType.AIRSPACE_ERSA) && !eventType.equals(ProfileEventType.AIRSPACE_CRSA) && !eventType.equals(ProfileEventType.AIRSPACE_ERAS) && !eventType.equals(ProfileEventType.AIRSPACE_CRAS)
                && !eventType.equals(ProfileEventType.RESTRICTION_COMPLYING) && !eventType.equals(ProfileEventType.RESTRICTION_VIOLATING) && !eventType.equals(ProfileEventType.POINT_BDY) && !eventType.equals(ProfileEventType.POINT_GEO) && !eventType.equals(ProfileEventType.POINT_ICP) && !eventType.equals(ProfileEventType.POINT_NVA) && !eventType.equals(ProfileEventType.POINT_PWP) && !eventType.equals(ProfileEventType.POINT_RAD) && !eventType.equals(ProfileEventType.POINT_RAD) && !eventType.equals(ProfileEventType.POINT_TER));
    }

}
