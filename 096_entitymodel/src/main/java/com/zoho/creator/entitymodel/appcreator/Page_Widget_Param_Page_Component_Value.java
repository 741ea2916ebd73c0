/*
 * Holds one row of the Page_Widget_Param_Page_Component_Value table as a Java object with four
 * Long columns, three of which form its key. It links that row to its Page_Widget,
 * App_Proxy_Widget_Param and Page_Component rows inside an EntityDataSet. Column values arrive
 * through the setters, update(Row) or update(EntityRow); updateRelations then uses the parent data
 * set to resolve the three foreign keys into bean references and registers them in the set's
 * relation index. evaluate and the static BeanPredicate factories share one operator code scheme
 * for in-memory filtering, while getPrimaryKeyCriteria and the Join builders describe the same
 * keys for database queries. equals, hashCode and getPrimaryKey use only the three key columns,
 * and writeExternal and readExternal must keep the same column order.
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
 * Implements Entity for the data set machinery and Externalizable so that only the four column
 * values are serialized; parentDataSet, the related beans and the cached hash are not written.
 */
public class Page_Widget_Param_Page_Component_Value implements Entity,Externalizable
{
	/**
	 * Externalizable streams still carry and check this value when read, so changing it makes
	 * streams written earlier unreadable by this class.
	 */
	static final long serialVersionUID = -2002421744L;
/**
 * Cached hash, where -1 marks it as not yet computed; hashCode() fills it from the key columns.
 */
private int  hashCode  = -1;
/**
 * Data set this entity belongs to. updateRelations looks up referenced entities here, so it must
 * be set before that call whenever any foreign key value is non-null.
 */
private EntityDataSet parentDataSet;
/**
 * Externalizable deserialization creates instances through this public no-argument constructor
 * before readExternal fills the columns.
 */
public Page_Widget_Param_Page_Component_Value () {
hashCode = -1;
}

public Page_Widget_Param_Page_Component_Value (EntityDataSet parentDataSet) {
	this.parentDataSet = parentDataSet;
hashCode = -1;
}

/**
 * Copies only the four column values from original, which must be non-null. The relation beans are
 * not copied, so a copy needs its own updateRelations call to link beans in its new data set.
 */
public Page_Widget_Param_Page_Component_Value (EntityDataSet parentDataSet,Page_Widget_Param_Page_Component_Value original) {
	Page_Widget_Param_Page_Component_Value page_Widget_Param_Page_Component_Value  = original; 
	this.parentDataSet = parentDataSet;
hashCode = -1;
	 			 zcpageId= page_Widget_Param_Page_Component_Value.getZcpageId();
 			 appProxyWidgetId= page_Widget_Param_Page_Component_Value.getAppProxyWidgetId();
 			 appProxyWidgetParamId= page_Widget_Param_Page_Component_Value.getAppProxyWidgetParamId();
 			 pageComponentId= page_Widget_Param_Page_Component_Value.getPageComponentId();
 }


/**
 * Builds the copy through the copying constructor and places it in the given data set; this
 * instance is left unchanged.
 */
@Override
 public Entity getCopy(EntityDataSet parentDataSet)
 {
	Page_Widget_Param_Page_Component_Value copyPage_Widget_Param_Page_Component_Value = new Page_Widget_Param_Page_Component_Value(parentDataSet,this);
 	 return copyPage_Widget_Param_Page_Component_Value;
 }


@Override
 public String getTableNameInDataBase()
 {
     // Both update methods compare incoming rows against this name, so it must equal the table
     // name those rows carry.
     return "Page_Widget_Param_Page_Component_Value";
 }

 @Override
 public EntityDataSet getParentDataSet()
 {
    return this.parentDataSet;

 }

 /**
  * Needed after deserialization or when moving the entity to another set, since updateRelations
  * reads this field.
  */
 @Override
 public void setParentDataSet(EntityDataSet parentDataSet)
 {
 	this.parentDataSet = parentDataSet;
 }


 /**
  * Key values come in the order ZCPAGE_ID, APP_PROXY_WIDGET_ID, APP_PROXY_WIDGET_PARAM_ID, the
  * same order as pkColumns and getRowWithPK; PAGE_COMPONENT_ID is not part of the key.
  */
 @Override
 public EntityKey getPrimaryKey() {
 	 Object[] pkValues = { zcpageId ,appProxyWidgetId ,appProxyWidgetParamId};
 	 return new com.zoho.creator.entitymodel.EntityKey(pkValues);
 }

