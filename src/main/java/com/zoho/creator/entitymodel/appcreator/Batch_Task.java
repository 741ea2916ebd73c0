/*
 * Maps one row of the Batch_Task table, holding BATCH_TASK_ID, USAGE_BUCKET and JOB_TYPE, to an
 * in-memory entity. The update methods fill the entity from a persistence Row or an EntityRow, and
 * get and evaluate read it back by column name. Once the entity sits in a parent EntityDataSet,
 * updateRelations links it to the Scheduler_Task_Input entity whose SCHEDULE_ID equals this
 * entity's key. Equality, hashing and Externalizable serialization all go by the nullable key and
 * field values. Static factories build the BeanPredicate filters and the query joins between the
 * two tables.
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

public class Batch_Task implements Entity,Externalizable{
static final long serialVersionUID = 1662502430L;
/**
 * The hashCode field starts at -1 to mean "not yet computed"; every constructor resets it to that
 * value.
 */
private int hashCode = -1;private EntityDataSet parentDataSet;public Batch_Task(){
this.hashCode = -1;
}

public Batch_Task(EntityDataSet parentDataSet){
this.parentDataSet = parentDataSet;
this.hashCode = -1;
}
/**
 * Copies only the three column values into a new entity owned by the given data set; the related
 * bean and any cached hash are not carried over.
 */
public Batch_Task(EntityDataSet parentDataSet,Batch_Task e){
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	this.batchTaskId = e.getBatchTaskId();
	this.usageBucket = e.getUsageBucket();
	this.jobType = e.getJobType();
}public Entity getCopy(EntityDataSet parentDataSet){
return new Batch_Task(parentDataSet,this);
}public String getTableNameInDataBase()
{
return "Batch_Task";
}
public EntityDataSet getParentDataSet(){
return parentDataSet;
}
public void setParentDataSet(EntityDataSet parentDataSet){
this.parentDataSet = parentDataSet;
}
public EntityKey getPrimaryKey(){
// The key wraps batchTaskId as it stands, so an entity with no id yet yields a key around null.
Object pkValue =  (Object)batchTaskId;
return new com.zoho.creator.entitymodel.EntityKey(pkValue);
}
public Row getRowWithPK(){
Row row = new Row("Batch_Task");
row.set("BATCH_TASK_ID",batchTaskId);
return row;
}
public Criteria getPrimaryKeyCriteria(){
Criteria pkCriteria = null;
Column BATCH_TASK_IDColumn = new Column("Batch_Task","BATCH_TASK_ID");
// Filters on BATCH_TASK_ID against the current id, using comparator code 0, the same code
// batchTaskIdEqual passes to BeanPredicate.
pkCriteria=new Criteria(BATCH_TASK_IDColumn,this.batchTaskId,0);
return pkCriteria;
}private static String[] pkColumns = { "BATCH_TASK_ID" };
/**
* Returns the primary key column names of this table.
* @return String[] pkColumns
*/
public static String[] getPKColumnDetails(){
// Hands out the shared static array itself, so a caller that changes its contents also changes
// what isPrimaryKey accepts.
return pkColumns;
}

/**
 * Every name given must be a primary-key column. For example, ("BATCH_TASK_ID") returns true,
 * ("BATCH_TASK_ID","JOB_TYPE") returns false, and a call with no names returns true because the
 * loop never runs.
 */
public static boolean isPrimaryKey(String... keys) {
	for(int i = 0; i < keys.length; i++) {
		if(!ArrayUtils.contains(pkColumns, keys[i])){
			return false;
		}
	}
	return true;
}
private Long batchTaskId;
private Integer usageBucket;
private Integer jobType;
/**
 * Holds the related Scheduler_Task_Input found by updateRelations. It is not part of equals,
 * hashCode, toString or serialization.
 */
private Scheduler_Task_Input batchTaskIdBean;
/**
 * Returns the value of the given column, or null for an unknown column.
 */
public Object get(String columnName){
// Column names must match exactly, case included, so "batch_task_id" falls through to null, just
// as an unknown column does.
if("BATCH_TASK_ID".equals(columnName)){
return this.getBatchTaskId();
}
if("USAGE_BUCKET".equals(columnName)){
return this.getUsageBucket();
}
if("JOB_TYPE".equals(columnName)){
return this.getJobType();
}
return null;
}
public void setBatchTaskId(Long batchTaskId){
this.batchTaskId = batchTaskId;
}

