/*
 * Maps one row of the Commit_DataObj_Task table, keyed by TASK_TEMPLATE_ID and also holding
 * TEMPLATE_ID and VARIABLE_NAME, to an entity that lives inside an EntityDataSet. Column values
 * arrive through either update method. updateRelations then resolves the referenced Task_Templates
 * row and the DataObj_Variables row named by (TEMPLATE_ID, VARIABLE_NAME) from the same data set
 * and records both links in its relation index. The static BeanPredicate builders produce filters
 * whose column and operator code evaluate answers against the in-memory fields, and the static
 * Join builders link the table to its two referenced tables in queries. The three column values,
 * but not the linked beans or the data set, travel through writeExternal and readExternal.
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

/**
 * Identity rests on TASK_TEMPLATE_ID alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria read only that field, while TEMPLATE_ID and VARIABLE_NAME feed only
 * relations, evaluation, display and serialization.
 */
public class Commit_DataObj_Task implements Entity,Externalizable
{
	/**
	 * Java still compares this value on deserialization even for Externalizable classes, so
	 * changing it makes previously written streams unreadable.
	 */
	static final long serialVersionUID = 23962995L;
	/**
	 * Owning data set; updateRelations dereferences it whenever a foreign-key value is non-null,
	 * and writeExternal does not write it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * -1 marks the hash as not yet computed; hashCode fills it lazily.
	 */
	private int hashCode = -1;

	/**
	 * Externalizable deserialization needs this public no-arg constructor; it leaves parentDataSet
	 * null, so setParentDataSet must run before updateRelations.
	 */
	public Commit_DataObj_Task()
	{
	this.hashCode = -1;
	}

	public Commit_DataObj_Task(EntityDataSet parentDataSet)
	{
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	}

	/**
	 * Copies only the three column values; the two related beans stay null, so the copy needs its
	 * own updateRelations call against its new data set.
	 */
	public Commit_DataObj_Task(EntityDataSet parentDataSet, Commit_DataObj_Task e)
	{
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	this.taskTemplateId = e.getTaskTemplateId();
	this.templateId = e.getTemplateId();
	this.variableName = e.getVariableName();
	}

	/**
	 * Map key wrapping the primitive id, equal to another key only when both ids match.
	 */
	public static class CommitDataObjTaskEntityKey implements EntityKey
	{
	private final long taskTemplateId;
	/**
	 * Computed once in the constructor, since the id is final and cannot change.
	 */
	private final int hashCode;

	public CommitDataObjTaskEntityKey(long taskTemplateId)
	{
	this.taskTemplateId = taskTemplateId;
	// Long.hashCode folds the two 32-bit halves, so small ids hash to themselves, e.g. 5 gives 5.
	this.hashCode = Long.hashCode(taskTemplateId);
	}

	@Override
	public boolean equals(Object object)
	{
	if (this == object) 
	{
	return true;
	}
	// Requires the exact same class, so an instance of a subclass is never equal to this key.
	if (object != null && getClass() == object.getClass())
	{
	CommitDataObjTaskEntityKey passedEntityKey = (CommitDataObjTaskEntityKey) object;
	if (this.taskTemplateId != passedEntityKey.taskTemplateId) 
	{
	return false;
	}
	return true;
	}
	return false;
	}

	@Override
	public int hashCode()
	{
	return this.hashCode;
	}

	@Override
	public String toString()
	{
	return "[" + this.taskTemplateId + "]";
	}
	}

