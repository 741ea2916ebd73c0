/*
 * A first-in-first-out task-queue message that adds a message group id to TQMessage and reports
 * its type as FIFO. The public Builder creates a new message from a queue id, content and group
 * id. The package-private DefaultBuilder carries the full stored state, including status,
 * dead-letter reason, retry count and audit fields, for code in this package. Neither builder
 * checks its fields before calling the constructor, so any field never set is passed on as null.
 */
package com.zoho.creator.taskqueue.message;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

import java.util.UUID;

public class TQFIFOMessage extends TQMessage {
    private final String messageGroupId;

    /**
     * Used only by Builder; the remaining message state is left to the TQMessage constructor that
     * takes a queue id and content.
     */
    private TQFIFOMessage(Long taskQueueId, String messageContent, String messageGroupId) {
        super(taskQueueId, messageContent);
        this.messageGroupId = messageGroupId;
    }

    /**
     * modifiedBy is the fourth parameter here but is passed to super after addedTime.
     * DefaultBuilder.build supplies its arguments in this constructor's order, so any reordering
     * must change both places together.
     */
    private TQFIFOMessage(
            Long taskQueueId,
            UUID messageId,
            String messageContent,
            Long modifiedBy,
            TaskQueueMeta.FIFOQMsgStatus messageStatus,
            TaskQueueMeta.FIFOQDeadLetterReasonCode dlReasonCode,
            Integer retryCount,
            Long createdBy,
            Long createdTime,
            Long addedBy,
            Long addedTime,
            Long modifiedTime,
            String messageGroupId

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
        this.messageGroupId = messageGroupId;
    }

    @Override
    public String getMessageGroupId() {
        return messageGroupId;
    }

    @Override
    public TaskQueueMeta.Type getType() {
        return TaskQueueMeta.Type.FIFO;
    }

    /**
     * Public entry point for creating a new message. Each setter returns this for chaining, and
     * each call to build yields a new instance from the current values.
     */
    public static class Builder {
        private Long taskQueueId;
        private String messageContent;
        private String messageGroupId;

        public Builder setTaskQueueId(Long taskQueueId) {
            this.taskQueueId = taskQueueId;
            return this;
        }

        public Builder setMessageContent(String messageContent) {
            this.messageContent = messageContent;
            return this;
        }

        public Builder setMessageGroupId(String messageGroupId) {
            this.messageGroupId = messageGroupId;
            return this;
        }

        public TQFIFOMessage build() {
            return new TQFIFOMessage(taskQueueId, messageContent, messageGroupId);
        }
    }

    /**
     * Package-private, so only code in com.zoho.creator.taskqueue.message can set status, retry
     * count and audit fields when rebuilding a message.
     */
    static class DefaultBuilder {
        private Long taskQueueId;
        private UUID messageId;
        private String messageGroupId;
        private String messageContent;
        private TaskQueueMeta.FIFOQMsgStatus messageStatus;
        private TaskQueueMeta.FIFOQDeadLetterReasonCode dlReasonCode;
        private Integer retryCount;
        private Long createdBy;
        private Long createdTime;
        private Long addedBy;
        private Long addedTime;
        private Long modifiedBy;
        private Long modifiedTime;

        DefaultBuilder setTaskQueueId(Long taskQueueId) {
            this.taskQueueId = taskQueueId;
            return this;
        }

        DefaultBuilder setMessageId(UUID messageId) {
            this.messageId = messageId;
            return this;
        }

        DefaultBuilder setMessageGroupId(String messageGroupId) {
            this.messageGroupId = messageGroupId;
            return this;
        }

        DefaultBuilder setMessageContent(String messageContent) {
            this.messageContent = messageContent;
            return this;
        }

        DefaultBuilder setMessageStatus(TaskQueueMeta.FIFOQMsgStatus messageStatus) {
            this.messageStatus = messageStatus;
            return this;
        }

        DefaultBuilder setDlReasonCode(TaskQueueMeta.FIFOQDeadLetterReasonCode dlReasonCode) {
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

        DefaultBuilder setAddedBy(Long addedBy) {
            this.addedBy = addedBy;
            return this;
        }

        DefaultBuilder setAddedTime(Long addedTime) {
            this.addedTime = addedTime;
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

        /**
         * The arguments follow the private constructor's order, which puts modifiedBy fourth
         * rather than in the field order declared above.
         */
        TQFIFOMessage build() {
            return new TQFIFOMessage(
                    taskQueueId,
                    messageId,
                    messageContent,
                    modifiedBy,
                    messageStatus,
                    dlReasonCode,
                    retryCount,
                    createdBy,
                    createdTime,
                    addedBy,
                    addedTime,
                    modifiedTime,
                    messageGroupId
            );
        }
    }
}
