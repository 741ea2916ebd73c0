/*
 * Holds one Batch_Log record in memory and converts it to and from the persistence layer's Row and
 * EntityRow forms, query Criteria and Joins, and a compact Externalizable byte stream. Values come
 * in through the update methods. updateRelations then resolves JOB_ID into a Batch_Job bean
 * through the owning EntityDataSet, so the parent data set must be set before that call. The
 * static factories build BeanPredicate objects from a table, column, value and comparator code,
 * and evaluate tests a column name and comparator code against this bean's own fields. Identity
 * rests on LOG_ID alone, and the seven columns keep one fixed order, LOG_ID through ERROR_TRACE,
 * in every method that walks them.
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
 * Entity bean for the Batch_Log table. Comparison operators are passed as
 * numeric codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
 * 6 less or equal, 7 less than, 8 in, 9 not in, 10 starts with,
 * 11 ends with, 12 contains, 13 not contains.
 */
public class Batch_Log implements Entity, Externalizable
{
    final static long serialVersionUID = 1993284491L;
    /**
     * Cache for hashCode(), with -1 meaning "not yet computed"; each constructor resets it, and it
     * is not written by writeExternal.
     */
    private int hashCode = -1;
    /**
     * Data set this bean belongs to; updateRelations looks up the referenced Batch_Job in it and
     * records the link there, so it must be non-null before that call.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Public no-argument constructor, which Externalizable needs to create an empty instance
     * before readExternal fills it; the parent data set stays null until setParentDataSet is
     * called.
     */
    public Batch_Log()
    {
        hashCode = -1;
    }
    
    public Batch_Log(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies the seven column values from source into a bean owned by another data set; jobIdBean
     * is not copied, so the link to Batch_Job stays null until updateRelations runs against the
     * new data set.
     */
    public Batch_Log(EntityDataSet parentDataSet, Batch_Log source)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.logId = source.getLogId();
        this.creatorSpaceId = source.getCreatorSpaceId();
        this.jobId = source.getJobId();
        this.batchNumber = source.getBatchNumber();
        this.batchStatus = source.getBatchStatus();
        this.logTime = source.getLogTime();
        this.errorTrace = source.getErrorTrace();
    }
    
