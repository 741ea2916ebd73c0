/*
 * Maps one row of the JoinRelCri_Expression table to an in-memory entity. The row is keyed by
 * QUERYID, CRITERIAID and RELATIONALCRITERIAID and also carries EXPRESSION_ID. Column values come
 * in through update from a Row or an EntityRow. updateRelations then links them to the
 * JoinRelCriteria and Expression entities held in the same parent EntityDataSet. Values go out as
 * a primary-key Row, a Criteria, or a compact externalized byte stream. Static factories build
 * BeanPredicate filters and Join descriptions for the two foreign keys, and equals, hashCode and
 * the nested key class all depend on the three key columns only.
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
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so deserialization needs the public no-argument constructor below;
 * readExternal then fills the fields of the instance that constructor creates.
 */
public class JoinRelCri_Expression implements Entity, Externalizable {

        static final long serialVersionUID = -1534862578L;

        /**
         * Cached result of hashCode; -1 marks it as not yet computed, and every constructor starts
         * it there.
         */
        private int hashCode = -1;

        /**
         * Data set that owns this entity; updateRelations looks related entities up in it, so it
         * must be set before that call does any lookup. The no-argument constructor leaves it
         * null.
         */
        private EntityDataSet parentDataSet;

        /**
         * Used by Externalizable deserialization; parentDataSet stays null until setParentDataSet
         * is called.
         */
        public JoinRelCri_Expression() {
        this.hashCode = -1;
    }

public JoinRelCri_Expression( EntityDataSet parentDataSet) {
        this.parentDataSet= parentDataSet;
        this.hashCode = -1;
    }

        /**
         * Copy constructor: takes the four column values from the source but not its linked
         * JoinRelCriteria or Expression beans, so a copy has no related beans until
         * updateRelations runs on it in its new data set.
         */
        public JoinRelCri_Expression( EntityDataSet parentDataSet,JoinRelCri_Expression join_relcri_expression) {
        this.parentDataSet= parentDataSet;
        this.hashCode = -1;
        this.queryid = join_relcri_expression.getQueryid();
this.criteriaid = join_relcri_expression.getCriteriaid();
this.relationalcriteriaid = join_relcri_expression.getRelationalcriteriaid();
this.expressionId = join_relcri_expression.getExpressionId();
}


/**
 * Immutable composite key of the three primary-key columns, used for direct lookups in a data set;
 * equals and the hash use the same three values, so equal keys always hash alike.
 */
public static class JoinRelCriExpressionEntityKey implements EntityKey {

        /**
         * Computed once as -1 plus Long.hashCode of each part; parts 1, 2 and 3 give -1 + 1 + 2 +
         * 3 = 5.
         */
        private final int hashcode;

                private final long queryid;

private final long criteriaid;

private final long relationalcriteriaid;

/**
 * Takes the key parts in the order QUERYID, CRITERIAID, RELATIONALCRITERIAID; a non-Long element
 * throws ClassCastException, and a null element throws NullPointerException when unboxed into the
 * long field.
 */
protected JoinRelCriExpressionEntityKey(Object...pkColArray) {
        // The count check runs before any cast, so an array of the wrong length always fails with
        // this RuntimeException rather than an index error.
        if(pkColArray.length != 3){
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
        }
        this.queryid = (Long)pkColArray[0];
this.criteriaid = (Long)pkColArray[1];
this.relationalcriteriaid = (Long)pkColArray[2];
        int hashValue = -1;
        hashValue += Long.hashCode(queryid);
hashValue += Long.hashCode(criteriaid);
hashValue += Long.hashCode(relationalcriteriaid);
        this.hashcode = hashValue;
        }


/**
 * Gives the same fields and hash as the varargs constructor for the same values, without casts or
 * a length check.
 */
public JoinRelCriExpressionEntityKey(long queryid,long criteriaid,long relationalcriteriaid) {
        this.queryid = queryid;
this.criteriaid = criteriaid;
this.relationalcriteriaid = relationalcriteriaid;
        int hashValue = -1;
        hashValue += Long.hashCode(queryid);
hashValue += Long.hashCode(criteriaid);
hashValue += Long.hashCode(relationalcriteriaid);
        this.hashcode = hashValue;
        }

