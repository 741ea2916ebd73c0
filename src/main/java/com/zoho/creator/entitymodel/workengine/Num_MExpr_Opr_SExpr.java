/*
 * Holds one row of the Num_MExpr_Opr_SExpr table in memory: a numeric expression id as key, plus a
 * left expression id, an integer operator and a right expression id. Values come in from a
 * persistence Row or an EntityRow through update. They are read back by column name through get or
 * evaluate, and pass through Java serialization via writeExternal and readExternal. Once the
 * entity sits in a parent EntityDataSet, updateRelations resolves the three ids to
 * Numeric_Expressions, Map_Expressions and String_Expressions entities in that set and registers
 * each link there. Static helpers build primary-key rows, criteria and predicates, per-column
 * BeanPredicates, and Join objects that link this table to the three referenced tables.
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
 * SELECT NUMERIC_EXPRESSION_ID, LEFT_EXPRESSION_ID, OPERATOR, RIGHT_EXPRESSION_ID FROM Num_MExpr_Opr_SExpr
 *
 */
public class Num_MExpr_Opr_SExpr implements Entity, Externalizable {

    /**
     * Cached hash, where -1 means not yet computed; every constructor resets it to -1 and hashCode
     * fills it on first use.
     */
    private int hashCode;

    /**
     * Data set this entity belongs to; updateRelations looks up referenced entities here, so it
     * must be set before that call when any id is non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Leaves the parent data set null, so setParentDataSet must run before updateRelations; a
     * public no-argument constructor is also what Externalizable deserialization calls before
     * readExternal.
     */
    public Num_MExpr_Opr_SExpr(){
        this.hashCode = -1;
    }

