/*
 * Maps one row of the ConstituentTable table, keyed by the pair PERSONALITYID and TABLEID, onto an
 * object that also holds the PersonalityConfiguration, TableDetails and ConstraintDefinition
 * entities its id columns point to. Values come in through update, from either a persistence Row
 * or an EntityRow. updateRelations then looks up the referenced entities in the owning
 * EntityDataSet and records each link there. Keys, criteria, bean predicates and joins are all
 * built from the same column names, so these rows can be found, filtered and joined in memory or
 * by query. Equality and hashing use only the two key columns. writeExternal and readExternal
 * stream just the five column values.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;
import com.zoho.creator.entitymodel.metapersistence.ConstraintDefinition;
import com.zoho.creator.entitymodel.metapersistence.TableDetails;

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
 * Implements Entity so an EntityDataSet can hold, index and copy it. Implements Externalizable so
 * only the column values pass through object streams, which is why readExternal relies on the
 * public no-argument constructor.
 */
public class ConstituentTable implements Entity, Externalizable{
static final long serialVersionUID = -298934296L;
/**
 * Cached result of hashCode, where -1 means not yet computed; every constructor resets it, and the
 * copy constructor does not carry it over, so a copy computes its own.
 */
private int hashCode=-1;
public ConstituentTable(){
hashCode=-1;
}

/**
 * Binds a new empty row to the data set that updateRelations will search; the column values stay
 * null until a setter or update fills them.
 */
public ConstituentTable(EntityDataSet parentDataSet){
this.parentDataSet=parentDataSet;
hashCode=-1;
}

/**
 * Owning data set, used both as the lookup source for updateRelations and as the index that
 * records this row's links; writeExternal does not write it, so a deserialized object has it null
 * until setParentDataSet is called.
 */
private EntityDataSet parentDataSet;
/**
 * Copies the five column values from another instance but not its linked beans, so a copy must run
 * updateRelations against its new data set to get them; the wrapper values are immutable, so later
 * setters on either object do not affect the other.
 */
public ConstituentTable(EntityDataSet parentDataSet,ConstituentTable constituentTable){
this.parentDataSet=parentDataSet;
hashCode=-1;
this.personalityid = constituentTable.getPersonalityid();
this.tableid = constituentTable.getTableid();
this.tableindex = constituentTable.getTableindex();
this.mandatory = constituentTable.getMandatory();
this.fkconstraintId = constituentTable.getFkconstraintId();
}

/**
 * Entity copy hook that returns a new instance tied to the given data set, built by the copy
 * constructor above.
 */
public Entity getCopy(EntityDataSet parentDataSet){
return new ConstituentTable(parentDataSet,this);
}

@Override
public String getTableNameInDataBase(){
return "ConstituentTable";
}

public EntityDataSet getParentDataSet(){
return parentDataSet;
}

/**
 * Rebinds the row to another data set, for example after deserialization; it does not redo the
 * relation lookups, so updateRelations must run again to link beans from the new set.
 */
public void setParentDataSet(EntityDataSet parentDataSet){
this.parentDataSet=parentDataSet;
}

/**
 * Builds the in-memory key from the two key columns; both must be non-null, because the key
 * constructor unboxes each one to a primitive long.
 */
public EntityKey getPrimaryKey(){
Object[] pkValues={this.personalityid,this.tableid};
return new ConstituentTableEntityKey(pkValues);
}

/**
 * Returns a Row that carries only the two key columns, which is enough to address this record
 * without its other values.
 */
public Row getRowWithPK(){
Row row = new Row("ConstituentTable");
row.set("PERSONALITYID",this.personalityid);
row.set("TABLEID",this.tableid);
return row;
}
/**
 * Combines an equality criterion on PERSONALITYID with one on TABLEID using and; comparator 0 is
 * the same code that the equal predicates in this class use. For ids 5 and 7, the result matches
 * only the row with PERSONALITYID 5 and TABLEID 7.
 */
public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
com.adventnet.ds.query.Criteria primaryKeyCriteria=null;
Predicate[] keys = new Predicate[2];
Column PERSONALITYIDColumn = new Column("ConstituentTable", "PERSONALITYID");
primaryKeyCriteria = new com.adventnet.ds.query.Criteria(PERSONALITYIDColumn, getPersonalityid(), 0);
Column TABLEIDColumn = new Column("ConstituentTable", "TABLEID");
primaryKeyCriteria = primaryKeyCriteria.and(new com.adventnet.ds.query.Criteria(TABLEIDColumn, getTableid(), 0));
return primaryKeyCriteria;
}

/**
 * Key column names in key order; getPKColumnDetails returns this array itself, so callers must not
 * modify it.
 */
