/*
 * Maps one row of the Bool_String_Function table, keyed by BOOLEAN_EXPRESSION_ID, to a mutable
 * object holding four nullable columns, and connects it to the referenced Boolean_Expressions,
 * String_Expressions and Parameter_List rows. Column values arrive through either update method,
 * and updateRelations then resolves the three foreign-key ids against the parent EntityDataSet to
 * fill the associated beans. Equality, hashing and the nested key all depend on
 * BOOLEAN_EXPRESSION_ID alone. Static factories build BeanPredicate filters and query Join objects
 * over these columns. writeExternal and readExternal define a compact binary form that carries the
 * four column values and nothing else.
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

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Holds the four column values, the owning data set, and the three resolved foreign-key beans;
 * only the column values are copied by the copy constructor and written by writeExternal.
 */
public  class Bool_String_Function implements Entity,java.io.Externalizable
{
	/**
	 * Fixed stream version identifier for serialization.
	 */
	static final long serialVersionUID = 1019819485L;
	/**
	 * Cached result of hashCode(); -1 marks a value not yet computed, and every constructor sets
	 * it back to -1 so a new instance starts uncached.
	 */
	private  int hashCode = -1;
	/**
	 * The data set this row belongs to; updateRelations reads it whenever a foreign-key id is
	 * non-null, so it must be set before that call.
	 */
	private  EntityDataSet parentDataSet; 

	public Bool_String_Function(){
		hashCode = -1;
	}

