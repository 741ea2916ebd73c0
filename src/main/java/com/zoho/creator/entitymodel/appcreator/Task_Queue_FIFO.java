/*
 * Maps one row of the Task_Queue_FIFO table, keyed by TASK_QUEUE_ID and carrying an
 * ON_MESSAGE_FAILURE value, onto an entity held in an EntityDataSet. Values come in through either
 * update method, by column name or by position. They go out through get, evaluate, getRowWithPK,
 * toString and writeExternal. Once the id is set, updateRelations uses the owning data set to find
 * the Task_Queue with the same TASK_QUEUE_ID and records the link in that data set's relation
 * index. Static helpers build BeanPredicate filters on each column and Join objects between
 * Task_Queue and this table.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Task_Queue_FIFO implements Entity, Externalizable 
{
	
	

	/**
	 * Cached hash, where -1 means not yet computed; hashCode adds the id's hash to it once, so for
	 * id 5 it becomes -1 + 5 = 4 and stays 4 even if setTaskQueueId later changes the id.
	 */
	private int hashCode = -1;



	/**
	 * Owning data set, used by updateRelations to look up the related Task_Queue; writeExternal
	 * does not write it, so a deserialized instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable builds the object through this public no-argument constructor before
	 * readExternal fills in the column values.
	 */
	public Task_Queue_FIFO()
	{
		this.hashCode = -1; 
	}

	public Task_Queue_FIFO(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1; 

	}

	/**
	 * Copies only the two column values into a new entity for the given data set; the linked
	 * Task_Queue bean is left null and the hash is reset, so the link is back only after
	 * updateRelations runs on the copy.
	 */
	public Task_Queue_FIFO(EntityDataSet parentDataSet,Task_Queue_FIFO source)
	{
		Task_Queue_FIFO task_Queue_FIFO = (Task_Queue_FIFO)source;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1; 

		this.taskQueueId=task_Queue_FIFO.getTaskQueueId();

		this.onMessageFailure=task_Queue_FIFO.getOnMessageFailure();

	}

	static final long serialVersionUID = 800099392L;

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Task_Queue_FIFO(parentDataSet,this);
	}

		

	/**
	 * Table name that both update methods compare incoming rows against; toString also uses it as
	 * its prefix.
	 */
	public String getTableNameInDataBase()
	{
		return "Task_Queue_FIFO";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

					

	/**
	 * Wraps the id in a key that holds a primitive long, so calling this while taskQueueId is null
	 * throws NullPointerException on unboxing.
	 */
	public EntityKey getPrimaryKey()
	{
		return new TaskQueueFIFOEntityKey(taskQueueId);

	}
	
	
		

	/**
	 * Builds a row that carries only the primary key column; ON_MESSAGE_FAILURE is not set on it.
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Task_Queue_FIFO");
							
		row.set("TASK_QUEUE_ID",taskQueueId);
							
										return row;
	}
						
							
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() 
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
											
										com.adventnet.ds.query.Column TASK_QUEUE_IDColumn =          new com.adventnet.ds.query.Column("Task_Queue_FIFO", "TASK_QUEUE_ID");
                    // Comparator code 0 is the same code that evaluate treats as equality, so this
                    // criteria targets the row whose TASK_QUEUE_ID equals this entity's id.
                    pkCriteria =                 new com.adventnet.ds.query.Criteria( TASK_QUEUE_IDColumn,                taskQueueId ,                0);
                   		return pkCriteria;
	}
	
		
	private static String[] pkColumns={ "TASK_QUEUE_ID"};

	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the key
	 * columns that isPrimaryKey checks against.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
					 
	/**
	 * True only when every given name is a key column: ("TASK_QUEUE_ID") gives true,
	 * ("TASK_QUEUE_ID", "ON_MESSAGE_FAILURE") gives false at the second name, and no arguments
	 * give true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... column)
	{
		for(int i = 0; i < column.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, column[i]))
			{
				return false;
			}
		}
		return true;
	}

		
	

	private Long taskQueueId;

	private Integer onMessageFailure;

	/**
	 * Related Task_Queue found by updateRelations; it is not serialized, not copied, and not
	 * compared in equals.
	 */
	private Task_Queue taskQueueIdBean;

					

	/**
	 * Returns null both for an unknown column name and for a known column whose value is null, so
	 * a caller cannot tell the two apart from the result.
	 */
	public Object get(String columnName)
	{
		if("TASK_QUEUE_ID".equals(columnName))
		{
			return getTaskQueueId();
		}

		if("ON_MESSAGE_FAILURE".equals(columnName))
		{
			return getOnMessageFailure();
		}

		return null;
	}

	

	public void setTaskQueueId(Long taskQueueId)
	{
					this.taskQueueId = taskQueueId; 
			}	
					
								
				
		public Long getTaskQueueId()
		{
                    					return taskQueueId; 
					}	
		

		public void setOnMessageFailure(Integer onMessageFailure)
	{
					this.onMessageFailure = onMessageFailure; 
			}	
					
								
				
		public Integer getOnMessageFailure()
		{
                    					return onMessageFailure; 
					}		

								public void setTaskQueueIdBean(Task_Queue taskQueueIdBean)
			{
				this.taskQueueIdBean = taskQueueIdBean;
			}
							public Task_Queue getTaskQueueIdBean()
			{
				return this.taskQueueIdBean;
			}

								
								
	/**
	 * Wraps the single equality predicate in an all-of predicate, which matches exactly when that
	 * one predicate matches.
	 */
	public static org.apache.commons.collections4.Predicate getPKPredicate(Long taskQueueId)
	{
		return PredicateUtils.allPredicate( taskQueueIdEqual(taskQueueId));
	}
	
		
			
	public void update(com.adventnet.persistence.Row row)throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the current values as they are.
		if(row == null)
			return;
			
			// A row from another table is rejected before any field is assigned, so a mismatch
			// leaves this entity untouched.
			if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
		// Both columns are always assigned from the row, unlike the EntityRow overload, which
		// skips columns the row lacks; the casts throw ClassCastException if the row holds another
		// type.
		setTaskQueueId((Long)row.get("TASK_QUEUE_ID"));
 			 			  			
		setOnMessageFailure((Integer)row.get("ON_MESSAGE_FAILURE"));
 			 			  			
	

	}

			
					
		
					
	/**
	 * Reads by position, 0 for TASK_QUEUE_ID and 1 for ON_MESSAGE_FAILURE, so the row's columns
	 * must follow that order.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		if(row.allColumnValuesPresent())
		{
			setTaskQueueId((Long)row.get(0));
  			setOnMessageFailure((Integer)row.get(1));
		}
		else
		{
			// For a partial row, only the columns marked present are assigned, so a row holding
			// just position 1 changes ON_MESSAGE_FAILURE and keeps the current id.
			if(row.isColumnValuePresent(0))
			{
				setTaskQueueId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setOnMessageFailure((Integer)row.get(1));
			}
		}
	}				
					
	/**
	 * Needs a non-null parentDataSet whenever the id is set, because the lookup goes through it;
	 * with a null id or no matching Task_Queue nothing changes, and any bean linked earlier stays
	 * in place.
	 */
	public void updateRelations()
	{

										                                                    Task_Queue taskQueueFifoFkEntity=null;
                                        						if(taskQueueId!=null)
						{

						                                                // Looks up by entity key when Task_Queue uses
						                                                // TASK_QUEUE_ID as its key column, and otherwise
						                                                // through an equality predicate on that column.
						                                                if(Task_Queue.isPrimaryKey("TASK_QUEUE_ID"))
                        {
                            Task_Queue.TaskQueueEntityKey entityKey = new Task_Queue.TaskQueueEntityKey(taskQueueId);
                            taskQueueFifoFkEntity = (Task_Queue)this.parentDataSet.getEntity("Task_Queue", entityKey);
                        }
						else
						{
                            com.zoho.creator.entitymodel.BeanPredicate taskQueueFifoFkPredicate = Task_Queue.taskQueueIdEqual(taskQueueId);
                            taskQueueFifoFkEntity = (Task_Queue)this.parentDataSet.getEntity(taskQueueFifoFkPredicate);
						}
						}
						if(taskQueueFifoFkEntity!=null)
					{
						
						setTaskQueueIdBean(taskQueueFifoFkEntity);
						
							{
								// Registers this entity under the found Task_Queue for the
								// TASK_QUEUE_ID relation in the data set's index.
								this.parentDataSet.updateRelationIndex(taskQueueFifoFkEntity, this,"TASK_QUEUE_ID");
							}
					}

									 	
	}	


		
		
					
		/**
		 * Comparator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
		 * equal, 7 less, 8 in and 9 not in a Collection. Any other code, or an unknown column,
		 * ends at return false. For codes 4 to 7 the value must be a Long for the id or an Integer
		 * for ON_MESSAGE_FAILURE, or the cast throws.
		 */
		public boolean evaluate(String columnName,Object value,int comparator)
		{
			if("TASK_QUEUE_ID".equals(columnName))
			{
				switch(comparator)
				{
					case 0:
							return BeanPredicateUtil.equal(getTaskQueueId(),value);
								case 1:
							return BeanPredicateUtil.notEqual(getTaskQueueId(),value);
							case 4:
													return BeanPredicateUtil.greaterThanOrEqual(getTaskQueueId(),(Long)value);
						case 5:
													return BeanPredicateUtil.greaterThan(getTaskQueueId(),(Long)value);
						case 6:
													return BeanPredicateUtil.lessThanOrEqual(getTaskQueueId(),(Long)value);
						case 7:
													return BeanPredicateUtil.lessThan(getTaskQueueId(),(Long)value);
													case 8:
													return BeanPredicateUtil.in(getTaskQueueId(),(Collection)value);
						case 9:
													return BeanPredicateUtil.notIn(getTaskQueueId(),(Collection)value);
				}
			}

			if("ON_MESSAGE_FAILURE".equals(columnName))
			{
				switch(comparator)
				{
					case 0:
							return BeanPredicateUtil.equal(getOnMessageFailure(),value);
								case 1:
							return BeanPredicateUtil.notEqual(getOnMessageFailure(),value);
							case 4:
													return BeanPredicateUtil.greaterThanOrEqual(getOnMessageFailure(),(Integer)value);
						case 5:
													return BeanPredicateUtil.greaterThan(getOnMessageFailure(),(Integer)value);
						case 6:
													return BeanPredicateUtil.lessThanOrEqual(getOnMessageFailure(),(Integer)value);
						case 7:
													return BeanPredicateUtil.lessThan(getOnMessageFailure(),(Integer)value);
													case 8:
													return BeanPredicateUtil.in(getOnMessageFailure(),(Collection)value);
						case 9:
													return BeanPredicateUtil.notIn(getOnMessageFailure(),(Collection)value);
				}
			}

			
			return false;
		}

					
	/**
	 * Equality rests on TASK_QUEUE_ID alone: onMessageFailure is ignored, two null ids count as
	 * equal, and a null id against a set one does not.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Task_Queue_FIFO))
		{
			return false;
		}
		Task_Queue_FIFO task_Queue_FIFO=(Task_Queue_FIFO)object;

		boolean isTaskQueueIdNull = task_Queue_FIFO.getTaskQueueId()==null;
		boolean isthisTaskQueueIdNull = this.taskQueueId==null;
                if(!isTaskQueueIdNull && !isthisTaskQueueIdNull){
                	if(!task_Queue_FIFO.getTaskQueueId().equals(this.taskQueueId))
                	{
                	 return false;
                    }
                }
                else if(isTaskQueueIdNull != isthisTaskQueueIdNull)
                	return false;

		return true;
	}

	public int hashCode()
	{
		// Recomputes only while the cache still reads -1; a null id, or an id whose hash is 0,
		// leaves it at -1, so the result is -1 in both cases.
		if(this.hashCode==-1)
		{
			if(this.taskQueueId!=null)
			{
				this.hashCode += this.taskQueueId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * For id 5 and no failure value this yields
	 * Task_Queue_FIFO={TASK_QUEUE_ID=5,ON_MESSAGE_FAILURE=null}.
	 */
	public String toString()
	{

		String EQUAL="=";
		String COMMA=",";
		java.lang.StringBuilder displayValue=new java.lang.StringBuilder();
		displayValue.append(this.getTableNameInDataBase());
		displayValue.append(EQUAL);
		displayValue.append("{");		
		displayValue.append("TASK_QUEUE_ID");
		displayValue.append(EQUAL);
		displayValue.append(this.getTaskQueueId());
		displayValue.append(COMMA);
		displayValue.append("ON_MESSAGE_FAILURE");
		displayValue.append(EQUAL);
		displayValue.append(this.getOnMessageFailure());
		displayValue.append("}");



		return displayValue.toString();
		
	}


	 /**
	  * Key for a Task_Queue_FIFO row that holds the id as a primitive; its hash is computed once
	  * in the constructor because both fields are final.
	  */
	 public static class TaskQueueFIFOEntityKey implements EntityKey
	 {
		 private final long taskQueueId;
		 private final int hashCode;


		 public TaskQueueFIFOEntityKey(long taskQueueId) 
		 {
			 this.taskQueueId=taskQueueId;
			 this.hashCode=Long.hashCode(taskQueueId);
		 }


		 public boolean equals(Object object)
		 {
			 if (this == object) 
			 {
				 return true;
			 }
			 // Uses getClass rather than instanceof, so only keys of exactly this class can be
			 // equal.
			 if (object == null || getClass() != object.getClass())
			 {
				 return false;
			 }

			 TaskQueueFIFOEntityKey passedEntityKey = (TaskQueueFIFOEntityKey) object;

			 if(taskQueueId!=passedEntityKey.taskQueueId)
			 {
				 return false;
			 }

			 return true;
		 }

		 public int hashCode()
		 {
			 return this.hashCode;
		 }
		 public String toString()
		 {
			 return "["+this.taskQueueId+"]";
		 }
	 }


	 /**
	  * Writes each field as a marker byte, 'p' for null or 's' followed by the value: the id first
	  * as a long, then the failure value as an int. readExternal must read them back in this same
	  * order.
	  */
	 public void writeExternal(ObjectOutput out) throws IOException
	 {




		 if(this.taskQueueId==null)
		 {

			 out.writeByte('p');
		 }
		 else
		 {
			 out.writeByte('s');
			 out.writeLong(this.taskQueueId);

		 }

		 if(this.onMessageFailure==null)
		 {

			 out.writeByte('p');
		 }
		 else
		 {
			 out.writeByte('s');
			 out.writeInt(this.onMessageFailure);

		 }


	 }

	 public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	 {


		 // Any marker other than 'p' is taken to mean that a value follows, so the stream must
		 // come from writeExternal; a 'p' marker leaves the field at its current value.
		 if(in.readByte() != 'p')
		 {

			 this.taskQueueId=in.readLong();

		 }

		 if(in.readByte() != 'p')
		 {

			 this.onMessageFailure=in.readInt();

		 }


	 }


	

	
	/**
	 * Each factory below pairs the table and column with one of the comparator codes handled in
	 * evaluate, for example 4 for greater than or equal.
	 */
	public static BeanPredicate taskQueueIdEqual(Long taskQueueId) 
	{
		return new BeanPredicate("Task_Queue_FIFO","TASK_QUEUE_ID",taskQueueId,0);
	}
	
											
		public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId) 
		{
			return new BeanPredicate("Task_Queue_FIFO","TASK_QUEUE_ID",taskQueueId, 4 );
		}

	
	
											
		public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId) 
		{
			return new BeanPredicate("Task_Queue_FIFO","TASK_QUEUE_ID",taskQueueId, 5 );
		}

	
	
													  		
		/**
		 * The In and NotIn forms take a list, which evaluate reads as a Collection for codes 8 and
		 * 9.
		 */
		public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId) 
		{
			return new BeanPredicate("Task_Queue_FIFO","TASK_QUEUE_ID",taskQueueId, 8 );
		}

	
	
											
		public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId) 
		{
			return new BeanPredicate("Task_Queue_FIFO","TASK_QUEUE_ID",taskQueueId, 6 );
		}

	
	
											
		public static BeanPredicate taskQueueIdLessThan(Long taskQueueId) 
		{
			return new BeanPredicate("Task_Queue_FIFO","TASK_QUEUE_ID",taskQueueId, 7 );
		}

	
	
											
		public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId) 
		{
			return new BeanPredicate("Task_Queue_FIFO","TASK_QUEUE_ID",taskQueueId, 1 );
		}

	
	
													  		
		public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId) 
		{
			return new BeanPredicate("Task_Queue_FIFO","TASK_QUEUE_ID",taskQueueId, 9 );
		}

	
	
															
	/**
	 * Uses the same comparator codes as the id factories, applied to ON_MESSAGE_FAILURE with
	 * Integer values.
	 */
	public static BeanPredicate onMessageFailureEqual(Integer onMessageFailure) 
	{
		return new BeanPredicate("Task_Queue_FIFO","ON_MESSAGE_FAILURE",onMessageFailure,0);
	}
	
											
		public static BeanPredicate onMessageFailureGreaterThanOrEqual(Integer onMessageFailure) 
		{
			return new BeanPredicate("Task_Queue_FIFO","ON_MESSAGE_FAILURE",onMessageFailure, 4 );
		}

	
	
											
		public static BeanPredicate onMessageFailureGreaterThan(Integer onMessageFailure) 
		{
			return new BeanPredicate("Task_Queue_FIFO","ON_MESSAGE_FAILURE",onMessageFailure, 5 );
		}

	
	
													  		
		public static BeanPredicate onMessageFailureIn(List<Integer> onMessageFailure) 
		{
			return new BeanPredicate("Task_Queue_FIFO","ON_MESSAGE_FAILURE",onMessageFailure, 8 );
		}

	
	
											
		public static BeanPredicate onMessageFailureLessThanOrEqual(Integer onMessageFailure) 
		{
			return new BeanPredicate("Task_Queue_FIFO","ON_MESSAGE_FAILURE",onMessageFailure, 6 );
		}

	
	
											
		public static BeanPredicate onMessageFailureLessThan(Integer onMessageFailure) 
		{
			return new BeanPredicate("Task_Queue_FIFO","ON_MESSAGE_FAILURE",onMessageFailure, 7 );
		}

	
	
											
		public static BeanPredicate onMessageFailureNotEqual(Integer onMessageFailure) 
		{
			return new BeanPredicate("Task_Queue_FIFO","ON_MESSAGE_FAILURE",onMessageFailure, 1 );
		}

	
	
													  		
		public static BeanPredicate onMessageFailureNotIn(List<Integer> onMessageFailure) 
		{
			return new BeanPredicate("Task_Queue_FIFO","ON_MESSAGE_FAILURE",onMessageFailure, 9 );
		}

	
	

	
	
	
	/**
	 * Joins Task_Queue as the base table to this table as the referenced one, on TASK_QUEUE_ID in
	 * both; the reversed form swaps the two roles.
	 */
	public static com.adventnet.ds.query.Join getTaskQueueIdJoin(int joinType)
	{
		String baseTableName="Task_Queue";
		String referencedTableName="Task_Queue_FIFO";
		String[] baseTableColumns={ "TASK_QUEUE_ID"};
		String[] referencedTableColumns={ "TASK_QUEUE_ID"};
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTableName,referencedTableName,baseTableColumns,referencedTableColumns,joinType);
		return join;
	}

	public static com.adventnet.ds.query.Join getReversedTaskQueueIdJoin(int joinType)
	{
		String baseTableName="Task_Queue_FIFO";
		String referencedTableName="Task_Queue";
		String[] baseTableColumns={ "TASK_QUEUE_ID"};
		String[] referencedTableColumns={ "TASK_QUEUE_ID"};
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTableName,referencedTableName,baseTableColumns,referencedTableColumns,joinType);
		return join;
	}

	/**
	 * A null or empty alias gives a table without an alias, so an alias can be set for one side
	 * only.
	 */
	public static com.adventnet.ds.query.Join getTaskQueueIdJoin(int joinType, String baseTableAlias, String refferedTableAlias)
	{
		String baseTableName="Task_Queue";
		String referencedTableName="Task_Queue_FIFO";
		String[] baseTableColumns={ "TASK_QUEUE_ID"};
		String[] referencedTableColumns={ "TASK_QUEUE_ID"};
                com.adventnet.ds.query.Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table(baseTableName, baseTableAlias) : new com.adventnet.ds.query.Table(baseTableName);
                com.adventnet.ds.query.Table referencedTable = refferedTableAlias!=null && !refferedTableAlias.isEmpty() ? new com.adventnet.ds.query.Table(referencedTableName, refferedTableAlias) : new com.adventnet.ds.query.Table(referencedTableName);
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,referencedTable,baseTableColumns,referencedTableColumns,joinType);
		return join;
	}

		/**
		 * Handles aliases the same way as the forward overload, with Task_Queue_FIFO as the base
		 * table.
		 */
		public static com.adventnet.ds.query.Join getReversedTaskQueueIdJoin(int joinType, String baseTableAlias, String refferedTableAlias)
	{
		String baseTableName="Task_Queue_FIFO";
		String referencedTableName="Task_Queue";
		String[] baseTableColumns={ "TASK_QUEUE_ID"};
		String[] referencedTableColumns={ "TASK_QUEUE_ID"};
                com.adventnet.ds.query.Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table(baseTableName, baseTableAlias) : new com.adventnet.ds.query.Table(baseTableName);
                com.adventnet.ds.query.Table referencedTable = refferedTableAlias!=null && !refferedTableAlias.isEmpty() ? new com.adventnet.ds.query.Table(referencedTableName, refferedTableAlias) : new com.adventnet.ds.query.Table(referencedTableName);
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,referencedTable,baseTableColumns,referencedTableColumns,joinType);
		return join;
	}

		  
}
