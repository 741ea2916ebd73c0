/*
 * Holds one row of the Num_Expr_To_Str table. Its key STRING_EXPRESSION_ID points at a
 * String_Expressions row, its LEFT_EXPRESSION_ID points at a Numeric_Expressions row, and it also
 * carries an integer OPERATOR. Column values arrive through the update methods from a persistence
 * Row or a positional EntityRow; updateRelations then resolves both foreign keys against the
 * owning EntityDataSet and caches the matched entities as beans. Identity rests on the key column
 * alone: equals, hashCode, getPrimaryKey, the key Criteria and the PK predicate use only
 * STRING_EXPRESSION_ID. Static builders produce BeanPredicates and Joins over the same column
 * names, evaluate applies the numeric operator codes to an in-memory instance, and Externalizable
 * serialisation writes only the three column values.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Instances are compared and hashed by key only, so two rows with the same STRING_EXPRESSION_ID
 * but different operators count as the same element in sets and maps.
 */
public class Num_Expr_To_Str implements Entity, Externalizable {

    /**
     * Checked by Java serialization when a stream is read back, so changing it makes previously
     * written streams fail to load.
     */
    static final long serialVersionUID = -594268110L;


    /**
     * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
     * instance; all columns start null and there is no parent data set.
     */
    public Num_Expr_To_Str(){
        hashCode = -1;
    }


    /**
     * Starts an empty row already attached to a data set, which updateRelations needs for its
     * lookups.
     */
    public Num_Expr_To_Str(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }


    /**
     * Copies only the three column values; the related beans stay null until updateRelations runs
     * against the new parent, and the hash cache is reset so it is recomputed from the copied key.
     */
    public Num_Expr_To_Str(EntityDataSet parentDataSet,Num_Expr_To_Str source){
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        stringExpressionId = source.getStringExpressionId();
        leftExpressionId = source.getLeftExpressionId();
        operator = source.getOperator();
    }


    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
		// Gives the new parent its own instance, so bean references of the source row are not
		// carried over.
		return new Num_Expr_To_Str(parentDataSet,this);
	}


    @Override
    public String getTableNameInDataBase(){
        // Table name that both update methods check incoming rows against, and that every Row,
        // Column, predicate and Join built here uses.
        return "Num_Expr_To_Str";
    }


    @Override
    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }


    @Override
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet=parentDataSet;
    }


    /**
     * Value key for lookups by primary key: two keys are equal exactly when their ids are equal,
     * and the hash is computed once because the id is final.
     */
    public static class NumExprToStrEntityKey implements Entity.EntityKey{
        public NumExprToStrEntityKey(long stringExpressionId){
            this.stringExpressionId = stringExpressionId;
            // Long.hashCode folds the high and low 32 bits together; for an id of 5 the result is
            // 5.
            hashCode = Long.hashCode(stringExpressionId);
        }
        @Override
        public boolean equals(Object object){
            if(this==object){
                return true;
    	    }
            // Comparing getClass rather than using instanceof means a key of any other class,
            // subclasses included, is never equal to this one.
            if((object==null)||(getClass()!=object.getClass())){
                return false;
            }
            NumExprToStrEntityKey passedEntityKey = (NumExprToStrEntityKey)object;
            if(this.stringExpressionId != passedEntityKey.stringExpressionId){
                return false;
            }
            return true;
        }
    
    
        @Override
        public int hashCode(){
            return hashCode;
        }
    
    
        @Override
        public String toString(){
    	    // Prints the id in brackets, for example [42].
    	    return "["+stringExpressionId+"]";
    	}
        private final long stringExpressionId;
        private final int hashCode;
    }
    
    
    @Override
    public EntityKey getPrimaryKey(){
        // Builds a new key on each call; stringExpressionId must be set, because a null is unboxed
        // into the long parameter and throws NullPointerException.
        return new NumExprToStrEntityKey(stringExpressionId);
    }


    @Override
    public Row getRowWithPK(){
        // The row carries only the key column, which is enough to identify this record.
        Row row = new Row("Num_Expr_To_Str");
        row.set("STRING_EXPRESSION_ID",stringExpressionId);
        return row;
    }


    @Override
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column STRING_EXPRESSION_IDColumn = new Column("Num_Expr_To_Str","STRING_EXPRESSION_ID");
        // Passes 0 as the comparison code, the same number evaluate and the predicate builders use
        // for equality.
        pkCriteria=new Criteria(STRING_EXPRESSION_IDColumn,stringExpressionId,0);
        return pkCriteria;
    }


    /**
     * Key column list shared by getPKColumnDetails and isPrimaryKey; getPKColumnDetails returns
     * this array itself, not a copy.
     */
    private static String[] pkColumns={"STRING_EXPRESSION_ID"};
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }


    /**
     * True only when every given name is a key column: isPrimaryKey("STRING_EXPRESSION_ID") is
     * true, adding "OPERATOR" makes it false, and a call with no names returns true because the
     * loop never runs. ArrayUtils.contains uses equals, so case must match exactly.
     */
    public static boolean isPrimaryKey(String...keys){
        for(int i=0;i<keys.length;i++){
            if(!ArrayUtils.contains(pkColumns,keys[i])){
                return false;
    	    }
    	}
        return true;
    }


    @Override
    public Object get(String columnName){
        // An unknown column name falls through to null, which cannot be told apart from a column
        // whose value is null.
        if("STRING_EXPRESSION_ID".equals(columnName)){
            return getStringExpressionId();
        }
        else if("LEFT_EXPRESSION_ID".equals(columnName)){
            return getLeftExpressionId();
        }
        else if("OPERATOR".equals(columnName)){
            return getOperator();
        }
        return null;
    }


    /**
     * Changing the key after hashCode has been called leaves the cached hash stale, so set it
     * before the instance goes into a hashed collection.
     */
    public void setStringExpressionId(Long stringExpressionId){
        this.stringExpressionId=stringExpressionId;
    }


    public Long getStringExpressionId(){
        return this.stringExpressionId;
    }


    public void setLeftExpressionId(Long leftExpressionId){
        this.leftExpressionId=leftExpressionId;
    }


    public Long getLeftExpressionId(){
        return this.leftExpressionId;
    }


    public void setOperator(Integer operator){
        this.operator=operator;
    }


    public Integer getOperator(){
        return this.operator;
    }


    /**
     * Called by updateRelations with the resolved foreign entity; setting a bean does not change
     * the id column, so the two are kept in step only by updateRelations.
     */
    public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean){
        this.stringExpressionIdBean=stringExpressionIdBean;
    }


    public String_Expressions getStringExpressionIdBean(){
        return this.stringExpressionIdBean;
    }


    public void setLeftExpressionIdBean(Numeric_Expressions leftExpressionIdBean){
        this.leftExpressionIdBean=leftExpressionIdBean;
    }


    public Numeric_Expressions getLeftExpressionIdBean(){
        return this.leftExpressionIdBean;
    }


    public static Predicate getPKPredicate(Long stringExpressionId){
        // Wraps the single key predicate in allPredicate, so a match needs only
        // STRING_EXPRESSION_ID equal to the argument.
        return PredicateUtils.allPredicate(new Predicate[]{stringExpressionIdEqual(stringExpressionId)});
    }


    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
        // A null row is ignored and leaves the fields as they are.
        if(row==null){
            return;
    	}
        // The table name comparison is exact and case-sensitive, so a row of any other table
        // throws instead of loading.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All three fields are overwritten, so a null column value clears its field; the casts
        // need Long, Long and Integer values and otherwise throw ClassCastException.
        setStringExpressionId((Long)row.get("STRING_EXPRESSION_ID"));
        setLeftExpressionId((Long)row.get("LEFT_EXPRESSION_ID"));
        setOperator((Integer)row.get("OPERATOR"));
    }


    @Override
    public void update(EntityRow row) throws SQLException{
        if(row==null){
            return;
        }
        // Positions 0, 1 and 2 stand for STRING_EXPRESSION_ID, LEFT_EXPRESSION_ID and OPERATOR,
        // the same order get and toString use.
        if(!row.getTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
        }
        // With every value present all three are copied; otherwise only the present positions are
        // copied. A row holding just position 2 changes the operator and keeps both ids.
        if(row.allColumnValuesPresent()){
            setStringExpressionId((Long)row.get(0));
            setLeftExpressionId((Long)row.get(1));
            setOperator((Integer)row.get(2));
        }
        else{
            if(row.isColumnValuePresent(0)){
                setStringExpressionId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1)){
                setLeftExpressionId((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2)){
                setOperator((Integer)row.get(2));
            }
        }
    }


    @Override
    public void updateRelations(){
		// Needs a parent data set. Each foreign key is resolved in turn, and a null id or a lookup
		// that finds nothing leaves any earlier bean in place rather than clearing it.
		String_Expressions numExprToStrFkEntity = null;
        if(stringExpressionId!=null){
            // When the referenced column is the target's primary key, a direct key lookup is used;
            // otherwise the data set is searched with an equality predicate.
            if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
                String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(stringExpressionId);
                numExprToStrFkEntity = (String_Expressions)(this.getParentDataSet().getEntity("String_Expressions",key));
    		}
            else{
                BeanPredicate numExprToStrFkPredicate = String_Expressions.stringExpressionIdEqual(this.stringExpressionId);
                numExprToStrFkEntity = (String_Expressions)(this.getParentDataSet().getEntity(numExprToStrFkPredicate));
            }
    	}
		if(numExprToStrFkEntity!=null){
		    this.setStringExpressionIdBean(numExprToStrFkEntity);
		    // Registers the pair with the data set under the referencing column name, only after
		    // the bean has been set.
		    this.getParentDataSet().updateRelationIndex(numExprToStrFkEntity, this,"STRING_EXPRESSION_ID");
		}
		Numeric_Expressions numExprToStrFk1Entity = null;
        if(leftExpressionId!=null){
            // Same resolution for LEFT_EXPRESSION_ID, but the target's key column is
            // NUMERIC_EXPRESSION_ID, so the id is matched against a differently named column.
            if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")){
                Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(leftExpressionId);
                numExprToStrFk1Entity = (Numeric_Expressions)(this.getParentDataSet().getEntity("Numeric_Expressions",key));
    		}
            else{
                BeanPredicate numExprToStrFk1Predicate = Numeric_Expressions.numericExpressionIdEqual(this.leftExpressionId);
                numExprToStrFk1Entity = (Numeric_Expressions)(this.getParentDataSet().getEntity(numExprToStrFk1Predicate));
            }
    	}
		if(numExprToStrFk1Entity!=null){
		    this.setLeftExpressionIdBean(numExprToStrFk1Entity);
		    this.getParentDataSet().updateRelationIndex(numExprToStrFk1Entity, this,"LEFT_EXPRESSION_ID");
		}
    }


    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    @Override
    public boolean evaluate(String columnName,Object value,int operator){
        // Column names and codes are matched exactly; an unknown column, or a code such as 2 or 3
        // that no case handles, runs past all three blocks and returns false.
        if("STRING_EXPRESSION_ID".equals(columnName)){
            switch(operator){
                case 0:
                {
                    // Codes 0 and 1 pass value uncast, so a value of any type may be compared.
                    return BeanPredicateUtil.equal(getStringExpressionId(), value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getStringExpressionId(), value);
                }
                case 4:
                {
                    // Range codes cast value to Long here and to Integer for OPERATOR, and codes 8
                    // and 9 cast it to Collection, so a value of another type throws
                    // ClassCastException instead of returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(), (java.lang.Long)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getStringExpressionId(), (java.lang.Long)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(), (java.lang.Long)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getStringExpressionId(), (java.lang.Long)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getStringExpressionId(), (java.util.Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getStringExpressionId(), (java.util.Collection)value);
                }
            }
        }
        if("LEFT_EXPRESSION_ID".equals(columnName)){
            switch(operator){
                case 0:
                {
                    return BeanPredicateUtil.equal(getLeftExpressionId(), value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getLeftExpressionId(), value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getLeftExpressionId(), (java.lang.Long)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getLeftExpressionId(), (java.lang.Long)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getLeftExpressionId(), (java.lang.Long)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getLeftExpressionId(), (java.lang.Long)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getLeftExpressionId(), (java.util.Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getLeftExpressionId(), (java.util.Collection)value);
                }
            }
        }
        // The same eight codes are applied to the Integer OPERATOR column.
        if("OPERATOR".equals(columnName)){
            switch(operator){
                case 0:
                {
                    return BeanPredicateUtil.equal(getOperator(), value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getOperator(), value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (java.lang.Integer)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getOperator(), (java.lang.Integer)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getOperator(), (java.lang.Integer)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getOperator(), (java.lang.Integer)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getOperator(), (java.util.Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getOperator(), (java.util.Collection)value);
                }
            }
        }
        return false;
    }


    @Override
    public boolean equals(Object object){
        // Only STRING_EXPRESSION_ID is compared: two instances with id 7 are equal whatever their
        // other columns hold, and two with null ids are equal too. instanceof also admits
        // subclasses.
        if(object==null){
            return false;
    	}
        if(this==object){
            return true;
	    }
        if(!(object instanceof Num_Expr_To_Str)){
            return false;
        }
        Num_Expr_To_Str passedNum_Expr_To_Str = (Num_Expr_To_Str)object;
        boolean isPassedStringExpressionIdNull = passedNum_Expr_To_Str.getStringExpressionId()==null;
        boolean isThisStringExpressionIdNull = this.stringExpressionId == null;
        // With both ids set their values decide; otherwise the result is equal only when both are
        // null.
        if(!(isPassedStringExpressionIdNull || isThisStringExpressionIdNull)){
            if(!(passedNum_Expr_To_Str.getStringExpressionId().equals(this.stringExpressionId))){
                return false;
            }
        }
        else{
            if(isPassedStringExpressionIdNull != isThisStringExpressionIdNull){
                return false;
            }
        }
        return true;
    }


    @Override
    public int hashCode(){
        // Computed lazily from -1: id 5 gives -1 + 5 = 4, which is then cached. With a null id, or
        // one whose hash is 0, the result stays -1 and is recomputed each call with the same
        // outcome. Equal instances share the same id and so get the same hash.
        if(this.hashCode==-1){
            if(stringExpressionId!=null){
                hashCode+=stringExpressionId.hashCode();
            }
        }
        return hashCode;
    }


    @Override
    public String toString(){
        // Example output:
        // Num_Expr_To_Str={STRING_EXPRESSION_ID=7,LEFT_EXPRESSION_ID=3,OPERATOR=null}; the beans
        // and the data set are left out.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("STRING_EXPRESSION_ID");
        sb.append(equal);
        sb.append(this.getStringExpressionId());
        sb.append(comma);
        sb.append("LEFT_EXPRESSION_ID");
        sb.append(equal);
        sb.append(this.getLeftExpressionId());
        sb.append(comma);
        sb.append("OPERATOR");
        sb.append(equal);
        sb.append(this.getOperator());
        sb.append("}");
        return sb.toString();
    }


    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
    @Override
    public void writeExternal(ObjectOutput out) throws IOException{
        // Field order must match readExternal exactly. For id 7, a null left id and operator 2,
        // the stream holds 's', long 7, 'p', 's', int 2. Beans, the data set and the hash cache
        // are not written.
        if(stringExpressionId==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.stringExpressionId);
        }
        if(leftExpressionId==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.leftExpressionId);
        }
        if(operator==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt(this.operator);
        }
    }


    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
        // Any marker other than 'p' is read as a value that follows. A 'p' leaves the field
        // untouched rather than setting null, which is null on an instance from the no-arg
        // constructor. A read instance has no parent data set or beans until setParentDataSet and
        // updateRelations are called.
        if(in.readByte()!='p'){
            stringExpressionId =in.readLong();
        }
        if(in.readByte()!='p'){
            leftExpressionId =in.readLong();
        }
        if(in.readByte()!='p'){
            operator =in.readInt();
        }
    }


    /**
     * Each builder fixes this table and column name; the trailing number is the same operator code
     * that evaluate switches on.
     */
    public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","STRING_EXPRESSION_ID",stringExpressionId,0);
    }


    public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","STRING_EXPRESSION_ID",stringExpressionId,4);
    }


    public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","STRING_EXPRESSION_ID",stringExpressionId,5);
    }


    /**
     * In and not-in builders take a List, matching the Collection cast evaluate applies for codes
     * 8 and 9.
     */
    public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","STRING_EXPRESSION_ID",stringExpressionId,8);
    }


    public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","STRING_EXPRESSION_ID",stringExpressionId,6);
    }


    public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","STRING_EXPRESSION_ID",stringExpressionId,7);
    }


    public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","STRING_EXPRESSION_ID",stringExpressionId,1);
    }


    public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","STRING_EXPRESSION_ID",stringExpressionId,9);
    }


    public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","LEFT_EXPRESSION_ID",leftExpressionId,0);
    }


    public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","LEFT_EXPRESSION_ID",leftExpressionId,4);
    }


    public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","LEFT_EXPRESSION_ID",leftExpressionId,5);
    }


    public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","LEFT_EXPRESSION_ID",leftExpressionId,8);
    }


    public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","LEFT_EXPRESSION_ID",leftExpressionId,6);
    }


    public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","LEFT_EXPRESSION_ID",leftExpressionId,7);
    }


    public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","LEFT_EXPRESSION_ID",leftExpressionId,1);
    }


    public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId){
        return new BeanPredicate("Num_Expr_To_Str","LEFT_EXPRESSION_ID",leftExpressionId,9);
    }


    /**
     * Operator builders take Integer values, matching the Integer casts evaluate uses for
     * OPERATOR.
     */
    public static BeanPredicate operatorEqual(Integer operator){
        return new BeanPredicate("Num_Expr_To_Str","OPERATOR",operator,0);
    }


    public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
        return new BeanPredicate("Num_Expr_To_Str","OPERATOR",operator,4);
    }


    public static BeanPredicate operatorGreaterThan(Integer operator){
        return new BeanPredicate("Num_Expr_To_Str","OPERATOR",operator,5);
    }


    public static BeanPredicate operatorIn(List<Integer> operator){
        return new BeanPredicate("Num_Expr_To_Str","OPERATOR",operator,8);
    }


    public static BeanPredicate operatorLessThanOrEqual(Integer operator){
        return new BeanPredicate("Num_Expr_To_Str","OPERATOR",operator,6);
    }


    public static BeanPredicate operatorLessThan(Integer operator){
        return new BeanPredicate("Num_Expr_To_Str","OPERATOR",operator,7);
    }


    public static BeanPredicate operatorNotEqual(Integer operator){
        return new BeanPredicate("Num_Expr_To_Str","OPERATOR",operator,1);
    }


    public static BeanPredicate operatorNotIn(List<Integer> operator){
        return new BeanPredicate("Num_Expr_To_Str","OPERATOR",operator,9);
    }


    /**
     * String_Expressions is the base side and this table the referencing side, joined on
     * STRING_EXPRESSION_ID in both; joinType is passed straight to Join.
     */
    public static Join getStringExpressionIdJoin(int joinType){
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        return new Join("String_Expressions","Num_Expr_To_Str",baseColumns,refColumns,joinType);
    }


    /**
     * The reversed form starts from this table; the column has the same name on both sides, so
     * only the table order changes.
     */
    public static Join getReversedStringExpressionIdJoin(int joinType){
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        return new Join("Num_Expr_To_Str","String_Expressions",baseColumns,refColumns,joinType);
    }


    public static Join getStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        String[] refColumns = {"STRING_EXPRESSION_ID"};
    // A null or empty alias gives an unaliased Table, so callers can alias just one side.
    Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty()) ? (new Table("String_Expressions")) : (new Table("String_Expressions",baseTableAlias));
    Table refTable = (refTableAlias==null || refTableAlias.isEmpty()) ? (new Table("Num_Expr_To_Str")) : (new Table("Num_Expr_To_Str",refTableAlias));
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}


    /**
     * Aliases follow the table roles: baseTableAlias goes to Num_Expr_To_Str and refTableAlias to
     * String_Expressions.
     */
    public static Join getReversedStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
    Table refTable = (refTableAlias==null || refTableAlias.isEmpty()) ? (new Table("String_Expressions")) : (new Table("String_Expressions",refTableAlias));
    Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty()) ? (new Table("Num_Expr_To_Str")) : (new Table("Num_Expr_To_Str",baseTableAlias));
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}


    /**
     * Joins Numeric_Expressions.NUMERIC_EXPRESSION_ID to this table's LEFT_EXPRESSION_ID, the same
     * pair that updateRelations resolves in memory.
     */
    public static Join getLeftExpressionIdJoin(int joinType){
        String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
        String[] refColumns = {"LEFT_EXPRESSION_ID"};
        return new Join("Numeric_Expressions","Num_Expr_To_Str",baseColumns,refColumns,joinType);
    }


    public static Join getReversedLeftExpressionIdJoin(int joinType){
        String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
        // Base and reference columns swap along with the tables, so LEFT_EXPRESSION_ID is now on
        // the base side.
        String[] baseColumns = {"LEFT_EXPRESSION_ID"};
        return new Join("Num_Expr_To_Str","Numeric_Expressions",baseColumns,refColumns,joinType);
    }


    public static Join getLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
        String[] refColumns = {"LEFT_EXPRESSION_ID"};
    Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty()) ? (new Table("Numeric_Expressions")) : (new Table("Numeric_Expressions",baseTableAlias));
    Table refTable = (refTableAlias==null || refTableAlias.isEmpty()) ? (new Table("Num_Expr_To_Str")) : (new Table("Num_Expr_To_Str",refTableAlias));
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}


    /**
     * baseTableAlias is applied to Num_Expr_To_Str and refTableAlias to Numeric_Expressions; a
     * null or empty alias leaves that table unaliased.
     */
    public static Join getReversedLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
        String[] baseColumns = {"LEFT_EXPRESSION_ID"};
    Table refTable = (refTableAlias==null || refTableAlias.isEmpty()) ? (new Table("Numeric_Expressions")) : (new Table("Numeric_Expressions",refTableAlias));
    Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty()) ? (new Table("Num_Expr_To_Str")) : (new Table("Num_Expr_To_Str",baseTableAlias));
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}


    /**
     * Boxed so that null can stand for a missing value, which writeExternal marks with 'p'.
     */
    private Long stringExpressionId ;
    private Long leftExpressionId ;
    private Integer operator ;
    private EntityDataSet parentDataSet;
    /**
     * Hash cache, where -1 means not yet computed; each constructor resets it.
     */
    private int hashCode = -1;
    /**
     * Related entities filled by updateRelations; they are neither serialised nor copied.
     */
    private String_Expressions stringExpressionIdBean;
    private Numeric_Expressions leftExpressionIdBean;
}
