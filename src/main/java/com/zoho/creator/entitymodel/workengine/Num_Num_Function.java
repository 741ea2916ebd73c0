/*
 * Entity bean for one row of the Num_Num_Function table, which has four nullable columns keyed by
 * NUMERIC_EXPRESSION_ID alone. Column values arrive through either update method or readExternal.
 * updateRelations then resolves the two Numeric_Expressions ids and the Parameter_List id against
 * parentDataSet into bean references, so parentDataSet must be set before it runs with any
 * non-null id. evaluate and the static BeanPredicate factories share one set of operator codes: 0
 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The
 * static Join builders link this table to its three referenced tables, with or without aliases.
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

public class Num_Num_Function implements Entity ,Externalizable{
/**
 * Fixed version id for Java serialization of this class.
 */
static final long serialVersionUID = 164928438;
/**
 * Cached hash, with -1 meaning not yet computed; hashCode() fills it from numericExpressionId on
 * first use.
 */
private  int hashCode = -1;
/**
 * Owning dataset, which updateRelations searches for referenced entities and in which it registers
 * relation links.
 */
private EntityDataSet parentDataSet;

	/*Constructor*/

public Num_Num_Function(){
	// Externalizable needs a public no-arg constructor; deserialization calls it and then
	// readExternal fills the columns, leaving each absent one null.
	hashCode = -1;
}

public Num_Num_Function(EntityDataSet parentDataSet) {
	// Columns stay null until one of the update methods, readExternal or the setters fills them.
	this.parentDataSet = parentDataSet;
	hashCode = -1;
}

public Num_Num_Function(EntityDataSet parentDataSet, Num_Num_Function source) {
	this.parentDataSet = parentDataSet;
	// Only the four column values are copied from source, and the hash cache is reset. The bean
	// references stay null on the copy until updateRelations runs against the new parentDataSet.
	hashCode = -1;
	numericExpressionId = source.getNumericExpressionId();
	inputExpressionId = source.getInputExpressionId();
	operator = source.getOperator();
	parameterId = source.getParameterId();
}




/**
 * Primary-key value object used for key lookups in an EntityDataSet. Equality and hash depend only
 * on the id, and the hash is computed once in the constructor, so an id of 5 gives hash 5.
 */
public static class NumNumFunctionEntityKey implements EntityKey{
	private final  long numericExpressionId;
	private final int hashCode;

	public NumNumFunctionEntityKey(long numericExpressionId){
		this.numericExpressionId = numericExpressionId;
		this.hashCode = Long.hashCode(numericExpressionId);
	}

	@Override
	public boolean equals(Object object) {
		if(this == object){
			return true;
		}
		// Comparing getClass() rather than using instanceof means an instance of a subclass never
		// equals a key of this class.
		if((object == null) || (getClass() != object.getClass())){
			return false;
		}
		NumNumFunctionEntityKey passedEntityKey = (NumNumFunctionEntityKey) object;
		if(numericExpressionId != passedEntityKey.numericExpressionId){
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
		// For an id of 5 this yields "[5]".
		StringBuilder pkString = new StringBuilder();
		pkString.append("[");
		pkString.append(numericExpressionId);
		pkString.append("]");

		return pkString.toString();
	}
}


@Override
public Entity getCopy(EntityDataSet parentDataSet ){
	// The copy is bound to the given dataset rather than to this entity's dataset.
	return new Num_Num_Function( parentDataSet, this);
}

public String getTableNameInDataBase(){
	return "Num_Num_Function";
}

public EntityDataSet getParentDataSet(){
	return parentDataSet;
}

public void setParentDataSet(EntityDataSet  parentDataSet ){
	this.parentDataSet = parentDataSet;
}

@Override
public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() {
	return new NumNumFunctionEntityKey(numericExpressionId);
}

@Override
public com.adventnet.persistence.Row getRowWithPK(){
	// The row carries only the key column, which is enough to identify this record.
	com.adventnet.persistence.Row row= new com.adventnet.persistence.Row("Num_Num_Function");
	row.set("NUMERIC_EXPRESSION_ID",numericExpressionId);
	return row;
}

public Criteria getPrimaryKeyCriteria(){
	Criteria pkCriteria = null;

	// ============== Criteria for NUMERIC_EXPRESSION_ID Column==============
	Column NUMERIC_EXPRESSION_IDColumn = new Column("Num_Num_Function" , "NUMERIC_EXPRESSION_ID");
	// Comparator 0 is the same code that this class's BeanPredicates use for equality.
	pkCriteria = new Criteria(NUMERIC_EXPRESSION_IDColumn,numericExpressionId,0); 
	return pkCriteria;
}

/**
 * Single-column primary key; isPrimaryKey and getPKColumnDetails both read this array.
 */
private static String[] pkColumns = new String[] {"NUMERIC_EXPRESSION_ID"};
	/**
	 * Boxed so that null can mark an absent column value; writeExternal and toString both rely on
	 * that.
	 */
	private Long numericExpressionId;
	private Long inputExpressionId;
	private Integer operator;
	private Long parameterId;

