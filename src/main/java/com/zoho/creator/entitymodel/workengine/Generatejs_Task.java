/*
 * Maps one row of the Generatejs_Task table to a Java bean keyed by TASK_TEMPLATE_ID, with a link
 * to the matching Task_Templates entity. Rows come in through update(Row) or update(EntityRow),
 * and updateRelations then resolves the Task_Templates link through the owning EntityDataSet.
 * evaluate and the static BeanPredicate factories share one set of integer operator codes: a
 * predicate built here carries a code that evaluate dispatches on. The static Join builders let
 * queries link this table with Task_Templates on TASK_TEMPLATE_ID in either direction.
 * writeExternal and readExternal serialise only the five column values, so the data-set link and
 * the resolved bean must be set again after deserialisation.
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
 * Identity is the single TASK_TEMPLATE_ID column: equals, hashCode, getPrimaryKey, getRowWithPK
 * and getPrimaryKeyCriteria all use only taskTemplateId.
 */
public class Generatejs_Task implements Entity,Externalizable{
	
	static final long serialVersionUID = 612749146;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode fills it lazily from taskTemplateId.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations looks up Task_Templates through it, so it must be non-null
	 * before that call whenever taskTemplateId is set.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalization needs this public no-arg constructor; parentDataSet stays null until
	 * setParentDataSet is called.
	 */
	public Generatejs_Task() {
		hashCode = -1;
	}

