/*
 * Represents one row of the Integration_Service_Param_Options table, with four columns: OPTION_ID
 * as the primary key, PARAM_ID pointing at Integration_Service_Auth_Params, and the DISPLAY_NAME
 * and VALUES strings. Column values come in through one of the update overloads, and
 * updateRelations then resolves the parent auth-param entity through the shared parentDataSet, so
 * that data set has to be attached first. Equality, hashing and the nested key type all depend on
 * OPTION_ID alone. evaluate and the static BeanPredicate factories use the same operator codes: 0
 * equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, and on string columns 10 starts with,
 * 11 ends with, 12 contains, 13 not contains. Externalizable writes only the four column values,
 * each behind a null-marker byte.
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

public class Integration_Service_Param_Options implements Entity, Externalizable
{
   static final long serialVersionUID = -657282237L;
   /**
    * Cached hash, where -1 means not yet computed; hashCode fills it lazily, and the constructors
    * reset it to -1.
    */
   private int hashCode = -1;
   /**
    * Data set that updateRelations searches for the parent entity and whose relation index it
    * updates; it stays null until a constructor or setParentDataSet provides it.
    */
   private EntityDataSet parentDataSet;
   
   /**
    * Public no-arg constructor that Externalizable needs so readExternal can fill a fresh
    * instance; parentDataSet stays null here.
    */
   public Integration_Service_Param_Options()
   {
      hashCode = -1;
   }
   
   public Integration_Service_Param_Options(EntityDataSet parentDataSet)
   {
      this.parentDataSet = parentDataSet;
      hashCode = -1;
   }
   
	/**
	 * Copies the four column values into an instance attached to another data set; the Long and
	 * String references are shared, which is harmless because both types are immutable.
	 * paramIdBean is not copied, so the copy has no parent link until updateRelations runs against
	 * the new data set.
	 */
	public Integration_Service_Param_Options(EntityDataSet parentDataSet, Integration_Service_Param_Options entity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		this.optionId = entity.getOptionId();
		this.paramId = entity.getParamId();
		this.displayName = entity.getDisplayName();
		this.values = entity.getValues();
	}
	
	/**
	 * Lookup key that the data set uses to find this entity by id; the id is final, so the hash is
	 * computed once in the constructor.
	 */
	public static class IntegrationServiceParamOptionsEntityKey implements Entity.EntityKey
	{
		private final long optionId;
		private final int hashCode;
		
		public IntegrationServiceParamOptionsEntityKey(long optionId)
		{
			this.optionId = optionId;
			// Long.hashCode folds the high 32 bits into the low ones, so an id of 5 hashes to 5
			// and an id of 2^32 hashes to 1.
			hashCode = Long.hashCode(optionId);
		}

		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			
			IntegrationServiceParamOptionsEntityKey passedEntityKey = (IntegrationServiceParamOptionsEntityKey)object;
			
			if (optionId != passedEntityKey.optionId)
			{
				return false;
			}
			
			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}
		
		/**
		 * Prints the id in brackets, for example [42].
		 */
		public String toString()
		{
			return "[" + optionId + "]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Integration_Service_Param_Options(parentDataSet, this);
	}
   
   public String getTableNameInDataBase()
	{		
		return "Integration_Service_Param_Options";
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
	 * optionId must be non-null here, because it is unboxed into the key's primitive long and a
	 * null would throw NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() 
	{
		return new IntegrationServiceParamOptionsEntityKey(this.optionId);
	}

	@Override
	public Row getRowWithPK()
	{
	    // The row carries only the OPTION_ID column, which is enough to identify this record.
	    Row row = new Row("Integration_Service_Param_Options");
		row.set("OPTION_ID", this.optionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
	   Criteria pkCriteria = null;
	   Column OPTION_IDColumn = new Column("Integration_Service_Param_Options", "OPTION_ID");
		// Builds criteria on a freshly created OPTION_ID column using this entity's id; a null id
		// is passed through unchanged.
		pkCriteria = new Criteria(OPTION_IDColumn, this.optionId,0);
		return pkCriteria;
	}
   
   /**
    * Single-element primary key list; getPKColumnDetails returns this same static array, so a
    * caller that writes into it also changes what isPrimaryKey reports.
    */
   private static String[] pkColumns = {"OPTION_ID"};
   private Long optionId;
   private Long paramId;
   private String displayName;
   private String values;
   /**
    * Parent entity resolved by updateRelations; neither update overload sets it, and it is not
    * serialized or copied by getCopy.
    */
   private Integration_Service_Auth_Params paramIdBean;

   public static String[] getPKColumnDetails()
   {
      return pkColumns; 
   }
   
   /**
    * Returns true only when every given name is in pkColumns, so ("OPTION_ID") gives true and
    * ("OPTION_ID", "PARAM_ID") gives false; an empty argument list gives true because the loop
    * never runs.
    */
   public static boolean isPrimaryKey(String... columnNames)
   {
     for(int index = 0;index < columnNames.length;index++)
     {
       if(!ArrayUtils.contains(pkColumns, columnNames[index]))
       {
           return false;
       }
     }
     return true;
   }
   
	/**
	 * Column names are matched case-sensitively; an unknown name returns null, which looks the
	 * same as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("OPTION_ID".equals(columnName))
		{
			return getOptionId();
		}
		if("PARAM_ID".equals(columnName))
		{
			return getParamId();
		}
		if("DISPLAY_NAME".equals(columnName))
		{
			return getDisplayName();
		}
		if("VALUES".equals(columnName))
		{
			return getValues();
		}
		return null;
	}
   
   
   public void setOptionId(Long optionId)
   {
      this.optionId = optionId;
   }
      
   public Long getOptionId()
   {
      return this.optionId;
   }
   
   public void setParamId(Long paramId)
   {
      this.paramId = paramId;
   }
      
   public Long getParamId()
   {
      return this.paramId;
   }
   
   public void setDisplayName(String displayName)
   {
      this.displayName = displayName;
   }
      
   public String getDisplayName()
   {
      return this.displayName;
   }
   
   public void setValues(String values)
   {
      this.values = values;
   }
      
   public String getValues()
   {
      return this.values;
   }
   
 public void setParamIdBean(Integration_Service_Auth_Params paramIdBean)
   {
	   this.paramIdBean = paramIdBean;
   }
   
   public Integration_Service_Auth_Params getParamIdBean()
   {
		return this.paramIdBean;
   }

   
   /**
    * Wraps the single equality predicate in an all-of predicate; with one element it matches
    * exactly what optionIdEqual matches.
    */
   public static Predicate getPKPredicate(Long optionId)
   {
      return PredicateUtils.allPredicate(new Predicate[] {
         optionIdEqual(optionId)
      });
   }
   
   
   /**
    * A null row is ignored. Otherwise the row's original table name must equal this table, and all
    * four fields are overwritten from the named columns. A column holding a value of another type
    * throws ClassCastException.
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
      setOptionId((Long)row.get("OPTION_ID"));
      setParamId((Long)row.get("PARAM_ID"));
      setDisplayName((String)row.get("DISPLAY_NAME"));
      setValues((String)row.get("VALUES"));
   }
   
   /**
    * Reads columns by position: 0 OPTION_ID, 1 PARAM_ID, 2 DISPLAY_NAME, 3 VALUES. When the row is
    * complete, all four are assigned; otherwise only the positions present overwrite fields. For
    * example, a row carrying only position 2 changes displayName and keeps the other three values.
    */
   public void update(EntityRow row) throws SQLException
	{
      if(row != null)
      {
         if(!row.getTableName().equals(getTableNameInDataBase()))
         {
             throw new IllegalArgumentException("Table names do not match");
         }
         
         if(row.allColumnValuesPresent())
         {
            setOptionId((Long)row.get(0));
            setParamId((Long)row.get(1));
            setDisplayName((String)row.get(2));
            setValues((String)row.get(3));
         }
         else
         {
			if(row.isColumnValuePresent(0))
			{
				setOptionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setParamId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setDisplayName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setValues((String)row.get(3));
			}
		}
      }
   }
   
   /**
    * Links this option to its parent auth-param entity through PARAM_ID and records the link in
    * the data set's relation index. If paramId is null or no parent is found, paramIdBean keeps
    * whatever it held before and the index is not touched. parentDataSet must be non-null whenever
    * paramId is set.
    */
   public void updateRelations()
	{
		Integration_Service_Auth_Params integrationServiceParamOptionsFk1Entity = null;		if(this.paramId != null)
		{
			// When PARAM_ID is the parent table's primary key, a direct key lookup is used;
			// otherwise the lookup falls back to a predicate search of the data set.
			if(Integration_Service_Auth_Params.isPrimaryKey("PARAM_ID"))
			{
				Integration_Service_Auth_Params.IntegrationServiceAuthParamsEntityKey key = new Integration_Service_Auth_Params.IntegrationServiceAuthParamsEntityKey(this.paramId);
				integrationServiceParamOptionsFk1Entity = (Integration_Service_Auth_Params)this.parentDataSet.getEntity("Integration_Service_Auth_Params", key);
			}
			else
			{
				BeanPredicate integrationServiceParamOptionsFk1Predicate = Integration_Service_Auth_Params.paramIdEqual(paramId);
				integrationServiceParamOptionsFk1Entity = (Integration_Service_Auth_Params)this.parentDataSet.getEntity(integrationServiceParamOptionsFk1Predicate);
			}
		}
		if(integrationServiceParamOptionsFk1Entity != null)
		{
			setParamIdBean(integrationServiceParamOptionsFk1Entity);
			// Registers this entity under the found parent for the PARAM_ID relation, after the
			// bean field has been set.
			this.parentDataSet.updateRelationIndex(integrationServiceParamOptionsFk1Entity, this, "PARAM_ID");
		}
	}
   
   /**
    * Dispatches first on the column name and then on the operator code, handing the current field
    * value and the argument to BeanPredicateUtil. For example, evaluate("OPTION_ID", 10L, 5) on an
    * entity with id 12 calls greaterThan(12, 10L). Codes 4–7 cast the argument to the column's
    * type, so an Integer passed for a Long column throws ClassCastException; codes 8 and 9 need a
    * Collection.
    */
   public boolean evaluate(String columnName,Object value,int operator) 
   {
      if("OPTION_ID".equals(columnName))
      {
         switch(operator)
         {
			case 0:
			{
				return BeanPredicateUtil.equal(getOptionId(), value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getOptionId(), value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getOptionId(), (Long)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getOptionId(), (Long)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getOptionId(), (Long)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getOptionId(), (Long)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getOptionId(), (Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getOptionId(), (Collection)value);
			}
            // Codes 2 and 3, the string-only codes 10–13, and any other code leave the switch and
            // fall through to the final false.
            default:
			{
				break;
			}
         }
      }
		else if("PARAM_ID".equals(columnName))
      {
         switch(operator)
         {
			case 0:
			{
				return BeanPredicateUtil.equal(getParamId(), value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getParamId(), value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getParamId(), (Long)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getParamId(), (Long)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getParamId(), (Long)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getParamId(), (Long)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getParamId(), (Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getParamId(), (Collection)value);
			}
            default:
			{
				break;
			}
         }
      }
		else if("DISPLAY_NAME".equals(columnName))
      {
         switch(operator)
         {
			case 0:
			{
				return BeanPredicateUtil.equal(getDisplayName(), value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getDisplayName(), value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getDisplayName(), (String)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getDisplayName(), (String)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getDisplayName(), (Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getDisplayName(), (Collection)value);
			}
			// Codes 10–13 are accepted only on the two string columns; the numeric columns reject
			// them through their default branch.
			case 10:
			{
				return BeanPredicateUtil.startsWith(getDisplayName(), (String)value);
			}
			case 11:
			{
				return BeanPredicateUtil.endsWith(getDisplayName(), (String)value);
			}
			case 12:
			{
				return BeanPredicateUtil.contains(getDisplayName(), (String)value);
			}
			case 13:
			{
				return BeanPredicateUtil.notContains(getDisplayName(), (String)value);
			}
            default:
			{
				break;
			}
         }
      }
		else if("VALUES".equals(columnName))
      {
         switch(operator)
         {
			case 0:
			{
				return BeanPredicateUtil.equal(getValues(), value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getValues(), value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getValues(), (String)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getValues(), (String)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getValues(), (String)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getValues(), (String)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getValues(), (Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getValues(), (Collection)value);
			}
			case 10:
			{
				return BeanPredicateUtil.startsWith(getValues(), (String)value);
			}
			case 11:
			{
				return BeanPredicateUtil.endsWith(getValues(), (String)value);
			}
			case 12:
			{
				return BeanPredicateUtil.contains(getValues(), (String)value);
			}
			case 13:
			{
				return BeanPredicateUtil.notContains(getValues(), (String)value);
			}
            default:
			{
				break;
			}
         }
      }
      // Reached for an unknown column or an unsupported operator, so such a query matches nothing
      // instead of throwing.
      return false;
   }
   
   /**
    * Two instances are equal exactly when their optionIds are equal, or both are null; the other
    * columns are ignored, so two unsaved options with null ids compare equal. instanceof also
    * admits subclasses.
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
      if(!(object instanceof Integration_Service_Param_Options))
      {
         return false;
      }
      Integration_Service_Param_Options passedIntegration_Service_Param_Options = (Integration_Service_Param_Options)object;
      boolean isPassedOptionIdNull = passedIntegration_Service_Param_Options.getOptionId() == null;
      boolean isThisOptionIdNull =  this.optionId == null;
      if(isPassedOptionIdNull || isThisOptionIdNull)
      {
         if(isPassedOptionIdNull != isThisOptionIdNull)
         {
             return false;
         }
      }
      else
      {
         if(!passedIntegration_Service_Param_Options.getOptionId().equals(this.optionId))
         {
             return false;
         }
      }
      return true;
   }
    
   public int hashCode()
   {
      // The cached value starts at -1 and the id's hash is added once, so an id of 5 yields 4.
      // Later changes to optionId do not update the cache, so an entity held in a hash set must
      // not have its id changed. A null id returns -1 without caching, and the sum is retried on
      // the next call.
      if(this.hashCode == -1 && this.optionId != null)
      {
         this.hashCode += this.optionId.hashCode();
      }
      return hashCode;
   }
    
   /**
    * Produces text such as
    * Integration_Service_Param_Options={OPTION_ID=1,PARAM_ID=2,DISPLAY_NAME=a,VALUES=null}; null
    * fields print as null.
    */
   public String toString()
   {
      String equal = "=";
      String comma = ",";
		
      return new StringBuilder().append(this.getTableNameInDataBase()).append(equal).append("{").append("OPTION_ID").append(equal).append(this.getOptionId()).append(comma).append("PARAM_ID").append(equal).append(this.getParamId()).append(comma).append("DISPLAY_NAME").append(equal).append(this.getDisplayName()).append(comma).append("VALUES").append(equal).append(this.getValues()).append("}").toString();
   }
    
   /**
    * Writes each field in the fixed order optionId, paramId, displayName, values. A field is
    * written as the byte 'p' when null, or as 's' followed by the value; readExternal must read in
    * the same order. writeUTF throws UTFDataFormatException for strings whose modified UTF-8 form
    * is longer than 65535 bytes.
    */
   public void writeExternal(ObjectOutput out) throws IOException
   {
      if(this.optionId==null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         out.writeLong(this.optionId);
      }
	  
      if(this.paramId==null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         out.writeLong(this.paramId);
      }
	  
      if(this.displayName==null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         out.writeUTF(this.displayName);
      }
	  
      if(this.values==null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         out.writeUTF(this.values);
      }
	 
    }
    
   /**
    * Mirrors writeExternal's field order. Any marker other than 'p' is taken to mean a value
    * follows, and a 'p' leaves the field untouched, which is null on a freshly constructed
    * instance.
    */
   public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
   {
      if(in.readByte()!='p')
      {
         this.optionId = in.readLong();
      }
	  
      if(in.readByte()!='p')
      {
         this.paramId = in.readLong();
      }
	  
      if(in.readByte()!='p')
      {
         this.displayName = in.readUTF();
      }
	  
      if(in.readByte()!='p')
      {
         this.values = in.readUTF();
      }
	 
   }

	/**
	 * Each factory fixes the table and column and passes the operator code that evaluate
	 * dispatches on, so optionIdEqual(7L) ends up in evaluate's OPTION_ID case 0.
	 */
	public static BeanPredicate optionIdEqual(Long optionId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "OPTION_ID", optionId, 0);
	}

	public static BeanPredicate optionIdGreaterThanOrEqual(Long optionId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "OPTION_ID", optionId, 4);
	}

	public static BeanPredicate optionIdGreaterThan(Long optionId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "OPTION_ID", optionId, 5);
	}

	/**
	 * The list travels as the predicate value and is cast to Collection by evaluate's case 8.
	 */
	public static BeanPredicate optionIdIn(List<Long> optionId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "OPTION_ID", optionId, 8);
	}

	public static BeanPredicate optionIdLessThanOrEqual(Long optionId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "OPTION_ID", optionId, 6);
	}

	public static BeanPredicate optionIdLessThan(Long optionId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "OPTION_ID", optionId, 7);
	}

	public static BeanPredicate optionIdNotEqual(Long optionId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "OPTION_ID", optionId, 1);
	}

	public static BeanPredicate optionIdNotIn(List<Long> optionId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "OPTION_ID", optionId, 9);
	}

	public static BeanPredicate paramIdEqual(Long paramId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "PARAM_ID", paramId, 0);
	}

	public static BeanPredicate paramIdGreaterThanOrEqual(Long paramId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "PARAM_ID", paramId, 4);
	}

	public static BeanPredicate paramIdGreaterThan(Long paramId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "PARAM_ID", paramId, 5);
	}

	public static BeanPredicate paramIdIn(List<Long> paramId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "PARAM_ID", paramId, 8);
	}

	public static BeanPredicate paramIdLessThanOrEqual(Long paramId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "PARAM_ID", paramId, 6);
	}

	public static BeanPredicate paramIdLessThan(Long paramId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "PARAM_ID", paramId, 7);
	}

	public static BeanPredicate paramIdNotEqual(Long paramId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "PARAM_ID", paramId, 1);
	}

	public static BeanPredicate paramIdNotIn(List<Long> paramId)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "PARAM_ID", paramId, 9);
	}

	/**
	 * Substring predicates exist only for the string columns, matching evaluate's codes 10–13.
	 */
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "DISPLAY_NAME", displayName, 12);
	}

	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "DISPLAY_NAME", displayName, 11);
	}

	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "DISPLAY_NAME", displayName, 13);
	}

	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "DISPLAY_NAME", displayName, 10);
	}


	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "DISPLAY_NAME", displayName, 0);
	}

	public static BeanPredicate displayNameIn(List<String> displayName)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "DISPLAY_NAME", displayName, 8);
	}

	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "DISPLAY_NAME", displayName, 1);
	}

	public static BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "DISPLAY_NAME", displayName, 9);
	}

	public static BeanPredicate valuesContains(String values)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "VALUES", values, 12);
	}

	public static BeanPredicate valuesEndsWith(String values)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "VALUES", values, 11);
	}

	public static BeanPredicate valuesNotContains(String values)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "VALUES", values, 13);
	}

	public static BeanPredicate valuesStartsWith(String values)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "VALUES", values, 10);
	}


	public static BeanPredicate valuesEqual(String values)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "VALUES", values, 0);
	}

	public static BeanPredicate valuesIn(List<String> values)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "VALUES", values, 8);
	}

	public static BeanPredicate valuesNotEqual(String values)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "VALUES", values, 1);
	}

	public static BeanPredicate valuesNotIn(List<String> values)
	{
		return new BeanPredicate("Integration_Service_Param_Options", "VALUES", values, 9);
	}


 /**
  * Joins Integration_Service_Auth_Params as the base table to this table as the referencing table,
  * with PARAM_ID equal on both sides; joinType is passed straight to Join.
  */
 public static Join getParamIdJoin(int joinType)
 {
 	String[] baseColumns = {"PARAM_ID"};
 	String[] refColumns = {"PARAM_ID"};
 	return new Join("Integration_Service_Auth_Params", "Integration_Service_Param_Options", baseColumns, refColumns, joinType);
 }

 /**
  * Same PARAM_ID pairing, but with this table as the base side and the auth-param table as the
  * referenced side.
  */
 public static Join getReversedParamIdJoin(int joinType)
 {
 	String[] refColumns = {"PARAM_ID"};
 	String[] baseColumns = {"PARAM_ID"};
 	return new Join("Integration_Service_Param_Options", "Integration_Service_Auth_Params", baseColumns, refColumns, joinType);
 }

 /**
  * A null or empty alias means the plain table name; otherwise the alias is attached, so the same
  * table can appear twice in one query.
  */
 public static Join getParamIdJoin(int joinType, String baseTableAlias, String refTableAlias)
 {
 	String[] baseColumns = {"PARAM_ID"};
 	String[] refColumns = {"PARAM_ID"};
 	Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Integration_Service_Auth_Params") : new Table("Integration_Service_Auth_Params", baseTableAlias);
 	Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Integration_Service_Param_Options") : new Table("Integration_Service_Param_Options", refTableAlias);
 	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
 }

 public static Join getReversedParamIdJoin(int joinType, String baseTableAlias, String refTableAlias)
 {
 	String[] refColumns = {"PARAM_ID"};
 	String[] baseColumns = {"PARAM_ID"};
 	// In the reversed form, refTableAlias names the auth-param table and baseTableAlias names this
 	// table, the reverse of getParamIdJoin.
 	Table refTable = refTableAlias == null || refTableAlias.isEmpty() ?  new Table("Integration_Service_Auth_Params") : new Table("Integration_Service_Auth_Params", refTableAlias) ;
 	Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Integration_Service_Param_Options") : new Table("Integration_Service_Param_Options", baseTableAlias);		
 	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
 }

}
