/*
 * Maps one row of the Account_Backup_Job table, keyed by JOB_ID, to a bean holding the JOB_ID,
 * APPLICATION_IDS, CONTENT_TYPES and PARAMS values. Values come in through the setters,
 * update(Row) or update(EntityRow). They go out through get and toString, or through the
 * marker-byte form that writeExternal writes and readExternal reads back in the same field order.
 * The EntityDataSet given at construction or through setParentDataSet is the shared context that
 * updateRelations searches for the Split_Job with the same JOB_ID, which it then links as
 * jobIdBean. The static BeanPredicate factories pair each column with the operator codes that
 * evaluate switches on, and the Join builders link JOB_ID between Split_Job and this table.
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

public class Account_Backup_Job implements Entity,Externalizable{
  
  /**
   * Fixed stream version for Java serialization; because the class is Externalizable, the field
   * values themselves travel only through writeExternal and readExternal.
   */
  static final long serialVersionUID = -1975549018l;
  
  /**
   * Cached hash, where -1 means not yet computed; every constructor resets it to -1, and hashCode
   * fills it from jobId.
   */
  private int hashCode = -1;
  
  /**
   * Dataset that updateRelations searches; it is neither serialized nor taken from the source
   * entity when copying, so a deserialized object holds null here until setParentDataSet is
   * called.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable deserialization creates the object through this public no-argument constructor
   * before calling readExternal, so reading breaks without it.
   */
  public Account_Backup_Job(){
		
     this.hashCode = -1;
     
  }
  
  public Account_Backup_Job(EntityDataSet dataSetObj){		
	  this.parentDataSet = dataSetObj;
	  	  
	  this.hashCode = -1;
  	}

	/**
	 * Copies the four column values from the given entity but attaches the copy to dataSetObj;
	 * jobIdBean is not copied, so the copy has no linked Split_Job until updateRelations runs
	 * against the new dataset.
	 */
	public Account_Backup_Job(EntityDataSet dataSetObj,Account_Backup_Job account_Backup_JobObj){		
	  this.parentDataSet = dataSetObj;
	  
	  this.hashCode = -1;
   
			this.jobId = account_Backup_JobObj.getJobId();
			
			this.applicationIds = account_Backup_JobObj.getApplicationIds();
			
			this.contentTypes = account_Backup_JobObj.getContentTypes();
			
			this.params = account_Backup_JobObj.getParams();
			
	  	}

  /**
   * Returns a copy bound to dataObj through the copying constructor, so its relations must be
   * rebuilt in that dataset.
   */
  public Entity getCopy(EntityDataSet dataObj)
  {
    return new Account_Backup_Job(dataObj,this);
  }
  
  public String getTableNameInDataBase()
  {
    return "Account_Backup_Job";
  }
  
  public EntityDataSet getParentDataSet()
  {
	return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDS){
	
	this.parentDataSet = parentDS;
  }
  
  /**
   * Key built from jobId alone, so two instances with the same JOB_ID share a key; a null jobId is
   * passed through as is.
   */
  public EntityKey getPrimaryKey()
  {
     return new com.zoho.creator.entitymodel.EntityKey(this.jobId);
  }
  
  /**
   * Row carrying only the JOB_ID key column; the other three columns are left unset.
   */
  public Row getRowWithPK()
  {
    Row r = new Row("Account_Backup_Job");
    r.set("JOB_ID",this.jobId);
    return r;
  }

  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
	Column JOB_IDColumn = new Column("Account_Backup_Job","JOB_ID");
    // Comparison code 0 is the same code jobIdEqual passes to BeanPredicate and that evaluate
    // treats as equality for JOB_ID.
    pkCriteria = new Criteria(JOB_IDColumn,this.jobId,0);
    return pkCriteria;
  }
  /**
   * Single key column; isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String[] pkColumns = {"JOB_ID"};

  public static String[] getPKColumnDetails(){
    // Returns the shared static array, not a copy, so any change a caller makes to it changes what
    // isPrimaryKey accepts.
    return pkColumns;
  }

  /**
   * True only when every given name is a key column, matched with equals by ArrayUtils.contains;
   * isPrimaryKey("JOB_ID") is true, isPrimaryKey("JOB_ID","PARAMS") is false, and a call with no
   * names is true because the loop never runs.
   */
  public static boolean isPrimaryKey(String...columnName)
  {
    for(int i=0;i<columnName.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns, columnName[i]))
      {
        return false;
      }
    }
    return true;
  }

	private Long jobId;

	private String applicationIds;

	private Integer contentTypes;

	private Long params;

