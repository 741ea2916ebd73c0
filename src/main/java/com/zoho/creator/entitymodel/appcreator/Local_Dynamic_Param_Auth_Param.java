/*
 * Holds one row of the Local_Dynamic_Param_Auth_Param table in memory. The row is identified by
 * LOCAL_PARAM_ID and also carries an AUTH_PARAM_ID that joins to PARAM_ID of
 * Integration_Service_Auth_Params. Column values arrive through either update overload.
 * updateRelations then turns both ids into linked beans by looking them up in the owning
 * EntityDataSet. evaluate and the static BeanPredicate factories share one set of numeric operator
 * codes, so in-memory filtering matches the predicates built here. The Join builders link this
 * table to its two parent tables for queries, and the Externalizable methods write and read only
 * the two id columns.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Identity, equality, hashing and the primary key all depend on localParamId alone. authParamId is
 * plain data that only feeds relation lookup, filtering and serialization.
 */
public class Local_Dynamic_Param_Auth_Param implements Entity, Externalizable {

    /**
     * Fixed serial version for this class. It is not used by writeExternal and readExternal, which
     * define their own byte layout.
     */
    static final long serialVersionUID = -1553215152L;

    /**
     * Caches the hash. The value -1 means it has not been computed yet, and it stays -1 while
     * localParamId is null.
     */
    private int hashCode = -1;

    /**
     * The data set that updateRelations searches for parent entities. It must be set before that
     * method runs with a non-null id.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs a public no-argument constructor so readExternal can fill a fresh
     * instance. The instance has no parent data set until setParentDataSet is called.
     */
    public Local_Dynamic_Param_Auth_Param() {
        hashCode = -1;
    }

