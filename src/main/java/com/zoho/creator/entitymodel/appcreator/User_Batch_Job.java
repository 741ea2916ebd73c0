/*
 * Maps one row of the User_Batch_Job table, keyed by BATCH_JOB_ID and carrying a RULE_ID, onto an
 * entity held in an EntityDataSet. Rows come in through the two update methods. updateRelations
 * then resolves both ids to Batch_Job and Batch_Process entities in the same data set and records
 * those links. evaluate lets the BeanPredicate objects built by the static factories test a field
 * against a value by numeric operation code. Identity, hashing and the primary key rest on
 * BATCH_JOB_ID alone, while the static Join builders link this table to the two referenced tables
 * for queries and the Externalizable methods write and read the two ids with a marker byte each.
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

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class User_Batch_Job implements Entity,java.io.Externalizable{

    static final long serialVersionUID = 1811570200L;
    
    /**
     * Cached hash value, where -1 means not yet computed; each constructor sets it to -1 and
     * setBatchJobId does not touch it.
     */
    private int hashCode = -1;

    /**
     * Data set that owns this entity; updateRelations looks up the referenced entities in it and
     * updates its relation index, and writeExternal does not write it.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor, which Externalizable needs to rebuild an instance before
     * readExternal fills it; the parent data set stays null until setParentDataSet is called.
     */
    public User_Batch_Job() {
        this.hashCode = -1;
    }

    public User_Batch_Job(EntityDataSet parentDataSet) {
        this.parentDataSet=parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the two id columns; the resolved Batch_Job and Batch_Process beans are not
     * carried over, so the copy has no linked beans until updateRelations runs on it in the new
     * data set.
     */
    public User_Batch_Job(EntityDataSet parentDataSet, User_Batch_Job user_Batch_Job) {
        this.parentDataSet=parentDataSet;
        this.hashCode = -1;
        User_Batch_Job other = (User_Batch_Job)user_Batch_Job;
                this.batchJobId = other.getBatchJobId();
        this.ruleId = other.getRuleId();
    }

    public Entity getCopy(EntityDataSet parentDataSet) {
        return new User_Batch_Job(parentDataSet,this);
    }

    public String getTableNameInDataBase() {
        return "User_Batch_Job";
    }

    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet=parentDataSet;
    }

    /**
     * The key wraps batchJobId as it stands, including when it is still null.
     */
    public EntityKey getPrimaryKey() {
        Object pkValue = batchJobId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }

    public Row getRowWithPK(){
        Row row = new Row("User_Batch_Job");
        row.set("BATCH_JOB_ID", this.batchJobId);
        return row;
    }

    /**
     * Comparison code 0 is the same equality code the BeanPredicate factories below use, so this
     * selects the row whose BATCH_JOB_ID equals this entity's id.
     */
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria =  null;
        Column BATCH_JOB_IDColumn = new Column("User_Batch_Job", "BATCH_JOB_ID");
        pkCriteria =  new Criteria(BATCH_JOB_IDColumn , (this.batchJobId), 0);
        return pkCriteria;
    }

    /**
     * Single-column primary key; getPKColumnDetails returns this array itself, so a caller that
     * changes it also changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"BATCH_JOB_ID"};

    private Long batchJobId;
    private Long ruleId;

    /**
     * Referenced entities filled in by updateRelations; each stays null until a lookup finds its
     * target.
     */
    private Batch_Job batchJobIdBean;
    private Batch_Process ruleIdBean;

    public static String[] getPKColumnDetails()
    {
                return pkColumns;
        }

    /**
     * Returns true only when every name given is a primary-key column: ("BATCH_JOB_ID") gives
     * true, ("BATCH_JOB_ID", "RULE_ID") gives false at the second name, and a call with no names
     * gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String ...keys) {
        for(int i=0; i < keys.length; i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
            return true;
    }

    /**
     * Names are matched case-sensitively; any other name yields null, the same result as a known
     * column whose value is null.
     */
    public Object get(String columnName)
    {
        if("BATCH_JOB_ID".equals(columnName)) {
                    return this.getBatchJobId();
        }
        if("RULE_ID".equals(columnName)) {
                    return this.getRuleId();
        }
        return null;
    }

    //property getters and setters

                    public void setBatchJobId(Long batchJobId) {
                this.batchJobId = batchJobId;
        }

                    public Long getBatchJobId() {
                return this.batchJobId;
        }
                    public void setRuleId(Long ruleId) {
                this.ruleId = ruleId;
        }

                    public Long getRuleId() {
                return this.ruleId;
        }


    //relation getters and setters

    public void setBatchJobIdBean(Batch_Job batchJobIdBean) {
                    this.batchJobIdBean = batchJobIdBean;
            }

    public Batch_Job getBatchJobIdBean() {
                    return this.batchJobIdBean;
            }

    public void setRuleIdBean(Batch_Process ruleIdBean) {
                    this.ruleIdBean = ruleIdBean;
            }

    public Batch_Process getRuleIdBean() {
                    return this.ruleIdBean;
            }

    /**
     * An all-of predicate with a single member matches exactly when batchJobIdEqual(batchJobId)
     * does.
     */
    public static Predicate getPKPredicate(Long batchJobId) {
        return PredicateUtils.allPredicate(new Predicate[]{batchJobIdEqual(batchJobId)});
    }

    /**
     * A null row is ignored. A row from another table throws IllegalArgumentException before any
     * field changes; otherwise both columns are overwritten, so a null column value clears the
     * field and a non-Long value fails the cast.
     */
    public void update(Row row)throws DataAccessException,IllegalArgumentException{
        if(row!=null){
            if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
                throw new IllegalArgumentException("Tablenames do not match");
            }
            this.setBatchJobId((Long)row.get("BATCH_JOB_ID"));
            this.setRuleId((Long)row.get("RULE_ID"));
        }
    }

    /**
     * Column positions are fixed here: index 0 is BATCH_JOB_ID and index 1 is RULE_ID.
     */
    public void update(EntityRow entityRow)throws SQLException{
        if(entityRow!=null){
            if(!entityRow.getTableName().equals(getTableNameInDataBase())){
                throw new IllegalArgumentException("Table names do not match");
            }
            // With every column present both fields are overwritten; otherwise only present
            // columns are copied, so a row carrying just RULE_ID leaves the current BATCH_JOB_ID
            // in place.
            if(entityRow.allColumnValuesPresent()){
            this.setBatchJobId((Long)entityRow.get(0));
            this.setRuleId((Long)entityRow.get(1));
            }
            else{
                if(entityRow.isColumnValuePresent(0)){
                    this.setBatchJobId((Long)entityRow.get(0));
                }
                if(entityRow.isColumnValuePresent(1)){
                    this.setRuleId((Long)entityRow.get(1));
                }
            }
        }
    }

    /**
     * Resolves both foreign keys against parentDataSet, which must be set whenever either id is
     * non-null. A null id or a target that is not found leaves the matching bean as it was; a
     * found target is stored in the bean field and registered in the data set's relation index
     * under this table's column name.
     */
    public void updateRelations(){
        Batch_Job userBatchJobFk1Entity = null;
        if(this.batchJobId!=null){
            // When the referenced column is Batch_Job's primary key the entity is fetched directly
            // by key; otherwise the data set is searched with an equality predicate on that
            // column.
            if(Batch_Job.isPrimaryKey("BATCH_JOB_ID")){
                EntityKey userBatchJobFk1EntityKey = new com.zoho.creator.entitymodel.EntityKey(this.batchJobId);
                userBatchJobFk1Entity = (Batch_Job)parentDataSet.getEntity("Batch_Job",userBatchJobFk1EntityKey);
                }
                else{
                    BeanPredicate userBatchJobFk1Predicate = Batch_Job.batchJobIdEqual(this.batchJobId);
                    userBatchJobFk1Entity = (Batch_Job)parentDataSet.getEntity(userBatchJobFk1Predicate);
                }
            }
        if(userBatchJobFk1Entity !=null){
            setBatchJobIdBean((Batch_Job)userBatchJobFk1Entity);
            this.parentDataSet.updateRelationIndex(userBatchJobFk1Entity, this, "BATCH_JOB_ID");
            }
        Batch_Process userBatchJobFk2Entity = null;
        if(this.ruleId!=null){
            // Same choice for the rule: RULE_ID refers to BATCH_PROCESS_ID, so a direct key lookup
            // is used when that column is Batch_Process's primary key.
            if(Batch_Process.isPrimaryKey("BATCH_PROCESS_ID")){
                EntityKey userBatchJobFk2EntityKey = new com.zoho.creator.entitymodel.EntityKey(this.ruleId);
                userBatchJobFk2Entity = (Batch_Process)parentDataSet.getEntity("Batch_Process",userBatchJobFk2EntityKey);
                }
                else{
                    BeanPredicate userBatchJobFk2Predicate = Batch_Process.batchProcessIdEqual(this.ruleId);
                    userBatchJobFk2Entity = (Batch_Process)parentDataSet.getEntity(userBatchJobFk2Predicate);
                }
            }
        if(userBatchJobFk2Entity !=null){
            setRuleIdBean((Batch_Process)userBatchJobFk2Entity);
            this.parentDataSet.updateRelationIndex(userBatchJobFk2Entity, this, "RULE_ID");
            }
    }

    // operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate(String fieldName, Object fieldValue, int operation) {
                        // The range codes cast fieldValue to Long and codes 8 and 9 cast it to a
                        // Collection, so a value of another type throws ClassCastException. Codes
                        // 2 and 3, any other unlisted code, and any unknown field name leave the
                        // switches without a return and end at false.
                        if("BATCH_JOB_ID".equals(fieldName)){
         switch(operation){
            case 0:
                return BeanPredicateUtil.equal(this.getBatchJobId(),fieldValue);
            case 1:
                return BeanPredicateUtil.notEqual(this.getBatchJobId(),fieldValue);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getBatchJobId(),(Long)fieldValue);
            case 5:
                return BeanPredicateUtil.greaterThan(this.getBatchJobId(),(Long)fieldValue);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getBatchJobId(),(Long)fieldValue);
            case 7:
                return BeanPredicateUtil.lessThan(this.getBatchJobId(),(Long)fieldValue);
            case 8:
                return BeanPredicateUtil.in(this.getBatchJobId(),(java.util.Collection)fieldValue);
            case 9:
                return BeanPredicateUtil.notIn(this.getBatchJobId(),(java.util.Collection)fieldValue);
            }
        }
                // Also reached when BATCH_JOB_ID matched but its switch had no case for the code;
                // this name test then fails and false is returned.
                if("RULE_ID".equals(fieldName)){
         switch(operation){
            case 0:
                return BeanPredicateUtil.equal(this.getRuleId(),fieldValue);
            case 1:
                return BeanPredicateUtil.notEqual(this.getRuleId(),fieldValue);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getRuleId(),(Long)fieldValue);
            case 5:
                return BeanPredicateUtil.greaterThan(this.getRuleId(),(Long)fieldValue);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getRuleId(),(Long)fieldValue);
            case 7:
                return BeanPredicateUtil.lessThan(this.getRuleId(),(Long)fieldValue);
            case 8:
                return BeanPredicateUtil.in(this.getRuleId(),(java.util.Collection)fieldValue);
            case 9:
                return BeanPredicateUtil.notIn(this.getRuleId(),(java.util.Collection)fieldValue);
            }
        }
        return false;
    }

    /**
     * Equality rests only on BATCH_JOB_ID: two instances with the same id, or both with a null id,
     * are equal even when their RULE_ID values differ.
     */
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof User_Batch_Job)){
            return false;
        }
        User_Batch_Job passedUser_Batch_Job = (User_Batch_Job)obj;
        boolean isPassedBatchJobIdNull = passedUser_Batch_Job.getBatchJobId()==null;
        boolean isThisBatchJobIdNull = this.batchJobId==null;
        if(isPassedBatchJobIdNull || isThisBatchJobIdNull){
            if(isPassedBatchJobIdNull!=isThisBatchJobIdNull){
                return false;
            }
        }
        else{
            if(!passedUser_Batch_Job.getBatchJobId().equals(this.batchJobId)){
                return false;
            }
        }
        return true;
    }

    public int hashCode()
    {
        // The first call adds the id's hash to the -1 start, so id 10 gives 9, and later calls
        // return that stored value. A null id leaves -1, and id 0 hashes to 0, also leaving -1, so
        // in those cases the sum is redone on each call but stays -1.
        if(hashCode==-1){
            if(this.batchJobId != null){
                hashCode += this.batchJobId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces, for example, User_Batch_Job={BATCH_JOB_ID=5,RULE_ID=null}; null ids print as null.
     */
    public String toString() {
        String equal="=";
        String comma=",";
        StringBuilder buf  = new StringBuilder();
        buf.append(getTableNameInDataBase()).append(equal).append("{");
        buf.append("BATCH_JOB_ID=").append(getBatchJobId()).append(",");
        buf.append("RULE_ID=").append(getRuleId());
        buf.append("}");
        return buf.toString();
     }

    //Externalizing bean implementation methods
    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
        // Each field is written as a marker byte, 'p' when null or 's' followed by the 8-byte
        // value, so a field takes 1 or 9 bytes; readExternal must read the fields in this same
        // order.
        if(this.batchJobId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.batchJobId);
        }
        if(this.ruleId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.ruleId);
        }
    }

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException {
        // Any marker other than 'p' is taken to mean a long follows. On a 'p' marker the field
        // keeps its current value, which is null on an instance made by the no-argument
        // constructor.
        if(in.readByte() != 'p'){
            this.batchJobId = in.readLong();
        }         if(in.readByte() != 'p'){
            this.ruleId = in.readLong();
        }
    }

    /**
     * Each factory names this table and one column and passes the operation code that evaluate
     * handles for that same column.
     */
    public static BeanPredicate batchJobIdEqual(Long fieldValue){
        return new BeanPredicate("User_Batch_Job", "BATCH_JOB_ID", fieldValue, 0);
    }

    public static BeanPredicate batchJobIdGreaterThanOrEqual(Long fieldValue){
        return new BeanPredicate("User_Batch_Job", "BATCH_JOB_ID", fieldValue, 4);
    }

    public static BeanPredicate batchJobIdGreaterThan(Long fieldValue){
        return new BeanPredicate("User_Batch_Job", "BATCH_JOB_ID", fieldValue, 5);
    }

    /**
     * The in and not-in forms take a list, which evaluate receives as a Collection for codes 8 and
     * 9.
     */
    public static BeanPredicate batchJobIdIn(List<Long> fieldValue){
        return new BeanPredicate("User_Batch_Job", "BATCH_JOB_ID", fieldValue, 8);
    }

    public static BeanPredicate batchJobIdLessThanOrEqual(Long fieldValue){
        return new BeanPredicate("User_Batch_Job", "BATCH_JOB_ID", fieldValue, 6);
    }

    public static BeanPredicate batchJobIdLessThan(Long fieldValue){
        return new BeanPredicate("User_Batch_Job", "BATCH_JOB_ID", fieldValue, 7);
    }

    public static BeanPredicate batchJobIdNotEqual(Long fieldValue){
        return new BeanPredicate("User_Batch_Job", "BATCH_JOB_ID", fieldValue, 1);
    }

    public static BeanPredicate batchJobIdNotIn(List<Long> fieldValue){
        return new BeanPredicate("User_Batch_Job", "BATCH_JOB_ID", fieldValue, 9);
    }

    public static BeanPredicate ruleIdEqual(Long fieldValue){
        return new BeanPredicate("User_Batch_Job", "RULE_ID", fieldValue, 0);
    }

    public static BeanPredicate ruleIdGreaterThanOrEqual(Long fieldValue){
        return new BeanPredicate("User_Batch_Job", "RULE_ID", fieldValue, 4);
    }

    public static BeanPredicate ruleIdGreaterThan(Long fieldValue){
        return new BeanPredicate("User_Batch_Job", "RULE_ID", fieldValue, 5);
    }

    public static BeanPredicate ruleIdIn(List<Long> fieldValue){
        return new BeanPredicate("User_Batch_Job", "RULE_ID", fieldValue, 8);
    }

    public static BeanPredicate ruleIdLessThanOrEqual(Long fieldValue){
        return new BeanPredicate("User_Batch_Job", "RULE_ID", fieldValue, 6);
    }

    public static BeanPredicate ruleIdLessThan(Long fieldValue){
        return new BeanPredicate("User_Batch_Job", "RULE_ID", fieldValue, 7);
    }

    public static BeanPredicate ruleIdNotEqual(Long fieldValue){
        return new BeanPredicate("User_Batch_Job", "RULE_ID", fieldValue, 1);
    }

    public static BeanPredicate ruleIdNotIn(List<Long> fieldValue){
        return new BeanPredicate("User_Batch_Job", "RULE_ID", fieldValue, 9);
    }

    /**
     * Joins Batch_Job as the base table to User_Batch_Job, matching BATCH_JOB_ID in each; joinType
     * is passed straight to Join.
     */
    public static Join getBatchJobIdJoin(int joinType){
        String[] baseCols = new String[]{"BATCH_JOB_ID"};
        String[] refCols = new String[]{"BATCH_JOB_ID"};
        Join join = new Join("Batch_Job", "User_Batch_Job", baseCols, refCols, joinType);
        return join;
    }

    /**
     * Puts User_Batch_Job first and swaps the column arrays to match, so the first column list
     * belongs to the first table.
     */
    public static Join getReversedBatchJobIdJoin(int joinType){
        String[] baseCols = new String[]{"BATCH_JOB_ID"};
        String[] refCols = new String[]{"BATCH_JOB_ID"};
                        Join join = new Join("User_Batch_Job", "Batch_Job", refCols, baseCols, joinType);
        return join;
    }

    /**
     * A null or empty alias falls back to the bare table name; baseTableAlias applies to Batch_Job
     * and refTableAlias to User_Batch_Job.
     */
    public static Join getBatchJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
                String[] baseCols = new String[]{"BATCH_JOB_ID"};
                String[] refCols = new String[]{"BATCH_JOB_ID"};
                Table baseTable = ((baseTableAlias!=null)&&(!baseTableAlias.isEmpty())?new Table("Batch_Job", (String)baseTableAlias):new Table("Batch_Job"));
                Table refTable = ((refTableAlias!=null)&&(!refTableAlias.isEmpty())?new Table("User_Batch_Job", (String)refTableAlias):new Table("User_Batch_Job"));
            Join join = new Join(baseTable, refTable,baseCols, refCols,joinType);
        return join;
    }

    /**
     * Here baseTableAlias names User_Batch_Job, the first table, while the arrays keep their
     * names, so refCols, this table's column, is passed first.
     */
    public static Join getReversedBatchJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
                String[] baseCols = new String[]{"BATCH_JOB_ID"};
                String[] refCols = new String[]{"BATCH_JOB_ID"};
                Table baseTable = ((baseTableAlias!=null)&&(!baseTableAlias.isEmpty())?new Table("User_Batch_Job", (String)baseTableAlias):new Table("User_Batch_Job"));
                Table refTable = ((refTableAlias!=null)&&(!refTableAlias.isEmpty())?new Table("Batch_Job", (String)refTableAlias):new Table("Batch_Job"));
            Join join = new Join(baseTable, refTable,refCols, baseCols,joinType);
        return join;
    }

    /**
     * Joins Batch_Process.BATCH_PROCESS_ID to User_Batch_Job.RULE_ID; unlike the batch-job join,
     * the two column names differ.
     */
    public static Join getRuleIdJoin(int joinType){
        String[] baseCols = new String[]{"BATCH_PROCESS_ID"};
        String[] refCols = new String[]{"RULE_ID"};
        Join join = new Join("Batch_Process", "User_Batch_Job", baseCols, refCols, joinType);
        return join;
    }

    /**
     * Reversed form: User_Batch_Job comes first with RULE_ID as its column, and BATCH_PROCESS_ID
     * pairs with Batch_Process second.
     */
    public static Join getReversedRuleIdJoin(int joinType){
        String[] baseCols = new String[]{"BATCH_PROCESS_ID"};
        String[] refCols = new String[]{"RULE_ID"};
                        Join join = new Join("User_Batch_Job", "Batch_Process", refCols, baseCols, joinType);
        return join;
    }

    /**
     * Aliases follow the same rule as the batch-job form: a null or empty alias leaves that table
     * unaliased.
     */
    public static Join getRuleIdJoin(int joinType,String baseTableAlias,String refTableAlias){
                String[] baseCols = new String[]{"BATCH_PROCESS_ID"};
                String[] refCols = new String[]{"RULE_ID"};
                Table baseTable = ((baseTableAlias!=null)&&(!baseTableAlias.isEmpty())?new Table("Batch_Process", (String)baseTableAlias):new Table("Batch_Process"));
                Table refTable = ((refTableAlias!=null)&&(!refTableAlias.isEmpty())?new Table("User_Batch_Job", (String)refTableAlias):new Table("User_Batch_Job"));
            Join join = new Join(baseTable, refTable,baseCols, refCols,joinType);
        return join;
    }

    /**
     * baseTableAlias applies to User_Batch_Job here, and RULE_ID is passed as the first column
     * list to pair with it.
     */
    public static Join getReversedRuleIdJoin(int joinType,String baseTableAlias,String refTableAlias){
                String[] baseCols = new String[]{"BATCH_PROCESS_ID"};
                String[] refCols = new String[]{"RULE_ID"};
                Table baseTable = ((baseTableAlias!=null)&&(!baseTableAlias.isEmpty())?new Table("User_Batch_Job", (String)baseTableAlias):new Table("User_Batch_Job"));
                Table refTable = ((refTableAlias!=null)&&(!refTableAlias.isEmpty())?new Table("Batch_Process", (String)refTableAlias):new Table("Batch_Process"));
            Join join = new Join(baseTable, refTable,refCols, baseCols,joinType);
        return join;
    }

}
