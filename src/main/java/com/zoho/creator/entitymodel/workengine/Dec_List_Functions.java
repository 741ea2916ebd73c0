/*
 * Maps one row of the Dec_List_Functions table onto a Java object with four nullable columns,
 * where DECIMAL_EXPRESSION_ID is the only primary-key column. Values come in through update, from
 * either a persistence Row or an EntityRow. updateRelations then resolves the three id columns
 * against entities already held in the parent EntityDataSet and records each link there. evaluate,
 * the static BeanPredicate factories and the primary-key Criteria all use the same numeric
 * comparison codes. Static Join builders link the table to the three tables its ids refer to, and
 * writeExternal and readExternal carry only the four column values through Java serialization.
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
 * Identity for equals, hashCode and the entity key rests on decimalExpressionId alone. The other
 * three columns and the resolved beans play no part in it, so two instances with the same id but
 * different operators count as equal.
 */
public class Dec_List_Functions implements Entity, Externalizable { 
    static final long serialVersionUID = 1969501955;
    /**
     * Cached hash value, where -1 means not yet computed. hashCode() fills it on its first call
     * with a non-null id, and every constructor resets it to -1.
     */
    private int hashCode = -1;
    /**
     * The data set this entity belongs to. updateRelations looks up referenced entities in it and
     * registers links with it, so it must be set before updateRelations runs with any non-null id.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs a public no-argument constructor, which creates the empty instance that
     * readExternal then fills. The column fields stay null until they are read.
     */
    public Dec_List_Functions() {
        this.hashCode = -1;
    }
    
    public Dec_List_Functions(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    
    /**
     * Copies only the four column values from source into an entity owned by the given data set.
     * The resolved beans are not carried over and start null, so updateRelations must run on the
     * copy to link it again.
     */
    public Dec_List_Functions(EntityDataSet parentDataSet, Dec_List_Functions source) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.decimalExpressionId = source.getDecimalExpressionId();
        this.listExpressionId = source.getListExpressionId(); 
        this.operator = source.getOperator(); 
        this.parameterId = source.getParameterId(); 
    }
    /**
     * Hashable key for the primary key. It wraps the primitive decimal expression id, so two keys
     * match exactly when their ids are numerically equal.
     */
    public static class DecListFunctionsEntityKey implements Entity.EntityKey {
        private final int hashCode;
        private final long decimalExpressionId;
        public DecListFunctionsEntityKey( long decimalExpressionId ) {
            this.decimalExpressionId = decimalExpressionId;
            // The hash is computed once here because the id is final. Long.hashCode folds the high
            // 32 bits into the low ones, so the id 42 hashes to 42.
            this.hashCode = Long.hashCode( decimalExpressionId );
        }
        @Override
        public boolean equals(Object object) {
            if ( this == object ) {
                return true;
            }
            // Requires the exact same class, so a subclass key never equals a key of this class
            // even when the ids match.
            if ( object == null || getClass() != object.getClass() ) {
                return false;
            }
            DecListFunctionsEntityKey passedEntityKey = (DecListFunctionsEntityKey) object;
            if (this.decimalExpressionId != passedEntityKey.decimalExpressionId){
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
            // Renders the id in brackets; an id of 42 gives "[42]".
            return "["+this.decimalExpressionId+"]";
        }
    }

    @Override
    public Entity getCopy( EntityDataSet parentDataSet ) {
        // The copy keeps this entity's column values but joins the data set passed in, which may
        // differ from this one's parent.
        return new Dec_List_Functions( parentDataSet, this );
    }
    
    @Override
    public String getTableNameInDataBase() {
        return "Dec_List_Functions";
    }
    
    @Override
    public EntityDataSet getParentDataSet(){
        return this.parentDataSet;
    }
    
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * The Long field is unboxed into the key's long, so this needs a non-null decimalExpressionId;
     * a null id throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey(){
        return new DecListFunctionsEntityKey( decimalExpressionId );
    }

    /**
     * Builds a Row that holds only the primary-key column, for looking up or addressing this
     * record by key. The other columns are left unset in it.
     */
    public Row getRowWithPK() {
        Row row = new Row( "Dec_List_Functions" );
        row.set( "DECIMAL_EXPRESSION_ID", this.decimalExpressionId );
        return row;
    }

