/*
 * Maps one row of the Sort_Columns table, keyed by VIEW_ID and USER_ID, to a Java object and back.
 * Values arrive from a persistence Row or an EntityRow through update, are read back through the
 * getters, get and toString, and travel through Java serialization with writeExternal and
 * readExternal. Once the object sits in an EntityDataSet, updateRelations uses the VIEW_ID,
 * VIEW_COMPONENT_ID and USER_ID values to find the referenced AppCreator_Views, View_Component and
 * MyUsers objects in that set and attaches them. Static helpers build in-memory BeanPredicates, a
 * primary-key Criteria, a composite key and query Joins against the three referenced tables.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

/**
 * Holds five column values, three resolved relation objects and the owning data set; only VIEW_ID
 * and USER_ID take part in identity, equality and hashing.
 */
public class Sort_Columns implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable {
    static final long serialVersionUID = 1377484720L;
    /**
     * Cached hash value; -1 marks it as not yet computed, and every constructor sets it back to
     * -1.
     */
    private int hashCode = -1;

    /**
     * Builds a new instance through the copy constructor, so the copy gets the five column values
     * and the given parent set but none of the relation objects or the cached hash.
     */
    @Override
    public com.zoho.creator.entitymodel.Entity getCopy(EntityDataSet parent) {
        return new Sort_Columns(parent, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Sort_Columns";
    }
    /**
     * Data set this object belongs to; updateRelations looks up referenced objects in it, so it
     * must be set before that call whenever a foreign-key value is non-null.
     */
    private EntityDataSet parentDataSet;

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet dataSet) {
        parentDataSet = dataSet;
    }

    /**
     * Builds the key from viewId then userId, the same order as pkColumns and as the key's varargs
     * constructor expects. Both values must be non-null, because the key unboxes them into
     * primitive longs.
     */
    @Override
    public Entity.EntityKey getPrimaryKey() {
        Object[] pkValues = new Object[]{viewId, userId};
        SortColumnsEntityKey key = new SortColumnsEntityKey(pkValues);
        return key;
    }

    /**
     * Returns a Row for this table that carries only the two primary-key columns, leaving all
     * other columns unset.
     */
    @Override
    public Row getRowWithPK() {
        Row row = new Row(getTableNameInDataBase());
        row.set(colViewId, viewId);
        row.set(colUserId, userId);
        return row;
    }

    /**
     * Builds VIEW_ID = viewId AND USER_ID = userId on the database columns of this table; the
     * pkPredicates array is not used in building the result.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column VIEW_IDColumn = new Column("Sort_Columns", "VIEW_ID");
        // Comparator code 0 is the code that the ...Equal predicate factories below also pass for
        // equality.
        pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);
        Column USER_IDColumn = new Column("Sort_Columns", "USER_ID");
        pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn, userId, 0));
        return pkCriteria;
    }

    /**
     * Public no-arg constructor, which Externalizable needs so that readExternal can fill a fresh
     * instance; parentDataSet stays null.
     */
    public Sort_Columns() {
        hashCode = -1;
    }

    public Sort_Columns(EntityDataSet parent) {
        this.parentDataSet = parent;
        hashCode = -1;
    }

    /**
     * Copies only the five column values from obj; relation objects are left null and must be
     * rebuilt with updateRelations against the new parent.
     */
    public Sort_Columns(EntityDataSet parent, Sort_Columns obj) {
        this.parentDataSet = parent;
        hashCode = -1;
        viewComponentId = obj.getViewComponentId();
        viewId = obj.getViewId();
        subviewComponentId = obj.getSubviewComponentId();
        userId = obj.getUserId();
        isAscending = obj.getIsAscending();
    }

    /**
     * Primary-key column names in key order, shared by getPKColumnDetails and isPrimaryKey.
     */
    private static String[] pkColumns = {"VIEW_ID", "USER_ID"};

    /**
     * Returns the static array itself rather than a copy, so callers see VIEW_ID then USER_ID.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is a key column, so ("VIEW_ID") and ("VIEW_ID", "USER_ID")
     * give true and ("VIEW_ID", "IS_ASCENDING") gives false. With no names the loop never runs and
     * the result is true. Names are compared case-sensitively with equals.
     */
    public static boolean isPrimaryKey(String... colNames) {
        for (int i = 0; i < colNames.length; i++) {
            if (!org.apache.commons.lang.ArrayUtils.contains(pkColumns, colNames[i])) {
                return false;
            }
        }
        return true;
    }
    /**
     * Database column names used by get, update, evaluate, toString and the predicate factories;
     * they must match the Row and BeanPredicate column names exactly.
     */
    private static final String colViewComponentId = "VIEW_COMPONENT_ID";
    private static final String colViewId = "VIEW_ID";
    private static final String colSubviewComponentId = "SUBVIEW_COMPONENT_ID";
    private static final String colUserId = "USER_ID";
    private static final String colIsAscending = "IS_ASCENDING";