public Long getBatchTaskId(){
return this.batchTaskId;
}
public void setUsageBucket(Integer usageBucket){
this.usageBucket = usageBucket;
}

public Integer getUsageBucket(){
return this.usageBucket;
}
public void setJobType(Integer jobType){
this.jobType = jobType;
}

public Integer getJobType(){
return this.jobType;
}
public void setBatchTaskIdBean(Scheduler_Task_Input batchTaskIdBean){
this.batchTaskIdBean = batchTaskIdBean;
}

public Scheduler_Task_Input getBatchTaskIdBean(){
return this.batchTaskIdBean;
}
public static Predicate getPKPredicate(Long batchTaskId){
   // Wraps the single key predicate in an all-of predicate, so it holds exactly when the
   // BATCH_TASK_ID predicate holds.
   return PredicateUtils.allPredicate(new Predicate[]{batchTaskIdEqual(batchTaskId)});
}
public void update(Row row)throws DataAccessException,IllegalArgumentException
{
if(row == null)
{
return;
}

// The row must come from the Batch_Task table itself; a row from any other table fails here before
// any field is touched.
if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
{
throw new IllegalArgumentException("Tablenames do not match");
}

// All three fields are overwritten, so a column absent from the row, which yields null, clears the
// stored value.
this.setBatchTaskId((Long)row.get("BATCH_TASK_ID"));
this.setUsageBucket((Integer)row.get("USAGE_BUCKET"));
this.setJobType((Integer)row.get("JOB_TYPE"));
}
public void update(EntityRow row)throws SQLException {
	if(row != null) {
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 stand for BATCH_TASK_ID, USAGE_BUCKET and JOB_TYPE. In a partial
		// row only the present positions are written, so a row carrying just position 2 changes
		// jobType and leaves the id and bucket as they were.
		if(row.allColumnValuesPresent()) {
			this.setBatchTaskId((Long) row.get(0));
			this.setUsageBucket((Integer) row.get(1));
			this.setJobType((Integer) row.get(2));
		}
		else {
			if(row.isColumnValuePresent(0)) {
				this.setBatchTaskId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setUsageBucket((Integer) row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				this.setJobType((Integer) row.get(2));
			}
		}
	}
}
/**
 * Needs parentDataSet to be set whenever batchTaskId is non-null, because the lookup goes through
 * it. With a null id nothing is looked up and nothing changes.
 */
public void updateRelations(){
Scheduler_Task_Input  batchTaskFk1Entity = null;
if(batchTaskId != null){
// If Scheduler_Task_Input reports SCHEDULE_ID as a primary-key column, the entity is fetched
// directly by key. Otherwise the data set is searched with a SCHEDULE_ID equality predicate.
if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID")){
EntityKey key=new com.zoho.creator.entitymodel.EntityKey(batchTaskId);
batchTaskFk1Entity = (Scheduler_Task_Input)this.parentDataSet.getEntity("Scheduler_Task_Input",key);
}
else{
BeanPredicate batchTaskFk1Predicate = (BeanPredicate)Scheduler_Task_Input.scheduleIdEqual(batchTaskId);
batchTaskFk1Entity = (Scheduler_Task_Input)this.parentDataSet.getEntity(batchTaskFk1Predicate);
}
}
// When no match is found, the previously set bean stays in place and no relation index entry is
// recorded.
if(batchTaskFk1Entity != null){
this.setBatchTaskIdBean(batchTaskFk1Entity);
parentDataSet.updateRelationIndex(batchTaskFk1Entity, this, "BATCH_TASK_ID");
}
}
// comparator: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
public boolean  evaluate(String property,Object value,int comparator){boolean finalResult = false;
// Dispatches first on property, then on comparator code. For example, evaluate("JOB_TYPE", 5, 7)
// calls BeanPredicateUtil.lessThan(getJobType(), 5). An unknown property, or codes 2 and 3 which
// have no case, leave the result false. Range codes cast value to the column's type, and codes 8
// and 9 cast it to Collection.
if("BATCH_TASK_ID".equals(property)){
switch(comparator){
case 0:
finalResult = BeanPredicateUtil.equal(this.getBatchTaskId(),value);
break;
case 1:
finalResult = BeanPredicateUtil.notEqual(this.getBatchTaskId(),value);
break;
case 4:
finalResult = BeanPredicateUtil.greaterThanOrEqual(this.getBatchTaskId(),(Long)value);
break;
case 5:
finalResult = BeanPredicateUtil.greaterThan(this.getBatchTaskId(),(Long)value);
break;
case 6:
finalResult = BeanPredicateUtil.lessThanOrEqual(this.getBatchTaskId(),(Long)value);
break;
case 7:
finalResult = BeanPredicateUtil.lessThan(this.getBatchTaskId(),(Long)value);
break;
case 8:
finalResult = BeanPredicateUtil.in(this.getBatchTaskId(),(Collection)value);
break;
case 9:
finalResult = BeanPredicateUtil.notIn(this.getBatchTaskId(),(Collection)value);
break;
}
}
if("USAGE_BUCKET".equals(property)){
switch(comparator){
case 0:
finalResult = BeanPredicateUtil.equal(this.getUsageBucket(),value);
break;
case 1:
finalResult = BeanPredicateUtil.notEqual(this.getUsageBucket(),value);
break;
case 4:
finalResult = BeanPredicateUtil.greaterThanOrEqual(this.getUsageBucket(),(Integer)value);
break;
case 5:
finalResult = BeanPredicateUtil.greaterThan(this.getUsageBucket(),(Integer)value);
break;
case 6:
finalResult = BeanPredicateUtil.lessThanOrEqual(this.getUsageBucket(),(Integer)value);
break;
case 7:
finalResult = BeanPredicateUtil.lessThan(this.getUsageBucket(),(Integer)value);
break;
case 8:
finalResult = BeanPredicateUtil.in(this.getUsageBucket(),(Collection)value);
break;
case 9:
finalResult = BeanPredicateUtil.notIn(this.getUsageBucket(),(Collection)value);
break;
}
}
if("JOB_TYPE".equals(property)){
switch(comparator){
case 0:
finalResult = BeanPredicateUtil.equal(this.getJobType(),value);
break;
case 1:
finalResult = BeanPredicateUtil.notEqual(this.getJobType(),value);
break;
case 4:
finalResult = BeanPredicateUtil.greaterThanOrEqual(this.getJobType(),(Integer)value);
break;
case 5:
finalResult = BeanPredicateUtil.greaterThan(this.getJobType(),(Integer)value);
break;
case 6:
finalResult = BeanPredicateUtil.lessThanOrEqual(this.getJobType(),(Integer)value);
break;
case 7:
finalResult = BeanPredicateUtil.lessThan(this.getJobType(),(Integer)value);
break;
case 8:
finalResult = BeanPredicateUtil.in(this.getJobType(),(Collection)value);
break;
case 9:
finalResult = BeanPredicateUtil.notIn(this.getJobType(),(Collection)value);
break;
}
}
return finalResult;
}
/**
* Compares the specified Object with this Object for equality of the primary key.<br>
* @param	object	the object to compare
* @return	boolean
*/
public boolean equals(Object object){if (object == null)
return false;
if(this==object)
return true;
if(!(object instanceof Batch_Task))
return false;Batch_Task passedBatch_Task = (Batch_Task) object;
// Only the keys are compared. Two null ids count as equal, one null id against a set one does not,
// and tasks with id 7 but different job types are equal.
boolean isPassedBatchTaskIdNull = passedBatch_Task.getBatchTaskId() == null;
boolean isThisBatchTaskIdNull = this.batchTaskId == null;
if(!(isPassedBatchTaskIdNull || isThisBatchTaskIdNull))
{
if(!passedBatch_Task.getBatchTaskId().equals(this.batchTaskId)){
return false;
}
}
else
{
if(isPassedBatchTaskIdNull != isThisBatchTaskIdNull)
return false;
}
return true;
}public int hashCode(){
// Computed once from the key and then cached. An id whose hashCode is 10 gives 9 (that is, -1 +
// 10). A null id leaves -1, which is recomputed on every call. setBatchTaskId does not reset a
// cached value.
if(this.hashCode == -1)
{
if(batchTaskId != null)
{
this.hashCode += this.batchTaskId.hashCode();
}
}
return this.hashCode;
}

