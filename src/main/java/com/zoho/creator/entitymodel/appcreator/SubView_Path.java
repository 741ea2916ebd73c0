/*
 * Maps one row of the SubView_Path table to a Java object with four nullable columns, and supplies
 * the query helpers built around them. Values come in through update(Row) or update(EntityRow) and
 * go out through get, toString and the custom writeExternal/readExternal stream form. After
 * loading, updateRelations uses the shared parentDataSet to find the Sub_View and Form_Select
 * objects named by the three id columns, stores them as beans and records each link in the data
 * set's relation index. REFERENCE_SUBVIEW_ID alone is the primary key, and the key object, equals,
 * hashCode and the PK predicate, row and criteria all use only that column. Static factories build
 * BeanPredicate filters and Join objects for the three foreign-key columns, using the same
 * operator codes that evaluate interprets.
 */
package com.zoho.creator.entitymodel.appcreator;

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
 * Each instance belongs to at most one EntityDataSet at a time; that data set is used both to
 * resolve foreign keys and to record relations, so parentDataSet must be set before
 * updateRelations runs on a row that has any id column filled.
 */
public  class SubView_Path implements Entity , Externalizable{


    /**
     * Externalizable classes still go through Java's class-version check, so changing this number
     * makes streams written by the other value unreadable.
     */
    static final long serialVersionUID = 1293488339l;


    /**
     * Holds the lazily computed hash; -1 means "not computed yet", and every constructor resets it
     * to that value.
     */
    private int hashCode=-1;
    /**
     * Not written by writeExternal, so an instance rebuilt from a stream has no data set until
     * setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;


    /**
     * Externalizable needs this public no-argument constructor: deserialization creates the object
     * through it and then calls readExternal to fill the fields.
     */
    public SubView_Path(){
        this.hashCode=-1;
    }

    public SubView_Path(EntityDataSet parentDataSet){
        this.parentDataSet=parentDataSet;
        this.hashCode=-1;
    }
    /**
     * Copies only the four column values into an object owned by the given data set; the three
     * resolved beans are not carried over, so call updateRelations on the copy to link it within
     * its new data set.
     */
    public SubView_Path( EntityDataSet parentDataSet, SubView_Path copyEntity){
        this.parentDataSet=parentDataSet;
        hashCode=-1;

        localSubviewId = copyEntity.getLocalSubviewId();
        referenceSubviewId = copyEntity.getReferenceSubviewId();
        mappingSelectComponent = copyEntity.getMappingSelectComponent();
        isDirect = copyEntity.getIsDirect();
    }

    /**
     * Identity of a row inside an EntityDataSet, built from the single key column; two keys are
     * equal exactly when their referenceSubviewId values match.
     */
    public static  class SubViewPathEntityKey implements EntityKey{
        private final long referenceSubviewId;

        /**
         * Computed once in the constructor because the key fields are final, so the hash can never
         * go out of date.
         */
        private final int hashCode;

        /**
         * Takes a primitive long, so passing a null Long unboxes and throws NullPointerException;
         * getPrimaryKey therefore needs referenceSubviewId to be set.
         */
        public SubViewPathEntityKey(long referenceSubviewId){
            this.referenceSubviewId = referenceSubviewId;

            this.hashCode = Long.hashCode(referenceSubviewId);

        }

        /**
         * Uses an exact class comparison rather than instanceof, so a subclass key is never equal
         * to this key even with the same id.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            SubViewPathEntityKey passedEntityKey = (SubViewPathEntityKey) object;
            if (  referenceSubviewId != passedEntityKey.referenceSubviewId) {
                return false;
            }
            return true;
        }
        @Override
        public int hashCode() {
            return hashCode;
        }

        /**
         * Prints the key in brackets, for example a key for id 42 prints as [42].
         */
        @Override
        public String toString(){
            return "[" +referenceSubviewId + "]";
        }

    }

    /**
     * Lets the framework duplicate this row into another data set through the copy constructor,
     * which leaves the bean links unresolved.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new SubView_Path(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase(){
        return "SubView_Path";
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
     * A new key object is returned on every call; it is equal to any other key for the same
     * referenceSubviewId, so it works as a map lookup key.
     */
    @Override
    public EntityKey getPrimaryKey(){
        return new SubViewPathEntityKey(  referenceSubviewId);
    }

    /**
     * Builds a Row that holds only the primary-key column, which is enough to identify this record
     * in the table.
     */
    @Override
    public Row getRowWithPK(){
        Row row=new Row("SubView_Path");
        row.set("REFERENCE_SUBVIEW_ID",  referenceSubviewId);
        return row;
    }

