/*
 * Maps one row of the Bulk_Write_Job_Chunk table to a Java bean and back. The update methods copy
 * values in from a persistence Row or an EntityRow, while get and toString read them out by column
 * name, and getRowWithPK and getPrimaryKeyCriteria build key-only forms that address the row. The
 * bean belongs to an EntityDataSet, which updateRelations queries to link the chunk to its parent
 * Bulk_Write_Job through JOB_ID and to record that link in the set's relation index. The static
 * BeanPredicate factories and evaluate share one integer operator code set, and the Join factories
 * describe the same JOB_ID link for queries. Equality and hashing rest on chunkId alone, and
 * Externalizable serialization writes only the eight column fields, leaving out the data set and
 * the linked job bean.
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

public class Bulk_Write_Job_Chunk implements Entity, Externalizable {
	/**
	 * Fixed stream version for serialization; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	static final long serialVersionUID = -1498435822L;
	/**
	 * Cached hash, where -1 means not yet computed; see hashCode for how it is filled.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable needs this public no-argument constructor: it creates an empty instance and
	 * then calls readExternal, and the bean has no data set until setParentDataSet is called.
	 */
	public Bulk_Write_Job_Chunk() {
	this.hashCode = -1;
	}
	/**
	 * Binds the bean to a data set but leaves every column null until update or the setters fill
	 * them.
	 */
	public Bulk_Write_Job_Chunk(EntityDataSet parentDataSet) {
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	}
	/**
	 * Copies the eight column values from another chunk into a bean bound to the given data set;
	 * jobIdBean is not copied, so the copy has no job link until updateRelations runs against its
	 * new set.
	 */
	public Bulk_Write_Job_Chunk(EntityDataSet parentDataSet,Bulk_Write_Job_Chunk bulk_Write_Job_Chunk) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
chunkId = bulk_Write_Job_Chunk.getChunkId();
jobId = bulk_Write_Job_Chunk.getJobId();
chunkFileName = bulk_Write_Job_Chunk.getChunkFileName();
status = bulk_Write_Job_Chunk.getStatus();
totalRecordsCount = bulk_Write_Job_Chunk.getTotalRecordsCount();
processedRecordsCount = bulk_Write_Job_Chunk.getProcessedRecordsCount();
createdDatetime = bulk_Write_Job_Chunk.getCreatedDatetime();
modifiedDatetime = bulk_Write_Job_Chunk.getModifiedDatetime();


	}
	/**
	 * Hashable key holding only the chunk id, used to look a chunk up in a data set; the hash is
	 * computed once in the constructor because the id is final.
	 */
	public static class BulkWriteJobChunkEntityKey implements EntityKey{
		private final int hashCode;
		private final long chunkId;
		public BulkWriteJobChunkEntityKey(long chunkId) {
		this.chunkId=chunkId;
		this.hashCode=Long.hashCode(chunkId);
		}
		@Override
		public boolean equals(Object object) {
			if(this==object){
				return true;
				}
			// Requires an exact class match, so an instance of any other class, subclasses
			// included, never equals this key.
			if (object == null || getClass() != object.getClass()) {
				return false;
				}
			BulkWriteJobChunkEntityKey passedEntityKey=(BulkWriteJobChunkEntityKey)object;
		if(this.chunkId!=passedEntityKey.chunkId){
			return false;
			}
			return true;
			}

		@Override
		public int hashCode() {
			return hashCode;
			}
		@Override
		public String toString() {
			// Prints the id in brackets, so chunk id 42 gives [42].
			return "[" + chunkId + "]";
			}
		}
	

/**
 * Returns a new bean bound to parentDataSet through the copy constructor, leaving this bean and
 * its own set untouched.
 */
public Entity getCopy(EntityDataSet parentDataSet)
{
	return new Bulk_Write_Job_Chunk(parentDataSet,this);
}

/**
 * The update name checks and toString read this name, but getRowWithPK, the Criteria, the
 * predicate factories and the joins repeat the same literal, so a table rename must touch all of
 * them.
 */
