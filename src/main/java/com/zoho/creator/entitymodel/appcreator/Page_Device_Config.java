/*
 * Holds one row of the Page_Device_Config table as a mutable bean with eight nullable column
 * values, and links it to the EntityDataSet that contains it. Values arrive through setters,
 * through update from a named-column Row or a positional EntityRow, or through readExternal. The
 * same eight columns, in the same order, drive get, toString, writeExternal and readExternal. Once
 * the values are set and a parent data set is attached, updateRelations looks up the referenced
 * ZCPages and MyUsers entities in that data set and keeps them as beans. Identity rests only on
 * DEVICE_CONFIG_ID, and static factories build BeanPredicate filters and Joins whose operator
 * codes match those that evaluate handles.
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

/**
 * As an Externalizable, its serial form is exactly what writeExternal emits. Deserialization
 * creates the object with the public no-arg constructor and then calls readExternal to fill the
 * fields.
 */
public class Page_Device_Config implements Entity, Externalizable{

	static final long serialVersionUID = 857330223L;
	/**
	 * Cached result of hashCode, where -1 means not yet computed. Every constructor sets it back
	 * to -1, so a copy never inherits the cached hash of its source.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to. updateRelations resolves foreign keys through it, so it
	 * must be set before that call. writeExternal doesn't write it, and getCopy replaces it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Leaves every column, the parent data set and the beans null. readExternal or update is then
	 * used to fill the columns.
	 */
	public Page_Device_Config(){
		this.hashCode = -1;
	}