    /**
     * Operator 0 is the same code that evaluate and the Equal predicate factories use for
     * equality, so this matches the one row whose REFERENCE_SUBVIEW_ID equals this object's value.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Column REFERENCE_SUBVIEW_IDColumn = new Column("SubView_Path", "REFERENCE_SUBVIEW_ID");
        Criteria primaryKeyCriteria = new Criteria(REFERENCE_SUBVIEW_IDColumn, referenceSubviewId, 0);


        return primaryKeyCriteria;
    }

    /**
     * The one primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String[] pkColumns = { "REFERENCE_SUBVIEW_ID"};

        /**
         * All four column values are wrapper types, so null means the column has no value;
         * writeExternal, equals and updateRelations each check for null before using them.
         */
        private java.lang.Long localSubviewId;
        private java.lang.Long referenceSubviewId;
        private java.lang.Long mappingSelectComponent;
        private java.lang.Boolean isDirect;

    /**
     * Resolved objects for the three foreign-key columns; they are filled only by updateRelations
     * or the setters and stay null until a matching entity is found.
     */
    private Sub_View localSubviewIdBean;
    private Sub_View referenceSubviewIdBean;
    private Form_Select mappingSelectComponentBean;


    /**
     * Returns the shared static array itself, not a copy, so a change made to it by a caller also
     * changes what isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }
    /**
     * True only if every name given is a primary-key column: isPrimaryKey("REFERENCE_SUBVIEW_ID")
     * is true, while adding "LOCAL_SUBVIEW_ID" makes it false; with no names at all the loop does
     * nothing and the result is true.
     */
    public static boolean isPrimaryKey(String... columnNames) {

        for(int i = 0; i < columnNames.length; i++) {
            if (!ArrayUtils.contains(pkColumns, columnNames[i])) {

                return false;
            }
        }

        return true;
    }

    /**
     * Looks up a column value by its database column name; an unknown name returns null, the same
     * result as a known column holding null.
     */
    @Override
    public Object get(String columnName) {
        if ("LOCAL_SUBVIEW_ID".equals(columnName)) {
            return getLocalSubviewId();
        }
        else if ("REFERENCE_SUBVIEW_ID".equals(columnName)) {
            return getReferenceSubviewId();
        }
        else if ("MAPPING_SELECT_COMPONENT".equals(columnName)) {
            return getMappingSelectComponent();
        }
        else if ("IS_DIRECT".equals(columnName)) {
            return getIsDirect();
        }

        return null;
    }


    public void setLocalSubviewId(java.lang.Long localSubviewId){
        this.localSubviewId=localSubviewId;
    }

    public java.lang.Long getLocalSubviewId(){
        return localSubviewId;
    }

    public void setReferenceSubviewId(java.lang.Long referenceSubviewId){
        this.referenceSubviewId=referenceSubviewId;
    }

    public java.lang.Long getReferenceSubviewId(){
        return referenceSubviewId;
    }

    public void setMappingSelectComponent(java.lang.Long mappingSelectComponent){
        this.mappingSelectComponent=mappingSelectComponent;
    }

    public java.lang.Long getMappingSelectComponent(){
        return mappingSelectComponent;
    }

    public void setIsDirect(java.lang.Boolean isDirect){
        this.isDirect=isDirect;
    }

    public java.lang.Boolean getIsDirect(){
        return isDirect;
    }


    public void setLocalSubviewIdBean(Sub_View localSubviewIdBean) {
        this.localSubviewIdBean = localSubviewIdBean;
    }

    public Sub_View getLocalSubviewIdBean() {
        return this.localSubviewIdBean;
    }
        public void setReferenceSubviewIdBean(Sub_View referenceSubviewIdBean) {
        this.referenceSubviewIdBean = referenceSubviewIdBean;
    }

    public Sub_View getReferenceSubviewIdBean() {
        return this.referenceSubviewIdBean;
    }
        public void setMappingSelectComponentBean(Form_Select mappingSelectComponentBean) {
        this.mappingSelectComponentBean = mappingSelectComponentBean;
    }

    public Form_Select getMappingSelectComponentBean() {
        return this.mappingSelectComponentBean;
    }

   /**
    * allPredicate with a single member is true exactly when that member is, so this matches on
    * REFERENCE_SUBVIEW_ID equality alone.
    */
   public static Predicate getPKPredicate(java.lang.Long referenceSubviewId) {

        return PredicateUtils.allPredicate(new Predicate[] { referenceSubviewIdEqual(referenceSubviewId)});
    }

