/*
 * Holds one record of the Installed_Package table as six nullable Long columns and lets the
 * surrounding data set load, link, copy, serialize and filter it. Values arrive through update
 * from a persistence Row or a positional EntityRow. updateRelations then resolves ENVIRONMENT_ID
 * and CREATED_BY into Environment and MyUsers objects held by the same parent EntityDataSet and
 * records each link there. Identity rests on INSTALLED_PACKAGE_ID alone: equals, hashCode, the
 * nested key class, the primary-key Row and the Criteria all use only it. Static factories build
 * BeanPredicate and Join objects over these columns, and evaluate tests one column of this object
 * against a value.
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

public class Installed_Package implements Entity, Externalizable {

	/**
	 * Externalizable streams still carry this UID, so changing it makes streams written with the
	 * current value fail to deserialize with an InvalidClassException.
	 */
	static final long serialVersionUID = 849410893L;
	
	/**
	 * Cache for hashCode(), with -1 meaning not yet computed; the constructors and
	 * setInstalledPackageId put it back to -1 so an id changed through that setter gets a fresh
	 * hash.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set. updateRelations calls into it whenever ENVIRONMENT_ID or CREATED_BY is
	 * non-null, so it must be set before that call or a NullPointerException follows.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization creates the object through this public no-argument
	 * constructor and then calls readExternal; the parent data set stays null until
	 * setParentDataSet assigns one.
	 */
	public Installed_Package() {
		this.hashCode = -1;
	}

	public Installed_Package(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the six column values; environmentIdBean and createdByBean start null, so the
	 * copy needs its own updateRelations call against the new parent to regain its links.
	 */
	public Installed_Package(EntityDataSet parentDataSet,Installed_Package installedPackage) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		installedPackageId = installedPackage.getInstalledPackageId();
		environmentId = installedPackage.getEnvironmentId();
		deploymentPackageId = installedPackage.getDeploymentPackageId();
		developerScope = installedPackage.getDeveloperScope();
		createdDatetime = installedPackage.getCreatedDatetime();
		createdBy = installedPackage.getCreatedBy();
	}

	/**
	 * Key used for keyed lookups in an EntityDataSet; two keys match exactly when they hold the
	 * same id, whatever entity they came from.
	 */
	public static class InstalledPackageEntityKey implements EntityKey
	{

		private final long installedPackageId;
		private final int hashCode;

		public InstalledPackageEntityKey(long installedPackageId)
		{
			this.installedPackageId = installedPackageId;
			// The hash is fixed at construction because the id field is final, so lookups never
			// recompute it.
			this.hashCode = Long.hashCode(installedPackageId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			else if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			else
			{
				InstalledPackageEntityKey passedEntityKey = (InstalledPackageEntityKey)object;
				if(this.installedPackageId != passedEntityKey.installedPackageId)
				{
					return false;
				}
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

		@Override
		public String toString()
		{
			// An id of 42 prints as "[42]".
			return "[" + this.installedPackageId + "]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Installed_Package(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Installed_Package";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * The key constructor takes a primitive long, so calling this while installedPackageId is null
	 * throws a NullPointerException on unboxing.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new InstalledPackageEntityKey(installedPackageId);
	}
	/**
	 * Only the primary-key column is filled in, which is enough to identify the record but carries
	 * none of the other five values.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Installed_Package");
		row.set("INSTALLED_PACKAGE_ID", installedPackageId);
		return row;
	}
	/**
	 * Builds a single-column condition on INSTALLED_PACKAGE_ID with the current id and operation
	 * code 0, the same code installedPackageIdEqual passes to BeanPredicate.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column INSTALLED_PACKAGE_IDColumn = new Column("Installed_Package", "INSTALLED_PACKAGE_ID");
		pkCriteria = new Criteria(INSTALLED_PACKAGE_IDColumn, installedPackageId, 0);
		return pkCriteria;
	}
	/**
	 * The single primary-key column name that isPrimaryKey checks against.
	 */
	private static String[] pkColumns = new String[]{"INSTALLED_PACKAGE_ID"};

	private Long installedPackageId;
	private Long environmentId;
	private Long deploymentPackageId;
	private Long developerScope;
	private Long createdDatetime;
	private Long createdBy;
	private Environment environmentIdBean;
	private MyUsers createdByBean;

	/**
	 * Returns the shared static array itself, the same instance isPrimaryKey reads.
	 */
	public static String [] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only when every given name appears in pkColumns. An empty call returns true because the
	 * loop never runs, duplicates are accepted, and ("ENVIRONMENT_ID") returns false.
	 */
	public static boolean isPrimaryKey(String ...columns)
	{
		for(int i = 0 ; i < columns.length ; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
			return true;
	}
	/**
	 * Matching uses String.equals, so names are case-sensitive. An unknown or null name returns
	 * null, the same as a known column whose value is null, so callers cannot tell the two apart
	 * from the result.
	 */
	@Override
	public Object get(String columnName)
	{
		if("INSTALLED_PACKAGE_ID".equals(columnName))
		{
			return getInstalledPackageId();
		}
		else if("ENVIRONMENT_ID".equals(columnName))
		{
			return getEnvironmentId();
		}
		else if("DEPLOYMENT_PACKAGE_ID".equals(columnName))
		{
			return getDeploymentPackageId();
		}
		else if("DEVELOPER_SCOPE".equals(columnName))
		{
			return getDeveloperScope();
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		else if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		return null;
	}
	/**
	 * Resetting the cached hash here keeps hashCode in step with the id it is derived from.
	 */
	public void setInstalledPackageId(Long installedPackageId)
	{
		this.installedPackageId = installedPackageId;
		this.hashCode = -1;
	}
	public Long getInstalledPackageId()
	{
		return this.installedPackageId;
	}
	/**
	 * None of the column setters except setInstalledPackageId touch the hash cache, since equals
	 * and hashCode read only the id.
	 */
	public void setEnvironmentId(Long environmentId)
	{
		this.environmentId = environmentId;
	}
	public Long getEnvironmentId()
	{
		return this.environmentId;
	}
	public void setDeploymentPackageId(Long deploymentPackageId)
	{
		this.deploymentPackageId = deploymentPackageId;
	}
	public Long getDeploymentPackageId()
	{
		return this.deploymentPackageId;
	}
	public void setDeveloperScope(Long developerScope)
	{
		this.developerScope = developerScope;
	}
	public Long getDeveloperScope()
	{
		return this.developerScope;
	}
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}
	public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}
	public Long getCreatedBy()
	{
		return this.createdBy;
	}
	/**
	 * Setting a related object does not change environmentId or createdBy; the id column and the
	 * bean are kept separately and can disagree if set independently.
	 */
	public void setEnvironmentIdBean(Environment environmentIdBean)
	{
		this.environmentIdBean = environmentIdBean;
	}
	public Environment getEnvironmentIdBean()
	{
		return this.environmentIdBean;
	}
	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}
	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}
	/**
	 * allPredicate over a single predicate is true exactly when that predicate is, so this behaves
	 * as the id equality test alone.
	 */
	public static Predicate getPKPredicate(Long installedPackageId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{Installed_Package.installedPackageIdEqual(installedPackageId)});
	}
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, so a
	 * mismatch leaves this object untouched.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten with whatever row.get returns, including null; a value
		// stored as any type other than Long throws a ClassCastException from the cast, leaving
		// earlier fields already assigned.
		setInstalledPackageId((Long)row.get("INSTALLED_PACKAGE_ID"));
		setEnvironmentId((Long)row.get("ENVIRONMENT_ID"));
		setDeploymentPackageId((Long)row.get("DEPLOYMENT_PACKAGE_ID"));
		setDeveloperScope((Long)row.get("DEVELOPER_SCOPE"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setCreatedBy((Long)row.get("CREATED_BY"));
	}
	/**
	 * Reads by position, in the order INSTALLED_PACKAGE_ID, ENVIRONMENT_ID, DEPLOYMENT_PACKAGE_ID,
	 * DEVELOPER_SCOPE, CREATED_DATETIME, CREATED_BY, which matches get and toString.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all six are assigned in one pass and the per-column
		// checks below are skipped.
		if(row.allColumnValuesPresent())
		{
			setInstalledPackageId((Long)row.get(0));
			setEnvironmentId((Long)row.get(1));
			setDeploymentPackageId((Long)row.get(2));
			setDeveloperScope((Long)row.get(3));
			setCreatedDatetime((Long)row.get(4));
			setCreatedBy((Long)row.get(5));
			return;
		}
		// Partial rows overwrite only the present positions; for example a row with just position
		// 3 present changes developerScope and leaves the other five fields as they were.
		if(row.isColumnValuePresent(0))
		{
			setInstalledPackageId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			setEnvironmentId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2))
		{
			setDeploymentPackageId((Long)row.get(2));
		}
		if(row.isColumnValuePresent(3))
		{
			setDeveloperScope((Long)row.get(3));
		}
		if(row.isColumnValuePresent(4))
		{
			setCreatedDatetime((Long)row.get(4));
		}
		if(row.isColumnValuePresent(5))
		{
			setCreatedBy((Long)row.get(5));
		}
	}
	/**
	 * Resolves each foreign-key column to an entity already held by the parent data set, stores it
	 * as the bean and registers the link under the column name. A null column skips its lookup
	 * entirely.
	 */
	@Override
	public void updateRelations()
	{
		Environment installedPackageFkEntity = null;
			if(environmentId != null)
			{
				BeanPredicate installedPackageFkPredicate = null;
				// When ENVIRONMENT_ID is Environment's primary key a direct keyed lookup is used;
				// otherwise the data set is searched with an equality predicate on that column.
				if(Environment.isPrimaryKey("ENVIRONMENT_ID"))
				{
					EntityKey key = new Environment.EnvironmentEntityKey(environmentId);
					installedPackageFkEntity = (Environment)parentDataSet.getEntity("Environment",key);
				}
				else
				{
					installedPackageFkPredicate = Environment.environmentIdEqual(environmentId);
					installedPackageFkEntity = (Environment)parentDataSet.getEntity(installedPackageFkPredicate);
				}
			}
			// If nothing is found the previous bean is kept rather than cleared, and no relation
			// index entry is written.
			if(installedPackageFkEntity != null)
			{
				setEnvironmentIdBean(installedPackageFkEntity);
				parentDataSet.updateRelationIndex(installedPackageFkEntity,this,"ENVIRONMENT_ID");
			}
		MyUsers installedPackageFk1Entity = null;
			if(createdBy != null)
			{
				BeanPredicate installedPackageFk1Predicate = null;
				// CREATED_BY points at MyUsers.USER_ID, the same pairing getCreatedByJoin uses, so
				// the key check is made on USER_ID.
				if(MyUsers.isPrimaryKey("USER_ID"))
				{
					EntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
					installedPackageFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
				}
				else
				{
					installedPackageFk1Predicate = MyUsers.userIdEqual(createdBy);
					installedPackageFk1Entity = (MyUsers)parentDataSet.getEntity(installedPackageFk1Predicate);
				}
			}
			if(installedPackageFk1Entity != null)
			{
				setCreatedByBean(installedPackageFk1Entity);
				parentDataSet.updateRelationIndex(installedPackageFk1Entity,this,"CREATED_BY");
			}
	}
	/**
	 * Dispatches on column name and then on operation code, comparing this object's current value
	 * through BeanPredicateUtil. Codes 0 and 1 take any value, 8 and 9 take a Collection, and 4 to
	 * 7 take a Long.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object value, int operation)
	{
		if("INSTALLED_PACKAGE_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getInstalledPackageId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getInstalledPackageId(), value);
				}
				// The value is cast to a raw Collection, so passing a single Long here throws a
				// ClassCastException instead of returning false.
				case 8:
				{
					return BeanPredicateUtil.in(getInstalledPackageId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getInstalledPackageId(), (Collection)value);
				}
				// Ordering codes cast the value to Long, so a value of another type throws a
				// ClassCastException.
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getInstalledPackageId(), (Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getInstalledPackageId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getInstalledPackageId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getInstalledPackageId(), (Long)value);
				}
				// Codes not listed, such as 2 or 3, fall through here and the method returns
				// false.
				default: 
					break;
			}
		}
		else if("ENVIRONMENT_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getEnvironmentId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getEnvironmentId(), value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getEnvironmentId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getEnvironmentId(), (Collection)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getEnvironmentId(), (Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getEnvironmentId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getEnvironmentId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getEnvironmentId(), (Long)value);
				}
				default: 
					break;
			}
		}
		else if("DEPLOYMENT_PACKAGE_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getDeploymentPackageId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDeploymentPackageId(), value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getDeploymentPackageId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getDeploymentPackageId(), (Collection)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getDeploymentPackageId(), (Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getDeploymentPackageId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getDeploymentPackageId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getDeploymentPackageId(), (Long)value);
				}
				default: 
					break;
			}
		}
		else if("DEVELOPER_SCOPE".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getDeveloperScope(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDeveloperScope(), value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getDeveloperScope(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getDeveloperScope(), (Collection)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getDeveloperScope(), (Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getDeveloperScope(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getDeveloperScope(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getDeveloperScope(), (Long)value);
				}
				default: 
					break;
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getCreatedDatetime(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getCreatedDatetime(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)value);
				}
				default: 
					break;
			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getCreatedBy(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getCreatedBy(), value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getCreatedBy(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getCreatedBy(), (Collection)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getCreatedBy(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long)value);
				}
				default: 
					break;
			}
		}
		// Reached for an unknown column name or an unsupported code, both of which count as not
		// matching.
		return false;
	}
	/**
	 * Compares only INSTALLED_PACKAGE_ID, so two objects that differ in every other column are
	 * still equal. Two objects whose ids are both null are also equal.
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

		if(object instanceof Installed_Package)
		{
			boolean isPassedInstalledPackageIdNull;
			boolean isThisInstalledPackageIdNull;
			Installed_Package passedInstalled_Package = (Installed_Package)object;
			isPassedInstalledPackageIdNull = (passedInstalled_Package.getInstalledPackageId() == null ? true : false);
			isThisInstalledPackageIdNull = (installedPackageId == null ? true : false);
			// Both ids present: equality follows Long.equals, so 7 and 7 match and 7 and 8 do not.
			if(!isPassedInstalledPackageIdNull && !isThisInstalledPackageIdNull)
			{
				if(!passedInstalled_Package.getInstalledPackageId().equals(installedPackageId))
				{
					return false;
				}
			}
			else
			{
				// At least one id is null here; they match only when both are null, so null
				// against 7 is unequal.
				if(isPassedInstalledPackageIdNull != isThisInstalledPackageIdNull)
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
		return true;
	}
	/**
	 * Caches the hash lazily, using -1 to mean "not computed yet". The result is -1 plus the id's
	 * hash, so an id of 5 caches 4. An id of 0 gives -1 again and is simply recomputed on each
	 * call. A null id returns -1 and keeps nothing. A cached value is cleared by
	 * setInstalledPackageId, so a new id gets a new hash.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1 && installedPackageId != null)
		{
			hashCode = hashCode + installedPackageId.hashCode();
		}
		return hashCode;
	}
	/**
	 * An object with id 5 and createdBy 9 and all else null prints as
	 * Installed_Package={INSTALLED_PACKAGE_ID=5,ENVIRONMENT_ID=null,DEPLOYMENT_PACKAGE_ID=null,DEVELOPER_SCOPE=null,CREATED_DATETIME=null,CREATED_BY=9}.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INSTALLED_PACKAGE_ID");
		sb.append(equal);
		sb.append(getInstalledPackageId());
		sb.append(comma);
		sb.append("ENVIRONMENT_ID");
		sb.append(equal);
		sb.append(getEnvironmentId());
		sb.append(comma);
		sb.append("DEPLOYMENT_PACKAGE_ID");
		sb.append(equal);
		sb.append(getDeploymentPackageId());
		sb.append(comma);
		sb.append("DEVELOPER_SCOPE");
		sb.append(equal);
		sb.append(getDeveloperScope());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the six columns in fixed order, each as a marker byte followed by an eight-byte long
	 * when present. The parent data set and the related beans are not written, so a deserialized
	 * object has neither.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
				// 'p' marks a null column with no value after it; 's' is followed by the value. A
				// record with only an id therefore takes 9 + 5 = 14 bytes.
				if(installedPackageId == null)
				{
					out.writeByte('p');
				}
				else
				{
					out.writeByte('s');
					out.writeLong(installedPackageId);
				}
				if(environmentId == null)
				{
					out.writeByte('p');
				}
				else
				{
					out.writeByte('s');
					out.writeLong(environmentId);
				}
				if(deploymentPackageId == null)
				{
					out.writeByte('p');
				}
				else
				{
					out.writeByte('s');
					out.writeLong(deploymentPackageId);
				}
				if(developerScope == null)
				{
					out.writeByte('p');
				}
				else
				{
					out.writeByte('s');
					out.writeLong(developerScope);
				}
				if(createdDatetime == null)
				{
					out.writeByte('p');
				}
				else
				{
					out.writeByte('s');
					out.writeLong(createdDatetime);
				}
				if(createdBy == null)
				{
					out.writeByte('p');
				}
				else
				{
					out.writeByte('s');
					out.writeLong(createdBy);
				}
	}
	/**
	 * Must read in the same order writeExternal wrote; reordering either side shifts every later
	 * column.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
				// Any byte other than 'p' is treated as present and followed by a long. A null
				// column is skipped, so the field keeps whatever value it already had.
				if(in.readByte() != 'p')
				{
					installedPackageId = in.readLong();
				}
				if(in.readByte() != 'p')
				{
					environmentId = in.readLong();
				}
				if(in.readByte() != 'p')
				{
					deploymentPackageId = in.readLong();
				}
				if(in.readByte() != 'p')
				{
					developerScope = in.readLong();
				}
				if(in.readByte() != 'p')
				{
					createdDatetime = in.readLong();
				}
				if(in.readByte() != 'p')
				{
					createdBy = in.readLong();
				}
	}
	/**
	 * Each factory below builds a BeanPredicate on this table and one column with an operation
	 * code; the codes are the ones evaluate dispatches on, 0 to equal, 1 to notEqual, 4 to
	 * greaterThanOrEqual, 5 to greaterThan, 6 to lessThanOrEqual, 7 to lessThan, 8 to in and 9 to
	 * notIn.
	 */
	public static BeanPredicate installedPackageIdEqual(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Package","INSTALLED_PACKAGE_ID",installedPackageId,0);
	}
	public static BeanPredicate installedPackageIdGreaterThanOrEqual(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Package", "INSTALLED_PACKAGE_ID", installedPackageId, 4);
	}
	public static BeanPredicate installedPackageIdGreaterThan(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Package", "INSTALLED_PACKAGE_ID", installedPackageId, 5);
	}
	/**
	 * The In and NotIn factories take a List, which evaluate reads as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate installedPackageIdIn(List<Long> installedPackageId)
	{
		return new BeanPredicate("Installed_Package", "INSTALLED_PACKAGE_ID", installedPackageId, 8);
	}
	public static BeanPredicate installedPackageIdLessThanOrEqual(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Package", "INSTALLED_PACKAGE_ID", installedPackageId, 6);
	}
	public static BeanPredicate installedPackageIdLessThan(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Package", "INSTALLED_PACKAGE_ID", installedPackageId, 7);
	}
	public static BeanPredicate installedPackageIdNotEqual(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Package", "INSTALLED_PACKAGE_ID", installedPackageId, 1);
	}
	public static BeanPredicate installedPackageIdNotIn(List<Long> installedPackageId)
	{
		return new BeanPredicate("Installed_Package", "INSTALLED_PACKAGE_ID", installedPackageId, 9);
	}
	public static BeanPredicate environmentIdEqual(Long environmentId)
	{
		return new BeanPredicate("Installed_Package","ENVIRONMENT_ID",environmentId,0);
	}
	public static BeanPredicate environmentIdGreaterThanOrEqual(Long environmentId)
	{
		return new BeanPredicate("Installed_Package", "ENVIRONMENT_ID", environmentId, 4);
	}
	public static BeanPredicate environmentIdGreaterThan(Long environmentId)
	{
		return new BeanPredicate("Installed_Package", "ENVIRONMENT_ID", environmentId, 5);
	}
	public static BeanPredicate environmentIdIn(List<Long> environmentId)
	{
		return new BeanPredicate("Installed_Package", "ENVIRONMENT_ID", environmentId, 8);
	}
	public static BeanPredicate environmentIdLessThanOrEqual(Long environmentId)
	{
		return new BeanPredicate("Installed_Package", "ENVIRONMENT_ID", environmentId, 6);
	}
	public static BeanPredicate environmentIdLessThan(Long environmentId)
	{
		return new BeanPredicate("Installed_Package", "ENVIRONMENT_ID", environmentId, 7);
	}
	public static BeanPredicate environmentIdNotEqual(Long environmentId)
	{
		return new BeanPredicate("Installed_Package", "ENVIRONMENT_ID", environmentId, 1);
	}
	public static BeanPredicate environmentIdNotIn(List<Long> environmentId)
	{
		return new BeanPredicate("Installed_Package", "ENVIRONMENT_ID", environmentId, 9);
	}
	public static BeanPredicate deploymentPackageIdEqual(Long deploymentPackageId)
	{
		return new BeanPredicate("Installed_Package","DEPLOYMENT_PACKAGE_ID",deploymentPackageId,0);
	}
	public static BeanPredicate deploymentPackageIdGreaterThanOrEqual(Long deploymentPackageId)
	{
		return new BeanPredicate("Installed_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 4);
	}
	public static BeanPredicate deploymentPackageIdGreaterThan(Long deploymentPackageId)
	{
		return new BeanPredicate("Installed_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 5);
	}
	public static BeanPredicate deploymentPackageIdIn(List<Long> deploymentPackageId)
	{
		return new BeanPredicate("Installed_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 8);
	}
	public static BeanPredicate deploymentPackageIdLessThanOrEqual(Long deploymentPackageId)
	{
		return new BeanPredicate("Installed_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 6);
	}
	public static BeanPredicate deploymentPackageIdLessThan(Long deploymentPackageId)
	{
		return new BeanPredicate("Installed_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 7);
	}
	public static BeanPredicate deploymentPackageIdNotEqual(Long deploymentPackageId)
	{
		return new BeanPredicate("Installed_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 1);
	}
	public static BeanPredicate deploymentPackageIdNotIn(List<Long> deploymentPackageId)
	{
		return new BeanPredicate("Installed_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 9);
	}
	public static BeanPredicate developerScopeEqual(Long developerScope)
	{
		return new BeanPredicate("Installed_Package","DEVELOPER_SCOPE",developerScope,0);
	}
	public static BeanPredicate developerScopeGreaterThanOrEqual(Long developerScope)
	{
		return new BeanPredicate("Installed_Package", "DEVELOPER_SCOPE", developerScope, 4);
	}
	public static BeanPredicate developerScopeGreaterThan(Long developerScope)
	{
		return new BeanPredicate("Installed_Package", "DEVELOPER_SCOPE", developerScope, 5);
	}
	public static BeanPredicate developerScopeIn(List<Long> developerScope)
	{
		return new BeanPredicate("Installed_Package", "DEVELOPER_SCOPE", developerScope, 8);
	}
	public static BeanPredicate developerScopeLessThanOrEqual(Long developerScope)
	{
		return new BeanPredicate("Installed_Package", "DEVELOPER_SCOPE", developerScope, 6);
	}
	public static BeanPredicate developerScopeLessThan(Long developerScope)
	{
		return new BeanPredicate("Installed_Package", "DEVELOPER_SCOPE", developerScope, 7);
	}
	public static BeanPredicate developerScopeNotEqual(Long developerScope)
	{
		return new BeanPredicate("Installed_Package", "DEVELOPER_SCOPE", developerScope, 1);
	}
	public static BeanPredicate developerScopeNotIn(List<Long> developerScope)
	{
		return new BeanPredicate("Installed_Package", "DEVELOPER_SCOPE", developerScope, 9);
	}
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Installed_Package","CREATED_DATETIME",createdDatetime,0);
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Installed_Package", "CREATED_DATETIME", createdDatetime, 4);
	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Installed_Package", "CREATED_DATETIME", createdDatetime, 5);
	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Installed_Package", "CREATED_DATETIME", createdDatetime, 8);
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Installed_Package", "CREATED_DATETIME", createdDatetime, 6);
	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Installed_Package", "CREATED_DATETIME", createdDatetime, 7);
	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Installed_Package", "CREATED_DATETIME", createdDatetime, 1);
	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Installed_Package", "CREATED_DATETIME", createdDatetime, 9);
	}
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Installed_Package","CREATED_BY",createdBy,0);
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Installed_Package", "CREATED_BY", createdBy, 4);
	}
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Installed_Package", "CREATED_BY", createdBy, 5);
	}
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Installed_Package", "CREATED_BY", createdBy, 8);
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Installed_Package", "CREATED_BY", createdBy, 6);
	}
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Installed_Package", "CREATED_BY", createdBy, 7);
	}
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Installed_Package", "CREATED_BY", createdBy, 1);
	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Installed_Package", "CREATED_BY", createdBy, 9);
	}
	/**
	 * Environment is the base table and Installed_Package the referencing one, joined where their
	 * ENVIRONMENT_ID columns are equal.
	 */
	public static Join getEnvironmentIdJoin(int joinType)
	{
		String [] baseColumns = {"ENVIRONMENT_ID"};
		String [] refColumns = {"ENVIRONMENT_ID"};
		return new Join("Environment", "Installed_Package", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pairing with the roles swapped, so Installed_Package becomes the base table.
	 */
	public static Join getReversedEnvironmentIdJoin(int joinType)
	{
		String [] refColumns = {"ENVIRONMENT_ID"};
		String [] baseColumns = {"ENVIRONMENT_ID"};
		return new Join("Installed_Package", "Environment", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias falls back to the plain table name, so ("", "") builds the same join
	 * as the unaliased overload.
	 */
	public static Join getEnvironmentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"ENVIRONMENT_ID"};
		String [] refColumns = {"ENVIRONMENT_ID"};
		Table baseTable = (null == baseTableAlias || baseTableAlias.isEmpty()) ? new Table("Environment") : new Table("Environment", baseTableAlias);
		Table refTable = (null == refTableAlias || refTableAlias.isEmpty()) ? new Table("Installed_Package") : new Table("Installed_Package", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedEnvironmentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = {"ENVIRONMENT_ID"};
		String [] baseColumns = {"ENVIRONMENT_ID"};
		Table refTable = (null == refTableAlias || refTableAlias.isEmpty()) ? new Table("Environment") : new Table("Environment", refTableAlias);
		Table baseTable = (null == baseTableAlias || baseTableAlias.isEmpty()) ? new Table("Installed_Package") : new Table("Installed_Package", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Pairs MyUsers.USER_ID as the base column with Installed_Package.CREATED_BY as the
	 * referencing column.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String [] baseColumns = {"USER_ID"};
		String [] refColumns = {"CREATED_BY"};
		return new Join("MyUsers", "Installed_Package", baseColumns, refColumns, joinType);
	}
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String [] refColumns = {"USER_ID"};
		String [] baseColumns = {"CREATED_BY"};
		return new Join("Installed_Package", "MyUsers", baseColumns, refColumns, joinType);
	}
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"USER_ID"};
		String [] refColumns = {"CREATED_BY"};
		Table baseTable = (null == baseTableAlias || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
		Table refTable = (null == refTableAlias || refTableAlias.isEmpty()) ? new Table("Installed_Package") : new Table("Installed_Package", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Here baseTableAlias names Installed_Package and refTableAlias names MyUsers, the reverse of
	 * getCreatedByJoin's alias roles.
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = {"USER_ID"};
		String [] baseColumns = {"CREATED_BY"};
		Table refTable = (null == refTableAlias || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
		Table baseTable = (null == baseTableAlias || baseTableAlias.isEmpty()) ? new Table("Installed_Package") : new Table("Installed_Package", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
