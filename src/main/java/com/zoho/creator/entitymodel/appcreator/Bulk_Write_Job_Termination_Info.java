/*
 * Maps one row of the Bulk_Write_Job_Termination_Info table to an in-memory entity held in an
 * EntityDataSet, with JOB_ID as key plus error code and message columns. Rows load through the two
 * update methods. updateRelations then links the entity to its parent Bulk_Write_Job in the same
 * data set. evaluate answers the BeanPredicate filters built by the static factories, using the
 * same numeric comparator codes. Identity rests on JOB_ID alone in equals, hashCode, the nested
 * key class and the primary-key row and criteria, while writeExternal and readExternal move the
 * three column values in a fixed order with a null marker per field.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;
import java.util.List;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;

@SuppressWarnings({"all","unchecked"})
public class Bulk_Write_Job_Termination_Info implements Entity, Externalizable {
	
	static final long serialVersionUID = -277538972;
	// Lazily cached hash; -1 means not yet computed, and every constructor resets it to that
	// value.
	private int hashCode = -1;
	// Data set used by updateRelations to find the parent Bulk_Write_Job and record the relation;
	// it must be set before updateRelations runs on an entity whose jobId is not null.
	private EntityDataSet parentDataSet=  null;
	
	public Bulk_Write_Job_Termination_Info() {
		this.hashCode = -1;
	}
	
	public Bulk_Write_Job_Termination_Info(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	// Copies only the three column values; jobIdBean is not carried over and the hash cache starts
	// again at -1, so the copy must rerun updateRelations in its new data set to regain its parent
	// link.
	public Bulk_Write_Job_Termination_Info(EntityDataSet parentDataSet, Bulk_Write_Job_Termination_Info bulk_Write_Job_Termination_InfoBean) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.jobId = bulk_Write_Job_Termination_InfoBean.getJobId();
		this.errorCode = bulk_Write_Job_Termination_InfoBean.getErrorCode();
		this.errorMessage = bulk_Write_Job_Termination_InfoBean.getErrorMessage();
	}
	
	// Builds the copy through the copying constructor, so it has the given data set as parent and
	// no parent bean.
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Bulk_Write_Job_Termination_Info(parentDataSet,this);
	}
	
	public String getTableNameInDataBase() {
		return "Bulk_Write_Job_Termination_Info";
	}
	
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	// The key takes a primitive long, so a null jobId fails here on unboxing with a
	// NullPointerException; set jobId first.
	public EntityKey getPrimaryKey() {
		return new BulkWriteJobTerminationInfoEntityKey(this.jobId);
	}
	
	// The row carries only the key column, enough to address this record without its error
	// columns.
	public com.adventnet.persistence.Row getRowWithPK() {
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Bulk_Write_Job_Termination_Info");
		row.set("JOB_ID",this.jobId);
		return row;
	}
	
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column JOB_IDColumn = new com.adventnet.ds.query.Column("Bulk_Write_Job_Termination_Info","JOB_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(JOB_IDColumn,this.jobId,0);
		return pkCriteria;
	}
	
	// Immutable key whose hash is computed once from the long; two keys are equal only when both
	// are this exact class with the same jobId, e.g. keys for 42 and 42L match, keys for 42 and 43
	// do not.
	public static class BulkWriteJobTerminationInfoEntityKey implements EntityKey{
		private final long jobId;
		private final int hashCode;
		
		public BulkWriteJobTerminationInfoEntityKey(long jobId) {
			this.jobId = jobId;
			this.hashCode = Long.hashCode(jobId);
		}
		
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			if(object==null || getClass()!=object.getClass()) {
				return false;
			}
			BulkWriteJobTerminationInfoEntityKey passedEntityKey=(BulkWriteJobTerminationInfoEntityKey)object;
			if(this.jobId != passedEntityKey.jobId)
				return false;
			return true;
		}
		
		public int hashCode() {
			return this.hashCode;
		}
		
		/**
		 * Prints the key as the id in brackets, e.g. jobId 42 gives "[42]".
		 */
		public String toString() {
			return "["+this.jobId+"]";
		}
	}
	
	// Single key column; isPrimaryKey and getPKColumnDetails both read this one array.
	private static String[] pkColumns = {"JOB_ID"};
	
	// Returns the shared array itself, so writing into it changes what isPrimaryKey accepts for
	// every caller.
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	// True only when every given name is a key column, matched case-sensitively. For example
	// ("JOB_ID") gives true and ("JOB_ID","ERROR_CODE") gives false, and an empty argument list
	// gives true because the loop never runs.
	public static boolean isPrimaryKey(String... columnNames) {
		for(int i=0;i<columnNames.length;i++) {
			if(!org.apache.commons.lang3.ArrayUtils.contains(pkColumns,(Object)columnNames[i])) {
				return false;
			}
		}
		return true;
	}
	
	// Column names match exactly and case-sensitively; any other name returns null, the same as a
	// column whose value is null.
	public Object get(String columnName) {
		if("JOB_ID".equals(columnName)){
			return getJobId();
		}
		if("ERROR_CODE".equals(columnName)){
			return getErrorCode();
		}
		if("ERROR_MESSAGE".equals(columnName)){
			return getErrorMessage();
		}
		return null;
	}
	
	private Long jobId ;
	private String errorCode ;
	private String errorMessage ;
	// Parent Bulk_Write_Job resolved by updateRelations; it is not part of equals, hashCode,
	// copying or serialization.
	private Bulk_Write_Job jobIdBean ;
	
	public void setJobId(Long jobId) {
		this.jobId=jobId;
	}
	
	public Long getJobId() {
		return this.jobId;
	}
	
	public void setErrorCode(String errorCode) {
		this.errorCode=errorCode;
	}
	
	public String getErrorCode() {
		return this.errorCode;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage=errorMessage;
	}
	
	public String getErrorMessage() {
		return this.errorMessage;
	}
	
	public void setJobIdBean(Bulk_Write_Job jobIdBean) {
		this.jobIdBean = jobIdBean;
	}
	
	public Bulk_Write_Job getJobIdBean() {
		return this.jobIdBean;
	}
	
	// Wraps the single JOB_ID equality in an all-of predicate, so it matches exactly what
	// jobIdEqual matches.
	public static Predicate getPKPredicate(Long jobId) {
		return PredicateUtils.allPredicate(jobIdEqual(jobId));
	}
	
	// A null row is ignored and leaves the entity unchanged; a row from another table throws
	// before any field is set. All three columns are overwritten, including with null, and a value
	// of the wrong Java type fails with ClassCastException.
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException{
		if(row==null){
			return;
		}
		if(! row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setJobId((Long) row.get("JOB_ID"));
		setErrorCode((String) row.get("ERROR_CODE"));
		setErrorMessage((String) row.get("ERROR_MESSAGE"));
	}
	
	// Positions 0, 1 and 2 are JOB_ID, ERROR_CODE and ERROR_MESSAGE. When the row lacks some
	// values, only the present ones are written and the rest keep their earlier values, so a
	// partial row merges into the entity.
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException{
		if(row==null){
			return;
		}
		if(! row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			setJobId((Long) row.get(0));
			setErrorCode((String) row.get(1));
			setErrorMessage((String) row.get(2));
		}else{
			if(row.isColumnValuePresent(0)){
				setJobId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setErrorCode((String) row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setErrorMessage((String) row.get(2));
			}
		}
	}
	// Finds the parent by direct key lookup when JOB_ID is the parent's primary key, otherwise by
	// scanning with an equality predicate. If jobId is null or no parent is found, jobIdBean and
	// the relation index stay as they were.
	public void updateRelations(){
		Bulk_Write_Job bulkWriteJobTerminationInfoFk1Entity = null;
		if(this.jobId != null){
			if(Bulk_Write_Job.isPrimaryKey("JOB_ID")) {
				Bulk_Write_Job.BulkWriteJobEntityKey key =new Bulk_Write_Job.BulkWriteJobEntityKey(this.jobId);
				bulkWriteJobTerminationInfoFk1Entity = (Bulk_Write_Job)this.parentDataSet.getEntity("Bulk_Write_Job",key);
			} else {
				BeanPredicate bulkWriteJobTerminationInfoFk1Predicate = Bulk_Write_Job.jobIdEqual(this.jobId);
				bulkWriteJobTerminationInfoFk1Entity = (Bulk_Write_Job)this.parentDataSet.getEntity(bulkWriteJobTerminationInfoFk1Predicate);
			}
		}
		if(bulkWriteJobTerminationInfoFk1Entity != null){
			this.setJobIdBean(bulkWriteJobTerminationInfoFk1Entity);
			// Records the parent-child pair under the JOB_ID column so the data set can navigate
			// from parent to this child.
			this.parentDataSet.updateRelationIndex(bulkWriteJobTerminationInfoFk1Entity,this,"JOB_ID");
		}
	}
	
	// Comparator codes follow the predicate factories below: 0 equal, 1 not equal, 4 to 7 the
	// ordered comparisons, 8 and 9 in and not in, and 10 to 13 the text matches for the string
	// columns. Codes 2 and 3, any other code, and unknown columns all return false.
	public boolean evaluate(String columnName, Object value, int comparator){
		if("JOB_ID".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(getJobId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getJobId(),value);
				case 4:
				// Ordered and collection comparisons cast the value, so a value of the wrong type
				// throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getJobId(),(Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getJobId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getJobId(),(Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getJobId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getJobId(),(java.util.Collection<Long>)value);
				case 9:
				return BeanPredicateUtil.notIn(getJobId(),(java.util.Collection<Long>)value);
				default:
				return false;
			}
		}else if("ERROR_CODE".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(getErrorCode(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getErrorCode(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getErrorCode(),(String) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getErrorCode(),(String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getErrorCode(),(String) value);
				case 7:
				return BeanPredicateUtil.lessThan(getErrorCode(),(String)value);
				case 8:
				return BeanPredicateUtil.in(getErrorCode(),(java.util.Collection<String>)value);
				case 9:
				return BeanPredicateUtil.notIn(getErrorCode(),(java.util.Collection<String>)value);
				case 10:
				return BeanPredicateUtil.startsWith(getErrorCode(),(String) value);
				case 11:
				return BeanPredicateUtil.endsWith(getErrorCode(),(String) value);
				case 12:
				return BeanPredicateUtil.contains(getErrorCode(),(String) value);
				case 13:
				return BeanPredicateUtil.notContains(getErrorCode(),(String) value);
				default:
				return false;
			}
		}else if("ERROR_MESSAGE".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(getErrorMessage(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getErrorMessage(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getErrorMessage(),(String) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getErrorMessage(),(String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getErrorMessage(),(String) value);
				case 7:
				return BeanPredicateUtil.lessThan(getErrorMessage(),(String)value);
				case 8:
				return BeanPredicateUtil.in(getErrorMessage(),(java.util.Collection<String>)value);
				case 9:
				return BeanPredicateUtil.notIn(getErrorMessage(),(java.util.Collection<String>)value);
				case 10:
				return BeanPredicateUtil.startsWith(getErrorMessage(),(String) value);
				case 11:
				return BeanPredicateUtil.endsWith(getErrorMessage(),(String) value);
				case 12:
				return BeanPredicateUtil.contains(getErrorMessage(),(String) value);
				case 13:
				return BeanPredicateUtil.notContains(getErrorMessage(),(String) value);
				default:
				return false;
			}
		}
		return false;
	}
	
	// Only jobId decides equality, so two rows with the same id but different error text are
	// equal. Two entities whose jobIds are both null are also equal.
	public boolean equals(Object object) {
		if(object == null){
			return false;
		}
		if(this == object) {
			return true;
		}
		if((object instanceof Bulk_Write_Job_Termination_Info)==false) {
			return false;
		}
		Bulk_Write_Job_Termination_Info passedBulk_Write_Job_Termination_Info = (Bulk_Write_Job_Termination_Info) object;
		//Conditon for checking column value jobId
		boolean isPassedJobIdNull = passedBulk_Write_Job_Termination_Info.getJobId() == null;
		boolean isThisJobIdNull = this.jobId == null;
		if (!isPassedJobIdNull && !isThisJobIdNull)
		{
			if((passedBulk_Write_Job_Termination_Info.getJobId().equals(this.jobId)) == false) {
				return false;
			}
		}else if(isPassedJobIdNull != isThisJobIdNull){
			return false;
		}
		return true;
	}
		
	// Computed once from jobId and kept while it differs from -1. For example, jobId 5 gives -1 +
	// 5 = 4 on the first call, and later calls return 4 without reading jobId again. With a null
	// jobId the cache stays at -1 and each call returns -1.
	public int hashCode() {
		if(this.hashCode == -1){
			if(this.jobId != null) {
				this.hashCode += this.jobId.hashCode();
			}
		}
		return this.hashCode;
	}
		
	// Builds text such as
	// Bulk_Write_Job_Termination_Info={JOB_ID=5,ERROR_CODE=null,ERROR_MESSAGE=x}, with null fields
	// printed as null.
	public String toString() {
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("JOB_ID").append(equal).append(this.getJobId()).append(comma);
		sb.append("ERROR_CODE").append(equal).append(this.getErrorCode()).append(comma);
		sb.append("ERROR_MESSAGE").append(equal).append(this.getErrorMessage());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is written as a one-byte marker followed by the value when present. The marker
	// for null is the char code of 'p', which readExternal tests against, and the field order must
	// stay the same in both methods. writeUTF throws UTFDataFormatException for strings whose
	// encoded form passes 65535 bytes.
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
		if(this.jobId == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.jobId);
		}
		if(this.errorCode == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeUTF(this.errorCode);
		}
		if(this.errorMessage == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeUTF(this.errorMessage);
		}
	}
	
	// Any marker other than 'p' is taken as a present value and its payload is read next; for a
	// null marker the field is not assigned, keeping whatever value it held before the read.
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException {
		if(in.readByte() != 'p'){
			this.jobId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.errorCode = in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.errorMessage = in.readUTF();
		}
	}
	
	// Each factory below pairs a column with the comparator code that evaluate switches on; the
	// list variants carry a List for codes 8 and 9.
	public static BeanPredicate jobIdEqual(Long jobId) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","JOB_ID",jobId,0);
	}
		
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","JOB_ID",jobId,4);
	}
	
	public static BeanPredicate jobIdGreaterThan(Long jobId) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","JOB_ID",jobId,5);
	}
		
	public static BeanPredicate jobIdIn(List<Long> jobId) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","JOB_ID",jobId,8);
	}
	
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","JOB_ID",jobId,6);
	}
		
	public static BeanPredicate jobIdLessThan(Long jobId) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","JOB_ID",jobId,7);
	}
		
	public static BeanPredicate jobIdNotEqual(Long jobId) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","JOB_ID",jobId,1);
	}
		
	public static BeanPredicate jobIdNotIn(List<Long> jobId) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","JOB_ID",jobId,9);
	}
		
	public static BeanPredicate errorCodeContains(String errorCode) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_CODE",errorCode,12);
	}
		
	public static BeanPredicate errorCodeEndsWith(String errorCode) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_CODE",errorCode,11);
	}
		
	public static BeanPredicate errorCodeNotContains(String errorCode) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_CODE",errorCode,13);
	}
		
	public static BeanPredicate errorCodeStartsWith(String errorCode) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_CODE",errorCode,10);
	}
		
	public static BeanPredicate errorCodeEqual(String errorCode) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_CODE",errorCode,0);
	}
		
	public static BeanPredicate errorCodeIn(List<String> errorCode) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_CODE",errorCode,8);
	}
		
	public static BeanPredicate errorCodeNotEqual(String errorCode) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_CODE",errorCode,1);
	}
		
	public static BeanPredicate errorCodeNotIn(List<String> errorCode) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_CODE",errorCode,9);
	}
		
	public static BeanPredicate errorMessageContains(String errorMessage) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_MESSAGE",errorMessage,12);
	}
		
	public static BeanPredicate errorMessageEndsWith(String errorMessage) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_MESSAGE",errorMessage,11);
	}
		
	public static BeanPredicate errorMessageNotContains(String errorMessage) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_MESSAGE",errorMessage,13);
	}
		
	public static BeanPredicate errorMessageStartsWith(String errorMessage) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_MESSAGE",errorMessage,10);
	}
		
	public static BeanPredicate errorMessageEqual(String errorMessage) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_MESSAGE",errorMessage,0);
	}
		
	public static BeanPredicate errorMessageIn(List<String> errorMessage) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_MESSAGE",errorMessage,8);
	}
		
	public static BeanPredicate errorMessageNotEqual(String errorMessage) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_MESSAGE",errorMessage,1);
	}
		
	public static BeanPredicate errorMessageNotIn(List<String> errorMessage) {
		return new BeanPredicate("Bulk_Write_Job_Termination_Info","ERROR_MESSAGE",errorMessage,9);
	}
		
	// Join from the Bulk_Write_Job table to this table on JOB_ID in both, using the given join
	// type.
	public static com.adventnet.ds.query.Join getJobIdJoin(int joinType) {
		String[] joinBaseTableCols = {"JOB_ID"};
		String[] joinRefTabCols   = {"JOB_ID"};
		com.adventnet.ds.query.Join jobIdRel = new com.adventnet.ds.query.Join("Bulk_Write_Job","Bulk_Write_Job_Termination_Info",joinBaseTableCols,joinRefTabCols,joinType);
		return jobIdRel; 
	}
	
	// Same columns with the table roles swapped, for queries that start from this table.
	public static com.adventnet.ds.query.Join getReversedJobIdJoin(int joinType) {
		String[] joinBaseTableCols = {"JOB_ID"};
		String[] joinRefTabCols   = {"JOB_ID"};
		com.adventnet.ds.query.Join reversedJobIdRel = new com.adventnet.ds.query.Join("Bulk_Write_Job_Termination_Info","Bulk_Write_Job",joinBaseTableCols,joinRefTabCols,joinType);
		return reversedJobIdRel; 
	}
	
	// A null or empty alias leaves that table unaliased, so passing neither alias gives the same
	// tables as the two-argument form.
	public static com.adventnet.ds.query.Join getJobIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] joinBaseTableCols = {"JOB_ID"};
		String[] joinRefTabCols   = {"JOB_ID"};
		com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Bulk_Write_Job",baseTableAlias) : new com.adventnet.ds.query.Table("Bulk_Write_Job");
		com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Bulk_Write_Job_Termination_Info",refTableAlias) : new com.adventnet.ds.query.Table("Bulk_Write_Job_Termination_Info");
		com.adventnet.ds.query.Join jobIdRel = new com.adventnet.ds.query.Join(baseTable,refTable,joinBaseTableCols,joinRefTabCols,joinType);
		return jobIdRel; 
	}
	
	// Here baseTableAlias names this table and refTableAlias names Bulk_Write_Job, matching the
	// swapped roles of the reversed join.
	public static com.adventnet.ds.query.Join getReversedJobIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] joinBaseTableCols = {"JOB_ID"};
		String[] joinRefTabCols   = {"JOB_ID"};
		com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Bulk_Write_Job",refTableAlias) : new com.adventnet.ds.query.Table("Bulk_Write_Job");
		com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Bulk_Write_Job_Termination_Info",baseTableAlias) : new com.adventnet.ds.query.Table("Bulk_Write_Job_Termination_Info");
		com.adventnet.ds.query.Join reversedJobIdRel = new com.adventnet.ds.query.Join(baseTable,refTable,joinBaseTableCols,joinRefTabCols,joinType);
		return reversedJobIdRel; 
	}
        
}
