/*
 * Maps one row of the ZApptics_App_Platform table, six nullable columns keyed by
 * APPTICS_APP_PLATFORM_ID, to an object that an EntityDataSet holds and links to its ZC_Account
 * and ZApptics_Application entities. Values come in through update, from a persistence Row or an
 * EntityRow, and updateRelations then resolves the two foreign-key columns against the parent data
 * set and records each link there. The static factories build BeanPredicate objects using the same
 * numeric operator codes that evaluate handles column by column, while the Join builders and
 * getPrimaryKeyCriteria serve database queries. Equality, hashing and the EntityKey rest on the
 * primary-key column alone, and writeExternal and readExternal carry the six column values, not
 * the linked entities, in one fixed order.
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

/**
 * Externalizable means serialization goes through writeExternal and readExternal plus the public
 * no-argument constructor, so that constructor must stay public and parameterless.
 */
public class ZApptics_App_Platform implements Entity,Externalizable
{
    /**
     * Still checked by Java serialization for class compatibility even though the field layout is
     * written by hand in writeExternal.
     */
    static final long serialVersionUID =  956599792L;
  
    /**
     * Cached hash; -1 means not yet computed. It is never reset when setAppticsAppPlatformId
     * changes the id, so the cached value reflects the id seen at the first hashCode call that
     * stored one.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to; updateRelations looks up related entities through it and
     * dereferences it whenever a foreign-key column is non-null, so it must be set before that
     * call.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Used by readExternal-based deserialization; the parent data set stays null until
     * setParentDataSet is called.
     */
    public ZApptics_App_Platform()
    {
        hashCode = -1;
    }
    
    public ZApptics_App_Platform(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies the six column values from e, but neither the two linked entity beans nor the cached
     * hash, so a copy needs its own updateRelations call against the new data set before its beans
     * are filled.
     */
    public ZApptics_App_Platform(EntityDataSet parentDataSet, ZApptics_App_Platform e)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.appticsAppPlatformId = e.getAppticsAppPlatformId();
          this.zcAccountId = e.getZcAccountId();
          this.externalAppPlatformId = e.getExternalAppPlatformId();
          this.appticsApplicationId = e.getAppticsApplicationId();
          this.os = e.getOs();
          this.status = e.getStatus();
        
    }
    
    /**
     * Map key for this entity inside a data set. The id is a primitive long, so building a key
     * from a null id fails with a NullPointerException on unboxing, and the hash is fixed in the
     * constructor because the id is final.
     */
    public static class ZAppticsAppPlatformEntityKey implements EntityKey
    {   
      private final long appticsAppPlatformId;
    
      public ZAppticsAppPlatformEntityKey(long appticsAppPlatformId)
      {
        this.appticsAppPlatformId = appticsAppPlatformId;
        // Long.hashCode folds the two 32-bit halves, so id 42 gives 42; the value is stored once
        // since the key cannot change.
        hashCode = Long.hashCode(this.appticsAppPlatformId);
      }
        private final int hashCode;
  
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            // getClass comparison rather than instanceof, so a subclass key with the same id is
            // never equal to this one.
            if ((object == null) || getClass() != object.getClass())
            {
                return false;
            }
            
            ZAppticsAppPlatformEntityKey passedEntityKey = (ZAppticsAppPlatformEntityKey)object;
            if(this.appticsAppPlatformId != passedEntityKey.appticsAppPlatformId)
              return false;
            return true;
          }
  
        public int hashCode()
          {
            return hashCode;
        }