    /**
     * Looks up a column value by its database name, returning the boxed Long or Boolean.
     */
    @Override
    public Object get(String colName) {
        if (colViewComponentId.equals(colName)) {
            return getViewComponentId();
        }
        if (colViewId.equals(colName)) {
            return getViewId();
        }
        if (colSubviewComponentId.equals(colName)) {
            return getSubviewComponentId();
        }
        if (colUserId.equals(colName)) {
            return getUserId();
        }
        if (colIsAscending.equals(colName)) {
            return getIsAscending();
        }
        // An unknown column name and a column whose value is null both give null, so callers
        // cannot tell the two apart from the result.
        return null;
    }
    private Long viewComponentId;
    private Long viewId;
    private Long subviewComponentId;
    private Long userId;
    private Boolean isAscending;
    /**
     * Referenced AppCreator_Views object, filled only by updateRelations or setViewIdBean and
     * never serialized.
     */
    private com.zoho.creator.entitymodel.appcreator.AppCreator_Views viewIdBean;

    public void setViewComponentId(Long viewComponentId) {
        this.viewComponentId = viewComponentId;
    }

    public Long getViewComponentId() {
        return viewComponentId;
    }

    public void setViewId(Long viewId) {
        this.viewId = viewId;
    }

    public Long getViewId() {
        return viewId;
    }

    public void setSubviewComponentId(Long subviewComponentId) {
        this.subviewComponentId = subviewComponentId;
    }

