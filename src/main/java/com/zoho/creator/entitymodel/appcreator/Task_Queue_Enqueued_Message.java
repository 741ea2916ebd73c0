/*
 * Maps one row of the Task_Queue_Enqueued_Message table to an object held in an EntityDataSet. The
 * table has seven columns and a two-column key, TASK_QUEUE_ID then MESSAGE_ID. Values arrive
 * through the two update methods, and updateRelations then resolves TASK_QUEUE_ID and CREATED_BY
 * against the parent data set into linked Task_Queue and MyUsers objects. Identity rests only on
 * the key columns: equals, hashCode and the nested key class all use them and share one hash
 * formula. Static factories build BeanPredicate filters whose operator codes are the ones evaluate
 * switches on, and Join builders describe the two foreign-key joins. writeExternal and
 * readExternal stream the seven columns in a fixed order, each behind a marker byte that records
 * null.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity so a data set can hold, copy, filter and link it, and Externalizable so it
 * controls its own stream form. Only the two key columns decide equality.
 */
public class Task_Queue_Enqueued_Message implements Entity, Externalizable
{
    /**
     * Fixed stream version id. The byte layout that writeExternal produces can change while this
     * number stays the same, so any change to that layout has to be made in writeExternal and
     * readExternal together.
     */
    static final long serialVersionUID = 1826401176L;
    /**
     * Cached entity hash, where -1 means not yet computed. hashCode() fills it in on first use. If
     * the computed sum itself comes out as -1, it is recomputed on every call and gives -1 again.
     */
    private int hashCode  = -1;
    /**
     * Data set that owns this entity. updateRelations looks up referenced entities and registers
     * relations through it, so it must be set before that call whenever a foreign-key column is
     * non-null.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Externalizable deserialization creates the object through this public no-argument
     * constructor and only then calls readExternal. parentDataSet stays null here until
     * setParentDataSet or getCopy supplies one.
     */
    public Task_Queue_Enqueued_Message()
    {
        hashCode			= -1;
    }
    
