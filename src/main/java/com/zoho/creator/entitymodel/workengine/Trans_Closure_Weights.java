/*
 * Holds one row of the Trans_Closure_Weights table, keyed by VIEW_ID, as an entity inside an
 * EntityDataSet. Values arrive through update(Row) or update(EntityRow). updateRelations then
 * looks up the Trans_Closure_Operator with the same VIEW_ID in the parent data set and links it.
 * evaluate and the static BeanPredicate factories share one set of operator numbers: 0 equal, 1
 * not equal, 4–7 ordering, 8–9 in and not in, and 10–13 string matching. writeExternal and
 * readExternal must keep the same field order, with one marker byte before each field. Static Join
 * builders connect this table to Trans_Closure_Operator on VIEW_ID.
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

public class Trans_Closure_Weights implements Entity, Externalizable
{
	static final long serialVersionUID = -296885324L;

	private EntityDataSet parentDataSet;

	/**
	 * Cached result of hashCode(), where -1 means not yet computed. Nothing else writes it, so
	 * setViewId does not reset it, and the cached hash keeps the VIEW_ID seen at the first call.
	 */
	private int hashCode = -1;

	/**
	 * Public no-argument constructor, which Java serialization needs before it calls readExternal
	 * on an Externalizable. The parent data set stays null until setParentDataSet is called.
	 */
	public Trans_Closure_Weights()
	{
	}

	/**
	 * Key used to find a bean in a data set by its VIEW_ID. The hash is computed once in the
	 * constructor, because viewId is final and cannot change.
	 */
	public static class TransClosureWeightsEntityKey implements EntityKey
	{
		private  final int hashCode;
		private final long viewId;


		/**
		 * Takes a primitive long, so passing a null Long unboxes and throws NullPointerException;
		 * getPrimaryKey is affected the same way when viewId is null.
		 */
		public TransClosureWeightsEntityKey(long viewId)
		{
			this.viewId = viewId;
			hashCode = Long.hashCode(viewId);
		}
		/**
		 * Two keys are equal only when both have exactly this class and the same viewId. For
		 * example, keys built from 42L and 42L are equal, while a key of another EntityKey class
		 * never is.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			else
			{
				TransClosureWeightsEntityKey passedEntityKey = (TransClosureWeightsEntityKey) object;
				if(this.viewId != passedEntityKey.viewId)
				{
					return false;
				}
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
			// Prints the key as "[42]" for viewId 42.
			return "["+this.viewId+"]";
		}
	}

	/**
	 * The copy takes over the four column values but not viewIdBean or the cached hash, so
	 * updateRelations has to run against the new data set to link the copy again.
	 */
	@Override 
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Trans_Closure_Weights(parentDataSet, this);
	}

	public Trans_Closure_Weights(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Copies field values through the source's getters; the Long, Integer and String values are
	 * immutable, so the copy cannot change the source's values.
	 */
	public Trans_Closure_Weights(EntityDataSet parentDataSet, Trans_Closure_Weights source)
	{
		this.parentDataSet = parentDataSet;
		this.viewId = source.getViewId();
		this.weightAttribute = source.getWeightAttribute();
		this.aggregationOperator = source.getAggregationOperator();
		this.aliasedOutputName = source.getAliasedOutputName();
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Trans_Closure_Weights";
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

	/**
	 * A new key object is built on each call and compares equal to any other key with the same
	 * viewId.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new TransClosureWeightsEntityKey(this.viewId);
	}


	/**
	 * The returned row holds only the primary key column; the other three columns are not set.
	 */
	@Override 
	public Row getRowWithPK()
	{
		Row row = new Row("Trans_Closure_Weights");
		row.set("VIEW_ID",viewId);
		return row;
	}

	@Override 
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column VIEW_IDColumn = new Column("Trans_Closure_Weights", "VIEW_ID");
		// Comparator 0 is the same number viewIdEqual passes for equality, so this criteria
		// matches this bean's VIEW_ID value.
		pkCriteria = new Criteria(VIEW_IDColumn, this.viewId,0);
		return pkCriteria;
	}

	/**
	 * VIEW_ID is the only primary key column, and getPKColumnDetails returns this array itself,
	 * not a copy.
	 */
	private static String[] pkColumns = {"VIEW_ID"};
	private Long viewId;
	private String weightAttribute;
	private Integer aggregationOperator;
	private String aliasedOutputName;
	private Trans_Closure_Operator viewIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a primary key column. For example, ("VIEW_ID")
	 * gives true and ("VIEW_ID", "WEIGHT_ATTRIBUTE") gives false. A call with no arguments skips
	 * the loop and returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a database column name to its getter. An unknown name returns null, which cannot be
	 * told apart from a known column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("VIEW_ID".equals(columnName))
		{
			return getViewId();
		}
		else if("WEIGHT_ATTRIBUTE".equals(columnName))
		{
			return getWeightAttribute();
		}
		else if("AGGREGATION_OPERATOR".equals(columnName))
		{
			return getAggregationOperator();
		}
		else if("ALIASED_OUTPUT_NAME".equals(columnName))
		{
			return getAliasedOutputName();
		}
		else
		{
			return null;
		}
	}

	public void setViewId(Long viewId)
	{
		this.viewId = viewId;
	}

	public Long getViewId()
	{
		return viewId;
	}

	public void setWeightAttribute(String weightAttribute)
	{
		this.weightAttribute = weightAttribute;
	}

	public String getWeightAttribute()
	{
		return weightAttribute;
	}

	public void setAggregationOperator(Integer aggregationOperator)
	{
		this.aggregationOperator = aggregationOperator;
	}

	public Integer getAggregationOperator()
	{
		return aggregationOperator;
	}

	public void setAliasedOutputName(String aliasedOutputName)
	{
		this.aliasedOutputName = aliasedOutputName;
	}

	public String getAliasedOutputName()
	{
		return aliasedOutputName;
	}

	public void setViewIdBean(Trans_Closure_Operator viewIdBean)
	{
		this.viewIdBean = viewIdBean;
	}

	public Trans_Closure_Operator getViewIdBean()
	{
		return viewIdBean;
	}

	/**
	 * Wraps the single VIEW_ID equality predicate in an all-of predicate, so the result matches
	 * exactly the beans that viewIdEqual(viewId) matches.
	 */
	public static  Predicate getPKPredicate(Long viewId )
	{
		return PredicateUtils.allPredicate( new Predicate []{viewIdEqual(viewId) } );
	}

	/**
	 * A null row is ignored. A row from another table is refused by comparing its original table
	 * name. All four columns are then overwritten, null included, and the casts throw
	 * ClassCastException if a column holds a different Java type.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setViewId((Long)row.get("VIEW_ID"));
		setWeightAttribute((String)row.get("WEIGHT_ATTRIBUTE"));
		setAggregationOperator((Integer)row.get("AGGREGATION_OPERATOR"));
		setAliasedOutputName((String)row.get("ALIASED_OUTPUT_NAME"));
	}

	/**
	 * Reads columns by position, in the order VIEW_ID, WEIGHT_ATTRIBUTE, AGGREGATION_OPERATOR,
	 * ALIASED_OUTPUT_NAME. A full row replaces every field. A partial row overwrites only the
	 * positions it reports as present and leaves the other fields as they were.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()) {
				setViewId((Long)row.get(0));
				setWeightAttribute((String)row.get(1));
				setAggregationOperator((Integer)row.get(2));
				setAliasedOutputName((String)row.get(3));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setViewId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setWeightAttribute((String)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setAggregationOperator((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setAliasedOutputName((String)row.get(3));
				}
			}
		}
	}

	/**
	 * Links this bean to its Trans_Closure_Operator through the shared VIEW_ID. When viewId is
	 * set, parentDataSet must not be null, because the lookup calls it.
	 */
	public void updateRelations() 
	{
		Trans_Closure_Operator transClosureWeightsFkEntity = null;
		if(viewId !=null)
		{
			// If VIEW_ID is the operator table's primary key, the bean is fetched directly by key.
			// Otherwise the data set is searched with an equality predicate on the operator's
			// VIEW_ID.
			if(Trans_Closure_Operator.isPrimaryKey("VIEW_ID"))
			{
				Trans_Closure_Operator.TransClosureOperatorEntityKey key = new Trans_Closure_Operator.TransClosureOperatorEntityKey(viewId);
				transClosureWeightsFkEntity = (Trans_Closure_Operator)parentDataSet.getEntity("Trans_Closure_Operator",key);
			}
			else 
			{
				BeanPredicate transClosureWeightsFkPredicate = Trans_Closure_Operator.viewIdEqual(viewId);
				 transClosureWeightsFkEntity = (Trans_Closure_Operator)parentDataSet.getEntity(transClosureWeightsFkPredicate);
			}
		}
		// When no operator is found, or viewId is null, viewIdBean keeps its previous value and no
		// relation index is updated.
		if(transClosureWeightsFkEntity !=null)
		{
			setViewIdBean(transClosureWeightsFkEntity);
			parentDataSet.updateRelationIndex(transClosureWeightsFkEntity,this,"VIEW_ID");
		}
	}

	/**
	 * Checks one column of this bean against a value, using the same operator numbers as the
	 * factory methods below. Any column or operator not listed falls through to false; this covers
	 * operators 2 and 3, and 10–13 on the numeric columns. For example, with viewId 9,
	 * evaluate("VIEW_ID", 7L, 5) calls BeanPredicateUtil.greaterThan(9L, 7L). A value of the wrong
	 * type for the cast throws ClassCastException instead of returning false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("VIEW_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getViewId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getViewId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getViewId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getViewId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getViewId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getViewId(), (Collection) value);
			}
		}
		else if("WEIGHT_ATTRIBUTE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getWeightAttribute(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getWeightAttribute(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getWeightAttribute(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getWeightAttribute(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getWeightAttribute(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getWeightAttribute(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getWeightAttribute(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getWeightAttribute(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getWeightAttribute(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getWeightAttribute(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getWeightAttribute(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getWeightAttribute(), (String) value);
			}
		}
		else if("AGGREGATION_OPERATOR".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getAggregationOperator(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getAggregationOperator(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAggregationOperator(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAggregationOperator(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAggregationOperator(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getAggregationOperator(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getAggregationOperator(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getAggregationOperator(), (Collection) value);
			}
		}
		else if("ALIASED_OUTPUT_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getAliasedOutputName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getAliasedOutputName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAliasedOutputName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAliasedOutputName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAliasedOutputName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getAliasedOutputName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getAliasedOutputName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getAliasedOutputName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getAliasedOutputName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getAliasedOutputName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getAliasedOutputName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getAliasedOutputName(), (String) value);
			}
		}
		return false;		
	}


	/**
	 * Equality depends only on VIEW_ID, so beans with the same key but different weights are
	 * equal. Two beans whose VIEW_IDs are both null are also equal. The instanceof check accepts
	 * subclasses, unlike the key class, which requires the exact class.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Trans_Closure_Weights))
		{
			return false;
		}
		Trans_Closure_Weights passedTrans_Closure_Weights = (Trans_Closure_Weights) object;
		boolean isPassedViewIdNull = passedTrans_Closure_Weights.getViewId()==null;
		boolean isThisViewIdNull = this.viewId==null;
		if(!isPassedViewIdNull && !isThisViewIdNull)
		{
			if(!passedTrans_Closure_Weights.getViewId().equals(this.viewId))
			{
				return false;
			}
		}
		else if(isPassedViewIdNull != isThisViewIdNull)
		{
			return false;
		}
		return true;
	}


	/**
	 * Example: with viewId 5, Long.hashCode gives 5, and adding it to the starting -1 caches 4.
	 * With viewId null nothing is added, so -1 is returned and the check runs again on the next
	 * call.
	 */
	@Override 
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(viewId != null)
			{
				this.hashCode += viewId.hashCode();
			}
		}
		return hashCode;
	}


	/**
	 * Produces, for example,
	 * "Trans_Closure_Weights={VIEW_ID=5,WEIGHT_ATTRIBUTE=null,AGGREGATION_OPERATOR=2,ALIASED_OUTPUT_NAME=x}".
	 * Null fields print as the text null.
	 */
	@Override 
	public String toString()
	{
		final String EQUAL = "=";
		final String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("VIEW_ID");
		sb.append(EQUAL);
		sb.append(getViewId());
		sb.append(COMMA);
		sb.append("WEIGHT_ATTRIBUTE");
		sb.append(EQUAL);
		sb.append(getWeightAttribute());
		sb.append(COMMA);
		sb.append("AGGREGATION_OPERATOR");
		sb.append(EQUAL);
		sb.append(getAggregationOperator());
		sb.append(COMMA);
		sb.append("ALIASED_OUTPUT_NAME");
		sb.append(EQUAL);
		sb.append(getAliasedOutputName());
		sb.append("}");
		return sb.toString();
	}


	/**
	 * Each field is written as a marker byte, 0x70 for null and 0x73 for present. A present marker
	 * is followed by the value, in the fixed order VIEW_ID, WEIGHT_ATTRIBUTE,
	 * AGGREGATION_OPERATOR, ALIASED_OUTPUT_NAME. writeUTF throws UTFDataFormatException for
	 * strings whose encoded form exceeds 65535 bytes.
	 */
	@Override 
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(viewId == null){ out.writeByte(0x70); }else {out.writeByte(0x73); out.writeLong(viewId);}
		if(weightAttribute == null){ out.writeByte(0x70); }else {out.writeByte(0x73); out.writeUTF(weightAttribute);}
		if(aggregationOperator == null){ out.writeByte(0x70); }else {out.writeByte(0x73); out.writeInt(aggregationOperator);}
		if(aliasedOutputName == null){ out.writeByte(0x70); }else {out.writeByte(0x73); out.writeUTF(aliasedOutputName);}
	}

	/**
	 * Reads fields in the same order writeExternal writes them. Any marker other than 0x70 is read
	 * as present. A null marker leaves the field unchanged rather than clearing it. parentDataSet,
	 * viewIdBean and the hash cache are not part of the stream.
	 */
	@Override 
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		if(in.readByte()==0x70) { } else {viewId = in.readLong();}
		if(in.readByte()==0x70) { } else {weightAttribute = in.readUTF();}
		if(in.readByte()==0x70) { } else {aggregationOperator = in.readInt();}
		if(in.readByte()==0x70) { } else {aliasedOutputName = in.readUTF();}
	}


	/**
	 * Each factory below builds a BeanPredicate on this table. It takes the column name, the given
	 * value and one of the operator numbers that evaluate handles for that column.
	 */
	public static BeanPredicate viewIdEqual(Long viewId) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "VIEW_ID",viewId,0);
	}

	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "VIEW_ID",viewId,4);
	}

	public static BeanPredicate viewIdGreaterThan(Long viewId) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "VIEW_ID",viewId,5);
	}

	/**
	 * The in and not-in factories take a List, which matches the Collection cast evaluate applies
	 * to operators 8 and 9.
	 */
	public static BeanPredicate viewIdIn(List<Long> viewId) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "VIEW_ID",viewId,8);
	}

	public static BeanPredicate viewIdLessThanOrEqual(Long viewId) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "VIEW_ID",viewId,6);
	}

	public static BeanPredicate viewIdLessThan(Long viewId) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "VIEW_ID",viewId,7);
	}

	public static BeanPredicate viewIdNotEqual(Long viewId) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "VIEW_ID",viewId,1);
	}

	public static BeanPredicate viewIdNotIn(List<Long> viewId) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "VIEW_ID",viewId,9);
	}

	/**
	 * The string factories with operators 10–13 exist only for WEIGHT_ATTRIBUTE and
	 * ALIASED_OUTPUT_NAME, the two columns for which evaluate handles those numbers.
	 */
	public static BeanPredicate weightAttributeContains(String weightAttribute) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "WEIGHT_ATTRIBUTE",weightAttribute,12);
	}

	public static BeanPredicate weightAttributeEndsWith(String weightAttribute) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "WEIGHT_ATTRIBUTE",weightAttribute,11);
	}

	public static BeanPredicate weightAttributeNotContains(String weightAttribute) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "WEIGHT_ATTRIBUTE",weightAttribute,13);
	}

	public static BeanPredicate weightAttributeStartsWith(String weightAttribute) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "WEIGHT_ATTRIBUTE",weightAttribute,10);
	}

	public static BeanPredicate weightAttributeEqual(String weightAttribute) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "WEIGHT_ATTRIBUTE",weightAttribute,0);
	}

	public static BeanPredicate weightAttributeIn(List<String> weightAttribute) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "WEIGHT_ATTRIBUTE",weightAttribute,8);
	}

	public static BeanPredicate weightAttributeNotEqual(String weightAttribute) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "WEIGHT_ATTRIBUTE",weightAttribute,1);
	}

	public static BeanPredicate weightAttributeNotIn(List<String> weightAttribute) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "WEIGHT_ATTRIBUTE",weightAttribute,9);
	}

	/**
	 * AGGREGATION_OPERATOR gets only the comparison, equality and membership factories, because
	 * evaluate has no string matching for this Integer column.
	 */
	public static BeanPredicate aggregationOperatorEqual(Integer aggregationOperator) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "AGGREGATION_OPERATOR",aggregationOperator,0);
	}

	public static BeanPredicate aggregationOperatorGreaterThanOrEqual(Integer aggregationOperator) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "AGGREGATION_OPERATOR",aggregationOperator,4);
	}

	public static BeanPredicate aggregationOperatorGreaterThan(Integer aggregationOperator) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "AGGREGATION_OPERATOR",aggregationOperator,5);
	}

	public static BeanPredicate aggregationOperatorIn(List<Integer> aggregationOperator) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "AGGREGATION_OPERATOR",aggregationOperator,8);
	}

	public static BeanPredicate aggregationOperatorLessThanOrEqual(Integer aggregationOperator) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "AGGREGATION_OPERATOR",aggregationOperator,6);
	}

	public static BeanPredicate aggregationOperatorLessThan(Integer aggregationOperator) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "AGGREGATION_OPERATOR",aggregationOperator,7);
	}

	public static BeanPredicate aggregationOperatorNotEqual(Integer aggregationOperator) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "AGGREGATION_OPERATOR",aggregationOperator,1);
	}

	public static BeanPredicate aggregationOperatorNotIn(List<Integer> aggregationOperator) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "AGGREGATION_OPERATOR",aggregationOperator,9);
	}

	public static BeanPredicate aliasedOutputNameContains(String aliasedOutputName) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "ALIASED_OUTPUT_NAME",aliasedOutputName,12);
	}

	public static BeanPredicate aliasedOutputNameEndsWith(String aliasedOutputName) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "ALIASED_OUTPUT_NAME",aliasedOutputName,11);
	}

	public static BeanPredicate aliasedOutputNameNotContains(String aliasedOutputName) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "ALIASED_OUTPUT_NAME",aliasedOutputName,13);
	}

	public static BeanPredicate aliasedOutputNameStartsWith(String aliasedOutputName) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "ALIASED_OUTPUT_NAME",aliasedOutputName,10);
	}

	public static BeanPredicate aliasedOutputNameEqual(String aliasedOutputName) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "ALIASED_OUTPUT_NAME",aliasedOutputName,0);
	}

	public static BeanPredicate aliasedOutputNameIn(List<String> aliasedOutputName) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "ALIASED_OUTPUT_NAME",aliasedOutputName,8);
	}

	public static BeanPredicate aliasedOutputNameNotEqual(String aliasedOutputName) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "ALIASED_OUTPUT_NAME",aliasedOutputName,1);
	}

	public static BeanPredicate aliasedOutputNameNotIn(List<String> aliasedOutputName) 
	{
		return new BeanPredicate("Trans_Closure_Weights", "ALIASED_OUTPUT_NAME",aliasedOutputName,9);
	}

	/**
	 * Joins Trans_Closure_Operator as the base table to Trans_Closure_Weights as the referenced
	 * table, matching VIEW_ID to VIEW_ID. The join type is passed through unchanged.
	 */
	public static Join getViewIdJoin(int joinType)
	{
		String[] baseColumns ={"VIEW_ID"};
		String[] refColumns ={"VIEW_ID"};
		return new Join("Trans_Closure_Operator","Trans_Closure_Weights",baseColumns,refColumns,joinType);
	}


	/**
	 * Same column pair as getViewIdJoin, but Trans_Closure_Weights is the base table and
	 * Trans_Closure_Operator the referenced one.
	 */
	public static Join getReversedViewIdJoin(int joinType)
	{
		String[] refColumns ={"VIEW_ID"};
		String[] baseColumns ={"VIEW_ID"};
		return new Join("Trans_Closure_Weights","Trans_Closure_Operator",baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the table without an alias. Here baseTableAlias applies
	 * to Trans_Closure_Operator and refTableAlias to Trans_Closure_Weights.
	 */
	public static Join getViewIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns ={"VIEW_ID"};
		String[] refColumns ={"VIEW_ID"};
		Table baseTable =null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Trans_Closure_Operator",baseTableAlias);	}
		else
		{
			baseTable = new Table("Trans_Closure_Operator");
		}
		Table refTable =null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Trans_Closure_Weights",refTableAlias);
		}
		else
		{
			refTable = new Table("Trans_Closure_Weights");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed form, baseTableAlias names Trans_Closure_Weights and refTableAlias names
	 * Trans_Closure_Operator, the opposite of getViewIdJoin. Null or empty aliases again give
	 * tables without an alias.
	 */
	public static Join getReversedViewIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns ={"VIEW_ID"};
		String[] baseColumns ={"VIEW_ID"};
		Table refTable =null ;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Trans_Closure_Operator",refTableAlias);
		}
		else
		{
			refTable = new Table("Trans_Closure_Operator");
		}
		Table baseTable =null ;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Trans_Closure_Weights",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Trans_Closure_Weights");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
