package selveria.cfmu.chmi.model;

/**
 * Status of a launched task. RUNNING is reported while it works; each of the other statuses ends
 * the task.
 */
public enum TaskStatus {
    /**
     * Every status but RUNNING is final; none follows it.
     */
    RUNNING, FINISHED_SUCCESS, FINISHED_WARNINGS, FINISHED_ERROR, CANCELLED
}