private static String[] pkColumns={"PERSONALITYID","TABLEID"};
public static String[] getPKColumnDetails(){
return pkColumns;
}

/**
 * Returns true only when every given name is a key column, compared case-sensitively. A subset
 * counts, so isPrimaryKey("TABLEID") is true and isPrimaryKey("TABLEID", "MANDATORY") is false. A
 * call with no names returns true because the loop never runs.
 */
public static boolean isPrimaryKey(String... columns){
for(int i=0;i<columns.length;i++){
if(!ArrayUtils.contains(pkColumns, columns[i])){
return false;
}
}
return true;
}

/**
 * Looks up a column value by its exact upper-case name. An unknown name returns null, the same as
 * a known column with no value, so a null result alone does not show whether the name matched.
 */
public Object get(String columnName){
if("PERSONALITYID".equals(columnName)){
return this.getPersonalityid();
}
if("TABLEID".equals(columnName)){
return this.getTableid();
}
if("TABLEINDEX".equals(columnName)){
return this.getTableindex();
}
if("MANDATORY".equals(columnName)){
return this.getMandatory();
}
if("FKCONSTRAINT_ID".equals(columnName)){
return this.getFkconstraintId();
}
return null;
}

/**
 * The five column values, where null means the column has no value; writeExternal encodes that
 * null as the 'p' marker.
 */
private Long personalityid;
private Long tableid;
private Integer tableindex;
private Boolean mandatory;
private Long fkconstraintId;
/**
 * Entities that the id columns point to, filled in by updateRelations; setting an id neither
 * clears nor refreshes its bean, so the two can disagree until updateRelations runs again.
 */
private PersonalityConfiguration personalityidBean;
private TableDetails tableidBean;
private ConstraintDefinition fkconstraintIdBean;
public void setPersonalityid(Long personalityid){
this.personalityid=personalityid;
}

public Long getPersonalityid(){
return personalityid;
}
public void setTableid(Long tableid){
this.tableid=tableid;
}

public Long getTableid(){
return tableid;
}
public void setTableindex(Integer tableindex){
this.tableindex=tableindex;
}

public Integer getTableindex(){
return tableindex;
}
public void setMandatory(Boolean mandatory){
this.mandatory=mandatory;
}

public Boolean getMandatory(){
return mandatory;
}
public void setFkconstraintId(Long fkconstraintId){
this.fkconstraintId=fkconstraintId;
}

public Long getFkconstraintId(){
return fkconstraintId;
}


public void setPersonalityidBean(PersonalityConfiguration personalityidBean){
this.personalityidBean=personalityidBean;
}

public PersonalityConfiguration getPersonalityidBean(){
return this.personalityidBean;
}
public void setTableidBean(TableDetails tableidBean){
this.tableidBean=tableidBean;
}

public TableDetails getTableidBean(){
return this.tableidBean;
}
public void setFkconstraintIdBean(ConstraintDefinition fkconstraintIdBean){
this.fkconstraintIdBean=fkconstraintIdBean;
}

public ConstraintDefinition getFkconstraintIdBean(){
return this.fkconstraintIdBean;
}

/**
 * Value key for a row that holds the two key columns as primitives, with the hash computed once at
 * construction; its fields are final, so it stays valid as a hash key.
 */
public static class ConstituentTableEntityKey implements Entity.EntityKey {
private final int hashcode;
private final long personalityid;
private final long tableid;
/**
 * Takes the key values in pkColumns order. The array must have exactly two elements, each a
 * non-null Long; otherwise the length check throws a RuntimeException, or the cast or the unboxing
 * fails.
 */
protected ConstituentTableEntityKey(Object... pkColArray) {

if (pkColArray.length != 2) {
throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
}
this.personalityid=((Long) pkColArray[0]).longValue();
this.tableid=((Long) pkColArray[1]).longValue();
// The hash starts at -1 and adds each value's Long.hashCode; for ids 5 and 7 it is -1 + 5 + 7 =
// 11, the same sum the entity's own hashCode gives for those ids.
int hashValue = -1;
hashValue += Long.hashCode(this.personalityid);
hashValue += Long.hashCode(this.tableid);
hashcode =hashValue;

}
/**
 * Constructor for callers that already hold primitive ids; it computes the same hash as the array
 * form.
 */
public ConstituentTableEntityKey(long personalityid,long tableid) {
this.personalityid=personalityid;
this.tableid=tableid;
int hashValue = -1;
hashValue += Long.hashCode(this.personalityid);
hashValue += Long.hashCode(this.tableid);
hashcode =hashValue;
}

/**
 * Equal when both ids match; unlike the entity's equals, nulls cannot occur here because both
 * fields are primitives.
 */
public boolean equals(Object object) {
if(object == null){

return false;

}
if (this == object) {
return true;
}
if (!(object instanceof ConstituentTableEntityKey)) {
return false;
}
ConstituentTableEntityKey passedEntityKey = (ConstituentTableEntityKey) object;
if (this.personalityid != passedEntityKey.personalityid) {
return false;
}
if (this.tableid != passedEntityKey.tableid) {
return false;
}

return true;
}

public int hashCode() {
return hashcode;
}
/**
 * Renders the ids as [personalityid,tableid], for example [5,7].
 */
public String toString(){
  StringBuilder sb = new StringBuilder();
  final String leftBrace = "[";
  final String rightBrace = "]";
  final String comma = ",";
  sb.append(leftBrace);
  sb.append(personalityid);
  sb.append(comma);
  sb.append(tableid);
  sb.append(rightBrace);
  return sb.toString();
}

}
/**
 * Matches only beans whose two key columns both equal the given values, joining the two equality
 * predicates with allPredicate.
 */
