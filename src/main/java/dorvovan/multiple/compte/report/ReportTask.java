/*
 * Timer task that sends the service_alive report stamped with today's date whenever
 * ReportScheduler says the daily report is due; it runs on the Timer's thread.
 */
package dorvovan.multiple.compte.report;

import com.ludashi.framework.utils.DateUtil;

import dorvovan.multiple.compte.util.stat.StatManager;

import java.util.Date;
import java.util.TimerTask;

final class ReportTask extends TimerTask {

    final ReportScheduler owner;

    ReportTask(ReportScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(ReportScheduler.isReportDue()) {
            // 尝试上报
            String ds = DateUtil.format(new Date());

            // 发送终端统计
            StatManager.getInstance().sendOnce("service_alive", "service", ds);
        }
    }
}
