/*
 * Holds one row of the Creator_Domain table as a bean with six nullable column values keyed by
 * DOMAIN_ID, and lets the entity model read, match, copy and serialize that row. Rows come in
 * through update(Row) or update(EntityRow). After that, updateRelations uses the shared parent
 * EntityDataSet to find the Spaceids entity whose CREATOR_USER_ID equals SPACE_ID_CREATOR_USER_ID,
 * and links the two. In-memory filters are built with the static BeanPredicate factories and
 * checked through evaluate. getPrimaryKeyCriteria, getRowWithPK and the Join builders produce
 * query objects for the same table. Equality, hashing and the primary key depend on domainId
 * alone.
 */
package com.zoho.creator.entitymodel.appcreator;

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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * <p> This class defines bean for Creator_Domain </p>
 */

public class Creator_Domain implements Entity, Externalizable {

    /**
     * Java serialization checks this value against the class descriptor in the stream, so changing
     * it makes streams written earlier unreadable by this class.
     */
    static final long serialVersionUID = 760303851L;

    /**
     * Cache for hashCode(), where -1 means not yet computed. Every constructor resets it, so a
     * copy computes its own value.
     */
    private int hashCode = -1;
    /**
     * Data set that updateRelations searches for the related Spaceids entity and whose relation
     * index it updates. writeExternal does not write it, so a deserialized bean has none until
     * setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor, which Externalizable needs in order to create the instance
     * before readExternal fills it; all columns start as null.
     */
    public Creator_Domain() {
        hashCode = -1;
    }

    /**
     * Binds the bean to the data set that updateRelations will later search; all column values
     * start as null.
     */
    public Creator_Domain(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the six column values, read through the source bean's getters. The related
     * Spaceids bean is not copied and the hash cache starts empty, so updateRelations must run
     * against the new parent to rebuild the link.
     */
    public Creator_Domain(EntityDataSet parentDataSet, Creator_Domain creator_DomainBean) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.domainId = creator_DomainBean.getDomainId();
        this.spaceIdCreatorUserId = creator_DomainBean.getSpaceIdCreatorUserId();
        this.type = creator_DomainBean.getType();
        this.configuredFor = creator_DomainBean.getConfiguredFor();
        this.addedTime = creator_DomainBean.getAddedTime();
        this.modifiedTime = creator_DomainBean.getModifiedTime();
    }

    /**
     * CreatorDomainEntityKey takes a primitive long, so domainId is unboxed here. A bean whose
     * domainId is still null throws NullPointerException, which means the id must be set, for
     * example through update, before the key is requested.
     */
    @Override
    public EntityKey getPrimaryKey() {
        return new CreatorDomainEntityKey(domainId);
    }

    /**
     * The copy is bound to the given parent and equals this bean, because equality compares
     * domainId only.
     */
    @Override
    public Entity getCopy(EntityDataSet parent) {
        Creator_Domain copyObj = new Creator_Domain(parent, this);
        return copyObj;
    }

    /**
     * Both update methods use this name to reject rows of other tables; getRowWithPK and toString
     * also use it.
     */
    @Override
    public String getTableNameInDataBase() {
        return "Creator_Domain";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parent) {
        this.parentDataSet = parent;
    }

