/*
 * Usage context tags: DR is the root, and the others name the operation that launched a task.
 */
package selveria.cfmu.chmi.controller;

public enum DataReleaseContext {
    DR, ManualDrChange, Initialization, AutoDRPolling
}
