/*
 * Maps one row of the Map_Cons_Key_Values table to a Java bean that lives inside an EntityDataSet.
 * The row is keyed by MAP_EXPRESSION_ID plus ARG_KEY and carries a PARAMETER_ID. Values come in
 * through the update methods from a Row or an EntityRow. updateRelations then resolves the two
 * foreign-key columns against entities already held by the same data set. Static helpers build
 * BeanPredicate filters and Join objects on these columns, and evaluate applies the same operator
 * codes to a loaded bean. The bean is written and read through a fixed field-by-field binary
 * layout.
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
 * Entity bean for one row; equality and hashing use only the two key columns, while parameterId
 * and the related beans are carried along.
 */
@SuppressWarnings("serial")
public class Map_Cons_Key_Values implements Entity, Externalizable
{
	/**
	 * Cache for hashCode(); -1 means not yet computed, and the computed sum is stored here.
	 */
	private int hashCode = -1;

	/**
	 * Data set this bean belongs to; updateRelations looks up related entities through it, so it
	 * must be set before that call whenever a foreign key is non-null.
	 */
	private EntityDataSet parentDataSet;
	static final long serialVersionUID = -615714399l;

	/**
	 * Empty bean with no data set; used by deserialization and callers that fill the fields with
	 * setters.
	 */
	public Map_Cons_Key_Values()
	{
	}

