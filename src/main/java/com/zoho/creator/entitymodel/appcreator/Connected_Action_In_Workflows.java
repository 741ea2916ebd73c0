/*
 * Represents one row of the Connected_Action_In_Workflows table: a workflow id and a connected
 * action id that together form its primary key, each also pointing at another table. The owning
 * entity data set is held in parentDataSet. update copies column values in from a Row or
 * EntityRow, and updateRelations then uses parentDataSet to find the Workflow_Files and
 * Connected_Service_Action rows those ids refer to and caches them as beans. The nested key class,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria present the same two ids as a map key, a
 * row and a query filter. Static BeanPredicate factories and Join builders let callers filter and
 * join on either column, and evaluate answers the same comparisons for one instance.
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
import org.apache.commons.lang3.ArrayUtils;

public class Connected_Action_In_Workflows implements Entity, Externalizable
{
	static final long serialVersionUID = -315148295L;

	/**
	 * Cached result of hashCode(); -1 means not yet computed, so every constructor resets it.
	 */
	private int hashCode = -1;

	/** Holds the reference to Parent DataSet */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-argument constructor; readExternal fills the ids afterwards
	 * and parentDataSet stays null until setParentDataSet is called.
	 */
	public Connected_Action_In_Workflows(){
		hashCode = -1;
	}

	public Connected_Action_In_Workflows(EntityDataSet parentDataSet1)
	{
		this.parentDataSet = parentDataSet1;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two id values; the cached beans are not carried over and the hash cache
	 * starts again at -1, so updateRelations must run against the new data set to relink them.
	 */
	public Connected_Action_In_Workflows(final EntityDataSet parentDataSet1, final Connected_Action_In_Workflows e)
	{
		this.parentDataSet = parentDataSet1;
		this.hashCode = -1;
		this.workflowId = e.getWorkflowId();
		this.connectedActionId = e.getConnectedActionId();
	}

	/**
	 * Immutable primitive form of the two-column key, compared by value so it can find this row in
	 * the data set's lookups.
	 */
	public static class ConnectedActionInWorkflowsEntityKey implements Entity.EntityKey
	{
		private final int hashcode;
		private final long workflowId;
		private final long connectedActionId;

		/**
		 * Expects exactly two Long values in column order, workflowId then connectedActionId; a
		 * wrong count throws, and a null or non-Long element fails on the cast or unboxing.
		 */
		protected ConnectedActionInWorkflowsEntityKey(final Object... pkColArray)
		{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.workflowId = ((Long)pkColArray[0]).longValue();
			this.connectedActionId = ((Long)pkColArray[1]).longValue();
			// Same formula as the entity's hashCode: for ids 5 and 7 the hash is -1 + 5 + 7 = 11,
			// so a key and an entity with equal ids hash alike.
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(this.workflowId);
			hashValue = hashValue + Long.hashCode(this.connectedActionId);
			this.hashcode = hashValue;
		}

		public ConnectedActionInWorkflowsEntityKey(final long workflowId, final long connectedActionId)
		{
			this.workflowId = workflowId;
			this.connectedActionId = connectedActionId;
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(this.workflowId);
			hashValue = hashValue + Long.hashCode(this.connectedActionId);
			this.hashcode = hashValue;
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
			if (!(object instanceof ConnectedActionInWorkflowsEntityKey))
			{
				return false;
			}

			final ConnectedActionInWorkflowsEntityKey passedEntityKey = (ConnectedActionInWorkflowsEntityKey) object;

			if(this.workflowId != passedEntityKey.workflowId)
			{
				return false;
			}

			if(this.connectedActionId != passedEntityKey.connectedActionId)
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
		 * Produces the ids in key order inside brackets, e.g. "[5,7]".
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			final String leftBrace = "[";
			final String rightBrace = "]";
			final String comma = ",";
			sb.append(leftBrace);
			sb.append(this.workflowId);
			sb.append(comma);
			sb.append(this.connectedActionId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet1)
	{
		return new Connected_Action_In_Workflows(parentDataSet1,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Connected_Action_In_Workflows";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet1) {
		parentDataSet = parentDataSet1;
	}

	/**
	 * Both ids must be set, because the key constructor unboxes them and a null id cannot become a
	 * primitive long.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		final Object pkValues[] = {workflowId,connectedActionId};
		return new Connected_Action_In_Workflows.ConnectedActionInWorkflowsEntityKey(pkValues);
	}

	/**
	 * The Row carries only the two key columns, which is all this table has.
	 */
	@Override
	public Row getRowWithPK()
	{
		final Row row = new Row("Connected_Action_In_Workflows");
		row.set("WORKFLOW_ID", workflowId);
		row.set("CONNECTED_ACTION_ID", connectedActionId);
		return row;
	}

	/**
	 * Operator 0 is the code evaluate treats as equality; the two column tests are ANDed so only
	 * the row with both ids matches.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		final Predicate pkPredicates[] = new Predicate[2];
		final Column WORKFLOW_IDColumn = new Column("Connected_Action_In_Workflows","WORKFLOW_ID");
		pkCriteria = new Criteria(WORKFLOW_IDColumn, workflowId, 0);
		final Column CONNECTED_ACTION_IDColumn = new Column("Connected_Action_In_Workflows","CONNECTED_ACTION_ID");
		pkCriteria = pkCriteria.and(new Criteria(CONNECTED_ACTION_IDColumn, connectedActionId, 0));
		return pkCriteria;
	}


	/**
	 * Column order here matches the key constructor, getRowWithPK and the positional indexes used
	 * by update(EntityRow).
	 */
	private static String[] pkColumns = {"WORKFLOW_ID","CONNECTED_ACTION_ID"};

	private Long workflowId;

	private Long connectedActionId;

	private Workflow_Files workflowIdBean;

	private Connected_Service_Action connectedActionIdBean;


	/**
	 * Returns the same array that isPrimaryKey checks names against.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Tests that every given name is one of the two key columns; an empty argument list returns
	 * true, and one unknown name returns false.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0; i< keys.length; i++)
		{
			if ( ! ( ArrayUtils.contains(pkColumns, keys[i] ) ))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Any column name other than the two keys gives null, the same as a key column that has not
	 * been set.
	 */
	@Override
	public Object get(String columnName)
	{
		if("WORKFLOW_ID".equals(columnName))
		{
			return this.getWorkflowId();
		}
		else if("CONNECTED_ACTION_ID".equals(columnName))
		{
			return this.getConnectedActionId();
		}
		return null;
	}


	public void setWorkflowId(Long workflowId) 
	{
		this.workflowId = workflowId;
	}


	public Long getWorkflowId() 
	{
		return workflowId;
	}

	public void setConnectedActionId(Long connectedActionId) 
	{
		this.connectedActionId = connectedActionId;
	}


	public Long getConnectedActionId() 
	{
		return connectedActionId;
	}

	public void setWorkflowIdBean(Workflow_Files workflowIdBean)
	{
		this.workflowIdBean = workflowIdBean;
	}

	public Workflow_Files getWorkflowIdBean()
	{
		return this. workflowIdBean;
	}
	public void setConnectedActionIdBean(Connected_Service_Action connectedActionIdBean)
	{
		this.connectedActionIdBean = connectedActionIdBean;
	}

	public Connected_Service_Action getConnectedActionIdBean()
	{
		return this. connectedActionIdBean;
	}

	/** Returns the Predicate to get entity by primary key
	 * @param workflowId primary key attribute of this entity
	 * @param connectedActionId primary key attribute of this entity
	 * @return {@link Predicate}
	 */
	public static Predicate getPKPredicate(Long workflowId, Long connectedActionId)
	{
		// allPredicate matches only when both the workflow and the connected action conditions
		// hold.
		return PredicateUtils.allPredicate(new Predicate[]{workflowIdEqual(workflowId), connectedActionIdEqual(connectedActionId)});
	}

	/**
	 * A null row is ignored; a row from another table is rejected before any field changes, and
	 * both ids are then overwritten from the row.
	 */
	@Override
	public void update(final Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setWorkflowId((Long) row.get("WORKFLOW_ID"));
		setConnectedActionId((Long) row.get("CONNECTED_ACTION_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if (!( row.getTableName().equals( this.getTableNameInDataBase() ) ) )
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present both ids are set by position, index 0 as workflowId and
		// index 1 as connectedActionId; otherwise only the present ones are written and the rest
		// keep their current values.
		if (row.allColumnValuesPresent() == true)
		{
			setWorkflowId((Long) row.get(0));
			setConnectedActionId((Long) row.get(1));
		}
		else
		{
			if (row.isColumnValuePresent(0) )
			{
				setWorkflowId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1) )
			{
				setConnectedActionId((Long) row.get(1));
			}
		}

	}

	/**
	 * Needs parentDataSet set whenever either id is non-null. A null id, or one with no matching
	 * entity, leaves the existing bean as it was rather than clearing it.
	 */
	@Override
	public void updateRelations()
	{
		Workflow_Files connectedActionInWorkflowsFk1Entity = null;
		if(workflowId != null)
		{
			// If WORKFLOW_ID is Workflow_Files' key the row is fetched directly by entity key;
			// otherwise a predicate on that column is used to search the data set.
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
			{
				Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(workflowId);
				connectedActionInWorkflowsFk1Entity = (Workflow_Files) (parentDataSet.getEntity("Workflow_Files", key));
			}
			else
			{
				BeanPredicate connectedActionInWorkflowsFk1Predicate = Workflow_Files.workflowIdEqual(workflowId);
				connectedActionInWorkflowsFk1Entity = (Workflow_Files) (parentDataSet.getEntity(connectedActionInWorkflowsFk1Predicate));
			}
		}
		if(connectedActionInWorkflowsFk1Entity != null)
		{
			setWorkflowIdBean(connectedActionInWorkflowsFk1Entity);
			// Records this row under the referenced Workflow_Files entity so the data set can find
			// it from that side by WORKFLOW_ID.
			parentDataSet.updateRelationIndex(connectedActionInWorkflowsFk1Entity, this, "WORKFLOW_ID");
		}
		Connected_Service_Action connectedActionInWorkflowsFk2Entity = null;
		if(connectedActionId != null)
		{
			// Same choice as for the workflow: a direct key lookup when CONNECTED_ACTION_ID is
			// Connected_Service_Action's key, otherwise a predicate search.
			if(Connected_Service_Action.isPrimaryKey("CONNECTED_ACTION_ID"))
			{
				Connected_Service_Action.ConnectedServiceActionEntityKey key = new Connected_Service_Action.ConnectedServiceActionEntityKey(connectedActionId);
				connectedActionInWorkflowsFk2Entity = (Connected_Service_Action) (parentDataSet.getEntity("Connected_Service_Action", key));
			}
			else
			{
				BeanPredicate connectedActionInWorkflowsFk2Predicate = Connected_Service_Action.connectedActionIdEqual(connectedActionId);
				connectedActionInWorkflowsFk2Entity = (Connected_Service_Action) (parentDataSet.getEntity(connectedActionInWorkflowsFk2Predicate));
			}
		}
		if(connectedActionInWorkflowsFk2Entity != null)
		{
			setConnectedActionIdBean(connectedActionInWorkflowsFk2Entity);
			parentDataSet.updateRelationIndex(connectedActionInWorkflowsFk2Entity, this, "CONNECTED_ACTION_ID");
		}
	}

	/** 
	 * @param columnName name of the column
	 * @param value Value to compare with the column value of this entity
	 * @param compareOperator comparator to test the operator
	 * 
	 * @return true if compareOperator(value,entity_column_value) returns true, false otherwise.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int compareOperator)
	{
		// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in, 9 not in. Range operators cast value to Long and 8 and 9 to Collection, so a
		// value of another type throws ClassCastException; an unknown code or column returns
		// false.
		if("WORKFLOW_ID".equals(columnName))
		{
			switch(compareOperator)
			{
				case 1:
				return BeanPredicateUtil.notEqual(this.getWorkflowId(), value);
				case 0:
				return BeanPredicateUtil.equal(this.getWorkflowId(), value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getWorkflowId(), (Long)value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(), (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getWorkflowId(), (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(), (Long)value);
				case 8:
				return BeanPredicateUtil.in(this.getWorkflowId(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getWorkflowId(), (Collection)value);
				default:
				return false;
			}
	
		}
		else if("CONNECTED_ACTION_ID".equals(columnName))
		{
			switch(compareOperator)
			{
				case 1:
				return BeanPredicateUtil.notEqual(this.getConnectedActionId(), value);
				case 0:
				return BeanPredicateUtil.equal(this.getConnectedActionId(), value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getConnectedActionId(), (Long)value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getConnectedActionId(), (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getConnectedActionId(), (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getConnectedActionId(), (Long)value);
				case 8:
				return BeanPredicateUtil.in(this.getConnectedActionId(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getConnectedActionId(), (Collection)value);
				default:
				return false;
			}
	
		}
		return false;
	}


	/**
	 * Compares only the two ids, treating two nulls as equal; parentDataSet and the cached beans
	 * play no part.
	 */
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
		if (!(object instanceof Connected_Action_In_Workflows))
		{
			return false;
		}

		final Connected_Action_In_Workflows passedConnected_Action_In_Workflows = (Connected_Action_In_Workflows) object;

		boolean isPassedWorkflowIdNull = (passedConnected_Action_In_Workflows.getWorkflowId() == null);
		boolean isThisWorkflowIdNull = (this.workflowId == null);
		if(!isPassedWorkflowIdNull && !isThisWorkflowIdNull)
		{
			if(!passedConnected_Action_In_Workflows.getWorkflowId().equals( this.workflowId))
				return false;
		}
		else if( isPassedWorkflowIdNull != isThisWorkflowIdNull)
		{
			return false;
		}

		boolean isPassedConnectedActionIdNull = (passedConnected_Action_In_Workflows.getConnectedActionId() == null);
		boolean isThisConnectedActionIdNull = (this.connectedActionId == null);
		if(!isPassedConnectedActionIdNull && !isThisConnectedActionIdNull)
		{
			if(!passedConnected_Action_In_Workflows.getConnectedActionId().equals( this.connectedActionId))
				return false;
		}
		else if( isPassedConnectedActionIdNull != isThisConnectedActionIdNull)
		{
			return false;
		}

		return true;

	}

	@Override
	public int hashCode()
	{
		// Starts from -1 and adds each non-null id's hash: ids 5 and 7 give -1 + 5 + 7 = 11, and
		// with both ids null the result stays -1.
		if(this.hashCode == -1)
		{
			if(this.workflowId != null )
			{
				this.hashCode = this.hashCode+(this.workflowId.hashCode());
			}
			if(this.connectedActionId != null )
			{
				this.hashCode = this.hashCode+(this.connectedActionId.hashCode());
			}

		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(getWorkflowId());
		sb.append(comma);
		sb.append("CONNECTED_ACTION_ID");
		sb.append(equal);
		sb.append(getConnectedActionId());
		sb.append("}");
		return sb.toString();
	}

	/** Writes the state of this object with in {@link ObjectOutput} so that it will be able to restore the state.
	 * @param out will give the reference to target to which the state of this object should be written
	 * @exception IOException if any I/O error occurs*/
	@Override
	public void writeExternal( ObjectOutput out ) throws IOException 
	{
		// Each id is written as a marker byte, 'p' for null or 's' followed by the 8-byte long, in
		// the fixed order workflowId then connectedActionId. For ids 5 and null that is 's', the
		// long 5, then 'p': ten bytes in all.
		if(workflowId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.workflowId);
		}
		if(connectedActionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.connectedActionId);
		}

	}

	/** Update the state of this object from {@link ObjectInput}.
	 * @param in will give the reference to source from where the object state should be updated.
	 * @exception IOException if any I/O error occurs
	 * @exception ClassNotFoundException if the state of the requested object couldn't be retrieved or not able to load the object */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads in the same order as writeExternal; any marker other than 'p' is followed by a
		// long, and on 'p' the field keeps its current value, which is null on a freshly built
		// instance.
		if( in.readByte() != (byte) 'p')
		{
			this.workflowId = in.readLong();
		}
		if( in.readByte() != (byte) 'p')
		{
			this.connectedActionId = in.readLong();
		}

	}

	/**
	 * Each factory builds a predicate on one column using the same operator codes as evaluate; the
	 * In and NotIn forms take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate workflowIdEqual(Long workflowId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "WORKFLOW_ID", workflowId, 0);
	}

	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "WORKFLOW_ID", workflowId, 4);
	}

	public static BeanPredicate workflowIdGreaterThan(Long workflowId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "WORKFLOW_ID", workflowId, 5);
	}

	public static BeanPredicate workflowIdIn(List<Long> workflowId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "WORKFLOW_ID", workflowId, 8);
	}

	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "WORKFLOW_ID", workflowId, 6);
	}

	public static BeanPredicate workflowIdLessThan(Long workflowId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "WORKFLOW_ID", workflowId, 7);
	}

	public static BeanPredicate workflowIdNotEqual(Long workflowId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "WORKFLOW_ID", workflowId, 1);
	}

	public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "WORKFLOW_ID", workflowId, 9);
	}

	public static BeanPredicate connectedActionIdEqual(Long connectedActionId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "CONNECTED_ACTION_ID", connectedActionId, 0);
	}

	public static BeanPredicate connectedActionIdGreaterThanOrEqual(Long connectedActionId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "CONNECTED_ACTION_ID", connectedActionId, 4);
	}

	public static BeanPredicate connectedActionIdGreaterThan(Long connectedActionId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "CONNECTED_ACTION_ID", connectedActionId, 5);
	}

	public static BeanPredicate connectedActionIdIn(List<Long> connectedActionId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "CONNECTED_ACTION_ID", connectedActionId, 8);
	}

	public static BeanPredicate connectedActionIdLessThanOrEqual(Long connectedActionId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "CONNECTED_ACTION_ID", connectedActionId, 6);
	}

	public static BeanPredicate connectedActionIdLessThan(Long connectedActionId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "CONNECTED_ACTION_ID", connectedActionId, 7);
	}

	public static BeanPredicate connectedActionIdNotEqual(Long connectedActionId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "CONNECTED_ACTION_ID", connectedActionId, 1);
	}

	public static BeanPredicate connectedActionIdNotIn(List<Long> connectedActionId)
	{
		return new BeanPredicate("Connected_Action_In_Workflows", "CONNECTED_ACTION_ID", connectedActionId, 9);
	}

	/**
	 * Workflow_Files is the base table and this table the referenced one, joined on WORKFLOW_ID on
	 * both sides; joinType is passed to Join unchanged.
	 */
	public static Join getWorkflowIdJoin(int joinType)
	{
		String baseColumns[] = {"WORKFLOW_ID"};
		String refColumns[] = {"WORKFLOW_ID"};
		return new Join("Workflow_Files","Connected_Action_In_Workflows",baseColumns, refColumns,joinType);
	}

	/**
	 * Swaps the roles: this table becomes the base and Workflow_Files the referenced table.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType)
	{
		String refColumns[] = {"WORKFLOW_ID"};
		String baseColumns[] = {"WORKFLOW_ID"};
		return new Join("Connected_Action_In_Workflows","Workflow_Files",baseColumns, refColumns,joinType);
	}

	/**
	 * A null or empty alias means the table is used without one.
	 */
	public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = {"WORKFLOW_ID"};
		String refColumns[] = {"WORKFLOW_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Workflow_Files");
		}
		else
		{
			baseTable = new Table("Workflow_Files",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty() )
		{
			refTable = new Table("Connected_Action_In_Workflows");
		}
		else
		{
			refTable = new Table("Connected_Action_In_Workflows",refTableAlias);
		}
		return new Join(baseTable ,refTable ,baseColumns, refColumns,joinType);
	}

	/**
	 * Here baseTableAlias belongs to this table and refTableAlias to Workflow_Files, because the
	 * reversed join swaps which table is the base.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = {"WORKFLOW_ID"};
		String baseColumns[] = {"WORKFLOW_ID"};
		Table refTable;
		Table baseTable;
		if(refTableAlias == null || refTableAlias.isEmpty() )
		{
			refTable = new Table("Workflow_Files");
		}
		else
		{
			refTable = new Table("Workflow_Files",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Connected_Action_In_Workflows");
		}
		else
		{
			baseTable = new Table("Connected_Action_In_Workflows",baseTableAlias);
		}
		return new Join(baseTable ,refTable ,baseColumns, refColumns,joinType);
	}

	/**
	 * Connected_Service_Action is the base table and this table the referenced one, joined on
	 * CONNECTED_ACTION_ID on both sides.
	 */
	public static Join getConnectedActionIdJoin(int joinType)
	{
		String baseColumns[] = {"CONNECTED_ACTION_ID"};
		String refColumns[] = {"CONNECTED_ACTION_ID"};
		return new Join("Connected_Service_Action","Connected_Action_In_Workflows",baseColumns, refColumns,joinType);
	}

	public static Join getReversedConnectedActionIdJoin(int joinType)
	{
		String refColumns[] = {"CONNECTED_ACTION_ID"};
		String baseColumns[] = {"CONNECTED_ACTION_ID"};
		return new Join("Connected_Action_In_Workflows","Connected_Service_Action",baseColumns, refColumns,joinType);
	}

	/**
	 * A null or empty alias means the table is used without one.
	 */
	public static Join getConnectedActionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = {"CONNECTED_ACTION_ID"};
		String refColumns[] = {"CONNECTED_ACTION_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Connected_Service_Action");
		}
		else
		{
			baseTable = new Table("Connected_Service_Action",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty() )
		{
			refTable = new Table("Connected_Action_In_Workflows");
		}
		else
		{
			refTable = new Table("Connected_Action_In_Workflows",refTableAlias);
		}
		return new Join(baseTable ,refTable ,baseColumns, refColumns,joinType);
	}

	/**
	 * baseTableAlias applies to this table and refTableAlias to Connected_Service_Action, matching
	 * the swapped roles of the reversed join.
	 */
	public static Join getReversedConnectedActionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = {"CONNECTED_ACTION_ID"};
		String baseColumns[] = {"CONNECTED_ACTION_ID"};
		Table refTable;
		Table baseTable;
		if(refTableAlias == null || refTableAlias.isEmpty() )
		{
			refTable = new Table("Connected_Service_Action");
		}
		else
		{
			refTable = new Table("Connected_Service_Action",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Connected_Action_In_Workflows");
		}
		else
		{
			baseTable = new Table("Connected_Action_In_Workflows",baseTableAlias);
		}
		return new Join(baseTable ,refTable ,baseColumns, refColumns,joinType);
	}

}
