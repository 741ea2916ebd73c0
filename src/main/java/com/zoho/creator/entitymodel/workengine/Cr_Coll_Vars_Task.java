/*
 * Maps one row of the Cr_Coll_Vars_Task table to a Java object whose identity is the single
 * TASK_TEMPLATE_ID key column, with TEMPLATE_ID, VARIABLE_NAME and IS_NEW carried as plain values.
 * Rows come in through the two update overloads, and updateRelations then finds the referenced
 * Task_Templates and Collection_Variables entities in the owning EntityDataSet and links them.
 * Static factories build BeanPredicate filters whose comparator codes are the same ones evaluate
 * switches on, so a predicate can be tested against an instance in memory. Join builders link this
 * table to its two referenced tables. writeExternal and readExternal carry only the four column
 * values.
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

public class Cr_Coll_Vars_Task implements Entity, Externalizable{

/**
 * Java serialization checks this id against the class when reading, even though the field layout
 * comes from writeExternal.
 */
static final long serialVersionUID = 1872717481L;
/**
 * Lazily filled hash cache, where -1 means not yet computed; every constructor resets it.
 */
private int hashCode = -1;
/**
 * The data set this entity belongs to; updateRelations looks up referenced entities here, so it
 * must be set before that call.
 */
private EntityDataSet parentDataSet;
public Cr_Coll_Vars_Task()
{
	this.hashCode= -1;
}
public Cr_Coll_Vars_Task(EntityDataSet parentDataSet)
{
	this.parentDataSet = parentDataSet;
	this.hashCode= -1;
}
/**
 * Copies only the four column values into a new entity owned by the given data set; the resolved
 * beans are not copied and must be linked again with updateRelations.
 */
public Cr_Coll_Vars_Task(EntityDataSet parentDataSet, Cr_Coll_Vars_Task source){
	this.parentDataSet = parentDataSet;
this.hashCode= -1;
this.taskTemplateId = source.getTaskTemplateId();
this.templateId = source.getTemplateId();
this.variableName = source.getVariableName();
this.isNew = source.getIsNew();
}
/**
 * Value key for looking up entities by TASK_TEMPLATE_ID. Its hash is computed once in the
 * constructor from the primitive id, so equal ids always give equal keys and hashes.
 */
public static class CrCollVarsTaskEntityKey implements Entity.EntityKey {
	private final int hashCode;
	private final long taskTemplateId;

	public CrCollVarsTaskEntityKey(long  taskTemplateId) {
		this.taskTemplateId = taskTemplateId;
		this.hashCode = Long.hashCode(taskTemplateId);
	}
	@Override
		public boolean equals(Object object){
			if(this == object){
				return true;
			}
			if(object == null || getClass() != object.getClass() ){
				return false;
			}
			CrCollVarsTaskEntityKey passedEntityKey = (CrCollVarsTaskEntityKey) object;
			 
			if(this.taskTemplateId != passedEntityKey.taskTemplateId) {
				return false;
			}
			return true;
		}
		@Override
		public int hashCode(){
			return this.hashCode;
		}
		@Override
		public String toString(){
			return "["+this.taskTemplateId+"]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Cr_Coll_Vars_Task(parentDataSet,this);
	}
	
	public String getTableNameInDataBase() {
		return "Cr_Coll_Vars_Task";
	}
	
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
/**
 * The id is unboxed to a long for the key, so this needs taskTemplateId to be set; a null id
 * throws NullPointerException.
 */
public Entity.EntityKey  getPrimaryKey(){
		return new CrCollVarsTaskEntityKey(this.taskTemplateId);
	}

public Row getRowWithPK(){
	Row row = new Row("Cr_Coll_Vars_Task");
	row.set("TASK_TEMPLATE_ID", this.taskTemplateId);
	return row;
}

/**
 * Builds a single-column criterion on TASK_TEMPLATE_ID with comparison code 0, the same code
 * evaluate treats as equality.
 */
public Criteria getPrimaryKeyCriteria()
{
	Criteria pkCriteria = null;
	Column TASK_TEMPLATE_IDColumn = new Column("Cr_Coll_Vars_Task", "TASK_TEMPLATE_ID");
	pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);
	return pkCriteria;
}

