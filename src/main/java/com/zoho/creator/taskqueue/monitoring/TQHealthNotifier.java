package com.zoho.creator.taskqueue.monitoring;

import com.zoho.creator.taskqueue.TQInfoSupplier;
import com.zoho.creator.taskqueue.exception.TQException;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The TQHealthNotifier class is responsible for monitoring the health of execution pools
 * and sending alerts based on their status. It performs the following key operations:
 * <ul>
 *     <li>Fetches the oldest processed message enqueue time for each execution pool.</li>
 *     <li>Determines the alert level (ORANGE or RED) for execution pools based on their delay times.</li>
 *     <li>Handles alerts by sending notifications via the TQMonitoringUtil class.</li>
 * </ul>
 * 
 * <p>
 * The class uses the TQMonitoringUtil for fetching monitoring data and sending alerts.
 */
public class TQHealthNotifier implements TQTask 
{
    private static final Logger LOGGER = Logger.getLogger(TQHealthNotifier.class.getName());

    /**
     * A snapshot taken when the instance is built; execute compares it against the time at which
     * execute runs.
     */
    private final Map<String, Long> execPoolVsOldestProcessedMsgEnQTime;

    public TQHealthNotifier() 
    {
        try 
        {
            // If this lookup fails, construction fails, and no instance or alert is produced.
            this.execPoolVsOldestProcessedMsgEnQTime = TQMonitoringUtil.getExecPoolOldestProcessedMsgEnQTime();
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Error retrieving execution pool metrics", e);
            throw new RuntimeException("Failed to initialize TQHealthNotifier due to execution pool metrics retrieval failure", e);
        }
    }

    /**
     * Creates and returns an instance of TQHealthNotifier.
     */
    public static TQHealthNotifier getInstance() 
    {
        return new TQHealthNotifier();
    }

    @Override
    public void execute() 
    {
        long currentTime = System.currentTimeMillis();
        long fourHoursInMillis = hoursToMillis(4);
        long eightHoursInMillis = hoursToMillis(8);
        Map<String, Long> execPoolVsOrangeTime = new HashMap<>();
        Map<String, Long> execPoolVsRedTime = new HashMap<>();

        for (Map.Entry<String, Long> entry : execPoolVsOldestProcessedMsgEnQTime.entrySet()) 
        {
            String execPool = entry.getKey();
            Long oldestEnqueueTime = entry.getValue();
            // Example: a pool whose oldest processed message was enqueued 5 hours ago has a delay
            // of 18,000,000 ms, which is an ORANGE alert.
            long delay = currentTime - oldestEnqueueTime;

            // Delays under 4 hours raise no alert. 4 hours up to but not including 8 hours is
            // ORANGE, and 8 hours or more is RED. Each pool lands in at most one map.
            if (delay >= fourHoursInMillis && delay < eightHoursInMillis) 
            {
                execPoolVsOrangeTime.put(execPool, delay);
            }
            else if (delay >= eightHoursInMillis) 
            {
                execPoolVsRedTime.put(execPool, delay);
            }
        }

        // Each pool's alert is tried separately. Only TQException is caught per pool; any other
        // exception leaves execute and skips the top-metrics update.
        handleOrangeAlert(execPoolVsOrangeTime);
        handleRedAlert(execPoolVsRedTime);
        try 
        {
            // A failure here is logged only, so execute still completes.
            TQInfoSupplier.getInstance().getMetricsStore().updateTopMetrics();
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Error updating top metrics by Monitoring Thread", e);
        }
    }

    /**
     * Handles ORANGE alerts for execution pools.
     */
    private void handleOrangeAlert(Map<String, Long> execPoolVsOrangeTime) 
    {
        for (Map.Entry<String, Long> entry : execPoolVsOrangeTime.entrySet()) 
        {
            String executionPoolName = entry.getKey();
            Long delayTime = entry.getValue();

            try 
            {
                TQMonitoringUtil.alert(TQMonitoringUtil.AlertType.ORANGE, executionPoolName, delayTime);
            }
            catch (TQException e) 
            {
                LOGGER.severe(String.format("Failed to send orange alert for execution pool %s: %s", executionPoolName, e.getMessage()));
            }
        }
    }

    /**
     * Handles RED alerts for execution pools.
     */
    private void handleRedAlert(Map<String, Long> execPoolVsRedTime) 
    {
        for (Map.Entry<String, Long> entry : execPoolVsRedTime.entrySet()) 
        {
            String executionPoolName = entry.getKey();
            Long delayTime = entry.getValue();

            try 
            {
                TQMonitoringUtil.alert(TQMonitoringUtil.AlertType.RED, executionPoolName, delayTime);
            }
            catch (TQException e) 
            {
                LOGGER.severe(String.format("Failed to send red alert for execution pool %s: %s", executionPoolName, e.getMessage()));
            }
        }
    }

    /**
     * Converts hours to milliseconds.
     */
    private long hoursToMillis(int hours) 
    {
        // The long literals keep the multiplication in long arithmetic. Example: 4 hours gives
        // 14,400,000 ms.
        return hours * 60L * 60L * 1000L;
    }
}
