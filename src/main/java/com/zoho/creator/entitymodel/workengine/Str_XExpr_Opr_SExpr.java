/*
 * Maps one row of the Str_XExpr_Opr_SExpr table to a bean. The row is keyed by
 * STRING_EXPRESSION_ID and also holds a left expression id, a right expression id and an integer
 * operator. Column values arrive from a Row or an EntityRow through update, are read back by
 * column name through get, and are compared in memory by evaluate. evaluate uses the same numeric
 * comparison codes that the static BeanPredicate factories embed. After the ids are set,
 * updateRelations looks up the referenced String_Expressions and Xml_Node_Expressions entities in
 * the parent EntityDataSet and caches them, so the parent data set must be set first. Static Join
 * builders link this table to those tables for queries, and writeExternal and readExternal stream
 * the four column values in a fixed order, leaving out the data set and the cached beans.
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

public class Str_XExpr_Opr_SExpr implements Entity , Externalizable {

/**
 * Value key for the table's single primary key column. The hash is computed once in the
 * constructor from the id, so id 5 gives Long.hashCode(5) = 5, and equality needs the exact same
 * class and the same id.
 */
public static class StrXExprOprSExprEntityKey implements Entity.EntityKey {
private final long stringExpressionId;
private final int hashCode;
public StrXExprOprSExprEntityKey (long stringExpressionId) {
this.stringExpressionId = stringExpressionId;
this.hashCode = Long.hashCode(stringExpressionId);
}
public boolean equals(Object object) {
if(this == object) {
return true;
}
// Comparing getClass rather than using instanceof means a subclass key never equals a key of this
// class, even with the same id.
if (object == null || getClass() != object.getClass()) {
return false;
}
StrXExprOprSExprEntityKey passedEntityKey = (StrXExprOprSExprEntityKey) object;
if (stringExpressionId != passedEntityKey.stringExpressionId) {
return false;
}
return true;
}
public int hashCode(){
return this.hashCode;
}

public String toString() {
return "["+ stringExpressionId +"]";
}
}

/**
 * Fixed version id that Java serialization checks; the stream content itself is defined by
 * writeExternal and readExternal.
 */
static final long serialVersionUID= 698203630L;
/**
 * Builds a new bean bound to the given data set that holds this bean's four column values. The
 * resolved related beans are not carried over, so updateRelations has to run on the copy to fill
 * them.
 */
@Override
public Entity getCopy(EntityDataSet parentDataSet) {
return new Str_XExpr_Opr_SExpr(parentDataSet,this);
}

public String getTableNameInDataBase() {
return "Str_XExpr_Opr_SExpr";
}

public EntityDataSet getParentDataSet() {
return parentDataSet;
}

public void setParentDataSet(EntityDataSet parentDataSet) {
this.parentDataSet=parentDataSet;
}
/**
 * Unboxes the id into the key's long, so calling this while stringExpressionId is null throws
 * NullPointerException.
 */
@Override
public Entity.EntityKey getPrimaryKey() {
return new StrXExprOprSExprEntityKey(stringExpressionId);
}
/**
 * Returns a row for this table with only the primary key column set.
 */
@Override
public Row getRowWithPK() {
Row row = new Row("Str_XExpr_Opr_SExpr");
row.set("STRING_EXPRESSION_ID",stringExpressionId);
return row;
}
/**
 * Criteria on STRING_EXPRESSION_ID with comparison code 0, the same code this class passes to
 * BeanPredicate for its equal predicates.
 */
@Override
public Criteria getPrimaryKeyCriteria() {
Criteria pkCriteria = null;
Column STRING_EXPRESSION_IDColumn = new Column("Str_XExpr_Opr_SExpr","STRING_EXPRESSION_ID");
pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn,stringExpressionId,0);
return pkCriteria;
}

/**
 * The single primary key column. getPKColumnDetails hands out this same array, and isPrimaryKey
 * reads it.
 */
