/*
 * Maps one row of the Group_Shared_Components table to an in-memory entity held in an
 * EntityDataSet, keyed by the pair of a group id and a page component id. Rows are loaded through
 * the update methods. After that, updateRelations resolves both ids to the matching MyGroups and
 * Page_Component entities in the same data set. The nested key class, getPrimaryKey, equals and
 * hashCode identify an entity by the two id values. The static predicate and join builders,
 * together with evaluate, let callers filter entities in memory or compose database queries, and
 * writeExternal and readExternal serialize only the two ids in a fixed order.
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

public class Group_Shared_Components implements Entity, Externalizable {

static final long serialVersionUID = -472289444L;

/**
 * Cached hash value, where -1 means it has not been computed yet; see hashCode.
 */
private int hashCode = -1;

/**
 * Data set this entity belongs to; updateRelations looks up related entities in it, so it must be
 * set before that call whenever either id is non-null.
 */
private EntityDataSet parentDataSet;

public Group_Shared_Components() {
	hashCode=-1;
}

public Group_Shared_Components(EntityDataSet parentDataSet) {
	this.parentDataSet = parentDataSet;
	hashCode=-1;
}

/**
 * Copies only the two key values from the given entity; the related beans are not carried over and
 * the hash is computed again on demand.
 */
public Group_Shared_Components(EntityDataSet parentDataSet,Group_Shared_Components groupSharedComponentsObject) {
    this.parentDataSet = parentDataSet;
	hashCode=-1;
    setGroupId(groupSharedComponentsObject.getGroupId());
	setPageComponentId(groupSharedComponentsObject.getPageComponentId());
}

/**
 * Immutable value key that holds both primary key columns as primitive longs, so equal id pairs
 * give equal keys.
 */
public static class GroupSharedComponentsEntityKey implements Entity.EntityKey {

	private final  int hashcode;
	private final long groupId;

	private final long pageComponentId;

	/**
	 * Used by getPrimaryKey with values in pkColumns order; each element must be a non-null Long
	 * because the cast and unboxing fail otherwise, and any count other than two throws
	 * RuntimeException.
	 */
	protected GroupSharedComponentsEntityKey(Object... pkColArray)
	{
		// the table has two primary key columns
		if(pkColArray.length == 2)
		{
		groupId = ((Long)pkColArray[0]);
		pageComponentId = ((Long)pkColArray[1]);
		// Hash starts at -1 and adds both column hashes; for ids 5 and 7 it is -1 + 5 + 7 = 11.
		int hash=-1;

			hash+=Long.hashCode(groupId);

			hash+=Long.hashCode(pageComponentId);

		hashcode = hash;
		}
		else
		{
			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
		}
	}

	public GroupSharedComponentsEntityKey(long groupId,long pageComponentId){
			
		this.groupId = groupId;
		this.pageComponentId = pageComponentId;
		// Same hash rule as the varargs constructor, so keys built by either constructor from the
		// same ids are equal and hash alike.
		int hash=-1;

		hash+=Long.hashCode(groupId);
		
		hash+=Long.hashCode(pageComponentId);
		
		hashcode = hash;
	}

	/**
	 * Equal only to another key of this class with both ids the same; position matters, so keys
	 * (1,2) and (2,1) differ even though both hash to 2.
	 */
	public boolean equals(Object obj) {

		if(obj == null) {
			return false;
		}
		if(this == obj) {
			return true;
		}
		if( !(obj instanceof Group_Shared_Components.GroupSharedComponentsEntityKey )) {
			return false;
		}
		Group_Shared_Components.GroupSharedComponentsEntityKey objRef = (Group_Shared_Components.GroupSharedComponentsEntityKey )obj;

		if(this.groupId != objRef.groupId) {
			return false;
		}
		if(this.pageComponentId != objRef.pageComponentId) {
			return false;
		}

		return true;
	}

	public int hashCode(){
		return hashcode;
	}