	/**
	 * Attaches the data set but sets no column values. update or the setters have to fill them
	 * before updateRelations can resolve anything.
	 */
	public Page_Device_Config(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the eight column values from page_Device_Config but not its referenced beans. The
	 * copy needs updateRelations against its new parent data set to get those links back.
	 */
	public Page_Device_Config(EntityDataSet parentDataSet, Page_Device_Config page_Device_Config){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.deviceConfigId = page_Device_Config.getDeviceConfigId();
		this.zcpagesId = page_Device_Config.getZcpagesId();
		this.deviceType = page_Device_Config.getDeviceType();
		this.styleConfig = page_Device_Config.getStyleConfig();
		this.createdDatetime = page_Device_Config.getCreatedDatetime();
		this.modifiedDatetime = page_Device_Config.getModifiedDatetime();
		this.createdBy = page_Device_Config.getCreatedBy();
		this.modifiedBy = page_Device_Config.getModifiedBy();
	}

	/**
	* This class represents an entity key for entity Page_Device_Config
	*/

	public static class PageDeviceConfigEntityKey implements EntityKey{
		/**
		 * The hash is computed once from the id because the key never changes. Long.hashCode XORs
		 * the two 32-bit halves of the value, so an id of 5 hashes to 5.
		 */
		private final int hashCode;
		private final long deviceConfigId;

		/**
		 * Takes a primitive long, so passing a null Long throws NullPointerException on unboxing.
		 * getPrimaryKey passes deviceConfigId this way when the id is unset.
		 */
		public PageDeviceConfigEntityKey(long deviceConfigId){
			this.deviceConfigId = deviceConfigId;
			this.hashCode = Long.hashCode(deviceConfigId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Uses getClass rather than instanceof, so only keys of this exact class can match.
			// Two keys are then equal exactly when their ids are equal.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			PageDeviceConfigEntityKey passedEntityKey = (PageDeviceConfigEntityKey) object;
			if (this.deviceConfigId != passedEntityKey.deviceConfigId) {
				return false;
			}
			return true;
		}
		@Override
		public int hashCode(){
			return hashCode;
		}

		@Override
		public String toString(){
			// Prints the id in brackets, for example [42].
			return "["+deviceConfigId+"]";
		}
	}

   /**
    * Builds a separate entity for another data set through the copy constructor. Referenced beans
    * aren't carried over.
    */
   @Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Page_Device_Config(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase(){
		return "Page_Device_Config";
	}

	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	/**
	 * Replacing the data set doesn't re-resolve the beans. Call updateRelations again to look them
	 * up in the new set.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps the current id in a new key on each call. Keys for equal ids are equal and hash alike,
	 * so they can serve as map keys in the data set.
	 */
	@Override
	public EntityKey getPrimaryKey(){
		return new PageDeviceConfigEntityKey(this.deviceConfigId);
	}

	/**
	 * Builds a Row of this table that holds only the primary key column, which is enough to
	 * identify the record without its other values.
	 */
	public Row getRowWithPK(){
		Row row = new Row(this.getTableNameInDataBase());
		row.set("DEVICE_CONFIG_ID", this.deviceConfigId);
		return row;
	}

	/**
	 * Builds a Criteria on DEVICE_CONFIG_ID against the current id, using operator 0, the code
	 * this class's own predicates use for equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column DEVICE_CONFIG_IDColumn = new Column(this.getTableNameInDataBase(), "DEVICE_CONFIG_ID");
		pkCriteria = new Criteria(DEVICE_CONFIG_IDColumn, this.deviceConfigId, 0);
		return pkCriteria;
	}

	/**
	 * Only DEVICE_CONFIG_ID forms the key. isPrimaryKey checks names against this array, and
	 * getPKColumnDetails hands it out.
	 */
	private static String[] pkColumns = new String[]{"DEVICE_CONFIG_ID"};
	/**
	* DEVICE_CONFIG_ID
	*/
	private Long deviceConfigId;

	/**
	* ZCPAGES_ID
	*/
	private Long zcpagesId;

	/**
	* DEVICE_TYPE
	*/
	private Integer deviceType;

	/**
	* STYLE_CONFIG
	*/
	private String styleConfig;

	/**
	* CREATED_DATETIME
	*/
	private Long createdDatetime;

	/**
	* MODIFIED_DATETIME
	*/
	private Long modifiedDatetime;

	/**
	* CREATED_BY
	*/
	private Long createdBy;

	/**
	* MODIFIED_BY
	*/
	private Long modifiedBy;

	/**
	 * This Bean represents the referenced entity ZCPages
	 */
	private ZCPages zcpagesIdBean;
	/**
	 * This Bean represents the referenced entity MyUsers
	 */
	private MyUsers createdByBean;
	/**
	 * This Bean represents the referenced entity MyUsers
	 */
	private MyUsers modifiedByBean;

	/**
	 * Callers receive the same array that isPrimaryKey checks against.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column, as checked by ArrayUtils.contains.
	 * With no arguments the loop never runs and the result is true. For example,
	 * isPrimaryKey("DEVICE_CONFIG_ID") is true, but adding "ZCPAGES_ID" makes it false.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a column name to its getter by exact, case-sensitive match. An unknown name and a
	 * column whose value is null both return null, so the result alone can't tell them apart.
	 */
	@Override
	public Object get(String columnName){
	   if("DEVICE_CONFIG_ID".equals(columnName)){
			return getDeviceConfigId();
	   }
		if("ZCPAGES_ID".equals(columnName)){
			return getZcpagesId();
	   }
		if("DEVICE_TYPE".equals(columnName)){
			return getDeviceType();
	   }
		if("STYLE_CONFIG".equals(columnName)){
			return getStyleConfig();
	   }
		if("CREATED_DATETIME".equals(columnName)){
			return getCreatedDatetime();
	   }
		if("MODIFIED_DATETIME".equals(columnName)){
			return getModifiedDatetime();
	   }
		if("CREATED_BY".equals(columnName)){
			return getCreatedBy();
	   }
		if("MODIFIED_BY".equals(columnName)){
			return getModifiedBy();
	   }
		return null;
	}

	/**
	 * Changing the id after hashCode has run doesn't clear the cached hash value.
	 */
	public void setDeviceConfigId(Long deviceConfigId){
		this.deviceConfigId = deviceConfigId;
	}

	public Long getDeviceConfigId(){
		return this.deviceConfigId;
	}

	public void setZcpagesId(Long zcpagesId){
		this.zcpagesId = zcpagesId;
	}

	public Long getZcpagesId(){
		return this.zcpagesId;
	}

	public void setDeviceType(Integer deviceType){
		this.deviceType = deviceType;
	}

	public Integer getDeviceType(){
		return this.deviceType;
	}

	public void setStyleConfig(String styleConfig){
		this.styleConfig = styleConfig;
	}

	public String getStyleConfig(){
		return this.styleConfig;
	}

	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime(){
		return this.createdDatetime;
	}

	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime = modifiedDatetime;
	}

	public Long getModifiedDatetime(){
		return this.modifiedDatetime;
	}

	public void setCreatedBy(Long createdBy){
		this.createdBy = createdBy;
	}

	public Long getCreatedBy(){
		return this.createdBy;
	}

	public void setModifiedBy(Long modifiedBy){
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy(){
		return this.modifiedBy;
	}

	/**
	 * Stores only the referenced page object and leaves zcpagesId unchanged. If the two are set
	 * separately they can disagree.
	 */
	public void setZcpagesIdBean(ZCPages zcpagesIdBean){
		this.zcpagesIdBean = zcpagesIdBean;
	}

	public ZCPages getZcpagesIdBean(){
		return this.zcpagesIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean(){
		return this.createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean(){
		return this.modifiedByBean;
	}

	/**
	 * Wraps a single equality predicate in PredicateUtils.allPredicate, so the result holds when
	 * the id equals deviceConfigId.
	 */
	public static Predicate getPKPredicate(Long deviceConfigId){
		Predicate predicate = PredicateUtils.allPredicate(new Predicate[]{deviceConfigIdEqual(deviceConfigId)});
		return predicate;
	}

   /**
    * Copies all eight named columns from a persistence Row, overwriting every field, nulls
    * included. A null row is ignored, and a row from another table is refused before any field
    * changes. Each value is cast to its field's type. A column holding a different type throws
    * ClassCastException, and the fields assigned before it stay changed.
    */
   public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase()))){
		  throw new IllegalArgumentException("Tablenames do not match");
		}
		setDeviceConfigId((Long)row.get("DEVICE_CONFIG_ID"));
		setZcpagesId((Long)row.get("ZCPAGES_ID"));
		setDeviceType((Integer)row.get("DEVICE_TYPE"));
		setStyleConfig((String)row.get("STYLE_CONFIG"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
	}

	/**
	 * Reads columns by position: 0 DEVICE_CONFIG_ID, 1 ZCPAGES_ID, 2 DEVICE_TYPE, 3 STYLE_CONFIG,
	 * 4 CREATED_DATETIME, 5 MODIFIED_DATETIME, 6 CREATED_BY, 7 MODIFIED_BY. A table mismatch
	 * throws IllegalArgumentException, not the declared SQLException.
	 */
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		// The table check runs before any assignment, so a rejected row leaves the entity as it
		// was.
		if(!(row.getTableName().equals(this.getTableNameInDataBase()))){
		  throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all eight are assigned and the method returns without
		// checking each index.
		if(row.allColumnValuesPresent()){
			setDeviceConfigId((Long)row.get(0));
			setZcpagesId((Long)row.get(1));
			setDeviceType((Integer)row.get(2));
			setStyleConfig((String)row.get(3));
			setCreatedDatetime((Long)row.get(4));
			setModifiedDatetime((Long)row.get(5));
			setCreatedBy((Long)row.get(6));
			setModifiedBy((Long)row.get(7));
			return;
		}
		// For a partial row, only the present columns are assigned and the rest keep their current
		// values. A row carrying just index 5 therefore updates modifiedDatetime alone.
		if(row.isColumnValuePresent(0)){
			setDeviceConfigId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1)){
			setZcpagesId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2)){
			setDeviceType((Integer)row.get(2));
		}
		if(row.isColumnValuePresent(3)){
			setStyleConfig((String)row.get(3));
		}
		if(row.isColumnValuePresent(4)){
			setCreatedDatetime((Long)row.get(4));
		}
		if(row.isColumnValuePresent(5)){
			setModifiedDatetime((Long)row.get(5));
		}
		if(row.isColumnValuePresent(6)){
			setCreatedBy((Long)row.get(6));
		}
		if(row.isColumnValuePresent(7)){
			setModifiedBy((Long)row.get(7));
		}
	}

	/**
	 * Resolves the three foreign keys against parentDataSet in the order ZCPAGES_ID, CREATED_BY,
	 * MODIFIED_BY. For each non-null key it fetches the referenced entity, stores it in the
	 * matching bean field and records the link with updateRelationIndex under the column name.
	 * parentDataSet must be set whenever any key is non-null, or the call throws
	 * NullPointerException. A key that is null or not found leaves its bean field as it was.
	 */
	public void updateRelations(){
		ZCPages pageDeviceConfigFkEntity = null;
		if(this.zcpagesId != null){
			// When ZCPAGES_ID is the referenced table's primary key, a direct key lookup is used:
			// zcpagesId 42 becomes ZCPagesEntityKey(42), fetched under "ZCPages". Otherwise the
			// data set is searched with an equality predicate.
			if(ZCPages.isPrimaryKey("ZCPAGES_ID")){
				ZCPages.ZCPagesEntityKey key = new ZCPages.ZCPagesEntityKey(this.zcpagesId);
				pageDeviceConfigFkEntity = (ZCPages)parentDataSet.getEntity("ZCPages", key);
			}else{
				BeanPredicate pageDeviceConfigFkPredicate = ZCPages.zcpagesIdEqual(this.zcpagesId);
				pageDeviceConfigFkEntity = (ZCPages)parentDataSet.getEntity(pageDeviceConfigFkPredicate);
			}
		}
		if(pageDeviceConfigFkEntity != null){
			this.setZcpagesIdBean(pageDeviceConfigFkEntity);
			// Passes the column name so the data set records which foreign key links the two
			// entities.
			parentDataSet.updateRelationIndex(pageDeviceConfigFkEntity, this, "ZCPAGES_ID");
		}
		MyUsers pageDeviceConfigFk2Entity = null;
		if(this.createdBy != null){
			// CREATED_BY points at MyUsers.USER_ID and uses the same choice between key lookup and
			// predicate search as the page.
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
				pageDeviceConfigFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			}else{
				BeanPredicate pageDeviceConfigFk2Predicate = MyUsers.userIdEqual(this.createdBy);
				pageDeviceConfigFk2Entity = (MyUsers)parentDataSet.getEntity(pageDeviceConfigFk2Predicate);
			}
		}
		if(pageDeviceConfigFk2Entity != null){
			this.setCreatedByBean(pageDeviceConfigFk2Entity);
			parentDataSet.updateRelationIndex(pageDeviceConfigFk2Entity, this, "CREATED_BY");
		}
		MyUsers pageDeviceConfigFk3Entity = null;
		// MODIFIED_BY resolves the same way into its own bean, so creator and modifier may be the
		// same user object or different ones.
		if(this.modifiedBy != null){
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				pageDeviceConfigFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			}else{
				BeanPredicate pageDeviceConfigFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
				pageDeviceConfigFk3Entity = (MyUsers)parentDataSet.getEntity(pageDeviceConfigFk3Predicate);
			}
		}
		if(pageDeviceConfigFk3Entity != null){
			this.setModifiedByBean(pageDeviceConfigFk3Entity);
			parentDataSet.updateRelationIndex(pageDeviceConfigFk3Entity, this, "MODIFIED_BY");
		}
	}

	/**
	 * Tests one column against value in memory, first by column name and then by operator code.
	 * The codes match the factories below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6
	 * less or equal, 7 less, 8 in, 9 not in, and for STYLE_CONFIG only, 10 to 13 for the string
	 * tests. Any other code, including 2 and 3, falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		if("DEVICE_CONFIG_ID".equals(columnName)){
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(this.getDeviceConfigId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getDeviceConfigId(),value);
				// The ordering operators cast value, so a value of the wrong type throws
				// ClassCastException. Codes 0 and 1 accept any object without a cast.
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getDeviceConfigId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getDeviceConfigId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getDeviceConfigId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getDeviceConfigId(),(Long)value);
				// Codes 8 and 9 expect value to be a Collection, such as the List passed to
				// deviceConfigIdIn or deviceConfigIdNotIn.
				case 8 : return BeanPredicateUtil.in(this.getDeviceConfigId(),(Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getDeviceConfigId(),(Collection) value);
				default : // do nothing
			}
		}else if("ZCPAGES_ID".equals(columnName)){
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(this.getZcpagesId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getZcpagesId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getZcpagesId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getZcpagesId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getZcpagesId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getZcpagesId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getZcpagesId(),(Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getZcpagesId(),(Collection) value);
				default : // do nothing
			}
		}else if("DEVICE_TYPE".equals(columnName)){
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(this.getDeviceType(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getDeviceType(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getDeviceType(),(Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getDeviceType(),(Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getDeviceType(),(Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getDeviceType(),(Integer)value);
				case 8 : return BeanPredicateUtil.in(this.getDeviceType(),(Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getDeviceType(),(Collection) value);
				default : // do nothing
			}
		}else if("STYLE_CONFIG".equals(columnName)){
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(this.getStyleConfig(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getStyleConfig(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getStyleConfig(),(String)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getStyleConfig(),(String)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getStyleConfig(),(String)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getStyleConfig(),(String)value);
				case 8 : return BeanPredicateUtil.in(this.getStyleConfig(),(Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getStyleConfig(),(Collection) value);
				// String-matching codes exist only for this column. Giving code 10 to a numeric
				// column returns false.
				case 10 : return BeanPredicateUtil.startsWith(this.getStyleConfig(),(String)value);
				case 11 : return BeanPredicateUtil.endsWith(this.getStyleConfig(),(String)value);
				case 12 : return BeanPredicateUtil.contains(this.getStyleConfig(),(String)value);
				case 13 : return BeanPredicateUtil.notContains(this.getStyleConfig(),(String)value);
				default : // do nothing
			}
		}else if("CREATED_DATETIME".equals(columnName)){
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection) value);
				default : // do nothing
			}
		}else if("MODIFIED_DATETIME".equals(columnName)){
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection) value);
				default : // do nothing
			}
		}else if("CREATED_BY".equals(columnName)){
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(this.getCreatedBy(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getCreatedBy(),(Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection) value);
				default : // do nothing
			}
		}else if("MODIFIED_BY".equals(columnName)){
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(this.getModifiedBy(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getModifiedBy(),(Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection) value);
				default : // do nothing
			}
		}
		// Reached for an unknown column name or for an operator code that the column's switch
		// doesn't handle.
		return false;
	}

	/**
	 * Equality depends only on DEVICE_CONFIG_ID. Two entities with the same id are equal whatever
	 * their other columns hold, and two whose ids are both null are also equal. It uses
	 * instanceof, unlike the getClass check in the key class.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Page_Device_Config)){
			return false;
		}
		
		Page_Device_Config passedPage_Device_Config = (Page_Device_Config) object;
		boolean isPassedDeviceConfigIdNull = passedPage_Device_Config.getDeviceConfigId() == null;
		boolean isThisDeviceConfigIdNull = this.deviceConfigId == null;
		// If both ids are set, their values are compared. If exactly one is null, the entities are
		// unequal. If both are null, control falls through to true.
		if(!isPassedDeviceConfigIdNull && !isThisDeviceConfigIdNull){
			if(!(passedPage_Device_Config.getDeviceConfigId().equals(this.deviceConfigId))){
				return false;
			}
		}else if(isPassedDeviceConfigIdNull != isThisDeviceConfigIdNull){
			return false;
		}
		return true;
	}

	/**
	 * Computes the hash lazily from the id and caches it in the field. Starting from -1 and adding
	 * the id's hash gives id.hashCode() - 1, so id 10 yields 9. With a null id the value stays -1,
	 * which agrees with equals treating two null-id entities as equal. An id whose hash is 1 also
	 * yields 0.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.deviceConfigId != null){
				this.hashCode += this.deviceConfigId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Renders all eight columns in a fixed order as TABLE={COL=value,...} and prints null for
	 * unset values, for example Page_Device_Config={DEVICE_CONFIG_ID=7,ZCPAGES_ID=null,...}.
	 * Referenced beans aren't included.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DEVICE_CONFIG_ID");
        sb.append(equal);
        sb.append(this.getDeviceConfigId());
		sb.append(comma);
		sb.append("ZCPAGES_ID");
        sb.append(equal);
        sb.append(this.getZcpagesId());
		sb.append(comma);
		sb.append("DEVICE_TYPE");
        sb.append(equal);
        sb.append(this.getDeviceType());
		sb.append(comma);
		sb.append("STYLE_CONFIG");
        sb.append(equal);
        sb.append(this.getStyleConfig());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
        sb.append(equal);
        sb.append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
        sb.append(equal);
        sb.append(this.getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
        sb.append(equal);
        sb.append(this.getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
        sb.append(equal);
        sb.append(this.getModifiedBy());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the eight columns in a fixed order, each as a flag byte followed by its value. 'p'
	 * marks null and nothing follows it. 's' is followed by the value from writeLong, writeInt or
	 * writeUTF. The parent data set and the beans aren't written. readExternal reads in this exact
	 * order, so adding or reordering a column means changing both methods together.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
	
		if(this.deviceConfigId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// writeLong takes a primitive, so the Long is unboxed here, which is why the null
			// check must come first.
			out.writeLong(this.deviceConfigId);
		}
		
		if(this.zcpagesId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.zcpagesId);
		}
		
		if(this.deviceType == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeInt(this.deviceType);
		}
		
		if(this.styleConfig == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException for strings whose modified UTF-8 form exceeds
			// 65535 bytes, which limits how large styleConfig can be when serialized.
			out.writeUTF(this.styleConfig);
		}
		
		if(this.createdDatetime == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.createdDatetime);
		}
		
		if(this.modifiedDatetime == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);
		}
		
		if(this.createdBy == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}
		
		if(this.modifiedBy == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		}
		
	}

	/**
	 * Mirrors writeExternal field by field, treating any flag other than 'p' as meaning a value
	 * follows. A 'p' flag leaves the field untouched, which is null on an instance built by the
	 * no-arg constructor. Afterwards parentDataSet and the beans are null, so setParentDataSet and
	 * updateRelations are needed before the relations are used.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		
		// Reading the flag first is what lets a null field round-trip. Without it, readLong would
		// consume the bytes of the next field.
		if(in.readByte() != 'p'){
			this.deviceConfigId = in.readLong();
		}
		
		if(in.readByte() != 'p'){
			this.zcpagesId = in.readLong();
		}
		
		if(in.readByte() != 'p'){
			this.deviceType = in.readInt();
		}
		
		if(in.readByte() != 'p'){
			this.styleConfig = in.readUTF();
		}
		
		if(in.readByte() != 'p'){
			this.createdDatetime = in.readLong();
		}
		
		if(in.readByte() != 'p'){
			this.modifiedDatetime = in.readLong();
		}
		
		if(in.readByte() != 'p'){
			this.createdBy = in.readLong();
		}
		
		if(in.readByte() != 'p'){
			this.modifiedBy = in.readLong();
		}
		
	}

	/**
	 * Each factory pairs this table, one column and a value with the operator code that evaluate
	 * handles, so deviceConfigIdEqual(5L) builds an equality test on DEVICE_CONFIG_ID with code 0.
	 */
	public static BeanPredicate deviceConfigIdEqual(Long deviceConfigId){
		return new BeanPredicate("Page_Device_Config", "DEVICE_CONFIG_ID", deviceConfigId, 0);
	}

	public static BeanPredicate deviceConfigIdGreaterThanOrEqual(Long deviceConfigId){
		return new BeanPredicate("Page_Device_Config", "DEVICE_CONFIG_ID", deviceConfigId, 4);
	}

	public static BeanPredicate deviceConfigIdGreaterThan(Long deviceConfigId){
		return new BeanPredicate("Page_Device_Config", "DEVICE_CONFIG_ID", deviceConfigId, 5);
	}

	/**
	 * The In and NotIn factories take a List, which evaluate later reads as a Collection.
	 */
	public static BeanPredicate deviceConfigIdIn(List<Long> deviceConfigId){
		return new BeanPredicate("Page_Device_Config", "DEVICE_CONFIG_ID", deviceConfigId, 8);
	}

	public static BeanPredicate deviceConfigIdLessThanOrEqual(Long deviceConfigId){
		return new BeanPredicate("Page_Device_Config", "DEVICE_CONFIG_ID", deviceConfigId, 6);
	}

	public static BeanPredicate deviceConfigIdLessThan(Long deviceConfigId){
		return new BeanPredicate("Page_Device_Config", "DEVICE_CONFIG_ID", deviceConfigId, 7);
	}

	public static BeanPredicate deviceConfigIdNotEqual(Long deviceConfigId){
		return new BeanPredicate("Page_Device_Config", "DEVICE_CONFIG_ID", deviceConfigId, 1);
	}

	public static BeanPredicate deviceConfigIdNotIn(List<Long> deviceConfigId){
		return new BeanPredicate("Page_Device_Config", "DEVICE_CONFIG_ID", deviceConfigId, 9);
	}

	public static BeanPredicate zcpagesIdEqual(Long zcpagesId){
		return new BeanPredicate("Page_Device_Config", "ZCPAGES_ID", zcpagesId, 0);
	}

	public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId){
		return new BeanPredicate("Page_Device_Config", "ZCPAGES_ID", zcpagesId, 4);
	}

	public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId){
		return new BeanPredicate("Page_Device_Config", "ZCPAGES_ID", zcpagesId, 5);
	}

	public static BeanPredicate zcpagesIdIn(List<Long> zcpagesId){
		return new BeanPredicate("Page_Device_Config", "ZCPAGES_ID", zcpagesId, 8);
	}

	public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId){
		return new BeanPredicate("Page_Device_Config", "ZCPAGES_ID", zcpagesId, 6);
	}

	public static BeanPredicate zcpagesIdLessThan(Long zcpagesId){
		return new BeanPredicate("Page_Device_Config", "ZCPAGES_ID", zcpagesId, 7);
	}

	public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId){
		return new BeanPredicate("Page_Device_Config", "ZCPAGES_ID", zcpagesId, 1);
	}

	public static BeanPredicate zcpagesIdNotIn(List<Long> zcpagesId){
		return new BeanPredicate("Page_Device_Config", "ZCPAGES_ID", zcpagesId, 9);
	}

	/**
	 * DEVICE_TYPE predicates take Integer values, matching the Integer casts that evaluate applies
	 * to this column.
	 */
	public static BeanPredicate deviceTypeEqual(Integer deviceType){
		return new BeanPredicate("Page_Device_Config", "DEVICE_TYPE", deviceType, 0);
	}

	public static BeanPredicate deviceTypeGreaterThanOrEqual(Integer deviceType){
		return new BeanPredicate("Page_Device_Config", "DEVICE_TYPE", deviceType, 4);
	}

	public static BeanPredicate deviceTypeGreaterThan(Integer deviceType){
		return new BeanPredicate("Page_Device_Config", "DEVICE_TYPE", deviceType, 5);
	}

	public static BeanPredicate deviceTypeIn(List<Integer> deviceType){
		return new BeanPredicate("Page_Device_Config", "DEVICE_TYPE", deviceType, 8);
	}

	public static BeanPredicate deviceTypeLessThanOrEqual(Integer deviceType){
		return new BeanPredicate("Page_Device_Config", "DEVICE_TYPE", deviceType, 6);
	}

	public static BeanPredicate deviceTypeLessThan(Integer deviceType){
		return new BeanPredicate("Page_Device_Config", "DEVICE_TYPE", deviceType, 7);
	}

	public static BeanPredicate deviceTypeNotEqual(Integer deviceType){
		return new BeanPredicate("Page_Device_Config", "DEVICE_TYPE", deviceType, 1);
	}

	public static BeanPredicate deviceTypeNotIn(List<Integer> deviceType){
		return new BeanPredicate("Page_Device_Config", "DEVICE_TYPE", deviceType, 9);
	}

	/**
	 * STYLE_CONFIG adds the string codes 10 to 13 on top of the eight shared ones.
	 */
	public static BeanPredicate styleConfigContains(String styleConfig){
		return new BeanPredicate("Page_Device_Config", "STYLE_CONFIG", styleConfig, 12);
	}

	public static BeanPredicate styleConfigEndsWith(String styleConfig){
		return new BeanPredicate("Page_Device_Config", "STYLE_CONFIG", styleConfig, 11);
	}

	public static BeanPredicate styleConfigNotContains(String styleConfig){
		return new BeanPredicate("Page_Device_Config", "STYLE_CONFIG", styleConfig, 13);
	}

	public static BeanPredicate styleConfigStartsWith(String styleConfig){
		return new BeanPredicate("Page_Device_Config", "STYLE_CONFIG", styleConfig, 10);
	}

	public static BeanPredicate styleConfigEqual(String styleConfig){
		return new BeanPredicate("Page_Device_Config", "STYLE_CONFIG", styleConfig, 0);
	}

	public static BeanPredicate styleConfigIn(List<String> styleConfig){
		return new BeanPredicate("Page_Device_Config", "STYLE_CONFIG", styleConfig, 8);
	}

	public static BeanPredicate styleConfigNotEqual(String styleConfig){
		return new BeanPredicate("Page_Device_Config", "STYLE_CONFIG", styleConfig, 1);
	}

	public static BeanPredicate styleConfigNotIn(List<String> styleConfig){
		return new BeanPredicate("Page_Device_Config", "STYLE_CONFIG", styleConfig, 9);
	}

	/**
	 * The datetime and user columns take Long values, matching the Long casts in evaluate.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
		return new BeanPredicate("Page_Device_Config", "CREATED_DATETIME", createdDatetime, 0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Page_Device_Config", "CREATED_DATETIME", createdDatetime, 4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
		return new BeanPredicate("Page_Device_Config", "CREATED_DATETIME", createdDatetime, 5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
		return new BeanPredicate("Page_Device_Config", "CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Page_Device_Config", "CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
		return new BeanPredicate("Page_Device_Config", "CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
		return new BeanPredicate("Page_Device_Config", "CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
		return new BeanPredicate("Page_Device_Config", "CREATED_DATETIME", createdDatetime, 9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}

	public static BeanPredicate createdByEqual(Long createdBy){
		return new BeanPredicate("Page_Device_Config", "CREATED_BY", createdBy, 0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
		return new BeanPredicate("Page_Device_Config", "CREATED_BY", createdBy, 4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy){
		return new BeanPredicate("Page_Device_Config", "CREATED_BY", createdBy, 5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy){
		return new BeanPredicate("Page_Device_Config", "CREATED_BY", createdBy, 8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
		return new BeanPredicate("Page_Device_Config", "CREATED_BY", createdBy, 6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy){
		return new BeanPredicate("Page_Device_Config", "CREATED_BY", createdBy, 7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy){
		return new BeanPredicate("Page_Device_Config", "CREATED_BY", createdBy, 1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy){
		return new BeanPredicate("Page_Device_Config", "CREATED_BY", createdBy, 9);
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_BY", modifiedBy, 0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_BY", modifiedBy, 4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_BY", modifiedBy, 5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_BY", modifiedBy, 8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_BY", modifiedBy, 6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_BY", modifiedBy, 7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_BY", modifiedBy, 1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
		return new BeanPredicate("Page_Device_Config", "MODIFIED_BY", modifiedBy, 9);
	}


	/**
	 * Joins ZCPages as base to Page_Device_Config as reference on ZCPAGES_ID in both tables.
	 * joinType is passed through unchanged.
	 */
	public static Join getZcpagesIdJoin(int joinType){
		String[] baseColumns = new String[]{"ZCPAGES_ID"};
		String[] refColumns = new String[]{"ZCPAGES_ID"};
		return new Join("ZCPages", "Page_Device_Config", baseColumns, refColumns, joinType);
	}
	/**
	 * Uses the same column pair with the tables swapped, so Page_Device_Config becomes the base.
	 */
	public static Join getReversedZcpagesIdJoin(int joinType){
		String[] refColumns = new String[]{"ZCPAGES_ID"};
		String[] baseColumns = new String[]{"ZCPAGES_ID"};
		return new Join("Page_Device_Config", "ZCPages", baseColumns, refColumns, joinType);
	}

	/**
	 * An alias is applied only when it is non-null and non-empty; otherwise the plain table name
	 * is used. Here baseTableAlias belongs to ZCPages and refTableAlias to Page_Device_Config.
	 */
	public static Join getZcpagesIdJoin(int joinType, String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"ZCPAGES_ID"};
		String[] refColumns = new String[]{"ZCPAGES_ID"};
		Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table("ZCPages", baseTableAlias) : new Table("ZCPages");
		Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table("Page_Device_Config", refTableAlias) : new Table("Page_Device_Config");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * The alias roles follow the swapped tables: baseTableAlias names Page_Device_Config and
	 * refTableAlias names ZCPages.
	 */
	public static Join getReversedZcpagesIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"ZCPAGES_ID"};
		String[] baseColumns = new String[]{"ZCPAGES_ID"};
		Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table("ZCPages", refTableAlias) : new Table("ZCPages");
		Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table("Page_Device_Config", baseTableAlias) : new Table("Page_Device_Config");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Links MyUsers.USER_ID to this table's CREATED_BY. Unlike in the page join the two column
	 * names differ, so which array each sits in matters.
	 */
	public static Join getCreatedByJoin(int joinType){
		String[] baseColumns = new String[]{"USER_ID"};
		String[] refColumns = new String[]{"CREATED_BY"};
		return new Join("MyUsers", "Page_Device_Config", baseColumns, refColumns, joinType);
	}
	/**
	 * Reversal swaps the tables and the column arrays together, keeping CREATED_BY paired with
	 * Page_Device_Config.
	 */
	public static Join getReversedCreatedByJoin(int joinType){
		String[] refColumns = new String[]{"USER_ID"};
		String[] baseColumns = new String[]{"CREATED_BY"};
		return new Join("Page_Device_Config", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form of the CREATED_BY join: baseTableAlias applies to MyUsers and refTableAlias to
	 * Page_Device_Config.
	 */
	public static Join getCreatedByJoin(int joinType, String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"USER_ID"};
		String[] refColumns = new String[]{"CREATED_BY"};
		Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table("Page_Device_Config", refTableAlias) : new Table("Page_Device_Config");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * In the reversed aliased form, baseTableAlias applies to Page_Device_Config and refTableAlias
	 * to MyUsers.
	 */
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"USER_ID"};
		String[] baseColumns = new String[]{"CREATED_BY"};
		Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table("Page_Device_Config", baseTableAlias) : new Table("Page_Device_Config");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Has the same shape as the CREATED_BY join but uses MODIFIED_BY. Both joins target MyUsers,
	 * so a query using both needs distinct aliases, which the three-argument forms allow.
	 */
	public static Join getModifiedByJoin(int joinType){
		String[] baseColumns = new String[]{"USER_ID"};
		String[] refColumns = new String[]{"MODIFIED_BY"};
		return new Join("MyUsers", "Page_Device_Config", baseColumns, refColumns, joinType);
	}
	/**
	 * Swaps the tables and the column arrays, keeping MODIFIED_BY on the Page_Device_Config side.
	 */
	public static Join getReversedModifiedByJoin(int joinType){
		String[] refColumns = new String[]{"USER_ID"};
		String[] baseColumns = new String[]{"MODIFIED_BY"};
		return new Join("Page_Device_Config", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form: baseTableAlias names MyUsers and refTableAlias names Page_Device_Config, each
	 * falling back to the plain table name when null or empty.
	 */
	public static Join getModifiedByJoin(int joinType, String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"USER_ID"};
		String[] refColumns = new String[]{"MODIFIED_BY"};
		Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table("Page_Device_Config", refTableAlias) : new Table("Page_Device_Config");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * In the reversed aliased form, baseTableAlias names Page_Device_Config and refTableAlias
	 * names MyUsers.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"USER_ID"};
		String[] baseColumns = new String[]{"MODIFIED_BY"};
		Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table("Page_Device_Config", baseTableAlias) : new Table("Page_Device_Config");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
