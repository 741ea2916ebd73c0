/*
 * Static entry point that hands out the task-queue managers. The task queue and metrics managers
 * come from their own implementation singletons. The execution pool, topic and admin managers are
 * fetched from the TQInfoSupplier instance, so the first of those calls triggers that class's
 * reflective loading.
 */
package com.zoho.creator.taskqueue;

import com.zoho.creator.taskqueue.admin.TQAdminManager;
import com.zoho.creator.taskqueue.client.TQTaskQueueManager;
import com.zoho.creator.taskqueue.client.TQTaskQueueManagerImpl;
import com.zoho.creator.taskqueue.executionpool.TQExecutionPoolManager;
import com.zoho.creator.taskqueue.metrics.TQMetricsManager;
import com.zoho.creator.taskqueue.metrics.TQMetricsManagerImpl;
import com.zoho.creator.taskqueue.topic.TQTopicManager;

public class TQAccessAPI {

    public static TQTaskQueueManager getTaskQueueManager() {
        return TQTaskQueueManagerImpl.getInstance();
    }

    public static TQMetricsManager getMetricsManager() {
        return TQMetricsManagerImpl.getInstance();
    }

    /**
     * Each call asks the supplier again; the manager is not cached here.
     */
    public static TQExecutionPoolManager getExecutionPoolManager() {
        return TQInfoSupplier.getInstance().getExecutionPoolManager();
    }

    public static TQTopicManager getTopicManager() {
        return TQInfoSupplier.getInstance().getTopicManager();
    }

    public static TQAdminManager getAdminManager() {
        return TQInfoSupplier.getInstance().getAdminManager();
    }
}
