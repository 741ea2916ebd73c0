/*
 * Holds one row of the Shared_Analytics table as a bean with two Long columns: PAGE_COMPONENT_ID,
 * which is the sole primary key, and USER_ID. update fills the bean from a persistence Row or an
 * EntityRow. updateRelations then uses the parent data set to resolve those two ids into MyUsers
 * and Page_Component beans and records each link in the data set's relation index. Equality,
 * hashing and the entity key depend on the page component id alone. Static helpers build
 * BeanPredicates, which evaluate checks in memory, and Joins to the two referenced tables.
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
 * Implements Entity so a data set can hold, copy and index it, and Externalizable so that only the
 * two column values are serialized; the public no-argument constructor is the one deserialization
 * uses before readExternal fills the fields.
 */
public class Shared_Analytics implements Entity,Externalizable{
static final long serialVersionUID = -816812128L;
/**
 * Cached hash; -1 means not yet computed, and it is also what hashCode returns while
 * pageComponentId is null.
 */
private int hashCode=-1;
/**
 * Data set that updateRelations searches for related entities; it is not written by writeExternal,
 * so a deserialized entity has none until setParentDataSet is called.
 */
private EntityDataSet parentDataSet;


public Shared_Analytics(){
	hashCode=-1;
}

public Shared_Analytics(EntityDataSet parentDataSet){
	this.parentDataSet = parentDataSet;
	hashCode=-1;
}

public  Shared_Analytics(EntityDataSet parentDataSet,Shared_Analytics source){
	Shared_Analytics passedShared_Analytics = source;
	this.parentDataSet = parentDataSet;
	 hashCode=-1; 
	
	// Only the two column values are copied; the resolved MyUsers and Page_Component beans are
	// not, so updateRelations must run again against the new data set.
	this.pageComponentId = passedShared_Analytics.getPageComponentId();
	
	this.userId = passedShared_Analytics.getUserId();
	
}

/**
 * Value key over the single primary key column; two keys are equal exactly when their page
 * component ids match, and the hash is computed once because the id is final.
 */
public static class SharedAnalyticsEntityKey implements Entity.EntityKey{

	private final int hashCode;
	private final long pageComponentId;

	public SharedAnalyticsEntityKey(long pageComponentId){
		this.pageComponentId = pageComponentId ;
		hashCode = Long.hashCode(pageComponentId);
	}

	public boolean equals(Object object){
		if(this==object){
			return true;
		}
		if(object==null){
			return false;
		}
		// Exact class comparison rather than instanceof, so an object of any other class, even one
		// holding the same id, is not equal.
		if(this.getClass()!=object.getClass()){
			return false;
		}
		SharedAnalyticsEntityKey passedEntityKey =(SharedAnalyticsEntityKey) object;
		if(this.pageComponentId!=passedEntityKey.pageComponentId){
			return false;
		}
		return true;
	}

	public int hashCode(){
		return hashCode;
	}

