/*
 * Maps one Zia_Model table row onto a mutable Java object that carries ten column values, plus
 * three optional links to related ZC_Account and MyUsers entities. Values come in through
 * update(Row), update(EntityRow) or readExternal. updateRelations then resolves the foreign-key
 * columns against the shared parentDataSet, fills the linked beans and records each link in that
 * data set. evaluate tests one column against a value using the integer operation codes that the
 * static BeanPredicate factories embed, and the static Join builders describe the same three
 * foreign keys for queries. Equality and the lazily cached hash depend on ziaModelId alone.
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
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Because the class is Externalizable, Java deserialization creates an instance through the public
 * no-argument constructor and then calls readExternal. That constructor must therefore stay public
 * and free of required arguments.
 */
public class Zia_Model implements Entity, Externalizable
{

    /**
     * Java serialization compares this value against the one recorded in a stream. Changing it
     * makes streams written with the old value unreadable by this class.
     */
    static final long serialVersionUID = -1494989176l;

    /**
     * -1 is the "not yet computed" marker. hashCode() replaces it once from ziaModelId and returns
     * the stored value afterwards.
     */
    private int hashCode = -1;
    /**
     * updateRelations looks up the referenced entities in this data set and registers each found
     * link with it. It must be non-null before updateRelations runs whenever zcAccountId,
     * createdBy or modifiedBy holds a value.
     */
    private EntityDataSet parentDataSet;

    /**
     * The instance starts with every column null and no data set. It is filled later by update,
     * readExternal or the setters, which is the path Externalizable deserialization takes.
     */
    public Zia_Model()
    {
        hashCode = -1;
    }

    /**
     * Only the owning data set is recorded here. Every column stays null until a later update or
     * setter call.
     */
    public Zia_Model(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies the ten column values but not zcAccountIdBean, createdByBean or modifiedByBean, so
     * those stay null until updateRelations runs on the copy against its new data set. The cached
     * hash is reset and is computed afresh from the copied id.
     */
    public Zia_Model(EntityDataSet parentDataSet, Zia_Model source)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.ziaModelId = source.getZiaModelId();
        this.zcAccountId = source.getZcAccountId();
        this.linkName = source.getLinkName();
        this.displayName = source.getDisplayName();
        this.publishStatus = source.getPublishStatus();
        this.modelState = source.getModelState();
        this.createdBy = source.getCreatedBy();
        this.modifiedBy = source.getModifiedBy();
        this.createdDatetime = source.getCreatedDatetime();
        this.modifiedDatetime = source.getModifiedDatetime();
    }

    /**
     * Identifies a Zia_Model row by its id alone. Two keys are equal exactly when their ziaModelId
     * values are equal, and the hash comes from that id only.
     */
    public static class ZiaModelEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
    {

        /**
         * Computed once in the constructor; since ziaModelId is final, it can never disagree with
         * equals.
         */
        private final int hashCode;

        private final long ziaModelId;

        public ZiaModelEntityKey(long ziaModelId)
        {
            this.ziaModelId = ziaModelId;
            // Long.hashCode folds the high 32 bits into the low 32 bits with XOR. For example, 42
            // gives 42, and 4294967297 (2^32 + 1) gives 0, because the two set bits cancel in the
            // low word.
            hashCode = Long.hashCode(ziaModelId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            // The exact-class test means an instance of a subclass never equals a plain key, even
            // with the same id.
            if ((object == null) || (getClass() != object.getClass()))
            {
                return false;
            }

            ZiaModelEntityKey passedEntityKey = ((ZiaModelEntityKey) object);

            // The id is the only state, so a matching id is enough for equality.
            if (ziaModelId != passedEntityKey.ziaModelId)
            {
                return false;
            }
            return true;

        }

        @Override
        public int hashCode()
        {
            return hashCode;
        }

        @Override
        public String toString()
        {
            // An id of 42 renders as "[42]".
            return "[" + ziaModelId + "]";
        }

    }

    /**
     * Produces a detached-value copy bound to the given data set. The related-entity beans are not
     * carried over; see the copy constructor.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Zia_Model(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        // This literal is the table name used in every Row, Criteria, BeanPredicate and Join built
        // in this class. Both update methods reject rows whose table name differs from it.
        return "Zia_Model";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * A new key is built on each call. ziaModelId must be non-null here, because unboxing a null
     * Long into the long parameter throws NullPointerException.
     */
    @Override
    public Entity.EntityKey getPrimaryKey()
    {
        return (new ZiaModelEntityKey(ziaModelId));
    }

