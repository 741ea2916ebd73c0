/*
 * Holds one row of the Inner_Join table in memory, keyed by a single VIEW_ID column and carrying
 * an IS_KEY_BASED_JOIN flag. A bean is filled through update from a persistence Row or an
 * EntityRow. After that, updateRelations finds the matching Views entity in the parent data set
 * and records the link. evaluate and the static BeanPredicate factories use the same integer
 * operator codes (0 equal, 1 not equal, 4 to 7 comparisons, 8 in, 9 not in). The static Join
 * builders link Inner_Join to Views on VIEW_ID, and writeExternal/readExternal give a compact
 * binary form with a marker byte before each nullable field.
 */
package com.zoho.creator.entitymodel.workengine;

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
 * Implements Entity so the data set can index, filter and copy it. Implements Externalizable so
 * its two column values can be serialized without the parent data set or the linked Views bean.
 */
public class Inner_Join implements Entity, Externalizable {

    final static long serialVersionUID = 2065763711L;

    /**
     * A value of -1 means the hash is not yet computed; see hashCode for how it is filled in and
     * why it can stay -1.
     */
    private int hashCode = -1;
    /**
     * Needed by updateRelations, which dereferences it whenever viewId is set, so it must be
     * assigned before relations are resolved.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable deserialization creates the object through this public no-argument
     * constructor and then calls readExternal, so it must remain.
     */
    public Inner_Join() {
    }

    public Inner_Join(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Copies only the two column values into a new bean bound to another data set. The linked
     * viewIdBean is not carried over, and the hash cache starts fresh at -1, so the copy needs its
     * own updateRelations call.
     */
    public Inner_Join(EntityDataSet parentDataSet, Inner_Join innerJoin) {
        Inner_Join copyObj = innerJoin;
        this.parentDataSet = parentDataSet;
        viewId = copyObj.getViewId();
        isKeyBasedJoin = copyObj.getIsKeyBasedJoin();
    }

    public Entity getCopy(EntityDataSet parentDataSet) {
        return (new Inner_Join(parentDataSet, this));
    }

    /**
     * An immutable lookup key for the data set. It computes its hash once from viewId and treats
     * only instances of this exact class as equal, so keys of other entities never match it even
     * when the ids are the same.
     */
    public static class InnerJoinEntityKey implements EntityKey {

        private final long viewId;

        private final int hashCode;

        public InnerJoinEntityKey(long viewId) {
            this.viewId = viewId;
            hashCode = Long.hashCode(viewId);
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            InnerJoinEntityKey passedEntityKey = (InnerJoinEntityKey) object;

            if (viewId != passedEntityKey.viewId) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return hashCode;
        }

        public String toString() {
            return "[" + viewId + "]";
        }
    }

    public String getTableNameInDataBase() {
        return ("Inner_Join");
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    public EntityKey getPrimaryKey() {
        // The long constructor parameter unboxes viewId, so a null viewId raises
        // NullPointerException here; set the id first.
        return (new InnerJoinEntityKey(viewId));
    }

    public Row getRowWithPK() {
        Row row = new Row("Inner_Join");
        row.set("VIEW_ID", viewId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column VIEW_IDColumn = new Column("Inner_Join", "VIEW_ID");
        // Operator 0 is the equality code, the same one evaluate and viewIdEqual use.
        pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);
        return pkCriteria;
    }

    /**
     * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String[] pkColumns = {"VIEW_ID"
    };

    private Long viewId;

    private Boolean isKeyBasedJoin;

    private Views viewIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every name given is a key column. For example, ("VIEW_ID") gives true
     * but ("VIEW_ID", "IS_KEY_BASED_JOIN") gives false. With no arguments the loop never runs and
     * the result is true.
     */
    public static boolean isPrimaryKey(String... keys) {
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unknown column names return null, which cannot be told apart from a column whose value is
     * null.
     */
    public Object get(String columnName) {
        if ("VIEW_ID".equals(columnName)) {
            return getViewId();
        } else if ("IS_KEY_BASED_JOIN".equals(columnName)) {
            return getIsKeyBasedJoin();
        } else {
            return null;
        }
    }

    public void setViewId(Long viewId) {
        this.viewId = viewId;
    }

    public Long getViewId() {
        return viewId;
    }

    public void setIsKeyBasedJoin(Boolean isKeyBasedJoin) {
        this.isKeyBasedJoin = isKeyBasedJoin;
    }

    public Boolean getIsKeyBasedJoin() {
        return isKeyBasedJoin;
    }

    public void setViewIdBean(Views viewIdBean) {
        this.viewIdBean = viewIdBean;
    }

    public Views getViewIdBean() {
        return viewIdBean;
    }

    /**
     * Wraps the single viewIdEqual predicate in allPredicate, so it matches exactly when that one
     * predicate matches.
     */
    public static Predicate getPKPredicate(Long viewId) {
        return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId)});
    }