 /**
  * Builds a Row that carries only the three key columns, for locating this record;
  * PAGE_COMPONENT_ID is left unset.
  */
 @Override
 public Row getRowWithPK() {
 	 Row row = new Row ( "Page_Widget_Param_Page_Component_Value");
 	 row.set( "ZCPAGE_ID", zcpageId);
 	 row.set( "APP_PROXY_WIDGET_ID", appProxyWidgetId);
 	 row.set( "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId);
 	 return row;
 }

 /**
  * Chains one condition per key column with and. Each condition compares its column to this
  * entity's current field value using code 0, and a null field is passed as the value as it
  * stands.
  */
 @Override
 public Criteria getPrimaryKeyCriteria()
 {
 	 Criteria pkCriteria = null;
 	 Predicate [] pkPredicates = new Predicate[3];
 	 Column ZCPAGE_IDColumn = new Column("Page_Widget_Param_Page_Component_Value","ZCPAGE_ID");
 	 pkCriteria = new Criteria(ZCPAGE_IDColumn,zcpageId,0);
 	 Column APP_PROXY_WIDGET_IDColumn = new Column("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_ID");
 	 pkCriteria = pkCriteria.and (new Criteria(APP_PROXY_WIDGET_IDColumn,appProxyWidgetId,0));
 	 Column APP_PROXY_WIDGET_PARAM_IDColumn = new Column("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_PARAM_ID");
 	 pkCriteria = pkCriteria.and (new Criteria(APP_PROXY_WIDGET_PARAM_IDColumn,appProxyWidgetParamId,0));
 	 return pkCriteria;
 }

 /**
  * Key column names used by isPrimaryKey and returned by getPKColumnDetails. The same array
  * instance is handed to every caller, so callers must not write into it.
  */
 private static String[] pkColumns = {"ZCPAGE_ID" ,"APP_PROXY_WIDGET_ID" ,"APP_PROXY_WIDGET_PARAM_ID"};

 public static String[] getPKColumnDetails() {
 	 return Page_Widget_Param_Page_Component_Value.pkColumns;
 }

/**
 * Returns true when every given name is one of the key columns, so a partial set also passes. For
 * example, isPrimaryKey("ZCPAGE_ID") is true, isPrimaryKey("ZCPAGE_ID","PAGE_COMPONENT_ID") is
 * false, and a call with no names is true because the loop never runs.
 */
@SuppressWarnings("unlikely-arg-type")
public static boolean isPrimaryKey(String... keys) {
 	 for(int i=0;i<keys.length;i++){
 	 	 if(!ArrayUtils.contains(pkColumns, keys[i])) { return false; }
 	 }
 	 return true;
 }


 
/**
 * Column values, all nullable; the first three form the primary key.
 */
private Long zcpageId;
private Long appProxyWidgetId;
private Long appProxyWidgetParamId;
private Long pageComponentId;

/**
 * Referenced entities. Only updateRelations fills these, and only when a match is found in the
 * parent data set; a failed lookup leaves the previous value in place.
 */
private Page_Widget zcpageIdAppProxyWidgetIdBean;
private App_Proxy_Widget_Param appProxyWidgetParamIdBean;
private Page_Component pageComponentIdBean;



 /**
  * Maps a database column name to its field. Names are compared exactly and case-sensitively, and
  * any other name yields null, just as a null column value does.
  */
 @Override
 public Object get(String columnName) {
  	if("ZCPAGE_ID".equals(columnName)) {
   		return getZcpageId();
  	} else if("APP_PROXY_WIDGET_ID".equals(columnName)) {
   		return getAppProxyWidgetId();
  	} else if("APP_PROXY_WIDGET_PARAM_ID".equals(columnName)) {
   		return getAppProxyWidgetParamId();
  	} else if("PAGE_COMPONENT_ID".equals(columnName)) {
   		return getPageComponentId();
  	}
  	return null;
 }
 						/**
 						 * Setters only store the value. Related beans change only on a later
 						 * updateRelations call, and a hash already cached by hashCode is kept.
 						 */
 						public  void setZcpageId(Long zcpageId){
						this.zcpageId = zcpageId;
					}
					public  Long getZcpageId(){
						return this.zcpageId;
					}
				 
					public  void setAppProxyWidgetId(Long appProxyWidgetId){
						this.appProxyWidgetId = appProxyWidgetId;
					}
					public  Long getAppProxyWidgetId(){
						return this.appProxyWidgetId;
					}
				 
					public  void setAppProxyWidgetParamId(Long appProxyWidgetParamId){
						this.appProxyWidgetParamId = appProxyWidgetParamId;
					}
					public  Long getAppProxyWidgetParamId(){
						return this.appProxyWidgetParamId;
					}
				 
					public  void setPageComponentId(Long pageComponentId){
						this.pageComponentId = pageComponentId;
					}
					public  Long getPageComponentId(){
						return this.pageComponentId;
					}
				 
					public  void setZcpageIdAppProxyWidgetIdBean(Page_Widget zcpageIdAppProxyWidgetIdBean){
						this.zcpageIdAppProxyWidgetIdBean = zcpageIdAppProxyWidgetIdBean;
					}
					public  Page_Widget getZcpageIdAppProxyWidgetIdBean(){
						return this.zcpageIdAppProxyWidgetIdBean;
					}
				 
					public  void setAppProxyWidgetParamIdBean(App_Proxy_Widget_Param appProxyWidgetParamIdBean){
						this.appProxyWidgetParamIdBean = appProxyWidgetParamIdBean;
					}
					public  App_Proxy_Widget_Param getAppProxyWidgetParamIdBean(){
						return this.appProxyWidgetParamIdBean;
					}
				 
					public  void setPageComponentIdBean(Page_Component pageComponentIdBean){
						this.pageComponentIdBean = pageComponentIdBean;
					}
					public  Page_Component getPageComponentIdBean(){
						return this.pageComponentIdBean;
					}
				 
 	/**
 	 * Combines the three key-equality BeanPredicates with commons-collections allPredicate, so the
 	 * result holds only when all three key columns equal the given values.
 	 */
 	public static Predicate getPKPredicate(Long zcpageId,Long appProxyWidgetId,Long appProxyWidgetParamId){
  		return PredicateUtils.allPredicate(new Predicate[]{zcpageIdEqual(zcpageId),appProxyWidgetIdEqual(appProxyWidgetId),appProxyWidgetParamIdEqual(appProxyWidgetParamId)});
 	}

 	/**
 	 * A null row is ignored. If the row's original table name differs from this entity's table
 	 * name, IllegalArgumentException is thrown before any field changes. All four fields are then
 	 * overwritten, so a null value in the row clears the field, and a value that is not a Long
 	 * fails with ClassCastException.
 	 */
 	@Override
 	public void update(Row row) throws DataAccessException, IllegalArgumentException {
	 	if(row == null) {
	  		return;
	 	}
	 	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
	  		throw new IllegalArgumentException("Tablenames do not match");
	 	}
	 	this.setZcpageId((Long)row.get("ZCPAGE_ID"));
	 	this.setAppProxyWidgetId((Long)row.get("APP_PROXY_WIDGET_ID"));
	 	this.setAppProxyWidgetParamId((Long)row.get("APP_PROXY_WIDGET_PARAM_ID"));
	 	this.setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
 	}