    public Long getSubviewComponentId() {
        return subviewComponentId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setIsAscending(Boolean isAscending) {
        this.isAscending = isAscending;
    }

    public Boolean getIsAscending() {
        return isAscending;
    }

    /**
     * Referenced View_Component and MyUsers objects, filled like viewIdBean and likewise left out
     * of copies and serialization.
     */
    private com.zoho.creator.entitymodel.appcreator.View_Component viewComponentIdBean;
    private com.zoho.creator.entitymodel.appcreator.MyUsers userIdBean;

    public void setViewIdBean(AppCreator_Views viewIdBean) {
        this.viewIdBean = viewIdBean;
    }

    public AppCreator_Views getViewIdBean() {
        return viewIdBean;
    }

    public void setViewComponentIdBean(View_Component viewComponentIdBean) {
        this.viewComponentIdBean = viewComponentIdBean;
    }

    public View_Component getViewComponentIdBean() {
        return viewComponentIdBean;
    }

    public void setUserIdBean(MyUsers userIdBean) {
        this.userIdBean = userIdBean;
    }

    public MyUsers getUserIdBean() {
        return userIdBean;
    }

    /**
     * Combines viewIdEqual and userIdEqual with PredicateUtils.allPredicate, so an object matches
     * only when both key columns equal the given values.
     */
    public static Predicate getPKPredicate(Long viewId, Long userId) {
        return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId), userIdEqual(userId)});
    }

    /**
     * Overwrites all five fields from a persistence Row; a null row is ignored and leaves this
     * object unchanged.
     */
    @Override
    public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        // Compares with getOriginalTableName, so a Row built for another table is rejected with
        // IllegalArgumentException before any field changes.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new java.lang.IllegalArgumentException("Tablenames do not match");
        }
        // Each value is cast, so a column holding a type other than Long or Boolean throws
        // ClassCastException part way through, after earlier fields have already been set; a
        // missing value sets the field to null.
        this.setViewComponentId((Long) (row.get(colViewComponentId)));
        this.setViewId((Long) (row.get(colViewId)));
        this.setSubviewComponentId((Long) (row.get(colSubviewComponentId)));
        this.setUserId((Long) (row.get(colUserId)));
        this.setIsAscending((Boolean) (row.get(colIsAscending)));
    }

    /**
     * Fills fields from an EntityRow by position: 0 VIEW_COMPONENT_ID, 1 VIEW_ID, 2
     * SUBVIEW_COMPONENT_ID, 3 USER_ID, 4 IS_ASCENDING. A null row is ignored.
     */
    @Override
    public void update(EntityRow row) throws java.sql.SQLException {
        if (row == null) {
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When the row carries every column, all five fields are set with no per-column checks.
        if (row.allColumnValuesPresent()) {
            this.setViewComponentId((Long) (row.get(0)));
            this.setViewId((Long) (row.get(1)));
            this.setSubviewComponentId((Long) (row.get(2)));
            this.setUserId((Long) (row.get(3)));
            this.setIsAscending((Boolean) (row.get(4)));

        } else {
            // For a partial row only the columns marked present are copied; the other fields keep
            // their current values, so applying a row with only column 4 present changes
            // isAscending alone.
            if (row.isColumnValuePresent(0)) {
                this.setViewComponentId((Long) (row.get(0)));
            }
            if (row.isColumnValuePresent(1)) {
                this.setViewId((Long) (row.get(1)));
            }
            if (row.isColumnValuePresent(2)) {
                this.setSubviewComponentId((Long) (row.get(2)));
            }
            if (row.isColumnValuePresent(3)) {
                this.setUserId((Long) (row.get(3)));
            }
            if (row.isColumnValuePresent(4)) {
                this.setIsAscending((Boolean) (row.get(4)));
            }
        }
    }

    /**
     * Resolves the three foreign-key values to objects in parentDataSet and records each link with
     * updateRelationIndex. Each lookup runs only when its id is non-null, and any non-null id
     * needs parentDataSet to be set first.
     */
    @Override
    public void updateRelations() {
        AppCreator_Views sortColumnsFkEntity = null;
        if (this.viewId != null) {
            // When VIEW_ID is the whole primary key of AppCreator_Views, the lookup is by entity
            // key; otherwise it falls back to a viewIdEqual predicate match on that table.
            if (AppCreator_Views.isPrimaryKey("VIEW_ID")) {
                AppCreator_Views.AppCreatorViewsEntityKey sortColumnsFkEntitykey = new AppCreator_Views.AppCreatorViewsEntityKey(this.viewId);
                sortColumnsFkEntity = (AppCreator_Views) parentDataSet.getEntity("AppCreator_Views", sortColumnsFkEntitykey);
            } else {
                BeanPredicate sortColumnsFkPredicate = AppCreator_Views.viewIdEqual(this.viewId);
                sortColumnsFkEntity = (AppCreator_Views) parentDataSet.getEntity(sortColumnsFkPredicate);
            }
        }
        // If no referenced object is found, viewIdBean keeps whatever it held before and no
        // relation index entry is added.
        if (sortColumnsFkEntity != null) {
            this.setViewIdBean(sortColumnsFkEntity);
            parentDataSet.updateRelationIndex(sortColumnsFkEntity, this, "VIEW_ID");
        }
        // Same key-or-predicate lookup for View_Component through viewComponentId.
        View_Component sortColumnsFk1Entity = null;
        if (this.viewComponentId != null) {
            if (View_Component.isPrimaryKey("VIEW_COMPONENT_ID")) {
                View_Component.ViewComponentEntityKey sortColumnsFk1Entitykey = new View_Component.ViewComponentEntityKey(this.viewComponentId);
                sortColumnsFk1Entity = (View_Component) parentDataSet.getEntity("View_Component", sortColumnsFk1Entitykey);
            } else {
                BeanPredicate sortColumnsFk1Predicate = View_Component.viewComponentIdEqual(this.viewComponentId);
                sortColumnsFk1Entity = (View_Component) parentDataSet.getEntity(sortColumnsFk1Predicate);
            }
        }
        if (sortColumnsFk1Entity != null) {
            this.setViewComponentIdBean(sortColumnsFk1Entity);
            parentDataSet.updateRelationIndex(sortColumnsFk1Entity, this, "VIEW_COMPONENT_ID");
        }
        // Same key-or-predicate lookup for MyUsers through userId.
        MyUsers sortColumnsFk2Entity = null;
        if (this.userId != null) {
            if (MyUsers.isPrimaryKey("USER_ID")) {
                MyUsers.MyUsersEntityKey sortColumnsFk2Entitykey = new MyUsers.MyUsersEntityKey(this.userId);
                sortColumnsFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", sortColumnsFk2Entitykey);
            } else {
                BeanPredicate sortColumnsFk2Predicate = MyUsers.userIdEqual(this.userId);
                sortColumnsFk2Entity = (MyUsers) parentDataSet.getEntity(sortColumnsFk2Predicate);
            }
        }
        if (sortColumnsFk2Entity != null) {
            this.setUserIdBean(sortColumnsFk2Entity);
            parentDataSet.updateRelationIndex(sortColumnsFk2Entity, this, "USER_ID");
        }
    }

    /**
     * Tests one column against a value for in-memory filtering. Operator codes map to
     * BeanPredicateUtil calls: 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6
     * lessThanOrEqual, 7 lessThan, 8 in, 9 notIn. These are the same codes the predicate factories
     * below pass.
     */
    @Override
    public boolean evaluate(String columnName,
            Object value,
            int operator) {
        if (colViewComponentId.equals(columnName)) {
            switch (operator) {
                case 0: {
                    return BeanPredicateUtil.equal(getViewComponentId(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(getViewComponentId(), value);
                }
                case 4: {
                    // Ordering operators cast value to Long, so a value of another type throws
                    // ClassCastException instead of returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getViewComponentId(), (Long) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(getViewComponentId(), (Long) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(getViewComponentId(), (Long) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(getViewComponentId(), (Long) value);
                }
                case 8: {
                    // in and notIn expect value to be a Collection, such as the List given to the
                    // ...In and ...NotIn factories.
                    return BeanPredicateUtil.in(getViewComponentId(), (java.util.Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(getViewComponentId(), (java.util.Collection) value);
                }
                default:
                    break;

            }
        } else if (colViewId.equals(columnName)) {
            switch (operator) {
                case 0: {
                    return BeanPredicateUtil.equal(getViewId(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(getViewId(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(getViewId(), (Long) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(getViewId(), (Long) value);
                }
                case 8: {
                    return BeanPredicateUtil.in(getViewId(), (java.util.Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(getViewId(), (java.util.Collection) value);
                }
                default:
                    break;

            }
        } else if (colSubviewComponentId.equals(columnName)) {
            switch (operator) {
                case 0: {
                    return BeanPredicateUtil.equal(getSubviewComponentId(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(getSubviewComponentId(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(getSubviewComponentId(), (Long) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(getSubviewComponentId(), (Long) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(getSubviewComponentId(), (Long) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(getSubviewComponentId(), (Long) value);
                }
                case 8: {
                    return BeanPredicateUtil.in(getSubviewComponentId(), (java.util.Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(getSubviewComponentId(), (java.util.Collection) value);
                }
                default:
                    break;

            }
        } else if (colUserId.equals(columnName)) {
            switch (operator) {
                case 0: {
                    return BeanPredicateUtil.equal(getUserId(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(getUserId(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(getUserId(), (Long) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(getUserId(), (Long) value);
                }
                case 8: {
                    return BeanPredicateUtil.in(getUserId(), (java.util.Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(getUserId(), (java.util.Collection) value);
                }
                default:
                    break;

            }
        } else if (colIsAscending.equals(columnName)) {
            // IS_ASCENDING supports only codes 0, 1, 8 and 9; any ordering code falls through to
            // false.
            switch (operator) {
                case 0: {
                    return BeanPredicateUtil.equal(getIsAscending(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(getIsAscending(), value);
                }
                case 8: {
                    return BeanPredicateUtil.in(getIsAscending(), (java.util.Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(getIsAscending(), (java.util.Collection) value);
                }
                default:
                    break;

            }
        }
        // Reached for an unknown column or an unsupported operator, both of which count as no
        // match.
        return false;
    }

    /**
     * Two objects are equal when VIEW_ID and USER_ID match, with null matching null; the other
     * three columns, the relation objects and the parent set are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Sort_Columns)) {
            return false;
        }
        Sort_Columns sort_Columns = (Sort_Columns) obj;
        // Despite its name, isViewIdEqual is true when the other object's viewId is null; with
        // isEntityViewIdNull it covers both-set, both-null and one-null cases.
        boolean isViewIdEqual = sort_Columns.getViewId() == null;
        boolean isEntityViewIdNull = viewId == null;
        if (!isViewIdEqual && !isEntityViewIdNull) {
            if (!sort_Columns.getViewId().equals(viewId)) {
                return false;
            }
        } else if (isViewIdEqual != isEntityViewIdNull) {
            return false;
        }
        // Same null-aware comparison as above, applied to USER_ID.
        boolean isUserIdEqual = sort_Columns.getUserId() == null;
        boolean isEntityUserIdNull = userId == null;
        if (!isUserIdEqual && !isEntityUserIdNull) {
            if (!sort_Columns.getUserId().equals(userId)) {
                return false;
            }
        } else if (isUserIdEqual != isEntityUserIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Sums the key hashes onto the -1 start, matching SortColumnsEntityKey's formula. For viewId 5
     * and userId 7 the result is -1 + 5 + 7 = 11.
     */
    @Override
    public int hashCode() {
        // The sum is computed only while the field still holds -1; after that the stored value is
        // returned. With both ids null nothing is added, and -1 is returned and recomputed on each
        // call.
        if (hashCode == -1) {
            if (viewId != null) {
                hashCode += viewId.hashCode();
            }
            if (userId != null) {
                hashCode += userId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Prints every column in order, for example
     * Sort_Columns={VIEW_COMPONENT_ID=3,VIEW_ID=5,SUBVIEW_COMPONENT_ID=null,USER_ID=7,IS_ASCENDING=true}.
     */
    @Override
    public String toString() {
        StringBuilder toStr = new StringBuilder();
        toStr.append(getTableNameInDataBase()).append("=").append("{");
        toStr.append(colViewComponentId).append("=").append(getViewComponentId()).append(",");
        toStr.append(colViewId).append("=").append(getViewId()).append(",");
        toStr.append(colSubviewComponentId).append("=").append(getSubviewComponentId()).append(",");
        toStr.append(colUserId).append("=").append(getUserId()).append(",");
        toStr.append(colIsAscending).append("=").append(getIsAscending()).append("}");
        return toStr.toString();
    }

    /**
     * Writes the five columns in a fixed order. Each one is a marker byte, 'p' for null or 's'
     * followed by the value. readExternal must read them in the same order; parentDataSet, the
     * relation objects and the cached hash are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // For a null column only the marker is written, so a record with all nulls is five bytes
        // long.
        if (viewComponentId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(viewComponentId.longValue());
        }
        if (viewId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(viewId.longValue());
        }
        if (subviewComponentId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(subviewComponentId.longValue());
        }
        if (userId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(userId.longValue());
        }
        // IS_ASCENDING is written with writeBoolean, so its value takes one byte where the id
        // columns take eight.
        if (isAscending == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeBoolean(isAscending.booleanValue());
        }
    }

    /**
     * Reads the markers and values in writeExternal's order; a field whose marker is 'p' keeps its
     * current value, which is null on an instance made by the no-arg constructor.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker other than 'p' is taken as present, so the next eight bytes are read as the
        // long.
        if (in.readByte() != 'p') {
            this.viewComponentId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.viewId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.subviewComponentId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.userId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.isAscending = in.readBoolean();
        }
    }

    /**
     * Immutable two-part key (viewId, userId) that compares by primitive value; it serves as the
     * lookup key returned by getPrimaryKey.
     */
    public static class SortColumnsEntityKey implements Entity.EntityKey {

        /**
         * Primitive fields, so a key can never hold a null id, and equals compares them with !=.
         */
        private final long viewId;
        private final long userId;
        /**
         * Hash computed once in each constructor, since both fields are final.
         */
        private final int hashcode;

        /**
         * Used by getPrimaryKey; needs exactly two Long values in key order, or it throws
         * RuntimeException for any other count.
         */
        protected SortColumnsEntityKey(Object... pkColArray) {
            if (pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            // Unboxing throws NullPointerException if either id is null, and a non-Long value
            // throws ClassCastException.
            this.viewId = ((Long) pkColArray[0]).longValue();
            this.userId = ((Long) pkColArray[1]).longValue();
            // Same formula as the entity's hashCode, so an entity and its key with equal ids hash
            // alike: viewId 5 and userId 7 give -1 + 5 + 7 = 11.
            int hashValue = -1;
            hashValue += Long.hashCode(viewId);
            hashValue += Long.hashCode(userId);
            hashcode = hashValue;
        }

        /**
         * Public constructor for callers holding raw long ids; it gives the same key and hash as
         * the varargs form.
         */
        public SortColumnsEntityKey(long viewId, long userId) {
            this.viewId = viewId;
            this.userId = userId;
            int hashValue = -1;
            hashValue += Long.hashCode(viewId);
            hashValue += Long.hashCode(userId);
            hashcode = hashValue;
        }

        /**
         * Keys are equal only when both viewId and userId match; a key of any other class is never
         * equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SortColumnsEntityKey)) {
                return false;
            }
            SortColumnsEntityKey passedEntityKey = (SortColumnsEntityKey) obj;
            if (this.viewId != passedEntityKey.viewId) {
                return false;
            }
            if (this.userId != passedEntityKey.userId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return hashcode;
        }

        /**
         * Renders the key as [viewId,userId], for example [5,7].
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            String leftSquareBrace = "[";
            String rightSquareBrace = "]";
            String delimiter = ",";
            sb.append(leftSquareBrace);
            sb.append(viewId);
            sb.append(delimiter);
            sb.append(userId);
            sb.append(rightSquareBrace);
            return sb.toString();
        }
    };

    /**
     * Each factory wraps table name, column name, value and operator code in a BeanPredicate; the
     * codes match those handled by evaluate, here 0 for equality.
     */
    public static BeanPredicate viewComponentIdEqual(Long viewComponentId) {
        return new BeanPredicate(TABLE_NAME, colViewComponentId, viewComponentId, 0);
    }

    public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId) {
        return new BeanPredicate(TABLE_NAME, colViewComponentId, viewComponentId, 4);
    }

    public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId) {
        return new BeanPredicate(TABLE_NAME, colViewComponentId, viewComponentId, 5);
    }

    /**
     * In and NotIn variants take a List, which evaluate later reads as a Collection for codes 8
     * and 9.
     */
    public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId) {
        return new BeanPredicate(TABLE_NAME, colViewComponentId, viewComponentId, 8);
    }

    public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId) {
        return new BeanPredicate(TABLE_NAME, colViewComponentId, viewComponentId, 6);
    }

    public static BeanPredicate viewComponentIdLessThan(Long viewComponentId) {
        return new BeanPredicate(TABLE_NAME, colViewComponentId, viewComponentId, 7);
    }

    public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId) {
        return new BeanPredicate(TABLE_NAME, colViewComponentId, viewComponentId, 1);
    }

    public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId) {
        return new BeanPredicate(TABLE_NAME, colViewComponentId, viewComponentId, 9);
    }

    /**
     * VIEW_ID factories with the same codes; viewIdEqual and userIdEqual are the parts combined by
     * getPKPredicate.
     */
    public static BeanPredicate viewIdEqual(Long viewId) {
        return new BeanPredicate(TABLE_NAME, colViewId, viewId, 0);
    }

    public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
        return new BeanPredicate(TABLE_NAME, colViewId, viewId, 4);
    }

    public static BeanPredicate viewIdGreaterThan(Long viewId) {
        return new BeanPredicate(TABLE_NAME, colViewId, viewId, 5);
    }

    public static BeanPredicate viewIdIn(List<Long> viewId) {
        return new BeanPredicate(TABLE_NAME, colViewId, viewId, 8);
    }

    public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
        return new BeanPredicate(TABLE_NAME, colViewId, viewId, 6);
    }

    public static BeanPredicate viewIdLessThan(Long viewId) {
        return new BeanPredicate(TABLE_NAME, colViewId, viewId, 7);
    }

    public static BeanPredicate viewIdNotEqual(Long viewId) {
        return new BeanPredicate(TABLE_NAME, colViewId, viewId, 1);
    }

    public static BeanPredicate viewIdNotIn(List<Long> viewId) {
        return new BeanPredicate(TABLE_NAME, colViewId, viewId, 9);
    }

    /**
     * SUBVIEW_COMPONENT_ID factories, following the same code pattern as the other id columns.
     */
    public static BeanPredicate subviewComponentIdEqual(Long subviewComponentId) {
        return new BeanPredicate(TABLE_NAME, colSubviewComponentId, subviewComponentId, 0);
    }

    public static BeanPredicate subviewComponentIdGreaterThanOrEqual(Long subviewComponentId) {
        return new BeanPredicate(TABLE_NAME, colSubviewComponentId, subviewComponentId, 4);
    }

    public static BeanPredicate subviewComponentIdGreaterThan(Long subviewComponentId) {
        return new BeanPredicate(TABLE_NAME, colSubviewComponentId, subviewComponentId, 5);
    }

    public static BeanPredicate subviewComponentIdIn(List<Long> subviewComponentId) {
        return new BeanPredicate(TABLE_NAME, colSubviewComponentId, subviewComponentId, 8);
    }

    public static BeanPredicate subviewComponentIdLessThanOrEqual(Long subviewComponentId) {
        return new BeanPredicate(TABLE_NAME, colSubviewComponentId, subviewComponentId, 6);
    }

    public static BeanPredicate subviewComponentIdLessThan(Long subviewComponentId) {
        return new BeanPredicate(TABLE_NAME, colSubviewComponentId, subviewComponentId, 7);
    }

    public static BeanPredicate subviewComponentIdNotEqual(Long subviewComponentId) {
        return new BeanPredicate(TABLE_NAME, colSubviewComponentId, subviewComponentId, 1);
    }

    public static BeanPredicate subviewComponentIdNotIn(List<Long> subviewComponentId) {
        return new BeanPredicate(TABLE_NAME, colSubviewComponentId, subviewComponentId, 9);
    }

    /**
     * USER_ID factories, following the same code pattern as the other id columns.
     */
    public static BeanPredicate userIdEqual(Long userId) {
        return new BeanPredicate(TABLE_NAME, colUserId, userId, 0);
    }

    public static BeanPredicate userIdGreaterThanOrEqual(Long userId) {
        return new BeanPredicate(TABLE_NAME, colUserId, userId, 4);
    }

    public static BeanPredicate userIdGreaterThan(Long userId) {
        return new BeanPredicate(TABLE_NAME, colUserId, userId, 5);
    }

    public static BeanPredicate userIdIn(List<Long> userId) {
        return new BeanPredicate(TABLE_NAME, colUserId, userId, 8);
    }

    public static BeanPredicate userIdLessThanOrEqual(Long userId) {
        return new BeanPredicate(TABLE_NAME, colUserId, userId, 6);
    }

    public static BeanPredicate userIdLessThan(Long userId) {
        return new BeanPredicate(TABLE_NAME, colUserId, userId, 7);
    }

    public static BeanPredicate userIdNotEqual(Long userId) {
        return new BeanPredicate(TABLE_NAME, colUserId, userId, 1);
    }

    public static BeanPredicate userIdNotIn(List<Long> userId) {
        return new BeanPredicate(TABLE_NAME, colUserId, userId, 9);
    }

    /**
     * Only equality, inequality, In and NotIn exist for IS_ASCENDING, matching the four operators
     * evaluate supports for that column.
     */
    public static BeanPredicate isAscendingEqual(Boolean isAscending) {
        return new BeanPredicate(TABLE_NAME, colIsAscending, isAscending, 0);
    }

    public static BeanPredicate isAscendingIn(List<Boolean> isAscending) {
        return new BeanPredicate(TABLE_NAME, colIsAscending, isAscending, 8);
    }

    public static BeanPredicate isAscendingNotEqual(Boolean isAscending) {
        return new BeanPredicate(TABLE_NAME, colIsAscending, isAscending, 1);
    }

    public static BeanPredicate isAscendingNotIn(List<Boolean> isAscending) {
        return new BeanPredicate(TABLE_NAME, colIsAscending, isAscending, 9);
    }

    /**
     * Table name given to every BeanPredicate built above; it is a compile-time constant, so the
     * factories can use it although it is declared after them.
     */
    private static final String TABLE_NAME = "Sort_Columns";

    /**
     * Join with AppCreator_Views as the base table and Sort_Columns as the referencing table on
     * VIEW_ID = VIEW_ID; joinVal is passed through unchanged as the join type.
     */
    public static Join getViewIdJoin(int joinVal) {
        String[] baseColumns = {"VIEW_ID"};
        String[] refColumns = {"VIEW_ID"};
        return new Join("AppCreator_Views", "Sort_Columns", baseColumns, refColumns, joinVal);
    }

    /**
     * Same VIEW_ID join with the sides swapped, so Sort_Columns is the base table and
     * AppCreator_Views is the referenced one.
     */
    public static Join getReversedViewIdJoin(int joinVal) {
        String[] refColumns = {"VIEW_ID"};
        String[] baseColumns = {"VIEW_ID"};
        return new Join("Sort_Columns", "AppCreator_Views", baseColumns, refColumns, joinVal);
    }

    /**
     * Aliased form of getViewIdJoin: baseTableAlias names AppCreator_Views and refTableAlias names
     * Sort_Columns, and a null or empty alias gives the unaliased table.
     */
    public static Join getViewIdJoin(int joinVal, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"VIEW_ID"};
        String[] refColumns = {"VIEW_ID"};
        com.adventnet.ds.query.Table baseTable = null;
        if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new com.adventnet.ds.query.Table("AppCreator_Views", baseTableAlias);
        } else {
            baseTable = new com.adventnet.ds.query.Table("AppCreator_Views");
        }
        com.adventnet.ds.query.Table refTable = null;
        if (refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new com.adventnet.ds.query.Table("Sort_Columns", refTableAlias);
        } else {
            refTable = new com.adventnet.ds.query.Table("Sort_Columns");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinVal);
    }

    /**
     * Aliased reversed form: here baseTableAlias applies to Sort_Columns and refTableAlias to
     * AppCreator_Views, the opposite of the unreversed method.
     */
    public static Join getReversedViewIdJoin(int joinVal, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"VIEW_ID"};
        String[] baseColumns = {"VIEW_ID"};
        com.adventnet.ds.query.Table refTable = null;
        if (refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new com.adventnet.ds.query.Table("AppCreator_Views", refTableAlias);
        } else {
            refTable = new com.adventnet.ds.query.Table("AppCreator_Views");
        }
        com.adventnet.ds.query.Table baseTable = null;
        if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new com.adventnet.ds.query.Table("Sort_Columns", baseTableAlias);
        } else {
            baseTable = new com.adventnet.ds.query.Table("Sort_Columns");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinVal);
    }

    /**
     * Joins between View_Component and Sort_Columns on VIEW_COMPONENT_ID, built the same way as
     * the VIEW_ID joins.
     */
    public static Join getViewComponentIdJoin(int joinVal) {
        String[] baseColumns = {"VIEW_COMPONENT_ID"};
        String[] refColumns = {"VIEW_COMPONENT_ID"};
        return new Join("View_Component", "Sort_Columns", baseColumns, refColumns, joinVal);
    }

    public static Join getReversedViewComponentIdJoin(int joinVal) {
        String[] refColumns = {"VIEW_COMPONENT_ID"};
        String[] baseColumns = {"VIEW_COMPONENT_ID"};
        return new Join("Sort_Columns", "View_Component", baseColumns, refColumns, joinVal);
    }

    public static Join getViewComponentIdJoin(int joinVal, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"VIEW_COMPONENT_ID"};
        String[] refColumns = {"VIEW_COMPONENT_ID"};
        com.adventnet.ds.query.Table baseTable = null;
        if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new com.adventnet.ds.query.Table("View_Component", baseTableAlias);
        } else {
            baseTable = new com.adventnet.ds.query.Table("View_Component");
        }
        com.adventnet.ds.query.Table refTable = null;
        if (refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new com.adventnet.ds.query.Table("Sort_Columns", refTableAlias);
        } else {
            refTable = new com.adventnet.ds.query.Table("Sort_Columns");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinVal);
    }

    /**
     * Aliased reversed form: baseTableAlias names Sort_Columns and refTableAlias names
     * View_Component.
     */
    public static Join getReversedViewComponentIdJoin(int joinVal, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"VIEW_COMPONENT_ID"};
        String[] baseColumns = {"VIEW_COMPONENT_ID"};
        com.adventnet.ds.query.Table refTable = null;
        if (refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new com.adventnet.ds.query.Table("View_Component", refTableAlias);
        } else {
            refTable = new com.adventnet.ds.query.Table("View_Component");
        }
        com.adventnet.ds.query.Table baseTable = null;
        if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new com.adventnet.ds.query.Table("Sort_Columns", baseTableAlias);
        } else {
            baseTable = new com.adventnet.ds.query.Table("Sort_Columns");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinVal);
    }

    /**
     * Joins between MyUsers and Sort_Columns on USER_ID, built the same way as the VIEW_ID joins.
     */
    public static Join getUserIdJoin(int joinVal) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"USER_ID"};
        return new Join("MyUsers", "Sort_Columns", baseColumns, refColumns, joinVal);
    }

    public static Join getReversedUserIdJoin(int joinVal) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"USER_ID"};
        return new Join("Sort_Columns", "MyUsers", baseColumns, refColumns, joinVal);
    }

    public static Join getUserIdJoin(int joinVal, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"USER_ID"};
        com.adventnet.ds.query.Table baseTable = null;
        if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new com.adventnet.ds.query.Table("MyUsers", baseTableAlias);
        } else {
            baseTable = new com.adventnet.ds.query.Table("MyUsers");
        }
        com.adventnet.ds.query.Table refTable = null;
        if (refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new com.adventnet.ds.query.Table("Sort_Columns", refTableAlias);
        } else {
            refTable = new com.adventnet.ds.query.Table("Sort_Columns");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinVal);
    }

    /**
     * Aliased reversed form: baseTableAlias names Sort_Columns and refTableAlias names MyUsers; a
     * null or empty alias gives the plain table.
     */
    public static Join getReversedUserIdJoin(int joinVal, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"USER_ID"};
        com.adventnet.ds.query.Table refTable = null;
        if (refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new com.adventnet.ds.query.Table("MyUsers", refTableAlias);
        } else {
            refTable = new com.adventnet.ds.query.Table("MyUsers");
        }
        com.adventnet.ds.query.Table baseTable = null;
        if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new com.adventnet.ds.query.Table("Sort_Columns", baseTableAlias);
        } else {
            baseTable = new com.adventnet.ds.query.Table("Sort_Columns");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinVal);
    }
};
