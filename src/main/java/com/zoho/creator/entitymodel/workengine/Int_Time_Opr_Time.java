/*
 * Maps one Int_Time_Opr_Time table row to an object with four columns: the key
 * INTEGRAL_EXPRESSION_ID, two ids that point at Time_Expressions rows, and an integer OPERATOR.
 * Values come in through update, from either a persistence Row or an EntityRow. updateRelations
 * then finds the referenced Integral_Expressions and Time_Expressions entities in the owning
 * EntityDataSet and links them. equals, hashCode, the entity key and the key criteria all depend
 * only on INTEGRAL_EXPRESSION_ID. Static factories build BeanPredicate filters and Join objects,
 * and evaluate tests one column against a value using the same numeric operator codes.
 * writeExternal and readExternal stream the four column values in a fixed order.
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
 * Holds only column values and resolved references; it has no database access of its own, so rows
 * must be fed in by the EntityDataSet through update.
 */
public class Int_Time_Opr_Time implements Entity,Externalizable{
		
	static final long serialVersionUID = 1834823473L;
	/**
	 * Cache for hashCode(); -1 means not yet computed. Every constructor resets it, so copies and
	 * new objects recompute it from their own key.
	 */
	private int hashCode = -1;
	/**
	 * The data set that owns this entity. updateRelations needs it to resolve foreign keys, and it
	 * is not streamed by writeExternal, so a deserialized object has it null until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor, which Externalizable needs to rebuild objects before readExternal
	 * fills in the fields; parentDataSet stays null.
	 */
	public Int_Time_Opr_Time(){
		hashCode = -1;
	}
	
	public Int_Time_Opr_Time(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the four column values from source into a new entity owned by parentDataSet. The
	 * three resolved beans are not copied, so updateRelations must run again on the copy before
	 * getIntegralExpressionIdBean and the other bean getters return anything.
	 */
	public Int_Time_Opr_Time(EntityDataSet parentDataSet,Int_Time_Opr_Time source) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.integralExpressionId = source.getIntegralExpressionId();
		this.leftTimeExpressionId = source.getLeftTimeExpressionId();
		this.operator = source.getOperator();
		this.rightTimeExpressionId = source.getRightTimeExpressionId();
	}
	
	/**
	 * Lookup key used by the data set, built from the single primary-key column and immutable once
	 * made.
	 */
	public static class IntTimeOprTimeEntityKey implements EntityKey{
		
		private final int hashCode;
		private final long integralExpressionId;
		
		public IntTimeOprTimeEntityKey(long integralExpressionId) {
			this.integralExpressionId = integralExpressionId;
			// The hash is computed once from the primitive id; for example, id 42 gives
			// Long.hashCode(42) = 42.
			this.hashCode = Long.hashCode(integralExpressionId);
		}
		
		@Override
		public boolean equals(Object object) {
			
			if(this == object) {
				return true;
			}
			// Uses an exact class match rather than instanceof, so an instance of any other class
			// never equals this key.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			IntTimeOprTimeEntityKey passedEntityKey = (IntTimeOprTimeEntityKey) object;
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
			// Renders as the id in brackets, for example "[42]".
			return "["+this.integralExpressionId+"]";
		}
		
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Returns a column-only copy bound to the given data set (see the copy constructor).
		return new Int_Time_Opr_Time(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Int_Time_Opr_Time";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so calling this while integralExpressionId
		// is null throws NullPointerException from unboxing.
		return new IntTimeOprTimeEntityKey(this.integralExpressionId);
	}
	
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Int_Time_Opr_Time");
		// Only the key column is set, which gives a Row that identifies this record but carries
		// none of its other values.
		row.set("INTEGRAL_EXPRESSION_ID",this.integralExpressionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria =null;
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_Time_Opr_Time", "INTEGRAL_EXPRESSION_ID");
		// The constant 0 is the same equal code the predicate factories below pass for equality,
		// so this matches INTEGRAL_EXPRESSION_ID = current id.
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, integralExpressionId , 0);
		return pkCriteria;
	}
	