 	/**
 	 * Reads columns by position: 0 is ZCPAGE_ID, 1 APP_PROXY_WIDGET_ID, 2
 	 * APP_PROXY_WIDGET_PARAM_ID and 3 PAGE_COMPONENT_ID, so the EntityRow must use that order. A
 	 * null row is ignored, and a table name mismatch throws IllegalArgumentException.
 	 */
 	@Override
 	public void update(EntityRow row) throws SQLException {
	 	if(row != null) {
	  		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
	   			throw new IllegalArgumentException("Table names do not match");
	  		}
	   		// When every value is present, all four fields are set at once. Otherwise only the
	   		// present positions are written and the other fields keep their current values, which
	   		// lets a partial row update an entity that is already loaded.
	   		if (row.allColumnValuesPresent())
	   		{
	   		this.setZcpageId((Long)row.get(0));
	   		this.setAppProxyWidgetId((Long)row.get(1));
	   		this.setAppProxyWidgetParamId((Long)row.get(2));
	   		this.setPageComponentId((Long)row.get(3));
	   		}
	   		else
	   		{
	   		if( row.isColumnValuePresent(0) ) {
	    		this.setZcpageId((Long)row.get(0));
	   		}
	   		if( row.isColumnValuePresent(1) ) {
	    		this.setAppProxyWidgetId((Long)row.get(1));
	   		}
	   		if( row.isColumnValuePresent(2) ) {
	    		this.setAppProxyWidgetParamId((Long)row.get(2));
	   		}
	   		if( row.isColumnValuePresent(3) ) {
	    		this.setPageComponentId((Long)row.get(3));
	   		}
	   		}
	  
	 	}
 	}


	/**
	 * Resolves each foreign key in turn, and a key is looked up only when all its column values
	 * are non-null. The lookup uses an EntityKey when the referenced class reports those columns
	 * as its primary key, and an equality BeanPredicate otherwise. On a hit the bean field is set
	 * and the pair is recorded in the parent data set's relation index under the linking column
	 * names; on a miss nothing changes.
	 */
	@Override
	public void updateRelations()
	{
		Page_Widget pageWidgetParamPageComponentValueFk1Entity = null;
		// Both columns of the composite reference to Page_Widget must be set; if either is null,
		// no lookup is made.
		if((zcpageId != null ) && (appProxyWidgetId != null ))
		{
			if(Page_Widget.isPrimaryKey("ZCPAGE_ID","APP_PROXY_WIDGET_ID"))
			{
				// Key values go in the same order as the column names checked just above,
				// ZCPAGE_ID then APP_PROXY_WIDGET_ID.
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcpageId,appProxyWidgetId);
				pageWidgetParamPageComponentValueFk1Entity = (Page_Widget)this.parentDataSet.getEntity("Page_Widget", key);
			}
			else
			{
				BeanPredicate pageWidgetParamPageComponentValueFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Page_Widget.zcpageIdEqual(zcpageId),Page_Widget.appProxyWidgetIdEqual(appProxyWidgetId)});
				pageWidgetParamPageComponentValueFk1Entity = (Page_Widget)this.parentDataSet.getEntity(pageWidgetParamPageComponentValueFk1Predicate);
			}
		}
		if(pageWidgetParamPageComponentValueFk1Entity != null)
		{
			this.setZcpageIdAppProxyWidgetIdBean(pageWidgetParamPageComponentValueFk1Entity);
			this.parentDataSet.updateRelationIndex (pageWidgetParamPageComponentValueFk1Entity , this, "ZCPAGE_ID","APP_PROXY_WIDGET_ID");
		}
		App_Proxy_Widget_Param pageWidgetParamPageComponentValueFk2Entity = null;
		// Single-column reference to App_Proxy_Widget_Param, resolved the same way as the
		// Page_Widget reference.
		if((appProxyWidgetParamId != null ))
		{
			if(App_Proxy_Widget_Param.isPrimaryKey("APP_PROXY_WIDGET_PARAM_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(appProxyWidgetParamId);
				pageWidgetParamPageComponentValueFk2Entity = (App_Proxy_Widget_Param)this.parentDataSet.getEntity("App_Proxy_Widget_Param", key);
			}
			else
			{
				BeanPredicate pageWidgetParamPageComponentValueFk2Predicate = App_Proxy_Widget_Param.appProxyWidgetParamIdEqual(appProxyWidgetParamId);
				pageWidgetParamPageComponentValueFk2Entity = (App_Proxy_Widget_Param)this.parentDataSet.getEntity(pageWidgetParamPageComponentValueFk2Predicate);
			}
		}
		if(pageWidgetParamPageComponentValueFk2Entity != null)
		{
			this.setAppProxyWidgetParamIdBean(pageWidgetParamPageComponentValueFk2Entity);
			this.parentDataSet.updateRelationIndex (pageWidgetParamPageComponentValueFk2Entity , this, "APP_PROXY_WIDGET_PARAM_ID");
		}
		Page_Component pageWidgetParamPageComponentValueFk3Entity = null;
		// Single-column reference to Page_Component through the non-key column PAGE_COMPONENT_ID.
		if((pageComponentId != null ))
		{
			if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(pageComponentId);
				pageWidgetParamPageComponentValueFk3Entity = (Page_Component)this.parentDataSet.getEntity("Page_Component", key);
			}
			else
			{
				BeanPredicate pageWidgetParamPageComponentValueFk3Predicate = Page_Component.pageComponentIdEqual(pageComponentId);
				pageWidgetParamPageComponentValueFk3Entity = (Page_Component)this.parentDataSet.getEntity(pageWidgetParamPageComponentValueFk3Predicate);
			}
		}
		if(pageWidgetParamPageComponentValueFk3Entity != null)
		{
			this.setPageComponentIdBean(pageWidgetParamPageComponentValueFk3Entity);
			this.parentDataSet.updateRelationIndex (pageWidgetParamPageComponentValueFk3Entity , this, "PAGE_COMPONENT_ID");
		}
	}


	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// Compares the named column's current value through BeanPredicateUtil. Codes 4 to 7 cast
		// value to Long and codes 8 and 9 cast it to Collection, so a value of the wrong type
		// throws ClassCastException; equal and not equal accept any object. An unknown column, or
		// an operator outside the listed codes such as 2 or 3, falls through to false.
		if("ZCPAGE_ID".equals(columnName))
		{
		switch(operator)
		{
			case 0:
				return BeanPredicateUtil.equal(this.getZcpageId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getZcpageId(),value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getZcpageId(),(Long)value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getZcpageId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getZcpageId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getZcpageId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getZcpageId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getZcpageId(),(Collection)value);
		}
		}
		else if("APP_PROXY_WIDGET_ID".equals(columnName))
		{
		switch(operator)
		{
			case 0:
				return BeanPredicateUtil.equal(this.getAppProxyWidgetId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getAppProxyWidgetId(),value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getAppProxyWidgetId(),(Long)value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getAppProxyWidgetId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getAppProxyWidgetId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getAppProxyWidgetId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getAppProxyWidgetId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getAppProxyWidgetId(),(Collection)value);
		}
		}
		else if("APP_PROXY_WIDGET_PARAM_ID".equals(columnName))
		{
		switch(operator)
		{
			case 0:
				return BeanPredicateUtil.equal(this.getAppProxyWidgetParamId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getAppProxyWidgetParamId(),value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getAppProxyWidgetParamId(),(Long)value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getAppProxyWidgetParamId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getAppProxyWidgetParamId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getAppProxyWidgetParamId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getAppProxyWidgetParamId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getAppProxyWidgetParamId(),(Collection)value);
		}
		}
		else if("PAGE_COMPONENT_ID".equals(columnName))
		{
		switch(operator)
		{
			case 0:
				return BeanPredicateUtil.equal(this.getPageComponentId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getPageComponentId(),value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getPageComponentId(),(Long)value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getPageComponentId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getPageComponentId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getPageComponentId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getPageComponentId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getPageComponentId(),(Collection)value);
		}
		}
		return false;
	}


 	/**
 	 * Compares only the three key columns, and two nulls count as equal, so rows that differ only
 	 * in PAGE_COMPONENT_ID are equal. This matches hashCode, which uses the same columns; related
 	 * beans and the parent data set are ignored.
 	 */
 	@Override
	public boolean equals(Object object)
	{
		if(object ==null)
		{
			return false;
		}
		if(this == object) 
		{
			return true;
		}
		if(!(object instanceof Page_Widget_Param_Page_Component_Value))
		{
			return false;
		}
		boolean isPassedZcpageIdNull =true;
		boolean isThisZcpageIdNull =true;
		Page_Widget_Param_Page_Component_Value passedPage_Widget_Param_Page_Component_Value = (Page_Widget_Param_Page_Component_Value)object;
		isPassedZcpageIdNull = (passedPage_Widget_Param_Page_Component_Value.getZcpageId() == null);
		isThisZcpageIdNull = (this.zcpageId == null);
		// If either side is null, the two match only when both are null; otherwise Long.equals
		// compares the values.
		if((isPassedZcpageIdNull  || isThisZcpageIdNull) )
		{
			if(isPassedZcpageIdNull !=isThisZcpageIdNull  )
			{
				return false;
			}
		}
		else if(!((passedPage_Widget_Param_Page_Component_Value.getZcpageId().equals(this.zcpageId))))
		{
			return false;
		}
		boolean isPassedAppProxyWidgetIdNull =true;
		boolean isThisAppProxyWidgetIdNull =true;
		
		isPassedAppProxyWidgetIdNull = (passedPage_Widget_Param_Page_Component_Value.getAppProxyWidgetId() == null);
		isThisAppProxyWidgetIdNull = (this.appProxyWidgetId == null);
		if((isPassedAppProxyWidgetIdNull  || isThisAppProxyWidgetIdNull) )
		{
			if(isPassedAppProxyWidgetIdNull !=isThisAppProxyWidgetIdNull  )
			{
				return false;
			}
		}
		else if(!((passedPage_Widget_Param_Page_Component_Value.getAppProxyWidgetId().equals(this.appProxyWidgetId))))
		{
			return false;
		}
		boolean isPassedAppProxyWidgetParamIdNull =true;
		boolean isThisAppProxyWidgetParamIdNull =true;
		
		isPassedAppProxyWidgetParamIdNull = (passedPage_Widget_Param_Page_Component_Value.getAppProxyWidgetParamId() == null);
		isThisAppProxyWidgetParamIdNull = (this.appProxyWidgetParamId == null);
		if((isPassedAppProxyWidgetParamIdNull  || isThisAppProxyWidgetParamIdNull) )
		{
			if(isPassedAppProxyWidgetParamIdNull !=isThisAppProxyWidgetParamIdNull  )
			{
				return false;
			}
		}
		else if(!((passedPage_Widget_Param_Page_Component_Value.getAppProxyWidgetParamId().equals(this.appProxyWidgetParamId))))
		{
			return false;
		}
		return true;
	}


 	/**
 	 * On the first call, adds the hashes of the key columns to the starting -1 and caches the sum
 	 * in the field; null columns add nothing. For example, keys 5, 7 and null give -1 + 5 + 7 =
 	 * 11. Setters and update methods do not clear the cache, so key changes made after the first
 	 * call are not reflected in the returned value.
 	 */
 	@Override
 	public int hashCode(){
		if (hashCode == -1) 
		{
			if(zcpageId != null )
			{
				hashCode += zcpageId.hashCode();
			}
			if(appProxyWidgetId != null )
			{
				hashCode += appProxyWidgetId.hashCode();
			}
			if(appProxyWidgetParamId != null )
			{
				hashCode += appProxyWidgetParamId.hashCode();
			}
		}
		return hashCode;
 	}

 	/**
 	 * Produces, for example,
 	 * Page_Widget_Param_Page_Component_Value={ZCPAGE_ID=5,APP_PROXY_WIDGET_ID=7,APP_PROXY_WIDGET_PARAM_ID=null,PAGE_COMPONENT_ID=9},
 	 * with null fields printed as the text null.
 	 */
 	@Override
 	public java.lang.String toString() 
 	{
 		String equal = "=";
 		String comma = ",";
 		StringBuilder sb = new StringBuilder(); 
 		sb.append(getTableNameInDataBase());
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
 		sb.append("PAGE_COMPONENT_ID");
 		sb.append(equal);
 		sb.append(this.getPageComponentId());
 		sb.append("}");
 		return sb.toString();
 	}


 	// each column is written as a marker byte ('p' for null, 's' for a value) followed by the value
 	@Override
 	public void writeExternal(ObjectOutput out) throws IOException
	{
	 	// Fields are written in the fixed order ZCPAGE_ID, APP_PROXY_WIDGET_ID,
	 	// APP_PROXY_WIDGET_PARAM_ID, PAGE_COMPONENT_ID, which readExternal repeats. A null field
	 	// takes one byte and a set field nine, so a row with all four set takes 36 bytes.
	 	if(zcpageId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
	 		out.writeLong( zcpageId);
		}
	 	if(appProxyWidgetId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
	 		out.writeLong( appProxyWidgetId);
		}
	 	if(appProxyWidgetParamId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
	 		out.writeLong( appProxyWidgetParamId);
		}
	 	if(pageComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
	 		out.writeLong( pageComponentId);
		}
	}

 	/**
 	 * Reads the markers in writeExternal's order, and any marker other than 'p' means a long
 	 * follows. A 'p' leaves the field as it is, which is null on a freshly constructed instance.
 	 * Only the columns are restored, so setParentDataSet and updateRelations are needed before the
 	 * beans can be used.
 	 */
 	@Override
	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException
	{
		byte readObject  = in.readByte() ;
	 	if(readObject != 'p')
	 	{
	 		zcpageId=in.readLong();
	 	}
        readObject  = in.readByte() ;
	 	if(readObject != 'p')
	 	{
	 		appProxyWidgetId=in.readLong();
	 	}
        readObject  = in.readByte() ;
	 	if(readObject != 'p')
	 	{
	 		appProxyWidgetParamId=in.readLong();
	 	}
        readObject  = in.readByte() ;
	 	if(readObject != 'p')
	 	{
	 		pageComponentId=in.readLong();
	 	}
	}





