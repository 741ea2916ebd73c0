/*
 * Holds one row of the App_Device_Space_Section table as eight typed column fields, plus links to
 * the App_Device_Space and App_Device_Config beans that its two foreign-key columns point at.
 * Column values arrive through the setters, through the copying constructor, through update(Row)
 * by column name or through update(EntityRow) by position. A later updateRelations call then
 * resolves the foreign keys through the parent EntityDataSet and registers the links there. get
 * and evaluate give name-based access and predicate tests over the same eight columns, keyed by
 * the numeric condition codes that the static BeanPredicate factories store. Equality and hashing
 * depend only on the primary key, and writeExternal/readExternal stream the eight columns in one
 * fixed order, leaving out the dataset and the linked beans.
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

public class App_Device_Space_Section implements Entity,Externalizable{
	static final long serialVersionUID=-241733291L;
	
	/**
	 * Cache for hashCode(), where -1 marks it as not yet computed; every constructor sets it to
	 * -1, writeExternal does not write it, and readExternal leaves it at the -1 set by the no-arg
	 * constructor.
	 */
	private int hashCode=-1;
	/**
	 * Dataset this bean belongs to; updateRelations looks the referenced beans up in it and
	 * records the links there, so it must be set before that call whenever either foreign key is
	 * non-null. It is not serialized.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Leaves parentDataSet null, so callers must call setParentDataSet before updateRelations.
	 * Java's Externalizable mechanism needs this public no-arg constructor, which runs before
	 * readExternal fills the columns.
	 */
	public App_Device_Space_Section()
	{
		hashCode=-1;
		//Default constructor. used while Unmarshalling 
	}
	
	/**
	 * Creates an empty bean bound to the given dataset; all columns and linked beans start null.
	 */
	public App_Device_Space_Section(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies the eight column values from source but binds the copy to the given dataset, not to
	 * source's. The two linked beans are not copied, so the copy has none until updateRelations
	 * runs against its own dataset. Long, Integer and String are immutable, so sharing these
	 * references leaves no mutable state shared between copy and source.
	 */
	public App_Device_Space_Section(EntityDataSet parentDataSet, App_Device_Space_Section source)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		appDeviceSpaceSectionId=source.getAppDeviceSpaceSectionId();
		appDeviceSpaceId=source.getAppDeviceSpaceId();
		appDeviceConfigId=source.getAppDeviceConfigId();
		sequenceNumber=source.getSequenceNumber();
		displayName=source.getDisplayName();
		linkName=source.getLinkName();
		type=source.getType();
		icon=source.getIcon();
		
	}
	
	/**
	 * Delegates to the copying constructor, so the result carries the column values but no linked
	 * beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new App_Device_Space_Section(parentDataSet,this);	
	}
	
	/**
	 * Table name that update(Row) and update(EntityRow) compare against the incoming row before
	 * copying any values; toString also prints it as the prefix.
	 */
	public String getTableNameInDataBase()
	{
		return "App_Device_Space_Section";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * Wraps only the primary-key column; the key holds null when the id has not been set.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue=appDeviceSpaceSectionId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	/**
	 * Builds a row that names only the primary-key column and leaves the other seven columns
	 * unset.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("App_Device_Space_Section");
		
		row.set("APP_DEVICE_SPACE_SECTION_ID",appDeviceSpaceSectionId);
		return row;
		
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column APP_DEVICE_SPACE_SECTION_IDColumn=new Column("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID");
		// Uses comparison code 0, the code that this class's evaluate and
		// appDeviceSpaceSectionIdEqual treat as equality, so the criteria targets the row with
		// this bean's id.
		pkCriteria=new Criteria(APP_DEVICE_SPACE_SECTION_IDColumn,appDeviceSpaceSectionId,0);
		return pkCriteria;
	}
	
	/**
	 * Single-column primary key, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns={"APP_DEVICE_SPACE_SECTION_ID"};
	private Long appDeviceSpaceSectionId;
	private Long appDeviceSpaceId;
	private Long appDeviceConfigId;
	private Integer sequenceNumber;
	private String displayName;
	private String linkName;
	private Integer type;
	private String icon;
	/**
	 * Referenced beans filled in by updateRelations or by their setters; equality, toString and
	 * serialization ignore them and use only the id fields above.
	 */
	private App_Device_Space appDeviceSpaceIdBean;
	private App_Device_Config appDeviceConfigIdBean;
	
	/**
	 * Returns the shared static array itself, not a copy, so writing into it would change what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	
	/**
	 * Returns true only when every name given is in pkColumns, using ArrayUtils.contains for an
	 * exact, case-sensitive match. For example, ("APP_DEVICE_SPACE_SECTION_ID") gives true, but
	 * ("APP_DEVICE_SPACE_SECTION_ID","ICON") stops at ICON and gives false.
	 */
	public static boolean isPrimaryKey(String...columnName)
	{
		for(int i=0;i<columnName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnName[i]))
			{
				return false;
			}
		}
		// Also reached with zero arguments, because the loop body never runs, so isPrimaryKey()
		// with no names returns true.
		return true;
	}
	
	/**
	 * Looks the column up by exact, case-sensitive name and reads it through the matching getter;
	 * the names are the same upper-case ones that update(Row), evaluate and toString use.
	 */
	public Object get(String columnName)
	{
		if("APP_DEVICE_SPACE_SECTION_ID".equals(columnName))
		{
			return getAppDeviceSpaceSectionId();
		}
		if("APP_DEVICE_SPACE_ID".equals(columnName))
		{
			return getAppDeviceSpaceId();
		}
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
		{
			return getAppDeviceConfigId();
		}
		if("SEQUENCE_NUMBER".equals(columnName))
		{
			return getSequenceNumber();
		}
		if("DISPLAY_NAME".equals(columnName))
		{
			return getDisplayName();
		}
		if("LINK_NAME".equals(columnName))
		{
			return getLinkName();
		}
		if("TYPE".equals(columnName))
		{
			return getType();
		}
		if("ICON".equals(columnName))
		{
			return getIcon();
		}
		
		// An unknown column name yields null, which callers cannot tell apart from a known column
		// whose value is null.
		return null;
	}
	
	public void setAppDeviceSpaceSectionId(Long appDeviceSpaceSectionId)
	{
		this.appDeviceSpaceSectionId=appDeviceSpaceSectionId;
	}
	
	public Long getAppDeviceSpaceSectionId()
	{
		return appDeviceSpaceSectionId;
	}
	public void setAppDeviceSpaceId(Long appDeviceSpaceId)
	{
		this.appDeviceSpaceId=appDeviceSpaceId;
	}
	
	public Long getAppDeviceSpaceId()
	{
		return appDeviceSpaceId;
	}
	public void setAppDeviceConfigId(Long appDeviceConfigId)
	{
		this.appDeviceConfigId=appDeviceConfigId;
	}
	
	public Long getAppDeviceConfigId()
	{
		return appDeviceConfigId;
	}
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber=sequenceNumber;
	}
	
	public Integer getSequenceNumber()
	{
		return sequenceNumber;
	}
	public void setDisplayName(String displayName)
	{
		this.displayName=displayName;
	}
	
	public String getDisplayName()
	{
		return displayName;
	}
	public void setLinkName(String linkName)
	{
		this.linkName=linkName;
	}
	
	public String getLinkName()
	{
		return linkName;
	}
	public void setType(Integer type)
	{
		this.type=type;
	}
	
	public Integer getType()
	{
		return type;
	}
	public void setIcon(String icon)
	{
		this.icon=icon;
	}
	
	public String getIcon()
	{
		return icon;
	}
	
	public void setAppDeviceSpaceIdBean(App_Device_Space appDeviceSpaceIdBean)
	{
		this.appDeviceSpaceIdBean=appDeviceSpaceIdBean;
	}
	
	public App_Device_Space getAppDeviceSpaceIdBean()
	{
		return appDeviceSpaceIdBean;
	}
	
	public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean)
	{
		this.appDeviceConfigIdBean=appDeviceConfigIdBean;
	}
	
	public App_Device_Config getAppDeviceConfigIdBean()
	{
		return appDeviceConfigIdBean;
	}
	/**
	 * allPredicate over a one-element array is true exactly when that single equality predicate is
	 * true, so this acts as appDeviceSpaceSectionIdEqual wrapped in commons-collections' all-of
	 * form.
	 */
	public static Predicate getPKPredicate(Long appDeviceSpaceSectionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{appDeviceSpaceSectionIdEqual(appDeviceSpaceSectionId)});
	}
	
	/////////////////////////////
	// public methods
	////////////////////////////
	
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(row==null)
		{
			return;
		}
		
		// Rejects rows of any other table before any field changes, so a mismatch leaves the bean
		// as it was; getOriginalTableName must return non-null here or the equals call throws
		// NullPointerException.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// All eight columns are overwritten by name, each cast to its field type. A value of
		// another type throws ClassCastException partway through, after the earlier columns were
		// already set. The linked beans are left alone, so updateRelations must run again if
		// either foreign key changed.
		setAppDeviceSpaceSectionId((Long)row.get("APP_DEVICE_SPACE_SECTION_ID"));
		setAppDeviceSpaceId((Long)row.get("APP_DEVICE_SPACE_ID"));
		setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		setDisplayName((String)row.get("DISPLAY_NAME"));
		setLinkName((String)row.get("LINK_NAME"));
		setType((Integer)row.get("TYPE"));
		setIcon((String)row.get("ICON"));
		
	}
	
	/**
	 * Fills the fields by column position, 0 to 7, in declared field order: id, space id, config
	 * id, sequence number, display name, link name, type, icon. A null row is ignored, and a row
	 * from another table throws IllegalArgumentException before anything is set.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all eight are copied at once. Otherwise only the
			// present positions are copied and absent ones keep their current values; for example,
			// a row carrying only positions 0 and 3 changes just the id and the sequence number.
			if(row.allColumnValuesPresent())
			{
				setAppDeviceSpaceSectionId((Long)row.get(0));
				setAppDeviceSpaceId((Long)row.get(1));
				setAppDeviceConfigId((Long)row.get(2));
				setSequenceNumber((Integer)row.get(3));
				setDisplayName((String)row.get(4));
				setLinkName((String)row.get(5));
				setType((Integer)row.get(6));
				setIcon((String)row.get(7));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setAppDeviceSpaceSectionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setAppDeviceSpaceId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setAppDeviceConfigId((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setSequenceNumber((Integer)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					setDisplayName((String)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					setLinkName((String)row.get(5));
				}
				if(row.isColumnValuePresent(6))
				{
					setType((Integer)row.get(6));
				}
				if(row.isColumnValuePresent(7))
				{
					setIcon((String)row.get(7));
				}
			}
		}
	}
	
	
	/**
	 * Resolves both foreign keys against parentDataSet, first APP_DEVICE_SPACE_ID and then
	 * APP_DEVICE_CONFIG_ID. For each match it stores the referenced bean and registers this bean
	 * under that column in the dataset's relation index. A null foreign key, or a lookup that
	 * finds nothing, skips that relation and leaves any bean set earlier in place.
	 */
	public void updateRelations()
	{
		App_Device_Space appDeviceSpaceSectionFk1Entity=null;
		if(appDeviceSpaceId!=null)
		{
			// When the column is the referenced table's primary key, the bean is fetched directly
			// by EntityKey; otherwise the dataset is searched with an equality predicate on that
			// column.
			if(App_Device_Space.isPrimaryKey("APP_DEVICE_SPACE_ID"))
			{
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(appDeviceSpaceId);
				appDeviceSpaceSectionFk1Entity=(App_Device_Space)parentDataSet.getEntity("App_Device_Space",key);
			}
			else
			{
				// Fallback search by predicate; the result is cast to App_Device_Space, so a bean
				// of another class from the dataset would throw ClassCastException.
				BeanPredicate appDeviceSpaceSectionFk1Predicate=App_Device_Space.appDeviceSpaceIdEqual(appDeviceSpaceId);
				appDeviceSpaceSectionFk1Entity=(App_Device_Space)parentDataSet.getEntity(appDeviceSpaceSectionFk1Predicate);
			}
		}
		// Linking happens only on a match, and the relation-index call names the foreign-key
		// column: APP_DEVICE_SPACE_ID here and APP_DEVICE_CONFIG_ID below.
		if(appDeviceSpaceSectionFk1Entity!=null)
		{
			setAppDeviceSpaceIdBean(appDeviceSpaceSectionFk1Entity);
			parentDataSet.updateRelationIndex(appDeviceSpaceSectionFk1Entity,this,"APP_DEVICE_SPACE_ID");
		}
		// Same lookup as above for the second foreign key, using App_Device_Config's key when
		// APP_DEVICE_CONFIG_ID is its primary key and its appDeviceConfigIdEqual predicate
		// otherwise.
		App_Device_Config appDeviceSpaceSectionFk2Entity=null;
		if(appDeviceConfigId!=null)
		{
			if(App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID"))
			{
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(appDeviceConfigId);
				appDeviceSpaceSectionFk2Entity=(App_Device_Config)parentDataSet.getEntity("App_Device_Config",key);
			}
			else
			{
				BeanPredicate appDeviceSpaceSectionFk2Predicate=App_Device_Config.appDeviceConfigIdEqual(appDeviceConfigId);
				appDeviceSpaceSectionFk2Entity=(App_Device_Config)parentDataSet.getEntity(appDeviceSpaceSectionFk2Predicate);
			}
		}
		if(appDeviceSpaceSectionFk2Entity!=null)
		{
			setAppDeviceConfigIdBean(appDeviceSpaceSectionFk2Entity);
			parentDataSet.updateRelationIndex(appDeviceSpaceSectionFk2Entity,this,"APP_DEVICE_CONFIG_ID");
		}
		
	}
	
	
	/**
	 * Tests one column of this bean against value, choosing the BeanPredicateUtil call by the
	 * condition code that the factories below store. The codes are 0 equal, 1 notEqual, 4
	 * greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in and 9 notIn. The
	 * three String columns also take 10 startsWith, 11 endsWith, 12 contains and 13 notContains.
	 * An unknown column, or a code missing from that column's switch (2, 3, or 10 to 13 on a
	 * numeric column), falls through to false.
	 */
	public boolean evaluate(String columnName,Object value,int predicateCondition)
	{
		
		
		// Ordered comparisons and string tests cast value to the column's own type, and codes 8
		// and 9 cast it to Collection, so a mismatched value throws ClassCastException rather than
		// returning false; codes 0 and 1 pass value uncast. For example,
		// evaluate("SEQUENCE_NUMBER", 3L, 5) fails the Integer cast, while
		// evaluate("SEQUENCE_NUMBER", 3, 5) calls greaterThan(getSequenceNumber(), 3).
		if("APP_DEVICE_SPACE_SECTION_ID".equals(columnName))
		{
			switch(predicateCondition)
			{
				case 0 :
				return BeanPredicateUtil.equal(getAppDeviceSpaceSectionId(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getAppDeviceSpaceSectionId(),value);
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceSpaceSectionId(),(Long)value);
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getAppDeviceSpaceSectionId(),(Long)value);
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getAppDeviceSpaceSectionId(),(Long)value);
				
				case 7 :
				return BeanPredicateUtil.lessThan(getAppDeviceSpaceSectionId(),(Long)value);
				
				case 8 :
				return BeanPredicateUtil.in(getAppDeviceSpaceSectionId(),(Collection)value);
				
				case 9 :
				return BeanPredicateUtil.notIn(getAppDeviceSpaceSectionId(),(Collection)value);
				
				default :
				break;
			};
		
		}
		else if("APP_DEVICE_SPACE_ID".equals(columnName))
		{
			switch(predicateCondition)
			{
				case 0 :
				return BeanPredicateUtil.equal(getAppDeviceSpaceId(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getAppDeviceSpaceId(),value);
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceSpaceId(),(Long)value);
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getAppDeviceSpaceId(),(Long)value);
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getAppDeviceSpaceId(),(Long)value);
				
				case 7 :
				return BeanPredicateUtil.lessThan(getAppDeviceSpaceId(),(Long)value);
				
				case 8 :
				return BeanPredicateUtil.in(getAppDeviceSpaceId(),(Collection)value);
				
				case 9 :
				return BeanPredicateUtil.notIn(getAppDeviceSpaceId(),(Collection)value);
				
				default :
				break;
			};
		
		}
		else if("APP_DEVICE_CONFIG_ID".equals(columnName))
		{
			switch(predicateCondition)
			{
				case 0 :
				return BeanPredicateUtil.equal(getAppDeviceConfigId(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getAppDeviceConfigId(),value);
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(),(Long)value);
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(),(Long)value);
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(),(Long)value);
				
				case 7 :
				return BeanPredicateUtil.lessThan(getAppDeviceConfigId(),(Long)value);
				
				case 8 :
				return BeanPredicateUtil.in(getAppDeviceConfigId(),(Collection)value);
				
				case 9 :
				return BeanPredicateUtil.notIn(getAppDeviceConfigId(),(Collection)value);
				
				default :
				break;
			};
		
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			switch(predicateCondition)
			{
				case 0 :
				return BeanPredicateUtil.equal(getSequenceNumber(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
				
				case 7 :
				return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
				
				case 8 :
				return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value);
				
				case 9 :
				return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value);
				
				default :
				break;
			};
		
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			switch(predicateCondition)
			{
				case 0 :
				return BeanPredicateUtil.equal(getDisplayName(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getDisplayName(),value);
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value);
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value);
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value);
				
				case 7 :
				return BeanPredicateUtil.lessThan(getDisplayName(),(String)value);
				
				case 8 :
				return BeanPredicateUtil.in(getDisplayName(),(Collection)value);
				
				case 9 :
				return BeanPredicateUtil.notIn(getDisplayName(),(Collection)value);
				
				// Codes 10 to 13 appear only in the switches for the String columns DISPLAY_NAME,
				// LINK_NAME and ICON.
				case 10 :
				return BeanPredicateUtil.startsWith(getDisplayName(),(String)value);
				
				case 11 :
				return BeanPredicateUtil.endsWith(getDisplayName(),(String)value);
				
				case 12 :
				return BeanPredicateUtil.contains(getDisplayName(),(String)value);
				
				case 13 :
				return BeanPredicateUtil.notContains(getDisplayName(),(String)value);
				
				default :
				break;
			};
		
		}
		else if("LINK_NAME".equals(columnName))
		{
			switch(predicateCondition)
			{
				case 0 :
				return BeanPredicateUtil.equal(getLinkName(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getLinkName(),value);
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)value);
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getLinkName(),(String)value);
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)value);
				
				case 7 :
				return BeanPredicateUtil.lessThan(getLinkName(),(String)value);
				
				case 8 :
				return BeanPredicateUtil.in(getLinkName(),(Collection)value);
				
				case 9 :
				return BeanPredicateUtil.notIn(getLinkName(),(Collection)value);
				
				case 10 :
				return BeanPredicateUtil.startsWith(getLinkName(),(String)value);
				
				case 11 :
				return BeanPredicateUtil.endsWith(getLinkName(),(String)value);
				
				case 12 :
				return BeanPredicateUtil.contains(getLinkName(),(String)value);
				
				case 13 :
				return BeanPredicateUtil.notContains(getLinkName(),(String)value);
				
				default :
				break;
			};
		
		}
		else if("TYPE".equals(columnName))
		{
			switch(predicateCondition)
			{
				case 0 :
				return BeanPredicateUtil.equal(getType(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getType(),value);
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
				
				case 7 :
				return BeanPredicateUtil.lessThan(getType(),(Integer)value);
				
				case 8 :
				return BeanPredicateUtil.in(getType(),(Collection)value);
				
				case 9 :
				return BeanPredicateUtil.notIn(getType(),(Collection)value);
				
				default :
				break;
			};
		
		}
		else if("ICON".equals(columnName))
		{
			switch(predicateCondition)
			{
				case 0 :
				return BeanPredicateUtil.equal(getIcon(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getIcon(),value);
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getIcon(),(String)value);
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getIcon(),(String)value);
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getIcon(),(String)value);
				
				case 7 :
				return BeanPredicateUtil.lessThan(getIcon(),(String)value);
				
				case 8 :
				return BeanPredicateUtil.in(getIcon(),(Collection)value);
				
				case 9 :
				return BeanPredicateUtil.notIn(getIcon(),(Collection)value);
				
				case 10 :
				return BeanPredicateUtil.startsWith(getIcon(),(String)value);
				
				case 11 :
				return BeanPredicateUtil.endsWith(getIcon(),(String)value);
				
				case 12 :
				return BeanPredicateUtil.contains(getIcon(),(String)value);
				
				case 13 :
				return BeanPredicateUtil.notContains(getIcon(),(String)value);
				
				default :
				break;
			};
		
		}
		
		// Reached for unknown column names and for codes that a column's switch does not list.
		return false;
	}
	
	/**
	 * Compares only the primary-key id: two sections are equal when both ids are null or both are
	 * equal Longs, whatever their other seven columns hold. For instance, two new beans with null
	 * ids and different display names are equal.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof App_Device_Space_Section))
		{
			return false;
		}
		
		App_Device_Space_Section passedApp_Device_Space_Section=(App_Device_Space_Section)object;
		boolean isPassedAppDeviceSpaceSectionIdNull=(passedApp_Device_Space_Section.getAppDeviceSpaceSectionId()==null);
		boolean isThisAppDeviceSpaceSectionIdNull=(this.appDeviceSpaceSectionId==null);
		// The value comparison runs only when both ids are set; the else branch below returns
		// false when exactly one is null, and two null ids fall through to true.
		if(!isPassedAppDeviceSpaceSectionIdNull && !isThisAppDeviceSpaceSectionIdNull)
		{
			if(!passedApp_Device_Space_Section.getAppDeviceSpaceSectionId().equals(this.appDeviceSpaceSectionId))
			{
				return false;
			}
		}
		else if(isPassedAppDeviceSpaceSectionIdNull!=isThisAppDeviceSpaceSectionIdNull)
		{
			return false;
		}
		
		
		return true;
	}
	
	/**
	 * Matches equals by hashing only the id. The first call with a non-null id stores -1 plus the
	 * Long's hash (id 5 gives 4), and later calls return that stored value. With a null id nothing
	 * is stored and -1 comes back each time. An id whose hash is 0, such as 0, also yields -1 and
	 * is recomputed on each call with the same result.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(appDeviceSpaceSectionId!=null)
			{
				hashCode= hashCode+appDeviceSpaceSectionId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Prints every column as NAME=value in field order, with null values shown as the text null,
	 * e.g.
	 * App_Device_Space_Section={APP_DEVICE_SPACE_SECTION_ID=5,APP_DEVICE_SPACE_ID=2,...,ICON=null}.
	 * Linked beans and the dataset are not printed.
	 */
	public String toString()
	{
		final String equal="=";
		final String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APP_DEVICE_SPACE_SECTION_ID");
		sb.append(equal);
		sb.append(getAppDeviceSpaceSectionId());
		sb.append(comma);
		sb.append("APP_DEVICE_SPACE_ID");
		sb.append(equal);
		sb.append(getAppDeviceSpaceId());
		sb.append(comma);
		sb.append("APP_DEVICE_CONFIG_ID");
		sb.append(equal);
		sb.append(getAppDeviceConfigId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("ICON");
		sb.append(equal);
		sb.append(getIcon());
		sb.append("}");
		return sb.toString();
	}
	
	/////////////////////////////
	//Externalizable methods
	////////////////////////////
	
	public void writeExternal(ObjectOutput out)
	throws IOException
	{
		// Each column is written as a one-byte marker, 'p' for null or 's' followed by the value,
		// in the same order readExternal reads them. Changing the order or a value type on one
		// side breaks reading of streams written by the other. The dataset, the linked beans and
		// the cached hash are not written.
		if(appDeviceSpaceSectionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(appDeviceSpaceSectionId);
		}
		if(appDeviceSpaceId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(appDeviceSpaceId);
		}
		if(appDeviceConfigId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(appDeviceConfigId);
		}
		if(sequenceNumber==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(sequenceNumber);
		}
		if(displayName==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds
			// 65535 bytes, so longer strings cannot be serialized this way.
			out.writeUTF(displayName);
		}
		if(linkName==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(linkName);
		}
		if(type==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(type);
		}
		if(icon==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(icon);
		}
		
	}
	
	/**
	 * Reads the eight markers in writeExternal's order, and any byte other than 'p' means a value
	 * follows. A 'p' leaves the field untouched; that gives null only because the no-arg
	 * constructor starts every field null, so reading into a bean that already holds values would
	 * keep them. parentDataSet and the linked beans stay unset afterwards.
	 */
	public void readExternal(ObjectInput in)
	throws IOException,ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			appDeviceSpaceSectionId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			appDeviceSpaceId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			appDeviceConfigId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			sequenceNumber=in.readInt();
		}
		if(in.readByte()!='p')
		{
			displayName=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			linkName=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			type=in.readInt();
		}
		if(in.readByte()!='p')
		{
			icon=in.readUTF();
		}
		
	}
	/////////////////////////////
	// Getting BeanPredicates
	/////////////////////////////
	
	public static BeanPredicate appDeviceSpaceSectionIdEqual(Long appDeviceSpaceSectionId)
	{
		// Each factory below stores the table name, the column name, the given value and one of
		// the condition codes that evaluate dispatches on; this one uses 0, equality on the
		// primary key.
		return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID",appDeviceSpaceSectionId,0);
	}
	public static BeanPredicate appDeviceSpaceSectionIdGreaterThanOrEqual(Long appDeviceSpaceSectionId)
	{
		return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID",appDeviceSpaceSectionId,4);
	}
	public static BeanPredicate appDeviceSpaceSectionIdGreaterThan(Long appDeviceSpaceSectionId)
	{
		return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID",appDeviceSpaceSectionId,5);
	}
	/**
	 * The In and NotIn factories, codes 8 and 9, take a List, which evaluate later reads through
	 * its Collection cast.
	 */
	public static BeanPredicate appDeviceSpaceSectionIdIn(List<Long> appDeviceSpaceSectionId)
	{
		return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID",appDeviceSpaceSectionId,8);
	}
	
	public static BeanPredicate appDeviceSpaceSectionIdLessThanOrEqual(Long appDeviceSpaceSectionId)
	{
		return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID",appDeviceSpaceSectionId,6);
	}
	
	public static BeanPredicate appDeviceSpaceSectionIdLessThan(Long appDeviceSpaceSectionId)
	{
		return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID",appDeviceSpaceSectionId,7);
	}
	
	public static BeanPredicate appDeviceSpaceSectionIdNotEqual(Long appDeviceSpaceSectionId)
	{
		return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID",appDeviceSpaceSectionId,1);
	}
	
	public static BeanPredicate appDeviceSpaceSectionIdNotIn(List<Long> appDeviceSpaceSectionId)
	{
		return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID",appDeviceSpaceSectionId,9);
	}
	
	
		/**
		 * Predicates on the APP_DEVICE_SPACE_ID foreign key of this table; updateRelations uses
		 * App_Device_Space's own appDeviceSpaceIdEqual, not this one, to find the parent space.
		 */
		public static BeanPredicate appDeviceSpaceIdEqual(Long appDeviceSpaceId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_ID",appDeviceSpaceId,0);
		}
		public static BeanPredicate appDeviceSpaceIdGreaterThanOrEqual(Long appDeviceSpaceId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_ID",appDeviceSpaceId,4);
		}
		public static BeanPredicate appDeviceSpaceIdGreaterThan(Long appDeviceSpaceId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_ID",appDeviceSpaceId,5);
		}
		public static BeanPredicate appDeviceSpaceIdIn(List<Long> appDeviceSpaceId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_ID",appDeviceSpaceId,8);
		}
		
		public static BeanPredicate appDeviceSpaceIdLessThanOrEqual(Long appDeviceSpaceId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_ID",appDeviceSpaceId,6);
		}
		
		public static BeanPredicate appDeviceSpaceIdLessThan(Long appDeviceSpaceId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_ID",appDeviceSpaceId,7);
		}
		
		public static BeanPredicate appDeviceSpaceIdNotEqual(Long appDeviceSpaceId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_ID",appDeviceSpaceId,1);
		}
		
		public static BeanPredicate appDeviceSpaceIdNotIn(List<Long> appDeviceSpaceId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_SPACE_ID",appDeviceSpaceId,9);
		}
		
		
	
	
		/**
		 * Predicates on the APP_DEVICE_CONFIG_ID foreign key, with the same eight codes as the
		 * other numeric columns.
		 */
		public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_CONFIG_ID",appDeviceConfigId,0);
		}
		public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_CONFIG_ID",appDeviceConfigId,4);
		}
		public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_CONFIG_ID",appDeviceConfigId,5);
		}
		public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_CONFIG_ID",appDeviceConfigId,8);
		}
		
		public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_CONFIG_ID",appDeviceConfigId,6);
		}
		
		public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_CONFIG_ID",appDeviceConfigId,7);
		}
		
		public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_CONFIG_ID",appDeviceConfigId,1);
		}
		
		public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId)
		{
			return new BeanPredicate("App_Device_Space_Section","APP_DEVICE_CONFIG_ID",appDeviceConfigId,9);
		}
		
		
	
	
		/**
		 * SEQUENCE_NUMBER predicates take Integer values, matching the Integer casts that evaluate
		 * applies to this column.
		 */
		public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
		{
			return new BeanPredicate("App_Device_Space_Section","SEQUENCE_NUMBER",sequenceNumber,0);
		}
		public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
		{
			return new BeanPredicate("App_Device_Space_Section","SEQUENCE_NUMBER",sequenceNumber,4);
		}
		public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
		{
			return new BeanPredicate("App_Device_Space_Section","SEQUENCE_NUMBER",sequenceNumber,5);
		}
		public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
		{
			return new BeanPredicate("App_Device_Space_Section","SEQUENCE_NUMBER",sequenceNumber,8);
		}
		
		public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
		{
			return new BeanPredicate("App_Device_Space_Section","SEQUENCE_NUMBER",sequenceNumber,6);
		}
		
		public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
		{
			return new BeanPredicate("App_Device_Space_Section","SEQUENCE_NUMBER",sequenceNumber,7);
		}
		
		public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
		{
			return new BeanPredicate("App_Device_Space_Section","SEQUENCE_NUMBER",sequenceNumber,1);
		}
		
		public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
		{
			return new BeanPredicate("App_Device_Space_Section","SEQUENCE_NUMBER",sequenceNumber,9);
		}
		
		
	
	
		/**
		 * String columns get four extra factories, codes 10 to 13, which only the DISPLAY_NAME,
		 * LINK_NAME and ICON branches of evaluate handle.
		 */
		public static BeanPredicate displayNameContains(String displayName)
		{
			return new BeanPredicate("App_Device_Space_Section","DISPLAY_NAME",displayName,12);
		}
		public static BeanPredicate displayNameEndsWith(String displayName)
		{
			return new BeanPredicate("App_Device_Space_Section","DISPLAY_NAME",displayName,11);
		}
		public static BeanPredicate displayNameNotContains(String displayName)
		{
			return new BeanPredicate("App_Device_Space_Section","DISPLAY_NAME",displayName,13);
		}
		public static BeanPredicate displayNameStartsWith(String displayName)
		{
			return new BeanPredicate("App_Device_Space_Section","DISPLAY_NAME",displayName,10);
		}
		public static BeanPredicate displayNameEqual(String displayName)
		{
			return new BeanPredicate("App_Device_Space_Section","DISPLAY_NAME",displayName,0);
		}
		public static BeanPredicate displayNameIn(List<String> displayName)
		{
			return new BeanPredicate("App_Device_Space_Section","DISPLAY_NAME",displayName,8);
		}
		
		public static BeanPredicate displayNameNotEqual(String displayName)
		{
			return new BeanPredicate("App_Device_Space_Section","DISPLAY_NAME",displayName,1);
		}
		
		public static BeanPredicate displayNameNotIn(List<String> displayName)
		{
			return new BeanPredicate("App_Device_Space_Section","DISPLAY_NAME",displayName,9);
		}
		
		
	
	
		public static BeanPredicate linkNameContains(String linkName)
		{
			return new BeanPredicate("App_Device_Space_Section","LINK_NAME",linkName,12);
		}
		public static BeanPredicate linkNameEndsWith(String linkName)
		{
			return new BeanPredicate("App_Device_Space_Section","LINK_NAME",linkName,11);
		}
		public static BeanPredicate linkNameNotContains(String linkName)
		{
			return new BeanPredicate("App_Device_Space_Section","LINK_NAME",linkName,13);
		}
		public static BeanPredicate linkNameStartsWith(String linkName)
		{
			return new BeanPredicate("App_Device_Space_Section","LINK_NAME",linkName,10);
		}
		public static BeanPredicate linkNameEqual(String linkName)
		{
			return new BeanPredicate("App_Device_Space_Section","LINK_NAME",linkName,0);
		}
		public static BeanPredicate linkNameIn(List<String> linkName)
		{
			return new BeanPredicate("App_Device_Space_Section","LINK_NAME",linkName,8);
		}
		
		public static BeanPredicate linkNameNotEqual(String linkName)
		{
			return new BeanPredicate("App_Device_Space_Section","LINK_NAME",linkName,1);
		}
		
		public static BeanPredicate linkNameNotIn(List<String> linkName)
		{
			return new BeanPredicate("App_Device_Space_Section","LINK_NAME",linkName,9);
		}
		
		
	
	
		/**
		 * TYPE predicates hold Integer values and have no string-pattern factories, just as
		 * evaluate has no codes 10 to 13 for TYPE.
		 */
		public static BeanPredicate typeEqual(Integer type)
		{
			return new BeanPredicate("App_Device_Space_Section","TYPE",type,0);
		}
		public static BeanPredicate typeGreaterThanOrEqual(Integer type)
		{
			return new BeanPredicate("App_Device_Space_Section","TYPE",type,4);
		}
		public static BeanPredicate typeGreaterThan(Integer type)
		{
			return new BeanPredicate("App_Device_Space_Section","TYPE",type,5);
		}
		public static BeanPredicate typeIn(List<Integer> type)
		{
			return new BeanPredicate("App_Device_Space_Section","TYPE",type,8);
		}
		
		public static BeanPredicate typeLessThanOrEqual(Integer type)
		{
			return new BeanPredicate("App_Device_Space_Section","TYPE",type,6);
		}
		
		public static BeanPredicate typeLessThan(Integer type)
		{
			return new BeanPredicate("App_Device_Space_Section","TYPE",type,7);
		}
		
		public static BeanPredicate typeNotEqual(Integer type)
		{
			return new BeanPredicate("App_Device_Space_Section","TYPE",type,1);
		}
		
		public static BeanPredicate typeNotIn(List<Integer> type)
		{
			return new BeanPredicate("App_Device_Space_Section","TYPE",type,9);
		}
		
		
	
	
		/**
		 * ICON predicates mirror DISPLAY_NAME and LINK_NAME, covering all twelve codes that
		 * evaluate lists for String columns.
		 */
		public static BeanPredicate iconContains(String icon)
		{
			return new BeanPredicate("App_Device_Space_Section","ICON",icon,12);
		}
		public static BeanPredicate iconEndsWith(String icon)
		{
			return new BeanPredicate("App_Device_Space_Section","ICON",icon,11);
		}
		public static BeanPredicate iconNotContains(String icon)
		{
			return new BeanPredicate("App_Device_Space_Section","ICON",icon,13);
		}
		public static BeanPredicate iconStartsWith(String icon)
		{
			return new BeanPredicate("App_Device_Space_Section","ICON",icon,10);
		}
		public static BeanPredicate iconEqual(String icon)
		{
			return new BeanPredicate("App_Device_Space_Section","ICON",icon,0);
		}
		public static BeanPredicate iconIn(List<String> icon)
		{
			return new BeanPredicate("App_Device_Space_Section","ICON",icon,8);
		}
		
		public static BeanPredicate iconNotEqual(String icon)
		{
			return new BeanPredicate("App_Device_Space_Section","ICON",icon,1);
		}
		
		public static BeanPredicate iconNotIn(List<String> icon)
		{
			return new BeanPredicate("App_Device_Space_Section","ICON",icon,9);
		}
		
		
	
	//////////////////////
	// Getting Joins
	//////////////////////
	
	public static Join getAppDeviceSpaceIdJoin(int joinType)
	{
		// Joins App_Device_Space as base to this table as reference, on APP_DEVICE_SPACE_ID on
		// both sides; joinType is passed to Join unchanged.
		String[] baseColumns={"APP_DEVICE_SPACE_ID"};
		String[] refColumns={"APP_DEVICE_SPACE_ID"};
		return new Join("App_Device_Space","App_Device_Space_Section",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same column pair with the table order swapped: this table is the base and App_Device_Space
	 * the reference.
	 */
	public static Join getReversedAppDeviceSpaceIdJoin(int joinType)
	{
		String[] refColumns={"APP_DEVICE_SPACE_ID"};
		String[] baseColumns={"APP_DEVICE_SPACE_ID"};
		return new Join("App_Device_Space_Section","App_Device_Space",baseColumns,refColumns,joinType);
	}
	
	public static Join getAppDeviceSpaceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"APP_DEVICE_SPACE_ID"};
		String[] refColumns={"APP_DEVICE_SPACE_ID"};
		Table baseTable;
		Table refTable;
		// A null or empty alias makes the method use the table with no alias, so the alias
		// overloads can be called with null for either side.
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("App_Device_Space",baseTableAlias);
		}
		else
		{
			baseTable=new Table("App_Device_Space");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("App_Device_Space_Section",refTableAlias);
		}
		else
		{
			refTable=new Table("App_Device_Space_Section");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Aliases follow the swapped roles: baseTableAlias names this table and refTableAlias names
	 * App_Device_Space.
	 */
	public static Join getReversedAppDeviceSpaceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"APP_DEVICE_SPACE_ID"};
		String[] baseColumns={"APP_DEVICE_SPACE_ID"};
		Table refTable;
		Table baseTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("App_Device_Space_Section",baseTableAlias);
		}
		else
		{
			baseTable=new Table("App_Device_Space_Section");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("App_Device_Space",refTableAlias);
		}
		else
		{
			refTable=new Table("App_Device_Space");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Config join mirrors the space join, with App_Device_Config as base and APP_DEVICE_CONFIG_ID
	 * on both sides.
	 */
	public static Join getAppDeviceConfigIdJoin(int joinType)
	{
		String[] baseColumns={"APP_DEVICE_CONFIG_ID"};
		String[] refColumns={"APP_DEVICE_CONFIG_ID"};
		return new Join("App_Device_Config","App_Device_Space_Section",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedAppDeviceConfigIdJoin(int joinType)
	{
		String[] refColumns={"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns={"APP_DEVICE_CONFIG_ID"};
		return new Join("App_Device_Space_Section","App_Device_Config",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Alias handling matches the space-join overload: an alias is applied only when it is non-null
	 * and non-empty.
	 */
	public static Join getAppDeviceConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"APP_DEVICE_CONFIG_ID"};
		String[] refColumns={"APP_DEVICE_CONFIG_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("App_Device_Config",baseTableAlias);
		}
		else
		{
			baseTable=new Table("App_Device_Config");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("App_Device_Space_Section",refTableAlias);
		}
		else
		{
			refTable=new Table("App_Device_Space_Section");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Reversed config join with aliases: baseTableAlias goes to this table and refTableAlias to
	 * App_Device_Config.
	 */
	public static Join getReversedAppDeviceConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns={"APP_DEVICE_CONFIG_ID"};
		Table refTable;
		Table baseTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("App_Device_Space_Section",baseTableAlias);
		}
		else
		{
			baseTable=new Table("App_Device_Space_Section");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("App_Device_Config",refTableAlias);
		}
		else
		{
			refTable=new Table("App_Device_Config");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	
	

	/**
	 * Adds nothing to EntityKey beyond forwarding the key values to its constructor; getPrimaryKey
	 * builds a plain EntityKey, not this type.
	 */
	public static class AppDeviceSpaceSectionEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public AppDeviceSpaceSectionEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
