/*
 * Immutable value for one task queue message, filled through the nested Builder and read through
 * getters. Two older-named getters return the same content and group id fields as the newer ones.
 * The builder does no validation, so any field left unset stays null.
 */
package com.zoho.creator.taskqueue.util;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

import java.util.UUID;

public class TQMessage {
    private final Long taskQueueId;
    private final String messageContent;
    private final TaskQueueMeta.Type type;
    private final Long loginUserId;
    private final UUID messageId;
    private final Long producedTime;
    private final Integer retryCount;
    private final String messageGroupId;

    private TQMessage(Builder builder) {
        this.taskQueueId = builder.taskQueueId;
        this.messageContent = builder.messageContent;
        this.type = builder.type;
        this.loginUserId = builder.loginUserId;
        this.messageId = builder.messageId;
        this.producedTime = builder.producedTime;
        this.retryCount = builder.retryCount;
        this.messageGroupId = builder.messageGroupId;
    }

    public static class Builder {
        private Long taskQueueId;
        private String messageContent;
        private TaskQueueMeta.Type type;
        private Long loginUserId;
        private UUID messageId;
        private Long producedTime;
        private Integer retryCount;
        /**
         * The explicit null default means a message built without a group id returns null from
         * both getMessageGroupId and getGroupId.
         */
        private String messageGroupId = null;

        public Builder setTaskQueueId(Long taskQueueId) {
            this.taskQueueId = taskQueueId;
            return this;
        }

        public Builder setMessageContent(String messageContent) {
            this.messageContent = messageContent;
            return this;
        }

        public Builder setType(TaskQueueMeta.Type type) {
            this.type = type;
            return this;
        }

        public Builder setLoginUserId(Long loginUserId) {
            this.loginUserId = loginUserId;
            return this;
        }

        public Builder setMessageId(UUID messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setProducedTime(Long producedTime) {
            this.producedTime = producedTime;
            return this;
        }

        public Builder setRetryCount(Integer retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setMessageGroupId(String messageGroupId) {
            this.messageGroupId = messageGroupId;
            return this;
        }

        /**
         * Copies the builder's current values into a new message. The builder can be reused, and
         * later setter calls do not affect messages already built.
         */
        public TQMessage build() {
            return new TQMessage(this);
        }
    }


    public Long getTaskQueueId() {
        return taskQueueId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    /**
     * The message content (older name).
     */
    public String getMessage() {
        return messageContent;
    }

    public TaskQueueMeta.Type getType() {
        return type;
    }

    public Long getLoginUserId() {
        return loginUserId;
    }

    public UUID getMessageId() {
        return messageId;
    }

    public Long getProducedTime() {
        return producedTime;
    }

    /**
     * Unboxes retryCount, so calling this on a message built without setRetryCount throws
     * NullPointerException. A count of 0 or below gives false, and 1 or more gives true.
     */
    public boolean isRetry() {
        return this.retryCount > 0;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public String getMessageGroupId() {
        return messageGroupId;
    }

    /**
     * The message group id (older name).
     */
    public String getGroupId() {
        return messageGroupId;
    }
}
