/*
 * Maps one row of the Date_Time_Constants table to an in-memory entity held by an EntityDataSet.
 * The row has a TIME_EXPRESSION_ID key that also points at a Time_Expressions row, and a
 * DATE_TIME_CONSTANT timestamp. Values arrive through the two update methods, are read back by
 * name through get, and are tested by evaluate. The BeanPredicate factories at the bottom describe
 * those same tests by table, column and operator. updateRelations must run after the key is loaded
 * and a parent data set is attached, since it looks up the referenced Time_Expressions entity
 * there. Identity, hashing and the primary-key helpers rest on the key column alone.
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
 * Being Externalizable, a deserialized instance is built through the public no-argument
 * constructor and then readExternal, so parentDataSet and the related bean start out null after a
 * read.
 */
public class Date_Time_Constants implements com.zoho.creator.entitymodel.Entity, Externalizable
{
	static final long serialVersionUID = 1987819682L;
	
	/**
	 * -1 marks a hash not yet computed; hashCode() adds the key's hash to it once and keeps the
	 * sum.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set this entity belongs to; updateRelations dereferences it whenever the key is set, so
	 * it must be attached first.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	public Date_Time_Constants()
	{
		hashCode = -1;
	}

	public Date_Time_Constants(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two column values; the related Time_Expressions bean is not copied and must
	 * be resolved again with updateRelations, and the Timestamp reference is shared with the
	 * source.
	 */
	public Date_Time_Constants(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Date_Time_Constants date_Time_Constants)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.timeExpressionId = date_Time_Constants.getTimeExpressionId();
		this.dateTimeConstant = date_Time_Constants.getDateTimeConstant();
	}

	/**
	 * Primary key of a Date_Time_Constants entity.
	 *
	 */
	public static class DateTimeConstantsEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final long timeExpressionId;
		
		/**
		 * Precomputed in the constructor because the key never changes; equal keys hash alike
		 * since both derive only from timeExpressionId.
		 */
		private final int hashCode;

		public DateTimeConstantsEntityKey(long timeExpressionId)
		{
			this.timeExpressionId = timeExpressionId;
			hashCode = Long.hashCode(timeExpressionId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// The getClass comparison means a subclass instance never equals a plain key, even
			// with the same id.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			
			DateTimeConstantsEntityKey passedEntityKey = (DateTimeConstantsEntityKey) object;
			if (this.timeExpressionId != passedEntityKey.timeExpressionId)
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
			// For example, key 42 prints as [42].
			return "[" + timeExpressionId + "]";
		}
	}

	@Override
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new Date_Time_Constants(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Date_Time_Constants";
	}

	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// The Long field is unboxed into the key's long, so calling this before the key is set
		// throws NullPointerException.
		return new DateTimeConstantsEntityKey(timeExpressionId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Date_Time_Constants");
		row.set("TIME_EXPRESSION_ID", timeExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn = new Column("Date_Time_Constants", "TIME_EXPRESSION_ID");
		// Matches exactly the row whose key equals this entity's current id.
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn, timeExpressionId, com.adventnet.ds.query.QueryConstants.EQUAL);
		return pkCriteria;
	}

	/**
	 * getPKColumnDetails hands out this array itself, so callers must not write into it or
	 * isPrimaryKey changes for every caller.
	 */
	private static String[] pkColumns = {"TIME_EXPRESSION_ID"};
	
	private Long timeExpressionId;
	
	private java.sql.Timestamp dateTimeConstant;
	
	private Time_Expressions timeExpressionIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	public static boolean isPrimaryKey(String... keys)
	{
		// Succeeds only when every given name is a key column, in any order and with repeats
		// allowed; e.g. (TIME_EXPRESSION_ID) gives true, (TIME_EXPRESSION_ID, DATE_TIME_CONSTANT)
		// gives false, and no arguments at all gives true.
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		if ("TIME_EXPRESSION_ID".equals(columnName))
		{
			return getTimeExpressionId();
		}
		if ("DATE_TIME_CONSTANT".equals(columnName))
		{
			return getDateTimeConstant();
		}
		// Unknown column names also yield null, so callers cannot tell them apart from a column
		// whose value is null.
		return null;
	}

	public void setTimeExpressionId(Long timeExpressionId)
	{
		this.timeExpressionId = timeExpressionId;
	}

	public Long getTimeExpressionId()
	{
		return timeExpressionId;
	}

	public void setDateTimeConstant(java.sql.Timestamp dateTimeConstant)
	{
		this.dateTimeConstant = dateTimeConstant;
	}

	public java.sql.Timestamp getDateTimeConstant()
	{
		return dateTimeConstant;
	}

	public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean)
	{
		this.timeExpressionIdBean = timeExpressionIdBean;
	}

	public Time_Expressions getTimeExpressionIdBean()
	{
		return timeExpressionIdBean;
	}

	public static Predicate getPKPredicate(Long timeExpressionId)
	{
		// Wraps the single key predicate in an all-of predicate, so it matches exactly when
		// timeExpressionIdEqual matches.
		return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored, leaving every field unchanged.
		if (row == null)
		{
			return;
		}
		
		// A row from another table is rejected before any cast is tried.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Both columns are overwritten from the row; the casts require it to hold a Long and a
		// Timestamp for these names.
		setTimeExpressionId((Long) row.get("TIME_EXPRESSION_ID"));
		setDateTimeConstant((java.sql.Timestamp) row.get("DATE_TIME_CONSTANT"));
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

		// Columns are read by position, 0 for TIME_EXPRESSION_ID and 1 for DATE_TIME_CONSTANT, so
		// the EntityRow must use that column order.
		if (row.allColumnValuesPresent())
		{
			setTimeExpressionId((Long) row.get(0));
			setDateTimeConstant((java.sql.Timestamp) row.get(1));
		}
		else
		{
			// For a partial row only the present columns are written; e.g. a row carrying just
			// column 1 changes the timestamp and keeps the current id.
			if (row.isColumnValuePresent(0))
			{
				setTimeExpressionId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setDateTimeConstant((java.sql.Timestamp) row.get(1));
			}
		}
	}

	@Override
	public void updateRelations()
	{
		Time_Expressions dateTimeConstantsFkEntity = null;
		// A null key means no reference to resolve, and the existing bean is kept as is.
		if (timeExpressionId != null)
		{
			// When Time_Expressions reports TIME_EXPRESSION_ID as a primary key column, a direct
			// key lookup is used; otherwise the data set is searched with an equality predicate on
			// that column.
			if (Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID"))
			{
				Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(timeExpressionId);
				dateTimeConstantsFkEntity = (Time_Expressions) parentDataSet.getEntity("Time_Expressions", key);
			}
			else
			{
				BeanPredicate dateTimeConstantsFkPredicate = Time_Expressions.timeExpressionIdEqual(timeExpressionId);
				dateTimeConstantsFkEntity = (Time_Expressions) parentDataSet.getEntity(dateTimeConstantsFkPredicate);
			}
		}
		// If no entity is found, neither the bean nor the relation index is touched.
		if (dateTimeConstantsFkEntity != null)
		{
			setTimeExpressionIdBean(dateTimeConstantsFkEntity);
			// Records this entity under the found Time_Expressions entity for the
			// TIME_EXPRESSION_ID column in the data set's relation index.
			parentDataSet.updateRelationIndex(dateTimeConstantsFkEntity, this, "TIME_EXPRESSION_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("TIME_EXPRESSION_ID".equals(columnName))
		{
			// Equality operators take any value; the ordering operators cast it to Long and
			// IN/NOT_IN to Collection, so a value of the wrong type throws ClassCastException.
			switch (operator)
			{
				case com.adventnet.ds.query.QueryConstants.EQUAL:
					return BeanPredicateUtil.equal(getTimeExpressionId(), value);
				case com.adventnet.ds.query.QueryConstants.NOT_EQUAL:
					return BeanPredicateUtil.notEqual(getTimeExpressionId(), value);
				case com.adventnet.ds.query.QueryConstants.GREATER_EQUAL:
					return BeanPredicateUtil.greaterThanOrEqual(getTimeExpressionId(), (Long) value);
				case com.adventnet.ds.query.QueryConstants.GREATER_THAN:
					return BeanPredicateUtil.greaterThan(getTimeExpressionId(), (Long) value);
				case com.adventnet.ds.query.QueryConstants.LESS_EQUAL:
					return BeanPredicateUtil.lessThanOrEqual(getTimeExpressionId(), (Long) value);
				case com.adventnet.ds.query.QueryConstants.LESS_THAN:
					return BeanPredicateUtil.lessThan(getTimeExpressionId(), (Long) value);
				case com.adventnet.ds.query.QueryConstants.IN:
					return BeanPredicateUtil.in(getTimeExpressionId(), (Collection) value);
				case com.adventnet.ds.query.QueryConstants.NOT_IN:
					return BeanPredicateUtil.notIn(getTimeExpressionId(), (Collection) value);
			}
		}
		else if ("DATE_TIME_CONSTANT".equals(columnName))
		{
			// The same operator set as for the key, with ordering comparisons casting the value to
			// Timestamp.
			switch (operator)
			{
				case com.adventnet.ds.query.QueryConstants.EQUAL:
					return BeanPredicateUtil.equal(getDateTimeConstant(), value);
				case com.adventnet.ds.query.QueryConstants.NOT_EQUAL:
					return BeanPredicateUtil.notEqual(getDateTimeConstant(), value);
				case com.adventnet.ds.query.QueryConstants.GREATER_EQUAL:
					return BeanPredicateUtil.greaterThanOrEqual(getDateTimeConstant(), (java.sql.Timestamp) value);
				case com.adventnet.ds.query.QueryConstants.GREATER_THAN:
					return BeanPredicateUtil.greaterThan(getDateTimeConstant(), (java.sql.Timestamp) value);
				case com.adventnet.ds.query.QueryConstants.LESS_EQUAL:
					return BeanPredicateUtil.lessThanOrEqual(getDateTimeConstant(), (java.sql.Timestamp) value);
				case com.adventnet.ds.query.QueryConstants.LESS_THAN:
					return BeanPredicateUtil.lessThan(getDateTimeConstant(), (java.sql.Timestamp) value);
				case com.adventnet.ds.query.QueryConstants.IN:
					return BeanPredicateUtil.in(getDateTimeConstant(), (Collection) value);
				case com.adventnet.ds.query.QueryConstants.NOT_IN:
					return BeanPredicateUtil.notIn(getDateTimeConstant(), (Collection) value);
			}
		}
		// Reached for an unknown column or for an operator outside the eight handled ones, which
		// all count as not matching.
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		else if (this == object)
		{
			return true;
		}
		else if (!(object instanceof Date_Time_Constants))
		{
			return false;
		}
		
		// Only the key takes part: two entities with the same id but different timestamps are
		// equal, and two with null ids are equal too.
		Date_Time_Constants passedDate_Time_Constants = (Date_Time_Constants) object;
		boolean isThisTimeExpressionIdNull = this.timeExpressionId == null;
		boolean isPassedTimeExpressionIdNull = passedDate_Time_Constants.getTimeExpressionId() == null;
		if (isPassedTimeExpressionIdNull || isThisTimeExpressionIdNull)
		{
			if (isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull)
			{
				return false;
			}
		}
		else if (!(passedDate_Time_Constants.getTimeExpressionId().equals(this.timeExpressionId)))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Trace: id 42 gives -1 + 42 = 41, kept for later calls; a null id leaves -1, so this
		// branch runs again each time with the same result. setTimeExpressionId does not reset the
		// cache, so set the key before hashing or placing the entity in a hash-based collection.
		if (hashCode == -1)
		{
			// Computed once from the primary key and cached afterwards.
			if (this.timeExpressionId != null)
			{
				// An id whose hash is 0 also ends at -1 and is recomputed every call, still with
				// the same result.
				hashCode += this.timeExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// Example output: Date_Time_Constants={TIME_EXPRESSION_ID=42,DATE_TIME_CONSTANT=null}.
		sb.append(getTableNameInDataBase()).append(equal).append('{');
		sb.append("TIME_EXPRESSION_ID").append(equal).append(getTimeExpressionId()).append(comma);
		sb.append("DATE_TIME_CONSTANT").append(equal).append(getDateTimeConstant());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each column is written as a marker byte, 'p' for null or 's' followed by the value;
		// readExternal must read the same markers in the same order.
		if (this.timeExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.timeExpressionId);
		}
		
		if (this.dateTimeConstant == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The Timestamp goes through writeObject, so it is serialized as an object rather than
			// as a raw long.
			out.writeObject(this.dateTimeConstant);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is taken as a value present; when 'p' is read the field keeps
		// its current value, which is null on a fresh instance.
		if (in.readByte() != 'p')
		{
			this.timeExpressionId = in.readLong();
		}
		
		if (in.readByte() != 'p')
		{
			this.dateTimeConstant = (java.sql.Timestamp) in.readObject();
		}
	}

	/**
	 * Each factory below only records table, column, value and operator for later evaluation; the
	 * IN and NOT_IN forms take a list.
	 */
	public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Date_Time_Constants", "TIME_EXPRESSION_ID", timeExpressionId, com.adventnet.ds.query.QueryConstants.EQUAL);
	}

	public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Date_Time_Constants", "TIME_EXPRESSION_ID", timeExpressionId, com.adventnet.ds.query.QueryConstants.GREATER_EQUAL);
	}

	public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId)
	{
		return new BeanPredicate("Date_Time_Constants", "TIME_EXPRESSION_ID", timeExpressionId, com.adventnet.ds.query.QueryConstants.GREATER_THAN);
	}

	public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Date_Time_Constants", "TIME_EXPRESSION_ID", timeExpressionId, com.adventnet.ds.query.QueryConstants.IN);
	}

	public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Date_Time_Constants", "TIME_EXPRESSION_ID", timeExpressionId, com.adventnet.ds.query.QueryConstants.LESS_EQUAL);
	}

	public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId)
	{
		return new BeanPredicate("Date_Time_Constants", "TIME_EXPRESSION_ID", timeExpressionId, com.adventnet.ds.query.QueryConstants.LESS_THAN);
	}

	public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Date_Time_Constants", "TIME_EXPRESSION_ID", timeExpressionId, com.adventnet.ds.query.QueryConstants.NOT_EQUAL);
	}

	public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Date_Time_Constants", "TIME_EXPRESSION_ID", timeExpressionId, com.adventnet.ds.query.QueryConstants.NOT_IN);
	}

	public static BeanPredicate dateTimeConstantEqual(java.sql.Timestamp dateTimeConstant)
	{
		return new BeanPredicate("Date_Time_Constants", "DATE_TIME_CONSTANT", dateTimeConstant, com.adventnet.ds.query.QueryConstants.EQUAL);
	}

	public static BeanPredicate dateTimeConstantGreaterThanOrEqual(java.sql.Timestamp dateTimeConstant)
	{
		return new BeanPredicate("Date_Time_Constants", "DATE_TIME_CONSTANT", dateTimeConstant, com.adventnet.ds.query.QueryConstants.GREATER_EQUAL);
	}

	public static BeanPredicate dateTimeConstantGreaterThan(java.sql.Timestamp dateTimeConstant)
	{
		return new BeanPredicate("Date_Time_Constants", "DATE_TIME_CONSTANT", dateTimeConstant, com.adventnet.ds.query.QueryConstants.GREATER_THAN);
	}

	public static BeanPredicate dateTimeConstantIn(List<java.sql.Timestamp> dateTimeConstant)
	{
		return new BeanPredicate("Date_Time_Constants", "DATE_TIME_CONSTANT", dateTimeConstant, com.adventnet.ds.query.QueryConstants.IN);
	}

	public static BeanPredicate dateTimeConstantLessThanOrEqual(java.sql.Timestamp dateTimeConstant)
	{
		return new BeanPredicate("Date_Time_Constants", "DATE_TIME_CONSTANT", dateTimeConstant, com.adventnet.ds.query.QueryConstants.LESS_EQUAL);
	}

	public static BeanPredicate dateTimeConstantLessThan(java.sql.Timestamp dateTimeConstant)
	{
		return new BeanPredicate("Date_Time_Constants", "DATE_TIME_CONSTANT", dateTimeConstant, com.adventnet.ds.query.QueryConstants.LESS_THAN);
	}

	public static BeanPredicate dateTimeConstantNotEqual(java.sql.Timestamp dateTimeConstant)
	{
		return new BeanPredicate("Date_Time_Constants", "DATE_TIME_CONSTANT", dateTimeConstant, com.adventnet.ds.query.QueryConstants.NOT_EQUAL);
	}

	public static BeanPredicate dateTimeConstantNotIn(List<java.sql.Timestamp> dateTimeConstant)
	{
		return new BeanPredicate("Date_Time_Constants", "DATE_TIME_CONSTANT", dateTimeConstant, com.adventnet.ds.query.QueryConstants.NOT_IN);
	}

	/**
	 * Time_Expressions is the base table and Date_Time_Constants the referenced one, matched on
	 * TIME_EXPRESSION_ID on both sides; the reversed form swaps the two tables.
	 */
	public static Join getTimeExpressionIdJoin(int joinType)
	{
		String baseColumns[] = {"TIME_EXPRESSION_ID"};
		String refColumns[] = {"TIME_EXPRESSION_ID"};

		Join join = new Join("Time_Expressions", "Date_Time_Constants", baseColumns, refColumns, joinType);

		return join;
	}

	public static Join getReversedTimeExpressionIdJoin(int joinType)
	{
		String refColumns[] = {"TIME_EXPRESSION_ID"};
		String baseColumns[] = {"TIME_EXPRESSION_ID"};

		Join join = new Join("Date_Time_Constants", "Time_Expressions", baseColumns, refColumns, joinType);

		return join;
	}

	public static Join getTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = {"TIME_EXPRESSION_ID"};
		String refColumns[] = {"TIME_EXPRESSION_ID"};

		Table baseTable = null;
		// A null or empty alias means the table is used under its own name.
		if (baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Time_Expressions");
		}
		else
		{
			baseTable = new Table("Time_Expressions", baseTableAlias);
		}

		Table refTable = null;
		if (refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("Date_Time_Constants");
		}
		else
		{
			refTable = new Table("Date_Time_Constants", refTableAlias);
		}

		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}

	/**
	 * Here baseTableAlias names the Date_Time_Constants side and refTableAlias the
	 * Time_Expressions side, the opposite of the non-reversed method.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = {"TIME_EXPRESSION_ID"};
		String baseColumns[] = {"TIME_EXPRESSION_ID"};

		Table refTable = null;
		if (refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("Time_Expressions");
		}
		else
		{
			refTable = new Table("Time_Expressions", refTableAlias);
		}

		Table baseTable = null;
		if (baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Date_Time_Constants");
		}
		else
		{
			baseTable = new Table("Date_Time_Constants", baseTableAlias);
		}

		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}
}