public String getTableNameInDataBase()
{
	return "Bulk_Write_Job_Chunk";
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
 * The Long id is unboxed into the key's long, so chunkId must be set before this is called.
 */
public EntityKey getPrimaryKey()
{
	return new BulkWriteJobChunkEntityKey(this.chunkId);
}

/**
 * Builds a row carrying only the key column, enough to address this record without its other
 * values.
 */
public Row getRowWithPK()
{
	Row row = new Row("Bulk_Write_Job_Chunk");
row.set("CHUNK_ID",this.chunkId);

	return row;
}

public Criteria getPrimaryKeyCriteria()
{
	Criteria pkCriteria = null;
	Column CHUNK_IDColumn=new Column("Bulk_Write_Job_Chunk", "CHUNK_ID");
	// Operator 0 is the code that evaluate also treats as equality, so the criteria matches the
	// row whose CHUNK_ID equals this bean's id.
	pkCriteria=new Criteria(CHUNK_IDColumn,this.chunkId,0);
	return pkCriteria;
}

	/**
	 * The single key column; isPrimaryKey reads this array and getPKColumnDetails returns this
	 * same array instance.
	 */
	private static String[] pkColumns = { "CHUNK_ID"};
		/**
		 * Column values are boxed so that null can mean unset; writeExternal records null as its
		 * own marker byte.
		 */
		private Long chunkId;
	private Long jobId;
	private String chunkFileName;
	private Integer status;
	private Integer totalRecordsCount;
	private Integer processedRecordsCount;
	private Long createdDatetime;
	private Long modifiedDatetime;
/**
 * Linked parent job, filled only by updateRelations or setJobIdBean; it is not serialized, copied
 * or compared in equals.
 */
private Bulk_Write_Job jobIdBean;

public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns, so ("CHUNK_ID") gives true and
	 * ("CHUNK_ID","JOB_ID") false; an empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... key) {
		for (int i = 0; i < key.length; i++) {
			if (!ArrayUtils.contains(pkColumns, key[i])) {
				return false;
			}
		}
		return true;
	}

/**
 * Looks a value up by its exact, case-sensitive database column name; any other name returns null,
 * which callers cannot tell apart from a column whose value is unset.
 */
public Object get(String columnName) {
	if("CHUNK_ID".equals(columnName))
	{
		return this.getChunkId();
	}
	else if("JOB_ID".equals(columnName))
	{
		return this.getJobId();
	}
	else if("CHUNK_FILE_NAME".equals(columnName))
	{
		return this.getChunkFileName();
	}
	else if("STATUS".equals(columnName))
	{
		return this.getStatus();
	}
	else if("TOTAL_RECORDS_COUNT".equals(columnName))
	{
		return this.getTotalRecordsCount();
	}
	else if("PROCESSED_RECORDS_COUNT".equals(columnName))
	{
		return this.getProcessedRecordsCount();
	}
	else if("CREATED_DATETIME".equals(columnName))
	{
		return this.getCreatedDatetime();
	}
	else if("MODIFIED_DATETIME".equals(columnName))
	{
		return this.getModifiedDatetime();
	}
	return null;
}

public void setChunkId(Long chunkId)
	{
		this.chunkId=chunkId;
	}
public Long getChunkId()
	{
		return this.chunkId;
	}
public void setJobId(Long jobId)
	{
		this.jobId=jobId;
	}
public Long getJobId()
	{
		return this.jobId;
	}
public void setChunkFileName(String chunkFileName)
	{
		this.chunkFileName=chunkFileName;
	}
public String getChunkFileName()
	{
		return this.chunkFileName;
	}
public void setStatus(Integer status)
	{
		this.status=status;
	}
public Integer getStatus()
	{
		return this.status;
	}
public void setTotalRecordsCount(Integer totalRecordsCount)
	{
		this.totalRecordsCount=totalRecordsCount;
	}
public Integer getTotalRecordsCount()
	{
		return this.totalRecordsCount;
	}
public void setProcessedRecordsCount(Integer processedRecordsCount)
	{
		this.processedRecordsCount=processedRecordsCount;
	}
public Integer getProcessedRecordsCount()
	{
		return this.processedRecordsCount;
	}
public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime=createdDatetime;
	}
public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}
public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime=modifiedDatetime;
	}
public Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}
public void setJobIdBean(Bulk_Write_Job jobIdBean)
	{
		this.jobIdBean=jobIdBean;
	}
public Bulk_Write_Job getJobIdBean()
	{
		return this.jobIdBean;
	}

	/**
	 * Wraps the single chunk-id equality predicate in an all-of predicate, which with one member
	 * behaves as that member.
	 */
	public static Predicate getPKPredicate(Long chunkId){
		return PredicateUtils.allPredicate(
		chunkIdEqual(chunkId));
	}

