/*
 * Holds one row of the Zia_Models table as a Java bean with six column fields. It moves that row
 * between the persistence layer's Row and EntityRow, Java externalization and in-memory predicate
 * matching. Rows come in through update, which overwrites the column fields. updateRelations then
 * uses the owning EntityDataSet to find the WebApplication row with the same APPLICATION_ID and
 * link the two. Identity rests only on ZIA_MODEL_ID: equals, hashCode, the nested key, the PK row
 * and the PK criteria all read that one field, and static factories build BeanPredicate and Join
 * objects using the same operator codes that evaluate interprets.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Zia_Models implements Entity,Externalizable { 

/**
 * Standard serialization still checks this id against the stream's class descriptor, so changing
 * it makes previously written streams fail with InvalidClassException.
 */
static final long serialVersionUID = 899975915L;
/**
 * Cached hash, where -1 means not yet computed; every constructor resets it to -1.
 */
private int hashCode = -1;

/**
 * Owning data set: updateRelations looks up related rows in it and records links in its relation
 * index, so it must be set before that call. It is not written by writeExternal.
 */
private EntityDataSet parentDataSet;

/**
 * Externalization calls this public no-argument constructor before readExternal, so all column
 * fields start null and parentDataSet stays unset until setParentDataSet.
 */
public Zia_Models() {
hashCode = -1;
}

public Zia_Models(EntityDataSet parentDataSet) {
this.parentDataSet = parentDataSet;
hashCode = -1;

}

/**
 * Copies the six column values from source but not applicationIdBean, so a copy placed in another
 * data set needs updateRelations to relink. The Timestamp references are assigned directly, so
 * both beans share the same Timestamp objects.
 */
public Zia_Models(EntityDataSet parentDataSet, Zia_Models source)
{
Zia_Models zia_Models =  source;
this.parentDataSet = parentDataSet;
hashCode = -1;

ziaModelId= zia_Models.getZiaModelId();
applicationId= zia_Models.getApplicationId();
modelName= zia_Models.getModelName();
modelGroup= zia_Models.getModelGroup();
creationTime= zia_Models.getCreationTime();
updatedTime= zia_Models.getUpdatedTime();

}
/**
 * Hashable key holding only the primary-key value; the hash is computed once in the constructor
 * because the id is final. Two keys are equal only when the other object is exactly this class and
 * the ids match, e.g. 42 and 42 are equal, 42 and 43 are not.
 */
public static class ZiaModelsEntityKey implements Entity.EntityKey {
private final int hashCode;
private final long ziaModelId;
public ZiaModelsEntityKey(long ziaModelId){
this.ziaModelId=ziaModelId;
hashCode=Long.hashCode(this.ziaModelId);
}
public boolean equals(Object object){
if(this==object){
return true;
}
if((object==null)||(getClass()!=object.getClass())) {
return false;
}

final ZiaModelsEntityKey passedEntityKey = (ZiaModelsEntityKey) object;
if(ziaModelId!=passedEntityKey.ziaModelId) {
return false;
}

return true;
}
public int hashCode(){
return hashCode;
}
/**
 * Formats as the id in brackets, e.g. [42].
 */
public String toString(){
return "["+ziaModelId+"]";
}
}

public Entity getCopy(EntityDataSet parentDataSet) {
return new Zia_Models(parentDataSet, this);
}

public String getTableNameInDataBase(){
return "Zia_Models";
}
public EntityDataSet getParentDataSet(){
return parentDataSet;
}
public void setParentDataSet(EntityDataSet parentDataSet){
this.parentDataSet=parentDataSet;
}
/**
 * ziaModelId is unboxed into the key's long parameter, so calling this while the id is null throws
 * NullPointerException.
 */
public Entity.EntityKey getPrimaryKey(){
return new ZiaModelsEntityKey(ziaModelId);
}
/**
 * Row carrying only the primary-key column, enough to address this record.
 */
public Row getRowWithPK(){
Row row=new Row("Zia_Models");
row.set("ZIA_MODEL_ID", ziaModelId);
return row;
}
/**
 * Builds ZIA_MODEL_ID equal to the current id with operator code 0, the same code ziaModelIdEqual
 * uses for equality.
 */