	/**
	 * Prints the ids in column order, for example [5,7].
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		final String lbrack = "[";
		final String rbrack = "]";
		final String commaOp = ",";
		sb.append(lbrack);
		sb.append(this.groupId);
		sb.append(commaOp);
		sb.append(this.pageComponentId);
		sb.append(rbrack);
		return sb.toString();
	}
}

@Override
public Entity getCopy(EntityDataSet parentDataSet){
  // The copy keeps only the ids, so its related beans stay null until updateRelations runs against
  // the new data set.
  return new Group_Shared_Components(parentDataSet,this);
}

@Override
public String getTableNameInDataBase(){
	return "Group_Shared_Components";
}

@Override
public EntityDataSet getParentDataSet(){
	return this.parentDataSet;
}

@Override
public void setParentDataSet(EntityDataSet parentDataSet){
	this.parentDataSet = parentDataSet;
}

/**
 * Throws NullPointerException if either id is still null, because the key constructor unboxes both
 * values.
 */
@Override
public  Entity.EntityKey  getPrimaryKey(){
	Object[] pkValues = new Object[2];
	pkValues[0]=groupId;
	pkValues[1]=pageComponentId;
		
	return new GroupSharedComponentsEntityKey(pkValues);
}

@Override
public  Row  getRowWithPK(){
	// Builds a row carrying only the two key columns under their database column names.
	Row row = new Row("Group_Shared_Components");
	row.set("GROUP_ID",groupId);
	row.set("PAGE_COMPONENT_ID",pageComponentId);

	return row;
}

/**
 * Builds one Criteria per key column, each with comparator code 0 and the current field value, and
 * combines them with and, so a row must match on both columns.
 */
@Override
public Criteria getPrimaryKeyCriteria() {
	Criteria pkCriteria = null;
	Predicate[] pkPredicates = new Predicate[2];
	
	Column GROUP_ID = new Column("Group_Shared_Components", "GROUP_ID");
	pkCriteria =new Criteria(GROUP_ID,groupId,0);
	
	Column PAGE_COMPONENT_ID = new Column("Group_Shared_Components", "PAGE_COMPONENT_ID");
	pkCriteria =pkCriteria.and(new Criteria(PAGE_COMPONENT_ID,pageComponentId,0));
	
 	return pkCriteria;
}

/**
 * Key column names in the order the key constructor and the EntityRow indexes use;
 * getPKColumnDetails returns this array itself rather than a copy, so a change made by a caller
 * also changes isPrimaryKey.
 */
private static String[] pkColumns = {"GROUP_ID","PAGE_COMPONENT_ID"};

public static String[] getPKColumnDetails()
{
	return pkColumns;
}
/**
 * Returns true when every given name is one of the key columns. A single name such as GROUP_ID
 * already yields true, and an unknown name yields false. A call with no names yields true because
 * the loop never runs.
 */
public static boolean isPrimaryKey(String...inputColumns)
{
	for (int i = 0; i < inputColumns.length; i++)
	{
		if (!ArrayUtils.contains(pkColumns, inputColumns[i]))
		{
			return false;
		}
	}
	
	return true;
}
/**
 * Returns the field for a database column name, and null for any other name, including null.
 */
public Object get(String fieldName) {
	Object value = null;
	if("GROUP_ID".equals(fieldName)) {
		value = this.getGroupId();
	}
	else if("PAGE_COMPONENT_ID".equals(fieldName)) {
		value = this.getPageComponentId();
	}
	return value;
}

public void setGroupId(Long groupId){
    this.groupId=groupId; 
}


public Long getGroupId(){
    return groupId;
}


public void setPageComponentId(Long pageComponentId){
    this.pageComponentId=pageComponentId; 
}


public Long getPageComponentId(){
    return pageComponentId;
}

/**
 * Related entity set by updateRelations; it stays null until a matching Page_Component is found or
 * the setter is called.
 */
private Page_Component pageComponentIdBean;
public void setPageComponentIdBean(Page_Component pageComponentIdBean){
	this.pageComponentIdBean=pageComponentIdBean; 
}

public Page_Component getPageComponentIdBean(){
	return pageComponentIdBean;
}

private MyGroups groupIdBean;
public void setGroupIdBean(MyGroups groupIdBean){
	this.groupIdBean=groupIdBean; 
}

public MyGroups getGroupIdBean(){
	return groupIdBean;
}

private Long groupId;
private Long pageComponentId;

/**
 * Builds a predicate that holds only when both the group id equality predicate and the page
 * component id equality predicate hold.
 */
public static Predicate getPKPredicate(Long groupId,Long pageComponentId) {
	Predicate groupIdEqual=groupIdEqual(groupId);
	Predicate pageComponentIdEqual=pageComponentIdEqual(pageComponentId);
	return PredicateUtils.allPredicate(new Predicate[]{groupIdEqual,pageComponentIdEqual}); 	
}
/**
 * A null row is ignored, and a row from another table throws before any field changes. Both values
 * are cast to Long, so the row must hold a Long or null in these columns.
 */
public void update(Row row)throws DataAccessException,IllegalArgumentException{
	if(row==null){
    return;
    }
	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
		throw new IllegalArgumentException("Tablenames do not match");
	}

