/*
 * Holds one row of the Account_Deletion_Tracking table as an in-memory entity: six nullable column
 * values keyed by SPACE_ID_CREATOR_USER_ID. Values arrive through either update overload, and
 * updateRelations then links the key to a Spaceids entity in the parent EntityDataSet. get and
 * evaluate look columns up by name and let BeanPredicate objects built by the static factories be
 * tested against the entity. Static Join builders connect the table to Spaceids for queries.
 * equals and hashCode use only the key, and the Externalizable methods stream the six column
 * values but not the data set or the linked bean.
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
 * Implements Entity so an EntityDataSet can store, copy, index and filter these rows, and
 * Externalizable so the column values travel in the fixed byte layout written by writeExternal and
 * read back by readExternal.
 */
public class Account_Deletion_Tracking implements Entity, Externalizable {
    /**
     * Java serialization compares this value between the writing and reading class before
     * readExternal runs; the byte layout itself is set only by writeExternal and readExternal,
     * which must change together.
     */
    static final long serialVersionUID = -1487644318L;

    /**
     * Cache for hashCode(); -1 means not yet computed. Every constructor sets it back to -1, so a
     * copy works out its hash from its own key instead of inheriting the source's cached value.
     */
    private int hashCode = -1;

    /**
     * Owning data set, read by updateRelations to find the matching Spaceids entity and record the
     * link. It is not written by writeExternal, so it stays null after the no-arg constructor
     * until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable deserialization calls this public no-arg constructor and then readExternal,
     * so the entity has no parent data set at that point.
     */
    public Account_Deletion_Tracking() {
        hashCode = -1;
    }

    /**
     * Creates an empty entity attached to a data set; all six column values and the linked bean
     * start as null.
     */
    public Account_Deletion_Tracking(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies the six column values of another entity into a new one owned by parentDataSet. The
     * linked Spaceids bean is not copied, so run updateRelations on the copy to resolve it inside
     * its new data set.
     */
    public Account_Deletion_Tracking(EntityDataSet parentDataSet, Account_Deletion_Tracking accountDeletionTracking) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        spaceIdCreatorUserId = accountDeletionTracking.getSpaceIdCreatorUserId();
        currentStage = accountDeletionTracking.getCurrentStage();
        modifiedDateTime = accountDeletionTracking.getModifiedDateTime();
        markedForDeletionTime = accountDeletionTracking.getMarkedForDeletionTime();
        inactiveFrom = accountDeletionTracking.getInactiveFrom();
        superAdminZuid = accountDeletionTracking.getSuperAdminZuid();
    }

