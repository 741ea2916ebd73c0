/*
 * Holds one row of the Bool_Num_Comp_Const table as an in-memory entity with four columns, keyed
 * only by BOOLEAN_EXPRESSION_ID. Values come in through either update method or readExternal, and
 * go out through the getters, get, toString and writeExternal. All of these use the same column
 * order: BOOLEAN_EXPRESSION_ID, LEFT_EXPRESSION_ID, OPERATOR, CONSTANT. updateRelations then uses
 * the shared parentDataSet to resolve the two foreign-key ids into linked Boolean_Expressions and
 * Numeric_Expressions beans. The static predicate factories and evaluate share one operator code
 * set, and the Join factories describe the same two foreign-key links for queries.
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

public class Bool_Num_Comp_Const implements Entity,Externalizable {
	static final long serialVersionUID = -782617547L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode() fills it in once and does not
	 * refresh it if booleanExpressionId is changed afterwards.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations reads it for every non-null foreign key, so it must be set,
	 * by constructor or setParentDataSet, before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance; parentDataSet stays null until set.
	 */
	public Bool_Num_Comp_Const()
	{
		hashCode = -1;
	}
	
	public Bool_Num_Comp_Const(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values; the relation beans are not carried over, and the hash
	 * cache starts again at -1, so the copy needs its own updateRelations call against the new
	 * data set.
	 */
	public Bool_Num_Comp_Const(EntityDataSet parentDataSet,Bool_Num_Comp_Const bool_Num_Comp_Const)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		booleanExpressionId = bool_Num_Comp_Const.getBooleanExpressionId();
		leftExpressionId = bool_Num_Comp_Const.getLeftExpressionId();
		operator = bool_Num_Comp_Const.getOperator();
		constant = bool_Num_Comp_Const.getConstant();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Gives the copy the data set passed in rather than this entity's own, so the copy's
		// relation lookups resolve inside that set.
		return new Bool_Num_Comp_Const(parentDataSet, this);
	}
	
	/**
	 * Key value for this entity, equal and hashed by booleanExpressionId alone; the hash is
	 * computed once because the id is final.
	 */
	public static class BoolNumCompConstEntityKey implements EntityKey
	{
		private final int hashCode;
	    private final long booleanExpressionId;
		
		/**
		 * Takes a primitive long, so any boxed Long passed in must be non-null or unboxing throws
		 * NullPointerException.
		 */
		public BoolNumCompConstEntityKey(long booleanExpressionId){
			this.booleanExpressionId  = booleanExpressionId;
			this.hashCode = Long.hashCode(booleanExpressionId);
		}
		
		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
		    // Uses exact class comparison, so an instance of any other EntityKey class, even a
		    // subclass, is never equal.
		    if (object == null || getClass() != object.getClass()) return false;
		    BoolNumCompConstEntityKey passedEntityKey = (BoolNumCompConstEntityKey) object;
		    if(booleanExpressionId != passedEntityKey.booleanExpressionId) return false;
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}		
		
		@Override
		public String toString()
		{
			// Prints just the id in brackets, for example [42].
			return "["+booleanExpressionId+"]";
		}
	}
	
	public String getTableNameInDataBase() {
		return "Bool_Num_Comp_Const";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;		
	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// booleanExpressionId must be non-null here, because it is unboxed into the key's long
		// parameter.
		return new BoolNumCompConstEntityKey(booleanExpressionId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Carries only the primary-key column, enough to address the row but not to hold its other
		// values.
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Bool_Num_Comp_Const");
		row.set("BOOLEAN_EXPRESSION_ID",booleanExpressionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		// Criteria on the single key column, built from the current booleanExpressionId value.
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Num_Comp_Const","BOOLEAN_EXPRESSION_ID");
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn,booleanExpressionId,0);
		return pkCriteria;
	}
	
	/**
	 * Single source of the key column names for isPrimaryKey; getPKColumnDetails hands out this
	 * same array, so changing its contents changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};
	/**
	 * to get BOOLEAN_EXPRESSION_ID column details as primary keys.
	 * 
	 * @return String[] pkColumns.
	 * */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * check given columns are primary keys or not.
	 * 
	 * @return boolean
	 * */
	public static boolean isPrimaryKey(String... keys) {
		// Returns true only when every given name is a key column, matching names exactly by
		// equals; with no arguments the loop never runs and the result is true. Example:
		// ("BOOLEAN_EXPRESSION_ID") gives true, while ("BOOLEAN_EXPRESSION_ID","CONSTANT") returns
		// false at the second name.
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	 /** BOOLEAN_EXPRESSION_ID */
	private Long booleanExpressionId;
	
	 /** LEFT_EXPRESSION_ID */
	private Long leftExpressionId;
	
	 /** OPERATOR */
	private Integer operator;
	
	 /** CONSTANT */
	private Long constant;
	

	// many to one joins

	private Boolean_Expressions booleanExpressionIdBean;
	/**
	 * Linked beans filled in by updateRelations; they are not copied, serialized, printed or
	 * compared by equals.
	 */
	private Numeric_Expressions leftExpressionIdBean;
	/**
	 * To get the value of columns
	 * 
	 * @return Object
	 */
	@Override public Object get(String columnName)
	{
		// Column names are matched exactly and case-sensitively; an unknown name returns null,
		// which looks the same as a column whose value is null.
		if("BOOLEAN_EXPRESSION_ID".equals(columnName)) {return getBooleanExpressionId();}
		if("LEFT_EXPRESSION_ID".equals(columnName)) {return getLeftExpressionId();}
		if("OPERATOR".equals(columnName)) {return getOperator();}
		if("CONSTANT".equals(columnName)) {return getConstant();}
		return null;
	}
	/**
	 * To set the value of BOOLEAN_EXPRESSION_ID column
	 * 
	 * @param	Long			 booleanExpressionId
	 */
	public void setBooleanExpressionId(Long booleanExpressionId)
	{
		this.booleanExpressionId =  booleanExpressionId;
	}
	/**
	 * To get the value of BOOLEAN_EXPRESSION_ID column
	 * 
	 * @return Long
	 */
	public Long getBooleanExpressionId()
	{
		return booleanExpressionId;
	}
	
	/**
	 * To set the value of LEFT_EXPRESSION_ID column
	 * 
	 * @param	Long			 leftExpressionId
	 */
	public void setLeftExpressionId(Long leftExpressionId)
	{
		this.leftExpressionId =  leftExpressionId;
	}
	/**
	 * To get the value of LEFT_EXPRESSION_ID column
	 * 
	 * @return Long
	 */
	public Long getLeftExpressionId()
	{
		return leftExpressionId;
	}
	
	/**
	 * To set the value of OPERATOR column
	 * 
	 * @param	Integer			 operator
	 */
	public void setOperator(Integer operator)
	{
		this.operator =  operator;
	}
	/**
	 * To get the value of OPERATOR column
	 * 
	 * @return Integer
	 */
	public Integer getOperator()
	{
		return operator;
	}
	
	/**
	 * To set the value of CONSTANT column
	 * 
	 * @param	Long			 constant
	 */
	public void setConstant(Long constant)
	{
		this.constant =  constant;
	}
	/**
	 * To get the value of CONSTANT column
	 * 
	 * @return Long
	 */
	public Long getConstant()
	{
		return constant;
	}
	
	/**
	 * To set the value of BOOLEAN_EXPRESSION_ID relation.
	 * 
	 * @param	Boolean_Expressions			 booleanExpressionIdBean
	 */
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
	{
		this.booleanExpressionIdBean =  booleanExpressionIdBean;
	}
	
	/**
	 * To get the value of BOOLEAN_EXPRESSION_ID relation
	 * 
	 * @return Boolean_Expressions
	 */
	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return booleanExpressionIdBean;
	}
	/**
	 * To set the value of LEFT_EXPRESSION_ID relation.
	 * 
	 * @param	Numeric_Expressions			 leftExpressionIdBean
	 */
	public void setLeftExpressionIdBean(Numeric_Expressions leftExpressionIdBean)
	{
		this.leftExpressionIdBean =  leftExpressionIdBean;
	}
	
	/**
	 * To get the value of LEFT_EXPRESSION_ID relation
	 * 
	 * @return Numeric_Expressions
	 */
	public Numeric_Expressions getLeftExpressionIdBean()
	{
		return leftExpressionIdBean;
	}

	/**
	 * To get the primary key predicate for the bean.
	 * 
	 * @param Long booleanExpressionId
	 * @return org.apache.commons.collections.Predicate
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId) {
		// Wraps the single key predicate in an all-predicate, so it matches exactly what
		// booleanExpressionIdEqual matches.
		return PredicateUtils.allPredicate(new Predicate[] { booleanExpressionIdEqual(booleanExpressionId), });
	}

	/**
	 * To update the records in Bool_Num_Comp_Const table.
	 * 
	 * @param com.adventnet.persistence.Row
	 * @throws DataAccessException
	  * @throws IllegalArgumentException
	 */
	public void update(com.adventnet.persistence.Row row) throws DataAccessException,IllegalArgumentException {
		// To check row is not null.
		if (row == null) {
			// A null row is ignored and leaves every field unchanged.
			return;
		}

		// To check row's table name & current table name are same or not.
		if (!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
			// Compares against the row's original table name, so a row from any other table is
			// rejected before any field is touched.
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// To update current entity's column values using row's values.
		setBooleanExpressionId((Long) row.get("BOOLEAN_EXPRESSION_ID"));
		setLeftExpressionId((Long) row.get("LEFT_EXPRESSION_ID"));
		setOperator((Integer) row.get("OPERATOR"));
		setConstant((Long) row.get("CONSTANT"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 follow the column order BOOLEAN_EXPRESSION_ID, LEFT_EXPRESSION_ID,
		// OPERATOR, CONSTANT; when every value is present all four are set at once.
		if (row.allColumnValuesPresent()) {
			setBooleanExpressionId((Long) row.get(0));
			setLeftExpressionId((Long) row.get(1));
			setOperator((Integer) row.get(2));
			setConstant((Long) row.get(3));
		}else{
			// Partial row: only positions marked present are copied, and the other columns keep
			// their current values.
			if(row.isColumnValuePresent(0)){
				setBooleanExpressionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setLeftExpressionId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setOperator((Integer) row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setConstant((Long) row.get(3));
			}
		}
	}

	@Override
	public void updateRelations() {
		// Resolves each non-null foreign-key id to the entity it points to in parentDataSet. If
		// nothing is found, or the id is null, the bean set earlier is left in place rather than
		// cleared.
		Boolean_Expressions boolNumCompConstFkEntity = null;
		if(booleanExpressionId != null) {
			// Uses a direct key lookup when the referenced column is the target's primary key, and
			// otherwise falls back to matching with an equality predicate.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				boolNumCompConstFkEntity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions",key);
			}else{
				BeanPredicate boolNumCompConstFkPredicate  = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				boolNumCompConstFkEntity = (Boolean_Expressions)parentDataSet.getEntity(boolNumCompConstFkPredicate);
			}
		if(boolNumCompConstFkEntity != null) {
			setBooleanExpressionIdBean(boolNumCompConstFkEntity);
			// Records the link in the data set's relation index under this entity's column name,
			// alongside the direct bean reference.
			parentDataSet.updateRelationIndex(boolNumCompConstFkEntity,this,"BOOLEAN_EXPRESSION_ID");
		}
	 }
		Numeric_Expressions boolNumCompConstFk1Entity = null;
		if(leftExpressionId != null) {
			// LEFT_EXPRESSION_ID points at NUMERIC_EXPRESSION_ID in Numeric_Expressions, so the
			// key and predicate are built from leftExpressionId.
			if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")) {
				Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(leftExpressionId);
				boolNumCompConstFk1Entity = (Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions",key);
			}else{
				BeanPredicate boolNumCompConstFk1Predicate  = Numeric_Expressions.numericExpressionIdEqual(leftExpressionId);
				boolNumCompConstFk1Entity = (Numeric_Expressions)parentDataSet.getEntity(boolNumCompConstFk1Predicate);
			}
		if(boolNumCompConstFk1Entity != null) {
			setLeftExpressionIdBean(boolNumCompConstFk1Entity);
			// Same link registration as for the Boolean_Expressions side, indexed under
			// LEFT_EXPRESSION_ID.
			parentDataSet.updateRelationIndex(boolNumCompConstFk1Entity,this,"LEFT_EXPRESSION_ID");
		}
	 }
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Any other code, or an unknown column name, gives false. The parameter
	 * named operator is this code; the OPERATOR column's value is read through getOperator().
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("BOOLEAN_EXPRESSION_ID".equals(columnName)){
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(getBooleanExpressionId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(),value);
				case 4 :
					// Ordering comparisons cast value to Long, so a value of another type throws
					// ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(),(Long)value);
				case 8 :
					// For codes 8 and 9 the value must be a Collection, as produced by the In and
					// NotIn factories from a List.
					return BeanPredicateUtil.in(getBooleanExpressionId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getBooleanExpressionId(),(Collection)value);
				default:
					return false;
			}
		}
		if("LEFT_EXPRESSION_ID".equals(columnName)){
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(getLeftExpressionId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getLeftExpressionId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getLeftExpressionId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getLeftExpressionId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getLeftExpressionId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getLeftExpressionId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getLeftExpressionId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getLeftExpressionId(),(Collection)value);
				default:
					return false;
			}
		}
		if("OPERATOR".equals(columnName)){
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(getOperator(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getOperator(),value);
				case 4 :
					// The OPERATOR column is an Integer, so its ordering comparisons cast value to
					// Integer rather than Long.
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getOperator(),(Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getOperator(),(Integer)value);
				case 8 :
					return BeanPredicateUtil.in(getOperator(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getOperator(),(Collection)value);
				default:
					return false;
			}
		}
		if("CONSTANT".equals(columnName)){
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(getConstant(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getConstant(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getConstant(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getConstant(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getConstant(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getConstant(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getConstant(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getConstant(),(Collection)value);
				default:
					return false;
			}
		}
		return false;
	}

	/**
	 * To get bolean value after comparing two records.
	 * 
	 * @param Object
	 * @return boolean
	 */
	public boolean equals( Object object )
	{
		// Equality depends only on booleanExpressionId, matching the primary key. Two entities
		// with ids 7 and 7 are equal whatever their other columns hold, and two entities with null
		// ids are also equal.
		if(object == null){
			return false;
		}
		if(this == object) {
			return true;
		}
		if(! (object instanceof Bool_Num_Comp_Const)){
			return false;
		}
		Bool_Num_Comp_Const passedBool_Num_Comp_Const = (Bool_Num_Comp_Const)object;
		boolean isPassedBooleanExpressionIdNull = passedBool_Num_Comp_Const.getBooleanExpressionId()==null;
		boolean isThisBooleanExpressionIdNull = this.booleanExpressionId==null;
		if(!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull) {
			if( !((passedBool_Num_Comp_Const.getBooleanExpressionId()).equals(this.booleanExpressionId)) ) {
				return false;
			}
		}
		else if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull){
			return false;
		}
		return true;
	}

	/**
	 * To get calculated hash value for current entity.
	 * 
	 * @return int
	 */
	public int hashCode()
	{
		// Starts from -1 and adds the id's hash once. Example: id 5 has Long hash 5, so the cached
		// value becomes 4 and later calls return 4 straight away. With a null id nothing is cached
		// and -1 is returned each time.
		if((hashCode == -1) && booleanExpressionId!=null){
			this.hashCode += this.booleanExpressionId.hashCode();
		}
		return hashCode;
	}

	/**
	 * To get string representation of current entity.
	 * 
	 * @return String
	 */
	public String toString()
	{
		// Example output:
		// Bool_Num_Comp_Const={BOOLEAN_EXPRESSION_ID=7,LEFT_EXPRESSION_ID=null,OPERATOR=2,CONSTANT=10}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBooleanExpressionId());
		sb.append( comma);
		sb.append("LEFT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getLeftExpressionId());
		sb.append( comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append( comma);
		sb.append("CONSTANT");
		sb.append(equal);
		sb.append(getConstant());
		sb.append("}");
		return sb.toString();
	}
	
	// 'p' marks a null value, 's' a value that follows.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The field order here must match readExternal exactly. With every column set this writes
		// 4 marker bytes plus 8+8+4+8 value bytes, 32 bytes in all; with every column null it
		// writes 4 bytes. parentDataSet and the relation beans are not written.
		if(booleanExpressionId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(booleanExpressionId);
		}
		if(leftExpressionId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(leftExpressionId);
		}
		if(operator == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// OPERATOR is written as a 4-byte int, the only column that is not a long.
			out.writeInt(operator);
		}
		if(constant == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(constant);
		}
	}


	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' counts as a value that follows. A null column is simply not
		// assigned, so it stays null only when reading into a fresh instance. After reading,
		// parentDataSet must be set before updateRelations is called.
		if(in.readByte() != 'p'){
			booleanExpressionId = in.readLong();
		}
		if(in.readByte() != 'p'){
			leftExpressionId = in.readLong();
		}
		if(in.readByte() != 'p'){
			operator = in.readInt();
		}
		if(in.readByte() != 'p'){
			constant = in.readLong();
		}
	}

	/**
	 * Each factory builds a BeanPredicate over one column, using the same operator codes that
	 * evaluate understands; this one uses code 0 for equality.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Const","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
	}

	public static BeanPredicate
	booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
	}

	public static BeanPredicate
	booleanExpressionIdGreaterThan(Long booleanExpressionId){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
	}

	/**
	 * The In and NotIn factories take a List, which evaluate later treats as a Collection for
	 * codes 8 and 9.
	 */
	public static BeanPredicate
	booleanExpressionIdIn(List<Long> booleanExpressionId){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
	}

	public static BeanPredicate
	booleanExpressionIdLessThanOrEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
	}

	public static BeanPredicate
	booleanExpressionIdLessThan(Long booleanExpressionId){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
	}

	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Num_Comp_Const",
		"BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
	}

	public static BeanPredicate
	booleanExpressionIdNotIn(List<Long> booleanExpressionId){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
	}

	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Const","LEFT_EXPRESSION_ID",leftExpressionId,0);
	}

	public static BeanPredicate
	leftExpressionIdGreaterThanOrEqual(Long leftExpressionId){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"LEFT_EXPRESSION_ID",leftExpressionId,4);
	}

	public static BeanPredicate
	leftExpressionIdGreaterThan(Long leftExpressionId){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"LEFT_EXPRESSION_ID",leftExpressionId,5);
	}

	public static BeanPredicate
	leftExpressionIdIn(List<Long> leftExpressionId){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"LEFT_EXPRESSION_ID",leftExpressionId,8);
	}

	public static BeanPredicate
	leftExpressionIdLessThanOrEqual(Long leftExpressionId){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"LEFT_EXPRESSION_ID",leftExpressionId,6);
	}

	public static BeanPredicate
	leftExpressionIdLessThan(Long leftExpressionId){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"LEFT_EXPRESSION_ID",leftExpressionId,7);
	}

	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId) {
		return new BeanPredicate("Bool_Num_Comp_Const",
		"LEFT_EXPRESSION_ID",leftExpressionId,1);
	}

	public static BeanPredicate
	leftExpressionIdNotIn(List<Long> leftExpressionId){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"LEFT_EXPRESSION_ID",leftExpressionId,9);
	}

	/**
	 * OPERATOR predicates take Integer values, matching the column type that evaluate casts to.
	 */
	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Num_Comp_Const","OPERATOR",operator,0);
	}

	public static BeanPredicate
	operatorGreaterThanOrEqual(Integer operator){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"OPERATOR",operator,4);
	}

	public static BeanPredicate
	operatorGreaterThan(Integer operator){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"OPERATOR",operator,5);
	}

	public static BeanPredicate
	operatorIn(List<Integer> operator){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"OPERATOR",operator,8);
	}

	public static BeanPredicate
	operatorLessThanOrEqual(Integer operator){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"OPERATOR",operator,6);
	}

	public static BeanPredicate
	operatorLessThan(Integer operator){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"OPERATOR",operator,7);
	}

	public static BeanPredicate operatorNotEqual(Integer operator) {
		return new BeanPredicate("Bool_Num_Comp_Const",
		"OPERATOR",operator,1);
	}

	public static BeanPredicate
	operatorNotIn(List<Integer> operator){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"OPERATOR",operator,9);
	}

	public static BeanPredicate constantEqual(Long constant)
	{
		return new BeanPredicate("Bool_Num_Comp_Const","CONSTANT",constant,0);
	}

	public static BeanPredicate
	constantGreaterThanOrEqual(Long constant){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"CONSTANT",constant,4);
	}

	public static BeanPredicate
	constantGreaterThan(Long constant){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"CONSTANT",constant,5);
	}

	public static BeanPredicate
	constantIn(List<Long> constant){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"CONSTANT",constant,8);
	}

	public static BeanPredicate
	constantLessThanOrEqual(Long constant){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"CONSTANT",constant,6);
	}

	public static BeanPredicate
	constantLessThan(Long constant){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"CONSTANT",constant,7);
	}

	public static BeanPredicate constantNotEqual(Long constant) {
		return new BeanPredicate("Bool_Num_Comp_Const",
		"CONSTANT",constant,1);
	}

	public static BeanPredicate
	constantNotIn(List<Long> constant){
		return new BeanPredicate("Bool_Num_Comp_Const",
		"CONSTANT",constant,9);
	}
	
	/**
	 * 
	 * Returns a Join object, which can be used to join Boolean_Expressions and
	 * Bool_Num_Comp_Const with a specific join type.
	 * 
	 * @param int joinType // Type of the join(Join.INNER_JOIN, Join.OUTER_JOIN and
	 *            so on)
	 * @return Join
	 */
	public static Join getBooleanExpressionIdJoin(int joinType) {
		// Joins Boolean_Expressions as the base table to this table, matching
		// BOOLEAN_EXPRESSION_ID on both sides.
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		return new Join("Boolean_Expressions", "Bool_Num_Comp_Const", baseColumns, refColumns, joinType);
	}

	/**
	 * 
	 * Returns a Join object, which can be used to join Bool_Num_Comp_Const and
	 * Boolean_Expressions with a specific join type.
	 * 
	 * @param int joinType // Type of the join(Join.INNER_JOIN, Join.OUTER_JOIN and
	 *            so on)
	 * @return com.adventnet.ds.query.Join
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType) {
		// Same column pair, with the table order swapped so that this table is the base.
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		return new Join("Bool_Num_Comp_Const", "Boolean_Expressions", baseColumns, refColumns, joinType);
	}

	/**
	 * 
	 * Returns a Join object, which can be used to join Boolean_Expressions and
	 * Bool_Num_Comp_Const with a specific join type.
	 * 
	 * @param int joinType // Type of the join(Join.INNER_JOIN, Join.OUTER_JOIN and
	 *            so on)
	 * @param String
	 *            baseTableAlias
	 * @param String
	 *            refTableAlias
	 * @return com.adventnet.ds.query.Join
	 */
	public static Join
	getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias falls back to the bare table name; the same rule applies to both
		// tables.
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Boolean_Expressions", baseTableAlias);
		} else {
			baseTable = new Table("Boolean_Expressions");
		}
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Bool_Num_Comp_Const", refTableAlias);
		} else {
			refTable = new Table("Bool_Num_Comp_Const");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * 
	 * Returns a Join object, which can be used to join Bool_Num_Comp_Const and
	 * Boolean_Expressions with a specific join type.
	 * 
	 * @param int joinType // Type of the join(Join.INNER_JOIN, Join.OUTER_JOIN and
	 *            so on)
	 * @param String
	 *            baseTableAlias
	 * @param String
	 *            refTableAlias
	 * @return com.adventnet.ds.query.Join
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		Table baseTable = null;
		Table refTable = null;
		// In the reversed form baseTableAlias names this table and refTableAlias names
		// Boolean_Expressions.
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Boolean_Expressions", refTableAlias);
		} else {
			refTable = new Table("Boolean_Expressions");
		}
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Bool_Num_Comp_Const", baseTableAlias);
		} else {
			baseTable = new Table("Bool_Num_Comp_Const");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * 
	 * Returns a Join object, which can be used to join Numeric_Expressions and
	 * Bool_Num_Comp_Const with a specific join type.
	 * 
	 * @param int joinType // Type of the join(Join.INNER_JOIN, Join.OUTER_JOIN and
	 *            so on)
	 * @return Join
	 */
	public static Join getLeftExpressionIdJoin(int joinType) {
		// Matches NUMERIC_EXPRESSION_ID in Numeric_Expressions against this table's
		// LEFT_EXPRESSION_ID, the same link that updateRelations resolves.
		String[] baseColumns = { "NUMERIC_EXPRESSION_ID" };
		String[] refColumns = { "LEFT_EXPRESSION_ID" };
		return new Join("Numeric_Expressions", "Bool_Num_Comp_Const", baseColumns, refColumns, joinType);
	}

	/**
	 * 
	 * Returns a Join object, which can be used to join Bool_Num_Comp_Const and
	 * Numeric_Expressions with a specific join type.
	 * 
	 * @param int joinType // Type of the join(Join.INNER_JOIN, Join.OUTER_JOIN and
	 *            so on)
	 * @return com.adventnet.ds.query.Join
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType) {
		String[] refColumns = { "NUMERIC_EXPRESSION_ID" };
		// With the tables reversed, LEFT_EXPRESSION_ID becomes the base column and
		// NUMERIC_EXPRESSION_ID the referenced one.
		String[] baseColumns = { "LEFT_EXPRESSION_ID" };
		return new Join("Bool_Num_Comp_Const", "Numeric_Expressions", baseColumns, refColumns, joinType);
	}

	/**
	 * 
	 * Returns a Join object, which can be used to join Numeric_Expressions and
	 * Bool_Num_Comp_Const with a specific join type.
	 * 
	 * @param int joinType // Type of the join(Join.INNER_JOIN, Join.OUTER_JOIN and
	 *            so on)
	 * @param String
	 *            baseTableAlias
	 * @param String
	 *            refTableAlias
	 * @return com.adventnet.ds.query.Join
	 */
	public static Join
	getLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "NUMERIC_EXPRESSION_ID" };
		String[] refColumns = { "LEFT_EXPRESSION_ID" };
		Table baseTable = null;
		Table refTable = null;
		// The alias rule matches the Boolean_Expressions join: a null or empty alias means an
		// unaliased table.
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Numeric_Expressions", baseTableAlias);
		} else {
			baseTable = new Table("Numeric_Expressions");
		}
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Bool_Num_Comp_Const", refTableAlias);
		} else {
			refTable = new Table("Bool_Num_Comp_Const");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * 
	 * Returns a Join object, which can be used to join Bool_Num_Comp_Const and
	 * Numeric_Expressions with a specific join type.
	 * 
	 * @param int joinType // Type of the join(Join.INNER_JOIN, Join.OUTER_JOIN and
	 *            so on)
	 * @param String
	 *            baseTableAlias
	 * @param String
	 *            refTableAlias
	 * @return com.adventnet.ds.query.Join
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "NUMERIC_EXPRESSION_ID" };
		String[] baseColumns = { "LEFT_EXPRESSION_ID" };
		Table baseTable = null;
		Table refTable = null;
		// Here refTableAlias applies to Numeric_Expressions and baseTableAlias applies to this
		// table.
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Numeric_Expressions", refTableAlias);
		} else {
			refTable = new Table("Numeric_Expressions");
		}
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Bool_Num_Comp_Const", baseTableAlias);
		} else {
			baseTable = new Table("Bool_Num_Comp_Const");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
}
