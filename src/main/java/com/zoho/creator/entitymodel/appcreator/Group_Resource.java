/*
 * Maps one row of the Group_Resource table onto a bean holding a resource id, an account id and a
 * group text, with the resource id alone as primary key. Values arrive by column name through
 * update(Row) or by position through update(EntityRow). updateRelations then resolves the two ids
 * against the owning EntityDataSet and records each link there, so the parent data set must be set
 * before it runs. evaluate lets in-memory predicates test fields with the same operator codes that
 * the static BeanPredicate factories embed. Serialization writes each field behind a marker byte,
 * and the join helpers build query joins to the Resource and ZC_Account tables.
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
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Group_Resource implements Entity,Externalizable
{
    /**
     * The -1 in hashCode is a marker for a hash not yet computed, which every constructor sets
     * explicitly.
     */
    static final long serialVersionUID = 530685570L;
    private int hashCode = -1;
    /**
     * The data set this bean belongs to. updateRelations looks up related beans in it, and it is
     * not serialized.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs a public no-argument constructor to rebuild the bean before
     * readExternal fills its fields.
     */
    public Group_Resource()
    {
        super();
        hashCode = -1;
    }

    public Group_Resource(EntityDataSet parentDataSet)
    {
        super();
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the three column values. The resolved Resource and ZC_Account beans are not
     * carried over and stay null until updateRelations runs against the new parent.
     */
    public Group_Resource(EntityDataSet parentDataSet,Group_Resource source)
    {
        super();
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        resourceId = source.getResourceId();
        zcAccountId = source.getZcAccountId();
        group = source.getGroup();
    }

    /**
     * Lookup key built from the resource id alone; two keys are equal exactly when their ids
     * match, for example both 5.
     */
    public static class GroupResourceEntityKey implements Entity.EntityKey
    {
        private final int hashCode;
        private final long resourceId;

        public GroupResourceEntityKey(long resourceId)
        {
            this.resourceId = resourceId;
            // The hash is computed once from the primitive id, since the id cannot change; for id
            // 5 it is 5.
            hashCode = Long.hashCode(resourceId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object) {
            	return true;
            }
            // Comparing getClass rather than using instanceof keeps keys of subclasses from ever
            // matching this key type.
            if((object == null) || (getClass() != object.getClass())) {
            	return false;
            }
            GroupResourceEntityKey passedEntityKey = ((Group_Resource.GroupResourceEntityKey)object);
            if(resourceId != passedEntityKey.resourceId) {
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
            return "[" + resourceId + "]";
        }

    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Group_Resource(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Group_Resource";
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
     * resourceId must be non-null here, because the key constructor takes a primitive long and
     * unboxing null throws NullPointerException.
     */
    @Override
    public Entity.EntityKey getPrimaryKey()
    {
        return new GroupResourceEntityKey( resourceId);
    }

    @Override
    public Row getRowWithPK()
    {
        // Only the primary key column is set, so the row identifies the record but carries no
        // other values.
        Row row = new Row("Group_Resource");
        row.set("RESOURCE_ID",resourceId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column RESOURCE_IDColumn = new Column("Group_Resource","RESOURCE_ID");
        // Operator 0 is the same code resourceIdEqual uses and evaluate treats as equality, so
        // this criteria matches the row whose RESOURCE_ID equals this bean's id.
        pkCriteria = new Criteria(RESOURCE_IDColumn,resourceId,0);
        return pkCriteria;
    }

    /**
     * Column names of the primary key, checked by isPrimaryKey. getPKColumnDetails hands out this
     * same array, so callers must not modify it.
     */
    private static String[] pkColumns = {
            "RESOURCE_ID"
    };

    private Long resourceId;
    private Long zcAccountId;
    private String group;
    /**
     * Related beans are filled only by updateRelations or their setters; the update methods leave
     * them unchanged.
     */
    private Resource resourceIdBean;
    private ZC_Account zcAccountIdBean;

    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a key column: ("RESOURCE_ID") gives true,
     * ("RESOURCE_ID","GROUP") gives false. With no arguments the loop never runs, so the result is
     * true.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for(int i=0;i<keys.length;i++){
        if(!ArrayUtils.contains(pkColumns, keys[i]))
        {
          return false;
        }
        }
        return true;
    }

    @Override
    public Object get(String columnName)
    {
        if("RESOURCE_ID".equals(columnName))
        {
            return getResourceId();
        }
        else if("ZC_ACCOUNT_ID".equals(columnName))
        {
            return getZcAccountId();
        }
        else if("GROUP".equals(columnName))
        {
            return getGroup();
        }
        // An unknown column name also yields null, so a caller cannot tell it apart from a column
        // whose value is null.
        return null;
    }

    public void setResourceId(Long resourceId)
    {
        this.resourceId = resourceId;
    }

    public Long getResourceId()
    {
        return resourceId;
    }

    public void setZcAccountId(Long zcAccountId)
    {
        this.zcAccountId = zcAccountId;
    }

    public Long getZcAccountId()
    {
        return zcAccountId;
    }

    public void setGroup(String group)
    {
        this.group = group;
    }

    public String getGroup()
    {
        return group;
    }

    public void setResourceIdBean(Resource resourceIdBean)
    {
        this.resourceIdBean = resourceIdBean;
    }

    public Resource getResourceIdBean()
    {
        return resourceIdBean;
    }

    public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
    {
        this.zcAccountIdBean = zcAccountIdBean;
    }

    public ZC_Account getZcAccountIdBean()
    {
        return zcAccountIdBean;
    }

    public static Predicate getPKPredicate(Long resourceId)
    {
        // Wraps a single equality predicate in an all-of predicate, so the result holds exactly
        // when that one test holds.
        return PredicateUtils.allPredicate(new Predicate[]{resourceIdEqual(resourceId)});
    }

    @Override
    public void update(Row row)throws DataAccessException,IllegalArgumentException
    {
        // A null row is ignored and leaves the bean unchanged.
        if(row == null)
        {
            return ;
        }
        // The check uses the row's original table name, so a row read through an alias still
        // matches.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All three fields are overwritten, including with null for absent columns. The casts
        // throw ClassCastException if a column holds another type.
        setResourceId((Long) row.get("RESOURCE_ID"));
        setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
        setGroup((String) row.get("GROUP"));
    }

    @Override
    public void update(EntityRow row)throws SQLException
    {
        if(row != null)
        {
            if(!row.getTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Positions 0, 1 and 2 stand for RESOURCE_ID, ZC_ACCOUNT_ID and GROUP in that order,
            // matching the order used by get and toString.
            if(row.allColumnValuesPresent())
            {
                setResourceId((Long) row.get(0));
                setZcAccountId((Long) row.get(1));
                setGroup((String) row.get(2));
            }
            else
            {
                // For a partial row only the columns present are written, so the other fields keep
                // their earlier values and the row is merged into the bean.
                if(row.isColumnValuePresent(0))
                {
                    setResourceId((Long) row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    setZcAccountId((Long) row.get(1));
                }
                if(row.isColumnValuePresent(2))
                {
                    setGroup((String) row.get(2));
                }
            }
        }

    }

    @Override
    public void updateRelations()
    {
        Resource groupResourceFk1Entity=null;
        // A null id skips the lookup, and parentDataSet must be non-null whenever an id is set, or
        // the lookup throws NullPointerException.
        if(resourceId != null)
        {
            // When RESOURCE_ID is Resource's primary key, the bean is found directly by key;
            // otherwise the data set is searched with an equality predicate.
            if(Resource.isPrimaryKey("RESOURCE_ID"))
            {
                Resource.ResourceEntityKey key=new Resource.ResourceEntityKey(resourceId);
                groupResourceFk1Entity=(Resource) parentDataSet.getEntity("Resource",key);
            }
            else
            {
                BeanPredicate groupResourceFk1Predicate=Resource.resourceIdEqual(resourceId);
                groupResourceFk1Entity=(Resource) parentDataSet.getEntity(groupResourceFk1Predicate);
            }
        }
        // If no related bean is found, the earlier reference is kept rather than cleared. When one
        // is found, the data set also records the link under the column name so it can be traced
        // from the Resource side.
        if(groupResourceFk1Entity != null)
        {
            setResourceIdBean(groupResourceFk1Entity);
            parentDataSet.updateRelationIndex(groupResourceFk1Entity, this, "RESOURCE_ID");
        }
        ZC_Account groupResourceFk2Entity=null;
        if(zcAccountId != null)
        {
            // Same two-way choice as for Resource: a key lookup when ZC_ACCOUNT_ID is the primary
            // key of ZC_Account, otherwise a predicate search.
            if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
            {
                ZC_Account.ZCAccountEntityKey key=new ZC_Account.ZCAccountEntityKey(zcAccountId);
                groupResourceFk2Entity=(ZC_Account) parentDataSet.getEntity("ZC_Account",key);
            }
            else
            {
                BeanPredicate groupResourceFk2Predicate=ZC_Account.zcAccountIdEqual(zcAccountId);
                groupResourceFk2Entity=(ZC_Account) parentDataSet.getEntity(groupResourceFk2Predicate);
            }
        }
        if(groupResourceFk2Entity != null)
        {
            setZcAccountIdBean(groupResourceFk2Entity);
            parentDataSet.updateRelationIndex(groupResourceFk2Entity, this, "ZC_ACCOUNT_ID");
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public boolean evaluate(String columnName,Object value,int operator)
    {
        // Operator codes follow the static factories below: 0 equal, 1 not equal, 4 to 7 the
        // ordered comparisons, 8 and 9 membership in a collection. Codes 2 and 3 have no case, so
        // they fall through and return false.
        if("RESOURCE_ID".equals(columnName))
        {
            switch (operator) {
                case 0 :
                    return BeanPredicateUtil.equal(getResourceId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getResourceId(), value);
                case 4 :
                    // The value is cast to Long for ordered comparisons, so passing another type
                    // throws ClassCastException instead of returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getResourceId(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getResourceId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getResourceId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getResourceId(), (Long) value);
                case 8 :
                    // For codes 8 and 9 the value must be a collection; resourceIdIn and
                    // resourceIdNotIn supply a List.
                    return BeanPredicateUtil.in(getResourceId(),(Collection<Long>) value);
                case 9 :
                    return BeanPredicateUtil.notIn(getResourceId(),(Collection<Long>) value);
            }
        }
        else if("ZC_ACCOUNT_ID".equals(columnName))
        {
            switch (operator) {
                case 0 :
                    return BeanPredicateUtil.equal(getZcAccountId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getZcAccountId(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);
                case 8 :
                    return BeanPredicateUtil.in(getZcAccountId(),(Collection<Long>) value);
                case 9 :
                    return BeanPredicateUtil.notIn(getZcAccountId(),(Collection<Long>) value);
            }
        }
        else if("GROUP".equals(columnName))
        {
            // Only GROUP also supports the text codes 10 to 13 (starts with, ends with, contains,
            // does not contain). The same codes on the id columns return false.
            switch (operator) {
                case 0 :
                    return BeanPredicateUtil.equal(getGroup(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getGroup(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getGroup(), (String) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getGroup(), (String) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getGroup(), (String) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getGroup(), (String) value);
                case 8 :
                    return BeanPredicateUtil.in(getGroup(),(Collection<String>) value);
                case 9 :
                    return BeanPredicateUtil.notIn(getGroup(),(Collection<String>) value);
                case 10 :
                    return BeanPredicateUtil.startsWith(getGroup(),(String) value);
                case 11 :
                    return BeanPredicateUtil.endsWith(getGroup(),(String) value);
                case 12 :
                    return BeanPredicateUtil.contains(getGroup(),(String) value);
                case 13 :
                    return BeanPredicateUtil.notContains(getGroup(),(String) value);
            }
        }
        // Reached for an unknown column name or an unhandled operator code; both count as a failed
        // test.
        return false;
    }

    /**
     * Equality looks only at resourceId, so two beans with the same id but different account or
     * group are equal, and two beans with null ids are equal too.
     */
    @Override
    public boolean equals(Object object)
    {
    	if(object == null)
    	{
    		return false;
    	}
        if(this == object)
        {
            return true;
        }
        // instanceof lets a subclass instance compare equal to this bean, unlike the entity key's
        // getClass test.
        if(!(object instanceof Group_Resource))
        {
            return false;
        }
        Group_Resource passedGroup_Resource = (Group_Resource)object;
        boolean isPassedResourceIdNull = (passedGroup_Resource.getResourceId() == null);
        boolean isThisResourceIdNull = (resourceId == null);
        if((isPassedResourceIdNull == false) && (isThisResourceIdNull == false))
        {
        if(!passedGroup_Resource.getResourceId().equals(resourceId))
        {
        return false;
        }
        }
        else if(isPassedResourceIdNull != isThisResourceIdNull)
        {
        return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // The hash is computed once and cached. With id 5 it becomes -1 + 5 = 4, and with a null
        // id it stays -1 and is recomputed on each call. It matches equals because both depend
        // only on resourceId.
        if (hashCode == -1) {
            if(resourceId != null)
            {
                hashCode += resourceId.hashCode();
            }
        }
        return hashCode;
    }

    @Override
    public String toString()
    {
        // Produces text such as Group_Resource={RESOURCE_ID=5,ZC_ACCOUNT_ID=7,GROUP=null},
        // printing null fields as null.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(equal).append("{");
        sb.append("RESOURCE_ID").append(equal).append(getResourceId()).append(comma);
        sb.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId()).append(comma);
        sb.append("GROUP").append(equal).append(getGroup());
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out)throws IOException
    {
        // Each field is written as a marker byte, 'p' for null or 's' followed by the value.
        // readExternal must read the fields in this same order: resource id, account id, group.
        if(resourceId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(resourceId);
        }
        if(zcAccountId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(zcAccountId);
        }
        if(group == null)
        {
            out.writeByte('p');
        }
        else
        {
            // writeUTF throws UTFDataFormatException when the encoded group exceeds 65535 bytes.
            out.writeByte('s');
            out.writeUTF(group);
        }
    }

    @Override
    public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
    {
        // Any marker other than 'p' counts as a present value. On a null marker the field is left
        // as the constructor set it, which is null for a fresh bean. parentDataSet and the related
        // beans are not restored, so setParentDataSet and updateRelations are needed afterwards.
        if(in.readByte() != 'p')
        {
            resourceId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            zcAccountId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            group = in.readUTF();
        }
    }

    /**
     * Each factory pairs this table and column with a value and the operator code that evaluate
     * switches on, here 0 for equality.
     */
    public static BeanPredicate resourceIdEqual(Long resourceId)
    {
        return new BeanPredicate("Group_Resource","RESOURCE_ID",resourceId,0);
    }

    public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId)
    {
        return new BeanPredicate("Group_Resource","RESOURCE_ID",resourceId,4);
    }

    public static BeanPredicate resourceIdGreaterThan(Long resourceId)
    {
        return new BeanPredicate("Group_Resource","RESOURCE_ID",resourceId,5);
    }

    /**
     * The in and not-in factories take a List, which evaluate reads as a Collection for codes 8
     * and 9.
     */
    public static BeanPredicate resourceIdIn(List<Long> resourceId)
    {
        return new BeanPredicate("Group_Resource","RESOURCE_ID",resourceId,8);
    }

    public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId)
    {
        return new BeanPredicate("Group_Resource","RESOURCE_ID",resourceId,6);
    }

    public static BeanPredicate resourceIdLessThan(Long resourceId)
    {
        return new BeanPredicate("Group_Resource","RESOURCE_ID",resourceId,7);
    }

    public static BeanPredicate resourceIdNotEqual(Long resourceId)
    {
        return new BeanPredicate("Group_Resource","RESOURCE_ID",resourceId,1);
    }

    public static BeanPredicate resourceIdNotIn(List<Long> resourceId)
    {
        return new BeanPredicate("Group_Resource","RESOURCE_ID",resourceId,9);
    }

    public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
    {
        return new BeanPredicate("Group_Resource","ZC_ACCOUNT_ID",zcAccountId,0);
    }

    public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
    {
        return new BeanPredicate("Group_Resource","ZC_ACCOUNT_ID",zcAccountId,4);
    }

    public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
    {
        return new BeanPredicate("Group_Resource","ZC_ACCOUNT_ID",zcAccountId,5);
    }

    public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
    {
        return new BeanPredicate("Group_Resource","ZC_ACCOUNT_ID",zcAccountId,8);
    }

    public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
    {
        return new BeanPredicate("Group_Resource","ZC_ACCOUNT_ID",zcAccountId,6);
    }

    public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
    {
        return new BeanPredicate("Group_Resource","ZC_ACCOUNT_ID",zcAccountId,7);
    }

    public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
    {
        return new BeanPredicate("Group_Resource","ZC_ACCOUNT_ID",zcAccountId,1);
    }

    public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
    {
        return new BeanPredicate("Group_Resource","ZC_ACCOUNT_ID",zcAccountId,9);
    }

    /**
     * The text factories exist only for GROUP, because evaluate handles codes 10 to 13 only for
     * that column.
     */
    public static BeanPredicate groupContains(String group)
    {
        return new BeanPredicate("Group_Resource","GROUP",group,12);
    }

    public static BeanPredicate groupEndsWith(String group)
    {
        return new BeanPredicate("Group_Resource","GROUP",group,11);
    }

    public static BeanPredicate groupNotContains(String group)
    {
        return new BeanPredicate("Group_Resource","GROUP",group,13);
    }

    public static BeanPredicate groupStartsWith(String group)
    {
        return new BeanPredicate("Group_Resource","GROUP",group,10);
    }

    public static BeanPredicate groupEqual(String group)
    {
        return new BeanPredicate("Group_Resource","GROUP",group,0);
    }

    public static BeanPredicate groupIn(List<String> group)
    {
        return new BeanPredicate("Group_Resource","GROUP",group,8);
    }

    public static BeanPredicate groupNotEqual(String group)
    {
        return new BeanPredicate("Group_Resource","GROUP",group,1);
    }

    public static BeanPredicate groupNotIn(List<String> group)
    {
        return new BeanPredicate("Group_Resource","GROUP",group,9);
    }

    /**
     * Joins Resource as the base table to Group_Resource as the referenced table on RESOURCE_ID.
     * The reversed form swaps which table is the base.
     */
    public static Join getResourceIdJoin(int joinType)
    {
        String[] baseColumns = { "RESOURCE_ID" };
        String[] refColumns = { "RESOURCE_ID" };
        return new Join("Resource","Group_Resource",baseColumns,refColumns,joinType);
    }

    public static Join getReversedResourceIdJoin(int joinType)
    {
        String[] refColumns = { "RESOURCE_ID" };
        String[] baseColumns = { "RESOURCE_ID" };
        return new Join("Group_Resource","Resource",baseColumns,refColumns,joinType);
    }

    /**
     * A null or empty alias leaves the table without an alias, so callers can alias one side only.
     */
    public static Join getResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = { "RESOURCE_ID" };
        String[] refColumns = { "RESOURCE_ID" };
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Resource",baseTableAlias) : new Table("Resource");
        Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("Group_Resource",refTableAlias) : new Table("Group_Resource");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * In the reversed forms baseTableAlias applies to Group_Resource and refTableAlias to
     * Resource, so aliases follow the table's role in the join, not its name.
     */
    public static Join getReversedResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = { "RESOURCE_ID" };
        String[] baseColumns = { "RESOURCE_ID" };
        Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("Resource",refTableAlias) : new Table("Resource");
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Group_Resource",baseTableAlias) : new Table("Group_Resource");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Same pattern as the resource joins, matching ZC_ACCOUNT_ID between ZC_Account as base and
     * Group_Resource as reference.
     */
    public static Join getZcAccountIdJoin(int joinType)
    {
        String[] baseColumns = { "ZC_ACCOUNT_ID" };
        String[] refColumns = { "ZC_ACCOUNT_ID" };
        return new Join("ZC_Account","Group_Resource",baseColumns,refColumns,joinType);
    }

    public static Join getReversedZcAccountIdJoin(int joinType)
    {
        String[] refColumns = { "ZC_ACCOUNT_ID" };
        String[] baseColumns = { "ZC_ACCOUNT_ID" };
        return new Join("Group_Resource","ZC_Account",baseColumns,refColumns,joinType);
    }

    public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = { "ZC_ACCOUNT_ID" };
        String[] refColumns = { "ZC_ACCOUNT_ID" };
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("ZC_Account",baseTableAlias) : new Table("ZC_Account");
        Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("Group_Resource",refTableAlias) : new Table("Group_Resource");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * As with the reversed resource join, baseTableAlias names Group_Resource here and
     * refTableAlias names ZC_Account.
     */
    public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = { "ZC_ACCOUNT_ID" };
        String[] baseColumns = { "ZC_ACCOUNT_ID" };
        Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("ZC_Account",refTableAlias) : new Table("ZC_Account");
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Group_Resource",baseTableAlias) : new Table("Group_Resource");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

}