	public Map_Cons_Key_Values(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Copies only the three column values; the related beans and the cached hash are not carried
	 * over and start unset in the copy.
	 */
	public Map_Cons_Key_Values(EntityDataSet parentDataSet,Map_Cons_Key_Values map_cons_key_values)
	{
		this.parentDataSet = parentDataSet;
		this.mapExpressionId = map_cons_key_values.mapExpressionId;
		this.argKey = map_cons_key_values.argKey;
		this.parameterId = map_cons_key_values.parameterId;
	}

	/**
	 * Value key for one row, built from the two key columns, so a data set can look up this entity
	 * by its key.
	 */
	public static class MapConsKeyValuesEntityKey implements EntityKey
	{
		private final long mapExpressionId;
		private final long argKey;
		private final int hashcode;

		/**
		 * Expects exactly two Long elements in key-column order; a wrong count throws
		 * RuntimeException, a non-Long throws ClassCastException and a null throws
		 * NullPointerException on unboxing.
		 */
		protected MapConsKeyValuesEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.mapExpressionId = (Long) pkColArray[0];
			this.argKey = (Long) pkColArray[1];
			// Hash is -1 plus the hash of each part, the same formula the entity's hashCode uses,
			// so a key and its entity hash alike; for ids 10 and 3 this gives -1 + 10 + 3 = 12.
			int hashValue = -1;
			hashValue += Long.hashCode(mapExpressionId);
			hashValue += Long.hashCode(argKey);
			this.hashcode = hashValue;
		}

		public MapConsKeyValuesEntityKey(long mapExpressionId,long argKey)
		{
			this.mapExpressionId = mapExpressionId;
			this.argKey = argKey;
			int hashValue = -1;
			hashValue += Long.hashCode(mapExpressionId);
			hashValue += Long.hashCode(argKey);
			this.hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when both key values match exactly.
		 */
		@Override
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
			if(!(object instanceof MapConsKeyValuesEntityKey))
			{
				return false;
			}
			MapConsKeyValuesEntityKey passedEntityKey = (MapConsKeyValuesEntityKey) object;
			if(this.mapExpressionId != passedEntityKey.mapExpressionId)
			{
				return false;
			}
			if(this.argKey != passedEntityKey.argKey)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() 
		{
			return this.hashcode;
		}

		/**
		 * Renders as "[mapExpressionId,argKey]", for example "[10,3]".
		 */
		@Override
		public String toString() 
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.mapExpressionId);
			sb.append(comma);
			sb.append(this.argKey);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Returns a fresh bean attached to the given data set, with the column values copied through
	 * the copy constructor.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Map_Cons_Key_Values(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() 
	{
		return "Map_Cons_Key_Values";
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

	/**
	 * Builds the key through the varargs constructor; a null key field throws NullPointerException
	 * there during unboxing.
	 */
	@Override
	public EntityKey getPrimaryKey() 
	{
		Object[] pkValues =
		{ this.mapExpressionId,this.argKey };
		return new MapConsKeyValuesEntityKey(pkValues); 
	}

	/**
	 * Row carrying only the two key columns, enough to identify this row without its other values.
	 */
	@Override
	public Row getRowWithPK() 
	{
		Row row = new Row("Map_Cons_Key_Values");
		row.set("MAP_EXPRESSION_ID", this.mapExpressionId);
		row.set("ARG_KEY", this.argKey);
		return row;
	}
	
	/**
	 * ANDs one criterion per key column, so the result matches only this row's MAP_EXPRESSION_ID
	 * and ARG_KEY together.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate pred[] = new Predicate[2];
		Column MAP_EXPRESSION_IDColumn = new Column("Map_Cons_Key_Values", "MAP_EXPRESSION_ID");
		pkCriteria = new Criteria(MAP_EXPRESSION_IDColumn, this.mapExpressionId, 0);
		Column ARG_KEYColumn = new Column("Map_Cons_Key_Values", "ARG_KEY");
		pkCriteria = pkCriteria.and(new Criteria(ARG_KEYColumn, this.argKey, 0));
		return pkCriteria;
	}

	/**
	 * Key column names, in the same order as the EntityKey constructor arguments.
	 */
	private static String pkColumns[] =
	{ "MAP_EXPRESSION_ID","ARG_KEY" };

	private Long mapExpressionId;

	private Long argKey;

	/**
	 * Foreign key that updateRelations resolves to a Parameter_List bean.
	 */
	private Long parameterId;

	/**
	 * Related Map_Expressions bean filled by updateRelations; it stays null until that call finds
	 * a match.
	 */
	private Map_Expressions mapExpressionIdBean;

	/**
	 * Related Parameter_List bean filled by updateRelations in the same way.
	 */
	private Parameter_List parameterIdBean;

	/**
	 * Returns the shared static array itself, so a caller that writes into it also changes what
	 * isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every name given is a key column; an empty argument list returns true, so
	 * isPrimaryKey("ARG_KEY") is true while isPrimaryKey("ARG_KEY", "PARAMETER_ID") is false.
	 */
	public static boolean isPrimaryKey(java.lang.String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Unknown column names return null, which cannot be told apart from a column whose value is
	 * null.
	 */
	public Object get(String columnName)
	{
		if ("MAP_EXPRESSION_ID".equals(columnName))
		{
			return getMapExpressionId();
		}
		if ("ARG_KEY".equals(columnName))
		{
			return getArgKey();
		}
		if ("PARAMETER_ID".equals(columnName))
		{
			return getParameterId();
		}
		return null;
	}

	public void setMapExpressionId(Long mapExpressionId)
	{
		this.mapExpressionId = mapExpressionId;
	}

	public Long getMapExpressionId()
	{
		return mapExpressionId;
	}

	public void setArgKey(Long argKey)
	{
		this.argKey = argKey;
	}

	public Long getArgKey()
	{
		return argKey;
	}

	public void setParameterId(Long parameterId)
	{
		this.parameterId = parameterId;
	}

	public Long getParameterId()
	{
		return parameterId;
	}

	public void setMapExpressionIdBean(Map_Expressions mapExpressionIdBean)
	{
		this.mapExpressionIdBean = mapExpressionIdBean;
	}

	public Map_Expressions getMapExpressionIdBean()
	{
		return this.mapExpressionIdBean;
	}

	public void setParameterIdBean(Parameter_List parameterIdBean)
	{
		this.parameterIdBean = parameterIdBean;
	}

	public Parameter_List getParameterIdBean()
	{
		return this.parameterIdBean;
	}

	/**
	 * Combines the two equality predicates so a bean matches only when both key columns equal the
	 * given values.
	 */
	@SuppressWarnings("unchecked")
	public static Predicate getPKPredicate(Long mapExpressionId, Long argKey)
	{
		return PredicateUtils.allPredicate(new Predicate[]
		{ mapExpressionIdEqual(mapExpressionId), argKeyEqual(argKey) });
	}

	/**
	 * A null row is ignored; a row from another table throws before any field is changed; each
	 * column is cast to Long.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setMapExpressionId((Long) row.get("MAP_EXPRESSION_ID"));
		setArgKey((Long) row.get("ARG_KEY"));
		setParameterId((Long) row.get("PARAMETER_ID"));
	}

	/**
	 * Column positions 0, 1 and 2 stand for MAP_EXPRESSION_ID, ARG_KEY and PARAMETER_ID; a null
	 * row does nothing.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites all three fields, including with null values it holds.
			if (row.allColumnValuesPresent())
			{
				setMapExpressionId((Long) row.get(0)); 
				setArgKey((Long) row.get(1)); 
				setParameterId((Long) row.get(2)); 
			}
			else
			{
				// A partial row updates only the columns it carries and leaves the other fields as
				// they were.
				if(row.isColumnValuePresent(0))
				{
					setMapExpressionId((Long) row.get(0)); 
				}
				if(row.isColumnValuePresent(1))
				{
					setArgKey((Long) row.get(1)); 
				}
				if(row.isColumnValuePresent(2))
				{
					setParameterId((Long) row.get(2)); 
				}
			}
		}
	}

	/**
	 * Resolves each non-null foreign key to an entity in the parent data set, stores it as the
	 * related bean and registers the link in the data set's relation index; a key with no match
	 * leaves the bean as it was.
	 */
	public void updateRelations()
	{
		Map_Expressions mapConsKeyValuesFkEntity = null;
		if(this.mapExpressionId != null)
		{
			// Uses a direct key lookup when MAP_EXPRESSION_ID is the key of Map_Expressions, and
			// otherwise falls back to a predicate search over the data set.
			if(Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID"))
			{
				com.zoho.creator.entitymodel.workengine.Map_Expressions.MapExpressionsEntityKey key = new com.zoho.creator.entitymodel.workengine.Map_Expressions.MapExpressionsEntityKey(this.mapExpressionId);
				mapConsKeyValuesFkEntity = (Map_Expressions) parentDataSet.getEntity("Map_Expressions", key);
			}
			else
			{
				BeanPredicate mapConsKeyValuesFkPredicate = Map_Expressions.mapExpressionIdEqual(this.mapExpressionId);
				mapConsKeyValuesFkEntity = (Map_Expressions) this.parentDataSet.getEntity(mapConsKeyValuesFkPredicate);
			}
		}
		// The bean and the relation index are set together, so the data set's index stays in step
		// with the field.
		if( mapConsKeyValuesFkEntity != null)	
		{
			this.setMapExpressionIdBean(mapConsKeyValuesFkEntity);
			this.parentDataSet.updateRelationIndex(mapConsKeyValuesFkEntity, this, "MAP_EXPRESSION_ID");
		}
		// Same lookup for PARAMETER_ID, choosing a key lookup or a predicate search against
		// Parameter_List.
		Parameter_List mapConsKeyValuesFk2Entity = null;
		if(this.parameterId != null)
		{
			if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
			{
				com.zoho.creator.entitymodel.workengine.Parameter_List.ParameterListEntityKey key = new com.zoho.creator.entitymodel.workengine.Parameter_List.ParameterListEntityKey(this.parameterId);
				mapConsKeyValuesFk2Entity = (Parameter_List) parentDataSet.getEntity("Parameter_List", key);
			}
			else
			{
				BeanPredicate mapConsKeyValuesFk2Predicate = Parameter_List.parameterIdEqual(this.parameterId);
				mapConsKeyValuesFk2Entity = (Parameter_List) this.parentDataSet.getEntity(mapConsKeyValuesFk2Predicate);
			}
		}
		if( mapConsKeyValuesFk2Entity != null)	
		{
			this.setParameterIdBean(mapConsKeyValuesFk2Entity);
			this.parentDataSet.updateRelationIndex(mapConsKeyValuesFk2Entity, this, "PARAMETER_ID");
		}
	}

	/**
	 * Operator codes follow the BeanPredicate factories below: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Range codes cast value to Long
	 * and the in codes cast it to Collection, so other types throw ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("MAP_EXPRESSION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getMapExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getMapExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getMapExpressionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getMapExpressionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getMapExpressionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getMapExpressionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getMapExpressionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getMapExpressionId(), (Collection) value);
			}
		}
		else if ("ARG_KEY".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getArgKey(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getArgKey(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getArgKey(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getArgKey(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getArgKey(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getArgKey(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getArgKey(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getArgKey(), (Collection) value);
			}
		}
		else if ("PARAMETER_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getParameterId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getParameterId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getParameterId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getParameterId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getParameterId(), (Collection) value);
			}
		}
		// Reached for an unknown column name or for any operator code not listed, such as 2 or 3;
		// both yield false.
		return false;
	}

	/**
	 * Compares only the two key columns, so beans with different parameterId values are still
	 * equal; two null values count as a match.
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
		if(!(object instanceof Map_Cons_Key_Values))
		{
			return false;
		}
		Map_Cons_Key_Values passedMap_Cons_Key_Values = (Map_Cons_Key_Values) object;
		boolean isPassedMapExpressionIdNull = (passedMap_Cons_Key_Values.getMapExpressionId() == null);
		boolean isThisMapExpressionIdNull = (this.mapExpressionId == null);
		// When exactly one side is null the beans differ; when both are null the check moves on to
		// the next column.
		if ( !isPassedMapExpressionIdNull  && !isThisMapExpressionIdNull)
		{
			if (!passedMap_Cons_Key_Values.getMapExpressionId().equals(this.mapExpressionId)) 
			{
				return false;
			}
		}
		else if(isPassedMapExpressionIdNull != isThisMapExpressionIdNull)
		{
			return false;
		}
		boolean isPassedArgKeyNull = (passedMap_Cons_Key_Values.getArgKey() == null);
		boolean isThisArgKeyNull = (this.argKey == null);
		if ( !isPassedArgKeyNull  && !isThisArgKeyNull)
		{
			if (!passedMap_Cons_Key_Values.getArgKey().equals(this.argKey)) 
			{
				return false;
			}
		}
		else if(isPassedArgKeyNull != isThisArgKeyNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed once from the key columns and kept in the hashCode field; once a value other than
	 * -1 is stored, later setter calls do not change what is returned. With ids 10 and 3 the
	 * result is -1 + 10 + 3 = 12.
	 */
	public int hashCode()
	{
		if (this.hashCode == -1)
		{
			if (this.mapExpressionId != null)
			{
				hashCode += this.mapExpressionId.hashCode();
			}
			if (this.argKey != null)
			{
				hashCode += this.argKey.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Renders as "Map_Cons_Key_Values={MAP_EXPRESSION_ID=..,ARG_KEY=..,PARAMETER_ID=..}", printing
	 * null for unset values.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
		sb.append("MAP_EXPRESSION_ID").append(equal).append(getMapExpressionId());
		sb.append(comma);
		sb.append("ARG_KEY").append(equal).append(getArgKey());
		sb.append(comma);
		sb.append("PARAMETER_ID").append(equal).append(getParameterId());
		sb.append("}");
		return sb.toString();
	}

	// Each value is preceded by a marker byte: 112 for null, 115 for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Field order here must match readExternal: mapExpressionId, argKey, then parameterId,
		// each written as a marker byte followed by an eight-byte long when the value is present.
		if(this.mapExpressionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.mapExpressionId);	
		}
		if(this.argKey == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.argKey);	
		}
		if(this.parameterId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.parameterId);	
		}
	}

	/**
	 * Any marker other than 112 is read as present and is followed by a long. A field marked
	 * absent is not assigned, so it keeps its current value, which is null on a bean made with the
	 * no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
			this.mapExpressionId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.argKey = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.parameterId = in.readLong();
		}
	}

	/**
	 * Factory predicates use the same operator codes that evaluate checks; this one is code 0,
	 * equality.
	 */
	public static BeanPredicate mapExpressionIdEqual(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "MAP_EXPRESSION_ID", mapExpressionId, 0);
	}

	public static BeanPredicate mapExpressionIdGreaterThanOrEqual(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "MAP_EXPRESSION_ID", mapExpressionId, 4);
	}

	public static BeanPredicate mapExpressionIdGreaterThan(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "MAP_EXPRESSION_ID", mapExpressionId, 5);
	}

