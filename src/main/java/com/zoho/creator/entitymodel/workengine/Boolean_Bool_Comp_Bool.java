/*
 * Holds one row of the Boolean_Bool_Comp_Bool table as a mutable bean: a key id, a left id and a
 * right id that point at Boolean_Expressions rows, and an integer operator code. Values arrive
 * through update, from either a persistence Row or a positional EntityRow, and travel through
 * writeExternal and readExternal as a flagged binary record. They are matched in memory by
 * evaluate, or turned into query parts by the static BeanPredicate, Criteria and Join builders.
 * updateRelations then uses the owning EntityDataSet to attach the referenced Boolean_Expressions
 * objects, so the column values and the data set must be set first. The key, equals and hashCode
 * all depend only on BOOLEAN_EXPRESSION_ID.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * rawtypes is suppressed for the raw commons-collections Predicate and the raw Collection casts
 * used in evaluate.
 */
@SuppressWarnings("rawtypes")
public class Boolean_Bool_Comp_Bool implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable{

	transient static final long serialVersionUID =  -378452472L;

	/**
	 * Cache for hashCode, where -1 means not yet computed. writeExternal does not write it, so an
	 * object rebuilt by readExternal starts again at the -1 set by the constructor.
	 */
	private int hashCode;
	/**
	 * Transient, so an object rebuilt by readExternal has no data set until setParentDataSet is
	 * called. updateRelations dereferences it.
	 */
	private transient EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs in order to create the object
	 * before readExternal fills it. The data set stays null here.
	 */
	public Boolean_Bool_Comp_Bool()
	{
		this.hashCode = -1;
	}