	/**
	 * Delegates to the copy constructor, so the returned entity carries the column values but no
	 * related beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
	return new Commit_DataObj_Task(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
	return "Commit_DataObj_Task";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
	return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
	this.parentDataSet = parentDataSet;
	}

	/**
	 * The Long id is unboxed into the key's long parameter, so a null taskTemplateId throws
	 * NullPointerException here.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
	return new CommitDataObjTaskEntityKey(this.taskTemplateId);
	}

	@Override
	public Row getRowWithPK()
	{
	// Only the key column is set; TEMPLATE_ID and VARIABLE_NAME are left out of this row.
	Row row = new Row("Commit_DataObj_Task");
	row.set("TASK_TEMPLATE_ID", this.taskTemplateId);  
	return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
	Criteria pkCriteria = null;
	Column TASK_TEMPLATE_IDColumn = new Column("Commit_DataObj_Task", "TASK_TEMPLATE_ID");
	pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);
	return pkCriteria;
	}

	/**
	 * Single-column key list that isPrimaryKey checks against.
	 */
	private static String[] pkColumns =  {"TASK_TEMPLATE_ID"};
	private  Long taskTemplateId;
	private  Long templateId;
	private  String variableName;
	/**
	 * Filled only by updateRelations when the referenced Task_Templates entity is found in the
	 * parent data set.
	 */
	private Task_Templates  taskTemplateIdBean;
	/**
	 * Filled only by updateRelations when both TEMPLATE_ID and VARIABLE_NAME are set and the
	 * matching DataObj_Variables entity is found.
	 */
	private DataObj_Variables  templateIdVariableNameBean;

	/**
	 * Returns the static array itself, so any change a caller makes to it also changes later
	 * isPrimaryKey answers.
	 */
	public static String[]  getPKColumnDetails() 
	{
	return pkColumns;
	}

	/**
	 * True when every given name is a key column: ("TASK_TEMPLATE_ID") gives true, ("TEMPLATE_ID")
	 * gives false, and an empty argument list gives true because the loop never runs.
	 */
	public static boolean  isPrimaryKey(String...  keys) 
	{

	for (int i = 0; i < keys.length; i++) 
	{
	if (!ArrayUtils.contains(pkColumns, keys[i])) 
	{
	return false;
	}
	}
	return true;
	}

	@Override
	public Object get(String columnName)
	{
	if ("TASK_TEMPLATE_ID".equals(columnName))
	{
	return getTaskTemplateId(); 
	}
	if ("TEMPLATE_ID".equals(columnName))
	{
	return getTemplateId(); 
	}
	if ("VARIABLE_NAME".equals(columnName))
	{
	return getVariableName(); 
	}
	return null;
	}

	public void setTaskTemplateId(Long taskTemplateId)
	{      

	this.taskTemplateId = taskTemplateId;
	}

	public   Long getTaskTemplateId() 
	{
	return taskTemplateId;
	}

	public void setTemplateId(Long templateId)
	{      

	this.templateId = templateId;
	}

	public   Long getTemplateId() 
	{
	return templateId;
	}

	public void setVariableName(String variableName)
	{      

	this.variableName = variableName;
	}

	public   String getVariableName() 
	{
	return variableName;
	}

	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{      

	this.taskTemplateIdBean = taskTemplateIdBean;
	}

	public   Task_Templates getTaskTemplateIdBean() 
	{
	return taskTemplateIdBean;
	}

	public void setTemplateIdVariableNameBean(DataObj_Variables templateIdVariableNameBean)
	{      

	this.templateIdVariableNameBean = templateIdVariableNameBean;
	}