private static String[] pkColumns={"STRING_EXPRESSION_ID"};
/**
 * The value -1 marks a hash that has not been computed yet; hashCode fills it lazily from the id.
 */
private int hashCode = -1;
private EntityDataSet parentDataSet;
private Long stringExpressionId;
private Long leftExpressionId;
private Integer operator;
private Long rightExpressionId;
/**
 * Resolved related entities, filled only by updateRelations. The constructors, both update methods
 * and readExternal never set them, and getCopy does not copy them.
 */
private String_Expressions stringExpressionIdBean;
private Xml_Node_Expressions leftExpressionIdBean;
private String_Expressions rightExpressionIdBean;

/**
 * No-arg constructor, which Externalizable deserialization needs. It leaves the data set null, so
 * setParentDataSet must be called before updateRelations.
 */
public Str_XExpr_Opr_SExpr(){
this.hashCode = -1;
}
public Str_XExpr_Opr_SExpr(EntityDataSet parentDataSet){
this.parentDataSet = parentDataSet;
this.hashCode = -1;
}
/**
 * Copy constructor used by getCopy. It copies the four column values through the setters but none
 * of the related beans.
 */
public Str_XExpr_Opr_SExpr(EntityDataSet parentDataSet,Str_XExpr_Opr_SExpr e){
this.parentDataSet = parentDataSet;
this.hashCode = -1;

setStringExpressionId(e.getStringExpressionId());
setLeftExpressionId(e.getLeftExpressionId());
setOperator(e.getOperator());
setRightExpressionId(e.getRightExpressionId());

}
public static String[] getPKColumnDetails(){
return pkColumns;
}
/**
 * Returns true only when every given name is in pkColumns. For example,
 * isPrimaryKey("STRING_EXPRESSION_ID") is true and isPrimaryKey("STRING_EXPRESSION_ID","OPERATOR")
 * is false. A call with no names is true because the loop never runs.
 */
public static boolean isPrimaryKey(String... columns) {
for(int i=0;i<columns.length;i++) {
if(!ArrayUtils.contains(pkColumns,columns[i])) {
return false;
}
}
return true;
}
/**
 * Looks up a value by database column name. An unknown or null name returns null, just as a known
 * column with no value does, so the result alone cannot tell the two cases apart.
 */
public Object get(String columnName){
if("STRING_EXPRESSION_ID".equals(columnName)){
return getStringExpressionId();
}
if("LEFT_EXPRESSION_ID".equals(columnName)){
return getLeftExpressionId();
}
if("OPERATOR".equals(columnName)){
return getOperator();
}
if("RIGHT_EXPRESSION_ID".equals(columnName)){
return getRightExpressionId();
}
return null;
}
public void setStringExpressionId(Long stringExpressionId){
this.stringExpressionId=stringExpressionId;
}
public Long getStringExpressionId(){
return this.stringExpressionId;
}
public void setLeftExpressionId(Long leftExpressionId){
this.leftExpressionId=leftExpressionId;
}
public Long getLeftExpressionId(){
return this.leftExpressionId;
}
public void setOperator(Integer operator){
this.operator=operator;
}
public Integer getOperator(){
return this.operator;
}
public void setRightExpressionId(Long rightExpressionId){
this.rightExpressionId=rightExpressionId;
}
public Long getRightExpressionId(){
return this.rightExpressionId;
}
public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean){
this.stringExpressionIdBean=stringExpressionIdBean;
}
public String_Expressions getStringExpressionIdBean(){
return this.stringExpressionIdBean;
}
public void setLeftExpressionIdBean(Xml_Node_Expressions leftExpressionIdBean){
this.leftExpressionIdBean=leftExpressionIdBean;
}
public Xml_Node_Expressions getLeftExpressionIdBean(){
return this.leftExpressionIdBean;
}
public void setRightExpressionIdBean(String_Expressions rightExpressionIdBean){
this.rightExpressionIdBean=rightExpressionIdBean;
}
public String_Expressions getRightExpressionIdBean(){
return this.rightExpressionIdBean;
}
/**
 * Wraps the single equal predicate on the key in an all-of predicate, so it matches exactly the
 * beans that the equal predicate alone would match.
 */
