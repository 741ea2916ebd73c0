/*
 * Holds one row of the Cached_Stream_Batch_Job table as three column values (a Long batch job key,
 * a Long account key and a String locator) and moves them to and from persistence Rows, positional
 * EntityRows and a compact Externalizable byte form. Identity, equality, hashing and the
 * primary-key Row, Criteria and EntityKey all rest on batchJobId alone. updateRelations reads the
 * two foreign-key values and resolves the matching Batch_Job and ZC_Account objects from the
 * owning EntityDataSet, so the values must be loaded first. Static factories build BeanPredicates,
 * which evaluate later tests in memory, and Joins that link this table to its two parent tables.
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
 * Description: This class is used for storing values of the table
 * Cached_Stream_Batch_Job. It holds the column values of a row and provides
 * utility methods like get and update for manipulation of data.
 */
public class Cached_Stream_Batch_Job implements Entity,Externalizable{
        /**
         * Kept even though the class is Externalizable; the stream layout itself is fixed by
         * writeExternal and readExternal.
         */
        static final long serialVersionUID = -96199038L;
        /**
         * Holds the cached hash, with -1 meaning "not yet computed". Every constructor resets it
         * so a new instance never inherits a stale value.
         */
        private int hashCode = -1;
        /**
         * Owning data set, used by updateRelations to look up parent entities and record relation
         * indexes; it may be null for instances built with the no-argument constructor.
         */
        private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor that Externalizable deserialization needs before it calls
	 * readExternal.
	 */
	public Cached_Stream_Batch_Job(){
            hashCode = -1;
        }

	public Cached_Stream_Batch_Job(EntityDataSet parentDataSet){
            this.parentDataSet = parentDataSet;
            hashCode = -1;
        }

	/**
	 * Copies only the three column values from source. The resolved parent beans are not carried
	 * over, so call updateRelations on the copy to link them within the new data set.
	 */
	public Cached_Stream_Batch_Job(EntityDataSet parentDataSet,Cached_Stream_Batch_Job source){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		batchJobId = source.getBatchJobId();
		zcAccountId = source.getZcAccountId();
		initialLocator = source.getInitialLocator();
	}

	/**
	 * Produces a copy bound to the given data set through the copying constructor, leaving this
	 * instance and its parent beans unchanged.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Cached_Stream_Batch_Job(parentDataSet,this);
	}

	public String getTableNameInDataBase(){ return "Cached_Stream_Batch_Job";		}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps the current batchJobId, which may be null, so two instances with the same id give
	 * equal keys for data-set lookups.
	 */
	public EntityKey getPrimaryKey(){
		Object pkValue = batchJobId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Builds a Row that carries only the key column, enough to address this record in the table.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Cached_Stream_Batch_Job");
		row.set("BATCH_JOB_ID",batchJobId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column BATCH_JOB_IDColumn = new Column("Cached_Stream_Batch_Job","BATCH_JOB_ID");
		// Uses operator code 0, the same code that batchJobIdEqual passes, to match the key column
		// against the current id.
		pkCriteria = new Criteria(BATCH_JOB_IDColumn,batchJobId,0);
		return pkCriteria;
	}

	/**
	 * Single-entry list of key column names that isPrimaryKey and getPKColumnDetails read.
	 */
	private static String[] pkColumns = {
		"BATCH_JOB_ID",
	};

	private Long batchJobId;
	private Long zcAccountId;
	private String initialLocator;
	/**
	 * Parent objects filled in by updateRelations; they stay null until a matching entity is found
	 * in the data set.
	 */
	private Batch_Job batchJobIdBean;
	private ZC_Account zcAccountIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column. For example ("BATCH_JOB_ID") gives
	 * true, and ("BATCH_JOB_ID","ZC_ACCOUNT_ID") gives false at the second name. An empty argument
	 * list also gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains( pkColumns, keys[i] )){
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a value by its exact, case-sensitive column name. An unknown or null name returns
	 * null, which callers cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("BATCH_JOB_ID".equals(columnName)){
			return getBatchJobId();
		}
		if("ZC_ACCOUNT_ID".equals(columnName)){
			return getZcAccountId();
		}
		if("INITIAL_LOCATOR".equals(columnName)){
			return getInitialLocator();
		}
		return null;
	}