/**
 * Copies all eight columns from a persistence row by name. A null row does nothing, and a row from
 * another table throws before any field changes. Each value is cast to its field's type, so a
 * value of another type throws ClassCastException partway through, leaving earlier fields already
 * set.
 */
public void update(Row row) throws DataAccessException, IllegalArgumentException {
	if(row==null){
		return;
		}
	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
	throw new IllegalArgumentException("Tablenames do not match");
	}
	this.setChunkId( (Long)row.get("CHUNK_ID") );
		this.setJobId( (Long)row.get("JOB_ID") );
		this.setChunkFileName( (String)row.get("CHUNK_FILE_NAME") );
		this.setStatus( (Integer)row.get("STATUS") );
		this.setTotalRecordsCount( (Integer)row.get("TOTAL_RECORDS_COUNT") );
		this.setProcessedRecordsCount( (Integer)row.get("PROCESSED_RECORDS_COUNT") );
		this.setCreatedDatetime( (Long)row.get("CREATED_DATETIME") );
		this.setModifiedDatetime( (Long)row.get("MODIFIED_DATETIME") );
	
	}

/**
 * Reads columns by position in this order: 0 CHUNK_ID, 1 JOB_ID, 2 CHUNK_FILE_NAME, 3 STATUS, 4
 * TOTAL_RECORDS_COUNT, 5 PROCESSED_RECORDS_COUNT, 6 CREATED_DATETIME, 7 MODIFIED_DATETIME. A null
 * row is ignored, and a row from another table throws IllegalArgumentException.
 */
@Override
public void update(EntityRow row) throws SQLException {
	if(row!=null){
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all eight fields are assigned without checking each one.
		if(row.allColumnValuesPresent()){
		this.setChunkId((Long)row.get(0) );
		this.setJobId((Long)row.get(1) );
		this.setChunkFileName((String)row.get(2) );
		this.setStatus((Integer)row.get(3) );
		this.setTotalRecordsCount((Integer)row.get(4) );
		this.setProcessedRecordsCount((Integer)row.get(5) );
		this.setCreatedDatetime((Long)row.get(6) );
		this.setModifiedDatetime((Long)row.get(7) );
		}else{
		// Partial row: only columns flagged present are written, so absent ones keep this bean's
		// current values; a row with only positions 3 and 5 present changes just status and
		// processed count.
		if(row.isColumnValuePresent(0)){this.setChunkId((Long)row.get(0) );}
		if(row.isColumnValuePresent(1)){this.setJobId((Long)row.get(1) );}
		if(row.isColumnValuePresent(2)){this.setChunkFileName((String)row.get(2) );}
		if(row.isColumnValuePresent(3)){this.setStatus((Integer)row.get(3) );}
		if(row.isColumnValuePresent(4)){this.setTotalRecordsCount((Integer)row.get(4) );}
		if(row.isColumnValuePresent(5)){this.setProcessedRecordsCount((Integer)row.get(5) );}
		if(row.isColumnValuePresent(6)){this.setCreatedDatetime((Long)row.get(6) );}
		if(row.isColumnValuePresent(7)){this.setModifiedDatetime((Long)row.get(7) );}
	}}}

/**
 * Links this chunk to its Bulk_Write_Job in the parent data set. With a null jobId nothing is
 * looked up, and when no job matches, jobIdBean keeps its previous value and no index entry is
 * made. parentDataSet must be set whenever jobId is non-null.
 */
public void updateRelations()
{
	Bulk_Write_Job bulkWriteJobChunkFkEntity = null;
	if(this.jobId!=null){
// If JOB_ID is the job table's key, a direct key lookup is used; otherwise the job is found by a
// predicate search on that column.
if(Bulk_Write_Job.isPrimaryKey("JOB_ID")){
Bulk_Write_Job.BulkWriteJobEntityKey key = new Bulk_Write_Job.BulkWriteJobEntityKey(this.jobId);
bulkWriteJobChunkFkEntity=(Bulk_Write_Job)(this.parentDataSet.getEntity("Bulk_Write_Job", key));
}
else{
BeanPredicate bulkWriteJobChunkFkPredicate =Bulk_Write_Job.jobIdEqual(this.jobId);
bulkWriteJobChunkFkEntity =(Bulk_Write_Job)(this.parentDataSet.getEntity(bulkWriteJobChunkFkPredicate));
}}
if(bulkWriteJobChunkFkEntity!=null)
{
// Besides setting the bean field, the link is recorded in the data set's relation index under the
// JOB_ID column name.
this.setJobIdBean(bulkWriteJobChunkFkEntity);
parentDataSet.updateRelationIndex(bulkWriteJobChunkFkEntity,this,"JOB_ID");
}}
	