	public Boolean_Bool_Comp_Bool( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the four column values through the setters. The three related beans are not
	 * copied and the hash cache restarts at -1, so the copy needs its own updateRelations run
	 * against the new data set. A null e throws NullPointerException.
	 */
	public Boolean_Bool_Comp_Bool( EntityDataSet parentDataSet , Boolean_Bool_Comp_Bool e )
	{
		Boolean_Bool_Comp_Bool boolean_Bool_Comp_Bool = e;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		//Copies the column values from the argument object
		this.setBooleanExpressionId( boolean_Bool_Comp_Bool.getBooleanExpressionId());
		this.setLeftExpressionId( boolean_Bool_Comp_Bool.getLeftExpressionId());
		this.setRightExpressionId( boolean_Bool_Comp_Bool.getRightExpressionId());
		this.setOperator( boolean_Bool_Comp_Bool.getOperator());
	}

	/**
	 * Map key for the primary key. equals requires exactly the same class, so an instance of a
	 * subclass never equals an instance of this class.
	 */
	public static class BooleanBoolCompBoolEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {

		private final long booleanExpressionId;
		private final int hashCode;
		public BooleanBoolCompBoolEntityKey(long booleanExpressionId)
		{
			this.booleanExpressionId = booleanExpressionId;
			// The hash is derived once from the long. For example, id 42 gives Long.hashCode(42) =
			// 42 ^ (42 >>> 32) = 42.
			this.hashCode = Long.hashCode(booleanExpressionId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if(object == null || this.getClass() != object.getClass())
			{
				return false;
			}
			final BooleanBoolCompBoolEntityKey passedEntityKey = (BooleanBoolCompBoolEntityKey)object;
			// Only the long id is compared, since it is the key's only state.
			if(this.booleanExpressionId != passedEntityKey.booleanExpressionId)
			{
				return false;
			}

			return true;

		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

		@Override
		public String toString()
		{
			// Prints the id in brackets, for example [42].
			return "[" + booleanExpressionId + "]" ;
		}
	};

	/**
	 * Goes through the copying constructor, so the copy carries the column values but is bound to
	 * the data set passed in, not to this object's own.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Boolean_Bool_Comp_Bool( parentDataSet , this );
	}

	public String getTableNameInDataBase() {
		return "Boolean_Bool_Comp_Bool";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The Long id is unboxed into the key's long constructor, so calling this while
	 * booleanExpressionId is null throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new BooleanBoolCompBoolEntityKey( this.booleanExpressionId );	}

	/**
	 * Fills only the key column, which is enough to identify the row but carries none of its other
	 * values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Boolean_Bool_Comp_Bool");
		row.set( "BOOLEAN_EXPRESSION_ID" , this.booleanExpressionId );
		return row;
	}

	/**
	 * Code 0 is the same code that booleanExpressionIdEqual and evaluate use for equality. As with
	 * getPrimaryKey, the id should be set before this is called.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Boolean_Bool_Comp_Bool","BOOLEAN_EXPRESSION_ID");
		pkCriteria = new Criteria( BOOLEAN_EXPRESSION_IDColumn , this.booleanExpressionId , 0);
		return pkCriteria;
	}

	/**
	 * The single key column, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String [] pkColumns = { "BOOLEAN_EXPRESSION_ID" };
	private java.lang.Long booleanExpressionId;
	private java.lang.Long leftExpressionId;
	private java.lang.Long rightExpressionId;
	private java.lang.Integer operator;
	/**
	 * Related Boolean_Expressions objects filled in by updateRelations. equals, the copying
	 * constructor and writeExternal all ignore them.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	private Boolean_Expressions leftExpressionIdBean;
	private Boolean_Expressions rightExpressionIdBean;

	/*Method to get the names of the columns that contribute to Primary Key
	 * eg: If a table has two columns say ID and PRODUCTID then this method should return a String Array with value "ID","PRODUCTID" */
	public static String [] getPKColumnDetails() {
		// Returns the static array itself rather than a copy, so writing into the result changes
		// what isPrimaryKey accepts afterwards.
		return pkColumns;
	}

	/*Takes in a String array of columnNames and returns true if all the given columns unanimously contribute to Primary Key */
	public static boolean isPrimaryKey(String... keys) {
		// Every given name must be a key column. isPrimaryKey("BOOLEAN_EXPRESSION_ID") is true,
		// adding "OPERATOR" makes it false, and an empty argument list skips the loop and returns
		// true.
		for(int i = 0; i < keys.length ; i++ ) {
			if(!(ArrayUtils.contains( Boolean_Bool_Comp_Bool.pkColumns , keys[i]))){
				return false;
			}
		}
		return true;
	}

	/*Method to retrieve values of entity by specifying column names.
	 * eg: [Getting values of Employee Entity] emp.get("ID"), emp.get("NAME") where ID and NAME are the columns in Employee Students Entity*/
	public Object get(String columnName) {
		if("BOOLEAN_EXPRESSION_ID".equals( columnName) ) {
			return this.getBooleanExpressionId();
		}
		if("LEFT_EXPRESSION_ID".equals( columnName) ) {
			return this.getLeftExpressionId();
		}
		if("RIGHT_EXPRESSION_ID".equals( columnName) ) {
			return this.getRightExpressionId();
		}
		if("OPERATOR".equals( columnName) ) {
			return this.getOperator();
		}
		// An unknown column name yields null, which a caller cannot tell apart from a known column
		// whose value is null.
		return null;
	}

	/*Method to set values for columns of entity class*/
	public void setBooleanExpressionId( java.lang.Long booleanExpressionId ) {
		this.booleanExpressionId = booleanExpressionId;
	}

	/*Method to get values for columns of a Entity. This method returns Long.*/
	public java.lang.Long getBooleanExpressionId() {
		return this.booleanExpressionId;
	}
	/*Method to set values for columns of entity class*/
	public void setLeftExpressionId( java.lang.Long leftExpressionId ) {
		this.leftExpressionId = leftExpressionId;
	}

	/*Method to get values for columns of a Entity. This method returns Long.*/
	public java.lang.Long getLeftExpressionId() {
		return this.leftExpressionId;
	}
	/*Method to set values for columns of entity class*/
	public void setRightExpressionId( java.lang.Long rightExpressionId ) {
		this.rightExpressionId = rightExpressionId;
	}

	/*Method to get values for columns of a Entity. This method returns Long.*/
	public java.lang.Long getRightExpressionId() {
		return this.rightExpressionId;
	}
	/*Method to set values for columns of entity class*/
	public void setOperator( java.lang.Integer operator ) {
		this.operator = operator;
	}

	/*Method to get values for columns of a Entity. This method returns Integer.*/
	public java.lang.Integer getOperator() {
		return this.operator;
	}

	/* Setter for the JavaBean for the associated table */
	public void setBooleanExpressionIdBean(  Boolean_Expressions booleanExpressionIdBean ) {
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}

	/*Getter for the JavaBean for the associated table */
	public  Boolean_Expressions getBooleanExpressionIdBean() {
		return this.booleanExpressionIdBean;
	}

	/* Setter for the JavaBean for the associated table */
	public void setLeftExpressionIdBean(  Boolean_Expressions leftExpressionIdBean ) {
		this.leftExpressionIdBean = leftExpressionIdBean;
	}

	/*Getter for the JavaBean for the associated table */
	public  Boolean_Expressions getLeftExpressionIdBean() {
		return this.leftExpressionIdBean;
	}

	/* Setter for the JavaBean for the associated table */
	public void setRightExpressionIdBean(  Boolean_Expressions rightExpressionIdBean ) {
		this.rightExpressionIdBean = rightExpressionIdBean;
	}

	/*Getter for the JavaBean for the associated table */
	public  Boolean_Expressions getRightExpressionIdBean() {
		return this.rightExpressionIdBean;
	}

	public static Predicate getPKPredicate(java.lang.Long booleanExpressionId ) {
		// Wraps the single key-equality predicate in an all-of predicate, so the result holds
		// exactly when that one predicate does. A null id is passed on to the predicate unchanged.
		return PredicateUtils.allPredicate( new Predicate[]{booleanExpressionIdEqual( booleanExpressionId )});
	}

	/*Updates the Entity object with data specified by the row argument */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null) {
			return;
		}
		// The row's original table name must equal this table's name, so a Row for another table
		// is refused before any field changes. The casts below throw ClassCastException if a
		// column holds some other type.
		if(!row.getOriginalTableName().equals( this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are overwritten here, unlike the EntityRow overload, which keeps the
		// current values of missing columns.
		this.setBooleanExpressionId( (java.lang.Long)row.get( "BOOLEAN_EXPRESSION_ID" ) );
		this.setLeftExpressionId( (java.lang.Long)row.get( "LEFT_EXPRESSION_ID" ) );
		this.setRightExpressionId( (java.lang.Long)row.get( "RIGHT_EXPRESSION_ID" ) );
		this.setOperator( (java.lang.Integer)row.get( "OPERATOR" ) );
	}

	/*Updates the Entity object with data specified by the row argument */
	public void update( EntityRow row ) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException( "Table names do not match" );// No I18N
			}
			// Indexes 0 to 3 follow the column order BOOLEAN_EXPRESSION_ID, LEFT_EXPRESSION_ID,
			// RIGHT_EXPRESSION_ID, OPERATOR. toString and writeExternal use the same order.
			if( row.allColumnValuesPresent() ) {
				this.setBooleanExpressionId( (java.lang.Long)row.get( 0 ) );
				this.setLeftExpressionId( (java.lang.Long)row.get( 1 ) );
				this.setRightExpressionId( (java.lang.Long)row.get( 2 ) );
				this.setOperator( (java.lang.Integer)row.get( 3 ) );
			}
			else {
				// Partial row: only columns reported present overwrite fields. A row that carries
				// just index 3 changes the operator and leaves all three ids as they were.
				if( row.isColumnValuePresent( 0 ) ){
					this.setBooleanExpressionId( (java.lang.Long)row.get( 0 ) );
				}
				if( row.isColumnValuePresent( 1 ) ){
					this.setLeftExpressionId( (java.lang.Long)row.get( 1 ) );
				}
				if( row.isColumnValuePresent( 2 ) ){
					this.setRightExpressionId( (java.lang.Long)row.get( 2 ) );
				}
				if( row.isColumnValuePresent( 3 ) ){
					this.setOperator( (java.lang.Integer)row.get( 3 ) );
				}
			}
		}
	}

