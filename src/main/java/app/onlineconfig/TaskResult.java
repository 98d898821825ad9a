/*
 * Outcome of one scheduled task run; the scheduler reads success to choose between the success
 * path and the retry path.
 */
package app.onlineconfig;

public class TaskResult {
    public boolean success;
    public boolean retryLater;

    public TaskResult(boolean success, boolean retryLater) {
        this.success = success;
        this.retryLater = retryLater;
    }
}
