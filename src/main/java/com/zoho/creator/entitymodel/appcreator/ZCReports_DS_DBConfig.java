/*
 * Represents one row of the ZCReports_DS_DBConfig table as a Java object with eight boxed column
 * fields, identified only by the ZC_DBCONFIG_ID column. Values come in through update(Row) by
 * column name or through update(EntityRow) by column position. They go out through get,
 * getRowWithPK and getPrimaryKeyCriteria, and round-trip through writeExternal and readExternal
 * with a marker byte before each field. The static factories at the end build BeanPredicate
 * objects carrying a column name and an integer operation code, the same names and codes that
 * evaluate dispatches on. equals, hashCode and the nested key class all depend on ZC_DBCONFIG_ID
 * alone.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Because the class is Externalizable, deserialization calls the public no-arg constructor and
 * then readExternal, so only the eight column fields travel through a stream; parentDataSet
 * arrives null and the cached hashCode arrives as -1.
 */
public class ZCReports_DS_DBConfig implements Entity,Externalizable{

    /**
     * Checked when a serialized instance is read back; a stream written with a different value is
     * rejected with InvalidClassException, so changing it makes previously written data
     * unreadable.
     */
    static final long serialVersionUID=774765491L;
    /**
     * Cached result of hashCode(); -1 means not yet computed, and it is also the base to which the
     * id's hash is added, so a computed value can itself be -1 when the id hashes to 0.
     */
    private int hashCode = -1;
    /**
     * Dataset this entity belongs to, set by the constructors, getCopy or setParentDataSet; it is
     * neither written by writeExternal nor compared by equals.
     */
    private EntityDataSet parentDataSet;

    /**
     * Value-object key wrapping only the primary-key id as a primitive long, so two keys built
     * from equal ids are equal and hash alike regardless of which entity instance produced them.
     */
    public static class ZCReportsDSDBConfigEntityKey implements EntityKey
    {
        /**
         * Computed once in the constructor, since both fields are final and the id cannot change
         * afterwards.
         */
        private final int hashCode;
        private final long zcDbconfigId;
        public ZCReportsDSDBConfigEntityKey(long zcDbconfigId)
        {
            this.zcDbconfigId = zcDbconfigId;
            // Long.hashCode folds the high 32 bits into the low ones: id 42 gives 42, while id
            // 4294967296 (1 shifted left by 32) gives 1.
            hashCode=Long.hashCode(zcDbconfigId);
            }

        public boolean equals(Object object) {
            if(this==object){
                return true;
           }
            // getClass equality, unlike instanceof, rejects subclasses, so only keys of exactly
            // this class can match.
            if(object==null||getClass()!=object.getClass()){
                return false;
           }
            ZCReportsDSDBConfigEntityKey passedEntityKey=(ZCReportsDSDBConfigEntityKey )object;
            // Plain primitive long comparison, so no boxing or null handling is involved here.
            if(this.zcDbconfigId != passedEntityKey.zcDbconfigId){
                return false;
            }
            return true;
       }

        public int hashCode() {
            return hashCode;
      }

