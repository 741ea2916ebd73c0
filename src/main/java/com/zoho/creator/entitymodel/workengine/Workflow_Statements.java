/*
 * Maps one row of the Workflow_Statements table to a bean holding four Long columns, keyed by the
 * pair WORKFLOW_TEMPLATE_ID and STATEMENT_ID. Values arrive through the setters, the two update
 * methods or readExternal. updateRelations then resolves the three foreign ids into entity beans
 * held by the parent data set. The primary key is offered as a nested key object, a Row, a
 * Criteria and a predicate. Static factories build BeanPredicate filters and query Join objects
 * for each column, and evaluate, the predicate factories and getPKPredicate share one set of
 * integer operator codes.
 */
package com.zoho.creator.entitymodel.workengine;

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
 * Identity rests on the two primary key columns alone: equals, hashCode, getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria read only workflowTemplateId and statementId.
 * WORKFLOW_UNIT_ID and NEXT_STATEMENT_ID are carried as data and used for relation lookups.
 */
public class Workflow_Statements implements Entity,   java.io.Externalizable
{
	static final long serialVersionUID = -1893974248L;

	/**
	 * Cache for hashCode(); -1 marks it as not yet computed, and every constructor resets it to
	 * -1.
	 */
	private int hashCode = -1;

	/**
	 * Data set that updateRelations searches for the referenced entities; it is not written by
	 * writeExternal, so a deserialized bean has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Default Constructor
	 *
	 */
	public Workflow_Statements()
	{
		// Externalizable deserialization creates instances through this public no-arg constructor
		// before readExternal fills the columns, so parentDataSet starts out null on that path.
		this.hashCode = -1;
	}

