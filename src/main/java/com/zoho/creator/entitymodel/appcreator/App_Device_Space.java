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

/**
 * This entity maps one App_Device_Space row: six columns keyed by APP_DEVICE_SPACE_ID, plus an
 * optional link to its App_Device_Config. It converts to and from persistence rows, predicates and
 * a compact Externalizable form.
 */
public class App_Device_Space implements Entity, Externalizable
{	
	/**	
	 * SerialVersionUID of App_Device_Space
	 */
	static final long serialVersionUID = 1125905103L;
	/**
	 * -1 marks the hash as not yet computed; see hashCode.
	 */
	private int hashCode = -1;
	/**
	 * The parent data set is not written by writeExternal, so a deserialized instance has none
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**	
	 * Default constructor of App_Device_Space
	 */ 	
	public App_Device_Space()
	{	
		// Externalizable needs a public no-argument constructor; readExternal fills the columns
		// afterwards.
		this.hashCode = -1;
	}
	
	/**	
	 * Parameterized constructor of App_Device_Space which accepts parentDataSet param
	 */
	public App_Device_Space(EntityDataSet parentDataSet)	
	{	
		this.parentDataSet = parentDataSet;	
		this.hashCode = -1;
	}
	
	/**	
	 * Parameterized constructor of App_Device_Space which accepts parentDataSet and App_Device_Space param
	 */
	public App_Device_Space(EntityDataSet parentDataSet, App_Device_Space appDeviceSpace)	
	{	
		// Only the six column values are copied. The App_Device_Config bean reference is not
		// carried over, so the copy needs updateRelations against its new parent to regain it.
		this.parentDataSet = parentDataSet;	
		this.hashCode = -1;		
		this.appDeviceSpaceId = appDeviceSpace.getAppDeviceSpaceId();
		this.appDeviceConfigId = appDeviceSpace.getAppDeviceConfigId();
		this.sequenceNumber = appDeviceSpace.getSequenceNumber();
		this.displayName = appDeviceSpace.getDisplayName();
		this.linkName = appDeviceSpace.getLinkName();
		this.icon = appDeviceSpace.getIcon();
	}
		
	/**	
	 * returns the copy of App_Device_Space
	 */	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{	
		// The copy belongs to the given data set, which may differ from this entity's parent.
		return new App_Device_Space(parentDataSet,this);
	}
	
	/**	
	 * returns the Table Name of App_Device_Space
	 */	
	@Override
	public String getTableNameInDataBase()
	{	
		return "App_Device_Space";
	}
	
	/**	
	 * returns the parentDataSet of App_Device_Space
	 */	
	@Override
	public EntityDataSet getParentDataSet()
	{	
		return parentDataSet;
	}
	
	/**	
	 * updates the parentDataSet of App_Device_Space
	 */	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{	
		this.parentDataSet = parentDataSet;
	}
	
	/**	
	 * returns the Primary KeyValue of App_Device_Space
	 */	
	@Override
	public EntityKey getPrimaryKey()
	{	
		Object pkValue = this.appDeviceSpaceId;
		// A null id produces a key wrapping null.
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**	
	 * returns the row of App_Device_Space
	 */	
	@Override
	public Row getRowWithPK()
	{
		// Only the primary-key column is set, so this row identifies the record but carries no
		// other column values.
		Row row = new Row("App_Device_Space");
		row.set("APP_DEVICE_SPACE_ID", this.appDeviceSpaceId);
		return row;
	}
	
	/**	
	 * returns the PrimaryKey Criteria of App_Device_Space
	 */	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column APP_DEVICE_SPACE_IDColumn = new Column("App_Device_Space","APP_DEVICE_SPACE_ID");
		// The id is used as the criterion value even when it is null.
		pkCriteria = new Criteria(APP_DEVICE_SPACE_IDColumn, this.appDeviceSpaceId,0);
		return pkCriteria;
	}

	/**	
	 * All the entity columns are declared in this block
	 */
	private static String[] pkColumns = {"APP_DEVICE_SPACE_ID"};
	private Long appDeviceSpaceId;
	private Long appDeviceConfigId;
	private Integer sequenceNumber;
	private String displayName;
	private String linkName;
	private String icon;
	/**
	 * This is filled only by updateRelations or the setter. It is not part of equals, hashCode,
	 * toString or the serialized form.
	 */
	private App_Device_Config appDeviceConfigIdBean;
	
	/**	
	 * Returns primary keys of App_Device_Space	
	 * @return String[]
	 */
	public static String[] getPKColumnDetails()	
	{	
		// The static array itself is returned. Changing its contents changes what isPrimaryKey
		// accepts for every caller.
		return pkColumns;	
	}
	