/**
 * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
 */
private static String pkColumns[] = {"TASK_TEMPLATE_ID"};

private Long taskTemplateId;

private Long templateId;

private String variableName;

private Boolean isNew;

/**
 * Referenced Task_Templates entity, filled by updateRelations and left null if no match is found.
 */
private Task_Templates taskTemplateIdBean;

/**
 * Referenced Collection_Variables entity, matched on the composite (TEMPLATE_ID, VARIABLE_NAME)
 * pair.
 */
private Collection_Variables templateIdVariableNameBean;



public static String[] getPKColumnDetails() {
	return pkColumns;
}

/**
 * True only when every given name is in pkColumns. For example, ("TASK_TEMPLATE_ID") is true and
 * ("TASK_TEMPLATE_ID", "TEMPLATE_ID") is false. With no arguments the loop never runs, so the
 * result is true.
 */
public static boolean isPrimaryKey(String... columnNames) {
	for(int i = 0; i<columnNames.length; i++) {
		if(ArrayUtils.contains(pkColumns, columnNames[i]) == false) {
			return false;
		}
	}
	return true;
}	
/**
 * Unknown column names give null, which cannot be told apart from a known column that holds null.
 */
public Object get(String columnName){
	if("TASK_TEMPLATE_ID".equals(columnName)){
	return getTaskTemplateId();
}
	else if("TEMPLATE_ID".equals(columnName)){
	return getTemplateId();
}
	else if("VARIABLE_NAME".equals(columnName)){
	return getVariableName();
}
	else if("IS_NEW".equals(columnName)){
	return getIsNew();
}
	return null;
}

public void setTaskTemplateId(Long taskTemplateId) {
		this.taskTemplateId = taskTemplateId;
	}
public Long getTaskTemplateId() {
		return this.taskTemplateId ;
	}
public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}
public Long getTemplateId() {
		return this.templateId ;
	}
public void setVariableName(String variableName) {
		this.variableName = variableName;
	}
public String getVariableName() {
		return this.variableName ;
	}
public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}
public Boolean getIsNew() {
		return this.isNew ;
	}
public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean) {
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
public Task_Templates getTaskTemplateIdBean() {
		return this.taskTemplateIdBean;
	}
public void setTemplateIdVariableNameBean(Collection_Variables templateIdVariableNameBean) {
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}
public Collection_Variables getTemplateIdVariableNameBean() {
		return this.templateIdVariableNameBean;
	}
/**
 * Wraps the single key-equality predicate in an all-of predicate, so the result matches exactly
 * the objects taskTemplateIdEqual matches.
 */
public static Predicate getPKPredicate(Long taskTemplateId){
	return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
	}

/**
 * A null row is ignored. Any other row must come from this table, and each column is cast to its
 * field type, so a mistyped value throws ClassCastException. Absent columns come back as null and
 * overwrite the fields.
 */
public void update(Row row) throws DataAccessException,IllegalArgumentException{
			if(row==null){
				return;
			}
			if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Tablenames do not match");
			}
		setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setVariableName((String)row.get("VARIABLE_NAME"));
		setIsNew((Boolean)row.get("IS_NEW"));
}

/**
 * Reads by position in the fixed order TASK_TEMPLATE_ID, TEMPLATE_ID, VARIABLE_NAME, IS_NEW. When
 * only some columns are present, only those fields are overwritten, so a partial row keeps the
 * other values as they were.
 */
