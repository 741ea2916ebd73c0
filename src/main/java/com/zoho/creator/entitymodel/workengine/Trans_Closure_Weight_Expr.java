/*
 * Holds one row of the Trans_Closure_Weight_Expr table as a mutable entity keyed by VIEW_ID. It
 * has two foreign keys: VIEW_ID points to Trans_Closure_Operator, and WEIGHT_ATTRIBUTE_EXPID
 * points to Integral_Expressions.INTEGRAL_EXPRESSION_ID. Values arrive through the update methods
 * from a persistence Row or an EntityRow, and updateRelations then resolves both keys against the
 * owning EntityDataSet and keeps the matched parent entities. Filtering has two halves that share
 * the same numeric operation codes: static factories build BeanPredicate objects holding a column,
 * a value and a code, and evaluate applies such a code to this row's current value. Static Join
 * builders link this table to its two parents for queries, and writeExternal and readExternal
 * carry the four column values but not the resolved parents.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Equality and hashing depend on VIEW_ID alone, so two instances with the same VIEW_ID but
 * different other columns count as equal and share a hash bucket.
 */
public class Trans_Closure_Weight_Expr implements Entity, Externalizable
{
	static final long serialVersionUID = -2020326987L;
	
	/**
	 * Cached hash, where -1 means not yet computed. Once it is computed from a non-null viewId it
	 * is never refreshed, so set the key before putting the instance into a hash-based collection.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity. updateRelations looks parents up in it and records links in
	 * it, so it must be non-null before that call whenever either id is set.
	 */
	private EntityDataSet parentDataSet;
	
	public Trans_Closure_Weight_Expr()
	{
		hashCode = -1;
	}