          /**
           * Example: id 42 prints as [42].
           */
          public String toString()
          {
            return "[" + this.appticsAppPlatformId + "]";
          }
    }
    
    /**
     * Delegates to the copy constructor, so the copy carries column values only and belongs to the
     * given data set.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new ZApptics_App_Platform(parentDataSet,this);
    }
    
    public String getTableNameInDataBase()
    {
        return "ZApptics_App_Platform";
    }
    
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * The key unboxes appticsAppPlatformId to long, so this throws NullPointerException if the id
     * has not been set.
     */
    public Entity.EntityKey getPrimaryKey()
    {
        return new ZApptics_App_Platform.ZAppticsAppPlatformEntityKey(this.appticsAppPlatformId);
    }
    
    /**
     * Builds a Row holding only the primary-key column, enough to identify this record to the
     * persistence layer without carrying the other five values.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("ZApptics_App_Platform");
        
        row.set("APPTICS_APP_PLATFORM_ID", this.appticsAppPlatformId);
        
        return row;
    }
    
    /**
     * Criteria on the single key column with comparator 0, built from the current id value each
     * call, so it follows later changes to the id.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column APPTICS_APP_PLATFORM_IDColumn = new Column("ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID");
        pkCriteria = new Criteria(APPTICS_APP_PLATFORM_IDColumn, this.appticsAppPlatformId, 0);
        
        return pkCriteria;
    }
    
    /**
     * Only key column; isPrimaryKey and getPKColumnDetails both read this array, and
     * getPKColumnDetails hands out this same array rather than a copy, so a change made through it
     * changes isPrimaryKey too.
     */
    private static String[] pkColumns = {"APPTICS_APP_PLATFORM_ID"};
    
    /**
     * Column values are boxed so that a SQL NULL can be held as null; writeExternal marks each
     * null separately.
     */
    private Long appticsAppPlatformId;
    
    private Long zcAccountId;
    
    private Long externalAppPlatformId;
    
    private Long appticsApplicationId;
    
    private Integer os;
    
    private Integer status;
    
    /**
     * Filled only by updateRelations from the parent data set; not copied, not serialized, and not
     * part of equals or hashCode.
     */
    private ZC_Account zcAccountIdBean;
    
    private ZApptics_Application appticsApplicationIdBean;
    
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * True only when every given name is in pkColumns. Example:
     * isPrimaryKey("APPTICS_APP_PLATFORM_ID") is true, adding "OS" makes it false, and an empty
     * argument list gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for(int i=0;i<keys.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
                return false;
        }
        return true;
    }
    
   /**
    * Looks the column up by its exact database name, case sensitive; a null or unknown name
    * returns null, which looks the same to callers as a column whose value is null.
    */
   public Object get(String columnName)
    {
        if("APPTICS_APP_PLATFORM_ID".equals(columnName))
        {
            return getAppticsAppPlatformId();
        }
        if("ZC_ACCOUNT_ID".equals(columnName))
        {
            return getZcAccountId();
        }
        if("EXTERNAL_APP_PLATFORM_ID".equals(columnName))
        {
            return getExternalAppPlatformId();
        }
        if("APPTICS_APPLICATION_ID".equals(columnName))
        {
            return getAppticsApplicationId();
        }
        if("OS".equals(columnName))
        {
            return getOs();
        }
        if("STATUS".equals(columnName))
        {
            return getStatus();
        }
        return null;
    }
    
   /**
    * Plain setters do not touch the cached hashCode or the linked beans, so changing a foreign-key
    * id leaves the old bean in place until updateRelations runs again.
    */
   public void setAppticsAppPlatformId(Long appticsAppPlatformId)
    {
        this.appticsAppPlatformId = appticsAppPlatformId;
    }
    
    
    public Long getAppticsAppPlatformId()
    {
        return this.appticsAppPlatformId;
    }
    
   public void setZcAccountId(Long zcAccountId)
    {
        this.zcAccountId = zcAccountId;
    }
    
    public Long getZcAccountId()
    {
        return this.zcAccountId;
    }
    
   public void setExternalAppPlatformId(Long externalAppPlatformId)
    {
        this.externalAppPlatformId = externalAppPlatformId;
    }
    
    
    public Long getExternalAppPlatformId()
    {
        return this.externalAppPlatformId;
    }
    
   public void setAppticsApplicationId(Long appticsApplicationId)
    {
        this.appticsApplicationId = appticsApplicationId;
    }
    
    public Long getAppticsApplicationId()
    {
        return this.appticsApplicationId;
    }
    
   public void setOs(Integer os)
    {
        this.os = os;
    }
    
    public Integer getOs()
    {
        return this.os;
    }
    
   public void setStatus(Integer status)
    {
        this.status = status;
    }
    
    public Integer getStatus()
    {
        return this.status;
    }
    
   /**
    * Normally called from updateRelations, which also records the link in the parent data set;
    * setting the bean here alone records nothing there.
    */
   public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
    {
        this.zcAccountIdBean = zcAccountIdBean;
    }
    
    public ZC_Account getZcAccountIdBean()
    {
        return this.zcAccountIdBean;
    }
    
   public void setAppticsApplicationIdBean(ZApptics_Application appticsApplicationIdBean)
    {
        this.appticsApplicationIdBean = appticsApplicationIdBean;
    }
    
    public ZApptics_Application getAppticsApplicationIdBean()
    {
        return this.appticsApplicationIdBean;
    }
    
    
    /**
     * Wraps the key-equality predicate in an all-of predicate, which holds only when each listed
     * predicate holds; here the list has one entry because the key has one column.
     */
    public static Predicate getPKPredicate(Long appticsAppPlatformId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{appticsAppPlatformIdEqual(appticsAppPlatformId)});
    }
    
    /**
     * Copies all six columns from a persistence Row, including nulls, so a value missing from the
     * row overwrites what this entity held.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored rather than treated as an error, leaving every field unchanged.
        if(row == null)
            return;
        // Guards against loading a row of another table into this entity; the check uses the row's
        // original table name, so an aliased row still matches.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
            throw new IllegalArgumentException("Tablenames do not match");
        // Each cast assumes the row stores the column with its Java type, Long or Integer; another
        // stored type throws ClassCastException partway, leaving earlier columns already set.
        setAppticsAppPlatformId((Long)row.get("APPTICS_APP_PLATFORM_ID"));
          setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
          setExternalAppPlatformId((Long)row.get("EXTERNAL_APP_PLATFORM_ID"));
          setAppticsApplicationId((Long)row.get("APPTICS_APPLICATION_ID"));
          setOs((Integer)row.get("OS"));
          setStatus((Integer)row.get("STATUS"));
        
    }
    
    /**
     * Loads from an EntityRow by column position, 0 to 5 in the same order as the fields and as
     * writeExternal, so the positions must change together with the table layout.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
            return;
        if(!row.getTableName().equals(getTableNameInDataBase()))
            throw new IllegalArgumentException("Table names do not match");
        // With every column present all six are copied; otherwise only present columns are copied
        // and the absent ones keep their previous values, which lets a partial row patch an entity
        // already loaded.
        if(row.allColumnValuesPresent())
        {
            setAppticsAppPlatformId((Long)row.get(0));
            setZcAccountId((Long)row.get(1));
            setExternalAppPlatformId((Long)row.get(2));
            setAppticsApplicationId((Long)row.get(3));
            setOs((Integer)row.get(4));
            setStatus((Integer)row.get(5));
        }
        else
        {
            if(row.isColumnValuePresent(0))
                setAppticsAppPlatformId((Long)row.get(0));
            if(row.isColumnValuePresent(1))
                setZcAccountId((Long)row.get(1));
            if(row.isColumnValuePresent(2))
                setExternalAppPlatformId((Long)row.get(2));
            if(row.isColumnValuePresent(3))
                setAppticsApplicationId((Long)row.get(3));
            if(row.isColumnValuePresent(4))
                setOs((Integer)row.get(4));
            if(row.isColumnValuePresent(5))
                setStatus((Integer)row.get(5));
        }
    }
    
    /**
     * Resolves both foreign keys against the parent data set and, for each match, sets the bean
     * and registers this entity under the matching column name. A null key or a failed lookup
     * leaves the existing bean as it was, so a bean set earlier is not cleared.
     */
    public void updateRelations()
    {
        ZC_Account zappticsAppPlatformFk1Entity = null;
        // Skips the lookup for a null foreign key; otherwise parentDataSet must not be null.
        if(this.zcAccountId !=null)
        {
            // If ZC_ACCOUNT_ID is ZC_Account's primary key, a direct key lookup is used; otherwise
            // the data set is searched with an equality predicate on that column.
            if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
            {
              ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
              zappticsAppPlatformFk1Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account", key);
            }
            else
            {
              BeanPredicate zappticsAppPlatformFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
              zappticsAppPlatformFk1Entity = (ZC_Account)parentDataSet.getEntity(zappticsAppPlatformFk1Predicate);
            }
            
        }
        // The relation index is updated only after the bean is set, so both sides agree once this
        // branch completes.
        if(zappticsAppPlatformFk1Entity != null)
        {
            this.setZcAccountIdBean(zappticsAppPlatformFk1Entity);
            parentDataSet.updateRelationIndex(zappticsAppPlatformFk1Entity, this, "ZC_ACCOUNT_ID");
        }
        // Same lookup pattern as above for the second foreign key, APPTICS_APPLICATION_ID against
        // ZApptics_Application.
        ZApptics_Application zappticsAppPlatformFk2Entity = null;
        if(this.appticsApplicationId !=null)
        {
            if(ZApptics_Application.isPrimaryKey("APPTICS_APPLICATION_ID"))
            {
              ZApptics_Application.ZAppticsApplicationEntityKey key = new ZApptics_Application.ZAppticsApplicationEntityKey(this.appticsApplicationId);
              zappticsAppPlatformFk2Entity = (ZApptics_Application)parentDataSet.getEntity("ZApptics_Application", key);
            }
            else
            {
              BeanPredicate zappticsAppPlatformFk2Predicate = ZApptics_Application.appticsApplicationIdEqual(this.appticsApplicationId);
              zappticsAppPlatformFk2Entity = (ZApptics_Application)parentDataSet.getEntity(zappticsAppPlatformFk2Predicate);
            }
            
        }
        if(zappticsAppPlatformFk2Entity != null)
        {
            this.setAppticsApplicationIdBean(zappticsAppPlatformFk2Entity);
            parentDataSet.updateRelationIndex(zappticsAppPlatformFk2Entity, this, "APPTICS_APPLICATION_ID");
        }
    }
    
    // Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate(String columnName, Object value, int operator)
    {
        // Column names are matched exactly; an unknown column, or an operator outside the listed
        // codes (such as 2 or 3), falls through every switch to the final false.
        if("APPTICS_APP_PLATFORM_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getAppticsAppPlatformId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getAppticsAppPlatformId(), value);
                case 4:
                    // Ordering operators cast value to Long, so passing another numeric type such
                    // as an Integer throws ClassCastException instead of returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getAppticsAppPlatformId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getAppticsAppPlatformId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getAppticsAppPlatformId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getAppticsAppPlatformId(),(Long)value);
                case 8:
                    // In and not-in cast value to Collection; the factories below pass a List
                    // here.
                    return BeanPredicateUtil.in(this.getAppticsAppPlatformId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getAppticsAppPlatformId(), (Collection)value);
            
            }
        }
        else if("ZC_ACCOUNT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getZcAccountId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getZcAccountId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection)value);
            
            }
        }
        else if("EXTERNAL_APP_PLATFORM_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getExternalAppPlatformId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getExternalAppPlatformId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getExternalAppPlatformId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getExternalAppPlatformId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getExternalAppPlatformId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getExternalAppPlatformId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getExternalAppPlatformId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getExternalAppPlatformId(), (Collection)value);
            
            }
        }
        else if("APPTICS_APPLICATION_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getAppticsApplicationId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getAppticsApplicationId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getAppticsApplicationId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getAppticsApplicationId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getAppticsApplicationId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getAppticsApplicationId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getAppticsApplicationId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getAppticsApplicationId(), (Collection)value);
            
            }
        }
        else if("OS".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getOs(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getOs(), value);
                case 4:
                    // The OS and STATUS columns cast to Integer, so ordering comparisons on them
                    // need an Integer value, not a Long.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getOs(),(Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getOs(),(Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getOs(),(Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getOs(),(Integer)value);
                case 8:
                    return BeanPredicateUtil.in(this.getOs(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getOs(), (Collection)value);
            
            }
        }
        else if("STATUS".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getStatus(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getStatus(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)value);
                case 8:
                    return BeanPredicateUtil.in(this.getStatus(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getStatus(), (Collection)value);
            
            }
        }
        // Reached for an unknown column or an unhandled operator code.
        return false;
    }
    
    /**
     * Equality uses only the primary-key id, so two entities with different column values but the
     * same id are equal, and two entities that both lack an id are equal too.
     */
    public boolean equals(Object object)
    {
    
        if(object == null)
            return false;
        if (this == object)
        {
            return true;
        }
        if(!(object instanceof ZApptics_App_Platform))
            return false;
        ZApptics_App_Platform passedZApptics_App_Platform = (ZApptics_App_Platform)object;
        boolean isPassedAppticsAppPlatformIdNull = passedZApptics_App_Platform.getAppticsAppPlatformId()==null;
        boolean isThisAppticsAppPlatformIdNull = this.appticsAppPlatformId == null;
        // When either id is null they are equal only if both are null; otherwise Long.equals
        // compares the values.
        if(isPassedAppticsAppPlatformIdNull || isThisAppticsAppPlatformIdNull)
        {
            if(isPassedAppticsAppPlatformIdNull != isThisAppticsAppPlatformIdNull)
                return false;
        }
        else if(!passedZApptics_App_Platform.getAppticsAppPlatformId().equals(this.appticsAppPlatformId))
            return false;
        
        return true;
    }
    
    /**
     * Adds the id's hash to the starting -1 and keeps the result, so id 10 gives 9. While the id
     * is null the field stays -1 and the method returns -1 each time.
     */
    public int hashCode()
    {
        if(this.hashCode == -1)
        {
            if(this.appticsAppPlatformId != null)
                hashCode += this.appticsAppPlatformId.hashCode();
        }
        return hashCode;
    }
    
    /**
     * Example output:
     * ZApptics_App_Platform={APPTICS_APP_PLATFORM_ID=5,ZC_ACCOUNT_ID=null,EXTERNAL_APP_PLATFORM_ID=7,APPTICS_APPLICATION_ID=3,OS=1,STATUS=0},
     * with null printed for unset columns.
     */
    public String toString()
    {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(equal).append("{");
        sb.append("APPTICS_APP_PLATFORM_ID").append(equal).append(this.getAppticsAppPlatformId()).append(comma);
          sb.append("ZC_ACCOUNT_ID").append(equal).append(this.getZcAccountId()).append(comma);
          sb.append("EXTERNAL_APP_PLATFORM_ID").append(equal).append(this.getExternalAppPlatformId()).append(comma);
          sb.append("APPTICS_APPLICATION_ID").append(equal).append(this.getAppticsApplicationId()).append(comma);
          sb.append("OS").append(equal).append(this.getOs()).append(comma);
          sb.append("STATUS").append(equal).append(this.getStatus());
        sb.append("}");
        return (sb.toString());    
    }
    
    
    // ( APPTICS_APP_PLATFORM_ID  : TYPE_ID (Externalizable.Long)
    // ZC_ACCOUNT_ID  : TYPE_ID (Externalizable.Long)
    // EXTERNAL_APP_PLATFORM_ID  : TYPE_ID (Externalizable.Long)
    // APPTICS_APPLICATION_ID  : TYPE_ID (Externalizable.Long)
    // OS  : TYPE_ID (Externalizable.Integer)
    // STATUS  : TYPE_ID (Externalizable.Integer)
    // ) 
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each column is written as a one-byte marker, 'p' for null and 's' for a value, followed
        // by the value itself when present. With all six set the record is 6 marker bytes plus 4
        // longs of 8 bytes and 2 ints of 4 bytes, 46 bytes; with all null it is 6 bytes.
        if(this.appticsAppPlatformId==null)
		{
	        out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
	        out.writeLong(this.appticsAppPlatformId);
		}
        if(this.zcAccountId==null)
		{
	        out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
	        out.writeLong(this.zcAccountId);
		}
        if(this.externalAppPlatformId==null)
		{
	        out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
	        out.writeLong(this.externalAppPlatformId);
		}
        if(this.appticsApplicationId==null)
		{
	        out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
	        out.writeLong(this.appticsApplicationId);
		}
        if(this.os==null)
		{
	        out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
	        out.writeInt(this.os);
		}
        if(this.status==null)
		{
	        out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
	        out.writeInt(this.status);
		}
    }
    
    /**
     * Reads the six columns in exactly the order writeExternal wrote them; any change in one
     * method's order or types must be made in the other, or later fields are read from the wrong
     * bytes.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // A 'p' marker leaves the field untouched, which is null on an instance from the
        // no-argument constructor; any other marker byte is taken as a value present.
        if(in.readByte()=='p') 
		{
		}
		else
		{
	        // readLong returns a primitive that is boxed into the Long field.
	        this.appticsAppPlatformId = in.readLong();
		}
        if(in.readByte()=='p') 
		{
		}
		else
		{
	        this.zcAccountId = in.readLong();
		}
        if(in.readByte()=='p') 
		{
		}
		else
		{
	        this.externalAppPlatformId = in.readLong();
		}
        if(in.readByte()=='p') 
		{
		}
		else
		{
	        this.appticsApplicationId = in.readLong();
		}
        if(in.readByte()=='p') 
		{
		}
		else
		{
	        this.os = in.readInt();
		}
        if(in.readByte()=='p') 
		{
		}
		else
		{
	        this.status = in.readInt();
		}
    }
    /**
     * Factory predicates carry table, column, value and one of the operator codes that evaluate
     * handles; here 0 for equality on the key column.
     */
    public static BeanPredicate appticsAppPlatformIdEqual(Long appticsAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId, 0);
    }
    
    public static BeanPredicate appticsAppPlatformIdGreaterThanOrEqual(Long appticsAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId, 4);
    }
    
    public static BeanPredicate appticsAppPlatformIdGreaterThan(Long appticsAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId, 5);
    }
    
    /**
     * The In and NotIn variants take a List, matching the Collection cast that evaluate applies
     * for codes 8 and 9.
     */
    public static BeanPredicate appticsAppPlatformIdIn(List<Long> appticsAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId, 8);
    }
    
    public static BeanPredicate appticsAppPlatformIdLessThanOrEqual(Long appticsAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId, 6);
    }
    
    public static BeanPredicate appticsAppPlatformIdLessThan(Long appticsAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId, 7);
    }
    
    public static BeanPredicate appticsAppPlatformIdNotEqual(Long appticsAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId, 1);
    }
    
    public static BeanPredicate appticsAppPlatformIdNotIn(List<Long> appticsAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId, 9);
    }
    /**
     * The same eight operator codes repeat for each column below: 0, 1, 4, 5, 6, 7 with a single
     * value, 8 and 9 with a list.
     */
    public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "ZC_ACCOUNT_ID", zcAccountId, 0);
    }
    
    public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "ZC_ACCOUNT_ID", zcAccountId, 4);
    }
    
    public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "ZC_ACCOUNT_ID", zcAccountId, 5);
    }
    
    public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "ZC_ACCOUNT_ID", zcAccountId, 8);
    }
    
    public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "ZC_ACCOUNT_ID", zcAccountId, 6);
    }
    
    public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "ZC_ACCOUNT_ID", zcAccountId, 7);
    }
    
    public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "ZC_ACCOUNT_ID", zcAccountId, 1);
    }
    
    public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "ZC_ACCOUNT_ID", zcAccountId, 9);
    }
    public static BeanPredicate externalAppPlatformIdEqual(Long externalAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "EXTERNAL_APP_PLATFORM_ID", externalAppPlatformId, 0);
    }
    
    public static BeanPredicate externalAppPlatformIdGreaterThanOrEqual(Long externalAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "EXTERNAL_APP_PLATFORM_ID", externalAppPlatformId, 4);
    }
    
    public static BeanPredicate externalAppPlatformIdGreaterThan(Long externalAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "EXTERNAL_APP_PLATFORM_ID", externalAppPlatformId, 5);
    }
    
    public static BeanPredicate externalAppPlatformIdIn(List<Long> externalAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "EXTERNAL_APP_PLATFORM_ID", externalAppPlatformId, 8);
    }
    
    public static BeanPredicate externalAppPlatformIdLessThanOrEqual(Long externalAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "EXTERNAL_APP_PLATFORM_ID", externalAppPlatformId, 6);
    }
    
    public static BeanPredicate externalAppPlatformIdLessThan(Long externalAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "EXTERNAL_APP_PLATFORM_ID", externalAppPlatformId, 7);
    }
    
    public static BeanPredicate externalAppPlatformIdNotEqual(Long externalAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "EXTERNAL_APP_PLATFORM_ID", externalAppPlatformId, 1);
    }
    
    public static BeanPredicate externalAppPlatformIdNotIn(List<Long> externalAppPlatformId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "EXTERNAL_APP_PLATFORM_ID", externalAppPlatformId, 9);
    }
    public static BeanPredicate appticsApplicationIdEqual(Long appticsApplicationId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APPLICATION_ID", appticsApplicationId, 0);
    }
    
    public static BeanPredicate appticsApplicationIdGreaterThanOrEqual(Long appticsApplicationId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APPLICATION_ID", appticsApplicationId, 4);
    }
    
    public static BeanPredicate appticsApplicationIdGreaterThan(Long appticsApplicationId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APPLICATION_ID", appticsApplicationId, 5);
    }
    
    public static BeanPredicate appticsApplicationIdIn(List<Long> appticsApplicationId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APPLICATION_ID", appticsApplicationId, 8);
    }
    
    public static BeanPredicate appticsApplicationIdLessThanOrEqual(Long appticsApplicationId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APPLICATION_ID", appticsApplicationId, 6);
    }
    
    public static BeanPredicate appticsApplicationIdLessThan(Long appticsApplicationId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APPLICATION_ID", appticsApplicationId, 7);
    }
    
    public static BeanPredicate appticsApplicationIdNotEqual(Long appticsApplicationId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APPLICATION_ID", appticsApplicationId, 1);
    }
    
    public static BeanPredicate appticsApplicationIdNotIn(List<Long> appticsApplicationId)
    {
        return new BeanPredicate("ZApptics_App_Platform", "APPTICS_APPLICATION_ID", appticsApplicationId, 9);
    }
    /**
     * OS and STATUS predicates take Integer values, matching the Integer casts in evaluate.
     */
    public static BeanPredicate osEqual(Integer os)
    {
        return new BeanPredicate("ZApptics_App_Platform", "OS", os, 0);
    }
    
    public static BeanPredicate osGreaterThanOrEqual(Integer os)
    {
        return new BeanPredicate("ZApptics_App_Platform", "OS", os, 4);
    }
    
    public static BeanPredicate osGreaterThan(Integer os)
    {
        return new BeanPredicate("ZApptics_App_Platform", "OS", os, 5);
    }
    
    public static BeanPredicate osIn(List<Integer> os)
    {
        return new BeanPredicate("ZApptics_App_Platform", "OS", os, 8);
    }
    
    public static BeanPredicate osLessThanOrEqual(Integer os)
    {
        return new BeanPredicate("ZApptics_App_Platform", "OS", os, 6);
    }
    
    public static BeanPredicate osLessThan(Integer os)
    {
        return new BeanPredicate("ZApptics_App_Platform", "OS", os, 7);
    }
    
    public static BeanPredicate osNotEqual(Integer os)
    {
        return new BeanPredicate("ZApptics_App_Platform", "OS", os, 1);
    }
    
    public static BeanPredicate osNotIn(List<Integer> os)
    {
        return new BeanPredicate("ZApptics_App_Platform", "OS", os, 9);
    }
    public static BeanPredicate statusEqual(Integer status)
    {
        return new BeanPredicate("ZApptics_App_Platform", "STATUS", status, 0);
    }
    
    public static BeanPredicate statusGreaterThanOrEqual(Integer status)
    {
        return new BeanPredicate("ZApptics_App_Platform", "STATUS", status, 4);
    }
    
    public static BeanPredicate statusGreaterThan(Integer status)
    {
        return new BeanPredicate("ZApptics_App_Platform", "STATUS", status, 5);
    }
    
    public static BeanPredicate statusIn(List<Integer> status)
    {
        return new BeanPredicate("ZApptics_App_Platform", "STATUS", status, 8);
    }
    
    public static BeanPredicate statusLessThanOrEqual(Integer status)
    {
        return new BeanPredicate("ZApptics_App_Platform", "STATUS", status, 6);
    }
    
    public static BeanPredicate statusLessThan(Integer status)
    {
        return new BeanPredicate("ZApptics_App_Platform", "STATUS", status, 7);
    }
    
    public static BeanPredicate statusNotEqual(Integer status)
    {
        return new BeanPredicate("ZApptics_App_Platform", "STATUS", status, 1);
    }
    
    public static BeanPredicate statusNotIn(List<Integer> status)
    {
        return new BeanPredicate("ZApptics_App_Platform", "STATUS", status, 9);
    }
    /**
     * ZC_Account is the base table and ZApptics_App_Platform the referencing one, joined on their
     * shared ZC_ACCOUNT_ID column; joinType is passed through to Join unchanged.
     */
    public static Join getZcAccountIdJoin(int joinType)
    {
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        return new Join("ZC_Account", "ZApptics_App_Platform", baseColumns, refColumns, joinType);
    }
    
    /**
     * Same column pairing with the table roles swapped, so ZApptics_App_Platform becomes the base
     * table.
     */
    public static Join getReversedZcAccountIdJoin(int joinType)
    {
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        return new Join("ZApptics_App_Platform", "ZC_Account", baseColumns, refColumns, joinType);
    }
    /**
     * Alias-taking form: a null or empty alias gives a Table under its plain name, any other alias
     * names the table in the query, which lets the same table appear twice in one query.
     */
    public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        // Example: baseTableAlias "acc" gives ZC_Account aliased acc, while refTableAlias ""
        // leaves ZApptics_App_Platform unaliased.
        Table baseTable = ((baseTableAlias == null)||(baseTableAlias.isEmpty()))? new Table("ZC_Account"):new Table("ZC_Account",baseTableAlias);
        Table refTable = ((refTableAlias == null)||(refTableAlias.isEmpty()))? new Table("ZApptics_App_Platform"):new Table("ZApptics_App_Platform",refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Here the base alias applies to ZApptics_App_Platform and the ref alias to ZC_Account, the
     * reverse of the form above, so callers must pass aliases in this order.
     */
    public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        Table refTable = ((refTableAlias == null)||(refTableAlias.isEmpty()))? new Table("ZC_Account"):new Table("ZC_Account",refTableAlias);
        Table baseTable = ((baseTableAlias == null)||(baseTableAlias.isEmpty()))? new Table("ZApptics_App_Platform"):new Table("ZApptics_App_Platform",baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Join to ZApptics_Application on APPTICS_APPLICATION_ID, with ZApptics_Application as base
     * table; it follows the same pattern as the ZC_ACCOUNT_ID joins.
     */
    public static Join getAppticsApplicationIdJoin(int joinType)
    {
        String[] baseColumns = {"APPTICS_APPLICATION_ID"};
        String[] refColumns = {"APPTICS_APPLICATION_ID"};
        return new Join("ZApptics_Application", "ZApptics_App_Platform", baseColumns, refColumns, joinType);
    }
    
    public static Join getReversedAppticsApplicationIdJoin(int joinType)
    {
        String[] refColumns = {"APPTICS_APPLICATION_ID"};
        String[] baseColumns = {"APPTICS_APPLICATION_ID"};
        return new Join("ZApptics_App_Platform", "ZApptics_Application", baseColumns, refColumns, joinType);
    }
    public static Join getAppticsApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"APPTICS_APPLICATION_ID"};
        String[] refColumns = {"APPTICS_APPLICATION_ID"};
        Table baseTable = ((baseTableAlias == null)||(baseTableAlias.isEmpty()))? new Table("ZApptics_Application"):new Table("ZApptics_Application",baseTableAlias);
        Table refTable = ((refTableAlias == null)||(refTableAlias.isEmpty()))? new Table("ZApptics_App_Platform"):new Table("ZApptics_App_Platform",refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * As with the reversed ZC_Account form, the base alias names ZApptics_App_Platform and the ref
     * alias names ZApptics_Application.
     */
    public static Join getReversedAppticsApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"APPTICS_APPLICATION_ID"};
        String[] baseColumns = {"APPTICS_APPLICATION_ID"};
        Table refTable = ((refTableAlias == null)||(refTableAlias.isEmpty()))? new Table("ZApptics_Application"):new Table("ZApptics_Application",refTableAlias);
        Table baseTable = ((baseTableAlias == null)||(baseTableAlias.isEmpty()))? new Table("ZApptics_App_Platform"):new Table("ZApptics_App_Platform",baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
