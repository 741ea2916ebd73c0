/*
 * Maps one row of the Start_End_Count table to an in-memory entity. The row is keyed by
 * INTEGRAL_EXPR_ID, holds four nullable columns and can link to an Integral_Expressions and a
 * Boolean_Reg_Expr entity. Values arrive through update, either from an EntityRow by position or
 * from a persistence Row by column name; updateRelations then resolves the two foreign ids against
 * the owning EntityDataSet. Static factories build BeanPredicate filters and Join definitions for
 * queries, and evaluate applies the same operator codes to one instance in memory. Equality,
 * hashing and the primary key all rest on INTEGRAL_EXPR_ID alone, and the Externalizable methods
 * stream the four column values in a fixed order.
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

public class Start_End_Count implements Entity, Externalizable {

	/**
   * Generated Serial UID for the class
   *
   */
	static final long serialVersionUID = 750260322L;

	/**
	 * Cached hash where -1 means not yet computed; every constructor resets it, so a new or copied
	 * instance computes its own value.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set that updateRelations uses to look up referenced entities and record relation
	 * indexes; it is null after the no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization creates the instance through this public no-arg constructor
	 * and then calls readExternal, so such instances start with no parent data set.
	 */
	public Start_End_Count() {
		hashCode = -1;
	}

	public Start_End_Count(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the four column values from e; the resolved bean references are not carried
	 * over, so updateRelations must run again against the new data set to restore them.
	 */
	public Start_End_Count(EntityDataSet parentDataSet, Start_End_Count e) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
    this.integralExprId = e.getIntegralExprId();
    this.booleanRegExprId = e.getBooleanRegExprId();
    this.operation = e.getOperation();
    this.startEndIndex = e.getStartEndIndex();
	}

	/**
	 * Key holding only the primary-key value, so entities can be looked up in a data set without a
	 * full instance; the hash is fixed in the constructor because the id is final.
	 */
	static public class StartEndCountEntityKey implements EntityKey{

		private final int hashCode;

		private final long integralExprId;

		public StartEndCountEntityKey(long integralExprId){
      this.integralExprId = integralExprId;
			// Long.hashCode folds the high and low 32 bits together; for small non-negative ids
			// such as 5 the hash is the id itself.
			hashCode = Long.hashCode(integralExprId);
		}

		@Override
		public boolean equals(Object object){
			if(this == object) {
				return true;
			}
			// Requires exactly the same class, so a subclass key with an equal id is still not
			// equal.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			StartEndCountEntityKey passedEntityKey = (StartEndCountEntityKey)object;
			if(integralExprId != passedEntityKey.integralExprId){
				return false;
			}

			return true;
		}

		@Override
		public int hashCode(){
			return hashCode;
		}

		@Override
		public String toString() {
			// An id of 5 prints as [5].
			return "["+integralExprId+"]";
		}

	}

	/**
	 * Delegates to the copying constructor; the local alias has no effect on the result.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		Start_End_Count start_End_Count = this;
		return new Start_End_Count(parentDataSet,start_End_Count);
	}

	public String getTableNameInDataBase(){
		return "Start_End_Count";
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet ;
	}

	/**
	 * Builds a fresh key from the current id on every call; the key takes a primitive long, so a
	 * null integralExprId throws NullPointerException when unboxed.
	 */
	public EntityKey getPrimaryKey(){
		return new StartEndCountEntityKey(integralExprId);
	}

	/**
	 * Row carrying only the primary-key column, enough to identify this record without its other
	 * values.
	 */
	public Row getRowWithPK(){
		Row row = new Row(getTableNameInDataBase());
		row.set("INTEGRAL_EXPR_ID", this.getIntegralExprId());
		return row;
	}

	/**
	 * Compares INTEGRAL_EXPR_ID with the current id using comparator code 0, the same code this
	 * class uses for equality in evaluate and in its predicate factories; the id is passed as is,
	 * even when null.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;

		Column INTEGRAL_EXPR_IDColumn = new Column(getTableNameInDataBase(), "INTEGRAL_EXPR_ID");
		pkCriteria = new Criteria(INTEGRAL_EXPR_IDColumn, this.getIntegralExprId(), 0);

		return pkCriteria;
	}

	/**
	 * Sole primary-key column. getPKColumnDetails hands out this same array, so callers must not
	 * modify it, or isPrimaryKey would answer differently.
	 */
	private static String[] pkColumns = new String[]{
		"INTEGRAL_EXPR_ID"
	};

	private Long integralExprId;

	private Long booleanRegExprId;

	private Integer operation;

	private Integer startEndIndex;


	/**
	 * Resolved Integral_Expressions entity referenced by integralExprId; filled by updateRelations
	 * and never written by writeExternal.
	 */
	private Integral_Expressions integralExprIdBean;

	/**
	 * Resolved Boolean_Reg_Expr entity referenced by booleanRegExprId; filled by updateRelations
	 * and never written by writeExternal.
	 */
	private Boolean_Reg_Expr booleanRegExprIdBean;


	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary-key column. For example,
	 * isPrimaryKey("INTEGRAL_EXPR_ID") is true, while isPrimaryKey("INTEGRAL_EXPR_ID",
	 * "OPERATION") fails at the second name. A call with no names returns true because the loop
	 * never runs.
	 */
	public static  boolean isPrimaryKey(String... columnName){
		for(int i = 0; i < columnName.length; i++){
			if( !ArrayUtils.contains(pkColumns,columnName[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column by its database name; an unknown name returns null, which a caller cannot
	 * tell apart from a known column holding null.
	 */
	public Object get(String columnName){
		if("INTEGRAL_EXPR_ID".equals(columnName)){
			return getIntegralExprId();
		}
		else if("BOOLEAN_REG_EXPR_ID".equals(columnName)){
			return getBooleanRegExprId();
		}
		else if("OPERATION".equals(columnName)){
			return getOperation();
		}
		else if("START_END_INDEX".equals(columnName)){
			return getStartEndIndex();
		}
		else{
			return null;
		}
	}


	public void setIntegralExprId(Long integralExprId) {
		this.integralExprId = integralExprId;
	}

	public Long getIntegralExprId() {
		return this.integralExprId;
	}

	public void setBooleanRegExprId(Long booleanRegExprId) {
		this.booleanRegExprId = booleanRegExprId;
	}

	public Long getBooleanRegExprId() {
		return this.booleanRegExprId;
	}

	public void setOperation(Integer operation) {
		this.operation = operation;
	}

	public Integer getOperation() {
		return this.operation;
	}

	public void setStartEndIndex(Integer startEndIndex) {
		this.startEndIndex = startEndIndex;
	}

	public Integer getStartEndIndex() {
		return this.startEndIndex;
	}



	public  void setIntegralExprIdBean(Integral_Expressions integralExprIdBean){
		this.integralExprIdBean = integralExprIdBean;
	}

	public Integral_Expressions getIntegralExprIdBean(){
		return this.integralExprIdBean;
	}

	public  void setBooleanRegExprIdBean(Boolean_Reg_Expr booleanRegExprIdBean){
		this.booleanRegExprIdBean = booleanRegExprIdBean;
	}

	public Boolean_Reg_Expr getBooleanRegExprIdBean(){
		return this.booleanRegExprIdBean;
	}

	/**
	 * Wraps the single primary-key predicate in an all-of predicate, so it matches exactly the
	 * entities whose integralExprId equals the argument.
	 */
	public static Predicate getPKPredicate(Long integralExprId){
		return PredicateUtils.allPredicate(new Predicate[]{
			integralExprIdEqual(integralExprId)});
	}

	/**
	 * Fills fields from an EntityRow by column position: 0 INTEGRAL_EXPR_ID, 1
	 * BOOLEAN_REG_EXPR_ID, 2 OPERATION, 3 START_END_INDEX. A null row is ignored, and a row for
	 * another table throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null) {
			return;
    }
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}

		// With every column present all four are copied; otherwise only present positions
		// overwrite fields, so absent columns keep their current values. A position holding
		// another type makes the cast throw ClassCastException.
		if(row.allColumnValuesPresent()) {
			setIntegralExprId((Long) row.get(0));
			setBooleanRegExprId((Long) row.get(1));
			setOperation((Integer) row.get(2));
			setStartEndIndex((Integer) row.get(3));

		}
		else {
			if(row.isColumnValuePresent(0)){
				setIntegralExprId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setBooleanRegExprId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setOperation((Integer) row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setStartEndIndex((Integer) row.get(3));
			}
		}

	}

	/**
	 * Unlike the EntityRow variant, reads by column name and always assigns all four fields, so a
	 * null value in the row clears the matching field.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null) {
			return;
		}
		// Checks the row's original table name rather than any alias it was read under.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setIntegralExprId((Long) row.get("INTEGRAL_EXPR_ID"));
		setBooleanRegExprId((Long) row.get("BOOLEAN_REG_EXPR_ID"));
		setOperation((Integer) row.get("OPERATION"));
		setStartEndIndex((Integer) row.get("START_END_INDEX"));

	}

	/**
	 * Resolves both foreign ids to entities in parentDataSet and records this instance in the data
	 * set's relation index under the referencing column name. Call it after the ids are loaded;
	 * parentDataSet must be set whenever an id is non-null. A bean is assigned only when a match
	 * is found, so an earlier bean stays when the id is null or the lookup finds nothing.
	 */
	public void updateRelations(){
    Integral_Expressions startEndCountFkEntity = null;
    if (integralExprId != null) {
      // When INTEGRAL_EXPRESSION_ID is the referenced table's primary key, the lookup goes by
      // entity key; otherwise it falls back to a predicate search on that column.
      if (Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
        Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(integralExprId);
        startEndCountFkEntity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
      }
      else {
        BeanPredicate startEndCountFkPredicate = Integral_Expressions.integralExpressionIdEqual(integralExprId);
        startEndCountFkEntity = (Integral_Expressions) parentDataSet.getEntity(startEndCountFkPredicate);
      }
    }
    if (startEndCountFkEntity != null) {
      setIntegralExprIdBean(startEndCountFkEntity);
      parentDataSet.updateRelationIndex(startEndCountFkEntity,this, "INTEGRAL_EXPR_ID");

    }
    // Same resolution for BOOLEAN_REG_EXPR_ID, matched against BOOLEAN_EXPRESSION_ID in
    // Boolean_Reg_Expr.
    Boolean_Reg_Expr startEndCountFk1Entity = null;
    if (booleanRegExprId != null) {
      if (Boolean_Reg_Expr.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
        Boolean_Reg_Expr.BooleanRegExprEntityKey key = new Boolean_Reg_Expr.BooleanRegExprEntityKey(booleanRegExprId);
        startEndCountFk1Entity = (Boolean_Reg_Expr) parentDataSet.getEntity("Boolean_Reg_Expr", key);
      }
      else {
        BeanPredicate startEndCountFk1Predicate = Boolean_Reg_Expr.booleanExpressionIdEqual(booleanRegExprId);
        startEndCountFk1Entity = (Boolean_Reg_Expr) parentDataSet.getEntity(startEndCountFk1Predicate);
      }
    }
    if (startEndCountFk1Entity != null) {
      setBooleanRegExprIdBean(startEndCountFk1Entity);
      parentDataSet.updateRelationIndex(startEndCountFk1Entity,this, "BOOLEAN_REG_EXPR_ID");

    }
	}

    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate(String columnName, Object value, int operator) {
        // A column name outside the four known ones, or an operator code without a case here such
        // as 2 or 3, falls through to return false. Range operators cast value to the column's
        // type, so comparing a Long column with an Integer throws ClassCastException; in and not
        // in expect a Collection.
        if("INTEGRAL_EXPR_ID".equals(columnName)) {
            switch (operator) {
                    case 0:
                            return BeanPredicateUtil.equal(getIntegralExprId(), value);
                    case 1:
                            return BeanPredicateUtil.notEqual(getIntegralExprId(), value);
                    case 4:
                            return BeanPredicateUtil.greaterThanOrEqual(getIntegralExprId(), (Long) value);
                    case 5:
                            return BeanPredicateUtil.greaterThan(getIntegralExprId(), (Long) value);
                    case 6:
                            return BeanPredicateUtil.lessThanOrEqual(getIntegralExprId(), (Long) value);
                    case 7:
                            return BeanPredicateUtil.lessThan(getIntegralExprId(), (Long) value);
                    case 8:
                            return BeanPredicateUtil.in(getIntegralExprId(), (Collection) value);
                    case 9:
                            return BeanPredicateUtil.notIn(getIntegralExprId(), (Collection) value);
            }
        }
        else if("BOOLEAN_REG_EXPR_ID".equals(columnName)) {
            switch (operator) {
                    case 0:
                            return BeanPredicateUtil.equal(getBooleanRegExprId(), value);
                    case 1:
                            return BeanPredicateUtil.notEqual(getBooleanRegExprId(), value);
                    case 4:
                            return BeanPredicateUtil.greaterThanOrEqual(getBooleanRegExprId(), (Long) value);
                    case 5:
                            return BeanPredicateUtil.greaterThan(getBooleanRegExprId(), (Long) value);
                    case 6:
                            return BeanPredicateUtil.lessThanOrEqual(getBooleanRegExprId(), (Long) value);
                    case 7:
                            return BeanPredicateUtil.lessThan(getBooleanRegExprId(), (Long) value);
                    case 8:
                            return BeanPredicateUtil.in(getBooleanRegExprId(), (Collection) value);
                    case 9:
                            return BeanPredicateUtil.notIn(getBooleanRegExprId(), (Collection) value);
            }
        }
        else if("OPERATION".equals(columnName)) {
            switch (operator) {
                    case 0:
                            return BeanPredicateUtil.equal(getOperation(), value);
                    case 1:
                            return BeanPredicateUtil.notEqual(getOperation(), value);
                    case 4:
                            return BeanPredicateUtil.greaterThanOrEqual(getOperation(), (Integer) value);
                    case 5:
                            return BeanPredicateUtil.greaterThan(getOperation(), (Integer) value);
                    case 6:
                            return BeanPredicateUtil.lessThanOrEqual(getOperation(), (Integer) value);
                    case 7:
                            return BeanPredicateUtil.lessThan(getOperation(), (Integer) value);
                    case 8:
                            return BeanPredicateUtil.in(getOperation(), (Collection) value);
                    case 9:
                            return BeanPredicateUtil.notIn(getOperation(), (Collection) value);
            }
        }
        else if("START_END_INDEX".equals(columnName)) {
            switch (operator) {
                    case 0:
                            return BeanPredicateUtil.equal(getStartEndIndex(), value);
                    case 1:
                            return BeanPredicateUtil.notEqual(getStartEndIndex(), value);
                    case 4:
                            return BeanPredicateUtil.greaterThanOrEqual(getStartEndIndex(), (Integer) value);
                    case 5:
                            return BeanPredicateUtil.greaterThan(getStartEndIndex(), (Integer) value);
                    case 6:
                            return BeanPredicateUtil.lessThanOrEqual(getStartEndIndex(), (Integer) value);
                    case 7:
                            return BeanPredicateUtil.lessThan(getStartEndIndex(), (Integer) value);
                    case 8:
                            return BeanPredicateUtil.in(getStartEndIndex(), (Collection) value);
                    case 9:
                            return BeanPredicateUtil.notIn(getStartEndIndex(), (Collection) value);
            }
        }
        return false;
    }

	/**
	 * Equality follows the primary key only. Two instances are equal when both integralExprId
	 * values are null or both are equal, whatever their other columns, bean references or parent
	 * data sets. Subclass instances also pass the instanceof check.
	 */
	public boolean equals(Object object){
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Start_End_Count)){
			return false;
		}
		Start_End_Count passedStart_End_Count = (Start_End_Count)object;

		boolean isPassedIntegralExprIdNull = passedStart_End_Count.getIntegralExprId() == null;
		boolean isThisIntegralExprIdNull = integralExprId == null;

		if(!isPassedIntegralExprIdNull && !isThisIntegralExprIdNull){
			if(!passedStart_End_Count.getIntegralExprId().equals(integralExprId)){
				return false;
			}
		}
		else if(isPassedIntegralExprIdNull != isThisIntegralExprIdNull){
			return false;
		}

		return true;
	}

	/**
	 * Computed lazily, starting from -1: with integralExprId 5, Long's hash is 5, so the cached
	 * value becomes 4. A null id leaves -1, so -1 is returned and recomputed on the next call.
	 * Once cached, the value ignores later changes to integralExprId, so set the id before storing
	 * the instance in a hashed collection.
	 */
	public int hashCode(){
		if(hashCode == -1){
			if(integralExprId!=null) {
				hashCode += integralExprId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces, for example,
	 * Start_End_Count={INTEGRAL_EXPR_ID=5,BOOLEAN_REG_EXPR_ID=9,OPERATION=1,START_END_INDEX=0},
	 * and null values print as null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPR_ID");
		sb.append(equal);
		sb.append(getIntegralExprId());
		sb.append(comma);
		sb.append("BOOLEAN_REG_EXPR_ID");
		sb.append(equal);
		sb.append(getBooleanRegExprId());
		sb.append(comma);
		sb.append("OPERATION");
		sb.append(equal);
		sb.append(getOperation());
		sb.append(comma);
		sb.append("START_END_INDEX");
		sb.append(equal);
		sb.append(getStartEndIndex());
		sb.append("}");

		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// Fields go out in the fixed order INTEGRAL_EXPR_ID, BOOLEAN_REG_EXPR_ID, OPERATION,
		// START_END_INDEX. readExternal reads them back in that order, so a new field must be
		// added to both at the same position. parentDataSet, the beans and the cached hash are not
		// written. A fully populated instance takes four marker bytes plus 8+8+4+4, 28 bytes in
		// all.
		if(integralExprId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(integralExprId);
		}

		if(booleanRegExprId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(booleanRegExprId);
		}

		if(operation == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(operation);
		}

		if(startEndIndex == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(startEndIndex);
		}

	}

	/**
	 * Any marker other than 112 counts as present and is followed by its value. Fields whose
	 * marker is 112 are left untouched, which keeps them null on an instance made by the no-arg
	 * constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte() != 112){
			this.integralExprId = in.readLong();
		}

		if(in.readByte() != 112){
			this.booleanRegExprId = in.readLong();
		}

		if(in.readByte() != 112){
			this.operation = in.readInt();
		}

		if(in.readByte() != 112){
			this.startEndIndex = in.readInt();
		}

	}

	/**
	 * Each factory builds a BeanPredicate on one column of this table using the operator code
	 * listed above evaluate; the In and NotIn forms take a List, which evaluate treats as a
	 * Collection.
	 */
	public static BeanPredicate integralExprIdEqual(Long integralExprId) {
		return new BeanPredicate("Start_End_Count", "INTEGRAL_EXPR_ID", integralExprId, 0);
	}

	public static BeanPredicate integralExprIdGreaterThanOrEqual(Long integralExprId) {
		return new BeanPredicate("Start_End_Count", "INTEGRAL_EXPR_ID", integralExprId, 4);
	}

	public static BeanPredicate integralExprIdGreaterThan(Long integralExprId) {
		return new BeanPredicate("Start_End_Count", "INTEGRAL_EXPR_ID", integralExprId, 5);
	}

	public static BeanPredicate integralExprIdIn(List<Long> integralExprId) {
		return new BeanPredicate("Start_End_Count", "INTEGRAL_EXPR_ID", integralExprId, 8);
	}

	public static BeanPredicate integralExprIdLessThanOrEqual(Long integralExprId) {
		return new BeanPredicate("Start_End_Count", "INTEGRAL_EXPR_ID", integralExprId, 6);
	}

	public static BeanPredicate integralExprIdLessThan(Long integralExprId) {
		return new BeanPredicate("Start_End_Count", "INTEGRAL_EXPR_ID", integralExprId, 7);
	}

	public static BeanPredicate integralExprIdNotEqual(Long integralExprId) {
		return new BeanPredicate("Start_End_Count", "INTEGRAL_EXPR_ID", integralExprId, 1);
	}

	public static BeanPredicate integralExprIdNotIn(List<Long> integralExprId) {
		return new BeanPredicate("Start_End_Count", "INTEGRAL_EXPR_ID", integralExprId, 9);
	}
	/**
	 * Same set of factories for BOOLEAN_REG_EXPR_ID, with the same operator codes.
	 */
	public static BeanPredicate booleanRegExprIdEqual(Long booleanRegExprId) {
		return new BeanPredicate("Start_End_Count", "BOOLEAN_REG_EXPR_ID", booleanRegExprId, 0);
	}

	public static BeanPredicate booleanRegExprIdGreaterThanOrEqual(Long booleanRegExprId) {
		return new BeanPredicate("Start_End_Count", "BOOLEAN_REG_EXPR_ID", booleanRegExprId, 4);
	}

	public static BeanPredicate booleanRegExprIdGreaterThan(Long booleanRegExprId) {
		return new BeanPredicate("Start_End_Count", "BOOLEAN_REG_EXPR_ID", booleanRegExprId, 5);
	}

	public static BeanPredicate booleanRegExprIdIn(List<Long> booleanRegExprId) {
		return new BeanPredicate("Start_End_Count", "BOOLEAN_REG_EXPR_ID", booleanRegExprId, 8);
	}

	public static BeanPredicate booleanRegExprIdLessThanOrEqual(Long booleanRegExprId) {
		return new BeanPredicate("Start_End_Count", "BOOLEAN_REG_EXPR_ID", booleanRegExprId, 6);
	}

	public static BeanPredicate booleanRegExprIdLessThan(Long booleanRegExprId) {
		return new BeanPredicate("Start_End_Count", "BOOLEAN_REG_EXPR_ID", booleanRegExprId, 7);
	}

	public static BeanPredicate booleanRegExprIdNotEqual(Long booleanRegExprId) {
		return new BeanPredicate("Start_End_Count", "BOOLEAN_REG_EXPR_ID", booleanRegExprId, 1);
	}

	public static BeanPredicate booleanRegExprIdNotIn(List<Long> booleanRegExprId) {
		return new BeanPredicate("Start_End_Count", "BOOLEAN_REG_EXPR_ID", booleanRegExprId, 9);
	}
	/**
	 * Same set of factories for OPERATION, taking Integer values so they match the casts in
	 * evaluate.
	 */
	public static BeanPredicate operationEqual(Integer operation) {
		return new BeanPredicate("Start_End_Count", "OPERATION", operation, 0);
	}

	public static BeanPredicate operationGreaterThanOrEqual(Integer operation) {
		return new BeanPredicate("Start_End_Count", "OPERATION", operation, 4);
	}

	public static BeanPredicate operationGreaterThan(Integer operation) {
		return new BeanPredicate("Start_End_Count", "OPERATION", operation, 5);
	}

	public static BeanPredicate operationIn(List<Integer> operation) {
		return new BeanPredicate("Start_End_Count", "OPERATION", operation, 8);
	}

	public static BeanPredicate operationLessThanOrEqual(Integer operation) {
		return new BeanPredicate("Start_End_Count", "OPERATION", operation, 6);
	}

	public static BeanPredicate operationLessThan(Integer operation) {
		return new BeanPredicate("Start_End_Count", "OPERATION", operation, 7);
	}

	public static BeanPredicate operationNotEqual(Integer operation) {
		return new BeanPredicate("Start_End_Count", "OPERATION", operation, 1);
	}

	public static BeanPredicate operationNotIn(List<Integer> operation) {
		return new BeanPredicate("Start_End_Count", "OPERATION", operation, 9);
	}
	/**
	 * Same set of factories for START_END_INDEX, also taking Integer values.
	 */
	public static BeanPredicate startEndIndexEqual(Integer startEndIndex) {
		return new BeanPredicate("Start_End_Count", "START_END_INDEX", startEndIndex, 0);
	}

	public static BeanPredicate startEndIndexGreaterThanOrEqual(Integer startEndIndex) {
		return new BeanPredicate("Start_End_Count", "START_END_INDEX", startEndIndex, 4);
	}

	public static BeanPredicate startEndIndexGreaterThan(Integer startEndIndex) {
		return new BeanPredicate("Start_End_Count", "START_END_INDEX", startEndIndex, 5);
	}

	public static BeanPredicate startEndIndexIn(List<Integer> startEndIndex) {
		return new BeanPredicate("Start_End_Count", "START_END_INDEX", startEndIndex, 8);
	}

	public static BeanPredicate startEndIndexLessThanOrEqual(Integer startEndIndex) {
		return new BeanPredicate("Start_End_Count", "START_END_INDEX", startEndIndex, 6);
	}

	public static BeanPredicate startEndIndexLessThan(Integer startEndIndex) {
		return new BeanPredicate("Start_End_Count", "START_END_INDEX", startEndIndex, 7);
	}

	public static BeanPredicate startEndIndexNotEqual(Integer startEndIndex) {
		return new BeanPredicate("Start_End_Count", "START_END_INDEX", startEndIndex, 1);
	}

	public static BeanPredicate startEndIndexNotIn(List<Integer> startEndIndex) {
		return new BeanPredicate("Start_End_Count", "START_END_INDEX", startEndIndex, 9);
	}

	/**
	 * Join with Integral_Expressions as base and this table as reference, matching
	 * Integral_Expressions.INTEGRAL_EXPRESSION_ID with Start_End_Count.INTEGRAL_EXPR_ID; joinType
	 * is passed to Join unchanged.
	 */
	public static Join getIntegralExprIdJoin(int joinType){
		String[] baseColumns = new String[1];
		baseColumns[0] = "INTEGRAL_EXPRESSION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "INTEGRAL_EXPR_ID";
		return new Join("Integral_Expressions", "Start_End_Count", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the tables swapped, so Start_End_Count becomes the base side.
	 */
	public static Join getReversedIntegralExprIdJoin(int joinType){
		String[] refColumns = new String[1];
		refColumns[0] = "INTEGRAL_EXPRESSION_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "INTEGRAL_EXPR_ID";
		return new Join("Start_End_Count", "Integral_Expressions", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name. For example, (joinType, null, "s")
	 * aliases only Start_End_Count, as s.
	 */
	public static Join getIntegralExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String[1];
		baseColumns[0] = "INTEGRAL_EXPRESSION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "INTEGRAL_EXPR_ID";

		Table baseTable = null;
		Table refTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Integral_Expressions", baseTableAlias);
		}
		else {
			baseTable = new Table("Integral_Expressions");
		}

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Start_End_Count", refTableAlias);
		}
		else {
			refTable = new Table("Start_End_Count");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed form baseTableAlias applies to Start_End_Count and refTableAlias to
	 * Integral_Expressions, the opposite of the plain overload.
	 */
	public static Join getReversedIntegralExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = new String[1];
		refColumns[0] = "INTEGRAL_EXPRESSION_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "INTEGRAL_EXPR_ID";

		Table refTable = null;
		Table baseTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Integral_Expressions", refTableAlias);
		}
		else {
			refTable = new Table("Integral_Expressions");
		}

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Start_End_Count", baseTableAlias);
		}
		else {
			baseTable = new Table("Start_End_Count");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Join with Boolean_Reg_Expr as base and this table as reference, matching
	 * BOOLEAN_EXPRESSION_ID with BOOLEAN_REG_EXPR_ID.
	 */
	public static Join getBooleanRegExprIdJoin(int joinType){
		String[] baseColumns = new String[1];
		baseColumns[0] = "BOOLEAN_EXPRESSION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "BOOLEAN_REG_EXPR_ID";
		return new Join("Boolean_Reg_Expr", "Start_End_Count", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with Start_End_Count as the base side.
	 */
	public static Join getReversedBooleanRegExprIdJoin(int joinType){
		String[] refColumns = new String[1];
		refColumns[0] = "BOOLEAN_EXPRESSION_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "BOOLEAN_REG_EXPR_ID";
		return new Join("Start_End_Count", "Boolean_Reg_Expr", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias names Boolean_Reg_Expr and
	 * refTableAlias names Start_End_Count.
	 */
	public static Join getBooleanRegExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String[1];
		baseColumns[0] = "BOOLEAN_EXPRESSION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "BOOLEAN_REG_EXPR_ID";

		Table baseTable = null;
		Table refTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Boolean_Reg_Expr", baseTableAlias);
		}
		else {
			baseTable = new Table("Boolean_Reg_Expr");
		}

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Start_End_Count", refTableAlias);
		}
		else {
			refTable = new Table("Start_End_Count");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed alias form: baseTableAlias applies to Start_End_Count and refTableAlias to
	 * Boolean_Reg_Expr.
	 */
	public static Join getReversedBooleanRegExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = new String[1];
		refColumns[0] = "BOOLEAN_EXPRESSION_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "BOOLEAN_REG_EXPR_ID";

		Table refTable = null;
		Table baseTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Boolean_Reg_Expr", refTableAlias);
		}
		else {
			refTable = new Table("Boolean_Reg_Expr");
		}

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Start_End_Count", baseTableAlias);
		}
		else {
			baseTable = new Table("Start_End_Count");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
