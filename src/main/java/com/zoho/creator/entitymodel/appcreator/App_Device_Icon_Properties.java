/*
 * Maps one row of the App_Device_Icon_Properties table, keyed by APP_DEVICE_CONFIG_ID, to an
 * in-memory entity that holds an Integer icon type and three Boolean flags. Values come in through
 * the two update methods (a persistence Row read by column name, or an EntityRow read by position)
 * or through the setters. They go out through get, toString and the Externalizable methods. The
 * entity lives in a parent EntityDataSet, which updateRelations uses to find the App_Device_Config
 * with the same id and register the link. Static factories build BeanPredicate filters and Joins
 * on the same column names, and evaluate applies those predicates' operator codes to this
 * instance's values.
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

/**
 * All column fields are nullable wrappers, so every consumer below (equals, hashCode,
 * writeExternal, evaluate) treats null as a distinct state rather than a default of zero or false.
 */
public class App_Device_Icon_Properties implements Entity, Externalizable {

	/**
	 * Externalizable still checks this value when reading, so a stream written with a different
	 * value fails to deserialize even though the field layout is hand-written.
	 */
	static final long serialVersionUID = 444352354L;
	
	/**
	 * Cache for hashCode(); -1 means not yet computed, and every constructor resets it so a new or
	 * copied instance computes its own value.
	 */
	private int hashCode = -1;
	/**
	 * Not written by writeExternal, so an instance built by readExternal has no data set until
	 * setParentDataSet is called, and updateRelations needs it whenever the id is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	public App_Device_Icon_Properties() {
		hashCode = -1;
	}
	
	public App_Device_Icon_Properties(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the five column values; the referenced App_Device_Config bean is not carried
	 * over, so the copy has no link until updateRelations runs against the new parent data set.
	 */
	public App_Device_Icon_Properties(EntityDataSet parentDataSet, App_Device_Icon_Properties other) {
		App_Device_Icon_Properties source = other;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		appDeviceConfigId = source.getAppDeviceConfigId();
		iconType = source.getIconType();
		isSpaceIconEnabled = source.getIsSpaceIconEnabled();
		isSectionIconEnabled = source.getIsSectionIconEnabled();
		isComponentIconEnabled = source.getIsComponentIconEnabled();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy shares nothing mutable with this instance except the immutable wrapper values,
		// and it is attached to the data set passed in, not to this one's.
		App_Device_Icon_Properties copy = new App_Device_Icon_Properties(parentDataSet, this);
		return copy;
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "App_Device_Icon_Properties";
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
		// The key wraps the id as it is, so an entity whose id is still null produces a key around
		// null.
		Object pkValue = appDeviceConfigId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	@Override
	public Row getRowWithPK() {        
	    // Only the primary-key column is set on this row, which makes it suitable for locating or
	    // deleting the stored row, not for writing the other columns.
	    Row row = new Row("App_Device_Icon_Properties");
	    row.set("APP_DEVICE_CONFIG_ID",appDeviceConfigId);
	    return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column APP_DEVICE_CONFIG_IDColumn = new Column("App_Device_Icon_Properties","APP_DEVICE_CONFIG_ID");
		// Operator 0 is the same code the equal predicates and the equal branch of evaluate use in
		// this class.
		pkCriteria = new Criteria(APP_DEVICE_CONFIG_IDColumn,appDeviceConfigId,0);
		return pkCriteria;
	}
	
	/**
	 * The single primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {
		"APP_DEVICE_CONFIG_ID"
		
	};
	/**
	Holds value of APP_DEVICE_CONFIG_ID
		
		
		
		DataBase Column Name is APP_DEVICE_CONFIG_ID
		
		Table name App_Device_Icon_Properties */
	private Long appDeviceConfigId;
	/**
	 This method is used to get the primary key column names
	 
	 @return String[] which contains the P.K column names
	*/
	public static String[] getPKColumnDetails() {
		// Returns the shared static array itself, not a copy, so writing into the result changes
		// what isPrimaryKey checks against for every caller.
		return pkColumns;
	}
	/**
	 This is used to check given array contains this entity primary key fields or not
	 If this entity contain single primary key field then given String array contains this field or not
	 If this entity contain multiple primary key fields then given String array containscomplete primary key fields or not
	 
	 @param fields which is used to check primary keys
	 
	 @return boolean value if true given fieds are primary key fields other wise it's not
	*/
	public static boolean isPrimaryKey(String ...fields){
		// Each given name must appear in pkColumns. For example, ("APP_DEVICE_CONFIG_ID") gives
		// true, ("APP_DEVICE_CONFIG_ID", "ICON_TYPE") gives false at the second name, and
		// repeating the key name twice still gives true.
		for (int i = 0; i < fields.length; i++) {
			if(!ArrayUtils.contains(pkColumns, fields[i])){
					return false;
			}
		}
		// Also reached with no arguments at all, since the loop never runs, so an empty call
		// returns true.
		return true;
	}	
	/**
	Holds value of ICON_TYPE
	
	
	DataBase Column Name is ICON_TYPE
	
	Table name App_Device_Icon_Properties*/
	private Integer iconType;
	/**
	Holds value of IS_SPACE_ICON_ENABLED
	
	
	DataBase Column Name is IS_SPACE_ICON_ENABLED
	
	Table name App_Device_Icon_Properties*/
	private Boolean isSpaceIconEnabled;
	/**
	Holds value of IS_SECTION_ICON_ENABLED
	
	
	DataBase Column Name is IS_SECTION_ICON_ENABLED
	
	Table name App_Device_Icon_Properties*/
	private Boolean isSectionIconEnabled;
	/**
	Holds value of IS_COMPONENT_ICON_ENABLED
	
	
	DataBase Column Name is IS_COMPONENT_ICON_ENABLED
	
	Table name App_Device_Icon_Properties*/
	private Boolean isComponentIconEnabled;
	/**
	Holds the App_Device_Config entity referenced by APP_DEVICE_CONFIG_ID
		
		Table name App_Device_Icon_Properties*/
	private App_Device_Config appDeviceConfigIdBean;
	/**
	 * Looks up a value by its database column name, using the same names as the Row-based update
	 * and the predicates. The match is exact and case-sensitive.
	 */
	public Object get(String columnName) {
		
		if("APP_DEVICE_CONFIG_ID".equals(columnName)) {
			return getAppDeviceConfigId();
		}
		if("ICON_TYPE".equals(columnName)) {
			return getIconType();
		}
		if("IS_SPACE_ICON_ENABLED".equals(columnName)) {
			return getIsSpaceIconEnabled();
		}
		if("IS_SECTION_ICON_ENABLED".equals(columnName)) {
			return getIsSectionIconEnabled();
		}
		if("IS_COMPONENT_ICON_ENABLED".equals(columnName)) {
			return getIsComponentIconEnabled();
		}
		// An unknown column name returns null, the same result as a known column whose value is
		// null, so callers cannot tell the two apart from the return value.
		return null;
		
	}
	
	/**
	This is the setter method for APP_DEVICE_CONFIG_ID
		
		
		
		@param appDeviceConfigId Long value
		
		DataBase Column Name is APP_DEVICE_CONFIG_ID
		
		Table name App_Device_Icon_Properties*/
	public void setAppDeviceConfigId(Long appDeviceConfigId) {		this.appDeviceConfigId = appDeviceConfigId;
	}
	
	/**
	This is the getter method for APP_DEVICE_CONFIG_ID
		
		
		
		@return Long value 
		
		DataBase Column Name is APP_DEVICE_CONFIG_ID
		
		Table name App_Device_Icon_Properties */
	public Long getAppDeviceConfigId()
	{
		return appDeviceConfigId;
	}
	/**
	This is the setter method for ICON_TYPE
	
	
	@param iconType Integer value
	
	DataBase Column Name is ICON_TYPE
	
	Table name App_Device_Icon_Properties*/
	public void setIconType(Integer iconType)
	{	this.iconType = iconType;
	}
	/**
	This is the getter method for ICON_TYPE
	
	
	@return Integer value 
	
	DataBase Column Name is ICON_TYPE
	
	Table name App_Device_Icon_Properties */
	public Integer getIconType()
	{
		return iconType;
	}
	/**
	This is the setter method for IS_SPACE_ICON_ENABLED
	
	
	@param isSpaceIconEnabled Boolean value
	
	DataBase Column Name is IS_SPACE_ICON_ENABLED
	
	Table name App_Device_Icon_Properties*/
	public void setIsSpaceIconEnabled(Boolean isSpaceIconEnabled)
	{	this.isSpaceIconEnabled = isSpaceIconEnabled;
	}
	/**
	This is the getter method for IS_SPACE_ICON_ENABLED
	
	
	@return Boolean value 
	
	DataBase Column Name is IS_SPACE_ICON_ENABLED
	
	Table name App_Device_Icon_Properties */
	public Boolean getIsSpaceIconEnabled()
	{
		return isSpaceIconEnabled;
	}
	/**
	This is the setter method for IS_SECTION_ICON_ENABLED
	
	
	@param isSectionIconEnabled Boolean value
	
	DataBase Column Name is IS_SECTION_ICON_ENABLED
	
	Table name App_Device_Icon_Properties*/
	public void setIsSectionIconEnabled(Boolean isSectionIconEnabled)
	{	this.isSectionIconEnabled = isSectionIconEnabled;
	}
	/**
	This is the getter method for IS_SECTION_ICON_ENABLED
	
	
	@return Boolean value 
	
	DataBase Column Name is IS_SECTION_ICON_ENABLED
	
	Table name App_Device_Icon_Properties */
	public Boolean getIsSectionIconEnabled()
	{
		return isSectionIconEnabled;
	}
	/**
	This is the setter method for IS_COMPONENT_ICON_ENABLED
	
	
	@param isComponentIconEnabled Boolean value
	
	DataBase Column Name is IS_COMPONENT_ICON_ENABLED
	
	Table name App_Device_Icon_Properties*/
	public void setIsComponentIconEnabled(Boolean isComponentIconEnabled)
	{	this.isComponentIconEnabled = isComponentIconEnabled;
	}
	/**
	This is the getter method for IS_COMPONENT_ICON_ENABLED
	
	
	@return Boolean value 
	
	DataBase Column Name is IS_COMPONENT_ICON_ENABLED
	
	Table name App_Device_Icon_Properties */
	public Boolean getIsComponentIconEnabled()
	{
		return isComponentIconEnabled;
	}
	
	/**
	This is the setter method for App_Device_Config
		
	@param appDeviceConfigIdBean App_Device_Config entity
	***/
	public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean) {
		// Set by updateRelations when the referenced App_Device_Config is found. It is not
		// serialized, not copied, and not considered by equals.
		this.appDeviceConfigIdBean = appDeviceConfigIdBean;
	}
	
