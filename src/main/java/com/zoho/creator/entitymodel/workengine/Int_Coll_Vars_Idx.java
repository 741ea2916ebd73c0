/*
 * Holds one row of the Int_Coll_Vars_Idx table: the key INTEGRAL_EXPRESSION_ID and the column
 * INDEX_EXPRESSION_ID, both as Long. Values come in through the two update methods.
 * updateRelations then resolves each id against the owning EntityDataSet and attaches the
 * referenced Integral_Coll_Vars and Integral_Expressions objects, so parentDataSet must be set
 * first. Identity rests on INTEGRAL_EXPRESSION_ID alone: equals, hashCode, the entity key and the
 * key criteria all use it. Static factories build BeanPredicate filters using the same operator
 * codes that evaluate switches on. Join builders link the table to its two referenced tables in
 * either direction.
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

public class Int_Coll_Vars_Idx implements Entity,Externalizable
{
static final long serialVersionUID = -1665522623L;
/**
 * Cached hash. The value -1 means not yet computed, so every constructor resets it.
 */
private int hashCode = -1;
private EntityDataSet parentDataSet;
public Int_Coll_Vars_Idx(){
hashCode = -1;
}
public Int_Coll_Vars_Idx(EntityDataSet parentDataSet){
this.parentDataSet = parentDataSet;
hashCode = -1;
}
/**
 * Copies only the two ids. The resolved related objects are not carried over, so the copy needs
 * its own updateRelations call against the new data set.
 */
public Int_Coll_Vars_Idx(EntityDataSet parentDataSet, Int_Coll_Vars_Idx e){
this.parentDataSet = parentDataSet;
hashCode = -1;
setIntegralExpressionId(e.getIntegralExpressionId());
setIndexExpressionId(e.getIndexExpressionId());
}
public Entity getCopy(EntityDataSet parentDataSet)
{
return new Int_Coll_Vars_Idx(parentDataSet,this);
}
public String getTableNameInDataBase()
{
return "Int_Coll_Vars_Idx";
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
 * integralExpressionId must be non-null here, because unboxing a null Long into the key's long
 * parameter throws NullPointerException.
 */
public EntityKey getPrimaryKey(){
return new IntCollVarsIdxEntityKey(integralExpressionId);
}
/**
 * The row carries only the key column, which is enough to address this record by primary key.
 */
public Row getRowWithPK(){
Row row = new Row("Int_Coll_Vars_Idx");
row.set("INTEGRAL_EXPRESSION_ID", integralExpressionId);
return row;
}
public Criteria getPrimaryKeyCriteria(){
Criteria pkCriteria = null;
Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_Coll_Vars_Idx","INTEGRAL_EXPRESSION_ID");
pkCriteria=new Criteria(INTEGRAL_EXPRESSION_IDColumn,integralExpressionId,0);
return  pkCriteria;
}
private static String[] pkColumns= {"INTEGRAL_EXPRESSION_ID"};
public static String[] getPKColumnDetails(){
return pkColumns;
}
/**
 * Returns true only if every given name is a key column. With no arguments the loop does not run,
 * so the result is true. Example: isPrimaryKey("INTEGRAL_EXPRESSION_ID", "INDEX_EXPRESSION_ID")
 * returns false on the second name.
 */
public static boolean isPrimaryKey(String...keys){
for(int i=0;i<keys.length;i++){
if(!ArrayUtils.contains(pkColumns,keys[i])){
return false;
}
}
return true;
}
/**
 * Map key for looking up this entity in a data set. The hash is computed once in the constructor,
 * and equality requires the exact same class plus an equal id.
 */
public static class IntCollVarsIdxEntityKey implements EntityKey{
private final long integralExpressionId;
private final int hashCode;
public IntCollVarsIdxEntityKey(long integralExpressionId){
this.integralExpressionId = integralExpressionId;
this.hashCode = Long.hashCode(integralExpressionId);
}
public boolean equals(Object object){
if(this == object) {
return true;
}
if(object == null || getClass() != object.getClass()) {
return false;
}
IntCollVarsIdxEntityKey passedEntityKey = (IntCollVarsIdxEntityKey) object;
if(integralExpressionId != passedEntityKey.integralExpressionId){
return false;
}
return true;
}
public int hashCode(){
return hashCode;
}
public String toString(){
return "["+integralExpressionId+"]";
}
}
/**
 * An unknown column name also returns null, so the caller cannot tell it apart from a column whose
 * value is null.
 */
public Object get( String columnName )
{
if("INTEGRAL_EXPRESSION_ID".equals(columnName)){
return getIntegralExpressionId();
}
if("INDEX_EXPRESSION_ID".equals(columnName)){
return getIndexExpressionId();
}
return null;
}
private Long integralExpressionId;
private Long indexExpressionId;
/**
 * Resolved referenced objects. They are filled only by updateRelations or the bean setters and are
 * never compared, hashed or serialized.
 */
private Integral_Coll_Vars integralExpressionIdBean;
private Integral_Expressions indexExpressionIdBean;
public void setIntegralExpressionId(Long integralExpressionId)
{
	this.integralExpressionId  = integralExpressionId;
}
public Long getIntegralExpressionId()
{
	return integralExpressionId;
}
public void setIndexExpressionId(Long indexExpressionId)
{
	this.indexExpressionId  = indexExpressionId;
}
public Long getIndexExpressionId()
{
	return indexExpressionId;
}
public void setIntegralExpressionIdBean(Integral_Coll_Vars integralExpressionIdBean)
{
	this.integralExpressionIdBean = integralExpressionIdBean;
}
public Integral_Coll_Vars getIntegralExpressionIdBean()
{
	return integralExpressionIdBean;
}
public void setIndexExpressionIdBean(Integral_Expressions indexExpressionIdBean)
{
	this.indexExpressionIdBean = indexExpressionIdBean;
}
public Integral_Expressions getIndexExpressionIdBean()
{
	return indexExpressionIdBean;
}
/**
 * Wraps the single key-equality predicate in an all-of predicate, so it matches only beans whose
 * INTEGRAL_EXPRESSION_ID equals the argument.
 */
public static Predicate getPKPredicate(Long integralExpressionId){
return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(integralExpressionId)});
}
/**
 * A null row is ignored, and a row from another table is rejected. Both columns are overwritten,
 * and a value of any type other than Long fails the cast with ClassCastException.
 */
