/*
 * Holds one record that pairs a dynamic-resource id (DYNAMIC_RESOURCE_ID, the primary key) with an
 * API id (API_ID), both nullable Longs. The update methods fill the two ids from a persistence Row
 * or from an EntityRow. updateRelations then uses the shared parentDataSet to resolve each id to
 * its parent entity and record the link in that set's relation index, so the data set must be
 * attached first. Static helpers build BeanPredicates and Joins for queries, and evaluate applies
 * the same operation codes to the in-memory fields. Equality and hashing depend on
 * DYNAMIC_RESOURCE_ID alone, and the Externalizable methods write and read both ids with a
 * one-byte null marker each.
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

public class Service_Version_Dynamic_Resource_Api implements Entity, Externalizable
{
    /**
     * Stream version id written with serialized instances; changing it makes streams written under
     * the old value unreadable.
     */
    static final long serialVersionUID =  1661635214L;
    
    /**
     * Cached hash value; -1 means not yet computed, and hashCode() fills it in lazily.
     */
    private int hashCode = -1;
    /**
     * Data set that owns this entity; updateRelations looks up parent entities through it and
     * registers links in it.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Public no-arg constructor, which Externalizable requires so readExternal can fill a fresh
     * instance; both ids and the data set start null.
     */
    public Service_Version_Dynamic_Resource_Api()
    {
        this.hashCode = -1;
    }
    
    public Service_Version_Dynamic_Resource_Api(EntityDataSet entDataSet)
    {
        this.parentDataSet = entDataSet;
        this.hashCode = -1;
    }
    
    /**
     * Copies only the two id values into an entity bound to entDataSet; the resolved parent beans
     * and the cached hash are not carried over, so relations must be resolved again with
     * updateRelations in the new set.
     */
    public Service_Version_Dynamic_Resource_Api(EntityDataSet entDataSet, Service_Version_Dynamic_Resource_Api EntityToCopy)
    {
        Service_Version_Dynamic_Resource_Api obj = (Service_Version_Dynamic_Resource_Api) EntityToCopy;
        
        this.parentDataSet = entDataSet;
        this.hashCode = -1;
        
        this.dynamicResourceId = obj.getDynamicResourceId();
        this.apiId = obj.getApiId();
        
    }
    
    /**
     * Produces a detached copy bound to the given data set through the copy constructor above.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Service_Version_Dynamic_Resource_Api(parentDataSet , this);
    }
    
    public String getTableNameInDataBase()
    {
        return "Service_Version_Dynamic_Resource_Api";
    }
    
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * The key wraps dynamicResourceId alone, even when it is still null.
     */
    public EntityKey getPrimaryKey()
    {
        Object pkValue = this.dynamicResourceId;
        
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
        
    }
    /**
     * Builds a row that carries only the primary-key column, with every other column left unset.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Service_Version_Dynamic_Resource_Api");
        
        row.set("DYNAMIC_RESOURCE_ID", dynamicResourceId);
        
        return row;
    }
    
    /**
     * Uses operation code 0 on the key column, the same code evaluate and dynamicResourceIdEqual
     * treat as equality.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column DYNAMIC_RESOURCE_IDColumn = new Column("Service_Version_Dynamic_Resource_Api", "DYNAMIC_RESOURCE_ID");
        pkCriteria = new Criteria(DYNAMIC_RESOURCE_IDColumn,dynamicResourceId,0);
        
        return pkCriteria;
    }
    
    
    /**
     * Sole primary-key column name; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String pkColumns [] =
    {
        "DYNAMIC_RESOURCE_ID",
        
    };
    
    
    private Long dynamicResourceId;
    
    
    private Long apiId;
    
    private Service_Version_Dynamic_Resource dynamicResourceIdBean;
    private Service_Version_Api apiIdBean;
    /**
     * Returns the internal array itself, not a copy.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * Returns true only if every given name appears in pkColumns, matched exactly and
     * case-sensitively. For example, ("DYNAMIC_RESOURCE_ID") gives true, while
     * ("DYNAMIC_RESOURCE_ID", "API_ID") gives false at the second name. With no arguments the loop
     * never runs, so the result is true.
     */
    public static boolean isPrimaryKey(String ...columns)
    {
        
        for(int i = 0; i < columns.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns, columns[i]))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Looks up a field by column name; an unknown name also yields null, so a null result cannot
     * tell an unknown name from an unset field.
     */
    public Object get(String name)
    {
        if("DYNAMIC_RESOURCE_ID".equals(name))
        {
            return getDynamicResourceId();
        }
        
        if("API_ID".equals(name))
        {
            return getApiId();
        }
        
        return null;
    }
    
    public void setDynamicResourceId(Long dynamicResourceId)
    {
        this.dynamicResourceId = dynamicResourceId;
    }
    
    public Long getDynamicResourceId()
    {
        return this.dynamicResourceId;
    }
    
    
    public void setApiId(Long apiId)
    {
        this.apiId = apiId;
    }
    
    public Long getApiId()
    {
        return this.apiId;
    }
    
    public void setDynamicResourceIdBean(Service_Version_Dynamic_Resource dynamicResourceIdBean)
    {
        this.dynamicResourceIdBean = dynamicResourceIdBean;
    }
    
    public Service_Version_Dynamic_Resource getDynamicResourceIdBean()
    {
        return this.dynamicResourceIdBean;
    }
    public void setApiIdBean(Service_Version_Api apiIdBean)
    {
        this.apiIdBean = apiIdBean;
    }
    
    public Service_Version_Api getApiIdBean()
    {
        return this.apiIdBean;
    }
    /**
     * An all-predicate over a single element behaves the same as that element, so the result
     * matches exactly on dynamicResourceId.
     */
    public static Predicate getPKPredicate(Long dynamicResourceId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{dynamicResourceIdEqual(dynamicResourceId)});
    }
    
    /**
     * A null row is ignored, and a row from another table is rejected before any field changes.
     * Both fields are then assigned from the row unconditionally, and the casts throw
     * ClassCastException if a stored value is not a Long.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setDynamicResourceId((Long) row.get("DYNAMIC_RESOURCE_ID"));
        
        
        setApiId((Long) row.get("API_ID"));
        
    }
    /**
     * Reads columns by position: 0 is DYNAMIC_RESOURCE_ID and 1 is API_ID. A full row overwrites
     * both fields. A partial row overwrites only the columns present, so a row carrying only
     * column 1 changes apiId and keeps the current dynamicResourceId.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        
        if( row.allColumnValuesPresent())
        {
            setDynamicResourceId((Long) row.get(0));
            
            
            setApiId((Long) row.get(1));
            
        }
        else
        {
            if(row.isColumnValuePresent(0))
            {
                setDynamicResourceId((Long) row.get(0));
            }
            
            if(row.isColumnValuePresent(1))
            {
                setApiId((Long) row.get(1));
            }
            
        }
        
    }
    
    /**
     * Resolves each non-null id to its parent in parentDataSet, then stores the parent in the
     * matching bean field and registers this entity under the foreign-key column name in the set's
     * relation index. A parent that is not found leaves the bean field as it was. parentDataSet
     * must be non-null whenever either id is set.
     */
    public void updateRelations()
    {
        Service_Version_Dynamic_Resource serviceVersionDynamicResourceApiFkEntity = null;
        if(dynamicResourceId != null)
        {
            // If RESOURCE_ID is among the parent's key columns, a direct key lookup finds the
            // parent; otherwise the set is searched with an equality predicate on that column.
            if(Service_Version_Dynamic_Resource.isPrimaryKey("RESOURCE_ID"))
            {
                EntityKey keyToSearchParent = new com.zoho.creator.entitymodel.EntityKey(dynamicResourceId);
                serviceVersionDynamicResourceApiFkEntity = (Service_Version_Dynamic_Resource) parentDataSet.getEntity( "Service_Version_Dynamic_Resource", keyToSearchParent);
            }
            else
            {
                BeanPredicate serviceVersionDynamicResourceApiFkPredicate = Service_Version_Dynamic_Resource.resourceIdEqual( dynamicResourceId);
                serviceVersionDynamicResourceApiFkEntity =  (Service_Version_Dynamic_Resource)parentDataSet.getEntity(serviceVersionDynamicResourceApiFkPredicate);
            }
        }
        if(serviceVersionDynamicResourceApiFkEntity != null)
        {
            setDynamicResourceIdBean(serviceVersionDynamicResourceApiFkEntity);
            
            parentDataSet.updateRelationIndex(serviceVersionDynamicResourceApiFkEntity, this, "DYNAMIC_RESOURCE_ID");
        }
        // Same lookup-and-register sequence for the API parent, matching on its API_ID column.
        Service_Version_Api serviceVersionDynamicResourceApiFk1Entity = null;
        if(apiId != null)
        {
            if(Service_Version_Api.isPrimaryKey("API_ID"))
            {
                EntityKey keyToSearchParent = new com.zoho.creator.entitymodel.EntityKey(apiId);
                serviceVersionDynamicResourceApiFk1Entity = (Service_Version_Api) parentDataSet.getEntity( "Service_Version_Api", keyToSearchParent);
            }
            else
            {
                BeanPredicate serviceVersionDynamicResourceApiFk1Predicate = Service_Version_Api.apiIdEqual( apiId);
                serviceVersionDynamicResourceApiFk1Entity =  (Service_Version_Api)parentDataSet.getEntity(serviceVersionDynamicResourceApiFk1Predicate);
            }
        }
        if(serviceVersionDynamicResourceApiFk1Entity != null)
        {
            setApiIdBean(serviceVersionDynamicResourceApiFk1Entity);
            
            parentDataSet.updateRelationIndex(serviceVersionDynamicResourceApiFk1Entity, this, "API_ID");
        }
        
    }
    
    /**
     * Maps the operation codes to comparisons: 0 equal, 1 not equal, 4 greater-or-equal, 5
     * greater, 6 less-or-equal, 7 less, 8 in, 9 not in. These are the same codes the static
     * predicate factories below use. Ordering operations cast value to Long and in/not-in cast it
     * to Collection, so another value type throws ClassCastException. Any other code, or an
     * unknown column name, falls through to false.
     */
    public boolean evaluate(String columnName, Object value, int operation)
    {
        if("DYNAMIC_RESOURCE_ID".equals(columnName))
        {
            switch(operation)
            {
                case 0:
                    return BeanPredicateUtil.equal(getDynamicResourceId(), value );
                
                case 1:
                    return BeanPredicateUtil.notEqual(getDynamicResourceId(), value );
                
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDynamicResourceId(), (Long)value );
                
                case 5:
                    return BeanPredicateUtil.greaterThan(getDynamicResourceId(), (Long)value );
                
                case 7:
                    return BeanPredicateUtil.lessThan(getDynamicResourceId(), (Long)value );
                
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDynamicResourceId(), (Long)value );
                
                case 8:
                    return BeanPredicateUtil.in(getDynamicResourceId(), (Collection)value );
                case 9:
                    return BeanPredicateUtil.notIn(getDynamicResourceId(), (Collection)value );
                
            }
        }
        else if("API_ID".equals(columnName))
        {
            switch(operation)
            {
                case 0:
                    return BeanPredicateUtil.equal(getApiId(), value );
                
                case 1:
                    return BeanPredicateUtil.notEqual(getApiId(), value );
                
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getApiId(), (Long)value );
                
                case 5:
                    return BeanPredicateUtil.greaterThan(getApiId(), (Long)value );
                
                case 7:
                    return BeanPredicateUtil.lessThan(getApiId(), (Long)value );
                
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getApiId(), (Long)value );
                
                case 8:
                    return BeanPredicateUtil.in(getApiId(), (Collection)value );
                case 9:
                    return BeanPredicateUtil.notIn(getApiId(), (Collection)value );
                
            }
        }
        return false;
    }
    /**
     * Compares only dynamicResourceId, so records with equal ids but different apiId are equal,
     * and two records whose ids are both null are also equal.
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
        
        if(!(object instanceof Service_Version_Dynamic_Resource_Api))
        {
            return false;
        }
        
        Service_Version_Dynamic_Resource_Api passedService_Version_Dynamic_Resource_Api = (Service_Version_Dynamic_Resource_Api) object;
        
        boolean isPassedDynamicResourceIdNull = passedService_Version_Dynamic_Resource_Api.getDynamicResourceId() == null;
        boolean isThisDynamicResourceIdNull = dynamicResourceId == null;
        // When at least one id is null, the records match only if both ids are null.
        if ( isPassedDynamicResourceIdNull || isThisDynamicResourceIdNull )
        {
            if ( isPassedDynamicResourceIdNull != isThisDynamicResourceIdNull )
            {
                return false;
            }
        }
        else if ( !passedService_Version_Dynamic_Resource_Api.getDynamicResourceId().equals( dynamicResourceId ) )
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * The sum starts from the -1 sentinel, so id 5 gives Long.hashCode(5) = 5 and a cached value
     * of -1 + 5 = 4. A null id leaves the value at -1, and so does id 0 (-1 + 0), so for those two
     * cases the value is recomputed on every call and still returns -1.
     */
    @Override
    public int hashCode()
    {
        if(this.hashCode == -1)
        {
            
            if(dynamicResourceId != null)
            {
                hashCode += dynamicResourceId.hashCode();
            }
            
        }
        
        return hashCode;
    }
    
    /**
     * Gives, for example,
     * "Service_Version_Dynamic_Resource_Api={DYNAMIC_RESOURCE_ID=7,API_ID=null}", since
     * StringBuilder prints null fields as "null".
     */
    @Override
    public String toString()
    {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        
        
        sb.append("DYNAMIC_RESOURCE_ID");
        sb.append(equal);
        sb.append(getDynamicResourceId());
        sb.append(comma);
        
        
        sb.append("API_ID");
        sb.append(equal);
        sb.append(getApiId());
        sb.append("}");
        
        return sb.toString();
    }
    /**
     * For each field in fixed order (DYNAMIC_RESOURCE_ID, then API_ID) it writes a marker byte:
     * 'p' for null, or 's' followed by the 8-byte long value. For example, id 7 with a null apiId
     * gives 's', 7L, 'p', which is 10 bytes. The data set, the beans and the cached hash are not
     * written.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        
        if(dynamicResourceId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            
            out.writeLong(dynamicResourceId);
        }
        
        
        if(apiId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            
            out.writeLong(apiId);
        }
        
    }
    
    /**
     * Must read in the same order writeExternal writes. Any marker other than 'p' is taken as a
     * present value and followed by a long. A 'p' marker leaves the field untouched, which is null
     * on an instance made by the no-arg constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        
        byte dynamicResourceId_type = in.readByte();
        if(dynamicResourceId_type != 'p')
        {
            dynamicResourceId = (in.readLong()) ;
        }
        
        
        byte apiId_type = in.readByte();
        if(apiId_type != 'p')
        {
            apiId = (in.readLong()) ;
        }
        
    }
    
    /**
     * Each factory below pairs a column with the operation code that evaluate interprets. The
     * DYNAMIC_RESOURCE_ID variants use 0 equal, 4 greater-or-equal, 5 greater, 8 in, 6
     * less-or-equal, 7 less, 1 not equal and 9 not in.
     */
    public static BeanPredicate dynamicResourceIdEqual(Long value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "DYNAMIC_RESOURCE_ID", value,  0);
    }
    
    public static BeanPredicate dynamicResourceIdGreaterThanOrEqual(Long value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "DYNAMIC_RESOURCE_ID", value, 4);
    }
    
    public static BeanPredicate dynamicResourceIdGreaterThan(Long value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "DYNAMIC_RESOURCE_ID", value, 5);
    }
    
    /**
     * Takes a list of ids, matching evaluate's Collection cast for code 8.
     */
    public static BeanPredicate dynamicResourceIdIn(List<Long> value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "DYNAMIC_RESOURCE_ID", value, 8);
    }
    
    public static BeanPredicate dynamicResourceIdLessThanOrEqual(Long value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "DYNAMIC_RESOURCE_ID", value, 6);
    }
    
    public static BeanPredicate dynamicResourceIdLessThan(Long value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "DYNAMIC_RESOURCE_ID", value, 7);
    }
    
    public static BeanPredicate dynamicResourceIdNotEqual(Long value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "DYNAMIC_RESOURCE_ID", value,  1);
    }
    
    public static BeanPredicate dynamicResourceIdNotIn(List<Long> value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "DYNAMIC_RESOURCE_ID", value, 9);
    }
    
    /**
     * API_ID counterparts of the factories above, with the same operation codes.
     */
    public static BeanPredicate apiIdEqual(Long value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "API_ID", value,  0);
    }
    
    public static BeanPredicate apiIdGreaterThanOrEqual(Long value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "API_ID", value, 4);
    }
    
    public static BeanPredicate apiIdGreaterThan(Long value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "API_ID", value, 5);
    }
    
    public static BeanPredicate apiIdIn(List<Long> value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "API_ID", value, 8);
    }
    
    public static BeanPredicate apiIdLessThanOrEqual(Long value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "API_ID", value, 6);
    }
    
    public static BeanPredicate apiIdLessThan(Long value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "API_ID", value, 7);
    }
    
    public static BeanPredicate apiIdNotEqual(Long value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "API_ID", value,  1);
    }
    
    public static BeanPredicate apiIdNotIn(List<Long> value)
    {
        return new BeanPredicate("Service_Version_Dynamic_Resource_Api", "API_ID", value, 9);
    }
    
    
    /**
     * Joins the dynamic-resource table (base) to this table, matching its RESOURCE_ID to this
     * table's DYNAMIC_RESOURCE_ID; the two column arrays pair up by index.
     */
    public static Join getDynamicResourceIdJoin(int joinType)
    {
        String[] sourceColNames = new String[] { "RESOURCE_ID"};
        String[] referenceColNames =   new String[] { "DYNAMIC_RESOURCE_ID" };
        
        Join join = new Join("Service_Version_Dynamic_Resource", "Service_Version_Dynamic_Resource_Api",sourceColNames, referenceColNames, joinType);
        return join;
    }
    
    /**
     * Swaps both the tables and the column arrays, so this table becomes the base while the same
     * column pairing is kept.
     */
    public static Join getReversedDynamicResourceIdJoin(int joinType)
    {
        String[] sourceColNames = new String[] { "RESOURCE_ID"};
        String[] referenceColNames =   new String[] { "DYNAMIC_RESOURCE_ID" };
        
        Join join = new Join( "Service_Version_Dynamic_Resource_Api", "Service_Version_Dynamic_Resource",referenceColNames, sourceColNames, joinType);
        return join;
    }
    
    /**
     * A null or empty alias falls back to the unaliased table name, so callers can alias only one
     * side of the join.
     */
    public static Join getDynamicResourceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] sourceColNames = new String[] { "RESOURCE_ID"};
        String[] referenceColNames =   new String[] { "DYNAMIC_RESOURCE_ID" };
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() )? new Table("Service_Version_Dynamic_Resource") : new Table("Service_Version_Dynamic_Resource", baseTableAlias) ;
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty() )? new Table("Service_Version_Dynamic_Resource_Api") : new Table("Service_Version_Dynamic_Resource_Api", refTableAlias) ;
        
        Join join = new Join(baseTable, refTable, sourceColNames, referenceColNames, joinType);
        return join;
    }
    
    /**
     * Here baseTableAlias applies to this table and refTableAlias to the dynamic-resource table,
     * the opposite of the non-reversed overload.
     */
    public static Join getReversedDynamicResourceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] sourceColNames = new String[] { "RESOURCE_ID"};
        String[] referenceColNames =   new String[] { "DYNAMIC_RESOURCE_ID" };
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty() )? new Table("Service_Version_Dynamic_Resource") : new Table("Service_Version_Dynamic_Resource", refTableAlias) ;
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() )? new Table("Service_Version_Dynamic_Resource_Api") : new Table("Service_Version_Dynamic_Resource_Api", baseTableAlias) ;
        
        Join join = new Join(baseTable, refTable, referenceColNames, sourceColNames, joinType);
        return join;
    }
    
    /**
     * The column is named API_ID on both sides, so only the table order says which side is the
     * base.
     */
    public static Join getApiIdJoin(int joinType)
    {
        String[] sourceColNames = new String[] { "API_ID"};
        String[] referenceColNames =   new String[] { "API_ID" };
        
        Join join = new Join("Service_Version_Api", "Service_Version_Dynamic_Resource_Api",sourceColNames, referenceColNames, joinType);
        return join;
    }
    
    public static Join getReversedApiIdJoin(int joinType)
    {
        String[] sourceColNames = new String[] { "API_ID"};
        String[] referenceColNames =   new String[] { "API_ID" };
        
        Join join = new Join( "Service_Version_Dynamic_Resource_Api", "Service_Version_Api",referenceColNames, sourceColNames, joinType);
        return join;
    }
    
    public static Join getApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] sourceColNames = new String[] { "API_ID"};
        String[] referenceColNames =   new String[] { "API_ID" };
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() )? new Table("Service_Version_Api") : new Table("Service_Version_Api", baseTableAlias) ;
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty() )? new Table("Service_Version_Dynamic_Resource_Api") : new Table("Service_Version_Dynamic_Resource_Api", refTableAlias) ;
        
        Join join = new Join(baseTable, refTable, sourceColNames, referenceColNames, joinType);
        return join;
    }
    
    /**
     * As in the reversed dynamic-resource join, baseTableAlias names this table and refTableAlias
     * names the API table.
     */
    public static Join getReversedApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] sourceColNames = new String[] { "API_ID"};
        String[] referenceColNames =   new String[] { "API_ID" };
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty() )? new Table("Service_Version_Api") : new Table("Service_Version_Api", refTableAlias) ;
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() )? new Table("Service_Version_Dynamic_Resource_Api") : new Table("Service_Version_Dynamic_Resource_Api", baseTableAlias) ;
        
        Join join = new Join(baseTable, refTable, referenceColNames, sourceColNames, joinType);
        return join;
    }
    
}