	/**
	 * Resolves each of the three id columns to a Boolean_Expressions object in the parent data
	 * set. It stores each result in the matching bean field and records the link with
	 * updateRelationIndex. A null id or a lookup that returns null leaves that bean field as it
	 * was rather than clearing it. The parent data set must be set whenever any id is non-null.
	 */
	public void updateRelations() {
		Boolean_Expressions booleanBoolCompBoolFk1Entity = null;
		if(this.booleanExpressionId != null) {
			// When BOOLEAN_EXPRESSION_ID is the key of Boolean_Expressions, the data set is asked
			// by key; otherwise it is searched with an equality predicate on that column. The left
			// and right ids below use the same test and the same target column.
			if( Boolean_Expressions.isPrimaryKey( "BOOLEAN_EXPRESSION_ID" )) {
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey( booleanExpressionId );
				booleanBoolCompBoolFk1Entity = (Boolean_Expressions) parentDataSet.getEntity( "Boolean_Expressions" , key );
			}
			else {
				BeanPredicate booleanBoolCompBoolFk1Predicate = Boolean_Expressions.booleanExpressionIdEqual( booleanExpressionId );
				booleanBoolCompBoolFk1Entity = (Boolean_Expressions) parentDataSet.getEntity( booleanBoolCompBoolFk1Predicate );
			}

		}
		if( booleanBoolCompBoolFk1Entity != null) {
			this.setBooleanExpressionIdBean( booleanBoolCompBoolFk1Entity );
			// The third argument names the column on this side, which tells apart the three links
			// that all point at Boolean_Expressions.
			parentDataSet.updateRelationIndex( booleanBoolCompBoolFk1Entity ,this , "BOOLEAN_EXPRESSION_ID");
		}
		// Left id: same lookup against Boolean_Expressions.BOOLEAN_EXPRESSION_ID, indexed under
		// LEFT_EXPRESSION_ID.
		Boolean_Expressions booleanBoolCompBoolFk2Entity = null;
		if(this.leftExpressionId != null) {
			if( Boolean_Expressions.isPrimaryKey( "BOOLEAN_EXPRESSION_ID" )) {
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey( leftExpressionId );
				booleanBoolCompBoolFk2Entity = (Boolean_Expressions) parentDataSet.getEntity( "Boolean_Expressions" , key );
			}
			else {
				BeanPredicate booleanBoolCompBoolFk2Predicate = Boolean_Expressions.booleanExpressionIdEqual( leftExpressionId );
				booleanBoolCompBoolFk2Entity = (Boolean_Expressions) parentDataSet.getEntity( booleanBoolCompBoolFk2Predicate );
			}

		}
		if( booleanBoolCompBoolFk2Entity != null) {
			this.setLeftExpressionIdBean( booleanBoolCompBoolFk2Entity );
			parentDataSet.updateRelationIndex( booleanBoolCompBoolFk2Entity ,this , "LEFT_EXPRESSION_ID");
		}
		// Right id: same lookup again, indexed under RIGHT_EXPRESSION_ID.
		Boolean_Expressions booleanBoolCompBoolFk3Entity = null;
		if(this.rightExpressionId != null) {
			if( Boolean_Expressions.isPrimaryKey( "BOOLEAN_EXPRESSION_ID" )) {
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey( rightExpressionId );
				booleanBoolCompBoolFk3Entity = (Boolean_Expressions) parentDataSet.getEntity( "Boolean_Expressions" , key );
			}
			else {
				BeanPredicate booleanBoolCompBoolFk3Predicate = Boolean_Expressions.booleanExpressionIdEqual( rightExpressionId );
				booleanBoolCompBoolFk3Entity = (Boolean_Expressions) parentDataSet.getEntity( booleanBoolCompBoolFk3Predicate );
			}

		}
		if( booleanBoolCompBoolFk3Entity != null) {
			this.setRightExpressionIdBean( booleanBoolCompBoolFk3Entity );
			parentDataSet.updateRelationIndex( booleanBoolCompBoolFk3Entity ,this , "RIGHT_EXPRESSION_ID");
		}
	}

