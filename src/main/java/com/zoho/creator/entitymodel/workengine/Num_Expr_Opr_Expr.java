/*
 * Maps one row of the Num_Expr_Opr_Expr table to an object that an EntityDataSet holds and
 * queries; the row has four nullable columns and is keyed by NUMERIC_EXPRESSION_ID. Column values
 * arrive through either update method and are read back by name through get. evaluate tests them
 * against codes 0, 1 and 4 to 9, the same codes the static predicate factories embed.
 * updateRelations then looks up Numeric_Expressions rows in the parent data set for the row's own
 * id and its left and right ids, and caches them in three bean fields. Equality, hashing and the
 * key object rest on NUMERIC_EXPRESSION_ID alone, and the Join factories link the three id columns
 * to Numeric_Expressions in either direction.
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
 * Through Externalizable, only the four column values cross a stream; the parent data set and the
 * three related beans are never written, so a deserialized object has to be given a parent and
 * have its relations resolved again.
 */
public class Num_Expr_Opr_Expr implements Entity,Externalizable {
 
	
	/**
	 * Java serialization still checks this value for Externalizable classes, so changing it makes
	 * streams written under the old value fail to load.
	 */
	static final long serialVersionUID = 1456028552L;
	/**
	 * Cache for hashCode(), with -1 meaning not yet computed; each constructor resets it so a copy
	 * never inherits a stale value.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for related Numeric_Expressions rows; it stays null
	 * after the no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-arg constructor, so readExternal can fill an instance that
	 * has no parent data set yet.
	 */
	public Num_Expr_Opr_Expr() {
		hashCode = -1;
	}
	
