/*
 * Holds one row of the App_Theme_Custom_Color_Palette table as an in-memory bean: two nullable
 * Long columns, APP_DEVICE_CONFIG_ID as the sole primary key and CUSTOM_COLOR_PALETTE_ID, plus the
 * App_Device_Theme and ZCAccount_Color_Palette beans they point to. Values arrive through update
 * from a Row or an EntityRow. After that, updateRelations looks up the referenced beans in the
 * owning EntityDataSet and records the links there. Identity, hashing and the nested key depend
 * only on APP_DEVICE_CONFIG_ID. Static helpers build BeanPredicates, whose comparator codes
 * evaluate interprets against a bean, and Joins between this table and the two referenced tables;
 * writeExternal and readExternal carry the two ids across serialization.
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

public class App_Theme_Custom_Color_Palette implements Entity, Externalizable { 

	static final long serialVersionUID = -528128135L;

	/**
	 * Data set this bean belongs to; updateRelations resolves foreign keys through it, so it has
	 * to be set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached result of hashCode, with -1 meaning not yet computed; every constructor resets it to
	 * -1.
	 */
	private int hashCode=-1;

	/**
	 * Key for looking the bean up by primary key: it wraps the single APP_DEVICE_CONFIG_ID as a
	 * primitive long and precomputes its hash, so two keys built from the same id are equal and
	 * hash alike.
	 */
	public static class AppThemeCustomColorPaletteEntityKey implements Entity.EntityKey 
	{
		private final long  appDeviceConfigId;
		private final int hashCode;
		public AppThemeCustomColorPaletteEntityKey(long appDeviceConfigId)
		{
			this.appDeviceConfigId =appDeviceConfigId;
			// Long.hashCode folds the high and low 32 bits together with XOR; for id 5 the result
			// is 5.
			this.hashCode = Long.hashCode(appDeviceConfigId);
		}
		
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			// Exact class comparison rather than instanceof, so an instance of any other class,
			// subclasses included, is never equal to this key.
			if(object==null || getClass() != object.getClass())
			{
				return false;
			}
			AppThemeCustomColorPaletteEntityKey passedEntityKey = (AppThemeCustomColorPaletteEntityKey)object;
			if(this.appDeviceConfigId != passedEntityKey.appDeviceConfigId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return this.hashCode;
		}


		public String toString()
		{
			return "["+appDeviceConfigId+"]";
		}

	}

	/**
	 * Public no-arg constructor required by Externalizable; readExternal then fills the ids, and
	 * parentDataSet stays null until setParentDataSet is called.
	 */
	public App_Theme_Custom_Color_Palette()
	{
		hashCode=-1;
	}

	public App_Theme_Custom_Color_Palette(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two id columns; the resolved relation beans are left null, so
	 * updateRelations has to run against the new data set to link them again.
	 */
	public App_Theme_Custom_Color_Palette(EntityDataSet parentDataSet,App_Theme_Custom_Color_Palette copyBean)
	{
		App_Theme_Custom_Color_Palette App_Theme_Custom_Color_Palette = (App_Theme_Custom_Color_Palette)copyBean;
		this.parentDataSet=parentDataSet;
		hashCode = -1;
		this.appDeviceConfigId=App_Theme_Custom_Color_Palette.getAppDeviceConfigId();
		this.customColorPaletteId=App_Theme_Custom_Color_Palette.getCustomColorPaletteId();
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		Entity entity = new App_Theme_Custom_Color_Palette(parentDataSet,this);
		return entity;
	}

	public String getTableNameInDataBase()
	{
		return "App_Theme_Custom_Color_Palette";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet paramParentDataSet)
	{
		this.parentDataSet = paramParentDataSet;
	}

	/**
	 * Builds a fresh key on each call; unboxing the Long id into the key's long parameter throws
	 * NullPointerException when the id is null.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new AppThemeCustomColorPaletteEntityKey(appDeviceConfigId );
	}

	/**
	 * Row holding only the primary-key column, used to locate this record by its key.
	 */
	public Row getRowWithPK() 
	{
		Row row = new Row("App_Theme_Custom_Color_Palette");
		row.set("APP_DEVICE_CONFIG_ID",this.appDeviceConfigId );
		return row;
	}

	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;

		Column APP_DEVICE_CONFIG_IDColumn = new Column("App_Theme_Custom_Color_Palette","APP_DEVICE_CONFIG_ID");
		// Comparator 0 is the same code that appDeviceConfigIdEqual passes and that evaluate
		// handles as equality.
		pkCriteria = new Criteria(APP_DEVICE_CONFIG_IDColumn,appDeviceConfigId ,0);
		return pkCriteria;
	}

	/**
	 * Primary-key column names; getPKColumnDetails returns this very array, so a caller that
	 * writes into it changes what isPrimaryKey sees.
	 */
	private static String [] pkColumns = {"APP_DEVICE_CONFIG_ID" };

	/*Added variables*/
	private Long appDeviceConfigId;
	private Long customColorPaletteId;


	/**
	 * Referenced beans filled in by updateRelations; they take no part in equals, hashCode,
	 * toString or serialization.
	 */
	private App_Device_Theme appDeviceConfigIdBean;
	private ZCAccount_Color_Palette customColorPaletteIdBean;


	public static String [] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column. isPrimaryKey("APP_DEVICE_CONFIG_ID") is
	 * true, and adding "CUSTOM_COLOR_PALETTE_ID" makes it false. A call with no names returns true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... strings)
	{
		for(int i=0;i<strings.length ; i++)
		{
			if(!ArrayUtils.contains(pkColumns,strings[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a database column name to its getter; any other name, null included, yields null, which
	 * looks the same as a column whose value is null.
	 */
	public Object get(String columnName) 
	{
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
		{
			return this.getAppDeviceConfigId ();
		}
		if("CUSTOM_COLOR_PALETTE_ID".equals(columnName))
		{
			return this.getCustomColorPaletteId ();
		}
		return null;
	}


	/**
	 * Does not reset the cached hashCode, so a bean hashed before this call keeps the hash of its
	 * earlier id.
	 */
	public void setAppDeviceConfigId(Long appDeviceConfigId)
	{
		this.appDeviceConfigId=appDeviceConfigId ;
	}

	public Long getAppDeviceConfigId(){
		return appDeviceConfigId;
	}

	public void setCustomColorPaletteId(Long customColorPaletteId)
	{
		this.customColorPaletteId=customColorPaletteId ;
	}

	public Long getCustomColorPaletteId(){
		return customColorPaletteId;
	}


	public void setAppDeviceConfigIdBean(App_Device_Theme appDeviceConfigIdBean){
		this.appDeviceConfigIdBean = appDeviceConfigIdBean;
	}

	public App_Device_Theme getAppDeviceConfigIdBean(){
		return this.appDeviceConfigIdBean;
	}

	public void setCustomColorPaletteIdBean(ZCAccount_Color_Palette customColorPaletteIdBean){
		this.customColorPaletteIdBean = customColorPaletteIdBean;
	}

	public ZCAccount_Color_Palette getCustomColorPaletteIdBean(){
		return this.customColorPaletteIdBean;
	}



	/**
	 * An all-of predicate over the one key column, so it matches exactly the beans that
	 * appDeviceConfigIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long appDeviceConfigId){
		return PredicateUtils.allPredicate(new Predicate[]{appDeviceConfigIdEqual(appDeviceConfigId)});
	}

	/**
	 * Copies both columns from a persistence Row by column name. A null row is ignored and a row
	 * from another table is rejected. A value that is not a Long fails with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		if(row==null)
		{
			return;
		}

		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
		setCustomColorPaletteId((Long)row.get("CUSTOM_COLOR_PALETTE_ID"));
	}

	/**
	 * Reads columns by position: 0 is APP_DEVICE_CONFIG_ID and 1 is CUSTOM_COLOR_PALETTE_ID, the
	 * same order that get and toString use.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setAppDeviceConfigId((Long)row.get(0));
				setCustomColorPaletteId((Long)row.get(1));
			}
			else
			{
				// Partial row: only columns that carry a value overwrite their field, so an absent
				// column keeps its earlier value instead of becoming null.
				if(row.isColumnValuePresent(0))
				{
					setAppDeviceConfigId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setCustomColorPaletteId((Long)row.get(1));
				}
			}
		}
	}

	/**
	 * Resolves each non-null foreign key to its bean in parentDataSet and registers the link
	 * through updateRelationIndex under the referencing column name. A lookup that finds nothing
	 * leaves the existing bean field as it was rather than clearing it.
	 */
	public void updateRelations()
	{
		App_Device_Theme appThemeCustomColorPaletteFk1Entity = null;
		if(this.appDeviceConfigId!=null)
		{		
			// When the referenced column is the other table's primary key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(App_Device_Theme.isPrimaryKey("APP_DEVICE_CONFIG_ID"))
			{
				App_Device_Theme.AppDeviceThemeEntityKey key = new App_Device_Theme.AppDeviceThemeEntityKey(this.appDeviceConfigId);
				appThemeCustomColorPaletteFk1Entity = (App_Device_Theme)parentDataSet.getEntity("App_Device_Theme",key);
			}
			else
			{
				BeanPredicate appThemeCustomColorPaletteFk1Predicate = App_Device_Theme.appDeviceConfigIdEqual(this.appDeviceConfigId);
				appThemeCustomColorPaletteFk1Entity = (App_Device_Theme)parentDataSet.getEntity(appThemeCustomColorPaletteFk1Predicate);
			}
		}
		if(appThemeCustomColorPaletteFk1Entity != null )
		{
			this.setAppDeviceConfigIdBean(appThemeCustomColorPaletteFk1Entity );
			parentDataSet.updateRelationIndex(appThemeCustomColorPaletteFk1Entity, this, "APP_DEVICE_CONFIG_ID");
		}


		ZCAccount_Color_Palette appThemeCustomColorPaletteFk2Entity = null;
		if(this.customColorPaletteId!=null)
		{		
			// Same pattern for the palette, but the referenced column is COLOR_PALETTE_ID, so the
			// key is built from customColorPaletteId even though the column names differ.
			if(ZCAccount_Color_Palette.isPrimaryKey("COLOR_PALETTE_ID"))
			{
				ZCAccount_Color_Palette.ZCAccountColorPaletteEntityKey key = new ZCAccount_Color_Palette.ZCAccountColorPaletteEntityKey(this.customColorPaletteId);
				appThemeCustomColorPaletteFk2Entity = (ZCAccount_Color_Palette)parentDataSet.getEntity("ZCAccount_Color_Palette",key);
			}
			else
			{
				BeanPredicate appThemeCustomColorPaletteFk2Predicate = ZCAccount_Color_Palette.colorPaletteIdEqual(this.customColorPaletteId);
				appThemeCustomColorPaletteFk2Entity = (ZCAccount_Color_Palette)parentDataSet.getEntity(appThemeCustomColorPaletteFk2Predicate);
			}
		}
		if(appThemeCustomColorPaletteFk2Entity != null )
		{
			this.setCustomColorPaletteIdBean(appThemeCustomColorPaletteFk2Entity );
			parentDataSet.updateRelationIndex(appThemeCustomColorPaletteFk2Entity, this, "CUSTOM_COLOR_PALETTE_ID");
		}

	}


	/**
	 * Tests one column of this bean against value, using the comparator codes the static builders
	 * pass: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9
	 * not in. An unknown column or any other code returns false. The range codes cast value to
	 * Long and the in codes cast it to Collection, so a value of another type throws
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getAppDeviceConfigId(), value);
				
				case 1:
				return BeanPredicateUtil.notEqual(this.getAppDeviceConfigId(), value);
				
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getAppDeviceConfigId(), (Long)value);
				
				case 5:
				return BeanPredicateUtil.greaterThan(this.getAppDeviceConfigId(), (Long)value);
				
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getAppDeviceConfigId(), (Long)value);
				
				case 7:
				return BeanPredicateUtil.lessThan(this.getAppDeviceConfigId(), (Long)value);
				
				case 8:
				return BeanPredicateUtil.in(this.getAppDeviceConfigId(), (Collection)value);
				
				case 9:
				return BeanPredicateUtil.notIn(this.getAppDeviceConfigId(), (Collection)value);
				
			}
		}
		else if("CUSTOM_COLOR_PALETTE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getCustomColorPaletteId(), value);
				
				case 1:
				return BeanPredicateUtil.notEqual(this.getCustomColorPaletteId(), value);
				
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getCustomColorPaletteId(), (Long)value);
				
				case 5:
				return BeanPredicateUtil.greaterThan(this.getCustomColorPaletteId(), (Long)value);
				
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getCustomColorPaletteId(), (Long)value);
				
				case 7:
				return BeanPredicateUtil.lessThan(this.getCustomColorPaletteId(), (Long)value);
				
				case 8:
				return BeanPredicateUtil.in(this.getCustomColorPaletteId(), (Collection)value);
				
				case 9:
				return BeanPredicateUtil.notIn(this.getCustomColorPaletteId(), (Collection)value);
				
			}
		}
		return false;
	}


	/**
	 * Equality rests only on APP_DEVICE_CONFIG_ID: two beans with the same id are equal whatever
	 * their palette ids, and two beans whose ids are both null are equal too.
	 */
	public boolean equals(Object bean)
	{
		if(bean == null)
		{
			return false;
		}
		if(this == bean)
		{
			return true;
		}
		if(!(bean instanceof App_Theme_Custom_Color_Palette ))
		{
			return false;
		}
		App_Theme_Custom_Color_Palette passedApp_Theme_Custom_Color_Palette=(App_Theme_Custom_Color_Palette)bean;
		boolean isPassedAppDeviceConfigIdNull = passedApp_Theme_Custom_Color_Palette.getAppDeviceConfigId()==null;
		boolean isThisAppDeviceConfigIdNull = this.appDeviceConfigId==null;
		if(isPassedAppDeviceConfigIdNull || isThisAppDeviceConfigIdNull)
		{
			if(isPassedAppDeviceConfigIdNull != isThisAppDeviceConfigIdNull)
			{
				return false;
			}
		}
		else if(!passedApp_Theme_Custom_Color_Palette.getAppDeviceConfigId().equals(this.appDeviceConfigId))
		{
			return false;
		}

		return true;

	}

	/**
	 * Computed lazily and cached. The cache starts at -1 and the id's hash is added to it, so id 5
	 * gives -1 + 5 = 4. A null id or id 0 leaves the value at -1, so those beans repeat the
	 * computation on every call and always return -1.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.appDeviceConfigId != null)
			{
				this.hashCode=this.hashCode+this.appDeviceConfigId.hashCode();

			}

		}
		return hashCode;
	}

	/**
	 * Produces for example
	 * App_Theme_Custom_Color_Palette={APP_DEVICE_CONFIG_ID=5,CUSTOM_COLOR_PALETTE_ID=null}.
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
		sb.append(this.getAppDeviceConfigId());
		sb.append(comma);
		
		sb.append("CUSTOM_COLOR_PALETTE_ID");
		sb.append(equal);
		sb.append(this.getCustomColorPaletteId());
		
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Writes each id as a marker byte: 'p' alone for null, or 's' followed by the eight-byte long.
	 * A bean with both ids set therefore takes 18 bytes, and one with both null takes 2.
	 */
	public void writeExternal(ObjectOutput objectOutput)throws IOException
	{
		if(this.appDeviceConfigId==null)
		{
			objectOutput.writeByte('p');
		
		}
		else
		{
		objectOutput.writeByte('s');
		objectOutput.writeLong(this.appDeviceConfigId);
		}
		if(this.customColorPaletteId==null)
		{
			objectOutput.writeByte('p');
		
		}
		else
		{
		objectOutput.writeByte('s');
		objectOutput.writeLong(this.customColorPaletteId);
		}
	}

	/**
	 * Must read in the same order that writeExternal wrote. Any marker other than 'p' is taken as
	 * a present value. On 'p' the field is left as it was, which is null on a bean made by the
	 * no-arg constructor.
	 */
	public void readExternal(ObjectInput objectInput) throws IOException,ClassNotFoundException
	{
		if(objectInput.readByte()!='p')
		{
			this.appDeviceConfigId=objectInput.readLong(); 
			
		}
		if(objectInput.readByte()!='p')
		{
			this.customColorPaletteId=objectInput.readLong(); 
			
		}
	}


	/**
	 * Predicate builders for this table's two columns; each passes the comparator code that
	 * evaluate switches on, and the In and NotIn variants pass the whole list as the value.
	 */
	public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,0);
	}

	public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,4);
	}

	public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,5);
	}
	public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,8);
	}
	public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,6);
	}
	public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,7);
	}

	public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,1);
	}
	public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,9);
	}
	public static BeanPredicate customColorPaletteIdEqual(Long customColorPaletteId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","CUSTOM_COLOR_PALETTE_ID",customColorPaletteId,0);
	}

	public static BeanPredicate customColorPaletteIdGreaterThanOrEqual(Long customColorPaletteId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","CUSTOM_COLOR_PALETTE_ID",customColorPaletteId,4);
	}

	public static BeanPredicate customColorPaletteIdGreaterThan(Long customColorPaletteId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","CUSTOM_COLOR_PALETTE_ID",customColorPaletteId,5);
	}
	public static BeanPredicate customColorPaletteIdIn(List<Long> customColorPaletteId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","CUSTOM_COLOR_PALETTE_ID",customColorPaletteId,8);
	}
	public static BeanPredicate customColorPaletteIdLessThanOrEqual(Long customColorPaletteId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","CUSTOM_COLOR_PALETTE_ID",customColorPaletteId,6);
	}
	public static BeanPredicate customColorPaletteIdLessThan(Long customColorPaletteId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","CUSTOM_COLOR_PALETTE_ID",customColorPaletteId,7);
	}

	public static BeanPredicate customColorPaletteIdNotEqual(Long customColorPaletteId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","CUSTOM_COLOR_PALETTE_ID",customColorPaletteId,1);
	}
	public static BeanPredicate customColorPaletteIdNotIn(List<Long> customColorPaletteId)
	{
		return new BeanPredicate("App_Theme_Custom_Color_Palette","CUSTOM_COLOR_PALETTE_ID",customColorPaletteId,9);
	}



	/**
	 * Join with App_Device_Theme as the base table and this table as the referencing one, matched
	 * on APP_DEVICE_CONFIG_ID on both sides; joinType is passed straight to Join.
	 */
	public static Join getAppDeviceConfigIdJoin(int joinType)
	{
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		return new  Join("App_Device_Theme", "App_Theme_Custom_Color_Palette", baseColumns, refColumns, joinType) ;
	}

	/**
	 * Swaps the tables so that this table is the base; the column arrays are identical here, so
	 * only the table order changes.
	 */
	public static Join getReversedAppDeviceConfigIdJoin(int joinType)
	{
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		return new  Join("App_Theme_Custom_Color_Palette", "App_Device_Theme", baseColumns, refColumns, joinType) ;
	}

	public static Join getAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		// A null or empty alias falls back to the plain table name without an alias.
		Table baseTable = baseTableAlias ==null || baseTableAlias.isEmpty()?new Table("App_Device_Theme"):new Table("App_Device_Theme",baseTableAlias);
		Table refTable = refTableAlias ==null || refTableAlias.isEmpty()?new Table("App_Theme_Custom_Color_Palette"):new Table("App_Theme_Custom_Color_Palette",refTableAlias);
		return new  Join(baseTable,refTable,baseColumns, refColumns, joinType) ;
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to App_Device_Theme, the reverse
	 * of the non-reversed overload.
	 */
	public static Join getReversedAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		Table refTable = refTableAlias ==null || refTableAlias.isEmpty()?new Table("App_Device_Theme"):new Table("App_Device_Theme",refTableAlias);
		Table baseTable = baseTableAlias ==null || baseTableAlias.isEmpty()?new Table("App_Theme_Custom_Color_Palette"):new Table("App_Theme_Custom_Color_Palette",baseTableAlias);
		return new  Join(baseTable,refTable,baseColumns, refColumns, joinType) ;
	}
	/**
	 * Links ZCAccount_Color_Palette.COLOR_PALETTE_ID to this table's CUSTOM_COLOR_PALETTE_ID.
	 * Unlike the device-theme join, the column names differ, so each column array has to stay
	 * paired with its own table.
	 */
	public static Join getCustomColorPaletteIdJoin(int joinType)
	{
		String[] baseColumns = {"COLOR_PALETTE_ID"};
		String[] refColumns = {"CUSTOM_COLOR_PALETTE_ID"};
		return new  Join("ZCAccount_Color_Palette", "App_Theme_Custom_Color_Palette", baseColumns, refColumns, joinType) ;
	}

	/**
	 * Reversed form: this table's CUSTOM_COLOR_PALETTE_ID becomes the base column and
	 * COLOR_PALETTE_ID becomes the ref column.
	 */
	public static Join getReversedCustomColorPaletteIdJoin(int joinType)
	{
		String[] refColumns = {"COLOR_PALETTE_ID"};
		String[] baseColumns = {"CUSTOM_COLOR_PALETTE_ID"};
		return new  Join("App_Theme_Custom_Color_Palette", "ZCAccount_Color_Palette", baseColumns, refColumns, joinType) ;
	}

	public static Join getCustomColorPaletteIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"COLOR_PALETTE_ID"};
		String[] refColumns = {"CUSTOM_COLOR_PALETTE_ID"};
		Table baseTable = baseTableAlias ==null || baseTableAlias.isEmpty()?new Table("ZCAccount_Color_Palette"):new Table("ZCAccount_Color_Palette",baseTableAlias);
		Table refTable = refTableAlias ==null || refTableAlias.isEmpty()?new Table("App_Theme_Custom_Color_Palette"):new Table("App_Theme_Custom_Color_Palette",refTableAlias);
		return new  Join(baseTable,refTable,baseColumns, refColumns, joinType) ;
	}

	/**
	 * Aliases follow the swapped roles: baseTableAlias names this table and refTableAlias names
	 * ZCAccount_Color_Palette.
	 */
	public static Join getReversedCustomColorPaletteIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"COLOR_PALETTE_ID"};
		String[] baseColumns = {"CUSTOM_COLOR_PALETTE_ID"};
		Table refTable = refTableAlias ==null || refTableAlias.isEmpty()?new Table("ZCAccount_Color_Palette"):new Table("ZCAccount_Color_Palette",refTableAlias);
		Table baseTable = baseTableAlias ==null || baseTableAlias.isEmpty()?new Table("App_Theme_Custom_Color_Palette"):new Table("App_Theme_Custom_Color_Palette",baseTableAlias);
		return new  Join(baseTable,refTable,baseColumns, refColumns, joinType) ;
	}

}
