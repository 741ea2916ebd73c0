/*
 * Represents one row of the App_Text_Variable_Current_Value table as a bean with four nullable
 * columns keyed by VARIABLE_ID. Values enter through the setters, the two update overloads, the
 * copy constructor or readExternal. After loading, updateRelations uses the parent EntityDataSet
 * to attach the referenced App_Text_Variable and MyUsers beans. Identity (equals, hashCode,
 * getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria) depends only on variableId. The static
 * BeanPredicate factories build filters whose integer operator codes are the ones that evaluate
 * switches on, and the static Join builders link this table to its two referenced tables.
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

public class App_Text_Variable_Current_Value implements Entity, Externalizable {

	static final long serialVersionUID = -527433080L;
	/**
	 * Cached hash; -1 means not yet computed, and each constructor resets it to that value.
	 */
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to; updateRelations looks up related entities through it, so it
	 * must be set before that call whenever a foreign key is non-null.
	 */
	private EntityDataSet parentDataSet;

	public App_Text_Variable_Current_Value() {
		super();
		this.hashCode = -1;
	}

	public App_Text_Variable_Current_Value(EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the four column values; the related beans and the cached hash are not carried
	 * over, so the copy needs its own updateRelations call.
	 */
	public App_Text_Variable_Current_Value(EntityDataSet parentDataSet, App_Text_Variable_Current_Value sourceEntity) {
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		variableId = sourceEntity.getVariableId();
		currentValue = sourceEntity.getCurrentValue();
		modifiedBy = sourceEntity.getModifiedBy();
		modifiedDatetime = sourceEntity.getModifiedDatetime();
	}

	public Entity getCopy(EntityDataSet parentDataSet) {
		return new App_Text_Variable_Current_Value(parentDataSet, this);
	}
	
	public String getTableNameInDataBase(){
		return "App_Text_Variable_Current_Value";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey() {
		Object pkValue= variableId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	public Row getRowWithPK()
	{
		Row row = new Row("App_Text_Variable_Current_Value");
		row.set("VARIABLE_ID",variableId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column VARIABLE_IDColumn = new Column("App_Text_Variable_Current_Value", "VARIABLE_ID");
		pkCriteria = new Criteria(VARIABLE_IDColumn ,variableId , 0);
	return pkCriteria;
	}

	/**
	 * Single-column primary key, also read by isPrimaryKey and returned by getPKColumnDetails.
	 */
	private static String[] pkColumns = {"VARIABLE_ID"};
	
	private Long variableId ;
	private String currentValue ;
	private Long modifiedBy ;
	private Long modifiedDatetime ;

	/**
	 * Filled only by updateRelations, and only when the parent data set holds a matching entity;
	 * otherwise it stays as it was.
	 */
	private App_Text_Variable variableIdBean;
	private MyUsers modifiedByBean;

	/**
	 * Returns the static array itself, not a copy, so a caller that changes it also changes what
	 * isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: ("VARIABLE_ID") gives true, while
	 * ("VARIABLE_ID", "CURRENT_VALUE") gives false at the second name. With no arguments the loop
	 * never runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName) {
		if ("VARIABLE_ID".equals(columnName)) {
			return getVariableId();
		}
		if ("CURRENT_VALUE".equals(columnName)) {
			return getCurrentValue();
		}
		if ("MODIFIED_BY".equals(columnName)) {
			return getModifiedBy();
		}
		if ("MODIFIED_DATETIME".equals(columnName)) {
			return getModifiedDatetime();
		}
		return null;
	}


	public void setVariableId(Long variableId)
	{
		this.variableId = variableId;
	}
	
	public Long getVariableId(){
		return variableId;
	}

	public void setCurrentValue(String currentValue)
	{
		this.currentValue = currentValue;
	}
	
	public String getCurrentValue(){
		return currentValue;
	}

	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}
	
	public Long getModifiedBy(){
		return modifiedBy;
	}

	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}
	
	public Long getModifiedDatetime(){
		return modifiedDatetime;
	}

	public void setVariableIdBean(App_Text_Variable variableIdBean)
	{
		this.variableIdBean = variableIdBean;
	}
	
	public App_Text_Variable getVariableIdBean(){
		return variableIdBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;
	}
	
	public MyUsers getModifiedByBean(){
		return modifiedByBean;
	}


	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly the beans
	 * whose variableId equals the argument.
	 */
	public static Predicate getPKPredicate(Long variableId) {
		return PredicateUtils.allPredicate(new Predicate[]{variableIdEqual(variableId)});
	}
	  
	/**
	 * A null row is ignored. A row from another table throws before any field changes. Each column
	 * is cast directly, so a value of the wrong type raises ClassCastException, possibly after
	 * earlier columns were already set.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if (row == null) {
			return;
		} else if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setVariableId((Long) row.get("VARIABLE_ID"));
		this.setCurrentValue((String) row.get("CURRENT_VALUE"));
		this.setModifiedBy((Long) row.get("MODIFIED_BY"));
		this.setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
	}
	  
	/**
	 * Reads columns by position (0 VARIABLE_ID, 1 CURRENT_VALUE, 2 MODIFIED_BY, 3
	 * MODIFIED_DATETIME), so the row's column order must match this layout.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row == null) {
			return;
		} else if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		} else if (row.allColumnValuesPresent()){
			this.setVariableId(( Long ) row.get(0));
			this.setCurrentValue(( String ) row.get(1));
			this.setModifiedBy(( Long ) row.get(2));
			this.setModifiedDatetime(( Long ) row.get(3));
		} else {
			if (row.isColumnValuePresent(0)) {
			this.setVariableId(( Long ) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
			this.setCurrentValue(( String ) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
			this.setModifiedBy(( Long ) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
			this.setModifiedDatetime(( Long ) row.get(3));
			}
		}
	}


	/**
	 * Resolves both foreign keys against the parent data set and records each link with
	 * updateRelationIndex. A null key, or a key with no matching entity, leaves the existing bean
	 * unchanged and adds no index entry.
	 */
	public void updateRelations()
	{
		App_Text_Variable appTextVariableCurrentValueFk1Entity = null;
		if(variableId != null)
		{
			// When the referenced column is the target's primary key, the lookup goes straight by
			// EntityKey; otherwise it falls back to matching an equality predicate.
			if(App_Text_Variable.isPrimaryKey("VARIABLE_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(variableId);
				appTextVariableCurrentValueFk1Entity = (App_Text_Variable)this.parentDataSet.getEntity("App_Text_Variable", key);
			}
			else
			{
				BeanPredicate appTextVariableCurrentValueFk1Predicate = App_Text_Variable.variableIdEqual(variableId);
				appTextVariableCurrentValueFk1Entity = (App_Text_Variable)this.parentDataSet.getEntity(appTextVariableCurrentValueFk1Predicate);
			}
		}
		if(appTextVariableCurrentValueFk1Entity != null)
		{
			setVariableIdBean(appTextVariableCurrentValueFk1Entity);
			this.parentDataSet.updateRelationIndex(appTextVariableCurrentValueFk1Entity, this, "VARIABLE_ID");
		}
		MyUsers appTextVariableCurrentValueFk2Entity = null;
		if(modifiedBy != null)
		{
			// The same choice for MODIFIED_BY, which points at MyUsers.USER_ID.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(modifiedBy);
				appTextVariableCurrentValueFk2Entity = (MyUsers)this.parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate appTextVariableCurrentValueFk2Predicate = MyUsers.userIdEqual(modifiedBy);
				appTextVariableCurrentValueFk2Entity = (MyUsers)this.parentDataSet.getEntity(appTextVariableCurrentValueFk2Predicate);
			}
		}
		if(appTextVariableCurrentValueFk2Entity != null)
		{
			setModifiedByBean(appTextVariableCurrentValueFk2Entity);
			this.parentDataSet.updateRelationIndex(appTextVariableCurrentValueFk2Entity, this, "MODIFIED_BY");
		}
	}



	/**
	 * Operator codes match the static factories below: 0 equal, 1 not equal, 4 to 7 the ordered
	 * comparisons, 8 and 9 in and not in, and 10 to 13 the text tests, which only CURRENT_VALUE
	 * accepts. Any other code or column name falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("VARIABLE_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getVariableId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getVariableId(), value);
				case 4:
					// Casts the argument to the column type, so passing a value of another type
					// with an ordering operator throws ClassCastException instead of returning
					// false.
					return BeanPredicateUtil.greaterThanOrEqual(getVariableId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getVariableId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getVariableId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getVariableId(), (Long) value);
				case 8:
					// For operators 8 and 9 the argument must be a Collection, as produced by the
					// In and NotIn factories.
					return BeanPredicateUtil.in(getVariableId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getVariableId(), (Collection) value);
			}
		}
		if ("CURRENT_VALUE".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getCurrentValue(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCurrentValue(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCurrentValue(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCurrentValue(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCurrentValue(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCurrentValue(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getCurrentValue(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCurrentValue(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getCurrentValue(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getCurrentValue(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getCurrentValue(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getCurrentValue(), (String) value);
			}
		}
		if ("MODIFIED_BY".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getModifiedBy(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedBy(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getModifiedBy(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedBy(), (Collection) value);
			}
		}
		if ("MODIFIED_DATETIME".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getModifiedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getModifiedDatetime(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) value);
			}
		}
		return false;
	}

	/**
	 * Equality uses only variableId; two beans whose ids are both null count as equal, whatever
	 * their other columns hold.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		} else if (this == object) {
			return true;
		} else if (!(object instanceof App_Text_Variable_Current_Value)) {
			return false;
		} else {
			App_Text_Variable_Current_Value passedApp_Text_Variable_Current_Value = (App_Text_Variable_Current_Value) object;
			boolean isPassedVariableIdNull = passedApp_Text_Variable_Current_Value.getVariableId() == null;
			boolean isThisVariableIdNull = this.variableId == null ;
			if (!isPassedVariableIdNull && !isThisVariableIdNull) {
				if (!passedApp_Text_Variable_Current_Value.getVariableId().equals(this.variableId)) {
					return false;
				}
			} else if (isPassedVariableIdNull != isThisVariableIdNull) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Computed once as -1 plus the id's hash and then reused. For variableId 5L: -1 + 5 = 4. A
	 * null id leaves -1, and an id whose hash is 0 also gives -1. In both cases later calls add
	 * nothing and keep -1.
	 */
	public int hashCode() {
		if (this.hashCode == -1) {
			if (this.variableId != null) {
				// Because the value is cached, changing variableId after the first call does not
				// change the hash, so the id should be set before the bean goes into hashed
				// collections.
				this.hashCode += this.variableId.hashCode();
			}

		}
		return this.hashCode;
	}

	/**
	 * Produces text like
	 * App_Text_Variable_Current_Value={VARIABLE_ID=5,CURRENT_VALUE=abc,MODIFIED_BY=null,MODIFIED_DATETIME=7},
	 * with nulls printed as "null".
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("VARIABLE_ID").append(equal).append(getVariableId());
		sb.append(comma);
		sb.append("CURRENT_VALUE").append(equal).append(getCurrentValue());
		sb.append(comma);
		sb.append("MODIFIED_BY").append(equal).append(getModifiedBy());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field in turn as a marker byte, 'p' for null or 's' followed by the value.
	 * readExternal must read the fields in this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(variableId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(variableId);
		}
		if(currentValue == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the encoded string exceeds 65535 bytes.
			out.writeUTF(currentValue);
		}
		if(modifiedBy == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
		if(modifiedDatetime == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
	}
	  
	/**
	 * Any marker other than 'p' is treated as "value follows". Fields whose marker is 'p' are left
	 * untouched, so they remain null only on a freshly constructed bean.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 'p'){
			this.variableId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.currentValue = in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.modifiedBy = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.modifiedDatetime = in.readLong();
		}
	}


	/**
	 * Each factory stores the table name, the column name, the argument and the operator code that
	 * evaluate later switches on.
	 */
	public static BeanPredicate variableIdEqual(Long variableId)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","VARIABLE_ID",variableId, 0);
	}

	public static BeanPredicate variableIdGreaterThanOrEqual(Long variableId)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","VARIABLE_ID",variableId, 4);
	}

	public static BeanPredicate variableIdGreaterThan(Long variableId)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","VARIABLE_ID",variableId, 5);
	}

	/**
	 * List-taking factories use codes 8 and 9, which evaluate handles through its Collection cast.
	 */
	public static BeanPredicate variableIdIn(List<Long> variableId)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","VARIABLE_ID",variableId, 8);
	}

	public static BeanPredicate variableIdLessThanOrEqual(Long variableId)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","VARIABLE_ID",variableId, 6);
	}

	public static BeanPredicate variableIdLessThan(Long variableId)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","VARIABLE_ID",variableId, 7);
	}

	public static BeanPredicate variableIdNotEqual(Long variableId)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","VARIABLE_ID",variableId, 1);
	}

	public static BeanPredicate variableIdNotIn(List<Long> variableId)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","VARIABLE_ID",variableId, 9);
	}

	/**
	 * Text-matching codes 10 to 13 exist only for CURRENT_VALUE; evaluate returns false for them
	 * on any other column.
	 */
	public static BeanPredicate currentValueContains(String currentValue)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","CURRENT_VALUE",currentValue, 12);
	}

	public static BeanPredicate currentValueEndsWith(String currentValue)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","CURRENT_VALUE",currentValue, 11);
	}

	public static BeanPredicate currentValueNotContains(String currentValue)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","CURRENT_VALUE",currentValue, 13);
	}

	public static BeanPredicate currentValueStartsWith(String currentValue)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","CURRENT_VALUE",currentValue, 10);
	}

	public static BeanPredicate currentValueEqual(String currentValue)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","CURRENT_VALUE",currentValue, 0);
	}

	public static BeanPredicate currentValueIn(List<String> currentValue)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","CURRENT_VALUE",currentValue, 8);
	}

	public static BeanPredicate currentValueNotEqual(String currentValue)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","CURRENT_VALUE",currentValue, 1);
	}

	public static BeanPredicate currentValueNotIn(List<String> currentValue)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","CURRENT_VALUE",currentValue, 9);
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_BY",modifiedBy, 0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_BY",modifiedBy, 4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_BY",modifiedBy, 5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_BY",modifiedBy, 8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_BY",modifiedBy, 6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_BY",modifiedBy, 7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_BY",modifiedBy, 1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_BY",modifiedBy, 9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_DATETIME",modifiedDatetime, 0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_DATETIME",modifiedDatetime, 4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_DATETIME",modifiedDatetime, 5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_DATETIME",modifiedDatetime, 8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_DATETIME",modifiedDatetime, 6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_DATETIME",modifiedDatetime, 7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_DATETIME",modifiedDatetime, 1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("App_Text_Variable_Current_Value","MODIFIED_DATETIME",modifiedDatetime, 9);
	}


	/**
	 * Uses App_Text_Variable as the base table and this table as the referencing one, pairing
	 * VARIABLE_ID with VARIABLE_ID.
	 */
	public static Join getVariableIdJoin(int joinType)
	{
		String[] baseColumns = {"VARIABLE_ID"};
		String[] refColumns = {"VARIABLE_ID"};
		Join join = new Join("App_Text_Variable","App_Text_Variable_Current_Value" ,baseColumns ,refColumns , joinType);
		return join;
	}

	/**
	 * The same column pair with the two table roles swapped.
	 */
	public static Join getReversedVariableIdJoin(int joinType)
	{
		String[] refColumns = {"VARIABLE_ID"};
		String[] baseColumns = {"VARIABLE_ID"};
		Join join = new Join("App_Text_Variable_Current_Value","App_Text_Variable" ,baseColumns ,refColumns , joinType);
		return join;
	}

	/**
	 * A null or empty alias gives an unaliased Table; otherwise the table takes the given alias.
	 */
	public static Join getVariableIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"VARIABLE_ID"};
		String[] refColumns = {"VARIABLE_ID"};
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("App_Text_Variable", baseTableAlias) : new Table("App_Text_Variable");
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("App_Text_Variable_Current_Value", refTableAlias) : new Table("App_Text_Variable_Current_Value");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Swaps the table roles while keeping the alias rule: baseTableAlias applies to this table and
	 * refTableAlias to App_Text_Variable.
	 */
	public static Join getReversedVariableIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"VARIABLE_ID"};
		String[] baseColumns = {"VARIABLE_ID"};
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("App_Text_Variable", refTableAlias) : new Table("App_Text_Variable");
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("App_Text_Variable_Current_Value", baseTableAlias) : new Table("App_Text_Variable_Current_Value");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}


	/**
	 * Pairs MyUsers.USER_ID as the base column with this table's MODIFIED_BY as the referencing
	 * column.
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Join join = new Join("MyUsers","App_Text_Variable_Current_Value" ,baseColumns ,refColumns , joinType);
		return join;
	}

	/**
	 * The same pairing with the tables swapped, so MODIFIED_BY becomes the base column.
	 */
	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Join join = new Join("App_Text_Variable_Current_Value","MyUsers" ,baseColumns ,refColumns , joinType);
		return join;
	}

	/**
	 * Same alias rule as the VARIABLE_ID joins: an alias is applied only when it is non-null and
	 * non-empty.
	 */
	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("App_Text_Variable_Current_Value", refTableAlias) : new Table("App_Text_Variable_Current_Value");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * baseTableAlias names this table and refTableAlias names MyUsers, the reverse of the
	 * non-reversed overload.
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("App_Text_Variable_Current_Value", baseTableAlias) : new Table("App_Text_Variable_Current_Value");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