	/**
	 * Constructor with params
	 *
	 */
	public Workflow_Statements(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copy Constructor
	 *
	 */
	public Workflow_Statements(EntityDataSet parentDataSet, Workflow_Statements workflow_statements)
	{
		// Copies only the four column values from the source bean; the resolved relation beans and
		// the cached hash are not copied, so updateRelations must run against the new data set to
		// fill the beans again.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.workflowTemplateId = workflow_statements.getWorkflowTemplateId();

		this.statementId = workflow_statements.getStatementId();

		this.workflowUnitId = workflow_statements.getWorkflowUnitId();

		this.nextStatementId = workflow_statements.getNextStatementId();
	}

	/**
	 * Returns a new bean with the same column values, bound to the given data set rather than to
	 * this bean's.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Workflow_Statements(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Workflow_Statements";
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
	 * Both ids are boxed into an Object array and unboxed by the key's varargs constructor, so a
	 * null workflowTemplateId or statementId makes that unboxing throw NullPointerException; both
	 * must be set first.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = {workflowTemplateId, statementId};

		WorkflowStatementsEntityKey pk = new WorkflowStatementsEntityKey(pkValues);

		return (EntityKey) pk;
	}

	/**
	 * Builds a Row that carries only the two primary key columns, leaving WORKFLOW_UNIT_ID and
	 * NEXT_STATEMENT_ID unset.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Workflow_Statements");

		row.set("WORKFLOW_TEMPLATE_ID", workflowTemplateId);
		row.set("STATEMENT_ID", statementId);

		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria criteria = null;

		Predicate defaultPredicate[] = new Predicate[2];

		Column workflowTemplateIdColumn;
		workflowTemplateIdColumn = new Column("Workflow_Statements", "WORKFLOW_TEMPLATE_ID");
		// Uses comparison code 0, the code this class uses for equality in evaluate and the Equal
		// predicate factories.
		criteria = new Criteria(workflowTemplateIdColumn, workflowTemplateId, 0);

		Column statementIdColumn;
		statementIdColumn = new Column("Workflow_Statements", "STATEMENT_ID");
		// ANDs the STATEMENT_ID match onto the template match, so the criteria select the one row
		// whose two key columns both equal this bean's ids.
		criteria = criteria.and(new Criteria(statementIdColumn, statementId, 0));
		return criteria;
	}

	/**
	 * Immutable value form of the composite primary key, holding the two ids as primitive longs
	 * with the hash computed once at construction. Equality compares both ids, so two keys built
	 * from the same pair are interchangeable as map keys.
	 */
	public static class WorkflowStatementsEntityKey implements EntityKey
	{
		private final long workflowTemplateId;
		private final long statementId;
		private final int hashcode;

		protected WorkflowStatementsEntityKey(Object... pkColArray)
		{
			// The array must hold exactly the two key values, template id first and statement id
			// second; any other count throws before a field is assigned.
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			// Each element must be a non-null Long. Another type throws ClassCastException, and a
			// null throws NullPointerException on unboxing.
			this.workflowTemplateId = (Long) pkColArray[0];
			this.statementId = (Long) pkColArray[1];

			// Starts from -1 and adds each id's Long.hashCode, the same sum
			// Workflow_Statements.hashCode forms, so a bean and its key hash alike when both ids
			// are set. For example, ids 5 and 7 give -1 + 5 + 7 = 11.
			int hashValue = -1;


			hashValue += Long.hashCode(workflowTemplateId);
			hashValue += Long.hashCode(statementId);
			hashcode = hashValue;
		}

		/**
		 * Public constructor for callers that already hold the two ids as longs; it computes the
		 * hash by the same sum as the varargs constructor.
		 */
		public WorkflowStatementsEntityKey(long workflowTemplateId, long statementId)
		{
			this.workflowTemplateId = workflowTemplateId;
			this.statementId = statementId;

			int hashValue = -1;
			hashValue += Long.hashCode(workflowTemplateId);
			hashValue += Long.hashCode(statementId);

			this.hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when both the template id and the statement id match; an object
		 * of any other class, or null, gives false.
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

			if (!(object instanceof WorkflowStatementsEntityKey))
			{
				return false;
			}
			WorkflowStatementsEntityKey passedEntityKey = (WorkflowStatementsEntityKey) object;
			if (this.workflowTemplateId != passedEntityKey.workflowTemplateId)
			{
				return false;
			}
			if (this.statementId != passedEntityKey.statementId)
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
		 * Prints the ids in key order, for example ids 5 and 7 print as [5,7].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "["; 
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
			sb.append(workflowTemplateId);
			sb.append(comma);
			sb.append(statementId);

			sb.append(rightBrace);

			return sb.toString();
		}
	}

	// Start of columns
	private static String[] pkColumns = {"WORKFLOW_TEMPLATE_ID", "STATEMENT_ID"};

	/**
	 * Column values in table order. The positional update(EntityRow) reads them as indices 0 to 3
	 * in this same order, and writeExternal and readExternal use this order too.
	 */
	private Long workflowTemplateId;
	private Long statementId;
	private Long workflowUnitId;
	private Long nextStatementId;

	/**
	 * Resolved entities for the three foreign ids, filled by updateRelations from the parent data
	 * set. statementIdBean and nextStatementIdBean both hold Statements beans, matched on that
	 * table's STATEMENT_ID column.
	 */
	private Workflow_Templates workflowTemplateIdBean;
	private Workflow_Unit workflowUnitIdBean;
	private Statements statementIdBean;
	private Statements nextStatementIdBean;

	/**
	 * Returns the static array itself rather than a copy.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is one of the two key columns, so ("STATEMENT_ID") gives
	 * true and ("STATEMENT_ID", "WORKFLOW_UNIT_ID") gives false. A call with no names gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey( String ...columns)
	{

		for(int i=0; i<columns.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columns[i]))
				return false;
		}
		return true;
	}


	/**
	 * Generic method to get the value of a column
	 */

	public Object get(String columnName)
	{
		// Column names are matched exactly and case-sensitively; any name other than the four
		// columns falls through and returns null.
		Object value = null;
		if ("WORKFLOW_TEMPLATE_ID".equals(columnName))
		{
			return getWorkflowTemplateId();
		}
		if ("STATEMENT_ID".equals(columnName))
		{
			return getStatementId();
		}
		if ("WORKFLOW_UNIT_ID".equals(columnName))
		{
			return getWorkflowUnitId();
		}
		if ("NEXT_STATEMENT_ID".equals(columnName))
		{
			return getNextStatementId();
		}
		return value;
	}

	/**
	 * workflowTemplateId setter
	 */
	public void setWorkflowTemplateId(Long workflowTemplateId)
	{
		this.workflowTemplateId = workflowTemplateId;
	}
	/**
	 * workflowTemplateId getter
	 */
	public Long getWorkflowTemplateId()
	{
		return workflowTemplateId;
	} 


	/**
	 * statementId setter
	 */
	public void setStatementId(Long statementId)
	{
		this.statementId = statementId;
	}
	/**
	 * statementId getter
	 */
	public Long getStatementId()
	{
		return statementId;
	} 


	/**
	 * workflowUnitId setter
	 */
	public void setWorkflowUnitId(Long workflowUnitId)
	{
		this.workflowUnitId = workflowUnitId;
	}
	/**
	 * workflowUnitId getter
	 */
	public Long getWorkflowUnitId()
	{
		return workflowUnitId;
	} 


	/**
	 * nextStatementId setter
	 */
	public void setNextStatementId(Long nextStatementId)
	{
		this.nextStatementId = nextStatementId;
	}
	/**
	 * nextStatementId getter
	 */
	public Long getNextStatementId()
	{
		return nextStatementId;
	} 

	/**
	 * workflowTemplateIdBean setter
	 */
	public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean)
	{
		this.workflowTemplateIdBean = workflowTemplateIdBean;
	}
	/**
	 * workflowTemplateIdBean getter
	 */
	public Workflow_Templates getWorkflowTemplateIdBean()
	{
		return workflowTemplateIdBean;
	} 
	/**
	 * workflowUnitIdBean setter
	 */
	public void setWorkflowUnitIdBean(Workflow_Unit workflowUnitIdBean)
	{
		this.workflowUnitIdBean = workflowUnitIdBean;
	}
	/**
	 * workflowUnitIdBean getter
	 */
	public Workflow_Unit getWorkflowUnitIdBean()
	{
		return workflowUnitIdBean;
	} 
	/**
	 * statementIdBean setter
	 */
	public void setStatementIdBean(Statements statementIdBean)
	{
		this.statementIdBean = statementIdBean;
	}
	/**
	 * statementIdBean getter
	 */
	public Statements getStatementIdBean()
	{
		return statementIdBean;
	} 
	/**
	 * nextStatementIdBean setter
	 */
	public void setNextStatementIdBean(Statements nextStatementIdBean)
	{
		this.nextStatementIdBean = nextStatementIdBean;
	}
	/**
	 * nextStatementIdBean getter
	 */
	public Statements getNextStatementIdBean()
	{
		return nextStatementIdBean;
	} 

