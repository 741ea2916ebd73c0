/*
 * Maps one row of the Batch_Job_Status table to a Java object holding six column values, with
 * BATCH_JOB_ID as the sole primary key. Values come in through the setters, the copy constructor,
 * update from a persistence Row or a positional EntityRow, or readExternal. They go out through
 * the getters, get by column name, toString and writeExternal. Once the entity belongs to an
 * EntityDataSet, updateRelations resolves the two foreign-key ids to Batch_Job and ZC_Account
 * entities in that same data set and records the links. Static factories build BeanPredicate
 * filters and Join objects, and evaluate applies the same numeric comparator codes to one
 * instance's values; equals and hashCode rest on the batch job id alone.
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

/**
 * This class represents the entity Batch_Job_Status.
 */
public class Batch_Job_Status implements Entity,Externalizable{

	/**
	 * Checked by Java serialization when a stream is read back; a stream written under a different
	 * value is rejected.
	 */
	static final long serialVersionUID = 2130303149l ;
	/**
	 * Cached hash value, where -1 means not yet computed; hashCode adds the id's hash onto this
	 * starting -1, so the sentinel and the result share one field.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities in it, so it
	 * must be set before that call whenever either foreign-key id is non-null. It is not
	 * serialized.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Constructor without arguments
	 */
	public Batch_Job_Status()
	{
		this.hashCode = -1;
	}
	