public static Predicate getPKPredicate(Long stringExpressionId){
return PredicateUtils.allPredicate(new Predicate[]{
stringExpressionIdEqual(stringExpressionId)});
}
/**
 * Sets all four fields from a persistence Row. A null row is ignored, and a row from another table
 * is rejected before any field changes. The casts throw ClassCastException if a column holds a
 * value of another type.
 */
@Override
public void update(Row row) throws DataAccessException,IllegalArgumentException {
if(row==null) {
return;
}
if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
throw new IllegalArgumentException("Tablenames do not match");
}
setStringExpressionId((Long)(row.get("STRING_EXPRESSION_ID")));
setLeftExpressionId((Long)(row.get("LEFT_EXPRESSION_ID")));
setOperator((Integer)(row.get("OPERATOR")));
setRightExpressionId((Long)(row.get("RIGHT_EXPRESSION_ID")));
}
/**
 * Positions 0 to 3 follow the column order used throughout this class: STRING_EXPRESSION_ID,
 * LEFT_EXPRESSION_ID, OPERATOR, RIGHT_EXPRESSION_ID. A null row is ignored.
 */
@Override
public void update(EntityRow row) throws SQLException {
if(row!=null) {
// This overload checks getTableName, while the Row overload checks getOriginalTableName.
if(!row.getTableName().equals(getTableNameInDataBase())) {
throw new IllegalArgumentException("Table names do not match");
}
// When every value is present, all four fields are replaced at once. Otherwise only the present
// positions are copied and the others keep their current values, so a partial row acts as a patch.
if(row.allColumnValuesPresent()) {
setStringExpressionId((Long)(row.get(0)));
setLeftExpressionId((Long)(row.get(1)));
setOperator((Integer)(row.get(2)));
setRightExpressionId((Long)(row.get(3)));
}
else {
if(row.isColumnValuePresent(0)) {
setStringExpressionId((Long)(row.get(0)));
}
if(row.isColumnValuePresent(1)) {
setLeftExpressionId((Long)(row.get(1)));
}
if(row.isColumnValuePresent(2)) {
setOperator((Integer)(row.get(2)));
}
if(row.isColumnValuePresent(3)) {
setRightExpressionId((Long)(row.get(3)));
}
}
}
}
/**
 * Resolves the three foreign-key ids into entities held by the parent data set and records each
 * link in its relation index under the referencing column name. parentDataSet must be set whenever
 * any id is non-null, or the lookup throws NullPointerException. A null id, or an id with no
 * matching entity, leaves the corresponding bean as it was rather than clearing it.
 */
public void updateRelations( ) {

String_Expressions strXexprOprSexprFkEntity = null;
if(stringExpressionId != null ){
// Checks whether the referenced column is the primary key of String_Expressions. If it is, the
// entity is fetched by key; otherwise it is found with an equal predicate on that column.
if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(stringExpressionId);
strXexprOprSexprFkEntity =(String_Expressions) parentDataSet.getEntity("String_Expressions",key);
}
else {
BeanPredicate strXexprOprSexprFkPredicate=String_Expressions.stringExpressionIdEqual(stringExpressionId);
strXexprOprSexprFkEntity=(String_Expressions) parentDataSet.getEntity(strXexprOprSexprFkPredicate);
}
}
if(strXexprOprSexprFkEntity != null) {
setStringExpressionIdBean(strXexprOprSexprFkEntity);
parentDataSet.updateRelationIndex(strXexprOprSexprFkEntity,this,"STRING_EXPRESSION_ID");
}

