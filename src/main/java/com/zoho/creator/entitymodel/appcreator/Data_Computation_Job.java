/*
 * Represents one Data_Computation_Job table row as a bean with two nullable Long columns: JOB_ID,
 * its only primary key column, and FORM_ID. Values arrive through the setters or the two update
 * methods. updateRelations then uses the owning EntityDataSet to find the Split_Job and Form beans
 * those ids point at, and records both links in that data set's relation index. Static factories
 * build BeanPredicate filters and Join objects over the same column names, and evaluate applies
 * the same operator codes in memory. writeExternal and readExternal store only the two ids, in a
 * fixed order.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Identity is JOB_ID alone: equals, hashCode, getPrimaryKey and the primary-key criteria all
 * ignore FORM_ID.
 */
public  class Data_Computation_Job implements Entity, Externalizable {

    static final long serialVersionUID = -1796757500L;
    /**
     * The value -1 means the hash has not been computed yet; hashCode() fills it in on first use.
     */
    private int hashCode = -1;
    /**
     * The data set this bean belongs to; updateRelations resolves foreign keys through it, so it
     * must be set before that call whenever either id is non-null.
     */
    private EntityDataSet parentDataSet;
    public Data_Computation_Job() {
        this.hashCode = -1;
    }
    
    public Data_Computation_Job(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    
    /**
     * Copies only the two ids from the source, so the copy starts with no linked Split_Job or Form
     * bean and a fresh hash cache.
     */
    public Data_Computation_Job(EntityDataSet parentDataSet, Data_Computation_Job source) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.jobId = source.getJobId();
        this.formId = source.getFormId();
    }
    
     /**
      * Lookup key holding just the JOB_ID value. It is what getPrimaryKey returns, so keys built
      * from two beans with the same job id compare equal.
      */
     public static class DataComputationJobEntityKey implements EntityKey  {
        private final long jobId;
    