public Criteria getPrimaryKeyCriteria(){
Criteria pkCriteria=null;
Column ZIA_MODEL_IDColumn=new Column("Zia_Models","ZIA_MODEL_ID");
pkCriteria=new Criteria(ZIA_MODEL_IDColumn,ziaModelId, 0);
return pkCriteria;
}
/**
 * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
 */
private static String[] pkColumns= {"ZIA_MODEL_ID"};
private Long ziaModelId;
private Long applicationId;
private String modelName;
private Integer modelGroup;
private java.sql.Timestamp creationTime;
private java.sql.Timestamp updatedTime;

/**
 * WebApplication row matched by applicationId; only updateRelations or the setter fills it, and it
 * is neither copied nor serialized.
 */
private WebApplication applicationIdBean;

public static String[] getPKColumnDetails(){
return pkColumns;
}
/**
 * True when every given name is a PK column, matched exactly and case-sensitively. For example,
 * ("ZIA_MODEL_ID") gives true, ("ZIA_MODEL_ID","MODEL_NAME") gives false, and no arguments gives
 * true because the loop never runs.
 */
public static boolean isPrimaryKey(String ... columns){
for(int i=0;i<columns.length;i++){
if(!ArrayUtils.contains(pkColumns,columns[i]))
return false;
}
return true;
}
/**
 * Maps a database column name to its getter by exact match. An unknown name returns null, the same
 * as a known column whose value is null.
 */
public Object get(final String columnName)
{
if("ZIA_MODEL_ID".equals(columnName))
return getZiaModelId();
else if("APPLICATION_ID".equals(columnName))
return getApplicationId();
else if("MODEL_NAME".equals(columnName))
return getModelName();
else if("MODEL_GROUP".equals(columnName))
return getModelGroup();
else if("CREATION_TIME".equals(columnName))
return getCreationTime();
else if("UPDATED_TIME".equals(columnName))
return getUpdatedTime();

return null;
}
public void setZiaModelId (Long ziaModelId){
this.ziaModelId = ziaModelId;

}
public Long getZiaModelId(){
return ziaModelId;
}
public void setApplicationId (Long applicationId){
this.applicationId = applicationId;

}
public Long getApplicationId(){
return applicationId;
}
public void setModelName (String modelName){
this.modelName = modelName;

}
public String getModelName(){
return modelName;
}
public void setModelGroup (Integer modelGroup){
this.modelGroup = modelGroup;

}
public Integer getModelGroup(){
return modelGroup;
}
public void setCreationTime (java.sql.Timestamp creationTime){
this.creationTime = creationTime;

}
public java.sql.Timestamp getCreationTime(){
return creationTime;
}
public void setUpdatedTime (java.sql.Timestamp updatedTime){
this.updatedTime = updatedTime;

}
public java.sql.Timestamp getUpdatedTime(){
return updatedTime;
}
public void setApplicationIdBean(WebApplication applicationIdBean){
this.applicationIdBean = applicationIdBean;
}
public WebApplication getApplicationIdBean(){
return applicationIdBean;
}
/**
 * Wraps the single equality predicate in an all-of predicate, so the result matches a bean only
 * when its id equals the given one.
 */
public static Predicate getPKPredicate(Long ziaModelId)
{
return PredicateUtils.allPredicate(new Predicate[] { ziaModelIdEqual(ziaModelId)});}

/**
 * Replaces all six column fields, id included, without touching applicationIdBean, so
 * updateRelations should follow when APPLICATION_ID changes. A null row is ignored, and a row from
 * another table throws IllegalArgumentException before any field changes. A value of an unexpected
 * type throws ClassCastException partway through, leaving the earlier fields already set.
 */
public void update(Row row) throws DataAccessException,IllegalArgumentException{
if(row ==null){return;}
if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
throw new IllegalArgumentException("Tablenames do not match");
}