// LEFT_EXPRESSION_ID points at Xml_Node_Expressions through its XML_NODE_EXPRESSION_ID. The other
// two ids both point at String_Expressions.
Xml_Node_Expressions strXexprOprSexprFk1Entity = null;
if(leftExpressionId != null ){
if(Xml_Node_Expressions.isPrimaryKey("XML_NODE_EXPRESSION_ID")) {
Xml_Node_Expressions.XmlNodeExpressionsEntityKey key = new Xml_Node_Expressions.XmlNodeExpressionsEntityKey(leftExpressionId);
strXexprOprSexprFk1Entity =(Xml_Node_Expressions) parentDataSet.getEntity("Xml_Node_Expressions",key);
}
else {
BeanPredicate strXexprOprSexprFk1Predicate=Xml_Node_Expressions.xmlNodeExpressionIdEqual(leftExpressionId);
strXexprOprSexprFk1Entity=(Xml_Node_Expressions) parentDataSet.getEntity(strXexprOprSexprFk1Predicate);
}
}
if(strXexprOprSexprFk1Entity != null) {
setLeftExpressionIdBean(strXexprOprSexprFk1Entity);
parentDataSet.updateRelationIndex(strXexprOprSexprFk1Entity,this,"LEFT_EXPRESSION_ID");
}

// RIGHT_EXPRESSION_ID resolves against the same String_Expressions table as this row's own key,
// using the same choice between key lookup and predicate lookup.
String_Expressions strXexprOprSexprFk2Entity = null;
if(rightExpressionId != null ){
if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(rightExpressionId);
strXexprOprSexprFk2Entity =(String_Expressions) parentDataSet.getEntity("String_Expressions",key);
}
else {
BeanPredicate strXexprOprSexprFk2Predicate=String_Expressions.stringExpressionIdEqual(rightExpressionId);
strXexprOprSexprFk2Entity=(String_Expressions) parentDataSet.getEntity(strXexprOprSexprFk2Predicate);
}
}
if(strXexprOprSexprFk2Entity != null) {
setRightExpressionIdBean(strXexprOprSexprFk2Entity);
parentDataSet.updateRelationIndex(strXexprOprSexprFk2Entity,this,"RIGHT_EXPRESSION_ID");
}

}
/**
 * Compares one column against a value using the codes the predicate factories below pass: 0 equal,
 * 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Any
 * other code, including 2 and 3, and any unknown column name fall through to false.
 */
