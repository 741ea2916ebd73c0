/*
 * Maps one row of the Coll_Iterat_Template table to an in-memory entity that lives in an
 * EntityDataSet. The row has three columns: COLL_TEMPLATE_ID (the sole primary key), STATEMENT_ID
 * and SEQUENTIAL. Values are loaded through either update overload. updateRelations then finds the
 * Task_Templates and Statements entities those ids point to in the same data set and records the
 * links. get and evaluate let generic code read a column by name and compare it using an operator
 * code, and the static factories build the same comparisons as BeanPredicate objects and the
 * matching Join objects for queries. Equality, hashing and the nested key depend on
 * COLL_TEMPLATE_ID alone, and serialization carries only the three column values.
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

public class Coll_Iterat_Template implements Entity, Externalizable
{
	static final long serialVersionUID = -1279017337L;

	/**
	 * Cached hash with -1 meaning "not yet computed"; hashCode() fills it lazily from
	 * collTemplateId.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations resolves foreign keys only against it, so
	 * it must be set before that call whenever an id is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Coll_Iterat_Template()
	{
		super();
		this.hashCode = -1;
	}

	public Coll_Iterat_Template(EntityDataSet parentDataSet)
	{
		// Column values are left null here and are normally filled by one of the update methods.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

	}

	/**
	 * Copy constructor used by getCopy: only the three column values are copied, not the resolved
	 * beans or the cached hash, so the copy needs its own updateRelations call to link into the
	 * new data set.
	 */
	public Coll_Iterat_Template(EntityDataSet parentDataSet, Coll_Iterat_Template sourceObj)
	{

		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.collTemplateId = sourceObj.getCollTemplateId();
		this.statementId = sourceObj.getStatementId();
		this.sequential = sourceObj.getSequential();

	}

	/**
	 * Hashable identity wrapping the primary key, used for keyed lookups in an EntityDataSet; two
	 * keys are equal only when both are exactly this class and hold the same id.
	 */
	public static class CollIteratTemplateEntityKey implements EntityKey
	{

		private final int hashCode;
		private final long collTemplateId;

		public CollIteratTemplateEntityKey(long collTemplateId)
		{
			this.collTemplateId = collTemplateId;
			// Hash is fixed at construction because the id is final; for id 5, Long.hashCode gives
			// 5.
			this.hashCode = Long.hashCode(collTemplateId);
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			// Uses getClass rather than instanceof, so a subclass key never equals a plain one.
			if (obj == null || getClass() != obj.getClass())
			{
				return false;
			}

			CollIteratTemplateEntityKey passedEntityKey = (CollIteratTemplateEntityKey) obj;

			if (this.collTemplateId != passedEntityKey.collTemplateId)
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
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(this.collTemplateId);
			// Renders the id in brackets, e.g. "[5]".
			sb.append("]");
			return sb.toString();
		}

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Coll_Iterat_Template(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Coll_Iterat_Template";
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

	@Override
	public EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so unboxing throws NullPointerException if
		// collTemplateId is still null.
		return new CollIteratTemplateEntityKey(this.collTemplateId);

	}

	@Override
	public Row getRowWithPK()
	{

		// Row carries only the primary key column, enough to identify the record.
		Row row = new Row("Coll_Iterat_Template");
		row.set("COLL_TEMPLATE_ID", this.collTemplateId);

		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column COLL_TEMPLATE_IDColumn = new Column("Coll_Iterat_Template", "COLL_TEMPLATE_ID");
		// Uses comparison code 0, the same code evaluate maps to equality, so the criteria selects
		// the row whose COLL_TEMPLATE_ID equals this entity's id.
		pkCriteria = new Criteria(COLL_TEMPLATE_IDColumn, this.collTemplateId, 0);

		return pkCriteria;
	}

	/**
	 * Primary key column names, consulted by isPrimaryKey.
	 */
	private static String[] pkColumns = { "COLL_TEMPLATE_ID" };

	private Long collTemplateId;

	private Long statementId;

	private Boolean sequential;

	/**
	 * Task_Templates entity whose TASK_TEMPLATE_ID equals collTemplateId; filled only by
	 * updateRelations when a match exists.
	 */
	private Task_Templates collTemplateIdBean;

	/**
	 * Statements entity whose STATEMENT_ID equals statementId; filled only by updateRelations when
	 * a match exists.
	 */
	private Statements statementIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary key column: isPrimaryKey("COLL_TEMPLATE_ID") is
	 * true, adding "STATEMENT_ID" makes it false, and an empty argument list returns true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnDetails)
	{
		for (int i = 0; i < columnDetails.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columnDetails[i]))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String colName)
	{
		if ("COLL_TEMPLATE_ID".equals(colName))
		{
			return this.getCollTemplateId();
		}
		else if ("STATEMENT_ID".equals(colName))
		{
			return this.getStatementId();
		}
		else if ("SEQUENTIAL".equals(colName))
		{
			return this.getSequential();
		}

		// Unknown column names yield null, which callers cannot tell apart from a null column
		// value.
		return null;
	}

	public void setCollTemplateId(Long collTemplateId)
	{
		this.collTemplateId = collTemplateId;
	}

	public Long getCollTemplateId()
	{
		return this.collTemplateId;
	}

	public void setStatementId(Long statementId)
	{
		this.statementId = statementId;
	}

	public Long getStatementId()
	{
		return this.statementId;
	}

	public void setSequential(Boolean sequential)
	{
		this.sequential = sequential;
	}

	public Boolean getSequential()
	{
		return this.sequential;
	}

	public void setCollTemplateIdBean(Task_Templates collTemplateIdBean)
	{
		this.collTemplateIdBean = collTemplateIdBean;
	}

	public Task_Templates getCollTemplateIdBean()
	{
		return this.collTemplateIdBean;
	}

	public void setStatementIdBean(Statements statementIdBean)
	{
		this.statementIdBean = statementIdBean;
	}

	public Statements getStatementIdBean()
	{
		return this.statementIdBean;
	}

	public static Predicate getPKPredicate(Long collTemplateId)
	{
		// Wraps the single key predicate in an all-of predicate, so it matches exactly when
		// collTemplateId is equal.
		return PredicateUtils.allPredicate(new Predicate[] { collTemplateIdEqual(collTemplateId) });
	}

	@Override
	@SuppressWarnings("unchecked")
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			// A null row is ignored and leaves the entity unchanged.
			return;
		}

		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is overwritten, so a null in the row clears the field; a value of the wrong
		// type throws ClassCastException.
		setCollTemplateId((Long) (row.get("COLL_TEMPLATE_ID")));
		setStatementId((Long) (row.get("STATEMENT_ID")));
		setSequential((Boolean) (row.get("SEQUENTIAL")));

	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}

		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// Columns are read by position: 0 is COLL_TEMPLATE_ID, 1 is STATEMENT_ID, 2 is SEQUENTIAL,
		// so this order must match the table's column order.
		if (row.allColumnValuesPresent())
		{
			setCollTemplateId((Long) (row.get(0)));
			setStatementId((Long) (row.get(1)));
			setSequential((Boolean) (row.get(2)));
		}
		else
		{
			// Partial row: only columns that carry a value are applied and the rest keep their
			// current values, unlike update(Row), which overwrites every column.
			if (row.isColumnValuePresent(0))
			{
				setCollTemplateId((Long) (row.get(0)));
			}
			if (row.isColumnValuePresent(1))
			{
				setStatementId((Long) (row.get(1)));
			}
			if (row.isColumnValuePresent(2))
			{
				setSequential((Boolean) (row.get(2)));
			}
		}

	}

	@Override
	public void updateRelations()
	{
		Task_Templates collectionIteratTemplateFkEntity = null;

		if (this.collTemplateId != null)
		{
			// When TASK_TEMPLATE_ID is the whole primary key of Task_Templates, a direct key
			// lookup is used; otherwise the data set is searched with an equality predicate.
			if (Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.collTemplateId);
				collectionIteratTemplateFkEntity = (Task_Templates) this.parentDataSet.getEntity("Task_Templates", key);
			}
			else
			{
				BeanPredicate collectionIteratTemplateFkPredicate = Task_Templates.taskTemplateIdEqual(this.collTemplateId);
				collectionIteratTemplateFkEntity = (Task_Templates) this.parentDataSet.getEntity(collectionIteratTemplateFkPredicate);
			}

		}

		// If no referenced entity is found, the existing bean and relation index are left as they
		// were rather than cleared.
		if (collectionIteratTemplateFkEntity != null)
		{
			this.setCollTemplateIdBean(collectionIteratTemplateFkEntity);
			// Registers this entity as referencing the found Task_Templates through
			// COLL_TEMPLATE_ID, so the data set can navigate the link in reverse.
			this.parentDataSet.updateRelationIndex(collectionIteratTemplateFkEntity, this, "COLL_TEMPLATE_ID");
		}

		Statements collectionIteratTemplateFk1Entity = null;

		// Same lookup as above for the Statements reference through STATEMENT_ID.
		if (this.statementId != null)
		{
			if (Statements.isPrimaryKey("STATEMENT_ID"))
			{
				Statements.StatementsEntityKey key = new Statements.StatementsEntityKey(this.statementId);
				collectionIteratTemplateFk1Entity = (Statements) this.parentDataSet.getEntity("Statements", key);
			}
			else
			{
				BeanPredicate collectionIteratTemplateFk1Predicate = Statements.statementIdEqual(this.statementId);
				collectionIteratTemplateFk1Entity = (Statements) this.parentDataSet.getEntity(collectionIteratTemplateFk1Predicate);
			}

		}

		if (collectionIteratTemplateFk1Entity != null)
		{
			this.setStatementIdBean(collectionIteratTemplateFk1Entity);
			this.parentDataSet.updateRelationIndex(collectionIteratTemplateFk1Entity, this, "STATEMENT_ID");
		}

	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean evaluate(String colName, Object value, int operator)
	{
		// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in collection, 9 not in collection; any other code, including 2 and 3, falls
		// through to false.
		if ("COLL_TEMPLATE_ID".equals(colName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getCollTemplateId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getCollTemplateId(), value);
			case 4:
				// Range operators cast the value to Long, so a value of another type throws
				// ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(this.getCollTemplateId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getCollTemplateId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getCollTemplateId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getCollTemplateId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getCollTemplateId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getCollTemplateId(), (Collection) value);
			}
		}
		else if ("STATEMENT_ID".equals(colName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getStatementId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getStatementId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getStatementId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getStatementId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getStatementId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getStatementId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getStatementId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getStatementId(), (Collection) value);
			}
		}
		else if ("SEQUENTIAL".equals(colName))
		{
			// SEQUENTIAL supports only equality and collection membership; range codes 4 to 7
			// return false.
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getSequential(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getSequential(), value);
			case 8:
				return BeanPredicateUtil.in(this.getSequential(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getSequential(), (Collection) value);
			}
		}

		// An unknown column name also returns false.
		return false;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		// instanceof lets subclass instances compare equal to this class, unlike the key's
		// getClass check.
		if (!(obj instanceof Coll_Iterat_Template))
		{
			return false;
		}
		Coll_Iterat_Template passedColl_Iterat_Template = (Coll_Iterat_Template) obj;
		boolean isPassedCollTemplateIdNull = passedColl_Iterat_Template.getCollTemplateId() == null;
		boolean isThisCollTemplateIdNull = this.collTemplateId == null;

		// Only COLL_TEMPLATE_ID decides equality: two entities with the same id are equal whatever
		// their other columns, and two with null ids are also equal.
		if (!isPassedCollTemplateIdNull && !isThisCollTemplateIdNull)
		{
			if (!passedColl_Iterat_Template.getCollTemplateId().equals(this.collTemplateId))
			{
				return false;
			}
		}
		else if (isPassedCollTemplateIdNull != isThisCollTemplateIdNull)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed on first call and then reused, so collTemplateId must be set before the entity
		// is placed in a hash-based collection.
		if (hashCode == -1)
		{
			int hash = 0;
			if (this.collTemplateId != null)
			{
				hash += this.collTemplateId.hashCode();
			}
			// Adds to the -1 sentinel: an id of 5 gives -1 + 5 = 4; a null id or an id of 0 leaves
			// -1, so the hash is recomputed on every call.
			this.hashCode += hash;
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		// Produces text like
		// Coll_Iterat_Template={COLL_TEMPLATE_ID=5,STATEMENT_ID=null,SEQUENTIAL=true}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("COLL_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getCollTemplateId());
		sb.append(comma);
		sb.append("STATEMENT_ID");
		sb.append(equal);
		sb.append(this.getStatementId());
		sb.append(comma);
		sb.append("SEQUENTIAL");
		sb.append(equal);
		sb.append(this.getSequential());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * fixed order readExternal expects; for example id 7, null statement and sequential true take
	 * 12 bytes (1+8, 1, 1+1).
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (collTemplateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((collTemplateId));
		}
		if (statementId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((statementId));
		}
		if (sequential == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean((sequential));
		}
	}

	/**
	 * Reads fields in the order writeExternal wrote them; any marker other than 'p' means a value
	 * follows. Null fields are simply not assigned, and the data set, beans and cached hash are
	 * not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 'p')
		{
			collTemplateId = (Long) in.readLong();
		}
		if (in.readByte() != 'p')
		{
			statementId = (Long) in.readLong();
		}
		if (in.readByte() != 'p')
		{
			sequential = (Boolean) in.readBoolean();
		}
	}

	/**
	 * Each factory below builds a BeanPredicate for one column with the same operator code
	 * evaluate applies to that column, e.g. code 0 for equality.
	 */
	public static BeanPredicate collTemplateIdEqual(Long collTemplateId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "COLL_TEMPLATE_ID", collTemplateId, 0);
	}

	public static BeanPredicate collTemplateIdGreaterThanOrEqual(Long collTemplateId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "COLL_TEMPLATE_ID", collTemplateId, 4);
	}

	public static BeanPredicate collTemplateIdGreaterThan(Long collTemplateId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "COLL_TEMPLATE_ID", collTemplateId, 5);
	}

	/**
	 * The In and NotIn variants take a list and use codes 8 and 9, which evaluate checks as
	 * membership in a Collection.
	 */
	public static BeanPredicate collTemplateIdIn(List<Long> collTemplateId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "COLL_TEMPLATE_ID", collTemplateId, 8);
	}

	public static BeanPredicate collTemplateIdLessThanOrEqual(Long collTemplateId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "COLL_TEMPLATE_ID", collTemplateId, 6);
	}

	public static BeanPredicate collTemplateIdLessThan(Long collTemplateId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "COLL_TEMPLATE_ID", collTemplateId, 7);
	}

	public static BeanPredicate collTemplateIdNotEqual(Long collTemplateId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "COLL_TEMPLATE_ID", collTemplateId, 1);
	}

	public static BeanPredicate collTemplateIdNotIn(List<Long> collTemplateId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "COLL_TEMPLATE_ID", collTemplateId, 9);
	}

	public static BeanPredicate statementIdEqual(Long statementId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "STATEMENT_ID", statementId, 0);
	}

	public static BeanPredicate statementIdGreaterThanOrEqual(Long statementId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "STATEMENT_ID", statementId, 4);
	}

	public static BeanPredicate statementIdGreaterThan(Long statementId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "STATEMENT_ID", statementId, 5);
	}

	public static BeanPredicate statementIdIn(List<Long> statementId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "STATEMENT_ID", statementId, 8);
	}

	public static BeanPredicate statementIdLessThanOrEqual(Long statementId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "STATEMENT_ID", statementId, 6);
	}

	public static BeanPredicate statementIdLessThan(Long statementId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "STATEMENT_ID", statementId, 7);
	}

	public static BeanPredicate statementIdNotEqual(Long statementId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "STATEMENT_ID", statementId, 1);
	}

	public static BeanPredicate statementIdNotIn(List<Long> statementId)
	{
		return new BeanPredicate("Coll_Iterat_Template", "STATEMENT_ID", statementId, 9);
	}

	/**
	 * Only equality and membership factories exist for SEQUENTIAL, matching the operators evaluate
	 * supports for that column.
	 */
	public static BeanPredicate sequentialEqual(Boolean sequential)
	{
		return new BeanPredicate("Coll_Iterat_Template", "SEQUENTIAL", sequential, 0);
	}

	public static BeanPredicate sequentialIn(List<Boolean> sequential)
	{
		return new BeanPredicate("Coll_Iterat_Template", "SEQUENTIAL", sequential, 8);
	}

	public static BeanPredicate sequentialNotEqual(Boolean sequential)
	{
		return new BeanPredicate("Coll_Iterat_Template", "SEQUENTIAL", sequential, 1);
	}

	public static BeanPredicate sequentialNotIn(List<Boolean> sequential)
	{
		return new BeanPredicate("Coll_Iterat_Template", "SEQUENTIAL", sequential, 9);
	}

	/**
	 * Task_Templates is the base table and this table the referencing one, joined on
	 * TASK_TEMPLATE_ID = COLL_TEMPLATE_ID; the reversed variant swaps the two sides.
	 */
	public static Join getCollTemplateIdJoin(int joinType)
	{
		String[] baseColumns = { "TASK_TEMPLATE_ID" };
		String[] refColumns = { "COLL_TEMPLATE_ID" };
		return new Join("Task_Templates", "Coll_Iterat_Template", baseColumns, refColumns, joinType);
	}

	public static Join getReversedCollTemplateIdJoin(int joinType)
	{
		String[] refColumns = { "TASK_TEMPLATE_ID" };
		String[] baseColumns = { "COLL_TEMPLATE_ID" };
		return new Join("Coll_Iterat_Template", "Task_Templates", baseColumns, refColumns, joinType);
	}

	public static Join getCollTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "TASK_TEMPLATE_ID" };
		String[] refColumns = { "COLL_TEMPLATE_ID" };
		// A null or empty alias means the table is used under its own name.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Task_Templates") : new Table("Task_Templates", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Coll_Iterat_Template") : new Table("Coll_Iterat_Template", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedCollTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "TASK_TEMPLATE_ID" };
		String[] baseColumns = { "COLL_TEMPLATE_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Task_Templates") : new Table("Task_Templates", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Coll_Iterat_Template") : new Table("Coll_Iterat_Template", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Both sides of this join use the STATEMENT_ID column, with Statements as the base table.
	 */
	public static Join getStatementIdJoin(int joinType)
	{
		String[] baseColumns = { "STATEMENT_ID" };
		String[] refColumns = { "STATEMENT_ID" };
		return new Join("Statements", "Coll_Iterat_Template", baseColumns, refColumns, joinType);
	}

	public static Join getReversedStatementIdJoin(int joinType)
	{
		String[] refColumns = { "STATEMENT_ID" };
		String[] baseColumns = { "STATEMENT_ID" };
		return new Join("Coll_Iterat_Template", "Statements", baseColumns, refColumns, joinType);
	}

	public static Join getStatementIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "STATEMENT_ID" };
		String[] refColumns = { "STATEMENT_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Statements") : new Table("Statements", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Coll_Iterat_Template") : new Table("Coll_Iterat_Template", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps base and reference so this table is the base, with the same null or empty alias rule.
	 */
	public static Join getReversedStatementIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "STATEMENT_ID" };
		String[] baseColumns = { "STATEMENT_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Statements") : new Table("Statements", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Coll_Iterat_Template") : new Table("Coll_Iterat_Template", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
