/*
 * Base for execution pools that belong to one organisation scope. It adds a scope id to the
 * parent's name, id and partitions, and folds that id into equality and hashing. It also gives
 * subclasses a shared lookup of the task queue ids whose pool name matches this pool. The lookup
 * reads the Task_Queue table inside a context opened for the scope id. Subclasses report whether
 * they are org-shared or queue-dedicated.
 */
package com.zoho.creator.taskqueue.executionpool;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.taskqueue.topic.Partition;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public abstract class OrgBoundedExecPool extends ExecutionPool {
    private final Long scopeId;

    protected OrgBoundedExecPool(Long scopeId, String poolName, Long poolId, Map<Integer, Partition> partitions) {
        super(poolName, poolId, partitions);
        this.scopeId = scopeId;
    }

    public Long getScopeId() {
        return scopeId;
    }

    public abstract OrgBoundedType getOrgBoundedType();

    /**
     * Requires the exact same runtime class, so an org-shared and a queue-dedicated pool are never
     * equal; then defers to the parent before comparing scope ids.
     */
    @Override
    public boolean equals(Object thatObj) {
        if (thatObj == null || getClass() != thatObj.getClass()) {
            return false;
        }
        if (!super.equals(thatObj)) {
            return false;
        }
        OrgBoundedExecPool that = (OrgBoundedExecPool) thatObj;
        return Objects.equals(scopeId, that.scopeId);
    }

    @Override
    public int hashCode() {
        // Mixes the scope id into the parent hash so that pools equal under equals hash alike.
        return Objects.hash(super.hashCode(), scopeId);
    }

    /**
     * Queries the TASK_QUEUE_ID of every Task_Queue row whose EXECUTION_POOL_NAME matches this
     * pool's name, returning an empty set when none match.
     */
    protected Set<Long> fetchMappedTaskQueueIds() throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
        selectQuery.setCriteria(ZCCriteria.get(
                new Column("Task_Queue", "EXECUTION_POOL_NAME"),
                getName(),
                0
        ));
        // Runs the read under a context keyed by the scope id as a string, so a null scope id
        // fails here with a NullPointerException.
        return MangoBean.newBiter(scopeId.toString()).bite(LuckyLambdas.rethrow(() -> {
            // try-with-resources closes the data set even when reading a row fails.
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                Set<Long> ids = new HashSet<>();
                while (dataSet.next()) {
                    // Collected into a set, so a repeated id appears once.
                    ids.add((Long) dataSet.getValue("TASK_QUEUE_ID"));
                }
                return ids;
            }
        }));
    }

    public enum OrgBoundedType {
        ORG_SHARED(1),
        Q_DEDICATED(2);

        private final int value;

        OrgBoundedType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear lookup by stored value: 1 gives ORG_SHARED, 2 gives Q_DEDICATED, and any other
         * value, such as 3, throws IllegalArgumentException.
         */
        public static OrgBoundedType fromInt(int value) {
            for (OrgBoundedType type : OrgBoundedType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("No OrgBoundedType found for given value :" + value);
        }
    }
}