	public String toString(){
		// For id 42 this gives "[42]".
		return "["+pageComponentId+"]";
	}

}

public Entity getCopy(EntityDataSet parentDataSet){
	return new Shared_Analytics(parentDataSet,this);
}

public String getTableNameInDataBase(){
	return "Shared_Analytics";
}

public EntityDataSet getParentDataSet(){
	return parentDataSet;
}

public void setParentDataSet(EntityDataSet parentDataSet){
	this.parentDataSet=parentDataSet;
}

public EntityKey getPrimaryKey(){
	// The Long is unboxed into the key's long, so calling this while pageComponentId is null
	// throws NullPointerException.
	return new SharedAnalyticsEntityKey(pageComponentId);
}

/*
This method returns a row holding only the primary key values
*/

public Row getRowWithPK(){
	// Only PAGE_COMPONENT_ID is set, because USER_ID is not part of the key.
	Row row=new Row("Shared_Analytics");
	row.set("PAGE_COMPONENT_ID",pageComponentId);
	return row;
}

/*
This method returns the criteria matching the primary key of this entity
*/

public Criteria getPrimaryKeyCriteria(){
	Criteria pkCriteria=null;
	Column PAGE_COMPONENT_IDColumn= new com.adventnet.ds.query.Column("Shared_Analytics","PAGE_COMPONENT_ID");
	// Operator 0 is the code that evaluate and pageComponentIdEqual use for equality, so this
	// criteria matches rows whose id equals this entity's.
	pkCriteria=new Criteria(PAGE_COMPONENT_IDColumn,pageComponentId,0);
	return pkCriteria;
}

/**
 * Sole primary key column; getPKColumnDetails hands out this array itself rather than a copy, and
 * isPrimaryKey checks names against it.
 */
private static String pkColumns[]={
"PAGE_COMPONENT_ID",
};
private Long pageComponentId;
private Long userId;
/**
 * Related beans set by updateRelations; each stays null until a match is found in the parent data
 * set.
 */
private MyUsers userIdBean;
private Page_Component pageComponentIdBean;

public static String[] getPKColumnDetails(){
	return pkColumns;
}

public static boolean isPrimaryKey(String ... keys){
	// Every name must be in pkColumns: ("PAGE_COMPONENT_ID") gives true, while
	// ("PAGE_COMPONENT_ID","USER_ID") gives false because USER_ID is absent; with no arguments the
	// loop never runs and the result is true.
	for(int i=0;i<keys.length;++i){
		if(!(ArrayUtils.contains(pkColumns, keys[i]))){
		   return false;
		}
	}
	return true;
}

public Object get(String columnName){
	if("PAGE_COMPONENT_ID".equals(columnName)){
		return getPageComponentId();
	}
	if("USER_ID".equals(columnName)){
		return getUserId();
	}
	// An unknown column name yields null, the same as a known column whose value is null, so
	// callers cannot tell the two apart.
	return null;
}

public void setPageComponentId(Long pageComponentId){
	this.pageComponentId=pageComponentId;
}

public Long getPageComponentId(){
	return this.pageComponentId;
}

public void setUserId(Long userId){
	this.userId=userId;
}

public Long getUserId(){
	return this.userId;
}

public void setUserIdBean(MyUsers userIdBean){
	this.userIdBean=userIdBean;
}

public MyUsers getUserIdBean(){
	return this.userIdBean;
}

public void setPageComponentIdBean(Page_Component pageComponentIdBean){
	this.pageComponentIdBean=pageComponentIdBean;
}

public Page_Component getPageComponentIdBean(){
	return this.pageComponentIdBean;
}

 public static Predicate getPKPredicate(Long pageComponentId)
 {
     // Wraps the single equality predicate in an all-predicate, so it holds only for a bean whose
     // PAGE_COMPONENT_ID equals the given id.
     return (PredicateUtils.allPredicate(new Predicate[]{              pageComponentIdEqual(pageComponentId)}));
 }

public void update(Row row)throws DataAccessException,IllegalArgumentException{
	// A null row is ignored and leaves the fields as they are.
	if(row==null){
		return;
	}
	// Rows from any other table are rejected before the casts below run.
	if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
		throw new IllegalArgumentException("Tablenames do not match");
	}
	// Both columns are overwritten, with null when the row holds no value; any value that is not a
	// Long makes the cast throw ClassCastException.
	setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
	setUserId((Long)row.get("USER_ID"));
}

public void update(EntityRow row)throws SQLException{
	if(row==null){
		return;
	}
	if(!row.getTableName().equals(getTableNameInDataBase())){
		throw new IllegalArgumentException("Table names do not match");
	}
	// Positions 0 and 1 are PAGE_COMPONENT_ID and USER_ID, in that order.
	if(row.allColumnValuesPresent()){
		setPageComponentId((Long)row.get(0));
		setUserId((Long)row.get(1));
	}
	else{
	// A partial row only touches the columns it carries, so a row holding just USER_ID leaves the
	// current page component id unchanged.
	if(row.isColumnValuePresent(0)){
		setPageComponentId((Long)row.get(0));
	}
	if(row.isColumnValuePresent(1)){
		setUserId((Long)row.get(1));
	}
	}
}

