/*
 * Holds one row of the Page_Widget_Param_App_Value table in memory: three Long key columns, a
 * non-key APPLICATION_ID column, and optional links to the Page_Widget, App_Proxy_Widget_Param and
 * WebApplication entities those columns refer to. Values arrive through the setters, the two
 * update methods or the copy constructor. updateRelations then resolves the references through the
 * owning EntityDataSet and registers them in its relation index, so a parent data set must be set
 * before that call. Identity rests on the three key columns alone: equals, hashCode,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria use them and ignore APPLICATION_ID. Static
 * factories build BeanPredicates with the same operator codes that evaluate switches on, build
 * Join objects toward the three referenced tables, and writeExternal/readExternal carry only the
 * four column values.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

/**
 * Implements Externalizable, so Java serialization creates the object through the public no-arg
 * constructor and then calls readExternal, rather than restoring fields reflectively; only the
 * four column values travel, never the parent data set, the related beans or the cached hash.
 */
public class Page_Widget_Param_App_Value implements com.zoho.creator.entitymodel.Entity,Externalizable
{
	/**
	 * Still written to the serialization stream and checked on reading even though the fields are
	 * written by hand, so changing this number makes previously serialized instances unreadable
	 * with an InvalidClassException.
	 */
	static final long serialVersionUID = 1015223298L;
	
	/**
	 * -1 marks the hash as not yet computed; hashCode adds the key hashes onto this starting value
	 * and keeps the result here for later calls.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set used by updateRelations for lookups and for relation indexing; it is null
	 * after the no-arg constructor and after deserialization until setParentDataSet is called.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor that Externalizable needs; every column, related bean and the
	 * parent data set start out null.
	 */
	public Page_Widget_Param_App_Value()
	{
		hashCode=-1;
	}
	
	public Page_Widget_Param_App_Value(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies the four column values from entity into a new instance bound to the given data set;
	 * the related beans are not copied, so updateRelations must run again to link the copy, and a
	 * null entity throws NullPointerException on the first getter call.
	 */
	public Page_Widget_Param_App_Value(com.zoho.creator.entitymodel.EntityDataSet parentDataSet,Page_Widget_Param_App_Value entity)
	{
		Page_Widget_Param_App_Value delegator = entity;
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.setZcpageId(delegator.getZcpageId());
		this.setAppProxyWidgetId(delegator.getAppProxyWidgetId());
		this.setAppProxyWidgetParamId(delegator.getAppProxyWidgetParamId());
		this.setApplicationId(delegator.getApplicationId());
	}
	
	/**
	 * Goes through the copy constructor, so the copy shares column values with this entity but
	 * starts with no related beans and a fresh hash cache.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new Page_Widget_Param_App_Value(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Page_Widget_Param_App_Value";
	}
	
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Needs all three key fields non-null: the key constructor casts each element to Long and
	 * unboxes it into a long, so a null throws NullPointerException. Example: ids 10, 20 and 30
	 * give a key that prints as [10,20,30] and hashes to 59.
	 */
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		Object[] pkValues = {zcpageId,appProxyWidgetId,appProxyWidgetParamId};
		return new PageWidgetParamAppValueEntityKey(pkValues);
	}
	
	/**
	 * Sets only the three key columns on a fresh row for this table; APPLICATION_ID is left out,
	 * so the row identifies the record but does not carry its full content.
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Page_Widget_Param_App_Value");
		row.set("ZCPAGE_ID",zcpageId);
		row.set("APP_PROXY_WIDGET_ID",appProxyWidgetId);
		row.set("APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId);
		return row;
	}
	
	/**
	 * ANDs one criterion per key column in the order ZCPAGE_ID, APP_PROXY_WIDGET_ID,
	 * APP_PROXY_WIDGET_PARAM_ID, each built with comparison code 0 and the current field value, so
	 * the result reflects the key at the moment of the call.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		org.apache.commons.collections.Predicate[] pkPredicates = new org.apache.commons.collections.Predicate[3];
		com.adventnet.ds.query.Column ZCPAGE_IDColumn = new com.adventnet.ds.query.Column("Page_Widget_Param_App_Value","ZCPAGE_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(ZCPAGE_IDColumn,zcpageId,0);
		com.adventnet.ds.query.Column APP_PROXY_WIDGET_IDColumn = new com.adventnet.ds.query.Column("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(APP_PROXY_WIDGET_IDColumn,appProxyWidgetId,0));
		com.adventnet.ds.query.Column APP_PROXY_WIDGET_PARAM_IDColumn = new com.adventnet.ds.query.Column("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(APP_PROXY_WIDGET_PARAM_IDColumn,appProxyWidgetParamId,0));
		return pkCriteria;
	}
	
	/**
	 * Key column names in key order. getPKColumnDetails hands out this same array rather than a
	 * copy, so writing into the returned array changes what isPrimaryKey accepts for every caller.
	 */
	private static String [] pkColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID","APP_PROXY_WIDGET_PARAM_ID"};
	
