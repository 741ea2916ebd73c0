/*
 * Holds up to four optional predicates over message-group fields (group id, status, unprocessed
 * message count and suspension reason code), each set through the nested Builder. The Builder
 * validates them when build is called. getAllPredicates yields only the fields that are set, in a
 * fixed order, and both validate and toString walk that iterator, so unset fields are skipped
 * everywhere.
 */
package com.zoho.creator.taskqueue.messagegroup;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.filter.TQFilter;
import com.zoho.creator.taskqueue.filter.TQOperator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TQMsgGroupFilter implements TQFilter {

    /**
     * Each field holds at most one predicate, and null means the filter does not constrain that
     * field.
     */
    private Predicate messageGroupId;

    private Predicate msgGroupStatus;

    private Predicate unprocessedMsgCount;

    private Predicate suspendedReasonCode;

    /**
     * Private, so instances come only from the Builder.
     */
    private TQMsgGroupFilter() {
    }

    public static TQMsgGroupFilter.Builder builder() {
        return new TQMsgGroupFilter.Builder();
    }

    @Override
    public void validate() throws TQException {
        // A checked TQException cannot leave the lambda, so a failing predicate surfaces as a
        // RuntimeException wrapping it rather than as the declared TQException.
        getAllPredicates().forEachRemaining(predicate -> {
            try {
                predicate.validate();
            } catch (TQException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public Iterator<Predicate> getAllPredicates() {
        // A fresh list is built on each call in the order group id, status, unprocessed count,
        // reason code; with nothing set the iterator is empty.
        List<Predicate> predicates = new ArrayList<>();
        if (messageGroupId != null) {
            predicates.add(messageGroupId);
        }

        if (msgGroupStatus != null) {
            predicates.add(msgGroupStatus);
        }

        if (unprocessedMsgCount != null) {
            predicates.add(unprocessedMsgCount);
        }

        if (suspendedReasonCode != null) {
            predicates.add(suspendedReasonCode);
        }

        return predicates.iterator();
    }

    public static class Builder {
        /**
         * build returns this very instance, so setter calls made on the same builder after build
         * change the filter already handed out. Each setter replaces any earlier predicate for its
         * field.
         */
        private final TQMsgGroupFilter filter = new TQMsgGroupFilter();

        public Builder messageGroupId(TQOperator operator, String groupId) {
            filter.messageGroupId = new Predicate(TQMsgGroupField.MESSAGE_GROUP_ID, operator, groupId);
            return this;
        }

        public Builder msgGroupStatus(TQOperator operator, TaskQueueMeta.MessageGroupStatus groupStatus) {
            filter.msgGroupStatus = new Predicate(TQMsgGroupField.MESSAGE_GROUP_STATUS, operator, groupStatus);
            return this;
        }

        public Builder unprocessedMsgCount(TQOperator operator, Integer unprocessedMsgCount) {
            filter.unprocessedMsgCount = new Predicate(TQMsgGroupField.UNPROCESSED_MSG_COUNT, operator, unprocessedMsgCount);
            return this;
        }

        public Builder reasonCode(TQOperator operator, TaskQueueMeta.MessageGroupSuspensionReasonCode suspensionReasonCode) {
            filter.suspendedReasonCode = new Predicate(TQMsgGroupField.SUSPENDED_REASON_CODE, operator, suspensionReasonCode);
            return this;
        }

        public TQMsgGroupFilter build() throws TQException {
            filter.validate();
            return filter;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        getAllPredicates().forEachRemaining(predicate -> sb
                .append(predicate.toString(predicate.getField().getName()))
                .append(" AND ")
        );
        int len = sb.length();
        // Strips the trailing five-character " AND " separator: two predicates give "A AND B AND
        // ", which becomes "A AND B". With no predicates the builder is empty and nothing is cut.
        if (len >= 5) {
            sb.setLength(len - 5);
        }
        return sb.toString();
    }
}