	// End of columns

	/**
  	 * method to get predicate for primary key
  	 */

	 public static Predicate getPKPredicate(Long workflowTemplateId, Long statementId)
	 {
		// Combines the two equality predicates with allPredicate, so a bean matches only when both
		// its template id and its statement id equal the given values.
		Predicate pkPredicate = null;
		pkPredicate = PredicateUtils.allPredicate(new Predicate[] {
		workflowTemplateIdEqual(workflowTemplateId),
		statementIdEqual(statementId)});
		return pkPredicate;
	}

	/**
	 * method to update this bean from a row object
	 */
	public void update( com.adventnet.persistence.Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(row == null)
		{
			return;
		}
		// The row must belong to Workflow_Statements; a row from any other table throws before any
		// field is written.
		if (!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four fields are overwritten, so a column absent from the row, or one whose value is
		// not a Long, sets the field to whatever row.get returns or throws ClassCastException.
		setWorkflowTemplateId((Long) row.get("WORKFLOW_TEMPLATE_ID"));
		setStatementId((Long) row.get("STATEMENT_ID"));
		setWorkflowUnitId((Long) row.get("WORKFLOW_UNIT_ID"));
		setNextStatementId((Long) row.get("NEXT_STATEMENT_ID"));
	}
	/**
	 * method to update this bean from an EntityRow
	 */
	public void update( EntityRow row) throws SQLException
	{
		// Unlike update(Row), this reads columns by position: 0 is WORKFLOW_TEMPLATE_ID, 1
		// STATEMENT_ID, 2 WORKFLOW_UNIT_ID and 3 NEXT_STATEMENT_ID.
		if(row == null)
		{
			return;
		}
		if (!(row.getTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites all four fields in one pass.
		if(row.allColumnValuesPresent())
		{
			setWorkflowTemplateId((Long)row.get(0));
			setStatementId((Long)row.get(1));
			setWorkflowUnitId((Long)row.get(2));
			setNextStatementId((Long)row.get(3));
		}
		else
		{
			// A partial row overwrites only the columns it carries. For example, a row holding
			// only index 2 changes workflowUnitId and keeps the other three values as they were.
			if(row.isColumnValuePresent(0))
			{
				setWorkflowTemplateId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setStatementId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setWorkflowUnitId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setNextStatementId((Long)row.get(3));
			}
		}
	}
	/**
	 * method to update the relationships of this workflow_statements bean
	 */
	public void updateRelations()
	{
		// Each foreign id is resolved in turn: by entity key when the referenced class reports the
		// column as its primary key, otherwise by an equality predicate. Every lookup goes through
		// parentDataSet, so the data set must be set whenever any id is non-null.
		Workflow_Templates workflow_templates = null;
		if(workflowTemplateId != null)
		{
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
			{
				EntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(workflowTemplateId);
				workflow_templates = (Workflow_Templates) parentDataSet.getEntity("Workflow_Templates", key);
			}
			else
			{
				BeanPredicate predicate = Workflow_Templates.workflowTemplateIdEqual(workflowTemplateId);
				workflow_templates = (Workflow_Templates) parentDataSet.getEntity(predicate);
			}
		}
		// When the lookup finds nothing, the previously set bean and the relation index are left
		// as they were rather than cleared.
		if(workflow_templates != null)
		{
			setWorkflowTemplateIdBean(workflow_templates);
			parentDataSet.updateRelationIndex(workflow_templates, this, "WORKFLOW_TEMPLATE_ID");
		}
		Workflow_Unit workflow_unit = null;
		if(workflowUnitId != null)
		{
			if(Workflow_Unit.isPrimaryKey("WORKFLOW_UNIT_ID"))
			{
				EntityKey key = new Workflow_Unit.WorkflowUnitEntityKey(workflowUnitId);
				workflow_unit = (Workflow_Unit) parentDataSet.getEntity("Workflow_Unit", key);
			}
			else
			{
				BeanPredicate predicate = Workflow_Unit.workflowUnitIdEqual(workflowUnitId);
				workflow_unit = (Workflow_Unit) parentDataSet.getEntity(predicate);
			}
		}
		if(workflow_unit != null)
		{
			setWorkflowUnitIdBean(workflow_unit);
			parentDataSet.updateRelationIndex(workflow_unit, this, "WORKFLOW_UNIT_ID");
		}
		// STATEMENT_ID is both part of this table's key and a reference into Statements; the
		// matching Statements bean is stored and indexed under STATEMENT_ID.
		Statements statements = null;
		if(statementId != null)
		{
			if(Statements.isPrimaryKey("STATEMENT_ID"))
			{
				EntityKey key = new Statements.StatementsEntityKey(statementId);
				statements = (Statements) parentDataSet.getEntity("Statements", key);
			}
			else
			{
				BeanPredicate predicate = Statements.statementIdEqual(statementId);
				statements = (Statements) parentDataSet.getEntity(predicate);
			}
		}
		if(statements != null)
		{
			setStatementIdBean(statements);
			parentDataSet.updateRelationIndex(statements, this, "STATEMENT_ID");
		}
		// Resetting the shared variable keeps the statement bean found above from being taken as
		// the next-statement bean when nextStatementId is null or the lookup finds nothing.
		statements = null;
		if(nextStatementId != null)
		{
			// NEXT_STATEMENT_ID points at the same Statements table, so the key check and the
			// predicate use that table's STATEMENT_ID column; only the relation index name
			// differs.
			if(Statements.isPrimaryKey("STATEMENT_ID"))
			{
				EntityKey key = new Statements.StatementsEntityKey(nextStatementId);
				statements = (Statements) parentDataSet.getEntity("Statements", key);
			}
			else
			{
				BeanPredicate predicate = Statements.statementIdEqual(nextStatementId);
				statements = (Statements) parentDataSet.getEntity(predicate);
			}
		}
		if(statements != null)
		{
			setNextStatementIdBean(statements);
			parentDataSet.updateRelationIndex(statements, this, "NEXT_STATEMENT_ID");
		}
	}
	
	/**
   	 * method to evaluate workflow_statements bean filled with properties
   	 * of specified operator in runtime
   	 */
	public boolean evaluate(String propertyName, Object value, int operator)
	{
		// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in, 9 not in. Codes 0 and 1 accept any value. The range codes cast the value to
		// Long and the set codes cast it to Collection, so a value of another type throws
		// ClassCastException.
		if ("WORKFLOW_TEMPLATE_ID".equals(propertyName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getWorkflowTemplateId(), value);
				case 1 : return BeanPredicateUtil.notEqual(getWorkflowTemplateId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getWorkflowTemplateId(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getWorkflowTemplateId(), (Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getWorkflowTemplateId(), (Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getWorkflowTemplateId(), (Long)value);
				case 8 : return BeanPredicateUtil.in(getWorkflowTemplateId(), (Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getWorkflowTemplateId(), (Collection)value);
			}
		}
		else if ("STATEMENT_ID".equals(propertyName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getStatementId(), value);
				case 1 : return BeanPredicateUtil.notEqual(getStatementId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getStatementId(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getStatementId(), (Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getStatementId(), (Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getStatementId(), (Long)value);
				case 8 : return BeanPredicateUtil.in(getStatementId(), (Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getStatementId(), (Collection)value);
			}
		}
		else if ("WORKFLOW_UNIT_ID".equals(propertyName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getWorkflowUnitId(), value);
				case 1 : return BeanPredicateUtil.notEqual(getWorkflowUnitId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getWorkflowUnitId(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getWorkflowUnitId(), (Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getWorkflowUnitId(), (Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getWorkflowUnitId(), (Long)value);
				case 8 : return BeanPredicateUtil.in(getWorkflowUnitId(), (Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getWorkflowUnitId(), (Collection)value);
			}
		}
		else if ("NEXT_STATEMENT_ID".equals(propertyName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getNextStatementId(), value);
				case 1 : return BeanPredicateUtil.notEqual(getNextStatementId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getNextStatementId(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getNextStatementId(), (Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getNextStatementId(), (Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getNextStatementId(), (Long)value);
				case 8 : return BeanPredicateUtil.in(getNextStatementId(), (Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getNextStatementId(), (Collection)value);
			}
		}

		// An unknown property name, or any operator code outside the eight handled in each switch,
		// gives false rather than an error.
		return false;
	}
	/**
   	 * method to override the equals method of the Object class
   	 */
	@Override 
	public boolean equals(Object object)
	{

		// Compares only the two key columns, with null equal to null. Beans with template 5 and
		// statement 7 are equal even when their WORKFLOW_UNIT_ID or NEXT_STATEMENT_ID differ.
		if(object == null)
		{
			return false;
		}

		if(this == object)
		{
			return true;
		}

		if (!(object instanceof Workflow_Statements))
		{
			return false;
		}
		Workflow_Statements passedWorkflow_Statements = (Workflow_Statements) object;
		boolean isPassedWorkflowTemplateIdNull = false;
		isPassedWorkflowTemplateIdNull =  (passedWorkflow_Statements.getWorkflowTemplateId() == null) ;
		boolean isThisWorkflowTemplateIdNull = false;
		isThisWorkflowTemplateIdNull = (this.workflowTemplateId == null);
		// When both ids are present they are compared by value.
		if (!isPassedWorkflowTemplateIdNull && !isThisWorkflowTemplateIdNull)
		{
			if(!(passedWorkflow_Statements.getWorkflowTemplateId().equals(this.workflowTemplateId)) )
			{
				return false;
			}
		}
		else
		{
			// Reached when at least one side is null; the XOR is true when exactly one side is
			// null, which makes the beans unequal, while both null counts as a match.
			if (isPassedWorkflowTemplateIdNull ^ isThisWorkflowTemplateIdNull )
			{
				return false;
			}
		}

		boolean isPassedStatementIdNull = false;
		isPassedStatementIdNull =  (passedWorkflow_Statements.getStatementId() == null) ;
		boolean isThisStatementIdNull = false;
		isThisStatementIdNull = (this.statementId == null);
		if (!isPassedStatementIdNull && !isThisStatementIdNull)
		{
			if(!(passedWorkflow_Statements.getStatementId().equals(this.statementId)) )
			{
				return false;
			}
		}
		else
		{
			if (isPassedStatementIdNull ^ isThisStatementIdNull )
			{
				return false;
			}
		}

		return true;
	}
	/**
   	 * method to override the hashCode method of the Object class
   	 */
	@Override 
	public int hashCode()
	{
		// Computed on first use from the key ids and then cached. A null id adds nothing, so ids 5
		// and 7 give -1 + 5 + 7 = 11, matching the nested key's hash. The setters leave the cache
		// untouched, so a value computed before an id changes stays in use.
		if(hashCode == -1)
		{
			if(this.workflowTemplateId != null)
			{
				this.hashCode += this.workflowTemplateId.hashCode(); 
			}
			if(this.statementId != null)
			{
				this.hashCode += this.statementId.hashCode(); 
			}
		}
		return this.hashCode;
	}
	/**
   	 * method to override the toString method of the Object class
   	 */
	@Override 
	public String toString()
	{
		// Lists all four columns in table order, for example
		// Workflow_Statements={WORKFLOW_TEMPLATE_ID=5,STATEMENT_ID=7,WORKFLOW_UNIT_ID=null,NEXT_STATEMENT_ID=9}.
		String leftBrace = "{";
		String rightBrace = "}";
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append(leftBrace);
		sb.append("WORKFLOW_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getWorkflowTemplateId());
		sb.append(comma);
	
		sb.append("STATEMENT_ID");
		sb.append(equal);
		sb.append(this.getStatementId());
		sb.append(comma);
	
		sb.append("WORKFLOW_UNIT_ID");
		sb.append(equal);
		sb.append(this.getWorkflowUnitId());
		sb.append(comma);
	
		sb.append("NEXT_STATEMENT_ID");
		sb.append(equal);
		sb.append(this.getNextStatementId());
		sb.append(rightBrace);
		return sb.toString();
	}
	/**
	 * method to write a externalizable object
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Writes the four columns in table order, each as a marker byte: 'p' for null, or 's'
		// followed by the 8-byte long. Template 5, statement 7 and both other ids null take 9 + 9
		// + 1 + 1 = 20 bytes. readExternal depends on this exact order.
		if(workflowTemplateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.workflowTemplateId);
		}
		if(statementId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.statementId);
		}
		if(workflowUnitId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.workflowUnitId);
		}
		if(nextStatementId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.nextStatementId);
		}
	}
	/**
	 * method to read a externalizable object
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads the markers in the order writeExternal wrote them. Any byte other than 'p' is
		// taken to mean a long follows. On 'p' the field is left as it was, which is null on an
		// instance from the no-arg constructor.
		byte ch = in.readByte();
		if(ch != 'p')
			this.workflowTemplateId = in.readLong();
		ch = in.readByte();
		if(ch != 'p')
			this.statementId = in.readLong();
		ch = in.readByte();
		if(ch != 'p')
			this.workflowUnitId = in.readLong();
		ch = in.readByte();
		if(ch != 'p')
			this.nextStatementId = in.readLong();
	}

	/**
	 * Each factory pairs this table and one column with an operator code taken from the same
	 * scheme evaluate switches on; for example, 0 is equality and 8 is membership in the given
	 * list.
	 */
	public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 0);
	}

	public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 4);
	}

	public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 5);
	}

	public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 8);
	}

	public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 6);
	}

	public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 7);
	}

	public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 1);
	}

	public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 9);
	}
	/**
	 * STATEMENT_ID filters on this table's column, not on the Statements table, even though
	 * updateRelations uses the same value to look up a Statements bean.
	 */
	public static BeanPredicate statementIdEqual(Long statementId)
	{
		return new BeanPredicate("Workflow_Statements", "STATEMENT_ID", statementId, 0);
	}