    public Criteria getPrimaryKeyCriteria () {
        Criteria pkCriteria = null;
        Column DECIMAL_EXPRESSION_IDColumn = new Column( "Dec_List_Functions", "DECIMAL_EXPRESSION_ID");
        // Comparison code 0 is the code the equal predicate factories in this class also pass. The
        // criteria therefore matches the single row whose DECIMAL_EXPRESSION_ID equals this
        // entity's id.
        pkCriteria = new Criteria( DECIMAL_EXPRESSION_IDColumn, this.decimalExpressionId, 0 );
        return pkCriteria;
    }

    /**
     * Primary-key column names. isPrimaryKey and getPKColumnDetails both read this one array.
     */
    private static String[] pkColumns = { "DECIMAL_EXPRESSION_ID"  };
    /**
     * Column values mirror the four table columns, and all of them are nullable. A null is written
     * to the serialized form as the 'p' marker and never as a number.
     */
    private Long decimalExpressionId; 
    private Long listExpressionId; 
    private Integer operator; 
    private Long parameterId;
    /**
     * Referenced entities that updateRelations resolves from the matching id fields. Setting an id
     * does not refresh its bean, so updateRelations has to run again afterwards.
     */
    private Decimal_Expressions decimalExpressionIdBean;
    private List_Expressions listExpressionIdBean;
    private Parameter_List parameterIdBean;

    /**
     * Returns the same static array that isPrimaryKey checks, not a copy of it.
     */
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * True only when every given name is a primary-key column. ("DECIMAL_EXPRESSION_ID") gives
     * true, and ("DECIMAL_EXPRESSION_ID", "OPERATOR") gives false. Calling it with no arguments
     * skips the loop and gives true.
     */
    public static boolean isPrimaryKey(String...args){
        for( int i=0 ; i< args.length ; i++){
            if(!ArrayUtils.contains(pkColumns, args[i])){
                return  false;
            }
        }
        return true;
    }

    /**
     * Looks up a column value by its exact, case-sensitive database name. An unknown name returns
     * null, which cannot be told apart from a column whose value is null.
     */
    public Object get(String columnName) {
        if ("DECIMAL_EXPRESSION_ID".equals(columnName)) {
            return getDecimalExpressionId();
        }
        if ("LIST_EXPRESSION_ID".equals(columnName)) {
            return getListExpressionId();
        }
        if ("OPERATOR".equals(columnName)) {
            return getOperator();
        }
        if ("PARAMETER_ID".equals(columnName)) {
            return getParameterId();
        }
        return null;
    }

    public void setDecimalExpressionId(Long decimalExpressionId) {
        this.decimalExpressionId=decimalExpressionId;
    }

    public Long getDecimalExpressionId() {
        return this.decimalExpressionId;
    }

    public void setListExpressionId(Long listExpressionId) {
        this.listExpressionId=listExpressionId;
    }

    public Long getListExpressionId() {
        return this.listExpressionId;
    }

    public void setOperator(Integer operator) {
        this.operator=operator;
    }

    public Integer getOperator() {
        return this.operator;
    }

    public void setParameterId(Long parameterId) {
        this.parameterId=parameterId;
    }

    public Long getParameterId() {
        return this.parameterId;
    }

    public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean) {
        this.decimalExpressionIdBean = decimalExpressionIdBean;
    }

    public Decimal_Expressions getDecimalExpressionIdBean() {
        return this.decimalExpressionIdBean;
    }

    public void setListExpressionIdBean(List_Expressions listExpressionIdBean) {
        this.listExpressionIdBean = listExpressionIdBean;
    }

    public List_Expressions getListExpressionIdBean() {
        return this.listExpressionIdBean;
    }

    public void setParameterIdBean(Parameter_List parameterIdBean) {
        this.parameterIdBean = parameterIdBean;
    }

    public Parameter_List getParameterIdBean() {
        return this.parameterIdBean;
    }

