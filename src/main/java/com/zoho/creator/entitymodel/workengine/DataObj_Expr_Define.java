/*
 * Maps one row of the DataObj_Expr_Define table to an entity held in an EntityDataSet. The row has
 * two nullable Long columns: DATAOBJ_EXPRESSION_ID, its only primary key column, and
 * BOOLEAN_EXPRESSION_ID. Values arrive through the two update overloads. updateRelations then
 * finds the referenced DataObj_Expressions and Boolean_Expressions entities in the same parent
 * data set and stores them as beans, so it needs parentDataSet set and the ids filled first.
 * evaluate accepts the column names and numeric operator codes that the static builders put into
 * each BeanPredicate. Join helpers describe both foreign key links, and writeExternal/readExternal
 * serialize only the two ids.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicateUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

/**
 * Serialization through Externalizable carries only the two id fields, so parentDataSet and both
 * beans must be restored by the caller after reading.
 */
public class DataObj_Expr_Define implements com.zoho.creator.entitymodel.Entity, Externalizable {

    static final long                                           serialVersionUID = 1260974215L;
    /**
     * Cached hash with -1 as the "not yet computed" sentinel; every constructor sets it back to
     * -1.
     */
    private int                                                 hashCode         = -1;
    /**
     * Owning data set; updateRelations resolves both foreign keys through it and registers the
     * links in its relation index, so it must be non-null before that call.
     */
    private com.zoho.creator.entitymodel.EntityDataSet          parentDataSet;

   /**
    * Externalizable needs this public no-arg constructor to build an instance before readExternal
    * fills it; parentDataSet stays null until setParentDataSet is called.
    */
   public DataObj_Expr_Define() {
       hashCode = -1;
   }

   public DataObj_Expr_Define(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
       this.parentDataSet = parentDataSet;
       hashCode = -1;
   }

   /**
    * Copies only the two id values into a new instance tied to the given data set; the related
    * beans are not carried over, so the copy needs updateRelations against its new data set to
    * link them again.
    */
   public DataObj_Expr_Define(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, DataObj_Expr_Define source) {
       this.parentDataSet = parentDataSet;
       hashCode = -1;
        this.dataobjExpressionId = source.getDataobjExpressionId();
        this.booleanExpressionId = source.getBooleanExpressionId();
   }

    /**
     * Value key built from the primary key alone. The hash is fixed at construction and equality
     * compares only the id, so two keys for id 42 are interchangeable in hash-based lookups.
     */
    public static class DataObjExprDefineEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {

        private final int hashCode;
        private final long dataobjExpressionId;