setZiaModelId((Long) row.get("ZIA_MODEL_ID"));
setApplicationId((Long) row.get("APPLICATION_ID"));
setModelName((String) row.get("MODEL_NAME"));
setModelGroup((Integer) row.get("MODEL_GROUP"));
setCreationTime((java.sql.Timestamp) row.get("CREATION_TIME"));
setUpdatedTime((java.sql.Timestamp) row.get("UPDATED_TIME"));
}
/**
 * Reads by position: indexes 0 to 5 are ZIA_MODEL_ID, APPLICATION_ID, MODEL_NAME, MODEL_GROUP,
 * CREATION_TIME, UPDATED_TIME, the same order used by get and toString. A null row does nothing,
 * and a row from another table throws IllegalArgumentException.
 */
public void update(EntityRow row) throws SQLException{
if(row !=null){
if(!row.getTableName().equals(getTableNameInDataBase())){
throw new IllegalArgumentException("Table names do not match");
}
// With every column present, all six are copied. Otherwise only present columns are copied and the
// rest keep their values, e.g. a row carrying only index 2 changes modelName alone.
if(row.allColumnValuesPresent()){
setZiaModelId((Long) row.get(0));
setApplicationId((Long) row.get(1));
setModelName((String) row.get(2));
setModelGroup((Integer) row.get(3));
setCreationTime((java.sql.Timestamp) row.get(4));
setUpdatedTime((java.sql.Timestamp) row.get(5));
}
else{
if(row.isColumnValuePresent(0)){
setZiaModelId((Long) row.get(0));
}
if(row.isColumnValuePresent(1)){
setApplicationId((Long) row.get(1));
}
if(row.isColumnValuePresent(2)){
setModelName((String) row.get(2));
}
if(row.isColumnValuePresent(3)){
setModelGroup((Integer) row.get(3));
}
if(row.isColumnValuePresent(4)){
setCreationTime((java.sql.Timestamp) row.get(4));
}
if(row.isColumnValuePresent(5)){
setUpdatedTime((java.sql.Timestamp) row.get(5));
}
}
}
}
/**
 * Does nothing when applicationId is null. When no matching WebApplication is found, the existing
 * applicationIdBean link is left as it was.
 */
public void updateRelations(){
WebApplication ziaModelsFkEntity=null;
// Picks the lookup: a direct key lookup by table name when APPLICATION_ID is WebApplication's
// primary key, otherwise a predicate search over the data set.
if(applicationId!=null)
if(!WebApplication.isPrimaryKey("APPLICATION_ID")){
BeanPredicate ziaModelsFkPredicate=WebApplication.applicationIdEqual(applicationId);
ziaModelsFkEntity=(WebApplication)parentDataSet.getEntity(ziaModelsFkPredicate);
}
else{
WebApplication.WebApplicationEntityKey key=new WebApplication.WebApplicationEntityKey(applicationId);
ziaModelsFkEntity=(WebApplication)parentDataSet.getEntity("WebApplication",key);
}

// Links both ways: this bean points to the parent row, and the data set's relation index records
// the pair under APPLICATION_ID.
if(ziaModelsFkEntity!=null){
this.setApplicationIdBean(ziaModelsFkEntity);
this.parentDataSet.updateRelationIndex(ziaModelsFkEntity,this,"APPLICATION_ID");
}
}
/**
 * Tests this bean's column against value with an operator code: 0 equal, 1 not equal, 4
 * greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9 not in. Any other code for a
 * column, including 2 and 3, or an unknown column falls through to false. For ordered comparisons
 * value is cast to the column's type, and for 8 and 9 to a Collection, so a wrongly typed value
 * throws ClassCastException.
 */
