package com.zoho.creator.taskqueue;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.SendMailUtil;
import com.google.common.base.Preconditions;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.action.TQFunctionExecutionAction;
import com.zoho.creator.taskqueue.action.TaskQueueAction;
import com.zoho.creator.taskqueue.admin.TQAdminManager;
import com.zoho.creator.taskqueue.admin.TQAdminManagerImpl;
import com.zoho.creator.taskqueue.executionpool.TQExecutionPoolManager;
import com.zoho.creator.taskqueue.executionpool.TQExecutionPoolManagerImpl;
import com.zoho.creator.taskqueue.metrics.store.TQMetricsStore;
import com.zoho.creator.taskqueue.metrics.store.TQMetricsStoreImpl;
import com.zoho.creator.taskqueue.topic.TQTopicManager;
import com.zoho.creator.taskqueue.topic.TQTopicManagerImpl;

/**
 * Each getter delegates to the getInstance() of the matching Impl class.
 */
public class TQInfoSupplierImpl extends TQInfoSupplier {

  /**
   * @return TQMetricsStoreImpl instance
   */
  @Override
  public TQMetricsStore getMetricsStore() {
    return TQMetricsStoreImpl.getInstance();
  }

  /**
   * @return TQExecutionPoolManagerImpl instance
   */
  @Override
  public TQExecutionPoolManager getExecutionPoolManager() {
    return TQExecutionPoolManagerImpl.getInstance();
  }

  /**
   * @return TQTopicManagerImpl instance
   */
  @Override
  public TQTopicManager getTopicManager() {
    return TQTopicManagerImpl.getInstance();
  }

  /**
   * @return TQAdminManagerImpl instance
   */
  @Override
  public TQAdminManager getAdminManager() {
    return TQAdminManagerImpl.getInstance();
  }

  /**
   * @param taskQueueId TaskQueue id of the application
   * @return TaskQueueMeta of the given application
   *
   * @throws MetaException
   */
  @Override
  public TaskQueueMeta getTaskQueueMeta(Long taskQueueId) throws MetaException {
    // Fails with NullPointerException before any meta lookup is made.
    Preconditions.checkNotNull(taskQueueId, "TaskQueueId cannot be null");
    return MetaManagerBeanImpl.getInstance().getTaskQueueMeta(taskQueueId);
  }

  /**
   * @return Task Queue encrypted private key string
   *
   * @throws Exception
   */
  @Override
  public String getNewTQEncryptedPrivateKey() throws Exception {
    // Returns only the encrypted form, keyed by the TASK_QUEUE_PRIVATE_KEY service key; the raw
    // key is never returned.
    String privateKey = AppCreatorUtil.getEncryptedString(25);
    return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.TASK_QUEUE_PRIVATE_KEY, privateKey);
  }

  /**
   * @param actionType The Type of the action to be executed
   * @param taskQueueMeta Task Queue Meta object for which the action is to be done
   * @return The Task Queue Action object
   *
   * @throws MetaException
   */
  @Override
  public TaskQueueAction getTaskQueueActionInstance(TaskQueueAction.Type actionType, TaskQueueMeta taskQueueMeta) throws MetaException {
    // Only FUNCTION_EXECUTION maps to an action; other types throw IllegalArgumentException, and a
    // null type throws NullPointerException from the switch.
    switch (actionType) {
      case FUNCTION_EXECUTION:
        return TQFunctionExecutionAction.getInstance(taskQueueMeta);
      default:
        throw new IllegalArgumentException("Invalid Task Queue Action Type");
    }
  }

  @Override
  public void sendMailtoAdminTeam(String from, String to, String subject, String body, String cc) {
    // cc moves ahead of subject to match the callee's argument order.
    SendMailUtil.sendCreatorTeamMails(from, to, cc, subject, body, null, null, null);
  }

  @Override
  public Boolean sendMailtoSuperAdmin(String from, String to, String subject, String bodyContent,
                                      String cc, String replyTo, Long zuid) {
    // zuid is converted with toString, so a null zuid throws NullPointerException.
    return SendMailUtil.sendUserNotificationMails(from, to, subject, bodyContent, cc, replyTo, null, null, null, zuid.toString(), null, false);
  }
}
