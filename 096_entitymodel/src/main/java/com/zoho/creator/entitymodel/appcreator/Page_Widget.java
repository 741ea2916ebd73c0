/*
 * Page_Widget is an in-memory bean for one row of the Page_Widget table, whose two-column key
 * (page id, proxy widget id) also refers to rows in ZCPages and App_Proxy_Widget. The update
 * methods fill the two ids from a database Row or an EntityRow. updateRelations then resolves the
 * referenced beans through the shared parentDataSet and registers them in its relation index.
 * evaluate and the static BeanPredicate factories share the same operation codes, so a predicate
 * built here can be checked against a bean. writeExternal and readExternal carry only the two ids.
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

public class Page_Widget implements Entity,Externalizable{

	static final long serialVersionUID = -2078949888L;
	/**
	 * Cached hash; -1 means not yet computed, and hashCode() fills it on first call.
	 */
	private int hashCode=-1;
	/**
	 * Data set this bean belongs to; updateRelations reads referenced entities from it, and it
	 * stays null after the no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet  parentDataSet;
	
	/**
	 * Public no-arg constructor is required by Externalizable deserialization; readExternal fills
	 * the ids afterwards.
	 */
	public Page_Widget()
	{
		this.hashCode = -1;
	}
	
	public Page_Widget(EntityDataSet parentDataSet)
	{
		this.parentDataSet =  parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two ids, not the resolved beans, so updateRelations must run on the copy to
	 * link it to entities in the new data set.
	 */
	public Page_Widget(EntityDataSet parentDataSet, Page_Widget passedPage_Widget)
	{
		this.parentDataSet =  parentDataSet;
		this.hashCode = -1;
		this.zcpageId = passedPage_Widget.getZcpageId();
		this.appProxyWidgetId = passedPage_Widget.getAppProxyWidgetId();
	}
	
	public  Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Page_Widget(parentDataSet, this);
	}
	
	@Override
	public  String getTableNameInDataBase() {
		return "Page_Widget";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Key values follow pkColumns order, page id then widget id; page 10 and widget 20 give a key
	 * of [10, 20].
	 */
	@Override
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[2];
		pkValues[0]= zcpageId;
		pkValues[1]= appProxyWidgetId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}
	
	/**
	 * Only the key columns are set, so the row identifies this bean without carrying any other
	 * data.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Page_Widget");
		row.set("ZCPAGE_ID",this.zcpageId);
		row.set("APP_PROXY_WIDGET_ID",this.appProxyWidgetId);
		return row;
	}

	/**
	 * ANDs an equality criterion per key column, using operator 0, the code evaluate treats as
	 * equal; page 10 and widget 20 give ZCPAGE_ID=10 AND APP_PROXY_WIDGET_ID=20.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria(){
					Criteria pkCriteria=null;
			
		Predicate[] pkPredicates=new Predicate[2];
		Column ZCPAGE_IDColumn=new Column("Page_Widget", "ZCPAGE_ID");
		pkCriteria=new Criteria(ZCPAGE_IDColumn,this.zcpageId, 0);
		Column APP_PROXY_WIDGET_IDColumn=new Column("Page_Widget", "APP_PROXY_WIDGET_ID");
		pkCriteria=pkCriteria.and(new Criteria(APP_PROXY_WIDGET_IDColumn,this.appProxyWidgetId, 0));

	return pkCriteria;
	}

	/**
	 * Returned as-is by getPKColumnDetails, not copied, so every caller shares this one array.
	 */
	private static String[] pkColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID" };

private Long zcpageId;

private Long appProxyWidgetId;

/**
 * Referenced entities resolved by updateRelations; they are not written by writeExternal.
 */
private ZCPages zcpageIdBean;

private App_Proxy_Widget appProxyWidgetIdBean;

public static String[] getPKColumnDetails() {
	return pkColumns;
}

/**
 * True only if every given name is a key column, matched exactly by equals; ("ZCPAGE_ID") gives
 * true, ("ZCPAGE_ID", "X") gives false, and an empty argument list gives true because the loop
 * never runs.
 */
public static boolean isPrimaryKey( String... columnNameList) {
	for(int j = 0; j< columnNameList.length; j++) {
		if( !ArrayUtils.contains(pkColumns, columnNameList[j])) { 
			return false;
		}
	}
	return true;
}

