/*
 * Maps one row of the Int_DO_Vars table onto a Java object with five columns and exposes it to the
 * entity model. Values come in through the setters, the copy constructor, the two update methods
 * or readExternal. They go out through get, toString or writeExternal. The integral-expression id
 * alone acts as the primary key for equals, hashCode and IntDOVarsEntityKey. Once the columns are
 * filled and a parent data set is attached, updateRelations resolves the three foreign-key columns
 * into linked Integral_Expressions, DataObj_Expressions and Path_Definition objects from that set.
 * Static factories build BeanPredicate filters and Join objects over the same columns, using the
 * numeric operator codes that evaluate interprets.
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
 * Entity that holds the raw column values plus resolved references to related entities, and
 * serializes only the column values through Externalizable.
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public class Int_DO_Vars implements Entity, Externalizable
{

	static final long serialVersionUID = 1472492228L;

	{
		// Puts -1 into the hash cache before any constructor body runs. The value -1 means "not
		// yet computed" to hashCode().
		hashCode = -1;
	}

	// Cached result of hashCode(). It is filled lazily from integralExpressionId and is not
	// written by writeExternal, so a deserialized instance recomputes it on first use.
	private int hashCode;
	// Data set this row belongs to. updateRelations looks up related entities here and records the
	// links, so it must be set before that call whenever any foreign-key id is non-null.
	private EntityDataSet parentDataSet;

	public Int_DO_Vars()
	{
		this.hashCode = -1;
	}

	// Creates an empty row attached to the given data set. All column values start as null until a
	// setter, update or readExternal fills them.
	public Int_DO_Vars(EntityDataSet parentDataSet)
	{
		{
			hashCode = -1;
		}
		this.parentDataSet = parentDataSet;
	}

	// Copies only the five column values from source, which must be non-null. The resolved beans
	// are not copied, so the copy needs its own updateRelations call against its new data set.
	public Int_DO_Vars(EntityDataSet parentDataSet, Int_DO_Vars source)
	{
		{
			hashCode = -1;
		}
		this.parentDataSet = parentDataSet;
		this.setIntegralExpressionId(source.getIntegralExpressionId());
		this.setDataobjExpressionId(source.getDataobjExpressionId());
		this.setTableName(source.getTableName());
		this.setColumnName(source.getColumnName());
		this.setPathId(source.getPathId());
	}

	// Gives a column-value copy bound to another data set. The copy starts with an uncomputed
	// hash.
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Int_DO_Vars(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Int_DO_Vars";
	}

	// Lookup key for this entity in a data set. Two keys are equal exactly when their
	// integral-expression ids match, and the hash is computed once in the constructor because the
	// id is final.
	public static class IntDOVarsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long integralExpressionId;

		public IntDOVarsEntityKey(long integralExpressionId)
		{
			super();
			this.integralExpressionId = integralExpressionId;

			// Long.hashCode folds the two 32-bit halves together with XOR. A small id such as 5
			// hashes to 5.
			this.hashCode = Long.hashCode(integralExpressionId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}

			// Compares exact classes, so a key of any other class, including a subclass, never
			// equals this one.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}

			IntDOVarsEntityKey passedEntityKey = (IntDOVarsEntityKey) object;

			if (this.integralExpressionId != passedEntityKey.integralExpressionId)
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			// Renders the id in brackets. An id of 5 prints as [5].
			return "[" + integralExpressionId + "]";
		}
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	// Builds a key from the current id. The key constructor takes a primitive long, so a null
	// integralExpressionId throws NullPointerException on unboxing here.
	@Override
	public EntityKey getPrimaryKey()
	{
		return new IntDOVarsEntityKey(this.integralExpressionId);
	}

	// Builds a Row that carries only the primary-key column, which is enough to identify this
	// entity in the table.
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Int_DO_Vars");
		row.set("INTEGRAL_EXPRESSION_ID", integralExpressionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_DO_Vars", "INTEGRAL_EXPRESSION_ID");
		// Uses comparator code 0, the same code that evaluate and the factories below use for
		// equality. The result matches the row whose INTEGRAL_EXPRESSION_ID equals this id.
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, integralExpressionId, 0);
		return pkCriteria;
	}

	// The table's single primary-key column. isPrimaryKey and getPKColumnDetails both read this
	// array.
	private static String[] pkColumns = {"INTEGRAL_EXPRESSION_ID",};

	// The five column values, in the same order as the positional indexes 0 to 4 used by
	// update(EntityRow) and as the field order of writeExternal. Null means the column has no
	// value.
	private Long  integralExpressionId;
	private Long  dataobjExpressionId;
	private String  tableName;
	private String  columnName;
	private Long  pathId;

	// Related entities found by updateRelations for the three foreign-key columns. Each stays null
	// until a match is found in the parent data set.
	private Integral_Expressions integralExpressionIdBean;
	private DataObj_Expressions dataobjExpressionIdBean;
	private Path_Definition pathIdBean;

	// Returns the static array itself rather than a copy, so any change a caller makes to it
	// affects isPrimaryKey for every caller.
	public static String[] getPKColumnDetails()
	{
		
		return pkColumns;
	}

	// Returns true only if every given name is a primary-key column.
	// isPrimaryKey("INTEGRAL_EXPRESSION_ID") is true, adding "PATH_ID" makes it false, and an
	// empty argument list gives true because the loop never runs.
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (ArrayUtils.contains(pkColumns, keys[i]) == false)
			{
				return false;
			}
		}
		return true;
	}

	// Reads a column by its database name. An unknown name returns null, which callers cannot tell
	// apart from a column whose value is null.
	@Override
	public Object get(String columnName)
	{
		if ("INTEGRAL_EXPRESSION_ID".equals(columnName))
		{
			return getIntegralExpressionId();
		}
		else if ("DATAOBJ_EXPRESSION_ID".equals(columnName))
		{
			return getDataobjExpressionId();
		}
		else if ("TABLE_NAME".equals(columnName))
		{
			return getTableName();
		}
		else if ("COLUMN_NAME".equals(columnName))
		{
			return getColumnName();
		}
		else if ("PATH_ID".equals(columnName))
		{
			return getPathId();
		}
		return null;
	}

	public void setIntegralExpressionId(Long integralexpressionid)
	{
		this.integralExpressionId = integralexpressionid;
	}

	public Long getIntegralExpressionId()
	{
		return this.integralExpressionId;
	}

	public void setDataobjExpressionId(Long dataobjexpressionid)
	{
		this.dataobjExpressionId = dataobjexpressionid;
	}

	public Long getDataobjExpressionId()
	{
		return this.dataobjExpressionId;
	}

	public void setTableName(String tablename)
	{
		this.tableName = tablename;
	}

	public String getTableName()
	{
		return this.tableName;
	}

	public void setColumnName(String columnname)
	{
		this.columnName = columnname;
	}

	public String getColumnName()
	{
		return this.columnName;
	}

	public void setPathId(Long pathid)
	{
		this.pathId = pathid;
	}

	public Long getPathId()
	{
		return this.pathId;
	}

	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionBean)
	{
		integralExpressionIdBean = integralExpressionBean;
	}

	public Integral_Expressions getIntegralExpressionIdBean()
	{
		return integralExpressionIdBean;
	}

	public void setDataobjExpressionIdBean(DataObj_Expressions dataObjExpressionBean)
	{
		dataobjExpressionIdBean = dataObjExpressionBean;
	}

	public DataObj_Expressions getDataobjExpressionIdBean()
	{
		return dataobjExpressionIdBean;
	}

	public void setPathIdBean(Path_Definition pathidBean)
	{
		pathIdBean = pathidBean;
	}

	public Path_Definition getPathIdBean()
	{
		return pathIdBean;
	}

	// Combines the predicates for every key column with a logical AND. With a single key column
	// this wraps just the equality test on integralExpressionId.
	public static Predicate getPKPredicate(Long integralExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[] { integralExpressionIdEqual(integralExpressionId), });
	}

	// Overwrites all five columns from a persistence Row. A null row is ignored, and a Row from
	// another table is rejected before any field changes.
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		// The comparison calls equals on the row's original table name, so that name must be
		// non-null.
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the field's type, so a Row that holds another type in one of these
		// columns throws ClassCastException partway through, leaving the earlier fields already
		// set.
		setIntegralExpressionId((Long) row.get("INTEGRAL_EXPRESSION_ID"));
		setDataobjExpressionId((Long) row.get("DATAOBJ_EXPRESSION_ID"));
		setTableName((String) row.get("TABLE_NAME"));
		setColumnName((String) row.get("COLUMN_NAME"));
		setPathId((Long) row.get("PATH_ID"));
	}

	// Applies an EntityRow by column position: 0 integral expression, 1 data object expression, 2
	// table name, 3 column name, 4 path. A null row does nothing, and a row from another table
	// throws IllegalArgumentException.
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all five fields are overwritten in one pass without
			// per-column checks.
			if(row.allColumnValuesPresent()){
				setIntegralExpressionId((Long) row.get(0));
				setDataobjExpressionId((Long) row.get(1));
				setTableName((String) row.get(2));
				setColumnName((String) row.get(3));
				setPathId((Long) row.get(4));
			} else {
				// Otherwise only the columns present in the row are applied. For example, a row
				// carrying just index 3 changes columnName and leaves the other four fields as
				// they were.
				if (row.isColumnValuePresent(0))
				{
					setIntegralExpressionId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					setDataobjExpressionId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2))
				{
					setTableName((String) row.get(2));
				}
				if (row.isColumnValuePresent(3))
				{
					setColumnName((String) row.get(3));
				}
				if (row.isColumnValuePresent(4))
				{
					setPathId((Long) row.get(4));
				}
			}
		}
	}
	
	// Resolves each non-null foreign-key id to the matching entity in parentDataSet, stores it in
	// the matching bean field and registers the link through updateRelationIndex. A null id, or an
	// id with no match, skips that relation and leaves any bean set earlier in place.
	@Override
	public void updateRelations()
	{
		Integral_Expressions intDoVarsFkEntity = null;
		if(integralExpressionId != null)
		{
			// Uses the fast key lookup when the referenced column is the related table's primary
			// key. Otherwise it falls back to scanning with an equality predicate on that column.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
			{
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(integralExpressionId);
				intDoVarsFkEntity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
			}
			else
			{
				BeanPredicate intDoVarsFkPredicate = Integral_Expressions.integralExpressionIdEqual(integralExpressionId);
				intDoVarsFkEntity = (Integral_Expressions) parentDataSet.getEntity(intDoVarsFkPredicate);
			}
		}
		if(intDoVarsFkEntity != null)
		{
			this.setIntegralExpressionIdBean(intDoVarsFkEntity);
			// Records in the data set that this row points at the found entity through
			// INTEGRAL_EXPRESSION_ID, so the link can be followed from either side.
			this.parentDataSet.updateRelationIndex(intDoVarsFkEntity, this, "INTEGRAL_EXPRESSION_ID");
		}
		
		// Same resolution for the data object expression reference, keyed on
		// DATAOBJ_EXPRESSION_ID.
		DataObj_Expressions intDoVarsFk1Entity = null;
		if(dataobjExpressionId != null)
		{
			if(DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID"))
			{
				DataObj_Expressions.DataObjExpressionsEntityKey key = new DataObj_Expressions.DataObjExpressionsEntityKey(dataobjExpressionId);
				intDoVarsFk1Entity = (DataObj_Expressions) parentDataSet.getEntity("DataObj_Expressions", key);
			}
			else
			{
				BeanPredicate intDoVarsFk1Predicate = DataObj_Expressions.dataobjExpressionIdEqual(dataobjExpressionId);
				intDoVarsFk1Entity = (DataObj_Expressions) parentDataSet.getEntity(intDoVarsFk1Predicate);
			}
		}
		if(intDoVarsFk1Entity != null)
		{
			this.setDataobjExpressionIdBean(intDoVarsFk1Entity);
			this.parentDataSet.updateRelationIndex(intDoVarsFk1Entity, this, "DATAOBJ_EXPRESSION_ID");
		}
		
		// Same resolution for the path reference, keyed on PATH_ID.
		Path_Definition intDoVarsFk2Entity = null;
		if(pathId != null)
		{
			if(Path_Definition.isPrimaryKey("PATH_ID"))
			{
				Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(pathId);
				intDoVarsFk2Entity = (Path_Definition) parentDataSet.getEntity("Path_Definition", key);
			}
			else
			{
				BeanPredicate intDoVarsFk2Predicate = Path_Definition.pathIdEqual(pathId);
				intDoVarsFk2Entity = (Path_Definition) parentDataSet.getEntity(intDoVarsFk2Predicate);
			}
		}
		if(intDoVarsFk2Entity != null)
		{
			this.setPathIdBean(intDoVarsFk2Entity);
			this.parentDataSet.updateRelationIndex(intDoVarsFk2Entity, this, "PATH_ID");
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains.
	@Override
	public boolean evaluate(String columnName, Object value, int predicateType)
	{

		// Tests one column against a value with the operator code listed above. Each branch reads
		// the column through its getter and hands the comparison to BeanPredicateUtil.
		if ("INTEGRAL_EXPRESSION_ID".equals(columnName))
		{
			switch (predicateType)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getIntegralExpressionId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getIntegralExpressionId(), value);
				}
				// Ordering operators cast the value to the column's type, so passing a value of
				// another type throws ClassCastException rather than returning false.
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getIntegralExpressionId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getIntegralExpressionId(), (Long)value);
				}
				// Codes 8 and 9 expect the value to be a Collection of candidates. For example, an
				// id of 5 is in [3, 5] under code 8.
				case 8:
				{
					return BeanPredicateUtil.in(getIntegralExpressionId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getIntegralExpressionId(), (Collection)value);
				}
			}
		}
		else if ("DATAOBJ_EXPRESSION_ID".equals(columnName))
		{
			// Numeric columns handle only codes 0 to 9. The text operators 10 to 13 are not
			// handled here and end in the final return false.
			switch (predicateType)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getDataobjExpressionId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDataobjExpressionId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getDataobjExpressionId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getDataobjExpressionId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getDataobjExpressionId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getDataobjExpressionId(), (Collection)value);
				}
			}
		}
		else if ("TABLE_NAME".equals(columnName))
		{
			switch (predicateType)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getTableName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getTableName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTableName(), (String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getTableName(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getTableName(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getTableName(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getTableName(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getTableName(), (Collection)value);
				}
				// Codes 10 to 13 exist only for the text columns and cast the value to String.
				case 10:
				{
					return BeanPredicateUtil.startsWith(getTableName(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getTableName(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getTableName(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getTableName(), (String)value);
				}
			}
		}
		else if ("COLUMN_NAME".equals(columnName))
		{
			switch (predicateType)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getColumnName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getColumnName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getColumnName(), (String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getColumnName(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getColumnName(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getColumnName(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getColumnName(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getColumnName(), (Collection)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getColumnName(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getColumnName(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getColumnName(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getColumnName(), (String)value);
				}
			}
		}
		else if ("PATH_ID".equals(columnName))
		{
			switch (predicateType)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getPathId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getPathId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getPathId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getPathId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getPathId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getPathId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getPathId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getPathId(), (Collection)value);
				}
			}
		}
		// Reached for an unknown column name or an operator code the column does not handle, so
		// both cases read as "no match".
		return false;
	}

	// Two rows are equal when their integral-expression ids are equal, whatever the other four
	// columns hold. Any Int_DO_Vars instance, including a subclass, is accepted for comparison.
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}

		if (!(object instanceof Int_DO_Vars))
		{
			return false;
		}

		Int_DO_Vars passedInt_DO_Vars = (Int_DO_Vars) object;

		boolean isPassedIntegralExpressionIdNull = passedInt_DO_Vars.getIntegralExpressionId() == null;
		boolean isThisIntegralExpressionIdNull = integralExpressionId == null;

		// If either id is null, the rows are equal only when both are null. Two rows with no id
		// therefore compare equal.
		if (isPassedIntegralExpressionIdNull || isThisIntegralExpressionIdNull)
		{
		if (isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull)
			{
				return false;
			}
		}
		else if (!(passedInt_DO_Vars.getIntegralExpressionId().equals(integralExpressionId)))
		{
			return false;
		}

		return true;
	}

	// Computes the hash from integralExpressionId on first call and caches it. If the id changes
	// after the hash is cached, the cached value is kept, so the id should be set before the
	// object goes into a hash-based collection.
	@Override
	public int hashCode()
	{
		if (hashCode == -1)
		{
			if (integralExpressionId != null)
			{
				// Adds to the -1 sentinel. An id of 5 gives 5 - 1 = 4, and a null id leaves -1,
				// which is recomputed on every call.
				hashCode += integralExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	// Produces text such as
	// Int_DO_Vars={INTEGRAL_EXPRESSION_ID=5,DATAOBJ_EXPRESSION_ID=null,TABLE_NAME=T,COLUMN_NAME=C,PATH_ID=7}.
	// The "=" sign serves both after the table name and between each column name and its value.
	@Override
	public String toString()
	{
		String LINE_SEPARATOR = "=";
		String COLUMN_SEPARATOR = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(LINE_SEPARATOR);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(LINE_SEPARATOR);
		sb.append(getIntegralExpressionId());
		sb.append(COLUMN_SEPARATOR);
		sb.append("DATAOBJ_EXPRESSION_ID");
		sb.append(LINE_SEPARATOR);
		sb.append(getDataobjExpressionId());
		sb.append(COLUMN_SEPARATOR);
		sb.append("TABLE_NAME");
		sb.append(LINE_SEPARATOR);
		sb.append(getTableName());
		sb.append(COLUMN_SEPARATOR);
		sb.append("COLUMN_NAME");
		sb.append(LINE_SEPARATOR);
		sb.append(getColumnName());
		sb.append(COLUMN_SEPARATOR);
		sb.append("PATH_ID");
		sb.append(LINE_SEPARATOR);
		sb.append(getPathId());
		sb.append("}");
		return sb.toString();
	}

	// Writes each column in fixed order as a marker byte followed by the value only when present.
	// readExternal must read the fields in exactly this order for the stream to line up.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{

		if (this.integralExpressionId == null)
		{
			// The byte 'p' stands for a null field and has no value after it. The byte 's' is
			// followed by the value.
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.integralExpressionId);
		}
		if (this.dataobjExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.dataobjExpressionId);
		}
		if (this.tableName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the modified UTF-8 encoding of the string
			// is longer than 65535 bytes.
			out.writeUTF(this.tableName);
		}
		if (this.columnName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.columnName);
		}
		if (this.pathId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.pathId);
		}
	}

	// Reads the five fields in the order writeExternal wrote them. A field marked null is left
	// untouched, so it stays null on a freshly built instance.
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{

		// Any marker byte other than 'p' is treated as "value follows", not only 's'.
		if (in.readByte() != 'p')
		{
			this.integralExpressionId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.dataobjExpressionId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.tableName = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.columnName = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.pathId = in.readLong();
		}
	}

	// Static builders for filters on single columns. Each builder passes the table name, the
	// column name, the operand and the operator code that evaluate understands, for example 0
	// equal, 4 greater or equal, 8 in.
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 0);
	}

	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 4);
	}

	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 5);
	}

	// The In and NotIn variants take a List of candidates, which evaluate reads as a Collection
	// under codes 8 and 9.
	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 8);
	}

	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 6);
	}

	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 7);
	}

	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 1);
	}

	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 9);
	}

	public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 0);
	}

	public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 4);
	}

	public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 5);
	}

	public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 8);
	}

	public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 6);
	}

	public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 7);
	}

	public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 1);
	}

	public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId)
	{
		return new BeanPredicate("Int_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 9);
	}

	// Only the two text columns get contains, ends with, not contains and starts with builders
	// (codes 12, 11, 13, 10), matching the operators evaluate supports for them.
	public static BeanPredicate tableNameContains(String tableName)
	{
		return new BeanPredicate("Int_DO_Vars", "TABLE_NAME", tableName, 12);
	}

	public static BeanPredicate tableNameEndsWith(String tableName)
	{
		return new BeanPredicate("Int_DO_Vars", "TABLE_NAME", tableName, 11);
	}

	public static BeanPredicate tableNameNotContains(String tableName)
	{
		return new BeanPredicate("Int_DO_Vars", "TABLE_NAME", tableName, 13);
	}

	public static BeanPredicate tableNameStartsWith(String tableName)
	{
		return new BeanPredicate("Int_DO_Vars", "TABLE_NAME", tableName, 10);
	}

	public static BeanPredicate tableNameEqual(String tableName)
	{
		return new BeanPredicate("Int_DO_Vars", "TABLE_NAME", tableName, 0);
	}

	public static BeanPredicate tableNameIn(List<String> tableName)
	{
		return new BeanPredicate("Int_DO_Vars", "TABLE_NAME", tableName, 8);
	}

	public static BeanPredicate tableNameNotEqual(String tableName)
	{
		return new BeanPredicate("Int_DO_Vars", "TABLE_NAME", tableName, 1);
	}

	public static BeanPredicate tableNameNotIn(List<String> tableName)
	{
		return new BeanPredicate("Int_DO_Vars", "TABLE_NAME", tableName, 9);
	}

	public static BeanPredicate columnNameContains(String columnName)
	{
		return new BeanPredicate("Int_DO_Vars", "COLUMN_NAME", columnName, 12);
	}

	public static BeanPredicate columnNameEndsWith(String columnName)
	{
		return new BeanPredicate("Int_DO_Vars", "COLUMN_NAME", columnName, 11);
	}

	public static BeanPredicate columnNameNotContains(String columnName)
	{
		return new BeanPredicate("Int_DO_Vars", "COLUMN_NAME", columnName, 13);
	}

	public static BeanPredicate columnNameStartsWith(String columnName)
	{
		return new BeanPredicate("Int_DO_Vars", "COLUMN_NAME", columnName, 10);
	}

	public static BeanPredicate columnNameEqual(String columnName)
	{
		return new BeanPredicate("Int_DO_Vars", "COLUMN_NAME", columnName, 0);
	}

	public static BeanPredicate columnNameIn(List<String> columnName)
	{
		return new BeanPredicate("Int_DO_Vars", "COLUMN_NAME", columnName, 8);
	}

	public static BeanPredicate columnNameNotEqual(String columnName)
	{
		return new BeanPredicate("Int_DO_Vars", "COLUMN_NAME", columnName, 1);
	}

	public static BeanPredicate columnNameNotIn(List<String> columnName)
	{
		return new BeanPredicate("Int_DO_Vars", "COLUMN_NAME", columnName, 9);
	}

	public static BeanPredicate pathIdEqual(Long pathId)
	{
		return new BeanPredicate("Int_DO_Vars", "PATH_ID", pathId, 0);
	}

	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Int_DO_Vars", "PATH_ID", pathId, 4);
	}

	public static BeanPredicate pathIdGreaterThan(Long pathId)
	{
		return new BeanPredicate("Int_DO_Vars", "PATH_ID", pathId, 5);
	}

	public static BeanPredicate pathIdIn(List<Long> pathId)
	{
		return new BeanPredicate("Int_DO_Vars", "PATH_ID", pathId, 8);
	}

	public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Int_DO_Vars", "PATH_ID", pathId, 6);
	}

	public static BeanPredicate pathIdLessThan(Long pathId)
	{
		return new BeanPredicate("Int_DO_Vars", "PATH_ID", pathId, 7);
	}

	public static BeanPredicate pathIdNotEqual(Long pathId)
	{
		return new BeanPredicate("Int_DO_Vars", "PATH_ID", pathId, 1);
	}

	public static BeanPredicate pathIdNotIn(List<Long> pathId)
	{
		return new BeanPredicate("Int_DO_Vars", "PATH_ID", pathId, 9);
	}
	
	// Builds a join from Integral_Expressions as the base table to Int_DO_Vars as the referencing
	// table on INTEGRAL_EXPRESSION_ID, with the caller's join type.
	public static Join getIntegralExpressionIdJoin(int joinType)
	{
		String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };
		String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };
		
		return new Join("Integral_Expressions", "Int_DO_Vars", baseColumns, refColumns, joinType);
	}

	// Same join with the sides swapped, so Int_DO_Vars is the base table and Integral_Expressions
	// the referenced one.
	public static Join getReversedIntegralExpressionIdJoin(int joinType)
	{
		String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };
		String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };
		
		return new Join("Int_DO_Vars", "Integral_Expressions", baseColumns, refColumns, joinType);
	}

	// Aliased form of the join. Each side gets its alias only when one is given.
	public static Join getIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };
		String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };
		// A null or empty alias falls back to the plain table name, so passing null for both
		// aliases gives the same tables as the non-aliased form.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Integral_Expressions",baseTableAlias):new Table("Integral_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Int_DO_Vars",refTableAlias):new Table("Int_DO_Vars");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };
		String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };
		// In the reversed form the aliases stay tied to their roles. baseTableAlias names
		// Int_DO_Vars and refTableAlias names Integral_Expressions.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Integral_Expressions",refTableAlias):new Table("Integral_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Int_DO_Vars",baseTableAlias):new Table("Int_DO_Vars");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	// Join from DataObj_Expressions to Int_DO_Vars on DATAOBJ_EXPRESSION_ID. It has the same four
	// forms as the integral-expression joins above.
	public static Join getDataobjExpressionIdJoin(int joinType)
	{
		String[] baseColumns = { "DATAOBJ_EXPRESSION_ID" };
		String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };
		
		return new Join("DataObj_Expressions", "Int_DO_Vars", baseColumns, refColumns, joinType);
	}

	public static Join getReversedDataobjExpressionIdJoin(int joinType)
	{
		String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };
		String[] baseColumns = { "DATAOBJ_EXPRESSION_ID" };
		
		return new Join("Int_DO_Vars", "DataObj_Expressions", baseColumns, refColumns, joinType);
	}

	public static Join getDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "DATAOBJ_EXPRESSION_ID" };
		String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };
		// As above, a null or empty alias leaves DataObj_Expressions and Int_DO_Vars unaliased.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("DataObj_Expressions",baseTableAlias):new Table("DataObj_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Int_DO_Vars",refTableAlias):new Table("Int_DO_Vars");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };
		String[] baseColumns = { "DATAOBJ_EXPRESSION_ID" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("DataObj_Expressions",refTableAlias):new Table("DataObj_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Int_DO_Vars",baseTableAlias):new Table("Int_DO_Vars");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	// Join from Path_Definition to Int_DO_Vars on PATH_ID. It has the same plain, reversed and
	// aliased forms.
	public static Join getPathIdJoin(int joinType)
	{
		String[] baseColumns = { "PATH_ID" };
		String[] refColumns = { "PATH_ID" };
		
		return new Join("Path_Definition", "Int_DO_Vars", baseColumns, refColumns, joinType);
	}

	public static Join getReversedPathIdJoin(int joinType)
	{
		String[] refColumns = { "PATH_ID" };
		String[] baseColumns = { "PATH_ID" };
		
		return new Join("Int_DO_Vars", "Path_Definition", baseColumns, refColumns, joinType);
	}

	public static Join getPathIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "PATH_ID" };
		String[] refColumns = { "PATH_ID" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Path_Definition",baseTableAlias):new Table("Path_Definition");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Int_DO_Vars",refTableAlias):new Table("Int_DO_Vars");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedPathIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "PATH_ID" };
		String[] baseColumns = { "PATH_ID" };
		// In the reversed path join, refTableAlias applies to Path_Definition and baseTableAlias
		// to Int_DO_Vars.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Path_Definition",refTableAlias):new Table("Path_Definition");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Int_DO_Vars",baseTableAlias):new Table("Int_DO_Vars");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	
}
