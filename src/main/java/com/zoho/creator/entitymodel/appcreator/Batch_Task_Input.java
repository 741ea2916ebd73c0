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

@SuppressWarnings({"rawtypes", "unchecked"})
public class Batch_Task_Input implements Entity, Externalizable
{

    static final long serialVersionUID = 1627062857l;

    // Holds -1 until hashCode computes and caches a value.
    private int hashCode = -1;
    private EntityDataSet     parentDataSet;

    /**
     * Returns an instance of Batch_Task_Input
     */
    public Batch_Task_Input()
    {
        // Externalizable deserialization creates the instance through this public no-arg
        // constructor before readExternal runs. The parent data set stays null until
        // setParentDataSet is called.
        this.hashCode = -1;
    }

    /**
     * Returns an instance of Batch_Task_Input bound to the given parent data
     * set
     * 
     * @param parentDataSet
     *            in which the entity is added
     */
    public Batch_Task_Input(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;

    }

    public Batch_Task_Input(EntityDataSet parentDataSet, Batch_Task_Input e)
    {
        // Only the two id values are copied. The referenced beans stay null until updateRelations
        // runs against the new data set, and the hash cache starts again at -1.
        Batch_Task_Input batch_Task_Input = (Batch_Task_Input) e;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.batchTaskId = batch_Task_Input.getBatchTaskId();
        this.batchJobId = batch_Task_Input.getBatchJobId();

    }

    /**
     * This method will return a copy of the entity
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Batch_Task_Input(parentDataSet, this);
    }

    /**
     * Returns the table name of the Entity
     * 
     * @return
     */
    public String getTableNameInDataBase()
    {
        return "Batch_Task_Input";
    }

    /**
     * This method returns the parent EntityDataSet to which this entity was
     * added
     * 
     * @return
     */
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    /**
     * Sets the parent EntityDataSet
     * 
     * @param parentDataSet
     *            in which entity is added
     */
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * This method will return the PK value of the entity.
     * 
     * @return EntityKey which contains PK value of the entity.
     */

    public EntityKey getPrimaryKey()
    {
        Object pkValue = batchTaskId;
        // The key holds batchTaskId alone, and it is null until the id is assigned.
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }

    /**
     * Returns Row for which primary column values are assigned
     * 
     * @return Row with PK values
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Batch_Task_Input");
        row.set("BATCH_TASK_ID", batchTaskId);
        return row;
    }

    /**
     * Returns Criteria for the PK value based on Entity
     * 
     * @return Criteria for all the primary columns
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column BATCH_TASK_IDColumn = new Column("Batch_Task_Input", "BATCH_TASK_ID");
        pkCriteria = new Criteria(BATCH_TASK_IDColumn, batchTaskId, 0);
        return pkCriteria;
    }

    // BATCH_TASK_ID is the only primary key column. getPrimaryKey, getRowWithPK and
    // getPrimaryKeyCriteria are all built on this single column.
    private static String[] pkColumns = { "BATCH_TASK_ID" };

    /**
     * Returns primary columns as string[]
     * 
     * @return primary columns
     */
    public static String[] getPKColumnDetails()
    {
        // Returns the shared array itself. Writing into it changes what isPrimaryKey accepts for
        // every caller.
        return pkColumns;
    }