    /**
     * Copies all four columns from a database row, overwriting current values even with null; the
     * casts throw ClassCastException if the row holds a different type for a column.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        //update only if row is not null
        if(row == null){
            return;
        }

        // getOriginalTableName is used so the check compares the underlying table name; a row from
        // another table is rejected before any field changes.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }


        // Bean links are not refreshed here, so after the ids change the beans can point at the
        // old entities until updateRelations runs again.
        setLocalSubviewId((java.lang.Long) row.get("LOCAL_SUBVIEW_ID"));
        setReferenceSubviewId((java.lang.Long) row.get("REFERENCE_SUBVIEW_ID"));
        setMappingSelectComponent((java.lang.Long) row.get("MAPPING_SELECT_COMPONENT"));
        setIsDirect((java.lang.Boolean) row.get("IS_DIRECT"));
    }

    /**
     * Reads columns by position, in the fixed order LOCAL_SUBVIEW_ID 0, REFERENCE_SUBVIEW_ID 1,
     * MAPPING_SELECT_COMPONENT 2, IS_DIRECT 3; a null entityRow changes nothing, and a different
     * table name throws IllegalArgumentException.
     */
    @Override
    public void update(EntityRow entityRow) throws SQLException {
        //update only if entityRow is not null
        if(entityRow != null){
            if (!entityRow.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When every column is present all four are copied directly; otherwise the per-column
            // checks below copy only the present ones and leave the rest unchanged.
            if(entityRow.allColumnValuesPresent()) {
                setLocalSubviewId((java.lang.Long)entityRow.get(0) );
                setReferenceSubviewId((java.lang.Long)entityRow.get(1) );
                setMappingSelectComponent((java.lang.Long)entityRow.get(2) );
                setIsDirect((java.lang.Boolean)entityRow.get(3) );
            }
            else {
                // Partial update: for example, a row that carries only index 3 changes isDirect
                // and keeps the three id values this object already had.
                if(entityRow.isColumnValuePresent(0)){
                    setLocalSubviewId((java.lang.Long)entityRow.get(0));
                }
                if(entityRow.isColumnValuePresent(1)){
                    setReferenceSubviewId((java.lang.Long)entityRow.get(1));
                }
                if(entityRow.isColumnValuePresent(2)){
                    setMappingSelectComponent((java.lang.Long)entityRow.get(2));
                }
                if(entityRow.isColumnValuePresent(3)){
                    setIsDirect((java.lang.Boolean)entityRow.get(3));
                }
            }
        }
    }

    /**
     * Resolves each of the three foreign-key ids against parentDataSet in the same way and links
     * the matches; a null id or an entity that cannot be found is skipped, and in that case any
     * bean set earlier is not cleared.
     */
    @Override
    public void updateRelations() {
        // Resolution for LOCAL_SUBVIEW_ID against Sub_View's SUBVIEW_ID column.
        Sub_View subviewPathFkEntity = null;

        if(localSubviewId != null) {
            //if the referenced column is a primary key column, look up by entity key
            if (Sub_View.isPrimaryKey("SUBVIEW_ID")) {
                Sub_View.SubViewEntityKey subviewPathFkEntityKey = new Sub_View.SubViewEntityKey(localSubviewId);
                subviewPathFkEntity = (Sub_View)parentDataSet.getEntity("Sub_View", subviewPathFkEntityKey);
            }
            else {
                //otherwise look up by predicate
                BeanPredicate subviewPathFkPredicate = Sub_View.subviewIdEqual(localSubviewId);
                subviewPathFkEntity = (Sub_View)parentDataSet.getEntity( subviewPathFkPredicate);
            }

        }
        // The relation index is updated together with the bean, tagged with the foreign-key column
        // name, so the data set can later find this row from the Sub_View side.
        if (subviewPathFkEntity != null)
        {
            setLocalSubviewIdBean(subviewPathFkEntity);

            parentDataSet.updateRelationIndex(subviewPathFkEntity, this, "LOCAL_SUBVIEW_ID");

        }
        // Same resolution for REFERENCE_SUBVIEW_ID; both links point into Sub_View, and the two
        // are kept apart in the index by their column names.
        Sub_View subviewPathFk1Entity = null;

        if(referenceSubviewId != null) {
            //if the referenced column is a primary key column, look up by entity key
            if (Sub_View.isPrimaryKey("SUBVIEW_ID")) {
                Sub_View.SubViewEntityKey subviewPathFk1EntityKey = new Sub_View.SubViewEntityKey(referenceSubviewId);
                subviewPathFk1Entity = (Sub_View)parentDataSet.getEntity("Sub_View", subviewPathFk1EntityKey);
            }
            else {
                //otherwise look up by predicate
                BeanPredicate subviewPathFk1Predicate = Sub_View.subviewIdEqual(referenceSubviewId);
                subviewPathFk1Entity = (Sub_View)parentDataSet.getEntity( subviewPathFk1Predicate);
            }

        }
        if (subviewPathFk1Entity != null)
        {
            setReferenceSubviewIdBean(subviewPathFk1Entity);

            parentDataSet.updateRelationIndex(subviewPathFk1Entity, this, "REFERENCE_SUBVIEW_ID");

        }
        // Resolution for MAPPING_SELECT_COMPONENT against Form_Select's FORM_COMPONENT_ID column,
        // following the same key-or-predicate choice.
        Form_Select subviewPathFk2Entity = null;

        if(mappingSelectComponent != null) {
            //if the referenced column is a primary key column, look up by entity key
            if (Form_Select.isPrimaryKey("FORM_COMPONENT_ID")) {
                Form_Select.FormSelectEntityKey subviewPathFk2EntityKey = new Form_Select.FormSelectEntityKey(mappingSelectComponent);
                subviewPathFk2Entity = (Form_Select)parentDataSet.getEntity("Form_Select", subviewPathFk2EntityKey);
            }
            else {
                //otherwise look up by predicate
                BeanPredicate subviewPathFk2Predicate = Form_Select.formComponentIdEqual(mappingSelectComponent);
                subviewPathFk2Entity = (Form_Select)parentDataSet.getEntity( subviewPathFk2Predicate);
            }

        }
        if (subviewPathFk2Entity != null)
        {
            setMappingSelectComponentBean(subviewPathFk2Entity);

            parentDataSet.updateRelationIndex(subviewPathFk2Entity, this, "MAPPING_SELECT_COMPONENT");

        }
    }

    /**
     * Evaluates a predicate with the column value of this instance
     *
     * @param operator the operator to be evaluated
     * @param columnName the name of the column to be evaluated
     * @param columnValue the value to compare the column value of this instance with
     *
     * @return returns <code>true</code> if the predicate is <code>true</code>
     *          otherwise <code>false</code>.
     *
     */
    @Override
    public boolean evaluate( String columnName , Object columnValue , int operator ) {


        // Operator codes as handled here: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6
        // less or equal, 7 less, 8 in a Collection, 9 not in; any other code gives false. Range
        // operators cast columnValue to Long, so a value of another type throws
        // ClassCastException.
        if ("LOCAL_SUBVIEW_ID".equals(columnName)) {
        switch(operator) {

        case 0:
            return BeanPredicateUtil.equal( getLocalSubviewId(), columnValue);

        case 1:
            return BeanPredicateUtil.notEqual( getLocalSubviewId(), columnValue);

        case 4:
            return BeanPredicateUtil.greaterThanOrEqual( getLocalSubviewId(), (java.lang.Long) columnValue);

        case 5:
            return BeanPredicateUtil.greaterThan( getLocalSubviewId(), (java.lang.Long) columnValue);

        case 6:
            return BeanPredicateUtil.lessThanOrEqual( getLocalSubviewId(), (java.lang.Long) columnValue);

        case 7:
            return BeanPredicateUtil.lessThan( getLocalSubviewId(), (java.lang.Long) columnValue);

        case 8:
            return BeanPredicateUtil.in( getLocalSubviewId(), (Collection) columnValue);

        case 9:
            return BeanPredicateUtil.notIn( getLocalSubviewId(), (Collection) columnValue);

        default:
            return false;
        }
        }

        else if ("REFERENCE_SUBVIEW_ID".equals(columnName)) {
        switch(operator) {

        case 0:
            return BeanPredicateUtil.equal( getReferenceSubviewId(), columnValue);

        case 1:
            return BeanPredicateUtil.notEqual( getReferenceSubviewId(), columnValue);

        case 4:
            return BeanPredicateUtil.greaterThanOrEqual( getReferenceSubviewId(), (java.lang.Long) columnValue);

        case 5:
            return BeanPredicateUtil.greaterThan( getReferenceSubviewId(), (java.lang.Long) columnValue);

        case 6:
            return BeanPredicateUtil.lessThanOrEqual( getReferenceSubviewId(), (java.lang.Long) columnValue);

        case 7:
            return BeanPredicateUtil.lessThan( getReferenceSubviewId(), (java.lang.Long) columnValue);

        case 8:
            return BeanPredicateUtil.in( getReferenceSubviewId(), (Collection) columnValue);

        case 9:
            return BeanPredicateUtil.notIn( getReferenceSubviewId(), (Collection) columnValue);

        default:
            return false;
        }
        }

        else if ("MAPPING_SELECT_COMPONENT".equals(columnName)) {
        switch(operator) {

        case 0:
            return BeanPredicateUtil.equal( getMappingSelectComponent(), columnValue);

        case 1:
            return BeanPredicateUtil.notEqual( getMappingSelectComponent(), columnValue);

        case 4:
            return BeanPredicateUtil.greaterThanOrEqual( getMappingSelectComponent(), (java.lang.Long) columnValue);

        case 5:
            return BeanPredicateUtil.greaterThan( getMappingSelectComponent(), (java.lang.Long) columnValue);

        case 6:
            return BeanPredicateUtil.lessThanOrEqual( getMappingSelectComponent(), (java.lang.Long) columnValue);

        case 7:
            return BeanPredicateUtil.lessThan( getMappingSelectComponent(), (java.lang.Long) columnValue);

        case 8:
            return BeanPredicateUtil.in( getMappingSelectComponent(), (Collection) columnValue);

        case 9:
            return BeanPredicateUtil.notIn( getMappingSelectComponent(), (Collection) columnValue);

        default:
            return false;
        }
        }

        else if ("IS_DIRECT".equals(columnName)) {
        // The Boolean column supports only equality and membership; a range operator such as 5
        // falls to the default case and returns false.
        switch(operator) {

        case 0:
            return BeanPredicateUtil.equal( getIsDirect(), columnValue);

        case 1:
            return BeanPredicateUtil.notEqual( getIsDirect(), columnValue);

        case 8:
            return BeanPredicateUtil.in( getIsDirect(), (Collection) columnValue);

        case 9:
            return BeanPredicateUtil.notIn( getIsDirect(), (Collection) columnValue);

        default:
            return false;
        }
        }

        // A column name that matches none of the four columns never satisfies a predicate.
        return false;
    }


    /**
     * Equality follows the primary key only: two rows with the same referenceSubviewId are equal
     * whatever their other columns hold, and two rows that both have a null key are also equal.
     */
    public boolean equals(final Object obj)
    {
        if(obj == null)
        {
            return false;
        }
        if(this == obj){
            return true;
        }

        if(!(obj instanceof SubView_Path))
        {
            return false;
        }

        SubView_Path passedSubView_Path =(SubView_Path)obj;

        // Null handling: both non-null compares the values, exactly one null returns false, and
        // both null falls through to true.
        boolean isPassedReferenceSubviewIdNull = passedSubView_Path.getReferenceSubviewId() == null;
        boolean isThisReferenceSubviewIdNull = this.referenceSubviewId == null;
        if( !isPassedReferenceSubviewIdNull && !isThisReferenceSubviewIdNull )
        {
            if(!passedSubView_Path.getReferenceSubviewId().equals( this.referenceSubviewId )){
                return false;
            }
        }
        else if(isPassedReferenceSubviewIdNull != isThisReferenceSubviewIdNull)
        {
            return false;
        }

        return true;
    }

    /**
     * Computed on the first call from referenceSubviewId and then reused; for example id 5 gives
     * Long hash 5 plus the starting -1, so 4. A null key leaves the result at -1, which matches
     * equals treating two null keys as equal.
     */
    @Override
    public int hashCode() {
        // The value is recomputed only while the field still holds -1, so a later change to
        // referenceSubviewId does not alter a hash that was already computed.
        if(hashCode == -1){
            if(referenceSubviewId != null){
                hashCode += referenceSubviewId.hashCode();
            }
         }
        return hashCode;
    }

    /**
     * Builds a one-line dump of all four columns, for example
     * SubView_Path={LOCAL_SUBVIEW_ID=1,REFERENCE_SUBVIEW_ID=2,MAPPING_SELECT_COMPONENT=null,IS_DIRECT=true};
     * the beans and data set are not included.
     */
    @Override
    public String toString()
    {

        String equal  =  "=";
        String comma  =  ",";
        StringBuilder result = new StringBuilder();
        result.append(getTableNameInDataBase());
        result.append(equal);
        result.append("{");
        result.append("LOCAL_SUBVIEW_ID");
        result.append(equal);
        result.append(getLocalSubviewId());
        result.append(comma);
        result.append("REFERENCE_SUBVIEW_ID");
        result.append(equal);
        result.append(getReferenceSubviewId());
        result.append(comma);
        result.append("MAPPING_SELECT_COMPONENT");
        result.append(equal);
        result.append(getMappingSelectComponent());
        result.append(comma);
        result.append("IS_DIRECT");
        result.append(equal);
        result.append(getIsDirect());
        result.append("}");

        return result.toString();
    }

    /**
     * Writes each column in a fixed order as a one-byte marker, 'p' for null or 's' followed by
     * the value, so a null costs one byte and no value bytes; readExternal must read in exactly
     * this order.
     */
    public void writeExternal(ObjectOutput out) throws IOException{
        if(localSubviewId == null){
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(localSubviewId);
        }

        if(referenceSubviewId == null){
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(referenceSubviewId);
        }

        if(mappingSelectComponent == null){
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(mappingSelectComponent);
        }

        if(isDirect == null){
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeBoolean(isDirect);
        }

    }


    /**
     * Mirrors writeExternal field by field; any marker other than 'p' is taken to mean a value
     * follows, and a field marked null is left as it was, which is null for an object made by the
     * no-argument constructor.
     */
    public void readExternal(ObjectInput in)  throws IOException,ClassNotFoundException{
        if(in.readByte() !='p' ){
            localSubviewId = in.readLong();
        }

        if(in.readByte() !='p' ){
            referenceSubviewId = in.readLong();
        }

        if(in.readByte() !='p' ){
            mappingSelectComponent = in.readLong();
        }

        if(in.readByte() !='p' ){
            isDirect = in.readBoolean();
        }

    }


    /**
     * Predicate factories pass the table, the column, the value and one of the operator codes that
     * evaluate understands; the In and NotIn variants take a List, which evaluate then handles as
     * a Collection.
     */
    public static BeanPredicate localSubviewIdEqual(java.lang.Long localSubviewId){
        return new BeanPredicate("SubView_Path", "LOCAL_SUBVIEW_ID", localSubviewId, 0);
    }

    public static BeanPredicate localSubviewIdGreaterThanOrEqual(java.lang.Long localSubviewId){
        return new BeanPredicate("SubView_Path", "LOCAL_SUBVIEW_ID", localSubviewId, 4);
    }

    public static BeanPredicate localSubviewIdGreaterThan(java.lang.Long localSubviewId){
        return new BeanPredicate("SubView_Path", "LOCAL_SUBVIEW_ID", localSubviewId, 5);
    }

    public static BeanPredicate localSubviewIdIn(List<java.lang.Long> localSubviewId){
        return new BeanPredicate("SubView_Path", "LOCAL_SUBVIEW_ID", localSubviewId, 8);
    }

    public static BeanPredicate localSubviewIdLessThanOrEqual(java.lang.Long localSubviewId){
        return new BeanPredicate("SubView_Path", "LOCAL_SUBVIEW_ID", localSubviewId, 6);
    }

    public static BeanPredicate localSubviewIdLessThan(java.lang.Long localSubviewId){
        return new BeanPredicate("SubView_Path", "LOCAL_SUBVIEW_ID", localSubviewId, 7);
    }

    public static BeanPredicate localSubviewIdNotEqual(java.lang.Long localSubviewId){
        return new BeanPredicate("SubView_Path", "LOCAL_SUBVIEW_ID", localSubviewId, 1);
    }

    public static BeanPredicate localSubviewIdNotIn(List<java.lang.Long> localSubviewId){
        return new BeanPredicate("SubView_Path", "LOCAL_SUBVIEW_ID", localSubviewId, 9);
    }
    /**
     * Factories for the primary-key column; getPKPredicate is built from referenceSubviewIdEqual.
     */
    public static BeanPredicate referenceSubviewIdEqual(java.lang.Long referenceSubviewId){
        return new BeanPredicate("SubView_Path", "REFERENCE_SUBVIEW_ID", referenceSubviewId, 0);
    }

    public static BeanPredicate referenceSubviewIdGreaterThanOrEqual(java.lang.Long referenceSubviewId){
        return new BeanPredicate("SubView_Path", "REFERENCE_SUBVIEW_ID", referenceSubviewId, 4);
    }

    public static BeanPredicate referenceSubviewIdGreaterThan(java.lang.Long referenceSubviewId){
        return new BeanPredicate("SubView_Path", "REFERENCE_SUBVIEW_ID", referenceSubviewId, 5);
    }

    public static BeanPredicate referenceSubviewIdIn(List<java.lang.Long> referenceSubviewId){
        return new BeanPredicate("SubView_Path", "REFERENCE_SUBVIEW_ID", referenceSubviewId, 8);
    }

    public static BeanPredicate referenceSubviewIdLessThanOrEqual(java.lang.Long referenceSubviewId){
        return new BeanPredicate("SubView_Path", "REFERENCE_SUBVIEW_ID", referenceSubviewId, 6);
    }

    public static BeanPredicate referenceSubviewIdLessThan(java.lang.Long referenceSubviewId){
        return new BeanPredicate("SubView_Path", "REFERENCE_SUBVIEW_ID", referenceSubviewId, 7);
    }

    public static BeanPredicate referenceSubviewIdNotEqual(java.lang.Long referenceSubviewId){
        return new BeanPredicate("SubView_Path", "REFERENCE_SUBVIEW_ID", referenceSubviewId, 1);
    }

    public static BeanPredicate referenceSubviewIdNotIn(List<java.lang.Long> referenceSubviewId){
        return new BeanPredicate("SubView_Path", "REFERENCE_SUBVIEW_ID", referenceSubviewId, 9);
    }
    public static BeanPredicate mappingSelectComponentEqual(java.lang.Long mappingSelectComponent){
        return new BeanPredicate("SubView_Path", "MAPPING_SELECT_COMPONENT", mappingSelectComponent, 0);
    }

    public static BeanPredicate mappingSelectComponentGreaterThanOrEqual(java.lang.Long mappingSelectComponent){
        return new BeanPredicate("SubView_Path", "MAPPING_SELECT_COMPONENT", mappingSelectComponent, 4);
    }

    public static BeanPredicate mappingSelectComponentGreaterThan(java.lang.Long mappingSelectComponent){
        return new BeanPredicate("SubView_Path", "MAPPING_SELECT_COMPONENT", mappingSelectComponent, 5);
    }

    public static BeanPredicate mappingSelectComponentIn(List<java.lang.Long> mappingSelectComponent){
        return new BeanPredicate("SubView_Path", "MAPPING_SELECT_COMPONENT", mappingSelectComponent, 8);
    }

    public static BeanPredicate mappingSelectComponentLessThanOrEqual(java.lang.Long mappingSelectComponent){
        return new BeanPredicate("SubView_Path", "MAPPING_SELECT_COMPONENT", mappingSelectComponent, 6);
    }

    public static BeanPredicate mappingSelectComponentLessThan(java.lang.Long mappingSelectComponent){
        return new BeanPredicate("SubView_Path", "MAPPING_SELECT_COMPONENT", mappingSelectComponent, 7);
    }

    public static BeanPredicate mappingSelectComponentNotEqual(java.lang.Long mappingSelectComponent){
        return new BeanPredicate("SubView_Path", "MAPPING_SELECT_COMPONENT", mappingSelectComponent, 1);
    }

    public static BeanPredicate mappingSelectComponentNotIn(List<java.lang.Long> mappingSelectComponent){
        return new BeanPredicate("SubView_Path", "MAPPING_SELECT_COMPONENT", mappingSelectComponent, 9);
    }
    /**
     * IS_DIRECT has only equality and membership factories, matching the operators evaluate
     * supports for that column.
     */
    public static BeanPredicate isDirectEqual(java.lang.Boolean isDirect){
        return new BeanPredicate("SubView_Path", "IS_DIRECT", isDirect, 0);
    }

    public static BeanPredicate isDirectIn(List<java.lang.Boolean> isDirect){
        return new BeanPredicate("SubView_Path", "IS_DIRECT", isDirect, 8);
    }

    public static BeanPredicate isDirectNotEqual(java.lang.Boolean isDirect){
        return new BeanPredicate("SubView_Path", "IS_DIRECT", isDirect, 1);
    }

    public static BeanPredicate isDirectNotIn(List<java.lang.Boolean> isDirect){
        return new BeanPredicate("SubView_Path", "IS_DIRECT", isDirect, 9);
    }

     /**
      * Joins Sub_View, as the base table, to this table, pairing Sub_View's SUBVIEW_ID with this
      * table's LOCAL_SUBVIEW_ID; the array names describe roles loosely, so go by the table order
      * in the Join call.
      */
     public static Join getLocalSubviewIdJoin(int joinType ){
       String[] baseTableForeignKeys = {"SUBVIEW_ID"};
       String[] referencedTablePrimaryKeys = {"LOCAL_SUBVIEW_ID"} ;
       return new Join("Sub_View","SubView_Path",baseTableForeignKeys,referencedTablePrimaryKeys,joinType);
    }
    /**
     * Same column pairing with the table order swapped, so this table is the base and Sub_View the
     * joined table.
     */
    public static Join getReversedLocalSubviewIdJoin(int joinType ){
       String[] referencedTablePrimaryKeys= {"SUBVIEW_ID"};
       String[] baseTableForeignKeys = {"LOCAL_SUBVIEW_ID"};
       return new Join("SubView_Path","Sub_View",baseTableForeignKeys,referencedTablePrimaryKeys,joinType);
    }
    /**
     * Alias form of the join above; a null or empty alias gives the unaliased table, which lets
     * callers join Sub_View twice, for example once for each Sub_View foreign key, without name
     * clashes.
     */
    public static Join getLocalSubviewIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
       String[] baseTableForeignKeys = {"SUBVIEW_ID"};
       String[] referencedTablePrimaryKeys = {"LOCAL_SUBVIEW_ID"};

       Table baseTableObj; Table referencedTableObj;

       // Both null and the empty string count as "no alias", so an empty string never reaches the
       // Table constructor as an alias.
       if( baseTableAlias != null && !baseTableAlias.isEmpty() ){
                baseTableObj = new Table("Sub_View", baseTableAlias);
       } else {
                baseTableObj = new Table("Sub_View");
       }

       if( referencedTableAlias != null && !referencedTableAlias.isEmpty()){
                referencedTableObj = new Table("SubView_Path", referencedTableAlias);
       } else {
                referencedTableObj = new Table("SubView_Path");
       }

       return new Join(baseTableObj, referencedTableObj, baseTableForeignKeys, referencedTablePrimaryKeys, joinType);
    }
    /**
     * The reversed alias form keeps each alias on its own table: baseTableAlias names this table
     * and referencedTableAlias names Sub_View.
     */
    public static Join getReversedLocalSubviewIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
       String[] referencedTablePrimaryKeys = {"SUBVIEW_ID"};
       String[] baseTableForeignKeys = {"LOCAL_SUBVIEW_ID"};

