/*
 * Maps one row of the Bool_Const_Comp_Str table, keyed by BOOLEAN_EXPRESSION_ID, to a bean with
 * six nullable column fields. Values arrive through the two update methods from a database Row or
 * an EntityRow. updateRelations then uses the parent data set to resolve the two foreign ids into
 * linked Boolean_Expressions and String_Expressions beans. evaluate applies numeric operator codes
 * to a named column for in-memory filtering, and the static factory methods build BeanPredicate
 * objects that carry those same codes. The Join builders link this table to its two referenced
 * tables for queries, and writeExternal/readExternal give a compact null-marked stream form.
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
 * This class contains mapping for Boolean_Expression_Id, Operator, Constant, Right_Expression_Id, Leading_Space and Trailing_Space of the Bool_Const_Comp_Str table
 */
public class Bool_Const_Comp_Str implements Entity, Externalizable
{
	/**
	 * Written into Java serialization streams and checked when they are read, so changing it makes
	 * streams written with the old value unreadable by this class.
	 */
	static final long serialVersionUID = -2020184570;

	/**
	 * Cache for hashCode(), with -1 meaning not yet computed; every constructor starts it at -1,
	 * and the setters never reset it.
	 */
	private int hashCode = -1;
	/**
	 * Lookup scope for updateRelations; it is not written by writeExternal, so a deserialized bean
	 * has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Initializes an instance of Bool_Const_Comp_Str class
	 */
	public Bool_Const_Comp_Str()
	{
		hashCode = -1;
	}