    /**
     * Creates an empty entity bound to a data set. Its column fields stay null until update or the
     * setters fill them.
     */
    public Task_Queue_Enqueued_Message(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies the seven column values from e and binds the copy to the given data set. The
     * taskQueueIdBean and createdByBean links are not copied, so updateRelations must run against
     * the new set to relink them. The hash cache starts again at -1.
     */
    public Task_Queue_Enqueued_Message(EntityDataSet parentDataSet,Task_Queue_Enqueued_Message e)
    {
        this.parentDataSet = parentDataSet;
        hashCode                = -1;
        this.taskQueueId = e.getTaskQueueId();
        this.messageId = e.getMessageId();
        this.message = e.getMessage();
        this.retryCount = e.getRetryCount();
        this.messageGroupId = e.getMessageGroupId();
        this.createdDatetime = e.getCreatedDatetime();
        this.createdBy = e.getCreatedBy();
    }
    
    /**
     * The data set passed in becomes the copy's parent, so relation lookups on the copy go through
     * that set and not through this entity's set.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Task_Queue_Enqueued_Message(parentDataSet,this);
    }

    /**
     * Every check and builder in this class also uses this same table name as a literal: both
     * update methods, toString, all predicate factories and all joins.
     */
    public String getTableNameInDataBase()
    {
        return "Task_Queue_Enqueued_Message";
    }
    
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Value object for the two key columns, used as the lookup key for this entity. Its equals
     * compares the same two columns as the entity's equals. Its hash uses the same formula, so an
     * entity and its key hash alike when both key fields are set.
     */
    public static class TaskQueueEnqueuedMessageEntityKey implements EntityKey
    {
        private final long taskQueueId;
        private final String messageId;
        /**
         * Computed once in the constructor, because both key fields are final.
         */
        final private int hashcode;
        
        /**
         * Used by getPrimaryKey with the values in pkColumns order. The first value is cast to
         * Long and unboxed, so a null first value throws NullPointerException. The second must be
         * a non-null String, because its hashCode is taken.
         */
        protected TaskQueueEnqueuedMessageEntityKey(Object... pkColArray)
        {
            // The count is checked before any cast. For example, passing three values throws
            // RuntimeException and reads none of them.
            if (pkColArray.length != 2)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            
            // The hash is -1 plus Long.hashCode of the queue id plus the String hash of the
            // message id. For id 7 and message id "a" (hash 97) that gives -1 + 7 + 97 = 103.
            int hashValue = -1;
            this.taskQueueId = (Long)pkColArray[0];
            this.messageId = (String)pkColArray[1];
            hashValue += Long.hashCode(taskQueueId);
            hashValue += messageId.hashCode();
            hashcode = hashValue;
        }
        
        /**
         * Public entry for callers that already hold the key values. It uses the same hash
         * formula, so messageId must not be null here either.
         */
        public TaskQueueEnqueuedMessageEntityKey(long taskQueueId,String messageId)
        {
            this.taskQueueId = taskQueueId;
            this.messageId = messageId;
            int hashValue = -1;
            hashValue += Long.hashCode(taskQueueId);
            hashValue += messageId.hashCode();
            hashcode = hashValue;
        }
        
        /**
         * Two keys are equal when the queue ids match as primitive longs and the message ids match
         * under Objects.equals. Null, and any object that is not a key of this type, give false.
         */
        @Override
        public boolean equals(final Object object) 
        {
            if (object == null)
            {
                return false;
            }
            
            if (this == object)
            {
                return true;
            }
            
            if(!(object instanceof TaskQueueEnqueuedMessageEntityKey))
            {
                return false;
            }
            
            final TaskQueueEnqueuedMessageEntityKey passedEntityKey = (TaskQueueEnqueuedMessageEntityKey)object;
            
            if(this.taskQueueId != passedEntityKey.taskQueueId)
            {
                return false;
            }
            
            if( !Objects.equals(this.messageId, passedEntityKey.messageId))
            {
                return false;
            }
            return true;
        }
        
        /**
         * Returns the value computed in the constructor. Equal keys always share it because both
         * constructors apply the same formula.
         */
        @Override
        public int hashCode()
        {
            return this.hashcode;
        }
        
        /**
         * Renders the key as bracketed, comma-separated values; for example, id 7 and message id
         * "a" give "[7,a]".
         */
        @Override
        public String toString()
        {
            final StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(this.taskQueueId);
            sb.append(comma);
            sb.append(this.messageId);
            sb.append(rightBrace);
            return sb.toString();
        }
    }
    
    /**
     * Builds a new key object from the current key fields on each call. Both fields must be set,
     * because a null taskQueueId fails on unboxing and a null messageId fails when its hash is
     * taken.
     */
    public EntityKey getPrimaryKey()
    {
        // The value order here must match the pkColumns order that the key constructor assumes.
        Object pkValues[] = {   this.taskQueueId, this.messageId    };
        return new TaskQueueEnqueuedMessageEntityKey(pkValues);
    }
    
    /**
     * The returned row carries only the two key columns; the five other columns are left unset on
     * it.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Task_Queue_Enqueued_Message");
		row.set("TASK_QUEUE_ID",taskQueueId);
        row.set("MESSAGE_ID",messageId);
        return row;
    }
    
    /**
     * Produces TASK_QUEUE_ID equal to this entity's value AND MESSAGE_ID equal to its value. It
     * uses operator code 0, the same code the equality predicate factories pass.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null; 
        Predicate pkPredicates[] = new Predicate[2];
        Column TASK_QUEUE_IDColumn = new Column("Task_Queue_Enqueued_Message","TASK_QUEUE_ID");
        pkCriteria = new Criteria(TASK_QUEUE_IDColumn, this.taskQueueId, 0);
        Column MESSAGE_IDColumn = new Column("Task_Queue_Enqueued_Message","MESSAGE_ID");
        pkCriteria = pkCriteria.and(new Criteria(MESSAGE_IDColumn, this.messageId, 0));
        
        return pkCriteria;
    }
    
    /**
     * Key column names in key order. isPrimaryKey checks names against this array, and
     * getPKColumnDetails exposes it.
     */
    private static String pkColumns[] = {"TASK_QUEUE_ID","MESSAGE_ID"};
    /**
     * Returns this same array instance rather than a copy, so changing its entries also changes
     * what isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * Returns true only when every given name is one of the two key columns, matched exactly and
     * case-sensitively. For example, ("MESSAGE_ID") gives true, while ("MESSAGE_ID","MESSAGE")
     * gives false at the second name. With no arguments the loop never runs, so the result is
     * true.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for(int i=0;i<keys.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Maps a column name to its getter. An unknown or differently cased name also returns null,
     * which cannot be told apart from a column whose value is null.
     */
    public Object get(String columnName)
    {
        if("TASK_QUEUE_ID".equals(columnName))
        {
            return getTaskQueueId();
        }
        if("MESSAGE_ID".equals(columnName))
        {
            return getMessageId();
        }
        if("MESSAGE".equals(columnName))
        {
            return getMessage();
        }
        if("RETRY_COUNT".equals(columnName))
        {
            return getRetryCount();
        }
        if("MESSAGE_GROUP_ID".equals(columnName))
        {
            return getMessageGroupId();
        }
        if("CREATED_DATETIME".equals(columnName))
        {
            return getCreatedDatetime();
        }
        if("CREATED_BY".equals(columnName))
        {
            return getCreatedBy();
        }
        return null;
    }
    
    /**
     * The two key columns. Both must be non-null before getPrimaryKey is called. equals and
     * hashCode read only these two.
     */
    private Long taskQueueId;
    private String messageId;
    private String message;
    private Integer retryCount;
    private String messageGroupId;
    private Long createdDatetime;
    private Long createdBy;
    /**
     * Linked entities that updateRelations fills in. update, the copy constructor and the stream
     * methods leave them untouched.
     */
    private Task_Queue taskQueueIdBean;
    private MyUsers createdByBean;
    
    public void setTaskQueueId(Long taskQueueId)
    {
        this.taskQueueId = taskQueueId;
    }
    
    public Long getTaskQueueId()
    {
        return taskQueueId;
    }
    
    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }
    
    public String getMessageId()
    {
        return messageId;
    }
    