public boolean evaluate(String columnName,Object value,int operator){
if("ZIA_MODEL_ID".equals(columnName)){
switch(operator){
case 0 :
return BeanPredicateUtil.equal(this.getZiaModelId(),value);

case 1 :
return BeanPredicateUtil.notEqual(this.getZiaModelId(),value);

case 4 :
return BeanPredicateUtil.greaterThanOrEqual(this.getZiaModelId(),(Long) value);

case 5 :
return BeanPredicateUtil.greaterThan(this.getZiaModelId(),(Long) value);

case 6 :
return BeanPredicateUtil.lessThanOrEqual(this.getZiaModelId(),(Long) value);

case 7 :
return BeanPredicateUtil.lessThan(this.getZiaModelId(),(Long) value);

case 8 :
return BeanPredicateUtil.in(this.getZiaModelId(),(java.util.Collection) value);

case 9 :
return BeanPredicateUtil.notIn(this.getZiaModelId(),(java.util.Collection) value);

}
}
else if("APPLICATION_ID".equals(columnName)){
switch(operator){
case 0 :
return BeanPredicateUtil.equal(this.getApplicationId(),value);

case 1 :
return BeanPredicateUtil.notEqual(this.getApplicationId(),value);

case 4 :
return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long) value);

case 5 :
return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long) value);

case 6 :
return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long) value);

case 7 :
return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long) value);

case 8 :
return BeanPredicateUtil.in(this.getApplicationId(),(java.util.Collection) value);

case 9 :
return BeanPredicateUtil.notIn(this.getApplicationId(),(java.util.Collection) value);

}
}
else if("MODEL_NAME".equals(columnName)){
switch(operator){
case 0 :
return BeanPredicateUtil.equal(this.getModelName(),value);

case 1 :
return BeanPredicateUtil.notEqual(this.getModelName(),value);

case 4 :
return BeanPredicateUtil.greaterThanOrEqual(this.getModelName(),(String) value);

case 5 :
return BeanPredicateUtil.greaterThan(this.getModelName(),(String) value);

case 6 :
return BeanPredicateUtil.lessThanOrEqual(this.getModelName(),(String) value);

case 7 :
return BeanPredicateUtil.lessThan(this.getModelName(),(String) value);

case 8 :
return BeanPredicateUtil.in(this.getModelName(),(java.util.Collection) value);

case 9 :
return BeanPredicateUtil.notIn(this.getModelName(),(java.util.Collection) value);

// Codes 10 to 13 (starts with, ends with, contains, not contains) exist only for this column; the
// same codes on any other column return false.
case 10 :
return BeanPredicateUtil.startsWith(this.getModelName(),(String) value);

case 11 :
return BeanPredicateUtil.endsWith(this.getModelName(),(String) value);

case 12 :
return BeanPredicateUtil.contains(this.getModelName(),(String) value);

case 13 :
return BeanPredicateUtil.notContains(this.getModelName(),(String) value);

}
}
else if("MODEL_GROUP".equals(columnName)){
switch(operator){
case 0 :
return BeanPredicateUtil.equal(this.getModelGroup(),value);

case 1 :
return BeanPredicateUtil.notEqual(this.getModelGroup(),value);

case 4 :
return BeanPredicateUtil.greaterThanOrEqual(this.getModelGroup(),(Integer) value);

case 5 :
return BeanPredicateUtil.greaterThan(this.getModelGroup(),(Integer) value);

case 6 :
return BeanPredicateUtil.lessThanOrEqual(this.getModelGroup(),(Integer) value);

case 7 :
return BeanPredicateUtil.lessThan(this.getModelGroup(),(Integer) value);

case 8 :
return BeanPredicateUtil.in(this.getModelGroup(),(java.util.Collection) value);

case 9 :
return BeanPredicateUtil.notIn(this.getModelGroup(),(java.util.Collection) value);

}
}
else if("CREATION_TIME".equals(columnName)){
switch(operator){
case 0 :
return BeanPredicateUtil.equal(this.getCreationTime(),value);

case 1 :
return BeanPredicateUtil.notEqual(this.getCreationTime(),value);

case 4 :
return BeanPredicateUtil.greaterThanOrEqual(this.getCreationTime(),(java.sql.Timestamp) value);

case 5 :
return BeanPredicateUtil.greaterThan(this.getCreationTime(),(java.sql.Timestamp) value);

case 6 :
return BeanPredicateUtil.lessThanOrEqual(this.getCreationTime(),(java.sql.Timestamp) value);

case 7 :
return BeanPredicateUtil.lessThan(this.getCreationTime(),(java.sql.Timestamp) value);

case 8 :
return BeanPredicateUtil.in(this.getCreationTime(),(java.util.Collection) value);

case 9 :
return BeanPredicateUtil.notIn(this.getCreationTime(),(java.util.Collection) value);

}
}
else if("UPDATED_TIME".equals(columnName)){
switch(operator){
case 0 :
return BeanPredicateUtil.equal(this.getUpdatedTime(),value);

case 1 :
return BeanPredicateUtil.notEqual(this.getUpdatedTime(),value);

case 4 :
return BeanPredicateUtil.greaterThanOrEqual(this.getUpdatedTime(),(java.sql.Timestamp) value);

case 5 :
return BeanPredicateUtil.greaterThan(this.getUpdatedTime(),(java.sql.Timestamp) value);

case 6 :
return BeanPredicateUtil.lessThanOrEqual(this.getUpdatedTime(),(java.sql.Timestamp) value);

case 7 :
return BeanPredicateUtil.lessThan(this.getUpdatedTime(),(java.sql.Timestamp) value);

case 8 :
return BeanPredicateUtil.in(this.getUpdatedTime(),(java.util.Collection) value);

case 9 :
return BeanPredicateUtil.notIn(this.getUpdatedTime(),(java.util.Collection) value);

}
}
return false;
}
/**
 * Compares only ziaModelId: beans with equal ids are equal whatever their other columns hold, and
 * two beans with null ids are also equal. Subclass instances pass the instanceof check.
 */
