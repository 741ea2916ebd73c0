/*
 * Holds one row of the App_Restore_Job_Status table as an in-memory entity with four column
 * values, keyed by JOB_ID alone. It converts that row to and from the persistence layer's Row,
 * EntityRow, Criteria, Join and serialized forms. Values arrive through the setters or one of the
 * two update methods. updateRelations then resolves JOB_ID against Split_Job_Status and NEW_APP_ID
 * against WebApplication.APPLICATION_ID inside the owning EntityDataSet, keeping the found
 * entities as beans. evaluate and the static BeanPredicate factories share one set of integer
 * operator codes, and equals and hashCode depend only on JOB_ID.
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
 * Externalizable, so only the four column values travel through writeExternal and readExternal.
 * parentDataSet and the two relation beans are not written, and deserialization builds the
 * instance through the public no-argument constructor.
 */
public class App_Restore_Job_Status implements Entity, Externalizable
{

    static final long serialVersionUID = 1215114455L;

    /**
     * Cache for hashCode(), where -1 means not yet computed; every constructor resets it to -1.
     */
    private int hashCode = -1;
    /**
     * Data set that owns this entity. updateRelations looks related entities up in it and records
     * links there, so it must be set before that call whenever either key column is non-null.
     */
    private EntityDataSet parentDataSet;

    public App_Restore_Job_Status() {
        this.hashCode = -1;
    }