	this.setGroupId((Long)row.get("GROUP_ID"));
	this.setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
}


/**
 * Reads by position, with index 0 for GROUP_ID and 1 for PAGE_COMPONENT_ID, matching pkColumns.
 * When the row is partial, only the present columns overwrite fields and the others keep their
 * current values.
 */
public void update(EntityRow row)throws SQLException {
		if (row!=null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			   		throw new IllegalArgumentException("Table names do not match");
			    }

		if(row.allColumnValuesPresent()){
			this.setGroupId((Long)row.get(0));
			this.setPageComponentId((Long)row.get(1));

			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
				this.setGroupId((Long)row.get(0));
				}

				if(row.isColumnValuePresent(1))
				{
				this.setPageComponentId((Long)row.get(1));
				}

			}
	   }
 }
/**
 * For each non-null id, finds the referenced entity in the parent data set, stores it as the bean
 * and registers this entity in the data set's relation index under that column name. When no
 * entity is found, the bean keeps its previous value.
 */
public void updateRelations() {
Page_Component groupSharedComponentsFkEntity=null;

if(this.pageComponentId!=null){
  // Looks up by key when the column is the referenced table's primary key, and otherwise searches
  // with an equality predicate.
  if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
         {
         Page_Component.PageComponentEntityKey groupSharedComponentsFkEntityKey=new Page_Component.PageComponentEntityKey(this.pageComponentId);
         groupSharedComponentsFkEntity=(Page_Component)parentDataSet.getEntity("Page_Component",groupSharedComponentsFkEntityKey);
         }
         else
         {
       BeanPredicate groupSharedComponentsFkPredicate=Page_Component.pageComponentIdEqual(this.pageComponentId);
       groupSharedComponentsFkEntity=(Page_Component)parentDataSet.getEntity(groupSharedComponentsFkPredicate);
       }
  }
if(groupSharedComponentsFkEntity!=null){
this.setPageComponentIdBean(groupSharedComponentsFkEntity);
parentDataSet.updateRelationIndex(groupSharedComponentsFkEntity,this,"PAGE_COMPONENT_ID");
}
MyGroups groupSharedComponentsFk1Entity=null;

if(this.groupId!=null){
  if(MyGroups.isPrimaryKey("GROUP_ID"))
         {
         MyGroups.MyGroupsEntityKey groupSharedComponentsFk1EntityKey=new MyGroups.MyGroupsEntityKey(this.groupId);
         groupSharedComponentsFk1Entity=(MyGroups)parentDataSet.getEntity("MyGroups",groupSharedComponentsFk1EntityKey);
         }
         else
         {
       BeanPredicate groupSharedComponentsFk1Predicate=MyGroups.groupIdEqual(this.groupId);
       groupSharedComponentsFk1Entity=(MyGroups)parentDataSet.getEntity(groupSharedComponentsFk1Predicate);
       }
  }
if(groupSharedComponentsFk1Entity!=null){
this.setGroupIdBean(groupSharedComponentsFk1Entity);
parentDataSet.updateRelationIndex(groupSharedComponentsFk1Entity,this,"GROUP_ID");
}
} 