        /**
         * Renders just the id in brackets, for example id 42 becomes [42].
         */
        public String toString() {
            StringBuilder builder=new StringBuilder();
            builder.append("[");
            builder.append(this.zcDbconfigId);
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * Public no-arg constructor that Externalizable deserialization relies on; parentDataSet stays
     * null until setParentDataSet is called.
     */
    public ZCReports_DS_DBConfig() {
        hashCode=-1;
    }

    public ZCReports_DS_DBConfig(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode=-1;
    }

    /**
     * Copies the eight column values from the source through its getters and attaches the new
     * instance to the given dataset; the cached hash is not carried over but reset, so the copy
     * computes its own.
     */
    public ZCReports_DS_DBConfig(EntityDataSet parentDataSet,ZCReports_DS_DBConfig zcReports_DS_DBConfig) {
        this.parentDataSet = parentDataSet;
        hashCode=-1;
        this.zcDbconfigId=zcReports_DS_DBConfig.getZcDbconfigId();
        this.zrDatabaseId=zcReports_DS_DBConfig.getZrDatabaseId();
        this.zcBackupId=zcReports_DS_DBConfig.getZcBackupId();
        this.zcPlatformId=zcReports_DS_DBConfig.getZcPlatformId();
        this.zcBackupType=zcReports_DS_DBConfig.getZcBackupType();
        this.privateKey=zcReports_DS_DBConfig.getPrivateKey();
        // The getter returns the field itself, so the copy and the source share one Timestamp
        // object, and a change made through setTime on either one is seen by both.
        this.createdTime=zcReports_DS_DBConfig.getCreatedTime();
        this.zuid=zcReports_DS_DBConfig.getZuid();

    }

    /**
     * Produces a new entity object for another dataset by delegating to the copy constructor; the
     * source's own parentDataSet is not touched.
     */
    public Entity getCopy(EntityDataSet cpyParentDataset) {
        Entity copy=new ZCReports_DS_DBConfig(cpyParentDataset, this);
        return copy;

    }

    /**
     * update compares incoming row table names against this exact, case-sensitive string; the Row,
     * Criteria and BeanPredicate builders in this class repeat the same literal.
     */
    public String getTableNameInDataBase() {
        return "ZCReports_DS_DBConfig";
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet ds) {
        this.parentDataSet=ds;

    }

    /**
     * Builds a fresh key on every call; the Long field is unboxed into the key's long parameter,
     * so calling this while zcDbconfigId is null throws NullPointerException.
     */
    public EntityKey getPrimaryKey() {
        return (new ZCReportsDSDBConfigEntityKey(this.zcDbconfigId));
    }

    /**
     * Returns a Row for the table with only ZC_DBCONFIG_ID set, enough to address this record by
     * key; the other seven columns are left out.
     */
    public Row getRowWithPK(){
        Row zCReports_DS_DBConfigRow=new Row("ZCReports_DS_DBConfig");
        zCReports_DS_DBConfigRow.set("ZC_DBCONFIG_ID", this.zcDbconfigId);
        return zCReports_DS_DBConfigRow;
    }


    /**
     * Builds a criteria on the table's ZC_DBCONFIG_ID column against the current id, using
     * comparison code 0, the same number the Equal predicate factories below pass to
     * BeanPredicate.
     */
    public Criteria getPrimaryKeyCriteria() {

        Criteria pkCriteria=null;
        Column ZC_DBCONFIG_IDColumn=new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID");
        pkCriteria=new Criteria(ZC_DBCONFIG_IDColumn, this.zcDbconfigId,0);

        return pkCriteria;
    }


    /**
     * Single-entry list of primary-key column names; getPKColumnDetails returns this same array
     * object, so anything written into it also changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"ZC_DBCONFIG_ID" };

    /**
     * All columns are boxed types so that null can stand for an absent value; the declaration
     * order matches the positional indices 0 to 7 used by update(EntityRow), and the order used by
     * toString and the stream layout.
     */
    private Long zcDbconfigId;
    private Long zrDatabaseId;
    private Long zcBackupId;
    private Long zcPlatformId;
    private Integer zcBackupType;
    private String privateKey;
    private Timestamp createdTime;
    private Long zuid;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a primary-key column, matched case-sensitively
     * with equals: ZC_DBCONFIG_ID alone gives true, ZC_DBCONFIG_ID plus ZUID gives false on the
     * second name, and an empty argument list gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... columnNames) {

        for(int i = 0; i < columnNames.length; i++) {
            if(!ArrayUtils.contains(pkColumns,columnNames[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Maps a database column name to the matching getter by exact, case-sensitive string
     * comparison; the checks are independent, so their order only affects speed.
     */
    public Object get(String columnName) {
        if("ZC_DBCONFIG_ID".equals(columnName)) {
            return getZcDbconfigId();
        }
        if("ZR_DATABASE_ID".equals(columnName)) {
            return getZrDatabaseId();
        }
        if("ZC_BACKUP_ID".equals(columnName)) {
            return getZcBackupId();
        }
        if("ZC_PLATFORM_ID".equals(columnName)) {
            return getZcPlatformId();
        }
        if("ZC_BACKUP_TYPE".equals(columnName)) {
            return getZcBackupType();
        }
        if("PRIVATE_KEY".equals(columnName)) {
            return getPrivateKey();
        }
        if("CREATED_TIME".equals(columnName)) {
            return getCreatedTime();
        }
        if("ZUID".equals(columnName)) {
            return getZuid();
        }
        // Unknown or differently cased names also land here, so a null result cannot tell an
        // unknown column from a column whose value is null.
        return null;
    }
    public void setZcDbconfigId(Long value) {
        this.zcDbconfigId=value;
    }

    public Long getZcDbconfigId() {
        return zcDbconfigId;
    }
    public void setZrDatabaseId(Long value) {
        this.zrDatabaseId=value;
    }

    public Long getZrDatabaseId() {
        return zrDatabaseId;
    }
    public void setZcBackupId(Long value) {
        this.zcBackupId=value;
    }

    public Long getZcBackupId() {
        return zcBackupId;
    }
    public void setZcPlatformId(Long value) {
        this.zcPlatformId=value;
    }

    public Long getZcPlatformId() {
        return zcPlatformId;
    }
    public void setZcBackupType(Integer value) {
        this.zcBackupType=value;
    }

    public Integer getZcBackupType() {
        return zcBackupType;
    }
    public void setPrivateKey(String value) {
        this.privateKey=value;
    }

    public String getPrivateKey() {
        return privateKey;
    }
    public void setCreatedTime(Timestamp value) {
        this.createdTime=value;
    }

    public Timestamp getCreatedTime() {
        return createdTime;
    }
    public void setZuid(Long value) {
        this.zuid=value;
    }

    public Long getZuid() {
        return zuid;
    }
    /**
     * Wraps the single id predicate in an all-of combination; with one member it is true exactly
     * when the id predicate is true.
     */
    public static Predicate getPKPredicate(Long zcDbconfigId) {
        return PredicateUtils.allPredicate(new Predicate[]{ZCReports_DS_DBConfig.zcDbconfigIdEqual(zcDbconfigId)});
    }

    /**
     * Overwrites every column field from a Row looked up by column name; a null row is ignored and
     * leaves the entity unchanged.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row == null) {
            return;
        }
        // Guards against loading a row from another table; the comparison is case-sensitive and
        // runs before any field is touched, so a mismatch leaves the entity unchanged.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Each value is cast to the field's boxed type, so a Row holding an Integer under a Long
        // column throws ClassCastException, and any field set before the failing cast keeps its
        // new value.
        this.setZcDbconfigId((Long)row.get("ZC_DBCONFIG_ID"));
        this.setZrDatabaseId((Long)row.get("ZR_DATABASE_ID"));
        this.setZcBackupId((Long)row.get("ZC_BACKUP_ID"));
        this.setZcPlatformId((Long)row.get("ZC_PLATFORM_ID"));
        this.setZcBackupType((Integer)row.get("ZC_BACKUP_TYPE"));
        this.setPrivateKey((String)row.get("PRIVATE_KEY"));
        this.setCreatedTime((Timestamp)row.get("CREATED_TIME"));
        this.setZuid((Long)row.get("ZUID"));
    }

    /**
     * Loads from an EntityRow by position rather than by name, so index 0 must be ZC_DBCONFIG_ID
     * through index 7 for ZUID, the same order as the field declarations.
     */
    public void update(EntityRow row) throws SQLException {
        if(row == null) {
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When the row reports every column present, all eight fields are replaced without
        // per-column checks.
        if(row.allColumnValuesPresent()){
            this.setZcDbconfigId((Long)row.get(0));
            this.setZrDatabaseId((Long)row.get(1));
            this.setZcBackupId((Long)row.get(2));
            this.setZcPlatformId((Long)row.get(3));
            this.setZcBackupType((Integer)row.get(4));
            this.setPrivateKey((String)row.get(5));
            this.setCreatedTime((Timestamp)row.get(6));
            this.setZuid((Long)row.get(7));
        }
        else{
            // Partial row: only columns reported present are copied, so absent ones keep their
            // current values; a row with just indices 1 and 6 present changes zrDatabaseId and
            // createdTime and nothing else.
            if(row.isColumnValuePresent(0)){
                this.setZcDbconfigId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1)){
                this.setZrDatabaseId((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2)){
                this.setZcBackupId((Long)row.get(2));
            }
            if(row.isColumnValuePresent(3)){
                this.setZcPlatformId((Long)row.get(3));
            }
            if(row.isColumnValuePresent(4)){
                this.setZcBackupType((Integer)row.get(4));
            }
            if(row.isColumnValuePresent(5)){
                this.setPrivateKey((String)row.get(5));
            }
            if(row.isColumnValuePresent(6)){
                this.setCreatedTime((Timestamp)row.get(6));
            }
            if(row.isColumnValuePresent(7)){
                this.setZuid((Long)row.get(7));
            }
        }
    }

    public void updateRelations() {

    }


    /**
     * Tests one column of this entity against currentVal for the given operation code, the same
     * codes the predicate factories below store: 0 and 1 are equality and inequality, 4 to 7
     * ordered comparisons, 8 and 9 collection membership, and 10 to 13 string matches that only
     * PRIVATE_KEY handles. Codes with no case, such as 2 or 3, and unknown column names fall
     * through every block to the final false.
     */
    public boolean evaluate(String c, Object currentVal, int operation) {
        if("ZC_DBCONFIG_ID".equals(c)){
            switch(operation){
                // Equality cases pass currentVal uncast, so the comparison itself decides how a
                // value of another type is treated.
                case 0: return BeanPredicateUtil.equal(this.getZcDbconfigId(), currentVal);
                case 1: return BeanPredicateUtil.notEqual(this.getZcDbconfigId(), currentVal);

                // Ordered comparisons cast currentVal to the column's type, so passing an Integer
                // where a Long is expected throws ClassCastException instead of returning false.
                case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZcDbconfigId(),(Long) currentVal);
                case 5: return BeanPredicateUtil.greaterThan(this.getZcDbconfigId(),(Long) currentVal);
                case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZcDbconfigId(),(Long) currentVal);
                case 7: return BeanPredicateUtil.lessThan(this.getZcDbconfigId(),(Long) currentVal);


                // Membership cases need currentVal to be a Collection; the In and NotIn factories
                // supply a List, which satisfies the cast.
                case 8: return BeanPredicateUtil.in(this.getZcDbconfigId(),(java.util.Collection) currentVal);
                case 9: return BeanPredicateUtil.notIn(this.getZcDbconfigId(),(java.util.Collection) currentVal);

            }
        }

        if("ZR_DATABASE_ID".equals(c)){
            switch(operation){
                case 0: return BeanPredicateUtil.equal(this.getZrDatabaseId(), currentVal);
                case 1: return BeanPredicateUtil.notEqual(this.getZrDatabaseId(), currentVal);

                case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZrDatabaseId(),(Long) currentVal);
                case 5: return BeanPredicateUtil.greaterThan(this.getZrDatabaseId(),(Long) currentVal);
                case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZrDatabaseId(),(Long) currentVal);
                case 7: return BeanPredicateUtil.lessThan(this.getZrDatabaseId(),(Long) currentVal);


                case 8: return BeanPredicateUtil.in(this.getZrDatabaseId(),(java.util.Collection) currentVal);
                case 9: return BeanPredicateUtil.notIn(this.getZrDatabaseId(),(java.util.Collection) currentVal);

            }
        }

        if("ZC_BACKUP_ID".equals(c)){
            switch(operation){
                case 0: return BeanPredicateUtil.equal(this.getZcBackupId(), currentVal);
                case 1: return BeanPredicateUtil.notEqual(this.getZcBackupId(), currentVal);

                case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZcBackupId(),(Long) currentVal);
                case 5: return BeanPredicateUtil.greaterThan(this.getZcBackupId(),(Long) currentVal);
                case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZcBackupId(),(Long) currentVal);
                case 7: return BeanPredicateUtil.lessThan(this.getZcBackupId(),(Long) currentVal);


                case 8: return BeanPredicateUtil.in(this.getZcBackupId(),(java.util.Collection) currentVal);
                case 9: return BeanPredicateUtil.notIn(this.getZcBackupId(),(java.util.Collection) currentVal);

            }
        }

        if("ZC_PLATFORM_ID".equals(c)){
            switch(operation){
                case 0: return BeanPredicateUtil.equal(this.getZcPlatformId(), currentVal);
                case 1: return BeanPredicateUtil.notEqual(this.getZcPlatformId(), currentVal);

                case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZcPlatformId(),(Long) currentVal);
                case 5: return BeanPredicateUtil.greaterThan(this.getZcPlatformId(),(Long) currentVal);
                case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZcPlatformId(),(Long) currentVal);
                case 7: return BeanPredicateUtil.lessThan(this.getZcPlatformId(),(Long) currentVal);


                case 8: return BeanPredicateUtil.in(this.getZcPlatformId(),(java.util.Collection) currentVal);
                case 9: return BeanPredicateUtil.notIn(this.getZcPlatformId(),(java.util.Collection) currentVal);

            }
        }