        /**
         * Compares the three primitive parts with ==; the instanceof test means a subclass key
         * with the same parts also counts as equal.
         */
        @Override
public boolean equals(Object object) {
        if (object == null) {
        return false;
        }

        if (this == object) {
        return true;
        }

        if (!(object instanceof JoinRelCriExpressionEntityKey)) {
        return false;
        }

        JoinRelCriExpressionEntityKey passedEntityKey = (JoinRelCriExpressionEntityKey)object;
        if (queryid != passedEntityKey.queryid) {
        return false;
        }
if (criteriaid != passedEntityKey.criteriaid) {
        return false;
        }
if (relationalcriteriaid != passedEntityKey.relationalcriteriaid) {
        return false;
        }

        return true;
        }

        @Override
public int hashCode() {
       return hashcode;
        }


        /**
         * Formats as [queryid,criteriaid,relationalcriteriaid], for example [1,2,3].
         */
        @Override
public String toString(){
        StringBuilder sb=new StringBuilder();
        String leftBrace="[";
        String rightBrace="]";
        String comma=",";
        sb.append(leftBrace);
        sb.append(queryid);
sb.append(comma);
sb.append(criteriaid);
sb.append(comma);
sb.append(relationalcriteriaid);
        sb.append(rightBrace);
        return sb.toString();
        }
}
        /**
         * Returns a new entity with this one's column values, owned by the given data set; see the
         * copy constructor for what is not carried over.
         */
        public Entity getCopy( EntityDataSet parentDataSet){
        return new JoinRelCri_Expression(parentDataSet,this);
        }
            public String getTableNameInDataBase(){
        return "JoinRelCri_Expression";
        }

        public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
        }

        public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet= parentDataSet;
        }

        /**
         * Boxes the three key fields into an array for the varargs key constructor; if any key
         * field is still null, that constructor throws NullPointerException, so call this only
         * once all three are set.
         */
        @Override
public EntityKey getPrimaryKey() {
        Object[] pkValues = new Object[]{queryid,criteriaid,relationalcriteriaid};
        return new JoinRelCriExpressionEntityKey(pkValues);

        }

        /**
         * Holds only the three key columns; EXPRESSION_ID is not put into this row.
         */
        @Override
public Row getRowWithPK() {
        Row row = new Row("JoinRelCri_Expression");
        row.set("QUERYID" , queryid);
row.set("CRITERIAID" , criteriaid);
row.set("RELATIONALCRITERIAID" , relationalcriteriaid);
        return row;
        }

                    /**
                     * ANDs one Criteria per key column, in the order QUERYID, CRITERIAID,
                     * RELATIONALCRITERIAID, each built with the current field value and comparison
                     * code 0.
                     */
                    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
                        com.adventnet.ds.query.Criteria pkCriteria=null;
                    Predicate [] pkPredicates = new Predicate[3];
            Column QUERYIDColumn = new Column("JoinRelCri_Expression","QUERYID");
            pkCriteria = new com.adventnet.ds.query.Criteria(QUERYIDColumn,queryid,0);

            Column CRITERIAIDColumn = new Column("JoinRelCri_Expression","CRITERIAID");
            pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(CRITERIAIDColumn,criteriaid,0));

            Column RELATIONALCRITERIAIDColumn = new Column("JoinRelCri_Expression","RELATIONALCRITERIAID");
            pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(RELATIONALCRITERIAIDColumn,relationalcriteriaid,0));

            return pkCriteria;
                    }




/**
 * Key column names in key order; getPKColumnDetails hands out this same array object, not a copy.
 */
private static String[] pkColumns = {"QUERYID","CRITERIAID","RELATIONALCRITERIAID"};

/**
 * Column values are nullable Longs, and null means the column has no value yet.
 */
private Long queryid;

private Long criteriaid;

private Long relationalcriteriaid;

private Long  expressionId;



/**
 * JoinRelCriteria entity whose key matches this row's three key columns; set by updateRelations.
 */
private JoinRelCriteria queryidCriteriaidRelationalcriteriaidBean;

/**
 * Expression entity whose EXPRESSION_ID matches this row's; set by updateRelations.
 */
private Expression expressionIdBean;



public static String[] getPKColumnDetails(){
        return pkColumns;
        }

/**
 * Returns true only when every given name is one of the three key columns; matching is exact and
 * case-sensitive, and an empty argument list returns true. For example ("QUERYID") gives true
 * while ("QUERYID", "EXPRESSION_ID") gives false.
 */
public static boolean isPrimaryKey(String... keys){
        for(int i =0;i< keys.length; i++) {
        if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
        }
        }
        return true;
        }

        /**
         * Maps a database column name to its current value; any other name, null included, returns
         * null, the same result as an unset column.
         */
        @Override