/**
 * Tests one column of this bean against a value using an integer operator code: 0 equal, 1 not
 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for
 * CHUNK_FILE_NAME only also 10 starts with, 11 ends with, 12 contains, 13 not contains. Codes 2
 * and 3, text codes on other columns, and unknown column names all fall through to false.
 */
@Override
	public boolean evaluate(String columnName, Object value, int operator) {
if("CHUNK_ID".equals(columnName))
{
switch(operator){
case 0:return BeanPredicateUtil.equal(getChunkId(),value);
case 1:return BeanPredicateUtil.notEqual(getChunkId(),value);
// Ordering and set operators cast the value to the column's type or to Collection, so a value of
// the wrong type throws ClassCastException instead of returning false; equal and not equal take
// the raw object.
case 4:return BeanPredicateUtil.greaterThanOrEqual(getChunkId(),(Long)value);
case 5:return BeanPredicateUtil.greaterThan(getChunkId(),(Long)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(getChunkId(),(Long)value);
case 7:return BeanPredicateUtil.lessThan(getChunkId(),(Long)value);
case 8:return BeanPredicateUtil.in(this.getChunkId(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getChunkId(),(Collection)value);
}
}
else if("JOB_ID".equals(columnName))
{
switch(operator){
case 0:return BeanPredicateUtil.equal(getJobId(),value);
case 1:return BeanPredicateUtil.notEqual(getJobId(),value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(getJobId(),(Long)value);
case 5:return BeanPredicateUtil.greaterThan(getJobId(),(Long)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(getJobId(),(Long)value);
case 7:return BeanPredicateUtil.lessThan(getJobId(),(Long)value);
case 8:return BeanPredicateUtil.in(this.getJobId(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getJobId(),(Collection)value);
}
}
else if("CHUNK_FILE_NAME".equals(columnName))
{
switch(operator){
case 0:return BeanPredicateUtil.equal(getChunkFileName(),value);
case 1:return BeanPredicateUtil.notEqual(getChunkFileName(),value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(getChunkFileName(),(String)value);
case 5:return BeanPredicateUtil.greaterThan(getChunkFileName(),(String)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(getChunkFileName(),(String)value);
case 7:return BeanPredicateUtil.lessThan(getChunkFileName(),(String)value);
case 8:return BeanPredicateUtil.in(this.getChunkFileName(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getChunkFileName(),(Collection)value);
// Text operators appear only for this String column; on any other column the same codes reach the
// final false.
case 10:return BeanPredicateUtil.startsWith(this.getChunkFileName(),(String)value);
case 11:return BeanPredicateUtil.endsWith(this.getChunkFileName(),(String)value);
case 12:return BeanPredicateUtil.contains(this.getChunkFileName(),(String)value);
case 13:return BeanPredicateUtil.notContains(this.getChunkFileName(),(String)value);
}
}
else if("STATUS".equals(columnName))
{
switch(operator){
case 0:return BeanPredicateUtil.equal(getStatus(),value);
case 1:return BeanPredicateUtil.notEqual(getStatus(),value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer)value);
case 5:return BeanPredicateUtil.greaterThan(getStatus(),(Integer)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer)value);
case 7:return BeanPredicateUtil.lessThan(getStatus(),(Integer)value);
case 8:return BeanPredicateUtil.in(this.getStatus(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getStatus(),(Collection)value);
}
}
else if("TOTAL_RECORDS_COUNT".equals(columnName))
{
switch(operator){
case 0:return BeanPredicateUtil.equal(getTotalRecordsCount(),value);
case 1:return BeanPredicateUtil.notEqual(getTotalRecordsCount(),value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(getTotalRecordsCount(),(Integer)value);
case 5:return BeanPredicateUtil.greaterThan(getTotalRecordsCount(),(Integer)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(getTotalRecordsCount(),(Integer)value);
case 7:return BeanPredicateUtil.lessThan(getTotalRecordsCount(),(Integer)value);
case 8:return BeanPredicateUtil.in(this.getTotalRecordsCount(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getTotalRecordsCount(),(Collection)value);
}
}
else if("PROCESSED_RECORDS_COUNT".equals(columnName))
{
switch(operator){
case 0:return BeanPredicateUtil.equal(getProcessedRecordsCount(),value);
case 1:return BeanPredicateUtil.notEqual(getProcessedRecordsCount(),value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(getProcessedRecordsCount(),(Integer)value);
case 5:return BeanPredicateUtil.greaterThan(getProcessedRecordsCount(),(Integer)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(getProcessedRecordsCount(),(Integer)value);
case 7:return BeanPredicateUtil.lessThan(getProcessedRecordsCount(),(Integer)value);
case 8:return BeanPredicateUtil.in(this.getProcessedRecordsCount(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getProcessedRecordsCount(),(Collection)value);
}
}
else if("CREATED_DATETIME".equals(columnName))
{
switch(operator){
case 0:return BeanPredicateUtil.equal(getCreatedDatetime(),value);
case 1:return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
case 5:return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
case 7:return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
case 8:return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
}
}
else if("MODIFIED_DATETIME".equals(columnName))
{
switch(operator){
case 0:return BeanPredicateUtil.equal(getModifiedDatetime(),value);
case 1:return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
case 5:return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
case 7:return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
case 8:return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
}
}
return false;
}

/**
 * Compares chunkId alone and ignores every other column, so two chunks whose ids are both null are
 * equal; instanceof also admits subclasses.
 */
@Override
	public boolean equals(Object object) {
		if(object==null){
			return false;
		}
		if (this == object) {
			return true;
			}
		if (!(object instanceof Bulk_Write_Job_Chunk)) {
			return false;
			}
		Bulk_Write_Job_Chunk passedBulk_Write_Job_Chunk=(Bulk_Write_Job_Chunk)object;
		boolean isPassedChunkIdNull = (passedBulk_Write_Job_Chunk.getChunkId()==null);
		boolean isThisChunkIdNull = (this.chunkId==null);
		if(!isPassedChunkIdNull && !isThisChunkIdNull)
		{
		if(!(passedBulk_Write_Job_Chunk.getChunkId().equals(this.chunkId)))
		{
		return false;
		}}
		else if(isPassedChunkIdNull!=isThisChunkIdNull)
		{
			return false;
		}
		return true;
		}
    /**
     * Computed lazily from chunkId and cached in the field as -1 plus the id's hash, so id 5 gives
     * 4. With a null id it returns -1 and computes again on the next call.
     */
    public int hashCode() {
    if (this.hashCode == -1 && this.chunkId != null) {
      this.hashCode += this.chunkId.hashCode();
    }
    return this.hashCode;
  }

    /**
     * Lists all eight columns in fixed order, e.g.
     * Bulk_Write_Job_Chunk={CHUNK_ID=7,JOB_ID=3,CHUNK_FILE_NAME=null,...}; unset values print as
     * null, and the data set and job link are left out.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("CHUNK_ID").append(equal).append(this.getChunkId());
		sb.append(comma);
		sb.append("JOB_ID").append(equal).append(this.getJobId());
		sb.append(comma);
		sb.append("CHUNK_FILE_NAME").append(equal).append(this.getChunkFileName());
		sb.append(comma);
		sb.append("STATUS").append(equal).append(this.getStatus());
		sb.append(comma);
		sb.append("TOTAL_RECORDS_COUNT").append(equal).append(this.getTotalRecordsCount());
		sb.append(comma);
		sb.append("PROCESSED_RECORDS_COUNT").append(equal).append(this.getProcessedRecordsCount());
		sb.append(comma);
		sb.append("CREATED_DATETIME").append(equal).append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME").append(equal).append(this.getModifiedDatetime());
		sb.append("}");
        return sb.toString(); 
    }
/**
 * Writes the eight fields in column order, each as a marker byte optionally followed by its value:
 * longs as 8 bytes, ints as 4 bytes, the file name through writeUTF. A chunk with only chunkId 9
 * set gives one present marker, the 8-byte long 9, then seven null markers, 16 bytes in all.
 * writeUTF throws UTFDataFormatException if the encoded name exceeds 65535 bytes.
 */
@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// 112 marks a null field, 115 a present one
		if (this.chunkId == null) {
		out.writeByte(112);
		}
		else {
		out.writeByte(115);
		out.writeLong(this.chunkId);
		}
		if (this.jobId == null) {
		out.writeByte(112);
		}
		else {
		out.writeByte(115);
		out.writeLong(this.jobId);
		}
		if (this.chunkFileName == null) {
		out.writeByte(112);
		}
		else {
		out.writeByte(115);
		out.writeUTF(this.chunkFileName);
		}
		if (this.status == null) {
		out.writeByte(112);
		}
		else {
		out.writeByte(115);
		out.writeInt(this.status);
		}
		if (this.totalRecordsCount == null) {
		out.writeByte(112);
		}
		else {
		out.writeByte(115);
		out.writeInt(this.totalRecordsCount);
		}
		if (this.processedRecordsCount == null) {
		out.writeByte(112);
		}
		else {
		out.writeByte(115);
		out.writeInt(this.processedRecordsCount);
		}
		if (this.createdDatetime == null) {
		out.writeByte(112);
		}
		else {
		out.writeByte(115);
		out.writeLong(this.createdDatetime);
		}
		if (this.modifiedDatetime == null) {
		out.writeByte(112);
		}
		else {
		out.writeByte(115);
		out.writeLong(this.modifiedDatetime);
		}
		}

/**
 * Reads back in exactly writeExternal's order, so the two methods must change together. Any marker
 * other than 112 is taken as a present value, and a null marker leaves the field untouched, which
 * on a fresh no-argument instance means null. The data set and job link are not restored, so
 * setParentDataSet must be called before updateRelations.
 */
@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
if (in.readByte() != 112) {
this.chunkId=in.readLong();
} 
if (in.readByte() != 112) {
this.jobId=in.readLong();
} 
if (in.readByte() != 112) {
this.chunkFileName=in.readUTF();
} 
if (in.readByte() != 112) {
this.status=in.readInt();
} 
if (in.readByte() != 112) {
this.totalRecordsCount=in.readInt();
} 
if (in.readByte() != 112) {
this.processedRecordsCount=in.readInt();
} 
if (in.readByte() != 112) {
this.createdDatetime=in.readLong();
} 
if (in.readByte() != 112) {
this.modifiedDatetime=in.readLong();
}
		}

	
	/**
	 * Each factory pairs a column with an operator code from the set evaluate uses;
	 * chunkIdGreaterThan(10L), for example, carries code 5, the code evaluate treats as greater
	 * than. The In and NotIn variants take a List, which evaluate casts to Collection.
	 */
	public static BeanPredicate chunkIdEqual(Long chunkId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_ID",chunkId,0);
}
public static BeanPredicate chunkIdGreaterThanOrEqual(Long chunkId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_ID",chunkId,4);
}
public static BeanPredicate chunkIdGreaterThan(Long chunkId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_ID",chunkId,5);
}
public static BeanPredicate chunkIdIn(List<Long> chunkId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_ID",chunkId,8);
}
public static BeanPredicate chunkIdLessThanOrEqual(Long chunkId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_ID",chunkId,6);
}
public static BeanPredicate chunkIdLessThan(Long chunkId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_ID",chunkId,7);
}
public static BeanPredicate chunkIdNotEqual(Long chunkId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_ID",chunkId,1);
}
public static BeanPredicate chunkIdNotIn(List<Long> chunkId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_ID",chunkId,9);
}
/**
 * Same code scheme for JOB_ID; jobIdEqual(id) describes the chunks whose JOB_ID equals that id.
 */
public static BeanPredicate jobIdEqual(Long jobId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","JOB_ID",jobId,0);
}
public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","JOB_ID",jobId,4);
}
public static BeanPredicate jobIdGreaterThan(Long jobId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","JOB_ID",jobId,5);
}
public static BeanPredicate jobIdIn(List<Long> jobId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","JOB_ID",jobId,8);
}
public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","JOB_ID",jobId,6);
}
public static BeanPredicate jobIdLessThan(Long jobId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","JOB_ID",jobId,7);
}
public static BeanPredicate jobIdNotEqual(Long jobId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","JOB_ID",jobId,1);
}
public static BeanPredicate jobIdNotIn(List<Long> jobId)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","JOB_ID",jobId,9);
}
/**
 * Only CHUNK_FILE_NAME has factories for the text codes 10 to 13, matching the text cases in
 * evaluate.
 */
public static BeanPredicate chunkFileNameContains(String chunkFileName)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_FILE_NAME",chunkFileName,12);
}
public static BeanPredicate chunkFileNameEndsWith(String chunkFileName)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_FILE_NAME",chunkFileName,11);
}
public static BeanPredicate chunkFileNameNotContains(String chunkFileName)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_FILE_NAME",chunkFileName,13);
}
public static BeanPredicate chunkFileNameStartsWith(String chunkFileName)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_FILE_NAME",chunkFileName,10);
}
public static BeanPredicate chunkFileNameEqual(String chunkFileName)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_FILE_NAME",chunkFileName,0);
}
public static BeanPredicate chunkFileNameIn(List<String> chunkFileName)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_FILE_NAME",chunkFileName,8);
}
public static BeanPredicate chunkFileNameNotEqual(String chunkFileName)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_FILE_NAME",chunkFileName,1);
}
public static BeanPredicate chunkFileNameNotIn(List<String> chunkFileName)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CHUNK_FILE_NAME",chunkFileName,9);
}
/**
 * Integer columns use the same eight comparison codes as the Long ones, with Integer values and
 * Integer lists.
 */