public void update(EntityRow row) throws SQLException{
		if (row != null){
		  	if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match" );
			}
			if(row.allColumnValuesPresent()) {
				setTaskTemplateId((Long)row.get(0));
				setTemplateId((Long)row.get(1));
				setVariableName((String)row.get(2));
				setIsNew((Boolean)row.get(3));
			}
			else {
				if(row.isColumnValuePresent(0))
				setTaskTemplateId((Long)row.get(0));
				if(row.isColumnValuePresent(1))
				setTemplateId((Long)row.get(1));
				if(row.isColumnValuePresent(2))
				setVariableName((String)row.get(2));
				if(row.isColumnValuePresent(3))
				setIsNew((Boolean)row.get(3));
			}
		}
	}

/**
 * Resolves both foreign references through parentDataSet and records each link in its relation
 * index. Lookup uses the target's entity key when the join columns are exactly the target's
 * primary key, and a predicate search otherwise. When nothing is found, the existing bean is kept
 * as it was.
 */
public void updateRelations() {
	Task_Templates crCollVarsTaskFkEntity = null;
	
	// Without an id there is nothing to look up, so the Task_Templates link is skipped.
	if(this.taskTemplateId != null)
	{
		if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {
			Task_Templates.TaskTemplatesEntityKey  crCollVarsTaskFkEntityKey = new Task_Templates.TaskTemplatesEntityKey (this.taskTemplateId);
			crCollVarsTaskFkEntity = (Task_Templates) this.parentDataSet.getEntity("Task_Templates",crCollVarsTaskFkEntityKey);
		}
		else {
			BeanPredicate crCollVarsTaskFkPredicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
			crCollVarsTaskFkEntity = (Task_Templates) this.parentDataSet.getEntity(crCollVarsTaskFkPredicate);
		}
	}
	 
	if(crCollVarsTaskFkEntity != null){
		setTaskTemplateIdBean(crCollVarsTaskFkEntity);
		// Registers this entity as a dependent of the found Task_Templates entity under the join
		// column, so the data set can find it from the referenced side.
		parentDataSet.updateRelationIndex(crCollVarsTaskFkEntity, this, "TASK_TEMPLATE_ID");
	}
	Collection_Variables crCollVarsTaskFk1Entity = null;
	
	// The composite reference is resolved only when both parts are present; a row with either part
	// null gets no Collection_Variables link.
	if(this.templateId != null && this.variableName != null)
	{
		if(Collection_Variables.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME")) {
			Collection_Variables.CollectionVariablesEntityKey  crCollVarsTaskFk1EntityKey = new Collection_Variables.CollectionVariablesEntityKey (this.templateId, this.variableName);
			crCollVarsTaskFk1Entity = (Collection_Variables) this.parentDataSet.getEntity("Collection_Variables",crCollVarsTaskFk1EntityKey);
		}
		else {
			// Both column predicates must hold, which matches on the full (TEMPLATE_ID,
			// VARIABLE_NAME) pair.
			BeanPredicate crCollVarsTaskFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{
			Collection_Variables.templateIdEqual(this.templateId),
			Collection_Variables.variableNameEqual(this.variableName)});
			crCollVarsTaskFk1Entity = (Collection_Variables) this.parentDataSet.getEntity(crCollVarsTaskFk1Predicate);
		}
	}
	 
	if(crCollVarsTaskFk1Entity != null){
		setTemplateIdVariableNameBean(crCollVarsTaskFk1Entity);
		parentDataSet.updateRelationIndex(crCollVarsTaskFk1Entity, this, "TEMPLATE_ID", "VARIABLE_NAME");
	}
}

/**
 * Tests one column of this entity in memory. Codes 0 and 1 are equal and not equal, 4 to 7 are
 * ordered comparisons, and 8 and 9 are in and not in a Collection. Codes 10 to 13, the string
 * match tests, apply only to VARIABLE_NAME. IS_NEW accepts only 0, 1, 8 and 9. Any other column or
 * code falls through to false. Ordered codes cast value to the column's type, so a wrong type
 * throws ClassCastException.
 */