	/**
	 * The one primary-key column of this table; getPKColumnDetails and isPrimaryKey both read it.
	 */
	private static String[] pkColumns = { "INTEGRAL_EXPRESSION_ID" };
	private Long integralExpressionId;
	private Long leftTimeExpressionId;
	private Integer operator;
	private Long rightTimeExpressionId;
	private Integral_Expressions integralExpressionIdBean;
	private Time_Expressions leftTimeExpressionIdBean;
	private Time_Expressions rightTimeExpressionIdBean;
	
	public static String[] getPKColumnDetails() {
		// Returns the shared static array itself, so a caller that writes into it changes what
		// isPrimaryKey checks for every instance.
		return pkColumns;
	}
	/**
	 * True only if every name given is a key column. isPrimaryKey("INTEGRAL_EXPRESSION_ID") is
	 * true, adding "OPERATOR" makes it false, and calling it with no arguments returns true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i]))
				return false;
		}
		return true;
	}
	
	/**
	 * Reads a column by its database name. An unknown name returns null, which cannot be told
	 * apart from a known column whose value is null.
	 */
	@Override
	public Object get(String columnName) {
		if ("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
			return this.getIntegralExpressionId();
		}
		if ("LEFT_TIME_EXPRESSION_ID".equals(columnName)) {
			return this.getLeftTimeExpressionId();
		}
		if ("OPERATOR".equals(columnName)) {
			return this.getOperator();
		}
		if ("RIGHT_TIME_EXPRESSION_ID".equals(columnName)) {
			return this.getRightTimeExpressionId();
		}
		return null;
	}
	
