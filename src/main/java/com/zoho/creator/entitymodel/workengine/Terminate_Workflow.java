/*
 * Holds one row of the Terminate_Workflow table, with TASK_TEMPLATE_ID as its single primary-key
 * column and STATUS as its only other column, and links it to a Task_Templates entity in the same
 * EntityDataSet. Values arrive through the two update overloads or readExternal, and
 * updateRelations then resolves the foreign-key bean through the parent data set. Predicates built
 * by the static factories carry the same operator codes that evaluate switches on. The parent data
 * set is shared state and must be set before updateRelations runs when a TASK_TEMPLATE_ID is
 * present.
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

public class Terminate_Workflow implements Entity, Externalizable {

static final long serialVersionUID = -364745751L;

/**
 * Cached hash; -1 means not yet computed, and only the constructors reset it.
 */
private int hashCode = -1;
private EntityDataSet parentDataSet;

public Terminate_Workflow()
{
hashCode = -1;
}

public Terminate_Workflow(EntityDataSet parentDataSet)
{
this.parentDataSet = parentDataSet;
this.hashCode = -1;

}

/**
 * Copies both column values into a new entity owned by the given data set, but not
 * taskTemplateIdBean, so the copy needs updateRelations to get its bean back.
 */
public Terminate_Workflow(EntityDataSet parentDataSet,Terminate_Workflow terminate_Workflow)
{
this.parentDataSet = parentDataSet;
this.hashCode = -1;
this.taskTemplateId = terminate_Workflow.getTaskTemplateId();
this.status = terminate_Workflow.getStatus();
}

/**
 * Lookup key that compares by taskTemplateId alone and computes its hash once in the constructor.
 */
public static class TerminateWorkflowEntityKey implements Entity.EntityKey {

private final int hashCode;
private final long taskTemplateId;
public TerminateWorkflowEntityKey(long taskTemplateId)
{
this.taskTemplateId = taskTemplateId;
hashCode = Long.hashCode(taskTemplateId);
}

@Override
public boolean equals(Object object) {
if (this == object) {
return true;
}
if (object == null || getClass() != object.getClass()) {
return false;
}
TerminateWorkflowEntityKey passedEntityKey = (TerminateWorkflowEntityKey)object;
if (this.taskTemplateId != passedEntityKey.taskTemplateId) {
return false;
}
return true;
}

@Override
public int hashCode()
{
return this.hashCode;
}
public String toString() {
return "["+this.taskTemplateId+"]";
}
}

public Entity getCopy(EntityDataSet parentDataSet)
{
return new Terminate_Workflow(parentDataSet,this);
}

@Override
public String getTableNameInDataBase() {
	return "Terminate_Workflow";

}

public EntityDataSet getParentDataSet()
{
return this.parentDataSet;
}

public void setParentDataSet(EntityDataSet parentDataSet)
{
this.parentDataSet= parentDataSet;
}

/**
 * Unboxes taskTemplateId into a long, so calling this before the id is set throws
 * NullPointerException.
 */
public EntityKey getPrimaryKey()
{
EntityKey entityKey = new TerminateWorkflowEntityKey(this.taskTemplateId);
return entityKey;
}

public Row getRowWithPK()
{
Row row = new Row("Terminate_Workflow");
row.set("TASK_TEMPLATE_ID",this.taskTemplateId);
return row;
}

public Criteria  getPrimaryKeyCriteria()
{
Criteria pkCriteria = null;
Column TASK_TEMPLATE_IDColumn = new Column("Terminate_Workflow","TASK_TEMPLATE_ID");
// Operator 0 is the same code that evaluate treats as equality.
pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);
return pkCriteria;
}

private static String[] pkColumns = {"TASK_TEMPLATE_ID"};

public static String[] getPKColumnDetails()
{
return pkColumns;
}

/**
 * Returns true only if every given name is in pkColumns, so ("TASK_TEMPLATE_ID") gives true,
 * ("TASK_TEMPLATE_ID","STATUS") gives false, and an empty call gives true.
 */