/**
 * Returns null both for an unknown column name and for an unset id.
 */
public  Object get(String columnName)
{
	if( "ZCPAGE_ID".equals(columnName))
		return getZcpageId();
	else if( "APP_PROXY_WIDGET_ID".equals(columnName))
		return getAppProxyWidgetId();
	return null;
}

public void setZcpageId(Long zcpageId)
{
this.zcpageId=zcpageId;
}
public Long getZcpageId()
{
	return zcpageId;
}
public void setAppProxyWidgetId(Long appProxyWidgetId)
{
this.appProxyWidgetId=appProxyWidgetId;
}
public Long getAppProxyWidgetId()
{
	return appProxyWidgetId;
}
public void setZcpageIdBean(ZCPages zcpageIdBean)
{
	this.zcpageIdBean=zcpageIdBean;
}
public ZCPages getZcpageIdBean()
{ 
	return zcpageIdBean;
}
public void setAppProxyWidgetIdBean(App_Proxy_Widget appProxyWidgetIdBean)
{
	this.appProxyWidgetIdBean=appProxyWidgetIdBean;
}
public App_Proxy_Widget getAppProxyWidgetIdBean()
{ 
	return appProxyWidgetIdBean;
}

/**
 * Matches only when both equality predicates match, the predicate form of getPrimaryKeyCriteria.
 */
public static Predicate getPKPredicate(Long zcpageId,Long appProxyWidgetId) {
	return PredicateUtils.allPredicate(new Predicate[]{zcpageIdEqual(zcpageId),appProxyWidgetIdEqual(appProxyWidgetId)});
}

/**
 * A null row is ignored; a row from another table raises IllegalArgumentException; each column
 * value is cast to Long, so a value of another type throws ClassCastException.
 */
public void update(Row row) throws DataAccessException, IllegalArgumentException
{
	if (row == null) {
			return ;
	}
	if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
		throw new IllegalArgumentException("Tablenames do not match");
	}
    setZcpageId((Long)(row.get("ZCPAGE_ID")));
    setAppProxyWidgetId((Long)(row.get("APP_PROXY_WIDGET_ID")));
}

/**
 * Reads by position, index 0 for the page id and 1 for the widget id, in pkColumns order; when
 * some values are absent, only the present ones overwrite fields and the others keep their old
 * values.
 */
public void update(EntityRow row) throws SQLException {
	if (row == null) {
		return ;
	}
	if (!row.getTableName().equals(getTableNameInDataBase())) {
		throw new IllegalArgumentException("Table names do not match");
	}
	if(row.allColumnValuesPresent()){
		setZcpageId((Long)row.get(0));
		setAppProxyWidgetId((Long)row.get(1));
	}
	else{
		if(row.isColumnValuePresent(0))
			setZcpageId((Long)row.get(0));
		if(row.isColumnValuePresent(1))
			setAppProxyWidgetId((Long)row.get(1));
	}
}

/**
 * Needs parentDataSet set whenever an id is non-null, or the lookup call throws
 * NullPointerException. If a referenced entity is not found, the existing bean field is left
 * unchanged rather than cleared.
 */