    public Num_MExpr_Opr_SExpr(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the four column values; the resolved beans stay null, so the copy needs its own
     * updateRelations call under its new parent, and its hash is recomputed on demand.
     */
    public Num_MExpr_Opr_SExpr(EntityDataSet parentDataSet, Num_MExpr_Opr_SExpr num_MExpr_Opr_SExpr){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.numericExpressionId = num_MExpr_Opr_SExpr.getNumericExpressionId();
        this.leftExpressionId = num_MExpr_Opr_SExpr.getLeftExpressionId();
        this.operator = num_MExpr_Opr_SExpr.getOperator();
        this.rightExpressionId = num_MExpr_Opr_SExpr.getRightExpressionId();
    }

    /**
     * Key over the single primary-key column; both fields are final, so the hash is computed once
     * at construction and never changes.
     */
    public static class NumMExprOprSExprEntityKey implements EntityKey{

        private final long numericExpressionId;

        private final int hashCode;

        

        /**
         * Takes a primitive long, so a caller passing a null Long gets a NullPointerException from
         * unboxing before this body runs.
         */
        public NumMExprOprSExprEntityKey(long numericExpressionId){
            this.numericExpressionId=numericExpressionId;
            this.hashCode = Long.hashCode(numericExpressionId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            // Requires the exact same runtime class, so an instance of a subclass with the same id
            // is not equal to this key.
            if ((object == null) || ((Object) this).getClass() != object.getClass()) {
                return false;
            }

            NumMExprOprSExprEntityKey passedEntityKey = (NumMExprOprSExprEntityKey) object;
            if (this.numericExpressionId != passedEntityKey.numericExpressionId) {
                return false;
            }
            

            return true;
        }

        @Override
        public int hashCode() {
            return this.hashCode; 
        }

        @Override
        public String toString(){
            // For example, id 42 prints as [42].
            return "[" + numericExpressionId + "]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        // Delegates to the copy constructor, so the copy starts with no bean references and must
        // resolve them again.
        return new Num_MExpr_Opr_SExpr(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase(){
        return "Num_MExpr_Opr_SExpr";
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
    public EntityKey getPrimaryKey(){
        // numericExpressionId must be non-null here, because unboxing a null Long into the key's
        // long parameter throws NullPointerException.
        return new NumMExprOprSExprEntityKey(numericExpressionId);
    }

    @Override
    public Row getRowWithPK(){
        Row row = new Row("Num_MExpr_Opr_SExpr");
        // Only the key column is set; the other three columns are left unset in this row.
        row.set("NUMERIC_EXPRESSION_ID",numericExpressionId);
        return row;
    }

    @Override
    public  Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria=null;
        Column NUMERIC_EXPRESSION_IDColumn = new Column("Num_MExpr_Opr_SExpr","NUMERIC_EXPRESSION_ID");
        // Comparator code 0, the same code the equal predicate factories below pass to
        // BeanPredicate.
        pkCriteria=new Criteria(NUMERIC_EXPRESSION_IDColumn,numericExpressionId,0);  
        return pkCriteria; 
    }

    /**
     * The single primary-key column name, which isPrimaryKey checks names against.
     */
    private static String[] pkColumns = { "NUMERIC_EXPRESSION_ID" };

    private  Long numericExpressionId;
    private  Long leftExpressionId;
    private  Integer operator;
    private  Long rightExpressionId;

    /**
     * Referenced entities, filled in by updateRelations or the setters; each stays null until a
     * matching entity is found.
     */
    private  Numeric_Expressions numericExpressionIdBean;
    private Map_Expressions leftExpressionIdBean;
    private String_Expressions rightExpressionIdBean;
    

    /**
     * Returns the shared static array, not a copy, so callers must not write into it, because
     * isPrimaryKey reads the same array.
     */
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }
   
    /**
     * True only if every given name is in pkColumns. For example, ("NUMERIC_EXPRESSION_ID") gives
     * true, while ("NUMERIC_EXPRESSION_ID", "OPERATOR") gives false. A call with no names gives
     * true, because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys){
        for(int i = 0; i < keys.length; i++){
            if(! ArrayUtils.contains(pkColumns , keys[i])){
                return false;
            }
        }
        return true;
    }

    
    @Override
    public Object get(String columnName){
        if("NUMERIC_EXPRESSION_ID".equals(columnName)){
            return getNumericExpressionId();
        }
        if("LEFT_EXPRESSION_ID".equals(columnName)){
            return getLeftExpressionId();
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
        this.numericExpressionId=numericExpressionId;
    }

    public  Long getNumericExpressionId(){
        return this.numericExpressionId;
    }
    public void setLeftExpressionId(Long leftExpressionId){
        this.leftExpressionId=leftExpressionId;
    }

    public  Long getLeftExpressionId(){
        return this.leftExpressionId;
    }
    public void setOperator(Integer operator){
        this.operator=operator;
    }

    public  Integer getOperator(){
        return this.operator;
    }
    public void setRightExpressionId(Long rightExpressionId){
        this.rightExpressionId=rightExpressionId;
    }

    public  Long getRightExpressionId(){
        return this.rightExpressionId;
    }

    public void setNumericExpressionIdBean( Numeric_Expressions numericExpressionIdBean){
        this.numericExpressionIdBean=numericExpressionIdBean;
    }

    public  Numeric_Expressions getNumericExpressionIdBean(){
        return this.numericExpressionIdBean;
    }
    public void setLeftExpressionIdBean(Map_Expressions leftExpressionIdBean){
        this.leftExpressionIdBean=leftExpressionIdBean;
    }

    public Map_Expressions getLeftExpressionIdBean(){
        return this.leftExpressionIdBean;
    }
    public void setRightExpressionIdBean(String_Expressions rightExpressionIdBean){
        this.rightExpressionIdBean=rightExpressionIdBean;
    }

    public String_Expressions getRightExpressionIdBean(){
        return this.rightExpressionIdBean;
    }

    

    public static Predicate getPKPredicate(Long numericExpressionId){
        // Wraps the one equality predicate in an all-of predicate, so it matches the same entities
        // that numericExpressionIdEqual matches.
        return PredicateUtils.allPredicate(new Predicate[]{numericExpressionIdEqual(numericExpressionId)});
    }

    

    /**
     * A null row is ignored. If the row's original table name differs, IllegalArgumentException is
     * thrown before any field changes. Otherwise all four columns are overwritten, set to null
     * wherever the row holds null.
     */
    public void update(Row row) throws DataAccessException , IllegalArgumentException{
        if(row == null){
            return ;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // The casts assume Long and Integer values. Any other type throws ClassCastException part
        // way through, leaving the fields set before it already changed.
        setNumericExpressionId((Long)row.get("NUMERIC_EXPRESSION_ID"));
        setLeftExpressionId((Long)row.get("LEFT_EXPRESSION_ID"));
        setOperator((Integer)row.get("OPERATOR"));
        setRightExpressionId((Long)row.get("RIGHT_EXPRESSION_ID"));
    }

    /**
     * Positions 0 to 3 are read as NUMERIC_EXPRESSION_ID, LEFT_EXPRESSION_ID, OPERATOR and
     * RIGHT_EXPRESSION_ID, in that order. A null row changes nothing, and a table name mismatch
     * throws before any field is set.
     */
    public void update(EntityRow row) throws SQLException{
        
        if(row != null){

            if(!row.getTableName().equals(getTableNameInDataBase())){
                throw new IllegalArgumentException("Table names do not match");
            }
            
            // When every column is present, all four fields are overwritten. Otherwise only the
            // present positions are copied and the rest keep their current values; for example, a
            // row with only position 2 changes just operator.
            if(row.allColumnValuesPresent()){
                setNumericExpressionId((Long) row.get(0)); 
		setLeftExpressionId((Long) row.get(1)); 
		setOperator((Integer) row.get(2)); 
		setRightExpressionId((Long) row.get(3)); 
		
            }else{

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
    }

    /**
     * Handles the three id columns one after another, each independently of the others. A null id,
     * or one with no matching entity in the parent set, leaves that bean as it was, including any
     * earlier value, and registers nothing for that column.
     */
    public void updateRelations(){
        Numeric_Expressions numMexprOprSexprFkEntity = null;
        if(numericExpressionId != null){
            // When Numeric_Expressions reports NUMERIC_EXPRESSION_ID as its key, the lookup goes
            // by entity key; otherwise it falls back to matching by an equality predicate on that
            // column.
            if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")){
                Numeric_Expressions.NumericExpressionsEntityKey key= new Numeric_Expressions.NumericExpressionsEntityKey(numericExpressionId);
                numMexprOprSexprFkEntity = (Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions", key);
            }else{
                BeanPredicate numMexprOprSexprFkPredicate = Numeric_Expressions.numericExpressionIdEqual(numericExpressionId);
                numMexprOprSexprFkEntity = (Numeric_Expressions)parentDataSet.getEntity(numMexprOprSexprFkPredicate);
            }
        }
        if(numMexprOprSexprFkEntity != null){
            this.setNumericExpressionIdBean(numMexprOprSexprFkEntity);
            // Records the link in the data set's relation index, tagged with this table's column
            // name, so the referenced entity can be traced back to this one.
            parentDataSet.updateRelationIndex(numMexprOprSexprFkEntity,this,"NUMERIC_EXPRESSION_ID");
        }
        Map_Expressions numMexprOprSexprFk1Entity = null;
        if(leftExpressionId != null){
            // LEFT_EXPRESSION_ID points at MAP_EXPRESSION_ID of Map_Expressions and uses the same
            // key-or-predicate choice.
            if(Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID")){
                Map_Expressions.MapExpressionsEntityKey key= new Map_Expressions.MapExpressionsEntityKey(leftExpressionId);
                numMexprOprSexprFk1Entity = (Map_Expressions)parentDataSet.getEntity("Map_Expressions", key);
            }else{
                BeanPredicate numMexprOprSexprFk1Predicate = Map_Expressions.mapExpressionIdEqual(leftExpressionId);
                numMexprOprSexprFk1Entity = (Map_Expressions)parentDataSet.getEntity(numMexprOprSexprFk1Predicate);
            }
        }
        if(numMexprOprSexprFk1Entity != null){
            this.setLeftExpressionIdBean(numMexprOprSexprFk1Entity);
            parentDataSet.updateRelationIndex(numMexprOprSexprFk1Entity,this,"LEFT_EXPRESSION_ID");
        }
        String_Expressions numMexprOprSexprFk2Entity = null;
        if(rightExpressionId != null){
            // RIGHT_EXPRESSION_ID points at STRING_EXPRESSION_ID of String_Expressions and uses
            // the same key-or-predicate choice.
            if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
                String_Expressions.StringExpressionsEntityKey key= new String_Expressions.StringExpressionsEntityKey(rightExpressionId);
                numMexprOprSexprFk2Entity = (String_Expressions)parentDataSet.getEntity("String_Expressions", key);
            }else{
                BeanPredicate numMexprOprSexprFk2Predicate = String_Expressions.stringExpressionIdEqual(rightExpressionId);
                numMexprOprSexprFk2Entity = (String_Expressions)parentDataSet.getEntity(numMexprOprSexprFk2Predicate);
            }
        }
        if(numMexprOprSexprFk2Entity != null){
            this.setRightExpressionIdBean(numMexprOprSexprFk2Entity);
            parentDataSet.updateRelationIndex(numMexprOprSexprFk2Entity,this,"RIGHT_EXPRESSION_ID");
        }
    }

    // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate(String columnName,Object value,int operator){
        // Returns false for an unknown column, or for an operator code outside those listed (for
        // example 2 or 3), since both fall through to the last line. Ordering codes cast value to
        // Long, and codes 8 and 9 cast it to Collection, so a value of another type throws
        // ClassCastException.
        if("NUMERIC_EXPRESSION_ID".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getNumericExpressionId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getNumericExpressionId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getNumericExpressionId(),(Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getNumericExpressionId(),(Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getNumericExpressionId(),(Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getNumericExpressionId(),(Long) value);
                case 8:
                    return BeanPredicateUtil.in(getNumericExpressionId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getNumericExpressionId(),(Collection) value);
            }
        }else if("LEFT_EXPRESSION_ID".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getLeftExpressionId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getLeftExpressionId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getLeftExpressionId(),(Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getLeftExpressionId(),(Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getLeftExpressionId(),(Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getLeftExpressionId(),(Long) value);
                case 8:
                    return BeanPredicateUtil.in(getLeftExpressionId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getLeftExpressionId(),(Collection) value);
            }
        }else if("OPERATOR".equals(columnName)){
            // OPERATOR holds Integer values, so its ordering comparisons cast the value to Integer
            // rather than Long.
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getOperator(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getOperator(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getOperator(),(Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getOperator(),(Integer) value);
                case 8:
                    return BeanPredicateUtil.in(getOperator(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getOperator(),(Collection) value);
            }
        }else if("RIGHT_EXPRESSION_ID".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getRightExpressionId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getRightExpressionId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRightExpressionId(),(Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getRightExpressionId(),(Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRightExpressionId(),(Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getRightExpressionId(),(Long) value);
                case 8:
                    return BeanPredicateUtil.in(getRightExpressionId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getRightExpressionId(),(Collection) value);
            }
        }

        return false;
    }

    /**
     * Equality rests on numericExpressionId alone. Two entities with the same id but different
     * operator or expression ids are equal, and so are two whose ids are both null. Unlike the key
     * class, instanceof lets subclass instances match.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Num_MExpr_Opr_SExpr)) {
          return false;
        }
        Num_MExpr_Opr_SExpr passedNum_MExpr_Opr_SExpr = (Num_MExpr_Opr_SExpr) object;
        
        boolean isPassedNumericExpressionIdNull = passedNum_MExpr_Opr_SExpr.getNumericExpressionId() == null;
        boolean isThisNumericExpressionIdNull = this.numericExpressionId == null;
        
        if(isPassedNumericExpressionIdNull || isThisNumericExpressionIdNull){
            if(isPassedNumericExpressionIdNull != isThisNumericExpressionIdNull){
                return false;
            }
        }else{
            if(!passedNum_MExpr_Opr_SExpr.getNumericExpressionId().equals(this.numericExpressionId)){
                return false;
            }
        }
       
       return true;
    }


    @Override
    public int hashCode() {
        // Computed lazily starting from -1, so the cached value is the id's hash plus -1. For
        // example, id 10 hashes to 10 and yields 9. With a null id nothing is added and -1 is
        // returned.
        if (this.hashCode == -1 && this.numericExpressionId != null) {
            hashCode += this.numericExpressionId.hashCode();
        }
        return hashCode;
    }

    public String toString() {
        // Builds a string such as
        // Num_MExpr_Opr_SExpr={NUMERIC_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=7,OPERATOR=2,RIGHT_EXPRESSION_ID=null};
        // a null value prints as null.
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

    static final long serialVersionUID = 2048708728L;
    /**
     * Writes the four columns in a fixed order. Each is a marker byte, 'p' for null, or 's'
     * followed by the value: writeLong for ids, writeInt for operator. For example, id 7 with the
     * other fields null gives 's', 8 bytes, 'p', 'p', 'p', which is 12 bytes. The parent set,
     * beans and hash are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

            if(this.numericExpressionId == null){
               out.writeByte('p'); 

            }else{
               out.writeByte('s'); 

               out.writeLong(this.numericExpressionId); 

            }
            if(this.leftExpressionId == null){
               out.writeByte('p'); 

            }else{
               out.writeByte('s'); 

               out.writeLong(this.leftExpressionId); 

            }
            if(this.operator == null){
               out.writeByte('p'); 

            }else{
               out.writeByte('s'); 

               out.writeInt(this.operator); 

            }
            if(this.rightExpressionId == null){
               out.writeByte('p'); 

            }else{
               out.writeByte('s'); 

               out.writeLong(this.rightExpressionId); 

            }

    }

    /**
     * Must read in the same order writeExternal writes. Any marker byte other than 'p' is taken to
     * mean a value follows. A 'p' leaves the field untouched, which is null after the no-argument
     * constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

            if(in.readByte() != 'p' ){
                this.numericExpressionId = in.readLong();
            }
            if(in.readByte() != 'p' ){
                this.leftExpressionId = in.readLong();
            }
            if(in.readByte() != 'p' ){
                this.operator = in.readInt();
            }
            if(in.readByte() != 'p' ){
                this.rightExpressionId = in.readLong();
            }

    }

    

    
        

    /**
     * Each factory pairs this table and one column with a value and an operator code, using the
     * same codes that evaluate switches on: 0, 1 and 4 to 9.
     */
    public static BeanPredicate numericExpressionIdEqual(Long numericExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","NUMERIC_EXPRESSION_ID", numericExpressionId, 0);
    }
    public static BeanPredicate numericExpressionIdGreaterThanOrEqual(Long numericExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","NUMERIC_EXPRESSION_ID", numericExpressionId, 4);
    }
    public static BeanPredicate numericExpressionIdGreaterThan(Long numericExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","NUMERIC_EXPRESSION_ID", numericExpressionId, 5);
    }

    /**
     * The in and not-in forms take a List, in line with evaluate casting the value to Collection
     * for codes 8 and 9.
     */
    public static BeanPredicate numericExpressionIdIn(List<Long> numericExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","NUMERIC_EXPRESSION_ID", numericExpressionId, 8);
    }

    public static BeanPredicate numericExpressionIdLessThanOrEqual(Long numericExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","NUMERIC_EXPRESSION_ID", numericExpressionId, 6);
    }

    public static BeanPredicate numericExpressionIdLessThan(Long numericExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","NUMERIC_EXPRESSION_ID", numericExpressionId, 7);
    }

    public static BeanPredicate numericExpressionIdNotEqual(Long numericExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","NUMERIC_EXPRESSION_ID", numericExpressionId, 1);
    }

    public static BeanPredicate numericExpressionIdNotIn(List<Long> numericExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","NUMERIC_EXPRESSION_ID", numericExpressionId, 9);
    }

    /**
     * Same set of factories for LEFT_EXPRESSION_ID, with Long values.
     */
    public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID", leftExpressionId, 0);
    }
    public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID", leftExpressionId, 4);
    }
    public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID", leftExpressionId, 5);
    }

    public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID", leftExpressionId, 8);
    }

    public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID", leftExpressionId, 6);
    }

    public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID", leftExpressionId, 7);
    }

    public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID", leftExpressionId, 1);
    }

    public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID", leftExpressionId, 9);
    }

    /**
     * OPERATOR factories take Integer values and Integer lists, matching that column's type.
     */
    public static BeanPredicate operatorEqual(Integer operator)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","OPERATOR", operator, 0);
    }
    public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","OPERATOR", operator, 4);
    }
    public static BeanPredicate operatorGreaterThan(Integer operator)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","OPERATOR", operator, 5);
    }

    public static BeanPredicate operatorIn(List<Integer> operator)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","OPERATOR", operator, 8);
    }

    public static BeanPredicate operatorLessThanOrEqual(Integer operator)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","OPERATOR", operator, 6);
    }

    public static BeanPredicate operatorLessThan(Integer operator)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","OPERATOR", operator, 7);
    }

    public static BeanPredicate operatorNotEqual(Integer operator)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","OPERATOR", operator, 1);
    }

    public static BeanPredicate operatorNotIn(List<Integer> operator)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","OPERATOR", operator, 9);
    }

    /**
     * Same set of factories for RIGHT_EXPRESSION_ID, with Long values.
     */
    public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID", rightExpressionId, 0);
    }
    public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID", rightExpressionId, 4);
    }
    public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID", rightExpressionId, 5);
    }

    public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID", rightExpressionId, 8);
    }

    public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID", rightExpressionId, 6);
    }

    public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID", rightExpressionId, 7);
    }

    public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID", rightExpressionId, 1);
    }

    public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId)
    {
        return new BeanPredicate("Num_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID", rightExpressionId, 9);
    }

    
    /**
     * The base table is the referenced Numeric_Expressions and the referencing table is this one,
     * joined on NUMERIC_EXPRESSION_ID on both sides. joinType is passed through unchanged.
     */
    public static Join getNumericExpressionIdJoin(int joinType) 
    {
        String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
        String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
        Join join = new Join("Numeric_Expressions","Num_MExpr_Opr_SExpr",baseColumns,refColumns,joinType);
         
        return join;
    }   
     
    /**
     * Reversed form: this table becomes the base and Numeric_Expressions the referenced side, on
     * the same column.
     */
    public static Join getReversedNumericExpressionIdJoin(int joinType) 
    {
        String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
        String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
        Join join = new Join("Num_MExpr_Opr_SExpr","Numeric_Expressions",baseColumns,refColumns,joinType);
        
        return join;
    } 

    /**
     * A null or empty alias falls back to the plain table name; baseTableAlias names
     * Numeric_Expressions and refTableAlias names this table.
     */
    public static Join getNumericExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias) 
    {
        String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
        String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
        Table baseTable;
        Table refTable;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()){
            baseTable = new Table("Numeric_Expressions",baseTableAlias);
        }else{
            baseTable = new Table("Numeric_Expressions");
        }
        if(refTableAlias != null && !refTableAlias.isEmpty()){
            refTable = new Table("Num_MExpr_Opr_SExpr",refTableAlias);
        }else{
            refTable = new Table("Num_MExpr_Opr_SExpr");
        }
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
         
        return join;
    } 

    /**
     * In the reversed form the aliases swap roles: refTableAlias names Numeric_Expressions and
     * baseTableAlias names this table.
     */
    public static Join getReversedNumericExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias) 
    {
        String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
        String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
        Table refTable;
        Table baseTable;
        if(refTableAlias != null && !refTableAlias.isEmpty()){
            refTable =  new Table("Numeric_Expressions",refTableAlias);
        }else{
            refTable = new Table("Numeric_Expressions");
        }
        if(baseTableAlias != null && !baseTableAlias.isEmpty()){
            baseTable = new Table("Num_MExpr_Opr_SExpr",baseTableAlias);
        }else{
            baseTable = new Table("Num_MExpr_Opr_SExpr");
        }
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    } 
      
    /**
     * Here the column names differ: Map_Expressions.MAP_EXPRESSION_ID is matched to this table's
     * LEFT_EXPRESSION_ID.
     */
    public static Join getLeftExpressionIdJoin(int joinType) 
    {
        String[] baseColumns = {"MAP_EXPRESSION_ID"};
        String[] refColumns = {"LEFT_EXPRESSION_ID"};
        Join join = new Join("Map_Expressions","Num_MExpr_Opr_SExpr",baseColumns,refColumns,joinType);
         
        return join;
    }   
     
    /**
     * Reversed: this table's LEFT_EXPRESSION_ID becomes the base column, matched to
     * MAP_EXPRESSION_ID.
     */
    public static Join getReversedLeftExpressionIdJoin(int joinType) 
    {
        String[] refColumns = {"MAP_EXPRESSION_ID"};
        String[] baseColumns = {"LEFT_EXPRESSION_ID"};
        Join join = new Join("Num_MExpr_Opr_SExpr","Map_Expressions",baseColumns,refColumns,joinType);
        
        return join;
    } 

    /**
     * baseTableAlias names Map_Expressions and refTableAlias names this table; a null or empty
     * alias means no alias.
     */
    public static Join getLeftExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias) 
    {
        String[] baseColumns = {"MAP_EXPRESSION_ID"};
        String[] refColumns = {"LEFT_EXPRESSION_ID"};
        Table baseTable;
        Table refTable;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()){
            baseTable = new Table("Map_Expressions",baseTableAlias);
        }else{
            baseTable = new Table("Map_Expressions");
        }
        if(refTableAlias != null && !refTableAlias.isEmpty()){
            refTable = new Table("Num_MExpr_Opr_SExpr",refTableAlias);
        }else{
            refTable = new Table("Num_MExpr_Opr_SExpr");
        }
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
         
        return join;
    } 

    /**
     * refTableAlias names Map_Expressions and baseTableAlias names this table, the opposite of the
     * non-reversed form.
     */
    public static Join getReversedLeftExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias) 
    {
        String[] refColumns = {"MAP_EXPRESSION_ID"};
        String[] baseColumns = {"LEFT_EXPRESSION_ID"};
        Table refTable;
        Table baseTable;
        if(refTableAlias != null && !refTableAlias.isEmpty()){
            refTable =  new Table("Map_Expressions",refTableAlias);
        }else{
            refTable = new Table("Map_Expressions");
        }
        if(baseTableAlias != null && !baseTableAlias.isEmpty()){
            baseTable = new Table("Num_MExpr_Opr_SExpr",baseTableAlias);
        }else{
            baseTable = new Table("Num_MExpr_Opr_SExpr");
        }
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    } 
      
    /**
     * String_Expressions.STRING_EXPRESSION_ID is matched to this table's RIGHT_EXPRESSION_ID.
     */
    public static Join getRightExpressionIdJoin(int joinType) 
    {
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        String[] refColumns = {"RIGHT_EXPRESSION_ID"};
        Join join = new Join("String_Expressions","Num_MExpr_Opr_SExpr",baseColumns,refColumns,joinType);
         
        return join;
    }   
     
    /**
     * Reversed: this table's RIGHT_EXPRESSION_ID becomes the base column, matched to
     * STRING_EXPRESSION_ID.
     */
    public static Join getReversedRightExpressionIdJoin(int joinType) 
    {
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
        Join join = new Join("Num_MExpr_Opr_SExpr","String_Expressions",baseColumns,refColumns,joinType);
        
        return join;
    } 

    /**
     * baseTableAlias names String_Expressions and refTableAlias names this table; a null or empty
     * alias means no alias.
     */
    public static Join getRightExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias) 
    {
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        String[] refColumns = {"RIGHT_EXPRESSION_ID"};
        Table baseTable;
        Table refTable;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()){
            baseTable = new Table("String_Expressions",baseTableAlias);
        }else{
            baseTable = new Table("String_Expressions");
        }
        if(refTableAlias != null && !refTableAlias.isEmpty()){
            refTable = new Table("Num_MExpr_Opr_SExpr",refTableAlias);
        }else{
            refTable = new Table("Num_MExpr_Opr_SExpr");
        }
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
         
        return join;
    } 

    /**
     * refTableAlias names String_Expressions and baseTableAlias names this table, the opposite of
     * the non-reversed form.
     */
    public static Join getReversedRightExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias) 
    {
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
        Table refTable;
        Table baseTable;
        if(refTableAlias != null && !refTableAlias.isEmpty()){
            refTable =  new Table("String_Expressions",refTableAlias);
        }else{
            refTable = new Table("String_Expressions");
        }
        if(baseTableAlias != null && !baseTableAlias.isEmpty()){
            baseTable = new Table("Num_MExpr_Opr_SExpr",baseTableAlias);
        }else{
            baseTable = new Table("Num_MExpr_Opr_SExpr");
        }
        
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        
        return join;
    } 
}
