/*
 * Represents one row of the Favourite_System_Component table as an in-memory entity that links a
 * favourite-component id to a system-component id. Rows are loaded through update (from a Row or
 * an EntityRow), and updateRelations then looks up the two referenced entities in the owning
 * EntityDataSet and records the links in that data set's relation index. Identity (equals,
 * hashCode, primary key, row and criteria) depends only on favouriteComponentId. The static
 * predicate factories and evaluate use the same integer operator codes, so a BeanPredicate built
 * here can be checked against an instance with evaluate. The Join helpers describe how this table
 * joins the two referenced tables in either direction, with optional aliases.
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

public class Favourite_System_Component implements Entity, Externalizable
{
    static final long serialVersionUID = -2092407209L;
    /**
     * Holds -1 until hashCode has computed a value from a non-null favouriteComponentId, and keeps
     * the computed value after that.
     */
    private int hashCode = -1;
    /**
     * The data set that updateRelations searches for referenced entities; it stays null when the
     * no-arg constructor is used, until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;
    
    
    /**
     * Externalizable needs a public no-arg constructor; readExternal fills the ids after this
     * runs.
     */
    public Favourite_System_Component()
    {
        hashCode = -1;
        
    }
    
    public Favourite_System_Component(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies only the two id values; the bean references are left null until updateRelations runs
     * against the new parent data set.
     */
    public Favourite_System_Component(EntityDataSet parentDataSet,Favourite_System_Component fav_sys_comp)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.favouriteComponentId = fav_sys_comp.getFavouriteComponentId();
        this.systemComponentId = fav_sys_comp.getSystemComponentId();
    }
    
    /**
     * The copy belongs to the given data set, not this one, so any relation lookups on the copy
     * search that set.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Favourite_System_Component(parentDataSet,this);
    }
    
    public String getTableNameInDataBase()
    {
        return "Favourite_System_Component";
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
     * Wraps the current id even when it is null, so a key taken before the id is set does not
     * identify a stored row.
     */
    public EntityKey getPrimaryKey()
    {
        Object pkValue = favouriteComponentId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }
    
    /**
     * Only the primary-key column is set, so this row is enough to locate the record but carries
     * no SYSTEM_COMPONENT_ID.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Favourite_System_Component");
        row.set("FAVOURITE_COMPONENT_ID", favouriteComponentId);
        return row;
    }
    
    /**
     * Builds a one-column condition matching FAVOURITE_COMPONENT_ID against the current id value.
     */
    public Criteria getPrimaryKeyCriteria()
    {        
        Criteria pkCriteria = null;
        Column FAVOURITE_COMPONENT_IDColumn = new Column("Favourite_System_Component","FAVOURITE_COMPONENT_ID");
        pkCriteria = new Criteria(FAVOURITE_COMPONENT_IDColumn,favouriteComponentId,0);
        return pkCriteria;
    }
    
    
    /**
     * The single primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String[] pkColumns = {"FAVOURITE_COMPONENT_ID"};
    private Long favouriteComponentId;
    private Long systemComponentId;
    /**
     * Resolved referenced entities, set by updateRelations; they are not serialized by
     * writeExternal and not copied by the copy constructor.
     */
    private User_Favourite_Components favouriteComponentIdBean;
    private System_Component systemComponentIdBean;
    
    /**
     * Returns the same array that isPrimaryKey searches, not a copy.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * True only when every name given is in pkColumns. For example ("FAVOURITE_COMPONENT_ID")
     * gives true, ("FAVOURITE_COMPONENT_ID", "SYSTEM_COMPONENT_ID") gives false, and a call with
     * no arguments gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... dataBaseColumnNames)
    {
        for(int i=0;i<dataBaseColumnNames.length;i++)
        {
            if(ArrayUtils.contains(pkColumns, dataBaseColumnNames[i])==false)
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Maps a database column name to its getter; any other name, including null, gives null.
     */
    public Object get(String dataBaseColumnName)
    {
        if("FAVOURITE_COMPONENT_ID".equals(dataBaseColumnName))
        {
            return getFavouriteComponentId();
        }
        else if("SYSTEM_COMPONENT_ID".equals(dataBaseColumnName))
        {
            return getSystemComponentId();
        }
        return null;
    }
    
    public void setFavouriteComponentId( Long favouriteComponentId)
    {
        this.favouriteComponentId = favouriteComponentId;
    }
    
    public Long getFavouriteComponentId()
    {
        return favouriteComponentId;
    }
    
    public void setSystemComponentId( Long systemComponentId)
    {
        this.systemComponentId = systemComponentId;
    }
    
    public Long getSystemComponentId()
    {
        return systemComponentId;
    }
    
    public void setFavouriteComponentIdBean(User_Favourite_Components favouriteComponentIdBean)
    {
        this.favouriteComponentIdBean = favouriteComponentIdBean;
    }
    
    public User_Favourite_Components getFavouriteComponentIdBean()
    {
        return favouriteComponentIdBean;
    }
    
    public void setSystemComponentIdBean(System_Component systemComponentIdBean)
    {
        this.systemComponentIdBean = systemComponentIdBean;
    }
    
    public System_Component getSystemComponentIdBean()
    {
        return systemComponentIdBean;
    }
    
    /**
     * allPredicate over a single predicate matches exactly when favouriteComponentIdEqual matches.
     */
    public static Predicate getPKPredicate(Long favouriteComponentId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{favouriteComponentIdEqual(favouriteComponentId)});
    }
    
    /**
     * A null row leaves the entity unchanged. The table check uses the row's original table name,
     * so a row with a different table name is rejected before any field is touched. Both values
     * are cast to Long, so a column holding another type throws ClassCastException.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        else if(! row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setFavouriteComponentId(((Long)row.get("FAVOURITE_COMPONENT_ID")));
        setSystemComponentId(((Long)row.get("SYSTEM_COMPONENT_ID")));
    }
    
    /**
     * Reads by position: index 0 is FAVOURITE_COMPONENT_ID and index 1 is SYSTEM_COMPONENT_ID, so
     * this order must match the order of the EntityRow's columns.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row != null)
        {
            String tableName = row.getTableName();
            if(! tableName.equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When all values are present both fields are overwritten. Otherwise each field is set
            // only if its own value is present, so a partial row keeps the earlier value of any
            // column it lacks.
            if(row.allColumnValuesPresent())
            {
                setFavouriteComponentId((Long)row.get(0));
                setSystemComponentId((Long)row.get(1));
            }
            else
            {
                if(row.isColumnValuePresent(0))
                {
                    setFavouriteComponentId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    setSystemComponentId((Long)row.get(1));
                }
            }
        }
    }
    
    /**
     * Must run after the ids are set and with a non-null parentDataSet whenever an id is non-null,
     * or the lookup throws NullPointerException. For each non-null id it finds the referenced
     * entity, stores it in the bean field and registers this entity under the foreign-key column
     * in the data set's relation index.
     */
    public void updateRelations()
    {
        User_Favourite_Components favouriteSystemComponentFkEntity = null;
        if(favouriteComponentId !=null)
        {
            // If the referenced table's key is exactly this column, a direct key lookup is used.
            // Otherwise a predicate search is run over the data set.
            if(User_Favourite_Components.isPrimaryKey("FAVOURITE_COMPONENT_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(favouriteComponentId);
                favouriteSystemComponentFkEntity =(User_Favourite_Components)parentDataSet.getEntity("User_Favourite_Components",key);
            }
            else
            {
                BeanPredicate favouriteSystemComponentFkPredicate = User_Favourite_Components.favouriteComponentIdEqual(favouriteComponentId);
                favouriteSystemComponentFkEntity =(User_Favourite_Components)parentDataSet.getEntity(favouriteSystemComponentFkPredicate);
            }
        }
        // When nothing is found, the bean field keeps whatever value it had before and no relation
        // is indexed.
        if(favouriteSystemComponentFkEntity != null)
        {
            setFavouriteComponentIdBean(favouriteSystemComponentFkEntity);
            parentDataSet.updateRelationIndex(favouriteSystemComponentFkEntity,this,"FAVOURITE_COMPONENT_ID");
        } 
        System_Component favouriteSystemComponentFk2Entity = null;
        if(systemComponentId !=null)
        {
            // The same key-or-predicate choice as above, applied to the System_Component
            // reference.
            if(System_Component.isPrimaryKey("SYSTEM_COMPONENT_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(systemComponentId);
                favouriteSystemComponentFk2Entity =(System_Component)parentDataSet.getEntity("System_Component",key);
            }
            else
            {
                BeanPredicate favouriteSystemComponentFk2Predicate = System_Component.systemComponentIdEqual(systemComponentId);
                favouriteSystemComponentFk2Entity =(System_Component)parentDataSet.getEntity(favouriteSystemComponentFk2Predicate);
            }
        }
        if(favouriteSystemComponentFk2Entity != null)
        {
            setSystemComponentIdBean(favouriteSystemComponentFk2Entity);
            parentDataSet.updateRelationIndex(favouriteSystemComponentFk2Entity,this,"SYSTEM_COMPONENT_ID");
        } 
    }
    
    /**
     * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4
     * greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9 not in. Any other code, or an
     * unknown column, gives false. Range operators cast value to Long and in/notIn cast it to
     * Collection, so a value of the wrong type throws ClassCastException. For example
     * evaluate("SYSTEM_COMPONENT_ID", 10L, 5) is true when systemComponentId is 12.
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if("FAVOURITE_COMPONENT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0: {
                            return BeanPredicateUtil.equal(getFavouriteComponentId(),value);
                        }
                case 1: {
                            return BeanPredicateUtil.notEqual(getFavouriteComponentId(),value);
                        }
                case 4: {
                            return BeanPredicateUtil.greaterThanOrEqual(getFavouriteComponentId(),(Long)value);
                        }
                case 5: {
                            return BeanPredicateUtil.greaterThan(getFavouriteComponentId(),(Long)value);
                        }
                case 6: {
                            return BeanPredicateUtil.lessThanOrEqual(getFavouriteComponentId(),(Long)value);
                        }
                case 7: {
                            return BeanPredicateUtil.lessThan(getFavouriteComponentId(),(Long)value);
                        }
                case 8: {
                            return BeanPredicateUtil.in(getFavouriteComponentId(),(Collection)value);
                        }
                case 9: {
                            return BeanPredicateUtil.notIn(getFavouriteComponentId(),(Collection)value);
                        }
                default:{ 
                            return false;      
                        }
            }
        }
        else if("SYSTEM_COMPONENT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0: {
                            return BeanPredicateUtil.equal(getSystemComponentId(),value);
                        }
                case 1: {
                            return BeanPredicateUtil.notEqual(getSystemComponentId(),value);
                        }
                case 4: {
                            return BeanPredicateUtil.greaterThanOrEqual(getSystemComponentId(),(Long)value);
                        }
                case 5: {
                            return BeanPredicateUtil.greaterThan(getSystemComponentId(),(Long)value);
                        }
                case 6: {
                            return BeanPredicateUtil.lessThanOrEqual(getSystemComponentId(),(Long)value);
                        }
                case 7: {
                            return BeanPredicateUtil.lessThan(getSystemComponentId(),(Long)value);
                        }
                case 8: {
                            return BeanPredicateUtil.in(getSystemComponentId(),(Collection)value);
                        }
                case 9: {
                            return BeanPredicateUtil.notIn(getSystemComponentId(),(Collection)value);
                        }
                default:{ 
                            return false;      
                        }
            }
        }
        return false;
    }
    
    /**
     * Equality uses favouriteComponentId alone and ignores systemComponentId. Two instances whose
     * ids are both null are equal, and one null id with one non-null id gives false. For example
     * ids 3 and 3 with system ids 1 and 2 are equal.
     */
    public boolean equals(Object object)
    {
        if(object==null)
        {
            return false;
        }
        else if(this == object)
        {
            return true;
        }
        else if(!(object instanceof Favourite_System_Component))
        {
            return false;
        }
        else
        {
            Favourite_System_Component passedFavourite_System_Component = (Favourite_System_Component)object;
            boolean isPassedFavouriteComponentIdNull = ( passedFavourite_System_Component.getFavouriteComponentId() == null )  ; 
            boolean isThisFavouriteComponentIdNull = ( this.favouriteComponentId == null ); 
            if( (! isPassedFavouriteComponentIdNull ) && (! isThisFavouriteComponentIdNull ) )
            {
                if( ! passedFavourite_System_Component.getFavouriteComponentId().equals( this.favouriteComponentId ) )
                {
                    return false;
                }
            }
            else if(isPassedFavouriteComponentIdNull != isThisFavouriteComponentIdNull)
            {
                return false;
            }
            return true;
        }
    }
    /**
     * The result is the id's hash plus the -1 start value. For id 5L, Long.hashCode gives 5, so
     * the result is 4. With a null id it returns -1 and computes again on the next call. Once
     * computed, later calls return the stored value without reading the id again.
     */
    public int hashCode()
    {
        if(hashCode == -1 && ( this.favouriteComponentId != null) )
        {
            hashCode = hashCode+ this.favouriteComponentId.hashCode();
        }
        return hashCode;
    }
    
    /**
     * Produces text such as
     * Favourite_System_Component={FAVOURITE_COMPONENT_ID=7,SYSTEM_COMPONENT_ID=null}, since
     * StringBuilder prints a null Long as "null".
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FAVOURITE_COMPONENT_ID");
        sb.append(equal);
        sb.append(getFavouriteComponentId());
        sb.append(comma);
        sb.append("SYSTEM_COMPONENT_ID");
        sb.append(equal);
        sb.append(getSystemComponentId());
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Each field is written as a marker byte, 'p' for null and 's' for present. A present value is
     * followed by its eight-byte long. Only the two ids are written; the parent data set and the
     * beans are not.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(favouriteComponentId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(favouriteComponentId);
        }
        if(systemComponentId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(systemComponentId);
        }
    }
    
    /**
     * Must read in the same order writeExternal writes. Any byte other than 'p' is taken to be
     * followed by a long, and a field left unread keeps its Java default of null.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if(in.readByte() != 'p')
        {
            this.favouriteComponentId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.systemComponentId = in.readLong();
        }
    }
    
    /**
     * The factories below pair a column with the operator code that evaluate dispatches on; for
     * example this one uses code 0, which reaches the equal branch.
     */
    public static BeanPredicate favouriteComponentIdEqual(Long favouriteComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,0);
    }
    
    public static BeanPredicate favouriteComponentIdGreaterThanOrEqual(Long favouriteComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,4);
    }
    
    public static BeanPredicate favouriteComponentIdGreaterThan(Long favouriteComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,5);
    }
    
    /**
     * The in and not-in factories take a List, which evaluate later casts to Collection for codes
     * 8 and 9.
     */
    public static BeanPredicate favouriteComponentIdIn(List<Long> favouriteComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,8);
    }
    
    public static BeanPredicate favouriteComponentIdLessThanOrEqual(Long favouriteComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,6);
    }
    
    public static BeanPredicate favouriteComponentIdLessThan(Long favouriteComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,7);
    }
    
    public static BeanPredicate favouriteComponentIdNotEqual(Long favouriteComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,1);
    }
    
    public static BeanPredicate favouriteComponentIdNotIn(List<Long> favouriteComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,9);
    }
    
    public static BeanPredicate systemComponentIdEqual(Long systemComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,0);
    }
    
    public static BeanPredicate systemComponentIdGreaterThanOrEqual(Long systemComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,4);
    }
    
    public static BeanPredicate systemComponentIdGreaterThan(Long systemComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,5);
    }
    
    public static BeanPredicate systemComponentIdIn(List<Long> systemComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,8);
    }
    
    public static BeanPredicate systemComponentIdLessThanOrEqual(Long systemComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,6);
    }
    
    public static BeanPredicate systemComponentIdLessThan(Long systemComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,7);
    }
    
    public static BeanPredicate systemComponentIdNotEqual(Long systemComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,1);
    }
    
    public static BeanPredicate systemComponentIdNotIn(List<Long> systemComponentId)
    {
        return new BeanPredicate("Favourite_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,9);
    }
    
    /**
     * User_Favourite_Components is the base table and this table is the referenced one, joined on
     * FAVOURITE_COMPONENT_ID on both sides; joinType is passed through to Join unchanged.
     */
    public static Join getFavouriteComponentIdJoin(int joinType)
    {
        String[] baseColumns = {
            "FAVOURITE_COMPONENT_ID"
        };
        String[] refColumns = {
            "FAVOURITE_COMPONENT_ID"
        };
        return new Join("User_Favourite_Components","Favourite_System_Component",baseColumns,refColumns,joinType);
    }
    
    /**
     * Swaps the roles, so this table is the base and User_Favourite_Components is referenced.
     */
    public static Join getReversedFavouriteComponentIdJoin(int joinType)
    {
        String[] refColumns = {
            "FAVOURITE_COMPONENT_ID"
        };
        String[] baseColumns = {
            "FAVOURITE_COMPONENT_ID"
        };
        return new Join("Favourite_System_Component","User_Favourite_Components",baseColumns,refColumns,joinType);
    }
     /**
      * An alias is applied only when it is non-null and non-empty; otherwise the table is used by
      * its plain name. baseTableAlias names User_Favourite_Components here.
      */
     public static Join getFavouriteComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {
            "FAVOURITE_COMPONENT_ID"
        };
        String[] refColumns = {
            "FAVOURITE_COMPONENT_ID"
        };
        Table baseTable =(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("User_Favourite_Components",baseTableAlias):new Table("User_Favourite_Components");
        Table refTable =(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Favourite_System_Component",refTableAlias):new Table("Favourite_System_Component");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    /**
     * In the reversed form baseTableAlias applies to this table and refTableAlias to
     * User_Favourite_Components, which is the opposite of the forward method.
     */
    public static Join getReversedFavouriteComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {
            "FAVOURITE_COMPONENT_ID"
        };
        String[] baseColumns = {
            "FAVOURITE_COMPONENT_ID"
        };
        Table refTable =(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("User_Favourite_Components",refTableAlias):new Table("User_Favourite_Components");
        Table baseTable =(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Favourite_System_Component",baseTableAlias):new Table("Favourite_System_Component");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    
    
    /**
     * System_Component is the base table and this table is referenced, joined on
     * SYSTEM_COMPONENT_ID.
     */
    public static Join getSystemComponentIdJoin(int joinType)
    {
        String[] baseColumns = {
            "SYSTEM_COMPONENT_ID"
        };
        String[] refColumns = {
            "SYSTEM_COMPONENT_ID"
        };
        return new Join("System_Component","Favourite_System_Component",baseColumns,refColumns,joinType);
    }
    
    /**
     * The reversed form makes this table the base and System_Component the referenced table.
     */
    public static Join getReversedSystemComponentIdJoin(int joinType)
    {
        String[] refColumns = {
            "SYSTEM_COMPONENT_ID"
        };
        String[] baseColumns = {
            "SYSTEM_COMPONENT_ID"
        };
        return new Join("Favourite_System_Component","System_Component",baseColumns,refColumns,joinType);
    }
     /**
      * Aliases follow the same non-null, non-empty rule; baseTableAlias names System_Component.
      */
     public static Join getSystemComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {
            "SYSTEM_COMPONENT_ID"
        };
        String[] refColumns = {
            "SYSTEM_COMPONENT_ID"
        };
        Table baseTable =(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("System_Component",baseTableAlias):new Table("System_Component");
        Table refTable =(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Favourite_System_Component",refTableAlias):new Table("Favourite_System_Component");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    /**
     * Here baseTableAlias names this table and refTableAlias names System_Component, mirroring the
     * forward method.
     */
    public static Join getReversedSystemComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {
            "SYSTEM_COMPONENT_ID"
        };
        String[] baseColumns = {
            "SYSTEM_COMPONENT_ID"
        };
        Table refTable =(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("System_Component",refTableAlias):new Table("System_Component");
        Table baseTable =(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Favourite_System_Component",baseTableAlias):new Table("Favourite_System_Component");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    
}
