/*
 * Maps one row of the String_Matcher_Group table to an in-memory entity that belongs to an
 * EntityDataSet. The row has three columns: STRING_EXPR_ID, which is the primary key,
 * BOOLEAN_REG_EXPR_ID and GROUP_INDEX. Values arrive through update(Row), update(EntityRow) or
 * readExternal. updateRelations then resolves the two id columns to String_Expressions and
 * Boolean_Reg_Expr beans held in the same parent data set. Identity, primary-key rows and criteria
 * all rest on STRING_EXPR_ID alone. evaluate and the static BeanPredicate factories share one set
 * of numeric operation codes, and the static Join builders link this table to the two referenced
 * tables for queries.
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
 * Entity membership gives the bean a parent data set; the Externalizable form writes only the
 * three column values, so the parent set and the resolved beans are not carried through a stream.
 */
public class String_Matcher_Group implements Entity, Externalizable
{

	static final long serialVersionUID = -1163785680L;
	/**
	 * Owning data set; updateRelations looks referenced beans up here, so it must be set before
	 * that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it so a new or copied
	 * bean recomputes from its own id.
	 */
	private int hashCode = -1;

	/**
	 * Public no-arg constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance; all fields start null and no parent set is attached.
	 */
	public String_Matcher_Group()
	{
		this.hashCode = -1;
	}