public static Predicate getPKPredicate(Long personalityid,Long tableid){
return PredicateUtils.allPredicate(new Predicate[]{personalityidEqual(personalityid),tableidEqual(tableid)});
}

/**
 * Overwrites all five fields from a persistence Row, writing null wherever the row holds no value.
 * A null row changes nothing, and a row from another table throws. Each value must already have
 * the cast type, or a ClassCastException is thrown.
 */
public void update(Row row) throws DataAccessException,IllegalArgumentException{
if(row==null){
return;
}
if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
throw new IllegalArgumentException("Tablenames do not match");
}
this.setPersonalityid((Long) row.get("PERSONALITYID"));
this.setTableid((Long) row.get("TABLEID"));
this.setTableindex((Integer) row.get("TABLEINDEX"));
this.setMandatory((Boolean) row.get("MANDATORY"));
this.setFkconstraintId((Long) row.get("FKCONSTRAINT_ID"));
}

/**
 * Reads columns by position in the order PERSONALITYID, TABLEID, TABLEINDEX, MANDATORY,
 * FKCONSTRAINT_ID, which must match the column order the EntityRow was built with.
 */
public void update(EntityRow row) throws SQLException{
if(row==null){
return;
}
if(!row.getTableName().equals(getTableNameInDataBase())){
throw new IllegalArgumentException("Table names do not match");
}
// A full row sets every field in one pass. Otherwise only the positions that carry a value are
// written, so a partial row leaves the other fields untouched rather than setting them to null.
if(row.allColumnValuesPresent()){
this.setPersonalityid((Long) row.get(0));
this.setTableid((Long) row.get(1));
this.setTableindex((Integer) row.get(2));
this.setMandatory((Boolean) row.get(3));
this.setFkconstraintId((Long) row.get(4));
}
else {
if(row.isColumnValuePresent(0)){
this.setPersonalityid((Long) row.get(0));
}
if(row.isColumnValuePresent(1)){
this.setTableid((Long) row.get(1));
}
if(row.isColumnValuePresent(2)){
this.setTableindex((Integer) row.get(2));
}
if(row.isColumnValuePresent(3)){
this.setMandatory((Boolean) row.get(3));
}
if(row.isColumnValuePresent(4)){
this.setFkconstraintId((Long) row.get(4));
}
}
}

/**
 * Resolves each non-null id column to its referenced entity in parentDataSet, stores it in the
 * matching bean field, and records the link with updateRelationIndex under this row's column name.
 * When an id is null or no entity is found, the bean field keeps its earlier value and no link is
 * recorded. parentDataSet must be set before this runs with any non-null id.
 */
