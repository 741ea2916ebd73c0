/*
 * Holds one row of the Map_Constructors table as an object with three Long columns: the
 * MAP_EXPRESSION_ID key, TYPE and PARAMETER_ID. Column values come in from a persistence Row or an
 * EntityRow and go out through get, toString and the Externalizable stream methods. Each instance
 * belongs to an EntityDataSet, and updateRelations finds the referenced Map_Expressions and
 * Parameter_List entities in that set and caches them. It must therefore run after the columns are
 * loaded and after those rows are in the set. Static helpers build BeanPredicate filters, joins
 * and key criteria that use the same integer operator codes evaluate switches on, and equality and
 * hashing depend only on MAP_EXPRESSION_ID.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Map_Constructors implements Entity,Externalizable
{
static final long serialVersionUID=-1743716152;
/**
 * Cached hash, where -1 means not yet computed; hashCode adds the key's hash to this starting -1
 * rather than replacing it.
 */
private int hashCode = -1;
private EntityDataSet parentDataSet;
/**
 * A public no-argument constructor is required for Externalizable deserialization. parentDataSet
 * stays null here, so setParentDataSet must be called before updateRelations whenever either
 * foreign id is set.
 */
public Map_Constructors(){
hashCode = -1;
}
public Map_Constructors(EntityDataSet parentDataSet){
this.parentDataSet = parentDataSet;
hashCode = -1;
}
/**
 * Copies only the three column values, not the cached beans or the hash, so the copy needs
 * updateRelations against its new data set to regain its beans.
 */
public Map_Constructors(EntityDataSet parentDataSet,Map_Constructors source){
this.parentDataSet = parentDataSet;
hashCode = -1;
this.mapExpressionId=source.getMapExpressionId();
this.type=source.getType();
this.parameterId=source.getParameterId();
}
public Entity getCopy(EntityDataSet parentDataSet)
{
Map_Constructors newEntity = new Map_Constructors(parentDataSet,this);
return newEntity;
}
public String getTableNameInDataBase()
{
return "Map_Constructors";
}
public EntityDataSet getParentDataSet()
{
return parentDataSet;
}
public void setParentDataSet(EntityDataSet parentDataSet)
{
this.parentDataSet = parentDataSet;
}
/**
 * The key constructor takes a primitive long, so unboxing a null mapExpressionId throws
 * NullPointerException.
 */
public Entity.EntityKey getPrimaryKey()
{
return (new Map_Constructors.MapConstructorsEntityKey(mapExpressionId));
}
/**
 * The returned row carries only the key column, which is enough to identify the record but holds
 * no TYPE or PARAMETER_ID.
 */
public Row getRowWithPK()
{
Row r=new Row("Map_Constructors");
r.set("MAP_EXPRESSION_ID",mapExpressionId);
return r;
}
public Criteria getPrimaryKeyCriteria() {
	Criteria pkCriteria=null;
	Column MAP_EXPRESSION_IDColumn=new Column("Map_Constructors","MAP_EXPRESSION_ID");
	// Operator code 0 is the same equality code used by mapExpressionIdEqual and by the first case
	// in evaluate.
	pkCriteria=new Criteria(MAP_EXPRESSION_IDColumn,mapExpressionId,0);
	return pkCriteria;
}
private Long mapExpressionId;
private Long type;
private Long parameterId;
private Map_Expressions mapExpressionIdBean;
private Parameter_List parameterIdBean;
private static String[] pkColumns={"MAP_EXPRESSION_ID"};
public static String[] getPKColumnDetails()
{
	return pkColumns;
}
/**
 * Returns true only when every given name is in pkColumns, and with no arguments the loop never
 * runs, so it returns true. For example, ("MAP_EXPRESSION_ID") gives true, while
 * ("MAP_EXPRESSION_ID","TYPE") returns false on reaching TYPE.
 */
public static boolean isPrimaryKey(String... keys)
{
	for(int i=0;i<keys.length;i++){
		if(!ArrayUtils.contains(pkColumns,keys[i])){
			return false;
		}
	}
	return true;
}
/**
 * Names are matched exactly and case-sensitively. An unknown or null name returns null, which
 * callers cannot tell apart from a column whose value is null.
 */
