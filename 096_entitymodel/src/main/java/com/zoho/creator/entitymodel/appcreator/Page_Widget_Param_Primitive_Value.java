/*
 * Holds one row of the Page_Widget_Param_Primitive_Value table, made of three Long key columns and
 * a String VALUE, and converts it to and from persistence Rows, EntityRows, query Criteria,
 * BeanPredicates, Joins and a compact Externalizable byte form. Rows are filled through update and
 * linked to their Page_Widget and App_Proxy_Widget_Param parents by updateRelations, which uses
 * the shared parent EntityDataSet. evaluate tests a single field against the same operation codes
 * that the static factories put into BeanPredicates. equals, hashCode, getPrimaryKey and the key
 * criteria use the three key columns only, never VALUE. The parent beans and the data set are not
 * copied or serialized, so they must be set again after a copy or a read.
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
 * Entity lets an EntityDataSet hold, copy, look up and relate instances. Externalizable replaces
 * default serialization with writeExternal and readExternal, so only the four column fields
 * travel, and the class needs the public no-arg constructor below.
 */
public class Page_Widget_Param_Primitive_Value implements Entity, Externalizable {
	static final long serialVersionUID = 1659880200;

	/**
	 * Cached hash, where -1 means not yet computed. Every constructor resets it to -1, and
	 * hashCode adds the key hashes onto that starting value.
	 */
	private int hashCode = -1;

	/**
	 * Data set this row belongs to. updateRelations reads it to find parent entities and to record
	 * relation indexes, so it must be set before that call whenever the key fields are non-null.
	 * It is not serialized.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Used by Externalizable deserialization, which needs a public no-arg constructor. The row
	 * then has no data set until setParentDataSet is called.
	 */
	public Page_Widget_Param_Primitive_Value() {
		hashCode = -1;
	}

public Page_Widget_Param_Primitive_Value(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the four column values from copy into a new row attached to parentDataSet. The parent
	 * beans are not carried over, so updateRelations must run against the new data set to fill
	 * them. Long and String are immutable, so sharing the references lets neither row change the
	 * other's values.
	 */
	public Page_Widget_Param_Primitive_Value(EntityDataSet parentDataSet, Page_Widget_Param_Primitive_Value copy) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		Page_Widget_Param_Primitive_Value tempPage_Widget_Param_Primitive_Value = copy;
		this.zcpageId = tempPage_Widget_Param_Primitive_Value.getZcpageId();
		this.appProxyWidgetId = tempPage_Widget_Param_Primitive_Value.getAppProxyWidgetId();
		this.appProxyWidgetParamId = tempPage_Widget_Param_Primitive_Value.getAppProxyWidgetParamId();
		this.value = tempPage_Widget_Param_Primitive_Value.getValue();
	}

