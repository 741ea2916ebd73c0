/*
 * Abstract source of task-queue services and metadata, bound when the class loads to one
 * reflectively created TQInfoSupplierImpl that every getInstance call returns. Callers use it to
 * reach the metrics store, the managers, per-queue metadata and action instances, new encrypted
 * keys and admin mail sending.
 */
package com.zoho.creator.taskqueue;

import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.action.TaskQueueAction;
import com.zoho.creator.taskqueue.admin.TQAdminManager;
import com.zoho.creator.taskqueue.executionpool.TQExecutionPoolManager;
import com.zoho.creator.taskqueue.metrics.store.TQMetricsStore;
import com.zoho.creator.taskqueue.topic.TQTopicManager;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class TQInfoSupplier {

    private static final Logger LOGGER = Logger.getLogger(TQInfoSupplier.class.getName());

    private static final TQInfoSupplier INSTANCE;

    static {
        // If the implementation class is missing or cannot be instantiated, the error is logged
        // and rethrown. Because this runs in a static initializer, the JVM reports it as
        // ExceptionInInitializerError on first use and NoClassDefFoundError on later uses of this
        // class.
        try {
            INSTANCE = (TQInfoSupplier) Class.forName("com.zoho.creator.taskqueue.TQInfoSupplierImpl").newInstance();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
            throw new RuntimeException(e);
        }
    }

    public static TQInfoSupplier getInstance() {
        return INSTANCE;
    }

    public abstract TQMetricsStore getMetricsStore();

    public abstract TQExecutionPoolManager getExecutionPoolManager();

    public abstract TQTopicManager getTopicManager();

    public abstract TQAdminManager getAdminManager();

    public abstract TaskQueueMeta getTaskQueueMeta(Long taskQueueId) throws MetaException;

    public abstract String getNewTQEncryptedPrivateKey() throws Exception;

    public abstract TaskQueueAction getTaskQueueActionInstance(TaskQueueAction.Type taskQueueActionType, TaskQueueMeta taskQueueMeta) throws MetaException;
    
    public abstract void sendMailtoAdminTeam(String subject,String mailContents,String fromEmailID,String toAddress,String contactEmail);

    public abstract Boolean sendMailtoSuperAdmin(String subject, String mailContent, String senderAddress, String contentType, String toAddress, String ccAddress, Long tqId);
}