public static boolean isPrimaryKey(String... columns)
{
for(int i=0;i<columns.length;i++)
{
if(!ArrayUtils.contains(pkColumns, columns[i]))
{
return false;
}
}
return true;
}
private Long taskTemplateId;
private Integer status;
private Task_Templates taskTemplateIdBean;

/**
 * An unknown column name returns null, the same as a column whose value is unset.
 */
public Object get(String columnName)
{

if("TASK_TEMPLATE_ID".equals(columnName))
{
return getTaskTemplateId();
}
if("STATUS".equals(columnName))
{
return getStatus();
}
return null;
}

public void setTaskTemplateId(Long taskTemplateId)
{
this.taskTemplateId = taskTemplateId;
}

public Long getTaskTemplateId()
{
return this.taskTemplateId;
}

public void setStatus(Integer status)
{
this.status = status;
}

public Integer getStatus()
{
return this.status;
}

public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
{
this.taskTemplateIdBean = taskTemplateIdBean;
}

public Task_Templates getTaskTemplateIdBean()
{
return this.taskTemplateIdBean;
}

/**
 * Wraps the single key predicate in an all-of predicate.
 */
public static Predicate getPKPredicate(Long taskTemplateId)
{
return PredicateUtils.allPredicate(new Predicate []{taskTemplateIdEqual(taskTemplateId)});
}

/**
 * A null row is ignored, and a row from another table is rejected before any field changes.
 */
public void update(Row row) throws DataAccessException,IllegalArgumentException
{
if(row == null)
{
return;
}
if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
{
throw new IllegalArgumentException("Tablenames do not match");
}
this.setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
this.setStatus((Integer)row.get("STATUS"));
}

/**
 * Position 0 is TASK_TEMPLATE_ID and position 1 is STATUS; a partial row overwrites only the
 * columns it carries and leaves the rest unchanged.
 */
public void update(EntityRow row) throws SQLException
{
if(row != null)
{
if(!row.getTableName().equals(this.getTableNameInDataBase()))
{
throw new IllegalArgumentException("Table names do not match");
}
if(row.allColumnValuesPresent())
{
this.setTaskTemplateId((Long)row.get(0));
this.setStatus((Integer)row.get(1));
}
else {
if (row.isColumnValuePresent(0)) {
this.setTaskTemplateId((Long) row.get(0));
}
if (row.isColumnValuePresent(1)) {
this.setStatus((Integer) row.get(1));
}
}
}
}

/**
 * Finds the referenced Task_Templates entity in the parent data set and, if it is found, stores it
 * as taskTemplateIdBean and records the link in the set's relation index. If the id is null or
 * nothing matches, any bean set earlier is kept.
 */
public void updateRelations()
{
Task_Templates terminateWorkflowFkEntity = null;
if(this.taskTemplateId != null)
{
// A direct key lookup is used when TASK_TEMPLATE_ID is the key of Task_Templates; otherwise the
// set is searched with an equality predicate.
if (Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {
Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
terminateWorkflowFkEntity = (Task_Templates) this.parentDataSet.getEntity("Task_Templates", key);
} else {
BeanPredicate terminateWorkflowFkPredicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
terminateWorkflowFkEntity=(Task_Templates)this.parentDataSet.getEntity(terminateWorkflowFkPredicate);
}
}
if (terminateWorkflowFkEntity != null) {
this.setTaskTemplateIdBean(terminateWorkflowFkEntity);
this.parentDataSet.updateRelationIndex(terminateWorkflowFkEntity, this, "TASK_TEMPLATE_ID");
}

}

/**
 * Tests one column against a value using the operator codes of the predicate factories below: 0
 * and 1 for equality, 4 to 7 for ordering, 8 and 9 for collection membership. Any other operator
 * or column name yields false. Ordering codes cast the value to the column's type and membership
 * codes cast it to Collection, so a value of the wrong type throws ClassCastException.
 */
public boolean evaluate(String columnName,Object value, int operator)
{
if("TASK_TEMPLATE_ID".equals(columnName))
{
switch(operator)
{
case 0:
return BeanPredicateUtil.equal(this.getTaskTemplateId(),value);
case 1:
return BeanPredicateUtil.notEqual(this.getTaskTemplateId(),value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(),((Long)value));
case 5:
return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(),((Long)value));
case 6:
return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(),((Long)value));
case 7:
return BeanPredicateUtil.lessThan(this.getTaskTemplateId(),((Long)value));
case 8:
return BeanPredicateUtil.in(this.getTaskTemplateId(),((Collection)value));
case 9:
return BeanPredicateUtil.notIn(this.getTaskTemplateId(),((Collection)value));
}
}