@Override
public boolean evaluate(String columnName, Object value, int operator)  {

if("STRING_EXPRESSION_ID".equals(columnName))  {
switch(operator) {
case 0 :
return BeanPredicateUtil.equal(getStringExpressionId(),value);
case 1 :
return BeanPredicateUtil.notEqual(getStringExpressionId(),value);
// Ordered comparisons cast the value to Long here, so a value of another type throws
// ClassCastException. Codes 8 and 9 need a Collection instead: with STRING_EXPRESSION_ID 5, code 8
// and the list [3, 5], the call goes to in.
case 4 :
return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(),(Long)value);
case 5 :
return BeanPredicateUtil.greaterThan(getStringExpressionId(),(Long)value);
case 6 :
return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(),(Long)value);
case 7 :
return BeanPredicateUtil.lessThan(getStringExpressionId(),(Long)value);
case 8 :
return BeanPredicateUtil.in(getStringExpressionId(),(Collection)value);
case 9 :
return BeanPredicateUtil.notIn(getStringExpressionId(),(Collection)value);
}
}
else if("LEFT_EXPRESSION_ID".equals(columnName))  {
switch(operator) {
case 0 :
return BeanPredicateUtil.equal(getLeftExpressionId(),value);
case 1 :
return BeanPredicateUtil.notEqual(getLeftExpressionId(),value);
case 4 :
return BeanPredicateUtil.greaterThanOrEqual(getLeftExpressionId(),(Long)value);
case 5 :
return BeanPredicateUtil.greaterThan(getLeftExpressionId(),(Long)value);
case 6 :
return BeanPredicateUtil.lessThanOrEqual(getLeftExpressionId(),(Long)value);
case 7 :
return BeanPredicateUtil.lessThan(getLeftExpressionId(),(Long)value);
case 8 :
return BeanPredicateUtil.in(getLeftExpressionId(),(Collection)value);
case 9 :
return BeanPredicateUtil.notIn(getLeftExpressionId(),(Collection)value);
}
}
else if("OPERATOR".equals(columnName))  {
switch(operator) {
case 0 :
return BeanPredicateUtil.equal(getOperator(),value);
case 1 :
return BeanPredicateUtil.notEqual(getOperator(),value);
// OPERATOR is an Integer column, so its ordered comparisons cast the value to Integer rather than
// Long.
case 4 :
return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer)value);
case 5 :
return BeanPredicateUtil.greaterThan(getOperator(),(Integer)value);
case 6 :
return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer)value);
case 7 :
return BeanPredicateUtil.lessThan(getOperator(),(Integer)value);
case 8 :
return BeanPredicateUtil.in(getOperator(),(Collection)value);
case 9 :
return BeanPredicateUtil.notIn(getOperator(),(Collection)value);
}
}
else if("RIGHT_EXPRESSION_ID".equals(columnName))  {
switch(operator) {
case 0 :
return BeanPredicateUtil.equal(getRightExpressionId(),value);
case 1 :
return BeanPredicateUtil.notEqual(getRightExpressionId(),value);
case 4 :
return BeanPredicateUtil.greaterThanOrEqual(getRightExpressionId(),(Long)value);
case 5 :
return BeanPredicateUtil.greaterThan(getRightExpressionId(),(Long)value);
case 6 :
return BeanPredicateUtil.lessThanOrEqual(getRightExpressionId(),(Long)value);
case 7 :
return BeanPredicateUtil.lessThan(getRightExpressionId(),(Long)value);
case 8 :
return BeanPredicateUtil.in(getRightExpressionId(),(Collection)value);
case 9 :
return BeanPredicateUtil.notIn(getRightExpressionId(),(Collection)value);
}
}


return false;
}
/**
 * Equality rests on the primary key alone. Two beans with the same id are equal whatever their
 * other columns hold, and two beans whose ids are both null are equal too.
 */
@Override
public boolean equals(Object object) {
if(object == null) {
return false;
}
if(this == object) {
return true;
}
if(!(object instanceof Str_XExpr_Opr_SExpr)) {
return false;
}
Str_XExpr_Opr_SExpr  passedStr_XExpr_Opr_SExpr = (Str_XExpr_Opr_SExpr) object;

boolean isPassedStringExpressionIdNull = passedStr_XExpr_Opr_SExpr.getStringExpressionId() == null;
boolean isThisStringExpressionIdNull = stringExpressionId == null;
if(!isPassedStringExpressionIdNull && !isThisStringExpressionIdNull){
if(!(passedStr_XExpr_Opr_SExpr.getStringExpressionId().equals(stringExpressionId))) {
return false;
}
}
else if(isPassedStringExpressionIdNull != isThisStringExpressionIdNull) {
return false;
}

return true;
}
/**
 * Adds the id's hash to the -1 sentinel and caches the sum, so id 5 gives -1 + 5 = 4. While the id
 * is null, the method returns -1 without caching anything.
 */
public int hashCode(){
//Generating hashCode on first use from the primary key
if(this.hashCode == -1 && stringExpressionId != null) {
this.hashCode = this.hashCode + stringExpressionId.hashCode();
}
return this.hashCode;
}
/**
 * Renders all four columns in a fixed order, and a null column prints as null. For example:
 * Str_XExpr_Opr_SExpr={STRING_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=7,OPERATOR=2,RIGHT_EXPRESSION_ID=null}.
 */
