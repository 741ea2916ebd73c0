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
import com.zoho.creator.entitymodel.workengine.Boolean_Expressions;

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
 * This class represents the details in the belonging table in the belonging 
 * DataBase. This class implements the <CODE>Entity</CODE> and <code>Externalizable</code>
 * class , which gives the access for the individual columns in the table.
 * This class also provides the way to find the dependent bean's and to get 
 * them.
 * 
 */

public class Form_Select_Criteria implements Entity, Externalizable {
	
	static final long serialVersionUID = -1179464869;
	
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization needs this public no-arg constructor. The instance has no
	 * parent data set until setParentDataSet is called.
	 */
	public Form_Select_Criteria () {
		hashCode = -1;
	}

	public Form_Select_Criteria(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Only the three column values are copied. The related beans stay null until updateRelations
	 * runs on the new data set, and the copy computes its own hash.
	 */
	public Form_Select_Criteria(EntityDataSet parentDataSet, Form_Select_Criteria e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.formComponentId = e.getFormComponentId();
		this.criteriaExpressionId = e.getCriteriaExpressionId();
		this.hasLiveVariable = e.getHasLiveVariable();
	}
	
	public static class FormSelectCriteriaEntityKey implements EntityKey {
		
		private final int hashCode;
		private final long formComponentId;
		
		public FormSelectCriteriaEntityKey(long formComponentId) {
			this.formComponentId = formComponentId;
			// The hash is fixed at construction; for example, id 5 hashes to 5.
			hashCode = Long.hashCode(formComponentId);
		}
				
		@Override
		public boolean equals(Object object) {
			if(this ==  object) {
				return true;
			}
			// An exact class match is required, so a subclass key never equals this one.
			if(object == null || this.getClass() != object.getClass()) {
				return false;
			}			
			FormSelectCriteriaEntityKey passedEntityKey = (FormSelectCriteriaEntityKey) object;			
			if(formComponentId != passedEntityKey.formComponentId) {
				return false;
			}			
			return true;
		}
		
		public int hashCode() {
			return hashCode;
		}
		
		public String toString() {
			return "[" + formComponentId + "]";
		}
	}
	
	
	/**
	 * This method returns the copy of this bean with the given 
	 * <code>EntityDataSet</code> type.
	 *
	 *@return the copy of this bean with the given 
	 * <code>EntityDataSet</code> type
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy belongs to the data set passed in, not to this bean's data set.
		return new Form_Select_Criteria(parentDataSet, this);
	}
	
	/**
	 * This method returns the name of the belonging table in the database.
	 *
	 *@return the name of the belonging table in the database
	 */
	
	public String getTableNameInDataBase () {
		return "Form_Select_Criteria";
	}
	
	//This method returns the dataSet, which contains this bean
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	public EntityKey getPrimaryKey() {
		
		// The key takes a primitive long, so a null formComponentId throws NullPointerException on
		// unboxing here, and the id must be set first. The key hashes with Long.hashCode, so for
		// id 5 the key hashes to 5 while the entity itself hashes to 4.
		return new FormSelectCriteriaEntityKey(formComponentId);
	}
	
	/**
	 * This method returns the  <code> Row </code> object
	 * with only the Primary key column values stored in the belonging 
	 * <code> Row </code> object .This method 
	 * is used internally so the object need to be 
	 * updated before performing any operation.
	 *
	 *@return  <code> Row </code> object
	 */
	public Row getRowWithPK () {
		// Only the primary key column is set; the other columns are left unset in the row.
		Row row = new Row("Form_Select_Criteria");
		
		row.set("FORM_COMPONENT_ID", formComponentId);
		
		return row;
	}
	
	
	public Criteria getPrimaryKeyCriteria() {
		
		
		Criteria pkCriteria = null;
		//BaseTable
		Column FORM_COMPONENT_IDColumn = new Column("Form_Select_Criteria", "FORM_COMPONENT_ID");
		
		// Operator code 0 is the same code that evaluate and formComponentIdEqual use for
		// equality.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, formComponentId, 0);
		return pkCriteria;
	}
	
	private static String[] pkColumns =  {"FORM_COMPONENT_ID"};											   
	private  Long formComponentId;
	private  Long criteriaExpressionId;
	private  Boolean hasLiveVariable;
	
	
	private Form_Select formComponentIdBean;
	
	
	private Boolean_Expressions criteriaExpressionIdBean;
	
	
	public static String[] getPKColumnDetails() {
		// This returns the shared static array itself, so writing into it changes what
		// isPrimaryKey accepts for every caller.
		return pkColumns;
	}
	
	/**
	 * This method returns true when it is needed to check whether some columns 
	 * are identified as primary key by passing the column name for which it need
	 * to be checked the column name is case sensitive.
	 *
	 *@return <code>true </code>when  column names are Primary keys <code>false 
	 * </code>when passed columns are not qualified to be primary keys
	 */
	public static boolean isPrimaryKey (String ... columns) {
		// An empty argument list returns true, since no column fails the check. Names are matched
		// case-sensitively.
		for(int i=0;i < columns.length;i++) {
			if(!(ArrayUtils.contains(pkColumns, columns[i]))) {
				return false;
			}
		}
		return true;
	}
	
	
	
	/**
	 * This method returns the  <code> Object </code> representation 
	 * of the column value of the passed columnName in the belonging Entity. 
	 *
	 *@return the  <code> Object </code> representation 
	 * of the column value of the passed columnName in the belonging Entity
	 */
	
	public Object get (String columnName) {
		if ("FORM_COMPONENT_ID".equals(columnName)) return getFormComponentId();
		
		if ("CRITERIA_EXPRESSION_ID".equals(columnName)) return getCriteriaExpressionId();
		
		if ("HAS_LIVE_VARIABLE".equals(columnName)) return getHasLiveVariable();
		
		// Unknown column names return null, the same as a known column holding null.
		return null;
	}
	
	/**
	 * This method sets the passed Long to the FORM_COMPONENT_ID field in the belonging Entity
	 * Object
	 * @param formComponentId of DataType Long
	 * 
	 * @see #getFormComponentId
	 */
	public void setFormComponentId (Long formComponentId) {
		this.formComponentId = formComponentId;
	}
	
	/**
	 * This method returns the Long type field in the belonging Entity object
	 * FORM_COMPONENT_ID
	 */
	
	public Long getFormComponentId () {
		return formComponentId;
	}
	
	/**
	 * This method sets the passed Long to the CRITERIA_EXPRESSION_ID field in the belonging Entity
	 * Object
	 * @param criteriaExpressionId of DataType Long
	 * 
	 * @see #getCriteriaExpressionId
	 */
	public void setCriteriaExpressionId (Long criteriaExpressionId) {
		this.criteriaExpressionId = criteriaExpressionId;
	}
	
	/**
	 * This method returns the Long type field in the belonging Entity object
	 * CRITERIA_EXPRESSION_ID
	 */
	
	public Long getCriteriaExpressionId () {
		return criteriaExpressionId;
	}
	
	/**
	 * This method sets the passed Boolean to the HAS_LIVE_VARIABLE field in the belonging Entity
	 * Object
	 * @param hasLiveVariable of DataType Boolean
	 * 
	 * @see #getHasLiveVariable
	 */
	public void setHasLiveVariable (Boolean hasLiveVariable) {
		this.hasLiveVariable = hasLiveVariable;
	}
	
	/**
	 * This method returns the Boolean type field in the belonging Entity object
	 * HAS_LIVE_VARIABLE
	 */
	
	public Boolean getHasLiveVariable () {
		return hasLiveVariable;
	}
	
	/**
	 * sets the Form_Select object to this object.The object can be 
	 * later retrieved by the getFormComponentIdBean method
	 * 
	 * @see #getFormComponentIdBean
	 */
	public void setFormComponentIdBean(Form_Select formComponentIdBean) {
		this.formComponentIdBean = formComponentIdBean;
	}
	
	/**
	 * This method returns Form_Select object in this object.this can be <code>null<code>
	 * if there is no such bean in this dataSet
	 */
	public Form_Select getFormComponentIdBean() {
		return formComponentIdBean;
	}
	
	
	/**
	 * sets the <code>Boolean_Expressions</code> object to this object.The object can be 
	 * later retrieved by the getCriteriaExpressionIdBean method
	 * 
	 * @see #getCriteriaExpressionIdBean
	 */
	public void setCriteriaExpressionIdBean(Boolean_Expressions criteriaExpressionIdBean) {
		this.criteriaExpressionIdBean = criteriaExpressionIdBean;
	}
	
	/**
	 * This method returns <code>Boolean_Expressions</code> object in this object.this can be <code>null<code>
	 * if there is no such bean in this dataSet
	 */
	public Boolean_Expressions getCriteriaExpressionIdBean() {
		return criteriaExpressionIdBean;
	}
	
	/**
	 * This method the <code>Predicate</code> that can be used to get 
	 * Form_Select_Criteria bean by its primary key
	 *
	 * @return <code>Predicate</code> that can be used to get 
	 * Form_Select_Criteria bean by its primary key
	 */
	public static Predicate getPKPredicate(Long formComponentId) {
		
		// With a single predicate, the all-predicate matches exactly the beans that
		// formComponentIdEqual matches.
		return PredicateUtils.allPredicate(new Predicate[] {formComponentIdEqual(formComponentId)});
	}
	
	
	/**
	 * This method used to update this object with the given <code>Row</code> object .
	 * @param row , the row should be of the type belonging Entity table.
	 */
	
	public void update (Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// A null row is ignored, but a row from another table throws. All three columns are
		// overwritten from the row, and a value of another type fails with ClassCastException.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) throw new IllegalArgumentException("Tablenames do not match");
		setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
		setCriteriaExpressionId((Long) row.get("CRITERIA_EXPRESSION_ID"));
		setHasLiveVariable((Boolean) row.get("HAS_LIVE_VARIABLE"));
	}
	
	public void update (EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent()) {
				// Values are read by position: 0 is FORM_COMPONENT_ID, 1 is CRITERIA_EXPRESSION_ID
				// and 2 is HAS_LIVE_VARIABLE, so the EntityRow column order must match this.
				setFormComponentId((Long) row.get(0));
				setCriteriaExpressionId((Long) row.get(1));
				setHasLiveVariable((Boolean) row.get(2));
			} else {
				// For a partial row, only the columns that are present are copied and the others
				// keep their current values. update(Row) differs, since it overwrites all three.
				if (row.isColumnValuePresent(0)) {
					setFormComponentId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					setCriteriaExpressionId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					setHasLiveVariable((Boolean) row.get(2));
				}
			}
		}
	}
	//This method will find the dependent bean's and get to set them 
	//to be used later
	public void updateRelations() {
		//For the relation-ship between FORM_COMPONENT_ID and FORM_COMPONENT_ID
		
		Form_Select formSelectCriteriaFkEntity = null;
		// A reference is looked up only when its id is set, and parentDataSet must then be
		// non-null. A direct key lookup is used when the referenced column is the other table's
		// primary key; otherwise the data set is searched with a predicate.
		if(formComponentId != null ) {
			if(Form_Select.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Select.FormSelectEntityKey key =new Form_Select.FormSelectEntityKey(formComponentId);
				formSelectCriteriaFkEntity = (Form_Select)parentDataSet.getEntity("Form_Select", key);
			}
			else {
				BeanPredicate formSelectCriteriaFkPredicate = Form_Select.formComponentIdEqual(formComponentId); 
				formSelectCriteriaFkEntity =(Form_Select)parentDataSet.getEntity(formSelectCriteriaFkPredicate);
			}
		}
		// The bean is set and indexed only when a match is found. A bean set by an earlier call is
		// kept when no match is found now.
		if(formSelectCriteriaFkEntity != null) {
			setFormComponentIdBean(formSelectCriteriaFkEntity);
			// The relation is indexed under this table's column name, FORM_COMPONENT_ID here and
			// CRITERIA_EXPRESSION_ID for the second reference.
			parentDataSet.updateRelationIndex(formSelectCriteriaFkEntity,this, "FORM_COMPONENT_ID");
		}
		
		//For the relation-ship between CRITERIA_EXPRESSION_ID and BOOLEAN_EXPRESSION_ID
		
		Boolean_Expressions formSelectCriteriaFk2Entity = null;
		if(criteriaExpressionId != null ) {
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
				Boolean_Expressions.BooleanExpressionsEntityKey key =new Boolean_Expressions.BooleanExpressionsEntityKey(criteriaExpressionId);
				formSelectCriteriaFk2Entity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions", key);
			}
			else {
				BeanPredicate formSelectCriteriaFk2Predicate = Boolean_Expressions.booleanExpressionIdEqual(criteriaExpressionId); 
				formSelectCriteriaFk2Entity =(Boolean_Expressions)parentDataSet.getEntity(formSelectCriteriaFk2Predicate);
			}
		}
		if(formSelectCriteriaFk2Entity != null) {
			setCriteriaExpressionIdBean(formSelectCriteriaFk2Entity);
			parentDataSet.updateRelationIndex(formSelectCriteriaFk2Entity,this, "CRITERIA_EXPRESSION_ID");
		}
		
	}
	
	/**
	 * Evaluate this Predicate 
	 * 
	 * @param columnName Type of the column which need to be compared.
	 * @param value the value to compare with.This can be <code>null</code>.
	 * @param operator Type of the Operator which is needs to be applied on this.
	 * 
	 * @return result of the comparison, <code>false</code> for an unsupported column or operator.
	 */
	
	public boolean evaluate(String columnName ,Object value,int operator) {
		// Unknown columns and unhandled operator codes, such as 2 and 3, fall through to false.
		// Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a value of
		// another type throws ClassCastException. Codes 0 and 1 take value uncast.
		if("FORM_COMPONENT_ID".equals(columnName)) {
			switch(operator) {
				case 0 :
				return BeanPredicateUtil.equal(getFormComponentId(), value);
				
				case 1:
				return BeanPredicateUtil.notEqual(getFormComponentId(), value);
				
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long)value);
				
				case 5:
				return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long)value);
				
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long)value);
				
				case 7:
				return BeanPredicateUtil.lessThan(getFormComponentId(), (Long)value);
				
				case 8:
				return BeanPredicateUtil.in(getFormComponentId(), (Collection)value);
				
				case 9:
				return BeanPredicateUtil.notIn(getFormComponentId(), (Collection)value);
			}
		}
		else if("CRITERIA_EXPRESSION_ID".equals(columnName)) {
			switch(operator) {
				case 0 :
				return BeanPredicateUtil.equal(getCriteriaExpressionId(), value);
				
				case 1:
				return BeanPredicateUtil.notEqual(getCriteriaExpressionId(), value);
				
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCriteriaExpressionId(), (Long)value);
				
				case 5:
				return BeanPredicateUtil.greaterThan(getCriteriaExpressionId(), (Long)value);
				
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCriteriaExpressionId(), (Long)value);
				
				case 7:
				return BeanPredicateUtil.lessThan(getCriteriaExpressionId(), (Long)value);
				
				case 8:
				return BeanPredicateUtil.in(getCriteriaExpressionId(), (Collection)value);
				
				case 9:
				return BeanPredicateUtil.notIn(getCriteriaExpressionId(), (Collection)value);
			}
		}
		else if("HAS_LIVE_VARIABLE".equals(columnName)) {
			// HAS_LIVE_VARIABLE supports only equal, not equal, in and not in; the ordering codes
			// 4 to 7 return false for it.
			switch(operator) {
				case 0 :
				return BeanPredicateUtil.equal(getHasLiveVariable(), value);
				
				case 1:
				return BeanPredicateUtil.notEqual(getHasLiveVariable(), value);
				
				case 8:
				return BeanPredicateUtil.in(getHasLiveVariable(), (Collection)value);
				
				case 9:
				return BeanPredicateUtil.notIn(getHasLiveVariable(), (Collection)value);
			}
		}
		return false;
	}
	
	
	/**
	 * This method will return true if the passed object and this object is of same class and also they have the same primary key column values.
	 * @param object the object should be the instance of the belonging class.
	 * 
	 * @return <code>true</code> if the passed object and this object is of same class and also they have the same primary key column values otherwise <code>false</code>.
	 */	
	public boolean equals(Object object) {
		// Only the primary key is compared. Two beans with the same FORM_COMPONENT_ID are equal
		// whatever their other columns, and two beans with a null id are equal to each other. The
		// instanceof test lets a subclass match, unlike the key's exact class test.
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;			
		}
		if(!(object instanceof Form_Select_Criteria)) {
			return false;
		}
		Form_Select_Criteria passedForm_Select_Criteria = (Form_Select_Criteria) object;
		boolean isPassedFormComponentIdNull = passedForm_Select_Criteria.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = formComponentId == null;
		if(!(isPassedFormComponentIdNull || isThisFormComponentIdNull)) {
			if(!(passedForm_Select_Criteria.getFormComponentId().equals(formComponentId))) {
				return false;
			}
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * This method returns the hash code value for this  Belonging entity object.
	 * The hash code depends on the primary key attributes.
	 * @return the hash code value for this belonging entity object	 
	 */
	
	public int hashCode() {
		// The hash is computed once and then kept. It starts at -1 and adds the id's hash, so id 5
		// gives -1 + 5 = 4, and later changes to formComponentId do not change it. A null id, or
		// an id whose hash is 0 (such as 0), leaves -1, which is recomputed on each call with the
		// same result.
		if(hashCode == -1) {
			if(formComponentId != null ) {
				hashCode += formComponentId.hashCode();
			}
		}
		return hashCode;
	}
	
	
	/**
	 * This method returns the <code>String</code>  representation of this belonging class
	 * @return <code>String</code>  representation of this belonging class
	 */
	
	public  String toString () {
		
		final String equal = "=";
		final String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		// Example output:
		// Form_Select_Criteria={FORM_COMPONENT_ID=5,CRITERIA_EXPRESSION_ID=9,HAS_LIVE_VARIABLE=true}.
		// Null fields print as null.
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("CRITERIA_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getCriteriaExpressionId());
		sb.append(comma);
		sb.append("HAS_LIVE_VARIABLE");
		sb.append(equal);
		sb.append(getHasLiveVariable());
		
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Providing proper Serialization format whenever the Object is written to the OutputStream.
	 * @param out Stream to which this object is written.
	 * @exception IOException if error is occurred during the operation.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		
		if(formComponentId == null) {
			// Each field is written as a marker byte followed by its value. The marker is 112 when
			// the value is null, with nothing after it, and 115 when a value follows. readExternal
			// must read the fields in this same order: FORM_COMPONENT_ID, CRITERIA_EXPRESSION_ID,
			// HAS_LIVE_VARIABLE.
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(formComponentId);
		}
		
		if(criteriaExpressionId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(criteriaExpressionId);
		}
		
		if(hasLiveVariable == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeBoolean(hasLiveVariable);
		}
		
	}
	/**
	 * De-Serialize the object by providing proper Serialization format and reads the Object from the InputStream.
	 * @param in Stream from which the object is read.
	 * @exception IOException if error is occurred during the operation.
	 */

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		
		// Any marker other than 112 is taken to mean a value follows, so only 112 means null. A
		// field whose marker is 112 keeps its current value, which is null on an instance made by
		// the no-arg constructor. The parent data set and the related beans are not part of this
		// format and stay unset.
		if(in.readByte() != 112) {
			formComponentId = in.readLong();
		}
		if(in.readByte() != 112) {
			criteriaExpressionId = in.readLong();
		}
		if(in.readByte() != 112) {
			hasLiveVariable = in.readBoolean();
		}
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  formComponentIdEqual(Long formComponentId) {
		// Operator codes match those in evaluate: 0 equal, 1 not equal, 4 greater or equal, 5
		// greater, 6 less or equal, 7 less, 8 in and 9 not in.
		return new BeanPredicate("Form_Select_Criteria", "FORM_COMPONENT_ID", formComponentId, 0);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_Select_Criteria", "FORM_COMPONENT_ID", formComponentId, 4);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  formComponentIdGreaterThan(Long formComponentId) {
		return new BeanPredicate("Form_Select_Criteria", "FORM_COMPONENT_ID", formComponentId, 5);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  formComponentIdIn(List<Long> formComponentId) {
		// The in and not in variants take a List of values rather than a single value.
		return new BeanPredicate("Form_Select_Criteria", "FORM_COMPONENT_ID", formComponentId, 8);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  formComponentIdLessThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_Select_Criteria", "FORM_COMPONENT_ID", formComponentId, 6);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  formComponentIdLessThan(Long formComponentId) {
		return new BeanPredicate("Form_Select_Criteria", "FORM_COMPONENT_ID", formComponentId, 7);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  formComponentIdNotEqual(Long formComponentId) {
		return new BeanPredicate("Form_Select_Criteria", "FORM_COMPONENT_ID", formComponentId, 1);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  formComponentIdNotIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_Select_Criteria", "FORM_COMPONENT_ID", formComponentId, 9);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  criteriaExpressionIdEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Form_Select_Criteria", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 0);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Form_Select_Criteria", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 4);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  criteriaExpressionIdGreaterThan(Long criteriaExpressionId) {
		return new BeanPredicate("Form_Select_Criteria", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 5);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  criteriaExpressionIdIn(List<Long> criteriaExpressionId) {
		return new BeanPredicate("Form_Select_Criteria", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 8);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Form_Select_Criteria", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 6);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  criteriaExpressionIdLessThan(Long criteriaExpressionId) {
		return new BeanPredicate("Form_Select_Criteria", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 7);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  criteriaExpressionIdNotEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Form_Select_Criteria", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 1);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  criteriaExpressionIdNotIn(List<Long> criteriaExpressionId) {
		return new BeanPredicate("Form_Select_Criteria", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 9);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  hasLiveVariableEqual(Boolean hasLiveVariable) {
		return new BeanPredicate("Form_Select_Criteria", "HAS_LIVE_VARIABLE", hasLiveVariable, 0);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  hasLiveVariableIn(List<Boolean> hasLiveVariable) {
		return new BeanPredicate("Form_Select_Criteria", "HAS_LIVE_VARIABLE", hasLiveVariable, 8);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  hasLiveVariableNotEqual(Boolean hasLiveVariable) {
		return new BeanPredicate("Form_Select_Criteria", "HAS_LIVE_VARIABLE", hasLiveVariable, 1);
	}
	
	
	//this is a static method which is used to get a predicate based on the 
	//values that need to be passed to this method returns the predicate 
	//which is depending on the values that are sent as arguments
	//this predicate can be used to get the another dependent Entity 
	public static BeanPredicate  hasLiveVariableNotIn(List<Boolean> hasLiveVariable) {
		return new BeanPredicate("Form_Select_Criteria", "HAS_LIVE_VARIABLE", hasLiveVariable, 9);
	}
	
	
	/**
	 * this  is a static  method which is used to get a join based on the 
	 * values that need to be passed to this method returns the join object 
	 * with the columns specified as the arguments. This join can be used to get the 
	 * dependent values from this bean to the bean specified by the argument.
	
	 * @param joinType type for joining the tables.
	 * 
	 * @return Join for the table Form_Select and table
	 * Form_Select_Criteria using the columns specified for the arguments.
	 */
	public static Join getFormComponentIdJoin(int joinType) {		
		String[] baseColumns = {"FORM_COMPONENT_ID"};		
		String[] refColumns = {"FORM_COMPONENT_ID"};		
		// Form_Select is the base table and this table is the referencing one. The reversed
		// variants swap the tables and the column lists.
		return new Join("Form_Select", "Form_Select_Criteria", baseColumns, refColumns, joinType);		
	}
	/**
	 * this  is a static  method which is used to get a join based on the 
	 * values that need to be passed to this method returns the join object 
	 * with the columns specified as the arguments. This join can  be used to get the 
	 * dependent values from the argument.
	
	 * @param joinType type for joining the tables.
	 * 
	 * @return Join for the table Form_Select_Criteria and table
	 * Form_Select using the columns specified for the arguments.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType) {
		String[] refColumns = {"FORM_COMPONENT_ID"};		
		String[] baseColumns = {"FORM_COMPONENT_ID"};		
		return new Join("Form_Select_Criteria", "Form_Select", baseColumns, refColumns, joinType);		
	}
	/**
	 * this  is a static  method which is used to get a join based on the 
	 * values that need to be passed to this method returns the join object 
	 * with the columns specified as the arguments. This join can be used to get the 
	 * dependent values from this bean to the bean specified by the argument.
	
	 * @param joinType type for joining the tables.
	 * 
	 * @param aliasForBaseTable 	For base table alias name.
	 * 
	 * @param aliasForRefTable 	For ref table alias name.
	 * 
	 * @return Join for the table Form_Select and table
	 * Form_Select_Criteria using the columns specified for the arguments.
	 */
	public static Join getFormComponentIdJoin(int joinType, String aliasForBaseTable, String aliasForRefTable) {		
		String[] baseColumns = {"FORM_COMPONENT_ID"};		
		String[] refColumns = {"FORM_COMPONENT_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = (aliasForBaseTable != null && !(aliasForBaseTable.isEmpty()) ? new Table("Form_Select",aliasForBaseTable): new Table("Form_Select"));
		Table refTable = (aliasForRefTable != null && !(aliasForRefTable.isEmpty()) ? new Table("Form_Select_Criteria",aliasForRefTable):new Table("Form_Select_Criteria"));
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);		
	}
	/**
	 * this  is a static  method which is used to get a join based on the 
	 * values that need to be passed to this method returns the join object 
	 * with the columns specified as the arguments. This join  can  be used to get the 
	 * dependent values from the argument.
	
	 * @param joinType type for joining the tables.
	 * 
	 * @param aliasForBaseTable 	For base table alias name.
	 * 
	 * @param aliasForRefTable 	For ref table alias name.
	 * 
	 * @return Join for the table Form_Select_Criteria and table
	 * Form_Select using the columns specified for the arguments.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String aliasForBaseTable, String aliasForRefTable) {
		String[] refColumns = {"FORM_COMPONENT_ID"};		
		String[] baseColumns = {"FORM_COMPONENT_ID"};		
		Table refTable = (aliasForRefTable != null && !(aliasForRefTable.isEmpty()) ? new Table("Form_Select",aliasForRefTable): new Table("Form_Select"));
		// In the reversed form, aliasForBaseTable names this table and aliasForRefTable names
		// Form_Select.
		Table baseTable = (aliasForBaseTable != null && !(aliasForBaseTable.isEmpty()) ? new Table("Form_Select_Criteria",aliasForBaseTable):new Table("Form_Select_Criteria"));
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);	
	}
	/**
	 * this  is a static  method which is used to get a join based on the 
	 * values that need to be passed to this method returns the join object 
	 * with the columns specified as the arguments. This join can be used to get the 
	 * dependent values from this bean to the bean specified by the argument.
	
	 * @param joinType type for joining the tables.
	 * 
	 * @return Join for the table Boolean_Expressions and table
	 * Form_Select_Criteria using the columns specified for the arguments.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType) {		
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};		
		String[] refColumns = {"CRITERIA_EXPRESSION_ID"};		
		// The join pairs Boolean_Expressions.BOOLEAN_EXPRESSION_ID with this table's
		// CRITERIA_EXPRESSION_ID, since the column names differ.
		return new Join("Boolean_Expressions", "Form_Select_Criteria", baseColumns, refColumns, joinType);		
	}
	/**
	 * this  is a static  method which is used to get a join based on the 
	 * values that need to be passed to this method returns the join object 
	 * with the columns specified as the arguments. This join can  be used to get the 
	 * dependent values from the argument.
	
	 * @param joinType type for joining the tables.
	 * 
	 * @return Join for the table Form_Select_Criteria and table
	 * Boolean_Expressions using the columns specified for the arguments.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType) {
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};		
		String[] baseColumns = {"CRITERIA_EXPRESSION_ID"};		
		return new Join("Form_Select_Criteria", "Boolean_Expressions", baseColumns, refColumns, joinType);		
	}
	/**
	 * this  is a static  method which is used to get a join based on the 
	 * values that need to be passed to this method returns the join object 
	 * with the columns specified as the arguments. This join can be used to get the 
	 * dependent values from this bean to the bean specified by the argument.
	
	 * @param joinType type for joining the tables.
	 * 
	 * @param aliasForBaseTable 	For base table alias name.
	 * 
	 * @param aliasForRefTable 	For ref table alias name.
	 * 
	 * @return Join for the table Boolean_Expressions and table
	 * Form_Select_Criteria using the columns specified for the arguments.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType, String aliasForBaseTable, String aliasForRefTable) {		
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};		
		String[] refColumns = {"CRITERIA_EXPRESSION_ID"};
		Table baseTable = (aliasForBaseTable != null && !(aliasForBaseTable.isEmpty()) ? new Table("Boolean_Expressions",aliasForBaseTable): new Table("Boolean_Expressions"));
		Table refTable = (aliasForRefTable != null && !(aliasForRefTable.isEmpty()) ? new Table("Form_Select_Criteria",aliasForRefTable):new Table("Form_Select_Criteria"));
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);		
	}
	/**
	 * this  is a static  method which is used to get a join based on the 
	 * values that need to be passed to this method returns the join object 
	 * with the columns specified as the arguments. This join  can  be used to get the 
	 * dependent values from the argument.
	
	 * @param joinType type for joining the tables.
	 * 
	 * @param aliasForBaseTable 	For base table alias name.
	 * 
	 * @param aliasForRefTable 	For ref table alias name.
	 * 
	 * @return Join for the table Form_Select_Criteria and table
	 * Boolean_Expressions using the columns specified for the arguments.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType, String aliasForBaseTable, String aliasForRefTable) {
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};		
		String[] baseColumns = {"CRITERIA_EXPRESSION_ID"};		
		Table refTable = (aliasForRefTable != null && !(aliasForRefTable.isEmpty()) ? new Table("Boolean_Expressions",aliasForRefTable): new Table("Boolean_Expressions"));
		// Here too aliasForBaseTable applies to this table and aliasForRefTable applies to
		// Boolean_Expressions.
		Table baseTable = (aliasForBaseTable != null && !(aliasForBaseTable.isEmpty()) ? new Table("Form_Select_Criteria",aliasForBaseTable):new Table("Form_Select_Criteria"));
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);	
	}
	
}