public Object get(String columnName){

        if(("QUERYID").equals(columnName)){
        return this.getQueryid();
        }
else if(("CRITERIAID").equals(columnName)){
        return this.getCriteriaid();
        }
else if(("RELATIONALCRITERIAID").equals(columnName)){
        return this.getRelationalcriteriaid();
        }
else if(("EXPRESSION_ID").equals(columnName)){
        return this.getExpressionId();
        }
        return null;
        }

/**
 * Setters only store the value; the cached hash code and the linked beans keep whatever they
 * already held.
 */
public void setQueryid( Long value) {
        this.queryid = value;
        }

       public Long getQueryid() {
        return this.queryid;
        }



public void setCriteriaid( Long value) {
        this.criteriaid = value;
        }

       public Long getCriteriaid() {
        return this.criteriaid;
        }



public void setRelationalcriteriaid( Long value) {
        this.relationalcriteriaid = value;
        }

       public Long getRelationalcriteriaid() {
        return this.relationalcriteriaid;
        }



public void setExpressionId( Long value) {
        this.expressionId = value;
        }

       public Long getExpressionId() {
        return this.expressionId;
        }




public void setQueryidCriteriaidRelationalcriteriaidBean(JoinRelCriteria joinrelcriteria){
            this.queryidCriteriaidRelationalcriteriaidBean = joinrelcriteria;
        }


        public JoinRelCriteria getQueryidCriteriaidRelationalcriteriaidBean(){
        return this.queryidCriteriaidRelationalcriteriaidBean;
        }


public void setExpressionIdBean(Expression expression){
            this.expressionIdBean = expression;
        }


        public Expression getExpressionIdBean(){
        return this.expressionIdBean;
        }




        /**
         * Joins three equality predicates with commons-collections allPredicate, which is true for
         * an object only when all three hold.
         */
        public static Predicate getPKPredicate(Long queryid,Long criteriaid,Long relationalcriteriaid){
        return PredicateUtils.allPredicate(new Predicate[]{queryidEqual(queryid),criteriaidEqual(criteriaid),relationalcriteriaidEqual(relationalcriteriaid)});
        }


    /**
     * Copies all four columns from a row of this table, storing whatever the row returns for each,
     * null included. A null row is ignored, and a row of another table throws
     * IllegalArgumentException. A non-Long value throws ClassCastException at its cast.
     */
    public void update(Row row)throws DataAccessException ,IllegalArgumentException {
        if(row == null){
          return;
        }
        // The name check comes before any setter, so a mismatched row leaves this entity
        // unchanged.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
        throw new IllegalArgumentException("Tablenames do not match");
        }
        setQueryid((Long)row.get("QUERYID"));
    setCriteriaid((Long)row.get("CRITERIAID"));
    setRelationalcriteriaid((Long)row.get("RELATIONALCRITERIAID"));
    setExpressionId((Long)row.get("EXPRESSION_ID"));
    }

    /**
     * Positions 0 to 3 stand for QUERYID, CRITERIAID, RELATIONALCRITERIAID and EXPRESSION_ID, in
     * the same order as in update(Row). A null row is ignored.
     */
    public void update(EntityRow row)throws SQLException {
        if(row != null){
            if(!row.getTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
            }

            // With every value present, all four are copied. Otherwise only the present positions
            // are copied and the rest keep their current values, so a row carrying only position 3
            // changes just expressionId.
            if(row.allColumnValuesPresent()){
            setQueryid((Long)row.get(0));
        setCriteriaid((Long)row.get(1));
        setRelationalcriteriaid((Long)row.get(2));
        setExpressionId((Long)row.get(3));
        }
else{
    if(row.isColumnValuePresent(0)){

                setQueryid((Long)row.get(0));
    }
    if(row.isColumnValuePresent(1)){

                setCriteriaid((Long)row.get(1));
    }
    if(row.isColumnValuePresent(2)){

                setRelationalcriteriaid((Long)row.get(2));
    }
    if(row.isColumnValuePresent(3)){

                setExpressionId((Long)row.get(3));
    }
}

        }
    }

/**
 * Resolves both foreign keys against parentDataSet and links the entities it finds, first the
 * JoinRelCriteria, then the Expression. When nothing matches, the bean set earlier stays in place
 * rather than being cleared.
 */