    /**
     * Wraps the single equal-predicate on the key column in an all-of predicate. The result
     * matches exactly the entities whose DECIMAL_EXPRESSION_ID equals the given id.
     */
    public static Predicate getPKPredicate(Long decimalExpressionId) {
        return PredicateUtils.allPredicate( new org.apache.commons.collections.Predicate[]{ decimalExpressionIdEqual(decimalExpressionId)});
    }
    /**
     * Overwrites all four columns from a persistence Row. A null row is ignored, and a row from
     * another table throws IllegalArgumentException before any field changes.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if( row == null ) {
            return;
        }
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Every column is assigned, even when its value is null, so a missing value clears the
        // field. The casts need Long or Integer values in the row, or they throw
        // ClassCastException partway through, leaving the earlier columns already set.
        setDecimalExpressionId( (Long)row.get( "DECIMAL_EXPRESSION_ID" ) );
        setListExpressionId( (Long)row.get( "LIST_EXPRESSION_ID" ) );
        setOperator( (Integer)row.get( "OPERATOR" ) );
        setParameterId( (Long)row.get( "PARAMETER_ID" ) );
    }

    /**
     * Fills columns from an EntityRow by position, in the order DECIMAL_EXPRESSION_ID,
     * LIST_EXPRESSION_ID, OPERATOR, PARAMETER_ID. A null row is ignored, and a different table
     * name throws IllegalArgumentException.
     */
    public void update(EntityRow row) throws SQLException {
        if(row == null){
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
        }
        // When the row carries every column, all four are copied at once. Otherwise only the
        // positions the row reports as present are copied, so absent columns keep their current
        // values instead of being set to null.
        if(row.allColumnValuesPresent()){
            setDecimalExpressionId( (Long)row.get(0) );
            setListExpressionId( (Long)row.get(1) );
            setOperator( (Integer)row.get(2) );
            setParameterId( (Long)row.get(3) );
        }
        else{
            if( row.isColumnValuePresent(0) ){
                setDecimalExpressionId( (Long)row.get(0) );
            }
            if( row.isColumnValuePresent(1) ){
                setListExpressionId( (Long)row.get(1) );
            }
            if( row.isColumnValuePresent(2) ){
                setOperator( (Integer)row.get(2) );
            }
            if( row.isColumnValuePresent(3) ){
                setParameterId( (Long)row.get(3) );
            }
        }
    }

    /**
     * Resolves each of the three id columns into its bean and registers the link in the parent
     * data set. Run it after the ids change, for example after update. A null id, or an id with no
     * matching entity in the set, leaves that bean unchanged rather than clearing it.
     */
    public void updateRelations() {
        Decimal_Expressions decListFunctionsFkEntity = null;
        if(this.decimalExpressionId != null){
            // If the referenced table keys on this column, a direct key lookup in the data set is
            // used. Otherwise the code falls back to a predicate search on the column value.
            if(Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID")){
                Decimal_Expressions.DecimalExpressionsEntityKey key = new Decimal_Expressions.DecimalExpressionsEntityKey(decimalExpressionId);
                decListFunctionsFkEntity = (Decimal_Expressions)parentDataSet.getEntity("Decimal_Expressions", key);
            }
            else{
                // Fallback search by column value. It returns the entity the data set finds for
                // the predicate, or null if none is found.
                BeanPredicate decListFunctionsFkPredicate = Decimal_Expressions.decimalExpressionIdEqual(decimalExpressionId);
                decListFunctionsFkEntity = (Decimal_Expressions)parentDataSet.getEntity(decListFunctionsFkPredicate);
            }
        }
        if(decListFunctionsFkEntity != null){
            this.setDecimalExpressionIdBean( decListFunctionsFkEntity );
            // Records under the column name that this entity refers to the found entity, so the
            // data set's relation index can reach the link from that side.
            parentDataSet.updateRelationIndex( decListFunctionsFkEntity, this, "DECIMAL_EXPRESSION_ID" );
        }

        // Same resolution as above for LIST_EXPRESSION_ID, against List_Expressions, keyed by type
        // name and ListExpressionsEntityKey.
        List_Expressions decListFunctionsFk1Entity = null;
        if(this.listExpressionId != null){
            if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")){
                List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(listExpressionId);
                decListFunctionsFk1Entity = (List_Expressions)parentDataSet.getEntity("List_Expressions", key);
            }
            else{
                BeanPredicate decListFunctionsFk1Predicate = List_Expressions.listExpressionIdEqual(listExpressionId);
                decListFunctionsFk1Entity = (List_Expressions)parentDataSet.getEntity(decListFunctionsFk1Predicate);
            }
        }
        if(decListFunctionsFk1Entity != null){
            this.setListExpressionIdBean( decListFunctionsFk1Entity );
            parentDataSet.updateRelationIndex( decListFunctionsFk1Entity, this, "LIST_EXPRESSION_ID" );
        }

