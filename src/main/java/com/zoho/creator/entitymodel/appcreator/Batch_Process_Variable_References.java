/*
 * Maps one row of the Batch_Process_Variable_References table, keyed by the pair of ids
 * VARIABLE_ID and WORKFLOW_ID, to an in-memory entity. Values arrive from a persistence Row or an
 * EntityRow through update. updateRelations then resolves the two ids into the linked
 * Batch_Process_Variable and Workflow_Files beans held in the same parent EntityDataSet. The id
 * pair drives equality, hashing, the primary-key objects, the query criteria and the compact
 * serialized form. Static helpers build in-memory BeanPredicates and database Joins on the two id
 * columns for callers that filter or query these rows.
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
 * An entity instance holds the two ids, the two resolved beans, a cached hash and the data set
 * that owns it.
 */
public class Batch_Process_Variable_References implements Entity, Externalizable
{
	/**
	 * Fixed so that serialized instances stay readable while the class changes.
	 */
	static final long serialVersionUID = -1558274654L;
	//hash code of bean object
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks up the referenced beans in it, so it
	 * must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	public Batch_Process_Variable_References()
	{
		hashCode = -1;
	}
	public Batch_Process_Variable_References(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the two ids into a new entity owned by the given data set; the resolved beans
	 * are not carried over, and the cached hash starts again at -1.
	 */
	public Batch_Process_Variable_References(EntityDataSet parentDataSet, Batch_Process_Variable_References e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.variableId= e.getVariableId();
		this.workflowId= e.getWorkflowId();
	}
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Batch_Process_Variable_References(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "Batch_Process_Variable_References";
	}
	public EntityDataSet getParentDataSet(){
            return parentDataSet;
    }
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Both ids must be non-null here, because the key constructor unboxes them to long; the array
	 * order must match pkColumns.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = {variableId,workflowId};
		EntityKey key = new BatchProcessVariableReferencesEntityKey(pkValues);
		return key;
	}
	/**
	 * Immutable key whose hash is worked out once at construction with the same sum as the
	 * entity's hashCode, so ids 5 and 7 give 11 for both the key and the entity.
	 */
	public static class BatchProcessVariableReferencesEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long variableId;
		private final long workflowId;
		/**
		 * Expects exactly two values in pkColumns order, each a boxed Long; a null value throws
		 * NullPointerException on unboxing, and an Integer or other type throws
		 * ClassCastException.
		 */
		protected BatchProcessVariableReferencesEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
				variableId = (long) pkColArray[0];
				workflowId = (long) pkColArray[1];
				int hashValue = -1;
				hashValue = hashValue + Long.hashCode(variableId);
				hashValue = hashValue + Long.hashCode(workflowId);
				hashcode = hashValue;
		}
		public BatchProcessVariableReferencesEntityKey(long variableId, long workflowId)
		{
			int hashValue = -1;
			this.variableId = variableId;
			this.workflowId = workflowId;
				hashValue = hashValue + Long.hashCode(variableId);
				hashValue = hashValue + Long.hashCode(workflowId);
			hashcode = hashValue;
		}
		/**
		 * Keys are equal only when both primitive ids match; any other object type is never equal.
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
			if (!(object instanceof BatchProcessVariableReferencesEntityKey))
			{
				return false;
			}
			BatchProcessVariableReferencesEntityKey passedEntityKey = (BatchProcessVariableReferencesEntityKey) object;
			if (this.variableId != passedEntityKey.variableId)
			{
				return false;
			}
			if (this.workflowId != passedEntityKey.workflowId)
			{
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return hashcode;
		}
		/**
		 * Ids 5 and 7 print as "[5,7]".
		 */
		public String toString()
		{
		StringBuilder sb = new StringBuilder();
		String leftBrace = "[";
		String rightBrace = "]";
		String comma = ",";
		sb.append(leftBrace);
		sb.append(variableId);
		sb.append(comma);
		sb.append(workflowId);
			sb.append(rightBrace);
		return sb.toString();
		}
	}
	/**
	 * Gives a Row that carries only the primary-key columns, for example to find or delete the
	 * stored row.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Batch_Process_Variable_References");
		row.set("VARIABLE_ID", variableId);
		row.set("WORKFLOW_ID", workflowId);
		return row;
	}
	/**
	 * Joins one criterion per key column with and(), each using operator code 0, the code evaluate
	 * treats as equality; a null id is passed through as it is.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
			Column VARIABLE_IDColumn = new Column("Batch_Process_Variable_References", "VARIABLE_ID");
		pkCriteria = new Criteria(VARIABLE_IDColumn, variableId, 0);
			Column WORKFLOW_IDColumn = new Column("Batch_Process_Variable_References", "WORKFLOW_ID");
		pkCriteria = pkCriteria.and(new Criteria(WORKFLOW_IDColumn, workflowId, 0));
		return pkCriteria;
	}
	/**
	 * Key column names, in the same order used by getPrimaryKey, getRowWithPK and
	 * getPrimaryKeyCriteria.
	 */
	private static String[] pkColumns = {"VARIABLE_ID","WORKFLOW_ID"};
	private Long variableId;
	private Long workflowId;
	private Batch_Process_Variable variableIdBean;
	private Workflow_Files workflowIdBean;
	/**
	 * Returns the shared static array itself, so a caller that changes it changes the key list for
	 * every instance.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only when every given name is a key column, so a subset such as just "VARIABLE_ID"
	 * passes and an empty call returns true; updateRelations uses the same kind of check on the
	 * referenced classes.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i=0; i< keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
			return false;
			}
		}
		return true;
	}
	/**
	 * Column lookup by database name; any other name, including null, gives null rather than an
	 * exception.
	 */
	public Object get(String columnName)
	{
		if("VARIABLE_ID".equals(columnName))
		{
			return getVariableId();
		}
		else if("WORKFLOW_ID".equals(columnName))
		{
			return getWorkflowId();
		}
		else
		{
			return null;
		}
	}
	/**
	 * Clears the cached hash so the next hashCode call reflects the new id; the workflow setter
	 * does the same.
	 */
	public void setVariableId(Long variableId)
	{
		this.variableId= variableId;
		hashCode = -1;
	}
	public Long getVariableId()
	{
		return variableId;
	}
	public void setWorkflowId(Long workflowId)
	{
		this.workflowId= workflowId;
		hashCode = -1;
	}
	public Long getWorkflowId()
	{
		return workflowId;
	}
	/**
	 * Set by updateRelations; changing the bean does not change the ids or the hash.
	 */
	public void setVariableIdBean(Batch_Process_Variable variableIdBean)
	{
		this.variableIdBean= variableIdBean;
	}
	public Batch_Process_Variable getVariableIdBean()
	{
		return variableIdBean;
	}
	public void setWorkflowIdBean(Workflow_Files workflowIdBean)
	{
		this.workflowIdBean= workflowIdBean;
	}
	public Workflow_Files getWorkflowIdBean()
	{
		return workflowIdBean;
	}
	/**
	 * Combines both equality predicates with allPredicate, so an entity matches only when both ids
	 * match.
	 */
	public static Predicate getPKPredicate(Long variableId, Long workflowId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{variableIdEqual(variableId), workflowIdEqual(workflowId)});
	}
	/**
	 * A null row is ignored, and a row from another table throws. Both ids are overwritten through
	 * the setters, which also resets the cached hash. A column value that is not a Long throws
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row== null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()) )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setVariableId((Long)row.get("VARIABLE_ID"));
		setWorkflowId((Long)row.get("WORKFLOW_ID"));
	}
	/**
	 * Position 0 is read as VARIABLE_ID and position 1 as WORKFLOW_ID. For a partial row only the
	 * columns present are written, and the others keep their current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row ==null)
			{
				return ;
			}
		if(!row.getTableName().equals(getTableNameInDataBase()))
				{
					throw new IllegalArgumentException("Table names do not match");
			}
		if(row.allColumnValuesPresent())
		{
			setVariableId((Long) row.get(0));
			setWorkflowId((Long) row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setVariableId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setWorkflowId((Long) row.get(1));
			}
		}
	}
	/**
	 * Resolves each non-null id against parentDataSet, which must then be non-null. It looks up by
	 * entity key when the column alone is the referenced table's primary key, and by predicate
	 * otherwise. When nothing is found, the bean already set stays as it is and no relation index
	 * is recorded.
	 */
	public void updateRelations()
	{
		Batch_Process_Variable batchProcessVariableReferencesFk1Entity = null;
		if(variableId != null)
		{
			if (Batch_Process_Variable.isPrimaryKey("VARIABLE_ID"))
			{
				Batch_Process_Variable.BatchProcessVariableEntityKey key = new Batch_Process_Variable.BatchProcessVariableEntityKey(variableId);
				batchProcessVariableReferencesFk1Entity = (Batch_Process_Variable) parentDataSet.getEntity("Batch_Process_Variable", key);
			}
			else
			{
				BeanPredicate batchProcessVariableReferencesFk1Predicate = Batch_Process_Variable.variableIdEqual(variableId);
				batchProcessVariableReferencesFk1Entity = (Batch_Process_Variable) parentDataSet.getEntity(batchProcessVariableReferencesFk1Predicate);
			}
		}
		if(batchProcessVariableReferencesFk1Entity != null)
		{
			setVariableIdBean(batchProcessVariableReferencesFk1Entity);
			parentDataSet.updateRelationIndex(batchProcessVariableReferencesFk1Entity, this, "VARIABLE_ID");
		}
		// Same steps for the workflow reference, against Workflow_Files.
		Workflow_Files batchProcessVariableReferencesFk2Entity = null;
		if(workflowId != null)
		{
			if (Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
			{
				Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(workflowId);
				batchProcessVariableReferencesFk2Entity = (Workflow_Files) parentDataSet.getEntity("Workflow_Files", key);
			}
			else
			{
				BeanPredicate batchProcessVariableReferencesFk2Predicate = Workflow_Files.workflowIdEqual(workflowId);
				batchProcessVariableReferencesFk2Entity = (Workflow_Files) parentDataSet.getEntity(batchProcessVariableReferencesFk2Predicate);
			}
		}
		if(batchProcessVariableReferencesFk2Entity != null)
		{
			setWorkflowIdBean(batchProcessVariableReferencesFk2Entity);
			parentDataSet.updateRelationIndex(batchProcessVariableReferencesFk2Entity, this, "WORKFLOW_ID");
		}
	}
	/**
	 * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Range codes cast value to Long
	 * and codes 8 and 9 cast it to Collection, so a value of another type throws
	 * ClassCastException. Any other code or column returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("VARIABLE_ID".equals(columnName) )
		{
			switch (operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getVariableId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getVariableId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getVariableId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getVariableId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getVariableId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getVariableId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(getVariableId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(getVariableId(), (Collection) value);
			}
		}
		else if("WORKFLOW_ID".equals(columnName) )
		{
			switch (operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getWorkflowId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getWorkflowId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getWorkflowId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getWorkflowId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(getWorkflowId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(getWorkflowId(), (Collection) value);
			}
		}
		return false;
	}
	/**
	 * Compares only the two ids: both null counts as a match, null against non-null does not, and
	 * otherwise Long.equals decides. The parent data set and resolved beans are ignored, which
	 * keeps this consistent with hashCode.
	 */
	public boolean equals(Object object)
	{
		if(object== null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if (!(object instanceof Batch_Process_Variable_References))
		{
			return false;
		}
		Batch_Process_Variable_References passedBatch_Process_Variable_References = (Batch_Process_Variable_References) object;
		// For each id, the null flags on both sides are compared before equals is called, so a
		// null id never causes an exception.
		boolean isPassedVariableIdNull = (passedBatch_Process_Variable_References.getVariableId() == null);
		boolean isThisVariableIdNull = (variableId == null);
				if (!(isPassedVariableIdNull || isThisVariableIdNull))
		{
			if (!passedBatch_Process_Variable_References.getVariableId().equals(variableId))
			{
				return false;
			}
		}
		else if (isPassedVariableIdNull != isThisVariableIdNull)
		{
			return false;
		}
		boolean isPassedWorkflowIdNull = (passedBatch_Process_Variable_References.getWorkflowId() == null);
		boolean isThisWorkflowIdNull = (workflowId == null);
				if (!(isPassedWorkflowIdNull || isThisWorkflowIdNull))
		{
			if (!passedBatch_Process_Variable_References.getWorkflowId().equals(workflowId))
			{
				return false;
			}
		}
		else if (isPassedWorkflowIdNull != isThisWorkflowIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * The hash is computed once and cached, with -1 meaning not yet computed. The id setters
	 * reset it. Example: ids 5 and 7 give -1 + 5 + 7 = 11. A null id adds nothing, and a sum
	 * that lands on -1 is simply recomputed on each call.
	 */
	public int hashCode()
	{
		if (this.hashCode == -1)
		{
			if(variableId != null)
			{
				this.hashCode = this.hashCode + variableId.hashCode();
			}
			if(workflowId != null)
			{
				this.hashCode = this.hashCode + workflowId.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Ids 5 and 7 give "Batch_Process_Variable_References={VARIABLE_ID=5,WORKFLOW_ID=7}", and a
	 * null id prints as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() );
		sb.append( equal );
		sb.append( "{" );
		sb.append( "VARIABLE_ID" );
		sb.append( equal );
		sb.append( getVariableId() );
		sb.append( comma );
		sb.append( "WORKFLOW_ID" );
		sb.append( equal );
		sb.append( getWorkflowId() );
		sb.append( "}" );
		return sb.toString();
	}
	/**
	 * Each id is written as a marker byte, 'p' when null, or 's' followed by the eight-byte long.
	 * Two non-null ids take 18 bytes. The data set, the beans and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(variableId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)variableId);
		}
		if(workflowId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)workflowId);
		}
	}
	/**
	 * Must read in the same order writeExternal writes. Any marker other than 'p' is taken to mean
	 * that a long follows. Externalizable first calls the public no-arg constructor, so after
	 * reading, parentDataSet is null and the hash starts at -1.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			variableId = (long)in.readLong();
		}
		if(in.readByte() != 'p')
		{
			workflowId = (long)in.readLong();
		}
	}
	/**
	 * Each factory wraps the column name, the value and an operator code into a BeanPredicate,
	 * using the same codes evaluate switches on. The In and NotIn forms take a list that evaluate
	 * reads as a Collection.
	 */
	public static BeanPredicate variableIdEqual(Long variableId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,0);
		return newPredicate;
	}
	public static BeanPredicate variableIdGreaterThanOrEqual(Long variableId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,4);
		return newPredicate;
	}
	public static BeanPredicate variableIdGreaterThan(Long variableId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,5);
		return newPredicate;
	}
	public static BeanPredicate variableIdIn(List<Long> variableId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,8);
		return newPredicate;
	}
	public static BeanPredicate variableIdLessThanOrEqual(Long variableId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,6);
		return newPredicate;
	}
	public static BeanPredicate variableIdLessThan(Long variableId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,7);
		return newPredicate;
	}
	public static BeanPredicate variableIdNotEqual(Long variableId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,1);
		return newPredicate;
	}
	public static BeanPredicate variableIdNotIn(List<Long> variableId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,9);
		return newPredicate;
	}
	/**
	 * Workflow id factories, with the same operator codes as the variable id ones above.
	 */
	public static BeanPredicate workflowIdEqual(Long workflowId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,0);
		return newPredicate;
	}
	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,4);
		return newPredicate;
	}
	public static BeanPredicate workflowIdGreaterThan(Long workflowId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,5);
		return newPredicate;
	}
	public static BeanPredicate workflowIdIn(List<Long> workflowId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,8);
		return newPredicate;
	}
	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,6);
		return newPredicate;
	}
	public static BeanPredicate workflowIdLessThan(Long workflowId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,7);
		return newPredicate;
	}
	public static BeanPredicate workflowIdNotEqual(Long workflowId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,1);
		return newPredicate;
	}
	public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
	{
		BeanPredicate newPredicate = new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,9);
		return newPredicate;
	}
	/**
	 * Base table is the referenced Batch_Process_Variable and the reference table is this one,
	 * joined on VARIABLE_ID; joinType is passed straight to Join.
	 */
	public static Join getVariableIdJoin(int joinType)
	{
			String[] baseColumns = {"VARIABLE_ID"};
			String[] refColumns = {"VARIABLE_ID"};
			return new Join("Batch_Process_Variable", "Batch_Process_Variable_References", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pair with the tables swapped, so this table becomes the base.
	 */
	public static Join getReversedVariableIdJoin(int joinType)
	{
			String[] refColumns = {"VARIABLE_ID"};
			String[] baseColumns = {"VARIABLE_ID"};
			return new Join("Batch_Process_Variable_References", "Batch_Process_Variable", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias means the table is used under its plain name; baseTableAlias applies
	 * to Batch_Process_Variable and refTableAlias to this table.
	 */
	public static Join getVariableIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
			String[] baseColumns = {"VARIABLE_ID"};
			String[] refColumns = {"VARIABLE_ID"};
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Batch_Process_Variable") : new Table("Batch_Process_Variable", baseTableAlias);
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Batch_Process_Variable_References") : new Table("Batch_Process_Variable_References", refTableAlias);
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Batch_Process_Variable, the
	 * reverse of the forward form.
	 */
	public static Join getReversedVariableIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
			String[] refColumns = {"VARIABLE_ID"};
			String[] baseColumns = {"VARIABLE_ID"};
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Batch_Process_Variable") : new Table("Batch_Process_Variable", refTableAlias);
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Batch_Process_Variable_References") : new Table("Batch_Process_Variable_References", baseTableAlias);
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Base table is the referenced Workflow_Files and the reference table is this one, joined on
	 * WORKFLOW_ID.
	 */
	public static Join getWorkflowIdJoin(int joinType)
	{
			String[] baseColumns = {"WORKFLOW_ID"};
			String[] refColumns = {"WORKFLOW_ID"};
			return new Join("Workflow_Files", "Batch_Process_Variable_References", baseColumns, refColumns, joinType);
	}
	public static Join getReversedWorkflowIdJoin(int joinType)
	{
			String[] refColumns = {"WORKFLOW_ID"};
			String[] baseColumns = {"WORKFLOW_ID"};
			return new Join("Batch_Process_Variable_References", "Workflow_Files", baseColumns, refColumns, joinType);
	}
	/**
	 * baseTableAlias applies to Workflow_Files and refTableAlias to this table; a null or empty
	 * alias leaves the table unaliased.
	 */
	public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
			String[] baseColumns = {"WORKFLOW_ID"};
			String[] refColumns = {"WORKFLOW_ID"};
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Workflow_Files") : new Table("Workflow_Files", baseTableAlias);
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Batch_Process_Variable_References") : new Table("Batch_Process_Variable_References", refTableAlias);
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed form: baseTableAlias names this table and refTableAlias names Workflow_Files.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
			String[] refColumns = {"WORKFLOW_ID"};
			String[] baseColumns = {"WORKFLOW_ID"};
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Workflow_Files") : new Table("Workflow_Files", refTableAlias);
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Batch_Process_Variable_References") : new Table("Batch_Process_Variable_References", baseTableAlias);
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