    @Override
    public Row getRowWithPK()
    {
        // Only the primary-key column is set on the row; every other column is left unset.
        Row row = new Row("Zia_Model");
        row.set("ZIA_MODEL_ID", ziaModelId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column ZIA_MODEL_IDColumn = new Column("Zia_Model", "ZIA_MODEL_ID");
        // The operation code 0 is the same number ziaModelIdEqual passes to BeanPredicate, and the
        // same one evaluate maps to BeanPredicateUtil.equal.
        pkCriteria = new Criteria(ZIA_MODEL_IDColumn, this.ziaModelId, 0);
        return pkCriteria;
    }

    /**
     * The single primary-key column. isPrimaryKey checks names against it, and getPKColumnDetails
     * hands out this very array.
     */
    private static String[] pkColumns =
    { "ZIA_MODEL_ID" };

    /**
     * These ten column fields follow one fixed order: the positional indexes 0 to 9 in
     * update(EntityRow), the sequence in toString, and the order of the Externalizable stream. A
     * field added or moved must be changed in all of them together.
     */
    private Long ziaModelId;
    private Long zcAccountId;
    private String linkName;
    private String displayName;
    private Integer publishStatus;
    private Integer modelState;
    private Long createdBy;
    private Long modifiedBy;
    private Long createdDatetime;
    private Long modifiedDatetime;

    /**
     * These are filled only by updateRelations or the setters below. They take no part in equals,
     * hashCode, toString, serialization or the copy constructor.
     */
    private ZC_Account zcAccountIdBean;
    private MyUsers createdByBean;
    private MyUsers modifiedByBean;

    /**
     * The returned array is the shared static one, not a copy. Writing into it would change what
     * isPrimaryKey accepts for every caller.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only if every given name is in pkColumns. isPrimaryKey("ZIA_MODEL_ID") is true,
     * isPrimaryKey("ZIA_MODEL_ID", "LINK_NAME") is false, and a call with no names is true because
     * the loop never runs.
     */
    public static boolean isPrimaryKey(String... colNames)
    {

        for (int i = 0; i < colNames.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, colNames[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps an exact upper-case column name to its getter. A name that matches none, including the
     * same name in another case such as "zia_model_id", returns null, just as a column holding
     * null would.
     */
    @Override
    public java.lang.Object get(java.lang.String str)
    {

        if ("ZIA_MODEL_ID".equals(str))
        {
            return getZiaModelId();
        }
        else if ("ZC_ACCOUNT_ID".equals(str))
        {
            return getZcAccountId();
        }
        else if ("LINK_NAME".equals(str))
        {
            return getLinkName();
        }
        else if ("DISPLAY_NAME".equals(str))
        {
            return getDisplayName();
        }
        else if ("PUBLISH_STATUS".equals(str))
        {
            return getPublishStatus();
        }
        else if ("MODEL_STATE".equals(str))
        {
            return getModelState();
        }
        else if ("CREATED_BY".equals(str))
        {
            return getCreatedBy();
        }
        else if ("MODIFIED_BY".equals(str))
        {
            return getModifiedBy();
        }
        else if ("CREATED_DATETIME".equals(str))
        {
            return getCreatedDatetime();
        }
        else if ("MODIFIED_DATETIME".equals(str))
        {
            return getModifiedDatetime();
        }
        return null;
    }

    public void setZiaModelId(Long ziaModelId)
    {
        this.ziaModelId = ziaModelId;
    }

    public java.lang.Long getZiaModelId()
    {
        return ziaModelId;
    }

    public void setZcAccountId(Long zcAccountId)
    {
        this.zcAccountId = zcAccountId;
    }

    public java.lang.Long getZcAccountId()
    {
        return zcAccountId;
    }

    public void setLinkName(String linkName)
    {
        this.linkName = linkName;
    }

    public java.lang.String getLinkName()
    {
        return linkName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public java.lang.String getDisplayName()
    {
        return displayName;
    }

    public void setPublishStatus(Integer publishStatus)
    {
        this.publishStatus = publishStatus;
    }

    public java.lang.Integer getPublishStatus()
    {
        return publishStatus;
    }

    public void setModelState(Integer modelState)
    {
        this.modelState = modelState;
    }

    public java.lang.Integer getModelState()
    {
        return modelState;
    }

    public void setCreatedBy(Long createdBy)
    {
        this.createdBy = createdBy;
    }

    public java.lang.Long getCreatedBy()
    {
        return createdBy;
    }

    public void setModifiedBy(Long modifiedBy)
    {
        this.modifiedBy = modifiedBy;
    }

    public java.lang.Long getModifiedBy()
    {
        return modifiedBy;
    }

    public void setCreatedDatetime(Long createdDatetime)
    {
        this.createdDatetime = createdDatetime;
    }

    public java.lang.Long getCreatedDatetime()
    {
        return createdDatetime;
    }

    public void setModifiedDatetime(Long modifiedDatetime)
    {
        this.modifiedDatetime = modifiedDatetime;
    }

    public java.lang.Long getModifiedDatetime()
    {
        return modifiedDatetime;
    }

    /**
     * Stores the reference as given. zcAccountId itself is not changed, so the bean and the id
     * column can be set independently.
     */
    public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
    {
        this.zcAccountIdBean = zcAccountIdBean;
    }

    public ZC_Account getZcAccountIdBean()
    {
        return zcAccountIdBean;
    }

    /**
     * Set by updateRelations once the row whose USER_ID equals createdBy has been found; createdBy
     * itself is left as is.
     */
    public void setCreatedByBean(MyUsers createdByBean)
    {
        this.createdByBean = createdByBean;
    }

    public MyUsers getCreatedByBean()
    {
        return createdByBean;
    }

    /**
     * Set by updateRelations once the row whose USER_ID equals modifiedBy has been found;
     * modifiedBy itself is left as is.
     */
    public void setModifiedByBean(MyUsers modifiedByBean)
    {
        this.modifiedByBean = modifiedByBean;
    }

    public MyUsers getModifiedByBean()
    {
        return modifiedByBean;
    }

    /**
     * Wraps the single id-equality predicate in an all-of predicate. For example,
     * getPKPredicate(7L) accepts exactly the beans whose ZIA_MODEL_ID equals 7.
     */
    public static Predicate getPKPredicate(Long ziaModelId)
    {

        return PredicateUtils.allPredicate(new Predicate[]
                { ziaModelIdEqual(ziaModelId) });
    }

    /**
     * A null row is ignored. A row from another table raises IllegalArgumentException before any
     * field is touched, so a rejected row leaves this entity unchanged.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {

        if (row == null)
        {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // All ten fields are overwritten from the row, unlike the partial path in
        // update(EntityRow). A column value of another Java type than the cast expects throws
        // ClassCastException part-way through, leaving earlier fields already updated.
        setZiaModelId(((Long) row.get("ZIA_MODEL_ID")));
        setZcAccountId(((Long) row.get("ZC_ACCOUNT_ID")));
        setLinkName(((String) row.get("LINK_NAME")));
        setDisplayName(((String) row.get("DISPLAY_NAME")));
        setPublishStatus(((Integer) row.get("PUBLISH_STATUS")));
        setModelState(((Integer) row.get("MODEL_STATE")));
        setCreatedBy(((Long) row.get("CREATED_BY")));
        setModifiedBy(((Long) row.get("MODIFIED_BY")));
        setCreatedDatetime(((Long) row.get("CREATED_DATETIME")));
        setModifiedDatetime(((Long) row.get("MODIFIED_DATETIME")));
    }

    /**
     * Null rows are ignored. A table-name mismatch throws IllegalArgumentException. Otherwise,
     * columns are read by position using the fixed field order from 0 (ZIA_MODEL_ID) to 9
     * (MODIFIED_DATETIME).
     */
    @Override
    public void update(EntityRow row) throws java.sql.SQLException
    {

        if (row != null)
        {
            if (!row.getTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }

            // When the row carries every column, all ten fields are assigned without checking each
            // position.
            if (row.allColumnValuesPresent())
            {

                // Positions must follow the field order: 2 and 3 are the two strings, 4 and 5 are
                // the two integers, and the rest are longs. A row built in another order fails
                // here with ClassCastException.
                setZiaModelId((Long) row.get(0));
                setZcAccountId((Long) row.get(1));
                setLinkName((String) row.get(2));
                setDisplayName((String) row.get(3));
                setPublishStatus((Integer) row.get(4));
                setModelState((Integer) row.get(5));
                setCreatedBy((Long) row.get(6));
                setModifiedBy((Long) row.get(7));
                setCreatedDatetime((Long) row.get(8));
                setModifiedDatetime((Long) row.get(9));
            }
            else
            {

                // Partial rows change only the columns they carry; every other field keeps its
                // current value. For example, a row holding only position 3 updates displayName
                // and leaves the other nine fields as they were.
                if (row.isColumnValuePresent(0))
                {
                    setZiaModelId((Long) row.get(0));
                }

                if (row.isColumnValuePresent(1))
                {
                    setZcAccountId((Long) row.get(1));
                }

                if (row.isColumnValuePresent(2))
                {
                    setLinkName((String) row.get(2));
                }

                if (row.isColumnValuePresent(3))
                {
                    setDisplayName((String) row.get(3));
                }

                if (row.isColumnValuePresent(4))
                {
                    setPublishStatus((Integer) row.get(4));
                }

                if (row.isColumnValuePresent(5))
                {
                    setModelState((Integer) row.get(5));
                }

                if (row.isColumnValuePresent(6))
                {
                    setCreatedBy((Long) row.get(6));
                }

                if (row.isColumnValuePresent(7))
                {
                    setModifiedBy((Long) row.get(7));
                }

                if (row.isColumnValuePresent(8))
                {
                    setCreatedDatetime((Long) row.get(8));
                }

                if (row.isColumnValuePresent(9))
                {
                    setModifiedDatetime((Long) row.get(9));
                }
            }
        }
    }

    /**
     * Resolves three foreign keys in turn: zcAccountId to ZC_Account, then createdBy and
     * modifiedBy to MyUsers. For each one found in parentDataSet, it sets the matching bean and
     * records the link under the column name. A key that is null, or that matches nothing, leaves
     * its bean and index untouched.
     */
    @Override
    public void updateRelations()
    {
        ZC_Account ziaModelFk1Entity = null;
        if (zcAccountId != null)
        {
            // When ZC_ACCOUNT_ID is the primary key of ZC_Account, a direct lookup by entity key
            // is used. Otherwise, the data set is searched with an equality predicate on that
            // column.
            if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
            {
                com.zoho.creator.entitymodel.appcreator.ZC_Account.ZCAccountEntityKey key = new com.zoho.creator.entitymodel.appcreator.ZC_Account.ZCAccountEntityKey(
                        zcAccountId);
                ziaModelFk1Entity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);

            }
            else
            {
                // This fallback finds a ZC_Account whose ZC_ACCOUNT_ID equals zcAccountId by
                // predicate rather than by key.
                BeanPredicate ziaModelFk1Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
                ziaModelFk1Entity = (ZC_Account) parentDataSet.getEntity(ziaModelFk1Predicate);
            }

        }

        // A missing match does not clear an earlier bean. A previously linked account stays
        // attached even if zcAccountId now points elsewhere and finds nothing.
        if (ziaModelFk1Entity != null)
        {
            setZcAccountIdBean(ziaModelFk1Entity);
            // The link is recorded in the data set under the column name ZC_ACCOUNT_ID, with the
            // referenced entity first and this entity second.
            parentDataSet.updateRelationIndex(ziaModelFk1Entity, this, "ZC_ACCOUNT_ID");
        }

        // createdBy refers to USER_ID in MyUsers and is resolved by the same key-or-predicate
        // choice as the account link.
        MyUsers ziaModelFk2Entity = null;
        if (createdBy != null)
        {
            if (MyUsers.isPrimaryKey("USER_ID"))
            {
                com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey key = new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(
                        createdBy);
                ziaModelFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);

            }
            else
            {
                BeanPredicate ziaModelFk2Predicate = MyUsers.userIdEqual(createdBy);
                ziaModelFk2Entity = (MyUsers) parentDataSet.getEntity(ziaModelFk2Predicate);
            }

        }

        if (ziaModelFk2Entity != null)
        {
            setCreatedByBean(ziaModelFk2Entity);
            // The CREATED_BY column name keeps this link apart from the MODIFIED_BY link below,
            // even when both point to the same MyUsers entity.
            parentDataSet.updateRelationIndex(ziaModelFk2Entity, this, "CREATED_BY");
        }

        // modifiedBy takes the identical path to createdBy, against the same MyUsers table, and is
        // indexed under MODIFIED_BY.
        MyUsers ziaModelFk3Entity = null;
        if (modifiedBy != null)
        {
            if (MyUsers.isPrimaryKey("USER_ID"))
            {
                com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey key = new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(
                        modifiedBy);
                ziaModelFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);

            }
            else
            {
                BeanPredicate ziaModelFk3Predicate = MyUsers.userIdEqual(modifiedBy);
                ziaModelFk3Entity = (MyUsers) parentDataSet.getEntity(ziaModelFk3Predicate);
            }

        }

        if (ziaModelFk3Entity != null)
        {
            setModifiedByBean(ziaModelFk3Entity);
            parentDataSet.updateRelationIndex(ziaModelFk3Entity, this, "MODIFIED_BY");
        }

    }

    /**
     * The in-memory counterpart of the static predicate factories: the column name selects a
     * field, and opType selects the comparison. Codes 0/1 are equal/not equal; 4/5/6/7 are ≥, >,
     * ≤, <; 8/9 are in/not in a collection; and 10 to 13 are starts with, ends with, contains and
     * not contains, but only for the two string columns.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int opType)
    {

        if ("ZIA_MODEL_ID".equals(columnName))
        {

            // Codes 2 and 3 have no case, and neither does any other unlisted number. They leave
            // the switch and end at the final return false.
            switch (opType)
            {

                case 0:
                    // Equality takes the value as a plain Object, so it needs no cast. The
                    // ordering comparisons below cast it to the column type.
                    return BeanPredicateUtil.equal(getZiaModelId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getZiaModelId(), value);

                case 4:
                    // The cast requires a Long. For example, passing Integer 5 to compare this
                    // column throws ClassCastException instead of returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getZiaModelId(), ((Long) value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getZiaModelId(), ((Long) value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getZiaModelId(), ((Long) value));

                case 7:
                    return BeanPredicateUtil.lessThan(getZiaModelId(), ((Long) value));

                case 8:
                    // In and not-in expect a Collection, such as the List the ziaModelIdIn and
                    // ziaModelIdNotIn factories take.
                    return BeanPredicateUtil.in(getZiaModelId(), ((Collection) value));

                case 9:
                    return BeanPredicateUtil.notIn(getZiaModelId(), ((Collection) value));

            }
        }
        else if ("ZC_ACCOUNT_ID".equals(columnName))
        {

            // Same code set as ZIA_MODEL_ID, with Long values.
            switch (opType)
            {

                case 0:
                    return BeanPredicateUtil.equal(getZcAccountId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getZcAccountId(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), ((Long) value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getZcAccountId(), ((Long) value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), ((Long) value));

                case 7:
                    return BeanPredicateUtil.lessThan(getZcAccountId(), ((Long) value));

                case 8:
                    return BeanPredicateUtil.in(getZcAccountId(), ((Collection) value));

                case 9:
                    return BeanPredicateUtil.notIn(getZcAccountId(), ((Collection) value));

            }
        }
        else if ("LINK_NAME".equals(columnName))
        {

            // LINK_NAME takes the eight shared codes plus the string-only codes 10 to 13. The
            // ordering codes 4 to 7 compare strings rather than numbers.
            switch (opType)
            {

                case 0:
                    return BeanPredicateUtil.equal(getLinkName(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getLinkName(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), ((String) value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getLinkName(), ((String) value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getLinkName(), ((String) value));

                case 7:
                    return BeanPredicateUtil.lessThan(getLinkName(), ((String) value));

                case 8:
                    return BeanPredicateUtil.in(getLinkName(), ((Collection) value));

                case 9:
                    return BeanPredicateUtil.notIn(getLinkName(), ((Collection) value));

                // Codes 10 to 13 exist only for LINK_NAME and DISPLAY_NAME. On any other column,
                // they return false.
                case 10:
                    return BeanPredicateUtil.startsWith(getLinkName(), ((String) value));

                case 11:
                    return BeanPredicateUtil.endsWith(getLinkName(), ((String) value));

                case 12:
                    return BeanPredicateUtil.contains(getLinkName(), ((String) value));

                case 13:
                    return BeanPredicateUtil.notContains(getLinkName(), ((String) value));

            }
        }
        else if ("DISPLAY_NAME".equals(columnName))
        {

            // Same code set as LINK_NAME, including the string-only codes 10 to 13.
            switch (opType)
            {

                case 0:
                    return BeanPredicateUtil.equal(getDisplayName(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getDisplayName(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), ((String) value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getDisplayName(), ((String) value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), ((String) value));

                case 7:
                    return BeanPredicateUtil.lessThan(getDisplayName(), ((String) value));

                case 8:
                    return BeanPredicateUtil.in(getDisplayName(), ((Collection) value));

                case 9:
                    return BeanPredicateUtil.notIn(getDisplayName(), ((Collection) value));

                case 10:
                    return BeanPredicateUtil.startsWith(getDisplayName(), ((String) value));

                case 11:
                    return BeanPredicateUtil.endsWith(getDisplayName(), ((String) value));

                case 12:
                    return BeanPredicateUtil.contains(getDisplayName(), ((String) value));

                case 13:
                    return BeanPredicateUtil.notContains(getDisplayName(), ((String) value));

            }
        }
        else if ("PUBLISH_STATUS".equals(columnName))
        {

            // PUBLISH_STATUS is compared as Integer. A Long value passed to an ordering code
            // throws ClassCastException.
            switch (opType)
            {

                case 0:
                    return BeanPredicateUtil.equal(getPublishStatus(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getPublishStatus(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPublishStatus(), ((Integer) value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getPublishStatus(), ((Integer) value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPublishStatus(), ((Integer) value));

                case 7:
                    return BeanPredicateUtil.lessThan(getPublishStatus(), ((Integer) value));

                case 8:
                    return BeanPredicateUtil.in(getPublishStatus(), ((Collection) value));

                case 9:
                    return BeanPredicateUtil.notIn(getPublishStatus(), ((Collection) value));

            }
        }
        else if ("MODEL_STATE".equals(columnName))
        {

            // MODEL_STATE is compared as Integer, with the same codes as PUBLISH_STATUS.
            switch (opType)
            {

                case 0:
                    return BeanPredicateUtil.equal(getModelState(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getModelState(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModelState(), ((Integer) value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getModelState(), ((Integer) value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModelState(), ((Integer) value));

                case 7:
                    return BeanPredicateUtil.lessThan(getModelState(), ((Integer) value));

                case 8:
                    return BeanPredicateUtil.in(getModelState(), ((Collection) value));

                case 9:
                    return BeanPredicateUtil.notIn(getModelState(), ((Collection) value));

            }
        }
        else if ("CREATED_BY".equals(columnName))
        {

            // CREATED_BY, MODIFIED_BY and the two datetime columns below all use Long values and
            // the shared codes 0, 1 and 4 to 9.
            switch (opType)
            {

                case 0:
                    return BeanPredicateUtil.equal(getCreatedBy(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedBy(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), ((Long) value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedBy(), ((Long) value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), ((Long) value));

                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedBy(), ((Long) value));

                case 8:
                    return BeanPredicateUtil.in(getCreatedBy(), ((Collection) value));

                case 9:
                    return BeanPredicateUtil.notIn(getCreatedBy(), ((Collection) value));

            }
        }
        else if ("MODIFIED_BY".equals(columnName))
        {

            switch (opType)
            {

                case 0:
                    return BeanPredicateUtil.equal(getModifiedBy(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedBy(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), ((Long) value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedBy(), ((Long) value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), ((Long) value));

                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedBy(), ((Long) value));

                case 8:
                    return BeanPredicateUtil.in(getModifiedBy(), ((Collection) value));

                case 9:
                    return BeanPredicateUtil.notIn(getModifiedBy(), ((Collection) value));

            }
        }
        else if ("CREATED_DATETIME".equals(columnName))
        {

            switch (opType)
            {

                case 0:
                    return BeanPredicateUtil.equal(getCreatedDatetime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), ((Long) value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedDatetime(), ((Long) value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), ((Long) value));

                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedDatetime(), ((Long) value));

                case 8:
                    return BeanPredicateUtil.in(getCreatedDatetime(), ((Collection) value));

                case 9:
                    return BeanPredicateUtil.notIn(getCreatedDatetime(), ((Collection) value));

            }
        }
        else if ("MODIFIED_DATETIME".equals(columnName))
        {

            switch (opType)
            {

                case 0:
                    return BeanPredicateUtil.equal(getModifiedDatetime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), ((Long) value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedDatetime(), ((Long) value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), ((Long) value));

                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedDatetime(), ((Long) value));

                case 8:
                    return BeanPredicateUtil.in(getModifiedDatetime(), ((Collection) value));

                case 9:
                    return BeanPredicateUtil.notIn(getModifiedDatetime(), ((Collection) value));

            }
        }
        // Reached for an unknown column name or a code without a case. Both give false, so a
        // misspelled column silently matches nothing.
        return false;
    }

    /**
     * Equality depends on ziaModelId alone. Two instances with the same id but different names,
     * states or data sets are equal.
     */
    @Override
    public boolean equals(java.lang.Object object)
    {

        if (object == null)
        {
            return false;
        }

        if (this == object)
        {
            return true;
        }

        // instanceof accepts subclasses, unlike the getClass test in ZiaModelEntityKey.
        if (!(object instanceof Zia_Model))
        {
            return false;
        }

        Zia_Model passedZia_Model = ((Zia_Model) object);

        boolean isPassedZiaModelIdNull = ((passedZia_Model.getZiaModelId() == null));
        boolean isThisZiaModelIdNull = ((this.ziaModelId == null));

        // Two instances that both have a null id are equal. One null id and one non-null id are
        // not.
        if (isPassedZiaModelIdNull || isThisZiaModelIdNull)
        {
            if (isPassedZiaModelIdNull != isThisZiaModelIdNull)
            {
                return false;
            }
        }
        else
        {
            if (!passedZia_Model.getZiaModelId().equals(this.ziaModelId))
            {
                return false;
            }
        }

        return true;

    }

    /**
     * The result is -1 plus the id's Long hash, cached on the first call with a non-null id. For
     * example, id 42 gives 41 from then on, and a null id returns -1 without caching anything.
     */
    @Override
    public int hashCode()
    {

        // An id whose Long hash is 0, such as 0 or 4294967297, stores -1 again. It is then
        // recomputed on each call, with the same result.
        if (hashCode == -1 && ziaModelId != null)
        {
            hashCode += ziaModelId.hashCode();
        }

        return hashCode;
    }

    /**
     * Output lists every column in field order, and nulls print as "null". For example:
     * Zia_Model={ZIA_MODEL_ID=42,ZC_ACCOUNT_ID=7,LINK_NAME=null,...}.
     */
    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();

        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");

        sb.append("ZIA_MODEL_ID");
        sb.append(equal);
        sb.append(getZiaModelId());

        sb.append(comma);
        sb.append("ZC_ACCOUNT_ID");
        sb.append(equal);
        sb.append(getZcAccountId());

        sb.append(comma);
        sb.append("LINK_NAME");
        sb.append(equal);
        sb.append(getLinkName());

        sb.append(comma);
        sb.append("DISPLAY_NAME");
        sb.append(equal);
        sb.append(getDisplayName());

        sb.append(comma);
        sb.append("PUBLISH_STATUS");
        sb.append(equal);
        sb.append(getPublishStatus());

        sb.append(comma);
        sb.append("MODEL_STATE");
        sb.append(equal);
        sb.append(getModelState());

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
     * Writes the ten columns in field order. Each one starts with a marker byte: 'p' when the
     * field is null, with nothing following, or 's' followed by the value. The linked beans and
     * parentDataSet are not written.
     */
    @Override
    public void writeExternal(java.io.ObjectOutput objectOutput) throws java.io.IOException
    {

        if (ziaModelId == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeLong(ziaModelId.longValue());
        }

        if (zcAccountId == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeLong(zcAccountId.longValue());
        }

        if (linkName == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            // writeUTF stores a two-byte length, so a string whose modified UTF-8 form exceeds
            // 65535 bytes throws UTFDataFormatException.
            objectOutput.writeUTF(linkName);
        }

        if (displayName == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeUTF(displayName);
        }

        if (publishStatus == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            // Integer columns take four bytes after the marker. Long columns take eight.
            objectOutput.writeInt(publishStatus.intValue());
        }

        if (modelState == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeInt(modelState.intValue());
        }

        if (createdBy == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeLong(createdBy.longValue());
        }

        if (modifiedBy == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeLong(modifiedBy.longValue());
        }

        if (createdDatetime == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeLong(createdDatetime.longValue());
        }

        if (modifiedDatetime == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeLong(modifiedDatetime.longValue());
        }
    }

    /**
     * Reads the markers and values in exactly the order writeExternal wrote them, so the two
     * methods must change together. A field whose marker is 'p' is not assigned and keeps its
     * prior value, which is null on a newly constructed instance.
     */
    @Override
    public void readExternal(java.io.ObjectInput objectInput) throws java.io.IOException, ClassNotFoundException
    {

        // Any marker other than 'p' counts as a present value, so only 'p' means absent.
        if (objectInput.readByte() != 'p')
        {
            // The primitive read is autoboxed into the Long field.
            ziaModelId = objectInput.readLong();
        }

        if (objectInput.readByte() != 'p')
        {
            zcAccountId = objectInput.readLong();
        }

        if (objectInput.readByte() != 'p')
        {
            // The counterpart of writeUTF: the length prefix is read first, then the string.
            linkName = objectInput.readUTF();
        }

        if (objectInput.readByte() != 'p')
        {
            displayName = objectInput.readUTF();
        }

        if (objectInput.readByte() != 'p')
        {
            publishStatus = objectInput.readInt();
        }

        if (objectInput.readByte() != 'p')
        {
            modelState = objectInput.readInt();
        }

        if (objectInput.readByte() != 'p')
        {
            createdBy = objectInput.readLong();
        }

        if (objectInput.readByte() != 'p')
        {
            modifiedBy = objectInput.readLong();
        }

        if (objectInput.readByte() != 'p')
        {
            createdDatetime = objectInput.readLong();
        }

        if (objectInput.readByte() != 'p')
        {
            modifiedDatetime = objectInput.readLong();
        }
    }

    /**
     * Each factory below fixes the table, the column and an operation code. The code matches the
     * case of the same number in evaluate, such as 0 for equal here.
     */
    public static BeanPredicate ziaModelIdEqual(Long ziaModelId)
    {
        return new BeanPredicate("Zia_Model", "ZIA_MODEL_ID", ziaModelId, 0);
    }

    public static BeanPredicate ziaModelIdGreaterThanOrEqual(Long ziaModelId)
    {
        return new BeanPredicate("Zia_Model", "ZIA_MODEL_ID", ziaModelId, 4);
    }

    public static BeanPredicate ziaModelIdGreaterThan(Long ziaModelId)
    {
        return new BeanPredicate("Zia_Model", "ZIA_MODEL_ID", ziaModelId, 5);
    }

    /**
     * Code 8 pairs with the Collection cast in evaluate, so the list is tested for membership of
     * this entity's id.
     */
    public static BeanPredicate ziaModelIdIn(List<java.lang.Long> ziaModelId)
    {
        return new BeanPredicate("Zia_Model", "ZIA_MODEL_ID", ziaModelId, 8);
    }

    public static BeanPredicate ziaModelIdLessThanOrEqual(Long ziaModelId)
    {
        return new BeanPredicate("Zia_Model", "ZIA_MODEL_ID", ziaModelId, 6);
    }

    public static BeanPredicate ziaModelIdLessThan(Long ziaModelId)
    {
        return new BeanPredicate("Zia_Model", "ZIA_MODEL_ID", ziaModelId, 7);
    }

    public static BeanPredicate ziaModelIdNotEqual(Long ziaModelId)
    {
        return new BeanPredicate("Zia_Model", "ZIA_MODEL_ID", ziaModelId, 1);
    }

    public static BeanPredicate ziaModelIdNotIn(List<java.lang.Long> ziaModelId)
    {
        return new BeanPredicate("Zia_Model", "ZIA_MODEL_ID", ziaModelId, 9);
    }

    /**
     * The zcAccountId factories use the same codes as the id factories: 0, 1 and 4 to 9.
     */
    public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
    {
        return new BeanPredicate("Zia_Model", "ZC_ACCOUNT_ID", zcAccountId, 0);
    }

    public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
    {
        return new BeanPredicate("Zia_Model", "ZC_ACCOUNT_ID", zcAccountId, 4);
    }

    public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
    {
        return new BeanPredicate("Zia_Model", "ZC_ACCOUNT_ID", zcAccountId, 5);
    }

    public static BeanPredicate zcAccountIdIn(List<java.lang.Long> zcAccountId)
    {
        return new BeanPredicate("Zia_Model", "ZC_ACCOUNT_ID", zcAccountId, 8);
    }

    public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
    {
        return new BeanPredicate("Zia_Model", "ZC_ACCOUNT_ID", zcAccountId, 6);
    }

    public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
    {
        return new BeanPredicate("Zia_Model", "ZC_ACCOUNT_ID", zcAccountId, 7);
    }

    public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
    {
        return new BeanPredicate("Zia_Model", "ZC_ACCOUNT_ID", zcAccountId, 1);
    }

    public static BeanPredicate zcAccountIdNotIn(List<java.lang.Long> zcAccountId)
    {
        return new BeanPredicate("Zia_Model", "ZC_ACCOUNT_ID", zcAccountId, 9);
    }

    /**
     * Code 12 is one of the string-only codes. evaluate handles it only for LINK_NAME and
     * DISPLAY_NAME.
     */
    public static BeanPredicate linkNameContains(String linkName)
    {
        return new BeanPredicate("Zia_Model", "LINK_NAME", linkName, 12);
    }

    public static BeanPredicate linkNameEndsWith(String linkName)
    {
        return new BeanPredicate("Zia_Model", "LINK_NAME", linkName, 11);
    }

    public static BeanPredicate linkNameNotContains(String linkName)
    {
        return new BeanPredicate("Zia_Model", "LINK_NAME", linkName, 13);
    }

    public static BeanPredicate linkNameStartsWith(String linkName)
    {
        return new BeanPredicate("Zia_Model", "LINK_NAME", linkName, 10);
    }

    /**
     * Equality on LINK_NAME uses code 0, shared with the numeric columns.
     */
    public static BeanPredicate linkNameEqual(String linkName)
    {
        return new BeanPredicate("Zia_Model", "LINK_NAME", linkName, 0);
    }

    public static BeanPredicate linkNameIn(List<java.lang.String> linkName)
    {
        return new BeanPredicate("Zia_Model", "LINK_NAME", linkName, 8);
    }

    public static BeanPredicate linkNameNotEqual(String linkName)
    {
        return new BeanPredicate("Zia_Model", "LINK_NAME", linkName, 1);
    }

    public static BeanPredicate linkNameNotIn(List<java.lang.String> linkName)
    {
        return new BeanPredicate("Zia_Model", "LINK_NAME", linkName, 9);
    }

    /**
     * displayName factories mirror the linkName ones, including the string-only codes 10 to 13.
     */
    public static BeanPredicate displayNameContains(String displayName)
    {
        return new BeanPredicate("Zia_Model", "DISPLAY_NAME", displayName, 12);
    }

    public static BeanPredicate displayNameEndsWith(String displayName)
    {
        return new BeanPredicate("Zia_Model", "DISPLAY_NAME", displayName, 11);
    }

    public static BeanPredicate displayNameNotContains(String displayName)
    {
        return new BeanPredicate("Zia_Model", "DISPLAY_NAME", displayName, 13);
    }

    public static BeanPredicate displayNameStartsWith(String displayName)
    {
        return new BeanPredicate("Zia_Model", "DISPLAY_NAME", displayName, 10);
    }

    public static BeanPredicate displayNameEqual(String displayName)
    {
        return new BeanPredicate("Zia_Model", "DISPLAY_NAME", displayName, 0);
    }

    public static BeanPredicate displayNameIn(List<java.lang.String> displayName)
    {
        return new BeanPredicate("Zia_Model", "DISPLAY_NAME", displayName, 8);
    }

    public static BeanPredicate displayNameNotEqual(String displayName)
    {
        return new BeanPredicate("Zia_Model", "DISPLAY_NAME", displayName, 1);
    }

    public static BeanPredicate displayNameNotIn(List<java.lang.String> displayName)
    {
        return new BeanPredicate("Zia_Model", "DISPLAY_NAME", displayName, 9);
    }

    /**
     * PUBLISH_STATUS factories take Integer values to match the Integer casts in evaluate.
     */
    public static BeanPredicate publishStatusEqual(Integer publishStatus)
    {
        return new BeanPredicate("Zia_Model", "PUBLISH_STATUS", publishStatus,
                0);
    }

    public static BeanPredicate publishStatusGreaterThanOrEqual(Integer publishStatus)
    {
        return new BeanPredicate("Zia_Model", "PUBLISH_STATUS", publishStatus,
                4);
    }

    public static BeanPredicate publishStatusGreaterThan(Integer publishStatus)
    {
        return new BeanPredicate("Zia_Model", "PUBLISH_STATUS", publishStatus,
                5);
    }

    public static BeanPredicate publishStatusIn(List<java.lang.Integer> publishStatus)
    {
        return new BeanPredicate("Zia_Model", "PUBLISH_STATUS", publishStatus, 8);
    }

    public static BeanPredicate publishStatusLessThanOrEqual(Integer publishStatus)
    {
        return new BeanPredicate("Zia_Model", "PUBLISH_STATUS", publishStatus,
                6);
    }

    public static BeanPredicate publishStatusLessThan(Integer publishStatus)
    {
        return new BeanPredicate("Zia_Model", "PUBLISH_STATUS", publishStatus,
                7);
    }

    public static BeanPredicate publishStatusNotEqual(Integer publishStatus)
    {
        return new BeanPredicate("Zia_Model", "PUBLISH_STATUS", publishStatus,
                1);
    }

    public static BeanPredicate publishStatusNotIn(List<java.lang.Integer> publishStatus)
    {
        return new BeanPredicate("Zia_Model", "PUBLISH_STATUS", publishStatus,
                9);
    }

    /**
     * MODEL_STATE factories also take Integer values, with the same eight codes.
     */
    public static BeanPredicate modelStateEqual(Integer modelState)
    {
        return new BeanPredicate("Zia_Model", "MODEL_STATE", modelState, 0);
    }

    public static BeanPredicate modelStateGreaterThanOrEqual(Integer modelState)
    {
        return new BeanPredicate("Zia_Model", "MODEL_STATE", modelState,
                4);
    }

    public static BeanPredicate modelStateGreaterThan(Integer modelState)
    {
        return new BeanPredicate("Zia_Model", "MODEL_STATE", modelState,
                5);
    }

    public static BeanPredicate modelStateIn(List<java.lang.Integer> modelState)
    {
        return new BeanPredicate("Zia_Model", "MODEL_STATE", modelState, 8);
    }

    public static BeanPredicate modelStateLessThanOrEqual(Integer modelState)
    {
        return new BeanPredicate("Zia_Model", "MODEL_STATE", modelState,
                6);
    }

    public static BeanPredicate modelStateLessThan(Integer modelState)
    {
        return new BeanPredicate("Zia_Model", "MODEL_STATE", modelState,
                7);
    }

    public static BeanPredicate modelStateNotEqual(Integer modelState)
    {
        return new BeanPredicate("Zia_Model", "MODEL_STATE", modelState, 1);
    }

    public static BeanPredicate modelStateNotIn(List<java.lang.Integer> modelState)
    {
        return new BeanPredicate("Zia_Model", "MODEL_STATE", modelState, 9);
    }

    /**
     * CREATED_BY factories compare the raw user id, not the linked MyUsers bean.
     */
    public static BeanPredicate createdByEqual(Long createdBy)
    {
        return new BeanPredicate("Zia_Model", "CREATED_BY", createdBy, 0);
    }

    public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
    {
        return new BeanPredicate("Zia_Model", "CREATED_BY", createdBy,
                4);
    }

    public static BeanPredicate createdByGreaterThan(Long createdBy)
    {
        return new BeanPredicate("Zia_Model", "CREATED_BY", createdBy, 5);
    }

    public static BeanPredicate createdByIn(List<java.lang.Long> createdBy)
    {
        return new BeanPredicate("Zia_Model", "CREATED_BY", createdBy, 8);
    }

    public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
    {
        return new BeanPredicate("Zia_Model", "CREATED_BY", createdBy,
                6);
    }

    public static BeanPredicate createdByLessThan(Long createdBy)
    {
        return new BeanPredicate("Zia_Model", "CREATED_BY", createdBy, 7);
    }

    public static BeanPredicate createdByNotEqual(Long createdBy)
    {
        return new BeanPredicate("Zia_Model", "CREATED_BY", createdBy, 1);
    }

    public static BeanPredicate createdByNotIn(List<java.lang.Long> createdBy)
    {
        return new BeanPredicate("Zia_Model", "CREATED_BY", createdBy, 9);
    }

    /**
     * MODIFIED_BY factories likewise compare the raw user id column.
     */
    public static BeanPredicate modifiedByEqual(Long modifiedBy)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_BY", modifiedBy, 0);
    }

    public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_BY", modifiedBy,
                4);
    }