    public App_Restore_Job_Status(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the four column values, which are immutable Long, Integer and String objects and
     * so can be shared. The two relation beans are not copied and stay null until updateRelations
     * runs on the copy against its own data set.
     */
    public App_Restore_Job_Status(EntityDataSet parentDataSet, App_Restore_Job_Status source) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;

    
    this.jobId = source.getJobId();
    
    this.newAppId = source.getNewAppId();
    
    this.contentType = source.getContentType();
    
    this.lastWriteDetails = source.getLastWriteDetails();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Binds the copy to the given data set rather than to this entity's own.
        return new App_Restore_Job_Status(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "App_Restore_Job_Status";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey() {
        // JOB_ID is the only key column, so the key wraps just that value, passed as is even when
        // null.
        Object pkValue = jobId;
            return (new com.zoho.creator.entitymodel.EntityKey(pkValue));
    }

    @Override
    public Row getRowWithPK() {
        // Row carrying only the key column, which is enough to identify this record.
        Row row = new Row("App_Restore_Job_Status");
        row.set("JOB_ID", this.jobId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column JOB_IDColumn = new Column("App_Restore_Job_Status", "JOB_ID");
        // Operator code 0 is the same code evaluate treats as equality, so this criteria matches
        // the row whose JOB_ID equals this.jobId.
        pkCriteria = new Criteria(JOB_IDColumn,this.jobId,0);
        return pkCriteria;
    }

    /**
     * Key column names. isPrimaryKey checks names against this array, and getPKColumnDetails
     * returns this same array rather than a copy.
     */
    private static String[] pkColumns = {"JOB_ID"};
    private Long jobId;
    private Long newAppId;
    private Integer contentType;
    private String lastWriteDetails;
    /**
     * Related entities resolved by updateRelations. They take no part in equals, hashCode,
     * toString, copying or serialization.
     */
    private Split_Job_Status jobIdBean;
    private WebApplication newAppIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is a key column. isPrimaryKey("JOB_ID") is true,
     * isPrimaryKey("JOB_ID", "NEW_APP_ID") returns false at the second name, and a call with no
     * names is true because the loop never runs.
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
     * Maps a column name to its getter. An unknown or null name returns null, which a caller
     * cannot tell apart from a column whose value is null.
     */
    public Object get(String columnName) {
        if ("JOB_ID".equals(columnName)) {
            return this.getJobId();
        }

        if ("NEW_APP_ID".equals(columnName)) {
            return this.getNewAppId();
        }

        if ("CONTENT_TYPE".equals(columnName)) {
            return this.getContentType();
        }

        if ("LAST_WRITE_DETAILS".equals(columnName)) {
            return this.getLastWriteDetails();
        }

        return null;
    }
    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public Long getJobId() {
        return this.jobId;
    }
    public void setNewAppId(Long newAppId) {
        this.newAppId = newAppId;
    }

    public Long getNewAppId() {
        return this.newAppId;
    }
    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Integer getContentType() {
        return this.contentType;
    }
    public void setLastWriteDetails(String lastWriteDetails) {
        this.lastWriteDetails = lastWriteDetails;
    }

    public String getLastWriteDetails() {
        return this.lastWriteDetails;
    }
    /**
     * Normally set by updateRelations; setting it directly does not touch the data set's relation
     * index.
     */
    public void setJobIdBean(Split_Job_Status jobIdBean) {
        this.jobIdBean = jobIdBean;
    }

    public Split_Job_Status getJobIdBean() {
        return this.jobIdBean;
    }

    public void setNewAppIdBean(WebApplication newAppIdBean) {
        this.newAppIdBean = newAppIdBean;
    }

    public WebApplication getNewAppIdBean() {
        return this.newAppIdBean;
    }


    /**
     * allPredicate over a single jobIdEqual predicate, so it holds exactly when that one predicate
     * holds.
     */
    public static Predicate getPKPredicate(Long jobId) {
        return PredicateUtils.allPredicate(new Predicate[]{
                App_Restore_Job_Status.jobIdEqual(jobId)});
    }

    /**
     * Overwrites all four columns from a Row of the same original table. A null row is ignored. A
     * row from another table raises IllegalArgumentException before any field changes. A value of
     * the wrong Java type raises ClassCastException partway through, leaving the earlier columns
     * already set.
     */
    public void update(Row row)throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (! row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setJobId((Long) row.get("JOB_ID"));
        this.setNewAppId((Long) row.get("NEW_APP_ID"));
        this.setContentType((Integer) row.get("CONTENT_TYPE"));
        this.setLastWriteDetails((String) row.get("LAST_WRITE_DETAILS"));
    }


    /**
     * Index positions 0 to 3 stand for JOB_ID, NEW_APP_ID, CONTENT_TYPE and LAST_WRITE_DETAILS,
     * the same order get and toString use. A full row overwrites every field, while a partial row
     * changes only its present columns. For example, a row with only index 2 present updates
     * contentType and keeps the other three.
     */
    public void update(EntityRow row)throws SQLException {
        if (row != null) {
            // Checked before any assignment, so a mismatched row leaves the entity untouched; a
            // null row is skipped silently.
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            if (row.allColumnValuesPresent()) {
                this.setJobId((Long) row.get(0));
                this.setNewAppId((Long) row.get(1));
                this.setContentType((Integer) row.get(2));
                this.setLastWriteDetails((String) row.get(3));
            } else {
                if (row.isColumnValuePresent(0)) {
                    this.setJobId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    this.setNewAppId((Long) row.get(1));
                }
                if (row.isColumnValuePresent(2)) {
                    this.setContentType((Integer) row.get(2));
                }
                if (row.isColumnValuePresent(3)) {
                    this.setLastWriteDetails((String) row.get(3));
                }
            }
        }
    }

    /**
     * Resolves both foreign keys inside parentDataSet. A null key column skips its lookup. When no
     * entity is found, the existing bean is left as it was rather than cleared.
     */
    public void updateRelations() {
            Split_Job_Status appRestoreJobStatusFkEntity = null;
            if (this.jobId != null) {
                // When JOB_ID is a key column of Split_Job_Status, the lookup goes by table name
                // and EntityKey; otherwise it falls back to a predicate search on that column.
                if (Split_Job_Status.isPrimaryKey("JOB_ID")) {
                    EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.jobId);
                    appRestoreJobStatusFkEntity = (Split_Job_Status) parentDataSet.getEntity("Split_Job_Status", key);
                } else {
                    BeanPredicate appRestoreJobStatusFkPredicate = Split_Job_Status.jobIdEqual(this.jobId);
                    appRestoreJobStatusFkEntity = (Split_Job_Status) parentDataSet.getEntity(appRestoreJobStatusFkPredicate);
                }
            }
            if (appRestoreJobStatusFkEntity != null) {
                this.setJobIdBean(appRestoreJobStatusFkEntity);
                // Registers the link in the data set's relation index under the referring column
                // name JOB_ID.
                parentDataSet.updateRelationIndex(appRestoreJobStatusFkEntity,this,"JOB_ID");
            }
            WebApplication appRestoreJobStatusFk1Entity = null;
            if (this.newAppId != null) {
                // The WebApplication side is matched on its APPLICATION_ID column, which
                // NEW_APP_ID refers to.
                if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
                    EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.newAppId);
                    appRestoreJobStatusFk1Entity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
                } else {
                    BeanPredicate appRestoreJobStatusFk1Predicate = WebApplication.applicationIdEqual(this.newAppId);
                    appRestoreJobStatusFk1Entity = (WebApplication) parentDataSet.getEntity(appRestoreJobStatusFk1Predicate);
                }
            }
            if (appRestoreJobStatusFk1Entity != null) {
                this.setNewAppIdBean(appRestoreJobStatusFk1Entity);
                // Registered under NEW_APP_ID, the column on this table that holds the reference.
                parentDataSet.updateRelationIndex(appRestoreJobStatusFk1Entity,this,"NEW_APP_ID");
            }
    }