	/**
	 * The first three column fields form the primary key and are the only ones read by equals,
	 * hashCode, getPrimaryKey and the key row and criteria builders.
	 */
	private java.lang.Long zcpageId;
	private java.lang.Long appProxyWidgetId;
	private java.lang.Long appProxyWidgetParamId;
	/**
	 * Plain column outside the key; it is still read by both update methods, written by
	 * writeExternal, and resolved to a WebApplication by updateRelations.
	 */
	private java.lang.Long applicationId;
	/**
	 * Related entities filled in by updateRelations when a match is found in the parent data set;
	 * they are not copied by the copy constructor, compared by equals or serialized.
	 */
	private Page_Widget zcpageIdAppProxyWidgetIdBean;
	private App_Proxy_Widget_Param appProxyWidgetParamIdBean;
	private WebApplication applicationIdBean;
	
	public static String [] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true when every passed name appears in pkColumns, so it tests for a subset rather
	 * than the full key: ("ZCPAGE_ID") gives true, ("ZCPAGE_ID","APPLICATION_ID") gives false, and
	 * a call with no names gives true because the loop never runs. Matching uses equals, so it is
	 * exact and case-sensitive, and order or duplicates do not matter.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for(int i=0;i<keys.length;i++){
			if(!(org.apache.commons.lang.ArrayUtils.contains(pkColumns,keys[i])))
				return false;
		}
		return true;
	}

	/**
	 * Maps a column name to its getter; an unknown name returns null, the same result as a known
	 * column whose value is null, so a caller cannot tell the two cases apart from the return
	 * value.
	 */
	public java.lang.Object get(String columnName)
	{
		if("ZCPAGE_ID".equals(columnName))
			return getZcpageId();
		if("APP_PROXY_WIDGET_ID".equals(columnName))
			return getAppProxyWidgetId();
		if("APP_PROXY_WIDGET_PARAM_ID".equals(columnName))
			return getAppProxyWidgetParamId();
		if("APPLICATION_ID".equals(columnName))
			return getApplicationId();
		return null;
	}
	
	public void setZcpageId(java.lang.Long zcpageId)
	{
		this.zcpageId=zcpageId;
	}
	
	public java.lang.Long getZcpageId()
	{
		return this.zcpageId;
	}
	
	public void setAppProxyWidgetId(java.lang.Long appProxyWidgetId)
	{
		this.appProxyWidgetId=appProxyWidgetId;
	}
	
	public java.lang.Long getAppProxyWidgetId()
	{
		return this.appProxyWidgetId;
	}
	
	public void setAppProxyWidgetParamId(java.lang.Long appProxyWidgetParamId)
	{
		this.appProxyWidgetParamId=appProxyWidgetParamId;
	}
	
	public java.lang.Long getAppProxyWidgetParamId()
	{
		return this.appProxyWidgetParamId;
	}
	
	public void setApplicationId(java.lang.Long applicationId)
	{
		this.applicationId=applicationId;
	}
	
	public java.lang.Long getApplicationId()
	{
		return this.applicationId;
	}
	
	/**
	 * Normally filled in by updateRelations once both ZCPAGE_ID and APP_PROXY_WIDGET_ID resolve to
	 * a Page_Widget; calling this setter directly only stores the bean and does not touch the
	 * parent data set's relation index.
	 */
	public void setZcpageIdAppProxyWidgetIdBean(Page_Widget zcpageIdAppProxyWidgetIdBean)
	{
		this.zcpageIdAppProxyWidgetIdBean=zcpageIdAppProxyWidgetIdBean;
	}
	
	public Page_Widget getZcpageIdAppProxyWidgetIdBean()
	{
		return this.zcpageIdAppProxyWidgetIdBean;
	}
	
	public void setAppProxyWidgetParamIdBean(App_Proxy_Widget_Param appProxyWidgetParamIdBean)
	{
		this.appProxyWidgetParamIdBean=appProxyWidgetParamIdBean;
	}
	
	public App_Proxy_Widget_Param getAppProxyWidgetParamIdBean()
	{
		return this.appProxyWidgetParamIdBean;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean=applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	
	/**
	 * Combines the three equality factories with allPredicate, so the result passes only when all
	 * three key columns match the given values; null arguments are handed to the factories
	 * unchanged.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long zcpageId,java.lang.Long appProxyWidgetId,java.lang.Long appProxyWidgetParamId)
	{
		org.apache.commons.collections.Predicate pkPredicateArr[] = new org.apache.commons.collections.Predicate[0+3];
		pkPredicateArr[0] = Page_Widget_Param_App_Value.zcpageIdEqual(zcpageId);
		pkPredicateArr[1] = Page_Widget_Param_App_Value.appProxyWidgetIdEqual(appProxyWidgetId);
		pkPredicateArr[2] = Page_Widget_Param_App_Value.appProxyWidgetParamIdEqual(appProxyWidgetParamId);
		return org.apache.commons.collections.PredicateUtils.allPredicate(pkPredicateArr);
	}
	
	/**
	 * Overwrites all four columns from the row by column name, including the non-key
	 * APPLICATION_ID; a null row is ignored, and a row whose original table name differs is
	 * rejected before any field changes.
	 */
	public void update(Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
	{
		if(row==null)
		return;
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");
		// Each value is cast to Long, so a column holding another type throws ClassCastException,
		// possibly after earlier columns in this sequence were already assigned.
		this.setZcpageId((java.lang.Long)row.get("ZCPAGE_ID"));	
		this.setAppProxyWidgetId((java.lang.Long)row.get("APP_PROXY_WIDGET_ID"));	
		this.setAppProxyWidgetParamId((java.lang.Long)row.get("APP_PROXY_WIDGET_PARAM_ID"));	
		this.setApplicationId((java.lang.Long)row.get("APPLICATION_ID"));	
	}
	
	/**
	 * Reads columns by position, 0 to 3 in the order ZCPAGE_ID, APP_PROXY_WIDGET_ID,
	 * APP_PROXY_WIDGET_PARAM_ID, APPLICATION_ID, so that order must match the EntityRow layout for
	 * this table; a null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
				throw new IllegalArgumentException("Table names do not match");
				// With every value present all four are copied; otherwise only the present
				// positions are copied and the rest keep their current values, which lets a
				// partial row patch the entity. Example: a row with only position 3 present
				// changes APPLICATION_ID and leaves the key untouched.
				if(row.allColumnValuesPresent())
				{
					this.setZcpageId((java.lang.Long)row.get(0));	
					this.setAppProxyWidgetId((java.lang.Long)row.get(1));	
					this.setAppProxyWidgetParamId((java.lang.Long)row.get(2));	
					this.setApplicationId((java.lang.Long)row.get(3));	
				}
				else
				{
					if( row.isColumnValuePresent(0) )
						this.setZcpageId((java.lang.Long)row.get(0));
					if( row.isColumnValuePresent(1) )
						this.setAppProxyWidgetId((java.lang.Long)row.get(1));
					if( row.isColumnValuePresent(2) )
						this.setAppProxyWidgetParamId((java.lang.Long)row.get(2));
					if( row.isColumnValuePresent(3) )
						this.setApplicationId((java.lang.Long)row.get(3));
				}
			}
	}
	
	/**
	 * Resolves the three references in turn through the parent data set and, for each one found,
	 * stores the bean and records the pair in the data set's relation index. A reference with any
	 * null column is skipped, and a reference with no match leaves any bean set earlier in place
	 * rather than clearing it.
	 */
	public void updateRelations()
	{
		Page_Widget pageWidgetParamAppValueFk1Entity = null;
		// Both columns of the composite reference must be non-null; with either one null no lookup
		// happens, which also keeps longValue from being called on null below.
		if((this.zcpageId != null) && (this.appProxyWidgetId != null))
		{
		// When Page_Widget.isPrimaryKey accepts these two columns the target is fetched directly
		// by key; otherwise the data set is searched with a predicate that ANDs equality on both
		// columns.
		if(Page_Widget.isPrimaryKey("ZCPAGE_ID","APP_PROXY_WIDGET_ID"))
		{
			Page_Widget.PageWidgetEntityKey key = new Page_Widget.PageWidgetEntityKey(this.zcpageId.longValue(),this.appProxyWidgetId.longValue());
			// The parent data set must be set by this point; a null data set throws
			// NullPointerException whenever any reference column is non-null.
			pageWidgetParamAppValueFk1Entity = (Page_Widget) this.parentDataSet.getEntity("Page_Widget",key);
		}
		else{
			com.zoho.creator.entitymodel.BeanPredicate pageWidgetParamAppValueFk1Predicate = com.zoho.creator.entitymodel.BeanPredicate.allPredicate(new com.zoho.creator.entitymodel.BeanPredicate[]{Page_Widget.zcpageIdEqual(this.zcpageId),Page_Widget.appProxyWidgetIdEqual(this.appProxyWidgetId)});
			pageWidgetParamAppValueFk1Entity = (Page_Widget) this.parentDataSet.getEntity(pageWidgetParamAppValueFk1Predicate);
		}
		}
		if(pageWidgetParamAppValueFk1Entity != null)
		{
			this.setZcpageIdAppProxyWidgetIdBean(pageWidgetParamAppValueFk1Entity);
			// The column names tell the relation index which reference this pair belongs to, since
			// the same two entities could in principle be linked through different columns.
			this.parentDataSet.updateRelationIndex(pageWidgetParamAppValueFk1Entity,this,"ZCPAGE_ID","APP_PROXY_WIDGET_ID");
		}
		App_Proxy_Widget_Param pageWidgetParamAppValueFk2Entity = null;
		// Same lookup pattern for the single-column reference to App_Proxy_Widget_Param, with the
		// key built straight from the Long field.
		if(this.appProxyWidgetParamId != null)
		{
		if(App_Proxy_Widget_Param.isPrimaryKey("APP_PROXY_WIDGET_PARAM_ID"))
		{
			App_Proxy_Widget_Param.AppProxyWidgetParamEntityKey key = new App_Proxy_Widget_Param.AppProxyWidgetParamEntityKey(this.appProxyWidgetParamId);
			pageWidgetParamAppValueFk2Entity = (App_Proxy_Widget_Param) this.parentDataSet.getEntity("App_Proxy_Widget_Param",key);
		}
		else{
			com.zoho.creator.entitymodel.BeanPredicate pageWidgetParamAppValueFk2Predicate = App_Proxy_Widget_Param.appProxyWidgetParamIdEqual(this.appProxyWidgetParamId);
			pageWidgetParamAppValueFk2Entity = (App_Proxy_Widget_Param) this.parentDataSet.getEntity(pageWidgetParamAppValueFk2Predicate);
		}
		}
		if(pageWidgetParamAppValueFk2Entity != null)
		{
			this.setAppProxyWidgetParamIdBean(pageWidgetParamAppValueFk2Entity);
			this.parentDataSet.updateRelationIndex(pageWidgetParamAppValueFk2Entity,this,"APP_PROXY_WIDGET_PARAM_ID");
		}
		WebApplication pageWidgetParamAppValueFk3Entity = null;
		// APPLICATION_ID is outside this entity's key but is resolved the same way, linking the
		// matching WebApplication when one exists in the data set.
		if(this.applicationId != null)
		{
		if(WebApplication.isPrimaryKey("APPLICATION_ID"))
		{
			WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
			pageWidgetParamAppValueFk3Entity = (WebApplication) this.parentDataSet.getEntity("WebApplication",key);
		}
		else{
			com.zoho.creator.entitymodel.BeanPredicate pageWidgetParamAppValueFk3Predicate = WebApplication.applicationIdEqual(this.applicationId);
			pageWidgetParamAppValueFk3Entity = (WebApplication) this.parentDataSet.getEntity(pageWidgetParamAppValueFk3Predicate);
		}
		}
		if(pageWidgetParamAppValueFk3Entity != null)
		{
			this.setApplicationIdBean(pageWidgetParamAppValueFk3Entity);
			this.parentDataSet.updateRelationIndex(pageWidgetParamAppValueFk3Entity,this,"APPLICATION_ID");
		}
	}
	
	/**
	 * Tests one column against value using the operator codes that the factory methods below emit:
	 * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not
	 * in. Any other code falls out of the switch and, like an unknown column, ends at return
	 * false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("ZCPAGE_ID".equals(columnName))
		{
			switch(operator)
			{
				case  0 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getZcpageId(),value);
				case  1 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getZcpageId(),value);
				case  4 :
					// The ordering codes cast value to Long and the set codes 8 and 9 cast it to
					// Collection, so a wrongly typed value throws ClassCastException; codes 0 and
					// 1 accept any Object.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getZcpageId(),((java.lang.Long)value));
				case  5 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getZcpageId(),((java.lang.Long)value));
				case  6 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getZcpageId(),((java.lang.Long)value));
				case  7 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getZcpageId(),((java.lang.Long)value));
				case  8 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getZcpageId(),((java.util.Collection)value));
				case  9 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getZcpageId(),((java.util.Collection)value));
			}
		}
		if("APP_PROXY_WIDGET_ID".equals(columnName))
		{
			switch(operator)
			{
				case  0 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getAppProxyWidgetId(),value);
				case  1 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getAppProxyWidgetId(),value);
				case  4 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getAppProxyWidgetId(),((java.lang.Long)value));
				case  5 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getAppProxyWidgetId(),((java.lang.Long)value));
				case  6 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getAppProxyWidgetId(),((java.lang.Long)value));
				case  7 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getAppProxyWidgetId(),((java.lang.Long)value));
				case  8 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getAppProxyWidgetId(),((java.util.Collection)value));
				case  9 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getAppProxyWidgetId(),((java.util.Collection)value));
			}
		}
		if("APP_PROXY_WIDGET_PARAM_ID".equals(columnName))
		{
			switch(operator)
			{
				case  0 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getAppProxyWidgetParamId(),value);
				case  1 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getAppProxyWidgetParamId(),value);
				case  4 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getAppProxyWidgetParamId(),((java.lang.Long)value));
				case  5 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getAppProxyWidgetParamId(),((java.lang.Long)value));
				case  6 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getAppProxyWidgetParamId(),((java.lang.Long)value));
				case  7 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getAppProxyWidgetParamId(),((java.lang.Long)value));
				case  8 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getAppProxyWidgetParamId(),((java.util.Collection)value));
				case  9 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getAppProxyWidgetParamId(),((java.util.Collection)value));
			}
		}
		if("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case  0 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getApplicationId(),value);
				case  1 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				case  4 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),((java.lang.Long)value));
				case  5 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getApplicationId(),((java.lang.Long)value));
				case  6 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),((java.lang.Long)value));
				case  7 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getApplicationId(),((java.lang.Long)value));
				case  8 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getApplicationId(),((java.util.Collection)value));
				case  9 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getApplicationId(),((java.util.Collection)value));
			}
		}
		return false;
	}
	
	/**
	 * Compares only the three key columns, treating two nulls as equal and null against non-null
	 * as different; APPLICATION_ID, the beans and the parent data set are ignored. Example:
	 * (10,20,30) with application 1 equals (10,20,30) with application 2.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		return false;
		if(this == object)
		return true ;
		if(!(object instanceof Page_Widget_Param_App_Value))
		return false;
		Page_Widget_Param_App_Value passedPage_Widget_Param_App_Value = (Page_Widget_Param_App_Value)object;
		boolean isPassedZcpageIdNull = passedPage_Widget_Param_App_Value.getZcpageId() == null;
		boolean isThisZcpageIdNull = this.zcpageId == null;
		if(!(isPassedZcpageIdNull || isThisZcpageIdNull))
		{
			if(!(passedPage_Widget_Param_App_Value.getZcpageId().equals(this.zcpageId)))
			return false;
		}
		else if(isPassedZcpageIdNull != isThisZcpageIdNull)
			return false;
		boolean isPassedAppProxyWidgetIdNull = passedPage_Widget_Param_App_Value.getAppProxyWidgetId() == null;
		boolean isThisAppProxyWidgetIdNull = this.appProxyWidgetId == null;
		if(!(isPassedAppProxyWidgetIdNull || isThisAppProxyWidgetIdNull))
		{
			if(!(passedPage_Widget_Param_App_Value.getAppProxyWidgetId().equals(this.appProxyWidgetId)))
			return false;
		}
		else if(isPassedAppProxyWidgetIdNull != isThisAppProxyWidgetIdNull)
			return false;
		boolean isPassedAppProxyWidgetParamIdNull = passedPage_Widget_Param_App_Value.getAppProxyWidgetParamId() == null;
		boolean isThisAppProxyWidgetParamIdNull = this.appProxyWidgetParamId == null;
		if(!(isPassedAppProxyWidgetParamIdNull || isThisAppProxyWidgetParamIdNull))
		{
			if(!(passedPage_Widget_Param_App_Value.getAppProxyWidgetParamId().equals(this.appProxyWidgetParamId)))
			return false;
		}
		else if(isPassedAppProxyWidgetParamIdNull != isThisAppProxyWidgetParamIdNull)
			return false;
		return true;
	}
	
	/**
	 * Sums the hashes of the non-null key fields onto the -1 start and caches the result on the
	 * first call; setters and update do not reset the cache, so the value reflects the keys
	 * present at that first call. Example: keys 10, 20, 30 give -1 + 10 + 20 + 30 = 59, matching
	 * the entity key's hash for the same ids. The int additions wrap on overflow, and if the sum
	 * comes out as -1, as with all keys null, it is recomputed on every call.
	 */
	public int hashCode()
	{
		if(this.hashCode  == -1)
		{
			if(this.zcpageId != null)
				this.hashCode +=this.zcpageId.hashCode();
			if(this.appProxyWidgetId != null)
				this.hashCode +=this.appProxyWidgetId.hashCode();
			if(this.appProxyWidgetParamId != null)
				this.hashCode +=this.appProxyWidgetParamId.hashCode();
		}
		return this.hashCode;
	}
	
	/**
	 * Example output:
	 * Page_Widget_Param_App_Value={ZCPAGE_ID=10,APP_PROXY_WIDGET_ID=20,APP_PROXY_WIDGET_PARAM_ID=30,APPLICATION_ID=null},
	 * since StringBuilder prints a null Long as the text null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("ZCPAGE_ID").append(equal).append(this.getZcpageId()).append(comma);
		sb.append("APP_PROXY_WIDGET_ID").append(equal).append(this.getAppProxyWidgetId()).append(comma);
		sb.append("APP_PROXY_WIDGET_PARAM_ID").append(equal).append(this.getAppProxyWidgetParamId()).append(comma);
		sb.append("APPLICATION_ID").append(equal).append(this.getApplicationId()).append("}");
		return sb.toString();
	}
	
	/**
	 * Writes each column in a fixed order as one marker byte, 'p' for null or 's' followed by the
	 * 8-byte long, so readExternal must read in exactly this order. Example: zcpageId 5 with the
	 * other three null writes 's', the long 5, then 'p', 'p', 'p', twelve bytes in all.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(zcpageId==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(this.zcpageId);
		}
		if(appProxyWidgetId==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(this.appProxyWidgetId);
		}
		if(appProxyWidgetParamId==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(this.appProxyWidgetParamId);
		}
		if(applicationId==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
	}
	
	/**
	 * Any marker other than 'p' is taken to mean a long follows; a field whose marker is 'p' is
	 * left as it is, which is null on the fresh instance that deserialization creates. The parent
	 * data set and beans are not restored, so updateRelations needs setParentDataSet first.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
			this.zcpageId=in.readLong();
		if(in.readByte() != 'p')
			this.appProxyWidgetId=in.readLong();
		if(in.readByte() != 'p')
			this.appProxyWidgetParamId=in.readLong();
		if(in.readByte() != 'p')
			this.applicationId=in.readLong();
	}
	
	/**
	 * Equality factory for ZCPAGE_ID; each factory here carries the table name, the column name,
	 * the value and the operator code that evaluate pairs with the factory's name.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate zcpageIdEqual(Long zcpageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,0);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate zcpageIdGreaterThanOrEqual(Long zcpageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,4);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate zcpageIdGreaterThan(Long zcpageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,5);
	}
	
	/**
	 * Takes a List and code 8, which evaluate treats as a Collection membership test; the NotIn
	 * form below uses code 9 for the negation.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate zcpageIdIn(java.util.List<Long> zcpageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate zcpageIdLessThanOrEqual(Long zcpageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,6);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate zcpageIdLessThan(Long zcpageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,7);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate zcpageIdNotEqual(Long zcpageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,1);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate zcpageIdNotIn(java.util.List<Long> zcpageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,9);
	}
	
	/**
	 * Same eight factories for APP_PROXY_WIDGET_ID, with the same operator codes as the ZCPAGE_ID
	 * group.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,0);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,4);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,5);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetIdIn(java.util.List<Long> appProxyWidgetId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,6);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,7);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,1);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetIdNotIn(java.util.List<Long> appProxyWidgetId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,9);
	}
	
	/**
	 * Same eight factories for APP_PROXY_WIDGET_PARAM_ID, again with identical operator codes.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetParamIdEqual(Long appProxyWidgetParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,0);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetParamIdGreaterThanOrEqual(Long appProxyWidgetParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,4);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetParamIdGreaterThan(Long appProxyWidgetParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,5);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetParamIdIn(java.util.List<Long> appProxyWidgetParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetParamIdLessThanOrEqual(Long appProxyWidgetParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,6);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetParamIdLessThan(Long appProxyWidgetParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,7);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetParamIdNotEqual(Long appProxyWidgetParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,1);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate appProxyWidgetParamIdNotIn(java.util.List<Long> appProxyWidgetParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,9);
	}
	
	/**
	 * Same eight factories for the non-key APPLICATION_ID column.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,0);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,4);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,5);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdIn(java.util.List<Long> applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,6);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,7);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,1);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotIn(java.util.List<Long> applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,9);
	}
	
	/**
	 * Builds a join with Page_Widget as the base table and this table as the reference, matching
	 * both composite columns position by position; join_type is passed through unchanged.
	 */
	public static com.adventnet.ds.query.Join getZcpageIdAppProxyWidgetIdJoin(int join_type)
	{
		String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		return new com.adventnet.ds.query.Join("Page_Widget","Page_Widget_Param_App_Value",baseColumns,refColumns,join_type);
	}
	
	/**
	 * Swaps the roles so this table is the base and Page_Widget the reference; the column arrays
	 * stay the same because both tables use the same column names.
	 */
	public static com.adventnet.ds.query.Join getReversedZcpageIdAppProxyWidgetIdJoin(int join_type)
	{
		String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		return new com.adventnet.ds.query.Join("Page_Widget_Param_App_Value","Page_Widget",baseColumns,refColumns,join_type);
	}
	
	/**
	 * A null or empty alias yields an unaliased Table; baseTableAlias always names the Page_Widget
	 * side and refTableAlias this table's side.
	 */
	public static com.adventnet.ds.query.Join getZcpageIdAppProxyWidgetIdJoin(int join_type,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		baseTable = new com.adventnet.ds.query.Table("Page_Widget");
		else
		baseTable = new com.adventnet.ds.query.Table("Page_Widget",baseTableAlias);
		com.adventnet.ds.query.Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		refTable = new com.adventnet.ds.query.Table("Page_Widget_Param_App_Value");
		else
		refTable = new com.adventnet.ds.query.Table("Page_Widget_Param_App_Value",refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,join_type);
	}
	
	/**
	 * In the reversed form baseTableAlias names this table and refTableAlias the Page_Widget side,
	 * the opposite of the non-reversed method, so callers must swap their alias arguments when
	 * switching between the two.
	 */
	public static com.adventnet.ds.query.Join getReversedZcpageIdAppProxyWidgetIdJoin(int join_type,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		com.adventnet.ds.query.Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		refTable = new com.adventnet.ds.query.Table("Page_Widget");
		else
		refTable = new com.adventnet.ds.query.Table("Page_Widget",refTableAlias);
		com.adventnet.ds.query.Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		baseTable = new com.adventnet.ds.query.Table("Page_Widget_Param_App_Value");
		else
		baseTable = new com.adventnet.ds.query.Table("Page_Widget_Param_App_Value",baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,join_type);
	}
	
	/**
	 * Single-column join on APP_PROXY_WIDGET_PARAM_ID with App_Proxy_Widget_Param as the base
	 * table and this table as the reference.
	 */
	public static com.adventnet.ds.query.Join getAppProxyWidgetParamIdJoin(int join_type)
	{
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		return new com.adventnet.ds.query.Join("App_Proxy_Widget_Param","Page_Widget_Param_App_Value",baseColumns,refColumns,join_type);
	}
	
	public static com.adventnet.ds.query.Join getReversedAppProxyWidgetParamIdJoin(int join_type)
	{
		String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		return new com.adventnet.ds.query.Join("Page_Widget_Param_App_Value","App_Proxy_Widget_Param",baseColumns,refColumns,join_type);
	}
	
	/**
	 * Alias handling follows the composite-join version: null or empty means no alias,
	 * baseTableAlias names App_Proxy_Widget_Param and refTableAlias names this table.
	 */
	public static com.adventnet.ds.query.Join getAppProxyWidgetParamIdJoin(int join_type,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		baseTable = new com.adventnet.ds.query.Table("App_Proxy_Widget_Param");
		else
		baseTable = new com.adventnet.ds.query.Table("App_Proxy_Widget_Param",baseTableAlias);
		com.adventnet.ds.query.Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		refTable = new com.adventnet.ds.query.Table("Page_Widget_Param_App_Value");
		else
		refTable = new com.adventnet.ds.query.Table("Page_Widget_Param_App_Value",refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,join_type);
	}
	
	/**
	 * Reversed alias form: baseTableAlias names this table and refTableAlias names
	 * App_Proxy_Widget_Param.
	 */
	public static com.adventnet.ds.query.Join getReversedAppProxyWidgetParamIdJoin(int join_type,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		com.adventnet.ds.query.Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		refTable = new com.adventnet.ds.query.Table("App_Proxy_Widget_Param");
		else
		refTable = new com.adventnet.ds.query.Table("App_Proxy_Widget_Param",refTableAlias);
		com.adventnet.ds.query.Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		baseTable = new com.adventnet.ds.query.Table("Page_Widget_Param_App_Value");
		else
		baseTable = new com.adventnet.ds.query.Table("Page_Widget_Param_App_Value",baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,join_type);
	}
	
	/**
	 * Single-column join on APPLICATION_ID with WebApplication as the base table and this table as
	 * the reference.
	 */
	public static com.adventnet.ds.query.Join getApplicationIdJoin(int join_type)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new com.adventnet.ds.query.Join("WebApplication","Page_Widget_Param_App_Value",baseColumns,refColumns,join_type);
	}
	
	public static com.adventnet.ds.query.Join getReversedApplicationIdJoin(int join_type)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new com.adventnet.ds.query.Join("Page_Widget_Param_App_Value","WebApplication",baseColumns,refColumns,join_type);
	}
	
	/**
	 * Same alias rules: baseTableAlias names WebApplication and refTableAlias names this table,
	 * each dropped when null or empty.
	 */
	public static com.adventnet.ds.query.Join getApplicationIdJoin(int join_type,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		baseTable = new com.adventnet.ds.query.Table("WebApplication");
		else
		baseTable = new com.adventnet.ds.query.Table("WebApplication",baseTableAlias);
		com.adventnet.ds.query.Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		refTable = new com.adventnet.ds.query.Table("Page_Widget_Param_App_Value");
		else
		refTable = new com.adventnet.ds.query.Table("Page_Widget_Param_App_Value",refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,join_type);
	}
	
	/**
	 * Reversed alias form: baseTableAlias names this table and refTableAlias names WebApplication.
	 */
	public static com.adventnet.ds.query.Join getReversedApplicationIdJoin(int join_type,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		com.adventnet.ds.query.Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		refTable = new com.adventnet.ds.query.Table("WebApplication");
		else
		refTable = new com.adventnet.ds.query.Table("WebApplication",refTableAlias);
		com.adventnet.ds.query.Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		baseTable = new com.adventnet.ds.query.Table("Page_Widget_Param_App_Value");
		else
		baseTable = new com.adventnet.ds.query.Table("Page_Widget_Param_App_Value",baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,join_type);
	}
	
	/**
	 * Immutable composite key returned by getPrimaryKey, holding the three ids as primitive longs
	 * with a hash fixed at construction, so it cannot drift the way the entity's cached hash can.
	 */
	public static class PageWidgetParamAppValueEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final int hashcode;
		
		private final long zcpageId;
		private final long appProxyWidgetId;
		private final long appProxyWidgetParamId;
		
		/**
		 * Accepts exactly three values in key order; any other count throws RuntimeException, a
		 * null element throws NullPointerException on unboxing, and a non-Long element throws
		 * ClassCastException.
		 */
		protected PageWidgetParamAppValueEntityKey(Object ...pkColArray)
		{
			if(pkColArray.length != 3)
			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			
			zcpageId = (java.lang.Long)pkColArray[0];
			appProxyWidgetId = (java.lang.Long)pkColArray[1];
			appProxyWidgetParamId = (java.lang.Long)pkColArray[2];
			
			// Same -1 start and summation as the entity's hashCode, so a key and an entity built
			// from ids 10, 20 and 30 both hash to 59.
			int hashValue = -1;
			
			hashValue += Long.hashCode(zcpageId);
			hashValue += Long.hashCode(appProxyWidgetId);
			hashValue += Long.hashCode(appProxyWidgetParamId);
			hashcode = hashValue;
		}
		
		/**
		 * Primitive form of the constructor: it has no count check and cannot receive null, and
		 * computes the same hash as the varargs form.
		 */
		public PageWidgetParamAppValueEntityKey(long zcpageId,long appProxyWidgetId,long appProxyWidgetParamId)
		{
			
			this.zcpageId = zcpageId;
			this.appProxyWidgetId = appProxyWidgetId;
			this.appProxyWidgetParamId = appProxyWidgetParamId;
			
			int hashValue = -1;
			
			hashValue += Long.hashCode(zcpageId);
			hashValue += Long.hashCode(appProxyWidgetId);
			hashValue += Long.hashCode(appProxyWidgetParamId);
			hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			return false ;
			if(this == object)
			return true;
			if(!(object instanceof PageWidgetParamAppValueEntityKey))
			return false;
			
			PageWidgetParamAppValueEntityKey passedEntityKey = (PageWidgetParamAppValueEntityKey)object;
			
			if(this.zcpageId != passedEntityKey.zcpageId)
			return false;
			if(this.appProxyWidgetId != passedEntityKey.appProxyWidgetId)
			return false;
			if(this.appProxyWidgetParamId != passedEntityKey.appProxyWidgetParamId)
			return false;
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return this.hashcode;
		}
		
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			final String leftBrace = "[";
			final String rightBrace = "]";
			final String comma = ",";
			sb.append(leftBrace);
			sb.append(this.zcpageId);
			sb.append(comma);
			sb.append(this.appProxyWidgetId);
			sb.append(comma);
			sb.append(this.appProxyWidgetParamId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
}