public void updateRelations(){
	MyUsers sharedAnalyticsFk1Entity=null;
	// parentDataSet must be set whenever userId is non-null. If MyUsers is keyed by USER_ID, the
	// lookup goes by key; otherwise it searches with an equality predicate.
	if(this.userId!=null){
		if(MyUsers.isPrimaryKey("USER_ID")){
			MyUsers.MyUsersEntityKey key=new MyUsers.MyUsersEntityKey(this.userId);
			sharedAnalyticsFk1Entity=(MyUsers)parentDataSet.getEntity("MyUsers",key);
		}
		else{
			BeanPredicate sharedAnalyticsFk1Predicate=MyUsers.userIdEqual(this.userId);
			sharedAnalyticsFk1Entity=(MyUsers)parentDataSet.getEntity(sharedAnalyticsFk1Predicate);
		}
	}
	// When no MyUsers matches, the bean and index entry set by any earlier call stay as they were.
	if(sharedAnalyticsFk1Entity!=null){
		setUserIdBean(sharedAnalyticsFk1Entity);
		// Besides holding the bean here, the link is registered in the data set's relation index
		// under the USER_ID column.
		parentDataSet.updateRelationIndex(sharedAnalyticsFk1Entity,this,"USER_ID");
	}
	Page_Component sharedAnalyticsFk2Entity=null;
	// Same lookup for Page_Component; PAGE_COMPONENT_ID is both this entity's key and its
	// reference to Page_Component.
	if(this.pageComponentId!=null){
		if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")){
			Page_Component.PageComponentEntityKey key=new Page_Component.PageComponentEntityKey(this.pageComponentId);
			sharedAnalyticsFk2Entity=(Page_Component)parentDataSet.getEntity("Page_Component",key);
		}
		else{
			BeanPredicate sharedAnalyticsFk2Predicate=Page_Component.pageComponentIdEqual(this.pageComponentId);
			sharedAnalyticsFk2Entity=(Page_Component)parentDataSet.getEntity(sharedAnalyticsFk2Predicate);
		}
	}
	if(sharedAnalyticsFk2Entity!=null){
		setPageComponentIdBean(sharedAnalyticsFk2Entity);
		parentDataSet.updateRelationIndex(sharedAnalyticsFk2Entity,this,"PAGE_COMPONENT_ID");
	}
}

public boolean evaluate(String columnName,Object value,int operator){
	if("PAGE_COMPONENT_ID".equals(columnName))
	{
		// Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
		// 7 less, 8 in and 9 not in; codes 2, 3 and any others break out to false. Range codes
		// cast value to Long and 8 and 9 cast it to Collection, so another type throws
		// ClassCastException.
		switch(operator){
		case 0: return BeanPredicateUtil.equal(getPageComponentId(),value);
		case 1: return BeanPredicateUtil.notEqual(getPageComponentId(),value);
		case 4: return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(),(Long)value);
		case 5: return BeanPredicateUtil.greaterThan(getPageComponentId(),(Long)value);
		case 6: return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(),(Long)value);
		case 7: return BeanPredicateUtil.lessThan(getPageComponentId(),(Long)value);
		case 8: return BeanPredicateUtil.in(getPageComponentId(),(Collection)value);
		case 9: return BeanPredicateUtil.notIn(getPageComponentId(),(Collection)value);
		default:
			break;
		}
	}
	else if("USER_ID".equals(columnName))
	{
		switch(operator){
		case 0: return BeanPredicateUtil.equal(getUserId(),value);
		case 1: return BeanPredicateUtil.notEqual(getUserId(),value);
		case 4: return BeanPredicateUtil.greaterThanOrEqual(getUserId(),(Long)value);
		case 5: return BeanPredicateUtil.greaterThan(getUserId(),(Long)value);
		case 6: return BeanPredicateUtil.lessThanOrEqual(getUserId(),(Long)value);
		case 7: return BeanPredicateUtil.lessThan(getUserId(),(Long)value);
		case 8: return BeanPredicateUtil.in(getUserId(),(Collection)value);
		case 9: return BeanPredicateUtil.notIn(getUserId(),(Collection)value);
		default:
			break;
		}
	}
	// An unknown column or unsupported operator gives false rather than an exception.
	return false;
}

