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
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity Container Class mapped to table Live_Import_Batch_Process
 */
public class Live_Import_Batch_Process implements Entity, Externalizable
{

    /**
     * Streams written under one serialVersionUID cannot be read back under another, so changing it
     * breaks reading previously serialized instances.
     */
    static final long serialVersionUID = 995193743L;
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    public Live_Import_Batch_Process()
    {
        hashCode = -1;
    }

    public Live_Import_Batch_Process(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    public Live_Import_Batch_Process(EntityDataSet parentDataSet, Live_Import_Batch_Process source)
    {
        // Copies the five column values but not the Batch_Process bean, which stays null until
        // updateRelations runs. The cached hash starts over at -1.
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.creatorSpaceId = source.getCreatorSpaceId();
        this.importId = source.getImportId();
        this.batchProcessId = source.getBatchProcessId();
        this.formCachePoolId = source.getFormCachePoolId();
        this.expiryDatetime = source.getExpiryDatetime();
    }

    /**
     * Returns a Copy of this Entity Container
     * 
     * @param parentDataSet the {@link EntityDataSet} to which this Entity belongs
     * @return a copy of the current Entity
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // The copy belongs to the given data set, not to this entity's own data set.
        return new Live_Import_Batch_Process(parentDataSet, this);
    }

    /**
     * Returns the table name to which this Entity Container is mapped
     * 
     * @return the table name in the database
     */
    public String getTableNameInDataBase()
    {
        return "Live_Import_Batch_Process";
    }

    /**
     * Returns the {@link EntityDataSet} instance to which this Entity instance belongs
     * 
     * @return the parent EntityDataSet
     */
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    /**
     * Sets the {@link EntityDataSet} instance to which this Entity instance belongs
     * 
     * @param parentDataSet the parentDataSet
     */
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Returns the EntityKey that has the combination of all the column objects that forms the primary key for this Entity container
     * 
     * @return the EntityKey which contains all the column objects of the Primary Key columns
     */
    public EntityKey getPrimaryKey()
    {
        // The key values are passed in the order CREATOR_SPACE_ID, IMPORT_ID, BATCH_PROCESS_ID,
        // which is the order the key constructor reads them.
        Object[] pkValues = new Object[]{this.creatorSpaceId, this.importId, this.batchProcessId};
        return new LiveImportBatchProcessEntityKey(pkValues);
    }

    /**
     * Returns the com.adventnet.persistence.Row representation of this Entity, with just Primary Key column values filled in the Row
     * 
     * @return the Row representation of this Entity with only Primary Key column fields
     */
    public Row getRowWithPK()
    {
        // Only the three primary key columns are set, and the other columns of the Row are left
        // unset.
        Row row = new Row("Live_Import_Batch_Process");
        row.set("CREATOR_SPACE_ID", this.creatorSpaceId);
        row.set("IMPORT_ID", this.importId);
        row.set("BATCH_PROCESS_ID", this.batchProcessId);
        return row;
    }

    /**
     * Returns the Entity specific Primary Key Criteria
     * 
     * @return the {@link Criteria} that can used to fetch the row from the database table specific to the primary key of the entity
     */
    public Criteria getPrimaryKeyCriteria()
    {
        // Each key column is compared with operator code 0, equality, and the three conditions are
        // joined with AND. Together they select at most the row with this entity's key.
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[3];

        Column CREATOR_SPACE_IDColumn = new Column("Live_Import_Batch_Process", "CREATOR_SPACE_ID");
        pkCriteria = new Criteria(CREATOR_SPACE_IDColumn, this.creatorSpaceId, 0);

        Column IMPORT_IDColumn = new Column("Live_Import_Batch_Process", "IMPORT_ID");
        pkCriteria = pkCriteria.and(new Criteria(IMPORT_IDColumn, this.importId, 0));

        Column BATCH_PROCESS_IDColumn = new Column("Live_Import_Batch_Process", "BATCH_PROCESS_ID");
        pkCriteria = pkCriteria.and(new Criteria(BATCH_PROCESS_IDColumn, this.batchProcessId, 0));

        return pkCriteria;
    }

    /**
     * The list of column names that forms the primary key for this Entity Container class
     */
    private static String[] pkColumns = { "CREATOR_SPACE_ID", "IMPORT_ID", "BATCH_PROCESS_ID" };

    private Long creatorSpaceId;
    private UUID importId;
    private Long batchProcessId;
    private String formCachePoolId;
    private Long expiryDatetime;
    private Batch_Process batchProcessIdBean;

    /**
     * Returns the list of column names of the Primary key columns for this Entity
     */

    public static String[] getPKColumnDetails()
    {
        // Returns the shared static array itself, which isPrimaryKey also reads. Callers must not
        // modify it.
        return pkColumns;
    }

    /**
     * Determines if the passed column name list is the primary key for the Entity
     * 
     * @param keys
     * @return true if the column list is the primarykey for the entity, false otherwise
     */
    public static boolean isPrimaryKey(String... keys)
    {
        // Returns true when every name given is a primary key column, not only when all three are
        // given. A single "IMPORT_ID" returns true, and an empty argument list also returns true.
        // Matching is case-sensitive.
        for(int i = 0; i < keys.length; i++)
        {
            if (!(ArrayUtils.contains(pkColumns, keys[i])))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the Object value for the specified column name
     * 
     * @param columnName the name of the column
     * @return the value of the specified column name in this Entity Container
     */
    public Object get(String columnName)
    {
        // Column names are matched case-sensitively. An unknown name returns null, which cannot be
        // told apart from a column holding null.
        if ("CREATOR_SPACE_ID".equals(columnName))
        {
                return getCreatorSpaceId();
        }
        if ("IMPORT_ID".equals(columnName))
        {
                return getImportId();
        }
        if ("BATCH_PROCESS_ID".equals(columnName))
        {
                return getBatchProcessId();
        }
        if ("FORM_CACHE_POOL_ID".equals(columnName))
        {
                return getFormCachePoolId();
        }
        if ("EXPIRY_DATETIME".equals(columnName))
        {
                return getExpiryDatetime();
        }
        return null;
    }

    /**
     * Sets the value for the specified column
     * 
     * @param creatorSpaceId the creatorSpaceId
     */
    public void setCreatorSpaceId(Long creatorSpaceId)
    {
        this.creatorSpaceId = creatorSpaceId;
    }

    /**
     * Returns the value of a the specified column creatorSpaceId
     * 
     * @return the creatorSpaceId
     */
    public Long getCreatorSpaceId()
    {
        return this.creatorSpaceId;
    }

    /**
     * Sets the value for the specified column
     * 
     * @param importId the importId
     */
    public void setImportId(UUID importId)
    {
        this.importId = importId;
    }

    /**
     * Returns the value of a the specified column importId
     * 
     * @return the importId
     */
    public UUID getImportId()
    {
        return this.importId;
    }

    /**
     * Sets the value for the specified column
     * 
     * @param batchProcessId the batchProcessId
     */
    public void setBatchProcessId(Long batchProcessId)
    {
        this.batchProcessId = batchProcessId;
    }

    /**
     * Returns the value of a the specified column batchProcessId
     * 
     * @return the batchProcessId
     */
    public Long getBatchProcessId()
    {
        return this.batchProcessId;
    }

    /**
     * Sets the value for the specified column
     * 
     * @param formCachePoolId the formCachePoolId
     */
    public void setFormCachePoolId(String formCachePoolId)
    {
        this.formCachePoolId = formCachePoolId;
    }

    /**
     * Returns the value of a the specified column formCachePoolId
     * 
     * @return the formCachePoolId
     */
    public String getFormCachePoolId()
    {
        return this.formCachePoolId;
    }

    /**
     * Sets the value for the specified column
     * 
     * @param expiryDatetime the expiryDatetime
     */
    public void setExpiryDatetime(Long expiryDatetime)
    {
        this.expiryDatetime = expiryDatetime;
    }

    /**
     * Returns the value of a the specified column expiryDatetime
     * 
     * @return the expiryDatetime
     */
    public Long getExpiryDatetime()
    {
        return this.expiryDatetime;
    }

    /**
     * Sets the Bean Value for the batchProcessIdBean Bean
     * 
     * @param batchProcessIdBean the batchProcessIdBean
     */
    public void setBatchProcessIdBean(Batch_Process batchProcessIdBean)
    {
        this.batchProcessIdBean = batchProcessIdBean;
    }

    /**
     * Returns the Bean value for the batchProcessIdBean Bean
     * 
     * @return the batchProcessIdBean
     */
    public Batch_Process getBatchProcessIdBean()
    {
        return this.batchProcessIdBean;
    }

    /**
     * Returns the {@link Predicate} which evaluates to true only for the Entity instance that has the given values for all the primary key columns
     * 
     * @param creatorSpaceId the creatorSpaceId
     * @param importId the importId
     * @param batchProcessId the batchProcessId
     * @return the Predicate that determines if a particular Entity has the given values for all the primary key columns
     */
    public static Predicate getPKPredicate(Long creatorSpaceId, UUID importId, Long batchProcessId)
    {
        // Matches only when all three key columns equal the given values. It uses the same
        // operator code 0 as the single-column equal predicates.
        return PredicateUtils.allPredicate(new Predicate[]{creatorSpaceIdEqual(creatorSpaceId), importIdEqual(importId), batchProcessIdEqual(batchProcessId)});
    }

    /**
     * Updates the column values for this Entity instance with Column-Value pairs present in the given com.adventnet.persistence.Row
     * 
     * @param row {@link com.adventnet.persistence.Row} having the values to be updated
     * @throws DataAccessException if reading the Row fails
     * @throws IllegalArgumentException if the passed Row instance does not represent this Entity Container
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if (row == null)
        {
            return;
        }
        // A null row is ignored, but a row from any other table is rejected before any field
        // changes. Each of the five columns is overwritten from the row, and a value of the wrong
        // type throws ClassCastException.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setCreatorSpaceId((Long)row.get("CREATOR_SPACE_ID"));
        setImportId((UUID)row.get("IMPORT_ID"));
        setBatchProcessId((Long)row.get("BATCH_PROCESS_ID"));
        setFormCachePoolId((String)row.get("FORM_CACHE_POOL_ID"));
        setExpiryDatetime((Long)row.get("EXPIRY_DATETIME"));
    }

    /**
     * Updates the column values for this Entity instance with Column-Value pairs present in the given com.zoho.creator.entitymodel.EntityRow
     * 
     * @param row {@link com.zoho.creator.entitymodel.EntityRow} having the values to be updated
     * @throws SQLException if any error occurs while updating the Entity
     * @throws IllegalArgumentException if the passed Row instance does not represent this Entity Container
     */
    public void update(EntityRow row) throws SQLException
    {
        if (row != null)
        {
            if (!row.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Positions 0 to 4 follow the column order CREATOR_SPACE_ID, IMPORT_ID,
            // BATCH_PROCESS_ID, FORM_CACHE_POOL_ID, EXPIRY_DATETIME. When every value is present,
            // all five are copied at once.
            if (row.allColumnValuesPresent())
            {
                setCreatorSpaceId((Long)row.get(0));
                setImportId((UUID)row.get(1));
                setBatchProcessId((Long)row.get(2));
                setFormCachePoolId((String)row.get(3));
                setExpiryDatetime((Long)row.get(4));
                return;
            }
            // For a partial row, only the columns present are overwritten, and the rest keep their
            // current values.
            if (row.isColumnValuePresent(0))
            {
                setCreatorSpaceId((Long)row.get(0));
            }
            if (row.isColumnValuePresent(1))
            {
                setImportId((UUID)row.get(1));
            }
            if (row.isColumnValuePresent(2))
            {
                setBatchProcessId((Long)row.get(2));
            }
            if (row.isColumnValuePresent(3))
            {
                setFormCachePoolId((String)row.get(3));
            }
            if (row.isColumnValuePresent(4))
            {
                setExpiryDatetime((Long)row.get(4));
            }
        }
    }

    /**
     * Updates any relational bean instance present in this Entity Container class
     */
    public void updateRelations()
    {
        // Resolves the Batch_Process referenced by batchProcessId within the same parent data set.
        // It uses a direct key lookup when BATCH_PROCESS_ID is that entity's primary key and a
        // predicate search otherwise. parentDataSet must be set whenever batchProcessId is
        // non-null.
        Batch_Process liveImportBatchProcessFk1Entity = null;
        if (this.batchProcessId != null)
        {
            if (Batch_Process.isPrimaryKey("BATCH_PROCESS_ID"))
            {
                Batch_Process.BatchProcessEntityKey key = new Batch_Process.BatchProcessEntityKey(this.batchProcessId);
                liveImportBatchProcessFk1Entity = (Batch_Process)parentDataSet.getEntity("Batch_Process", key);
            }
            else
            {
                BeanPredicate liveImportBatchProcessFk1Predicate = Batch_Process.batchProcessIdEqual(this.batchProcessId);
                liveImportBatchProcessFk1Entity = (Batch_Process)parentDataSet.getEntity(liveImportBatchProcessFk1Predicate);
            }
        }
        // When no matching Batch_Process is found, any bean set earlier is left in place and the
        // relation index is not touched.
        if (liveImportBatchProcessFk1Entity != null)
        {
            this.setBatchProcessIdBean(liveImportBatchProcessFk1Entity);
            parentDataSet.updateRelationIndex(liveImportBatchProcessFk1Entity, this, "BATCH_PROCESS_ID");
        }
    }

    /**
     * Determines if the Bean instance for the column satisfies the criteria defined by the condition and the values given for the operation
     * 
     * @param columnName the column name for which the operation must be evaluated
     * @param value the value with which the column value must be evaluated
     * @param operator the operator
     * @return true if the Bean instance satisfies the criteria
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
        // Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
        // less, 8 in, 9 not in. Codes 10 to 13 (starts with, ends with, contains, not contains)
        // apply only to FORM_CACHE_POOL_ID. An unknown column or an unhandled code returns false.
        if ("CREATOR_SPACE_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getCreatorSpaceId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getCreatorSpaceId(), value);
                case 4:
                    // The comparison value must be a Long, and for 8 and 9 it must be a
                    // Collection. Any other type throws ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getCreatorSpaceId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getCreatorSpaceId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getCreatorSpaceId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getCreatorSpaceId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getCreatorSpaceId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getCreatorSpaceId(), (Collection)value);
            }
        }
        else if ("IMPORT_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getImportId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getImportId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getImportId(), (UUID)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getImportId(), (UUID)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getImportId(), (UUID)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getImportId(), (UUID)value);
                case 8:
                    return BeanPredicateUtil.in(this.getImportId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getImportId(), (Collection)value);
            }
        }
        else if ("BATCH_PROCESS_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getBatchProcessId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getBatchProcessId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getBatchProcessId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getBatchProcessId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getBatchProcessId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getBatchProcessId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getBatchProcessId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getBatchProcessId(), (Collection)value);
            }
        }
        else if ("FORM_CACHE_POOL_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getFormCachePoolId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getFormCachePoolId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getFormCachePoolId(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getFormCachePoolId(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getFormCachePoolId(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getFormCachePoolId(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(this.getFormCachePoolId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getFormCachePoolId(), (Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(this.getFormCachePoolId(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getFormCachePoolId(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(this.getFormCachePoolId(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(this.getFormCachePoolId(), (String) value);
            }
        }
        else if ("EXPIRY_DATETIME".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getExpiryDatetime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getExpiryDatetime(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getExpiryDatetime(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getExpiryDatetime(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getExpiryDatetime(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getExpiryDatetime(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getExpiryDatetime(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getExpiryDatetime(), (Collection)value);
            }
        }
        // Reached for an unknown column name or an operator code with no case for that column.
        return false;
    }

    /**
     * Returns true if the given object is equal to the current instance, compares based on the primary key column values and not on the reference of the class
     * 
     * @param object the Object to be compared
     * @return true if the two Objects are similar (primary key column values are equal)
     */
    public boolean equals(Object object)
    {
        // Equality uses only the three primary key columns, and two nulls in the same column count
        // as equal. This matches hashCode, which also ignores the non-key columns.
        if (object == null)
        {
            return false;
        }
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof Live_Import_Batch_Process))
        {
            return false;
        }
        Live_Import_Batch_Process passedLive_Import_Batch_Process = (Live_Import_Batch_Process)object;
        boolean isPassedCreatorSpaceIdNull = passedLive_Import_Batch_Process.getCreatorSpaceId() == null;
        boolean isThisCreatorSpaceIdNull = this.creatorSpaceId == null;
        if (isPassedCreatorSpaceIdNull || isThisCreatorSpaceIdNull)
        {
            if (isPassedCreatorSpaceIdNull != isThisCreatorSpaceIdNull)
            {
                return false;
            }
        }
        else
        {
            if (!(passedLive_Import_Batch_Process.getCreatorSpaceId().equals(this.creatorSpaceId)))
            {
                return false;
            }
        }
        boolean isPassedImportIdNull = passedLive_Import_Batch_Process.getImportId() == null;
        boolean isThisImportIdNull = this.importId == null;
        if (isPassedImportIdNull || isThisImportIdNull)
        {
            if (isPassedImportIdNull != isThisImportIdNull)
            {
                return false;
            }
        }
        else
        {
            if (!(passedLive_Import_Batch_Process.getImportId().equals(this.importId)))
            {
                return false;
            }
        }
        boolean isPassedBatchProcessIdNull = passedLive_Import_Batch_Process.getBatchProcessId() == null;
        boolean isThisBatchProcessIdNull = this.batchProcessId == null;
        if (isPassedBatchProcessIdNull || isThisBatchProcessIdNull)
        {
            if (isPassedBatchProcessIdNull != isThisBatchProcessIdNull)
            {
                return false;
            }
        }
        else
        {
            if (!(passedLive_Import_Batch_Process.getBatchProcessId().equals(this.batchProcessId)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the hash code for this Entity
     * 
     * @return the hash code value
     */
    public int hashCode()
    {
        // The hash is the sum of the non-null key-column hashes, seeded with -1 and cached in the
        // field. It is computed only while the field still holds -1, so setter calls after the
        // first hashCode() do not change it. Example: creatorSpaceId 5, importId null,
        // batchProcessId 7 gives -1 + 5 + 7 = 11.
        if (hashCode == -1)
        {
            if (this.creatorSpaceId != null)
            {
                hashCode += this.creatorSpaceId.hashCode();
            }
            if (this.importId != null)
            {
                hashCode += this.importId.hashCode();
            }
            if (this.batchProcessId != null)
            {
                hashCode += this.batchProcessId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Returns a String representation of this Entity Container instance with the column names and the current values
     * 
     * @return the String representation of this Entity Container instance
     */
    public String toString()
    {
        // Produces, for example,
        // Live_Import_Batch_Process={CREATOR_SPACE_ID=5,IMPORT_ID=...,BATCH_PROCESS_ID=7,FORM_CACHE_POOL_ID=null,EXPIRY_DATETIME=null}.
        // Null values print as "null".
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("CREATOR_SPACE_ID");
        sb.append(equal);
        sb.append(this.getCreatorSpaceId());
        sb.append(comma);
        sb.append("IMPORT_ID");
        sb.append(equal);
        sb.append(this.getImportId());
        sb.append(comma);
        sb.append("BATCH_PROCESS_ID");
        sb.append(equal);
        sb.append(this.getBatchProcessId());
        sb.append(comma);
        sb.append("FORM_CACHE_POOL_ID");
        sb.append(equal);
        sb.append(this.getFormCachePoolId());
        sb.append(comma);
        sb.append("EXPIRY_DATETIME");
        sb.append(equal);
        sb.append(this.getExpiryDatetime());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each column is written as a one-byte marker, 'p' for null and 's' for present, followed by
     * its value when present. The column order here must match readExternal exactly. The parent
     * data set and the Batch_Process bean are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if (this.creatorSpaceId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.creatorSpaceId);
        }
        if (this.importId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeObject(this.importId);
        }
        if (this.batchProcessId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.batchProcessId);
        }
        if (this.formCachePoolId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the value
            // is longer than 65535 bytes.
            out.writeUTF(this.formCachePoolId);
        }
        if (this.expiryDatetime == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.expiryDatetime);
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is treated as present. A null column leaves the field at its
        // default null, so this relies on the object being freshly built through the public no-arg
        // constructor, which Externalizable requires.
        if (in.readByte() != 'p')
        {
            this.creatorSpaceId = in.readLong();
        }
        if (in.readByte() != 'p')
        {
            this.importId = (UUID)in.readObject();
        }
        if (in.readByte() != 'p')
        {
            this.batchProcessId = in.readLong();
        }
        if (in.readByte() != 'p')
        {
            this.formCachePoolId = in.readUTF();
        }
        if (in.readByte() != 'p')
        {
            this.expiryDatetime = in.readLong();
        }
    }

    public static BeanPredicate creatorSpaceIdEqual(Long creatorSpaceId)
    {
        // Factory predicates use the same operator codes as evaluate: 0 equal, 1 not equal, 4 to 7
        // ordering, 8 in, 9 not in.
        return new BeanPredicate("Live_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 0);
    }

    public static BeanPredicate creatorSpaceIdGreaterThanOrEqual(Long creatorSpaceId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 4);
    }

    public static BeanPredicate creatorSpaceIdGreaterThan(Long creatorSpaceId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 5);
    }

    public static BeanPredicate creatorSpaceIdIn(List<Long> creatorSpaceId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 8);
    }

    public static BeanPredicate creatorSpaceIdLessThanOrEqual(Long creatorSpaceId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 6);
    }

    public static BeanPredicate creatorSpaceIdLessThan(Long creatorSpaceId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 7);
    }

    public static BeanPredicate creatorSpaceIdNotEqual(Long creatorSpaceId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 1);
    }

    public static BeanPredicate creatorSpaceIdNotIn(List<Long> creatorSpaceId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 9);
    }

    public static BeanPredicate importIdEqual(UUID importId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "IMPORT_ID", importId, 0);
    }

