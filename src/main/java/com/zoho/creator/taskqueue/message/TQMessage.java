/*
 * Shared state of a task queue message. The queue id and content are fixed at construction, and
 * the other fields are protected so subclasses and builders can fill them. Each subclass supplies
 * the group id and the queue type.
 */
package com.zoho.creator.taskqueue.message;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

import java.util.UUID;

public abstract class TQMessage {
    /**
     * Final like messageContent. The remaining fields can be changed by subclasses.
     */
    protected final Long taskQueueId;
    protected UUID messageId;
    protected final String messageContent;
    protected TaskQueueMeta.MessageStatus messageStatus;
    protected TaskQueueMeta.DeadLetterReasonCode dlReasonCode;
    protected Integer retryCount;

    protected Long createdBy;
    protected Long createdTime;
    protected Long addedBy;
    protected Long addedTime;
    protected Long modifiedBy;
    protected Long modifiedTime;

    /**
     * Sets only the queue id and content. Every other field, including messageId, stays null until
     * a subclass sets it.
     */
    protected TQMessage(Long taskQueueId, String messageContent) {
        this.taskQueueId = taskQueueId;
        this.messageContent = messageContent;
    }

    /**
     * Fills every field, as needed for a message rebuilt from a stored row.
     */
    protected TQMessage(Long taskQueueId, UUID messageId, String messageContent, TaskQueueMeta.MessageStatus messageStatus,
                        TaskQueueMeta.DeadLetterReasonCode dlReasonCode, Integer retryCount, Long createdBy, Long createdTime,
                        Long addedBy, Long addedTime, Long modifiedBy, Long modifiedTime) {
        this.taskQueueId = taskQueueId;
        this.messageId = messageId;
        this.messageContent = messageContent;
        this.modifiedBy = modifiedBy;
        this.messageStatus = messageStatus;
        this.dlReasonCode = dlReasonCode;
        this.retryCount = retryCount;
        this.createdBy = createdBy;
        this.createdTime = createdTime;
        this.addedBy = addedBy;
        this.addedTime = addedTime;
        this.modifiedTime = modifiedTime;
    }

    public Long getTaskQueueId() {
        return taskQueueId;
    }

    public UUID getMessageId() {
        return messageId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public TaskQueueMeta.MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public TaskQueueMeta.DeadLetterReasonCode getDlReasonCode() {
        return dlReasonCode;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public Long getCreatedBy() {
        return createdBy;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public Long getAddedBy() {
        return addedBy;
    }

    public Long getAddedTime() {
        return addedTime;
    }

    public Long getModifiedBy() {
        return modifiedBy;
    }

    public Long getModifiedTime() {
        return modifiedTime;
    }

    /**
     * May be null in general, but the FIFO produce path rejects a null group id before storing
     * anything.
     */
    public abstract String getMessageGroupId();
    public abstract TaskQueueMeta.Type getType();
}
