/*
 * Maps one row of the Numeric_Rank_Vars table, keyed by NUMERIC_EXPRESSION_ID with RELVAR_ID,
 * ATTRIBUTE_NAME and ASC_ORDER_FLAG as further columns, to an in-memory entity held by an
 * EntityDataSet. Column values come in through the two update methods, by column name from a
 * persistence Row or by position from an EntityRow. They go out through get, evaluate, toString
 * and writeExternal. After loading, updateRelations uses the parent data set to turn the two
 * foreign-key ids into Numeric_Expressions and Relvars beans and records each link in that set's
 * relation index. Static factories build BeanPredicate filters using the operator codes that
 * evaluate understands, and Join builders link this table to its two parent tables in either
 * direction.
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
 * Identity in equals and hashCode rests only on numericExpressionId; the other three columns and
 * both beans play no part in it.
 */
public class Numeric_Rank_Vars implements Entity , Externalizable
{
	/**
	 * Java serialization still checks this id against the reading class even for Externalizable
	 * types, so changing it makes previously written streams unreadable.
	 */
	static final long serialVersionUID = -1154517439L;
	
	/**
	 * The value -1 means the hash is not yet computed; hashCode fills it lazily, and every
	 * constructor resets it.
	 */
	private int hashCode = -1;
	/**
	 * Set by the second and third constructors or by setParentDataSet. writeExternal never writes
	 * it, so after deserialization it stays null until set again, and updateRelations needs it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable requires this public no-arg constructor, because the instance is created
	 * before readExternal runs; all columns start null.
	 */
	public Numeric_Rank_Vars()
	{
		this.hashCode = -1;
	}

	public Numeric_Rank_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the four column values from e into a new entity bound to parentDataSet. The resolved
	 * beans are not copied, so call updateRelations on the copy to link it within its new data
	 * set.
	 */
	public Numeric_Rank_Vars(EntityDataSet parentDataSet, Numeric_Rank_Vars e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.numericExpressionId = e . getNumericExpressionId();
		this.relvarId = e . getRelvarId();
		this.attributeName = e . getAttributeName();
		this.ascOrderFlag = e . getAscOrderFlag();
	}

	/**
	 * Value key over the single primary-key column, returned by getPrimaryKey; the hash is
	 * computed once in the constructor because the id is final.
	 */
	public static class NumericRankVarsEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long numericExpressionId;