/**
 * Factories for BeanPredicates on this table, one per column and operator. The last argument is
 * the same operator code that evaluate handles; for example, zcpageIdGreaterThan(10L) carries code
 * 5, which evaluate treats as greater than.
 */
public static BeanPredicate zcpageIdEqual(Long zcpageId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","ZCPAGE_ID", zcpageId, 0);
}
public static BeanPredicate zcpageIdGreaterThanOrEqual(Long zcpageId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","ZCPAGE_ID", zcpageId, 4);
}
public static BeanPredicate zcpageIdGreaterThan(Long zcpageId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","ZCPAGE_ID", zcpageId, 5);
}
/**
 * The list becomes the predicate value, and code 8 tests whether the column value is a member of
 * it; the NotIn forms use code 9 for the opposite test.
 */
public static BeanPredicate zcpageIdIn(List<Long> zcpageId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","ZCPAGE_ID", zcpageId, 8);
}
public static BeanPredicate zcpageIdLessThanOrEqual(Long zcpageId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","ZCPAGE_ID", zcpageId, 6);
}
public static BeanPredicate zcpageIdLessThan(Long zcpageId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","ZCPAGE_ID", zcpageId, 7);
}
public static BeanPredicate zcpageIdNotEqual(Long zcpageId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","ZCPAGE_ID", zcpageId, 1);
}
public static BeanPredicate zcpageIdNotIn(List<Long> zcpageId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","ZCPAGE_ID", zcpageId, 9);
}
/**
 * APP_PROXY_WIDGET_ID predicates follow the same code pattern as the ZCPAGE_ID ones above.
 */
