/*
 * Maps one row of the Int_Static_Function table to an entity that lives inside an EntityDataSet;
 * the row is keyed by INTEGRAL_EXPRESSION_ID and also holds OPERATOR and PARAMETER_ID. Column
 * values arrive through the two update methods or through readExternal. updateRelations then
 * resolves the two id columns into Integral_Expressions and Parameter_List objects from the same
 * parent data set. evaluate and the static BeanPredicate factories share one set of numeric
 * comparison codes, so a predicate built here can be tested against an instance in memory.
 * Equality, hashing and the primary-key helpers all rest on INTEGRAL_EXPRESSION_ID alone.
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
 * Being Externalizable, an instance is serialized only through writeExternal and readExternal,
 * which carry the three column values; the parent data set and the two related beans are not
 * written.
 */
public class Int_Static_Function implements Entity, Externalizable{
    /**
     * Must stay unchanged for streams written earlier to remain readable by this class.
     */
    static final long serialVersionUID = 369187789L;

    /**
     * -1 means the hash has not been computed yet; hashCode() adds the id's hash to this starting
     * value.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    /**
     * Externalizable deserialization creates the instance through this public no-arg constructor
     * before calling readExternal, so all column fields start as null here and the parent data set
     * stays null until setParentDataSet.
     */
    public Int_Static_Function(){
        hashCode = -1;
    }

    public Int_Static_Function( EntityDataSet parentDataSet ){
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the three column values; the related beans stay null and the hash cache starts
     * over, so the copy needs its own updateRelations call inside the new data set.
     */
    public Int_Static_Function( EntityDataSet parentDataSet, Int_Static_Function passedInt_Static_Function ){
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.integralExpressionId = passedInt_Static_Function.getIntegralExpressionId();
        this.operator = passedInt_Static_Function.getOperator();
        this.parameterId = passedInt_Static_Function.getParameterId();
    }

    /**
     * Immutable lookup key for one Int_Static_Function row; since the id is final, its hash is
     * computed once in the constructor.
     */
    public static class IntStaticFunctionEntityKey implements EntityKey{
        private final int hashCode;

        private final long integralExpressionId;

        public IntStaticFunctionEntityKey( long integralExpressionId ){
            this.integralExpressionId = integralExpressionId;
            // Long.hashCode folds the high 32 bits into the low ones, e.g. 10 gives 10, while
            // 4294967297 (2^32 + 1) gives 1 ^ 4294967297 truncated to int, which is 0.
            hashCode = Long.hashCode( integralExpressionId );
        }

        @Override
        public boolean equals( final Object object ){
            if( this == object ){
                return true;
            }
            // Comparing exact classes means an instance of a subclass never equals this key, even
            // with the same id.
            if( object == null || getClass() != object.getClass() ){
                return false;
            }

            IntStaticFunctionEntityKey passedEntityKey = (IntStaticFunctionEntityKey)object;

            // The id is a primitive long here, so keys compare by numeric value, not by object
            // identity.
            if(integralExpressionId != passedEntityKey.integralExpressionId) 
                return false;

            return true;
        }

        @Override
        public int hashCode(){
            return hashCode;
        }

        @Override
        public String toString(){
            return "[" + integralExpressionId + "]";
        }
    }

    /**
     * The copy is attached to the given data set and holds no related beans until updateRelations
     * runs there.
     */
    public Entity getCopy( EntityDataSet parentDataSet )
    {
        return new Int_Static_Function( parentDataSet, this  );
    }

    public String getTableNameInDataBase()
    {
        return "Int_Static_Function";
    }

    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }

    public void setParentDataSet( EntityDataSet parentDataSet ){
        this.parentDataSet = parentDataSet;
    }