	public static BeanPredicate statementIdGreaterThanOrEqual(Long statementId)
	{
		return new BeanPredicate("Workflow_Statements", "STATEMENT_ID", statementId, 4);
	}

	public static BeanPredicate statementIdGreaterThan(Long statementId)
	{
		return new BeanPredicate("Workflow_Statements", "STATEMENT_ID", statementId, 5);
	}

	public static BeanPredicate statementIdIn(List<Long> statementId)
	{
		return new BeanPredicate("Workflow_Statements", "STATEMENT_ID", statementId, 8);
	}

	public static BeanPredicate statementIdLessThanOrEqual(Long statementId)
	{
		return new BeanPredicate("Workflow_Statements", "STATEMENT_ID", statementId, 6);
	}

	public static BeanPredicate statementIdLessThan(Long statementId)
	{
		return new BeanPredicate("Workflow_Statements", "STATEMENT_ID", statementId, 7);
	}

	public static BeanPredicate statementIdNotEqual(Long statementId)
	{
		return new BeanPredicate("Workflow_Statements", "STATEMENT_ID", statementId, 1);
	}

	public static BeanPredicate statementIdNotIn(List<Long> statementId)
	{
		return new BeanPredicate("Workflow_Statements", "STATEMENT_ID", statementId, 9);
	}
	/**
	 * Operator codes follow the same scheme as the template id and statement id factories above;
	 * In and NotIn take a List of ids.
	 */
	public static BeanPredicate workflowUnitIdEqual(Long workflowUnitId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_UNIT_ID", workflowUnitId, 0);
	}

