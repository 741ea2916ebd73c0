/*
 * Maps one record of the JSAlert_Task table, holding two nullable Long columns, TASK_TEMPLATE_ID
 * and EXPRESSION_ID, with identity taken from the task template id alone. Values arrive through
 * setters or the two update methods and can then be linked to their Task_Templates and Expressions
 * entities by updateRelations, which needs a parent data set. evaluate and the static
 * BeanPredicate factories share one set of numeric condition codes, so predicates built here can
 * be tested against instances. writeExternal and readExternal carry only the two ids, and the
 * static Join builders relate the table to its two referenced tables on same-named columns.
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
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class JSAlert_Task implements com.zoho.creator.entitymodel.Entity, Externalizable
{
/**
 * Externalizable streams do not use this field, but it is kept so the class has a fixed serial
 * identity.
 */
static final long serialVersionUID = -1794892387L;

/**
 * Cached hash value, where -1 means not yet computed; see hashCode for how it is filled.
 */
private int hashCode;
/**
 * Data set used by updateRelations to look up the referenced entities; it is not serialized.
 */
private EntityDataSet parentDataSet;

public JSAlert_Task()
{
hashCode=-1;
}
public JSAlert_Task(EntityDataSet parentDataSet)
{
this.parentDataSet = parentDataSet;
hashCode=-1;
}
/**
 * Copies only the two id columns: resolved beans are not carried over and the hash cache starts
 * fresh at -1.
 */
public JSAlert_Task(EntityDataSet parentDataSet, JSAlert_Task jsAlertTask)
{
this.parentDataSet = parentDataSet;
hashCode=-1;
taskTemplateId = jsAlertTask.getTaskTemplateId();
expressionId = jsAlertTask.getExpressionId();
}
/**
 * Hashable key built from the task template id only, matching the single primary key column; its
 * hash is computed once in the constructor because the id is final.
 */
public static class JSAlertTaskEntityKey implements EntityKey
{
private final int hashCode;
private final long taskTemplateId;
public JSAlertTaskEntityKey(long taskTemplateId)
{
this.taskTemplateId = taskTemplateId;
this.hashCode = Long.hashCode(taskTemplateId);
}
public boolean equals(Object object)
{
if (this == object)
{
return true;
}
// Requires the exact same class, so a subclass key never equals this one.
if (object == null || (getClass() != object.getClass()))
{
return false;
}
JSAlertTaskEntityKey passedEntityKey = (JSAlertTaskEntityKey) object;
if(taskTemplateId!=passedEntityKey.taskTemplateId)
{
return false;
}
return true;
}
public int hashCode()
{
return hashCode;
}
public String toString()
{
// For example, a key built from id 5 prints as "[5]".
return "["+taskTemplateId+"]";
}
}
public Entity getCopy(EntityDataSet parentDataSet) 
{
return new JSAlert_Task(parentDataSet, this);
}
public String getTableNameInDataBase() 
{
return "JSAlert_Task";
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
 * The id is unboxed into the key's long, so taskTemplateId must be set first or the unboxing
 * throws NullPointerException.
 */
public EntityKey getPrimaryKey()
{
return new JSAlertTaskEntityKey(taskTemplateId);
}
public Row getRowWithPK()
{
Row row = new Row("JSAlert_Task");
row.set("TASK_TEMPLATE_ID",taskTemplateId);
return row;
}
public Criteria getPrimaryKeyCriteria()
{
// Uses comparator code 0, the same code this class uses for equality in evaluate and
// taskTemplateIdEqual.
Criteria pkCriteria = null;
Column TASK_TEMPLATE_IDColumn = new Column("JSAlert_Task", "TASK_TEMPLATE_ID");
pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn,taskTemplateId , 0 );
return pkCriteria;
}
private static String[] pkColumns = {"TASK_TEMPLATE_ID"};
/**
 * Returns the shared static array rather than a copy, so changes to it also change what
 * isPrimaryKey accepts.
 */
public static String[] getPKColumnDetails()
{
return pkColumns;
}
/**
 * True only if every given name is a primary key column: ("TASK_TEMPLATE_ID") gives true,
 * ("EXPRESSION_ID") gives false, and no arguments at all gives true.
 */