public void updateRelations(){
PersonalityConfiguration constituenttablePcFk1Entity=null;
if(this.personalityid!=null){
// If the referenced column is the key of PersonalityConfiguration, the entity is fetched by key;
// otherwise a predicate search finds a matching entity.
if(PersonalityConfiguration.isPrimaryKey("PERSONALITYID")){
PersonalityConfiguration.PersonalityConfigurationEntityKey constituenttablePcFk1key = new PersonalityConfiguration.PersonalityConfigurationEntityKey(this.personalityid);
constituenttablePcFk1Entity = (PersonalityConfiguration) parentDataSet.getEntity("PersonalityConfiguration", constituenttablePcFk1key);
}else{
BeanPredicate  constituenttablePcFk1Predicate = PersonalityConfiguration.personalityidEqual(this.personalityid);
constituenttablePcFk1Entity = (PersonalityConfiguration) parentDataSet.getEntity(constituenttablePcFk1Predicate);
}
}
if(constituenttablePcFk1Entity!=null){
this.setPersonalityidBean(constituenttablePcFk1Entity);
this.parentDataSet.updateRelationIndex(constituenttablePcFk1Entity, this, "PERSONALITYID");
}
TableDetails constituenttablePcFk2Entity=null;
if(this.tableid!=null){
// TableDetails names its column TABLE_ID, so the key check and the predicate use that name, while
// this row stores the same value in TABLEID.
if(TableDetails.isPrimaryKey("TABLE_ID")){
TableDetails.TableDetailsEntityKey constituenttablePcFk2key = new TableDetails.TableDetailsEntityKey(this.tableid);
constituenttablePcFk2Entity = (TableDetails) parentDataSet.getEntity("TableDetails", constituenttablePcFk2key);
}else{
BeanPredicate  constituenttablePcFk2Predicate = TableDetails.tableIdEqual(this.tableid);
constituenttablePcFk2Entity = (TableDetails) parentDataSet.getEntity(constituenttablePcFk2Predicate);
}
}
if(constituenttablePcFk2Entity!=null){
this.setTableidBean(constituenttablePcFk2Entity);
this.parentDataSet.updateRelationIndex(constituenttablePcFk2Entity, this, "TABLEID");
}
ConstraintDefinition constituenttablePcFk3Entity=null;
if(this.fkconstraintId!=null){
// The referenced column is CONSTRAINT_ID in ConstraintDefinition, and its value comes from this
// row's FKCONSTRAINT_ID.
if(ConstraintDefinition.isPrimaryKey("CONSTRAINT_ID")){
ConstraintDefinition.ConstraintDefinitionEntityKey constituenttablePcFk3key = new ConstraintDefinition.ConstraintDefinitionEntityKey(this.fkconstraintId);
constituenttablePcFk3Entity = (ConstraintDefinition) parentDataSet.getEntity("ConstraintDefinition", constituenttablePcFk3key);
}else{
BeanPredicate  constituenttablePcFk3Predicate = ConstraintDefinition.constraintIdEqual(this.fkconstraintId);
constituenttablePcFk3Entity = (ConstraintDefinition) parentDataSet.getEntity(constituenttablePcFk3Predicate);
}
}
if(constituenttablePcFk3Entity!=null){
this.setFkconstraintIdBean(constituenttablePcFk3Entity);
this.parentDataSet.updateRelationIndex(constituenttablePcFk3Entity, this, "FKCONSTRAINT_ID");
}
}

/**
 * Tests one column against a value using the operator codes 0 equal, 1 not equal, 4 at least, 5
 * greater, 6 at most, 7 less, 8 in and 9 not in. Any other code, or an unknown column name, falls
 * through to false.
 */
public boolean evaluate(String columnName,Object value,int operator){
if("PERSONALITYID".equals(columnName)){
switch(operator){
case 0:
return BeanPredicateUtil.equal(getPersonalityid(), value);
case 1:
return BeanPredicateUtil.notEqual(getPersonalityid(), value);
case 4:
// Range operators cast the value to the column's type, so passing an Integer for this Long column
// throws ClassCastException instead of returning false.
return BeanPredicateUtil.greaterThanOrEqual(getPersonalityid(),(Long) value);
case 5:
return BeanPredicateUtil.greaterThan(getPersonalityid(),(Long) value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getPersonalityid(),(Long) value);
case 7:
return BeanPredicateUtil.lessThan(getPersonalityid(),(Long) value);
case 8:
// The in and not-in codes expect a Collection of candidate values, such as the List carried by
// personalityidIn and personalityidNotIn.
return BeanPredicateUtil.in(getPersonalityid(),(Collection) value);
case 9:
return BeanPredicateUtil.notIn(getPersonalityid(),(Collection) value);
}
}
else if("TABLEID".equals(columnName)){
switch(operator){
case 0:
return BeanPredicateUtil.equal(getTableid(), value);
case 1:
return BeanPredicateUtil.notEqual(getTableid(), value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getTableid(),(Long) value);
case 5:
return BeanPredicateUtil.greaterThan(getTableid(),(Long) value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getTableid(),(Long) value);
case 7:
return BeanPredicateUtil.lessThan(getTableid(),(Long) value);
case 8:
return BeanPredicateUtil.in(getTableid(),(Collection) value);
case 9:
return BeanPredicateUtil.notIn(getTableid(),(Collection) value);
}
}
else if("TABLEINDEX".equals(columnName)){
switch(operator){
case 0:
return BeanPredicateUtil.equal(getTableindex(), value);
case 1:
return BeanPredicateUtil.notEqual(getTableindex(), value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getTableindex(),(Integer) value);
case 5:
return BeanPredicateUtil.greaterThan(getTableindex(),(Integer) value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getTableindex(),(Integer) value);
case 7:
return BeanPredicateUtil.lessThan(getTableindex(),(Integer) value);
case 8:
return BeanPredicateUtil.in(getTableindex(),(Collection) value);
case 9:
return BeanPredicateUtil.notIn(getTableindex(),(Collection) value);
}
}
else if("MANDATORY".equals(columnName)){
// MANDATORY is a Boolean, so it supports only equality and membership; a range code such as 5
// leaves the switch and returns false.
switch(operator){
case 0:
return BeanPredicateUtil.equal(getMandatory(), value);
case 1:
return BeanPredicateUtil.notEqual(getMandatory(), value);
case 8:
return BeanPredicateUtil.in(getMandatory(),(Collection) value);
case 9:
return BeanPredicateUtil.notIn(getMandatory(),(Collection) value);
}
}
else if("FKCONSTRAINT_ID".equals(columnName)){
switch(operator){
case 0:
return BeanPredicateUtil.equal(getFkconstraintId(), value);
case 1:
return BeanPredicateUtil.notEqual(getFkconstraintId(), value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getFkconstraintId(),(Long) value);
case 5:
return BeanPredicateUtil.greaterThan(getFkconstraintId(),(Long) value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getFkconstraintId(),(Long) value);
case 7:
return BeanPredicateUtil.lessThan(getFkconstraintId(),(Long) value);
case 8:
return BeanPredicateUtil.in(getFkconstraintId(),(Collection) value);
case 9:
return BeanPredicateUtil.notIn(getFkconstraintId(),(Collection) value);
}
}
return false;
}

