package selveria.cfmu.chmi.desktop;

/**
 * The application that owns a window of the desktop, and reopens it when a saved workspace is
 * restored.
 */
public enum WorkspaceComponentOwner {
    ATFCM, CIAM, DATA_RELEASE, ENV, ENV_LOGGING, ENV_PROCESS, IFPS, IFPUV, RCAT, RPL, MAP
}