	public void setIntegralExpressionId(Long integralExpressionId) {
		this.integralExpressionId = integralExpressionId;
	}
	/**
	 * Get the value of INTEGRAL_EXPRESSION_ID
	 */
	public Long getIntegralExpressionId() {
		return integralExpressionId;
	}
	public void setLeftTimeExpressionId(Long leftTimeExpressionId) {
		this.leftTimeExpressionId = leftTimeExpressionId;
	}
	/**
	 * Get the value of LEFT_TIME_EXPRESSION_ID
	 */
	public Long getLeftTimeExpressionId() {
		return leftTimeExpressionId;
	}
	public void setOperator(Integer operator) {
		this.operator = operator;
	}
	/**
	 * Get the value of OPERATOR
	 */
	public Integer getOperator() {
		return operator;
	}
	public void setRightTimeExpressionId(Long rightTimeExpressionId) {
		this.rightTimeExpressionId = rightTimeExpressionId;
	}
	/**
	 * Get the value of RIGHT_TIME_EXPRESSION_ID
	 */
	public Long getRightTimeExpressionId() {
		return rightTimeExpressionId;
	}
	/**
	 * The three bean setters are filled by updateRelations after it looks up the referenced
	 * entity; they do not change the matching id fields.
	 */
	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean) {
		this.integralExpressionIdBean = integralExpressionIdBean;
	}
	/**
	 * Get the Integral_Expressions entity referenced by INTEGRAL_EXPRESSION_ID
	 */
	public Integral_Expressions getIntegralExpressionIdBean() {
		return integralExpressionIdBean;
	}
	public void setLeftTimeExpressionIdBean(Time_Expressions leftTimeExpressionIdBean) {
		this.leftTimeExpressionIdBean = leftTimeExpressionIdBean;
	}
	/**
	 * Get the Time_Expressions entity referenced by LEFT_TIME_EXPRESSION_ID
	 */
	public Time_Expressions getLeftTimeExpressionIdBean() {
		return leftTimeExpressionIdBean;
	}
	public void setRightTimeExpressionIdBean(Time_Expressions rightTimeExpressionIdBean) {
		this.rightTimeExpressionIdBean = rightTimeExpressionIdBean;
	}
	/**
	 * Get the Time_Expressions entity referenced by RIGHT_TIME_EXPRESSION_ID
	 */
	public Time_Expressions getRightTimeExpressionIdBean() {
		return rightTimeExpressionIdBean;
	}
	/**
	 * Wraps a single equality predicate in an all-of predicate, so it matches exactly when
	 * integralExpressionIdEqual(integralExpressionId) does.
	 */
	public static Predicate getPKPredicate(Long integralExpressionId) {
		return PredicateUtils.allPredicate(
				new Predicate[]{integralExpressionIdEqual(integralExpressionId)});
	}
	
	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException {
		// A null row is ignored and leaves every field unchanged.
		if (row == null) {
			return;
		}
		// The check happens before any setter, so a row from another table throws and leaves this
		// entity untouched.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast straight to the field type, so a column that holds another type
		// throws ClassCastException partway through and leaves earlier fields already overwritten.
		setIntegralExpressionId((Long) row.get("INTEGRAL_EXPRESSION_ID"));
		setLeftTimeExpressionId((Long) row.get("LEFT_TIME_EXPRESSION_ID"));
		setOperator((Integer) row.get("OPERATOR"));
		setRightTimeExpressionId((Long) row.get("RIGHT_TIME_EXPRESSION_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// EntityRow values are read by position: 0 INTEGRAL_EXPRESSION_ID, 1
			// LEFT_TIME_EXPRESSION_ID, 2 OPERATOR, 3 RIGHT_TIME_EXPRESSION_ID. Reordering the
			// columns means changing both branches.
			if(row.allColumnValuesPresent())
			{
				setIntegralExpressionId((Long) row.get(0));
				setLeftTimeExpressionId((Long) row.get(1));
				setOperator((Integer) row.get(2));
				setRightTimeExpressionId((Long) row.get(3));
			}
			else
			{
				// For a partial row, only the positions that carry a value are copied. For
				// example, a row with only position 2 present updates OPERATOR and keeps the three
				// ids as they were.
				if(row.isColumnValuePresent(0))
				{
					setIntegralExpressionId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setLeftTimeExpressionId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setOperator((Integer) row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setRightTimeExpressionId((Long) row.get(3));
				}
			}
		}
	}
	
	@Override
	public void updateRelations() {
		
		// Resolves each of the three foreign keys in turn against parentDataSet. A null id skips
		// its lookup. A non-null id needs parentDataSet set, or the call throws
		// NullPointerException.
		Integral_Expressions intTimeOprTimeFkEntity = null;
		if(this.integralExpressionId != null) {
			// When INTEGRAL_EXPRESSION_ID is the target's key, the direct key lookup is used;
			// otherwise a column-equality predicate is matched against the data set's entities.
			if (Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
				intTimeOprTimeFkEntity = (Integral_Expressions)parentDataSet.getEntity("Integral_Expressions", key);
			}
			else {
				BeanPredicate intTimeOprTimeFkPredicate = Integral_Expressions.integralExpressionIdEqual(integralExpressionId);
				intTimeOprTimeFkEntity = (Integral_Expressions)parentDataSet.getEntity(intTimeOprTimeFkPredicate);
			}
		}
		
		// If nothing is found, the bean field keeps whatever it held before, so an earlier link is
		// not cleared here.
		if(intTimeOprTimeFkEntity != null)
		{
			setIntegralExpressionIdBean(intTimeOprTimeFkEntity);
			// Passes the column name so the data set can tell which reference links the two
			// entities.
			parentDataSet.updateRelationIndex(intTimeOprTimeFkEntity, this,"INTEGRAL_EXPRESSION_ID");
		}
		Time_Expressions intTimeOprTimeFk1Entity = null;
		if(this.leftTimeExpressionId != null) {
			// Both LEFT_TIME_EXPRESSION_ID and RIGHT_TIME_EXPRESSION_ID resolve against the
			// TIME_EXPRESSION_ID column of Time_Expressions, each with its own key or predicate
			// lookup.
			if (Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")) {
				Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(this.leftTimeExpressionId);
				intTimeOprTimeFk1Entity = (Time_Expressions)parentDataSet.getEntity("Time_Expressions", key);
			}
			else {
				BeanPredicate intTimeOprTimeFk1Predicate = Time_Expressions.timeExpressionIdEqual(leftTimeExpressionId);
				intTimeOprTimeFk1Entity = (Time_Expressions)parentDataSet.getEntity(intTimeOprTimeFk1Predicate);
			}
		}
		
		if(intTimeOprTimeFk1Entity != null)
		{
			setLeftTimeExpressionIdBean(intTimeOprTimeFk1Entity);
			// Registered under LEFT_TIME_EXPRESSION_ID, so the relation index keeps it apart from
			// the right-hand link even when both ids point at the same Time_Expressions entity.
			parentDataSet.updateRelationIndex(intTimeOprTimeFk1Entity, this,"LEFT_TIME_EXPRESSION_ID");
		}
		Time_Expressions intTimeOprTimeFk2Entity = null;
		if(this.rightTimeExpressionId != null) {
			if (Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")) {
				Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(this.rightTimeExpressionId);
				intTimeOprTimeFk2Entity = (Time_Expressions)parentDataSet.getEntity("Time_Expressions", key);
			}
			else {
				BeanPredicate intTimeOprTimeFk2Predicate = Time_Expressions.timeExpressionIdEqual(rightTimeExpressionId);
				intTimeOprTimeFk2Entity = (Time_Expressions)parentDataSet.getEntity(intTimeOprTimeFk2Predicate);
			}
		}
		
		if(intTimeOprTimeFk2Entity != null)
		{
			setRightTimeExpressionIdBean(intTimeOprTimeFk2Entity);
			// Registered under RIGHT_TIME_EXPRESSION_ID; with left and right ids equal, the same
			// Time_Expressions entity is indexed twice under the two column names.
			parentDataSet.updateRelationIndex(intTimeOprTimeFk2Entity, this,"RIGHT_TIME_EXPRESSION_ID");
		}
		
	}
	
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@Override
	public boolean evaluate(String columnName,Object value,int QueryConstant)
	{
		// Picks the column by name first and then the comparison by code. The four column blocks
		// share the same code set and differ only in the getter and, for ordering codes, the cast
		// type.
		if("INTEGRAL_EXPRESSION_ID".equals(columnName))
		{
			switch(QueryConstant)
			{
				case 0:
					{
						return BeanPredicateUtil.equal(getIntegralExpressionId(),value);
					}
				case 1:
					{
						return BeanPredicateUtil.notEqual(getIntegralExpressionId(),value);
					}
			    case 4:
			    	{
			    		// Ordering codes 4 to 7 cast value to Long for the id columns, so a value
			    		// of another type throws ClassCastException; codes 0 and 1 accept any
			    		// Object.
			    		return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(),(Long)value);
			    	}
			    case 5:
			    	{
			    		return BeanPredicateUtil.greaterThan(getIntegralExpressionId(),(Long)value);
			    	}
			    case 6:
			    	{
			    		return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(),(Long)value);
			    	}
			    case 7:
			    	{
			    		return BeanPredicateUtil.lessThan(getIntegralExpressionId(),(Long)value);
			    	}
			    case 8:
			    	{
			    		// Codes 8 and 9 expect value to be a Collection of candidate values,
			    		// matching the List the In and NotIn factories take.
			    		return BeanPredicateUtil.in(getIntegralExpressionId(),(Collection)value);
			    	}
			    case 9:
			    	{
			    		return BeanPredicateUtil.notIn(getIntegralExpressionId(),(Collection)value);
			    	}
				// Any code outside 0, 1 and 4 to 9, such as 2 or 3, breaks out and ends in the
				// false return below.
				default://Query constant is not supported for this column
					{
						break;
					}
			}
		}
		else if("LEFT_TIME_EXPRESSION_ID".equals(columnName))
		{
			switch(QueryConstant)
			{
				case 0:
					{
						return BeanPredicateUtil.equal(getLeftTimeExpressionId(),value);
					}
				case 1:
					{
						return BeanPredicateUtil.notEqual(getLeftTimeExpressionId(),value);
					}
			    case 4:
			    	{
			    		return BeanPredicateUtil.greaterThanOrEqual(getLeftTimeExpressionId(),(Long)value);
			    	}
			    case 5:
			    	{
			    		return BeanPredicateUtil.greaterThan(getLeftTimeExpressionId(),(Long)value);
			    	}
			    case 6:
			    	{
			    		return BeanPredicateUtil.lessThanOrEqual(getLeftTimeExpressionId(),(Long)value);
			    	}
			    case 7:
			    	{
			    		return BeanPredicateUtil.lessThan(getLeftTimeExpressionId(),(Long)value);
			    	}
			    case 8:
			    	{
			    		return BeanPredicateUtil.in(getLeftTimeExpressionId(),(Collection)value);
			    	}
			    case 9:
			    	{
			    		return BeanPredicateUtil.notIn(getLeftTimeExpressionId(),(Collection)value);
			    	}
				default://Query constant is not supported for this column
					{
					  break;
					}
			}
		}
		else if("OPERATOR".equals(columnName))
		{
			switch(QueryConstant)
			{
				case 0:
					{
						return BeanPredicateUtil.equal(getOperator(),value);
					}
				case 1:
					{
						return BeanPredicateUtil.notEqual(getOperator(),value);
					}
			    case 4:
			    	{
			    		// OPERATOR is the only Integer column, so its ordering codes cast value to
			    		// Integer; passing a Long here throws ClassCastException.
			    		return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer)value);
			    	}
			    case 5:
			    	{
			    		return BeanPredicateUtil.greaterThan(getOperator(),(Integer)value);
			    	}
			    case 6:
			    	{
			    		return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer)value);
			    	}
			    case 7:
			    	{
			    		return BeanPredicateUtil.lessThan(getOperator(),(Integer)value);
			    	}
			    case 8:
			    	{
			    		return BeanPredicateUtil.in(getOperator(),(Collection)value);
			    	}
			    case 9:
			    	{
			    		return BeanPredicateUtil.notIn(getOperator(),(Collection)value);
			    	}
				default://Query constant is not supported for this column
					{
					  break;
					}
			}
		}
		else if("RIGHT_TIME_EXPRESSION_ID".equals(columnName))
		{
			switch(QueryConstant)
			{
				case 0:
					{
						return BeanPredicateUtil.equal(getRightTimeExpressionId(),value);
					}
				case 1:
					{
						return BeanPredicateUtil.notEqual(getRightTimeExpressionId(),value);
					}
			    case 4:
			    	{
			    		return BeanPredicateUtil.greaterThanOrEqual(getRightTimeExpressionId(),(Long)value);
			    	}
			    case 5:
			    	{
			    		return BeanPredicateUtil.greaterThan(getRightTimeExpressionId(),(Long)value);
			    	}
			    case 6:
			    	{
			    		return BeanPredicateUtil.lessThanOrEqual(getRightTimeExpressionId(),(Long)value);
			    	}
			    case 7:
			    	{
			    		return BeanPredicateUtil.lessThan(getRightTimeExpressionId(),(Long)value);
			    	}
			    case 8:
			    	{
			    		return BeanPredicateUtil.in(getRightTimeExpressionId(),(Collection)value);
			    	}
			    case 9:
			    	{
			    		return BeanPredicateUtil.notIn(getRightTimeExpressionId(),(Collection)value);
			    	}
				default://Query constant is not supported for this column
					{
					  break;
					}
			}
		}
		// Reached for an unknown column name or an unlisted code, so both count as no match rather
		// than as an error.
		return false;
	}
	
	@Override
	public boolean equals(Object object) {
		// Equality depends only on INTEGRAL_EXPRESSION_ID; the other three columns and the linked
		// beans are ignored.
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if (!(object instanceof Int_Time_Opr_Time)) {
			   return false;
		}
		Int_Time_Opr_Time passedInt_Time_Opr_Time = (Int_Time_Opr_Time) object;
		boolean isPassedIntegralExpressionIdNull = passedInt_Time_Opr_Time.getIntegralExpressionId() == null;
		boolean isThisIntegralExpressionIdNull = this.integralExpressionId == null;
		// Two non-null ids are compared with Long.equals. Otherwise the two objects are equal only
		// if both ids are null. For example, ids 5 and 5 are equal, 5 and null are not, and null
		// and null are.
		if(!isPassedIntegralExpressionIdNull && !isThisIntegralExpressionIdNull) {
			if(!passedInt_Time_Opr_Time.getIntegralExpressionId().equals(this.integralExpressionId)) {
				return false;
			}
		}
		else {
			if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		// Computed on first call once the id is non-null: -1 plus the id's hash, so id 7 gives 6.
		// It is then cached, so the id should be set before the object goes into a hash-based
		// collection. With a null id, -1 is returned and nothing is cached.
		if(hashCode == -1 && this.integralExpressionId != null) {
			hashCode += this.integralExpressionId.hashCode();
		}
		return hashCode;
	}
	
	@Override
	public String toString() {
		// The escapes are "=" and ",". For example, id 5 with the other columns null gives
		// Int_Time_Opr_Time={INTEGRAL_EXPRESSION_ID=5,LEFT_TIME_EXPRESSION_ID=null,OPERATOR=null,RIGHT_TIME_EXPRESSION_ID=null}.
		String equal = "\u003D";
		String comma = "\u002C";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getIntegralExpressionId());
		sb.append(comma);
		sb.append("LEFT_TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getLeftTimeExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("RIGHT_TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getRightTimeExpressionId());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a marker byte: 'p' alone for null, or 's' followed by the
		// value. For example, ids 1, 2, 3 with a null operator take 9 + 9 + 1 + 9 = 28 bytes.
		// readExternal must read the fields in this same order.
		if(integralExpressionId == null)
	 	{
			out.writeByte('p');
		}
		else
		{
		  	out.writeByte('s');		
		  	out.writeLong(integralExpressionId);
		}
		if(leftTimeExpressionId == null)
	 	{
			out.writeByte('p');
		}
		else
		{
		  	out.writeByte('s');		
		  	out.writeLong(leftTimeExpressionId);
		}
		if(operator == null)
	 	{
			out.writeByte('p');
		}
		else
		{
		  	out.writeByte('s');		
		  	// OPERATOR is written with writeInt (4 bytes) and the ids with writeLong (8 bytes);
		  	// readExternal has to use the matching read call for each.
		  	out.writeInt(operator);
		}
		if(rightTimeExpressionId == null)
	 	{
			out.writeByte('p');
		}
		else
		{
		  	out.writeByte('s');		
		  	out.writeLong(rightTimeExpressionId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads the fields in the order writeExternal wrote them.
		byte isIntTimeOprTimeINTEGRALEXPRESSIONIDPresent = in.readByte();
		// Any marker other than 'p' is taken as present and its value is read. On 'p' the field
		// keeps its current value, which is null on an object made by the no-arg constructor.
		if(isIntTimeOprTimeINTEGRALEXPRESSIONIDPresent != 'p')
		{
			 this.integralExpressionId = in.readLong();
		}
		byte isIntTimeOprTimeLEFTTIMEEXPRESSIONIDPresent = in.readByte();
		if(isIntTimeOprTimeLEFTTIMEEXPRESSIONIDPresent != 'p')
		{
			 this.leftTimeExpressionId = in.readLong();
		}
		byte isIntTimeOprTimeOPERATORPresent = in.readByte();
		if(isIntTimeOprTimeOPERATORPresent != 'p')
		{
			 this.operator = in.readInt();
		}
		byte isIntTimeOprTimeRIGHTTIMEEXPRESSIONIDPresent = in.readByte();
		if(isIntTimeOprTimeRIGHTTIMEEXPRESSIONIDPresent != 'p')
		{
			 this.rightTimeExpressionId = in.readLong();
		}
	}
	/**
	 * Each factory builds a BeanPredicate for this table and one column, using the codes listed
	 * above evaluate: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","INTEGRAL_EXPRESSION_ID",integralExpressionId,0);
		return beanPredicate;
	}
	
	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","INTEGRAL_EXPRESSION_ID",integralExpressionId,4);
		return beanPredicate;
	}
	
	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","INTEGRAL_EXPRESSION_ID",integralExpressionId,5);
		return beanPredicate;
	}
	
	/**
	 * The In and NotIn factories take a List of values instead of a single value and use codes 8
	 * and 9.
	 */
	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","INTEGRAL_EXPRESSION_ID",integralExpressionId,8);
		return beanPredicate;
	}
	
	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","INTEGRAL_EXPRESSION_ID",integralExpressionId,6);
		return beanPredicate;
	}
	
	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","INTEGRAL_EXPRESSION_ID",integralExpressionId,7);
		return beanPredicate;
	}
	
	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","INTEGRAL_EXPRESSION_ID",integralExpressionId,1);
		return beanPredicate;
	}
	
	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","INTEGRAL_EXPRESSION_ID",integralExpressionId,9);
		return beanPredicate;
	}
	
	public static BeanPredicate leftTimeExpressionIdEqual(Long leftTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,0);
		return beanPredicate;
	}
	
	public static BeanPredicate leftTimeExpressionIdGreaterThanOrEqual(Long leftTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,4);
		return beanPredicate;
	}
	
	public static BeanPredicate leftTimeExpressionIdGreaterThan(Long leftTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,5);
		return beanPredicate;
	}
	
	public static BeanPredicate leftTimeExpressionIdIn(List<Long> leftTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,8);
		return beanPredicate;
	}
	
	public static BeanPredicate leftTimeExpressionIdLessThanOrEqual(Long leftTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,6);
		return beanPredicate;
	}
	
	public static BeanPredicate leftTimeExpressionIdLessThan(Long leftTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,7);
		return beanPredicate;
	}
	
	public static BeanPredicate leftTimeExpressionIdNotEqual(Long leftTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,1);
		return beanPredicate;
	}
	
	public static BeanPredicate leftTimeExpressionIdNotIn(List<Long> leftTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,9);
		return beanPredicate;
	}
	
	/**
	 * OPERATOR factories take Integer values rather than Long, matching the field type and the
	 * Integer cast in evaluate.
	 */
	public static BeanPredicate operatorEqual(Integer operator)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","OPERATOR",operator,0);
		return beanPredicate;
	}
	
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","OPERATOR",operator,4);
		return beanPredicate;
	}
	
	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","OPERATOR",operator,5);
		return beanPredicate;
	}
	
	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","OPERATOR",operator,8);
		return beanPredicate;
	}
	
	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","OPERATOR",operator,6);
		return beanPredicate;
	}
	
	public static BeanPredicate operatorLessThan(Integer operator)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","OPERATOR",operator,7);
		return beanPredicate;
	}
	
	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","OPERATOR",operator,1);
		return beanPredicate;
	}
	
	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","OPERATOR",operator,9);
		return beanPredicate;
	}
	
	public static BeanPredicate rightTimeExpressionIdEqual(Long rightTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","RIGHT_TIME_EXPRESSION_ID",rightTimeExpressionId,0);
		return beanPredicate;
	}
	
	public static BeanPredicate rightTimeExpressionIdGreaterThanOrEqual(Long rightTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","RIGHT_TIME_EXPRESSION_ID",rightTimeExpressionId,4);
		return beanPredicate;
	}
	
	public static BeanPredicate rightTimeExpressionIdGreaterThan(Long rightTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","RIGHT_TIME_EXPRESSION_ID",rightTimeExpressionId,5);
		return beanPredicate;
	}
	
	public static BeanPredicate rightTimeExpressionIdIn(List<Long> rightTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","RIGHT_TIME_EXPRESSION_ID",rightTimeExpressionId,8);
		return beanPredicate;
	}
	
	public static BeanPredicate rightTimeExpressionIdLessThanOrEqual(Long rightTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","RIGHT_TIME_EXPRESSION_ID",rightTimeExpressionId,6);
		return beanPredicate;
	}
	
	public static BeanPredicate rightTimeExpressionIdLessThan(Long rightTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","RIGHT_TIME_EXPRESSION_ID",rightTimeExpressionId,7);
		return beanPredicate;
	}
	
	public static BeanPredicate rightTimeExpressionIdNotEqual(Long rightTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","RIGHT_TIME_EXPRESSION_ID",rightTimeExpressionId,1);
		return beanPredicate;
	}
	
	public static BeanPredicate rightTimeExpressionIdNotIn(List<Long> rightTimeExpressionId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Int_Time_Opr_Time","RIGHT_TIME_EXPRESSION_ID",rightTimeExpressionId,9);
		return beanPredicate;
	}
	
	/**
	 * Joins Integral_Expressions as the base table to this table as the referenced table, on
	 * INTEGRAL_EXPRESSION_ID on both sides.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType)
	{
	 	String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Join entityJoin = new Join("Integral_Expressions","Int_Time_Opr_Time", baseColumns,refColumns, joinType);
		return entityJoin;
	}
	
	/**
	 * Same column pair as the method above with the tables swapped, so this table is the base and
	 * Integral_Expressions is referenced.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Join entityJoin = new Join("Int_Time_Opr_Time","Integral_Expressions", baseColumns,refColumns, joinType);
		return entityJoin;
	}
	
	public static Join getIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
	 	String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		// A null or empty alias gives an unaliased Table; otherwise the table is named by the
		// alias.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Integral_Expressions") : new Table("Integral_Expressions",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Int_Time_Opr_Time") : new Table("Int_Time_Opr_Time",refTableAlias);
		Join entityJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return entityJoin;
	}
	
	public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Integral_Expressions") : new Table("Integral_Expressions",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Int_Time_Opr_Time") : new Table("Int_Time_Opr_Time",baseTableAlias);
		Join entityJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return entityJoin;
	}
	/**
	 * Pairs TIME_EXPRESSION_ID of Time_Expressions with LEFT_TIME_EXPRESSION_ID of this table,
	 * with Time_Expressions as the base.
	 */
	public static Join getLeftTimeExpressionIdJoin(int joinType)
	{
	 	String[] baseColumns = new String[]{"TIME_EXPRESSION_ID"};
		String[] refColumns = new String[]{"LEFT_TIME_EXPRESSION_ID"};
		Join entityJoin = new Join("Time_Expressions","Int_Time_Opr_Time", baseColumns,refColumns, joinType);
		return entityJoin;
	}
	
	public static Join getReversedLeftTimeExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"LEFT_TIME_EXPRESSION_ID"};
		Join entityJoin = new Join("Int_Time_Opr_Time","Time_Expressions", baseColumns,refColumns, joinType);
		return entityJoin;
	}
	
	/**
	 * Using both the left and right joins in one query brings in Time_Expressions twice, and these
	 * alias overloads let each copy have its own name.
	 */
	public static Join getLeftTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
	 	String[] baseColumns = new String[]{"TIME_EXPRESSION_ID"};
		String[] refColumns = new String[]{"LEFT_TIME_EXPRESSION_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Time_Expressions") : new Table("Time_Expressions",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Int_Time_Opr_Time") : new Table("Int_Time_Opr_Time",refTableAlias);
		Join entityJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return entityJoin;
	}
	
	public static Join getReversedLeftTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"LEFT_TIME_EXPRESSION_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Time_Expressions") : new Table("Time_Expressions",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Int_Time_Opr_Time") : new Table("Int_Time_Opr_Time",baseTableAlias);
		Join entityJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return entityJoin;
	}
	/**
	 * Pairs TIME_EXPRESSION_ID with RIGHT_TIME_EXPRESSION_ID; only the referencing column differs
	 * from the left-hand join.
	 */
	public static Join getRightTimeExpressionIdJoin(int joinType)
	{
	 	String[] baseColumns = new String[]{"TIME_EXPRESSION_ID"};
		String[] refColumns = new String[]{"RIGHT_TIME_EXPRESSION_ID"};
		Join entityJoin = new Join("Time_Expressions","Int_Time_Opr_Time", baseColumns,refColumns, joinType);
		return entityJoin;
	}
	
	public static Join getReversedRightTimeExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"RIGHT_TIME_EXPRESSION_ID"};
		Join entityJoin = new Join("Int_Time_Opr_Time","Time_Expressions", baseColumns,refColumns, joinType);
		return entityJoin;
	}
	
	public static Join getRightTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
	 	String[] baseColumns = new String[]{"TIME_EXPRESSION_ID"};
		String[] refColumns = new String[]{"RIGHT_TIME_EXPRESSION_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Time_Expressions") : new Table("Time_Expressions",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Int_Time_Opr_Time") : new Table("Int_Time_Opr_Time",refTableAlias);
		Join entityJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return entityJoin;
	}
	
	/**
	 * Reversed right-hand join: this table, under baseTableAlias, is the base, and
	 * Time_Expressions, under refTableAlias, is referenced.
	 */
	public static Join getReversedRightTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"RIGHT_TIME_EXPRESSION_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Time_Expressions") : new Table("Time_Expressions",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Int_Time_Opr_Time") : new Table("Int_Time_Opr_Time",baseTableAlias);
		Join entityJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return entityJoin;
	}
}