public Object get(String columnName)
{
if("MAP_EXPRESSION_ID".equals(columnName)){
	return getMapExpressionId();
}
else if("TYPE".equals(columnName)){
	return getType();
}
else if("PARAMETER_ID".equals(columnName)){
	return getParameterId();
}
return null;
}
public void setMapExpressionId(Long mapExpressionId)
{
		this.mapExpressionId=mapExpressionId;
}
public Long getMapExpressionId()
{
	return this.mapExpressionId;
}
public void setType(Long type)
{
		this.type=type;
}
public Long getType()
{
	return this.type;
}
public void setParameterId(Long parameterId)
{
		this.parameterId=parameterId;
}
public Long getParameterId()
{
	return this.parameterId;
}
public void setMapExpressionIdBean(Map_Expressions mapExpressionIdBean)
{
		this.mapExpressionIdBean=mapExpressionIdBean;
}
public Map_Expressions getMapExpressionIdBean()
{
	return this.mapExpressionIdBean;
}
public void setParameterIdBean(Parameter_List parameterIdBean)
{
		this.parameterIdBean=parameterIdBean;
}
public Parameter_List getParameterIdBean()
{
	return this.parameterIdBean;
}
/**
 * With a single key column, the all-predicate wrapper gives the same result as the one equality
 * predicate inside it.
 */
public static Predicate getPKPredicate(Long mapExpressionId){
	return PredicateUtils.allPredicate(new Predicate[]{mapExpressionIdEqual(mapExpressionId)});
}
/**
 * A null row is a no-op, while a row from another table is rejected before any field changes. Each
 * column is cast to Long, so a value of another type throws ClassCastException, and whatever r.get
 * returns, null included, replaces the current value.
 */
public void update(Row r)throws DataAccessException,IllegalArgumentException
{
	if(r==null)
	{
		return;
	}

	if(!r.getOriginalTableName().equals(getTableNameInDataBase()))
	{
		throw new IllegalArgumentException("Tablenames do not match");
	}
	setMapExpressionId((Long)r.get("MAP_EXPRESSION_ID"));
	setType((Long)r.get("TYPE"));
	setParameterId((Long)r.get("PARAMETER_ID"));
}
/**
 * Positions 0, 1 and 2 map to MAP_EXPRESSION_ID, TYPE and PARAMETER_ID in that order, so the
 * EntityRow's column order must match. When only some values are present, just those positions
 * overwrite, and the rest keep their earlier values, which allows partial updates.
 */
public void update(EntityRow r)throws SQLException
{
	if(r==null)
	{
		return;
	}
	if(!r.getTableName().equals(getTableNameInDataBase()))
	{
		throw new IllegalArgumentException("Table names do not match");
	}
	if(r.allColumnValuesPresent()){
		setMapExpressionId((Long)r.get(0));
		setType((Long)r.get(1));
		setParameterId((Long)r.get(2));
	}
	else{
		if(r.isColumnValuePresent(0)){
			setMapExpressionId((Long)r.get(0));
		}
		if(r.isColumnValuePresent(1)){
			setType((Long)r.get(1));
		}
		if(r.isColumnValuePresent(2)){
			setParameterId((Long)r.get(2));
		}
	}
}
/**
 * Repeats the same steps for each foreign id: a null id is skipped, otherwise the referenced
 * entity is fetched from parentDataSet. A match is cached in the bean field and registered through
 * updateRelationIndex. When no entity is found, the bean field keeps its previous value and is not
 * cleared.
 */
public void updateRelations()
{
	Map_Expressions mapConstructorsFkEntity=null;
	if(this.mapExpressionId!=null)
	{
		Map_Expressions.MapExpressionsEntityKey key=null;
		// A referenced table that uses this column as its primary key allows a direct lookup by
		// entity key; otherwise the data set is searched with an equality predicate.
		if(!Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID")){
			BeanPredicate mapConstructorsFkPredicate=Map_Expressions.mapExpressionIdEqual(mapExpressionId);
			mapConstructorsFkEntity =(Map_Expressions)parentDataSet.getEntity(mapConstructorsFkPredicate);
		}
		else{
			key=new Map_Expressions.MapExpressionsEntityKey(mapExpressionId);
			mapConstructorsFkEntity =(Map_Expressions)parentDataSet.getEntity("Map_Expressions",key);
		}
	}
	if(mapConstructorsFkEntity!=null)
	{
		this.setMapExpressionIdBean(mapConstructorsFkEntity);
		parentDataSet.updateRelationIndex(mapConstructorsFkEntity,this,"MAP_EXPRESSION_ID");
	}
	Parameter_List mapConstructorsFkFk2Entity=null;
	if(this.parameterId!=null)
	{
		Parameter_List.ParameterListEntityKey key=null;
		// Same choice as above, made against Parameter_List's own key columns.
		if(!Parameter_List.isPrimaryKey("PARAMETER_ID")){
			BeanPredicate mapConstructorsFkFk2Predicate=Parameter_List.parameterIdEqual(parameterId);
			mapConstructorsFkFk2Entity =(Parameter_List)parentDataSet.getEntity(mapConstructorsFkFk2Predicate);
		}
		else{
			key=new Parameter_List.ParameterListEntityKey(parameterId);
			mapConstructorsFkFk2Entity =(Parameter_List)parentDataSet.getEntity("Parameter_List",key);
		}
	}
	if(mapConstructorsFkFk2Entity!=null)
	{
		this.setParameterIdBean(mapConstructorsFkFk2Entity);
		parentDataSet.updateRelationIndex(mapConstructorsFkFk2Entity,this,"PARAMETER_ID");
	}
}
/**
 * Operator codes are 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7 less,
 * 8 in and 9 not in. Any other code, or an unknown column, falls through to false. The ordered
 * comparisons cast value to Long and in or not-in cast it to Collection, so a mismatched value
 * throws ClassCastException. For example, evaluate("TYPE", 3L, 5) calls greaterThan(getType(),
 * 3L).
 */