if("STATUS".equals(columnName))
{
switch(operator)
{
case 0:
return BeanPredicateUtil.equal(this.getStatus(),value);
case 1:
return BeanPredicateUtil.notEqual(this.getStatus(),value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),((Integer)value));
case 5:
return BeanPredicateUtil.greaterThan(this.getStatus(),((Integer)value));
case 6:
return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),((Integer)value));
case 7:
return BeanPredicateUtil.lessThan(this.getStatus(),((Integer)value));
case 8:
return BeanPredicateUtil.in(this.getStatus(),((Collection)value));
case 9:
return BeanPredicateUtil.notIn(this.getStatus(),((Collection)value));
}
}

return false;
}

/**
 * Compares only taskTemplateId, so two entities with the same id but different STATUS are equal,
 * and two with null ids are equal.
 */
public boolean equals(Object object)
{
if(object == null)
{
return false;
}
if (this == object) {
return true;
}
if (!(object instanceof Terminate_Workflow )) {
return false;
}

Terminate_Workflow passedTerminate_Workflow = (Terminate_Workflow )object;
boolean isPassedTaskTemplateIdNull = passedTerminate_Workflow.getTaskTemplateId() == null;
boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
{
if(!passedTerminate_Workflow.getTaskTemplateId().equals(this.taskTemplateId))
{
return false;
}
}
else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
{
return false;
}
return true;
}

/**
 * Adds the id's hash to the initial -1 and keeps the sum; for taskTemplateId 5 the result is -1 +
 * 5 = 4. With a null id, or a sum that lands on -1, the value stays -1 and is recomputed on each
 * call with the same result.
 */
public int hashCode()
{
if(this.hashCode == -1)
{
if(this.taskTemplateId != null)
{
this.hashCode += this.taskTemplateId.hashCode();
}
}
return this.hashCode;
}

/**
 * For id 5 and status 1 this gives Terminate_Workflow={TASK_TEMPLATE_ID=5,STATUS=1}; null values
 * print as null.
 */
public String toString()
{
String equal = "=";
String comma = ",";
StringBuilder sb =new StringBuilder();
sb.append(this.getTableNameInDataBase());
sb.append(equal);
sb.append("{");
sb.append("TASK_TEMPLATE_ID");
sb.append(equal);
sb.append(this.getTaskTemplateId());
sb.append(comma);
sb.append("STATUS");
sb.append(equal);
sb.append(this.getStatus());
sb.append("}");
return sb.toString();
}

// each field is preceded by a marker byte: 'p' for null, 's' for a written value
public void writeExternal(ObjectOutput out)throws IOException
{
if(this.taskTemplateId == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeLong(this.taskTemplateId);
}
if(this.status == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeInt(this.status);
}
}

/**
 * Reads the fields in the order writeExternal writes them. Any marker other than 'p' is taken as a
 * present value, and a field marked 'p' keeps whatever value it already had instead of being set
 * to null.
 */
public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
{
if(in.readByte() != 'p')
{
this.taskTemplateId = in.readLong();
}
if(in.readByte() != 'p')
{
this.status = in.readInt();
}
}

/**
 * Factories below build one-column predicates whose operator codes match the cases in evaluate.
 */
public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
{
return new BeanPredicate("Terminate_Workflow" ,"TASK_TEMPLATE_ID", taskTemplateId, 0);
}