public boolean equals(Object object){
if(object==null){
return false;
}
if(this ==object){
return true;
}
if(!(object instanceof Zia_Models)) {
return false;
}

Zia_Models passedZia_Models = (Zia_Models) object;

boolean isPassedZiaModelIdNull = passedZia_Models.getZiaModelId()==null;
boolean isThisZiaModelIdNull = this.ziaModelId==null;
if((!isPassedZiaModelIdNull)&&(!isThisZiaModelIdNull)){
if(!passedZia_Models.getZiaModelId().equals(this.ziaModelId)) {
return false;
}
}
else if(isPassedZiaModelIdNull!=isThisZiaModelIdNull) {
return false;
}

return true;
}
/**
 * Computed lazily and then cached: starting from -1 it adds the id's hash, so id 10 gives -1 + 10
 * = 9. While the id is null it returns -1, and once cached a later setZiaModelId does not change
 * it. Id 0 hashes to 0 and leaves the field at -1, so it is recomputed each call with the same
 * result.
 */
public int hashCode(){
if((this.hashCode==-1)&&(this.ziaModelId!=null)){
this.hashCode+=this.ziaModelId.hashCode();
}
return this.hashCode;
}
/**
 * Renders the table name and all six columns in column order, e.g.
 * Zia_Models={ZIA_MODEL_ID=5,APPLICATION_ID=7,MODEL_NAME=null,...}, with a null value printed as
 * the word null.
 */