public static boolean isPrimaryKey(String...keys)
{
for (int i=0;i<keys.length;i++)
{
if(!ArrayUtils.contains(pkColumns,keys[i]))
{
return false;
}
}
return true;
}

private Long taskTemplateId;
private Long expressionId;
/**
 * Resolved referenced entities, filled only by updateRelations or the bean setters; the id fields
 * and these beans are not kept in step automatically.
 */
private Task_Templates taskTemplateIdBean;
private Expressions expressionIdBean;

/**
 * Returns null for an unknown column name and also for a known column whose value is unset, so
 * callers cannot tell the two cases apart.
 */
public Object get(String columnName)
{
if("TASK_TEMPLATE_ID".equals(columnName))
{
return getTaskTemplateId();
}
if("EXPRESSION_ID".equals(columnName))
{
return getExpressionId();
}
return null;
}

public  void setTaskTemplateId(Long taskTemplateId)
{
this.taskTemplateId=taskTemplateId;
}

public Long getTaskTemplateId()
{
return taskTemplateId;
}

public  void setExpressionId(Long expressionId)
{
this.expressionId=expressionId;
}

public Long getExpressionId()
{
return expressionId;
}

public  void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
{
this.taskTemplateIdBean=taskTemplateIdBean;
}

public Task_Templates getTaskTemplateIdBean()
{
return taskTemplateIdBean;
}

public  void setExpressionIdBean(Expressions expressionIdBean)
{
this.expressionIdBean=expressionIdBean;
}

public Expressions getExpressionIdBean()
{
return expressionIdBean;
}


public static Predicate getPKPredicate(Long taskTemplateId)
{

// Wraps a single predicate in an all-of predicate, so the result matches exactly when the task
// template id is equal.
return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
}

/**
 * A null row is ignored, while a row from another table is rejected before any field changes;
 * column values must be Long or the cast throws ClassCastException.
 */
public void update(Row row) throws DataAccessException , IllegalArgumentException
{
if(row==null)
{
return;
}
if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
{
throw new IllegalArgumentException("Tablenames do not match");
}
setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
setExpressionId((Long)row.get("EXPRESSION_ID"));
}
/**
 * Reads values by position: index 0 is the task template id and index 1 is the expression id.
 */
public void update(EntityRow row) throws SQLException
{
if(row!=null)
{
if(!row.getTableName().equals(getTableNameInDataBase()))
{
throw new IllegalArgumentException("Table names do not match");
}
if(row.allColumnValuesPresent())
{
setTaskTemplateId((Long)row.get(0));
setExpressionId((Long)row.get(1));
}
else
{
// When the row is only partly filled, fields whose column is absent keep their current values
// instead of being cleared.
if(row.isColumnValuePresent(0))
{
setTaskTemplateId((Long)row.get(0));
}
if(row.isColumnValuePresent(1))
{
setExpressionId((Long)row.get(1));
}
}
}
}
/**
 * Resolves each non-null id to its entity in parentDataSet, which must be set whenever an id is
 * non-null. If the referenced column is a primary key of the target, a keyed lookup is used;
 * otherwise the data set is searched with a predicate.
 */
public void updateRelations()
{
Task_Templates jsalertTaskFkEntity = null;
if(taskTemplateId!=null)
{
if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
{
Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
jsalertTaskFkEntity = (Task_Templates) parentDataSet.getEntity("Task_Templates", key);
}
else
{
BeanPredicate jsalertTaskFkPredicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
jsalertTaskFkEntity = (Task_Templates) parentDataSet.getEntity( jsalertTaskFkPredicate);
}
}
// When no entity is found, the existing bean and the relation index are left as they are.
if (jsalertTaskFkEntity != null) 
{
setTaskTemplateIdBean(jsalertTaskFkEntity);
parentDataSet.updateRelationIndex(jsalertTaskFkEntity, this, "TASK_TEMPLATE_ID");
}
Expressions jsalertTaskFk1Entity = null;
if(expressionId!=null)
{
if(Expressions.isPrimaryKey("EXPRESSION_ID"))
{
Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(expressionId);
jsalertTaskFk1Entity = (Expressions) parentDataSet.getEntity("Expressions", key);
}
else
{
BeanPredicate jsalertTaskFk1Predicate = Expressions.expressionIdEqual(expressionId);
jsalertTaskFk1Entity = (Expressions) parentDataSet.getEntity( jsalertTaskFk1Predicate);
}
}
if (jsalertTaskFk1Entity != null) 
{
setExpressionIdBean(jsalertTaskFk1Entity);
parentDataSet.updateRelationIndex(jsalertTaskFk1Entity, this, "EXPRESSION_ID");
}
}

