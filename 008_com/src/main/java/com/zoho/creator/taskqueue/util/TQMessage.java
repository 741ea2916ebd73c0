package com.zoho.creator.taskqueue.util;

import com.zoho.creator.taskqueue.util.TQConstants.Type;

import java.util.UUID;

/**
 * An immutable message value. All fields are final and there are no setters, so a message is only
 * ever built through Builder.
 */
public class TQMessage {
    private final Long taskQueueId;
    private final String message;
    private final Type type;
    private final Long loginUserId;
    private final UUID messageId;
    private final Long producedTime;
    private final boolean isRetry;
    private final String groupId;

    /**
     * Copies the builder's current values, so changing the builder after build() does not affect
     * messages already built.
     */
    private TQMessage(Builder builder) {
        this.taskQueueId = builder.taskQueueId;
        this.message = builder.message;
        this.type = builder.type;
        this.loginUserId = builder.loginUserId;
        this.messageId = builder.messageId;
        this.producedTime = builder.producedTime;
        this.isRetry = builder.isRetry;
        this.groupId = builder.groupId;
    }

    public static class Builder {
        private Long taskQueueId;
        private String message;
        private Type type;
        private Long loginUserId;
        private UUID messageId;
        private Long producedTime;

        /**
         * isRetry defaults to false and groupId to null. Every other field stays null unless its
         * setter is called.
         */
        private boolean isRetry = false;
        private String groupId = null;

        public Builder setTaskQueueId(Long taskQueueId) {
            this.taskQueueId = taskQueueId;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setType(Type type) {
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

        public Builder setIsRetry(boolean isRetry) {
            this.isRetry = isRetry;
            return this;
        }

        public Builder setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        /**
         * Does no validation: a message with no id, type or queue id can be built, and its getters
         * then return null.
         */
        public TQMessage build() {
            return new TQMessage(this);
        }
    }

    public Long getTaskQueueId() {
        return taskQueueId;
    }

    public String getMessage() {
        return message;
    }

    public Type getType() {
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

    public boolean isRetry() {
        return isRetry;
    }

    public String getGroupId() {
        return groupId;
    }
}