/**
 * Compares only the two key columns and treats two nulls as equal. TABLEINDEX, MANDATORY,
 * FKCONSTRAINT_ID and the beans are ignored, so two rows with the same key but different other
 * values are equal.
 */
public boolean equals(Object object){
if(object==null){
return false;
}
if(this==object){
return true;
}
if(!(object instanceof ConstituentTable)){
return false;
}
ConstituentTable passedConstituentTable=(ConstituentTable)object;
// The ids match when both are non-null and equal, or when both are null; one null and one set
// makes the rows differ.
boolean isPassedPersonalityidNull=passedConstituentTable.getPersonalityid()==null;
boolean isThisPersonalityidNull=this.personalityid==null;
if(!isPassedPersonalityidNull && !isThisPersonalityidNull){
if(!(passedConstituentTable.getPersonalityid().equals(this.personalityid))){
return false;
}
}
else if(isPassedPersonalityidNull!=isThisPersonalityidNull){
return false;
}
boolean isPassedTableidNull=passedConstituentTable.getTableid()==null;
boolean isThisTableidNull=this.tableid==null;
if(!isPassedTableidNull && !isThisTableidNull){
if(!(passedConstituentTable.getTableid().equals(this.tableid))){
return false;
}
}
else if(isPassedTableidNull!=isThisTableidNull){
return false;
}

return true;
}

/**
 * Starts from the cached -1, adds the hash of each non-null key id, and caches the sum; for ids 5
 * and 7 that is 11, the same as the key class. When both ids are null, the sum stays -1, so it is
 * recomputed on each call with the same result.
 */
public int hashCode(){
if(hashCode!=-1){
return hashCode;
}
if(this.personalityid!=null){
hashCode+=this.personalityid.hashCode();
}
if(this.tableid!=null){
hashCode+=this.tableid.hashCode();
}

return hashCode;
}

/**
 * Lists every column in table order, for example
 * ConstituentTable={PERSONALITYID=5,TABLEID=7,TABLEINDEX=2,MANDATORY=true,FKCONSTRAINT_ID=null}.
 */
public String toString(){
final String equal="=";
final String comma = ",";
StringBuilder sb = new StringBuilder();
sb.append(getTableNameInDataBase());
sb.append(equal);
sb.append("{");
sb.append("PERSONALITYID");
sb.append(equal);
sb.append(getPersonalityid());
sb.append(comma);
sb.append("TABLEID");
sb.append(equal);
sb.append(getTableid());
sb.append(comma);
sb.append("TABLEINDEX");
sb.append(equal);
sb.append(getTableindex());
sb.append(comma);
sb.append("MANDATORY");
sb.append(equal);
sb.append(getMandatory());
sb.append(comma);
sb.append("FKCONSTRAINT_ID");
sb.append(equal);
sb.append(getFkconstraintId());
sb.append("}");
return sb.toString();
}