public static BeanPredicate statusEqual(Integer status)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","STATUS",status,0);
}
public static BeanPredicate statusGreaterThanOrEqual(Integer status)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","STATUS",status,4);
}
public static BeanPredicate statusGreaterThan(Integer status)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","STATUS",status,5);
}
public static BeanPredicate statusIn(List<Integer> status)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","STATUS",status,8);
}
public static BeanPredicate statusLessThanOrEqual(Integer status)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","STATUS",status,6);
}
public static BeanPredicate statusLessThan(Integer status)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","STATUS",status,7);
}
public static BeanPredicate statusNotEqual(Integer status)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","STATUS",status,1);
}
public static BeanPredicate statusNotIn(List<Integer> status)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","STATUS",status,9);
}
public static BeanPredicate totalRecordsCountEqual(Integer totalRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","TOTAL_RECORDS_COUNT",totalRecordsCount,0);
}
public static BeanPredicate totalRecordsCountGreaterThanOrEqual(Integer totalRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","TOTAL_RECORDS_COUNT",totalRecordsCount,4);
}
public static BeanPredicate totalRecordsCountGreaterThan(Integer totalRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","TOTAL_RECORDS_COUNT",totalRecordsCount,5);
}
public static BeanPredicate totalRecordsCountIn(List<Integer> totalRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","TOTAL_RECORDS_COUNT",totalRecordsCount,8);
}
public static BeanPredicate totalRecordsCountLessThanOrEqual(Integer totalRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","TOTAL_RECORDS_COUNT",totalRecordsCount,6);
}
public static BeanPredicate totalRecordsCountLessThan(Integer totalRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","TOTAL_RECORDS_COUNT",totalRecordsCount,7);
}
public static BeanPredicate totalRecordsCountNotEqual(Integer totalRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","TOTAL_RECORDS_COUNT",totalRecordsCount,1);
}
public static BeanPredicate totalRecordsCountNotIn(List<Integer> totalRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","TOTAL_RECORDS_COUNT",totalRecordsCount,9);
}
public static BeanPredicate processedRecordsCountEqual(Integer processedRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","PROCESSED_RECORDS_COUNT",processedRecordsCount,0);
}
public static BeanPredicate processedRecordsCountGreaterThanOrEqual(Integer processedRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","PROCESSED_RECORDS_COUNT",processedRecordsCount,4);
}
public static BeanPredicate processedRecordsCountGreaterThan(Integer processedRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","PROCESSED_RECORDS_COUNT",processedRecordsCount,5);
}
public static BeanPredicate processedRecordsCountIn(List<Integer> processedRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","PROCESSED_RECORDS_COUNT",processedRecordsCount,8);
}
public static BeanPredicate processedRecordsCountLessThanOrEqual(Integer processedRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","PROCESSED_RECORDS_COUNT",processedRecordsCount,6);
}
public static BeanPredicate processedRecordsCountLessThan(Integer processedRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","PROCESSED_RECORDS_COUNT",processedRecordsCount,7);
}
public static BeanPredicate processedRecordsCountNotEqual(Integer processedRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","PROCESSED_RECORDS_COUNT",processedRecordsCount,1);
}
public static BeanPredicate processedRecordsCountNotIn(List<Integer> processedRecordsCount)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","PROCESSED_RECORDS_COUNT",processedRecordsCount,9);
}
/**
 * Datetime columns are compared as plain Long values, so ordering predicates follow numeric order.
 */