	/**
	 * The list is passed through as the value, and evaluate later reads it as a Collection for the
	 * in test.
	 */
	public static BeanPredicate mapExpressionIdIn(List<Long> mapExpressionId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "MAP_EXPRESSION_ID", mapExpressionId, 8);
	}

	public static BeanPredicate mapExpressionIdLessThanOrEqual(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "MAP_EXPRESSION_ID", mapExpressionId, 6);
	}

	public static BeanPredicate mapExpressionIdLessThan(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "MAP_EXPRESSION_ID", mapExpressionId, 7);
	}

	public static BeanPredicate mapExpressionIdNotEqual(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "MAP_EXPRESSION_ID", mapExpressionId, 1);
	}

	public static BeanPredicate mapExpressionIdNotIn(List<Long> mapExpressionId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "MAP_EXPRESSION_ID", mapExpressionId, 9);
	}

	public static BeanPredicate argKeyEqual(Long argKey)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "ARG_KEY", argKey, 0);
	}

	public static BeanPredicate argKeyGreaterThanOrEqual(Long argKey)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "ARG_KEY", argKey, 4);
	}

	public static BeanPredicate argKeyGreaterThan(Long argKey)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "ARG_KEY", argKey, 5);
	}

	public static BeanPredicate argKeyIn(List<Long> argKey)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "ARG_KEY", argKey, 8);
	}

	public static BeanPredicate argKeyLessThanOrEqual(Long argKey)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "ARG_KEY", argKey, 6);
	}

	public static BeanPredicate argKeyLessThan(Long argKey)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "ARG_KEY", argKey, 7);
	}

	public static BeanPredicate argKeyNotEqual(Long argKey)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "ARG_KEY", argKey, 1);
	}

	public static BeanPredicate argKeyNotIn(List<Long> argKey)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "ARG_KEY", argKey, 9);
	}

	public static BeanPredicate parameterIdEqual(Long parameterId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "PARAMETER_ID", parameterId, 0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "PARAMETER_ID", parameterId, 4);
	}

	public static BeanPredicate parameterIdGreaterThan(Long parameterId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "PARAMETER_ID", parameterId, 5);
	}

	public static BeanPredicate parameterIdIn(List<Long> parameterId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "PARAMETER_ID", parameterId, 8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "PARAMETER_ID", parameterId, 6);
	}

	public static BeanPredicate parameterIdLessThan(Long parameterId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "PARAMETER_ID", parameterId, 7);
	}

	public static BeanPredicate parameterIdNotEqual(Long parameterId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "PARAMETER_ID", parameterId, 1);
	}

	public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
	{
		return new BeanPredicate("Map_Cons_Key_Values", "PARAMETER_ID", parameterId, 9);
	}

	/**
	 * Joins Map_Expressions as the base table to this table on MAP_EXPRESSION_ID; the reversed
	 * form below makes this table the base instead.
	 */
	public static Join getMapExpressionIdJoin(int joinType)
	{
		String baseColumns[] =
		{ "MAP_EXPRESSION_ID" };
		String refColumns[] =
		{ "MAP_EXPRESSION_ID" };
		return new Join("Map_Expressions", "Map_Cons_Key_Values", baseColumns, refColumns, joinType);
	}

	public static Join getReversedMapExpressionIdJoin(int joinType)
	{
		String refColumns[] =
		{ "MAP_EXPRESSION_ID" };
		String baseColumns[] =
		{ "MAP_EXPRESSION_ID" };
		return new Join("Map_Cons_Key_Values", "Map_Expressions", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias yields an unaliased table, so callers can alias one side only.
	 */
	public static Join getMapExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] =
		{ "MAP_EXPRESSION_ID" };
		String refColumns[] =
		{ "MAP_EXPRESSION_ID" };
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Map_Expressions", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Map_Expressions");
		}
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Map_Cons_Key_Values", refTableAlias);
		}
		else
		{
			refTable = new Table("Map_Cons_Key_Values");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here this table is the base and Map_Expressions the referenced table, each aliased only when
	 * its alias is non-empty.
	 */
	public static Join getReversedMapExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns[] =
		{ "MAP_EXPRESSION_ID" };
		String baseColumns[] =
		{ "MAP_EXPRESSION_ID" };
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Map_Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("Map_Expressions");
		}
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Map_Cons_Key_Values", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Map_Cons_Key_Values");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins Parameter_List as the base table to this table on PARAMETER_ID.
	 */
	public static Join getParameterIdJoin(int joinType)
	{
		String baseColumns[] =
		{ "PARAMETER_ID" };
		String refColumns[] =
		{ "PARAMETER_ID" };
		return new Join("Parameter_List", "Map_Cons_Key_Values", baseColumns, refColumns, joinType);
	}

	public static Join getReversedParameterIdJoin(int joinType)
	{
		String refColumns[] =
		{ "PARAMETER_ID" };
		String baseColumns[] =
		{ "PARAMETER_ID" };
		return new Join("Map_Cons_Key_Values", "Parameter_List", baseColumns, refColumns, joinType);
	}

	/**
	 * Same alias rule as the Map_Expressions join: only a non-empty alias is applied to each side.
	 */
	public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] =
		{ "PARAMETER_ID" };
		String refColumns[] =
		{ "PARAMETER_ID" };
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Parameter_List", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Parameter_List");
		}
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Map_Cons_Key_Values", refTableAlias);
		}
		else
		{
			refTable = new Table("Map_Cons_Key_Values");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed PARAMETER_ID join with this table as the base side, each side aliased only when its
	 * alias is non-empty.
	 */
	public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns[] =
		{ "PARAMETER_ID" };
		String baseColumns[] =
		{ "PARAMETER_ID" };
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Parameter_List", refTableAlias);
		}
		else
		{
			refTable = new Table("Parameter_List");
		}
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Map_Cons_Key_Values", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Map_Cons_Key_Values");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