	public static BeanPredicate workflowUnitIdGreaterThanOrEqual(Long workflowUnitId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_UNIT_ID", workflowUnitId, 4);
	}

	public static BeanPredicate workflowUnitIdGreaterThan(Long workflowUnitId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_UNIT_ID", workflowUnitId, 5);
	}

	public static BeanPredicate workflowUnitIdIn(List<Long> workflowUnitId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_UNIT_ID", workflowUnitId, 8);
	}

	public static BeanPredicate workflowUnitIdLessThanOrEqual(Long workflowUnitId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_UNIT_ID", workflowUnitId, 6);
	}

	public static BeanPredicate workflowUnitIdLessThan(Long workflowUnitId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_UNIT_ID", workflowUnitId, 7);
	}

	public static BeanPredicate workflowUnitIdNotEqual(Long workflowUnitId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_UNIT_ID", workflowUnitId, 1);
	}

	public static BeanPredicate workflowUnitIdNotIn(List<Long> workflowUnitId)
	{
		return new BeanPredicate("Workflow_Statements", "WORKFLOW_UNIT_ID", workflowUnitId, 9);
	}
	/**
	 * Filters on NEXT_STATEMENT_ID of this table with the same operator codes as the other column
	 * factories.
	 */
	public static BeanPredicate nextStatementIdEqual(Long nextStatementId)
	{
		return new BeanPredicate("Workflow_Statements", "NEXT_STATEMENT_ID", nextStatementId, 0);
	}