/**
 * Returns true if this Entity instance satisfies the condition specified by the parameters.
 * @param columnName the column name
 * @param fieldObjectToBeChecked the value to compare against
 * @param operation the operator code (0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in)
 * @return true if the condition is satisfied, else false
 */

@Override
public boolean evaluate(String columnName,Object fieldObjectToBeChecked,int operation){
	// Any column other than the two key columns, and any operation code not handled here, such as
	// 2 or 3, falls through to false. Codes 4 to 7 cast the argument to Long and codes 8 and 9
	// cast it to Collection, so a value of another type throws ClassCastException.
	if("GROUP_ID".equals(columnName)){
		switch(operation){
			case 0: return  BeanPredicateUtil.equal(this.getGroupId(), fieldObjectToBeChecked );
			case 1: return  BeanPredicateUtil.notEqual(this.getGroupId(), fieldObjectToBeChecked );
			case 4: return  BeanPredicateUtil.greaterThanOrEqual(this.getGroupId(), (Long)fieldObjectToBeChecked );
			case 5: return  BeanPredicateUtil.greaterThan(this.getGroupId(), (Long)fieldObjectToBeChecked );
			case 6: return  BeanPredicateUtil.lessThanOrEqual(this.getGroupId(), (Long)fieldObjectToBeChecked );
			case 7: return  BeanPredicateUtil.lessThan(this.getGroupId(), (Long)fieldObjectToBeChecked );
			case 8: return  BeanPredicateUtil.in(this.getGroupId(),(Collection)fieldObjectToBeChecked );
			case 9: return  BeanPredicateUtil.notIn(this.getGroupId(),(Collection)fieldObjectToBeChecked );
		}
	}
	else if("PAGE_COMPONENT_ID".equals(columnName)){
		switch(operation){
			case 0: return  BeanPredicateUtil.equal(this.getPageComponentId(), fieldObjectToBeChecked );
			case 1: return  BeanPredicateUtil.notEqual(this.getPageComponentId(), fieldObjectToBeChecked );
			case 4: return  BeanPredicateUtil.greaterThanOrEqual(this.getPageComponentId(), (Long)fieldObjectToBeChecked );
			case 5: return  BeanPredicateUtil.greaterThan(this.getPageComponentId(), (Long)fieldObjectToBeChecked );
			case 6: return  BeanPredicateUtil.lessThanOrEqual(this.getPageComponentId(), (Long)fieldObjectToBeChecked );
			case 7: return  BeanPredicateUtil.lessThan(this.getPageComponentId(), (Long)fieldObjectToBeChecked );
			case 8: return  BeanPredicateUtil.in(this.getPageComponentId(),(Collection)fieldObjectToBeChecked );
			case 9: return  BeanPredicateUtil.notIn(this.getPageComponentId(),(Collection)fieldObjectToBeChecked );
		}
	}
	return false;
}


/**
 * Compares only the two ids, not the data set or the related beans; for each field, two nulls
 * count as equal, while a null against a value does not.
 */
public boolean equals(Object obj) {
	if(obj == null) {
		return false;
	}
	if(this == obj) {
		return true;
	}
	if( !(obj instanceof Group_Shared_Components )) {
		return false;
	}

	Group_Shared_Components objRef = (Group_Shared_Components)obj;


	boolean isGroupIdNull = objRef.getGroupId() == null;
	boolean isCurrentGroupIdNull = this.groupId == null;
	if (! (isGroupIdNull || isCurrentGroupIdNull)) {
		if (! objRef.getGroupId().equals(this.groupId)) {
			return false;
		}
	}
	else {
		if (isGroupIdNull != isCurrentGroupIdNull) {
			return false;
		}
	}

	boolean isPageComponentIdNull = objRef.getPageComponentId() == null;
	boolean isCurrentPageComponentIdNull = this.pageComponentId == null;
	if (! (isPageComponentIdNull || isCurrentPageComponentIdNull)) {
		if (! objRef.getPageComponentId().equals(this.pageComponentId)) {
			return false;
		}
	}
	else {
		if (isPageComponentIdNull != isCurrentPageComponentIdNull) {
			return false;
		}
	}

	return true;
}
/**
 * Computed on first call as -1 plus the hash of each non-null id, then stored; for ids 10 and 20
 * the result is -1 + 10 + 20 = 29. Once the stored value differs from -1, it is returned without
 * reading the ids again.
 */