    /**
     * Delegates to the copy constructor, giving a new instance that shares the column values but
     * belongs to the given data set and has an unresolved bean.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Account_Deletion_Tracking(parentDataSet, this);
    }

    /**
     * Both update overloads compare the incoming row's table name with this value, and toString
     * prints it. The other members repeat the same literal, so renaming the table means changing
     * every occurrence.
     */
    @Override
    public String getTableNameInDataBase() {
        return "Account_Deletion_Tracking";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The key wraps only spaceIdCreatorUserId; when that is null the EntityKey wraps null, and
     * equals treats all such entities as the same.
     */
    @Override
    public EntityKey getPrimaryKey() {
        Object pkValue = spaceIdCreatorUserId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }

    /**
     * Builds a Row of this table with only the key column set; the other five columns are left
     * unset in it.
     */
    @Override
    public Row getRowWithPK() {
        Row row = new Row("Account_Deletion_Tracking");
        row.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
        return row;
    }

    /**
     * Builds a one-column Criteria on SPACE_ID_CREATOR_USER_ID using this entity's current key, so
     * it follows whatever the key holds at call time, including null.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column SPACE_ID_CREATOR_USER_IDColumn = new Column("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID");
        pkCriteria = new Criteria(SPACE_ID_CREATOR_USER_IDColumn, spaceIdCreatorUserId, 0);
        return pkCriteria;
    }

    /**
     * The table's key has exactly one column. isPrimaryKey checks against this list and
     * getPKColumnDetails hands it out.
     */
    private static String[] pkColumns = {"SPACE_ID_CREATOR_USER_ID"};

    /**
     * Primary key value, which the Join builders also match to Spaceids.CREATOR_USER_ID;
     * updateRelations resolves the linked entity through it.
     */
    private Long spaceIdCreatorUserId;
    private Integer currentStage;
    private Long modifiedDateTime;
    private Long markedForDeletionTime;
    private Long inactiveFrom;
    private Long superAdminZuid;
    /**
     * Spaceids entity resolved by updateRelations. It is not serialized, not copied and not
     * compared in equals, so it is null on fresh, copied or deserialized instances until
     * updateRelations finds a match.
     */
    private Spaceids spaceIdCreatorUserIdBean;

    /**
     * Returns the static array itself, not a copy, and isPrimaryKey reads the same array, so
     * callers should not write into it.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true when every given name is in pkColumns. Repeated names still pass, and an empty
     * argument list returns true because the loop never runs. For example,
     * ("SPACE_ID_CREATOR_USER_ID") gives true, while ("SPACE_ID_CREATOR_USER_ID", "CURRENT_STAGE")
     * stops at the second name and gives false.
     */
    public static boolean isPrimaryKey(String... columns) {
        for(int i = 0;i<columns.length;i++) {
            if(!ArrayUtils.contains(pkColumns, columns[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a database column name to its getter with an exact, case-sensitive match. An unknown
     * name returns null, which looks the same as a known column whose value is null.
     */
    @Override
    public Object get(String column) {
        if("SPACE_ID_CREATOR_USER_ID".equals(column)) {
            return getSpaceIdCreatorUserId();
        } else if("CURRENT_STAGE".equals(column)) {
            return getCurrentStage();
        } else if("MODIFIED_DATE_TIME".equals(column)) {
            return getModifiedDateTime();
        } else if("MARKED_FOR_DELETION_TIME".equals(column)) {
            return getMarkedForDeletionTime();
        } else if("INACTIVE_FROM".equals(column)) {
            return getInactiveFrom();
        } else if("SUPER_ADMIN_ZUID".equals(column)) {
            return getSuperAdminZuid();
        }
        return null;
    }

    /**
     * Changing the key leaves the cached hashCode and the linked bean untouched. Set it before the
     * entity is hashed or linked, or call updateRelations again afterwards.
     */
    public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId) {
        this.spaceIdCreatorUserId = spaceIdCreatorUserId;
    }

    public Long getSpaceIdCreatorUserId() {
        return spaceIdCreatorUserId;
    }

    public void setCurrentStage(Integer currentStage) {
        this.currentStage = currentStage;
    }

    public Integer getCurrentStage() {
        return currentStage;
    }

    public void setModifiedDateTime(Long modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public Long getModifiedDateTime() {
        return modifiedDateTime;
    }

    public void setMarkedForDeletionTime(Long markedForDeletionTime) {
        this.markedForDeletionTime = markedForDeletionTime;
    }

    public Long getMarkedForDeletionTime() {
        return markedForDeletionTime;
    }

    public void setInactiveFrom(Long inactiveFrom) {
        this.inactiveFrom = inactiveFrom;
    }

    public Long getInactiveFrom() {
        return inactiveFrom;
    }

    public void setSuperAdminZuid(Long superAdminZuid) {
        this.superAdminZuid = superAdminZuid;
    }

    public Long getSuperAdminZuid() {
        return superAdminZuid;
    }

    /**
     * Stores the resolved Spaceids entity; updateRelations calls this once it finds a match for
     * the key.
     */
    public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserId) {
        this.spaceIdCreatorUserIdBean = spaceIdCreatorUserId;
    }

    public Spaceids getSpaceIdCreatorUserIdBean() {
        return spaceIdCreatorUserIdBean;
    }

    /**
     * Wraps the single key-equality predicate in an all-of predicate, so the result matches an
     * entity exactly when its SPACE_ID_CREATOR_USER_ID equals the argument. The array holds one
     * element; the trailing comma adds none.
     */
    public static Predicate getPKPredicate(Long spaceIdCreatorUserId) {
        return PredicateUtils.allPredicate(new Predicate[]{Account_Deletion_Tracking.spaceIdCreatorUserIdEqual(spaceIdCreatorUserId), });
    }

    /**
     * Overwrites all six columns from a persistence Row. A null row is ignored, and a row from
     * another table throws IllegalArgumentException before any field changes. A column the row
     * holds as null sets the field to null. A value of another type, for example an Integer in a
     * Long column, throws ClassCastException partway through and leaves earlier fields already
     * set.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row == null) {
            return;
        }
        // The original table name is compared rather than any alias, so a row read through an
        // aliased table still passes.
        if(!(row.getOriginalTableName()).equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // The casts require the Row to hold Long values for the five time and id columns and an
        // Integer for CURRENT_STAGE.
        setSpaceIdCreatorUserId((Long)row.get("SPACE_ID_CREATOR_USER_ID"));
        setCurrentStage((Integer)row.get("CURRENT_STAGE"));
        setModifiedDateTime((Long)row.get("MODIFIED_DATE_TIME"));
        setMarkedForDeletionTime((Long)row.get("MARKED_FOR_DELETION_TIME"));
        setInactiveFrom((Long)row.get("INACTIVE_FROM"));
        setSuperAdminZuid((Long)row.get("SUPER_ADMIN_ZUID"));
    }

    /**
     * Fills fields from an EntityRow by position, in the order key, CURRENT_STAGE,
     * MODIFIED_DATE_TIME, MARKED_FOR_DELETION_TIME, INACTIVE_FROM, SUPER_ADMIN_ZUID. That order
     * must match the column order the EntityRow uses for this table.
     */
    @Override
    public void update(EntityRow row) throws SQLException {
        if(row == null) {
            return;
        }

        if(!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }

        // A complete row overwrites every field, including with nulls. A partial row only
        // overwrites the positions it carries, so a row with just position 1 present changes
        // currentStage and keeps the other five values.
        if(row.allColumnValuesPresent()) {
            setSpaceIdCreatorUserId((Long) row.get(0));
            setCurrentStage((Integer) row.get(1));
            setModifiedDateTime((Long) row.get(2));
            setMarkedForDeletionTime((Long) row.get(3));
            setInactiveFrom((Long) row.get(4));
            setSuperAdminZuid((Long) row.get(5));
        } else {
            if(row.isColumnValuePresent(0)) {
                setSpaceIdCreatorUserId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                setCurrentStage((Integer) row.get(1));
            }
            if(row.isColumnValuePresent(2)) {
                setModifiedDateTime((Long) row.get(2));
            }
            if(row.isColumnValuePresent(3)) {
                setMarkedForDeletionTime((Long) row.get(3));
            }
            if(row.isColumnValuePresent(4)) {
                setInactiveFrom((Long) row.get(4));
            }
            if(row.isColumnValuePresent(5)) {
                setSuperAdminZuid((Long) row.get(5));
            }
        }
    }

    /**
     * Links this entity to its Spaceids parent within parentDataSet. parentDataSet must be set
     * whenever the key is non-null. If no parent is found, or the key is null, the previously
     * stored bean is kept and no index entry is added.
     */
    @Override
    public void updateRelations() {
        Spaceids accountDeletionTrackingFkEntity = null;
        if(spaceIdCreatorUserId != null) {
            // When CREATOR_USER_ID alone is the Spaceids key, a direct key lookup is used.
            // Otherwise the data set is searched with an equality predicate on that column, and
            // the result depends on which entity getEntity returns when several match.
            if(Spaceids.isPrimaryKey("CREATOR_USER_ID")) {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(spaceIdCreatorUserId);
                accountDeletionTrackingFkEntity = (Spaceids)parentDataSet.getEntity("Spaceids", key);
            } else {
                BeanPredicate accountDeletionTrackingFkPredicate = Spaceids.creatorUserIdEqual(spaceIdCreatorUserId);
                accountDeletionTrackingFkEntity = (Spaceids)parentDataSet.getEntity(accountDeletionTrackingFkPredicate);
            }
        }
        if(accountDeletionTrackingFkEntity != null) {
            setSpaceIdCreatorUserIdBean(accountDeletionTrackingFkEntity);
            // Records the parent-child link in the data set's relation index under this table's
            // foreign-key column name, so the data set can navigate from the Spaceids entity to
            // this row.
            parentDataSet.updateRelationIndex(accountDeletionTrackingFkEntity,this, "SPACE_ID_CREATOR_USER_ID");
        }
    }

    // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    @Override
    public boolean evaluate(String column, Object value, int operation) {
        // Every column offers the same eight operators. The equal and not-equal cases accept any
        // Object, while the ordering cases cast the value to the column's own type, Long or
        // Integer, and the in and not-in cases cast it to a Collection. A value of the wrong type
        // therefore throws ClassCastException instead of returning false.
        if("SPACE_ID_CREATOR_USER_ID".equals(column)) {
            switch (operation) {
            case 0:
                return BeanPredicateUtil.equal(getSpaceIdCreatorUserId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getSpaceIdCreatorUserId(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getSpaceIdCreatorUserId(), (Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getSpaceIdCreatorUserId(), (Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getSpaceIdCreatorUserId(), (Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(getSpaceIdCreatorUserId(), (Long)value);
            case 8:
                return BeanPredicateUtil.in(getSpaceIdCreatorUserId(), (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getSpaceIdCreatorUserId(), (Collection)value);
            }
        } else if("CURRENT_STAGE".equals(column)) {
            switch (operation) {
            case 0:
                return BeanPredicateUtil.equal(getCurrentStage(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getCurrentStage(), value);
            case 4:
                // CURRENT_STAGE is the only Integer column, so its ordering comparisons need an
                // Integer argument; a Long such as 3L would fail the cast.
                return BeanPredicateUtil.greaterThanOrEqual(getCurrentStage(), (Integer)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getCurrentStage(), (Integer)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getCurrentStage(), (Integer)value);
            case 7:
                return BeanPredicateUtil.lessThan(getCurrentStage(), (Integer)value);
            case 8:
                return BeanPredicateUtil.in(getCurrentStage(), (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getCurrentStage(), (Collection)value);
            }
        } else if("MODIFIED_DATE_TIME".equals(column)) {
            switch (operation) {
            case 0:
                return BeanPredicateUtil.equal(getModifiedDateTime(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getModifiedDateTime(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getModifiedDateTime(), (Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getModifiedDateTime(), (Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getModifiedDateTime(), (Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(getModifiedDateTime(), (Long)value);
            case 8:
                return BeanPredicateUtil.in(getModifiedDateTime(), (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getModifiedDateTime(), (Collection)value);
            }
        } else if("MARKED_FOR_DELETION_TIME".equals(column)) {
            switch (operation) {
            case 0:
                return BeanPredicateUtil.equal(getMarkedForDeletionTime(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getMarkedForDeletionTime(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getMarkedForDeletionTime(), (Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getMarkedForDeletionTime(), (Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getMarkedForDeletionTime(), (Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(getMarkedForDeletionTime(), (Long)value);
            case 8:
                return BeanPredicateUtil.in(getMarkedForDeletionTime(), (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getMarkedForDeletionTime(), (Collection)value);
            }
        } else if("INACTIVE_FROM".equals(column)) {
            switch (operation) {
            case 0:
                return BeanPredicateUtil.equal(getInactiveFrom(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getInactiveFrom(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getInactiveFrom(), (Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getInactiveFrom(), (Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getInactiveFrom(), (Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(getInactiveFrom(), (Long)value);
            case 8:
                return BeanPredicateUtil.in(getInactiveFrom(), (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getInactiveFrom(), (Collection)value);
            }
        } else if("SUPER_ADMIN_ZUID".equals(column)) {
            switch (operation) {
            case 0:
                return BeanPredicateUtil.equal(getSuperAdminZuid(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getSuperAdminZuid(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getSuperAdminZuid(), (Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getSuperAdminZuid(), (Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getSuperAdminZuid(), (Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(getSuperAdminZuid(), (Long)value);
            case 8:
                return BeanPredicateUtil.in(getSuperAdminZuid(), (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getSuperAdminZuid(), (Collection)value);
            }
        }
        // Reached for an unknown column name and for any operator code without a case, for example
        // 2 or 3, since each switch falls out to here. Both give false, not an exception.
        return false;
    }

    /**
     * Equality depends only on the primary key. Two entities with equal keys are equal even if
     * every other column differs, and two entities whose keys are both null are also equal. This
     * agrees with hashCode, which uses the same key.
     */
    @Override
    public boolean equals(Object object)
    {
        if(object == null) {
            return false;
        }
        else if(this == object) {
            return true;
        } else if(!(object instanceof Account_Deletion_Tracking)) {
            return false;
        } else {
            Account_Deletion_Tracking passedAccount_Deletion_Tracking = (Account_Deletion_Tracking)object;
            boolean isPassedSpaceIdCreatorUserIdNull = passedAccount_Deletion_Tracking.getSpaceIdCreatorUserId() == null;
            boolean isThisSpaceIdCreatorUserIdNull = spaceIdCreatorUserId == null;
            // Both keys present: compare with Long.equals. Otherwise the entities are equal only
            // if both keys are null, which the branch below checks.
            if(!isPassedSpaceIdCreatorUserIdNull && !isThisSpaceIdCreatorUserIdNull) {
                if(!passedAccount_Deletion_Tracking.getSpaceIdCreatorUserId().equals(spaceIdCreatorUserId)){ return false;}
            } else {
                if(isPassedSpaceIdCreatorUserIdNull != isThisSpaceIdCreatorUserIdNull) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The hash is worked out on demand from the key and then cached in the hashCode field. For key
     * 5L, Long.hashCode gives 5, so the result is -1 + 5 = 4, and later calls return 4 without
     * recomputing. A null key, or one whose hash is 0, leaves the field at -1, so the check
     * repeats on each call and keeps returning -1. Once cached, the value does not follow later
     * key changes.
     */
    @Override
    public int hashCode()
    {
        if(hashCode == -1) {
            if(spaceIdCreatorUserId != null) {
                hashCode += spaceIdCreatorUserId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces text such as
     * Account_Deletion_Tracking={SPACE_ID_CREATOR_USER_ID=7,CURRENT_STAGE=null,...,SUPER_ADMIN_ZUID=9},
     * listing columns in table order. Null values print as the word null.
     */
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("SPACE_ID_CREATOR_USER_ID");
        sb.append(equal);
        sb.append(getSpaceIdCreatorUserId());
        sb.append(comma);
        sb.append("CURRENT_STAGE");
        sb.append(equal);
        sb.append(getCurrentStage());
        sb.append(comma);
        sb.append("MODIFIED_DATE_TIME");
        sb.append(equal);
        sb.append(getModifiedDateTime());
        sb.append(comma);
        sb.append("MARKED_FOR_DELETION_TIME");
        sb.append(equal);
        sb.append(getMarkedForDeletionTime());
        sb.append(comma);
        sb.append("INACTIVE_FROM");
        sb.append(equal);
        sb.append(getInactiveFrom());
        sb.append(comma);
        sb.append("SUPER_ADMIN_ZUID");
        sb.append(equal);
        sb.append(getSuperAdminZuid());
        sb.append("}");
        return sb.toString();
    }

    // each value is preceded by a marker byte: 112 when null, 115 when a value follows
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fields are written in a fixed order, and readExternal must consume them in the same
        // order. currentStage takes 4 bytes and each other value 8. An entity with key 7 and all
        // else null therefore writes 9 + 5 = 14 bytes, and a fully set one writes 6 markers + 5×8
        // + 4 = 50 bytes.
        if(spaceIdCreatorUserId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(spaceIdCreatorUserId);
        }
        if(currentStage == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeInt(currentStage);
        }
        if(modifiedDateTime == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(modifiedDateTime);
        }
        if(markedForDeletionTime == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(markedForDeletionTime);
        }
        if(inactiveFrom == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(inactiveFrom);
        }
        if(superAdminZuid == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(superAdminZuid);
        }
    }

    /**
     * Reads the six markers and values in writeExternal's order. Any marker other than 112 is
     * taken as a value present, so 115 is not itself checked. A field whose marker is 112 is left
     * as it was, which is null only on a freshly built instance. parentDataSet and the linked bean
     * are not restored; call setParentDataSet and then updateRelations afterwards.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
        if(in.readByte() != 112) {
            spaceIdCreatorUserId = in.readLong();
        }
        if(in.readByte() != 112) {
            // currentStage was written with writeInt, so it must be read with readInt. Reading a
            // long here would shift every following field by four bytes.
            currentStage = in.readInt();
        }
        if(in.readByte() != 112) {
            modifiedDateTime = in.readLong();
        }
        if(in.readByte() != 112) {
            markedForDeletionTime = in.readLong();
        }
        if(in.readByte() != 112) {
            inactiveFrom = in.readLong();
        }
        if(in.readByte() != 112) {
            superAdminZuid = in.readLong();
        }
    }

    /**
     * Each static factory below builds a BeanPredicate from this table's name, one column name,
     * the argument and an operator code from the table above evaluate. Equality uses code 0, so a
     * data set filtering with it ends up in evaluate's case 0 for that column.
     */
    public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId) {
        return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 0);
    }

    public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId) {
        return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 4);
    }

    public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId) {
        return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 5);
    }

    /**
     * The In and NotIn variants take a List, which evaluate later casts to Collection for codes 8
     * and 9. The other variants take a single value of the column's type.
     */
    public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId) {
        return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 8);
    }

    public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId) {
        return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 6);
    }

    public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId) {
        return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 7);
    }

    public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId) {
        return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 1);
    }

    public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId) {
        return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 9);
    }

    /**
     * CURRENT_STAGE predicates take Integer values, matching the Integer casts in evaluate. A Long
     * wrapped in a generic predicate would fail there on the ordering codes.
     */
    public static BeanPredicate currentStageEqual(Integer currentStage) {
        return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 0);
    }

    public static BeanPredicate currentStageGreaterThanOrEqual(Integer currentStage) {
        return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 4);
    }

    public static BeanPredicate currentStageGreaterThan(Integer currentStage) {
        return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 5);
    }

    public static BeanPredicate currentStageIn(List<Integer> currentStage) {
        return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 8);
    }

    public static BeanPredicate currentStageLessThanOrEqual(Integer currentStage) {
        return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 6);
    }

    public static BeanPredicate currentStageLessThan(Integer currentStage) {
        return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 7);
    }

    public static BeanPredicate currentStageNotEqual(Integer currentStage) {
        return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 1);
    }

    public static BeanPredicate currentStageNotIn(List<Integer> currentStage) {
        return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 9);
    }

    /**
     * MODIFIED_DATE_TIME predicates follow the same code mapping: 0 equal, 4 and 5 for
     * greater-or-equal and greater, 8 and 9 for lists.
     */
    public static BeanPredicate modifiedDateTimeEqual(Long modifiedDateTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 0);
    }

    public static BeanPredicate modifiedDateTimeGreaterThanOrEqual(Long modifiedDateTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 4);
    }

    public static BeanPredicate modifiedDateTimeGreaterThan(Long modifiedDateTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 5);
    }

    public static BeanPredicate modifiedDateTimeIn(List<Long> modifiedDateTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 8);
    }

    public static BeanPredicate modifiedDateTimeLessThanOrEqual(Long modifiedDateTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 6);
    }

    public static BeanPredicate modifiedDateTimeLessThan(Long modifiedDateTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 7);
    }

    public static BeanPredicate modifiedDateTimeNotEqual(Long modifiedDateTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 1);
    }

    public static BeanPredicate modifiedDateTimeNotIn(List<Long> modifiedDateTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 9);
    }

    /**
     * MARKED_FOR_DELETION_TIME predicates compare Long values via evaluate's Long casts.
     */
    public static BeanPredicate markedForDeletionTimeEqual(Long markedForDeletionTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 0);
    }

    public static BeanPredicate markedForDeletionTimeGreaterThanOrEqual(Long markedForDeletionTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 4);
    }

    public static BeanPredicate markedForDeletionTimeGreaterThan(Long markedForDeletionTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 5);
    }

    public static BeanPredicate markedForDeletionTimeIn(List<Long> markedForDeletionTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 8);
    }

    public static BeanPredicate markedForDeletionTimeLessThanOrEqual(Long markedForDeletionTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 6);
    }

    public static BeanPredicate markedForDeletionTimeLessThan(Long markedForDeletionTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 7);
    }

    public static BeanPredicate markedForDeletionTimeNotEqual(Long markedForDeletionTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 1);
    }

    public static BeanPredicate markedForDeletionTimeNotIn(List<Long> markedForDeletionTime) {
        return new BeanPredicate("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 9);
    }

    /**
     * INACTIVE_FROM predicates use the same operator codes; a null argument is stored as given,
     * and how it compares is up to BeanPredicateUtil.
     */
    public static BeanPredicate inactiveFromEqual(Long inactiveFrom) {
        return new BeanPredicate("Account_Deletion_Tracking", "INACTIVE_FROM", inactiveFrom, 0);
    }

    public static BeanPredicate inactiveFromGreaterThanOrEqual(Long inactiveFrom) {
        return new BeanPredicate("Account_Deletion_Tracking", "INACTIVE_FROM", inactiveFrom, 4);
    }

    public static BeanPredicate inactiveFromGreaterThan(Long inactiveFrom) {
        return new BeanPredicate("Account_Deletion_Tracking", "INACTIVE_FROM", inactiveFrom, 5);
    }

    public static BeanPredicate inactiveFromIn(List<Long> inactiveFrom) {
        return new BeanPredicate("Account_Deletion_Tracking", "INACTIVE_FROM", inactiveFrom, 8);
    }

    public static BeanPredicate inactiveFromLessThanOrEqual(Long inactiveFrom) {
        return new BeanPredicate("Account_Deletion_Tracking", "INACTIVE_FROM", inactiveFrom, 6);
    }

    public static BeanPredicate inactiveFromLessThan(Long inactiveFrom) {
        return new BeanPredicate("Account_Deletion_Tracking", "INACTIVE_FROM", inactiveFrom, 7);
    }

    public static BeanPredicate inactiveFromNotEqual(Long inactiveFrom) {
        return new BeanPredicate("Account_Deletion_Tracking", "INACTIVE_FROM", inactiveFrom, 1);
    }

    public static BeanPredicate inactiveFromNotIn(List<Long> inactiveFrom) {
        return new BeanPredicate("Account_Deletion_Tracking", "INACTIVE_FROM", inactiveFrom, 9);
    }

    /**
     * SUPER_ADMIN_ZUID predicates, the last column group, also take Long values or Lists of Long.
     */
    public static BeanPredicate superAdminZuidEqual(Long superAdminZuid) {
        return new BeanPredicate("Account_Deletion_Tracking", "SUPER_ADMIN_ZUID", superAdminZuid, 0);
    }

    public static BeanPredicate superAdminZuidGreaterThanOrEqual(Long superAdminZuid) {
        return new BeanPredicate("Account_Deletion_Tracking", "SUPER_ADMIN_ZUID", superAdminZuid, 4);
    }

    public static BeanPredicate superAdminZuidGreaterThan(Long superAdminZuid) {
        return new BeanPredicate("Account_Deletion_Tracking", "SUPER_ADMIN_ZUID", superAdminZuid, 5);
    }

    public static BeanPredicate superAdminZuidIn(List<Long> superAdminZuid) {
        return new BeanPredicate("Account_Deletion_Tracking", "SUPER_ADMIN_ZUID", superAdminZuid, 8);
    }

    public static BeanPredicate superAdminZuidLessThanOrEqual(Long superAdminZuid) {
        return new BeanPredicate("Account_Deletion_Tracking", "SUPER_ADMIN_ZUID", superAdminZuid, 6);
    }

    public static BeanPredicate superAdminZuidLessThan(Long superAdminZuid) {
        return new BeanPredicate("Account_Deletion_Tracking", "SUPER_ADMIN_ZUID", superAdminZuid, 7);
    }

    public static BeanPredicate superAdminZuidNotEqual(Long superAdminZuid) {
        return new BeanPredicate("Account_Deletion_Tracking", "SUPER_ADMIN_ZUID", superAdminZuid, 1);
    }

    public static BeanPredicate superAdminZuidNotIn(List<Long> superAdminZuid) {
        return new BeanPredicate("Account_Deletion_Tracking", "SUPER_ADMIN_ZUID", superAdminZuid, 9);
    }

    /**
     * Join with Spaceids as the base table and this table as the referenced table, pairing
     * Spaceids.CREATOR_USER_ID with SPACE_ID_CREATOR_USER_ID. joinType is passed through
     * unchanged.
     */
    public static Join getSpaceIdCreatorUserIdJoin(int joinType) {
        String[] baseColumns = new String[1];
        baseColumns[0] = "CREATOR_USER_ID";
        String[] refColumns = new String[1];
        refColumns[0] = "SPACE_ID_CREATOR_USER_ID";
        return new Join("Spaceids","Account_Deletion_Tracking",baseColumns,refColumns,joinType);
    }

    /**
     * Same column pairing with the roles swapped: this table is the base and Spaceids the
     * referenced table, for queries that start from Account_Deletion_Tracking.
     */
    public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType) {
        String[] refColumns = new String[1];
        refColumns[0] = "CREATOR_USER_ID";
        String[] baseColumns = new String[1];
        baseColumns[0] = "SPACE_ID_CREATOR_USER_ID";
        return new Join("Account_Deletion_Tracking","Spaceids",baseColumns,refColumns,joinType);
    }

    /**
     * Aliased form of the forward join. baseTableAlias names the Spaceids table and refTableAlias
     * names this table. A null or empty alias falls back to the plain table name, so an empty
     * string is never used as an alias.
     */
    public static Join getSpaceIdCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[1];
        baseColumns[0] = "CREATOR_USER_ID";
        String[] refColumns = new String[1];
        refColumns[0] = "SPACE_ID_CREATOR_USER_ID";
        Table baseTable = null;
        Table refTable = null;
        if((baseTableAlias != null) && !(baseTableAlias.isEmpty())) {
            baseTable = new Table("Spaceids", baseTableAlias);
        } else {
            baseTable = new Table("Spaceids");
        }
        if((refTableAlias != null) && !(refTableAlias.isEmpty())) {
            refTable = new Table("Account_Deletion_Tracking", refTableAlias);
        } else {
            refTable = new Table("Account_Deletion_Tracking");
        }
        return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Aliased form of the reversed join. The aliases follow the join roles, not fixed tables:
     * baseTableAlias now names Account_Deletion_Tracking and refTableAlias names Spaceids, the
     * opposite of the forward method with the same parameter names.
     */
    public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[1];
        refColumns[0] = "CREATOR_USER_ID";
        String[] baseColumns = new String[1];
        baseColumns[0] = "SPACE_ID_CREATOR_USER_ID";
        Table baseTable = null;
        Table refTable = null;
        // The referenced side is built first here, but the order has no effect because both Tables
        // are only passed to the Join constructor at the end.
        if((refTableAlias != null) && !(refTableAlias.isEmpty())) {
            refTable = new Table("Spaceids", refTableAlias);
        } else {
            refTable = new Table("Spaceids");
        }
        if((baseTableAlias != null) && !(baseTableAlias.isEmpty())) {
            baseTable = new Table("Account_Deletion_Tracking", baseTableAlias);
        } else {
            baseTable = new Table("Account_Deletion_Tracking");
        }
        return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
    }

}
