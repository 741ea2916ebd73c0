/*
 * Maps one row of the Page_Widget_Param_Primitive_Value table to an in-memory entity: three Long
 * ids form the composite key, and a String VALUE is the only non-key column. Values come in
 * through update, from either a persistence Row or an EntityRow. They go out as a key Row, an
 * equality Criteria, an EntityKey or an Externalizable byte stream. Once the entity sits in an
 * EntityDataSet, updateRelations finds the matching Page_Widget and App_Proxy_Widget_Param
 * entities in that set, stores them as beans and records both links in the set's relation index.
 * Static factories build BeanPredicates and Joins over this table's columns, using the same
 * operator codes that evaluate switches on.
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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.ArrayUtils;

/**
 * Equality and hashing use only the three key ids, so two instances with the same ids but a
 * different VALUE are equal. The parent data set is used for lookups by updateRelations and is
 * neither compared nor serialized.
 */
public class Page_Widget_Param_Primitive_Value implements Entity, java.io.Externalizable
{
	/**
	 * Externalizable streams still carry this id in the class descriptor, so changing it stops
	 * previously written streams of this class from being read back.
	 */
	static final long serialVersionUID = 1659880200L;

	/**
	 * Cached entity hash, where -1 means not yet computed; hashCode fills it in on first use from
	 * the key fields.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet; 
	/**
	 * Immutable key over the three ids, used to look this entity up in an EntityDataSet. Its hash
	 * is fixed at construction and matches the entity's hashCode for the same non-null ids: ids
	 * 10, 20, 30 give -1+10+20+30 = 59 in both.
	 */
	public static class PageWidgetParamPrimitiveValueEntityKey implements EntityKey  
	{  
	private final int hashcode;  
	private final long zcpageId;
	private final long appProxyWidgetId;
	private final long appProxyWidgetParamId;

	/**
	 * Expects the ids in pkColumns order. A wrong count throws RuntimeException. Each element must
	 * be a Long, and a null element throws NullPointerException when it is unboxed into the
	 * primitive field.
	 */
	protected PageWidgetParamPrimitiveValueEntityKey(Object... pkColArray)
	{
	if(pkColArray.length != 3)
	{
	throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
	}

	zcpageId = (Long) pkColArray[0];
	appProxyWidgetId = (Long) pkColArray[1];
	appProxyWidgetParamId = (Long) pkColArray[2];

	// Seeded with -1 to match the entity's hashCode. Long.hashCode folds the high and low 32 bits
	// together, so ids beyond the int range still count. Int addition wraps on overflow instead of
	// failing.
	int hashValue = -1;
    hashValue=hashValue+Long.hashCode(zcpageId);
    hashValue=hashValue+Long.hashCode(appProxyWidgetId);
    hashValue=hashValue+Long.hashCode(appProxyWidgetParamId);

	hashcode = hashValue;
	}

	/**
	 * Same key built from primitive ids, so no count check, cast or null case arises; the hash is
	 * computed exactly as in the varargs constructor.
	 */
	public PageWidgetParamPrimitiveValueEntityKey(long zcpageId,long appProxyWidgetId,long appProxyWidgetParamId)
	{
	this.zcpageId = zcpageId;
	this.appProxyWidgetId = appProxyWidgetId;
	this.appProxyWidgetParamId = appProxyWidgetParamId;
	int hashValue = -1;
    hashValue=hashValue+Long.hashCode(zcpageId);
    hashValue=hashValue+Long.hashCode(appProxyWidgetId);
    hashValue=hashValue+Long.hashCode(appProxyWidgetParamId);
	hashcode = hashValue;
	}

	/**
	 * Compares the three ids as primitives, so only another key of this exact type with identical
	 * ids is equal.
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
	if(!(object instanceof PageWidgetParamPrimitiveValueEntityKey))
	{
	return false;
	}
	PageWidgetParamPrimitiveValueEntityKey passedEntityKey=(PageWidgetParamPrimitiveValueEntityKey) object;
	if(zcpageId!=passedEntityKey.zcpageId)
	{
	return false;
	}
	if(appProxyWidgetId!=passedEntityKey.appProxyWidgetId)
	{
	return false;
	}
	if(appProxyWidgetParamId!=passedEntityKey.appProxyWidgetParamId)
	{
	return false;
	}
	return true;
	}

	public int hashCode()
	{
	return hashcode;
	}

	/**
	 * Renders the ids in key order inside brackets, for example [10,20,30].
	 */
	public String toString()
	{
	StringBuilder sb = new StringBuilder();
	String leftBrace="[";
	String rightBrace="]";
	String comma=",";  

	sb.append(leftBrace);
	sb.append(zcpageId);
	sb.append(comma);
	sb.append(appProxyWidgetId);
	sb.append(comma);
	sb.append(appProxyWidgetParamId);
	sb.append(rightBrace);
	return sb.toString();
	}
	}
	/**
	 * Public no-argument constructor, which Externalizable needs in order to create the instance
	 * before readExternal fills it. parentDataSet stays null until it is set.
	 */
	public Page_Widget_Param_Primitive_Value()
	{
	hashCode=-1;
	}