public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
{
return new BeanPredicate("Terminate_Workflow" ,"TASK_TEMPLATE_ID", taskTemplateId,4);
}

public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
{
return new BeanPredicate("Terminate_Workflow" ,"TASK_TEMPLATE_ID", taskTemplateId,5);
}

/**
 * The list is passed as the value for membership code 8, which evaluate reads as a Collection.
 */
public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
{
return new BeanPredicate("Terminate_Workflow" ,"TASK_TEMPLATE_ID", taskTemplateId, 8);
}

public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
{
return new BeanPredicate("Terminate_Workflow" ,"TASK_TEMPLATE_ID", taskTemplateId,6);
}

public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
{
return new BeanPredicate("Terminate_Workflow" ,"TASK_TEMPLATE_ID", taskTemplateId,7);
}

public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
{
return new BeanPredicate("Terminate_Workflow" ,"TASK_TEMPLATE_ID", taskTemplateId,1);
}

public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
{
return new BeanPredicate("Terminate_Workflow" ,"TASK_TEMPLATE_ID", taskTemplateId, 9);
}

public static BeanPredicate statusEqual(Integer status)
{
return new BeanPredicate("Terminate_Workflow" ,"STATUS", status, 0);
}

public static BeanPredicate statusGreaterThanOrEqual(Integer status)
{
return new BeanPredicate("Terminate_Workflow" ,"STATUS", status,4);
}

public static BeanPredicate statusGreaterThan(Integer status)
{
return new BeanPredicate("Terminate_Workflow" ,"STATUS", status,5);
}

public static BeanPredicate statusIn(List<Integer> status)
{
return new BeanPredicate("Terminate_Workflow" ,"STATUS", status, 8);
}

public static BeanPredicate statusLessThanOrEqual(Integer status)
{
return new BeanPredicate("Terminate_Workflow" ,"STATUS", status,6);
}

public static BeanPredicate statusLessThan(Integer status)
{
return new BeanPredicate("Terminate_Workflow" ,"STATUS", status,7);
}

public static BeanPredicate statusNotEqual(Integer status)
{
return new BeanPredicate("Terminate_Workflow" ,"STATUS", status,1);
}

public static BeanPredicate statusNotIn(List<Integer> status)
{
return new BeanPredicate("Terminate_Workflow" ,"STATUS", status, 9);
}

/**
 * Joins Task_Templates as the base table to Terminate_Workflow on TASK_TEMPLATE_ID in both tables.
 */
public static Join getTaskTemplateIdJoin(int joinType)
{
String[] baseColumns = {"TASK_TEMPLATE_ID"};
String[] refColumns = {"TASK_TEMPLATE_ID"};
return new Join("Task_Templates", "Terminate_Workflow",baseColumns, refColumns, joinType);
}

/**
 * Same column pairing with the roles swapped, so Terminate_Workflow is the base table.
 */
public static Join getReversedTaskTemplateIdJoin(int joinType)
{
String[] refColumns = {"TASK_TEMPLATE_ID"};
String[] baseColumns = {"TASK_TEMPLATE_ID"};
return new Join("Terminate_Workflow", "Task_Templates",baseColumns, refColumns, joinType);
}

/**
 * A null or empty alias leaves that table unaliased.
 */
public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
{
String[] baseColumns = {"TASK_TEMPLATE_ID"};
String[] refColumns = {"TASK_TEMPLATE_ID"};
Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Task_Templates", baseTableAlias) :  new Table("Task_Templates");
Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Terminate_Workflow", refTableAlias) :  new Table("Terminate_Workflow");
return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}

/**
 * Aliases follow the swapped roles, so baseTableAlias names Terminate_Workflow and refTableAlias
 * names Task_Templates.
 */
public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
{
String[] refColumns = {"TASK_TEMPLATE_ID"};
String[] baseColumns = {"TASK_TEMPLATE_ID"};
Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Task_Templates", refTableAlias) :  new Table("Task_Templates");
Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Terminate_Workflow", baseTableAlias) :  new Table("Terminate_Workflow");
return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}

}
