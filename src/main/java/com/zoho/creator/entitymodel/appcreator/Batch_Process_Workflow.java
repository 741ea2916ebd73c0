/*
 * Maps one row of the Batch_Process_Workflow table, keyed by BATCH_PROCESS_ID, to an in-memory
 * entity that holds five nullable Long column values. Values arrive through update from a Row or
 * an EntityRow, or through the setters. updateRelations then resolves each non-null id against the
 * owning EntityDataSet into a Batch_Process or App_Workflows bean and records the link in that
 * data set's relation index. Identity (equals, hashCode, getPrimaryKey and the key criteria) rests
 * on BATCH_PROCESS_ID alone. Static factories build BeanPredicate filters and Join definitions per
 * column, and evaluate applies the same match codes to an instance. writeExternal and readExternal
 * carry only the five ids.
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
 * Implements Entity and Externalizable; Externalizable deserialization creates the object through
 * the public no-arg constructor and then calls readExternal to fill the fields.
 */
public class Batch_Process_Workflow implements Entity, Externalizable 
{
	/**
	 * Fixed serial version id; streams written with a different value fail to deserialize into
	 * this class.
	 */
	static final long serialVersionUID = -320827704L;
	/**
	 * Cached hash, where -1 means not yet computed (see hashCode()); every constructor resets it
	 * to -1.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set that updateRelations searches for referenced entities, so it must be set
	 * before that call whenever any id is non-null.
	 */
	private EntityDataSet parentDataSet;
	 
	 

	/**
	 * Leaves every column, bean and the data set null; this is the constructor Externalizable
	 * deserialization relies on.
	 */
	public Batch_Process_Workflow()
	{
		hashCode=-1;
	}

