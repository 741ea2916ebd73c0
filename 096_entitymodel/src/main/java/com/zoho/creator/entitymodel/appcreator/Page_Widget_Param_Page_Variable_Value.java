/*
 * Holds one row of the Page_Widget_Param_Page_Variable_Value table as an in-memory entity whose
 * key is ZCPAGE_ID, APP_PROXY_WIDGET_ID and APP_PROXY_WIDGET_PARAM_ID, with PAGE_VARIABLE_ID
 * carried as a non-key value. Column values arrive through either update overload or readExternal,
 * and updateRelations then resolves the linked Page_Widget, App_Proxy_Widget_Param and Page_Params
 * entities from the shared parent data set and records each link in that set's relation index, so
 * parentDataSet must be set before it runs. Equality and hashing look only at the three key
 * columns. Static factories build BeanPredicate filters whose numeric condition codes evaluate
 * interprets against a row in memory, and the Join builders link this table to the same three
 * referenced tables in database queries.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity so the data set can copy, key, update and filter it generically, and
 * Externalizable so writeExternal and readExternal alone decide the serialized form.
 */
public class Page_Widget_Param_Page_Variable_Value implements Entity, Externalizable {
	
	static final long serialVersionUID = -732844755L;
	
	/**
	 * Cached hash of the key columns; -1 marks it as not yet computed, and every constructor
	 * resets it to that value.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for related entities and whose relation index it
	 * updates; writeExternal does not write it, so a deserialized instance has none until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor that Externalizable needs to create the empty instance that
	 * readExternal then fills.
	 */
	public Page_Widget_Param_Page_Variable_Value() {
		hashCode = -1;
	}
	
	public Page_Widget_Param_Page_Variable_Value(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the four column values from the passed entity but not its related beans or its cached
	 * hash, so the copy has to run updateRelations against its own data set to get its links back.
	 */
	public Page_Widget_Param_Page_Variable_Value(EntityDataSet parentDataSet, Page_Widget_Param_Page_Variable_Value passedPage_Widget_Param_Page_Variable_Value) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.zcpageId = passedPage_Widget_Param_Page_Variable_Value.getZcpageId();
		this.appProxyWidgetId = passedPage_Widget_Param_Page_Variable_Value.getAppProxyWidgetId();
		this.appProxyWidgetParamId = passedPage_Widget_Param_Page_Variable_Value.getAppProxyWidgetParamId();
		this.pageVariableId = passedPage_Widget_Param_Page_Variable_Value.getPageVariableId();
	}
	
	/**
	 * Returns a new instance tied to the given data set through the copying constructor, leaving
	 * this instance and its data set unchanged.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		Page_Widget_Param_Page_Variable_Value page_Widget_Param_Page_Variable_Value = new Page_Widget_Param_Page_Variable_Value(parentDataSet, this);
		return page_Widget_Param_Page_Variable_Value;
	}
	public String getTableNameInDataBase() {
		return "Page_Widget_Param_Page_Variable_Value";
	}
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Key values go in the same order as pkColumns (page, widget, widget param), so an EntityKey
	 * built elsewhere must use that order to match.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[]{
			zcpageId,
			appProxyWidgetId,
			appProxyWidgetParamId
		};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}
	/**
	 * Sets only the three key columns, so the row identifies this record but carries no
	 * PAGE_VARIABLE_ID value.
	 */
	public com.adventnet.persistence.Row getRowWithPK() {
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Page_Widget_Param_Page_Variable_Value");
		row.set("ZCPAGE_ID", this.zcpageId);
		row.set("APP_PROXY_WIDGET_ID", this.appProxyWidgetId);
		row.set("APP_PROXY_WIDGET_PARAM_ID", this.appProxyWidgetParamId);
		return row;
	}
	/**
	 * Builds ZCPAGE_ID = value AND APP_PROXY_WIDGET_ID = value AND APP_PROXY_WIDGET_PARAM_ID =
	 * value, using condition code 0 for equality, the same code the bean predicates use.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
		Column ZCPAGE_IDColumn = new Column("Page_Widget_Param_Page_Variable_Value","ZCPAGE_ID");
		pkCriteria = new Criteria(ZCPAGE_IDColumn,this.zcpageId,0);
		Column APP_PROXY_WIDGET_IDColumn = new Column("Page_Widget_Param_Page_Variable_Value","APP_PROXY_WIDGET_ID");
		pkCriteria = pkCriteria.and(new Criteria(APP_PROXY_WIDGET_IDColumn,this.appProxyWidgetId,0));
		Column APP_PROXY_WIDGET_PARAM_IDColumn = new Column("Page_Widget_Param_Page_Variable_Value","APP_PROXY_WIDGET_PARAM_ID");
		pkCriteria = pkCriteria.and(new Criteria(APP_PROXY_WIDGET_PARAM_IDColumn,this.appProxyWidgetParamId,0));
		return pkCriteria;
	}
	/**
	 * Key column names in key order; isPrimaryKey tests against this array and getPKColumnDetails
	 * hands it out.
	 */
	private static String[] pkColumns = {
		"ZCPAGE_ID",
		"APP_PROXY_WIDGET_ID",
		"APP_PROXY_WIDGET_PARAM_ID"
	};