public void updateRelations() 
{

		   ZCPages pageWidgetFk1Entity=null;
		   if(zcpageId!=null)
		   {
			   // A direct key lookup is used when ZCPages reports the referenced column as a key
			   // column; otherwise the data set is searched with an equality predicate.
			   if(ZCPages.isPrimaryKey("ZCPAGES_ID"))
			   {
				   EntityKey zcpageIdentityKey=new com.zoho.creator.entitymodel.EntityKey(zcpageId);
				   pageWidgetFk1Entity=(ZCPages)parentDataSet.getEntity("ZCPages",zcpageIdentityKey);
			   }
			   else
			   {
				   BeanPredicate pageWidgetFk1Predicate=ZCPages.zcpagesIdEqual(zcpageId);
				   pageWidgetFk1Entity=(ZCPages)parentDataSet.getEntity(pageWidgetFk1Predicate);
			   }
		   }
		   if(pageWidgetFk1Entity!=null)
		   {
			   setZcpageIdBean(pageWidgetFk1Entity);
		// Registers this bean under the referenced entity by column name, so the link can be found
		// from the referenced side too.
		parentDataSet.updateRelationIndex(pageWidgetFk1Entity,this,"ZCPAGE_ID");
		   }
		   App_Proxy_Widget pageWidgetFk2Entity=null;
		   if(appProxyWidgetId!=null)
		   {
			   // Same choice as for ZCPages: key lookup if the column is a key of
			   // App_Proxy_Widget, otherwise a predicate search.
			   if(App_Proxy_Widget.isPrimaryKey("APP_PROXY_WIDGET_ID"))
			   {
				   EntityKey appProxyWidgetIdentityKey=new com.zoho.creator.entitymodel.EntityKey(appProxyWidgetId);
				   pageWidgetFk2Entity=(App_Proxy_Widget)parentDataSet.getEntity("App_Proxy_Widget",appProxyWidgetIdentityKey);
			   }
			   else
			   {
				   BeanPredicate pageWidgetFk2Predicate=App_Proxy_Widget.appProxyWidgetIdEqual(appProxyWidgetId);
				   pageWidgetFk2Entity=(App_Proxy_Widget)parentDataSet.getEntity(pageWidgetFk2Predicate);
			   }
		   }
		   if(pageWidgetFk2Entity!=null)
		   {
			   setAppProxyWidgetIdBean(pageWidgetFk2Entity);
		parentDataSet.updateRelationIndex(pageWidgetFk2Entity,this,"APP_PROXY_WIDGET_ID");
		   }
}

/**
 * Codes 0 and 1 compare with equal and notEqual, 4 to 7 cast obj to Long, and 8 and 9 cast it to
 * Collection, so a mismatched obj throws ClassCastException. An unknown column, or any code not
 * handled here such as 2 or 3, falls through to false.
 */
@Override
public boolean evaluate(String columnName, Object obj, int operation)
{
	if ("ZCPAGE_ID".equals(columnName))
	{
		switch (operation) 
		{
			case 0 :
					return  BeanPredicateUtil.equal(getZcpageId(),obj);
			case 1 :
					return  BeanPredicateUtil.notEqual(getZcpageId(),obj);
			case 4 : 
					return  BeanPredicateUtil.greaterThanOrEqual(getZcpageId(),(Long)obj);
			case 5 : 
					return  BeanPredicateUtil.greaterThan(getZcpageId(),(Long)obj);
			case 6 : 
					return  BeanPredicateUtil.lessThanOrEqual(getZcpageId(),(Long)obj);
			case 7 : 
					return  BeanPredicateUtil.lessThan(getZcpageId(),(Long)obj);
			case 8 : 
					return  BeanPredicateUtil.in(getZcpageId(),(Collection)obj);
			case 9 : 
					return  BeanPredicateUtil.notIn(getZcpageId(),(Collection)obj);
		}
	}
	else if ("APP_PROXY_WIDGET_ID".equals(columnName))
	{
		switch (operation) 
		{
			case 0 :
					return  BeanPredicateUtil.equal(getAppProxyWidgetId(),obj);
			case 1 :
					return  BeanPredicateUtil.notEqual(getAppProxyWidgetId(),obj);
			case 4 : 
					return  BeanPredicateUtil.greaterThanOrEqual(getAppProxyWidgetId(),(Long)obj);
			case 5 : 
					return  BeanPredicateUtil.greaterThan(getAppProxyWidgetId(),(Long)obj);
			case 6 : 
					return  BeanPredicateUtil.lessThanOrEqual(getAppProxyWidgetId(),(Long)obj);
			case 7 : 
					return  BeanPredicateUtil.lessThan(getAppProxyWidgetId(),(Long)obj);
			case 8 : 
					return  BeanPredicateUtil.in(getAppProxyWidgetId(),(Collection)obj);
			case 9 : 
					return  BeanPredicateUtil.notIn(getAppProxyWidgetId(),(Collection)obj);
		}
	}
	return false;
}


/**
 * Equality uses only the two ids, and null matches null; (10, null) equals (10, null) but not (10,
 * 20). parentDataSet and the resolved beans are ignored.
 */
