/*
 * Maps one row of the String_Expressions table, whose only column, STRING_EXPRESSION_ID, is both
 * its key and a reference to EXPRESSION_ID in Expressions. Values arrive through the update
 * methods from a Row or an EntityRow. updateRelations then looks up the matching Expressions
 * entity in the shared parent data set and records the link. evaluate and the static predicate
 * factories filter entities in memory, while the Criteria and Join builders serve database
 * queries. Only the id is written and read by externalization; the parent data set and the linked
 * bean are not.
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

public class String_Expressions implements Entity,Externalizable
{
	static final long serialVersionUID = -696404615;

	/**
	 * Starts at -1, which marks that hashCode has not cached a value yet.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	public String_Expressions()
	{
		hashCode = -1;
	}

	public String_Expressions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the id; the linked Expressions bean is left null until updateRelations runs
	 * against the new data set, and the cached hash is reset.
	 */
	public String_Expressions(EntityDataSet parentDataSet, String_Expressions other)
	{
		String_Expressions string_Expressions = other;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		stringExpressionId = string_Expressions.getStringExpressionId();
	}

	public static class StringExpressionsEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long stringExpressionId;

		public StringExpressionsEntityKey(long stringExpressionId)
		{
			this.stringExpressionId = stringExpressionId;
			// The key's hash is computed once from the id, so two keys with the same id are equal
			// and hash the same.
			hashCode = Long.hashCode(stringExpressionId);
		}

		public boolean equals(Object object)
		{
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			StringExpressionsEntityKey passedEntityKey = (StringExpressionsEntityKey)object;
			if (stringExpressionId != passedEntityKey.stringExpressionId) {
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		public String toString()
		{
			return "[" + stringExpressionId + "]";
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new String_Expressions(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "String_Expressions";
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
	 * The id is unboxed into the key's long constructor, so it must be set first; a null id throws
	 * NullPointerException here.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new StringExpressionsEntityKey(stringExpressionId);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("String_Expressions");
		row.set("STRING_EXPRESSION_ID", stringExpressionId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column STRING_EXPRESSION_IDColumn = new Column("String_Expressions","STRING_EXPRESSION_ID");
		// Uses operator code 0, the same code that evaluate and stringExpressionIdEqual treat as
		// equality.
		pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, stringExpressionId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = {"STRING_EXPRESSION_ID"};
	private Long stringExpressionId;
	private Expressions stringExpressionIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns, so calling it with no names returns
	 * true and ("STRING_EXPRESSION_ID", "X") returns false.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i=0;i < keys.length;i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Only STRING_EXPRESSION_ID is recognised; any other name, including null, gives null.
	 */
	public Object get(String columnName)
	{
		if("STRING_EXPRESSION_ID".equals(columnName))
		{
			return getStringExpressionId();
		}
		return null;
	}

	public void setStringExpressionId(Long stringExpressionId)
	{
		this.stringExpressionId = stringExpressionId;
	}

	public Long getStringExpressionId()
	{
		return stringExpressionId;
	}

	public void setStringExpressionIdBean(Expressions stringExpressionIdBean)
	{
		this.stringExpressionIdBean = stringExpressionIdBean;
	}

	public Expressions getStringExpressionIdBean()
	{
		return stringExpressionIdBean;
	}

	/**
	 * Wraps a single equality predicate in an all-predicate, so it matches exactly the entities
	 * whose id equals the argument.
	 */
	public static Predicate getPKPredicate(Long stringExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{stringExpressionIdEqual(stringExpressionId)});
	}

	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setStringExpressionId((Long)row.get("STRING_EXPRESSION_ID"));
	}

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
		// Both branches read index 0; when the row carries no value there, the current id is kept
		// unchanged.
		if (row.allColumnValuesPresent())
		{
			setStringExpressionId((Long)row.get(0));
		}
		else if (row.isColumnValuePresent(0))
		{
			setStringExpressionId((Long)row.get(0));
		}
	}

	/**
	 * Needs a parent data set whenever the id is non-null. If Expressions is keyed by
	 * EXPRESSION_ID, the target is fetched directly by key; otherwise the data set is searched
	 * with an equality predicate. When nothing is found, the current bean is left as it was.
	 */
	public void updateRelations()
	{
		Expressions stringExpressionsFkEntity = null;
		if(stringExpressionId != null)
		{
			if (Expressions.isPrimaryKey("EXPRESSION_ID"))
			{
				Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(stringExpressionId);
				stringExpressionsFkEntity = (Expressions) parentDataSet.getEntity("Expressions",key);
			}
			else
			{
				BeanPredicate stringExpressionsFkPredicate = Expressions.expressionIdEqual(stringExpressionId);
				stringExpressionsFkEntity = (Expressions) parentDataSet.getEntity(stringExpressionsFkPredicate);
			}
		}
		if (stringExpressionsFkEntity != null)
		{
			setStringExpressionIdBean(stringExpressionsFkEntity);
			// Registers this entity under the found Expressions entity in the data set's relation
			// index for the STRING_EXPRESSION_ID link.
			parentDataSet.updateRelationIndex(stringExpressionsFkEntity,this,"STRING_EXPRESSION_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Any other code, or any other column, returns false. Range codes cast
	 * the value to Long and the in codes cast it to Collection, so a value of the wrong type
	 * throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("STRING_EXPRESSION_ID".equals(columnName))
		{
			switch(operator){
				case 0: {
					return BeanPredicateUtil.equal(getStringExpressionId(),value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getStringExpressionId(),value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(),(Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getStringExpressionId(),(Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(),(Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getStringExpressionId(),(Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getStringExpressionId(),(Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getStringExpressionId(),(Collection)value);
				}
			}
		}
		return false;
	}

	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof String_Expressions))
		{
			return false;
		}
		String_Expressions passedString_Expressions = (String_Expressions) object;
		boolean isPassedStringExpressionIdNull = passedString_Expressions.getStringExpressionId()==null;
		boolean isThisStringExpressionIdNull = stringExpressionId==null;
		// Ids are compared by value when both are set, and two entities with null ids count as
		// equal.
		if (!isPassedStringExpressionIdNull && !isThisStringExpressionIdNull)
		{
			if (!passedString_Expressions.getStringExpressionId().equals(stringExpressionId))
			{
				return false;
			}
		}
		else if (isPassedStringExpressionIdNull != isThisStringExpressionIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Caches id.hashCode() - 1 on first call; for id 5 this gives 5 + (-1) = 4. With a null id, or
	 * an id whose hash is 0, it stays -1 and is recomputed each call. setStringExpressionId does
	 * not refresh a cached value, so set the id before the entity is hashed or stored in a hash
	 * collection.
	 */
	public int hashCode()
	{
		if (hashCode == -1)
		{
			if (stringExpressionId!=null)
			{
				hashCode += stringExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as String_Expressions={STRING_EXPRESSION_ID=12}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("STRING_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getStringExpressionId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the marker byte 'p' for a null id; otherwise it writes 's' followed by the id as a
	 * long, so the stream is either one byte or nine.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (stringExpressionId == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeLong((long)stringExpressionId);
		}
	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is taken to be followed by a long; after a 'p' marker the id
		// keeps its current value.
		if ((char)in.readByte() != 'p')
		{
			stringExpressionId = in.readLong();
		}
	}

	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId)
	{
		return new BeanPredicate("String_Expressions","STRING_EXPRESSION_ID",stringExpressionId,0);
	}

	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("String_Expressions","STRING_EXPRESSION_ID",stringExpressionId,4);
	}

	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId)
	{
		return new BeanPredicate("String_Expressions","STRING_EXPRESSION_ID",stringExpressionId,5);
	}

	/**
	 * The in and not-in factories take a list, matching the Collection cast that evaluate makes
	 * for codes 8 and 9.
	 */
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("String_Expressions","STRING_EXPRESSION_ID",stringExpressionId,8);
	}

	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("String_Expressions","STRING_EXPRESSION_ID",stringExpressionId,6);
	}

	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId)
	{
		return new BeanPredicate("String_Expressions","STRING_EXPRESSION_ID",stringExpressionId,7);
	}

	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId)
	{
		return new BeanPredicate("String_Expressions","STRING_EXPRESSION_ID",stringExpressionId,1);
	}

	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("String_Expressions","STRING_EXPRESSION_ID",stringExpressionId,9);
	}

	/**
	 * Joins Expressions as the base table to String_Expressions, matching EXPRESSION_ID with
	 * STRING_EXPRESSION_ID.
	 */
	public static Join getStringExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		Join join = null;
		join = new Join("Expressions", "String_Expressions",baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same column pairing as getStringExpressionIdJoin, but String_Expressions is the base table
	 * and Expressions the referenced one.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		Join join = null;
		join = new Join("String_Expressions", "Expressions",baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		Join join = null;
		// A null or empty alias falls back to the unaliased table name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Expressions", baseTableAlias) : new Table("Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("String_Expressions",refTableAlias) : new Table("String_Expressions");
		join = new Join(baseTable,refTable, baseColumns, refColumns,joinType);
		return join;
	}

	public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		Join join = null;
		// As in the forward variant, a null or empty alias gives the plain table; here the
		// reference alias applies to Expressions.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Expressions", refTableAlias) : new Table("Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("String_Expressions",baseTableAlias) : new Table("String_Expressions");
		join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
		return join;
	}
}