public static BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_ID", appProxyWidgetId, 0);
}
public static BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_ID", appProxyWidgetId, 4);
}
public static BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_ID", appProxyWidgetId, 5);
}
public static BeanPredicate appProxyWidgetIdIn(List<Long> appProxyWidgetId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_ID", appProxyWidgetId, 8);
}
public static BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_ID", appProxyWidgetId, 6);
}
public static BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_ID", appProxyWidgetId, 7);
}
public static BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_ID", appProxyWidgetId, 1);
}
public static BeanPredicate appProxyWidgetIdNotIn(List<Long> appProxyWidgetId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_ID", appProxyWidgetId, 9);
}
public static BeanPredicate appProxyWidgetParamIdEqual(Long appProxyWidgetParamId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 0);
}
public static BeanPredicate appProxyWidgetParamIdGreaterThanOrEqual(Long appProxyWidgetParamId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 4);
}
public static BeanPredicate appProxyWidgetParamIdGreaterThan(Long appProxyWidgetParamId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 5);
}
public static BeanPredicate appProxyWidgetParamIdIn(List<Long> appProxyWidgetParamId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 8);
}
public static BeanPredicate appProxyWidgetParamIdLessThanOrEqual(Long appProxyWidgetParamId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 6);
}
public static BeanPredicate appProxyWidgetParamIdLessThan(Long appProxyWidgetParamId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 7);
}
public static BeanPredicate appProxyWidgetParamIdNotEqual(Long appProxyWidgetParamId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 1);
}
public static BeanPredicate appProxyWidgetParamIdNotIn(List<Long> appProxyWidgetParamId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 9);
}
/**
 * PAGE_COMPONENT_ID is the reference to Page_Component and not part of the key, so these
 * predicates filter rows by their linked component.
 */