public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CREATED_DATETIME",createdDatetime,0);
}
public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CREATED_DATETIME",createdDatetime,4);
}
public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CREATED_DATETIME",createdDatetime,5);
}
public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CREATED_DATETIME",createdDatetime,8);
}
public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CREATED_DATETIME",createdDatetime,6);
}
public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CREATED_DATETIME",createdDatetime,7);
}
public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CREATED_DATETIME",createdDatetime,1);
}
public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","CREATED_DATETIME",createdDatetime,9);
}
public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","MODIFIED_DATETIME",modifiedDatetime,0);
}
public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","MODIFIED_DATETIME",modifiedDatetime,4);
}
public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","MODIFIED_DATETIME",modifiedDatetime,5);
}
public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","MODIFIED_DATETIME",modifiedDatetime,8);
}
public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","MODIFIED_DATETIME",modifiedDatetime,6);
}
public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","MODIFIED_DATETIME",modifiedDatetime,7);
}
public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","MODIFIED_DATETIME",modifiedDatetime,1);
}
public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
{
return new BeanPredicate("Bulk_Write_Job_Chunk","MODIFIED_DATETIME",modifiedDatetime,9);
}
/**
 * Join with Bulk_Write_Job as the base table and the chunk table as the referencing one, matching
 * JOB_ID to JOB_ID; joinType is passed through unchanged.
 */
