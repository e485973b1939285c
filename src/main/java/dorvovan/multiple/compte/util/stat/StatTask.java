package dorvovan.multiple.compte.util.stat;

/**
 * 统计上报任务
 *
 */
public abstract class StatTask {
    /**
     * 发信息到服务器
     */
    public abstract boolean send();
}