public static BeanPredicate pageComponentIdEqual(Long pageComponentId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","PAGE_COMPONENT_ID", pageComponentId, 0);
}
public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","PAGE_COMPONENT_ID", pageComponentId, 4);
}
public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","PAGE_COMPONENT_ID", pageComponentId, 5);
}
public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","PAGE_COMPONENT_ID", pageComponentId, 8);
}
public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","PAGE_COMPONENT_ID", pageComponentId, 6);
}
public static BeanPredicate pageComponentIdLessThan(Long pageComponentId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","PAGE_COMPONENT_ID", pageComponentId, 7);
}
public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","PAGE_COMPONENT_ID", pageComponentId, 1);
}
public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId)
{
	return new BeanPredicate ("Page_Widget_Param_Page_Component_Value","PAGE_COMPONENT_ID", pageComponentId, 9);
}
/**
 * Join from Page_Widget as the base table to this table as the referenced one. It pairs ZCPAGE_ID
 * with ZCPAGE_ID and APP_PROXY_WIDGET_ID with APP_PROXY_WIDGET_ID position by position, and passes
 * joinType to Join unchanged.
 */
public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType)
{
String [] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
String [] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
Join zcpageIdAppProxyWidgetIdJoin = new Join("Page_Widget","Page_Widget_Param_Page_Component_Value", baseColumns, refColumns, joinType);
return zcpageIdAppProxyWidgetIdJoin;
}
/**
 * Uses the same column pairs with the tables swapped, so this table is the base and Page_Widget
 * the referenced side.
 */