	public Num_Expr_Opr_Expr(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the four column values from e; its resolved beans are not carried over, so the
	 * copy needs updateRelations against its own parent before the bean getters return anything.
	 */
	public Num_Expr_Opr_Expr(EntityDataSet parentDataSet,Num_Expr_Opr_Expr e){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		numericExpressionId = e.getNumericExpressionId();
		leftExpressionId = e.getLeftExpressionId();
		operator = e.getOperator();
		rightExpressionId = e.getRightExpressionId();
	}
	
	/**
	 * Lookup key for the data set, holding only the primary key value; it keeps a primitive long,
	 * so it can never represent a null id.
	 */
	public static class NumExprOprExprEntityKey implements Entity.EntityKey{
	
		private final long numericExpressionId;
		
		private final int hashCode;
	
		public NumExprOprExprEntityKey(long numericExpressionId){
			this.numericExpressionId = numericExpressionId;
			// The hash is computed once here; the id is final, so it cannot go stale.
			hashCode = Long.hashCode(numericExpressionId);
		}
		
		@Override
		public boolean equals(Object obj) {
			if(this == obj) {
				return true;
			}
			// The exact-class test makes a subclass key unequal to this one even when the ids
			// match.
			if(obj == null || getClass() != obj.getClass()) {
				return false;
			}
			NumExprOprExprEntityKey passedEntityKey = (NumExprOprExprEntityKey)obj;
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
		public String toString(){
			// Prints the id in brackets, for example [42] for id 42.
			return "["+numericExpressionId+"]";
		}
	
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Delegates to the copy constructor, so the returned entity belongs to the given data set
		// and has no beans resolved.
		return new Num_Expr_Opr_Expr(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "Num_Expr_Opr_Expr";
	}
	
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public Entity.EntityKey getPrimaryKey(){
		// The Long field is unboxed into the key's long, so calling this while numericExpressionId
		// is null throws NullPointerException.
		return new NumExprOprExprEntityKey(numericExpressionId);
	}
	
	@Override
	public Row getRowWithPK(){
		// Only the primary key column is set, which is enough to locate this row, not to rewrite
		// it.
		Row row = new Row("Num_Expr_Opr_Expr");
		row.set("NUMERIC_EXPRESSION_ID",numericExpressionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column NUMERIC_EXPRESSION_IDColumn = new Column("Num_Expr_Opr_Expr","NUMERIC_EXPRESSION_ID");
		// Comparator code 0 is the same code the predicate factories below pass for equality.
		pkCriteria = new Criteria(NUMERIC_EXPRESSION_IDColumn,numericExpressionId,0);
		return pkCriteria;
	}
	

	/**
	 * Column list that isPrimaryKey checks against; it has a single entry.
	 */
	private static String[] pkColumns = {"NUMERIC_EXPRESSION_ID"};
	
	public static String[] getPKColumnDetails(){
		// Returns the shared array itself, so writing into it changes what isPrimaryKey accepts
		// for every caller.
		return pkColumns;
	}
	
	/**
	 * True only when every name given is a primary key column, so ("NUMERIC_EXPRESSION_ID") gives
	 * true and ("NUMERIC_EXPRESSION_ID","OPERATOR") gives false; with no arguments the loop never
	 * runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ... columns){
		for(int index=0;index<columns.length;index++){
			if(!ArrayUtils.contains(pkColumns, columns[index])){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName){
		// Names are matched exactly and case-sensitively; an unknown name returns null, which
		// cannot be told apart from a known column whose value is null.
		if("NUMERIC_EXPRESSION_ID".equals(columnName)) {
			return getNumericExpressionId();
		}
		else if("LEFT_EXPRESSION_ID".equals(columnName)) {
			return getLeftExpressionId();
		}
		else if("OPERATOR".equals(columnName)) {
			return getOperator();
		}
		else if("RIGHT_EXPRESSION_ID".equals(columnName)) {
			return getRightExpressionId();
		}
		return null;
	}
	
	/**
	 * All four columns use wrapper types, so null means the column has no value; update(Row) can
	 * store nulls here, and writeExternal records them with their own marker.
	 */
	private Long numericExpressionId;
	private Long leftExpressionId;
	private Integer operator;
	private Long rightExpressionId;
	
	public void setNumericExpressionId(Long numericExpressionId){
		this.numericExpressionId = numericExpressionId;
	}
	
	public Long getNumericExpressionId(){
		return this.numericExpressionId;
	}
	
	public void setLeftExpressionId(Long leftExpressionId){
		this.leftExpressionId = leftExpressionId;
	}
	
	public Long getLeftExpressionId(){
		return this.leftExpressionId;
	}
	
	public void setOperator(Integer operator){
		this.operator = operator;
	}
	
	public Integer getOperator(){
		return this.operator;
	}
	
	public void setRightExpressionId(Long rightExpressionId){
		this.rightExpressionId = rightExpressionId;
	}
	
	public Long getRightExpressionId(){
		return this.rightExpressionId;
	}
	
	/**
	 * Related rows resolved by updateRelations; they are not copied, not serialized and not used
	 * by equals or hashCode.
	 */
	private Numeric_Expressions numericExpressionIdBean;
	public void setNumericExpressionIdBean(Numeric_Expressions numericExpressionIdBean){
		this.numericExpressionIdBean = numericExpressionIdBean;
	}
	public Numeric_Expressions getNumericExpressionIdBean(){
		return this.numericExpressionIdBean;
	}
	private Numeric_Expressions leftExpressionIdBean;
	public void setLeftExpressionIdBean(Numeric_Expressions leftExpressionIdBean){
		this.leftExpressionIdBean = leftExpressionIdBean;
	}
	public Numeric_Expressions getLeftExpressionIdBean(){
		return this.leftExpressionIdBean;
	}

	private Numeric_Expressions rightExpressionIdBean;
	public void setRightExpressionIdBean(Numeric_Expressions rightExpressionIdBean){
		this.rightExpressionIdBean = rightExpressionIdBean;
	}
	public Numeric_Expressions getRightExpressionIdBean(){
		return this.rightExpressionIdBean;
	}
	
	public static Predicate getPKPredicate(Long numericExpressionId){
		// allPredicate over a single predicate matches exactly when that one equality predicate
		// matches.
		return PredicateUtils.allPredicate(new Predicate[]{numericExpressionIdEqual(numericExpressionId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored silently, leaving every field as it was.
		if(row == null){
			return;
		}
		if(row.getOriginalTableName().equals(getTableNameInDataBase()) == false){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are overwritten, including with null; a value of another type in the
		// row throws ClassCastException.
		setNumericExpressionId((Long)row.get("NUMERIC_EXPRESSION_ID"));
		setLeftExpressionId((Long)row.get("LEFT_EXPRESSION_ID"));
		setOperator((Integer)row.get("OPERATOR"));
		setRightExpressionId((Long)row.get("RIGHT_EXPRESSION_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException{
		// As with the Row overload, null is ignored and a different table name throws
		// IllegalArgumentException.
		if(row == null){
			return;
		}
		if(row.getTableName().equals(getTableNameInDataBase()) == false){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 follow the column order NUMERIC_EXPRESSION_ID, LEFT_EXPRESSION_ID,
		// OPERATOR, RIGHT_EXPRESSION_ID, so reordering columns means changing both branches.
		if(row.allColumnValuesPresent()){
			setNumericExpressionId((Long)row.get(0));
			setLeftExpressionId((Long)row.get(1));
			setOperator((Integer)row.get(2));
			setRightExpressionId((Long)row.get(3));
		}
		else{
			// For a partial row only the columns marked present are written, so absent ones keep
			// their current values instead of becoming null.
			if(row.isColumnValuePresent(0)){
				setNumericExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setLeftExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setOperator((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setRightExpressionId((Long)row.get(3));
			}
		}
	}
	
	@Override
	public void updateRelations(){
		Numeric_Expressions numExprOprExprFkEntity = null;
		if(numericExpressionId != null){
			// If NUMERIC_EXPRESSION_ID is the key of Numeric_Expressions, the lookup goes by
			// entity key; otherwise it falls back to searching with an equality predicate on that
			// column.
			if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")){
				Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(numericExpressionId);
				numExprOprExprFkEntity = (Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions",key);
			}
			else{
				BeanPredicate numExprOprExprFkPredicate = Numeric_Expressions.numericExpressionIdEqual(numericExpressionId);
				numExprOprExprFkEntity = (Numeric_Expressions)parentDataSet.getEntity(numExprOprExprFkPredicate);				
			}
		}
		// A bean is only set when a match is found; if none is found, an earlier bean stays in
		// place, and the relation index is updated only for matches.
		if(numExprOprExprFkEntity != null){
			setNumericExpressionIdBean(numExprOprExprFkEntity);
			parentDataSet.updateRelationIndex(numExprOprExprFkEntity, this, "NUMERIC_EXPRESSION_ID");
		}
		Numeric_Expressions numExprOprExprFk1Entity = null;
		// Same lookup as above, using leftExpressionId as the Numeric_Expressions id.
		if(leftExpressionId != null){
			if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")){
				Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(leftExpressionId);
				numExprOprExprFk1Entity = (Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions",key);
			}
			else{
				BeanPredicate numExprOprExprFk1Predicate = Numeric_Expressions.numericExpressionIdEqual(leftExpressionId);
				numExprOprExprFk1Entity = (Numeric_Expressions)parentDataSet.getEntity(numExprOprExprFk1Predicate);				
			}
		}
		if(numExprOprExprFk1Entity != null){
			setLeftExpressionIdBean(numExprOprExprFk1Entity);
			parentDataSet.updateRelationIndex(numExprOprExprFk1Entity, this, "LEFT_EXPRESSION_ID");
		}
		Numeric_Expressions numExprOprExprFk2Entity = null;
		// Same lookup again, using rightExpressionId.
		if(rightExpressionId != null){
			if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")){
				Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(rightExpressionId);
				numExprOprExprFk2Entity = (Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions",key);
			}
			else{
				BeanPredicate numExprOprExprFk2Predicate = Numeric_Expressions.numericExpressionIdEqual(rightExpressionId);
				numExprOprExprFk2Entity = (Numeric_Expressions)parentDataSet.getEntity(numExprOprExprFk2Predicate);				
			}
		}
		if(numExprOprExprFk2Entity != null){
			setRightExpressionIdBean(numExprOprExprFk2Entity);
			parentDataSet.updateRelationIndex(numExprOprExprFk2Entity, this, "RIGHT_EXPRESSION_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName,Object value,int operator){
		// Within this method the parameter operator shadows the field of the same name, so the
		// field is read only through getOperator().
		if("NUMERIC_EXPRESSION_ID".equals(columnName)) {
			switch(operator){
				case 0 :
					 return BeanPredicateUtil.equal(getNumericExpressionId(),value);
				case 1 :
					 return BeanPredicateUtil.notEqual(getNumericExpressionId(),value);
				case 4 :
					 // The range codes 4 to 7 cast value to the column's type, so a mismatched
					 // value throws ClassCastException; codes 0 and 1 pass it uncast, and 8 and 9
					 // expect a Collection.
					 return BeanPredicateUtil.greaterThanOrEqual(getNumericExpressionId(),(Long)value);
				case 5 :
					 return BeanPredicateUtil.greaterThan(getNumericExpressionId(),(Long)value);
				case 6 :
					 return BeanPredicateUtil.lessThanOrEqual(getNumericExpressionId(),(Long)value);
				case 7 :
					 return BeanPredicateUtil.lessThan(getNumericExpressionId(),(Long)value);
				case 8 :
					 return BeanPredicateUtil.in(getNumericExpressionId(),(Collection)value);
				case 9 :
					 return BeanPredicateUtil.notIn(getNumericExpressionId(),(Collection)value);
				default : 
					// Codes 2, 3 and any other unlisted code fall through to the false result
					// below.
					break;
			}
		}
		else if("LEFT_EXPRESSION_ID".equals(columnName)) {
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
				default : 
					break;
			}
		}
		else if("OPERATOR".equals(columnName)) {
			switch(operator){
				case 0 :
					 return BeanPredicateUtil.equal(getOperator(),value);
				case 1 :
					 return BeanPredicateUtil.notEqual(getOperator(),value);
				case 4 :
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
				default : 
					break;
			}
		}
		else if("RIGHT_EXPRESSION_ID".equals(columnName)) {
			switch(operator){
				case 0 :
					 return BeanPredicateUtil.equal(getRightExpressionId(),value);
				case 1 :
					 return BeanPredicateUtil.notEqual(getRightExpressionId(),value);
				case 4 :
					 return BeanPredicateUtil.greaterThanOrEqual(getRightExpressionId(),(Long)value);
				case 5 :
					 return BeanPredicateUtil.greaterThan(getRightExpressionId(),(Long)value);
				case 6 :
					 return BeanPredicateUtil.lessThanOrEqual(getRightExpressionId(),(Long)value);
				case 7 :
					 return BeanPredicateUtil.lessThan(getRightExpressionId(),(Long)value);
				case 8 :
					 return BeanPredicateUtil.in(getRightExpressionId(),(Collection)value);
				case 9 :
					 return BeanPredicateUtil.notIn(getRightExpressionId(),(Collection)value);
				default : 
					break;
			}
		}
		// Reached for an unknown column name or an unhandled code, so such tests never match.
		return false;
	}
	
	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Num_Expr_Opr_Expr)){
			return false;
		}
		Num_Expr_Opr_Expr passedNum_Expr_Opr_Expr = (Num_Expr_Opr_Expr)object;
		// Only NUMERIC_EXPRESSION_ID is compared: two objects with the same id, or with both ids
		// null, are equal whatever their other columns hold.
		boolean isPassedNumericExpressionIdNull = passedNum_Expr_Opr_Expr.getNumericExpressionId()==null;
		boolean isThisNumericExpressionIdNull = numericExpressionId==null;
		if((!isPassedNumericExpressionIdNull && !isThisNumericExpressionIdNull)){
			if(!(passedNum_Expr_Opr_Expr.getNumericExpressionId().equals(numericExpressionId))){
				return false;
			}
		}
		else if(isPassedNumericExpressionIdNull != isThisNumericExpressionIdNull){
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode(){
		// Adds the id's hash to the -1 sentinel and caches the result, so id 5 gives 4; a null id
		// returns -1, and id 0 leaves -1 and is recomputed on each call with the same result; the
		// value is not refreshed if the id changes later.
		if(hashCode == -1 && numericExpressionId != null){
			hashCode += numericExpressionId.hashCode();
		}
		return hashCode;
	}
	
	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("NUMERIC_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getNumericExpressionId());
		sb.append(comma);
		sb.append("LEFT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getLeftExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("RIGHT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getRightExpressionId());
		sb.append("}");
		
		return sb.toString(); 
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// The field order here must match readExternal exactly; for example, id 7 with the other
		// three null writes 's', eight bytes of long, then 'p','p','p', twelve bytes in all.
		if(numericExpressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(numericExpressionId);
		}
		if(leftExpressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(leftExpressionId);
		}
		if(operator == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// OPERATOR is written as a four-byte int, unlike the three eight-byte id columns, and
			// is read back with readInt.
			out.writeInt(operator);
		}
		if(rightExpressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(rightExpressionId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 'p' is taken to mean a value follows; for 'p' the field keeps its
		// current value, which on a fresh no-arg instance is null.
		if(in.readByte() != 'p'){
			numericExpressionId = in.readLong();
		}
		if(in.readByte() != 'p'){
			leftExpressionId = in.readLong();
		}
		if(in.readByte() != 'p'){
			operator = in.readInt();
		}
		if(in.readByte() != 'p'){
			rightExpressionId = in.readLong();
		}
	}
	
	/**
	 * Each factory bakes in the table name, a column and a code, with 0 for equal, 1 not equal, 4
	 * to 7 for the range tests and 8 and 9 for in and not in, matching the codes evaluate
	 * dispatches on.
	 */
	public static BeanPredicate numericExpressionIdEqual(Long numericExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,0);
	}
	
	public static BeanPredicate numericExpressionIdGreaterThanOrEqual(Long numericExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,4);
	}
	
	public static BeanPredicate numericExpressionIdGreaterThan(Long numericExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,5);
	}
	
	/**
	 * The In and NotIn forms take a List, matching the Collection cast evaluate applies for codes
	 * 8 and 9.
	 */
	public static BeanPredicate numericExpressionIdIn(List<Long> numericExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,8);
	}
	
	public static BeanPredicate numericExpressionIdLessThanOrEqual(Long numericExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,6);
	}
	
	public static BeanPredicate numericExpressionIdLessThan(Long numericExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,7);
	}
	
	public static BeanPredicate numericExpressionIdNotEqual(Long numericExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,1);
	}
	
	public static BeanPredicate numericExpressionIdNotIn(List<Long> numericExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,9);
	}
	
	/**
	 * Same set of codes, applied to LEFT_EXPRESSION_ID.
	 */
	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","LEFT_EXPRESSION_ID",leftExpressionId,0);
	}
	
	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","LEFT_EXPRESSION_ID",leftExpressionId,4);
	}
	
	public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","LEFT_EXPRESSION_ID",leftExpressionId,5);
	}
	
	public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","LEFT_EXPRESSION_ID",leftExpressionId,8);
	}
	
	public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","LEFT_EXPRESSION_ID",leftExpressionId,6);
	}
	
	public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","LEFT_EXPRESSION_ID",leftExpressionId,7);
	}
	
	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","LEFT_EXPRESSION_ID",leftExpressionId,1);
	}
	