	/**
	 * Initializes Bool_Const_Comp_Str object under the specified data set
	 * @param parentDataSet - parent entity data set
	 */
	public Bool_Const_Comp_Str(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Constructor to create a copy of the entity and associate it with other data set
	 * @param parentDataSet data set to which this bean belongs to
	 * @param entity entity to be copied
	 */
	public Bool_Const_Comp_Str(EntityDataSet parentDataSet, Bool_Const_Comp_Str entity)
	{
		// Only the six column values are copied; the linked beans stay null and the hash cache is
		// rebuilt, so updateRelations must run again under the new data set.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.booleanExpressionId = entity.getBooleanExpressionId();
		this.constant = entity.getConstant();
		this.leadingSpace = entity.getLeadingSpace();
		this.trailingSpace = entity.getTrailingSpace();
		this.operator = entity.getOperator();
		this.rightExpressionId = entity.getRightExpressionId();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Each call returns a new instance bound to the given data set; this bean is left
		// unchanged.
		return new Bool_Const_Comp_Str(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		// Both update methods compare the incoming row's table name with this exact string and
		// reject any mismatch.
		return "Bool_Const_Comp_Str";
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

	// Representation class for the Primary key field(s) of Bool_Const_Comp_Str
	public static class BoolConstCompStrEntityKey implements EntityKey
	{
		private final long booleanExpressionId;
		private final int hashCode;

		public BoolConstCompStrEntityKey(long booleanExpressionId)
		{
			// The key is immutable, so its hash is computed once here; for example, id 42 gives
			// Long.hashCode(42) = 42.
			this.booleanExpressionId = booleanExpressionId;
			hashCode = Long.hashCode(booleanExpressionId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}

			// Uses exact class comparison, so an instance of a subclass is never equal to this
			// key; that check makes the cast below valid.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}

			EntityKey passedEntityKey = (EntityKey)object;
			BoolConstCompStrEntityKey passedBoolConstCompStrEntityKey = (BoolConstCompStrEntityKey)passedEntityKey;

			if (this.booleanExpressionId != passedBoolConstCompStrEntityKey.booleanExpressionId)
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
			// Renders only the id in brackets, for example "[42]".
			return "[" + this.booleanExpressionId + "]";
		}
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so booleanExpressionId must be non-null here
		// or unboxing throws NullPointerException.
		EntityKey primaryKey = new BoolConstCompStrEntityKey(this.booleanExpressionId);

		return primaryKey;
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Bool_Const_Comp_Str");

		// The row carries only the primary-key column; the other five columns are left unset.
		row.set("BOOLEAN_EXPRESSION_ID", this.booleanExpressionId);

		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Const_Comp_Str", "BOOLEAN_EXPRESSION_ID");
		// Built fresh on each call from the current id, so it follows later changes made through
		// setBooleanExpressionId.
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, this.booleanExpressionId, 0);

		return pkCriteria;
	}

	/**
	 * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = { "BOOLEAN_EXPRESSION_ID" };
	private Long booleanExpressionId;
	private String constant;
	private Integer leadingSpace;
	private Integer trailingSpace;
	private Integer operator;
	private Long rightExpressionId;

	/**
	 * Linked beans filled by updateRelations; they are not copied, serialized or compared in
	 * equals.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	private String_Expressions rightExpressionIdBean;

	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, so a caller writing into it changes what
		// isPrimaryKey checks for every instance.
		return pkColumns;
	}

	public static boolean isPrimaryKey(String... keys)
	{
		// Returns true only if every given name is a primary-key column: ("BOOLEAN_EXPRESSION_ID")
		// gives true, ("BOOLEAN_EXPRESSION_ID", "CONSTANT") gives false, and an empty argument
		// list gives true.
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
		// Column names match exactly and case-sensitively, in the same upper-case form that
		// update(Row) reads.
		if ("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			return getBooleanExpressionId();
		}
		else if ("CONSTANT".equals(columnName))
		{
			return getConstant();
		}
		else if ("LEADING_SPACE".equals(columnName))
		{
			return getLeadingSpace();
		}
		else if ("TRAILING_SPACE".equals(columnName))
		{
			return getTrailingSpace();
		}
		else if ("OPERATOR".equals(columnName))
		{
			return getOperator();
		}
		else if ("RIGHT_EXPRESSION_ID".equals(columnName))
		{
			return getRightExpressionId();
		}
		// An unknown column name also yields null, so a caller cannot tell it apart from a column
		// whose value is null.
		return null;
	}

	/**
	* This method sets the value for the field Boolean_Expression_Id 
	* @param booleanExpressionId The value the field has to be set
	*/
	public void setBooleanExpressionId(Long booleanExpressionId)
	{
		// Changing the id after hashCode() has been called does not refresh the cached hash.
		this.booleanExpressionId = booleanExpressionId;
	}

	/**
	* This method returns the value of the field Boolean_Expression_Id 
	* @return booleanExpressionId
	*/
	public Long getBooleanExpressionId()
	{
		return this.booleanExpressionId;
	}

	/**
	* This method sets the value for the field Constant 
	* @param constant The value the field has to be set
	*/
	public void setConstant(String constant)
	{
		this.constant = constant;
	}

	/**
	* This method returns the value of the field Constant 
	* @return constant
	*/
	public String getConstant()
	{
		return this.constant;
	}

	/**
	* This method sets the value for the field Leading_Space 
	* @param leadingSpace The value the field has to be set
	*/
	public void setLeadingSpace(Integer leadingSpace)
	{
		this.leadingSpace = leadingSpace;
	}

	/**
	* This method returns the value of the field Leading_Space 
	* @return leadingSpace
	*/
	public Integer getLeadingSpace()
	{
		return this.leadingSpace;
	}

	/**
	* This method sets the value for the field Trailing_Space 
	* @param trailingSpace The value the field has to be set
	*/
	public void setTrailingSpace(Integer trailingSpace)
	{
		this.trailingSpace = trailingSpace;
	}

	/**
	* This method returns the value of the field Trailing_Space 
	* @return trailingSpace
	*/
	public Integer getTrailingSpace()
	{
		return this.trailingSpace;
	}

	/**
	* This method sets the value for the field Operator 
	* @param operator The value the field has to be set
	*/
	public void setOperator(Integer operator)
	{
		this.operator = operator;
	}

	/**
	* This method returns the value of the field Operator 
	* @return operator
	*/
	public Integer getOperator()
	{
		return this.operator;
	}

	/**
	* This method sets the value for the field Right_Expression_Id 
	* @param rightExpressionId The value the field has to be set
	*/
	public void setRightExpressionId(Long rightExpressionId)
	{
		this.rightExpressionId = rightExpressionId;
	}

	/**
	* This method returns the value of the field Right_Expression_Id 
	* @return rightExpressionId
	*/
	public Long getRightExpressionId()
	{
		return this.rightExpressionId;
	}

	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
	{
		// Sets only the linked bean; booleanExpressionId is not changed to match it.
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}

	/**
	* This method is used to get the entity bean associated with this current entity of the field Boolean_Expression_Id
	* @return booleanExpressionIdBean
	*/
	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return this.booleanExpressionIdBean;
	}

	public void setRightExpressionIdBean(String_Expressions rightExpressionIdBean)
	{
		this.rightExpressionIdBean = rightExpressionIdBean;
	}

	/**
	* This method is used to get the entity bean associated with this current entity of the field Right_Expression_Id
	* @return rightExpressionIdBean
	*/
	public String_Expressions getRightExpressionIdBean()
	{
		return this.rightExpressionIdBean;
	}

	public static Predicate getPKPredicate(Long booleanExpressionId)
	{
		// Wraps the single id predicate in an all-of predicate, so the result matches exactly when
		// booleanExpressionIdEqual(id) matches.
		Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[] { booleanExpressionIdEqual(booleanExpressionId) });
		return pkPredicate;
	}