	//Beans
	private Numeric_Expressions numericExpressionIdBean;
	/**
	 * Bean references filled only by updateRelations once the matching entity is found in
	 * parentDataSet; they are never serialized or compared.
	 */
	private Numeric_Expressions inputExpressionIdBean;
	private Parameter_List parameterIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column. isPrimaryKey("NUMERIC_EXPRESSION_ID")
	 * is true, adding "OPERATOR" makes it false, and an empty argument list returns true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... cols) {
		for(int i = 0; i < cols.length; i++) {
			if(!(ArrayUtils.contains(pkColumns, cols[i]))) {
				return false;
			}
		}
		return true;
	}
	@Override
	public Object get(String columnName) {
		if("NUMERIC_EXPRESSION_ID".equals(columnName)) {
			return getNumericExpressionId();
		}
		else if("INPUT_EXPRESSION_ID".equals(columnName)) {
			return getInputExpressionId();
		}
		else if("OPERATOR".equals(columnName)) {
			return getOperator();
		}
		else if("PARAMETER_ID".equals(columnName)) {
			return getParameterId();
		}
	return null;
	}
	public void setNumericExpressionId(Long numericExpressionId){
		this.numericExpressionId = numericExpressionId;
	}
	public Long getNumericExpressionId(){
		return numericExpressionId;
	}
	public void setInputExpressionId(Long inputExpressionId){
		this.inputExpressionId = inputExpressionId;
	}
	public Long getInputExpressionId(){
		return inputExpressionId;
	}
	public void setOperator(Integer operator){
		this.operator = operator;
	}
	public Integer getOperator(){
		return operator;
	}
	public void setParameterId(Long parameterId){
		this.parameterId = parameterId;
	}
	public Long getParameterId(){
		return parameterId;
	}

	public void setNumericExpressionIdBean(Numeric_Expressions numericExpressionIdBean){
		this.numericExpressionIdBean = numericExpressionIdBean;
	}

	public Numeric_Expressions getNumericExpressionIdBean(){
		return numericExpressionIdBean;
	}
	public void setInputExpressionIdBean(Numeric_Expressions inputExpressionIdBean){
		this.inputExpressionIdBean = inputExpressionIdBean;
	}

	public Numeric_Expressions getInputExpressionIdBean(){
		return inputExpressionIdBean;
	}
	public void setParameterIdBean(Parameter_List parameterIdBean){
		this.parameterIdBean = parameterIdBean;
	}

	public Parameter_List getParameterIdBean(){
		return parameterIdBean;
	}


	public static Predicate getPKPredicate(Long numericExpressionId){
		// allPredicate over a single predicate is true exactly when that predicate is true. The
		// array form leaves room for more key columns.
		return PredicateUtils.allPredicate(new Predicate[]{numericExpressionIdEqual(numericExpressionId)});
	}


	public void update(Row row)throws DataAccessException, IllegalArgumentException{
		// A null row is ignored and leaves the entity unchanged.
		if(row == null) {
			return;
		}
		// Guards against copying values from a row of another table.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten from the row. The casts require the row to hold Long values
		// for the id columns and an Integer for OPERATOR, or a ClassCastException is thrown.
		setNumericExpressionId((Long)row.get("NUMERIC_EXPRESSION_ID"));
		setInputExpressionId((Long)row.get("INPUT_EXPRESSION_ID"));
		setOperator((Integer)row.get("OPERATOR"));
		setParameterId((Long)row.get("PARAMETER_ID"));
	}

	/**
	 * Reads columns by position: 0 NUMERIC_EXPRESSION_ID, 1 INPUT_EXPRESSION_ID, 2 OPERATOR, 3
	 * PARAMETER_ID. This order must match the EntityRow layout for this table.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// With every column present all four are set. Otherwise only present columns are copied
		// and the rest keep their current values, so a partial row merges into this entity.
		if(row.allColumnValuesPresent()){
			setNumericExpressionId((Long)row.get(0));
			setInputExpressionId((Long)row.get(1));
			setOperator((Integer)row.get(2));
			setParameterId((Long)row.get(3));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setNumericExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setInputExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setOperator((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setParameterId((Long)row.get(3));
			}
		}
	}

	/**
	 * For each non-null foreign id, the referenced entity is fetched by primary key when the
	 * referenced column is that table's key, and otherwise by a predicate search. If found, it is
	 * stored as the bean and recorded in the dataset's relation index under this table's column
	 * name.
	 */
	public void updateRelations(){
		Numeric_Expressions numNumFunctionFkEntity = null;
		if(numericExpressionId != null){
			// Both NUMERIC_EXPRESSION_ID here and INPUT_EXPRESSION_ID below point at
			// Numeric_Expressions.NUMERIC_EXPRESSION_ID, so the two resolutions differ only in the
			// id used and the index column name.
			if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")){
				Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(numericExpressionId);
				numNumFunctionFkEntity = (Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions",key);
			}
			else{
				BeanPredicate numNumFunctionFkPredicate = Numeric_Expressions.numericExpressionIdEqual(numericExpressionId);
				numNumFunctionFkEntity = (Numeric_Expressions)parentDataSet.getEntity(numNumFunctionFkPredicate);
			}
		}
		// When nothing is found, the existing bean reference is kept rather than cleared.
		if(numNumFunctionFkEntity != null){
			setNumericExpressionIdBean(numNumFunctionFkEntity );
			parentDataSet.updateRelationIndex(numNumFunctionFkEntity, this, "NUMERIC_EXPRESSION_ID");
		}
		Numeric_Expressions numNumFunctionFk2Entity = null;
		// Same resolution as above, using inputExpressionId as the key into Numeric_Expressions.
		if(inputExpressionId != null){
			if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")){
				Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(inputExpressionId);
				numNumFunctionFk2Entity = (Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions",key);
			}
			else{
				BeanPredicate numNumFunctionFk2Predicate = Numeric_Expressions.numericExpressionIdEqual(inputExpressionId);
				numNumFunctionFk2Entity = (Numeric_Expressions)parentDataSet.getEntity(numNumFunctionFk2Predicate);
			}
		}
		if(numNumFunctionFk2Entity != null){
			setInputExpressionIdBean(numNumFunctionFk2Entity );
			parentDataSet.updateRelationIndex(numNumFunctionFk2Entity, this, "INPUT_EXPRESSION_ID");
		}
		Parameter_List numNumFunctionFk3Entity = null;
		// Resolves parameterId against Parameter_List.PARAMETER_ID in the same way.
		if(parameterId != null){
			if(Parameter_List.isPrimaryKey("PARAMETER_ID")){
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
				numNumFunctionFk3Entity = (Parameter_List)parentDataSet.getEntity("Parameter_List",key);
			}
			else{
				BeanPredicate numNumFunctionFk3Predicate = Parameter_List.parameterIdEqual(parameterId);
				numNumFunctionFk3Entity = (Parameter_List)parentDataSet.getEntity(numNumFunctionFk3Predicate);
			}
		}
		if(numNumFunctionFk3Entity != null){
			setParameterIdBean(numNumFunctionFk3Entity );
			parentDataSet.updateRelationIndex(numNumFunctionFk3Entity, this, "PARAMETER_ID");
		}
	}

	/**
	 * Tests one column against a value using the operator codes listed at the top. For example,
	 * with numericExpressionId 5, evaluate("NUMERIC_EXPRESSION_ID", 3L, 5) calls
	 * BeanPredicateUtil.greaterThan(5, 3L). Codes 2 and 3, other codes, and unknown column names
	 * all reach the final return false.
	 */
	public boolean evaluate(String columnName, Object value,int operator){
		if("NUMERIC_EXPRESSION_ID".equals(columnName)){
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getNumericExpressionId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getNumericExpressionId(),value);
				case 4:
				// Ordered comparisons cast value to the column's type, so a mismatched type such
				// as an Integer for an id column throws a ClassCastException. Codes 8 and 9 expect
				// a Collection.
				return BeanPredicateUtil.greaterThanOrEqual(getNumericExpressionId(),(Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getNumericExpressionId(),(Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getNumericExpressionId(),(Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getNumericExpressionId(),(Long) value);
				case 8:
				return BeanPredicateUtil.in(getNumericExpressionId(),(Collection<Long>) value);
				case 9:
				return BeanPredicateUtil.notIn(getNumericExpressionId(),(Collection<Long>) value);
			}
		}
		else if("INPUT_EXPRESSION_ID".equals(columnName)){
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getInputExpressionId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getInputExpressionId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getInputExpressionId(),(Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getInputExpressionId(),(Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getInputExpressionId(),(Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getInputExpressionId(),(Long) value);
				case 8:
				return BeanPredicateUtil.in(getInputExpressionId(),(Collection<Long>) value);
				case 9:
				return BeanPredicateUtil.notIn(getInputExpressionId(),(Collection<Long>) value);
			}
		}
		else if("OPERATOR".equals(columnName)){
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getOperator(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getOperator(),value);
				case 4:
				// OPERATOR is an Integer column, so its comparisons cast value to Integer rather
				// than Long.
				return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getOperator(),(Integer) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer) value);
				case 7:
				return BeanPredicateUtil.lessThan(getOperator(),(Integer) value);
				case 8:
				return BeanPredicateUtil.in(getOperator(),(Collection<Integer>) value);
				case 9:
				return BeanPredicateUtil.notIn(getOperator(),(Collection<Integer>) value);
			}
		}
		else if("PARAMETER_ID".equals(columnName)){
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getParameterId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getParameterId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getParameterId(),(Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getParameterId(),(Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getParameterId(),(Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getParameterId(),(Long) value);
				case 8:
				return BeanPredicateUtil.in(getParameterId(),(Collection<Long>) value);
				case 9:
				return BeanPredicateUtil.notIn(getParameterId(),(Collection<Long>) value);
			}
		}
	return false;
	}

	/**
	 * Equality uses only the primary key. Two instances both holding null keys are equal, while a
	 * null key never equals a non-null key; for example, ids 5 and 5 are equal whatever the other
	 * columns hold.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		} else if (this == object) {
			return true;
		} else if (!(object instanceof Num_Num_Function)) {
			return false;
		}
		boolean isPassedNumericExpressionIdNull = false;
		boolean isThisNumericExpressionIdNull = false;
		Num_Num_Function passedNum_Num_Function = (Num_Num_Function) object;

		isPassedNumericExpressionIdNull = (passedNum_Num_Function).getNumericExpressionId() == null;
		isThisNumericExpressionIdNull = this.numericExpressionId == null;
		// When both keys are present they are compared by value. Otherwise the method is unequal
		// only if exactly one side is null.
		if((!isPassedNumericExpressionIdNull) && (!isThisNumericExpressionIdNull)){
			if(!((passedNum_Num_Function).getNumericExpressionId()).equals(this.numericExpressionId)){ 
				return false;
			}
		}
		else if(isPassedNumericExpressionIdNull != isThisNumericExpressionIdNull){
			return false;
		}

		return true;
	}

	public int hashCode() {
		// Computed once: with id 5 the cache becomes -1 + 5 = 4. With a null id nothing is added,
		// so -1 is returned and the check repeats on every call. Equal objects by equals()
		// therefore share a hash.
		if(hashCode == -1){
			if(numericExpressionId != null){
				this.hashCode = this.hashCode + numericExpressionId.hashCode();
			}

		}
		return hashCode;
	}

	/**
	 * Produces, for example,
	 * "Num_Num_Function={NUMERIC_EXPRESSION_ID=5,INPUT_EXPRESSION_ID=null,OPERATOR=2,PARAMETER_ID=7}",
	 * with null shown for absent values.
	 */
	public String toString() {
		String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("NUMERIC_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getNumericExpressionId());
		sb.append(comma);
		sb.append("INPUT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getInputExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(getParameterId());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value. With id 5 and the rest null the output is 's', eight bytes of 5L, then 'p', 'p', 'p',
	 * which is 12 bytes. parentDataSet, the beans and the hash cache are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(numericExpressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(numericExpressionId);
		}
		if(inputExpressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(inputExpressionId);
		}
		if(operator == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(operator);
		}
		if(parameterId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(parameterId);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// The order and the widths (long, long, int, long) must mirror writeExternal exactly. Any
		// marker other than 'p' is read as a present value, and a null column is left at its prior
		// value, which is null after the no-arg constructor.
		if(in.readByte() != 'p'){
			numericExpressionId = in.readLong();
		}
		if(in.readByte() != 'p'){
			inputExpressionId = in.readLong();
		}
		if(in.readByte() != 'p'){
			operator = in.readInt();
		}
		if(in.readByte() != 'p'){
			parameterId = in.readLong();
		}
	}

	/**
	 * Factory predicates carry the table name, column name, value and operator code. The codes
	 * used here match the cases that evaluate handles.
	 */
	public static BeanPredicate numericExpressionIdEqual(Long value){
		return new BeanPredicate("Num_Num_Function", "NUMERIC_EXPRESSION_ID", value,0);
	}

	public static BeanPredicate numericExpressionIdGreaterThanOrEqual(Long value){
		return new BeanPredicate("Num_Num_Function", "NUMERIC_EXPRESSION_ID", value,4);
	}

	public static BeanPredicate numericExpressionIdGreaterThan(Long value){
		return new BeanPredicate("Num_Num_Function", "NUMERIC_EXPRESSION_ID", value,5);
	}

	/**
	 * The In and NotIn forms take a List, which evaluate then reads as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate numericExpressionIdIn(List<Long> value){
		return new BeanPredicate("Num_Num_Function","NUMERIC_EXPRESSION_ID", value,8);
	}

	public static BeanPredicate numericExpressionIdLessThanOrEqual(Long value){
		return new BeanPredicate("Num_Num_Function", "NUMERIC_EXPRESSION_ID", value,6);
	}

	public static BeanPredicate numericExpressionIdLessThan(Long value){
		return new BeanPredicate("Num_Num_Function", "NUMERIC_EXPRESSION_ID", value,7);
	}

	public static BeanPredicate numericExpressionIdNotEqual(Long value){
		return new BeanPredicate("Num_Num_Function", "NUMERIC_EXPRESSION_ID", value,1);
	}

	public static BeanPredicate numericExpressionIdNotIn(List<Long> value){
		return new BeanPredicate("Num_Num_Function","NUMERIC_EXPRESSION_ID", value,9);
	}
	/**
	 * Same operator codes as above, applied to INPUT_EXPRESSION_ID.
	 */
	public static BeanPredicate inputExpressionIdEqual(Long value){
		return new BeanPredicate("Num_Num_Function", "INPUT_EXPRESSION_ID", value,0);
	}

	public static BeanPredicate inputExpressionIdGreaterThanOrEqual(Long value){
		return new BeanPredicate("Num_Num_Function", "INPUT_EXPRESSION_ID", value,4);
	}

	public static BeanPredicate inputExpressionIdGreaterThan(Long value){
		return new BeanPredicate("Num_Num_Function", "INPUT_EXPRESSION_ID", value,5);
	}

	public static BeanPredicate inputExpressionIdIn(List<Long> value){
		return new BeanPredicate("Num_Num_Function","INPUT_EXPRESSION_ID", value,8);
	}

	public static BeanPredicate inputExpressionIdLessThanOrEqual(Long value){
		return new BeanPredicate("Num_Num_Function", "INPUT_EXPRESSION_ID", value,6);
	}

	public static BeanPredicate inputExpressionIdLessThan(Long value){
		return new BeanPredicate("Num_Num_Function", "INPUT_EXPRESSION_ID", value,7);
	}

	public static BeanPredicate inputExpressionIdNotEqual(Long value){
		return new BeanPredicate("Num_Num_Function", "INPUT_EXPRESSION_ID", value,1);
	}

	public static BeanPredicate inputExpressionIdNotIn(List<Long> value){
		return new BeanPredicate("Num_Num_Function","INPUT_EXPRESSION_ID", value,9);
	}
	/**
	 * OPERATOR predicates take Integer values to match that column's type.
	 */
	public static BeanPredicate operatorEqual(Integer value){
		return new BeanPredicate("Num_Num_Function", "OPERATOR", value,0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer value){
		return new BeanPredicate("Num_Num_Function", "OPERATOR", value,4);
	}

	public static BeanPredicate operatorGreaterThan(Integer value){
		return new BeanPredicate("Num_Num_Function", "OPERATOR", value,5);
	}

	public static BeanPredicate operatorIn(List<Integer> value){
		return new BeanPredicate("Num_Num_Function","OPERATOR", value,8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Integer value){
		return new BeanPredicate("Num_Num_Function", "OPERATOR", value,6);
	}

	public static BeanPredicate operatorLessThan(Integer value){
		return new BeanPredicate("Num_Num_Function", "OPERATOR", value,7);
	}

	public static BeanPredicate operatorNotEqual(Integer value){
		return new BeanPredicate("Num_Num_Function", "OPERATOR", value,1);
	}

	public static BeanPredicate operatorNotIn(List<Integer> value){
		return new BeanPredicate("Num_Num_Function","OPERATOR", value,9);
	}
	/**
	 * PARAMETER_ID predicates, with the same code layout as the other id columns.
	 */
	public static BeanPredicate parameterIdEqual(Long value){
		return new BeanPredicate("Num_Num_Function", "PARAMETER_ID", value,0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long value){
		return new BeanPredicate("Num_Num_Function", "PARAMETER_ID", value,4);
	}

	public static BeanPredicate parameterIdGreaterThan(Long value){
		return new BeanPredicate("Num_Num_Function", "PARAMETER_ID", value,5);
	}

	public static BeanPredicate parameterIdIn(List<Long> value){
		return new BeanPredicate("Num_Num_Function","PARAMETER_ID", value,8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long value){
		return new BeanPredicate("Num_Num_Function", "PARAMETER_ID", value,6);
	}

	public static BeanPredicate parameterIdLessThan(Long value){
		return new BeanPredicate("Num_Num_Function", "PARAMETER_ID", value,7);
	}

	public static BeanPredicate parameterIdNotEqual(Long value){
		return new BeanPredicate("Num_Num_Function", "PARAMETER_ID", value,1);
	}

	public static BeanPredicate parameterIdNotIn(List<Long> value){
		return new BeanPredicate("Num_Num_Function","PARAMETER_ID", value,9);
	}

	/**
	 * Joins Numeric_Expressions as the base table to Num_Num_Function, pairing
	 * NUMERIC_EXPRESSION_ID on both sides. The join type is passed through unchanged.
	 */
	public static Join getNumericExpressionIdJoin(int joinType){
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		Join join = new Join("Numeric_Expressions", "Num_Num_Function",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Same column pairing with the tables swapped, so Num_Num_Function is the base and
	 * Numeric_Expressions the referenced table.
	 */
	public static Join getReversedNumericExpressionIdJoin(int joinType){
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		Join join = new Join("Num_Num_Function", "Numeric_Expressions",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		// A null or empty alias falls back to the plain table name, so callers need aliases only
		// when a table appears more than once in a query.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Numeric_Expressions"):new Table("Numeric_Expressions",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Num_Num_Function"):new Table("Num_Num_Function",refTableAlias);
		Join join = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Here baseTableAlias applies to Num_Num_Function and refTableAlias to Numeric_Expressions,
	 * because the reversed join makes this table the base.
	 */
	public static Join getReversedNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Numeric_Expressions"):new Table("Numeric_Expressions",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Num_Num_Function"):new Table("Num_Num_Function",baseTableAlias);
		Join join = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Pairs Numeric_Expressions.NUMERIC_EXPRESSION_ID with Num_Num_Function.INPUT_EXPRESSION_ID.
	 * This is the second link to the same table, which is why the aliased forms exist.
	 */
	public static Join getInputExpressionIdJoin(int joinType){
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"INPUT_EXPRESSION_ID"};
		Join join = new Join("Numeric_Expressions", "Num_Num_Function",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getReversedInputExpressionIdJoin(int joinType){
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		// Reversed form: INPUT_EXPRESSION_ID on this table is the base column, and
		// NUMERIC_EXPRESSION_ID on Numeric_Expressions is the referenced column.
		String[] baseColumns = {"INPUT_EXPRESSION_ID"};
		Join join = new Join("Num_Num_Function", "Numeric_Expressions",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getInputExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"INPUT_EXPRESSION_ID"};
		// Aliases let this join sit alongside the NUMERIC_EXPRESSION_ID join on the same pair of
		// tables.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Numeric_Expressions"):new Table("Numeric_Expressions",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Num_Num_Function"):new Table("Num_Num_Function",refTableAlias);
		Join join = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getReversedInputExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"INPUT_EXPRESSION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Numeric_Expressions"):new Table("Numeric_Expressions",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Num_Num_Function"):new Table("Num_Num_Function",baseTableAlias);
		Join join = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Joins Parameter_List as the base table to Num_Num_Function on PARAMETER_ID.
	 */
	public static Join getParameterIdJoin(int joinType){
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		Join join = new Join("Parameter_List", "Num_Num_Function",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getReversedParameterIdJoin(int joinType){
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		Join join = new Join("Num_Num_Function", "Parameter_List",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Parameter_List"):new Table("Parameter_List",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Num_Num_Function"):new Table("Num_Num_Function",refTableAlias);
		Join join = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * As in the other reversed joins, baseTableAlias names Num_Num_Function and refTableAlias
	 * names Parameter_List.
	 */
	public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Parameter_List"):new Table("Parameter_List",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Num_Num_Function"):new Table("Num_Num_Function",baseTableAlias);
		Join join = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