	/**
	 * Creates an empty row attached to a data set; every column stays null until one of the update
	 * methods or the setters fills it.
	 */
	public Bool_String_Function(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values from source into a new object attached to the given data
	 * set; the three associated beans stay null in the copy until updateRelations runs against the
	 * new data set.
	 */
	public Bool_String_Function(EntityDataSet parentDataSet,Bool_String_Function source){
		//	Create Copy of Entity
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		boolean_expression_id=source.getBooleanExpressionId();
		input_expression_id=source.getInputExpressionId();
		oprtr=source.getOperator();
		parameter_id=source.getParameterId();
	}
	/**
	 * Lightweight identity for a row, holding only the primary-key value, so rows can be found or
	 * compared without building a full entity.
	 */
	public  static  class  BoolStringFunctionEntityKey implements EntityKey
	{
		/**
		 * Computed once in the constructor, which is valid because the key value is final.
		 */
		private  final  int hashCode;
		private  final  long boolean_expression_id;
		/**
		 * Takes a primitive long, so a caller passing a null Long unboxes it and gets a
		 * NullPointerException before construction.
		 */
		public BoolStringFunctionEntityKey(long boolean_expression_id)
		{
			this.boolean_expression_id = boolean_expression_id;
			// Long.hashCode folds the high 32 bits into the low 32; for example, 5 gives 5, and
			// 4294967296 (2^32) gives 1.
			this.hashCode = Long.hashCode(boolean_expression_id);
		}
		/**
		 * Uses getClass rather than instanceof, so only exact BoolStringFunctionEntityKey
		 * instances with the same id compare equal.
		 */
		@Override
		public  boolean equals(Object object){
			if(this == object)
			{
				return true;
			}
			else if((object == null) || (this.getClass() != object.getClass())){
				return false;
			}
			BoolStringFunctionEntityKey passedEntityKey = (BoolStringFunctionEntityKey) object;
			if(!(this.boolean_expression_id == passedEntityKey.boolean_expression_id))
			{
				return false;
			}
			return true;
		}
		@Override
		public  int hashCode(){
			return hashCode;
		}
		@Override
		public  String toString(){
			// Produces the id in brackets, for example [42].
			return "[" +boolean_expression_id + "]";
		}
	}
	/**
	 * Delegates to the copy constructor, so the copy shares no beans with this row and starts with
	 * an uncached hash.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Bool_String_Function(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "Bool_String_Function"; 
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet =parentDataSet;
	}
	/**
	 * Builds a new key on each call from the current id; a null boolean_expression_id is unboxed
	 * here and throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new BoolStringFunctionEntityKey(boolean_expression_id);
	}
	/**
	 * Returns a Row that has only the key column set, with no other columns, for operations that
	 * locate a row by primary key.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Bool_String_Function");
        row.set("BOOLEAN_EXPRESSION_ID", this.getBooleanExpressionId());
		return row;
	}
	/**
	 * Builds a query Criteria matching this row's key column against the current
	 * boolean_expression_id.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
        Column BOOLEAN_EXPRESSION_IDColumn= new Column("Bool_String_Function","BOOLEAN_EXPRESSION_ID");
        // The third argument is the comparator code that the query library expects.
        pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn,boolean_expression_id,0);
        return pkCriteria;
	}

	/**Table Primary Key Column Names 
	**/
	private static String[] pkColumns = { "BOOLEAN_EXPRESSION_ID" };

	/**Table Column Fields 
	**/
	private Long boolean_expression_id;
	/**
	 * Foreign key matched against STRING_EXPRESSION_ID of String_Expressions, as both
	 * updateRelations and getInputExpressionIdJoin show.
	 */
	private Long input_expression_id;
	/**
	 * Stored under the column name OPERATOR; get, update, evaluate and toString all use that name
	 * for it.
	 */
	private Integer oprtr;
	/**
	 * Foreign key matched against PARAMETER_ID of Parameter_List.
	 */
	private Long parameter_id;

	/**Associative Fields 
	**/
	private Boolean_Expressions booleanExpressionIdBean;
	/**
	 * Filled only by updateRelations or the setter; a lookup that finds nothing leaves any earlier
	 * value untouched.
	 */
	private String_Expressions inputExpressionIdBean;
	private Parameter_List parameterIdBean;

	/**
	Returns the list of Primary Key Column Names.
	@returns String[] 
	 */
	public static String[] getPKColumnDetails() {
		// Hands back the static array itself, so a caller that writes into the result changes what
		// isPrimaryKey checks for all instances.
		return pkColumns;
	}

	/**
	 * Returns true only if every given name appears in pkColumns; with no arguments the loop never
	 * runs and the result is true. For example, ("BOOLEAN_EXPRESSION_ID") gives true, and
	 * ("BOOLEAN_EXPRESSION_ID","OPERATOR") gives false.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
	 		return false;
			}
		}
		return true;
	}

	/**Get method for a column value
	@param String  : columnName
	@returns Object 
	 **/
	public Object get(String columnName){
		// Matches the database column name exactly and is case sensitive; an unknown or null name
		// falls through and returns null, the same result as a column whose value is null.
		if ("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
		return this.getBooleanExpressionId();
	}
	if ("INPUT_EXPRESSION_ID".equals(columnName)) {
		return this.getInputExpressionId();
	}
	if ("OPERATOR".equals(columnName)) {
		return this.getOperator();
	}
	if ("PARAMETER_ID".equals(columnName)) {
		return this.getParameterId();
	}
	return null;
	}

	/**
	Set method for boolean_expression_id field.
	 */
	public void setBooleanExpressionId(Long boolean_expression_id) {
		this.boolean_expression_id = boolean_expression_id;
	}

	/**
	Get method for boolean_expression_id field.
	@return  Long
	 */
	public Long getBooleanExpressionId() {
		return boolean_expression_id;
	}

	/**
	Set method for input_expression_id field.
	 */
	public void setInputExpressionId(Long input_expression_id) {
		this.input_expression_id = input_expression_id;
	}

	/**
	Get method for input_expression_id field.
	@return  Long
	 */
	public Long getInputExpressionId() {
		return input_expression_id;
	}

	/**
	Set method for operator field.
	 */
	public void setOperator(Integer opratr) {
		// Stores into the oprtr field, which is serialized as a four-byte int rather than a long.
		this.oprtr = opratr;
	}

	/**
	Get method for operator field.
	@return  Integer
	 */
	public Integer getOperator() {
		return oprtr;
	}

	/**
	Set method for parameter_id field.
	 */
	public void setParameterId(Long parameter_id) {
		this.parameter_id = parameter_id;
	}

	/**
	Get method for parameter_id field.
	@return  Long
	 */
	public Long getParameterId() {
		return parameter_id;
	}

	/**
	Set method for booleanExpressionIdBean field 
	@param entity 
	 */
	public void setBooleanExpressionIdBean(Boolean_Expressions entity) {
		this.booleanExpressionIdBean = entity;
	}

	/**
	 *Get method for booleanExpressionIdBean field 
	 *@return Boolean_Expressions 
	 */
	public Boolean_Expressions getBooleanExpressionIdBean() {
		return booleanExpressionIdBean;
	}


	/**
	Set method for inputExpressionIdBean field 
	@param entity 
	 */
	public void setInputExpressionIdBean(String_Expressions entity) {
		this.inputExpressionIdBean = entity;
	}

	/**
	 *Get method for inputExpressionIdBean field 
	 *@return String_Expressions 
	 */
	public String_Expressions getInputExpressionIdBean() {
		return inputExpressionIdBean;
	}

	/**
	Set method for parameterIdBean field 
	@param entity 
	 */
	public void setParameterIdBean(Parameter_List entity) {
		this.parameterIdBean = entity;
	}

	/**
	 *Get method for parameterIdBean field 
	 *@return Parameter_List 
	 */
	public Parameter_List getParameterIdBean() {
		return parameterIdBean;
	}


	/**
	 * 
	 ***method for getting Primary Key Criteria
	 ***@param Long : booleanExpressionId
	 ***@return Predicate
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId) {
		// Wraps the single equality predicate in an all-of predicate; with one member it yields
		// the same result as that predicate alone.
		return PredicateUtils.allPredicate(new Predicate[] { booleanExpressionIdEqual(booleanExpressionId) });
	}

	/**
	 * A null row is ignored silently. Otherwise all four columns are overwritten, so a column
	 * missing from the row becomes whatever row.get returns for it, and a value of the wrong type
	 * throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
		return;
	}
	// Compares against the row's original table name, so a row must come from Bool_String_Function
	// itself; a mismatch throws before any field changes.
	if (!(row.getOriginalTableName()).equals(getTableNameInDataBase())) {
		throw new IllegalArgumentException("Tablenames do not match");
	}
	setBooleanExpressionId((Long) row.get("BOOLEAN_EXPRESSION_ID"));
	setInputExpressionId((Long) row.get("INPUT_EXPRESSION_ID"));
	setOperator((Integer) row.get("OPERATOR"));
	setParameterId((Long) row.get("PARAMETER_ID"));
	}

	/**
	 * Reads columns by position, 0 to 3 in the order BOOLEAN_EXPRESSION_ID, INPUT_EXPRESSION_ID,
	 * OPERATOR, PARAMETER_ID, so the EntityRow layout must keep that order. A null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
		if (!row.getTableName().equals(getTableNameInDataBase())) {
		throw new IllegalArgumentException("Table names do not match");
		}

	// When every column is present, all four fields are set in one pass; otherwise only the
	// present positions are copied and the other fields keep their current values, which allows
	// partial updates.
	if (row.allColumnValuesPresent()) {
		setBooleanExpressionId((Long) row.get(0));
		setInputExpressionId((Long) row.get(1));
		setOperator((Integer) row.get(2));
		setParameterId((Long) row.get(3));
	} else {
	if (row.isColumnValuePresent(0)){
		setBooleanExpressionId((Long) row.get(0));
		}
	if (row.isColumnValuePresent(1)){
		setInputExpressionId((Long) row.get(1));
		}
	if (row.isColumnValuePresent(2)){
		setOperator((Integer) row.get(2));
		}
	if (row.isColumnValuePresent(3)){
		setParameterId((Long) row.get(3));
		}
	}

	}
	}

	/**
	 * method to populate associative references for a fetched entity.
	 */
	@Override
	public void updateRelations() {
		/*Associate booleanExpressionIdBean*/
		Boolean_Expressions boolStringFunctionFkEntity = null;
		// A null id skips the lookup entirely, so the bean keeps any earlier value.
		if(boolean_expression_id != null)
		{
			// If the referenced class reports this column as its whole primary key, the entity is
			// fetched from the parent data set by a key object; otherwise it is found by
			// evaluating an equality predicate over that class's column.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(boolean_expression_id);
				boolStringFunctionFkEntity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions", key);
			}
			else
			{
				BeanPredicate boolStringFunctionFkPredicate = (BeanPredicate)Boolean_Expressions.booleanExpressionIdEqual(boolean_expression_id);
				boolStringFunctionFkEntity = (Boolean_Expressions)parentDataSet.getEntity(boolStringFunctionFkPredicate);
			}
		}
		// Only a found entity is attached and recorded in the data set's relation index under this
		// row's column name; when nothing is found, no index entry is made.
		if(boolStringFunctionFkEntity != null)
		{
			setBooleanExpressionIdBean(boolStringFunctionFkEntity);
			parentDataSet.updateRelationIndex(boolStringFunctionFkEntity, this,"BOOLEAN_EXPRESSION_ID");
		}

		/*Associate inputExpressionIdBean*/
		String_Expressions boolStringFunctionFk2Entity = null;
		// Same pattern as above, but the id held in INPUT_EXPRESSION_ID is matched against
		// STRING_EXPRESSION_ID on the referenced side.
		if(input_expression_id != null)
		{
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(input_expression_id);
				boolStringFunctionFk2Entity = (String_Expressions)parentDataSet.getEntity("String_Expressions", key);
			}
			else
			{
				BeanPredicate boolStringFunctionFk2Predicate = (BeanPredicate)String_Expressions.stringExpressionIdEqual(input_expression_id);
				boolStringFunctionFk2Entity = (String_Expressions)parentDataSet.getEntity(boolStringFunctionFk2Predicate);
			}
		}
		if(boolStringFunctionFk2Entity != null)
		{
			setInputExpressionIdBean(boolStringFunctionFk2Entity);
			parentDataSet.updateRelationIndex(boolStringFunctionFk2Entity, this,"INPUT_EXPRESSION_ID");
		}