public void updateRelations(){

        JoinRelCriteria joinrelcriExpressionFk1Entity = null;
// The composite lookup runs only when all three parts are non-null; with any part null, no
// JoinRelCriteria is sought.
if (queryid != null && criteriaid != null && relationalcriteriaid != null) {
// When the three columns form JoinRelCriteria's primary key, a direct key lookup is used.
// Otherwise the data set is searched with an AND of equality predicates on the same columns.
if (JoinRelCriteria.isPrimaryKey("QUERYID", "CRITERIAID", "RELATIONALCRITERIAID")) {
        JoinRelCriteria.JoinRelCriteriaEntityKey key = new JoinRelCriteria.JoinRelCriteriaEntityKey(queryid.longValue(),criteriaid.longValue(),relationalcriteriaid.longValue());
        joinrelcriExpressionFk1Entity =(JoinRelCriteria) this.parentDataSet.getEntity("JoinRelCriteria", key);
        }
else {
        BeanPredicate joinrelcriExpressionFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{JoinRelCriteria.queryidEqual(queryid),JoinRelCriteria.criteriaidEqual(criteriaid),JoinRelCriteria.relationalcriteriaidEqual(relationalcriteriaid)});
        joinrelcriExpressionFk1Entity  = (JoinRelCriteria)this.parentDataSet.getEntity(joinrelcriExpressionFk1Predicate);
        }
        }
if (joinrelcriExpressionFk1Entity != null) {
        this.setQueryidCriteriaidRelationalcriteriaidBean(joinrelcriExpressionFk1Entity);
        // Besides the bean reference, records the link in the data set's relation index under the
        // foreign-key column names.
        parentDataSet.updateRelationIndex(joinrelcriExpressionFk1Entity,this, "QUERYID", "CRITERIAID", "RELATIONALCRITERIAID");
                        }
        Expression joinrelcriExpressionFk2Entity = null;
if (expressionId != null) {
// Same choice for Expression: a key lookup when EXPRESSION_ID is its primary key, a predicate
// search otherwise.
if (Expression.isPrimaryKey("EXPRESSION_ID")) {
        Expression.ExpressionEntityKey key = new Expression.ExpressionEntityKey(expressionId);
        joinrelcriExpressionFk2Entity =(Expression) this.parentDataSet.getEntity("Expression", key);
        }
else {
        BeanPredicate joinrelcriExpressionFk2Predicate = Expression.expressionIdEqual(expressionId);
        joinrelcriExpressionFk2Entity  = (Expression)this.parentDataSet.getEntity(joinrelcriExpressionFk2Predicate);
        }
        }
