/*
 * Holds one row of the Bool_List_Functions table in memory: four columns, three of which
 * (BOOLEAN_EXPRESSION_ID, LIST_EXPRESSION_ID, PARAMETER_ID) point at rows of Boolean_Expressions,
 * List_Expressions and Parameter_List. Values arrive through update from a Row or an EntityRow.
 * updateRelations then looks up the referenced entities in the same parent data set and stores
 * them in the bean fields, so it must run after parentDataSet and the column values are set.
 * Identity rests on BOOLEAN_EXPRESSION_ID alone: the entity key, equals, hashCode and the
 * primary-key row and criteria all use only that column. Static factories build BeanPredicate
 * filters whose operator codes match the cases in evaluate, and Join builders link the table to
 * each referenced table in either direction.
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

public class Bool_List_Functions implements Entity, Externalizable {

	static final long serialVersionUID = 473534659L;
	
	/**
	 * Cached hash; -1 means not yet computed, and the setter for the key column puts it back to
	 * -1.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set this row belongs to; updateRelations resolves foreign keys through it, so it must
	 * be set before that call. It is not written by writeExternal, nor copied by the copy
	 * constructor.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor: deserialization creates the object
	 * here and readExternal then fills the four columns, leaving parentDataSet null until
	 * setParentDataSet is called.
	 */
	public Bool_List_Functions() {
		hashCode = -1;
	}

	/**
	 * Columns stay null until update or the setters fill them.
	 */
	public Bool_List_Functions(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values through the setters; the three related beans are not
	 * carried over and stay null until updateRelations runs against the new parent data set.
	 */
	public Bool_List_Functions(EntityDataSet parentDataSet, Bool_List_Functions passedBool_List_Functions) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		setBooleanExpressionId(passedBool_List_Functions.getBooleanExpressionId());
		setListExpressionId(passedBool_List_Functions.getListExpressionId());
		setOperator(passedBool_List_Functions.getOperator());
		setParameterId(passedBool_List_Functions.getParameterId());
	}
		
	/**
	 * Map key for this entity, built from the key column alone; equal ids give equal keys, and
	 * equals demands the exact same class, so a key of a subclass never matches one of this class.
	 */
	public static class BoolListFunctionsEntityKey implements EntityKey {
		private final int hashCode;
		private final long booleanExpressionId;
		public BoolListFunctionsEntityKey(long booleanExpressionId) {
			this.booleanExpressionId = booleanExpressionId;
			// Computed once here because the id field is final.
			this.hashCode = Long.hashCode(booleanExpressionId);
		}
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			BoolListFunctionsEntityKey passedEntityKey = (BoolListFunctionsEntityKey) o;
			if( this.booleanExpressionId != passedEntityKey.booleanExpressionId) {
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() {
			return hashCode;
		}
		@Override
		public String toString() {
			// Prints the id in brackets, for example [5].
			return "["+booleanExpressionId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy gets the same column values but belongs to the data set passed in, not to this
		// row's data set.
		return new Bool_List_Functions(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Bool_List_Functions";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
		
	/**
	 * This returns the Primary Key of this record as an EntityKey.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so booleanExpressionId is unboxed and a null
		// id throws NullPointerException here.
		return new BoolListFunctionsEntityKey(booleanExpressionId);
	}

	/**
	 * This returns a row holding the Primary Key column of this record.
	 * It returns a row even if the record has null for any of the field which is part of the Primary Key.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Bool_List_Functions");
		row.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_List_Functions", "BOOLEAN_EXPRESSION_ID");
		// Comparator code 0 is the same code that booleanExpressionIdEqual and the equality case
		// of evaluate use.
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, booleanExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * The only key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};

	private Long booleanExpressionId;
	
	private Long listExpressionId;
	
	private Integer operator;
	
	private Long parameterId;
	
	/**
	 * Set by updateRelations when the referenced entity is found in the parent data set; none of
	 * the three bean fields is copied or serialized.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	
	private List_Expressions listExpressionIdBean;
	
	private Parameter_List parameterIdBean;

	public static String[] getPKColumnDetails() {
		// Returns the shared static array itself, so writing into it changes what isPrimaryKey
		// accepts for every caller.
		return pkColumns;
	}

	/**
	 * Every named column must be a key column: isPrimaryKey("BOOLEAN_EXPRESSION_ID") is true,
	 * adding "OPERATOR" makes it false, and an empty argument list is true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String ...columns) {
		for(int i=0; i<columns.length; i++){
			if(!(ArrayUtils.contains(pkColumns, columns[i]))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a column name to its getter by exact, case-sensitive match; an unknown name and a known
	 * column that holds null both return null, so callers cannot tell them apart.
	 */
	public Object get(String columnName) {
		
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			return getBooleanExpressionId();
		}
	
		if("LIST_EXPRESSION_ID".equals(columnName))
		{
			return getListExpressionId();
		}
	
		if("OPERATOR".equals(columnName))
		{
			return getOperator();
		}
	
		if("PARAMETER_ID".equals(columnName))
		{
			return getParameterId();
		}
	
		return null;
	}

	public void setBooleanExpressionId(Long booleanExpressionId) {
		this.booleanExpressionId = booleanExpressionId;
		// Only this setter resets the cached hash, because the id is the only input to hashCode
		// and equals.
		this.hashCode = -1;
	}

	public Long getBooleanExpressionId() {
		return booleanExpressionId;
	}
	
	public void setListExpressionId(Long listExpressionId) {
		this.listExpressionId = listExpressionId;
	}

	public Long getListExpressionId() {
		return listExpressionId;
	}
	
	public void setOperator(Integer operator) {
		this.operator = operator;
	}

	public Integer getOperator() {
		return operator;
	}
	
	public void setParameterId(Long parameterId) {
		this.parameterId = parameterId;
	}

	public Long getParameterId() {
		return parameterId;
	}
	

	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean) {
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}

	public Boolean_Expressions getBooleanExpressionIdBean() {
		return booleanExpressionIdBean;
	}

	public void setListExpressionIdBean(List_Expressions listExpressionIdBean) {
		this.listExpressionIdBean = listExpressionIdBean;
	}

	public List_Expressions getListExpressionIdBean() {
		return listExpressionIdBean;
	}

	public void setParameterIdBean(Parameter_List parameterIdBean) {
		this.parameterIdBean = parameterIdBean;
	}

	public Parameter_List getParameterIdBean() {
		return parameterIdBean;
	}

	public static Predicate getPKPredicate(Long booleanExpressionId) {
		
		// Wraps the single equality predicate in an all-of predicate, so the result matches
		// exactly the beans whose key equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
	}

	public void update(Row inputRow) throws DataAccessException, IllegalArgumentException {

		
		// A null row is ignored and leaves every field unchanged.
		if(inputRow == null) {
			return;
		}
		// Compares against the row's original table name, so a row from another table is rejected
		// before any field is touched.
		if(!(inputRow.getOriginalTableName()).equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are overwritten, each cast to its field type; a value of another type
		// throws ClassCastException after the columns before it have already been set.
		setBooleanExpressionId((Long)inputRow.get("BOOLEAN_EXPRESSION_ID"));
		setListExpressionId((Long)inputRow.get("LIST_EXPRESSION_ID"));
		setOperator((Integer)inputRow.get("OPERATOR"));
		setParameterId((Long)inputRow.get("PARAMETER_ID"));
	}

	@Override
	public void update(EntityRow inputEntityRow) throws SQLException {
		if(inputEntityRow == null) {
			return;
		}
		if(!(inputEntityRow.getTableName()).equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// Positions 0 to 3 follow the column order BOOLEAN_EXPRESSION_ID, LIST_EXPRESSION_ID,
		// OPERATOR, PARAMETER_ID, and the casts depend on that order.
		if(inputEntityRow.allColumnValuesPresent()) {
			setBooleanExpressionId((Long)inputEntityRow.get(0));
			setListExpressionId((Long)inputEntityRow.get(1));
			setOperator((Integer)inputEntityRow.get(2));
			setParameterId((Long)inputEntityRow.get(3));
		}
		else {
			// With only some values present, absent positions keep their current values: if only 0
			// and 2 are present, the id and operator change while LIST_EXPRESSION_ID and
			// PARAMETER_ID stay as they were.
			if(inputEntityRow.isColumnValuePresent(0)) {
				setBooleanExpressionId((Long)inputEntityRow.get(0));
			}
			if(inputEntityRow.isColumnValuePresent(1)) {
				setListExpressionId((Long)inputEntityRow.get(1));
			}
			if(inputEntityRow.isColumnValuePresent(2)) {
				setOperator((Integer)inputEntityRow.get(2));
			}
			if(inputEntityRow.isColumnValuePresent(3)) {
				setParameterId((Long)inputEntityRow.get(3));
			}
		}
	}

	/**
	 * Resolves each non-null foreign key against parentDataSet and records the link both in a bean
	 * field and in the data set's relation index, so the column values must already be loaded.
	 */
	public void updateRelations() {

		Boolean_Expressions boolListFunctionsFkEntity = null;
		// A null id skips the lookup; parentDataSet is only touched when an id is non-null.
		if(booleanExpressionId != null)
		{
			// When the referenced column is the target's whole primary key, the entity is fetched
			// by key under the class's simple name; otherwise the data set is searched with an
			// equality predicate on that column.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")){
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				boolListFunctionsFkEntity= (Boolean_Expressions) parentDataSet.getEntity(Boolean_Expressions.class.getSimpleName(), key);
			}else{
				BeanPredicate boolListFunctionsFkPredicate= Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				boolListFunctionsFkEntity= (Boolean_Expressions)parentDataSet.getEntity(boolListFunctionsFkPredicate);
			}
		}
		// A lookup that finds nothing leaves the bean field as it was and adds no relation index
		// entry.
		if(boolListFunctionsFkEntity!= null) {
			setBooleanExpressionIdBean(boolListFunctionsFkEntity);
			parentDataSet.updateRelationIndex(boolListFunctionsFkEntity,this,"BOOLEAN_EXPRESSION_ID");
		}
		// Same two-way lookup for List_Expressions, driven by listExpressionId rather than the key
		// column.
		List_Expressions boolListFunctionsFk1Entity = null;
		if(listExpressionId != null)
		{
			if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")){
				List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(listExpressionId);
				boolListFunctionsFk1Entity= (List_Expressions) parentDataSet.getEntity(List_Expressions.class.getSimpleName(), key);
			}else{
				BeanPredicate boolListFunctionsFk1Predicate= List_Expressions.listExpressionIdEqual(listExpressionId);
				boolListFunctionsFk1Entity= (List_Expressions)parentDataSet.getEntity(boolListFunctionsFk1Predicate);
			}
		}
		if(boolListFunctionsFk1Entity!= null) {
			setListExpressionIdBean(boolListFunctionsFk1Entity);
			parentDataSet.updateRelationIndex(boolListFunctionsFk1Entity,this,"LIST_EXPRESSION_ID");
		}
		// Same two-way lookup for Parameter_List, driven by parameterId.
		Parameter_List boolListFunctionsFk2Entity = null;
		if(parameterId != null)
		{
			if(Parameter_List.isPrimaryKey("PARAMETER_ID")){
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
				boolListFunctionsFk2Entity= (Parameter_List) parentDataSet.getEntity(Parameter_List.class.getSimpleName(), key);
			}else{
				BeanPredicate boolListFunctionsFk2Predicate= Parameter_List.parameterIdEqual(parameterId);
				boolListFunctionsFk2Entity= (Parameter_List)parentDataSet.getEntity(boolListFunctionsFk2Predicate);
			}
		}
		if(boolListFunctionsFk2Entity!= null) {
			setParameterIdBean(boolListFunctionsFk2Entity);
			parentDataSet.updateRelationIndex(boolListFunctionsFk2Entity,this,"PARAMETER_ID");
		}
	}

	/**
	 * Here operator is the comparison code passed in and hides the field; getOperator() still
	 * reads the OPERATOR column. Codes 0, 1 and 4 to 9 are handled; codes 2 and 3, any other code,
	 * or an unknown column name fall through to false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					// Equality and inequality take the value uncast, so any type can be passed;
					// the ordering codes cast to Long and codes 8 and 9 to a Collection, throwing
					// ClassCastException on other types.
					return BeanPredicateUtil.equal(getBooleanExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection<Long>) value);
			}
		} else if("LIST_EXPRESSION_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getListExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getListExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getListExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getListExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getListExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getListExpressionId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(getListExpressionId(), (Collection<Long>) value);
			}
		} else if("OPERATOR".equals(columnName)) {
			switch(operator) {
				case 0:
					// OPERATOR is an Integer column, so its ordering cases cast to Integer, not
					// Long: evaluate("OPERATOR", 3L, 5) throws ClassCastException.
					return BeanPredicateUtil.equal(getOperator(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getOperator(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getOperator(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getOperator(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getOperator(), (Collection<Integer>) value);
				case 9:
					return BeanPredicateUtil.notIn(getOperator(), (Collection<Integer>) value);
			}
		} else if("PARAMETER_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getParameterId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getParameterId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getParameterId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getParameterId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParameterId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getParameterId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getParameterId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(getParameterId(), (Collection<Long>) value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object passedObject) {

		if (passedObject == null) {
			return false;
		}

		if (this == passedObject) {
			return true;
		}

		// instanceof lets a subclass instance compare equal, unlike the exact class check in the
		// entity key.
		if ((passedObject instanceof Bool_List_Functions) == false) {
			return false;
		}
		Bool_List_Functions passedBool_List_Functions = (Bool_List_Functions) passedObject;

		
		// Only the key column is compared: two rows with id 5 are equal even if their OPERATOR
		// differs, and two rows whose ids are both null are equal, which fits hashCode returning
		// -1 for both.
		boolean isPassedBooleanExpressionIdNull = (passedBool_List_Functions.getBooleanExpressionId() == null);
		boolean isThisBooleanExpressionIdNull = (this.booleanExpressionId == null);
		if(isPassedBooleanExpressionIdNull == false && isThisBooleanExpressionIdNull == false) {
			if((passedBool_List_Functions.getBooleanExpressionId()).equals(this.booleanExpressionId) == false) {
				return false;
			}
		}
		else if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull){
			return false;
		}
		return true;
	}

	/**
	 * The value depends only on booleanExpressionId and is the key's hash minus one. For example,
	 * id 5 gives Long.hashCode 5 plus the initial -1, so 4, while BoolListFunctionsEntityKey for
	 * the same id hashes to 5. A null id returns -1 without caching. An id whose hash is 0 also
	 * leaves -1, so the sum is redone on every call. Once a value other than -1 is stored, it is
	 * kept until setBooleanExpressionId clears it, so the hash follows the current id.
	 */
	@Override
	public int hashCode() {
		// The hash is added to the initial -1 once and then kept until the id is set again.
		if(this.hashCode == -1 && booleanExpressionId != null) {
			this.hashCode += booleanExpressionId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString() {
		// Builds text such as
		// Bool_List_Functions={BOOLEAN_EXPRESSION_ID=5,LIST_EXPRESSION_ID=null,OPERATOR=2,PARAMETER_ID=7},
		// with null printed for missing values.
		String equal = "=";
		String comma = ",";
		StringBuilder entityString = new StringBuilder();
		entityString.append(getTableNameInDataBase());
		entityString.append(equal);
		entityString.append("{");
		entityString.append("BOOLEAN_EXPRESSION_ID");entityString.append(equal);entityString.append(getBooleanExpressionId());entityString.append(comma);
		entityString.append("LIST_EXPRESSION_ID");entityString.append(equal);entityString.append(getListExpressionId());entityString.append(comma);
		entityString.append("OPERATOR");entityString.append(equal);entityString.append(getOperator());entityString.append(comma);
		entityString.append("PARAMETER_ID");entityString.append(equal);entityString.append(getParameterId());
		entityString.append("}");
		return entityString.toString();
	}

	@Override
	public void writeExternal(ObjectOutput writer) throws IOException {
		
		// Each column is written as a marker byte, followed by its value only when present: a null
		// column takes one byte, a Long nine and an Integer five. readExternal must read the
		// columns in this same order; parentDataSet, the cached hash and the beans are not
		// written.
		if(booleanExpressionId == null){
			writer.writeByte('p');
		} else {
			writer.writeByte('s');
			writer.writeLong(booleanExpressionId);
		}
		
		if(listExpressionId == null){
			writer.writeByte('p');
		} else {
			writer.writeByte('s');
			writer.writeLong(listExpressionId);
		}
		
		if(operator == null){
			writer.writeByte('p');
		} else {
			writer.writeByte('s');
			writer.writeInt(operator);
		}
		
		if(parameterId == null){
			writer.writeByte('p');
		} else {
			writer.writeByte('s');
			writer.writeLong(parameterId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput reader) throws IOException,ClassNotFoundException
	{
		
		// Any marker other than 'p' is taken as present and followed by a value; a column marked
		// 'p' is not assigned and stays null from construction.
		if(reader.readByte() != 'p'){
			// Fields are assigned directly rather than through the setters, so hashCode is not
			// reset here; the no-argument constructor has already set it to -1.
			booleanExpressionId = reader.readLong();
		} 
		
		if(reader.readByte() != 'p'){
			listExpressionId = reader.readLong();
		} 
		
		if(reader.readByte() != 'p'){
			operator = reader.readInt();
		} 
		
		if(reader.readByte() != 'p'){
			parameterId = reader.readLong();
		} 
	}

	//Predicates for attributes

	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId) {
		// The codes used by these factories match the cases in evaluate: 0 equal, 1 not equal, 4
		// greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
		return new BeanPredicate("Bool_List_Functions","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
	}
	
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_List_Functions","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
	}
	
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId) {
		return new BeanPredicate("Bool_List_Functions","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
	}
	
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId) {
		// In and not-in take a List of ids, which evaluate reads as a Collection.
		return new BeanPredicate("Bool_List_Functions","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
	}
	
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_List_Functions","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
	}
	
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId) {
		return new BeanPredicate("Bool_List_Functions","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
	}
	
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_List_Functions","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
	}
	
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId) {
		return new BeanPredicate("Bool_List_Functions","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
	}
	

	public static BeanPredicate listExpressionIdEqual(Long listExpressionId) {
		// These filter this table's LIST_EXPRESSION_ID; updateRelations calls
		// List_Expressions.listExpressionIdEqual instead, which filters the referenced table.
		return new BeanPredicate("Bool_List_Functions","LIST_EXPRESSION_ID",listExpressionId,0);
	}
	
	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId) {
		return new BeanPredicate("Bool_List_Functions","LIST_EXPRESSION_ID",listExpressionId,4);
	}
	
	public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId) {
		return new BeanPredicate("Bool_List_Functions","LIST_EXPRESSION_ID",listExpressionId,5);
	}
	
	public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId) {
		return new BeanPredicate("Bool_List_Functions","LIST_EXPRESSION_ID",listExpressionId,8);
	}
	
	public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId) {
		return new BeanPredicate("Bool_List_Functions","LIST_EXPRESSION_ID",listExpressionId,6);
	}
	
	public static BeanPredicate listExpressionIdLessThan(Long listExpressionId) {
		return new BeanPredicate("Bool_List_Functions","LIST_EXPRESSION_ID",listExpressionId,7);
	}
	
	public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId) {
		return new BeanPredicate("Bool_List_Functions","LIST_EXPRESSION_ID",listExpressionId,1);
	}
	
	public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId) {
		return new BeanPredicate("Bool_List_Functions","LIST_EXPRESSION_ID",listExpressionId,9);
	}
	

	public static BeanPredicate operatorEqual(Integer operator) {
		// OPERATOR factories take Integer and List<Integer>, matching the Integer casts in
		// evaluate.
		return new BeanPredicate("Bool_List_Functions","OPERATOR",operator,0);
	}
	
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator) {
		return new BeanPredicate("Bool_List_Functions","OPERATOR",operator,4);
	}
	
	public static BeanPredicate operatorGreaterThan(Integer operator) {
		return new BeanPredicate("Bool_List_Functions","OPERATOR",operator,5);
	}
	
	public static BeanPredicate operatorIn(List<Integer> operator) {
		return new BeanPredicate("Bool_List_Functions","OPERATOR",operator,8);
	}
	
	public static BeanPredicate operatorLessThanOrEqual(Integer operator) {
		return new BeanPredicate("Bool_List_Functions","OPERATOR",operator,6);
	}
	
	public static BeanPredicate operatorLessThan(Integer operator) {
		return new BeanPredicate("Bool_List_Functions","OPERATOR",operator,7);
	}
	
	public static BeanPredicate operatorNotEqual(Integer operator) {
		return new BeanPredicate("Bool_List_Functions","OPERATOR",operator,1);
	}
	
	public static BeanPredicate operatorNotIn(List<Integer> operator) {
		return new BeanPredicate("Bool_List_Functions","OPERATOR",operator,9);
	}
	

	public static BeanPredicate parameterIdEqual(Long parameterId) {
		// Same code scheme for PARAMETER_ID, the column that updateRelations links to
		// Parameter_List.
		return new BeanPredicate("Bool_List_Functions","PARAMETER_ID",parameterId,0);
	}
	
	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId) {
		return new BeanPredicate("Bool_List_Functions","PARAMETER_ID",parameterId,4);
	}
	
	public static BeanPredicate parameterIdGreaterThan(Long parameterId) {
		return new BeanPredicate("Bool_List_Functions","PARAMETER_ID",parameterId,5);
	}
	
	public static BeanPredicate parameterIdIn(List<Long> parameterId) {
		return new BeanPredicate("Bool_List_Functions","PARAMETER_ID",parameterId,8);
	}
	
	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId) {
		return new BeanPredicate("Bool_List_Functions","PARAMETER_ID",parameterId,6);
	}
	
	public static BeanPredicate parameterIdLessThan(Long parameterId) {
		return new BeanPredicate("Bool_List_Functions","PARAMETER_ID",parameterId,7);
	}
	
	public static BeanPredicate parameterIdNotEqual(Long parameterId) {
		return new BeanPredicate("Bool_List_Functions","PARAMETER_ID",parameterId,1);
	}
	
	public static BeanPredicate parameterIdNotIn(List<Long> parameterId) {
		return new BeanPredicate("Bool_List_Functions","PARAMETER_ID",parameterId,9);
	}
	

	/**
	 * Forward join: the referenced table Boolean_Expressions is the base and this table the joined
	 * side, matching BOOLEAN_EXPRESSION_ID on both; joinType is passed through unchanged.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType){
		String[] baseColumn1 = {"BOOLEAN_EXPRESSION_ID"};
		String[] referencedColumn1 = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions", "Bool_List_Functions", baseColumn1, referencedColumn1, joinType);
	}
	
	/**
	 * The reversed join swaps only the tables, so this table becomes the base; both column arrays
	 * hold the same single column.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType){
		String[] referencedColumn1 = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumn1 = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Bool_List_Functions", "Boolean_Expressions", baseColumn1, referencedColumn1, joinType);
	}
	
	public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
		String[] baseColumn1 = {"BOOLEAN_EXPRESSION_ID"};
		String[] referencedColumn1 = {"BOOLEAN_EXPRESSION_ID"};
		// A null or empty alias falls back to the plain table name; here baseTableAlias belongs to
		// Boolean_Expressions and referencedTableAlias to this table.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Boolean_Expressions"):new Table("Boolean_Expressions",baseTableAlias);
		Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table("Bool_List_Functions"):new Table("Bool_List_Functions",referencedTableAlias);
		return new Join(baseTable,referencedTable, baseColumn1, referencedColumn1, joinType);
	}
	
	public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
		String[] referencedColumn1 = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumn1 = {"BOOLEAN_EXPRESSION_ID"};
		// In the reversed form the aliases follow the swap: baseTableAlias now names this table
		// and referencedTableAlias names Boolean_Expressions.
		Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table("Boolean_Expressions"):new Table("Boolean_Expressions",referencedTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Bool_List_Functions"):new Table("Bool_List_Functions",baseTableAlias);
		return new Join(baseTable,referencedTable, baseColumn1, referencedColumn1, joinType);
	}
	
	/**
	 * Same forward and reversed pattern for LIST_EXPRESSION_ID, with List_Expressions as the base
	 * table.
	 */
	public static Join getListExpressionIdJoin(int joinType){
		String[] baseColumn1 = {"LIST_EXPRESSION_ID"};
		String[] referencedColumn1 = {"LIST_EXPRESSION_ID"};
		return new Join("List_Expressions", "Bool_List_Functions", baseColumn1, referencedColumn1, joinType);
	}
	
	public static Join getReversedListExpressionIdJoin(int joinType){
		String[] referencedColumn1 = {"LIST_EXPRESSION_ID"};
		String[] baseColumn1 = {"LIST_EXPRESSION_ID"};
		return new Join("Bool_List_Functions", "List_Expressions", baseColumn1, referencedColumn1, joinType);
	}
	
	public static Join getListExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
		String[] baseColumn1 = {"LIST_EXPRESSION_ID"};
		String[] referencedColumn1 = {"LIST_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("List_Expressions"):new Table("List_Expressions",baseTableAlias);
		Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table("Bool_List_Functions"):new Table("Bool_List_Functions",referencedTableAlias);
		return new Join(baseTable,referencedTable, baseColumn1, referencedColumn1, joinType);
	}
	
	public static Join getReversedListExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
		String[] referencedColumn1 = {"LIST_EXPRESSION_ID"};
		String[] baseColumn1 = {"LIST_EXPRESSION_ID"};
		Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table("List_Expressions"):new Table("List_Expressions",referencedTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Bool_List_Functions"):new Table("Bool_List_Functions",baseTableAlias);
		return new Join(baseTable,referencedTable, baseColumn1, referencedColumn1, joinType);
	}
	
	/**
	 * Same pattern for PARAMETER_ID, with Parameter_List as the base table.
	 */
	public static Join getParameterIdJoin(int joinType){
		String[] baseColumn1 = {"PARAMETER_ID"};
		String[] referencedColumn1 = {"PARAMETER_ID"};
		return new Join("Parameter_List", "Bool_List_Functions", baseColumn1, referencedColumn1, joinType);
	}
	
	public static Join getReversedParameterIdJoin(int joinType){
		String[] referencedColumn1 = {"PARAMETER_ID"};
		String[] baseColumn1 = {"PARAMETER_ID"};
		return new Join("Bool_List_Functions", "Parameter_List", baseColumn1, referencedColumn1, joinType);
	}
	
	public static Join getParameterIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
		String[] baseColumn1 = {"PARAMETER_ID"};
		String[] referencedColumn1 = {"PARAMETER_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Parameter_List"):new Table("Parameter_List",baseTableAlias);
		Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table("Bool_List_Functions"):new Table("Bool_List_Functions",referencedTableAlias);
		return new Join(baseTable,referencedTable, baseColumn1, referencedColumn1, joinType);
	}
	
	public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
		String[] referencedColumn1 = {"PARAMETER_ID"};
		String[] baseColumn1 = {"PARAMETER_ID"};
		Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table("Parameter_List"):new Table("Parameter_List",referencedTableAlias);
		// As in the other reversed joins, baseTableAlias is applied to Bool_List_Functions.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Bool_List_Functions"):new Table("Bool_List_Functions",baseTableAlias);
		return new Join(baseTable,referencedTable, baseColumn1, referencedColumn1, joinType);
	}
	
	
}