	public static BeanPredicate nextStatementIdGreaterThanOrEqual(Long nextStatementId)
	{
		return new BeanPredicate("Workflow_Statements", "NEXT_STATEMENT_ID", nextStatementId, 4);
	}

	public static BeanPredicate nextStatementIdGreaterThan(Long nextStatementId)
	{
		return new BeanPredicate("Workflow_Statements", "NEXT_STATEMENT_ID", nextStatementId, 5);
	}

	public static BeanPredicate nextStatementIdIn(List<Long> nextStatementId)
	{
		return new BeanPredicate("Workflow_Statements", "NEXT_STATEMENT_ID", nextStatementId, 8);
	}

	public static BeanPredicate nextStatementIdLessThanOrEqual(Long nextStatementId)
	{
		return new BeanPredicate("Workflow_Statements", "NEXT_STATEMENT_ID", nextStatementId, 6);
	}

	public static BeanPredicate nextStatementIdLessThan(Long nextStatementId)
	{
		return new BeanPredicate("Workflow_Statements", "NEXT_STATEMENT_ID", nextStatementId, 7);
	}

	public static BeanPredicate nextStatementIdNotEqual(Long nextStatementId)
	{
		return new BeanPredicate("Workflow_Statements", "NEXT_STATEMENT_ID", nextStatementId, 1);
	}

