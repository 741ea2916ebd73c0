/*
 * Maps one row of the Backup_Task_Status table to a mutable bean whose nullable fields mirror its
 * six columns, keyed by INSTANCE_ID. Values come in from persistence Row or EntityRow objects
 * through update, leave as Row or Criteria for primary-key lookups, and go through a compact
 * Externalizable form. The same INSTANCE_ID also links each status to a Backup_Task_Input:
 * updateRelations resolves that bean through the owning EntityDataSet, and the Join factories
 * express the link for queries. Static BeanPredicate factories and the evaluate method share one
 * set of integer operator codes, so predicates can be tested against loaded beans in memory.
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

/**
 * Equality and hashing use only INSTANCE_ID, so two beans with the same id but different VERSION
 * or CHUNK_NUMBER count as the same entity in sets and maps.
 */
public class Backup_Task_Status implements Entity,Externalizable{

	/**
	 * Java serialization checks this value against the reading class's value, so changing it makes
	 * streams written earlier unreadable.
	 */
	static final long serialVersionUID = -1479012477L;
	/**
	 * Caches the hash value, with -1 meaning not yet computed; hashCode fills it lazily and every
	 * constructor resets it.
	 */
	private int hashCode = -1;
	/**
	 * A public no-argument constructor is required for Externalizable: deserialization creates the
	 * bean here, then readExternal fills in the fields.
	 */
	public Backup_Task_Status()
	{
		hashCode = -1;
	}
	/**
	 * The data set that owns this bean, used by updateRelations to find the referenced
	 * Backup_Task_Input; writeExternal does not write it, so it is null after deserialization
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	public Backup_Task_Status(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the six column values into a bean owned by another data set; the boxed values are
	 * shared rather than cloned, and instanceIdBean is not copied, so it stays null until
	 * updateRelations runs against the new data set.
	 */
	public Backup_Task_Status(EntityDataSet parentDataSet, Backup_Task_Status e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.instanceId = e.getInstanceId();
		this.version = e.getVersion();
		this.backupDatetime = e.getBackupDatetime();
		this.contentType = e.getContentType();
		this.chunkNumber = e.getChunkNumber();
		this.fetchDetails = e.getFetchDetails();
	}
	
	/**
	 * Used when a bean moves into another data set: the copy points at the given parent instead of
	 * this bean's parent.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Backup_Task_Status(parentDataSet, this);
	}
	
	/**
	 * Immutable key wrapping only the id value, which gives the parent data set a cheap hash-map
	 * key for finding a bean by primary key.
	 */
	public static class BackupTaskStatusEntityKey implements EntityKey{
		private final long instanceId;
		private final int hashCode;

		public BackupTaskStatusEntityKey(long instanceId)
		{
			this.instanceId = instanceId;
			// The hash is computed once because the id is final; for example, an id of 42 gives
			// Long.hashCode(42) = 42.
			this.hashCode = Long.hashCode(instanceId);
		}

		@Override
		public boolean equals(Object object) {
			if(this == object)
				{
					return true;
				}
				// Uses an exact class match rather than instanceof, so a key of a subclass or of
				// another entity's key class never equals this key, even when it holds the same
				// number.
				if(object == null || getClass() != object.getClass())
				{
					return false;
				}
				BackupTaskStatusEntityKey passedEntityKey = (BackupTaskStatusEntityKey)object;
				if(this.instanceId != passedEntityKey.instanceId)
				{
					return false;
				}
				
				return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}
		
		@Override
		public String toString()
		{
			// Formats the id in brackets, for example "[42]" for id 42.
			return "[" + this.instanceId + "]";
		}
	}


