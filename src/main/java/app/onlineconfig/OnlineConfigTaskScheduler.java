/*
 * Runs a config request repeatedly on its own HandlerThread, driven by message codes: 1 runs the
 * task, 2 handles a failure, 3 handles a success. A success resets the retry count, notifies the
 * listener and schedules the next run 30 minutes later. A failed result, or an interruption,
 * timeout or execution error, posts a failure message 5 seconds later, which counts the retry and
 * runs the task again. Any other exception stops the scheduler, and every message first checks the
 * running flag set by start and stop.
 */
package app.onlineconfig;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class OnlineConfigTaskScheduler {
    private final TaskAction task;
    /**
     * Counts consecutive failures; start, a success and an abort each reset it to 0.
     */
    private int retryCount = 0;
    private boolean running = false;
    /**
     * True only while task.run executes on the worker thread.
     */
    private boolean requestInProgress = false;
    private TaskListener listener;
    private final HandlerThread workerThread;
    private Handler handler;

    public OnlineConfigTaskScheduler(TaskAction task) {
        this.task = task;
        workerThread = new HandlerThread("OCTaskScheduler");
        workerThread.start();
        handler = new TaskHandler(workerThread.getLooper());

    }

    public interface TaskAction {
        TaskResult run() throws Exception;
    }

    public interface TaskListener {
        void onTaskStarted();

        void onTaskSuccess(TaskResult result);

        void onTaskFailed(int retryCount);

        void onTaskAborted();
    }

    private class TaskHandler extends Handler {
        public TaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages still queued after stop are ignored here.
            if (!running) {
                return;
            }
            switch (msg.what) {
                case 1:
                    runTask();
                    break;
                case 2:
                    retryCount++;
                    // Example: the first failure raises retryCount to 1 and retries; the tenth
                    // raises it to 10 and aborts, and with a listener the full cycle is scheduled
                    // again after 30 minutes.
                    if (retryCount >= 10) {
                        if (listener != null) {
                            listener.onTaskAborted();
                            retryCount = 0;
                            sendEmptyMessageDelayed(1, 1800000L); //下次调度全链路
                            break;
                        }
                        return;
                    }
                    if (listener != null) {
                        listener.onTaskFailed(retryCount);
                    }
                    // 当前失败次数,次数不满则继续重试
                    runTask();
                    break;
                case 3:// 任务成功
                    retryCount = 0;
                    if (listener != null) {
                        Object obj = msg.obj;
                        TaskResult result = null;
                        if (obj instanceof TaskResult) {
                            result = (TaskResult) obj;
                        }
                        listener.onTaskSuccess(result);
                    }
                    sendEmptyMessageDelayed(1, 1800000L); //下次调度全链路
                    break;
            }
        }

        private void runTask() {
            try {
                requestInProgress = true;
                TaskResult result = task.run();
                // A successful result is posted at once as message 3; any other result takes the
                // failure path after 5 seconds.
                if (result.success) {
                    Message message = new Message();
                    message.obj = result;
                    message.what = 3;
                    sendMessage(message);
                }else {
                    sendEmptyMessageDelayed(2,5000);
                }
            } catch (InterruptedException | TimeoutException | ExecutionException e) {
                handleFailure(e);
            } catch (Exception e) {
                OnlineConfigLogger.print(""+e.getMessage());
                stop();
            }finally {
                requestInProgress = false;
            }
        }

        private void handleFailure(Exception e) {
            OnlineConfigLogger.print(""+e.getMessage());
            sendEmptyMessageDelayed(2, 5000);//指定5秒的延迟
        }
    }

    /**
     * Does nothing while already running; otherwise it resets the retry count and queues an
     * immediate run on the worker thread. A listener set after start misses onTaskStarted.
     */
    public void start() {
        if (this.running) {
            return;
        }
        this.running = true;
        retryCount=0;
        if (this.listener != null) {
            listener.onTaskStarted();
        }
        handler.sendEmptyMessage(1);
    }

    public void stop() {
        this.running = false;
        // Pending messages are cleared; if a task is already running, the message it posts
        // afterwards is dropped by the running check.
        handler.removeCallbacksAndMessages(null);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isRequestIng() {
        return requestInProgress;
    }


    public boolean isRunning() {
        return running;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

}