public String toString(){
String equal="=";
String comma=",";
StringBuilder sb=new StringBuilder();
sb.append(getTableNameInDataBase()).append(equal);
sb.append("{");
sb.append("ZIA_MODEL_ID").append(equal).append(getZiaModelId());sb.append(comma);sb.append("APPLICATION_ID").append(equal).append(getApplicationId());sb.append(comma);sb.append("MODEL_NAME").append(equal).append(getModelName());sb.append(comma);sb.append("MODEL_GROUP").append(equal).append(getModelGroup());sb.append(comma);sb.append("CREATION_TIME").append(equal).append(getCreationTime());sb.append(comma);sb.append("UPDATED_TIME").append(equal).append(getUpdatedTime());
sb.append("}");
return sb.toString();
}
// Each field is preceded by a marker byte: 112 for null, 115 for a present value
public void writeExternal(ObjectOutput out) throws IOException{
// Fields go out in a fixed order that readExternal must read back identically. parentDataSet,
// applicationIdBean and the cached hash are not written, so a deserialized bean must be attached
// to a data set and relinked.
if(ziaModelId ==null){
out.writeByte(112);
}
else{
out.writeByte(115);
out.writeLong(ziaModelId);
}
if(applicationId ==null){
out.writeByte(112);
}
else{
out.writeByte(115);
out.writeLong(applicationId);
}
if(modelName ==null){
out.writeByte(112);
}
else{
out.writeByte(115);
// writeUTF writes modified UTF-8 with a two-byte length and throws UTFDataFormatException when the
// encoded name exceeds 65535 bytes.
out.writeUTF(modelName);
}
if(modelGroup ==null){
out.writeByte(112);
}
else{
out.writeByte(115);
out.writeInt(modelGroup);
}
if(creationTime ==null){
out.writeByte(112);
}
else{
out.writeByte(115);
// Timestamps are written as whole serialized objects and come back through readObject with a cast.
out.writeObject(creationTime);
}
if(updatedTime ==null){
out.writeByte(112);
}
else{
out.writeByte(115);
out.writeObject(updatedTime);
}
}
/**
 * Any marker byte other than 112 is taken as a present value. A field whose marker is 112 is left
 * untouched rather than set to null, so absent fields read as null only on a freshly constructed
 * bean, which is what externalization supplies.
 */
public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
if(in.readByte() !=112){
ziaModelId = in.readLong();
}
if(in.readByte() !=112){
applicationId = in.readLong();
}
if(in.readByte() !=112){
modelName = in.readUTF();
}
if(in.readByte() !=112){
modelGroup = in.readInt();
}
if(in.readByte() !=112){
creationTime = (java.sql.Timestamp) in.readObject();
}
if(in.readByte() !=112){
updatedTime = (java.sql.Timestamp) in.readObject();
}
}
/**
 * Each factory returns a BeanPredicate naming this table and one column with the operator codes
 * evaluate checks, here 0. The In and NotIn forms take a List, which evaluate reads as a
 * Collection.
 */
public static BeanPredicate ziaModelIdEqual(Long ziaModelId){
return new BeanPredicate("Zia_Models","ZIA_MODEL_ID",ziaModelId,0);
}
public static BeanPredicate ziaModelIdGreaterThanOrEqual(Long ziaModelId){
return new BeanPredicate("Zia_Models","ZIA_MODEL_ID",ziaModelId,4);
}
public static BeanPredicate ziaModelIdGreaterThan(Long ziaModelId){
return new BeanPredicate("Zia_Models","ZIA_MODEL_ID",ziaModelId,5);
}
public static BeanPredicate ziaModelIdIn(List<Long> ziaModelId){
return new BeanPredicate("Zia_Models","ZIA_MODEL_ID",ziaModelId,8);
}
public static BeanPredicate ziaModelIdLessThanOrEqual(Long ziaModelId){
return new BeanPredicate("Zia_Models","ZIA_MODEL_ID",ziaModelId,6);
}
public static BeanPredicate ziaModelIdLessThan(Long ziaModelId){
return new BeanPredicate("Zia_Models","ZIA_MODEL_ID",ziaModelId,7);
}
public static BeanPredicate ziaModelIdNotEqual(Long ziaModelId){
return new BeanPredicate("Zia_Models","ZIA_MODEL_ID",ziaModelId,1);
}
public static BeanPredicate ziaModelIdNotIn(List<Long> ziaModelId){
return new BeanPredicate("Zia_Models","ZIA_MODEL_ID",ziaModelId,9);
}
public static BeanPredicate applicationIdEqual(Long applicationId){
return new BeanPredicate("Zia_Models","APPLICATION_ID",applicationId,0);
}
public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
return new BeanPredicate("Zia_Models","APPLICATION_ID",applicationId,4);
}
public static BeanPredicate applicationIdGreaterThan(Long applicationId){
return new BeanPredicate("Zia_Models","APPLICATION_ID",applicationId,5);
}
public static BeanPredicate applicationIdIn(List<Long> applicationId){
return new BeanPredicate("Zia_Models","APPLICATION_ID",applicationId,8);
}
public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
return new BeanPredicate("Zia_Models","APPLICATION_ID",applicationId,6);
}
public static BeanPredicate applicationIdLessThan(Long applicationId){
return new BeanPredicate("Zia_Models","APPLICATION_ID",applicationId,7);
}
public static BeanPredicate applicationIdNotEqual(Long applicationId){
return new BeanPredicate("Zia_Models","APPLICATION_ID",applicationId,1);
}
public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
return new BeanPredicate("Zia_Models","APPLICATION_ID",applicationId,9);
}
/**
 * The text-matching codes 10 to 13 are offered only for MODEL_NAME, matching the only column where
 * evaluate handles them.
 */