public boolean equals(Object object){
	if(object==null){
		return false;
	}
	if(this==object){
		return true;
	}
	// Uses instanceof here, unlike the key class, which compares exact classes.
	if(!(object instanceof Shared_Analytics)){
		return false;
	}
	Shared_Analytics passedShared_Analytics =(Shared_Analytics)object;
	// Only PAGE_COMPONENT_ID counts and USER_ID is ignored: ids 5 and 5 with users 1 and 2 are
	// equal. Two null ids are equal, and one null with one non-null is unequal.
	boolean isPassedPageComponentIdNull=passedShared_Analytics.getPageComponentId()==null;
	boolean isThisPageComponentIdNull=this.pageComponentId==null;
	if(!isPassedPageComponentIdNull && !isThisPageComponentIdNull){
	  if(!passedShared_Analytics.getPageComponentId().equals(this.pageComponentId)){
		  return false;
	  }
	}else if(isPassedPageComponentIdNull != isThisPageComponentIdNull){
	  return false;
	}
	return true;
}

public int hashCode(){
	// The id's hash is added to -1 and cached, so id 5 gives -1 + 5 = 4. While the id is null, -1
	// is returned and nothing is cached. Once cached, a later setPageComponentId does not change
	// the value.
	if(hashCode==-1 && pageComponentId!=null){
		hashCode+=pageComponentId.hashCode();
	}
	return hashCode;
}

public String toString(){
	// Builds, for example, "Shared_Analytics={PAGE_COMPONENT_ID=5,USER_ID=null}".
	String equal="=";
	String comma=",";
	StringBuilder sb=new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("PAGE_COMPONENT_ID");
	sb.append(equal);
	sb.append(getPageComponentId());
	sb.append(comma);
	sb.append("USER_ID");
	sb.append(equal);
	sb.append(getUserId());
	sb.append("}");
	return sb.toString();
}

public void writeExternal(ObjectOutput out)throws IOException{
	// Each column is written as a marker byte, 'p' for null or 's' followed by the eight-byte
	// long; the order, page component id then user id, must match readExternal.
	if(pageComponentId==null){
		out.writeByte('p');
	}else{
		out.writeByte('s');
		out.writeLong(pageComponentId);
	}
	if(userId==null){
		out.writeByte('p');
	}else{
		out.writeByte('s');
		out.writeLong(userId);
	}
}

public void readExternal(ObjectInput in)throws IOException ,ClassNotFoundException{
	byte isNullValue=' ';
	isNullValue=in.readByte();
	// Any marker other than 'p' is taken to mean a long follows; on 'p' the field keeps its
	// current value, which is null on a freshly constructed entity.
	if(isNullValue != 'p'){
		pageComponentId=in.readLong();
	}
	isNullValue=in.readByte();
	if(isNullValue != 'p'){
		userId=in.readLong();
	}
}

/** 
* Creates and returns a Bean predicate for pageComponentId
* @param pageComponentId
*/

public static BeanPredicate pageComponentIdEqual(Long pageComponentId){
	// The last argument is the operator code that evaluate switches on; the factories below use 4,
	// 5, 6 and 7 for the range comparisons, 1 for not equal, and 8 and 9 for lists.
	return new BeanPredicate("Shared_Analytics","PAGE_COMPONENT_ID",pageComponentId,0);
}

public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId){
	return new BeanPredicate("Shared_Analytics","PAGE_COMPONENT_ID",pageComponentId,4);
}

public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId){
	return new BeanPredicate("Shared_Analytics","PAGE_COMPONENT_ID",pageComponentId,5);
}

/**
 * A list is passed with code 8, which evaluate treats as a Collection membership test.
 */