        // Same resolution again for PARAMETER_ID, against Parameter_List, with its link recorded
        // under "PARAMETER_ID".
        Parameter_List decListFunctionsFk2Entity = null;
        if(this.parameterId != null){
            if(Parameter_List.isPrimaryKey("PARAMETER_ID")){
                Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
                decListFunctionsFk2Entity = (Parameter_List)parentDataSet.getEntity("Parameter_List", key);
            }
            else{
                BeanPredicate decListFunctionsFk2Predicate = Parameter_List.parameterIdEqual(parameterId);
                decListFunctionsFk2Entity = (Parameter_List)parentDataSet.getEntity(decListFunctionsFk2Predicate);
            }
        }
        if(decListFunctionsFk2Entity != null){
            this.setParameterIdBean( decListFunctionsFk2Entity );
            parentDataSet.updateRelationIndex( decListFunctionsFk2Entity, this, "PARAMETER_ID" );
        }

    }

    /**
     * Compares one column of this entity with a value using the same operator codes as the
     * predicate factories: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in
     * and 9 not in. For example, ("OPERATOR", 3, 5) is true when this entity's operator is 4.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if( "DECIMAL_EXPRESSION_ID".equals( columnName ) ) {
            switch ( operator ) {
                case 0: {
                    return BeanPredicateUtil.equal( this.getDecimalExpressionId(),value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual( this.getDecimalExpressionId(),value);
                }
                case 4: {
                    // Ordering comparisons cast value to the column's own type, Long here and
                    // Integer for OPERATOR. A value of another type throws ClassCastException
                    // instead of returning false.
                    return BeanPredicateUtil.greaterThanOrEqual( this.getDecimalExpressionId(),(Long) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan( this.getDecimalExpressionId(),(Long) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual( this.getDecimalExpressionId(),(Long) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan( this.getDecimalExpressionId(),(Long) value);
                }
                case 8: {
                    // Codes 8 and 9 expect a Collection of candidate values and test whether this
                    // column's value is among them.
                    return BeanPredicateUtil.in( this.getDecimalExpressionId(),(Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn( this.getDecimalExpressionId(),(Collection) value);
                }
            }
        } else if( "LIST_EXPRESSION_ID".equals(columnName) ){
            switch ( operator ) {
                case 0: {
                    return BeanPredicateUtil.equal( this.getListExpressionId(),value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual( this.getListExpressionId(),value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual( this.getListExpressionId(),(Long) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan( this.getListExpressionId(),(Long) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual( this.getListExpressionId(),(Long) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan( this.getListExpressionId(),(Long) value);
                }
                case 8: {
                    return BeanPredicateUtil.in( this.getListExpressionId(),(Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn( this.getListExpressionId(),(Collection) value);
                }
            }
        } else if( "OPERATOR".equals(columnName) ) {
            switch ( operator ) {
                case 0: {
                    return BeanPredicateUtil.equal( this.getOperator(),value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual( this.getOperator(),value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual( this.getOperator(),(Integer) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan( this.getOperator(),(Integer) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual( this.getOperator(),(Integer) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan( this.getOperator(),(Integer) value);
                }
                case 8: {
                    return BeanPredicateUtil.in( this.getOperator(),(Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn( this.getOperator(),(Collection) value);
                }
            }
        } else if( "PARAMETER_ID".equals(columnName) ) {
            switch ( operator ) {
                case 0: {
                    return BeanPredicateUtil.equal( this.getParameterId(),value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual( this.getParameterId(),value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual( this.getParameterId(),(Long) value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan( this.getParameterId(),(Long) value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual( this.getParameterId(),(Long) value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan( this.getParameterId(),(Long) value);
                }
                case 8: {
                    return BeanPredicateUtil.in( this.getParameterId(),(Collection) value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn( this.getParameterId(),(Collection) value);
                }
            }
        }
        // Reached for an unknown column name or an operator code that no switch lists, such as 2
        // or 3. Both cases give false.
        return false;
    }

    /**
     * Equal when the other object is a Dec_List_Functions whose decimalExpressionId matches. Two
     * null ids count as equal, and a null id against a non-null id does not.
     */
    public boolean equals(Object object) {
        if(object == null){
            return false;
        }
        if( this == object){
            return true;
        }
        if( !(object instanceof Dec_List_Functions) ){
            return false;
        }
        Dec_List_Functions passedDec_List_Functions = (Dec_List_Functions)object;
        boolean isPassedDecimalExpressionIdNull = ( passedDec_List_Functions.getDecimalExpressionId() == null );
        boolean isThisDecimalExpressionIdNull = ( this.decimalExpressionId == null );
        // Only when both ids are non-null are the values compared, so for example 5 and 5 give
        // equal, while 5 and 6 give not equal.
        if ((!isPassedDecimalExpressionIdNull) && (!isThisDecimalExpressionIdNull)) {
            if (!((passedDec_List_Functions.getDecimalExpressionId()).equals(this.decimalExpressionId)))  {
                return false;
            }
        }
        else if ( isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull ){
            // Exactly one side has a null id, so the two entities differ.
            return false;
        }
        // Either both ids are null, or they are non-null and equal.
        return true;
    }

    /**
     * Starts from -1 and adds the id's Long hash once. For example, an id of 10 gives -1 + 10 = 9,
     * and that value is then stored for later calls. A null id returns -1 without caching
     * anything.
     */
    public int hashCode() {
        // The check against -1 skips recomputing once a hash is stored. An id of 0 hashes to 0 and
        // leaves -1, so that case is simply recomputed on every call with the same result.
        if(this.hashCode == -1 && (this.decimalExpressionId != null ) ){
            this.hashCode += this.decimalExpressionId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Produces
     * "Dec_List_Functions={DECIMAL_EXPRESSION_ID=5,LIST_EXPRESSION_ID=null,OPERATOR=2,PARAMETER_ID=7}".
     * A null column prints as the word null.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append( this.getTableNameInDataBase() );
        sb.append( equal );
        sb.append( "{" );
        sb.append( "DECIMAL_EXPRESSION_ID" );
        sb.append( equal );
        sb.append(this.getDecimalExpressionId());
        sb.append(comma);
        sb.append( "LIST_EXPRESSION_ID" );
        sb.append( equal );
        sb.append(this.getListExpressionId());
        sb.append(comma);
        sb.append( "OPERATOR" );
        sb.append( equal );
        sb.append(this.getOperator());
        sb.append(comma);
        sb.append( "PARAMETER_ID" );
        sb.append( equal );
        sb.append(this.getParameterId());
        sb.append( "}" );
        return sb.toString();
    }
/**
 * Writes each column in a fixed order: DECIMAL_EXPRESSION_ID, LIST_EXPRESSION_ID, OPERATOR,
 * PARAMETER_ID. Each one is a marker byte, 'p' for null or 's' followed by the value. For example,
 * ids 5, null, 2, null produce 's', long 5, 'p', 's', int 2, 'p'. The parent set and the beans are
 * not written.
 */
@Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if( decimalExpressionId == null ){
            out.writeByte( 'p' );
        } else {
            out.writeByte( 's' );
            out.writeLong( decimalExpressionId);
        }
        if( listExpressionId == null ){
            out.writeByte( 'p' );
        } else {
            out.writeByte( 's' );
            out.writeLong( listExpressionId);
        }
        if( operator == null ){
            out.writeByte( 'p' );
        } else {
            out.writeByte( 's' );
            // OPERATOR is written as a 4-byte int, while the other three columns are 8-byte longs.
            // readExternal must mirror these widths exactly.
            out.writeInt( operator);
        }
        if( parameterId == null ){
            out.writeByte( 'p' );
        } else {
            out.writeByte( 's' );
            out.writeLong( parameterId);
        }
    }
    /**
     * Reads the markers and values in the same order writeExternal wrote them. Any marker other
     * than 'p' means a value follows. A field read as 'p' is left as it was, which is null on an
     * instance made by the no-argument constructor.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Changing the order or width of any field here without changing writeExternal to match
        // would shift every later read.
        if( in.readByte() != 'p' ){
            decimalExpressionId= in.readLong();
        }
        if( in.readByte() != 'p' ){
            listExpressionId= in.readLong();
        }
        if( in.readByte() != 'p' ){
            operator= in.readInt();
        }
        if( in.readByte() != 'p' ){
            parameterId= in.readLong();
        }
    }
    /**
     * Each factory builds a BeanPredicate on one column of this table, using the same comparison
     * codes that evaluate checks. The Equal variant uses 0, NotEqual 1, GreaterThanOrEqual 4,
     * GreaterThan 5, LessThanOrEqual 6, LessThan 7, In 8 and NotIn 9.
     */
    public static BeanPredicate decimalExpressionIdEqual( Long decimalExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 0);
    }
    public static BeanPredicate decimalExpressionIdGreaterThanOrEqual( Long decimalExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 4);
    }
    public static BeanPredicate decimalExpressionIdGreaterThan( Long decimalExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 5);
    }
    /**
     * The In and NotIn variants take a list of candidate ids instead of a single value, which
     * matches the Collection that evaluate expects for codes 8 and 9.
     */
    public static BeanPredicate decimalExpressionIdIn( List<Long> decimalExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 8);
    }
    public static BeanPredicate decimalExpressionIdLessThanOrEqual( Long decimalExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 6);
    }
    public static BeanPredicate decimalExpressionIdLessThan( Long decimalExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 7);
    }
    public static BeanPredicate decimalExpressionIdNotEqual( Long decimalExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 1);
    }
    public static BeanPredicate decimalExpressionIdNotIn( List<Long> decimalExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 9);
    }
    /**
     * The same eight comparisons as above, applied to the LIST_EXPRESSION_ID column.
     */
    public static BeanPredicate listExpressionIdEqual( Long listExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 0);
    }
    public static BeanPredicate listExpressionIdGreaterThanOrEqual( Long listExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 4);
    }
    public static BeanPredicate listExpressionIdGreaterThan( Long listExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 5);
    }
    public static BeanPredicate listExpressionIdIn( List<Long> listExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 8);
    }
    public static BeanPredicate listExpressionIdLessThanOrEqual( Long listExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 6);
    }
    public static BeanPredicate listExpressionIdLessThan( Long listExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 7);
    }
    public static BeanPredicate listExpressionIdNotEqual( Long listExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 1);
    }
    public static BeanPredicate listExpressionIdNotIn( List<Long> listExpressionId ) {
        return new BeanPredicate( "Dec_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 9);
    }
    /**
     * The OPERATOR predicates take Integer values, matching the Integer casts evaluate applies to
     * that column.
     */
    public static BeanPredicate operatorEqual( Integer operator ) {
        return new BeanPredicate( "Dec_List_Functions", "OPERATOR", operator, 0);
    }
    public static BeanPredicate operatorGreaterThanOrEqual( Integer operator ) {
        return new BeanPredicate( "Dec_List_Functions", "OPERATOR", operator, 4);
    }
    public static BeanPredicate operatorGreaterThan( Integer operator ) {
        return new BeanPredicate( "Dec_List_Functions", "OPERATOR", operator, 5);
    }
    public static BeanPredicate operatorIn( List<Integer> operator ) {
        return new BeanPredicate( "Dec_List_Functions", "OPERATOR", operator, 8);
    }
    public static BeanPredicate operatorLessThanOrEqual( Integer operator ) {
        return new BeanPredicate( "Dec_List_Functions", "OPERATOR", operator, 6);
    }
    public static BeanPredicate operatorLessThan( Integer operator ) {
        return new BeanPredicate( "Dec_List_Functions", "OPERATOR", operator, 7);
    }
    public static BeanPredicate operatorNotEqual( Integer operator ) {
        return new BeanPredicate( "Dec_List_Functions", "OPERATOR", operator, 1);
    }
    public static BeanPredicate operatorNotIn( List<Integer> operator ) {
        return new BeanPredicate( "Dec_List_Functions", "OPERATOR", operator, 9);
    }
    /**
     * The same eight comparisons as above, applied to the PARAMETER_ID column.
     */
    public static BeanPredicate parameterIdEqual( Long parameterId ) {
        return new BeanPredicate( "Dec_List_Functions", "PARAMETER_ID", parameterId, 0);
    }
    public static BeanPredicate parameterIdGreaterThanOrEqual( Long parameterId ) {
        return new BeanPredicate( "Dec_List_Functions", "PARAMETER_ID", parameterId, 4);
    }
    public static BeanPredicate parameterIdGreaterThan( Long parameterId ) {
        return new BeanPredicate( "Dec_List_Functions", "PARAMETER_ID", parameterId, 5);
    }
    public static BeanPredicate parameterIdIn( List<Long> parameterId ) {
        return new BeanPredicate( "Dec_List_Functions", "PARAMETER_ID", parameterId, 8);
    }
    public static BeanPredicate parameterIdLessThanOrEqual( Long parameterId ) {
        return new BeanPredicate( "Dec_List_Functions", "PARAMETER_ID", parameterId, 6);
    }
    public static BeanPredicate parameterIdLessThan( Long parameterId ) {
        return new BeanPredicate( "Dec_List_Functions", "PARAMETER_ID", parameterId, 7);
    }
    public static BeanPredicate parameterIdNotEqual( Long parameterId ) {
        return new BeanPredicate( "Dec_List_Functions", "PARAMETER_ID", parameterId, 1);
    }
    public static BeanPredicate parameterIdNotIn( List<Long> parameterId ) {
        return new BeanPredicate( "Dec_List_Functions", "PARAMETER_ID", parameterId, 9);
    }

    /**
     * Joins Decimal_Expressions as the base table to this table as the referred table, matching
     * DECIMAL_EXPRESSION_ID in both. jointype is passed straight through to Join.
     */
    public static Join getDecimalExpressionIdJoin(int jointype){
        String baseColumns[] = {"DECIMAL_EXPRESSION_ID"};
        String referredColumns[] = {"DECIMAL_EXPRESSION_ID"};
        return new Join("Decimal_Expressions","Dec_List_Functions",baseColumns,referredColumns,jointype);
    }
    /**
     * The same column pairing with the roles swapped, so this table is the base and
     * Decimal_Expressions is the referred table.
     */
    public static Join getReversedDecimalExpressionIdJoin(int jointype){
        String referredColumns[] = {"DECIMAL_EXPRESSION_ID"};
        String baseColumns[] = {"DECIMAL_EXPRESSION_ID"};
        return new Join("Dec_List_Functions","Decimal_Expressions",baseColumns,referredColumns,jointype);
    }

    /**
     * Like the two-table form, but each table can get an alias. A null or empty alias uses the
     * plain table name instead.
     */
    public static Join getDecimalExpressionIdJoin(int jointype,String baseTableAlias,String referredTableAlias){
        String baseColumns[] = {"DECIMAL_EXPRESSION_ID"};
        String referredColumns[] ={"DECIMAL_EXPRESSION_ID"};
        // baseTableAlias always names the base role. Here that is Decimal_Expressions, while in
        // the reversed form it is this table.
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() )  ? new Table("Decimal_Expressions") : new Table("Decimal_Expressions", baseTableAlias);
        Table referredTable = ( referredTableAlias == null || referredTableAlias.isEmpty() ) ?  new Table("Dec_List_Functions") : new Table("Dec_List_Functions", referredTableAlias);
        return new Join(baseTable,referredTable , baseColumns, referredColumns, jointype);
    }

    /**
     * The aliases follow the join roles, not the table names. For example, ("a", "b") makes "a"
     * alias Dec_List_Functions as the base table and "b" alias Decimal_Expressions as the referred
     * table.
     */
    public static Join getReversedDecimalExpressionIdJoin(int jointype,String baseTableAlias,String referredTableAlias){
        String referredColumns[] = {"DECIMAL_EXPRESSION_ID"};
        String baseColumns[] ={"DECIMAL_EXPRESSION_ID"};
        Table referredTable = ( referredTableAlias == null || referredTableAlias.isEmpty() ) ? new Table("Decimal_Expressions") : new Table("Decimal_Expressions", referredTableAlias);
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() ) ?  new Table("Dec_List_Functions") : new Table("Dec_List_Functions", baseTableAlias);
        return new Join(baseTable,referredTable , baseColumns, referredColumns, jointype);
    }

    /**
     * The same pair of join builders for the LIST_EXPRESSION_ID link to List_Expressions, with
     * that table as the base and this table as the referred table.
     */
    public static Join getListExpressionIdJoin(int jointype){
        String baseColumns[] = {"LIST_EXPRESSION_ID"};
        String referredColumns[] = {"LIST_EXPRESSION_ID"};
        return new Join("List_Expressions","Dec_List_Functions",baseColumns,referredColumns,jointype);
    }
    public static Join getReversedListExpressionIdJoin(int jointype){
        String referredColumns[] = {"LIST_EXPRESSION_ID"};
        String baseColumns[] = {"LIST_EXPRESSION_ID"};
        return new Join("Dec_List_Functions","List_Expressions",baseColumns,referredColumns,jointype);
    }

    public static Join getListExpressionIdJoin(int jointype,String baseTableAlias,String referredTableAlias){
        String baseColumns[] = {"LIST_EXPRESSION_ID"};
        String referredColumns[] ={"LIST_EXPRESSION_ID"};
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() )  ? new Table("List_Expressions") : new Table("List_Expressions", baseTableAlias);
        Table referredTable = ( referredTableAlias == null || referredTableAlias.isEmpty() ) ?  new Table("Dec_List_Functions") : new Table("Dec_List_Functions", referredTableAlias);
        return new Join(baseTable,referredTable , baseColumns, referredColumns, jointype);
    }

    public static Join getReversedListExpressionIdJoin(int jointype,String baseTableAlias,String referredTableAlias){
        String referredColumns[] = {"LIST_EXPRESSION_ID"};
        String baseColumns[] ={"LIST_EXPRESSION_ID"};
        Table referredTable = ( referredTableAlias == null || referredTableAlias.isEmpty() ) ? new Table("List_Expressions") : new Table("List_Expressions", referredTableAlias);
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() ) ?  new Table("Dec_List_Functions") : new Table("Dec_List_Functions", baseTableAlias);
        return new Join(baseTable,referredTable , baseColumns, referredColumns, jointype);
    }

    /**
     * The same pair of join builders for the PARAMETER_ID link to Parameter_List, with that table
     * as the base and this table as the referred table.
     */
    public static Join getParameterIdJoin(int jointype){
        String baseColumns[] = {"PARAMETER_ID"};
        String referredColumns[] = {"PARAMETER_ID"};
        return new Join("Parameter_List","Dec_List_Functions",baseColumns,referredColumns,jointype);
    }
    public static Join getReversedParameterIdJoin(int jointype){
        String referredColumns[] = {"PARAMETER_ID"};
        String baseColumns[] = {"PARAMETER_ID"};
        return new Join("Dec_List_Functions","Parameter_List",baseColumns,referredColumns,jointype);
    }

    public static Join getParameterIdJoin(int jointype,String baseTableAlias,String referredTableAlias){
        String baseColumns[] = {"PARAMETER_ID"};
        String referredColumns[] ={"PARAMETER_ID"};
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() )  ? new Table("Parameter_List") : new Table("Parameter_List", baseTableAlias);
        Table referredTable = ( referredTableAlias == null || referredTableAlias.isEmpty() ) ?  new Table("Dec_List_Functions") : new Table("Dec_List_Functions", referredTableAlias);
        return new Join(baseTable,referredTable , baseColumns, referredColumns, jointype);
    }

    /**
     * The reversed PARAMETER_ID join with aliases. This table takes baseTableAlias and
     * Parameter_List takes referredTableAlias, and a null or empty alias falls back to the plain
     * table name.
     */
    public static Join getReversedParameterIdJoin(int jointype,String baseTableAlias,String referredTableAlias){
        String referredColumns[] = {"PARAMETER_ID"};
        String baseColumns[] ={"PARAMETER_ID"};
        Table referredTable = ( referredTableAlias == null || referredTableAlias.isEmpty() ) ? new Table("Parameter_List") : new Table("Parameter_List", referredTableAlias);
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() ) ?  new Table("Dec_List_Functions") : new Table("Dec_List_Functions", baseTableAlias);
        return new Join(baseTable,referredTable , baseColumns, referredColumns, jointype);
    }
}
