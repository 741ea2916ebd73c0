/*
 * Maps one row of the Int_Const_Opr_Expr table to a mutable entity with four columns: its own
 * INTEGRAL_EXPRESSION_ID key, CONSTANT, OPERATOR and RIGHT_EXPRESSION_ID. Values come in through
 * update, from a persistence Row or from a positional EntityRow, or through readExternal. After
 * that, updateRelations resolves both id columns to Integral_Expressions entities in the parent
 * EntityDataSet and records the links there. Equality, hashing, the EntityKey and the primary-key
 * Row and Criteria all rest on INTEGRAL_EXPRESSION_ID alone. evaluate and the static BeanPredicate
 * factories share one set of numeric operator codes, and static Join builders pair either id
 * column with Integral_Expressions.INTEGRAL_EXPRESSION_ID.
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
 * Externalizable requires the public no-argument constructor below, because readExternal fills in
 * a freshly built instance.
 */
public class Int_Const_Opr_Expr implements Entity, Externalizable{
	static final long serialVersionUID = -1555774789;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode() fills it in on first use and every
	 * constructor resets it.
	 */
	private int hashCode = -1; 
	/**
	 * Data set used by updateRelations to find related entities; it is not written by
	 * writeExternal, so after deserialization it stays null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	public Int_Const_Opr_Expr(){
		hashCode = -1;
	}
	
	/**
	 * Builds an empty entity tied to a data set; set the columns through update or the setters
	 * before calling updateRelations.
	 */
	public Int_Const_Opr_Expr(EntityDataSet parentDataSet){
		this.parentDataSet= parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the four column values; the two Integral_Expressions bean links stay null until
	 * updateRelations runs against the new data set.
	 */
	public Int_Const_Opr_Expr(EntityDataSet parentDataSet,Int_Const_Opr_Expr int_Const_Opr_Expr){
		this.parentDataSet= parentDataSet;
		hashCode = -1;
	
		this.integralExpressionId = int_Const_Opr_Expr.getIntegralExpressionId();
		this.constant = int_Const_Opr_Expr.getConstant();
		this.operator = int_Const_Opr_Expr.getOperator();
		this.rightExpressionId = int_Const_Opr_Expr.getRightExpressionId();
		
	}
	
	/**
	 * Immutable lookup key over the single primary-key column; its hash is computed once in the
	 * constructor because the id can never change.
	 */
	public static class IntConstOprExprEntityKey implements Entity.EntityKey{
		private final int hashCode;
		private final long integralExpressionId;
	
		public IntConstOprExprEntityKey(long integralExpressionId){
			this.integralExpressionId = integralExpressionId;
			this.hashCode = Long.hashCode(this.integralExpressionId);
		}
		
		/**
		 * Keys match only when both are exactly this class and hold the same id, so a subclass key
		 * never equals one of these.
		 */
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			IntConstOprExprEntityKey passedEntityKey =(IntConstOprExprEntityKey) object;
			if(this.integralExpressionId != passedEntityKey.integralExpressionId) {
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
			return "["+this.integralExpressionId+"]";
		}
	}
	
	
	/**
	 * Delegates to the copy constructor, so the copy gets the column values and the new data set
	 * but none of the resolved bean links.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Int_Const_Opr_Expr(parentDataSet, this);
    }
	
	@Override
    public String getTableNameInDataBase()
    {
        return "Int_Const_Opr_Expr";
    }
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The key constructor takes a primitive long, so unboxing a null integralExpressionId here
	 * throws NullPointerException; set the id first.
	 */
	public Entity.EntityKey getPrimaryKey(){
		return new IntConstOprExprEntityKey(this.integralExpressionId);
	}
	
	/**
	 * Only the key column is set in this row, so it identifies a record but carries none of the
	 * other values.
	 */
	@Override
	public Row getRowWithPK(){
		Row row = new Row("Int_Const_Opr_Expr");
		row.set("INTEGRAL_EXPRESSION_ID",this.integralExpressionId);
		return row;
	}
	
	/**
	 * Builds a single-column Criteria on INTEGRAL_EXPRESSION_ID using comparator code 0 and the
	 * current id.
	 */
	public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_Const_Opr_Expr", "INTEGRAL_EXPRESSION_ID");
        pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, this.integralExpressionId, 0);
        return pkCriteria;
    }
	
	private static String[] pkColumns = { "INTEGRAL_EXPRESSION_ID" };
	/**
	 * Returns the shared static array itself rather than a copy, so writing into it also changes
	 * what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * Returns true only when every given name appears in pkColumns; an empty argument list returns
	 * true, and ("INTEGRAL_EXPRESSION_ID", "CONSTANT") returns false because CONSTANT is not a key
	 * column.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for(int columnIndex=0;columnIndex<columns.length;columnIndex++) {
			if(!ArrayUtils.contains(pkColumns, columns[columnIndex])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Column values stay null until update, readExternal, the copy constructor or a setter assigns
	 * them; null is serialized with its own marker byte.
	 */
	private Long integralExpressionId;
	private Long constant;
	private Integer operator;
	private Long rightExpressionId;
	
	/**
	 * Related Integral_Expressions entities, set only by updateRelations or the setters; they are
	 * not serialized and not copied.
	 */
	private Integral_Expressions integralExpressionIdBean;
	private Integral_Expressions rightExpressionIdBean;
	
	/**
	 * Unknown column names return null, the same result as a known column whose value is null, so
	 * the two cases cannot be told apart here.
	 */
	public Object get( String columnName ){
		if( "INTEGRAL_EXPRESSION_ID".equals( columnName ) )
		{
			return getIntegralExpressionId();
		}
		else if( "CONSTANT".equals( columnName ) )
		{
			return getConstant();
		}
		else if( "OPERATOR".equals( columnName ) )
		{
			return getOperator();
		}
		else if( "RIGHT_EXPRESSION_ID".equals( columnName ) )
		{
			return getRightExpressionId();
		}
		return null;
	}
	
	public void setIntegralExpressionId(Long integralExpressionId){
		this.integralExpressionId=integralExpressionId;
	}
	
	public Long getIntegralExpressionId(){
		return integralExpressionId;
	}
	
	public void setConstant(Long constant){
		this.constant=constant;
	}
	
	public Long getConstant(){
		return constant;
	}
	
	public void setOperator(Integer operator){
		this.operator=operator;
	}
	
	public Integer getOperator(){
		return operator;
	}
	
	public void setRightExpressionId(Long rightExpressionId){
		this.rightExpressionId=rightExpressionId;
	}
	
	public Long getRightExpressionId(){
		return rightExpressionId;
	}
	
	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean){
		this.integralExpressionIdBean=integralExpressionIdBean;
	}
	
	public Integral_Expressions getIntegralExpressionIdBean(){
		return integralExpressionIdBean;
	}
	
	public void setRightExpressionIdBean(Integral_Expressions rightExpressionIdBean){
		this.rightExpressionIdBean=rightExpressionIdBean;
	}
	
	public Integral_Expressions getRightExpressionIdBean(){
		return rightExpressionIdBean;
	}
	
	
	/**
	 * Wraps the single key predicate in an all-of predicate, so it matches exactly when
	 * INTEGRAL_EXPRESSION_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long integralExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{
				integralExpressionIdEqual(integralExpressionId),
		});
	}
	
	/**
	 * A null row is ignored; a row from another table is rejected before any field changes, so a
	 * mismatch leaves the entity untouched.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast assumes the row holds Long or Integer values as typed; any other type throws
		// ClassCastException, which can leave earlier columns already assigned.
		setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
		setConstant((Long)row.get("CONSTANT"));
		setOperator((Integer)row.get("OPERATOR"));
		setRightExpressionId((Long)row.get("RIGHT_EXPRESSION_ID"));
	}
	
	/**
	 * Reads by position: 0 INTEGRAL_EXPRESSION_ID, 1 CONSTANT, 2 OPERATOR, 3 RIGHT_EXPRESSION_ID,
	 * the same order used by get, toString and writeExternal.
	 */
	public void update(EntityRow row) throws SQLException{
		if( row == null ){
			return ;
		}
		if( !row.getTableName().equals( this.getTableNameInDataBase() ) ){
			throw new IllegalArgumentException( "Table names do not match" );
		}
		// A complete row overwrites all four columns; otherwise only columns present in the row
		// are set, and the rest keep their current values.
		if( row.allColumnValuesPresent() )
		{
			setIntegralExpressionId( (Long) row.get(0) );
			setConstant( (Long) row.get(1) );
			setOperator( (Integer) row.get(2) );
			setRightExpressionId( (Long) row.get(3) );
		}
		else
		{
			if( row.isColumnValuePresent(0) )
			{
				setIntegralExpressionId( (Long) row.get(0) );
			}
			if( row.isColumnValuePresent(1) )
			{
				setConstant( (Long) row.get(1) );
			}
			if( row.isColumnValuePresent(2) )
			{
				setOperator( (Integer) row.get(2) );
			}
			if( row.isColumnValuePresent(3) )
			{
				setRightExpressionId( (Long) row.get(3) );
			}
		}
	}
	
	/**
	 * Needs parentDataSet to be non-null whenever either id is set. When a lookup finds nothing,
	 * the matching bean field is left as it was rather than cleared.
	 */
	public void updateRelations(){
		
		Integral_Expressions intConstOprExprFkEntity = null;
		if(this.integralExpressionId != null){
			// Uses the fast key lookup when INTEGRAL_EXPRESSION_ID is the key of
			// Integral_Expressions; otherwise it falls back to a predicate search over the data
			// set.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")){
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
				intConstOprExprFkEntity = (Integral_Expressions)parentDataSet.getEntity("Integral_Expressions", key);
			}
			else{
				BeanPredicate intConstOprExprFkPredicate = Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId);
				intConstOprExprFkEntity = (Integral_Expressions)parentDataSet.getEntity(intConstOprExprFkPredicate);
			}
		}
			
		// Registers this entity in the data set's relation index under the column name, so the
		// related Integral_Expressions entity can reach it through INTEGRAL_EXPRESSION_ID.
		if(intConstOprExprFkEntity != null){
			this.setIntegralExpressionIdBean(intConstOprExprFkEntity);
			parentDataSet.updateRelationIndex(intConstOprExprFkEntity, this, "INTEGRAL_EXPRESSION_ID");
		}
		// RIGHT_EXPRESSION_ID points into the same Integral_Expressions table and key column, so
		// it is resolved the same way but recorded under its own column name.
		Integral_Expressions intConstOprExprFk1Entity = null;
		if(this.rightExpressionId != null){
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")){
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.rightExpressionId);
				intConstOprExprFk1Entity = (Integral_Expressions)parentDataSet.getEntity("Integral_Expressions", key);
			}
			else{
				BeanPredicate intConstOprExprFk1Predicate = Integral_Expressions.integralExpressionIdEqual(this.rightExpressionId);
				intConstOprExprFk1Entity = (Integral_Expressions)parentDataSet.getEntity(intConstOprExprFk1Predicate);
			}
		}
			
		if(intConstOprExprFk1Entity != null){
			this.setRightExpressionIdBean(intConstOprExprFk1Entity);
			parentDataSet.updateRelationIndex(intConstOprExprFk1Entity, this, "RIGHT_EXPRESSION_ID");
		}
			
	}
	
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object value, int operator) {
		
		// Column names are matched exactly; an unknown column, or an operator code outside the
		// listed ones, falls through every branch to the final false.
		if(INTEGRAL_EXPRESSION_ID.equals(columnName)) {
			switch(operator) {
				case 0 :
				{
					return BeanPredicateUtil.equal(getIntegralExpressionId(), value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getIntegralExpressionId(), value);
				}
				
				case 4 :
				{
					// Ordering operators cast value to Long; passing another type throws
					// ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(),(Long) value);
				}
				
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getIntegralExpressionId(),(Long) value);
				}
				
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(),(Long) value);
				}
				
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getIntegralExpressionId(),(Long) value);
				}
				
				case 8 :
				{
					// The in and not-in codes expect value to be a Collection, such as the List
					// given to the matching static factory.
					return BeanPredicateUtil.in(getIntegralExpressionId(),(Collection) value);
				}
				
				case 9 :
				{
					return BeanPredicateUtil.notIn(getIntegralExpressionId(),(Collection) value);
				}
				
				// Codes 2 and 3, and any other unlisted code, end up here and give false.
				default: {break;}
			}
		}
		else if(CONSTANT.equals(columnName)) {
			switch(operator) {
				case 0 :
				{
					return BeanPredicateUtil.equal(getConstant(), value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getConstant(), value);
				}
				
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getConstant(),(Long) value);
				}
				
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getConstant(),(Long) value);
				}
				
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getConstant(),(Long) value);
				}
				
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getConstant(),(Long) value);
				}
				
				case 8 :
				{
					return BeanPredicateUtil.in(getConstant(),(Collection) value);
				}
				
				case 9 :
				{
					return BeanPredicateUtil.notIn(getConstant(),(Collection) value);
				}
				
				default: {break;}
			}
		}
		else if(OPERATOR.equals(columnName)) {
			switch(operator) {
				case 0 :
				{
					return BeanPredicateUtil.equal(getOperator(), value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getOperator(), value);
				}
				
				case 4 :
				{
					// The OPERATOR column is an Integer, so its ordering comparisons cast value to
					// Integer; a Long argument throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer) value);
				}
				
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getOperator(),(Integer) value);
				}
				
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer) value);
				}
				
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getOperator(),(Integer) value);
				}
				
				case 8 :
				{
					return BeanPredicateUtil.in(getOperator(),(Collection) value);
				}
				
				case 9 :
				{
					return BeanPredicateUtil.notIn(getOperator(),(Collection) value);
				}
				
				default: {break;}
			}
		}
		else if(RIGHT_EXPRESSION_ID.equals(columnName)) {
			switch(operator) {
				case 0 :
				{
					return BeanPredicateUtil.equal(getRightExpressionId(), value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getRightExpressionId(), value);
				}
				
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getRightExpressionId(),(Long) value);
				}
				
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getRightExpressionId(),(Long) value);
				}
				
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getRightExpressionId(),(Long) value);
				}
				
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getRightExpressionId(),(Long) value);
				}
				
				case 8 :
				{
					return BeanPredicateUtil.in(getRightExpressionId(),(Collection) value);
				}
				
				case 9 :
				{
					return BeanPredicateUtil.notIn(getRightExpressionId(),(Collection) value);
				}
				
				default: {break;}
			}
		}
		
		// Reached for any unmatched column or operator, so false means either no match or an
		// unsupported request.
		return false;
	}
	
	/**
	 * Compares only INTEGRAL_EXPRESSION_ID: two entities with equal ids are equal even when
	 * CONSTANT, OPERATOR or RIGHT_EXPRESSION_ID differ, and two entities with null ids are equal
	 * to each other.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Int_Const_Opr_Expr)) {
			return false;
		}
		Int_Const_Opr_Expr passedInt_Const_Opr_Expr=(Int_Const_Opr_Expr) object;
		boolean isPassedIntegralExpressionIdNull=passedInt_Const_Opr_Expr.getIntegralExpressionId()==null;
		boolean isThisIntegralExpressionIdNull=integralExpressionId==null;
		// When exactly one side is null they differ; when both are null, control skips the equals
		// call and returns true.
		if(isPassedIntegralExpressionIdNull || isThisIntegralExpressionIdNull){
			if(isPassedIntegralExpressionIdNull!=isThisIntegralExpressionIdNull){
				return false;
			}
		}
		else if(!passedInt_Const_Opr_Expr.getIntegralExpressionId().equals(integralExpressionId)){
			return false;
		}
		return true;
	}
	
	
	/**
	 * Adds the id's hash to the starting -1, so id 5 gives 5 - 1 = 4; a null id stays at -1. The
	 * value is cached, so changing the id after hashing does not change it; set the id before
	 * putting the entity into hash-based collections.
	 */
	@Override
	public int hashCode() {
		if (hashCode==-1){
			if(integralExpressionId != null)hashCode+=integralExpressionId.hashCode();
			
		}
		return hashCode;
	}
	
	private static final String equal = "=";
	private static final String comma = ",";
	
	
	/**
	 * Writes the table name, then every column in positional order, for example
	 * Int_Const_Opr_Expr={INTEGRAL_EXPRESSION_ID=3,CONSTANT=null,OPERATOR=1,RIGHT_EXPRESSION_ID=7}.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getIntegralExpressionId());
		sb.append(comma);
		sb.append("CONSTANT");
		sb.append(equal);
		sb.append(getConstant());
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
	
	/**
	 * Each column is written as a marker byte, 'p' for null or 's' followed by its value, in a
	 * fixed order that readExternal must repeat exactly.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// Ids and CONSTANT use writeLong, while OPERATOR uses writeInt; changing a column's type
		// means changing both methods together.
		if( integralExpressionId == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong( integralExpressionId );
		}
		if( constant == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong( constant );
		}
		if( operator == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt( operator );
		}
		if( rightExpressionId == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong( rightExpressionId );
		}
	}
	
	/**
	 * Reads the four markers in the order writeExternal writes them; the hash cache, data set and
	 * bean links are not restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		// Any marker other than 'p' is taken to mean a value follows; after a 'p' the field is not
		// assigned and keeps whatever it held.
		if( in.readByte() != 'p' )
		{
			this.integralExpressionId =  in.readLong();
		}
		if( in.readByte() != 'p' )
		{
			this.constant =  in.readLong();
		}
		if( in.readByte() != 'p' )
		{
			this.operator =  in.readInt();
		}
		if( in.readByte() != 'p' )
		{
			this.rightExpressionId =  in.readLong();
		}
	}
	
	
	/**
	 * These names must match the column strings used in get, update and toString, because evaluate
	 * compares them against the incoming column name.
	 */
	private static final String INTEGRAL_EXPRESSION_ID = "INTEGRAL_EXPRESSION_ID";
	private static final String CONSTANT = "CONSTANT";
	private static final String OPERATOR = "OPERATOR";
	private static final String RIGHT_EXPRESSION_ID = "RIGHT_EXPRESSION_ID";
	/**
	 * Each factory builds a BeanPredicate from the table name, the column, the value and an
	 * operator code that follows the same numbering as evaluate: 0 equal, 1 not equal, 4 to 7 for
	 * ordering, 8 in, 9 not in.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", INTEGRAL_EXPRESSION_ID, integralExpressionId, 0);
	}
	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", INTEGRAL_EXPRESSION_ID, integralExpressionId, 4);
	}
	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", INTEGRAL_EXPRESSION_ID, integralExpressionId, 5);
	}
	/**
	 * The in and not-in factories take a List, matching the Collection cast evaluate applies for
	 * codes 8 and 9.
	 */
	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", INTEGRAL_EXPRESSION_ID, integralExpressionId, 8);
	}
	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", INTEGRAL_EXPRESSION_ID, integralExpressionId, 6);
	}
	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", INTEGRAL_EXPRESSION_ID, integralExpressionId, 7);
	}
	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", INTEGRAL_EXPRESSION_ID, integralExpressionId, 1);
	}
	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", INTEGRAL_EXPRESSION_ID, integralExpressionId, 9);
	}
	public static BeanPredicate constantEqual(Long constant){
		return new BeanPredicate("Int_Const_Opr_Expr", CONSTANT, constant, 0);
	}
	public static BeanPredicate constantGreaterThanOrEqual(Long constant){
		return new BeanPredicate("Int_Const_Opr_Expr", CONSTANT, constant, 4);
	}
	public static BeanPredicate constantGreaterThan(Long constant){
		return new BeanPredicate("Int_Const_Opr_Expr", CONSTANT, constant, 5);
	}
	public static BeanPredicate constantIn(List<Long> constant){
		return new BeanPredicate("Int_Const_Opr_Expr", CONSTANT, constant, 8);
	}
	public static BeanPredicate constantLessThanOrEqual(Long constant){
		return new BeanPredicate("Int_Const_Opr_Expr", CONSTANT, constant, 6);
	}
	public static BeanPredicate constantLessThan(Long constant){
		return new BeanPredicate("Int_Const_Opr_Expr", CONSTANT, constant, 7);
	}
	public static BeanPredicate constantNotEqual(Long constant){
		return new BeanPredicate("Int_Const_Opr_Expr", CONSTANT, constant, 1);
	}
	public static BeanPredicate constantNotIn(List<Long> constant){
		return new BeanPredicate("Int_Const_Opr_Expr", CONSTANT, constant, 9);
	}
	/**
	 * OPERATOR factories take Integer values to match the Integer cast in evaluate's OPERATOR
	 * branch.
	 */
	public static BeanPredicate operatorEqual(Integer operator){
		return new BeanPredicate("Int_Const_Opr_Expr", OPERATOR, operator, 0);
	}
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
		return new BeanPredicate("Int_Const_Opr_Expr", OPERATOR, operator, 4);
	}
	public static BeanPredicate operatorGreaterThan(Integer operator){
		return new BeanPredicate("Int_Const_Opr_Expr", OPERATOR, operator, 5);
	}
	public static BeanPredicate operatorIn(List<Integer> operator){
		return new BeanPredicate("Int_Const_Opr_Expr", OPERATOR, operator, 8);
	}
	public static BeanPredicate operatorLessThanOrEqual(Integer operator){
		return new BeanPredicate("Int_Const_Opr_Expr", OPERATOR, operator, 6);
	}
	public static BeanPredicate operatorLessThan(Integer operator){
		return new BeanPredicate("Int_Const_Opr_Expr", OPERATOR, operator, 7);
	}
	public static BeanPredicate operatorNotEqual(Integer operator){
		return new BeanPredicate("Int_Const_Opr_Expr", OPERATOR, operator, 1);
	}
	public static BeanPredicate operatorNotIn(List<Integer> operator){
		return new BeanPredicate("Int_Const_Opr_Expr", OPERATOR, operator, 9);
	}
	public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", RIGHT_EXPRESSION_ID, rightExpressionId, 0);
	}
	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", RIGHT_EXPRESSION_ID, rightExpressionId, 4);
	}
	public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", RIGHT_EXPRESSION_ID, rightExpressionId, 5);
	}
	public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", RIGHT_EXPRESSION_ID, rightExpressionId, 8);
	}
	public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", RIGHT_EXPRESSION_ID, rightExpressionId, 6);
	}
	public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", RIGHT_EXPRESSION_ID, rightExpressionId, 7);
	}
	public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", RIGHT_EXPRESSION_ID, rightExpressionId, 1);
	}
	public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId){
		return new BeanPredicate("Int_Const_Opr_Expr", RIGHT_EXPRESSION_ID, rightExpressionId, 9);
	}
	/**
	 * Joins with Integral_Expressions as the base table and this table as the reference, matching
	 * the two tables on their INTEGRAL_EXPRESSION_ID columns.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType)
	{
		String []baseColumns={"INTEGRAL_EXPRESSION_ID"};
		String []refColumns={"INTEGRAL_EXPRESSION_ID"};
		return new Join("Integral_Expressions", "Int_Const_Opr_Expr",baseColumns , refColumns , joinType);
	}
	
	/**
	 * Same column pairing as getIntegralExpressionIdJoin, but with the base and reference tables
	 * swapped, so this table leads.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType)
	{
		String []refColumns={"INTEGRAL_EXPRESSION_ID"};
		String []baseColumns={"INTEGRAL_EXPRESSION_ID"};
		return new Join("Int_Const_Opr_Expr", "Integral_Expressions",baseColumns , refColumns , joinType);
	}
	
	/**
	 * A null or empty alias gives an unaliased table, so passing only one alias aliases just that
	 * side.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []baseColumns={"INTEGRAL_EXPRESSION_ID"};
		String []refColumns={"INTEGRAL_EXPRESSION_ID"};
		
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Integral_Expressions",baseTableAlias);
		}
		else {
			baseTable = new Table("Integral_Expressions");
		}
		
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Int_Const_Opr_Expr",refTableAlias);
		}
		else {
			refTable = new Table("Int_Const_Opr_Expr");
		}
		
		return new Join(baseTable,refTable,baseColumns , refColumns , joinType);
	}
	
	public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []refColumns={"INTEGRAL_EXPRESSION_ID"};
		String []baseColumns={"INTEGRAL_EXPRESSION_ID"};
		
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Integral_Expressions",refTableAlias);
		}
		else {
			refTable = new Table("Integral_Expressions");
		}
		
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Int_Const_Opr_Expr",baseTableAlias);
		}
		else {
			baseTable = new Table("Int_Const_Opr_Expr");
		}
		
		return new Join(baseTable,refTable,baseColumns , refColumns , joinType);
	}
	
	/**
	 * Matches Integral_Expressions.INTEGRAL_EXPRESSION_ID against this table's
	 * RIGHT_EXPRESSION_ID, the second foreign key into the same table.
	 */
	public static Join getRightExpressionIdJoin(int joinType)
	{
		String []baseColumns={"INTEGRAL_EXPRESSION_ID"};
		String []refColumns={"RIGHT_EXPRESSION_ID"};
		return new Join("Integral_Expressions", "Int_Const_Opr_Expr",baseColumns , refColumns , joinType);
	}
	
	/**
	 * Swaps the tables, so the base columns become RIGHT_EXPRESSION_ID on this table and the
	 * reference column becomes Integral_Expressions.INTEGRAL_EXPRESSION_ID.
	 */
	public static Join getReversedRightExpressionIdJoin(int joinType)
	{
		String []refColumns={"INTEGRAL_EXPRESSION_ID"};
		String []baseColumns={"RIGHT_EXPRESSION_ID"};
		return new Join("Int_Const_Opr_Expr", "Integral_Expressions",baseColumns , refColumns , joinType);
	}
	
	/**
	 * Aliased form of getRightExpressionIdJoin; null or empty aliases fall back to the plain table
	 * names, as in the other aliased builders.
	 */
	public static Join getRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []baseColumns={"INTEGRAL_EXPRESSION_ID"};
		String []refColumns={"RIGHT_EXPRESSION_ID"};
		
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Integral_Expressions",baseTableAlias);
		}
		else {
			baseTable = new Table("Integral_Expressions");
		}
		
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Int_Const_Opr_Expr",refTableAlias);
		}
		else {
			refTable = new Table("Int_Const_Opr_Expr");
		}
		
		return new Join(baseTable,refTable,baseColumns , refColumns , joinType);
	}
	
	/**
	 * Aliased form of the reversed right-expression join; baseTableAlias applies to this table and
	 * refTableAlias to Integral_Expressions.
	 */
	public static Join getReversedRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []refColumns={"INTEGRAL_EXPRESSION_ID"};
		String []baseColumns={"RIGHT_EXPRESSION_ID"};
		
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Integral_Expressions",refTableAlias);
		}
		else {
			refTable = new Table("Integral_Expressions");
		}
		
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Int_Const_Opr_Expr",baseTableAlias);
		}
		else {
			baseTable = new Table("Int_Const_Opr_Expr");
		}
		
		return new Join(baseTable,refTable,baseColumns , refColumns , joinType);
	}
	
	
	
}