public String toString(){

String equal="=";
String comma=",";
StringBuilder sb=new StringBuilder();
sb.append(getTableNameInDataBase());
sb.append(equal);
sb.append("{");
sb.append("STRING_EXPRESSION_ID");
sb.append(equal);
sb.append(getStringExpressionId());
sb.append(comma);
sb.append("LEFT_EXPRESSION_ID");
sb.append(equal);
sb.append(getLeftExpressionId());
sb.append(comma);
sb.append("OPERATOR");
sb.append(equal);
sb.append(getOperator());
sb.append(comma);
sb.append("RIGHT_EXPRESSION_ID");
sb.append(equal);
sb.append(getRightExpressionId());
sb.append("}");
return sb.toString();
}
/**
 * Writes the four columns in column order, each as one marker byte: 112 for null, or 115 followed
 * by the value. Each long takes 8 bytes and the int takes 4, so all columns present gives 4 + 8 +
 * 8 + 4 + 8 = 32 bytes, and all null gives 4. The data set, the cached hash and the related beans
 * are not written.
 */
public void writeExternal(ObjectOutput out) throws IOException {
if(stringExpressionId == null) {
out.writeByte(112);
}
else {
out.writeByte(115);
out.writeLong(stringExpressionId.longValue());
}
if(leftExpressionId == null) {
out.writeByte(112);
}
else {
out.writeByte(115);
out.writeLong(leftExpressionId.longValue());
}
if(operator == null) {
out.writeByte(112);
}
else {
out.writeByte(115);
out.writeInt(operator.intValue());
}
if(rightExpressionId == null) {
out.writeByte(112);
}
else {
out.writeByte(115);
out.writeLong(rightExpressionId.longValue());
}
}
/**
 * Reads the fields back in exactly the order writeExternal used. Any marker other than 112 is
 * taken as present. A 112 marker leaves the field at its current value, which is null on an
 * instance made by the no-arg constructor.
 */
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
if(in.readByte() != 112) {
stringExpressionId = (Long)in.readLong();
}
if(in.readByte() != 112) {
leftExpressionId = (Long)in.readLong();
}
if(in.readByte() != 112) {
operator = (Integer)in.readInt();
}
if(in.readByte() != 112) {
rightExpressionId = (Long)in.readLong();
}
}
/**
 * Each factory below builds a BeanPredicate on one column of this table, using the same code that
 * evaluate switches on, for example 0 for equal and 8 for in.
 */
public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,0);
}

public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,4);
}

public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,5);
}

/**
 * The in and not-in factories take a List, matching the Collection cast that evaluate applies for
 * codes 8 and 9.
 */
public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,8);
}

public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,6);
}

public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,7);
}

public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,1);
}

public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,9);
}

/**
 * LEFT_EXPRESSION_ID predicates use the same code scheme as the STRING_EXPRESSION_ID ones above.
 */
public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,0);
}

public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,4);
}

public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,5);
}

public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,8);
}

public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,6);
}

public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,7);
}

public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,1);
}

public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,9);
}

/**
 * OPERATOR predicates take Integer values, matching the Integer cast in evaluate.
 */
public static BeanPredicate operatorEqual(Integer operator) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","OPERATOR",operator,0);
}

public static BeanPredicate operatorGreaterThanOrEqual(Integer operator) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","OPERATOR",operator,4);
}

public static BeanPredicate operatorGreaterThan(Integer operator) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","OPERATOR",operator,5);
}

public static BeanPredicate operatorIn(List<Integer> operator) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","OPERATOR",operator,8);
}

public static BeanPredicate operatorLessThanOrEqual(Integer operator) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","OPERATOR",operator,6);
}

public static BeanPredicate operatorLessThan(Integer operator) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","OPERATOR",operator,7);
}

public static BeanPredicate operatorNotEqual(Integer operator) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","OPERATOR",operator,1);
}