/**
 * Condition codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
 * less, 8 in and 9 not in. Any other code or column name falls through to false. Ordering codes
 * require a Long value and the in codes a Collection, or the cast throws ClassCastException.
 */
public boolean evaluate(String columnName, Object value, int condition)
{
if("TASK_TEMPLATE_ID".equals(columnName))
{
switch(condition) {

case 0: return BeanPredicateUtil.equal(getTaskTemplateId(),value);
case 1: return BeanPredicateUtil.notEqual(getTaskTemplateId(),value);
case 4: return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(),(Long)value);
case 5: return BeanPredicateUtil.greaterThan(getTaskTemplateId(),(Long)value);
case 6: return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(),(Long)value);
case 7: return BeanPredicateUtil.lessThan(getTaskTemplateId(),(Long)value);
case 8: return BeanPredicateUtil.in(getTaskTemplateId(),(Collection)value);
case 9: return BeanPredicateUtil.notIn(getTaskTemplateId(),(Collection)value);
}
}
if("EXPRESSION_ID".equals(columnName))
{
switch(condition) {

case 0: return BeanPredicateUtil.equal(getExpressionId(),value);
case 1: return BeanPredicateUtil.notEqual(getExpressionId(),value);
case 4: return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),(Long)value);
case 5: return BeanPredicateUtil.greaterThan(getExpressionId(),(Long)value);
case 6: return BeanPredicateUtil.lessThanOrEqual(getExpressionId(),(Long)value);
case 7: return BeanPredicateUtil.lessThan(getExpressionId(),(Long)value);
case 8: return BeanPredicateUtil.in(getExpressionId(),(Collection)value);
case 9: return BeanPredicateUtil.notIn(getExpressionId(),(Collection)value);
}
}
return false;
}
/**
 * Compares only the task template id, so two tasks with the same template id but different
 * expressions are equal; two null ids also count as equal.
 */