	public Generatejs_Task(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the five column values but not taskTemplateIdBean, so the copy must call
	 * updateRelations against its new data set to regain the link; the hash cache restarts at -1.
	 */
	public Generatejs_Task(EntityDataSet parentDataSet, Generatejs_Task source) {
		this.parentDataSet=parentDataSet;
		hashCode = -1;
		setTaskTemplateId(source.getTaskTemplateId());
		setType(source.getType());
		setFormName(source.getFormName());
		setFieldName(source.getFieldName());
		setSubFormFieldName(source.getSubFormFieldName());
	}
	
	/**
	 * Lightweight key holding only the primary key value; it is the key type that getPrimaryKey
	 * returns.
	 */
	public static class GeneratejsTaskEntityKey implements EntityKey{

		private final int hashCode;
		private final long taskTemplateId;

		public GeneratejsTaskEntityKey(long taskTemplateId){
			this.taskTemplateId = taskTemplateId;

			// The hash is fixed at construction because the id field is final; for example, an id
			// of 42 hashes to 42.
			hashCode = Long.hashCode(taskTemplateId);
		}

		@Override
		public boolean equals(Object object) {
			if(this == object)
				return true;

			// The exact class comparison means a subclass instance never equals a key of this
			// class.
			if(object == null || getClass() != object.getClass())
				return false;

			GeneratejsTaskEntityKey passedEntityKey = (GeneratejsTaskEntityKey)object;

			if(taskTemplateId != passedEntityKey.taskTemplateId)
				return false;

			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		/**
		 * Renders the id in brackets; for example, id 42 gives "[42]".
		 */
		@Override
		public String toString() {
			StringBuilder out = new StringBuilder();

			out.append("[");
			out.append(taskTemplateId);
			out.append("]");

			return out.toString();
		}
	}
	
	/**
	 * Delegates to the copy constructor, so the same rule applies: the relation bean is not
	 * carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Generatejs_Task(parentDataSet, this);
	}	
	
	public String getTableNameInDataBase() {
		return "Generatejs_Task";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * taskTemplateId is unboxed to long here, so a null id throws NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		return new GeneratejsTaskEntityKey(taskTemplateId);
	}

	/**
	 * Builds a row holding only the key column, which is enough to identify the stored row.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Generatejs_Task");
		row.set("TASK_TEMPLATE_ID", this.taskTemplateId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column TASK_TEMPLATE_IDColumn = new Column("Generatejs_Task", "TASK_TEMPLATE_ID");
		// Operator 0 is the same code that evaluate maps to equality; the id is unboxed, so it
		// must be non-null.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);
		return pkCriteria;
	}
	
	/**
	 * Single-column key; getPKColumnDetails hands out this same array, so callers must not modify
	 * it, or isPrimaryKey changes for everyone.
	 */
	private static String[] pkColumns = { "TASK_TEMPLATE_ID" };
					
	private Long taskTemplateId;
	private Integer type;
	private String formName;
	private String fieldName;
	private String subFormFieldName;
					
	/**
	 * Resolved Task_Templates entity, set only by updateRelations or its setter; it is neither
	 * copied nor serialised.
	 */
	private Task_Templates taskTemplateIdBean ;
									
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is a key column, checked case-sensitively.
	 * isPrimaryKey("TASK_TEMPLATE_ID", "TYPE") returns false at "TYPE", and a call with no
	 * arguments returns true.
	 */
	public static boolean isPrimaryKey(String ...columnName) {
		for(int i=0; i< columnName.length; i++){
			if(!(ArrayUtils.contains(pkColumns, columnName[i]))){
				return false;
			}
		}
		return true;
	}
					
	/**
	 * Looks up a column by its exact upper-case name; an unknown name returns null, the same
	 * result as a known column whose value is null.
	 */
	public Object get(String columnName){
		if("TASK_TEMPLATE_ID".equals(columnName))
			return getTaskTemplateId();
		if("TYPE".equals(columnName))
			return getType();
		if("FORM_NAME".equals(columnName))
			return getFormName();
		if("FIELD_NAME".equals(columnName))
			return getFieldName();
		if("SUB_FORM_FIELD_NAME".equals(columnName))
			return getSubFormFieldName();
		return null;
	}
	public void setTaskTemplateId(Long taskTemplateId){
		this.taskTemplateId = taskTemplateId;
	}
	public Long getTaskTemplateId(){
		return taskTemplateId;
					
	}
	public void setType(Integer type){
		this.type = type;
	}
	public Integer getType(){
		return type;
					
	}
	public void setFormName(String formName){
		this.formName = formName;
	}
	public String getFormName(){
		return formName;
					
	}
	public void setFieldName(String fieldName){
		this.fieldName = fieldName;
	}
	public String getFieldName(){
		return fieldName;
					
	}
	public void setSubFormFieldName(String subFormFieldName){
		this.subFormFieldName = subFormFieldName;
	}
	public String getSubFormFieldName(){
		return subFormFieldName;
					
	}
	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean){
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	public Task_Templates getTaskTemplateIdBean(){
		return taskTemplateIdBean;
					
	}
					
						
	/**
	 * Combines the single id equality predicate in an all-of predicate, so it matches exactly when
	 * taskTemplateIdEqual(taskTemplateId) matches.
	 */
	@SuppressWarnings("unchecked")		
	public static Predicate getPKPredicate(Long taskTemplateId) {
		Predicate predicate = PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
		return predicate;
	}				
	
	/**
	 * Reads all five columns by name; a null row is ignored. A value of a different Java type
	 * throws ClassCastException partway through, which leaves the earlier fields already set.
	 */
	public void update(Row row)throws DataAccessException, IllegalArgumentException{
		if(row==null){
			return;
		}
		// Uses the row's original table name, so a row must come from Generatejs_Task itself.
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTaskTemplateId((Long)row.get( "TASK_TEMPLATE_ID"));
		setType((Integer)row.get( "TYPE"));
		setFormName((String)row.get( "FORM_NAME"));
		setFieldName((String)row.get( "FIELD_NAME"));
		setSubFormFieldName((String)row.get( "SUB_FORM_FIELD_NAME"));
	}
	
	/**
	 * Columns are read by position in the order TASK_TEMPLATE_ID, TYPE, FORM_NAME, FIELD_NAME,
	 * SUB_FORM_FIELD_NAME, so indexes 0 to 4 must keep that order.
	 */
	public void update(EntityRow row)throws SQLException{
		if(row == null){
				return;
		}
		if(!(row.getTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites every field. A partial row only overwrites the present columns, so
		// for example a row with only index 2 present changes formName and keeps the other four
		// values.
		if(row.allColumnValuesPresent()){
			setTaskTemplateId((Long)row.get(0));
			setType((Integer)row.get(1));
			setFormName((String)row.get(2));
			setFieldName((String)row.get(3));
			setSubFormFieldName((String)row.get(4));
		} else{
				if(row.isColumnValuePresent(0)){
				setTaskTemplateId((Long)row.get(0));
			}
				if(row.isColumnValuePresent(1)){
				setType((Integer)row.get(1));
			}
				if(row.isColumnValuePresent(2)){
				setFormName((String)row.get(2));
			}
				if(row.isColumnValuePresent(3)){
				setFieldName((String)row.get(3));
			}
				if(row.isColumnValuePresent(4)){
				setSubFormFieldName((String)row.get(4));
			}
		}
	}
	
	/**
	 * Links this entity to its Task_Templates parent within parentDataSet and records the link in
	 * the data set's relation index; if the id is null or no parent is found, nothing changes, and
	 * any earlier bean stays in place.
	 */
	@SuppressWarnings("unchecked")
	public void updateRelations() {
							
		Task_Templates generatejsTaskFkEntity = null;
						
		if(this.taskTemplateId != null){
			// When TASK_TEMPLATE_ID is the parent's primary key, the parent is fetched directly by
			// key; otherwise a predicate match on the parent's column is used.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {
				EntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
				generatejsTaskFkEntity = (Task_Templates)parentDataSet.getEntity("Task_Templates", key);
			}else{
				BeanPredicate generatejsTaskFkPredicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
				generatejsTaskFkEntity = (Task_Templates)parentDataSet.getEntity(generatejsTaskFkPredicate);
			}
		}

		if(generatejsTaskFkEntity != null) {
			setTaskTemplateIdBean(generatejsTaskFkEntity);
			// The index entry is recorded under the referencing column name, linking parent to
			// child.
			parentDataSet.updateRelationIndex(generatejsTaskFkEntity, this, "TASK_TEMPLATE_ID");
		}
	}

	/**
	 * Tests one column against value using the operator codes also carried by the BeanPredicate
	 * factories below. Codes 0 and 1 are equal and not equal, 4 to 7 are >=, >, <= and <, 8 and 9
	 * are in and not in, and 10 to 13 are startsWith, endsWith, contains and notContains, which
	 * only the String columns accept. An unknown column or unhandled code, such as 2, falls
	 * through to false.
	 */
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object value, int operator) {
					
		if("TASK_TEMPLATE_ID".equals(columnName)) { 
			switch(operator) {	
				case 0 : 
					// Codes 0 and 1 pass value uncast; the other codes cast it, so a value of the
					// wrong type throws ClassCastException. For example, evaluate("TYPE", 3, 5)
					// with type 7 calls BeanPredicateUtil.greaterThan(7, 3).
					return BeanPredicateUtil.equal(this.getTaskTemplateId(), value);
					
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getTaskTemplateId(), value);
					
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(), (Long)value);
					
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(), (Long)value);
					
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(), (Long)value);
					
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getTaskTemplateId(), (Long)value);
					