public void update(Row row)throws DataAccessException,IllegalArgumentException{
if(row==null){
return;
}
if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
throw new IllegalArgumentException("Tablenames do not match");
}
setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
setIndexExpressionId((Long)row.get("INDEX_EXPRESSION_ID"));
}
/**
 * Positions 0 and 1 map to INTEGRAL_EXPRESSION_ID and INDEX_EXPRESSION_ID in that order. For a
 * partial row, only the positions that are present are overwritten, and the rest keep their
 * current values.
 */
public void update(EntityRow row)throws SQLException{
if(row==null){
return;
}
if(!row.getTableName().equals(getTableNameInDataBase())){
throw new IllegalArgumentException("Table names do not match");
}
if(row.allColumnValuesPresent()){
setIntegralExpressionId((Long)row.get(0));
setIndexExpressionId((Long)row.get(1));
}
else{
if(row.isColumnValuePresent(0)){
setIntegralExpressionId((Long)row.get(0));
}
if(row.isColumnValuePresent(1)){
setIndexExpressionId((Long)row.get(1));
}
}
}
/**
 * Each lookup runs only when its id is non-null, and it then uses parentDataSet, so that must
 * already be set. If no related entity is found, the existing bean and relation index are left as
 * they were.
 */
public void updateRelations(){
Integral_Coll_Vars intCollVarsIdxFkEntity=null;
if(integralExpressionId!=null){
// If INTEGRAL_EXPRESSION_ID is the target's primary key, a direct lookup by entity key is used.
// Otherwise the data set is searched with an equality predicate on that column.
if(Integral_Coll_Vars.isPrimaryKey("INTEGRAL_EXPRESSION_ID")){
Integral_Coll_Vars.IntegralCollVarsEntityKey key = new Integral_Coll_Vars.IntegralCollVarsEntityKey(integralExpressionId);
intCollVarsIdxFkEntity = (Integral_Coll_Vars) parentDataSet.getEntity("Integral_Coll_Vars", key);
}
else{
BeanPredicate intCollVarsIdxFkPredicate = Integral_Coll_Vars.integralExpressionIdEqual(integralExpressionId);
intCollVarsIdxFkEntity = (Integral_Coll_Vars) parentDataSet.getEntity(intCollVarsIdxFkPredicate);
}
}
if(intCollVarsIdxFkEntity!=null){
setIntegralExpressionIdBean(intCollVarsIdxFkEntity);
// Records this row under the referenced entity for the named column, so the data set can later
// find it from the referenced side.
parentDataSet.updateRelationIndex(intCollVarsIdxFkEntity, this,"INTEGRAL_EXPRESSION_ID");
}
Integral_Expressions intCollVarsIdxFk1Entity=null;
if(indexExpressionId!=null){
// INDEX_EXPRESSION_ID refers to INTEGRAL_EXPRESSION_ID of Integral_Expressions, so that column
// name is checked and searched even though the local id has a different name.
if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")){
Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(indexExpressionId);
intCollVarsIdxFk1Entity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
}
else{
BeanPredicate intCollVarsIdxFk1Predicate = Integral_Expressions.integralExpressionIdEqual(indexExpressionId);
intCollVarsIdxFk1Entity = (Integral_Expressions) parentDataSet.getEntity(intCollVarsIdxFk1Predicate);
}
}
if(intCollVarsIdxFk1Entity!=null){
setIndexExpressionIdBean(intCollVarsIdxFk1Entity);
parentDataSet.updateRelationIndex(intCollVarsIdxFk1Entity, this,"INDEX_EXPRESSION_ID");
}
}
/**
 * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 greater-or-equal, 5
 * greater, 6 less-or-equal, 7 less, 8 in, 9 not in. Codes 4 to 7 cast the value to Long, and 8 and
 * 9 cast it to Collection. Any other code, or an unknown column, falls through to false.
 */
