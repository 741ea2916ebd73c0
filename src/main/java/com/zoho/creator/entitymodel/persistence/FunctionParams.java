/*
 * Maps one row of the FunctionParams table, with four columns keyed together by EXPRESSION_ID and
 * PARAM_INDEX, onto a mutable bean that lives inside an EntityDataSet. Column values come in
 * through update(Row) or update(EntityRow), and updateRelations then uses the parent data set to
 * find the owning Expression entity and record the link. Identity depends only on the two key
 * columns: equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all use just
 * those two. The static factories build BeanPredicate filters that evaluate later answers in
 * memory, using the same numeric operator codes. The static Join helpers relate this table to
 * Expression, and the Externalizable methods write and read the four columns.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Each instance holds one row's column values, a lazily cached hash, the data set it belongs to,
 * and the resolved Expression bean once updateRelations has found it.
 */
public class FunctionParams implements Entity,Externalizable{

    /**
     * Externalizable streams still carry this UID, so changing it makes previously written streams
     * unreadable.
     */
    static final long serialVersionUID = 1415548380;

    /**
     * The value -1 means the hash has not been computed yet; hashCode fills it in on first use.
     */
    private int hashCode=-1;
    /**
     * updateRelations needs this data set to look up the Expression entity, so it must be set
     * before that call whenever expressionId is non-null.
     */
    private EntityDataSet parentDataSet;
    /**
     * Externalizable requires a public no-argument constructor; readExternal fills the fields
     * after this runs.
     */
    public FunctionParams(){
        this.hashCode=-1;
    }

    public FunctionParams(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
        this.hashCode=-1;
    }

    /**
     * Copies only the four column values; the resolved Expression bean is not carried over and the
     * hash cache starts again at -1, so the copy needs its own updateRelations call in the new
     * data set.
     */
    public FunctionParams(EntityDataSet parentDataSet, FunctionParams entity){
        this.parentDataSet = parentDataSet;
        this.hashCode=-1;
        this.setExpressionId(entity.getExpressionId());
        this.setParamIndex(entity.getParamIndex());
        this.setParamValue(entity.getParamValue());
        this.setValueType(entity.getValueType());
    }

    /**
     * Re-parents a copy into another data set without changing this instance.
     */
    public Entity getCopy(EntityDataSet parentDataSet){
        return new FunctionParams(parentDataSet, this);
    }