public boolean evaluate(String columnName,Object value,int operator)
{
	if("MAP_EXPRESSION_ID".equals(columnName))
	{
		switch(operator){
			case 0:
				return BeanPredicateUtil.equal(getMapExpressionId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getMapExpressionId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getMapExpressionId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getMapExpressionId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getMapExpressionId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getMapExpressionId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getMapExpressionId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getMapExpressionId(),(Collection)value);
			}
	}
	else if("TYPE".equals(columnName))
	{
		switch(operator){
			case 0:
				return BeanPredicateUtil.equal(getType(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getType(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getType(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getType(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getType(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getType(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getType(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getType(),(Collection)value);
			}
	}
	else if("PARAMETER_ID".equals(columnName))
	{
		switch(operator){
			case 0:
				return BeanPredicateUtil.equal(getParameterId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getParameterId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getParameterId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getParameterId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getParameterId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getParameterId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getParameterId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getParameterId(),(Collection)value);
			}
	}
	return false;
}
/**
 * Only MAP_EXPRESSION_ID is compared, so rows that differ only in TYPE or PARAMETER_ID are equal,
 * and two rows with null ids are equal too. The instanceof test also accepts subclasses.
 */
public boolean equals(Object object)
{
	if(object==null){
		return false;
	}

	if(this==object){
		return true;
	}

	if(!(object instanceof Map_Constructors)){
		return false;
	}

	Map_Constructors passedMap_Constructors=(Map_Constructors) object;

	boolean isPassedMapExpressionIdNull=passedMap_Constructors.getMapExpressionId()==null;
	boolean isThisMapExpressionIdNull=(this.mapExpressionId==null);
	if(!isPassedMapExpressionIdNull && !isThisMapExpressionIdNull){
		if(!(passedMap_Constructors.getMapExpressionId().equals((this.mapExpressionId)))){
			return false;
		}
	} else if (isPassedMapExpressionIdNull != isThisMapExpressionIdNull) {
		return false;
	}

	return true;
}
/**
 * Computed lazily from the key alone, which is consistent with equals. For an id of 10, Long's
 * hash is 10, so the stored value becomes -1 + 10 = 9. A null id leaves it at -1, which is
 * returned on every call.
 */
public int hashCode(){
	if(hashCode==-1){
		if(mapExpressionId!=null){
			hashCode+=mapExpressionId.hashCode();
		}
	}
	return hashCode;
}
/**
 * Produces text such as Map_Constructors={MAP_EXPRESSION_ID=5,TYPE=2,PARAMETER_ID=null}, with null
 * columns printed as the word null.
 */
public String toString()
{
String TABLE=getTableNameInDataBase();
String equal="=";
String comma=",";
StringBuilder sb=new StringBuilder();
sb.append(TABLE);
sb.append(equal);
sb.append("{");
sb.append("MAP_EXPRESSION_ID");
sb.append(equal);
sb.append(getMapExpressionId());
sb.append(comma);
sb.append("TYPE");
sb.append(equal);
sb.append(getType());
sb.append(comma);
sb.append("PARAMETER_ID");
sb.append(equal);
sb.append(getParameterId());
sb.append("}");
return sb.toString();
}
/**
 * Writes each column as a marker byte, 'p' for null or 's' followed by the long value. The field
 * order here must match readExternal exactly. The parent data set, the cached beans and the hash
 * are not written, so they must be restored after reading.
 */
public void writeExternal(ObjectOutput out) throws IOException
{
	if(mapExpressionId==null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
		out.writeLong(mapExpressionId);
	}

	if(type==null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
		out.writeLong(type);
	}

	if(parameterId==null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
		out.writeLong(parameterId);
	}

}
/**
 * Any marker other than 'p' is taken to mean a long follows. A null field is left untouched, so it
 * stays null only when the object starts empty, as it does from the no-argument constructor.
 */
public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
{
	if(in.readByte()!='p'){
		mapExpressionId=in.readLong();
	}

	if(in.readByte()!='p'){
		type=in.readLong();
	}

	if(in.readByte()!='p'){
		parameterId=in.readLong();
	}

}
/**
 * The predicate factories use the same operator codes that evaluate handles, and they pass the
 * value through as given, null included.
 */
public static BeanPredicate mapExpressionIdEqual(Long mapExpressionId)
{
	return new BeanPredicate("Map_Constructors","MAP_EXPRESSION_ID",mapExpressionId,0);
}
public static BeanPredicate mapExpressionIdGreaterThanOrEqual(Long mapExpressionId)
{
	return new BeanPredicate("Map_Constructors","MAP_EXPRESSION_ID",mapExpressionId,4);
}
public static BeanPredicate mapExpressionIdGreaterThan(Long mapExpressionId)
{
	return new BeanPredicate("Map_Constructors","MAP_EXPRESSION_ID",mapExpressionId,5);
}
/**
 * The In and NotIn variants take a List, matching the Collection cast in evaluate's codes 8 and 9.
 */
public static BeanPredicate mapExpressionIdIn(List<Long> mapExpressionId)
{
	return new BeanPredicate("Map_Constructors","MAP_EXPRESSION_ID",mapExpressionId,8);
}
public static BeanPredicate mapExpressionIdLessThanOrEqual(Long mapExpressionId)
{
	return new BeanPredicate("Map_Constructors","MAP_EXPRESSION_ID",mapExpressionId,6);
}
public static BeanPredicate mapExpressionIdLessThan(Long mapExpressionId)
{
	return new BeanPredicate("Map_Constructors","MAP_EXPRESSION_ID",mapExpressionId,7);
}
public static BeanPredicate mapExpressionIdNotEqual(Long mapExpressionId)
{
	return new BeanPredicate("Map_Constructors","MAP_EXPRESSION_ID",mapExpressionId,1);
}
public static BeanPredicate mapExpressionIdNotIn(List<Long> mapExpressionId)
{
	return new BeanPredicate("Map_Constructors","MAP_EXPRESSION_ID",mapExpressionId,9);
}
public static BeanPredicate typeEqual(Long type)
{
	return new BeanPredicate("Map_Constructors","TYPE",type,0);
}
public static BeanPredicate typeGreaterThanOrEqual(Long type)
{
	return new BeanPredicate("Map_Constructors","TYPE",type,4);
}
public static BeanPredicate typeGreaterThan(Long type)
{
	return new BeanPredicate("Map_Constructors","TYPE",type,5);
}
public static BeanPredicate typeIn(List<Long> type)
{
	return new BeanPredicate("Map_Constructors","TYPE",type,8);
}
public static BeanPredicate typeLessThanOrEqual(Long type)
{
	return new BeanPredicate("Map_Constructors","TYPE",type,6);
}
public static BeanPredicate typeLessThan(Long type)
{
	return new BeanPredicate("Map_Constructors","TYPE",type,7);
}
public static BeanPredicate typeNotEqual(Long type)
{
	return new BeanPredicate("Map_Constructors","TYPE",type,1);
}
public static BeanPredicate typeNotIn(List<Long> type)
{
	return new BeanPredicate("Map_Constructors","TYPE",type,9);
}
public static BeanPredicate parameterIdEqual(Long parameterId)
{
	return new BeanPredicate("Map_Constructors","PARAMETER_ID",parameterId,0);
}
public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
{
	return new BeanPredicate("Map_Constructors","PARAMETER_ID",parameterId,4);
}
public static BeanPredicate parameterIdGreaterThan(Long parameterId)
{
	return new BeanPredicate("Map_Constructors","PARAMETER_ID",parameterId,5);
}
public static BeanPredicate parameterIdIn(List<Long> parameterId)
{
	return new BeanPredicate("Map_Constructors","PARAMETER_ID",parameterId,8);
}
public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
{
	return new BeanPredicate("Map_Constructors","PARAMETER_ID",parameterId,6);
}
public static BeanPredicate parameterIdLessThan(Long parameterId)
{
	return new BeanPredicate("Map_Constructors","PARAMETER_ID",parameterId,7);
}
public static BeanPredicate parameterIdNotEqual(Long parameterId)
{
	return new BeanPredicate("Map_Constructors","PARAMETER_ID",parameterId,1);
}
public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
{
	return new BeanPredicate("Map_Constructors","PARAMETER_ID",parameterId,9);
}
/**
 * Map_Expressions is the base table and Map_Constructors the referenced one, joined on
 * MAP_EXPRESSION_ID on both sides, with joinType passed through unchanged. The reversed form swaps
 * which table is base.
 */
public static Join getMapExpressionIdJoin(int joinType){
	 String[] baseColumns={"MAP_EXPRESSION_ID"};
	 String[] refColumns={"MAP_EXPRESSION_ID"};
	 return new Join("Map_Expressions","Map_Constructors", baseColumns, refColumns, joinType);
}
public static Join getReversedMapExpressionIdJoin(int joinType){
	 String[] refColumns={"MAP_EXPRESSION_ID"};
	 String[] baseColumns={"MAP_EXPRESSION_ID"};
	 return new Join("Map_Constructors","Map_Expressions", baseColumns, refColumns, joinType);
}
public static Join getMapExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	 String[] baseColumns={"MAP_EXPRESSION_ID"};
	 String[] refColumns={"MAP_EXPRESSION_ID"};
	// A null or empty alias produces an unaliased Table, so callers can alias either side alone.
	Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Map_Expressions",baseTableAlias):new Table("Map_Expressions");
	Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Map_Constructors",refTableAlias):new Table("Map_Constructors");
	 return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
}
public static Join getReversedMapExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	 String[] refColumns={"MAP_EXPRESSION_ID"};
	 String[] baseColumns={"MAP_EXPRESSION_ID"};
	// The parameter names follow join roles, not tables: baseTableAlias goes to Map_Constructors
	// and refTableAlias to Map_Expressions.
	Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Map_Expressions",refTableAlias):new Table("Map_Expressions");
	Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Map_Constructors",baseTableAlias):new Table("Map_Constructors");
	 return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
}
/**
 * Mirrors the MAP_EXPRESSION_ID joins, with Parameter_List as the base table and PARAMETER_ID as
 * the shared column.
 */
public static Join getParameterIdJoin(int joinType){
	 String[] baseColumns={"PARAMETER_ID"};
	 String[] refColumns={"PARAMETER_ID"};
	 return new Join("Parameter_List","Map_Constructors", baseColumns, refColumns, joinType);
}
public static Join getReversedParameterIdJoin(int joinType){
	 String[] refColumns={"PARAMETER_ID"};
	 String[] baseColumns={"PARAMETER_ID"};
	 return new Join("Map_Constructors","Parameter_List", baseColumns, refColumns, joinType);
}
public static Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	 String[] baseColumns={"PARAMETER_ID"};
	 String[] refColumns={"PARAMETER_ID"};
	Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Parameter_List",baseTableAlias):new Table("Parameter_List");
	Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Map_Constructors",refTableAlias):new Table("Map_Constructors");
	 return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
}
public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	 String[] refColumns={"PARAMETER_ID"};
	 String[] baseColumns={"PARAMETER_ID"};
	// As in the reversed map-expression join, refTableAlias goes to Parameter_List and
	// baseTableAlias to Map_Constructors.
	Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Parameter_List",refTableAlias):new Table("Parameter_List");
	Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Map_Constructors",baseTableAlias):new Table("Map_Constructors");
	 return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
}
/**
 * Immutable key returned by getPrimaryKey. It holds the id as a primitive long and computes its
 * hash once in the constructor, so it can be relied on as a lookup key.
 */
public static class MapConstructorsEntityKey implements Entity.EntityKey
{
private  final long mapExpressionId;
private  final int hashCode ;
public MapConstructorsEntityKey(long mapExpressionId){
this.mapExpressionId=mapExpressionId;
hashCode=Long.hashCode(this.mapExpressionId);
}
public boolean equals(Object object)
{
	if(this==object){
		return true;
	}

	// Unlike the outer equals, this test requires exactly the same class, so a subclass key never
	// matches.
	if(object==null||getClass()!=object.getClass()){
		return false;
	}

	MapConstructorsEntityKey passedEntityKey=(MapConstructorsEntityKey) object;

	if(!(this.mapExpressionId==passedEntityKey.mapExpressionId)){
		return false;
	}

	return true;
}
public int hashCode(){
	return hashCode;
}
/**
 * Prints just the id in brackets, for example [42].
 */
public String toString(){
	return "["+mapExpressionId+"]";
}
}
}