public boolean evaluate(String columnName, Object value, int operator)
{
if("INTEGRAL_EXPRESSION_ID".equals(columnName))
{
switch(operator)
{
case 0:return BeanPredicateUtil.equal(getIntegralExpressionId(),value);
case 1:return BeanPredicateUtil.notEqual(getIntegralExpressionId(),value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(),(Long)value);
case 5:return BeanPredicateUtil.greaterThan(getIntegralExpressionId(),(Long)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(),(Long)value);
case 7:return BeanPredicateUtil.lessThan(getIntegralExpressionId(),(Long)value);
case 8:return BeanPredicateUtil.in(getIntegralExpressionId(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(getIntegralExpressionId(),(Collection)value);
}

}
else if("INDEX_EXPRESSION_ID".equals(columnName))
{
switch(operator)
{
case 0:return BeanPredicateUtil.equal(getIndexExpressionId(),value);
case 1:return BeanPredicateUtil.notEqual(getIndexExpressionId(),value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(getIndexExpressionId(),(Long)value);
case 5:return BeanPredicateUtil.greaterThan(getIndexExpressionId(),(Long)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(getIndexExpressionId(),(Long)value);
case 7:return BeanPredicateUtil.lessThan(getIndexExpressionId(),(Long)value);
case 8:return BeanPredicateUtil.in(getIndexExpressionId(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(getIndexExpressionId(),(Collection)value);
}

}

return false;
}
/**
 * Only INTEGRAL_EXPRESSION_ID is compared, and INDEX_EXPRESSION_ID is ignored. Two rows whose ids
 * are both null count as equal.
 */
public boolean equals (Object object)
{
if(object == null)
{
return false;
}
if (this == object)
{
return true;
}
if (!(object instanceof Int_Coll_Vars_Idx))
{
return false;
}
Int_Coll_Vars_Idx passedInt_Coll_Vars_Idx = (Int_Coll_Vars_Idx)object;
boolean isPassedIntegralExpressionIdNull = passedInt_Coll_Vars_Idx.getIntegralExpressionId() == null;
boolean isThisIntegralExpressionIdNull = this.integralExpressionId == null;
if(!isPassedIntegralExpressionIdNull && !isThisIntegralExpressionIdNull){
if(!((passedInt_Coll_Vars_Idx.getIntegralExpressionId()).equals(this.integralExpressionId))){
return false;
}
}
else if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull)
{
return false;
}
return true;
}
/**
 * Starts from -1 and adds the id's hash, so id 5 gives -1 + 5 = 4, while a null id stays -1. The
 * result is stored in the field, so later calls return it without reading the id again.
 */
public int hashCode()
{
	if(hashCode == -1)
	{
		if(this.integralExpressionId != null){
			hashCode += this.integralExpressionId.hashCode();
		}
	}
	return hashCode;
}
/**
 * Example output: Int_Coll_Vars_Idx={INTEGRAL_EXPRESSION_ID=7,INDEX_EXPRESSION_ID=null}. A null
 * value is printed as the word null.
 */
public String toString()
{
String equal= "=";
String comma=",";
StringBuilder sb = new StringBuilder();
sb.append(getTableNameInDataBase());
sb.append(equal);
sb.append("{");
sb.append("INTEGRAL_EXPRESSION_ID");
sb.append(equal);
sb.append(getIntegralExpressionId());
sb.append(comma);
sb.append("INDEX_EXPRESSION_ID");
sb.append(equal);
sb.append(getIndexExpressionId());
sb.append("}");
return sb.toString(); 

}
// Each field is preceded by a marker byte: 112 for null, 115 for a present value
@Override
public void writeExternal(ObjectOutput out) throws IOException
{
    // Fields are written in a fixed order, INTEGRAL_EXPRESSION_ID then INDEX_EXPRESSION_ID.
    // readExternal must read them in the same order.
    if (this.integralExpressionId == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        out.writeLong(this.integralExpressionId);
    }
    if (this.indexExpressionId == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        out.writeLong(this.indexExpressionId);
    }
}
/**
 * Any marker other than 112 is read as present and followed by a long. After reading,
 * parentDataSet and the related objects are absent, so setParentDataSet and updateRelations are
 * needed before those objects can be used.
 */
@Override
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
{
    // When the marker says null, the field is left untouched rather than cleared. On a fresh
    // instance built by the no-argument constructor, the field is therefore null.
    if (in.readByte() != 112)
    {
        this.integralExpressionId = in.readLong();
    }
    if (in.readByte() != 112)
    {
        this.indexExpressionId = in.readLong();
    }
}

/**
 * Each factory below names this table and column and passes the operator code that evaluate
 * interprets. The In and NotIn variants take a List, which evaluate then reads as a Collection.
 */
public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INTEGRAL_EXPRESSION_ID",integralExpressionId,0);
}
public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INTEGRAL_EXPRESSION_ID",integralExpressionId,4);
}
public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INTEGRAL_EXPRESSION_ID",integralExpressionId,5);
}
public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INTEGRAL_EXPRESSION_ID",integralExpressionId,8);
}
public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INTEGRAL_EXPRESSION_ID",integralExpressionId,6);
}
public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INTEGRAL_EXPRESSION_ID",integralExpressionId,7);
}
public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INTEGRAL_EXPRESSION_ID",integralExpressionId,1);
}
public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INTEGRAL_EXPRESSION_ID",integralExpressionId,9);
}
public static BeanPredicate indexExpressionIdEqual(Long indexExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INDEX_EXPRESSION_ID",indexExpressionId,0);
}
public static BeanPredicate indexExpressionIdGreaterThanOrEqual(Long indexExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INDEX_EXPRESSION_ID",indexExpressionId,4);
}
public static BeanPredicate indexExpressionIdGreaterThan(Long indexExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INDEX_EXPRESSION_ID",indexExpressionId,5);
}
public static BeanPredicate indexExpressionIdIn(List<Long> indexExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INDEX_EXPRESSION_ID",indexExpressionId,8);
}
public static BeanPredicate indexExpressionIdLessThanOrEqual(Long indexExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INDEX_EXPRESSION_ID",indexExpressionId,6);
}
public static BeanPredicate indexExpressionIdLessThan(Long indexExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INDEX_EXPRESSION_ID",indexExpressionId,7);
}
public static BeanPredicate indexExpressionIdNotEqual(Long indexExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INDEX_EXPRESSION_ID",indexExpressionId,1);
}
public static BeanPredicate indexExpressionIdNotIn(List<Long> indexExpressionId)
{
    return new BeanPredicate("Int_Coll_Vars_Idx", "INDEX_EXPRESSION_ID",indexExpressionId,9);
}
/**
 * Integral_Coll_Vars is the base table and this table is joined on it, with INTEGRAL_EXPRESSION_ID
 * on both sides. joinType is passed through unchanged.
 */