public boolean evaluate(String columnName, Object value, int comparator){
	if("TASK_TEMPLATE_ID".equals(columnName)){
		switch (comparator){
			case 0:
		return BeanPredicateUtil.equal(getTaskTemplateId(),value);
	 case 1:
		return BeanPredicateUtil.notEqual(getTaskTemplateId(),value);
		case 4:
		return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(),(Long) value);
	case 8:
		return BeanPredicateUtil.in(getTaskTemplateId(), (Collection)value);
	case 9:
		return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection)value);
	case 5:
		return BeanPredicateUtil.greaterThan(getTaskTemplateId(),(Long) value);
	case 6:
		return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(),(Long) value);
	case 7:
		return BeanPredicateUtil.lessThan(getTaskTemplateId(),(Long) value);
		}
	}
	else if("TEMPLATE_ID".equals(columnName)){
		switch (comparator){
			case 0:
		return BeanPredicateUtil.equal(getTemplateId(),value);
	 case 1:
		return BeanPredicateUtil.notEqual(getTemplateId(),value);
		case 4:
		return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(),(Long) value);
	case 8:
		return BeanPredicateUtil.in(getTemplateId(), (Collection)value);
	case 9:
		return BeanPredicateUtil.notIn(getTemplateId(), (Collection)value);
	case 5:
		return BeanPredicateUtil.greaterThan(getTemplateId(),(Long) value);
	case 6:
		return BeanPredicateUtil.lessThanOrEqual(getTemplateId(),(Long) value);
	case 7:
		return BeanPredicateUtil.lessThan(getTemplateId(),(Long) value);
		}
	}
	else if("VARIABLE_NAME".equals(columnName)){
		switch (comparator){
			case 0:
		return BeanPredicateUtil.equal(getVariableName(),value);
	 case 1:
		return BeanPredicateUtil.notEqual(getVariableName(),value);
		case 4:
		return BeanPredicateUtil.greaterThanOrEqual(getVariableName(),(String) value);
	case 8:
		return BeanPredicateUtil.in(getVariableName(), (Collection)value);
	case 9:
		return BeanPredicateUtil.notIn(getVariableName(), (Collection)value);
	case 5:
		return BeanPredicateUtil.greaterThan(getVariableName(),(String) value);
	case 6:
		return BeanPredicateUtil.lessThanOrEqual(getVariableName(),(String) value);
	case 7:
		return BeanPredicateUtil.lessThan(getVariableName(),(String) value);
	case 10:
		return BeanPredicateUtil.startsWith(getVariableName(),(String) value);
	case 11:
		return BeanPredicateUtil.endsWith(getVariableName(),(String) value);
	case 12:
		return BeanPredicateUtil.contains(getVariableName(),(String) value);
	case 13:
		return BeanPredicateUtil.notContains(getVariableName(),(String) value);
		}
	}
	else if("IS_NEW".equals(columnName)){
		switch (comparator){
			case 0:
		return BeanPredicateUtil.equal(getIsNew(),value);
	 case 1:
		return BeanPredicateUtil.notEqual(getIsNew(),value);
	case 8:
		return BeanPredicateUtil.in(getIsNew(), (Collection)value);
	case 9:
		return BeanPredicateUtil.notIn(getIsNew(), (Collection)value);
		}
	}
	return false;
}

/**
 * Equality depends only on TASK_TEMPLATE_ID, matching the primary key. For example, ids 5 and 5
 * are equal whatever the other columns hold, two null ids are equal, and a null id never equals a
 * set one.
 */
public boolean equals(Object object){
	if(object == null){
		return false;
	}
	if(this == object){
		return true;
	}
	if(!(object instanceof Cr_Coll_Vars_Task))
	{
		return false;
	}
	Cr_Coll_Vars_Task passedCr_Coll_Vars_Task = (Cr_Coll_Vars_Task) object;
	boolean isPassedTaskTemplateIdNull = passedCr_Coll_Vars_Task.getTaskTemplateId() == null;
	boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
	if(isPassedTaskTemplateIdNull || isThisTaskTemplateIdNull) {
		if(isPassedTaskTemplateIdNull ^ isThisTaskTemplateIdNull){
			return false;
		}
	}
	else {
		if(!passedCr_Coll_Vars_Task.getTaskTemplateId().equals(this.taskTemplateId)){
				return false;
		}
	}
	return true;
}