	@Override
	public String getTableNameInDataBase() {
		return "Backup_Task_Status";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Builds a new key on each call; instanceId must be set, because the key constructor takes a
	 * primitive long and unboxing a null Long throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() 
	{
		return new BackupTaskStatusEntityKey(this.instanceId);
	}



	/**
	 * Returns a row with only INSTANCE_ID filled in, enough for the persistence layer to identify
	 * this record without carrying the other columns.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Backup_Task_Status");
		row.set("INSTANCE_ID", this.instanceId);
		return row;
	}

	/**
	 * Builds a single-column criterion on Backup_Task_Status.INSTANCE_ID with the current id value
	 * and comparison code 0.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column INSTANCE_IDColumn = new Column("Backup_Task_Status", "INSTANCE_ID");
		pkCriteria = new Criteria(INSTANCE_IDColumn, this.instanceId, 0);
		return pkCriteria;
	}
	
	/**
	 * INSTANCE_ID is the only primary-key column; isPrimaryKey and getPKColumnDetails both read
	 * this array.
	 */
	private static String[] pkColumns = {
						"INSTANCE_ID"
	};
	
	 public static String[] getPKColumnDetails()
	 {
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is a primary-key column: ("INSTANCE_ID") gives true,
	 * ("INSTANCE_ID", "VERSION") gives false at the second name, and a call with no arguments
	 * gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Holds both this table's primary key and the value matched against
	 * Backup_Task_Input.INSTANCE_ID in updateRelations and in the Join factories.
	 */
	private Long instanceId;
	private Integer version;
	private Long backupDatetime;
	private Integer contentType;
	private Integer chunkNumber;
	private String fetchDetails;
	/**
	 * The referenced Backup_Task_Input, set only by updateRelations or setInstanceIdBean; it is
	 * not serialized, and update does not refresh it.
	 */
	private Backup_Task_Input instanceIdBean;
	
	/**
	 * Looks up a value by its database column name; an unknown name returns null, just like a
	 * known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("INSTANCE_ID".equals(columnName))
		{
			return getInstanceId();
		}
		else if("VERSION".equals(columnName))
		{
			return getVersion();
		}
		else if("BACKUP_DATETIME".equals(columnName))
		{
			return getBackupDatetime();
		}
		else if("CONTENT_TYPE".equals(columnName))
		{
			return getContentType();
		}
		else if("CHUNK_NUMBER".equals(columnName))
		{
			return getChunkNumber();
		}
		else if("FETCH_DETAILS".equals(columnName))
		{
			return getFetchDetails();
		}
		else
		{
			return null;
		}
	}
	
	public void setInstanceId(Long instanceId){
		this.instanceId = instanceId;
	}
	public Long getInstanceId(){
		return this.instanceId;
	}
	public void setVersion(Integer version){
		this.version = version;
	}
	public Integer getVersion(){
		return this.version;
	}
	public void setBackupDatetime(Long backupDatetime){
		this.backupDatetime = backupDatetime;
	}
	public Long getBackupDatetime(){
		return this.backupDatetime;
	}
	public void setContentType(Integer contentType){
		this.contentType = contentType;
	}
	public Integer getContentType(){
		return this.contentType;
	}
	public void setChunkNumber(Integer chunkNumber){
		this.chunkNumber = chunkNumber;
	}
	public Integer getChunkNumber(){
		return this.chunkNumber;
	}
	public void setFetchDetails(String fetchDetails){
		this.fetchDetails = fetchDetails;
	}
	public String getFetchDetails(){
		return this.fetchDetails;
	}


	public void setInstanceIdBean(Backup_Task_Input instanceIdBean)
	{
		this.instanceIdBean = instanceIdBean;
	}

	public Backup_Task_Input getInstanceIdBean()
	{
		return this.instanceIdBean;
	}
	
	/**
	 * Wraps the single id-equality predicate in an all-of predicate, so callers get one Predicate
	 * that matches beans whose INSTANCE_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long instanceId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{instanceIdEqual(instanceId)});
	}

	/**
	 * Overwrites all six fields from the row, including setting a field to null when the row has
	 * null for that column; a null row changes nothing.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name, and throws before any field is touched,
		// so a mismatch leaves the bean unchanged.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast requires the stored value to have the matching boxed type (Long, Integer or
		// String); a value of another type throws ClassCastException partway through, and fields
		// already assigned stay changed.
		this.setInstanceId((Long)row.get("INSTANCE_ID"));
		this.setVersion((Integer)row.get("VERSION"));
		this.setBackupDatetime((Long)row.get("BACKUP_DATETIME"));
		this.setContentType((Integer)row.get("CONTENT_TYPE"));
		this.setChunkNumber((Integer)row.get("CHUNK_NUMBER"));
		this.setFetchDetails((String)row.get("FETCH_DETAILS"));
	}

	/**
	 * Reads columns by position, in the order INSTANCE_ID, VERSION, BACKUP_DATETIME, CONTENT_TYPE,
	 * CHUNK_NUMBER, FETCH_DETAILS (indexes 0 to 5), so that order has to match how the EntityRow
	 * was built.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When the row carries every column, all six are assigned directly, with no per-column
			// presence check.
			if(row.allColumnValuesPresent())
			{
				this.setInstanceId((Long)row.get(0));
				this.setVersion((Integer)row.get(1));
				this.setBackupDatetime((Long)row.get(2));
				this.setContentType((Integer)row.get(3));
				this.setChunkNumber((Integer)row.get(4));
				this.setFetchDetails((String)row.get(5));
			}
			else
			{
				// For a partial row, only columns the row reports as present are written, so a row
				// holding only index 4 changes chunkNumber and keeps the other five values.
				if(row.isColumnValuePresent(0))
				{
					this.setInstanceId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setVersion((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setBackupDatetime((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setContentType((Integer)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setChunkNumber((Integer)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					this.setFetchDetails((String)row.get(5));
				}
			}
		}
	}

	/**
	 * Resolves the Backup_Task_Input with the same INSTANCE_ID from the parent data set and links
	 * it both ways; it needs parentDataSet to be set whenever instanceId is not null.
	 */
	public void updateRelations()
	{
		Backup_Task_Input backupTaskStatusFkEntity = null;
		
		if(this.instanceId != null)
		{
			// If INSTANCE_ID is the whole key of Backup_Task_Input, a direct key lookup is enough;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Backup_Task_Input.isPrimaryKey("INSTANCE_ID"))
			{
				Backup_Task_Input.BackupTaskInputEntityKey key = new Backup_Task_Input.BackupTaskInputEntityKey(this.instanceId);
				backupTaskStatusFkEntity = (Backup_Task_Input)parentDataSet.getEntity("Backup_Task_Input",key);
			}
			else
			{
				BeanPredicate backupTaskStatusFkPredicate = Backup_Task_Input.instanceIdEqual(this.instanceId);
				backupTaskStatusFkEntity = (Backup_Task_Input)parentDataSet.getEntity(backupTaskStatusFkPredicate);
			}				
		}
		// If no matching input is found, or instanceId is null, the earlier instanceIdBean is kept
		// rather than cleared.
		if(backupTaskStatusFkEntity != null)
		{
			this.setInstanceIdBean(backupTaskStatusFkEntity);
			// Records the link in the data set's relation index under the column name, in addition
			// to setting the field on this bean.
			parentDataSet.updateRelationIndex(backupTaskStatusFkEntity, this, "INSTANCE_ID");
		}
	}
	
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// Returns false for an unknown column and for any operator its switch does not list; for
		// example, codes 10 to 13 only work on FETCH_DETAILS. For the ordering and collection
		// codes, value must be the column's boxed type or a Collection, or the cast throws
		// ClassCastException.
		if("INSTANCE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal( getInstanceId(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getInstanceId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getInstanceId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getInstanceId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getInstanceId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( getInstanceId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in( getInstanceId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getInstanceId(),(Collection)value);
			}
		}
		else if("VERSION".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal( getVersion(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getVersion(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getVersion(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getVersion(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getVersion(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan( getVersion(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in( getVersion(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getVersion(),(Collection)value);
			}
		}
		else if("BACKUP_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal( getBackupDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getBackupDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getBackupDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getBackupDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getBackupDatetime(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( getBackupDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in( getBackupDatetime(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getBackupDatetime(),(Collection)value);
			}
		}
		else if("CONTENT_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal( getContentType(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getContentType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getContentType(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getContentType(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getContentType(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan( getContentType(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in( getContentType(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getContentType(),(Collection)value);
			}
		}
		else if("CHUNK_NUMBER".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal( getChunkNumber(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getChunkNumber(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getChunkNumber(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getChunkNumber(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getChunkNumber(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan( getChunkNumber(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in( getChunkNumber(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getChunkNumber(),(Collection)value);
			}
		}
		else if("FETCH_DETAILS".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal( getFetchDetails(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getFetchDetails(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getFetchDetails(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getFetchDetails(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getFetchDetails(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan( getFetchDetails(),(String)value);
				case 8:
					return BeanPredicateUtil.in( getFetchDetails(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getFetchDetails(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith( getFetchDetails(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith( getFetchDetails(),(String)value);
				case 12:
					return BeanPredicateUtil.contains( getFetchDetails(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains( getFetchDetails(),(String)value);
			}
		}
		return false;
	}

	/**
	 * Compares only instanceId: two beans that both have a null id are equal, and a null id never
	 * equals a non-null one.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Backup_Task_Status))
		{
			return false;
		}
		Backup_Task_Status passedBackup_Task_Status = (Backup_Task_Status)object;
		boolean isPassedInstanceIdNull = passedBackup_Task_Status.getInstanceId() == null;
		boolean isThisInstanceIdNull = this.instanceId == null;
		if(!isPassedInstanceIdNull && !isThisInstanceIdNull)
		{
			if(!passedBackup_Task_Status.getInstanceId().equals(this.instanceId))
			{
				return false;
			}
		}
		else if(isPassedInstanceIdNull != isThisInstanceIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Starts from the cached -1 and adds the id's hash once, so an id of 10 gives -1 + 10 = 9.
	 * With a null id the result is -1 and nothing is cached, which keeps beans that equals treats
	 * as equal on the same hash.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode == -1 && this.instanceId != null)
		{
			this.hashCode += this.instanceId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces the table name followed by every column, with nulls printed as "null", for example
	 * Backup_Task_Status={INSTANCE_ID=7,VERSION=1,BACKUP_DATETIME=null,CONTENT_TYPE=2,CHUNK_NUMBER=0,FETCH_DETAILS=null}.
	 */
	@Override
	public String toString()
	{
		String EQUAL = "=";
		String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("INSTANCE_ID");
		sb.append(EQUAL);
		sb.append(getInstanceId());
		sb.append(COMMA);
		sb.append("VERSION");
		sb.append(EQUAL);
		sb.append(getVersion());
		sb.append(COMMA);
		sb.append("BACKUP_DATETIME");
		sb.append(EQUAL);
		sb.append(getBackupDatetime());
		sb.append(COMMA);
		sb.append("CONTENT_TYPE");
		sb.append(EQUAL);
		sb.append(getContentType());
		sb.append(COMMA);
		sb.append("CHUNK_NUMBER");
		sb.append(EQUAL);
		sb.append(getChunkNumber());
		sb.append(COMMA);
		sb.append("FETCH_DETAILS");
		sb.append(EQUAL);
		sb.append(getFetchDetails());
		sb.append("}");
		return sb.toString();
	}
	
	

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in a fixed order that readExternal reads back in the same order; a
		// present field adds a long (8 bytes), an int (4 bytes) or a UTF string after its marker,
		// and a null field writes only the marker.
		if(this.instanceId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);

			out.writeLong(this.instanceId);
		}
		if(this.version == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);

			out.writeInt(this.version);
		}
		if(this.backupDatetime == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);

			out.writeLong(this.backupDatetime);
		}
		if(this.contentType == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);

			out.writeInt(this.contentType);
		}
		if(this.chunkNumber == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);

			out.writeInt(this.chunkNumber);
		}
		if(this.fetchDetails == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);

			// writeUTF uses modified UTF-8 with a two-byte length prefix, so a string that encodes
			// to more than 65535 bytes throws UTFDataFormatException.
			out.writeUTF(this.fetchDetails);
		}


	}

	/**
	 * Any marker other than 112 is treated as a present value, and a null marker leaves the field
	 * untouched, so on a freshly constructed bean it stays null; parentDataSet and instanceIdBean
	 * are not restored.
	 */
	public void readExternal(ObjectInput in)throws IOException , ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
			this.instanceId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.version = in.readInt();
		}
		if(in.readByte() != 112)
		{
			this.backupDatetime = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.contentType = in.readInt();
		}
		if(in.readByte() != 112)
		{
			this.chunkNumber = in.readInt();
		}
		if(in.readByte() != 112)
		{
			this.fetchDetails = in.readUTF();
		}

		
		
	}
	
	/**
	 * Each factory below builds a predicate on one column with an operator code taken from the
	 * list above evaluate; the In and NotIn forms take a List instead of a single value.
	 */
	public static BeanPredicate instanceIdEqual(Long instanceId)
	{
		return new BeanPredicate("Backup_Task_Status","INSTANCE_ID",instanceId,0);				
	}
	public static BeanPredicate instanceIdGreaterThanOrEqual(Long instanceId)
	{
		return new BeanPredicate("Backup_Task_Status","INSTANCE_ID",instanceId,4);				
	}
	public static BeanPredicate instanceIdGreaterThan(Long instanceId)
	{
		return new BeanPredicate("Backup_Task_Status","INSTANCE_ID",instanceId,5);				
	}
	public static BeanPredicate instanceIdIn(List<Long> instanceId)
	{
		return new BeanPredicate("Backup_Task_Status","INSTANCE_ID",instanceId,8);				
	}
	public static BeanPredicate instanceIdLessThanOrEqual(Long instanceId)
	{
		return new BeanPredicate("Backup_Task_Status","INSTANCE_ID",instanceId,6);				
	}
	public static BeanPredicate instanceIdLessThan(Long instanceId)
	{
		return new BeanPredicate("Backup_Task_Status","INSTANCE_ID",instanceId,7);				
	}
	public static BeanPredicate instanceIdNotEqual(Long instanceId)
	{
		return new BeanPredicate("Backup_Task_Status","INSTANCE_ID",instanceId,1);				
	}
	public static BeanPredicate instanceIdNotIn(List<Long> instanceId)
	{
		return new BeanPredicate("Backup_Task_Status","INSTANCE_ID",instanceId,9);				
	}
	public static BeanPredicate versionEqual(Integer version)
	{
		return new BeanPredicate("Backup_Task_Status","VERSION",version,0);				
	}
	public static BeanPredicate versionGreaterThanOrEqual(Integer version)
	{
		return new BeanPredicate("Backup_Task_Status","VERSION",version,4);				
	}
	public static BeanPredicate versionGreaterThan(Integer version)
	{
		return new BeanPredicate("Backup_Task_Status","VERSION",version,5);				
	}
	public static BeanPredicate versionIn(List<Integer> version)
	{
		return new BeanPredicate("Backup_Task_Status","VERSION",version,8);				
	}
	public static BeanPredicate versionLessThanOrEqual(Integer version)
	{
		return new BeanPredicate("Backup_Task_Status","VERSION",version,6);				
	}
	public static BeanPredicate versionLessThan(Integer version)
	{
		return new BeanPredicate("Backup_Task_Status","VERSION",version,7);				
	}
	public static BeanPredicate versionNotEqual(Integer version)
	{
		return new BeanPredicate("Backup_Task_Status","VERSION",version,1);				
	}
	public static BeanPredicate versionNotIn(List<Integer> version)
	{
		return new BeanPredicate("Backup_Task_Status","VERSION",version,9);				
	}
	public static BeanPredicate backupDatetimeEqual(Long backupDatetime)
	{
		return new BeanPredicate("Backup_Task_Status","BACKUP_DATETIME",backupDatetime,0);				
	}
	public static BeanPredicate backupDatetimeGreaterThanOrEqual(Long backupDatetime)
	{
		return new BeanPredicate("Backup_Task_Status","BACKUP_DATETIME",backupDatetime,4);				
	}
	public static BeanPredicate backupDatetimeGreaterThan(Long backupDatetime)
	{
		return new BeanPredicate("Backup_Task_Status","BACKUP_DATETIME",backupDatetime,5);				
	}
	public static BeanPredicate backupDatetimeIn(List<Long> backupDatetime)
	{
		return new BeanPredicate("Backup_Task_Status","BACKUP_DATETIME",backupDatetime,8);				
	}
	public static BeanPredicate backupDatetimeLessThanOrEqual(Long backupDatetime)
	{
		return new BeanPredicate("Backup_Task_Status","BACKUP_DATETIME",backupDatetime,6);				
	}
	public static BeanPredicate backupDatetimeLessThan(Long backupDatetime)
	{
		return new BeanPredicate("Backup_Task_Status","BACKUP_DATETIME",backupDatetime,7);				
	}
	public static BeanPredicate backupDatetimeNotEqual(Long backupDatetime)
	{
		return new BeanPredicate("Backup_Task_Status","BACKUP_DATETIME",backupDatetime,1);				
	}
	public static BeanPredicate backupDatetimeNotIn(List<Long> backupDatetime)
	{
		return new BeanPredicate("Backup_Task_Status","BACKUP_DATETIME",backupDatetime,9);				
	}
	public static BeanPredicate contentTypeEqual(Integer contentType)
	{
		return new BeanPredicate("Backup_Task_Status","CONTENT_TYPE",contentType,0);				
	}
	public static BeanPredicate contentTypeGreaterThanOrEqual(Integer contentType)
	{
		return new BeanPredicate("Backup_Task_Status","CONTENT_TYPE",contentType,4);				
	}
	public static BeanPredicate contentTypeGreaterThan(Integer contentType)
	{
		return new BeanPredicate("Backup_Task_Status","CONTENT_TYPE",contentType,5);				
	}
	public static BeanPredicate contentTypeIn(List<Integer> contentType)
	{
		return new BeanPredicate("Backup_Task_Status","CONTENT_TYPE",contentType,8);				
	}
	public static BeanPredicate contentTypeLessThanOrEqual(Integer contentType)
	{
		return new BeanPredicate("Backup_Task_Status","CONTENT_TYPE",contentType,6);				
	}
	public static BeanPredicate contentTypeLessThan(Integer contentType)
	{
		return new BeanPredicate("Backup_Task_Status","CONTENT_TYPE",contentType,7);				
	}
	public static BeanPredicate contentTypeNotEqual(Integer contentType)
	{
		return new BeanPredicate("Backup_Task_Status","CONTENT_TYPE",contentType,1);				
	}
	public static BeanPredicate contentTypeNotIn(List<Integer> contentType)
	{
		return new BeanPredicate("Backup_Task_Status","CONTENT_TYPE",contentType,9);				
	}
	public static BeanPredicate chunkNumberEqual(Integer chunkNumber)
	{
		return new BeanPredicate("Backup_Task_Status","CHUNK_NUMBER",chunkNumber,0);				
	}
	public static BeanPredicate chunkNumberGreaterThanOrEqual(Integer chunkNumber)
	{
		return new BeanPredicate("Backup_Task_Status","CHUNK_NUMBER",chunkNumber,4);				
	}
	public static BeanPredicate chunkNumberGreaterThan(Integer chunkNumber)
	{
		return new BeanPredicate("Backup_Task_Status","CHUNK_NUMBER",chunkNumber,5);				
	}
	public static BeanPredicate chunkNumberIn(List<Integer> chunkNumber)
	{
		return new BeanPredicate("Backup_Task_Status","CHUNK_NUMBER",chunkNumber,8);				
	}
	public static BeanPredicate chunkNumberLessThanOrEqual(Integer chunkNumber)
	{
		return new BeanPredicate("Backup_Task_Status","CHUNK_NUMBER",chunkNumber,6);				
	}
	public static BeanPredicate chunkNumberLessThan(Integer chunkNumber)
	{
		return new BeanPredicate("Backup_Task_Status","CHUNK_NUMBER",chunkNumber,7);				
	}
	public static BeanPredicate chunkNumberNotEqual(Integer chunkNumber)
	{
		return new BeanPredicate("Backup_Task_Status","CHUNK_NUMBER",chunkNumber,1);				
	}
	public static BeanPredicate chunkNumberNotIn(List<Integer> chunkNumber)
	{
		return new BeanPredicate("Backup_Task_Status","CHUNK_NUMBER",chunkNumber,9);				
	}
	
	/**
	 * Only FETCH_DETAILS has the text-matching factories (codes 10 to 13), which matches evaluate,
	 * where only that column handles those codes.
	 */
	public static BeanPredicate fetchDetailsContains(String fetchDetails)
	{
		return new BeanPredicate("Backup_Task_Status","FETCH_DETAILS",fetchDetails,12);				
	}
	public static BeanPredicate fetchDetailsEndsWith(String fetchDetails)
	{
		return new BeanPredicate("Backup_Task_Status","FETCH_DETAILS",fetchDetails,11);				
	}
	public static BeanPredicate fetchDetailsNotContains(String fetchDetails)
	{
		return new BeanPredicate("Backup_Task_Status","FETCH_DETAILS",fetchDetails,13);				
	}
	public static BeanPredicate fetchDetailsStartsWith(String fetchDetails)
	{
		return new BeanPredicate("Backup_Task_Status","FETCH_DETAILS",fetchDetails,10);				
	}
	public static BeanPredicate fetchDetailsEqual(String fetchDetails)
	{
		return new BeanPredicate("Backup_Task_Status","FETCH_DETAILS",fetchDetails,0);				
	}
	
	public static BeanPredicate fetchDetailsIn(List<String> fetchDetails)
	{
		return new BeanPredicate("Backup_Task_Status","FETCH_DETAILS",fetchDetails,8);				
	}
	public static BeanPredicate fetchDetailsNotEqual(String fetchDetails)
	{
		return new BeanPredicate("Backup_Task_Status","FETCH_DETAILS",fetchDetails,1);				
	}
	public static BeanPredicate fetchDetailsNotIn(List<String> fetchDetails)
	{
		return new BeanPredicate("Backup_Task_Status","FETCH_DETAILS",fetchDetails,9);				
	}

	/**
	 * Joins from Backup_Task_Input (the base table) to Backup_Task_Status on INSTANCE_ID in both
	 * tables; joinType is passed straight to Join.
	 */
	public static Join getInstanceIdJoin(int joinType)
	{
		String[] BASE_TABLE_COLUMN_NAMES= {"INSTANCE_ID"};
		String[] REFERRED_TABLE_COLUMN_NAMES= {"INSTANCE_ID"};
		Join join =  new Join("Backup_Task_Input","Backup_Task_Status",BASE_TABLE_COLUMN_NAMES,REFERRED_TABLE_COLUMN_NAMES,joinType);
		return join;
	}
	
	/**
	 * Same column pairing as getInstanceIdJoin, but with Backup_Task_Status as the base table and
	 * Backup_Task_Input as the referred table.
	 */
	public static Join getReversedInstanceIdJoin(int joinType)
	{
		String[] REFERRED_TABLE_COLUMN_NAMES= {"INSTANCE_ID"};
		String[] BASE_TABLE_COLUMN_NAMES= {"INSTANCE_ID"};
		Join join =  new Join("Backup_Task_Status","Backup_Task_Input",BASE_TABLE_COLUMN_NAMES,REFERRED_TABLE_COLUMN_NAMES,joinType);
		return join;
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, so callers need to alias only the
	 * side that appears more than once in a query.
	 */
	public static Join getInstanceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] BASE_TABLE_COLUMN_NAMES= {"INSTANCE_ID"};
		String[] REFERRED_TABLE_COLUMN_NAMES= {"INSTANCE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Backup_Task_Input") : new Table("Backup_Task_Input", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Backup_Task_Status") : new Table("Backup_Task_Status",refTableAlias);
		Join join = new Join(baseTable,refTable,BASE_TABLE_COLUMN_NAMES,REFERRED_TABLE_COLUMN_NAMES,joinType);
		return join;
	}
	
	/**
	 * In the reversed form, baseTableAlias applies to Backup_Task_Status and refTableAlias to
	 * Backup_Task_Input, the opposite of the unreversed overload.
	 */
	public static Join getReversedInstanceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] REFERRED_TABLE_COLUMN_NAMES= {"INSTANCE_ID"};
		String[] BASE_TABLE_COLUMN_NAMES= {"INSTANCE_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Backup_Task_Input") : new Table("Backup_Task_Input",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Backup_Task_Status") : new Table("Backup_Task_Status",baseTableAlias);
		Join join = new Join(baseTable,refTable,BASE_TABLE_COLUMN_NAMES,REFERRED_TABLE_COLUMN_NAMES,joinType);
		return join;
	}
	
	
}