    /**
     * A new key object is built on each call; integralExpressionId must be set, because unboxing a
     * null Long throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey() {
        return new IntStaticFunctionEntityKey( integralExpressionId);
    }

    @Override
    public Row getRowWithPK() {
        // The row carries only the key column, so it identifies the record rather than describing
        // its full contents.
        Row row = new Row( "Int_Static_Function" );
        row.set( "INTEGRAL_EXPRESSION_ID", integralExpressionId );
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        // Selects the single row whose INTEGRAL_EXPRESSION_ID equals this entity's id; the same
        // non-null precondition as getPrimaryKey applies when the value is unboxed.
        Criteria pkCriteria = null;
        Column INTEGRAL_EXPRESSION_IDColumn = new Column( "Int_Static_Function", "INTEGRAL_EXPRESSION_ID" );
        // 0 is the equal comparator
        pkCriteria = new Criteria( INTEGRAL_EXPRESSION_IDColumn,integralExpressionId, 0 ); 
        return pkCriteria;
    }

    /**
     * The table has a one-column key; getPKColumnDetails hands out this same array, so callers
     * must not change it or isPrimaryKey changes with it.
     */
    private static String[] pkColumns = new String[]{ "INTEGRAL_EXPRESSION_ID" };
    private Long integralExpressionId;
    private Integer operator;
    private Long parameterId;
    /**
     * Filled in only by updateRelations; these references are not part of equals, serialization or
     * the copy constructor.
     */
    private Integral_Expressions integralExpressionIdBean;
    private Parameter_List parameterIdBean;

    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * True only when every argument names a key column: ("INTEGRAL_EXPRESSION_ID") gives true,
     * ("INTEGRAL_EXPRESSION_ID", "OPERATOR") stops at OPERATOR and gives false, and an empty
     * argument list gives true because the loop never runs.
     */
    public static boolean isPrimaryKey( String... args ){
        for( int i = 0; i < args.length; i++ ){
            if( !ArrayUtils.contains( pkColumns, args[i] ) ){
                return false;
            }
        }
        return true;
    }


    /**
     * Matches exact upper-case column names; an unknown name returns null, which a caller cannot
     * tell apart from a column whose value is null.
     */
    public Object get( String columnName ){
        if( "INTEGRAL_EXPRESSION_ID".equals( columnName ) ){ 
            return getIntegralExpressionId();
        }
        else if( "OPERATOR".equals( columnName ) ){ 
            return getOperator();
        }
        else if( "PARAMETER_ID".equals( columnName ) ){ 
            return getParameterId();
        }
        return null;
    }

    public void setIntegralExpressionId( Long integralExpressionId ){ 
        this.integralExpressionId = integralExpressionId;
    }

    public Long getIntegralExpressionId(){ 
        return integralExpressionId;
    }

    public void setOperator( Integer operator ){ 
        this.operator = operator;
    }

    public Integer getOperator(){ 
        return operator;
    }

    public void setParameterId( Long parameterId ){ 
        this.parameterId = parameterId;
    }

    public Long getParameterId(){ 
        return parameterId;
    }

    public void setIntegralExpressionIdBean( Integral_Expressions integralExpressionIdBean ){ 
        this.integralExpressionIdBean = integralExpressionIdBean;
    }

    public Integral_Expressions getIntegralExpressionIdBean(){ 
        return integralExpressionIdBean;
    }

    public void setParameterIdBean( Parameter_List parameterIdBean ){ 
        this.parameterIdBean = parameterIdBean;
    }

    public Parameter_List getParameterIdBean(){ 
        return parameterIdBean;
    }

    /**
     * Wraps the single equality predicate in an all-of predicate, which holds exactly when that
     * one predicate holds.
     */
    public static Predicate getPKPredicate( Long integralExpressionId ){
        return PredicateUtils.allPredicate( new Predicate[]{ integralExpressionIdEqual( integralExpressionId )} );
    }

    @Override
    public void update( Row row ) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves the entity unchanged.
        if( row == null ){
            return;
        }
        // The row's original table name must match, so a row from another table is refused before
        // any field is overwritten.
        if( !row.getOriginalTableName().equals( getTableNameInDataBase() ) ){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Every column is overwritten; the stored values must be Long, Integer and Long, or the
        // casts throw ClassCastException.
        this.setIntegralExpressionId( (Long)row.get( "INTEGRAL_EXPRESSION_ID" ) ); 
        this.setOperator( (Integer)row.get( "OPERATOR" ) ); 
        this.setParameterId( (Long)row.get( "PARAMETER_ID" ) ); 
    }