/**
 * With a null id this returns -1 and caches nothing. Otherwise the cache becomes -1 plus the Long
 * hash and is kept from then on. For example, id 5 gives -1 + 5 = 4. Id 0 gives -1, which looks
 * uncached, so it is recomputed on each call and still returns -1.
 */
public int hashCode(){
	if(this.hashCode == -1) {
		if(this.taskTemplateId == null)
		return this.hashCode;
		else
		this.hashCode += this.taskTemplateId.hashCode();
	}
	return this.hashCode;
 }
 
/**
 * Builds text in the form
 * Cr_Coll_Vars_Task={TASK_TEMPLATE_ID=5,TEMPLATE_ID=7,VARIABLE_NAME=x,IS_NEW=true}, where null
 * fields print as null.
 */
public String toString(){
	String equal = "=";
	String comma = ",";
	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append( '{');
	sb.append("TASK_TEMPLATE_ID");
	sb.append(equal);
	sb.append(getTaskTemplateId());
	sb.append(comma);
	
	sb.append("TEMPLATE_ID");
	sb.append(equal);
	sb.append(getTemplateId());
	sb.append(comma);
	
	sb.append("VARIABLE_NAME");
	sb.append(equal);
	sb.append(getVariableName());
	sb.append(comma);
	
	sb.append("IS_NEW");
	sb.append(equal);
	sb.append(getIsNew());
	sb.append( '}');
	return sb.toString();
}
/**
 * Each field is written as a marker byte, 'p' for null or 's' for present, followed by the value
 * only when present. The field order must match readExternal exactly. writeUTF fails on names
 * longer than 65535 encoded bytes.
 */
public void writeExternal(ObjectOutput out)
		throws IOException {
				if(taskTemplateId == null){
					out.writeByte('p');
				}
				else{
					out.writeByte('s');
						out.writeLong(this.taskTemplateId);
				}
						if(templateId == null){
					out.writeByte('p');
				}
				else{
					out.writeByte('s');
						out.writeLong(this.templateId);
				}
						if(variableName == null){
					out.writeByte('p');
				}
				else{
					out.writeByte('s');
						out.writeUTF(this.variableName);
				}
						if(isNew == null){
					out.writeByte('p');
				}
				else{
					out.writeByte('s');
						out.writeBoolean(this.isNew);
				}
	}
	
/**
 * Any marker other than 'p' means a value follows, read in the same order it was written. Null
 * fields are not assigned, so they keep the no-argument constructor's nulls, and parentDataSet and
 * the beans stay unset.
 */
public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException {
				if(in.readByte() != 'p'){
					this.taskTemplateId = in.readLong();
				}
						if(in.readByte() != 'p'){
					this.templateId = in.readLong();
				}
						if(in.readByte() != 'p'){
					this.variableName = in.readUTF();
				}
						if(in.readByte() != 'p'){
					this.isNew = in.readBoolean();
				}
	}
	

/**
 * Each factory below binds this table, one column, the argument and a comparator code; evaluate
 * maps these codes as 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and 9
 * not in.
 */
public static BeanPredicate taskTemplateIdEqual(Long  taskTemplateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TASK_TEMPLATE_ID",taskTemplateId,0 );
}

public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long  taskTemplateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TASK_TEMPLATE_ID",taskTemplateId,4 );
}

public static BeanPredicate taskTemplateIdGreaterThan(Long  taskTemplateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TASK_TEMPLATE_ID",taskTemplateId,5 );
}

public static BeanPredicate taskTemplateIdIn(List<Long>  taskTemplateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TASK_TEMPLATE_ID",taskTemplateId,8 );
}

public static BeanPredicate taskTemplateIdLessThanOrEqual(Long  taskTemplateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TASK_TEMPLATE_ID",taskTemplateId,6 );
}