	/**
	 * Builds the result through the copy constructor, so it shares the column values but has no
	 * parent beans and a fresh hash cache.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Page_Widget_Param_Primitive_Value(parentDataSet, this);
	}

	/**
	 * Both update methods check this name against the incoming row's table name. The same literal
	 * is used for every Row, Column, BeanPredicate and Join built in this class.
	 */
	public String getTableNameInDataBase() {
		return "Page_Widget_Param_Primitive_Value";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Key values are in pkColumns order: ZCPAGE_ID, APP_PROXY_WIDGET_ID,
	 * APP_PROXY_WIDGET_PARAM_ID. Null keys are placed in the array as they are.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = {zcpageId, appProxyWidgetId, appProxyWidgetParamId};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	/**
	 * The row holds only the three key columns and leaves VALUE out, so it identifies a record
	 * rather than carrying its content.
	 */
	public Row getRowWithPK() {
		Row rowObj = null;
		rowObj = new Row("Page_Widget_Param_Primitive_Value");
		rowObj.set("ZCPAGE_ID", this.zcpageId);
		rowObj.set("APP_PROXY_WIDGET_ID", this.appProxyWidgetId);
		rowObj.set("APP_PROXY_WIDGET_PARAM_ID", this.appProxyWidgetParamId);
		return rowObj;
	}

	/**
	 * Chains one criteria per key column with and, so the result matches a record only when all
	 * three columns equal this row's current key values.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
		Column ZCPAGE_IDColumn = new Column("Page_Widget_Param_Primitive_Value", "ZCPAGE_ID");
		pkCriteria = new Criteria(ZCPAGE_IDColumn, zcpageId, 0);
		Column APP_PROXY_WIDGET_IDColumn = new Column("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_ID");
		pkCriteria = pkCriteria.and(new Criteria(APP_PROXY_WIDGET_IDColumn, appProxyWidgetId, 0));
		Column APP_PROXY_WIDGET_PARAM_IDColumn = new Column("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_PARAM_ID");
		pkCriteria = pkCriteria.and(new Criteria(APP_PROXY_WIDGET_PARAM_IDColumn, appProxyWidgetParamId, 0));
		return pkCriteria;
	}

	/**
	 * Fixed key column order shared by getPKColumnDetails and isPrimaryKey. getPrimaryKey and
	 * getRowWithPK use the same order.
	 */
	private static String[] pkColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID", "APP_PROXY_WIDGET_PARAM_ID"};
	private Long zcpageId;
	private Long appProxyWidgetId;
	private Long appProxyWidgetParamId;
	private String value;
	/**
	 * Parent Page_Widget that updateRelations finds from ZCPAGE_ID and APP_PROXY_WIDGET_ID
	 * together. It stays null until found and is neither copied nor serialized.
	 */
	private com.zoho.creator.entitymodel.appcreator.Page_Widget zcpageIdAppProxyWidgetIdBean;
	/**
	 * Parent App_Proxy_Widget_Param that updateRelations finds from APP_PROXY_WIDGET_PARAM_ID. It
	 * has the same lifecycle as the Page_Widget bean above.
	 */
	private com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param appProxyWidgetParamIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true when every given name is one of the key columns, so any subset counts. For
	 * example, ("ZCPAGE_ID") gives true and ("ZCPAGE_ID", "VALUE") gives false. No arguments gives
	 * true because the loop never runs. Matching through ArrayUtils.contains is exact and
	 * case-sensitive.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for(int i=0; i<columns.length; i++) {
			if(!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks a value up by database column name. Any other name, including null, returns null,
	 * which callers cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName) {
		if("ZCPAGE_ID".equals(columnName)) {
			return getZcpageId();
		}
		if("APP_PROXY_WIDGET_ID".equals(columnName)) {
			return getAppProxyWidgetId();
		}
		if("APP_PROXY_WIDGET_PARAM_ID".equals(columnName)) {
			return getAppProxyWidgetParamId();
		}
		if("VALUE".equals(columnName)) {
			return getValue();
		}
		return null;
	}

	/**
	 * Key setters change only the field. The parent beans and the data set's relation index are
	 * refreshed only when updateRelations runs again.
	 */
	public void setZcpageId(Long zcpageId){
		this.zcpageId = zcpageId;
	}

	public Long getZcpageId() {
		return zcpageId;
	}

	public void setAppProxyWidgetId(Long appProxyWidgetId){
		this.appProxyWidgetId = appProxyWidgetId;
	}

	public Long getAppProxyWidgetId() {
		return appProxyWidgetId;
	}

	public void setAppProxyWidgetParamId(Long appProxyWidgetParamId){
		this.appProxyWidgetParamId = appProxyWidgetParamId;
	}

	public Long getAppProxyWidgetParamId() {
		return appProxyWidgetParamId;
	}

	public void setValue(String value){
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Setting a bean directly does not call updateRelationIndex, so only updateRelations registers
	 * the link with the data set.
	 */
	public void setZcpageIdAppProxyWidgetIdBean(com.zoho.creator.entitymodel.appcreator.Page_Widget zcpageIdAppProxyWidgetIdBean) {
		this.zcpageIdAppProxyWidgetIdBean = zcpageIdAppProxyWidgetIdBean;
	}

	public com.zoho.creator.entitymodel.appcreator.Page_Widget getZcpageIdAppProxyWidgetIdBean() {
		return this.zcpageIdAppProxyWidgetIdBean;
	}

	public void setAppProxyWidgetParamIdBean(com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param appProxyWidgetParamIdBean) {
		this.appProxyWidgetParamIdBean = appProxyWidgetParamIdBean;
	}

	public com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param getAppProxyWidgetParamIdBean() {
		return this.appProxyWidgetParamIdBean;
	}

	/**
	 * Joins equality predicates on all three key columns with commons-collections allPredicate, so
	 * an object passes only when each of the three BeanPredicates accepts it.
	 */
	public static Predicate getPKPredicate(Long zcpageId, Long appProxyWidgetId, Long appProxyWidgetParamId) {
		return PredicateUtils.allPredicate(new Predicate[]{zcpageIdEqual(zcpageId), appProxyWidgetIdEqual(appProxyWidgetId), appProxyWidgetParamIdEqual(appProxyWidgetParamId)});
	}

	/**
	 * A null row is ignored, and a row from another table throws before any field changes. Each
	 * column is read by name and cast, so a value of another type throws ClassCastException, and
	 * fields already set before that point keep their new values.
	 */
	public void update(Row rowObj) throws DataAccessException, IllegalArgumentException {
		if(rowObj == null) {
			return;
		}
		if(!rowObj.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setZcpageId((Long)rowObj.get("ZCPAGE_ID"));
		setAppProxyWidgetId((Long)rowObj.get("APP_PROXY_WIDGET_ID"));
		setAppProxyWidgetParamId((Long)rowObj.get("APP_PROXY_WIDGET_PARAM_ID"));
		setValue((String)rowObj.get("VALUE"));
	}

	/**
	 * Behaves like the Row overload for null and mismatched tables. Columns are read by position
	 * in the order ZCPAGE_ID, APP_PROXY_WIDGET_ID, APP_PROXY_WIDGET_PARAM_ID, VALUE, so that order
	 * must match the EntityRow's column layout.
	 */
	public void update(EntityRow rowObj)throws SQLException {
		if(rowObj == null) {
			return;
		}
		if(!rowObj.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all four fields are overwritten. Otherwise only the
		// present columns are copied and the rest keep their current values, so a partial row
		// holding only position 3 changes VALUE alone.
		if(rowObj.allColumnValuesPresent()) {
			setZcpageId((Long)rowObj.get(0));
			setAppProxyWidgetId((Long)rowObj.get(1));
			setAppProxyWidgetParamId((Long)rowObj.get(2));
			setValue((String)rowObj.get(3));
		}
		else {
			if(rowObj.isColumnValuePresent(0)) {
				setZcpageId((Long)rowObj.get(0));
			}
			if(rowObj.isColumnValuePresent(1)) {
				setAppProxyWidgetId((Long)rowObj.get(1));
			}
			if(rowObj.isColumnValuePresent(2)) {
				setAppProxyWidgetParamId((Long)rowObj.get(2));
			}
			if(rowObj.isColumnValuePresent(3)) {
				setValue((String)rowObj.get(3));
			}
		}
	}

	/**
	 * Finds both parents in the shared parent data set and records each link there with
	 * updateRelationIndex. If a parent is not found, or its linking key fields are null, the
	 * matching bean is left as it was rather than cleared.
	 */
	public void updateRelations() {
		com.zoho.creator.entitymodel.appcreator.Page_Widget pageWidgetParamPrimitiveValueFk1Entity = null;
		if(this.zcpageId != null && this.appProxyWidgetId != null){
			// When Page_Widget.isPrimaryKey accepts both columns, the parent is looked up directly
			// by an EntityKey of the two values. Otherwise the data set is searched with a
			// predicate that combines Page_Widget's equality predicates on both columns.
			if(com.zoho.creator.entitymodel.appcreator.Page_Widget.isPrimaryKey("ZCPAGE_ID", "APP_PROXY_WIDGET_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.zcpageId, this.appProxyWidgetId);
				pageWidgetParamPrimitiveValueFk1Entity = (com.zoho.creator.entitymodel.appcreator.Page_Widget)parentDataSet.getEntity("Page_Widget", key);
			}
			else {
				BeanPredicate pageWidgetParamPrimitiveValueFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{com.zoho.creator.entitymodel.appcreator.Page_Widget.zcpageIdEqual(this.zcpageId), com.zoho.creator.entitymodel.appcreator.Page_Widget.appProxyWidgetIdEqual(this.appProxyWidgetId)});
				pageWidgetParamPrimitiveValueFk1Entity = (com.zoho.creator.entitymodel.appcreator.Page_Widget)parentDataSet.getEntity(pageWidgetParamPrimitiveValueFk1Predicate);
			}
		}
		// A found parent is stored in the bean and registered with the data set under the two
		// linking column names.
		if(pageWidgetParamPrimitiveValueFk1Entity != null) {
			setZcpageIdAppProxyWidgetIdBean(pageWidgetParamPrimitiveValueFk1Entity);
			parentDataSet.updateRelationIndex(pageWidgetParamPrimitiveValueFk1Entity, this, "ZCPAGE_ID", "APP_PROXY_WIDGET_ID");
		}
		com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param pageWidgetParamPrimitiveValueFk2Entity = null;
		// Same two-way lookup as above, using the single APP_PROXY_WIDGET_PARAM_ID column against
		// App_Proxy_Widget_Param.
		if(this.appProxyWidgetParamId != null){
			if(com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param.isPrimaryKey("APP_PROXY_WIDGET_PARAM_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.appProxyWidgetParamId);
				pageWidgetParamPrimitiveValueFk2Entity = (com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param)parentDataSet.getEntity("App_Proxy_Widget_Param", key);
			}
			else {
				BeanPredicate pageWidgetParamPrimitiveValueFk2Predicate = com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param.appProxyWidgetParamIdEqual(this.appProxyWidgetParamId);
				pageWidgetParamPrimitiveValueFk2Entity = (com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param)parentDataSet.getEntity(pageWidgetParamPrimitiveValueFk2Predicate);
			}
		}
		if(pageWidgetParamPrimitiveValueFk2Entity != null) {
			setAppProxyWidgetParamIdBean(pageWidgetParamPrimitiveValueFk2Entity);
			parentDataSet.updateRelationIndex(pageWidgetParamPrimitiveValueFk2Entity, this, "APP_PROXY_WIDGET_PARAM_ID");
		}
	}

	/**
	 * Tests one field against value for in-memory filtering, using the operation codes that the
	 * static predicate factories below produce. An unknown field name, or a code with no case for
	 * that field (such as 2 or 3), falls through to false.
	 */
	public boolean evaluate(String fieldName, Object value, int operation) {
		if("ZCPAGE_ID".equals(fieldName)) {
			switch(operation) {
				case 0:
					// Codes 0 and 1 pass value without a cast, so any type can be compared. Codes
					// 4 to 7 cast to Long and codes 8 and 9 cast to Collection, so a value of the
					// wrong type throws ClassCastException instead of returning false.
					return BeanPredicateUtil.equal(getZcpageId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getZcpageId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcpageId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcpageId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcpageId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getZcpageId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getZcpageId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getZcpageId(), (Collection<Long>)value);
			}
		}
		else if("APP_PROXY_WIDGET_ID".equals(fieldName)) {
			switch(operation) {
				case 0:
					return BeanPredicateUtil.equal(getAppProxyWidgetId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getAppProxyWidgetId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAppProxyWidgetId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAppProxyWidgetId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAppProxyWidgetId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getAppProxyWidgetId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getAppProxyWidgetId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getAppProxyWidgetId(), (Collection<Long>)value);
			}
		}
		else if("APP_PROXY_WIDGET_PARAM_ID".equals(fieldName)) {
			switch(operation) {
				case 0:
					return BeanPredicateUtil.equal(getAppProxyWidgetParamId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getAppProxyWidgetParamId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAppProxyWidgetParamId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAppProxyWidgetParamId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAppProxyWidgetParamId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getAppProxyWidgetParamId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getAppProxyWidgetParamId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getAppProxyWidgetParamId(), (Collection<Long>)value);
			}
		}
		else if("VALUE".equals(fieldName)) {
			switch(operation) {
				case 0:
					return BeanPredicateUtil.equal(getValue(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getValue(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getValue(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getValue(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getValue(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getValue(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getValue(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getValue(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getValue(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getValue(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getValue(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getValue(), (String)value);
			}
		}
		return false;
	}

	/**
	 * Compares the three key columns only, treating null as equal to null, so two rows with the
	 * same key but different VALUE are equal. This agrees with hashCode, which uses the same three
	 * fields.
	 */
	public boolean equals(Object passedObject){
		if( passedObject == null ) 
		{
			return false;
		}
		if (this == passedObject)
		{
			return true;
		}
		if( !( passedObject instanceof Page_Widget_Param_Primitive_Value) )
		{
			return false;
		}
		Page_Widget_Param_Primitive_Value passedPage_Widget_Param_Primitive_ValueObj = (Page_Widget_Param_Primitive_Value) passedObject;
		boolean isPassedZcpageIdNull = passedPage_Widget_Param_Primitive_ValueObj.getZcpageId() == null; 
		boolean isThisZcpageIdNull = this.getZcpageId() == null;
		if(isPassedZcpageIdNull || isThisZcpageIdNull) {
			if(isPassedZcpageIdNull != isThisZcpageIdNull) {
				return false;
			}
		}
		else if( ! (passedPage_Widget_Param_Primitive_ValueObj.getZcpageId().equals(this.getZcpageId())))
		{
			return false;
		}

		boolean isPassedAppProxyWidgetIdNull = passedPage_Widget_Param_Primitive_ValueObj.getAppProxyWidgetId() == null; 
		boolean isThisAppProxyWidgetIdNull = this.getAppProxyWidgetId() == null;
		if(isPassedAppProxyWidgetIdNull || isThisAppProxyWidgetIdNull) {
			if(isPassedAppProxyWidgetIdNull != isThisAppProxyWidgetIdNull) {
				return false;
			}
		}
		else if( ! (passedPage_Widget_Param_Primitive_ValueObj.getAppProxyWidgetId().equals(this.getAppProxyWidgetId())))
		{
			return false;
		}

		boolean isPassedAppProxyWidgetParamIdNull = passedPage_Widget_Param_Primitive_ValueObj.getAppProxyWidgetParamId() == null; 
		boolean isThisAppProxyWidgetParamIdNull = this.getAppProxyWidgetParamId() == null;
		if(isPassedAppProxyWidgetParamIdNull || isThisAppProxyWidgetParamIdNull) {
			if(isPassedAppProxyWidgetParamIdNull != isThisAppProxyWidgetParamIdNull) {
				return false;
			}
		}
		else if( ! (passedPage_Widget_Param_Primitive_ValueObj.getAppProxyWidgetParamId().equals(this.getAppProxyWidgetParamId())))
		{
			return false;
		}

		return true;
	}

	/**
	 * Adds the hash of each non-null key to the starting -1 and keeps the sum. For example,
	 * ZCPAGE_ID 5, APP_PROXY_WIDGET_ID 7 and a null third key give -1 + 5 + 7 = 11. With all three
	 * keys null, the result is -1.
	 */
	public int hashCode(){
		if(hashCode == -1) {
			if(this.zcpageId != null ){
				hashCode += this.zcpageId.hashCode();
			}
			if(this.appProxyWidgetId != null ){
				hashCode += this.appProxyWidgetId.hashCode();
			}
			if(this.appProxyWidgetParamId != null ){
				hashCode += this.appProxyWidgetParamId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Prints the table name followed by each column, for example
	 * Page_Widget_Param_Primitive_Value={ZCPAGE_ID=5,APP_PROXY_WIDGET_ID=7,APP_PROXY_WIDGET_PARAM_ID=null,VALUE=abc},
	 * with nulls printed as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder returnString = new StringBuilder();
		returnString.append(getTableNameInDataBase())
		.append(equal)
		.append("{")
		.append("ZCPAGE_ID")
		.append(equal)
		.append(getZcpageId())
		.append(comma)
		.append("APP_PROXY_WIDGET_ID")
		.append(equal)
		.append(getAppProxyWidgetId())
		.append(comma)
		.append("APP_PROXY_WIDGET_PARAM_ID")
		.append(equal)
		.append(getAppProxyWidgetParamId())
		.append(comma)
		.append("VALUE")
		.append(equal)
		.append(getValue())
		.append("}");
		return returnString.toString();
	}

	/**
	 * Writes the four fields in a fixed order, each led by a marker byte: 'p' for null with
	 * nothing after it, or 's' followed by the value through writeLong or writeUTF. With all keys
	 * set and VALUE "abc", the form takes 3 × (1 + 8) + 1 + 2 + 3 = 33 bytes. writeUTF throws
	 * UTFDataFormatException when the encoded string exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.zcpageId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.zcpageId);
		}
		if(this.appProxyWidgetId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.appProxyWidgetId);
		}
		if(this.appProxyWidgetParamId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.appProxyWidgetParamId);
		}
		if(this.value == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.value);
		}
	}

	/**
	 * Must read in the same order that writeExternal writes. Any marker other than 'p' is taken as
	 * a present value. A field whose marker is 'p' is not assigned, so it keeps its previous
	 * value, which is null on a fresh instance. The data set and the parent beans are not
	 * restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if((byte)in.readByte() != 'p') {
			this.zcpageId = in.readLong();
		}
		if((byte)in.readByte() != 'p') {
			this.appProxyWidgetId = in.readLong();
		}
		if((byte)in.readByte() != 'p') {
			this.appProxyWidgetParamId = in.readLong();
		}
		if((byte)in.readByte() != 'p') {
			this.value = in.readUTF();
		}
	}
/**
 * Each factory builds a BeanPredicate on one of this table's columns. Its operation code is the
 * one evaluate routes to the matching BeanPredicateUtil test: 0 equal, 1 not equal, 4 to 7 the
 * range tests, and 8 and 9 in and not in.
 */
public static BeanPredicate zcpageIdEqual(Long zcpageId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "ZCPAGE_ID", zcpageId, 0);
	}
	public static BeanPredicate zcpageIdGreaterThanOrEqual(Long zcpageId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "ZCPAGE_ID", zcpageId, 4);
	}
	public static BeanPredicate zcpageIdGreaterThan(Long zcpageId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "ZCPAGE_ID", zcpageId, 5);
	}
	/**
	 * The In and NotIn factories take a List, which evaluate reads as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate zcpageIdIn(List<Long> zcpageId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "ZCPAGE_ID", zcpageId, 8);
	}
	public static BeanPredicate zcpageIdLessThanOrEqual(Long zcpageId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "ZCPAGE_ID", zcpageId, 6);
	}
	public static BeanPredicate zcpageIdLessThan(Long zcpageId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "ZCPAGE_ID", zcpageId, 7);
	}
	public static BeanPredicate zcpageIdNotEqual(Long zcpageId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "ZCPAGE_ID", zcpageId, 1);
	}
	public static BeanPredicate zcpageIdNotIn(List<Long> zcpageId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "ZCPAGE_ID", zcpageId, 9);
	}
	public static BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 0);
	}
	public static BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 4);
	}
	public static BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 5);
	}
	public static BeanPredicate appProxyWidgetIdIn(List<Long> appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 8);
	}
	public static BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 6);
	}
	public static BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 7);
	}
	public static BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 1);
	}
	public static BeanPredicate appProxyWidgetIdNotIn(List<Long> appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 9);
	}
	public static BeanPredicate appProxyWidgetParamIdEqual(Long appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 0);
	}
	public static BeanPredicate appProxyWidgetParamIdGreaterThanOrEqual(Long appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 4);
	}
	public static BeanPredicate appProxyWidgetParamIdGreaterThan(Long appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 5);
	}
	public static BeanPredicate appProxyWidgetParamIdIn(List<Long> appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 8);
	}
	public static BeanPredicate appProxyWidgetParamIdLessThanOrEqual(Long appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 6);
	}
	public static BeanPredicate appProxyWidgetParamIdLessThan(Long appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 7);
	}
	public static BeanPredicate appProxyWidgetParamIdNotEqual(Long appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 1);
	}
	public static BeanPredicate appProxyWidgetParamIdNotIn(List<Long> appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 9);
	}

	/**
	 * Only VALUE has text-match factories: code 12 contains, 11 ends with, 13 not contains and 10
	 * starts with. VALUE has no range factories here, although evaluate accepts codes 4 to 7 for
	 * it.
	 */
	public static BeanPredicate valueContains(String value){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "VALUE", value, 12);
	}
	public static BeanPredicate valueEndsWith(String value){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "VALUE", value, 11);
	}
	public static BeanPredicate valueNotContains(String value){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "VALUE", value, 13);
	}
	public static BeanPredicate valueStartsWith(String value){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "VALUE", value, 10);
	}
	public static BeanPredicate valueEqual(String value){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "VALUE", value, 0);
	}
	public static BeanPredicate valueIn(List<String> value){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "VALUE", value, 8);
	}
	public static BeanPredicate valueNotEqual(String value){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "VALUE", value, 1);
	}
	public static BeanPredicate valueNotIn(List<String> value){
		return new BeanPredicate("Page_Widget_Param_Primitive_Value", "VALUE", value, 9);
	}
	/**
	 * Joins Page_Widget as the base table to this table on ZCPAGE_ID and APP_PROXY_WIDGET_ID,
	 * pairing the two column arrays by position. joinType is passed through unchanged.
	 */
	public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType) {
		String[] baseTableColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		String[] joinTableColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		Join join = new Join("Page_Widget", "Page_Widget_Param_Primitive_Value", baseTableColumns, joinTableColumns, joinType);
		return join;
	}
	/**
	 * Uses the same column pairs, but with this table as the base and Page_Widget as the joined
	 * table.
	 */
	public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType) {
		String[] refTableColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		String[] baseTableColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		Join join = new Join("Page_Widget_Param_Primitive_Value", "Page_Widget", baseTableColumns, refTableColumns, joinType);
		return join;
	}

	/**
	 * A null or empty alias means the table is used without one. Here baseTableAlias names
	 * Page_Widget and refTableAlias names this table.
	 */
	public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseTableColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		String[] joinTableColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Page_Widget");
		}
		else { 
			baseTable = new Table("Page_Widget", baseTableAlias);
		}
		Table joinTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			joinTable = new Table("Page_Widget_Param_Primitive_Value");
		}
		else { 
			joinTable = new Table("Page_Widget_Param_Primitive_Value", refTableAlias);
		}
		Join join = new Join(baseTable, joinTable, baseTableColumns, joinTableColumns, joinType);
		return join;
	}
	/**
	 * In the reversed form the roles swap: baseTableAlias names this table and refTableAlias names
	 * Page_Widget. Callers must therefore pass aliases by role, not by position.
	 */
	public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refTableColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		String[] baseTableColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Page_Widget");
		}
		else { 
			refTable = new Table("Page_Widget", refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Page_Widget_Param_Primitive_Value");
		}
		else { 
			baseTable = new Table("Page_Widget_Param_Primitive_Value", baseTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}

	/**
	 * Single-column join from App_Proxy_Widget_Param as the base to this table on
	 * APP_PROXY_WIDGET_PARAM_ID.
	 */
	public static Join getAppProxyWidgetParamIdJoin(int joinType) {
		String[] baseTableColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] joinTableColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		Join join = new Join("App_Proxy_Widget_Param", "Page_Widget_Param_Primitive_Value", baseTableColumns, joinTableColumns, joinType);
		return join;
	}
	public static Join getReversedAppProxyWidgetParamIdJoin(int joinType) {
		String[] refTableColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] baseTableColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		Join join = new Join("Page_Widget_Param_Primitive_Value", "App_Proxy_Widget_Param", baseTableColumns, refTableColumns, joinType);
		return join;
	}

	/**
	 * Handles aliases as in the Page_Widget join: baseTableAlias applies to App_Proxy_Widget_Param
	 * and refTableAlias to this table.
	 */
	public static Join getAppProxyWidgetParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseTableColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] joinTableColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("App_Proxy_Widget_Param");
		}
		else { 
			baseTable = new Table("App_Proxy_Widget_Param", baseTableAlias);
		}
		Table joinTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			joinTable = new Table("Page_Widget_Param_Primitive_Value");
		}
		else { 
			joinTable = new Table("Page_Widget_Param_Primitive_Value", refTableAlias);
		}
		Join join = new Join(baseTable, joinTable, baseTableColumns, joinTableColumns, joinType);
		return join;
	}
	/**
	 * Reversed again: baseTableAlias applies to this table and refTableAlias to
	 * App_Proxy_Widget_Param.
	 */
	public static Join getReversedAppProxyWidgetParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refTableColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] baseTableColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("App_Proxy_Widget_Param");
		}
		else { 
			refTable = new Table("App_Proxy_Widget_Param", refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Page_Widget_Param_Primitive_Value");
		}
		else { 
			baseTable = new Table("Page_Widget_Param_Primitive_Value", baseTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}

}