		public NumericRankVarsEntityKey(long numericExpressionId)
		{
			this.numericExpressionId = numericExpressionId;
			this.hashCode = Long.hashCode(numericExpressionId);
		}
			
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}

			// Uses exact class equality rather than instanceof, so a key of any subclass never
			// equals this one.
			if(object == null || getClass() != object . getClass())
			{
				return false;
			}

			NumericRankVarsEntityKey passedEntityKey = (NumericRankVarsEntityKey) object;

			if(this.numericExpressionId != passedEntityKey . numericExpressionId)
			{
				return false;
			}

			return true;
		}
			
		public int hashCode()
		{
			return hashCode;
		}
			
		/**
		 * Prints the id in brackets, so id 42 gives [42].
		 */
		public String toString()
		{
			return "[" + numericExpressionId + "]";
		}
	}

	/**
	 * Delegates to the copy constructor, so the copy carries the column values but no beans, and
	 * its hash cache starts fresh.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Numeric_Rank_Vars(parentDataSet, this);
	}
	
	/**
	 * Both update methods compare the incoming row's table name against this value and throw on a
	 * mismatch.
	 */
	public String getTableNameInDataBase()
	{
		return "Numeric_Rank_Vars";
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
	 * numericExpressionId is unboxed to long here, so it must be non-null or a
	 * NullPointerException follows.
	 */
	public EntityKey getPrimaryKey()
	{
		return new NumericRankVarsEntityKey(this.numericExpressionId);
	}

	/**
	 * Builds a row holding only the key column, which is enough to identify this record.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Numeric_Rank_Vars");
		row.set("NUMERIC_EXPRESSION_ID", numericExpressionId);
		return row;
	}

	/**
	 * Builds a criterion on the key column with operator code 0, the same code that
	 * numericExpressionIdEqual uses for equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column NUMERIC_EXPRESSION_IDColumn = new Column("Numeric_Rank_Vars", "NUMERIC_EXPRESSION_ID");
		pkCriteria = new Criteria(NUMERIC_EXPRESSION_IDColumn, numericExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * Names of the key columns, here only NUMERIC_EXPRESSION_ID; isPrimaryKey and
	 * getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {
		"NUMERIC_EXPRESSION_ID"			};


	/**
	 * Each column value stays null until it is set, and writeExternal keeps a null through
	 * serialization by writing its marker byte.
	 */
	private Long numericExpressionId;

	private Long relvarId;

	private String attributeName;

	private Boolean ascOrderFlag;

	/**
	 * Resolved parent entities for the two foreign keys, filled only by updateRelations or the
	 * setters; they are neither serialized nor copied by the copy constructor.
	 */
	private Numeric_Expressions numericExpressionIdBean;
	private Relvars relvarIdBean;



	/**
	 * Returns the shared static array itself, so callers must not modify it, or isPrimaryKey will
	 * change its answers.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}


	/**
	 * True only when every given name is a key column. isPrimaryKey("NUMERIC_EXPRESSION_ID") is
	 * true, adding "RELVAR_ID" makes it false, and calling it with no arguments gives true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for( int i = 0; i < keys.length; i++ )
		{
			if( !ArrayUtils.contains( pkColumns, keys[i] ) )
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * Reads a column by its database name. An unknown name returns null, which callers cannot tell
	 * apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("NUMERIC_EXPRESSION_ID".equals(columnName))
		{
			return getNumericExpressionId();
		}
		else if ("RELVAR_ID".equals(columnName))
		{
			return getRelvarId();
		}
		else if ("ATTRIBUTE_NAME".equals(columnName))
		{
			return getAttributeName();
		}
		else if ("ASC_ORDER_FLAG".equals(columnName))
		{
			return getAscOrderFlag();
		}
		return null;
	}

	public void setNumericExpressionId(Long numericExpressionId)
	{
		this.numericExpressionId = numericExpressionId;
	}
	public Long getNumericExpressionId()
	{
		return numericExpressionId;
	}
	public void setRelvarId(Long relvarId)
	{
		this.relvarId = relvarId;
	}
	public Long getRelvarId()
	{
		return relvarId;
	}
	public void setAttributeName(String attributeName)
	{
		this.attributeName = attributeName;
	}
	public String getAttributeName()
	{
		return attributeName;
	}
	public void setAscOrderFlag(Boolean ascOrderFlag)
	{
		this.ascOrderFlag = ascOrderFlag;
	}
	public Boolean getAscOrderFlag()
	{
		return ascOrderFlag;
	}


	public void setNumericExpressionIdBean(Numeric_Expressions numericExpressionIdBean)
	{
		this.numericExpressionIdBean = numericExpressionIdBean;
	}

	public Numeric_Expressions getNumericExpressionIdBean()
	{
		return this.numericExpressionIdBean;
	}
	public void setRelvarIdBean(Relvars relvarIdBean)
	{
		this.relvarIdBean = relvarIdBean;
	}

	public Relvars getRelvarIdBean()
	{
		return this.relvarIdBean;
	}

	/**
	 * Wraps a single equality predicate in allPredicate, so it matches exactly the entities whose
	 * key equals the given id.
	 */
	public static Predicate getPKPredicate(Long numericExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{numericExpressionIdEqual(numericExpressionId)});
	}

	/**
	 * A null row is ignored, and a row from another table throws. Otherwise all four columns are
	 * overwritten by name, and each cast throws ClassCastException if the row holds a different
	 * type. The cached hash and the beans are left untouched.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName() . equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setNumericExpressionId((Long) row.get("NUMERIC_EXPRESSION_ID"));
		this.setRelvarId((Long) row.get("RELVAR_ID"));
		this.setAttributeName((String) row.get("ATTRIBUTE_NAME"));
		this.setAscOrderFlag((Boolean) row.get("ASC_ORDER_FLAG"));
	}

	/**
	 * Reads columns by position in the order NUMERIC_EXPRESSION_ID, RELVAR_ID, ATTRIBUTE_NAME,
	 * ASC_ORDER_FLAG, the same order that get and toString use.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName() . equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When every column is present, all four are replaced. Otherwise only the present columns
		// are overwritten and the rest keep their current values, which allows partial updates.
		if(row.allColumnValuesPresent())
		{
			this.setNumericExpressionId((Long) row.get(0));
			this.setRelvarId((Long) row.get(1));
			this.setAttributeName((String) row.get(2));
			this.setAscOrderFlag((Boolean) row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setNumericExpressionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setRelvarId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setAttributeName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setAscOrderFlag((Boolean) row.get(3));
			}
		}
	}
	/**
	 * Must run after the ids are loaded and with parentDataSet set, since it dereferences
	 * parentDataSet whenever an id is non-null. A null id or a parent that cannot be found leaves
	 * the existing bean as it was rather than clearing it.
	 */
	public void updateRelations()
	{
		Numeric_Expressions numericRankVarsFkEntity = null;
		if(numericExpressionId != null)
		{
			// When NUMERIC_EXPRESSION_ID is the parent's key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID"))
			{
				Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(numericExpressionId);
				numericRankVarsFkEntity =
				(Numeric_Expressions) parentDataSet.getEntity("Numeric_Expressions", key);
			}
			else
			{
				BeanPredicate numericRankVarsFkPredicate = Numeric_Expressions.numericExpressionIdEqual(numericExpressionId);
				numericRankVarsFkEntity =
				(Numeric_Expressions) parentDataSet.getEntity(numericRankVarsFkPredicate);
			}
		}

		if (numericRankVarsFkEntity != null)
		{
			this.setNumericExpressionIdBean(numericRankVarsFkEntity);
			// Records the link under the foreign-key column name, so the parent can later find
			// this child through the data set.
			parentDataSet.updateRelationIndex(numericRankVarsFkEntity, this, "NUMERIC_EXPRESSION_ID");
		}
		Relvars numericRankVarsFk1Entity = null;
		if(relvarId != null)
		{
			// Makes the same choice for the Relvars parent: a key lookup if RELVAR_ID is its key,
			// a predicate search otherwise.
			if(Relvars.isPrimaryKey("RELVAR_ID"))
			{
				Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(relvarId);
				numericRankVarsFk1Entity =
				(Relvars) parentDataSet.getEntity("Relvars", key);
			}
			else
			{
				BeanPredicate numericRankVarsFk1Predicate = Relvars.relvarIdEqual(relvarId);
				numericRankVarsFk1Entity =
				(Relvars) parentDataSet.getEntity(numericRankVarsFk1Predicate);
			}
		}

		if (numericRankVarsFk1Entity != null)
		{
			this.setRelvarIdBean(numericRankVarsFk1Entity);
			parentDataSet.updateRelationIndex(numericRankVarsFk1Entity, this, "RELVAR_ID");
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4-7 comparisons, 8/9 in/not in, 10-13 string matches
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// No column handles codes 2 and 3, and ASC_ORDER_FLAG accepts only 0, 1, 8 and 9. Any
		// unlisted code or unknown column falls through to false. The range, membership and string
		// codes cast value, so a value of the wrong type throws ClassCastException.
		if ("NUMERIC_EXPRESSION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getNumericExpressionId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getNumericExpressionId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getNumericExpressionId(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getNumericExpressionId(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getNumericExpressionId(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getNumericExpressionId(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(getNumericExpressionId(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(getNumericExpressionId(), (Collection) value);
				default:
				break;
			}
		}
		else if ("RELVAR_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getRelvarId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getRelvarId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getRelvarId(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getRelvarId(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getRelvarId(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(getRelvarId(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(getRelvarId(), (Collection) value);
				default:
				break;
			}
		}
		else if ("ATTRIBUTE_NAME".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getAttributeName(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getAttributeName(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(), (String) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getAttributeName(), (String) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getAttributeName(), (String) value);
				case 7:
				return BeanPredicateUtil.lessThan(getAttributeName(), (String) value);
				case 8:
				return BeanPredicateUtil.in(getAttributeName(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(getAttributeName(), (Collection) value);
				// Codes 10 to 13 exist only for ATTRIBUTE_NAME, the one String column.
				case 10:
				return BeanPredicateUtil.startsWith(getAttributeName(), (String) value);
				case 11:
				return BeanPredicateUtil.endsWith(getAttributeName(), (String) value);
				case 12:
				return BeanPredicateUtil.contains(getAttributeName(), (String) value);
				case 13:
				return BeanPredicateUtil.notContains(getAttributeName(), (String) value);
				default:
				break;
			}
		}
		else if ("ASC_ORDER_FLAG".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getAscOrderFlag(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getAscOrderFlag(), value);
				case 8:
				return BeanPredicateUtil.in(getAscOrderFlag(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(getAscOrderFlag(), (Collection) value);
				default:
				break;
			}
		}
		return false;
	}

	/**
	 * Compares only numericExpressionId. Two entities with equal non-null ids are equal, and so
	 * are two with null ids, while a null id against a non-null one is not.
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
		if(!(object instanceof Numeric_Rank_Vars))
		{
			return false;
		}
		Numeric_Rank_Vars passedNumeric_Rank_Vars = (Numeric_Rank_Vars) object;
		boolean isPassedNumericExpressionIdNull = passedNumeric_Rank_Vars.getNumericExpressionId() == null;
		boolean isThisNumericExpressionIdNull = this.numericExpressionId == null;
		if(!isPassedNumericExpressionIdNull && !isThisNumericExpressionIdNull)
		{
			if(!passedNumeric_Rank_Vars.getNumericExpressionId().equals(this.numericExpressionId))
			{
				return false;
			}
		}
		else if(isPassedNumericExpressionIdNull != isThisNumericExpressionIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Adds the id's hash to the starting -1 and caches the sum, so id 5 gives 4 and a null id
	 * gives -1. An id whose hash is 0, such as 0, leaves the value at -1, so it is recomputed on
	 * every call with the same result. The setters do not reset the cache, so set the id before
	 * putting the entity in a hash-based collection.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && this.numericExpressionId != null)
		{
			this.hashCode += this.numericExpressionId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces text such as
	 * Numeric_Rank_Vars={NUMERIC_EXPRESSION_ID=5,RELVAR_ID=7,ATTRIBUTE_NAME=score,ASC_ORDER_FLAG=true},
	 * printing null for unset columns.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb= new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append( "{" );
		sb.append("NUMERIC_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getNumericExpressionId());
		sb.append(comma);
		sb.append("RELVAR_ID");
		sb.append(equal);
		sb.append(getRelvarId());
		sb.append(comma);
		sb.append("ATTRIBUTE_NAME");
		sb.append(equal);
		sb.append(getAttributeName());
		sb.append(comma);
		sb.append("ASC_ORDER_FLAG");
		sb.append(equal);
		sb.append(getAscOrderFlag());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The field order here must match readExternal exactly. For example, id 5 with the other
		// three columns null writes 's', eight bytes holding 5, then 'p' three times, 12 bytes in
		// all.
		if(numericExpressionId == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeLong(numericExpressionId);
		}
		if(relvarId == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeLong(relvarId);
		}
		if(attributeName == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			// writeUTF uses modified UTF-8 with a two-byte length prefix, so a name longer than
			// 65535 encoded bytes throws UTFDataFormatException.
			out.writeUTF(attributeName);
		}
		if(ascOrderFlag == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeBoolean(ascOrderFlag);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' counts as present, and its value is read. A 'p' leaves the
		// field unchanged, which is null on an instance made by the no-arg constructor.
		if(((int)in.readByte()) != ((int)'p'))
		{
			this.numericExpressionId = in.readLong();
		}
		if(((int)in.readByte()) != ((int)'p'))
		{
			this.relvarId = in.readLong();
		}
		if(((int)in.readByte()) != ((int)'p'))
		{
			this.attributeName = in.readUTF();
		}
		if(((int)in.readByte()) != ((int)'p'))
		{
			this.ascOrderFlag = in.readBoolean();
		}
	}

	/**
	 * The factories below pair a column with the same operator codes that evaluate switches on,
	 * for example 4 for greater-or-equal and 8 for membership in a list.
	 */
	public static BeanPredicate numericExpressionIdEqual(Long numericExpressionId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "NUMERIC_EXPRESSION_ID", numericExpressionId, 0);
	}

	public static BeanPredicate numericExpressionIdGreaterThanOrEqual(Long numericExpressionId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "NUMERIC_EXPRESSION_ID", numericExpressionId, 4);
	}

	public static BeanPredicate numericExpressionIdGreaterThan(Long numericExpressionId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "NUMERIC_EXPRESSION_ID", numericExpressionId, 5);
	}

	public static BeanPredicate numericExpressionIdIn(List<Long> numericExpressionId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "NUMERIC_EXPRESSION_ID", numericExpressionId, 8);
	}

	public static BeanPredicate numericExpressionIdLessThanOrEqual(Long numericExpressionId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "NUMERIC_EXPRESSION_ID", numericExpressionId, 6);
	}

	public static BeanPredicate numericExpressionIdLessThan(Long numericExpressionId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "NUMERIC_EXPRESSION_ID", numericExpressionId, 7);
	}

	public static BeanPredicate numericExpressionIdNotEqual(Long numericExpressionId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "NUMERIC_EXPRESSION_ID", numericExpressionId, 1);
	}

	public static BeanPredicate numericExpressionIdNotIn(List<Long> numericExpressionId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "NUMERIC_EXPRESSION_ID", numericExpressionId, 9);
	}

	public static BeanPredicate relvarIdEqual(Long relvarId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "RELVAR_ID", relvarId, 0);
	}

	public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "RELVAR_ID", relvarId, 4);
	}

	public static BeanPredicate relvarIdGreaterThan(Long relvarId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "RELVAR_ID", relvarId, 5);
	}

	public static BeanPredicate relvarIdIn(List<Long> relvarId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "RELVAR_ID", relvarId, 8);
	}

	public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "RELVAR_ID", relvarId, 6);
	}

	public static BeanPredicate relvarIdLessThan(Long relvarId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "RELVAR_ID", relvarId, 7);
	}

	public static BeanPredicate relvarIdNotEqual(Long relvarId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "RELVAR_ID", relvarId, 1);
	}

	public static BeanPredicate relvarIdNotIn(List<Long> relvarId)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "RELVAR_ID", relvarId, 9);
	}

	/**
	 * The string-match factories exist only for ATTRIBUTE_NAME and use codes 10 to 13.
	 */
	public static BeanPredicate attributeNameContains(String attributeName)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "ATTRIBUTE_NAME", attributeName, 12);
	}

	public static BeanPredicate attributeNameEndsWith(String attributeName)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "ATTRIBUTE_NAME", attributeName, 11);
	}

	public static BeanPredicate attributeNameNotContains(String attributeName)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "ATTRIBUTE_NAME", attributeName, 13);
	}

	public static BeanPredicate attributeNameStartsWith(String attributeName)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "ATTRIBUTE_NAME", attributeName, 10);
	}

	public static BeanPredicate attributeNameEqual(String attributeName)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "ATTRIBUTE_NAME", attributeName, 0);
	}

	public static BeanPredicate attributeNameIn(List<String> attributeName)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "ATTRIBUTE_NAME", attributeName, 8);
	}

	public static BeanPredicate attributeNameNotEqual(String attributeName)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "ATTRIBUTE_NAME", attributeName, 1);
	}

	public static BeanPredicate attributeNameNotIn(List<String> attributeName)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "ATTRIBUTE_NAME", attributeName, 9);
	}

	/**
	 * ASC_ORDER_FLAG gets only equality and membership predicates, matching the four codes that
	 * evaluate supports for it.
	 */
	public static BeanPredicate ascOrderFlagEqual(Boolean ascOrderFlag)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "ASC_ORDER_FLAG", ascOrderFlag, 0);
	}

	public static BeanPredicate ascOrderFlagIn(List<Boolean> ascOrderFlag)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "ASC_ORDER_FLAG", ascOrderFlag, 8);
	}

	public static BeanPredicate ascOrderFlagNotEqual(Boolean ascOrderFlag)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "ASC_ORDER_FLAG", ascOrderFlag, 1);
	}

	public static BeanPredicate ascOrderFlagNotIn(List<Boolean> ascOrderFlag)
	{
		return new BeanPredicate("Numeric_Rank_Vars", "ASC_ORDER_FLAG", ascOrderFlag, 9);
	}

	/**
	 * Joins Numeric_Expressions as the base table to Numeric_Rank_Vars as the referenced table on
	 * their same-named NUMERIC_EXPRESSION_ID columns; joinType is passed through unchanged.
	 */
	public static Join getNumericExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		return new Join("Numeric_Expressions", "Numeric_Rank_Vars",
			baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles, making Numeric_Rank_Vars the base table and Numeric_Expressions the
	 * referenced table.
	 */
	public static Join getReversedNumericExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		return new Join("Numeric_Rank_Vars", "Numeric_Expressions",
			baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias yields a Table with no alias; otherwise the alias is attached to that
	 * side's table.
	 */
	public static Join getNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Numeric_Expressions", baseTableAlias) : new Table("Numeric_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Numeric_Rank_Vars", refTableAlias) : new Table("Numeric_Rank_Vars");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias names Numeric_Rank_Vars and refTableAlias names Numeric_Expressions, the
	 * reverse of the unreversed overload.
	 */
	public static Join getReversedNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Numeric_Expressions", refTableAlias) : new Table("Numeric_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Numeric_Rank_Vars", baseTableAlias) : new Table("Numeric_Rank_Vars");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Follows the same pattern for the RELVAR_ID link, with Relvars as the base table and this
	 * table as the referenced table.
	 */
	public static Join getRelvarIdJoin(int joinType)
	{
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		return new Join("Relvars", "Numeric_Rank_Vars",
			baseColumns, refColumns, joinType);
	}

	public static Join getReversedRelvarIdJoin(int joinType)
	{
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		return new Join("Numeric_Rank_Vars", "Relvars",
			baseColumns, refColumns, joinType);
	}

	public static Join getRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Relvars", baseTableAlias) : new Table("Relvars");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Numeric_Rank_Vars", refTableAlias) : new Table("Numeric_Rank_Vars");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias applies to Numeric_Rank_Vars and refTableAlias to Relvars; a null or empty
	 * alias falls back to the plain table name.
	 */
	public static Join getReversedRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Relvars", refTableAlias) : new Table("Relvars");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Numeric_Rank_Vars", baseTableAlias) : new Table("Numeric_Rank_Vars");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
