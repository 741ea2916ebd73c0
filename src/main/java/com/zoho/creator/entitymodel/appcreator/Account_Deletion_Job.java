/*
 * Maps one row of the Account_Deletion_Job table (columns JOB_ID, ORDERED_APP_IDS and NEXT_APP_ID)
 * to an in-memory entity that lives inside an EntityDataSet. Values come in through update(Row) or
 * update(EntityRow), go out through get, toString and writeExternal, and come back in through
 * readExternal. After loading, updateRelations uses the parent data set to find the Split_Job with
 * the same JOB_ID and records the link. Static factories build BeanPredicate objects carrying
 * numeric operation codes, and evaluate interprets those same codes against this instance's
 * values. Static join builders connect the table to Split_Job on JOB_ID.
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

public class Account_Deletion_Job implements Externalizable, Entity
{
	static final long		serialVersionUID = -1150148046L;
	/**
	 * A value of -1 means the hash has not been computed yet; hashCode() fills it lazily and then
	 * keeps it.
	 */
	private int hashCode = -1;
	/**
	 * Needed by updateRelations to look up the related Split_Job. It is not written by
	 * writeExternal, so it is null after deserialization until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet = null;

	/**
	 * Externalizable deserialization needs a public no-arg constructor; every column stays null
	 * until readExternal fills it.
	 */
	public Account_Deletion_Job()
	{
		this.hashCode = -1;
	}

	public Account_Deletion_Job(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the three column values into the new data set. jobIdBean is not copied, so call
	 * updateRelations on the copy to relink it. The cached hash is reset so it is recomputed from
	 * the copied jobId.
	 */
	public Account_Deletion_Job(EntityDataSet parentDataSet,Account_Deletion_Job accountDeletionJob)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		jobId = accountDeletionJob.getJobId();
		orderedAppIds = accountDeletionJob.getOrderedAppIds();
		nextAppId = accountDeletionJob.getNextAppId();
	}

	/**
	 * Immutable identity of a row, built from the single primary-key column, for use as a lookup
	 * key in the data set.
	 */
	public static class AccountDeletionJobEntityKey implements EntityKey{
		private final long jobId;
		private final int hashCode;

		public AccountDeletionJobEntityKey(long jobId){
			this.jobId = jobId;
			// The field is final, so the hash can be computed once here and reused.
			hashCode = Long.hashCode(jobId);
		}

		public boolean equals(Object object){
			if(this == object){
				return(true);
			}
			// Uses an exact class match rather than instanceof, so an instance of a subclass is
			// never equal to this key.
			if((object == null) || (getClass() != object.getClass())){
				return(false);
			}
			AccountDeletionJobEntityKey passedEntityKey = (AccountDeletionJobEntityKey)object;
			if(jobId != passedEntityKey.jobId){
				return(false);
			}
			return (true);
		}

		public int hashCode(){
			return(hashCode);
		}

		public String toString(){
			return("["+jobId+"]");
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet){
		return(new Account_Deletion_Job(parentDataSet,this));
	}

	public String getTableNameInDataBase(){
		return("Account_Deletion_Job");
	}
	public EntityDataSet getParentDataSet(){
		return(this.parentDataSet);
	}
	public void setParentDataSet( EntityDataSet dataSet ){
		this.parentDataSet=dataSet;
	}

	/**
	 * jobId is unboxed to long here, so calling this while jobId is null throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		return(new AccountDeletionJobEntityKey(this.jobId));
	}

	public Row getRowWithPK(){
		Row row=new Row("Account_Deletion_Job");
		row.set("JOB_ID",this.jobId);
		return(row);
	}

	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		{
		Column JOB_IDColumn=new Column("Account_Deletion_Job","JOB_ID");
		// Passes comparison code 0, the same code that evaluate treats as equality.
		pkCriteria=new Criteria(JOB_IDColumn,this.jobId,0);
		}
		return(pkCriteria);
	}

	/**
	 * getPKColumnDetails hands out this array itself, so a caller that modifies it also changes
	 * what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"JOB_ID"};
	private Long jobId;
	private String orderedAppIds;
	private Long nextAppId;
	/**
	 * Set only through setJobIdBean or updateRelations. get, toString, equals and serialization
	 * all ignore it.
	 */
	private Split_Job jobIdBean;

	public static String[] getPKColumnDetails(){
		return(pkColumns);
	}
	/**
	 * Returns true only if every given name is in pkColumns. For example, ("JOB_ID") gives true,
	 * ("JOB_ID","NEXT_APP_ID") gives false, and a call with no arguments gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns){
		for(int i=0;i<columns.length;i++){
			if(!ArrayUtils.contains(pkColumns,columns[i])){
				return(false);
			}
		}
		return(true);
	}
	/**
	 * An unknown column name returns null, which looks the same as a known column whose value is
	 * null.
	 */
	public Object get(String columnName){
		if("JOB_ID".equals(columnName)){
			return(getJobId());
		}
		if("ORDERED_APP_IDS".equals(columnName)){
			return(getOrderedAppIds());
		}
		if("NEXT_APP_ID".equals(columnName)){
			return(getNextAppId());
		}
		return null;
	}
	public void setJobId(Long jobId){
		this.jobId = jobId;
	}
	public Long getJobId(){
		return(this.jobId);
	}
	public void setOrderedAppIds(String orderedAppIds){
		this.orderedAppIds = orderedAppIds;
	}
	public String getOrderedAppIds(){
		return(this.orderedAppIds);
	}
	public void setNextAppId(Long nextAppId){
		this.nextAppId = nextAppId;
	}
	public Long getNextAppId(){
		return(this.nextAppId);
	}
	public void setJobIdBean(Split_Job jobIdBean){
		this.jobIdBean = jobIdBean;
	}
	public Split_Job getJobIdBean(){
		return(this.jobIdBean);
	}
	/**
	 * Wraps the single JOB_ID equality predicate in an all-of predicate, so it matches exactly
	 * when jobIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long jobId){
		return(PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)}));
	}
	/**
	 * A null row is ignored. Values are read by column name and cast directly, so a column whose
	 * stored type is not Long or String throws ClassCastException.
	 */
	public void update(Row row)throws DataAccessException, IllegalArgumentException{
		if(row==null){
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setJobId((Long)row.get("JOB_ID"));
		setOrderedAppIds((String)row.get("ORDERED_APP_IDS"));
		setNextAppId((Long)row.get("NEXT_APP_ID"));
	}
	/**
	 * Reads by position, so indices 0, 1 and 2 must stay in the order JOB_ID, ORDERED_APP_IDS,
	 * NEXT_APP_ID.
	 */
	public void update(EntityRow row)throws SQLException{
		if (row==null){
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			setJobId((Long)row.get(0));
			setOrderedAppIds((String)row.get(1));
			setNextAppId((Long)row.get(2));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setJobId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setOrderedAppIds((String)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setNextAppId((Long)row.get(2));
			}
		}
	}
	/**
	 * Needs parentDataSet whenever jobId is non-null. It looks up by entity key when JOB_ID is
	 * Split_Job's primary key, and otherwise through an equality predicate on Split_Job.JOB_ID.
	 */
	public void updateRelations(){
		Split_Job accountDeletionJobFkEntity = null;
		if(this.jobId != null){
			if(Split_Job.isPrimaryKey("JOB_ID")){
				Split_Job.SplitJobEntityKey key = new Split_Job.SplitJobEntityKey(this.jobId);
				accountDeletionJobFkEntity =(Split_Job)this.parentDataSet.getEntity("Split_Job",key);
			}
			else{
				BeanPredicate accountDeletionJobFkPredicate = Split_Job.jobIdEqual(this.jobId);
				accountDeletionJobFkEntity =(Split_Job)this.parentDataSet.getEntity(accountDeletionJobFkPredicate);
			}
		}
		// When no Split_Job is found, jobIdBean keeps any earlier value and no relation index
		// entry is added.
		if(accountDeletionJobFkEntity != null){
			setJobIdBean(accountDeletionJobFkEntity);
			this.parentDataSet.updateRelationIndex(accountDeletionJobFkEntity,this,"JOB_ID");
		}
	}
	/**
	 * The arg values are the codes that the static factories put into BeanPredicate: 0 equal, 1
	 * not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Casts of object must match the column type,
	 * or ClassCastException is thrown.
	 */
	public boolean evaluate(String columnName,Object object,int arg){
		if("JOB_ID".equals(columnName)){
			switch(arg){
				case 0 :
				return(BeanPredicateUtil.equal(this.getJobId(),object));

				case 1 :
				return(BeanPredicateUtil.notEqual(this.getJobId(),object));

				case 4 :
				return(BeanPredicateUtil.greaterThanOrEqual(this.getJobId(),(Long)object));

				case 5 :
				return(BeanPredicateUtil.greaterThan(this.getJobId(),(Long)object));

				case 6 :
				return(BeanPredicateUtil.lessThanOrEqual(this.getJobId(),(Long)object));

				case 7 :
				return(BeanPredicateUtil.lessThan(this.getJobId(),(Long)object));

				case 8 :
				return(BeanPredicateUtil.in(this.getJobId(),(Collection<Long>)object));

				case 9 :
				return(BeanPredicateUtil.notIn(this.getJobId(),(Collection<Long>)object));
			}
		}
		else if("ORDERED_APP_IDS".equals(columnName)){
			// Only this text column also accepts 10 starts with, 11 ends with, 12 contains and 13
			// not contains.
			switch(arg){
				case 0 :
				return(BeanPredicateUtil.equal(this.getOrderedAppIds(),object));

				case 1 :
				return(BeanPredicateUtil.notEqual(this.getOrderedAppIds(),object));

				case 4 :
				return(BeanPredicateUtil.greaterThanOrEqual(this.getOrderedAppIds(),(String)object));

				case 5 :
				return(BeanPredicateUtil.greaterThan(this.getOrderedAppIds(),(String)object));

				case 6 :
				return(BeanPredicateUtil.lessThanOrEqual(this.getOrderedAppIds(),(String)object));

				case 7 :
				return(BeanPredicateUtil.lessThan(this.getOrderedAppIds(),(String)object));

				case 8 :
				return(BeanPredicateUtil.in(this.getOrderedAppIds(),(Collection<String>)object));

				case 9 :
				return(BeanPredicateUtil.notIn(this.getOrderedAppIds(),(Collection<String>)object));

				case 10 :
				return(BeanPredicateUtil.startsWith(this.getOrderedAppIds(),(String)object));

				case 11 :
				return(BeanPredicateUtil.endsWith(this.getOrderedAppIds(),(String)object));

				case 12 :
				return(BeanPredicateUtil.contains(this.getOrderedAppIds(),(String)object));

				case 13 :
				return(BeanPredicateUtil.notContains(this.getOrderedAppIds(),(String)object));
			}
		}
		else if("NEXT_APP_ID".equals(columnName)){
			switch(arg){
				case 0 :
				return(BeanPredicateUtil.equal(this.getNextAppId(),object));

				case 1 :
				return(BeanPredicateUtil.notEqual(this.getNextAppId(),object));

				case 4 :
				return(BeanPredicateUtil.greaterThanOrEqual(this.getNextAppId(),(Long)object));

				case 5 :
				return(BeanPredicateUtil.greaterThan(this.getNextAppId(),(Long)object));

				case 6 :
				return(BeanPredicateUtil.lessThanOrEqual(this.getNextAppId(),(Long)object));

				case 7 :
				return(BeanPredicateUtil.lessThan(this.getNextAppId(),(Long)object));

				case 8 :
				return(BeanPredicateUtil.in(this.getNextAppId(),(Collection<Long>)object));

				case 9 :
				return(BeanPredicateUtil.notIn(this.getNextAppId(),(Collection<Long>)object));
			}
		}
		// Reached for an unknown column name or any code not handled above, such as 2 or 3, and
		// treated as no match.
		return false;
	}
	/**
	 * Identity depends on jobId alone. Two instances whose jobId values are both null are equal,
	 * whatever their other columns hold.
	 */
	public boolean equals(Object object){
		if(object == null){
			return(false);
		}
		if(this == object){
			return(true);
		}
		if(!(object instanceof Account_Deletion_Job)){
			return(false);
		}
		Account_Deletion_Job passedAccount_Deletion_Job = (Account_Deletion_Job)object;
		boolean isPassedJobIdNull = passedAccount_Deletion_Job.getJobId() == null;
		boolean isThisJobIdNull = this.jobId == null;
		if(!isPassedJobIdNull && !isThisJobIdNull){
			if(!passedAccount_Deletion_Job.getJobId().equals(this.jobId)){
				return(false);
			}
		}
		else if(isPassedJobIdNull != isThisJobIdNull){
			return false;
		}
		return true;
	}
	/**
	 * Gives jobId.hashCode() - 1 and keeps it; for example, jobId 5 gives 5 + (-1) = 4. With a
	 * null jobId it returns -1 and does not cache. Once cached, a later setJobId does not change
	 * the result.
	 */
	public int hashCode(){
		if(this.hashCode == -1 && this.jobId != null){
			this.hashCode += this.jobId.hashCode();
		}
		return(this.hashCode);
	}

	/**
	 * For example, jobId 5, no app ids and next app id 7 give
	 * Account_Deletion_Job={JOB_ID=5,ORDERED_APP_IDS=null,NEXT_APP_ID=7}.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("JOB_ID");
		sb.append(equal);
		sb.append(getJobId());
		sb.append(comma);
		sb.append("ORDERED_APP_IDS");
		sb.append(equal);
		sb.append(getOrderedAppIds());
		sb.append(comma);
		sb.append("NEXT_APP_ID");
		sb.append(equal);
		sb.append(getNextAppId());
		sb.append("}");
		return(sb.toString());
	}

	/**
	 * Writes one marker byte per column in a fixed order: 'p' for null, or 's' followed by the
	 * value. readExternal must read the columns in exactly this order.
	 */
	public void writeExternal(ObjectOutput out)throws IOException{
		if(this.jobId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.jobId);
		}
		if(this.orderedAppIds == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified-UTF-8 encoding exceeds
			// 65535 bytes.
			out.writeUTF(this.orderedAppIds);
		}
		if(this.nextAppId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.nextAppId);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a value follows. On 'p' the field is left as the
	 * no-arg constructor set it, which is null.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		if(in.readByte() != 'p'){
			this.jobId = Long.valueOf(in.readLong());
		}
		if(in.readByte() != 'p'){
			this.orderedAppIds = in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.nextAppId = Long.valueOf(in.readLong());
		}
	}
	/**
	 * Each factory tags a column name with the same operation code that evaluate switches on. The
	 * in and not-in forms take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate jobIdEqual(Long jobId){
		return(new BeanPredicate("Account_Deletion_Job","JOB_ID",jobId,0));
	}
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId){
		return(new BeanPredicate("Account_Deletion_Job","JOB_ID",jobId,4));
	}
	public static BeanPredicate jobIdGreaterThan(Long jobId){
		return(new BeanPredicate("Account_Deletion_Job","JOB_ID",jobId,5));
	}
	public static BeanPredicate jobIdIn(List<Long> jobId){
		return(new BeanPredicate("Account_Deletion_Job","JOB_ID",jobId,8));
	}
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId){
		return(new BeanPredicate("Account_Deletion_Job","JOB_ID",jobId,6));
	}
	public static BeanPredicate jobIdLessThan(Long jobId){
		return(new BeanPredicate("Account_Deletion_Job","JOB_ID",jobId,7));
	}
	public static BeanPredicate jobIdNotEqual(Long jobId){
		return(new BeanPredicate("Account_Deletion_Job","JOB_ID",jobId,1));
	}
	public static BeanPredicate jobIdNotIn(List<Long> jobId){
		return(new BeanPredicate("Account_Deletion_Job","JOB_ID",jobId,9));
	}
	/**
	 * The text-matching factories exist only for ORDERED_APP_IDS, matching the extra codes
	 * evaluate accepts for that column.
	 */
	public static BeanPredicate orderedAppIdsContains(String orderedAppIds){
		return(new BeanPredicate("Account_Deletion_Job","ORDERED_APP_IDS",orderedAppIds,12));
	}
	public static BeanPredicate orderedAppIdsEndsWith(String orderedAppIds){
		return(new BeanPredicate("Account_Deletion_Job","ORDERED_APP_IDS",orderedAppIds,11));
	}
	public static BeanPredicate orderedAppIdsNotContains(String orderedAppIds){
		return(new BeanPredicate("Account_Deletion_Job","ORDERED_APP_IDS",orderedAppIds,13));
	}
	public static BeanPredicate orderedAppIdsStartsWith(String orderedAppIds){
		return(new BeanPredicate("Account_Deletion_Job","ORDERED_APP_IDS",orderedAppIds,10));
	}
	public static BeanPredicate orderedAppIdsEqual(String orderedAppIds){
		return(new BeanPredicate("Account_Deletion_Job","ORDERED_APP_IDS",orderedAppIds,0));
	}
	public static BeanPredicate orderedAppIdsIn(List<String> orderedAppIds){
		return(new BeanPredicate("Account_Deletion_Job","ORDERED_APP_IDS",orderedAppIds,8));
	}
	public static BeanPredicate orderedAppIdsNotEqual(String orderedAppIds){
		return(new BeanPredicate("Account_Deletion_Job","ORDERED_APP_IDS",orderedAppIds,1));
	}
	public static BeanPredicate orderedAppIdsNotIn(List<String> orderedAppIds){
		return(new BeanPredicate("Account_Deletion_Job","ORDERED_APP_IDS",orderedAppIds,9));
	}
	public static BeanPredicate nextAppIdEqual(Long nextAppId){
		return(new BeanPredicate("Account_Deletion_Job","NEXT_APP_ID",nextAppId,0));
	}
	public static BeanPredicate nextAppIdGreaterThanOrEqual(Long nextAppId){
		return(new BeanPredicate("Account_Deletion_Job","NEXT_APP_ID",nextAppId,4));
	}
	public static BeanPredicate nextAppIdGreaterThan(Long nextAppId){
		return(new BeanPredicate("Account_Deletion_Job","NEXT_APP_ID",nextAppId,5));
	}
	public static BeanPredicate nextAppIdIn(List<Long> nextAppId){
		return(new BeanPredicate("Account_Deletion_Job","NEXT_APP_ID",nextAppId,8));
	}
	public static BeanPredicate nextAppIdLessThanOrEqual(Long nextAppId){
		return(new BeanPredicate("Account_Deletion_Job","NEXT_APP_ID",nextAppId,6));
	}
	public static BeanPredicate nextAppIdLessThan(Long nextAppId){
		return(new BeanPredicate("Account_Deletion_Job","NEXT_APP_ID",nextAppId,7));
	}
	public static BeanPredicate nextAppIdNotEqual(Long nextAppId){
		return(new BeanPredicate("Account_Deletion_Job","NEXT_APP_ID",nextAppId,1));
	}
	public static BeanPredicate nextAppIdNotIn(List<Long> nextAppId){
		return(new BeanPredicate("Account_Deletion_Job","NEXT_APP_ID",nextAppId,9));
	}
	/**
	 * Split_Job is the base table and Account_Deletion_Job the referenced one, joined on JOB_ID =
	 * JOB_ID with the caller's join type.
	 */
	public static Join getJobIdJoin(int joinType){
		String[] baseColumns = {"JOB_ID",};
		String[] refColumns = {"JOB_ID",};
		return(new Join("Split_Job","Account_Deletion_Job",baseColumns,refColumns,joinType));
	}
	/**
	 * Swaps the roles so Account_Deletion_Job is the base table and Split_Job the referenced one.
	 */
	public static Join getReversedJobIdJoin(int joinType){
		String[] refColumns = {"JOB_ID",};
		String[] baseColumns = {"JOB_ID",};
		return(new Join("Account_Deletion_Job","Split_Job",baseColumns,refColumns,joinType));
	}
	/**
	 * A null or empty alias means the table is used under its own name.
	 */
	public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"JOB_ID",};
		String[] refColumns = {"JOB_ID",};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Split_Job",baseTableAlias):new Table("Split_Job"));
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Account_Deletion_Job",refTableAlias):new Table("Account_Deletion_Job"));
		return(new Join(baseTable,refTable,baseColumns,refColumns,joinType));
	}
	/**
	 * Same alias rule as above, with the base and referenced tables swapped.
	 */
	public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"JOB_ID",};
		String[] baseColumns = {"JOB_ID",};
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Split_Job",refTableAlias):new Table("Split_Job"));
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Account_Deletion_Job",baseTableAlias):new Table("Account_Deletion_Job"));
		return(new Join(baseTable,refTable,baseColumns,refColumns,joinType));
	}
}
