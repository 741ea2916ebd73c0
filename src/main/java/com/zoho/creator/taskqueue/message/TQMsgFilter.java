/*
 * Holds at most one predicate per message field and exposes them in a fixed order, which sets both
 * the AND order of the query built from it and the text of toString. Filters are made only through
 * Builder: each setter replaces the predicate for its field, and build validates every predicate
 * before returning the filter. The Builder keeps a single filter instance, so calling a setter
 * after build changes the filter that was already returned.
 */
package com.zoho.creator.taskqueue.message;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.filter.TQFilter;
import com.zoho.creator.taskqueue.filter.TQOperator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TQMsgFilter implements TQFilter {

    /**
     * Each field stays null until its Builder setter is called, and null fields are left out of
     * getAllPredicates.
     */
    private Predicate producedTime, modifiedTime, createdBy, modifiedBy, messageGroupId, status, deadLetterReasonCode, retryCount;

    private TQMsgFilter() {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void validate() throws TQException {
        Iterator<Predicate> iterator = getAllPredicates();
        while (iterator.hasNext()) {
            iterator.next().validate();
        }
    }

    /**
     * Builds a new list on each call in a fixed order: group ID, status, modified time, produced
     * time, creator, modifier, dead-letter reason, then retry count, skipping fields that are not
     * set.
     */
    @Override
    public Iterator<Predicate> getAllPredicates() {
        List<Predicate> list = new ArrayList<>();

        if (messageGroupId != null) {
            list.add(messageGroupId);
        }

        if (status != null) {
            list.add(status);
        }

        if (modifiedTime != null) {
            list.add(modifiedTime);
        }

        if (producedTime != null) {
            list.add(producedTime);
        }

        if (createdBy != null) {
            list.add(createdBy);
        }

        if (modifiedBy != null) {
            list.add(modifiedBy);
        }

        if (deadLetterReasonCode != null) {
            list.add(deadLetterReasonCode);
        }

        if (retryCount != null) {
            list.add(retryCount);
        }

        return list.iterator();
    }

    public static class Builder {
        private final TQMsgFilter filter;

        public Builder() {
            filter = new TQMsgFilter();
        }

        public Builder producedTime(TQOperator operator, Long... producedTime) {
            filter.producedTime = new Predicate(TQMsgField.PRODUCED_TIME, operator, producedTime);
            return this;
        }

        public Builder modifiedTime(TQOperator operator, Long... modifiedTime) {
            filter.modifiedTime = new Predicate(TQMsgField.MODIFIED_TIME, operator, modifiedTime);
            return this;
        }

        public Builder createdBy(TQOperator operator, Long createdBy) {
            filter.createdBy = new Predicate(TQMsgField.CREATED_BY, operator, createdBy);
            return this;
        }

        public Builder modifiedBy(TQOperator operator, Long modifiedBy) {
            filter.modifiedBy = new Predicate(TQMsgField.MODIFIED_BY, operator, modifiedBy);
            return this;
        }

        public Builder messageGroupId(TQOperator operator, String groupId) {
            filter.messageGroupId = new Predicate(TQMsgField.MESSAGE_GROUP_ID, operator, groupId);
            return this;
        }

        /**
         * Status is stored as its value, whereas the dead-letter reason below is stored as the
         * enum itself and filed under the SUB_STATUS field.
         */
        public Builder status(TQOperator operator, TaskQueueMeta.MessageStatus status) {
            filter.status = new Predicate(TQMsgField.STATUS, operator, status.getValue());
            return this;
        }

        public Builder deadLetterReasonCode(TQOperator operator, TaskQueueMeta.DeadLetterReasonCode dlReasonCode) {
            filter.deadLetterReasonCode = new Predicate(TQMsgField.SUB_STATUS, operator, dlReasonCode);
            return this;
        }

        public Builder retryCount(TQOperator operator, Object retryCount) {
            filter.retryCount = new Predicate(TQMsgField.RETRY_COUNT, operator, retryCount);
            return this;
        }

        /**
         * Validation runs on every set predicate in getAllPredicates order, and the first one that
         * fails stops the build with its TQException.
         */
        public TQMsgFilter build() throws TQException {
            filter.validate();
            return filter;
        }
    }

    /**
     * Renders each predicate with its field name and joins them with " AND ". The length check
     * then drops the trailing five-character separator: two predicates give "a AND b", and an
     * empty filter gives an empty string.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator<Predicate> iterator = getAllPredicates();
        while (iterator.hasNext()) {
            Predicate p = iterator.next();
            sb.append(p.toString(p.getField().getName())).append(" AND ");
        }
        if (sb.length() >= 5) {
            sb.setLength(sb.length() - 5);
        }
        return sb.toString();
    }
}