public int hashCode(){
    if(hashCode==-1){

	if(groupId!=null){
    hashCode+=groupId.hashCode();
	}
	if(pageComponentId!=null){
    hashCode+=pageComponentId.hashCode();
	}
	}
	return hashCode;
}
/**
 * Prints the table name and both columns, for example
 * Group_Shared_Components={GROUP_ID=3,PAGE_COMPONENT_ID=9}, with null shown for an unset id.
 */
public String toString(){
	final String equalsOp="=";
	final String commaOp=",";
	final String lbrace="{";
	final String rbrace="}";

	StringBuilder sb = new StringBuilder();
	sb.append(this.getTableNameInDataBase());
	sb.append(equalsOp);
	sb.append(lbrace);

	sb.append("GROUP_ID");
	sb.append(equalsOp);
	sb.append(this.getGroupId());

sb.append(commaOp);
	sb.append("PAGE_COMPONENT_ID");
	sb.append(equalsOp);
	sb.append(this.getPageComponentId());

	sb.append(rbrace);
	return sb.toString();
}

/**
 * For each id, writes a marker byte: p when the id is null, or s followed by the eight-byte value.
 * The group id always comes first, and readExternal must consume fields in this same order.
 */
public void writeExternal(ObjectOutput out) throws IOException {
	if(this.groupId==null){
	out.writeByte('p');
	}
	else{
	out.writeByte('s');
	out.writeLong(this.groupId);
	}
	if(this.pageComponentId==null){
	out.writeByte('p');
	}
	else{
	out.writeByte('s');
	out.writeLong(this.pageComponentId);
	}
}

/**
 * Any marker other than p is read as a present value. A p marker leaves the field untouched, and
 * on an instance built by the no-argument constructor that field is null.
 */
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	if(in.readByte()!='p'){
	this.groupId=in.readLong();
	}
	if(in.readByte()!='p'){
	this.pageComponentId=in.readLong();
	}
	}

/**
 * Each factory below fixes the column and one operation code, the same codes evaluate handles;
 * this one uses 0 for equality.
 */
public static BeanPredicate groupIdEqual(Long groupId){
	return new BeanPredicate("Group_Shared_Components","GROUP_ID",groupId,0);
}


public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId){
	return new BeanPredicate("Group_Shared_Components","GROUP_ID",groupId,4);
}


public static BeanPredicate groupIdGreaterThan(Long groupId){
	return new BeanPredicate("Group_Shared_Components","GROUP_ID",groupId,5);
}


/**
 * The In and NotIn factories take a list, which fits the Collection cast that evaluate applies for
 * codes 8 and 9.
 */
public static BeanPredicate groupIdIn(List<Long> groupId){
	return new BeanPredicate("Group_Shared_Components","GROUP_ID",groupId,8);
}


public static BeanPredicate groupIdLessThanOrEqual(Long groupId){
	return new BeanPredicate("Group_Shared_Components","GROUP_ID",groupId,6);
}


public static BeanPredicate groupIdLessThan(Long groupId){
	return new BeanPredicate("Group_Shared_Components","GROUP_ID",groupId,7);
}


public static BeanPredicate groupIdNotEqual(Long groupId){
	return new BeanPredicate("Group_Shared_Components","GROUP_ID",groupId,1);
}


public static BeanPredicate groupIdNotIn(List<Long> groupId){
	return new BeanPredicate("Group_Shared_Components","GROUP_ID",groupId,9);
}


/**
 * Same set of factories, built for the PAGE_COMPONENT_ID column.
 */
