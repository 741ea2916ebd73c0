/*
 * Maps a single row of the Integral_Expressions table, whose only column INTEGRAL_EXPRESSION_ID is
 * both its key and a link to a Numeric_Expressions row. A row is loaded through update(Row) or
 * update(EntityRow); updateRelations then uses the owning EntityDataSet to resolve the linked
 * Numeric_Expressions bean and record the relation. The static factories build BeanPredicates, and
 * evaluate applies the same operator codes to a bean in memory. The Join builders produce SQL
 * joins between the two tables. writeExternal and readExternal serialize only the key value, so
 * the parent data set and the linked bean must be restored afterwards.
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

public class Integral_Expressions implements Entity , Externalizable {

static final long serialVersionUID = 2078822292;

/**
 * A value of -1 means the hash has not been computed yet; see hashCode().
 */
private int hashCode = -1;
private EntityDataSet parentDataSet;

    public Integral_Expressions() {
        hashCode    = -1;
    }

    public  Integral_Expressions ( EntityDataSet parentDataSet ) {
        this.parentDataSet = parentDataSet;
        hashCode    = -1;
    }

    /**
     * Copies only the key value, so the copy has no linked bean until updateRelations runs on it
     * against the new parent set.
     */
    public  Integral_Expressions ( EntityDataSet parentDataSet, Integral_Expressions source ) {
        this.parentDataSet = parentDataSet;
        hashCode    = -1;
        this.integralExpressionId = source.getIntegralExpressionId();
    }

    /**
     * Key value for lookups in an EntityDataSet. Two keys are equal only when both are of exactly
     * this class and hold the same id.
     */
    public static class IntegralExpressionsEntityKey implements EntityKey{
        private final int hashCode;
        private final long integralExpressionId;
        public IntegralExpressionsEntityKey( long integralExpressionId ){
            this.integralExpressionId = integralExpressionId;
            // The hash is computed once here because the id is final.
            hashCode= Long.hashCode(this.integralExpressionId);
        }
        @Override
        public boolean equals(Object object) {

            if(this==object){
                return true;
            }
            if(object==null || getClass() != object.getClass()){
                return false;
            }
            IntegralExpressionsEntityKey passedEntityKey =(IntegralExpressionsEntityKey ) object;
            if(integralExpressionId != passedEntityKey.integralExpressionId){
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
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append("[");
            stringBuilder.append(integralExpressionId);
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
    }

    public Entity getCopy( EntityDataSet parentDataSet) {
        return new  Integral_Expressions ( parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Integral_Expressions";
    }

    public EntityDataSet getParentDataSet ( ) {
        return parentDataSet;
    }

    public void setParentDataSet ( EntityDataSet parentDataSet ) {
        this.parentDataSet  = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey() {
        return new IntegralExpressionsEntityKey(integralExpressionId);

    }

    public Row getRowWithPK() {
        Row row = new Row("Integral_Expressions");
        row.set("INTEGRAL_EXPRESSION_ID",integralExpressionId );
        return row;
    }

    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column INTEGRAL_EXPRESSION_IDColumn = new Column( "Integral_Expressions","INTEGRAL_EXPRESSION_ID");
        // Uses comparison code 0, the same code that integralExpressionIdEqual passes to
        // BeanPredicate.
        pkCriteria = new Criteria( INTEGRAL_EXPRESSION_IDColumn, integralExpressionId,0);
        return pkCriteria;
    }

    private static String [] pkColumns = { "INTEGRAL_EXPRESSION_ID"};
    private Long integralExpressionId;
    private Numeric_Expressions integralExpressionIdBean;

    /**
     * Returns the shared static array itself, so changing its elements also changes what
     * isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails( ) {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is in pkColumns. With no arguments, the loop does
     * not run and the result is true.
     */
    public static boolean isPrimaryKey ( String... keys ) {
        for (int i=0 ; i<keys.length ; i++) {
            if ( !ArrayUtils.contains(pkColumns, keys[i] ) )
                return false;
        }
        return true;
    }

    /**
     * Only the key column is known; any other name, or null, gives null.
     */
    public Object get( String columnName ) {
        if ( "INTEGRAL_EXPRESSION_ID".equals(columnName))
            return getIntegralExpressionId();

        return null;
    }

    public void setIntegralExpressionId(Long  integralExpressionId){
        this.integralExpressionId= integralExpressionId;
    }

    public Long getIntegralExpressionId(){
        return integralExpressionId;
    }

    public void setIntegralExpressionIdBean( Numeric_Expressions integralExpressionIdBean){
        this.integralExpressionIdBean= integralExpressionIdBean;
    }

    public Numeric_Expressions getIntegralExpressionIdBean(){
        return integralExpressionIdBean;
    }

    public static Predicate getPKPredicate( Long integralExpressionId ) {
        // With a single predicate inside allPredicate, the result matches exactly when the id
        // equality matches.
        return  PredicateUtils.allPredicate( new Predicate[] { integralExpressionIdEqual(integralExpressionId) } );
    }

    public void update( Row row ) throws DataAccessException ,IllegalArgumentException{
        if (row==null) {
            return;
        }
        // The original table name is checked, so a row from any other table is rejected before its
        // value is cast to Long.
        if (! row.getOriginalTableName().equals( getTableNameInDataBase() ) ) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setIntegralExpressionId((Long  )row.get("INTEGRAL_EXPRESSION_ID"));
    }

    public void update( EntityRow row ) throws SQLException{
        if (row!=null){
          if(!row.getTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
          }
          // Both branches read index 0, the key column. If neither condition holds, the current id
          // is left unchanged.
          if ( row.allColumnValuesPresent() ) {
            setIntegralExpressionId((Long  )row.get(0));
          }else  if ( row.isColumnValuePresent(0)){
            setIntegralExpressionId((Long  )row.get(0));
          }
        }
    }

    /**
     * Requires parentDataSet to be set whenever the id is non-null. If no match is found, the bean
     * and the relation index are left as they were.
     */
    public void updateRelations() {
        Numeric_Expressions  integralExpressionsFkEntity = null;
        if(integralExpressionId != null){
            // When NUMERIC_EXPRESSION_ID is the key of Numeric_Expressions, a direct key lookup is
            // used. Otherwise the data set is searched with an equality predicate on that column.
            if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")){
                Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(integralExpressionId);
                integralExpressionsFkEntity =  (Numeric_Expressions ) parentDataSet.getEntity("Numeric_Expressions",key);
            }else{
                BeanPredicate  integralExpressionsFkPredicate = Numeric_Expressions.numericExpressionIdEqual(integralExpressionId);
                integralExpressionsFkEntity =  (Numeric_Expressions ) parentDataSet.getEntity(integralExpressionsFkPredicate);
            }
        }
        if (integralExpressionsFkEntity != null ) {
            setIntegralExpressionIdBean(integralExpressionsFkEntity);
            parentDataSet.updateRelationIndex( integralExpressionsFkEntity, this, "INTEGRAL_EXPRESSION_ID" );
        }
    }

    /**
     * Operator codes: 0 equal, 1 not equal, 4 greater than or equal, 5 greater than, 6 less than
     * or equal, 7 less than, 8 in, 9 not in. Any other code, or any other column name, returns
     * false. Codes 4 to 9 cast the value, so a value of the wrong type throws ClassCastException.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if ( "INTEGRAL_EXPRESSION_ID".equals(columnName)) {
            switch (operator) {
                case  0:
                    return BeanPredicateUtil.equal( getIntegralExpressionId(),  value );

                case 1:
                    return BeanPredicateUtil.notEqual( getIntegralExpressionId(),  value );

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getIntegralExpressionId(),  (Long  )value );

                case 5:
                    return BeanPredicateUtil.greaterThan( getIntegralExpressionId(),  (Long  )value );

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getIntegralExpressionId(),  (Long  )value );

                case 7:
                    return BeanPredicateUtil.lessThan( getIntegralExpressionId(),  (Long  )value );

                case 8:
                    return BeanPredicateUtil.in( getIntegralExpressionId(), (Collection<Long  >)value );

                case 9:
                    return BeanPredicateUtil.notIn( getIntegralExpressionId(), (Collection<Long  >)value );

            }
        }
        return false;
    }

    /**
     * Compares only the key value. Two beans whose ids are both null count as equal, and a null id
     * never equals a non-null one.
     */
    public boolean equals( Object object ){
        if ( object == null) {
            return false;
        }
        if( this == object ) {
            return true;
        }
        if (!(object instanceof  Integral_Expressions )) {
            return false;
        }
        Integral_Expressions  passedIntegral_Expressions = ( Integral_Expressions)object ;
        
        boolean isPassedIntegralExpressionIdNull = passedIntegral_Expressions.getIntegralExpressionId() == null;
        boolean isThisIntegralExpressionIdNull = integralExpressionId == null;
        
        if(!isPassedIntegralExpressionIdNull && !isThisIntegralExpressionIdNull){
            if(!passedIntegral_Expressions.getIntegralExpressionId().equals(this.integralExpressionId))  {
            return false;
            }
        }else if (isPassedIntegralExpressionIdNull !=  isThisIntegralExpressionIdNull) {
            return false;
        }

        return true;

    }

    /**
     * The hash is computed lazily and cached. For example, id 5 gives -1 + 5 = 4, which is then
     * returned on every later call even if the id changes. With a null id, the result stays -1 and
     * the check repeats on every call.
     */
    public int hashCode(){
        if ( this.hashCode == -1 ) {
            if ( integralExpressionId != null)
                hashCode +=integralExpressionId.hashCode();
        }

        return this.hashCode;
    }

    public String toString() {
        // For example, id 42 gives "Integral_Expressions={INTEGRAL_EXPRESSION_ID=42}".
        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase() );
        sb.append( equal ); 
        sb.append( "{" );
        sb.append( "INTEGRAL_EXPRESSION_ID" ); 
        sb.append( equal ); 
        sb.append( this.getIntegralExpressionId() ); 
        sb.append( "}" );
        return sb.toString();
    }

    /**
     * One marker byte records whether the id is null. The long follows only in the non-null case,
     * and readExternal depends on this layout.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if(integralExpressionId == null){
          out.writeByte(112);
        }else{
          out.writeByte(115);
          out.writeLong(integralExpressionId);
        }
    }

    public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException{
        // Any byte other than the null marker is taken to mean a long follows. On the null marker,
        // the id keeps its current value, which is null for an instance built with the no-arg
        // constructor.
        if( in.readByte() != 112){
          integralExpressionId = in.readLong();
        }
    }

    public static BeanPredicate integralExpressionIdEqual( Long integralExpressionId){
        return new BeanPredicate("Integral_Expressions","INTEGRAL_EXPRESSION_ID",integralExpressionId,0 );
    }

    public static BeanPredicate integralExpressionIdGreaterThanOrEqual( Long integralExpressionId){
        return new BeanPredicate("Integral_Expressions","INTEGRAL_EXPRESSION_ID",integralExpressionId,4 );
    }

    public static BeanPredicate integralExpressionIdGreaterThan( Long integralExpressionId){
        return new BeanPredicate("Integral_Expressions","INTEGRAL_EXPRESSION_ID",integralExpressionId,5 );
    }

    public static BeanPredicate integralExpressionIdIn( List<Long > integralExpressionId){
        return new BeanPredicate("Integral_Expressions","INTEGRAL_EXPRESSION_ID",integralExpressionId,8 );
    }

    public static BeanPredicate integralExpressionIdLessThanOrEqual( Long integralExpressionId){
        return new BeanPredicate("Integral_Expressions","INTEGRAL_EXPRESSION_ID",integralExpressionId,6 );
    }

    public static BeanPredicate integralExpressionIdLessThan( Long integralExpressionId){
        return new BeanPredicate("Integral_Expressions","INTEGRAL_EXPRESSION_ID",integralExpressionId,7 );
    }

    public static BeanPredicate integralExpressionIdNotEqual( Long integralExpressionId){
        return new BeanPredicate("Integral_Expressions","INTEGRAL_EXPRESSION_ID",integralExpressionId, 1);
    }

    public static BeanPredicate integralExpressionIdNotIn( List<Long > integralExpressionId){
        return new BeanPredicate("Integral_Expressions","INTEGRAL_EXPRESSION_ID",integralExpressionId,9);
    }

    /**
     * Base table Numeric_Expressions, joined on NUMERIC_EXPRESSION_ID = INTEGRAL_EXPRESSION_ID.
     * The reversed variant swaps which table is the base.
     */
    public static Join getIntegralExpressionIdJoin(int joinType){
        String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
        String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
        return new Join("Numeric_Expressions","Integral_Expressions",baseColumns,refColumns,joinType);
    }
    public static Join getReversedIntegralExpressionIdJoin(int joinType){
        String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
        String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
        return new Join("Integral_Expressions","Numeric_Expressions",baseColumns,refColumns,joinType);
    }

    public static Join getIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
        String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
        // A null or empty alias yields an unaliased table, so callers can pass either to mean no
        // alias.
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Numeric_Expressions",baseTableAlias): new Table("Numeric_Expressions");
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Integral_Expressions",refTableAlias): new Table("Integral_Expressions");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    public static Join getReversedIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
        String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Numeric_Expressions",refTableAlias): new Table("Numeric_Expressions");
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Integral_Expressions",baseTableAlias): new Table("Integral_Expressions");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
}