public static Join getIntegralExpressionIdJoin(int joinType)
{
String baseTableName = "Integral_Coll_Vars";
String tableName = "Int_Coll_Vars_Idx";
String[] baseColumns= {"INTEGRAL_EXPRESSION_ID"};
String[] refColumns= {"INTEGRAL_EXPRESSION_ID"};
Join join = new Join(baseTableName,tableName,baseColumns,refColumns,joinType);
return join;
}
/**
 * Same column pairing as the forward join, but this table becomes the base and Integral_Coll_Vars
 * is joined onto it.
 */
public static Join getReversedIntegralExpressionIdJoin(int joinType)
{
String baseTableName = "Int_Coll_Vars_Idx";
String tableName = "Integral_Coll_Vars";
String[] refColumns= {"INTEGRAL_EXPRESSION_ID"};
String[] baseColumns= {"INTEGRAL_EXPRESSION_ID"};
Join join = new Join(baseTableName,tableName,baseColumns,refColumns,joinType);
return join;
}
/**
 * A null or empty alias leaves that table unaliased. baseTableAlias applies to Integral_Coll_Vars,
 * and tableAlias applies to this table.
 */
public static Join getIntegralExpressionIdJoin(int joinType,String baseTableAlias,String tableAlias)
{
String[] baseColumns= {"INTEGRAL_EXPRESSION_ID"};
String[] refColumns= {"INTEGRAL_EXPRESSION_ID"};
Table baseTable;
Table table;
if(baseTableAlias!=null && !baseTableAlias.isEmpty())
{
baseTable=new Table("Integral_Coll_Vars",baseTableAlias);
}
else
{
baseTable=new Table("Integral_Coll_Vars");
}
if(tableAlias!=null && !tableAlias.isEmpty())
{
table=new Table("Int_Coll_Vars_Idx",tableAlias);
}
else
{
table=new Table("Int_Coll_Vars_Idx");
}
Join join = new Join(baseTable,table,baseColumns,refColumns,joinType);
return join;
}
/**
 * In the reversed form, baseTableAlias applies to this table and tableAlias to Integral_Coll_Vars,
 * matching their swapped roles.
 */