public boolean equals(Object object)
{
	if (object == null)
	{
		return false;
	}
	else if (this == object)
	{
		return true;
	}
	if ( !(object instanceof Page_Widget)) 
	{
		return false;
	}
	Page_Widget passedPage_Widget = (Page_Widget)object;
	boolean isPassedZcpageIdNull=passedPage_Widget.getZcpageId()==null;
	boolean isThisZcpageIdNull=this.zcpageId==null;
	if(isPassedZcpageIdNull || isThisZcpageIdNull)
	{
		if(isPassedZcpageIdNull != isThisZcpageIdNull)
			return false;
	}
	else if( !passedPage_Widget.getZcpageId().equals(this.zcpageId)) 
	{
		return false;
	}
	boolean isPassedAppProxyWidgetIdNull=passedPage_Widget.getAppProxyWidgetId()==null;
	boolean isThisAppProxyWidgetIdNull=this.appProxyWidgetId==null;
	if(isPassedAppProxyWidgetIdNull || isThisAppProxyWidgetIdNull)
	{
		if(isPassedAppProxyWidgetIdNull != isThisAppProxyWidgetIdNull)
			return false;
	}
	else if( !passedPage_Widget.getAppProxyWidgetId().equals(this.appProxyWidgetId)) 
	{
		return false;
	}
	return true;
}

/**
 * Computed once, starting from -1 and adding each non-null id's hash; page 10 and widget 20 give
 * -1 + 10 + 20 = 29. Ids set later do not change the cached value.
 */
public int hashCode()
{
	if(this.hashCode==-1)
	 {
		if(this.zcpageId!=null )
		{
			this.hashCode += this.zcpageId.hashCode();
		}
		if(this.appProxyWidgetId!=null )
		{
			this.hashCode += this.appProxyWidgetId.hashCode();
		}
	}
	return this.hashCode;
}
				
/**
 * Produces, for example, Page_Widget={ZCPAGE_ID=10,APP_PROXY_WIDGET_ID=20}, with null printed for
 * an unset id.
 */
public String toString()
{
	final String _EQUAL_ = "=";
	final String _COMMA_ = ",";
	StringBuilder sb=new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(_EQUAL_);
	sb.append("{");
	sb.append("ZCPAGE_ID");
	sb.append(_EQUAL_);
	sb.append(getZcpageId());
	sb.append(_COMMA_);
	sb.append("APP_PROXY_WIDGET_ID");
	sb.append(_EQUAL_);
	sb.append(getAppProxyWidgetId());
	sb.append("}");
	return sb.toString();
}

/**
 * Each id is written as a marker byte: 'p' for null, or 's' followed by its 8-byte long.
 * readExternal must read in the same order, page id first.
 */
public void writeExternal(ObjectOutput out)throws IOException
{
	if( zcpageId == null)
	{
		out.writeByte( 'p' );
	}
	else
	{
		out.writeByte( 's' );
		out.writeLong( zcpageId );
	}
	if( appProxyWidgetId == null)
	{
		out.writeByte( 'p' );
	}
	else
	{
		out.writeByte( 's' );
		out.writeLong( appProxyWidgetId );
	}
}

public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
{
	// Any byte other than 'p' means a long follows; on 'p' the field keeps its current value,
	// which is null on a freshly constructed bean.
	if( in.readByte() != 'p' )
	{
		 zcpageId =  in.readLong();
	}
	if( in.readByte() != 'p' )
	{
		 appProxyWidgetId =  in.readLong();
	}
}
	
/**
 * Each factory builds a BeanPredicate on this table with the same code evaluate handles: 0 equal,
 * 1 not equal, 4 to 7 the range comparisons, 8 and 9 in and not in.
 */
public static BeanPredicate zcpageIdEqual(Long zcpageId) 
 { 
	return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,0); 
 } 
public static BeanPredicate zcpageIdGreaterThanOrEqual(Long zcpageId) 
 { 
	return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,4); 
 } 
public static BeanPredicate zcpageIdGreaterThan(Long zcpageId) 
 { 
	return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,5); 
 } 
/**
 * The list form pairs with code 8, which evaluate casts to Collection.
 */
public static BeanPredicate zcpageIdIn(List<Long> zcpageId) 
 { 
	return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,8); 
 } 
public static BeanPredicate zcpageIdLessThanOrEqual(Long zcpageId) 
 { 
	return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,6); 
 } 
public static BeanPredicate zcpageIdLessThan(Long zcpageId) 
 { 
	return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,7); 
 } 
public static BeanPredicate zcpageIdNotEqual(Long zcpageId) 
 { 
	return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,1); 
 } 