        /**
         * The parameter is a primitive long, so passing a null Long here unboxes and throws
         * NullPointerException.
         */
        public DataObjExprDefineEntityKey(long dataobjExpressionId) {
            this.dataobjExpressionId = dataobjExpressionId;
            hashCode = Long.hashCode(dataobjExpressionId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            // Uses an exact class comparison, so an instance of a subclass never equals a key of
            // this class.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            DataObjExprDefineEntityKey passedEntityKey = (DataObjExprDefineEntityKey) object;

            if (dataobjExpressionId != passedEntityKey.dataobjExpressionId) {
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

            // Renders only the id, for example "[42]".
            return "[" + dataobjExpressionId + "]";
        }
    }

    @Override
    public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
        // Delegates to the copy constructor, so the copy has the same ids but no beans.
        return new DataObj_Expr_Define(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "DataObj_Expr_Define";
    }

    @Override
    public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() {
        // Unboxes dataobjExpressionId into the key's long constructor, so calling this before the
        // id is set throws NullPointerException.
        return new DataObjExprDefineEntityKey(dataobjExpressionId);
    }

    @Override
    public Row getRowWithPK() {
        // The row carries only the primary key column; BOOLEAN_EXPRESSION_ID is left unset.
        Row row = new Row( "DataObj_Expr_Define" );
        row.set( "DATAOBJ_EXPRESSION_ID" , this.dataobjExpressionId  );
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {

        Criteria pkCriteria = null;


        Column DATAOBJ_EXPRESSION_IDColumn = new Column( "DataObj_Expr_Define" , "DATAOBJ_EXPRESSION_ID" ) ;
        // Comparison code 0 is the same code that evaluate labels EQUAL and that
        // dataobjExpressionIdEqual passes to BeanPredicate.
        pkCriteria = new Criteria( DATAOBJ_EXPRESSION_IDColumn , this.dataobjExpressionId, 0 ) ; 

        return pkCriteria;
    }

    /**
     * Holds the single primary key column name; getPKColumnDetails returns this array itself, and
     * isPrimaryKey relies on its contents staying as they are.
     */
    private static String[]                 pkColumns = {"DATAOBJ_EXPRESSION_ID" };
      /**
       * Both ids are nullable Longs; the two beans below are set only by updateRelations or by
       * their setters.
       */
      private Long dataobjExpressionId;
  private Long booleanExpressionId;
  private com.zoho.creator.entitymodel.workengine.DataObj_Expressions dataobjExpressionIdBean;
  private com.zoho.creator.entitymodel.workengine.Boolean_Expressions booleanExpressionIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is in pkColumns, compared with equals and so
     * case-sensitive. isPrimaryKey("DATAOBJ_EXPRESSION_ID") is true, adding
     * "BOOLEAN_EXPRESSION_ID" makes it false, and with no arguments the loop never runs and the
     * result is true.
     */
    public static boolean isPrimaryKey(java.lang.String... keys) {
        for (int i = 0; i < keys.length; i++) {
            if (!org.apache.commons.lang.ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }


                    @Override
        public Object get(String columnName) {
// Exact, case-sensitive column names only; an unknown name returns null, which a caller cannot
// tell apart from a column whose value is null.
if("DATAOBJ_EXPRESSION_ID".equals(columnName) ){
                                                return getDataobjExpressionId();
                }else if("BOOLEAN_EXPRESSION_ID".equals(columnName) ){
                                                return getBooleanExpressionId();
                }
            return null;
        }

                    public void setDataobjExpressionId(Long dataobjExpressionId){
        this.dataobjExpressionId = dataobjExpressionId;
        }
            public Long getDataobjExpressionId(){
        return dataobjExpressionId;
        }
                public void setBooleanExpressionId(Long booleanExpressionId){
        this.booleanExpressionId = booleanExpressionId;
        }
            public Long getBooleanExpressionId(){
        return booleanExpressionId;
        }
            public void setDataobjExpressionIdBean(com.zoho.creator.entitymodel.workengine.DataObj_Expressions dataobjExpressionIdBean){
            this.dataobjExpressionIdBean = dataobjExpressionIdBean;
        }
        public com.zoho.creator.entitymodel.workengine.DataObj_Expressions getDataobjExpressionIdBean( ){
            return dataobjExpressionIdBean;
        }
            public void setBooleanExpressionIdBean(com.zoho.creator.entitymodel.workengine.Boolean_Expressions booleanExpressionIdBean){
            this.booleanExpressionIdBean = booleanExpressionIdBean;
        }
        public com.zoho.creator.entitymodel.workengine.Boolean_Expressions getBooleanExpressionIdBean( ){
            return booleanExpressionIdBean;
        }

    /***** PK PREDICATE STARTS ******/
    public static Predicate getPKPredicate ( Long dataobjExpressionId){
        // With one key column, the allPredicate wrapper matches exactly what
        // dataobjExpressionIdEqual alone would match.
        return PredicateUtils.allPredicate( new Predicate[]{ dataobjExpressionIdEqual(dataobjExpressionId) } );
    }
    /***** PK PREDICATE ENDS ******/

    @Override
    public void update( com.adventnet.persistence.Row row) throws DataAccessException,IllegalArgumentException{

        // A null row is ignored and the fields are left as they were.
        if(row == null){
         return;
        }
        // The original table name must match, otherwise the method throws before any field
        // changes.
        if (!((row.getOriginalTableName()) .equals( getTableNameInDataBase() ))){
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // Unlike the EntityRow overload, this one always assigns both fields from the row, with no
        // check for whether a column is present.
        setDataobjExpressionId( (java.lang.Long) row.get("DATAOBJ_EXPRESSION_ID") );
        setBooleanExpressionId( (java.lang.Long) row.get("BOOLEAN_EXPRESSION_ID") );
    }


    @Override
    public void update(com.zoho.creator.entitymodel.EntityRow row) throws SQLException{
        // A null row is ignored, the same as in the persistence Row overload.
        if(row == null){
            return ;
        }
        if ( !row.getTableName().equals( getTableNameInDataBase() ) ){
            throw new IllegalArgumentException ("Table names do not match");
        }
        // Reads by position: index 0 is DATAOBJ_EXPRESSION_ID and index 1 is
        // BOOLEAN_EXPRESSION_ID, so the row's column order must follow this layout.
        if ( row.allColumnValuesPresent() ) {
            setDataobjExpressionId( (java.lang.Long) row.get( 0 ) );
            setBooleanExpressionId( (java.lang.Long) row.get( 1 ) );
        }
        else{
            // For a partial row only the present columns are overwritten; a row carrying just
            // index 1 keeps the current primary key and changes only BOOLEAN_EXPRESSION_ID.
            if(row.isColumnValuePresent(0)){
                setDataobjExpressionId( (java.lang.Long) row.get( 0 ) );
            }
            if(row.isColumnValuePresent(1)){
                setBooleanExpressionId( (java.lang.Long) row.get( 1 ) );
            }
        }
    }

    @Override
    public void updateRelations(){
        // For each foreign key, a direct key lookup is used when the referenced table's primary
        // key is the same column name; otherwise a predicate search is used. A null id or a failed
        // lookup leaves the existing bean as it is and registers nothing.
        com.zoho.creator.entitymodel.workengine.DataObj_Expressions dataobjExprDefineFk1Entity=null;
        if(this.dataobjExpressionId != null){
            if( com.zoho.creator.entitymodel.workengine.DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID")  ){
                com.zoho.creator.entitymodel.workengine.DataObj_Expressions.DataObjExpressionsEntityKey key = new com.zoho.creator.entitymodel.workengine.DataObj_Expressions.DataObjExpressionsEntityKey(this.dataobjExpressionId);
                dataobjExprDefineFk1Entity = (com.zoho.creator.entitymodel.workengine.DataObj_Expressions) parentDataSet.getEntity( "DataObj_Expressions" , key );
            }
            else{
                com.zoho.creator.entitymodel.BeanPredicate dataobjExprDefineFk1Predicate = com.zoho.creator.entitymodel.workengine.DataObj_Expressions.dataobjExpressionIdEqual(this.dataobjExpressionId);
                dataobjExprDefineFk1Entity = (com.zoho.creator.entitymodel.workengine.DataObj_Expressions)parentDataSet.getEntity(dataobjExprDefineFk1Predicate);
            }
        }
        if( dataobjExprDefineFk1Entity != null ){
            setDataobjExpressionIdBean( dataobjExprDefineFk1Entity);
            // Stores the resolved entity as the bean, then has the data set record a link between
            // it and this entity under the column name.
            parentDataSet.updateRelationIndex( dataobjExprDefineFk1Entity , this , "DATAOBJ_EXPRESSION_ID");
        }
        com.zoho.creator.entitymodel.workengine.Boolean_Expressions dataobjExprDefineFk2Entity=null;
        if(this.booleanExpressionId != null){
            // Same resolution as above, against Boolean_Expressions by BOOLEAN_EXPRESSION_ID.
            if( com.zoho.creator.entitymodel.workengine.Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")  ){
                com.zoho.creator.entitymodel.workengine.Boolean_Expressions.BooleanExpressionsEntityKey key = new com.zoho.creator.entitymodel.workengine.Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
                dataobjExprDefineFk2Entity = (com.zoho.creator.entitymodel.workengine.Boolean_Expressions) parentDataSet.getEntity( "Boolean_Expressions" , key );
            }
            else{
                com.zoho.creator.entitymodel.BeanPredicate dataobjExprDefineFk2Predicate = com.zoho.creator.entitymodel.workengine.Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
                dataobjExprDefineFk2Entity = (com.zoho.creator.entitymodel.workengine.Boolean_Expressions)parentDataSet.getEntity(dataobjExprDefineFk2Predicate);
            }
        }
        if( dataobjExprDefineFk2Entity != null ){
            setBooleanExpressionIdBean( dataobjExprDefineFk2Entity);
            parentDataSet.updateRelationIndex( dataobjExprDefineFk2Entity , this , "BOOLEAN_EXPRESSION_ID");
        }
    }

    @Override
    public boolean evaluate( String columnName , Object value , int operator){
    // Codes 2 and 3, any other unlisted code and any unknown column name all return false.
    // Comparison codes cast value to Long, and IN/NOT_IN cast it to Collection, so a value of the
    // wrong type throws ClassCastException. For example, operator 5 with value 10L and an id of 12
    // calls greaterThan(12, 10).
    if("DATAOBJ_EXPRESSION_ID".equals(columnName)){
              switch(operator){
                case 0 : //EQUAL
                    return BeanPredicateUtil.equal(getDataobjExpressionId(),value);
                case 1 : //NOT_EQUAL
                    return BeanPredicateUtil.notEqual(getDataobjExpressionId(),value);
                case 4 : //GREATER_THAN_OR_EQUAL
                    return BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(), (Long)value);
                case 5 : //GREATER_THAN
                    return BeanPredicateUtil.greaterThan(getDataobjExpressionId(), (Long)value);
                case 6 : //LESS_THAN_OR_EQUAL
                    return BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(), (Long)value);
                case 7 : //LESS_THAN
                    return BeanPredicateUtil.lessThan(getDataobjExpressionId(), (Long)value);
                case 8 : //IN
                    return BeanPredicateUtil.in(getDataobjExpressionId(), (Collection)value);
                case 9 : //NOT_IN
                    return BeanPredicateUtil.notIn(getDataobjExpressionId(), (Collection)value);
                default : return false;
            }
        }
    else if("BOOLEAN_EXPRESSION_ID".equals(columnName)){
              // Mirrors the branch above, with the same operator codes and casts applied to
              // BOOLEAN_EXPRESSION_ID.
              switch(operator){
                case 0 : //EQUAL
                    return BeanPredicateUtil.equal(getBooleanExpressionId(),value);
                case 1 : //NOT_EQUAL
                    return BeanPredicateUtil.notEqual(getBooleanExpressionId(),value);
                case 4 : //GREATER_THAN_OR_EQUAL
                    return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long)value);
                case 5 : //GREATER_THAN
                    return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long)value);
                case 6 : //LESS_THAN_OR_EQUAL
                    return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long)value);
                case 7 : //LESS_THAN
                    return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long)value);
                case 8 : //IN
                    return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection)value);
                case 9 : //NOT_IN
                    return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection)value);
                default : return false;
            }
        }
    return false;
    }

    /**** equals and hashCode STARTS ****/
    @Override
    public boolean equals( Object object ){

        // Equality is judged on the primary key alone; BOOLEAN_EXPRESSION_ID and the beans are
        // ignored. Two instances whose ids are both null count as equal. Unlike the key class,
        // instanceof lets a subclass instance compare equal.
        if( object == null ){
            return false;
        }

        if( this == object ){
            return true;
        }

        if( ! ( object instanceof DataObj_Expr_Define ) ){
            return false;
        }

        DataObj_Expr_Define passedDataObj_Expr_Define = (DataObj_Expr_Define)object;

        boolean isPassedDataobjExpressionIdNull = passedDataObj_Expr_Define.getDataobjExpressionId() == null;
        boolean isThisDataobjExpressionIdNull = this.dataobjExpressionId == null;
        if( ! isPassedDataobjExpressionIdNull && ! isThisDataobjExpressionIdNull ){
            if( ! passedDataObj_Expr_Define.getDataobjExpressionId().equals( this.dataobjExpressionId ) ){
                return false;
            }
        }
        else if( isPassedDataobjExpressionIdNull != isThisDataobjExpressionIdNull ){
            return false;
        }

        return true;
    }

    @Override
    public int hashCode(){
        // Starts from the -1 sentinel, so the stored value is id.hashCode() - 1: id 5 gives 4.
        // With a null id, or an id of 0, the result stays -1 and the branch runs again on the next
        // call. Any other result is kept and reused on later calls.
        if( hashCode == -1 ){
            if( this.dataobjExpressionId != null ){
                hashCode += this.dataobjExpressionId.hashCode();
            }
        }
        return hashCode;
    }
    /**** equals and hashCode ENDS ****/

    /**** toString STARTS ****/
    @Override
    public String toString() {
        // Produces text such as
        // DataObj_Expr_Define={DATAOBJ_EXPRESSION_ID=7,BOOLEAN_EXPRESSION_ID=null}; a null value
        // prints as the word null.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append( getTableNameInDataBase() );
        sb.append( equal + "{" );
        sb.append( "DATAOBJ_EXPRESSION_ID" );
        sb.append( equal );
        sb.append( getDataobjExpressionId() );
        sb.append( comma );
        sb.append( "BOOLEAN_EXPRESSION_ID" );
        sb.append( equal );
        sb.append( getBooleanExpressionId() );
        sb.append( "}" );
        return sb.toString();
    }
    /**** toString ENDS ****/
    
    /**
     * Each column is written as a marker byte, 'p' for null or 's' followed by the value.
    **/
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The order is fixed, primary key first, and readExternal reads in the same order. A
        // non-null column takes 9 bytes (marker plus 8-byte long) and a null one takes 1, so a row
        // with both ids set is 18 bytes.
        if (dataobjExpressionId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(dataobjExpressionId);
        }
        if (booleanExpressionId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(booleanExpressionId);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
        // Any marker other than 'p' is taken to mean a long follows. A 'p' leaves the field at its
        // current value, which is null on an instance made by the no-arg constructor.
        if (in.readByte() != 'p') {
            dataobjExpressionId = in.readLong();
        }
        if (in.readByte() != 'p') {
            booleanExpressionId = in.readLong();
        }
    }

    /*** predicate methods starts ****/
        public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdEqual ( java.lang.Long dataobjExpressionId){
            // Each builder records table, column, value and the operator code that evaluate
            // switches on. No builder here produces codes 2 or 3. The In and NotIn builders take a
            // List, which fits the Collection cast in evaluate.
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 0 );
        }

                public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdGreaterThanOrEqual(java.lang.Long dataobjExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 4);
        }
                        public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdGreaterThan(java.lang.Long dataobjExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 5);
        }
                        public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdIn(List<java.lang.Long> dataobjExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 8);
        }
                        public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdLessThanOrEqual(java.lang.Long dataobjExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 6);
        }
                        public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdLessThan(java.lang.Long dataobjExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 7);
        }
                        public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdNotEqual(java.lang.Long dataobjExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 1);
        }

                    public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdNotIn(List<java.lang.Long> dataobjExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 9);
        }

                        /**
                         * Same set of builders and codes as above, for BOOLEAN_EXPRESSION_ID.
                         */
                        public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdEqual ( java.lang.Long booleanExpressionId){
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0 );
        }

                public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdGreaterThanOrEqual(java.lang.Long booleanExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
        }
                        public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdGreaterThan(java.lang.Long booleanExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
        }
                        public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdIn(List<java.lang.Long> booleanExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
        }
                        public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdLessThanOrEqual(java.lang.Long booleanExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
        }
                        public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdLessThan(java.lang.Long booleanExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
        }
                        public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdNotEqual(java.lang.Long booleanExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
        }

                    public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdNotIn(List<java.lang.Long> booleanExpressionId) {
            return new com.zoho.creator.entitymodel.BeanPredicate("DataObj_Expr_Define","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
        }


    /*** predicate methods ends ***/

            public static Join getDataobjExpressionIdJoin(int type) {
            // Joins DataObj_Expressions as the base table to this table on the equally named
            // DATAOBJ_EXPRESSION_ID column; type is passed through to Join unchanged.
            String[] columns = { "DATAOBJ_EXPRESSION_ID" };
            String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };
            Join join = new Join("DataObj_Expressions", "DataObj_Expr_Define", columns, refColumns, type);
            return join;
        }
                public static Join getReversedDataobjExpressionIdJoin(int type) {
            String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };
            String[] columns = { "DATAOBJ_EXPRESSION_ID" };
            // Swaps the roles, so this table becomes the base and DataObj_Expressions the
            // referenced table.
            Join join = new Join("DataObj_Expr_Define", "DataObj_Expressions", columns, refColumns, type);
            return join;
        }
        
        public static Join getDataobjExpressionIdJoin(int type, String baseTableAlias, String refTableAlias) {
            String[] columns = { "DATAOBJ_EXPRESSION_ID" };
            String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };
            // An alias is applied only when it is non-null and non-empty; otherwise the plain
            // table name is used.
            Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("DataObj_Expressions", baseTableAlias):new Table("DataObj_Expressions");
            Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("DataObj_Expr_Define", refTableAlias):new Table("DataObj_Expr_Define");
            Join join = new Join(baseTable, refTable, columns, refColumns, type);
            return join;
        }
        public static Join getReversedDataobjExpressionIdJoin(int type, String baseTableAlias, String refTableAlias) {
            String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };
            String[] columns = { "DATAOBJ_EXPRESSION_ID" };
            // The aliases cross over here: refTableAlias is applied to DataObj_Expressions and
            // baseTableAlias to this table. Because this table is passed first to Join, it acts as
            // the base, so baseTableAlias always names this table.
            Table baseTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("DataObj_Expressions", refTableAlias):new Table("DataObj_Expressions");
            Table refTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("DataObj_Expr_Define", baseTableAlias):new Table("DataObj_Expr_Define");
            Join join = new Join(refTable, baseTable, columns, refColumns, type);
            return join;
        }
            public static Join getBooleanExpressionIdJoin(int type) {
            String[] columns = { "BOOLEAN_EXPRESSION_ID" };
            String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
            // Joins Boolean_Expressions as the base table to this table on BOOLEAN_EXPRESSION_ID,
            // following the same pattern as the DATAOBJ_EXPRESSION_ID joins.
            Join join = new Join("Boolean_Expressions", "DataObj_Expr_Define", columns, refColumns, type);
            return join;
        }
                public static Join getReversedBooleanExpressionIdJoin(int type) {
            String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
            String[] columns = { "BOOLEAN_EXPRESSION_ID" };
            Join join = new Join("DataObj_Expr_Define", "Boolean_Expressions", columns, refColumns, type);
            return join;
        }
        
        public static Join getBooleanExpressionIdJoin(int type, String baseTableAlias, String refTableAlias) {
            String[] columns = { "BOOLEAN_EXPRESSION_ID" };
            String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
            // Aliases follow the same non-null, non-empty rule as the other aliased join.
            Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Boolean_Expressions", baseTableAlias):new Table("Boolean_Expressions");
            Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("DataObj_Expr_Define", refTableAlias):new Table("DataObj_Expr_Define");
            Join join = new Join(baseTable, refTable, columns, refColumns, type);
            return join;
        }
        public static Join getReversedBooleanExpressionIdJoin(int type, String baseTableAlias, String refTableAlias) {
            String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
            String[] columns = { "BOOLEAN_EXPRESSION_ID" };
            // Same alias crossover as the reversed DATAOBJ_EXPRESSION_ID join: baseTableAlias ends
            // up on this table, which Join receives as its base.
            Table baseTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Boolean_Expressions", refTableAlias):new Table("Boolean_Expressions");
            Table refTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("DataObj_Expr_Define", baseTableAlias):new Table("DataObj_Expr_Define");
            Join join = new Join(refTable, baseTable, columns, refColumns, type);
            return join;
        }
    }