public boolean equals(Object object)
{
if(object==null)
{
return false;
}
if(this==object)
{
return true;
}
if(!(object instanceof JSAlert_Task))
{
return false;
}
JSAlert_Task passedJSAlert_Task =(JSAlert_Task) object;
boolean isPassedTaskTemplateIdNull=passedJSAlert_Task.getTaskTemplateId()==null;
boolean isThisTaskTemplateIdNull=taskTemplateId==null;
if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
{
if(!passedJSAlert_Task.getTaskTemplateId().equals(taskTemplateId))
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
 * The first call with a non-null id stores -1 plus the id's hash, so an id of 5 gives 4, and later
 * calls return that stored value without reading the id again. A null id, or id 0, which again
 * gives -1, leaves the sentinel in place, so the hash is recomputed on each call.
 */
public int hashCode()
{
if(hashCode==-1)
{
if(taskTemplateId!=null)
{
hashCode=hashCode+taskTemplateId.hashCode();
}
}
return hashCode;
}
/**
 * For example, with template id 5 and no expression, the result is
 * "JSAlert_Task={TASK_TEMPLATE_ID=5,EXPRESSION_ID=null}".
 */
public String toString() {
String equal="=";
String comma=",";
StringBuilder sb=new StringBuilder();
sb.append(getTableNameInDataBase()).append(equal);
sb.append("{");
sb.append("TASK_TEMPLATE_ID").append(equal).append(getTaskTemplateId());
sb.append(comma);
sb.append("EXPRESSION_ID").append(equal).append(getExpressionId());
sb.append("}");
return sb.toString();
}
/**
 * Each field is written as a marker byte, 'p' for null or 's' followed by the long value, in the
 * fixed order template id then expression id, which readExternal must mirror.
 */
public void writeExternal(ObjectOutput out) throws java.io.IOException
{
if (taskTemplateId == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeLong(taskTemplateId);
}
if (expressionId == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeLong(expressionId);
}
}
public void readExternal(ObjectInput in) throws java.io.IOException,ClassNotFoundException
{
// Any byte other than 'p' is taken to mean a long follows. On 'p' the field is left unchanged,
// which is null when the object comes from the no-argument constructor.
if((in.readByte())!='p')
{
taskTemplateId=in.readLong();
}
if((in.readByte())!='p')
{
expressionId=in.readLong();
}
}
/**
 * These factories build predicates on this table using the same condition codes that evaluate
 * switches on; the in and not-in variants pass a list as the value.
 */
public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
{
return new BeanPredicate("JSAlert_Task","TASK_TEMPLATE_ID",taskTemplateId,0);
}
public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
{
return new BeanPredicate("JSAlert_Task","TASK_TEMPLATE_ID",taskTemplateId,4);
}
public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
{
return new BeanPredicate("JSAlert_Task","TASK_TEMPLATE_ID",taskTemplateId,5);
}
public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
{
return new BeanPredicate("JSAlert_Task","TASK_TEMPLATE_ID",taskTemplateId,8);
}
public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
{
return new BeanPredicate("JSAlert_Task","TASK_TEMPLATE_ID",taskTemplateId,6);
}
public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
{
return new BeanPredicate("JSAlert_Task","TASK_TEMPLATE_ID",taskTemplateId,7);
}
public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
{
return new BeanPredicate("JSAlert_Task","TASK_TEMPLATE_ID",taskTemplateId,1 );
}
public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
{
return new BeanPredicate("JSAlert_Task","TASK_TEMPLATE_ID",taskTemplateId,9 );
}
public static BeanPredicate expressionIdEqual(Long expressionId)
{
return new BeanPredicate("JSAlert_Task","EXPRESSION_ID",expressionId,0);
}
public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId)
{
return new BeanPredicate("JSAlert_Task","EXPRESSION_ID",expressionId,4);
}
public static BeanPredicate expressionIdGreaterThan(Long expressionId)
{
return new BeanPredicate("JSAlert_Task","EXPRESSION_ID",expressionId,5);
}
public static BeanPredicate expressionIdIn(List<Long> expressionId)
{
return new BeanPredicate("JSAlert_Task","EXPRESSION_ID",expressionId,8);
}
public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId)
{
return new BeanPredicate("JSAlert_Task","EXPRESSION_ID",expressionId,6);
}
public static BeanPredicate expressionIdLessThan(Long expressionId)
{
return new BeanPredicate("JSAlert_Task","EXPRESSION_ID",expressionId,7);
}
public static BeanPredicate expressionIdNotEqual(Long expressionId)
{
return new BeanPredicate("JSAlert_Task","EXPRESSION_ID",expressionId,1 );
}
public static BeanPredicate expressionIdNotIn(List<Long> expressionId)
{
return new BeanPredicate("JSAlert_Task","EXPRESSION_ID",expressionId,9 );
}

/**
 * Uses Task_Templates as the base table and JSAlert_Task as the referencing table, joined on
 * TASK_TEMPLATE_ID in both tables; the reversed form swaps the two tables.
 */
public static Join getTaskTemplateIdJoin(int joinType)
{
String[] baseColumns={"TASK_TEMPLATE_ID"};
String[] refColumns={"TASK_TEMPLATE_ID"};
Join join=new Join("Task_Templates","JSAlert_Task" , baseColumns, refColumns,joinType);
return join;
}
public static Join getReversedTaskTemplateIdJoin(int joinType)
{
String[] refColumns={"TASK_TEMPLATE_ID"};
String[] baseColumns={"TASK_TEMPLATE_ID"};
Join join=new Join("JSAlert_Task","Task_Templates" , baseColumns, refColumns,joinType);
return join;
}
/**
 * A null or empty alias leaves that table without an alias; here baseTableAlias applies to
 * Task_Templates and refTableAlias to JSAlert_Task.
 */