    @Override
    public void update( EntityRow row ) throws SQLException{
        // Unlike the Row overload, a null row here falls through silently as well, but rows from
        // another table are still refused.
        if( row != null ){
            if( !row.getTableName().equals( getTableNameInDataBase() ) ){
                throw new IllegalArgumentException("Table names do not match");
            }
            // Positions 0, 1 and 2 follow the column order INTEGRAL_EXPRESSION_ID, OPERATOR,
            // PARAMETER_ID; when all are present, the three values are copied straight across.
            if( row.allColumnValuesPresent() ){
                this.setIntegralExpressionId( (Long)row.get( 0 ) ); 
                this.setOperator( (Integer)row.get( 1 ) ); 
                this.setParameterId( (Long)row.get( 2 ) ); 
            }
            else{
                // For a partial row, only the columns it carries are written; absent columns keep
                // their earlier values, so a partial row merges into the entity instead of
                // clearing it.
                if( row.isColumnValuePresent( 0 ) ){ 
                    this.setIntegralExpressionId( (Long)row.get( 0 ) );          
                }
                if( row.isColumnValuePresent( 1 ) ){ 
                    this.setOperator( (Integer)row.get( 1 ) );          
                }
                if( row.isColumnValuePresent( 2 ) ){ 
                    this.setParameterId( (Long)row.get( 2 ) );          
                }
            }
        }
    }

    /**
     * Run after the column values are set and after the referenced entities are in parentDataSet;
     * each non-null id is looked up there, and each match is stored as a bean and recorded in the
     * data set's relation index.
     */
    public void updateRelations(){
        Integral_Expressions intStaticFunctionFkEntity = null;
        // parentDataSet must be set whenever an id is non-null, since it is dereferenced for the
        // lookup.
        if( integralExpressionId != null ){
            // When the referenced column is that table's key, a direct key lookup is used;
            // otherwise the match is found through an equality predicate on that column.
            if( Integral_Expressions.isPrimaryKey( "INTEGRAL_EXPRESSION_ID" ) ){
                Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey( integralExpressionId );
                intStaticFunctionFkEntity = (Integral_Expressions)parentDataSet.getEntity( "Integral_Expressions",key );
            }
            else{
                BeanPredicate intStaticFunctionFkPredicate = Integral_Expressions.integralExpressionIdEqual( integralExpressionId );
                intStaticFunctionFkEntity = (Integral_Expressions)parentDataSet.getEntity( intStaticFunctionFkPredicate );
            }
        }
        // When no entity is found, the earlier bean reference is kept as it was and no relation
        // index entry is made.
        if( intStaticFunctionFkEntity != null ){
            this.setIntegralExpressionIdBean( intStaticFunctionFkEntity );
            parentDataSet.updateRelationIndex( intStaticFunctionFkEntity,this,"INTEGRAL_EXPRESSION_ID" );
        }
        Parameter_List intStaticFunctionFk1Entity = null;
        // The second foreign key follows the same key-or-predicate lookup against Parameter_List.
        if( parameterId != null ){
            if( Parameter_List.isPrimaryKey( "PARAMETER_ID" ) ){
                Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey( parameterId );
                intStaticFunctionFk1Entity = (Parameter_List)parentDataSet.getEntity( "Parameter_List",key );
            }
            else{
                BeanPredicate intStaticFunctionFk1Predicate = Parameter_List.parameterIdEqual( parameterId );
                intStaticFunctionFk1Entity = (Parameter_List)parentDataSet.getEntity( intStaticFunctionFk1Predicate );
            }
        }
        // As with the first link, a missing Parameter_List entity leaves parameterIdBean and the
        // index untouched.
        if( intStaticFunctionFk1Entity != null ){
            this.setParameterIdBean( intStaticFunctionFk1Entity );
            parentDataSet.updateRelationIndex( intStaticFunctionFk1Entity,this,"PARAMETER_ID" );
        }
    }

    // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate( String columnName, Object value, int operator ){
        // The parameter named operator hides the field, so each switch tests the comparison code
        // while getOperator() reads the column value; codes 2 and 3 and any other code fall to
        // default and give false.
        if( "INTEGRAL_EXPRESSION_ID".equals( columnName ) ){
            switch( operator ){
            case 0 :
                return BeanPredicateUtil.equal( getIntegralExpressionId(), value );
            case 1 :
                return BeanPredicateUtil.notEqual( getIntegralExpressionId(), value );
            case 4 :
                // Ordered comparisons cast value to Long and set comparisons cast it to
                // Collection, so a value of any other type makes the cast throw
                // ClassCastException.
                return BeanPredicateUtil.greaterThanOrEqual( getIntegralExpressionId(),(Long)value );
            case 5 :
                return BeanPredicateUtil.greaterThan( getIntegralExpressionId(),(Long)value );
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual( getIntegralExpressionId(),(Long)value );
            case 7 :
                return BeanPredicateUtil.lessThan( getIntegralExpressionId(),(Long)value );
            case 8 :
                return BeanPredicateUtil.in( getIntegralExpressionId(),(Collection)value );
            case 9 :
                return BeanPredicateUtil.notIn( getIntegralExpressionId(),(Collection)value );
            default:
                return false;
            }
        }
        else if( "OPERATOR".equals( columnName ) ){
            // OPERATOR holds an Integer, so an ordered comparison needs an Integer value here;
            // passing a Long throws ClassCastException.
            switch( operator ){
            case 0 :
                return BeanPredicateUtil.equal( getOperator(), value );
            case 1 :
                return BeanPredicateUtil.notEqual( getOperator(), value );
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual( getOperator(),(Integer)value );
            case 5 :
                return BeanPredicateUtil.greaterThan( getOperator(),(Integer)value );
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual( getOperator(),(Integer)value );
            case 7 :
                return BeanPredicateUtil.lessThan( getOperator(),(Integer)value );
            case 8 :
                return BeanPredicateUtil.in( getOperator(),(Collection)value );
            case 9 :
                return BeanPredicateUtil.notIn( getOperator(),(Collection)value );
            default:
                return false;
            }
        }
        else if( "PARAMETER_ID".equals( columnName ) ){
            // PARAMETER_ID compares as Long, in the same way as the key column.
            switch( operator ){
            case 0 :
                return BeanPredicateUtil.equal( getParameterId(), value );
            case 1 :
                return BeanPredicateUtil.notEqual( getParameterId(), value );
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual( getParameterId(),(Long)value );
            case 5 :
                return BeanPredicateUtil.greaterThan( getParameterId(),(Long)value );
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual( getParameterId(),(Long)value );
            case 7 :
                return BeanPredicateUtil.lessThan( getParameterId(),(Long)value );
            case 8 :
                return BeanPredicateUtil.in( getParameterId(),(Collection)value );
            case 9 :
                return BeanPredicateUtil.notIn( getParameterId(),(Collection)value );
            default:
                return false;
            }
        }
        // An unknown column yields false for every code, including not-equal and not-in.
        return false;
    }

    /**
     * Only INTEGRAL_EXPRESSION_ID decides equality, so two instances with the same id but
     * different OPERATOR or PARAMETER_ID values are equal.
     */
    @Override
    public boolean equals( Object object ){
        if(object == null){
            return false;
        }
        if( this == object ){
            return true;
        }
        if( !( object instanceof Int_Static_Function ) ){
            return false;
        }
        Int_Static_Function passedInt_Static_Function = (Int_Static_Function)object;

        boolean isPassedIntegralExpressionIdNull = passedInt_Static_Function.getIntegralExpressionId() == null;
        boolean isThisIntegralExpressionIdNull = integralExpressionId == null;

        // Two null ids count as equal, e.g. two fresh instances from the no-arg constructor; one
        // null and one set are unequal.
        if( isPassedIntegralExpressionIdNull == true || isThisIntegralExpressionIdNull == true ){
            if( isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull ){
                return false;
            }
        }
        else{
            if( !passedInt_Static_Function.getIntegralExpressionId().equals( integralExpressionId ) ){
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode(){
        // Computed on first call and then returned as is: id 10 gives -1 + 10 = 9. With a null id,
        // or an id whose hash is 0, the value stays -1, so later calls compute again.
        if( hashCode == -1 ){
            if( integralExpressionId != null ){
                hashCode += integralExpressionId.hashCode();
            }
        }
        return hashCode;
    }

    @Override
    public String toString(){
        // Produces text such as
        // Int_Static_Function={INTEGRAL_EXPRESSION_ID=5,OPERATOR=null,PARAMETER_ID=7}; a null
        // field is appended as the word null.
        String equal = "=";
        String comma = ",";

        StringBuilder sb   = new StringBuilder();

        sb.append( getTableNameInDataBase() );
        sb.append( equal );
        sb.append( "{" );

        sb.append( "INTEGRAL_EXPRESSION_ID" );
        sb.append( equal );
        sb.append( getIntegralExpressionId() );
        sb.append(comma);
        sb.append( "OPERATOR" );
        sb.append( equal );
        sb.append( getOperator() );
        sb.append(comma);
        sb.append( "PARAMETER_ID" );
        sb.append( equal );
        sb.append( getParameterId() );

        sb.append( "}" );

        return sb.toString();
    }

    // each field is preceded by a marker byte: 112 for null, 115 for a present value
    public void writeExternal( ObjectOutput out ) throws IOException{
        // Fields are written in a fixed order that readExternal must mirror: id 5, operator null,
        // parameter 7 gives 115, eight bytes of 5, 112, 115, eight bytes of 7, which is 19 bytes
        // in all.
        if( integralExpressionId == null ){ 
            out.writeByte( 112 );
        }
        else{
            out.writeByte( 115 );
            out.writeLong( integralExpressionId );
        } 
        if( operator == null ){ 
            out.writeByte( 112 );
        }
        else{
            out.writeByte( 115 );
            out.writeInt( operator );
        } 
        if( parameterId == null ){ 
            out.writeByte( 112 );
        }
        else{
            out.writeByte( 115 );
            out.writeLong( parameterId );
        } 
    }

    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException{
        // Any marker other than 112 counts as present; on the null marker the field is left as it
        // is, which is null on an instance made by the no-arg constructor.
        if( in.readByte() != 112 ){
            integralExpressionId = in.readLong(); 
        }
        if( in.readByte() != 112 ){
            // OPERATOR was written with writeInt, so it must be read back with readInt to keep the
            // stream aligned for the following field.
            operator = in.readInt(); 
        }
        if( in.readByte() != 112 ){
            parameterId = in.readLong(); 
        }
    }

    /**
     * The factories below use the same comparison codes as evaluate, so a predicate built here
     * matches the switch cases there.
     */
    public static BeanPredicate integralExpressionIdEqual( Long integralExpressionId ){
        return new BeanPredicate("Int_Static_Function","INTEGRAL_EXPRESSION_ID",integralExpressionId, 0 );
    }

    public static BeanPredicate integralExpressionIdGreaterThanOrEqual( Long integralExpressionId ){
        return new BeanPredicate("Int_Static_Function","INTEGRAL_EXPRESSION_ID",integralExpressionId, 4 );
    }

    public static BeanPredicate integralExpressionIdGreaterThan( Long integralExpressionId ){
        return new BeanPredicate("Int_Static_Function","INTEGRAL_EXPRESSION_ID",integralExpressionId, 5 );
    }

    /**
     * The set-membership factories take a List, which satisfies the Collection cast used by
     * evaluate for codes 8 and 9.
     */
    public static BeanPredicate integralExpressionIdIn( List<Long> integralExpressionId ){
        return new BeanPredicate("Int_Static_Function","INTEGRAL_EXPRESSION_ID",integralExpressionId, 8 );
    }

    public static BeanPredicate integralExpressionIdLessThanOrEqual( Long integralExpressionId ){
        return new BeanPredicate("Int_Static_Function","INTEGRAL_EXPRESSION_ID",integralExpressionId, 6 );
    }

    public static BeanPredicate integralExpressionIdLessThan( Long integralExpressionId ){
        return new BeanPredicate("Int_Static_Function","INTEGRAL_EXPRESSION_ID",integralExpressionId, 7 );
    }

    public static BeanPredicate integralExpressionIdNotEqual( Long integralExpressionId ){
        return new BeanPredicate("Int_Static_Function","INTEGRAL_EXPRESSION_ID",integralExpressionId, 1 );
    }

    public static BeanPredicate integralExpressionIdNotIn( List<Long> integralExpressionId ){
        return new BeanPredicate("Int_Static_Function","INTEGRAL_EXPRESSION_ID",integralExpressionId, 9 );
    }

    /**
     * OPERATOR predicates take Integer values, matching the Integer casts in the OPERATOR branch
     * of evaluate.
     */
    public static BeanPredicate operatorEqual( Integer operator ){
        return new BeanPredicate("Int_Static_Function","OPERATOR",operator, 0 );
    }

    public static BeanPredicate operatorGreaterThanOrEqual( Integer operator ){
        return new BeanPredicate("Int_Static_Function","OPERATOR",operator, 4 );
    }

    public static BeanPredicate operatorGreaterThan( Integer operator ){
        return new BeanPredicate("Int_Static_Function","OPERATOR",operator, 5 );
    }

    public static BeanPredicate operatorIn( List<Integer> operator ){
        return new BeanPredicate("Int_Static_Function","OPERATOR",operator, 8 );
    }

    public static BeanPredicate operatorLessThanOrEqual( Integer operator ){
        return new BeanPredicate("Int_Static_Function","OPERATOR",operator, 6 );
    }

    public static BeanPredicate operatorLessThan( Integer operator ){
        return new BeanPredicate("Int_Static_Function","OPERATOR",operator, 7 );
    }

    public static BeanPredicate operatorNotEqual( Integer operator ){
        return new BeanPredicate("Int_Static_Function","OPERATOR",operator, 1 );
    }

    public static BeanPredicate operatorNotIn( List<Integer> operator ){
        return new BeanPredicate("Int_Static_Function","OPERATOR",operator, 9 );
    }

    /**
     * PARAMETER_ID predicates take Long values, matching the Long casts in the PARAMETER_ID branch
     * of evaluate.
     */
    public static BeanPredicate parameterIdEqual( Long parameterId ){
        return new BeanPredicate("Int_Static_Function","PARAMETER_ID",parameterId, 0 );
    }

    public static BeanPredicate parameterIdGreaterThanOrEqual( Long parameterId ){
        return new BeanPredicate("Int_Static_Function","PARAMETER_ID",parameterId, 4 );
    }

    public static BeanPredicate parameterIdGreaterThan( Long parameterId ){
        return new BeanPredicate("Int_Static_Function","PARAMETER_ID",parameterId, 5 );
    }

    public static BeanPredicate parameterIdIn( List<Long> parameterId ){
        return new BeanPredicate("Int_Static_Function","PARAMETER_ID",parameterId, 8 );
    }

    public static BeanPredicate parameterIdLessThanOrEqual( Long parameterId ){
        return new BeanPredicate("Int_Static_Function","PARAMETER_ID",parameterId, 6 );
    }

    public static BeanPredicate parameterIdLessThan( Long parameterId ){
        return new BeanPredicate("Int_Static_Function","PARAMETER_ID",parameterId, 7 );
    }

    public static BeanPredicate parameterIdNotEqual( Long parameterId ){
        return new BeanPredicate("Int_Static_Function","PARAMETER_ID",parameterId, 1 );
    }

    public static BeanPredicate parameterIdNotIn( List<Long> parameterId ){
        return new BeanPredicate("Int_Static_Function","PARAMETER_ID",parameterId, 9 );
    }

    /**
     * Integral_Expressions is the base table and Int_Static_Function the referencing one, joined
     * on INTEGRAL_EXPRESSION_ID in both.
     */
    public static Join getIntegralExpressionIdJoin( int joinType  ){
        String[] baseColumns = new String[]{ "INTEGRAL_EXPRESSION_ID" };
        String[] refColumns = new String[]{ "INTEGRAL_EXPRESSION_ID" };
        return new Join( "Integral_Expressions", "Int_Static_Function", baseColumns, refColumns, joinType );
    }

    /**
     * Swaps the roles, so Int_Static_Function becomes the base table of the join.
     */
    public static Join getReversedIntegralExpressionIdJoin( int joinType  ){
        String[] refColumns = new String[]{ "INTEGRAL_EXPRESSION_ID" };
        String[] baseColumns = new String[]{ "INTEGRAL_EXPRESSION_ID" };
        return new Join( "Int_Static_Function", "Integral_Expressions", baseColumns, refColumns, joinType );
    }

    /**
     * A null or empty alias gives the plain table name, so either alias can be left out on its
     * own.
     */
    public static Join getIntegralExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias  ){
        String[] baseColumns = new String[]{ "INTEGRAL_EXPRESSION_ID" };
        String[] refColumns = new String[]{ "INTEGRAL_EXPRESSION_ID" };
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Integral_Expressions") : new Table("Integral_Expressions",baseTableAlias) );
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ? new Table("Int_Static_Function") : new Table("Int_Static_Function",refTableAlias) );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }

    /**
     * In the reversed form, baseTableAlias names Int_Static_Function and refTableAlias names
     * Integral_Expressions, the opposite of the non-reversed overload.
     */
    public static Join getReversedIntegralExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias  ){
        String[] refColumns = new String[]{ "INTEGRAL_EXPRESSION_ID" };
        String[] baseColumns = new String[]{ "INTEGRAL_EXPRESSION_ID" };
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ? new Table("Integral_Expressions") : new Table("Integral_Expressions",refTableAlias) );
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Int_Static_Function") : new Table("Int_Static_Function",baseTableAlias) );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }

    /**
     * Parameter_List is the base table here, joined to Int_Static_Function on PARAMETER_ID.
     */
    public static Join getParameterIdJoin( int joinType  ){
        String[] baseColumns = new String[]{ "PARAMETER_ID" };
        String[] refColumns = new String[]{ "PARAMETER_ID" };
        return new Join( "Parameter_List", "Int_Static_Function", baseColumns, refColumns, joinType );
    }

    /**
     * Reverses the roles, so the join starts from Int_Static_Function.
     */
    public static Join getReversedParameterIdJoin( int joinType  ){
        String[] refColumns = new String[]{ "PARAMETER_ID" };
        String[] baseColumns = new String[]{ "PARAMETER_ID" };
        return new Join( "Int_Static_Function", "Parameter_List", baseColumns, refColumns, joinType );
    }

    /**
     * Empty or null aliases again fall back to the unaliased table names.
     */
    public static Join getParameterIdJoin( int joinType, String baseTableAlias, String refTableAlias  ){
        String[] baseColumns = new String[]{ "PARAMETER_ID" };
        String[] refColumns = new String[]{ "PARAMETER_ID" };
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Parameter_List") : new Table("Parameter_List",baseTableAlias) );
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ? new Table("Int_Static_Function") : new Table("Int_Static_Function",refTableAlias) );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }

    /**
     * As in the other reversed overload, baseTableAlias applies to Int_Static_Function and
     * refTableAlias to Parameter_List.
     */
    public static Join getReversedParameterIdJoin( int joinType, String baseTableAlias, String refTableAlias  ){
        String[] refColumns = new String[]{ "PARAMETER_ID" };
        String[] baseColumns = new String[]{ "PARAMETER_ID" };
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ? new Table("Parameter_List") : new Table("Parameter_List",refTableAlias) );
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Int_Static_Function") : new Table("Int_Static_Function",baseTableAlias) );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }

}