if (joinrelcriExpressionFk2Entity != null) {
        this.setExpressionIdBean(joinrelcriExpressionFk2Entity);
        parentDataSet.updateRelationIndex(joinrelcriExpressionFk2Entity,this, "EXPRESSION_ID");
                        }
        }

        /**
         * Tests one column against value using the codes the factory methods below pass: 0 equal,
         * 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
         * Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a value of
         * another type throws ClassCastException. An unknown column, or any code outside these,
         * reaches the final return false.
         */
        public boolean evaluate(String columnName, Object value, int predicateType) {

        if(("QUERYID").equals(columnName)){
        switch (predicateType) {
        case 0 : {

        return BeanPredicateUtil.equal(this.getQueryid(),value);
                }
        case 1 : {
        return BeanPredicateUtil.notEqual(this.getQueryid(),value);
                }
                case  4: {
        return BeanPredicateUtil.greaterThanOrEqual(this.getQueryid(),(Long)value);
        }
        case 5:{
                return BeanPredicateUtil.greaterThan(this.getQueryid(),(Long)value);
                }
                case 6:{
                return BeanPredicateUtil.lessThanOrEqual(this.getQueryid(),(Long)value);
                }
                case 7:{
                return BeanPredicateUtil.lessThan(this.getQueryid(),(Long)value);
                }

                case 8:{
                return BeanPredicateUtil.in(this.getQueryid(),(Collection)value);
                }
                case 9:{
                return BeanPredicateUtil.notIn(this.getQueryid(),(Collection)value);
                }
            }
            }
        else if(("CRITERIAID").equals(columnName)){
        switch (predicateType) {
        case 0 : {

        return BeanPredicateUtil.equal(this.getCriteriaid(),value);
                }
        case 1 : {
        return BeanPredicateUtil.notEqual(this.getCriteriaid(),value);
                }
                case  4: {
        return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaid(),(Long)value);
        }
        case 5:{
                return BeanPredicateUtil.greaterThan(this.getCriteriaid(),(Long)value);
                }
                case 6:{
                return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaid(),(Long)value);
                }
                case 7:{
                return BeanPredicateUtil.lessThan(this.getCriteriaid(),(Long)value);
                }

                case 8:{
                return BeanPredicateUtil.in(this.getCriteriaid(),(Collection)value);
                }
                case 9:{
                return BeanPredicateUtil.notIn(this.getCriteriaid(),(Collection)value);
                }
            }
            }
        else if(("RELATIONALCRITERIAID").equals(columnName)){
        switch (predicateType) {
        case 0 : {

        return BeanPredicateUtil.equal(this.getRelationalcriteriaid(),value);
                }
        case 1 : {
        return BeanPredicateUtil.notEqual(this.getRelationalcriteriaid(),value);
                }
                case  4: {
        return BeanPredicateUtil.greaterThanOrEqual(this.getRelationalcriteriaid(),(Long)value);
        }
        case 5:{
                return BeanPredicateUtil.greaterThan(this.getRelationalcriteriaid(),(Long)value);
                }
                case 6:{
                return BeanPredicateUtil.lessThanOrEqual(this.getRelationalcriteriaid(),(Long)value);
                }
                case 7:{
                return BeanPredicateUtil.lessThan(this.getRelationalcriteriaid(),(Long)value);
                }

                case 8:{
                return BeanPredicateUtil.in(this.getRelationalcriteriaid(),(Collection)value);
                }
                case 9:{
                return BeanPredicateUtil.notIn(this.getRelationalcriteriaid(),(Collection)value);
                }
            }
            }
        else if(("EXPRESSION_ID").equals(columnName)){
        switch (predicateType) {
        case 0 : {

        return BeanPredicateUtil.equal(this.getExpressionId(),value);
                }
        case 1 : {
        return BeanPredicateUtil.notEqual(this.getExpressionId(),value);
                }
                case  4: {
        return BeanPredicateUtil.greaterThanOrEqual(this.getExpressionId(),(Long)value);
        }
        case 5:{
                return BeanPredicateUtil.greaterThan(this.getExpressionId(),(Long)value);
                }
                case 6:{
                return BeanPredicateUtil.lessThanOrEqual(this.getExpressionId(),(Long)value);
                }
                case 7:{
                return BeanPredicateUtil.lessThan(this.getExpressionId(),(Long)value);
                }

                case 8:{
                return BeanPredicateUtil.in(this.getExpressionId(),(Collection)value);
                }
                case 9:{
                return BeanPredicateUtil.notIn(this.getExpressionId(),(Collection)value);
                }
            }
            }

        return false;
        }


        /**
         * Two entities are equal when their three key columns match, with null matching only null;
         * EXPRESSION_ID, parentDataSet and the linked beans are ignored. For example (1,2,null)
         * equals (1,2,null), but (1,2,null) does not equal (1,2,3).
         */
        @Override
public boolean equals(Object object) {
        if (object == null) {
        return false;
        }

        if (this == object) {
        return true;
        }

        if (!(object instanceof JoinRelCri_Expression)) {
        return false;
        }

        JoinRelCri_Expression passedJoinRelCri_Expression = (JoinRelCri_Expression)object;
        boolean isPassedQueryidNull = passedJoinRelCri_Expression.getQueryid() == null;
        boolean isThisQueryidNull = this.queryid == null;
        // Both values present: compare with Long.equals. Otherwise the else branch accepts only
        // the case where both are null.
        if(!isPassedQueryidNull && !isThisQueryidNull ){
        if (!passedJoinRelCri_Expression.getQueryid().equals(this.queryid)) {
        return false;
        }
        }
        else{
        if (isPassedQueryidNull != isThisQueryidNull) {
        return false;
        }

        }
        boolean isPassedCriteriaidNull = passedJoinRelCri_Expression.getCriteriaid() == null;
        boolean isThisCriteriaidNull = this.criteriaid == null;
        if(!isPassedCriteriaidNull && !isThisCriteriaidNull ){
        if (!passedJoinRelCri_Expression.getCriteriaid().equals(this.criteriaid)) {
        return false;
        }
        }
        else{
        if (isPassedCriteriaidNull != isThisCriteriaidNull) {
        return false;
        }

        }
        boolean isPassedRelationalcriteriaidNull = passedJoinRelCri_Expression.getRelationalcriteriaid() == null;
        boolean isThisRelationalcriteriaidNull = this.relationalcriteriaid == null;
        if(!isPassedRelationalcriteriaidNull && !isThisRelationalcriteriaidNull ){
        if (!passedJoinRelCri_Expression.getRelationalcriteriaid().equals(this.relationalcriteriaid)) {
        return false;
        }
        }
        else{
        if (isPassedRelationalcriteriaidNull != isThisRelationalcriteriaidNull) {
        return false;
        }

        }
        return true;
        }


        /**
         * Adds the hash of each non-null key column to the starting -1 on first use and then
         * reuses the cached value. Key columns 1, 2 and 3 give -1 + 1 + 2 + 3 = 5, the same as
         * JoinRelCriExpressionEntityKey for those values.
         */
        @Override