    /**
     * Tests one column against a value using the operator codes the static factories use: 0 equal,
     * 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
     * LAST_WRITE_DETAILS alone also accepts 10 starts with, 11 ends with, 12 contains and 13 not
     * contains. An unknown column, or an operator a column does not list, falls through to false.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("JOB_ID".equals(columnName)) {
            switch(operator) {
    case 0 :
             // Equality and inequality pass value uncast, so any object type may be compared here
             // without an exception.
             return BeanPredicateUtil.equal(this.getJobId(),value);
    case 1 :
             return BeanPredicateUtil.notEqual(this.getJobId(),value);
    case 5 :
             // Ordering operators cast value to the column's type, and the in and not-in operators
             // cast it to Collection. A value of another type raises ClassCastException instead of
             // returning false.
             return BeanPredicateUtil.greaterThan(this.getJobId(), (Long)value);
    case 7 :
             return BeanPredicateUtil.lessThan(this.getJobId(), (Long)value);
    case 4 :
             return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(), (Long)value);
    case 6 :
             return BeanPredicateUtil.lessThanOrEqual(this.getJobId(), (Long)value);
    case 8 :
             return BeanPredicateUtil.in(this.getJobId(),(Collection)value);
    case 9 :
             return BeanPredicateUtil.notIn(this.getJobId(),(Collection)value);
            }
        } else if ("NEW_APP_ID".equals(columnName)) {
            switch(operator) {
    case 0 :
             return BeanPredicateUtil.equal(this.getNewAppId(),value);
    case 1 :
             return BeanPredicateUtil.notEqual(this.getNewAppId(),value);
    case 5 :
             return BeanPredicateUtil.greaterThan(this.getNewAppId(), (Long)value);
    case 7 :
             return BeanPredicateUtil.lessThan(this.getNewAppId(), (Long)value);
    case 4 :
             return BeanPredicateUtil.greaterThanOrEqual(this.getNewAppId(), (Long)value);
    case 6 :
             return BeanPredicateUtil.lessThanOrEqual(this.getNewAppId(), (Long)value);
    case 8 :
             return BeanPredicateUtil.in(this.getNewAppId(),(Collection)value);
    case 9 :
             return BeanPredicateUtil.notIn(this.getNewAppId(),(Collection)value);
            }
        } else if ("CONTENT_TYPE".equals(columnName)) {
            switch(operator) {
    case 0 :
             return BeanPredicateUtil.equal(this.getContentType(),value);
    case 1 :
             return BeanPredicateUtil.notEqual(this.getContentType(),value);
    case 5 :
             return BeanPredicateUtil.greaterThan(this.getContentType(), (Integer)value);
    case 7 :
             return BeanPredicateUtil.lessThan(this.getContentType(), (Integer)value);
    case 4 :
             return BeanPredicateUtil.greaterThanOrEqual(this.getContentType(), (Integer)value);
    case 6 :
             return BeanPredicateUtil.lessThanOrEqual(this.getContentType(), (Integer)value);
    case 8 :
             return BeanPredicateUtil.in(this.getContentType(),(Collection)value);
    case 9 :
             return BeanPredicateUtil.notIn(this.getContentType(),(Collection)value);
            }
        } else if ("LAST_WRITE_DETAILS".equals(columnName)) {
            switch(operator) {
    case 0 :
             return BeanPredicateUtil.equal(this.getLastWriteDetails(),value);
    case 1 :
             return BeanPredicateUtil.notEqual(this.getLastWriteDetails(),value);
    case 5 :
             return BeanPredicateUtil.greaterThan(this.getLastWriteDetails(), (String)value);
    case 7 :
             return BeanPredicateUtil.lessThan(this.getLastWriteDetails(), (String)value);
    case 4 :
             return BeanPredicateUtil.greaterThanOrEqual(this.getLastWriteDetails(), (String)value);
    case 6 :
             return BeanPredicateUtil.lessThanOrEqual(this.getLastWriteDetails(), (String)value);
    // String-only operators. The same codes 10 to 13 on a numeric column find no case and return
    // false.
    case 10 :
             return BeanPredicateUtil.startsWith(this.getLastWriteDetails(),(String)value);
    case 11 :
             return BeanPredicateUtil.endsWith(this.getLastWriteDetails(),(String)value);
    case 8 :
             return BeanPredicateUtil.in(this.getLastWriteDetails(),(Collection)value);
    case 9 :
             return BeanPredicateUtil.notIn(this.getLastWriteDetails(),(Collection)value);
    case 12 :
             return BeanPredicateUtil.contains(this.getLastWriteDetails(),(String)value);
    case 13 :
             return BeanPredicateUtil.notContains(this.getLastWriteDetails(),(String)value);
            }
        }
        return false;
    }

    /**
     * Two instances are equal when their jobIds are equal or both null. The other columns are
     * ignored, so rows that differ only in content compare equal.
     */
    public boolean equals(Object object) {
        boolean isEqual = false;
        if (object == null) {
            return isEqual;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof App_Restore_Job_Status)) {
            return isEqual;
        }
        App_Restore_Job_Status passedApp_Restore_Job_Status = (App_Restore_Job_Status) object;
     boolean isPassedJobIdNull = passedApp_Restore_Job_Status.getJobId() == null;
    boolean isThisJobIdNull = this.jobId == null;
    // Exactly one null jobId means unequal; both null falls through to equal.
    if (isPassedJobIdNull || isThisJobIdNull) {
        if (isPassedJobIdNull != isThisJobIdNull) {
            return isEqual;
        }
    } else if (!passedApp_Restore_Job_Status.getJobId().equals(this.jobId)) {
        return isEqual;
    }
        isEqual = true;
        return isEqual;
    }

    /**
     * Computed lazily from jobId and cached. Starting from -1, a jobId of 5 gives -1 + 5 = 4. A
     * null jobId leaves the value at -1, so it is recomputed on every call. Once a value other
     * than -1 is cached, it is kept even if setJobId later changes jobId.
     */
    public int hashCode() {
        if (hashCode == -1) {
            if (this.jobId != null) {
                hashCode = hashCode + this.jobId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces, for example,
     * App_Restore_Job_Status={JOB_ID=5,NEW_APP_ID=7,CONTENT_TYPE=2,LAST_WRITE_DETAILS=x}; a null
     * value prints as null.
     */
    public String toString() {
        char equal = '=';
        char comma = ',';
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append('{');
        
        sb.append("JOB_ID");
        sb.append(equal);
        sb.append(this.getJobId());
        sb.append(comma);
        
        sb.append("NEW_APP_ID");
        sb.append(equal);
        sb.append(this.getNewAppId());
        sb.append(comma);
        
        sb.append("CONTENT_TYPE");
        sb.append(equal);
        sb.append(this.getContentType());
        sb.append(comma);
        
        sb.append("LAST_WRITE_DETAILS");
        sb.append(equal);
        sb.append(this.getLastWriteDetails());
        
        sb.append('}');
        return sb.toString();
    }

    /**
     * Writes each column in a fixed order as a one-byte marker, 112 for null and 115 otherwise,
     * followed by the value only when it is non-null. readExternal must read in exactly this
     * order.
     */
    public void writeExternal(ObjectOutput out)throws IOException {
                if(jobId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong((Long)jobId);
        }
                if(newAppId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong((Long)newAppId);
        }
                if(contentType == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeInt((Integer)contentType);
        }
                if(lastWriteDetails == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            // writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
            // bytes.
            out.writeUTF((String)lastWriteDetails);
        }
    }

    /**
     * Any marker other than 112 is taken as a present value. A null column leaves its field
     * untouched, which on a freshly constructed instance means null. parentDataSet and the beans
     * stay unset after reading.
     */
    public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException {
                if(in.readByte() != 112) {
            jobId = in.readLong();
        }
                if(in.readByte() != 112) {
            newAppId = in.readLong();
        }
                if(in.readByte() != 112) {
            contentType = in.readInt();
        }
                if(in.readByte() != 112) {
            lastWriteDetails = in.readUTF();
        }
    }

    /**
     * Factories for a BeanPredicate on one column of this table, using the same operator codes as
     * evaluate. The In and NotIn forms take a List for the collection operators 8 and 9.
     */
    public static BeanPredicate jobIdEqual(Long jobId) {
        return new BeanPredicate("App_Restore_Job_Status", "JOB_ID", jobId, 0);
    }
    public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId) {
        return new BeanPredicate("App_Restore_Job_Status", "JOB_ID", jobId, 4);
    }
    public static BeanPredicate jobIdGreaterThan(Long jobId) {
        return new BeanPredicate("App_Restore_Job_Status", "JOB_ID", jobId, 5);
    }
    public static BeanPredicate jobIdIn(List<Long> jobId) {
        return new BeanPredicate("App_Restore_Job_Status", "JOB_ID", jobId, 8);
    }
    public static BeanPredicate jobIdLessThanOrEqual(Long jobId) {
        return new BeanPredicate("App_Restore_Job_Status", "JOB_ID", jobId, 6);
    }
    public static BeanPredicate jobIdLessThan(Long jobId) {
        return new BeanPredicate("App_Restore_Job_Status", "JOB_ID", jobId, 7);
    }
    public static BeanPredicate jobIdNotEqual(Long jobId) {
        return new BeanPredicate("App_Restore_Job_Status", "JOB_ID", jobId, 1);
    }
    public static BeanPredicate jobIdNotIn(List<Long> jobId) {
        return new BeanPredicate("App_Restore_Job_Status", "JOB_ID", jobId, 9);
    }
    public static BeanPredicate newAppIdEqual(Long newAppId) {
        return new BeanPredicate("App_Restore_Job_Status", "NEW_APP_ID", newAppId, 0);
    }
    public static BeanPredicate newAppIdGreaterThanOrEqual(Long newAppId) {
        return new BeanPredicate("App_Restore_Job_Status", "NEW_APP_ID", newAppId, 4);
    }
    public static BeanPredicate newAppIdGreaterThan(Long newAppId) {
        return new BeanPredicate("App_Restore_Job_Status", "NEW_APP_ID", newAppId, 5);
    }
    public static BeanPredicate newAppIdIn(List<Long> newAppId) {
        return new BeanPredicate("App_Restore_Job_Status", "NEW_APP_ID", newAppId, 8);
    }
    public static BeanPredicate newAppIdLessThanOrEqual(Long newAppId) {
        return new BeanPredicate("App_Restore_Job_Status", "NEW_APP_ID", newAppId, 6);
    }
    public static BeanPredicate newAppIdLessThan(Long newAppId) {
        return new BeanPredicate("App_Restore_Job_Status", "NEW_APP_ID", newAppId, 7);
    }
    public static BeanPredicate newAppIdNotEqual(Long newAppId) {
        return new BeanPredicate("App_Restore_Job_Status", "NEW_APP_ID", newAppId, 1);
    }
    public static BeanPredicate newAppIdNotIn(List<Long> newAppId) {
        return new BeanPredicate("App_Restore_Job_Status", "NEW_APP_ID", newAppId, 9);
    }
    public static BeanPredicate contentTypeEqual(Integer contentType) {
        return new BeanPredicate("App_Restore_Job_Status", "CONTENT_TYPE", contentType, 0);
    }
    public static BeanPredicate contentTypeGreaterThanOrEqual(Integer contentType) {
        return new BeanPredicate("App_Restore_Job_Status", "CONTENT_TYPE", contentType, 4);
    }
    public static BeanPredicate contentTypeGreaterThan(Integer contentType) {
        return new BeanPredicate("App_Restore_Job_Status", "CONTENT_TYPE", contentType, 5);
    }
    public static BeanPredicate contentTypeIn(List<Integer> contentType) {
        return new BeanPredicate("App_Restore_Job_Status", "CONTENT_TYPE", contentType, 8);
    }
    public static BeanPredicate contentTypeLessThanOrEqual(Integer contentType) {
        return new BeanPredicate("App_Restore_Job_Status", "CONTENT_TYPE", contentType, 6);
    }
    public static BeanPredicate contentTypeLessThan(Integer contentType) {
        return new BeanPredicate("App_Restore_Job_Status", "CONTENT_TYPE", contentType, 7);
    }
    public static BeanPredicate contentTypeNotEqual(Integer contentType) {
        return new BeanPredicate("App_Restore_Job_Status", "CONTENT_TYPE", contentType, 1);
    }
    public static BeanPredicate contentTypeNotIn(List<Integer> contentType) {
        return new BeanPredicate("App_Restore_Job_Status", "CONTENT_TYPE", contentType, 9);
    }
    /**
     * Only LAST_WRITE_DETAILS gets the string operators 10 to 13.
     */
    public static BeanPredicate lastWriteDetailsContains(String lastWriteDetails) {
        return new BeanPredicate("App_Restore_Job_Status", "LAST_WRITE_DETAILS", lastWriteDetails, 12);
    }
    public static BeanPredicate lastWriteDetailsEndsWith(String lastWriteDetails) {
        return new BeanPredicate("App_Restore_Job_Status", "LAST_WRITE_DETAILS", lastWriteDetails, 11);
    }
    public static BeanPredicate lastWriteDetailsNotContains(String lastWriteDetails) {
        return new BeanPredicate("App_Restore_Job_Status", "LAST_WRITE_DETAILS", lastWriteDetails, 13);
    }
    public static BeanPredicate lastWriteDetailsStartsWith(String lastWriteDetails) {
        return new BeanPredicate("App_Restore_Job_Status", "LAST_WRITE_DETAILS", lastWriteDetails, 10);
    }
    public static BeanPredicate lastWriteDetailsEqual(String lastWriteDetails) {
        return new BeanPredicate("App_Restore_Job_Status", "LAST_WRITE_DETAILS", lastWriteDetails, 0);
    }
    public static BeanPredicate lastWriteDetailsIn(List<String> lastWriteDetails) {
        return new BeanPredicate("App_Restore_Job_Status", "LAST_WRITE_DETAILS", lastWriteDetails, 8);
    }
    public static BeanPredicate lastWriteDetailsNotEqual(String lastWriteDetails) {
        return new BeanPredicate("App_Restore_Job_Status", "LAST_WRITE_DETAILS", lastWriteDetails, 1);
    }
    public static BeanPredicate lastWriteDetailsNotIn(List<String> lastWriteDetails) {
        return new BeanPredicate("App_Restore_Job_Status", "LAST_WRITE_DETAILS", lastWriteDetails, 9);
    }
    /**
     * Join with Split_Job_Status as the base table and this table as the referenced one, matching
     * JOB_ID to JOB_ID. The Reversed form swaps which table is the base.
     */
    public static Join getJobIdJoin(int joinType) {
        String[] baseColumns = { "JOB_ID" };
        String[] refColumns = { "JOB_ID" };
        Join join = new Join("Split_Job_Status", "App_Restore_Job_Status", baseColumns, refColumns, joinType);
        return join;
    }
    public static Join getReversedJobIdJoin(int joinType) {
        String[] refColumns = { "JOB_ID" };
        String[] baseColumns = { "JOB_ID" };
        Join join = new Join("App_Restore_Job_Status", "Split_Job_Status", baseColumns, refColumns, joinType);
        return join;
    }
    /**
     * Same join with optional aliases; a null or empty alias leaves that side under its bare table
     * name.
     */
    public static Join getJobIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = { "JOB_ID" };
        String[] refColumns = { "JOB_ID" };
        Table baseTable = null;
        if ((baseTableAlias != null) && !baseTableAlias.isEmpty()) {
            baseTable = new Table("Split_Job_Status", baseTableAlias);
        } else {
            baseTable = new Table("Split_Job_Status");
        }
        Table refTable = null;
        if ((refTableAlias != null) && !refTableAlias.isEmpty()) {
            refTable = new Table("App_Restore_Job_Status", refTableAlias);
        } else {
            refTable = new Table("App_Restore_Job_Status");
        }
        Join join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
        return join;
    }
    /**
     * Here this table is the base and Split_Job_Status the referenced side, so baseTableAlias
     * applies to App_Restore_Job_Status.
     */
    public static Join getReversedJobIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = { "JOB_ID" };
        String[] baseColumns = { "JOB_ID" };
        Table refTable = null;
        if ((refTableAlias != null) && !refTableAlias.isEmpty()) {
            refTable = new Table("Split_Job_Status", refTableAlias);
        } else {
            refTable = new Table("Split_Job_Status");
        }
        Table baseTable = null;
        if ((baseTableAlias != null) && !baseTableAlias.isEmpty()) {
            baseTable = new Table("App_Restore_Job_Status", baseTableAlias);
        } else {
            baseTable = new Table("App_Restore_Job_Status");
        }
        Join join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
        return join;
    }
    /**
     * Joins WebApplication.APPLICATION_ID, as the base column, to this table's NEW_APP_ID, as the
     * referenced column.
     */
    public static Join getNewAppIdJoin(int joinType) {
        String[] baseColumns = { "APPLICATION_ID" };
        String[] refColumns = { "NEW_APP_ID" };
        Join join = new Join("WebApplication", "App_Restore_Job_Status", baseColumns, refColumns, joinType);
        return join;
    }
    /**
     * Reversed form: this table is the base with NEW_APP_ID, and WebApplication is referenced on
     * APPLICATION_ID.
     */
    public static Join getReversedNewAppIdJoin(int joinType) {
        String[] refColumns = { "APPLICATION_ID" };
        String[] baseColumns = { "NEW_APP_ID" };
        Join join = new Join("App_Restore_Job_Status", "WebApplication", baseColumns, refColumns, joinType);
        return join;
    }
    /**
     * Aliases follow the same null-or-empty rule as the JOB_ID joins.
     */
    public static Join getNewAppIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = { "APPLICATION_ID" };
        String[] refColumns = { "NEW_APP_ID" };
        Table baseTable = null;
        if ((baseTableAlias != null) && !baseTableAlias.isEmpty()) {
            baseTable = new Table("WebApplication", baseTableAlias);
        } else {
            baseTable = new Table("WebApplication");
        }
        Table refTable = null;
        if ((refTableAlias != null) && !refTableAlias.isEmpty()) {
            refTable = new Table("App_Restore_Job_Status", refTableAlias);
        } else {
            refTable = new Table("App_Restore_Job_Status");
        }
        Join join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
        return join;
    }
    /**
     * baseTableAlias names this table and refTableAlias names WebApplication, the reverse of the
     * tables behind getNewAppIdJoin's alias parameters.
     */
    public static Join getReversedNewAppIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = { "APPLICATION_ID" };
        String[] baseColumns = { "NEW_APP_ID" };
        Table refTable = null;
        if ((refTableAlias != null) && !refTableAlias.isEmpty()) {
            refTable = new Table("WebApplication", refTableAlias);
        } else {
            refTable = new Table("WebApplication");
        }
        Table baseTable = null;
        if ((baseTableAlias != null) && !baseTableAlias.isEmpty()) {
            baseTable = new Table("App_Restore_Job_Status", baseTableAlias);
        } else {
            baseTable = new Table("App_Restore_Job_Status");
        }
        Join join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
        return join;
    }
}