	public Page_Widget_Param_Primitive_Value(EntityDataSet parentDataSet)
	{
	this.parentDataSet = parentDataSet;
	hashCode=-1;
	}

	/**
	 * Copies only the four column values into an entity bound to another data set. The relation
	 * beans are not copied and stay null until updateRelations runs against the new set.
	 */
	public Page_Widget_Param_Primitive_Value(EntityDataSet parentDataSet, Page_Widget_Param_Primitive_Value pageWidgetParamPrimitiveValue)
	{
	this.parentDataSet = parentDataSet;
	hashCode=-1;
	zcpageId = pageWidgetParamPrimitiveValue.getZcpageId();
	appProxyWidgetId = pageWidgetParamPrimitiveValue.getAppProxyWidgetId();
	appProxyWidgetParamId = pageWidgetParamPrimitiveValue.getAppProxyWidgetParamId();
	value = pageWidgetParamPrimitiveValue.getValue();
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
	return new Page_Widget_Param_Primitive_Value(parentDataSet,this);
	}

	public String getTableNameInDataBase(){ 
	return "Page_Widget_Param_Primitive_Value";
	} 
	public EntityDataSet getParentDataSet(){
	return parentDataSet;
	}

	/**
	 * Must point at the set holding the related entities before updateRelations runs, since both
	 * of its lookups go through this reference.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet){
	this.parentDataSet=parentDataSet;
	}

	/**
	 * Boxes the current ids into a key. If any id is null, the key constructor throws
	 * NullPointerException, so all three must be set first.
	 */
	public EntityKey getPrimaryKey() 
	{
	Object [] pkValues = new Object[]{zcpageId,appProxyWidgetId,appProxyWidgetParamId};
	PageWidgetParamPrimitiveValueEntityKey pageWidgetParamPrimitiveValueEntityKey = new PageWidgetParamPrimitiveValueEntityKey(pkValues);
	return pageWidgetParamPrimitiveValueEntityKey;
	} 

