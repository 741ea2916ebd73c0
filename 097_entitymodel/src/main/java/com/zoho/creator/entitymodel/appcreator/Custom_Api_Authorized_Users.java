/*
 * Maps one row of the Custom_Api_Authorized_Users table to an entity identified by the pair of
 * Long ids CUSTOM_API_ID and USER_ID, and held in a parent EntityDataSet. Values arrive through
 * update(Row), update(EntityRow), the setters or the copy constructor. updateRelations then
 * resolves each id to a Custom_Api_Authorization or MyUsers entity in the same data set and
 * records the link in the set's relation index. Static helpers build query Criteria, in-memory
 * BeanPredicates and Joins to those two tables. The numeric operator codes given to BeanPredicate
 * are the same ones that evaluate switches on.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Custom_Api_Authorized_Users implements Entity, Externalizable
{

    static final long serialVersionUID = 407908867L;
    private int hashCode = -1;

    private EntityDataSet parentDataSet;

    public Custom_Api_Authorized_Users()
    {
        hashCode = -1;
    }

    /**
     * Only the owning data set is recorded here; the ids stay null until update or a setter fills
     * them.
     */
    public Custom_Api_Authorized_Users(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the two ids, which are immutable Long values, so sharing them is harmless; the
     * resolved beans are not copied and must be rebuilt with updateRelations against the new data
     * set. hashCode is reset to -1 so it is recomputed for the copy.
     */
    public Custom_Api_Authorized_Users(EntityDataSet parentDataSet, Custom_Api_Authorized_Users source)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.customApiId = source.getCustomApiId();
        this.userId = source.getUserId();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Produces a detached copy bound to the given data set rather than to this entity's set.
        return new Custom_Api_Authorized_Users(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Custom_Api_Authorized_Users";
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

    @Override
    public EntityKey getPrimaryKey()
    {
        // Key values go in the same order as pkColumns, CUSTOM_API_ID first, so a key built
        // elsewhere must use this order to match.
        Object[] pkValues = { customApiId, userId };
        return new com.zoho.creator.entitymodel.EntityKey(pkValues);
    }

    @Override
    public Row getRowWithPK()
    {
        // The row carries only the key columns, which is all this table has.
        Row row = new Row("Custom_Api_Authorized_Users");
        row.set("CUSTOM_API_ID", customApiId);
        row.set("USER_ID", userId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];

        Column CUSTOM_API_IDColumn = new Column("Custom_Api_Authorized_Users", "CUSTOM_API_ID");
        // Operator code 0 is the same equality code that customApiIdEqual passes to BeanPredicate;
        // the two column conditions are joined with and, so a row matches only when both ids are
        // equal.
        pkCriteria = new Criteria(CUSTOM_API_IDColumn, customApiId, 0);

        Column USER_IDColumn = new Column("Custom_Api_Authorized_Users", "USER_ID");
        pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn, userId, 0));

        return pkCriteria;
    }

    /**
     * Primary key columns of the Custom_Api_Authorized_Users.
     */
    private static String[] pkColumns = { "CUSTOM_API_ID", "USER_ID" };

    /** Getter for pkColumns*/
    static public String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * @param fieldNames
     * @return true if all the columns passed are part of primary key, else false
     */
    static public boolean isPrimaryKey(String... fieldNames)
    {
        String[] pColumns = getPKColumnDetails();
        for (int i = 0; i < fieldNames.length; i++)
        {
            if (!ArrayUtils.contains(pColumns, fieldNames[i]))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String columnName)
    {
        // Column names must match exactly, including case; any other name returns null, which
        // cannot be told apart from a key column whose value is null.
        if ("CUSTOM_API_ID".equals(columnName))
        {
            return getCustomApiId();
        }
        else if ("USER_ID".equals(columnName))
        {
            return getUserId();
        }
        return null;
    }

    private Long customApiId;

    public void setCustomApiId(Long customApiIdValue)
    {
        this.customApiId = customApiIdValue;
    }

    public Long getCustomApiId()
    {
        return customApiId;
    }

    private Long userId;

    public void setUserId(Long userIdValue)
    {
        this.userId = userIdValue;
    }

    public Long getUserId()
    {
        return userId;
    }

    /**
     * Resolved Custom_Api_Authorization entity for customApiId; it is filled only by
     * updateRelations or the setter and plays no part in equals, hashCode, toString or
     * serialization.
     */
    private Custom_Api_Authorization customApiIdBean;

    public void setCustomApiIdBean(Custom_Api_Authorization customApiIdBeanValue)
    {
        this.customApiIdBean = customApiIdBeanValue;
    }

    public Custom_Api_Authorization getCustomApiIdBean()
    {
        return this.customApiIdBean;
    }

    /**
     * Resolved MyUsers entity for userId, filled the same way as customApiIdBean and likewise left
     * out of equality and serialization.
     */
    private MyUsers userIdBean;

    public void setUserIdBean(MyUsers userIdBeanValue)
    {
        this.userIdBean = userIdBeanValue;
    }

    public MyUsers getUserIdBean()
    {
        return this.userIdBean;
    }

    static public Predicate getPKPredicate(Long customApiId, Long userId)
    {
        // allPredicate yields a predicate that is true only when both the CUSTOM_API_ID and the
        // USER_ID conditions hold.
        return PredicateUtils.allPredicate(new Predicate[] { customApiIdEqual(customApiId), userIdEqual(userId) });
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and leaves the entity unchanged.
        if (row == null)
        {
            return;
        }
        // getOriginalTableName is compared, so a row read under an alias still matches as long as
        // its underlying table is this one.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both columns are always overwritten, even with null, and each value must be a Long or
        // the cast throws ClassCastException.
        this.setCustomApiId((Long) row.get("CUSTOM_API_ID"));
        this.setUserId((Long) row.get("USER_ID"));

    }

    @Override
    public void update(EntityRow row) throws SQLException
    {
        if (row != null)
        {
            if (!row.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new java.lang.IllegalArgumentException("Table names do not match");
            }

            // Position 0 is CUSTOM_API_ID and position 1 is USER_ID, the order of pkColumns. A
            // complete row replaces both ids; a partial row replaces only the columns it holds and
            // keeps the current value of the other.
            if (row.allColumnValuesPresent())
            {
                this.setCustomApiId((Long) row.get(0));
                this.setUserId((Long) row.get(1));
            }
            else
            {
                if (row.isColumnValuePresent(0))
                {
                    this.setCustomApiId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1))
                {
                    this.setUserId((Long) row.get(1));
                }
            }
        }
    }

    @Override
    public void updateRelations()
    {
        // Requires parentDataSet to be set when an id is non-null; an entity built with the no-arg
        // constructor needs setParentDataSet before this call.
        Custom_Api_Authorization customApiAuthorizedUsersFkEntity = null;
        if (this.customApiId != null)
        {
            // When CUSTOM_API_ID alone is the key of Custom_Api_Authorization, a direct key lookup
            // is used; otherwise the data set is searched with a predicate built by that class.
            if (Custom_Api_Authorization.isPrimaryKey("CUSTOM_API_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(customApiId);
                customApiAuthorizedUsersFkEntity = (Custom_Api_Authorization) parentDataSet.getEntity("Custom_Api_Authorization", key);
            }
            else
            {
                BeanPredicate customApiAuthorizedUsersFkPredicate = Custom_Api_Authorization.customApiIdEqual(this.customApiId);
                customApiAuthorizedUsersFkEntity = (Custom_Api_Authorization) parentDataSet.getEntity(customApiAuthorizedUsersFkPredicate);
            }
        }
        // If no matching entity is found, the bean already held is left as it was and no relation
        // index entry is added.
        if (customApiAuthorizedUsersFkEntity != null)
        {
            setCustomApiIdBean(customApiAuthorizedUsersFkEntity);
            parentDataSet.updateRelationIndex(customApiAuthorizedUsersFkEntity, this,"CUSTOM_API_ID" );
        }

        MyUsers customApiAuthorizedUsersFk1Entity = null;
        if (this.userId != null)
        {
            // Same resolution as above for USER_ID: a key lookup when USER_ID is the whole key of
            // MyUsers, otherwise a predicate search.
            if (MyUsers.isPrimaryKey("USER_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(userId);
                customApiAuthorizedUsersFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
            }
            else
            {
                BeanPredicate customApiAuthorizedUsersFk1Predicate = MyUsers.userIdEqual(this.userId);
                customApiAuthorizedUsersFk1Entity = (MyUsers) parentDataSet.getEntity(customApiAuthorizedUsersFk1Predicate);
            }
        }
        if (customApiAuthorizedUsersFk1Entity != null)
        {
            setUserIdBean(customApiAuthorizedUsersFk1Entity);
            parentDataSet.updateRelationIndex(customApiAuthorizedUsersFk1Entity, this,"USER_ID" );
        }
    }

    @Override
    public boolean evaluate(String columnName, Object value, int prediateType)
    {

        // Codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
        // in, 9 not in. Ordering codes cast value to Long and in/not-in codes cast it to
        // Collection, so a value of another type throws ClassCastException.
        if ("CUSTOM_API_ID".equals(columnName))
        {
            switch (prediateType)
            {
            case 0:
                return BeanPredicateUtil.equal(getCustomApiId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getCustomApiId(), value);
            case 5:
                return BeanPredicateUtil.greaterThan(getCustomApiId(), (Long) value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getCustomApiId(), (Long) value);
            case 7:
                return BeanPredicateUtil.lessThan(getCustomApiId(), (Long) value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getCustomApiId(), (Long) value);
            case 8:
                return BeanPredicateUtil.in(getCustomApiId(), (java.util.Collection) value);
            case 9:
                return BeanPredicateUtil.notIn(getCustomApiId(), (java.util.Collection) value);
            }
        }
        else if ("USER_ID".equals(columnName))
        {
            switch (prediateType)
            {
            case 0:
                return BeanPredicateUtil.equal(getUserId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getUserId(), value);
            case 5:
                return BeanPredicateUtil.greaterThan(getUserId(), (Long) value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long) value);
            case 7:
                return BeanPredicateUtil.lessThan(getUserId(), (Long) value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long) value);
            case 8:
                return BeanPredicateUtil.in(getUserId(), (java.util.Collection) value);
            case 9:
                return BeanPredicateUtil.notIn(getUserId(), (java.util.Collection) value);
            }
        }
        // Reached for an unknown column name or an operator code not listed in the switch, which
        // therefore never matches.
        return false;
    }

    @Override
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }

        if (this == object)
        {
            return true;
        }

        // instanceof also accepts subclasses, so a subclass instance with the same ids compares
        // equal.
        if (!(object instanceof Custom_Api_Authorized_Users))
        {
            return false;
        }

        Custom_Api_Authorized_Users passedCustom_Api_Authorized_Users = (Custom_Api_Authorized_Users) object;

        // Each id is compared null-aware: two nulls count as equal, one null against a value does
        // not. Example: ids (5, null) equal (5, null) but not (5, 7).
        boolean isPassedCustomApiIdNull = passedCustom_Api_Authorized_Users.getCustomApiId() == null;
        boolean isThisCustomApiIdNull = this.customApiId == null;
        if (!isPassedCustomApiIdNull && !isThisCustomApiIdNull)
        {
            if (!passedCustom_Api_Authorized_Users.getCustomApiId().equals(this.customApiId))
            {
                return false;
            }
        }
        else if (isPassedCustomApiIdNull != isThisCustomApiIdNull)
        {
            return false;
        }
        boolean isPassedUserIdNull = passedCustom_Api_Authorized_Users.getUserId() == null;
        boolean isThisUserIdNull = this.userId == null;
        if (!isPassedUserIdNull && !isThisUserIdNull)
        {
            if (!passedCustom_Api_Authorized_Users.getUserId().equals(this.userId))
            {
                return false;
            }
        }
        else if (isPassedUserIdNull != isThisUserIdNull)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // -1 marks the value as not yet computed, and the sum starts from it. Example: customApiId
        // 5 and userId 7 give -1 + 5 + 7 = 11, which is stored and returned on later calls without
        // recomputing. Two null ids leave it at -1, so it is recomputed on every call.
        if (this.hashCode == -1)
        {
            if (this.customApiId != null)
            {
                this.hashCode += this.customApiId.hashCode();
            }
            if (this.userId != null)
            {
                this.hashCode += this.userId.hashCode();
            }
        }
        return this.hashCode;
    }

    @Override
    public String toString()
    {
        final String equal = "=";
        final String comma = ",";
        // Example output: Custom_Api_Authorized_Users={CUSTOM_API_ID=5,USER_ID=7}; a null id
        // prints as null.
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("CUSTOM_API_ID");
        sb.append(equal);
        sb.append(getCustomApiId());
        sb.append(comma);
        sb.append("USER_ID");
        sb.append(equal);
        sb.append(getUserId());
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {

        // Each id is written as a marker byte, 'p' for null or 's' followed by the 8-byte long.
        // readExternal reads in the same order, so the two methods must change together.
        // parentDataSet and the beans are not written.
        if (customApiId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(customApiId);
        }
        if (userId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(userId);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {

        // Any marker other than 'p' is taken to be followed by a long. On 'p' the field is left as
        // it is, which is null for an instance created through the public no-arg constructor that
        // Externalizable uses. The parent data set has to be attached again after reading.
        if (in.readByte() != 'p') {
            customApiId = in.readLong();
        }
        if (in.readByte() != 'p') {
            userId = in.readLong();
        }
    }

    /**
     * Each factory below pairs this table and one column with an operator code that evaluate
     * understands; this one uses 0, equality.
     */
    public static BeanPredicate customApiIdEqual(Long customApiId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", customApiId, 0);
    }

    public static BeanPredicate customApiIdGreaterThanOrEqual(Long customApiId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", customApiId, 4);
    }

    public static BeanPredicate customApiIdGreaterThan(Long customApiId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", customApiId, 5);
    }

    /**
     * Code 8 expects a collection, matching the Collection cast in evaluate; an empty list gives a
     * predicate that only evaluate can judge.
     */
    public static BeanPredicate customApiIdIn(List<Long> customApiId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", customApiId, 8);
    }

    public static BeanPredicate customApiIdLessThanOrEqual(Long customApiId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", customApiId, 6);
    }

    public static BeanPredicate customApiIdLessThan(Long customApiId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", customApiId, 7);
    }

    public static BeanPredicate customApiIdNotEqual(Long customApiId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", customApiId, 1);
    }

    /**
     * Code 9 is the negation of code 8 and expects the same kind of collection.
     */
    public static BeanPredicate customApiIdNotIn(List<Long> customApiId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", customApiId, 9);
    }

    /**
     * The USER_ID factories mirror the CUSTOM_API_ID ones above, with the same operator codes.
     */
    public static BeanPredicate userIdEqual(Long userId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", userId, 0);
    }

    public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", userId, 4);
    }

    public static BeanPredicate userIdGreaterThan(Long userId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", userId, 5);
    }

    public static BeanPredicate userIdIn(List<Long> userId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", userId, 8);
    }

    public static BeanPredicate userIdLessThanOrEqual(Long userId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", userId, 6);
    }

    public static BeanPredicate userIdLessThan(Long userId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", userId, 7);
    }

    public static BeanPredicate userIdNotEqual(Long userId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", userId, 1);
    }

    public static BeanPredicate userIdNotIn(List<Long> userId)
    {
        return new BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", userId, 9);
    }

    public static Join getCustomApiIdJoin(int joinType)
    {
        // Custom_Api_Authorization is the base table and this table is the referenced one;
        // CUSTOM_API_ID on one side is matched with CUSTOM_API_ID on the other.
        String[] baseColumns = { "CUSTOM_API_ID" };
        String[] refColumns = { "CUSTOM_API_ID" };
        return new Join("Custom_Api_Authorization", "Custom_Api_Authorized_Users", baseColumns, refColumns, joinType);
    }

    public static Join getReversedCustomApiIdJoin(int joinType)
    {
        String[] refColumns = { "CUSTOM_API_ID" };
        String[] baseColumns = { "CUSTOM_API_ID" };
        // Swaps the roles: this table becomes the base and Custom_Api_Authorization the referenced
        // table, on the same column.
        return new Join("Custom_Api_Authorized_Users", "Custom_Api_Authorization", baseColumns, refColumns, joinType);
    }

    public static Join getCustomApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = { "CUSTOM_API_ID" };
        String[] refColumns = { "CUSTOM_API_ID" };
        Table baseTable;
        // A null or empty alias falls back to the bare table name, so a caller can alias one side
        // and leave the other plain.
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Custom_Api_Authorization");
        }
        else
        {
            baseTable = new Table("Custom_Api_Authorization",baseTableAlias);
        }
        Table refTable;
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("Custom_Api_Authorized_Users");
        }
        else
        {
            refTable = new Table("Custom_Api_Authorized_Users",refTableAlias);
        }

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedCustomApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = { "CUSTOM_API_ID" };
        String[] baseColumns = { "CUSTOM_API_ID" };
        Table refTable;
        // In the reversed form refTableAlias applies to Custom_Api_Authorization and
        // baseTableAlias applies to this table.
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("Custom_Api_Authorization");
        }
        else
        {
            refTable = new Table("Custom_Api_Authorization",refTableAlias);
        }
        Table baseTable;
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Custom_Api_Authorized_Users");
        }
        else
        {
            baseTable = new Table("Custom_Api_Authorized_Users",baseTableAlias);
        }

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getUserIdJoin(int joinType)
    {
        // MyUsers is the base table and this table the referenced one, matched on USER_ID in both.
        String[] baseColumns = { "USER_ID" };
        String[] refColumns = { "USER_ID" };
        return new Join("MyUsers", "Custom_Api_Authorized_Users", baseColumns, refColumns, joinType);
    }

    public static Join getReversedUserIdJoin(int joinType)
    {
        String[] refColumns = { "USER_ID" };
        String[] baseColumns = { "USER_ID" };
        // Reversed: this table is the base and MyUsers the referenced table.
        return new Join("Custom_Api_Authorized_Users", "MyUsers", baseColumns, refColumns, joinType);
    }

    public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = { "USER_ID" };
        String[] refColumns = { "USER_ID" };
        Table baseTable;
        // As with the CUSTOM_API_ID variant, a null or empty alias means the plain table name.
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("MyUsers");
        }
        else
        {
            baseTable = new Table("MyUsers",baseTableAlias);
        }
        Table refTable;
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("Custom_Api_Authorized_Users");
        }
        else
        {
            refTable = new Table("Custom_Api_Authorized_Users",refTableAlias);
        }

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = { "USER_ID" };
        String[] baseColumns = { "USER_ID" };
        Table refTable;
        // refTableAlias names the MyUsers side here, and baseTableAlias names this table.
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("MyUsers");
        }
        else
        {
            refTable = new Table("MyUsers",refTableAlias);
        }
        Table baseTable;
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Custom_Api_Authorized_Users");
        }
        else
        {
            baseTable = new Table("Custom_Api_Authorized_Users",baseTableAlias);
        }

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