	/**
	 * Creates an empty entity bound to a data set; column values come later from update or the
	 * setters.
	 */
	public Batch_Process_Workflow(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the five column ids from e and binds the copy to the given data set; the
	 * resolved beans are not carried over, so the copy needs its own updateRelations call before
	 * its links are usable.
	 */
	public Batch_Process_Workflow(EntityDataSet parentDataSet, Batch_Process_Workflow e) 
	{	
		Batch_Process_Workflow batch_Process_Workflow=  e;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		// The values are read through e's getters and assigned to the fields directly, so no
		// setter logic runs during the copy.
		this.batchProcessId=batch_Process_Workflow.getBatchProcessId(); 
		this.initializationWorkflowId=batch_Process_Workflow.getInitializationWorkflowId(); 
		this.executionWorkflowId=batch_Process_Workflow.getExecutionWorkflowId(); 
		this.successWorkflowId=batch_Process_Workflow.getSuccessWorkflowId(); 
		this.failureWorkflowId=batch_Process_Workflow.getFailureWorkflowId(); 
		
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		// Has the same scope as the copy constructor: the new entity holds ids but no beans.
		return new Batch_Process_Workflow(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		// Name that update checks incoming rows against and that getRowWithPK uses to name the new
		// row.
		return "Batch_Process_Workflow";
	}
	
	@Override
	
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}

	/**
	 * Rebinds only the reference; beans already resolved from a previous data set stay in place
	 * until updateRelations runs again.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() 
	{
		// The key wraps only BATCH_PROCESS_ID, the single key column; a null id is passed through
		// as it is.
		Object pkValue = this.batchProcessId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	@Override
	public Row getRowWithPK() 
	{
		// Builds a row that carries just the key column, which is enough to identify the record;
		// the other four columns are not set on it.
		Row row = new Row(this.getTableNameInDataBase());
		row.set("BATCH_PROCESS_ID",this.batchProcessId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column BATCH_PROCESS_IDColumn = new Column("Batch_Process_Workflow","BATCH_PROCESS_ID");
		// Comparator code 0 is the same code that batchProcessIdEqual passes to BeanPredicate and
		// that evaluate treats as equal.
		pkCriteria = new Criteria(BATCH_PROCESS_IDColumn, batchProcessId, 0);
		return pkCriteria;
	}
	
		
	

	/**
	 * Key column names; getPKColumnDetails returns this array itself rather than a copy, so
	 * anything written into it changes what isPrimaryKey sees.
	 */
	private static String[] pkColumns = {"BATCH_PROCESS_ID"};
	/**
	 * Column values, where null means the column has no value; writeExternal encodes that case
	 * with its null marker.
	 */
	private Long batchProcessId;
	private Long initializationWorkflowId;
	private Long executionWorkflowId;
	private Long successWorkflowId;
	private Long failureWorkflowId;
	/**
	 * Referenced entities, filled only by updateRelations or the bean setters; each stays null
	 * while its id is null or while no match has been found in the data set.
	 */
	private Batch_Process batchProcessIdBean;
	private App_Workflows initializationWorkflowIdBean;
	private App_Workflows executionWorkflowIdBean;
	private App_Workflows successWorkflowIdBean;
	private App_Workflows failureWorkflowIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns. isPrimaryKey("BATCH_PROCESS_ID") is
	 * true, while ("BATCH_PROCESS_ID", "SUCCESS_WORKFLOW_ID") returns false at the second name.
	 * With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ...columnNames)
	{
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
				return false;
		}
		return true;
	}
	
	
	/**
	 * Maps a column name to its getter by exact, case-sensitive match; an unknown name returns
	 * null, which looks the same as a known column holding null.
	 */
	public Object get(String columnName)
	{
		if("BATCH_PROCESS_ID".equals(columnName))
			return getBatchProcessId();
		if("INITIALIZATION_WORKFLOW_ID".equals(columnName))
			return getInitializationWorkflowId();
		if("EXECUTION_WORKFLOW_ID".equals(columnName))
			return getExecutionWorkflowId();
		if("SUCCESS_WORKFLOW_ID".equals(columnName))
			return getSuccessWorkflowId();
		if("FAILURE_WORKFLOW_ID".equals(columnName))
			return getFailureWorkflowId();
		return null;
	}
	
	/**
	 * Setting an id does not refresh the matching bean or a hash that is already cached;
	 * updateRelations must run again to re-link the bean.
	 */
	public void setBatchProcessId(Long batchProcessId)
	{
		this.batchProcessId = batchProcessId;
	}

	public Long getBatchProcessId()
	{
		return batchProcessId;
	}
	
	public void setInitializationWorkflowId(Long initializationWorkflowId)
	{
		this.initializationWorkflowId = initializationWorkflowId;
	}

	public Long getInitializationWorkflowId()
	{
		return initializationWorkflowId;
	}
	
	public void setExecutionWorkflowId(Long executionWorkflowId)
	{
		this.executionWorkflowId = executionWorkflowId;
	}

	public Long getExecutionWorkflowId()
	{
		return executionWorkflowId;
	}
	
	public void setSuccessWorkflowId(Long successWorkflowId)
	{
		this.successWorkflowId = successWorkflowId;
	}

	public Long getSuccessWorkflowId()
	{
		return successWorkflowId;
	}
	
	public void setFailureWorkflowId(Long failureWorkflowId)
	{
		this.failureWorkflowId = failureWorkflowId;
	}

	public Long getFailureWorkflowId()
	{
		return failureWorkflowId;
	}
	
	
	/**
	 * Bean setters only store the reference; they neither check it against the id column nor touch
	 * the data set's relation index, which updateRelations does.
	 */
	public void setBatchProcessIdBean(Batch_Process batchProcessIdBean)
	{
		this.batchProcessIdBean = batchProcessIdBean;
	}

	public Batch_Process getBatchProcessIdBean()
	{
		return batchProcessIdBean;
	}
	
	public void setInitializationWorkflowIdBean(App_Workflows initializationWorkflowIdBean)
	{
		this.initializationWorkflowIdBean = initializationWorkflowIdBean;
	}

	public App_Workflows getInitializationWorkflowIdBean()
	{
		return initializationWorkflowIdBean;
	}
	
	public void setExecutionWorkflowIdBean(App_Workflows executionWorkflowIdBean)
	{
		this.executionWorkflowIdBean = executionWorkflowIdBean;
	}

	public App_Workflows getExecutionWorkflowIdBean()
	{
		return executionWorkflowIdBean;
	}
	
	public void setSuccessWorkflowIdBean(App_Workflows successWorkflowIdBean)
	{
		this.successWorkflowIdBean = successWorkflowIdBean;
	}

	public App_Workflows getSuccessWorkflowIdBean()
	{
		return successWorkflowIdBean;
	}
	
	public void setFailureWorkflowIdBean(App_Workflows failureWorkflowIdBean)
	{
		this.failureWorkflowIdBean = failureWorkflowIdBean;
	}

	public App_Workflows getFailureWorkflowIdBean()
	{
		return failureWorkflowIdBean;
	}
	

	/**
	 * Wraps the one key predicate in an all-of predicate; with a single key column this matches
	 * the same entities as batchProcessIdEqual(batchProcessId).
	 */
	public static Predicate getPKPredicate(Long batchProcessId) 
	{
		
		return PredicateUtils.allPredicate(new Predicate[]{batchProcessIdEqual(batchProcessId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged.
		if(row == null)
		{
			return;
		}
		// The row's original table name must equal this table's name exactly; a row from any other
		// table throws before any field is touched.
		if(!(row.getOriginalTableName()).equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// All five fields are overwritten, so a null value in the row sets the field to null. Each
		// value is cast to Long, so a row holding another type for one of these columns throws
		// ClassCastException partway through.
		this.setBatchProcessId((Long) row.get("BATCH_PROCESS_ID"));
		this.setInitializationWorkflowId((Long) row.get("INITIALIZATION_WORKFLOW_ID"));
		this.setExecutionWorkflowId((Long) row.get("EXECUTION_WORKFLOW_ID"));
		this.setSuccessWorkflowId((Long) row.get("SUCCESS_WORKFLOW_ID"));
		this.setFailureWorkflowId((Long) row.get("FAILURE_WORKFLOW_ID"));
		
	}
	
	@Override
	public void update(EntityRow row) throws SQLException 
	{
		if(row == null)
		{
			return;
		}
		// Same guard as the Row overload, with the table name taken from the EntityRow.
		if(!(row.getTableName()).equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Positions are read as 0 BATCH_PROCESS_ID, 1 INITIALIZATION_WORKFLOW_ID, 2
		// EXECUTION_WORKFLOW_ID, 3 SUCCESS_WORKFLOW_ID and 4 FAILURE_WORKFLOW_ID, so the EntityRow
		// must hold its columns in that order.
		if(row.allColumnValuesPresent())
		{
			this.setBatchProcessId((Long) row.get(0));
			this.setInitializationWorkflowId((Long) row.get(1));
			this.setExecutionWorkflowId((Long) row.get(2));
			this.setSuccessWorkflowId((Long) row.get(3));
			this.setFailureWorkflowId((Long) row.get(4));
		} 
		else 
		{
			// Partial row: only positions reported present are copied, and the other fields keep
			// their current values. For example, a row with just positions 0 and 3 present changes
			// batchProcessId and successWorkflowId only.
			if(row.isColumnValuePresent(0)) 
			{
				this.setBatchProcessId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) 
			{
				this.setInitializationWorkflowId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)) 
			{
				this.setExecutionWorkflowId((Long) row.get(2));
			}
			if(row.isColumnValuePresent(3)) 
			{
				this.setSuccessWorkflowId((Long) row.get(3));
			}
			if(row.isColumnValuePresent(4)) 
			{
				this.setFailureWorkflowId((Long) row.get(4));
			}
		}
	}
	
	/**
	 * Resolves each of the five foreign-key ids into its referenced entity in parentDataSet. Each
	 * block skips a null id, looks the entity up, and only on a hit sets the bean and calls
	 * updateRelationIndex with the referencing column name. A miss leaves any earlier bean in
	 * place. parentDataSet is dereferenced for every non-null id, so it must not be null then.
	 */
	public void updateRelations()
	{
		
		Batch_Process batchProcessPostOperationsFk1Entity = null;
		if(this.batchProcessId!=null)
		
		{
			
			// If BATCH_PROCESS_ID is Batch_Process's key column, the lookup goes by EntityKey in
			// the same form as getPrimaryKey builds; otherwise it falls back to a predicate search
			// for an entity whose column equals the id.
			if(Batch_Process.isPrimaryKey("BATCH_PROCESS_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.batchProcessId);
				batchProcessPostOperationsFk1Entity = (Batch_Process)parentDataSet.getEntity("Batch_Process",key);
			}
			else
			{
				BeanPredicate batchProcessPostOperationsFk1Predicate = Batch_Process.batchProcessIdEqual(this.batchProcessId);
				batchProcessPostOperationsFk1Entity = (Batch_Process)parentDataSet.getEntity(batchProcessPostOperationsFk1Predicate);
			}
						
		}
		if(batchProcessPostOperationsFk1Entity!=null)
		{
			this.setBatchProcessIdBean(batchProcessPostOperationsFk1Entity);
			// The column name passed here tells the data set which of this entity's references the
			// link belongs to.
			parentDataSet.updateRelationIndex(batchProcessPostOperationsFk1Entity,this,"BATCH_PROCESS_ID");
		}		
		
		App_Workflows batchProcessPostOperationsFk2Entity = null;
		if(this.initializationWorkflowId!=null)
		
		{
			
			// Four columns point at App_Workflows.WORKFLOW_ID, so one workflow can be resolved up
			// to four times, once per role, and each time it is registered under its own column
			// name.
			if(App_Workflows.isPrimaryKey("WORKFLOW_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.initializationWorkflowId);
				batchProcessPostOperationsFk2Entity = (App_Workflows)parentDataSet.getEntity("App_Workflows",key);
			}
			else
			{
				BeanPredicate batchProcessPostOperationsFk2Predicate = App_Workflows.workflowIdEqual(this.initializationWorkflowId);
				batchProcessPostOperationsFk2Entity = (App_Workflows)parentDataSet.getEntity(batchProcessPostOperationsFk2Predicate);
			}
						
		}
		if(batchProcessPostOperationsFk2Entity!=null)
		{
			this.setInitializationWorkflowIdBean(batchProcessPostOperationsFk2Entity);
			parentDataSet.updateRelationIndex(batchProcessPostOperationsFk2Entity,this,"INITIALIZATION_WORKFLOW_ID");
		}		
		
		App_Workflows batchProcessPostOperationsFk3Entity = null;
		if(this.executionWorkflowId!=null)
		
		{
			
			if(App_Workflows.isPrimaryKey("WORKFLOW_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.executionWorkflowId);
				batchProcessPostOperationsFk3Entity = (App_Workflows)parentDataSet.getEntity("App_Workflows",key);
			}
			else
			{
				BeanPredicate batchProcessPostOperationsFk3Predicate = App_Workflows.workflowIdEqual(this.executionWorkflowId);
				batchProcessPostOperationsFk3Entity = (App_Workflows)parentDataSet.getEntity(batchProcessPostOperationsFk3Predicate);
			}
						
		}
		if(batchProcessPostOperationsFk3Entity!=null)
		{
			this.setExecutionWorkflowIdBean(batchProcessPostOperationsFk3Entity);
			// Registered under EXECUTION_WORKFLOW_ID, so this link is kept apart from the
			// initialization link even when both ids name the same workflow.
			parentDataSet.updateRelationIndex(batchProcessPostOperationsFk3Entity,this,"EXECUTION_WORKFLOW_ID");
		}		
		
		App_Workflows batchProcessPostOperationsFk4Entity = null;
		if(this.successWorkflowId!=null)
		
		{
			
			if(App_Workflows.isPrimaryKey("WORKFLOW_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.successWorkflowId);
				batchProcessPostOperationsFk4Entity = (App_Workflows)parentDataSet.getEntity("App_Workflows",key);
			}
			else
			{
				BeanPredicate batchProcessPostOperationsFk4Predicate = App_Workflows.workflowIdEqual(this.successWorkflowId);
				batchProcessPostOperationsFk4Entity = (App_Workflows)parentDataSet.getEntity(batchProcessPostOperationsFk4Predicate);
			}
						
		}
		if(batchProcessPostOperationsFk4Entity!=null)
		{
			this.setSuccessWorkflowIdBean(batchProcessPostOperationsFk4Entity);
			parentDataSet.updateRelationIndex(batchProcessPostOperationsFk4Entity,this,"SUCCESS_WORKFLOW_ID");
		}		
		
		App_Workflows batchProcessPostOperationsFk5Entity = null;
		// Last block, with the same steps for the failure reference; a miss here leaves
		// failureWorkflowIdBean as it was.
		if(this.failureWorkflowId!=null)
		
		{
			
			if(App_Workflows.isPrimaryKey("WORKFLOW_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.failureWorkflowId);
				batchProcessPostOperationsFk5Entity = (App_Workflows)parentDataSet.getEntity("App_Workflows",key);
			}
			else
			{
				BeanPredicate batchProcessPostOperationsFk5Predicate = App_Workflows.workflowIdEqual(this.failureWorkflowId);
				batchProcessPostOperationsFk5Entity = (App_Workflows)parentDataSet.getEntity(batchProcessPostOperationsFk5Predicate);
			}
						
		}
		if(batchProcessPostOperationsFk5Entity!=null)
		{
			this.setFailureWorkflowIdBean(batchProcessPostOperationsFk5Entity);
			parentDataSet.updateRelationIndex(batchProcessPostOperationsFk5Entity,this,"FAILURE_WORKFLOW_ID");
		}		
		
	
	}
		
	/**
	 * Tests one column of this instance against value, using the match codes that the predicate
	 * factories produce: 0 equal, 1 not equal, 4 greaterThanOrEqual, 5 greaterThan, 6
	 * lessThanOrEqual, 7 lessThan, 8 in, 9 notIn. Codes 2, 3 and any other code fall out of the
	 * switch to false, as does an unknown column name. Range codes cast value to Long and in/notIn
	 * cast it to Collection, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value ,int column_match_type)
	{
		if("BATCH_PROCESS_ID".equals(columnName))
		{
			switch(column_match_type)
			{
				case 0:
					// For example, with batchProcessId 10, evaluate("BATCH_PROCESS_ID", 7L, 5)
					// reaches case 5 and returns greaterThan(10, 7L).
					return BeanPredicateUtil.equal(this.getBatchProcessId(), value)	;
				case 1:
					return BeanPredicateUtil.notEqual(this.getBatchProcessId(), value)	;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBatchProcessId(), (Long)value)	;
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBatchProcessId(), (Long)value)	;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBatchProcessId(), (Long)value)	;
				case 7:
					return BeanPredicateUtil.lessThan(this.getBatchProcessId(), (Long)value)	;
				case 8:
					return BeanPredicateUtil.in(this.getBatchProcessId(), (Collection<?>)value)	;
				case 9:
					return BeanPredicateUtil.notIn(this.getBatchProcessId(), (Collection<?>)value)	;
			}
		}
		else if("INITIALIZATION_WORKFLOW_ID".equals(columnName))
		{
			switch(column_match_type)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getInitializationWorkflowId(), value)	;
				case 1:
					return BeanPredicateUtil.notEqual(this.getInitializationWorkflowId(), value)	;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getInitializationWorkflowId(), (Long)value)	;
				case 5:
					return BeanPredicateUtil.greaterThan(this.getInitializationWorkflowId(), (Long)value)	;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getInitializationWorkflowId(), (Long)value)	;
				case 7:
					return BeanPredicateUtil.lessThan(this.getInitializationWorkflowId(), (Long)value)	;
				case 8:
					return BeanPredicateUtil.in(this.getInitializationWorkflowId(), (Collection<?>)value)	;
				case 9:
					return BeanPredicateUtil.notIn(this.getInitializationWorkflowId(), (Collection<?>)value)	;
			}
		}
		else if("EXECUTION_WORKFLOW_ID".equals(columnName))
		{
			switch(column_match_type)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getExecutionWorkflowId(), value)	;
				case 1:
					return BeanPredicateUtil.notEqual(this.getExecutionWorkflowId(), value)	;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getExecutionWorkflowId(), (Long)value)	;
				case 5:
					return BeanPredicateUtil.greaterThan(this.getExecutionWorkflowId(), (Long)value)	;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getExecutionWorkflowId(), (Long)value)	;
				case 7:
					return BeanPredicateUtil.lessThan(this.getExecutionWorkflowId(), (Long)value)	;
				case 8:
					return BeanPredicateUtil.in(this.getExecutionWorkflowId(), (Collection<?>)value)	;
				case 9:
					return BeanPredicateUtil.notIn(this.getExecutionWorkflowId(), (Collection<?>)value)	;
			}
		}
		else if("SUCCESS_WORKFLOW_ID".equals(columnName))
		{
			switch(column_match_type)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getSuccessWorkflowId(), value)	;
				case 1:
					return BeanPredicateUtil.notEqual(this.getSuccessWorkflowId(), value)	;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSuccessWorkflowId(), (Long)value)	;
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSuccessWorkflowId(), (Long)value)	;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSuccessWorkflowId(), (Long)value)	;
				case 7:
					return BeanPredicateUtil.lessThan(this.getSuccessWorkflowId(), (Long)value)	;
				case 8:
					return BeanPredicateUtil.in(this.getSuccessWorkflowId(), (Collection<?>)value)	;
				case 9:
					return BeanPredicateUtil.notIn(this.getSuccessWorkflowId(), (Collection<?>)value)	;
			}
		}
		else if("FAILURE_WORKFLOW_ID".equals(columnName))
		{
			switch(column_match_type)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFailureWorkflowId(), value)	;
				case 1:
					return BeanPredicateUtil.notEqual(this.getFailureWorkflowId(), value)	;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFailureWorkflowId(), (Long)value)	;
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFailureWorkflowId(), (Long)value)	;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFailureWorkflowId(), (Long)value)	;
				case 7:
					return BeanPredicateUtil.lessThan(this.getFailureWorkflowId(), (Long)value)	;
				case 8:
					return BeanPredicateUtil.in(this.getFailureWorkflowId(), (Collection<?>)value)	;
				case 9:
					return BeanPredicateUtil.notIn(this.getFailureWorkflowId(), (Collection<?>)value)	;
			}
		}
		return false;
	}
	
	/**
	 * Equality rests on BATCH_PROCESS_ID alone. Two entities with the same id are equal whatever
	 * their other four columns hold, two entities with null ids are equal, and a null id never
	 * equals a non-null one.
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
		if(!(object instanceof Batch_Process_Workflow))
		{
			return false;
		}
		boolean isPassedBatchProcessIdNull, isThisBatchProcessIdNull;
		
		Batch_Process_Workflow passedBatch_Process_Workflow = (Batch_Process_Workflow)object;
		isPassedBatchProcessIdNull=(passedBatch_Process_Workflow.getBatchProcessId() == null);
		isThisBatchProcessIdNull=(this.batchProcessId == null);
		// If either id is null, the pair is equal only when both are null; the else branch runs
		// only when both ids are non-null, so the equals call there cannot receive null.
		if(isPassedBatchProcessIdNull || isThisBatchProcessIdNull)
		{
			if(isPassedBatchProcessIdNull != isThisBatchProcessIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedBatch_Process_Workflow.getBatchProcessId().equals(this.batchProcessId)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Computed lazily from BATCH_PROCESS_ID and cached in the hashCode field. Starting from -1 it
	 * adds the Long's hash, so id 5 gives -1 + 5 = 4 and later calls return 4 without recomputing.
	 * With a null id, or an id whose hash is 0, the field stays -1, the check repeats on every
	 * call and -1 is returned. A cached value does not follow a later setBatchProcessId call.
	 */
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(this.batchProcessId!=null)
		
			{
				hashCode +=this.batchProcessId.hashCode();
			}
		
		}
		return hashCode;
	}
	
	/**
	 * Returns the table name followed by the column values, in the form
	 * tablename={COLUMN1=value1,COLUMN2=value2,...}
	 * */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		// A null column is appended as the text null, giving for example
		// Batch_Process_Workflow={BATCH_PROCESS_ID=5,INITIALIZATION_WORKFLOW_ID=null,...}.
		sb.append("BATCH_PROCESS_ID").append(equal).append(getBatchProcessId());
		sb.append(comma);
		sb.append("INITIALIZATION_WORKFLOW_ID").append(equal).append(getInitializationWorkflowId());
		sb.append(comma);
		sb.append("EXECUTION_WORKFLOW_ID").append(equal).append(getExecutionWorkflowId());
		sb.append(comma);
		sb.append("SUCCESS_WORKFLOW_ID").append(equal).append(getSuccessWorkflowId());
		sb.append(comma);
		sb.append("FAILURE_WORKFLOW_ID").append(equal).append(getFailureWorkflowId());
		sb.append("}");
		return sb.toString();	
	}
	
	// Each value is preceded by a marker byte: 112 for null, 115 when a value follows
	public void writeExternal(ObjectOutput out)throws IOException
	{
		
		// Fields are written in fixed order from BATCH_PROCESS_ID to FAILURE_WORKFLOW_ID, and
		// readExternal reads them in the same order, so adding or reordering a field means
		// changing both methods together. A present value takes 9 bytes (marker plus an 8-byte
		// long) and a null takes 1, so a fully filled entity takes 45 bytes. parentDataSet, the
		// beans and the cached hash are not written.
		if(this.batchProcessId==null)
		{
			out.writeByte(112);
		}	
		else
		{
			out.writeByte(115);
			out.writeLong(this.batchProcessId);
		}
		
		if(this.initializationWorkflowId==null)
		{
			out.writeByte(112);
		}	
		else
		{
			out.writeByte(115);
			out.writeLong(this.initializationWorkflowId);
		}
		
		if(this.executionWorkflowId==null)
		{
			out.writeByte(112);
		}	
		else
		{
			out.writeByte(115);
			out.writeLong(this.executionWorkflowId);
		}
		
		if(this.successWorkflowId==null)
		{
			out.writeByte(112);
		}	
		else
		{
			out.writeByte(115);
			out.writeLong(this.successWorkflowId);
		}
		
		if(this.failureWorkflowId==null)
		{
			out.writeByte(112);
		}	
		else
		{
			out.writeByte(115);
			out.writeLong(this.failureWorkflowId);
		}
		
	
	}
	
	/**
	 * Reads the five marker/value pairs in writeExternal's order. Any marker other than 112 is
	 * taken to mean a value is present, and a long is read after it. On a null marker the field is
	 * left as it was, which is null for an instance made by the no-arg constructor. parentDataSet
	 * and the beans stay unset, so setParentDataSet and updateRelations are needed before the
	 * links can be used.
	 */
	public void readExternal(ObjectInput in)
	throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
			this.batchProcessId= in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.initializationWorkflowId= in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.executionWorkflowId= in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.successWorkflowId= in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.failureWorkflowId= in.readLong();
		}
	
	}
	/**
	 * Predicate factories: each builds a BeanPredicate on this table for one column, using a match
	 * code that evaluate reads the same way (0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9
	 * not in). The In and NotIn forms take a List, which evaluate casts to Collection.
	 */
	public static BeanPredicate batchProcessIdEqual(Long batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Workflow","BATCH_PROCESS_ID",batchProcessId,0);
	}

	public static BeanPredicate batchProcessIdGreaterThanOrEqual(Long batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Workflow","BATCH_PROCESS_ID",batchProcessId,4);
	}

	public static BeanPredicate batchProcessIdGreaterThan(Long batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Workflow","BATCH_PROCESS_ID",batchProcessId,5);
	}

	/**
	 * The whole list becomes the predicate value; an empty list is passed on as it is, and its
	 * meaning is left to BeanPredicate.
	 */
	public static BeanPredicate batchProcessIdIn(List<Long> batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Workflow","BATCH_PROCESS_ID",batchProcessId,8);
	}

	public static BeanPredicate batchProcessIdLessThanOrEqual(Long batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Workflow","BATCH_PROCESS_ID",batchProcessId,6);
	}

	public static BeanPredicate batchProcessIdLessThan(Long batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Workflow","BATCH_PROCESS_ID",batchProcessId,7);
	}

	public static BeanPredicate batchProcessIdNotEqual(Long batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Workflow","BATCH_PROCESS_ID",batchProcessId,1);
	}

	public static BeanPredicate batchProcessIdNotIn(List<Long> batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Workflow","BATCH_PROCESS_ID",batchProcessId,9);
	}

	/**
	 * Same eight codes for INITIALIZATION_WORKFLOW_ID; the value is compared with this table's
	 * column, not with App_Workflows.
	 */
	public static BeanPredicate initializationWorkflowIdEqual(Long initializationWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","INITIALIZATION_WORKFLOW_ID",initializationWorkflowId,0);
	}

	public static BeanPredicate initializationWorkflowIdGreaterThanOrEqual(Long initializationWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","INITIALIZATION_WORKFLOW_ID",initializationWorkflowId,4);
	}

	public static BeanPredicate initializationWorkflowIdGreaterThan(Long initializationWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","INITIALIZATION_WORKFLOW_ID",initializationWorkflowId,5);
	}

	public static BeanPredicate initializationWorkflowIdIn(List<Long> initializationWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","INITIALIZATION_WORKFLOW_ID",initializationWorkflowId,8);
	}

	public static BeanPredicate initializationWorkflowIdLessThanOrEqual(Long initializationWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","INITIALIZATION_WORKFLOW_ID",initializationWorkflowId,6);
	}

	public static BeanPredicate initializationWorkflowIdLessThan(Long initializationWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","INITIALIZATION_WORKFLOW_ID",initializationWorkflowId,7);
	}

	public static BeanPredicate initializationWorkflowIdNotEqual(Long initializationWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","INITIALIZATION_WORKFLOW_ID",initializationWorkflowId,1);
	}

	public static BeanPredicate initializationWorkflowIdNotIn(List<Long> initializationWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","INITIALIZATION_WORKFLOW_ID",initializationWorkflowId,9);
	}

	/**
	 * Same pattern for EXECUTION_WORKFLOW_ID, with the same code numbers as every other column.
	 */
	public static BeanPredicate executionWorkflowIdEqual(Long executionWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","EXECUTION_WORKFLOW_ID",executionWorkflowId,0);
	}

	public static BeanPredicate executionWorkflowIdGreaterThanOrEqual(Long executionWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","EXECUTION_WORKFLOW_ID",executionWorkflowId,4);
	}

	public static BeanPredicate executionWorkflowIdGreaterThan(Long executionWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","EXECUTION_WORKFLOW_ID",executionWorkflowId,5);
	}

	public static BeanPredicate executionWorkflowIdIn(List<Long> executionWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","EXECUTION_WORKFLOW_ID",executionWorkflowId,8);
	}

	public static BeanPredicate executionWorkflowIdLessThanOrEqual(Long executionWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","EXECUTION_WORKFLOW_ID",executionWorkflowId,6);
	}

	public static BeanPredicate executionWorkflowIdLessThan(Long executionWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","EXECUTION_WORKFLOW_ID",executionWorkflowId,7);
	}

	public static BeanPredicate executionWorkflowIdNotEqual(Long executionWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","EXECUTION_WORKFLOW_ID",executionWorkflowId,1);
	}

	public static BeanPredicate executionWorkflowIdNotIn(List<Long> executionWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","EXECUTION_WORKFLOW_ID",executionWorkflowId,9);
	}

	/**
	 * Same pattern for SUCCESS_WORKFLOW_ID.
	 */
	public static BeanPredicate successWorkflowIdEqual(Long successWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","SUCCESS_WORKFLOW_ID",successWorkflowId,0);
	}

	public static BeanPredicate successWorkflowIdGreaterThanOrEqual(Long successWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","SUCCESS_WORKFLOW_ID",successWorkflowId,4);
	}

	public static BeanPredicate successWorkflowIdGreaterThan(Long successWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","SUCCESS_WORKFLOW_ID",successWorkflowId,5);
	}

	public static BeanPredicate successWorkflowIdIn(List<Long> successWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","SUCCESS_WORKFLOW_ID",successWorkflowId,8);
	}

	public static BeanPredicate successWorkflowIdLessThanOrEqual(Long successWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","SUCCESS_WORKFLOW_ID",successWorkflowId,6);
	}

	public static BeanPredicate successWorkflowIdLessThan(Long successWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","SUCCESS_WORKFLOW_ID",successWorkflowId,7);
	}

	public static BeanPredicate successWorkflowIdNotEqual(Long successWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","SUCCESS_WORKFLOW_ID",successWorkflowId,1);
	}

	public static BeanPredicate successWorkflowIdNotIn(List<Long> successWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","SUCCESS_WORKFLOW_ID",successWorkflowId,9);
	}

	/**
	 * Same pattern for FAILURE_WORKFLOW_ID, the last column the predicates and evaluate cover.
	 */
	public static BeanPredicate failureWorkflowIdEqual(Long failureWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","FAILURE_WORKFLOW_ID",failureWorkflowId,0);
	}

	public static BeanPredicate failureWorkflowIdGreaterThanOrEqual(Long failureWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","FAILURE_WORKFLOW_ID",failureWorkflowId,4);
	}

	public static BeanPredicate failureWorkflowIdGreaterThan(Long failureWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","FAILURE_WORKFLOW_ID",failureWorkflowId,5);
	}

	public static BeanPredicate failureWorkflowIdIn(List<Long> failureWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","FAILURE_WORKFLOW_ID",failureWorkflowId,8);
	}

	public static BeanPredicate failureWorkflowIdLessThanOrEqual(Long failureWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","FAILURE_WORKFLOW_ID",failureWorkflowId,6);
	}

	public static BeanPredicate failureWorkflowIdLessThan(Long failureWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","FAILURE_WORKFLOW_ID",failureWorkflowId,7);
	}

	public static BeanPredicate failureWorkflowIdNotEqual(Long failureWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","FAILURE_WORKFLOW_ID",failureWorkflowId,1);
	}

	public static BeanPredicate failureWorkflowIdNotIn(List<Long> failureWorkflowId)
	{
		return new BeanPredicate("Batch_Process_Workflow","FAILURE_WORKFLOW_ID",failureWorkflowId,9);
	}
	

	/**
	 * Join factories: the plain form makes the referenced table (Batch_Process here, App_Workflows
	 * for the workflow columns) the base and this table the referenced side. Columns at the same
	 * index in baseColumns and refColumns are paired, and joinType is passed through unchanged.
	 */
	public static Join getBatchProcessIdJoin(int joinType)
	{
		String [] baseColumns = {"BATCH_PROCESS_ID"};
		String [] refColumns = {"BATCH_PROCESS_ID"};
		return new Join("Batch_Process","Batch_Process_Workflow",baseColumns,refColumns,joinType);
	}
	/**
	 * The reversed form swaps the two sides, so this table becomes the base while the column
	 * pairing stays the same.
	 */
	public static Join getReversedBatchProcessIdJoin(int joinType)
	{
		String [] refColumns = {"BATCH_PROCESS_ID"};
		String [] baseColumns = {"BATCH_PROCESS_ID"};
		return new Join("Batch_Process_Workflow","Batch_Process",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias gives an unaliased Table, so passing null for both aliases builds the
	 * same tables as the one-argument form, but as Table objects.
	 */
	public static Join getBatchProcessIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"BATCH_PROCESS_ID"};
		String [] refColumns = {"BATCH_PROCESS_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Batch_Process", baseTableAlias) : new Table("Batch_Process");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Batch_Process_Workflow", refTableAlias) : new Table("Batch_Process_Workflow");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * In the reversed alias form, baseTableAlias applies to this table and refTableAlias to
	 * Batch_Process, the opposite of the forward alias form.
	 */
	public static Join getReversedBatchProcessIdJoin(int joinType, String baseTableAlias , String refTableAlias)
	{
		String [] refColumns = {"BATCH_PROCESS_ID"};
		String [] baseColumns = {"BATCH_PROCESS_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Batch_Process", refTableAlias) : new Table("Batch_Process");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Batch_Process_Workflow", baseTableAlias) : new Table("Batch_Process_Workflow");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * INITIALIZATION_WORKFLOW_ID joins to App_Workflows.WORKFLOW_ID; the execution, success and
	 * failure joins below differ only in the referencing column.
	 */
	public static Join getInitializationWorkflowIdJoin(int joinType)
	{
		String [] baseColumns = {"WORKFLOW_ID"};
		String [] refColumns = {"INITIALIZATION_WORKFLOW_ID"};
		return new Join("App_Workflows","Batch_Process_Workflow",baseColumns,refColumns,joinType);
	}
	public static Join getReversedInitializationWorkflowIdJoin(int joinType)
	{
		String [] refColumns = {"WORKFLOW_ID"};
		String [] baseColumns = {"INITIALIZATION_WORKFLOW_ID"};
		return new Join("Batch_Process_Workflow","App_Workflows",baseColumns,refColumns,joinType);
	}
	public static Join getInitializationWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"WORKFLOW_ID"};
		String [] refColumns = {"INITIALIZATION_WORKFLOW_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("App_Workflows", baseTableAlias) : new Table("App_Workflows");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Batch_Process_Workflow", refTableAlias) : new Table("Batch_Process_Workflow");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here too, baseTableAlias names this table and refTableAlias names App_Workflows.
	 */
	public static Join getReversedInitializationWorkflowIdJoin(int joinType, String baseTableAlias , String refTableAlias)
	{
		String [] refColumns = {"WORKFLOW_ID"};
		String [] baseColumns = {"INITIALIZATION_WORKFLOW_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("App_Workflows", refTableAlias) : new Table("App_Workflows");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Batch_Process_Workflow", baseTableAlias) : new Table("Batch_Process_Workflow");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Pairs App_Workflows.WORKFLOW_ID with EXECUTION_WORKFLOW_ID on this table.
	 */
	public static Join getExecutionWorkflowIdJoin(int joinType)
	{
		String [] baseColumns = {"WORKFLOW_ID"};
		String [] refColumns = {"EXECUTION_WORKFLOW_ID"};
		return new Join("App_Workflows","Batch_Process_Workflow",baseColumns,refColumns,joinType);
	}
	public static Join getReversedExecutionWorkflowIdJoin(int joinType)
	{
		String [] refColumns = {"WORKFLOW_ID"};
		String [] baseColumns = {"EXECUTION_WORKFLOW_ID"};
		return new Join("Batch_Process_Workflow","App_Workflows",baseColumns,refColumns,joinType);
	}
	public static Join getExecutionWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"WORKFLOW_ID"};
		String [] refColumns = {"EXECUTION_WORKFLOW_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("App_Workflows", baseTableAlias) : new Table("App_Workflows");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Batch_Process_Workflow", refTableAlias) : new Table("Batch_Process_Workflow");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedExecutionWorkflowIdJoin(int joinType, String baseTableAlias , String refTableAlias)
	{
		String [] refColumns = {"WORKFLOW_ID"};
		String [] baseColumns = {"EXECUTION_WORKFLOW_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("App_Workflows", refTableAlias) : new Table("App_Workflows");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Batch_Process_Workflow", baseTableAlias) : new Table("Batch_Process_Workflow");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Pairs App_Workflows.WORKFLOW_ID with SUCCESS_WORKFLOW_ID on this table.
	 */
	public static Join getSuccessWorkflowIdJoin(int joinType)
	{
		String [] baseColumns = {"WORKFLOW_ID"};
		String [] refColumns = {"SUCCESS_WORKFLOW_ID"};
		return new Join("App_Workflows","Batch_Process_Workflow",baseColumns,refColumns,joinType);
	}
	public static Join getReversedSuccessWorkflowIdJoin(int joinType)
	{
		String [] refColumns = {"WORKFLOW_ID"};
		String [] baseColumns = {"SUCCESS_WORKFLOW_ID"};
		return new Join("Batch_Process_Workflow","App_Workflows",baseColumns,refColumns,joinType);
	}
	public static Join getSuccessWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"WORKFLOW_ID"};
		String [] refColumns = {"SUCCESS_WORKFLOW_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("App_Workflows", baseTableAlias) : new Table("App_Workflows");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Batch_Process_Workflow", refTableAlias) : new Table("Batch_Process_Workflow");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedSuccessWorkflowIdJoin(int joinType, String baseTableAlias , String refTableAlias)
	{
		String [] refColumns = {"WORKFLOW_ID"};
		String [] baseColumns = {"SUCCESS_WORKFLOW_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("App_Workflows", refTableAlias) : new Table("App_Workflows");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Batch_Process_Workflow", baseTableAlias) : new Table("Batch_Process_Workflow");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Pairs App_Workflows.WORKFLOW_ID with FAILURE_WORKFLOW_ID on this table.
	 */
	public static Join getFailureWorkflowIdJoin(int joinType)
	{
		String [] baseColumns = {"WORKFLOW_ID"};
		String [] refColumns = {"FAILURE_WORKFLOW_ID"};
		return new Join("App_Workflows","Batch_Process_Workflow",baseColumns,refColumns,joinType);
	}
	public static Join getReversedFailureWorkflowIdJoin(int joinType)
	{
		String [] refColumns = {"WORKFLOW_ID"};
		String [] baseColumns = {"FAILURE_WORKFLOW_ID"};
		return new Join("Batch_Process_Workflow","App_Workflows",baseColumns,refColumns,joinType);
	}
	public static Join getFailureWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"WORKFLOW_ID"};
		String [] refColumns = {"FAILURE_WORKFLOW_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("App_Workflows", baseTableAlias) : new Table("App_Workflows");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Batch_Process_Workflow", refTableAlias) : new Table("Batch_Process_Workflow");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * As in every reversed alias form, baseTableAlias names this table and refTableAlias names
	 * App_Workflows.
	 */
	public static Join getReversedFailureWorkflowIdJoin(int joinType, String baseTableAlias , String refTableAlias)
	{
		String [] refColumns = {"WORKFLOW_ID"};
		String [] baseColumns = {"FAILURE_WORKFLOW_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("App_Workflows", refTableAlias) : new Table("App_Workflows");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Batch_Process_Workflow", baseTableAlias) : new Table("Batch_Process_Workflow");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	
}