    public void setMessage(String message)
    {
        this.message = message;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public void setRetryCount(Integer retryCount)
    {
        this.retryCount = retryCount;
    }
    
    public Integer getRetryCount()
    {
        return retryCount;
    }
    
    public void setMessageGroupId(String messageGroupId)
    {
        this.messageGroupId = messageGroupId;
    }
    
    public String getMessageGroupId()
    {
        return messageGroupId;
    }
    
    public void setCreatedDatetime(Long createdDatetime)
    {
        this.createdDatetime = createdDatetime;
    }
    
    public Long getCreatedDatetime()
    {
        return createdDatetime;
    }
    
    public void setCreatedBy(Long createdBy)
    {
        this.createdBy = createdBy;
    }
    
    public Long getCreatedBy()
    {
        return createdBy;
    }
    
    /**
     * Setting the linked object does not change the taskQueueId column value; the two are kept in
     * step only by updateRelations.
     */
    public void setTaskQueueIdBean(Task_Queue taskQueueIdBean)
    {
        this.taskQueueIdBean = taskQueueIdBean;
    }
    
    public Task_Queue getTaskQueueIdBean()
    {
        return taskQueueIdBean;
    }
    
    /**
     * Like the task queue link, this object is set independently of the createdBy column value.
     */
    public void setCreatedByBean(MyUsers createdByBean)
    {
        this.createdByBean = createdByBean;
    }
    
    public MyUsers getCreatedByBean()
    {
        return createdByBean;
    }
    
    /**
     * Combines the TASK_QUEUE_ID and MESSAGE_ID equality predicates with commons-collections
     * allPredicate. The result matches an entity only when both hold.
     */
    public static Predicate getPKPredicate(Long taskQueueId, String messageId)
    {
    	return PredicateUtils.allPredicate(new Predicate[]{

    			taskQueueIdEqual(taskQueueId),

    			messageIdEqual(messageId)

    	});

    }
    
    /**
     * A null row is ignored. A row from another table throws before any field changes. After that,
     * all seven columns are copied, nulls included, and each value is cast to the field's wrapper
     * type. A wrong type throws ClassCastException after the earlier setters have already run.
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
        setMessageId((String)row.get("MESSAGE_ID"));
        setMessage((String)row.get("MESSAGE"));
        setRetryCount((Integer)row.get("RETRY_COUNT"));
        setMessageGroupId((String)row.get("MESSAGE_GROUP_ID"));
        setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
        setCreatedBy((Long)row.get("CREATED_BY"));
    }
    
    /**
     * Column positions 0 to 6 follow the field order TASK_QUEUE_ID, MESSAGE_ID, MESSAGE,
     * RETRY_COUNT, MESSAGE_GROUP_ID, CREATED_DATETIME, CREATED_BY. Any reordering there must be
     * matched here.
     */
    public void update(EntityRow row ) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // A complete row overwrites every field. A partial row overwrites only the positions it
        // carries and keeps the current values elsewhere. For example, a row with only positions 2
        // and 3 present updates just message and retryCount.
        if(row.allColumnValuesPresent())
        {
            setTaskQueueId((Long)row.get(0));
            setMessageId((String)row.get(1));
            setMessage((String)row.get(2));
            setRetryCount((Integer)row.get(3));
            setMessageGroupId((String)row.get(4));
            setCreatedDatetime((Long)row.get(5));
            setCreatedBy((Long)row.get(6));
        }
        else
        {
            if(row.isColumnValuePresent(0))
            {
    			setTaskQueueId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                setMessageId((String)row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
                setMessage((String)row.get(2));
            }
            if(row.isColumnValuePresent(3))
            {
                setRetryCount((Integer)row.get(3));
            }
            if(row.isColumnValuePresent(4))
            {
                setMessageGroupId((String)row.get(4));
            }
            if(row.isColumnValuePresent(5))
            {
                setCreatedDatetime((Long)row.get(5));
            }
            if(row.isColumnValuePresent(6))
            {
                setCreatedBy((Long)row.get(6));
            }
        }
    }
    
    /**
     * Resolves both foreign keys through parentDataSet and registers each found entity in the
     * set's relation index. When a column is null or no matching entity is found, the existing
     * linked object is kept as it was, not cleared.
     */
    public void updateRelations()
    {
        Task_Queue taskQueueEnqueuedMessageFk1Entity = null;
        if(taskQueueId != null)
        {
            // When TASK_QUEUE_ID is Task_Queue's key column, a direct key lookup is used.
            // Otherwise the data set is searched with an equality predicate on that column.
            if(Task_Queue.isPrimaryKey("TASK_QUEUE_ID"))
            {
                Task_Queue.TaskQueueEntityKey key = new Task_Queue.TaskQueueEntityKey(taskQueueId);
                taskQueueEnqueuedMessageFk1Entity = (Task_Queue)parentDataSet.getEntity("Task_Queue",key);
            }
            else
            {
                BeanPredicate taskQueueEnqueuedMessageFk1Predicate = Task_Queue.taskQueueIdEqual(taskQueueId);
                taskQueueEnqueuedMessageFk1Entity = (Task_Queue)parentDataSet.getEntity(taskQueueEnqueuedMessageFk1Predicate);
            }
        }
        if( taskQueueEnqueuedMessageFk1Entity != null)
        {
            this.setTaskQueueIdBean(taskQueueEnqueuedMessageFk1Entity);
             // Records this entity under the referenced Task_Queue in the data set's relation
             // index, labelled with the foreign-key column name.
             parentDataSet.updateRelationIndex(taskQueueEnqueuedMessageFk1Entity, this, "TASK_QUEUE_ID");			
        }
        MyUsers taskQueueEnqueuedMessageFk2Entity = null;
        if(createdBy != null)
        {
            // Uses the same choice as above for the CREATED_BY reference: a key lookup when
            // USER_ID is MyUsers' key column, otherwise a predicate search on USER_ID.
            if(MyUsers.isPrimaryKey("USER_ID"))
            {
                MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
                taskQueueEnqueuedMessageFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
            }
            else
            {
                BeanPredicate taskQueueEnqueuedMessageFk2Predicate = MyUsers.userIdEqual(createdBy);
                taskQueueEnqueuedMessageFk2Entity = (MyUsers)parentDataSet.getEntity(taskQueueEnqueuedMessageFk2Predicate);
            }
        }
        if( taskQueueEnqueuedMessageFk2Entity != null)
        {
            this.setCreatedByBean(taskQueueEnqueuedMessageFk2Entity);
             // Registers the MyUsers relation under the CREATED_BY column name.
             parentDataSet.updateRelationIndex(taskQueueEnqueuedMessageFk2Entity, this, "CREATED_BY");			
        }
    }
    
    /**
     * Tests one column in memory against a value using these operator codes: 0 equal, 1 not equal,
     * 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. The four text columns add 10
     * starts with, 11 ends with, 12 contains and 13 not contains. Codes 2 and 3, codes 10 to 13 on
     * a number column, and unknown column names all reach the final false.
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if("TASK_QUEUE_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                     // Codes 0 and 1 pass the value uncast. The ordering codes cast it to Long, so
                     // a value of another type throws ClassCastException. For example, code 4 with
                     // 5L on queue id 7 calls greaterThanOrEqual(7, 5).
                     return BeanPredicateUtil.equal( getTaskQueueId(),value);
                case 1 :
                     return BeanPredicateUtil.notEqual( getTaskQueueId(),value);
                case 4 :
                     return BeanPredicateUtil.greaterThanOrEqual( getTaskQueueId(), (Long)value);
                case 5 :
                     return BeanPredicateUtil.greaterThan( getTaskQueueId(), (Long)value);
                case 6 :
                     return BeanPredicateUtil.lessThanOrEqual( getTaskQueueId(), (Long)value);
                case 7 :
                     return BeanPredicateUtil.lessThan( getTaskQueueId(), (Long)value);
                case 8:
                     // Codes 8 and 9 expect a Collection of candidate values. The List-taking
                     // factories below supply exactly that type.
                     return BeanPredicateUtil.in( getTaskQueueId(),(Collection)value);
                case 9:
                     return BeanPredicateUtil.notIn( getTaskQueueId(),(Collection)value);
                
            }
        }
        else if("MESSAGE_ID".equals(columnName))
        {
            // The message id is a String column, so codes 10 to 13 apply here, each with the value
            // cast to String.
            switch(operator)
            {
                case 0 :
                     return BeanPredicateUtil.equal( getMessageId(),value);
                case 1 :
                     return BeanPredicateUtil.notEqual( getMessageId(),value);
                case 4 :
                     return BeanPredicateUtil.greaterThanOrEqual( getMessageId(), (String)value);
                case 5 :
                     return BeanPredicateUtil.greaterThan( getMessageId(), (String)value);
                case 6 :
                     return BeanPredicateUtil.lessThanOrEqual( getMessageId(), (String)value);
                case 7 :
                     return BeanPredicateUtil.lessThan( getMessageId(), (String)value);
                case 8:
                     return BeanPredicateUtil.in( getMessageId(),(Collection)value);
                case 9:
                     return BeanPredicateUtil.notIn( getMessageId(),(Collection)value);
                case 10:
                     return BeanPredicateUtil.startsWith( getMessageId(), (String)value);
                case 11:
                     return BeanPredicateUtil.endsWith( getMessageId(), (String)value);
                case 12:
                     return BeanPredicateUtil.contains( getMessageId(), (String)value);
                case 13:
                     return BeanPredicateUtil.notContains( getMessageId(), (String)value);
                
            }
        }
        else if("MESSAGE".equals(columnName))
        {
            // The MESSAGE branch supports the same operator set as MESSAGE_ID.
            switch(operator)
            {
                case 0 :
                     return BeanPredicateUtil.equal( getMessage(),value);
                case 1 :
                     return BeanPredicateUtil.notEqual( getMessage(),value);
                case 4 :
                     return BeanPredicateUtil.greaterThanOrEqual( getMessage(), (String)value);
                case 5 :
                     return BeanPredicateUtil.greaterThan( getMessage(), (String)value);
                case 6 :
                     return BeanPredicateUtil.lessThanOrEqual( getMessage(), (String)value);
                case 7 :
                     return BeanPredicateUtil.lessThan( getMessage(), (String)value);
                case 8:
                     return BeanPredicateUtil.in( getMessage(),(Collection)value);
                case 9:
                     return BeanPredicateUtil.notIn( getMessage(),(Collection)value);
                case 10:
                     return BeanPredicateUtil.startsWith( getMessage(), (String)value);
                case 11:
                     return BeanPredicateUtil.endsWith( getMessage(), (String)value);
                case 12:
                     return BeanPredicateUtil.contains( getMessage(), (String)value);
                case 13:
                     return BeanPredicateUtil.notContains( getMessage(), (String)value);
                
            }
        }
        else if("RETRY_COUNT".equals(columnName))
        {
            // Retry count compares as Integer. For example, passing 3L with code 5 throws
            // ClassCastException, while 3 compares normally.
            switch(operator)
            {
                case 0 :
                     return BeanPredicateUtil.equal( getRetryCount(),value);
                case 1 :
                     return BeanPredicateUtil.notEqual( getRetryCount(),value);
                case 4 :
                     return BeanPredicateUtil.greaterThanOrEqual( getRetryCount(), (Integer)value);
                case 5 :
                     return BeanPredicateUtil.greaterThan( getRetryCount(), (Integer)value);
                case 6 :
                     return BeanPredicateUtil.lessThanOrEqual( getRetryCount(), (Integer)value);
                case 7 :
                     return BeanPredicateUtil.lessThan( getRetryCount(), (Integer)value);
                case 8:
                     return BeanPredicateUtil.in( getRetryCount(),(Collection)value);
                case 9:
                     return BeanPredicateUtil.notIn( getRetryCount(),(Collection)value);
                
            }
        }
        else if("MESSAGE_GROUP_ID".equals(columnName))
        {
            // Message group id is a String column, so it accepts codes 10 to 13 as well.
            switch(operator)
            {
                case 0 :
                     return BeanPredicateUtil.equal( getMessageGroupId(),value);
                case 1 :
                     return BeanPredicateUtil.notEqual( getMessageGroupId(),value);
                case 4 :
                     return BeanPredicateUtil.greaterThanOrEqual( getMessageGroupId(), (String)value);
                case 5 :
                     return BeanPredicateUtil.greaterThan( getMessageGroupId(), (String)value);
                case 6 :
                     return BeanPredicateUtil.lessThanOrEqual( getMessageGroupId(), (String)value);
                case 7 :
                     return BeanPredicateUtil.lessThan( getMessageGroupId(), (String)value);
                case 8:
                     return BeanPredicateUtil.in( getMessageGroupId(),(Collection)value);
                case 9:
                     return BeanPredicateUtil.notIn( getMessageGroupId(),(Collection)value);
                case 10:
                     return BeanPredicateUtil.startsWith( getMessageGroupId(), (String)value);
                case 11:
                     return BeanPredicateUtil.endsWith( getMessageGroupId(), (String)value);
                case 12:
                     return BeanPredicateUtil.contains( getMessageGroupId(), (String)value);
                case 13:
                     return BeanPredicateUtil.notContains( getMessageGroupId(), (String)value);
                
            }
        }
        else if("CREATED_DATETIME".equals(columnName))
        {
            // The creation time is compared as a Long, so a value with code 4 to 7 must be a Long.
            switch(operator)
            {
                case 0 :
                     return BeanPredicateUtil.equal( getCreatedDatetime(),value);
                case 1 :
                     return BeanPredicateUtil.notEqual( getCreatedDatetime(),value);
                case 4 :
                     return BeanPredicateUtil.greaterThanOrEqual( getCreatedDatetime(), (Long)value);
                case 5 :
                     return BeanPredicateUtil.greaterThan( getCreatedDatetime(), (Long)value);
                case 6 :
                     return BeanPredicateUtil.lessThanOrEqual( getCreatedDatetime(), (Long)value);
                case 7 :
                     return BeanPredicateUtil.lessThan( getCreatedDatetime(), (Long)value);
                case 8:
                     return BeanPredicateUtil.in( getCreatedDatetime(),(Collection)value);
                case 9:
                     return BeanPredicateUtil.notIn( getCreatedDatetime(),(Collection)value);
                
            }
        }
        else if("CREATED_BY".equals(columnName))
        {
            // Creator id also compares as Long, and codes 10 to 13 fall through to false.
            switch(operator)
            {
                case 0 :
                     return BeanPredicateUtil.equal( getCreatedBy(),value);
                case 1 :
                     return BeanPredicateUtil.notEqual( getCreatedBy(),value);
                case 4 :
                     return BeanPredicateUtil.greaterThanOrEqual( getCreatedBy(), (Long)value);
                case 5 :
                     return BeanPredicateUtil.greaterThan( getCreatedBy(), (Long)value);
                case 6 :
                     return BeanPredicateUtil.lessThanOrEqual( getCreatedBy(), (Long)value);
                case 7 :
                     return BeanPredicateUtil.lessThan( getCreatedBy(), (Long)value);
                case 8:
                     return BeanPredicateUtil.in( getCreatedBy(),(Collection)value);
                case 9:
                     return BeanPredicateUtil.notIn( getCreatedBy(),(Collection)value);
                
            }
        }
        // Reached for an unknown column and for any operator code the column's switch does not
        // list.
        return false;
    }
    
    /**
     * Only TASK_QUEUE_ID and MESSAGE_ID are compared, so two entities with the same key but
     * different message text are equal. This matches hashCode, which also reads only those two
     * fields.
     */
    @Override
    public boolean equals(final Object object) 
    {
        if (object == null)
        {
            return false;
        }
        
        if(this == object)
        {
            return true;
        }
        
        if (!(object instanceof Task_Queue_Enqueued_Message))
        {
            return false; 
        }
        final Task_Queue_Enqueued_Message passedTask_Queue_Enqueued_Message = (Task_Queue_Enqueued_Message) object;
        // When either side is null, the pair counts as matching only if both are null. When
        // neither is null, the values are compared with equals.
        if((passedTask_Queue_Enqueued_Message.getTaskQueueId()==null)||(this.taskQueueId==null))
        {
            if((passedTask_Queue_Enqueued_Message.getTaskQueueId()==null) != (this.taskQueueId==null))
            {
                return false;
            }
        }
        else if(!passedTask_Queue_Enqueued_Message.getTaskQueueId().equals(this.taskQueueId))
        {
            return false;
        }
        // The same null rule is applied to the message id.
        if((passedTask_Queue_Enqueued_Message.getMessageId()==null)||(this.messageId==null))
        {
            if((passedTask_Queue_Enqueued_Message.getMessageId()==null) != (this.messageId==null))
            {
                return false;
            }
        }
        else if(!passedTask_Queue_Enqueued_Message.getMessageId().equals(this.messageId))
        {
            return false;
        }
        return true;
    }
    
    /**
     * For id 7 and message id "a" the result is -1 + 7 + 97 = 103, the same as the key class. A
     * null key field is skipped, so id 7 with a null message id gives 6.
     */
    @Override
    public int hashCode()
    {
        // The value is computed only while the cache still holds -1, from the key fields as they
        // are at that moment.
        if(hashCode == -1)
        {
            if(taskQueueId != null)
            {
                hashCode += taskQueueId.hashCode();
            }
            if(messageId != null)
            {
                hashCode += messageId.hashCode();
            }
        }
        return hashCode;
    }
    
    /**
     * Example output:
     * "Task_Queue_Enqueued_Message={TASK_QUEUE_ID=7,MESSAGE_ID=a,MESSAGE=...,RETRY_COUNT=0,...}".
     * Null columns print as "null".
     */
    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        final StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("TASK_QUEUE_ID");
        sb.append(equal);
        sb.append(getTaskQueueId());
        sb.append(comma);
        sb.append("MESSAGE_ID");
        sb.append(equal);
        sb.append(getMessageId());
        sb.append(comma);
        sb.append("MESSAGE");
        sb.append(equal);
        sb.append(getMessage());
        sb.append(comma);
        sb.append("RETRY_COUNT");
        sb.append(equal);
        sb.append(getRetryCount());
        sb.append(comma);
        sb.append("MESSAGE_GROUP_ID");
        sb.append(equal);
        sb.append(getMessageGroupId());
        sb.append(comma);
        sb.append("CREATED_DATETIME");
        sb.append(equal);
        sb.append(getCreatedDatetime());
        sb.append(comma);
        sb.append("CREATED_BY");
        sb.append(equal);
        sb.append(getCreatedBy());
        sb.append("}");
        return sb.toString();
    }
    