public int hashCode() {
        if(this.hashCode == -1)
        {
        if(this.queryid != null){
        this.hashCode +=this.queryid.hashCode();
        }
if(this.criteriaid != null){
        this.hashCode +=this.criteriaid.hashCode();
        }
if(this.relationalcriteriaid != null){
        this.hashCode +=this.relationalcriteriaid.hashCode();
        }
        }
        return this.hashCode;
        }


        /**
         * Formats as
         * JoinRelCri_Expression={QUERYID=1,CRITERIAID=2,RELATIONALCRITERIAID=3,EXPRESSION_ID=null};
         * unset columns print as null.
         */
        @Override
public String toString(){
        String equal="=";
        String comma=",";
        StringBuilder sb=new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("QUERYID");
        sb.append(equal);
        sb.append(getQueryid());
sb.append(comma);
        sb.append("CRITERIAID");
        sb.append(equal);
        sb.append(getCriteriaid());
sb.append(comma);
        sb.append("RELATIONALCRITERIAID");
        sb.append(equal);
        sb.append(getRelationalcriteriaid());
sb.append(comma);
        sb.append("EXPRESSION_ID");
        sb.append(equal);
        sb.append(getExpressionId());
                sb.append("}");
        return sb.toString();
        }

/**
 * Writes the columns in the fixed order QUERYID, CRITERIAID, RELATIONALCRITERIAID, EXPRESSION_ID.
 * A null column is written as the single byte 0x70, and a set column as 0x73 followed by its
 * eight-byte long. Three set columns and one null take 3 × 9 + 1 = 28 bytes. parentDataSet, the
 * cached hash and the linked beans are not written.
 */
@Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.queryid == null){
            out.writeByte(0x70);
            }
            else{
            out.writeByte(0x73);
                        out.writeLong(this.queryid);
            }
if (this.criteriaid == null){
            out.writeByte(0x70);
            }
            else{
            out.writeByte(0x73);
                        out.writeLong(this.criteriaid);
            }
if (this.relationalcriteriaid == null){
            out.writeByte(0x70);
            }
            else{
            out.writeByte(0x73);
                        out.writeLong(this.relationalcriteriaid);
            }
if (this.expressionId == null){
            out.writeByte(0x70);
            }
            else{
            out.writeByte(0x73);
                        out.writeLong(this.expressionId);
            }
}

/**
 * Reads in the same order as writeExternal, so the two must change together. Any marker other than
 * 0x70 counts as present and is followed by a long read. A 0x70 marker leaves the field untouched,
 * which on a freshly built instance means null.
 */