    /**
     * Returns true if every column in the given parameter is a primary key
     * column, otherwise false
     * 
     * @param : columns whether the check need to be done
     * @return true if it contains otherwise false
     */
    public static boolean isPrimaryKey(String... keys)
    {
        // An empty argument list returns true because no column fails the check. A null array
        // throws NullPointerException.
        int keysLength = keys.length;
        for(int i = 0; i < keysLength; i++)
        {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    private Long     batchTaskId;
    private Long     batchJobId;
    private Batch_Task batchTaskIdBean;
    private Batch_Job batchJobIdBean;

    /**
     * Returns the value of the column passed
     * 
     * @param : whose value need to be fetched
     * @return : value of the column
     */
    public Object get(String columnName)
    {
        if("BATCH_TASK_ID".equals(columnName))
        {
            return getBatchTaskId();
        }
        else if("BATCH_JOB_ID".equals(columnName))
        {
            return getBatchJobId();
        }
        else
        {
            return null;
        }
    }

    /**
     * assign value to batchTaskId field
     * 
     */
    public void setBatchTaskId(Long batchTaskId)
    {
        this.batchTaskId = batchTaskId;
    }

    /**
     * returns value of batchTaskId field
     * 
     * @return
     */
    public Long getBatchTaskId()
    {
        return batchTaskId;
    }

    /**
     * assign value to batchJobId field
     * 
     */
    public void setBatchJobId(Long batchJobId)
    {
        this.batchJobId = batchJobId;
    }

    /**
     * returns value of batchJobId field
     * 
     * @return
     */
    public Long getBatchJobId()
    {
        return batchJobId;
    }

    /**
     * Assigns value to field
     * 
     * @param value
     *            to assign
     */
    public void setBatchTaskIdBean(Batch_Task batchTaskIdBean)
    {
        this.batchTaskIdBean = batchTaskIdBean;
    }

    /**
     * Returns the value
     * 
     * @return value assigned to the field
     */
    public Batch_Task getBatchTaskIdBean()
    {
        return batchTaskIdBean;
    }

    /**
     * Assigns value to field
     * 
     * @param value
     *            to assign
     */
    public void setBatchJobIdBean(Batch_Job batchJobIdBean)
    {
        this.batchJobIdBean = batchJobIdBean;
    }

    /**
     * Returns the value
     * 
     * @return value assigned to the field
     */
    public Batch_Job getBatchJobIdBean()
    {
        return batchJobIdBean;
    }

    /**
     * Returns the primary Criteria for which entity can be fetched from
     * EntityDataSet
     * 
     * @return Predicate to get primary entity
     */
    public static Predicate getPKPredicate(Long batchTaskId)
    {
        // Wraps the single equality predicate in an all-predicate, so an entity matches when its
        // BATCH_TASK_ID equals the given id.
        return PredicateUtils.allPredicate(new Predicate[] { batchTaskIdEqual(batchTaskId) });
    }

    /**
     * This method will update the value and references of the entity with the
     * values present in Row. This method is used to populate the entity from
     * the Row returned from DataBase.
     * 
     * @param row
     *            which has values and single level reference.
     * @throws DataAccessException
     * @throws IllegalArgumentException
     */

    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row leaves the entity unchanged.
        if(row == null)
        {
            return;
        }
        // This check runs before any setter, so a row from another table changes nothing.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // Each value is cast to Long: a value of another type throws ClassCastException, and a
        // null value clears the field.
        this.setBatchTaskId((Long) row.get("BATCH_TASK_ID"));
        this.setBatchJobId((Long) row.get("BATCH_JOB_ID"));

    }

    /**
     * This method will update the value and references of the entity with the
     * values present in EntityRow. This method is used to populate the entity
     * from the EntityRow.
     * 
     * @param row
     *            of type EntityRow.
     * @throws SQLException
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        else if(!row.getTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }

        // Index 0 holds BATCH_TASK_ID and index 1 holds BATCH_JOB_ID. For a partial row only the
        // present columns are copied, so absent ones keep their current values.
        if(row.allColumnValuesPresent())
        {
            this.setBatchTaskId((Long) row.get(0));
            this.setBatchJobId((Long) row.get(1));
        }

        else
        {
            if(row.isColumnValuePresent(0))
            {
                this.setBatchTaskId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                this.setBatchJobId((Long) row.get(1));
            }
        }

    }

    /*
     * This method is used to update the references of the entity from the
     * parent data set
     */
    public void updateRelations()
    {
        Batch_Task batchTaskInputFk1Entity = null;
        // parentDataSet must be set whenever an id is present. When the referenced column is the
        // target's primary key the entity is fetched by key; otherwise a predicate search is used.
        if(batchTaskId != null)
        {
            if(Batch_Task.isPrimaryKey("BATCH_TASK_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(batchTaskId);
                batchTaskInputFk1Entity = (Batch_Task) parentDataSet.getEntity("Batch_Task", key);
            }
            else
            {
                BeanPredicate batchTaskInputFk1Predicate = Batch_Task.batchTaskIdEqual(batchTaskId);
                batchTaskInputFk1Entity = (Batch_Task) parentDataSet.getEntity(batchTaskInputFk1Predicate);
            }
        }
        // A null id, or an entity not found in the data set, leaves the existing bean and relation
        // index as they were instead of clearing them.
        if(batchTaskInputFk1Entity != null)
        {
            setBatchTaskIdBean(batchTaskInputFk1Entity);
            parentDataSet.updateRelationIndex(batchTaskInputFk1Entity, this, "BATCH_TASK_ID");
        }

        Batch_Job batchTaskInputFk2Entity = null;
        if(batchJobId != null)
        {
            if(Batch_Job.isPrimaryKey("BATCH_JOB_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(batchJobId);
                batchTaskInputFk2Entity = (Batch_Job) parentDataSet.getEntity("Batch_Job", key);
            }
            else
            {
                BeanPredicate batchTaskInputFk2Predicate = Batch_Job.batchJobIdEqual(batchJobId);
                batchTaskInputFk2Entity = (Batch_Job) parentDataSet.getEntity(batchTaskInputFk2Predicate);
            }
        }
        if(batchTaskInputFk2Entity != null)
        {
            setBatchJobIdBean(batchTaskInputFk2Entity);
            parentDataSet.updateRelationIndex(batchTaskInputFk2Entity, this, "BATCH_JOB_ID");
        }

    }

    /*
     * Evaluates the condition. Operator codes: 0 equal, 1 not equal,
     * 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
        // Unknown column names, and operator codes not listed above such as 2 and 3, fall through
        // to false. The range operators cast value to Long and in/not-in cast it to Collection, so
        // a value of the wrong type throws ClassCastException.
        if("BATCH_TASK_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getBatchTaskId(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getBatchTaskId(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getBatchTaskId(), (Long) value);

                case 5:
                    return BeanPredicateUtil.greaterThan(getBatchTaskId(), (Long) value);

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getBatchTaskId(), (Long) value);

                case 7:
                    return BeanPredicateUtil.lessThan(getBatchTaskId(), (Long) value);

                case 8:
                    return BeanPredicateUtil.in(getBatchTaskId(), (Collection) value);

                case 9:
                    return BeanPredicateUtil.notIn(getBatchTaskId(), (Collection) value);

            }

        }
        else if("BATCH_JOB_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getBatchJobId(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getBatchJobId(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getBatchJobId(), (Long) value);

                case 5:
                    return BeanPredicateUtil.greaterThan(getBatchJobId(), (Long) value);

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getBatchJobId(), (Long) value);

                case 7:
                    return BeanPredicateUtil.lessThan(getBatchJobId(), (Long) value);

                case 8:
                    return BeanPredicateUtil.in(getBatchJobId(), (Collection) value);

                case 9:
                    return BeanPredicateUtil.notIn(getBatchJobId(), (Collection) value);

            }

        }
        return false;

    }

    /**
     * This Method will return true if the Object passed is Equal to the current
     * instance.
     * 
     * @param Object
     *            to be equated.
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

        if(!(object instanceof Batch_Task_Input))
        {
            return false;
        }
        Batch_Task_Input passedBatch_Task_Input = (Batch_Task_Input) object;

        // Equality rests on batchTaskId alone. batchJobId, the beans and the parent data set are
        // ignored, and two entities whose ids are both null are equal.
        boolean isPassedBatchTaskIdNull = passedBatch_Task_Input.getBatchTaskId() == null;
        boolean isThisBatchTaskIdNull = batchTaskId == null;

        if(isPassedBatchTaskIdNull || isThisBatchTaskIdNull)
        {
            if(isPassedBatchTaskIdNull != isThisBatchTaskIdNull)
            {
                return false;
            }
        }
        else if(!passedBatch_Task_Input.getBatchTaskId().equals(batchTaskId))
        {
            return false;
        }
        return true;
    }

    /**
     * This Method will returns the Hashcode for the entity.
     */
    public int hashCode()
    {
        // The hash is cached in this field. It is computed only while the field is still -1 and
        // batchTaskId is set, and the result is -1 plus the id's hash: for batchTaskId 5 the
        // result is 4. Once cached, it does not change when batchTaskId changes, so the id should
        // be assigned before the entity goes into a hash-based collection. A null id yields -1,
        // which agrees with equals treating all null ids as equal.
        if((hashCode == -1) && (batchTaskId != null))
        {
            hashCode += batchTaskId.hashCode();
        }
        return hashCode;
    }

    /**
     * Returns instance of the Entity as String
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("BATCH_TASK_ID");
        sb.append(equal);
        sb.append(getBatchTaskId());
        sb.append(comma);
        sb.append("BATCH_JOB_ID");
        sb.append(equal);
        sb.append(getBatchJobId());
        sb.append("}");
        return sb.toString();

    }

    /*
     * Each value is preceded by a marker byte: 112 when it is null, 115 when
     * the value follows
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {

        // The marker bytes and the field order (batchTaskId first, then batchJobId) must match
        // readExternal exactly. Only the two ids are written; the parent data set and the
        // referenced beans are not.
        if(batchTaskId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(batchTaskId);
        }

        if(batchJobId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(batchJobId);
        }

    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {

        // Any marker other than 112 is taken to mean a long follows. On 112 the field keeps its
        // current value, which is null on an instance made by the no-arg constructor.
        if(in.readByte() != 112)
        {
            batchTaskId = in.readLong();
        }

        if(in.readByte() != 112)
        {
            batchJobId = in.readLong();
        }

    }

    public static BeanPredicate batchTaskIdEqual(Long batchTaskId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_TASK_ID", batchTaskId, 0);
    }

    public static BeanPredicate batchTaskIdGreaterThanOrEqual(Long batchTaskId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_TASK_ID", batchTaskId, 4);
    }

    public static BeanPredicate batchTaskIdGreaterThan(Long batchTaskId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_TASK_ID", batchTaskId, 5);
    }

    public static BeanPredicate batchTaskIdIn(List<Long> batchTaskId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_TASK_ID", batchTaskId, 8);
    }

    public static BeanPredicate batchTaskIdLessThanOrEqual(Long batchTaskId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_TASK_ID", batchTaskId, 6);
    }

    public static BeanPredicate batchTaskIdLessThan(Long batchTaskId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_TASK_ID", batchTaskId, 7);
    }

    public static BeanPredicate batchTaskIdNotEqual(Long batchTaskId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_TASK_ID", batchTaskId, 1);
    }

    public static BeanPredicate batchTaskIdNotIn(List<Long> batchTaskId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_TASK_ID", batchTaskId, 9);
    }

    public static BeanPredicate batchJobIdEqual(Long batchJobId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_JOB_ID", batchJobId, 0);
    }

    public static BeanPredicate batchJobIdGreaterThanOrEqual(Long batchJobId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_JOB_ID", batchJobId, 4);
    }

    public static BeanPredicate batchJobIdGreaterThan(Long batchJobId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_JOB_ID", batchJobId, 5);
    }

    public static BeanPredicate batchJobIdIn(List<Long> batchJobId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_JOB_ID", batchJobId, 8);
    }

    public static BeanPredicate batchJobIdLessThanOrEqual(Long batchJobId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_JOB_ID", batchJobId, 6);
    }

    public static BeanPredicate batchJobIdLessThan(Long batchJobId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_JOB_ID", batchJobId, 7);
    }

    public static BeanPredicate batchJobIdNotEqual(Long batchJobId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_JOB_ID", batchJobId, 1);
    }

    public static BeanPredicate batchJobIdNotIn(List<Long> batchJobId)
    {
        return new BeanPredicate("Batch_Task_Input", "BATCH_JOB_ID", batchJobId, 9);
    }

    public static Join getBatchTaskIdJoin(int joinType)
    {
        String[] baseColumns = { "BATCH_TASK_ID" };
        String[] refColumns = { "BATCH_TASK_ID" };
        // Batch_Task is the base table and this table is the referencing side, joined on
        // BATCH_TASK_ID in both. The reversed form swaps the two roles.
        return new Join("Batch_Task", "Batch_Task_Input", baseColumns, refColumns, joinType);
    }

    public static Join getReversedBatchTaskIdJoin(int joinType)
    {
        String[] refColumns = { "BATCH_TASK_ID" };
        String[] baseColumns = { "BATCH_TASK_ID" };
        return new Join("Batch_Task_Input", "Batch_Task", baseColumns, refColumns, joinType);
    }

    public static Join getBatchTaskIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = { "BATCH_TASK_ID" };
        String[] refColumns = { "BATCH_TASK_ID" };
        // A null or empty alias falls back to the plain table name. The same rule applies to the
        // other aliased joins.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Batch_Task", baseTableAlias) : new Table("Batch_Task");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Batch_Task_Input", refTableAlias) : new Table("Batch_Task_Input");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedBatchTaskIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = { "BATCH_TASK_ID" };
        String[] baseColumns = { "BATCH_TASK_ID" };
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Batch_Task", refTableAlias) : new Table("Batch_Task");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Batch_Task_Input", baseTableAlias) : new Table("Batch_Task_Input");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getBatchJobIdJoin(int joinType)
    {
        String[] baseColumns = { "BATCH_JOB_ID" };
        String[] refColumns = { "BATCH_JOB_ID" };
        // Batch_Job is the base table and this table is the referencing side, joined on
        // BATCH_JOB_ID. The reversed form swaps the roles.
        return new Join("Batch_Job", "Batch_Task_Input", baseColumns, refColumns, joinType);
    }

    public static Join getReversedBatchJobIdJoin(int joinType)
    {
        String[] refColumns = { "BATCH_JOB_ID" };
        String[] baseColumns = { "BATCH_JOB_ID" };
        return new Join("Batch_Task_Input", "Batch_Job", baseColumns, refColumns, joinType);
    }

    public static Join getBatchJobIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = { "BATCH_JOB_ID" };
        String[] refColumns = { "BATCH_JOB_ID" };
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Batch_Job", baseTableAlias) : new Table("Batch_Job");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Batch_Task_Input", refTableAlias) : new Table("Batch_Task_Input");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedBatchJobIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = { "BATCH_JOB_ID" };
        String[] baseColumns = { "BATCH_JOB_ID" };
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Batch_Job", refTableAlias) : new Table("Batch_Job");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Batch_Task_Input", baseTableAlias) : new Table("Batch_Task_Input");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
