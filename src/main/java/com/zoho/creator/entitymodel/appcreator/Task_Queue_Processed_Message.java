/*
 * Holds one row of the Task_Queue_Processed_Message table as an in-memory entity, identified by
 * the pair of task queue id and message id, and turns that pair into entity keys, key-only rows,
 * query criteria and predicates. Column values come in through either update method, and
 * updateRelations then looks up the linked Task_Queue and MyUsers beans through the parent data
 * set and records this entity in that set's relation index. evaluate tests a column against a
 * value with an operator code; the static predicate factories store those same codes in each
 * BeanPredicate they build. writeExternal and readExternal move the eight columns as a fixed
 * sequence of a marker byte followed by the value, so the two methods must keep the same field
 * order. Static join builders link this table to Task_Queue on TASK_QUEUE_ID and to MyUsers on
 * CREATED_BY, each in either direction and with optional aliases.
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
 * Entity bean for one row; the two key columns decide equality and hashing, while the other six
 * columns are plain data that only take part in get, evaluate, toString and serialization.
 */
public class Task_Queue_Processed_Message implements Entity, Externalizable
{
    /**
     * The stream's class descriptor is checked against this value when an instance is read back,
     * so changing it makes earlier streams unreadable even though the field layout itself is set
     * by writeExternal and readExternal.
     */
    static final long serialVersionUID = -970999582L;
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // The copy gets all eight column values and is attached to the given data set, but the
        // resolved Task_Queue and MyUsers beans are not carried over and its cached hash starts
        // fresh at -1, so updateRelations must run again on the copy.
        return new Task_Queue_Processed_Message(parentDataSet, this);
    }
    
    @Override
    public String getTableNameInDataBase()
    {
        return "Task_Queue_Processed_Message";
    }
    
    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
    }
    /**
     * Set by a constructor or setParentDataSet; updateRelations reads it without a null check
     * whenever a foreign key column is non-null, so it must be assigned before that call.
     */
    private EntityDataSet parentDataSet;
    @Override
    public EntityKey getPrimaryKey()
    {
        // The order taskQueueId then messageId must match the casts in the key's varargs
        // constructor; both fields must be non-null here, because the key unboxes the id into a
        // long and hashes the message id.
        Object[] pkValues=new Object[]{taskQueueId,messageId};
        return new TaskQueueProcessedMessageEntityKey(pkValues);
    }
    
    /**
     * Returns a Row carrying only the two key columns, with the other six columns left unset, so
     * it names this row without holding its data.
     */
    @Override
    public Row getRowWithPK() {
          Row row=new Row("Task_Queue_Processed_Message");
          row.set("TASK_QUEUE_ID", taskQueueId);
          row.set("MESSAGE_ID", messageId);
          return row;
          
      }

      @Override
      public Criteria getPrimaryKeyCriteria() {
          // Starts from a criterion on TASK_QUEUE_ID and narrows it with and, so only a row
          // matching both key columns satisfies the result.
          Criteria pkCriteria=null;
          Predicate[] pkPredicates=new Predicate[2];
          
          Column TASK_QUEUE_IDColumn=new Column("Task_Queue_Processed_Message", "TASK_QUEUE_ID");
          pkCriteria = new Criteria(TASK_QUEUE_IDColumn,taskQueueId,0);
          
          Column MESSAGE_IDColumn=new Column("Task_Queue_Processed_Message", "MESSAGE_ID");
          // Reassigning the result of and keeps the combined criterion; the other key column is
          // compared with the same operator code 0 as the first.
          pkCriteria =pkCriteria.and(new Criteria(MESSAGE_IDColumn,messageId,0));
          return pkCriteria;
      }
      
      
      
           /**
            * Immutable value key for this table, used by getPrimaryKey; the hash is fixed at
            * construction, so a key can sit in hashed maps without being recomputed.
            */
           public static class TaskQueueProcessedMessageEntityKey implements EntityKey{
                private final long taskQueueId;
    			private final String messageId;
    			
    			
    			/**
    			 * Precomputed once in either constructor and returned as-is by hashCode.
    			 */
    			private final int hashcode;
    			/**
    			 * Takes the key values in table order, first the task queue id as a Long and then
    			 * the message id as a String; a wrong type fails with ClassCastException.
    			 */
    			protected TaskQueueProcessedMessageEntityKey(Object... pkColArray)
    			{
    				// Rejects any count other than two before the casts, so a short array never
    				// produces an ArrayIndexOutOfBoundsException here.
    				if(pkColArray.length!=2)
    				{
    					throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
    				}
    				
    				// The hash is -1 plus the id's long hash plus the message id's string hash;
    				// for id 5 and message id "a" that is -1 + 5 + 97 = 101. The message id must
    				// be non-null at this point.
    				this.taskQueueId=(Long)pkColArray[0];this.messageId=(String)pkColArray[1];hashcode=-1+Long.hashCode(taskQueueId)+messageId.hashCode();
    			}
    				/**
    				 * Uses the same hash formula as the varargs constructor, so keys built either
    				 * way from the same pair are equal and hash the same.
    				 */
    				public TaskQueueProcessedMessageEntityKey(long taskQueueId,String messageId){
    			this.taskQueueId=taskQueueId;this.messageId=messageId;hashcode=-1+Long.hashCode(taskQueueId)+messageId.hashCode();}
                @Override
                public boolean equals(Object object)
                {
                    
                	if(object==null)
                    {
                        //Object is null... return false
                        return false;
                    }
                    if(this==object) 
                    {
                        //Object refer to same object, return true
                        return true;
                    }
                    if(!(object instanceof TaskQueueProcessedMessageEntityKey))
                    {
                        //Object of different type, return false
                        return false;
                    }
                    TaskQueueProcessedMessageEntityKey passedEntityKey=(TaskQueueProcessedMessageEntityKey)object;
                    // The id is a primitive long here, so a plain != compares values rather than
                    // references.
                    if(taskQueueId!=passedEntityKey.taskQueueId)
                    {
                    	return false;
                    }
                    // Objects.equals treats two null message ids as equal and never calls equals
                    // on a null reference.
                    if(!Objects.equals(messageId, passedEntityKey.messageId))
                    {
                    	return false;
                    }
                    // Only reached when both key parts match, which agrees with hashCode, since
                    // equal pairs give equal precomputed hashes.
                    return true;          
                }
                @Override
                public int hashCode()
                {
                    return hashcode;
                }
                @Override
                public String toString()
                {
                	
                	// Produces the pair in brackets, for example [5,a] for id 5 and message id
                	// "a"; a null message id prints as null.
                	java.lang.StringBuilder sb = new java.lang.StringBuilder();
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
       * Shared by every instance and returned as-is by getPKColumnDetails, so writing into the
       * returned array changes what isPrimaryKey accepts everywhere.
       */
      private static String[] pkColumns = {"TASK_QUEUE_ID","MESSAGE_ID"};
      private  Long taskQueueId;
      private  String messageId;
      private  String message;
      private  Integer status;
      private  Integer retryCount;
      private  String messageGroupId;
      private  Long createdDatetime;
      private  Long	createdBy;
        /**
         * -1 marks the hash as not yet computed; hashCode fills it in on first use.
         */
        private int hashCode=-1;
        /**
         * Filled only by setTaskQueueIdBean or by updateRelations when a matching Task_Queue is
         * found in the parent data set.
         */
        private Task_Queue taskQueueIdBean;
        /**
         * Filled only by setCreatedByBean or by updateRelations when a matching MyUsers entity is
         * found for createdBy.
         */
        private MyUsers createdByBean;
      
      
      
      public static String[] getPKColumnDetails()
      {
          return pkColumns;
      }
      
      /**
       * Returns true only if every given name is one of the two key columns, compared exactly and
       * case-sensitively; for example ("MESSAGE_ID") gives true, ("MESSAGE_ID","STATUS") gives
       * false, and a call with no names gives true because the loop never runs.
       */
      public static boolean isPrimaryKey(String... keys)
      {
          for(int i=0;i<keys.length;i++)
          {
              if(!ArrayUtils.contains(pkColumns,keys[i]))
              {
                  return false;
              }
          }
          return true;
      }
      
      @Override
      public  Object get(String columnName)
      {
    	  // Matches upper-case column names exactly; an unknown name returns null, which callers
    	  // cannot tell apart from a column whose value is null.
    	  if("TASK_QUEUE_ID".equals(columnName))
          {
              return this.getTaskQueueId( );
          }else if("MESSAGE_ID".equals(columnName))
          {
              return this.getMessageId( );
          }else if("MESSAGE".equals(columnName))
          {
              return this.getMessage( );
          }else if("STATUS".equals(columnName))
          {
              return this.getStatus( );
          }else if("RETRY_COUNT".equals(columnName))
          {
              return this.getRetryCount( );
          }else if("MESSAGE_GROUP_ID".equals(columnName))
          {
              return this.getMessageGroupId( );
          }else if("CREATED_DATETIME".equals(columnName))
          {
              return this.getCreatedDatetime( );
          }else if("CREATED_BY".equals(columnName))
          {
              return this.getCreatedBy( );
          }
          return null;
      }
      
      public void setTaskQueueId(Long taskQueueId)
      {
          this.taskQueueId=taskQueueId;
      }
      
      public Long getTaskQueueId()
      {
          return this.taskQueueId;
      }
          
      
      public void setMessageId(String messageId)
      {
          this.messageId=messageId;
      }
      
      public String getMessageId()
      {
          return this.messageId;
      }
          
      
      public void setMessage(String message)
      {
          this.message=message;
      }
      
      public String getMessage()
      {
          return this.message;
      }
          
      
      public void setStatus(Integer status)
      {
          this.status=status;
      }
      
      public Integer getStatus()
      {
          return this.status;
      }
          
      
      public void setRetryCount(Integer retryCount)
      {
          this.retryCount=retryCount;
      }
      
      public Integer getRetryCount()
      {
          return this.retryCount;
      }
          
      
      public void setMessageGroupId(String messageGroupId)
      {
          this.messageGroupId=messageGroupId;
      }
      
      public String getMessageGroupId()
      {
          return this.messageGroupId;
      }
          
      
      public void setCreatedDatetime(Long createdDatetime)
      {
          this.createdDatetime=createdDatetime;
      }
      
      public Long getCreatedDatetime()
      {
          return this.createdDatetime;
      }
          
      
      public void setCreatedBy(Long createdBy)
      {
          this.createdBy=createdBy;
      }
      
      public Long getCreatedBy()
      {
          return this.createdBy;
      }
          
      
      public void setTaskQueueIdBean(Task_Queue taskQueueIdBean)
      {
          this.taskQueueIdBean=taskQueueIdBean;
      }
      
      public Task_Queue getTaskQueueIdBean()
      {
          return this.taskQueueIdBean;
      }
          
      
      public void setCreatedByBean(MyUsers createdByBean)
      {
          this.createdByBean=createdByBean;
      }
      
      public MyUsers getCreatedByBean()
      {
          return this.createdByBean;
      }
          
      
      
      /**
       * Builds a predicate that holds only when both the TASK_QUEUE_ID and MESSAGE_ID predicates
       * hold, the in-memory counterpart of getPrimaryKeyCriteria.
       */
      public static Predicate getPKPredicate(Long taskQueueId,String messageId)
      {
         
          return PredicateUtils.allPredicate(new Predicate[]{taskQueueIdEqual(taskQueueId),
                          messageIdEqual(messageId)
                          });
          
      }
      
      public Task_Queue_Processed_Message()
      {
          // Resets the cached hash to its not-computed marker; all column fields start null.
          this.hashCode=-1;
         
      }
      
      public Task_Queue_Processed_Message(EntityDataSet parentDataSet)
      {
          // Attaches the data set that updateRelations will later search for related beans.
          this.parentDataSet=parentDataSet;
          this.hashCode=-1;
         
      }
      
      public Task_Queue_Processed_Message(EntityDataSet parentDataSet,Task_Queue_Processed_Message otherInstance)
      {
          // Copies only the eight column values from otherInstance, which must be non-null; the
          // related beans and that instance's cached hash are left behind.
          this.parentDataSet=parentDataSet;
          this.hashCode=-1;
          this.taskQueueId=otherInstance.getTaskQueueId( );
          this.messageId=otherInstance.getMessageId( );
          this.message=otherInstance.getMessage( );
          this.status=otherInstance.getStatus( );
          this.retryCount=otherInstance.getRetryCount( );
          this.messageGroupId=otherInstance.getMessageGroupId( );
          this.createdDatetime=otherInstance.getCreatedDatetime( );
          this.createdBy=otherInstance.getCreatedBy( );
         
           
      }
      
      /**
       * Fills every column from a persistence Row whose original table name is this table,
       * replacing all eight values at once rather than merging.
       */
      @Override
      public void update(Row row) throws DataAccessException,IllegalArgumentException
      {
          // A null row leaves the entity unchanged and raises no error.
          if(row==null)
          {
              return;
          }
          // Compares the row's original table name with this table's name and rejects any other
          // table before any field is touched, so a mismatch leaves the entity unchanged.
          if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
          {
              throw new IllegalArgumentException("Tablenames do not match");
          }
          
          
          // Each cast assumes the Row holds the column in the bean's Java type (Long, String or
          // Integer); another type fails with ClassCastException partway through, leaving earlier
          // fields already overwritten.
          this.setTaskQueueId((Long)row.get("TASK_QUEUE_ID"));
          this.setMessageId((String)row.get("MESSAGE_ID"));
          this.setMessage((String)row.get("MESSAGE"));
          this.setStatus((Integer)row.get("STATUS"));
          this.setRetryCount((Integer)row.get("RETRY_COUNT"));
          this.setMessageGroupId((String)row.get("MESSAGE_GROUP_ID"));
          this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
          this.setCreatedBy((Long)row.get("CREATED_BY"));
          
      }
      /**
       * Copies values from an EntityRow by position, where 0 through 7 follow the column order
       * TASK_QUEUE_ID, MESSAGE_ID, MESSAGE, STATUS, RETRY_COUNT, MESSAGE_GROUP_ID,
       * CREATED_DATETIME, CREATED_BY; a null row is ignored.
       */
      @Override
       public void update(EntityRow row)throws SQLException
       {
           if(row!=null)
           {
               // Rejects a row from another table before any field changes, in the same way as the
               // Row overload.
               if(!(row.getTableName().equals(this.getTableNameInDataBase())))
               {
                   throw new IllegalArgumentException("Table names do not match");
               }
               // When the row carries all columns, all eight are copied in one pass and the method
               // returns, skipping the per-column presence checks below.
               if(row.allColumnValuesPresent())
               {
                   this.setTaskQueueId((Long)row.get(0));
                   this.setMessageId((String)row.get(1));
                   this.setMessage((String)row.get(2));
                   this.setStatus((Integer)row.get(3));
                   this.setRetryCount((Integer)row.get(4));
                   this.setMessageGroupId((String)row.get(5));
                   this.setCreatedDatetime((Long)row.get(6));
                   this.setCreatedBy((Long)row.get(7));
                   
                   return;
               }
               
               // Partial row: only positions the row reports as present are copied, so a row
               // holding just position 2 updates MESSAGE and keeps the other seven values as they
               // were.
               if(row.isColumnValuePresent(0))
               {
                   this.setTaskQueueId((Long)row.get(0));
               }
               if(row.isColumnValuePresent(1))
               {
                   this.setMessageId((String)row.get(1));
               }
               if(row.isColumnValuePresent(2))
               {
                   this.setMessage((String)row.get(2));
               }
               if(row.isColumnValuePresent(3))
               {
                   this.setStatus((Integer)row.get(3));
               }
               if(row.isColumnValuePresent(4))
               {
                   this.setRetryCount((Integer)row.get(4));
               }
               if(row.isColumnValuePresent(5))
               {
                   this.setMessageGroupId((String)row.get(5));
               }
               if(row.isColumnValuePresent(6))
               {
                   this.setCreatedDatetime((Long)row.get(6));
               }
               if(row.isColumnValuePresent(7))
               {
                   this.setCreatedBy((Long)row.get(7));
               }
              
           }
       }
      
        /**
         * Resolves the two foreign keys into beans from the parent data set and records this
         * entity under each related bean in the data set's relation index. A null or unmatched key
         * leaves the current bean as it is, without clearing it.
         */
        @Override
        public void updateRelations() {
          	//Beans with respective foreign relations
          	Task_Queue taskQueueProcessedMessageFk1Entity=null;
              		// With a null TASK_QUEUE_ID no lookup happens and the entity stays null, so
              		// neither the bean setter nor the relation index is touched.
              		if(this.taskQueueId!=null){
        			// If TASK_QUEUE_ID is Task_Queue's primary key, a direct key lookup is used;
        			// otherwise the data set is searched with an equality predicate on that
        			// column.
        			if(Task_Queue.isPrimaryKey("TASK_QUEUE_ID")){
        			Task_Queue.TaskQueueEntityKey key=new Task_Queue.TaskQueueEntityKey(taskQueueId);
        			taskQueueProcessedMessageFk1Entity=(Task_Queue)this.parentDataSet.getEntity("Task_Queue", key);
        			}
        			else{
        			BeanPredicate taskQueueProcessedMessageFk1Predicate=Task_Queue.taskQueueIdEqual(taskQueueId);
                    taskQueueProcessedMessageFk1Entity=(Task_Queue)this.parentDataSet.getEntity(taskQueueProcessedMessageFk1Predicate);
        			}
              		}
        			// The bean is set and the relation recorded only when a matching Task_Queue
        			// was actually found in the data set.
        			if(taskQueueProcessedMessageFk1Entity!=null)
        			{
        			    this.setTaskQueueIdBean(taskQueueProcessedMessageFk1Entity);
        			    // Records this entity as related to the found Task_Queue under the
        			    // TASK_QUEUE_ID column, so the data set can go from that Task_Queue to its
        			    // processed messages.
        			    this.parentDataSet.updateRelationIndex(taskQueueProcessedMessageFk1Entity, this, "TASK_QUEUE_ID");
        			}
          	MyUsers taskQueueProcessedTaskFk2Entity=null;
              		// CREATED_BY follows the same path as the task queue link, but it is matched
              		// against MyUsers' USER_ID column.
              		if(this.createdBy!=null){
        			// Uses a key lookup when USER_ID is MyUsers' primary key, and an equality
        			// predicate on USER_ID otherwise.
        			if(MyUsers.isPrimaryKey("USER_ID")){
        			MyUsers.MyUsersEntityKey key=new MyUsers.MyUsersEntityKey(createdBy);
        			taskQueueProcessedTaskFk2Entity=(MyUsers)this.parentDataSet.getEntity("MyUsers", key);
        			}
        			else{
        			BeanPredicate taskQueueProcessedTaskFk2Predicate=MyUsers.userIdEqual(createdBy);
                    taskQueueProcessedTaskFk2Entity=(MyUsers)this.parentDataSet.getEntity(taskQueueProcessedTaskFk2Predicate);
        			}
              		}
        			if(taskQueueProcessedTaskFk2Entity!=null)
        			{
        			    this.setCreatedByBean(taskQueueProcessedTaskFk2Entity);
        			    // Records the link under CREATED_BY, so the data set can go from a user to
        			    // the rows that user created.
        			    this.parentDataSet.updateRelationIndex(taskQueueProcessedTaskFk2Entity, this, "CREATED_BY");
        			}
          	
        }
        
        // Operator codes: 0 equal, 1 not equal, 4-7 comparisons, 8/9 in and not in, 10-13 string matching
        @Override
         public boolean evaluate(String columnName,Object value,int operator)
         {
             // Each column handles only its own operator codes; an unknown column, or a code the
             // column does not support such as 10 on STATUS, falls through to false.
             if("TASK_QUEUE_ID".equals(columnName))
             {
                 switch(operator)
                 {
                     // Equal and not equal take the value uncast, so any type can be passed, and
                     // whether it matches depends on BeanPredicateUtil's comparison.
                     case 0:return BeanPredicateUtil.equal(this.getTaskQueueId(),value);
        		    case 1:return BeanPredicateUtil.notEqual(this.getTaskQueueId(),value);
        		    // Codes 4 to 7 cast the value to Long, so passing an Integer here throws
        		    // ClassCastException instead of comparing.
        		    case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getTaskQueueId(),((Long)value));
        		    case 5:return BeanPredicateUtil.greaterThan(this.getTaskQueueId(),((Long)value));
        		    case 6:return BeanPredicateUtil.lessThanOrEqual(this.getTaskQueueId(),((Long)value));
        		    case 7:return BeanPredicateUtil.lessThan(this.getTaskQueueId(),((Long)value));
        		    // Codes 8 and 9 expect the value to be a Collection; the List that
        		    // taskQueueIdIn and taskQueueIdNotIn store satisfies this.
        		    case 8:return BeanPredicateUtil.in(this.getTaskQueueId(),(Collection)value);
        		    case 9:return BeanPredicateUtil.notIn(this.getTaskQueueId(),(Collection)value);
                 }
             }else if("MESSAGE_ID".equals(columnName))
             {
                 switch(operator)
                 {
                     case 0:return BeanPredicateUtil.equal(this.getMessageId(),value);
        		    case 1:return BeanPredicateUtil.notEqual(this.getMessageId(),value);
        		    // For string columns, codes 4 to 7 pass the value as a String to
        		    // BeanPredicateUtil's ordering comparisons.
        		    case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getMessageId(),((String)value));
        		    case 5:return BeanPredicateUtil.greaterThan(this.getMessageId(),((String)value));
        		    case 6:return BeanPredicateUtil.lessThanOrEqual(this.getMessageId(),((String)value));
        		    case 7:return BeanPredicateUtil.lessThan(this.getMessageId(),((String)value));
        		    case 8:return BeanPredicateUtil.in(this.getMessageId(),(Collection)value);
        		    case 9:return BeanPredicateUtil.notIn(this.getMessageId(),(Collection)value);
        		    // String-only codes: 10 starts with, 11 ends with, 12 contains, 13 does not
        		    // contain, each with the value cast to String.
        		    case 10:return BeanPredicateUtil.startsWith(this.getMessageId(),((String)value));
        		    case 11:return BeanPredicateUtil.endsWith(this.getMessageId(),((String)value));
        		    case 12:return BeanPredicateUtil.contains(this.getMessageId(),((String)value));
        		    case 13:return BeanPredicateUtil.notContains(this.getMessageId(),((String)value));
                 }
             }else if("MESSAGE".equals(columnName))
             {
                 switch(operator)
                 {
                     case 0:return BeanPredicateUtil.equal(this.getMessage(),value);
        		    case 1:return BeanPredicateUtil.notEqual(this.getMessage(),value);
        		    case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getMessage(),((String)value));
        		    case 5:return BeanPredicateUtil.greaterThan(this.getMessage(),((String)value));
        		    case 6:return BeanPredicateUtil.lessThanOrEqual(this.getMessage(),((String)value));
        		    case 7:return BeanPredicateUtil.lessThan(this.getMessage(),((String)value));
        		    case 8:return BeanPredicateUtil.in(this.getMessage(),(Collection)value);
        		    case 9:return BeanPredicateUtil.notIn(this.getMessage(),(Collection)value);
        		    case 10:return BeanPredicateUtil.startsWith(this.getMessage(),((String)value));
        		    case 11:return BeanPredicateUtil.endsWith(this.getMessage(),((String)value));
        		    case 12:return BeanPredicateUtil.contains(this.getMessage(),((String)value));
        		    case 13:return BeanPredicateUtil.notContains(this.getMessage(),((String)value));
                 }
             }else if("STATUS".equals(columnName))
             {
                 switch(operator)
                 {
                     case 0:return BeanPredicateUtil.equal(this.getStatus(),value);
        		    case 1:return BeanPredicateUtil.notEqual(this.getStatus(),value);
        		    // Integer columns such as STATUS support codes 0, 1 and 4 to 9 only, and their
        		    // range comparisons cast the value to Integer.
        		    case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),((Integer)value));
        		    case 5:return BeanPredicateUtil.greaterThan(this.getStatus(),((Integer)value));
        		    case 6:return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),((Integer)value));
        		    case 7:return BeanPredicateUtil.lessThan(this.getStatus(),((Integer)value));
        		    case 8:return BeanPredicateUtil.in(this.getStatus(),(Collection)value);
        		    case 9:return BeanPredicateUtil.notIn(this.getStatus(),(Collection)value);
                 }
             }else if("RETRY_COUNT".equals(columnName))
             {
                 switch(operator)
                 {
                     case 0:return BeanPredicateUtil.equal(this.getRetryCount(),value);
        		    case 1:return BeanPredicateUtil.notEqual(this.getRetryCount(),value);
        		    case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getRetryCount(),((Integer)value));
        		    case 5:return BeanPredicateUtil.greaterThan(this.getRetryCount(),((Integer)value));
        		    case 6:return BeanPredicateUtil.lessThanOrEqual(this.getRetryCount(),((Integer)value));
        		    case 7:return BeanPredicateUtil.lessThan(this.getRetryCount(),((Integer)value));
        		    case 8:return BeanPredicateUtil.in(this.getRetryCount(),(Collection)value);
        		    case 9:return BeanPredicateUtil.notIn(this.getRetryCount(),(Collection)value);
                 }
             }else if("MESSAGE_GROUP_ID".equals(columnName))
             {
                 switch(operator)
                 {
                     case 0:return BeanPredicateUtil.equal(this.getMessageGroupId(),value);
        		    case 1:return BeanPredicateUtil.notEqual(this.getMessageGroupId(),value);
        		    case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getMessageGroupId(),((String)value));
        		    case 5:return BeanPredicateUtil.greaterThan(this.getMessageGroupId(),((String)value));
        		    case 6:return BeanPredicateUtil.lessThanOrEqual(this.getMessageGroupId(),((String)value));
        		    case 7:return BeanPredicateUtil.lessThan(this.getMessageGroupId(),((String)value));
        		    case 8:return BeanPredicateUtil.in(this.getMessageGroupId(),(Collection)value);
        		    case 9:return BeanPredicateUtil.notIn(this.getMessageGroupId(),(Collection)value);
        		    case 10:return BeanPredicateUtil.startsWith(this.getMessageGroupId(),((String)value));
        		    case 11:return BeanPredicateUtil.endsWith(this.getMessageGroupId(),((String)value));
        		    case 12:return BeanPredicateUtil.contains(this.getMessageGroupId(),((String)value));
        		    case 13:return BeanPredicateUtil.notContains(this.getMessageGroupId(),((String)value));
                 }
             }else if("CREATED_DATETIME".equals(columnName))
             {
                 switch(operator)
                 {
                     case 0:return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
        		    case 1:return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
        		    // CREATED_DATETIME is held as a Long, so range comparisons against it need a
        		    // Long value.
        		    case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),((Long)value));
        		    case 5:return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),((Long)value));
        		    case 6:return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),((Long)value));
        		    case 7:return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),((Long)value));
        		    case 8:return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
        		    case 9:return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
                 }
             }else if("CREATED_BY".equals(columnName))
             {
                 switch(operator)
                 {
                     case 0:return BeanPredicateUtil.equal(this.getCreatedBy(),value);
        		    case 1:return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
        		    case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),((Long)value));
        		    case 5:return BeanPredicateUtil.greaterThan(this.getCreatedBy(),((Long)value));
        		    case 6:return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),((Long)value));
        		    case 7:return BeanPredicateUtil.lessThan(this.getCreatedBy(),((Long)value));
        		    case 8:return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value);
        		    case 9:return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value);
                 }
             }
            // Reached for any column name or operator code that none of the branches above
            // handles.
            return false;
         }
      
      /**
       * Two entities are equal when their task queue ids and message ids match, with the other six
       * columns ignored; a null key part only matches another null.
       */
      @Override
      public boolean equals(Object object)
      {
          
          if(object==null)
          {
              //Object is null... return false
              return false;
          }
          if(this==object) 
          {
              //Object refer to same object, return true
              return true;
          }
          if(!(object instanceof Task_Queue_Processed_Message))
          {
              //Object of different type, return false
              return false;
          }
          Task_Queue_Processed_Message passedTask_Queue_Processed_Message=(Task_Queue_Processed_Message)object;
          // Reads the other entity's key through its getters and this entity's key from the fields
          // directly.
          boolean isPassedTaskQueueIdNull=(passedTask_Queue_Processed_Message.getTaskQueueId()==null);
          boolean isThisTaskQueueIdNull=(this.taskQueueId==null);
          // When both ids are non-null they are compared by value; when exactly one is null the
          // entities differ, and when both are null the check passes on to the message id.
          if(!(isPassedTaskQueueIdNull||isThisTaskQueueIdNull))
          {
              if(!passedTask_Queue_Processed_Message.getTaskQueueId().equals(this.taskQueueId) )
              {
                  return false;
              }
          }else if(isPassedTaskQueueIdNull!=isThisTaskQueueIdNull)
          {
              return false;
          }
          boolean isPassedMessageIdNull=(passedTask_Queue_Processed_Message.getMessageId()==null);
          boolean isThisMessageIdNull=(this.messageId==null);
          // Same rule for the message id: compare by value when both are present, differ when only
          // one is null, and pass when both are null.
          if(!(isPassedMessageIdNull||isThisMessageIdNull))
          {
              if(!passedTask_Queue_Processed_Message.getMessageId().equals(this.messageId) )
              {
                  return false;
              }
          }else if(isPassedMessageIdNull!=isThisMessageIdNull)
          {
              return false;
          }
          
          
          
          return true;          
      }
      
       /**
        * Computes the hash lazily as -1 plus the hashes of the non-null key fields and caches it.
        * For id 5 and message id "a" that is -1 + 5 + 97 = 101, the same value the key class gives
        * for that pair.
        */
       @Override
       public int hashCode ()
       {
           // Once computed, the cached value is kept even if setTaskQueueId or setMessageId later
           // change the key, so the key fields should be final before the entity goes into a
           // hashed collection.
           if(hashCode==-1)
           {
               
               // Null key parts add nothing, so an entity whose key fields are both null hashes to
               // -1, which also means its hash is recomputed on every call.
               if(taskQueueId!=null)
               {
                    hashCode = hashCode+taskQueueId.hashCode();
               }
               if(messageId!=null)
               {
                    hashCode = hashCode+messageId.hashCode();
               }
               
           }
           return hashCode;
       }
       /**
        * Lists every column as NAME=value inside braces after the table name, for example
        * Task_Queue_Processed_Message={TASK_QUEUE_ID=5,MESSAGE_ID=a,MESSAGE=null,...}; null values
        * print as null.
        */
       @Override
       public String toString()
       {
       		String equal="=";
       		String comma=",";
           StringBuilder sb=new StringBuilder();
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
                  sb.append("STATUS");
                  sb.append(equal);
                  sb.append(getStatus());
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
        * Writes each of the eight columns in a fixed order as one marker byte, 'p' for null or 's'
        * for present, and for 's' the value after it; readExternal must read them back in the same
        * order.
        */
       @Override
       public void writeExternal(ObjectOutput out) throws IOException
       {
           
       	// The null check comes first because writeLong needs an unboxed value, and the marker lets
       	// the reader restore null instead of 0.
       	if(this.taskQueueId==null)
       	{
           		out.writeByte('p');
              }else
              {
           		out.writeByte('s');
           		out.writeLong(this.taskQueueId);
              }
       	if(this.messageId==null)
       	{
           		out.writeByte('p');
              }else
              {
           		out.writeByte('s');
           		// writeUTF uses modified UTF-8 with a two-byte length, so a string longer than
           		// 65535 encoded bytes makes it throw UTFDataFormatException.
           		out.writeUTF(this.messageId);
              }
       	if(this.message==null)
       	{
           		out.writeByte('p');
              }else
              {
           		out.writeByte('s');
           		out.writeUTF(this.message);
              }
       	if(this.status==null)
       	{
           		out.writeByte('p');
              }else
              {
           		out.writeByte('s');
           		// Integers go out as four bytes with writeInt and must be read back with readInt
           		// at the same position.
           		out.writeInt(this.status);
              }
       	if(this.retryCount==null)
       	{
           		out.writeByte('p');
              }else
              {
           		out.writeByte('s');
           		out.writeInt(this.retryCount);
              }
       	if(this.messageGroupId==null)
       	{
           		out.writeByte('p');
              }else
              {
           		out.writeByte('s');
           		out.writeUTF(this.messageGroupId);
              }
       	if(this.createdDatetime==null)
       	{
           		out.writeByte('p');
              }else
              {
           		out.writeByte('s');
           		out.writeLong(this.createdDatetime);
              }
       	if(this.createdBy==null)
       	{
           		out.writeByte('p');
              }else
              {
           		out.writeByte('s');
           		out.writeLong(this.createdBy);
              }
       }
       /**
        * Reads the fields in writeExternal's order: any marker byte other than 'p' means a value
        * follows, and a 'p' leaves that field as it was, which is null on a freshly built
        * instance.
        */
       @Override
       public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
       {
           // Each marker is read before its value, and the check is a plain byte compare, so a
           // stream written with a different field order or type misaligns every later field.
           if(in.readByte()!='p')
           {
           		// The value is boxed into the Long field; the related beans, parent data set and
           		// cached hash are not part of the stream and stay unset after reading.
           		this.taskQueueId=in.readLong();
           }if(in.readByte()!='p')
           {
           		this.messageId=in.readUTF();
           }if(in.readByte()!='p')
           {
           		this.message=in.readUTF();
           }if(in.readByte()!='p')
           {
           		this.status=in.readInt();
           }if(in.readByte()!='p')
           {
           		this.retryCount=in.readInt();
           }if(in.readByte()!='p')
           {
           		this.messageGroupId=in.readUTF();
           }if(in.readByte()!='p')
           {
           		this.createdDatetime=in.readLong();
           }if(in.readByte()!='p')
           {
           		this.createdBy=in.readLong();
           }
       }
      /**
       * Each factory stores table, column, value and one operator code in a BeanPredicate; these
       * codes are the ones evaluate switches on, for example 0 for equal here.
       */
      public static BeanPredicate taskQueueIdEqual(Long  taskQueueId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","TASK_QUEUE_ID",taskQueueId,0);
      }
        
      /**
       * Greater than or equal uses code 4; evaluate casts the stored value to Long for this
       * column.
       */
      public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long  taskQueueId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","TASK_QUEUE_ID",taskQueueId,4);
      }
        
      public static BeanPredicate taskQueueIdGreaterThan(Long  taskQueueId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","TASK_QUEUE_ID",taskQueueId,5);
      }
        
      /**
       * The in and not in factories store the whole list as the value, which evaluate treats as a
       * Collection under codes 8 and 9.
       */
      public static BeanPredicate taskQueueIdIn(List<Long>  taskQueueId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","TASK_QUEUE_ID",taskQueueId,8);
      }
        
      public static BeanPredicate taskQueueIdLessThanOrEqual(Long  taskQueueId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","TASK_QUEUE_ID",taskQueueId,6);
      }
        
      public static BeanPredicate taskQueueIdLessThan(Long  taskQueueId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","TASK_QUEUE_ID",taskQueueId,7);
      }
        
      /**
       * Code 1 is not equal; like equal, evaluate passes the value through uncast.
       */
      public static BeanPredicate taskQueueIdNotEqual(Long  taskQueueId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","TASK_QUEUE_ID",taskQueueId,1);
      }
        
      public static BeanPredicate taskQueueIdNotIn(List<Long>  taskQueueId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","TASK_QUEUE_ID",taskQueueId,9);
      }
        
      /**
       * Code 12 is contains; only the string columns MESSAGE_ID, MESSAGE and MESSAGE_GROUP_ID have
       * factories and evaluate branches for codes 10 to 13.
       */
      public static BeanPredicate messageIdContains(String  messageId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_ID",messageId,12);
      }
        
      public static BeanPredicate messageIdEndsWith(String  messageId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_ID",messageId,11);
      }
        
      public static BeanPredicate messageIdNotContains(String  messageId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_ID",messageId,13);
      }
        
      public static BeanPredicate messageIdStartsWith(String  messageId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_ID",messageId,10);
      }
        
      /**
       * getPKPredicate combines this factory with taskQueueIdEqual to match one exact key.
       */
      public static BeanPredicate messageIdEqual(String  messageId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_ID",messageId,0);
      }
        
      public static BeanPredicate messageIdIn(List<String>  messageId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_ID",messageId,8);
      }
        
      public static BeanPredicate messageIdNotEqual(String  messageId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_ID",messageId,1);
      }
        
      public static BeanPredicate messageIdNotIn(List<String>  messageId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_ID",messageId,9);
      }
        
      public static BeanPredicate messageContains(String  message)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE",message,12);
      }
        
      public static BeanPredicate messageEndsWith(String  message)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE",message,11);
      }
        
      public static BeanPredicate messageNotContains(String  message)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE",message,13);
      }
        
      public static BeanPredicate messageStartsWith(String  message)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE",message,10);
      }
        
      public static BeanPredicate messageEqual(String  message)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE",message,0);
      }
        
      public static BeanPredicate messageIn(List<String>  message)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE",message,8);
      }
        
      public static BeanPredicate messageNotEqual(String  message)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE",message,1);
      }
        
      public static BeanPredicate messageNotIn(List<String>  message)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE",message,9);
      }
        
      /**
       * STATUS is an Integer column, so its range factories carry an Integer that evaluate casts
       * back under codes 4 to 7.
       */
      public static BeanPredicate statusEqual(Integer  status)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","STATUS",status,0);
      }
        
      public static BeanPredicate statusGreaterThanOrEqual(Integer  status)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","STATUS",status,4);
      }
        
      public static BeanPredicate statusGreaterThan(Integer  status)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","STATUS",status,5);
      }
        
      public static BeanPredicate statusIn(List<Integer>  status)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","STATUS",status,8);
      }
        
      public static BeanPredicate statusLessThanOrEqual(Integer  status)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","STATUS",status,6);
      }
        
      public static BeanPredicate statusLessThan(Integer  status)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","STATUS",status,7);
      }
        
      public static BeanPredicate statusNotEqual(Integer  status)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","STATUS",status,1);
      }
        
      public static BeanPredicate statusNotIn(List<Integer>  status)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","STATUS",status,9);
      }
        
      /**
       * RETRY_COUNT uses the same Integer rules as STATUS, with codes 0, 1 and 4 to 9.
       */
      public static BeanPredicate retryCountEqual(Integer  retryCount)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","RETRY_COUNT",retryCount,0);
      }
        
      public static BeanPredicate retryCountGreaterThanOrEqual(Integer  retryCount)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","RETRY_COUNT",retryCount,4);
      }
        
      public static BeanPredicate retryCountGreaterThan(Integer  retryCount)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","RETRY_COUNT",retryCount,5);
      }
        
      public static BeanPredicate retryCountIn(List<Integer>  retryCount)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","RETRY_COUNT",retryCount,8);
      }
        
      public static BeanPredicate retryCountLessThanOrEqual(Integer  retryCount)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","RETRY_COUNT",retryCount,6);
      }
        
      public static BeanPredicate retryCountLessThan(Integer  retryCount)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","RETRY_COUNT",retryCount,7);
      }
        
      public static BeanPredicate retryCountNotEqual(Integer  retryCount)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","RETRY_COUNT",retryCount,1);
      }
        
      public static BeanPredicate retryCountNotIn(List<Integer>  retryCount)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","RETRY_COUNT",retryCount,9);
      }
        
      public static BeanPredicate messageGroupIdContains(String  messageGroupId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_GROUP_ID",messageGroupId,12);
      }
        
      public static BeanPredicate messageGroupIdEndsWith(String  messageGroupId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_GROUP_ID",messageGroupId,11);
      }
        
      public static BeanPredicate messageGroupIdNotContains(String  messageGroupId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_GROUP_ID",messageGroupId,13);
      }
        
      public static BeanPredicate messageGroupIdStartsWith(String  messageGroupId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_GROUP_ID",messageGroupId,10);
      }
        
      public static BeanPredicate messageGroupIdEqual(String  messageGroupId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_GROUP_ID",messageGroupId,0);
      }
        
      public static BeanPredicate messageGroupIdIn(List<String>  messageGroupId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_GROUP_ID",messageGroupId,8);
      }
        
      public static BeanPredicate messageGroupIdNotEqual(String  messageGroupId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_GROUP_ID",messageGroupId,1);
      }
        
      public static BeanPredicate messageGroupIdNotIn(List<String>  messageGroupId)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","MESSAGE_GROUP_ID",messageGroupId,9);
      }
        
      /**
       * CREATED_DATETIME predicates carry a Long, matching how the column is read from rows and
       * written with writeLong.
       */
      public static BeanPredicate createdDatetimeEqual(Long  createdDatetime)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_DATETIME",createdDatetime,0);
      }
        
      public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long  createdDatetime)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_DATETIME",createdDatetime,4);
      }
        
      public static BeanPredicate createdDatetimeGreaterThan(Long  createdDatetime)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_DATETIME",createdDatetime,5);
      }
        
      public static BeanPredicate createdDatetimeIn(List<Long>  createdDatetime)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_DATETIME",createdDatetime,8);
      }
        
      public static BeanPredicate createdDatetimeLessThanOrEqual(Long  createdDatetime)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_DATETIME",createdDatetime,6);
      }
        
      public static BeanPredicate createdDatetimeLessThan(Long  createdDatetime)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_DATETIME",createdDatetime,7);
      }
        
      public static BeanPredicate createdDatetimeNotEqual(Long  createdDatetime)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_DATETIME",createdDatetime,1);
      }
        
      public static BeanPredicate createdDatetimeNotIn(List<Long>  createdDatetime)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_DATETIME",createdDatetime,9);
      }
        
      /**
       * CREATED_BY predicates compare this table's creator id; the link to MyUsers is made
       * separately by updateRelations and the CREATED_BY joins.
       */
      public static BeanPredicate createdByEqual(Long  createdBy)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_BY",createdBy,0);
      }
        
      public static BeanPredicate createdByGreaterThanOrEqual(Long  createdBy)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_BY",createdBy,4);
      }
        
      public static BeanPredicate createdByGreaterThan(Long  createdBy)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_BY",createdBy,5);
      }
        
      public static BeanPredicate createdByIn(List<Long>  createdBy)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_BY",createdBy,8);
      }
        
      public static BeanPredicate createdByLessThanOrEqual(Long  createdBy)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_BY",createdBy,6);
      }
        
      public static BeanPredicate createdByLessThan(Long  createdBy)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_BY",createdBy,7);
      }
        
      public static BeanPredicate createdByNotEqual(Long  createdBy)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_BY",createdBy,1);
      }
        
      public static BeanPredicate createdByNotIn(List<Long>  createdBy)
      {
          return new BeanPredicate("Task_Queue_Processed_Message","CREATED_BY",createdBy,9);
      }
      // Predicate methods end 
        
      public static Join getTaskQueueIdJoin(int joinType)
      {
          // Joins Task_Queue as the base table to this table as the referenced table, matching
          // TASK_QUEUE_ID on both sides, with the join kind given by joinType.
          String[] baseColumns={"TASK_QUEUE_ID"};
          String[] refColumns={"TASK_QUEUE_ID"};
          return new Join("Task_Queue","Task_Queue_Processed_Message",baseColumns,refColumns,joinType);
      }
        
              
              public static Join getReversedTaskQueueIdJoin(int joinType)
                                      {
                                        String[] refColumns={"TASK_QUEUE_ID"};
                                        String[] baseColumns={"TASK_QUEUE_ID"};
                                        // Reversed form: this table becomes the base and
                                        // Task_Queue the referenced table, still matching
                                        // TASK_QUEUE_ID to TASK_QUEUE_ID.
                                        return new Join("Task_Queue_Processed_Message","Task_Queue",baseColumns,refColumns,joinType);
                                      }    
          
          public static Join getTaskQueueIdJoin(int joinType,String baseTableAlias,String refTableAlias)
          {
              String[] baseColumns={"TASK_QUEUE_ID"};
              String[] refColumns={"TASK_QUEUE_ID"}; 
              // A null or empty alias means the table is used under its own name, so passing "" is
              // the same as passing null.
              Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Task_Queue",baseTableAlias):new Table("Task_Queue");
              Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Task_Queue_Processed_Message",refTableAlias):new Table("Task_Queue_Processed_Message");
              return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
          }
          
            
              
              public static Join getReversedTaskQueueIdJoin(int joinType,String baseTableAlias,String refTableAlias)
                                                          {
                                                                String[] refColumns={"TASK_QUEUE_ID"};
                                                                String[] baseColumns={"TASK_QUEUE_ID"};
                                                                // In the reversed aliased form, refTableAlias names
                                                                // Task_Queue and baseTableAlias names this table,
                                                                // the opposite of the non-reversed method.
                                                                Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Task_Queue",refTableAlias):new Table("Task_Queue");
                                                                Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Task_Queue_Processed_Message",baseTableAlias):new Table("Task_Queue_Processed_Message");
                                                                return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
                                                          }    
              
      public static Join getCreatedByJoin(int joinType)
      {
          // Here the column names differ: MyUsers' USER_ID on the base side is matched to this
          // table's CREATED_BY on the referenced side.
          String[] baseColumns={"USER_ID"};
          String[] refColumns={"CREATED_BY"};
          return new Join("MyUsers","Task_Queue_Processed_Message",baseColumns,refColumns,joinType);
      }
        
              
              public static Join getReversedCreatedByJoin(int joinType)
                                      {
                                        String[] refColumns={"USER_ID"};
                                        String[] baseColumns={"CREATED_BY"};
                                        // Reversed creator join: this table's CREATED_BY is the
                                        // base column and MyUsers' USER_ID is the referenced
                                        // column.
                                        return new Join("Task_Queue_Processed_Message","MyUsers",baseColumns,refColumns,joinType);
                                      }    
          
          public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
          {
              String[] baseColumns={"USER_ID"};
              String[] refColumns={"CREATED_BY"}; 
              // Aliases follow the same null-or-empty rule as the task queue joins, with
              // baseTableAlias applied to MyUsers.
              Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
              Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Task_Queue_Processed_Message",refTableAlias):new Table("Task_Queue_Processed_Message");
              return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
          }
          
            
              
              public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
                                                          {
                                                                String[] refColumns={"USER_ID"};
                                                                String[] baseColumns={"CREATED_BY"};
                                                                // In the reversed form refTableAlias applies to
                                                                // MyUsers and baseTableAlias to this table, so
                                                                // callers must swap the aliases compared with
                                                                // getCreatedByJoin.
                                                                Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
                                                                Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Task_Queue_Processed_Message",baseTableAlias):new Table("Task_Queue_Processed_Message");
                                                                return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
                                                          }    
              
    }
