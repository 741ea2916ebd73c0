/*
 * Holds one row of the Account_Backup_Job_Status table as an in-memory entity inside an
 * EntityDataSet; the row has four columns and is keyed by JOB_ID. Values arrive through the
 * setters, through update (from a persistence Row by column name or from an EntityRow by
 * position), or through readExternal. updateRelations then uses the parent data set to attach the
 * Split_Job_Status entity that shares the same JOB_ID. Static factories build BeanPredicate and
 * Join objects that name this table and its columns, and evaluate applies the same operator codes
 * to one instance's values. Equality, hashing and the nested key class depend only on JOB_ID.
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

public class Account_Backup_Job_Status implements Entity, Externalizable
{
	/**
	 * Kept even though serialization is Externalizable, because the stream still records the
	 * class's serial version for compatibility checks.
	 */
	static final long serialVersionUID = 209514187L;
	/**
	 * Lazily computed hash cache, where -1 means not yet computed; every constructor resets it, so
	 * a copy recomputes the hash from its own key.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, which updateRelations searches for related entities, so it must be non-null
	 * before that call whenever a job id is set; the no-arg constructor leaves it null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor that Externalizable needs in order to create the instance that
	 * readExternal then fills.
	 */
	public Account_Backup_Job_Status ()
	{
		hashCode = -1;
	}
	
	public Account_Backup_Job_Status(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values from source; the related jobIdBean is not copied, so call
	 * updateRelations on the copy to relink it within the new data set.
	 */
	public Account_Backup_Job_Status(EntityDataSet parentDataSet, Account_Backup_Job_Status source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		jobId = source.getJobId();
		accountUnitId = source.getAccountUnitId();
		accountUnitType = source.getAccountUnitType();
		contentType = source.getContentType();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Account_Backup_Job_Status(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Account_Backup_Job_Status";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes jobId into the key's primitive long, so jobId must be set; a null jobId throws
	 * NullPointerException here.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new AccountBackupJobStatusEntityKey(jobId);
	}

	/**
	 * Builds a Row holding only the key column, which identifies this entity's row without
	 * carrying its other data.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Account_Backup_Job_Status");
		row.set("JOB_ID", jobId);
		return row;
	}

	/**
	 * Matches JOB_ID against the current jobId with comparator code 0, the same code jobIdEqual
	 * passes to BeanPredicate.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column JOB_IDColumn = new Column("Account_Backup_Job_Status", "JOB_ID");
		pkCriteria = new Criteria(JOB_IDColumn, this.jobId, 0);
		return pkCriteria;
	}

	/**
	 * Single-column key read by both isPrimaryKey and getPKColumnDetails; getPKColumnDetails hands
	 * out this array itself, so writing into the returned array changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"JOB_ID"};


	private Long jobId;
	private Long accountUnitId;
	private Integer accountUnitType;
	private Integer contentType;

	/**
	 * Related Split_Job_Status entity, set by updateRelations; it is not serialized, compared,
	 * hashed or copied.
	 */
	private Split_Job_Status jobIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: isPrimaryKey("JOB_ID") is true, while
	 * isPrimaryKey("JOB_ID", "CONTENT_TYPE") returns false at the second name. With no arguments
	 * the loop never runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String ...columnNames)
	{
		for(int count = 0; count < columnNames.length; count++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[count]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Column names are matched exactly and case-sensitively; an unknown name returns null, the
	 * same as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("JOB_ID".equals(columnName))
		{
			return getJobId();
		}
		else if("ACCOUNT_UNIT_ID".equals(columnName))
		{
			return getAccountUnitId();
		}
		else if("ACCOUNT_UNIT_TYPE".equals(columnName))
		{
			return getAccountUnitType();
		}
		else if("CONTENT_TYPE".equals(columnName))
		{
			return getContentType();
		}
		return null;
	}

	/**
	 * Set the key before the entity is hashed: this setter leaves the cached hashCode untouched,
	 * so a later change of key is not reflected in hashCode.
	 */
	public void setJobId(Long jobId)
	{
		this.jobId = jobId;
	}
	public Long getJobId()
	{
		return this.jobId;
	}

	public void setAccountUnitId(Long accountUnitId)
	{
		this.accountUnitId = accountUnitId;
	}
	public Long getAccountUnitId()
	{
		return this.accountUnitId;
	}

	public void setAccountUnitType(Integer accountUnitType)
	{
		this.accountUnitType = accountUnitType;
	}
	public Integer getAccountUnitType()
	{
		return this.accountUnitType;
	}

	public void setContentType(Integer contentType)
	{
		this.contentType = contentType;
	}
	public Integer getContentType()
	{
		return this.contentType;
	}

	public void setJobIdBean(Split_Job_Status jobIdBean)
	{
		this.jobIdBean = jobIdBean;
	}
	public Split_Job_Status getJobIdBean()
	{
		return this.jobIdBean;
	}

	/**
	 * Wraps a single predicate in allPredicate, so the result matches exactly the entities that
	 * jobIdEqual(jobId) matches.
	 */
	public static Predicate getPKPredicate(Long jobId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
	}

	/**
	 * Copies all four columns by name, overwriting fields with null wherever the row holds null. A
	 * null row is ignored, and a value of any type other than the expected Long or Integer fails
	 * with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			 return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setJobId((Long) row.get("JOB_ID") );
		setAccountUnitId((Long) row.get("ACCOUNT_UNIT_ID") );
		setAccountUnitType((Integer) row.get("ACCOUNT_UNIT_TYPE") );
		setContentType((Integer) row.get("CONTENT_TYPE") );
	}
	
	/**
	 * Column positions follow the order 0 JOB_ID, 1 ACCOUNT_UNIT_ID, 2 ACCOUNT_UNIT_TYPE, 3
	 * CONTENT_TYPE; a null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A fully populated row overwrites every field; otherwise only the columns the row reports
		// as present are set. For example, a partial row holding only position 2 leaves jobId,
		// accountUnitId and contentType as they were.
		if(row.allColumnValuesPresent())
		{
			setJobId((Long) row.get(0)); 
			setAccountUnitId((Long) row.get(1)); 
			setAccountUnitType((Integer) row.get(2)); 
			setContentType((Integer) row.get(3)); 
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setJobId((Long) row.get(0)); 
			}
			if(row.isColumnValuePresent(1))
			{
				setAccountUnitId((Long) row.get(1)); 
			}
			if(row.isColumnValuePresent(2))
			{
				setAccountUnitType((Integer) row.get(2)); 
			}
			if(row.isColumnValuePresent(3))
			{
				setContentType((Integer) row.get(3)); 
			}
		}
	}
	
	/**
	 * Links this entity to the Split_Job_Status with the same JOB_ID in the parent data set, and
	 * registers the link under "JOB_ID" in the set's relation index. When jobId is null, or no
	 * match is found, nothing changes and any earlier jobIdBean stays.
	 */
	public void updateRelations()
	{
		Split_Job_Status accountBackupJobStatusFkEntity = null;
		if(this.jobId != null)
		{
			// Uses a direct key lookup when JOB_ID is the whole key of Split_Job_Status, and
			// otherwise falls back to a predicate search over the data set.
			if(Split_Job_Status.isPrimaryKey("JOB_ID"))
			{
				Split_Job_Status.SplitJobStatusEntityKey key = new Split_Job_Status.SplitJobStatusEntityKey(this.jobId);
				accountBackupJobStatusFkEntity = (Split_Job_Status) parentDataSet.getEntity("Split_Job_Status", key);
			}
			else
			{
				BeanPredicate accountBackupJobStatusFkPredicate = Split_Job_Status.jobIdEqual(this.jobId);
				accountBackupJobStatusFkEntity = (Split_Job_Status) parentDataSet.getEntity(accountBackupJobStatusFkPredicate);
			}
		}
		if(accountBackupJobStatusFkEntity != null)
		{
			setJobIdBean(accountBackupJobStatusFkEntity);
			parentDataSet.updateRelationIndex(accountBackupJobStatusFkEntity, this, "JOB_ID");
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Each column branch applies the operator code to that column's value; a column name
		// outside the four, or a code with no case such as 2 or 3, falls through to false. Range
		// codes cast value to the column's type (Long or Integer) and codes 8 and 9 cast it to
		// Collection, so a value of another type throws ClassCastException.
		if("JOB_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getJobId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getJobId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getJobId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getJobId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getJobId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getJobId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(getJobId(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(getJobId(),(Collection) value);
			}
		}
		else if("ACCOUNT_UNIT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getAccountUnitId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getAccountUnitId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getAccountUnitId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getAccountUnitId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getAccountUnitId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getAccountUnitId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(getAccountUnitId(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(getAccountUnitId(),(Collection) value);
			}
		}
		else if("ACCOUNT_UNIT_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getAccountUnitType(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getAccountUnitType(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getAccountUnitType(), (Integer) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getAccountUnitType(), (Integer) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getAccountUnitType(), (Integer) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getAccountUnitType(), (Integer) value);
				case 8 :
					return BeanPredicateUtil.in(getAccountUnitType(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(getAccountUnitType(),(Collection) value);
			}
		}
		else if("CONTENT_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getContentType(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getContentType(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getContentType(), (Integer) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getContentType(), (Integer) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getContentType(), (Integer) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getContentType(), (Integer) value);
				case 8 :
					return BeanPredicateUtil.in(getContentType(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(getContentType(),(Collection) value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		// Two entities are equal exactly when both job ids are null or both are equal. The other
		// three columns and the parent data set are ignored, so two rows with job id 5 but
		// different content types are equal.
		Account_Backup_Job_Status passedAccount_Backup_Job_Status = null;
		boolean isPassedJobIdNull, isThisJobIdNull;

		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Account_Backup_Job_Status))
		{
			return false;
		}

		passedAccount_Backup_Job_Status = (Account_Backup_Job_Status) object;
		isPassedJobIdNull = passedAccount_Backup_Job_Status.getJobId() == null;
		isThisJobIdNull = this.jobId == null;
		if(!isPassedJobIdNull && !isThisJobIdNull)
		{
			if(!(passedAccount_Backup_Job_Status.getJobId().equals(this.jobId)))
			{
				return false;
			}
		}
		else if(isPassedJobIdNull != isThisJobIdNull)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed once and cached: jobId 5 gives -1 + Long.hashCode(5) = 4. A null jobId leaves
		// the value at -1, and so does jobId 0 (whose hash is 0); in that case the computation
		// repeats on each call but yields the same value.
		if(hashCode == -1)
		{
			if(this.jobId != null)
			{
				hashCode = hashCode + this.jobId.hashCode();
			}
		}
		return hashCode;
	}

	public String toString()
	{
		// For job id 5, unit id 7 and null types the output is
		// Account_Backup_Job_Status={JOB_ID=5,ACCOUNT_UNIT_ID=7,ACCOUNT_UNIT_TYPE=null,CONTENT_TYPE=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{").append("JOB_ID").append(equal);
		sb.append(getJobId()).append(comma).append("ACCOUNT_UNIT_ID").append(equal);
		sb.append(getAccountUnitId()).append(comma).append("ACCOUNT_UNIT_TYPE").append(equal);
		sb.append(getAccountUnitType()).append(comma).append("CONTENT_TYPE").append(equal);
		sb.append(getContentType());
		sb.append("}");
		return  sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the order jobId, accountUnitId, accountUnitType, contentType,
		// which readExternal must match. Long fields take 8 bytes and Integer fields 4. For
		// example, job id 5 with the other three null writes 115, the 8-byte long 5, then 112
		// three times, 12 bytes in all.
		if(this.jobId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.jobId);
		}
		if(this.accountUnitId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.accountUnitId);
		}
		if(this.accountUnitType == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(this.accountUnitType);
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
		
	}

	/**
	 * Reads the fields in writeExternal's order, treating any marker other than 112 as a value. A
	 * null marker skips the field and leaves its current value, which is null on an instance made
	 * by the no-arg constructor; parentDataSet and jobIdBean are not restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
			this.jobId = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			this.accountUnitId = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			this.accountUnitType = in.readInt();
		}
		
		if(in.readByte() != 112)
		{
			this.contentType = in.readInt();
		}
		
	}

	/**
	 * Each factory wraps the table name, a column name, the value and the operator code that
	 * evaluate switches on. The In and NotIn forms take a List, which evaluate reads as a
	 * Collection.
	 */
	public static BeanPredicate jobIdEqual(Long jobId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "JOB_ID", jobId, 0);
	}
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "JOB_ID", jobId, 4);
	}
	public static BeanPredicate jobIdGreaterThan(Long jobId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "JOB_ID", jobId, 5);
	}
	public static BeanPredicate jobIdIn(List<Long> jobId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "JOB_ID", jobId, 8);
	}
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "JOB_ID", jobId, 6);
	}
	public static BeanPredicate jobIdLessThan(Long jobId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "JOB_ID", jobId, 7);
	}
	public static BeanPredicate jobIdNotEqual(Long jobId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "JOB_ID", jobId, 1);
	}
	public static BeanPredicate jobIdNotIn(List<Long> jobId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "JOB_ID", jobId, 9);
	}

	public static BeanPredicate accountUnitIdEqual(Long accountUnitId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_ID", accountUnitId, 0);
	}
	public static BeanPredicate accountUnitIdGreaterThanOrEqual(Long accountUnitId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_ID", accountUnitId, 4);
	}
	public static BeanPredicate accountUnitIdGreaterThan(Long accountUnitId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_ID", accountUnitId, 5);
	}
	public static BeanPredicate accountUnitIdIn(List<Long> accountUnitId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_ID", accountUnitId, 8);
	}
	public static BeanPredicate accountUnitIdLessThanOrEqual(Long accountUnitId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_ID", accountUnitId, 6);
	}
	public static BeanPredicate accountUnitIdLessThan(Long accountUnitId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_ID", accountUnitId, 7);
	}
	public static BeanPredicate accountUnitIdNotEqual(Long accountUnitId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_ID", accountUnitId, 1);
	}
	public static BeanPredicate accountUnitIdNotIn(List<Long> accountUnitId)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_ID", accountUnitId, 9);
	}

	public static BeanPredicate accountUnitTypeEqual(Integer accountUnitType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_TYPE", accountUnitType, 0);
	}
	public static BeanPredicate accountUnitTypeGreaterThanOrEqual(Integer accountUnitType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_TYPE", accountUnitType, 4);
	}
	public static BeanPredicate accountUnitTypeGreaterThan(Integer accountUnitType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_TYPE", accountUnitType, 5);
	}
	public static BeanPredicate accountUnitTypeIn(List<Integer> accountUnitType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_TYPE", accountUnitType, 8);
	}
	public static BeanPredicate accountUnitTypeLessThanOrEqual(Integer accountUnitType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_TYPE", accountUnitType, 6);
	}
	public static BeanPredicate accountUnitTypeLessThan(Integer accountUnitType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_TYPE", accountUnitType, 7);
	}
	public static BeanPredicate accountUnitTypeNotEqual(Integer accountUnitType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_TYPE", accountUnitType, 1);
	}
	public static BeanPredicate accountUnitTypeNotIn(List<Integer> accountUnitType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "ACCOUNT_UNIT_TYPE", accountUnitType, 9);
	}

	public static BeanPredicate contentTypeEqual(Integer contentType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "CONTENT_TYPE", contentType, 0);
	}
	public static BeanPredicate contentTypeGreaterThanOrEqual(Integer contentType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "CONTENT_TYPE", contentType, 4);
	}
	public static BeanPredicate contentTypeGreaterThan(Integer contentType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "CONTENT_TYPE", contentType, 5);
	}
	public static BeanPredicate contentTypeIn(List<Integer> contentType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "CONTENT_TYPE", contentType, 8);
	}
	public static BeanPredicate contentTypeLessThanOrEqual(Integer contentType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "CONTENT_TYPE", contentType, 6);
	}
	public static BeanPredicate contentTypeLessThan(Integer contentType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "CONTENT_TYPE", contentType, 7);
	}
	public static BeanPredicate contentTypeNotEqual(Integer contentType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "CONTENT_TYPE", contentType, 1);
	}
	public static BeanPredicate contentTypeNotIn(List<Integer> contentType)
	{
		return new BeanPredicate("Account_Backup_Job_Status", "CONTENT_TYPE", contentType, 9);
	}


	/**
	 * Join from Split_Job_Status as base to this table as reference, matching JOB_ID on both
	 * sides; natureOfJoin is passed to Join unchanged.
	 */
	public static Join getJobIdJoin(int natureOfJoin)
	{
		String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		return new Join("Split_Job_Status", "Account_Backup_Job_Status", baseColumns, refColumns, natureOfJoin);
	}

	/**
	 * Same column pairing with the roles swapped, making this table the base and Split_Job_Status
	 * the reference.
	 */
	public static Join getReversedJobIdJoin(int natureOfJoin)
	{
		String[] refColumns = {"JOB_ID"};
		String[] baseColumns = {"JOB_ID"};
		return new Join("Account_Backup_Job_Status", "Split_Job_Status", baseColumns, refColumns, natureOfJoin);
	}

	/**
	 * A null or empty alias leaves that table unaliased.
	 */
	public static Join getJobIdJoin(int natureOfJoin, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Split_Job_Status") : new Table("Split_Job_Status", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Account_Backup_Job_Status") : new Table("Account_Backup_Job_Status", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, natureOfJoin);
	}

	/**
	 * Aliases follow the role, not the table: here baseTableAlias names this table and
	 * refTableAlias names Split_Job_Status, the reverse of getJobIdJoin.
	 */
	public static Join getReversedJobIdJoin(int natureOfJoin, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"JOB_ID"};
		String[] baseColumns = {"JOB_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Split_Job_Status") : new Table("Split_Job_Status", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Account_Backup_Job_Status") : new Table("Account_Backup_Job_Status", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, natureOfJoin);
	}


	/**
	 * Value key for lookups by primary key, holding the job id as a primitive long with its hash
	 * computed once in the constructor.
	 */
	public static class AccountBackupJobStatusEntityKey implements EntityKey
	{
		private final long jobId;
		private final int hashCode;

		public AccountBackupJobStatusEntityKey(long jobId)
		{
			this.jobId = jobId;
			// Long.hashCode folds the high and low 32 bits together, so job id 5 hashes to 5.
			this.hashCode = Long.hashCode(jobId);
		}

		@Override
		public boolean equals(Object object)
		{
			AccountBackupJobStatusEntityKey passedEntityKey = null;
			if(this == object)
			{
				return true;
			}
			// Compares with getClass rather than instanceof, so only keys of exactly this class
			// can be equal.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			passedEntityKey = (AccountBackupJobStatusEntityKey) object;
			if(this.jobId != passedEntityKey.jobId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		/**
		 * Prints the bracketed id, for example "[5]" for job id 5.
		 */
		@Override
		public String toString()
		{
			return "[" + jobId + "]";
		}
	}

}
