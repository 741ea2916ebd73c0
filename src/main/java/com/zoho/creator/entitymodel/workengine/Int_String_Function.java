/*
 * Holds one row of the Int_String_Function table as four nullable column values keyed by
 * INTEGRAL_EXPRESSION_ID, and moves those values between database rows, entity rows, predicates
 * and a compact serialized form. Values arrive through update(Row), update(EntityRow) or the
 * setters, and updateRelations then uses the parent data set to resolve the three foreign ids to
 * Integral_Expressions, String_Expressions and Parameter_List objects and to register each link.
 * Equality, hashing and the key helpers look only at INTEGRAL_EXPRESSION_ID. evaluate and the
 * static BeanPredicate builders share one set of integer operator codes, and the static Join
 * builders describe the three foreign-key links for queries.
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
 * Only the four column values take part in copying and serialization, and only
 * INTEGRAL_EXPRESSION_ID takes part in equality; the three resolved bean fields and the parent
 * data set are left out of all three.
 */
public class Int_String_Function implements Entity, Externalizable {

	/**
	 * Java serialization compares this value when a stream is read back; the field data itself
	 * comes only from what writeExternal writes.
	 */
	static final long serialVersionUID = 1370485130L;
	
	/**
	 * -1 marks the hash as not yet computed; hashCode() fills it in on first use.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for the referenced entities; writeExternal does not
	 * write it, so a deserialized instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	

	/**
	 * Externalizable deserialization creates the object through this public no-arg constructor
	 * before readExternal fills in the columns, so it has to stay public and take no arguments.
	 */
	public Int_String_Function() {
		
		this.hashCode = -1;
	}
	public Int_String_Function(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the four column values from e; the bean links stay null and the hash cache is
	 * reset, so updateRelations has to run against the new data set before the links exist again.
	 */
	public Int_String_Function(EntityDataSet parentDataSet, Int_String_Function e) {
		
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.integralExpressionId = e.getIntegralExpressionId();
		this.inputExpressionId = e.getInputExpressionId();
		this.operator = e.getOperator();
		this.parameterId = e.getParameterId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Int_String_Function(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase() {
		// Both update methods compare incoming table names against this value, and toString uses
		// it as its prefix.
		return "Int_String_Function";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Key that wraps only INTEGRAL_EXPRESSION_ID, so the data set can look this entity up without
	 * a full object; equals demands the exact same key class, so a key of another entity holding
	 * the same number never matches.
	 */
	public static class IntStringFunctionEntityKey implements EntityKey {

		private final int hashCode;
		private final long integralExpressionId;

		/**
		 * The hash is computed once here; for a small non-negative id such as 5, Long.hashCode
		 * gives 5.
		 */
		public IntStringFunctionEntityKey(long integralExpressionId) {
			this.integralExpressionId = integralExpressionId;
			this.hashCode = (Long.hashCode(integralExpressionId));
		}
		

		@Override
		public boolean equals(Object object) {

			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			IntStringFunctionEntityKey passedEntityKey = (IntStringFunctionEntityKey) object;
			if (this.integralExpressionId != passedEntityKey.integralExpressionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {

			// Renders the key as the id in brackets, for example [5].
			return new StringBuilder("[").append(integralExpressionId).append("]").toString();
		}
	}
	


	/**
	 * The key constructor takes a primitive long, so the field is unboxed; integralExpressionId
	 * has to be set first, since a null id throws NullPointerException here.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new IntStringFunctionEntityKey(this.integralExpressionId);
	}


	/**
	 * Builds a row that carries only the key column, which is enough to identify this record in
	 * the table.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Int_String_Function");
		row.set("INTEGRAL_EXPRESSION_ID", integralExpressionId);
		return row;
	}
	
	
	
	@Override
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;

		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_String_Function", "INTEGRAL_EXPRESSION_ID");
		// Comparator code 0 is the same code that the Equal predicate builders and evaluate use
		// for equality.
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, integralExpressionId, 0);

		return pkCriteria;

	}
	
    

	/**
	 * The single key column; getPKColumnDetails hands out this very array, so a caller that writes
	 * into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "INTEGRAL_EXPRESSION_ID" };

	/**
	 * Column values, each nullable; writeExternal carries a null through serialization as a marker
	 * byte instead of a number.
	 */
	private Long integralExpressionId;private Long inputExpressionId;private Integer operator;private Long parameterId;
	/**
	 * Resolved target objects for the three foreign ids, filled only by updateRelations or by the
	 * setters below.
	 */
	private Integral_Expressions integralExpressionIdBean;
	private String_Expressions inputExpressionIdBean;
	private Parameter_List parameterIdBean;
		
	


	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column: isPrimaryKey("INTEGRAL_EXPRESSION_ID") is
	 * true, adding "OPERATOR" makes it false, and a call with no names is true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String ...keys){
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false ;
			}
		}
		return true;
	}

	/**
	 * Maps column names to getters; an unknown name also returns null, the same result as a known
	 * column that holds null.
	 */
	@Override
	public Object get(String columnName) {
		
		if("INTEGRAL_EXPRESSION_ID".equals(columnName)){
			return getIntegralExpressionId();
		}if("INPUT_EXPRESSION_ID".equals(columnName)){
			return getInputExpressionId();
		}if("OPERATOR".equals(columnName)){
			return getOperator();
		}if("PARAMETER_ID".equals(columnName)){
			return getParameterId();
		}

		return null;
	}

	public void setIntegralExpressionId(Long integralExpressionId) {

		this.integralExpressionId = integralExpressionId;
	}
	

	public Long getIntegralExpressionId() {
		return this.integralExpressionId;
	}
	public void setInputExpressionId(Long inputExpressionId) {

		this.inputExpressionId = inputExpressionId;
	}
	

	public Long getInputExpressionId() {
		return this.inputExpressionId;
	}
	public void setOperator(Integer operator) {

		this.operator = operator;
	}
	

	public Integer getOperator() {
		return this.operator;
	}
	public void setParameterId(Long parameterId) {

		this.parameterId = parameterId;
	}
	

	public Long getParameterId() {
		return this.parameterId;
	}
	/**
	 * Setting a bean leaves the matching id column unchanged; only updateRelations sets the id and
	 * the bean together.
	 */
	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean){
		this.integralExpressionIdBean = integralExpressionIdBean;
	}
	
	public Integral_Expressions getIntegralExpressionIdBean(){
		return this.integralExpressionIdBean ;
	}
	public void setInputExpressionIdBean(String_Expressions inputExpressionIdBean){
		this.inputExpressionIdBean = inputExpressionIdBean;
	}
	
	public String_Expressions getInputExpressionIdBean(){
		return this.inputExpressionIdBean ;
	}
	public void setParameterIdBean(Parameter_List parameterIdBean){
		this.parameterIdBean = parameterIdBean;
	}
	
	public Parameter_List getParameterIdBean(){
		return this.parameterIdBean ;
	}	
	
	/**
	 * allPredicate over a single member gives the same result as that member alone, so this
	 * matches exactly one key value.
	 */
	public static Predicate getPKPredicate(Long integralExpressionId){
		return PredicateUtils.allPredicate(new Predicate[] { integralExpressionIdEqual(integralExpressionId) });
	}

	/**
	 * A null row is ignored and a row from another table throws IllegalArgumentException.
	 * Otherwise all four columns are overwritten with whatever the row returns, nulls included,
	 * and each value is cast to the column's type, so a value of another type throws
	 * ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setIntegralExpressionId((Long) row.get("INTEGRAL_EXPRESSION_ID"));
		setInputExpressionId((Long) row.get("INPUT_EXPRESSION_ID"));
		setOperator((Integer) row.get("OPERATOR"));
		setParameterId((Long) row.get("PARAMETER_ID"));
	}

	/**
	 * Reads by position: 0 is INTEGRAL_EXPRESSION_ID, 1 INPUT_EXPRESSION_ID, 2 OPERATOR and 3
	 * PARAMETER_ID, the same order that get and toString use. A table mismatch throws
	 * IllegalArgumentException, not the declared SQLException.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {

		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}		
		// When every column is present, all four are copied, nulls included.
		if (row.allColumnValuesPresent()) {
			setIntegralExpressionId((Long) row.get(0));
			setInputExpressionId((Long) row.get(1));
			setOperator((Integer) row.get(2));
			setParameterId((Long) row.get(3));
		} else {
			// For a partial row only the columns reported present are copied and the rest keep
			// their current values; a row with only position 2 present changes OPERATOR alone.
			if (row.isColumnValuePresent(0)) {
						setIntegralExpressionId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
						setInputExpressionId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
						setOperator((Integer) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
						setParameterId((Long) row.get(3));
			}
		}
	}
	
	/**
	 * Resolves each non-null foreign id against parentDataSet, which must be set whenever any id
	 * is non-null. If the target's isPrimaryKey confirms that the referenced column is its whole
	 * key, a direct key lookup is used, otherwise a predicate search. A target that is found goes
	 * into the bean field and is registered in the relation index under this table's column name;
	 * if none is found, the bean field keeps its earlier value.
	 */
	@Override
	public void updateRelations() {
		Integral_Expressions intStringFunctionFkEntity = null;
		// INTEGRAL_EXPRESSION_ID is both this table's key and its link to Integral_Expressions,
		// where the column has the same name.
		if (this.integralExpressionId != null) {
				if(Integral_Expressions.isPrimaryKey(new String[] {"INTEGRAL_EXPRESSION_ID"})){
					Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(integralExpressionId);
					intStringFunctionFkEntity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
				}
				else{
					BeanPredicate intStringFunctionFkPredicate = Integral_Expressions.integralExpressionIdEqual(integralExpressionId);
					intStringFunctionFkEntity = (Integral_Expressions) parentDataSet.getEntity(intStringFunctionFkPredicate);
				}
		}				
		if (intStringFunctionFkEntity != null) {
			this.setIntegralExpressionIdBean(intStringFunctionFkEntity);
			parentDataSet.updateRelationIndex(intStringFunctionFkEntity, this, "INTEGRAL_EXPRESSION_ID");
		}String_Expressions intStringFunctionFk2Entity = null;
		if (this.inputExpressionId != null) {
				// Here the names differ: INPUT_EXPRESSION_ID in this table refers to
				// STRING_EXPRESSION_ID in String_Expressions, while the relation index still uses
				// the local column name.
				if(String_Expressions.isPrimaryKey(new String[] {"STRING_EXPRESSION_ID"})){
					String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(inputExpressionId);
					intStringFunctionFk2Entity = (String_Expressions) parentDataSet.getEntity("String_Expressions", key);
				}
				else{
					BeanPredicate intStringFunctionFk2Predicate = String_Expressions.stringExpressionIdEqual(inputExpressionId);
					intStringFunctionFk2Entity = (String_Expressions) parentDataSet.getEntity(intStringFunctionFk2Predicate);
				}
		}				
		if (intStringFunctionFk2Entity != null) {
			this.setInputExpressionIdBean(intStringFunctionFk2Entity);
			parentDataSet.updateRelationIndex(intStringFunctionFk2Entity, this, "INPUT_EXPRESSION_ID");
		}Parameter_List intStringFunctionFk3Entity = null;
		// The same pattern for PARAMETER_ID, which has the same name in Parameter_List.
		if (this.parameterId != null) {
				if(Parameter_List.isPrimaryKey(new String[] {"PARAMETER_ID"})){
					Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
					intStringFunctionFk3Entity = (Parameter_List) parentDataSet.getEntity("Parameter_List", key);
				}
				else{
					BeanPredicate intStringFunctionFk3Predicate = Parameter_List.parameterIdEqual(parameterId);
					intStringFunctionFk3Entity = (Parameter_List) parentDataSet.getEntity(intStringFunctionFk3Predicate);
				}
		}				
		if (intStringFunctionFk3Entity != null) {
			this.setParameterIdBean(intStringFunctionFk3Entity);
			parentDataSet.updateRelationIndex(intStringFunctionFk3Entity, this, "PARAMETER_ID");
		}	
	}
	
	/**
	 * Code 0 calls equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7
	 * lessThan, 8 in and 9 notIn. Any other code, such as 2 or 3, matches no case and falls
	 * through to false, and so does an unknown column; evaluate("OPERATOR", x, 3) is false for any
	 * x. Only codes 0 and 1 pass value as a plain Object; the other codes cast it, so a value of
	 * the wrong type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator){
		
			if("INTEGRAL_EXPRESSION_ID".equals(columnName)){
				
					switch(operator){
				    				                        case 0 :
														return BeanPredicateUtil.equal(getIntegralExpressionId(),value);
				
                            case 1 :
														return BeanPredicateUtil.notEqual(getIntegralExpressionId(),value);
				
                                            case 4 :
														return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(),(Long) value);
				              case 5 :
														return BeanPredicateUtil.greaterThan(getIntegralExpressionId(),(Long) value);
				                                            case 6 :
														return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(),(Long) value);
				              case 7 :
														return BeanPredicateUtil.lessThan(getIntegralExpressionId(),(Long) value);
				                                            case 8 :
														return BeanPredicateUtil.in(getIntegralExpressionId(),(Collection<Long>) value);
				
                            case 9 :
														return BeanPredicateUtil.notIn(getIntegralExpressionId(),(Collection<Long>) value);
												}
			}
else if("INPUT_EXPRESSION_ID".equals(columnName)){
				
					switch(operator){
				    				                        case 0 :
														return BeanPredicateUtil.equal(getInputExpressionId(),value);
				
                            case 1 :
														return BeanPredicateUtil.notEqual(getInputExpressionId(),value);
				
                                            case 4 :
														return BeanPredicateUtil.greaterThanOrEqual(getInputExpressionId(),(Long) value);
				              case 5 :
														return BeanPredicateUtil.greaterThan(getInputExpressionId(),(Long) value);
				                                            case 6 :
														return BeanPredicateUtil.lessThanOrEqual(getInputExpressionId(),(Long) value);
				              case 7 :
														return BeanPredicateUtil.lessThan(getInputExpressionId(),(Long) value);
				                                            case 8 :
														return BeanPredicateUtil.in(getInputExpressionId(),(Collection<Long>) value);
				
                            case 9 :
														return BeanPredicateUtil.notIn(getInputExpressionId(),(Collection<Long>) value);
												}
			}
else if("OPERATOR".equals(columnName)){
				
					// OPERATOR holds an Integer, so the ordered cases here cast to Integer and the
					// set cases to a Collection of Integer; passing a Long throws
					// ClassCastException.
					switch(operator){
				    				                        case 0 :
														return BeanPredicateUtil.equal(getOperator(),value);
				
                            case 1 :
														return BeanPredicateUtil.notEqual(getOperator(),value);
				
                                            case 4 :
														return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer) value);
				              case 5 :
														return BeanPredicateUtil.greaterThan(getOperator(),(Integer) value);
				                                            case 6 :
														return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer) value);
				              case 7 :
														return BeanPredicateUtil.lessThan(getOperator(),(Integer) value);
				                                            case 8 :
														return BeanPredicateUtil.in(getOperator(),(Collection<Integer>) value);
				
                            case 9 :
														return BeanPredicateUtil.notIn(getOperator(),(Collection<Integer>) value);
												}
			}
else if("PARAMETER_ID".equals(columnName)){
				
					switch(operator){
				    				                        case 0 :
														return BeanPredicateUtil.equal(getParameterId(),value);
				
                            case 1 :
														return BeanPredicateUtil.notEqual(getParameterId(),value);
				
                                            case 4 :
														return BeanPredicateUtil.greaterThanOrEqual(getParameterId(),(Long) value);
				              case 5 :
														return BeanPredicateUtil.greaterThan(getParameterId(),(Long) value);
				                                            case 6 :
														return BeanPredicateUtil.lessThanOrEqual(getParameterId(),(Long) value);
				              case 7 :
														return BeanPredicateUtil.lessThan(getParameterId(),(Long) value);
				                                            case 8 :
														return BeanPredicateUtil.in(getParameterId(),(Collection<Long>) value);
				
                            case 9 :
														return BeanPredicateUtil.notIn(getParameterId(),(Collection<Long>) value);
												}
			}		

		return false;
	}
	
	/**
	 * Two instances are equal when their INTEGRAL_EXPRESSION_ID values are equal or both null; the
	 * other columns and the beans are ignored, which matches hashCode. instanceof also admits
	 * subclasses, unlike the getClass test in the key class.
	 */
	@Override
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}

		if (!(object instanceof Int_String_Function)) {
			return false;
		}
		Int_String_Function passedInt_String_Function = (Int_String_Function) object;

		boolean isPassedIntegralExpressionIdNull = passedInt_String_Function.getIntegralExpressionId() == null;
		boolean isThisIntegralExpressionIdNull = this.integralExpressionId == null;
		// Both ids null counts as equal, and exactly one null as unequal.
		if (isPassedIntegralExpressionIdNull || isThisIntegralExpressionIdNull) {
			if (isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull) {
				return false;
			}
		} else if (!passedInt_String_Function.getIntegralExpressionId().equals(this.integralExpressionId)) {
			return false;
		}
		return true;
				
	}

