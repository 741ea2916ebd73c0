/*
 * Immutable pair of a retry count and the policy to apply once a message fails; both are fixed at
 * construction and may be null.
 */
package com.zoho.creator.taskqueue.client;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

public class TQRetryConfig {
    private final Integer retryCount;
    private final TaskQueueMeta.MessageFailurePolicy messageFailurePolicy;

    public TQRetryConfig(Integer retryCount, TaskQueueMeta.MessageFailurePolicy messageFailurePolicy) {
        this.retryCount = retryCount;
        this.messageFailurePolicy = messageFailurePolicy;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    /**
     * Returns the failure policy under a different name from its field.
     */
    public TaskQueueMeta.MessageFailurePolicy getOnFailureAction() {
        return messageFailurePolicy;
    }
}