public static BeanPredicate operatorNotIn(List<Integer> operator) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","OPERATOR",operator,9);
}

/**
 * RIGHT_EXPRESSION_ID predicates follow the same codes and take Long values.
 */
public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,0);
}

public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,4);
}

public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,5);
}

public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,8);
}

public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,6);
}

public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,7);
}

public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,1);
}

public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId) {
return new BeanPredicate("Str_XExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,9);
}

/**
 * Join with String_Expressions as the base table and this table as the referenced table, matching
 * STRING_EXPRESSION_ID on both sides. joinType is passed to Join unchanged.
 */
public static Join getStringExpressionIdJoin(int joinType) {
String[] baseColumns = {"STRING_EXPRESSION_ID" };
String[] refColumns = {"STRING_EXPRESSION_ID" };
return new Join("String_Expressions","Str_XExpr_Opr_SExpr",baseColumns,refColumns,joinType);
}

/**
 * Same column match with the table roles swapped: this table is the base and String_Expressions is
 * the referenced table.
 */
public static Join getReversedStringExpressionIdJoin(int joinType) {
String[] refColumns = {"STRING_EXPRESSION_ID" };
String[] baseColumns = {"STRING_EXPRESSION_ID" };
return new Join("Str_XExpr_Opr_SExpr","String_Expressions",baseColumns,refColumns,joinType);
}

/**
 * Alias variant in which a null or empty alias leaves that table unaliased. For example, ("s",
 * null) aliases only String_Expressions.
 */
public static Join getStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
String[] baseColumns = {"STRING_EXPRESSION_ID" };
String[] refColumns = {"STRING_EXPRESSION_ID" };
Table baseTable = null;
Table refTable = null;
if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
baseTable = new Table("String_Expressions",baseTableAlias);
}
else {
baseTable = new Table("String_Expressions");
}
if(refTableAlias != null && !refTableAlias.isEmpty()) {
refTable = new Table("Str_XExpr_Opr_SExpr",refTableAlias);
}
else {
refTable = new Table("Str_XExpr_Opr_SExpr");
}
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * Aliases follow the reversed roles: baseTableAlias names this table and refTableAlias names
 * String_Expressions, the opposite of the non-reversed variant.
 */
public static Join getReversedStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
String[] refColumns = {"STRING_EXPRESSION_ID" };
String[] baseColumns = {"STRING_EXPRESSION_ID" };
Table refTable = null;
Table baseTable = null;
if(refTableAlias != null && !refTableAlias.isEmpty()) {
refTable = new Table("String_Expressions",refTableAlias);
}
else {
refTable = new Table("String_Expressions");
}
if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
baseTable = new Table("Str_XExpr_Opr_SExpr",baseTableAlias);
}
else {
baseTable = new Table("Str_XExpr_Opr_SExpr");
}
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * Matches Xml_Node_Expressions.XML_NODE_EXPRESSION_ID with this table's LEFT_EXPRESSION_ID, with
 * Xml_Node_Expressions as the base table.
 */
public static Join getLeftExpressionIdJoin(int joinType) {
String[] baseColumns = {"XML_NODE_EXPRESSION_ID" };
String[] refColumns = {"LEFT_EXPRESSION_ID" };
return new Join("Xml_Node_Expressions","Str_XExpr_Opr_SExpr",baseColumns,refColumns,joinType);
}

/**
 * Reversed form with this table as the base, so the LEFT_EXPRESSION_ID column array is the base
 * side.
 */
public static Join getReversedLeftExpressionIdJoin(int joinType) {
String[] refColumns = {"XML_NODE_EXPRESSION_ID" };
String[] baseColumns = {"LEFT_EXPRESSION_ID" };
return new Join("Str_XExpr_Opr_SExpr","Xml_Node_Expressions",baseColumns,refColumns,joinType);
}

/**
 * A null or empty alias leaves that table unaliased. baseTableAlias applies to
 * Xml_Node_Expressions and refTableAlias applies to this table.
 */