/**
 * Writes the five columns in a fixed order. A full record takes 5 marker bytes plus 8+8+4+1+8
 * value bytes, 34 in all, and an all-null record takes 5. The parent data set, cached hash and
 * beans are not written.
 */
public void writeExternal(ObjectOutput out) throws IOException{
// each field is prefixed by 'p' for null or 's' followed by its value
if(this.personalityid==null){
out.writeByte('p');
}
else{
out.writeByte('s');
out.writeLong(this.personalityid);
}
if(this.tableid==null){
out.writeByte('p');
}
else{
out.writeByte('s');
out.writeLong(this.tableid);
}
if(this.tableindex==null){
out.writeByte('p');
}
else{
out.writeByte('s');
out.writeInt(this.tableindex);
}
if(this.mandatory==null){
out.writeByte('p');
}
else{
out.writeByte('s');
out.writeBoolean(this.mandatory);
}
if(this.fkconstraintId==null){
out.writeByte('p');
}
else{
out.writeByte('s');
out.writeLong(this.fkconstraintId);
}
}

/**
 * Reads the fields back in the order writeExternal wrote them. Any marker other than 'p' is taken
 * as a present value, and 'p' leaves the field as it was, which is null on a freshly constructed
 * object.
 */
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
if(in.readByte()!='p'){
this.personalityid=in.readLong();
}
if(in.readByte()!='p'){
this.tableid=in.readLong();
}
if(in.readByte()!='p'){
this.tableindex=in.readInt();
}
if(in.readByte()!='p'){
this.mandatory=in.readBoolean();
}
if(in.readByte()!='p'){
this.fkconstraintId=in.readLong();
}
}

/**
 * Each predicate factory wraps the table name, a column name, a value and an operator code that
 * evaluate understands; here it is 0, equality on PERSONALITYID.
 */
public static BeanPredicate personalityidEqual(Long personalityid){
return new BeanPredicate("ConstituentTable", "PERSONALITYID", personalityid,0);
}

public static BeanPredicate personalityidGreaterThanOrEqual(Long personalityid){
return new BeanPredicate("ConstituentTable", "PERSONALITYID", personalityid,4);
}

public static BeanPredicate personalityidGreaterThan(Long personalityid){
return new BeanPredicate("ConstituentTable", "PERSONALITYID", personalityid,5);
}
/**
 * Membership predicates carry a List, which evaluate then reads as a Collection.
 */
public static BeanPredicate personalityidIn(List<Long> personalityid){
return new BeanPredicate("ConstituentTable", "PERSONALITYID", personalityid,8);
}

public static BeanPredicate personalityidLessThanOrEqual(Long personalityid){
return new BeanPredicate("ConstituentTable", "PERSONALITYID", personalityid,6);
}

public static BeanPredicate personalityidLessThan(Long personalityid){
return new BeanPredicate("ConstituentTable", "PERSONALITYID", personalityid,7);
}
public static BeanPredicate personalityidNotEqual(Long personalityid){
return new BeanPredicate("ConstituentTable", "PERSONALITYID", personalityid,1);
}
public static BeanPredicate personalityidNotIn(List<Long> personalityid){
return new BeanPredicate("ConstituentTable", "PERSONALITYID", personalityid,9);
}
public static BeanPredicate tableidEqual(Long tableid){
return new BeanPredicate("ConstituentTable", "TABLEID", tableid,0);
}

public static BeanPredicate tableidGreaterThanOrEqual(Long tableid){
return new BeanPredicate("ConstituentTable", "TABLEID", tableid,4);
}

public static BeanPredicate tableidGreaterThan(Long tableid){
return new BeanPredicate("ConstituentTable", "TABLEID", tableid,5);
}
public static BeanPredicate tableidIn(List<Long> tableid){
return new BeanPredicate("ConstituentTable", "TABLEID", tableid,8);
}

public static BeanPredicate tableidLessThanOrEqual(Long tableid){
return new BeanPredicate("ConstituentTable", "TABLEID", tableid,6);
}

public static BeanPredicate tableidLessThan(Long tableid){
return new BeanPredicate("ConstituentTable", "TABLEID", tableid,7);
}
public static BeanPredicate tableidNotEqual(Long tableid){
return new BeanPredicate("ConstituentTable", "TABLEID", tableid,1);
}
public static BeanPredicate tableidNotIn(List<Long> tableid){
return new BeanPredicate("ConstituentTable", "TABLEID", tableid,9);
}
public static BeanPredicate tableindexEqual(Integer tableindex){
return new BeanPredicate("ConstituentTable", "TABLEINDEX", tableindex,0);
}