	public   DataObj_Variables getTemplateIdVariableNameBean() 
	{
	return templateIdVariableNameBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of combination, so the result matches exactly
	 * the rows with this id.
	 */
	public static Predicate getPKPredicate(Long taskTemplateId)
	{
	return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
	}

	@Override
	public void update(Row row)	throws DataAccessException, IllegalArgumentException
	{
	if(row==null)
	{
	// nothing to update
	}
	else if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
	{
	throw new IllegalArgumentException("Tablenames do not match");

	}
	else
	{
	setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
	setTemplateId((Long)row.get("TEMPLATE_ID"));
	setVariableName((String)row.get("VARIABLE_NAME"));
	}

	}

	@Override
	public void update(EntityRow row)	throws SQLException
	{
	if(row==null)
	{
	// nothing to update
	}
	else if(!row.getTableName().equals(getTableNameInDataBase()))
	{
	throw new IllegalArgumentException("Table names do not match");

	}
	else
	{
	// With every column present all three are copied; otherwise only the present indexes are
	// copied, and the other fields keep their current values.
	if(row.allColumnValuesPresent())
	{
	setTaskTemplateId((Long)row.get(0));
	setTemplateId((Long)row.get(1));
	setVariableName((String)row.get(2));
	}
	else
	{
	// Indexes follow the column order TASK_TEMPLATE_ID, TEMPLATE_ID, VARIABLE_NAME.
	if(row.isColumnValuePresent(0))
	{
	setTaskTemplateId((Long)row.get(0));
	}
	if(row.isColumnValuePresent(1))
	{
	setTemplateId((Long)row.get(1));
	}
	if(row.isColumnValuePresent(2))
	{
	setVariableName((String)row.get(2));
	}
	}
	}

	}

	@Override
	public void updateRelations()
	{

	Task_Templates  commitDataobjTaskFkEntity = null;
	if(this.taskTemplateId != null)
	{

	// A direct key lookup is used when TASK_TEMPLATE_ID is Task_Templates' whole key; otherwise
	// the data set is searched with an equality predicate.
	if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
	{
	com.zoho.creator.entitymodel.workengine.Task_Templates.TaskTemplatesEntityKey key = new com.zoho.creator.entitymodel.workengine.Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
	commitDataobjTaskFkEntity =(Task_Templates)this.parentDataSet.getEntity("Task_Templates", key);
	}
	else
	{

	com.zoho.creator.entitymodel.BeanPredicate commitDataobjTaskFkPredicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
	commitDataobjTaskFkEntity =(Task_Templates)this.parentDataSet.getEntity(commitDataobjTaskFkPredicate);
	}
	}

	if(commitDataobjTaskFkEntity != null)
	{
	setTaskTemplateIdBean(commitDataobjTaskFkEntity);
	// Registers this entity under the Task_Templates entity in the data set's relation index,
	// keyed by the linking column name.
	this.parentDataSet.updateRelationIndex(commitDataobjTaskFkEntity, this, "TASK_TEMPLATE_ID");
	}

	DataObj_Variables  commitDataobjTaskFk1Entity = null;
	// The composite reference is looked up only when both parts are non-null; a half-filled pair
	// links nothing.
	if(( this.templateId != null ) && ( this.variableName != null ))
	{

	if(DataObj_Variables.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME"))
	{
	// longValue is safe here because the enclosing check has already ruled out a null templateId.
	com.zoho.creator.entitymodel.workengine.DataObj_Variables.DataObjVariablesEntityKey key = new com.zoho.creator.entitymodel.workengine.DataObj_Variables.DataObjVariablesEntityKey(this.templateId.longValue(),this.variableName);
	commitDataobjTaskFk1Entity =(DataObj_Variables)this.parentDataSet.getEntity("DataObj_Variables", key);
	}
	else
	{

	// Fallback when the pair is not DataObj_Variables' key: both equality predicates must hold for
	// an entity to match.
	com.zoho.creator.entitymodel.BeanPredicate commitDataobjTaskFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{		DataObj_Variables.templateIdEqual(this.templateId),DataObj_Variables.variableNameEqual(this.variableName)});
	commitDataobjTaskFk1Entity =(DataObj_Variables)this.parentDataSet.getEntity(commitDataobjTaskFk1Predicate);
	}
	}

	if(commitDataobjTaskFk1Entity != null)
	{
	setTemplateIdVariableNameBean(commitDataobjTaskFk1Entity);
	this.parentDataSet.updateRelationIndex(commitDataobjTaskFk1Entity, this, "TEMPLATE_ID", "VARIABLE_NAME");
	}

	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
	if ("TASK_TEMPLATE_ID".equals(columnName))
	{

	switch(operator)
	{
	case 0 :
	return BeanPredicateUtil.equal(this.getTaskTemplateId(), value);
	case 1 :
	return BeanPredicateUtil.notEqual(this.getTaskTemplateId(), value);
	case 4 :
	// The comparison value is cast to Long, so passing another numeric type such as Integer throws
	// ClassCastException.
	return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(), (Long)value);
	case 5 :
	return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(), (Long)value);
	case 6 :
	return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(), (Long)value);
	case 7 :
	return BeanPredicateUtil.lessThan(this.getTaskTemplateId(), (Long)value);
	case 8 :
	// Codes 8 and 9 expect a Collection of candidate values rather than a single value.
	return BeanPredicateUtil.in(this.getTaskTemplateId(), (Collection)value);
	case 9 :
	return BeanPredicateUtil.notIn(this.getTaskTemplateId(), (Collection)value);
	}
	}
	if ("TEMPLATE_ID".equals(columnName))
	{

	switch(operator)
	{
	case 0 :
	return BeanPredicateUtil.equal(this.getTemplateId(), value);
	case 1 :
	return BeanPredicateUtil.notEqual(this.getTemplateId(), value);
	case 4 :
	return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long)value);
	case 5 :
	return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long)value);
	case 6 :
	return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long)value);
	case 7 :
	return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long)value);
	case 8 :
	return BeanPredicateUtil.in(this.getTemplateId(), (Collection)value);
	case 9 :
	return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection)value);
	}
	}
	if ("VARIABLE_NAME".equals(columnName))
	{

	switch(operator)
	{
	case 0 :
	return BeanPredicateUtil.equal(this.getVariableName(), value);
	case 1 :
	return BeanPredicateUtil.notEqual(this.getVariableName(), value);
	case 4 :
	return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(), (String)value);
	case 5 :
	return BeanPredicateUtil.greaterThan(this.getVariableName(), (String)value);
	case 6 :
	return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(), (String)value);
	case 7 :
	return BeanPredicateUtil.lessThan(this.getVariableName(), (String)value);
	case 8 :
	return BeanPredicateUtil.in(this.getVariableName(), (Collection)value);
	case 9 :
	return BeanPredicateUtil.notIn(this.getVariableName(), (Collection)value);
	// The string-matching codes 10 to 13 exist only for VARIABLE_NAME; on either id column they
	// fall through to false.
	case 10 :
	return BeanPredicateUtil.startsWith(this.getVariableName(), (String)value);
	case 11 :
	return BeanPredicateUtil.endsWith(this.getVariableName(), (String)value);
	case 12 :
	return BeanPredicateUtil.contains(this.getVariableName(), (String)value);
	case 13 :
	return BeanPredicateUtil.notContains(this.getVariableName(), (String)value);
	}
	}
	// Reached for an unknown column name or for an operator code no branch handles, such as 2 or
	// 3.
	return false;
	}

	@Override
	public boolean equals(Object object)
	{
	if (object == null) 
	{
	return false;
	}
	if (this == object) 
	{
	return true;
	}
	if (!(object instanceof Commit_DataObj_Task)) 
	{
	return false;
	}
	Commit_DataObj_Task passedCommit_DataObj_Task = (Commit_DataObj_Task) object;
	boolean isPassedTaskTemplateIdNull = passedCommit_DataObj_Task.getTaskTemplateId() == null; 
	boolean isThisTaskTemplateIdNull = this.taskTemplateId == null; 
	if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
	{       
	if(!passedCommit_DataObj_Task.getTaskTemplateId().equals(this.taskTemplateId)) 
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

	@Override
	public int hashCode()
	{
	if (this.hashCode == -1 && this.taskTemplateId != null) 
	{
	this.hashCode += this.taskTemplateId.hashCode();
	}
	return this.hashCode;
	}

	@Override
	public String toString()
	{
	final String equal = "=";
	final String comma = ",";
	StringBuilder sb = new StringBuilder();
	sb.append(this.getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("TASK_TEMPLATE_ID");
	sb.append(equal);
	sb.append(this.getTaskTemplateId());
	sb.append(comma);
	sb.append("TEMPLATE_ID");
	sb.append(equal);
	sb.append(this.getTemplateId());
	sb.append(comma);
	sb.append("VARIABLE_NAME");
	sb.append(equal);
	sb.append(this.getVariableName());
	sb.append("}");
	return sb.toString(); 
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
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
	if(this.templateId == null)
	{
	out.writeByte('p');
	}
	else
	{
	out.writeByte('s');
	out.writeLong(this.templateId);
	}
	if(this.variableName == null)
	{
	out.writeByte('p');
	}
	else
	{
	out.writeByte('s');
	// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the name exceeds
	// 65535 bytes.
	out.writeUTF(this.variableName);
	}
	}

	@Override
	public void readExternal(ObjectInput in) throws java.io.IOException,ClassNotFoundException
	{
	if(in.readByte() != 'p')
	{
	this.taskTemplateId = in.readLong();
	}
	if(in.readByte() != 'p')
	{
	this.templateId = in.readLong();
	}
	if(in.readByte() != 'p')
	{
	this.variableName = in.readUTF();
	}
	}

	/**
	 * The static builders store the table name, column name, value and the operator code that
	 * evaluate switches on: 0 equal, 1 not equal, 4 to 7 the ordering tests, 8 and 9 list
	 * membership.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,5);
	}

	/**
	 * In and NotIn builders take a List of candidate ids, matching the Collection cast in
	 * evaluate.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,9);
	}

	public static BeanPredicate templateIdEqual(Long templateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TEMPLATE_ID",templateId,0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TEMPLATE_ID",templateId,4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TEMPLATE_ID",templateId,5);
	}

	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TEMPLATE_ID",templateId,8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TEMPLATE_ID",templateId,6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TEMPLATE_ID",templateId,7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TEMPLATE_ID",templateId,1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
	return new BeanPredicate("Commit_DataObj_Task","TEMPLATE_ID",templateId,9);
	}

	/**
	 * Codes 10 to 13 are the text tests evaluate supports only for VARIABLE_NAME.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
	return new BeanPredicate("Commit_DataObj_Task","VARIABLE_NAME",variableName,12);
	}

	public static BeanPredicate variableNameEndsWith(String variableName)
	{
	return new BeanPredicate("Commit_DataObj_Task","VARIABLE_NAME",variableName,11);
	}

	public static BeanPredicate variableNameNotContains(String variableName)
	{
	return new BeanPredicate("Commit_DataObj_Task","VARIABLE_NAME",variableName,13);
	}

	public static BeanPredicate variableNameStartsWith(String variableName)
	{
	return new BeanPredicate("Commit_DataObj_Task","VARIABLE_NAME",variableName,10);
	}

	public static BeanPredicate variableNameEqual(String variableName)
	{
	return new BeanPredicate("Commit_DataObj_Task","VARIABLE_NAME",variableName,0);
	}

	public static BeanPredicate variableNameIn(List<String> variableName)
	{
	return new BeanPredicate("Commit_DataObj_Task","VARIABLE_NAME",variableName,8);
	}

	public static BeanPredicate variableNameNotEqual(String variableName)
	{
	return new BeanPredicate("Commit_DataObj_Task","VARIABLE_NAME",variableName,1);
	}

	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
	return new BeanPredicate("Commit_DataObj_Task","VARIABLE_NAME",variableName,9);
	}

	/**
	 * The first table passed to Join is Task_Templates and the second is this table, joined on the
	 * same-named key column.
	 */
	public static Join getTaskTemplateIdJoin(int jointype)
	{
	String[] sourceColumn = new String[]{"TASK_TEMPLATE_ID"};
	String[] refColumn = new String[]{"TASK_TEMPLATE_ID"};
	Join join =  new Join("Task_Templates", "Commit_DataObj_Task",sourceColumn,refColumn,jointype);
	return join;
	}

	/**
	 * Same column pairing with the two tables swapped, so this table comes first.
	 */
	public static Join getReversedTaskTemplateIdJoin(int jointype)
	{
	String[] sourceColumn = new String[]{"TASK_TEMPLATE_ID"};
	String[] refColumn = new String[]{"TASK_TEMPLATE_ID"};
	Join join =  new Join("Commit_DataObj_Task", "Task_Templates",sourceColumn,refColumn,jointype);
	return join;
	}

	/**
	 * A null or empty alias falls back to the unaliased table name, so aliases are needed only
	 * when a table appears twice in one query.
	 */
	public static Join getTaskTemplateIdJoin(int jointype, String sourceTableAlias, String refTableAlias)
	{
	String[] sourceColumn = new String[]{"TASK_TEMPLATE_ID"};
	String[] refColumn = new String[]{"TASK_TEMPLATE_ID"};
	Table sourceTable = null;
	if(sourceTableAlias != null && !sourceTableAlias.isEmpty())
	{
	sourceTable = new Table("Task_Templates",sourceTableAlias);
	}
	else
	{
	sourceTable = new Table("Task_Templates");
	}
	Table refTable = null;
	if(refTableAlias != null && !refTableAlias.isEmpty())
	{
	refTable = new Table("Commit_DataObj_Task",refTableAlias);
	}
	else
	{
	refTable = new Table("Commit_DataObj_Task");
	}
	Join join =  new Join(sourceTable, refTable,sourceColumn,refColumn,jointype);
	return join;
	}

	public static Join getReversedTaskTemplateIdJoin(int jointype, String sourceTableAlias, String refTableAlias)
	{
	String[] sourceColumn = new String[]{"TASK_TEMPLATE_ID"};
	String[] refColumn = new String[]{"TASK_TEMPLATE_ID"};
	Table sourceTable = null;
	if(sourceTableAlias != null && !sourceTableAlias.isEmpty())
	{
	sourceTable = new Table("Commit_DataObj_Task",sourceTableAlias);
	}
	else
	{
	sourceTable = new Table("Commit_DataObj_Task");
	}
	Table refTable = null;
	if(refTableAlias != null && !refTableAlias.isEmpty())
	{
	refTable = new Table("Task_Templates",refTableAlias);
	}
	else
	{
	refTable = new Table("Task_Templates");
	}
	Join join =  new Join(sourceTable, refTable,sourceColumn,refColumn,jointype);
	return join;
	}

	/**
	 * Composite join: the two column arrays pair up by position, TEMPLATE_ID with TEMPLATE_ID and
	 * VARIABLE_NAME with VARIABLE_NAME, so their order must stay aligned.
	 */
	public static Join getTemplateIdVariableNameJoin(int jointype)
	{
	String[] sourceColumn = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	String[] refColumn = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	Join join =  new Join("DataObj_Variables", "Commit_DataObj_Task",sourceColumn,refColumn,jointype);
	return join;
	}

	public static Join getReversedTemplateIdVariableNameJoin(int jointype)
	{
	String[] sourceColumn = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	String[] refColumn = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	Join join =  new Join("Commit_DataObj_Task", "DataObj_Variables",sourceColumn,refColumn,jointype);
	return join;
	}

	public static Join getTemplateIdVariableNameJoin(int jointype, String sourceTableAlias, String refTableAlias)
	{
	String[] sourceColumn = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	String[] refColumn = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	Table sourceTable = null;
	if(sourceTableAlias != null && !sourceTableAlias.isEmpty())
	{
	sourceTable = new Table("DataObj_Variables",sourceTableAlias);
	}
	else
	{
	sourceTable = new Table("DataObj_Variables");
	}
	Table refTable = null;
	if(refTableAlias != null && !refTableAlias.isEmpty())
	{
	refTable = new Table("Commit_DataObj_Task",refTableAlias);
	}
	else
	{
	refTable = new Table("Commit_DataObj_Task");
	}
	Join join =  new Join(sourceTable, refTable,sourceColumn,refColumn,jointype);
	return join;
	}

	/**
	 * Aliased form of the reversed composite join, with this table first and DataObj_Variables
	 * second.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int jointype, String sourceTableAlias, String refTableAlias)
	{
	String[] sourceColumn = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	String[] refColumn = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	Table sourceTable = null;
	if(sourceTableAlias != null && !sourceTableAlias.isEmpty())
	{
	sourceTable = new Table("Commit_DataObj_Task",sourceTableAlias);
	}
	else
	{
	sourceTable = new Table("Commit_DataObj_Task");
	}
	Table refTable = null;
	if(refTableAlias != null && !refTableAlias.isEmpty())
	{
	refTable = new Table("DataObj_Variables",refTableAlias);
	}
	else
	{
	refTable = new Table("DataObj_Variables");
	}
	Join join =  new Join(sourceTable, refTable,sourceColumn,refColumn,jointype);
	return join;
	}

}