/**
* Returns String object of this Bean class Persistence Object.
* @return String
*/
public String toString()
{
String equal = "=";
String comma = ",";
StringBuilder sb=new StringBuilder();
// Produces text such as Batch_Task={BATCH_TASK_ID=42,USAGE_BUCKET=null,JOB_TYPE=3}, with null
// fields printed as null.
sb.append(this.getTableNameInDataBase());
sb.append(equal);
sb.append("{");
sb.append("BATCH_TASK_ID");
sb.append(equal);
sb.append(getBatchTaskId());
sb.append(comma);
sb.append("USAGE_BUCKET");
sb.append(equal);
sb.append(getUsageBucket());
sb.append(comma);
sb.append("JOB_TYPE");
sb.append(equal);
sb.append(getJobType());
sb.append("}");
return sb.toString();
}
// Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
public void writeExternal(ObjectOutput out) throws IOException{
// Fields are written in the fixed order id, bucket, job type. An entity with id 42, no bucket and
// job type 3 writes 's', an 8-byte long, 'p', 's' and a 4-byte int, 15 bytes in all.
if(batchTaskId == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeLong(batchTaskId);
}
if(usageBucket == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeInt(usageBucket);
}
if(jobType == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeInt(jobType);
}
}public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
// Reads the fields in the same order writeExternal wrote them. Any marker other than 'p' is read
// as present. A field marked null is simply not assigned, so it keeps whatever value this instance
// already held.
if(in.readByte()!='p'){
batchTaskId = in.readLong();
}
if(in.readByte()!='p'){
usageBucket = in.readInt();
}
if(in.readByte()!='p'){
jobType = in.readInt();
}
}public static BeanPredicate batchTaskIdEqual(Long batchTaskId)
{
return new BeanPredicate("Batch_Task","BATCH_TASK_ID",batchTaskId,0);
}public static BeanPredicate batchTaskIdGreaterThanOrEqual(Long batchTaskId)
{
return new BeanPredicate("Batch_Task","BATCH_TASK_ID",batchTaskId,4);
}public static BeanPredicate batchTaskIdGreaterThan(Long batchTaskId)
{
return new BeanPredicate("Batch_Task","BATCH_TASK_ID",batchTaskId,5);
}public static BeanPredicate batchTaskIdIn(List<Long> batchTaskId)
{
// The In and NotIn factories take the whole list as the predicate value, with codes 8 and 9,
// matching the Collection cast in evaluate.
return new BeanPredicate("Batch_Task","BATCH_TASK_ID",(List<Long>)batchTaskId,8);
}public static BeanPredicate batchTaskIdLessThanOrEqual(Long batchTaskId)
{
return new BeanPredicate("Batch_Task","BATCH_TASK_ID",batchTaskId,6);
}public static BeanPredicate batchTaskIdLessThan(Long batchTaskId)
{
return new BeanPredicate("Batch_Task","BATCH_TASK_ID",batchTaskId,7);
}public static BeanPredicate batchTaskIdNotEqual(Long batchTaskId)
{
return new BeanPredicate("Batch_Task","BATCH_TASK_ID",batchTaskId,1);
}public static BeanPredicate batchTaskIdNotIn(List<Long> batchTaskId)
{
return new BeanPredicate("Batch_Task","BATCH_TASK_ID",(List<Long>)batchTaskId,9);
}public static BeanPredicate usageBucketEqual(Integer usageBucket)
{
return new BeanPredicate("Batch_Task","USAGE_BUCKET",usageBucket,0);
}public static BeanPredicate usageBucketGreaterThanOrEqual(Integer usageBucket)
{
return new BeanPredicate("Batch_Task","USAGE_BUCKET",usageBucket,4);
}public static BeanPredicate usageBucketGreaterThan(Integer usageBucket)
{
return new BeanPredicate("Batch_Task","USAGE_BUCKET",usageBucket,5);
}public static BeanPredicate usageBucketIn(List<Integer> usageBucket)
{
return new BeanPredicate("Batch_Task","USAGE_BUCKET",(List<Integer>)usageBucket,8);
}public static BeanPredicate usageBucketLessThanOrEqual(Integer usageBucket)
{
return new BeanPredicate("Batch_Task","USAGE_BUCKET",usageBucket,6);
}public static BeanPredicate usageBucketLessThan(Integer usageBucket)
{
return new BeanPredicate("Batch_Task","USAGE_BUCKET",usageBucket,7);
}public static BeanPredicate usageBucketNotEqual(Integer usageBucket)
{
return new BeanPredicate("Batch_Task","USAGE_BUCKET",usageBucket,1);
}public static BeanPredicate usageBucketNotIn(List<Integer> usageBucket)
{
return new BeanPredicate("Batch_Task","USAGE_BUCKET",(List<Integer>)usageBucket,9);
}public static BeanPredicate jobTypeEqual(Integer jobType)
{
return new BeanPredicate("Batch_Task","JOB_TYPE",jobType,0);
}public static BeanPredicate jobTypeGreaterThanOrEqual(Integer jobType)
{
return new BeanPredicate("Batch_Task","JOB_TYPE",jobType,4);
}public static BeanPredicate jobTypeGreaterThan(Integer jobType)
{
return new BeanPredicate("Batch_Task","JOB_TYPE",jobType,5);
}public static BeanPredicate jobTypeIn(List<Integer> jobType)
{
return new BeanPredicate("Batch_Task","JOB_TYPE",(List<Integer>)jobType,8);
}public static BeanPredicate jobTypeLessThanOrEqual(Integer jobType)
{
return new BeanPredicate("Batch_Task","JOB_TYPE",jobType,6);
}public static BeanPredicate jobTypeLessThan(Integer jobType)
{
return new BeanPredicate("Batch_Task","JOB_TYPE",jobType,7);
}public static BeanPredicate jobTypeNotEqual(Integer jobType)
{
return new BeanPredicate("Batch_Task","JOB_TYPE",jobType,1);
}public static BeanPredicate jobTypeNotIn(List<Integer> jobType)
{
return new BeanPredicate("Batch_Task","JOB_TYPE",(List<Integer>)jobType,9);
}public static Join getBatchTaskIdJoin(int joinType){
// Joins Scheduler_Task_Input as the base table to Batch_Task as the referenced table, matching
// SCHEDULE_ID to BATCH_TASK_ID. The reversed variant swaps the roles of the two tables.
return new Join("Scheduler_Task_Input","Batch_Task",new String[]{"SCHEDULE_ID"},new String[]{"BATCH_TASK_ID"},joinType);
}
public static Join getReversedBatchTaskIdJoin(int joinType){
return new Join("Batch_Task","Scheduler_Task_Input",new String[]{"BATCH_TASK_ID"},new String[]{"SCHEDULE_ID"},joinType);
}
public static Join getBatchTaskIdJoin(int joinType,String baseTableAlias,String refTableAlias){
Table baseTable = new Table("Scheduler_Task_Input");
Table refTable = new Table("Batch_Task");
// A null or empty alias leaves the plain table name; any other alias names that side of the join.
if(baseTableAlias != null && !baseTableAlias.isEmpty()){
baseTable = new Table("Scheduler_Task_Input", baseTableAlias);
}
if(refTableAlias != null && !refTableAlias.isEmpty()){
refTable = new Table("Batch_Task", refTableAlias);
}
return new Join(baseTable,refTable,new String[]{"SCHEDULE_ID"},new String[]{"BATCH_TASK_ID"},joinType);
}
public static Join getReversedBatchTaskIdJoin(int joinType,String baseTableAlias,String refTableAlias){
Table baseTable = new Table("Batch_Task");
Table refTable = new Table("Scheduler_Task_Input");
if(refTableAlias != null && !refTableAlias.isEmpty()){
refTable = new Table("Scheduler_Task_Input", refTableAlias);
}
if(baseTableAlias != null && !baseTableAlias.isEmpty()){
baseTable = new Table("Batch_Task", baseTableAlias);
}
// Mirrors getBatchTaskIdJoin with Batch_Task as the base table, so baseTableAlias here applies to
// Batch_Task and refTableAlias to Scheduler_Task_Input.
return new Join(baseTable,refTable,new String[]{"BATCH_TASK_ID"},new String[]{"SCHEDULE_ID"},joinType);
}
}