public static BeanPredicate modelNameContains(String modelName){
return new BeanPredicate("Zia_Models","MODEL_NAME",modelName,12);
}
public static BeanPredicate modelNameEndsWith(String modelName){
return new BeanPredicate("Zia_Models","MODEL_NAME",modelName,11);
}
public static BeanPredicate modelNameNotContains(String modelName){
return new BeanPredicate("Zia_Models","MODEL_NAME",modelName,13);
}
public static BeanPredicate modelNameStartsWith(String modelName){
return new BeanPredicate("Zia_Models","MODEL_NAME",modelName,10);
}
public static BeanPredicate modelNameEqual(String modelName){
return new BeanPredicate("Zia_Models","MODEL_NAME",modelName,0);
}
public static BeanPredicate modelNameIn(List<String> modelName){
return new BeanPredicate("Zia_Models","MODEL_NAME",modelName,8);
}
public static BeanPredicate modelNameNotEqual(String modelName){
return new BeanPredicate("Zia_Models","MODEL_NAME",modelName,1);
}
public static BeanPredicate modelNameNotIn(List<String> modelName){
return new BeanPredicate("Zia_Models","MODEL_NAME",modelName,9);
}
public static BeanPredicate modelGroupEqual(Integer modelGroup){
return new BeanPredicate("Zia_Models","MODEL_GROUP",modelGroup,0);
}
public static BeanPredicate modelGroupGreaterThanOrEqual(Integer modelGroup){
return new BeanPredicate("Zia_Models","MODEL_GROUP",modelGroup,4);
}
public static BeanPredicate modelGroupGreaterThan(Integer modelGroup){
return new BeanPredicate("Zia_Models","MODEL_GROUP",modelGroup,5);
}
public static BeanPredicate modelGroupIn(List<Integer> modelGroup){
return new BeanPredicate("Zia_Models","MODEL_GROUP",modelGroup,8);
}
public static BeanPredicate modelGroupLessThanOrEqual(Integer modelGroup){
return new BeanPredicate("Zia_Models","MODEL_GROUP",modelGroup,6);
}
public static BeanPredicate modelGroupLessThan(Integer modelGroup){
return new BeanPredicate("Zia_Models","MODEL_GROUP",modelGroup,7);
}
public static BeanPredicate modelGroupNotEqual(Integer modelGroup){
return new BeanPredicate("Zia_Models","MODEL_GROUP",modelGroup,1);
}
public static BeanPredicate modelGroupNotIn(List<Integer> modelGroup){
return new BeanPredicate("Zia_Models","MODEL_GROUP",modelGroup,9);
}
public static BeanPredicate creationTimeEqual(java.sql.Timestamp creationTime){
return new BeanPredicate("Zia_Models","CREATION_TIME",creationTime,0);
}
public static BeanPredicate creationTimeGreaterThanOrEqual(java.sql.Timestamp creationTime){
return new BeanPredicate("Zia_Models","CREATION_TIME",creationTime,4);
}
public static BeanPredicate creationTimeGreaterThan(java.sql.Timestamp creationTime){
return new BeanPredicate("Zia_Models","CREATION_TIME",creationTime,5);
}
public static BeanPredicate creationTimeIn(List<java.sql.Timestamp> creationTime){
return new BeanPredicate("Zia_Models","CREATION_TIME",creationTime,8);
}
public static BeanPredicate creationTimeLessThanOrEqual(java.sql.Timestamp creationTime){
return new BeanPredicate("Zia_Models","CREATION_TIME",creationTime,6);
}
public static BeanPredicate creationTimeLessThan(java.sql.Timestamp creationTime){
return new BeanPredicate("Zia_Models","CREATION_TIME",creationTime,7);
}
public static BeanPredicate creationTimeNotEqual(java.sql.Timestamp creationTime){
return new BeanPredicate("Zia_Models","CREATION_TIME",creationTime,1);
}
public static BeanPredicate creationTimeNotIn(List<java.sql.Timestamp> creationTime){
return new BeanPredicate("Zia_Models","CREATION_TIME",creationTime,9);
}
public static BeanPredicate updatedTimeEqual(java.sql.Timestamp updatedTime){
return new BeanPredicate("Zia_Models","UPDATED_TIME",updatedTime,0);
}
public static BeanPredicate updatedTimeGreaterThanOrEqual(java.sql.Timestamp updatedTime){
return new BeanPredicate("Zia_Models","UPDATED_TIME",updatedTime,4);
}
public static BeanPredicate updatedTimeGreaterThan(java.sql.Timestamp updatedTime){
return new BeanPredicate("Zia_Models","UPDATED_TIME",updatedTime,5);
}
public static BeanPredicate updatedTimeIn(List<java.sql.Timestamp> updatedTime){
return new BeanPredicate("Zia_Models","UPDATED_TIME",updatedTime,8);
}
public static BeanPredicate updatedTimeLessThanOrEqual(java.sql.Timestamp updatedTime){
return new BeanPredicate("Zia_Models","UPDATED_TIME",updatedTime,6);
}
public static BeanPredicate updatedTimeLessThan(java.sql.Timestamp updatedTime){
return new BeanPredicate("Zia_Models","UPDATED_TIME",updatedTime,7);
}
public static BeanPredicate updatedTimeNotEqual(java.sql.Timestamp updatedTime){
return new BeanPredicate("Zia_Models","UPDATED_TIME",updatedTime,1);
}
public static BeanPredicate updatedTimeNotIn(List<java.sql.Timestamp> updatedTime){
return new BeanPredicate("Zia_Models","UPDATED_TIME",updatedTime,9);
}
/**
 * Join with WebApplication as the base table and this table as the referenced one, pairing
 * APPLICATION_ID on both sides; joinType is passed through unchanged.
 */