	/**
	 * Row with only the three key columns set, enough to identify the record; VALUE is left out.
	 */
	public Row getRowWithPK()
	{
	Row row = new Row("Page_Widget_Param_Primitive_Value");
	row.set("ZCPAGE_ID", zcpageId);
	row.set("APP_PROXY_WIDGET_ID", appProxyWidgetId);
	row.set("APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId);
	return row;
	}

	/**
	 * Builds one match per key column against this entity's id and joins them with and. The result
	 * selects the records whose three key columns all equal this entity's ids.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
	Criteria pkCriteria = null;
	Predicate[] pkPredicates = new Predicate[3];
	Column ZCPAGE_IDColumn = new Column("Page_Widget_Param_Primitive_Value","ZCPAGE_ID");
	pkCriteria = new Criteria(ZCPAGE_IDColumn, zcpageId, 0);
	Column APP_PROXY_WIDGET_IDColumn = new Column("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_ID");
	pkCriteria = pkCriteria.and(new Criteria(APP_PROXY_WIDGET_IDColumn, appProxyWidgetId, 0));
	Column APP_PROXY_WIDGET_PARAM_IDColumn = new Column("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_PARAM_ID");
	pkCriteria = pkCriteria.and(new Criteria(APP_PROXY_WIDGET_PARAM_IDColumn, appProxyWidgetParamId, 0));
	return pkCriteria;
	}

	/**
	 * Key column names, in the order the varargs key constructor and the first three
	 * update(EntityRow) positions expect.
	 */
	private static String[] pkColumns={"ZCPAGE_ID","APP_PROXY_WIDGET_ID","APP_PROXY_WIDGET_PARAM_ID"};
	private java.lang.Long zcpageId;
	private java.lang.Long appProxyWidgetId;
	private java.lang.Long appProxyWidgetParamId;
	private java.lang.String value;
	/**
	 * Resolved parent entities. Only updateRelations or the setters fill them, and writeExternal
	 * does not write them.
	 */
	private Page_Widget zcpageIdAppProxyWidgetIdBean;
	private App_Proxy_Widget_Param appProxyWidgetParamIdBean;

	/**
	 * Returns the class's own static array rather than a copy, so a caller that changes an element
	 * also changes what isPrimaryKey accepts from then on.
	 */
	public static String[] getPKColumnDetails() 
	{
	return pkColumns;
	}	

	/**
	 * Returns true when every given name is a key column, not when all key columns are given.
	 * isPrimaryKey("ZCPAGE_ID") is true, a call with no names is true, and matching is
	 * case-sensitive.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
	for (int i = 0; i < keys.length; i++) 
	{
	if (!ArrayUtils.contains(pkColumns, keys[i]))  
	{
	return false;
	}
	}
	return true;
	}

	/**
	 * Maps an exact column name to its getter. An unknown name returns null, which a caller cannot
	 * tell apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
	if ("ZCPAGE_ID".equals(columnName)) 
	{
	return getZcpageId();
	}
	if ("APP_PROXY_WIDGET_ID".equals(columnName)) 
	{
	return getAppProxyWidgetId();
	}
	if ("APP_PROXY_WIDGET_PARAM_ID".equals(columnName)) 
	{
	return getAppProxyWidgetParamId();
	}
	if ("VALUE".equals(columnName)) 
	{
	return getValue();
	}
	return null;  
	}

	public void setZcpageId(java.lang.Long zcpageId)
	{
	this.zcpageId = zcpageId;
	}

	public java.lang.Long getZcpageId()
	{
	return zcpageId;
	}

	public void setAppProxyWidgetId(java.lang.Long appProxyWidgetId)
	{
	this.appProxyWidgetId = appProxyWidgetId;
	}

	public java.lang.Long getAppProxyWidgetId()
	{
	return appProxyWidgetId;
	}

	public void setAppProxyWidgetParamId(java.lang.Long appProxyWidgetParamId)
	{
	this.appProxyWidgetParamId = appProxyWidgetParamId;
	}

	public java.lang.Long getAppProxyWidgetParamId()
	{
	return appProxyWidgetParamId;
	}

	public void setValue(java.lang.String value)
	{
	this.value = value;
	}

	public java.lang.String getValue()
	{
	return value;
	}

	public void setZcpageIdAppProxyWidgetIdBean(Page_Widget zcpageIdAppProxyWidgetIdBean)
	{
	this.zcpageIdAppProxyWidgetIdBean = zcpageIdAppProxyWidgetIdBean;
	}

	public Page_Widget getZcpageIdAppProxyWidgetIdBean()
	{
	return zcpageIdAppProxyWidgetIdBean;
	}

	public void setAppProxyWidgetParamIdBean(App_Proxy_Widget_Param appProxyWidgetParamIdBean)
	{
	this.appProxyWidgetParamIdBean = appProxyWidgetParamIdBean;
	}

	public App_Proxy_Widget_Param getAppProxyWidgetParamIdBean()
	{
	return appProxyWidgetParamIdBean;
	}

	/**
	 * Commons-collections predicate that holds only when all three equality predicates hold, built
	 * from the same factories shown below with operator code 0.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long zcpageId, java.lang.Long appProxyWidgetId, java.lang.Long appProxyWidgetParamId)
	{
	return org.apache.commons.collections.PredicateUtils.allPredicate(new Predicate[] { zcpageIdEqual(zcpageId), appProxyWidgetIdEqual(appProxyWidgetId), appProxyWidgetParamIdEqual(appProxyWidgetParamId)});
	}

	/**
	 * Overwrites all four fields from a persistence Row. A null row is ignored, and a row from
	 * another table throws before any field changes. Each value is cast, so a column of another
	 * type throws ClassCastException after the earlier fields have already been set.
	 */
	public void update(Row row)throws DataAccessException, IllegalArgumentException
	{
	if (row == null)
	{
	return;
	}
	if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
	{
	throw new IllegalArgumentException("Tablenames do not match");
	}
	setZcpageId((java.lang.Long) row.get("ZCPAGE_ID"));
	setAppProxyWidgetId((java.lang.Long) row.get("APP_PROXY_WIDGET_ID"));
	setAppProxyWidgetParamId((java.lang.Long) row.get("APP_PROXY_WIDGET_PARAM_ID"));
	setValue((java.lang.String) row.get("VALUE"));
	}

	/**
	 * Positions 0 to 3 are ZCPAGE_ID, APP_PROXY_WIDGET_ID, APP_PROXY_WIDGET_PARAM_ID and VALUE. A
	 * complete row overwrites all four fields. A partial row sets only the positions it reports as
	 * present and leaves the other fields as they were, so it merges into this entity.
	 */
	public void update(EntityRow row)throws java.sql.SQLException
	{
	if(row != null)
	{
	if (!row.getTableName().equals(getTableNameInDataBase()))
	{
	throw new IllegalArgumentException("Table names do not match");
	}
	if(row.allColumnValuesPresent())
	{
	setZcpageId((java.lang.Long) row.get(0));
	setAppProxyWidgetId((java.lang.Long) row.get(1));
	setAppProxyWidgetParamId((java.lang.Long) row.get(2));
	setValue((java.lang.String) row.get(3));
	}
	else
	{
	if(row.isColumnValuePresent(0))
	{
	setZcpageId((java.lang.Long) row.get(0));
	}
	if(row.isColumnValuePresent(1))
	{
	setAppProxyWidgetId((java.lang.Long) row.get(1));
	}
	if(row.isColumnValuePresent(2))
	{
	setAppProxyWidgetParamId((java.lang.Long) row.get(2));
	}
	if(row.isColumnValuePresent(3))
	{
	setValue((java.lang.String) row.get(3));
	}
	}
	}
	}

	/**
	 * Resolves both foreign-key parents from parentDataSet, which must be set once any id used
	 * here is non-null. A relation whose ids are null, or whose parent is not found, is left
	 * untouched, so a bean set earlier is not cleared.
	 */
	public void updateRelations()
	{

	Page_Widget pageWidgetParamPrimitiveValueFk1Entity =  null;
	if(zcpageId !=null && appProxyWidgetId !=null)
	{
	// Uses a direct key lookup when Page_Widget reports both columns as key columns; otherwise it
	// searches the set with an equality predicate on each column.
	if(Page_Widget.isPrimaryKey("ZCPAGE_ID", "APP_PROXY_WIDGET_ID"))
	{
    Page_Widget.PageWidgetEntityKey key = new Page_Widget.PageWidgetEntityKey(zcpageId.longValue(), appProxyWidgetId.longValue());
	pageWidgetParamPrimitiveValueFk1Entity = (Page_Widget)parentDataSet.getEntity("Page_Widget", key);
	}
	else
	{
	BeanPredicate pageWidgetParamPrimitiveValueFk1Predicate = com.zoho.creator.entitymodel.BeanPredicate.allPredicate(new BeanPredicate[] { Page_Widget.zcpageIdEqual(zcpageId), Page_Widget.appProxyWidgetIdEqual(appProxyWidgetId)});
	pageWidgetParamPrimitiveValueFk1Entity = (Page_Widget) parentDataSet.getEntity(pageWidgetParamPrimitiveValueFk1Predicate);
	}
	}
	if(pageWidgetParamPrimitiveValueFk1Entity != null)
	{
	setZcpageIdAppProxyWidgetIdBean(pageWidgetParamPrimitiveValueFk1Entity);
	// Records this entity as a child of the found Page_Widget under the two foreign-key columns,
	// in the set's relation index.
	parentDataSet.updateRelationIndex(pageWidgetParamPrimitiveValueFk1Entity, this, "ZCPAGE_ID","APP_PROXY_WIDGET_ID");
	}

	App_Proxy_Widget_Param pageWidgetParamPrimitiveValueFk2Entity =  null;
	if(appProxyWidgetParamId !=null)
	{
	// Same choice as for Page_Widget: a direct key lookup when APP_PROXY_WIDGET_PARAM_ID is that
	// table's key column, or a predicate search otherwise.
	if(App_Proxy_Widget_Param.isPrimaryKey("APP_PROXY_WIDGET_PARAM_ID"))
	{
    App_Proxy_Widget_Param.AppProxyWidgetParamEntityKey key = new App_Proxy_Widget_Param.AppProxyWidgetParamEntityKey(appProxyWidgetParamId);
	pageWidgetParamPrimitiveValueFk2Entity = (App_Proxy_Widget_Param)parentDataSet.getEntity("App_Proxy_Widget_Param", key);
	}
	else
	{
	BeanPredicate pageWidgetParamPrimitiveValueFk2Predicate = com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param.appProxyWidgetParamIdEqual(appProxyWidgetParamId);
	pageWidgetParamPrimitiveValueFk2Entity = (App_Proxy_Widget_Param) parentDataSet.getEntity(pageWidgetParamPrimitiveValueFk2Predicate);
	}
	}
	if(pageWidgetParamPrimitiveValueFk2Entity != null)
	{
	setAppProxyWidgetParamIdBean(pageWidgetParamPrimitiveValueFk2Entity);
	parentDataSet.updateRelationIndex(pageWidgetParamPrimitiveValueFk2Entity, this, "APP_PROXY_WIDGET_PARAM_ID");
	}
	}

	/**
	 * Tests one column against value by operator code: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <,
	 * 8 in, 9 not in. For VALUE only, 10 starts with, 11 ends with, 12 contains and 13 not
	 * contains are also allowed. Any other code, or an unknown column, gives false. For codes 4 to
	 * 7, value must be a Long for an id column or a String for VALUE. For codes 8 and 9 it must be
	 * a Collection. Otherwise the cast throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
	if ("ZCPAGE_ID".equals(columnName))
	{
	switch (operator)
	{
	case 0:
	return BeanPredicateUtil.equal(getZcpageId(), value);

	case 1:
	return BeanPredicateUtil.notEqual(getZcpageId(), value);

	case 4:
	return BeanPredicateUtil.greaterThanOrEqual(getZcpageId(), (java.lang.Long) value);

	case 5:
	return BeanPredicateUtil.greaterThan(getZcpageId(), (java.lang.Long) value);

	case 6:
	return BeanPredicateUtil.lessThanOrEqual(getZcpageId(), (java.lang.Long) value);

	case 7:
	return BeanPredicateUtil.lessThan(getZcpageId(), (java.lang.Long) value);

	case 8:
	return BeanPredicateUtil.in(getZcpageId(), (java.util.Collection) value);

	case 9:
	return BeanPredicateUtil.notIn(getZcpageId(), (java.util.Collection) value);
	// An unsupported code leaves the switch. The later column checks cannot match this name, so
	// the method ends with false.
	default:
	break;
	}
	}
	if ("APP_PROXY_WIDGET_ID".equals(columnName))
	{
	switch (operator)
	{
	case 0:
	return BeanPredicateUtil.equal(getAppProxyWidgetId(), value);

	case 1:
	return BeanPredicateUtil.notEqual(getAppProxyWidgetId(), value);

	case 4:
	return BeanPredicateUtil.greaterThanOrEqual(getAppProxyWidgetId(), (java.lang.Long) value);

	case 5:
	return BeanPredicateUtil.greaterThan(getAppProxyWidgetId(), (java.lang.Long) value);

	case 6:
	return BeanPredicateUtil.lessThanOrEqual(getAppProxyWidgetId(), (java.lang.Long) value);

	case 7:
	return BeanPredicateUtil.lessThan(getAppProxyWidgetId(), (java.lang.Long) value);

	case 8:
	return BeanPredicateUtil.in(getAppProxyWidgetId(), (java.util.Collection) value);

	case 9:
	return BeanPredicateUtil.notIn(getAppProxyWidgetId(), (java.util.Collection) value);
	default:
	break;
	}
	}
	if ("APP_PROXY_WIDGET_PARAM_ID".equals(columnName))
	{
	switch (operator)
	{
	case 0:
	return BeanPredicateUtil.equal(getAppProxyWidgetParamId(), value);

	case 1:
	return BeanPredicateUtil.notEqual(getAppProxyWidgetParamId(), value);

	case 4:
	return BeanPredicateUtil.greaterThanOrEqual(getAppProxyWidgetParamId(), (java.lang.Long) value);

	case 5:
	return BeanPredicateUtil.greaterThan(getAppProxyWidgetParamId(), (java.lang.Long) value);

	case 6:
	return BeanPredicateUtil.lessThanOrEqual(getAppProxyWidgetParamId(), (java.lang.Long) value);

	case 7:
	return BeanPredicateUtil.lessThan(getAppProxyWidgetParamId(), (java.lang.Long) value);

	case 8:
	return BeanPredicateUtil.in(getAppProxyWidgetParamId(), (java.util.Collection) value);

	case 9:
	return BeanPredicateUtil.notIn(getAppProxyWidgetParamId(), (java.util.Collection) value);
	default:
	break;
	}
	}
	if ("VALUE".equals(columnName))
	{
	switch (operator)
	{
	case 0:
	return BeanPredicateUtil.equal(getValue(), value);

	case 1:
	return BeanPredicateUtil.notEqual(getValue(), value);

	case 4:
	return BeanPredicateUtil.greaterThanOrEqual(getValue(), (java.lang.String) value);

	case 5:
	return BeanPredicateUtil.greaterThan(getValue(), (java.lang.String) value);

	case 6:
	return BeanPredicateUtil.lessThanOrEqual(getValue(), (java.lang.String) value);

	case 7:
	return BeanPredicateUtil.lessThan(getValue(), (java.lang.String) value);

	case 8:
	return BeanPredicateUtil.in(getValue(), (java.util.Collection) value);

	case 9:
	return BeanPredicateUtil.notIn(getValue(), (java.util.Collection) value);

	case 10:
	return BeanPredicateUtil.startsWith(getValue(), (java.lang.String) value);

	case 11:
	return BeanPredicateUtil.endsWith(getValue(), (java.lang.String) value);

	case 12:
	return BeanPredicateUtil.contains(getValue(), (java.lang.String) value);

	case 13:
	return BeanPredicateUtil.notContains(getValue(), (java.lang.String) value);
	default:
	break;
	}
	}
	return false;
	}

	/**
	 * Entity equality over the three ids only; VALUE and the beans are ignored. A null id equals
	 * only a null id in the same position, so two entities whose ids are all null are equal.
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
	if(!(object instanceof Page_Widget_Param_Primitive_Value))
	{
	return false;
	}
	Page_Widget_Param_Primitive_Value passedPage_Widget_Param_Primitive_Value=(  Page_Widget_Param_Primitive_Value) object;
	boolean isPassedZcpageIdNull = passedPage_Widget_Param_Primitive_Value.getZcpageId() == null;
	boolean isThisZcpageIdNull = this.zcpageId == null;
	if (isPassedZcpageIdNull || isThisZcpageIdNull)
	{
	if (isPassedZcpageIdNull != isThisZcpageIdNull)
	{
	return false;
	}
	}
	else if(!passedPage_Widget_Param_Primitive_Value.getZcpageId().equals(this.zcpageId))
	{
	return false; 
	}
	boolean isPassedAppProxyWidgetIdNull = passedPage_Widget_Param_Primitive_Value.getAppProxyWidgetId() == null;
	boolean isThisAppProxyWidgetIdNull = this.appProxyWidgetId == null;
	if (isPassedAppProxyWidgetIdNull || isThisAppProxyWidgetIdNull)
	{
	if (isPassedAppProxyWidgetIdNull != isThisAppProxyWidgetIdNull)
	{
	return false;
	}
	}
	else if(!passedPage_Widget_Param_Primitive_Value.getAppProxyWidgetId().equals(this.appProxyWidgetId))
	{
	return false; 
	}
	boolean isPassedAppProxyWidgetParamIdNull = passedPage_Widget_Param_Primitive_Value.getAppProxyWidgetParamId() == null;
	boolean isThisAppProxyWidgetParamIdNull = this.appProxyWidgetParamId == null;
	if (isPassedAppProxyWidgetParamIdNull || isThisAppProxyWidgetParamIdNull)
	{
	if (isPassedAppProxyWidgetParamIdNull != isThisAppProxyWidgetParamIdNull)
	{
	return false;
	}
	}
	else if(!passedPage_Widget_Param_Primitive_Value.getAppProxyWidgetParamId().equals(this.appProxyWidgetParamId))
	{
	return false; 
	}
	return true;
	}

	/**
	 * Computed when the stored value is -1. It starts from -1 and adds the hash of each non-null
	 * id, so ids 10, 20, 30 give 59, the same as their EntityKey. If all ids are null the result
	 * stays -1.
	 */
	public int hashCode()
	{
	if(hashCode==-1)
	{
	if(zcpageId!=null)
	{
	hashCode +=  zcpageId.hashCode();
	}
	if(appProxyWidgetId!=null)
	{
	hashCode +=  appProxyWidgetId.hashCode();
	}
	if(appProxyWidgetParamId!=null)
	{
	hashCode +=  appProxyWidgetParamId.hashCode();
	}
	}
	return hashCode;
	}


	/**
	 * Produces the table name and every column, for example
	 * Page_Widget_Param_Primitive_Value={ZCPAGE_ID=10,APP_PROXY_WIDGET_ID=20,APP_PROXY_WIDGET_PARAM_ID=30,VALUE=abc}.
	 * A null field prints as null.
	 */
	public String toString()
	{
	String equal="=";
	String comma=",";	
	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("ZCPAGE_ID");
	sb.append(equal);
	sb.append(getZcpageId());
	sb.append(comma);
	sb.append("APP_PROXY_WIDGET_ID");
	sb.append(equal);
	sb.append(getAppProxyWidgetId());
	sb.append(comma);
	sb.append("APP_PROXY_WIDGET_PARAM_ID");
	sb.append(equal);
	sb.append(getAppProxyWidgetParamId());
	sb.append(comma);
	sb.append("VALUE");
	sb.append(equal);
	sb.append(getValue());
	sb.append("}");
	return sb.toString();
	}

	// each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
	// The field order here is the stream layout readExternal reads back: zcpageId,
	// appProxyWidgetId, appProxyWidgetParamId, value. Adding or reordering a field changes that
	// layout for streams already written.
	if(zcpageId==null)
	{
	out.writeByte('p');
	}
	else
	{
	out.writeByte('s');
	out.writeLong(zcpageId);
	}
	if(appProxyWidgetId==null)
	{
	out.writeByte('p');
	}
	else
	{
	out.writeByte('s');
	out.writeLong(appProxyWidgetId);
	}
	if(appProxyWidgetParamId==null)
	{
	out.writeByte('p');
	}
	else
	{
	out.writeByte('s');
	out.writeLong(appProxyWidgetParamId);
	}
	if(value==null)
	{
	out.writeByte('p');
	}
	else
	{
	out.writeByte('s');
	// writeUTF writes modified UTF-8 behind a two-byte length, so a VALUE whose encoded form
	// exceeds 65535 bytes throws UTFDataFormatException.
	out.writeUTF(value);
	}
	}

