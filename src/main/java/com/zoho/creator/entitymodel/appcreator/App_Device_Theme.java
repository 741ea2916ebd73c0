/*
 * Holds one row of the App_Device_Theme table in memory as a mutable bean keyed by
 * APP_DEVICE_CONFIG_ID, and lets the entity framework fill it, filter it, relate it and stream it.
 * Values arrive through either update overload, from a named-column Row or from a positional
 * EntityRow. updateRelations then resolves the three foreign-key columns against the owning
 * EntityDataSet and caches the referenced App_Device_Config and MyUsers beans. In-memory filtering
 * pairs the static predicate factories, which record a column name and an operator code, with
 * evaluate, which switches on that same name and code. Equality, hashing and the nested key class
 * depend on the id column alone, and writeExternal and readExternal stream the eleven column
 * values in one fixed order.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements Entity so an EntityDataSet can hold, copy, look up and relate it, and Externalizable
 * so its column values can be streamed in the compact marker-plus-value form defined by
 * writeExternal and readExternal.
 */
public class App_Device_Theme implements Entity,Externalizable
{
	/**
	 * Identifies this class in serialized streams; the actual field layout comes from the write
	 * and read order of the external methods, so changing that order breaks old streams even if
	 * this number stays the same.
	 */
	static final long serialVersionUID = 1126594450L;
	
	/**
	 * Cached result of hashCode(), with -1 meaning not yet computed. Every constructor resets it,
	 * so a copy never inherits the cached value of its source.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity lives in. updateRelations looks referenced entities up here and
	 * records links here, so it must be set before that call whenever any foreign-key column is
	 * non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Java's Externalizable mechanism needs this public no-argument constructor to build an empty
	 * instance before calling readExternal, so it has to stay public and argument-free.
	 */
	public App_Device_Theme()
	{
		hashCode  = -1;
	}
	
	/**
	 * Used when the entity is created for a specific data set; every column value starts as null
	 * until one of the update methods or a setter fills it.
	 */
	public App_Device_Theme(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode  = -1;
	}
	
	/**
	 * Copy constructor used by getCopy. It copies the eleven column values through the source's
	 * getters but not the three referenced beans, so the copy has no relations until
	 * updateRelations runs against the new data set. Sharing the boxed values is harmless because
	 * Long, Integer and Boolean are immutable.
	 */
	public App_Device_Theme(EntityDataSet parentDataSet, App_Device_Theme e)
	{
		this.parentDataSet = parentDataSet;
		hashCode  = -1;
		this.appDeviceConfigId = e.getAppDeviceConfigId();
		this.theme = e.getTheme();
		this.themeVariant = e.getThemeVariant();
		this.colorPalette = e.getColorPalette();
		this.font = e.getFont();
		this.logoPreference = e.getLogoPreference();
		this.isNavigationBarFilled = e.getIsNavigationBarFilled();
		this.createdDatetime = e.getCreatedDatetime();
		this.modifiedDatetime = e.getModifiedDatetime();
		this.createdBy = e.getCreatedBy();
		this.modifiedBy = e.getModifiedBy();
	}
	
	/**
	 * Value-type key over the single primary-key column, used to look entities up by key in a data
	 * set. Equality and hash depend only on the id, which is final and fixed at construction.
	 */
	public static class AppDeviceThemeEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long appDeviceConfigId;
		
		public AppDeviceThemeEntityKey(long appDeviceConfigId)
		{
			this.appDeviceConfigId = appDeviceConfigId;
			// Computed once because the id can't change. Long.hashCode XORs the high and low 32
			// bits, so id 5 hashes to 5 and id 4294967296 (only bit 32 set) hashes to 1.
			hashCode = Long.hashCode(appDeviceConfigId);
		}
		
