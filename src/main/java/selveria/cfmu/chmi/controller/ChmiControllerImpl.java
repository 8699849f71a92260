/*
 * Acts as the top-level composed controller for the CHMI desktop. It creates the logon child
 * controller at construction and accepts one front controller per application plus an optional
 * update controller, each attachable once and registered as a child. Once a profile is available,
 * initOnNewProfile builds the access manager, sets up the preference service and restores the
 * desktop frame's bounds, maximized state, tab font and title; doSelfStart then subscribes to
 * preference changes and focus events. Frame move and resize events keep nonMaximizedBounds
 * current, so doPrepareSelfShutdown can store it as a preference before doSelfShutdown disposes
 * the frame and drops the listeners. Workspace restore and archive queries are routed to the
 * application matching their owner, and data release changes pass through prepareDRChange before
 * the current release is replaced.
 */
package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.access.CommonAccessManager;
import selveria.cfmu.chmi.access.Profile;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.DesktopRequestListener;
import selveria.cfmu.chmi.desktop.FrameAdapter;
import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.domain.env.DataReleaseKindHelper;
import selveria.cfmu.chmi.domain.env.DataReleaseTypeHelper;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.model.flight.RPLServer;
import selveria.cfmu.chmi.preference.ChmiPreferenceDialog;
import selveria.cfmu.chmi.preference.CommonPreferenceFormatters;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.FrameworkPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceListener;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.PrevalidationTestPreferences;
import selveria.cfmu.chmi.preference.format.PreferenceFormatHelper;
import selveria.cfmu.chmi.util.AboutUtils;
import selveria.cfmu.chmi.view.AboutDialog;
import selveria.cfmu.chmi.view.AiracCyclePanel;
import selveria.cfmu.common.iem.UserRole;
import selveria.cfmu.common.iem.UserRoleHelper;
import selveria.cfmu.cua.domain.env.DataReleaseKind;
import selveria.cfmu.cua.domain.env.DataReleaseType;
import selveria.cfmu.custom.iem.Customisation;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