public static Join getApplicationIdJoin(int joinType){
String[] baseColumns= {"APPLICATION_ID"};
String[] refColumns= {"APPLICATION_ID"};
Join applicationIdJoin=new Join("WebApplication","Zia_Models",baseColumns,refColumns,joinType);
return applicationIdJoin;
}
/**
 * Same column pairing with the roles swapped: this table is the base and WebApplication is the
 * referenced table.
 */
public static Join getReversedApplicationIdJoin(int joinType){
String[] refColumns= {"APPLICATION_ID"};
String[] baseColumns= {"APPLICATION_ID"};
Join applicationIdJoin=new Join("Zia_Models","WebApplication",baseColumns,refColumns,joinType);
return applicationIdJoin;
}
/**
 * An alias is applied only when non-null and non-empty. For example, ("w", null) aliases
 * WebApplication as w and leaves this table unaliased.
 */
public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
String[] baseColumns= {"APPLICATION_ID"};
String[] refColumns= {"APPLICATION_ID"};
Table baseTable= baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
Table refTable= refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("Zia_Models",refTableAlias) :  new Table("Zia_Models");
Join applicationIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
return applicationIdJoin;
}
/**
 * Here baseTableAlias belongs to this table and refTableAlias to WebApplication, the reverse of
 * the unreversed overload.
 */
public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
String[] refColumns= {"APPLICATION_ID"};
String[] baseColumns= {"APPLICATION_ID"};
Table refTable= refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
Table baseTable= baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("Zia_Models",baseTableAlias) :  new Table("Zia_Models");
Join applicationIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
return applicationIdJoin;
}
}
