/*
 * Represents a standard, ungrouped task queue message and offers two ways to create one. The
 * public Builder takes only a queue ID and content, for messages about to be produced. The
 * package-private DefaultBuilder sets every stored field, and the standard-queue manager uses it
 * to rebuild one message per result row. Both builders end in private constructors that pass their
 * values to TQMessage, and the type always reports STANDARD with no message group.
 */
package com.zoho.creator.taskqueue.message;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

import java.util.UUID;

public class TQStandardMessage extends TQMessage {

    private TQStandardMessage(Long taskQueueId, String messageContent) {
        super(taskQueueId, messageContent);
    }

    /**
     * Parameter order here differs from the superclass call below: modifiedBy comes fourth here
     * but is passed after addedTime, and modifiedTime is passed last, so callers and the super
     * call must be matched by name, not by position.
     */
    private TQStandardMessage(
            Long taskQueueId,
            UUID messageId,
            String messageContent,
            Long modifiedBy,
            TaskQueueMeta.MessageStatus messageStatus,
            TaskQueueMeta.DeadLetterReasonCode dlReasonCode,
            Integer retryCount,
            Long createdBy,
            Long createdTime,
            Long modifiedTime,
            Long addedBy,
            Long addedTime
    ) {
        super(
            taskQueueId,
            messageId,
            messageContent,
            messageStatus,
            dlReasonCode,
            retryCount,
            createdBy,
            createdTime,
            addedBy,
            addedTime,
            modifiedBy,
            modifiedTime
        );
    }

    @Override
    public String getMessageGroupId() {
        // Standard messages are not grouped, so this returns null for every instance.
        return null;
    }

    @Override
    public TaskQueueMeta.Type getType() {
        return TaskQueueMeta.Type.STANDARD;
    }

    /**
     * Each build call creates a new message and checks no field, so an unset queue ID or content
     * is passed on as null.
     */
    public static class Builder {
        private Long taskQueueId;
        private String messageContent;

        public Builder setTaskQueueId(Long taskQueueId) {
            this.taskQueueId = taskQueueId;
            return this;
        }

        public Builder setMessageContent(String messageContent) {
            this.messageContent = messageContent;
            return this;
        }

        public TQStandardMessage build() {
            return new TQStandardMessage(taskQueueId, messageContent);
        }
    }

    /**
     * Setters take the standard-queue enums, so only standard statuses and dead-letter reason
     * codes can be set; these widen to the general MessageStatus and DeadLetterReasonCode types at
     * the constructor. Any field left unset reaches the message as null, as the reason code does
     * when a row's SUB_STATUS is null.
     */
    static class DefaultBuilder {
        private Long taskQueueId;
        private UUID messageId;
        private String messageContent;
        private TaskQueueMeta.StandardQMsgStatus messageStatus;
        private TaskQueueMeta.StandardQDeadLetterReasonCode dlReasonCode;
        private Integer retryCount;
        private Long createdBy;
        private Long createdTime;
        private Long modifiedBy;
        private Long modifiedTime;
        private Long addedBy;
        private Long addedTime;

        DefaultBuilder setTaskQueueId(Long taskQueueId) {
            this.taskQueueId = taskQueueId;
            return this;
        }

        DefaultBuilder setMessageId(UUID messageId) {
            this.messageId = messageId;
            return this;
        }

        DefaultBuilder setMessageContent(String messageContent) {
            this.messageContent = messageContent;
            return this;
        }

        DefaultBuilder setMessageStatus(TaskQueueMeta.StandardQMsgStatus messageStatus) {
            this.messageStatus = messageStatus;
            return this;
        }

        DefaultBuilder setDlReasonCode(
                TaskQueueMeta.StandardQDeadLetterReasonCode dlReasonCode) {
            this.dlReasonCode = dlReasonCode;
            return this;
        }

        DefaultBuilder setRetryCount(Integer retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        DefaultBuilder setCreatedBy(Long createdBy) {
            this.createdBy = createdBy;
            return this;
        }

        DefaultBuilder setCreatedTime(Long createdTime) {
            this.createdTime = createdTime;
            return this;
        }

        DefaultBuilder setModifiedBy(Long modifiedBy) {
            this.modifiedBy = modifiedBy;
            return this;
        }

        DefaultBuilder setModifiedTime(Long modifiedTime) {
            this.modifiedTime = modifiedTime;
            return this;
        }

        DefaultBuilder setAddedBy(Long addedBy) {
            this.addedBy = addedBy;
            return this;
        }

        DefaultBuilder setAddedTime(Long addedTime) {
            this.addedTime = addedTime;
            return this;
        }

        /**
         * Arguments follow this class's constructor order, with modifiedBy fourth; the constructor
         * reorders them for TQMessage.
         */
        TQStandardMessage build() {
            return new TQStandardMessage(
                    taskQueueId,
                    messageId,
                    messageContent,
                    modifiedBy,
                    messageStatus,
                    dlReasonCode,
                    retryCount,
                    createdBy,
                    createdTime,
                    modifiedTime,
                    addedBy,
                    addedTime
            );
        }
    }
}