public static BeanPredicate tableindexGreaterThanOrEqual(Integer tableindex){
return new BeanPredicate("ConstituentTable", "TABLEINDEX", tableindex,4);
}

public static BeanPredicate tableindexGreaterThan(Integer tableindex){
return new BeanPredicate("ConstituentTable", "TABLEINDEX", tableindex,5);
}
public static BeanPredicate tableindexIn(List<Integer> tableindex){
return new BeanPredicate("ConstituentTable", "TABLEINDEX", tableindex,8);
}

public static BeanPredicate tableindexLessThanOrEqual(Integer tableindex){
return new BeanPredicate("ConstituentTable", "TABLEINDEX", tableindex,6);
}

public static BeanPredicate tableindexLessThan(Integer tableindex){
return new BeanPredicate("ConstituentTable", "TABLEINDEX", tableindex,7);
}
public static BeanPredicate tableindexNotEqual(Integer tableindex){
return new BeanPredicate("ConstituentTable", "TABLEINDEX", tableindex,1);
}
public static BeanPredicate tableindexNotIn(List<Integer> tableindex){
return new BeanPredicate("ConstituentTable", "TABLEINDEX", tableindex,9);
}
/**
 * MANDATORY gets only equality and membership factories, matching the operators evaluate accepts
 * for it.
 */
public static BeanPredicate mandatoryEqual(Boolean mandatory){
return new BeanPredicate("ConstituentTable", "MANDATORY", mandatory,0);
}

public static BeanPredicate mandatoryIn(List<Boolean> mandatory){
return new BeanPredicate("ConstituentTable", "MANDATORY", mandatory,8);
}
public static BeanPredicate mandatoryNotEqual(Boolean mandatory){
return new BeanPredicate("ConstituentTable", "MANDATORY", mandatory,1);
}
public static BeanPredicate mandatoryNotIn(List<Boolean> mandatory){
return new BeanPredicate("ConstituentTable", "MANDATORY", mandatory,9);
}
public static BeanPredicate fkconstraintIdEqual(Long fkconstraintId){
return new BeanPredicate("ConstituentTable", "FKCONSTRAINT_ID", fkconstraintId,0);
}

public static BeanPredicate fkconstraintIdGreaterThanOrEqual(Long fkconstraintId){
return new BeanPredicate("ConstituentTable", "FKCONSTRAINT_ID", fkconstraintId,4);
}

public static BeanPredicate fkconstraintIdGreaterThan(Long fkconstraintId){
return new BeanPredicate("ConstituentTable", "FKCONSTRAINT_ID", fkconstraintId,5);
}
public static BeanPredicate fkconstraintIdIn(List<Long> fkconstraintId){
return new BeanPredicate("ConstituentTable", "FKCONSTRAINT_ID", fkconstraintId,8);
}

public static BeanPredicate fkconstraintIdLessThanOrEqual(Long fkconstraintId){
return new BeanPredicate("ConstituentTable", "FKCONSTRAINT_ID", fkconstraintId,6);
}

public static BeanPredicate fkconstraintIdLessThan(Long fkconstraintId){
return new BeanPredicate("ConstituentTable", "FKCONSTRAINT_ID", fkconstraintId,7);
}
public static BeanPredicate fkconstraintIdNotEqual(Long fkconstraintId){
return new BeanPredicate("ConstituentTable", "FKCONSTRAINT_ID", fkconstraintId,1);
}
public static BeanPredicate fkconstraintIdNotIn(List<Long> fkconstraintId){
return new BeanPredicate("ConstituentTable", "FKCONSTRAINT_ID", fkconstraintId,9);
}
/**
 * Join with PersonalityConfiguration as the base table and this table as the reference, matched on
 * their PERSONALITYID columns; joinType is passed through unchanged.
 */
public static Join getPersonalityidJoin(int joinType){
String[] baseCols= {"PERSONALITYID"};
String[] refCols= {"PERSONALITYID"};
return new Join("PersonalityConfiguration","ConstituentTable",baseCols,refCols,joinType);
}
/**
 * Same column pair with the roles swapped, so this table is the base.
 */
public static Join getReversedPersonalityidJoin(int joinType){
String[] refCols= {"PERSONALITYID"};
String[] baseCols= {"PERSONALITYID"};
return new Join("ConstituentTable","PersonalityConfiguration",baseCols,refCols,joinType);
}
/**
 * Alias form, where a null or empty alias means the plain table name, so either side can be
 * aliased on its own.
 */
