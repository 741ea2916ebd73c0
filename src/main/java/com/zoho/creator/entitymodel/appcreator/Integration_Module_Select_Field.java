/*
 * Maps one row of the Integration_Module_Select_Field table (a MODULE_FIELD_ID key plus TYPE,
 * DISPLAY_PREFERENCE and FORMAT integers) to an in-memory entity held by an EntityDataSet. Values
 * come in through update from a persistence Row or an EntityRow and go out through get, toString
 * and a compact Externalizable form. updateRelations links the entity to the
 * Integration_Service_Module_Field entity with the same MODULE_FIELD_ID in the same data set.
 * Static factories build BeanPredicate filters, a primary-key Criteria and Join objects for
 * queries. Identity, equality and hashing all rest on MODULE_FIELD_ID alone.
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

public class Integration_Module_Select_Field implements Entity, Externalizable {
    static final long serialVersionUID=-1510671925L;
    /**
     * Cached hash; -1 means not yet computed, and hashCode() only recomputes while it still holds
     * -1.
     */
    private int hashCode = -1;

    
    /**
     * Data set this entity belongs to. updateRelations reads it to find the referenced entity, so
     * it must be set before that call.
     */
    private EntityDataSet parentDataSet;
    
    public Integration_Module_Select_Field()
    {
        this.hashCode=-1;
    }
    public Integration_Module_Select_Field(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
        this.hashCode=-1;
    }
    
    /**
     * Copies only the four column values. The related bean is not copied and the hash cache starts
     * fresh at -1, so the copy must have updateRelations run against its new data set to get its
     * link back.
     */
    public Integration_Module_Select_Field(EntityDataSet parentDataSet,Integration_Module_Select_Field other)
    {
        this.parentDataSet=parentDataSet;
        this.hashCode=-1;
		        this.moduleFieldId = other.getModuleFieldId();
        this.type = other.getType();
        this.displayPreference = other.getDisplayPreference();
        this.format = other.getFormat();
    }

    /**
     * Key holding only MODULE_FIELD_ID, matching pkColumns. It computes its hash once in the
     * constructor, since the id is final.
     */
    public static class IntegrationModuleSelectFieldEntityKey implements Entity.EntityKey
    {
        private final int hashCode;
        
       private final long moduleFieldId;
        
        /**
         * Takes a primitive long, so callers passing a Long unbox it; a null Long throws
         * NullPointerException before the key exists.
         */
        public IntegrationModuleSelectFieldEntityKey(long moduleFieldId)
        {
            this.moduleFieldId = moduleFieldId;
            hashCode=Long.hashCode(moduleFieldId);
        }
        
        public boolean equals(Object object)
        {
            if(this==object)
            {
                return true;
            }
            // Uses exact class equality rather than instanceof, so a subclass key with the same id
            // is never equal to this key.
            if((object==null)||(getClass()!=object.getClass()))
            {
                return false;
            }
            else
            {
                IntegrationModuleSelectFieldEntityKey passedEntityKey=(IntegrationModuleSelectFieldEntityKey) object;
                if(this.moduleFieldId!=passedEntityKey.moduleFieldId)
                {
                    return false;
                }
                return true;
            }
        }
        public int hashCode()
        {
            return hashCode;
        }
        
        public String toString()
        {
           // Renders as the bracketed id, e.g. id 42 gives "[42]".
           return "["+moduleFieldId+"]";
        }
    }

    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Integration_Module_Select_Field(parentDataSet,this);
    }
    
    public String getTableNameInDataBase()
    {
       return "Integration_Module_Select_Field";
    }

    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
    }
    
    public Entity.EntityKey getPrimaryKey()
    {
        // Requires moduleFieldId to be set, because the Long field is unboxed into the key's long
        // constructor and a null throws NullPointerException.
        return new IntegrationModuleSelectFieldEntityKey(moduleFieldId);
    }
    
    public Row getRowWithPK()
    {
        Row row = new Row("Integration_Module_Select_Field");
       
        row.set("MODULE_FIELD_ID",moduleFieldId);
        return row;
    }
    /**
     * Builds a single-column match on MODULE_FIELD_ID. It uses operator code 0, the same code that
     * moduleFieldIdEqual and evaluate use for equality.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria=null;          
       
       Column MODULE_FIELD_IDColumn= new Column("Integration_Module_Select_Field","MODULE_FIELD_ID");
       pkCriteria = new Criteria(MODULE_FIELD_IDColumn, this.moduleFieldId,0);
        return pkCriteria;
    }

    
    /**
     * Only key column of this table. getPKColumnDetails returns this same array instance, and
     * isPrimaryKey reads it.
     */
    private static String[] pkColumns={"MODULE_FIELD_ID"};

    private Long moduleFieldId;
    private Integer type;
    private Integer displayPreference;
    private Integer format;

    /**
     * Referenced Integration_Service_Module_Field entity. It is filled only by updateRelations or
     * the setter, and it is not part of equals, hashCode, serialization or toString.
     */
    private Integration_Service_Module_Field moduleFieldIdBean;

    
    public static String[] getPKColumnDetails()
    {
       return pkColumns;
    }

    
    /**
     * Returns true only if every passed name is in pkColumns. For example, ("MODULE_FIELD_ID")
     * gives true and ("MODULE_FIELD_ID","TYPE") gives false at TYPE. With no arguments the loop
     * never runs, so the result is true; repeated names do not matter.
     */
    public static boolean isPrimaryKey(String ...passedColumns)
    {
        for(int i=0;i<passedColumns.length;i++)
        {
          if(!ArrayUtils.contains(pkColumns,passedColumns[i]))
          {
            return false;
          }
        }
        return true;
    }

    
    /**
     * Looks up a value by exact, case-sensitive column name. An unknown name returns null, the
     * same result as a known column whose value is null.
     */
    public Object get(String columnName)
    {
        if("MODULE_FIELD_ID".equals(columnName))
        {
          return getModuleFieldId();
        }
        if("TYPE".equals(columnName))
        {
          return getType();
        }
        if("DISPLAY_PREFERENCE".equals(columnName))
        {
          return getDisplayPreference();
        }
        if("FORMAT".equals(columnName))
        {
          return getFormat();
        }
        return null;
    }

    
    public void setModuleFieldId(Long moduleFieldId)
    {
        this.moduleFieldId = moduleFieldId;
    }

    public Long getModuleFieldId()
    {
        return moduleFieldId;
    }

    public void setType(Integer type)
    {
        this.type = type;
    }

    public Integer getType()
    {
        return type;
    }

    public void setDisplayPreference(Integer displayPreference)
    {
        this.displayPreference = displayPreference;
    }

    public Integer getDisplayPreference()
    {
        return displayPreference;
    }

    public void setFormat(Integer format)
    {
        this.format = format;
    }

    public Integer getFormat()
    {
        return format;
    }

    
    public void setModuleFieldIdBean(Integration_Service_Module_Field moduleFieldIdBean)
    {
        this.moduleFieldIdBean = moduleFieldIdBean;
    }
    
    public Integration_Service_Module_Field getModuleFieldIdBean()
    {
        return moduleFieldIdBean;
    }
   /**
    * Wraps the single moduleFieldIdEqual predicate in an all-of predicate, so it matches exactly
    * when that one condition matches. Extra key columns would be added to this array.
    */
   public static Predicate getPKPredicate(Long moduleFieldId) 
   {
       return PredicateUtils.allPredicate(
         new Predicate[]{
            moduleFieldIdEqual(moduleFieldId)
        });
    }

   /**
    * A null row is ignored. A row from another table is rejected before any field changes.
    * Otherwise all four columns are read by name and overwritten, and each value is cast, so a
    * stored type other than Long/Integer throws ClassCastException.
    */
   public void update(Row row) throws DataAccessException,IllegalArgumentException
   { 
      if(row==null)
      {
         return;
      }
      // Compares against the row's original table name, so the check depends on the underlying
      // table and not on any alias.
      if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
      {
         throw new IllegalArgumentException("Tablenames do not match");
      }
      this.setModuleFieldId((Long)row.get("MODULE_FIELD_ID"));
      this.setType((Integer)row.get("TYPE"));
      this.setDisplayPreference((Integer)row.get("DISPLAY_PREFERENCE"));
      this.setFormat((Integer)row.get("FORMAT"));
   }

   /**
    * Reads columns by position: 0 MODULE_FIELD_ID, 1 TYPE, 2 DISPLAY_PREFERENCE, 3 FORMAT. This
    * order must match the table's column order in the EntityRow.
    */
   public void update(EntityRow row) throws SQLException
   {
      if(row==null)
      {
         return;
      }
      if(!row.getTableName().equals(this.getTableNameInDataBase()))
      {
         throw new IllegalArgumentException("Table names do not match");
      }
        // When every column is present, all four fields are overwritten in one pass.
        if(row.allColumnValuesPresent())
        {
            this.setModuleFieldId((Long)row.get(0));
            this.setType((Integer)row.get(1));
            this.setDisplayPreference((Integer)row.get(2));
            this.setFormat((Integer)row.get(3));
        }
        else        {
         if(row.isColumnValuePresent(0))
         {
            this.setModuleFieldId((Long)row.get(0));
         }
         if(row.isColumnValuePresent(1))
         {
            this.setType((Integer)row.get(1));
         }
         if(row.isColumnValuePresent(2))
         {
            this.setDisplayPreference((Integer)row.get(2));
         }
         if(row.isColumnValuePresent(3))
         {
            this.setFormat((Integer)row.get(3));
         }
      }
   }

   /**
    * Resolves the foreign key MODULE_FIELD_ID to the matching Integration_Service_Module_Field in
    * parentDataSet, stores it as the bean and registers the pair in the data set's relation index
    * under "MODULE_FIELD_ID".
    */
   public void updateRelations()
   {
      Integration_Service_Module_Field integrationModuleSelectFieldFk1Entity=null;
      // With no id there is nothing to look up. The bean and the relation index are then left as
      // they were, not cleared.
      if(moduleFieldId!= null)
      {
          // If the referenced table reports MODULE_FIELD_ID as its primary key, the lookup is a
          // direct key fetch; otherwise it falls back to a predicate search over the data set.
          if(Integration_Service_Module_Field.isPrimaryKey("MODULE_FIELD_ID"))
         {
           Integration_Service_Module_Field.IntegrationServiceModuleFieldEntityKey key = new Integration_Service_Module_Field.IntegrationServiceModuleFieldEntityKey(moduleFieldId);
           integrationModuleSelectFieldFk1Entity = (Integration_Service_Module_Field)parentDataSet.getEntity("Integration_Service_Module_Field", key);
         }
         else 
         {
             BeanPredicate integrationModuleSelectFieldFk1Predicate = Integration_Service_Module_Field.moduleFieldIdEqual(moduleFieldId);
             integrationModuleSelectFieldFk1Entity = (Integration_Service_Module_Field)parentDataSet.getEntity(integrationModuleSelectFieldFk1Predicate);
         }
      }
      // If no matching entity exists in the data set, the previous bean, if any, stays in place.
      if(integrationModuleSelectFieldFk1Entity!=null)
      {
         setModuleFieldIdBean(integrationModuleSelectFieldFk1Entity);
         parentDataSet.updateRelationIndex(integrationModuleSelectFieldFk1Entity, this,"MODULE_FIELD_ID");
      }
        
   }

   /**
    * Tests one column of this entity against a value, using the numeric operator codes the
    * predicate factories below emit. Codes 0 and 1 compare with equal/notEqual on any object.
    * Codes 4–7 cast the value to the column's type (Long for MODULE_FIELD_ID, Integer for the
    * others), and 8–9 cast it to a Collection for membership. A wrong value type throws
    * ClassCastException.
    */
   public boolean evaluate(String columnName,Object value,int operator)
   {
         if("MODULE_FIELD_ID".equals(columnName))
         {
            switch (operator) {
                  case 0:
                     return BeanPredicateUtil.equal(getModuleFieldId(),value);
                  case 1:
                     return BeanPredicateUtil.notEqual(getModuleFieldId(),value);
                  case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(getModuleFieldId(),(Long)value);
                  case 5:
                    return BeanPredicateUtil.greaterThan(getModuleFieldId(),(Long)value);
                  case 6:
                     return BeanPredicateUtil.lessThanOrEqual(getModuleFieldId(),(Long)value);
                  case 7:
                     return BeanPredicateUtil.lessThan(getModuleFieldId(),(Long)value);
                  case 8:
                     return BeanPredicateUtil.in(getModuleFieldId(),(Collection)value);
                  case 9:
                     return BeanPredicateUtil.notIn(getModuleFieldId(),(Collection)value);
            }

            // Any other code, including 2 and 3, falls through to false, as does an unknown column
            // name below.
            return false;
         }
         if("TYPE".equals(columnName))
         {
            switch (operator) {
                  case 0:
                     return BeanPredicateUtil.equal(getType(),value);
                  case 1:
                     return BeanPredicateUtil.notEqual(getType(),value);
                  case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
                  case 5:
                    return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
                  case 6:
                     return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
                  case 7:
                     return BeanPredicateUtil.lessThan(getType(),(Integer)value);
                  case 8:
                     return BeanPredicateUtil.in(getType(),(Collection)value);
                  case 9:
                     return BeanPredicateUtil.notIn(getType(),(Collection)value);
            }

            return false;
         }
         if("DISPLAY_PREFERENCE".equals(columnName))
         {
            switch (operator) {
                  case 0:
                     return BeanPredicateUtil.equal(getDisplayPreference(),value);
                  case 1:
                     return BeanPredicateUtil.notEqual(getDisplayPreference(),value);
                  case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(getDisplayPreference(),(Integer)value);
                  case 5:
                    return BeanPredicateUtil.greaterThan(getDisplayPreference(),(Integer)value);
                  case 6:
                     return BeanPredicateUtil.lessThanOrEqual(getDisplayPreference(),(Integer)value);
                  case 7:
                     return BeanPredicateUtil.lessThan(getDisplayPreference(),(Integer)value);
                  case 8:
                     return BeanPredicateUtil.in(getDisplayPreference(),(Collection)value);
                  case 9:
                     return BeanPredicateUtil.notIn(getDisplayPreference(),(Collection)value);
            }

            return false;
         }
         if("FORMAT".equals(columnName))
         {
            switch (operator) {
                  case 0:
                     return BeanPredicateUtil.equal(getFormat(),value);
                  case 1:
                     return BeanPredicateUtil.notEqual(getFormat(),value);
                  case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(getFormat(),(Integer)value);
                  case 5:
                    return BeanPredicateUtil.greaterThan(getFormat(),(Integer)value);
                  case 6:
                     return BeanPredicateUtil.lessThanOrEqual(getFormat(),(Integer)value);
                  case 7:
                     return BeanPredicateUtil.lessThan(getFormat(),(Integer)value);
                  case 8:
                     return BeanPredicateUtil.in(getFormat(),(Collection)value);
                  case 9:
                     return BeanPredicateUtil.notIn(getFormat(),(Collection)value);
            }

            return false;
         }
      return false;
   }

    
    /**
     * Two entities are equal when their MODULE_FIELD_ID values are equal or both null; TYPE,
     * DISPLAY_PREFERENCE, FORMAT and the bean are ignored. This matches hashCode, which also uses
     * only the id.
     */
    public boolean equals(Object object)
    {
        if(object==null)
        {
            return false;
        }
        if(this==object)
        {
            return true;
        }
        if(!(object instanceof Integration_Module_Select_Field))
        {
           return false;
        }   
        Integration_Module_Select_Field passedIntegration_Module_Select_Field=(Integration_Module_Select_Field) object;
              boolean isPassedModuleFieldIdNull=passedIntegration_Module_Select_Field.getModuleFieldId()==null;
      boolean isThisModuleFieldIdNull=moduleFieldId==null;
      // Both ids are present, so the result comes from Long.equals; for example, 7L vs 7L
      // continues and 7L vs 8L returns false.
      if(!isPassedModuleFieldIdNull && !isThisModuleFieldIdNull)
      {
         if(!passedIntegration_Module_Select_Field.getModuleFieldId().equals(this.moduleFieldId))
         {
            return false;
         }
      }
      else
      {
         // At least one id is null, so the entities are equal only if both are null.
         if(isPassedModuleFieldIdNull!=isThisModuleFieldIdNull)
         {
            return false;
         }
      }
        return true;
    }

    /**
     * Adds the id's hash to the initial -1 and caches the sum. For example, id 5L gives Long
     * hashCode 5, so the hash is 4. With a null id the field stays -1 and every call returns -1,
     * which matches equals treating two null ids as equal.
     */
    public int hashCode()
    {
        if(hashCode==-1)
        {
            if(this.moduleFieldId != null)
            {
            // Uses += on the -1 start value, so the stored hash is one less than the Long hash.
            hashCode +=  moduleFieldId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces, for example,
     * "Integration_Module_Select_Field={MODULE_FIELD_ID=7,TYPE=null,DISPLAY_PREFERENCE=2,FORMAT=null}".
     * Nulls print as "null" through StringBuilder.append.
     */
    public String toString()
    {
        String equal="=";
        String comma=",";
        StringBuilder sb=new StringBuilder();
        sb.append(this.getTableNameInDataBase()).append(equal).append("{");
       sb.append("MODULE_FIELD_ID").append(equal).append(this.getModuleFieldId()).append(comma);
      sb.append("TYPE").append(equal).append(this.getType()).append(comma);
      sb.append("DISPLAY_PREFERENCE").append(equal).append(this.getDisplayPreference()).append(comma);
      sb.append("FORMAT").append(equal).append(this.getFormat());
 
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each column in fixed order as one marker byte, 'p' for null or 's' followed by the
     * value: 8 bytes for the long id and 4 for each int. For example, id 7, type null,
     * displayPreference 2, format null take 1+8+1+1+4+1 = 16 bytes. readExternal must consume them
     * in this same order.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(moduleFieldId==null)
        {
            out.writeByte('p');
        }
        else 
        {
            out.writeByte('s');
            out.writeLong(moduleFieldId.longValue());
            
        }
        if(type==null)
        {
            out.writeByte('p');
        }
        else 
        {
            out.writeByte('s');
            out.writeInt(type.intValue());
            
        }
        if(displayPreference==null)
        {
            out.writeByte('p');
        }
        else 
        {
            out.writeByte('s');
            out.writeInt(displayPreference.intValue());
            
        }
        if(format==null)
        {
            out.writeByte('p');
        }
        else 
        {
            out.writeByte('s');
            out.writeInt(format.intValue());
            
        }
    }

    /**
     * Reads the markers in the same order writeExternal used; any byte other than 'p' means a
     * value follows. A field marked 'p' is not assigned, so it keeps whatever value the object
     * already had, which is null after the no-arg constructor. parentDataSet, the bean and the
     * hash cache are not restored.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
        if(in.readByte()!='p')
        {
            this.moduleFieldId=Long.valueOf(in.readLong());
            
        }
        if(in.readByte()!='p')
        {
            this.type=Integer.valueOf(in.readInt());
            
        }
        if(in.readByte()!='p')
        {
            this.displayPreference=Integer.valueOf(in.readInt());
            
        }
        if(in.readByte()!='p')
        {
            this.format=Integer.valueOf(in.readInt());
            
        }
    }

   /**
    * Each factory below pairs this table, one column and a value with an operator code. Those
    * codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in
    * and 9 not in, matching the branches in evaluate.
    */
   public static BeanPredicate moduleFieldIdEqual(Long moduleFieldId)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "MODULE_FIELD_ID", moduleFieldId, 0); 
   }

   public static BeanPredicate moduleFieldIdGreaterThanOrEqual(Long moduleFieldId)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "MODULE_FIELD_ID", moduleFieldId, 4); 
   }

   public static BeanPredicate moduleFieldIdGreaterThan(Long moduleFieldId)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "MODULE_FIELD_ID", moduleFieldId, 5); 
   }

   /**
    * In and NotIn take a list that evaluate later treats as a Collection for membership tests
    * under codes 8 and 9.
    */
   public static BeanPredicate moduleFieldIdIn(List<Long> moduleFieldId)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "MODULE_FIELD_ID", moduleFieldId, 8); 
   }

   public static BeanPredicate moduleFieldIdLessThanOrEqual(Long moduleFieldId)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "MODULE_FIELD_ID", moduleFieldId, 6); 
   }

   public static BeanPredicate moduleFieldIdLessThan(Long moduleFieldId)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "MODULE_FIELD_ID", moduleFieldId, 7); 
   }

   public static BeanPredicate moduleFieldIdNotEqual(Long moduleFieldId)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "MODULE_FIELD_ID", moduleFieldId, 1); 
   }

   public static BeanPredicate moduleFieldIdNotIn(List<Long> moduleFieldId)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "MODULE_FIELD_ID", moduleFieldId, 9); 
   }

   /**
    * TYPE predicates use the same operator codes as the MODULE_FIELD_ID ones, with Integer values
    * that evaluate casts to Integer for range comparisons.
    */
   public static BeanPredicate typeEqual(Integer type)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "TYPE", type, 0); 
   }

   public static BeanPredicate typeGreaterThanOrEqual(Integer type)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "TYPE", type, 4); 
   }

   public static BeanPredicate typeGreaterThan(Integer type)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "TYPE", type, 5); 
   }

   public static BeanPredicate typeIn(List<Integer> type)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "TYPE", type, 8); 
   }

   public static BeanPredicate typeLessThanOrEqual(Integer type)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "TYPE", type, 6); 
   }

   public static BeanPredicate typeLessThan(Integer type)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "TYPE", type, 7); 
   }

   public static BeanPredicate typeNotEqual(Integer type)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "TYPE", type, 1); 
   }

   public static BeanPredicate typeNotIn(List<Integer> type)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "TYPE", type, 9); 
   }

   /**
    * DISPLAY_PREFERENCE predicates follow the same code scheme, with Integer values.
    */
   public static BeanPredicate displayPreferenceEqual(Integer displayPreference)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "DISPLAY_PREFERENCE", displayPreference, 0); 
   }

   public static BeanPredicate displayPreferenceGreaterThanOrEqual(Integer displayPreference)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "DISPLAY_PREFERENCE", displayPreference, 4); 
   }

   public static BeanPredicate displayPreferenceGreaterThan(Integer displayPreference)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "DISPLAY_PREFERENCE", displayPreference, 5); 
   }

   public static BeanPredicate displayPreferenceIn(List<Integer> displayPreference)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "DISPLAY_PREFERENCE", displayPreference, 8); 
   }

   public static BeanPredicate displayPreferenceLessThanOrEqual(Integer displayPreference)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "DISPLAY_PREFERENCE", displayPreference, 6); 
   }

   public static BeanPredicate displayPreferenceLessThan(Integer displayPreference)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "DISPLAY_PREFERENCE", displayPreference, 7); 
   }

   public static BeanPredicate displayPreferenceNotEqual(Integer displayPreference)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "DISPLAY_PREFERENCE", displayPreference, 1); 
   }

   public static BeanPredicate displayPreferenceNotIn(List<Integer> displayPreference)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "DISPLAY_PREFERENCE", displayPreference, 9); 
   }

   /**
    * FORMAT predicates follow the same code scheme, with Integer values.
    */
   public static BeanPredicate formatEqual(Integer format)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "FORMAT", format, 0); 
   }

   public static BeanPredicate formatGreaterThanOrEqual(Integer format)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "FORMAT", format, 4); 
   }

   public static BeanPredicate formatGreaterThan(Integer format)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "FORMAT", format, 5); 
   }

   public static BeanPredicate formatIn(List<Integer> format)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "FORMAT", format, 8); 
   }

   public static BeanPredicate formatLessThanOrEqual(Integer format)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "FORMAT", format, 6); 
   }

   public static BeanPredicate formatLessThan(Integer format)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "FORMAT", format, 7); 
   }

   public static BeanPredicate formatNotEqual(Integer format)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "FORMAT", format, 1); 
   }

   public static BeanPredicate formatNotIn(List<Integer> format)
   {
      return new BeanPredicate("Integration_Module_Select_Field", "FORMAT", format, 9); 
   }

   /**
    * Joins Integration_Service_Module_Field as the base table to this table on MODULE_FIELD_ID on
    * both sides. The caller supplies the join type.
    */
   public static Join getModuleFieldIdJoin(int joinType)
   {
       String[] baseColumns={"MODULE_FIELD_ID"};
       String[] refColumns={"MODULE_FIELD_ID"};
       return new Join("Integration_Service_Module_Field" , "Integration_Module_Select_Field" , baseColumns , refColumns , joinType);
   }

   /**
    * Same column pair as getModuleFieldIdJoin, but with the tables swapped, so this table is the
    * base and Integration_Service_Module_Field is the reference.
    */
   public static Join getReversedModuleFieldIdJoin(int joinType)
   {
       String[] refColumns={"MODULE_FIELD_ID"};
       String[] baseColumns={"MODULE_FIELD_ID"};
       return new Join("Integration_Module_Select_Field" , "Integration_Service_Module_Field" , baseColumns , refColumns , joinType);
   }

   /**
    * Alias variant: a null or empty alias leaves that table unaliased, so passing null for both
    * builds the same tables as the two-argument form.
    */
   public static Join getModuleFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
       String[] baseColumns={"MODULE_FIELD_ID"};
       String[] refColumns={"MODULE_FIELD_ID"};
       Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Integration_Service_Module_Field",baseTableAlias) : new Table("Integration_Service_Module_Field");
       Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Integration_Module_Select_Field",refTableAlias) : new Table("Integration_Module_Select_Field");
       return new Join(baseTable , refTable , baseColumns , refColumns , joinType);
   }

   /**
    * In the reversed alias variant, baseTableAlias names this table and refTableAlias names
    * Integration_Service_Module_Field, the opposite of the non-reversed form.
    */
   public static Join getReversedModuleFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
       String[] refColumns={"MODULE_FIELD_ID"};
       String[] baseColumns={"MODULE_FIELD_ID"};
       Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Integration_Service_Module_Field",refTableAlias) : new Table("Integration_Service_Module_Field");
       Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Integration_Module_Select_Field",baseTableAlias) : new Table("Integration_Module_Select_Field");
       return new Join(baseTable , refTable , baseColumns , refColumns , joinType);
   }

}