public static Join getLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
String[] baseColumns = {"XML_NODE_EXPRESSION_ID" };
String[] refColumns = {"LEFT_EXPRESSION_ID" };
Table baseTable = null;
Table refTable = null;
if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
baseTable = new Table("Xml_Node_Expressions",baseTableAlias);
}
else {
baseTable = new Table("Xml_Node_Expressions");
}
if(refTableAlias != null && !refTableAlias.isEmpty()) {
refTable = new Table("Str_XExpr_Opr_SExpr",refTableAlias);
}
else {
refTable = new Table("Str_XExpr_Opr_SExpr");
}
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * In the reversed alias form, baseTableAlias names this table and refTableAlias names
 * Xml_Node_Expressions.
 */
public static Join getReversedLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
String[] refColumns = {"XML_NODE_EXPRESSION_ID" };
String[] baseColumns = {"LEFT_EXPRESSION_ID" };
Table refTable = null;
Table baseTable = null;
if(refTableAlias != null && !refTableAlias.isEmpty()) {
refTable = new Table("Xml_Node_Expressions",refTableAlias);
}
else {
refTable = new Table("Xml_Node_Expressions");
}
if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
baseTable = new Table("Str_XExpr_Opr_SExpr",baseTableAlias);
}
else {
baseTable = new Table("Str_XExpr_Opr_SExpr");
}
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * Matches String_Expressions.STRING_EXPRESSION_ID with RIGHT_EXPRESSION_ID. It uses the same base
 * table as getStringExpressionIdJoin, so a query using both joins needs the alias variants to tell
 * the two String_Expressions instances apart.
 */
public static Join getRightExpressionIdJoin(int joinType) {
String[] baseColumns = {"STRING_EXPRESSION_ID" };
String[] refColumns = {"RIGHT_EXPRESSION_ID" };
return new Join("String_Expressions","Str_XExpr_Opr_SExpr",baseColumns,refColumns,joinType);
}

/**
 * Reversed form with this table as the base, joining on RIGHT_EXPRESSION_ID.
 */
public static Join getReversedRightExpressionIdJoin(int joinType) {
String[] refColumns = {"STRING_EXPRESSION_ID" };
String[] baseColumns = {"RIGHT_EXPRESSION_ID" };
return new Join("Str_XExpr_Opr_SExpr","String_Expressions",baseColumns,refColumns,joinType);
}

/**
 * A null or empty alias leaves that table unaliased. baseTableAlias applies to String_Expressions
 * and refTableAlias applies to this table.
 */
public static Join getRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
String[] baseColumns = {"STRING_EXPRESSION_ID" };
String[] refColumns = {"RIGHT_EXPRESSION_ID" };
Table baseTable = null;
Table refTable = null;
if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
baseTable = new Table("String_Expressions",baseTableAlias);
}
else {
baseTable = new Table("String_Expressions");
}
if(refTableAlias != null && !refTableAlias.isEmpty()) {
refTable = new Table("Str_XExpr_Opr_SExpr",refTableAlias);
}
else {
refTable = new Table("Str_XExpr_Opr_SExpr");
}
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * In the reversed alias form, baseTableAlias names this table and refTableAlias names
 * String_Expressions.
 */
public static Join getReversedRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
String[] refColumns = {"STRING_EXPRESSION_ID" };
String[] baseColumns = {"RIGHT_EXPRESSION_ID" };
Table refTable = null;
Table baseTable = null;
if(refTableAlias != null && !refTableAlias.isEmpty()) {
refTable = new Table("String_Expressions",refTableAlias);
}
else {
refTable = new Table("String_Expressions");
}
if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
baseTable = new Table("Str_XExpr_Opr_SExpr",baseTableAlias);
}
else {
baseTable = new Table("Str_XExpr_Opr_SExpr");
}
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

}//EOC