public static Join getPersonalityidJoin(int joinType,String baseTableAlias,String referenceTableAlias){
String[] baseCols= {"PERSONALITYID"};
String[] refCols= {"PERSONALITYID"};
Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("PersonalityConfiguration", baseTableAlias) : new Table("PersonalityConfiguration");
Table referenceTable = referenceTableAlias != null && !referenceTableAlias.isEmpty() ? new Table("ConstituentTable", referenceTableAlias) : new Table("ConstituentTable");
return new Join(baseTable,referenceTable,baseCols,refCols,joinType);
}
public static Join getReversedPersonalityidJoin(int joinType,String baseTableAlias,String referenceTableAlias){
String[] refCols= {"PERSONALITYID"};
String[] baseCols= {"PERSONALITYID"};
Table referenceTable = referenceTableAlias != null && !referenceTableAlias.isEmpty() ? new Table("PersonalityConfiguration", referenceTableAlias) : new Table("PersonalityConfiguration");
Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ConstituentTable", baseTableAlias) : new Table("ConstituentTable");
return new Join(baseTable,referenceTable,baseCols,refCols,joinType);
}
/**
 * TableDetails stores the id as TABLE_ID, so the base and reference column lists differ in name
 * while holding the same value.
 */
public static Join getTableidJoin(int joinType){
String[] baseCols= {"TABLE_ID"};
String[] refCols= {"TABLEID"};
return new Join("TableDetails","ConstituentTable",baseCols,refCols,joinType);
}
/**
 * In the reversed form, the array named refCols holds the TableDetails column and baseCols holds
 * this table's TABLEID, matching the swapped table order.
 */
public static Join getReversedTableidJoin(int joinType){
String[] refCols= {"TABLE_ID"};
String[] baseCols= {"TABLEID"};
return new Join("ConstituentTable","TableDetails",baseCols,refCols,joinType);
}
public static Join getTableidJoin(int joinType,String baseTableAlias,String referenceTableAlias){
String[] baseCols= {"TABLE_ID"};
String[] refCols= {"TABLEID"};
Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("TableDetails", baseTableAlias) : new Table("TableDetails");
Table referenceTable = referenceTableAlias != null && !referenceTableAlias.isEmpty() ? new Table("ConstituentTable", referenceTableAlias) : new Table("ConstituentTable");
return new Join(baseTable,referenceTable,baseCols,refCols,joinType);
}
public static Join getReversedTableidJoin(int joinType,String baseTableAlias,String referenceTableAlias){
String[] refCols= {"TABLE_ID"};
String[] baseCols= {"TABLEID"};
Table referenceTable = referenceTableAlias != null && !referenceTableAlias.isEmpty() ? new Table("TableDetails", referenceTableAlias) : new Table("TableDetails");
Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ConstituentTable", baseTableAlias) : new Table("ConstituentTable");
return new Join(baseTable,referenceTable,baseCols,refCols,joinType);
}
/**
 * Links ConstraintDefinition.CONSTRAINT_ID to this table's FKCONSTRAINT_ID, with
 * ConstraintDefinition as the base table.
 */
public static Join getFkconstraintIdJoin(int joinType){
String[] baseCols= {"CONSTRAINT_ID"};
String[] refCols= {"FKCONSTRAINT_ID"};
return new Join("ConstraintDefinition","ConstituentTable",baseCols,refCols,joinType);
}
public static Join getReversedFkconstraintIdJoin(int joinType){
String[] refCols= {"CONSTRAINT_ID"};
String[] baseCols= {"FKCONSTRAINT_ID"};
return new Join("ConstituentTable","ConstraintDefinition",baseCols,refCols,joinType);
}
public static Join getFkconstraintIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
String[] baseCols= {"CONSTRAINT_ID"};
String[] refCols= {"FKCONSTRAINT_ID"};
Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ConstraintDefinition", baseTableAlias) : new Table("ConstraintDefinition");
Table referenceTable = referenceTableAlias != null && !referenceTableAlias.isEmpty() ? new Table("ConstituentTable", referenceTableAlias) : new Table("ConstituentTable");
return new Join(baseTable,referenceTable,baseCols,refCols,joinType);
}
/**
 * Aliased reversed form, where each ternary picks an aliased Table only for a non-empty alias.
 */
public static Join getReversedFkconstraintIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
String[] refCols= {"CONSTRAINT_ID"};
String[] baseCols= {"FKCONSTRAINT_ID"};
Table referenceTable = referenceTableAlias != null && !referenceTableAlias.isEmpty() ? new Table("ConstraintDefinition", referenceTableAlias) : new Table("ConstraintDefinition");
Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ConstituentTable", baseTableAlias) : new Table("ConstituentTable");
return new Join(baseTable,referenceTable,baseCols,refCols,joinType);
}

}