        private final int hashCode;
        public DataComputationJobEntityKey(long jobId){
            this.jobId = jobId;
            // The key is immutable, so the hash is computed once here and returned as is, for
            // example 7L gives 7.
            hashCode = Long.hashCode(jobId);
        }
        @Override
        public boolean equals(Object object){
            if(this == object){
                return true;
            }
            if(object == null || getClass() != object.getClass()){
                return false;
            }
            DataComputationJobEntityKey passedEntityKey = (DataComputationJobEntityKey) object;
            if (this.jobId != passedEntityKey.jobId) {
                return false;
            }
            return true;
        }
        @Override
        public int hashCode(){ 
            return hashCode;   
        }
        @Override
        public String toString() {
           return "["+ jobId +"]";
        }
    }
    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        // Delegates to the copy constructor, so the returned copy points at the given data set and
        // carries ids only.
        return new Data_Computation_Job(parentDataSet,this);
    }
    
    @Override
    public String getTableNameInDataBase() {
        return "Data_Computation_Job";
    }
    
    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }
    
    @Override
     public void setParentDataSet( EntityDataSet parentDataSet ) {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * The key constructor takes a primitive long, so jobId must be set here; unboxing a null jobId
     * throws NullPointerException.
     */
    public EntityKey getPrimaryKey(){
        return new DataComputationJobEntityKey(jobId);
    }
    
    public Row getRowWithPK(){
        Row row = new Row("Data_Computation_Job");
        row.set("JOB_ID", this.jobId);
        
        return row;
    }
    
    /**
     * Matches the row in the database by JOB_ID using operator code 0, the same code evaluate
     * treats as equality.
     */
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column JOB_IDColumn = new Column("Data_Computation_Job", "JOB_ID");
        pkCriteria = new Criteria(JOB_IDColumn,this.jobId, 0);
        return pkCriteria;
    }
    
    /**
     * Shared by getPKColumnDetails and isPrimaryKey; it lists JOB_ID only.
     */
    private static String[] pkColumns = { "JOB_ID" };
    
    /**
     * Return the pk column details
     * @return String[]
     */
    public static String[] getPKColumnDetails() {
        // Returns the shared array itself rather than a copy, so writes to it change what
        // isPrimaryKey accepts.
        return pkColumns;
    }
    
    /**
     * Return whether every given column is a primary key column
     * @param keys pass the column details
     * @return boolean
     */
    public static boolean isPrimaryKey( String... keys ) { 
        // Every name must be in pkColumns: ("JOB_ID") gives true, ("JOB_ID","FORM_ID") gives false
        // on the second name, and an empty argument list gives true because the loop never runs.
        for(int i = 0; i < keys.length; i++){
            if( !ArrayUtils.contains( pkColumns, keys[i] ) ){
                return false;
            }
        }
        return true;
    }
    
    /**
     * generic get method for the data object to be used when the column name is not known at compile time
     * @param columnName
     * @return Object
     */
    public Object get(String columnName){
        // Matching is exact and case-sensitive; an unknown column name returns null, which cannot
        // be told apart from a column whose value is null.
        if("JOB_ID".equals(columnName)){
            return getJobId();
        }
        if("FORM_ID".equals(columnName)){
            return getFormId();
        }
        return null; 
    }
    
    
    
    
    /**
     * Raw foreign key values; either may be null, and null is kept through serialization by the
     * marker byte.
     */
    private Long jobId;
    private Long formId;
    
    /**
     * Resolved targets of the two ids; they are set only by updateRelations or the setters, and
     * nothing clears them when an id changes.
     */
    private Split_Job jobIdBean;
    private Form formIdBean;
    
    public void setJobId( Long jobId ) {
        this.jobId = jobId;
    }
    
    public Long getJobId() {
        return jobId; 
    }
    
    public void setFormId( Long formId ) {
        this.formId = formId;
    }
    
    public Long getFormId() {
        return formId; 
    }
    
    public void setJobIdBean( Split_Job jobIdBean ) {
        this.jobIdBean  = jobIdBean;
    }
    
    public Split_Job getJobIdBean() {
        return this.jobIdBean;
    }
    
    public void setFormIdBean( Form formIdBean ) {
        this.formIdBean  = formIdBean;
    }
    
    public Form getFormIdBean() {
        return this.formIdBean;
    }
    
    /**
     * Wraps jobIdEqual in an all-of predicate with a single member, so it matches the same beans
     * as jobIdEqual alone.
     */
    public static Predicate getPKPredicate(Long jobId) {
        return PredicateUtils.allPredicate(new Predicate[]{ jobIdEqual(jobId) });
    }
    
    
     /**
      * A null row is ignored; otherwise both columns are overwritten from the row, including with
      * null when the row holds no value.
      */
     public  void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row == null){
            return;
        }
        String tableName = row.getOriginalTableName();
        String tableNameInDB = getTableNameInDataBase();
        // The row's original table name, not an alias, must be Data_Computation_Job, so rows from
        // other tables are rejected before any field is touched.
        if( !tableName.equals(tableNameInDB) ){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // The row values must be Long or null; any other type throws ClassCastException after
        // JOB_ID may already have been written.
        this.setJobId((Long) row.get("JOB_ID") );
        this.setFormId((Long) row.get("FORM_ID") );
    }
    
    /**
     * Reads by position: index 0 is JOB_ID and index 1 is FORM_ID, so the column order of the
     * EntityRow must follow that.
     */
    public void update(EntityRow row)throws SQLException{
        if(row == null){
            return;
        }
        String tableName = row.getTableName();
        String tableNameInDB = getTableNameInDataBase();
        if( !tableName.equals(tableNameInDB) ){
            throw new IllegalArgumentException("Table names do not match");
        }
        // A partial row only overwrites the columns it carries, so with only index 1 present the
        // existing jobId is kept and just formId changes.
        if( row.allColumnValuesPresent() ) {
            this.setJobId((Long) row.get(0));
            this.setFormId((Long) row.get(1));
        }
        else{
            if(row.isColumnValuePresent(0)){
                this.setJobId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)){
                this.setFormId((Long) row.get(1));
            }
        }
    }
    
    /**
     * Run after the ids are loaded so the bean fields point at the matching entities in the same
     * data set. If a lookup finds nothing, the bean field keeps whatever it held before.
     */
    public void updateRelations(){
        Split_Job dataComputationJobFk1Entity = null;
        if(jobId!=null){
            // When JOB_ID is Split_Job's primary key, a direct key lookup is used; otherwise the
            // data set is searched with an equality predicate on Split_Job's JOB_ID.
            if(Split_Job.isPrimaryKey("JOB_ID")){
                Split_Job.SplitJobEntityKey key = new Split_Job.SplitJobEntityKey(this.jobId);
                dataComputationJobFk1Entity = (Split_Job) this.parentDataSet.getEntity("Split_Job",key);
            }
            else{
                BeanPredicate dataComputationJobFk1Predicate =  Split_Job.jobIdEqual(jobId);
                dataComputationJobFk1Entity = (Split_Job) this.parentDataSet.getEntity(dataComputationJobFk1Predicate);
            }
        }
        // The relation index is updated only when a target was found, tagged with the column name
        // that links the two rows.
        if(dataComputationJobFk1Entity!=null){
            this.setJobIdBean(dataComputationJobFk1Entity);
            parentDataSet.updateRelationIndex(dataComputationJobFk1Entity,this,"JOB_ID");
        }
        Form dataComputationJobFk2Entity = null;
        if(formId!=null){
            if(Form.isPrimaryKey("FORM_ID")){
                Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
                dataComputationJobFk2Entity = (Form) this.parentDataSet.getEntity("Form",key);
            }
            else{
                BeanPredicate dataComputationJobFk2Predicate =  Form.formIdEqual(formId);
                dataComputationJobFk2Entity = (Form) this.parentDataSet.getEntity(dataComputationJobFk2Predicate);
            }
        }
        // Same rule as for Split_Job: a link is recorded only when a Form with this FORM_ID was
        // found.
        if(dataComputationJobFk2Entity!=null){
            this.setFormIdBean(dataComputationJobFk2Entity);
            parentDataSet.updateRelationIndex(dataComputationJobFk2Entity,this,"FORM_ID");
        }
    }
    /**
     * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in, 9 not in. Codes 4 to 7 need a Long value and codes 8 and 9 need a Collection,
     * otherwise the cast throws ClassCastException.
     */
    public boolean evaluate(String columnName,Object value, int operator){
        if("JOB_ID".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getJobId(), value);           
                case 1:
                    return BeanPredicateUtil.notEqual(getJobId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getJobId(), (Long) value);          
                case 5:
                    return BeanPredicateUtil.greaterThan( getJobId(), (Long) value );          
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getJobId(), (Long) value);          
                case 7:
                    return BeanPredicateUtil.lessThan( getJobId(), (Long) value );          
                case 8:
                    // For example, with jobId 7 and value [3, 7], the in test is true and code 9
                    // on the same input is false.
                    return BeanPredicateUtil.in( getJobId(), (Collection<Long>) value );          
                case 9:
                    return BeanPredicateUtil.notIn( getJobId(), (Collection<Long>) value );          
            }
        }
        if("FORM_ID".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getFormId(), value);           
                case 1:
                    return BeanPredicateUtil.notEqual(getFormId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getFormId(), (Long) value);          
                case 5:
                    return BeanPredicateUtil.greaterThan( getFormId(), (Long) value );          
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getFormId(), (Long) value);          
                case 7:
                    return BeanPredicateUtil.lessThan( getFormId(), (Long) value );          
                case 8:
                    return BeanPredicateUtil.in( getFormId(), (Collection<Long>) value );          
                case 9:
                    return BeanPredicateUtil.notIn( getFormId(), (Collection<Long>) value );          
            }
        }
        // Reached for an unknown column and for any operator code outside the switch, such as 2 or
        // 3, so those cases never match.
        return false;
    }
    
   
     
     /**
      * Two beans are equal when their jobIds are equal or both null; FORM_ID and the linked beans
      * are not compared.
      */
     public boolean equals(Object object){
        if (object == null) {
           return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Data_Computation_Job)) {
            return false;
        }
        Data_Computation_Job passedData_Computation_Job = (Data_Computation_Job) object;
        boolean isPassedJobIdNull = passedData_Computation_Job.getJobId() == null;
        boolean isThisJobIdNull = this.jobId == null;
        // When exactly one side is null the beans differ; when both are null the method falls
        // through and returns true.
        if (!isPassedJobIdNull && !isThisJobIdNull) {
            if ( ! passedData_Computation_Job.getJobId().equals( this.jobId ) ) {
                return false;
            }
        }
        else if (isPassedJobIdNull!=isThisJobIdNull) {
            return false;
        }
        return true;
    }
    
    /**
     * Starts from -1 and adds the jobId hash, so jobId 5L gives 4 and a null jobId gives -1. A
     * computed value other than -1 is cached, so setJobId after the first call does not change the
     * result.
     */
    public int hashCode(){
        // When jobId hashes to 0, the sum stays -1 and the calculation simply repeats on the next
        // call with the same result.
        if(this.hashCode == -1){
            if(this.jobId != null) {
                this.hashCode += this.jobId.hashCode();
            }
        }
        return this.hashCode;
    }
    
    /**
     * Example output: Data_Computation_Job={JOB_ID=7,FORM_ID=null}.
     */
    public String toString(){
        final String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append( getTableNameInDataBase() ).append(equal).append("{");
        sb.append("JOB_ID").append(equal).append(this.getJobId()).append(comma);
        sb.append("FORM_ID").append(equal).append(this.getFormId()).append("}");
        return sb.toString();
    }
    
    
     /**
      * Writes each id in the order jobId then formId: byte 'p' for null, or byte 's' followed by
      * the 8-byte long. With jobId 7 and formId null this writes 10 bytes. The data set, the
      * linked beans and the hash cache are not written.
      */
     public void writeExternal(ObjectOutput out) throws IOException {
        if(this.jobId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.jobId);
        }
        if(this.formId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.formId);
        }
    }
    
    /**
     * Must read in the same order writeExternal wrote. When a field is marked null it is left
     * untouched, which is null on an instance made by the no-arg constructor.
     */
    public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
        byte jobId_marker = in.readByte();
        // Any marker other than 'p' is taken as a value marker, so the next 8 bytes are read as
        // the id.
        if(jobId_marker != 'p'){
            this.jobId = (Long) in.readLong();
        }
        byte formId_marker = in.readByte();
        if(formId_marker != 'p'){
            this.formId = (Long) in.readLong();
        }
    }        
    
     /**
      * Each factory below pairs this table and JOB_ID with the operator code that evaluate uses
      * for the same comparison.
      */
     public static BeanPredicate jobIdEqual( Long jobId ) {
        return new BeanPredicate("Data_Computation_Job","JOB_ID",jobId,0);
    }
    
     public static BeanPredicate jobIdGreaterThanOrEqual( Long jobId ) {
        return new BeanPredicate("Data_Computation_Job","JOB_ID",jobId,4);
    }
    
     public static BeanPredicate jobIdGreaterThan( Long jobId ) {
        return new BeanPredicate("Data_Computation_Job","JOB_ID",jobId,5);
    }
    
     public static BeanPredicate jobIdIn( List<Long> jobId ) {
        return new BeanPredicate("Data_Computation_Job","JOB_ID",jobId,8);
    }
    
     public static BeanPredicate jobIdLessThanOrEqual( Long jobId ) {
        return new BeanPredicate("Data_Computation_Job","JOB_ID",jobId,6);
    }
    
     public static BeanPredicate jobIdLessThan( Long jobId ) {
        return new BeanPredicate("Data_Computation_Job","JOB_ID",jobId,7);
    }
    
     public static BeanPredicate jobIdNotEqual( Long jobId ) {
        return new BeanPredicate("Data_Computation_Job","JOB_ID",jobId,1);
    }
    
     public static BeanPredicate jobIdNotIn( List<Long> jobId ) {
        return new BeanPredicate("Data_Computation_Job","JOB_ID",jobId,9);
    }
    
    
    
     /**
      * Same set of factories for FORM_ID; the In and NotIn forms take a list, which evaluate reads
      * as a Collection.
      */
     public static BeanPredicate formIdEqual( Long formId ) {
        return new BeanPredicate("Data_Computation_Job","FORM_ID",formId,0);
    }
    
     public static BeanPredicate formIdGreaterThanOrEqual( Long formId ) {
        return new BeanPredicate("Data_Computation_Job","FORM_ID",formId,4);
    }
    
     public static BeanPredicate formIdGreaterThan( Long formId ) {
        return new BeanPredicate("Data_Computation_Job","FORM_ID",formId,5);
    }
    
     public static BeanPredicate formIdIn( List<Long> formId ) {
        return new BeanPredicate("Data_Computation_Job","FORM_ID",formId,8);
    }
    
     public static BeanPredicate formIdLessThanOrEqual( Long formId ) {
        return new BeanPredicate("Data_Computation_Job","FORM_ID",formId,6);
    }
    
     public static BeanPredicate formIdLessThan( Long formId ) {
        return new BeanPredicate("Data_Computation_Job","FORM_ID",formId,7);
    }
    
     public static BeanPredicate formIdNotEqual( Long formId ) {
        return new BeanPredicate("Data_Computation_Job","FORM_ID",formId,1);
    }
    
     public static BeanPredicate formIdNotIn( List<Long> formId ) {
        return new BeanPredicate("Data_Computation_Job","FORM_ID",formId,9);
    }
    
    
    
    /**
     * Split_Job is the base table and this table the referenced one, joined on JOB_ID; the
     * reversed form swaps the two sides.
     */
    public static Join getJobIdJoin(int joinType){
        String[] baseColumns = { "JOB_ID" };
        String[] refColumns = { "JOB_ID" };
        return new Join("Split_Job", "Data_Computation_Job", baseColumns, refColumns, joinType);
    }
    
    /**
     * Same column pair as getJobIdJoin, with this table as the base and Split_Job as the
     * referenced table.
     */
    public static Join getReversedJobIdJoin(int joinType){
        String[] refColumns = { "JOB_ID" };
        String[] baseColumns = { "JOB_ID" };
        return new Join("Data_Computation_Job", "Split_Job", baseColumns, refColumns, joinType);
    }
    
    
    /**
     * A null or empty alias means the plain table name is used for that side.
     */
    public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = { "JOB_ID" };
        String[] refColumns = { "JOB_ID" };
        // Here the base-side alias applies to Split_Job and the ref-side alias to this table; the
        // reversed form below swaps which table each alias names.
        Table baseTable = baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Split_Job", baseTableAlias):new Table("Split_Job");
        Table refTable = refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Data_Computation_Job", refTableAlias):new Table("Data_Computation_Job");
        return new Join(baseTable,refTable , baseColumns, refColumns, joinType);
    }
    
    public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = { "JOB_ID" };
        String[] baseColumns = { "JOB_ID" };
        Table refTable = refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Split_Job", refTableAlias):new Table("Split_Job");
        Table baseTable = baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Data_Computation_Job", baseTableAlias):new Table("Data_Computation_Job");
        return new Join(baseTable,refTable , baseColumns, refColumns, joinType);
    }
    
    
    /**
     * Joins Form as the base table to this table on FORM_ID; the reversed and aliased forms follow
     * the same rules as the JOB_ID joins.
     */
    public static Join getFormIdJoin(int joinType){
        String[] baseColumns = { "FORM_ID" };
        String[] refColumns = { "FORM_ID" };
        return new Join("Form", "Data_Computation_Job", baseColumns, refColumns, joinType);
    }
    
    public static Join getReversedFormIdJoin(int joinType){
        String[] refColumns = { "FORM_ID" };
        String[] baseColumns = { "FORM_ID" };
        return new Join("Data_Computation_Job", "Form", baseColumns, refColumns, joinType);
    }
    
    
    /**
     * Null or empty aliases fall back to the unaliased Form and Data_Computation_Job tables.
     */
    public static Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = { "FORM_ID" };
        String[] refColumns = { "FORM_ID" };
        Table baseTable = baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Form", baseTableAlias):new Table("Form");
        Table refTable = refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Data_Computation_Job", refTableAlias):new Table("Data_Computation_Job");
        return new Join(baseTable,refTable , baseColumns, refColumns, joinType);
    }
    
    public static Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = { "FORM_ID" };
        String[] baseColumns = { "FORM_ID" };
        Table refTable = refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Form", refTableAlias):new Table("Form");
        Table baseTable = baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Data_Computation_Job", baseTableAlias):new Table("Data_Computation_Job");
        return new Join(baseTable,refTable , baseColumns, refColumns, joinType);
    }
    
}