	public Trans_Closure_Weight_Expr(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values and leaves both parent beans null. Call updateRelations
	 * afterwards to link the copy inside its new data set.
	 */
	public Trans_Closure_Weight_Expr(EntityDataSet parentDataSet, Trans_Closure_Weight_Expr passedEntity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		this.setViewId(passedEntity.getViewId());
		this.setWeightAttributeExpid(passedEntity.getWeightAttributeExpid());
		this.setAggregationOperator(passedEntity.getAggregationOperator());
		this.setAliasedOutputName(passedEntity.getAliasedOutputName());
	}
	
	/**
	 * The copy is bound to the given data set, not to this entity's own.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Trans_Closure_Weight_Expr(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Trans_Closure_Weight_Expr";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes viewId into the key's primitive long, so calling this while viewId is null throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new TransClosureWeightExprEntityKey(viewId);
	}

	/**
	 * The row carries only the key column, which is enough to identify the record; the other
	 * columns stay unset.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Trans_Closure_Weight_Expr");
		row.set("VIEW_ID", viewId);
		
		return row;
	}
	
	/**
	 * Operation code 0 is the code this class's predicates use for equality, so the criteria
	 * matches rows whose VIEW_ID equals this entity's viewId.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column VIEW_IDColumn = new Column("Trans_Closure_Weight_Expr", "VIEW_ID");
		pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);

		return pkCriteria;
	}
	
	/**
	 * getPKColumnDetails returns this array itself and isPrimaryKey reads it, so callers must not
	 * modify it.
	 */
	private static String[] pkColumns = {"VIEW_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given column is a key column. For example, ("VIEW_ID") gives true,
	 * while ("VIEW_ID", "AGGREGATION_OPERATOR") stops at the second name with false. With no
	 * arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... compartedColumns)
	{
		boolean isPrimaryKey = true;
		for(int i = 0; i < compartedColumns.length; i++)
		{
			if(ArrayUtils.contains(Trans_Closure_Weight_Expr.pkColumns, compartedColumns[i]) == false)
			{
				isPrimaryKey = false;
				break;
			}
		}
		
		return isPrimaryKey;
	}
	
	private Long viewId;
	private Long weightAttributeExpid;
	private Integer aggregationOperator;
	private String aliasedOutputName;
	/**
	 * Parent entities filled in by updateRelations. They are not serialized, not copied by the
	 * copy constructor and not compared by equals.
	 */
	private Trans_Closure_Operator viewIdBean;
	private Integral_Expressions weightAttributeExpidBean;
	
	/**
	 * An unknown or null column name returns null, the same value a known but unset column
	 * returns, so a null result alone does not tell the two cases apart.
	 */
	public Object get(String columnName)
	{
		if("VIEW_ID".equals(columnName))
		{
			return getViewId();
		}
		else if("WEIGHT_ATTRIBUTE_EXPID".equals(columnName))
		{
			return getWeightAttributeExpid();
		}
		else if("AGGREGATION_OPERATOR".equals(columnName))
		{
			return getAggregationOperator();
		}
		else if("ALIASED_OUTPUT_NAME".equals(columnName))
		{
			return getAliasedOutputName();
		}
		
		return null;
	}

	public void setViewId(Long viewId)
	{
		this.viewId = viewId;
	}

	public Long getViewId()
	{
		return this.viewId;
	}

	public void setWeightAttributeExpid(Long weightAttributeExpid)
	{
		this.weightAttributeExpid = weightAttributeExpid;
	}

	public Long getWeightAttributeExpid()
	{
		return this.weightAttributeExpid;
	}

	public void setAggregationOperator(Integer aggregationOperator)
	{
		this.aggregationOperator = aggregationOperator;
	}

	public Integer getAggregationOperator()
	{
		return this.aggregationOperator;
	}

	public void setAliasedOutputName(String aliasedOutputName)
	{
		this.aliasedOutputName = aliasedOutputName;
	}

	public String getAliasedOutputName()
	{
		return this.aliasedOutputName;
	}

	public void setViewIdBean(Trans_Closure_Operator viewIdBean)
	{
		this.viewIdBean = viewIdBean;
	}

	public Trans_Closure_Operator getViewIdBean()
	{
		return this.viewIdBean;
	}

	public void setWeightAttributeExpidBean(Integral_Expressions weightAttributeExpidBean)
	{
		this.weightAttributeExpidBean = weightAttributeExpidBean;
	}

	public Integral_Expressions getWeightAttributeExpidBean()
	{
		return this.weightAttributeExpidBean;
	}

	/**
	 * Wraps the single VIEW_ID equality in an all-of predicate. Because VIEW_ID is the only key
	 * column, a match needs just that value to agree.
	 */
	public static Predicate getPKPredicate(Long viewId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId)});
	}
	
	/**
	 * A null row is ignored. All four columns are overwritten, with null wherever the row lacks a
	 * value. A value of a type other than Long, Integer or String makes the cast throw
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		// A row from any other table is rejected before any field changes.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		this.setViewId((Long)row.get("VIEW_ID"));
		this.setWeightAttributeExpid((Long)row.get("WEIGHT_ATTRIBUTE_EXPID"));
		this.setAggregationOperator((Integer)row.get("AGGREGATION_OPERATOR"));
		this.setAliasedOutputName((String)row.get("ALIASED_OUTPUT_NAME"));
	}
	
	/**
	 * Reads by position, index 0 to 3 in the order VIEW_ID, WEIGHT_ATTRIBUTE_EXPID,
	 * AGGREGATION_OPERATOR, ALIASED_OUTPUT_NAME, so the row's column layout must follow that
	 * order. A null row is ignored and a row from another table is rejected.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(row.getTableName().equals(this.getTableNameInDataBase()) == false)
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// When every column is present all four are copied. Otherwise only the present columns are
		// written, so a partial row leaves the rest at their current values instead of setting
		// them to null.
		if(row.allColumnValuesPresent() == true)
		{
			this.setViewId((Long)row.get(0));
			this.setWeightAttributeExpid((Long)row.get(1));
			this.setAggregationOperator((Integer)row.get(2));
			this.setAliasedOutputName((String)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0) == true)
			{
				this.setViewId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1) == true)
			{
				this.setWeightAttributeExpid((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2) == true)
			{
				this.setAggregationOperator((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3) == true)
			{
				this.setAliasedOutputName((String)row.get(3));
			}
		}
	}
	
	/**
	 * Resolves each non-null foreign key to its parent in parentDataSet, stores that parent as the
	 * bean and registers the link through updateRelationIndex. A key with no matching parent
	 * leaves any earlier bean in place rather than clearing it.
	 */
	public void updateRelations()
	{
		Trans_Closure_Operator transClosureWeightExprFk1Entity = null;

		if(this.viewId != null)
		{
			// When VIEW_ID is the parent's whole key, a direct key lookup is used; otherwise the
			// parent is found by searching the data set with an equality predicate.
			if(Trans_Closure_Operator.isPrimaryKey("VIEW_ID") == true)
			{
				Trans_Closure_Operator.TransClosureOperatorEntityKey key =  new Trans_Closure_Operator.TransClosureOperatorEntityKey(this.viewId);
				transClosureWeightExprFk1Entity =  (Trans_Closure_Operator)this.parentDataSet.getEntity("Trans_Closure_Operator", key);
			}
			else
			{
				BeanPredicate transClosureWeightExprFk1Predicate = Trans_Closure_Operator.viewIdEqual(this.viewId);
				transClosureWeightExprFk1Entity =  (Trans_Closure_Operator)parentDataSet.getEntity(transClosureWeightExprFk1Predicate);
			}
		}
		if(transClosureWeightExprFk1Entity != null)
		{
			this.setViewIdBean(transClosureWeightExprFk1Entity);
			parentDataSet.updateRelationIndex(transClosureWeightExprFk1Entity, this, "VIEW_ID");
		}

			
		Integral_Expressions transClosureWeightExprFk2Entity = null;

		if(this.weightAttributeExpid != null)
		{
			// Same choice for the second relation: a key lookup when INTEGRAL_EXPRESSION_ID is the
			// parent's key, a predicate search otherwise.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID") == true)
			{
				Integral_Expressions.IntegralExpressionsEntityKey key =  new Integral_Expressions.IntegralExpressionsEntityKey(this.weightAttributeExpid);
				transClosureWeightExprFk2Entity =  (Integral_Expressions)this.parentDataSet.getEntity("Integral_Expressions", key);
			}
			else
			{
				BeanPredicate transClosureWeightExprFk2Predicate = Integral_Expressions.integralExpressionIdEqual(this.weightAttributeExpid);
				transClosureWeightExprFk2Entity =  (Integral_Expressions)parentDataSet.getEntity(transClosureWeightExprFk2Predicate);
			}
		}
		if(transClosureWeightExprFk2Entity != null)
		{
			this.setWeightAttributeExpidBean(transClosureWeightExprFk2Entity);
			parentDataSet.updateRelationIndex(transClosureWeightExprFk2Entity, this, "WEIGHT_ATTRIBUTE_EXPID");
		}

	}
	
	/**
	 * Operation codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in. ALIASED_OUTPUT_NAME also accepts 10 starts with, 11 ends with, 12
	 * contains and 13 not contains. An unknown column or code falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operation)
	{
		if("VIEW_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getViewId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getViewId(), value);
				}
				// The ordering codes cast value to the column's type, so a value of another type
				// throws ClassCastException; codes 8 and 9 need a Collection.
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getViewId(), (Long)value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getViewId(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getViewId(), (java.util.Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getViewId(), (java.util.Collection)value);
				}
			}
		}
		else if("WEIGHT_ATTRIBUTE_EXPID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getWeightAttributeExpid(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getWeightAttributeExpid(), value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getWeightAttributeExpid(), (Long)value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getWeightAttributeExpid(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getWeightAttributeExpid(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getWeightAttributeExpid(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getWeightAttributeExpid(), (java.util.Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getWeightAttributeExpid(), (java.util.Collection)value);
				}
			}
		}
		else if("AGGREGATION_OPERATOR".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getAggregationOperator(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getAggregationOperator(), value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getAggregationOperator(), (Integer)value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getAggregationOperator(), (Integer)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getAggregationOperator(), (Integer)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getAggregationOperator(), (Integer)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getAggregationOperator(), (java.util.Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getAggregationOperator(), (java.util.Collection)value);
				}
			}
		}
		else if("ALIASED_OUTPUT_NAME".equals(columnName))
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getAliasedOutputName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getAliasedOutputName(), value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getAliasedOutputName(), (String)value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getAliasedOutputName(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getAliasedOutputName(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getAliasedOutputName(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getAliasedOutputName(), (java.util.Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getAliasedOutputName(), (java.util.Collection)value);
				}
				// The text-matching codes exist only for this column; passing 10 to 13 with any
				// other column returns false.
				case 10 :
				{
					return BeanPredicateUtil.startsWith(getAliasedOutputName(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(getAliasedOutputName(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(getAliasedOutputName(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(getAliasedOutputName(), (String)value);
				}
			}
		}
		return false;
	}

	/**
	 * Compares VIEW_ID only. Two instances that both have a null viewId are equal, one null and
	 * one set are not, and viewId 7 against 7 is equal whatever the other columns hold.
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
		if(!(object instanceof Trans_Closure_Weight_Expr))
		{
			return false;
		}
		
		Trans_Closure_Weight_Expr passedTrans_Closure_Weight_Expr = (Trans_Closure_Weight_Expr) object;
		

		boolean isPassedViewIdNull = passedTrans_Closure_Weight_Expr.getViewId() == null;
		boolean isThisViewIdNull = this.viewId == null;
		if(isPassedViewIdNull != true && isThisViewIdNull != true)
		{
			if(!passedTrans_Closure_Weight_Expr.getViewId().equals(this.viewId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedViewIdNull != isThisViewIdNull)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * The first call with a non-null viewId stores -1 plus its hash, so viewId 10 gives 9. Later
	 * calls return that stored value even if viewId changes, and a null viewId yields -1.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && this.viewId != null)
		{
			this.hashCode += this.viewId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces output like
	 * Trans_Closure_Weight_Expr={VIEW_ID=5,WEIGHT_ATTRIBUTE_EXPID=12,AGGREGATION_OPERATOR=null,ALIASED_OUTPUT_NAME=total}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(this.getViewId());
		sb.append(comma);
		sb.append("WEIGHT_ATTRIBUTE_EXPID");
		sb.append(equal);
		sb.append(this.getWeightAttributeExpid());
		sb.append(comma);
		sb.append("AGGREGATION_OPERATOR");
		sb.append(equal);
		sb.append(this.getAggregationOperator());
		sb.append(comma);
		sb.append("ALIASED_OUTPUT_NAME");
		sb.append(equal);
		sb.append(this.getAliasedOutputName());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each column is written in a fixed order as a marker byte, 'p' for null or 's' followed by
	 * the value, so readExternal must read in the same order. writeUTF throws
	 * UTFDataFormatException for a name whose encoded form exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.viewId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.viewId);
		}
		if(this.weightAttributeExpid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.weightAttributeExpid);
		}
		if(this.aggregationOperator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.aggregationOperator);
		}
		if(this.aliasedOutputName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.aliasedOutputName);
		}
	}

	/**
	 * Any marker other than 'p' is read as a present value. Absent columns keep the null set by
	 * the no-argument constructor, and the cached hash stays -1, so it is recomputed on first use.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.viewId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.weightAttributeExpid = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.aggregationOperator = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.aliasedOutputName = in.readUTF();
		}
	}

	/**
	 * Immutable key on the primitive VIEW_ID value, with its hash computed once at construction;
	 * two keys are equal exactly when their VIEW_ID values match.
	 */
	public static class TransClosureWeightExprEntityKey implements EntityKey
	{
		private final long viewId;
		private final int hashCode;

		public TransClosureWeightExprEntityKey(long viewId)
		{
			this.viewId = viewId;
			hashCode = Long.hashCode(viewId);		}

		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Because the classes are compared with getClass, an instance of a subclass never
			// equals a key of this exact class.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}

			TransClosureWeightExprEntityKey passedEntityKey = (TransClosureWeightExprEntityKey) object;

			if (this.viewId != passedEntityKey.viewId) return false;
			return true;
		}

		public int hashCode()
		{
			return this.hashCode;
		}

		public String toString()
		{
			// Prints the key in brackets, for example [42].
			return "["  + viewId + "]";
		}
	}
	
	/**
	 * The factories below pair a column with the same codes evaluate interprets: 0 equal, 1 not
	 * equal, 4 to 7 the orderings, and 8 and 9 in and not in.
	 */
	public static BeanPredicate viewIdEqual(Long viewId)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "VIEW_ID", viewId, 0);
	}
	
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "VIEW_ID", viewId, 4);
	}
	
	public static BeanPredicate viewIdGreaterThan(Long viewId)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "VIEW_ID", viewId, 5);
	}
	
	/**
	 * The list is stored as the predicate value, and evaluate treats code 8 as a membership test
	 * over that Collection.
	 */
	public static BeanPredicate viewIdIn(List<Long> viewId)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "VIEW_ID", viewId, 8);
	}

	public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "VIEW_ID", viewId, 6);
	}
	
	public static BeanPredicate viewIdLessThan(Long viewId)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "VIEW_ID", viewId, 7);
	}
	
	public static BeanPredicate viewIdNotEqual(Long viewId)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "VIEW_ID", viewId, 1);
	}
	
	public static BeanPredicate viewIdNotIn(List<Long> viewId)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "VIEW_ID", viewId, 9);
	}
	
	public static BeanPredicate weightAttributeExpidEqual(Long weightAttributeExpid)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "WEIGHT_ATTRIBUTE_EXPID", weightAttributeExpid, 0);
	}
	
	public static BeanPredicate weightAttributeExpidGreaterThanOrEqual(Long weightAttributeExpid)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "WEIGHT_ATTRIBUTE_EXPID", weightAttributeExpid, 4);
	}
	
	public static BeanPredicate weightAttributeExpidGreaterThan(Long weightAttributeExpid)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "WEIGHT_ATTRIBUTE_EXPID", weightAttributeExpid, 5);
	}
	
	public static BeanPredicate weightAttributeExpidIn(List<Long> weightAttributeExpid)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "WEIGHT_ATTRIBUTE_EXPID", weightAttributeExpid, 8);
	}

	public static BeanPredicate weightAttributeExpidLessThanOrEqual(Long weightAttributeExpid)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "WEIGHT_ATTRIBUTE_EXPID", weightAttributeExpid, 6);
	}
	
	public static BeanPredicate weightAttributeExpidLessThan(Long weightAttributeExpid)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "WEIGHT_ATTRIBUTE_EXPID", weightAttributeExpid, 7);
	}
	
	public static BeanPredicate weightAttributeExpidNotEqual(Long weightAttributeExpid)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "WEIGHT_ATTRIBUTE_EXPID", weightAttributeExpid, 1);
	}
	
	public static BeanPredicate weightAttributeExpidNotIn(List<Long> weightAttributeExpid)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "WEIGHT_ATTRIBUTE_EXPID", weightAttributeExpid, 9);
	}
	
	public static BeanPredicate aggregationOperatorEqual(Integer aggregationOperator)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "AGGREGATION_OPERATOR", aggregationOperator, 0);
	}
	
	public static BeanPredicate aggregationOperatorGreaterThanOrEqual(Integer aggregationOperator)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "AGGREGATION_OPERATOR", aggregationOperator, 4);
	}
	
	public static BeanPredicate aggregationOperatorGreaterThan(Integer aggregationOperator)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "AGGREGATION_OPERATOR", aggregationOperator, 5);
	}
	
	public static BeanPredicate aggregationOperatorIn(List<Integer> aggregationOperator)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "AGGREGATION_OPERATOR", aggregationOperator, 8);
	}

	public static BeanPredicate aggregationOperatorLessThanOrEqual(Integer aggregationOperator)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "AGGREGATION_OPERATOR", aggregationOperator, 6);
	}
	
	public static BeanPredicate aggregationOperatorLessThan(Integer aggregationOperator)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "AGGREGATION_OPERATOR", aggregationOperator, 7);
	}
	
	public static BeanPredicate aggregationOperatorNotEqual(Integer aggregationOperator)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "AGGREGATION_OPERATOR", aggregationOperator, 1);
	}
	
	public static BeanPredicate aggregationOperatorNotIn(List<Integer> aggregationOperator)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "AGGREGATION_OPERATOR", aggregationOperator, 9);
	}
	
	/**
	 * Text codes 10 to 13 are offered only for ALIASED_OUTPUT_NAME, matching the extra cases in
	 * evaluate.
	 */
	public static BeanPredicate aliasedOutputNameContains(String aliasedOutputName)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "ALIASED_OUTPUT_NAME", aliasedOutputName, 12);
	}
	
	public static BeanPredicate aliasedOutputNameEndsWith(String aliasedOutputName)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "ALIASED_OUTPUT_NAME", aliasedOutputName, 11);
	}
	
	public static BeanPredicate aliasedOutputNameNotContains(String aliasedOutputName)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "ALIASED_OUTPUT_NAME", aliasedOutputName, 13);
	}
	
	public static BeanPredicate aliasedOutputNameStartsWith(String aliasedOutputName)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "ALIASED_OUTPUT_NAME", aliasedOutputName, 10);
	}
	
	public static BeanPredicate aliasedOutputNameEqual(String aliasedOutputName)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "ALIASED_OUTPUT_NAME", aliasedOutputName, 0);
	}
	
	public static BeanPredicate aliasedOutputNameIn(List<String> aliasedOutputName)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "ALIASED_OUTPUT_NAME", aliasedOutputName, 8);
	}

	public static BeanPredicate aliasedOutputNameNotEqual(String aliasedOutputName)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "ALIASED_OUTPUT_NAME", aliasedOutputName, 1);
	}
	
	public static BeanPredicate aliasedOutputNameNotIn(List<String> aliasedOutputName)
	{
		return new BeanPredicate("Trans_Closure_Weight_Expr", "ALIASED_OUTPUT_NAME", aliasedOutputName, 9);
	}
	
	/**
	 * Joins Trans_Closure_Operator as the base table to this table on VIEW_ID on both sides;
	 * joinType is passed through unchanged.
	 */
	public static Join getViewIdJoin(int joinType)
	{
		String baseTableName = "Trans_Closure_Operator";
		String refTableName = "Trans_Closure_Weight_Expr";
		String[] baseTableColumns = new String[]{"VIEW_ID"};
		String[] refTableColumns = new String[]{"VIEW_ID"};
		Join viewIdJoin = new Join(baseTableName, refTableName, baseTableColumns, refTableColumns, joinType);
		
		return viewIdJoin;
	}
	
	/**
	 * Swaps the table roles and passes the column arrays swapped as well, so each array stays with
	 * its own table. Here that changes nothing, because both sides use VIEW_ID.
	 */
	public static Join getReversedViewIdJoin(int joinType)
	{
		String baseTableName = "Trans_Closure_Weight_Expr";
		String refTableName = "Trans_Closure_Operator";
		String[] baseTableColumns = new String[]{"VIEW_ID"};
		String[] refTableColumns = new String[]{"VIEW_ID"};
		Join viewIdJoin = new Join(baseTableName, refTableName, refTableColumns, baseTableColumns, joinType);
		
		return viewIdJoin;
	}
	
	/**
	 * A null or empty alias falls back to the plain table name; otherwise the table is referenced
	 * under the given alias.
	 */
	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseTableName = "Trans_Closure_Operator";
		String refTableName = "Trans_Closure_Weight_Expr";
		String[] baseTableColumns = new String[]{"VIEW_ID"};
		String[] refTableColumns = new String[]{"VIEW_ID"};

		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty() == true)
		{
			baseTable = new Table(baseTableName);
		}
		else
		{
			baseTable = new Table(baseTableName, baseTableAlias);
		}

		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty() == true)
		{
			refTable = new Table(refTableName);
		}
		else
		{
			refTable = new Table(refTableName, refTableAlias);
		}
		Join viewIdJoin = new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
		
		return viewIdJoin;
	}
	
	/**
	 * Same alias fallback as the forward variant, with the column arrays swapped so each stays
	 * with its own table.
	 */
	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseTableName = "Trans_Closure_Weight_Expr";
		String refTableName = "Trans_Closure_Operator";
		String[] baseTableColumns = new String[]{"VIEW_ID"};
		String[] refTableColumns = new String[]{"VIEW_ID"};

		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty() == true)
		{
			baseTable = new Table(baseTableName);
		}
		else
		{
			baseTable = new Table(baseTableName, baseTableAlias);
		}

		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty() == true)
		{
			refTable = new Table(refTableName);
		}
		else
		{
			refTable = new Table(refTableName, refTableAlias);
		}
		Join viewIdJoin = new Join(baseTable, refTable, refTableColumns, baseTableColumns, joinType);
		
		return viewIdJoin;
	}
	
	/**
	 * Matches Integral_Expressions.INTEGRAL_EXPRESSION_ID to this table's WEIGHT_ATTRIBUTE_EXPID,
	 * since the two sides use different column names.
	 */
	public static Join getWeightAttributeExpidJoin(int joinType)
	{
		String baseTableName = "Integral_Expressions";
		String refTableName = "Trans_Closure_Weight_Expr";
		String[] baseTableColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refTableColumns = new String[]{"WEIGHT_ATTRIBUTE_EXPID"};
		Join weightAttributeExpidJoin = new Join(baseTableName, refTableName, baseTableColumns, refTableColumns, joinType);
		
		return weightAttributeExpidJoin;
	}
	
	/**
	 * The arrays keep the forward naming, so passing refTableColumns first pairs this table's
	 * WEIGHT_ATTRIBUTE_EXPID with Integral_Expressions.INTEGRAL_EXPRESSION_ID in the reversed
	 * direction.
	 */
	public static Join getReversedWeightAttributeExpidJoin(int joinType)
	{
		String baseTableName = "Trans_Closure_Weight_Expr";
		String refTableName = "Integral_Expressions";
		String[] baseTableColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refTableColumns = new String[]{"WEIGHT_ATTRIBUTE_EXPID"};
		Join weightAttributeExpidJoin = new Join(baseTableName, refTableName, refTableColumns, baseTableColumns, joinType);
		
		return weightAttributeExpidJoin;
	}
	
	/**
	 * Same alias fallback as the VIEW_ID variant: a null or empty alias uses the plain table name.
	 */
	public static Join getWeightAttributeExpidJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseTableName = "Integral_Expressions";
		String refTableName = "Trans_Closure_Weight_Expr";
		String[] baseTableColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refTableColumns = new String[]{"WEIGHT_ATTRIBUTE_EXPID"};

		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty() == true)
		{
			baseTable = new Table(baseTableName);
		}
		else
		{
			baseTable = new Table(baseTableName, baseTableAlias);
		}

		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty() == true)
		{
			refTable = new Table(refTableName);
		}
		else
		{
			refTable = new Table(refTableName, refTableAlias);
		}
		Join weightAttributeExpidJoin = new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
		
		return weightAttributeExpidJoin;
	}
	
	/**
	 * Alias handling as above, again passing the column arrays swapped so WEIGHT_ATTRIBUTE_EXPID
	 * stays with this table and INTEGRAL_EXPRESSION_ID with Integral_Expressions.
	 */
	public static Join getReversedWeightAttributeExpidJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseTableName = "Trans_Closure_Weight_Expr";
		String refTableName = "Integral_Expressions";
		String[] baseTableColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refTableColumns = new String[]{"WEIGHT_ATTRIBUTE_EXPID"};

		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty() == true)
		{
			baseTable = new Table(baseTableName);
		}
		else
		{
			baseTable = new Table(baseTableName, baseTableAlias);
		}

		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty() == true)
		{
			refTable = new Table(refTableName);
		}
		else
		{
			refTable = new Table(refTableName, refTableAlias);
		}
		Join weightAttributeExpidJoin = new Join(baseTable, refTable, refTableColumns, baseTableColumns, joinType);
		
		return weightAttributeExpidJoin;
	}
   	
}