public static BeanPredicate taskTemplateIdLessThan(Long  taskTemplateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TASK_TEMPLATE_ID",taskTemplateId,7 );
}

public static BeanPredicate taskTemplateIdNotEqual(Long  taskTemplateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TASK_TEMPLATE_ID",taskTemplateId,1 );
}

public static BeanPredicate taskTemplateIdNotIn(List<Long>  taskTemplateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TASK_TEMPLATE_ID",taskTemplateId,9 );
}
/**
 * The TEMPLATE_ID factories use the same code scheme as the TASK_TEMPLATE_ID ones.
 */
public static BeanPredicate templateIdEqual(Long  templateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TEMPLATE_ID",templateId,0 );
}

public static BeanPredicate templateIdGreaterThanOrEqual(Long  templateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TEMPLATE_ID",templateId,4 );
}

public static BeanPredicate templateIdGreaterThan(Long  templateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TEMPLATE_ID",templateId,5 );
}

public static BeanPredicate templateIdIn(List<Long>  templateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TEMPLATE_ID",templateId,8 );
}

public static BeanPredicate templateIdLessThanOrEqual(Long  templateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TEMPLATE_ID",templateId,6 );
}

public static BeanPredicate templateIdLessThan(Long  templateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TEMPLATE_ID",templateId,7 );
}

public static BeanPredicate templateIdNotEqual(Long  templateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TEMPLATE_ID",templateId,1 );
}

public static BeanPredicate templateIdNotIn(List<Long>  templateId){
	return new BeanPredicate("Cr_Coll_Vars_Task", "TEMPLATE_ID",templateId,9 );
}
/**
 * The string factories add 10 starts with, 11 ends with, 12 contains and 13 does not contain;
 * evaluate honours these codes only for VARIABLE_NAME.
 */
public static BeanPredicate variableNameContains(String  variableName){
	return new BeanPredicate("Cr_Coll_Vars_Task", "VARIABLE_NAME",variableName,12 );
}

public static BeanPredicate variableNameEndsWith(String  variableName){
	return new BeanPredicate("Cr_Coll_Vars_Task", "VARIABLE_NAME",variableName,11 );
}

public static BeanPredicate variableNameNotContains(String  variableName){
	return new BeanPredicate("Cr_Coll_Vars_Task", "VARIABLE_NAME",variableName,13 );
}

public static BeanPredicate variableNameStartsWith(String  variableName){
	return new BeanPredicate("Cr_Coll_Vars_Task", "VARIABLE_NAME",variableName,10 );
}

public static BeanPredicate variableNameEqual(String  variableName){
	return new BeanPredicate("Cr_Coll_Vars_Task", "VARIABLE_NAME",variableName,0 );
}

public static BeanPredicate variableNameIn(List<String>  variableName){
	return new BeanPredicate("Cr_Coll_Vars_Task", "VARIABLE_NAME",variableName,8 );
}

public static BeanPredicate variableNameNotEqual(String  variableName){
	return new BeanPredicate("Cr_Coll_Vars_Task", "VARIABLE_NAME",variableName,1 );
}

public static BeanPredicate variableNameNotIn(List<String>  variableName){
	return new BeanPredicate("Cr_Coll_Vars_Task", "VARIABLE_NAME",variableName,9 );
}
/**
 * IS_NEW has only the equality and membership factories, matching the four codes evaluate accepts
 * for this column.
 */
public static BeanPredicate isNewEqual(Boolean  isNew){
	return new BeanPredicate("Cr_Coll_Vars_Task", "IS_NEW",isNew,0 );
}

public static BeanPredicate isNewIn(List<Boolean>  isNew){
	return new BeanPredicate("Cr_Coll_Vars_Task", "IS_NEW",isNew,8 );
}

public static BeanPredicate isNewNotEqual(Boolean  isNew){
	return new BeanPredicate("Cr_Coll_Vars_Task", "IS_NEW",isNew,1 );
}

