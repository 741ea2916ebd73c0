/*
 * Holds one Task_Queue_Action record, keyed by TASK_QUEUE_ID, with an ACTION_TYPE value and a link
 * to the Task_Queue record that has the same id. Values are loaded through update from a
 * persistence Row or an EntityRow. updateRelations then finds the matching Task_Queue in the
 * owning EntityDataSet and records the link in that data set's relation index. The static
 * BeanPredicate factories use the same operator codes that evaluate switches on, and the Join
 * builders link the two tables on TASK_QUEUE_ID. equals, hashCode and the entity key depend on
 * TASK_QUEUE_ID alone, and only the two column values are serialized.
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

public class Task_Queue_Action implements Entity,Externalizable{

    /**
     * Keep this fixed so that streams written by writeExternal stay readable, and change it only
     * together with the field layout.
     */
    static final long serialVersionUID = -21365558L;

    /**
     * -1 means not yet computed; hashCode() fills it from taskQueueId on first use and keeps that
     * value even if the id changes later.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs this public no-arg constructor; parentDataSet stays null until
     * setParentDataSet is called, and updateRelations needs it set.
     */
    public Task_Queue_Action(){
        this.hashCode = -1;
    }

    public Task_Queue_Action(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the two column values; the Task_Queue bean link is not carried over, so call
     * updateRelations on the copy to link it within the new data set.
     */
    public Task_Queue_Action(EntityDataSet parentDataSet, Task_Queue_Action passedTask_Queue_Action)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    
        this.taskQueueId = passedTask_Queue_Action.getTaskQueueId();
    
        this.actionType = passedTask_Queue_Action.getActionType();
    
    }
    
    /**
     * Immutable lookup key whose equality and hash rest on the id alone, with the hash computed
     * once; for example, id 5 hashes to 5 and prints as [5].
     */
    public static class TaskQueueActionEntityKey implements EntityKey {
        private final long taskQueueId;
        private final int hashCode;
        public TaskQueueActionEntityKey(long taskQueueId)
        {
            this.taskQueueId = taskQueueId;
            this.hashCode = Long.hashCode(taskQueueId);
        }
        @Override
        public boolean equals(Object object)
        {
            if (this == object) 
            {
                return true;
            }
    
            if (object == null || getClass() != object.getClass()) 
            {
                return false;
            }
    
            TaskQueueActionEntityKey passedEntityKey = (TaskQueueActionEntityKey) object;
            if (taskQueueId != passedEntityKey.taskQueueId)
            {
                return false;
            }
            return true;
        }
        @Override
        public int hashCode()
        {
            return this.hashCode;
        }
        @Override
        public String toString() 
        {
            return "[" + taskQueueId + "]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Goes through the copy constructor, so the copy starts with an uncomputed hash and no
        // bean link.
        return new Task_Queue_Action(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Task_Queue_Action";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * taskQueueId must be non-null here, because it is unboxed into the key's long and a null id
     * throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        return new TaskQueueActionEntityKey(this.taskQueueId);
    }

    @Override
    public Row getRowWithPK()
    {
        // Sets only the key column, so this row identifies the record without carrying
        // ACTION_TYPE.
        Row row = new Row("Task_Queue_Action");
        row.set("TASK_QUEUE_ID", this.taskQueueId);
    
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column TASK_QUEUE_IDColumn = new Column("Task_Queue_Action", "TASK_QUEUE_ID");
        // Operator 0 is the code that evaluate treats as equality, so this criteria matches rows
        // with exactly this id.
        pkCriteria = new Criteria(TASK_QUEUE_IDColumn, this.taskQueueId, 0);
        return pkCriteria;
    }

    /**
     * The same static array is returned by getPKColumnDetails; callers must not change it, because
     * isPrimaryKey reads it.
     */
    private static String[] pkColumns = {"TASK_QUEUE_ID"};
    private Long taskQueueId;
    private Integer actionType;
    /**
     * Set only by updateRelations or the setter, and not used by equals, copies or serialization.
     */
    private Task_Queue taskQueueIdBean;

    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True only when every given name is a key column: ("TASK_QUEUE_ID") gives true,
     * ("TASK_QUEUE_ID","ACTION_TYPE") gives false, and no arguments at all gives true.
     */
    public static boolean isPrimaryKey(String... columns)
    {
        for(int i = 0; i < columns.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns,columns[i]))
                {
    
                    return false;
                }
        }
    
            return true;
    }

    /**
     * An unknown column name returns null, which cannot be told apart from a known column whose
     * value is null.
     */
    public Object get(String columnName)
    {
        if("TASK_QUEUE_ID".equals(columnName))
    {
            return getTaskQueueId();
        }
        else if("ACTION_TYPE".equals(columnName))
    {
            return getActionType();
        }
        else
        {
    
            return null;
        }
    }

    public void setTaskQueueId(Long taskQueueId)
    {
        this.taskQueueId = taskQueueId;
    }

    public Long getTaskQueueId()
    {
        return this.taskQueueId;
    }

    public void setActionType(Integer actionType)
    {
        this.actionType = actionType;
    }

    public Integer getActionType()
    {
        return this.actionType;
    }

    public void setTaskQueueIdBean(Task_Queue taskQueueIdBean)
    {
        this.taskQueueIdBean = taskQueueIdBean;
    }

    public Task_Queue getTaskQueueIdBean()
    {
        return this.taskQueueIdBean;
    }

    public static Predicate getPKPredicate(Long taskQueueId)
    {
        // Wraps the single id predicate in an all-of predicate, so it matches exactly when
        // taskQueueIdEqual matches.
        return PredicateUtils.allPredicate(new Predicate[]{
            taskQueueIdEqual(taskQueueId),
        });
    }

    /**
     * A null row is ignored and a row from another table throws. Otherwise both columns are always
     * overwritten from the row, and values that are not Long and Integer throw ClassCastException.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row == null) 
        {
    
            return;
        }
    
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
    
            throw new IllegalArgumentException("Tablenames do not match");
        }
    
        setTaskQueueId((Long)row.get("TASK_QUEUE_ID"));
    
        setActionType((Integer)row.get("ACTION_TYPE"));
    
    }

    /**
     * Column positions are fixed: index 0 is TASK_QUEUE_ID and index 1 is ACTION_TYPE.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row != null)
    {
            if(!row.getTableName().equals(getTableNameInDataBase()))
            {
    
                throw new IllegalArgumentException("Table names do not match");
            }
    
            if(row.allColumnValuesPresent())
            {
                setTaskQueueId((Long)row.get(0));
                setActionType((Integer)row.get(1));
            }
            else
            {
                // For a partial row only the present columns are set, so any column missing from
                // the row keeps its earlier value.
                if(row.isColumnValuePresent(0))
                {
                    setTaskQueueId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    setActionType((Integer)row.get(1));
                }
            }
    
        }
    }

    /**
     * parentDataSet must be set whenever taskQueueId is non-null. If the id is null or no
     * Task_Queue is found, the existing bean link is left as it is rather than cleared.
     */
    public void updateRelations()
    {
        Task_Queue taskQueueActionFk1Entity = null;
        if(this.taskQueueId != null)
        {
            // Uses a direct key lookup when TASK_QUEUE_ID alone is Task_Queue's key, and otherwise
            // matches the record by predicate.
            if(Task_Queue.isPrimaryKey("TASK_QUEUE_ID"))
            {
                Task_Queue.TaskQueueEntityKey key = new Task_Queue.TaskQueueEntityKey(this.taskQueueId);
                taskQueueActionFk1Entity = (Task_Queue)this.parentDataSet.getEntity("Task_Queue",key);
            }
            else
            {
                BeanPredicate taskQueueActionFk1Predicate = Task_Queue.taskQueueIdEqual(this.taskQueueId);
                taskQueueActionFk1Entity = (Task_Queue)this.parentDataSet.getEntity(taskQueueActionFk1Predicate);
            }
        }
        if(taskQueueActionFk1Entity != null)
        {
            setTaskQueueIdBean(taskQueueActionFk1Entity);
            // Besides setting the bean, records the pair in the data set's relation index under
            // the TASK_QUEUE_ID column.
            this.parentDataSet.updateRelationIndex(taskQueueActionFk1Entity,this,"TASK_QUEUE_ID");
        }
    }

    /**
     * The operator codes match the factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8
     * in, 9 not in. Any other code, or an unknown column, returns false. Range operators cast
     * value to the column type, so a value of another type throws ClassCastException, and in and
     * not-in need a Collection.
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if("TASK_QUEUE_ID".equals(columnName))
    {
            switch(operator)
            {
                case 0 : 
                    return BeanPredicateUtil.equal(getTaskQueueId(),value);
    
                case 1 : 
                    return BeanPredicateUtil.notEqual(getTaskQueueId(),value);
    
                case 4 : 
                    return BeanPredicateUtil.greaterThanOrEqual(getTaskQueueId(),(Long)value);
    
                case 5 : 
                    return BeanPredicateUtil.greaterThan(getTaskQueueId(),(Long)value);
    
                case 6 : 
                    return BeanPredicateUtil.lessThanOrEqual(getTaskQueueId(),(Long)value);
    
                case 7 : 
                    return BeanPredicateUtil.lessThan(getTaskQueueId(),(Long)value);
    
                case 8 : 
                    return BeanPredicateUtil.in(getTaskQueueId(),(Collection)value);
    
                case 9 : 
                    return BeanPredicateUtil.notIn(getTaskQueueId(),(Collection)value);
    
            }
        }
        else if("ACTION_TYPE".equals(columnName))
    {
            switch(operator)
            {
                case 0 : 
                    return BeanPredicateUtil.equal(getActionType(),value);
    
                case 1 : 
                    return BeanPredicateUtil.notEqual(getActionType(),value);
    
                case 4 : 
                    return BeanPredicateUtil.greaterThanOrEqual(getActionType(),(Integer)value);
    
                case 5 : 
                    return BeanPredicateUtil.greaterThan(getActionType(),(Integer)value);
    
                case 6 : 
                    return BeanPredicateUtil.lessThanOrEqual(getActionType(),(Integer)value);
    
                case 7 : 
                    return BeanPredicateUtil.lessThan(getActionType(),(Integer)value);
    
                case 8 : 
                    return BeanPredicateUtil.in(getActionType(),(Collection)value);
    
                case 9 : 
                    return BeanPredicateUtil.notIn(getActionType(),(Collection)value);
    
            }
        }
        return false;
    }

    /**
     * Compares only taskQueueId, so two actions with the same id but different action types are
     * equal, and two with null ids are also equal.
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
    
        if(!(object instanceof Task_Queue_Action))
        {
    
            return false;
        }
    
        Task_Queue_Action passedTask_Queue_Action = (Task_Queue_Action)object;
        boolean isPassedTaskQueueIdNull = passedTask_Queue_Action.getTaskQueueId()==null;
        boolean isThisTaskQueueIdNull = this.taskQueueId == null;
        if(!isPassedTaskQueueIdNull && !isThisTaskQueueIdNull)
        {
            if(!passedTask_Queue_Action.getTaskQueueId().equals(this.taskQueueId))
            {
            
                return false;
            }
        }
        else if( isPassedTaskQueueIdNull != isThisTaskQueueIdNull)
        {
            return false;
        }
    
        return true;
    }

    /**
     * Caches the id's hash minus 1; for example, id 10 gives 9, and a null id returns -1. The
     * cache is never reset, so set the id before the object goes into a hash-based collection.
     */
    public int hashCode()
    {
        if(this.hashCode == -1 && this.taskQueueId != null){
                this.hashCode += this.taskQueueId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Builds, for example, Task_Queue_Action={TASK_QUEUE_ID=7,ACTION_TYPE=null}.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
    
        sb.append("{");
        sb.append("TASK_QUEUE_ID");
        sb.append(equal);
        sb.append(getTaskQueueId());
        sb.append(comma);
        sb.append("ACTION_TYPE");
        sb.append(equal);
        sb.append(getActionType());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each field is written as a marker byte followed by its value when it is non-null, and marker
     * 112 stands for null. The order and types must stay in step with readExternal. The data set,
     * the bean and the cached hash are not written.
     */
    public void writeExternal(ObjectOutput out)throws IOException
    {
        if(this.taskQueueId == null)
        {
            out.writeByte((byte)112);
        }
        else
        {
            out.writeByte((byte)115);
    
            out.writeLong(this.taskQueueId);
        }
    
        if(this.actionType == null)
        {
            out.writeByte((byte)112);
        }
        else
        {
            out.writeByte((byte)115);
    
            out.writeInt(this.actionType);
        }
    
    }

    public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
    {
        // Any marker other than 112 means a value follows; a null field is left unset, and after
        // the no-arg constructor that means null.
        if(in.readByte() != (byte)112)
        {
            this.taskQueueId = in.readLong();
        }
    
        if(in.readByte() != (byte)112)
        {
            this.actionType = in.readInt();
        }
    
    }

    /**
     * These factories use the same operator codes as evaluate; the in and not-in variants take a
     * List.
     */
    public static BeanPredicate taskQueueIdEqual(Long taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Action","TASK_QUEUE_ID",taskQueueId,0);
    }

    public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Action","TASK_QUEUE_ID",taskQueueId,4);
    }

    public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Action","TASK_QUEUE_ID",taskQueueId,5);
    }

    public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Action","TASK_QUEUE_ID",taskQueueId,8);
    }

    public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Action","TASK_QUEUE_ID",taskQueueId,6);
    }

    public static BeanPredicate taskQueueIdLessThan(Long taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Action","TASK_QUEUE_ID",taskQueueId,7);
    }

    public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Action","TASK_QUEUE_ID",taskQueueId,1);
    }

    public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Action","TASK_QUEUE_ID",taskQueueId,9);
    }

    public static BeanPredicate actionTypeEqual(Integer actionType)
    {
        return new BeanPredicate("Task_Queue_Action","ACTION_TYPE",actionType,0);
    }

    public static BeanPredicate actionTypeGreaterThanOrEqual(Integer actionType)
    {
        return new BeanPredicate("Task_Queue_Action","ACTION_TYPE",actionType,4);
    }

    public static BeanPredicate actionTypeGreaterThan(Integer actionType)
    {
        return new BeanPredicate("Task_Queue_Action","ACTION_TYPE",actionType,5);
    }

    public static BeanPredicate actionTypeIn(List<Integer> actionType)
    {
        return new BeanPredicate("Task_Queue_Action","ACTION_TYPE",actionType,8);
    }

    public static BeanPredicate actionTypeLessThanOrEqual(Integer actionType)
    {
        return new BeanPredicate("Task_Queue_Action","ACTION_TYPE",actionType,6);
    }

    public static BeanPredicate actionTypeLessThan(Integer actionType)
    {
        return new BeanPredicate("Task_Queue_Action","ACTION_TYPE",actionType,7);
    }

    public static BeanPredicate actionTypeNotEqual(Integer actionType)
    {
        return new BeanPredicate("Task_Queue_Action","ACTION_TYPE",actionType,1);
    }

    public static BeanPredicate actionTypeNotIn(List<Integer> actionType)
    {
        return new BeanPredicate("Task_Queue_Action","ACTION_TYPE",actionType,9);
    }

    /**
     * Joins Task_Queue as the source to Task_Queue_Action on TASK_QUEUE_ID; the reversed form
     * below swaps the two sides.
     */
    public static Join getTaskQueueIdJoin(int joinType)
    {
        String sourceColumns[] = {"TASK_QUEUE_ID"};
        String targetColumns[] = {"TASK_QUEUE_ID"};
        return new Join("Task_Queue","Task_Queue_Action",sourceColumns,targetColumns,joinType);
    }

    public static Join getReversedTaskQueueIdJoin(int joinType)
    {
        String sourceColumns[] = {"TASK_QUEUE_ID"};
        String targetColumns[] = {"TASK_QUEUE_ID"};
        return new Join("Task_Queue_Action","Task_Queue",sourceColumns,targetColumns,joinType);
    }

    /**
     * originalTableAliasName aliases Task_Queue and columnAliasName aliases Task_Queue_Action; a
     * null or empty alias leaves that table unaliased.
     */
    public static Join getTaskQueueIdJoin(int joinType,String originalTableAliasName,String columnAliasName)
    {
        String sourceColumns[] = {"TASK_QUEUE_ID"};
        String targetColumns[] = {"TASK_QUEUE_ID"};
        Table sourceTable = null;
        Table targetTable = null;
        if(originalTableAliasName != null && !originalTableAliasName.isEmpty())
        {
            sourceTable = new Table("Task_Queue",originalTableAliasName);
        }
        else
        {
            sourceTable = new Table("Task_Queue");
        }

        if(columnAliasName != null && !columnAliasName.isEmpty())
        {
            targetTable = new Table("Task_Queue_Action",columnAliasName);
        }
        else
        {
            targetTable = new Table("Task_Queue_Action");
        }

        return new Join(sourceTable,targetTable,sourceColumns,targetColumns,joinType);
    }

    /**
     * The alias roles flip here: columnAliasName goes to Task_Queue and originalTableAliasName
     * goes to Task_Queue_Action, and the join runs from Task_Queue_Action to Task_Queue.
     */
    public static Join getReversedTaskQueueIdJoin(int joinType,String originalTableAliasName,String columnAliasName)
    {
        String sourceColumns[] = {"TASK_QUEUE_ID"};
        String targetColumns[] = {"TASK_QUEUE_ID"};
        Table sourceTable = null;
        Table targetTable = null;
        if(columnAliasName != null && !columnAliasName.isEmpty())
        {
            sourceTable = new Table("Task_Queue",columnAliasName);
        }
        else
        {
            sourceTable = new Table("Task_Queue");
        }

        if(originalTableAliasName != null && !originalTableAliasName.isEmpty())
        {
            targetTable = new Table("Task_Queue_Action",originalTableAliasName);
        }
        else
        {
            targetTable = new Table("Task_Queue_Action");
        }

        return new Join(targetTable,sourceTable,sourceColumns,targetColumns,joinType);
    }
}