	/**
	 * Constructor with the parent data set
	 */
	public Batch_Job_Status(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copy Constructor
	 */
	public Batch_Job_Status (EntityDataSet parentDataSet,Batch_Job_Status  batch_Job_Status )
	{
		// Copies the six column values but not the related beans, which stay null until
		// updateRelations runs against the new data set; the hash cache starts fresh at -1.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		batchJobId = batch_Job_Status.getBatchJobId();
		zcAccountId = batch_Job_Status.getZcAccountId();
		nextBatchLocator = batch_Job_Status.getNextBatchLocator();
		priorBatchNumber = batch_Job_Status.getPriorBatchNumber();
		batchesSucceeded = batch_Job_Status.getBatchesSucceeded();
		batchesFailed = batch_Job_Status.getBatchesFailed();
	}
	/**
	 * Builds the copy through the copy constructor and attaches it to the given data set, which
	 * may differ from this entity's own.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Batch_Job_Status(parentDataSet,this);

	}
			
	/**
	 * Both update methods compare incoming rows against this name and reject any other table;
	 * toString also prints it as its prefix.
	 */
	public String getTableNameInDataBase(){
		return "Batch_Job_Status";
	}
		
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	/**
	 * Only changes where later updateRelations calls look; beans already resolved from the
	 * previous data set are kept.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet= parentDataSet;
	}
	
	public EntityKey getPrimaryKey(){
		// The key wraps only batchJobId, so a null id gives a key holding null.
		Object pkValue = batchJobId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
		
	}
	
	public Row getRowWithPK(){
		// Row carrying just the primary-key column, enough to identify the record without any of
		// its other values.
		Row row = new Row("Batch_Job_Status");
        row.set("BATCH_JOB_ID",batchJobId);
		return row;
		
	}
	
	public Criteria getPrimaryKeyCriteria(){
		// Matches BATCH_JOB_ID against this entity's id with comparator 0, the same code evaluate
		// and batchJobIdEqual use for equality.
		Criteria pkCriteria = null;
		Column BATCH_JOB_IDColumn = new Column("Batch_Job_Status","BATCH_JOB_ID");
		pkCriteria = new Criteria(BATCH_JOB_IDColumn,batchJobId,0);
		return pkCriteria;
	}	

	/**
	 * Single primary-key column; getPKColumnDetails hands out this array itself rather than a
	 * copy, so callers must not change its contents.
	 */
	private static String[] pkColumns = {"BATCH_JOB_ID"} ;
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True when every given name is a primary-key column, compared case-sensitively with equals.
	 * Example: ("BATCH_JOB_ID") gives true, ("BATCH_JOB_ID", "ZC_ACCOUNT_ID") gives false at the
	 * second name, and an empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys){
		
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks a value up by its exact database column name. An unknown name returns null, the same
	 * as a known column whose value is null, so the result alone cannot tell the two apart.
	 */
	public Object get(String columnName){
		if("BATCH_JOB_ID".equals(columnName)){
            return getBatchJobId();
        }
        if("ZC_ACCOUNT_ID".equals(columnName)){
            return getZcAccountId();
        }
        if("NEXT_BATCH_LOCATOR".equals(columnName)){
            return getNextBatchLocator();
        }
        if("PRIOR_BATCH_NUMBER".equals(columnName)){
            return getPriorBatchNumber();
        }
        if("BATCHES_SUCCEEDED".equals(columnName)){
            return getBatchesSucceeded();
        }
        if("BATCHES_FAILED".equals(columnName)){
            return getBatchesFailed();
        }
		return null;
	}
	
	/**
	 * Column values are boxed so that null can stand for an absent database value; equals,
	 * toString, writeExternal and readExternal each handle null explicitly.
	 */
	private Long batchJobId;
	private Long zcAccountId;
	private String nextBatchLocator;
	private Long priorBatchNumber;
	private Long batchesSucceeded;
	private Long batchesFailed;
	
	/**
	 * Related entities filled in by updateRelations from the parent data set; the copy constructor
	 * does not copy them and writeExternal does not write them.
	 */
	private Batch_Job batchJobIdBean;
	private ZC_Account zcAccountIdBean;
	
	/**
	 * Changes the identity used by equals, getPrimaryKey and getPrimaryKeyCriteria; a hash code
	 * already cached by hashCode is not recomputed here.
	 */
	public void setBatchJobId(Long batchJobId){
		this.batchJobId = batchJobId;
	}	
	public Long getBatchJobId( ){
		return this.batchJobId;
	}
	public void setZcAccountId(Long zcAccountId){
		this.zcAccountId = zcAccountId;
	}	
	public Long getZcAccountId( ){
		return this.zcAccountId;
	}
	public void setNextBatchLocator(String nextBatchLocator){
		this.nextBatchLocator = nextBatchLocator;
	}	
	public String getNextBatchLocator( ){
		return this.nextBatchLocator;
	}
	public void setPriorBatchNumber(Long priorBatchNumber){
		this.priorBatchNumber = priorBatchNumber;
	}	
	public Long getPriorBatchNumber( ){
		return this.priorBatchNumber;
	}
	public void setBatchesSucceeded(Long batchesSucceeded){
		this.batchesSucceeded = batchesSucceeded;
	}	
	public Long getBatchesSucceeded( ){
		return this.batchesSucceeded;
	}
	public void setBatchesFailed(Long batchesFailed){
		this.batchesFailed = batchesFailed;
	}	
	public Long getBatchesFailed( ){
		return this.batchesFailed;
	}
	/**
	 * Sets only the reference; batchJobId is not changed to match the bean's own id.
	 */
	public void setBatchJobIdBean(Batch_Job batchJobIdBean){
		this.batchJobIdBean = batchJobIdBean;
	}
	public Batch_Job getBatchJobIdBean(){
		return this.batchJobIdBean;
	}
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean(){
		return this.zcAccountIdBean;
	}
	public static Predicate getPKPredicate(Long batchJobId){
		// Wraps a single equality predicate in allPredicate, so the result accepts exactly what
		// batchJobIdEqual(batchJobId) accepts.
		return PredicateUtils.allPredicate(new Predicate[]{batchJobIdEqual(batchJobId)});
	}
	
	/**
	* Updates this entity's values from the given row.
	* @param row the row to read values from
	*/
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves the entity unchanged.
		if(row != null){
			// The table check runs before any field is touched, so a mismatched row leaves the
			// entity as it was.
			if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Tablenames do not match");
			}
			// Every column is assigned, so a column the row holds as null clears the matching
			// field. Each cast throws ClassCastException if the row holds another type, and fields
			// assigned before that point stay updated.
			this.setBatchJobId((Long)row.get("BATCH_JOB_ID"));
			this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
			this.setNextBatchLocator((String)row.get("NEXT_BATCH_LOCATOR"));
			this.setPriorBatchNumber((Long)row.get("PRIOR_BATCH_NUMBER"));
			this.setBatchesSucceeded((Long)row.get("BATCHES_SUCCEEDED"));
			this.setBatchesFailed((Long)row.get("BATCHES_FAILED"));
		}
	}
	
	/**
	 * Unlike update(Row), this version reads columns by position and can apply a partial row.
	 */
	public void update(EntityRow row)  throws SQLException {
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 5 follow the column order BATCH_JOB_ID, ZC_ACCOUNT_ID,
		// NEXT_BATCH_LOCATOR, PRIOR_BATCH_NUMBER, BATCHES_SUCCEEDED, BATCHES_FAILED, and the row's
		// layout must use the same order.
		if(row.allColumnValuesPresent()){
				this.setBatchJobId((Long)row.get(0));
				this.setZcAccountId((Long)row.get(1));
				this.setNextBatchLocator((String)row.get(2));
				this.setPriorBatchNumber((Long)row.get(3));
				this.setBatchesSucceeded((Long)row.get(4));
				this.setBatchesFailed((Long)row.get(5));
		}else{
			// For a partial row only the present columns are set and the rest keep their current
			// values. Example: with only positions 0 and 4 present, batchJobId and
			// batchesSucceeded change while the other four fields stay as they were.
			if(row.isColumnValuePresent(0)){
				this.setBatchJobId((Long)row.get(0));
			}
			
			if(row.isColumnValuePresent(1)){
				this.setZcAccountId((Long)row.get(1));
			}
			
			if(row.isColumnValuePresent(2)){
				this.setNextBatchLocator((String)row.get(2));
			}
			
			if(row.isColumnValuePresent(3)){
				this.setPriorBatchNumber((Long)row.get(3));
			}
			
			if(row.isColumnValuePresent(4)){
				this.setBatchesSucceeded((Long)row.get(4));
			}
			
			if(row.isColumnValuePresent(5)){
				this.setBatchesFailed((Long)row.get(5));
			}
			
			
		}
	}
	
	
	/**
	 * Resolves each foreign-key id to an entity in parentDataSet, stores it as the related bean,
	 * and registers the pair with the data set under the column name. If an id is null or no
	 * entity is found, the bean field keeps whatever it held before; it is not cleared.
	 */
	@Override
	public void updateRelations()
	{
		Batch_Job
		 batchJobStatusFk1Entity = null;
		// A null id skips the lookup entirely, so parentDataSet is only dereferenced when an id is
		// present, and it must be non-null then.
		if(batchJobId != null)
		{
			// When BATCH_JOB_ID is Batch_Job's primary key the data set is searched by key;
			// otherwise it is searched with the predicate Batch_Job.batchJobIdEqual returns.
			if(Batch_Job
			.isPrimaryKey("BATCH_JOB_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(batchJobId);
				batchJobStatusFk1Entity = (Batch_Job
				) parentDataSet.getEntity("Batch_Job"
				, key);
			}
			else
			{
				BeanPredicate batchJobStatusFk1Predicate = Batch_Job
				.batchJobIdEqual(batchJobId);
				batchJobStatusFk1Entity = (Batch_Job
				) parentDataSet.getEntity(batchJobStatusFk1Predicate);
			}
		}
		// Only a found entity is linked; updateRelationIndex receives the referenced entity, this
		// entity and the column that ties them together.
		if(batchJobStatusFk1Entity != null)
		{
			this.setBatchJobIdBean(batchJobStatusFk1Entity);
			parentDataSet.updateRelationIndex(batchJobStatusFk1Entity,this, "BATCH_JOB_ID");
		}
		ZC_Account
		 batchJobStatusFk2Entity = null;
		// Same two-way lookup as for the batch job, here matching ZC_ACCOUNT_ID against ZC_Account
		// entities.
		if(zcAccountId != null)
		{
			if(ZC_Account
			.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
				batchJobStatusFk2Entity = (ZC_Account
				) parentDataSet.getEntity("ZC_Account"
				, key);
			}
			else
			{
				BeanPredicate batchJobStatusFk2Predicate = ZC_Account
				.zcAccountIdEqual(zcAccountId);
				batchJobStatusFk2Entity = (ZC_Account
				) parentDataSet.getEntity(batchJobStatusFk2Predicate);
			}
		}
		if(batchJobStatusFk2Entity != null)
		{
			this.setZcAccountIdBean(batchJobStatusFk2Entity);
			parentDataSet.updateRelationIndex(batchJobStatusFk2Entity,this, "ZC_ACCOUNT_ID");
		}
		
	}
	
	/**
	 * Tests one column of this entity against a value with a numeric comparator: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in a Collection, 9 not in
	 * it, and, for NEXT_BATCH_LOCATOR only, 10 starts with, 11 ends with, 12 contains, 13 does not
	 * contain. These are the codes the static factories below pass to BeanPredicate.
	 */
	public boolean evaluate(String columnName,Object value,int comparator){
		if("BATCH_JOB_ID".equals(columnName)){
			// The ordering cases cast value to Long and the membership cases to Collection, so a
			// value of another type throws ClassCastException rather than returning false.
			switch(comparator){
				case 0 :
				{
					return BeanPredicateUtil.equal(getBatchJobId(),value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getBatchJobId(),value);
				}
				case 4 : 
				{
					// The entity's own value is the left operand: comparator 4 with value 10 is
					// true when batchJobId is 10 or more.
					return BeanPredicateUtil.greaterThanOrEqual(getBatchJobId(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getBatchJobId(),(Long)value);
				}
				case 6 : 
				{
					return BeanPredicateUtil.lessThanOrEqual(getBatchJobId(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getBatchJobId(),(Long)value);
				}
				case 8 :
				{
					// Codes 8 and 9 expect a Collection, such as the List that batchJobIdIn and
					// batchJobIdNotIn wrap.
					return BeanPredicateUtil.in(getBatchJobId(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getBatchJobId(),(Collection)value);
				}
				
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)){
			switch(comparator){
				case 0 :
				{
					return BeanPredicateUtil.equal(getZcAccountId(),value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getZcAccountId(),value);
				}
				case 4 : 
				{
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
				}
				case 6 : 
				{
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
				}
				
			}
		}
		else if("NEXT_BATCH_LOCATOR".equals(columnName)){
			switch(comparator){
				case 0 :
				{
					return BeanPredicateUtil.equal(getNextBatchLocator(),value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getNextBatchLocator(),value);
				}
				case 4 : 
				{
					return BeanPredicateUtil.greaterThanOrEqual(getNextBatchLocator(),(String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getNextBatchLocator(),(String)value);
				}
				case 6 : 
				{
					return BeanPredicateUtil.lessThanOrEqual(getNextBatchLocator(),(String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getNextBatchLocator(),(String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getNextBatchLocator(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getNextBatchLocator(),(Collection)value);
				}
				// Text-matching codes exist only for this String column; on the Long columns codes
				// 10 to 13 have no case and fall through to false.
				case 10 : 
				{
					return BeanPredicateUtil.startsWith(getNextBatchLocator(),(String)value);
				}
				case 11 : 
				{
					return BeanPredicateUtil.endsWith(getNextBatchLocator(),(String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(getNextBatchLocator(),(String)value);
				}
				case 13 : 
				{
					return BeanPredicateUtil.notContains(getNextBatchLocator(),(String)value);
				}
				
			}
		}
		else if("PRIOR_BATCH_NUMBER".equals(columnName)){
			switch(comparator){
				case 0 :
				{
					return BeanPredicateUtil.equal(getPriorBatchNumber(),value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getPriorBatchNumber(),value);
				}
				case 4 : 
				{
					return BeanPredicateUtil.greaterThanOrEqual(getPriorBatchNumber(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getPriorBatchNumber(),(Long)value);
				}
				case 6 : 
				{
					return BeanPredicateUtil.lessThanOrEqual(getPriorBatchNumber(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getPriorBatchNumber(),(Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getPriorBatchNumber(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getPriorBatchNumber(),(Collection)value);
				}
				
			}
		}
		else if("BATCHES_SUCCEEDED".equals(columnName)){
			switch(comparator){
				case 0 :
				{
					return BeanPredicateUtil.equal(getBatchesSucceeded(),value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getBatchesSucceeded(),value);
				}
				case 4 : 
				{
					return BeanPredicateUtil.greaterThanOrEqual(getBatchesSucceeded(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getBatchesSucceeded(),(Long)value);
				}
				case 6 : 
				{
					return BeanPredicateUtil.lessThanOrEqual(getBatchesSucceeded(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getBatchesSucceeded(),(Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getBatchesSucceeded(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getBatchesSucceeded(),(Collection)value);
				}
				
			}
		}
		else if("BATCHES_FAILED".equals(columnName)){
			switch(comparator){
				case 0 :
				{
					return BeanPredicateUtil.equal(getBatchesFailed(),value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getBatchesFailed(),value);
				}
				case 4 : 
				{
					return BeanPredicateUtil.greaterThanOrEqual(getBatchesFailed(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getBatchesFailed(),(Long)value);
				}
				case 6 : 
				{
					return BeanPredicateUtil.lessThanOrEqual(getBatchesFailed(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getBatchesFailed(),(Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getBatchesFailed(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getBatchesFailed(),(Collection)value);
				}
				
			}
		}
		
		// Reached for an unknown column name or a code with no case for that column, such as 2 or
		// 3, so those combinations evaluate to false.
		return false;
	}
	
	
	/**
	 * Two instances are equal when their batch job ids are equal or both null; the other five
	 * columns and the related beans are ignored. Example: two entities with id 7 but different
	 * BATCHES_FAILED counts are equal, while ids null and 7 are not.
	 */
	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Batch_Job_Status)){
			return false;
		}
		Batch_Job_Status passedBatch_Job_Status = (Batch_Job_Status)object;
		boolean isPassedBatchJobIdNull = passedBatch_Job_Status.getBatchJobId() == null;
		boolean isThisBatchJobIdNull = this.batchJobId == null;
		// The null cases are settled first so that Long.equals is only called when both ids exist.
		if(isPassedBatchJobIdNull || isThisBatchJobIdNull)
		{
                        if(isPassedBatchJobIdNull != isThisBatchJobIdNull)
			{
				return false;
			}
		}
		else 
		{
			if (!(passedBatch_Job_Status.getBatchJobId().equals(this.batchJobId)))
			{
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * Computed lazily from batchJobId alone, matching equals. Example: id 5 has Long hash 5, and
	 * -1 plus 5 caches 4. A null id leaves the field at -1, so the check repeats on every call and
	 * still returns -1; id 0 gives -1 plus 0, also -1, recomputed each time with the same result.
	 */
	@Override
	public int hashCode(){
		if(hashCode == -1){
			if  (batchJobId != null)
			{
				hashCode+=batchJobId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Produces one line such as
	 * Batch_Job_Status={BATCH_JOB_ID=5,ZC_ACCOUNT_ID=null,...,BATCHES_FAILED=0}, printing null for
	 * absent values and leaving out the related beans.
	 */
	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
                sb.append(getTableNameInDataBase());
                sb.append(equal);
                sb.append("{");
                sb.append("BATCH_JOB_ID");
                sb.append(equal);
                sb.append(getBatchJobId());
                sb.append(comma);
                sb.append("ZC_ACCOUNT_ID");
                sb.append(equal);
                sb.append(getZcAccountId());
                sb.append(comma);
                sb.append("NEXT_BATCH_LOCATOR");
                sb.append(equal);
                sb.append(getNextBatchLocator());
                sb.append(comma);
                sb.append("PRIOR_BATCH_NUMBER");
                sb.append(equal);
                sb.append(getPriorBatchNumber());
                sb.append(comma);
                sb.append("BATCHES_SUCCEEDED");
                sb.append(equal);
                sb.append(getBatchesSucceeded());
                sb.append(comma);
                sb.append("BATCHES_FAILED");
                sb.append(equal);
                sb.append(getBatchesFailed());
                sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the six columns in fixed order, each as a marker byte, 'p' for null or 's' followed
	 * by the value; readExternal must read in exactly this order. Related beans and parentDataSet
	 * are not written.
	 */
	public void writeExternal(ObjectOutput out)throws IOException{
		if (batchJobId == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// Long values are unboxed and written as 8-byte longs, which is safe here only because
			// the null case was handled just above.
			out.writeLong(batchJobId);
		}
		if (zcAccountId == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if (nextBatchLocator == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF uses modified UTF-8 with a two-byte length prefix, so a locator whose
			// encoded form exceeds 65535 bytes throws UTFDataFormatException.
			out.writeUTF(nextBatchLocator);
		}
		if (priorBatchNumber == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(priorBatchNumber);
		}
		if (batchesSucceeded == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(batchesSucceeded);
		}
		if (batchesFailed == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(batchesFailed);
		}
	}
	/**
	 * Mirrors writeExternal field by field, treating any marker other than 'p' as a sign that a
	 * value follows. A null column leaves the field untouched, which is null on an instance made
	 * by the public no-argument constructor that Externalizable requires.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		if(in.readByte() != 'p'){
			this.batchJobId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.zcAccountId = in.readLong();
		}
		if(in.readByte() != 'p'){
			// readUTF pairs with the writeUTF used for this one String column; every other column
			// is read back with readLong.
			this.nextBatchLocator = in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.priorBatchNumber = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.batchesSucceeded = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.batchesFailed = in.readLong();
		}
	}
	/**
	 * Predicate factories pair a column with the comparator code that evaluate understands, for
	 * example 0 for equal and 8 for in. The In and NotIn variants take a List, which evaluate
	 * reads as a Collection.
	 */
	public static BeanPredicate batchJobIdEqual(Long batchJobId ){
		return new BeanPredicate("Batch_Job_Status", "BATCH_JOB_ID", batchJobId, 0);
	}
	public static BeanPredicate batchJobIdGreaterThanOrEqual(Long batchJobId ){
		return new BeanPredicate("Batch_Job_Status", "BATCH_JOB_ID", batchJobId, 4);
	}
	public static BeanPredicate batchJobIdGreaterThan(Long batchJobId ){
		return new BeanPredicate("Batch_Job_Status", "BATCH_JOB_ID", batchJobId, 5);
	}
	public static BeanPredicate batchJobIdIn(List<Long> batchJobId ){
		return new BeanPredicate("Batch_Job_Status", "BATCH_JOB_ID", batchJobId, 8);
	}
	public static BeanPredicate batchJobIdLessThanOrEqual(Long batchJobId ){
		return new BeanPredicate("Batch_Job_Status", "BATCH_JOB_ID", batchJobId, 6);
	}
	public static BeanPredicate batchJobIdLessThan(Long batchJobId ){
		return new BeanPredicate("Batch_Job_Status", "BATCH_JOB_ID", batchJobId, 7);
	}
	public static BeanPredicate batchJobIdNotEqual(Long batchJobId ){
		return new BeanPredicate("Batch_Job_Status", "BATCH_JOB_ID", batchJobId, 1);
	}
	public static BeanPredicate batchJobIdNotIn(List<Long> batchJobId ){
		return new BeanPredicate("Batch_Job_Status", "BATCH_JOB_ID", batchJobId, 9);
	}
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId ){
		return new BeanPredicate("Batch_Job_Status", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId ){
		return new BeanPredicate("Batch_Job_Status", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId ){
		return new BeanPredicate("Batch_Job_Status", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId ){
		return new BeanPredicate("Batch_Job_Status", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId ){
		return new BeanPredicate("Batch_Job_Status", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId ){
		return new BeanPredicate("Batch_Job_Status", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId ){
		return new BeanPredicate("Batch_Job_Status", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId ){
		return new BeanPredicate("Batch_Job_Status", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}
	/**
	 * The locator factories add the text codes 10 to 13, which evaluate supports only for this
	 * column.
	 */
	public static BeanPredicate nextBatchLocatorContains(String nextBatchLocator ){
		return new BeanPredicate("Batch_Job_Status", "NEXT_BATCH_LOCATOR", nextBatchLocator, 12);
	}
	public static BeanPredicate nextBatchLocatorEndsWith(String nextBatchLocator ){
		return new BeanPredicate("Batch_Job_Status", "NEXT_BATCH_LOCATOR", nextBatchLocator, 11);
	}
	public static BeanPredicate nextBatchLocatorNotContains(String nextBatchLocator ){
		return new BeanPredicate("Batch_Job_Status", "NEXT_BATCH_LOCATOR", nextBatchLocator, 13);
	}
	public static BeanPredicate nextBatchLocatorStartsWith(String nextBatchLocator ){
		return new BeanPredicate("Batch_Job_Status", "NEXT_BATCH_LOCATOR", nextBatchLocator, 10);
	}
	public static BeanPredicate nextBatchLocatorEqual(String nextBatchLocator ){
		return new BeanPredicate("Batch_Job_Status", "NEXT_BATCH_LOCATOR", nextBatchLocator, 0);
	}
	public static BeanPredicate nextBatchLocatorIn(List<String> nextBatchLocator ){
		return new BeanPredicate("Batch_Job_Status", "NEXT_BATCH_LOCATOR", nextBatchLocator, 8);
	}
	public static BeanPredicate nextBatchLocatorNotEqual(String nextBatchLocator ){
		return new BeanPredicate("Batch_Job_Status", "NEXT_BATCH_LOCATOR", nextBatchLocator, 1);
	}
	public static BeanPredicate nextBatchLocatorNotIn(List<String> nextBatchLocator ){
		return new BeanPredicate("Batch_Job_Status", "NEXT_BATCH_LOCATOR", nextBatchLocator, 9);
	}
	public static BeanPredicate priorBatchNumberEqual(Long priorBatchNumber ){
		return new BeanPredicate("Batch_Job_Status", "PRIOR_BATCH_NUMBER", priorBatchNumber, 0);
	}
	public static BeanPredicate priorBatchNumberGreaterThanOrEqual(Long priorBatchNumber ){
		return new BeanPredicate("Batch_Job_Status", "PRIOR_BATCH_NUMBER", priorBatchNumber, 4);
	}
	public static BeanPredicate priorBatchNumberGreaterThan(Long priorBatchNumber ){
		return new BeanPredicate("Batch_Job_Status", "PRIOR_BATCH_NUMBER", priorBatchNumber, 5);
	}
	public static BeanPredicate priorBatchNumberIn(List<Long> priorBatchNumber ){
		return new BeanPredicate("Batch_Job_Status", "PRIOR_BATCH_NUMBER", priorBatchNumber, 8);
	}
	public static BeanPredicate priorBatchNumberLessThanOrEqual(Long priorBatchNumber ){
		return new BeanPredicate("Batch_Job_Status", "PRIOR_BATCH_NUMBER", priorBatchNumber, 6);
	}
	public static BeanPredicate priorBatchNumberLessThan(Long priorBatchNumber ){
		return new BeanPredicate("Batch_Job_Status", "PRIOR_BATCH_NUMBER", priorBatchNumber, 7);
	}
	public static BeanPredicate priorBatchNumberNotEqual(Long priorBatchNumber ){
		return new BeanPredicate("Batch_Job_Status", "PRIOR_BATCH_NUMBER", priorBatchNumber, 1);
	}
	public static BeanPredicate priorBatchNumberNotIn(List<Long> priorBatchNumber ){
		return new BeanPredicate("Batch_Job_Status", "PRIOR_BATCH_NUMBER", priorBatchNumber, 9);
	}
	public static BeanPredicate batchesSucceededEqual(Long batchesSucceeded ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_SUCCEEDED", batchesSucceeded, 0);
	}
	public static BeanPredicate batchesSucceededGreaterThanOrEqual(Long batchesSucceeded ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_SUCCEEDED", batchesSucceeded, 4);
	}
	public static BeanPredicate batchesSucceededGreaterThan(Long batchesSucceeded ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_SUCCEEDED", batchesSucceeded, 5);
	}
	public static BeanPredicate batchesSucceededIn(List<Long> batchesSucceeded ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_SUCCEEDED", batchesSucceeded, 8);
	}
	public static BeanPredicate batchesSucceededLessThanOrEqual(Long batchesSucceeded ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_SUCCEEDED", batchesSucceeded, 6);
	}
	public static BeanPredicate batchesSucceededLessThan(Long batchesSucceeded ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_SUCCEEDED", batchesSucceeded, 7);
	}
	public static BeanPredicate batchesSucceededNotEqual(Long batchesSucceeded ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_SUCCEEDED", batchesSucceeded, 1);
	}
	public static BeanPredicate batchesSucceededNotIn(List<Long> batchesSucceeded ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_SUCCEEDED", batchesSucceeded, 9);
	}
	public static BeanPredicate batchesFailedEqual(Long batchesFailed ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_FAILED", batchesFailed, 0);
	}
	public static BeanPredicate batchesFailedGreaterThanOrEqual(Long batchesFailed ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_FAILED", batchesFailed, 4);
	}
	public static BeanPredicate batchesFailedGreaterThan(Long batchesFailed ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_FAILED", batchesFailed, 5);
	}
	public static BeanPredicate batchesFailedIn(List<Long> batchesFailed ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_FAILED", batchesFailed, 8);
	}
	public static BeanPredicate batchesFailedLessThanOrEqual(Long batchesFailed ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_FAILED", batchesFailed, 6);
	}
	public static BeanPredicate batchesFailedLessThan(Long batchesFailed ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_FAILED", batchesFailed, 7);
	}
	public static BeanPredicate batchesFailedNotEqual(Long batchesFailed ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_FAILED", batchesFailed, 1);
	}
	public static BeanPredicate batchesFailedNotIn(List<Long> batchesFailed ){
		return new BeanPredicate("Batch_Job_Status", "BATCHES_FAILED", batchesFailed, 9);
	}
	/**
	 * Join with Batch_Job as the base table and Batch_Job_Status as the referencing table, matched
	 * on BATCH_JOB_ID in both; joinType is passed through unchanged.
	 */
	public static Join getBatchJobIdJoin(int joinType){
		String[] baseColumns = {"BATCH_JOB_ID"};
		String[] refColumns = {"BATCH_JOB_ID"};
		return new Join("Batch_Job", "Batch_Job_Status",baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pair with the table roles swapped, so Batch_Job_Status becomes the base.
	 */
	public static Join getReversedBatchJobIdJoin(int joinType){
		String[] refColumns = {"BATCH_JOB_ID"};
		String[] baseColumns = {"BATCH_JOB_ID"};
		return new Join("Batch_Job_Status", "Batch_Job",baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias yields a table without an alias, so callers can alias just one side.
	 * Example: (joinType, "bj", null) joins Batch_Job aliased bj to an unaliased Batch_Job_Status.
	 */
	public static Join getBatchJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"BATCH_JOB_ID"};
		String[] refColumns = {"BATCH_JOB_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Batch_Job",baseTableAlias) : new Table("Batch_Job");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Batch_Job_Status",refTableAlias) : new Table("Batch_Job_Status");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	/**
	 * Here baseTableAlias applies to Batch_Job_Status and refTableAlias to Batch_Job, following
	 * the swapped roles.
	 */
	public static Join getReversedBatchJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"BATCH_JOB_ID"};
		String[] baseColumns = {"BATCH_JOB_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Batch_Job",refTableAlias) : new Table("Batch_Job");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Batch_Job_Status",baseTableAlias) : new Table("Batch_Job_Status");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	/**
	 * Join from ZC_Account to Batch_Job_Status on ZC_ACCOUNT_ID, built the same way as the batch
	 * job join.
	 */
	public static Join getZcAccountIdJoin(int joinType){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account", "Batch_Job_Status",baseColumns, refColumns, joinType);
	}
	/**
	 * Swapped roles: Batch_Job_Status is the base and ZC_Account the referenced table.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Batch_Job_Status", "ZC_Account",baseColumns, refColumns, joinType);
	}
	/**
	 * Alias rules as for the batch job variant: a null or empty alias leaves that table unaliased.
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZC_Account",baseTableAlias) : new Table("ZC_Account");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Batch_Job_Status",refTableAlias) : new Table("Batch_Job_Status");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	/**
	 * baseTableAlias applies to Batch_Job_Status and refTableAlias to ZC_Account, matching the
	 * reversed roles.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZC_Account",refTableAlias) : new Table("ZC_Account");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Batch_Job_Status",baseTableAlias) : new Table("Batch_Job_Status");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
}
