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
import org.apache.commons.lang3.ArrayUtils;

/** This Entity is based on the DataModel */
public class Backup_Task_Input implements Entity, Externalizable
{
	/** Serialization	 */
	static final long serialVersionUID = -472751591;
	
	/** Cached hash code, -1 until computed */
	private int hashCode = -1;
	
	/** The EntityDataSet to which this instance belongs */
	private EntityDataSet parentDataSet;
	
	/** This method returns a copy of this entity with a new parent dataSet
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Produces an independent entity for another data set. It shares column values, which are
		// immutable boxed values, and no relation beans.
		return new Backup_Task_Input(parentDataSet, this);
	}
	
	/** This method returns the name of the table that this entity maps to in the Database */
	@Override
	public String getTableNameInDataBase()
	{
		// Both update methods compare incoming rows against this exact string, and every Join and
		// BeanPredicate below uses the same literal.
		return "Backup_Task_Input";
	}
	
	/** This method returns the instance of EntityDataSet to which this instance belongs */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	/** This method sets the instance of EntityDataSet to which this instance belongs */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		// Only the reference is replaced. Relation beans resolved earlier still point into the
		// previous data set until updateRelations runs again.
		this.parentDataSet = parentDataSet ;
	}
	
	/** This method returns the Primary Key Object of this instance of Backup_Task_Input Entity */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// BackupTaskInputEntityKey takes a primitive long, so instanceId is unboxed here, and a
		// null INSTANCE_ID throws NullPointerException. The key keeps the id it was built with and
		// does not follow later setInstanceId calls.
		return new Backup_Task_Input.BackupTaskInputEntityKey(instanceId);
	}
	
	/** This method returns the Row whose PrimaryKey column values have been set  */
	@Override
	public Row getRowWithPK()
	{
		// Only the primary key column is set, so this row identifies the entity without carrying
		// any of its other values.
		Row row = new Row("Backup_Task_Input");
		
		// PK Column Values
		row.set("INSTANCE_ID", instanceId);
		
		return row;
	}
	
	/** This method returns the Criteria specifying the primary key of this instance of Backup_Task_Input Entity */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column INSTANCE_IDColumn = new Column("Backup_Task_Input", "INSTANCE_ID");
			
		// Matches only the row whose INSTANCE_ID equals this entity's id, using comparator 0. It
		// is the same code the equality predicates below use.
		pkCriteria = new Criteria(INSTANCE_IDColumn, instanceId, 0);
		
		return pkCriteria;
	}
	
	/** This class is an 		EntityKey class for the Entity Backup_Task_Input 		 */
	public static class BackupTaskInputEntityKey implements Entity.EntityKey
	{
		/**
		 * Both fields are final, so a key's equality and hash never change after construction.
		 */
		private final long instanceId;
		private final int hashCode;

		public BackupTaskInputEntityKey (long instanceId)
		{
			this.instanceId = instanceId;
			// Computed once, because the id cannot change. Example: id 10 gives 10, and id
			// 4294967296 gives 1 because the high and low 32-bit halves are XORed.
			this.hashCode = (int) (Long.hashCode(instanceId));
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// getClass is used instead of instanceof, so only keys of exactly this class match. A
			// key of another entity that holds the same id never compares equal.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			BackupTaskInputEntityKey passedEntityKey = (BackupTaskInputEntityKey)object ;
			if((this.instanceId != passedEntityKey.instanceId))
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
		
		@Override
		public String toString()
		{
			return "["+instanceId+"]";
		}
	}
	
	/**
	 * Single-column primary key. getPKColumnDetails returns this same array, so a caller that
	 * writes into it changes what isPrimaryKey accepts for every caller.
	 */
	private static String[] pkColumns = new String[] {"INSTANCE_ID"};
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/** This method checks whether the passed columns represent a part or whole of the PrimaryKey of this Entity 
	 * @param columnNames
	 * @return boolean whether Primary key or not
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		// True when every name passed is a primary key column. This means any subset counts,
		// repeated names are accepted, and a call with no names returns true. Matching is exact
		// and case-sensitive. A null name gives false, and a null array throws
		// NullPointerException.
		for(int i =0 ;i<columnNames.length;i++)
		{
			if( ! ArrayUtils.contains(pkColumns,columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/** This method returns the column value for the passed column*/
	@Override
	public Object get(String columnName)
	{
		// Column names must match exactly as written here. An unknown name returns null, which
		// looks the same as a known column that holds no value.
		if("INSTANCE_ID".equals(columnName))
		{
			return getInstanceId();
		}
		if("BACKUP_TYPE".equals(columnName))
		{
			return getBackupType();
		}
		if("RETENTION_PERIOD".equals(columnName))
		{
			return getRetentionPeriod();
		}
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		return null ;
	}
	
	/** INSTANCE_ID column of type LONG */
	private Long instanceId;
	
	public void setInstanceId(Long instanceId)
	{
		// Only the field changes here. The cached hash code, the relation beans and any key
		// already returned by getPrimaryKey still reflect the earlier id.
		this.instanceId = instanceId;
	}
	
	public Long getInstanceId()
	{
		return instanceId;
	}
	
	
	/** BACKUP_TYPE column of type INTEGER */
	private Integer backupType;
	
	public void setBackupType(Integer backupType)
	{
		this.backupType = backupType;
	}
	
	public Integer getBackupType()
	{
		return backupType;
	}
	
	
	/** RETENTION_PERIOD column of type LONG */
	private Long retentionPeriod;
	
	public void setRetentionPeriod(Long retentionPeriod)
	{
		this.retentionPeriod = retentionPeriod;
	}
	
	public Long getRetentionPeriod()
	{
		return retentionPeriod;
	}
	
	
	/** APPLICATION_ID column of type LONG */
	private Long applicationId;
	
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId()
	{
		return applicationId;
	}
	
	
	/** CREATED_BY column of type LONG */
	private Long createdBy;
	
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}
	
	public Long getCreatedBy()
	{
		return createdBy;
	}
	
	
	/** MODIFIED_BY column of type LONG */
	private Long modifiedBy;
	
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}
	
	public Long getModifiedBy()
	{
		return modifiedBy;
	}
	
	
	/** CREATED_DATETIME column of type LONG */
	private Long createdDatetime;
	
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}
	
	public Long getCreatedDatetime()
	{
		return createdDatetime;
	}
	
	
	/** MODIFIED_DATETIME column of type LONG */
	private Long modifiedDatetime;
	
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}
	
	public Long getModifiedDatetime()
	{
		return modifiedDatetime;
	}
	
	
	/** Instance of Scheduler_Task_Input class contains the value of INSTANCE_ID in current instance of Backup_Task_Input class */
	private Scheduler_Task_Input instanceIdBean;
	
	public void setInstanceIdBean(Scheduler_Task_Input instanceIdBean)
	{
		// The bean and the id column are separate fields, and setting one never updates the other.
		// updateRelations keeps them in step only when it finds a match.
		this.instanceIdBean = instanceIdBean;
	}
	
	public Scheduler_Task_Input getInstanceIdBean()
	{
		return this.instanceIdBean;
	}
	
	
	/** Instance of WebApplication class contains the value of APPLICATION_ID in current instance of Backup_Task_Input class */
	private WebApplication applicationIdBean;
	
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	
	
	/** Instance of MyUsers class contains the value of CREATED_BY in current instance of Backup_Task_Input class */
	private MyUsers createdByBean;
	
	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}
	
	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}
	
	
	/** Instance of MyUsers class contains the value of MODIFIED_BY in current instance of Backup_Task_Input class */
	private MyUsers modifiedByBean;
	
	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;
	}
	
	public MyUsers getModifiedByBean()
	{
		return this.modifiedByBean;
	}
	
	
	/** This method returns the predicate which when applied will give the instance of Backup_Task_Input Entity 
	with the specified primary key  
	*/
	public static Predicate getPKPredicate(Long instanceId)
	{
		// With a single key column, the all-of wrapper matches exactly what instanceIdEqual
		// matches on its own.
		return PredicateUtils.allPredicate(new Predicate[] {instanceIdEqual(instanceId)});
	}
	
	
	/** This constructor creates a Backup_Task_Input object
	 */
	public Backup_Task_Input()
	{
		// Externalizable deserialization creates the instance through this public no-argument
		// constructor and then calls readExternal, so the constructor has to stay public and take
		// no parameters. An instance built this way has no parent data set until setParentDataSet
		// is called.
		this.hashCode = -1;
	}
	
	/** This constructor creates a Backup_Task_Input object with a parentDataSet
 	*  @param parentDataSet
 	*/
	public Backup_Task_Input(EntityDataSet parentDataSet)
	{
		// The relation beans stay null until updateRelations resolves them against this data set.
		this.parentDataSet = parentDataSet ;
		this.hashCode = -1;
	}
	
	/** This constructor creates a new instance of Backup_Task_Input class in the specified parentDataSet based on the values in the specified instanceBackup_Task_Input
	 *  @param parentDataSet
	 *  @param instance
	 */
	public Backup_Task_Input(EntityDataSet parentDataSet, Backup_Task_Input instance)
	{
		// The source instance must not be null. Only the eight column values are copied. The
		// source's parent data set, relation beans and cached hash are not copied, so the bean
		// getters return null until updateRelations runs against the new data set.
		this.parentDataSet = parentDataSet ;
		this.hashCode = -1;
		this.instanceId = instance.getInstanceId();
		
		this.backupType = instance.getBackupType();
		
		this.retentionPeriod = instance.getRetentionPeriod();
		
		this.applicationId = instance.getApplicationId();
		
		this.createdBy = instance.getCreatedBy();
		
		this.modifiedBy = instance.getModifiedBy();
		
		this.createdDatetime = instance.getCreatedDatetime();
		
		this.modifiedDatetime = instance.getModifiedDatetime();
		
	}
	
	/** This method updates the values of various columns of instance of this entity with values from the specified Row 
	 *  @param row
	 *  @throws DataAccessException
	 *  @throws IllegalArgumentException
	 *  
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the entity unchanged. Unlike update(EntityRow), a non-null row
		// overwrites all eight columns unconditionally. The parent data set, the relation beans
		// and the cached hash code are not touched.
		if (row == null)
		{
			return;
		}
		// The row's original table name must equal the name returned by getTableNameInDataBase
		// exactly.
		if ( ! ((row.getOriginalTableName()).equals(getTableNameInDataBase())) )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// These casts fix the column types: BACKUP_TYPE must come back as an Integer and every
		// other column as a Long. A mismatch throws ClassCastException after the earlier columns
		// have already been set, so the entity is left partly updated.
		setInstanceId((Long)row.get("INSTANCE_ID"));
		setBackupType((Integer)row.get("BACKUP_TYPE"));
		setRetentionPeriod((Long)row.get("RETENTION_PERIOD"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
	}
	
	/** This method updates the values of various columns of instance of this entity with values from the specified EntityRow 
	 *  @param row
	 *  @throws SQLException
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		
		// A row whose table name differs in any way, including case, is rejected before any field
		// is changed.
		if ( ! ((row.getTableName()).equals(getTableNameInDataBase())) )
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Positions 0 to 7 follow the column order INSTANCE_ID, BACKUP_TYPE, RETENTION_PERIOD,
		// APPLICATION_ID, CREATED_BY, MODIFIED_BY, CREATED_DATETIME, MODIFIED_DATETIME, and the
		// EntityRow must use the same order. When every column is present, all eight are copied.
		// Otherwise only the present columns are copied and the rest keep their current values, so
		// a partial row is merged into the entity rather than replacing it.
		if(row.allColumnValuesPresent())
		{
			setInstanceId((Long)row.get(0)); //INSTANCE_ID
			setBackupType((Integer)row.get(1)); //BACKUP_TYPE
			setRetentionPeriod((Long)row.get(2)); //RETENTION_PERIOD
			setApplicationId((Long)row.get(3)); //APPLICATION_ID
			setCreatedBy((Long)row.get(4)); //CREATED_BY
			setModifiedBy((Long)row.get(5)); //MODIFIED_BY
			setCreatedDatetime((Long)row.get(6)); //CREATED_DATETIME
			setModifiedDatetime((Long)row.get(7)); //MODIFIED_DATETIME
		}
		else
		{
			if(row.isColumnValuePresent(0))	//INSTANCE_ID
			{
				setInstanceId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))	//BACKUP_TYPE
			{
				setBackupType((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))	//RETENTION_PERIOD
			{
				setRetentionPeriod((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))	//APPLICATION_ID
			{
				setApplicationId((Long)row.get(3));
			}
			if(row.isColumnValuePresent(4))	//CREATED_BY
			{
				setCreatedBy((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5))	//MODIFIED_BY
			{
				setModifiedBy((Long)row.get(5));
			}
			if(row.isColumnValuePresent(6))	//CREATED_DATETIME
			{
				setCreatedDatetime((Long)row.get(6));
			}
			if(row.isColumnValuePresent(7))	//MODIFIED_DATETIME
			{
				setModifiedDatetime((Long)row.get(7));
			}
		}
	}
	
	
	/** This method updates the relations of this instance of the entity from the specified parentDataSet 
 	 *
 	 */
	@Override
	public void updateRelations()
	{
		// Resolves each foreign key column to the entity it refers to within parentDataSet.
		// parentDataSet must be set whenever any of INSTANCE_ID, APPLICATION_ID, CREATED_BY or
		// MODIFIED_BY is non-null, otherwise the lookup throws NullPointerException. A null
		// column, or a value with no match in the data set, leaves the existing bean as it was;
		// the bean is not cleared.
		Scheduler_Task_Input backupTaskInputFkEntity = null;
			Scheduler_Task_Input.SchedulerTaskInputEntityKey key = null;
			BeanPredicate backupTaskInputFkPredicate = null;
		
		if(this.instanceId != null)
		{
			// INSTANCE_ID refers to SCHEDULE_ID of Scheduler_Task_Input. If that column is the
			// target's primary key, the entity is fetched by key. Otherwise it is found by
			// matching a predicate against the data set.
			if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID"))
			{
				// The key constructor takes a primitive, and the null check above makes the
				// unboxing of instanceId safe from NullPointerException here.
				key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(instanceId);
				backupTaskInputFkEntity = (Scheduler_Task_Input)parentDataSet.getEntity("Scheduler_Task_Input", key);
			}
			else
			{
				backupTaskInputFkPredicate = Scheduler_Task_Input.scheduleIdEqual(instanceId);
				backupTaskInputFkEntity = (Scheduler_Task_Input)parentDataSet.getEntity(backupTaskInputFkPredicate);
			}
		}
		if(backupTaskInputFkEntity != null)
		{
			this.setInstanceIdBean(backupTaskInputFkEntity);
			// Registers that this entity refers to the found one through INSTANCE_ID. The column
			// name passed is the column in this table, not the one in the target.
			parentDataSet.updateRelationIndex(backupTaskInputFkEntity, this, "INSTANCE_ID");
		}
		
		WebApplication backupTaskInputFk2Entity = null;
			WebApplication.WebApplicationEntityKey key2 = null;
			BeanPredicate backupTaskInputFk2Predicate = null;
		
		if(this.applicationId != null)
		{
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				key2 = new WebApplication.WebApplicationEntityKey(applicationId);
				backupTaskInputFk2Entity = (WebApplication)parentDataSet.getEntity("WebApplication", key2);
			}
			else
			{
				backupTaskInputFk2Predicate = WebApplication.applicationIdEqual(applicationId);
				backupTaskInputFk2Entity = (WebApplication)parentDataSet.getEntity(backupTaskInputFk2Predicate);
			}
		}
		if(backupTaskInputFk2Entity != null)
		{
			this.setApplicationIdBean(backupTaskInputFk2Entity);
			parentDataSet.updateRelationIndex(backupTaskInputFk2Entity, this, "APPLICATION_ID");
		}
		
		MyUsers backupTaskInputFk3Entity = null;
			MyUsers.MyUsersEntityKey key3 = null;
			BeanPredicate backupTaskInputFk3Predicate = null;
		
		// CREATED_BY and MODIFIED_BY are both looked up by USER_ID in MyUsers, so when the two ids
		// are equal both lookups use the same key.
		if(this.createdBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				key3 = new MyUsers.MyUsersEntityKey(createdBy);
				backupTaskInputFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key3);
			}
			else
			{
				backupTaskInputFk3Predicate = MyUsers.userIdEqual(createdBy);
				backupTaskInputFk3Entity = (MyUsers)parentDataSet.getEntity(backupTaskInputFk3Predicate);
			}
		}
		if(backupTaskInputFk3Entity != null)
		{
			this.setCreatedByBean(backupTaskInputFk3Entity);
			parentDataSet.updateRelationIndex(backupTaskInputFk3Entity, this, "CREATED_BY");
		}
		
		MyUsers backupTaskInputFk4Entity = null;
			MyUsers.MyUsersEntityKey key4 = null;
			BeanPredicate backupTaskInputFk4Predicate = null;
		
		if(this.modifiedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				key4 = new MyUsers.MyUsersEntityKey(modifiedBy);
				backupTaskInputFk4Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key4);
			}
			else
			{
				backupTaskInputFk4Predicate = MyUsers.userIdEqual(modifiedBy);
				backupTaskInputFk4Entity = (MyUsers)parentDataSet.getEntity(backupTaskInputFk4Predicate);
			}
		}
		if(backupTaskInputFk4Entity != null)
		{
			this.setModifiedByBean(backupTaskInputFk4Entity);
			parentDataSet.updateRelationIndex(backupTaskInputFk4Entity, this, "MODIFIED_BY");
		}
		
	}
	
	/** Operation codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in */
	@Override
	public boolean evaluate(String columnName, Object value, int operation)
	{
		// Returns false for an unknown column name and for any operation code not listed,
		// including 2 and 3. Column names are matched exactly and are case-sensitive. Codes 0 and
		// 1 accept the value as any Object. Codes 4 to 7 cast it to the column's type, so passing
		// an Integer for a LONG column, or a Long for BACKUP_TYPE, throws ClassCastException.
		// Codes 8 and 9 require a Collection.
		if("INSTANCE_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getInstanceId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getInstanceId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getInstanceId(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getInstanceId(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getInstanceId(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getInstanceId(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getInstanceId(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getInstanceId(), (Collection) value);
				default :
				break;
			}
		}
		else if("BACKUP_TYPE".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getBackupType(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getBackupType(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getBackupType(), (Integer) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getBackupType(), (Integer) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getBackupType(), (Integer) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getBackupType(), (Integer) value);
				case 8:
				return BeanPredicateUtil.in(this.getBackupType(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getBackupType(), (Collection) value);
				default :
				break;
			}
		}
		else if("RETENTION_PERIOD".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getRetentionPeriod(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getRetentionPeriod(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getRetentionPeriod(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getRetentionPeriod(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getRetentionPeriod(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getRetentionPeriod(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getRetentionPeriod(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getRetentionPeriod(), (Collection) value);
				default :
				break;
			}
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getApplicationId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getApplicationId(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection) value);
				default :
				break;
			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getCreatedBy(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getCreatedBy(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getCreatedBy(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection) value);
				default :
				break;
			}
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getModifiedBy(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getModifiedBy(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getModifiedBy(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getModifiedBy(), (Collection) value);
				default :
				break;
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getCreatedDatetime(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getCreatedDatetime(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getCreatedDatetime(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection) value);
				default :
				break;
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getModifiedDatetime(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getModifiedDatetime(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection) value);
				default :
				break;
			}
		}
		// Reached for an unknown column or an unsupported code. The caller cannot tell this false
		// apart from a value that simply failed the comparison.
		return false ;
	}
	
	/** This method checks whether the passed object is an instance of this entity class or not and if yes then checks equality of the fields of this instance with those of the passed object 
	 *  @param object
	 *  @return boolean whether equal or not
	 */
	@Override
	public boolean equals(Object object)
	{
		// Identity is INSTANCE_ID alone, which matches hashCode. The other seven columns and the
		// relation beans are ignored. Two instances whose ids are both null compare equal. Because
		// the check is instanceof, an instance of a subclass can compare equal to an instance of
		// this class.
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Backup_Task_Input))
		{
			return false;
		}
		Backup_Task_Input passedBackup_Task_Input = (Backup_Task_Input) object;
		
		boolean isPassedInstanceIdNull = (passedBackup_Task_Input.getInstanceId() == null);
		boolean isThisInstanceIdNull = (instanceId == null);
		if((!isPassedInstanceIdNull) && (!isThisInstanceIdNull))
		{
			if(! passedBackup_Task_Input.getInstanceId().equals(instanceId) )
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
	
	/** This method calculates the hashCode of this instance based on its fields 
	 *  @return int hashCode for this Object
	 */
	@Override
	public int hashCode()
	{
		// The cache starts at -1 and the id's hash is added to it, so the stored value is one less
		// than instanceId.hashCode(). Example: instanceId 10 has Long hash 10, so the cached value
		// is 9, while BackupTaskInputEntityKey for the same id returns 10. A null id, or an id
		// whose hash is 0, leaves the value at -1, so it is recomputed on every call and gives the
		// same result each time.
		if(hashCode == -1)
		{
			if(instanceId != null)
			hashCode = hashCode + instanceId.hashCode();
			
		}
		return hashCode;
	}
	
	/** This method returns a String whose value is the name of this entity and all its column names with their values. 
	 *  @return String string representation of the Entity 
	 */
	@Override
	public String toString()
	{
		// Columns appear in table order, and null values print as null. Example:
		// Backup_Task_Input={INSTANCE_ID=10,BACKUP_TYPE=null,...,MODIFIED_DATETIME=null}.
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INSTANCE_ID");
		sb.append(equal);
		sb.append(getInstanceId());
		sb.append(comma);
		sb.append("BACKUP_TYPE");
		sb.append(equal);
		sb.append(getBackupType());
		sb.append(comma);
		sb.append("RETENTION_PERIOD");
		sb.append(equal);
		sb.append(getRetentionPeriod());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(getModifiedBy());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append("}");
		return sb.toString();
	}
	
	/** This method implements the readExternal() of Externalizable to specify how this class instance is to be reconstructed
	 *  from the stream.
	 */
	
	@Override
	public void readExternal(ObjectInput ois) throws IOException, ClassNotFoundException
	{
		// Reads back what writeExternal wrote, one marker byte per column in the same column
		// order. Any marker other than 'p' is taken to mean a value follows. Each value must be
		// read with the width it was written with: readInt for BACKUP_TYPE and readLong for every
		// other column. Reading one column out of order or at the wrong width shifts every later
		// field. Only the eight columns come back: the parent data set and the relation beans stay
		// null, and the hash cache stays -1.
		if(ois.readByte() != 'p')
		{
			instanceId =  ois.readLong();
		}
		if(ois.readByte() != 'p')
		{
			backupType =  ois.readInt();
		}
		if(ois.readByte() != 'p')
		{
			retentionPeriod =  ois.readLong();
		}
		if(ois.readByte() != 'p')
		{
			applicationId =  ois.readLong();
		}
		if(ois.readByte() != 'p')
		{
			createdBy =  ois.readLong();
		}
		if(ois.readByte() != 'p')
		{
			modifiedBy =  ois.readLong();
		}
		if(ois.readByte() != 'p')
		{
			createdDatetime =  ois.readLong();
		}
		if(ois.readByte() != 'p')
		{
			modifiedDatetime =  ois.readLong();
		}
	}
	
	/** This method implements the writeExternal() of Externalizable to specify how this class instance is to be serialized
	 */
	@Override
	public void writeExternal(ObjectOutput oos) throws IOException
	{
		// Each column is written as a marker byte, 'p' for null and 's' when a value follows. This
		// order and these widths are the stream layout that readExternal depends on. A column that
		// is added, removed or moved must be changed in both methods at the same time, or streams
		// written earlier will decode into the wrong fields. Example: INSTANCE_ID 10 with every
		// other column null takes 's' plus 8 bytes, then seven single 'p' bytes, 16 bytes in all.
		if (instanceId == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeLong(instanceId);
		}
		if (backupType == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			// BACKUP_TYPE is the only column written as a 4-byte int, so readExternal has to read
			// it with readInt.
			oos.writeInt(backupType);
		}
		if (retentionPeriod == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeLong(retentionPeriod);
		}
		if (applicationId == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeLong(applicationId);
		}
		if (createdBy == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeLong(createdBy);
		}
		if (modifiedBy == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeLong(modifiedBy);
		}
		if (createdDatetime == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeLong(createdDatetime);
		}
		if (modifiedDatetime == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeLong(modifiedDatetime);
		}
	}
	
	
	/** This method returns the BeanPredicate for the Column INSTANCE_ID whose value is equal to the specified one
	 */ 
	public static BeanPredicate instanceIdEqual(Long  instanceId)
	{
		// The code passed here must be one that evaluate handles for this column. A code evaluate
		// does not handle always yields false.
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,0);
	}
	
	/** This method returns the BeanPredicate for the Column INSTANCE_ID whose value is greater than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate instanceIdGreaterThanOrEqual(Long  instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,4);
	}
	
	/** This method returns the BeanPredicate for the Column INSTANCE_ID whose value is greater than
	 * 	the specified one
	 */ 
	public static BeanPredicate instanceIdGreaterThan(Long  instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,5);
	}
	
	/** This method returns the BeanPredicate for the Column INSTANCE_ID whose value is in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate instanceIdIn(List<Long> instanceId)
	{
		// The list is stored as the predicate value, and evaluate casts it to Collection for codes
		// 8 and 9.
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,8);
	}
	
	/** This method returns the BeanPredicate for the Column INSTANCE_ID whose value is less than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate instanceIdLessThanOrEqual(Long  instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,6);
	}
	
	/** This method returns the BeanPredicate for the Column INSTANCE_ID whose value is less than
	 * 	the specified one
	 */ 
	public static BeanPredicate instanceIdLessThan(Long  instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,7);
	}
	
	/** This method returns the BeanPredicate for the Column INSTANCE_ID whose value is not equal to the specified one
	 */ 
	public static BeanPredicate instanceIdNotEqual(Long  instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,1);
	}
	
	/** This method returns the BeanPredicate for the Column INSTANCE_ID whose value is not in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate instanceIdNotIn(List<Long> instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,9);
	}
	
	/** This method returns the BeanPredicate for the Column BACKUP_TYPE whose value is equal to the specified one
	 */ 
	public static BeanPredicate backupTypeEqual(Integer  backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,0);
	}
	
	/** This method returns the BeanPredicate for the Column BACKUP_TYPE whose value is greater than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate backupTypeGreaterThanOrEqual(Integer  backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,4);
	}
	
	/** This method returns the BeanPredicate for the Column BACKUP_TYPE whose value is greater than
	 * 	the specified one
	 */ 
	public static BeanPredicate backupTypeGreaterThan(Integer  backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,5);
	}
	
	/** This method returns the BeanPredicate for the Column BACKUP_TYPE whose value is in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate backupTypeIn(List<Integer> backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,8);
	}
	
	/** This method returns the BeanPredicate for the Column BACKUP_TYPE whose value is less than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate backupTypeLessThanOrEqual(Integer  backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,6);
	}
	
	/** This method returns the BeanPredicate for the Column BACKUP_TYPE whose value is less than
	 * 	the specified one
	 */ 
	public static BeanPredicate backupTypeLessThan(Integer  backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,7);
	}
	
	/** This method returns the BeanPredicate for the Column BACKUP_TYPE whose value is not equal to the specified one
	 */ 
	public static BeanPredicate backupTypeNotEqual(Integer  backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,1);
	}
	
	/** This method returns the BeanPredicate for the Column BACKUP_TYPE whose value is not in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate backupTypeNotIn(List<Integer> backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,9);
	}
	
	/** This method returns the BeanPredicate for the Column RETENTION_PERIOD whose value is equal to the specified one
	 */ 
	public static BeanPredicate retentionPeriodEqual(Long  retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,0);
	}
	
	/** This method returns the BeanPredicate for the Column RETENTION_PERIOD whose value is greater than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate retentionPeriodGreaterThanOrEqual(Long  retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,4);
	}
	
	/** This method returns the BeanPredicate for the Column RETENTION_PERIOD whose value is greater than
	 * 	the specified one
	 */ 
	public static BeanPredicate retentionPeriodGreaterThan(Long  retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,5);
	}
	
	/** This method returns the BeanPredicate for the Column RETENTION_PERIOD whose value is in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate retentionPeriodIn(List<Long> retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,8);
	}
	
	/** This method returns the BeanPredicate for the Column RETENTION_PERIOD whose value is less than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate retentionPeriodLessThanOrEqual(Long  retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,6);
	}
	
	/** This method returns the BeanPredicate for the Column RETENTION_PERIOD whose value is less than
	 * 	the specified one
	 */ 
	public static BeanPredicate retentionPeriodLessThan(Long  retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,7);
	}
	
	/** This method returns the BeanPredicate for the Column RETENTION_PERIOD whose value is not equal to the specified one
	 */ 
	public static BeanPredicate retentionPeriodNotEqual(Long  retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,1);
	}
	
	/** This method returns the BeanPredicate for the Column RETENTION_PERIOD whose value is not in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate retentionPeriodNotIn(List<Long> retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,9);
	}
	
	/** This method returns the BeanPredicate for the Column APPLICATION_ID whose value is equal to the specified one
	 */ 
	public static BeanPredicate applicationIdEqual(Long  applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,0);
	}
	
	/** This method returns the BeanPredicate for the Column APPLICATION_ID whose value is greater than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long  applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,4);
	}
	
	/** This method returns the BeanPredicate for the Column APPLICATION_ID whose value is greater than
	 * 	the specified one
	 */ 
	public static BeanPredicate applicationIdGreaterThan(Long  applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,5);
	}
	
	/** This method returns the BeanPredicate for the Column APPLICATION_ID whose value is in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,8);
	}
	
	/** This method returns the BeanPredicate for the Column APPLICATION_ID whose value is less than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate applicationIdLessThanOrEqual(Long  applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,6);
	}
	
	/** This method returns the BeanPredicate for the Column APPLICATION_ID whose value is less than
	 * 	the specified one
	 */ 
	public static BeanPredicate applicationIdLessThan(Long  applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,7);
	}
	
	/** This method returns the BeanPredicate for the Column APPLICATION_ID whose value is not equal to the specified one
	 */ 
	public static BeanPredicate applicationIdNotEqual(Long  applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,1);
	}
	
	/** This method returns the BeanPredicate for the Column APPLICATION_ID whose value is not in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,9);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_BY whose value is equal to the specified one
	 */ 
	public static BeanPredicate createdByEqual(Long  createdBy)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_BY",createdBy,0);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_BY whose value is greater than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate createdByGreaterThanOrEqual(Long  createdBy)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_BY",createdBy,4);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_BY whose value is greater than
	 * 	the specified one
	 */ 
	public static BeanPredicate createdByGreaterThan(Long  createdBy)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_BY",createdBy,5);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_BY whose value is in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_BY",createdBy,8);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_BY whose value is less than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate createdByLessThanOrEqual(Long  createdBy)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_BY",createdBy,6);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_BY whose value is less than
	 * 	the specified one
	 */ 
	public static BeanPredicate createdByLessThan(Long  createdBy)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_BY",createdBy,7);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_BY whose value is not equal to the specified one
	 */ 
	public static BeanPredicate createdByNotEqual(Long  createdBy)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_BY",createdBy,1);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_BY whose value is not in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_BY",createdBy,9);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_BY whose value is equal to the specified one
	 */ 
	public static BeanPredicate modifiedByEqual(Long  modifiedBy)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_BY",modifiedBy,0);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_BY whose value is greater than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long  modifiedBy)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_BY",modifiedBy,4);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_BY whose value is greater than
	 * 	the specified one
	 */ 
	public static BeanPredicate modifiedByGreaterThan(Long  modifiedBy)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_BY",modifiedBy,5);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_BY whose value is in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_BY",modifiedBy,8);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_BY whose value is less than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate modifiedByLessThanOrEqual(Long  modifiedBy)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_BY",modifiedBy,6);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_BY whose value is less than
	 * 	the specified one
	 */ 
	public static BeanPredicate modifiedByLessThan(Long  modifiedBy)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_BY",modifiedBy,7);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_BY whose value is not equal to the specified one
	 */ 
	public static BeanPredicate modifiedByNotEqual(Long  modifiedBy)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_BY",modifiedBy,1);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_BY whose value is not in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_BY",modifiedBy,9);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_DATETIME whose value is equal to the specified one
	 */ 
	public static BeanPredicate createdDatetimeEqual(Long  createdDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_DATETIME",createdDatetime,0);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_DATETIME whose value is greater than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long  createdDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_DATETIME",createdDatetime,4);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_DATETIME whose value is greater than
	 * 	the specified one
	 */ 
	public static BeanPredicate createdDatetimeGreaterThan(Long  createdDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_DATETIME",createdDatetime,5);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_DATETIME whose value is in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_DATETIME",createdDatetime,8);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_DATETIME whose value is less than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long  createdDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_DATETIME",createdDatetime,6);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_DATETIME whose value is less than
	 * 	the specified one
	 */ 
	public static BeanPredicate createdDatetimeLessThan(Long  createdDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_DATETIME",createdDatetime,7);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_DATETIME whose value is not equal to the specified one
	 */ 
	public static BeanPredicate createdDatetimeNotEqual(Long  createdDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_DATETIME",createdDatetime,1);
	}
	
	/** This method returns the BeanPredicate for the Column CREATED_DATETIME whose value is not in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","CREATED_DATETIME",createdDatetime,9);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_DATETIME whose value is equal to the specified one
	 */ 
	public static BeanPredicate modifiedDatetimeEqual(Long  modifiedDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_DATETIME whose value is greater than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long  modifiedDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_DATETIME whose value is greater than
	 * 	the specified one
	 */ 
	public static BeanPredicate modifiedDatetimeGreaterThan(Long  modifiedDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_DATETIME whose value is in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_DATETIME whose value is less than or equal to 
	 * 	the specified one
	 */ 
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long  modifiedDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_DATETIME whose value is less than
	 * 	the specified one
	 */ 
	public static BeanPredicate modifiedDatetimeLessThan(Long  modifiedDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_DATETIME whose value is not equal to the specified one
	 */ 
	public static BeanPredicate modifiedDatetimeNotEqual(Long  modifiedDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	
	/** This method returns the BeanPredicate for the Column MODIFIED_DATETIME whose value is not in the
	 * 	the specified value List
	 */ 
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Backup_Task_Input","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	
	
	/** This method returns the CriteriaJoin based on a ForeignKey INSTANCE_ID in Scheduler_Task_Input, to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 */
	public static Join getInstanceIdJoin(int joinType)
	{
		// Scheduler_Task_Input is the base table and this table is joined to it, pairing
		// SCHEDULE_ID with INSTANCE_ID. The base and reference column arrays pair up by position,
		// so composite keys must list their columns in the same order in both arrays.
		String [] baseColumns = {"SCHEDULE_ID"};
		String [] refColumns = {"INSTANCE_ID"}; 
		return new Join("Scheduler_Task_Input", "Backup_Task_Input", baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey INSTANCE_ID in Backup_Task_Input, to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 */
	public static Join getReversedInstanceIdJoin(int joinType)
	{
		// Same column pairing as getInstanceIdJoin, with this table as the base, for queries that
		// start from Backup_Task_Input.
		String [] refColumns = {"SCHEDULE_ID"};
		String [] baseColumns = {"INSTANCE_ID"}; 
		return new Join("Backup_Task_Input", "Scheduler_Task_Input", baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey INSTANCE_ID in Scheduler_Task_Input , to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 * @param baseTableAlias , String tableAlias for Scheduler_Task_Input base Table to be referenced from query
	 * @param refTableAlias , String tableAlias for Backup_Task_Input referencetable to be referenced from query
	 */
	public static Join getInstanceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"SCHEDULE_ID"};
		String [] refColumns = {"INSTANCE_ID"}; 
		Table baseTable,refTable;
		// A null or empty alias falls back to the plain table name.
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Scheduler_Task_Input");
		}
		else
		{
			baseTable = new Table("Scheduler_Task_Input",baseTableAlias);
		}
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("Backup_Task_Input");
		}
		else
		{
			refTable = new Table("Backup_Task_Input",refTableAlias);
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey INSTANCE_ID in Backup_Task_Input , to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 * @param baseTableAlias , String tableAlias for Backup_Task_Input base Table to be referenced from query
	 * @param refTableAlias , String tableAlias for Scheduler_Task_Input referencetable to be referenced from query
	 */
	public static Join getReversedInstanceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = {"SCHEDULE_ID"};
		String [] baseColumns = {"INSTANCE_ID"}; 
		Table refTable,baseTable;
		// In this reversed form refTableAlias names Scheduler_Task_Input and baseTableAlias names
		// this table, the opposite of getInstanceIdJoin.
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("Scheduler_Task_Input");
		}
		else
		{
			refTable = new Table("Scheduler_Task_Input",refTableAlias);
		}
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Backup_Task_Input");
		}
		else
		{
			baseTable = new Table("Backup_Task_Input",baseTableAlias);
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey APPLICATION_ID in WebApplication, to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		// Both sides use the column name APPLICATION_ID. baseColumns belongs to WebApplication and
		// refColumns belongs to this table.
		String [] baseColumns = {"APPLICATION_ID"};
		String [] refColumns = {"APPLICATION_ID"}; 
		return new Join("WebApplication", "Backup_Task_Input", baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey APPLICATION_ID in Backup_Task_Input, to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String [] refColumns = {"APPLICATION_ID"};
		String [] baseColumns = {"APPLICATION_ID"}; 
		return new Join("Backup_Task_Input", "WebApplication", baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey APPLICATION_ID in WebApplication , to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 * @param baseTableAlias , String tableAlias for WebApplication base Table to be referenced from query
	 * @param refTableAlias , String tableAlias for Backup_Task_Input referencetable to be referenced from query
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"APPLICATION_ID"};
		String [] refColumns = {"APPLICATION_ID"}; 
		Table baseTable,refTable;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("WebApplication");
		}
		else
		{
			baseTable = new Table("WebApplication",baseTableAlias);
		}
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("Backup_Task_Input");
		}
		else
		{
			refTable = new Table("Backup_Task_Input",refTableAlias);
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey APPLICATION_ID in Backup_Task_Input , to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 * @param baseTableAlias , String tableAlias for Backup_Task_Input base Table to be referenced from query
	 * @param refTableAlias , String tableAlias for WebApplication referencetable to be referenced from query
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = {"APPLICATION_ID"};
		String [] baseColumns = {"APPLICATION_ID"}; 
		Table refTable,baseTable;
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("WebApplication");
		}
		else
		{
			refTable = new Table("WebApplication",refTableAlias);
		}
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Backup_Task_Input");
		}
		else
		{
			baseTable = new Table("Backup_Task_Input",baseTableAlias);
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey CREATED_BY in MyUsers, to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		// Joins MyUsers.USER_ID to CREATED_BY. getModifiedByJoin builds the same join on
		// MODIFIED_BY, so a query that uses both should give MyUsers two different aliases through
		// the three-argument forms.
		String [] baseColumns = {"USER_ID"};
		String [] refColumns = {"CREATED_BY"}; 
		return new Join("MyUsers", "Backup_Task_Input", baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey CREATED_BY in Backup_Task_Input, to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 */
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String [] refColumns = {"USER_ID"};
		String [] baseColumns = {"CREATED_BY"}; 
		return new Join("Backup_Task_Input", "MyUsers", baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey CREATED_BY in MyUsers , to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 * @param baseTableAlias , String tableAlias for MyUsers base Table to be referenced from query
	 * @param refTableAlias , String tableAlias for Backup_Task_Input referencetable to be referenced from query
	 */
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"USER_ID"};
		String [] refColumns = {"CREATED_BY"}; 
		Table baseTable,refTable;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("MyUsers");
		}
		else
		{
			baseTable = new Table("MyUsers",baseTableAlias);
		}
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("Backup_Task_Input");
		}
		else
		{
			refTable = new Table("Backup_Task_Input",refTableAlias);
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey CREATED_BY in Backup_Task_Input , to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 * @param baseTableAlias , String tableAlias for Backup_Task_Input base Table to be referenced from query
	 * @param refTableAlias , String tableAlias for MyUsers referencetable to be referenced from query
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = {"USER_ID"};
		String [] baseColumns = {"CREATED_BY"}; 
		Table refTable,baseTable;
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("MyUsers");
		}
		else
		{
			refTable = new Table("MyUsers",refTableAlias);
		}
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Backup_Task_Input");
		}
		else
		{
			baseTable = new Table("Backup_Task_Input",baseTableAlias);
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey MODIFIED_BY in MyUsers, to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String [] baseColumns = {"USER_ID"};
		String [] refColumns = {"MODIFIED_BY"}; 
		return new Join("MyUsers", "Backup_Task_Input", baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey MODIFIED_BY in Backup_Task_Input, to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 */
	public static Join getReversedModifiedByJoin(int joinType)
	{
		String [] refColumns = {"USER_ID"};
		String [] baseColumns = {"MODIFIED_BY"}; 
		return new Join("Backup_Task_Input", "MyUsers", baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey MODIFIED_BY in MyUsers , to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 * @param baseTableAlias , String tableAlias for MyUsers base Table to be referenced from query
	 * @param refTableAlias , String tableAlias for Backup_Task_Input referencetable to be referenced from query
	 */
	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"USER_ID"};
		String [] refColumns = {"MODIFIED_BY"}; 
		Table baseTable,refTable;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("MyUsers");
		}
		else
		{
			baseTable = new Table("MyUsers",baseTableAlias);
		}
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("Backup_Task_Input");
		}
		else
		{
			refTable = new Table("Backup_Task_Input",refTableAlias);
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/** This method returns the CriteriaJoin based on a ForeignKey MODIFIED_BY in Backup_Task_Input , to be applied to Select Query
	 * @param joinType , integer specifying the join type supported by the Select Manager
	 * @param baseTableAlias , String tableAlias for Backup_Task_Input base Table to be referenced from query
	 * @param refTableAlias , String tableAlias for MyUsers referencetable to be referenced from query
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = {"USER_ID"};
		String [] baseColumns = {"MODIFIED_BY"}; 
		Table refTable,baseTable;
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("MyUsers");
		}
		else
		{
			refTable = new Table("MyUsers",refTableAlias);
		}
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Backup_Task_Input");
		}
		else
		{
			baseTable = new Table("Backup_Task_Input",baseTableAlias);
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