    /**
     * A null row is ignored. A row from another table is rejected before any field changes, so a
     * mismatch never leaves the bean half updated. The casts throw ClassCastException if the row
     * holds other types.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setViewId((Long) row.get("VIEW_ID"));
        setIsKeyBasedJoin((Boolean) row.get("IS_KEY_BASED_JOIN"));
    }

    /**
     * Reads values by position, with 0 as VIEW_ID and 1 as IS_KEY_BASED_JOIN. A complete row
     * overwrites both fields, while a partial row overwrites only the columns it carries and keeps
     * the current values of the rest.
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw (new IllegalArgumentException("Table names do not match"));
            }
            if (row.allColumnValuesPresent()) {
                setViewId((Long) row.get(0));
                setIsKeyBasedJoin((Boolean) row.get(1));
            } else {
                if (row.isColumnValuePresent(0)) {
                    setViewId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setIsKeyBasedJoin((Boolean) row.get(1));
                }
            }
        }
    }

    /**
     * When Views reports VIEW_ID as its key, the linked view is fetched directly by key; otherwise
     * it is found by matching a predicate. If nothing is found, or viewId is null, any earlier
     * viewIdBean is left as it was and no relation index is updated.
     */
    public void updateRelations() {
        Views innerJoinFkEntity = null;
        Views.ViewsEntityKey key = null;
        if (viewId != null) {
            if (Views.isPrimaryKey("VIEW_ID")) {
                key = new Views.ViewsEntityKey(viewId);
                innerJoinFkEntity = (Views) parentDataSet.getEntity("Views", key);
            } else {
                BeanPredicate innerJoinFkPredicate = Views.viewIdEqual(viewId);
                innerJoinFkEntity = (Views) parentDataSet.getEntity(innerJoinFkPredicate);
            }
        }
        if (innerJoinFkEntity != null) {
            setViewIdBean(innerJoinFkEntity);
            parentDataSet.updateRelationIndex(innerJoinFkEntity, this, "VIEW_ID");
        }
    }

