/*
 * Holds one row of the Pmt_Tracking_Form_Config table as a bean with three nullable columns,
 * identified by TRACKING_FORM_CONFIG_ID. Values come in through update, from a named-column Row or
 * a positional EntityRow, and go out through get, getRowWithPK, toString and the externalized byte
 * stream. evaluate tests these values in memory using the same operator codes that the static
 * BeanPredicate factories pass. After loading, updateRelations looks up TRACKING_FORM_ID in the
 * owning EntityDataSet, attaches the Form it finds and records the link. Equality and hashing use
 * only the id column, and the Join builders express the same foreign key for queries.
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

public class Pmt_Tracking_Form_Config implements Entity, Externalizable {

    static final long serialVersionUID = -554214799L;
    /**
     * Cached result of hashCode(). The value -1 means it has not been computed yet.
     */
    private int hashCode=-1;
    /**
     * Owning data set. updateRelations reads it to find the referenced Form, so it must be set
     * before that call whenever trackingFormId is non-null.
     */
    private EntityDataSet parentDataSet;

    public Pmt_Tracking_Form_Config () {
        hashCode = -1;
    }

    public Pmt_Tracking_Form_Config (EntityDataSet parentDataSet){
        this.parentDataSet =parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the three column values; trackingFormIdBean stays null in the copy. The copy
     * gets its own parent data set and a fresh hash cache.
     */
    public Pmt_Tracking_Form_Config (EntityDataSet parentDataSet, Pmt_Tracking_Form_Config source){
        this.parentDataSet =parentDataSet;
        hashCode = -1;
        this.trackingFormConfigId = source.getTrackingFormConfigId();
        this.trackingFormId = source.getTrackingFormId();
        this.trackingFormType = source.getTrackingFormType();
    }

    /**
     * Value key for lookups by primary key. Two keys are equal exactly when their ids are equal,
     * so one can stand for the entity in hash-based indexes.
     */
    public static class PmtTrackingFormConfigEntityKey implements EntityKey {
        private final int hashCode;
        private final long trackingFormConfigId;

        public PmtTrackingFormConfigEntityKey(long trackingFormConfigId) {
            this.trackingFormConfigId = trackingFormConfigId;
            // The hash is computed once because both fields are final and never change.
            this.hashCode=Long.hashCode(this.trackingFormConfigId);
            }
        @Override
        public boolean equals(Object object) {
            if(this == object){
                return true;
            }
            if(object == null || getClass() != object.getClass()){
                return false;
            }
            PmtTrackingFormConfigEntityKey passedEntityKey = (PmtTrackingFormConfigEntityKey) object;
            if(this.trackingFormConfigId != passedEntityKey.trackingFormConfigId){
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
            // Id 42 prints as "[42]".
            return "["+this.trackingFormConfigId+"]"; //No I18N
        }
    }
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Goes through the copy constructor, so the copy does not carry over the resolved Form
        // reference.
        return new Pmt_Tracking_Form_Config( parentDataSet, this);
    }
    @Override
    public String getTableNameInDataBase() {
        return "Pmt_Tracking_Form_Config"; //No I18N
    }
    @Override
    public EntityDataSet getParentDataSet(){
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey(){
        // The key constructor takes a primitive long, so this needs a non-null id. Unboxing a null
        // id throws NullPointerException.
        return new PmtTrackingFormConfigEntityKey(this.trackingFormConfigId);
    }

    @Override
    public Row getRowWithPK(){
        // Only the primary key column is set, which is enough to identify the row and nothing
        // more.
        Row row = new Row("Pmt_Tracking_Form_Config"); //No I18N
        row.set("TRACKING_FORM_CONFIG_ID", this.trackingFormConfigId); //No I18N
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column TRACKING_FORM_CONFIG_IDColumn = new Column("Pmt_Tracking_Form_Config", "TRACKING_FORM_CONFIG_ID"); //No I18N
        pkCriteria = new Criteria(TRACKING_FORM_CONFIG_IDColumn,this.trackingFormConfigId, 0);
        return pkCriteria;
    }


    /**
     * The single primary key column. getPKColumnDetails returns this same array object, so any
     * write into it also changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"TRACKING_FORM_CONFIG_ID"}; //No I18N
	
    private Long trackingFormConfigId;
    private Long trackingFormId;
    private Integer trackingFormType;
    /**
     * Resolved Form for trackingFormId, filled in by updateRelations. It is not a column, so
     * equals, get, writeExternal and the copy constructor all ignore it.
     */
    private Form trackingFormIdBean;

    public static String[] getPKColumnDetails(){
        return pkColumns;
    }
	
    /**
     * Returns true only if every name given is a primary key column. With no arguments the loop
     * never runs and the result is true. ("TRACKING_FORM_ID") gives false, and
     * ("TRACKING_FORM_CONFIG_ID", "TRACKING_FORM_CONFIG_ID") gives true.
     */
    public static boolean isPrimaryKey(String ...keys){
        for(int i=0; i<keys.length; i++){
            if(!ArrayUtils.contains(pkColumns, keys[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up a column value by its database name. An unknown name and a column holding null both
     * return null, so a caller cannot tell them apart.
     */
    public Object get(String columnName){
        if("TRACKING_FORM_CONFIG_ID".equals(columnName)){ //No I18N
            return this.getTrackingFormConfigId();
        }
        else if("TRACKING_FORM_ID".equals(columnName)){ //No I18N
            return this.getTrackingFormId();
        }
        else if("TRACKING_FORM_TYPE".equals(columnName)){ //No I18N
            return this.getTrackingFormType();
        }
        return null;
    }

    public void setTrackingFormConfigId(Long trackingFormConfigId){
        this.trackingFormConfigId = trackingFormConfigId;
    }

    public Long getTrackingFormConfigId(){
        return this.trackingFormConfigId;
    }

    public void setTrackingFormId(Long trackingFormId){
        this.trackingFormId = trackingFormId;
    }

    public Long getTrackingFormId(){
        return this.trackingFormId;
    }

    public void setTrackingFormType(Integer trackingFormType){
        this.trackingFormType = trackingFormType;
    }

    public Integer getTrackingFormType(){
        return this.trackingFormType;
    }

    public void setTrackingFormIdBean(Form trackingFormIdBean){
        this.trackingFormIdBean = trackingFormIdBean;
    }

    public Form getTrackingFormIdBean(){
        return this.trackingFormIdBean;
    }

    /**
     * allPredicate wraps the single id predicate, so the result matches exactly the entities that
     * trackingFormConfigIdEqual matches.
     */
    public static Predicate getPKPredicate( Long trackingFormConfigId){
        return PredicateUtils.allPredicate(new Predicate[]{
            trackingFormConfigIdEqual(trackingFormConfigId)});
    }

    /**
     * A null row is ignored. Each column is read by name and cast, so a value of another type
     * throws ClassCastException.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row == null){
            return;
        }
        // The table check runs before any setter, so a row from the wrong table leaves this entity
        // unchanged.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match"); //No I18N
        }
        this.setTrackingFormConfigId((Long) row.get("TRACKING_FORM_CONFIG_ID")); //No I18N
        this.setTrackingFormId((Long) row.get("TRACKING_FORM_ID")); //No I18N
        this.setTrackingFormType((Integer) row.get("TRACKING_FORM_TYPE")); //No I18N
    }

    /**
     * Columns are read by position: 0 is the id, 1 is the form id and 2 is the form type. This
     * order has to stay in line with get, toString and the external format.
     */
    @Override
    public void update(EntityRow row) throws SQLException {
        if(row == null){
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match"); //No I18N
        }
        // With a full row every field is overwritten. With a partial row, only the columns marked
        // present are set, and the rest keep their current values.
        if(row.allColumnValuesPresent()){
            this.setTrackingFormConfigId((Long) row.get(0)); //No I18N
            this.setTrackingFormId((Long) row.get(1)); //No I18N
            this.setTrackingFormType((Integer) row.get(2)); //No I18N
        }
        else {
            if(row.isColumnValuePresent(0)){
            this.setTrackingFormConfigId((Long) row.get(0)); //No I18N
            }
            if(row.isColumnValuePresent(1)){
            this.setTrackingFormId((Long) row.get(1)); //No I18N
            }
            if(row.isColumnValuePresent(2)){
            this.setTrackingFormType((Integer) row.get(2)); //No I18N
            }
        }
    }

    /**
     * Resolves the TRACKING_FORM_ID foreign key inside the parent data set. It assumes update has
     * already filled trackingFormId.
     */
    @Override
    public void updateRelations(){
        Form pmtTrackingFormConfigFkEntity = null;
        if(this.trackingFormId != null){
            // If FORM_ID alone is Form's primary key, the key-based lookup is used. Otherwise a
            // FORM_ID equality predicate is evaluated against the data set.
            if(Form.isPrimaryKey("FORM_ID")){ //No I18N
                Form.FormEntityKey key = new Form.FormEntityKey(this.trackingFormId);
                pmtTrackingFormConfigFkEntity = (Form) parentDataSet.getEntity("Form",key); //No I18N
            }
            else {
                BeanPredicate pmtTrackingFormConfigFkPredicate = Form.formIdEqual(this.trackingFormId);
                pmtTrackingFormConfigFkEntity = (Form) parentDataSet.getEntity(pmtTrackingFormConfigFkPredicate);
            }
        }
        // When no Form is found, either because trackingFormId is null or because nothing matches,
        // the existing bean and relation index are left as they are.
        if(pmtTrackingFormConfigFkEntity != null){
            this.setTrackingFormIdBean(pmtTrackingFormConfigFkEntity);
            parentDataSet.updateRelationIndex(pmtTrackingFormConfigFkEntity, this,"TRACKING_FORM_ID");
        }
    }

    /**
     * Tests a column against a value using the operator codes of the BeanPredicate factories
     * below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9
     * not in.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if("TRACKING_FORM_CONFIG_ID".equals(columnName)){ //No I18N
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(this.getTrackingFormConfigId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getTrackingFormConfigId(), value);
                case 4:
                    // The ordering operators cast the value to the column's type, so passing an
                    // Integer for this Long column throws ClassCastException. Codes 0 and 1 pass
                    // the value uncast.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getTrackingFormConfigId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getTrackingFormConfigId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getTrackingFormConfigId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getTrackingFormConfigId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getTrackingFormConfigId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getTrackingFormConfigId(), (Collection) value);
            }
        }
        else if("TRACKING_FORM_ID".equals(columnName)){ //No I18N
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(this.getTrackingFormId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getTrackingFormId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getTrackingFormId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getTrackingFormId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getTrackingFormId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getTrackingFormId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getTrackingFormId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getTrackingFormId(), (Collection) value);
            }
        }
        else if("TRACKING_FORM_TYPE".equals(columnName)){ //No I18N
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(this.getTrackingFormType(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getTrackingFormType(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getTrackingFormType(), (Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getTrackingFormType(), (Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getTrackingFormType(), (Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getTrackingFormType(), (Integer) value);
                case 8:
                    return BeanPredicateUtil.in(this.getTrackingFormType(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getTrackingFormType(), (Collection) value);
            }
        }
        // An unknown column name, or an operator code outside the cases handled, evaluates to
        // false rather than throwing.
        return false;
    }

    /**
     * Two configs are equal when both ids are null or both ids are equal. The form id, the form
     * type and the Form reference play no part.
     */
    public boolean equals(Object object){
        if(object == null){
            return false;
        }
        if(this == object){
            return true;
        }
        if(!(object instanceof Pmt_Tracking_Form_Config)){
            return false;
        }
        Pmt_Tracking_Form_Config passedPmt_Tracking_Form_Config = (Pmt_Tracking_Form_Config) object;
        boolean isPassedTrackingFormConfigIdNull = (passedPmt_Tracking_Form_Config.getTrackingFormConfigId() == null);
        boolean isThisTrackingFormConfigIdNull = (this.trackingFormConfigId == null);
        // Both ids are present, so their values decide the result.
        if(!isPassedTrackingFormConfigIdNull && !isThisTrackingFormConfigIdNull){
            if(!passedPmt_Tracking_Form_Config.getTrackingFormConfigId().equals(this.trackingFormConfigId)){
                return false;
            }
        }
        else if(isPassedTrackingFormConfigIdNull != isThisTrackingFormConfigIdNull){
            return false;
        }
        return true;
    }

    /**
     * Computed lazily as -1 + id.hashCode() and then cached. For id 5 the result is -1 + 5 = 4.
     * While the id is null, -1 is returned and nothing is cached. Once cached, the value is kept
     * even if the id is set again later.
     */
    public int hashCode(){
        if(this.hashCode == -1 && this.trackingFormConfigId != null){
            this.hashCode = this.hashCode + this.trackingFormConfigId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Builds a string such as
     * Pmt_Tracking_Form_Config={TRACKING_FORM_CONFIG_ID=5,TRACKING_FORM_ID=12,TRACKING_FORM_TYPE=null};
     * a null column prints as null.
     */
    public String toString(){
	String equal ="=";  //No I18N
        String comma=","; //No I18N
        StringBuilder sb =new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("TRACKING_FORM_CONFIG_ID"); //No I18N
        sb.append(equal); 
        sb.append(this.getTrackingFormConfigId());
        sb.append(comma);
        sb.append("TRACKING_FORM_ID"); //No I18N
        sb.append(equal); 
        sb.append(this.getTrackingFormId());
        sb.append(comma);
        sb.append("TRACKING_FORM_TYPE"); //No I18N
        sb.append(equal); 
        sb.append(this.getTrackingFormType());
        sb.append("}");
	return sb.toString();
    }

    /**
     * Writes each column in fixed order as a one-byte marker. The marker 'p' means null; the
     * marker 's' is followed by the value, a long for the ids and an int for the type. A config
     * with id 5 and the other columns null becomes 's', 5L, 'p', 'p'.
     */
    public void writeExternal(ObjectOutput out) throws IOException{
        if(this.trackingFormConfigId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.trackingFormConfigId);
        }
        if(this.trackingFormId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.trackingFormId);
        }
        if(this.trackingFormType == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt(this.trackingFormType);
        }
    }

    /**
     * Reads the markers back in the same order as writeExternal, so the two methods must change
     * together.
     */
    public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
        // Any marker other than 'p' is taken to mean a value follows. On a 'p' the field is left
        // as it is, which is null on an instance built with the no-argument constructor.
        if(in.readByte() != 'p'){
            this.trackingFormConfigId = (Long)in.readLong();
        }
        if(in.readByte() != 'p'){
            this.trackingFormId = (Long)in.readLong();
        }
        if(in.readByte() != 'p'){
            this.trackingFormType = (Integer)in.readInt();
        }
    }

/*
Use BeanPredicate for database queries
*/
    public static BeanPredicate trackingFormConfigIdEqual(Long trackingFormConfigId){
        // Each factory packages table, column, value and operator code. The codes match the cases
        // in evaluate, so a predicate built here and evaluate agree on meaning.
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_CONFIG_ID",trackingFormConfigId,0); //No I18N
    }
    public static BeanPredicate trackingFormConfigIdGreaterThanOrEqual(Long trackingFormConfigId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_CONFIG_ID", trackingFormConfigId,4); //No I18N
    }
    public static BeanPredicate trackingFormConfigIdGreaterThan(Long trackingFormConfigId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_CONFIG_ID", trackingFormConfigId,5); //No I18N
    }
    public static BeanPredicate trackingFormConfigIdIn(List<Long> trackingFormConfigId){
        // The In and NotIn factories take a list, which evaluate receives as the Collection for
        // codes 8 and 9.
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_CONFIG_ID",trackingFormConfigId,8); //No I18N
    }
    public static BeanPredicate trackingFormConfigIdLessThanOrEqual(Long trackingFormConfigId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_CONFIG_ID", trackingFormConfigId,6); //No I18N
    }
    public static BeanPredicate trackingFormConfigIdLessThan(Long trackingFormConfigId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_CONFIG_ID", trackingFormConfigId,7); //No I18N
    }
    public static BeanPredicate trackingFormConfigIdNotEqual(Long trackingFormConfigId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_CONFIG_ID", trackingFormConfigId,1); //No I18N
    }
    public static BeanPredicate trackingFormConfigIdNotIn(List<Long> trackingFormConfigId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_CONFIG_ID",trackingFormConfigId,9); //No I18N
    }
    public static BeanPredicate trackingFormIdEqual(Long trackingFormId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_ID",trackingFormId,0); //No I18N
    }
    public static BeanPredicate trackingFormIdGreaterThanOrEqual(Long trackingFormId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_ID", trackingFormId,4); //No I18N
    }
    public static BeanPredicate trackingFormIdGreaterThan(Long trackingFormId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_ID", trackingFormId,5); //No I18N
    }
    public static BeanPredicate trackingFormIdIn(List<Long> trackingFormId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_ID",trackingFormId,8); //No I18N
    }
    public static BeanPredicate trackingFormIdLessThanOrEqual(Long trackingFormId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_ID", trackingFormId,6); //No I18N
    }
    public static BeanPredicate trackingFormIdLessThan(Long trackingFormId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_ID", trackingFormId,7); //No I18N
    }
    public static BeanPredicate trackingFormIdNotEqual(Long trackingFormId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_ID", trackingFormId,1); //No I18N
    }
    public static BeanPredicate trackingFormIdNotIn(List<Long> trackingFormId){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_ID",trackingFormId,9); //No I18N
    }
    public static BeanPredicate trackingFormTypeEqual(Integer trackingFormType){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_TYPE",trackingFormType,0); //No I18N
    }
    public static BeanPredicate trackingFormTypeGreaterThanOrEqual(Integer trackingFormType){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_TYPE", trackingFormType,4); //No I18N
    }
    public static BeanPredicate trackingFormTypeGreaterThan(Integer trackingFormType){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_TYPE", trackingFormType,5); //No I18N
    }
    public static BeanPredicate trackingFormTypeIn(List<Integer> trackingFormType){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_TYPE",trackingFormType,8); //No I18N
    }
    public static BeanPredicate trackingFormTypeLessThanOrEqual(Integer trackingFormType){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_TYPE", trackingFormType,6); //No I18N
    }
    public static BeanPredicate trackingFormTypeLessThan(Integer trackingFormType){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_TYPE", trackingFormType,7); //No I18N
    }
    public static BeanPredicate trackingFormTypeNotEqual(Integer trackingFormType){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_TYPE", trackingFormType,1); //No I18N
    }
    public static BeanPredicate trackingFormTypeNotIn(List<Integer> trackingFormType){
        return new BeanPredicate("Pmt_Tracking_Form_Config","TRACKING_FORM_TYPE",trackingFormType,9); //No I18N
    }

/*
Joins on  TRACKING_FORM_ID
*/
    public static Join getTrackingFormIdJoin(int joinType){
        // Form is the base table and this table is the referencing one. The column arrays pair up
        // by position, so FORM_ID is matched with TRACKING_FORM_ID.
        String[] baseColumns={"FORM_ID"}; //No I18N
        String[] refColumns={"TRACKING_FORM_ID"}; //No I18N
        return (new Join("Form","Pmt_Tracking_Form_Config",baseColumns,refColumns,joinType)); //No I18N
    }
    /**
     * Same key pair with the roles swapped: this table is the base and Form is the referenced
     * table.
     */
    public static Join getReversedTrackingFormIdJoin(int joinType){
        String[] refColumns={"FORM_ID"}; //No I18N
        String[] baseColumns={"TRACKING_FORM_ID"}; //No I18N
        return (new Join("Pmt_Tracking_Form_Config","Form",baseColumns,refColumns,joinType)); //No I18N
    }
    public static Join getTrackingFormIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns={"FORM_ID"}; //No I18N
        String[] refColumns={"TRACKING_FORM_ID"}; //No I18N
        // A null or empty alias falls back to the bare table name, so callers can alias just one
        // side of the join.
        Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty())?new Table("Form",baseTableAlias):new Table("Form"); //No I18N
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Pmt_Tracking_Form_Config",refTableAlias):new Table("Pmt_Tracking_Form_Config"); //No I18N
        return (new Join(baseTable,refTable,baseColumns,refColumns,joinType));
    }
    public static Join getReversedTrackingFormIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns={"FORM_ID"}; //No I18N
        String[] baseColumns={"TRACKING_FORM_ID"}; //No I18N
        // As in the forward join, a null or empty alias means no alias. Here the alias parameters
        // follow the swapped roles, so baseTableAlias names this table.
        Table refTable = (refTableAlias!=null &&  !refTableAlias.isEmpty())?new Table("Form",refTableAlias):new Table("Form"); //No I18N
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Pmt_Tracking_Form_Config",baseTableAlias):new Table("Pmt_Tracking_Form_Config"); //No I18N
        return (new Join(baseTable,refTable,baseColumns,refColumns,joinType));
    }

}