	/*Method to evaluate properties of Entity class when compared with value passed for a column
	 *Operator codes: 0 equal, 1 not equal, 4 greater than or equal, 5 greater than, 6 less than or equal, 7 less than, 8 in, 9 not in*/
	public boolean evaluate(String columnName, Object value, int operator) {
		// Picks the column by name, then the comparison by code. Codes 0 and 1 pass value through
		// unchanged. Codes 4 to 7 cast it to Long, or to Integer for OPERATOR, and codes 8 and 9
		// cast it to a Collection, so a value of the wrong type throws ClassCastException. For
		// example, evaluate("OPERATOR", 3L, 5) casts a Long to Integer and throws.
		if("BOOLEAN_EXPRESSION_ID".equals( columnName ) ) {// No I18N
			switch(operator) {
			case 0 : {
				return BeanPredicateUtil.equal( getBooleanExpressionId(), value );
			}
			case 1 : {
				return BeanPredicateUtil.notEqual( getBooleanExpressionId(), value );
			}
			case 4 : {
				return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), ((java.lang.Long) value));
			}
			case 5 : {
				return BeanPredicateUtil.greaterThan( getBooleanExpressionId(), ((java.lang.Long) value));
			}
			case 6 : {
				return BeanPredicateUtil.lessThanOrEqual( getBooleanExpressionId(), ((java.lang.Long) value));
			}
			case 7 : {
				return BeanPredicateUtil.lessThan( getBooleanExpressionId(), ((java.lang.Long) value));
			}
			case 8 : {
				return BeanPredicateUtil.in( getBooleanExpressionId(), ((java.util.Collection) value));
			}
			case 9 : {
				return BeanPredicateUtil.notIn( getBooleanExpressionId(), ((java.util.Collection) value));
			}
			}
		}

		else if("LEFT_EXPRESSION_ID".equals( columnName ) ) {// No I18N
			switch(operator) {
			case 0 : {
				return BeanPredicateUtil.equal( getLeftExpressionId(), value );
			}
			case 1 : {
				return BeanPredicateUtil.notEqual( getLeftExpressionId(), value );
			}
			case 4 : {
				return BeanPredicateUtil.greaterThanOrEqual(getLeftExpressionId(), ((java.lang.Long) value));
			}
			case 5 : {
				return BeanPredicateUtil.greaterThan( getLeftExpressionId(), ((java.lang.Long) value));
			}
			case 6 : {
				return BeanPredicateUtil.lessThanOrEqual( getLeftExpressionId(), ((java.lang.Long) value));
			}
			case 7 : {
				return BeanPredicateUtil.lessThan( getLeftExpressionId(), ((java.lang.Long) value));
			}
			case 8 : {
				return BeanPredicateUtil.in( getLeftExpressionId(), ((java.util.Collection) value));
			}
			case 9 : {
				return BeanPredicateUtil.notIn( getLeftExpressionId(), ((java.util.Collection) value));
			}
			}
		}

		else if("RIGHT_EXPRESSION_ID".equals( columnName ) ) {// No I18N
			switch(operator) {
			case 0 : {
				return BeanPredicateUtil.equal( getRightExpressionId(), value );
			}
			case 1 : {
				return BeanPredicateUtil.notEqual( getRightExpressionId(), value );
			}
			case 4 : {
				return BeanPredicateUtil.greaterThanOrEqual(getRightExpressionId(), ((java.lang.Long) value));
			}
			case 5 : {
				return BeanPredicateUtil.greaterThan( getRightExpressionId(), ((java.lang.Long) value));
			}
			case 6 : {
				return BeanPredicateUtil.lessThanOrEqual( getRightExpressionId(), ((java.lang.Long) value));
			}
			case 7 : {
				return BeanPredicateUtil.lessThan( getRightExpressionId(), ((java.lang.Long) value));
			}
			case 8 : {
				return BeanPredicateUtil.in( getRightExpressionId(), ((java.util.Collection) value));
			}
			case 9 : {
				return BeanPredicateUtil.notIn( getRightExpressionId(), ((java.util.Collection) value));
			}
			}
		}

		else if("OPERATOR".equals( columnName ) ) {// No I18N
			switch(operator) {
			case 0 : {
				return BeanPredicateUtil.equal( getOperator(), value );
			}
			case 1 : {
				return BeanPredicateUtil.notEqual( getOperator(), value );
			}
			case 4 : {
				return BeanPredicateUtil.greaterThanOrEqual(getOperator(), ((java.lang.Integer) value));
			}
			case 5 : {
				return BeanPredicateUtil.greaterThan( getOperator(), ((java.lang.Integer) value));
			}
			case 6 : {
				return BeanPredicateUtil.lessThanOrEqual( getOperator(), ((java.lang.Integer) value));
			}
			case 7 : {
				return BeanPredicateUtil.lessThan( getOperator(), ((java.lang.Integer) value));
			}
			case 8 : {
				return BeanPredicateUtil.in( getOperator(), ((java.util.Collection) value));
			}
			case 9 : {
				return BeanPredicateUtil.notIn( getOperator(), ((java.util.Collection) value));
			}
			}
		}

		// Reached when no column name matched or the code had no case, for example codes 2 and 3,
		// which no switch lists.
		return false;
	}

	/**
	 * Equality looks only at booleanExpressionId, matching hashCode. Two objects with different
	 * operands or operators but the same id are equal, and so are two objects whose ids are both
	 * null.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Boolean_Bool_Comp_Bool)) {
			return false;
		}

		Boolean_Bool_Comp_Bool passedBoolean_Bool_Comp_Bool = (Boolean_Bool_Comp_Bool) object;
		boolean isPassedBooleanExpressionIdNull = (passedBoolean_Bool_Comp_Bool.getBooleanExpressionId() == null);
		boolean isThisBooleanExpressionIdNull = (booleanExpressionId == null);
		// Nulls are sorted out first, so Long.equals runs only when both ids are present; exactly
		// one null id means not equal.
		if(!(isPassedBooleanExpressionIdNull || isThisBooleanExpressionIdNull)) {
			if(!passedBoolean_Bool_Comp_Bool.getBooleanExpressionId().equals(booleanExpressionId)) {
				return false;
			}

		}
		else if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull) {
			return false;
		}

		return true;
	}

	/**
	 * Adds the id's hash to the starting -1 once and caches the sum, so an id of 5 gives -1 + 5 =
	 * 4. With a null id, or an id of 0 (sum -1), the cache stays -1 and the same value is
	 * recomputed on each call. Changing the id after the first call leaves the cached value as it
	 * was, so set the id before the object enters a hash-based collection.
	 */
	public int hashCode() {
		if(this.hashCode == -1) {
			if( booleanExpressionId != null) {
				this.hashCode = this.hashCode +booleanExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		// Builds text such as
		// Boolean_Bool_Comp_Bool={BOOLEAN_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=null,RIGHT_EXPRESSION_ID=7,OPERATOR=2},
		// where null fields print as null.
		final String equal = "=";

		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( this.getTableNameInDataBase() );
		sb.append( equal );
		sb.append( "{" );
		sb.append( "BOOLEAN_EXPRESSION_ID" );
		sb.append( equal );
		sb.append( this.getBooleanExpressionId() );
		sb.append( comma );
		sb.append( "LEFT_EXPRESSION_ID" );
		sb.append( equal );
		sb.append( this.getLeftExpressionId() );
		sb.append( comma );
		sb.append( "RIGHT_EXPRESSION_ID" );
		sb.append( equal );
		sb.append( this.getRightExpressionId() );
		sb.append( comma );
		sb.append( "OPERATOR" );
		sb.append( equal );
		sb.append( this.getOperator() );
		sb.append( "}" );
		return sb.toString();
	}

	/**
	 * Writes the four columns in fixed order. Each is a marker byte, 'p' for null, or 's' followed
	 * by the value: 8 bytes for each Long id, 4 for the operator. With id 5, left and right null
	 * and operator 2, the record is 1+8+1+1+1+4 = 16 bytes. The data set, the related beans and
	 * the hash cache are not written.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
		if( this.booleanExpressionId == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong( this.booleanExpressionId  );
		}
		if( this.leftExpressionId == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong( this.leftExpressionId  );
		}
		if( this.rightExpressionId == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong( this.rightExpressionId  );
		}
		if( this.operator == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt( this.operator  );
		}
	}

	/**
	 * Must read in the same order writeExternal wrote. Any marker other than 'p' is taken as a
	 * value. On 'p' the field is left untouched, which is null on an object made by the
	 * no-argument constructor.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException,java.lang.ClassNotFoundException{
		if( in.readByte() != 'p' ){
			this.booleanExpressionId = ((java.lang.Long)in.readLong());
		}
		if( in.readByte() != 'p' ){
			this.leftExpressionId = ((java.lang.Long)in.readLong());
		}
		if( in.readByte() != 'p' ){
			this.rightExpressionId = ((java.lang.Long)in.readLong());
		}
		if( in.readByte() != 'p' ){
			this.operator = ((java.lang.Integer)in.readInt());
		}
	}



	/**
	 * Static predicate builders for each column. The trailing code matches the cases in evaluate:
	 * 0 equal, 1 not equal, 4 and 5 greater-or-equal and greater, 6 and 7 less-or-equal and less,
	 * 8 and 9 in and not in. The In and NotIn forms take a List.
	 */
	public static BeanPredicate booleanExpressionIdEqual(java.lang.Long booleanExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "BOOLEAN_EXPRESSION_ID" , booleanExpressionId , 0 );
	}

	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(java.lang.Long booleanExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "BOOLEAN_EXPRESSION_ID" , booleanExpressionId , 4 );
	}

	public static BeanPredicate booleanExpressionIdGreaterThan(java.lang.Long booleanExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "BOOLEAN_EXPRESSION_ID" , booleanExpressionId , 5 );
	}

	public static BeanPredicate booleanExpressionIdIn(List<java.lang.Long> booleanExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "BOOLEAN_EXPRESSION_ID" , booleanExpressionId , 8 );
	}

	public static BeanPredicate booleanExpressionIdLessThanOrEqual(java.lang.Long booleanExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "BOOLEAN_EXPRESSION_ID" , booleanExpressionId , 6 );
	}

	public static BeanPredicate booleanExpressionIdLessThan(java.lang.Long booleanExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "BOOLEAN_EXPRESSION_ID" , booleanExpressionId , 7 );
	}

	public static BeanPredicate booleanExpressionIdNotEqual(java.lang.Long booleanExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "BOOLEAN_EXPRESSION_ID" , booleanExpressionId , 1 );
	}

	public static BeanPredicate booleanExpressionIdNotIn(List<java.lang.Long> booleanExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "BOOLEAN_EXPRESSION_ID" , booleanExpressionId , 9 );
	}
	/**
	 * The same builders for LEFT_EXPRESSION_ID, with the same codes.
	 */
	public static BeanPredicate leftExpressionIdEqual(java.lang.Long leftExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "LEFT_EXPRESSION_ID" , leftExpressionId , 0 );
	}

	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(java.lang.Long leftExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "LEFT_EXPRESSION_ID" , leftExpressionId , 4 );
	}

	public static BeanPredicate leftExpressionIdGreaterThan(java.lang.Long leftExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "LEFT_EXPRESSION_ID" , leftExpressionId , 5 );
	}

	public static BeanPredicate leftExpressionIdIn(List<java.lang.Long> leftExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "LEFT_EXPRESSION_ID" , leftExpressionId , 8 );
	}

	public static BeanPredicate leftExpressionIdLessThanOrEqual(java.lang.Long leftExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "LEFT_EXPRESSION_ID" , leftExpressionId , 6 );
	}

	public static BeanPredicate leftExpressionIdLessThan(java.lang.Long leftExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "LEFT_EXPRESSION_ID" , leftExpressionId , 7 );
	}

	public static BeanPredicate leftExpressionIdNotEqual(java.lang.Long leftExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "LEFT_EXPRESSION_ID" , leftExpressionId , 1 );
	}

	public static BeanPredicate leftExpressionIdNotIn(List<java.lang.Long> leftExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "LEFT_EXPRESSION_ID" , leftExpressionId , 9 );
	}
	/**
	 * The same builders for RIGHT_EXPRESSION_ID.
	 */
	public static BeanPredicate rightExpressionIdEqual(java.lang.Long rightExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "RIGHT_EXPRESSION_ID" , rightExpressionId , 0 );
	}

	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(java.lang.Long rightExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "RIGHT_EXPRESSION_ID" , rightExpressionId , 4 );
	}

	public static BeanPredicate rightExpressionIdGreaterThan(java.lang.Long rightExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "RIGHT_EXPRESSION_ID" , rightExpressionId , 5 );
	}

	public static BeanPredicate rightExpressionIdIn(List<java.lang.Long> rightExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "RIGHT_EXPRESSION_ID" , rightExpressionId , 8 );
	}

	public static BeanPredicate rightExpressionIdLessThanOrEqual(java.lang.Long rightExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "RIGHT_EXPRESSION_ID" , rightExpressionId , 6 );
	}

	public static BeanPredicate rightExpressionIdLessThan(java.lang.Long rightExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "RIGHT_EXPRESSION_ID" , rightExpressionId , 7 );
	}

	public static BeanPredicate rightExpressionIdNotEqual(java.lang.Long rightExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "RIGHT_EXPRESSION_ID" , rightExpressionId , 1 );
	}

	public static BeanPredicate rightExpressionIdNotIn(List<java.lang.Long> rightExpressionId){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "RIGHT_EXPRESSION_ID" , rightExpressionId , 9 );
	}
	/**
	 * OPERATOR builders take Integer values, matching the Integer casts that evaluate applies to
	 * this column.
	 */
	public static BeanPredicate operatorEqual(java.lang.Integer operator){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "OPERATOR" , operator , 0 );
	}

	public static BeanPredicate operatorGreaterThanOrEqual(java.lang.Integer operator){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "OPERATOR" , operator , 4 );
	}

	public static BeanPredicate operatorGreaterThan(java.lang.Integer operator){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "OPERATOR" , operator , 5 );
	}

	public static BeanPredicate operatorIn(List<java.lang.Integer> operator){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "OPERATOR" , operator , 8 );
	}

	public static BeanPredicate operatorLessThanOrEqual(java.lang.Integer operator){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "OPERATOR" , operator , 6 );
	}

	public static BeanPredicate operatorLessThan(java.lang.Integer operator){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "OPERATOR" , operator , 7 );
	}

	public static BeanPredicate operatorNotEqual(java.lang.Integer operator){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "OPERATOR" , operator , 1 );
	}

	public static BeanPredicate operatorNotIn(List<java.lang.Integer> operator){
		return new BeanPredicate( "Boolean_Bool_Comp_Bool" , "OPERATOR" , operator , 9 );
	}

	/**
	 * Forward join: Boolean_Expressions is the base table on BOOLEAN_EXPRESSION_ID, and this table
	 * is the referencing side on its own BOOLEAN_EXPRESSION_ID. The two column arrays pair up by
	 * position.
	 */
	public static Join getBooleanExpressionIdJoin( int joinType ){
		Join join = null;
		String[] baseColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		join = new Join( "Boolean_Expressions" , "Boolean_Bool_Comp_Bool",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * The reversed join swaps the roles: this table becomes the base and Boolean_Expressions the
	 * referenced table, with the same column pair.
	 */
	public static Join getReversedBooleanExpressionIdJoin( int joinType ){
		Join join = null;
		String[] refColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		join = new Join( "Boolean_Bool_Comp_Bool" , "Boolean_Expressions",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * An alias is used only when it is non-null and non-empty; otherwise the plain table name is
	 * used. Here baseTableAlias names Boolean_Expressions and refTableAlias names this table.
	 */
	public static Join getBooleanExpressionIdJoin( int joinType , String baseTableAlias , String refTableAlias ){
		Join join = null;
		String[] baseColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ?
				new Table("Boolean_Expressions",baseTableAlias) : new Table("Boolean_Expressions");
				Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ?
						new Table("Boolean_Bool_Comp_Bool",refTableAlias) : new Table("Boolean_Bool_Comp_Bool");
						join = new Join( baseTable , refTable,baseColumns,refColumns,joinType);
						return join;
	}

	/**
	 * In the reversed form the aliases follow the role, not the table: baseTableAlias now names
	 * Boolean_Bool_Comp_Bool and refTableAlias names Boolean_Expressions.
	 */
	public static Join getReversedBooleanExpressionIdJoin( int joinType , String baseTableAlias , String refTableAlias ){
		Join join = null;
		String[] refColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ?
				new Table("Boolean_Expressions",refTableAlias) : new Table("Boolean_Expressions");
				Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ?
						new Table("Boolean_Bool_Comp_Bool",baseTableAlias) : new Table("Boolean_Bool_Comp_Bool");
						join = new Join( baseTable , refTable,baseColumns,refColumns,joinType);
						return join;
	}

	/**
	 * Links LEFT_EXPRESSION_ID of this table to BOOLEAN_EXPRESSION_ID of Boolean_Expressions, with
	 * Boolean_Expressions as the base.
	 */
	public static Join getLeftExpressionIdJoin( int joinType ){
		Join join = null;
		String[] baseColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = new String[]{ "LEFT_EXPRESSION_ID" };
		join = new Join( "Boolean_Expressions" , "Boolean_Bool_Comp_Bool",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Reversed left link: LEFT_EXPRESSION_ID on this base table refers to
	 * Boolean_Expressions.BOOLEAN_EXPRESSION_ID.
	 */
	public static Join getReversedLeftExpressionIdJoin( int joinType ){
		Join join = null;
		String[] refColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = new String[]{ "LEFT_EXPRESSION_ID" };
		join = new Join( "Boolean_Bool_Comp_Bool" , "Boolean_Expressions",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Aliased forward left link, with the same non-null, non-empty test for each alias.
	 */
	public static Join getLeftExpressionIdJoin( int joinType , String baseTableAlias , String refTableAlias ){
		Join join = null;
		String[] baseColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = new String[]{ "LEFT_EXPRESSION_ID" };
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ?
				new Table("Boolean_Expressions",baseTableAlias) : new Table("Boolean_Expressions");
				Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ?
						new Table("Boolean_Bool_Comp_Bool",refTableAlias) : new Table("Boolean_Bool_Comp_Bool");
						join = new Join( baseTable , refTable,baseColumns,refColumns,joinType);
						return join;
	}

	/**
	 * Aliased reversed left link. baseTableAlias applies to this table and refTableAlias to
	 * Boolean_Expressions.
	 */
	public static Join getReversedLeftExpressionIdJoin( int joinType , String baseTableAlias , String refTableAlias ){
		Join join = null;
		String[] refColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = new String[]{ "LEFT_EXPRESSION_ID" };
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ?
				new Table("Boolean_Expressions",refTableAlias) : new Table("Boolean_Expressions");
				Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ?
						new Table("Boolean_Bool_Comp_Bool",baseTableAlias) : new Table("Boolean_Bool_Comp_Bool");
						join = new Join( baseTable , refTable,baseColumns,refColumns,joinType);
						return join;
	}

	/**
	 * Links RIGHT_EXPRESSION_ID of this table to BOOLEAN_EXPRESSION_ID of Boolean_Expressions,
	 * with Boolean_Expressions as the base.
	 */
	public static Join getRightExpressionIdJoin( int joinType ){
		Join join = null;
		String[] baseColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = new String[]{ "RIGHT_EXPRESSION_ID" };
		join = new Join( "Boolean_Expressions" , "Boolean_Bool_Comp_Bool",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Reversed right link: RIGHT_EXPRESSION_ID on this base table refers to
	 * Boolean_Expressions.BOOLEAN_EXPRESSION_ID.
	 */
	public static Join getReversedRightExpressionIdJoin( int joinType ){
		Join join = null;
		String[] refColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = new String[]{ "RIGHT_EXPRESSION_ID" };
		join = new Join( "Boolean_Bool_Comp_Bool" , "Boolean_Expressions",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Aliased forward right link. baseTableAlias names Boolean_Expressions and refTableAlias names
	 * this table.
	 */
	public static Join getRightExpressionIdJoin( int joinType , String baseTableAlias , String refTableAlias ){
		Join join = null;
		String[] baseColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = new String[]{ "RIGHT_EXPRESSION_ID" };
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ?
				new Table("Boolean_Expressions",baseTableAlias) : new Table("Boolean_Expressions");
				Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ?
						new Table("Boolean_Bool_Comp_Bool",refTableAlias) : new Table("Boolean_Bool_Comp_Bool");
						join = new Join( baseTable , refTable,baseColumns,refColumns,joinType);
						return join;
	}

	/**
	 * Aliased reversed right link. The aliases follow the swapped roles as in the other reversed
	 * forms.
	 */
	public static Join getReversedRightExpressionIdJoin( int joinType , String baseTableAlias , String refTableAlias ){
		Join join = null;
		String[] refColumns = new String[]{ "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = new String[]{ "RIGHT_EXPRESSION_ID" };
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ?
				new Table("Boolean_Expressions",refTableAlias) : new Table("Boolean_Expressions");
				Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ?
						new Table("Boolean_Bool_Comp_Bool",baseTableAlias) : new Table("Boolean_Bool_Comp_Bool");
						join = new Join( baseTable , refTable,baseColumns,refColumns,joinType);
						return join;
	}
}
