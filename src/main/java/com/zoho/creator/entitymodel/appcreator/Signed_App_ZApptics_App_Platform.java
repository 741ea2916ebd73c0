/*
 * Maps one row of the Signed_App_ZApptics_App_Platform table, keyed by SIGNED_APP_ID, to an
 * in-memory bean that belongs to an EntityDataSet. Values come in through update(Row) or
 * update(EntityRow). updateRelations then resolves the two id columns to the related Signed_Apps
 * and ZApptics_App_Platform beans in the same parent data set and records each link in that data
 * set's relation index. Static factories build BeanPredicate filters and Join descriptors over the
 * two columns, and evaluate tests those predicates against this bean using the same numeric
 * operator codes. The bean can be copied into another data set, or written to and read from an
 * object stream with a one-byte null marker before each value.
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

public class Signed_App_ZApptics_App_Platform implements Entity,Externalizable
 { 
	static final long serialVersionUID = 532767063L;
	
	/**
	 * Cached result of hashCode(); -1 means not yet computed, and hashCode() fills it from
	 * signedAppId on first use.
	 */
	private int hashCode = -1;
	/**
	 * The data set that owns this bean. updateRelations looks related beans up in it whenever
	 * either id is non-null, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;

    /**
     * Externalizable needs a public no-argument constructor to rebuild the bean before
     * readExternal fills it. parentDataSet stays null until setParentDataSet is called.
     */
    public Signed_App_ZApptics_App_Platform()
      {
        hashCode = -1;
	  }
	
	public Signed_App_ZApptics_App_Platform(EntityDataSet dataset)
	  {
	    this.parentDataSet = dataset;
	    hashCode = -1;
	  }
	
	/**
	 * Copies only the two id values. The resolved related beans are not carried over, so the copy
	 * needs its own updateRelations call against the new data set to be linked again.
	 */
	public Signed_App_ZApptics_App_Platform(EntityDataSet dataset,Signed_App_ZApptics_App_Platform entityBean)
	  {
	    this.parentDataSet = dataset;
	    hashCode = -1;
	    this.signedAppId = entityBean.getSignedAppId();
	    this.appticsAppPlatformId = entityBean.getAppticsAppPlatformId();
	    
	  }
	
	/**
	 * Identity key used for lookups in the data set. Two keys are equal exactly when their
	 * signedAppId values match, and the hash is fixed at construction; for example, a key built
	 * from 42 prints as "[42]".
	 */
	public static class SignedAppZAppticsAppPlatformEntityKey implements EntityKey
	   {
	     private final long signedAppId;
	     
	     private final int hashCode;
	     
	     /**
	      * The parameter is a primitive long, so a caller that passes a null Long gets a
	      * NullPointerException from unboxing.
	      */
	     public SignedAppZAppticsAppPlatformEntityKey(long signedAppId)
	      {
	        this.signedAppId = signedAppId;
	        hashCode = Long.hashCode(signedAppId);
	      }
	     
	     public boolean equals(Object obj)
	       {
	         if(this == obj)
	         {
	           return true;
	         }
	         // The exact class is compared, so an instance of a subclass never equals a key of
	         // this class.
	         if(obj == null || getClass() != obj.getClass())
	         {
	           return false;
	         }
	         SignedAppZAppticsAppPlatformEntityKey passedEntityKey =  (SignedAppZAppticsAppPlatformEntityKey)obj;
	         if(signedAppId != passedEntityKey.signedAppId)
	         {
	           return false;
	         }
	         
	         return true;
	       }
	     
	     public int hashCode()
	       {
	         return hashCode;
	       }
	     public String toString()
	       {
	         return "["+signedAppId+"]";
	       }
	   }
	
	/**
	 * Delegates to the copy constructor, so the copy gets the ids and the given data set but no
	 * related beans.
	 */
	public Entity getCopy(EntityDataSet dataset)
	  {
	    return new  Signed_App_ZApptics_App_Platform(dataset,this);
	    
	  }
	public String getTableNameInDataBase()
	  {
	    return "Signed_App_ZApptics_App_Platform";
	  }
	public EntityDataSet getParentDataSet()
	  {
	    return parentDataSet;
	  }
	public void setParentDataSet(EntityDataSet dataset)
	  {
	    this.parentDataSet = dataset;
	  }
	
	/**
	 * signedAppId is unboxed into the key, so this needs the id to be set first.
	 */
	public EntityKey getPrimaryKey()
	  {
	    return new SignedAppZAppticsAppPlatformEntityKey(signedAppId);
	  }
	
	/**
	 * The returned Row carries only the primary-key column, which is enough to address this record
	 * without its other value.
	 */
	public Row getRowWithPK()
	   {
		 Row row = new Row("Signed_App_ZApptics_App_Platform"); 
		 row.set("SIGNED_APP_ID",signedAppId);
		 return row;
	   }
	
	/**
	 * Builds a single-column criterion on SIGNED_APP_ID using this bean's current id.
	 */
	public Criteria getPrimaryKeyCriteria()
	  {
		Criteria pkCriteria = null;
    	Column SIGNED_APP_IDColumn = new Column("Signed_App_ZApptics_App_Platform", "SIGNED_APP_ID");
    	pkCriteria = new Criteria(SIGNED_APP_IDColumn, signedAppId, 0);
    	return pkCriteria;
	  }
	
	/**
	 * The only primary-key column. getPKColumnDetails hands out this same array, so callers must
	 * not modify it.
	 */
	private static String [] pkColumns = {"SIGNED_APP_ID"};
	private Long signedAppId;
	private Long appticsAppPlatformId;

	/**
	 * Related beans resolved by updateRelations. update never sets them, so they stay null until
	 * relations are resolved.
	 */
	private Signed_Apps signedAppIdBean;
	private ZApptics_App_Platform appticsAppPlatformIdBean;
	public static String[] getPKColumnDetails()
	  {
	    return pkColumns;
	  }
	/**
	 * Returns true only when every given name is in pkColumns, and returns true for an empty
	 * argument list. For example, ("SIGNED_APP_ID") gives true, while ("SIGNED_APP_ID",
	 * "APPTICS_APP_PLATFORM_ID") gives false.
	 */
	public static boolean isPrimaryKey(String ... dbColumns)
	  {
	    for(int index =0;index<dbColumns.length;index++)
	    {
	      if(!ArrayUtils.contains(pkColumns,dbColumns[index] ))
	      {
	        return false;
	      }
	    }
	    return true;
	  }
	 
	/**
	 * An unknown column name also returns null, so a caller cannot tell it apart from a column
	 * whose value is null.
	 */
	public Object get(java.lang.String columnName)
	  {
		if("SIGNED_APP_ID".equals(columnName))
		{
		  return getSignedAppId();
		}
		if("APPTICS_APP_PLATFORM_ID".equals(columnName))
		{
		  return getAppticsAppPlatformId();
		}
		  return null;
	  }
	public void setSignedAppId(Long signedAppId)
	   {
		 this.signedAppId = signedAppId;

	   }
	public Long getSignedAppId()
	   {
		 return signedAppId;

	   }
	public void setAppticsAppPlatformId(Long appticsAppPlatformId)
	   {
		 this.appticsAppPlatformId = appticsAppPlatformId;

	   }
	public Long getAppticsAppPlatformId()
	   {
		 return appticsAppPlatformId;

	   }
	
	
	public void setSignedAppIdBean(Signed_Apps signedAppIdBean)
	{
	  this.signedAppIdBean = signedAppIdBean;
	}
	public Signed_Apps getSignedAppIdBean()
	{
	  return signedAppIdBean;
	}
	public void setAppticsAppPlatformIdBean(ZApptics_App_Platform appticsAppPlatformIdBean)
	{
	  this.appticsAppPlatformIdBean = appticsAppPlatformIdBean;
	}
	public ZApptics_App_Platform getAppticsAppPlatformIdBean()
	{
	  return appticsAppPlatformIdBean;
	}
	/**
	 * Wraps the single equality predicate in an all-of predicate, so the result has the same shape
	 * as a multi-column key.
	 */
	public static Predicate getPKPredicate(Long signedAppId)
	  {
	    return PredicateUtils.allPredicate(new Predicate[]{signedAppIdEqual(signedAppId)});
	  }
	
	/**
	 * A null row is ignored and a row from a different table is rejected. Both columns are then
	 * overwritten with casts to Long, so a value of any other type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null)
		{
		  return;
		}		
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
		  throw new IllegalArgumentException("Tablenames do not match");
		}		
		
		this.setSignedAppId(  (Long) row.get("SIGNED_APP_ID") ); 
		this.setAppticsAppPlatformId(  (Long) row.get("APPTICS_APP_PLATFORM_ID") ); 
	}
		
	/**
	 * Positions 0 and 1 are SIGNED_APP_ID and APPTICS_APP_PLATFORM_ID, in that order. A partial
	 * row overwrites only the columns it carries and keeps this bean's earlier values for the
	 * rest. A null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException
	  {
	    if(row != null)
	    {
	      if(row.getTableName().equals(getTableNameInDataBase()))
	      {
	        if(row.allColumnValuesPresent())
	        {
	          this.setSignedAppId((Long)row.get(0));  
	          this.setAppticsAppPlatformId((Long)row.get(1));  
	        }
	        else
	        {
	          if(row.isColumnValuePresent(0))
	          {
	            this.setSignedAppId((Long)row.get(0));  
	          }
	          if(row.isColumnValuePresent(1))
	          {
	            this.setAppticsAppPlatformId((Long)row.get(1));  
	          }
	        }
	        
	      }
	      else
	      {
	        throw new IllegalArgumentException("Table names do not match");
	      }
	    }
	  }
	
	/**
	 * Resolves each non-null id to its related bean in parentDataSet. It records the link on this
	 * bean and in the data set's relation index, filed under this table's column name.
	 */
	public void updateRelations(){ 
	  Signed_Apps signedAppZappticsAppPlatformFk1Entity = null;
	  if(signedAppId != null)
	  {
	    // Uses a direct key lookup when SIGNEDAPP_ID is the key of Signed_Apps, and otherwise
	    // falls back to an equality predicate search on that column.
	    if(Signed_Apps.isPrimaryKey("SIGNEDAPP_ID"))
	    {
	      Signed_Apps.SignedAppsEntityKey key = new Signed_Apps.SignedAppsEntityKey(signedAppId);
	      signedAppZappticsAppPlatformFk1Entity = (Signed_Apps)this.parentDataSet.getEntity("Signed_Apps", key);
	    }
	    else
	    {
	      BeanPredicate signedAppZappticsAppPlatformFk1Predicate = Signed_Apps.signedappIdEqual(signedAppId);
	      signedAppZappticsAppPlatformFk1Entity = (Signed_Apps)this.parentDataSet.getEntity(signedAppZappticsAppPlatformFk1Predicate);
	      
	    }
	  }
	  // When nothing is found, the previously set related bean is left unchanged rather than
	  // cleared.
	  if(signedAppZappticsAppPlatformFk1Entity != null)
	  {
	    this.setSignedAppIdBean(signedAppZappticsAppPlatformFk1Entity);
	    this.parentDataSet.updateRelationIndex(signedAppZappticsAppPlatformFk1Entity,this,"SIGNED_APP_ID");
	  }
	  ZApptics_App_Platform signedAppZappticsAppPlatformFk2Entity = null;
	  if(appticsAppPlatformId != null)
	  {
	    // Uses the same choice between a key lookup and a predicate search for the platform side.
	    if(ZApptics_App_Platform.isPrimaryKey("APPTICS_APP_PLATFORM_ID"))
	    {
	      ZApptics_App_Platform.ZAppticsAppPlatformEntityKey key = new ZApptics_App_Platform.ZAppticsAppPlatformEntityKey(appticsAppPlatformId);
	      signedAppZappticsAppPlatformFk2Entity = (ZApptics_App_Platform)this.parentDataSet.getEntity("ZApptics_App_Platform", key);
	    }
	    else
	    {
	      BeanPredicate signedAppZappticsAppPlatformFk2Predicate = ZApptics_App_Platform.appticsAppPlatformIdEqual(appticsAppPlatformId);
	      signedAppZappticsAppPlatformFk2Entity = (ZApptics_App_Platform)this.parentDataSet.getEntity(signedAppZappticsAppPlatformFk2Predicate);
	      
	    }
	  }
	  if(signedAppZappticsAppPlatformFk2Entity != null)
	  {
	    this.setAppticsAppPlatformIdBean(signedAppZappticsAppPlatformFk2Entity);
	    this.parentDataSet.updateRelationIndex(signedAppZappticsAppPlatformFk2Entity,this,"APPTICS_APP_PLATFORM_ID");
	  }
	
	}
	
	/**
	 * The operator codes are 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal,
	 * 7 less, 8 in and 9 not in, matching the factory methods below. Any other code, or an unknown
	 * column, yields false. Codes 4 to 7 cast the operand to Long and codes 8 and 9 cast it to
	 * Collection, so a mismatched operand throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object performerValue,int predicateType)
	   {
		 if("SIGNED_APP_ID".equals(columnName))
		 {
		   switch(predicateType)
		   {
		     case 0 :
			 // This bean's value is always the first argument, and the operand from the predicate
			 // is the second.
			 return BeanPredicateUtil.equal(this.getSignedAppId(),performerValue);
		     
		 case 1 :
			 return BeanPredicateUtil.notEqual(this.getSignedAppId(),performerValue);
		     
		 case 4 :
			 return BeanPredicateUtil.greaterThanOrEqual(this.getSignedAppId(), 
				     (Long)performerValue);
		     
		 case 5 :
			 return BeanPredicateUtil.greaterThan(this.getSignedAppId(), 
				     (Long)performerValue);
		     
		 case 6 :
			 return BeanPredicateUtil.lessThanOrEqual(this.getSignedAppId(), 
				     (Long)performerValue);
		     
		 case 7 :
			 return BeanPredicateUtil.lessThan(this.getSignedAppId(), 
				     (Long)performerValue);
		     
		 case 8 :
	 		 return BeanPredicateUtil.in(this.getSignedAppId(), 
	 					(Collection)performerValue);
		     
		 case 9 :
	 		 return BeanPredicateUtil.notIn(this.getSignedAppId(), 
	 					(Collection)performerValue);
		     
		   }
		 }
		 else if("APPTICS_APP_PLATFORM_ID".equals(columnName))
		 {
		   switch(predicateType)
		   {
		     case 0 :
			 return BeanPredicateUtil.equal(this.getAppticsAppPlatformId(),performerValue);
		     
		 case 1 :
			 return BeanPredicateUtil.notEqual(this.getAppticsAppPlatformId(),performerValue);
		     
		 case 4 :
			 return BeanPredicateUtil.greaterThanOrEqual(this.getAppticsAppPlatformId(), 
				     (Long)performerValue);
		     
		 case 5 :
			 return BeanPredicateUtil.greaterThan(this.getAppticsAppPlatformId(), 
				     (Long)performerValue);
		     
		 case 6 :
			 return BeanPredicateUtil.lessThanOrEqual(this.getAppticsAppPlatformId(), 
				     (Long)performerValue);
		     
		 case 7 :
			 return BeanPredicateUtil.lessThan(this.getAppticsAppPlatformId(), 
				     (Long)performerValue);
		     
		 case 8 :
	 		 return BeanPredicateUtil.in(this.getAppticsAppPlatformId(), 
	 					(Collection)performerValue);
		     
		 case 9 :
	 		 return BeanPredicateUtil.notIn(this.getAppticsAppPlatformId(), 
	 					(Collection)performerValue);
		     
		   }
		 }
	           return false;
	   }
	
	/**
	 * Only signedAppId is compared: two beans whose ids are both null are equal, and
	 * appticsAppPlatformId is ignored. This keeps equals in step with hashCode, which also uses
	 * only the id.
	 */
	public boolean equals(Object obj) 
	  {
	    if(obj == null)
	    {
	        return false;
	    }
	    if(this == obj)
	    {
	        return true;
	    }
	    if(!(obj instanceof Signed_App_ZApptics_App_Platform))
	    {
	        return false;
	    }
	    Signed_App_ZApptics_App_Platform passedSigned_App_ZApptics_App_Platform = (Signed_App_ZApptics_App_Platform) obj;
	    
	    // A null id on exactly one side means the beans differ. Nulls on both sides fall through
	    // to true.
	    boolean isPassedSignedAppIdNull = passedSigned_App_ZApptics_App_Platform.getSignedAppId() == null;  
	    boolean isThisSignedAppIdNull =  signedAppId == null; 
	    if(!isPassedSignedAppIdNull &&  !isThisSignedAppIdNull)
	    {
	      if(!passedSigned_App_ZApptics_App_Platform.getSignedAppId().equals(this.signedAppId) )
	      {
	        return false;
	      }
	    }
	    else if(isPassedSignedAppIdNull != isThisSignedAppIdNull)
	    {
	      return false;
	    }
	    
	    return true;
	  }
	
	/**
	 * Adds the id's hash to the -1 start value; for an id of 42, the result is -1 + 42 = 41, which
	 * is then cached. Because the value is cached, the id must not change while the bean sits in a
	 * hashed collection. A null id returns -1 without caching it.
	 */
	public int hashCode() 
	  {
	    if(hashCode == -1)
	    {
	      if(this.signedAppId != null)
	      {
	        hashCode = hashCode+ this.signedAppId.hashCode();
	      }
	    }
	    return hashCode;
	  }
	 /**
	  * Produces text such as
	  * Signed_App_ZApptics_App_Platform={SIGNED_APP_ID=42,APPTICS_APP_PLATFORM_ID=null}.
	  */
	 public String toString()
	    {
	      String equal = "=";
	      String comma = ",";
	      StringBuilder stringBuilder = new StringBuilder();
	      stringBuilder.append(getTableNameInDataBase());
	      stringBuilder.append(equal);
	      stringBuilder.append("{");
	      
	      stringBuilder.append("SIGNED_APP_ID");
	      stringBuilder.append(equal);
	      stringBuilder.append(this.getSignedAppId());
	      stringBuilder.append(comma);
	      stringBuilder.append("APPTICS_APP_PLATFORM_ID");
	      stringBuilder.append(equal);
	      stringBuilder.append(this.getAppticsAppPlatformId());
	      stringBuilder.append("}");
	      
	      return stringBuilder.toString();
	    }

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by an 8-byte long. The
	 * fields go in a fixed order that readExternal must match. An id of 42 with a null platform id
	 * takes 10 bytes: 's', the long, then 'p'.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		
		if(signedAppId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)signedAppId);
		}
		if(appticsAppPlatformId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)appticsAppPlatformId);
		}
	}
		

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		
		// Any byte other than 'p' is taken to mean a long follows. A null field is simply left
		// unassigned, which keeps the null from the no-argument constructor.
		if(in.readByte() != 'p')
		{
			this.signedAppId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.appticsAppPlatformId = in.readLong();
		}
	}
		
	
	/**
	 * Each factory tags its predicate with the operator code that evaluate switches on; for
	 * example, 0 means equality.
	 */
	public static BeanPredicate signedAppIdEqual(Long signedAppId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "SIGNED_APP_ID", signedAppId,0);
	}
	
	public static BeanPredicate signedAppIdGreaterThanOrEqual(Long signedAppId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "SIGNED_APP_ID", signedAppId,4);
	}
	
	public static BeanPredicate signedAppIdGreaterThan(Long signedAppId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "SIGNED_APP_ID", signedAppId,5);
	}
	
	/**
	 * The In and NotIn variants take a whole list, which evaluate receives as a Collection under
	 * codes 8 and 9.
	 */
	public static BeanPredicate signedAppIdIn(List<Long> signedAppId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "SIGNED_APP_ID", signedAppId,8);
	}
	
	public static BeanPredicate signedAppIdLessThanOrEqual(Long signedAppId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "SIGNED_APP_ID", signedAppId,6);
	}
	
	public static BeanPredicate signedAppIdLessThan(Long signedAppId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "SIGNED_APP_ID", signedAppId,7);
	}
	
	public static BeanPredicate signedAppIdNotEqual(Long signedAppId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "SIGNED_APP_ID", signedAppId,1);
	}
	
	public static BeanPredicate signedAppIdNotIn(List<Long> signedAppId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "SIGNED_APP_ID", signedAppId,9);
	}
	
	
	/**
	 * The factories below build the same set of operators for APPTICS_APP_PLATFORM_ID.
	 */
	public static BeanPredicate appticsAppPlatformIdEqual(Long appticsAppPlatformId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId,0);
	}
	
	public static BeanPredicate appticsAppPlatformIdGreaterThanOrEqual(Long appticsAppPlatformId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId,4);
	}
	
	public static BeanPredicate appticsAppPlatformIdGreaterThan(Long appticsAppPlatformId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId,5);
	}
	
	public static BeanPredicate appticsAppPlatformIdIn(List<Long> appticsAppPlatformId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId,8);
	}
	
	public static BeanPredicate appticsAppPlatformIdLessThanOrEqual(Long appticsAppPlatformId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId,6);
	}
	
	public static BeanPredicate appticsAppPlatformIdLessThan(Long appticsAppPlatformId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId,7);
	}
	
	public static BeanPredicate appticsAppPlatformIdNotEqual(Long appticsAppPlatformId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId,1);
	}
	
	public static BeanPredicate appticsAppPlatformIdNotIn(List<Long> appticsAppPlatformId)
	{
	  return new BeanPredicate("Signed_App_ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID", appticsAppPlatformId,9);
	}
	
	
	/**
	 * Joins Signed_Apps.SIGNEDAPP_ID, on the base side, to this table's SIGNED_APP_ID. The
	 * reversed form swaps which table is the base.
	 */
	public static Join getSignedAppIdJoin(int joinType)
	     {
	      String[] baseColumns = {"SIGNEDAPP_ID"};
	      String[] refColumns = {"SIGNED_APP_ID"};
	      return new Join("Signed_Apps", "Signed_App_ZApptics_App_Platform", baseColumns, refColumns, joinType);
	     }
	public static Join getReversedSignedAppIdJoin(int joinType)
	     {
	      String[] refColumns = {"SIGNEDAPP_ID"};
	      String[] baseColumns = {"SIGNED_APP_ID"};
	      return new Join("Signed_App_ZApptics_App_Platform", "Signed_Apps", baseColumns, refColumns, joinType);
	     }
	
	/**
	 * A null or empty alias falls back to the bare table name on that side.
	 */
	public static Join getSignedAppIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	     {
	      String[] baseColumns = {"SIGNEDAPP_ID"};
	      String[] refColumns = {"SIGNED_APP_ID"};
	      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Signed_Apps") : new Table("Signed_Apps", baseTableAlias); 
	      Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Signed_App_ZApptics_App_Platform") : new Table("Signed_App_ZApptics_App_Platform", refTableAlias);
	      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	     }
	/**
	 * Here this table is the base, and Signed_Apps is the referenced table under refTableAlias.
	 */
	public static Join getReversedSignedAppIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	     {
	      String[] refColumns = {"SIGNEDAPP_ID"};
	      String[] baseColumns = {"SIGNED_APP_ID"};
	      Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Signed_Apps") : new Table("Signed_Apps", refTableAlias); 
	      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Signed_App_ZApptics_App_Platform") : new Table("Signed_App_ZApptics_App_Platform", baseTableAlias);
	      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	     }
	
	
	/**
	 * Both tables use the same column name, so only the direction differs between this join and
	 * its reversed form.
	 */
	public static Join getAppticsAppPlatformIdJoin(int joinType)
	     {
	      String[] baseColumns = {"APPTICS_APP_PLATFORM_ID"};
	      String[] refColumns = {"APPTICS_APP_PLATFORM_ID"};
	      return new Join("ZApptics_App_Platform", "Signed_App_ZApptics_App_Platform", baseColumns, refColumns, joinType);
	     }
	public static Join getReversedAppticsAppPlatformIdJoin(int joinType)
	     {
	      String[] refColumns = {"APPTICS_APP_PLATFORM_ID"};
	      String[] baseColumns = {"APPTICS_APP_PLATFORM_ID"};
	      return new Join("Signed_App_ZApptics_App_Platform", "ZApptics_App_Platform", baseColumns, refColumns, joinType);
	     }
	
	/**
	 * Applies the same null-or-empty alias rule as the Signed_Apps joins.
	 */
	public static Join getAppticsAppPlatformIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	     {
	      String[] baseColumns = {"APPTICS_APP_PLATFORM_ID"};
	      String[] refColumns = {"APPTICS_APP_PLATFORM_ID"};
	      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZApptics_App_Platform") : new Table("ZApptics_App_Platform", baseTableAlias); 
	      Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Signed_App_ZApptics_App_Platform") : new Table("Signed_App_ZApptics_App_Platform", refTableAlias);
	      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	     }
	public static Join getReversedAppticsAppPlatformIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	     {
	      String[] refColumns = {"APPTICS_APP_PLATFORM_ID"};
	      String[] baseColumns = {"APPTICS_APP_PLATFORM_ID"};
	      Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZApptics_App_Platform") : new Table("ZApptics_App_Platform", refTableAlias); 
	      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Signed_App_ZApptics_App_Platform") : new Table("Signed_App_ZApptics_App_Platform", baseTableAlias);
	      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	     }
	
	
}