	/**	
	 * Takes column name as string and checks if the column is part of primary keys.
	 * @param columns
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String ...columns)	
	{	
		for (int i=0; i<columns.length; i++)	
		{	
			if (!ArrayUtils.contains(pkColumns, columns[i]))	
			{	
				return false;	
			}	
		}	
		return true;	
	}

	/**	
	 * Takes column name as string and returns the values of the column as Object.	
	 * @param key
	 * @return Object	
	 **/	
	@Override
	public Object get(String key)	
	{	
		// Keys are compared case-sensitively. An unknown key returns null, just as a column
		// holding null does.
		if("APP_DEVICE_SPACE_ID".equals(key))	
			return getAppDeviceSpaceId();	
		if("APP_DEVICE_CONFIG_ID".equals(key))	
			return getAppDeviceConfigId();
		if("SEQUENCE_NUMBER".equals(key))	
			return getSequenceNumber();
		if("DISPLAY_NAME".equals(key))	
			return getDisplayName();
		if("LINK_NAME".equals(key))	
			return getLinkName();
		if("ICON".equals(key))	
			return getIcon();
		return null;	
	}

	/**	
	 * Accepts appDeviceSpaceId and assigns it to the App_Device_Space's appDeviceSpaceId column.	
	 * @param appDeviceSpaceId
	 **/	
	public void setAppDeviceSpaceId(Long appDeviceSpaceId)
	{	
		this.appDeviceSpaceId = appDeviceSpaceId;	
	}
	
	/**	
	 * Returns the value of appDeviceSpaceId column for the corresponding App_Device_Space.	
	 * @return appDeviceSpaceId
	 **/	
	public Long getAppDeviceSpaceId()
	{	
		return this.appDeviceSpaceId;	
	}

	/**	
	 * Accepts appDeviceConfigId and assigns it to the App_Device_Space's appDeviceConfigId column.	
	 * @param appDeviceConfigId
	 **/	
	public void setAppDeviceConfigId(Long appDeviceConfigId)
	{	
		this.appDeviceConfigId = appDeviceConfigId;	
	}
	
	/**	
	 * Returns the value of appDeviceConfigId column for the corresponding App_Device_Space.	
	 * @return appDeviceConfigId
	 **/	
	public Long getAppDeviceConfigId()
	{	
		return this.appDeviceConfigId;	
	}

	/**	
	 * Accepts sequenceNumber and assigns it to the App_Device_Space's sequenceNumber column.	
	 * @param sequenceNumber
	 **/	
	public void setSequenceNumber(Integer sequenceNumber)
	{	
		this.sequenceNumber = sequenceNumber;	
	}
	
	/**	
	 * Returns the value of sequenceNumber column for the corresponding App_Device_Space.	
	 * @return sequenceNumber
	 **/	
	public Integer getSequenceNumber()
	{	
		return this.sequenceNumber;	
	}

	/**	
	 * Accepts displayName and assigns it to the App_Device_Space's displayName column.	
	 * @param displayName
	 **/	
	public void setDisplayName(String displayName)
	{	
		this.displayName = displayName;	
	}
	
	/**	
	 * Returns the value of displayName column for the corresponding App_Device_Space.	
	 * @return displayName
	 **/	
	public String getDisplayName()
	{	
		return this.displayName;	
	}

	/**	
	 * Accepts linkName and assigns it to the App_Device_Space's linkName column.	
	 * @param linkName
	 **/	
	public void setLinkName(String linkName)
	{	
		this.linkName = linkName;	
	}
	
	/**	
	 * Returns the value of linkName column for the corresponding App_Device_Space.	
	 * @return linkName
	 **/	
	public String getLinkName()
	{	
		return this.linkName;	
	}

	/**	
	 * Accepts icon and assigns it to the App_Device_Space's icon column.	
	 * @param icon
	 **/	
	public void setIcon(String icon)
	{	
		this.icon = icon;	
	}
	
	/**	
	 * Returns the value of icon column for the corresponding App_Device_Space.	
	 * @return icon
	 **/	
	public String getIcon()
	{	
		return this.icon;	
	}