    /**
     * Returns false for any unknown column or unsupported operator code. IS_KEY_BASED_JOIN accepts
     * only equality and membership codes, so operator 5 on it gives false. The ordering cases cast
     * value to Long, and the in/not-in cases cast it to Collection, so other value types throw
     * ClassCastException.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("VIEW_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getViewId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getViewId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getViewId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getViewId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getViewId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getViewId(), (Collection) value);
                default:
                    return false;
            }
        } else if ("IS_KEY_BASED_JOIN".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getIsKeyBasedJoin(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getIsKeyBasedJoin(), value);
                case 8:
                    return BeanPredicateUtil.in(getIsKeyBasedJoin(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getIsKeyBasedJoin(), (Collection) value);
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Equality depends only on viewId, matching the primary key. Two beans that both have a null
     * viewId are equal, and isKeyBasedJoin is ignored.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Inner_Join)) {
            return false;
        }
        Inner_Join passedInner_Join = (Inner_Join) object;
        boolean isPassedViewIdNull = passedInner_Join.getViewId() == null;
        boolean isThisViewIdNull = viewId == null;
        if (!isPassedViewIdNull && !isThisViewIdNull) {
            if (!passedInner_Join.getViewId().equals(viewId)) {
                return false;
            }
        } else if (isPassedViewIdNull != isThisViewIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Adds the id's hash to the starting -1 once and caches the result. For example, viewId 5
     * gives -1 + 5 = 4. While viewId is null, the method returns -1 and computes the hash on a
     * later call. After the value is cached, changing viewId no longer changes the hash.
     */
    public int hashCode() {
        if (hashCode == -1 && viewId != null) {
            hashCode += viewId.hashCode();
        }
        return hashCode;
    }

    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("VIEW_ID");
        sb.append(equal);
        sb.append(getViewId());
        sb.append(comma);
        sb.append("IS_KEY_BASED_JOIN");
        sb.append(equal);
        sb.append(getIsKeyBasedJoin());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the marker 'p' for a null field, or 's' followed by the value, always VIEW_ID first
     * and then IS_KEY_BASED_JOIN. readExternal relies on this exact order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if (viewId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(viewId);
        }
        if (isKeyBasedJoin == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeBoolean(isKeyBasedJoin);
        }
    }

    /**
     * Any marker other than 'p' is taken as a value that follows. A field marked absent keeps its
     * current value, which is null on an instance built by the no-argument constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != 'p') {
            viewId = Long.valueOf(in.readLong());
        }
        if (in.readByte() != 'p') {
            isKeyBasedJoin = Boolean.valueOf(in.readBoolean());
        }
    }

    /**
     * Each factory fixes the table, the column and one of the operator codes that evaluate
     * understands; the value is passed through unchanged.
     */
    public static BeanPredicate viewIdEqual(Long viewId) {
        return (new BeanPredicate("Inner_Join", "VIEW_ID", viewId, 0));
    }

    public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
        return (new BeanPredicate("Inner_Join", "VIEW_ID", viewId, 4));
    }

    public static BeanPredicate viewIdGreaterThan(Long viewId) {
        return (new BeanPredicate("Inner_Join", "VIEW_ID", viewId, 5));
    }

    /**
     * Membership predicates take a list, which evaluate later casts to Collection for operator 8
     * or 9.
     */
    public static BeanPredicate viewIdIn(List<Long> viewId) {
        return (new BeanPredicate("Inner_Join", "VIEW_ID", viewId, 8));
    }

    public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
        return (new BeanPredicate("Inner_Join", "VIEW_ID", viewId, 6));
    }

    public static BeanPredicate viewIdLessThan(Long viewId) {
        return (new BeanPredicate("Inner_Join", "VIEW_ID", viewId, 7));
    }

    public static BeanPredicate viewIdNotEqual(Long viewId) {
        return (new BeanPredicate("Inner_Join", "VIEW_ID", viewId, 1));
    }

    public static BeanPredicate viewIdNotIn(List<Long> viewId) {
        return (new BeanPredicate("Inner_Join", "VIEW_ID", viewId, 9));
    }

    /**
     * The boolean column has only equality and membership factories, because evaluate supports no
     * ordering codes for it.
     */
    public static BeanPredicate isKeyBasedJoinEqual(Boolean isKeyBasedJoin) {
        return (new BeanPredicate("Inner_Join", "IS_KEY_BASED_JOIN", isKeyBasedJoin, 0));
    }

    public static BeanPredicate isKeyBasedJoinIn(List<Boolean> isKeyBasedJoin) {
        return (new BeanPredicate("Inner_Join", "IS_KEY_BASED_JOIN", isKeyBasedJoin, 8));
    }

    public static BeanPredicate isKeyBasedJoinNotEqual(Boolean isKeyBasedJoin) {
        return (new BeanPredicate("Inner_Join", "IS_KEY_BASED_JOIN", isKeyBasedJoin, 1));
    }

    public static BeanPredicate isKeyBasedJoinNotIn(List<Boolean> isKeyBasedJoin) {
        return (new BeanPredicate("Inner_Join", "IS_KEY_BASED_JOIN", isKeyBasedJoin, 9));
    }

    /**
     * Builds a join with Views as the base table and Inner_Join as the referenced table, on
     * VIEW_ID in each. The join type is passed through unchanged.
     */
    public static Join getViewIdJoin(int joinType) {
        String[] baseColumns = {"VIEW_ID"};
        String[] refColumns = {"VIEW_ID"};
        return (new Join("Views", "Inner_Join", baseColumns, refColumns, joinType));
    }

    /**
     * Swaps the roles so that Inner_Join is the base table and Views is referenced, using the same
     * VIEW_ID column pairing.
     */
    public static Join getReversedViewIdJoin(int joinType) {
        String[] refColumns = {"VIEW_ID"};
        String[] baseColumns = {"VIEW_ID"};
        return (new Join("Inner_Join", "Views", baseColumns, refColumns, joinType));
    }

    public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"VIEW_ID"};
        String[] refColumns = {"VIEW_ID"};
        // A null or empty alias falls back to the plain table name, so callers may pass either to
        // mean no alias.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Views", baseTableAlias) : new Table("Views");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Inner_Join", refTableAlias) : new Table("Inner_Join");
        return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
    }

    public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"VIEW_ID"};
        String[] baseColumns = {"VIEW_ID"};
        // In the reversed form, refTableAlias names Views and baseTableAlias names Inner_Join, the
        // opposite of the method above.
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Views", refTableAlias) : new Table("Views");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Inner_Join", baseTableAlias) : new Table("Inner_Join");
        return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
    }
}