				case 8 : 
					// Codes 8 and 9 expect a Collection; the factories pass a List.
					return BeanPredicateUtil.in(this.getTaskTemplateId(), (Collection<Long>)value);
					
				case 9 : 
					return BeanPredicateUtil.notIn(this.getTaskTemplateId(), (Collection<Long>)value);
					
			}
		}
		else if("TYPE".equals(columnName)) { 
			switch(operator) {	
				case 0 : 
					return BeanPredicateUtil.equal(this.getType(), value);
					
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getType(), value);
					
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer)value);
					
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getType(), (Integer)value);
					
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer)value);
					
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getType(), (Integer)value);
					
				case 8 : 
					return BeanPredicateUtil.in(this.getType(), (Collection<Integer>)value);
					
				case 9 : 
					return BeanPredicateUtil.notIn(this.getType(), (Collection<Integer>)value);
					
			}
		}
		else if("FORM_NAME".equals(columnName)) { 
			switch(operator) {	
				case 0 : 
					return BeanPredicateUtil.equal(this.getFormName(), value);
					
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getFormName(), value);
					
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormName(), (String)value);
					
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getFormName(), (String)value);
					
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getFormName(), (String)value);
					
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getFormName(), (String)value);
					
				case 8 : 
					return BeanPredicateUtil.in(this.getFormName(), (Collection<String>)value);
					
				case 9 : 
					return BeanPredicateUtil.notIn(this.getFormName(), (Collection<String>)value);
					
				case 10 : 
					return BeanPredicateUtil.startsWith(this.getFormName(), (String)value);
					
				case 11 : 
					return BeanPredicateUtil.endsWith(this.getFormName(), (String)value);
					
				case 12 : 
					return BeanPredicateUtil.contains(this.getFormName(), (String)value);
					
				case 13 : 
					return BeanPredicateUtil.notContains(this.getFormName(), (String)value);
					
			}
		}
		else if("FIELD_NAME".equals(columnName)) { 
			switch(operator) {	
				case 0 : 
					return BeanPredicateUtil.equal(this.getFieldName(), value);
					
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getFieldName(), value);
					
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getFieldName(), (String)value);
					
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getFieldName(), (String)value);
					
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getFieldName(), (String)value);
					
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getFieldName(), (String)value);
					
				case 8 : 
					return BeanPredicateUtil.in(this.getFieldName(), (Collection<String>)value);
					
				case 9 : 
					return BeanPredicateUtil.notIn(this.getFieldName(), (Collection<String>)value);
					
				case 10 : 
					return BeanPredicateUtil.startsWith(this.getFieldName(), (String)value);
					
				case 11 : 
					return BeanPredicateUtil.endsWith(this.getFieldName(), (String)value);
					
				case 12 : 
					return BeanPredicateUtil.contains(this.getFieldName(), (String)value);
					
				case 13 : 
					return BeanPredicateUtil.notContains(this.getFieldName(), (String)value);
					
			}
		}
		else if("SUB_FORM_FIELD_NAME".equals(columnName)) { 
			switch(operator) {	
				case 0 : 
					return BeanPredicateUtil.equal(this.getSubFormFieldName(), value);
					
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getSubFormFieldName(), value);
					
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getSubFormFieldName(), (String)value);
					
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getSubFormFieldName(), (String)value);
					
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getSubFormFieldName(), (String)value);
					
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getSubFormFieldName(), (String)value);
					
				case 8 : 
					return BeanPredicateUtil.in(this.getSubFormFieldName(), (Collection<String>)value);
					
				case 9 : 
					return BeanPredicateUtil.notIn(this.getSubFormFieldName(), (Collection<String>)value);
					
				case 10 : 
					return BeanPredicateUtil.startsWith(this.getSubFormFieldName(), (String)value);
					
				case 11 : 
					return BeanPredicateUtil.endsWith(this.getSubFormFieldName(), (String)value);
					
				case 12 : 
					return BeanPredicateUtil.contains(this.getSubFormFieldName(), (String)value);
					
				case 13 : 
					return BeanPredicateUtil.notContains(this.getSubFormFieldName(), (String)value);
					
			}
		}
		return false;
	}
						
	/**
	 * Equality depends only on taskTemplateId; two instances whose ids are both null are equal.
	 * Because it uses instanceof, a subclass instance can compare equal to this class.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}

		if(this == object) {
			return true;
		}

		if(!(object instanceof Generatejs_Task)) {
			return false;
		}	
		Generatejs_Task passedGeneratejs_Task = (Generatejs_Task) object;

		boolean isPassedTaskTemplateIdNull = (passedGeneratejs_Task.getTaskTemplateId() == null);
		boolean isThisTaskTemplateIdNull = (taskTemplateId == null);

		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull) {
			if(!(passedGeneratejs_Task.getTaskTemplateId().equals(this.taskTemplateId))) {
				return false;
			}
		} else if (isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) {
			return false;
		}
		return true;
	}
	
	/**
	 * Computes the hash as -1 plus the id's hash, so id 10 gives 9. An id of 0 hashes to 0 and
	 * leaves the cache at -1, so it is recomputed each call with the same result. A null id
	 * returns -1 without caching a value, so an id set later still counts. Once a value other than
	 * -1 is cached, later id changes are ignored, so the id must be set before the entity goes
	 * into hash-based collections.
	 */
	public int hashCode() {
		if(hashCode == -1) {
			if(this.taskTemplateId != null) {
				hashCode += taskTemplateId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists every column, including nulls; for example
	 * "Generatejs_Task={TASK_TEMPLATE_ID=5,TYPE=null,FORM_NAME=f,FIELD_NAME=x,SUB_FORM_FIELD_NAME=null}".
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
					
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
					
		sb.append("FORM_NAME");
		sb.append(equal);
		sb.append(getFormName());
		sb.append(comma);
					
		sb.append("FIELD_NAME");
		sb.append(equal);
		sb.append(getFieldName());
		sb.append(comma);
					
		sb.append("SUB_FORM_FIELD_NAME");
		sb.append(equal);
		sb.append(getSubFormFieldName());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field as one marker byte, 'p' for null or 's' followed by the value, in a fixed
	 * order that readExternal must mirror. writeUTF throws UTFDataFormatException for strings
	 * longer than 65535 encoded bytes.
	 */
	public void writeExternal(ObjectOutput out)throws IOException{
		if(taskTemplateId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(taskTemplateId);
		}
		if(type == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeInt(type);
		}
		if(formName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(formName);
		}
		if(fieldName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(fieldName);
		}
		if(subFormFieldName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(subFormFieldName);
		}
	}

	/**
	 * Any marker other than 'p' is treated as a present value. A 'p' leaves the field untouched,
	 * which is null on an instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
		if(in.readByte() != 'p'){
			taskTemplateId = in.readLong();
		}
		if(in.readByte() != 'p'){
			type = in.readInt();
		}
		if(in.readByte() != 'p'){
			formName = in.readUTF();
		}
		if(in.readByte() != 'p'){
			fieldName = in.readUTF();
		}
		if(in.readByte() != 'p'){
			subFormFieldName = in.readUTF();
		}
	}
	
	/**
	 * Each factory builds a predicate naming this table, a column and the evaluate operator code;
	 * this one uses code 0, equality.
	 */
	public static BeanPredicate  taskTemplateIdEqual(Long taskTemplateId) {
		return new BeanPredicate("Generatejs_Task", "TASK_TEMPLATE_ID", taskTemplateId, 0); 
	}
	
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) {
		return new BeanPredicate("Generatejs_Task", "TASK_TEMPLATE_ID", taskTemplateId, 4); 
	}
	
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {
		return new BeanPredicate("Generatejs_Task", "TASK_TEMPLATE_ID", taskTemplateId, 5); 
	}
	
	/**
	 * The in and not-in factories take a List, which evaluate reads as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) {
		return new BeanPredicate("Generatejs_Task", "TASK_TEMPLATE_ID", taskTemplateId, 8); 
	}
	
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) {
		return new BeanPredicate("Generatejs_Task", "TASK_TEMPLATE_ID", taskTemplateId, 6); 
	}
	
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {
		return new BeanPredicate("Generatejs_Task", "TASK_TEMPLATE_ID", taskTemplateId, 7); 
	}
	
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {
		return new BeanPredicate("Generatejs_Task", "TASK_TEMPLATE_ID", taskTemplateId, 1); 
	}
	
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) {
		return new BeanPredicate("Generatejs_Task", "TASK_TEMPLATE_ID", taskTemplateId, 9); 
	}
	
	/**
	 * The TYPE factories follow the same pattern with Integer values; they offer no string
	 * operators.
	 */
	public static BeanPredicate  typeEqual(Integer type) {
		return new BeanPredicate("Generatejs_Task", "TYPE", type, 0); 
	}
	
	public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
		return new BeanPredicate("Generatejs_Task", "TYPE", type, 4); 
	}
	
	public static BeanPredicate typeGreaterThan(Integer type) {
		return new BeanPredicate("Generatejs_Task", "TYPE", type, 5); 
	}
	
	public static BeanPredicate typeIn(List<Integer> type) {
		return new BeanPredicate("Generatejs_Task", "TYPE", type, 8); 
	}
	
	public static BeanPredicate typeLessThanOrEqual(Integer type) {
		return new BeanPredicate("Generatejs_Task", "TYPE", type, 6); 
	}
	
	public static BeanPredicate typeLessThan(Integer type) {
		return new BeanPredicate("Generatejs_Task", "TYPE", type, 7); 
	}
	
	public static BeanPredicate typeNotEqual(Integer type) {
		return new BeanPredicate("Generatejs_Task", "TYPE", type, 1); 
	}
	
	public static BeanPredicate typeNotIn(List<Integer> type) {
		return new BeanPredicate("Generatejs_Task", "TYPE", type, 9); 
	}
	
	/**
	 * Codes 10 to 13 exist only for the String columns; code 12 is contains.
	 */
	public static BeanPredicate  formNameContains(String formName) {
		return new BeanPredicate("Generatejs_Task", "FORM_NAME", formName, 12); 
	}
	
	public static BeanPredicate formNameEndsWith(String formName) {
		return new BeanPredicate("Generatejs_Task", "FORM_NAME", formName, 11); 
	}
	
	public static BeanPredicate formNameNotContains(String formName) {
		return new BeanPredicate("Generatejs_Task", "FORM_NAME", formName, 13); 
	}
	
	public static BeanPredicate formNameStartsWith(String formName) {
		return new BeanPredicate("Generatejs_Task", "FORM_NAME", formName, 10); 
	}
	
	public static BeanPredicate  formNameEqual(String formName) {
		return new BeanPredicate("Generatejs_Task", "FORM_NAME", formName, 0); 
	}
	
	public static BeanPredicate formNameIn(List<String> formName) {
		return new BeanPredicate("Generatejs_Task", "FORM_NAME", formName, 8); 
	}
	
	public static BeanPredicate formNameNotEqual(String formName) {
		return new BeanPredicate("Generatejs_Task", "FORM_NAME", formName, 1); 
	}
	
	public static BeanPredicate formNameNotIn(List<String> formName) {
		return new BeanPredicate("Generatejs_Task", "FORM_NAME", formName, 9); 
	}
	
	/**
	 * The FIELD_NAME factories mirror the FORM_NAME set, with the same operator codes.
	 */
	public static BeanPredicate  fieldNameContains(String fieldName) {
		return new BeanPredicate("Generatejs_Task", "FIELD_NAME", fieldName, 12); 
	}
	
	public static BeanPredicate fieldNameEndsWith(String fieldName) {
		return new BeanPredicate("Generatejs_Task", "FIELD_NAME", fieldName, 11); 
	}
	
	public static BeanPredicate fieldNameNotContains(String fieldName) {
		return new BeanPredicate("Generatejs_Task", "FIELD_NAME", fieldName, 13); 
	}
	
	public static BeanPredicate fieldNameStartsWith(String fieldName) {
		return new BeanPredicate("Generatejs_Task", "FIELD_NAME", fieldName, 10); 
	}
	
	public static BeanPredicate  fieldNameEqual(String fieldName) {
		return new BeanPredicate("Generatejs_Task", "FIELD_NAME", fieldName, 0); 
	}
	
	public static BeanPredicate fieldNameIn(List<String> fieldName) {
		return new BeanPredicate("Generatejs_Task", "FIELD_NAME", fieldName, 8); 
	}
	
	public static BeanPredicate fieldNameNotEqual(String fieldName) {
		return new BeanPredicate("Generatejs_Task", "FIELD_NAME", fieldName, 1); 
	}
	
	public static BeanPredicate fieldNameNotIn(List<String> fieldName) {
		return new BeanPredicate("Generatejs_Task", "FIELD_NAME", fieldName, 9); 
	}
	
	/**
	 * The SUB_FORM_FIELD_NAME factories mirror the FORM_NAME set, with the same operator codes.
	 */
	public static BeanPredicate  subFormFieldNameContains(String subFormFieldName) {
		return new BeanPredicate("Generatejs_Task", "SUB_FORM_FIELD_NAME", subFormFieldName, 12); 
	}
	
	public static BeanPredicate subFormFieldNameEndsWith(String subFormFieldName) {
		return new BeanPredicate("Generatejs_Task", "SUB_FORM_FIELD_NAME", subFormFieldName, 11); 
	}
	
	public static BeanPredicate subFormFieldNameNotContains(String subFormFieldName) {
		return new BeanPredicate("Generatejs_Task", "SUB_FORM_FIELD_NAME", subFormFieldName, 13); 
	}
	
	public static BeanPredicate subFormFieldNameStartsWith(String subFormFieldName) {
		return new BeanPredicate("Generatejs_Task", "SUB_FORM_FIELD_NAME", subFormFieldName, 10); 
	}
	
	public static BeanPredicate  subFormFieldNameEqual(String subFormFieldName) {
		return new BeanPredicate("Generatejs_Task", "SUB_FORM_FIELD_NAME", subFormFieldName, 0); 
	}
	
	public static BeanPredicate subFormFieldNameIn(List<String> subFormFieldName) {
		return new BeanPredicate("Generatejs_Task", "SUB_FORM_FIELD_NAME", subFormFieldName, 8); 
	}
	
	public static BeanPredicate subFormFieldNameNotEqual(String subFormFieldName) {
		return new BeanPredicate("Generatejs_Task", "SUB_FORM_FIELD_NAME", subFormFieldName, 1); 
	}
	
	public static BeanPredicate subFormFieldNameNotIn(List<String> subFormFieldName) {
		return new BeanPredicate("Generatejs_Task", "SUB_FORM_FIELD_NAME", subFormFieldName, 9); 
	}
					
	/**
	 * Joins Task_Templates as the base table to Generatejs_Task on TASK_TEMPLATE_ID, with joinType
	 * passed straight to Join.
	 */
	public static Join getTaskTemplateIdJoin(int joinType) {
		String[] baseColumns={"TASK_TEMPLATE_ID"} ; 
		String[] refColumns={ "TASK_TEMPLATE_ID"} ; 
		return new Join("Task_Templates","Generatejs_Task",baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pair with the tables swapped, so Generatejs_Task is the base and Task_Templates
	 * is the referenced table.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType) {
		String[] refColumns={"TASK_TEMPLATE_ID"} ; 
		String[] baseColumns={ "TASK_TEMPLATE_ID"} ; 
		return new Join("Generatejs_Task","Task_Templates",baseColumns, refColumns, joinType);
	}
	
	public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns={"TASK_TEMPLATE_ID"} ; 
		String[] refColumns={ "TASK_TEMPLATE_ID"} ; 
		// A null or empty alias gives an unaliased table, so both "" and null mean no alias.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Task_Templates") : new Table("Task_Templates", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Generatejs_Task") : new Table("Generatejs_Task", refTableAlias);
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns={"TASK_TEMPLATE_ID"} ; 
		String[] baseColumns={ "TASK_TEMPLATE_ID"} ; 
		// Here refTableAlias applies to Task_Templates and baseTableAlias applies to
		// Generatejs_Task, which is the reverse of the non-reversed overload.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Task_Templates") : new Table("Task_Templates", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Generatejs_Task") : new Table("Generatejs_Task", baseTableAlias);
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
					
	
}