    /**
     * Value key built from LOG_ID alone, holding a primitive long so two keys for the same id
     * compare equal and hash alike; for logId 42 the hash is Long.hashCode(42) = 42 and toString
     * gives "[42]".
     */
    public static class BatchLogEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long logId;
        public BatchLogEntityKey(long logId)
        {
            this.logId = logId;
            this.hashCode = Long.hashCode(logId);
        }
        /**
         * Unlike the bean's own equals, this uses getClass, so a subclass of the key never equals
         * a plain BatchLogEntityKey.
         */
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            if ((object == null) || (getClass() != object.getClass()))
            {
                return false;
            }
            BatchLogEntityKey passedEntityKey = (BatchLogEntityKey) object;
            if (logId != passedEntityKey.logId)
            {
                return false;
            }
            return true;
        }
        public int hashCode()
        {
            return hashCode;
        }
        public String toString()
        {
            return new StringBuilder().append("[").append(logId).append("]").toString();
        }
    }
    
    /**
     * Produces a detached copy for another data set through the copying constructor; the Batch_Job
     * link has to be rebuilt with updateRelations afterwards.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Batch_Log(parentDataSet, this);
    }
    
    public String getTableNameInDataBase()
    {
        return ("Batch_Log");
    }
    
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * The Long field is unboxed into the key's long parameter, so logId must be set; a null logId
     * throws NullPointerException here.
     */
    public EntityKey getPrimaryKey()
    {
        return new BatchLogEntityKey(this.logId);
    }
    
    /**
     * Builds a Row carrying only the primary key column, enough to address this record without its
     * other values.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Batch_Log");
        row.set("LOG_ID", this.logId);
        return row;
    }
    
    /**
     * Equality criterion (comparator 0) on Batch_Log.LOG_ID with this bean's current id, for
     * selecting exactly this record in a query.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column LOG_IDColumn=  new Column("Batch_Log", "LOG_ID");
        pkCriteria = new Criteria(LOG_IDColumn, this.logId, 0);
        return pkCriteria;    	
    }
    
    /**
     * Names of the primary key columns; isPrimaryKey and getPKColumnDetails both read this one
     * array.
     */
    private static String[] pkColumns = {"LOG_ID"};
    private Long logId;
    private Long creatorSpaceId;
    private Long jobId;
    private Long batchNumber;
    private Integer batchStatus;
    private Long logTime;
    private String errorTrace;
    /**
     * Referenced Batch_Job bean, filled only by updateRelations or setJobIdBean; it is not copied,
     * serialized or compared in equals.
     */
    private Batch_Job jobIdBean;
    
    /**
     * Returns the static array itself rather than a copy, so a caller that writes into it changes
     * the answer of isPrimaryKey for every later caller.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * True only when every given name is a primary key column: isPrimaryKey("LOG_ID") is true,
     * isPrimaryKey("LOG_ID", "JOB_ID") is false at JOB_ID, and a call with no arguments returns
     * true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
            for (int i=0; i<keys.length; i++)
            {
                    if (!ArrayUtils.contains(pkColumns, keys[i]))
                    return false;
            }
            return true;
    }


    /**
     * Looks a column value up by its database column name with exact, case-sensitive matching;
     * used where only the column name is known at run time.
     */
    public Object get(String columnName)
    {
        if ("LOG_ID".equals(columnName))
        {
             return this.getLogId();
        }
        else if ("CREATOR_SPACE_ID".equals(columnName))
        {
             return this.getCreatorSpaceId();
        }
        else if ("JOB_ID".equals(columnName))
        {
             return this.getJobId();
        }
        else if ("BATCH_NUMBER".equals(columnName))
        {
             return this.getBatchNumber();
        }
        else if ("BATCH_STATUS".equals(columnName))
        {
             return this.getBatchStatus();
        }
        else if ("LOG_TIME".equals(columnName))
        {
             return this.getLogTime();
        }
        else if ("ERROR_TRACE".equals(columnName))
        {
             return this.getErrorTrace();
        }
        // An unknown column name also yields null, so a caller cannot tell it apart from a known
        // column whose value is null.
        return null;
    }
    public void setLogId(Long logId)
    {
        this.logId = logId;
    }
    public Long getLogId()
    {
        return this.logId;
    }
    public void setCreatorSpaceId(Long creatorSpaceId)
    {
        this.creatorSpaceId = creatorSpaceId;
    }
    public Long getCreatorSpaceId()
    {
        return this.creatorSpaceId;
    }
    public void setJobId(Long jobId)
    {
        this.jobId = jobId;
    }
    public Long getJobId()
    {
        return this.jobId;
    }
    public void setBatchNumber(Long batchNumber)
    {
        this.batchNumber = batchNumber;
    }
    public Long getBatchNumber()
    {
        return this.batchNumber;
    }
    public void setBatchStatus(Integer batchStatus)
    {
        this.batchStatus = batchStatus;
    }
    public Integer getBatchStatus()
    {
        return this.batchStatus;
    }
    public void setLogTime(Long logTime)
    {
        this.logTime = logTime;
    }
    public Long getLogTime()
    {
        return this.logTime;
    }
    public void setErrorTrace(String errorTrace)
    {
        this.errorTrace = errorTrace;
    }
    public String getErrorTrace()
    {
        return this.errorTrace;
    }
    public void setJobIdBean(Batch_Job jobIdBean)
    {
        this.jobIdBean = jobIdBean;
    }
    public Batch_Job getJobIdBean()
    {
        return this.jobIdBean;
    }


    /**
     * Wraps the single LOG_ID equality predicate in an all-of combination, the same shape a key of
     * several columns would take.
     */
    public static  Predicate getPKPredicate(Long logId)
    {
        return PredicateUtils.allPredicate( new Predicate[] { logIdEqual(logId) } );
    }
    
    
    /**
     * Copies all seven columns from a persistence Row, overwriting every field; a null row leaves
     * the bean unchanged.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if (row == null)
            return;
        // Rejects rows from any other table before casting, since a foreign row's values would be
        // cast to the wrong types or land in the wrong fields.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
            throw new IllegalArgumentException("Tablenames do not match");
        // Each cast expects the column's Java type, Long, Integer or String; a row holding another
        // type for a column throws ClassCastException midway, leaving earlier fields already
        // overwritten.
        setLogId((Long)row.get("LOG_ID"));
        setCreatorSpaceId((Long)row.get("CREATOR_SPACE_ID"));
        setJobId((Long)row.get("JOB_ID"));
        setBatchNumber((Long)row.get("BATCH_NUMBER"));
        setBatchStatus((Integer)row.get("BATCH_STATUS"));
        setLogTime((Long)row.get("LOG_TIME"));
        setErrorTrace((String)row.get("ERROR_TRACE"));
    }

    /**
     * Copies values from an EntityRow by position, where index 0 is LOG_ID through index 6
     * ERROR_TRACE, the same order that get, toString and the stream layout use.
     */
    public void update(EntityRow row) throws SQLException
    {
        if (row == null)
            return;
        if (!row.getTableName().equals(getTableNameInDataBase()))
            throw new IllegalArgumentException("Table names do not match");
        // With every column present all fields are overwritten; otherwise only the present indexes
        // are copied and the rest keep their current values, so a row holding just index 4 changes
        // only batchStatus.
        if (row.allColumnValuesPresent())
        {
            setLogId((Long)row.get(0));
            setCreatorSpaceId((Long)row.get(1));
            setJobId((Long)row.get(2));
            setBatchNumber((Long)row.get(3));
            setBatchStatus((Integer)row.get(4));
            setLogTime((Long)row.get(5));
            setErrorTrace((String)row.get(6));
        }
        else
        {
            if (row.isColumnValuePresent(0))
                setLogId((Long)row.get(0));
            if (row.isColumnValuePresent(1))
                setCreatorSpaceId((Long)row.get(1));
            if (row.isColumnValuePresent(2))
                setJobId((Long)row.get(2));
            if (row.isColumnValuePresent(3))
                setBatchNumber((Long)row.get(3));
            if (row.isColumnValuePresent(4))
                setBatchStatus((Integer)row.get(4));
            if (row.isColumnValuePresent(5))
                setLogTime((Long)row.get(5));
            if (row.isColumnValuePresent(6))
                setErrorTrace((String)row.get(6));
        }
    }
    
    /**
     * Resolves JOB_ID to the Batch_Job bean held by the parent data set, stores it in jobIdBean
     * and registers the pair in the data set's relation index under "JOB_ID".
     */
    public void updateRelations()
    {
        Batch_Job batchLogFkEntity = null;
        // With no jobId there is nothing to look up and the method does nothing, leaving any
        // earlier jobIdBean as it was.
        if(this.jobId != null)
        {
            // When BATCH_JOB_ID is Batch_Job's primary key, the referenced bean is fetched
            // directly by its entity key; otherwise a column predicate is used to find it.
            if(Batch_Job.isPrimaryKey("BATCH_JOB_ID"))
            {
                Batch_Job.BatchJobEntityKey key = new Batch_Job.BatchJobEntityKey(this.jobId);
                batchLogFkEntity = (Batch_Job) parentDataSet.getEntity("Batch_Job", key);
            }
            else
            {
                // Fallback lookup by predicate, matching BATCH_JOB_ID equal to this bean's jobId.
                BeanPredicate batchLogFkPredicate = Batch_Job.batchJobIdEqual(this.jobId);
                batchLogFkEntity = (Batch_Job) parentDataSet.getEntity(batchLogFkPredicate);
            }
        }
        // When no matching Batch_Job is found, neither jobIdBean nor the relation index is
        // touched.
        if(batchLogFkEntity != null)
        {
            this.setJobIdBean(batchLogFkEntity);
            // Records in the data set that this log row refers to batchLogFkEntity through the
            // JOB_ID column.
            parentDataSet.updateRelationIndex(batchLogFkEntity, this, "JOB_ID");
        }
    }

    /**
     * Tests one column of this bean against value under a comparator code, picking the branch by
     * exact column name and then by code.
     */
    public boolean evaluate(String columnName, Object value, int comparator)
    {
        if ("LOG_ID".equals(columnName))
        {
            switch(comparator)
            {
                case 0 : 
                    return BeanPredicateUtil.equal(this.getLogId(), value);
                case 1 : 
                    return BeanPredicateUtil.notEqual(this.getLogId(), value);
                case 4 : 
                    // Ordering codes 4 to 7 cast value to the column's type, Long here, so passing
                    // a value of another type throws ClassCastException, while codes 0 and 1 take
                    // any Object.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getLogId(), (Long)value);
                case 5 : 
                    return BeanPredicateUtil.greaterThan(this.getLogId(), (Long)value);
                case 6 : 
                    return BeanPredicateUtil.lessThanOrEqual(this.getLogId(), (Long)value);
                case 7 : 
                    return BeanPredicateUtil.lessThan(this.getLogId(), (Long)value);
                case 8 : 
                    // Codes 8 and 9 expect value to be a Collection holding the candidate values.
                    return BeanPredicateUtil.in(this.getLogId(), (Collection)value);
                case 9 : 
                    return BeanPredicateUtil.notIn(this.getLogId(), (Collection)value);
            }
        }
        else if ("CREATOR_SPACE_ID".equals(columnName))
        {
            switch(comparator)
            {
                case 0 : 
                    return BeanPredicateUtil.equal(this.getCreatorSpaceId(), value);
                case 1 : 
                    return BeanPredicateUtil.notEqual(this.getCreatorSpaceId(), value);
                case 4 : 
                    return BeanPredicateUtil.greaterThanOrEqual(this.getCreatorSpaceId(), (Long)value);
                case 5 : 
                    return BeanPredicateUtil.greaterThan(this.getCreatorSpaceId(), (Long)value);
                case 6 : 
                    return BeanPredicateUtil.lessThanOrEqual(this.getCreatorSpaceId(), (Long)value);
                case 7 : 
                    return BeanPredicateUtil.lessThan(this.getCreatorSpaceId(), (Long)value);
                case 8 : 
                    return BeanPredicateUtil.in(this.getCreatorSpaceId(), (Collection)value);
                case 9 : 
                    return BeanPredicateUtil.notIn(this.getCreatorSpaceId(), (Collection)value);
            }
        }
        else if ("JOB_ID".equals(columnName))
        {
            switch(comparator)
            {
                case 0 : 
                    return BeanPredicateUtil.equal(this.getJobId(), value);
                case 1 : 
                    return BeanPredicateUtil.notEqual(this.getJobId(), value);
                case 4 : 
                    return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(), (Long)value);
                case 5 : 
                    return BeanPredicateUtil.greaterThan(this.getJobId(), (Long)value);
                case 6 : 
                    return BeanPredicateUtil.lessThanOrEqual(this.getJobId(), (Long)value);
                case 7 : 
                    return BeanPredicateUtil.lessThan(this.getJobId(), (Long)value);
                case 8 : 
                    return BeanPredicateUtil.in(this.getJobId(), (Collection)value);
                case 9 : 
                    return BeanPredicateUtil.notIn(this.getJobId(), (Collection)value);
            }
        }
        else if ("BATCH_NUMBER".equals(columnName))
        {
            switch(comparator)
            {
                case 0 : 
                    return BeanPredicateUtil.equal(this.getBatchNumber(), value);
                case 1 : 
                    return BeanPredicateUtil.notEqual(this.getBatchNumber(), value);
                case 4 : 
                    return BeanPredicateUtil.greaterThanOrEqual(this.getBatchNumber(), (Long)value);
                case 5 : 
                    return BeanPredicateUtil.greaterThan(this.getBatchNumber(), (Long)value);
                case 6 : 
                    return BeanPredicateUtil.lessThanOrEqual(this.getBatchNumber(), (Long)value);
                case 7 : 
                    return BeanPredicateUtil.lessThan(this.getBatchNumber(), (Long)value);
                case 8 : 
                    return BeanPredicateUtil.in(this.getBatchNumber(), (Collection)value);
                case 9 : 
                    return BeanPredicateUtil.notIn(this.getBatchNumber(), (Collection)value);
            }
        }
        else if ("BATCH_STATUS".equals(columnName))
        {
            switch(comparator)
            {
                case 0 : 
                    return BeanPredicateUtil.equal(this.getBatchStatus(), value);
                case 1 : 
                    return BeanPredicateUtil.notEqual(this.getBatchStatus(), value);
                case 4 : 
                    return BeanPredicateUtil.greaterThanOrEqual(this.getBatchStatus(), (Integer)value);
                case 5 : 
                    return BeanPredicateUtil.greaterThan(this.getBatchStatus(), (Integer)value);
                case 6 : 
                    return BeanPredicateUtil.lessThanOrEqual(this.getBatchStatus(), (Integer)value);
                case 7 : 
                    return BeanPredicateUtil.lessThan(this.getBatchStatus(), (Integer)value);
                case 8 : 
                    return BeanPredicateUtil.in(this.getBatchStatus(), (Collection)value);
                case 9 : 
                    return BeanPredicateUtil.notIn(this.getBatchStatus(), (Collection)value);
            }
        }
        else if ("LOG_TIME".equals(columnName))
        {
            switch(comparator)
            {
                case 0 : 
                    return BeanPredicateUtil.equal(this.getLogTime(), value);
                case 1 : 
                    return BeanPredicateUtil.notEqual(this.getLogTime(), value);
                case 4 : 
                    return BeanPredicateUtil.greaterThanOrEqual(this.getLogTime(), (Long)value);
                case 5 : 
                    return BeanPredicateUtil.greaterThan(this.getLogTime(), (Long)value);
                case 6 : 
                    return BeanPredicateUtil.lessThanOrEqual(this.getLogTime(), (Long)value);
                case 7 : 
                    return BeanPredicateUtil.lessThan(this.getLogTime(), (Long)value);
                case 8 : 
                    return BeanPredicateUtil.in(this.getLogTime(), (Collection)value);
                case 9 : 
                    return BeanPredicateUtil.notIn(this.getLogTime(), (Collection)value);
            }
        }
        else if ("ERROR_TRACE".equals(columnName))
        {
            switch(comparator)
            {
                case 0 : 
                    return BeanPredicateUtil.equal(this.getErrorTrace(), value);
                case 1 : 
                    return BeanPredicateUtil.notEqual(this.getErrorTrace(), value);
                case 4 : 
                    return BeanPredicateUtil.greaterThanOrEqual(this.getErrorTrace(), (String)value);
                case 5 : 
                    return BeanPredicateUtil.greaterThan(this.getErrorTrace(), (String)value);
                case 6 : 
                    return BeanPredicateUtil.lessThanOrEqual(this.getErrorTrace(), (String)value);
                case 7 : 
                    return BeanPredicateUtil.lessThan(this.getErrorTrace(), (String)value);
                case 8 : 
                    return BeanPredicateUtil.in(this.getErrorTrace(), (Collection)value);
                case 9 : 
                    return BeanPredicateUtil.notIn(this.getErrorTrace(), (Collection)value);
                // Codes 10 to 13, the string matches, are handled only for ERROR_TRACE; given for
                // a numeric column they fall through and the result is false.
                case 10:
                    return BeanPredicateUtil.startsWith(this.getErrorTrace(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getErrorTrace(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(this.getErrorTrace(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(this.getErrorTrace(), (String)value);
            }
        }
        // Reached for an unknown column name or for a comparator code the column's switch does not
        // handle, so both count as no match rather than an error.
        return false;
    }
    
    /**
     * Compares only LOG_ID, so beans with different other columns are equal when their ids match,
     * and two beans whose ids are both null are also equal.
     */
    public boolean equals(Object object)
    {
        if(object == null)
        {
            return false;
        }
        if(this == object)
        {
            return true;
        }
        if(!(object instanceof Batch_Log))
        {
            return false;
        }
        Batch_Log passedBatch_Log = (Batch_Log) object;
        // Records null-ness on both sides first, so equals is called only when both ids are
        // non-null and a null on exactly one side returns false.
        boolean isPassedLogIdNull = (passedBatch_Log.getLogId() == null);
        boolean isThisLogIdNull = (this.logId == null);
        if((!isPassedLogIdNull) && (!isThisLogIdNull))
        {
            if(!(passedBatch_Log.getLogId().equals(this.logId)))
            {
                return false;
            }
        }
        else if(isPassedLogIdNull != isThisLogIdNull)
        {
            return false;
        }
        return true;
    }

    /**
     * Computes the hash lazily from LOG_ID by adding it to the -1 starting value: logId 100 gives
     * Long.hashCode(100) = 100, so the result is 99. A null logId returns -1.
     */
    public int hashCode()
    {
        if( this.hashCode == -1 && this.logId != null)
        {
            // Runs only while the cache still holds -1; once a different value is stored it is
            // returned unchanged even if setLogId is called later. An id whose hash is 0 leaves -1
            // and is simply recomputed to -1 on each call.
            this.hashCode += this.logId.hashCode();
        }
        return this.hashCode;
    }
    
    /**
     * Renders as Batch_Log={LOG_ID=..,CREATOR_SPACE_ID=..,...}, with unset fields shown as null.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");	
        sb.append("LOG_ID");
        sb.append(equal);
        sb.append(getLogId());
        sb.append(comma);
        sb.append("CREATOR_SPACE_ID");
        sb.append(equal);
        sb.append(getCreatorSpaceId());
        sb.append(comma);
        sb.append("JOB_ID");
        sb.append(equal);
        sb.append(getJobId());
        sb.append(comma);
        sb.append("BATCH_NUMBER");
        sb.append(equal);
        sb.append(getBatchNumber());
        sb.append(comma);
        sb.append("BATCH_STATUS");
        sb.append(equal);
        sb.append(getBatchStatus());
        sb.append(comma);
        sb.append("LOG_TIME");
        sb.append(equal);
        sb.append(getLogTime());
        sb.append(comma);
        sb.append("ERROR_TRACE");
        sb.append(equal);
        sb.append(getErrorTrace());
        sb.append("}");
        return sb.toString();
    }

    // Each field is written as a marker byte ('p' for null, 's' for set) followed by its value when set
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // readExternal reads the fields back in this exact order, so adding or reordering a column
        // means changing both methods together or older streams misread.
        if(this.logId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // Unboxes the non-null Long and writes it as 8 bytes; batchStatus below is written as
            // a 4-byte int.
            out.writeLong(this.logId);
        }
        if(this.creatorSpaceId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.creatorSpaceId);
        }
        if(this.jobId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.jobId);
        }
        if(this.batchNumber == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.batchNumber);
        }
        if(this.batchStatus == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(this.batchStatus);
        }
        if(this.logTime == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.logTime);
        }
        if(this.errorTrace == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF encodes the string with a two-byte length prefix and throws
            // UTFDataFormatException when the encoded form is longer than 65535 bytes.
            out.writeUTF(this.errorTrace);
        }
    }
    
    /**
     * Reads the marker byte for each field and then the value if it is set; parentDataSet,
     * jobIdBean and the hash cache are not in the stream, so a freshly read bean needs
     * setParentDataSet and updateRelations before its relation is usable.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // A 'p' marker reads nothing and leaves the field as it is, which is null on an instance
        // made by the no-argument constructor; any other byte is taken as "set" and the value is
        // read.
        if(in.readByte() == 'p')
        {
        }
        else
        {
            this.logId = in.readLong();
        }
        if(in.readByte() == 'p')
        {
        }
        else
        {
            this.creatorSpaceId = in.readLong();
        }
        if(in.readByte() == 'p')
        {
        }
        else
        {
            this.jobId = in.readLong();
        }
        if(in.readByte() == 'p')
        {
        }
        else
        {
            this.batchNumber = in.readLong();
        }
        if(in.readByte() == 'p')
        {
        }
        else
        {
            this.batchStatus = in.readInt();
        }
        if(in.readByte() == 'p')
        {
        }
        else
        {
            this.logTime = in.readLong();
        }
        if(in.readByte() == 'p')
        {
        }
        else
        {
            // The field order and value widths here must mirror writeExternal: one marker, then 8
            // bytes for Long fields, 4 for batchStatus and a UTF string for errorTrace.
            this.errorTrace = in.readUTF();
        }
    }


/**
 * Each factory below pairs table Batch_Log with one column, the given value and a fixed comparator
 * code, giving a predicate for that single condition.
 */
public static  BeanPredicate logIdEqual(Long logId){
		return new BeanPredicate("Batch_Log","LOG_ID",logId,0);
	}
public static  BeanPredicate logIdGreaterThanOrEqual(Long logId){
		return new BeanPredicate("Batch_Log","LOG_ID",logId,4);
	}
public static  BeanPredicate logIdGreaterThan(Long logId){
		return new BeanPredicate("Batch_Log","LOG_ID",logId,5);
	}
/**
 * The In and NotIn forms take a List of candidate values instead of a single value, matching the
 * Collection that evaluate expects for codes 8 and 9.
 */
public static  BeanPredicate logIdIn(List<Long> logId){
		return new BeanPredicate("Batch_Log","LOG_ID",logId,8);
	}
public static  BeanPredicate logIdLessThanOrEqual(Long logId){
		return new BeanPredicate("Batch_Log","LOG_ID",logId,6);
	}
public static  BeanPredicate logIdLessThan(Long logId){
		return new BeanPredicate("Batch_Log","LOG_ID",logId,7);
	}
public static  BeanPredicate logIdNotEqual(Long logId){
		return new BeanPredicate("Batch_Log","LOG_ID",logId,1);
	}
public static  BeanPredicate logIdNotIn(List<Long> logId){
		return new BeanPredicate("Batch_Log","LOG_ID",logId,9);
	}
public static  BeanPredicate creatorSpaceIdEqual(Long creatorSpaceId){
		return new BeanPredicate("Batch_Log","CREATOR_SPACE_ID",creatorSpaceId,0);
	}
public static  BeanPredicate creatorSpaceIdGreaterThanOrEqual(Long creatorSpaceId){
		return new BeanPredicate("Batch_Log","CREATOR_SPACE_ID",creatorSpaceId,4);
	}
public static  BeanPredicate creatorSpaceIdGreaterThan(Long creatorSpaceId){
		return new BeanPredicate("Batch_Log","CREATOR_SPACE_ID",creatorSpaceId,5);
	}
public static  BeanPredicate creatorSpaceIdIn(List<Long> creatorSpaceId){
		return new BeanPredicate("Batch_Log","CREATOR_SPACE_ID",creatorSpaceId,8);
	}
public static  BeanPredicate creatorSpaceIdLessThanOrEqual(Long creatorSpaceId){
		return new BeanPredicate("Batch_Log","CREATOR_SPACE_ID",creatorSpaceId,6);
	}
public static  BeanPredicate creatorSpaceIdLessThan(Long creatorSpaceId){
		return new BeanPredicate("Batch_Log","CREATOR_SPACE_ID",creatorSpaceId,7);
	}
public static  BeanPredicate creatorSpaceIdNotEqual(Long creatorSpaceId){
		return new BeanPredicate("Batch_Log","CREATOR_SPACE_ID",creatorSpaceId,1);
	}
public static  BeanPredicate creatorSpaceIdNotIn(List<Long> creatorSpaceId){
		return new BeanPredicate("Batch_Log","CREATOR_SPACE_ID",creatorSpaceId,9);
	}
public static  BeanPredicate jobIdEqual(Long jobId){
		return new BeanPredicate("Batch_Log","JOB_ID",jobId,0);
	}
public static  BeanPredicate jobIdGreaterThanOrEqual(Long jobId){
		return new BeanPredicate("Batch_Log","JOB_ID",jobId,4);
	}
public static  BeanPredicate jobIdGreaterThan(Long jobId){
		return new BeanPredicate("Batch_Log","JOB_ID",jobId,5);
	}
public static  BeanPredicate jobIdIn(List<Long> jobId){
		return new BeanPredicate("Batch_Log","JOB_ID",jobId,8);
	}
public static  BeanPredicate jobIdLessThanOrEqual(Long jobId){
		return new BeanPredicate("Batch_Log","JOB_ID",jobId,6);
	}
public static  BeanPredicate jobIdLessThan(Long jobId){
		return new BeanPredicate("Batch_Log","JOB_ID",jobId,7);
	}
public static  BeanPredicate jobIdNotEqual(Long jobId){
		return new BeanPredicate("Batch_Log","JOB_ID",jobId,1);
	}
public static  BeanPredicate jobIdNotIn(List<Long> jobId){
		return new BeanPredicate("Batch_Log","JOB_ID",jobId,9);
	}
public static  BeanPredicate batchNumberEqual(Long batchNumber){
		return new BeanPredicate("Batch_Log","BATCH_NUMBER",batchNumber,0);
	}
public static  BeanPredicate batchNumberGreaterThanOrEqual(Long batchNumber){
		return new BeanPredicate("Batch_Log","BATCH_NUMBER",batchNumber,4);
	}
public static  BeanPredicate batchNumberGreaterThan(Long batchNumber){
		return new BeanPredicate("Batch_Log","BATCH_NUMBER",batchNumber,5);
	}
public static  BeanPredicate batchNumberIn(List<Long> batchNumber){
		return new BeanPredicate("Batch_Log","BATCH_NUMBER",batchNumber,8);
	}
public static  BeanPredicate batchNumberLessThanOrEqual(Long batchNumber){
		return new BeanPredicate("Batch_Log","BATCH_NUMBER",batchNumber,6);
	}
public static  BeanPredicate batchNumberLessThan(Long batchNumber){
		return new BeanPredicate("Batch_Log","BATCH_NUMBER",batchNumber,7);
	}
public static  BeanPredicate batchNumberNotEqual(Long batchNumber){
		return new BeanPredicate("Batch_Log","BATCH_NUMBER",batchNumber,1);
	}
public static  BeanPredicate batchNumberNotIn(List<Long> batchNumber){
		return new BeanPredicate("Batch_Log","BATCH_NUMBER",batchNumber,9);
	}
public static  BeanPredicate batchStatusEqual(Integer batchStatus){
		return new BeanPredicate("Batch_Log","BATCH_STATUS",batchStatus,0);
	}
public static  BeanPredicate batchStatusGreaterThanOrEqual(Integer batchStatus){
		return new BeanPredicate("Batch_Log","BATCH_STATUS",batchStatus,4);
	}
public static  BeanPredicate batchStatusGreaterThan(Integer batchStatus){
		return new BeanPredicate("Batch_Log","BATCH_STATUS",batchStatus,5);
	}
public static  BeanPredicate batchStatusIn(List<Integer> batchStatus){
		return new BeanPredicate("Batch_Log","BATCH_STATUS",batchStatus,8);
	}
public static  BeanPredicate batchStatusLessThanOrEqual(Integer batchStatus){
		return new BeanPredicate("Batch_Log","BATCH_STATUS",batchStatus,6);
	}
public static  BeanPredicate batchStatusLessThan(Integer batchStatus){
		return new BeanPredicate("Batch_Log","BATCH_STATUS",batchStatus,7);
	}
public static  BeanPredicate batchStatusNotEqual(Integer batchStatus){
		return new BeanPredicate("Batch_Log","BATCH_STATUS",batchStatus,1);
	}
public static  BeanPredicate batchStatusNotIn(List<Integer> batchStatus){
		return new BeanPredicate("Batch_Log","BATCH_STATUS",batchStatus,9);
	}
public static  BeanPredicate logTimeEqual(Long logTime){
		return new BeanPredicate("Batch_Log","LOG_TIME",logTime,0);
	}
public static  BeanPredicate logTimeGreaterThanOrEqual(Long logTime){
		return new BeanPredicate("Batch_Log","LOG_TIME",logTime,4);
	}
public static  BeanPredicate logTimeGreaterThan(Long logTime){
		return new BeanPredicate("Batch_Log","LOG_TIME",logTime,5);
	}
public static  BeanPredicate logTimeIn(List<Long> logTime){
		return new BeanPredicate("Batch_Log","LOG_TIME",logTime,8);
	}
public static  BeanPredicate logTimeLessThanOrEqual(Long logTime){
		return new BeanPredicate("Batch_Log","LOG_TIME",logTime,6);
	}
public static  BeanPredicate logTimeLessThan(Long logTime){
		return new BeanPredicate("Batch_Log","LOG_TIME",logTime,7);
	}
public static  BeanPredicate logTimeNotEqual(Long logTime){
		return new BeanPredicate("Batch_Log","LOG_TIME",logTime,1);
	}
public static  BeanPredicate logTimeNotIn(List<Long> logTime){
		return new BeanPredicate("Batch_Log","LOG_TIME",logTime,9);
	}
/**
 * Only ERROR_TRACE gets the string-matching factories, codes 10 to 13, in line with evaluate
 * handling those codes only for that column.
 */
public static  BeanPredicate errorTraceContains(String errorTrace){
		return new BeanPredicate("Batch_Log","ERROR_TRACE",errorTrace,12);
	}
public static  BeanPredicate errorTraceEndsWith(String errorTrace){
		return new BeanPredicate("Batch_Log","ERROR_TRACE",errorTrace,11);
	}
public static  BeanPredicate errorTraceNotContains(String errorTrace){
		return new BeanPredicate("Batch_Log","ERROR_TRACE",errorTrace,13);
	}
public static  BeanPredicate errorTraceStartsWith(String errorTrace){
		return new BeanPredicate("Batch_Log","ERROR_TRACE",errorTrace,10);
	}
public static  BeanPredicate errorTraceEqual(String errorTrace){
		return new BeanPredicate("Batch_Log","ERROR_TRACE",errorTrace,0);
	}
public static  BeanPredicate errorTraceIn(List<String> errorTrace){
		return new BeanPredicate("Batch_Log","ERROR_TRACE",errorTrace,8);
	}
public static  BeanPredicate errorTraceNotEqual(String errorTrace){
		return new BeanPredicate("Batch_Log","ERROR_TRACE",errorTrace,1);
	}
public static  BeanPredicate errorTraceNotIn(List<String> errorTrace){
		return new BeanPredicate("Batch_Log","ERROR_TRACE",errorTrace,9);
	}
/**
 * Joins Batch_Job as the base table to Batch_Log, pairing Batch_Job.BATCH_JOB_ID with
 * Batch_Log.JOB_ID under the caller's join type.
 */
public static Join getJobIdJoin(int joinType){
		String[] baseColumns={"BATCH_JOB_ID"};
		String[] refColumns={"JOB_ID"};
		return new Join("Batch_Job","Batch_Log",baseColumns,refColumns,joinType);
	}
/**
 * The same link seen from the other side, with Batch_Log as the base table and its JOB_ID matched
 * to Batch_Job.BATCH_JOB_ID.
 */
public static Join getReversedJobIdJoin(int joinType){
		String[] refColumns={"BATCH_JOB_ID"};
		String[] baseColumns={"JOB_ID"};
		return new Join("Batch_Log","Batch_Job",baseColumns,refColumns,joinType);
	}

/**
 * Aliased form of getJobIdJoin, for queries that use either table more than once.
 */
public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"BATCH_JOB_ID"};
		String[] refColumns={"JOB_ID"};
		// A null or empty alias means the table is used under its plain name, so callers may pass
		// only the alias they need.
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Batch_Job",baseTableAlias):new Table("Batch_Job");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Batch_Log",refTableAlias):new Table("Batch_Log");
	    return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
/**
 * Aliased form of the reversed join; baseTableAlias applies here to Batch_Log and refTableAlias to
 * Batch_Job, the reverse of getJobIdJoin.
 */
public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"BATCH_JOB_ID"};
		String[] baseColumns={"JOB_ID"};
	    Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Batch_Job",refTableAlias):new Table("Batch_Job");
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Batch_Log",baseTableAlias):new Table("Batch_Log");
		return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