	/**
	This is the getter method to get App_Device_Config
		
	@return App_Device_Config referenced bean*/
	public App_Device_Config getAppDeviceConfigIdBean() {
		return appDeviceConfigIdBean;
	}
	
	public static Predicate getPKPredicate(Long appDeviceConfigId)
	{
		// Wraps the single key predicate in an all-of predicate, so the result is true exactly
		// when appDeviceConfigIdEqual would be.
		return PredicateUtils.allPredicate(new Predicate[]{appDeviceConfigIdEqual(appDeviceConfigId)});
	}
	
	@Override
	public  void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves every field unchanged, rather than clearing the entity.
		if(row == null) 
		{
			return;
		}
		// Compares against getOriginalTableName, so a row from a differently named table is
		// rejected before any field is touched, and a mismatch leaves the entity unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) 
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Every column is overwritten, including with null when the row holds none. Each value is
		// cast to the field's wrapper type, so a row holding, for example, an Integer under
		// APP_DEVICE_CONFIG_ID throws ClassCastException partway through, after earlier fields are
		// already set.
		this.setAppDeviceConfigId(((Long) row.get("APP_DEVICE_CONFIG_ID")));		this.setIconType(((Integer) row.get("ICON_TYPE")));		this.setIsSpaceIconEnabled(((Boolean) row.get("IS_SPACE_ICON_ENABLED")));		this.setIsSectionIconEnabled(((Boolean) row.get("IS_SECTION_ICON_ENABLED")));		this.setIsComponentIconEnabled(((Boolean) row.get("IS_COMPONENT_ICON_ENABLED")));		
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
    {
		// Unlike the Row overload, a table-name mismatch here throws IllegalArgumentException
		// although only SQLException is declared, and a null row is likewise ignored.
		if(row!=null){
			if (!(row.getTableName().equals(getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 4 follow the column order APP_DEVICE_CONFIG_ID, ICON_TYPE,
			// IS_SPACE_ICON_ENABLED, IS_SECTION_ICON_ENABLED, IS_COMPONENT_ICON_ENABLED.
			// Reordering either side breaks the mapping.
			if(row.allColumnValuesPresent()){
				this.setAppDeviceConfigId( (Long)row.get(0)); 		this.setIconType( (Integer)row.get(1)); 		this.setIsSpaceIconEnabled( (Boolean)row.get(2)); 		this.setIsSectionIconEnabled( (Boolean)row.get(3)); 		this.setIsComponentIconEnabled( (Boolean)row.get(4)); 	
			}else{
				// Partial rows update only the columns they carry. For example, a row holding only
				// positions 0 and 2 changes the id and the space flag and keeps the current icon
				// type and the other two flags.
				if(row.isColumnValuePresent(0))
					this.setAppDeviceConfigId( (Long)row.get(0)); 
				if(row.isColumnValuePresent(1))
					this.setIconType( (Integer)row.get(1)); 
				if(row.isColumnValuePresent(2))
					this.setIsSpaceIconEnabled( (Boolean)row.get(2)); 
				if(row.isColumnValuePresent(3))
					this.setIsSectionIconEnabled( (Boolean)row.get(3)); 
				if(row.isColumnValuePresent(4))
					this.setIsComponentIconEnabled( (Boolean)row.get(4)); 
			}
		}
    }
	
	@Override
	public void updateRelations() {
		
	    App_Device_Config appDeviceIconPropertiesFkEntity = null;
	   
	    // With a null id no lookup is made, and an existing bean link is left as it was.
	    if(appDeviceConfigId != null)
	    {
	    	// When APP_DEVICE_CONFIG_ID is App_Device_Config's primary key, the parent data set is
	    	// searched by key. Otherwise it falls back to a predicate match on that column.
	    	if(App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID"))
	    	{
	    		EntityKey key = new com.zoho.creator.entitymodel.EntityKey(appDeviceConfigId);
				appDeviceIconPropertiesFkEntity = (App_Device_Config)parentDataSet.getEntity("App_Device_Config",key);
	    	}
	    	else
	    	{
	    		// Builds the equal predicate from App_Device_Config's own factory, so the filter
	    		// targets that table's column rather than this one's.
	    		BeanPredicate appDeviceIconPropertiesFkPredicate = App_Device_Config.appDeviceConfigIdEqual(appDeviceConfigId);
	    		appDeviceIconPropertiesFkEntity = (App_Device_Config)parentDataSet.getEntity(appDeviceIconPropertiesFkPredicate);
	    	}
	    }

		// If no matching App_Device_Config is in the parent data set, nothing is changed, and any
		// previously set bean stays in place.
		if(appDeviceIconPropertiesFkEntity != null) {
			
			setAppDeviceConfigIdBean(appDeviceIconPropertiesFkEntity);
			// Registers this entity under the referenced one for the APP_DEVICE_CONFIG_ID
			// relation, so the parent data set can navigate from the config to its icon
			// properties.
			parentDataSet.updateRelationIndex(appDeviceIconPropertiesFkEntity, this, "APP_DEVICE_CONFIG_ID");
			
		}	
		
	}
	
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		
		// Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
		// 7 less, 8 in, 9 not in. For example, (APP_DEVICE_CONFIG_ID, 5L, 5) is true when the id
		// is 7. The value is cast to Long for codes 4 to 7 and to Collection for 8 and 9, so a
		// value of the wrong type throws ClassCastException.
		if("APP_DEVICE_CONFIG_ID".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getAppDeviceConfigId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getAppDeviceConfigId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(), ((Long) value));
				case 5 :
					return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(), ((Long) value));
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(), ((Long) value));
				case 7 :
					return BeanPredicateUtil.lessThan(getAppDeviceConfigId(), ((Long) value));
				case 8 :
					return BeanPredicateUtil.in(getAppDeviceConfigId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getAppDeviceConfigId(), (Collection)value);
			}
		}else if("ICON_TYPE".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getIconType(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getIconType(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getIconType(), ((Integer) value));
				case 5 :
					return BeanPredicateUtil.greaterThan(getIconType(), ((Integer) value));
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getIconType(), ((Integer) value));
				case 7 :
					return BeanPredicateUtil.lessThan(getIconType(), ((Integer) value));
				case 8 :
					return BeanPredicateUtil.in(getIconType(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getIconType(), (Collection)value);
			}
		}else if("IS_SPACE_ICON_ENABLED".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getIsSpaceIconEnabled(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getIsSpaceIconEnabled(), value);
				case 8 :
					return BeanPredicateUtil.in(getIsSpaceIconEnabled(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getIsSpaceIconEnabled(), (Collection)value);
			}
		}else if("IS_SECTION_ICON_ENABLED".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getIsSectionIconEnabled(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getIsSectionIconEnabled(), value);
				case 8 :
					return BeanPredicateUtil.in(getIsSectionIconEnabled(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getIsSectionIconEnabled(), (Collection)value);
			}
		}else if("IS_COMPONENT_ICON_ENABLED".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getIsComponentIconEnabled(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getIsComponentIconEnabled(), value);
				case 8 :
					return BeanPredicateUtil.in(getIsComponentIconEnabled(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getIsComponentIconEnabled(), (Collection)value);
			}
		}
		// Reached for an unknown column or an operator code the column's switch does not handle,
		// so both cases read as "does not match".
		return false;
		
	}
	@Override
	public boolean equals(Object object) 
	{
		// Equality rests on the primary key alone: the icon type and the three flags are ignored.
		if(object == null)
		{
			return false;
		}
		else if (this == object)
		{
			return true;
		}
		if (!(object instanceof App_Device_Icon_Properties))
		{
			return false;
		}
		App_Device_Icon_Properties passedApp_Device_Icon_Properties = (App_Device_Icon_Properties) object;
		boolean isPassedAppDeviceConfigIdNull = (passedApp_Device_Icon_Properties.getAppDeviceConfigId() == null);
		boolean isThisAppDeviceConfigIdNull  = (appDeviceConfigId== null);
		// When both ids are present they are compared with Long.equals. For example, ids 5 and 5
		// match even when the icon types differ.
		if(!isPassedAppDeviceConfigIdNull && !isThisAppDeviceConfigIdNull)
		{
			if(!(passedApp_Device_Icon_Properties.getAppDeviceConfigId().equals(appDeviceConfigId)))
			{
				return false;
			}
		} else if(isPassedAppDeviceConfigIdNull != isThisAppDeviceConfigIdNull) {
			return false;
		}
		return true;
	}
	
	public int hashCode() 
	{
		// The cached value is -1 plus the id's hash. For example, id 5L gives -1 + 5 = 4. A null
		// id returns -1 without caching. Once cached, the value is kept even if the id is later
		// changed.
		if(hashCode == -1 && appDeviceConfigId != null) {
			hashCode += appDeviceConfigId.hashCode();
		}
		// An id whose hash is 0 leaves the cache at -1, so the sum is recomputed on each call but
		// gives the same result.
		return hashCode;
	}
	
	@Override
	public String toString() 
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// Produces, for example,
		// App_Device_Icon_Properties={APP_DEVICE_CONFIG_ID=5,ICON_TYPE=2,IS_SPACE_ICON_ENABLED=true,IS_SECTION_ICON_ENABLED=null,IS_COMPONENT_ICON_ENABLED=false},
		// with null fields printed as null.
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("APP_DEVICE_CONFIG_ID").append(equal).append(getAppDeviceConfigId());
		sb.append(comma);
		sb.append("ICON_TYPE").append(equal).append(getIconType());
		sb.append(comma);
		sb.append("IS_SPACE_ICON_ENABLED").append(equal).append(getIsSpaceIconEnabled());
		sb.append(comma);
		sb.append("IS_SECTION_ICON_ENABLED").append(equal).append(getIsSectionIconEnabled());
		sb.append(comma);
		sb.append("IS_COMPONENT_ICON_ENABLED").append(equal).append(getIsComponentIconEnabled());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{		
		// Each field is written as a marker byte followed by its value. 'p' stands for a null
		// field with no value after it, and 's' is followed by the value in fixed order: long,
		// int, then three booleans. readExternal must read in this exact order.
		if(appDeviceConfigId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(appDeviceConfigId);
		}
			
		if(iconType == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(iconType);
		}
			
		if(isSpaceIconEnabled == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeBoolean(isSpaceIconEnabled);
		}
			
		if(isSectionIconEnabled == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeBoolean(isSectionIconEnabled);
		}
			
		if(isComponentIconEnabled == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeBoolean(isComponentIconEnabled);
		}
			
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{		
		// Any marker other than 'p' is taken to mean a value follows. A 'p' leaves the field at
		// its current value, which is null on a freshly constructed instance.
		if(in.readByte() != 'p') {
			this.appDeviceConfigId = in.readLong();
		}
			
		if(in.readByte() != 'p') {
			this.iconType = in.readInt();
		}
			
		if(in.readByte() != 'p') {
			this.isSpaceIconEnabled = in.readBoolean();
		}
			
		if(in.readByte() != 'p') {
			this.isSectionIconEnabled = in.readBoolean();
		}
			
		if(in.readByte() != 'p') {
			this.isComponentIconEnabled = in.readBoolean();
		}
			
	}
	
	/**
	 * Each factory pairs a column name with the operator code that evaluate uses for it. For
	 * example, code 0 is equal here and the 0 branch in evaluate, and 8 and 9 take a list of
	 * values.
	 */
	public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId)
    {
		return new BeanPredicate("App_Device_Icon_Properties","APP_DEVICE_CONFIG_ID",appDeviceConfigId,0);
    }
	
	public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId)
    {
		return new BeanPredicate("App_Device_Icon_Properties","APP_DEVICE_CONFIG_ID",appDeviceConfigId,4);
    }
	
	public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId)
    {
		return new BeanPredicate("App_Device_Icon_Properties","APP_DEVICE_CONFIG_ID",appDeviceConfigId,5);
    }
	
	public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId)
    {
		return new BeanPredicate("App_Device_Icon_Properties","APP_DEVICE_CONFIG_ID",appDeviceConfigId,8);
    }
	
	public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId)
    {
		return new BeanPredicate("App_Device_Icon_Properties","APP_DEVICE_CONFIG_ID",appDeviceConfigId,6);
    }
	
	public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId)
    {
		return new BeanPredicate("App_Device_Icon_Properties","APP_DEVICE_CONFIG_ID",appDeviceConfigId,7);
    }
	
	public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId)
    {
		return new BeanPredicate("App_Device_Icon_Properties","APP_DEVICE_CONFIG_ID",appDeviceConfigId,1);
    }
	
	public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId)
    {
		return new BeanPredicate("App_Device_Icon_Properties","APP_DEVICE_CONFIG_ID",appDeviceConfigId,9);
    }
	
	public static BeanPredicate iconTypeEqual(Integer iconType)
    {
		return new BeanPredicate("App_Device_Icon_Properties","ICON_TYPE",iconType,0);
    }
	
	public static BeanPredicate iconTypeGreaterThanOrEqual(Integer iconType)
    {
		return new BeanPredicate("App_Device_Icon_Properties","ICON_TYPE",iconType,4);
    }
	
	public static BeanPredicate iconTypeGreaterThan(Integer iconType)
    {
		return new BeanPredicate("App_Device_Icon_Properties","ICON_TYPE",iconType,5);
    }
	
	public static BeanPredicate iconTypeIn(List<Integer> iconType)
    {
		return new BeanPredicate("App_Device_Icon_Properties","ICON_TYPE",iconType,8);
    }
	
	public static BeanPredicate iconTypeLessThanOrEqual(Integer iconType)
    {
		return new BeanPredicate("App_Device_Icon_Properties","ICON_TYPE",iconType,6);
    }
	
	public static BeanPredicate iconTypeLessThan(Integer iconType)
    {
		return new BeanPredicate("App_Device_Icon_Properties","ICON_TYPE",iconType,7);
    }
	
	public static BeanPredicate iconTypeNotEqual(Integer iconType)
    {
		return new BeanPredicate("App_Device_Icon_Properties","ICON_TYPE",iconType,1);
    }
	
	public static BeanPredicate iconTypeNotIn(List<Integer> iconType)
    {
		return new BeanPredicate("App_Device_Icon_Properties","ICON_TYPE",iconType,9);
    }
	
	/**
	 * The Boolean columns get only equal, in, not equal and not in factories, matching the four
	 * codes evaluate accepts for them.
	 */
	public static BeanPredicate isSpaceIconEnabledEqual(Boolean isSpaceIconEnabled)
    {
		return new BeanPredicate("App_Device_Icon_Properties","IS_SPACE_ICON_ENABLED",isSpaceIconEnabled,0);
    }
	
	public static BeanPredicate isSpaceIconEnabledIn(List<Boolean> isSpaceIconEnabled)
    {
		return new BeanPredicate("App_Device_Icon_Properties","IS_SPACE_ICON_ENABLED",isSpaceIconEnabled,8);
    }
	
	public static BeanPredicate isSpaceIconEnabledNotEqual(Boolean isSpaceIconEnabled)
    {
		return new BeanPredicate("App_Device_Icon_Properties","IS_SPACE_ICON_ENABLED",isSpaceIconEnabled,1);
    }
	
	public static BeanPredicate isSpaceIconEnabledNotIn(List<Boolean> isSpaceIconEnabled)
    {
		return new BeanPredicate("App_Device_Icon_Properties","IS_SPACE_ICON_ENABLED",isSpaceIconEnabled,9);
    }
	
	public static BeanPredicate isSectionIconEnabledEqual(Boolean isSectionIconEnabled)
    {
		return new BeanPredicate("App_Device_Icon_Properties","IS_SECTION_ICON_ENABLED",isSectionIconEnabled,0);
    }
	
	public static BeanPredicate isSectionIconEnabledIn(List<Boolean> isSectionIconEnabled)
    {
		return new BeanPredicate("App_Device_Icon_Properties","IS_SECTION_ICON_ENABLED",isSectionIconEnabled,8);
    }
	
	public static BeanPredicate isSectionIconEnabledNotEqual(Boolean isSectionIconEnabled)
    {
		return new BeanPredicate("App_Device_Icon_Properties","IS_SECTION_ICON_ENABLED",isSectionIconEnabled,1);
    }
	
	public static BeanPredicate isSectionIconEnabledNotIn(List<Boolean> isSectionIconEnabled)
    {
		return new BeanPredicate("App_Device_Icon_Properties","IS_SECTION_ICON_ENABLED",isSectionIconEnabled,9);
    }
	
	public static BeanPredicate isComponentIconEnabledEqual(Boolean isComponentIconEnabled)
    {
		return new BeanPredicate("App_Device_Icon_Properties","IS_COMPONENT_ICON_ENABLED",isComponentIconEnabled,0);
    }
	
	public static BeanPredicate isComponentIconEnabledIn(List<Boolean> isComponentIconEnabled)
    {
		return new BeanPredicate("App_Device_Icon_Properties","IS_COMPONENT_ICON_ENABLED",isComponentIconEnabled,8);
    }
	
	public static BeanPredicate isComponentIconEnabledNotEqual(Boolean isComponentIconEnabled)
    {
		return new BeanPredicate("App_Device_Icon_Properties","IS_COMPONENT_ICON_ENABLED",isComponentIconEnabled,1);
    }
	
	public static BeanPredicate isComponentIconEnabledNotIn(List<Boolean> isComponentIconEnabled)
    {
		return new BeanPredicate("App_Device_Icon_Properties","IS_COMPONENT_ICON_ENABLED",isComponentIconEnabled,9);
    }
	
	/**
	 * App_Device_Config is the base table and this table the referenced one, joined on
	 * APP_DEVICE_CONFIG_ID in both. The join type is passed through unchanged.
	 */
	public static Join getAppDeviceConfigIdJoin(int joinType) {
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		return new Join("App_Device_Config","App_Device_Icon_Properties",baseColumns,refColumns,joinType);
	}
	/**
	 * Swaps the roles: this table becomes the base and App_Device_Config the referenced table, on
	 * the same column pair.
	 */
	public static Join getReversedAppDeviceConfigIdJoin(int joinType) {
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		return new Join("App_Device_Icon_Properties","App_Device_Config",baseColumns,refColumns,joinType);
	}
	public static Join getAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		// A null or empty alias builds the table without an alias. Otherwise the alias is
		// attached, so the same table can be joined more than once under different names.
		Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("App_Device_Config",baseTableAlias):new Table("App_Device_Config");
		Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("App_Device_Icon_Properties",refTableAlias):new Table("App_Device_Icon_Properties");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
		Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("App_Device_Config",refTableAlias):new Table("App_Device_Config");
		Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("App_Device_Icon_Properties",baseTableAlias):new Table("App_Device_Icon_Properties");		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	

	/**
	 * A typed EntityKey for this entity that passes its key values straight to the EntityKey
	 * constructor with no checks of its own.
	 */
	public static class AppDeviceIconPropertiesEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public AppDeviceIconPropertiesEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