public final class ChmiControllerImpl 
    extends AbstractComposedController<ChmiControllerStub, AbstractController<?>> 
    implements ChmiController, DesktopRequestListener
{    
    /**
     * Fallback frame bounds, used when no CONTAINER_BOUNDS preference is stored; it is also the
     * initial value of nonMaximizedBounds before any profile has been initialized.
     */
    private static final Rectangle DEFAULT_STARTUP_BOUNDS = new Rectangle(0, 0, 800, 600);
    /**
     * The user's current data release.
     */
    private ChmiDataRelease currentDataRelease = null;
    
    /*
     * Front controllers for the various applications
     */
    private AbstractApplicationController<CiamApplicationControllerStub> ciamApplication = null;
    private AbstractApplicationController<DataReleaseApplicationControllerStub> dataReleaseApplication = null;
    private AbstractApplicationController<EnvApplicationControllerStub> envApplication = null;
    private AbstractApplicationController<EnvLoggingApplicationControllerStub> envLoggingApplication = null;
    private AbstractApplicationController<EnvProcessApplicationControllerStub> envProcessApplication = null;
    private AbstractApplicationController<MapApplicationControllerStub> mapApplication = null;
    private AbstractApplicationController<AtfcmApplicationControllerStub> atfcmApplication = null;
    /**
     * IFPS and IFPUV share the FPL stub type, and RPL and RCAT share the RPL stub type;
     * getFPLApplication and getRPLApplication pick between each pair by server value.
     */
    private AbstractApplicationController<FPLApplicationControllerStub> ifpsApplication = null;
    private AbstractApplicationController<FPLApplicationControllerStub> ifpuvApplication = null;
    private AbstractApplicationController<RPLApplicationControllerStub> rplApplication = null;
    private AbstractApplicationController<RPLApplicationControllerStub> rcatApplication = null;
    
    /**
     * Rebuilt for every profile in initOnNewProfile; it stays null until then, so getAccessManager
     * returns null before the first profile is set up.
     */
    private CommonAccessManager accessManager = null;
    private Customisation customisation;
    /**
     * Created in the constructor and set to null once it reports DISPOSED;
     * processChildControllerStateChange tells it apart by identity.
     */
    private LogonControllerImpl logonController;
    
    /**
     * Optional child, set at most once through setUpdateController and cleared again when it is
     * disposed.
     */
    private AbstractController<?> updateController;
    
    /**
     * Both lists are final and are only changed by clear and addAll in their setters; the getters
     * hand out copies, so callers never alter the stored contents.
     */
    private final List<ChmiDataRelease> existingDataReleases = new ArrayList<ChmiDataRelease>();
    private final List<ChmiDataRelease> accessibleDataReleases = new ArrayList<ChmiDataRelease>();
    /**
     * Last frame bounds recorded while the frame was maximized in neither direction, stored as
     * CONTAINER_BOUNDS at shutdown; keeping it apart from the live bounds means a frame that was
     * maximized at exit still gets its normal size back on the next start.
     */
    private Rectangle nonMaximizedBounds = DEFAULT_STARTUP_BOUNDS;
    
    /**
     * Makes this instance the desktop request listener, then creates the logon controller and its
     * stub; the stub is attached to the controller before the controller is registered as first
     * child and before the stub is published through ChmiAccess.
     */
    public ChmiControllerImpl()
    {
        DesktopManager.initialize(this);
        this.logonController = new LogonControllerImpl();
        final LogonControllerStub stub = LogonControllerStub.Factory.newInstance(logonController);
        this.logonController.setControllerStub(stub);
        registerFirstChildController(this.logonController);
        ChmiAccess.setLogonControllerInstance(stub);
    }
    
    /**
     * Returns a fresh copy: an empty list when nothing has been set, and later setter calls do not
     * change a list already handed out.
     */
    public List<ChmiDataRelease> getAccessibleDataReleaseList()
    {
        return new ArrayList<ChmiDataRelease>(accessibleDataReleases);
    }

    /**
     * Replaces the whole content; a null argument makes addAll throw NullPointerException after
     * the list has already been cleared.
     */
    public void setAccessibleDataReleaseList(final List<ChmiDataRelease> dataReleases)
    {
        accessibleDataReleases.clear();
        accessibleDataReleases.addAll(dataReleases);
    }

    public List<ChmiDataRelease> getExistingDataReleaseList()
    {
        return new ArrayList<ChmiDataRelease>(existingDataReleases);
    }

    /**
     * Same replace-all rule as setAccessibleDataReleaseList, including the cleared list when null
     * is passed.
     */
    public void setExistingDataReleaseList(final List<ChmiDataRelease> dataReleases)
    {
        existingDataReleases.clear();
        existingDataReleases.addAll(dataReleases);
    }
    
    /**
     * Installs each formatter from CommonPreferenceFormatters as the default format for its
     * preference value class, then initializes the preference service for the given user name; the
     * formats are in place before the service is initialized.
     */
    private static void initializePreferenceService(final String userName)
    {
        // set format factory for complex preference objects
        for(final Map.Entry<Class<?>, Format> entry : new CommonPreferenceFormatters().entrySet())
        {
            PreferenceFormatHelper.setDefaultFormatForPreferenceClass(entry.getKey(), entry.getValue());
        }
        PreferenceService.initialize(userName);
    }
    
    /**
     * Initializes the controller for a new profile.
     * 
     */
    public void initOnNewProfile()
    {
        // Requires ChmiAccess to already hold the logged-on profile; every step below reads from
        // it or from preferences initialized for its user name.
        final Profile profile = ChmiAccess.getProfile();
        // update access manager
        accessManager = new CommonAccessManager(profile);
        // initialize preference service and register preferences
        initializePreferenceService(profile.getUserName());
        // Framework and common preferences are registered before any PreferenceService.getValue
        // call below reads one of their keys.
        PreferenceService.registerPreferences(FrameworkPreferences.getPreferences());
        PreferenceService.registerPreferences(CommonPreferences.getPreferences());

        DesktopManager.getInstance().initDefaultWorkspaces();
        DesktopManager.getInstance().setClockVisible(PreferenceService.getValue(CommonPreferences.SHOW_DATE));
        
        // Prevalidation test preferences are registered only for profiles with frozen-time access,
        // so other profiles never see those keys.
        if(accessManager.hasAccessTo_FrozenTime())
        {
            PreferenceService.registerPreferences(PrevalidationTestPreferences.getPreferences());
        }
        final boolean frameIsMaximized = PreferenceService.getValue(CommonPreferences.CONTAINER_MAXIMIZED);
        nonMaximizedBounds = PreferenceService.getValue(CommonPreferences.CONTAINER_BOUNDS);
        // Null means no bounds have been stored yet for this user, so the 800x600 rectangle at the
        // origin is used.
        if(nonMaximizedBounds == null)
        {
            nonMaximizedBounds = DEFAULT_STARTUP_BOUNDS;
        }
        // keep the restored bounds on a visible screen
        FrameAdapter.verifyBoundsOnScreenSFCT(nonMaximizedBounds);
        
        // These fields are seeded here and later refreshed by preferenceListener when the user
        // edits the matching preferences.
        this.focusedBackgroundColor = PreferenceService.getValue(CommonPreferences.FOCUS_BACKGROUND_COLOR);
        this.fontTab = PreferenceService.getValue(CommonPreferences.CONTAINER_TABPAGE_FONT);
        
        DesktopManager.getInstance().getTabbedPane().setFont(this.fontTab);
        
        // Removing before adding keeps exactly one registration of each adapter when
        // initOnNewProfile runs again for a later profile, since AWT accepts the same listener
        // twice and the same adapter instances are reused.
        DesktopManager.getInstance().getDesktopFrame().removeWindowListener(windowAdapter);
        DesktopManager.getInstance().getDesktopFrame().addWindowListener(windowAdapter);
        
        // Bounds are applied before the extended state, so a frame that starts maximized still
        // holds the saved normal bounds to fall back to when it is restored.
        DesktopManager.getInstance().getDesktopFrame().setBounds(nonMaximizedBounds);
        DesktopManager.getInstance().getDesktopFrame().setExtendedState(frameIsMaximized ? Frame.MAXIMIZED_BOTH : Frame.NORMAL);
        DesktopManager.getInstance().refreshSavedWorkspaceNames();
        DesktopManager.getInstance().getDesktopFrame().setVisible(true);
        // The component listener is attached only after the frame is shown; updateBounds itself
        // ignores move and resize events while the frame is maximized.
        DesktopManager.getInstance().getDesktopFrame().removeComponentListener(componentAdapter);
        DesktopManager.getInstance().getDesktopFrame().addComponentListener(componentAdapter);
        
        // A null role description is replaced by an empty UserRole before formatting, giving a
        // title part of the form "user / role / domain (CHMI)".
        final String loginInfo = profile.getUserName() + " / " + UserRoleHelper.getDisplayValue(profile.getRoleDescription() == null ? new UserRole() : profile.getRoleDescription()) + " / " + profile.getDomain() + " (CHMI)";
        
        // The product.name system property, defaulting to "CHMI", prefixes the title.
        DesktopManager.getInstance().getDesktopFrame().setTitle(System.getProperty("product.name", "CHMI") + " - " + loginInfo);
        
        logLoginInfo();
    }
    
    /**
     * Logs user name, role, domain, local host name and version at info level; a failed host
     * lookup logs "Unknown hostname" and the version line is still written.
     */
    private static void logLoginInfo()
    {
        final Profile profile = ChmiAccess.getProfile();
        final String loginInfo = "Username: " + profile.getUserName() + " Role: " + profile.getRole() + " Domain: " + profile.getDomain() + " (CHMI)";
        Logger.getLogger(ChmiControllerImpl.class).info(loginInfo);
        try
        {
            final String hostname = "Hostname: " + InetAddress.getLocalHost().getHostName();
            Logger.getLogger(ChmiControllerImpl.class).info(hostname);
        }
        catch (final UnknownHostException e)
        {
            Logger.getLogger(ChmiControllerImpl.class).info("Unknown hostname");
        }
        final String versionInfo = "CHMI Version: " + AboutUtils.getChmiVersion();
        Logger.getLogger(ChmiControllerImpl.class).info(versionInfo);
    }

    /**
     * Updates frame bounds.
     *
     */
    private void updateBounds()
    {
        // A bit test rather than equality, because MAXIMIZED_BOTH combines the horizontal and
        // vertical bits; a frame maximized only vertically gives a non-zero result, so its bounds
        // are not recorded, while a normal or iconified frame gives zero and is recorded.
        if((DesktopManager.getInstance().getDesktopFrame().getExtendedState() & Frame.MAXIMIZED_BOTH) == 0)
        {
            nonMaximizedBounds = DesktopManager.getInstance().getDesktopFrame().getBounds();
        }
    }
    
    @Override
    protected void doSelfResume()
    {
        // The frame is shown again before the inherited resume runs.
        DesktopManager.getInstance().getDesktopFrame().setVisible(true);
        super.doSelfResume();
    }
    
    @Override
    protected void doPrepareSelfShutdown()
    {
        // Any maximized bit counts as maximized here, the same test updateBounds uses in reverse.
        final boolean maximized = (DesktopManager.getInstance().getDesktopFrame().getExtendedState() & Frame.MAXIMIZED_BOTH) != 0;
        PreferenceService.setValue(CommonPreferences.CONTAINER_MAXIMIZED, maximized);
        if(nonMaximizedBounds != null)
        {
            PreferenceService.setValue(CommonPreferences.CONTAINER_BOUNDS, nonMaximizedBounds);
        }
        // Preferences are stored first, then the frame is hidden, before the inherited shutdown
        // preparation runs.
        DesktopManager.getInstance().getDesktopFrame().setVisible(false);
        super.doPrepareSelfShutdown();
    }
    
    /**
     * Undoes what doSelfStart and initOnNewProfile set up: disposes the frame, removes the window
     * and component adapters from it, removes the preference listener and removes the global focus
     * listener.
     */
    protected void doSelfShutdown()
    {
        DesktopManager.getInstance().getDesktopFrame().dispose();
        DesktopManager.getInstance().getDesktopFrame().removeWindowListener(windowAdapter);
        DesktopManager.getInstance().getDesktopFrame().removeComponentListener(componentAdapter);
        PreferenceService.removePreferenceListener(preferenceListener);
        Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
    }
    
    /**
     * Subscribes preferenceListener to the three keys it handles and installs awtListener for
     * focus events across the whole application, then reports start success at once.
     */
    protected void doSelfStart()
    {
        PreferenceService.addPreferenceListener(CommonPreferences.FOCUS_BACKGROUND_COLOR, preferenceListener);
        PreferenceService.addPreferenceListener(CommonPreferences.CONTAINER_TABPAGE_FONT, preferenceListener);
        PreferenceService.addPreferenceListener(CommonPreferences.SHOW_DATE, preferenceListener);

        Toolkit.getDefaultToolkit().addAWTEventListener(awtListener, AWTEvent.FOCUS_EVENT_MASK);
        notifyStartProcedureStatus(ProcedureStatus.SUCCESS);
    }

    /**
     * A null focusedBackgroundColor turns focus highlighting off; lastBackgroundColor holds the
     * background of the text component that most recently gained focus, so it can be put back when
     * focus is lost.
     */
    private Color focusedBackgroundColor;
    private Color lastBackgroundColor;
    private Font fontTab;

    /**
     * On focus gain a text component's background is saved and replaced with the preference
     * colour; on focus loss the saved colour is put back. One saved colour is shared by all
     * components, so for field A gaining focus over white, white is saved and restored when A
     * loses focus. The cast to FocusEvent relies on awtListener being registered with
     * FOCUS_EVENT_MASK only.
     */
    private void processAwtEvent(AWTEvent e)
    {
        final FocusEvent fe = (FocusEvent)e;
        final Component c = fe.getComponent();
        if(focusedBackgroundColor != null && c instanceof JTextComponent)
        {
            synchronized(c)
            {
                switch(fe.getID())
                {
                case FocusEvent.FOCUS_GAINED:
                    lastBackgroundColor = c.getBackground();
                    c.setBackground(focusedBackgroundColor);
                    break;
                case FocusEvent.FOCUS_LOST:
                    c.setBackground(lastBackgroundColor);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Forwards every dispatched event to processAwtEvent; added in doSelfStart and removed in
     * doSelfShutdown.
     */
    private final AWTEventListener awtListener = new AWTEventListener()
    {
        public void eventDispatched(final AWTEvent event)
        {
            processAwtEvent(event);
        }
    };
    
    /**
     * Handles the three keys subscribed in doSelfStart; each branch rereads the current value from
     * PreferenceService instead of using newValue.
     */
    private final PreferenceListener preferenceListener = new PreferenceListener()
    {
        public <T> void preferenceChanged(final PreferenceKey<T> id, final T oldValue, final T newValue)
        {
            if(id.equals(CommonPreferences.FOCUS_BACKGROUND_COLOR))
            {
                // Only the field changes; the next focus gain picks up the new colour.
                focusedBackgroundColor = PreferenceService.getValue(CommonPreferences.FOCUS_BACKGROUND_COLOR);
            }
            else if(id.equals(CommonPreferences.CONTAINER_TABPAGE_FONT))
            {
                fontTab = PreferenceService.getValue(CommonPreferences.CONTAINER_TABPAGE_FONT);
                // The new font is applied to the tabbed pane straight away.
                DesktopManager.getInstance().getTabbedPane().setFont(fontTab);
            }
            else if(id.equals(CommonPreferences.SHOW_DATE))
            {
                DesktopManager.getInstance().setClockVisible(PreferenceService.getValue(CommonPreferences.SHOW_DATE).booleanValue());
            }
        }
    };
    
    /**
     * Closing the window starts a controller shutdown only when the desktop is empty or the user
     * confirmed closing everything; otherwise nothing happens here.
     */
    private final WindowAdapter windowAdapter = new WindowAdapter()
    {
        public void windowClosing(WindowEvent e)
        {
            if(DesktopManager.getInstance().isDesktopEmptyOrCloseAllConfirmed())
            {
                // From NEW or RUNNING the controller first runs prepareShutdown and calls shutdown
                // only if that reports SUCCESS; in WAITING_FOR_DISPOSAL it shuts down directly; in
                // any other state the close request is ignored.
                switch(getState())
                {
                case NEW:
                case RUNNING:
                    prepareShutdown(new IProcedureStatusListener()
                    {
                        public void procedureCompleted(final ProcedureStatus status)
                        {
                            if(status == ProcedureStatus.SUCCESS)
                            {
                                shutdown();
                            }
                        }
                    });
                    break;
                case WAITING_FOR_DISPOSAL:
                    shutdown();
                    break;
                default:
                    break;
                }
            }
        }
    };

    /**
     * Both moves and resizes refresh nonMaximizedBounds through updateBounds.
     */
    private final ComponentAdapter componentAdapter = new ComponentAdapter()
    {
        public void componentMoved(ComponentEvent e) 
        {
            updateBounds();
        }
        public void componentResized(ComponentEvent e)
        {
            updateBounds();
        }
    };

    /**
     * Uses no parent component for the dialog and returns the user's choice from DesktopManager.
     */
    protected PromptChoices doNotifyMessage(final MessageLevel level, final String title, final String primaryText, final String secondaryText, final PromptOptions choices)
    {
        return DesktopManager.notifyMessage(null, level, title, primaryText, secondaryText, choices);
    }

    protected void doShowMessage(String msg)
    {
    }

    public CommonAccessManager getAccessManager()
    {
        return accessManager;
    }

    /**
     * Every application setter follows one rule: a second call after a non-null value throws
     * IllegalStateException, a null argument leaves the slot empty without registering anything so
     * a later call can still fill it, and a non-null controller is registered as a child.
     */
    public void setCiamApplication(final AbstractApplicationController<CiamApplicationControllerStub> application)
    {
        if(ciamApplication != null)
        {
            throw new IllegalStateException("CIAM application already set");
        }
        ciamApplication = application;
        if(application != null)
        {
            registerChildController(application);
        }
    }

    /**
     * Every application getter returns the stub of the stored controller, or null when none has
     * been set.
     */
    public CiamApplicationControllerStub getCiamApplication()
    {
        return ciamApplication == null ? null : ciamApplication.getControllerStub();
    }

    public void setEnvApplication(final AbstractApplicationController<EnvApplicationControllerStub> application)
    {
        if(envApplication != null)
        {
            throw new IllegalStateException("ENV application already set");
        }
        envApplication = application;
        if(application != null)
        {
           registerChildController(application);
        }
    }

    public EnvApplicationControllerStub getEnvApplication()
    {
        return envApplication == null ? null : envApplication.getControllerStub();
    }

    public void setEnvLoggingApplication(final AbstractApplicationController<EnvLoggingApplicationControllerStub> application)
    {
        if(envLoggingApplication != null)
        {
            throw new IllegalStateException("ENV Logging application already set");
        }
        envLoggingApplication = application;
        if(application != null)
        {
            registerChildController(application);
        }
    }

    public EnvLoggingApplicationControllerStub getEnvLoggingApplication()
    {
        return envLoggingApplication == null ? null : envLoggingApplication.getControllerStub();
    }

    public void setEnvProcessApplication(final AbstractApplicationController<EnvProcessApplicationControllerStub> application)
    {
        if(envProcessApplication != null)
        {
            throw new IllegalStateException("ENV Process application already set");
        }
        envProcessApplication = application;
        if(application != null)
        {
            registerChildController(application);
        }
    }

    public EnvProcessApplicationControllerStub getEnvProcessApplication()
    {
        return envProcessApplication == null ? null : envProcessApplication.getControllerStub();
    }

    public void setAtfcmApplication(final AbstractApplicationController<AtfcmApplicationControllerStub> application)
    {
        if(atfcmApplication != null)
        {
            throw new IllegalStateException("ATFCM application already set");
        }
        atfcmApplication = application;
        if(application != null)
        {
            registerChildController(application);
        }
    }

    public AtfcmApplicationControllerStub getAtfcmApplication()
    {
        return atfcmApplication == null ? null : atfcmApplication.getControllerStub();
    }

    public void setIfpsApplication(final AbstractApplicationController<FPLApplicationControllerStub> application)
    {
        if(ifpsApplication != null)
        {
            throw new IllegalStateException("IFPS application already set");
        }
        ifpsApplication = application;
        if(application != null)
        {
            registerChildController(application);
        }
    }

    public FPLApplicationControllerStub getIfpsApplication()
    {
        return ifpsApplication == null ? null : ifpsApplication.getControllerStub();
    }

    public void setIfpuvApplication(final AbstractApplicationController<FPLApplicationControllerStub> application)
    {
        if(ifpuvApplication != null)
        {
            throw new IllegalStateException("IFPUV application already set");
        }
        ifpuvApplication = application;
        if(application != null)
        {
            registerChildController(application);
        }
    }

    public FPLApplicationControllerStub getIfpuvApplication()
    {
        return ifpuvApplication == null ? null : ifpuvApplication.getControllerStub();
    }

    /**
     * Maps the flight plan server to its stub, which is null if that application was never set;
     * any other enum value throws IllegalArgumentException, and a null server throws
     * NullPointerException at the switch.
     */
    public FPLApplicationControllerStub getFPLApplication(final FPServer server)
    {
        switch(server)
        {
        case IFPS:
            return getIfpsApplication();
        case IFPUV:
            return getIfpuvApplication();
        default:
            throw new IllegalArgumentException("Invalid server: " + server.toString());
        }
    }
    
    public void setRplApplication(final AbstractApplicationController<RPLApplicationControllerStub> application)
    {
        if(rplApplication != null)
        {
            throw new IllegalStateException("RPL application already set");
        }
        rplApplication = application;
        if(application != null)
        {
            registerChildController(application);
        }
    }

    public RPLApplicationControllerStub getRplApplication()
    {
        return rplApplication == null ? null : rplApplication.getControllerStub();
    }

    public void setRcatApplication(final AbstractApplicationController<RPLApplicationControllerStub> application)
    {
        if(rcatApplication != null)
        {
            throw new IllegalStateException("RCAT application already set");
        }
        rcatApplication = application;
        if(application != null)
        {
            registerChildController(application);
        }
    }

    public RPLApplicationControllerStub getRcatApplication()
    {
        return rcatApplication == null ? null : rcatApplication.getControllerStub();
    }
    
    /**
     * Same mapping for the repetitive flight plan servers, with the same null and invalid-value
     * behaviour as getFPLApplication.
     */
    public RPLApplicationControllerStub getRPLApplication(final RPLServer server)
    {
        switch(server)
        {
        case RPL:
            return getRplApplication();
        case RCAT:
            return getRcatApplication();
        default:
            throw new IllegalArgumentException("Invalid server: " + server.toString());
        }
    }
    
    public void setMapApplication(final AbstractApplicationController<MapApplicationControllerStub> application)
    {
        if(mapApplication != null)
        {
            throw new IllegalStateException("MAP application already set");
        }
        mapApplication = application;
        if(application != null)
        {
            registerChildController(application);
        }
    }

    public MapApplicationControllerStub getMapApplication()
    {
        return mapApplication == null ? null : mapApplication.getControllerStub();
    }

    public void setDataReleaseApplication(final AbstractApplicationController<DataReleaseApplicationControllerStub> application)
    {
        if(dataReleaseApplication != null)
        {
            throw new IllegalStateException("Data Release application already set");
        }
        dataReleaseApplication = application;
        if(application != null)
        {
            registerChildController(application);
        }
    }

    public DataReleaseApplicationControllerStub getDataReleaseApplication()
    {
        return dataReleaseApplication == null ? null : dataReleaseApplication.getControllerStub();
    }

    /**
     * Same once-only rule as the application setters; because the field is reset when the
     * controller is disposed, a new update controller can be set afterwards.
     */
    public void setUpdateController(final AbstractController<?> updateController)
    {
        if(this.updateController != null)
        {
            throw new IllegalStateException("Update controller already set");
        }
        this.updateController = updateController;
        if(updateController != null)
        {
            registerChildController(updateController);
        }
    }

    /**
     * Returns true for every failed child and every status, never singling out a child whose
     * failure should stop startup.
     */
    protected boolean continueStartupFollowingFailure(final Controller controllerThatFailed, final ProcedureStatus status)
    {
        return true;
    }

    public ChmiDataRelease getCurrentDataRelease()
    {
        return currentDataRelease;
    }

    /**
     * Captures the current release, then asks prepareDRChange to prepare the switch from it to the
     * new one; only on SUCCESS is the release replaced and dataReleaseChanged notified, and the
     * caller's listener, if given, then receives the status whatever it was.
     */
    public void setCurrentDataRelease(final ChmiDataRelease dataRelease, final IProcedureStatusListener listener)
    {
        final ChmiDataRelease currentDr = currentDataRelease;

        prepareDRChange(currentDr, dataRelease, new IProcedureStatusListener() {

            public void procedureCompleted(final ProcedureStatus status)
            {
                if (status == ProcedureStatus.SUCCESS) {
                    setNewDataRelease(dataRelease);
                }
                if (listener != null) {
                    listener.procedureCompleted(status);
                }
            }
        });

    }

    /**
     * Sets the release directly, without prepareDRChange or a dataReleaseChanged notification.
     */
    public void setInitialDataRelease(final ChmiDataRelease dataRelease)
    {
        currentDataRelease = dataRelease;
    }

    private void setNewDataRelease(ChmiDataRelease newDr)
    {
        // The old value is captured before the field is overwritten so dataReleaseChanged receives
        // both releases.
        final ChmiDataRelease old = currentDataRelease;
        currentDataRelease = newDr;
        dataReleaseChanged(old, newDr);
    }

    /**
     * Requires a current release; with none, reading its kind throws NullPointerException. The
     * message shows the kind, the release level and the derived AIRAC number followed by the raw
     * cycle number in parentheses, all in the secondary text.
     */
    public void showDataReleaseInfo()
    {
        final ChmiDataRelease dr = currentDataRelease;
        final StringBuffer confirm = new StringBuffer("Data Release set to:\n ");
        final DataReleaseKind kind = dr.getKind();
        final DataReleaseType level = dr.getMdr().getReleaseStatus();
        final int airac = dr.getMdr().getReleaseId().getAiracCycleNumber();
        final String derivedAirac = ChmiDataRelease.getDerivedAiracCycleNumber(dr);

        confirm.append("\nType:  ");
        confirm.append(DataReleaseKindHelper.getDescription(kind));
        confirm.append("\nRelease Level:  ");
        confirm.append(DataReleaseTypeHelper.getDescription(level));
        confirm.append("\nAIRAC Number:  ");
        confirm.append(derivedAirac);
        confirm.append(" (");
        confirm.append(Integer.toString(airac));
        confirm.append(")");

        final String title = "Information: ENV Data Sets: Overview";

        notifyMessage(MessageLevel.INFO, title, "", confirm.toString(), PromptOptions.OK);
    }

    public String getName()
    {
        return "CHMI";
    }

    /**
     * Returns null for an owner with no matching case or whose application has not been set.
     */
    private AbstractApplicationController<? extends ApplicationControllerStub> getApplication(WorkspaceComponentOwner owner)
    {
        AbstractApplicationController<? extends ApplicationControllerStub> application = null;
        
        switch(owner)
        {
        case ATFCM:
            application = atfcmApplication;
            break;
        case CIAM:
            application = ciamApplication;
            break;
        case DATA_RELEASE:
            application = dataReleaseApplication;
            break;
        case ENV:
            application = envApplication;
            break;
        case ENV_LOGGING:
            application = envLoggingApplication;
            break;
        case ENV_PROCESS:
            application = envProcessApplication;
            break;
        case IFPS:
            application = ifpsApplication;
            break;
        case IFPUV:
            application = ifpuvApplication;
            break;
        case RCAT:
            application = rcatApplication;
            break;
        case RPL:
            application = rplApplication;
            break;
        case MAP:
            application = mapApplication;
            break;
        default:
            break;
        }
        return application;
    }

    /**
     * Delegates to the owning application and returns null when no application is set for that
     * owner.
     */
    public Controller restoreWorkspaceComponent(WorkspaceComponentOwner owner, Enum<?> componentType, RestorableState parameters, BoundsAndStates boundsAndStates)
    {
        AbstractApplicationController<? extends ApplicationControllerStub> application = getApplication(owner);
        if(application != null)
        {
            return application.restoreWorkspaceComponent(componentType, parameters, boundsAndStates);
        }
        return null;
    }

    /**
     * Delegates to the owning application and answers false when none is set for that owner.
     */
    public boolean isArchive(WorkspaceComponentOwner owner, RestorableState parameters)
    {
        AbstractApplicationController<? extends ApplicationControllerStub> application = getApplication(owner);
        if(application != null)
        {
            return application.isArchive(parameters);
        }
        return false;
    }
    
    /**
     * Enables the preference action only on the NEW to RUNNING transition; every other transition
     * leaves it as it is.
     */
    protected void stateChanged(final ControllerState previousState, final ControllerState newState)
    {
        if(previousState == ControllerState.NEW && newState == ControllerState.RUNNING)
        {
            DesktopManager.getInstance().getPreferenceAction().setEnabled(true);
        }
    }
    
    /**
     * Builds a new panel on each call.
     */
    public JPanel getAiracCyclePanel()
    {
        return new AiracCyclePanel();
    }

    public void showAboutDialog()
    {
        AboutDialog.showDialog();
    }

    public void showPreferenceDialog(final PreferenceKey<?> defaultPreferenceKey)
    {
        ChmiPreferenceDialog.showChmiPreferenceDialog(defaultPreferenceKey);
    }
    
    @Override
    protected void processChildControllerStateChange(final AbstractController<?> controller, final ControllerState previousState, final ControllerState newState)
    {
        // Only disposals are handled. The field is cleared first so the logon controller is never
        // matched twice; if it was running and this controller is not already waiting for
        // disposal, the user is told the session ended and the whole controller shuts down.
        if(newState == ControllerState.DISPOSED)
        {
            if(controller == logonController)
            {
                logonController = null;
                if(getState() != ControllerState.WAITING_FOR_DISPOSAL && previousState == ControllerState.RUNNING)
                {
                    notifyMessage(MessageLevel.INFO, "Login", "Login session terminated", "CHMI has to exit", PromptOptions.OK);
                    shutdown(); // CHMI must exit if the logon process finishes unexpectedly
                }
            }
            else if(controller == updateController)
            {
                // Cleared so setUpdateController accepts a new controller later.
                updateController = null;
            }
        }
    }

    /**
     * No default is set in this class; null until setCustomisation is called.
     */
    public Customisation getCustomisation()
    {
        return this.customisation;
    }
    
    public void setCustomisation(Customisation customisation)
    {
        this.customisation = customisation;
    }
}