public static BeanPredicate zcpageIdNotIn(List<Long> zcpageId) 
 { 
	return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,9); 
 } 
public static BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId) 
 { 
	return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,0); 
 } 
public static BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId) 
 { 
	return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,4); 
 } 
public static BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId) 
 { 
	return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,5); 
 } 
public static BeanPredicate appProxyWidgetIdIn(List<Long> appProxyWidgetId) 
 { 
	return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,8); 
 } 
public static BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId) 
 { 
	return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,6); 
 } 
public static BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId) 
 { 
	return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,7); 
 } 
public static BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId) 
 { 
	return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,1); 
 } 
public static BeanPredicate appProxyWidgetIdNotIn(List<Long> appProxyWidgetId) 
 { 
	return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,9); 
 } 

/**
 * ZCPages is the base table and Page_Widget the referencing one, joined on ZCPAGES_ID = ZCPAGE_ID.
 */
public static Join getZcpageIdJoin(int joinType)
{
	String[] baseColumns = {"ZCPAGES_ID"};
	String[] refColumns = {"ZCPAGE_ID"};
	Join join = new Join("ZCPages","Page_Widget",baseColumns,refColumns,joinType);
	return join;
}
/**
 * Page_Widget becomes the base table; the column arrays are swapped too, so each column still
 * belongs to its own table.
 */
public static Join getReversedZcpageIdJoin(int joinType)
	{
		String[] baseColumns = {"ZCPAGES_ID"};
		String[] refColumns = {"ZCPAGE_ID"};
		Join join = new Join("Page_Widget","ZCPages",refColumns,baseColumns,joinType);
		return join;
	}

/**
 * A null or empty alias falls back to the plain table name.
 */
public static Join getZcpageIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] baseColumns = {"ZCPAGES_ID"};
	String[] refColumns = {"ZCPAGE_ID"};
	Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("ZCPages",baseTableAlias):new Table("ZCPages");
	Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Page_Widget",refTableAlias):new Table("Page_Widget");
	Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return join;
}
/**
 * The alias arguments follow the reversed roles: baseTableAlias names Page_Widget and
 * refTableAlias names ZCPages.
 */
public static Join getReversedZcpageIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"ZCPAGES_ID"};
		String[] refColumns = {"ZCPAGE_ID"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Page_Widget",baseTableAlias):new Table("Page_Widget");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("ZCPages",refTableAlias):new Table("ZCPages");
		Join join = new Join(baseTable,refTable,refColumns,baseColumns,joinType);
		return join;
	}

/**
 * Both sides use the same column name APP_PROXY_WIDGET_ID, with App_Proxy_Widget as the base
 * table.
 */
public static Join getAppProxyWidgetIdJoin(int joinType)
{
	String[] baseColumns = {"APP_PROXY_WIDGET_ID"};
	String[] refColumns = {"APP_PROXY_WIDGET_ID"};
	Join join = new Join("App_Proxy_Widget","Page_Widget",baseColumns,refColumns,joinType);
	return join;
}
public static Join getReversedAppProxyWidgetIdJoin(int joinType)
	{
		String[] baseColumns = {"APP_PROXY_WIDGET_ID"};
		String[] refColumns = {"APP_PROXY_WIDGET_ID"};
		Join join = new Join("Page_Widget","App_Proxy_Widget",refColumns,baseColumns,joinType);
		return join;
	}

public static Join getAppProxyWidgetIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] baseColumns = {"APP_PROXY_WIDGET_ID"};
	String[] refColumns = {"APP_PROXY_WIDGET_ID"};
	Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("App_Proxy_Widget",baseTableAlias):new Table("App_Proxy_Widget");
	Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Page_Widget",refTableAlias):new Table("Page_Widget");
	Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return join;
}
/**
 * Here baseTableAlias applies to Page_Widget and refTableAlias to App_Proxy_Widget, the reverse of
 * getAppProxyWidgetIdJoin.
 */
public static Join getReversedAppProxyWidgetIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"APP_PROXY_WIDGET_ID"};
		String[] refColumns = {"APP_PROXY_WIDGET_ID"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Page_Widget",baseTableAlias):new Table("Page_Widget");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("App_Proxy_Widget",refTableAlias):new Table("App_Proxy_Widget");
		Join join = new Join(baseTable,refTable,refColumns,baseColumns,joinType);
		return join;
	}

}