		@Override 
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			
			// Comparing getClass rather than using instanceof means a key of any subclass is never
			// equal to a key of this class.
			if ((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}
			
			AppDeviceThemeEntityKey passedEntityKey = (AppDeviceThemeEntityKey) object;
			if(this.appDeviceConfigId != passedEntityKey.appDeviceConfigId)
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
			// For id 5 this prints [5].
			return "["+appDeviceConfigId+"]";
		}
	}
	
	/**
	 * Returns a new entity with the same column values bound to the given data set; the referenced
	 * beans are left unset and the hash cache is reset.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new App_Device_Theme(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		// This name is the one both update methods compare against the incoming row, and the one
		// the predicate factories and joins use as the table of this entity.
		return "App_Device_Theme";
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
	
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// The current id is unboxed into the key's long parameter, so calling this while
		// appDeviceConfigId is null throws NullPointerException.
		return new AppDeviceThemeEntityKey(appDeviceConfigId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Carries only the primary-key column, which is enough to identify the row without sending
		// its other values.
		Row row = new Row("App_Device_Theme");
		row.set("APP_DEVICE_CONFIG_ID",appDeviceConfigId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column APP_DEVICE_CONFIG_IDColumn = new Column("App_Device_Theme", "APP_DEVICE_CONFIG_ID");
		// Builds a criteria matching the table's APP_DEVICE_CONFIG_ID column against this entity's
		// current id.
		pkCriteria = new Criteria(APP_DEVICE_CONFIG_IDColumn,appDeviceConfigId,0);
		return pkCriteria;
	}
	
	/**
	 * The primary-key column names; this table has exactly one.
	 */
	private static String pkColumns[] = {"APP_DEVICE_CONFIG_ID"};
	
	/**
	 * Column values, one per database column, in the order used by get, update(EntityRow),
	 * toString and the external form; null means the column holds no value.
	 */
	private Long appDeviceConfigId;
	private Integer theme;
	private Integer themeVariant;
	private Integer colorPalette;
	private Integer font;
	private Integer logoPreference;
	private Boolean isNavigationBarFilled;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Referenced entities filled by updateRelations. They are not copied, compared, hashed or
	 * streamed, so a copy or a deserialized instance has them unset until updateRelations runs
	 * again.
	 */
	private App_Device_Config appDeviceConfigIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	
	/**
	 * Returns the same array instance that isPrimaryKey reads, so any change a caller makes to it
	 * changes isPrimaryKey's answers.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a primary-key column. For example
	 * ("APP_DEVICE_CONFIG_ID") gives true, ("APP_DEVICE_CONFIG_ID", "THEME") gives false, and a
	 * call with no arguments gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks a column value up by its database name, using the same names as update(Row) and the
	 * predicate factories. Names must match exactly, including case.
	 */
	@Override
	public Object get(String columnName)
	{
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
		{
			return getAppDeviceConfigId();
		}
		if("THEME".equals(columnName))
		{
			return getTheme();
		}
		if("THEME_VARIANT".equals(columnName))
		{
			return getThemeVariant();
		}
		if("COLOR_PALETTE".equals(columnName))
		{
			return getColorPalette();
		}
		if("FONT".equals(columnName))
		{
			return getFont();
		}
		if("LOGO_PREFERENCE".equals(columnName))
		{
			return getLogoPreference();
		}
		if("IS_NAVIGATION_BAR_FILLED".equals(columnName))
		{
			return getIsNavigationBarFilled();
		}
		if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		// An unknown column name also yields null, so callers can't tell it apart from a known
		// column whose value is null.
		return null;
	}
	
	public void setAppDeviceConfigId(Long appDeviceConfigId)
	{
		this.appDeviceConfigId = appDeviceConfigId;
	}
	
	public Long getAppDeviceConfigId()
	{
		return this.appDeviceConfigId;
	}
	
	public void setTheme(Integer theme)
	{
		this.theme = theme;
	}
	
	public Integer getTheme()
	{
		return this.theme;
	}
	
	public void setThemeVariant(Integer themeVariant)
	{
		this.themeVariant = themeVariant;
	}
	
	public Integer getThemeVariant()
	{
		return this.themeVariant;
	}
	
	public void setColorPalette(Integer colorPalette)
	{
		this.colorPalette = colorPalette;
	}
	
	public Integer getColorPalette()
	{
		return this.colorPalette;
	}
	
	public void setFont(Integer font)
	{
		this.font = font;
	}
	
	public Integer getFont()
	{
		return this.font;
	}
	
	public void setLogoPreference(Integer logoPreference)
	{
		this.logoPreference = logoPreference;
	}
	
	public Integer getLogoPreference()
	{
		return this.logoPreference;
	}
	
	public void setIsNavigationBarFilled(Boolean isNavigationBarFilled)
	{
		this.isNavigationBarFilled = isNavigationBarFilled;
	}
	
	public Boolean getIsNavigationBarFilled()
	{
		return this.isNavigationBarFilled;
	}
	
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}
	
	public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}
	
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}
	
	public Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}
	
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}
	
	public Long getCreatedBy()
	{
		return this.createdBy;
	}
	
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}
	
	public Long getModifiedBy()
	{
		return this.modifiedBy;
	}
	
	public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean)
	{
		this.appDeviceConfigIdBean = appDeviceConfigIdBean;
	}
	
	public App_Device_Config getAppDeviceConfigIdBean()
	{
		return this.appDeviceConfigIdBean;
	}
	
	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}
	
	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}
	
	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;
	}
	
	public MyUsers getModifiedByBean()
	{
		return this.modifiedByBean;
	}
	
	/**
	 * Wraps the single id predicate in an all-of predicate, so the result holds only when the id
	 * equals the given value; it can be evaluated against entities of this table in memory.
	 */
	public static Predicate getPKPredicate(Long appDeviceConfigId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{appDeviceConfigIdEqual(appDeviceConfigId)});
	}
	
	/**
	 * Loads every column from a persistence Row by column name. A null row is ignored and leaves
	 * the entity unchanged.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// A row of another table would put its values into the wrong fields, so its original table
		// name must equal App_Device_Theme or the call throws IllegalArgumentException.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten with whatever row.get returns, null included, so a partly
		// filled row clears the missing fields. A value of another boxed type fails with
		// ClassCastException.
		setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
		setTheme((Integer)row.get("THEME"));
		setThemeVariant((Integer)row.get("THEME_VARIANT"));
		setColorPalette((Integer)row.get("COLOR_PALETTE"));
		setFont((Integer)row.get("FONT"));
		setLogoPreference((Integer)row.get("LOGO_PREFERENCE"));
		setIsNavigationBarFilled((Boolean)row.get("IS_NAVIGATION_BAR_FILLED"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
	}
	
	/**
	 * Loads columns from a positional EntityRow. Index 0 is APP_DEVICE_CONFIG_ID through index 10
	 * MODIFIED_BY, in the same order as the field declarations. A null row is ignored.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		// The table name must match exactly, otherwise the positional values would land in the
		// wrong fields, so a mismatch throws IllegalArgumentException.
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When the row carries all eleven values they are copied without checking each index. A
		// present value may still be null and then clears the field.
		if (row.allColumnValuesPresent())
		{
			setAppDeviceConfigId((Long)row.get(0));
			setTheme((Integer)row.get(1));
			setThemeVariant((Integer)row.get(2));
			setColorPalette((Integer)row.get(3));
			setFont((Integer)row.get(4));
			setLogoPreference((Integer)row.get(5));
			setIsNavigationBarFilled((Boolean)row.get(6));
			setCreatedDatetime((Long)row.get(7));
			setModifiedDatetime((Long)row.get(8));
			setCreatedBy((Long)row.get(9));
			setModifiedBy((Long)row.get(10));
		}
		else
		{
			// Partial row: only indexes the row reports as present are written, and every other
			// field keeps its current value. For example, a row with only indexes 0 and 8 changes
			// just the id and MODIFIED_DATETIME.
			if(row.isColumnValuePresent(0)) {
				setAppDeviceConfigId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setTheme((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setThemeVariant((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setColorPalette((Integer)row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
				setFont((Integer)row.get(4));
			}
			if(row.isColumnValuePresent(5)) {
				setLogoPreference((Integer)row.get(5));
			}
			if(row.isColumnValuePresent(6)) {
				setIsNavigationBarFilled((Boolean)row.get(6));
			}
			if(row.isColumnValuePresent(7)) {
				setCreatedDatetime((Long)row.get(7));
			}
			if(row.isColumnValuePresent(8)) {
				setModifiedDatetime((Long)row.get(8));
			}
			if(row.isColumnValuePresent(9)) {
				setCreatedBy((Long)row.get(9));
			}
			if(row.isColumnValuePresent(10)) {
				setModifiedBy((Long)row.get(10));
			}
		}
	}
	
	/**
	 * Resolves each non-null foreign-key column to the entity it refers to in the parent data set,
	 * stores it in the matching bean field and records the link in the data set under the column
	 * name. Call it after the update methods, since it reads the current id, createdBy and
	 * modifiedBy values.
	 */
	@Override
	public void updateRelations()
	{
		App_Device_Config appDeviceThemeFk1Entity = null;
		if(appDeviceConfigId != null)
		{
			// When the referenced column is the target's whole primary key, the lookup goes
			// through a key; otherwise it falls back to matching the referenced entity with a
			// predicate.
			if (App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID"))
			{
				App_Device_Config.AppDeviceConfigEntityKey key = new App_Device_Config.AppDeviceConfigEntityKey(this.appDeviceConfigId);
			    appDeviceThemeFk1Entity = (App_Device_Config)parentDataSet.getEntity("App_Device_Config", key);
			}
			else
			{
				BeanPredicate appDeviceThemeFk1Predicate = App_Device_Config.appDeviceConfigIdEqual(appDeviceConfigId);
			    appDeviceThemeFk1Entity = (App_Device_Config)parentDataSet.getEntity(appDeviceThemeFk1Predicate);
			}
		}
		// If the id is null or no matching entity is found, the previously stored bean is kept
		// rather than cleared, and no relation index entry is added.
		if(appDeviceThemeFk1Entity != null)
		{
			setAppDeviceConfigIdBean(appDeviceThemeFk1Entity);
			parentDataSet.updateRelationIndex(appDeviceThemeFk1Entity,this,"APP_DEVICE_CONFIG_ID");
		}
		// CREATED_BY refers to MyUsers.USER_ID and is resolved the same way as the first foreign
		// key, by key or by predicate.
		MyUsers appDeviceThemeFk2Entity = null;
		if(createdBy != null)
		{
			if (MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
			    appDeviceThemeFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate appDeviceThemeFk2Predicate = MyUsers.userIdEqual(createdBy);
			    appDeviceThemeFk2Entity = (MyUsers)parentDataSet.getEntity(appDeviceThemeFk2Predicate);
			}
		}
		if(appDeviceThemeFk2Entity != null)
		{
			setCreatedByBean(appDeviceThemeFk2Entity);
			parentDataSet.updateRelationIndex(appDeviceThemeFk2Entity,this,"CREATED_BY");
		}
		// MODIFIED_BY also refers to MyUsers.USER_ID. It is looked up on its own, so the created
		// and modified beans may be the same entity or different ones.
		MyUsers appDeviceThemeFk3Entity = null;
		if(modifiedBy != null)
		{
			if (MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
			    appDeviceThemeFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate appDeviceThemeFk3Predicate = MyUsers.userIdEqual(modifiedBy);
			    appDeviceThemeFk3Entity = (MyUsers)parentDataSet.getEntity(appDeviceThemeFk3Predicate);
			}
		}
		if(appDeviceThemeFk3Entity != null)
		{
			setModifiedByBean(appDeviceThemeFk3Entity);
			parentDataSet.updateRelationIndex(appDeviceThemeFk3Entity,this,"MODIFIED_BY");
		}
	}
	
	/**
	 * Tests one column against a value with an operator code, matching what the static factories
	 * record. Codes handled: 0 equal, 1 not equal, 8 in, 9 not in, 4 greater or equal, 5 greater,
	 * 6 less or equal, 7 less. An unknown column returns false, and so does an operator code the
	 * column doesn't handle.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getAppDeviceConfigId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAppDeviceConfigId(), value);
				case 8:
					// For codes 8 and 9 the value must be a Collection, as the In and NotIn
					// factories build from a List; any other type throws ClassCastException here.
					return BeanPredicateUtil.in(getAppDeviceConfigId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getAppDeviceConfigId(), (Collection)value);
				case 4:
					// The range operators cast the value to Long for this column, so passing an
					// Integer here throws ClassCastException rather than comparing.
					return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getAppDeviceConfigId(), (Long)value);
			}
		}
		if("THEME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getTheme(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTheme(), value);
				case 8:
					return BeanPredicateUtil.in(getTheme(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTheme(), (Collection)value);
				case 4:
					// The Integer columns cast range values to Integer; for example,
					// evaluate("THEME", 3, 5) is true when the current theme is 4.
					return BeanPredicateUtil.greaterThanOrEqual(getTheme(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTheme(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTheme(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTheme(), (Integer)value);
			}
		}
		if("THEME_VARIANT".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getThemeVariant(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getThemeVariant(), value);
				case 8:
					return BeanPredicateUtil.in(getThemeVariant(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getThemeVariant(), (Collection)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getThemeVariant(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getThemeVariant(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getThemeVariant(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getThemeVariant(), (Integer)value);
			}
		}
		if("COLOR_PALETTE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getColorPalette(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getColorPalette(), value);
				case 8:
					return BeanPredicateUtil.in(getColorPalette(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getColorPalette(), (Collection)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getColorPalette(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getColorPalette(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getColorPalette(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getColorPalette(), (Integer)value);
			}
		}
		if("FONT".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFont(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFont(), value);
				case 8:
					return BeanPredicateUtil.in(getFont(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFont(), (Collection)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFont(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFont(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFont(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFont(), (Integer)value);
			}
		}
		if("LOGO_PREFERENCE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getLogoPreference(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getLogoPreference(), value);
				case 8:
					return BeanPredicateUtil.in(getLogoPreference(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getLogoPreference(), (Collection)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLogoPreference(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLogoPreference(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLogoPreference(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getLogoPreference(), (Integer)value);
			}
		}
		if("IS_NAVIGATION_BAR_FILLED".equals(columnName))
		{
			// The boolean column supports only codes 0, 1, 8 and 9. Any other code leaves the
			// switch, no later column name matches, and the method ends by returning false.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsNavigationBarFilled(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsNavigationBarFilled(), value);
				case 8:
					return BeanPredicateUtil.in(getIsNavigationBarFilled(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getIsNavigationBarFilled(), (Collection)value);
			}
		}
		if("CREATED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)value);
			}
		}
		if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getModifiedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
				case 8:
					return BeanPredicateUtil.in(getModifiedDatetime(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)value);
			}
		}
		if("CREATED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCreatedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedBy(), value);
				case 8:
					return BeanPredicateUtil.in(getCreatedBy(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedBy(), (Collection)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedBy(), (Long)value);
			}
		}
		if("MODIFIED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getModifiedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedBy(), value);
				case 8:
					return BeanPredicateUtil.in(getModifiedBy(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedBy(), (Collection)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedBy(), (Long)value);
			}
		}
		// Reached for an unknown column name or for an operator code the column's switch doesn't
		// handle.
		return false;
	}
	
	/**
	 * Two entities are equal when both ids are null or both ids are equal; the other ten columns
	 * and the beans are ignored, which keeps equals consistent with hashCode.
	 */
	@Override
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
		
		// Unlike the key class, this uses instanceof, so an instance of a subclass can compare
		// equal to an instance of this class.
		if(!(object instanceof App_Device_Theme))
		{
			return false;
		}
		App_Device_Theme passedApp_Device_Theme = (App_Device_Theme) object;
		
		// Both ids present are compared by value. If exactly one is null the result is false, and
		// if both are null the method falls through to true.
		boolean isPassedAppDeviceConfigIdNull = passedApp_Device_Theme.getAppDeviceConfigId() == null;
		boolean isThisAppDeviceConfigIdNull = this.appDeviceConfigId == null;
		if(!isPassedAppDeviceConfigIdNull && !isThisAppDeviceConfigIdNull)
		{
			if (!passedApp_Device_Theme.getAppDeviceConfigId().equals(this.appDeviceConfigId))
			{
				return false;
			}
		}
		else if (isPassedAppDeviceConfigIdNull != isThisAppDeviceConfigIdNull)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Derived from the id only, and cached after the first call with an id present. Starting from
	 * -1, id 5 gives -1 + 5 = 4. A null id returns -1 and caches nothing. Because of the cache, an
	 * id set after the first call doesn't change the hash, so set the id before putting the entity
	 * into hash-based collections.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1 && appDeviceConfigId != null)
		{
			hashCode += appDeviceConfigId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Builds a one-line dump such as
	 * App_Device_Theme={APP_DEVICE_CONFIG_ID=5,THEME=2,...,MODIFIED_BY=null}, with columns in
	 * declaration order and null values printed as null.
	 */
	@Override
	public String toString()
	{
		String equal =  "=";
		String comma =  ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
		sb.append("APP_DEVICE_CONFIG_ID").append(equal).append(getAppDeviceConfigId()).append(comma);
		sb.append("THEME").append(equal).append(getTheme()).append(comma);
		sb.append("THEME_VARIANT").append(equal).append(getThemeVariant()).append(comma);
		sb.append("COLOR_PALETTE").append(equal).append(getColorPalette()).append(comma);
		sb.append("FONT").append(equal).append(getFont()).append(comma);
		sb.append("LOGO_PREFERENCE").append(equal).append(getLogoPreference()).append(comma);
		sb.append("IS_NAVIGATION_BAR_FILLED").append(equal).append(getIsNavigationBarFilled()).append(comma);
		sb.append("CREATED_DATETIME").append(equal).append(getCreatedDatetime()).append(comma);
		sb.append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime()).append(comma);
		sb.append("CREATED_BY").append(equal).append(getCreatedBy()).append(comma);
		sb.append("MODIFIED_BY").append(equal).append(getModifiedBy()).append("}");
		return sb.toString();
	}
	
	/**
	 * Writes each of the eleven columns in declaration order as one marker byte, 'p' for null or
	 * 's' for present, followed by the value only when present. With every column present that is
	 * 11 marker bytes plus five longs (40 bytes), five ints (20 bytes) and one boolean (1 byte),
	 * 72 bytes in all; with every column null it is 11 bytes. The beans and the data set are not
	 * written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The marker keeps a null Long apart from any real value; writeLong on a null Long would
		// throw NullPointerException during unboxing.
		if(appDeviceConfigId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.appDeviceConfigId);
		}
		if(theme == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.theme);
		}
		if(themeVariant == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.themeVariant);
		}
		if(colorPalette == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.colorPalette);
		}
		if(font == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.font);
		}
		if(logoPreference == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.logoPreference);
		}
		if(isNavigationBarFilled == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The boolean takes one byte after its marker.
			out.writeBoolean(this.isNavigationBarFilled);
		}
		if(createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdDatetime);
		}
		if(modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);
		}
		if(createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}
		if(modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		}
	}
	
	/**
	 * Reads back exactly what writeExternal wrote, in the same order and with the same types, so
	 * the two methods must always change together. A field whose marker is 'p' is left untouched,
	 * so on a fresh no-argument instance it stays null.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any byte other than 'p' counts as present, so the value is read right after it. A stream
		// with fewer fields than expected ends with an IOException.
		if(in.readByte() != 'p')
		{
			this.appDeviceConfigId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.theme = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.themeVariant = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.colorPalette = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.font = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.logoPreference = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.isNavigationBarFilled = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			this.createdDatetime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.modifiedDatetime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.createdBy = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.modifiedBy = in.readLong();
		}
	}
	
	/**
	 * Static factories that build in-memory predicates for one column each. They record the table,
	 * column, value and operator code, and evaluate dispatches on the same column names and codes.
	 * Equal uses 0, GreaterThanOrEqual 4, GreaterThan 5, In 8, LessThanOrEqual 6, LessThan 7,
	 * NotEqual 1 and NotIn 9.
	 */
	public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,0);
	}
	
	public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,4);
	}
	
	public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,5);
	}
	
	/**
	 * In and NotIn take a List, which evaluate reads as a Collection for codes 8 and 9.
	 */
	public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,8);
	}
	
	public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,6);
	}
	
	public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,7);
	}
	
	public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,1);
	}
	
	public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,9);
	}
	
	/**
	 * The Integer-column factories follow the same code pattern. Range comparisons need an Integer
	 * value, since evaluate casts to Integer.
	 */
	public static BeanPredicate themeEqual(Integer theme)
	{
		return new BeanPredicate("App_Device_Theme","THEME",theme,0);
	}
	
	public static BeanPredicate themeGreaterThanOrEqual(Integer theme)
	{
		return new BeanPredicate("App_Device_Theme","THEME",theme,4);
	}
	
	public static BeanPredicate themeGreaterThan(Integer theme)
	{
		return new BeanPredicate("App_Device_Theme","THEME",theme,5);
	}
	
	public static BeanPredicate themeIn(List<Integer> theme)
	{
		return new BeanPredicate("App_Device_Theme","THEME",theme,8);
	}
	
	public static BeanPredicate themeLessThanOrEqual(Integer theme)
	{
		return new BeanPredicate("App_Device_Theme","THEME",theme,6);
	}
	
	public static BeanPredicate themeLessThan(Integer theme)
	{
		return new BeanPredicate("App_Device_Theme","THEME",theme,7);
	}
	
	public static BeanPredicate themeNotEqual(Integer theme)
	{
		return new BeanPredicate("App_Device_Theme","THEME",theme,1);
	}
	
	public static BeanPredicate themeNotIn(List<Integer> theme)
	{
		return new BeanPredicate("App_Device_Theme","THEME",theme,9);
	}
	
	public static BeanPredicate themeVariantEqual(Integer themeVariant)
	{
		return new BeanPredicate("App_Device_Theme","THEME_VARIANT",themeVariant,0);
	}
	
	public static BeanPredicate themeVariantGreaterThanOrEqual(Integer themeVariant)
	{
		return new BeanPredicate("App_Device_Theme","THEME_VARIANT",themeVariant,4);
	}
	
	public static BeanPredicate themeVariantGreaterThan(Integer themeVariant)
	{
		return new BeanPredicate("App_Device_Theme","THEME_VARIANT",themeVariant,5);
	}
	
	public static BeanPredicate themeVariantIn(List<Integer> themeVariant)
	{
		return new BeanPredicate("App_Device_Theme","THEME_VARIANT",themeVariant,8);
	}
	
	public static BeanPredicate themeVariantLessThanOrEqual(Integer themeVariant)
	{
		return new BeanPredicate("App_Device_Theme","THEME_VARIANT",themeVariant,6);
	}
	
	public static BeanPredicate themeVariantLessThan(Integer themeVariant)
	{
		return new BeanPredicate("App_Device_Theme","THEME_VARIANT",themeVariant,7);
	}
	
	public static BeanPredicate themeVariantNotEqual(Integer themeVariant)
	{
		return new BeanPredicate("App_Device_Theme","THEME_VARIANT",themeVariant,1);
	}
	
	public static BeanPredicate themeVariantNotIn(List<Integer> themeVariant)
	{
		return new BeanPredicate("App_Device_Theme","THEME_VARIANT",themeVariant,9);
	}
	
	public static BeanPredicate colorPaletteEqual(Integer colorPalette)
	{
		return new BeanPredicate("App_Device_Theme","COLOR_PALETTE",colorPalette,0);
	}
	
	public static BeanPredicate colorPaletteGreaterThanOrEqual(Integer colorPalette)
	{
		return new BeanPredicate("App_Device_Theme","COLOR_PALETTE",colorPalette,4);
	}
	
	public static BeanPredicate colorPaletteGreaterThan(Integer colorPalette)
	{
		return new BeanPredicate("App_Device_Theme","COLOR_PALETTE",colorPalette,5);
	}
	
	public static BeanPredicate colorPaletteIn(List<Integer> colorPalette)
	{
		return new BeanPredicate("App_Device_Theme","COLOR_PALETTE",colorPalette,8);
	}
	
	public static BeanPredicate colorPaletteLessThanOrEqual(Integer colorPalette)
	{
		return new BeanPredicate("App_Device_Theme","COLOR_PALETTE",colorPalette,6);
	}
	
	public static BeanPredicate colorPaletteLessThan(Integer colorPalette)
	{
		return new BeanPredicate("App_Device_Theme","COLOR_PALETTE",colorPalette,7);
	}
	
	public static BeanPredicate colorPaletteNotEqual(Integer colorPalette)
	{
		return new BeanPredicate("App_Device_Theme","COLOR_PALETTE",colorPalette,1);
	}
	
	public static BeanPredicate colorPaletteNotIn(List<Integer> colorPalette)
	{
		return new BeanPredicate("App_Device_Theme","COLOR_PALETTE",colorPalette,9);
	}
	
	public static BeanPredicate fontEqual(Integer font)
	{
		return new BeanPredicate("App_Device_Theme","FONT",font,0);
	}
	
	public static BeanPredicate fontGreaterThanOrEqual(Integer font)
	{
		return new BeanPredicate("App_Device_Theme","FONT",font,4);
	}
	
	public static BeanPredicate fontGreaterThan(Integer font)
	{
		return new BeanPredicate("App_Device_Theme","FONT",font,5);
	}
	
	public static BeanPredicate fontIn(List<Integer> font)
	{
		return new BeanPredicate("App_Device_Theme","FONT",font,8);
	}
	
	public static BeanPredicate fontLessThanOrEqual(Integer font)
	{
		return new BeanPredicate("App_Device_Theme","FONT",font,6);
	}
	
	public static BeanPredicate fontLessThan(Integer font)
	{
		return new BeanPredicate("App_Device_Theme","FONT",font,7);
	}
	
	public static BeanPredicate fontNotEqual(Integer font)
	{
		return new BeanPredicate("App_Device_Theme","FONT",font,1);
	}
	
	public static BeanPredicate fontNotIn(List<Integer> font)
	{
		return new BeanPredicate("App_Device_Theme","FONT",font,9);
	}
	
	public static BeanPredicate logoPreferenceEqual(Integer logoPreference)
	{
		return new BeanPredicate("App_Device_Theme","LOGO_PREFERENCE",logoPreference,0);
	}
	
	public static BeanPredicate logoPreferenceGreaterThanOrEqual(Integer logoPreference)
	{
		return new BeanPredicate("App_Device_Theme","LOGO_PREFERENCE",logoPreference,4);
	}
	
	public static BeanPredicate logoPreferenceGreaterThan(Integer logoPreference)
	{
		return new BeanPredicate("App_Device_Theme","LOGO_PREFERENCE",logoPreference,5);
	}
	
	public static BeanPredicate logoPreferenceIn(List<Integer> logoPreference)
	{
		return new BeanPredicate("App_Device_Theme","LOGO_PREFERENCE",logoPreference,8);
	}
	
	public static BeanPredicate logoPreferenceLessThanOrEqual(Integer logoPreference)
	{
		return new BeanPredicate("App_Device_Theme","LOGO_PREFERENCE",logoPreference,6);
	}
	
	public static BeanPredicate logoPreferenceLessThan(Integer logoPreference)
	{
		return new BeanPredicate("App_Device_Theme","LOGO_PREFERENCE",logoPreference,7);
	}
	
	public static BeanPredicate logoPreferenceNotEqual(Integer logoPreference)
	{
		return new BeanPredicate("App_Device_Theme","LOGO_PREFERENCE",logoPreference,1);
	}
	
	public static BeanPredicate logoPreferenceNotIn(List<Integer> logoPreference)
	{
		return new BeanPredicate("App_Device_Theme","LOGO_PREFERENCE",logoPreference,9);
	}
	
	/**
	 * The boolean column has only equality and membership factories, matching the four codes
	 * evaluate handles for it.
	 */
	public static BeanPredicate isNavigationBarFilledEqual(Boolean isNavigationBarFilled)
	{
		return new BeanPredicate("App_Device_Theme","IS_NAVIGATION_BAR_FILLED",isNavigationBarFilled,0);
	}
	
	public static BeanPredicate isNavigationBarFilledIn(List<Boolean> isNavigationBarFilled)
	{
		return new BeanPredicate("App_Device_Theme","IS_NAVIGATION_BAR_FILLED",isNavigationBarFilled,8);
	}
	
	public static BeanPredicate isNavigationBarFilledNotEqual(Boolean isNavigationBarFilled)
	{
		return new BeanPredicate("App_Device_Theme","IS_NAVIGATION_BAR_FILLED",isNavigationBarFilled,1);
	}
	
	public static BeanPredicate isNavigationBarFilledNotIn(List<Boolean> isNavigationBarFilled)
	{
		return new BeanPredicate("App_Device_Theme","IS_NAVIGATION_BAR_FILLED",isNavigationBarFilled,9);
	}
	
	/**
	 * The remaining Long columns use the same eight operator codes, and evaluate casts range
	 * values to Long.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_DATETIME",createdDatetime,0);
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_DATETIME",createdDatetime,4);
	}
	
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_DATETIME",createdDatetime,5);
	}
	
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_DATETIME",createdDatetime,8);
	}
	
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_DATETIME",createdDatetime,6);
	}
	
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_DATETIME",createdDatetime,7);
	}
	
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_DATETIME",createdDatetime,1);
	}
	
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_DATETIME",createdDatetime,9);
	}
	
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_BY",createdBy,0);
	}
	
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_BY",createdBy,4);
	}
	
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_BY",createdBy,5);
	}
	
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_BY",createdBy,8);
	}
	
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_BY",createdBy,6);
	}
	
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_BY",createdBy,7);
	}
	
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_BY",createdBy,1);
	}
	
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("App_Device_Theme","CREATED_BY",createdBy,9);
	}
	
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_BY",modifiedBy,0);
	}
	
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_BY",modifiedBy,4);
	}
	
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_BY",modifiedBy,5);
	}
	
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_BY",modifiedBy,8);
	}
	
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_BY",modifiedBy,6);
	}
	
	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_BY",modifiedBy,7);
	}
	
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_BY",modifiedBy,1);
	}
	
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("App_Device_Theme","MODIFIED_BY",modifiedBy,9);
	}
	
	/**
	 * Join from App_Device_Config to this table. The entries in baseColumns and refColumns pair up
	 * by position, here APP_DEVICE_CONFIG_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getAppDeviceConfigIdJoin(int joinType)
	{
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		Join appDeviceThemeFK1Join = new Join("App_Device_Config","App_Device_Theme",baseColumns,refColumns,joinType);
		return appDeviceThemeFK1Join;
	}
	
	/**
	 * Same column pairing with the table order swapped, so this table is the base and
	 * App_Device_Config the referenced side.
	 */
	public static Join getReversedAppDeviceConfigIdJoin(int joinType)
	{
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		Join appDeviceThemeFK1Join = new Join("App_Device_Theme","App_Device_Config",baseColumns,refColumns,joinType);
		return appDeviceThemeFK1Join;
	}
	
	/**
	 * Alias-aware form of the join above. A null or empty alias uses the plain table name, so
	 * callers can alias one side only, for example a self-join-free query that aliases just
	 * App_Device_Config.
	 */
	public static Join getAppDeviceConfigIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
   		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
   		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("App_Device_Config");
		}
		else
		{
			baseTable = new Table("App_Device_Config",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("App_Device_Theme");
		}
		else
		{
			refTable = new Table("App_Device_Theme",refTableAlias);
		}
		
		Join appDeviceThemeFK1Join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return appDeviceThemeFK1Join;
	}
	
	/**
	 * In the reversed alias form, baseTableAlias applies to App_Device_Theme and refTableAlias to
	 * App_Device_Config, the opposite of the forward alias form.
	 */
	public static Join getReversedAppDeviceConfigIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
   		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
   		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("App_Device_Config");
		}
		else
		{
			refTable = new Table("App_Device_Config",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("App_Device_Theme");
		}
		else
		{
			baseTable = new Table("App_Device_Theme",baseTableAlias);
		}
		
		Join appDeviceThemeFK1Join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return appDeviceThemeFK1Join;
	}
	
	/**
	 * Join from MyUsers to this table, pairing MyUsers.USER_ID with this table's CREATED_BY by
	 * position.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Join appDeviceThemeFK2Join = new Join("MyUsers","App_Device_Theme",baseColumns,refColumns,joinType);
		return appDeviceThemeFK2Join;
	}
	
	/**
	 * Reverses the join above: this table is the base with CREATED_BY, and MyUsers.USER_ID is the
	 * referenced column.
	 */
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Join appDeviceThemeFK2Join = new Join("App_Device_Theme","MyUsers",baseColumns,refColumns,joinType);
		return appDeviceThemeFK2Join;
	}
	
	/**
	 * Alias-aware CREATED_BY join. A null or empty alias leaves that table unaliased, which lets
	 * MyUsers be joined twice, once for creator and once for modifier, under different aliases.
	 */
	public static Join getCreatedByJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
   		String[] baseColumns = {"USER_ID"};
   		String[] refColumns = {"CREATED_BY"};
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("MyUsers");
		}
		else
		{
			baseTable = new Table("MyUsers",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("App_Device_Theme");
		}
		else
		{
			refTable = new Table("App_Device_Theme",refTableAlias);
		}
		
		Join appDeviceThemeFK2Join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return appDeviceThemeFK2Join;
	}
	
	/**
	 * Reversed alias form. baseTableAlias names this table and refTableAlias names MyUsers.
	 */
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
   		String[] refColumns = {"USER_ID"};
   		String[] baseColumns = {"CREATED_BY"};
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("MyUsers");
		}
		else
		{
			refTable = new Table("MyUsers",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("App_Device_Theme");
		}
		else
		{
			baseTable = new Table("App_Device_Theme",baseTableAlias);
		}
		
		Join appDeviceThemeFK2Join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return appDeviceThemeFK2Join;
	}
	
	/**
	 * Join from MyUsers to this table through MODIFIED_BY, built the same way as the CREATED_BY
	 * join.
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Join appDeviceThemeFK3Join = new Join("MyUsers","App_Device_Theme",baseColumns,refColumns,joinType);
		return appDeviceThemeFK3Join;
	}
	
	/**
	 * Reversed MODIFIED_BY join with this table as the base side.
	 */
	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Join appDeviceThemeFK3Join = new Join("App_Device_Theme","MyUsers",baseColumns,refColumns,joinType);
		return appDeviceThemeFK3Join;
	}
	
	/**
	 * Alias-aware MODIFIED_BY join. Give MyUsers an alias here that differs from the one on a
	 * CREATED_BY join in the same query, so the two user references can be told apart.
	 */
	public static Join getModifiedByJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
   		String[] baseColumns = {"USER_ID"};
   		String[] refColumns = {"MODIFIED_BY"};
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("MyUsers");
		}
		else
		{
			baseTable = new Table("MyUsers",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("App_Device_Theme");
		}
		else
		{
			refTable = new Table("App_Device_Theme",refTableAlias);
		}
		
		Join appDeviceThemeFK3Join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return appDeviceThemeFK3Join;
	}
	
	/**
	 * Reversed alias form of the MODIFIED_BY join. baseTableAlias applies to App_Device_Theme and
	 * refTableAlias to MyUsers.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
   		String[] refColumns = {"USER_ID"};
   		String[] baseColumns = {"MODIFIED_BY"};
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("MyUsers");
		}
		else
		{
			refTable = new Table("MyUsers",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("App_Device_Theme");
		}
		else
		{
			baseTable = new Table("App_Device_Theme",baseTableAlias);
		}
		
		Join appDeviceThemeFK3Join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return appDeviceThemeFK3Join;
	}
}