public static Join getJobIdJoin(int joinType)
{
String[] baseColumns = {"JOB_ID"};
String[] refColumns = {"JOB_ID"};
return new Join("Bulk_Write_Job","Bulk_Write_Job_Chunk",baseColumns,refColumns,joinType);
}
/**
 * Same link with the chunk table first; the column arrays are swapped too, which changes nothing
 * because both hold JOB_ID.
 */
public static Join getReversedJobIdJoin(int joinType)
{
String[] baseColumns = {"JOB_ID"};
String[] refColumns = {"JOB_ID"};
return new Join("Bulk_Write_Job_Chunk","Bulk_Write_Job",refColumns,baseColumns,joinType);
}
/**
 * A null or empty alias means the table is used under its own name; baseTableAlias applies to the
 * job table and refTableAlias to the chunk table.
 */
public static Join getJobIdJoin(int joinType,String baseTableAlias, String refTableAlias)
{
String[] baseColumns = {"JOB_ID"};
String[] refColumns = {"JOB_ID"};
Table baseTable = null;
Table refTable = null;
if(baseTableAlias != null && !baseTableAlias.isEmpty()){
baseTable = new Table("Bulk_Write_Job",baseTableAlias);
}
else{
baseTable = new Table("Bulk_Write_Job");
}
if(refTableAlias != null && !refTableAlias.isEmpty()){
refTable = new Table("Bulk_Write_Job_Chunk",refTableAlias);
}
else{
refTable = new Table("Bulk_Write_Job_Chunk");
}
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}
/**
 * In the reversed direction, baseTableAlias names the chunk table and refTableAlias the job table,
 * so aliases ("c", "j") give chunk table c as base joined to job table j.
 */
public static Join getReversedJobIdJoin(int joinType,String baseTableAlias, String refTableAlias)
{
String[] baseColumns = {"JOB_ID"};
String[] refColumns = {"JOB_ID"};
Table baseTable = null;
Table refTable = null;
if(refTableAlias != null && !refTableAlias.isEmpty()){
refTable = new Table("Bulk_Write_Job",refTableAlias);
}
else{
refTable = new Table("Bulk_Write_Job");
}
if(baseTableAlias != null && !baseTableAlias.isEmpty()){
baseTable = new Table("Bulk_Write_Job_Chunk",baseTableAlias);
}
else{
baseTable = new Table("Bulk_Write_Job_Chunk");
}
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}
}
