/*
 * Holds one row of the Decimal_DOAgg_Crit table inside an EntityDataSet; rows are identified by
 * DECIMAL_EXPRESSION_ID and point to a Boolean_Expressions row through CRITERIA_EXPRESSION_ID.
 * Column values arrive through either update overload, and updateRelations then resolves both ids
 * against the parent data set, caching the referenced beans and registering the links in its
 * relation index. evaluate and the static BeanPredicate factories share one set of comparator
 * codes, so predicates built here can be tested against instances. Static Join builders connect
 * the table to Decimal_DOAgg_Vars and Boolean_Expressions, and the Externalizable methods write
 * only the two ids.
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

public class Decimal_DOAgg_Crit implements Entity, Externalizable
{
	/**
	 * Cached hash; -1 means not yet computed, and hashCode() derives the value from
	 * decimalExpressionId alone.
	 */
	private int hashCode = -1;

	static final long serialVersionUID = 554790333L;

	/**
	 * The data set this row belongs to; updateRelations looks up referenced rows through it, so it
	 * must be set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Decimal_DOAgg_Crit()
	{
		hashCode = -1;
	}

	public Decimal_DOAgg_Crit(EntityDataSet passedParentDataSet)
	{
		parentDataSet = passedParentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two ids, not the referenced beans, so the copy needs its own updateRelations
	 * call against the new data set to relink them.
	 */
	public Decimal_DOAgg_Crit(EntityDataSet passedParentDataSet, Decimal_DOAgg_Crit passedDecimal_DOAgg_Crit)
	{
		parentDataSet = passedParentDataSet;
		hashCode = -1;
		decimalExpressionId = passedDecimal_DOAgg_Crit.getDecimalExpressionId();
		criteriaExpressionId = passedDecimal_DOAgg_Crit.getCriteriaExpressionId();
	}

	/**
	 * Identity key for the primary key alone; the hash is computed once in the constructor because
	 * the id is final.
	 */
	public static class DecimalDOAggCritEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long decimalExpressionId;

		public DecimalDOAggCritEntityKey(long decimalExpressionId)
		{
			this.decimalExpressionId = decimalExpressionId;
			this.hashCode = Long.hashCode(decimalExpressionId);
		}

		@Override
		public boolean equals(Object passedObject)
		{
			if(this == passedObject)
			{
				return true;
			}
			else if(passedObject == null || getClass() != passedObject.getClass())
			{
				return false;
			}
			DecimalDOAggCritEntityKey passedEntityKey = (DecimalDOAggCritEntityKey) passedObject;
			// Equality depends on the id only, matching the hash built from Long.hashCode of the
			// same value.
			if(decimalExpressionId != passedEntityKey.decimalExpressionId)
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
			// Produces, for example, "[42]" for id 42.
			return "[" + decimalExpressionId + "]";
		}

	}

	@Override
	public Entity getCopy(EntityDataSet entityDataSet)
	{
		// Delegates to the copy constructor, so the copy carries the ids but not the cached beans.
		return new Decimal_DOAgg_Crit(entityDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Decimal_DOAgg_Crit";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet passedParentDataSet)
	{
		parentDataSet = passedParentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so unboxing a null decimalExpressionId here
		// throws NullPointerException; the id must be set first.
		return new DecimalDOAggCritEntityKey(decimalExpressionId);
	}

	@Override
	public Row getRowWithPK()
	{
		// The row carries only the primary key column, which is enough to address this record in
		// the table.
		Row row = new Row("Decimal_DOAgg_Crit");
		row.set("DECIMAL_EXPRESSION_ID", decimalExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column DECIMAL_EXPRESSION_IDColumn = new Column("Decimal_DOAgg_Crit", "DECIMAL_EXPRESSION_ID");
		// Comparator 0 is the same code this class uses for equality in evaluate and
		// decimalExpressionIdEqual.
		pkCriteria = new Criteria(DECIMAL_EXPRESSION_IDColumn, decimalExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * Shared static array; getPKColumnDetails hands out this same reference, so a caller that
	 * writes into it changes the result of isPrimaryKey for everyone.
	 */
	private static String[] pkColumns = new String[] { "DECIMAL_EXPRESSION_ID" };

	private Long decimalExpressionId;

	private Long criteriaExpressionId;

	private Decimal_DOAgg_Vars decimalExpressionIdBean;

	private Boolean_Expressions criteriaExpressionIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every name given is a primary key column: ("DECIMAL_EXPRESSION_ID") gives
	 * true, adding "CRITERIA_EXPRESSION_ID" gives false, and a call with no names gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnName)
	{
		for(int i = 0;i < columnName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnName[i]))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		// Column names are matched exactly; any other name, and any unset id, yields null.
		if("DECIMAL_EXPRESSION_ID".equals(columnName))
		{
			return getDecimalExpressionId();
		}
		if("CRITERIA_EXPRESSION_ID".equals(columnName))
		{
			return getCriteriaExpressionId();
		}
		return null;
	}

	public void setDecimalExpressionId(Long passedValue)
	{
		decimalExpressionId = passedValue;
	}

	public Long getDecimalExpressionId()
	{
		return decimalExpressionId;
	}

	public void setCriteriaExpressionId(Long passedValue)
	{
		criteriaExpressionId = passedValue;
	}

	public Long getCriteriaExpressionId()
	{
		return criteriaExpressionId;
	}

	public void setDecimalExpressionIdBean(Decimal_DOAgg_Vars passedValue)
	{
		decimalExpressionIdBean = passedValue;
	}

	public Decimal_DOAgg_Vars getDecimalExpressionIdBean()
	{
		return decimalExpressionIdBean;
	}

	public void setCriteriaExpressionIdBean(Boolean_Expressions passedValue)
	{
		criteriaExpressionIdBean = passedValue;
	}

	public Boolean_Expressions getCriteriaExpressionIdBean()
	{
		return criteriaExpressionIdBean;
	}

	public static Predicate getPKPredicate(Long decimalExpressionId)
	{
		// allPredicate over a single entry behaves like that one equality predicate.
		return PredicateUtils.allPredicate(new Predicate[] { decimalExpressionIdEqual(decimalExpressionId) });
	}

	@Override
	public void update(Row passedRow) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the current values untouched.
		if(passedRow == null)
		{
			return;
		}
		// Compares the row's original table name, so a row from another table is rejected before
		// any field changes.
		if(!passedRow.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are assigned by cast to Long; a value of another type throws
		// ClassCastException.
		setDecimalExpressionId((Long) passedRow.get("DECIMAL_EXPRESSION_ID"));
		setCriteriaExpressionId((Long) passedRow.get("CRITERIA_EXPRESSION_ID"));
	}

	@Override
	public void update(EntityRow passedRow) throws SQLException
	{
		if(passedRow != null)
		{
			if(!passedRow.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// EntityRow values are positional: index 0 is DECIMAL_EXPRESSION_ID and index 1 is
			// CRITERIA_EXPRESSION_ID.
			if(passedRow.allColumnValuesPresent())
			{
				setDecimalExpressionId((Long) passedRow.get(0));
				setCriteriaExpressionId((Long) passedRow.get(1));
			}
			else
			{
				// For a partial row, only the columns that are present overwrite fields; absent
				// ones keep their previous values.
				if(passedRow.isColumnValuePresent(0))
				{
					setDecimalExpressionId((Long) passedRow.get(0));
				}
				if(passedRow.isColumnValuePresent(1))
				{
					setCriteriaExpressionId((Long) passedRow.get(1));
				}
			}
		}
	}

	@Override
	public void updateRelations()
	{
		// When the id is null or no matching row is found, the reference stays null and the
		// previously cached bean is left unchanged.
		Decimal_DOAgg_Vars decimalDoaggCritFkEntity = null;
		if(decimalExpressionId != null)
		{
			// If the referenced column is Decimal_DOAgg_Vars' primary key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate.
			if(Decimal_DOAgg_Vars.isPrimaryKey("DECIMAL_EXPRESSION_ID"))
			{
				Decimal_DOAgg_Vars.DecimalDOAggVarsEntityKey key = new Decimal_DOAgg_Vars.DecimalDOAggVarsEntityKey(decimalExpressionId);
				decimalDoaggCritFkEntity = (Decimal_DOAgg_Vars) parentDataSet.getEntity("Decimal_DOAgg_Vars", key);
			}
			else
			{
				BeanPredicate decimalDoaggCritFkPredicate = Decimal_DOAgg_Vars.decimalExpressionIdEqual(decimalExpressionId);
				decimalDoaggCritFkEntity = (Decimal_DOAgg_Vars) parentDataSet.getEntity(decimalDoaggCritFkPredicate);
			}
		}
		if(decimalDoaggCritFkEntity != null)
		{
			setDecimalExpressionIdBean(decimalDoaggCritFkEntity);
			// Records the link in the data set's relation index so it can be followed from the
			// referenced row back to this one.
			parentDataSet.updateRelationIndex(decimalDoaggCritFkEntity, this, "DECIMAL_EXPRESSION_ID");
		}
		Boolean_Expressions criteriaDoaggCritFkEntity = null;
		if(criteriaExpressionId != null)
		{
			// Same choice as above, but the referenced column is BOOLEAN_EXPRESSION_ID, which
			// holds the value of this row's CRITERIA_EXPRESSION_ID.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(criteriaExpressionId);
				criteriaDoaggCritFkEntity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key);
			}
			else
			{
				BeanPredicate criteriaDoaggCritFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(criteriaExpressionId);
				criteriaDoaggCritFkEntity = (Boolean_Expressions) parentDataSet.getEntity(criteriaDoaggCritFkPredicate);
			}
		}
		if(criteriaDoaggCritFkEntity != null)
		{
			setCriteriaExpressionIdBean(criteriaDoaggCritFkEntity);
			parentDataSet.updateRelationIndex(criteriaDoaggCritFkEntity, this, "CRITERIA_EXPRESSION_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		if("DECIMAL_EXPRESSION_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getDecimalExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDecimalExpressionId(), value);
				case 4:
					// Ordering comparisons cast value to Long, so a value of another type throws
					// ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getDecimalExpressionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDecimalExpressionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDecimalExpressionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDecimalExpressionId(), (Long) value);
				case 8:
					// For in and not in, value must be a Collection of Longs.
					return BeanPredicateUtil.in(getDecimalExpressionId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(getDecimalExpressionId(), (Collection<Long>) value);
				default:
					break;
			}
		}
		else if("CRITERIA_EXPRESSION_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCriteriaExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCriteriaExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCriteriaExpressionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCriteriaExpressionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCriteriaExpressionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCriteriaExpressionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getCriteriaExpressionId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(getCriteriaExpressionId(), (Collection<Long>) value);
				default:
					break;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object passedAgentCriEntity)
	{
		if(passedAgentCriEntity == null)
		{
			return false;
		}
		if(this == passedAgentCriEntity)
		{
			return true;
		}
		// instanceof also accepts subclasses; only decimalExpressionId is compared, so rows that
		// differ only in CRITERIA_EXPRESSION_ID are equal.
		if(!(passedAgentCriEntity instanceof Decimal_DOAgg_Crit))
		{
			return false;
		}
		Decimal_DOAgg_Crit passedDecimal_DOAgg_Crit = (Decimal_DOAgg_Crit) passedAgentCriEntity;
		boolean isPassedDecimalExpressionIdNull = passedDecimal_DOAgg_Crit.getDecimalExpressionId() == null;
		boolean isThisDecimalExpressionIdNull = decimalExpressionId == null;
		// Ids are equal when both are non-null and equal, or when both are null; exactly one null
		// means unequal.
		if(!isPassedDecimalExpressionIdNull && !isThisDecimalExpressionIdNull)
		{
			if(!passedDecimal_DOAgg_Crit.getDecimalExpressionId().equals(decimalExpressionId))
			{
				return false;
			}
		}
		else if(isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// The cached value is id.hashCode() minus 1: for id 5, -1 + 5 gives 4. With a null id it
		// stays -1 and is recomputed on each call.
		if(hashCode == -1)
		{
			if(decimalExpressionId != null)
			{
				hashCode += decimalExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// Produces text such as
		// Decimal_DOAgg_Crit={DECIMAL_EXPRESSION_ID=3,CRITERIA_EXPRESSION_ID=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DECIMAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getDecimalExpressionId());
		sb.append(comma);
		sb.append("CRITERIA_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getCriteriaExpressionId());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each id is written as a one-byte marker, 'p' for null or 's' followed by its 8-byte
		// long: id 7 with a null criteria id takes 1 + 8 + 1 = 10 bytes. The data set, beans and
		// cached hash are not written.
		if(decimalExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(decimalExpressionId);
		}
		if(criteriaExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(criteriaExpressionId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads in the same order as writeExternal; any marker other than 'p' means a long
		// follows. A null marker leaves the field at its current value.
		if(in.readByte() != 'p')
		{
			decimalExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			criteriaExpressionId = in.readLong();
		}
	}

	/**
	 * Factories for BeanPredicate on DECIMAL_EXPRESSION_ID; the last argument uses the comparator
	 * codes handled in evaluate.
	 */
	public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 0);
	}

	public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 4);
	}

	public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 5);
	}

	/**
	 * The in and not-in forms take a List, which evaluate reads as a Collection of Longs.
	 */
	public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 8);
	}

	public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 6);
	}

	public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 7);
	}

	public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 1);
	}

	public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 9);
	}

	/**
	 * Same set of factories for CRITERIA_EXPRESSION_ID, using the same comparator codes.
	 */
	public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 0);
	}

	public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 4);
	}

	public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 5);
	}

	public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 8);
	}

	public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 6);
	}

	public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 7);
	}

	public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 1);
	}

	public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId)
	{
		return new BeanPredicate("Decimal_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 9);
	}

	/**
	 * Decimal_DOAgg_Vars is the base table and this table the referencing one, both joined on
	 * DECIMAL_EXPRESSION_ID.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType)
	{
		String[] baseColumns = new String[] { "DECIMAL_EXPRESSION_ID" };
		String[] refColumns = new String[] { "DECIMAL_EXPRESSION_ID" };
		Join join = new Join("Decimal_DOAgg_Vars", "Decimal_DOAgg_Crit", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Swaps the sides so this table is the base and Decimal_DOAgg_Vars the referenced table.
	 */
	public static Join getReversedDecimalExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[] { "DECIMAL_EXPRESSION_ID" };
		String[] baseColumns = new String[] { "DECIMAL_EXPRESSION_ID" };
		Join join = new Join("Decimal_DOAgg_Crit", "Decimal_DOAgg_Vars", baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] { "DECIMAL_EXPRESSION_ID" };
		String[] refColumns = new String[] { "DECIMAL_EXPRESSION_ID" };
		// A null or empty alias leaves the table unaliased; any other value becomes the table's
		// alias in the join.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Decimal_DOAgg_Vars", baseTableAlias) : new Table("Decimal_DOAgg_Vars");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Decimal_DOAgg_Crit", refTableAlias) : new Table("Decimal_DOAgg_Crit");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[] { "DECIMAL_EXPRESSION_ID" };
		String[] baseColumns = new String[] { "DECIMAL_EXPRESSION_ID" };
		// Here baseTableAlias applies to Decimal_DOAgg_Crit and refTableAlias to
		// Decimal_DOAgg_Vars, the reverse of the unreversed form.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Decimal_DOAgg_Vars", refTableAlias) : new Table("Decimal_DOAgg_Vars");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Decimal_DOAgg_Crit", baseTableAlias) : new Table("Decimal_DOAgg_Crit");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getCriteriaExpressionIdJoin(int joinType)
	{
		// The column names differ: Boolean_Expressions.BOOLEAN_EXPRESSION_ID is matched to this
		// table's CRITERIA_EXPRESSION_ID.
		String[] baseColumns = new String[] { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = new String[] { "CRITERIA_EXPRESSION_ID" };
		Join join = new Join("Boolean_Expressions", "Decimal_DOAgg_Crit", baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedCriteriaExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[] { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = new String[] { "CRITERIA_EXPRESSION_ID" };
		Join join = new Join("Decimal_DOAgg_Crit", "Boolean_Expressions", baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getCriteriaExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = new String[] { "CRITERIA_EXPRESSION_ID" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Boolean_Expressions", baseTableAlias) : new Table("Boolean_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Decimal_DOAgg_Crit", refTableAlias) : new Table("Decimal_DOAgg_Crit");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedCriteriaExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[] { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = new String[] { "CRITERIA_EXPRESSION_ID" };
		// As in the other reversed join, baseTableAlias names this table and refTableAlias names
		// Boolean_Expressions.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Boolean_Expressions", refTableAlias) : new Table("Boolean_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Decimal_DOAgg_Crit", baseTableAlias) : new Table("Decimal_DOAgg_Crit");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