		/*Associate parameterIdBean*/
		Parameter_List boolStringFunctionFk3Entity = null;
		// Same pattern for PARAMETER_ID; the three lookups are independent, so one missing
		// reference does not stop the others.
		if(parameter_id != null)
		{
			if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
			{
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameter_id);
				boolStringFunctionFk3Entity = (Parameter_List)parentDataSet.getEntity("Parameter_List", key);
			}
			else
			{
				BeanPredicate boolStringFunctionFk3Predicate = (BeanPredicate)Parameter_List.parameterIdEqual(parameter_id);
				boolStringFunctionFk3Entity = (Parameter_List)parentDataSet.getEntity(boolStringFunctionFk3Predicate);
			}
		}
		if(boolStringFunctionFk3Entity != null)
		{
			setParameterIdBean(boolStringFunctionFk3Entity);
			parentDataSet.updateRelationIndex(boolStringFunctionFk3Entity, this,"PARAMETER_ID");
		}
	}

	/*
	Evaluates a column value against the given value using the operator code
	(0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in).
	 */
	@Override
	public boolean evaluate(String attribute, Object attributeValue,int operatorInt) {
		// Each branch compares the current getter value with attributeValue; a null or unknown
		// attribute, or an operator code outside the listed cases, reaches the final return false.
		if("BOOLEAN_EXPRESSION_ID".equals(attribute)){
			switch(operatorInt){
			case 0: 
				return BeanPredicateUtil.equal(this.getBooleanExpressionId(), attributeValue);

			case 1:
				return BeanPredicateUtil.notEqual(this.getBooleanExpressionId(), attributeValue);

			case 4:
				// Codes 4 to 7 cast attributeValue to Long, or to Integer for OPERATOR, so a value
				// of another type throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(), (Long)attributeValue);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(), (Long)attributeValue);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(), (Long)attributeValue);

			case 7:
				return BeanPredicateUtil.lessThan(this.getBooleanExpressionId(), (Long)attributeValue);

			case 8:
				// Codes 8 and 9 require attributeValue to be a Collection; the predicate factories
				// below supply a List for these codes.
				return BeanPredicateUtil.in(this.getBooleanExpressionId(), (Collection)attributeValue);

			case 9:
				return BeanPredicateUtil.notIn(this.getBooleanExpressionId(), (Collection)attributeValue);

			}
		}
		if("INPUT_EXPRESSION_ID".equals(attribute)){
			switch(operatorInt){
			case 0: 
				return BeanPredicateUtil.equal(this.getInputExpressionId(), attributeValue);

			case 1:
				return BeanPredicateUtil.notEqual(this.getInputExpressionId(), attributeValue);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getInputExpressionId(), (Long)attributeValue);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getInputExpressionId(), (Long)attributeValue);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getInputExpressionId(), (Long)attributeValue);

			case 7:
				return BeanPredicateUtil.lessThan(this.getInputExpressionId(), (Long)attributeValue);

			case 8:
				return BeanPredicateUtil.in(this.getInputExpressionId(), (Collection)attributeValue);

			case 9:
				return BeanPredicateUtil.notIn(this.getInputExpressionId(), (Collection)attributeValue);

			}
		}
		if("OPERATOR".equals(attribute)){
			switch(operatorInt){
			case 0: 
				return BeanPredicateUtil.equal(this.getOperator(), attributeValue);

			case 1:
				return BeanPredicateUtil.notEqual(this.getOperator(), attributeValue);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Integer)attributeValue);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer)attributeValue);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Integer)attributeValue);

			case 7:
				return BeanPredicateUtil.lessThan(this.getOperator(), (Integer)attributeValue);

			case 8:
				return BeanPredicateUtil.in(this.getOperator(), (Collection)attributeValue);

			case 9:
				return BeanPredicateUtil.notIn(this.getOperator(), (Collection)attributeValue);

			}
		}
		if("PARAMETER_ID".equals(attribute)){
			switch(operatorInt){
			case 0: 
				return BeanPredicateUtil.equal(this.getParameterId(), attributeValue);

			case 1:
				return BeanPredicateUtil.notEqual(this.getParameterId(), attributeValue);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long)attributeValue);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long)attributeValue);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long)attributeValue);

			case 7:
				return BeanPredicateUtil.lessThan(this.getParameterId(), (Long)attributeValue);

			case 8:
				return BeanPredicateUtil.in(this.getParameterId(), (Collection)attributeValue);

			case 9:
				return BeanPredicateUtil.notIn(this.getParameterId(), (Collection)attributeValue);

			}
		}
		// Also reached for codes 2 and 3, which no branch handles.
		return false;
	}

	/**
	 * Compares only boolean_expression_id: two rows with the same id are equal even when their
	 * other columns differ, and two rows with null ids are also equal. instanceof lets subclasses
	 * compare equal, unlike the key class.
	 */
	public boolean equals(Object object) {
		if (object == null) {
		return false;
	}
	if (this == object) {
		return true;
	}
	if (!(object instanceof Bool_String_Function)) {
		return false;
	}
	Bool_String_Function passedBool_String_Function = (Bool_String_Function) object;
	// Both null flags are computed first, so the unboxed equals call below runs only when both ids
	// are non-null.
	boolean isPassedBooleanExpressionIdNull = passedBool_String_Function.getBooleanExpressionId() == null;
	boolean isThisBooleanExpressionIdNull = this.boolean_expression_id == null;
	// When both ids are non-null they must be equal; when exactly one is null the rows differ;
	// when both are null the code falls through to true.
	if (!(isPassedBooleanExpressionIdNull || isThisBooleanExpressionIdNull)) {
		if (!passedBool_String_Function.getBooleanExpressionId().equals(this.boolean_expression_id)) {
		return false;
	}
	} else if (isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull) {
		return false;
	}
	return true;
	}

	/**
	 * Computes the hash from boolean_expression_id once and caches it in the field that starts at
	 * -1.
	 */
	@Override
	public int hashCode() {
		// With a null id, -1 is returned and nothing is cached. For id 10, Long hashCode is 10, so
		// the cached result is -1 + 10 = 9, and later calls return 9 without reading the id.
		if(hashCode == -1 && this.getBooleanExpressionId()!=null)
		{
			hashCode +=this.getBooleanExpressionId().hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString() {
		// Output has the form
		// Bool_String_Function={BOOLEAN_EXPRESSION_ID=10,INPUT_EXPRESSION_ID=null,OPERATOR=2,PARAMETER_ID=7},
		// and a null value prints as null.
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getBooleanExpressionId());
		sb.append(comma);
		sb.append("INPUT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getInputExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(this.getParameterId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value. All-null gives 4 bytes; all set gives 4 + 8 + 8 + 4 + 8 = 32 bytes. The data set and
	 * beans are not written.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException{
		if(this.boolean_expression_id == null)
		{
			// Only the marker is written for null, so readExternal must check the marker before
			// reading any value.
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.boolean_expression_id);
		}
		if(this.input_expression_id == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.input_expression_id);
		}
		if(this.oprtr == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Operator is written with writeInt, so readExternal must use readInt at this position
			// to stay aligned.
			out.writeInt(this.oprtr);
		}
		if(this.parameter_id == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.parameter_id);
		}
	}

	/**
	 * Must read fields in exactly the order writeExternal wrote them. Any marker other than 'p' is
	 * treated as present. A field with a 'p' marker keeps its current value, which is null on an
	 * instance made by the public no-arg constructor that Externalizable deserialization uses.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException{
		// Reading one byte per field is what keeps the stream position in step with the optional
		// eight- or four-byte value that follows.
		if(in.readByte() != 'p')
		{
			this.boolean_expression_id = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.input_expression_id = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.oprtr = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.parameter_id = in.readLong();
		}
	}
	/*
	method for getting Table Column boolean_expression_id
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId) {
		// The trailing number is the operator code that evaluate switches on; here 0 requests
		// equality with the given id.
		return new BeanPredicate("Bool_String_Function","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
	}
	/*
	method for getting Table Column boolean_expression_id
	 */
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_String_Function","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
	}
	/*
	method for getting Table Column boolean_expression_id
	 */
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId) {
		return new BeanPredicate("Bool_String_Function","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
	}
	/*
	method for getting Table Column boolean_expression_id
	 */
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId) {
		// In and NotIn factories pass a List as the value, matching the Collection cast evaluate
		// applies for codes 8 and 9.
		return new BeanPredicate("Bool_String_Function","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
	}
	/*
	method for getting Table Column boolean_expression_id
	 */
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_String_Function","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
	}
	/*
	method for getting Table Column boolean_expression_id
	 */
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId) {
		return new BeanPredicate("Bool_String_Function","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
	}
	/*
	method for getting Table Column boolean_expression_id
	 */
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_String_Function","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
	}
	/*
	method for getting Table Column boolean_expression_id
	 */
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId) {
		// Code 9 makes evaluate return the result of BeanPredicateUtil.notIn for the list.
		return new BeanPredicate("Bool_String_Function","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
	}

	/*
	method for getting Table Column input_expression_id
	 */
	public static BeanPredicate inputExpressionIdEqual(Long inputExpressionId) {
		return new BeanPredicate("Bool_String_Function","INPUT_EXPRESSION_ID",inputExpressionId,0);
	}
	/*
	method for getting Table Column input_expression_id
	 */
	public static BeanPredicate inputExpressionIdGreaterThanOrEqual(Long inputExpressionId) {
		return new BeanPredicate("Bool_String_Function","INPUT_EXPRESSION_ID",inputExpressionId,4);
	}
	/*
	method for getting Table Column input_expression_id
	 */
	public static BeanPredicate inputExpressionIdGreaterThan(Long inputExpressionId) {
		return new BeanPredicate("Bool_String_Function","INPUT_EXPRESSION_ID",inputExpressionId,5);
	}
	/*
	method for getting Table Column input_expression_id
	 */
	public static BeanPredicate inputExpressionIdIn(List<Long> inputExpressionId) {
		return new BeanPredicate("Bool_String_Function","INPUT_EXPRESSION_ID",inputExpressionId,8);
	}
	/*
	method for getting Table Column input_expression_id
	 */
	public static BeanPredicate inputExpressionIdLessThanOrEqual(Long inputExpressionId) {
		return new BeanPredicate("Bool_String_Function","INPUT_EXPRESSION_ID",inputExpressionId,6);
	}
	/*
	method for getting Table Column input_expression_id
	 */
	public static BeanPredicate inputExpressionIdLessThan(Long inputExpressionId) {
		return new BeanPredicate("Bool_String_Function","INPUT_EXPRESSION_ID",inputExpressionId,7);
	}
	/*
	method for getting Table Column input_expression_id
	 */
	public static BeanPredicate inputExpressionIdNotEqual(Long inputExpressionId) {
		return new BeanPredicate("Bool_String_Function","INPUT_EXPRESSION_ID",inputExpressionId,1);
	}
	/*
	method for getting Table Column input_expression_id
	 */
	public static BeanPredicate inputExpressionIdNotIn(List<Long> inputExpressionId) {
		return new BeanPredicate("Bool_String_Function","INPUT_EXPRESSION_ID",inputExpressionId,9);
	}

	/*
	method for getting Table Column operator
	 */
	public static BeanPredicate operatorEqual(Integer operator) {
		// Operator predicates carry Integer values, matching the Integer casts in the OPERATOR
		// branch of evaluate.
		return new BeanPredicate("Bool_String_Function","OPERATOR",operator,0);
	}
	/*
	method for getting Table Column operator
	 */
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator) {
		return new BeanPredicate("Bool_String_Function","OPERATOR",operator,4);
	}
	/*
	method for getting Table Column operator
	 */
	public static BeanPredicate operatorGreaterThan(Integer operator) {
		return new BeanPredicate("Bool_String_Function","OPERATOR",operator,5);
	}
	/*
	method for getting Table Column operator
	 */
	public static BeanPredicate operatorIn(List<Integer> operator) {
		return new BeanPredicate("Bool_String_Function","OPERATOR",operator,8);
	}
	/*
	method for getting Table Column operator
	 */
	public static BeanPredicate operatorLessThanOrEqual(Integer operator) {
		return new BeanPredicate("Bool_String_Function","OPERATOR",operator,6);
	}
	/*
	method for getting Table Column operator
	 */
	public static BeanPredicate operatorLessThan(Integer operator) {
		return new BeanPredicate("Bool_String_Function","OPERATOR",operator,7);
	}
	/*
	method for getting Table Column operator
	 */
	public static BeanPredicate operatorNotEqual(Integer operator) {
		return new BeanPredicate("Bool_String_Function","OPERATOR",operator,1);
	}
	/*
	method for getting Table Column operator
	 */
	public static BeanPredicate operatorNotIn(List<Integer> operator) {
		return new BeanPredicate("Bool_String_Function","OPERATOR",operator,9);
	}

	/*
	method for getting Table Column parameter_id
	 */
	public static BeanPredicate parameterIdEqual(Long parameterId) {
		return new BeanPredicate("Bool_String_Function","PARAMETER_ID",parameterId,0);
	}
	/*
	method for getting Table Column parameter_id
	 */
	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId) {
		return new BeanPredicate("Bool_String_Function","PARAMETER_ID",parameterId,4);
	}
	/*
	method for getting Table Column parameter_id
	 */
	public static BeanPredicate parameterIdGreaterThan(Long parameterId) {
		return new BeanPredicate("Bool_String_Function","PARAMETER_ID",parameterId,5);
	}
	/*
	method for getting Table Column parameter_id
	 */
	public static BeanPredicate parameterIdIn(List<Long> parameterId) {
		return new BeanPredicate("Bool_String_Function","PARAMETER_ID",parameterId,8);
	}
	/*
	method for getting Table Column parameter_id
	 */
	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId) {
		return new BeanPredicate("Bool_String_Function","PARAMETER_ID",parameterId,6);
	}
	/*
	method for getting Table Column parameter_id
	 */
	public static BeanPredicate parameterIdLessThan(Long parameterId) {
		return new BeanPredicate("Bool_String_Function","PARAMETER_ID",parameterId,7);
	}
	/*
	method for getting Table Column parameter_id
	 */
	public static BeanPredicate parameterIdNotEqual(Long parameterId) {
		return new BeanPredicate("Bool_String_Function","PARAMETER_ID",parameterId,1);
	}
	/*
	method for getting Table Column parameter_id
	 */
	public static BeanPredicate parameterIdNotIn(List<Long> parameterId) {
		return new BeanPredicate("Bool_String_Function","PARAMETER_ID",parameterId,9);
	}

	/*
	method for forming DB Join for Table Column boolean_expression_id
	 */
	public static Join getBooleanExpressionIdJoin(int joinType){
		// Base table is the referenced Boolean_Expressions and the referencing table is
		// Bool_String_Function; the column arrays pair up by index.
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions","Bool_String_Function",baseColumns,refColumns,joinType);
	}
	/*
	method for forming Reversed DB Join for Table Column boolean_expression_id
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType){
		// Swaps the roles of the two tables, with Bool_String_Function as base, while still
		// pairing the same column on both sides.
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Bool_String_Function","Boolean_Expressions",baseColumns,refColumns,joinType);
	}
	/*
	method for forming DB Join for Table Column boolean_expression_id alias name
	 */
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		// A null or empty alias falls back to an unaliased Table, so callers may pass null for
		// either alias.
		Table baseTable  = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Boolean_Expressions",baseTableAlias):new Table("Boolean_Expressions");
		Table refTable  = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Bool_String_Function",refTableAlias):new Table("Bool_String_Function");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/*
	method for forming Reversed DB Join for Table Column  boolean_expression_id alias name
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		// In the reversed form, refTableAlias names Boolean_Expressions and baseTableAlias names
		// Bool_String_Function.
		Table refTable  = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Boolean_Expressions",refTableAlias):new Table("Boolean_Expressions");
		Table baseTable  = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Bool_String_Function",baseTableAlias):new Table("Bool_String_Function");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/*
	method for forming DB Join for Table Column input_expression_id
	 */
	public static Join getInputExpressionIdJoin(int joinType){
		// The column names differ across the two tables, STRING_EXPRESSION_ID on
		// String_Expressions and INPUT_EXPRESSION_ID here, which is why the base and ref arrays
		// are not the same.
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"INPUT_EXPRESSION_ID"};
		return new Join("String_Expressions","Bool_String_Function",baseColumns,refColumns,joinType);
	}
	/*
	method for forming Reversed DB Join for Table Column input_expression_id
	 */
	public static Join getReversedInputExpressionIdJoin(int joinType){
		// Reversed, the base column becomes INPUT_EXPRESSION_ID on this table, and the ref column
		// is STRING_EXPRESSION_ID on String_Expressions.
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"INPUT_EXPRESSION_ID"};
		return new Join("Bool_String_Function","String_Expressions",baseColumns,refColumns,joinType);
	}
	/*
	method for forming DB Join for Table Column input_expression_id alias name
	 */
	public static Join getInputExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"INPUT_EXPRESSION_ID"};
		// Same alias fallback as the other aliased joins; a blank string counts as no alias.
		Table baseTable  = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("String_Expressions",baseTableAlias):new Table("String_Expressions");
		Table refTable  = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Bool_String_Function",refTableAlias):new Table("Bool_String_Function");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/*
	method for forming Reversed DB Join for Table Column  input_expression_id alias name
	 */
	public static Join getReversedInputExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"INPUT_EXPRESSION_ID"};
		Table refTable  = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("String_Expressions",refTableAlias):new Table("String_Expressions");
		Table baseTable  = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Bool_String_Function",baseTableAlias):new Table("Bool_String_Function");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


	/*
	method for forming DB Join for Table Column parameter_id
	 */
	public static Join getParameterIdJoin(int joinType){
		// Both tables use the column name PARAMETER_ID, so the two arrays hold the same value.
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		return new Join("Parameter_List","Bool_String_Function",baseColumns,refColumns,joinType);
	}
	/*
	method for forming Reversed DB Join for Table Column parameter_id
	 */
	public static Join getReversedParameterIdJoin(int joinType){
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		return new Join("Bool_String_Function","Parameter_List",baseColumns,refColumns,joinType);
	}
	/*
	method for forming DB Join for Table Column parameter_id alias name
	 */
	public static Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		// Parameter_List takes baseTableAlias and Bool_String_Function takes refTableAlias.
		Table baseTable  = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Parameter_List",baseTableAlias):new Table("Parameter_List");
		Table refTable  = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Bool_String_Function",refTableAlias):new Table("Bool_String_Function");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/*
	method for forming Reversed DB Join for Table Column  parameter_id alias name
	 */
	public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		// In the reversed form, refTableAlias goes to Parameter_List and baseTableAlias goes to
		// Bool_String_Function.
		Table refTable  = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Parameter_List",refTableAlias):new Table("Parameter_List");
		Table baseTable  = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Bool_String_Function",baseTableAlias):new Table("Bool_String_Function");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
