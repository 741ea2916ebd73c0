/*
 * Holds one row of the Account_Restore_Job table, with JOB_ID as its primary key and also the link
 * to a Split_Job row, plus STORAGE_LOCATION, PARAMS and FILE_PATH_PREFIX. A bean is filled from a
 * persistence Row or an EntityRow. updateRelations then resolves the linked Split_Job through the
 * parent EntityDataSet, so that set must be assigned first. The static BeanPredicate factories
 * encode a column name and a condition code, and evaluate applies those same codes to a bean's
 * fields. Externalizable support writes the four column fields in a fixed order that readExternal
 * must mirror.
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

public class Account_Restore_Job implements Entity,Externalizable
{
	/**
	 * Explicit value so serialized forms stay compatible while this value is unchanged.
	 */
	static final long serialVersionUID=-1900723418;
	/**
	 * Cached hash. -1 means it has not been computed yet (see hashCode).
	 */
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to. updateRelations dereferences it, so it must be set before
	 * that call.
	 */
	private EntityDataSet parentDataSet;
	public Account_Restore_Job() {
		hashCode = -1;
	}
	
	public Account_Restore_Job(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the four column fields from passedBean but not jobIdBean, so a copy must run
	 * updateRelations again to get its Split_Job link. The hash cache starts empty rather than
	 * being copied.
	 */
	public Account_Restore_Job(EntityDataSet parentDataSet,Account_Restore_Job passedBean) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.jobId = passedBean.getJobId();
		this.storageLocation = passedBean.getStorageLocation();
		this.params = passedBean.getParams();
		this.filePathPrefix = passedBean.getFilePathPrefix();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Account_Restore_Job(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Account_Restore_Job";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		Object pkValue = this.jobId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Account_Restore_Job");
		row.set("JOB_ID",this.jobId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column JOB_IDColumn = new Column("Account_Restore_Job","JOB_ID");
		// Condition 0 is the equality code, the same code jobIdEqual and evaluate use for "equal".
		pkCriteria = new Criteria(JOB_IDColumn,this.jobId,0);
		return pkCriteria;
	}

	/**
	 * Single-column key. getPKColumnDetails hands out this same array, so a caller that writes
	 * into it changes isPrimaryKey for everyone.
	 */
	private static String[] pkColumns = { "JOB_ID" };
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column, e.g. ("JOB_ID") gives true and
	 * ("JOB_ID","PARAMS") gives false at PARAMS. With no arguments the loop never runs and the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String ...columnNames) {

		boolean isPK = true;
		for (int i = 0; i < columnNames.length; i++) {
			if(!(ArrayUtils.contains(pkColumns, columnNames[i])))

			{
				return false;
			}
		}
		return isPK;
	}

	@Override
	public Object get(String columnName)
	{
		// Unknown column names fall through to null, the same result as a known column whose value
		// is null.
		if(("JOB_ID").equals(columnName))
		{
			return this.getJobId();
		}
		if(("STORAGE_LOCATION").equals(columnName))
		{
			return this.getStorageLocation();
		}
		if(("PARAMS").equals(columnName))
		{
			return this.getParams();
		}
		if(("FILE_PATH_PREFIX").equals(columnName))
		{
			return this.getFilePathPrefix();
		}
		return null;
	}

	private Long jobId;
	private Integer storageLocation;
	private Long params;
	private String filePathPrefix;
	/**
	 * Resolved Split_Job whose JOB_ID matches this bean's jobId. It is filled only by
	 * updateRelations or setJobIdBean and is not serialized.
	 */
	private Split_Job jobIdBean;
	public void setJobId(Long  jobId )
	{
		this.jobId = jobId;
	}

	public Long  getJobId()
	{
		return this.jobId;
	}

	public void setStorageLocation(Integer  storageLocation )
	{
		this.storageLocation = storageLocation;
	}

	public Integer  getStorageLocation()
	{
		return this.storageLocation;
	}

	public void setParams(Long  params )
	{
		this.params = params;
	}

	public Long  getParams()
	{
		return this.params;
	}

	public void setFilePathPrefix(String  filePathPrefix )
	{
		this.filePathPrefix = filePathPrefix;
	}

	public String  getFilePathPrefix()
	{
		return this.filePathPrefix;
	}

	public void setJobIdBean(Split_Job jobIdBean)
	{
		this.jobIdBean=jobIdBean;
	}

	public Split_Job getJobIdBean()
	{
		return this.jobIdBean;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate, so the result matches exactly when
	 * JOB_ID equals jobId.
	 */
	public static Predicate getPKPredicate( Long jobId)
	{


		return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});

	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		// A null row is a no-op. A row from another table throws before any field changes. Each
		// column is read by name and cast, so a value of another type throws ClassCastException.
		if(row == null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setJobId((Long)row.get("JOB_ID"));
		this.setStorageLocation((Integer)row.get("STORAGE_LOCATION"));
		this.setParams((Long)row.get("PARAMS"));
		this.setFilePathPrefix((String)row.get("FILE_PATH_PREFIX"));
	}

	/**
	 * Columns are read by position: 0 JOB_ID, 1 STORAGE_LOCATION, 2 PARAMS, 3 FILE_PATH_PREFIX.
	 * That order must match the EntityRow layout for this table.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!(row.getTableName().equals(getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Table names do not match"); 
			}
			// When every column is present all four are copied. Otherwise only the present
			// positions are set, and absent ones keep their current values instead of becoming
			// null.
			if(row.allColumnValuesPresent())
			{
				this.setJobId((Long)row.get(0));
				this.setStorageLocation((Integer)row.get(1));
				this.setParams((Long)row.get(2));
				this.setFilePathPrefix((String)row.get(3));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setJobId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setStorageLocation((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setParams((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setFilePathPrefix((String)row.get(3));
				}
			}
		}
	}

	/**
	 * Looks up the Split_Job with the same JOB_ID in the parent data set and records the link both
	 * on this bean and in the set's relation index. If jobId is null or no match is found, nothing
	 * changes, and any earlier jobIdBean stays in place.
	 */
	@Override
	public void updateRelations()
	{
		Split_Job accountRestoreJobFkEntity = null;
		if(jobId != null)
		{
			// When JOB_ID is Split_Job's key the entity is fetched directly by EntityKey.
			// Otherwise the set is searched with an equality predicate on Split_Job's JOB_ID.
			if(Split_Job.isPrimaryKey("JOB_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(jobId);
				accountRestoreJobFkEntity = (Split_Job) parentDataSet.getEntity("Split_Job",key);
			}
			else 
			{
				BeanPredicate accountRestoreJobFkPredicate = Split_Job.jobIdEqual(jobId);
				accountRestoreJobFkEntity = (Split_Job) parentDataSet.getEntity(accountRestoreJobFkPredicate);
			}
		}
		if(accountRestoreJobFkEntity != null)
		{
			setJobIdBean(accountRestoreJobFkEntity);
			parentDataSet.updateRelationIndex(accountRestoreJobFkEntity, this, "JOB_ID");
		}
	}

	/**
	 * Tests one column against value using the same condition codes the factories below use: 0
	 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in a
	 * collection, 9 not in it. Codes 10 to 13 (starts with, ends with, contains, not contains)
	 * apply only to FILE_PATH_PREFIX. An unknown column or code returns false. The value must have
	 * the cast type for the code, e.g. a Long for code 5 on JOB_ID or a Collection for code 8, or
	 * a ClassCastException follows.
	 */
	public boolean evaluate(String columnName, Object value, int condition) {
		if(("JOB_ID").equals(columnName)) 
		{ 
			switch (condition) 
			{
				case 0:
					return BeanPredicateUtil.equal(getJobId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getJobId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getJobId(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getJobId(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getJobId(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getJobId(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(getJobId(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getJobId(), (Collection)value);

				}
		}
		else if(("STORAGE_LOCATION").equals(columnName)) 
		{ 
			switch (condition) 
			{
				case 0:
					return BeanPredicateUtil.equal(getStorageLocation(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getStorageLocation(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStorageLocation(), (Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getStorageLocation(), (Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStorageLocation(), (Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(getStorageLocation(), (Integer)value);

				case 8:
					return BeanPredicateUtil.in(getStorageLocation(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getStorageLocation(), (Collection)value);

				}
		}
		else if(("PARAMS").equals(columnName)) 
		{ 
			switch (condition) 
			{
				case 0:
					return BeanPredicateUtil.equal(getParams(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getParams(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getParams(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getParams(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParams(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getParams(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(getParams(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getParams(), (Collection)value);

				}
		}
		else if(("FILE_PATH_PREFIX").equals(columnName)) 
		{ 
			switch (condition) 
			{
				case 0:
					return BeanPredicateUtil.equal(getFilePathPrefix(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getFilePathPrefix(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFilePathPrefix(), (String)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getFilePathPrefix(), (String)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFilePathPrefix(), (String)value);

				case 7:
					return BeanPredicateUtil.lessThan(getFilePathPrefix(), (String)value);

				case 8:
					return BeanPredicateUtil.in(getFilePathPrefix(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getFilePathPrefix(), (Collection)value);

				case 10:
					return BeanPredicateUtil.startsWith(getFilePathPrefix(), (String)value);

				case 11:
					return BeanPredicateUtil.endsWith(getFilePathPrefix(), (String)value);

				case 12:
					return BeanPredicateUtil.contains(getFilePathPrefix(), (String)value);

				case 13:
					return BeanPredicateUtil.notContains(getFilePathPrefix(), (String)value);

				}
		}
		return false;
	 }

	/**
	 * Identity rests on JOB_ID alone. Two beans that both have a null jobId are equal, and one
	 * null against one non-null is not equal.
	 */
	@Override
	public boolean equals(Object object) 
	{
		if (object == null) 
		{ 
			return false;
		}
		if(this == object) 
		{
			return true;
		}
		if ( ! (object instanceof Account_Restore_Job)) 
		{
			return false;
		}
		Account_Restore_Job passedAccount_Restore_Job = (Account_Restore_Job) object;
		boolean isPassedJobIdNull = (passedAccount_Restore_Job.getJobId() == null);
		boolean isThisJobIdNull = (this.jobId == null);
		if( !isPassedJobIdNull && !isThisJobIdNull )
		{
			if(!(passedAccount_Restore_Job.getJobId().equals(this.jobId)))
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

	/**
	 * Computed once and then cached: the result is -1 plus jobId's hash, e.g. jobId 5L gives -1 +
	 * 5 = 4. With a null jobId the value stays -1 and is never cached. Once cached, later setJobId
	 * calls do not change it, so the key should not change while the bean sits in a hash-based
	 * collection.
	 */
	@Override
	public int hashCode() 
	{
		if(hashCode == -1)
		{
			if(this.jobId != null)
			{
				this.hashCode += this.jobId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Gives e.g. Account_Restore_Job={JOB_ID=7,STORAGE_LOCATION=null,PARAMS=3,FILE_PATH_PREFIX=x},
	 * with null fields printed as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb =new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("JOB_ID");
		sb.append(equal);
		sb.append(getJobId());
		sb.append(comma);
		sb.append("STORAGE_LOCATION");
		sb.append(equal);
		sb.append(getStorageLocation());
		sb.append(comma);
		sb.append("PARAMS");
		sb.append(equal);
		sb.append(getParams());
		sb.append(comma);
		sb.append("FILE_PATH_PREFIX");
		sb.append(equal);
		sb.append(getFilePathPrefix());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 112 for null, or 115 followed by the value. Fields
	 * go in column order, and readExternal reads them back in that same order.
	 */
	public void writeExternal(ObjectOutput obj) throws IOException {
		if(jobId == null) 
		{ 
			obj.writeByte(112); 
		}
		else 
		{
			obj.writeByte(115);
			obj.writeLong(jobId);
		}
		if(storageLocation == null) 
		{ 
			obj.writeByte(112); 
		}
		else 
		{
			obj.writeByte(115);
			obj.writeInt(storageLocation);
		}
		if(params == null) 
		{ 
			obj.writeByte(112); 
		}
		else 
		{
			obj.writeByte(115);
			obj.writeLong(params);
		}
		if(filePathPrefix == null) 
		{ 
			obj.writeByte(112); 
		}
		else 
		{
			obj.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds
			// 65535 bytes.
			obj.writeUTF(filePathPrefix);
		}
	}

	/**
	 * Only the 112 marker is checked, so any other byte is taken to mean a value follows. A null
	 * field is skipped, not assigned, so it keeps whatever the no-arg constructor left, which is
	 * null.
	 */
	public void readExternal(ObjectInput objinput) throws IOException, ClassNotFoundException {
		if(objinput.readByte() != 112) 
		{
			jobId = objinput.readLong();
		}
		if(objinput.readByte() != 112) 
		{
			storageLocation = objinput.readInt();
		}
		if(objinput.readByte() != 112) 
		{
			params = objinput.readLong();
		}
		if(objinput.readByte() != 112) 
		{
			filePathPrefix = objinput.readUTF();
		}
	}

	/**
	 * Each factory builds a predicate from the table name, a column and a condition code that
	 * evaluate understands. The List variants use codes 8 and 9, which evaluate casts to
	 * Collection.
	 */
	public static BeanPredicate jobIdEqual(Long jobId)
	{
		return new BeanPredicate("Account_Restore_Job", "JOB_ID", jobId, 0);
	}

	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Account_Restore_Job", "JOB_ID", jobId, 4);
	}

	public static BeanPredicate jobIdGreaterThan(Long jobId)
	{
		return new BeanPredicate("Account_Restore_Job", "JOB_ID", jobId, 5);
	}

	public static BeanPredicate jobIdIn(List<Long> jobId)
	{
		return new BeanPredicate("Account_Restore_Job", "JOB_ID", jobId, 8);
	}

	public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Account_Restore_Job", "JOB_ID", jobId, 6);
	}

	public static BeanPredicate jobIdLessThan(Long jobId)
	{
		return new BeanPredicate("Account_Restore_Job", "JOB_ID", jobId, 7);
	}

	public static BeanPredicate jobIdNotEqual(Long jobId)
	{
		return new BeanPredicate("Account_Restore_Job", "JOB_ID", jobId, 1);
	}

	public static BeanPredicate jobIdNotIn(List<Long> jobId)
	{
		return new BeanPredicate("Account_Restore_Job", "JOB_ID", jobId, 9);
	}

	public static BeanPredicate storageLocationEqual(Integer storageLocation)
	{
		return new BeanPredicate("Account_Restore_Job", "STORAGE_LOCATION", storageLocation, 0);
	}

	public static BeanPredicate storageLocationGreaterThanOrEqual(Integer storageLocation)
	{
		return new BeanPredicate("Account_Restore_Job", "STORAGE_LOCATION", storageLocation, 4);
	}

	public static BeanPredicate storageLocationGreaterThan(Integer storageLocation)
	{
		return new BeanPredicate("Account_Restore_Job", "STORAGE_LOCATION", storageLocation, 5);
	}

	public static BeanPredicate storageLocationIn(List<Integer> storageLocation)
	{
		return new BeanPredicate("Account_Restore_Job", "STORAGE_LOCATION", storageLocation, 8);
	}

	public static BeanPredicate storageLocationLessThanOrEqual(Integer storageLocation)
	{
		return new BeanPredicate("Account_Restore_Job", "STORAGE_LOCATION", storageLocation, 6);
	}

	public static BeanPredicate storageLocationLessThan(Integer storageLocation)
	{
		return new BeanPredicate("Account_Restore_Job", "STORAGE_LOCATION", storageLocation, 7);
	}

	public static BeanPredicate storageLocationNotEqual(Integer storageLocation)
	{
		return new BeanPredicate("Account_Restore_Job", "STORAGE_LOCATION", storageLocation, 1);
	}

	public static BeanPredicate storageLocationNotIn(List<Integer> storageLocation)
	{
		return new BeanPredicate("Account_Restore_Job", "STORAGE_LOCATION", storageLocation, 9);
	}

	public static BeanPredicate paramsEqual(Long params)
	{
		return new BeanPredicate("Account_Restore_Job", "PARAMS", params, 0);
	}

	public static BeanPredicate paramsGreaterThanOrEqual(Long params)
	{
		return new BeanPredicate("Account_Restore_Job", "PARAMS", params, 4);
	}

	public static BeanPredicate paramsGreaterThan(Long params)
	{
		return new BeanPredicate("Account_Restore_Job", "PARAMS", params, 5);
	}

	public static BeanPredicate paramsIn(List<Long> params)
	{
		return new BeanPredicate("Account_Restore_Job", "PARAMS", params, 8);
	}

	public static BeanPredicate paramsLessThanOrEqual(Long params)
	{
		return new BeanPredicate("Account_Restore_Job", "PARAMS", params, 6);
	}

	public static BeanPredicate paramsLessThan(Long params)
	{
		return new BeanPredicate("Account_Restore_Job", "PARAMS", params, 7);
	}

	public static BeanPredicate paramsNotEqual(Long params)
	{
		return new BeanPredicate("Account_Restore_Job", "PARAMS", params, 1);
	}

	public static BeanPredicate paramsNotIn(List<Long> params)
	{
		return new BeanPredicate("Account_Restore_Job", "PARAMS", params, 9);
	}

	/**
	 * The text-matching codes 10 to 13 exist only for this String column. For other columns
	 * evaluate ignores them and returns false.
	 */
	public static BeanPredicate filePathPrefixContains(String filePathPrefix)
	{
		return new BeanPredicate("Account_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 12);
	}

	public static BeanPredicate filePathPrefixEndsWith(String filePathPrefix)
	{
		return new BeanPredicate("Account_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 11);
	}

	public static BeanPredicate filePathPrefixNotContains(String filePathPrefix)
	{
		return new BeanPredicate("Account_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 13);
	}

	public static BeanPredicate filePathPrefixStartsWith(String filePathPrefix)
	{
		return new BeanPredicate("Account_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 10);
	}

	public static BeanPredicate filePathPrefixEqual(String filePathPrefix)
	{
		return new BeanPredicate("Account_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 0);
	}

	public static BeanPredicate filePathPrefixIn(List<String> filePathPrefix)
	{
		return new BeanPredicate("Account_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 8);
	}

	public static BeanPredicate filePathPrefixNotEqual(String filePathPrefix)
	{
		return new BeanPredicate("Account_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 1);
	}

	public static BeanPredicate filePathPrefixNotIn(List<String> filePathPrefix)
	{
		return new BeanPredicate("Account_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 9);
	}

	/**
	 * Joins with Split_Job as the base table and this table as the referenced one, matching JOB_ID
	 * to JOB_ID. The reversed form swaps only the table roles.
	 */
	public static Join getJobIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"JOB_ID"};
		String[] refColumns = new String[]{"JOB_ID"};
		Join join = new Join("Split_Job", "Account_Restore_Job", baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedJobIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"JOB_ID"};
		String[] refColumns = new String[]{"JOB_ID"};
		Join join = new Join("Account_Restore_Job", "Split_Job", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * A null or empty alias falls back to the plain table name, so callers may pass null when only
	 * one side needs an alias.
	 */
	public static Join getJobIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"JOB_ID"};
		String[] refColumns = new String[]{"JOB_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Split_Job", baseTableAlias) : new Table("Split_Job");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Account_Restore_Job", refTableAlias) : new Table("Account_Restore_Job");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same as getJobIdJoin with aliases, but Account_Restore_Job is the base and Split_Job the
	 * referenced table. Each alias applies to the table in that position.
	 */
	public static Join getReversedJobIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"JOB_ID"};
		String[] refColumns = new String[]{"JOB_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Account_Restore_Job", baseTableAlias) : new Table("Account_Restore_Job");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Split_Job", refTableAlias) : new Table("Split_Job");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