    /**
     * The only primary key column. getPKColumnDetails returns this same array, so a caller that
     * writes into it changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"DOMAIN_ID"};

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when each given name is found in pkColumns by exact, case-sensitive
     * equals. Example: isPrimaryKey("DOMAIN_ID") is true, isPrimaryKey("DOMAIN_ID", "TYPE")
     * returns false at TYPE, and a call with no arguments is true because the loop never runs. A
     * null array throws NullPointerException on cols.length.
     */
    public static boolean isPrimaryKey(String... cols) {
        for (int i = 0;i < cols.length;i++) {
            if(!ArrayUtils.contains(pkColumns, cols[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks a column up by its exact upper-case database name. An unknown name and a column
     * holding null both return null, so the result cannot tell the two cases apart.
     */
    @Override
    public Object get(String columnName) {
        if("DOMAIN_ID".equals(columnName)){
            return getDomainId();
        } else if("SPACE_ID_CREATOR_USER_ID".equals(columnName)){
            return getSpaceIdCreatorUserId();
        } else if("TYPE".equals(columnName)){
            return getType();
        } else if("CONFIGURED_FOR".equals(columnName)){
            return getConfiguredFor();
        } else if("ADDED_TIME".equals(columnName)){
            return getAddedTime();
        } else if("MODIFIED_TIME".equals(columnName)){
            return getModifiedTime();
        } 
        return null;
    }

    /**
     * DOMAIN_ID, the primary key. equals, hashCode, getPrimaryKey, getPrimaryKeyCriteria and
     * getRowWithPK read only this field.
     */
    private Long domainId;

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public Long getDomainId() {
        return this.domainId;
    }

    /**
     * Foreign-key value that updateRelations and the Join builders match against
     * Spaceids.CREATOR_USER_ID.
     */
    private Long spaceIdCreatorUserId;

    public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId) {
        this.spaceIdCreatorUserId = spaceIdCreatorUserId;
    }

    public Long getSpaceIdCreatorUserId() {
        return this.spaceIdCreatorUserId;
    }

    private Integer type;

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return this.type;
    }

    private Integer configuredFor;

    public void setConfiguredFor(Integer configuredFor) {
        this.configuredFor = configuredFor;
    }

    public Integer getConfiguredFor() {
        return this.configuredFor;
    }

    private Long addedTime;

    public void setAddedTime(Long addedTime) {
        this.addedTime = addedTime;
    }

    public Long getAddedTime() {
        return this.addedTime;
    }

    private Long modifiedTime;

    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public Long getModifiedTime() {
        return this.modifiedTime;
    }

    /**
     * Related Spaceids bean, set by updateRelations. It takes no part in equals, hashCode,
     * toString, serialization or copying, and setSpaceIdCreatorUserId does not clear it.
     */
    private Spaceids spaceIdCreatorUserIdBean;

    public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean) {
        this.spaceIdCreatorUserIdBean = spaceIdCreatorUserIdBean;
    }

    public Spaceids getSpaceIdCreatorUserIdBean() {
        return this.spaceIdCreatorUserIdBean;
    }

    /**
     * Builds a single-column criterion on Creator_Domain.DOMAIN_ID from the current domainId, so
     * it reflects the id at call time, not at construction.
     */
    @Override
    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
        com.adventnet.ds.query.Criteria pkCriteria = null;
        com.adventnet.ds.query.Column DOMAIN_IDColumn = new com.adventnet.ds.query.Column("Creator_Domain", "DOMAIN_ID");
        pkCriteria = new com.adventnet.ds.query.Criteria(DOMAIN_IDColumn, domainId, 0);
        return pkCriteria;
    }

    /**
     * allPredicate holds only when every listed predicate holds. With this single entry, it
     * matches exactly what domainIdEqual(domainId) matches.
     */
    public static Predicate getPKPredicate(Long domainId) {
        return PredicateUtils.allPredicate(new Predicate[]{domainIdEqual(domainId)});
    }

    /**
     * A null row is ignored and leaves the bean unchanged, while a row of another table throws
     * before any field is written. Each of the six fields is then overwritten, by column name,
     * with what the row returns. A value of an unexpected type throws ClassCastException at its
     * cast, after the fields before it have already been set.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null || (row.getOriginalTableName().equals(getTableNameInDataBase()) != true)) {
            if (row == null) {
                return;
            } else {
                throw new IllegalArgumentException("Tablenames do not match");
            }
        }
        setDomainId((Long)row.get("DOMAIN_ID"));
        setSpaceIdCreatorUserId((Long)row.get("SPACE_ID_CREATOR_USER_ID"));
        setType((Integer)row.get("TYPE"));
        setConfiguredFor((Integer)row.get("CONFIGURED_FOR"));
        setAddedTime((Long)row.get("ADDED_TIME"));
        setModifiedTime((Long)row.get("MODIFIED_TIME"));
    }

    /**
     * Reads by position: indexes 0 to 5 stand for DOMAIN_ID, SPACE_ID_CREATOR_USER_ID, TYPE,
     * CONFIGURED_FOR, ADDED_TIME and MODIFIED_TIME, the same order used by get and toString. A
     * null row is ignored, whereas a table-name mismatch throws IllegalArgumentException.
     */
    public void update(EntityRow row) throws SQLException {
        if(row != null) {
            if(row.getTableName().equals(getTableNameInDataBase()) != true) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When the row holds every column, all six are copied at once. Otherwise only the
            // positions present are copied and the rest keep their current values, so a partial
            // row updates part of the bean. Example: a row with only positions 0 and 5 present
            // changes domainId and modifiedTime and leaves type as it was.
            if(row.allColumnValuesPresent()) {
                setDomainId((java.lang.Long)row.get(0));
                setSpaceIdCreatorUserId((java.lang.Long)row.get(1));
                setType((java.lang.Integer)row.get(2));
                setConfiguredFor((java.lang.Integer)row.get(3));
                setAddedTime((java.lang.Long)row.get(4));
                setModifiedTime((java.lang.Long)row.get(5));
            } else {
                if (row.isColumnValuePresent(0)) {
                    setDomainId((java.lang.Long)row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setSpaceIdCreatorUserId((java.lang.Long)row.get(1));
                }
                if (row.isColumnValuePresent(2)) {
                    setType((java.lang.Integer)row.get(2));
                }
                if (row.isColumnValuePresent(3)) {
                    setConfiguredFor((java.lang.Integer)row.get(3));
                }
                if (row.isColumnValuePresent(4)) {
                    setAddedTime((java.lang.Long)row.get(4));
                }
                if (row.isColumnValuePresent(5)) {
                    setModifiedTime((java.lang.Long)row.get(5));
                }
            }
        }
    }

    /**
     * Links this bean to the Spaceids entity in parentDataSet whose CREATOR_USER_ID equals
     * spaceIdCreatorUserId, so parentDataSet must be set whenever that value is not null. With a
     * null foreign key, or when no entity matches, nothing changes, and a bean linked earlier
     * keeps its old link.
     */
    public void updateRelations() {
        Spaceids creatorDomainFkEntity = null;
        if(spaceIdCreatorUserId != null) {
            // When CREATOR_USER_ID is the key of Spaceids, the entity is fetched directly by key.
            // Otherwise an equality predicate on CREATOR_USER_ID is handed to the data set to
            // search with.
            if(Spaceids.isPrimaryKey("CREATOR_USER_ID")) {
                EntityKey creatorDomainFkKey;
                creatorDomainFkKey = new Spaceids.SpaceidsEntityKey(spaceIdCreatorUserId);
                creatorDomainFkEntity = (Spaceids)parentDataSet.getEntity("Spaceids", creatorDomainFkKey);
            } else {
                BeanPredicate creatorDomainFkPredicate;
                creatorDomainFkPredicate = Spaceids.creatorUserIdEqual(spaceIdCreatorUserId);
                creatorDomainFkEntity = (Spaceids)parentDataSet.getEntity(creatorDomainFkPredicate);
            }
        }
        // Sets the link on this side first, then records in the data set's relation index that
        // this bean refers to the found entity through SPACE_ID_CREATOR_USER_ID.
        if(creatorDomainFkEntity != null) {
            setSpaceIdCreatorUserIdBean(creatorDomainFkEntity);
            parentDataSet.updateRelationIndex(creatorDomainFkEntity, this, "SPACE_ID_CREATOR_USER_ID");
        }
    }

    /**
     * Lookup key for a Creator_Domain entity. It holds the domain id as a primitive long and
     * computes its hash once in the constructor, so hashed collections can use it without
     * recomputing.
     */
    public static class CreatorDomainEntityKey implements EntityKey {

        private final long domainId;
        private final int hashCode;

        public CreatorDomainEntityKey(long domainId) {
            this.domainId = domainId;
            this.hashCode = Long.hashCode(domainId);
        }

        @Override
        public boolean equals(Object key) {
            if (this == key) {
                return true;
            }
            // Requires exactly the same class, so an instance of a subclass with the same id is
            // not equal.
            if ((key == null) || (getClass() != key.getClass())) {
                return false;
            }
            CreatorDomainEntityKey passedEntityKey = (CreatorDomainEntityKey) key;
            if (this.domainId != passedEntityKey.domainId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.hashCode;
        }

        /**
         * Renders the id in brackets; for example, domain id 42 gives "[42]".
         */
        @Override
        public String toString() {
            return "[" + domainId + "]";
        }
    }

    // Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate(String propertyId, Object value, int operator) {
        // Each branch reads the named column and compares it with value under the operator code.
        // Codes 2 and 3, any other unlisted code, and any unknown property name leave the switch
        // and reach the final false. Ordered operators cast value to the column's type, and the in
        // and not-in operators cast it to a Collection, so a value of another type throws
        // ClassCastException. Equal and not-equal take value uncast.
        if ("DOMAIN_ID".equals(propertyId)) {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getDomainId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getDomainId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDomainId(), (java.lang.Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getDomainId(), (java.lang.Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDomainId(), (java.lang.Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getDomainId(), (java.lang.Long)value);
                case 8:
                    return BeanPredicateUtil.in(getDomainId(), (java.util.Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getDomainId(), (java.util.Collection)value);
            }
        } else if ("SPACE_ID_CREATOR_USER_ID".equals(propertyId)) {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getSpaceIdCreatorUserId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getSpaceIdCreatorUserId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getSpaceIdCreatorUserId(), (java.lang.Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getSpaceIdCreatorUserId(), (java.lang.Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getSpaceIdCreatorUserId(), (java.lang.Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getSpaceIdCreatorUserId(), (java.lang.Long)value);
                case 8:
                    return BeanPredicateUtil.in(getSpaceIdCreatorUserId(), (java.util.Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getSpaceIdCreatorUserId(), (java.util.Collection)value);
            }
        } else if ("TYPE".equals(propertyId)) {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getType(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getType(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getType(), (java.lang.Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getType(), (java.lang.Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getType(), (java.lang.Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getType(), (java.lang.Integer)value);
                case 8:
                    return BeanPredicateUtil.in(getType(), (java.util.Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getType(), (java.util.Collection)value);
            }
        } else if ("CONFIGURED_FOR".equals(propertyId)) {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getConfiguredFor(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getConfiguredFor(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getConfiguredFor(), (java.lang.Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getConfiguredFor(), (java.lang.Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getConfiguredFor(), (java.lang.Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getConfiguredFor(), (java.lang.Integer)value);
                case 8:
                    return BeanPredicateUtil.in(getConfiguredFor(), (java.util.Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getConfiguredFor(), (java.util.Collection)value);
            }
        } else if ("ADDED_TIME".equals(propertyId)) {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getAddedTime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getAddedTime(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getAddedTime(), (java.lang.Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getAddedTime(), (java.lang.Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getAddedTime(), (java.lang.Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getAddedTime(), (java.lang.Long)value);
                case 8:
                    return BeanPredicateUtil.in(getAddedTime(), (java.util.Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getAddedTime(), (java.util.Collection)value);
            }
        } else if ("MODIFIED_TIME".equals(propertyId)) {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getModifiedTime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedTime(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedTime(), (java.lang.Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedTime(), (java.lang.Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedTime(), (java.lang.Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedTime(), (java.lang.Long)value);
                case 8:
                    return BeanPredicateUtil.in(getModifiedTime(), (java.util.Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedTime(), (java.util.Collection)value);
            }
        } 
        // Reached for an unknown property or an operator without a case, so such calls read as no
        // match instead of failing.
        return false;
    }

    /**
     * Builds a row of this table with only DOMAIN_ID set, which is enough to identify the record.
     */
    public Row getRowWithPK() {
        Row row = new Row(this.getTableNameInDataBase());
        row.set("DOMAIN_ID", domainId);
        return row;
    }

    /**
     * Two beans are equal when both domainIds are null or both are equal Longs. The other five
     * columns and the related bean are ignored, so rows with the same key count as one in sets and
     * maps. Example: ids 7 and 7 with different TYPE values are equal, while ids null and 7 are
     * not.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if ((object instanceof Creator_Domain) != true) {
            return false;
        }
        Creator_Domain passedCreator_Domain = (Creator_Domain)object;
        boolean isPassedDomainIdNull = passedCreator_Domain.getDomainId() == null;
        boolean isThisDomainIdNull = this.domainId == null;
        if (!isPassedDomainIdNull && !isThisDomainIdNull) {
            if (!passedCreator_Domain.getDomainId().equals(this.domainId)) {
                return false;
            }
        } else if (isPassedDomainIdNull != isThisDomainIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Computes -1 plus the hash of domainId once and stores it; with a null domainId the result
     * stays -1. Example: domainId 5 gives -1 + 5 = 4. The stored value is kept if setDomainId
     * later changes the id, so the id must not change while the bean sits in a hashed collection.
     * domainId 0 gives -1, which still reads as not computed, so the sum is redone on each call
     * and yields -1 every time.
     */
    @Override
    public int hashCode() {
        if(hashCode == -1) {
            if(this.domainId != null) {
                hashCode += this.domainId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Example output for domainId 7, type 2 and all other columns null:
     * Creator_Domain={DOMAIN_ID=7,SPACE_ID_CREATOR_USER_ID=null,TYPE=2,CONFIGURED_FOR=null,ADDED_TIME=null,MODIFIED_TIME=null}.
     * StringBuilder.append prints null fields as the text null.
     */
    public String toString() {
        String EQUAL = "=";
        String COMMA = ",";
        StringBuilder str = new StringBuilder();
        str.append(getTableNameInDataBase());
        str.append(EQUAL);
        str.append("{");
        str.append("DOMAIN_ID");
        str.append(EQUAL);
        str.append(getDomainId());
        str.append(COMMA);
        str.append("SPACE_ID_CREATOR_USER_ID");
        str.append(EQUAL);
        str.append(getSpaceIdCreatorUserId());
        str.append(COMMA);
        str.append("TYPE");
        str.append(EQUAL);
        str.append(getType());
        str.append(COMMA);
        str.append("CONFIGURED_FOR");
        str.append(EQUAL);
        str.append(getConfiguredFor());
        str.append(COMMA);
        str.append("ADDED_TIME");
        str.append(EQUAL);
        str.append(getAddedTime());
        str.append(COMMA);
        str.append("MODIFIED_TIME");
        str.append(EQUAL);
        str.append(getModifiedTime());
        str.append("}");
        return str.toString();
    }

    // Each field is preceded by a marker byte: 112 for null, 115 for a value that follows
    public void writeExternal(ObjectOutput out) throws IOException {
        // Fields are written in the fixed order DOMAIN_ID, SPACE_ID_CREATOR_USER_ID, TYPE,
        // CONFIGURED_FOR, ADDED_TIME, MODIFIED_TIME, with Long columns as 8-byte longs and Integer
        // columns as 4-byte ints, and readExternal relies on that order and those widths. Example:
        // domainId 7 with the rest null writes 1 + 8 bytes and then five single marker bytes, 14
        // bytes in all. The parent data set, related bean and hash cache are not written.
        if(this.domainId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(domainId);
        }
        if(this.spaceIdCreatorUserId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(spaceIdCreatorUserId);
        }
        if(this.type == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeInt(type);
        }
        if(this.configuredFor == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeInt(configuredFor);
        }
        if(this.addedTime == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(addedTime);
        }
        if(this.modifiedTime == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(modifiedTime);
        }
    }

    /**
     * Reads the six fields back in write order, and any marker byte other than 112 is taken to
     * mean a value follows. A field whose marker is 112 is not assigned and keeps what it held
     * before, which is null on an instance made by the no-argument constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (!(in.readByte() == 112)) {
            domainId = in.readLong();
        }
        if (!(in.readByte() == 112)) {
            spaceIdCreatorUserId = in.readLong();
        }
        if (!(in.readByte() == 112)) {
            type = in.readInt();
        }
        if (!(in.readByte() == 112)) {
            configuredFor = in.readInt();
        }
        if (!(in.readByte() == 112)) {
            addedTime = in.readLong();
        }
        if (!(in.readByte() == 112)) {
            modifiedTime = in.readLong();
        }
    }

    /**
     * Each factory from here on builds a BeanPredicate on table Creator_Domain for one column,
     * carrying the value and the operator code that evaluate switches on. The In and NotIn
     * variants carry a List, which evaluate receives cast to a Collection.
     */
    public static BeanPredicate domainIdEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "DOMAIN_ID", value, 0);
    }

    public static BeanPredicate domainIdGreaterThanOrEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "DOMAIN_ID", value, 4);
    }

    public static BeanPredicate domainIdGreaterThan(Long value) {
        return new BeanPredicate("Creator_Domain", "DOMAIN_ID", value, 5);
    }

    public static BeanPredicate domainIdIn(List<Long> list) {
        return new BeanPredicate("Creator_Domain", "DOMAIN_ID", list, 8);
    }

    public static BeanPredicate domainIdLessThanOrEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "DOMAIN_ID", value, 6);
    }

    public static BeanPredicate domainIdLessThan(Long value) {
        return new BeanPredicate("Creator_Domain", "DOMAIN_ID", value, 7);
    }

    public static BeanPredicate domainIdNotEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "DOMAIN_ID", value, 1);
    }

    public static BeanPredicate domainIdNotIn(List<Long> list) {
        return new BeanPredicate("Creator_Domain", "DOMAIN_ID", list, 9);
    }

    /**
     * spaceIdCreatorUserIdEqual(x) matches the beans that updateRelations would link to the
     * Spaceids entity whose CREATOR_USER_ID is x, when such an entity exists.
     */
    public static BeanPredicate spaceIdCreatorUserIdEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "SPACE_ID_CREATOR_USER_ID", value, 0);
    }

    public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "SPACE_ID_CREATOR_USER_ID", value, 4);
    }

    public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long value) {
        return new BeanPredicate("Creator_Domain", "SPACE_ID_CREATOR_USER_ID", value, 5);
    }

    public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> list) {
        return new BeanPredicate("Creator_Domain", "SPACE_ID_CREATOR_USER_ID", list, 8);
    }

    public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "SPACE_ID_CREATOR_USER_ID", value, 6);
    }

    public static BeanPredicate spaceIdCreatorUserIdLessThan(Long value) {
        return new BeanPredicate("Creator_Domain", "SPACE_ID_CREATOR_USER_ID", value, 7);
    }

    public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "SPACE_ID_CREATOR_USER_ID", value, 1);
    }

    public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> list) {
        return new BeanPredicate("Creator_Domain", "SPACE_ID_CREATOR_USER_ID", list, 9);
    }

    /**
     * The TYPE and CONFIGURED_FOR factories take Integer values to match their columns, which
     * keeps the casts in evaluate from failing.
     */
    public static BeanPredicate typeEqual(Integer value) {
        return new BeanPredicate("Creator_Domain", "TYPE", value, 0);
    }

    public static BeanPredicate typeGreaterThanOrEqual(Integer value) {
        return new BeanPredicate("Creator_Domain", "TYPE", value, 4);
    }

    public static BeanPredicate typeGreaterThan(Integer value) {
        return new BeanPredicate("Creator_Domain", "TYPE", value, 5);
    }

    public static BeanPredicate typeIn(List<Integer> list) {
        return new BeanPredicate("Creator_Domain", "TYPE", list, 8);
    }

    public static BeanPredicate typeLessThanOrEqual(Integer value) {
        return new BeanPredicate("Creator_Domain", "TYPE", value, 6);
    }

    public static BeanPredicate typeLessThan(Integer value) {
        return new BeanPredicate("Creator_Domain", "TYPE", value, 7);
    }

    public static BeanPredicate typeNotEqual(Integer value) {
        return new BeanPredicate("Creator_Domain", "TYPE", value, 1);
    }

    public static BeanPredicate typeNotIn(List<Integer> list) {
        return new BeanPredicate("Creator_Domain", "TYPE", list, 9);
    }

    public static BeanPredicate configuredForEqual(Integer value) {
        return new BeanPredicate("Creator_Domain", "CONFIGURED_FOR", value, 0);
    }

    public static BeanPredicate configuredForGreaterThanOrEqual(Integer value) {
        return new BeanPredicate("Creator_Domain", "CONFIGURED_FOR", value, 4);
    }

    public static BeanPredicate configuredForGreaterThan(Integer value) {
        return new BeanPredicate("Creator_Domain", "CONFIGURED_FOR", value, 5);
    }

    public static BeanPredicate configuredForIn(List<Integer> list) {
        return new BeanPredicate("Creator_Domain", "CONFIGURED_FOR", list, 8);
    }

    public static BeanPredicate configuredForLessThanOrEqual(Integer value) {
        return new BeanPredicate("Creator_Domain", "CONFIGURED_FOR", value, 6);
    }

    public static BeanPredicate configuredForLessThan(Integer value) {
        return new BeanPredicate("Creator_Domain", "CONFIGURED_FOR", value, 7);
    }

    public static BeanPredicate configuredForNotEqual(Integer value) {
        return new BeanPredicate("Creator_Domain", "CONFIGURED_FOR", value, 1);
    }

    public static BeanPredicate configuredForNotIn(List<Integer> list) {
        return new BeanPredicate("Creator_Domain", "CONFIGURED_FOR", list, 9);
    }

    public static BeanPredicate addedTimeEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "ADDED_TIME", value, 0);
    }

    public static BeanPredicate addedTimeGreaterThanOrEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "ADDED_TIME", value, 4);
    }