	public static BeanPredicate nextStatementIdNotIn(List<Long> nextStatementId)
	{
		return new BeanPredicate("Workflow_Statements", "NEXT_STATEMENT_ID", nextStatementId, 9);
	}
	/**
	 * Joins the referenced table Workflow_Templates as the base to this table, matching
	 * WORKFLOW_TEMPLATE_ID on both sides; type is passed to Join unchanged.
	 */
	public static Join getWorkflowTemplateIdJoin(int type)
	{
		String[] baseCols = new String[] {"WORKFLOW_TEMPLATE_ID"};
		String[] refCols = new String[] {"WORKFLOW_TEMPLATE_ID"};

		return new Join("Workflow_Templates", "Workflow_Statements", baseCols, refCols, type);
	}

	/**
	 * Same column pair as the forward join, but with this table as the base and Workflow_Templates
	 * as the referred table, and the column arrays swapped to match.
	 */
	public static Join getReversedWorkflowTemplateIdJoin(int type)
	{
		String[] baseCols = new String[] {"WORKFLOW_TEMPLATE_ID"};
		String[] refCols = new String[] {"WORKFLOW_TEMPLATE_ID"};

		return new Join("Workflow_Statements", "Workflow_Templates", refCols, baseCols, type);
	}
	/**
	 * Alias-taking form of the forward join. baseTableAlias names Workflow_Templates and
	 * refTableAlias names Workflow_Statements.
	 */
	public static Join getWorkflowTemplateIdJoin(int type, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = new String[] {"WORKFLOW_TEMPLATE_ID"};
		String[] refCols = new String[] {"WORKFLOW_TEMPLATE_ID"};
		Table baseTable;
		Table referredTable;

		// A null or empty alias falls back to the plain table name, so passing two nulls gives the
		// same tables as the one-argument form.
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Workflow_Templates");
		}
		else
		{
			baseTable = new Table("Workflow_Templates", baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			referredTable = new Table("Workflow_Statements");
		}
		else
		{
			referredTable = new Table("Workflow_Statements", refTableAlias);
		}

		return new Join(baseTable, referredTable, baseCols, refCols, type);
	}
	/**
	 * In the reversed form the roles follow the join direction: baseTableAlias applies to
	 * Workflow_Statements, now the base, and refTableAlias applies to Workflow_Templates.
	 */
	public static Join getReversedWorkflowTemplateIdJoin(int type, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = new String[] {"WORKFLOW_TEMPLATE_ID"};
		String[] refCols = new String[] {"WORKFLOW_TEMPLATE_ID"};
		Table baseTable;
		Table referredTable;

		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			baseTable = new Table("Workflow_Templates");
		}
		else
		{
			baseTable = new Table("Workflow_Templates", refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			referredTable = new Table("Workflow_Statements");
		}
		else
		{
			referredTable = new Table("Workflow_Statements", baseTableAlias);
		}

		// Workflow_Statements is passed first as the base, with its columns first.
		return new Join(referredTable, baseTable, refCols, baseCols, type);
	}

	/**
	 * Same pattern as the template joins: Workflow_Unit is the base and this table the referred
	 * side, matched on WORKFLOW_UNIT_ID.
	 */
	public static Join getWorkflowUnitIdJoin(int type)
	{
		String[] baseCols = new String[] {"WORKFLOW_UNIT_ID"};
		String[] refCols = new String[] {"WORKFLOW_UNIT_ID"};

		return new Join("Workflow_Unit", "Workflow_Statements", baseCols, refCols, type);
	}