	/**	
	 * Accepts App_Device_Config calling object and assigns it to the App_Device_Space's appDeviceConfigIdBean.	
	 * @param appDeviceConfigIdBean
	 **/	
	public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean)
	{	
		this.appDeviceConfigIdBean = appDeviceConfigIdBean;	
	}
	/**	
	 * Returns the App_Device_Config calling Object	
	 * @return appDeviceConfigIdBean
	 */
	public App_Device_Config getAppDeviceConfigIdBean()
	{		
		return this.appDeviceConfigIdBean ;	
	}

	/**
	 * The array has one slot per primary-key column, matching the single entry in pkColumns.
	 */
	public static Predicate getPKPredicate(Long appDeviceSpaceId)	
	{	
		Predicate[] outPreds = new Predicate[1];	
		outPreds[0] = appDeviceSpaceIdEqual(appDeviceSpaceId);	
		// With one element, the combined predicate is just the id-equality predicate.
		return PredicateUtils.allPredicate(outPreds);	
	}


	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Both table names must match exactly. A null row returns without any change; a row from
		// another table throws before any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All six columns are overwritten from the row. Each cast throws ClassCastException if the
		// row holds a value of a different type.
		this.setAppDeviceSpaceId((Long)row.get("APP_DEVICE_SPACE_ID"));
		this.setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
		this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		this.setDisplayName((String)row.get("DISPLAY_NAME"));
		this.setLinkName((String)row.get("LINK_NAME"));
		this.setIcon((String)row.get("ICON"));
	}

	@Override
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
		// The positions 0 to 5 follow the column order used by get, toString and the serialized
		// form. If every value is present, all six are assigned in one pass.
		if(row.allColumnValuesPresent())
		{
			this.setAppDeviceSpaceId((Long)row.get(0));
			this.setAppDeviceConfigId((Long)row.get(1));
			this.setSequenceNumber((Integer)row.get(2));
			this.setDisplayName((String)row.get(3));
			this.setLinkName((String)row.get(4));
			this.setIcon((String)row.get(5));
		}
		else
		{
			// In a partial row, only the columns that are present are assigned. The other fields
			// keep their current values.
			if(row.isColumnValuePresent(0))
			{
				this.setAppDeviceSpaceId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setAppDeviceConfigId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setSequenceNumber((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setDisplayName((String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setLinkName((String)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setIcon((String)row.get(5));
			}
		}
	}

	/**	
	 * updates the foreign key relations for App_Device_Space	
	 */	
	@Override
	public void updateRelations()
	{
		App_Device_Config appDeviceSpaceFk1Entity = null;
		// The related App_Device_Config is resolved only when a config id is set. A non-null id
		// requires parentDataSet to be set, otherwise the lookup fails with a
		// NullPointerException.
		if(this.appDeviceConfigId != null)
		{
			// If APP_DEVICE_CONFIG_ID is the config table's primary key, the entity is fetched by
			// key. Otherwise it is found by an equality predicate on that column.
			if(App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID"))
		{
			EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.appDeviceConfigId);
			appDeviceSpaceFk1Entity = (App_Device_Config)parentDataSet.getEntity("App_Device_Config",key);
		}
		else
		{
			BeanPredicate appDeviceSpaceFk1Predicate = App_Device_Config.appDeviceConfigIdEqual(this.appDeviceConfigId);
			appDeviceSpaceFk1Entity = (App_Device_Config)parentDataSet.getEntity(appDeviceSpaceFk1Predicate);
		}
		}
		// When no matching config is found, the bean reference and relation index are left as they
		// were. Nothing is cleared.
		if(appDeviceSpaceFk1Entity != null)
		{
			this.setAppDeviceConfigIdBean(appDeviceSpaceFk1Entity);
			// This records in the data set that this entity refers to the config through
			// APP_DEVICE_CONFIG_ID.
			parentDataSet.updateRelationIndex(appDeviceSpaceFk1Entity,this,"APP_DEVICE_CONFIG_ID");
		}
	}

	/**	
	 * Takes column name,object and operation as parameters and checks if the entity is satisfying the given condition.	
	 * @param columnName
	 * @param object
	 * @param operation
	 * @return boolean
	 **/	
	@Override
	public boolean evaluate(String columnName,Object object, int operation)	
	{	
		// Operation codes map as follows: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6
		// less or equal, 7 less, 8 in, 9 not in. Codes 10 to 13 are startsWith, endsWith, contains
		// and notContains, and they are handled only for the string columns. Any other code, or an
		// unknown column name, falls through to false.
		if("APP_DEVICE_SPACE_ID".equals(columnName))	
		{	
			switch(operation)	
			{	
				case 0:	
					return BeanPredicateUtil.equal(this.getAppDeviceSpaceId(),object);	
				case 1:	
					return BeanPredicateUtil.notEqual(this.getAppDeviceSpaceId(),object);	
				case 4:		
					// For ordered comparisons the argument must be a Long, and for 8 and 9 a
					// Collection. A value of another type throws ClassCastException instead of
					// returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getAppDeviceSpaceId(),(Long)object);	
				case 5:		
					return BeanPredicateUtil.greaterThan(this.getAppDeviceSpaceId(),(Long)object);	
				case 6:		
					return BeanPredicateUtil.lessThanOrEqual(this.getAppDeviceSpaceId(),(Long)object);	
				case 7:		
					return BeanPredicateUtil.lessThan(this.getAppDeviceSpaceId(),(Long)object);	
				case 8:		
					return BeanPredicateUtil.in(this.getAppDeviceSpaceId(),(Collection)object);	
				case 9:		
					return BeanPredicateUtil.notIn(this.getAppDeviceSpaceId(),(Collection)object);	
			}	
		}		
		else if("APP_DEVICE_CONFIG_ID".equals(columnName))	
		{	
			switch(operation)	
			{	
				case 0:	
					return BeanPredicateUtil.equal(this.getAppDeviceConfigId(),object);	
				case 1:	
					return BeanPredicateUtil.notEqual(this.getAppDeviceConfigId(),object);	
				case 4:		
					return BeanPredicateUtil.greaterThanOrEqual(this.getAppDeviceConfigId(),(Long)object);	
				case 5:		
					return BeanPredicateUtil.greaterThan(this.getAppDeviceConfigId(),(Long)object);	
				case 6:		
					return BeanPredicateUtil.lessThanOrEqual(this.getAppDeviceConfigId(),(Long)object);	
				case 7:		
					return BeanPredicateUtil.lessThan(this.getAppDeviceConfigId(),(Long)object);	
				case 8:		
					return BeanPredicateUtil.in(this.getAppDeviceConfigId(),(Collection)object);	
				case 9:		
					return BeanPredicateUtil.notIn(this.getAppDeviceConfigId(),(Collection)object);	
			}	
		}		
		else if("SEQUENCE_NUMBER".equals(columnName))	
		{	
			switch(operation)	
			{	
				case 0:	
					return BeanPredicateUtil.equal(this.getSequenceNumber(),object);	
				case 1:	
					return BeanPredicateUtil.notEqual(this.getSequenceNumber(),object);	
				case 4:		
					// The sequence-number comparisons require an Integer argument; a Long here
					// throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(Integer)object);	
				case 5:		
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(Integer)object);	
				case 6:		
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(Integer)object);	
				case 7:		
					return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(Integer)object);	
				case 8:		
					return BeanPredicateUtil.in(this.getSequenceNumber(),(Collection)object);	
				case 9:		
					return BeanPredicateUtil.notIn(this.getSequenceNumber(),(Collection)object);	
			}	
		}		
		else if("DISPLAY_NAME".equals(columnName))	
		{	
			switch(operation)	
			{	
				case 0:	
					return BeanPredicateUtil.equal(this.getDisplayName(),object);	
				case 1:	
					return BeanPredicateUtil.notEqual(this.getDisplayName(),object);	
				case 4:		
					return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(),(String)object);	
				case 5:		
					return BeanPredicateUtil.greaterThan(this.getDisplayName(),(String)object);	
				case 6:		
					return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(),(String)object);	
				case 7:		
					return BeanPredicateUtil.lessThan(this.getDisplayName(),(String)object);	
				case 8:		
					return BeanPredicateUtil.in(this.getDisplayName(),(Collection)object);	
				case 9:		
					return BeanPredicateUtil.notIn(this.getDisplayName(),(Collection)object);	
				case 10:		
					return BeanPredicateUtil.startsWith(this.getDisplayName(),(String)object);	
				case 11:		
					return BeanPredicateUtil.endsWith(this.getDisplayName(),(String)object);	
				case 12:		
					return BeanPredicateUtil.contains(this.getDisplayName(),(String)object);	
				case 13:		
					return BeanPredicateUtil.notContains(this.getDisplayName(),(String)object);	
			}	
		}		
		else if("LINK_NAME".equals(columnName))	
		{	
			switch(operation)	
			{	
				case 0:	
					return BeanPredicateUtil.equal(this.getLinkName(),object);	
				case 1:	
					return BeanPredicateUtil.notEqual(this.getLinkName(),object);	
				case 4:		
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(),(String)object);	
				case 5:		
					return BeanPredicateUtil.greaterThan(this.getLinkName(),(String)object);	
				case 6:		
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(),(String)object);	
				case 7:		
					return BeanPredicateUtil.lessThan(this.getLinkName(),(String)object);	
				case 8:		
					return BeanPredicateUtil.in(this.getLinkName(),(Collection)object);	
				case 9:		
					return BeanPredicateUtil.notIn(this.getLinkName(),(Collection)object);	
				case 10:		
					return BeanPredicateUtil.startsWith(this.getLinkName(),(String)object);	
				case 11:		
					return BeanPredicateUtil.endsWith(this.getLinkName(),(String)object);	
				case 12:		
					return BeanPredicateUtil.contains(this.getLinkName(),(String)object);	
				case 13:		
					return BeanPredicateUtil.notContains(this.getLinkName(),(String)object);	
			}	
		}		
		else if("ICON".equals(columnName))	
		{	
			switch(operation)	
			{	
				case 0:	
					return BeanPredicateUtil.equal(this.getIcon(),object);	
				case 1:	
					return BeanPredicateUtil.notEqual(this.getIcon(),object);	
				case 4:		
					return BeanPredicateUtil.greaterThanOrEqual(this.getIcon(),(String)object);	
				case 5:		
					return BeanPredicateUtil.greaterThan(this.getIcon(),(String)object);	
				case 6:		
					return BeanPredicateUtil.lessThanOrEqual(this.getIcon(),(String)object);	
				case 7:		
					return BeanPredicateUtil.lessThan(this.getIcon(),(String)object);	
				case 8:		
					return BeanPredicateUtil.in(this.getIcon(),(Collection)object);	
				case 9:		
					return BeanPredicateUtil.notIn(this.getIcon(),(Collection)object);	
				case 10:		
					return BeanPredicateUtil.startsWith(this.getIcon(),(String)object);	
				case 11:		
					return BeanPredicateUtil.endsWith(this.getIcon(),(String)object);	
				case 12:		
					return BeanPredicateUtil.contains(this.getIcon(),(String)object);	
				case 13:		
					return BeanPredicateUtil.notContains(this.getIcon(),(String)object);	
			}	
		}		
		// Reached for unknown columns and for operation codes without a case for the column.
		return false;	
	}

	/**	
	 * checks if the passed object is similar to this App_Device_Space's instance	
	 * @param object
	 * @return boolean	
	 **/	
	@Override
	public boolean equals(Object object)	
	{	
		boolean isEqual = false;	
		if (object == null)	
		{	
			return false;	
		}	
		if(this == object)	
		{	
			return true;	
		}	
		if (!(object instanceof App_Device_Space))	
		{	
			return false;	
		}	
		App_Device_Space passedApp_Device_Space = (App_Device_Space)object;	
		boolean isPassedAppDeviceSpaceIdNull = (passedApp_Device_Space.getAppDeviceSpaceId() ==null);
		boolean isThisAppDeviceSpaceIdNull = (this.appDeviceSpaceId ==null);
		// Only the primary key decides equality. Two instances whose ids are both null compare
		// equal, and an instance with a null id never equals one with a set id.
		if(isPassedAppDeviceSpaceIdNull || isThisAppDeviceSpaceIdNull)
		{
			if(isPassedAppDeviceSpaceIdNull != isThisAppDeviceSpaceIdNull)
			{
				return isEqual;
			}
		}
		else if(!passedApp_Device_Space.getAppDeviceSpaceId().equals(this.appDeviceSpaceId))
		{
			return isEqual;
		}
		return true;	
	}
	
	/**	
	 * returns the hashcode of App_Device_Space	
	 * @return int	
	 **/	
	@Override
	public int hashCode()	
	{	
		// The hash is computed once and cached, with -1 meaning "not yet computed". With a null id
		// nothing is added and -1 is returned on every call. With id 5L the result is -1 + 5 = 4.
		// An id whose hash is 0 also yields -1, so it is recomputed on each call but still gives
		// the same answer. The setter does not clear the cache, so set the id before the object
		// goes into a hash-based collection.
		if(this.hashCode == -1)	
		{	
			if(appDeviceSpaceId != null)
			{
				// Adding to the -1 start value means the id's own hash is offset by one. Either
				// way, entities with equal ids always hash alike, which matches equals.
				this.hashCode+=appDeviceSpaceId.hashCode();
			}
		}	
		return this.hashCode;	
	}
	
	/**	
	 * returns the string representation of this App_Device_Space	
	 * @return String	
	 **/	
	@Override
	public String toString()	
	{	
		// Null columns appear as the text "null". The output looks like
		// "App_Device_Space={APP_DEVICE_SPACE_ID=5,...,ICON=null}".
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		//for App_Device_Space Column 
		sb.append("APP_DEVICE_SPACE_ID");
		sb.append(equal);
		sb.append(this.getAppDeviceSpaceId());
		sb.append(comma);
		// for App_Device_Space Column 
		sb.append("APP_DEVICE_CONFIG_ID");
		sb.append(equal);
		sb.append(this.getAppDeviceConfigId());
		sb.append(comma);
		// for App_Device_Space Column 
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(this.getSequenceNumber());
		sb.append(comma);
		// for App_Device_Space Column 
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(this.getDisplayName());
		sb.append(comma);
		// for App_Device_Space Column 
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(this.getLinkName());
		sb.append(comma);
		// for App_Device_Space Column 
		sb.append("ICON");
		sb.append(equal);
		sb.append(this.getIcon());
		sb.append("}");
		return sb.toString();	
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException	
	{	
		// Each column is written as a marker byte followed by its value only when the value is
		// non-null: 112 for null, 115 for present. The six columns go in a fixed order.
		// readExternal consumes them in the same order, so any added, removed or reordered column
		// must change both methods together.
		if(this.appDeviceSpaceId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.appDeviceSpaceId);
		}
		if(this.appDeviceConfigId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.appDeviceConfigId);
		}
		if(this.sequenceNumber == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(this.sequenceNumber);
		}
		if(this.displayName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when a string's modified UTF-8 form exceeds
			// 65535 bytes. The same limit applies to linkName and icon.
			out.writeUTF(this.displayName);
		}
		if(this.linkName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.linkName);
		}
		if(this.icon == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.icon);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException	
	{	
		// Any marker other than 112 is taken as "value follows". A stream that is out of step
		// therefore misreads every later column rather than failing at once.
		byte tempappDeviceSpaceId = in.readByte();
		if ( tempappDeviceSpaceId != 112){
			// A null marker leaves the field untouched. On a freshly constructed instance that
			// means null.
			this.appDeviceSpaceId = in.readLong();
		}
		byte tempappDeviceConfigId = in.readByte();
		if ( tempappDeviceConfigId != 112){
			this.appDeviceConfigId = in.readLong();
		}
		byte tempsequenceNumber = in.readByte();
		if ( tempsequenceNumber != 112){
			this.sequenceNumber = in.readInt();
		}
		byte tempdisplayName = in.readByte();
		if ( tempdisplayName != 112){
			this.displayName = in.readUTF();
		}
		byte templinkName = in.readByte();
		if ( templinkName != 112){
			this.linkName = in.readUTF();
		}
		byte tempicon = in.readByte();
		if ( tempicon != 112){
			this.icon = in.readUTF();
		}
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_SPACE_ID equal to appDeviceSpaceId	
	 * @param appDeviceSpaceId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceSpaceIdEqual(Long appDeviceSpaceId)	
	{	
		// The last argument uses the same operation codes that evaluate switches on. For example,
		// 0 is equal and 8 is in.
		return new BeanPredicate("App_Device_Space","APP_DEVICE_SPACE_ID",appDeviceSpaceId,0);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_SPACE_ID greaterthanequalto appDeviceSpaceId	
	 * @param appDeviceSpaceId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceSpaceIdGreaterThanOrEqual(Long appDeviceSpaceId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_SPACE_ID",appDeviceSpaceId,4);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_SPACE_ID greaterthan appDeviceSpaceId	
	 * @param appDeviceSpaceId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceSpaceIdGreaterThan(Long appDeviceSpaceId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_SPACE_ID",appDeviceSpaceId,5);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_SPACE_ID IN appDeviceSpaceId	
	 * @param appDeviceSpaceId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceSpaceIdIn(List<Long> appDeviceSpaceId)	
	{	
		// The list is passed through as the value; evaluate later treats it as a Collection under
		// code 8.
		return new BeanPredicate("App_Device_Space","APP_DEVICE_SPACE_ID",appDeviceSpaceId,8);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_SPACE_ID lessthanequalto appDeviceSpaceId	
	 * @param appDeviceSpaceId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceSpaceIdLessThanOrEqual(Long appDeviceSpaceId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_SPACE_ID",appDeviceSpaceId,6);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_SPACE_ID lessthan appDeviceSpaceId	
	 * @param appDeviceSpaceId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceSpaceIdLessThan(Long appDeviceSpaceId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_SPACE_ID",appDeviceSpaceId,7);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_SPACE_ID notequal appDeviceSpaceId	
	 * @param appDeviceSpaceId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceSpaceIdNotEqual(Long appDeviceSpaceId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_SPACE_ID",appDeviceSpaceId,1);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_SPACE_ID NOT IN appDeviceSpaceId	
	 * @param appDeviceSpaceId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceSpaceIdNotIn(List<Long> appDeviceSpaceId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_SPACE_ID",appDeviceSpaceId,9);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_CONFIG_ID equal to appDeviceConfigId	
	 * @param appDeviceConfigId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_CONFIG_ID",appDeviceConfigId,0);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_CONFIG_ID greaterthanequalto appDeviceConfigId	
	 * @param appDeviceConfigId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_CONFIG_ID",appDeviceConfigId,4);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_CONFIG_ID greaterthan appDeviceConfigId	
	 * @param appDeviceConfigId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_CONFIG_ID",appDeviceConfigId,5);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_CONFIG_ID IN appDeviceConfigId	
	 * @param appDeviceConfigId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_CONFIG_ID",appDeviceConfigId,8);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_CONFIG_ID lessthanequalto appDeviceConfigId	
	 * @param appDeviceConfigId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_CONFIG_ID",appDeviceConfigId,6);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_CONFIG_ID lessthan appDeviceConfigId	
	 * @param appDeviceConfigId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_CONFIG_ID",appDeviceConfigId,7);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_CONFIG_ID notequal appDeviceConfigId	
	 * @param appDeviceConfigId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_CONFIG_ID",appDeviceConfigId,1);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where APP_DEVICE_CONFIG_ID NOT IN appDeviceConfigId	
	 * @param appDeviceConfigId
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId)	
	{	
		return new BeanPredicate("App_Device_Space","APP_DEVICE_CONFIG_ID",appDeviceConfigId,9);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where SEQUENCE_NUMBER equal to sequenceNumber	
	 * @param sequenceNumber
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)	
	{	
		return new BeanPredicate("App_Device_Space","SEQUENCE_NUMBER",sequenceNumber,0);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where SEQUENCE_NUMBER greaterthanequalto sequenceNumber	
	 * @param sequenceNumber
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)	
	{	
		return new BeanPredicate("App_Device_Space","SEQUENCE_NUMBER",sequenceNumber,4);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where SEQUENCE_NUMBER greaterthan sequenceNumber	
	 * @param sequenceNumber
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)	
	{	
		return new BeanPredicate("App_Device_Space","SEQUENCE_NUMBER",sequenceNumber,5);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where SEQUENCE_NUMBER IN sequenceNumber	
	 * @param sequenceNumber
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)	
	{	
		return new BeanPredicate("App_Device_Space","SEQUENCE_NUMBER",sequenceNumber,8);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where SEQUENCE_NUMBER lessthanequalto sequenceNumber	
	 * @param sequenceNumber
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)	
	{	
		return new BeanPredicate("App_Device_Space","SEQUENCE_NUMBER",sequenceNumber,6);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where SEQUENCE_NUMBER lessthan sequenceNumber	
	 * @param sequenceNumber
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)	
	{	
		return new BeanPredicate("App_Device_Space","SEQUENCE_NUMBER",sequenceNumber,7);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where SEQUENCE_NUMBER notequal sequenceNumber	
	 * @param sequenceNumber
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)	
	{	
		return new BeanPredicate("App_Device_Space","SEQUENCE_NUMBER",sequenceNumber,1);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where SEQUENCE_NUMBER NOT IN sequenceNumber	
	 * @param sequenceNumber
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)	
	{	
		return new BeanPredicate("App_Device_Space","SEQUENCE_NUMBER",sequenceNumber,9);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where DISPLAY_NAME contains displayName	
	 * @param displayName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate displayNameContains(String displayName)	
	{	
		// Code 12 is contains, which evaluate supports only for string columns such as
		// DISPLAY_NAME.
		return new BeanPredicate("App_Device_Space","DISPLAY_NAME",displayName,12);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where DISPLAY_NAME endswith displayName	
	 * @param displayName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate displayNameEndsWith(String displayName)	
	{	
		return new BeanPredicate("App_Device_Space","DISPLAY_NAME",displayName,11);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where DISPLAY_NAME notcontains displayName	
	 * @param displayName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate displayNameNotContains(String displayName)	
	{	
		return new BeanPredicate("App_Device_Space","DISPLAY_NAME",displayName,13);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where DISPLAY_NAME startswith displayName	
	 * @param displayName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate displayNameStartsWith(String displayName)	
	{	
		return new BeanPredicate("App_Device_Space","DISPLAY_NAME",displayName,10);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where DISPLAY_NAME equal to displayName	
	 * @param displayName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate displayNameEqual(String displayName)	
	{	
		return new BeanPredicate("App_Device_Space","DISPLAY_NAME",displayName,0);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where DISPLAY_NAME IN displayName	
	 * @param displayName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate displayNameIn(List<String> displayName)	
	{	
		return new BeanPredicate("App_Device_Space","DISPLAY_NAME",displayName,8);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where DISPLAY_NAME notequal displayName	
	 * @param displayName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate displayNameNotEqual(String displayName)	
	{	
		return new BeanPredicate("App_Device_Space","DISPLAY_NAME",displayName,1);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where DISPLAY_NAME NOT IN displayName	
	 * @param displayName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate displayNameNotIn(List<String> displayName)	
	{	
		return new BeanPredicate("App_Device_Space","DISPLAY_NAME",displayName,9);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where LINK_NAME contains linkName	
	 * @param linkName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate linkNameContains(String linkName)	
	{	
		return new BeanPredicate("App_Device_Space","LINK_NAME",linkName,12);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where LINK_NAME endswith linkName	
	 * @param linkName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate linkNameEndsWith(String linkName)	
	{	
		return new BeanPredicate("App_Device_Space","LINK_NAME",linkName,11);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where LINK_NAME notcontains linkName	
	 * @param linkName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate linkNameNotContains(String linkName)	
	{	
		return new BeanPredicate("App_Device_Space","LINK_NAME",linkName,13);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where LINK_NAME startswith linkName	
	 * @param linkName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate linkNameStartsWith(String linkName)	
	{	
		return new BeanPredicate("App_Device_Space","LINK_NAME",linkName,10);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where LINK_NAME equal to linkName	
	 * @param linkName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate linkNameEqual(String linkName)	
	{	
		return new BeanPredicate("App_Device_Space","LINK_NAME",linkName,0);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where LINK_NAME IN linkName	
	 * @param linkName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate linkNameIn(List<String> linkName)	
	{	
		return new BeanPredicate("App_Device_Space","LINK_NAME",linkName,8);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where LINK_NAME notequal linkName	
	 * @param linkName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate linkNameNotEqual(String linkName)	
	{	
		return new BeanPredicate("App_Device_Space","LINK_NAME",linkName,1);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where LINK_NAME NOT IN linkName	
	 * @param linkName
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate linkNameNotIn(List<String> linkName)	
	{	
		return new BeanPredicate("App_Device_Space","LINK_NAME",linkName,9);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where ICON contains icon	
	 * @param icon
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate iconContains(String icon)	
	{	
		return new BeanPredicate("App_Device_Space","ICON",icon,12);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where ICON endswith icon	
	 * @param icon
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate iconEndsWith(String icon)	
	{	
		return new BeanPredicate("App_Device_Space","ICON",icon,11);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where ICON notcontains icon	
	 * @param icon
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate iconNotContains(String icon)	
	{	
		return new BeanPredicate("App_Device_Space","ICON",icon,13);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where ICON startswith icon	
	 * @param icon
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate iconStartsWith(String icon)	
	{	
		return new BeanPredicate("App_Device_Space","ICON",icon,10);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where ICON equal to icon	
	 * @param icon
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate iconEqual(String icon)	
	{	
		return new BeanPredicate("App_Device_Space","ICON",icon,0);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where ICON IN icon	
	 * @param icon
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate iconIn(List<String> icon)	
	{	
		return new BeanPredicate("App_Device_Space","ICON",icon,8);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where ICON notequal icon	
	 * @param icon
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate iconNotEqual(String icon)	
	{	
		return new BeanPredicate("App_Device_Space","ICON",icon,1);	
	}

	/**	
	 * returns BeanPredicate of App_Device_Space where ICON NOT IN icon	
	 * @param icon
	 * @return BeanPredicate	
	 **/	
	public static BeanPredicate iconNotIn(List<String> icon)	
	{	
		return new BeanPredicate("App_Device_Space","ICON",icon,9);	
	}

	/**
	 * Returns a join criteria between App_Device_Space and App_Device_Config
	 * @param joinType
	 * @return Join
	 **/
	public static Join getAppDeviceConfigIdJoin(int joinType)
	{
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		// App_Device_Config is the base table and App_Device_Space the referencing table, both
		// joined on APP_DEVICE_CONFIG_ID.
		return new Join("App_Device_Config", "App_Device_Space", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a join criteria between App_Device_Config and App_Device_Space
	 * @param joinType
	 * @return Join
	 **/
	public static Join getReversedAppDeviceConfigIdJoin(int joinType)
	{
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		// This swaps the roles, so App_Device_Space becomes the base table.
		return new Join("App_Device_Space", "App_Device_Config", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a join criteria between App_Device_Space and App_Device_Config
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return Join
	 **/
	public static Join getAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		// A null or empty alias falls back to the plain table name. Otherwise the given alias is
		// attached.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("App_Device_Config") : new Table("App_Device_Config", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("App_Device_Space") : new Table("App_Device_Space", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a join criteria between App_Device_Config and App_Device_Space
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return Join
	 **/
	public static Join getReversedAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		// As in the unreversed form, a null or empty alias means the table is used without one.
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("App_Device_Config") : new Table("App_Device_Config", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("App_Device_Space") : new Table("App_Device_Space", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static class AppDeviceSpaceEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public AppDeviceSpaceEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