	public String_Matcher_Group(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the three column values only: the resolved beans are not copied, so a copy placed in
	 * another data set needs updateRelations there before getStringExprIdBean or
	 * getBooleanRegExprIdBean return anything.
	 */
	public String_Matcher_Group(EntityDataSet dataSet, String_Matcher_Group bean)
	{
		this.parentDataSet = dataSet;
		this.hashCode = -1;
		this.stringExprId = bean.getStringExprId();
		this.booleanRegExprId = bean.getBooleanRegExprId();
		this.groupIndex = bean.getGroupIndex();
	}

	public Entity getCopy(EntityDataSet dataSet)
	{
		return new String_Matcher_Group(dataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "String_Matcher_Group";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
	}

	/**
	 * The Long id is unboxed into the key's long constructor, so calling this while stringExprId
	 * is null throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new StringMatcherGroupEntityKey(this.stringExprId);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("String_Matcher_Group");
		row.set("STRING_EXPR_ID", this.stringExprId);
		return row;
	}

	/**
	 * Value key for data-set lookups: equality compares only the long id, and the hash is computed
	 * once in the constructor because the id is final.
	 */
	public static class StringMatcherGroupEntityKey implements EntityKey
	{

		private final int hashCode;
		private final long stringExprId;

		public StringMatcherGroupEntityKey(long stringExprId)
		{
			this.stringExprId = stringExprId;
			this.hashCode = Long.hashCode(stringExprId);
		}

		public boolean equals(Object obj)
		{
			if(this == obj)
				return true;
			if(obj == null || getClass() != obj.getClass())
				return false;
			StringMatcherGroupEntityKey passedEntityKey = (StringMatcherGroupEntityKey) obj;
			if(this.stringExprId != passedEntityKey.stringExprId)
				return false;
			return true;
		}

		public int hashCode()
		{
			return this.hashCode;
		}

		public String toString()
		{
			return "[" + this.stringExprId + "]";
		}
	}

	/**
	 * Builds a single-column criteria on STRING_EXPR_ID carrying this bean's current id, the
	 * query-side counterpart of getRowWithPK.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column STRING_EXPR_IDColumn = new Column("String_Matcher_Group", "STRING_EXPR_ID");
		pkCriteria = new Criteria(STRING_EXPR_IDColumn, this.stringExprId, 0);
		return pkCriteria;
	}

	/**
	 * The key has exactly one column, and isPrimaryKey checks names against this array.
	 */
	private static String[] pkColumns =
	{
		"STRING_EXPR_ID"
	};
	private Long stringExprId;
	private Long booleanRegExprId;
	private Integer groupIndex;
	private String_Expressions stringExprIdBean;
	private Boolean_Reg_Expr booleanRegExprIdBean;

	/**
	 * Returns the shared static array itself, so changes made by a caller alter what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Every given name must be a key column: ("STRING_EXPR_ID") gives true, ("STRING_EXPR_ID",
	 * "GROUP_INDEX") gives false, and a call with no names gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnName)
	{
		for(int i = 0; i < columnName.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnName[i]))
				return false;
		}

		return true;
	}

	/**
	 * Returns null both for an unknown column name and for a known column whose value is null, so
	 * callers cannot tell these two cases apart from the result.
	 */
	public Object get(String columnName)
	{
		if("STRING_EXPR_ID".equals(columnName))
			return getStringExprId();
		if("BOOLEAN_REG_EXPR_ID".equals(columnName))
			return getBooleanRegExprId();
		if("GROUP_INDEX".equals(columnName))
			return getGroupIndex();
		else
			return null;
	}

	public void setStringExprId(Long stringExprId)
	{
		this.stringExprId = stringExprId;
	}

	public Long getStringExprId()
	{
		return this.stringExprId;
	}

	public void setBooleanRegExprId(Long booleanRegExprId)
	{
		this.booleanRegExprId = booleanRegExprId;
	}

	public Long getBooleanRegExprId()
	{
		return this.booleanRegExprId;
	}

	public void setGroupIndex(Integer groupIndex)
	{
		this.groupIndex = groupIndex;
	}

	public Integer getGroupIndex()
	{
		return this.groupIndex;
	}

	public void setStringExprIdBean(String_Expressions stringExprIdBean)
	{
		this.stringExprIdBean = stringExprIdBean;
	}

	public String_Expressions getStringExprIdBean()
	{
		return this.stringExprIdBean;
	}

	public void setBooleanRegExprIdBean(Boolean_Reg_Expr booleanRegExprIdBean)
	{
		this.booleanRegExprIdBean = booleanRegExprIdBean;
	}

	public Boolean_Reg_Expr getBooleanRegExprIdBean()
	{
		return this.booleanRegExprIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it holds only when
	 * STRING_EXPR_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long stringExprId)
	{
		return PredicateUtils.allPredicate(new Predicate[]
		{
			stringExprIdEqual(stringExprId)
		});
	}

	/**
	 * A null row is ignored; otherwise every column is copied, including nulls, so absent values
	 * overwrite earlier ones.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
			return;
		// A row from another table throws before any field changes, leaving the bean as it was.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		} else
		{
			// The casts require the row to hold a Long, a Long and an Integer; any other type
			// throws ClassCastException.
			this.setStringExprId((Long) row.get("STRING_EXPR_ID"));
			this.setBooleanRegExprId((Long) row.get("BOOLEAN_REG_EXPR_ID"));
			this.setGroupIndex((Integer) row.get("GROUP_INDEX"));
			return;
		}
	}

	/**
	 * Reads columns by position: 0 is STRING_EXPR_ID, 1 is BOOLEAN_REG_EXPR_ID and 2 is
	 * GROUP_INDEX, so the EntityRow column order must match.
	 */
	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow == null)
			return;
		if(!entityRow.getTableName().equals(this.getTableNameInDataBase()))
			throw new IllegalArgumentException("Table names do not match");
		// A full row overwrites all three fields; a partial row touches only the present
		// positions, for example only position 2 updates groupIndex and keeps both ids.
		if(entityRow.allColumnValuesPresent())
		{
			this.setStringExprId((Long) entityRow.get(0));
			this.setBooleanRegExprId((Long) entityRow.get(1));
			this.setGroupIndex((Integer) entityRow.get(2));
		} else
		{
			if(entityRow.isColumnValuePresent(0))
				this.setStringExprId((Long) entityRow.get(0));
			if(entityRow.isColumnValuePresent(1))
				this.setBooleanRegExprId((Long) entityRow.get(1));
			if(entityRow.isColumnValuePresent(2))
				this.setGroupIndex((Integer) entityRow.get(2));
		}
	}

