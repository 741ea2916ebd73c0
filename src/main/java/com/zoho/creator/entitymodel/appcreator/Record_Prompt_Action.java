/*
 * Holds one row of the Record_Prompt_Action table as a bean with four nullable columns, keyed by
 * ACTION_ID, and links it to its Prompt_Action and Form rows. Column values arrive through update,
 * either from a persistence Row or from a positional EntityRow. updateRelations then resolves the
 * two foreign keys against the owning EntityDataSet, caches the matched beans and registers the
 * links in the data set's relation index. The static BeanPredicate factories and evaluate share
 * one set of integer operator codes. Equality and hashing depend only on ACTION_ID, Externalizable
 * streaming writes the four columns in a fixed order, and static Join builders connect this table
 * to its two parent tables.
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
 * Entity bean for the Record_Prompt_Action table.
 */
public class Record_Prompt_Action implements Entity,Externalizable{
    static final long serialVersionUID=912662423L;
    /**
     * Cached hash, where -1 means not yet computed; every constructor resets it, so a new or
     * copied bean computes its own value.
     */
    private int hashCode=-1;
    /**
     * Data set this bean belongs to. updateRelations looks parent entities up in it and records
     * links in its relation index, so it must be set before that call whenever ACTION_ID or
     * FORM_ID is non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable reconstruction needs this public no-argument constructor. It leaves every
     * column and parentDataSet null, so any column that readExternal finds marked absent stays
     * null.
     */
    public Record_Prompt_Action () {
         hashCode=-1;
    }
    public  Record_Prompt_Action (EntityDataSet parentDataSet) {
      this.parentDataSet=parentDataSet;
          hashCode=-1;
    }
    /**
     * Copies only the four column values from source. actionIdBean and formIdBean are not carried
     * over, so the copy needs its own updateRelations run against the new data set to get its
     * parent beans back.
     */
    public  Record_Prompt_Action (EntityDataSet parentDataSet,Record_Prompt_Action source) {
      this.parentDataSet=parentDataSet;
          hashCode=-1;
        this.actionId = source.getActionId();
        this.formId = source.getFormId();
        this.executeWorkflow = source.getExecuteWorkflow();
        this.recordActionType = source.getRecordActionType();
    }
    /**
     * Builds the copy through the copying constructor, so the copy is bound to the given data set
     * but has no parent beans set yet.
     */
    public Entity getCopy(EntityDataSet parentDataSet){
        return new Record_Prompt_Action (parentDataSet,this);
    }
    public String getTableNameInDataBase() {
        return "Record_Prompt_Action";
    }
    public EntityDataSet getParentDataSet() {
      return parentDataSet;
    }
    public void setParentDataSet(EntityDataSet parentDataSet) {
      this.parentDataSet=parentDataSet;
    }
    /**
     * Wraps ACTION_ID alone, which may still be null on a bean that has not been filled; equals
     * and hashCode use the same single column.
     */
    public EntityKey getPrimaryKey(){
        Object pkValue = this.actionId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }
    /**
     * Returns a Row that carries only the key column, which is enough to identify this record
     * without its other values.
     */
    public Row getRowWithPK() {
        Row row = new Row("Record_Prompt_Action");
        row.set("ACTION_ID",this.actionId);
        return row;
    }
    /**
     * Builds the single-column condition on ACTION_ID with operator code 0, the code that
     * actionIdEqual also uses for equality.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria=null;
        Column ACTION_IDColumn = new Column("Record_Prompt_Action", "ACTION_ID"); 
        pkCriteria = new Criteria(ACTION_IDColumn,this.actionId,0);
        return pkCriteria;
   }
    /**
     * Shared by getPKColumnDetails and isPrimaryKey. getPKColumnDetails returns this array itself,
     * so writing into its result changes what isPrimaryKey accepts.
     */
    private static String pkColumns[] = {"ACTION_ID"};
    public static String[] getPKColumnDetails(){
           return pkColumns ;           
    }
    /**
     * Returns true only when every given name is in pkColumns, compared case-sensitively.
     * Duplicates pass, and a call with no names returns true because the loop never runs. For
     * example, isPrimaryKey("ACTION_ID") is true, but isPrimaryKey("ACTION_ID","FORM_ID") is
     * false.
     */
    public static boolean isPrimaryKey(String ... keys) {
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }
    /**
     * Maps a database column name to its getter. Any other name, including a lower-case spelling,
     * returns null, which looks the same as a column whose value is null.
     */
    public Object get(String columnName) {
        if("ACTION_ID".equals(columnName))
    return getActionId ();
        if("FORM_ID".equals(columnName))
    return getFormId ();
        if("EXECUTE_WORKFLOW".equals(columnName))
    return getExecuteWorkflow ();
        if("RECORD_ACTION_TYPE".equals(columnName))
    return getRecordActionType ();
        return null;
    }
    /**
     * Column values, all held as nullable wrappers; a null here is what writeExternal records with
     * its 'p' marker.
     */
    private Long actionId ;
    private Long formId ;
    private Boolean executeWorkflow ;
    private Integer recordActionType ;
    public void setActionId(Long actionId){
        this.actionId = actionId;
    }
    public Long getActionId(){
        return this.actionId;
    }
    public void setFormId(Long formId){
        this.formId = formId;
    }
    public Long getFormId(){
        return this.formId;
    }
    public void setExecuteWorkflow(Boolean executeWorkflow){
        this.executeWorkflow = executeWorkflow;
    }
    public Boolean getExecuteWorkflow(){
        return this.executeWorkflow;
    }
    public void setRecordActionType(Integer recordActionType){
        this.recordActionType = recordActionType;
    }
    public Integer getRecordActionType(){
        return this.recordActionType;
    }
    /**
     * Parent beans filled in by updateRelations from actionId and formId; calling the id setters
     * alone does not change them.
     */
    private Prompt_Action actionIdBean;
    private Form formIdBean;
    public void setActionIdBean(Prompt_Action actionIdBean){
        this.actionIdBean=actionIdBean;
    }
    public Prompt_Action getActionIdBean(){
        return this.actionIdBean;
    }
    public void setFormIdBean(Form formIdBean){
        this.formIdBean=formIdBean;
    }
    public Form getFormIdBean(){
        return this.formIdBean;
    }
    /**
     * Wraps the single actionIdEqual predicate in an all-of predicate, so its result is the result
     * of that one equality test.
     */
    public static Predicate getPKPredicate(Long actionId){
        Predicate predicate = PredicateUtils.allPredicate(new Predicate[]{actionIdEqual(actionId)});
        return predicate;
    }
    /**
     * A null row is ignored. A row from another table throws IllegalArgumentException before any
     * field changes. Each value is then cast to its wrapper type, so a row holding an Integer in
     * FORM_ID fails with ClassCastException after ACTION_ID has already been set.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException {
        if(row == null)
        {
            return;
        } 
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setActionId((Long)row.get("ACTION_ID"));
        setFormId((Long)row.get("FORM_ID"));
        setExecuteWorkflow((Boolean)row.get("EXECUTE_WORKFLOW"));
        setRecordActionType((Integer)row.get("RECORD_ACTION_TYPE"));
    }
    /**
     * Reads values by position, so indexes 0 to 3 must follow the order ACTION_ID, FORM_ID,
     * EXECUTE_WORKFLOW, RECORD_ACTION_TYPE. A null row is ignored, and a row from another table is
     * rejected before any field changes.
     */
    public void update(EntityRow row)throws SQLException{
        if(row == null)
        {
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");  
        }
        // When every column is present, all four fields are overwritten, nulls included. Otherwise
        // only the present columns are written and the rest keep their current values, so a row
        // carrying only index 3 changes just recordActionType.
        if(row.allColumnValuesPresent()){
            setActionId((Long) row.get(0));
            setFormId((Long) row.get(1));
            setExecuteWorkflow((Boolean) row.get(2));
            setRecordActionType((Integer) row.get(3));
        }
        else
        {
            if(row.isColumnValuePresent(0)){
                setActionId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)){
                setFormId((Long) row.get(1));
            }
            if(row.isColumnValuePresent(2)){
                setExecuteWorkflow((Boolean) row.get(2));
            }
            if(row.isColumnValuePresent(3)){
                setRecordActionType((Integer) row.get(3));
            }
        }
    }
    /**
     * Resolves both foreign keys to parent beans held in parentDataSet. A null id skips its
     * lookup. When no parent is found, any previously set bean is left in place and no relation is
     * recorded.
     */
    public void updateRelations() {
        Prompt_Action recordPromptActionFk1Entity = null;
        if(this.actionId != null){
                    // When ACTION_ID is the whole primary key of Prompt_Action, the parent is
                    // fetched directly by key; otherwise a predicate on that column selects it
                    // from the data set.
                    if(Prompt_Action.isPrimaryKey("ACTION_ID")){
                        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.actionId);
                        recordPromptActionFk1Entity = (Prompt_Action)parentDataSet.getEntity("Prompt_Action", key);            
                    }
                    else{
                        BeanPredicate recordPromptActionFk1Predicate = Prompt_Action.actionIdEqual(this.actionId);
                        recordPromptActionFk1Entity = (Prompt_Action)parentDataSet.getEntity(recordPromptActionFk1Predicate);
                    }
        } 
        if(recordPromptActionFk1Entity != null)
        {
            setActionIdBean(recordPromptActionFk1Entity);
            // Registers this bean under the found Prompt_Action in the data set's relation index,
            // tagged with column ACTION_ID.
            parentDataSet.updateRelationIndex(recordPromptActionFk1Entity,this,"ACTION_ID");
        }
        Form recordPromptActionFk2Entity = null;
        if(this.formId != null){
                    // Makes the same choice as for ACTION_ID: a direct key lookup when FORM_ID is
                    // the entire primary key of Form, and a predicate search otherwise.
                    if(Form.isPrimaryKey("FORM_ID")){
                        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.formId);
                        recordPromptActionFk2Entity = (Form)parentDataSet.getEntity("Form", key);            
                    }
                    else{
                        BeanPredicate recordPromptActionFk2Predicate = Form.formIdEqual(this.formId);
                        recordPromptActionFk2Entity = (Form)parentDataSet.getEntity(recordPromptActionFk2Predicate);
                    }
        } 
        if(recordPromptActionFk2Entity != null)
        {
            setFormIdBean(recordPromptActionFk2Entity);
            parentDataSet.updateRelationIndex(recordPromptActionFk2Entity,this,"FORM_ID");
        }
    }
    /**
     * Tests one column against value using the operator codes that the static factories produce: 0
     * equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Codes 2 and 3,
     * any other code, and any unknown column fall through to false. Ordering codes cast value to
     * the column's type, so passing an Integer for ACTION_ID with code 5 throws
     * ClassCastException. Codes 8 and 9 need a Collection.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if("ACTION_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getActionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getActionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getActionId(),(Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getActionId(),(Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getActionId(),(Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getActionId(),(Long) value);
                case 8:
                    return BeanPredicateUtil.in(getActionId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getActionId(),(Collection) value);
            }
        }
        else if("FORM_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getFormId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getFormId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFormId(),(Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getFormId(),(Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFormId(),(Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getFormId(),(Long) value);
                case 8:
                    return BeanPredicateUtil.in(getFormId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getFormId(),(Collection) value);
            }
        }
        else if("EXECUTE_WORKFLOW".equals(columnName))
        {
            // EXECUTE_WORKFLOW handles only codes 0, 1, 8 and 9; an ordering code such as 5 on
            // this column returns false instead of comparing.
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getExecuteWorkflow(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getExecuteWorkflow(), value);
                case 8:
                    return BeanPredicateUtil.in(getExecuteWorkflow(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getExecuteWorkflow(),(Collection) value);
            }
        }
        else if("RECORD_ACTION_TYPE".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getRecordActionType(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getRecordActionType(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRecordActionType(),(Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getRecordActionType(),(Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRecordActionType(),(Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getRecordActionType(),(Integer) value);
                case 8:
                    return BeanPredicateUtil.in(getRecordActionType(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getRecordActionType(),(Collection) value);
            }
        }
        return false;
    }
    /**
     * Two beans are equal when both ACTION_IDs are null, or when both are non-null and equal. The
     * other columns are ignored, so two beans with ACTION_ID 7 but different FORM_IDs are equal.
     */
    public boolean equals(Object object){
            if(object == null) {
        return false;
    }
        if(this==object)
        {
            return true;
        }
        if(!(object instanceof com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action)){
                return false;
            }
            Record_Prompt_Action passedRecord_Prompt_Action = (Record_Prompt_Action)object;
                if( (passedRecord_Prompt_Action.getActionId()==null && actionId!=null) || (passedRecord_Prompt_Action.getActionId()!=null && actionId==null)){
            return false;
        }
        else if(passedRecord_Prompt_Action.getActionId()!=null && actionId!=null){
                if(!passedRecord_Prompt_Action.getActionId().equals(actionId)){
                    return false;
            }
        }
        return true;
    }
    /**
     * Computed once from ACTION_ID and then cached. With actionId 5L, Long's hash of 5 is added to
     * the starting -1, giving 4; a null actionId leaves -1. Because the value is cached, setting
     * ACTION_ID after the first call does not change the hash, so the key must be fixed before the
     * bean goes into a hashed collection.
     */
    public int hashCode(){
        if(hashCode==-1){
            if(actionId!=null)hashCode+=actionId.hashCode();
        }
        return hashCode;
    }
    /**
     * Produces text such as
     * Record_Prompt_Action={ACTION_ID=5,FORM_ID=null,EXECUTE_WORKFLOW=true,RECORD_ACTION_TYPE=2},
     * printing null for missing values.
     */
    public String toString(){
        String equal="=";
        String comma=",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("ACTION_ID");
        sb.append(equal);
        sb.append(getActionId());
        sb.append(comma);
        sb.append("FORM_ID");
        sb.append(equal);
        sb.append(getFormId());
        sb.append(comma);
        sb.append("EXECUTE_WORKFLOW");
        sb.append(equal);
        sb.append(getExecuteWorkflow());
        sb.append(comma);
        sb.append("RECORD_ACTION_TYPE");
        sb.append(equal);
        sb.append(getRecordActionType());
        sb.append("}");
        return sb.toString();
    }
    /**
     * Writes each column in a fixed order as a marker byte: 'p' for null, or 's' followed by the
     * value in its primitive form. With only ACTION_ID set to 5, the stream is 's', the 8-byte
     * long 5, and then 'p' three times. readExternal must read the columns in exactly this order.
     */
    public void writeExternal(ObjectOutput out)throws IOException{
        if(actionId==null) {
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(actionId);
        }
        if(formId==null) {
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(formId);
        }
        if(executeWorkflow==null) {
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeBoolean(executeWorkflow);
        }
        if(recordActionType==null) {
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt(recordActionType);
        }
    }
    /**
     * Any marker other than 'p' is taken to mean that a value follows. A column marked absent
     * leaves its field as it was, which is null on a bean built by the no-argument constructor.
     */
    public void readExternal(ObjectInput in )throws IOException,ClassNotFoundException{
        if(in.readByte()!='p'){
            actionId=in.readLong();
        }
        if(in.readByte()!='p'){
            formId=in.readLong();
        }
        if(in.readByte()!='p'){
            executeWorkflow=in.readBoolean();
        }
        if(in.readByte()!='p'){
            recordActionType=in.readInt();
        }
    }
    /**
     * Each factory below returns a BeanPredicate naming this table, one column, the argument and
     * the operator code that evaluate interprets the same way; the In and NotIn forms take a List.
     */
    public static BeanPredicate actionIdEqual(Long actionId) {
        return new BeanPredicate("Record_Prompt_Action", "ACTION_ID", actionId, 0);
    }
    public static BeanPredicate actionIdGreaterThanOrEqual(Long actionId) {
        return new BeanPredicate("Record_Prompt_Action", "ACTION_ID", actionId, 4);
    }
    public static BeanPredicate actionIdGreaterThan(Long actionId) {
        return new BeanPredicate("Record_Prompt_Action", "ACTION_ID", actionId, 5);
    }
    public static BeanPredicate actionIdIn(List<Long> actionId) {
        return new BeanPredicate("Record_Prompt_Action", "ACTION_ID", actionId, 8);
    }
    public static BeanPredicate actionIdLessThanOrEqual(Long actionId) {
        return new BeanPredicate("Record_Prompt_Action", "ACTION_ID", actionId, 6);
    }
    public static BeanPredicate actionIdLessThan(Long actionId) {
        return new BeanPredicate("Record_Prompt_Action", "ACTION_ID", actionId, 7);
    }
    public static BeanPredicate actionIdNotEqual(Long actionId) {
        return new BeanPredicate("Record_Prompt_Action", "ACTION_ID", actionId, 1);
    }
    public static BeanPredicate actionIdNotIn(List<Long> actionId) {
        return new BeanPredicate("Record_Prompt_Action", "ACTION_ID", actionId, 9);
    }
    public static BeanPredicate formIdEqual(Long formId) {
        return new BeanPredicate("Record_Prompt_Action", "FORM_ID", formId, 0);
    }
    public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
        return new BeanPredicate("Record_Prompt_Action", "FORM_ID", formId, 4);
    }
    public static BeanPredicate formIdGreaterThan(Long formId) {
        return new BeanPredicate("Record_Prompt_Action", "FORM_ID", formId, 5);
    }
    public static BeanPredicate formIdIn(List<Long> formId) {
        return new BeanPredicate("Record_Prompt_Action", "FORM_ID", formId, 8);
    }
    public static BeanPredicate formIdLessThanOrEqual(Long formId) {
        return new BeanPredicate("Record_Prompt_Action", "FORM_ID", formId, 6);
    }
    public static BeanPredicate formIdLessThan(Long formId) {
        return new BeanPredicate("Record_Prompt_Action", "FORM_ID", formId, 7);
    }
    public static BeanPredicate formIdNotEqual(Long formId) {
        return new BeanPredicate("Record_Prompt_Action", "FORM_ID", formId, 1);
    }
    public static BeanPredicate formIdNotIn(List<Long> formId) {
        return new BeanPredicate("Record_Prompt_Action", "FORM_ID", formId, 9);
    }
    /**
     * EXECUTE_WORKFLOW has only equality and membership factories, matching the four codes that
     * evaluate handles for this column.
     */
    public static BeanPredicate executeWorkflowEqual(Boolean executeWorkflow) {
        return new BeanPredicate("Record_Prompt_Action", "EXECUTE_WORKFLOW", executeWorkflow, 0);
    }
    public static BeanPredicate executeWorkflowIn(List<Boolean> executeWorkflow) {
        return new BeanPredicate("Record_Prompt_Action", "EXECUTE_WORKFLOW", executeWorkflow, 8);
    }
    public static BeanPredicate executeWorkflowNotEqual(Boolean executeWorkflow) {
        return new BeanPredicate("Record_Prompt_Action", "EXECUTE_WORKFLOW", executeWorkflow, 1);
    }
    public static BeanPredicate executeWorkflowNotIn(List<Boolean> executeWorkflow) {
        return new BeanPredicate("Record_Prompt_Action", "EXECUTE_WORKFLOW", executeWorkflow, 9);
    }
    public static BeanPredicate recordActionTypeEqual(Integer recordActionType) {
        return new BeanPredicate("Record_Prompt_Action", "RECORD_ACTION_TYPE", recordActionType, 0);
    }
    public static BeanPredicate recordActionTypeGreaterThanOrEqual(Integer recordActionType) {
        return new BeanPredicate("Record_Prompt_Action", "RECORD_ACTION_TYPE", recordActionType, 4);
    }
    public static BeanPredicate recordActionTypeGreaterThan(Integer recordActionType) {
        return new BeanPredicate("Record_Prompt_Action", "RECORD_ACTION_TYPE", recordActionType, 5);
    }
    public static BeanPredicate recordActionTypeIn(List<Integer> recordActionType) {
        return new BeanPredicate("Record_Prompt_Action", "RECORD_ACTION_TYPE", recordActionType, 8);
    }
    public static BeanPredicate recordActionTypeLessThanOrEqual(Integer recordActionType) {
        return new BeanPredicate("Record_Prompt_Action", "RECORD_ACTION_TYPE", recordActionType, 6);
    }
    public static BeanPredicate recordActionTypeLessThan(Integer recordActionType) {
        return new BeanPredicate("Record_Prompt_Action", "RECORD_ACTION_TYPE", recordActionType, 7);
    }
    public static BeanPredicate recordActionTypeNotEqual(Integer recordActionType) {
        return new BeanPredicate("Record_Prompt_Action", "RECORD_ACTION_TYPE", recordActionType, 1);
    }
    public static BeanPredicate recordActionTypeNotIn(List<Integer> recordActionType) {
        return new BeanPredicate("Record_Prompt_Action", "RECORD_ACTION_TYPE", recordActionType, 9);
    }
    /**
     * Joins Prompt_Action as the base table to this table as the referencing table on ACTION_ID,
     * passing the caller's join type through unchanged.
     */
    public static Join getActionIdJoin(int joinType) {
        String[] baseColumns = { "ACTION_ID" };
        String[] refColumns = { "ACTION_ID" };
        return new Join("Prompt_Action" , "Record_Prompt_Action", baseColumns, refColumns, joinType);
    }
    /**
     * Uses the same column pair with the roles swapped, so this table is the base and
     * Prompt_Action is the referenced side.
     */
    public static Join getReversedActionIdJoin(int joinType) {
        String[] refColumns = { "ACTION_ID" };
        String[] baseColumns = { "ACTION_ID" };
        return new Join("Record_Prompt_Action" , "Prompt_Action", baseColumns, refColumns, joinType);
    }
    /**
     * A null or empty alias gives the plain table, so passing null for both aliases builds the
     * same join as the one-argument form.
     */
    public static Join getActionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = { "ACTION_ID" };
        String[] refColumns = { "ACTION_ID" };
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Prompt_Action", baseTableAlias) : new Table("Prompt_Action");
        Table refTable = refTableAlias !=  null && !refTableAlias.isEmpty() ? new Table("Record_Prompt_Action", refTableAlias) : new Table("Record_Prompt_Action");
        return new Join(baseTable , refTable, baseColumns, refColumns, joinType);
    }
    public static Join getReversedActionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = { "ACTION_ID" };
        String[] baseColumns = { "ACTION_ID" };
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Record_Prompt_Action", baseTableAlias) : new Table("Record_Prompt_Action");
        Table refTable = refTableAlias !=  null && !refTableAlias.isEmpty() ? new Table("Prompt_Action", refTableAlias) : new Table("Prompt_Action");
        return new Join(baseTable , refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Joins Form as the base table to this table on FORM_ID; the reversed and aliased variants
     * below follow the same pattern as the ACTION_ID joins.
     */
    public static Join getFormIdJoin(int joinType) {
        String[] baseColumns = { "FORM_ID" };
        String[] refColumns = { "FORM_ID" };
        return new Join("Form" , "Record_Prompt_Action", baseColumns, refColumns, joinType);
    }
    public static Join getReversedFormIdJoin(int joinType) {
        String[] refColumns = { "FORM_ID" };
        String[] baseColumns = { "FORM_ID" };
        return new Join("Record_Prompt_Action" , "Form", baseColumns, refColumns, joinType);
    }
    public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = { "FORM_ID" };
        String[] refColumns = { "FORM_ID" };
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form", baseTableAlias) : new Table("Form");
        Table refTable = refTableAlias !=  null && !refTableAlias.isEmpty() ? new Table("Record_Prompt_Action", refTableAlias) : new Table("Record_Prompt_Action");
        return new Join(baseTable , refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Here this table is the base, aliased only if baseTableAlias is non-empty, and Form is the
     * referenced side, aliased only if refTableAlias is non-empty.
     */
    public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = { "FORM_ID" };
        String[] baseColumns = { "FORM_ID" };
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Record_Prompt_Action", baseTableAlias) : new Table("Record_Prompt_Action");
        Table refTable = refTableAlias !=  null && !refTableAlias.isEmpty() ? new Table("Form", refTableAlias) : new Table("Form");
        return new Join(baseTable , refTable, baseColumns, refColumns, joinType);
    }
}
