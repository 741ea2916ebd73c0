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
 * An object that maps a row in <code>View_Device_Config</code> table.
 */
public class View_Device_Config implements Entity, Externalizable {

    /**
     * Externalizable streams carry only what writeExternal writes. Sender and reader must still
     * agree on this value for the class to be accepted, so change it whenever the byte layout of
     * writeExternal changes.
     */
    static final long serialVersionUID = -501363771L;

    /**
     * This field caches the result of hashCode(), and -1 means it has not been computed yet.
     * writeExternal does not write it, so a deserialized instance starts from the constructor's
     * -1.
     */
    private int hashCode = -1;

    /**
     * updateRelations runs all its lookups against this data set. It is not written by
     * writeExternal, so it must be set again after deserialization and before updateRelations is
     * called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Creates an instance of {@link View_Device_Config} entity.
     */
    public View_Device_Config() {
        // Externalizable deserialization needs this public no-argument constructor. It leaves
        // parentDataSet null until setParentDataSet is called.
        hashCode = -1;
    }

    /**
     * Creates an instance of {@link View_Device_Config} entity.<br>
     * The passed EntityDataSet acts as the parent for this entity and
     * retrieved related entities from the same EntityDataSet.
     *
     * @param parentDataSet the parent EntityDataSet
     */
    public View_Device_Config(EntityDataSet parentDataSet) {
        // The data set is only stored here; this constructor does not add the entity to it.
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * The copy takes the seven column values but not viewIdBean, createdByBean or modifiedByBean.
     * The copy therefore needs updateRelations against its own data set to reach its related
     * entities.
     */
    public View_Device_Config(EntityDataSet parentDataSet, View_Device_Config other) {
        this.parentDataSet = parentDataSet;
        // The cached hash starts over instead of taking the other entity's cached value.
        hashCode = -1;
        this.viewDeviceConfigId = other.getViewDeviceConfigId();
        this.viewId = other.getViewId();
        this.deviceType = other.getDeviceType();
        this.createdBy = other.getCreatedBy();
        this.modifiedBy = other.getModifiedBy();
        this.createdDatetime = other.getCreatedDatetime();
        this.modifiedDatetime = other.getModifiedDatetime();
    }

    /**
     * An object that uniquely identifies a row in <code>View_Device_Config</code> table.
     */
    public static class ViewDeviceConfigEntityKey implements EntityKey {

        private final long viewDeviceConfigId;

        /**
         * The hash is computed once in the constructor, which is possible because the id is final.
         */
        private final int hashCode;

        /**
         * Creates an instance of {@link ViewDeviceConfigEntityKey}.
         *
         * @param viewDeviceConfigId the primary key column
         */
        public ViewDeviceConfigEntityKey(long viewDeviceConfigId) {
            // The key holds a primitive long. A caller passing a null Long gets a
            // NullPointerException from unboxing before this line runs.
            this.viewDeviceConfigId = viewDeviceConfigId;
            // Long.hashCode folds the high 32 bits into the low 32. For example, 42 gives 42, and
            // 4294967296 (2^32) gives 1.
            this.hashCode = Long.hashCode(viewDeviceConfigId);
        }

        /**
         * Checks whether the specified object is equal to this one.<br>
         *
         * @param object the object to be compared
         * @return <code>true</code> if the passed object is also of
         * <code>ViewDeviceConfigEntityKey</code> type and represents the same entity, <code>false</code> otherwise
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // This uses getClass rather than instanceof, so a key of a subclass never equals a key
            // of this class. That keeps equals symmetric.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ViewDeviceConfigEntityKey passedEntityKey = (ViewDeviceConfigEntityKey) object;
            // The key has a single column, and the comparison is between primitive longs, so no
            // boxed identity comparison can occur.
            if(this.viewDeviceConfigId != passedEntityKey.viewDeviceConfigId) {
                return false;
            }
            return true;
        }

        /**
         * Returns a hash code value for the object. This method is supported for the benefit of hash tables such as those provided by
         * {@link java.util.HashMap} and {@link java.util.Hashtable}.
         *
         * @return the hash code value for this object
         */
        @Override
        public int hashCode() {
            return hashCode;
        }

        /**
         * Returns a string representation of the key.
         *
         * @return String representation of the key
         */
        @Override
        public String toString() {
            // An id of 42 prints as "[42]".
            return "[" + viewDeviceConfigId +  "]";
        }
    }

    /**
     * Creates a copy of this entity.
     *
     * @param parentDataSet the parent {@link EntityDataSet} for the copied entity
     * @return Copy of this entity
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // The copy is built by the copy constructor, so related beans are not carried over.
        return new View_Device_Config(parentDataSet, this);
    }

    /**
     * Gets the name of the database table this entity.<br>
     *
     * @return <code>View_Device_Config</code>, the name of the database table this entity maps
     */
    @Override
    public String getTableNameInDataBase() {
        // Both update methods compare incoming rows against this name with String.equals. A row
        // from any other table name is rejected, including one that differs only in case.
        return "View_Device_Config";
    }

    /**
     * Gets the parent {@link EntityDataSet} for this entity.
     *
     * @return Parent {@link EntityDataSet} for this entity
     */
    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    /**
     * Sets the parent {@link EntityDataSet} for this entity.
     *
     * @param parentDataSet the parent {@link EntityDataSet}
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Gets the unique {@link ViewDeviceConfigEntityKey} that identifies this entity.
     *
     * @return Unique {@link ViewDeviceConfigEntityKey} that identifies this entity
     */
    @Override
    public EntityKey getPrimaryKey() {
        // A new key object is made on each call; two keys are equal by value. Unboxing
        // viewDeviceConfigId throws NullPointerException when it is null, so the id must be set
        // before this is called.
        return new ViewDeviceConfigEntityKey(viewDeviceConfigId);
    }

    /**
     * Gets a <code>Row</code> of this table holding only the primary key value of this entity.
     *
     * @return <code>Row</code> with the primary key value set
     */
    @Override
    public Row getRowWithPK() {
        // Only the key column is set on this row. Every other column stays unset, so the row
        // identifies the record but carries none of its data.
        Row row = new Row("View_Device_Config");
        // A null viewDeviceConfigId is placed into the row as is, without being checked.
        row.set("VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId);
        return row;
    }

    /**
     * Gets the <code>Criteria</code> on the primary key columns of this entity.
     *
     * @return <code>Criteria</code> on the primary key columns of this entity
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        // The column is qualified with the table name, so the criteria still names the right
        // column when the query joins tables that share column names.
        Column VIEW_DEVICE_CONFIG_IDColumn = new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID");
        // 0 is the equal comparator
        pkCriteria = new Criteria(VIEW_DEVICE_CONFIG_IDColumn, viewDeviceConfigId, 0);
        // The criteria has a single condition because the key has one column.
        return pkCriteria;
    }

    /**
     * This static array is shared by every instance. getPKColumnDetails returns this same array,
     * so a caller that writes into it changes what isPrimaryKey answers everywhere.
     */
    private static String[] pkColumns = {"VIEW_DEVICE_CONFIG_ID"};

    private Long viewDeviceConfigId;

    private Long viewId;

    /**
     * DEVICE_TYPE is the only Integer column. All others are Long, and the casts in update,
     * evaluate and readExternal follow that split.
     */
    private Integer deviceType;

    private Long createdBy;

    private Long modifiedBy;

    private Long createdDatetime;

    private Long modifiedDatetime;

    /**
     * The three bean fields are filled only by updateRelations or their setters. The update
     * methods, the copy constructor and serialization never touch them.
     */
    private com.zoho.creator.entitymodel.appcreator.AppCreator_Views viewIdBean;

    private com.zoho.creator.entitymodel.appcreator.MyUsers createdByBean;

    private com.zoho.creator.entitymodel.appcreator.MyUsers modifiedByBean;

    /**
     * Gets the names of primary key columns in this table.
     *
     * @return Names of primary key columns
     */
    public static String[] getPKColumnDetails() {
        // The shared array itself is returned, not a copy, so callers must treat it as read-only.
        return pkColumns;
    }

    /**
     * Checks whether passed columns are part of primary key
     *
     * @param columns names of columns to checked whether it is primary key columns
     * @return <b>true</b> if passed columns are part of primary key,
     * otherwise <b>false</b>
     */
    public static boolean isPrimaryKey(String... columns) {
        // An empty argument list returns true, because the loop never runs. Names must match
        // exactly: ("VIEW_DEVICE_CONFIG_ID") gives true, while ("VIEW_DEVICE_CONFIG_ID",
        // "VIEW_ID") gives false at the second name.
        for (int index = 0; index < columns.length; index++) {
            if (!ArrayUtils.contains(pkColumns, columns[index])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets the value for the specified column from this entity.<br>
     * Note: This method returns relational column value.
     *
     * @param columnName the column for which the value is required
     * @return Value mapped to the property corresponding to the <code>columnName</code>.<br>
     * <b>null</b> - if <code>columnName</code> is <b>null</b> or there is no property corresponding to it
     */
    @Override
    public Object get(String columnName) {
        // Column names are matched case-sensitively. A null columnName matches no branch and
        // returns null.
        if ("VIEW_DEVICE_CONFIG_ID".equals(columnName)) {
            return getViewDeviceConfigId();
        } else if ("VIEW_ID".equals(columnName)) {
            return getViewId();
        } else if ("DEVICE_TYPE".equals(columnName)) {
            return getDeviceType();
        } else if ("CREATED_BY".equals(columnName)) {
            return getCreatedBy();
        } else if ("MODIFIED_BY".equals(columnName)) {
            return getModifiedBy();
        } else if ("CREATED_DATETIME".equals(columnName)) {
            return getCreatedDatetime();
        } else if ("MODIFIED_DATETIME".equals(columnName)) {
            return getModifiedDatetime();
        }
        // An unknown column returns null, just as a known column with a null value does. A caller
        // cannot tell the two cases apart from the result.
        return null;
    }

    /**
     * Sets the value for VIEW_DEVICE_CONFIG_ID.<br>
     * This field is the primary key field for this entity.<br>
     *
     * @param viewDeviceConfigId the value to be set for VIEW_DEVICE_CONFIG_ID
     */
    public void setViewDeviceConfigId(Long viewDeviceConfigId) {
        // Changing the key after hashCode has been called does not update the cached hash. An
        // entity already stored in a hash-based collection will then sit under its old hash.
        this.viewDeviceConfigId = viewDeviceConfigId;
    }

    /**
     * Gets the value for VIEW_DEVICE_CONFIG_ID.<br>
     * This field is the primary key field for this entity.<br>
     *
     * @return The value of VIEW_DEVICE_CONFIG_ID
     */
    public Long getViewDeviceConfigId() {
        return viewDeviceConfigId;
    }

    /**
     * Sets the value for VIEW_ID.
     *
     * @param viewId the value to be set for VIEW_ID
     */
    public void setViewId(Long viewId) {
        this.viewId = viewId;
    }

    /**
     * Gets the value for VIEW_ID.
     *
     * @return The value of VIEW_ID
     */
    public Long getViewId() {
        return viewId;
    }

    /**
     * Sets the value for DEVICE_TYPE.
     *
     * @param deviceType the value to be set for DEVICE_TYPE
     */
    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Gets the value for DEVICE_TYPE.
     *
     * @return The value of DEVICE_TYPE
     */
    public Integer getDeviceType() {
        return deviceType;
    }

    /**
     * Sets the value for CREATED_BY.
     *
     * @param createdBy the value to be set for CREATED_BY
     */
    public void setCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Gets the value for CREATED_BY.
     *
     * @return The value of CREATED_BY
     */
    public Long getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the value for MODIFIED_BY.
     *
     * @param modifiedBy the value to be set for MODIFIED_BY
     */
    public void setModifiedBy(Long modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    /**
     * Gets the value for MODIFIED_BY.
     *
     * @return The value of MODIFIED_BY
     */
    public Long getModifiedBy() {
        return modifiedBy;
    }

    /**
     * Sets the value for CREATED_DATETIME.
     *
     * @param createdDatetime the value to be set for CREATED_DATETIME
     */
    public void setCreatedDatetime(Long createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    /**
     * Gets the value for CREATED_DATETIME.
     *
     * @return The value of CREATED_DATETIME
     */
    public Long getCreatedDatetime() {
        return createdDatetime;
    }

    /**
     * Sets the value for MODIFIED_DATETIME.
     *
     * @param modifiedDatetime the value to be set for MODIFIED_DATETIME
     */
    public void setModifiedDatetime(Long modifiedDatetime) {
        this.modifiedDatetime = modifiedDatetime;
    }

    /**
     * Gets the value for MODIFIED_DATETIME.
     *
     * @return The value of MODIFIED_DATETIME
     */
    public Long getModifiedDatetime() {
        return modifiedDatetime;
    }

    /**
     * Sets the <code>AppCreator_Views</code> object associated with viewDeviceConfigFk relation.
     *
     * @param viewIdBean {@link com.zoho.creator.entitymodel.appcreator.AppCreator_Views} object associated with viewDeviceConfigFk relation.
     */
    public void setViewIdBean(com.zoho.creator.entitymodel.appcreator.AppCreator_Views viewIdBean) {
        this.viewIdBean = viewIdBean;
    }

    /**
     * Gets the <code>AppCreator_Views</code> object associated with viewDeviceConfigFk relation.
     *
     * @return The associated <code>AppCreator_Views</code> object
     */
    public com.zoho.creator.entitymodel.appcreator.AppCreator_Views getViewIdBean() {
        return viewIdBean;
    }

    /**
     * Sets the <code>MyUsers</code> object associated with viewDeviceConfigFk1 relation.
     *
     * @param createdByBean {@link com.zoho.creator.entitymodel.appcreator.MyUsers} object associated with viewDeviceConfigFk1 relation.
     */
    public void setCreatedByBean(com.zoho.creator.entitymodel.appcreator.MyUsers createdByBean) {
        this.createdByBean = createdByBean;
    }

    /**
     * Gets the <code>MyUsers</code> object associated with viewDeviceConfigFk1 relation.
     *
     * @return The associated <code>MyUsers</code> object
     */
    public com.zoho.creator.entitymodel.appcreator.MyUsers getCreatedByBean() {
        return createdByBean;
    }

    /**
     * Sets the <code>MyUsers</code> object associated with viewDeviceConfigFk2 relation.
     *
     * @param modifiedByBean {@link com.zoho.creator.entitymodel.appcreator.MyUsers} object associated with viewDeviceConfigFk2 relation.
     */
    public void setModifiedByBean(com.zoho.creator.entitymodel.appcreator.MyUsers modifiedByBean) {
        this.modifiedByBean = modifiedByBean;
    }

    /**
     * Gets the <code>MyUsers</code> object associated with viewDeviceConfigFk2 relation.
     *
     * @return The associated <code>MyUsers</code> object
     */
    public com.zoho.creator.entitymodel.appcreator.MyUsers getModifiedByBean() {
        return modifiedByBean;
    }



    /**
     * Creates the <code>Predicate</code> to check whether this <code>View_Device_Config</code> entity instance is the same row as the passed parameter or not.
     *
     *
     * @param viewDeviceConfigId the primary key column
     * @return the <code>Predicate</code> to check the entity identity
     */
    public static Predicate getPKPredicate(Long viewDeviceConfigId) {
        // The table has one key column, so this all-predicate over a one-element array holds
        // exactly when viewDeviceConfigIdEqual alone would hold.
        return PredicateUtils.allPredicate(new Predicate[]{viewDeviceConfigIdEqual(viewDeviceConfigId)});
    }

    /**
     * Updates this entity with the values from the given row.
     *
     * @param row the Row carrying the data to update this entity with
     * @throws DataAccessException            if reading the row fails
     * @throws IllegalArgumentException       if the passed row is of different entity
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is a no-op and does not throw.
        if (row == null) {
            return;
        }
        // A row from another table is rejected before any field is changed, so the entity stays as
        // it was.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Every column is overwritten, including with null when the row holds null. Each cast
        // throws ClassCastException if the stored type differs, for example a Long in DEVICE_TYPE.
        // Setters that ran before a failing cast have already taken effect.
        setViewDeviceConfigId((Long)row.get("VIEW_DEVICE_CONFIG_ID"));
        setViewId((Long)row.get("VIEW_ID"));
        setDeviceType((Integer)row.get("DEVICE_TYPE"));
        setCreatedBy((Long)row.get("CREATED_BY"));
        setModifiedBy((Long)row.get("MODIFIED_BY"));
        setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
        // Neither the bean fields nor the cached hash are refreshed here. Call updateRelations
        // afterwards if VIEW_ID, CREATED_BY or MODIFIED_BY may have changed.
        setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
    }

    /**
     * Updates this entity with the values from the given row.
     */
    @Override
    public void update(EntityRow row) throws SQLException {
        // A null row is ignored, just as in update(Row).
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Positions 0 to 6 follow one fixed column order: VIEW_DEVICE_CONFIG_ID, VIEW_ID,
            // DEVICE_TYPE, CREATED_BY, MODIFIED_BY, CREATED_DATETIME, MODIFIED_DATETIME.
            // writeExternal, readExternal and toString use the same order, so any reordering must
            // change all of them together.
            if(row.allColumnValuesPresent()) {
                setViewDeviceConfigId((Long) row.get(0));
                setViewId((Long) row.get(1));
                setDeviceType((Integer) row.get(2));
                setCreatedBy((Long) row.get(3));
                setModifiedBy((Long) row.get(4));
                setCreatedDatetime((Long) row.get(5));
                setModifiedDatetime((Long) row.get(6));
            }
            else {
                // For a partial row, columns not reported as present keep their current values
                // instead of being cleared.
                if(row.isColumnValuePresent(0)) {
                    setViewDeviceConfigId((Long) row.get(0));
                }
                if(row.isColumnValuePresent(1)) {
                    setViewId((Long) row.get(1));
                }
                if(row.isColumnValuePresent(2)) {
                    setDeviceType((Integer) row.get(2));
                }
                if(row.isColumnValuePresent(3)) {
                    setCreatedBy((Long) row.get(3));
                }
                if(row.isColumnValuePresent(4)) {
                    setModifiedBy((Long) row.get(4));
                }
                if(row.isColumnValuePresent(5)) {
                    setCreatedDatetime((Long) row.get(5));
                }
                if(row.isColumnValuePresent(6)) {
                    setModifiedDatetime((Long) row.get(6));
                }
            }
        }
    }

    /**
     * Updates the bi-directional association between this entity and all the entities related it via relations.<br>
     * This method should only be called after setting the dataSet for this instance,
     * failing which {@link NullPointerException} will be thrown.
     */
    @Override
    public void updateRelations() {
        // parentDataSet must be set before this is called, as the method comment says. A
        // NullPointerException arises only at the first lookup, so an entity whose three
        // foreign-key values are all null passes without one.
        AppCreator_Views viewDeviceConfigFkEntity = null;
        // A null VIEW_ID skips the lookup, and viewIdBean keeps whatever it held before; it is not
        // cleared.
        if(viewId != null) {
            // If VIEW_ID is the primary key of AppCreator_Views, a direct key lookup is used.
            // Otherwise the code falls back to a predicate search through viewIdEqual.
            if(AppCreator_Views.isPrimaryKey("VIEW_ID")) {
                AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
                // The lookup can yield null. That case is handled below by leaving the bean
                // unchanged.
                viewDeviceConfigFkEntity = (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views", key);
            }
            else {
                BeanPredicate viewDeviceConfigFkPredicate = AppCreator_Views.viewIdEqual(viewId);
                viewDeviceConfigFkEntity = (AppCreator_Views)parentDataSet.getEntity(viewDeviceConfigFkPredicate);
            }
        }
        // When no related entity is found, neither the bean nor the relation index is touched, so
        // an earlier link stays in place.
        if(viewDeviceConfigFkEntity != null) {
            setViewIdBean(viewDeviceConfigFkEntity);
            // The link is recorded under this table's referencing column name. The three calls
            // pass VIEW_ID, CREATED_BY and MODIFIED_BY respectively.
            parentDataSet.updateRelationIndex(viewDeviceConfigFkEntity, this, "VIEW_ID");
        }
        // CREATED_BY and MODIFIED_BY both refer to MyUsers by USER_ID. The same user may fill both
        // roles, and each role gets its own lookup and its own index entry.
        MyUsers viewDeviceConfigFk1Entity = null;
        if(createdBy != null) {
            // The check is on USER_ID, the referenced column in MyUsers, not on CREATED_BY.
            if(MyUsers.isPrimaryKey("USER_ID")) {
                MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
                viewDeviceConfigFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
            }
            else {
                // userIdEqual builds MyUsers' predicate on USER_ID, using this row's createdBy
                // value.
                BeanPredicate viewDeviceConfigFk1Predicate = MyUsers.userIdEqual(createdBy);
                viewDeviceConfigFk1Entity = (MyUsers)parentDataSet.getEntity(viewDeviceConfigFk1Predicate);
            }
        }
        if(viewDeviceConfigFk1Entity != null) {
            setCreatedByBean(viewDeviceConfigFk1Entity);
            parentDataSet.updateRelationIndex(viewDeviceConfigFk1Entity, this, "CREATED_BY");
        }
        // This repeats the CREATED_BY steps above for MODIFIED_BY, against the same MyUsers table.
        MyUsers viewDeviceConfigFk2Entity = null;
        if(modifiedBy != null) {
            // The same USER_ID check is repeated here, so both user links take the same lookup
            // path.
            if(MyUsers.isPrimaryKey("USER_ID")) {
                MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
                viewDeviceConfigFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
            }
            else {
                BeanPredicate viewDeviceConfigFk2Predicate = MyUsers.userIdEqual(modifiedBy);
                viewDeviceConfigFk2Entity = (MyUsers)parentDataSet.getEntity(viewDeviceConfigFk2Predicate);
            }
        }
        if(viewDeviceConfigFk2Entity != null) {
            setModifiedByBean(viewDeviceConfigFk2Entity);
            parentDataSet.updateRelationIndex(viewDeviceConfigFk2Entity, this, "MODIFIED_BY");
        }

    }

    /**
     * Checks whether the given value matches the value of this entity.<br>
     *
     * @param columnName the column on which the comparison operation has to be performed
     * @param value the value to be compared
     * @param comparator the operator to be used for comparison
     * @return <code>true</code> - if the given value is same as this entity's column value based on the given comparator<br>
     * otherwise, <code>false</code>
     */
    @Override
    public boolean evaluate(String columnName, Object value, int comparator) {
        // comparator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater,
        // 6 less or equal, 7 less, 8 in, 9 not in
        if ("VIEW_DEVICE_CONFIG_ID".equals(columnName)) {
            // Codes 2 and 3, and any code not in the list above, fall out of the switch to the
            // final return false. An unknown or null column name also falls through to false.
            switch (comparator) {
                case 0: {
                    // Equal and not-equal pass value without a cast, so any type can be compared.
                    // Whether a value of another type ever counts as equal depends on
                    // BeanPredicateUtil.
                    return BeanPredicateUtil.equal(getViewDeviceConfigId(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(getViewDeviceConfigId(), value);
                }
                case 4: {
                    // Ordered comparisons cast value to Long and throw ClassCastException for any
                    // other type. For example, an Integer 5 against this Long column throws
                    // instead of returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getViewDeviceConfigId(), (Long) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(getViewDeviceConfigId(), (Long) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(getViewDeviceConfigId(), (Long) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(getViewDeviceConfigId(),  (Long) value);
                }
                case 8: {
                    // For codes 8 and 9, value must be a Collection. The List taken by
                    // viewDeviceConfigIdIn and viewDeviceConfigIdNotIn fits this cast.
                    return BeanPredicateUtil.in(getViewDeviceConfigId(), (Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(getViewDeviceConfigId(), (Collection) value);
                }
            }
        } else if ("VIEW_ID".equals(columnName)) {
            switch (comparator) {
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
                    return BeanPredicateUtil.lessThan(getViewId(),  (Long) value);
                }
                case 8: {
                    return BeanPredicateUtil.in(getViewId(), (Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(getViewId(), (Collection) value);
                }
            }
        } else if ("DEVICE_TYPE".equals(columnName)) {
            switch (comparator) {
                // DEVICE_TYPE is the one Integer column. Its ordered comparisons cast to Integer,
                // so a Long argument throws ClassCastException here.
                case 0: {
                    return BeanPredicateUtil.equal(getDeviceType(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(getDeviceType(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(getDeviceType(), (Integer) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(getDeviceType(), (Integer) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(getDeviceType(), (Integer) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(getDeviceType(),  (Integer) value);
                }
                case 8: {
                    return BeanPredicateUtil.in(getDeviceType(), (Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(getDeviceType(), (Collection) value);
                }
            }
        } else if ("CREATED_BY".equals(columnName)) {
            switch (comparator) {
                case 0: {
                    return BeanPredicateUtil.equal(getCreatedBy(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(getCreatedBy(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(getCreatedBy(),  (Long) value);
                }
                case 8: {
                    return BeanPredicateUtil.in(getCreatedBy(), (Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(getCreatedBy(), (Collection) value);
                }
            }
        } else if ("MODIFIED_BY".equals(columnName)) {
            switch (comparator) {
                case 0: {
                    return BeanPredicateUtil.equal(getModifiedBy(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(getModifiedBy(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(getModifiedBy(),  (Long) value);
                }
                case 8: {
                    return BeanPredicateUtil.in(getModifiedBy(), (Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(getModifiedBy(), (Collection) value);
                }
            }
        } else if ("CREATED_DATETIME".equals(columnName)) {
            switch (comparator) {
                case 0: {
                    return BeanPredicateUtil.equal(getCreatedDatetime(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(getCreatedDatetime(),  (Long) value);
                }
                case 8: {
                    return BeanPredicateUtil.in(getCreatedDatetime(), (Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) value);
                }
            }
        } else if ("MODIFIED_DATETIME".equals(columnName)) {
            switch (comparator) {
                case 0: {
                    return BeanPredicateUtil.equal(getModifiedDatetime(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(getModifiedDatetime(),  (Long) value);
                }
                case 8: {
                    return BeanPredicateUtil.in(getModifiedDatetime(), (Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) value);
                }
            }
        }
        // This line is reached for an unmatched column name or an unhandled comparator code.
        return false;
    }

    /**
     * Compares the specified object with this entity for equality.<br>
     * Note: By default, this entity will only be compared based on its unique key. To override this
     * behaviour, this method has to be overridden in the child class.
     *
     * @param object the object to be compared with this <code>View_Device_Config</code> entity
     * @return <code>true</code> - if the passed object is of <code>View_Device_Config</code> type<br>
     * and this entity and the passed entity have the same primary key values
     * otherwise, <code>false</code>
     */
    @Override
    public boolean equals(Object object) {
        // A null argument is never equal.
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // This uses instanceof, so a subclass instance can equal an instance of this class. The
        // nested key uses a getClass check instead.
        if (!(object instanceof View_Device_Config)) {
            return false;
        }
        View_Device_Config passedView_Device_Config = (View_Device_Config) object;
        // Two entities whose keys are both null count as equal. When exactly one key is null, they
        // are unequal.
        boolean isPassedViewDeviceConfigIdNull = passedView_Device_Config.getViewDeviceConfigId() == null;
        boolean isThisViewDeviceConfigIdNull = this.viewDeviceConfigId == null;
        if (isPassedViewDeviceConfigIdNull || isThisViewDeviceConfigIdNull) {
            if (isPassedViewDeviceConfigIdNull != isThisViewDeviceConfigIdNull) {
                return false;
            }
        } else {
            // Long.equals compares values, so two distinct Long objects holding the same id are
            // equal.
            if (!passedView_Device_Config.getViewDeviceConfigId().equals(this.viewDeviceConfigId)) {
                return false;
            }
        }
        // Only the key is compared. Entities with the same id but different VIEW_ID, DEVICE_TYPE
        // or audit values are equal.
        return true;
    }

    /**
     * Returns a hash code value for the entity. This method is supported for the benefit of hash tables such as those provided by
     * {@link java.util.HashMap} and {@link java.util.Hashtable}.
     *
     * @return the hash code value for this entity
     */
    @Override
    public int hashCode() {
        // The first computed value is returned from then on, even if the key is set to something
        // else later.
        if (hashCode != -1) {
            return hashCode;
        }
        // A null key leaves the hash at -1.
        if(this.viewDeviceConfigId != null) {
            // The sum starts from -1, so an id of 42 hashes to 41 here, while
            // ViewDeviceConfigEntityKey hashes the same id to 42. An id of 0 gives -1, which looks
            // uncomputed, so it is recomputed on each call with the same result.
            hashCode += this.viewDeviceConfigId.hashCode();
        }
        return hashCode;
    }

    /**
     * Returns a string representation of this entity.
     *
     * @return A string representation of this entity
     */
    @Override
    public String toString() {
        // For example, the output reads
        // View_Device_Config={VIEW_DEVICE_CONFIG_ID=7,VIEW_ID=3,DEVICE_TYPE=1,CREATED_BY=null,...},
        // and null values appear as the text null.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        // Columns are printed in the same fixed order that update(EntityRow) and writeExternal
        // use.
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("VIEW_DEVICE_CONFIG_ID");
        sb.append(equal);
        sb.append(getViewDeviceConfigId());
        sb.append(comma);
        sb.append("VIEW_ID");
        sb.append(equal);
        sb.append(getViewId());
        sb.append(comma);
        sb.append("DEVICE_TYPE");
        sb.append(equal);
        sb.append(getDeviceType());
        sb.append(comma);
        sb.append("CREATED_BY");
        sb.append(equal);
        sb.append(getCreatedBy());
        sb.append(comma);
        sb.append("MODIFIED_BY");
        sb.append(equal);
        sb.append(getModifiedBy());
        sb.append(comma);
        sb.append("CREATED_DATETIME");
        sb.append(equal);
        sb.append(getCreatedDatetime());
        sb.append(comma);
        sb.append("MODIFIED_DATETIME");
        sb.append(equal);
        sb.append(getModifiedDatetime());
        sb.append("}");
        return sb.toString();
    }


    /**
     * Writes this entity into a stream.
     *
     * @param out Stream into which the entity to be written
     * @throws IOException - When IO errors occur while writing into the stream
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each column is written as a one-byte marker: 'p' for null, or 's' followed by the value.
        // Only viewDeviceConfigId is shown here; the other six follow in the same pattern.
        if(viewDeviceConfigId == null){
            // readExternal reads the columns back in exactly this order. Moving or adding a column
            // here without matching it there corrupts every later field.
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            // With every column set, the stream holds 7 markers plus six 8-byte longs plus one
            // 4-byte int, 59 bytes in all. With every column null, it holds only 7 bytes.
            out.writeLong(viewDeviceConfigId);
        }
        if(viewId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(viewId);
        }
        if(deviceType == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            // DEVICE_TYPE is the only 4-byte field, so readExternal must call readInt at the same
            // position.
            out.writeInt(deviceType);
        }
        if(createdBy == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(createdBy);
        }
        if(modifiedBy == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(modifiedBy);
        }
        if(createdDatetime == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(createdDatetime);
        }
        if(modifiedDatetime == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            // Beans, parentDataSet and the cached hash are not written. A reader rebuilds only the
            // seven column values.
            out.writeLong(modifiedDatetime);
        }
    }

    /**
     * Reconstructs this entity from a stream.
     *
     * @param in Stream from which the entity to be reconstructed
     * @throws IOException            - When IO errors occur while reading from the stream
     * @throws ClassNotFoundException - When the class corresponding to the entity cannot be found
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The reader mirrors the writer's order. A 'p' marker leaves the field at its current
        // value rather than setting it to null. A fresh instance therefore gets null, but a reused
        // instance keeps its old values.
        if (in.readByte() == 'p') {
        }
        else {
            // Any marker other than 'p' is taken to mean a value follows, so a corrupt marker
            // shifts every later read.
            viewDeviceConfigId = in.readLong();
        }
        if (in.readByte() == 'p') {
        }
        else {
            viewId = in.readLong();
        }
        if (in.readByte() == 'p') {
        }
        else {
            // readInt here matches the writeInt for DEVICE_TYPE in writeExternal.
            deviceType = in.readInt();
        }
        if (in.readByte() == 'p') {
        }
        else {
            createdBy = in.readLong();
        }
        if (in.readByte() == 'p') {
        }
        else {
            modifiedBy = in.readLong();
        }
        if (in.readByte() == 'p') {
        }
        else {
            createdDatetime = in.readLong();
        }
        if (in.readByte() == 'p') {
        }
        else {
            // After reading, parentDataSet and the beans are still unset. Call setParentDataSet
            // and then updateRelations before relying on related entities.
            modifiedDatetime = in.readLong();
        }
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>EQUAL</code>.
     *
     * @param viewDeviceConfigId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>EQUAL</code>
     */
    public static BeanPredicate viewDeviceConfigIdEqual(Long viewDeviceConfigId) {
        // The comparator codes used by these factories are the ones listed in evaluate; 0 is
        // equal.
        return new BeanPredicate("View_Device_Config", "VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId, 0);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>.
     *
     * @param viewDeviceConfigId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>
     */
    public static BeanPredicate viewDeviceConfigIdGreaterThanOrEqual(Long viewDeviceConfigId) {
        return new BeanPredicate("View_Device_Config", "VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId, 4);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>.
     *
     * @param viewDeviceConfigId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>
     */
    public static BeanPredicate viewDeviceConfigIdGreaterThan(Long viewDeviceConfigId) {
        return new BeanPredicate("View_Device_Config", "VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId, 5);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>IN</code>.
     *
     * @param viewDeviceConfigId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>IN</code>
     */
    public static BeanPredicate viewDeviceConfigIdIn(List<Long> viewDeviceConfigId) {
        // The list is passed as given. evaluate's in and not-in cases accept it because they cast
        // to Collection.
        return new BeanPredicate("View_Device_Config", "VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId, 8);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>.
     *
     * @param viewDeviceConfigId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>
     */
    public static BeanPredicate viewDeviceConfigIdLessThanOrEqual(Long viewDeviceConfigId) {
        return new BeanPredicate("View_Device_Config", "VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId, 6);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>LESS_THAN</code>.
     *
     * @param viewDeviceConfigId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>LESS_THAN</code>
     */
    public static BeanPredicate viewDeviceConfigIdLessThan(Long viewDeviceConfigId) {
        return new BeanPredicate("View_Device_Config", "VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId, 7);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>.
     *
     * @param viewDeviceConfigId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>
     */
    public static BeanPredicate viewDeviceConfigIdNotEqual(Long viewDeviceConfigId) {
        return new BeanPredicate("View_Device_Config", "VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId, 1);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>NOT_IN</code>.
     *
     * @param viewDeviceConfigId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_DEVICE_CONFIG_ID column of <code>View_Device_Config</code> using <code>NOT_IN</code>
     */
    public static BeanPredicate viewDeviceConfigIdNotIn(List<Long> viewDeviceConfigId) {
        return new BeanPredicate("View_Device_Config", "VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId, 9);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>EQUAL</code>.
     *
     * @param viewId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>EQUAL</code>
     */
    public static BeanPredicate viewIdEqual(Long viewId) {
        return new BeanPredicate("View_Device_Config", "VIEW_ID", viewId, 0);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>.
     *
     * @param viewId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>
     */
    public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
        return new BeanPredicate("View_Device_Config", "VIEW_ID", viewId, 4);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>.
     *
     * @param viewId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>
     */
    public static BeanPredicate viewIdGreaterThan(Long viewId) {
        return new BeanPredicate("View_Device_Config", "VIEW_ID", viewId, 5);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>IN</code>.
     *
     * @param viewId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>IN</code>
     */
    public static BeanPredicate viewIdIn(List<Long> viewId) {
        return new BeanPredicate("View_Device_Config", "VIEW_ID", viewId, 8);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>.
     *
     * @param viewId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>
     */
    public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
        return new BeanPredicate("View_Device_Config", "VIEW_ID", viewId, 6);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>LESS_THAN</code>.
     *
     * @param viewId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>LESS_THAN</code>
     */
    public static BeanPredicate viewIdLessThan(Long viewId) {
        return new BeanPredicate("View_Device_Config", "VIEW_ID", viewId, 7);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>.
     *
     * @param viewId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>
     */
    public static BeanPredicate viewIdNotEqual(Long viewId) {
        return new BeanPredicate("View_Device_Config", "VIEW_ID", viewId, 1);
    }

    /**
     * Returns a <code>Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>NOT_IN</code>.
     *
     * @param viewId the value to be used in the predicate logic
     * @return a <code> Predicate</code> on VIEW_ID column of <code>View_Device_Config</code> using <code>NOT_IN</code>
     */
    public static BeanPredicate viewIdNotIn(List<Long> viewId) {
        return new BeanPredicate("View_Device_Config", "VIEW_ID", viewId, 9);
    }

    /**
     * Returns a <code>Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>EQUAL</code>.
     *
     * @param deviceType the value to be used in the predicate logic
     * @return a <code> Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>EQUAL</code>
     */
    public static BeanPredicate deviceTypeEqual(Integer deviceType) {
        // The argument is typed Integer to match the DEVICE_TYPE field. evaluate's ordered cases
        // cast to Integer for this column.
        return new BeanPredicate("View_Device_Config", "DEVICE_TYPE", deviceType, 0);
    }

    /**
     * Returns a <code>Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>.
     *
     * @param deviceType the value to be used in the predicate logic
     * @return a <code> Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>
     */
    public static BeanPredicate deviceTypeGreaterThanOrEqual(Integer deviceType) {
        return new BeanPredicate("View_Device_Config", "DEVICE_TYPE", deviceType, 4);
    }

    /**
     * Returns a <code>Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>.
     *
     * @param deviceType the value to be used in the predicate logic
     * @return a <code> Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>
     */
    public static BeanPredicate deviceTypeGreaterThan(Integer deviceType) {
        return new BeanPredicate("View_Device_Config", "DEVICE_TYPE", deviceType, 5);
    }

    /**
     * Returns a <code>Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>IN</code>.
     *
     * @param deviceType the value to be used in the predicate logic
     * @return a <code> Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>IN</code>
     */
    public static BeanPredicate deviceTypeIn(List<Integer> deviceType) {
        // The Integer element type matches the DEVICE_TYPE field.
        return new BeanPredicate("View_Device_Config", "DEVICE_TYPE", deviceType, 8);
    }

    /**
     * Returns a <code>Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>.
     *
     * @param deviceType the value to be used in the predicate logic
     * @return a <code> Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>
     */
    public static BeanPredicate deviceTypeLessThanOrEqual(Integer deviceType) {
        return new BeanPredicate("View_Device_Config", "DEVICE_TYPE", deviceType, 6);
    }

    /**
     * Returns a <code>Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>LESS_THAN</code>.
     *
     * @param deviceType the value to be used in the predicate logic
     * @return a <code> Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>LESS_THAN</code>
     */
    public static BeanPredicate deviceTypeLessThan(Integer deviceType) {
        return new BeanPredicate("View_Device_Config", "DEVICE_TYPE", deviceType, 7);
    }

    /**
     * Returns a <code>Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>.
     *
     * @param deviceType the value to be used in the predicate logic
     * @return a <code> Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>
     */
    public static BeanPredicate deviceTypeNotEqual(Integer deviceType) {
        return new BeanPredicate("View_Device_Config", "DEVICE_TYPE", deviceType, 1);
    }

    /**
     * Returns a <code>Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>NOT_IN</code>.
     *
     * @param deviceType the value to be used in the predicate logic
     * @return a <code> Predicate</code> on DEVICE_TYPE column of <code>View_Device_Config</code> using <code>NOT_IN</code>
     */
    public static BeanPredicate deviceTypeNotIn(List<Integer> deviceType) {
        return new BeanPredicate("View_Device_Config", "DEVICE_TYPE", deviceType, 9);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>EQUAL</code>.
     *
     * @param createdBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>EQUAL</code>
     */
    public static BeanPredicate createdByEqual(Long createdBy) {
        return new BeanPredicate("View_Device_Config", "CREATED_BY", createdBy, 0);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>.
     *
     * @param createdBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>
     */
    public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
        return new BeanPredicate("View_Device_Config", "CREATED_BY", createdBy, 4);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>.
     *
     * @param createdBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>
     */
    public static BeanPredicate createdByGreaterThan(Long createdBy) {
        return new BeanPredicate("View_Device_Config", "CREATED_BY", createdBy, 5);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>IN</code>.
     *
     * @param createdBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>IN</code>
     */
    public static BeanPredicate createdByIn(List<Long> createdBy) {
        return new BeanPredicate("View_Device_Config", "CREATED_BY", createdBy, 8);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>.
     *
     * @param createdBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>
     */
    public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
        return new BeanPredicate("View_Device_Config", "CREATED_BY", createdBy, 6);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>LESS_THAN</code>.
     *
     * @param createdBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>LESS_THAN</code>
     */
    public static BeanPredicate createdByLessThan(Long createdBy) {
        return new BeanPredicate("View_Device_Config", "CREATED_BY", createdBy, 7);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>.
     *
     * @param createdBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>
     */
    public static BeanPredicate createdByNotEqual(Long createdBy) {
        return new BeanPredicate("View_Device_Config", "CREATED_BY", createdBy, 1);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>NOT_IN</code>.
     *
     * @param createdBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_BY column of <code>View_Device_Config</code> using <code>NOT_IN</code>
     */
    public static BeanPredicate createdByNotIn(List<Long> createdBy) {
        return new BeanPredicate("View_Device_Config", "CREATED_BY", createdBy, 9);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>EQUAL</code>.
     *
     * @param modifiedBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>EQUAL</code>
     */
    public static BeanPredicate modifiedByEqual(Long modifiedBy) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_BY", modifiedBy, 0);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>.
     *
     * @param modifiedBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>
     */
    public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_BY", modifiedBy, 4);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>.
     *
     * @param modifiedBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>
     */
    public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_BY", modifiedBy, 5);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>IN</code>.
     *
     * @param modifiedBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>IN</code>
     */
    public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_BY", modifiedBy, 8);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>.
     *
     * @param modifiedBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>
     */
    public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_BY", modifiedBy, 6);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>LESS_THAN</code>.
     *
     * @param modifiedBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>LESS_THAN</code>
     */
    public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_BY", modifiedBy, 7);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>.
     *
     * @param modifiedBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>
     */
    public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_BY", modifiedBy, 1);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>NOT_IN</code>.
     *
     * @param modifiedBy the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_BY column of <code>View_Device_Config</code> using <code>NOT_IN</code>
     */
    public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_BY", modifiedBy, 9);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>EQUAL</code>.
     *
     * @param createdDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>EQUAL</code>
     */
    public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
        return new BeanPredicate("View_Device_Config", "CREATED_DATETIME", createdDatetime, 0);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>.
     *
     * @param createdDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>
     */
    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
        return new BeanPredicate("View_Device_Config", "CREATED_DATETIME", createdDatetime, 4);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>.
     *
     * @param createdDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>
     */
    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
        return new BeanPredicate("View_Device_Config", "CREATED_DATETIME", createdDatetime, 5);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>IN</code>.
     *
     * @param createdDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>IN</code>
     */
    public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
        return new BeanPredicate("View_Device_Config", "CREATED_DATETIME", createdDatetime, 8);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>.
     *
     * @param createdDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>
     */
    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
        return new BeanPredicate("View_Device_Config", "CREATED_DATETIME", createdDatetime, 6);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>LESS_THAN</code>.
     *
     * @param createdDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>LESS_THAN</code>
     */
    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
        return new BeanPredicate("View_Device_Config", "CREATED_DATETIME", createdDatetime, 7);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>.
     *
     * @param createdDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>
     */
    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
        return new BeanPredicate("View_Device_Config", "CREATED_DATETIME", createdDatetime, 1);
    }

    /**
     * Returns a <code>Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>NOT_IN</code>.
     *
     * @param createdDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on CREATED_DATETIME column of <code>View_Device_Config</code> using <code>NOT_IN</code>
     */
    public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
        return new BeanPredicate("View_Device_Config", "CREATED_DATETIME", createdDatetime, 9);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>EQUAL</code>.
     *
     * @param modifiedDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>EQUAL</code>
     */
    public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 0);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>.
     *
     * @param modifiedDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>GREATER_THAN_EQUAL</code>
     */
    public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 4);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>.
     *
     * @param modifiedDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>GREATER_THAN</code>
     */
    public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 5);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>IN</code>.
     *
     * @param modifiedDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>IN</code>
     */
    public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 8);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>.
     *
     * @param modifiedDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>LESS_THAN_EQUAL</code>
     */
    public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 6);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>LESS_THAN</code>.
     *
     * @param modifiedDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>LESS_THAN</code>
     */
    public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 7);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>.
     *
     * @param modifiedDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>NOT_EQUAL</code>
     */
    public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 1);
    }

    /**
     * Returns a <code>Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>NOT_IN</code>.
     *
     * @param modifiedDatetime the value to be used in the predicate logic
     * @return a <code> Predicate</code> on MODIFIED_DATETIME column of <code>View_Device_Config</code> using <code>NOT_IN</code>
     */
    public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
        return new BeanPredicate("View_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 9);
    }

    /**
     * Returns a <code>Join</code> object for viewDeviceConfigFk relation between <code>View_Device_Config</code> and <code>AppCreator_Views</code> for joining them.
     *
     * @param joinType the {@link Join} type describing the type of join operation
     * @return <code>Join</code> object associated with viewDeviceConfigFk relation in the database
     * @see Join
     */
    public static Join getViewIdJoin(int joinType) {
        // In the forward join, the base table is AppCreator_Views, the referenced side, and the
        // ref table is this one. baseColumns[i] pairs with refColumns[i], here VIEW_ID with
        // VIEW_ID.
        String[] baseColumns = {"VIEW_ID"};
        String[] refColumns = {"VIEW_ID"};
        // Join takes the base table first and then the ref table.
        return new Join("AppCreator_Views", "View_Device_Config", baseColumns, refColumns, joinType);
    }

    /**
     * Returns a <code>Join</code> object for viewDeviceConfigFk relation between <code>View_Device_Config</code> and <code>AppCreator_Views</code> for joining them.
     * This API should be used when reverse join is required
     * (that is when the factory entity is part of the <code>ON</code> condition in Join).
     *
     * @param joinType the {@link Join} type describing the type of join operation
     * @return <code>Join</code> object associated with viewDeviceConfigFk relation in the database
     * @see Join
     */
    public static Join getReversedViewIdJoin(int joinType) {
        // In the reversed join the tables swap, so this table becomes the base. Both columns are
        // named VIEW_ID, so only the table order differs.
        String[] refColumns = {"VIEW_ID"};
        String[] baseColumns = {"VIEW_ID"};
        return new Join("View_Device_Config", "AppCreator_Views", baseColumns, refColumns, joinType);
    }

    /**
     * Returns a <code>Join</code> object for viewDeviceConfigFk relation between <code>View_Device_Config</code> and <code>AppCreator_Views</code> for joining them.
     *
     * @param joinType the {@link Join} type describing the type of join operation
     * @param baseTableAlias Alias for base table<br>
     * Note : Should be <b>null</b> or empty if un-aliased
     * @param refTableAlias Alias for reference table<br>
     * Note : Should be <b>null</b> or empty if un-aliased
     * @return <code>Join</code> object associated with viewDeviceConfigFk relation in the database
     * @see Join
     */
    public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"VIEW_ID"};
        String[] refColumns = {"VIEW_ID"};
        // A null or empty alias gives an unaliased table. Any other string, even one of only
        // spaces, is used as the alias, because isEmpty checks length alone.
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("AppCreator_Views") : new Table("AppCreator_Views", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("View_Device_Config") : new Table("View_Device_Config", refTableAlias);
        return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
    }

    /**
     * Returns a <code>Join</code> object for viewDeviceConfigFk relation between <code>View_Device_Config</code> and <code>AppCreator_Views</code> for joining them.
     * This API should be used when reverse join is required
     * (that is when the factory entity is part of the <code>ON</code> condition in Join).
     *
     * @param joinType the {@link Join} type describing the type of join operation
     * @param baseTableAlias Alias for base table<br>
     * Note : Should be <b>null</b> or empty if un-aliased
     * @param refTableAlias Alias for reference table<br>
     * Note : Should be <b>null</b> or empty if un-aliased
     * @return <code>Join</code> object associated with viewDeviceConfigFk relation in the database
     * @see Join
     */
    public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"VIEW_ID"};
        String[] baseColumns = {"VIEW_ID"};
        // In the reversed form, baseTableAlias applies to View_Device_Config and refTableAlias to
        // AppCreator_Views. This is the opposite of the forward method.
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("AppCreator_Views") : new Table("AppCreator_Views", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_Device_Config") : new Table("View_Device_Config", baseTableAlias);
        return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
    }

    /**
     * Returns a <code>Join</code> object for viewDeviceConfigFk1 relation between <code>View_Device_Config</code> and <code>MyUsers</code> for joining them.
     *
     * @param joinType the {@link Join} type describing the type of join operation
     * @return <code>Join</code> object associated with viewDeviceConfigFk1 relation in the database
     * @see Join
     */
    public static Join getCreatedByJoin(int joinType) {
        // USER_ID on MyUsers pairs with CREATED_BY in this table. The names differ, so each column
        // must stay in its own array.
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        return new Join("MyUsers", "View_Device_Config", baseColumns, refColumns, joinType);
    }

    /**
     * Returns a <code>Join</code> object for viewDeviceConfigFk1 relation between <code>View_Device_Config</code> and <code>MyUsers</code> for joining them.
     * This API should be used when reverse join is required
     * (that is when the factory entity is part of the <code>ON</code> condition in Join).
     *
     * @param joinType the {@link Join} type describing the type of join operation
     * @return <code>Join</code> object associated with viewDeviceConfigFk1 relation in the database
     * @see Join
     */
    public static Join getReversedCreatedByJoin(int joinType) {
        String[] refColumns = {"USER_ID"};
        // In the reversed join, CREATED_BY is the base column, paired with MyUsers.USER_ID.
        String[] baseColumns = {"CREATED_BY"};
        return new Join("View_Device_Config", "MyUsers", baseColumns, refColumns, joinType);
    }

    /**
     * Returns a <code>Join</code> object for viewDeviceConfigFk1 relation between <code>View_Device_Config</code> and <code>MyUsers</code> for joining them.
     *
     * @param joinType the {@link Join} type describing the type of join operation
     * @param baseTableAlias Alias for base table<br>
     * Note : Should be <b>null</b> or empty if un-aliased
     * @param refTableAlias Alias for reference table<br>
     * Note : Should be <b>null</b> or empty if un-aliased
     * @return <code>Join</code> object associated with viewDeviceConfigFk1 relation in the database
     * @see Join
     */
    public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        // baseTableAlias names MyUsers here and refTableAlias names this table.
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("View_Device_Config") : new Table("View_Device_Config", refTableAlias);
        return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
    }

    /**
     * Returns a <code>Join</code> object for viewDeviceConfigFk1 relation between <code>View_Device_Config</code> and <code>MyUsers</code> for joining them.
     * This API should be used when reverse join is required
     * (that is when the factory entity is part of the <code>ON</code> condition in Join).
     *
     * @param joinType the {@link Join} type describing the type of join operation
     * @param baseTableAlias Alias for base table<br>
     * Note : Should be <b>null</b> or empty if un-aliased
     * @param refTableAlias Alias for reference table<br>
     * Note : Should be <b>null</b> or empty if un-aliased
     * @return <code>Join</code> object associated with viewDeviceConfigFk1 relation in the database
     * @see Join
     */
    public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        // The aliases swap tables relative to getCreatedByJoin: refTableAlias now names MyUsers.
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_Device_Config") : new Table("View_Device_Config", baseTableAlias);
        return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
    }

    /**
     * Returns a <code>Join</code> object for viewDeviceConfigFk2 relation between <code>View_Device_Config</code> and <code>MyUsers</code> for joining them.
     *
     * @param joinType the {@link Join} type describing the type of join operation
     * @return <code>Join</code> object associated with viewDeviceConfigFk2 relation in the database
     * @see Join
     */
    public static Join getModifiedByJoin(int joinType) {
        // USER_ID on MyUsers pairs with MODIFIED_BY in this table. This is the second MyUsers
        // link, separate from CREATED_BY.
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        return new Join("MyUsers", "View_Device_Config", baseColumns, refColumns, joinType);
    }

    /**
     * Returns a <code>Join</code> object for viewDeviceConfigFk2 relation between <code>View_Device_Config</code> and <code>MyUsers</code> for joining them.
     * This API should be used when reverse join is required
     * (that is when the factory entity is part of the <code>ON</code> condition in Join).
     *
     * @param joinType the {@link Join} type describing the type of join operation
     * @return <code>Join</code> object associated with viewDeviceConfigFk2 relation in the database
     * @see Join
     */
    public static Join getReversedModifiedByJoin(int joinType) {
        String[] refColumns = {"USER_ID"};
        // In the reversed join, MODIFIED_BY is the base column, paired with MyUsers.USER_ID.
        String[] baseColumns = {"MODIFIED_BY"};
        return new Join("View_Device_Config", "MyUsers", baseColumns, refColumns, joinType);
    }

    /**
     * Returns a <code>Join</code> object for viewDeviceConfigFk2 relation between <code>View_Device_Config</code> and <code>MyUsers</code> for joining them.
     *
     * @param joinType the {@link Join} type describing the type of join operation
     * @param baseTableAlias Alias for base table<br>
     * Note : Should be <b>null</b> or empty if un-aliased
     * @param refTableAlias Alias for reference table<br>
     * Note : Should be <b>null</b> or empty if un-aliased
     * @return <code>Join</code> object associated with viewDeviceConfigFk2 relation in the database
     * @see Join
     */
    public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        // baseTableAlias names MyUsers here and refTableAlias names this table.
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("View_Device_Config") : new Table("View_Device_Config", refTableAlias);
        return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
    }

    /**
     * Returns a <code>Join</code> object for viewDeviceConfigFk2 relation between <code>View_Device_Config</code> and <code>MyUsers</code> for joining them.
     * This API should be used when reverse join is required
     * (that is when the factory entity is part of the <code>ON</code> condition in Join).
     *
     * @param joinType the {@link Join} type describing the type of join operation
     * @param baseTableAlias Alias for base table<br>
     * Note : Should be <b>null</b> or empty if un-aliased
     * @param refTableAlias Alias for reference table<br>
     * Note : Should be <b>null</b> or empty if un-aliased
     * @return <code>Join</code> object associated with viewDeviceConfigFk2 relation in the database
     * @see Join
     */
    public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"MODIFIED_BY"};
        // The aliases swap tables relative to getModifiedByJoin: refTableAlias now names MyUsers.
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_Device_Config") : new Table("View_Device_Config", baseTableAlias);
        return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
    }

}