public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType)
{
String [] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
String [] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
Join zcpageIdAppProxyWidgetIdJoin = new Join("Page_Widget_Param_Page_Component_Value","Page_Widget", baseColumns, refColumns, joinType);
return zcpageIdAppProxyWidgetIdJoin;
}
/**
 * Alias variant where a null or empty alias means the plain table name is used for that side.
 * baseTableAlias applies to Page_Widget and refTableAlias to this table.
 */
public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String [] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
String [] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
 Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Page_Widget",baseTableAlias): new Table("Page_Widget");
 Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("Page_Widget_Param_Page_Component_Value",refTableAlias): new Table("Page_Widget_Param_Page_Component_Value");
Join zcpageIdAppProxyWidgetIdJoin = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
return zcpageIdAppProxyWidgetIdJoin;
}
/**
 * In the reversed alias form, baseTableAlias names this table and refTableAlias names Page_Widget,
 * matching the swapped roles.
 */
public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String [] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
String [] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
 Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("Page_Widget",refTableAlias): new Table("Page_Widget");
 Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Page_Widget_Param_Page_Component_Value",baseTableAlias): new Table("Page_Widget_Param_Page_Component_Value");
Join zcpageIdAppProxyWidgetIdJoin = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
return zcpageIdAppProxyWidgetIdJoin;
}
/**
 * Join from App_Proxy_Widget_Param as the base to this table on the single column
 * APP_PROXY_WIDGET_PARAM_ID.
 */