	public void setBatchJobId(Long batchJobId){
		this.batchJobId = batchJobId;
	}
	public Long getBatchJobId(){
		return this.batchJobId;
	}
	public void setZcAccountId(Long zcAccountId){
		this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId(){
		return this.zcAccountId;
	}
	public void setInitialLocator(String initialLocator){
		this.initialLocator = initialLocator;
	}
	public String getInitialLocator(){
		return this.initialLocator;
	}
	public void setBatchJobIdBean(final Batch_Job batchJobIdBean){
		this.batchJobIdBean = batchJobIdBean;
	}
	public Batch_Job getBatchJobIdBean(){
		return this.batchJobIdBean;
	}
	public void setZcAccountIdBean(final ZC_Account zcAccountIdBean){
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean(){
		return this.zcAccountIdBean;
	}
	/**
	 * Wraps the single key-equality predicate in an all-of predicate, so it matches exactly the
	 * beans whose batchJobId equals the argument.
	 */
	public static Predicate getPKPredicate(final Long batchJobId){
		return PredicateUtils.allPredicate(new Predicate[]{batchJobIdEqual(batchJobId)});
	}

	/**
	 * Overwrites all three fields from the Row, including with null when the Row holds no value. A
	 * null Row does nothing, and a Row from another table throws before any field changes. A wrong
	 * value type fails with ClassCastException part-way through.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if (row==null){
			return ;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setBatchJobId((Long)row.get("BATCH_JOB_ID"));

		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));

		setInitialLocator((String)row.get("INITIAL_LOCATOR"));
	}

	/**
	 * Reads by position: index 0 is BATCH_JOB_ID, 1 is ZC_ACCOUNT_ID and 2 is INITIAL_LOCATOR, so
	 * the EntityRow column order must match. When only some columns are present, only those fields
	 * are overwritten and the rest keep their current values.
	 */
	public void update(EntityRow row) throws SQLException{
		if (row == null){
 			return ;
 		}
 		if (!row.getTableName().equals(this.getTableNameInDataBase())){
 			throw new IllegalArgumentException("Table names do not match");
 		}
 		if (row.allColumnValuesPresent()){
 			setBatchJobId((Long)row.get(0));
 			setZcAccountId((Long)row.get(1));
 			setInitialLocator((String)row.get(2));
 		}
 		else{
 			if (row.isColumnValuePresent(0)){
 				setBatchJobId((Long)row.get(0));
 			}
 			if (row.isColumnValuePresent(1)){
 				setZcAccountId((Long)row.get(1));
 			}
 			if (row.isColumnValuePresent(2)){
 				setInitialLocator((String)row.get(2));
 			}
 		}
 	}

	/**
	 * Must run after the column values are set, and needs parentDataSet to be non-null whenever
	 * either foreign key is non-null. A null foreign key, or one that finds no match, leaves the
	 * existing bean untouched and adds no relation index.
	 */
	public void updateRelations(){
		Batch_Job cachedStreamBatchJobFk1Entity = null;
		if(this.batchJobId != null){
			// Looks the parent up directly by EntityKey when the referenced column is that table's
			// key. Otherwise it falls back to a predicate search over the data set.
			if(Batch_Job.isPrimaryKey("BATCH_JOB_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.batchJobId);
				cachedStreamBatchJobFk1Entity = (Batch_Job)parentDataSet.getEntity("Batch_Job",key);
			}
			else{
				BeanPredicate cachedStreamBatchJobFk1Predicate = Batch_Job.batchJobIdEqual(this.batchJobId);
				cachedStreamBatchJobFk1Entity = (Batch_Job)parentDataSet.getEntity(cachedStreamBatchJobFk1Predicate);
			}
		}
		if(cachedStreamBatchJobFk1Entity != null){
			setBatchJobIdBean(cachedStreamBatchJobFk1Entity);
			// Records the link in the data set under the column name, so the parent can reach this
			// child later.
			parentDataSet.updateRelationIndex(cachedStreamBatchJobFk1Entity, this, "BATCH_JOB_ID");
		}
		ZC_Account cachedStreamBatchJobFk2Entity = null;
		if(this.zcAccountId != null){
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
				cachedStreamBatchJobFk2Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
			}
			else{
				BeanPredicate cachedStreamBatchJobFk2Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				cachedStreamBatchJobFk2Entity = (ZC_Account)parentDataSet.getEntity(cachedStreamBatchJobFk2Predicate);
			}
		}
		if(cachedStreamBatchJobFk2Entity != null){
			setZcAccountIdBean(cachedStreamBatchJobFk2Entity);
			parentDataSet.updateRelationIndex(cachedStreamBatchJobFk2Entity, this, "ZC_ACCOUNT_ID");
		}
	}

 	/**
 	 * Tests one column against a value using the same operator codes the predicate factories pass.
 	 * Ordering tests cast value to the column's type, and codes 8 and 9 cast it to a Collection,
 	 * so a mismatched argument throws ClassCastException. Codes not listed for a column, unknown
 	 * column names and a null name all return false.
 	 */
 	public boolean evaluate(String columnName,Object value,int operator){
 		if("BATCH_JOB_ID".equals(columnName)){
 			switch(operator){
 				case 0 : return BeanPredicateUtil.equal(this.getBatchJobId(),value); 
 				case 1 : return BeanPredicateUtil.notEqual(this.getBatchJobId(),value);
 				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getBatchJobId(),(Long)value);
 				case 5 : return BeanPredicateUtil.greaterThan(this.getBatchJobId(),(Long)value);
 				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getBatchJobId(),(Long)value);
 				case 7 : return BeanPredicateUtil.lessThan(this.getBatchJobId(),(Long)value);
 				case 8 : return BeanPredicateUtil.in(this.getBatchJobId(),(Collection)value);
 				case 9 : return BeanPredicateUtil.notIn(this.getBatchJobId(),(Collection)value);
 			}
 		}
 		else if("ZC_ACCOUNT_ID".equals(columnName)){
 			switch(operator){
 				case 0 : return BeanPredicateUtil.equal(this.getZcAccountId(),value); 
 				case 1 : return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
 				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
 				case 5 : return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);
 				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);
 				case 7 : return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);
 				case 8 : return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);
 				case 9 : return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);
 			}
 		}
 		else if("INITIAL_LOCATOR".equals(columnName)){
 			switch(operator){
 				case 0 : return BeanPredicateUtil.equal(this.getInitialLocator(),value); 
 				case 1 : return BeanPredicateUtil.notEqual(this.getInitialLocator(),value);
 				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getInitialLocator(),(String)value);
 				case 5 : return BeanPredicateUtil.greaterThan(this.getInitialLocator(),(String)value);
 				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getInitialLocator(),(String)value);
 				case 7 : return BeanPredicateUtil.lessThan(this.getInitialLocator(),(String)value);
 				case 8 : return BeanPredicateUtil.in(this.getInitialLocator(),(Collection)value);
 				case 9 : return BeanPredicateUtil.notIn(this.getInitialLocator(),(Collection)value);
 				// Only the String column accepts the text codes 10 to 13 (startsWith, endsWith,
 				// contains, notContains). Passing these codes for the Long columns reaches the
 				// final return false.
 				case 10 : return BeanPredicateUtil.startsWith(this.getInitialLocator(),(String)value);
 				case 11 : return BeanPredicateUtil.endsWith(this.getInitialLocator(),(String)value);
 				case 12 : return BeanPredicateUtil.contains(this.getInitialLocator(),(String)value);
 				case 13 : return BeanPredicateUtil.notContains(this.getInitialLocator(),(String)value);
 			}
 		}
 		return false;
 	}

	/**
	 * Two instances are equal when both ids are null or both are equal Longs. The account and
	 * locator values are ignored, which matches hashCode using only the id.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Cached_Stream_Batch_Job)){
			return false;
		}
		Cached_Stream_Batch_Job passedCached_Stream_Batch_Job = (Cached_Stream_Batch_Job) object ;
		boolean isPassedBatchJobIdNull = passedCached_Stream_Batch_Job.getBatchJobId() == null;
		boolean isThisBatchJobIdNull = this.batchJobId == null;
		if((isPassedBatchJobIdNull) || (isThisBatchJobIdNull)){
			if(isPassedBatchJobIdNull != isThisBatchJobIdNull){
				return false;
			}
		}
		else if(!(passedCached_Stream_Batch_Job.getBatchJobId().equals(this.batchJobId))){
			return false;
		}
		return true;
	}

	/**
	 * Computes the hash on first use by adding the id's hash to the -1 start, then caches it. For
	 * example id 5 gives -1 + 5 = 4. A null id leaves it at -1, so the check reruns on every call.
	 * Because later id changes do not reset the cache, set the id before the object is hashed or
	 * placed in a hash-based collection.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.batchJobId != null){
				this.hashCode += this.batchJobId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Builds text such as
	 * Cached_Stream_Batch_Job={BATCH_JOB_ID=5,ZC_ACCOUNT_ID=null,INITIAL_LOCATOR=abc}, where null
	 * fields print as null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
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
		sb.append("INITIAL_LOCATOR");
		sb.append(equal);
		sb.append(getInitialLocator());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field in a fixed order as a marker byte followed by the value. Marker 112 means
	 * null and is followed by nothing, and 115 comes before the value. writeUTF throws
	 * UTFDataFormatException when the locator's modified UTF-8 form exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if (batchJobId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(batchJobId);
		}
		if (zcAccountId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(zcAccountId);
		}
		if (initialLocator == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeUTF(initialLocator);
		}
	}

	/**
	 * Reads the fields in the same order as writeExternal. Any marker other than 112 is taken to
	 * mean a value follows. A null marker leaves the field at whatever it already holds, which is
	 * null on a freshly constructed instance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		if (in.readByte() != 112){
			batchJobId = in.readLong();
		}
		if (in.readByte() != 112){
			zcAccountId = in.readLong();
		}
		if (in.readByte() != 112){
			initialLocator = in.readUTF();
		}
	}

	/**
	 * Each factory below tags the column with an operator code that evaluate dispatches on: 0
	 * equal, 1 not equal, 4 and 5 greater-or-equal and greater, 6 and 7 less-or-equal and less, 8
	 * and 9 in and not in.
	 */
	public static BeanPredicate batchJobIdEqual(final Long batchJobId){
		return new BeanPredicate("Cached_Stream_Batch_Job","BATCH_JOB_ID",batchJobId,0); 
	}
	public static BeanPredicate batchJobIdGreaterThanOrEqual(final Long batchJobId){
		return new BeanPredicate("Cached_Stream_Batch_Job","BATCH_JOB_ID",batchJobId,4); 
	}
	public static BeanPredicate batchJobIdGreaterThan(final Long batchJobId){
		return new BeanPredicate("Cached_Stream_Batch_Job","BATCH_JOB_ID",batchJobId,5); 
	}
	/**
	 * The list is passed through as the value, and evaluate later casts it to a Collection for
	 * membership tests.
	 */
	public static BeanPredicate batchJobIdIn(final List<Long> batchJobId){
		return new BeanPredicate("Cached_Stream_Batch_Job","BATCH_JOB_ID",batchJobId,8); 
	}
	public static BeanPredicate batchJobIdLessThanOrEqual(final Long batchJobId){
		return new BeanPredicate("Cached_Stream_Batch_Job","BATCH_JOB_ID",batchJobId,6); 
	}
	public static BeanPredicate batchJobIdLessThan(final Long batchJobId){
		return new BeanPredicate("Cached_Stream_Batch_Job","BATCH_JOB_ID",batchJobId,7); 
	}
	public static BeanPredicate batchJobIdNotEqual(final Long batchJobId){
		return new BeanPredicate("Cached_Stream_Batch_Job","BATCH_JOB_ID",batchJobId,1); 
	}
	public static BeanPredicate batchJobIdNotIn(final List<Long> batchJobId){
		return new BeanPredicate("Cached_Stream_Batch_Job","BATCH_JOB_ID",batchJobId,9); 
	}
	public static BeanPredicate zcAccountIdEqual(final Long zcAccountId){
		return new BeanPredicate("Cached_Stream_Batch_Job","ZC_ACCOUNT_ID",zcAccountId,0); 
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(final Long zcAccountId){
		return new BeanPredicate("Cached_Stream_Batch_Job","ZC_ACCOUNT_ID",zcAccountId,4); 
	}
	public static BeanPredicate zcAccountIdGreaterThan(final Long zcAccountId){
		return new BeanPredicate("Cached_Stream_Batch_Job","ZC_ACCOUNT_ID",zcAccountId,5); 
	}
	public static BeanPredicate zcAccountIdIn(final List<Long> zcAccountId){
		return new BeanPredicate("Cached_Stream_Batch_Job","ZC_ACCOUNT_ID",zcAccountId,8); 
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(final Long zcAccountId){
		return new BeanPredicate("Cached_Stream_Batch_Job","ZC_ACCOUNT_ID",zcAccountId,6); 
	}
	public static BeanPredicate zcAccountIdLessThan(final Long zcAccountId){
		return new BeanPredicate("Cached_Stream_Batch_Job","ZC_ACCOUNT_ID",zcAccountId,7); 
	}
	public static BeanPredicate zcAccountIdNotEqual(final Long zcAccountId){
		return new BeanPredicate("Cached_Stream_Batch_Job","ZC_ACCOUNT_ID",zcAccountId,1); 
	}
	public static BeanPredicate zcAccountIdNotIn(final List<Long> zcAccountId){
		return new BeanPredicate("Cached_Stream_Batch_Job","ZC_ACCOUNT_ID",zcAccountId,9); 
	}
	/**
	 * The text-matching factories use codes 10 to 13, which evaluate accepts only for
	 * INITIAL_LOCATOR.
	 */
	public static BeanPredicate initialLocatorContains(final String initialLocator){
		return new BeanPredicate("Cached_Stream_Batch_Job","INITIAL_LOCATOR",initialLocator,12); 
	}
	public static BeanPredicate initialLocatorEndsWith(final String initialLocator){
		return new BeanPredicate("Cached_Stream_Batch_Job","INITIAL_LOCATOR",initialLocator,11); 
	}
	public static BeanPredicate initialLocatorNotContains(final String initialLocator){
		return new BeanPredicate("Cached_Stream_Batch_Job","INITIAL_LOCATOR",initialLocator,13); 
	}
	public static BeanPredicate initialLocatorStartsWith(final String initialLocator){
		return new BeanPredicate("Cached_Stream_Batch_Job","INITIAL_LOCATOR",initialLocator,10); 
	}
	public static BeanPredicate initialLocatorEqual(final String initialLocator){
		return new BeanPredicate("Cached_Stream_Batch_Job","INITIAL_LOCATOR",initialLocator,0); 
	}
	public static BeanPredicate initialLocatorIn(final List<String> initialLocator){
		return new BeanPredicate("Cached_Stream_Batch_Job","INITIAL_LOCATOR",initialLocator,8); 
	}
	public static BeanPredicate initialLocatorNotEqual(final String initialLocator){
		return new BeanPredicate("Cached_Stream_Batch_Job","INITIAL_LOCATOR",initialLocator,1); 
	}
	public static BeanPredicate initialLocatorNotIn(final List<String> initialLocator){
		return new BeanPredicate("Cached_Stream_Batch_Job","INITIAL_LOCATOR",initialLocator,9); 
	}

	/**
	 * Joins Batch_Job as the base table to this table on the matching BATCH_JOB_ID column, with
	 * joinType passed straight through to the Join.
	 */
	public static Join getBatchJobIdJoin(int joinType){
		String[] baseColumns = {"BATCH_JOB_ID"};
		String[] refColumns = {"BATCH_JOB_ID"};
		return new Join("Batch_Job","Cached_Stream_Batch_Job",baseColumns,refColumns, joinType);
   	}

	/**
	 * Same column pairing with the roles swapped, so this table is the base and Batch_Job is the
	 * referenced table.
	 */
	public static Join getReversedBatchJobIdJoin(int joinType){
		String[] refColumns = {"BATCH_JOB_ID"};
		String[] baseColumns = {"BATCH_JOB_ID"};
		return new Join("Cached_Stream_Batch_Job","Batch_Job",baseColumns,refColumns, joinType);
   	}

	/**
	 * An alias that is null or empty yields an unaliased Table, so callers may pass null for
	 * either side they do not need to alias.
	 */
	public static Join getBatchJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"BATCH_JOB_ID"};
		String[] refColumns = {"BATCH_JOB_ID"};
		Table baseTable = ((baseTableAlias == null) || baseTableAlias.isEmpty()) ? new Table("Batch_Job") : new Table("Batch_Job",baseTableAlias);
		Table refTable = ((refTableAlias == null) || refTableAlias.isEmpty()) ? new Table("Cached_Stream_Batch_Job") : new Table("Cached_Stream_Batch_Job",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns, joinType);
   	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Batch_Job, the opposite of
	 * the non-reversed overload.
	 */
	public static Join getReversedBatchJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"BATCH_JOB_ID"};
		String[] baseColumns = {"BATCH_JOB_ID"};
		Table refTable = ((refTableAlias == null) || refTableAlias.isEmpty()) ? new Table("Batch_Job") : new Table("Batch_Job",refTableAlias);
		Table baseTable = ((baseTableAlias == null) || baseTableAlias.isEmpty()) ? new Table("Cached_Stream_Batch_Job") : new Table("Cached_Stream_Batch_Job",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns, joinType);
   	}

	/**
	 * Joins ZC_Account as the base table to this table on the matching ZC_ACCOUNT_ID column.
	 */
	public static Join getZcAccountIdJoin(int joinType){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Cached_Stream_Batch_Job",baseColumns,refColumns, joinType);
   	}

	/**
	 * Reversed form of the ZC_Account join, with this table as the base side.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Cached_Stream_Batch_Job","ZC_Account",baseColumns,refColumns, joinType);
   	}

	/**
	 * Null or empty aliases fall back to plain table names, as in the Batch_Job overload.
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = ((baseTableAlias == null) || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account",baseTableAlias);
		Table refTable = ((refTableAlias == null) || refTableAlias.isEmpty()) ? new Table("Cached_Stream_Batch_Job") : new Table("Cached_Stream_Batch_Job",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns, joinType);
   	}

	/**
	 * baseTableAlias names this table and refTableAlias names ZC_Account, reversing the roles of
	 * the aliased forward join.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable = ((refTableAlias == null) || refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account",refTableAlias);
		Table baseTable = ((baseTableAlias == null) || baseTableAlias.isEmpty()) ? new Table("Cached_Stream_Batch_Job") : new Table("Cached_Stream_Batch_Job",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns, joinType);
   	}

}