    public static BeanPredicate importIdGreaterThanOrEqual(UUID importId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "IMPORT_ID", importId, 4);
    }

    public static BeanPredicate importIdGreaterThan(UUID importId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "IMPORT_ID", importId, 5);
    }

    public static BeanPredicate importIdIn(List<UUID> importId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "IMPORT_ID", importId, 8);
    }

    public static BeanPredicate importIdLessThanOrEqual(UUID importId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "IMPORT_ID", importId, 6);
    }

    public static BeanPredicate importIdLessThan(UUID importId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "IMPORT_ID", importId, 7);
    }

    public static BeanPredicate importIdNotEqual(UUID importId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "IMPORT_ID", importId, 1);
    }

    public static BeanPredicate importIdNotIn(List<UUID> importId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "IMPORT_ID", importId, 9);
    }

    public static BeanPredicate batchProcessIdEqual(Long batchProcessId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 0);
    }

    public static BeanPredicate batchProcessIdGreaterThanOrEqual(Long batchProcessId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 4);
    }

    public static BeanPredicate batchProcessIdGreaterThan(Long batchProcessId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 5);
    }

    public static BeanPredicate batchProcessIdIn(List<Long> batchProcessId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 8);
    }

    public static BeanPredicate batchProcessIdLessThanOrEqual(Long batchProcessId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 6);
    }

    public static BeanPredicate batchProcessIdLessThan(Long batchProcessId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 7);
    }

    public static BeanPredicate batchProcessIdNotEqual(Long batchProcessId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 1);
    }

    public static BeanPredicate batchProcessIdNotIn(List<Long> batchProcessId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 9);
    }

    public static BeanPredicate formCachePoolIdStartsWith(String formCachePoolId)
    {
        // Codes 10 to 13 are the string operators, and they are offered only for
        // FORM_CACHE_POOL_ID.
        return new BeanPredicate("Live_Import_Batch_Process", "FORM_CACHE_POOL_ID", formCachePoolId, 10);
    }

    public static BeanPredicate formCachePoolIdEndsWith(String formCachePoolId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "FORM_CACHE_POOL_ID", formCachePoolId, 11);
    }

    public static BeanPredicate formCachePoolIdContains(String formCachePoolId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "FORM_CACHE_POOL_ID", formCachePoolId, 12);
    }

    public static BeanPredicate formCachePoolIdNotContains(String formCachePoolId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "FORM_CACHE_POOL_ID", formCachePoolId, 13);
    }

    public static BeanPredicate formCachePoolIdEqual(String formCachePoolId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "FORM_CACHE_POOL_ID", formCachePoolId, 0);
    }

    public static BeanPredicate formCachePoolIdIn(List<String> formCachePoolId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "FORM_CACHE_POOL_ID", formCachePoolId, 8);
    }

    public static BeanPredicate formCachePoolIdNotEqual(String formCachePoolId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "FORM_CACHE_POOL_ID", formCachePoolId, 1);
    }

    public static BeanPredicate formCachePoolIdNotIn(List<String> formCachePoolId)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "FORM_CACHE_POOL_ID", formCachePoolId, 9);
    }

    public static BeanPredicate expiryDatetimeEqual(Long expiryDatetime)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "EXPIRY_DATETIME", expiryDatetime, 0);
    }

    public static BeanPredicate expiryDatetimeGreaterThanOrEqual(Long expiryDatetime)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "EXPIRY_DATETIME", expiryDatetime, 4);
    }

    public static BeanPredicate expiryDatetimeGreaterThan(Long expiryDatetime)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "EXPIRY_DATETIME", expiryDatetime, 5);
    }

    public static BeanPredicate expiryDatetimeIn(List<Long> expiryDatetime)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "EXPIRY_DATETIME", expiryDatetime, 8);
    }

    public static BeanPredicate expiryDatetimeLessThanOrEqual(Long expiryDatetime)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "EXPIRY_DATETIME", expiryDatetime, 6);
    }

    public static BeanPredicate expiryDatetimeLessThan(Long expiryDatetime)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "EXPIRY_DATETIME", expiryDatetime, 7);
    }

    public static BeanPredicate expiryDatetimeNotEqual(Long expiryDatetime)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "EXPIRY_DATETIME", expiryDatetime, 1);
    }

    public static BeanPredicate expiryDatetimeNotIn(List<Long> expiryDatetime)
    {
        return new BeanPredicate("Live_Import_Batch_Process", "EXPIRY_DATETIME", expiryDatetime, 9);
    }

    public static Join getBatchProcessIdJoin(int joinType)
    {
        String[] baseColumns = new String[]{"BATCH_PROCESS_ID"};
        String[] refColumns = new String[]{"BATCH_PROCESS_ID"};
        // Batch_Process is the base table, and this table references it through BATCH_PROCESS_ID,
        // which has the same name on both sides.
        return new Join("Batch_Process", "Live_Import_Batch_Process", baseColumns, refColumns, joinType);
    }

    public static Join getReversedBatchProcessIdJoin(int joinType)
    {
        String[] refColumns = new String[]{"BATCH_PROCESS_ID"};
        String[] baseColumns = new String[]{"BATCH_PROCESS_ID"};
        // Same column pair as getBatchProcessIdJoin, with this table as the base and Batch_Process
        // as the referenced table.
        return new Join("Live_Import_Batch_Process", "Batch_Process", baseColumns, refColumns, joinType);
    }

    public static Join getBatchProcessIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[]{"BATCH_PROCESS_ID"};
        String[] refColumns = new String[]{"BATCH_PROCESS_ID"};
        // A null or empty alias falls back to the plain table name.
        Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Batch_Process") :  new Table("Batch_Process", baseTableAlias);
        Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Live_Import_Batch_Process") : new Table("Live_Import_Batch_Process", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedBatchProcessIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[]{"BATCH_PROCESS_ID"};
        String[] baseColumns = new String[]{"BATCH_PROCESS_ID"};
        Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Batch_Process") : new Table("Batch_Process", refTableAlias);
        // Here the aliases swap roles: baseTableAlias names this table and refTableAlias names
        // Batch_Process.
        Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Live_Import_Batch_Process") : new Table("Live_Import_Batch_Process", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static class LiveImportBatchProcessEntityKey implements EntityKey
    {

        private final int hashcode;
        private final long creatorSpaceId;
        private final UUID importId;
        private final long batchProcessId;

        protected LiveImportBatchProcessEntityKey(Object... pkColArray)
        {
            // Exactly three values are required, in primary key column order. Any other count
            // throws RuntimeException.
            if (pkColArray.length != 3)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            // Unboxing a null Long and calling hashCode on a null UUID both throw
            // NullPointerException. All three primary key values must therefore be non-null before
            // getPrimaryKey is called.
            this.creatorSpaceId = (Long)pkColArray[0];
            this.importId = (UUID)pkColArray[1];
            this.batchProcessId = (Long)pkColArray[2];
            // Uses the same -1 seed and sum as the entity's hashCode(), so a fully populated
            // entity and its key hash alike. Example: creatorSpaceId 5, batchProcessId 7 and a
            // UUID hashing to h give h + 11. The hash is computed once, which is possible because
            // every field is final.
            int hashValue = -1;
            hashValue += Long.hashCode(this.creatorSpaceId);
            hashValue += this.importId.hashCode();
            hashValue += Long.hashCode(this.batchProcessId);
            hashcode = hashValue;
        }

        public LiveImportBatchProcessEntityKey(long creatorSpaceId, UUID importId, long batchProcessId)
        {
            this.creatorSpaceId = creatorSpaceId;
            this.importId = importId;
            this.batchProcessId = batchProcessId;
            int hashValue = -1;
            hashValue += Long.hashCode(this.creatorSpaceId);
            hashValue += this.importId.hashCode();
            hashValue += Long.hashCode(this.batchProcessId);
            hashcode = hashValue;
        }

        public boolean equals(Object object)
        {
            if (object == null)
            {
                return false;
            }
            if (this == object)
            {
                return true;
            }
            if (!(object instanceof LiveImportBatchProcessEntityKey))
            {
                return false;
            }
            LiveImportBatchProcessEntityKey passedEntityKey = (LiveImportBatchProcessEntityKey) object;
            if(this.creatorSpaceId != passedEntityKey.creatorSpaceId)
            {
                return false;
            }
            // Objects.equals is used for the UUID, while the two long columns are compared by
            // value.
            if(!Objects.equals(this.importId, passedEntityKey.importId))
            {
                return false;
            }
            if(this.batchProcessId != passedEntityKey.batchProcessId)
            {
                return false;
            }
            return true;
        }

        public int hashCode()
        {
            return hashcode;
        }

        public String toString()
        {
            // Produces the key values in primary key order, for example [5,<uuid>,7].
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(this.creatorSpaceId);
            sb.append(comma);
            sb.append(this.importId);
            sb.append(comma);
            sb.append(this.batchProcessId);
            sb.append(rightBrace);
            return sb.toString();
        }

    }

}
