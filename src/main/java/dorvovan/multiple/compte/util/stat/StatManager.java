/*
 * Queues statistics tasks and sends them in batches on one background thread. Each send method
 * checks its arguments and appends a task, which calls scheduleWork. scheduleWork queues run on
 * the executor unless a run is already pending or the list is empty. run flushes the list, then
 * posts a StatFlushTask with a short delay on success or a growing delay on failure. That task
 * calls scheduleWork again, so failed tasks are retried until they succeed. The working flag and
 * the task list are shared between callers and the worker thread.
 */
package dorvovan.multiple.compte.util.stat;

import android.text.TextUtils;

import com.ludashi.framework.utils.ThreadUtil;
import com.ludashi.framework.utils.log.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计上报功能控制类
 *
 */
public final class StatManager implements Runnable {

    /**
     * 是否正在循环中
     */
    private volatile boolean working;
    /**
     * 任务列表
     */
    CopyOnWriteArrayList tasks;
    /**
     * 最后一次延迟的时间
     */
    private long lastDelay;
    private static StatManager instance = null;
    private ExecutorService executor;

    private StatManager() {
        working = false;
        tasks = new CopyOnWriteArrayList();
        // One worker thread means flushes never overlap, and tasks are sent in list order.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronized so that threads racing on the first call still share one instance.
     */
    public synchronized static StatManager getInstance() {
        if (instance == null) {
            instance = new StatManager();
        }
        return instance;
    }

    /**
     * 发送普通的上报数据
     *
     * @param type        type
     * @param action      action
     * @param cacheResult 是否需要记录这次请求的结果
     */
    public void sendNormal(String type, String action, boolean cacheResult) {
        // Both type and action are needed because NormalStatTask URL-encodes them, and a null
        // there would throw.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(action)) {
            LogUtil.error("Statistics", "sendNormalStatistics error!!, type:" + type + " action:" + action);
            return;
        }
        LogUtil.debug("Statistics", "send type", type + " action :" + action);
        addTask(new NormalStatTask(action, type, cacheResult));
    }

    /**
     * 发送普通的上报数据
     *
     * @param type   type
     * @param action action
     * @param extra  扩展字段
     */
    public void sendWithExtra(String type, String action, String extra) {
        // This path also rejects an empty extra, and its tasks never cache their result.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(action) || TextUtils.isEmpty(extra)) {
            LogUtil.error("Statistics", "sendNormalStatistics error!!, type:" + type + " action:" + action);
            return;
        }
        LogUtil.debug("Statistics", "send type", type + " action :" + action);
        addTask(new NormalStatTask(action, type, extra, false));
    }

    /**
     * 通过传入的参数发送一次相同的上报消息
     *
     * @param type   type
     * @param action action
     * @param extra  extra
     */
    public void sendOnce(String type, String action, String extra) {
        // Adds a task only when no queued task has the same action, type and extra. This keeps
        // repeated calls from stacking identical reports before the first one is sent.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(action) || TextUtils.isEmpty(extra)) {
            LogUtil.error("Statistics", "sendNormalStatistics error!!, type:" + type + " action:" + action);
        } else {
            // 如果列表中没有存在日志则发送日志，否则不在添加日志到列表中
            boolean needAddReport = true;
            for (int i = 0; i < tasks.size(); i++) {
                // The cast relies on this class only ever adding NormalStatTask to the list.
                NormalStatTask task = (NormalStatTask) tasks.get(i);
                if (task.getAction().equals(action) && task.getType().equals(type) && extra.equals(task.getExtra())) {
                    needAddReport = false;
                    break;
                }
            }
            if (needAddReport) {
                LogUtil.debug("Statistics", "send type", type + " action :" + action);
                addTask(new NormalStatTask(action, type, extra, true));
                return;
            }
            LogUtil.error("Statistics", "sendNormalStatistics error!!, type:" + type + " action:" + action);
        }
        // Reached on invalid arguments or a duplicate. It still triggers a flush of whatever is
        // queued.
        this.scheduleWork();
    }

    /**
     * 增加任务
     *
     * @param task 统计任务
     */
    private void addTask(NormalStatTask task) {
        tasks.add(task);
        scheduleWork();
    }

    /**
     * 启动一个循环上报的线程
     * 如果当前线程没有启动，则立即启动并加入线程池进行调度
     */
    void scheduleWork() {
        // While a run is queued or active no new run is queued. The delayed StatFlushTask starts
        // the next one.
        if (working) {
            LogUtil.debug("Statistics", "work thread already started.", tasks.size());
        } else if (tasks.isEmpty()) {
            LogUtil.debug("Statistics", new Object[]{"type list is empty."});
        } else {
            // The flag is set before the hand-off so that a second call made before run starts
            // does not queue another run.
            working = true;
            executor.execute(this);
        }
    }

    /**
     * 发送所有累计的上报消息
     */
    @Override
    public void run() {
        LogUtil.debug("Statistics", "start work thread", Thread.currentThread().getId(), tasks.size());
        working = true;
        // A second pass picks up tasks added during the first pass, but only when the first pass
        // fully succeeded.
        boolean result = flushTasks();
        if (result && !tasks.isEmpty()) {
            result = flushTasks();
        }
        if (result) {
            lastDelay = 0;
        }
        // Every run posts a follow-up, so the loop keeps going while the list is non-empty.
        // StatFlushTask stops it once the list is empty.
        StatFlushTask flushTask = new StatFlushTask(this);
        if (result) {
            ThreadUtil.postDelayed(flushTask, 5L);
        } else {
            // Each failed run adds 300000 to the delay, capped at 7200000. For example, three
            // failures in a row wait 900000, and from the 24th failure on the wait stays at
            // 7200000. One success resets the delay to 0.
            lastDelay += 300000;
            if (lastDelay < 7200000L) {
                ThreadUtil.postDelayed(flushTask, lastDelay);
            } else {
                ThreadUtil.postDelayed(flushTask, 7200000L);
            }
        }
        // The flag is cleared so that the posted StatFlushTask or a new addTask can start the next
        // run.
        working = false;
        LogUtil.debug("Statistics", "end work thread", Thread.currentThread().getId(), tasks.size(), result);
    }

    /**
     * 发送所有统计信息
     *
     * @return 发送结果
     */
    private boolean flushTasks() {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing sent tasks during the
        // loop is allowed. Failed tasks stay in the list for the next run, and one failure makes
        // the whole pass return false.
        boolean result = true;
        for (Object o : tasks) {
            StatTask task = (StatTask) o;
            if (task.send()) {
                tasks.remove(task);
            } else {
                result = false;
            }
        }
        return result;
    }
}