    public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_BY", modifiedBy,
                5);
    }

    public static BeanPredicate modifiedByIn(List<java.lang.Long> modifiedBy)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_BY", modifiedBy, 8);
    }

    public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_BY", modifiedBy,
                6);
    }

    public static BeanPredicate modifiedByLessThan(Long modifiedBy)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_BY", modifiedBy,
                7);
    }

    public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_BY", modifiedBy, 1);
    }

    public static BeanPredicate modifiedByNotIn(List<java.lang.Long> modifiedBy)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_BY", modifiedBy, 9);
    }

    /**
     * CREATED_DATETIME is held as a Long, so these factories compare plain long values.
     */
    public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
    {
        return new BeanPredicate("Zia_Model", "CREATED_DATETIME", createdDatetime,
                0);
    }

    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
    {
        return new BeanPredicate("Zia_Model", "CREATED_DATETIME", createdDatetime,
                4);
    }

    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
    {
        return new BeanPredicate("Zia_Model", "CREATED_DATETIME", createdDatetime,
                5);
    }

    public static BeanPredicate createdDatetimeIn(List<java.lang.Long> createdDatetime)
    {
        return new BeanPredicate("Zia_Model", "CREATED_DATETIME", createdDatetime,
                8);
    }

    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
    {
        return new BeanPredicate("Zia_Model", "CREATED_DATETIME", createdDatetime,
                6);
    }

    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
    {
        return new BeanPredicate("Zia_Model", "CREATED_DATETIME", createdDatetime,
                7);
    }

    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
    {
        return new BeanPredicate("Zia_Model", "CREATED_DATETIME", createdDatetime,
                1);
    }

    public static BeanPredicate createdDatetimeNotIn(List<java.lang.Long> createdDatetime)
    {
        return new BeanPredicate("Zia_Model", "CREATED_DATETIME", createdDatetime,
                9);
    }

    /**
     * MODIFIED_DATETIME factories use the same Long comparisons and codes.
     */
    public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_DATETIME", modifiedDatetime,
                0);
    }

    public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_DATETIME", modifiedDatetime,
                4);
    }

    public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_DATETIME", modifiedDatetime,
                5);
    }

    public static BeanPredicate modifiedDatetimeIn(List<java.lang.Long> modifiedDatetime)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_DATETIME", modifiedDatetime,
                8);
    }

    public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_DATETIME", modifiedDatetime,
                6);
    }

    public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_DATETIME", modifiedDatetime,
                7);
    }

    public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_DATETIME", modifiedDatetime,
                1);
    }

    public static BeanPredicate modifiedDatetimeNotIn(List<java.lang.Long> modifiedDatetime)
    {
        return new BeanPredicate("Zia_Model", "MODIFIED_DATETIME", modifiedDatetime,
                9);
    }

    /**
     * Builds a join with ZC_Account as the base table and Zia_Model as the referencing table,
     * matching ZC_ACCOUNT_ID on both sides. joinType is passed through unchanged.
     */
    public static Join getZcAccountIdJoin(int joinType)
    {
        String[] baseColumns =
        { "ZC_ACCOUNT_ID" };
        String[] refColumns =
        { "ZC_ACCOUNT_ID" };
        return new Join("ZC_Account", "Zia_Model", baseColumns,
                refColumns, joinType);
    }

    /**
     * Swaps the roles: Zia_Model becomes the base table and ZC_Account the referenced one, on the
     * same column pair.
     */
    public static Join getReversedZcAccountIdJoin(int joinType)
    {
        String[] refColumns =
        { "ZC_ACCOUNT_ID" };
        String[] baseColumns =
        { "ZC_ACCOUNT_ID" };
        return new Join("Zia_Model", "ZC_Account", baseColumns,
                refColumns, joinType);
    }

    /**
     * Same join as the two-table form, with optional aliases. A null or empty alias produces an
     * unaliased table.
     */
    public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns =
        { "ZC_ACCOUNT_ID" };
        String[] refColumns =
        { "ZC_ACCOUNT_ID" };
        // The alias test accepts only non-null, non-empty strings. A blank alias such as " " is
        // still used as given.
        Table baseTable =
                ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");
        Table refTable =
                ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("Zia_Model", refTableAlias) : new Table("Zia_Model");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * In the reversed form, baseTableAlias applies to Zia_Model and refTableAlias to ZC_Account,
     * the opposite of getZcAccountIdJoin with aliases.
     */
    public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns =
        { "ZC_ACCOUNT_ID" };
        String[] baseColumns =
        { "ZC_ACCOUNT_ID" };
        Table refTable =
                ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("ZC_Account", refTableAlias) : new Table("ZC_Account");
        Table baseTable =
                ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("Zia_Model", baseTableAlias) : new Table("Zia_Model");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Joins MyUsers as base to Zia_Model, matching MyUsers.USER_ID with Zia_Model.CREATED_BY.
     */
    public static Join getCreatedByJoin(int joinType)
    {
        String[] baseColumns =
        { "USER_ID" };
        String[] refColumns =
        { "CREATED_BY" };
        return new Join("MyUsers", "Zia_Model", baseColumns,
                refColumns, joinType);
    }

    /**
     * Reversed: Zia_Model is the base, and CREATED_BY is matched against MyUsers.USER_ID.
     */
    public static Join getReversedCreatedByJoin(int joinType)
    {
        String[] refColumns =
        { "USER_ID" };
        String[] baseColumns =
        { "CREATED_BY" };
        return new Join("Zia_Model", "MyUsers", baseColumns,
                refColumns, joinType);
    }

    /**
     * Aliased form of the CREATED_BY join. baseTableAlias names MyUsers and refTableAlias names
     * Zia_Model.
     */
    public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns =
        { "USER_ID" };
        String[] refColumns =
        { "CREATED_BY" };
        Table baseTable =
                ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
        Table refTable =
                ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("Zia_Model", refTableAlias) : new Table("Zia_Model");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here baseTableAlias names Zia_Model and refTableAlias names MyUsers.
     */
    public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns =
        { "USER_ID" };
        String[] baseColumns =
        { "CREATED_BY" };
        Table refTable =
                ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
        Table baseTable =
                ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("Zia_Model", baseTableAlias) : new Table("Zia_Model");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Same shape as the CREATED_BY join, but matches MyUsers.USER_ID against
     * Zia_Model.MODIFIED_BY.
     */
    public static Join getModifiedByJoin(int joinType)
    {
        String[] baseColumns =
        { "USER_ID" };
        String[] refColumns =
        { "MODIFIED_BY" };
        return new Join("MyUsers", "Zia_Model", baseColumns,
                refColumns, joinType);
    }

    /**
     * Reversed: Zia_Model is the base, and MODIFIED_BY is matched against MyUsers.USER_ID.
     */
    public static Join getReversedModifiedByJoin(int joinType)
    {
        String[] refColumns =
        { "USER_ID" };
        String[] baseColumns =
        { "MODIFIED_BY" };
        return new Join("Zia_Model", "MyUsers", baseColumns,
                refColumns, joinType);
    }

    /**
     * Aliased form. baseTableAlias names MyUsers and refTableAlias names Zia_Model, with null or
     * empty aliases left out.
     */
    public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns =
        { "USER_ID" };
        String[] refColumns =
        { "MODIFIED_BY" };
        Table baseTable =
                ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
        Table refTable =
                ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("Zia_Model", refTableAlias) : new Table("Zia_Model");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Reversed with aliases. baseTableAlias names Zia_Model and refTableAlias names MyUsers,
     * matching MODIFIED_BY to USER_ID.
     */
    public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns =
        { "USER_ID" };
        String[] baseColumns =
        { "MODIFIED_BY" };
        Table refTable =
                ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
        Table baseTable =
                ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("Zia_Model", baseTableAlias) : new Table("Zia_Model");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
