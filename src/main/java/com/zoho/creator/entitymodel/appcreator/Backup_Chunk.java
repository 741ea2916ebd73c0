/*
 * Holds one row of the Backup_Chunk table as a mutable bean, keyed by split job id, application id
 * and sequence number, with path, content type and size as payload. Values come in from a
 * persistence Row or a positional EntityRow through update. updateRelations then finds the two
 * referenced beans in the shared parent EntityDataSet and records each link in that data set's
 * relation index. The three key fields drive equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria. Static factories build BeanPredicate objects whose integer operator codes
 * are the same ones evaluate dispatches on, and further static methods build Join objects to
 * Split_Job and WebApplication.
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

public class Backup_Chunk implements Entity,Externalizable
{
    
    /**
     * Java serialization checks this identifier for Externalizable classes as well, so changing it
     * makes streams written under the old value fail to read.
     */
    static final long serialVersionUID =1079288612;
    /**
     * Holds the cached hash, with -1 meaning not yet computed. hashCode builds on this starting
     * value, so every constructor must leave it at -1.
     */
    private int hashCode = -1;
    /**
     * The data set that updateRelations searches for related beans and whose relation index it
     * updates. It is not streamed by writeExternal, so a deserialized instance has it null until
     * setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable deserialization creates instances through this public no-arg constructor and
     * then calls readExternal, so it must stay public and must leave the fields null.
     */
    public Backup_Chunk()
    {
        hashCode = -1;
    }

    /**
     * Binds a new, empty bean to a data set. Column fields stay null until update or the setters
     * fill them.
     */
    public Backup_Chunk(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the six column values. The relation beans are not carried over and the hash
     * cache restarts at -1, so the copy needs its own updateRelations call against the new data
     * set. A null source throws NullPointerException.
     */
    public Backup_Chunk(EntityDataSet parentDataSet, Backup_Chunk backupChunk)
    {
        Backup_Chunk backup_Chunk = backupChunk;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.splitJobId = backup_Chunk.getSplitJobId();
        this.applicationId = backup_Chunk.getApplicationId();
        this.sequenceNo = backup_Chunk.getSequenceNo();
        this.path = backup_Chunk.getPath();
        this.contentType = backup_Chunk.getContentType();
        this.size = backup_Chunk.getSize();
    }

    /**
     * Immutable key value for looking up a chunk in a data set. It stores primitives, so it cannot
     * represent a missing key part. Its hash uses the same arithmetic as Backup_Chunk.hashCode, so
     * a key and a bean with the same three values hash alike.
     */
    public static class BackupChunkEntityKey implements Entity.EntityKey   {
        private final int hashcode;
        
        private final long splitJobId;
        
        private final long applicationId;
        
        private final int sequenceNo;
        
        /**
         * Takes the key parts in column order: split job id, application id, sequence number.
         */
        protected BackupChunkEntityKey(Object... pkColArray){
            int hashValue = -1;
            // Exactly three values are required; any other count fails before any cast is tried.
            if(pkColArray.length !=3)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            // Each cast unboxes, so a null element throws NullPointerException and a wrong boxed
            // type (an Integer in the first slot, for example) throws ClassCastException.
            splitJobId= (long)pkColArray[0];
            applicationId= (long)pkColArray[1];
            sequenceNo= (int)pkColArray[2];
            // Starts from -1 and adds the three part hashes with int wraparound. For 10, 20 and 3
            // this gives -1 + 10 + 20 + 3 = 32.
            hashValue+= Long.hashCode(splitJobId);
            hashValue+= Long.hashCode(applicationId);
            hashValue+= Integer.hashCode(sequenceNo);
            hashcode=hashValue;
        }

        /**
         * Same key built from typed values, so no unboxing or cast can fail here.
         */
        public BackupChunkEntityKey(long splitJobId, long applicationId, int sequenceNo){
            int hashValue = -1;
            this.splitJobId= splitJobId;
            this.applicationId= applicationId;
            this.sequenceNo= sequenceNo;
            hashValue+= Long.hashCode(splitJobId);
            hashValue+= Long.hashCode(applicationId);
            hashValue+= Integer.hashCode(sequenceNo);
            hashcode=hashValue;
        }

        /**
         * Two keys are equal only when all three primitive parts match. The cached hash is not
         * compared because it follows from those parts.
         */
        @Override public boolean equals(Object object)
        {
            if(object == null)
            {
                return false;
            }
            if(this == object)
            {
                return true;
            }
            if(!(object instanceof BackupChunkEntityKey))
            {
                return false;
            }
            BackupChunkEntityKey passedEntityKey = (BackupChunkEntityKey)object;
            if(splitJobId != passedEntityKey.splitJobId )
            {
                return false;
            }
            if(applicationId != passedEntityKey.applicationId )
            {
                return false;
            }
            if(sequenceNo != passedEntityKey.sequenceNo )
            {
                return false;
            }
            return true;
        }

        /**
         * Returns the value fixed at construction, which is safe to cache because the parts are
         * final.
         */
        @Override public int hashCode()
        {
            return hashcode;
        }

        /**
         * Renders the parts in key order, for example [10,20,3].
         */
        @Override public String toString()
        {
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(splitJobId);
            sb.append(comma);
            sb.append(applicationId);
            sb.append(comma);
            sb.append(sequenceNo);
            sb.append(rightBrace);
            return sb.toString();
        }

    }

    /**
     * Delegates to the copy constructor, so the copy has the column values but no relation beans.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Backup_Chunk(parentDataSet, this);
    }

    public String getTableNameInDataBase()
    {
        return "Backup_Chunk";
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
     * Boxes the current key fields into the varargs key constructor. If any of the three is null,
     * unboxing there throws NullPointerException, so all key fields must be set first.
     */
    public Entity.EntityKey getPrimaryKey()
    {
        Object[] pkValues = {splitJobId,applicationId,sequenceNo};
        return new BackupChunkEntityKey(pkValues);
    }

    /**
     * Produces a Row carrying only the three key columns. Payload columns are left unset, which
     * suits identifying an existing row rather than writing its data.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Backup_Chunk");
        row.set("SPLIT_JOB_ID",splitJobId);
        row.set("APPLICATION_ID",applicationId);
        row.set("SEQUENCE_NO",sequenceNo);
        return row;
    }

    /**
     * Builds SPLIT_JOB_ID AND APPLICATION_ID AND SEQUENCE_NO, each compared with operator code 0,
     * the code that evaluate also treats as equality.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[3];
        Column SPLIT_JOB_IDColumn = new Column("Backup_Chunk", "SPLIT_JOB_ID");
        pkCriteria = new Criteria(SPLIT_JOB_IDColumn,splitJobId,0);
        Column APPLICATION_IDColumn = new Column("Backup_Chunk", "APPLICATION_ID");
        pkCriteria = pkCriteria.and(new Criteria(APPLICATION_IDColumn,applicationId,0));
        Column SEQUENCE_NOColumn = new Column("Backup_Chunk", "SEQUENCE_NO");
        pkCriteria = pkCriteria.and(new Criteria(SEQUENCE_NOColumn,sequenceNo,0));
        return pkCriteria;
    }

    /**
     * Key column names in the order getPrimaryKey and the key constructor expect.
     * getPKColumnDetails returns this same array, so a change made through it also changes what
     * isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"SPLIT_JOB_ID","APPLICATION_ID","SEQUENCE_NO"};

    /**
     * The key fields are boxed so that null can mean not yet loaded. equals treats two nulls in
     * the same field as a match.
     */
    private Long splitJobId;

    private Long applicationId;

    private Integer sequenceNo;

    /**
     * Payload columns. equals and hashCode ignore them.
     */
    private String path;

    private Integer contentType;

    private Long size;

    /**
     * Related beans filled in only by updateRelations, or by the setters directly. The copy
     * constructor and the stream methods do not keep them.
     */
    private Split_Job splitJobIdBean;

    private WebApplication applicationIdBean;

    /**
     * Exposes the shared key-name array itself, not a copy.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true when every given name is one of the three key columns. The names need not cover
     * all three, so isPrimaryKey("SPLIT_JOB_ID") is true. An empty argument list is also true,
     * because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for(int i = 0; i < keys.length; i ++)
        {
            if(!(ArrayUtils.contains(pkColumns, keys[i])))
               {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a database column name to its getter. An unknown or null name returns null, which
     * callers cannot tell apart from a column whose value is null.
     */
    public Object get(String columnName)
    {
        if ("SPLIT_JOB_ID".equals(columnName))
        {
            return getSplitJobId();
        }
        if ("APPLICATION_ID".equals(columnName))
        {
            return getApplicationId();
        }
        if ("SEQUENCE_NO".equals(columnName))
        {
            return getSequenceNo();
        }
        if ("PATH".equals(columnName))
        {
            return getPath();
        }
        if ("CONTENT_TYPE".equals(columnName))
        {
            return getContentType();
        }
        if ("SIZE".equals(columnName))
        {
            return getSize();
        }
        return null;
    }

    /**
     * The setters only assign. Setting a key field does not clear the cached hash, so key fields
     * need to be final in value before the first hashCode call.
     */
    public void setSplitJobId(Long splitJobId)
    {
        this.splitJobId=splitJobId;
    }

    public Long getSplitJobId()
    {
        return this.splitJobId;
    }

    public void setApplicationId(Long applicationId)
    {
        this.applicationId=applicationId;
    }

    public Long getApplicationId()
    {
        return this.applicationId;
    }

    public void setSequenceNo(Integer sequenceNo)
    {
        this.sequenceNo=sequenceNo;
    }

    public Integer getSequenceNo()
    {
        return this.sequenceNo;
    }

    public void setPath(String path)
    {
        this.path=path;
    }

    public String getPath()
    {
        return this.path;
    }

    public void setContentType(Integer contentType)
    {
        this.contentType=contentType;
    }

    public Integer getContentType()
    {
        return this.contentType;
    }

    public void setSize(Long size)
    {
        this.size=size;
    }

    public Long getSize()
    {
        return this.size;
    }

    /**
     * Set by updateRelations after it finds the matching Split_Job in the parent data set.
     */
    public void setSplitJobIdBean(Split_Job splitJobIdBean)
    {
        this.splitJobIdBean=splitJobIdBean;
    }

    public Split_Job getSplitJobIdBean()
    {
        return this.splitJobIdBean;
    }

    public void setApplicationIdBean(WebApplication applicationIdBean)
    {
        this.applicationIdBean=applicationIdBean;
    }

    public WebApplication getApplicationIdBean()
    {
        return this.applicationIdBean;
    }

    /**
     * Combines the three equality predicates with PredicateUtils.allPredicate, so an object
     * matches only when all three hold.
     */
    public static Predicate getPKPredicate( Long splitJobId, Long applicationId,  Integer sequenceNo)
    {
        return PredicateUtils.allPredicate(new Predicate[]{splitJobIdEqual(splitJobId),applicationIdEqual(applicationId),sequenceNoEqual(sequenceNo)});
    }

    /**
     * Overwrites all six fields from a persistence Row, including with null when the row lacks a
     * value. A null row is ignored. A row from another table throws IllegalArgumentException
     * before any field changes.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        // Compares against the original table name, so a row whose table name differs from
        // Backup_Chunk is rejected.
        if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase()) ) )
        {
            throw new IllegalArgumentException( "Tablenames do not match");
        }
        // Each cast requires the row to hold exactly Long, Long, Integer, String, Integer, Long in
        // this order. Any other type throws ClassCastException and leaves the earlier fields
        // already set.
        this.setSplitJobId((Long) row.get("SPLIT_JOB_ID"));
        this.setApplicationId((Long) row.get("APPLICATION_ID"));
        this.setSequenceNo((Integer) row.get("SEQUENCE_NO"));
        this.setPath((String) row.get("PATH"));
        this.setContentType((Integer) row.get("CONTENT_TYPE"));
        this.setSize((Long) row.get("SIZE"));
    }

    /**
     * Reads columns by position: 0 split job id, 1 application id, 2 sequence number, 3 path, 4
     * content type, 5 size. Unlike the Row overload, this one merges partial rows. A null row is
     * ignored, and a mismatched table name throws IllegalArgumentException.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row != null)
        {
            if(!(row.getTableName().equals(this.getTableNameInDataBase())))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // With every column present, all six are copied without a per-column check.
            if(row.allColumnValuesPresent())
            {
                this.setSplitJobId((Long) row.get(0));
                this.setApplicationId((Long) row.get(1));
                this.setSequenceNo((Integer) row.get(2));
                this.setPath((String) row.get(3));
                this.setContentType((Integer) row.get(4));
                this.setSize((Long) row.get(5));
            }
            else
            {
                // Otherwise only the columns marked present are copied, and the rest keep their
                // current values. For example, a row carrying only index 5 changes size alone.
                if(row.isColumnValuePresent(0))
                {
                    this.setSplitJobId((Long) row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    this.setApplicationId((Long) row.get(1));
                }
                if(row.isColumnValuePresent(2))
                {
                    this.setSequenceNo((Integer) row.get(2));
                }
                if(row.isColumnValuePresent(3))
                {
                    this.setPath((String) row.get(3));
                }
                if(row.isColumnValuePresent(4))
                {
                    this.setContentType((Integer) row.get(4));
                }
                if(row.isColumnValuePresent(5))
                {
                    this.setSize((Long) row.get(5));
                }
            }
        }
    }

    /**
     * Resolves the two referenced beans from the parent data set. A non-null split job id or
     * application id requires parentDataSet to be set, or the lookup throws NullPointerException.
     */
    public void updateRelations()
    {
        Split_Job backupChunkFk1Entity = null;
        if(splitJobId != null)
        {
            // If JOB_ID is Split_Job's whole key, the bean is fetched by key. Otherwise the code
            // falls back to a predicate search on JOB_ID.
            if(Split_Job.isPrimaryKey("JOB_ID"))
            {
                Split_Job.SplitJobEntityKey key = new Split_Job.SplitJobEntityKey(splitJobId);
                backupChunkFk1Entity = (Split_Job) parentDataSet.getEntity("Split_Job", key);
            }
            else
            {
                // Predicate fallback, used when JOB_ID alone is not the key of Split_Job.
                BeanPredicate backupChunkFk1Predicate = Split_Job.jobIdEqual(splitJobId);
                backupChunkFk1Entity = (Split_Job) parentDataSet.getEntity(backupChunkFk1Predicate);
            }
        }
        // When no match is found, the current bean is left in place, not cleared.
        if(backupChunkFk1Entity != null)
        {
            setSplitJobIdBean(backupChunkFk1Entity);
            // Passes the parent, this chunk and the foreign key column name so the data set can
            // index the relation from the parent's side.
            parentDataSet.updateRelationIndex(backupChunkFk1Entity,this,"SPLIT_JOB_ID");
        }
        // Same key-or-predicate lookup for the WebApplication referenced by application id.
        WebApplication backupChunkFk2Entity = null;
        if(applicationId != null)
        {
            if(WebApplication.isPrimaryKey("APPLICATION_ID"))
            {
                WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
                backupChunkFk2Entity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
            }
            else
            {
                BeanPredicate backupChunkFk2Predicate = WebApplication.applicationIdEqual(applicationId);
                backupChunkFk2Entity = (WebApplication) parentDataSet.getEntity(backupChunkFk2Predicate);
            }
        }
        if(backupChunkFk2Entity != null)
        {
            setApplicationIdBean(backupChunkFk2Entity);
            parentDataSet.updateRelationIndex(backupChunkFk2Entity,this,"APPLICATION_ID");
        }
    }

    /**
     * Tests one column of this bean against a value using the operator codes of the predicate
     * factories: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in.
     * Codes 10 to 13 apply only to PATH.
     */
    public boolean evaluate(String columnName,Object value,int operator)
    {
        // Each column branch casts the value to that column's type for ordering and set tests. A
        // value of the wrong type throws ClassCastException rather than returning false.
        if("SPLIT_JOB_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    // Equality tests take the value uncast, so a mismatched type reaches
                    // BeanPredicateUtil as is.
                    return BeanPredicateUtil.equal(getSplitJobId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getSplitJobId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getSplitJobId(), (Long)value );
                case 5:
                    return BeanPredicateUtil.greaterThan(getSplitJobId(), (Long)value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getSplitJobId(), (Long)value );
                case 7:
                    return BeanPredicateUtil.lessThan(getSplitJobId(), (Long)value );
                case 8:
                    // For codes 8 and 9 the value must be a Collection, matching the List that
                    // splitJobIdIn and splitJobIdNotIn pass in.
                    return BeanPredicateUtil.in(getSplitJobId(), (Collection<Long>)value );
                case 9:
                    return BeanPredicateUtil.notIn(getSplitJobId(), (Collection<Long>)value );
            } 
        }
        else if("APPLICATION_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getApplicationId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getApplicationId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value );
                case 5:
                    return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value );
                case 7:
                    return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value );
                case 8:
                    return BeanPredicateUtil.in(getApplicationId(), (Collection<Long>)value );
                case 9:
                    return BeanPredicateUtil.notIn(getApplicationId(), (Collection<Long>)value );
            } 
        }
        else if("SEQUENCE_NO".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getSequenceNo(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getSequenceNo(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getSequenceNo(), (Integer)value );
                case 5:
                    return BeanPredicateUtil.greaterThan(getSequenceNo(), (Integer)value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getSequenceNo(), (Integer)value );
                case 7:
                    return BeanPredicateUtil.lessThan(getSequenceNo(), (Integer)value );
                case 8:
                    return BeanPredicateUtil.in(getSequenceNo(), (Collection<Integer>)value );
                case 9:
                    return BeanPredicateUtil.notIn(getSequenceNo(), (Collection<Integer>)value );
            } 
        }
        else if("PATH".equals(columnName))
        {
            // PATH alone adds the string operators: 10 starts with, 11 ends with, 12 contains, 13
            // does not contain.
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getPath(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getPath(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPath(), (String)value );
                case 5:
                    return BeanPredicateUtil.greaterThan(getPath(), (String)value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPath(), (String)value );
                case 7:
                    return BeanPredicateUtil.lessThan(getPath(), (String)value );
                case 8:
                    return BeanPredicateUtil.in(getPath(), (Collection<String>)value );
                case 9:
                    return BeanPredicateUtil.notIn(getPath(), (Collection<String>)value );
                case 10:
                    return BeanPredicateUtil.startsWith(getPath(), (String)value );
                case 11:
                    return BeanPredicateUtil.endsWith(getPath(), (String)value );
                case 12:
                    return BeanPredicateUtil.contains(getPath(), (String)value );
                case 13:
                    return BeanPredicateUtil.notContains(getPath(), (String)value );
            } 
        }
        else if("CONTENT_TYPE".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getContentType(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getContentType(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getContentType(), (Integer)value );
                case 5:
                    return BeanPredicateUtil.greaterThan(getContentType(), (Integer)value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getContentType(), (Integer)value );
                case 7:
                    return BeanPredicateUtil.lessThan(getContentType(), (Integer)value );
                case 8:
                    return BeanPredicateUtil.in(getContentType(), (Collection<Integer>)value );
                case 9:
                    return BeanPredicateUtil.notIn(getContentType(), (Collection<Integer>)value );
            } 
        }
        else if("SIZE".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getSize(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getSize(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getSize(), (Long)value );
                case 5:
                    return BeanPredicateUtil.greaterThan(getSize(), (Long)value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getSize(), (Long)value );
                case 7:
                    return BeanPredicateUtil.lessThan(getSize(), (Long)value );
                case 8:
                    return BeanPredicateUtil.in(getSize(), (Collection<Long>)value );
                case 9:
                    return BeanPredicateUtil.notIn(getSize(), (Collection<Long>)value );
            } 
        }
        // Reached for an unknown column name and for any operator code a column does not handle,
        // such as 2 or 3, or 10 on a numeric column.
        return false;
    }

    /**
     * Equality uses only the three key fields, which matches hashCode. Two beans with the same key
     * but a different path or size are equal.
     */
    @Override public boolean equals(Object object)
    {
        if(object == null)
        {
            return false;
        }
        if(this == object)
        {
            return true;
        }
        if(!(object instanceof Backup_Chunk))
        {
            return false;
        }
        Backup_Chunk passedBackup_Chunk = (Backup_Chunk)object;
        // Null-safe per field: both null counts as a match, and exactly one null makes the beans
        // unequal.
        boolean isPassedSplitJobIdNull = passedBackup_Chunk.getSplitJobId() == null;
        boolean isThisSplitJobIdNull = this.splitJobId == null;
        if(!isPassedSplitJobIdNull && !isThisSplitJobIdNull )
        {
            if(!(passedBackup_Chunk.getSplitJobId().equals(this.splitJobId) ) )
            {
                   return false;
               }
        }
        else if(isPassedSplitJobIdNull != isThisSplitJobIdNull)
        {
            return false;
        }
        boolean isPassedApplicationIdNull = passedBackup_Chunk.getApplicationId() == null;
        boolean isThisApplicationIdNull = this.applicationId == null;
        if(!isPassedApplicationIdNull && !isThisApplicationIdNull )
        {
            if(!(passedBackup_Chunk.getApplicationId().equals(this.applicationId) ) )
            {
                   return false;
               }
        }
        else if(isPassedApplicationIdNull != isThisApplicationIdNull)
        {
            return false;
        }
        boolean isPassedSequenceNoNull = passedBackup_Chunk.getSequenceNo() == null;
        boolean isThisSequenceNoNull = this.sequenceNo == null;
        if(!isPassedSequenceNoNull && !isThisSequenceNoNull )
        {
            if(!(passedBackup_Chunk.getSequenceNo().equals(this.sequenceNo) ) )
            {
                   return false;
               }
        }
        else if(isPassedSequenceNoNull != isThisSequenceNoNull)
        {
            return false;
        }
        // Payload fields and relation beans are never compared.
        return true;
    }

    /**
     * Sums the key field hashes onto the -1 start, like the entity key. Keys 10, 20, 3 give 32,
     * and null fields add nothing.
     */
    @Override public int hashCode()
    {
        // Computes only while the cache still holds -1. If every key field is null the sum stays
        // -1, so it is recomputed on each call but still returns -1.
        if(hashCode == -1)
        {
            if (splitJobId != null)
            {
                hashCode += splitJobId.hashCode();
            }
            if (applicationId != null)
            {
                hashCode += applicationId.hashCode();
            }
            if (sequenceNo != null)
            {
                hashCode += sequenceNo.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Prints the table name and all six columns, for example
     * Backup_Chunk={SPLIT_JOB_ID=10,APPLICATION_ID=20,SEQUENCE_NO=3,PATH=...,CONTENT_TYPE=...,SIZE=...}.
     */
    @Override public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("SPLIT_JOB_ID");
        sb.append(equal);
        sb.append(this.getSplitJobId());
        sb.append(comma);
        sb.append("APPLICATION_ID");
        sb.append(equal);
        sb.append(this.getApplicationId());
        sb.append(comma);
        sb.append("SEQUENCE_NO");
        sb.append(equal);
        sb.append(this.getSequenceNo());
        sb.append(comma);
        sb.append("PATH");
        sb.append(equal);
        sb.append(this.getPath());
        sb.append(comma);
        sb.append("CONTENT_TYPE");
        sb.append(equal);
        sb.append(this.getContentType());
        sb.append(comma);
        sb.append("SIZE");
        sb.append(equal);
        sb.append(this.getSize());
        sb.append("}");
        return sb.toString();
    }

    // Each field is prefixed by a marker byte: 112 for null, 115 for a present value
    public void writeExternal(ObjectOutput out)throws IOException
    {
        // Fields are written in a fixed order that readExternal reads back position by position.
        // Adding, removing or reordering a column here must be mirrored there, or every later
        // field is misread.
        if(splitJobId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(splitJobId);
        }
        if(applicationId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(applicationId);
        }
        if(sequenceNo == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeInt(sequenceNo);
        }
        if(path == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            // writeUTF encodes with a two-byte length prefix, so a path whose modified UTF-8 form
            // exceeds 65535 bytes throws UTFDataFormatException.
            out.writeUTF(path);
        }
        if(contentType == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeInt(contentType);
        }
        if(size == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(size);
        }
    }

    /**
     * Restores the six columns in write order. The hash cache is not touched, so on an instance
     * from the no-arg constructor it stays -1 and is computed from the restored key on first use.
     */
    public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
    {
        // Any marker other than 112 is read as present, so the stream has to come from
        // writeExternal for the following reads to line up.
        if(in.readByte()!=112)
        {
            splitJobId = in.readLong();
        }
        if(in.readByte()!=112)
        {
            applicationId = in.readLong();
        }
        if(in.readByte()!=112)
        {
            sequenceNo = in.readInt();
        }
        if(in.readByte()!=112)
        {
            path = in.readUTF();
        }
        if(in.readByte()!=112)
        {
            contentType = in.readInt();
        }
        if(in.readByte()!=112)
        {
            size = in.readLong();
        }
    }

    /**
     * Each factory records this table, a column, the operand and the same operator code that
     * evaluate switches on, so filters built here match the per-column behaviour above.
     */
    public static BeanPredicate splitJobIdEqual(Long splitJobId)
    {
        return new BeanPredicate("Backup_Chunk", "SPLIT_JOB_ID", splitJobId,0);
    }

    public static BeanPredicate splitJobIdGreaterThanOrEqual(Long splitJobId)
    {
        return new BeanPredicate("Backup_Chunk", "SPLIT_JOB_ID", splitJobId,4);
    }

    public static BeanPredicate splitJobIdGreaterThan(Long splitJobId)
    {
        return new BeanPredicate("Backup_Chunk", "SPLIT_JOB_ID", splitJobId,5);
    }

    /**
     * The In and NotIn variants take a List, which evaluate reads through a Collection cast.
     */
    public static BeanPredicate splitJobIdIn(List<Long> splitJobId)
    {
        return new BeanPredicate("Backup_Chunk", "SPLIT_JOB_ID", splitJobId,8);
    }

    public static BeanPredicate splitJobIdLessThanOrEqual(Long splitJobId)
    {
        return new BeanPredicate("Backup_Chunk", "SPLIT_JOB_ID", splitJobId,6);
    }

    public static BeanPredicate splitJobIdLessThan(Long splitJobId)
    {
        return new BeanPredicate("Backup_Chunk", "SPLIT_JOB_ID", splitJobId,7);
    }

    public static BeanPredicate splitJobIdNotEqual(Long splitJobId)
    {
        return new BeanPredicate("Backup_Chunk", "SPLIT_JOB_ID", splitJobId,1);
    }

    public static BeanPredicate splitJobIdNotIn(List<Long> splitJobId)
    {
        return new BeanPredicate("Backup_Chunk", "SPLIT_JOB_ID", splitJobId,9);
    }

    public static BeanPredicate applicationIdEqual(Long applicationId)
    {
        return new BeanPredicate("Backup_Chunk", "APPLICATION_ID", applicationId,0);
    }

    public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
    {
        return new BeanPredicate("Backup_Chunk", "APPLICATION_ID", applicationId,4);
    }

    public static BeanPredicate applicationIdGreaterThan(Long applicationId)
    {
        return new BeanPredicate("Backup_Chunk", "APPLICATION_ID", applicationId,5);
    }

    public static BeanPredicate applicationIdIn(List<Long> applicationId)
    {
        return new BeanPredicate("Backup_Chunk", "APPLICATION_ID", applicationId,8);
    }

    public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
    {
        return new BeanPredicate("Backup_Chunk", "APPLICATION_ID", applicationId,6);
    }

    public static BeanPredicate applicationIdLessThan(Long applicationId)
    {
        return new BeanPredicate("Backup_Chunk", "APPLICATION_ID", applicationId,7);
    }

    public static BeanPredicate applicationIdNotEqual(Long applicationId)
    {
        return new BeanPredicate("Backup_Chunk", "APPLICATION_ID", applicationId,1);
    }

    public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
    {
        return new BeanPredicate("Backup_Chunk", "APPLICATION_ID", applicationId,9);
    }

    public static BeanPredicate sequenceNoEqual(Integer sequenceNo)
    {
        return new BeanPredicate("Backup_Chunk", "SEQUENCE_NO", sequenceNo,0);
    }

    public static BeanPredicate sequenceNoGreaterThanOrEqual(Integer sequenceNo)
    {
        return new BeanPredicate("Backup_Chunk", "SEQUENCE_NO", sequenceNo,4);
    }

    public static BeanPredicate sequenceNoGreaterThan(Integer sequenceNo)
    {
        return new BeanPredicate("Backup_Chunk", "SEQUENCE_NO", sequenceNo,5);
    }

    public static BeanPredicate sequenceNoIn(List<Integer> sequenceNo)
    {
        return new BeanPredicate("Backup_Chunk", "SEQUENCE_NO", sequenceNo,8);
    }

    public static BeanPredicate sequenceNoLessThanOrEqual(Integer sequenceNo)
    {
        return new BeanPredicate("Backup_Chunk", "SEQUENCE_NO", sequenceNo,6);
    }

    public static BeanPredicate sequenceNoLessThan(Integer sequenceNo)
    {
        return new BeanPredicate("Backup_Chunk", "SEQUENCE_NO", sequenceNo,7);
    }

    public static BeanPredicate sequenceNoNotEqual(Integer sequenceNo)
    {
        return new BeanPredicate("Backup_Chunk", "SEQUENCE_NO", sequenceNo,1);
    }

    public static BeanPredicate sequenceNoNotIn(List<Integer> sequenceNo)
    {
        return new BeanPredicate("Backup_Chunk", "SEQUENCE_NO", sequenceNo,9);
    }

    /**
     * The string-match factories exist only for PATH, the one column whose evaluate branch handles
     * codes 10 to 13.
     */
    public static BeanPredicate pathContains(String path)
    {
        return new BeanPredicate("Backup_Chunk", "PATH", path,12);
    }

    public static BeanPredicate pathEndsWith(String path)
    {
        return new BeanPredicate("Backup_Chunk", "PATH", path,11);
    }

    public static BeanPredicate pathNotContains(String path)
    {
        return new BeanPredicate("Backup_Chunk", "PATH", path,13);
    }

    public static BeanPredicate pathStartsWith(String path)
    {
        return new BeanPredicate("Backup_Chunk", "PATH", path,10);
    }

    public static BeanPredicate pathEqual(String path)
    {
        return new BeanPredicate("Backup_Chunk", "PATH", path,0);
    }

    public static BeanPredicate pathIn(List<String> path)
    {
        return new BeanPredicate("Backup_Chunk", "PATH", path,8);
    }

    public static BeanPredicate pathNotEqual(String path)
    {
        return new BeanPredicate("Backup_Chunk", "PATH", path,1);
    }

    public static BeanPredicate pathNotIn(List<String> path)
    {
        return new BeanPredicate("Backup_Chunk", "PATH", path,9);
    }

    public static BeanPredicate contentTypeEqual(Integer contentType)
    {
        return new BeanPredicate("Backup_Chunk", "CONTENT_TYPE", contentType,0);
    }

    public static BeanPredicate contentTypeGreaterThanOrEqual(Integer contentType)
    {
        return new BeanPredicate("Backup_Chunk", "CONTENT_TYPE", contentType,4);
    }

    public static BeanPredicate contentTypeGreaterThan(Integer contentType)
    {
        return new BeanPredicate("Backup_Chunk", "CONTENT_TYPE", contentType,5);
    }

    public static BeanPredicate contentTypeIn(List<Integer> contentType)
    {
        return new BeanPredicate("Backup_Chunk", "CONTENT_TYPE", contentType,8);
    }

    public static BeanPredicate contentTypeLessThanOrEqual(Integer contentType)
    {
        return new BeanPredicate("Backup_Chunk", "CONTENT_TYPE", contentType,6);
    }

    public static BeanPredicate contentTypeLessThan(Integer contentType)
    {
        return new BeanPredicate("Backup_Chunk", "CONTENT_TYPE", contentType,7);
    }

    public static BeanPredicate contentTypeNotEqual(Integer contentType)
    {
        return new BeanPredicate("Backup_Chunk", "CONTENT_TYPE", contentType,1);
    }

    public static BeanPredicate contentTypeNotIn(List<Integer> contentType)
    {
        return new BeanPredicate("Backup_Chunk", "CONTENT_TYPE", contentType,9);
    }

    public static BeanPredicate sizeEqual(Long size)
    {
        return new BeanPredicate("Backup_Chunk", "SIZE", size,0);
    }

    public static BeanPredicate sizeGreaterThanOrEqual(Long size)
    {
        return new BeanPredicate("Backup_Chunk", "SIZE", size,4);
    }

    public static BeanPredicate sizeGreaterThan(Long size)
    {
        return new BeanPredicate("Backup_Chunk", "SIZE", size,5);
    }

    public static BeanPredicate sizeIn(List<Long> size)
    {
        return new BeanPredicate("Backup_Chunk", "SIZE", size,8);
    }

    public static BeanPredicate sizeLessThanOrEqual(Long size)
    {
        return new BeanPredicate("Backup_Chunk", "SIZE", size,6);
    }

    public static BeanPredicate sizeLessThan(Long size)
    {
        return new BeanPredicate("Backup_Chunk", "SIZE", size,7);
    }

    public static BeanPredicate sizeNotEqual(Long size)
    {
        return new BeanPredicate("Backup_Chunk", "SIZE", size,1);
    }

    public static BeanPredicate sizeNotIn(List<Long> size)
    {
        return new BeanPredicate("Backup_Chunk", "SIZE", size,9);
    }

    /**
     * Joins Split_Job.JOB_ID as the base side to Backup_Chunk.SPLIT_JOB_ID as the referencing
     * side, with the join type passed through unchanged.
     */
    public static Join getSplitJobIdJoin(int joinType)
    {
        String[] baseColumns = {"JOB_ID"};
        String[] refColumns = {"SPLIT_JOB_ID"};
        return new Join("Split_Job", "Backup_Chunk", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pair with the tables swapped, for queries that start from Backup_Chunk.
     */
    public static Join getReversedSplitJobIdJoin(int joinType)
    {
        String[] refColumns = {"JOB_ID"};
        String[] baseColumns = {"SPLIT_JOB_ID"};
        return new Join("Backup_Chunk", "Split_Job", baseColumns, refColumns, joinType);
    }

    public static Join getSplitJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[]  baseColumns = {"JOB_ID"};
        String[]  refColumns  = {"SPLIT_JOB_ID"};
        // A null or empty alias falls back to the bare table name, so passing "" is the same as
        // passing no alias.
        Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table("Split_Job",baseTableAlias) : new Table("Split_Job");
        Table refTable  =  ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table("Backup_Chunk",refTableAlias) : new Table("Backup_Chunk");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedSplitJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[]  refColumns  = {"JOB_ID"};
        String[]  baseColumns = {"SPLIT_JOB_ID"};
        Table refTable  =  ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table("Split_Job",refTableAlias) : new Table("Split_Job");
        Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table("Backup_Chunk",baseTableAlias) : new Table("Backup_Chunk");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * The column name is APPLICATION_ID on both sides, but the tables differ: WebApplication is
     * the base and Backup_Chunk refers to it.
     */
    public static Join getApplicationIdJoin(int joinType)
    {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        return new Join("WebApplication", "Backup_Chunk", baseColumns, refColumns, joinType);
    }

    public static Join getReversedApplicationIdJoin(int joinType)
    {
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        return new Join("Backup_Chunk", "WebApplication", baseColumns, refColumns, joinType);
    }

    public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[]  baseColumns = {"APPLICATION_ID"};
        String[]  refColumns  = {"APPLICATION_ID"};
        Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
        Table refTable  =  ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table("Backup_Chunk",refTableAlias) : new Table("Backup_Chunk");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[]  refColumns  = {"APPLICATION_ID"};
        String[]  baseColumns = {"APPLICATION_ID"};
        Table refTable  =  ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
        Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table("Backup_Chunk",baseTableAlias) : new Table("Backup_Chunk");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
