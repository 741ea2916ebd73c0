/*
 * Maps one row of the Internal_Widget table, keyed by WIDGET_ID, onto an object with eight
 * nullable column fields and an optional link to the matching Widget entity. Values come in
 * through update from a persistence Row or an EntityRow. They go out through get, toString and the
 * Externalizable stream methods, which write and read the same fields in one fixed order. Inside
 * an EntityDataSet, updateRelations uses parentDataSet to find the Widget with this WIDGET_ID.
 * Static factories build BeanPredicates, a key Criteria and Joins to Widget, and evaluate applies
 * the same condition codes in memory.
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
import com.zoho.creator.entitymodel.EntityKey;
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
 * Each instance belongs to at most one EntityDataSet at a time, held in parentDataSet, which
 * getCopy replaces and updateRelations reads.
 */
public class Internal_Widget implements Entity, Externalizable{
    /**
     * Java still checks this value against the stream's class descriptor for Externalizable
     * classes, so changing it makes objects written before the change fail to read with an
     * InvalidClassException.
     */
    static final long serialVersionUID = -471329774L;

    /**
     * Cached result of hashCode(), where -1 means "not computed yet"; every constructor resets it
     * so that a new instance or a copy works out its own value.
     */
    private int hashCode = -1;
    
    /**
     * Owning data set; it is null after the no-argument constructor and after deserialization, and
     * updateRelations dereferences it whenever widgetId is set, so it must be assigned before that
     * call.
     */
    private EntityDataSet parentDataSet;

    /**
     * Java's Externalizable machinery needs this public no-argument constructor before it calls
     * readExternal; all columns start null and parentDataSet stays unset.
     */
    public Internal_Widget() {
        this.hashCode = -1;
    }

    /**
     * Binds the instance to a data set but leaves every column null; callers fill them through
     * update or the setters before updateRelations can find anything.
     */
    public Internal_Widget(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    
    /**
     * Copies the eight column values but not widgetIdBean, so a copy placed in another data set
     * has no Widget link until updateRelations runs there; the copied values are immutable Long
     * and String references.
     */
    public Internal_Widget(EntityDataSet parentDataSet,Internal_Widget objInternal_Widget) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;

        this.widgetId=objInternal_Widget.getWidgetId();
        this.zcAccountId=objInternal_Widget.getZcAccountId();
        this.uuid=objInternal_Widget.getUuid();
        this.version=objInternal_Widget.getVersion();
        this.revision=objInternal_Widget.getRevision();
        this.hash=objInternal_Widget.getHash();
        this.sourceFileName=objInternal_Widget.getSourceFileName();
        this.widgetSize=objInternal_Widget.getWidgetSize();

    }
     
    /**
     * Returns a new instance bound to the given data set through the copying constructor, leaving
     * this instance and its own parent unchanged.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        return new Internal_Widget(parentDataSet, this);
    }
 
    /**
     * Both update methods compare incoming row table names against this string, so it has to equal
     * the database table name exactly, including case.
     */
    @Override
    public String getTableNameInDataBase() {
        return "Internal_Widget";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The key wraps the widgetId Long alone, matching the single entry of pkColumns; a null
     * widgetId produces a key around null.
     */
    @Override
    public EntityKey getPrimaryKey(){
        Object key = this.widgetId;
        return new com.zoho.creator.entitymodel.EntityKey(key);
    }

    /**
     * Builds a Row that carries only the key column, for operations that locate the stored row by
     * primary key; the other seven columns are left unset.
     */
    @Override
    public Row getRowWithPK() {
        Row row = new Row("Internal_Widget");
        
        row.set("WIDGET_ID", this.widgetId);
        
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        
        Column WIDGET_IDColumn = new Column("Internal_Widget", "WIDGET_ID");
        // Condition code 0 is the one that widgetIdEqual passes to BeanPredicate for equality, so
        // this Criteria selects the row whose WIDGET_ID equals this.widgetId.
        pkCriteria = new Criteria(WIDGET_IDColumn, this.widgetId, 0);
        
        return pkCriteria; 
    }
    
    /**
     * Single-entry list of key column names; isPrimaryKey tests against it and getPKColumnDetails
     * returns this same array object, so writing into the returned array changes what isPrimaryKey
     * accepts.
     */
    private static String pkColumns[] = {
        "WIDGET_ID"
    };
    
    //*****Private Variables****************
    
    private Long widgetId;
    private Long zcAccountId;
    private String uuid;
    private String version;
    private String revision;
    private String hash;
    private String sourceFileName;
    private Long widgetSize;
    /**
     * Linked Widget entity, set by updateRelations; equals, hashCode, toString and the serialized
     * form all leave it out, and the copying constructor does not copy it.
     */
    private Widget widgetIdBean;
    
    
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }
    
