/*
 * Holds one row of the App_Device_Primary_Spaces table in memory as three nullable Long columns,
 * keyed by APP_DEVICE_CONFIG_ID, with the two space ids pointing at App_Device_Space rows. Values
 * come in through the update overloads or the copy constructor. updateRelations then looks up the
 * referenced entities in the parent data set and caches them in the bean fields. The static
 * predicate factories and evaluate share one set of comparator codes for in-memory filtering,
 * while the criteria and join builders feed database queries. Equality and hashing depend only on
 * the config id, and the Externalizable methods write and read just the three ids in a fixed
 * order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

/**
 * Implements Entity so an EntityDataSet can hold it. Implements Externalizable, so only the three
 * id values are written; the parent data set and the resolved beans are not, and a deserialized
 * instance needs setParentDataSet and updateRelations before its beans are usable.
 */
public class App_Device_Primary_Spaces implements Entity, Externalizable
{
	static final long serialVersionUID = -911501951;
	
	/**
	 * Cache for hashCode(); -1 means not yet computed. Every constructor resets it, so a copy
	 * never inherits a cached value.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set that updateRelations searches for referenced entities; it stays null when the
	 * no-arg constructor is used.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	
	public App_Device_Primary_Spaces() 
	{
		hashCode = -1;
	}
	
	public App_Device_Primary_Spaces(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three id columns from e. The resolved beans are left null, so the copy needs
	 * updateRelations against its own parentDataSet before getters for beans return anything.
	 */
	public App_Device_Primary_Spaces(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, App_Device_Primary_Spaces e) 
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.appDeviceConfigId = e.getAppDeviceConfigId();
		this.appDeviceDefaultSpaceId = e.getAppDeviceDefaultSpaceId();
		this.appDeviceInventorySpaceId = e.getAppDeviceInventorySpaceId();
	}
	
	/**
	 * The copy is bound to the given data set, not to this entity's, so relation lookups on the
	 * copy search that set.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) 
	{
		return new App_Device_Primary_Spaces(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "App_Device_Primary_Spaces";
	}
	
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The key wraps only appDeviceConfigId and may wrap null when the id has not been set yet.
	 */
	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
	{
		Object pkValue = appDeviceConfigId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	/**
	 * The row carries only the primary key column, which is enough to identify this record for
	 * persistence calls that need just the key.
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("App_Device_Primary_Spaces");
		row.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		return row;
	}
	
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column APP_DEVICE_CONFIG_IDColumn = new com.adventnet.ds.query.Column("App_Device_Primary_Spaces", "APP_DEVICE_CONFIG_ID");
		// Comparator 0 is the same code this class uses for equality in appDeviceConfigIdEqual and
		// in evaluate.
		pkCriteria = new com.adventnet.ds.query.Criteria(APP_DEVICE_CONFIG_IDColumn, appDeviceConfigId, 0);
		return pkCriteria;
	}
	
	/**
	 * Single-column key, so isPrimaryKey accepts only APP_DEVICE_CONFIG_ID.
	 */
	private static String[] pkColumns = {
		"APP_DEVICE_CONFIG_ID"
	};
	
	private Long appDeviceConfigId;
	
	private Long appDeviceDefaultSpaceId;
	
	private Long appDeviceInventorySpaceId;
	
	/**
	 * Resolved copies of the referenced entities, filled only by updateRelations; they are not
	 * kept in step when the matching id setter is called later.
	 */
	private App_Device_Config appDeviceConfigIdBean;
	
	private App_Device_Space appDeviceDefaultSpaceIdBean;
	
	private App_Device_Space appDeviceInventorySpaceIdBean;
	
	
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the key
	 * columns seen by isPrimaryKey.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every name given is a key column. For example ("APP_DEVICE_CONFIG_ID") gives
	 * true, and adding "APP_DEVICE_DEFAULT_SPACE_ID" gives false. An empty argument list gives
	 * true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for (int i = 0; i < columnNames.length; i++)
		{
			if (!org.apache.commons.lang.ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Maps a column name to its getter. An unknown or null name returns null, the same as a column
	 * whose value is null, so callers cannot tell the two apart.
	 */
	public Object get(String columnName)
	{
		if (("APP_DEVICE_CONFIG_ID").equals(columnName))
		{
			return getAppDeviceConfigId();
		}
		else if (("APP_DEVICE_DEFAULT_SPACE_ID").equals(columnName))
		{
			return getAppDeviceDefaultSpaceId();
		}
		else if (("APP_DEVICE_INVENTORY_SPACE_ID").equals(columnName))
		{
			return getAppDeviceInventorySpaceId();
		}
		return null;
	}
	
	/**
	 * Changing the key after hashCode() has run leaves the cached hash unchanged, so change it
	 * before placing the entity in hashed collections.
	 */
	public void setAppDeviceConfigId(Long appDeviceConfigId)
	{
		this.appDeviceConfigId = appDeviceConfigId;
	}
	
	public Long getAppDeviceConfigId()
	{
		return appDeviceConfigId;
	}
	
	public void setAppDeviceDefaultSpaceId(Long appDeviceDefaultSpaceId)
	{
		this.appDeviceDefaultSpaceId = appDeviceDefaultSpaceId;
	}
	
	public Long getAppDeviceDefaultSpaceId()
	{
		return appDeviceDefaultSpaceId;
	}
	
	public void setAppDeviceInventorySpaceId(Long appDeviceInventorySpaceId)
	{
		this.appDeviceInventorySpaceId = appDeviceInventorySpaceId;
	}
	
	public Long getAppDeviceInventorySpaceId()
	{
		return appDeviceInventorySpaceId;
	}
	
	public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean)
	{
		this.appDeviceConfigIdBean = appDeviceConfigIdBean;
	}
	
	public App_Device_Config getAppDeviceConfigIdBean()
	{
		return appDeviceConfigIdBean;
	}
	
	public void setAppDeviceDefaultSpaceIdBean(App_Device_Space appDeviceDefaultSpaceIdBean)
	{
		this.appDeviceDefaultSpaceIdBean = appDeviceDefaultSpaceIdBean;
	}
	
	public App_Device_Space getAppDeviceDefaultSpaceIdBean()
	{
		return appDeviceDefaultSpaceIdBean;
	}
	
	public void setAppDeviceInventorySpaceIdBean(App_Device_Space appDeviceInventorySpaceIdBean)
	{
		this.appDeviceInventorySpaceIdBean = appDeviceInventorySpaceIdBean;
	}
	
	public App_Device_Space getAppDeviceInventorySpaceIdBean()
	{
		return appDeviceInventorySpaceIdBean;
	}
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly the
	 * entities whose config id equals the given value.
	 */
	public static Predicate getPKPredicate(Long appDeviceConfigId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{App_Device_Primary_Spaces.appDeviceConfigIdEqual(appDeviceConfigId)});
	}
	
	/**
	 * A null row is ignored and leaves the fields unchanged. A row from another table throws
	 * before any field changes. Each column value is cast to Long, so a stored value of another
	 * type fails with ClassCastException partway through.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
		setAppDeviceDefaultSpaceId((Long)row.get("APP_DEVICE_DEFAULT_SPACE_ID"));
		setAppDeviceInventorySpaceId((Long)row.get("APP_DEVICE_INVENTORY_SPACE_ID"));
	}
	
	/**
	 * EntityRow is read by position: 0 is the config id, 1 the default space id and 2 the
	 * inventory space id, matching the order used by get and toString. When the row is not
	 * complete, only the positions it marks as present overwrite fields, so a partial row merges
	 * into the current values.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// The fast path copies all three values without checking each position.
			if (row.allColumnValuesPresent())
			{
				setAppDeviceConfigId((Long)row.get(0));
				setAppDeviceDefaultSpaceId((Long)row.get(1));
				setAppDeviceInventorySpaceId((Long)row.get(2));
			}
			else
			{
				if (row.isColumnValuePresent(0))
				{
					setAppDeviceConfigId((Long)row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					setAppDeviceDefaultSpaceId((Long)row.get(1));
				}
				if (row.isColumnValuePresent(2))
				{
					setAppDeviceInventorySpaceId((Long)row.get(2));
				}
			}
		}
	}
	
	/**
	 * Resolves each non-null id to an entity in the parent data set. When the referenced column is
	 * that class's primary key, the lookup is a direct key fetch; otherwise it scans with an
	 * equality predicate. A match is stored in the bean field and recorded in the data set's
	 * relation index under this table's column name. When there is no match, the bean field keeps
	 * whatever it held before. parentDataSet must be set whenever any id is non-null.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.EntityDataSet parentDataSet = this.parentDataSet;
		App_Device_Config appDevicePrimarySpacesFk1Entity = null;
		// A null id skips the lookup, so the config bean is neither set nor indexed.
		if (appDeviceConfigId != null)
		{
			if (App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(appDeviceConfigId);
				appDevicePrimarySpacesFk1Entity = (App_Device_Config)parentDataSet.getEntity("App_Device_Config", key);
			}
			else
			{
				BeanPredicate appDevicePrimarySpacesFk1Predicate = App_Device_Config.appDeviceConfigIdEqual(appDeviceConfigId);
				appDevicePrimarySpacesFk1Entity = (App_Device_Config)parentDataSet.getEntity(appDevicePrimarySpacesFk1Predicate);
			}
			
		}
		if (appDevicePrimarySpacesFk1Entity != null)
		{
			setAppDeviceConfigIdBean(appDevicePrimarySpacesFk1Entity);
			// The column name passed is this table's foreign key column, which tells the data set
			// which of the three relations this link belongs to.
			parentDataSet.updateRelationIndex(appDevicePrimarySpacesFk1Entity, this, "APP_DEVICE_CONFIG_ID");
		}
		// Both space relations point at App_Device_Space and look up by its APP_DEVICE_SPACE_ID;
		// only the id used and the column name recorded differ.
		App_Device_Space appDevicePrimarySpacesFk2Entity = null;
		if (appDeviceDefaultSpaceId != null)
		{
			if (App_Device_Space.isPrimaryKey("APP_DEVICE_SPACE_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(appDeviceDefaultSpaceId);
				appDevicePrimarySpacesFk2Entity = (App_Device_Space)parentDataSet.getEntity("App_Device_Space", key);
			}
			else
			{
				BeanPredicate appDevicePrimarySpacesFk2Predicate = App_Device_Space.appDeviceSpaceIdEqual(appDeviceDefaultSpaceId);
				appDevicePrimarySpacesFk2Entity = (App_Device_Space)parentDataSet.getEntity(appDevicePrimarySpacesFk2Predicate);
			}
			
		}
		if (appDevicePrimarySpacesFk2Entity != null)
		{
			setAppDeviceDefaultSpaceIdBean(appDevicePrimarySpacesFk2Entity);
			parentDataSet.updateRelationIndex(appDevicePrimarySpacesFk2Entity, this, "APP_DEVICE_DEFAULT_SPACE_ID");
		}
		// Same lookup as the default space, using the inventory space id and recorded under
		// APP_DEVICE_INVENTORY_SPACE_ID.
		App_Device_Space appDevicePrimarySpacesFk3Entity = null;
		if (appDeviceInventorySpaceId != null)
		{
			if (App_Device_Space.isPrimaryKey("APP_DEVICE_SPACE_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(appDeviceInventorySpaceId);
				appDevicePrimarySpacesFk3Entity = (App_Device_Space)parentDataSet.getEntity("App_Device_Space", key);
			}
			else
			{
				BeanPredicate appDevicePrimarySpacesFk3Predicate = App_Device_Space.appDeviceSpaceIdEqual(appDeviceInventorySpaceId);
				appDevicePrimarySpacesFk3Entity = (App_Device_Space)parentDataSet.getEntity(appDevicePrimarySpacesFk3Predicate);
			}
			
		}
		if (appDevicePrimarySpacesFk3Entity != null)
		{
			setAppDeviceInventorySpaceIdBean(appDevicePrimarySpacesFk3Entity);
			parentDataSet.updateRelationIndex(appDevicePrimarySpacesFk3Entity, this, "APP_DEVICE_INVENTORY_SPACE_ID");
		}
	}
	
	/**
	 * Tests one column against value using the comparator codes from the static factories: 0
	 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 * Any other code, or an unknown column, falls through to false. Range codes cast value to Long
	 * and set codes cast it to Collection, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		if (("APP_DEVICE_CONFIG_ID").equals(columnName))
		{
			switch (comparator)
			{
				case	0 :
					return BeanPredicateUtil.equal(getAppDeviceConfigId(), value);
				case	1 :
					return BeanPredicateUtil.notEqual(getAppDeviceConfigId(), value);
				case	4 :
					return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(), (Long)value);
				case	5 :
					return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(), (Long)value);
				case	6 :
					return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(), (Long)value);
				case	7 :
					return BeanPredicateUtil.lessThan(getAppDeviceConfigId(), (Long)value);
				case	8 :
					return BeanPredicateUtil.in(getAppDeviceConfigId(), (Collection)value);
				case	9 :
					return BeanPredicateUtil.notIn(getAppDeviceConfigId(), (Collection)value);
			}
		}
		else if (("APP_DEVICE_DEFAULT_SPACE_ID").equals(columnName))
		{
			switch (comparator)
			{
				case	0 :
					return BeanPredicateUtil.equal(getAppDeviceDefaultSpaceId(), value);
				case	1 :
					return BeanPredicateUtil.notEqual(getAppDeviceDefaultSpaceId(), value);
				case	4 :
					return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceDefaultSpaceId(), (Long)value);
				case	5 :
					return BeanPredicateUtil.greaterThan(getAppDeviceDefaultSpaceId(), (Long)value);
				case	6 :
					return BeanPredicateUtil.lessThanOrEqual(getAppDeviceDefaultSpaceId(), (Long)value);
				case	7 :
					return BeanPredicateUtil.lessThan(getAppDeviceDefaultSpaceId(), (Long)value);
				case	8 :
					return BeanPredicateUtil.in(getAppDeviceDefaultSpaceId(), (Collection)value);
				case	9 :
					return BeanPredicateUtil.notIn(getAppDeviceDefaultSpaceId(), (Collection)value);
			}
		}
		else if (("APP_DEVICE_INVENTORY_SPACE_ID").equals(columnName))
		{
			switch (comparator)
			{
				case	0 :
					return BeanPredicateUtil.equal(getAppDeviceInventorySpaceId(), value);
				case	1 :
					return BeanPredicateUtil.notEqual(getAppDeviceInventorySpaceId(), value);
				case	4 :
					return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceInventorySpaceId(), (Long)value);
				case	5 :
					return BeanPredicateUtil.greaterThan(getAppDeviceInventorySpaceId(), (Long)value);
				case	6 :
					return BeanPredicateUtil.lessThanOrEqual(getAppDeviceInventorySpaceId(), (Long)value);
				case	7 :
					return BeanPredicateUtil.lessThan(getAppDeviceInventorySpaceId(), (Long)value);
				case	8 :
					return BeanPredicateUtil.in(getAppDeviceInventorySpaceId(), (Collection)value);
				case	9 :
					return BeanPredicateUtil.notIn(getAppDeviceInventorySpaceId(), (Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Two entities are equal when their config ids are equal or both null. The space ids and the
	 * parent data set are ignored, so two rows that differ only in space ids compare equal.
	 */
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof App_Device_Primary_Spaces))
		{
			return false;
		}
		App_Device_Primary_Spaces passedApp_Device_Primary_Spaces = (App_Device_Primary_Spaces)object;
		
		boolean isPassedAppDeviceConfigIdNull = passedApp_Device_Primary_Spaces.getAppDeviceConfigId() == null;
		boolean isThisAppDeviceConfigIdNull = appDeviceConfigId == null;
		// At least one id is null, so they match only when both are null.
		if (isPassedAppDeviceConfigIdNull || isThisAppDeviceConfigIdNull)
		{
			if (isPassedAppDeviceConfigIdNull != isThisAppDeviceConfigIdNull)
			{
				return false;
			}
		}
		else if (!(passedApp_Device_Primary_Spaces.getAppDeviceConfigId().equals(appDeviceConfigId)))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Computed once from the config id and then cached. For id 5, Long's hash is 5, so the result
	 * is -1 + 5 = 4. With a null id the value stays -1 and is returned as -1 on every call.
	 */
	public int hashCode()
	{
		if (hashCode == -1)
		{
			if (appDeviceConfigId != null)
			{
				hashCode += appDeviceConfigId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Example output:
	 * App_Device_Primary_Spaces={APP_DEVICE_CONFIG_ID=7,APP_DEVICE_DEFAULT_SPACE_ID=null,APP_DEVICE_INVENTORY_SPACE_ID=3}.
	 * Null ids print as the word null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APP_DEVICE_CONFIG_ID");
		sb.append(equal);
		sb.append(getAppDeviceConfigId());
		sb.append(comma);
		sb.append("APP_DEVICE_DEFAULT_SPACE_ID");
		sb.append(equal);
		sb.append(getAppDeviceDefaultSpaceId());
		sb.append(comma);
		sb.append("APP_DEVICE_INVENTORY_SPACE_ID");
		sb.append(equal);
		sb.append(getAppDeviceInventorySpaceId());
		sb.append("}");
		return sb.toString();
	}
	
	// each value is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		//writing appDeviceConfigId
		if (appDeviceConfigId == null)
		{
			// Fields are written in the fixed order config, default space, inventory space, and
			// readExternal depends on that order. Each present value takes 9 bytes and each null
			// takes 1, so three present ids take 27 bytes and three nulls take 3.
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(appDeviceConfigId);
		}
		
		//writing appDeviceDefaultSpaceId
		if (appDeviceDefaultSpaceId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(appDeviceDefaultSpaceId);
		}
		
		//writing appDeviceInventorySpaceId
		if (appDeviceInventorySpaceId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(appDeviceInventorySpaceId);
		}
		
	}
	
	/**
	 * Reads back in the same order writeExternal used. Any marker other than 112 is treated as
	 * present and followed by an 8-byte long. On a null marker the field is not assigned, so it
	 * keeps the value it already has, which is null after the no-arg constructor used by
	 * Externalizable.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		//reading appDeviceConfigId
		if (in.readByte() != 112)
		{
			appDeviceConfigId = in.readLong();
		}
		
		//reading appDeviceDefaultSpaceId
		if (in.readByte() != 112)
		{
			appDeviceDefaultSpaceId = in.readLong();
		}
		
		//reading appDeviceInventorySpaceId
		if (in.readByte() != 112)
		{
			appDeviceInventorySpaceId = in.readLong();
		}
		
	}
	
	/**
	 * Each factory builds a predicate on one column of this table using the comparator code that
	 * evaluate handles. For example, appDeviceConfigIdEqual(10L) carries code 0 and, when run
	 * through evaluate, matches entities whose config id equals 10.
	 */
	public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 0);
	}
	
	public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 4);
	}
	
	public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 5);
	}
	
	/**
	 * The In and NotIn factories take a List, which evaluate reads as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 8);
	}
	
	public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 6);
	}
	
	public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 7);
	}
	
	public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 1);
	}
	
	public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 9);
	}
	
	/**
	 * Default space factories follow the same code scheme against APP_DEVICE_DEFAULT_SPACE_ID.
	 */
	public static BeanPredicate appDeviceDefaultSpaceIdEqual(Long appDeviceDefaultSpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_DEFAULT_SPACE_ID", appDeviceDefaultSpaceId, 0);
	}
	
	public static BeanPredicate appDeviceDefaultSpaceIdGreaterThanOrEqual(Long appDeviceDefaultSpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_DEFAULT_SPACE_ID", appDeviceDefaultSpaceId, 4);
	}
	
	public static BeanPredicate appDeviceDefaultSpaceIdGreaterThan(Long appDeviceDefaultSpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_DEFAULT_SPACE_ID", appDeviceDefaultSpaceId, 5);
	}
	
	public static BeanPredicate appDeviceDefaultSpaceIdIn(List<Long> appDeviceDefaultSpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_DEFAULT_SPACE_ID", appDeviceDefaultSpaceId, 8);
	}
	
	public static BeanPredicate appDeviceDefaultSpaceIdLessThanOrEqual(Long appDeviceDefaultSpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_DEFAULT_SPACE_ID", appDeviceDefaultSpaceId, 6);
	}
	
	public static BeanPredicate appDeviceDefaultSpaceIdLessThan(Long appDeviceDefaultSpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_DEFAULT_SPACE_ID", appDeviceDefaultSpaceId, 7);
	}
	
	public static BeanPredicate appDeviceDefaultSpaceIdNotEqual(Long appDeviceDefaultSpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_DEFAULT_SPACE_ID", appDeviceDefaultSpaceId, 1);
	}
	
	public static BeanPredicate appDeviceDefaultSpaceIdNotIn(List<Long> appDeviceDefaultSpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_DEFAULT_SPACE_ID", appDeviceDefaultSpaceId, 9);
	}
	
	/**
	 * Inventory space factories follow the same code scheme against APP_DEVICE_INVENTORY_SPACE_ID.
	 */
	public static BeanPredicate appDeviceInventorySpaceIdEqual(Long appDeviceInventorySpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_INVENTORY_SPACE_ID", appDeviceInventorySpaceId, 0);
	}
	
	public static BeanPredicate appDeviceInventorySpaceIdGreaterThanOrEqual(Long appDeviceInventorySpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_INVENTORY_SPACE_ID", appDeviceInventorySpaceId, 4);
	}
	
	public static BeanPredicate appDeviceInventorySpaceIdGreaterThan(Long appDeviceInventorySpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_INVENTORY_SPACE_ID", appDeviceInventorySpaceId, 5);
	}
	
	public static BeanPredicate appDeviceInventorySpaceIdIn(List<Long> appDeviceInventorySpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_INVENTORY_SPACE_ID", appDeviceInventorySpaceId, 8);
	}
	
	public static BeanPredicate appDeviceInventorySpaceIdLessThanOrEqual(Long appDeviceInventorySpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_INVENTORY_SPACE_ID", appDeviceInventorySpaceId, 6);
	}
	
	public static BeanPredicate appDeviceInventorySpaceIdLessThan(Long appDeviceInventorySpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_INVENTORY_SPACE_ID", appDeviceInventorySpaceId, 7);
	}
	
	public static BeanPredicate appDeviceInventorySpaceIdNotEqual(Long appDeviceInventorySpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_INVENTORY_SPACE_ID", appDeviceInventorySpaceId, 1);
	}
	
	public static BeanPredicate appDeviceInventorySpaceIdNotIn(List<Long> appDeviceInventorySpaceId)
	{
		return new BeanPredicate("App_Device_Primary_Spaces", "APP_DEVICE_INVENTORY_SPACE_ID", appDeviceInventorySpaceId, 9);
	}
	
	/**
	 * Builds a join that starts from App_Device_Config and joins this table, pairing the config id
	 * column on both sides. The reversed variant swaps the two tables while keeping the same
	 * column pairing.
	 */
	public static com.adventnet.ds.query.Join getAppDeviceConfigIdJoin(int joinType)
	{
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		return new com.adventnet.ds.query.Join("App_Device_Config", "App_Device_Primary_Spaces", baseColumns, refColumns, joinType);
	}
	public static com.adventnet.ds.query.Join getReversedAppDeviceConfigIdJoin(int joinType)
	{
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		return new com.adventnet.ds.query.Join("App_Device_Primary_Spaces", "App_Device_Config", baseColumns, refColumns, joinType);
	}
	/**
	 * An alias is applied only when it is non-null and non-empty; otherwise the table is used
	 * under its own name. baseTableAlias names the App_Device_Config side and refTableAlias names
	 * this table.
	 */
	public static com.adventnet.ds.query.Join getAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("App_Device_Config", baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("App_Device_Config");
		}
		com.adventnet.ds.query.Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("App_Device_Primary_Spaces", refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("App_Device_Primary_Spaces");
		}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * In the reversed form the aliases keep their roles by position: baseTableAlias now names this
	 * table and refTableAlias names App_Device_Config.
	 */
	public static com.adventnet.ds.query.Join getReversedAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		com.adventnet.ds.query.Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("App_Device_Config", refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("App_Device_Config");
		}
		com.adventnet.ds.query.Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("App_Device_Primary_Spaces", baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("App_Device_Primary_Spaces");
		}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Pairs App_Device_Space.APP_DEVICE_SPACE_ID with this table's default space column, so the
	 * two sides use different column names.
	 */
	public static com.adventnet.ds.query.Join getAppDeviceDefaultSpaceIdJoin(int joinType)
	{
		String[] baseColumns = {"APP_DEVICE_SPACE_ID"};
		String[] refColumns = {"APP_DEVICE_DEFAULT_SPACE_ID"};
		return new com.adventnet.ds.query.Join("App_Device_Space", "App_Device_Primary_Spaces", baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed form of the default space join: this table's default space column is the base
	 * column and APP_DEVICE_SPACE_ID is the referenced column.
	 */
	public static com.adventnet.ds.query.Join getReversedAppDeviceDefaultSpaceIdJoin(int joinType)
	{
		String[] refColumns = {"APP_DEVICE_SPACE_ID"};
		String[] baseColumns = {"APP_DEVICE_DEFAULT_SPACE_ID"};
		return new com.adventnet.ds.query.Join("App_Device_Primary_Spaces", "App_Device_Space", baseColumns, refColumns, joinType);
	}
	/**
	 * Same alias rule as the config join: null or empty means no alias. Here the base side is
	 * App_Device_Space.
	 */
	public static com.adventnet.ds.query.Join getAppDeviceDefaultSpaceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APP_DEVICE_SPACE_ID"};
		String[] refColumns = {"APP_DEVICE_DEFAULT_SPACE_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("App_Device_Space", baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("App_Device_Space");
		}
		com.adventnet.ds.query.Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("App_Device_Primary_Spaces", refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("App_Device_Primary_Spaces");
		}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * baseTableAlias applies to this table and refTableAlias applies to App_Device_Space.
	 */
	public static com.adventnet.ds.query.Join getReversedAppDeviceDefaultSpaceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APP_DEVICE_SPACE_ID"};
		String[] baseColumns = {"APP_DEVICE_DEFAULT_SPACE_ID"};
		com.adventnet.ds.query.Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("App_Device_Space", refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("App_Device_Space");
		}
		com.adventnet.ds.query.Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("App_Device_Primary_Spaces", baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("App_Device_Primary_Spaces");
		}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Same shape as the default space join, but it joins through the inventory space column. Both
	 * joins can be used in one query if the App_Device_Space side gets a different alias in each.
	 */
	public static com.adventnet.ds.query.Join getAppDeviceInventorySpaceIdJoin(int joinType)
	{
		String[] baseColumns = {"APP_DEVICE_SPACE_ID"};
		String[] refColumns = {"APP_DEVICE_INVENTORY_SPACE_ID"};
		return new com.adventnet.ds.query.Join("App_Device_Space", "App_Device_Primary_Spaces", baseColumns, refColumns, joinType);
	}
	public static com.adventnet.ds.query.Join getReversedAppDeviceInventorySpaceIdJoin(int joinType)
	{
		String[] refColumns = {"APP_DEVICE_SPACE_ID"};
		String[] baseColumns = {"APP_DEVICE_INVENTORY_SPACE_ID"};
		return new com.adventnet.ds.query.Join("App_Device_Primary_Spaces", "App_Device_Space", baseColumns, refColumns, joinType);
	}
	/**
	 * Aliased form of the inventory space join. An alias is used only when it is non-null and
	 * non-empty.
	 */
	public static com.adventnet.ds.query.Join getAppDeviceInventorySpaceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APP_DEVICE_SPACE_ID"};
		String[] refColumns = {"APP_DEVICE_INVENTORY_SPACE_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("App_Device_Space", baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("App_Device_Space");
		}
		com.adventnet.ds.query.Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("App_Device_Primary_Spaces", refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("App_Device_Primary_Spaces");
		}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed aliased form: this table is the base side, joined on its inventory space column.
	 */
	public static com.adventnet.ds.query.Join getReversedAppDeviceInventorySpaceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APP_DEVICE_SPACE_ID"};
		String[] baseColumns = {"APP_DEVICE_INVENTORY_SPACE_ID"};
		com.adventnet.ds.query.Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("App_Device_Space", refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("App_Device_Space");
		}
		com.adventnet.ds.query.Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("App_Device_Primary_Spaces", baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("App_Device_Primary_Spaces");
		}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	

	/**
	 * Key type for this entity that passes its values unchanged to EntityKey.
	 */
	public static class AppDevicePrimarySpacesEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public AppDevicePrimarySpacesEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