	public static Join getReversedWorkflowUnitIdJoin(int type)
	{
		String[] baseCols = new String[] {"WORKFLOW_UNIT_ID"};
		String[] refCols = new String[] {"WORKFLOW_UNIT_ID"};

		return new Join("Workflow_Statements", "Workflow_Unit", refCols, baseCols, type);
	}
	public static Join getWorkflowUnitIdJoin(int type, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = new String[] {"WORKFLOW_UNIT_ID"};
		String[] refCols = new String[] {"WORKFLOW_UNIT_ID"};
		Table baseTable;
		Table referredTable;

		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Workflow_Unit");
		}
		else
		{
			baseTable = new Table("Workflow_Unit", baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			referredTable = new Table("Workflow_Statements");
		}
		else
		{
			referredTable = new Table("Workflow_Statements", refTableAlias);
		}

		return new Join(baseTable, referredTable, baseCols, refCols, type);
	}
	/**
	 * As in the other reversed joins, baseTableAlias names Workflow_Statements and refTableAlias
	 * names Workflow_Unit.
	 */
	public static Join getReversedWorkflowUnitIdJoin(int type, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = new String[] {"WORKFLOW_UNIT_ID"};
		String[] refCols = new String[] {"WORKFLOW_UNIT_ID"};
		Table baseTable;
		Table referredTable;

		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			baseTable = new Table("Workflow_Unit");
		}
		else
		{
			baseTable = new Table("Workflow_Unit", refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			referredTable = new Table("Workflow_Statements");
		}
		else
		{
			referredTable = new Table("Workflow_Statements", baseTableAlias);
		}

		return new Join(referredTable, baseTable, refCols, baseCols, type);
	}

	/**
	 * Statements is the base, matched on STATEMENT_ID to this table's STATEMENT_ID.
	 */
	public static Join getStatementIdJoin(int type)
	{
		String[] baseCols = new String[] {"STATEMENT_ID"};
		String[] refCols = new String[] {"STATEMENT_ID"};

		return new Join("Statements", "Workflow_Statements", baseCols, refCols, type);
	}

	public static Join getReversedStatementIdJoin(int type)
	{
		String[] baseCols = new String[] {"STATEMENT_ID"};
		String[] refCols = new String[] {"STATEMENT_ID"};

		return new Join("Workflow_Statements", "Statements", refCols, baseCols, type);
	}
	public static Join getStatementIdJoin(int type, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = new String[] {"STATEMENT_ID"};
		String[] refCols = new String[] {"STATEMENT_ID"};
		Table baseTable;
		Table referredTable;

		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Statements");
		}
		else
		{
			baseTable = new Table("Statements", baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			referredTable = new Table("Workflow_Statements");
		}
		else
		{
			referredTable = new Table("Workflow_Statements", refTableAlias);
		}

		return new Join(baseTable, referredTable, baseCols, refCols, type);
	}
	public static Join getReversedStatementIdJoin(int type, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = new String[] {"STATEMENT_ID"};
		String[] refCols = new String[] {"STATEMENT_ID"};
		Table baseTable;
		Table referredTable;

		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			baseTable = new Table("Statements");
		}
		else
		{
			baseTable = new Table("Statements", refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			referredTable = new Table("Workflow_Statements");
		}
		else
		{
			referredTable = new Table("Workflow_Statements", baseTableAlias);
		}

		return new Join(referredTable, baseTable, refCols, baseCols, type);
	}

	/**
	 * Unlike the other joins, the columns differ by side: Statements.STATEMENT_ID on the base is
	 * matched to Workflow_Statements.NEXT_STATEMENT_ID on the referred table.
	 */
	public static Join getNextStatementIdJoin(int type)
	{
		String[] baseCols = new String[] {"STATEMENT_ID"};
		String[] refCols = new String[] {"NEXT_STATEMENT_ID"};

		return new Join("Statements", "Workflow_Statements", baseCols, refCols, type);
	}

	public static Join getReversedNextStatementIdJoin(int type)
	{
		String[] baseCols = new String[] {"STATEMENT_ID"};
		String[] refCols = new String[] {"NEXT_STATEMENT_ID"};

		return new Join("Workflow_Statements", "Statements", refCols, baseCols, type);
	}
	public static Join getNextStatementIdJoin(int type, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = new String[] {"STATEMENT_ID"};
		String[] refCols = new String[] {"NEXT_STATEMENT_ID"};
		Table baseTable;
		Table referredTable;

		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Statements");
		}
		else
		{
			baseTable = new Table("Statements", baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			referredTable = new Table("Workflow_Statements");
		}
		else
		{
			referredTable = new Table("Workflow_Statements", refTableAlias);
		}

		return new Join(baseTable, referredTable, baseCols, refCols, type);
	}
	/**
	 * baseTableAlias names Workflow_Statements and refTableAlias names Statements, as in the other
	 * reversed joins.
	 */
	public static Join getReversedNextStatementIdJoin(int type, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = new String[] {"STATEMENT_ID"};
		String[] refCols = new String[] {"NEXT_STATEMENT_ID"};
		Table baseTable;
		Table referredTable;

		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			baseTable = new Table("Statements");
		}
		else
		{
			baseTable = new Table("Statements", refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			referredTable = new Table("Workflow_Statements");
		}
		else
		{
			referredTable = new Table("Workflow_Statements", baseTableAlias);
		}

		// The swapped column arrays keep NEXT_STATEMENT_ID paired with Workflow_Statements and
		// STATEMENT_ID paired with Statements.
		return new Join(referredTable, baseTable, refCols, baseCols, type);
	}


}
