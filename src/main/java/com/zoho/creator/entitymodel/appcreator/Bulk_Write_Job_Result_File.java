/*
 * Holds one row of the Bulk_Write_Job_Result_File table (FILE_ID, JOB_ID, FILE_NAME, TYPE) as an
 * entity that belongs to an EntityDataSet. Values arrive through the two update methods or the
 * setters, and leave through get, toString and a compact Externalizable form. FILE_ID alone acts
 * as the key: equals, hashCode, the EntityKey, the key Criteria and the key Row all use only that
 * column. The static BeanPredicate factories pair a column with a numeric comparator code, and
 * evaluate answers such tests against this instance. JOB_ID links to Bulk_Write_Job through
 * updateRelations and the Join builders; updateRelations needs parentDataSet set and jobId loaded
 * first.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Bulk_Write_Job_Result_File implements Entity,Externalizable{
	static final long serialVersionUID = 1300144483L;
	/**
	 * Cache for hashCode(); -1 means not yet computed, and every constructor resets it so a copy
	 * never inherits a stale value.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up the referenced Bulk_Write_Job here
	 * and records the link in its relation index.
	 */
	private EntityDataSet parentDataSet;
	public Bulk_Write_Job_Result_File (){
		this.hashCode = -1;
	}
	public Bulk_Write_Job_Result_File (EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies only the four column values; jobIdBean is not carried over, so a copy has no resolved
	 * relation until updateRelations runs against the new parent set.
	 */
	public Bulk_Write_Job_Result_File (EntityDataSet parentDataSet, Bulk_Write_Job_Result_File entity){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.fileId = entity.getFileId();
		this.jobId = entity.getJobId();
		this.fileName = entity.getFileName();
		this.type = entity.getType();
	}
	/**
	 * Value key holding just the primitive FILE_ID; two keys are equal exactly when their ids
	 * match, and the hash is Long.hashCode of that id, computed once in the constructor.
	 */
	public static class BulkWriteJobResultFileEntityKey implements EntityKey {
		private final long fileId;
		private final int hashCode;
		public BulkWriteJobResultFileEntityKey (long fileId){
			this.fileId = fileId;
			this.hashCode = Long.hashCode( fileId);
		}
		public boolean equals( Object object){
			if( this == object){
				return true;
			}
			// getClass comparison rather than instanceof, so a subclass key never equals a key of
			// this class.
			if( object == null || (getClass() != object.getClass())){
				return false;
			}
			else{
				BulkWriteJobResultFileEntityKey passedEntityKey = (BulkWriteJobResultFileEntityKey) object;
				if( this.fileId != passedEntityKey.fileId){
					return false;
				}
			}
			return true;
		}
		public int hashCode(){
			return this.hashCode;
		}
		/**
		 * Formats as the id in brackets, e.g. id 17 gives "[17]".
		 */
		public String toString(){
			return "["+this.fileId+"]";
		}
	}
	public Entity getCopy(EntityDataSet parentDataSet){
		Bulk_Write_Job_Result_File entity = new Bulk_Write_Job_Result_File(parentDataSet, this);
		return entity;
	}
	public String getTableNameInDataBase (){
		return "Bulk_Write_Job_Result_File";
	}
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	/**
	 * fileId must be set first: the key constructor takes a primitive long, so unboxing a null
	 * fileId throws NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		EntityKey pk = new BulkWriteJobResultFileEntityKey( this.fileId);
		return pk;
	}
	public Row getRowWithPK(){
		Row row = new Row("Bulk_Write_Job_Result_File");
		row.set("FILE_ID", this.fileId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria (){
		Criteria pkCriteria = null;
		Column FILE_IDColumn = new Column("Bulk_Write_Job_Result_File", "FILE_ID");
		pkCriteria =  new Criteria(FILE_IDColumn, this.fileId, 0);
		return pkCriteria;
	}
	/**
	 * Names of the key columns; FILE_ID is the only one, which is why the key types and criteria
	 * above carry a single value.
	 */
	private static String[] pkColumns = { "FILE_ID" };
	private Long fileId;
	private Long jobId;
	private String fileName;
	private Integer type;
	/**
	 * Resolved Bulk_Write_Job for jobId, filled by updateRelations; it is not written by
	 * writeExternal, so it is lost across serialization.
	 */
	private Bulk_Write_Job jobIdBean;
	/**
	 * Returns the shared static array itself, so a caller writing into it changes pkColumns for
	 * every later isPrimaryKey call.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only if every name given is a key column: ("FILE_ID") is true, ("FILE_ID", "JOB_ID") is
	 * false, and a call with no names is true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...fieldName){
		for( int i = 0 ; i < fieldName.length ; i++){
			if (!ArrayUtils.contains(pkColumns, fieldName[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Reads a column by its database name; an unknown name returns null, the same as a known
	 * column whose value is null.
	 */
	public Object get(String columnName){
		if ("FILE_ID".equals(columnName))
		{
			return this.getFileId();
		}
		else if ("JOB_ID".equals(columnName))
		{
			return this.getJobId();
		}
		else if ("FILE_NAME".equals(columnName))
		{
			return this.getFileName();
		}
		else if ("TYPE".equals(columnName))
		{
			return this.getType();
		}
		else{
			return null;
		}
	}
	public void setFileId(Long fileId){
		this.fileId=fileId;
	}
	public Long getFileId(){
		return this.fileId;
	}
	public void setJobId(Long jobId){
		this.jobId=jobId;
	}
	public Long getJobId(){
		return this.jobId;
	}
	public void setFileName(String fileName){
		this.fileName=fileName;
	}
	public String getFileName(){
		return this.fileName;
	}
	public void setType(Integer type){
		this.type=type;
	}
	public Integer getType(){
		return this.type;
	}
	public void setJobIdBean(Bulk_Write_Job jobIdBean){
		this.jobIdBean = jobIdBean;
	}
	public Bulk_Write_Job getJobIdBean(){
		return this.jobIdBean;
	}
	/**
	 * Wraps the single FILE_ID equality test in an all-of predicate, so it holds exactly when that
	 * one test holds.
	 */
	public static Predicate getPKPredicate(Long fileId){
		return PredicateUtils.allPredicate(fileIdEqual(fileId));
	}
	/**
	 * A null row leaves the entity untouched; otherwise all four columns are overwritten, nulls
	 * included, and each value must already be of the cast type or a ClassCastException is thrown.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row ==  null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		else{
			this.setFileId((Long)row.get("FILE_ID"));
			this.setJobId((Long)row.get("JOB_ID"));
			this.setFileName((String)row.get("FILE_NAME"));
			this.setType((Integer)row.get("TYPE"));
		}
	}
	/**
	 * Columns are read by position: 0 FILE_ID, 1 JOB_ID, 2 FILE_NAME, 3 TYPE, which must match the
	 * order the EntityRow was built in.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null)
		{
			return;
		}
		if(row.getTableName().equals(this.getTableNameInDataBase()))
		{
			// With every value present all four are copied; otherwise only present positions are
			// copied, so a partial row updates some fields and leaves the rest as they were.
			if(row.allColumnValuesPresent()){
				this.setFileId((Long)row.get(0));
				this.setJobId((Long)row.get(1));
				this.setFileName((String)row.get(2));
				this.setType((Integer)row.get(3));
			}
			else{
				if(row.isColumnValuePresent(0)){
					this.setFileId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setJobId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setFileName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					this.setType((Integer)row.get(3));
				}
			}
		}
		else{
			throw new IllegalArgumentException("Table names do not match");
		}
	}
	/**
	 * Resolves jobIdBean from parentDataSet; when jobId is null, or no matching Bulk_Write_Job is
	 * found, the existing jobIdBean is kept rather than cleared.
	 */
	public void updateRelations(){
		Bulk_Write_Job bulkWriteJobResultFileFkEntity = null;
		if(this.jobId != null)
		{
			// If JOB_ID is the referenced table's key, a direct key lookup is used; otherwise the
			// set is searched with a JOB_ID equality predicate.
			if(Bulk_Write_Job.isPrimaryKey("JOB_ID")){
				Bulk_Write_Job.BulkWriteJobEntityKey key = new Bulk_Write_Job.BulkWriteJobEntityKey(this.jobId);
				bulkWriteJobResultFileFkEntity = (Bulk_Write_Job)parentDataSet.getEntity("Bulk_Write_Job", key);
			}
			else{
				BeanPredicate bulkWriteJobResultFileFkPredicate = Bulk_Write_Job.jobIdEqual(this.jobId);
				bulkWriteJobResultFileFkEntity = (Bulk_Write_Job)this.parentDataSet.getEntity(bulkWriteJobResultFileFkPredicate);
			}
		}
		if(bulkWriteJobResultFileFkEntity != null)
		{
			this.setJobIdBean(bulkWriteJobResultFileFkEntity);
			// Records this entity against the referenced job under JOB_ID, so the data set can
			// find result files from their job.
			this.parentDataSet.updateRelationIndex(bulkWriteJobResultFileFkEntity, this,"JOB_ID");
		}
	}
	/**
	 * Comparator codes used here: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less,
	 * 8 in, 9 not in, and for FILE_NAME also 10 starts with, 11 ends with, 12 contains, 13 not
	 * contains. value must match the cast type for the code, e.g. a Long for FILE_ID with code 5
	 * and a Collection for 8 or 9.
	 */
	public boolean evaluate(String columnName,Object value,int comparatorId){
		if ("FILE_ID".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getFileId(), value);
				}
				case 1:
				{
					return  BeanPredicateUtil.notEqual(getFileId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getFileId(),(Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getFileId(),(Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getFileId(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getFileId(),(Collection) value);
				}
				// An unlisted code falls out of the switch and reaches the final return false, as
				// does an unknown column name.
				default:
				{
				}
			}
		}
		else if ("JOB_ID".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getJobId(), value);
				}
				case 1:
				{
					return  BeanPredicateUtil.notEqual(getJobId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getJobId(),(Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getJobId(),(Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getJobId(),(Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getJobId(),(Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getJobId(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getJobId(),(Collection) value);
				}
				default:
				{
				}
			}
		}
		else if ("FILE_NAME".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getFileName(), value);
				}
				case 1:
				{
					return  BeanPredicateUtil.notEqual(getFileName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getFileName(),(String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getFileName(),(String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getFileName(),(String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getFileName(),(String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getFileName(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getFileName(),(Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getFileName(),(String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getFileName(),(String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getFileName(),(String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getFileName(),(String) value);
				}
				default:
				{
				}
			}
		}
		else if ("TYPE".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getType(), value);
				}
				case 1:
				{
					return  BeanPredicateUtil.notEqual(getType(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getType(),(Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getType(),(Integer) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getType(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getType(),(Collection) value);
				}
				default:
				{
				}
			}
		}
		return false;
	}
	/**
	 * Identity is FILE_ID alone: two entities with ids 5 and 5 are equal whatever their other
	 * columns hold, and two entities both lacking an id are also equal.
	 */
	public boolean equals(Object object){
		if (object == null)
		{
			return false;
		}
		if ( this == object)
		{
			return true;
		}
		if(!(object instanceof Bulk_Write_Job_Result_File))
		{
			return false;
		}
		Bulk_Write_Job_Result_File passedBulk_Write_Job_Result_File = (Bulk_Write_Job_Result_File) object;
		boolean isPassedFileIdNull = (passedBulk_Write_Job_Result_File.getFileId() == null);
		boolean isThisFileIdNull =  (this.fileId == null);
		if((!isPassedFileIdNull) && (!isThisFileIdNull))
		{
			if(!(passedBulk_Write_Job_Result_File.getFileId().equals(this.fileId)))
			{
				return false;
			}
		}
		else if(isPassedFileIdNull != isThisFileIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * Worked values: fileId 42 gives 42 + (-1) = 41, which is cached; a null fileId returns -1. An
	 * id whose hash is 0 leaves the field at -1, so it is recomputed on each call with the same
	 * result. Once a value is cached, a later setFileId does not change what is returned.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.fileId != null){
				this.hashCode += this.fileId.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Example output: Bulk_Write_Job_Result_File={FILE_ID=7,JOB_ID=3,FILE_NAME=a.csv,TYPE=1}; a
	 * null column prints as null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(getFileId());
		sb.append(comma);
		sb.append("JOB_ID");
		sb.append(equal);
		sb.append(getJobId());
		sb.append(comma);
		sb.append("FILE_NAME");
		sb.append(equal);
		sb.append(getFileName());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * fixed order fileId, jobId, fileName, type. writeUTF throws UTFDataFormatException if the
	 * encoded name exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput output) throws IOException{
		if(this.fileId == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong(this.fileId);
		}
		if(this.jobId == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong(this.jobId);
		}
		if(this.fileName == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeUTF(this.fileName);
		}
		if(this.type == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeInt(this.type);
		}
	}
	/**
	 * Must read in the same order writeExternal wrote; any marker other than 'p' means a value
	 * follows. A null marker leaves the field at its current value, which is null on a freshly
	 * built instance.
	 */
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException{
		if(input.readByte() != 'p'){
			this.fileId=input.readLong();
		}
		if(input.readByte() != 'p'){
			this.jobId=input.readLong();
		}
		if(input.readByte() != 'p'){
			this.fileName=input.readUTF();
		}
		if(input.readByte() != 'p'){
			this.type=input.readInt();
		}
	}

	/**
	 * The factories below build a test on one column with the comparator code evaluate
	 * understands; the In and NotIn forms take a List that evaluate treats as a Collection.
	 */
	public static BeanPredicate fileIdEqual(Long fileId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_ID",fileId,0);
	}
	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_ID",fileId,4);
	}
	public static BeanPredicate fileIdGreaterThan(Long fileId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_ID",fileId,5);
	}
	public static BeanPredicate fileIdIn(List<Long> fileId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_ID",fileId,8);
	}
	public static BeanPredicate fileIdLessThanOrEqual(Long fileId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_ID",fileId,6);
	}
	public static BeanPredicate fileIdLessThan(Long fileId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_ID",fileId,7);
	}
	public static BeanPredicate fileIdNotEqual(Long fileId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_ID",fileId,1);
	}
	public static BeanPredicate fileIdNotIn(List<Long> fileId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_ID",fileId,9);
	}
	public static BeanPredicate jobIdEqual(Long jobId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "JOB_ID",jobId,0);
	}
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "JOB_ID",jobId,4);
	}
	public static BeanPredicate jobIdGreaterThan(Long jobId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "JOB_ID",jobId,5);
	}
	public static BeanPredicate jobIdIn(List<Long> jobId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "JOB_ID",jobId,8);
	}
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "JOB_ID",jobId,6);
	}
	public static BeanPredicate jobIdLessThan(Long jobId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "JOB_ID",jobId,7);
	}
	public static BeanPredicate jobIdNotEqual(Long jobId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "JOB_ID",jobId,1);
	}
	public static BeanPredicate jobIdNotIn(List<Long> jobId){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "JOB_ID",jobId,9);
	}
	public static BeanPredicate fileNameContains(String fileName){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_NAME",fileName,12);
	}
	public static BeanPredicate fileNameEndsWith(String fileName){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_NAME",fileName,11);
	}
	public static BeanPredicate fileNameNotContains(String fileName){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_NAME",fileName,13);
	}
	public static BeanPredicate fileNameStartsWith(String fileName){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_NAME",fileName,10);
	}
	public static BeanPredicate fileNameEqual(String fileName){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_NAME",fileName,0);
	}
	public static BeanPredicate fileNameIn(List<String> fileName){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_NAME",fileName,8);
	}
	public static BeanPredicate fileNameNotEqual(String fileName){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_NAME",fileName,1);
	}
	public static BeanPredicate fileNameNotIn(List<String> fileName){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "FILE_NAME",fileName,9);
	}
	public static BeanPredicate typeEqual(Integer type){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "TYPE",type,0);
	}
	public static BeanPredicate typeGreaterThanOrEqual(Integer type){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "TYPE",type,4);
	}
	public static BeanPredicate typeGreaterThan(Integer type){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "TYPE",type,5);
	}
	public static BeanPredicate typeIn(List<Integer> type){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "TYPE",type,8);
	}
	public static BeanPredicate typeLessThanOrEqual(Integer type){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "TYPE",type,6);
	}
	public static BeanPredicate typeLessThan(Integer type){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "TYPE",type,7);
	}
	public static BeanPredicate typeNotEqual(Integer type){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "TYPE",type,1);
	}
	public static BeanPredicate typeNotIn(List<Integer> type){
		return new BeanPredicate("Bulk_Write_Job_Result_File", "TYPE",type,9);
	}
	/**
	 * Joins Bulk_Write_Job as the base table to this table as the referencing table, matching
	 * JOB_ID on both sides with the given join type.
	 */
	public static Join getJobIdJoin(int joinType){
		String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		return new Join("Bulk_Write_Job", "Bulk_Write_Job_Result_File",baseColumns,refColumns,joinType);
	}
	/**
	 * Same JOB_ID match with the roles swapped: this table is the base and Bulk_Write_Job is the
	 * referenced table.
	 */
	public static Join getReversedJobIdJoin(int joinType){
		String[] refColumns = {"JOB_ID"};
		String[] baseColumns = {"JOB_ID"};
		return new Join("Bulk_Write_Job_Result_File", "Bulk_Write_Job",baseColumns,refColumns,joinType);
	}
	public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		// A null or empty alias yields a plain Table with no alias, so callers can pass null when
		// the table appears only once in the query.
		Table baseTable =  (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Bulk_Write_Job", baseTableAlias) : new Table("Bulk_Write_Job");
		Table refTable =  (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Bulk_Write_Job_Result_File", refTableAlias) : new Table("Bulk_Write_Job_Result_File");
		return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"JOB_ID"};
		String[] baseColumns = {"JOB_ID"};
		// As in the forward overload, except that the base alias now applies to this table and the
		// reference alias to Bulk_Write_Job.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Bulk_Write_Job", refTableAlias) : new Table("Bulk_Write_Job");
		Table baseTable =  (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Bulk_Write_Job_Result_File", baseTableAlias) : new Table("Bulk_Write_Job_Result_File");
		return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	}
}
