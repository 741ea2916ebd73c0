/*
 * Holds one row of the Cr_DataObj_Task table as five nullable column values and links that row to
 * up to three related entities kept in a shared EntityDataSet. Values arrive through update(Row),
 * update(EntityRow), the copy constructor or readExternal. updateRelations then looks up the
 * referenced entities in the parent data set, so the column values and parentDataSet must be set
 * before it runs. Identity rests only on taskTemplateId: equals, hashCode, the entity key, the row
 * key and the key criteria all use that one column. Static factories build BeanPredicate and Join
 * objects whose operator codes are the same ones evaluate dispatches on.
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

public class Cr_DataObj_Task implements com.zoho.creator.entitymodel.Entity,Externalizable {
	/**
	 * Fixed serial version for this class; readExternal and writeExternal define the stream
	 * layout.
	 */
	static final long serialVersionUID=-686840005L;
	/**
	 * Cached hash; -1 means it has not been computed yet, and hashCode also starts its sum from
	 * this -1.
	 */
	private int hashCode=-1;
	/**
	 * Data set used by updateRelations to resolve foreign keys; it is not written by
	 * writeExternal, so a deserialized instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable needs so that readExternal can fill a
	 * fresh instance.
	 */
	public Cr_DataObj_Task() {
	hashCode=-1;
	}

	public Cr_DataObj_Task(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	 /**
	  * Copies only the five column values from source; the related beans are not copied and the
	  * hash cache restarts at -1, so updateRelations must run again against the new data set.
	  */
	 public Cr_DataObj_Task(EntityDataSet parentDataSet,Cr_DataObj_Task source) {
	  Cr_DataObj_Task cr_DataObj_Task=source;
	  this.parentDataSet = parentDataSet;
	  hashCode=-1;
	  this.taskTemplateId = cr_DataObj_Task.getTaskTemplateId();
	  this.templateId = cr_DataObj_Task.getTemplateId();
	  this.variableName = cr_DataObj_Task.getVariableName();
	  this.booleanExpressionId = cr_DataObj_Task.getBooleanExpressionId();
	  this.isNew = cr_DataObj_Task.getIsNew();
	 }

	/**
	 * Lookup key for this entity, built from taskTemplateId alone, matching the single entry in
	 * pkColumns.
	 */
	public static class CrDataObjTaskEntityKey implements EntityKey{
		private final int hashCode;
		private final long taskTemplateId;

		public CrDataObjTaskEntityKey(long taskTemplateId) {
			this.taskTemplateId=taskTemplateId;
			// The hash is computed once, since the id is final; for example, id 5 gives 5, and
			// large ids fold the high 32 bits into the low ones.
			hashCode = Long.hashCode(taskTemplateId);
		}
		public boolean equals(Object object){
			if(this == object){
				return true;
			}
			// Exact class comparison, so subclasses of this key never equal it.
			if ((object == null) || (this.getClass() != object.getClass())){
				return false;
			}
			CrDataObjTaskEntityKey passedEntityKey = (CrDataObjTaskEntityKey)object;
			if(taskTemplateId != passedEntityKey.taskTemplateId){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode (){
			return hashCode;
		}

		/**
		 * Prints the id in brackets, for example "[5]".
		 */
		public String toString() {
			return ("[" + taskTemplateId + "]");
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		// Builds a column-only copy through the copy constructor, attached to the given data set.
		return new Cr_DataObj_Task(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase(){
		// Fixed table name, also checked against incoming rows by both update methods and used to
		// build the row in getRowWithPK.
		return "Cr_DataObj_Task";
	}
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey(){
		// The key constructor takes a primitive long, so taskTemplateId must be set first; a null
		// id throws NullPointerException when it is unboxed.
		return (new CrDataObjTaskEntityKey(taskTemplateId));
	}
	@Override
	public Row getRowWithPK(){
		// The row carries only the key column, enough to identify this record without its other
		// values.
		Row row = new Row("Cr_DataObj_Task");
		row.set("TASK_TEMPLATE_ID",taskTemplateId );
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column TASK_TEMPLATE_IDColumn = new Column("Cr_DataObj_Task","TASK_TEMPLATE_ID");
		// Comparison code 0 is the same code evaluate treats as equality, so this criteria matches
		// the row whose TASK_TEMPLATE_ID equals this object's id.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn,taskTemplateId,0);
		return pkCriteria;
	}






	/**
	 * Primary key columns, read by isPrimaryKey and getPKColumnDetails; here only
	 * TASK_TEMPLATE_ID.
	 */
	private static String[] pkColumns = {"TASK_TEMPLATE_ID"};

	private Long taskTemplateId;
	private Long templateId;
	private String variableName;
	private Long booleanExpressionId;
	private Boolean isNew;
	/**
	 * Related entities resolved by updateRelations; they stay null until a matching entity is
	 * found in the parent data set.
	 */
	private Task_Templates taskTemplateIdBean;
	private DataObj_Variables templateIdVariableNameBean;
	private Boolean_Expressions booleanExpressionIdBean;


	/**
	 * Returns the shared static array itself, so any write to it by a caller also changes what
	 * isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * True only if every given name is in pkColumns. For example, ("TASK_TEMPLATE_ID") gives true
	 * and ("TASK_TEMPLATE_ID","TEMPLATE_ID") gives false. A call with no arguments gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a value by database column name, using the same names as toString and evaluate.
	 */
	public Object get(String columnName){
		if ("TASK_TEMPLATE_ID".equals(columnName)){
			return getTaskTemplateId();
		}
		else if ("TEMPLATE_ID".equals(columnName)){
			return getTemplateId();
		}
		else if ("VARIABLE_NAME".equals(columnName)){
			return getVariableName();
		}
		else if ("BOOLEAN_EXPRESSION_ID".equals(columnName)){
			return getBooleanExpressionId();
		}
		else if ("IS_NEW".equals(columnName)){
			return getIsNew();
		}
		// Unknown or null column names return null, which callers cannot tell apart from a column
		// whose value is null.
		return null;
	}


	public void setTaskTemplateId(Long taskTemplateId){
		this.taskTemplateId = taskTemplateId;
	}


	public Long getTaskTemplateId(){
		return this.taskTemplateId;
	}

	public void setTemplateId(Long templateId){
		this.templateId = templateId;
	}


	public Long getTemplateId(){
		return this.templateId;
	}

	public void setVariableName(String variableName){
		this.variableName = variableName;
	}


	public String getVariableName(){
		return this.variableName;
	}

	public void setBooleanExpressionId(Long booleanExpressionId){
		this.booleanExpressionId = booleanExpressionId;
	}


	public Long getBooleanExpressionId(){
		return this.booleanExpressionId;
	}

	public void setIsNew(Boolean isNew){
		this.isNew = isNew;
	}


	public Boolean getIsNew(){
		return this.isNew;
	}
	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean){
		this.taskTemplateIdBean=taskTemplateIdBean;
	}


	public Task_Templates getTaskTemplateIdBean(){
		return this.taskTemplateIdBean;
	}
	public void setTemplateIdVariableNameBean(DataObj_Variables templateIdVariableNameBean){
		this.templateIdVariableNameBean=templateIdVariableNameBean;
	}


	public DataObj_Variables getTemplateIdVariableNameBean(){
		return this.templateIdVariableNameBean;
	}
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean){
		this.booleanExpressionIdBean=booleanExpressionIdBean;
	}


	public Boolean_Expressions getBooleanExpressionIdBean(){
		return this.booleanExpressionIdBean;
	}


	public static Predicate getPKPredicate(Long taskTemplateId){
		// Wraps the single key test in an all-of predicate, so the predicate passes only when
		// TASK_TEMPLATE_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		// A null row is ignored and leaves every field unchanged.
		if(row == null){
			return;
		}
		// Rejects rows from another table, which protects the casts below from reading foreign
		// columns.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All five fields are overwritten, so a column the row does not hold sets its field to
		// null; a value of another type throws ClassCastException.
		this.setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
		this.setTemplateId((Long)row.get("TEMPLATE_ID"));
		this.setVariableName((String)row.get("VARIABLE_NAME"));
		this.setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		this.setIsNew((Boolean)row.get("IS_NEW"));
	}
	@Override
	public void update(EntityRow row) throws SQLException{
		// Columns are read by position: 0 TASK_TEMPLATE_ID, 1 TEMPLATE_ID, 2 VARIABLE_NAME, 3
		// BOOLEAN_EXPRESSION_ID, 4 IS_NEW; this order must match the row layout.
		if(row != null){
			// The mismatch is reported with the unchecked IllegalArgumentException, not the
			// declared SQLException.
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// With a full row every field is replaced; with a partial row only the columns present
			// are replaced, and all other fields keep their earlier values.
			if (row.allColumnValuesPresent()) {
				this.setTaskTemplateId( (Long) row.get(0) );
				this.setTemplateId( (Long) row.get(1) );
				this.setVariableName( (String) row.get(2) );
				this.setBooleanExpressionId( (Long) row.get(3) );
				this.setIsNew( (Boolean) row.get(4) );
			}
			else {
				if (row.isColumnValuePresent(0)) {
					this.setTaskTemplateId( (Long) row.get(0) );
				}
				if (row.isColumnValuePresent(1)) {
					this.setTemplateId( (Long) row.get(1) );
				}
				if (row.isColumnValuePresent(2)) {
					this.setVariableName( (String) row.get(2) );
				}
				if (row.isColumnValuePresent(3)) {
					this.setBooleanExpressionId( (Long) row.get(3) );
				}
				if (row.isColumnValuePresent(4)) {
					this.setIsNew( (Boolean) row.get(4) );
				}
			}
		}
	}
	/**
	 * For each of the three foreign keys, finds the referenced entity in parentDataSet, stores it
	 * in the matching bean field and registers the link with updateRelationIndex. parentDataSet
	 * must be set whenever any key value is non-null. A reference that is not found leaves the
	 * earlier bean untouched.
	 */
	public void updateRelations() {
		Task_Templates crDataobjTaskFkEntity = null;
		if(taskTemplateId != null) {
			// If the referenced column is that entity's primary key, a direct key lookup is used;
			// otherwise the data set is searched with a predicate.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
				crDataobjTaskFkEntity = (Task_Templates) parentDataSet.getEntity("Task_Templates", key);
			}
			else {
				BeanPredicate crDataobjTaskFkPredicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
				crDataobjTaskFkEntity = (Task_Templates) parentDataSet.getEntity(crDataobjTaskFkPredicate);
			}
		}
		// The relation index is updated only on a hit, so an unresolved id leaves no link in the
		// index.
		if(crDataobjTaskFkEntity != null) {
			this.setTaskTemplateIdBean(crDataobjTaskFkEntity);
			parentDataSet.updateRelationIndex(crDataobjTaskFkEntity,this,"TASK_TEMPLATE_ID");
		}

		DataObj_Variables crDataobjTaskFk1Entity = null;
		// The composite reference resolves only when both parts are non-null; if either is null
		// the lookup is skipped.
		if(templateId != null && variableName != null) {
			if(DataObj_Variables.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME")) {
				DataObj_Variables.DataObjVariablesEntityKey key = new DataObj_Variables.DataObjVariablesEntityKey(templateId,variableName);
				crDataobjTaskFk1Entity = (DataObj_Variables) parentDataSet.getEntity("DataObj_Variables", key);
			}
			else {
				// The both-columns predicate is the fallback used when TEMPLATE_ID and
				// VARIABLE_NAME together are not the referenced entity's key.
				BeanPredicate crDataobjTaskFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{DataObj_Variables.templateIdEqual(templateId),  DataObj_Variables.variableNameEqual(variableName)});
				crDataobjTaskFk1Entity = (DataObj_Variables) parentDataSet.getEntity(crDataobjTaskFk1Predicate);
			}
		}
		if(crDataobjTaskFk1Entity != null) {
			this.setTemplateIdVariableNameBean(crDataobjTaskFk1Entity);
			// Both column names are passed, so the index records the link under the composite key.
			parentDataSet.updateRelationIndex(crDataobjTaskFk1Entity,this,"TEMPLATE_ID","VARIABLE_NAME");
		}

		Boolean_Expressions crDataobjTaskFk2Entity = null;
		// Same lookup pattern as the first reference, keyed on BOOLEAN_EXPRESSION_ID.
		if(booleanExpressionId != null) {
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				crDataobjTaskFk2Entity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key);
			}
			else {
				BeanPredicate crDataobjTaskFk2Predicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				crDataobjTaskFk2Entity = (Boolean_Expressions) parentDataSet.getEntity(crDataobjTaskFk2Predicate);
			}
		}
		if(crDataobjTaskFk2Entity != null) {
			this.setBooleanExpressionIdBean(crDataobjTaskFk2Entity);
			parentDataSet.updateRelationIndex(crDataobjTaskFk2Entity,this,"BOOLEAN_EXPRESSION_ID");
		}
	}


	/**
	 * Tests one column against value using an operator code: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for VARIABLE_NAME also 10
	 * starts with, 11 ends with, 12 contains, 13 not contains. For example, ("TEMPLATE_ID", 7L, 5)
	 * checks templateId > 7. value must match the cast for that case, or a ClassCastException is
	 * thrown.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		if("TASK_TEMPLATE_ID".equals(columnName)){
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getTaskTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getTaskTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn (getTaskTemplateId(), (Collection) value);
			}
		}
		else if("TEMPLATE_ID".equals(columnName)){
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn (getTemplateId(), (Collection) value);
			}
		}
		else if("VARIABLE_NAME".equals(columnName)){
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getVariableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getVariableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getVariableName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getVariableName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getVariableName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn (getVariableName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getVariableName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getVariableName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getVariableName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getVariableName(), (String) value);
			}
		}
		else if("BOOLEAN_EXPRESSION_ID".equals(columnName)){
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getBooleanExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn (getBooleanExpressionId(), (Collection) value);
			}
		}
		else if("IS_NEW".equals(columnName)){
			switch(operator) {
				case 0:
					// IS_NEW supports only codes 0, 1, 8 and 9; any other code for this column
					// falls through to false.
					return BeanPredicateUtil.equal(getIsNew(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsNew(), value);
				case 8:
					return BeanPredicateUtil.in(getIsNew(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn (getIsNew(), (Collection) value);
			}
		}
		// Unknown columns and codes with no case for that column, such as 2, 3, or 10 on a numeric
		// column, return false rather than throwing.
		return false;
	}
	/**
	 * Two instances are equal when their taskTemplateId values are equal or both null; the other
	 * four columns are ignored, which matches the key used by getPrimaryKey.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Cr_DataObj_Task)){
			return false;
		}
		Cr_DataObj_Task passedCr_DataObj_Task = (Cr_DataObj_Task) object;
		boolean isPassedTaskTemplateIdNull = passedCr_DataObj_Task.getTaskTemplateId() == null;
		boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		// Compares ids only when both sides are present; if exactly one side is null, the next
		// branch returns false.
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull){
			if(!passedCr_DataObj_Task.getTaskTemplateId().equals(this.taskTemplateId)){
				return false;
			}
		}
		else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull){
			return false;
		}
		return true;
	}
	/**
	 * Computed lazily from -1 plus the id's hash; for example, id 5 gives -1 + 5 = 4. A null id
	 * leaves -1. Once a non-null id has set a different value, later calls return the cached
	 * number even if the id changes. Id 0 yields -1 again, so the sum reruns on each call but
	 * always stays -1.
	 */
	public int hashCode() {
		if (this.hashCode == -1) {
			if (this.taskTemplateId != null) {
				this.hashCode += this.taskTemplateId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example,
	 * "Cr_DataObj_Task={TASK_TEMPLATE_ID=5,TEMPLATE_ID=2,VARIABLE_NAME=x,BOOLEAN_EXPRESSION_ID=null,IS_NEW=true}",
	 * with null values printed as "null".
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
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
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBooleanExpressionId());
		sb.append(comma);
		sb.append("IS_NEW");
		sb.append(equal);
		sb.append(getIsNew());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the five columns in a fixed order, each preceded by a marker byte: 'p' when the value
	 * is null and 's' when the value follows. readExternal must read them in the same order. The
	 * beans, parentDataSet and hash cache are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(taskTemplateId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(taskTemplateId);
		}
		if(templateId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(templateId);
		}
		if(variableName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF(variableName);
		}
		if(booleanExpressionId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(booleanExpressionId);
		}
		if(isNew == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeBoolean(isNew);
		}
	}
	/**
	 * Reads a value whenever the marker is not 'p'. A 'p' leaves the field as it was, which is
	 * null on an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		if(in.readByte() != 'p') {
			taskTemplateId =  in.readLong();
		}
		if(in.readByte() != 'p') {
			templateId =  in.readLong();
		}
		if(in.readByte() != 'p') {
			variableName =  in.readUTF();
		}
		if(in.readByte() != 'p') {
			booleanExpressionId =  in.readLong();
		}
		if(in.readByte() != 'p') {
			isNew =  in.readBoolean();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate for one column using the operator codes that
	 * evaluate dispatches on; for example, code 0 here matches evaluate's equality case.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,5);
	}

	/**
	 * The In and NotIn factories take a list and use codes 8 and 9, which evaluate casts to a
	 * Collection.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateId,9);
	}

	public static BeanPredicate templateIdEqual(Long templateId){
		return new BeanPredicate("Cr_DataObj_Task","TEMPLATE_ID",templateId,0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId){
		return new BeanPredicate("Cr_DataObj_Task","TEMPLATE_ID",templateId,4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId){
		return new BeanPredicate("Cr_DataObj_Task","TEMPLATE_ID",templateId,5);
	}

	public static BeanPredicate templateIdIn(List<Long> templateId){
		return new BeanPredicate("Cr_DataObj_Task","TEMPLATE_ID",templateId,8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId){
		return new BeanPredicate("Cr_DataObj_Task","TEMPLATE_ID",templateId,6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId){
		return new BeanPredicate("Cr_DataObj_Task","TEMPLATE_ID",templateId,7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId){
		return new BeanPredicate("Cr_DataObj_Task","TEMPLATE_ID",templateId,1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId){
		return new BeanPredicate("Cr_DataObj_Task","TEMPLATE_ID",templateId,9);
	}

	/**
	 * String-only tests use codes 10 to 13, which evaluate supports only for VARIABLE_NAME.
	 */
	public static BeanPredicate variableNameContains(String variableName){
		return new BeanPredicate("Cr_DataObj_Task","VARIABLE_NAME",variableName,12);
	}

	public static BeanPredicate variableNameEndsWith(String variableName){
		return new BeanPredicate("Cr_DataObj_Task","VARIABLE_NAME",variableName,11);
	}

	public static BeanPredicate variableNameNotContains(String variableName){
		return new BeanPredicate("Cr_DataObj_Task","VARIABLE_NAME",variableName,13);
	}

	public static BeanPredicate variableNameStartsWith(String variableName){
		return new BeanPredicate("Cr_DataObj_Task","VARIABLE_NAME",variableName,10);
	}

	public static BeanPredicate variableNameEqual(String variableName){
		return new BeanPredicate("Cr_DataObj_Task","VARIABLE_NAME",variableName,0);
	}

	public static BeanPredicate variableNameIn(List<String> variableName){
		return new BeanPredicate("Cr_DataObj_Task","VARIABLE_NAME",variableName,8);
	}

	public static BeanPredicate variableNameNotEqual(String variableName){
		return new BeanPredicate("Cr_DataObj_Task","VARIABLE_NAME",variableName,1);
	}

	public static BeanPredicate variableNameNotIn(List<String> variableName){
		return new BeanPredicate("Cr_DataObj_Task","VARIABLE_NAME",variableName,9);
	}

	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId){
		return new BeanPredicate("Cr_DataObj_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
	}

	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId){
		return new BeanPredicate("Cr_DataObj_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
	}

	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId){
		return new BeanPredicate("Cr_DataObj_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
	}

	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId){
		return new BeanPredicate("Cr_DataObj_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
	}

	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId){
		return new BeanPredicate("Cr_DataObj_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
	}

	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId){
		return new BeanPredicate("Cr_DataObj_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
	}

	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId){
		return new BeanPredicate("Cr_DataObj_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
	}

	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId){
		return new BeanPredicate("Cr_DataObj_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
	}

	/**
	 * IS_NEW has only equality and membership factories, matching the four codes evaluate accepts
	 * for it.
	 */
	public static BeanPredicate isNewEqual(Boolean isNew){
		return new BeanPredicate("Cr_DataObj_Task","IS_NEW",isNew,0);
	}

	public static BeanPredicate isNewIn(List<Boolean> isNew){
		return new BeanPredicate("Cr_DataObj_Task","IS_NEW",isNew,8);
	}

	public static BeanPredicate isNewNotEqual(Boolean isNew){
		return new BeanPredicate("Cr_DataObj_Task","IS_NEW",isNew,1);
	}

	public static BeanPredicate isNewNotIn(List<Boolean> isNew){
		return new BeanPredicate("Cr_DataObj_Task","IS_NEW",isNew,9);
	}


	/**
	 * Joins Task_Templates as the base table to Cr_DataObj_Task as the referenced table on
	 * TASK_TEMPLATE_ID; the reversed variant swaps the two tables.
	 */
	public static Join getTaskTemplateIdJoin(int joinType){
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		return new Join("Task_Templates","Cr_DataObj_Task",baseColumns,refColumns,joinType);
	}

	public static Join getReversedTaskTemplateIdJoin(int joinType){
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		return new Join("Cr_DataObj_Task","Task_Templates",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias gives a table with no alias; baseTableAlias applies to Task_Templates
	 * and refTableAlias to Cr_DataObj_Task.
	 */
	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Task_Templates", baseTableAlias);
		}
		else {
			baseTable = new Table("Task_Templates");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Cr_DataObj_Task", refTableAlias);
		}
		else {
			refTable = new Table("Cr_DataObj_Task");
		}
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}

	/**
	 * In the reversed form baseTableAlias names Cr_DataObj_Task and refTableAlias names
	 * Task_Templates, so the alias roles swap along with the tables.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Task_Templates", refTableAlias);
		}
		else {
			refTable = new Table("Task_Templates");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Cr_DataObj_Task", baseTableAlias);
		}
		else {
			baseTable = new Table("Cr_DataObj_Task");
		}
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}

	/**
	 * Two-column join on TEMPLATE_ID and VARIABLE_NAME; the column arrays pair up by position, so
	 * their order must stay the same in both.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType){
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("DataObj_Variables","Cr_DataObj_Task",baseColumns,refColumns,joinType);
	}

	public static Join getReversedTemplateIdVariableNameJoin(int joinType){
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Cr_DataObj_Task","DataObj_Variables",baseColumns,refColumns,joinType);
	}

	/**
	 * Same alias rule as the other joins: a null or empty alias leaves that table unaliased.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("DataObj_Variables", baseTableAlias);
		}
		else {
			baseTable = new Table("DataObj_Variables");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Cr_DataObj_Task", refTableAlias);
		}
		else {
			refTable = new Table("Cr_DataObj_Task");
		}
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}

	public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("DataObj_Variables", refTableAlias);
		}
		else {
			refTable = new Table("DataObj_Variables");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Cr_DataObj_Task", baseTableAlias);
		}
		else {
			baseTable = new Table("Cr_DataObj_Task");
		}
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}

	/**
	 * Joins Boolean_Expressions as the base table to Cr_DataObj_Task on BOOLEAN_EXPRESSION_ID; the
	 * variants below reverse the tables or add aliases following the same rules as the task
	 * template joins.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType){
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions","Cr_DataObj_Task",baseColumns,refColumns,joinType);
	}

	public static Join getReversedBooleanExpressionIdJoin(int joinType){
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Cr_DataObj_Task","Boolean_Expressions",baseColumns,refColumns,joinType);
	}

	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Boolean_Expressions", baseTableAlias);
		}
		else {
			baseTable = new Table("Boolean_Expressions");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Cr_DataObj_Task", refTableAlias);
		}
		else {
			refTable = new Table("Cr_DataObj_Task");
		}
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}

	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Boolean_Expressions", refTableAlias);
		}
		else {
			refTable = new Table("Boolean_Expressions");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Cr_DataObj_Task", baseTableAlias);
		}
		else {
			baseTable = new Table("Cr_DataObj_Task");
		}
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}
}
