/*
 * Holds one App_Integ_Service_Module_Sync row in memory: a two-column key of application id and
 * service module id, plus five sync-status columns. Values arrive through the two update methods,
 * the copy constructor or readExternal, and leave through get, toString and writeExternal; equals
 * and hashCode use only the two ids. Once the entity sits in an EntityDataSet, updateRelations
 * looks up the referenced App_Integ_Service_Module and MyUsers entities in that set, stores them
 * as beans and records relation index entries. Static helpers build BeanPredicates, Criteria and
 * Joins over the same column names, for in-memory filtering and for database queries.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class App_Integ_Service_Module_Sync implements Entity,Externalizable{
	static final long serialVersionUID = 1804342692l;
	/**
	 * Cache for hashCode(), where -1 means not yet computed. Setters never reset it, so after the
	 * entity has been hashed, a change to applicationId or serviceModuleId leaves the old value in
	 * place. Set the key fields before the entity goes into any hash-based collection.
	 */
	private int hashCode = -1;

	/**
	 * The data set that owns this entity. updateRelations reads referenced entities from it and
	 * registers relation indexes in it. It must be non-null before updateRelations runs with any
	 * key value present, or that call throws a NullPointerException.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * A public no-argument constructor is required for Externalizable deserialization. Every
	 * column field starts as null until update or readExternal fills it.
	 */
	public App_Integ_Service_Module_Sync()
	{
		hashCode = -1;
	}
	public App_Integ_Service_Module_Sync(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the seven column values through the setters. The two related beans are not copied, so
	 * the copy has none until updateRelations runs against its new data set. The hash cache is
	 * reset to -1 rather than taken from the source.
	 */
	public App_Integ_Service_Module_Sync(EntityDataSet parentDataSet,App_Integ_Service_Module_Sync be)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		setApplicationId(be.getApplicationId());
		setServiceModuleId(be.getServiceModuleId());
		setIsSyncInProgress(be.getIsSyncInProgress());
		setLastSyncInitiatedTime(be.getLastSyncInitiatedTime());
		setLastSyncEndTime(be.getLastSyncEndTime());
		setLastSyncResult(be.getLastSyncResult());
		setLastSyncInitiatedBy(be.getLastSyncInitiatedBy());
	}
	/**
	 * Immutable lookup key for the composite primary key. Its hash is computed once in the
	 * constructor, and equality compares the two primitive ids. That lets it serve as a map key in
	 * the data set when getEntity is called with a table name.
	 */
	public static class AppIntegServiceModuleSyncEntityKey implements EntityKey
	{
		
		private final int hashcode;
		private final long applicationId;
		private final long serviceModuleId;
		/**
		 * Takes exactly two values, in key-column order: application id, then service module id. A
		 * different count throws a RuntimeException. Each element must be a non-null Long: another
		 * type gives a ClassCastException, and null gives a NullPointerException on unboxing.
		 * getPrimaryKey is the caller in this class.
		 */
		protected AppIntegServiceModuleSyncEntityKey(Object...pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			applicationId = (Long) pkColArray[0];
			serviceModuleId = (Long) pkColArray[1];
			// The hash starts at -1 and adds both Long hashes, which is the same formula the
			// entity's own hashCode uses. A key and an entity with equal non-null ids therefore
			// hash alike. Example: ids 5 and 7 give -1 + 5 + 7 = 11, since a small non-negative
			// long hashes to itself.
			int hashValue = -1;
			hashValue += Long.valueOf(applicationId).hashCode();
			hashValue += Long.valueOf(serviceModuleId).hashCode();
			hashcode = hashValue;
		}
		public AppIntegServiceModuleSyncEntityKey(long applicationId,long serviceModuleId)
		{
			this.applicationId = applicationId;
			this.serviceModuleId = serviceModuleId;
			int hashValue = -1;
			hashValue += Long.valueOf(applicationId).hashCode();
			hashValue += Long.valueOf(serviceModuleId).hashCode();
			hashcode = hashValue;
		}
		/**
		 * Two keys are equal only when both ids match exactly. Instances of other classes,
		 * including the entity itself, never compare equal to a key.
		 */
		@Override
		public boolean equals(Object object) {
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if(!(object instanceof AppIntegServiceModuleSyncEntityKey))
			{
				return false;
			}
			AppIntegServiceModuleSyncEntityKey passedEntityKey = (AppIntegServiceModuleSyncEntityKey) object;
			if(this.applicationId != passedEntityKey.applicationId)
			{
				return false;
			}
			if(this.serviceModuleId != passedEntityKey.serviceModuleId)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(applicationId);
			sb.append(comma);
			sb.append(serviceModuleId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Returns a new instance bound to the given data set, made through the copy constructor,
		// so the related beans and the hash cache are not carried over.
		return new App_Integ_Service_Module_Sync(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "App_Integ_Service_Module_Sync";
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
	@Override
	public EntityKey getPrimaryKey()
	{
		// Boxes the current ids into the array that the varargs key constructor expects. If either
		// id is null, that constructor's unboxing throws a NullPointerException, so both ids must
		// be set first.
		Object [] pkValues = new Object[2];
		pkValues[0] = applicationId;
		pkValues[1] = serviceModuleId;
		return new AppIntegServiceModuleSyncEntityKey(pkValues);
	}
	@Override
	public Row getRowWithPK()
	{
		// Only the two key columns are set on the returned row. The other columns stay unset, so
		// the row identifies the record without carrying its data.
		Row row = new Row("App_Integ_Service_Module_Sync");
		row.set("APPLICATION_ID", applicationId);
		row.set("SERVICE_MODULE_ID", serviceModuleId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Builds APPLICATION_ID AND SERVICE_MODULE_ID criteria. It uses operator code 0, the same
		// code that this file's helpers map to equality.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column APPLICATION_IDColumn = new Column("App_Integ_Service_Module_Sync", "APPLICATION_ID");
		pkCriteria = new Criteria(APPLICATION_IDColumn,applicationId, 0);
		Column SERVICE_MODULE_IDColumn = new Column("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID");
		pkCriteria = pkCriteria.and(new Criteria(SERVICE_MODULE_IDColumn,serviceModuleId, 0));
		return pkCriteria;
	}
	/**
	 * The trailing comma adds no element, so the array holds exactly two names. getPKColumnDetails
	 * returns this array itself, so a caller that writes into it changes what isPrimaryKey
	 * accepts.
	 */
	private static String[] pkColumns = {"APPLICATION_ID","SERVICE_MODULE_ID",};
	private Long applicationId;
	private Long serviceModuleId;
	private Boolean isSyncInProgress;
	private Long lastSyncInitiatedTime;
	private Long lastSyncEndTime;
	private Integer lastSyncResult;
	private Long lastSyncInitiatedBy;
	/**
	 * Related App_Integ_Service_Module entity, set by updateRelations or by its setter. Like the
	 * MyUsers bean below, it is excluded from serialization, copying, equals and toString.
	 */
	private App_Integ_Service_Module applicationIdServiceModuleIdBean;
	private MyUsers lastSyncInitiatedByBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true when every given name is one of the key columns. It does not require all of
	 * them: ("APPLICATION_ID") gives true, while ("APPLICATION_ID","LAST_SYNC_RESULT") gives false
	 * at the second name. An empty argument list gives true, and a repeated name is accepted.
	 */
	public static boolean isPrimaryKey(String...cols)
	{
		for(int i = 0;i < cols.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, cols[i]))
			{
				return false;
			}
		}
		return true;
	}
	@Override
	public Object get(String column_name)
	{
		if("APPLICATION_ID".equals(column_name))
		{
			return getApplicationId();
		}
		else if("SERVICE_MODULE_ID".equals(column_name))
		{
			return getServiceModuleId();
		}
		else if("IS_SYNC_IN_PROGRESS".equals(column_name))
		{
			return getIsSyncInProgress();
		}
		else if("LAST_SYNC_INITIATED_TIME".equals(column_name))
		{
			return getLastSyncInitiatedTime();
		}
		else if("LAST_SYNC_END_TIME".equals(column_name))
		{
			return getLastSyncEndTime();
		}
		else if("LAST_SYNC_RESULT".equals(column_name))
		{
			return getLastSyncResult();
		}
		else if("LAST_SYNC_INITIATED_BY".equals(column_name))
		{
			return getLastSyncInitiatedBy();
		}
		return null;
	}
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId ;
	}
	public Long getApplicationId() 
	{
		return this.applicationId;
	}
	public void setServiceModuleId(Long serviceModuleId)
	{
		this.serviceModuleId = serviceModuleId ;
	}
	public Long getServiceModuleId() 
	{
		return this.serviceModuleId;
	}
	public void setIsSyncInProgress(Boolean isSyncInProgress)
	{
		this.isSyncInProgress = isSyncInProgress ;
	}
	public Boolean getIsSyncInProgress() 
	{
		return this.isSyncInProgress;
	}
	public void setLastSyncInitiatedTime(Long lastSyncInitiatedTime)
	{
		this.lastSyncInitiatedTime = lastSyncInitiatedTime ;
	}
	public Long getLastSyncInitiatedTime() 
	{
		return this.lastSyncInitiatedTime;
	}
	public void setLastSyncEndTime(Long lastSyncEndTime)
	{
		this.lastSyncEndTime = lastSyncEndTime ;
	}
	public Long getLastSyncEndTime() 
	{
		return this.lastSyncEndTime;
	}
	public void setLastSyncResult(Integer lastSyncResult)
	{
		this.lastSyncResult = lastSyncResult ;
	}
	public Integer getLastSyncResult() 
	{
		return this.lastSyncResult;
	}
	public void setLastSyncInitiatedBy(Long lastSyncInitiatedBy)
	{
		this.lastSyncInitiatedBy = lastSyncInitiatedBy ;
	}
	public Long getLastSyncInitiatedBy() 
	{
		return this.lastSyncInitiatedBy;
	}
	public void setApplicationIdServiceModuleIdBean(App_Integ_Service_Module applicationIdServiceModuleIdBean)
	{
		this.applicationIdServiceModuleIdBean = applicationIdServiceModuleIdBean ;
	}
	public App_Integ_Service_Module getApplicationIdServiceModuleIdBean()
	{
		return applicationIdServiceModuleIdBean;
	}
	public void setLastSyncInitiatedByBean(MyUsers lastSyncInitiatedByBean)
	{
		this.lastSyncInitiatedByBean = lastSyncInitiatedByBean ;
	}
	public MyUsers getLastSyncInitiatedByBean()
	{
		return lastSyncInitiatedByBean;
	}
	/**
	 * Combines two equality predicates with commons-collections allPredicate, so an object passes
	 * only when both ids match. Passing the BeanPredicates in a Predicate array works because
	 * BeanPredicate is usable as a commons Predicate.
	 */
	public static Predicate getPKPredicate(Long applicationId,Long serviceModuleId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId),serviceModuleIdEqual(serviceModuleId)});
	}
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setApplicationId((Long) row.get("APPLICATION_ID"));
		setServiceModuleId((Long) row.get("SERVICE_MODULE_ID"));
		setIsSyncInProgress((Boolean) row.get("IS_SYNC_IN_PROGRESS"));
		setLastSyncInitiatedTime((Long) row.get("LAST_SYNC_INITIATED_TIME"));
		setLastSyncEndTime((Long) row.get("LAST_SYNC_END_TIME"));
		setLastSyncResult((Integer) row.get("LAST_SYNC_RESULT"));
		setLastSyncInitiatedBy((Long) row.get("LAST_SYNC_INITIATED_BY"));
	}
	@Override
	public void update(EntityRow row)throws SQLException
	{
		if(row == null)
		{
			return;
		}
		else if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all seven fields are overwritten without per-column
		// checks.
		if(row.allColumnValuesPresent())
		{
			setApplicationId((Long) row.get(0));
			setServiceModuleId((Long) row.get(1));
			setIsSyncInProgress((Boolean) row.get(2));
			setLastSyncInitiatedTime((Long) row.get(3));
			setLastSyncEndTime((Long) row.get(4));
			setLastSyncResult((Integer) row.get(5));
			setLastSyncInitiatedBy((Long) row.get(6));
		}
		else
		{
			// For a partial row, only the columns present are written. Fields without a value keep
			// what they held before. For example, a row with only column 2 present changes
			// isSyncInProgress and nothing else.
			if(row.isColumnValuePresent(0))
			{
				setApplicationId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setServiceModuleId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setIsSyncInProgress((Boolean) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setLastSyncInitiatedTime((Long) row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setLastSyncEndTime((Long) row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				setLastSyncResult((Integer) row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				setLastSyncInitiatedBy((Long) row.get(6));
			}
		}
	}
	@Override
	public void updateRelations()
	{
		App_Integ_Service_Module appIntegServiceModuleSyncFk1Entity = null;
		// The composite foreign key is used only when both ids are set. If either is null, no
		// lookup is made for App_Integ_Service_Module.
		if(applicationId != null && serviceModuleId != null)
		{
			// If the two referenced columns form the target's primary key, a direct key lookup is
			// used. Otherwise the code falls back to matching the data set's entities against an
			// AND of two equality predicates.
			if(App_Integ_Service_Module.isPrimaryKey("APPLICATION_ID","SERVICE_MODULE_ID"))
			{
				App_Integ_Service_Module.AppIntegServiceModuleEntityKey key = new App_Integ_Service_Module.AppIntegServiceModuleEntityKey(applicationId.longValue(),serviceModuleId.longValue());
				appIntegServiceModuleSyncFk1Entity = (App_Integ_Service_Module) parentDataSet.getEntity("App_Integ_Service_Module", key);
			}
			else
			{
				BeanPredicate appIntegServiceModuleSyncFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Integ_Service_Module.applicationIdEqual(applicationId),App_Integ_Service_Module.serviceModuleIdEqual(serviceModuleId)});
				appIntegServiceModuleSyncFk1Entity = (App_Integ_Service_Module) parentDataSet.getEntity(appIntegServiceModuleSyncFk1Predicate);
			}
		}
		if(appIntegServiceModuleSyncFk1Entity != null)
		{
			this.setApplicationIdServiceModuleIdBean(appIntegServiceModuleSyncFk1Entity);
			// Records in the data set that this entity refers to the found
			// App_Integ_Service_Module through both key columns, in addition to storing the bean
			// locally.
			this.parentDataSet.updateRelationIndex(appIntegServiceModuleSyncFk1Entity,this,"APPLICATION_ID","SERVICE_MODULE_ID");
		}
		MyUsers appIntegServiceModuleSyncFk2Entity = null;
		// The second foreign key links LAST_SYNC_INITIATED_BY to MyUsers.USER_ID. It follows the
		// same path: a key lookup when USER_ID is MyUsers' key, otherwise a predicate match.
		if(lastSyncInitiatedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(lastSyncInitiatedBy);
				appIntegServiceModuleSyncFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate appIntegServiceModuleSyncFk2Predicate = MyUsers.userIdEqual(lastSyncInitiatedBy);
				appIntegServiceModuleSyncFk2Entity = (MyUsers) parentDataSet.getEntity(appIntegServiceModuleSyncFk2Predicate);
			}
		}
		if(appIntegServiceModuleSyncFk2Entity != null)
		{
			this.setLastSyncInitiatedByBean(appIntegServiceModuleSyncFk2Entity);
			this.parentDataSet.updateRelationIndex(appIntegServiceModuleSyncFk2Entity,this,"LAST_SYNC_INITIATED_BY");
		}
	}
	@Override
	public boolean evaluate(String column_name,Object value,int operator)
	{
		if("APPLICATION_ID".equals(column_name))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getApplicationId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getApplicationId(), value);
				case 4:
					// Comparison operators cast the value to the column's type, so a value of
					// another type throws ClassCastException. Codes 8 and 9 need a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (java.lang.Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getApplicationId(), (java.lang.Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (java.lang.Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getApplicationId(), (java.lang.Long) value);
				case 8:
					return BeanPredicateUtil.in(getApplicationId(), (java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getApplicationId(), (java.util.Collection) value);
			}
		}
		else if("SERVICE_MODULE_ID".equals(column_name))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getServiceModuleId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getServiceModuleId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getServiceModuleId(), (java.lang.Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getServiceModuleId(), (java.lang.Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServiceModuleId(), (java.lang.Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getServiceModuleId(), (java.lang.Long) value);
				case 8:
					return BeanPredicateUtil.in(getServiceModuleId(), (java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getServiceModuleId(), (java.util.Collection) value);
			}
		}
		else if("IS_SYNC_IN_PROGRESS".equals(column_name))
		{
			// The Boolean column supports only equality and membership codes. A comparison code
			// such as 5 returns false instead of throwing.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsSyncInProgress(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsSyncInProgress(), value);
				case 8:
					return BeanPredicateUtil.in(getIsSyncInProgress(), (java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getIsSyncInProgress(), (java.util.Collection) value);
			}
		}
		else if("LAST_SYNC_INITIATED_TIME".equals(column_name))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getLastSyncInitiatedTime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getLastSyncInitiatedTime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLastSyncInitiatedTime(), (java.lang.Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLastSyncInitiatedTime(), (java.lang.Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLastSyncInitiatedTime(), (java.lang.Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getLastSyncInitiatedTime(), (java.lang.Long) value);
				case 8:
					return BeanPredicateUtil.in(getLastSyncInitiatedTime(), (java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getLastSyncInitiatedTime(), (java.util.Collection) value);
			}
		}
		else if("LAST_SYNC_END_TIME".equals(column_name))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getLastSyncEndTime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getLastSyncEndTime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLastSyncEndTime(), (java.lang.Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLastSyncEndTime(), (java.lang.Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLastSyncEndTime(), (java.lang.Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getLastSyncEndTime(), (java.lang.Long) value);
				case 8:
					return BeanPredicateUtil.in(getLastSyncEndTime(), (java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getLastSyncEndTime(), (java.util.Collection) value);
			}
		}
		else if("LAST_SYNC_RESULT".equals(column_name))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getLastSyncResult(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getLastSyncResult(), value);
				case 4:
					// LAST_SYNC_RESULT is an Integer column, so comparison values must be Integer.
					// A Long value here throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getLastSyncResult(), (java.lang.Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLastSyncResult(), (java.lang.Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLastSyncResult(), (java.lang.Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getLastSyncResult(), (java.lang.Integer) value);
				case 8:
					return BeanPredicateUtil.in(getLastSyncResult(), (java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getLastSyncResult(), (java.util.Collection) value);
			}
		}
		else if("LAST_SYNC_INITIATED_BY".equals(column_name))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getLastSyncInitiatedBy(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getLastSyncInitiatedBy(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLastSyncInitiatedBy(), (java.lang.Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLastSyncInitiatedBy(), (java.lang.Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLastSyncInitiatedBy(), (java.lang.Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getLastSyncInitiatedBy(), (java.lang.Long) value);
				case 8:
					return BeanPredicateUtil.in(getLastSyncInitiatedBy(), (java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getLastSyncInitiatedBy(), (java.util.Collection) value);
			}
		}
		return false;
	}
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
		if(!(object instanceof App_Integ_Service_Module_Sync))
		{
			return false;
		}
		App_Integ_Service_Module_Sync passedApp_Integ_Service_Module_Sync = (App_Integ_Service_Module_Sync) object;
		boolean isPassedApplicationIdNull = passedApp_Integ_Service_Module_Sync.getApplicationId() == null;
		boolean isThisApplicationIdNull = applicationId == null;
		// When at least one side is null, the instances match only if both sides are null.
		// Otherwise the boxed values are compared with equals.
		if(isPassedApplicationIdNull || isThisApplicationIdNull)
		{
			if(isPassedApplicationIdNull != isThisApplicationIdNull)
			{
				return false;
			}
		}
		else if(!passedApp_Integ_Service_Module_Sync.getApplicationId().equals(applicationId))
		{
			return false;
		}
		boolean isPassedServiceModuleIdNull = passedApp_Integ_Service_Module_Sync.getServiceModuleId() == null;
		boolean isThisServiceModuleIdNull = serviceModuleId == null;
		if(isPassedServiceModuleIdNull || isThisServiceModuleIdNull)
		{
			if(isPassedServiceModuleIdNull != isThisServiceModuleIdNull)
			{
				return false;
			}
		}
		else if(!passedApp_Integ_Service_Module_Sync.getServiceModuleId().equals(serviceModuleId))
		{
			return false;
		}
		return true;
	}
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(applicationId != null)
			{
				hashCode += applicationId.hashCode();
			}
			if(serviceModuleId != null)
			{
				hashCode += serviceModuleId.hashCode();
			}
		}
		return hashCode;
	}
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("SERVICE_MODULE_ID");
		sb.append(equal);
		sb.append(getServiceModuleId());
		sb.append(comma);
		sb.append("IS_SYNC_IN_PROGRESS");
		sb.append(equal);
		sb.append(getIsSyncInProgress());
		sb.append(comma);
		sb.append("LAST_SYNC_INITIATED_TIME");
		sb.append(equal);
		sb.append(getLastSyncInitiatedTime());
		sb.append(comma);
		sb.append("LAST_SYNC_END_TIME");
		sb.append(equal);
		sb.append(getLastSyncEndTime());
		sb.append(comma);
		sb.append("LAST_SYNC_RESULT");
		sb.append(equal);
		sb.append(getLastSyncResult());
		sb.append(comma);
		sb.append("LAST_SYNC_INITIATED_BY");
		sb.append(equal);
		sb.append(getLastSyncInitiatedBy());
		sb.append("}");
		return sb.toString();
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(applicationId);
		}
		if(serviceModuleId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(serviceModuleId);
		}
		if(isSyncInProgress == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The primitive write unboxes the field, which the null check just above makes safe.
			// Each column repeats this pattern.
			out.writeBoolean(isSyncInProgress);
		}
		if(lastSyncInitiatedTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(lastSyncInitiatedTime);
		}
		if(lastSyncEndTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(lastSyncEndTime);
		}
		if(lastSyncResult == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(lastSyncResult);
		}
		if(lastSyncInitiatedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(lastSyncInitiatedBy);
		}
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// Reads fields in the same order writeExternal wrote them. Any marker other than 'p' is
		// treated as a present value, so the marker bytes and order must stay in step with
		// writeExternal. A 'p' leaves the field as it was, which is null on a fresh no-arg
		// instance.
		if(in.readByte() != 'p')
		{
			applicationId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			serviceModuleId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			isSyncInProgress = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			lastSyncInitiatedTime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			lastSyncEndTime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			lastSyncResult = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			lastSyncInitiatedBy = in.readLong();
		}
	}
	/**
	 * Predicate factories pass operator codes that match evaluate: 0 equal, 1 not equal, 4 greater
	 * or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The In and NotIn forms take a
	 * List as the value.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "APPLICATION_ID", applicationId, 0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "APPLICATION_ID", applicationId, 4);
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "APPLICATION_ID", applicationId, 5);
	}
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "APPLICATION_ID", applicationId, 8);
	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "APPLICATION_ID", applicationId, 6);
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "APPLICATION_ID", applicationId, 7);
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "APPLICATION_ID", applicationId, 1);
	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "APPLICATION_ID", applicationId, 9);
	}
	public static BeanPredicate serviceModuleIdEqual(Long serviceModuleId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID", serviceModuleId, 0);
	}
	public static BeanPredicate serviceModuleIdGreaterThanOrEqual(Long serviceModuleId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID", serviceModuleId, 4);
	}
	public static BeanPredicate serviceModuleIdGreaterThan(Long serviceModuleId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID", serviceModuleId, 5);
	}
	public static BeanPredicate serviceModuleIdIn(List<Long> serviceModuleId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID", serviceModuleId, 8);
	}
	public static BeanPredicate serviceModuleIdLessThanOrEqual(Long serviceModuleId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID", serviceModuleId, 6);
	}
	public static BeanPredicate serviceModuleIdLessThan(Long serviceModuleId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID", serviceModuleId, 7);
	}
	public static BeanPredicate serviceModuleIdNotEqual(Long serviceModuleId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID", serviceModuleId, 1);
	}
	public static BeanPredicate serviceModuleIdNotIn(List<Long> serviceModuleId)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID", serviceModuleId, 9);
	}
	/**
	 * The Boolean column has only equal, in, not equal and not in factories. These match the codes
	 * that evaluate handles for IS_SYNC_IN_PROGRESS.
	 */
	public static BeanPredicate isSyncInProgressEqual(Boolean isSyncInProgress)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "IS_SYNC_IN_PROGRESS", isSyncInProgress, 0);
	}
	public static BeanPredicate isSyncInProgressIn(List<Boolean> isSyncInProgress)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "IS_SYNC_IN_PROGRESS", isSyncInProgress, 8);
	}
	public static BeanPredicate isSyncInProgressNotEqual(Boolean isSyncInProgress)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "IS_SYNC_IN_PROGRESS", isSyncInProgress, 1);
	}
	public static BeanPredicate isSyncInProgressNotIn(List<Boolean> isSyncInProgress)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "IS_SYNC_IN_PROGRESS", isSyncInProgress, 9);
	}
	public static BeanPredicate lastSyncInitiatedTimeEqual(Long lastSyncInitiatedTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_TIME", lastSyncInitiatedTime, 0);
	}
	public static BeanPredicate lastSyncInitiatedTimeGreaterThanOrEqual(Long lastSyncInitiatedTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_TIME", lastSyncInitiatedTime, 4);
	}
	public static BeanPredicate lastSyncInitiatedTimeGreaterThan(Long lastSyncInitiatedTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_TIME", lastSyncInitiatedTime, 5);
	}
	public static BeanPredicate lastSyncInitiatedTimeIn(List<Long> lastSyncInitiatedTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_TIME", lastSyncInitiatedTime, 8);
	}
	public static BeanPredicate lastSyncInitiatedTimeLessThanOrEqual(Long lastSyncInitiatedTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_TIME", lastSyncInitiatedTime, 6);
	}
	public static BeanPredicate lastSyncInitiatedTimeLessThan(Long lastSyncInitiatedTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_TIME", lastSyncInitiatedTime, 7);
	}
	public static BeanPredicate lastSyncInitiatedTimeNotEqual(Long lastSyncInitiatedTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_TIME", lastSyncInitiatedTime, 1);
	}
	public static BeanPredicate lastSyncInitiatedTimeNotIn(List<Long> lastSyncInitiatedTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_TIME", lastSyncInitiatedTime, 9);
	}
	public static BeanPredicate lastSyncEndTimeEqual(Long lastSyncEndTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_END_TIME", lastSyncEndTime, 0);
	}
	public static BeanPredicate lastSyncEndTimeGreaterThanOrEqual(Long lastSyncEndTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_END_TIME", lastSyncEndTime, 4);
	}
	public static BeanPredicate lastSyncEndTimeGreaterThan(Long lastSyncEndTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_END_TIME", lastSyncEndTime, 5);
	}
	public static BeanPredicate lastSyncEndTimeIn(List<Long> lastSyncEndTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_END_TIME", lastSyncEndTime, 8);
	}
	public static BeanPredicate lastSyncEndTimeLessThanOrEqual(Long lastSyncEndTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_END_TIME", lastSyncEndTime, 6);
	}
	public static BeanPredicate lastSyncEndTimeLessThan(Long lastSyncEndTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_END_TIME", lastSyncEndTime, 7);
	}
	public static BeanPredicate lastSyncEndTimeNotEqual(Long lastSyncEndTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_END_TIME", lastSyncEndTime, 1);
	}
	public static BeanPredicate lastSyncEndTimeNotIn(List<Long> lastSyncEndTime)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_END_TIME", lastSyncEndTime, 9);
	}
	public static BeanPredicate lastSyncResultEqual(Integer lastSyncResult)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_RESULT", lastSyncResult, 0);
	}
	public static BeanPredicate lastSyncResultGreaterThanOrEqual(Integer lastSyncResult)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_RESULT", lastSyncResult, 4);
	}
	public static BeanPredicate lastSyncResultGreaterThan(Integer lastSyncResult)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_RESULT", lastSyncResult, 5);
	}
	public static BeanPredicate lastSyncResultIn(List<Integer> lastSyncResult)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_RESULT", lastSyncResult, 8);
	}
	public static BeanPredicate lastSyncResultLessThanOrEqual(Integer lastSyncResult)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_RESULT", lastSyncResult, 6);
	}
	public static BeanPredicate lastSyncResultLessThan(Integer lastSyncResult)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_RESULT", lastSyncResult, 7);
	}
	public static BeanPredicate lastSyncResultNotEqual(Integer lastSyncResult)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_RESULT", lastSyncResult, 1);
	}
	public static BeanPredicate lastSyncResultNotIn(List<Integer> lastSyncResult)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_RESULT", lastSyncResult, 9);
	}
	public static BeanPredicate lastSyncInitiatedByEqual(Long lastSyncInitiatedBy)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_BY", lastSyncInitiatedBy, 0);
	}
	public static BeanPredicate lastSyncInitiatedByGreaterThanOrEqual(Long lastSyncInitiatedBy)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_BY", lastSyncInitiatedBy, 4);
	}
	public static BeanPredicate lastSyncInitiatedByGreaterThan(Long lastSyncInitiatedBy)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_BY", lastSyncInitiatedBy, 5);
	}
	public static BeanPredicate lastSyncInitiatedByIn(List<Long> lastSyncInitiatedBy)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_BY", lastSyncInitiatedBy, 8);
	}
	public static BeanPredicate lastSyncInitiatedByLessThanOrEqual(Long lastSyncInitiatedBy)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_BY", lastSyncInitiatedBy, 6);
	}
	public static BeanPredicate lastSyncInitiatedByLessThan(Long lastSyncInitiatedBy)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_BY", lastSyncInitiatedBy, 7);
	}
	public static BeanPredicate lastSyncInitiatedByNotEqual(Long lastSyncInitiatedBy)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_BY", lastSyncInitiatedBy, 1);
	}
	public static BeanPredicate lastSyncInitiatedByNotIn(List<Long> lastSyncInitiatedBy)
	{
		return new BeanPredicate("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_BY", lastSyncInitiatedBy, 9);
	}
	/**
	 * Joins App_Integ_Service_Module as the base table to this table as the referencing table.
	 * Columns in baseColumns and refColumns pair up by position, so both ids must appear in the
	 * same order in each array. jointype is passed through unchanged.
	 */
	public static Join getApplicationIdServiceModuleIdJoin(int jointype)
	{
		String [] baseColumns = {"APPLICATION_ID","SERVICE_MODULE_ID"};
		String [] refColumns = {"APPLICATION_ID","SERVICE_MODULE_ID"};
		return new Join("App_Integ_Service_Module","App_Integ_Service_Module_Sync",baseColumns,refColumns,jointype);
	}
	/**
	 * Same column pairs with the roles swapped, so this table becomes the base and
	 * App_Integ_Service_Module the referenced table.
	 */
	public static Join getReversedApplicationIdServiceModuleIdJoin(int jointype)
	{
		String [] refColumns = {"APPLICATION_ID","SERVICE_MODULE_ID"};
		String [] baseColumns = {"APPLICATION_ID","SERVICE_MODULE_ID"};
		return new Join("App_Integ_Service_Module_Sync","App_Integ_Service_Module",baseColumns,refColumns,jointype);
	}
	/**
	 * A null or empty alias leaves its table unaliased. Otherwise the alias is attached, which
	 * allows the same table to be joined more than once in a query.
	 */
	public static Join getApplicationIdServiceModuleIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String [] baseColumns = {"APPLICATION_ID","SERVICE_MODULE_ID"};
		String [] refColumns = {"APPLICATION_ID","SERVICE_MODULE_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("App_Integ_Service_Module",baseTableAlias);
		}
		else
		{
			baseTable = new Table("App_Integ_Service_Module");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("App_Integ_Service_Module_Sync",refTableAlias);
		}
		else
		{
			refTable = new Table("App_Integ_Service_Module_Sync");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	/**
	 * In the reversed form, baseTableAlias applies to this table and refTableAlias applies to
	 * App_Integ_Service_Module, the opposite of the non-reversed method.
	 */
	public static Join getReversedApplicationIdServiceModuleIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String [] refColumns = {"APPLICATION_ID","SERVICE_MODULE_ID"};
		String [] baseColumns = {"APPLICATION_ID","SERVICE_MODULE_ID"};
		Table refTable = null;
		Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("App_Integ_Service_Module",refTableAlias);
		}
		else
		{
			refTable = new Table("App_Integ_Service_Module");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("App_Integ_Service_Module_Sync",baseTableAlias);
		}
		else
		{
			baseTable = new Table("App_Integ_Service_Module_Sync");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	/**
	 * Joins MyUsers.USER_ID as the base to this table's LAST_SYNC_INITIATED_BY, pairing the single
	 * columns in the two arrays.
	 */
	public static Join getLastSyncInitiatedByJoin(int jointype)
	{
		String [] baseColumns = {"USER_ID"};
		String [] refColumns = {"LAST_SYNC_INITIATED_BY"};
		return new Join("MyUsers","App_Integ_Service_Module_Sync",baseColumns,refColumns,jointype);
	}
	public static Join getReversedLastSyncInitiatedByJoin(int jointype)
	{
		String [] refColumns = {"USER_ID"};
		String [] baseColumns = {"LAST_SYNC_INITIATED_BY"};
		return new Join("App_Integ_Service_Module_Sync","MyUsers",baseColumns,refColumns,jointype);
	}
	/**
	 * Each alias is attached only when it is non-null and non-empty. Otherwise the plain table
	 * name is used.
	 */
	public static Join getLastSyncInitiatedByJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String [] baseColumns = {"USER_ID"};
		String [] refColumns = {"LAST_SYNC_INITIATED_BY"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("MyUsers",baseTableAlias);
		}
		else
		{
			baseTable = new Table("MyUsers");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("App_Integ_Service_Module_Sync",refTableAlias);
		}
		else
		{
			refTable = new Table("App_Integ_Service_Module_Sync");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	/**
	 * baseTableAlias names this table and refTableAlias names MyUsers, so the alias arguments swap
	 * meaning compared with getLastSyncInitiatedByJoin.
	 */
	public static Join getReversedLastSyncInitiatedByJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String [] refColumns = {"USER_ID"};
		String [] baseColumns = {"LAST_SYNC_INITIATED_BY"};
		Table refTable = null;
		Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("MyUsers",refTableAlias);
		}
		else
		{
			refTable = new Table("MyUsers");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("App_Integ_Service_Module_Sync",baseTableAlias);
		}
		else
		{
			baseTable = new Table("App_Integ_Service_Module_Sync");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
}