    public String getTableNameInDataBase(){
        return "FunctionParams";
    }

    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }

    /**
     * The array order matches pkColumns. The key constructor unboxes both values, so a null
     * expressionId or paramIndex throws NullPointerException here.
     */
    public EntityKey getPrimaryKey(){
        Object[] pkValues = new Object[2];
        pkValues[0] = this.expressionId;
        pkValues[1] = this.paramIndex;
        return new FunctionParamsEntityKey(pkValues);
    }

    /**
     * Only the two key columns are set, so the row identifies this record without carrying
     * PARAM_VALUE or VALUE_TYPE.
     */
    public Row getRowWithPK(){
        Row row = new Row("FunctionParams");
        row.set("EXPRESSION_ID", this.expressionId);
        row.set("PARAM_INDEX", this.paramIndex);
        return row;
    }

    /**
     * Both column criteria use comparison code 0 and are joined with and, so a query matches only
     * the row whose EXPRESSION_ID and PARAM_INDEX both equal this entity's values.
     */
    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
        com.adventnet.ds.query.Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column EXPRESSION_IDColumn = new Column("FunctionParams", "EXPRESSION_ID");
        pkCriteria = new com.adventnet.ds.query.Criteria(EXPRESSION_IDColumn , this.expressionId , 0);
        Column PARAM_INDEXColumn = new Column("FunctionParams", "PARAM_INDEX");
        pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(PARAM_INDEXColumn , this.paramIndex , 0));
        return pkCriteria;
    }

    /**
     * Immutable value key built from the two primitive key columns; the hash is fixed at
     * construction, so it is safe to use as a map key.
     */
    public static class FunctionParamsEntityKey implements Entity.EntityKey{

        /**
         * Computed once from the two fields: for expressionId 5 and paramIndex 2 it is -1 + 5 + 2
         * = 6, which matches the entity's own hashCode for the same non-null values.
         */
        private final int hashcode;

        private final long expressionId ;
        private final int paramIndex ;

        /**
         * Expects exactly two values, a Long and then an Integer, in pkColumns order; any other
         * count throws, a wrong type throws ClassCastException, and a null element throws
         * NullPointerException on unboxing.
         */
        protected FunctionParamsEntityKey(Object... pkColArray){
            if(pkColArray.length != 2){
                throw new java.lang.RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }

            this.expressionId = (Long)pkColArray[0];
            this.paramIndex = (Integer)pkColArray[1];
            // Starts at -1 and adds each column's hash, the same scheme the typed constructor
            // below uses, so keys built either way with equal values have equal hashes.
            int hashValue=-1;
            hashValue += Long.hashCode(this.expressionId);
            hashValue += Integer.hashCode(this.paramIndex);
            this.hashcode=hashValue;
        }

        public FunctionParamsEntityKey(long expressionId, int paramIndex){
            this.expressionId = expressionId;

            this.paramIndex = paramIndex;

            int hashValue=-1;
            hashValue += Long.hashCode(this.expressionId);
            hashValue += Integer.hashCode(this.paramIndex);
            this.hashcode=hashValue;
        }

        /**
         * Two keys are equal only when both primitive fields match; no other state is compared.
         */
        public boolean equals(Object object){
            if(object == null){
                return false;
            }
            if(this == object){
                return true;
            }
            if(! (object instanceof FunctionParamsEntityKey)){
                return false;
            }
            FunctionParamsEntityKey passedEntityKey = (FunctionParamsEntityKey)object;
            if(this.expressionId != passedEntityKey.expressionId){
                return false;
            }

            if(this.paramIndex != passedEntityKey.paramIndex){
                return false;
            }

            return true;
        }

        public int hashCode(){
            return this.hashcode;
        }

        /**
         * Prints the key as [expressionId,paramIndex], for example [5,2].
         */
        public String toString(){
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(this.expressionId);
            sb.append(comma);
            sb.append(this.paramIndex);
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    /**
     * Lists the key columns in the same order that getPrimaryKey and getRowWithPK use.
     */
    private static String[] pkColumns ={"EXPRESSION_ID","PARAM_INDEX"};
    private Long expressionId;
    private Integer paramIndex;
    private String paramValue;
    private Integer valueType;
    /**
     * Stays null until updateRelations finds the Expression entity whose EXPRESSION_ID matches
     * this row.
     */
    private Expression expressionIdBean;

    /**
     * Returns the static array itself rather than a copy; its contents drive isPrimaryKey.
     */
    public static String[] getPKColumnDetails(){
        return FunctionParams.pkColumns;
    }

    /**
     * Returns true when every name passed is one of the key columns, so a subset such as only
     * "EXPRESSION_ID" gives true, and an empty argument list also gives true because the loop
     * never runs.
     */
    public static boolean isPrimaryKey(String...passedColumns){
        for( int i = 0; i < passedColumns.length; i++ ){
            if( !ArrayUtils.contains(FunctionParams.pkColumns, passedColumns[i]) ){
                return false;
            }
        }
        return true;
    }

    /**
     * An unknown or null column name returns null, the same result as a known column whose value
     * is null.
     */
    public Object get(String columnName){
        if ("EXPRESSION_ID".equals(columnName)) {
            return getExpressionId();
        }

        if ("PARAM_INDEX".equals(columnName)) {
            return getParamIndex();
        }

        if ("PARAM_VALUE".equals(columnName)) {
            return getParamValue();
        }

        if ("VALUE_TYPE".equals(columnName)) {
            return getValueType();
        }

        return null;
    }

    public void setExpressionId(Long expressionId){
        this.expressionId  = expressionId;
    }

    public Long getExpressionId(){
        return this.expressionId;
    }

    public void setParamIndex(Integer paramIndex){
        this.paramIndex  = paramIndex;
    }

    public Integer getParamIndex(){
        return this.paramIndex;
    }

    public void setParamValue(String paramValue){
        this.paramValue  = paramValue;
    }

    public String getParamValue(){
        return this.paramValue;
    }

    public void setValueType(Integer valueType){
        this.valueType  = valueType;
    }

    public Integer getValueType(){
        return this.valueType;
    }

    public void setExpressionIdBean(Expression expressionIdBean){
        this.expressionIdBean  = expressionIdBean;
    }

    public Expression getExpressionIdBean(){
        return this.expressionIdBean;
    }

    /**
     * Matches only when both the EXPRESSION_ID and PARAM_INDEX predicates hold, because
     * allPredicate requires every predicate in the array.
     */
    public static Predicate getPKPredicate(Long expressionId, Integer paramIndex){
        return PredicateUtils.allPredicate(new Predicate[] {
            expressionIdEqual(expressionId),
            paramIndexEqual(paramIndex)
        });
    }

    /**
     * A null row is ignored. Otherwise the row's original table name must be FunctionParams or
     * IllegalArgumentException is thrown, and then all four fields are overwritten with whatever
     * the row holds.
     */
    public void update(Row row) throws DataAccessException , IllegalArgumentException{
        if(row == null){
            return;
        }
        String tableName = row.getOriginalTableName();
        if(tableName.equals(this.getTableNameInDataBase())){
            // These casts assume the row stores a Long, Integer, String and Integer for the four
            // columns; a different type throws ClassCastException.
            this.setExpressionId((Long)row.get("EXPRESSION_ID"));



            this.setParamIndex((Integer)row.get("PARAM_INDEX"));



            this.setParamValue((String)row.get("PARAM_VALUE"));



            this.setValueType((Integer)row.get("VALUE_TYPE"));



        }else{
            throw new IllegalArgumentException("Tablenames do not match");
        }
    }

    /**
     * Positions 0 to 3 map to EXPRESSION_ID, PARAM_INDEX, PARAM_VALUE and VALUE_TYPE in that
     * order, and that order has to match the EntityRow's column layout.
     */
    public void update(EntityRow row) throws java.sql.SQLException{
        if(row == null){
            return;
        }
        String tableName = row.getTableName();
        // The table check runs before any field is touched, so a mismatched row throws and leaves
        // this entity unchanged.
        if(!tableName.equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
        }
        // When every column is present, all four fields are assigned directly instead of checking
        // each position.
        if(row.allColumnValuesPresent()){
            this.setExpressionId((Long)row.get(0));


            this.setParamIndex((Integer)row.get(1));


            this.setParamValue((String)row.get(2));


            this.setValueType((Integer)row.get(3));


        }else{
            // In a partial row only the columns that are present overwrite fields; the rest keep
            // their earlier values, so applying a row with only PARAM_VALUE changes just
            // paramValue.
            if(row.isColumnValuePresent(0)){
                this.setExpressionId((Long)row.get(0));
            }

            if(row.isColumnValuePresent(1)){
                this.setParamIndex((Integer)row.get(1));
            }

            if(row.isColumnValuePresent(2)){
                this.setParamValue((String)row.get(2));
            }

            if(row.isColumnValuePresent(3)){
                this.setValueType((Integer)row.get(3));
            }

        }
    }

    /**
     * Resolves the Expression that owns this parameter and registers the link in the parent data
     * set's relation index under EXPRESSION_ID.
     */
    public void updateRelations(){
        Expression functionparamsFk1Entity = null;

        // With no expressionId there is nothing to look up, so the bean and the relation index are
        // left as they are.
        if(this.expressionId != null){
            // If EXPRESSION_ID alone is a primary key of Expression, the lookup goes directly by
            // entity key; otherwise it falls back to an expressionIdEqual predicate search over
            // the data set.
            if(Expression.isPrimaryKey("EXPRESSION_ID")){
            Expression.ExpressionEntityKey key = new Expression.ExpressionEntityKey(this.expressionId);
                functionparamsFk1Entity = (Expression)this.parentDataSet.getEntity("Expression", key);
            }else{
                BeanPredicate functionparamsFk1Predicate = Expression.expressionIdEqual(this.expressionId);
                functionparamsFk1Entity = (Expression)this.parentDataSet.getEntity(functionparamsFk1Predicate);
            }
        }
        // When no matching Expression is found, an earlier bean stays in place and no relation is
        // recorded.
        if(functionparamsFk1Entity != null){
            this.setExpressionIdBean(functionparamsFk1Entity);
            this.parentDataSet.updateRelationIndex(functionparamsFk1Entity,this,"EXPRESSION_ID");
        }
    }

    /**
     * Operator codes match the static factories below: 0 equal, 1 not equal, 4 to 7 the ordering
     * comparisons, 8 and 9 in and not in a Collection, and for PARAM_VALUE only, 10 to 13 the
     * string tests.
     */
    public boolean evaluate(String columnName, Object value, int operator){
        if( "EXPRESSION_ID".equals(columnName) ){
            switch( operator ){
                case 0 :
                    return BeanPredicateUtil.equal(this.getExpressionId(),value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getExpressionId(),value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getExpressionId(),((Long)value));
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getExpressionId(),((Long)value));
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getExpressionId(),((Long)value));
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getExpressionId(),((Long)value));
                case 8 :
                    return BeanPredicateUtil.in(this.getExpressionId(),((java.util.Collection)value));
                case 9 :
                    return BeanPredicateUtil.notIn(this.getExpressionId(),((java.util.Collection)value));
            }
        }else if( "PARAM_INDEX".equals(columnName) ){
            switch( operator ){
                case 0 :
                    return BeanPredicateUtil.equal(this.getParamIndex(),value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getParamIndex(),value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getParamIndex(),((Integer)value));
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getParamIndex(),((Integer)value));
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getParamIndex(),((Integer)value));
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getParamIndex(),((Integer)value));
                case 8 :
                    return BeanPredicateUtil.in(this.getParamIndex(),((java.util.Collection)value));
                case 9 :
                    return BeanPredicateUtil.notIn(this.getParamIndex(),((java.util.Collection)value));
            }
        }else if( "PARAM_VALUE".equals(columnName) ){
            switch( operator ){
                case 0 :
                    return BeanPredicateUtil.equal(this.getParamValue(),value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getParamValue(),value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getParamValue(),((String)value));
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getParamValue(),((String)value));
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getParamValue(),((String)value));
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getParamValue(),((String)value));
                case 8 :
                    return BeanPredicateUtil.in(this.getParamValue(),((java.util.Collection)value));
                case 9 :
                    return BeanPredicateUtil.notIn(this.getParamValue(),((java.util.Collection)value));
                case 10 :
                    return BeanPredicateUtil.startsWith(this.getParamValue(),((String)value));
                case 11 :
                    return BeanPredicateUtil.endsWith(this.getParamValue(),((String)value));
                case 12 :
                    return BeanPredicateUtil.contains(this.getParamValue(),((String)value));
                case 13 :
                    return BeanPredicateUtil.notContains(this.getParamValue(),((String)value));
            }
        }else if( "VALUE_TYPE".equals(columnName) ){
            switch( operator ){
                case 0 :
                    return BeanPredicateUtil.equal(this.getValueType(),value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getValueType(),value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getValueType(),((Integer)value));
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getValueType(),((Integer)value));
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getValueType(),((Integer)value));
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getValueType(),((Integer)value));
                case 8 :
                    return BeanPredicateUtil.in(this.getValueType(),((java.util.Collection)value));
                case 9 :
                    return BeanPredicateUtil.notIn(this.getValueType(),((java.util.Collection)value));
            }
        }
        // An unknown column name, or an operator code that the column's switch does not list (such
        // as 10 on PARAM_INDEX), falls through to false instead of throwing.
        return false;
    }

    /**
     * Only the two key columns are compared, and a null value equals only another null; two
     * entities with the same key but different PARAM_VALUE or VALUE_TYPE are equal, which keeps
     * equals consistent with hashCode.
     */
    public boolean equals(Object object){
        if(object == null){
            return false;
        }
        if(this == object){
            return true;
        }
        if(! (object instanceof FunctionParams)){
            return false;
        }
        FunctionParams passedFunctionParams = (FunctionParams)object;

        // For each key column: when both values are non-null they must be equal, and when exactly
        // one is null the entities differ.
        boolean isPassedExpressionIdNull = passedFunctionParams.getExpressionId() == null;
        boolean isThisExpressionIdNull = this.expressionId == null;
        if( !isPassedExpressionIdNull && !isThisExpressionIdNull ){
            if( !passedFunctionParams.getExpressionId().equals(this.expressionId)  ){
                return false;
            }
        }else if( isPassedExpressionIdNull != isThisExpressionIdNull ){
            return false;
        }
        boolean isPassedParamIndexNull = passedFunctionParams.getParamIndex() == null;
        boolean isThisParamIndexNull = this.paramIndex == null;
        if( !isPassedParamIndexNull && !isThisParamIndexNull ){
            if( !passedFunctionParams.getParamIndex().equals(this.paramIndex)  ){
                return false;
            }
        }else if( isPassedParamIndexNull != isThisParamIndexNull ){
            return false;
        }return true;
    }

    /**
     * Computed once from the key columns and cached; a null column adds nothing, so expressionId 5
     * with paramIndex 2 gives -1 + 5 + 2 = 6, and with both null the result stays -1.
     */
    public int hashCode(){
        // A cached sum that happens to equal -1 matches this check again, so that value is
        // recomputed on each call rather than reused.
        if(hashCode == -1){
            if(expressionId != null){
                hashCode += this.expressionId.hashCode();
            }
            if(paramIndex != null){
                hashCode += this.paramIndex.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces text such as
     * FunctionParams={EXPRESSION_ID=5,PARAM_INDEX=2,PARAM_VALUE=x,VALUE_TYPE=1}, and prints null
     * for unset columns.
     */
    public String toString(){
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("EXPRESSION_ID");
        sb.append(equal);
        sb.append(getExpressionId());
        sb.append(comma);
        sb.append("PARAM_INDEX");
        sb.append(equal);
        sb.append(getParamIndex());
        sb.append(comma);
        sb.append("PARAM_VALUE");
        sb.append(equal);
        sb.append(getParamValue());
        sb.append(comma);
        sb.append("VALUE_TYPE");
        sb.append(equal);
        sb.append(getValueType());
        sb.append("}");
        return sb.toString();
    }

    // 'p' marks a null value, 's' marks a value that follows
    public void writeExternal(ObjectOutput out)throws IOException{
        // Each column is written as one flag byte followed, if present, by its value, in the fixed
        // order EXPRESSION_ID, PARAM_INDEX, PARAM_VALUE, VALUE_TYPE; readExternal must read them
        // in the same order. writeUTF fails with UTFDataFormatException when the encoded
        // paramValue is longer than 65535 bytes.
        if(this.expressionId==null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeLong(this.expressionId);
        }

        if(this.paramIndex==null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeInt(this.paramIndex);
        }

        if(this.paramValue==null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeUTF(this.paramValue);
        }

        if(this.valueType==null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeInt(this.valueType);
        }

    }

    /**
     * Reads flags in the order writeExternal wrote them. Any flag other than 'p' is treated as a
     * value that follows, and a 'p' flag leaves the field as it was, which is null on an instance
     * made by the no-argument constructor.
     */
    public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
        byte expressionIdFlag=in.readByte();
        if(expressionIdFlag !='p'){
            this.expressionId=in.readLong();
        }

        byte paramIndexFlag=in.readByte();
        if(paramIndexFlag !='p'){
            this.paramIndex=in.readInt();
        }

        byte paramValueFlag=in.readByte();
        if(paramValueFlag !='p'){
            this.paramValue=in.readUTF();
        }

        // The parent data set and Expression bean are not in the stream, so a deserialized entity
        // needs setParentDataSet and updateRelations before relations are usable.
        byte valueTypeFlag=in.readByte();
        if(valueTypeFlag !='p'){
            this.valueType=in.readInt();
        }

    }

    /**
     * Each factory below records the table, the column, the operand and an operator code; evaluate
     * uses the same column names and codes to test an entity in memory.
     */
    public static BeanPredicate expressionIdEqual(Long expressionId){
        return new BeanPredicate("FunctionParams", "EXPRESSION_ID", expressionId, 0);
    }

    public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId){
        return new BeanPredicate("FunctionParams", "EXPRESSION_ID", expressionId, 4);
    }

    public static BeanPredicate expressionIdGreaterThan(Long expressionId){
        return new BeanPredicate("FunctionParams", "EXPRESSION_ID", expressionId, 5);
    }

    /**
     * The In and NotIn factories pass a List as the operand, which evaluate casts to Collection
     * for codes 8 and 9.
     */
    public static BeanPredicate expressionIdIn(java.util.List<Long> expressionId){
        return new BeanPredicate("FunctionParams", "EXPRESSION_ID", expressionId, 8);
    }

    public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId){
        return new BeanPredicate("FunctionParams", "EXPRESSION_ID", expressionId, 6);
    }

    public static BeanPredicate expressionIdLessThan(Long expressionId){
        return new BeanPredicate("FunctionParams", "EXPRESSION_ID", expressionId, 7);
    }

    public static BeanPredicate expressionIdNotEqual(Long expressionId){
        return new BeanPredicate("FunctionParams", "EXPRESSION_ID", expressionId, 1);
    }

    public static BeanPredicate expressionIdNotIn(java.util.List<Long> expressionId){
        return new BeanPredicate("FunctionParams", "EXPRESSION_ID", expressionId, 9);
    }

    public static BeanPredicate paramIndexEqual(Integer paramIndex){
        return new BeanPredicate("FunctionParams", "PARAM_INDEX", paramIndex, 0);
    }

    public static BeanPredicate paramIndexGreaterThanOrEqual(Integer paramIndex){
        return new BeanPredicate("FunctionParams", "PARAM_INDEX", paramIndex, 4);
    }

    public static BeanPredicate paramIndexGreaterThan(Integer paramIndex){
        return new BeanPredicate("FunctionParams", "PARAM_INDEX", paramIndex, 5);
    }

    public static BeanPredicate paramIndexIn(java.util.List<Integer> paramIndex){
        return new BeanPredicate("FunctionParams", "PARAM_INDEX", paramIndex, 8);
    }

    public static BeanPredicate paramIndexLessThanOrEqual(Integer paramIndex){
        return new BeanPredicate("FunctionParams", "PARAM_INDEX", paramIndex, 6);
    }

    public static BeanPredicate paramIndexLessThan(Integer paramIndex){
        return new BeanPredicate("FunctionParams", "PARAM_INDEX", paramIndex, 7);
    }

    public static BeanPredicate paramIndexNotEqual(Integer paramIndex){
        return new BeanPredicate("FunctionParams", "PARAM_INDEX", paramIndex, 1);
    }

    public static BeanPredicate paramIndexNotIn(java.util.List<Integer> paramIndex){
        return new BeanPredicate("FunctionParams", "PARAM_INDEX", paramIndex, 9);
    }

    /**
     * Only PARAM_VALUE has the substring factories, codes 10 to 13, because evaluate supports them
     * only for that String column.
     */
    public static BeanPredicate paramValueContains(String paramValue){
        return new BeanPredicate("FunctionParams", "PARAM_VALUE", paramValue, 12);
    }

    public static BeanPredicate paramValueEndsWith(String paramValue){
        return new BeanPredicate("FunctionParams", "PARAM_VALUE", paramValue, 11);
    }

    public static BeanPredicate paramValueNotContains(String paramValue){
        return new BeanPredicate("FunctionParams", "PARAM_VALUE", paramValue, 13);
    }

    public static BeanPredicate paramValueStartsWith(String paramValue){
        return new BeanPredicate("FunctionParams", "PARAM_VALUE", paramValue, 10);
    }

    public static BeanPredicate paramValueEqual(String paramValue){
        return new BeanPredicate("FunctionParams", "PARAM_VALUE", paramValue, 0);
    }

    public static BeanPredicate paramValueIn(java.util.List<String> paramValue){
        return new BeanPredicate("FunctionParams", "PARAM_VALUE", paramValue, 8);
    }

    public static BeanPredicate paramValueNotEqual(String paramValue){
        return new BeanPredicate("FunctionParams", "PARAM_VALUE", paramValue, 1);
    }

    public static BeanPredicate paramValueNotIn(java.util.List<String> paramValue){
        return new BeanPredicate("FunctionParams", "PARAM_VALUE", paramValue, 9);
    }

    public static BeanPredicate valueTypeEqual(Integer valueType){
        return new BeanPredicate("FunctionParams", "VALUE_TYPE", valueType, 0);
    }

    public static BeanPredicate valueTypeGreaterThanOrEqual(Integer valueType){
        return new BeanPredicate("FunctionParams", "VALUE_TYPE", valueType, 4);
    }

    public static BeanPredicate valueTypeGreaterThan(Integer valueType){
        return new BeanPredicate("FunctionParams", "VALUE_TYPE", valueType, 5);
    }

    public static BeanPredicate valueTypeIn(java.util.List<Integer> valueType){
        return new BeanPredicate("FunctionParams", "VALUE_TYPE", valueType, 8);
    }

    public static BeanPredicate valueTypeLessThanOrEqual(Integer valueType){
        return new BeanPredicate("FunctionParams", "VALUE_TYPE", valueType, 6);
    }

    public static BeanPredicate valueTypeLessThan(Integer valueType){
        return new BeanPredicate("FunctionParams", "VALUE_TYPE", valueType, 7);
    }

    public static BeanPredicate valueTypeNotEqual(Integer valueType){
        return new BeanPredicate("FunctionParams", "VALUE_TYPE", valueType, 1);
    }

    public static BeanPredicate valueTypeNotIn(java.util.List<Integer> valueType){
        return new BeanPredicate("FunctionParams", "VALUE_TYPE", valueType, 9);
    }

    /**
     * Joins Expression as the base table to FunctionParams as the referenced table on
     * EXPRESSION_ID.
     */
    public static Join getExpressionIdJoin(int joinType){
        String[] baseColumns={"EXPRESSION_ID"};
        String[] refColumns={"EXPRESSION_ID"};
        return new Join("Expression", "FunctionParams",  baseColumns , refColumns, joinType);
    }

    /**
     * Same column pairing as getExpressionIdJoin, but with FunctionParams as the base table and
     * Expression as the referenced one.
     */
    public static Join getReversedExpressionIdJoin(int joinType){
        String[] refColumns={"EXPRESSION_ID"};
        String[] baseColumns={"EXPRESSION_ID"};
        return new Join("FunctionParams", "Expression",  baseColumns , refColumns, joinType);
    }

    /**
     * The base alias applies to Expression and the reference alias to FunctionParams; a null or
     * empty alias builds the table without an alias.
     */
    public static Join getExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns={"EXPRESSION_ID"};
        String[] refColumns={"EXPRESSION_ID"};
        Table baseTable = null;
        Table refTable = null;
        if(baseTableAlias != null && !(baseTableAlias.isEmpty())){
            baseTable=new Table("Expression", baseTableAlias);
        }else{
            baseTable=new Table("Expression");
        }
        if(refTableAlias != null && !(refTableAlias.isEmpty())){
            refTable=new Table("FunctionParams", refTableAlias);
        }else{
            refTable=new Table("FunctionParams");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here the base alias applies to FunctionParams and the reference alias to Expression, the
     * reverse of the method above; a null or empty alias again means no alias.
     */
    public static Join getReversedExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns={"EXPRESSION_ID"};
        String[] baseColumns={"EXPRESSION_ID"};
        Table baseTable = null;
        Table refTable = null;
        if(refTableAlias != null && !(refTableAlias.isEmpty())){
            refTable=new Table("Expression", refTableAlias);
        }else{
            refTable=new Table("Expression");
        }
        if(baseTableAlias != null && !(baseTableAlias.isEmpty())){
            baseTable=new Table("FunctionParams", baseTableAlias);
        }else{
            baseTable=new Table("FunctionParams");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
