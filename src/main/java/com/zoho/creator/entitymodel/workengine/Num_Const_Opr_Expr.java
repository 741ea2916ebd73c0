/*
 * Maps one row of the Num_Const_Opr_Expr table onto a bean with four nullable columns: the row's
 * own numeric expression id, a constant, an operator code and a right expression id. Column values
 * arrive through update from a persistence Row or an EntityRow. updateRelations then resolves both
 * id columns against Numeric_Expressions entities held in the parent data set, so the data set
 * must be set before it runs. evaluate and the static BeanPredicate factories share one set of
 * integer comparison codes, the Join factories link this table to Numeric_Expressions, and
 * writeExternal and readExternal stream the four columns in a fixed order.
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

public  class Num_Const_Opr_Expr implements Entity, Externalizable{
    static final long serialVersionUID = -2084164028L;
    /**
     * Cached hash value, where -1 means not yet computed; hashCode() fills it lazily from
     * numericExpressionId.
     */
    private int hashCode = -1;

    /**
     * The new bean is bound to the given data set and gets the four column values through the
     * source's getters. The two related Numeric_Expressions beans are not carried over and stay
     * null until updateRelations runs on the copy.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Num_Const_Opr_Expr(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase()  {
        return "Num_Const_Opr_Expr";
    }

    private EntityDataSet parentDataSet;
    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * A new key object is built on each call. The key constructor takes a primitive long, so a
     * null numericExpressionId is unboxed and throws NullPointerException here.
     */
    @Override
    public EntityKey getPrimaryKey() {
        return new NumConstOprExprEntityKey(numericExpressionId);
    }

    
    /**
     * Value key for this table holding the single key column. Two keys are equal exactly when
     * their ids are equal, so the key can be used for lookups in the parent data set.
     */
    public static class NumConstOprExprEntityKey implements EntityKey {
        private final long numericExpressionId;

        private final int hashCode;
        
        
        public NumConstOprExprEntityKey(long numericExpressionId) {
            
            this.numericExpressionId = numericExpressionId;
            // The hash is computed once because the id is final; for id 5, Long.hashCode gives 5.
            this.hashCode = Long.hashCode(numericExpressionId);
        }
        
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // getClass is compared exactly, so an instance of a subclass never equals a key of
            // this class.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            NumConstOprExprEntityKey passedEntityKey = (NumConstOprExprEntityKey) object;
            if (this.numericExpressionId != passedEntityKey.numericExpressionId) {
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
            return "["+this.numericExpressionId+"]";
        }
    }

    /**
     * Only the key column is set on the returned row, and the other three columns are left unset,
     * which makes the row usable to identify the record but not to carry its data.
     */
    @Override
    public Row getRowWithPK() {
        Row row = new Row("Num_Const_Opr_Expr");
                row.set("NUMERIC_EXPRESSION_ID", this.numericExpressionId);
        return row;
    }

    /**
     * Builds a criteria on the single key column with comparison code 0 and this bean's current
     * id.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column NUMERIC_EXPRESSION_IDColumn = new Column("Num_Const_Opr_Expr","NUMERIC_EXPRESSION_ID");
                pkCriteria = new Criteria(NUMERIC_EXPRESSION_IDColumn, this.numericExpressionId, 0);
        return pkCriteria;
    }

    
    /**
     * The single key column; getPKColumnDetails and isPrimaryKey both read this array.
     */
    private static String [] pkColumns = {"NUMERIC_EXPRESSION_ID",};

    /**
     * Column values use wrapper types, so null means the column has no value; no defaults are
     * applied.
     */
    private Long numericExpressionId;
    private Long constant;
    private Integer operator;
    private Long rightExpressionId;
    /**
     * Related Numeric_Expressions beans, filled only by the setters or by updateRelations. They
     * are not copied, serialized, compared or hashed.
     */
    private Numeric_Expressions numericExpressionIdBean;
    private Numeric_Expressions rightExpressionIdBean;


    /**
     * The public no-argument constructor is what Externalizable needs to rebuild the bean before
     * readExternal runs; the parent data set stays null until setParentDataSet is called.
     */
    public Num_Const_Opr_Expr(){
        hashCode = -1;
    }

    public Num_Const_Opr_Expr(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
		hashCode = -1;
    }


	/**
	 * Copies only the four column values and leaves the related beans null; the hash cache starts
	 * again at -1.
	 */
	public Num_Const_Opr_Expr(EntityDataSet parentDataSet, Num_Const_Opr_Expr source){
        this.parentDataSet = parentDataSet;
		hashCode = -1;
        this.numericExpressionId = source.getNumericExpressionId();
        this.constant = source.getConstant();
        this.operator = source.getOperator();
        this.rightExpressionId = source.getRightExpressionId();
    }

    /**
     * Returns the shared static array itself, so a change a caller makes to it also changes what
     * isPrimaryKey accepts.
     */
    public static String [] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * Every given name must be a key column. For example, ("NUMERIC_EXPRESSION_ID") gives true and
     * ("NUMERIC_EXPRESSION_ID", "CONSTANT") gives false. With no arguments the loop does not run
     * and the result is true.
     */
    public static boolean isPrimaryKey(String ...columnName){
        for(int i=0;i<columnName.length;i++){
            if(!ArrayUtils.contains(pkColumns, columnName[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * Retrieves the value of the given column
     */
    public Object get(String columnName){
        // Column names are matched exactly and are case-sensitive. An unknown name returns null,
        // the same result as a known column whose value is null.
        if("NUMERIC_EXPRESSION_ID".equals(columnName)){
            return getNumericExpressionId();
        }
        if("CONSTANT".equals(columnName)){
            return getConstant();
        }
        if("OPERATOR".equals(columnName)){
            return getOperator();
        }
        if("RIGHT_EXPRESSION_ID".equals(columnName)){
            return getRightExpressionId();
        }
        return null;
    }

    public void setNumericExpressionId(Long numericExpressionId){
        this.numericExpressionId = numericExpressionId; 
    }

    public Long getNumericExpressionId(){
        return this.numericExpressionId;
    }

    public void setConstant(Long constant){
        this.constant = constant; 
    }

    public Long getConstant(){
        return this.constant;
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
     * Create foreign relation
     */
    public void setNumericExpressionIdBean(Numeric_Expressions numericExpressionIdBean){
        this.numericExpressionIdBean = numericExpressionIdBean;
    }

    public Numeric_Expressions getNumericExpressionIdBean(){
        return this.numericExpressionIdBean;
    }

    /**
     * Create foreign relation
     */
    public void setRightExpressionIdBean(Numeric_Expressions rightExpressionIdBean){
        this.rightExpressionIdBean = rightExpressionIdBean;
    }

    public Numeric_Expressions getRightExpressionIdBean(){
        return this.rightExpressionIdBean;
    }

    /**
     * Return all primary key column's predicate
     */
    public static Predicate getPKPredicate(Long numericExpressionId){
        // Wraps the single key predicate in an all-predicate, so the result matches only beans
        // whose key column satisfies it.
        return PredicateUtils.allPredicate(new Predicate[]{numericExpressionIdEqual(numericExpressionId)});
    }

    /**
     * Updates the bean with new data
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException{
        // A null row is ignored and leaves the bean unchanged.
        if(row == null){
            return;
        }
        // The table name is checked before any field is touched, so a mismatched row throws
        // without altering the bean.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All four columns are overwritten, including with null when the row has no value. A value
        // of a different Java type fails the cast with ClassCastException partway through, after
        // the earlier setters have already run.
        setNumericExpressionId((Long) row.get("NUMERIC_EXPRESSION_ID"));
        setConstant((Long) row.get("CONSTANT"));
        setOperator((Integer) row.get("OPERATOR"));
        setRightExpressionId((Long) row.get("RIGHT_EXPRESSION_ID"));
    }


    /**
     * Reads the columns by position in the order id, constant, operator, right expression id,
     * which is the same order get and toString use.
     */
    public void update(EntityRow row) throws SQLException{
        if(row!=null){
            if(!row.getTableName().equals(getTableNameInDataBase())){
                throw new IllegalArgumentException("Table names do not match");
            }
            // When the row is complete, all four values are copied, nulls included.
            if(row.allColumnValuesPresent()){
                setNumericExpressionId((Long) row.get(0));
                setConstant((Long) row.get(1));
                setOperator((Integer) row.get(2));
                setRightExpressionId((Long) row.get(3));
            }
            else{
                // For a partial row, only the columns the row reports as present are overwritten,
                // and the others keep their current values.
                if(row.isColumnValuePresent(0)){
                    setNumericExpressionId((Long) row.get(0));
                }
                if(row.isColumnValuePresent(1)){
                    setConstant((Long) row.get(1));
                }
                if(row.isColumnValuePresent(2)){
                    setOperator((Integer) row.get(2));
                }
                if(row.isColumnValuePresent(3)){
                    setRightExpressionId((Long) row.get(3));
                }
            }
        }
    }


    /**
     * Looks up the Numeric_Expressions entities named by numericExpressionId and rightExpressionId
     * in the parent data set, links them to this bean and records each link in the data set's
     * relation index under the column name. A null parentDataSet makes either lookup throw
     * NullPointerException.
     */
    public void updateRelations() {
        Numeric_Expressions numConstOprExprFkEntity=null;
        if(this.numericExpressionId!=null){
            // When NUMERIC_EXPRESSION_ID is the target's key, a direct key lookup is used;
            // otherwise the data set is searched with an equality predicate on that column.
            if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")){
                Numeric_Expressions.NumericExpressionsEntityKey numConstOprExprFkKey = new Numeric_Expressions.NumericExpressionsEntityKey(this.numericExpressionId);
                numConstOprExprFkEntity = (Numeric_Expressions) parentDataSet.getEntity("Numeric_Expressions", numConstOprExprFkKey);
            }
            else{
                BeanPredicate numConstOprExprFkPredicate = Numeric_Expressions.numericExpressionIdEqual(this.numericExpressionId);
                numConstOprExprFkEntity = (Numeric_Expressions) parentDataSet.getEntity(numConstOprExprFkPredicate);
            }
        }
        // If no entity is found, the existing bean link is left as it was rather than cleared, and
        // no index entry is added.
        if(numConstOprExprFkEntity!=null){
            this.setNumericExpressionIdBean(numConstOprExprFkEntity);
            parentDataSet.updateRelationIndex(numConstOprExprFkEntity,this,"NUMERIC_EXPRESSION_ID");
        }
        // The right expression id is resolved the same way, also against the target's
        // NUMERIC_EXPRESSION_ID column.
        Numeric_Expressions numConstOprExprFk1Entity=null;
        if(this.rightExpressionId!=null){
            if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")){
                Numeric_Expressions.NumericExpressionsEntityKey numConstOprExprFk1Key = new Numeric_Expressions.NumericExpressionsEntityKey(this.rightExpressionId);
                numConstOprExprFk1Entity = (Numeric_Expressions) parentDataSet.getEntity("Numeric_Expressions", numConstOprExprFk1Key);
            }
            else{
                BeanPredicate numConstOprExprFk1Predicate = Numeric_Expressions.numericExpressionIdEqual(this.rightExpressionId);
                numConstOprExprFk1Entity = (Numeric_Expressions) parentDataSet.getEntity(numConstOprExprFk1Predicate);
            }
        }
        if(numConstOprExprFk1Entity!=null){
            this.setRightExpressionIdBean(numConstOprExprFk1Entity);
            parentDataSet.updateRelationIndex(numConstOprExprFk1Entity,this,"RIGHT_EXPRESSION_ID");
        }
    }


    /**
     * Answers a single-field comparison using the shared codes: 0 equal, 1 not equal, 4 at least,
     * 5 greater, 6 at most, 7 less, 8 in, 9 not in.
     */
    @Override
    public boolean evaluate(String fieldName, Object value, int op){
        if ("NUMERIC_EXPRESSION_ID".equals(fieldName)){
            switch(op){
                case 0:
                    return BeanPredicateUtil.equal(getNumericExpressionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getNumericExpressionId(), value);
                case 4:
                    // The ordering codes cast the value to the column's type (Long here, Integer
                    // for OPERATOR), so a value of another type throws ClassCastException. Codes 8
                    // and 9 need a Collection.
                    return BeanPredicateUtil.greaterThanOrEqual(getNumericExpressionId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getNumericExpressionId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getNumericExpressionId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getNumericExpressionId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getNumericExpressionId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getNumericExpressionId(),(Collection)value);
            }
        }
        else if ("CONSTANT".equals(fieldName)){
            switch(op){
                case 0:
                    return BeanPredicateUtil.equal(getConstant(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getConstant(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getConstant(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getConstant(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getConstant(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getConstant(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getConstant(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getConstant(),(Collection)value);
            }
        }
        else if ("OPERATOR".equals(fieldName)){
            switch(op){
                case 0:
                    return BeanPredicateUtil.equal(getOperator(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getOperator(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getOperator(),(Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getOperator(),(Integer)value);
                case 8:
                    return BeanPredicateUtil.in(getOperator(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getOperator(),(Collection)value);
            }
        }
        else if ("RIGHT_EXPRESSION_ID".equals(fieldName)){
            switch(op){
                case 0:
                    return BeanPredicateUtil.equal(getRightExpressionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getRightExpressionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRightExpressionId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getRightExpressionId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRightExpressionId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getRightExpressionId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getRightExpressionId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getRightExpressionId(),(Collection)value);
            }
        }
        // This is reached for an unknown field name or for any code without a case, such as 2 or
        // 3, and yields false.
        return false;
    }


    @Override
    public boolean equals(Object object){
        // Identity is decided by numericExpressionId alone; the constant, the operator and the
        // right expression id are ignored.
        if(object == null){
        	return false;
		}
		if (this == object) {
            return true;
        }
        if(!(object instanceof Num_Const_Opr_Expr)){
            return false;
        }
        Num_Const_Opr_Expr passedNum_Const_Opr_Expr = (Num_Const_Opr_Expr) object;
		
		boolean isPassedNumericExpressionIdNull = passedNum_Const_Opr_Expr.getNumericExpressionId() == null;
		boolean isThisNumericExpressionIdNull = this.numericExpressionId == null;
		// When both ids are present they must be equal. When exactly one is null the beans differ,
		// and two beans that both have null ids count as equal.
		if (!isPassedNumericExpressionIdNull && !isThisNumericExpressionIdNull) {
			if (!passedNum_Const_Opr_Expr.getNumericExpressionId().equals(this.numericExpressionId)) {
				return false;
			}
		}
		else if (isPassedNumericExpressionIdNull != isThisNumericExpressionIdNull) {
			return false;
		}
        return true;
    }

    @Override
    public int hashCode(){
        // The cache is filled by adding the id's hash to the starting -1. For id 5, Long.hashCode
        // gives 5, so the result is 4. A null id leaves -1, which is recomputed on each call.
        if(this.hashCode == -1){
            if(numericExpressionId != null) {
                this.hashCode += numericExpressionId.hashCode();
            }
        }
        return this.hashCode;
    }

    @Override
    public String toString() {
		// Produces text such as
		// Num_Const_Opr_Expr={NUMERIC_EXPRESSION_ID=7,CONSTANT=3,OPERATOR=1,RIGHT_EXPRESSION_ID=null},
		// where null values print as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("NUMERIC_EXPRESSION_ID").append(equal).append(this.getNumericExpressionId()).append(comma);
		sb.append("CONSTANT").append(equal).append(this.getConstant()).append(comma);
		sb.append("OPERATOR").append(equal).append(this.getOperator()).append(comma);
		sb.append("RIGHT_EXPRESSION_ID").append(equal).append(this.getRightExpressionId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each column is written as a marker byte followed by its value. The fields go in the fixed
     * order id, constant, operator, right expression id, and readExternal must read them in that
     * same order.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException{
        if (numericExpressionId == null) {
            // The marker 'p' stands for a null value and is written with no value after it; 's' is
            // followed by the value.
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(numericExpressionId);
        }
        if (constant == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(constant);
        }
        if (operator == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            // operator is written as a 4-byte int and the other three columns as 8-byte longs.
            out.writeInt(operator);
        }
        if (rightExpressionId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(rightExpressionId);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        // Any marker other than 'p' means a value follows. After a 'p' the field is left
        // untouched, so it stays null on a bean built with the no-argument constructor.
        if(in.readByte() != 'p'){
            numericExpressionId = in.readLong();
        }
        if(in.readByte() != 'p'){
            constant = in.readLong();
        }
        if(in.readByte() != 'p'){
            operator = in.readInt();
        }
        if(in.readByte() != 'p'){
            rightExpressionId = in.readLong();
        }
    }

	/**
	 * Each factory builds a predicate on one column of this table, using the same codes evaluate
	 * switches on; this equality factory is also the one updateRelations calls on
	 * Numeric_Expressions.
	 */
	public static BeanPredicate numericExpressionIdEqual( 
			Long numericExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 
		0);
	}
	public static BeanPredicate numericExpressionIdGreaterThanOrEqual(
			Long numericExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 
		4);
	}
	public static BeanPredicate numericExpressionIdGreaterThan(
			Long numericExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 
		5);
	}
	/**
	 * The In and NotIn factories take a List of values and use codes 8 and 9, which evaluate
	 * treats as a Collection.
	 */
	public static BeanPredicate numericExpressionIdIn(
			List<Long> numericExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 
		8);
	}
	public static BeanPredicate numericExpressionIdLessThanOrEqual(
			Long numericExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 
		6);
	}
	public static BeanPredicate numericExpressionIdLessThan(
			Long numericExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 
		7);
	}
	public static BeanPredicate numericExpressionIdNotEqual(
			Long numericExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 
		1);
	}
	public static BeanPredicate numericExpressionIdNotIn(
			List<Long> numericExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 
		9);
	}

	public static BeanPredicate constantEqual(
			Long constant) {
		return new BeanPredicate("Num_Const_Opr_Expr", "CONSTANT", constant, 
		0);
	}
	public static BeanPredicate constantGreaterThanOrEqual(
			Long constant) {
		return new BeanPredicate("Num_Const_Opr_Expr", "CONSTANT", constant, 
		4);
	}
	public static BeanPredicate constantGreaterThan(
			Long constant) {
		return new BeanPredicate("Num_Const_Opr_Expr", "CONSTANT", constant, 
		5);
	}
	public static BeanPredicate constantIn(
			List<Long> constant) {
		return new BeanPredicate("Num_Const_Opr_Expr", "CONSTANT", constant, 
		8);
	}
	public static BeanPredicate constantLessThanOrEqual(
			Long constant) {
		return new BeanPredicate("Num_Const_Opr_Expr", "CONSTANT", constant, 
		6);
	}
	public static BeanPredicate constantLessThan(
			Long constant) {
		return new BeanPredicate("Num_Const_Opr_Expr", "CONSTANT", constant, 
		7);
	}
	public static BeanPredicate constantNotEqual(
			Long constant) {
		return new BeanPredicate("Num_Const_Opr_Expr", "CONSTANT", constant, 
		1);
	}
	public static BeanPredicate constantNotIn(
			List<Long> constant) {
		return new BeanPredicate("Num_Const_Opr_Expr", "CONSTANT", constant, 
		9);
	}

	public static BeanPredicate operatorEqual(
			Integer operator) {
		return new BeanPredicate("Num_Const_Opr_Expr", "OPERATOR", operator, 
		0);
	}
	public static BeanPredicate operatorGreaterThanOrEqual(
			Integer operator) {
		return new BeanPredicate("Num_Const_Opr_Expr", "OPERATOR", operator, 
		4);
	}
	public static BeanPredicate operatorGreaterThan(
			Integer operator) {
		return new BeanPredicate("Num_Const_Opr_Expr", "OPERATOR", operator, 
		5);
	}
	public static BeanPredicate operatorIn(
			List<Integer> operator) {
		return new BeanPredicate("Num_Const_Opr_Expr", "OPERATOR", operator, 
		8);
	}
	public static BeanPredicate operatorLessThanOrEqual(
			Integer operator) {
		return new BeanPredicate("Num_Const_Opr_Expr", "OPERATOR", operator, 
		6);
	}
	public static BeanPredicate operatorLessThan(
			Integer operator) {
		return new BeanPredicate("Num_Const_Opr_Expr", "OPERATOR", operator, 
		7);
	}
	public static BeanPredicate operatorNotEqual(
			Integer operator) {
		return new BeanPredicate("Num_Const_Opr_Expr", "OPERATOR", operator, 
		1);
	}
	public static BeanPredicate operatorNotIn(
			List<Integer> operator) {
		return new BeanPredicate("Num_Const_Opr_Expr", "OPERATOR", operator, 
		9);
	}

	public static BeanPredicate rightExpressionIdEqual(
			Long rightExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 
		0);
	}
	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(
			Long rightExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 
		4);
	}
	public static BeanPredicate rightExpressionIdGreaterThan(
			Long rightExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 
		5);
	}
	public static BeanPredicate rightExpressionIdIn(
			List<Long> rightExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 
		8);
	}
	public static BeanPredicate rightExpressionIdLessThanOrEqual(
			Long rightExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 
		6);
	}
	public static BeanPredicate rightExpressionIdLessThan(
			Long rightExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 
		7);
	}
	public static BeanPredicate rightExpressionIdNotEqual(
			Long rightExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 
		1);
	}
	public static BeanPredicate rightExpressionIdNotIn(
			List<Long> rightExpressionId) {
		return new BeanPredicate("Num_Const_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 
		9);
	}
    /**
     * Joins Numeric_Expressions as the base table to this table on NUMERIC_EXPRESSION_ID on both
     * sides. joinType is handed to Join unchanged.
     */
    public static Join getNumericExpressionIdJoin(int joinType) {
        String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
            String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
        return new Join("Numeric_Expressions","Num_Const_Opr_Expr",baseColumns,refColumns,joinType);
    }


    /**
     * Swaps the direction of the join: this table becomes the base and Numeric_Expressions the
     * referenced table, on the same column pair.
     */
    public static Join getReversedNumericExpressionIdJoin(int joinType) {
        String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
            String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
        return new Join("Num_Const_Opr_Expr","Numeric_Expressions",baseColumns,refColumns,joinType);
    }


    /**
     * A null or empty alias falls back to the plain table name, and any other alias is attached to
     * its Table.
     */
    public static Join getNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
            String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
        Table baseTable,refTable;
        baseTable = (baseTableAlias ==null || baseTableAlias.isEmpty()) ? new Table("Numeric_Expressions") : new Table("Numeric_Expressions", baseTableAlias);
        refTable = (refTableAlias ==null || refTableAlias.isEmpty()) ? new Table("Num_Const_Opr_Expr") : new Table("Num_Const_Opr_Expr", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
            String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
        Table baseTable,refTable;
        // The referenced side here is Numeric_Expressions, so refTableAlias names that table and
        // baseTableAlias names this one.
        refTable = (refTableAlias ==null || refTableAlias.isEmpty()) ? new Table("Numeric_Expressions") : new Table("Numeric_Expressions", refTableAlias);
        baseTable = (baseTableAlias ==null || baseTableAlias.isEmpty()) ? new Table("Num_Const_Opr_Expr") : new Table("Num_Const_Opr_Expr", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }


    /**
     * Links this row's RIGHT_EXPRESSION_ID to the NUMERIC_EXPRESSION_ID of a Numeric_Expressions
     * row, with Numeric_Expressions as the base table.
     */
    public static Join getRightExpressionIdJoin(int joinType) {
        String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
            String[] refColumns = {"RIGHT_EXPRESSION_ID"};
        return new Join("Numeric_Expressions","Num_Const_Opr_Expr",baseColumns,refColumns,joinType);
    }


    /**
     * Reverses the direction with this table as the base, matching its RIGHT_EXPRESSION_ID against
     * Numeric_Expressions.NUMERIC_EXPRESSION_ID.
     */
    public static Join getReversedRightExpressionIdJoin(int joinType) {
        String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
            String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
        return new Join("Num_Const_Opr_Expr","Numeric_Expressions",baseColumns,refColumns,joinType);
    }


    public static Join getRightExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
            String[] refColumns = {"RIGHT_EXPRESSION_ID"};
        Table baseTable,refTable;
        baseTable = (baseTableAlias ==null || baseTableAlias.isEmpty()) ? new Table("Numeric_Expressions") : new Table("Numeric_Expressions", baseTableAlias);
        refTable = (refTableAlias ==null || refTableAlias.isEmpty()) ? new Table("Num_Const_Opr_Expr") : new Table("Num_Const_Opr_Expr", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Aliases follow the same null-or-empty rule as the other alias overloads, with refTableAlias
     * applied to Numeric_Expressions.
     */
    public static Join getReversedRightExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
            String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
        Table baseTable,refTable;
        refTable = (refTableAlias ==null || refTableAlias.isEmpty()) ? new Table("Numeric_Expressions") : new Table("Numeric_Expressions", refTableAlias);
        baseTable = (baseTableAlias ==null || baseTableAlias.isEmpty()) ? new Table("Num_Const_Opr_Expr") : new Table("Num_Const_Opr_Expr", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