    /**
     * Returns true only if every given name appears in pkColumns. Example: ("WIDGET_ID") gives
     * true, while ("WIDGET_ID", "UUID") stops at "UUID" and gives false. With no arguments the
     * loop never runs and the result is true; a null element matches no entry and gives false.
     */
    public static boolean isPrimaryKey(String ... keys) {
        for (int index = 0 ; index < keys.length ; index++) {
            if (!ArrayUtils.contains(pkColumns, keys[index])) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Looks up a value by its database column name, testing COLUMN1 to COLUMN8 in order with
     * case-sensitive equals; an unknown name such as "widget_id" falls through to null, the same
     * result as a known column whose value is null.
     */
    @Override
    public Object get(String columnName) {

        if(COLUMN1.equals(columnName)){
            return getWidgetId();
        }
        else if(COLUMN2.equals(columnName)){
            return getZcAccountId();
        }
        else if(COLUMN3.equals(columnName)){
            return getUuid();
        }
        else if(COLUMN4.equals(columnName)){
            return getVersion();
        }
        else if(COLUMN5.equals(columnName)){
            return getRevision();
        }
        else if(COLUMN6.equals(columnName)){
            return getHash();
        }
        else if(COLUMN7.equals(columnName)){
            return getSourceFileName();
        }
        else if(COLUMN8.equals(columnName)){
            return getWidgetSize();
        }
        
        return null;
    }
    public void setWidgetId(Long widgetId){
        this.widgetId=widgetId;
    }
    
    public Long getWidgetId(){
        return this.widgetId;
    }
    
    public void setZcAccountId(Long zcAccountId){
        this.zcAccountId=zcAccountId;
    }
    
    public Long getZcAccountId(){
        return this.zcAccountId;
    }
    
    public void setUuid(String uuid){
        this.uuid=uuid;
    }
    
    public String getUuid(){
        return this.uuid;
    }
    
    public void setVersion(String version){
        this.version=version;
    }
    
    public String getVersion(){
        return this.version;
    }
    
    public void setRevision(String revision){
        this.revision=revision;
    }
    
    public String getRevision(){
        return this.revision;
    }
    
    public void setHash(String hash){
        this.hash=hash;
    }
    
    public String getHash(){
        return this.hash;
    }
    
    public void setSourceFileName(String sourceFileName){
        this.sourceFileName=sourceFileName;
    }
    
    public String getSourceFileName(){
        return this.sourceFileName;
    }
    
    public void setWidgetSize(Long widgetSize){
        this.widgetSize=widgetSize;
    }
    
    public Long getWidgetSize(){
        return this.widgetSize;
    }
    
    /**
     * Only updateRelations sets this within the class; it does not touch widgetId, so setting it
     * by hand does not change the key.
     */
    public void setWidgetIdBean(Widget widgetIdBean){
        this.widgetIdBean=widgetIdBean;
    }
    
    public Widget getWidgetIdBean(){
        return this.widgetIdBean;
    }
    
    /**
     * Wraps the single widgetIdEqual predicate in PredicateUtils.allPredicate, so the result
     * matches exactly when that one predicate does.
     */
    public static Predicate getPKPredicate(Long widgetId){
        return PredicateUtils.allPredicate(new Predicate[]{
            widgetIdEqual(widgetId)
        });
    }
    
    /**
     * Overwrites all eight fields from a persistence Row whose original table name is
     * Internal_Widget. A null row is ignored without error, and a row from any other table throws
     * before any field changes.
     */
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
        if(row == null){
            return ;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Each value is cast to its field's type, so a mismatched type in a later column such as
        // WIDGET_SIZE throws ClassCastException after the earlier setters have already run; the
        // cached hashCode is not reset here.
        setWidgetId((Long)row.get(COLUMN1));
        setZcAccountId((Long)row.get(COLUMN2));
        setUuid((String)row.get(COLUMN3));
        setVersion((String)row.get(COLUMN4));
        setRevision((String)row.get(COLUMN5));
        setHash((String)row.get(COLUMN6));
        setSourceFileName((String)row.get(COLUMN7));
        setWidgetSize((Long)row.get(COLUMN8));
        
    }
    
    /**
     * Works like update(Row) but reads by position, 0 to 7, in the column order of COLUMN1 to
     * COLUMN8, and it also accepts partial rows.
     */
    @Override
    public void update(EntityRow row) throws SQLException{
        if(row == null){
            return ;
        }
        if(!row.getTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
        }
        // When the row carries every column, all eight setters run unconditionally, so null values
        // in the row overwrite existing field values.
        if(row.allColumnValuesPresent()){
            setWidgetId((Long)row.get(0));
            setZcAccountId((Long)row.get(1));
            setUuid((String)row.get(2));
            setVersion((String)row.get(3));
            setRevision((String)row.get(4));
            setHash((String)row.get(5));
            setSourceFileName((String)row.get(6));
            setWidgetSize((Long)row.get(7));
        }else{
            if(row.isColumnValuePresent(0)){
                setWidgetId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1)){
                setZcAccountId((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2)){
                setUuid((String)row.get(2));
            }
            if(row.isColumnValuePresent(3)){
                setVersion((String)row.get(3));
            }
            if(row.isColumnValuePresent(4)){
                setRevision((String)row.get(4));
            }
            if(row.isColumnValuePresent(5)){
                setHash((String)row.get(5));
            }
            if(row.isColumnValuePresent(6)){
                setSourceFileName((String)row.get(6));
            }
            if(row.isColumnValuePresent(7)){
                setWidgetSize((Long)row.get(7));
            }
        }    
    }
    
    /**
     * Finds the Widget this row points to through WIDGET_ID; if one is found, stores it in
     * widgetIdBean and registers the pair in the data set's relation index under "WIDGET_ID". If
     * widgetId is null or no Widget matches, nothing changes, so a widgetIdBean linked earlier
     * stays in place.
     */
    @Override
    public void updateRelations(){
        Widget internalWidgetFk1Entity=null;

        if(this.widgetId != null){
            // Uses a direct key lookup when Widget.isPrimaryKey accepts WIDGET_ID, and otherwise
            // searches the data set with a Widget.widgetIdEqual predicate; either path needs
            // parentDataSet to be non-null.
            if(Widget.isPrimaryKey("WIDGET_ID")) {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.widgetId);
                internalWidgetFk1Entity=(Widget)parentDataSet.getEntity("Widget", key);
            }else{
                BeanPredicate internalWidgetFk1Predicate = Widget.widgetIdEqual(this.widgetId);
                internalWidgetFk1Entity=(Widget)parentDataSet.getEntity(internalWidgetFk1Predicate);
            }
        }
        if(internalWidgetFk1Entity != null){
            this.setWidgetIdBean(internalWidgetFk1Entity);
            parentDataSet.updateRelationIndex(internalWidgetFk1Entity, this, "WIDGET_ID");
        }
    }
    
    /**
     * Tests one column of this instance against value under the condition codes the static
     * factories give BeanPredicate: 0 equal, 1 not equal, 4 to 7 greater-or-equal, greater,
     * less-or-equal and less, 8 and 9 in and not in a Collection. The String columns also take 10
     * to 13: starts with, ends with, contains and not contains. Unknown columns, codes 2 and 3,
     * and string codes on Long columns return false.
     */
    @Override
    public boolean evaluate(String columnName,Object value,int condition){
        if("WIDGET_ID".equals(columnName)){
            switch (condition) {
                case 0:
                    // Equality receives value uncast, but the ordering cases below cast it to
                    // Long, so a value of another type there throws ClassCastException instead of
                    // returning false.
                    return BeanPredicateUtil.equal(getWidgetId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getWidgetId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getWidgetId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getWidgetId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getWidgetId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getWidgetId(), (Long)value);
                case 8:
                    // Cases 8 and 9 cast value to Collection, matching the List operand that the
                    // In and NotIn factories pass.
                    return BeanPredicateUtil.in(getWidgetId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getWidgetId(), (Collection)value);
                default:
                    return false;
            }
        }else if("ZC_ACCOUNT_ID".equals(columnName)){
            switch (condition) {
                case 0:
                    return BeanPredicateUtil.equal(getZcAccountId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getZcAccountId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getZcAccountId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getZcAccountId(), (Collection)value);
                default:
                    return false;
            }
        }else if("UUID".equals(columnName)){
            switch (condition) {
                case 0:
                    return BeanPredicateUtil.equal(getUuid(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getUuid(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getUuid(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getUuid(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getUuid(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getUuid(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(getUuid(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getUuid(), (Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getUuid(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getUuid(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(getUuid(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getUuid(), (String)value);
                default:
                    return false;
            }
        }else if("VERSION".equals(columnName)){
            switch (condition) {
                case 0:
                    return BeanPredicateUtil.equal(getVersion(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getVersion(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getVersion(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getVersion(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getVersion(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getVersion(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(getVersion(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getVersion(), (Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getVersion(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getVersion(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(getVersion(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getVersion(), (String)value);
                default:
                    return false;
            }
        }else if("REVISION".equals(columnName)){
            switch (condition) {
                case 0:
                    return BeanPredicateUtil.equal(getRevision(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getRevision(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRevision(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getRevision(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRevision(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getRevision(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(getRevision(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getRevision(), (Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getRevision(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getRevision(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(getRevision(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getRevision(), (String)value);
                default:
                    return false;
            }
        }else if("HASH".equals(columnName)){
            switch (condition) {
                case 0:
                    return BeanPredicateUtil.equal(getHash(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getHash(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getHash(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getHash(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getHash(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getHash(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(getHash(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getHash(), (Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getHash(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getHash(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(getHash(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getHash(), (String)value);
                default:
                    return false;
            }
        }else if("SOURCE_FILE_NAME".equals(columnName)){
            switch (condition) {
                case 0:
                    return BeanPredicateUtil.equal(getSourceFileName(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getSourceFileName(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getSourceFileName(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getSourceFileName(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getSourceFileName(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getSourceFileName(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(getSourceFileName(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getSourceFileName(), (Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getSourceFileName(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getSourceFileName(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(getSourceFileName(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getSourceFileName(), (String)value);
                default:
                    return false;
            }
        }else if("WIDGET_SIZE".equals(columnName)){
            switch (condition) {
                case 0:
                    return BeanPredicateUtil.equal(getWidgetSize(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getWidgetSize(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getWidgetSize(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getWidgetSize(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getWidgetSize(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getWidgetSize(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getWidgetSize(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getWidgetSize(), (Collection)value);
                default:
                    return false;
            }
        }
        
        // Reached only when columnName matches none of the eight literal names; the match is
        // case-sensitive.
        return false;
    }

    /**
     * Two instances are equal when both widgetIds are equal or both are null; the other seven
     * columns, parentDataSet and widgetIdBean are ignored. Example: ids 5 and 5 with different
     * uuids are equal, null and null are equal, and 5 and null are not.
     */
    @Override
    public boolean equals(Object object){
        if(object == null){
            return false;
        }else if(this == object){
            return true;
        }
        else if(!(object instanceof Internal_Widget)){
            return false;
        }
        
        Internal_Widget passedInternal_Widget = (Internal_Widget)object;
        
        boolean isPassedWidgetIdNull = passedInternal_Widget.getWidgetId() == null;
        boolean isThisWidgetIdNull = this.widgetId == null;
        if(!isPassedWidgetIdNull && !isThisWidgetIdNull){
            if(!(passedInternal_Widget.getWidgetId().equals(this.widgetId))){
                return false;
            }
        }else{
            // Reached when at least one id is null; different null-ness means one side has an id
            // and the other does not.
            if(isPassedWidgetIdNull != isThisWidgetIdNull){
                return false;
            }
        }
        return true;
    }

    /**
     * On the first call while the cache is still -1, adds widgetId.hashCode() to -1 and keeps the
     * sum. Example: widgetId 5 has Long hash 5, so the result is 4 and stays 4. A null widgetId
     * leaves -1, which agrees with equals treating two null ids as equal. Later setWidgetId or
     * update calls do not refresh the stored value.
     */
    @Override
    public int hashCode(){
        if (hashCode == -1){
            if (this.widgetId != null){
                hashCode += this.widgetId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces text such as Internal_Widget={WIDGET_ID=5,ZC_ACCOUNT_ID=null,...,WIDGET_SIZE=null},
     * printing null fields as "null" and leaving out widgetIdBean and parentDataSet.
     */
    @Override
    public String toString(){
        String equal = "=";
        String comma = ",";
        
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("WIDGET_ID");
        sb.append(equal);
        sb.append(this.getWidgetId());
        sb.append(comma);
        sb.append("ZC_ACCOUNT_ID");
        sb.append(equal);
        sb.append(this.getZcAccountId());
        sb.append(comma);
        sb.append("UUID");
        sb.append(equal);
        sb.append(this.getUuid());
        sb.append(comma);
        sb.append("VERSION");
        sb.append(equal);
        sb.append(this.getVersion());
        sb.append(comma);
        sb.append("REVISION");
        sb.append(equal);
        sb.append(this.getRevision());
        sb.append(comma);
        sb.append("HASH");
        sb.append(equal);
        sb.append(this.getHash());
        sb.append(comma);
        sb.append("SOURCE_FILE_NAME");
        sb.append(equal);
        sb.append(this.getSourceFileName());
        sb.append(comma);
        sb.append("WIDGET_SIZE");
        sb.append(equal);
        sb.append(this.getWidgetSize());
        sb.append("}");
        
        return sb.toString();
    }

    /**
     * Writes the eight fields in column order, each as a marker byte plus the value only when
     * present: 'p' for null, or 's' followed by the value. Example: widgetId 5 with every other
     * field null writes 's', the eight bytes of 5, then seven 'p' bytes, 16 bytes in all.
     * readExternal must consume them in exactly this order.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException{
        if(this.widgetId == null){
            out.writeByte((byte)'p');
        }else{
            out.writeByte((byte)'s');
            out.writeLong(this.widgetId);
        }
        if(this.zcAccountId == null){
            out.writeByte((byte)'p');
        }else{
            out.writeByte((byte)'s');
            out.writeLong(this.zcAccountId);
        }
        if(this.uuid == null){
            out.writeByte((byte)'p');
        }else{
            out.writeByte((byte)'s');
            // writeUTF stores the length in two bytes, so a string longer than 65535 encoded bytes
            // throws UTFDataFormatException.
            out.writeUTF(this.uuid);
        }
        if(this.version == null){
            out.writeByte((byte)'p');
        }else{
            out.writeByte((byte)'s');
            out.writeUTF(this.version);
        }
        if(this.revision == null){
            out.writeByte((byte)'p');
        }else{
            out.writeByte((byte)'s');
            out.writeUTF(this.revision);
        }
        if(this.hash == null){
            out.writeByte((byte)'p');
        }else{
            out.writeByte((byte)'s');
            out.writeUTF(this.hash);
        }
        if(this.sourceFileName == null){
            out.writeByte((byte)'p');
        }else{
            out.writeByte((byte)'s');
            out.writeUTF(this.sourceFileName);
        }
        if(this.widgetSize == null){
            out.writeByte((byte)'p');
        }else{
            out.writeByte((byte)'s');
            out.writeLong(this.widgetSize);
        }
        
    }

    /**
     * Reads the fields in the order writeExternal wrote them, treating any marker other than 'p'
     * as "value follows". A field whose marker is 'p' is left as it was, not set to null.
     * parentDataSet and widgetIdBean are not in the stream, so a deserialized instance needs
     * setParentDataSet and updateRelations before its Widget link exists.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        if(in.readByte() != (byte)'p'){
            this.widgetId = in.readLong();
        }
        if(in.readByte() != (byte)'p'){
            this.zcAccountId = in.readLong();
        }
        if(in.readByte() != (byte)'p'){
            this.uuid = in.readUTF();
        }
        if(in.readByte() != (byte)'p'){
            this.version = in.readUTF();
        }
        if(in.readByte() != (byte)'p'){
            this.revision = in.readUTF();
        }
        if(in.readByte() != (byte)'p'){
            this.hash = in.readUTF();
        }
        if(in.readByte() != (byte)'p'){
            this.sourceFileName = in.readUTF();
        }
        if(in.readByte() != (byte)'p'){
            this.widgetSize = in.readLong();
        }
        
    }

    /**
     * Column names used by get, update(Row) and the predicate factories; evaluate, toString and
     * the Join builders spell the same names as literals, so renaming a column means changing both
     * places.
     */
    private static final String COLUMN1 = "WIDGET_ID";
    private static final String COLUMN2 = "ZC_ACCOUNT_ID";
    private static final String COLUMN3 = "UUID";
    private static final String COLUMN4 = "VERSION";
    private static final String COLUMN5 = "REVISION";
    private static final String COLUMN6 = "HASH";
    private static final String COLUMN7 = "SOURCE_FILE_NAME";
    private static final String COLUMN8 = "WIDGET_SIZE";
    /**
     * Each factory returns a BeanPredicate that names this table, one column, the operand and a
     * condition code; the codes are the ones evaluate switches on, for example 0 here for
     * equality.
     */
    public static BeanPredicate widgetIdEqual(Long widgetId){
        return new BeanPredicate("Internal_Widget", COLUMN1,widgetId,0);
    }
    public static BeanPredicate widgetIdGreaterThanOrEqual(Long widgetId){
        return new BeanPredicate("Internal_Widget", COLUMN1,widgetId,4);
    }
    public static BeanPredicate widgetIdGreaterThan(Long widgetId){
        return new BeanPredicate("Internal_Widget", COLUMN1,widgetId,5);
    }
    /**
     * The In and NotIn factories take a List operand, which evaluate reads as a Collection under
     * codes 8 and 9.
     */
    public static BeanPredicate widgetIdIn(List<Long> widgetId){
        return new BeanPredicate("Internal_Widget", COLUMN1,widgetId,8);
    }
    public static BeanPredicate widgetIdLessThanOrEqual(Long widgetId){
        return new BeanPredicate("Internal_Widget", COLUMN1,widgetId,6);
    }
    public static BeanPredicate widgetIdLessThan(Long widgetId){
        return new BeanPredicate("Internal_Widget", COLUMN1,widgetId,7);
    }
    public static BeanPredicate widgetIdNotEqual(Long widgetId){
        return new BeanPredicate("Internal_Widget", COLUMN1,widgetId,1);
    }
    public static BeanPredicate widgetIdNotIn(List<Long> widgetId){
        return new BeanPredicate("Internal_Widget", COLUMN1,widgetId,9);
    }
    public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
        return new BeanPredicate("Internal_Widget", COLUMN2,zcAccountId,0);
    }
    public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
        return new BeanPredicate("Internal_Widget", COLUMN2,zcAccountId,4);
    }
    public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
        return new BeanPredicate("Internal_Widget", COLUMN2,zcAccountId,5);
    }
    public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
        return new BeanPredicate("Internal_Widget", COLUMN2,zcAccountId,8);
    }
    public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
        return new BeanPredicate("Internal_Widget", COLUMN2,zcAccountId,6);
    }
    public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
        return new BeanPredicate("Internal_Widget", COLUMN2,zcAccountId,7);
    }
    public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
        return new BeanPredicate("Internal_Widget", COLUMN2,zcAccountId,1);
    }
    public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
        return new BeanPredicate("Internal_Widget", COLUMN2,zcAccountId,9);
    }
    /**
     * The String-column factories add codes 10 to 13 for starts with, ends with, contains and not
     * contains, which evaluate handles only for UUID, VERSION, REVISION, HASH and
     * SOURCE_FILE_NAME.
     */
    public static BeanPredicate uuidContains(String uuid){
        return new BeanPredicate("Internal_Widget", COLUMN3,uuid,12);
    }
    public static BeanPredicate uuidEndsWith(String uuid){
        return new BeanPredicate("Internal_Widget", COLUMN3,uuid,11);
    }
    public static BeanPredicate uuidNotContains(String uuid){
        return new BeanPredicate("Internal_Widget", COLUMN3,uuid,13);
    }
    public static BeanPredicate uuidStartsWith(String uuid){
        return new BeanPredicate("Internal_Widget", COLUMN3,uuid,10);
    }
    public static BeanPredicate uuidEqual(String uuid){
        return new BeanPredicate("Internal_Widget", COLUMN3,uuid,0);
    }
    public static BeanPredicate uuidIn(List<String> uuid){
        return new BeanPredicate("Internal_Widget", COLUMN3,uuid,8);
    }
    public static BeanPredicate uuidNotEqual(String uuid){
        return new BeanPredicate("Internal_Widget", COLUMN3,uuid,1);
    }
    public static BeanPredicate uuidNotIn(List<String> uuid){
        return new BeanPredicate("Internal_Widget", COLUMN3,uuid,9);
    }
    public static BeanPredicate versionContains(String version){
        return new BeanPredicate("Internal_Widget", COLUMN4,version,12);
    }
    public static BeanPredicate versionEndsWith(String version){
        return new BeanPredicate("Internal_Widget", COLUMN4,version,11);
    }
    public static BeanPredicate versionNotContains(String version){
        return new BeanPredicate("Internal_Widget", COLUMN4,version,13);
    }
    public static BeanPredicate versionStartsWith(String version){
        return new BeanPredicate("Internal_Widget", COLUMN4,version,10);
    }
    public static BeanPredicate versionEqual(String version){
        return new BeanPredicate("Internal_Widget", COLUMN4,version,0);
    }
    public static BeanPredicate versionIn(List<String> version){
        return new BeanPredicate("Internal_Widget", COLUMN4,version,8);
    }
    public static BeanPredicate versionNotEqual(String version){
        return new BeanPredicate("Internal_Widget", COLUMN4,version,1);
    }
    public static BeanPredicate versionNotIn(List<String> version){
        return new BeanPredicate("Internal_Widget", COLUMN4,version,9);
    }
    public static BeanPredicate revisionContains(String revision){
        return new BeanPredicate("Internal_Widget", COLUMN5,revision,12);
    }
    public static BeanPredicate revisionEndsWith(String revision){
        return new BeanPredicate("Internal_Widget", COLUMN5,revision,11);
    }
    public static BeanPredicate revisionNotContains(String revision){
        return new BeanPredicate("Internal_Widget", COLUMN5,revision,13);
    }
    public static BeanPredicate revisionStartsWith(String revision){
        return new BeanPredicate("Internal_Widget", COLUMN5,revision,10);
    }
    public static BeanPredicate revisionEqual(String revision){
        return new BeanPredicate("Internal_Widget", COLUMN5,revision,0);
    }
    public static BeanPredicate revisionIn(List<String> revision){
        return new BeanPredicate("Internal_Widget", COLUMN5,revision,8);
    }
    public static BeanPredicate revisionNotEqual(String revision){
        return new BeanPredicate("Internal_Widget", COLUMN5,revision,1);
    }
    public static BeanPredicate revisionNotIn(List<String> revision){
        return new BeanPredicate("Internal_Widget", COLUMN5,revision,9);
    }
    public static BeanPredicate hashContains(String hash){
        return new BeanPredicate("Internal_Widget", COLUMN6,hash,12);
    }
    public static BeanPredicate hashEndsWith(String hash){
        return new BeanPredicate("Internal_Widget", COLUMN6,hash,11);
    }
    public static BeanPredicate hashNotContains(String hash){
        return new BeanPredicate("Internal_Widget", COLUMN6,hash,13);
    }
    public static BeanPredicate hashStartsWith(String hash){
        return new BeanPredicate("Internal_Widget", COLUMN6,hash,10);
    }
    public static BeanPredicate hashEqual(String hash){
        return new BeanPredicate("Internal_Widget", COLUMN6,hash,0);
    }
    public static BeanPredicate hashIn(List<String> hash){
        return new BeanPredicate("Internal_Widget", COLUMN6,hash,8);
    }
    public static BeanPredicate hashNotEqual(String hash){
        return new BeanPredicate("Internal_Widget", COLUMN6,hash,1);
    }
    public static BeanPredicate hashNotIn(List<String> hash){
        return new BeanPredicate("Internal_Widget", COLUMN6,hash,9);
    }
    public static BeanPredicate sourceFileNameContains(String sourceFileName){
        return new BeanPredicate("Internal_Widget", COLUMN7,sourceFileName,12);
    }
    public static BeanPredicate sourceFileNameEndsWith(String sourceFileName){
        return new BeanPredicate("Internal_Widget", COLUMN7,sourceFileName,11);
    }
    public static BeanPredicate sourceFileNameNotContains(String sourceFileName){
        return new BeanPredicate("Internal_Widget", COLUMN7,sourceFileName,13);
    }
    public static BeanPredicate sourceFileNameStartsWith(String sourceFileName){
        return new BeanPredicate("Internal_Widget", COLUMN7,sourceFileName,10);
    }
    public static BeanPredicate sourceFileNameEqual(String sourceFileName){
        return new BeanPredicate("Internal_Widget", COLUMN7,sourceFileName,0);
    }
    public static BeanPredicate sourceFileNameIn(List<String> sourceFileName){
        return new BeanPredicate("Internal_Widget", COLUMN7,sourceFileName,8);
    }
    public static BeanPredicate sourceFileNameNotEqual(String sourceFileName){
        return new BeanPredicate("Internal_Widget", COLUMN7,sourceFileName,1);
    }
    public static BeanPredicate sourceFileNameNotIn(List<String> sourceFileName){
        return new BeanPredicate("Internal_Widget", COLUMN7,sourceFileName,9);
    }
    public static BeanPredicate widgetSizeEqual(Long widgetSize){
        return new BeanPredicate("Internal_Widget", COLUMN8,widgetSize,0);
    }
    public static BeanPredicate widgetSizeGreaterThanOrEqual(Long widgetSize){
        return new BeanPredicate("Internal_Widget", COLUMN8,widgetSize,4);
    }
    public static BeanPredicate widgetSizeGreaterThan(Long widgetSize){
        return new BeanPredicate("Internal_Widget", COLUMN8,widgetSize,5);
    }
    public static BeanPredicate widgetSizeIn(List<Long> widgetSize){
        return new BeanPredicate("Internal_Widget", COLUMN8,widgetSize,8);
    }
    public static BeanPredicate widgetSizeLessThanOrEqual(Long widgetSize){
        return new BeanPredicate("Internal_Widget", COLUMN8,widgetSize,6);
    }
    public static BeanPredicate widgetSizeLessThan(Long widgetSize){
        return new BeanPredicate("Internal_Widget", COLUMN8,widgetSize,7);
    }
    public static BeanPredicate widgetSizeNotEqual(Long widgetSize){
        return new BeanPredicate("Internal_Widget", COLUMN8,widgetSize,1);
    }
    public static BeanPredicate widgetSizeNotIn(List<Long> widgetSize){
        return new BeanPredicate("Internal_Widget", COLUMN8,widgetSize,9);
    }
    
    /**
     * Joins Widget as the base table to Internal_Widget as the referenced table on WIDGET_ID =
     * WIDGET_ID; joinType is passed to Join unchanged.
     */
    public static Join getWidgetIdJoin(int joinType){
        String[] baseColumns={"WIDGET_ID"};
        String[] refColumns={"WIDGET_ID"};
        return new Join("Widget", "Internal_Widget", baseColumns, refColumns, joinType);
    }
    /**
     * Uses the same column pair with the tables swapped, so Internal_Widget is the base table and
     * Widget the referenced one.
     */
    public static Join getReversedWidgetIdJoin(int joinType){
        String[] refColumns={"WIDGET_ID"};
        String[] baseColumns={"WIDGET_ID"};
        return new Join("Internal_Widget", "Widget", baseColumns, refColumns, joinType);
    }
    
    /**
     * Alias variant: a null or empty alias leaves that table under its own name. Example:
     * baseTableAlias "w" and refTableAlias "" join Widget aliased as w to plain Internal_Widget.
     */
    public static Join getWidgetIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns={"WIDGET_ID"};
        String[] refColumns={"WIDGET_ID"};
        Table baseTable = (baseTableAlias != null &&  !baseTableAlias.isEmpty()) ? new Table("Widget", baseTableAlias) : new Table("Widget") ;
        Table refTable = (refTableAlias != null &&  !refTableAlias.isEmpty()) ? new Table("Internal_Widget", refTableAlias) : new Table("Internal_Widget") ;
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Reversed alias variant, where baseTableAlias applies to Internal_Widget and refTableAlias to
     * Widget, the opposite of the unreversed method above.
     */
    public static Join getReversedWidgetIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns={"WIDGET_ID"};
        String[] baseColumns={"WIDGET_ID"};
        Table refTable = (refTableAlias != null &&  !refTableAlias.isEmpty()) ? new Table("Widget", refTableAlias) : new Table("Widget");
        Table baseTable = (baseTableAlias != null &&  !baseTableAlias.isEmpty()) ? new Table("Internal_Widget", baseTableAlias) : new Table("Internal_Widget") ;
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
}