	public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","LEFT_EXPRESSION_ID",leftExpressionId,9);
	}
	
	/**
	 * Same codes for OPERATOR, taking Integer values to match that column's type.
	 */
	public static BeanPredicate operatorEqual(Integer operator){
		return new BeanPredicate("Num_Expr_Opr_Expr","OPERATOR",operator,0);
	}
	
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
		return new BeanPredicate("Num_Expr_Opr_Expr","OPERATOR",operator,4);
	}
	
	public static BeanPredicate operatorGreaterThan(Integer operator){
		return new BeanPredicate("Num_Expr_Opr_Expr","OPERATOR",operator,5);
	}
	
	public static BeanPredicate operatorIn(List<Integer> operator){
		return new BeanPredicate("Num_Expr_Opr_Expr","OPERATOR",operator,8);
	}
	
	public static BeanPredicate operatorLessThanOrEqual(Integer operator){
		return new BeanPredicate("Num_Expr_Opr_Expr","OPERATOR",operator,6);
	}
	
	public static BeanPredicate operatorLessThan(Integer operator){
		return new BeanPredicate("Num_Expr_Opr_Expr","OPERATOR",operator,7);
	}
	
	public static BeanPredicate operatorNotEqual(Integer operator){
		return new BeanPredicate("Num_Expr_Opr_Expr","OPERATOR",operator,1);
	}
	
	public static BeanPredicate operatorNotIn(List<Integer> operator){
		return new BeanPredicate("Num_Expr_Opr_Expr","OPERATOR",operator,9);
	}
	
	/**
	 * Same codes again, applied to RIGHT_EXPRESSION_ID.
	 */
	public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,0);
	}
	
	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,4);
	}
	
	public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,5);
	}
	
	public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,8);
	}
	
	public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,6);
	}
	
	public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,7);
	}
	
	public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,1);
	}
	
	public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId){
		return new BeanPredicate("Num_Expr_Opr_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,9);
	}
	
	/**
	 * Joins Numeric_Expressions as the base table to this table as the reference, pairing the base
	 * and reference column arrays by position.
	 */
	public static Join getNumericExpressionIdJoin(int joinType){
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		return new Join("Numeric_Expressions","Num_Expr_Opr_Expr",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Swaps the roles so this table is the base; the column pair here is the same on both sides.
	 */
	public static Join getReversedNumericExpressionIdJoin(int joinType){
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		return new Join("Num_Expr_Opr_Expr","Numeric_Expressions",baseColumns,refColumns,joinType);
	}
	
	public static Join getNumericExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		// A null or empty alias gives the plain table name, so a caller can alias one side only.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Numeric_Expressions",baseTableAlias):new Table("Numeric_Expressions");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Num_Expr_Opr_Expr",refTableAlias):new Table("Num_Expr_Opr_Expr");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedNumericExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		// Because the roles are swapped, refTableAlias applies to Numeric_Expressions and
		// baseTableAlias to this table.
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Numeric_Expressions",refTableAlias):new Table("Numeric_Expressions");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Num_Expr_Opr_Expr",baseTableAlias):new Table("Num_Expr_Opr_Expr");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Pairs Numeric_Expressions.NUMERIC_EXPRESSION_ID with this table's LEFT_EXPRESSION_ID.
	 */
	public static Join getLeftExpressionIdJoin(int joinType){
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_EXPRESSION_ID"};
		return new Join("Numeric_Expressions","Num_Expr_Opr_Expr",baseColumns,refColumns,joinType);
	}
	
	/**
	 * This table is the base here, so LEFT_EXPRESSION_ID moves into the base column array.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType){
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_EXPRESSION_ID"};
		return new Join("Num_Expr_Opr_Expr","Numeric_Expressions",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same as above with optional aliases; null or empty aliases fall back to the plain table
	 * names.
	 */
	public static Join getLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_EXPRESSION_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Numeric_Expressions",baseTableAlias):new Table("Numeric_Expressions");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Num_Expr_Opr_Expr",refTableAlias):new Table("Num_Expr_Opr_Expr");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Reversed left join with aliases; baseTableAlias names this table and refTableAlias names
	 * Numeric_Expressions.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_EXPRESSION_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Numeric_Expressions",refTableAlias):new Table("Numeric_Expressions");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Num_Expr_Opr_Expr",baseTableAlias):new Table("Num_Expr_Opr_Expr");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Pairs Numeric_Expressions.NUMERIC_EXPRESSION_ID with this table's RIGHT_EXPRESSION_ID.
	 */
	public static Join getRightExpressionIdJoin(int joinType){
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"RIGHT_EXPRESSION_ID"};
		return new Join("Numeric_Expressions","Num_Expr_Opr_Expr",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Reversed form, with RIGHT_EXPRESSION_ID as the base column of this table.
	 */
	public static Join getReversedRightExpressionIdJoin(int joinType){
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
		return new Join("Num_Expr_Opr_Expr","Numeric_Expressions",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same as above with optional aliases; null or empty aliases fall back to the plain table
	 * names.
	 */
	public static Join getRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"RIGHT_EXPRESSION_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Numeric_Expressions",baseTableAlias):new Table("Numeric_Expressions");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Num_Expr_Opr_Expr",refTableAlias):new Table("Num_Expr_Opr_Expr");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * As with the other reversed aliased joins, baseTableAlias names this table and refTableAlias
	 * names Numeric_Expressions.
	 */
	public static Join getReversedRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Numeric_Expressions",refTableAlias):new Table("Numeric_Expressions");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Num_Expr_Opr_Expr",baseTableAlias):new Table("Num_Expr_Opr_Expr");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
