/*
 * Holds one row of the Approval_Step_Action_Task table, whose two Long columns STEP_ACTION_ID and
 * TASK_ID together form the primary key and refer to Approval_Step_Action and App_Workflows rows.
 * Values enter through the setters, the copy constructor or the two update methods.
 * updateRelations then resolves both ids against the owning EntityDataSet to fill the bean
 * references. The same two values drive the key object, key rows and criteria, in-memory predicate
 * evaluation, equality, hashing and a compact Externalizable form. Static helpers build
 * BeanPredicates and Joins on these columns for query code.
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

public  class  Approval_Step_Action_Task implements  Entity , Externalizable{ 
	
	static final long serialVersionUID = -934183293L; 	
	
	/**
	 * Cached hash value; -1 marks it as not yet computed, see hashCode.
	 */
	private int hashCode = -1;	
	/**
	 * Data set this row belongs to; updateRelations looks related entities up in it, so it must be
	 * set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	

	public Approval_Step_Action_Task() 
	{
		hashCode = -1;
	}
	
 	public Approval_Step_Action_Task(EntityDataSet parentDataSet) 
 	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
 	}
 	
 	/**
 	 * Copies only the two ids; the bean references and the cached hash are not carried over, so
 	 * updateRelations must run again to relink the copy.
 	 */
 	public Approval_Step_Action_Task(EntityDataSet parentDataSet, Approval_Step_Action_Task e) 
 	{
 	    Approval_Step_Action_Task approval_Step_Action_Task = e;
 		this.parentDataSet = parentDataSet;
		hashCode = -1;
		stepActionId = approval_Step_Action_Task.getStepActionId();
		taskId = approval_Step_Action_Task.getTaskId();
 	}
 	
 
 
 	/**
 	 * Immutable composite key of the two ids, built by getPrimaryKey; two keys are equal exactly
 	 * when both long values match.
 	 */
 	public static class ApprovalStepActionTaskEntityKey implements EntityKey
 	{
 		private final int hashcode;
 		
 		private final long stepActionId;
 		
 		private final long taskId;
 		
 		/**
 		 * Expects exactly two values in primary-key column order, STEP_ACTION_ID then TASK_ID,
 		 * each a Long; any other count throws RuntimeException, and a null element throws
 		 * NullPointerException when unboxed to long.
 		 */
 		protected ApprovalStepActionTaskEntityKey(Object... pkColArray)
 		{
   	 		int index = 0;

   	 		if(pkColArray.length != 2)
   	 		{
   	 			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
   	 		}
   	 		else
   	 		{
 		 		stepActionId = (Long)pkColArray[index++];

 		 		taskId = (Long)pkColArray[index++];

   	 		}
   	 		// The hash starts at -1 and adds Long.hashCode of each id: ids 10 and 20 give -1 + 10
   	 		// + 20 = 29, the same value the entity's own hashCode yields for those ids.
   	 		int hashValue = -1;
   	 		
 				hashValue += Long.hashCode(stepActionId);

 				hashValue += Long.hashCode(taskId);

   	 		hashcode = hashValue ;
 		
 		}
 	
 		public ApprovalStepActionTaskEntityKey(long stepActionId, long taskId)
 		{
	
			this.stepActionId = stepActionId;		
			this.taskId = taskId;
   	 		int hashValue = -1;
   	 		
 				hashValue += Long.hashCode(stepActionId);

 				hashValue += Long.hashCode(taskId);

   	 		hashcode = hashValue ;
 		}
 		
 		
 		@Override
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
 			if(!(object instanceof ApprovalStepActionTaskEntityKey))
 			{
 				return false;
 			}
 			ApprovalStepActionTaskEntityKey passedEntityKey;
  				passedEntityKey = (ApprovalStepActionTaskEntityKey)object;			
 	
			
			if(stepActionId != passedEntityKey.stepActionId)
			{
				return false;
			}
			
			if(taskId != passedEntityKey.taskId)
			{
				return false;
			}

 			return true;
 		}
 		
 		@Override
 		public int hashCode()
 		{
 		
 			return hashcode;
 		
 		}
 		
 		/**
 		 * Renders the key as [stepActionId,taskId], for example [10,20].
 		 */
 		@Override
 		public String toString()
 		{
 			StringBuilder sb = new StringBuilder();
 			String leftBrace = "[";
 			String rightBrace = "]";
 			String comma = ",";
 			sb.append(leftBrace);
 			sb.append(stepActionId);
 			sb.append(comma);
 			sb.append(taskId);
 			sb.append(rightBrace);
 			return sb.toString();
 		}
 	}
 	
 	/**
 	 * Returns a new entity with the same ids, attached to the given data set instead of this
 	 * one's.
 	 */
 	@Override
 	public Entity getCopy(EntityDataSet parentDataSet)
 	{
 		return (Entity)new Approval_Step_Action_Task(parentDataSet, this);
 	}
 	@Override
	public String getTableNameInDataBase() 
	 {
		 return tableName;
	 }

	@Override
	public EntityDataSet getParentDataSet() 
	{
  		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) 
 	{
		this.parentDataSet = parentDataSet ;
	}
	
	@Override
	public EntityKey getPrimaryKey() 
	{
		// The boxed Long fields go through the varargs constructor and are unboxed there, so both
		// ids must be non-null here.
		Object[] pkValues = {stepActionId ,taskId 	};
		return new ApprovalStepActionTaskEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK() 
	{
		// Builds a row carrying only the key columns; pkColumnArray order ties index 0 to
		// STEP_ACTION_ID and index 1 to TASK_ID.
		Row row = new Row(tableName);
		row.set(pkColumnArray[0], stepActionId);
		row.set(pkColumnArray[1], taskId);
		return row;
	}
	
	
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null ;
		Predicate[] pkPredicates = new Predicate[2] ;
  		Column STEP_ACTION_IDColumn = new Column(tableName , pkColumnArray[0]);
		// Operator 0 is the code that evaluate and stepActionIdEqual use for equality; the two
		// column conditions are ANDed so the criteria matches only this exact key.
		pkCriteria = new Criteria(STEP_ACTION_IDColumn , stepActionId , 0);
 		Column TASK_IDColumn = new Column(tableName , pkColumnArray[1]);
		pkCriteria = pkCriteria.and(new Criteria(TASK_IDColumn , taskId , 0));
 
		return pkCriteria;
	}
	private static String tableName = "Approval_Step_Action_Task" ;
    /**
     * Order matters: getRowWithPK and getPrimaryKeyCriteria index this array, and the key
     * constructor reads its values in this same order.
     */
    private static String[] pkColumnArray = {"STEP_ACTION_ID" ,"TASK_ID" };
	/** 
	 * This method returns the column names of this table's primary key.
	 * */
		
	public static String [] getPKColumnDetails()
	{
		// Returns the shared static array itself, so a caller that writes into it changes what
		// every method here sees.
		return pkColumnArray;
	}
	
	/** 
	 * This method takes column name as an argument and returns true, if the column is part of this table's primary key 
	 *Otherwise returns false.  
	 * */
 
    public static boolean isPrimaryKey(String...pkCol)
    {
 		// Returns false at the first name not in pkColumnArray; with no arguments the loop never
 		// runs and the result is true. For example isPrimaryKey("TASK_ID") is true and
 		// isPrimaryKey("TASK_ID", "X") is false.
 		boolean isAllPrimColPresent = true;
 		for(int index = 0; index < pkCol.length; index++ )
 		{
			if(ArrayUtils.contains(pkColumnArray, pkCol[index]))
 			{
 				isAllPrimColPresent = true;
 			}
 			else
 			{
 				return false;
 			} 
 		}
 		
 		return isAllPrimColPresent;
 	}	
    @Override
    public Object get(String columnName)
    {
		
 		if("STEP_ACTION_ID".equals(columnName))
		{
			return getStepActionId();
 		}
		if("TASK_ID".equals(columnName))
		{
			return getTaskId();
 		}
		
		// Column names are matched case-sensitively; any other name, including null, yields null.
		return null;
 	}
	private Long stepActionId;
	
	
	public void setStepActionId(Long stepActionId)
	{
		 this.stepActionId =  stepActionId;
	}
	public Long getStepActionId()
	{
		 return stepActionId; 
	}
	private Long taskId;
	
	
	public void setTaskId(Long taskId)
	{
		 this.taskId =  taskId;
	}
	public Long getTaskId()
	{
		 return taskId; 
	}
 	
 	/**
 	 * Resolved Approval_Step_Action for stepActionId, set only by updateRelations or the setter;
 	 * it is not serialized, copied or compared.
 	 */
 	private Approval_Step_Action stepActionIdBean;
 	
 	
 	public void setStepActionIdBean(Approval_Step_Action stepActionIdBean)
 	{
 	 	this.stepActionIdBean = stepActionIdBean;
	}
	public Approval_Step_Action getStepActionIdBean()
	{
		 return stepActionIdBean; 
	}
 	
 	/**
 	 * Resolved App_Workflows row for taskId, filled the same way as stepActionIdBean.
 	 */
 	private App_Workflows taskIdBean;
 	
 	
 	public void setTaskIdBean(App_Workflows taskIdBean)
 	{
 	 	this.taskIdBean = taskIdBean;
	}
	public App_Workflows getTaskIdBean()
	{
		 return taskIdBean; 
	}
 	
 	
    	
    /**
	 * This method returns the Predicate which checks whether the values are matching with the primary key columns of this table.
	 * */  
    
    public static Predicate getPKPredicate(Long stepActionId, Long taskId)
    {
		// allPredicate combines the two equality predicates, so a bean matches only when both ids
		// equal the given values.
		Predicate pred = PredicateUtils.allPredicate(new Predicate[]
			{stepActionIdEqual(stepActionId), taskIdEqual(taskId)});
	
		return pred;
	}
	@Override 
	public void update(Row row) throws DataAccessException , IllegalArgumentException
	{
		// A null row is ignored and leaves the fields unchanged.
		if(row == null)
		{
			return ;
		}
		// After the table check both columns are overwritten with whatever row.get returns, null
		// included; a value that is not a Long throws ClassCastException.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setStepActionId((Long)row.get("STEP_ACTION_ID"));
		setTaskId((Long)row.get("TASK_ID"));
	}
 	
	 
 	@Override 
 	public void update(EntityRow row) throws SQLException
 	{
  		if(row != null)
 		{
  			if(!row.getTableName().equals(this.getTableNameInDataBase()))
 			{
 				throw new IllegalArgumentException("Table names do not match");
				
			}
 
			// Columns are read by position, 0 for STEP_ACTION_ID and 1 for TASK_ID; on a partial
			// row only the present columns are written and the others keep their earlier values.
			if(row.allColumnValuesPresent())
 			{
				setStepActionId((Long)row.get(0));
 				setTaskId((Long)row.get(1));
 			}
  			else
 			{
 	 			if(row.isColumnValuePresent(0))
 	 			{
					setStepActionId((Long)row.get(0));
 	 			}
 	 			if(row.isColumnValuePresent(1))
 	 			{
 					setTaskId((Long)row.get(1));
 	 			}
  			}
		}
   	} 
   	
   	@Override
    public void updateRelations()
    {
    	// Each foreign key is resolved the same way: a direct key lookup when the referenced
    	// column is that table's primary key, otherwise a search with an equality predicate. A
    	// null id or a failed lookup leaves the existing bean untouched rather than clearing it.
    	Approval_Step_Action    approvalStepActionTaskFk1Entity = null;
    	
    	if(stepActionId != null)
    	{
     	if(Approval_Step_Action.isPrimaryKey("STEP_ACTION_ID"))
    	{
    		Approval_Step_Action.ApprovalStepActionEntityKey key = new Approval_Step_Action.ApprovalStepActionEntityKey(stepActionId);
    		approvalStepActionTaskFk1Entity = (Approval_Step_Action)parentDataSet.getEntity("Approval_Step_Action" , key);
    	}
    	else
    	{
    		BeanPredicate approvalStepActionTaskFk1Predicate = Approval_Step_Action.stepActionIdEqual(stepActionId);
  
    		approvalStepActionTaskFk1Entity = (Approval_Step_Action)parentDataSet.getEntity(approvalStepActionTaskFk1Predicate);    	}

    	}
    	if(approvalStepActionTaskFk1Entity != null)
    	{
    		setStepActionIdBean(approvalStepActionTaskFk1Entity);
    		// Records the link in the data set's relation index under this table's STEP_ACTION_ID
    		// column name.
    		parentDataSet.updateRelationIndex(approvalStepActionTaskFk1Entity , this, "STEP_ACTION_ID");
    	}
     	
    	App_Workflows    approvalStepActionTaskFk2Entity = null;
    	
    	if(taskId != null)
    	{
     	// TASK_ID refers to App_Workflows.WORKFLOW_ID, so the key check and predicate use that
     	// column name, while the relation index below is keyed by this table's TASK_ID.
     	if(App_Workflows.isPrimaryKey("WORKFLOW_ID"))
    	{
    		App_Workflows.AppWorkflowsEntityKey key = new App_Workflows.AppWorkflowsEntityKey(taskId);
    		approvalStepActionTaskFk2Entity = (App_Workflows)parentDataSet.getEntity("App_Workflows" , key);
    	}
    	else
    	{
    		BeanPredicate approvalStepActionTaskFk2Predicate = App_Workflows.workflowIdEqual(taskId);
  
    		approvalStepActionTaskFk2Entity = (App_Workflows)parentDataSet.getEntity(approvalStepActionTaskFk2Predicate);    	}

    	}
    	if(approvalStepActionTaskFk2Entity != null)
    	{
    		setTaskIdBean(approvalStepActionTaskFk2Entity);
    		parentDataSet.updateRelationIndex(approvalStepActionTaskFk2Entity , this, "TASK_ID");
    	}
     	
    }
	@Override 
	public boolean evaluate(String columnName, Object value, int operator)
	{

		// Operator codes follow the BeanPredicate factories below: 0 equal, 1 not equal, 4 to 7
		// the range tests, 8 in and 9 not in. Codes 2 and 3, other values and unknown column names
		// all fall through to false. Range operators cast value to Long and 8 and 9 cast it to
		// Collection, so a value of another type throws ClassCastException.
		if("STEP_ACTION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getStepActionId(), value);
				case 1:	
					return BeanPredicateUtil.notEqual(getStepActionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStepActionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getStepActionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStepActionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getStepActionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getStepActionId(), (Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(getStepActionId(), (Collection<?>)value);
				default: 
					break;
			}
		}
		if("TASK_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getTaskId(), value);
				case 1:	
					return BeanPredicateUtil.notEqual(getTaskId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTaskId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTaskId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTaskId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTaskId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getTaskId(), (Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(getTaskId(), (Collection<?>)value);
				default: 
					break;
			}
		}
		
 		return false;
 	}
   	@Override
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
   		if(!(object instanceof Approval_Step_Action_Task))
   		{
   			return false;
   		}
   			
   		Approval_Step_Action_Task passedApproval_Step_Action_Task;

   		passedApproval_Step_Action_Task = (Approval_Step_Action_Task)object;
 		// Each id is compared null-safely: two nulls count as equal, one null against a value as
 		// unequal. The data set and bean references take no part in equality.
 		boolean isPassedStepActionIdNull = passedApproval_Step_Action_Task.getStepActionId() == null;
   		boolean isThisStepActionIdNull = this.stepActionId == null;

   		if(isPassedStepActionIdNull || isThisStepActionIdNull)
  		{
  			if(isPassedStepActionIdNull != isThisStepActionIdNull)
  			{
 				return false;
  			}
  		}
  		else if(!passedApproval_Step_Action_Task.getStepActionId().equals(stepActionId))
   		{
   			return false;
   		}
 		boolean isPassedTaskIdNull = passedApproval_Step_Action_Task.getTaskId() == null;
   		boolean isThisTaskIdNull = this.taskId == null;

   		if(isPassedTaskIdNull || isThisTaskIdNull)
  		{
  			if(isPassedTaskIdNull != isThisTaskIdNull)
  			{
 				return false;
  			}
  		}
  		else if(!passedApproval_Step_Action_Task.getTaskId().equals(taskId))
   		{
   			return false;
   		}
 
   		return true;
   		
   	}
   	
   	@Override
   	public int hashCode()
   	{
   		// Computed lazily: the -1 start value gets the hash of each non-null id added, so ids 10
   		// and 20 give 29. Once the result differs from -1 it is returned unchanged on later calls;
   		// with both ids null it stays -1 and is recomputed each time.
   		if(hashCode == -1)
   		{
 
 				if(this.stepActionId != null)
  				{
   		 		hashCode += this.stepActionId.hashCode();
				}
 				if(this.taskId != null)
  				{
   		 		hashCode += this.taskId.hashCode();
				}
 
   		}
   
   		return hashCode;
   	
   	}
	
	@Override
	public String toString() 
	{
 		// Produces, for example, Approval_Step_Action_Task={STEP_ACTION_ID=10,TASK_ID=20}, with
 		// null printed for a missing id.
 		final String equal = "=";
		final String comma = ",";
 		StringBuilder sb = new StringBuilder();
 		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("STEP_ACTION_ID");
		sb.append(equal);
		sb.append(getStepActionId());
		sb.append(comma);
		sb.append("TASK_ID");
		sb.append(equal);
		sb.append(getTaskId());		
		sb.append("}");
		return sb.toString();
	}
	

	// Each value is preceded by a marker byte: 112 for null, 115 for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Writes STEP_ACTION_ID then TASK_ID, one byte for a null and nine for a present value, so
		// two set ids take 18 bytes; readExternal depends on this order.
		if(stepActionId == null)
		{
			out.writeByte(112);
		} 
		else
		{
			out.writeByte(115);

			out.writeLong(stepActionId);
		}
		if(taskId == null)
		{
			out.writeByte(112);
		} 
		else
		{
			out.writeByte(115);

			out.writeLong(taskId);
		}

	}
	

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException 
	{
		// Any marker other than 112 is read as a present value followed by a long. On a null
		// marker the field is left as it was, which is null when deserialization restores through
		// the public no-arg constructor.
		if(in.readByte() != 112)
		{
			stepActionId = in.readLong();
		}

		if(in.readByte() != 112)
		{
			taskId = in.readLong();
		}

	}
	
	
	/**
	 * Each factory pairs the column name and value with the operator code that evaluate switches
	 * on, so a predicate built here and the in-memory check agree.
	 */
	public static BeanPredicate stepActionIdEqual(Long stepActionId)
	{
		return new BeanPredicate(tableName , "STEP_ACTION_ID" , stepActionId , 0);
	}
	public static BeanPredicate stepActionIdGreaterThanOrEqual(Long stepActionId)
	{
		return new BeanPredicate(tableName , "STEP_ACTION_ID" , stepActionId , 4);
	}
	public static BeanPredicate stepActionIdGreaterThan(Long stepActionId)
	{
		return new BeanPredicate(tableName , "STEP_ACTION_ID" , stepActionId , 5);
	}
	public static BeanPredicate stepActionIdIn(List <Long> stepActionId)
	{
		return new BeanPredicate(tableName , "STEP_ACTION_ID" , stepActionId , 8);
	}
	public static BeanPredicate stepActionIdLessThanOrEqual(Long stepActionId)
	{
		return new BeanPredicate(tableName , "STEP_ACTION_ID" , stepActionId , 6);
	}
	public static BeanPredicate stepActionIdLessThan(Long stepActionId)
	{
		return new BeanPredicate(tableName , "STEP_ACTION_ID" , stepActionId , 7);
	}
	public static BeanPredicate stepActionIdNotEqual(Long stepActionId)
	{
		return new BeanPredicate(tableName , "STEP_ACTION_ID" , stepActionId , 1);
	}
	public static BeanPredicate stepActionIdNotIn(List<Long> stepActionId)
	{
		return new BeanPredicate(tableName , "STEP_ACTION_ID" , stepActionId , 9);
	}
	public static BeanPredicate taskIdEqual(Long taskId)
	{
		return new BeanPredicate(tableName , "TASK_ID" , taskId , 0);
	}
	public static BeanPredicate taskIdGreaterThanOrEqual(Long taskId)
	{
		return new BeanPredicate(tableName , "TASK_ID" , taskId , 4);
	}
	public static BeanPredicate taskIdGreaterThan(Long taskId)
	{
		return new BeanPredicate(tableName , "TASK_ID" , taskId , 5);
	}
	public static BeanPredicate taskIdIn(List <Long> taskId)
	{
		return new BeanPredicate(tableName , "TASK_ID" , taskId , 8);
	}
	public static BeanPredicate taskIdLessThanOrEqual(Long taskId)
	{
		return new BeanPredicate(tableName , "TASK_ID" , taskId , 6);
	}
	public static BeanPredicate taskIdLessThan(Long taskId)
	{
		return new BeanPredicate(tableName , "TASK_ID" , taskId , 7);
	}
	public static BeanPredicate taskIdNotEqual(Long taskId)
	{
		return new BeanPredicate(tableName , "TASK_ID" , taskId , 1);
	}
	public static BeanPredicate taskIdNotIn(List<Long> taskId)
	{
		return new BeanPredicate(tableName , "TASK_ID" , taskId , 9);
	}

    /**
     * The referenced table Approval_Step_Action is the join's base and this table the reference
     * side, matching STEP_ACTION_ID on both; the Reversed variants swap the two tables.
     */
    public static Join getStepActionIdJoin(int joinType)
    {
		String[] baseColumns = {"STEP_ACTION_ID"};
		String [] refColumns = {"STEP_ACTION_ID"};
    	return new Join("Approval_Step_Action", Approval_Step_Action_Task.tableName, baseColumns, refColumns, joinType);
    }
    public static Join getReversedStepActionIdJoin(int joinType)
    {
		String[] refColumns = {"STEP_ACTION_ID"};
		String [] baseColumns = {"STEP_ACTION_ID"};
    	return new Join(Approval_Step_Action_Task.tableName, "Approval_Step_Action", baseColumns, refColumns, joinType);
    }
    public static Join getStepActionIdJoin(int joinType , String baseTableAlias , String refTableAlias)
    {
		String[] baseColumns = {"STEP_ACTION_ID"};
		String [] refColumns = {"STEP_ACTION_ID"};
		// A null or empty alias yields an unaliased Table, so callers may pass either when no
		// alias is wanted.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Approval_Step_Action") : new Table("Approval_Step_Action", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(Approval_Step_Action_Task.tableName) : new Table(Approval_Step_Action_Task.tableName, refTableAlias);
    	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    public static Join getReversedStepActionIdJoin(int joinType , String baseTableAlias , String refTableAlias)
    {
		String[] refColumns = {"STEP_ACTION_ID"};
		String [] baseColumns = {"STEP_ACTION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Approval_Step_Action") : new Table("Approval_Step_Action", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Approval_Step_Action_Task.tableName) : new Table(Approval_Step_Action_Task.tableName, baseTableAlias);
    	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    public static Join getTaskIdJoin(int joinType)
    {
		// Joins App_Workflows.WORKFLOW_ID to this table's TASK_ID, the same column pair
		// updateRelations follows for this link.
		String[] baseColumns = {"WORKFLOW_ID"};
		String [] refColumns = {"TASK_ID"};
    	return new Join("App_Workflows", Approval_Step_Action_Task.tableName, baseColumns, refColumns, joinType);
    }
    public static Join getReversedTaskIdJoin(int joinType)
    {
		String[] refColumns = {"WORKFLOW_ID"};
		String [] baseColumns = {"TASK_ID"};
    	return new Join(Approval_Step_Action_Task.tableName, "App_Workflows", baseColumns, refColumns, joinType);
    }
    public static Join getTaskIdJoin(int joinType , String baseTableAlias , String refTableAlias)
    {
		String[] baseColumns = {"WORKFLOW_ID"};
		String [] refColumns = {"TASK_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("App_Workflows") : new Table("App_Workflows", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(Approval_Step_Action_Task.tableName) : new Table(Approval_Step_Action_Task.tableName, refTableAlias);
    	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * This table becomes the base with TASK_ID and App_Workflows the reference with WORKFLOW_ID;
     * each alias applies to the table its parameter names.
     */
    public static Join getReversedTaskIdJoin(int joinType , String baseTableAlias , String refTableAlias)
    {
		String[] refColumns = {"WORKFLOW_ID"};
		String [] baseColumns = {"TASK_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("App_Workflows") : new Table("App_Workflows", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Approval_Step_Action_Task.tableName) : new Table(Approval_Step_Action_Task.tableName, baseTableAlias);
    	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