public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias, String refTableAlias)
{
String[] baseColumns={"TASK_TEMPLATE_ID"};
String[] refColumns={"TASK_TEMPLATE_ID"};
Table baseTable;
if(baseTableAlias!=null&&!baseTableAlias.isEmpty())
{
baseTable =new Table( "Task_Templates",baseTableAlias);
}
else
{
baseTable =new Table( "Task_Templates");
}
Table refTable;
if(refTableAlias!=null&&!refTableAlias.isEmpty())
{
refTable=new Table("JSAlert_Task",refTableAlias);
}
else
{
refTable=new Table("JSAlert_Task");
}
Join join=new Join(baseTable,refTable, baseColumns, refColumns,joinType);
return join;
}
/**
 * In the reversed form the aliases swap roles: baseTableAlias names JSAlert_Task and refTableAlias
 * names Task_Templates.
 */
public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias, String refTableAlias)
{
String[] refColumns={"TASK_TEMPLATE_ID"};
String[] baseColumns={"TASK_TEMPLATE_ID"};
Table refTable;
if(refTableAlias!=null&&!refTableAlias.isEmpty())
{
refTable=new Table( "Task_Templates",refTableAlias);
}
else
{
refTable=new Table( "Task_Templates");
}
Table baseTable;
if(baseTableAlias!=null&&!baseTableAlias.isEmpty())
{
baseTable=new Table("JSAlert_Task",baseTableAlias);
}
else
{
baseTable=new Table("JSAlert_Task");
}
Join join=new Join(baseTable,refTable, baseColumns, refColumns,joinType);
return join;
}
/**
 * Same structure as the task template joins, with Expressions as the base table and EXPRESSION_ID
 * as the column on both sides.
 */
public static Join getExpressionIdJoin(int joinType)
{
String[] baseColumns={"EXPRESSION_ID"};
String[] refColumns={"EXPRESSION_ID"};
Join join=new Join("Expressions","JSAlert_Task" , baseColumns, refColumns,joinType);
return join;
}
public static Join getReversedExpressionIdJoin(int joinType)
{
String[] refColumns={"EXPRESSION_ID"};
String[] baseColumns={"EXPRESSION_ID"};
Join join=new Join("JSAlert_Task","Expressions" , baseColumns, refColumns,joinType);
return join;
}
public static Join getExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
{
String[] baseColumns={"EXPRESSION_ID"};
String[] refColumns={"EXPRESSION_ID"};
Table baseTable;
if(baseTableAlias!=null&&!baseTableAlias.isEmpty())
{
baseTable =new Table( "Expressions",baseTableAlias);
}
else
{
baseTable =new Table( "Expressions");
}
Table refTable;
if(refTableAlias!=null&&!refTableAlias.isEmpty())
{
refTable=new Table("JSAlert_Task",refTableAlias);
}
else
{
refTable=new Table("JSAlert_Task");
}
Join join=new Join(baseTable,refTable, baseColumns, refColumns,joinType);
return join;
}
/**
 * As with the template joins, baseTableAlias applies to JSAlert_Task and refTableAlias to
 * Expressions in this reversed form.
 */
public static Join getReversedExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
{
String[] refColumns={"EXPRESSION_ID"};
String[] baseColumns={"EXPRESSION_ID"};
Table refTable;
if(refTableAlias!=null&&!refTableAlias.isEmpty())
{
refTable=new Table( "Expressions",refTableAlias);
}
else
{
refTable=new Table( "Expressions");
}
Table baseTable;
if(baseTableAlias!=null&&!baseTableAlias.isEmpty())
{
baseTable=new Table("JSAlert_Task",baseTableAlias);
}
else
{
baseTable=new Table("JSAlert_Task");
}
Join join=new Join(baseTable,refTable, baseColumns, refColumns,joinType);
return join;
}
}