	/**
	 * Reads in writeExternal's order and treats any marker other than 'p' as a present value.
	 * Absent fields are not assigned, so on a fresh instance they stay null. parentDataSet, the
	 * beans and the cached hash are not in the stream.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
	if(in.readByte()!='p')
	{
	zcpageId= in.readLong();
	}
	if(in.readByte()!='p')
	{
	appProxyWidgetId= in.readLong();
	}
	if(in.readByte()!='p')
	{
	appProxyWidgetParamId= in.readLong();
	}
	if(in.readByte()!='p')
	{
	value= in.readUTF();
	}
	}

	/**
	 * Equality predicate on ZCPAGE_ID with operator code 0, as in evaluate. The factories below
	 * differ only in column and code; the In and NotIn forms take a List, which evaluate reads as
	 * a Collection.
	 */
	public static BeanPredicate zcpageIdEqual(Long zcpageId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","ZCPAGE_ID",zcpageId,0);
	}

	public static BeanPredicate zcpageIdGreaterThanOrEqual(Long zcpageId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","ZCPAGE_ID",zcpageId,4);
	}

	public static BeanPredicate zcpageIdGreaterThan(Long zcpageId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","ZCPAGE_ID",zcpageId,5);
	}

	public static BeanPredicate zcpageIdIn(List<Long> zcpageId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","ZCPAGE_ID",zcpageId,8);
	}