public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId){
	return new BeanPredicate("Shared_Analytics","PAGE_COMPONENT_ID",pageComponentId,8);
}

public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId){
	return new BeanPredicate("Shared_Analytics","PAGE_COMPONENT_ID",pageComponentId,6);
}

public static BeanPredicate pageComponentIdLessThan(Long pageComponentId){
	return new BeanPredicate("Shared_Analytics","PAGE_COMPONENT_ID",pageComponentId,7);
}

public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId){
	return new BeanPredicate("Shared_Analytics","PAGE_COMPONENT_ID",pageComponentId,1);
}

public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId){
	return new BeanPredicate("Shared_Analytics","PAGE_COMPONENT_ID",pageComponentId,9);
}

/** 
* Creates and returns a Bean predicate for userId
* @param userId
*/

public static BeanPredicate userIdEqual(Long userId){
	// The same operator codes applied to the USER_ID column.
	return new BeanPredicate("Shared_Analytics","USER_ID",userId,0);
}

public static BeanPredicate userIdGreaterThanOrEqual(Long userId){
	return new BeanPredicate("Shared_Analytics","USER_ID",userId,4);
}

public static BeanPredicate userIdGreaterThan(Long userId){
	return new BeanPredicate("Shared_Analytics","USER_ID",userId,5);
}

public static BeanPredicate userIdIn(List<Long> userId){
	return new BeanPredicate("Shared_Analytics","USER_ID",userId,8);
}

public static BeanPredicate userIdLessThanOrEqual(Long userId){
	return new BeanPredicate("Shared_Analytics","USER_ID",userId,6);
}

public static BeanPredicate userIdLessThan(Long userId){
	return new BeanPredicate("Shared_Analytics","USER_ID",userId,7);
}

public static BeanPredicate userIdNotEqual(Long userId){
	return new BeanPredicate("Shared_Analytics","USER_ID",userId,1);
}

public static BeanPredicate userIdNotIn(List<Long> userId){
	return new BeanPredicate("Shared_Analytics","USER_ID",userId,9);
}

/** 
* Creates and returns a Join for one-to-one and many-to-one joins
* @param joinType integer value for jointype eg.Join.INNER_JOIN
*/

public static Join getUserIdJoin(int joinType){
	// MyUsers is the base table and Shared_Analytics the referencing table, matched on USER_ID on
	// both sides.
	String []baseColumns={"USER_ID"};
	String []refColumns={"USER_ID"};
  	return new Join("MyUsers","Shared_Analytics",baseColumns,refColumns,joinType);
}


/** 
* Creates and returns a reversed Join for one-to-one and many-to-one joins
* @param joinType integer value for jointype eg.Join.INNER_JOIN
*/

public static Join getReversedUserIdJoin(int joinType){
	String []refColumns={"USER_ID"};
	String []baseColumns={"USER_ID"};
	// Same column pairing with the tables swapped, so Shared_Analytics is the base table.
	return new Join("Shared_Analytics","MyUsers",baseColumns,refColumns,joinType);
}

/** 
* Creates and returns a Join for one-to-one and many-to-one joins
* @param joinType integer value for jointype eg.Join.INNER_JOIN
* @param baseTableAlias alias for table MyUsers
* @param refTableAlias alias for table Shared_Analytics
*/

public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String []baseColumns={"USER_ID"};
	String []refColumns={"USER_ID"};
	Table baseTable=null;
	// A null or empty alias falls back to the table without an alias; otherwise the alias names
	// that table in the join.
	if(baseTableAlias==null || baseTableAlias.isEmpty()){
		baseTable=new Table("MyUsers");}
	else{
		 baseTable= new Table("MyUsers",baseTableAlias);
	}
	Table refTable=null;
	if(refTableAlias==null || refTableAlias.isEmpty()){
		refTable=new Table("Shared_Analytics");}
	else{
		 refTable= new Table("Shared_Analytics",refTableAlias);
	}
	Join userIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return userIdJoin;
}