	/**
	 * Resolves each non-null id to its referenced bean in the parent data set, stores it, and
	 * registers the link in the set's relation index under this table's column name.
	 */
	public void updateRelations()
	{
		String_Expressions stringMatcherGroupFkEntity = null;
		if(this.stringExprId != null)
		{
			// When STRING_EXPRESSION_ID is the referenced table's key, a direct key lookup is
			// used; otherwise the entity is found by an equality predicate on that column.
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				 com.zoho.creator.entitymodel.workengine.String_Expressions.StringExpressionsEntityKey key = new com.zoho.creator.entitymodel.workengine.String_Expressions.StringExpressionsEntityKey(this.stringExprId);
				stringMatcherGroupFkEntity = (String_Expressions) this.parentDataSet.getEntity("String_Expressions", key);
			} else
			{
				 com.zoho.creator.entitymodel.BeanPredicate stringMatcherGroupFkPredicate = String_Expressions.stringExpressionIdEqual(this.stringExprId);
				stringMatcherGroupFkEntity = (String_Expressions) this.parentDataSet.getEntity(stringMatcherGroupFkPredicate);
			}
		}
		// If no match is found, the bean field keeps whatever it held before; it is not cleared.
		if(stringMatcherGroupFkEntity != null)
		{
			this.setStringExprIdBean(stringMatcherGroupFkEntity);
			this.parentDataSet.updateRelationIndex(stringMatcherGroupFkEntity, this, "STRING_EXPR_ID");
		}
		Boolean_Reg_Expr stingMatcherGroupFk1Entity = null;
		if(this.booleanRegExprId != null)
		{
			// Same choice as above, between key lookup and predicate search, for the
			// Boolean_Reg_Expr reference.
			if(Boolean_Reg_Expr.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				  com.zoho.creator.entitymodel.workengine.Boolean_Reg_Expr.BooleanRegExprEntityKey key = new Boolean_Reg_Expr.BooleanRegExprEntityKey(this.booleanRegExprId);
				stingMatcherGroupFk1Entity = (Boolean_Reg_Expr) this.parentDataSet.getEntity("Boolean_Reg_Expr", key);
			} else
			{
				 com.zoho.creator.entitymodel.BeanPredicate stingMatcherGroupFk1Predicate = Boolean_Reg_Expr.booleanExpressionIdEqual(this.booleanRegExprId);
				stingMatcherGroupFk1Entity = (Boolean_Reg_Expr) this.parentDataSet.getEntity(stingMatcherGroupFk1Predicate);
			}
		}
		if(stingMatcherGroupFk1Entity != null)
		{
			this.setBooleanRegExprIdBean(stingMatcherGroupFk1Entity);
			this.parentDataSet.updateRelationIndex(stingMatcherGroupFk1Entity, this, "BOOLEAN_REG_EXPR_ID");
		}
	}

	/**
	 * Tests one column against a value: key is the column name, and operation is one of 0, 1 or 4
	 * to 9, the same codes the static factories below pass to BeanPredicate.
	 */
	public boolean evaluate(String key, Object valueToBeCompared, int operation)
	{
		if("STRING_EXPR_ID".equals(key))
			switch(operation)
			{
			case 0:
				return BeanPredicateUtil.equal(getStringExprId(), valueToBeCompared);

			case 1:
				return BeanPredicateUtil.notEqual(getStringExprId(), valueToBeCompared);

			case 4:
				// Ordering codes 4 to 7 cast the value to the column's type and codes 8 and 9 cast
				// it to a Collection, so a wrong type throws ClassCastException rather than
				// returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getStringExprId(), (Long) valueToBeCompared);

			case 5:
				return BeanPredicateUtil.greaterThan(getStringExprId(), (Long) valueToBeCompared);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getStringExprId(), (Long) valueToBeCompared);

			case 7:
				return BeanPredicateUtil.lessThan(getStringExprId(), (Long) valueToBeCompared);

			case 8:
				return BeanPredicateUtil.in(getStringExprId(), (Collection<Long>) valueToBeCompared);

			case 9:
				return BeanPredicateUtil.notIn(getStringExprId(), (Collection<Long>) valueToBeCompared);
			}
		if("BOOLEAN_REG_EXPR_ID".equals(key))
			switch(operation)
			{
			case 0:
				return BeanPredicateUtil.equal(getBooleanRegExprId(), valueToBeCompared);

			case 1:
				return BeanPredicateUtil.notEqual(getBooleanRegExprId(), valueToBeCompared);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getBooleanRegExprId(), (Long) valueToBeCompared);

			case 5:
				return BeanPredicateUtil.greaterThan(getBooleanRegExprId(), (Long) valueToBeCompared);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getBooleanRegExprId(), (Long) valueToBeCompared);

			case 7:
				return BeanPredicateUtil.lessThan(getBooleanRegExprId(), (Long) valueToBeCompared);

			case 8:
				return BeanPredicateUtil.in(getBooleanRegExprId(), (Collection<Long>) valueToBeCompared);

			case 9:
				return BeanPredicateUtil.notIn(getBooleanRegExprId(), (Collection<Long>) valueToBeCompared);
			}
		if("GROUP_INDEX".equals(key))
			switch(operation)
			{
			case 0:
				return BeanPredicateUtil.equal(getGroupIndex(), valueToBeCompared);

			case 1:
				return BeanPredicateUtil.notEqual(getGroupIndex(), valueToBeCompared);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getGroupIndex(), (Integer) valueToBeCompared);

			case 5:
				return BeanPredicateUtil.greaterThan(getGroupIndex(), (Integer) valueToBeCompared);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getGroupIndex(), (Integer) valueToBeCompared);

			case 7:
				return BeanPredicateUtil.lessThan(getGroupIndex(), (Integer) valueToBeCompared);

			case 8:
				return BeanPredicateUtil.in(getGroupIndex(), (Collection<Integer>) valueToBeCompared);

			case 9:
				return BeanPredicateUtil.notIn(getGroupIndex(), (Collection<Integer>) valueToBeCompared);
			}
		// Reached for an unknown column or an unlisted code: evaluate("GROUP_INDEX", 3, 2) matches
		// no case, skips the later key checks and returns false.
		return false;
	}

	/**
	 * Equality rests on STRING_EXPR_ID alone: two beans with null ids are equal, and
	 * BOOLEAN_REG_EXPR_ID and GROUP_INDEX are ignored. Because the check uses instanceof,
	 * subclasses can be equal too.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
			return false;
		if(this == object)
			return true;
		if(!(object instanceof String_Matcher_Group))
			return false;
		String_Matcher_Group passedString_Matcher_Group = (String_Matcher_Group) object;
		boolean isPassedStringExprIdNull = passedString_Matcher_Group.getStringExprId() == null;
		boolean isThisStringExprIdNull = this.stringExprId == null;
		if(isPassedStringExprIdNull || isThisStringExprIdNull)
		{
			if(isPassedStringExprIdNull != isThisStringExprIdNull)
				return false;
		} else
		if(!passedString_Matcher_Group.getStringExprId().equals(this.stringExprId))
			return false;
		return true;
	}

	/**
	 * With id 5, Long.hashCode gives 5 and the cache becomes -1 + 5 = 4. A null id returns -1
	 * uncomputed. Once the cache holds another value, later id changes do not alter it.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && this.stringExprId != null)
			this.hashCode += this.stringExprId.hashCode();
		return this.hashCode;
	}

	/**
	 * For id 5, a null regex id and group 2, the result is
	 * String_Matcher_Group={STRING_EXPR_ID=5,BOOLEAN_REG_EXPR_ID=null,GROUP_INDEX=2}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("STRING_EXPR_ID");
		sb.append(equal);
		sb.append(this.getStringExprId());
		sb.append(comma);
		sb.append("BOOLEAN_REG_EXPR_ID");
		sb.append(equal);
		sb.append(this.getBooleanRegExprId());
		sb.append(comma);
		sb.append("GROUP_INDEX");
		sb.append(equal);
		sb.append(this.getGroupIndex());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows
	public void writeExternal(ObjectOutput objectoutput) throws IOException
	{
		if(this.stringExprId == null)
		{
			objectoutput.writeByte(112);
		} else
		{
			objectoutput.writeByte(115);
			objectoutput.writeLong(this.stringExprId.longValue());
		}
		if(this.booleanRegExprId == null)
		{
			objectoutput.writeByte(112);
		} else
		{
			objectoutput.writeByte(115);
			objectoutput.writeLong(this.booleanRegExprId.longValue());
		}
		if(this.groupIndex == null)
		{
			objectoutput.writeByte(112);
		} else
		{
			objectoutput.writeByte(115);
			objectoutput.writeInt(this.groupIndex.intValue());
		}
	}

	/**
	 * Reads back in the write order, and any marker other than 112 means a value follows. A null
	 * field is left untouched, so it stays null only on a freshly constructed bean. parentDataSet
	 * is not restored.
	 */
	public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException
	{
		if(objectinput.readByte() != 112)
			this.stringExprId = Long.valueOf(objectinput.readLong());
		if(objectinput.readByte() != 112)
			this.booleanRegExprId = Long.valueOf(objectinput.readLong());
		if(objectinput.readByte() != 112)
			this.groupIndex = Integer.valueOf(objectinput.readInt());
	}

	/**
	 * Each factory tags one column with an operation code that matches evaluate: 0 equal, 1 not
	 * equal, 4 to 7 the ordering tests, and 8 or 9 list membership or its negation.
	 */
	public static BeanPredicate stringExprIdEqual(Long key)
	{
		return new BeanPredicate("String_Matcher_Group", "STRING_EXPR_ID", key, 0);
	}

	public static BeanPredicate stringExprIdGreaterThanOrEqual(Long key)
	{
		return new BeanPredicate("String_Matcher_Group", "STRING_EXPR_ID", key, 4);
	}

	public static BeanPredicate stringExprIdGreaterThan(Long key)
	{
		return new BeanPredicate("String_Matcher_Group", "STRING_EXPR_ID", key, 5);
	}

	public static BeanPredicate stringExprIdIn(List<Long> key)
	{
		return new BeanPredicate("String_Matcher_Group", "STRING_EXPR_ID", key, 8);
	}

	public static BeanPredicate stringExprIdLessThanOrEqual(Long key)
	{
		return new BeanPredicate("String_Matcher_Group", "STRING_EXPR_ID", key, 6);
	}

	public static BeanPredicate stringExprIdLessThan(Long key)
	{
		return new BeanPredicate("String_Matcher_Group", "STRING_EXPR_ID", key, 7);
	}

	public static BeanPredicate stringExprIdNotEqual(Long key)
	{
		return new BeanPredicate("String_Matcher_Group", "STRING_EXPR_ID", key, 1);
	}

	public static BeanPredicate stringExprIdNotIn(List<Long> key)
	{
		return new BeanPredicate("String_Matcher_Group", "STRING_EXPR_ID", key, 9);
	}

	public static BeanPredicate booleanRegExprIdEqual(Long key)
	{
		return new BeanPredicate("String_Matcher_Group", "BOOLEAN_REG_EXPR_ID", key, 0);
	}

	public static BeanPredicate booleanRegExprIdGreaterThanOrEqual(Long key)
	{
		return new BeanPredicate("String_Matcher_Group", "BOOLEAN_REG_EXPR_ID", key, 4);
	}

	public static BeanPredicate booleanRegExprIdGreaterThan(Long key)
	{
		return new BeanPredicate("String_Matcher_Group", "BOOLEAN_REG_EXPR_ID", key, 5);
	}

	public static BeanPredicate booleanRegExprIdIn(List<Long> key)
	{
		return new BeanPredicate("String_Matcher_Group", "BOOLEAN_REG_EXPR_ID", key, 8);
	}

	public static BeanPredicate booleanRegExprIdLessThanOrEqual(Long key)
	{
		return new BeanPredicate("String_Matcher_Group", "BOOLEAN_REG_EXPR_ID", key, 6);
	}

	public static BeanPredicate booleanRegExprIdLessThan(Long key)
	{
		return new BeanPredicate("String_Matcher_Group", "BOOLEAN_REG_EXPR_ID", key, 7);
	}

	public static BeanPredicate booleanRegExprIdNotEqual(Long key)
	{
		return new BeanPredicate("String_Matcher_Group", "BOOLEAN_REG_EXPR_ID", key, 1);
	}

	public static BeanPredicate booleanRegExprIdNotIn(List<Long> key)
	{
		return new BeanPredicate("String_Matcher_Group", "BOOLEAN_REG_EXPR_ID", key, 9);
	}

	public static BeanPredicate groupIndexEqual(Integer key)
	{
		return new BeanPredicate("String_Matcher_Group", "GROUP_INDEX", key, 0);
	}

	public static BeanPredicate groupIndexGreaterThanOrEqual(Integer key)
	{
		return new BeanPredicate("String_Matcher_Group", "GROUP_INDEX", key, 4);
	}

	public static BeanPredicate groupIndexGreaterThan(Integer key)
	{
		return new BeanPredicate("String_Matcher_Group", "GROUP_INDEX", key, 5);
	}

	public static BeanPredicate groupIndexIn(List<Integer> key)
	{
		return new BeanPredicate("String_Matcher_Group", "GROUP_INDEX", key, 8);
	}

	public static BeanPredicate groupIndexLessThanOrEqual(Integer key)
	{
		return new BeanPredicate("String_Matcher_Group", "GROUP_INDEX", key, 6);
	}

	public static BeanPredicate groupIndexLessThan(Integer key)
	{
		return new BeanPredicate("String_Matcher_Group", "GROUP_INDEX", key, 7);
	}

	public static BeanPredicate groupIndexNotEqual(Integer key)
	{
		return new BeanPredicate("String_Matcher_Group", "GROUP_INDEX", key, 1);
	}

	public static BeanPredicate groupIndexNotIn(List<Integer> key)
	{
		return new BeanPredicate("String_Matcher_Group", "GROUP_INDEX", key, 9);
	}

	/**
	 * Joins String_Expressions as the base table, on STRING_EXPRESSION_ID, to this table's
	 * STRING_EXPR_ID; joinType is passed through unchanged.
	 */
	public static Join getStringExprIdJoin(int joinType)
	{
		String baseTableColumns[] =
		{
			"STRING_EXPRESSION_ID"
		};
		String referencedTableColumns[] =
		{
			"STRING_EXPR_ID"
		};
		return new Join("String_Expressions", "String_Matcher_Group", baseTableColumns, referencedTableColumns, joinType);
	}

	/**
	 * Same column pairing with the tables swapped, so this table is the base and
	 * String_Expressions is the joined table.
	 */
	public static Join getReversedStringExprIdJoin(int joinType)
	{
		String referencedColumns[] =
		{
			"STRING_EXPRESSION_ID"
		};
		String baseTableColumns[] =
		{
			"STRING_EXPR_ID"
		};
		return new Join("String_Matcher_Group", "String_Expressions", baseTableColumns, referencedColumns, joinType);
	}

	public static Join getStringExprIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
	{
		String baseTableColumns[] =
		{
			"STRING_EXPRESSION_ID"
		};
		String referencedTableColumns[] =
		{
			"STRING_EXPR_ID"
		};
		// A null or empty alias yields the plain table name; any other alias is attached to that
		// table in the join.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("String_Expressions", baseTableAlias) : new Table("String_Expressions");
		Table refTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? new Table("String_Matcher_Group", referencedTableAlias) : new Table("String_Matcher_Group");
		return new Join(baseTable, refTable, baseTableColumns, referencedTableColumns, joinType);
	}

	public static Join getReversedStringExprIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
	{
		String referencedColumns[] =
		{
			"STRING_EXPRESSION_ID"
		};
		String baseTableColumns[] =
		{
			"STRING_EXPR_ID"
		};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("String_Matcher_Group", baseTableAlias) : new Table("String_Matcher_Group");
		Table refTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? new Table("String_Expressions", referencedTableAlias) : new Table("String_Expressions");
		return new Join(baseTable, refTable, baseTableColumns, referencedColumns, joinType);
	}

	/**
	 * Joins Boolean_Reg_Expr as the base table, on BOOLEAN_EXPRESSION_ID, to this table's
	 * BOOLEAN_REG_EXPR_ID.
	 */
	public static Join getBooleanRegExprIdJoin(int joinType)
	{
		String baseTableColumns[] =
		{
			"BOOLEAN_EXPRESSION_ID"
		};
		String referencedTableColumns[] =
		{
			"BOOLEAN_REG_EXPR_ID"
		};
		return new Join("Boolean_Reg_Expr", "String_Matcher_Group", baseTableColumns, referencedTableColumns, joinType);
	}

	/**
	 * Reversed form puts this table first and Boolean_Reg_Expr second, on the same column pair.
	 */
	public static Join getReversedBooleanRegExprIdJoin(int joinType)
	{
		String referencedColumns[] =
		{
			"BOOLEAN_EXPRESSION_ID"
		};
		String baseTableColumns[] =
		{
			"BOOLEAN_REG_EXPR_ID"
		};
		return new Join("String_Matcher_Group", "Boolean_Reg_Expr", baseTableColumns, referencedColumns, joinType);
	}

	public static Join getBooleanRegExprIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
	{
		String baseTableColumns[] =
		{
			"BOOLEAN_EXPRESSION_ID"
		};
		String referencedTableColumns[] =
		{
			"BOOLEAN_REG_EXPR_ID"
		};
		// Alias handling matches the String_Expressions variant: a null or empty alias means the
		// table is not aliased.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Boolean_Reg_Expr", baseTableAlias) : new Table("Boolean_Reg_Expr");
		Table refTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? new Table("String_Matcher_Group", referencedTableAlias) : new Table("String_Matcher_Group");
		return new Join(baseTable, refTable, baseTableColumns, referencedTableColumns, joinType);
	}

	public static Join getReversedBooleanRegExprIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
	{
		String referencedColumns[] =
		{
			"BOOLEAN_EXPRESSION_ID"
		};
		String baseTableColumns[] =
		{
			"BOOLEAN_REG_EXPR_ID"
		};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("String_Matcher_Group", baseTableAlias) : new Table("String_Matcher_Group");
		Table refTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? new Table("Boolean_Reg_Expr", referencedTableAlias) : new Table("Boolean_Reg_Expr");
		return new Join(baseTable, refTable, baseTableColumns, referencedColumns, joinType);
	}
}