public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseTableAlias,String tableAlias)
{
String[] refColumns= {"INTEGRAL_EXPRESSION_ID"};
String[] baseColumns= {"INTEGRAL_EXPRESSION_ID"};
Table refTable;
Table baseTable;
if(tableAlias!=null && !tableAlias.isEmpty())
{
refTable=new Table("Integral_Coll_Vars",tableAlias);
}
else
{
refTable=new Table("Integral_Coll_Vars");
}
if(baseTableAlias!=null && !baseTableAlias.isEmpty())
{
baseTable=new Table("Int_Coll_Vars_Idx",baseTableAlias);
}
else
{
baseTable=new Table("Int_Coll_Vars_Idx");
}
Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
return join;
}
/**
 * Pairs Integral_Expressions.INTEGRAL_EXPRESSION_ID with this table's INDEX_EXPRESSION_ID, the
 * same column link updateRelations follows.
 */
public static Join getIndexExpressionIdJoin(int joinType)
{
String baseTableName = "Integral_Expressions";
String tableName = "Int_Coll_Vars_Idx";
String[] baseColumns= {"INTEGRAL_EXPRESSION_ID"};
String[] refColumns= {"INDEX_EXPRESSION_ID"};
Join join = new Join(baseTableName,tableName,baseColumns,refColumns,joinType);
return join;
}
/**
 * This table is the base, and its INDEX_EXPRESSION_ID is matched to INTEGRAL_EXPRESSION_ID of
 * Integral_Expressions.
 */
public static Join getReversedIndexExpressionIdJoin(int joinType)
{
String baseTableName = "Int_Coll_Vars_Idx";
String tableName = "Integral_Expressions";
String[] refColumns= {"INTEGRAL_EXPRESSION_ID"};
String[] baseColumns= {"INDEX_EXPRESSION_ID"};
Join join = new Join(baseTableName,tableName,baseColumns,refColumns,joinType);
return join;
}
/**
 * A null or empty alias means no alias. baseTableAlias is applied to Integral_Expressions and
 * tableAlias to this table.
 */
public static Join getIndexExpressionIdJoin(int joinType,String baseTableAlias,String tableAlias)
{
String[] baseColumns= {"INTEGRAL_EXPRESSION_ID"};
String[] refColumns= {"INDEX_EXPRESSION_ID"};
Table baseTable;
Table table;
if(baseTableAlias!=null && !baseTableAlias.isEmpty())
{
baseTable=new Table("Integral_Expressions",baseTableAlias);
}
else
{
baseTable=new Table("Integral_Expressions");
}
if(tableAlias!=null && !tableAlias.isEmpty())
{
table=new Table("Int_Coll_Vars_Idx",tableAlias);
}
else
{
table=new Table("Int_Coll_Vars_Idx");
}
Join join = new Join(baseTable,table,baseColumns,refColumns,joinType);
return join;
}
/**
 * baseTableAlias is applied to this table and tableAlias to Integral_Expressions. The column
 * arrays keep INDEX_EXPRESSION_ID on this table's side.
 */
public static Join getReversedIndexExpressionIdJoin(int joinType,String baseTableAlias,String tableAlias)
{
String[] refColumns= {"INTEGRAL_EXPRESSION_ID"};
String[] baseColumns= {"INDEX_EXPRESSION_ID"};
Table refTable;
Table baseTable;
if(tableAlias!=null && !tableAlias.isEmpty())
{
refTable=new Table("Integral_Expressions",tableAlias);
}
else
{
refTable=new Table("Integral_Expressions");
}
if(baseTableAlias!=null && !baseTableAlias.isEmpty())
{
baseTable=new Table("Int_Coll_Vars_Idx",baseTableAlias);
}
else
{
baseTable=new Table("Int_Coll_Vars_Idx");
}
Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
return join;
}
}