    public Local_Dynamic_Param_Auth_Param(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the two column values into the new data set. The resolved beans are not copied,
     * so updateRelations must run again on the copy to link it to entities in its own data set.
     * The hash cache starts unset.
     */
    public Local_Dynamic_Param_Auth_Param(EntityDataSet parentDataSet, Local_Dynamic_Param_Auth_Param source) {
        Local_Dynamic_Param_Auth_Param copy = source;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.localParamId = copy.getLocalParamId();
        this.authParamId = copy.getAuthParamId();

    }

    /**
     * Produces a copy through the copying constructor, attached to the given data set.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Local_Dynamic_Param_Auth_Param(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "Local_Dynamic_Param_Auth_Param";
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Wraps the single key column in an EntityKey, even when localParamId is still null.
     */
    public EntityKey getPrimaryKey() {
        Object pkValue = localParamId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }

    /**
     * Builds a row that holds only the key column. It is enough to identify the record, but
     * AUTH_PARAM_ID is not included.
     */
    public Row getRowWithPK() {
        Row row = new Row("Local_Dynamic_Param_Auth_Param");
        row.set("LOCAL_PARAM_ID", this.localParamId);
        return row;
    }

    /**
     * Matches on LOCAL_PARAM_ID using operator 0, the same code that evaluate and
     * localParamIdEqual treat as equality.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Criteria LOCAL_PARAM_IDCriteria = new Criteria(new Column("Local_Dynamic_Param_Auth_Param", "LOCAL_PARAM_ID"), localParamId, 0);
        pkCriteria = LOCAL_PARAM_IDCriteria;
        return pkCriteria;
    }

    /**
     * The only primary-key column. isPrimaryKey and getPKColumnDetails read this array, and
     * getPKColumnDetails hands out the array itself rather than a copy.
     */
    private static String[] pkColumns = { "LOCAL_PARAM_ID" };

    private Long localParamId;
    
    private Long authParamId;
    
    /**
     * Holds the Local_Dynamic_Param entity that updateRelations resolved from localParamId. It
     * stays null until a match is found.
     */
    private Local_Dynamic_Param localParamIdBean;

    /**
     * Holds the Integration_Service_Auth_Params entity that updateRelations resolved from
     * authParamId.
     */
    private Integration_Service_Auth_Params authParamIdBean;
    
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only if every name given is in pkColumns. For example, ("LOCAL_PARAM_ID") gives
     * true and ("LOCAL_PARAM_ID", "AUTH_PARAM_ID") gives false. Calling it with no names returns
     * true, because the loop never runs.
     */
    public static boolean isPrimaryKey(String... primaryColumnNames) {
        for (int i = 0; i < primaryColumnNames.length; i++) {
            if (!ArrayUtils.contains(pkColumns, primaryColumnNames[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a column name to its getter. A name not listed here, including a differently cased one,
     * returns null, which looks the same as a null column value.
     */
    public Object get(String columnName) {
        if ("LOCAL_PARAM_ID".equals(columnName)) {
            return getLocalParamId();
        } else if ("AUTH_PARAM_ID".equals(columnName)) {
            return getAuthParamId();
        }
        return null;
    }

    public void setLocalParamId(Long localParamId) {
        this.localParamId = localParamId;
    }

    public Long getLocalParamId() {
        return localParamId;
    }

    public void setAuthParamId(Long authParamId) {
        this.authParamId = authParamId;
    }

    public Long getAuthParamId() {
        return authParamId;
    }

    public void setLocalParamIdBean(Local_Dynamic_Param localParamIdBean) {
        this.localParamIdBean = localParamIdBean;
    }
    
    public Local_Dynamic_Param getLocalParamIdBean() {
        return localParamIdBean;
    }

    public void setAuthParamIdBean(Integration_Service_Auth_Params authParamIdBean) {
        this.authParamIdBean = authParamIdBean;
    }
    
    public Integration_Service_Auth_Params getAuthParamIdBean() {
        return authParamIdBean;
    }

    /**
     * Wraps the single equality predicate in an all-of predicate, so it matches exactly the beans
     * that localParamIdEqual(localParamId) matches.
     */
    public static Predicate getPKPredicate(final Long localParamId) {
        return PredicateUtils.allPredicate(new Predicate[] { localParamIdEqual(localParamId) });
    }

    /**
     * A null row is ignored. A row from another table is rejected before any field changes. Both
     * columns are then overwritten even if the row lacks them, and each value must be a Long or
     * the cast fails.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setLocalParamId((Long) row.get("LOCAL_PARAM_ID"));
        this.setAuthParamId((Long) row.get("AUTH_PARAM_ID"));
    }

    /**
     * Reads columns by position: index 0 is LOCAL_PARAM_ID and index 1 is AUTH_PARAM_ID, so this
     * order must match the table layout.
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // A complete row overwrites both fields. A partial row changes only the columns it
            // carries and keeps the current values of the rest.
            if (row.allColumnValuesPresent()) {
                setLocalParamId((Long) row.get(0));
                setAuthParamId((Long) row.get(1));
            }

            else {
                if (row.isColumnValuePresent(0)) {
                    setLocalParamId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setAuthParamId((Long) row.get(1));
                }
            }
        }
    }

    /**
     * Resolves each non-null id into the entity it refers to inside parentDataSet, stores that
     * entity as a bean, and records the link in the data set's relation index under this table's
     * column name. If no entity is found, the bean keeps its previous value.
     */
    public void updateRelations() {
        Local_Dynamic_Param localDynamicParamAuthParamFkEntity = null;
        if (localParamId != null) {
            // When the target column is the parent's primary key, a direct key lookup is used.
            // Otherwise the data set is searched with an equality predicate on that column.
            if (Local_Dynamic_Param.isPrimaryKey("LOCAL_PARAM_ID")) {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(localParamId);
                localDynamicParamAuthParamFkEntity = (Local_Dynamic_Param) parentDataSet.getEntity("Local_Dynamic_Param", key);
            } else {
                BeanPredicate localDynamicParamAuthParamFkPredicate = Local_Dynamic_Param.localParamIdEqual(localParamId);
                localDynamicParamAuthParamFkEntity = (Local_Dynamic_Param) parentDataSet.getEntity(localDynamicParamAuthParamFkPredicate);
            }
        }
        if (localDynamicParamAuthParamFkEntity != null) {
            setLocalParamIdBean(localDynamicParamAuthParamFkEntity);
            parentDataSet.updateRelationIndex(localDynamicParamAuthParamFkEntity, this, "LOCAL_PARAM_ID");
        }
        Integration_Service_Auth_Params localDynamicParamAuthParamFk1Entity = null;
        // Same resolution for the second relation, except that this table's AUTH_PARAM_ID is
        // matched against PARAM_ID of the parent table.
        if (authParamId != null) {
            if (Integration_Service_Auth_Params.isPrimaryKey("PARAM_ID")) {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(authParamId);
                localDynamicParamAuthParamFk1Entity = (Integration_Service_Auth_Params) parentDataSet.getEntity("Integration_Service_Auth_Params", key);
            } else {
                BeanPredicate localDynamicParamAuthParamFk1Predicate = Integration_Service_Auth_Params.paramIdEqual(authParamId);
                localDynamicParamAuthParamFk1Entity = (Integration_Service_Auth_Params) parentDataSet.getEntity(localDynamicParamAuthParamFk1Predicate);
            }
        }
        if (localDynamicParamAuthParamFk1Entity != null) {
            setAuthParamIdBean(localDynamicParamAuthParamFk1Entity);
            parentDataSet.updateRelationIndex(localDynamicParamAuthParamFk1Entity, this, "AUTH_PARAM_ID");
        }
    }

    /**
     * Tests one column against a value. The operator codes are 0 equal, 1 not equal, 4 at least, 5
     * greater, 6 at most, 7 less, 8 in and 9 not in. Any other code, including 2 and 3, returns
     * false, and so does an unknown column. The range operators need a Long value, and in and not
     * in need a Collection.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("LOCAL_PARAM_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getLocalParamId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getLocalParamId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getLocalParamId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getLocalParamId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getLocalParamId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getLocalParamId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getLocalParamId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getLocalParamId(), (Collection) value);
                default:
                    break;
            }
        } else if ("AUTH_PARAM_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getAuthParamId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getAuthParamId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getAuthParamId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getAuthParamId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getAuthParamId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getAuthParamId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getAuthParamId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getAuthParamId(), (Collection) value); 
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Two instances are equal when their localParamId values are equal, or when both are null.
     * authParamId and the beans are ignored, which keeps this method consistent with hashCode.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Local_Dynamic_Param_Auth_Param)) {
            return false;
        }
        Local_Dynamic_Param_Auth_Param passedLocal_Dynamic_Param_Auth_Param = (Local_Dynamic_Param_Auth_Param) object;

        boolean isPassedLocalParamIdNull = passedLocal_Dynamic_Param_Auth_Param.getLocalParamId() == null;
        boolean isThisLocalParamIdNull = this.localParamId == null;

        if (isPassedLocalParamIdNull || isThisLocalParamIdNull) {
            if (isPassedLocalParamIdNull != isThisLocalParamIdNull) {
                return false;
            }
        } else if (!passedLocal_Dynamic_Param_Auth_Param.getLocalParamId().equals(this.localParamId)) {
            return false;
        }
        return true;
    }

    /**
     * Computes the hash from localParamId on the first call made while it is non-null, then keeps
     * it. For example, localParamId 5 gives -1 + 5 = 4. If the sum comes out as -1, as it does for
     * id 0, the same value is simply recomputed on each call.
     */
    public int hashCode() {
        if ((hashCode == -1) && (this.localParamId != null)) {
            hashCode = hashCode + this.localParamId.hashCode();
        }
        return hashCode;
    }

    /**
     * Produces, for example, Local_Dynamic_Param_Auth_Param={LOCAL_PARAM_ID=5,AUTH_PARAM_ID=null}.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();

        sb.append(getTableNameInDataBase()).append(equal).append("{");
        sb.append("LOCAL_PARAM_ID").append(equal).append(getLocalParamId());
        sb.append(comma);
        sb.append("AUTH_PARAM_ID").append(equal).append(getAuthParamId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each column as a marker byte: 'p' for null, or 's' followed by the 8-byte long. The
     * order is LOCAL_PARAM_ID first, then AUTH_PARAM_ID, and readExternal relies on this order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.localParamId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.localParamId);
        }

        if (this.authParamId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.authParamId);
        }
    }

    /**
     * Any marker other than 'p' is taken to mean a long follows. After a 'p' the field is left as
     * it was, which is null on a freshly constructed instance. The parent data set and beans are
     * not restored.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != 'p') {
            this.localParamId = (in.readLong());
        }

        if (in.readByte() != 'p') {
            this.authParamId = (in.readLong());
        }
    }

    /**
     * Each factory below builds a BeanPredicate on one column of this table. It uses the same
     * operator code that evaluate handles for that comparison, here 0 for equality.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate localParamIdEqual(Long localParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "LOCAL_PARAM_ID", localParamId, 0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate localParamIdGreaterThanOrEqual(Long localParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "LOCAL_PARAM_ID", localParamId, 4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate localParamIdGreaterThan(Long localParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "LOCAL_PARAM_ID", localParamId, 5);
    }

    /**
     * The list is passed as the value with operator 8, which evaluate checks with
     * BeanPredicateUtil.in.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate localParamIdIn(List<Long> localParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "LOCAL_PARAM_ID", localParamId, 8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate localParamIdLessThanOrEqual(Long localParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "LOCAL_PARAM_ID", localParamId, 6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate localParamIdLessThan(Long localParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "LOCAL_PARAM_ID", localParamId, 7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate localParamIdNotEqual(Long localParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "LOCAL_PARAM_ID", localParamId, 1);
    }

    /**
     * Operator 9 is not in, the negation of localParamIdIn.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate localParamIdNotIn(List<Long> localParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "LOCAL_PARAM_ID", localParamId, 9);
    }

    /**
     * The AUTH_PARAM_ID factories mirror the LOCAL_PARAM_ID ones and use the same operator codes.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate authParamIdEqual(Long authParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate authParamIdGreaterThanOrEqual(Long authParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate authParamIdGreaterThan(Long authParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 5);
    }

    /**
     * Operator 8 with a list of ids. evaluate casts this value to a Collection.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate authParamIdIn(List<Long> authParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate authParamIdLessThanOrEqual(Long authParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate authParamIdLessThan(Long authParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate authParamIdNotEqual(Long authParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 1);
    }

    /**
     * Operator 9: matches beans whose AUTH_PARAM_ID is not in the list.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate authParamIdNotIn(List<Long> authParamId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Local_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 9);
    }

    /**
     * Joins from Local_Dynamic_Param as the base table to this table, on LOCAL_PARAM_ID in both
     * tables. The column arrays are paired by position.
     */
    public static com.adventnet.ds.query.Join getLocalParamIdJoin(int joinType) {
        String[] baseColumns = { "LOCAL_PARAM_ID" };
        String[] refColumns = { "LOCAL_PARAM_ID" };
        return new com.adventnet.ds.query.Join("Local_Dynamic_Param", "Local_Dynamic_Param_Auth_Param", baseColumns, refColumns, joinType);
    }

    /**
     * Swaps the direction: this table becomes the base and Local_Dynamic_Param the referenced
     * table, on the same column pair.
     */
    public static com.adventnet.ds.query.Join getReversedLocalParamIdJoin(int joinType) {
        String[] refColumns = { "LOCAL_PARAM_ID" };
        String[] baseColumns = { "LOCAL_PARAM_ID" };
        return new com.adventnet.ds.query.Join("Local_Dynamic_Param_Auth_Param", "Local_Dynamic_Param", baseColumns, refColumns, joinType);
    }

    /**
     * Same join as the one-argument form, with optional aliases. A null or empty alias leaves that
     * table without an alias. baseTableAlias applies to Local_Dynamic_Param.
     */
    public static com.adventnet.ds.query.Join getLocalParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = { "LOCAL_PARAM_ID" };
        String[] refColumns = { "LOCAL_PARAM_ID" };
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Local_Dynamic_Param", baseTableAlias) : new Table("Local_Dynamic_Param");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Local_Dynamic_Param_Auth_Param", refTableAlias) : new Table("Local_Dynamic_Param_Auth_Param");
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * In the reversed form baseTableAlias applies to this table and refTableAlias to
     * Local_Dynamic_Param, so the aliases follow the direction of the join.
     */
    public static com.adventnet.ds.query.Join getReversedLocalParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = { "LOCAL_PARAM_ID" };
        String[] baseColumns = { "LOCAL_PARAM_ID" };
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Local_Dynamic_Param", refTableAlias) : new Table("Local_Dynamic_Param");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Local_Dynamic_Param_Auth_Param", baseTableAlias) : new Table("Local_Dynamic_Param_Auth_Param");
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Joins Integration_Service_Auth_Params as the base table to this table, pairing its PARAM_ID
     * with AUTH_PARAM_ID here.
     */
    public static com.adventnet.ds.query.Join getAuthParamIdJoin(int joinType) {
        String[] baseColumns = { "PARAM_ID" };
        String[] refColumns = { "AUTH_PARAM_ID" };
        return new com.adventnet.ds.query.Join("Integration_Service_Auth_Params", "Local_Dynamic_Param_Auth_Param", baseColumns, refColumns, joinType);
    }

    /**
     * Reversed direction: this table's AUTH_PARAM_ID is the base column and PARAM_ID of the parent
     * is the referenced one.
     */
    public static com.adventnet.ds.query.Join getReversedAuthParamIdJoin(int joinType) {
        String[] refColumns = { "PARAM_ID" };
        String[] baseColumns = { "AUTH_PARAM_ID" };
        return new com.adventnet.ds.query.Join("Local_Dynamic_Param_Auth_Param", "Integration_Service_Auth_Params", baseColumns, refColumns, joinType);
    }

    /**
     * Aliased form. A null or empty alias produces an unaliased Table, and baseTableAlias names
     * Integration_Service_Auth_Params.
     */
    public static com.adventnet.ds.query.Join getAuthParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = { "PARAM_ID" };
        String[] refColumns = { "AUTH_PARAM_ID" };
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Integration_Service_Auth_Params", baseTableAlias) : new Table("Integration_Service_Auth_Params");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Local_Dynamic_Param_Auth_Param", refTableAlias) : new Table("Local_Dynamic_Param_Auth_Param");
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Aliased reversed form. baseTableAlias names this table and refTableAlias names
     * Integration_Service_Auth_Params, matching the swapped column arrays.
     */
    public static com.adventnet.ds.query.Join getReversedAuthParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = { "PARAM_ID" };
        String[] baseColumns = { "AUTH_PARAM_ID" };
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Integration_Service_Auth_Params", refTableAlias) : new Table("Integration_Service_Auth_Params");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Local_Dynamic_Param_Auth_Param", baseTableAlias) : new Table("Local_Dynamic_Param_Auth_Param");
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