/** 
* Creates and returns a reversed Join for one-to-one and many-to-one joins
* @param joinType integer value for jointype eg.Join.INNER_JOIN
* @param baseTableAlias alias for table Shared_Analytics
* @param refTableAlias alias for table MyUsers
*/

public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String []refColumns={"USER_ID"};
	String []baseColumns={"USER_ID"};
	Table refTable=null;
	// Same alias fallback, with MyUsers as the referenced table and Shared_Analytics as the base.
	if(refTableAlias==null || refTableAlias.isEmpty()){
		refTable= new Table("MyUsers");}
	else{
	   refTable= new Table("MyUsers",refTableAlias);
	}
	Table baseTable=null;
	if(baseTableAlias==null || baseTableAlias.isEmpty()){
		baseTable= new Table("Shared_Analytics");}
	else{
	   baseTable= new Table("Shared_Analytics",baseTableAlias);
	}
	Join userIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return userIdJoin;
}


/** 
* Creates and returns a Join for one-to-one and many-to-one joins
* @param joinType integer value for jointype eg.Join.INNER_JOIN
*/

public static Join getPageComponentIdJoin(int joinType){
	String []baseColumns={"PAGE_COMPONENT_ID"};
	String []refColumns={"PAGE_COMPONENT_ID"};
  	// Page_Component is the base table and Shared_Analytics the referencing table, matched on
  	// PAGE_COMPONENT_ID.
  	return new Join("Page_Component","Shared_Analytics",baseColumns,refColumns,joinType);
}


/** 
* Creates and returns a reversed Join for one-to-one and many-to-one joins
* @param joinType integer value for jointype eg.Join.INNER_JOIN
*/

public static Join getReversedPageComponentIdJoin(int joinType){
	String []refColumns={"PAGE_COMPONENT_ID"};
	String []baseColumns={"PAGE_COMPONENT_ID"};
	// Tables swapped so Shared_Analytics is the base table.
	return new Join("Shared_Analytics","Page_Component",baseColumns,refColumns,joinType);
}

/** 
* Creates and returns a Join for one-to-one and many-to-one joins
* @param joinType integer value for jointype eg.Join.INNER_JOIN
* @param baseTableAlias alias for table Page_Component
* @param refTableAlias alias for table Shared_Analytics
*/

public static Join getPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String []baseColumns={"PAGE_COMPONENT_ID"};
	String []refColumns={"PAGE_COMPONENT_ID"};
	Table baseTable=null;
	// A null or empty alias uses the plain table, as in the USER_ID joins.
	if(baseTableAlias==null || baseTableAlias.isEmpty()){
		baseTable=new Table("Page_Component");}
	else{
		 baseTable= new Table("Page_Component",baseTableAlias);
	}
	Table refTable=null;
	if(refTableAlias==null || refTableAlias.isEmpty()){
		refTable=new Table("Shared_Analytics");}
	else{
		 refTable= new Table("Shared_Analytics",refTableAlias);
	}
	Join pageComponentIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return pageComponentIdJoin;
}


/** 
* Creates and returns a reversed Join for one-to-one and many-to-one joins
* @param joinType integer value for jointype eg.Join.INNER_JOIN
* @param baseTableAlias alias for table Shared_Analytics
* @param refTableAlias alias for table Page_Component
*/

public static Join getReversedPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String []refColumns={"PAGE_COMPONENT_ID"};
	String []baseColumns={"PAGE_COMPONENT_ID"};
	Table refTable=null;
	// Same fallback, with Page_Component as the referenced table here.
	if(refTableAlias==null || refTableAlias.isEmpty()){
		refTable= new Table("Page_Component");}
	else{
	   refTable= new Table("Page_Component",refTableAlias);
	}
	Table baseTable=null;
	if(baseTableAlias==null || baseTableAlias.isEmpty()){
		baseTable= new Table("Shared_Analytics");}
	else{
	   baseTable= new Table("Shared_Analytics",baseTableAlias);
	}
	Join pageComponentIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return pageComponentIdJoin;
}

}