public static BeanPredicate pageComponentIdEqual(Long pageComponentId){
	return new BeanPredicate("Group_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,0);
}


public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId){
	return new BeanPredicate("Group_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,4);
}


public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId){
	return new BeanPredicate("Group_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,5);
}


public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId){
	return new BeanPredicate("Group_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,8);
}


public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId){
	return new BeanPredicate("Group_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,6);
}


public static BeanPredicate pageComponentIdLessThan(Long pageComponentId){
	return new BeanPredicate("Group_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,7);
}


public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId){
	return new BeanPredicate("Group_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,1);
}


public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId){
	return new BeanPredicate("Group_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,9);
}

/**
 * Joins Page_Component as the base table to this table on PAGE_COMPONENT_ID; the reversed form
 * swaps the two table names and keeps the same column.
 */
public static Join getPageComponentIdJoin(int joinType)
   {
   	String[] keyBaseColumns={"PAGE_COMPONENT_ID"};
   	String[] keyRefColumns={"PAGE_COMPONENT_ID"};
    return  new Join("Page_Component","Group_Shared_Components",keyBaseColumns,keyRefColumns,joinType);
   }

public static Join getReversedPageComponentIdJoin(int joinType)
   {
   	String[] keyRefColumns={"PAGE_COMPONENT_ID"};
   	String[] keyBaseColumns={"PAGE_COMPONENT_ID"};
    return  new Join("Group_Shared_Components","Page_Component",keyBaseColumns,keyRefColumns,joinType);
   }

public static Join getPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
   	String[] keyBaseColumns={"PAGE_COMPONENT_ID"};
   	String[] keyRefColumns={"PAGE_COMPONENT_ID"};
   	// An alias is applied only when it is non-null and non-empty; otherwise the plain table name
   	// is used.
   	Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Page_Component",baseTableAlias):new Table("Page_Component");
	Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Group_Shared_Components",refTableAlias):new Table("Group_Shared_Components");
    return  new Join(baseTable,refTable,keyBaseColumns,keyRefColumns,joinType);
   }

public static Join getReversedPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
   	String[] keyRefColumns={"PAGE_COMPONENT_ID"};
   	String[] keyBaseColumns={"PAGE_COMPONENT_ID"};
   	Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Page_Component",refTableAlias):new Table("Page_Component");
	Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Group_Shared_Components",baseTableAlias):new Table("Group_Shared_Components");
    return  new Join(baseTable,refTable,keyBaseColumns,keyRefColumns,joinType);
   }

/**
 * Same pattern for GROUP_ID, with MyGroups as the base table in the forward form.
 */
public static Join getGroupIdJoin(int joinType)
   {
   	String[] keyBaseColumns={"GROUP_ID"};
   	String[] keyRefColumns={"GROUP_ID"};
    return  new Join("MyGroups","Group_Shared_Components",keyBaseColumns,keyRefColumns,joinType);
   }

public static Join getReversedGroupIdJoin(int joinType)
   {
   	String[] keyRefColumns={"GROUP_ID"};
   	String[] keyBaseColumns={"GROUP_ID"};
    return  new Join("Group_Shared_Components","MyGroups",keyBaseColumns,keyRefColumns,joinType);
   }

public static Join getGroupIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
   	String[] keyBaseColumns={"GROUP_ID"};
   	String[] keyRefColumns={"GROUP_ID"};
   	Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("MyGroups",baseTableAlias):new Table("MyGroups");
	Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Group_Shared_Components",refTableAlias):new Table("Group_Shared_Components");
    return  new Join(baseTable,refTable,keyBaseColumns,keyRefColumns,joinType);
   }

/**
 * The reversed form makes this table the base and MyGroups the referenced table, each aliased
 * under the same non-empty rule.
 */
public static Join getReversedGroupIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
   	String[] keyRefColumns={"GROUP_ID"};
   	String[] keyBaseColumns={"GROUP_ID"};
   	Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("MyGroups",refTableAlias):new Table("MyGroups");
	Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Group_Shared_Components",baseTableAlias):new Table("Group_Shared_Components");
    return  new Join(baseTable,refTable,keyBaseColumns,keyRefColumns,joinType);
   }
}