	/**
	* This method is used to update the current bean values through a normal DB Row
	* @param row - DB row
	*/
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the bean unchanged instead of clearing it.
		if (row == null)
		{
			return;
		}

		// Compares against the row's original table name, so a row whose table name differs from
		// "Bool_Const_Comp_Str" is rejected before any field is touched.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All six fields are overwritten; a missing or null column sets its field to null, and a
		// value of another type throws ClassCastException.
		setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));

		setConstant((String)row.get("CONSTANT"));

		setLeadingSpace((Integer)row.get("LEADING_SPACE"));

		setTrailingSpace((Integer)row.get("TRAILING_SPACE"));

		setOperator((Integer)row.get("OPERATOR"));

		setRightExpressionId((Long)row.get("RIGHT_EXPRESSION_ID"));

	}

	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			// The same table-name guard as update(Row), applied only when the row is not null.
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}

			// Columns are read by position: 0 BOOLEAN_EXPRESSION_ID, 1 CONSTANT, 2 LEADING_SPACE,
			// 3 TRAILING_SPACE, 4 OPERATOR, 5 RIGHT_EXPRESSION_ID, so this order must match how
			// the EntityRow is built.
			if (row.allColumnValuesPresent())
			{
				setBooleanExpressionId((Long) row.get(0));

				setConstant((String) row.get(1));

				setLeadingSpace((Integer) row.get(2));

				setTrailingSpace((Integer) row.get(3));

				setOperator((Integer) row.get(4));

				setRightExpressionId((Long) row.get(5));

			}
			else
			{
				// For a partial row, only the columns that are present are written, and every
				// other field keeps its current value; this lets a partial fetch be merged into an
				// existing bean.
				if (row.isColumnValuePresent(0))
				{
					setBooleanExpressionId((Long) row.get(0));
				}

				if (row.isColumnValuePresent(1))
				{
					setConstant((String) row.get(1));
				}

				if (row.isColumnValuePresent(2))
				{
					setLeadingSpace((Integer) row.get(2));
				}

				if (row.isColumnValuePresent(3))
				{
					setTrailingSpace((Integer) row.get(3));
				}

				if (row.isColumnValuePresent(4))
				{
					setOperator((Integer) row.get(4));
				}

				if (row.isColumnValuePresent(5))
				{
					setRightExpressionId((Long) row.get(5));
				}

			}
		}
	}

	/**
	* This method is used to update the relations of this bean with other entities
	*/
	public void updateRelations()
	{
		// Link the referenced Boolean_Expressions entity
		Boolean_Expressions boolConstCompStrFkEntity = null;
		// A null id skips the lookup entirely, so parentDataSet is used only when at least one
		// foreign id is set and must be non-null in that case.
		if (this.booleanExpressionId != null)
		{
			// If BOOLEAN_EXPRESSION_ID is the target's primary key, the data set is queried by
			// entity key; otherwise it is queried with an equality predicate on that column.
			if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				EntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
				boolConstCompStrFkEntity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions", key);
			}
			else
			{
				BeanPredicate boolConstCompStrFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);

				boolConstCompStrFkEntity = (Boolean_Expressions)parentDataSet.getEntity(boolConstCompStrFkPredicate);
			}
		}
		// When no target is found, the link set by an earlier call is left in place rather than
		// cleared.
		if (boolConstCompStrFkEntity != null)
		{
			setBooleanExpressionIdBean(boolConstCompStrFkEntity);

			// Records the link in the data set's relation index under this bean's column name, in
			// addition to storing it on the bean.
			parentDataSet.updateRelationIndex(boolConstCompStrFkEntity, this, "BOOLEAN_EXPRESSION_ID");

		}
		// Link the referenced String_Expressions entity
		String_Expressions boolConstCompStrFk1Entity = null;
		if (this.rightExpressionId != null)
		{
			// The right id is matched against String_Expressions' STRING_EXPRESSION_ID, not a
			// column of the same name, and resolved by the same choice of key lookup or predicate.
			if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				EntityKey key = new String_Expressions.StringExpressionsEntityKey(this.rightExpressionId);
				boolConstCompStrFk1Entity = (String_Expressions)parentDataSet.getEntity("String_Expressions", key);
			}
			else
			{
				BeanPredicate boolConstCompStrFk1Predicate = String_Expressions.stringExpressionIdEqual(this.rightExpressionId);

				boolConstCompStrFk1Entity = (String_Expressions)parentDataSet.getEntity(boolConstCompStrFk1Predicate);
			}
		}
		if (boolConstCompStrFk1Entity != null)
		{
			setRightExpressionIdBean(boolConstCompStrFk1Entity);

			parentDataSet.updateRelationIndex(boolConstCompStrFk1Entity, this, "RIGHT_EXPRESSION_ID");

		}

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Dispatches first on the column, then on the operator code: 0 equal, 1 not equal, 4 at
		// least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. For example,
		// evaluate("LEADING_SPACE", 3, 5) calls BeanPredicateUtil.greaterThan(getLeadingSpace(),
		// 3).
		if ("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getBooleanExpressionId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);
				}
				case 4:
				{
					// The ordering codes cast value to the column's type, so passing an Integer
					// for this Long column throws ClassCastException; codes 0 and 1 accept any
					// Object.
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (java.lang.Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (java.lang.Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (java.lang.Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (java.lang.Long)value);
				}
				case 8:
				{
					// Codes 8 and 9 require value to be a Collection.
					return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection)value);
				}			}
		}
		else if ("CONSTANT".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getConstant(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getConstant(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getConstant(), (java.lang.String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getConstant(), (java.lang.String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getConstant(), (java.lang.String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getConstant(), (java.lang.String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getConstant(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getConstant(), (Collection)value);
				}
				// Codes 10 to 13 (starts with, ends with, contains, not contains) exist only for
				// the CONSTANT column; on the other columns they fall through to false.
				case 10:
				{
					return BeanPredicateUtil.startsWith(getConstant(), (java.lang.String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getConstant(), (java.lang.String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getConstant(), (java.lang.String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getConstant(), (java.lang.String)value);
				}			}
		}
		else if ("LEADING_SPACE".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getLeadingSpace(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getLeadingSpace(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getLeadingSpace(), (java.lang.Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getLeadingSpace(), (java.lang.Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getLeadingSpace(), (java.lang.Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getLeadingSpace(), (java.lang.Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getLeadingSpace(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getLeadingSpace(), (Collection)value);
				}			}
		}
		else if ("TRAILING_SPACE".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getTrailingSpace(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getTrailingSpace(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTrailingSpace(), (java.lang.Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getTrailingSpace(), (java.lang.Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getTrailingSpace(), (java.lang.Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getTrailingSpace(), (java.lang.Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getTrailingSpace(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getTrailingSpace(), (Collection)value);
				}			}
		}
		else if ("OPERATOR".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getOperator(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getOperator(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (java.lang.Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getOperator(), (java.lang.Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getOperator(), (java.lang.Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getOperator(), (java.lang.Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getOperator(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getOperator(), (Collection)value);
				}			}
		}
		else if ("RIGHT_EXPRESSION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getRightExpressionId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getRightExpressionId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getRightExpressionId(), (java.lang.Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getRightExpressionId(), (java.lang.Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getRightExpressionId(), (java.lang.Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getRightExpressionId(), (java.lang.Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getRightExpressionId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getRightExpressionId(), (Collection)value);
				}			}
		}
		// Reached for an unknown column or an operator code with no case, such as 2 or 3, so those
		// inputs return false instead of throwing.
		return false;
	}


	@Override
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

		if (!(object instanceof Bool_Const_Comp_Str))
		{
			return false;
		}

		Bool_Const_Comp_Str passedBool_Const_Comp_Str = (Bool_Const_Comp_Str)object;
		// Equality depends on booleanExpressionId alone: two beans with equal ids, or with both
		// ids null, are equal whatever their other columns hold.
		boolean isPassedBooleanExpressionIdNull = passedBool_Const_Comp_Str.getBooleanExpressionId()==null;
		boolean isThisBooleanExpressionIdNull = this.booleanExpressionId==null;
		if (!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull)
		{
			if (!passedBool_Const_Comp_Str.getBooleanExpressionId().equals(this.booleanExpressionId))
			{
				return false;
			}
		}
		else if (isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed lazily from -1: id 5 gives -1 + 5 = 4, which is then cached. A null id leaves
		// -1, and so does id 0, so in those cases the value is recomputed on each call but stays
		// the same.
		if (this.hashCode == -1)
			if (this.booleanExpressionId != null)
			{
				this.hashCode += this.booleanExpressionId.hashCode();
			}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		// For example, a bean with only id 5 set prints
		// Bool_Const_Comp_Str={BOOLEAN_EXPRESSION_ID=5,CONSTANT=null,LEADING_SPACE=null,TRAILING_SPACE=null,OPERATOR=null,RIGHT_EXPRESSION_ID=null}.
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getBooleanExpressionId());
		sb.append(comma);
		sb.append("CONSTANT");
		sb.append(equal);
		sb.append(this.getConstant());
		sb.append(comma);
		sb.append("LEADING_SPACE");
		sb.append(equal);
		sb.append(this.getLeadingSpace());
		sb.append(comma);
		sb.append("TRAILING_SPACE");
		sb.append(equal);
		sb.append(this.getTrailingSpace());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		sb.append(comma);
		sb.append("RIGHT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getRightExpressionId());
		sb.append("}");

		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in a fixed order that readExternal repeats; adding, removing or
		// reordering a field here without the same change there corrupts every later field.
		if (this.booleanExpressionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);

			out.writeLong(this.booleanExpressionId);
		}

		if (this.constant == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);

			// writeUTF throws UTFDataFormatException if the modified-UTF-8 encoding of the
			// constant exceeds 65535 bytes.
			out.writeUTF(this.constant);
		}

		if (this.leadingSpace == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);

			out.writeInt(this.leadingSpace);
		}

		if (this.trailingSpace == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);

			out.writeInt(this.trailingSpace);
		}

		if (this.operator == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);

			out.writeInt(this.operator);
		}

		if (this.rightExpressionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);

			out.writeLong(this.rightExpressionId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{

		byte BOOLEAN_EXPRESSION_IDNullCheck;

		BOOLEAN_EXPRESSION_IDNullCheck = in.readByte();

		// Any marker other than 112 is treated as a present value, and a field marked 112 is left
		// as it is, which is null on an instance made by the no-argument constructor.
		if (BOOLEAN_EXPRESSION_IDNullCheck != 112)
		{
			// Reads mirror writeExternal's types exactly (long, UTF, int, int, int, long); a
			// mismatch would misalign every field that follows.
			this.booleanExpressionId = in.readLong();
		}

		byte CONSTANTNullCheck;

		CONSTANTNullCheck = in.readByte();

		if (CONSTANTNullCheck != 112)
		{
			this.constant = in.readUTF();
		}

		byte LEADING_SPACENullCheck;

		LEADING_SPACENullCheck = in.readByte();

		if (LEADING_SPACENullCheck != 112)
		{
			this.leadingSpace = in.readInt();
		}

		byte TRAILING_SPACENullCheck;

		TRAILING_SPACENullCheck = in.readByte();

		if (TRAILING_SPACENullCheck != 112)
		{
			this.trailingSpace = in.readInt();
		}

		byte OPERATORNullCheck;

		OPERATORNullCheck = in.readByte();

		if (OPERATORNullCheck != 112)
		{
			this.operator = in.readInt();
		}

		byte RIGHT_EXPRESSION_IDNullCheck;

		RIGHT_EXPRESSION_IDNullCheck = in.readByte();

		if (RIGHT_EXPRESSION_IDNullCheck != 112)
		{
			this.rightExpressionId = in.readLong();
		}

	}

	/**
	 * Each factory pairs this table and a column with a value and the same operator code that
	 * evaluate handles, such as 0 for equality here.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
	}

	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
	}

	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
	}

	/**
	 * The In and NotIn variants take a List, which satisfies the Collection cast in evaluate's
	 * cases 8 and 9.
	 */
	public static BeanPredicate booleanExpressionIdIn(List<java.lang.Long> booleanExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
	}

	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
	}

	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
	}

	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
	}

	public static BeanPredicate booleanExpressionIdNotIn(List<java.lang.Long> booleanExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
	}

	/**
	 * The string-match factories use codes 10 to 13, which evaluate supports only for CONSTANT.
	 */
	public static BeanPredicate constantContains(String constant)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "CONSTANT", constant, 12);
	}

	public static BeanPredicate constantEndsWith(String constant)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "CONSTANT", constant, 11);
	}

	public static BeanPredicate constantNotContains(String constant)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "CONSTANT", constant, 13);
	}

	public static BeanPredicate constantStartsWith(String constant)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "CONSTANT", constant, 10);
	}

	public static BeanPredicate constantEqual(String constant)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "CONSTANT", constant, 0);
	}

	public static BeanPredicate constantIn(List<java.lang.String> constant)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "CONSTANT", constant, 8);
	}

	public static BeanPredicate constantNotEqual(String constant)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "CONSTANT", constant, 1);
	}

	public static BeanPredicate constantNotIn(List<java.lang.String> constant)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "CONSTANT", constant, 9);
	}

	public static BeanPredicate leadingSpaceEqual(Integer leadingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "LEADING_SPACE", leadingSpace, 0);
	}

	public static BeanPredicate leadingSpaceGreaterThanOrEqual(Integer leadingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "LEADING_SPACE", leadingSpace, 4);
	}

	public static BeanPredicate leadingSpaceGreaterThan(Integer leadingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "LEADING_SPACE", leadingSpace, 5);
	}

	public static BeanPredicate leadingSpaceIn(List<java.lang.Integer> leadingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "LEADING_SPACE", leadingSpace, 8);
	}

	public static BeanPredicate leadingSpaceLessThanOrEqual(Integer leadingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "LEADING_SPACE", leadingSpace, 6);
	}

	public static BeanPredicate leadingSpaceLessThan(Integer leadingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "LEADING_SPACE", leadingSpace, 7);
	}

	public static BeanPredicate leadingSpaceNotEqual(Integer leadingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "LEADING_SPACE", leadingSpace, 1);
	}

	public static BeanPredicate leadingSpaceNotIn(List<java.lang.Integer> leadingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "LEADING_SPACE", leadingSpace, 9);
	}

	public static BeanPredicate trailingSpaceEqual(Integer trailingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "TRAILING_SPACE", trailingSpace, 0);
	}

	public static BeanPredicate trailingSpaceGreaterThanOrEqual(Integer trailingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "TRAILING_SPACE", trailingSpace, 4);
	}

	public static BeanPredicate trailingSpaceGreaterThan(Integer trailingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "TRAILING_SPACE", trailingSpace, 5);
	}

	public static BeanPredicate trailingSpaceIn(List<java.lang.Integer> trailingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "TRAILING_SPACE", trailingSpace, 8);
	}

	public static BeanPredicate trailingSpaceLessThanOrEqual(Integer trailingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "TRAILING_SPACE", trailingSpace, 6);
	}

	public static BeanPredicate trailingSpaceLessThan(Integer trailingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "TRAILING_SPACE", trailingSpace, 7);
	}

	public static BeanPredicate trailingSpaceNotEqual(Integer trailingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "TRAILING_SPACE", trailingSpace, 1);
	}

	public static BeanPredicate trailingSpaceNotIn(List<java.lang.Integer> trailingSpace)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "TRAILING_SPACE", trailingSpace, 9);
	}

	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "OPERATOR", operator, 0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "OPERATOR", operator, 4);
	}

	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "OPERATOR", operator, 5);
	}

	public static BeanPredicate operatorIn(List<java.lang.Integer> operator)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "OPERATOR", operator, 8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "OPERATOR", operator, 6);
	}

	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "OPERATOR", operator, 7);
	}

	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "OPERATOR", operator, 1);
	}

	public static BeanPredicate operatorNotIn(List<java.lang.Integer> operator)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "OPERATOR", operator, 9);
	}

	public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 0);
	}

	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 4);
	}

	public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 5);
	}

	public static BeanPredicate rightExpressionIdIn(List<java.lang.Long> rightExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 8);
	}

	public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 6);
	}

	public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 7);
	}

	public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 1);
	}

	public static BeanPredicate rightExpressionIdNotIn(List<java.lang.Long> rightExpressionId)
	{
		return new BeanPredicate("Bool_Const_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 9);
	}

	public static Join getBooleanExpressionIdJoin(int joinType)
	{
		// Passes Boolean_Expressions and its column array to Join first and this table second,
		// both matched on BOOLEAN_EXPRESSION_ID.
		String baseTableColumns[] = { "BOOLEAN_EXPRESSION_ID" };
		String referredTableColumns[] = { "BOOLEAN_EXPRESSION_ID" };
		Join join = new Join("Boolean_Expressions", "Bool_Const_Comp_Str", baseTableColumns, referredTableColumns, joinType);

		return join;
	}

	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String baseTableColumns[] = { "BOOLEAN_EXPRESSION_ID" };
		String referredTableColumns[] = { "BOOLEAN_EXPRESSION_ID" };
		// Swaps both the table order and the column arrays, so this table and its column come
		// first.
		Join join = new Join("Bool_Const_Comp_Str", "Boolean_Expressions", referredTableColumns, baseTableColumns, joinType);

		return join;
	}

	public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
	{
		String baseTableColumns[] = { "BOOLEAN_EXPRESSION_ID" };
		String referredTableColumns[] = { "BOOLEAN_EXPRESSION_ID" };

		Table baseTableObject;
		// A null or empty alias gives an unaliased table, and the aliases attach to the tables by
		// their position in the resulting join.
		if (baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTableObject = new Table("Boolean_Expressions");
		}
		else
		{
			baseTableObject = new Table("Boolean_Expressions", baseTableAlias);
		}

		Table referredTableObject;
		if (referredTableAlias == null || referredTableAlias.isEmpty())
		{
			referredTableObject = new Table("Bool_Const_Comp_Str");
		}
		else
		{
			referredTableObject = new Table("Bool_Const_Comp_Str", referredTableAlias);
		}

		Join join = new Join(baseTableObject, referredTableObject, baseTableColumns, referredTableColumns, joinType);

		return join;
	}

	public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
	{
		String baseTableColumns[] = { "BOOLEAN_EXPRESSION_ID" };
		String referredTableColumns[] = { "BOOLEAN_EXPRESSION_ID" };

		Table baseTableObject;
		// Aliases follow the tables' positions in the reversed join: ("a", "b") gives
		// Bool_Const_Comp_Str as "a" first and Boolean_Expressions as "b" second.
		if (referredTableAlias == null || referredTableAlias.isEmpty())
		{
			baseTableObject = new Table("Boolean_Expressions");
		}
		else
		{
			baseTableObject = new Table("Boolean_Expressions", referredTableAlias);
		}

		Table referredTableObject;
		if (baseTableAlias == null || baseTableAlias.isEmpty())
		{
			referredTableObject = new Table("Bool_Const_Comp_Str");
		}
		else
		{
			referredTableObject = new Table("Bool_Const_Comp_Str", baseTableAlias);
		}

		Join join = new Join(referredTableObject, baseTableObject, referredTableColumns, baseTableColumns, joinType);

		return join;
	}

	public static Join getRightExpressionIdJoin(int joinType)
	{
		// Unlike the boolean join, the two sides use different columns:
		// String_Expressions.STRING_EXPRESSION_ID is matched against this table's
		// RIGHT_EXPRESSION_ID.
		String baseTableColumns[] = { "STRING_EXPRESSION_ID" };
		String referredTableColumns[] = { "RIGHT_EXPRESSION_ID" };
		Join join = new Join("String_Expressions", "Bool_Const_Comp_Str", baseTableColumns, referredTableColumns, joinType);

		return join;
	}

	public static Join getReversedRightExpressionIdJoin(int joinType)
	{
		String baseTableColumns[] = { "STRING_EXPRESSION_ID" };
		String referredTableColumns[] = { "RIGHT_EXPRESSION_ID" };
		// The same pairing as above, with this table and RIGHT_EXPRESSION_ID placed first.
		Join join = new Join("Bool_Const_Comp_Str", "String_Expressions", referredTableColumns, baseTableColumns, joinType);

		return join;
	}

	public static Join getRightExpressionIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
	{
		String baseTableColumns[] = { "STRING_EXPRESSION_ID" };
		String referredTableColumns[] = { "RIGHT_EXPRESSION_ID" };

		Table baseTableObject;
		if (baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTableObject = new Table("String_Expressions");
		}
		else
		{
			baseTableObject = new Table("String_Expressions", baseTableAlias);
		}

		Table referredTableObject;
		if (referredTableAlias == null || referredTableAlias.isEmpty())
		{
			referredTableObject = new Table("Bool_Const_Comp_Str");
		}
		else
		{
			referredTableObject = new Table("Bool_Const_Comp_Str", referredTableAlias);
		}

		Join join = new Join(baseTableObject, referredTableObject, baseTableColumns, referredTableColumns, joinType);

		return join;
	}

	public static Join getReversedRightExpressionIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
	{
		String baseTableColumns[] = { "STRING_EXPRESSION_ID" };
		String referredTableColumns[] = { "RIGHT_EXPRESSION_ID" };

		// As in the reversed boolean join, baseTableAlias names this table and referredTableAlias
		// names String_Expressions, because this table comes first here.
		Table baseTableObject;
		if (referredTableAlias == null || referredTableAlias.isEmpty())
		{
			baseTableObject = new Table("String_Expressions");
		}
		else
		{
			baseTableObject = new Table("String_Expressions", referredTableAlias);
		}

		Table referredTableObject;
		if (baseTableAlias == null || baseTableAlias.isEmpty())
		{
			referredTableObject = new Table("Bool_Const_Comp_Str");
		}
		else
		{
			referredTableObject = new Table("Bool_Const_Comp_Str", baseTableAlias);
		}

		Join join = new Join(referredTableObject, baseTableObject, referredTableColumns, baseTableColumns, joinType);

		return join;
	}

}