	private Long zcpageId;
	private Long appProxyWidgetId;
	private Long appProxyWidgetParamId;
	/**
	 * Foreign value pointing at a Page_Params row through its PARAM_ID column; it is not part of
	 * the key, so equals and hashCode ignore it.
	 */
	private Long pageVariableId;
	/**
	 * Related entities filled in by updateRelations from the parent data set; they stay null until
	 * a matching entity is found, and serialization does not carry them.
	 */
	private Page_Widget zcpageIdAppProxyWidgetIdBean;
	private App_Proxy_Widget_Param appProxyWidgetParamIdBean;
	private Page_Params pageVariableIdBean;
	
	/**
	 * Returns the same array isPrimaryKey reads, not a copy.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * Returns true when every given name is one of the key columns, so a subset also passes:
	 * isPrimaryKey("ZCPAGE_ID") is true, isPrimaryKey("ZCPAGE_ID", "PAGE_VARIABLE_ID") is false,
	 * and a call with no names is true.
	 */
	public static boolean isPrimaryKey(String ...columns) {
		for(int i=0;i<columns.length;i++) {
			if(!ArrayUtils.contains(pkColumns, columns[i])) return false;
		}
		return true;
	}
	/**
	 * Looks up a column value by its database name; an unknown name and a column whose value is
	 * null both give null, so the result alone cannot tell them apart.
	 */
	public Object get(String name) {
		if("ZCPAGE_ID".equals(name)) {
			return getZcpageId();
		}
		if("APP_PROXY_WIDGET_ID".equals(name)) {
			return getAppProxyWidgetId();
		}
		if("APP_PROXY_WIDGET_PARAM_ID".equals(name)) {
			return getAppProxyWidgetParamId();
		}
		if("PAGE_VARIABLE_ID".equals(name)) {
			return getPageVariableId();
		}
		return null;
	}
	/**
	 * Key setters leave the cached hashCode as it is, so key values should be final before the
	 * object is hashed or placed in a hashed collection.
	 */
	public void setZcpageId(Long zcpageId){
		this.zcpageId = zcpageId;
	}
	public Long getZcpageId() {
		return this.zcpageId;
	}
	public void setAppProxyWidgetId(Long appProxyWidgetId){
		this.appProxyWidgetId = appProxyWidgetId;
	}
	public Long getAppProxyWidgetId() {
		return this.appProxyWidgetId;
	}
	public void setAppProxyWidgetParamId(Long appProxyWidgetParamId){
		this.appProxyWidgetParamId = appProxyWidgetParamId;
	}
	public Long getAppProxyWidgetParamId() {
		return this.appProxyWidgetParamId;
	}
	public void setPageVariableId(Long pageVariableId){
		this.pageVariableId = pageVariableId;
	}
	public Long getPageVariableId() {
		return this.pageVariableId;
	}
	/**
	 * Setting a related bean does not change the id fields that point at it; updateRelations is
	 * what keeps the two consistent.
	 */
	public void setZcpageIdAppProxyWidgetIdBean(Page_Widget zcpageIdAppProxyWidgetIdBean) {
		this.zcpageIdAppProxyWidgetIdBean = zcpageIdAppProxyWidgetIdBean;
	}
	public Page_Widget getZcpageIdAppProxyWidgetIdBean() {
		return this.zcpageIdAppProxyWidgetIdBean;
	}
	public void setAppProxyWidgetParamIdBean(App_Proxy_Widget_Param appProxyWidgetParamIdBean) {
		this.appProxyWidgetParamIdBean = appProxyWidgetParamIdBean;
	}
	public App_Proxy_Widget_Param getAppProxyWidgetParamIdBean() {
		return this.appProxyWidgetParamIdBean;
	}
	public void setPageVariableIdBean(Page_Params pageVariableIdBean) {
		this.pageVariableIdBean = pageVariableIdBean;
	}
	public Page_Params getPageVariableIdBean() {
		return this.pageVariableIdBean;
	}
	/**
	 * Combines equality predicates on the three key columns with Apache Commons allPredicate, so
	 * an object must match all of them for the result to accept it.
	 */
	public static Predicate getPKPredicate(Long zcpageId,Long appProxyWidgetId,Long appProxyWidgetParamId){
		return PredicateUtils.allPredicate(new Predicate[] {
			zcpageIdEqual(zcpageId),
			appProxyWidgetIdEqual(appProxyWidgetId),
			appProxyWidgetParamIdEqual(appProxyWidgetParamId)
		});
	}
	/**
	 * Copies all four columns by name from a persistence Row; a null row does nothing, a row from
	 * another table raises IllegalArgumentException, and a column value that is not a Long fails
	 * the cast.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, java.lang.IllegalArgumentException {
		if(row==null) return;
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setZcpageId((Long)row.get("ZCPAGE_ID"));
		setAppProxyWidgetId((Long)row.get("APP_PROXY_WIDGET_ID"));
		setAppProxyWidgetParamId((Long)row.get("APP_PROXY_WIDGET_PARAM_ID"));
		setPageVariableId((Long)row.get("PAGE_VARIABLE_ID"));
	}
	/**
	 * Positional variant: indexes 0 to 3 stand for ZCPAGE_ID, APP_PROXY_WIDGET_ID,
	 * APP_PROXY_WIDGET_PARAM_ID and PAGE_VARIABLE_ID, the same order toString and writeExternal
	 * use.
	 */
	public void update(EntityRow row) throws java.sql.SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row holds every column, all four are copied at once, and a null there
		// overwrites the current value.
		if (row.allColumnValuesPresent()) {
			setZcpageId((Long)row.get(0));
			setAppProxyWidgetId((Long)row.get(1));
			setAppProxyWidgetParamId((Long)row.get(2));
			setPageVariableId((Long)row.get(3));
		}
		else {
			// For a partial row only the columns it holds are copied, so fields for absent columns
			// keep their earlier values; a row holding only index 3 changes just pageVariableId.
			if (row.isColumnValuePresent(0)) {
				setZcpageId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setAppProxyWidgetId((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setAppProxyWidgetParamId((Long)row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setPageVariableId((Long)row.get(3));
			}
		}
	}
	/**
	 * Resolves each of the three references in turn, composite widget, widget param, then page
	 * variable, and for each one found stores the bean and registers the pair in the parent data
	 * set's relation index under the linking column names.
	 */
	public void updateRelations() {
		Page_Widget zcpageIdAppProxyWidgetIdLocalEntity = null;
		// The widget link needs both halves of its composite key; if either is null no lookup
		// happens and the earlier bean, if any, stays.
		if (zcpageId != null && appProxyWidgetId != null){
			// If the linking columns form a key of Page_Widget, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on each column.
			if(Page_Widget.isPrimaryKey("ZCPAGE_ID","APP_PROXY_WIDGET_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcpageId,appProxyWidgetId);
				zcpageIdAppProxyWidgetIdLocalEntity = (Page_Widget) this.parentDataSet.getEntity("Page_Widget", key);
			}
			else{
				BeanPredicate zcpageIdAppProxyWidgetIdLocalEntityPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {
					Page_Widget.zcpageIdEqual(zcpageId),
					Page_Widget.appProxyWidgetIdEqual(appProxyWidgetId)
				});
				zcpageIdAppProxyWidgetIdLocalEntity = (Page_Widget) this.parentDataSet.getEntity(zcpageIdAppProxyWidgetIdLocalEntityPredicate);
			}
		}
		// A failed lookup leaves the current bean and relation index untouched rather than
		// clearing them.
		if(zcpageIdAppProxyWidgetIdLocalEntity != null) {
			this.setZcpageIdAppProxyWidgetIdBean(zcpageIdAppProxyWidgetIdLocalEntity);
			this.parentDataSet.updateRelationIndex(zcpageIdAppProxyWidgetIdLocalEntity, this, "ZCPAGE_ID", "APP_PROXY_WIDGET_ID");
		}
		App_Proxy_Widget_Param appProxyWidgetParamIdLocalEntity = null;
		// Same pattern for the single-column link to App_Proxy_Widget_Param, looked up by its
		// APP_PROXY_WIDGET_PARAM_ID.
		if (appProxyWidgetParamId != null){
			if(App_Proxy_Widget_Param.isPrimaryKey("APP_PROXY_WIDGET_PARAM_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(appProxyWidgetParamId);
				appProxyWidgetParamIdLocalEntity = (App_Proxy_Widget_Param) this.parentDataSet.getEntity("App_Proxy_Widget_Param", key);
			}
			else{
				BeanPredicate appProxyWidgetParamIdLocalEntityPredicate = App_Proxy_Widget_Param.appProxyWidgetParamIdEqual(appProxyWidgetParamId);
				appProxyWidgetParamIdLocalEntity = (App_Proxy_Widget_Param) this.parentDataSet.getEntity(appProxyWidgetParamIdLocalEntityPredicate);
			}
		}
		if(appProxyWidgetParamIdLocalEntity != null) {
			this.setAppProxyWidgetParamIdBean(appProxyWidgetParamIdLocalEntity);
			this.parentDataSet.updateRelationIndex(appProxyWidgetParamIdLocalEntity, this, "APP_PROXY_WIDGET_PARAM_ID");
		}
		Page_Params pageVariableIdLocalEntity = null;
		if (pageVariableId != null){
			// PAGE_VARIABLE_ID on this table matches PARAM_ID on Page_Params, so the key test and
			// the predicate use that column name, while the relation index is recorded under
			// PAGE_VARIABLE_ID.
			if(Page_Params.isPrimaryKey("PARAM_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(pageVariableId);
				pageVariableIdLocalEntity = (Page_Params) this.parentDataSet.getEntity("Page_Params", key);
			}
			else{
				BeanPredicate pageVariableIdLocalEntityPredicate = Page_Params.paramIdEqual(pageVariableId);
				pageVariableIdLocalEntity = (Page_Params) this.parentDataSet.getEntity(pageVariableIdLocalEntityPredicate);
			}
		}
		if(pageVariableIdLocalEntity != null) {
			this.setPageVariableIdBean(pageVariableIdLocalEntity);
			this.parentDataSet.updateRelationIndex(pageVariableIdLocalEntity, this, "PAGE_VARIABLE_ID");
		}
	}
	// condition codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String name, Object value, int condition) {
		// Picks the column by name, then applies the condition to that column's current value;
		// conditions 4 to 7 cast the value to Long and 8 and 9 cast it to Collection, so a value
		// of another type throws ClassCastException.
		if("ZCPAGE_ID".equals(name)) {
			switch(condition) {
				case 0:{
					return BeanPredicateUtil.equal(this.getZcpageId(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getZcpageId(),value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcpageId(),((Long)value));
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getZcpageId(),((Long)value));
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getZcpageId(),((Long)value));
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getZcpageId(),((Long)value));
				}
				case 8:{
					return BeanPredicateUtil.in(this.getZcpageId(),((Collection)value));
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getZcpageId(),((Collection)value));
				}
			}
		}
		else if("APP_PROXY_WIDGET_ID".equals(name)) {
			switch(condition) {
				case 0:{
					return BeanPredicateUtil.equal(this.getAppProxyWidgetId(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getAppProxyWidgetId(),value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getAppProxyWidgetId(),((Long)value));
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getAppProxyWidgetId(),((Long)value));
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getAppProxyWidgetId(),((Long)value));
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getAppProxyWidgetId(),((Long)value));
				}
				case 8:{
					return BeanPredicateUtil.in(this.getAppProxyWidgetId(),((Collection)value));
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getAppProxyWidgetId(),((Collection)value));
				}
			}
		}
		else if("APP_PROXY_WIDGET_PARAM_ID".equals(name)) {
			switch(condition) {
				case 0:{
					return BeanPredicateUtil.equal(this.getAppProxyWidgetParamId(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getAppProxyWidgetParamId(),value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getAppProxyWidgetParamId(),((Long)value));
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getAppProxyWidgetParamId(),((Long)value));
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getAppProxyWidgetParamId(),((Long)value));
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getAppProxyWidgetParamId(),((Long)value));
				}
				case 8:{
					return BeanPredicateUtil.in(this.getAppProxyWidgetParamId(),((Collection)value));
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getAppProxyWidgetParamId(),((Collection)value));
				}
			}
		}
		else if("PAGE_VARIABLE_ID".equals(name)) {
			switch(condition) {
				case 0:{
					return BeanPredicateUtil.equal(this.getPageVariableId(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getPageVariableId(),value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getPageVariableId(),((Long)value));
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getPageVariableId(),((Long)value));
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getPageVariableId(),((Long)value));
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getPageVariableId(),((Long)value));
				}
				case 8:{
					return BeanPredicateUtil.in(this.getPageVariableId(),((Collection)value));
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getPageVariableId(),((Collection)value));
				}
			}
		}
		// Reached for an unknown column name or a condition code with no case, such as 2 or 3, so
		// such a filter matches nothing rather than throwing.
		return false;
	}
	/**
	 * Two instances are equal when each key column is either null in both or equal in both;
	 * PAGE_VARIABLE_ID, related beans and the parent data set play no part.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if(!(object instanceof Page_Widget_Param_Page_Variable_Value)) {
			return false;
		}
		Page_Widget_Param_Page_Variable_Value passedPage_Widget_Param_Page_Variable_Value = (Page_Widget_Param_Page_Variable_Value) object;
		// Null checks come first so two null ids count as equal and a null on one side only counts
		// as a mismatch, without calling equals on null.
		boolean isPassedZcpageIdNull = passedPage_Widget_Param_Page_Variable_Value.getZcpageId() == null;
		boolean isThisZcpageIdNull = this.zcpageId == null;
		if (!isPassedZcpageIdNull && !isThisZcpageIdNull) {
			if (!passedPage_Widget_Param_Page_Variable_Value.getZcpageId().equals(this.zcpageId)) {
				return false;
			}
		} else if (isPassedZcpageIdNull != isThisZcpageIdNull) {
			return false;
		}
		boolean isPassedAppProxyWidgetIdNull = passedPage_Widget_Param_Page_Variable_Value.getAppProxyWidgetId() == null;
		boolean isThisAppProxyWidgetIdNull = this.appProxyWidgetId == null;
		if (!isPassedAppProxyWidgetIdNull && !isThisAppProxyWidgetIdNull) {
			if (!passedPage_Widget_Param_Page_Variable_Value.getAppProxyWidgetId().equals(this.appProxyWidgetId)) {
				return false;
			}
		} else if (isPassedAppProxyWidgetIdNull != isThisAppProxyWidgetIdNull) {
			return false;
		}
		boolean isPassedAppProxyWidgetParamIdNull = passedPage_Widget_Param_Page_Variable_Value.getAppProxyWidgetParamId() == null;
		boolean isThisAppProxyWidgetParamIdNull = this.appProxyWidgetParamId == null;
		if (!isPassedAppProxyWidgetParamIdNull && !isThisAppProxyWidgetParamIdNull) {
			if (!passedPage_Widget_Param_Page_Variable_Value.getAppProxyWidgetParamId().equals(this.appProxyWidgetParamId)) {
				return false;
			}
		} else if (isPassedAppProxyWidgetParamIdNull != isThisAppProxyWidgetParamIdNull) {
			return false;
		}
		return true;
	}
	/**
	 * Sums the hashes of the non-null key columns onto the starting -1 and caches the result; with
	 * keys 10, 20 and 30 it gives -1 + 10 + 20 + 30 = 59, and all-null keys give -1.
	 */
	public int hashCode() {
		// The sum is computed only while the field still holds -1, so later calls return the
		// cached value even after a key setter has run.
		if (hashCode == -1) {
			if (this.zcpageId != null) {
				this.hashCode += this.zcpageId.hashCode();
			}
			if (this.appProxyWidgetId != null) {
				this.hashCode += this.appProxyWidgetId.hashCode();
			}
			if (this.appProxyWidgetParamId != null) {
				this.hashCode += this.appProxyWidgetParamId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Gives the table name and all four columns, for example
	 * Page_Widget_Param_Page_Variable_Value={ZCPAGE_ID=10,APP_PROXY_WIDGET_ID=20,APP_PROXY_WIDGET_PARAM_ID=30,PAGE_VARIABLE_ID=null},
	 * since StringBuilder prints a null value as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZCPAGE_ID");
		sb.append(equal);
		sb.append(this.getZcpageId());
		sb.append(comma);
		sb.append("APP_PROXY_WIDGET_ID");
		sb.append(equal);
		sb.append(this.getAppProxyWidgetId());
		sb.append(comma);
		sb.append("APP_PROXY_WIDGET_PARAM_ID");
		sb.append(equal);
		sb.append(this.getAppProxyWidgetParamId());
		sb.append(comma);
		sb.append("PAGE_VARIABLE_ID");
		sb.append(equal);
		sb.append(this.getPageVariableId());
		sb.append("}");
		return sb.toString();
	}
	// each field is preceded by a marker byte: 'p' for null, 's' for a following value
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		// Fields go out in the fixed order page, widget, widget param, page variable, which
		// readExternal must follow exactly; a set field takes one marker byte plus eight bytes, a
		// null one takes only the marker.
		if (this.zcpageId == null) {
			objectOutput.writeByte('p');
		}
		else {
				objectOutput.writeByte('s');
				objectOutput.writeLong(this.zcpageId);
		}
		if (this.appProxyWidgetId == null) {
			objectOutput.writeByte('p');
		}
		else {
				objectOutput.writeByte('s');
				objectOutput.writeLong(this.appProxyWidgetId);
		}
		if (this.appProxyWidgetParamId == null) {
			objectOutput.writeByte('p');
		}
		else {
				objectOutput.writeByte('s');
				objectOutput.writeLong(this.appProxyWidgetParamId);
		}
		if (this.pageVariableId == null) {
			objectOutput.writeByte('p');
		}
		else {
				objectOutput.writeByte('s');
				objectOutput.writeLong(this.pageVariableId);
		}
	}
	/**
	 * Reads the fields back in the order writeExternal wrote them; it relies on the no-argument
	 * constructor having left every field null.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		byte zcpageIdMarker = in.readByte();
		// Any marker other than 'p' is taken to mean a long follows, and a 'p' leaves the field as
		// it was, which is null on a freshly built instance.
		if(zcpageIdMarker != 'p') {
			this.zcpageId = in.readLong();
		}
		byte appProxyWidgetIdMarker = in.readByte();
		if(appProxyWidgetIdMarker != 'p') {
			this.appProxyWidgetId = in.readLong();
		}
		byte appProxyWidgetParamIdMarker = in.readByte();
		if(appProxyWidgetParamIdMarker != 'p') {
			this.appProxyWidgetParamId = in.readLong();
		}
		byte pageVariableIdMarker = in.readByte();
		if(pageVariableIdMarker != 'p') {
			this.pageVariableId = in.readLong();
		}
	}
	/**
	 * Each factory wraps the table name, a column name, the value and one of the condition codes
	 * that evaluate understands, so a BeanPredicate built here is tested against rows through
	 * evaluate.
	 */
	public static BeanPredicate zcpageIdEqual(Long zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 0);
	}
	public static BeanPredicate zcpageIdGreaterThanOrEqual(Long zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 4);
	}
	public static BeanPredicate zcpageIdGreaterThan(Long zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 5);
	}
	/**
	 * In and NotIn take a List of values and use codes 8 and 9, which evaluate casts to Collection
	 * before testing membership.
	 */
	public static BeanPredicate zcpageIdIn(List<Long> zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 8);
	}
	public static BeanPredicate zcpageIdLessThanOrEqual(Long zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 6);
	}
	public static BeanPredicate zcpageIdLessThan(Long zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 7);
	}
	public static BeanPredicate zcpageIdNotEqual(Long zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 1);
	}
	public static BeanPredicate zcpageIdNotIn(List<Long> zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 9);
	}
	public static BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 0);
	}
	public static BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 4);
	}
	public static BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 5);
	}
	public static BeanPredicate appProxyWidgetIdIn(List<Long> appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 8);
	}
	public static BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 6);
	}
	public static BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 7);
	}
	public static BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 1);
	}
	public static BeanPredicate appProxyWidgetIdNotIn(List<Long> appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 9);
	}
	public static BeanPredicate appProxyWidgetParamIdEqual(Long appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 0);
	}
	public static BeanPredicate appProxyWidgetParamIdGreaterThanOrEqual(Long appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 4);
	}
	public static BeanPredicate appProxyWidgetParamIdGreaterThan(Long appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 5);
	}
	public static BeanPredicate appProxyWidgetParamIdIn(List<Long> appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 8);
	}
	public static BeanPredicate appProxyWidgetParamIdLessThanOrEqual(Long appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 6);
	}
	public static BeanPredicate appProxyWidgetParamIdLessThan(Long appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 7);
	}
	public static BeanPredicate appProxyWidgetParamIdNotEqual(Long appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 1);
	}
	public static BeanPredicate appProxyWidgetParamIdNotIn(List<Long> appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 9);
	}
	public static BeanPredicate pageVariableIdEqual(Long pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 0);
	}
	public static BeanPredicate pageVariableIdGreaterThanOrEqual(Long pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 4);
	}
	public static BeanPredicate pageVariableIdGreaterThan(Long pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 5);
	}
	public static BeanPredicate pageVariableIdIn(List<Long> pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 8);
	}
	public static BeanPredicate pageVariableIdLessThanOrEqual(Long pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 6);
	}
	public static BeanPredicate pageVariableIdLessThan(Long pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 7);
	}
	public static BeanPredicate pageVariableIdNotEqual(Long pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 1);
	}
	public static BeanPredicate pageVariableIdNotIn(List<Long> pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 9);
	}
	/**
	 * Joins Page_Widget as base to this table on both composite columns, paired by position, so
	 * the two column arrays must keep the same order.
	 */
	public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType) {
		String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"}; 
		String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"}; 
		return new Join("Page_Widget","Page_Widget_Param_Page_Variable_Value", baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed form makes this table the base and Page_Widget the referenced table, with the same
	 * column pairing.
	 */
	public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType) {
		String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"}; 
		String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"}; 
		return new Join("Page_Widget_Param_Page_Variable_Value", "Page_Widget", baseColumns, refColumns, joinType);
	}
	public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType, String baseTableAlias, String refTableAlias ) {
		String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"}; 
		String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"}; 
		// A null or empty alias falls back to the plain table name, so callers can alias one side
		// of the join and leave the other unaliased.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Page_Widget",baseTableAlias) : new Table("Page_Widget");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Page_Widget_Param_Page_Variable_Value",refTableAlias) : new Table("Page_Widget_Param_Page_Variable_Value");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"}; 
		String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"}; 
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Page_Widget",refTableAlias) : new Table("Page_Widget");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Page_Widget_Param_Page_Variable_Value",baseTableAlias) : new Table("Page_Widget_Param_Page_Variable_Value");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Single-column join between App_Proxy_Widget_Param and this table on
	 * APP_PROXY_WIDGET_PARAM_ID, built the same way as the widget join.
	 */
	public static Join getAppProxyWidgetParamIdJoin(int joinType) {
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"}; 
		String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"}; 
		return new Join("App_Proxy_Widget_Param","Page_Widget_Param_Page_Variable_Value", baseColumns, refColumns, joinType);
	}
	public static Join getReversedAppProxyWidgetParamIdJoin(int joinType) {
		String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"}; 
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"}; 
		return new Join("Page_Widget_Param_Page_Variable_Value", "App_Proxy_Widget_Param", baseColumns, refColumns, joinType);
	}
	public static Join getAppProxyWidgetParamIdJoin(int joinType, String baseTableAlias, String refTableAlias ) {
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"}; 
		String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"}; 
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("App_Proxy_Widget_Param",baseTableAlias) : new Table("App_Proxy_Widget_Param");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Page_Widget_Param_Page_Variable_Value",refTableAlias) : new Table("Page_Widget_Param_Page_Variable_Value");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedAppProxyWidgetParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"}; 
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"}; 
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("App_Proxy_Widget_Param",refTableAlias) : new Table("App_Proxy_Widget_Param");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Page_Widget_Param_Page_Variable_Value",baseTableAlias) : new Table("Page_Widget_Param_Page_Variable_Value");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Unlike the other joins the column names differ on each side: Page_Params.PARAM_ID is matched
	 * to this table's PAGE_VARIABLE_ID.
	 */
	public static Join getPageVariableIdJoin(int joinType) {
		String[] baseColumns = {"PARAM_ID"}; 
		String[] refColumns = {"PAGE_VARIABLE_ID"}; 
		return new Join("Page_Params","Page_Widget_Param_Page_Variable_Value", baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed page-variable join keeps PAGE_VARIABLE_ID on this table as the base column and
	 * PARAM_ID on Page_Params as the referenced one.
	 */
	public static Join getReversedPageVariableIdJoin(int joinType) {
		String[] refColumns = {"PARAM_ID"}; 
		String[] baseColumns = {"PAGE_VARIABLE_ID"}; 
		return new Join("Page_Widget_Param_Page_Variable_Value", "Page_Params", baseColumns, refColumns, joinType);
	}
	public static Join getPageVariableIdJoin(int joinType, String baseTableAlias, String refTableAlias ) {
		String[] baseColumns = {"PARAM_ID"}; 
		String[] refColumns = {"PAGE_VARIABLE_ID"}; 
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Page_Params",baseTableAlias) : new Table("Page_Params");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Page_Widget_Param_Page_Variable_Value",refTableAlias) : new Table("Page_Widget_Param_Page_Variable_Value");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Aliased reversed page-variable join; aliases follow the same null-or-empty fallback as the
	 * other aliased builders.
	 */
	public static Join getReversedPageVariableIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"PARAM_ID"}; 
		String[] baseColumns = {"PAGE_VARIABLE_ID"}; 
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Page_Params",refTableAlias) : new Table("Page_Params");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Page_Widget_Param_Page_Variable_Value",baseTableAlias) : new Table("Page_Widget_Param_Page_Variable_Value");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
}