public static Join getAppProxyWidgetParamIdJoin(int joinType)
{
String [] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
String [] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
Join appProxyWidgetParamIdJoin = new Join("App_Proxy_Widget_Param","Page_Widget_Param_Page_Component_Value", baseColumns, refColumns, joinType);
return appProxyWidgetParamIdJoin;
}
public static Join getReversedAppProxyWidgetParamIdJoin(int joinType)
{
String [] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
String [] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
Join appProxyWidgetParamIdJoin = new Join("Page_Widget_Param_Page_Component_Value","App_Proxy_Widget_Param", baseColumns, refColumns, joinType);
return appProxyWidgetParamIdJoin;
}
/**
 * baseTableAlias applies to App_Proxy_Widget_Param and refTableAlias to this table; a null or
 * empty alias falls back to the plain name.
 */
public static Join getAppProxyWidgetParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String [] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
String [] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
 Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("App_Proxy_Widget_Param",baseTableAlias): new Table("App_Proxy_Widget_Param");
 Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("Page_Widget_Param_Page_Component_Value",refTableAlias): new Table("Page_Widget_Param_Page_Component_Value");
Join appProxyWidgetParamIdJoin = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
return appProxyWidgetParamIdJoin;
}
/**
 * In the reversed form, this table is the base and takes baseTableAlias, while
 * App_Proxy_Widget_Param takes refTableAlias.
 */
public static Join getReversedAppProxyWidgetParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String [] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
String [] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
 Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("App_Proxy_Widget_Param",refTableAlias): new Table("App_Proxy_Widget_Param");
 Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Page_Widget_Param_Page_Component_Value",baseTableAlias): new Table("Page_Widget_Param_Page_Component_Value");
Join appProxyWidgetParamIdJoin = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
return appProxyWidgetParamIdJoin;
}
/**
 * Join from Page_Component as the base to this table on PAGE_COMPONENT_ID, the non-key reference
 * column.
 */
public static Join getPageComponentIdJoin(int joinType)
{
String [] baseColumns = {"PAGE_COMPONENT_ID"};
String [] refColumns = {"PAGE_COMPONENT_ID"};
Join pageComponentIdJoin = new Join("Page_Component","Page_Widget_Param_Page_Component_Value", baseColumns, refColumns, joinType);
return pageComponentIdJoin;
}
public static Join getReversedPageComponentIdJoin(int joinType)
{
String [] baseColumns = {"PAGE_COMPONENT_ID"};
String [] refColumns = {"PAGE_COMPONENT_ID"};
Join pageComponentIdJoin = new Join("Page_Widget_Param_Page_Component_Value","Page_Component", baseColumns, refColumns, joinType);
return pageComponentIdJoin;
}
/**
 * baseTableAlias applies to Page_Component and refTableAlias to this table; a null or empty alias
 * falls back to the plain name.
 */
public static Join getPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String [] baseColumns = {"PAGE_COMPONENT_ID"};
String [] refColumns = {"PAGE_COMPONENT_ID"};
 Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Page_Component",baseTableAlias): new Table("Page_Component");
 Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("Page_Widget_Param_Page_Component_Value",refTableAlias): new Table("Page_Widget_Param_Page_Component_Value");
Join pageComponentIdJoin = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
return pageComponentIdJoin;
}
/**
 * In the reversed form, this table is the base and takes baseTableAlias, while Page_Component
 * takes refTableAlias.
 */
public static Join getReversedPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String [] refColumns = {"PAGE_COMPONENT_ID"};
String [] baseColumns = {"PAGE_COMPONENT_ID"};
 Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("Page_Component",refTableAlias): new Table("Page_Component");
 Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Page_Widget_Param_Page_Component_Value",baseTableAlias): new Table("Page_Widget_Param_Page_Component_Value");
Join pageComponentIdJoin = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
return pageComponentIdJoin;
}
}
