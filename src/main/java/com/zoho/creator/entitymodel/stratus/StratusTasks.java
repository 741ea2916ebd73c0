package com.zoho.creator.entitymodel.stratus;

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
 * Bean class for StratusTasks.
 */
public class StratusTasks implements Entity,Externalizable{

    static final long serialVersionUID=406916615L;
    /**
     * Holds -1 until hashCode() first runs. It is not written by writeExternal, and every
     * constructor sets it back to -1, so copies and deserialized objects recompute it.
     */
    private int hashCode=-1;
    private EntityDataSet parentDataSet;

    public StratusTasks() {
        hashCode=-1;
    }

    public StratusTasks( EntityDataSet parentDataSet) {
        this.parentDataSet=parentDataSet;
        hashCode=-1;
    }

    public StratusTasks( EntityDataSet parentDataSet,StratusTasks source) {
        // Only column values are copied. zosbIdBean is not carried over and must be re-resolved
        // through updateRelations on the new dataset.
        StratusTasks stratusTasks=source;
        this.parentDataSet=parentDataSet;
        hashCode=-1;
        this.stId=stratusTasks.getStId();
        this.className=stratusTasks.getClassName();
        this.bucketGuid=stratusTasks.getBucketGuid();
        this.zosbId=stratusTasks.getZosbId();
        this.taskFileGuid=stratusTasks.getTaskFileGuid();
        this.blockId=stratusTasks.getBlockId();
        this.status=stratusTasks.getStatus();
    }

    public static class StratusTasksEntityKey implements EntityKey{
        private final long stId;
        private final int hashCode;

        public StratusTasksEntityKey(long stId){
            this.stId=stId;
            // The hash is fixed at construction because stId is final. Long.hashCode folds the
            // high 32 bits into the low ones; for example, 4294967297 hashes to 0.
            this.hashCode=Long.hashCode(stId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Exact class equality is used, so a subclass key never equals this key.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            StratusTasksEntityKey passedEntityKey = (StratusTasksEntityKey) object;
            if(this.stId!=passedEntityKey.stId){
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
            // For stId 42 this gives "[42]".
            return "["+stId+"]";
        }
    }

    /**
        * Method for generating the copy of the StratusTasks entity.
        *
        * @return the new copy object. 
        *
        */

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // The copy is attached to the given dataset. Its relation bean is left unset until
        // updateRelations runs.
        return new StratusTasks(parentDataSet,this);
    }

    /**
        * Method for getting the table name of StratusTasks.
        *
        * @return the string containing the table name
        *
        */

    @Override
    public String getTableNameInDataBase() {
        return "StratusTasks";
    }

    /**
        * Returns the dataset to which this entity belongs.
        *
        * @return the EntityDataSet
        * @see EntityDataSet
        */

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    /**
        * Sets the dataset to which this entity belongs.
        *
        * @param parentDataSet dataset of this entity
        * @see EntityDataSet
        */

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet=parentDataSet;
    }

    /**
        * Method for generating the primary key object of the entity.
        *
        * @return the EntityKey interface type object. 
        * @see EntityKey
        *
        */

    @Override
    public EntityKey getPrimaryKey() {
        // The key takes a primitive long, so a null stId throws NullPointerException on unboxing.
        return new StratusTasksEntityKey(stId);
    }

    /**
        * Method for generating the row object with primary keys set in it.
        *
        * @return the Row object with primary key. 
        *
        */

    @Override
    public Row getRowWithPK() {
        // The row carries only the primary key column, with every other column left unset.
        Row row=new Row("StratusTasks");
        row.set("ST_ID",stId);
        return row;
    }