	/**
	 * Each column is written as a marker byte followed by its value when present. The order must
	 * stay the same as in readExternal. The writeUTF calls throw UTFDataFormatException when a
	 * string's modified UTF-8 form exceeds 65535 bytes. parentDataSet and the linked objects are
	 * not written.
	 */
	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if(taskQueueId == null)
        {
            // The 'p' marker means null, and no value bytes follow it.
            out.writeByte('p');
        }
        else
        {
            // The 's' marker means a value follows in the column's own width: long, UTF string or
            // int.
            out.writeByte('s');
            out.writeLong(taskQueueId);
        }
        if(messageId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(messageId);
        }
        if(message == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(message);
        }
        if(retryCount == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(retryCount);
        }
        if(messageGroupId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(messageGroupId);
        }
        if(createdDatetime == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(createdDatetime);
        }
        if(createdBy == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(createdBy);
        }
    }
    
    /**
     * Reads the columns back in the same order writeExternal used. Any marker byte other than 'p'
     * is taken to mean a value follows. Fields marked 'p' keep the null they got from the
     * no-argument constructor.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        char objectStatus;
        if((objectStatus = (char)in.readByte()) != 'p')
        {
            this.taskQueueId = in.readLong();
        }
        if((objectStatus = (char)in.readByte()) != 'p')
        {
            this.messageId = in.readUTF();
        }
        if((objectStatus = (char)in.readByte()) != 'p')
        {
            this.message = in.readUTF();
        }
        if((objectStatus = (char)in.readByte()) != 'p')
        {
            this.retryCount = in.readInt();
        }
        if((objectStatus = (char)in.readByte()) != 'p')
        {
            this.messageGroupId = in.readUTF();
        }
        if((objectStatus = (char)in.readByte()) != 'p')
        {
            this.createdDatetime = in.readLong();
        }
        if((objectStatus = (char)in.readByte()) != 'p')
        {
            this.createdBy = in.readLong();
        }
    }
    
    /**
     * Each factory bundles the table, the column, the value and one of the operator codes that
     * evaluate understands. Here code 0 means equality on TASK_QUEUE_ID.
     */
    public static BeanPredicate taskQueueIdEqual(Long taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","TASK_QUEUE_ID",taskQueueId,  0);
    }
    
    public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","TASK_QUEUE_ID",taskQueueId,  4);
    }
    
    public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","TASK_QUEUE_ID",taskQueueId,  5);
    }
    
    /**
     * The In and NotIn variants take a List and use codes 8 and 9, matching evaluate's Collection
     * cast.
     */
    public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","TASK_QUEUE_ID",taskQueueId,  8);
    }
    
    public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","TASK_QUEUE_ID",taskQueueId,  6);
    }
    
    public static BeanPredicate taskQueueIdLessThan(Long taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","TASK_QUEUE_ID",taskQueueId,  7);
    }
    
    public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","TASK_QUEUE_ID",taskQueueId,  1);
    }
    
    public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","TASK_QUEUE_ID",taskQueueId,  9);
    }
    
    /**
     * Codes 10 to 13 are offered only for the String columns, matching the branches in evaluate.
     */
    public static BeanPredicate messageIdContains(String messageId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_ID",messageId,  12);
    }
    
    public static BeanPredicate messageIdEndsWith(String messageId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_ID",messageId,  11);
    }
    
    public static BeanPredicate messageIdNotContains(String messageId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_ID",messageId,  13);
    }
    
    public static BeanPredicate messageIdStartsWith(String messageId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_ID",messageId,  10);
    }
    
    public static BeanPredicate messageIdEqual(String messageId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_ID",messageId,  0);
    }
    
    public static BeanPredicate messageIdIn(List<String> messageId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_ID",messageId,  8);
    }
    
    public static BeanPredicate messageIdNotEqual(String messageId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_ID",messageId,  1);
    }
    
    public static BeanPredicate messageIdNotIn(List<String> messageId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_ID",messageId,  9);
    }
    
    /**
     * The MESSAGE factories cover the same eight text and equality operators as MESSAGE_ID.
     */
    public static BeanPredicate messageContains(String message)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE",message,  12);
    }
    
    public static BeanPredicate messageEndsWith(String message)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE",message,  11);
    }
    
    public static BeanPredicate messageNotContains(String message)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE",message,  13);
    }
    
    public static BeanPredicate messageStartsWith(String message)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE",message,  10);
    }
    
    public static BeanPredicate messageEqual(String message)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE",message,  0);
    }
    
    public static BeanPredicate messageIn(List<String> message)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE",message,  8);
    }
    
    public static BeanPredicate messageNotEqual(String message)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE",message,  1);
    }
    
    public static BeanPredicate messageNotIn(List<String> message)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE",message,  9);
    }
    
    /**
     * The retry count factories provide the numeric set: 0, 1, 4 to 7, 8 and 9.
     */
    public static BeanPredicate retryCountEqual(Integer retryCount)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","RETRY_COUNT",retryCount,  0);
    }
    
    public static BeanPredicate retryCountGreaterThanOrEqual(Integer retryCount)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","RETRY_COUNT",retryCount,  4);
    }
    
    public static BeanPredicate retryCountGreaterThan(Integer retryCount)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","RETRY_COUNT",retryCount,  5);
    }
    
    public static BeanPredicate retryCountIn(List<Integer> retryCount)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","RETRY_COUNT",retryCount,  8);
    }
    
    public static BeanPredicate retryCountLessThanOrEqual(Integer retryCount)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","RETRY_COUNT",retryCount,  6);
    }
    
    public static BeanPredicate retryCountLessThan(Integer retryCount)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","RETRY_COUNT",retryCount,  7);
    }
    
    public static BeanPredicate retryCountNotEqual(Integer retryCount)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","RETRY_COUNT",retryCount,  1);
    }
    
    public static BeanPredicate retryCountNotIn(List<Integer> retryCount)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","RETRY_COUNT",retryCount,  9);
    }
    
    /**
     * MESSAGE_GROUP_ID gets the full String operator set, like the other text columns.
     */
    public static BeanPredicate messageGroupIdContains(String messageGroupId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_GROUP_ID",messageGroupId,  12);
    }
    
    public static BeanPredicate messageGroupIdEndsWith(String messageGroupId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_GROUP_ID",messageGroupId,  11);
    }
    
    public static BeanPredicate messageGroupIdNotContains(String messageGroupId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_GROUP_ID",messageGroupId,  13);
    }
    
    public static BeanPredicate messageGroupIdStartsWith(String messageGroupId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_GROUP_ID",messageGroupId,  10);
    }
    
    public static BeanPredicate messageGroupIdEqual(String messageGroupId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_GROUP_ID",messageGroupId,  0);
    }
    
    public static BeanPredicate messageGroupIdIn(List<String> messageGroupId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_GROUP_ID",messageGroupId,  8);
    }
    
    public static BeanPredicate messageGroupIdNotEqual(String messageGroupId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_GROUP_ID",messageGroupId,  1);
    }
    
    public static BeanPredicate messageGroupIdNotIn(List<String> messageGroupId)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","MESSAGE_GROUP_ID",messageGroupId,  9);
    }
    
    /**
     * The creation time factories use the numeric codes, with a Long value as evaluate expects.
     */
    public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_DATETIME",createdDatetime,  0);
    }
    
    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_DATETIME",createdDatetime,  4);
    }
    
    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_DATETIME",createdDatetime,  5);
    }
    
    public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_DATETIME",createdDatetime,  8);
    }
    
    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_DATETIME",createdDatetime,  6);
    }
    
    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_DATETIME",createdDatetime,  7);
    }
    
    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_DATETIME",createdDatetime,  1);
    }
    
    public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_DATETIME",createdDatetime,  9);
    }
    
    /**
     * The CREATED_BY factories filter on the raw user id column, not on the linked MyUsers object.
     */
    public static BeanPredicate createdByEqual(Long createdBy)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_BY",createdBy,  0);
    }
    
    public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_BY",createdBy,  4);
    }
    
    public static BeanPredicate createdByGreaterThan(Long createdBy)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_BY",createdBy,  5);
    }
    
    public static BeanPredicate createdByIn(List<Long> createdBy)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_BY",createdBy,  8);
    }
    
    public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_BY",createdBy,  6);
    }
    
    public static BeanPredicate createdByLessThan(Long createdBy)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_BY",createdBy,  7);
    }
    
    public static BeanPredicate createdByNotEqual(Long createdBy)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_BY",createdBy,  1);
    }
    
    public static BeanPredicate createdByNotIn(List<Long> createdBy)
    {
        return new BeanPredicate("Task_Queue_Enqueued_Message","CREATED_BY",createdBy,  9);
    }
    
    /**
     * Joins with Task_Queue as the base table and this table as the referencing one, matching
     * TASK_QUEUE_ID on both sides with the caller's join type.
     */
    public static Join getTaskQueueIdJoin(int joinType)
    {
        String[] baseColumns = {"TASK_QUEUE_ID"};
        String[] refColumns = {"TASK_QUEUE_ID"};
        return new Join("Task_Queue","Task_Queue_Enqueued_Message",baseColumns,refColumns,joinType);
    }
    
    /**
     * Swaps the sides so that this table is the base and Task_Queue is the referenced table, on
     * the same column pair.
     */
    public static Join getReversedTaskQueueIdJoin(int joinType)
    {
        String[] refColumns = {"TASK_QUEUE_ID"};
        String[] baseColumns = {"TASK_QUEUE_ID"};
        return new Join("Task_Queue_Enqueued_Message","Task_Queue",baseColumns,refColumns,joinType);
    }
    /**
     * A null or empty alias leaves that table unaliased. For example, (type, "q", null) aliases
     * Task_Queue as q and uses this table by its own name.
     */
    public static Join getTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"TASK_QUEUE_ID"};
        String[] refColumns = {"TASK_QUEUE_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Task_Queue",baseTableAlias) : new Table("Task_Queue");
        Table refTable = (refTableAlias != null  && !refTableAlias.isEmpty()) ? new Table("Task_Queue_Enqueued_Message",refTableAlias) : new Table("Task_Queue_Enqueued_Message");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    /**
     * Here the base alias applies to this table and the reference alias to Task_Queue, the reverse
     * of the method above.
     */
    public static Join getReversedTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"TASK_QUEUE_ID"};
        String[] baseColumns = {"TASK_QUEUE_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Task_Queue",refTableAlias) : new Table("Task_Queue");
        Table baseTable = (baseTableAlias != null  && !baseTableAlias.isEmpty()) ? new Table("Task_Queue_Enqueued_Message",baseTableAlias) : new Table("Task_Queue_Enqueued_Message");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    /**
     * Matches MyUsers.USER_ID as the base column against this table's CREATED_BY column.
     */
    public static Join getCreatedByJoin(int joinType)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        return new Join("MyUsers","Task_Queue_Enqueued_Message",baseColumns,refColumns,joinType);
    }
    
    /**
     * Makes this table the base, with CREATED_BY as its column and USER_ID on the MyUsers side.
     */
    public static Join getReversedCreatedByJoin(int joinType)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        return new Join("Task_Queue_Enqueued_Message","MyUsers",baseColumns,refColumns,joinType);
    }
    /**
     * Uses the same alias rule as the task queue join: a null or empty alias means the plain table
     * name.
     */
    public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
        Table refTable = (refTableAlias != null  && !refTableAlias.isEmpty()) ? new Table("Task_Queue_Enqueued_Message",refTableAlias) : new Table("Task_Queue_Enqueued_Message");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    /**
     * The base alias goes to this table and the reference alias goes to MyUsers.
     */
    public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
        Table baseTable = (baseTableAlias != null  && !baseTableAlias.isEmpty()) ? new Table("Task_Queue_Enqueued_Message",baseTableAlias) : new Table("Task_Queue_Enqueued_Message");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
}