    public static BeanPredicate addedTimeGreaterThan(Long value) {
        return new BeanPredicate("Creator_Domain", "ADDED_TIME", value, 5);
    }

    public static BeanPredicate addedTimeIn(List<Long> list) {
        return new BeanPredicate("Creator_Domain", "ADDED_TIME", list, 8);
    }

    public static BeanPredicate addedTimeLessThanOrEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "ADDED_TIME", value, 6);
    }

    public static BeanPredicate addedTimeLessThan(Long value) {
        return new BeanPredicate("Creator_Domain", "ADDED_TIME", value, 7);
    }

    public static BeanPredicate addedTimeNotEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "ADDED_TIME", value, 1);
    }

    public static BeanPredicate addedTimeNotIn(List<Long> list) {
        return new BeanPredicate("Creator_Domain", "ADDED_TIME", list, 9);
    }

    public static BeanPredicate modifiedTimeEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "MODIFIED_TIME", value, 0);
    }

    public static BeanPredicate modifiedTimeGreaterThanOrEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "MODIFIED_TIME", value, 4);
    }

    public static BeanPredicate modifiedTimeGreaterThan(Long value) {
        return new BeanPredicate("Creator_Domain", "MODIFIED_TIME", value, 5);
    }

    public static BeanPredicate modifiedTimeIn(List<Long> list) {
        return new BeanPredicate("Creator_Domain", "MODIFIED_TIME", list, 8);
    }

    public static BeanPredicate modifiedTimeLessThanOrEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "MODIFIED_TIME", value, 6);
    }

    public static BeanPredicate modifiedTimeLessThan(Long value) {
        return new BeanPredicate("Creator_Domain", "MODIFIED_TIME", value, 7);
    }

    public static BeanPredicate modifiedTimeNotEqual(Long value) {
        return new BeanPredicate("Creator_Domain", "MODIFIED_TIME", value, 1);
    }

    public static BeanPredicate modifiedTimeNotIn(List<Long> list) {
        return new BeanPredicate("Creator_Domain", "MODIFIED_TIME", list, 9);
    }

    /**
     * Joins Spaceids as the base table to Creator_Domain as the referenced table on
     * Spaceids.CREATOR_USER_ID = Creator_Domain.SPACE_ID_CREATOR_USER_ID. baseCols and refCols
     * pair up by index, and joinType is passed through unchanged.
     */
    public static Join getSpaceIdCreatorUserIdJoin(int joinType) {
        String[] baseCols = {"CREATOR_USER_ID"};
        String[] refCols = {"SPACE_ID_CREATOR_USER_ID"};
        return new Join("Spaceids", "Creator_Domain", baseCols, refCols, joinType);
    }

    /**
     * Same join condition with the tables and column arrays swapped, for queries that start from
     * Creator_Domain.
     */
    public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType) {
        String[] baseCols = {"SPACE_ID_CREATOR_USER_ID"};
        String[] refCols = {"CREATOR_USER_ID"};
        return new Join("Creator_Domain", "Spaceids", baseCols, refCols, joinType);
    }

    /**
     * A null or empty alias gives the table under its plain name; a non-empty one names it by that
     * alias, which lets the same table appear more than once in a query.
     */
    public static Join getSpaceIdCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseCols = {"CREATOR_USER_ID"};
        String[] refCols = {"SPACE_ID_CREATOR_USER_ID"};
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Spaceids", baseTableAlias) : new Table("Spaceids");
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Creator_Domain", refTableAlias) : new Table("Creator_Domain");
        return new Join(baseTable, refTable, baseCols, refCols, joinType);
    }

    /**
     * In this reversed form, baseTableAlias applies to Creator_Domain and refTableAlias to
     * Spaceids, the opposite of the non-reversed alias method.
     */
    public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseCols = {"SPACE_ID_CREATOR_USER_ID"};
        String[] refCols = {"CREATOR_USER_ID"};
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Creator_Domain", baseTableAlias) : new Table("Creator_Domain");
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Spaceids", refTableAlias) : new Table("Spaceids");
        return new Join(baseTable, refTable, baseCols, refCols, joinType);
    }

}