@Override
    public void readExternal(ObjectInput inp) throws IOException,ClassNotFoundException {
        if (inp.readByte() != 0x70) {
            this.queryid = inp.readLong() ;
            }
if (inp.readByte() != 0x70) {
            this.criteriaid = inp.readLong() ;
            }
if (inp.readByte() != 0x70) {
            this.relationalcriteriaid = inp.readLong() ;
            }
if (inp.readByte() != 0x70) {
            this.expressionId = inp.readLong() ;
            }
}

        /**
         * The last BeanPredicate argument is the code that evaluate switches on, here 0 for equal;
         * the following factories use 4, 5, 8, 6, 7, 1 and 9.
         */
        public static BeanPredicate queryidEqual(Long queryid){
        return new BeanPredicate("JoinRelCri_Expression", "QUERYID", queryid,0);
        }

        public static BeanPredicate queryidGreaterThanOrEqual(Long queryid){
        return new BeanPredicate("JoinRelCri_Expression", "QUERYID", queryid,4) ;
        }

		public static BeanPredicate queryidGreaterThan(Long queryid){
        return new BeanPredicate("JoinRelCri_Expression", "QUERYID", queryid,5);
        }

		/**
		 * The In and NotIn factories take a List, which satisfies the Collection cast in evaluate
		 * for codes 8 and 9.
		 */
		public static BeanPredicate queryidIn(List<Long> queryid ){
        return new BeanPredicate("JoinRelCri_Expression", "QUERYID", queryid,8);
        }

		public static BeanPredicate queryidLessThanOrEqual(Long queryid){
        return new BeanPredicate("JoinRelCri_Expression", "QUERYID", queryid,6) ;
        }

		public static BeanPredicate queryidLessThan(Long queryid){
        return new BeanPredicate("JoinRelCri_Expression", "QUERYID", queryid,7);
        }

		 public static BeanPredicate queryidNotEqual(Long queryid){
        return new BeanPredicate("JoinRelCri_Expression", "QUERYID", queryid,1);
        }

		public static BeanPredicate queryidNotIn(List<Long> queryid){
        return new BeanPredicate("JoinRelCri_Expression", "QUERYID", queryid,9);
        }

		

        /**
         * The same eight factories for CRITERIAID, with the same codes.
         */
        public static BeanPredicate criteriaidEqual(Long criteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "CRITERIAID", criteriaid,0);
        }

        public static BeanPredicate criteriaidGreaterThanOrEqual(Long criteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "CRITERIAID", criteriaid,4) ;
        }

		public static BeanPredicate criteriaidGreaterThan(Long criteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "CRITERIAID", criteriaid,5);
        }

		public static BeanPredicate criteriaidIn(List<Long> criteriaid ){
        return new BeanPredicate("JoinRelCri_Expression", "CRITERIAID", criteriaid,8);
        }

		public static BeanPredicate criteriaidLessThanOrEqual(Long criteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "CRITERIAID", criteriaid,6) ;
        }

		public static BeanPredicate criteriaidLessThan(Long criteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "CRITERIAID", criteriaid,7);
        }

		 public static BeanPredicate criteriaidNotEqual(Long criteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "CRITERIAID", criteriaid,1);
        }

		public static BeanPredicate criteriaidNotIn(List<Long> criteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "CRITERIAID", criteriaid,9);
        }

		

        /**
         * The same eight factories for RELATIONALCRITERIAID, with the same codes.
         */
        public static BeanPredicate relationalcriteriaidEqual(Long relationalcriteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid,0);
        }

        public static BeanPredicate relationalcriteriaidGreaterThanOrEqual(Long relationalcriteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid,4) ;
        }

		public static BeanPredicate relationalcriteriaidGreaterThan(Long relationalcriteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid,5);
        }

		public static BeanPredicate relationalcriteriaidIn(List<Long> relationalcriteriaid ){
        return new BeanPredicate("JoinRelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid,8);
        }

		public static BeanPredicate relationalcriteriaidLessThanOrEqual(Long relationalcriteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid,6) ;
        }

		public static BeanPredicate relationalcriteriaidLessThan(Long relationalcriteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid,7);
        }

		 public static BeanPredicate relationalcriteriaidNotEqual(Long relationalcriteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid,1);
        }

		public static BeanPredicate relationalcriteriaidNotIn(List<Long> relationalcriteriaid){
        return new BeanPredicate("JoinRelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid,9);
        }

		

        /**
         * The same eight factories for EXPRESSION_ID, with the same codes.
         */
        public static BeanPredicate expressionIdEqual(Long expressionId){
        return new BeanPredicate("JoinRelCri_Expression", "EXPRESSION_ID", expressionId,0);
        }

        public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId){
        return new BeanPredicate("JoinRelCri_Expression", "EXPRESSION_ID", expressionId,4) ;
        }

		public static BeanPredicate expressionIdGreaterThan(Long expressionId){
        return new BeanPredicate("JoinRelCri_Expression", "EXPRESSION_ID", expressionId,5);
        }

		public static BeanPredicate expressionIdIn(List<Long> expressionId ){
        return new BeanPredicate("JoinRelCri_Expression", "EXPRESSION_ID", expressionId,8);
        }

		public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId){
        return new BeanPredicate("JoinRelCri_Expression", "EXPRESSION_ID", expressionId,6) ;
        }

		public static BeanPredicate expressionIdLessThan(Long expressionId){
        return new BeanPredicate("JoinRelCri_Expression", "EXPRESSION_ID", expressionId,7);
        }

		 public static BeanPredicate expressionIdNotEqual(Long expressionId){
        return new BeanPredicate("JoinRelCri_Expression", "EXPRESSION_ID", expressionId,1);
        }

		public static BeanPredicate expressionIdNotIn(List<Long> expressionId){
        return new BeanPredicate("JoinRelCri_Expression", "EXPRESSION_ID", expressionId,9);
        }

		

        /**
         * Uses JoinRelCriteria as the base table and this table as the referenced one, pairing the
         * three key columns by position; joinType is passed through unchanged.
         */
        public static Join getQueryidCriteriaidRelationalcriteriaidJoin(int joinType){
                String[] baseColumns = {"QUERYID","CRITERIAID","RELATIONALCRITERIAID"}
                            ;
                String[] refColumns = {"QUERYID","CRITERIAID","RELATIONALCRITERIAID"}
                            ;
        return new Join("JoinRelCriteria", "JoinRelCri_Expression", baseColumns,refColumns, joinType);

        }
        /**
         * Same column pairing with the tables swapped, so this table is the base.
         */
        public static Join getReversedQueryidCriteriaidRelationalcriteriaidJoin(int joinType){
                String[] refColumns = {"QUERYID","CRITERIAID","RELATIONALCRITERIAID"}
                            ;
                String[] baseColumns = {"QUERYID","CRITERIAID","RELATIONALCRITERIAID"}
                            ;
        return new Join("JoinRelCri_Expression", "JoinRelCriteria", baseColumns,refColumns, joinType);

        }

		/**
		 * A null or empty alias gives the plain table, so passing null for both aliases gives the
		 * same tables as the one-argument form.
		 */
		public static Join getQueryidCriteriaidRelationalcriteriaidJoin(int joinType,String baseTableAlias,String refTableAlias){
                    String[] baseColumns = {"QUERYID","CRITERIAID","RELATIONALCRITERIAID"}
                            ;
                String[] refColumns = {"QUERYID","CRITERIAID","RELATIONALCRITERIAID"}
                            ;
                    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("JoinRelCriteria",baseTableAlias):new Table("JoinRelCriteria");
                    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("JoinRelCri_Expression",refTableAlias):new Table("JoinRelCri_Expression");
            return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
        }

		/**
		 * Here baseTableAlias names JoinRelCri_Expression and refTableAlias names JoinRelCriteria,
		 * following the swapped roles.
		 */
		public static Join getReversedQueryidCriteriaidRelationalcriteriaidJoin(int joinType,String baseTableAlias,String refTableAlias){
                String[] refColumns = {"QUERYID","CRITERIAID","RELATIONALCRITERIAID"}
                            ;
                String[] baseColumns = {"QUERYID","CRITERIAID","RELATIONALCRITERIAID"}
                            ;
                                    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("JoinRelCriteria",refTableAlias):new Table("JoinRelCriteria");
                    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("JoinRelCri_Expression",baseTableAlias):new Table("JoinRelCri_Expression");
            return new Join(baseTable, refTable,baseColumns, refColumns,  joinType);
        }

		

        /**
         * Joins on EXPRESSION_ID, with Expression as the base table and this table as the
         * referenced one.
         */
        public static Join getExpressionIdJoin(int joinType){
                String[] baseColumns = {"EXPRESSION_ID"}
                            ;
                String[] refColumns = {"EXPRESSION_ID"}
                            ;
        return new Join("Expression", "JoinRelCri_Expression", baseColumns,refColumns, joinType);

        }
        /**
         * Same single column with the tables swapped, so this table is the base.
         */
        public static Join getReversedExpressionIdJoin(int joinType){
                String[] refColumns = {"EXPRESSION_ID"}
                            ;
                String[] baseColumns = {"EXPRESSION_ID"}
                            ;
        return new Join("JoinRelCri_Expression", "Expression", baseColumns,refColumns, joinType);

        }

		/**
		 * Alias rules as in the composite variant: a null or empty alias gives the plain
		 * Expression or JoinRelCri_Expression table.
		 */
		public static Join getExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
                    String[] baseColumns = {"EXPRESSION_ID"}
                            ;
                String[] refColumns = {"EXPRESSION_ID"}
                            ;
                    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Expression",baseTableAlias):new Table("Expression");
                    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("JoinRelCri_Expression",refTableAlias):new Table("JoinRelCri_Expression");
            return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
        }

		/**
		 * baseTableAlias names JoinRelCri_Expression and refTableAlias names Expression, following
		 * the swapped roles.
		 */
		public static Join getReversedExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
                String[] refColumns = {"EXPRESSION_ID"}
                            ;
                String[] baseColumns = {"EXPRESSION_ID"}
                            ;
                                    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Expression",refTableAlias):new Table("Expression");
                    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("JoinRelCri_Expression",baseTableAlias):new Table("JoinRelCri_Expression");
            return new Join(baseTable, refTable,baseColumns, refColumns,  joinType);
        }

		}