	/**
	 * Adds the id's hash to the -1 start value and caches the result: id 5 gives -1 + 5 = 4. A
	 * null id leaves -1, and id 0 gives -1 + 0 = -1, so those cases are recomputed on every call
	 * with the same result. Once cached, the value is kept even if the id is changed later.
	 */
	@Override
	public int hashCode() {
		if (hashCode == -1) {
			if (this.integralExpressionId != null) {
				this.hashCode += this.integralExpressionId.hashCode();
			}
		}
		return this.hashCode;

	}
		
	/**
	 * With ids 5 and 7, operator 2 and no parameter, this yields
	 * Int_String_Function={INTEGRAL_EXPRESSION_ID=5,INPUT_EXPRESSION_ID=7,OPERATOR=2,PARAMETER_ID=null}.
	 */
	@Override
	public String toString() {
		final String equal = "=";
		StringBuilder sb = new StringBuilder();
		final String comma = ",";

		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("INTEGRAL_EXPRESSION_ID").append(equal).append(this.getIntegralExpressionId());sb.append(comma);sb.append("INPUT_EXPRESSION_ID").append(equal).append(this.getInputExpressionId());sb.append(comma);sb.append("OPERATOR").append(equal).append(this.getOperator());sb.append(comma);sb.append("PARAMETER_ID").append(equal).append(this.getParameterId());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Writes the four columns in a fixed order, each as a marker byte: 'p' for null, or 's'
	 * followed by the value as an 8-byte long, or a 4-byte int for OPERATOR. With all four set
	 * this takes 4 + 8 + 8 + 4 + 8 = 32 bytes, and with all null it takes 4. readExternal depends
	 * on this exact order and these widths.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.integralExpressionId == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s'); 
				out.writeLong(this.integralExpressionId);
			}if (this.inputExpressionId == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s'); 
				out.writeLong(this.inputExpressionId);
			}if (this.operator == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s'); 
				out.writeInt(this.operator);
			}if (this.parameterId == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s'); 
				out.writeLong(this.parameterId);
			}
		
	}

	/**
	 * Mirrors writeExternal field by field. Any marker other than 'p' means a value follows, and
	 * 'p' leaves the field as it was, which is null on an instance built by the no-arg
	 * constructor. Reordering either method alone misaligns every field that comes after the
	 * change.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	
		if(in.readByte() != 'p') {this.integralExpressionId = in.readLong();}if(in.readByte() != 'p') {this.inputExpressionId = in.readLong();}if(in.readByte() != 'p') {this.operator = in.readInt();}if(in.readByte() != 'p') {this.parameterId = in.readLong();}
	}

	
	/**
	 * Each static builder pairs one column with a value and the operator code that evaluate
	 * understands: 0 and 1 for equality, 4 to 7 for the ordered comparisons, 8 and 9 for the set
	 * tests. The In and NotIn variants take a List, which evaluate reads back as a Collection.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId){

		return new BeanPredicate("Int_String_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 0);
	}public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId){

		return new BeanPredicate("Int_String_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 4);
	}public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId){

		return new BeanPredicate("Int_String_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 5);
	}public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId){

		return new BeanPredicate("Int_String_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 8);
	}public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId){

		return new BeanPredicate("Int_String_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 6);
	}public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId){

		return new BeanPredicate("Int_String_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 7);
	}public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId){

		return new BeanPredicate("Int_String_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 1);
	}public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId){

		return new BeanPredicate("Int_String_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 9);
	}public static BeanPredicate inputExpressionIdEqual(Long inputExpressionId){

		// These predicates test this table's INPUT_EXPRESSION_ID column, not STRING_EXPRESSION_ID
		// in String_Expressions.
		return new BeanPredicate("Int_String_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 0);
	}public static BeanPredicate inputExpressionIdGreaterThanOrEqual(Long inputExpressionId){

		return new BeanPredicate("Int_String_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 4);
	}public static BeanPredicate inputExpressionIdGreaterThan(Long inputExpressionId){

		return new BeanPredicate("Int_String_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 5);
	}public static BeanPredicate inputExpressionIdIn(List<Long> inputExpressionId){

		return new BeanPredicate("Int_String_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 8);
	}public static BeanPredicate inputExpressionIdLessThanOrEqual(Long inputExpressionId){

		return new BeanPredicate("Int_String_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 6);
	}public static BeanPredicate inputExpressionIdLessThan(Long inputExpressionId){

		return new BeanPredicate("Int_String_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 7);
	}public static BeanPredicate inputExpressionIdNotEqual(Long inputExpressionId){

		return new BeanPredicate("Int_String_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 1);
	}public static BeanPredicate inputExpressionIdNotIn(List<Long> inputExpressionId){

		return new BeanPredicate("Int_String_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 9);
	}public static BeanPredicate operatorEqual(Integer operator){

		// OPERATOR predicates carry Integer values, matching the Integer casts that evaluate uses
		// for that column.
		return new BeanPredicate("Int_String_Function", "OPERATOR", operator, 0);
	}public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){

		return new BeanPredicate("Int_String_Function", "OPERATOR", operator, 4);
	}public static BeanPredicate operatorGreaterThan(Integer operator){

		return new BeanPredicate("Int_String_Function", "OPERATOR", operator, 5);
	}public static BeanPredicate operatorIn(List<Integer> operator){

		return new BeanPredicate("Int_String_Function", "OPERATOR", operator, 8);
	}public static BeanPredicate operatorLessThanOrEqual(Integer operator){

		return new BeanPredicate("Int_String_Function", "OPERATOR", operator, 6);
	}public static BeanPredicate operatorLessThan(Integer operator){

		return new BeanPredicate("Int_String_Function", "OPERATOR", operator, 7);
	}public static BeanPredicate operatorNotEqual(Integer operator){

		return new BeanPredicate("Int_String_Function", "OPERATOR", operator, 1);
	}public static BeanPredicate operatorNotIn(List<Integer> operator){

		return new BeanPredicate("Int_String_Function", "OPERATOR", operator, 9);
	}public static BeanPredicate parameterIdEqual(Long parameterId){

		// PARAMETER_ID predicates use the same codes; 8 and 9 take a List of ids.
		return new BeanPredicate("Int_String_Function", "PARAMETER_ID", parameterId, 0);
	}public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId){

		return new BeanPredicate("Int_String_Function", "PARAMETER_ID", parameterId, 4);
	}public static BeanPredicate parameterIdGreaterThan(Long parameterId){

		return new BeanPredicate("Int_String_Function", "PARAMETER_ID", parameterId, 5);
	}public static BeanPredicate parameterIdIn(List<Long> parameterId){

		return new BeanPredicate("Int_String_Function", "PARAMETER_ID", parameterId, 8);
	}public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId){

		return new BeanPredicate("Int_String_Function", "PARAMETER_ID", parameterId, 6);
	}public static BeanPredicate parameterIdLessThan(Long parameterId){

		return new BeanPredicate("Int_String_Function", "PARAMETER_ID", parameterId, 7);
	}public static BeanPredicate parameterIdNotEqual(Long parameterId){

		return new BeanPredicate("Int_String_Function", "PARAMETER_ID", parameterId, 1);
	}public static BeanPredicate parameterIdNotIn(List<Long> parameterId){

		return new BeanPredicate("Int_String_Function", "PARAMETER_ID", parameterId, 9);
	}
	
	/**
	 * The plain form joins Integral_Expressions as the base to Int_String_Function as the
	 * reference and pairs the columns by position in the two arrays; the Reversed form swaps the
	 * tables so that this table is the base. joinType is passed through unchanged.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType) {

		String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };
		String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };

		return new Join("Integral_Expressions", "Int_String_Function", baseColumns, refColumns,
				joinType);
	}
	
	public static Join getReversedIntegralExpressionIdJoin(int joinType) {

		String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };
		String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };

		return new Join("Int_String_Function",
				"Integral_Expressions", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias means the table is used under its own name, so passing "" and null
	 * behave the same.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };
		String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };
		
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table("Integral_Expressions", baseTableAlias): new Table("Integral_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Int_String_Function", refTableAlias) : new Table("Int_String_Function");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed alias form, baseTableAlias names Int_String_Function and refTableAlias names
	 * Integral_Expressions.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };
		String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };
		
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Integral_Expressions", refTableAlias) : new Table("Integral_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table("Int_String_Function", baseTableAlias): new Table("Int_String_Function");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * This link pairs STRING_EXPRESSION_ID in String_Expressions with INPUT_EXPRESSION_ID here, so
	 * the two column arrays differ, unlike the other joins.
	 */
	public static Join getInputExpressionIdJoin(int joinType) {

		String[] baseColumns = { "STRING_EXPRESSION_ID" };
		String[] refColumns = { "INPUT_EXPRESSION_ID" };

		return new Join("String_Expressions", "Int_String_Function", baseColumns, refColumns,
				joinType);
	}
	
	/**
	 * baseColumns still belongs to the base table, which is now Int_String_Function, so it holds
	 * INPUT_EXPRESSION_ID.
	 */
	public static Join getReversedInputExpressionIdJoin(int joinType) {

		String[] refColumns = { "STRING_EXPRESSION_ID" };
		String[] baseColumns = { "INPUT_EXPRESSION_ID" };

		return new Join("Int_String_Function",
				"String_Expressions", baseColumns, refColumns, joinType);
	}

	public static Join getInputExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = { "STRING_EXPRESSION_ID" };
		String[] refColumns = { "INPUT_EXPRESSION_ID" };
		
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table("String_Expressions", baseTableAlias): new Table("String_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Int_String_Function", refTableAlias) : new Table("Int_String_Function");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * The same swap with aliases; refTableAlias applies to String_Expressions and baseTableAlias
	 * to this table.
	 */
	public static Join getReversedInputExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = { "STRING_EXPRESSION_ID" };
		String[] baseColumns = { "INPUT_EXPRESSION_ID" };
		
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("String_Expressions", refTableAlias) : new Table("String_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table("Int_String_Function", baseTableAlias): new Table("Int_String_Function");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * The Parameter_List link, where both sides use PARAMETER_ID.
	 */
	public static Join getParameterIdJoin(int joinType) {

		String[] baseColumns = { "PARAMETER_ID" };
		String[] refColumns = { "PARAMETER_ID" };

		return new Join("Parameter_List", "Int_String_Function", baseColumns, refColumns,
				joinType);
	}
	
	public static Join getReversedParameterIdJoin(int joinType) {

		String[] refColumns = { "PARAMETER_ID" };
		String[] baseColumns = { "PARAMETER_ID" };

		return new Join("Int_String_Function",
				"Parameter_List", baseColumns, refColumns, joinType);
	}

	public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = { "PARAMETER_ID" };
		String[] refColumns = { "PARAMETER_ID" };
		
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table("Parameter_List", baseTableAlias): new Table("Parameter_List");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Int_String_Function", refTableAlias) : new Table("Int_String_Function");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * The reversed alias form for the Parameter_List link; baseTableAlias names
	 * Int_String_Function.
	 */
	public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = { "PARAMETER_ID" };
		String[] baseColumns = { "PARAMETER_ID" };
		
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Parameter_List", refTableAlias) : new Table("Parameter_List");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table("Int_String_Function", baseTableAlias): new Table("Int_String_Function");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
