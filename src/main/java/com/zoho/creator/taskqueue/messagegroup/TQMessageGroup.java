/*
 * Holds an immutable snapshot of one FIFO message group row: its ID, status, suspension reason
 * code and two message counts. Instances are made only through the nested Builder, whose setters
 * each return the builder so calls can chain until build passes the builder to the private
 * constructor. Equality and hashing use the group ID alone, so two snapshots of the same group
 * with different statuses or counts are equal, and a HashSet keeps only one of them.
 */
package com.zoho.creator.taskqueue.messagegroup;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

import java.util.Objects;

public class TQMessageGroup {
    private final String messageGroupId;

    private final TaskQueueMeta.MessageGroupStatus groupStatus;

    private final TaskQueueMeta.MessageGroupSuspensionReasonCode suspensionReasonCode;

    private final Integer queueMessageCount;

    private final Integer sqlMessageCount;

    /**
     * Copies each builder field as it stands with no checks, so any value left unset on the
     * builder stays null here.
     */
    private TQMessageGroup(Builder builder) {
        this.messageGroupId = builder.messageGroupId;
        this.groupStatus = builder.groupStatus;
        this.suspensionReasonCode = builder.reasonCode;
        this.sqlMessageCount = builder.sqlMessageCount;
        this.queueMessageCount = builder.queueMessageCount;
    }

    public String getMessageGroupId() {
        return messageGroupId;
    }

    public TaskQueueMeta.MessageGroupStatus getGroupStatus() {
        return groupStatus;
    }

    public TaskQueueMeta.MessageGroupSuspensionReasonCode getGroupSuspensionReasonCode() {
        return suspensionReasonCode;
    }

    public Integer getQueueMessageCount() {
        return queueMessageCount;
    }

    public Integer getSqlMessageCount() {
        return sqlMessageCount;
    }

    /**
     * Mutable and reusable: build can be called more than once, and each call yields a new
     * snapshot of the builder's current values.
     */
    public static class Builder {
        private String messageGroupId;

        private TaskQueueMeta.MessageGroupStatus groupStatus;

        private TaskQueueMeta.MessageGroupSuspensionReasonCode reasonCode;

        private Integer queueMessageCount;

        private Integer sqlMessageCount;

        public Builder messageGroupId(String messageGroupId) {
            this.messageGroupId = messageGroupId;
            return this;
        }

        public Builder groupStatus(TaskQueueMeta.MessageGroupStatus groupStatus) {
            this.groupStatus = groupStatus;
            return this;
        }

        public Builder reasonCode(TaskQueueMeta.MessageGroupSuspensionReasonCode reasonCode) {
            this.reasonCode = reasonCode;
            return this;
        }

        public Builder queueMessageCount(Integer queueMessageCount) {
            this.queueMessageCount = queueMessageCount;
            return this;
        }

        public Builder sqlMessageCount(Integer sqlMessageCount) {
            this.sqlMessageCount = sqlMessageCount;
            return this;
        }

        public TQMessageGroup build() {
            return new TQMessageGroup(this);
        }
    }

    /**
     * A null or an object of another class is never equal; only the group IDs are compared, and
     * two null IDs count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TQMessageGroup that = (TQMessageGroup) o;
        return Objects.equals(messageGroupId, that.messageGroupId);
    }

    @Override
    public int hashCode() {
        // Hashes only the ID so it stays consistent with equals; a null ID hashes to 0.
        return Objects.hashCode(messageGroupId);
    }
}