/**
 * Linked Split_Job row, set by updateRelations or setJobIdBean; it is not serialized, not copied,
 * not compared in equals and not shown in toString.
 */
private Split_Job jobIdBean;

	/**
	 * Reads a column by its exact database name; an unknown name returns null just as a null
	 * column value does, so callers cannot tell the two apart.
	 */
	public  Object get(String columnName)
	  {
		if("JOB_ID".equals(columnName))
	    	{
				return this.getJobId();
		}
		if("APPLICATION_IDS".equals(columnName))
	    	{
				return this.getApplicationIds();
		}
		if("CONTENT_TYPES".equals(columnName))
	    	{
				return this.getContentTypes();
		}
		if("PARAMS".equals(columnName))
	    	{
				return this.getParams();
		}
		return null;
	  }
	  	public void setJobId(Long jobIdVal)
	{		this.jobId = jobIdVal;
	}
		public Long getJobId()
	{	
		return this.jobId;	
	}
	public void setApplicationIds(String applicationIdsVal)
	{		this.applicationIds = applicationIdsVal;
	}
		public String getApplicationIds()
	{	
		return this.applicationIds;	
	}
	public void setContentTypes(Integer contentTypesVal)
	{		this.contentTypes = contentTypesVal;
	}
		public Integer getContentTypes()
	{	
		return this.contentTypes;	
	}
	public void setParams(Long paramsVal)
	{		this.params = paramsVal;
	}
		public Long getParams()
	{	
		return this.params;	
	}
		
	public void setJobIdBean(Split_Job jobIdRef)
	{
		this.jobIdBean = jobIdRef;
	}
	
	public Split_Job getJobIdBean()
	{
		return this.jobIdBean;
	}

	/**
	 * Builds a predicate that matches on JOB_ID alone by wrapping jobIdEqual in an all-of
	 * predicate; being static, it needs no instance.
	 */
	public static Predicate getPKPredicate(Long jobId){

		Predicate predicateArr[] = new Predicate[1];
		predicateArr[0] = Account_Backup_Job.jobIdEqual(jobId) ;
		return PredicateUtils.allPredicate(predicateArr);
	}

	/**
	 * Copies all four columns from a Row; a null row is ignored.
	 */
	public void update(Row r) throws DataAccessException,IllegalArgumentException
	{
	   if (r == null) 
	   {
	    	return;  
	   } 
	   // Checked before any setter runs, so a row from another table throws and leaves this entity
	   // unchanged.
	   if(!r.getOriginalTableName().equals(getTableNameInDataBase()))
	   { 
	    	throw new IllegalArgumentException("Tablenames do not match");
	   } 
	   // Each cast must match the column's Java type; a value of another type throws
	   // ClassCastException after the earlier lines have already changed their fields. Null values
	   // pass through and clear the field.
	   this.setJobId((Long)r.get("JOB_ID"));
	   this.setApplicationIds((String)r.get("APPLICATION_IDS"));
	   this.setContentTypes((Integer)r.get("CONTENT_TYPES"));
	   this.setParams((Long)r.get("PARAMS"));
	}
	
	/**
	 * Copies from an EntityRow by position: 0 is JOB_ID, 1 APPLICATION_IDS, 2 CONTENT_TYPES and 3
	 * PARAMS, the same order that get, toString and writeExternal use.
	 */
	public void update(EntityRow row) throws SQLException 
	{
		if (row == null) 
		{
			return;  
		} 

		if (row.getTableName().equals(getTableNameInDataBase())) 
		{
			// A full row sets every field; a partial row overwrites only the columns it carries,
			// so a row holding just index 2 changes contentTypes and keeps the other three fields.
			if(row.allColumnValuesPresent())
			{
				this.setJobId((Long)row.get(0));
				this.setApplicationIds((String)row.get(1));
				this.setContentTypes((Integer)row.get(2));
				this.setParams((Long)row.get(3));
			}
			else{
				if(row.isColumnValuePresent(0))
				{
					this.setJobId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setApplicationIds((String) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setContentTypes((Integer) row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setParams((Long) row.get(3));
				}
			}
		}
		else 
		{
			// A row of another table throws IllegalArgumentException, and nothing is copied.
			throw new IllegalArgumentException("Table names do not match");
		}
	}

	/**
	 * Links this entity to the Split_Job with the same JOB_ID in parentDataSet; parentDataSet must
	 * be set whenever jobId is non-null, or the lookup throws NullPointerException.
	 */
	public void updateRelations()
	{
        Split_Job accountBackupJobFkEntity = null;
		if (this.jobId != null) 
		{
            // When JOB_ID is Split_Job's key, the lookup goes by EntityKey; otherwise it falls
            // back to a predicate search on Split_Job's JOB_ID column.
            if(Split_Job.isPrimaryKey("JOB_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.jobId);
				accountBackupJobFkEntity = (Split_Job) this.parentDataSet.getEntity("Split_Job", key);
			}
			else
			{
				BeanPredicate accountBackupJobFkPredicate = Split_Job.jobIdEqual(this.jobId);
				accountBackupJobFkEntity = (Split_Job) this.parentDataSet.getEntity(accountBackupJobFkPredicate);
			}
			
		}
		// With no match, or with a null jobId, nothing changes, so a jobIdBean set earlier stays
		// in place.
		if (accountBackupJobFkEntity != null) 
		{
			this.setJobIdBean(accountBackupJobFkEntity);
			// Besides setting the bean, records the pair in the dataset's relation index under the
			// JOB_ID column.
			this.parentDataSet.updateRelationIndex(accountBackupJobFkEntity, this, "JOB_ID");
		}

		
	}

	/**
	 * Tests one column against value using an operator code: 0 equal, 1 not equal, 4 to 7 the
	 * ordering tests, 8 and 9 in and not in, and, for APPLICATION_IDS only, 10 to 13 the string
	 * tests. Any other code or column name returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator){

		if("JOB_ID".equals(columnName))
		{

			switch(operator)
			{
			
				case 0:
						 return BeanPredicateUtil.equal(this.getJobId(),value);
	
				case 1:
						 return BeanPredicateUtil.notEqual(this.getJobId(),value);
	
				case 4:
						// Ordering operators cast value to the column's type, so passing an
						// Integer for JOB_ID throws ClassCastException instead of returning false;
						// codes 8 and 9 likewise need a Collection.
						return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(),(Long)value);
	
				case 5:
						return BeanPredicateUtil.greaterThan(this.getJobId(),(Long)value);
	
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getJobId(),(Long)value);
	
				case 7:
						return BeanPredicateUtil.lessThan(this.getJobId(),(Long)value);
	
				case 8:
						return BeanPredicateUtil.in(this.getJobId(),(Collection) value);
	
				case 9:
						 return BeanPredicateUtil.notIn(this.getJobId(),(Collection) value);
	
			}
		}
		if("APPLICATION_IDS".equals(columnName))
		{

			switch(operator)
			{
			
				case 0:
						 return BeanPredicateUtil.equal(this.getApplicationIds(),value);
	
				case 1:
						 return BeanPredicateUtil.notEqual(this.getApplicationIds(),value);
	
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationIds(),(String)value);
	
				case 5:
						return BeanPredicateUtil.greaterThan(this.getApplicationIds(),(String)value);
	
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getApplicationIds(),(String)value);
	
				case 7:
						return BeanPredicateUtil.lessThan(this.getApplicationIds(),(String)value);
	
				case 8:
						return BeanPredicateUtil.in(this.getApplicationIds(),(Collection) value);
	
				case 9:
						 return BeanPredicateUtil.notIn(this.getApplicationIds(),(Collection) value);
	
				// Codes 10 to 13 exist only for this String column; for the other columns they
				// leave the switch and reach the final return false.
				case 10:
						 return BeanPredicateUtil.startsWith(this.getApplicationIds(),(String)value);
	
				case 11:
						 return BeanPredicateUtil.endsWith(this.getApplicationIds(),(String)value);
	
				case 12:
						 return BeanPredicateUtil.contains(this.getApplicationIds(),(String)value);
	
				case 13:
						 return BeanPredicateUtil.notContains(this.getApplicationIds(),(String)value);
	
			}
		}
		if("CONTENT_TYPES".equals(columnName))
		{

			switch(operator)
			{
			
				case 0:
						 return BeanPredicateUtil.equal(this.getContentTypes(),value);
	
				case 1:
						 return BeanPredicateUtil.notEqual(this.getContentTypes(),value);
	
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getContentTypes(),(Integer)value);
	
				case 5:
						return BeanPredicateUtil.greaterThan(this.getContentTypes(),(Integer)value);
	
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getContentTypes(),(Integer)value);
	
				case 7:
						return BeanPredicateUtil.lessThan(this.getContentTypes(),(Integer)value);
	
				case 8:
						return BeanPredicateUtil.in(this.getContentTypes(),(Collection) value);
	
				case 9:
						 return BeanPredicateUtil.notIn(this.getContentTypes(),(Collection) value);
	
			}
		}
		if("PARAMS".equals(columnName))
		{

			switch(operator)
			{
			
				case 0:
						 return BeanPredicateUtil.equal(this.getParams(),value);
	
				case 1:
						 return BeanPredicateUtil.notEqual(this.getParams(),value);
	
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getParams(),(Long)value);
	
				case 5:
						return BeanPredicateUtil.greaterThan(this.getParams(),(Long)value);
	
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getParams(),(Long)value);
	
				case 7:
						return BeanPredicateUtil.lessThan(this.getParams(),(Long)value);
	
				case 8:
						return BeanPredicateUtil.in(this.getParams(),(Collection) value);
	
				case 9:
						 return BeanPredicateUtil.notIn(this.getParams(),(Collection) value);
	
			}
		}
		return false;

	}

  /**
   * Equality rests on JOB_ID alone; two instances that both have a null jobId are equal, while one
   * null against one set value is not.
   */
  public boolean equals(Object ob){
    if(null == ob) return false;
    if(this == ob) return true;
    if(!(ob instanceof Account_Backup_Job)) return false;
    Account_Backup_Job account_Backup_JobObj= (Account_Backup_Job) ob;
	Boolean isEqual = false;

	// Example: jobIds 7 and 7 give true even when APPLICATION_IDS or PARAMS differ.
	if(account_Backup_JobObj.getJobId() == null && this.jobId == null){
		isEqual = true;
	}
	else if(account_Backup_JobObj.getJobId() == null || this.jobId == null){
		return false;
	}
	else if(account_Backup_JobObj.getJobId().equals(this.jobId)){
		isEqual = true;
	}
	else{
		return false;
	}

    return isEqual;
  }
  /**
   * Computed once from jobId and then cached: for jobId 5 the hash is -1 + 5 = 4. With a null
   * jobId the field stays -1, and -1 is returned on each call.
   */
  public int hashCode(){
    if(hashCode == -1){
    if(jobId != null){
        hashCode += this.jobId.hashCode();
    }
    }
    return hashCode;
  }
  
  /**
   * Lists every column in get order and prints null for unset values, for example
   * Account_Backup_Job={JOB_ID=5,APPLICATION_IDS=null,CONTENT_TYPES=2,PARAMS=null}.
   */
  public String toString()
  {
    final String EQUAL = "=";
    final String COMMA = ",";

    StringBuilder sbuf = new StringBuilder();
    sbuf.append(this.getTableNameInDataBase()).append(EQUAL).append("{");
	
			sbuf.append("JOB_ID").append(EQUAL).append(this.getJobId());
	
			sbuf.append(COMMA).append("APPLICATION_IDS").append(EQUAL).append(this.getApplicationIds());
	
			sbuf.append(COMMA).append("CONTENT_TYPES").append(EQUAL).append(this.getContentTypes());
	
			sbuf.append(COMMA).append("PARAMS").append(EQUAL).append(this.getParams());
	
    sbuf.append("}");

    return sbuf.toString();    
  }
  
  // Each field is preceded by a marker byte: 112 for null, 115 for a present value.
  public void writeExternal(ObjectOutput out) throws IOException
  {
   
					// Fields are written in the order jobId, applicationIds, contentTypes, params,
					// and readExternal must follow exactly that order; reordering either side
					// misreads the stream.
					if(this.jobId == null){
						out.writeByte(112);
						}
					else{
						out.writeByte(115);
						out.writeLong(this.jobId);
					}
	  
   
					if(this.applicationIds == null){
						out.writeByte(112);
						}
					else{
						out.writeByte(115);
						// writeUTF throws UTFDataFormatException when the encoded string exceeds
						// 65535 bytes, so an APPLICATION_IDS value that long cannot be written.
						out.writeUTF(this.applicationIds);
					}
	  
   
					if(this.contentTypes == null){
						out.writeByte(112);
						}
					else{
						out.writeByte(115);
						// Unboxed to a primitive only after the null check above; the same guard
						// protects the writeLong calls.
						out.writeInt(this.contentTypes);
					}
	  
   
					if(this.params == null){
						out.writeByte(112);
						}
					else{
						out.writeByte(115);
						out.writeLong(this.params);
					}
				
  }
  
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
   
					boolean isNull1 = false;
					
					// Any marker byte other than 112 is taken as a present value. On a null marker
					// the field is left as it was, which is null on an object fresh from the
					// no-argument constructor.
					isNull1 = in.readByte() == 112;
					if(!isNull1)
					this.jobId = in.readLong();
					
					
					boolean isNull2 = false;
					
					isNull2 = in.readByte() == 112;
					if(!isNull2)
					this.applicationIds = in.readUTF();
					
					
					boolean isNull3 = false;
					
					isNull3 = in.readByte() == 112;
					if(!isNull3)
					this.contentTypes = in.readInt();
					
					
					boolean isNull4 = false;
					
					isNull4 = in.readByte() == 112;
					// After this read the stream sits past all four fields; parentDataSet and
					// jobIdBean are not restored here, and the cached hash keeps whatever value
					// the object already had.
					if(!isNull4)
					this.params = in.readLong();
					
					
				
  }

  
	/**
	 * The predicate factories pass the same operator codes that evaluate switches on: 0 equal, 1
	 * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in.
	 */
	public static BeanPredicate jobIdEqual(Long jobId)
	{
		return new BeanPredicate("Account_Backup_Job","JOB_ID",jobId,0);
	}
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Account_Backup_Job","JOB_ID",jobId,4);
	}
	
	public static BeanPredicate jobIdGreaterThan(Long jobId)
	{
		return new BeanPredicate("Account_Backup_Job","JOB_ID",jobId,5);
	}
	
	/**
	 * The In and NotIn variants pass the List itself as the value, matching evaluate's cast to
	 * Collection for codes 8 and 9.
	 */
	public static BeanPredicate jobIdIn(List<Long> jobId)
	{
		return new BeanPredicate("Account_Backup_Job","JOB_ID",jobId,8);
	}
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Account_Backup_Job","JOB_ID",jobId,6);
	}
	
	public static BeanPredicate jobIdLessThan(Long jobId)
	{
		return new BeanPredicate("Account_Backup_Job","JOB_ID",jobId,7);
	}
	public static BeanPredicate jobIdNotEqual(Long jobId)
	{
		return new BeanPredicate("Account_Backup_Job","JOB_ID",jobId,1);
	}
	public static BeanPredicate jobIdNotIn(List<Long> jobId)
	{
		return new BeanPredicate("Account_Backup_Job","JOB_ID",jobId,9);
	}
	
	/**
	 * String-only codes: 12 contains, 11 ends with, 13 not contains and 10 starts with, as
	 * evaluate handles them for APPLICATION_IDS.
	 */
	public static BeanPredicate applicationIdsContains(String applicationIds)
	{
		return new BeanPredicate("Account_Backup_Job","APPLICATION_IDS",applicationIds,12);
	}
	public static BeanPredicate applicationIdsEndsWith(String applicationIds)
	{
		return new BeanPredicate("Account_Backup_Job","APPLICATION_IDS",applicationIds,11);
	}
	public static BeanPredicate applicationIdsNotContains(String applicationIds)
	{
		return new BeanPredicate("Account_Backup_Job","APPLICATION_IDS",applicationIds,13);
	}
	public static BeanPredicate applicationIdsStartsWith(String applicationIds)
	{
		return new BeanPredicate("Account_Backup_Job","APPLICATION_IDS",applicationIds,10);
	}
	public static BeanPredicate applicationIdsEqual(String applicationIds)
	{
		return new BeanPredicate("Account_Backup_Job","APPLICATION_IDS",applicationIds,0);
	}
	public static BeanPredicate applicationIdsIn(List<String> applicationIds)
	{
		return new BeanPredicate("Account_Backup_Job","APPLICATION_IDS",applicationIds,8);
	}
	
	public static BeanPredicate applicationIdsNotEqual(String applicationIds)
	{
		return new BeanPredicate("Account_Backup_Job","APPLICATION_IDS",applicationIds,1);
	}
	public static BeanPredicate applicationIdsNotIn(List<String> applicationIds)
	{
		return new BeanPredicate("Account_Backup_Job","APPLICATION_IDS",applicationIds,9);
	}
	
	public static BeanPredicate contentTypesEqual(Integer contentTypes)
	{
		return new BeanPredicate("Account_Backup_Job","CONTENT_TYPES",contentTypes,0);
	}
	public static BeanPredicate contentTypesGreaterThanOrEqual(Integer contentTypes)
	{
		return new BeanPredicate("Account_Backup_Job","CONTENT_TYPES",contentTypes,4);
	}
	
	public static BeanPredicate contentTypesGreaterThan(Integer contentTypes)
	{
		return new BeanPredicate("Account_Backup_Job","CONTENT_TYPES",contentTypes,5);
	}
	
	public static BeanPredicate contentTypesIn(List<Integer> contentTypes)
	{
		return new BeanPredicate("Account_Backup_Job","CONTENT_TYPES",contentTypes,8);
	}
	public static BeanPredicate contentTypesLessThanOrEqual(Integer contentTypes)
	{
		return new BeanPredicate("Account_Backup_Job","CONTENT_TYPES",contentTypes,6);
	}
	
	public static BeanPredicate contentTypesLessThan(Integer contentTypes)
	{
		return new BeanPredicate("Account_Backup_Job","CONTENT_TYPES",contentTypes,7);
	}
	public static BeanPredicate contentTypesNotEqual(Integer contentTypes)
	{
		return new BeanPredicate("Account_Backup_Job","CONTENT_TYPES",contentTypes,1);
	}
	public static BeanPredicate contentTypesNotIn(List<Integer> contentTypes)
	{
		return new BeanPredicate("Account_Backup_Job","CONTENT_TYPES",contentTypes,9);
	}
	
	public static BeanPredicate paramsEqual(Long params)
	{
		return new BeanPredicate("Account_Backup_Job","PARAMS",params,0);
	}
	public static BeanPredicate paramsGreaterThanOrEqual(Long params)
	{
		return new BeanPredicate("Account_Backup_Job","PARAMS",params,4);
	}
	
	public static BeanPredicate paramsGreaterThan(Long params)
	{
		return new BeanPredicate("Account_Backup_Job","PARAMS",params,5);
	}
	
	public static BeanPredicate paramsIn(List<Long> params)
	{
		return new BeanPredicate("Account_Backup_Job","PARAMS",params,8);
	}
	public static BeanPredicate paramsLessThanOrEqual(Long params)
	{
		return new BeanPredicate("Account_Backup_Job","PARAMS",params,6);
	}
	
	public static BeanPredicate paramsLessThan(Long params)
	{
		return new BeanPredicate("Account_Backup_Job","PARAMS",params,7);
	}
	public static BeanPredicate paramsNotEqual(Long params)
	{
		return new BeanPredicate("Account_Backup_Job","PARAMS",params,1);
	}
	public static BeanPredicate paramsNotIn(List<Long> params)
	{
		return new BeanPredicate("Account_Backup_Job","PARAMS",params,9);
	}
	
	/**
	 * Joins Split_Job as base to Account_Backup_Job as reference on JOB_ID = JOB_ID; joinType is
	 * passed to Join unchanged.
	 */
	public static Join getJobIdJoin(int joinType) 
	{    
		String[] baseColumns = new String[]{"JOB_ID"};
		String[] refColumns = new String[]{"JOB_ID"};
		return new Join("Split_Job","Account_Backup_Job",baseColumns,refColumns,joinType);

	}
	
	/**
	 * Uses the same column pair with the roles swapped, so Account_Backup_Job becomes the base
	 * table.
	 */
	public static Join getReversedJobIdJoin(int joinType) 
	{    
		String[] refColumns = new String[]{"JOB_ID"};
		String[] baseColumns = new String[]{"JOB_ID"};
		return new Join("Account_Backup_Job","Split_Job",baseColumns,refColumns,joinType);

	}

	public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{    
		String[] baseColumns = new String[]{"JOB_ID"};
		String[] refColumns = new String[]{"JOB_ID"};

		// A null or empty alias builds the table without an alias; otherwise the alias is attached
		// to that table.
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Split_Job") : new Table("Split_Job",baseTableAlias);
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Account_Backup_Job") : new Table("Account_Backup_Job",refTableAlias);

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{    
		String[] refColumns = new String[]{"JOB_ID"};
		String[] baseColumns = new String[]{"JOB_ID"};

		// Here the alias arguments follow the reversed roles: baseTableAlias names
		// Account_Backup_Job and refTableAlias names Split_Job.
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Split_Job") : new Table("Split_Job",refTableAlias);
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Account_Backup_Job") : new Table("Account_Backup_Job",baseTableAlias);

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


}