       Table referencedTableObj; Table baseTableObj;

       if( referencedTableAlias != null && !referencedTableAlias.isEmpty()){
                referencedTableObj = new Table("Sub_View", referencedTableAlias);
       } else {
                referencedTableObj = new Table("Sub_View");
       }

       if( baseTableAlias != null && !baseTableAlias.isEmpty() ){
                baseTableObj = new Table("SubView_Path", baseTableAlias);
       } else {
                baseTableObj = new Table("SubView_Path");
       }

       return new Join(baseTableObj, referencedTableObj, baseTableForeignKeys, referencedTablePrimaryKeys, joinType);
    }

     /**
      * Same join shape as the LOCAL_SUBVIEW_ID helpers, but pairing SUBVIEW_ID with
      * REFERENCE_SUBVIEW_ID.
      */
     public static Join getReferenceSubviewIdJoin(int joinType ){
       String[] baseTableForeignKeys = {"SUBVIEW_ID"};
       String[] referencedTablePrimaryKeys = {"REFERENCE_SUBVIEW_ID"} ;
       return new Join("Sub_View","SubView_Path",baseTableForeignKeys,referencedTablePrimaryKeys,joinType);
    }
    public static Join getReversedReferenceSubviewIdJoin(int joinType ){
       String[] referencedTablePrimaryKeys= {"SUBVIEW_ID"};
       String[] baseTableForeignKeys = {"REFERENCE_SUBVIEW_ID"};
       return new Join("SubView_Path","Sub_View",baseTableForeignKeys,referencedTablePrimaryKeys,joinType);
    }
    public static Join getReferenceSubviewIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
       String[] baseTableForeignKeys = {"SUBVIEW_ID"};
       String[] referencedTablePrimaryKeys = {"REFERENCE_SUBVIEW_ID"};

       Table baseTableObj; Table referencedTableObj;

       if( baseTableAlias != null && !baseTableAlias.isEmpty() ){
                baseTableObj = new Table("Sub_View", baseTableAlias);
       } else {
                baseTableObj = new Table("Sub_View");
       }

       if( referencedTableAlias != null && !referencedTableAlias.isEmpty()){
                referencedTableObj = new Table("SubView_Path", referencedTableAlias);
       } else {
                referencedTableObj = new Table("SubView_Path");
       }

       return new Join(baseTableObj, referencedTableObj, baseTableForeignKeys, referencedTablePrimaryKeys, joinType);
    }
    public static Join getReversedReferenceSubviewIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
       String[] referencedTablePrimaryKeys = {"SUBVIEW_ID"};
       String[] baseTableForeignKeys = {"REFERENCE_SUBVIEW_ID"};

       Table referencedTableObj; Table baseTableObj;

       if( referencedTableAlias != null && !referencedTableAlias.isEmpty()){
                referencedTableObj = new Table("Sub_View", referencedTableAlias);
       } else {
                referencedTableObj = new Table("Sub_View");
       }

       if( baseTableAlias != null && !baseTableAlias.isEmpty() ){
                baseTableObj = new Table("SubView_Path", baseTableAlias);
       } else {
                baseTableObj = new Table("SubView_Path");
       }

       return new Join(baseTableObj, referencedTableObj, baseTableForeignKeys, referencedTablePrimaryKeys, joinType);
    }

     /**
      * Form_Select joins pair its FORM_COMPONENT_ID with MAPPING_SELECT_COMPONENT; the plain,
      * reversed and alias forms follow the same pattern as the Sub_View helpers.
      */
     public static Join getMappingSelectComponentJoin(int joinType ){
       String[] baseTableForeignKeys = {"FORM_COMPONENT_ID"};
       String[] referencedTablePrimaryKeys = {"MAPPING_SELECT_COMPONENT"} ;
       return new Join("Form_Select","SubView_Path",baseTableForeignKeys,referencedTablePrimaryKeys,joinType);
    }
    public static Join getReversedMappingSelectComponentJoin(int joinType ){
       String[] referencedTablePrimaryKeys= {"FORM_COMPONENT_ID"};
       String[] baseTableForeignKeys = {"MAPPING_SELECT_COMPONENT"};
       return new Join("SubView_Path","Form_Select",baseTableForeignKeys,referencedTablePrimaryKeys,joinType);
    }
    public static Join getMappingSelectComponentJoin(int joinType, String baseTableAlias, String referencedTableAlias){
       String[] baseTableForeignKeys = {"FORM_COMPONENT_ID"};
       String[] referencedTablePrimaryKeys = {"MAPPING_SELECT_COMPONENT"};

       Table baseTableObj; Table referencedTableObj;

       if( baseTableAlias != null && !baseTableAlias.isEmpty() ){
                baseTableObj = new Table("Form_Select", baseTableAlias);
       } else {
                baseTableObj = new Table("Form_Select");
       }

       if( referencedTableAlias != null && !referencedTableAlias.isEmpty()){
                referencedTableObj = new Table("SubView_Path", referencedTableAlias);
       } else {
                referencedTableObj = new Table("SubView_Path");
       }

       return new Join(baseTableObj, referencedTableObj, baseTableForeignKeys, referencedTablePrimaryKeys, joinType);
    }
    public static Join getReversedMappingSelectComponentJoin(int joinType, String baseTableAlias, String referencedTableAlias){
       String[] referencedTablePrimaryKeys = {"FORM_COMPONENT_ID"};
       String[] baseTableForeignKeys = {"MAPPING_SELECT_COMPONENT"};

       Table referencedTableObj; Table baseTableObj;

       if( referencedTableAlias != null && !referencedTableAlias.isEmpty()){
                referencedTableObj = new Table("Form_Select", referencedTableAlias);
       } else {
                referencedTableObj = new Table("Form_Select");
       }

       if( baseTableAlias != null && !baseTableAlias.isEmpty() ){
                baseTableObj = new Table("SubView_Path", baseTableAlias);
       } else {
                baseTableObj = new Table("SubView_Path");
       }

       return new Join(baseTableObj, referencedTableObj, baseTableForeignKeys, referencedTablePrimaryKeys, joinType);
    }


}