	public static BeanPredicate zcpageIdLessThanOrEqual(Long zcpageId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","ZCPAGE_ID",zcpageId,6);
	}

	public static BeanPredicate zcpageIdLessThan(Long zcpageId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","ZCPAGE_ID",zcpageId,7);
	}

	public static BeanPredicate zcpageIdNotEqual(Long zcpageId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","ZCPAGE_ID",zcpageId,1);
	}

	public static BeanPredicate zcpageIdNotIn(List<Long> zcpageId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","ZCPAGE_ID",zcpageId,9);
	}

	/**
	 * Same set of operator codes as the ZCPAGE_ID factories, applied to APP_PROXY_WIDGET_ID.
	 */
	public static BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,0);
	}

	public static BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,4);
	}

	public static BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,5);
	}

	public static BeanPredicate appProxyWidgetIdIn(List<Long> appProxyWidgetId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,8);
	}

	public static BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,6);
	}

	public static BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,7);
	}

	public static BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,1);
	}

	public static BeanPredicate appProxyWidgetIdNotIn(List<Long> appProxyWidgetId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,9);
	}

	/**
	 * Same operator codes again, applied to APP_PROXY_WIDGET_PARAM_ID, the column that links to
	 * App_Proxy_Widget_Param.
	 */
	public static BeanPredicate appProxyWidgetParamIdEqual(Long appProxyWidgetParamId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,0);
	}

	public static BeanPredicate appProxyWidgetParamIdGreaterThanOrEqual(Long appProxyWidgetParamId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,4);
	}

	public static BeanPredicate appProxyWidgetParamIdGreaterThan(Long appProxyWidgetParamId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,5);
	}

	public static BeanPredicate appProxyWidgetParamIdIn(List<Long> appProxyWidgetParamId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,8);
	}

	public static BeanPredicate appProxyWidgetParamIdLessThanOrEqual(Long appProxyWidgetParamId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,6);
	}

	public static BeanPredicate appProxyWidgetParamIdLessThan(Long appProxyWidgetParamId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,7);
	}

	public static BeanPredicate appProxyWidgetParamIdNotEqual(Long appProxyWidgetParamId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,1);
	}

	public static BeanPredicate appProxyWidgetParamIdNotIn(List<Long> appProxyWidgetParamId)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,9);
	}

	/**
	 * The VALUE factories add the text codes 10 to 13, which evaluate accepts for this column
	 * alone; a value of null here reaches BeanPredicateUtil as it is.
	 */
	public static BeanPredicate valueContains(String value)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","VALUE",value,12);
	}

	public static BeanPredicate valueEndsWith(String value)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","VALUE",value,11);
	}

	public static BeanPredicate valueNotContains(String value)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","VALUE",value,13);
	}

	public static BeanPredicate valueStartsWith(String value)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","VALUE",value,10);
	}

	public static BeanPredicate valueEqual(String value)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","VALUE",value,0);
	}

	public static BeanPredicate valueIn(List<String> value)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","VALUE",value,8);
	}

	public static BeanPredicate valueNotEqual(String value)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","VALUE",value,1);
	}

	public static BeanPredicate valueNotIn(List<String> value)
	{
	return new BeanPredicate("Page_Widget_Param_Primitive_Value","VALUE",value,9);
	}

	/**
	 * Join with Page_Widget as base and this table as referenced. Column pairs match by array
	 * position, ZCPAGE_ID with ZCPAGE_ID and APP_PROXY_WIDGET_ID with APP_PROXY_WIDGET_ID, and
	 * joinType is passed through unchanged.
	 */
	public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType)
	{
	String[] baseColumns	= new String[2];
	String[] refColumns	= new String[2];
	baseColumns[0] = "ZCPAGE_ID";
	refColumns[0] = "ZCPAGE_ID";
	baseColumns[1] = "APP_PROXY_WIDGET_ID";
	refColumns[1] = "APP_PROXY_WIDGET_ID";
	Join join = new Join("Page_Widget","Page_Widget_Param_Primitive_Value",baseColumns, refColumns,joinType);
	return join;
	}

	/**
	 * The same column pairs with the roles swapped, so this table is the base and Page_Widget is
	 * the referenced table.
	 */
	public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType)
	{
	String[] baseColumns	= new String[2];
	String[] refColumns	= new String[2];
	refColumns[0] = "ZCPAGE_ID";
	baseColumns[0] = "ZCPAGE_ID";
	refColumns[1] = "APP_PROXY_WIDGET_ID";
	baseColumns[1] = "APP_PROXY_WIDGET_ID";
	Join join = new Join("Page_Widget_Param_Primitive_Value","Page_Widget",baseColumns, refColumns,joinType);
	return join;
	}

	/**
	 * A null or empty alias leaves that table under its own name; a non-empty alias is attached to
	 * it. baseTableAlias belongs to Page_Widget and refTableAlias to this table.
	 */
	public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
	String[] baseColumns	= new String[2];
	String[] refColumns	= new String[2];
	baseColumns[0] = "ZCPAGE_ID";
	refColumns[0] = "ZCPAGE_ID";
	baseColumns[1] = "APP_PROXY_WIDGET_ID";
	refColumns[1] = "APP_PROXY_WIDGET_ID";
	Table baseTable = null;
	if (baseTableAlias != null && !baseTableAlias.isEmpty())
	{
	baseTable = new Table("Page_Widget", baseTableAlias);
	}
	else
	{
	baseTable = new Table("Page_Widget");
	}
	Table refTable = null;
	if (refTableAlias != null && !refTableAlias.isEmpty())
	{
	refTable = new Table("Page_Widget_Param_Primitive_Value", refTableAlias);
	}
	else
	{
	refTable = new Table("Page_Widget_Param_Primitive_Value");
	}
	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	return join;
	}

	/**
	 * With the roles swapped, baseTableAlias belongs to this table and refTableAlias to
	 * Page_Widget, and the same null or empty rule applies.
	 */
	public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
	String[] baseColumns	= new String[2];
	String[] refColumns	= new String[2];
	refColumns[0] = "ZCPAGE_ID";
	baseColumns[0] = "ZCPAGE_ID";
	refColumns[1] = "APP_PROXY_WIDGET_ID";
	baseColumns[1] = "APP_PROXY_WIDGET_ID";
	Table refTable = null;
	if (refTableAlias != null && !refTableAlias.isEmpty())
	{
	refTable = new Table("Page_Widget", refTableAlias);
	}
	else
	{
	refTable = new Table("Page_Widget");
	}
	Table baseTable = null;
	if (baseTableAlias != null && !baseTableAlias.isEmpty())
	{
	baseTable = new Table("Page_Widget_Param_Primitive_Value", baseTableAlias);
	}
	else
	{
	baseTable = new Table("Page_Widget_Param_Primitive_Value");
	}
	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	return join;
	}

	/**
	 * Single-column join on APP_PROXY_WIDGET_PARAM_ID, with App_Proxy_Widget_Param as base and
	 * this table as referenced.
	 */
	public static Join getAppProxyWidgetParamIdJoin(int joinType)
	{
	String[] baseColumns	= new String[1];
	String[] refColumns	= new String[1];
	baseColumns[0] = "APP_PROXY_WIDGET_PARAM_ID";
	refColumns[0] = "APP_PROXY_WIDGET_PARAM_ID";
	Join join = new Join("App_Proxy_Widget_Param","Page_Widget_Param_Primitive_Value",baseColumns, refColumns,joinType);
	return join;
	}

	public static Join getReversedAppProxyWidgetParamIdJoin(int joinType)
	{
	String[] baseColumns	= new String[1];
	String[] refColumns	= new String[1];
	refColumns[0] = "APP_PROXY_WIDGET_PARAM_ID";
	baseColumns[0] = "APP_PROXY_WIDGET_PARAM_ID";
	Join join = new Join("Page_Widget_Param_Primitive_Value","App_Proxy_Widget_Param",baseColumns, refColumns,joinType);
	return join;
	}

	/**
	 * Alias handling as in the Page_Widget variant: baseTableAlias names App_Proxy_Widget_Param
	 * and refTableAlias names this table, each ignored when null or empty.
	 */
	public static Join getAppProxyWidgetParamIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
	String[] baseColumns	= new String[1];
	String[] refColumns	= new String[1];
	baseColumns[0] = "APP_PROXY_WIDGET_PARAM_ID";
	refColumns[0] = "APP_PROXY_WIDGET_PARAM_ID";
	Table baseTable = null;
	if (baseTableAlias != null && !baseTableAlias.isEmpty())
	{
	baseTable = new Table("App_Proxy_Widget_Param", baseTableAlias);
	}
	else
	{
	baseTable = new Table("App_Proxy_Widget_Param");
	}
	Table refTable = null;
	if (refTableAlias != null && !refTableAlias.isEmpty())
	{
	refTable = new Table("Page_Widget_Param_Primitive_Value", refTableAlias);
	}
	else
	{
	refTable = new Table("Page_Widget_Param_Primitive_Value");
	}
	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	return join;
	}

	/**
	 * Reversed form: this table is base under baseTableAlias and App_Proxy_Widget_Param is
	 * referenced under refTableAlias.
	 */
	public static Join getReversedAppProxyWidgetParamIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
	String[] baseColumns	= new String[1];
	String[] refColumns	= new String[1];
	refColumns[0] = "APP_PROXY_WIDGET_PARAM_ID";
	baseColumns[0] = "APP_PROXY_WIDGET_PARAM_ID";
	Table refTable = null;
	if (refTableAlias != null && !refTableAlias.isEmpty())
	{
	refTable = new Table("App_Proxy_Widget_Param", refTableAlias);
	}
	else
	{
	refTable = new Table("App_Proxy_Widget_Param");
	}
	Table baseTable = null;
	if (baseTableAlias != null && !baseTableAlias.isEmpty())
	{
	baseTable = new Table("Page_Widget_Param_Primitive_Value", baseTableAlias);
	}
	else
	{
	baseTable = new Table("Page_Widget_Param_Primitive_Value");
	}
	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	return join;
	}
}