    /**
        * Method for generating criteria for matching the primary keys.
        *
        * @return the Criteria object used for comparison. 
        * @see Criteria
        *
        */

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria=null;
        Column ST_IDColumn= new Column("StratusTasks", "ST_ID");
        // Operator 0 is the equality code, the same one evaluate treats as equal.
        pkCriteria =new Criteria(ST_IDColumn,stId,0);
        return pkCriteria;
    }
    private static String[] pkColumns={"ST_ID"};
    private Long stId;
    private String className;
    private String bucketGuid;
    private Long zosbId;
    private String taskFileGuid;
    private String blockId;
    private Integer status;
    private ZOSBuckets zosbIdBean;

    /**
        * Method for getting the primary key columns of StratusTasks entity.
        *
        * @return the String array of columns whose values forms primary key of the entity. 
        *
        */

    public static String[] getPKColumnDetails(){
        // This returns the shared static array itself, so a caller that modifies it also changes
        // what isPrimaryKey accepts.
        return pkColumns;
    }

    /**
        * Method for checking if column is part of primary key of StratusTasks entity.
        *
        * @param keys names of the columns to be checked for primary key.
        * @return true if keys whose values are compared contain, only primary key columns and false otherwise. 
        *
        */

    public static boolean isPrimaryKey(String... keys) {
        // This is true when every given name is a key column, not when all key columns are given.
        // With no arguments it returns true.
        for(int i=0;i<keys.length;i++){
            if(!ArrayUtils.contains(pkColumns,keys[i])){
                return false;
            }
        }
        return true;
    }

    /**
        * Method for getting the corresponding column value defined in this bean of the passed column name.
        *
        * @param columnName name of the column whose value is to be retrieved.
        * @return the column value object present in this bean. 
        * @see Column
        *
        */

    @Override
    public Object get(String columnName) {
        if("ST_ID".equals(columnName)){
            return getStId();
        }
        if("CLASS_NAME".equals(columnName)){
            return getClassName();
        }
        if("BUCKET_GUID".equals(columnName)){
            return getBucketGuid();
        }
        if("ZOSB_ID".equals(columnName)){
            return getZosbId();
        }
        if("TASK_FILE_GUID".equals(columnName)){
            return getTaskFileGuid();
        }
        if("BLOCK_ID".equals(columnName)){
            return getBlockId();
        }
        if("STATUS".equals(columnName)){
            return getStatus();
        }
        // An unknown column also returns null, which cannot be told apart from a column whose
        // value is null.
        return null;
    }

    /**
     * Method to set the stId
     */
    public void setStId(Long stId) {
        this.stId=stId;
    }

    /**
     * Getter method for stId.
     *
     * @return the Long object representing the column value.
     */
    public Long getStId() {
        return stId;
    }

    /**
     * Method to set the className
     */
    public void setClassName(String className) {
        this.className=className;
    }

    /**
     * Getter method for className.
     *
     * @return the String object representing the column value.
     */
    public String getClassName() {
        return className;
    }

    /**
     * Method to set the bucketGuid
     */
    public void setBucketGuid(String bucketGuid) {
        this.bucketGuid=bucketGuid;
    }

    /**
     * Getter method for bucketGuid.
     *
     * @return the String object representing the column value.
     */
    public String getBucketGuid() {
        return bucketGuid;
    }

    /**
     * Method to set the zosbId
     */
    public void setZosbId(Long zosbId) {
        this.zosbId=zosbId;
    }

    /**
     * Getter method for zosbId.
     *
     * @return the Long object representing the column value.
     */
    public Long getZosbId() {
        return zosbId;
    }

    /**
     * Method to set the taskFileGuid
     */
    public void setTaskFileGuid(String taskFileGuid) {
        this.taskFileGuid=taskFileGuid;
    }

    /**
     * Getter method for taskFileGuid.
     *
     * @return the String object representing the column value.
     */
    public String getTaskFileGuid() {
        return taskFileGuid;
    }

    /**
     * Method to set the blockId
     */
    public void setBlockId(String blockId) {
        this.blockId=blockId;
    }

    /**
     * Getter method for blockId.
     *
     * @return the String object representing the column value.
     */
    public String getBlockId() {
        return blockId;
    }

    /**
     * Method to set the status
     */
    public void setStatus(Integer status) {
        this.status=status;
    }

    /**
     * Getter method for status.
     *
     * @return the Integer object representing the column value.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Setter method for ZOSBuckets entity that represents the relation between StratusTasks and ZOSBuckets.
     * @param zosbIdBean
     */
    public void setZosbIdBean(ZOSBuckets zosbIdBean) {
        this.zosbIdBean=zosbIdBean;
    }

    /**
     * Getter method for ZOSBuckets entity that represents the relation between StratusTasks and ZOSBuckets.
     * @return the ZOSBuckets object
     */
    public ZOSBuckets getZosbIdBean() {
        return this.zosbIdBean;
    }


    /**
        * Method for getting the primary key predicate.
        *
        * @param stId value object of the Long column type.
        * @return the Predicate object.
        * @see Predicate
        *
        */

    public static Predicate getPKPredicate(Long stId) {
        // The single key predicate is wrapped in an all-match predicate. With one column it
        // behaves the same as stIdEqual.
        return PredicateUtils.allPredicate(new Predicate[]{StratusTasks.stIdEqual(stId)});
    }

    /**
        * Method for setting the column values of StratusTasks bean defined in the passed row object.
        *
        * @param row object containing the primary key columns or all the columns of the StratusTasks.
        * @exception IllegalArgumentException,DataAccessException
        * @see Row,Column
        *
        */

    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException {

        // A null row is ignored. Otherwise the table name is checked before any field is changed.
        if(row==null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Every column is assigned here, and the casts throw ClassCastException if the row holds a
        // value of another type.
        setStId((Long) row.get("ST_ID"));
        setClassName((String) row.get("CLASS_NAME"));
        setBucketGuid((String) row.get("BUCKET_GUID"));
        setZosbId((Long) row.get("ZOSB_ID"));
        setTaskFileGuid((String) row.get("TASK_FILE_GUID"));
        setBlockId((String) row.get("BLOCK_ID"));
        setStatus((Integer) row.get("STATUS"));
    }

    /**
        * Method for setting the column values of StratusTasks bean defined in the passed row object.
        *
        * @param row EntityRow object containing the primary key columns or all the columns of the StratusTasks.
        * @exception SQLException
        * @see EntityRow
        *
        */

    @Override
    public void update(EntityRow row) throws SQLException{

        // A null row is ignored and leaves the entity unchanged.
        if(row==null)
        {
            return;
        }
        // A row from another table is rejected before any field is touched, so a mismatch never
        // leaves the entity half updated.
        if(!row.getTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
        }
        // Values are read by position, and the positions follow the column order ST_ID,
        // CLASS_NAME, BUCKET_GUID, ZOSB_ID, TASK_FILE_GUID, BLOCK_ID, STATUS. Reordering either
        // side breaks the mapping.
        if(row.allColumnValuesPresent()){
            setStId((Long) row.get(0));
            setClassName((String) row.get(1));
            setBucketGuid((String) row.get(2));
            setZosbId((Long) row.get(3));
            setTaskFileGuid((String) row.get(4));
            setBlockId((String) row.get(5));
            setStatus((Integer) row.get(6));
        }
        else{
            // For a partial row, only the columns present are overwritten, and the other fields
            // keep their current values.
            if(row.isColumnValuePresent(0))
            {
                setStId((Long) row.get(0));
            }
                   if(row.isColumnValuePresent(1))
            {
                setClassName((String) row.get(1));
            }
                   if(row.isColumnValuePresent(2))
            {
                setBucketGuid((String) row.get(2));
            }
                   if(row.isColumnValuePresent(3))
            {
                setZosbId((Long) row.get(3));
            }
                   if(row.isColumnValuePresent(4))
            {
                setTaskFileGuid((String) row.get(4));
            }
                   if(row.isColumnValuePresent(5))
            {
                setBlockId((String) row.get(5));
            }
                   if(row.isColumnValuePresent(6))
            {
                setStatus((Integer) row.get(6));
            }
        }
    }

    /**
        * Method for setting the relations of StratusTasks entity.
        *
        * @see EntityDataSet
        *
        */

    @Override
    public void updateRelations(){

        ZOSBuckets stratustasksFkEntity = null;
        // The bean is resolved only when zosbId is set. In that case parentDataSet must be
        // non-null or the lookup throws NullPointerException. If no match is found, zosbIdBean
        // keeps whatever value it had before and no relation index is updated.
        if(zosbId!=null){ 
            // When ZOSB_ID is the primary key of ZOSBuckets, the lookup goes through the key;
            // otherwise it goes through an equality predicate.
            if(ZOSBuckets.isPrimaryKey("ZOSB_ID")){
                ZOSBuckets.ZOSBucketsEntityKey entityKey=new ZOSBuckets.ZOSBucketsEntityKey(this.zosbId);
                stratustasksFkEntity=(ZOSBuckets)parentDataSet.getEntity("ZOSBuckets",entityKey);
            }
            else{
                BeanPredicate stratustasksFkPredicate=ZOSBuckets.zosbIdEqual(this.zosbId);
                stratustasksFkEntity=(ZOSBuckets)parentDataSet.getEntity(stratustasksFkPredicate);
            }
        }
        if(stratustasksFkEntity!=null){
            setZosbIdBean(stratustasksFkEntity);
            // The relation index is recorded against column ZOSB_ID after the bean is set on this
            // entity.
            parentDataSet.updateRelationIndex(stratustasksFkEntity,this,"ZOSB_ID");
        }
    }

    /**
        * Method for evaluating the condition using the values set in this object and column name and operator passed.
        *
        * @param columnName String object representing the column name.
        * @param object value object which is used for evaluation.
        * @param operator int code representing the condition.
        * @return true if specified condition is satisfied and false otherwise.
        *
        */

    @Override
    public boolean evaluate(String columnName, Object object, int operator) {

        if ("ST_ID".equals(columnName)) {
            // Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
            // equal, 7 less, 8 in, 9 not in. Any other code returns false. The value is cast to
            // the column type or to Collection, so a value of the wrong type throws
            // ClassCastException.
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getStId(),object);
                case 1:
                    return BeanPredicateUtil.notEqual(getStId(),object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getStId(),(Long)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getStId(),(Long)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getStId(),(Long)object);
                case 7:
                    return BeanPredicateUtil.lessThan(getStId(),(Long)object);
                case 8:
                    return BeanPredicateUtil.in(getStId(),(Collection)object);
                case 9:
                    return BeanPredicateUtil.notIn(getStId(),(Collection)object);
                default :
                    return false;
                }
         }
        if ("CLASS_NAME".equals(columnName)) {
            // String columns also accept 10 starts with, 11 ends with, 12 contains and 13 not
            // contains. These codes match the ones used by the BeanPredicate factory methods
            // below.
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getClassName(),object);
                case 1:
                    return BeanPredicateUtil.notEqual(getClassName(),object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getClassName(),(String)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getClassName(),(String)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getClassName(),(String)object);
                case 7:
                    return BeanPredicateUtil.lessThan(getClassName(),(String)object);
                case 8:
                    return BeanPredicateUtil.in(getClassName(),(Collection)object);
                case 9:
                    return BeanPredicateUtil.notIn(getClassName(),(Collection)object);
                case 10:
                    return BeanPredicateUtil.startsWith(getClassName(),(String)object);
                case 11:
                    return BeanPredicateUtil.endsWith(getClassName(),(String)object);
                case 12:
                    return BeanPredicateUtil.contains(getClassName(),(String)object);
                case 13:
                    return BeanPredicateUtil.notContains(getClassName(),(String)object);
                default :
                    return false;
                }
         }
        if ("BUCKET_GUID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getBucketGuid(),object);
                case 1:
                    return BeanPredicateUtil.notEqual(getBucketGuid(),object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getBucketGuid(),(String)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getBucketGuid(),(String)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getBucketGuid(),(String)object);
                case 7:
                    return BeanPredicateUtil.lessThan(getBucketGuid(),(String)object);
                case 8:
                    return BeanPredicateUtil.in(getBucketGuid(),(Collection)object);
                case 9:
                    return BeanPredicateUtil.notIn(getBucketGuid(),(Collection)object);
                case 10:
                    return BeanPredicateUtil.startsWith(getBucketGuid(),(String)object);
                case 11:
                    return BeanPredicateUtil.endsWith(getBucketGuid(),(String)object);
                case 12:
                    return BeanPredicateUtil.contains(getBucketGuid(),(String)object);
                case 13:
                    return BeanPredicateUtil.notContains(getBucketGuid(),(String)object);
                default :
                    return false;
                }
         }
        if ("ZOSB_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getZosbId(),object);
                case 1:
                    return BeanPredicateUtil.notEqual(getZosbId(),object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getZosbId(),(Long)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getZosbId(),(Long)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getZosbId(),(Long)object);
                case 7:
                    return BeanPredicateUtil.lessThan(getZosbId(),(Long)object);
                case 8:
                    return BeanPredicateUtil.in(getZosbId(),(Collection)object);
                case 9:
                    return BeanPredicateUtil.notIn(getZosbId(),(Collection)object);
                default :
                    return false;
                }
         }
        if ("TASK_FILE_GUID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getTaskFileGuid(),object);
                case 1:
                    return BeanPredicateUtil.notEqual(getTaskFileGuid(),object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getTaskFileGuid(),(String)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getTaskFileGuid(),(String)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getTaskFileGuid(),(String)object);
                case 7:
                    return BeanPredicateUtil.lessThan(getTaskFileGuid(),(String)object);
                case 8:
                    return BeanPredicateUtil.in(getTaskFileGuid(),(Collection)object);
                case 9:
                    return BeanPredicateUtil.notIn(getTaskFileGuid(),(Collection)object);
                case 10:
                    return BeanPredicateUtil.startsWith(getTaskFileGuid(),(String)object);
                case 11:
                    return BeanPredicateUtil.endsWith(getTaskFileGuid(),(String)object);
                case 12:
                    return BeanPredicateUtil.contains(getTaskFileGuid(),(String)object);
                case 13:
                    return BeanPredicateUtil.notContains(getTaskFileGuid(),(String)object);
                default :
                    return false;
                }
         }
        if ("BLOCK_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getBlockId(),object);
                case 1:
                    return BeanPredicateUtil.notEqual(getBlockId(),object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getBlockId(),(String)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getBlockId(),(String)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getBlockId(),(String)object);
                case 7:
                    return BeanPredicateUtil.lessThan(getBlockId(),(String)object);
                case 8:
                    return BeanPredicateUtil.in(getBlockId(),(Collection)object);
                case 9:
                    return BeanPredicateUtil.notIn(getBlockId(),(Collection)object);
                case 10:
                    return BeanPredicateUtil.startsWith(getBlockId(),(String)object);
                case 11:
                    return BeanPredicateUtil.endsWith(getBlockId(),(String)object);
                case 12:
                    return BeanPredicateUtil.contains(getBlockId(),(String)object);
                case 13:
                    return BeanPredicateUtil.notContains(getBlockId(),(String)object);
                default :
                    return false;
                }
         }
        if ("STATUS".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getStatus(),object);
                case 1:
                    return BeanPredicateUtil.notEqual(getStatus(),object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getStatus(),(Integer)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer)object);
                case 7:
                    return BeanPredicateUtil.lessThan(getStatus(),(Integer)object);
                case 8:
                    return BeanPredicateUtil.in(getStatus(),(Collection)object);
                case 9:
                    return BeanPredicateUtil.notIn(getStatus(),(Collection)object);
                default :
                    return false;
                }
         }
        // An unknown column name evaluates to false rather than throwing.
        return false;
    }

    /**
        * Method for checking the equality of the passed object and StratusTasks.
        *
        * @param object StratusTasks to be checked for equality with this StratusTasks.
        * @return true if both StratusTasks are equal and false otherwise.
        *
        */

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof StratusTasks)) {
            return false;
        }
        StratusTasks passedStratusTasks=(StratusTasks) object;
        // Equality rests on stId alone, so two entities with the same stId but different other
        // columns are equal. Two entities whose stId is null are also equal to each other.
        boolean isPassedStIdNull=passedStratusTasks.getStId()==null;
        boolean isThisStIdNull=stId==null;
        if(!isPassedStIdNull&&!isThisStIdNull){
            if(!passedStratusTasks.getStId().equals(stId)){
                return false;
            }
        }
        else{
            if(isPassedStIdNull!=isThisStIdNull){
                return false;
            }
        }
        return true;
    }

    /**
        * Method for getting the hashcode of the StratusTasks.
        *
        * @return the hash code of the primary key.
        *
        */

    @Override
    public int hashCode() {
        // The hash is computed once and cached: -1 means not yet computed, and for a non-null stId
        // the result is -1 plus the Long hash, so stId 42 gives 41. setStId never resets the
        // cache, so stId must not change while the entity sits in a hash-based collection. A null
        // stId leaves the value at -1 on every call.
        if(hashCode==-1){
            if(stId!=null){
                hashCode+=stId.hashCode();
            }
        }
        return hashCode;
    }

    /**
        * Method for giving the string representation of StratusTasks values.
        *
        * @return the string containing the string representation of names and values of the columns.
        *
        */

    @Override
    public String toString() {
        final String equal="=";
        final String comma=",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        // Produces text such as StratusTasks={ST_ID=1,CLASS_NAME=null,...,STATUS=2}, with null
        // fields printed as "null".
        sb.append("ST_ID").append(equal).append(getStId()).append(comma);
        sb.append("CLASS_NAME").append(equal).append(getClassName()).append(comma);
        sb.append("BUCKET_GUID").append(equal).append(getBucketGuid()).append(comma);
        sb.append("ZOSB_ID").append(equal).append(getZosbId()).append(comma);
        sb.append("TASK_FILE_GUID").append(equal).append(getTaskFileGuid()).append(comma);
        sb.append("BLOCK_ID").append(equal).append(getBlockId()).append(comma);
        sb.append("STATUS").append(equal).append(getStatus());
        sb.append("}");
        return sb.toString();
    }

    /**
        * Method for serializing the fields of the StratusTasks entity.
        *
        * @param out ObjectOutput object used for serialzing the fields.
        * @exception IOException
        * @see ObjectOutput,Externalizable
        *
        */

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        // Each field gets a marker byte, 'p' for null and 's' for present, followed by the value
        // when present. The field order and value types here must match readExternal exactly.
        // parentDataSet and zosbIdBean are not written and come back null.
        if(stId==null){
            out.writeByte('p');
        }
        else{
        out.writeByte('s');
        out.writeLong(stId);}

        if(className==null){
            out.writeByte('p');
        }
        else{
        out.writeByte('s');
        // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string
        // exceeds 65535 bytes. The same limit applies to the other string fields.
        out.writeUTF(className);}

        if(bucketGuid==null){
            out.writeByte('p');
        }
        else{
        out.writeByte('s');
        out.writeUTF(bucketGuid);}

        if(zosbId==null){
            out.writeByte('p');
        }
        else{
        out.writeByte('s');
        out.writeLong(zosbId);}

        if(taskFileGuid==null){
            out.writeByte('p');
        }
        else{
        out.writeByte('s');
        out.writeUTF(taskFileGuid);}

        if(blockId==null){
            out.writeByte('p');
        }
        else{
        out.writeByte('s');
        out.writeUTF(blockId);}

        if(status==null){
            out.writeByte('p');
        }
        else{
        out.writeByte('s');
        out.writeInt(status);}
    }

    /**
        * Method for deserializing the values of the fields of StratusTasks entity.
        *
        * @param in ObjectInput object used for deserializing the fields.
        * @exception IOException,ClassNotFoundException
        * @see ObjectInput,Externalizable
        *
        */

    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {

        // Each field is preceded by one marker byte, and any byte other than 'p' means a value
        // follows. Fields must be read in exactly the order writeExternal writes them, or every
        // later read picks up the wrong bytes. On 'p' the field is left untouched, so it stays
        // null only on a freshly constructed object.
        if(in.readByte()!='p'){
            stId=in.readLong();
        }

        if(in.readByte()!='p'){
            className=in.readUTF();
        }

        if(in.readByte()!='p'){
            bucketGuid=in.readUTF();
        }

        if(in.readByte()!='p'){
            zosbId=in.readLong();
        }

        if(in.readByte()!='p'){
            taskFileGuid=in.readUTF();
        }

        if(in.readByte()!='p'){
            blockId=in.readUTF();
        }

        if(in.readByte()!='p'){
            status=in.readInt();
        }
    }

    /**
        * Method for generating the BeanPredicate object containing ST_ID column
        *
        * @param stId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate stIdEqual(Long stId) {
        // Operator 0 is equality, matching the code used in evaluate.
        return new BeanPredicate("StratusTasks","ST_ID",stId,0);
    }

    /**
        * Method for generating the BeanPredicate object containing ST_ID column
        *
        * @param stId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate stIdGreaterThanOrEqual(Long stId) {
        return new BeanPredicate("StratusTasks","ST_ID",stId,4);
    }

    /**
        * Method for generating the BeanPredicate object containing ST_ID column
        *
        * @param stId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate stIdGreaterThan(Long stId) {
        return new BeanPredicate("StratusTasks","ST_ID",stId,5);
    }

    /**
        * Method for generating the BeanPredicate object containing ST_ID column
        *
        * @param stId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate stIdIn(List<Long> stId){
        // Operator 8 takes the whole list as its value, which evaluate reads as a Collection.
        return new BeanPredicate("StratusTasks","ST_ID",stId,8);
    }

    /**
        * Method for generating the BeanPredicate object containing ST_ID column
        *
        * @param stId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate stIdLessThanOrEqual(Long stId) {
        return new BeanPredicate("StratusTasks","ST_ID",stId,6);
    }

    /**
        * Method for generating the BeanPredicate object containing ST_ID column
        *
        * @param stId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate stIdLessThan(Long stId) {
        return new BeanPredicate("StratusTasks","ST_ID",stId,7);
    }

    /**
        * Method for generating the BeanPredicate object containing ST_ID column
        *
        * @param stId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate stIdNotEqual(Long stId) {
        return new BeanPredicate("StratusTasks","ST_ID",stId,1);
    }

    /**
        * Method for generating the BeanPredicate object containing ST_ID column
        *
        * @param stId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate stIdNotIn(List<Long> stId){
        // Operator 9 is the negated membership test on the list.
        return new BeanPredicate("StratusTasks","ST_ID",stId,9);
    }

    /**
        * Method for generating the BeanPredicate object containing className column
        *
        * @param className 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate classNameContains(String className) {
        // Operator 12 is substring matching, which evaluate supports only for string columns.
        return new BeanPredicate("StratusTasks","CLASS_NAME",className,12);
    }

    /**
        * Method for generating the BeanPredicate object containing className column
        *
        * @param className 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate classNameEndsWith(String className) {
        return new BeanPredicate("StratusTasks","CLASS_NAME",className,11);
    }

    /**
        * Method for generating the BeanPredicate object containing className column
        *
        * @param className 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate classNameNotContains(String className) {
        return new BeanPredicate("StratusTasks","CLASS_NAME",className,13);
    }

    /**
        * Method for generating the BeanPredicate object containing className column
        *
        * @param className 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate classNameStartsWith(String className) {
        return new BeanPredicate("StratusTasks","CLASS_NAME",className,10);
    }

    /**
        * Method for generating the BeanPredicate object containing className column
        *
        * @param className 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate classNameEqual(String className) {
        return new BeanPredicate("StratusTasks","CLASS_NAME",className,0);
    }

    /**
        * Method for generating the BeanPredicate object containing className column
        *
        * @param className 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate classNameIn(List<String> className){
        return new BeanPredicate("StratusTasks","CLASS_NAME",className,8);
    }

    /**
        * Method for generating the BeanPredicate object containing className column
        *
        * @param className 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate classNameNotEqual(String className) {
        return new BeanPredicate("StratusTasks","CLASS_NAME",className,1);
    }

    /**
        * Method for generating the BeanPredicate object containing className column
        *
        * @param className 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate classNameNotIn(List<String> className){
        return new BeanPredicate("StratusTasks","CLASS_NAME",className,9);
    }

    /**
        * Method for generating the BeanPredicate object containing bucketGuid column
        *
        * @param bucketGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate bucketGuidContains(String bucketGuid) {
        return new BeanPredicate("StratusTasks","BUCKET_GUID",bucketGuid,12);
    }

    /**
        * Method for generating the BeanPredicate object containing bucketGuid column
        *
        * @param bucketGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate bucketGuidEndsWith(String bucketGuid) {
        return new BeanPredicate("StratusTasks","BUCKET_GUID",bucketGuid,11);
    }

    /**
        * Method for generating the BeanPredicate object containing bucketGuid column
        *
        * @param bucketGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate bucketGuidNotContains(String bucketGuid) {
        return new BeanPredicate("StratusTasks","BUCKET_GUID",bucketGuid,13);
    }

    /**
        * Method for generating the BeanPredicate object containing bucketGuid column
        *
        * @param bucketGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate bucketGuidStartsWith(String bucketGuid) {
        return new BeanPredicate("StratusTasks","BUCKET_GUID",bucketGuid,10);
    }

    /**
        * Method for generating the BeanPredicate object containing bucketGuid column
        *
        * @param bucketGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate bucketGuidEqual(String bucketGuid) {
        return new BeanPredicate("StratusTasks","BUCKET_GUID",bucketGuid,0);
    }

    /**
        * Method for generating the BeanPredicate object containing bucketGuid column
        *
        * @param bucketGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate bucketGuidIn(List<String> bucketGuid){
        return new BeanPredicate("StratusTasks","BUCKET_GUID",bucketGuid,8);
    }

    /**
        * Method for generating the BeanPredicate object containing bucketGuid column
        *
        * @param bucketGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate bucketGuidNotEqual(String bucketGuid) {
        return new BeanPredicate("StratusTasks","BUCKET_GUID",bucketGuid,1);
    }

    /**
        * Method for generating the BeanPredicate object containing bucketGuid column
        *
        * @param bucketGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate bucketGuidNotIn(List<String> bucketGuid){
        return new BeanPredicate("StratusTasks","BUCKET_GUID",bucketGuid,9);
    }

    /**
        * Method for generating the BeanPredicate object containing zosbId column
        *
        * @param zosbId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate zosbIdEqual(Long zosbId) {
        return new BeanPredicate("StratusTasks","ZOSB_ID",zosbId,0);
    }

    /**
        * Method for generating the BeanPredicate object containing zosbId column
        *
        * @param zosbId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate zosbIdGreaterThanOrEqual(Long zosbId) {
        return new BeanPredicate("StratusTasks","ZOSB_ID",zosbId,4);
    }

    /**
        * Method for generating the BeanPredicate object containing zosbId column
        *
        * @param zosbId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate zosbIdGreaterThan(Long zosbId) {
        return new BeanPredicate("StratusTasks","ZOSB_ID",zosbId,5);
    }

    /**
        * Method for generating the BeanPredicate object containing zosbId column
        *
        * @param zosbId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate zosbIdIn(List<Long> zosbId){
        return new BeanPredicate("StratusTasks","ZOSB_ID",zosbId,8);
    }

    /**
        * Method for generating the BeanPredicate object containing zosbId column
        *
        * @param zosbId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate zosbIdLessThanOrEqual(Long zosbId) {
        return new BeanPredicate("StratusTasks","ZOSB_ID",zosbId,6);
    }

    /**
        * Method for generating the BeanPredicate object containing zosbId column
        *
        * @param zosbId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate zosbIdLessThan(Long zosbId) {
        return new BeanPredicate("StratusTasks","ZOSB_ID",zosbId,7);
    }

    /**
        * Method for generating the BeanPredicate object containing zosbId column
        *
        * @param zosbId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate zosbIdNotEqual(Long zosbId) {
        return new BeanPredicate("StratusTasks","ZOSB_ID",zosbId,1);
    }

    /**
        * Method for generating the BeanPredicate object containing zosbId column
        *
        * @param zosbId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate zosbIdNotIn(List<Long> zosbId){
        return new BeanPredicate("StratusTasks","ZOSB_ID",zosbId,9);
    }

    /**
        * Method for generating the BeanPredicate object containing taskFileGuid column
        *
        * @param taskFileGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate taskFileGuidContains(String taskFileGuid) {
        return new BeanPredicate("StratusTasks","TASK_FILE_GUID",taskFileGuid,12);
    }

    /**
        * Method for generating the BeanPredicate object containing taskFileGuid column
        *
        * @param taskFileGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate taskFileGuidEndsWith(String taskFileGuid) {
        return new BeanPredicate("StratusTasks","TASK_FILE_GUID",taskFileGuid,11);
    }

    /**
        * Method for generating the BeanPredicate object containing taskFileGuid column
        *
        * @param taskFileGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate taskFileGuidNotContains(String taskFileGuid) {
        return new BeanPredicate("StratusTasks","TASK_FILE_GUID",taskFileGuid,13);
    }

    /**
        * Method for generating the BeanPredicate object containing taskFileGuid column
        *
        * @param taskFileGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate taskFileGuidStartsWith(String taskFileGuid) {
        return new BeanPredicate("StratusTasks","TASK_FILE_GUID",taskFileGuid,10);
    }

    /**
        * Method for generating the BeanPredicate object containing taskFileGuid column
        *
        * @param taskFileGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate taskFileGuidEqual(String taskFileGuid) {
        return new BeanPredicate("StratusTasks","TASK_FILE_GUID",taskFileGuid,0);
    }

    /**
        * Method for generating the BeanPredicate object containing taskFileGuid column
        *
        * @param taskFileGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate taskFileGuidIn(List<String> taskFileGuid){
        return new BeanPredicate("StratusTasks","TASK_FILE_GUID",taskFileGuid,8);
    }

    /**
        * Method for generating the BeanPredicate object containing taskFileGuid column
        *
        * @param taskFileGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate taskFileGuidNotEqual(String taskFileGuid) {
        return new BeanPredicate("StratusTasks","TASK_FILE_GUID",taskFileGuid,1);
    }

    /**
        * Method for generating the BeanPredicate object containing taskFileGuid column
        *
        * @param taskFileGuid 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate taskFileGuidNotIn(List<String> taskFileGuid){
        return new BeanPredicate("StratusTasks","TASK_FILE_GUID",taskFileGuid,9);
    }

    /**
        * Method for generating the BeanPredicate object containing blockId column
        *
        * @param blockId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate blockIdContains(String blockId) {
        return new BeanPredicate("StratusTasks","BLOCK_ID",blockId,12);
    }

    /**
        * Method for generating the BeanPredicate object containing blockId column
        *
        * @param blockId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate blockIdEndsWith(String blockId) {
        return new BeanPredicate("StratusTasks","BLOCK_ID",blockId,11);
    }

    /**
        * Method for generating the BeanPredicate object containing blockId column
        *
        * @param blockId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate blockIdNotContains(String blockId) {
        return new BeanPredicate("StratusTasks","BLOCK_ID",blockId,13);
    }

    /**
        * Method for generating the BeanPredicate object containing blockId column
        *
        * @param blockId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate blockIdStartsWith(String blockId) {
        return new BeanPredicate("StratusTasks","BLOCK_ID",blockId,10);
    }

    /**
        * Method for generating the BeanPredicate object containing blockId column
        *
        * @param blockId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate blockIdEqual(String blockId) {
        return new BeanPredicate("StratusTasks","BLOCK_ID",blockId,0);
    }

    /**
        * Method for generating the BeanPredicate object containing blockId column
        *
        * @param blockId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate blockIdIn(List<String> blockId){
        return new BeanPredicate("StratusTasks","BLOCK_ID",blockId,8);
    }

    /**
        * Method for generating the BeanPredicate object containing blockId column
        *
        * @param blockId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate blockIdNotEqual(String blockId) {
        return new BeanPredicate("StratusTasks","BLOCK_ID",blockId,1);
    }

    /**
        * Method for generating the BeanPredicate object containing blockId column
        *
        * @param blockId 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate blockIdNotIn(List<String> blockId){
        return new BeanPredicate("StratusTasks","BLOCK_ID",blockId,9);
    }

    /**
        * Method for generating the BeanPredicate object containing status column
        *
        * @param status 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate statusEqual(Integer status) {
        return new BeanPredicate("StratusTasks","STATUS",status,0);
    }

    /**
        * Method for generating the BeanPredicate object containing status column
        *
        * @param status 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
        return new BeanPredicate("StratusTasks","STATUS",status,4);
    }

    /**
        * Method for generating the BeanPredicate object containing status column
        *
        * @param status 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate statusGreaterThan(Integer status) {
        return new BeanPredicate("StratusTasks","STATUS",status,5);
    }

    /**
        * Method for generating the BeanPredicate object containing status column
        *
        * @param status 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate statusIn(List<Integer> status){
        return new BeanPredicate("StratusTasks","STATUS",status,8);
    }

    /**
        * Method for generating the BeanPredicate object containing status column
        *
        * @param status 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate statusLessThanOrEqual(Integer status) {
        return new BeanPredicate("StratusTasks","STATUS",status,6);
    }

    /**
        * Method for generating the BeanPredicate object containing status column
        *
        * @param status 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate statusLessThan(Integer status) {
        return new BeanPredicate("StratusTasks","STATUS",status,7);
    }

    /**
        * Method for generating the BeanPredicate object containing status column
        *
        * @param status 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate statusNotEqual(Integer status) {
        return new BeanPredicate("StratusTasks","STATUS",status,1);
    }

    /**
        * Method for generating the BeanPredicate object containing status column
        *
        * @param status 
        * @return the BeanPredicate object with the specified properties.
        * @see EntityDataSet,BeanPredicate
        *
        */

    public static BeanPredicate statusNotIn(List<Integer> status){
        return new BeanPredicate("StratusTasks","STATUS",status,9);
    }

        /**
         * Method for generating the join object for joining the ZOSBuckets and StratusTasks tables using the ZOSB_ID column.
         *
         * @param joinType the specification for type of join(such as INNER, LEFT,RIGHT,FULL) to be used.
         * @return the join object with the specified properties.
         * @see Join
         */
        public static Join getZosbIdJoin(int joinType){
            final String[] baseColumns = {"ZOSB_ID"};
            final String[] refColumns = {"ZOSB_ID"};
            // ZOSBuckets is the base table and StratusTasks the referencing one. Both sides use
            // the column name ZOSB_ID.
            return new Join("ZOSBuckets", "StratusTasks", baseColumns, refColumns, joinType);
        }

        /**
         * Method for generating the join object for joining the ZOSBuckets and StratusTasks tables using the ZOSB_ID column.
         *
         * @param joinType the specification for type of join(such as INNER, LEFT,RIGHT,FULL) to be used.
         * @return the join object with the specified properties.
         * @see Join
         */
        public static Join getReversedZosbIdJoin(int joinType){
            final String[] refColumns = {"ZOSB_ID"};
            final String[] baseColumns = {"ZOSB_ID"};
            // The reversed join has the same column pair with the tables swapped, making
            // StratusTasks the base.
            return new Join("StratusTasks", "ZOSBuckets", baseColumns, refColumns, joinType);
        }

        /**
         * Method for generating the join object for joining the ZOSBuckets and StratusTasks using the ZOSB_ID column.
         *
         * @param joinType the specification for type of join(such as INNER,LEFT,RIGHT,FULL) to be used.
         * @param baseTableAlias alias name for the ZOSBuckets table.
         * @param refTableAlias alias name for the StratusTasks table.
         * @return the join object with the specified properties.
         * @see Join
         */
        public static Join getZosbIdJoin(int joinType,String baseTableAlias,String refTableAlias){
            final String[] baseColumns = {"ZOSB_ID"};
            final String[] refColumns = {"ZOSB_ID"};
            // A null or empty alias falls back to the plain table name.
            Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("ZOSBuckets",baseTableAlias) : new Table("ZOSBuckets");
            Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("StratusTasks",refTableAlias)  : new Table("StratusTasks");
            return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

        /**
         * Method for generating the join object for reverse joining the ZOSBuckets and StratusTasks using the ZOSB_ID column.
         *
         * @param joinType the specification for type of join(such as INNER,LEFT,RIGHT,FULL) to be used.
         * @param baseTableAlias alias name for the StratusTasks table.
         * @param refTableAlias alias name for the ZOSBuckets table.
         * @return the join object with the specified properties.
         * @see Join
         */
        public static Join getReversedZosbIdJoin(int joinType,String baseTableAlias,String refTableAlias){
            final String[] refColumns = {"ZOSB_ID"};
            final String[] baseColumns = {"ZOSB_ID"};
            // Here the base alias applies to StratusTasks and the ref alias to ZOSBuckets, the
            // opposite of getZosbIdJoin.
            Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("ZOSBuckets",refTableAlias)  : new Table("ZOSBuckets");
            Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("StratusTasks",baseTableAlias) : new Table("StratusTasks");
            return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

}