public static BeanPredicate isNewNotIn(List<Boolean>  isNew){
	return new BeanPredicate("Cr_Coll_Vars_Task", "IS_NEW",isNew,9 );
}
/**
 * Task_Templates is the base table and this table the referencing one, joined on TASK_TEMPLATE_ID
 * in both.
 */
public static Join getTaskTemplateIdJoin(int joinType){
	String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
	String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
	Join join = new Join( "Task_Templates","Cr_Coll_Vars_Task",baseColumns, refColumns, joinType);
	return join;
}

/**
 * Same column pairing with the roles swapped, so this table becomes the base of the join.
 */
public static Join getReversedTaskTemplateIdJoin(int joinType){
	String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
	String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
	Join join = new Join( "Cr_Coll_Vars_Task","Task_Templates",baseColumns, refColumns, joinType);
	return join;
}
/**
 * A null or empty alias gives the unaliased table. baseTableAlias applies to Task_Templates and
 * refTableAlias to this table.
 */
public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias){
	String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
	String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
	Table baseTable, refTable;
	if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable = new Table( "Task_Templates",baseTableAlias );
	}
	else{
		baseTable = new Table( "Task_Templates" );
	}
	if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable = new Table( "Cr_Coll_Vars_Task",refTableAlias );
	}
	else{
		refTable = new Table( "Cr_Coll_Vars_Task" );
	}
	Join join = new Join( baseTable,refTable,baseColumns, refColumns, joinType);
	return join;
}
/**
 * Here baseTableAlias names this table and refTableAlias names Task_Templates, since each alias
 * follows its role in the join and not a fixed table.
 */
public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias){
	String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
	String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
	Table baseTable, refTable;
	if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable = new Table( "Task_Templates",refTableAlias );
	}
	else{
		refTable = new Table( "Task_Templates" );
	}
	if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable = new Table( "Cr_Coll_Vars_Task",baseTableAlias );
	}
	else{
		baseTable = new Table( "Cr_Coll_Vars_Task" );
	}
	Join join = new Join( baseTable,refTable,baseColumns, refColumns, joinType);
	return join;
}
/**
 * Joins on both columns, paired by position, so TEMPLATE_ID meets TEMPLATE_ID and VARIABLE_NAME
 * meets VARIABLE_NAME.
 */
public static Join getTemplateIdVariableNameJoin(int joinType){
	String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	Join join = new Join( "Collection_Variables","Cr_Coll_Vars_Task",baseColumns, refColumns, joinType);
	return join;
}

public static Join getReversedTemplateIdVariableNameJoin(int joinType){
	String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	Join join = new Join( "Cr_Coll_Vars_Task","Collection_Variables",baseColumns, refColumns, joinType);
	return join;
}
/**
 * The alias rules are the same as in the Task_Templates overload, with Collection_Variables as the
 * aliased base table.
 */
public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias){
	String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	Table baseTable, refTable;
	if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable = new Table( "Collection_Variables",baseTableAlias );
	}
	else{
		baseTable = new Table( "Collection_Variables" );
	}
	if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable = new Table( "Cr_Coll_Vars_Task",refTableAlias );
	}
	else{
		refTable = new Table( "Cr_Coll_Vars_Task" );
	}
	Join join = new Join( baseTable,refTable,baseColumns, refColumns, joinType);
	return join;
}
/**
 * Reversed roles: baseTableAlias goes to this table and refTableAlias to Collection_Variables.
 */
public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias){
	String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
	Table baseTable, refTable;
	if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable = new Table( "Collection_Variables",refTableAlias );
	}
	else{
		refTable = new Table( "Collection_Variables" );
	}
	if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable = new Table( "Cr_Coll_Vars_Task",baseTableAlias );
	}
	else{
		baseTable = new Table( "Cr_Coll_Vars_Task" );
	}
	Join join = new Join( baseTable,refTable,baseColumns, refColumns, joinType);
	return join;
}
}
