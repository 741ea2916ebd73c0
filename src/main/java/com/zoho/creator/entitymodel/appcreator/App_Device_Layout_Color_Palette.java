/*
 * Maps one row of the App_Device_Layout_Color_Palette table, keyed by APP_DEVICE_CONFIG_ID and
 * holding a layout type and a color palette type, to an entity bean. Values arrive through update
 * from a persistence Row or an EntityRow, and updateRelations then resolves the referenced
 * App_Device_Config from the parent data set and registers the link there. The same columns can be
 * read back by name with get, tested in memory with evaluate using the operator codes that the
 * static BeanPredicate factories encode, or turned into a primary-key Row, Criteria or Predicate
 * for queries. Static Join builders link this table to App_Device_Config in either direction, and
 * writeExternal and readExternal stream the three column values with a marker byte per field.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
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
 * Equality and hashing follow the primary key alone; the layout type, palette type and related
 * bean take no part in them.
 */
public class App_Device_Layout_Color_Palette implements Entity,  Externalizable
	{

	/**
	 * The serial id of the serialized object.
	 */
	static final long serialVersionUID = -963694559L;

	/**
	 * Cached hash value where -1 means not yet computed, so each constructor resets it and
	 * hashCode fills it on its first call.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations looks up the referenced App_Device_Config
	 * in it, so it has to be set before that call whenever the key is non-null.
	 */
	private EntityDataSet parentDataSet = null;

	/**
	 * Creates a new instance of App_Device_Layout_Color_Palette.java
	 */
	public App_Device_Layout_Color_Palette() 
		{
		hashCode = -1;
		}

	/**
	 * Creates a new instance of App_Device_Layout_Color_Palette.java
	 */
	public App_Device_Layout_Color_Palette(EntityDataSet parentDataSet) 
		{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		}

	/**
	 * Takes the three column values from source but not its related App_Device_Config bean, so the
	 * copy has no link until updateRelations runs against its own data set.
	 */
	public App_Device_Layout_Color_Palette(EntityDataSet parentDataSet, App_Device_Layout_Color_Palette source)
		{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		appDeviceConfigId = source.getAppDeviceConfigId();
		layoutType = source.getLayoutType();
		colorPaletteType = source.getColorPaletteType();
		}

	/**
	 * Class AppDeviceLayoutColorPaletteEntityKey which represents the entity keys of App_Device_Layout_Color_Palette
	 */
	public static class AppDeviceLayoutColorPaletteEntityKey implements Entity.EntityKey
		{
		private final long appDeviceConfigId;
		private final int hashCode;

		/**
		 * Takes a primitive long, so passing a null Long unboxes and throws NullPointerException;
		 * getPrimaryKey therefore needs the id to be set.
		 */
		public AppDeviceLayoutColorPaletteEntityKey(long appDeviceConfigId)
			{
			this.appDeviceConfigId = appDeviceConfigId;
			// The hash is fixed at construction because the key field is final; for id 42 it is
			// Long.hashCode(42), which is 42.
			hashCode = ((Long)appDeviceConfigId).hashCode();
			}


		@Override
		public boolean equals(Object object)
			{
			if(this == object)
				{
				return true;
				}
			// Compares exact classes rather than using instanceof, so a key of a subclass never
			// equals this one.
			if ((object == null) || (this.getClass() != object.getClass()))
				{
				return false;
				}
			else
				{
				AppDeviceLayoutColorPaletteEntityKey passedEntityKey = (AppDeviceLayoutColorPaletteEntityKey) object;
				if(appDeviceConfigId != passedEntityKey.appDeviceConfigId)
					{
					return false;
					}
				return true;
				}
			}

			@Override
			public int hashCode()
				{
				return hashCode;
				}
			@Override
			public String toString()
				{
				// For id 42 this gives "[42]".
				return "[" + appDeviceConfigId + "]";
				}
			}

		@Override
		public Entity getCopy(EntityDataSet parentDataSet)
			{
			// Goes through the copy constructor, so the copy belongs to the given data set and
			// starts without the related bean.
			return new App_Device_Layout_Color_Palette(parentDataSet,this);
			}

		/**
		 * This name is checked against incoming rows in both update methods and labels the
		 * toString output.
		 */
		public String getTableNameInDataBase()
			{
			return "App_Device_Layout_Color_Palette";
			}

		public EntityDataSet getParentDataSet()
			{
			return this.parentDataSet;
			}

		/**
		 * Only replaces the reference; relation entries made by an earlier updateRelations stay in
		 * the old set, and links in the new set need updateRelations to run again.
		 */
		public void setParentDataSet(EntityDataSet parentDataSet)
			{
			this.parentDataSet = parentDataSet;
			}

		public Entity.EntityKey getPrimaryKey()
			{
			return new AppDeviceLayoutColorPaletteEntityKey(appDeviceConfigId);
			}

		public Row getRowWithPK()
			{
			// Only the key column is set, giving a row that identifies this record without
			// carrying the other two columns.
			Row row = new Row("App_Device_Layout_Color_Palette");
			row.set("APP_DEVICE_CONFIG_ID",this.appDeviceConfigId);
			return row;
			}

		public Criteria getPrimaryKeyCriteria()
			{
			Criteria pkCriteria = null;
			Column APP_DEVICE_CONFIG_IDColumn = new Column("App_Device_Layout_Color_Palette","APP_DEVICE_CONFIG_ID");
			// One condition on APP_DEVICE_CONFIG_ID with this entity's key is enough, because the
			// key has a single column.
			pkCriteria = new Criteria( APP_DEVICE_CONFIG_IDColumn , this.appDeviceConfigId , 0);
			return pkCriteria;
			}

		/**
		 * Single-element list of key columns used by getPKColumnDetails and isPrimaryKey;
		 * getPKColumnDetails hands out this same array instance.
		 */
		private static String[] pkColumns = {"APP_DEVICE_CONFIG_ID"};
		private Long appDeviceConfigId;//PK
		private Integer layoutType;
		private Integer colorPaletteType;
		/**
		 * Related App_Device_Config filled in by updateRelations; neither writeExternal nor the
		 * copy constructor carries it.
		 */
		private App_Device_Config appDeviceConfigIdBean;

	public static String[] getPKColumnDetails()
		{
		return pkColumns;
		}

	/**
	 * Returns true only if every given name is a key column: ("APP_DEVICE_CONFIG_ID") gives true,
	 * ("APP_DEVICE_CONFIG_ID", "LAYOUT_TYPE") gives false at the second name, and a call with no
	 * names gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey( String... keys)
		{
		for ( int i = 0; i < keys.length; i++)
			{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
				{
				return false;
				}
			}
		return true;
		}

	/**
	 * Names are matched exactly and case-sensitively; any other name, including null, returns
	 * null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName)
		{
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
			{
			return getAppDeviceConfigId();
			}
		if("LAYOUT_TYPE".equals(columnName))
			{
			return getLayoutType();
			}
		if("COLOR_PALETTE_TYPE".equals(columnName))
			{
			return getColorPaletteType();
			}
		return null;
		}

		/**
		 * Does not reset the cached hash or the related bean, so the key should be in place before
		 * the entity is hashed or updateRelations is called.
		 */
		public void setAppDeviceConfigId(Long appDeviceConfigId)
			{
			this.appDeviceConfigId = appDeviceConfigId;
			}

		public Long getAppDeviceConfigId()
			{
			return appDeviceConfigId;
			}

		public void setLayoutType(Integer layoutType)
			{
			this.layoutType = layoutType;
			}

		public Integer getLayoutType()
			{
			return layoutType;
			}

		public void setColorPaletteType(Integer colorPaletteType)
			{
			this.colorPaletteType = colorPaletteType;
			}

		public Integer getColorPaletteType()
			{
			return colorPaletteType;
			}

		/**
		 * Sets only the reference; appDeviceConfigId and the data set's relation index are left as
		 * they are.
		 */
		public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean)
			{
			this.appDeviceConfigIdBean = appDeviceConfigIdBean;
			}

		public App_Device_Config getAppDeviceConfigIdBean()
			{
			return appDeviceConfigIdBean;
			}

		public static Predicate getPKPredicate( Long appDeviceConfigId)
			{
			// Wraps the single equality predicate in an all-of predicate, so the result matches
			// exactly when the key equals the given value.
			return PredicateUtils.allPredicate(new Predicate[]{appDeviceConfigIdEqual(appDeviceConfigId)});
			}

		/**
		 * A null row is ignored, and a row from another table is rejected before any field
		 * changes; each value is cast, so a value of the wrong type throws ClassCastException
		 * partway through.
		 */
		public void update(Row row)throws DataAccessException,IllegalArgumentException
		{
		if (row == null)
			{
			return;
			}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			{
			throw new IllegalArgumentException( "Tablenames do not match" );
			}
		setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
		setLayoutType((Integer)row.get("LAYOUT_TYPE"));
		setColorPaletteType((Integer)row.get("COLOR_PALETTE_TYPE"));
		}

		public void update(EntityRow row) throws SQLException
		{
		if(row == null)
			{
			return;
			}
		if(!row.getTableName().equals(getTableNameInDataBase()))
			{
			throw new IllegalArgumentException( "Table names do not match" );
			}
		// When every column is present all three fields are overwritten; otherwise only the
		// present positions are applied and the rest keep their current values. Positions 0, 1 and
		// 2 are APP_DEVICE_CONFIG_ID, LAYOUT_TYPE and COLOR_PALETTE_TYPE in that order.
		if(row.allColumnValuesPresent())
			{
			setAppDeviceConfigId((Long)row.get(0));
			setLayoutType((Integer)row.get(1));
			setColorPaletteType((Integer)row.get(2));
			}
		else
			{
			if(row.isColumnValuePresent(0))
				{
				setAppDeviceConfigId((Long)row.get(0));
				}
			if(row.isColumnValuePresent(1))
				{
				setLayoutType((Integer)row.get(1));
				}
			if(row.isColumnValuePresent(2))
				{
				setColorPaletteType((Integer)row.get(2));
				}
			}
		}

		/**
		 * Meant to run after the key is loaded; a null key, or no matching App_Device_Config in
		 * the data set, leaves the current bean unchanged and records no relation.
		 */
		public void updateRelations()
			{
			App_Device_Config appDeviceLayoutColorPaletteFkEntity = null;

			if (appDeviceConfigId != null)
				{
				// When APP_DEVICE_CONFIG_ID is the key of App_Device_Config the lookup goes by
				// entity key; otherwise it falls back to a predicate search over the data set.
				if (App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID"))
					{
					App_Device_Config.AppDeviceConfigEntityKey key = new App_Device_Config.AppDeviceConfigEntityKey(appDeviceConfigId);
					appDeviceLayoutColorPaletteFkEntity = (App_Device_Config) parentDataSet.getEntity("App_Device_Config", key);
					}
				else
					{
					BeanPredicate appDeviceLayoutColorPaletteFkPredicate = App_Device_Config.appDeviceConfigIdEqual(appDeviceConfigId);
					appDeviceLayoutColorPaletteFkEntity = (App_Device_Config) parentDataSet.getEntity(appDeviceLayoutColorPaletteFkPredicate);
					}
				}
			if (appDeviceLayoutColorPaletteFkEntity != null)
				{
				setAppDeviceConfigIdBean(appDeviceLayoutColorPaletteFkEntity);
				// Records this entity under the found App_Device_Config for the
				// APP_DEVICE_CONFIG_ID link, so the data set can reach it from that side.
				parentDataSet.updateRelationIndex(appDeviceLayoutColorPaletteFkEntity, this, "APP_DEVICE_CONFIG_ID");
				}
			}

		// operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
		public boolean evaluate(String columnName, Object value, int operator)
		{
		// Codes 2 and 3, or any code not listed, fall to default and give false, and so does an
		// unknown column name. For example, with layoutType 5, evaluate("LAYOUT_TYPE", 3, 5) calls
		// greaterThan(5, 3).
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
			{
			switch(operator)
				{
				case 0:
					return BeanPredicateUtil.equal(getAppDeviceConfigId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAppDeviceConfigId(),value);
				case 4:
					// The ordering codes cast value to Long for this column, so an Integer or
					// other type throws ClassCastException; codes 8 and 9 need value to be a
					// Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getAppDeviceConfigId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getAppDeviceConfigId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getAppDeviceConfigId(),(Collection)value);
				default:
					return false;
				}
			}
		if("LAYOUT_TYPE".equals(columnName))
			{
			switch(operator)
				{
				case 0:
					return BeanPredicateUtil.equal(getLayoutType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getLayoutType(),value);
				case 4:
					// For the two integer columns the ordering codes cast value to Integer, so a
					// Long here throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getLayoutType(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLayoutType(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLayoutType(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getLayoutType(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getLayoutType(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getLayoutType(),(Collection)value);
				default:
					return false;
				}
			}
		if("COLOR_PALETTE_TYPE".equals(columnName))
			{
			switch(operator)
				{
				case 0:
					return BeanPredicateUtil.equal(getColorPaletteType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getColorPaletteType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getColorPaletteType(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getColorPaletteType(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getColorPaletteType(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getColorPaletteType(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getColorPaletteType(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getColorPaletteType(),(Collection)value);
				default:
					return false;
				}
			}
		return false;
		}

		/**
		 * Two palettes are equal when both keys are null or both keys are equal; unlike the key
		 * class this uses instanceof, so subclasses can compare equal.
		 */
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
			else if(!(object instanceof  App_Device_Layout_Color_Palette))
				{
				return false;
				}
			App_Device_Layout_Color_Palette passedApp_Device_Layout_Color_Palette = (App_Device_Layout_Color_Palette)object;
			boolean isPassedAppDeviceConfigIdNull = passedApp_Device_Layout_Color_Palette.getAppDeviceConfigId() == null;
			boolean isThisAppDeviceConfigIdNull = this.appDeviceConfigId == null;
			if((!isPassedAppDeviceConfigIdNull) && (!isThisAppDeviceConfigIdNull))
				{
				if(!passedApp_Device_Layout_Color_Palette.getAppDeviceConfigId().equals(this.appDeviceConfigId))
					{
					return false;
					}
				}
			else if(isPassedAppDeviceConfigIdNull != isThisAppDeviceConfigIdNull)
				{
				return false;
				}
			return true;
			}

		/**
		 * Computed once and then cached: with key 42 the result is -1 + 42 = 41, while a null key
		 * leaves it at -1, so it is worked out again on each call.
		 */
		public int hashCode()
			{
			if(hashCode == -1)
				{
				if(appDeviceConfigId != null)
					{
					hashCode = hashCode + appDeviceConfigId.hashCode();
					}
				}
			return hashCode;
			}

		/**
		 * With key 42, layout type 1 and a null palette type this gives
		 * App_Device_Layout_Color_Palette={APP_DEVICE_CONFIG_ID=42,LAYOUT_TYPE=1,COLOR_PALETTE_TYPE=null}.
		 */
		public String toString()
			{
			String equal = "=";
			String comma = ",";
			StringBuilder sb = new StringBuilder();
			sb.append(getTableNameInDataBase()).append(equal).append( "{");
			sb.append("APP_DEVICE_CONFIG_ID").append(equal).append(getAppDeviceConfigId());
			sb.append(comma);
			sb.append("LAYOUT_TYPE").append(equal).append(getLayoutType());
			sb.append(comma);
			sb.append("COLOR_PALETTE_TYPE").append(equal).append(getColorPaletteType());
			sb.append("}");
			return sb.toString();
			}

		/**
		 * Each field is written as a marker byte, 'p' for null and 's' otherwise, followed by its
		 * value when present. All three set takes 19 bytes (1+8, 1+4, 1+4) and all null takes 3;
		 * readExternal has to read them back in this same order.
		 */
		public void writeExternal(ObjectOutput output) throws IOException
			{
			if(appDeviceConfigId == null)
				{
				output.writeByte('p');
				}
			else
				{
				output.writeByte('s');
				output.writeLong((long)appDeviceConfigId);
				}
			if(layoutType == null)
				{
				output.writeByte('p');
				}
			else
				{
				output.writeByte('s');
				output.writeInt((int)layoutType);
				}
			if(colorPaletteType == null)
				{
				output.writeByte('p');
				}
			else
				{
				output.writeByte('s');
				output.writeInt((int)colorPaletteType);
				}
			}

		/**
		 * Any marker other than 'p' is read as a present value; a field whose marker is 'p' is
		 * left as it is, which for a new instance is null. The parent data set and related bean
		 * are not restored.
		 */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
			{
			if(in.readByte() != 'p')
				{
				appDeviceConfigId = in.readLong();
				}
			if(in.readByte() != 'p')
				{
				layoutType = in.readInt();
				}
			if(in.readByte() != 'p')
				{
				colorPaletteType = in.readInt();
				}
			}


		/**
		 * These factories build predicates on one column of this table, and their last argument is
		 * the operator code listed above evaluate, so each method name matches its code.
		 */
		public static BeanPredicate appDeviceConfigIdEqual( Long val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","APP_DEVICE_CONFIG_ID",val,0);
			}

		public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual( Long val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","APP_DEVICE_CONFIG_ID",val,4);
			}

		public static BeanPredicate appDeviceConfigIdGreaterThan( Long val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","APP_DEVICE_CONFIG_ID",val,5);
			}

		/**
		 * The list becomes the Collection that the in test checks the key against.
		 */
		public static BeanPredicate appDeviceConfigIdIn( List<Long> val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","APP_DEVICE_CONFIG_ID",val,8);
			}

		public static BeanPredicate appDeviceConfigIdLessThanOrEqual( Long val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","APP_DEVICE_CONFIG_ID",val,6);
			}

		public static BeanPredicate appDeviceConfigIdLessThan( Long val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","APP_DEVICE_CONFIG_ID",val,7);
			}

		public static BeanPredicate appDeviceConfigIdNotEqual( Long val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","APP_DEVICE_CONFIG_ID",val,1);
			}

		public static BeanPredicate appDeviceConfigIdNotIn( List<Long> val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","APP_DEVICE_CONFIG_ID",val,9);
			}
		public static BeanPredicate layoutTypeEqual( Integer val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","LAYOUT_TYPE",val,0);
			}

		public static BeanPredicate layoutTypeGreaterThanOrEqual( Integer val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","LAYOUT_TYPE",val,4);
			}

		public static BeanPredicate layoutTypeGreaterThan( Integer val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","LAYOUT_TYPE",val,5);
			}

		public static BeanPredicate layoutTypeIn( List<Integer> val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","LAYOUT_TYPE",val,8);
			}

		public static BeanPredicate layoutTypeLessThanOrEqual( Integer val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","LAYOUT_TYPE",val,6);
			}

		public static BeanPredicate layoutTypeLessThan( Integer val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","LAYOUT_TYPE",val,7);
			}

		public static BeanPredicate layoutTypeNotEqual( Integer val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","LAYOUT_TYPE",val,1);
			}

		public static BeanPredicate layoutTypeNotIn( List<Integer> val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","LAYOUT_TYPE",val,9);
			}
		public static BeanPredicate colorPaletteTypeEqual( Integer val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","COLOR_PALETTE_TYPE",val,0);
			}

		public static BeanPredicate colorPaletteTypeGreaterThanOrEqual( Integer val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","COLOR_PALETTE_TYPE",val,4);
			}

		public static BeanPredicate colorPaletteTypeGreaterThan( Integer val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","COLOR_PALETTE_TYPE",val,5);
			}

		public static BeanPredicate colorPaletteTypeIn( List<Integer> val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","COLOR_PALETTE_TYPE",val,8);
			}

		public static BeanPredicate colorPaletteTypeLessThanOrEqual( Integer val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","COLOR_PALETTE_TYPE",val,6);
			}

		public static BeanPredicate colorPaletteTypeLessThan( Integer val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","COLOR_PALETTE_TYPE",val,7);
			}

		public static BeanPredicate colorPaletteTypeNotEqual( Integer val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","COLOR_PALETTE_TYPE",val,1);
			}

		public static BeanPredicate colorPaletteTypeNotIn( List<Integer> val)
			{
			return new BeanPredicate("App_Device_Layout_Color_Palette","COLOR_PALETTE_TYPE",val,9);
			}

		/**
		 * Joins App_Device_Config as the base table to this table on APP_DEVICE_CONFIG_ID on both
		 * sides; joinType is passed through unchanged.
		 */
		public static Join getAppDeviceConfigIdJoin( int joinType)
			{
			String[] baseColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
			String[] refColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
			return new Join("App_Device_Config","App_Device_Layout_Color_Palette", baseColumns, refColumns,  joinType);
			}

		/**
		 * Same column pair with the tables swapped, so this table is the base and
		 * App_Device_Config is the referenced side.
		 */
		public static Join getReversedAppDeviceConfigIdJoin( int joinType)
			{
			String[] refColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
			String[] baseColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
			return new Join("App_Device_Layout_Color_Palette","App_Device_Config", baseColumns, refColumns,  joinType);
			}

		public static Join getAppDeviceConfigIdJoin( int joinType, String baseTableAlias, String refTableAlias)
			{
			String[] baseColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
			String[] refColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
			com.adventnet.ds.query.Table baseTable;
			com.adventnet.ds.query.Table refTable;

			// A null or empty alias falls back to the plain table name, so a caller can alias one
			// side only.
			if(baseTableAlias != null && !baseTableAlias.isEmpty())
				{
				baseTable = new com.adventnet.ds.query.Table("App_Device_Config", baseTableAlias);
				}
			else
				{
				baseTable = new com.adventnet.ds.query.Table("App_Device_Config");
				}
			if(refTableAlias != null && !refTableAlias.isEmpty())
				{
				refTable = new com.adventnet.ds.query.Table("App_Device_Layout_Color_Palette", refTableAlias);
				}
			else
				{
				refTable = new com.adventnet.ds.query.Table("App_Device_Layout_Color_Palette");
				}
			return new Join(baseTable,refTable, baseColumns, refColumns,  joinType);
			}

		public static Join getReversedAppDeviceConfigIdJoin( int joinType, String baseTableAlias, String refTableAlias)
			{
			String[] refColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
			String[] baseColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
			com.adventnet.ds.query.Table baseTable;
			com.adventnet.ds.query.Table refTable;

			// Same alias rule as the forward join, with this table as base and App_Device_Config
			// as the referenced table.
			if(baseTableAlias != null && !baseTableAlias.isEmpty())
				{
				baseTable = new com.adventnet.ds.query.Table("App_Device_Layout_Color_Palette", baseTableAlias);
				}
			else
				{
				baseTable = new com.adventnet.ds.query.Table("App_Device_Layout_Color_Palette");
				}
			if(refTableAlias != null && !refTableAlias.isEmpty())
				{
				refTable = new com.adventnet.ds.query.Table("App_Device_Config", refTableAlias);
				}
			else
				{
				refTable = new com.adventnet.ds.query.Table("App_Device_Config");
				}
			return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
			}
		}