        if("ZC_BACKUP_TYPE".equals(c)){
            switch(operation){
                case 0: return BeanPredicateUtil.equal(this.getZcBackupType(), currentVal);
                case 1: return BeanPredicateUtil.notEqual(this.getZcBackupType(), currentVal);

                // ZC_BACKUP_TYPE is the only Integer column, so its ordered comparisons cast to
                // Integer rather than Long.
                case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZcBackupType(),(Integer) currentVal);
                case 5: return BeanPredicateUtil.greaterThan(this.getZcBackupType(),(Integer) currentVal);
                case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZcBackupType(),(Integer) currentVal);
                case 7: return BeanPredicateUtil.lessThan(this.getZcBackupType(),(Integer) currentVal);


                case 8: return BeanPredicateUtil.in(this.getZcBackupType(),(java.util.Collection) currentVal);
                case 9: return BeanPredicateUtil.notIn(this.getZcBackupType(),(java.util.Collection) currentVal);

            }
        }

        if("PRIVATE_KEY".equals(c)){
            switch(operation){
                case 0: return BeanPredicateUtil.equal(this.getPrivateKey(), currentVal);
                case 1: return BeanPredicateUtil.notEqual(this.getPrivateKey(), currentVal);

                case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getPrivateKey(),(String) currentVal);
                case 5: return BeanPredicateUtil.greaterThan(this.getPrivateKey(),(String) currentVal);
                case 6: return BeanPredicateUtil.lessThanOrEqual(this.getPrivateKey(),(String) currentVal);
                case 7: return BeanPredicateUtil.lessThan(this.getPrivateKey(),(String) currentVal);


                case 8: return BeanPredicateUtil.in(this.getPrivateKey(),(java.util.Collection) currentVal);
                case 9: return BeanPredicateUtil.notIn(this.getPrivateKey(),(java.util.Collection) currentVal);

                // Substring operations exist only for this String column; sending codes 10 to 13
                // for any other column returns false.
                case 10: return BeanPredicateUtil.startsWith(this.getPrivateKey(),(String) currentVal);
                case 12: return BeanPredicateUtil.contains(this.getPrivateKey(), (String) currentVal);
                case 11: return BeanPredicateUtil.endsWith(this.getPrivateKey(),(String) currentVal);
                case 13: return BeanPredicateUtil.notContains(this.getPrivateKey(), (String) currentVal);

            }
        }

        if("CREATED_TIME".equals(c)){
            switch(operation){
                case 0: return BeanPredicateUtil.equal(this.getCreatedTime(), currentVal);
                case 1: return BeanPredicateUtil.notEqual(this.getCreatedTime(), currentVal);

                // Operands are cast to Timestamp to match the field's type; a java.util.Date that
                // is not a Timestamp fails the cast.
                case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedTime(),(Timestamp) currentVal);
                case 5: return BeanPredicateUtil.greaterThan(this.getCreatedTime(),(Timestamp) currentVal);
                case 6: return BeanPredicateUtil.lessThanOrEqual(this.getCreatedTime(),(Timestamp) currentVal);
                case 7: return BeanPredicateUtil.lessThan(this.getCreatedTime(),(Timestamp) currentVal);


                case 8: return BeanPredicateUtil.in(this.getCreatedTime(),(java.util.Collection) currentVal);
                case 9: return BeanPredicateUtil.notIn(this.getCreatedTime(),(java.util.Collection) currentVal);

            }
        }

        if("ZUID".equals(c)){
            switch(operation){
                case 0: return BeanPredicateUtil.equal(this.getZuid(), currentVal);
                case 1: return BeanPredicateUtil.notEqual(this.getZuid(), currentVal);

                case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZuid(),(Long) currentVal);
                case 5: return BeanPredicateUtil.greaterThan(this.getZuid(),(Long) currentVal);
                case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZuid(),(Long) currentVal);
                case 7: return BeanPredicateUtil.lessThan(this.getZuid(),(Long) currentVal);


                case 8: return BeanPredicateUtil.in(this.getZuid(),(java.util.Collection) currentVal);
                case 9: return BeanPredicateUtil.notIn(this.getZuid(),(java.util.Collection) currentVal);

            }
        }
        // Reached for an unknown column name, or for an unsupported code on a known column,
        // because each switch has no default and control continues past the later name checks.
        return false;
    }

    /**
     * Two entities are equal when their ids are equal or both null; the other seven columns and
     * the parent dataset are ignored, and instanceof lets subclass instances compare equal.
     */
    public boolean equals(Object obj) {
        if(obj==null)
            return false;
        if(this==obj)
            return true;
        if(!(obj instanceof ZCReports_DS_DBConfig))
            return false;
        ZCReports_DS_DBConfig cmp = (ZCReports_DS_DBConfig) obj;
        {
            boolean isPassedZcDbconfigIdNull=cmp.getZcDbconfigId()==null;
            boolean isThisZcDbconfigIdNull = this.zcDbconfigId==null;
            // Both ids present: compared with Long.equals, so two Long objects holding 5 match by
            // value, not by reference.
            if(!(isPassedZcDbconfigIdNull || isThisZcDbconfigIdNull)){
                if(!cmp.getZcDbconfigId().equals(this.zcDbconfigId))
                    return false;
            }
            else{
                // At least one id is null: equal only when both are, so an entity with no id
                // equals any other entity that also has no id.
                if(isPassedZcDbconfigIdNull!=isThisZcDbconfigIdNull){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Computes the hash lazily as the -1 seed plus the id's hash and caches it: id 5 gives -1 + 5
     * = 4. Once cached, later setZcDbconfigId calls do not change the returned value, so the id
     * has to be set before the entity goes into a hash-based collection. A null id, or id 0 whose
     * hash is 0, leaves the result at -1, and it is then recomputed on each call.
     */
    public int hashCode() {
        if(hashCode==-1){
            if(this.zcDbconfigId!=null){
                this.hashCode+=this.zcDbconfigId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Lists every column as NAME=value in declaration order, e.g.
     * ZCReports_DS_DBConfig={ZC_DBCONFIG_ID=42,ZR_DATABASE_ID=null,...}; null fields print as null
     * and the PRIVATE_KEY value is included as it stands.
     */
    public String toString() {
        final String COMMA=",";
        final String EQUALS="=";
        StringBuilder builder= new StringBuilder();
        builder.append(getTableNameInDataBase());
        builder.append(EQUALS);
        builder.append("{");
        builder.append("ZC_DBCONFIG_ID");
        builder.append(EQUALS);
        builder.append(this.getZcDbconfigId());
        builder.append(COMMA);
        builder.append("ZR_DATABASE_ID");
        builder.append(EQUALS);
        builder.append(this.getZrDatabaseId());
        builder.append(COMMA);
        builder.append("ZC_BACKUP_ID");
        builder.append(EQUALS);
        builder.append(this.getZcBackupId());
        builder.append(COMMA);
        builder.append("ZC_PLATFORM_ID");
        builder.append(EQUALS);
        builder.append(this.getZcPlatformId());
        builder.append(COMMA);
        builder.append("ZC_BACKUP_TYPE");
        builder.append(EQUALS);
        builder.append(this.getZcBackupType());
        builder.append(COMMA);
        builder.append("PRIVATE_KEY");
        builder.append(EQUALS);
        builder.append(this.getPrivateKey());
        builder.append(COMMA);
        builder.append("CREATED_TIME");
        builder.append(EQUALS);
        builder.append(this.getCreatedTime());
        builder.append(COMMA);
        builder.append("ZUID");
        builder.append(EQUALS);
        builder.append(this.getZuid());
        builder.append("}");
        return builder.toString();
    }

    /**
     * Writes the eight fields in declaration order, each preceded by one marker byte: 0x70 alone
     * for null, or 0x73 followed by the value. readExternal must consume them in exactly this
     * order and with the same primitive widths, otherwise every later field is read from the wrong
     * bytes.
     */
    public void writeExternal(ObjectOutput oo) throws java.io.IOException {

        if(this.zcDbconfigId == null) {
            oo.writeByte(0x70);
        }
        else {
            // An id of 42 is written as the byte 0x73 followed by the eight bytes of the long,
            // nine bytes in all; a null id takes a single byte.
            oo.writeByte(0x73);
            oo.writeLong(this.zcDbconfigId);
        }
        if(this.zrDatabaseId == null) {
            oo.writeByte(0x70);
        }
        else {
            oo.writeByte(0x73);
            oo.writeLong(this.zrDatabaseId);
        }
        if(this.zcBackupId == null) {
            oo.writeByte(0x70);
        }
        else {
            oo.writeByte(0x73);
            oo.writeLong(this.zcBackupId);
        }
        if(this.zcPlatformId == null) {
            oo.writeByte(0x70);
        }
        else {
            oo.writeByte(0x73);
            oo.writeLong(this.zcPlatformId);
        }
        if(this.zcBackupType == null) {
            oo.writeByte(0x70);
        }
        else {
            oo.writeByte(0x73);
            // writeInt writes four bytes for the Integer column, against eight for the Long
            // columns; readExternal mirrors this with readInt.
            oo.writeInt(this.zcBackupType);
        }
        if(this.privateKey == null) {
            oo.writeByte(0x70);
        }
        else {
            oo.writeByte(0x73);
            // writeUTF stores a length prefix and modified UTF-8, and throws
            // UTFDataFormatException if the encoded key exceeds 65535 bytes.
            oo.writeUTF(this.privateKey);
        }
        if(this.createdTime == null) {
            oo.writeByte(0x70);
        }
        else {
            oo.writeByte(0x73);
            // The Timestamp is written as a full serialized object rather than a primitive, so
            // this field relies on standard Java serialization of Timestamp.
            oo.writeObject(this.createdTime);
        }
        if(this.zuid == null) {
            oo.writeByte(0x70);
        }
        else {
            oo.writeByte(0x73);
            oo.writeLong(this.zuid);
        }
    }
    /**
     * Reads the fields back in the order writeExternal wrote them; a field whose marker is 0x70 is
     * not assigned and keeps its current value, which is null on an instance made by the no-arg
     * constructor.
     */
    public void readExternal(ObjectInput oi) throws java.io.IOException, ClassNotFoundException {

        // Any marker other than 0x70 is taken to mean a value follows, not only 0x73.
        if(!(oi.readByte() == 0x70)) {
            this.zcDbconfigId = oi.readLong();
        }
        if(!(oi.readByte() == 0x70)) {
            this.zrDatabaseId = oi.readLong();
        }
        if(!(oi.readByte() == 0x70)) {
            this.zcBackupId = oi.readLong();
        }
        if(!(oi.readByte() == 0x70)) {
            this.zcPlatformId = oi.readLong();
        }
        if(!(oi.readByte() == 0x70)) {
            this.zcBackupType = oi.readInt();
        }
        if(!(oi.readByte() == 0x70)) {
            this.privateKey = oi.readUTF();
        }
        if(!(oi.readByte() == 0x70)) {
            // readObject may throw ClassNotFoundException, which the method declares; the cast
            // throws ClassCastException if the stream holds another type at this position.
            this.createdTime = (Timestamp)oi.readObject();
        }
        if(!(oi.readByte() == 0x70)) {
            this.zuid = oi.readLong();
        }
    }
    
    /**
     * Predicate factories for ZC_DBCONFIG_ID; each records the table, the column, the value and an
     * operation code, and that code matches the case evaluate handles for the same column.
     */
    public static BeanPredicate zcDbconfigIdEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_DBCONFIG_ID",value,0);
    }

    public static BeanPredicate zcDbconfigIdGreaterThanOrEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_DBCONFIG_ID",value,4);
    }

    public static BeanPredicate zcDbconfigIdGreaterThan(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_DBCONFIG_ID",value,5);
    }

    /**
     * In and NotIn take a List, which evaluate casts to Collection for codes 8 and 9; the list is
     * passed to BeanPredicate as given.
     */
    public static BeanPredicate zcDbconfigIdIn(List<Long> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_DBCONFIG_ID",value,8);
    }

    public static BeanPredicate zcDbconfigIdLessThanOrEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_DBCONFIG_ID",value,6);
    }

    public static BeanPredicate zcDbconfigIdLessThan(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_DBCONFIG_ID",value,7);
    }

    public static BeanPredicate zcDbconfigIdNotEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_DBCONFIG_ID",value,1);
    }

    public static BeanPredicate zcDbconfigIdNotIn(List<Long> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_DBCONFIG_ID",value,9);
    }

    /**
     * Same operation set for ZR_DATABASE_ID; values are Long, matching the Long casts in
     * evaluate's ordered comparisons.
     */
    public static BeanPredicate zrDatabaseIdEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZR_DATABASE_ID",value,0);
    }

    public static BeanPredicate zrDatabaseIdGreaterThanOrEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZR_DATABASE_ID",value,4);
    }

    public static BeanPredicate zrDatabaseIdGreaterThan(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZR_DATABASE_ID",value,5);
    }

    public static BeanPredicate zrDatabaseIdIn(List<Long> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZR_DATABASE_ID",value,8);
    }

    public static BeanPredicate zrDatabaseIdLessThanOrEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZR_DATABASE_ID",value,6);
    }

    public static BeanPredicate zrDatabaseIdLessThan(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZR_DATABASE_ID",value,7);
    }

    public static BeanPredicate zrDatabaseIdNotEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZR_DATABASE_ID",value,1);
    }

    public static BeanPredicate zrDatabaseIdNotIn(List<Long> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZR_DATABASE_ID",value,9);
    }

    /**
     * ZC_BACKUP_ID factories, identical in shape to the id factories above, with Long values and
     * the same codes.
     */
    public static BeanPredicate zcBackupIdEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_ID",value,0);
    }

    public static BeanPredicate zcBackupIdGreaterThanOrEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_ID",value,4);
    }

    public static BeanPredicate zcBackupIdGreaterThan(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_ID",value,5);
    }

    public static BeanPredicate zcBackupIdIn(List<Long> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_ID",value,8);
    }

    public static BeanPredicate zcBackupIdLessThanOrEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_ID",value,6);
    }

    public static BeanPredicate zcBackupIdLessThan(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_ID",value,7);
    }

    public static BeanPredicate zcBackupIdNotEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_ID",value,1);
    }

    public static BeanPredicate zcBackupIdNotIn(List<Long> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_ID",value,9);
    }

    /**
     * ZC_PLATFORM_ID factories; the column string must match the one tested in evaluate, since an
     * unknown column name makes evaluate return false.
     */
    public static BeanPredicate zcPlatformIdEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_PLATFORM_ID",value,0);
    }

    public static BeanPredicate zcPlatformIdGreaterThanOrEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_PLATFORM_ID",value,4);
    }

    public static BeanPredicate zcPlatformIdGreaterThan(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_PLATFORM_ID",value,5);
    }

    public static BeanPredicate zcPlatformIdIn(List<Long> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_PLATFORM_ID",value,8);
    }

    public static BeanPredicate zcPlatformIdLessThanOrEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_PLATFORM_ID",value,6);
    }

    public static BeanPredicate zcPlatformIdLessThan(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_PLATFORM_ID",value,7);
    }

    public static BeanPredicate zcPlatformIdNotEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_PLATFORM_ID",value,1);
    }

    public static BeanPredicate zcPlatformIdNotIn(List<Long> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_PLATFORM_ID",value,9);
    }

    /**
     * ZC_BACKUP_TYPE factories take Integer, the one column whose ordered comparisons in evaluate
     * cast to Integer.
     */
    public static BeanPredicate zcBackupTypeEqual(Integer value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_TYPE",value,0);
    }

    public static BeanPredicate zcBackupTypeGreaterThanOrEqual(Integer value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_TYPE",value,4);
    }

    public static BeanPredicate zcBackupTypeGreaterThan(Integer value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_TYPE",value,5);
    }

    public static BeanPredicate zcBackupTypeIn(List<Integer> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_TYPE",value,8);
    }

    public static BeanPredicate zcBackupTypeLessThanOrEqual(Integer value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_TYPE",value,6);
    }

    public static BeanPredicate zcBackupTypeLessThan(Integer value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_TYPE",value,7);
    }

    public static BeanPredicate zcBackupTypeNotEqual(Integer value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_TYPE",value,1);
    }

    public static BeanPredicate zcBackupTypeNotIn(List<Integer> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZC_BACKUP_TYPE",value,9);
    }

    /**
     * PRIVATE_KEY is the only column with string factories, codes 10 to 13; they are declared
     * before the Equal and In variants here, and declaration order has no effect.
     */
    public static BeanPredicate privateKeyContains(String value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","PRIVATE_KEY",value,12);
    }

    public static BeanPredicate privateKeyEndsWith(String value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","PRIVATE_KEY",value,11);
    }

    public static BeanPredicate privateKeyNotContains(String value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","PRIVATE_KEY",value,13);
    }

    public static BeanPredicate privateKeyStartsWith(String value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","PRIVATE_KEY",value,10);
    }

    public static BeanPredicate privateKeyEqual(String value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","PRIVATE_KEY",value,0);
    }

    public static BeanPredicate privateKeyIn(List<String> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","PRIVATE_KEY",value,8);
    }

    public static BeanPredicate privateKeyNotEqual(String value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","PRIVATE_KEY",value,1);
    }

    public static BeanPredicate privateKeyNotIn(List<String> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","PRIVATE_KEY",value,9);
    }

    /**
     * CREATED_TIME factories take Timestamp values, matching the Timestamp casts in evaluate.
     */
    public static BeanPredicate createdTimeEqual(Timestamp value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","CREATED_TIME",value,0);
    }

    public static BeanPredicate createdTimeGreaterThanOrEqual(Timestamp value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","CREATED_TIME",value,4);
    }

    public static BeanPredicate createdTimeGreaterThan(Timestamp value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","CREATED_TIME",value,5);
    }

    public static BeanPredicate createdTimeIn(List<Timestamp> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","CREATED_TIME",value,8);
    }

    public static BeanPredicate createdTimeLessThanOrEqual(Timestamp value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","CREATED_TIME",value,6);
    }

    public static BeanPredicate createdTimeLessThan(Timestamp value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","CREATED_TIME",value,7);
    }

    public static BeanPredicate createdTimeNotEqual(Timestamp value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","CREATED_TIME",value,1);
    }

    public static BeanPredicate createdTimeNotIn(List<Timestamp> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","CREATED_TIME",value,9);
    }

    /**
     * ZUID factories, for the last column in declaration order, with Long values.
     */
    public static BeanPredicate zuidEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZUID",value,0);
    }

    public static BeanPredicate zuidGreaterThanOrEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZUID",value,4);
    }

    public static BeanPredicate zuidGreaterThan(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZUID",value,5);
    }

    public static BeanPredicate zuidIn(List<Long> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZUID",value,8);
    }

    public static BeanPredicate zuidLessThanOrEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZUID",value,6);
    }

    public static BeanPredicate zuidLessThan(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZUID",value,7);
    }

    public static BeanPredicate zuidNotEqual(Long value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZUID",value,1);
    }

    /**
     * NotIn uses code 9, which evaluate maps to BeanPredicateUtil.notIn for ZUID.
     */
    public static BeanPredicate zuidNotIn(List<Long> value) {
        return new BeanPredicate("ZCReports_DS_DBConfig","ZUID",value,9);
    }
}
