/*
 * Maps one row of the Zia_Model_Training_Failure table, holding a model id (the primary key) and
 * an error code, to an entity object that an EntityDataSet can hold, copy, filter and link to its
 * Zia_Model. Values come in through update from a persistence Row or an EntityRow. updateRelations
 * then resolves the parent Zia_Model through the owning data set. Callers filter entities with the
 * static BeanPredicate factories, which evaluate answers per column and operator. They build SQL
 * joins to Zia_Model with the Join helpers, and Externalizable writes and reads just the two
 * column values.
 */
package com.zoho.creator.entitymodel.appcreator;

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

public class Zia_Model_Training_Failure implements Entity, Externalizable
{
	/**
	 * Externalizable ignores this value, but it is still matched if the class is ever written
	 * through the default path.
	 */
	static final long serialVersionUID = -594460676L;

	/**
	 * Cached hash: -1 means not yet computed, and a null id also leaves it at -1.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations looks the parent model up here, so it must
	 * be set before that call.
	 */
	private EntityDataSet parentDataSet;

	public Zia_Model_Training_Failure()
	{
		hashCode = -1;
	}

	public Zia_Model_Training_Failure(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two column values; the resolved Zia_Model bean and the cached hash start
	 * fresh, so the copy must have updateRelations run again in its new data set.
	 */
	public Zia_Model_Training_Failure(EntityDataSet parentDataSet, Zia_Model_Training_Failure source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		ziaModelId = source.getZiaModelId();
		errorCode = source.getErrorCode();
	}

	/**
	 * Hashable key by model id only, used for data set lookups; two keys are equal exactly when
	 * their ids match.
	 */
	public static class ZiaModelTrainingFailureEntityKey implements EntityKey
	{
		private final int hashCode;

		private final long ziaModelId;

		/**
		 * A primitive long, so a caller passing a null Long id fails with NullPointerException
		 * while unboxing.
		 */
		public ZiaModelTrainingFailureEntityKey(long ziaModelId)
		{
			this.ziaModelId= ziaModelId;
			hashCode = Long.hashCode(ziaModelId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			ZiaModelTrainingFailureEntityKey passedEntityKey = (ZiaModelTrainingFailureEntityKey) object;
			if(ziaModelId != passedEntityKey.ziaModelId)
			{
				return false;
			}

			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			return "[" + ziaModelId + "]";
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Zia_Model_Training_Failure(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Zia_Model_Training_Failure";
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
	 * The id must be set first, since the key constructor unboxes it.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new ZiaModelTrainingFailureEntityKey(ziaModelId);
	}

	@Override
	public Row getRowWithPK()
	{
		// Carries only the primary-key column, enough to identify the row without its error code.
		Row row = new Row("Zia_Model_Training_Failure");
		row.set("ZIA_MODEL_ID", ziaModelId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column ziaModelIdColumn = new Column("Zia_Model_Training_Failure", "ZIA_MODEL_ID");
		// Operator 0 is used as the equality operator here, so this matches the row whose
		// ZIA_MODEL_ID equals this entity's id.
		pkCriteria = new Criteria(ziaModelIdColumn, ziaModelId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = {"ZIA_MODEL_ID"};

	private Long ziaModelId;

	private Integer errorCode;

	private Zia_Model ziaModelIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every name given is a primary-key column, and true when no names are given. For
	 * example, ("ZIA_MODEL_ID") gives true but ("ZIA_MODEL_ID", "ERROR_CODE") gives false.
	 */
	public static boolean isPrimaryKey(String... keys)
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
	 * Unknown column names return null, which looks the same as a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("ZIA_MODEL_ID".equals(columnName))
		{
			return getZiaModelId();
		}
		else if ("ERROR_CODE".equals(columnName))
		{
			return getErrorCode();
		}
		return null;
	}

	public void setZiaModelId(Long ziaModelId)
	{
		this.ziaModelId = ziaModelId;
	}

	public Long getZiaModelId()
	{
		return ziaModelId;
	}

	public void setErrorCode(Integer errorCode)
	{
		this.errorCode = errorCode;
	}

	public Integer getErrorCode()
	{
		return errorCode;
	}

	public void setZiaModelIdBean(Zia_Model ziaModelIdBean)
	{
		this.ziaModelIdBean = ziaModelIdBean;
	}

	public Zia_Model getZiaModelIdBean()
	{
		return ziaModelIdBean;
	}

	public static Predicate getPKPredicate(Long ziaModelId)
	{
		// Wrapping the single predicate in allPredicate gives the same result as that predicate
		// alone.
		return PredicateUtils.allPredicate(new Predicate[]{ziaModelIdEqual(ziaModelId)});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, and
	 * both columns are overwritten from the row.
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
		// The casts throw ClassCastException if the row holds a different type for a column.
		setZiaModelId((Long)row.get("ZIA_MODEL_ID"));
		setErrorCode((Integer)row.get("ERROR_CODE"));
	}

	/**
	 * Reads by position: index 0 is ZIA_MODEL_ID and index 1 is ERROR_CODE, so the EntityRow's
	 * column order must follow that.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent())
			{
				setZiaModelId((Long)row.get(0));
				setErrorCode((Integer)row.get(1));
			}
			else
			{
				// For a partial row, only the columns present are written, and the other field
				// keeps its earlier value.
				if ( row.isColumnValuePresent(0))
				{
					setZiaModelId((Long)row.get(0));
				}
				if ( row.isColumnValuePresent(1))
				{
					setErrorCode((Integer)row.get(1));
				}
			}
		}
	}

	/**
	 * Links this failure to its Zia_Model in the parent data set and records the link in the data
	 * set's relation index. If the id is null or no model is found, the bean and index are left as
	 * they were.
	 */
	public void updateRelations()
	{
		Zia_Model ziaModelTrainingFailureFk1Entity = null;
		if (ziaModelId != null)
		{
			// The direct key lookup is used when ZIA_MODEL_ID is the Zia_Model primary key.
			// Otherwise a predicate search over the data set finds the model.
			if(Zia_Model.isPrimaryKey("ZIA_MODEL_ID"))
			{
				EntityKey key = new Zia_Model.ZiaModelEntityKey(ziaModelId);
				ziaModelTrainingFailureFk1Entity = (Zia_Model)parentDataSet.getEntity("Zia_Model", key);
			}
			else
			{
				BeanPredicate ziaModelTrainingFailureFk1Predicate = Zia_Model.ziaModelIdEqual(ziaModelId);
				ziaModelTrainingFailureFk1Entity = (Zia_Model)parentDataSet.getEntity(ziaModelTrainingFailureFk1Predicate);
			}
		}
		if (ziaModelTrainingFailureFk1Entity != null)
		{
			setZiaModelIdBean(ziaModelTrainingFailureFk1Entity);
			parentDataSet.updateRelationIndex(ziaModelTrainingFailureFk1Entity, this, "ZIA_MODEL_ID");
		}
	}

	// Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("ZIA_MODEL_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getZiaModelId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getZiaModelId(), value);
				case 4:
					// Ordering operators cast the value to the column type, so a value of another
					// type throws ClassCastException. Codes 8 and 9 expect a Collection instead.
					return BeanPredicateUtil.greaterThanOrEqual(getZiaModelId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZiaModelId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZiaModelId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getZiaModelId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getZiaModelId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getZiaModelId(), (Collection)value);
			}
		}
		else if ("ERROR_CODE".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getErrorCode(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getErrorCode(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getErrorCode(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getErrorCode(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getErrorCode(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getErrorCode(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getErrorCode(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getErrorCode(), (Collection)value);
			}
		}
		return false;
	}

	/**
	 * Identity is the model id alone, and error codes are not compared. Two entities with null ids
	 * count as equal, while a null id and a non-null id do not.
	 */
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
		if (!(object instanceof Zia_Model_Training_Failure))
		{
			return false;
		}
		Zia_Model_Training_Failure passedZia_Model_Training_Failure = (Zia_Model_Training_Failure)object;
		boolean isPassedZiaModelIdNull = passedZia_Model_Training_Failure.getZiaModelId() == null;
		boolean isThisZiaModelIdNull = ziaModelId == null;
		if (!isPassedZiaModelIdNull && !isThisZiaModelIdNull)
		{
			if (!passedZia_Model_Training_Failure.getZiaModelId().equals(ziaModelId))
			{
				return false;
			}
		}
		else if (isPassedZiaModelIdNull != isThisZiaModelIdNull)
		{
			return false;
		}
		return true;
	}

	public int hashCode()
	{
		// Computed once and then cached. For id 5 the Long hash is 5, so the result is -1 + 5 = 4.
		// An id whose hash is 0 gives -1, so it is simply recomputed each call with the same
		// result.
		if (hashCode == -1 && ziaModelId != null)
		{
			hashCode += ziaModelId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces text such as Zia_Model_Training_Failure={ZIA_MODEL_ID=12,ERROR_CODE=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZIA_MODEL_ID");
		sb.append(equal);
		sb.append(getZiaModelId());
		sb.append(comma);
		sb.append("ERROR_CODE");
		sb.append(equal);
		sb.append(getErrorCode());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written as a marker byte, 'p' when null or 's' followed by the value. An id of
	 * 7 with no error code becomes 's', the 8-byte long 7, then 'p'. The data set, bean and hash
	 * are not written.
	 */
	public void writeExternal(ObjectOutput out)  throws IOException
	{
		if (ziaModelId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(ziaModelId);
		}
		if (errorCode == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(errorCode);
		}
	}
	
	/**
	 * Must read in the same order writeExternal wrote. Any marker other than 'p' means a value
	 * follows; after a 'p' the field keeps whatever value it already held.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 'p')
		{
			ziaModelId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			errorCode = in.readInt();
		}
	}

	/**
	 * The factories below share the operator codes listed above evaluate; the In and NotIn forms
	 * take a List that evaluate checks as a Collection.
	 */
	public static BeanPredicate ziaModelIdEqual(Long ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ZIA_MODEL_ID", ziaModelId, 0);
	}

	public static BeanPredicate ziaModelIdGreaterThanOrEqual(Long ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ZIA_MODEL_ID", ziaModelId, 4);
	}

	public static BeanPredicate ziaModelIdGreaterThan(Long ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ZIA_MODEL_ID", ziaModelId, 5);
	}

	public static BeanPredicate ziaModelIdIn(List<Long> ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ZIA_MODEL_ID", ziaModelId, 8);
	}

	public static BeanPredicate ziaModelIdLessThanOrEqual(Long ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ZIA_MODEL_ID", ziaModelId, 6);
	}

	public static BeanPredicate ziaModelIdLessThan(Long ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ZIA_MODEL_ID", ziaModelId, 7);
	}

	public static BeanPredicate ziaModelIdNotEqual(Long ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ZIA_MODEL_ID", ziaModelId, 1);
	}

	public static BeanPredicate ziaModelIdNotIn(List<Long> ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ZIA_MODEL_ID", ziaModelId, 9);
	}

	public static BeanPredicate errorCodeEqual(Integer errorCode)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ERROR_CODE", errorCode, 0);
	}

	public static BeanPredicate errorCodeGreaterThanOrEqual(Integer errorCode)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ERROR_CODE", errorCode, 4);
	}

	public static BeanPredicate errorCodeGreaterThan(Integer errorCode)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ERROR_CODE", errorCode, 5);
	}

	public static BeanPredicate errorCodeIn(List<Integer> errorCode)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ERROR_CODE", errorCode, 8);
	}

	public static BeanPredicate errorCodeLessThanOrEqual(Integer errorCode)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ERROR_CODE", errorCode, 6);
	}

	public static BeanPredicate errorCodeLessThan(Integer errorCode)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ERROR_CODE", errorCode, 7);
	}

	public static BeanPredicate errorCodeNotEqual(Integer errorCode)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ERROR_CODE", errorCode, 1);
	}

	public static BeanPredicate errorCodeNotIn(List<Integer> errorCode)
	{
		return new BeanPredicate("Zia_Model_Training_Failure","ERROR_CODE", errorCode, 9);
	}

	/**
	 * Zia_Model is the base table and this table the referenced one, both on ZIA_MODEL_ID;
	 * joinType is passed through unchanged.
	 */
	public static Join getZiaModelIdJoin(int joinType)
	{
		String[] baseColumns = {"ZIA_MODEL_ID"};
		String[] refColumns = {"ZIA_MODEL_ID"};
		return new Join("Zia_Model", "Zia_Model_Training_Failure", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the tables swapped, so this table becomes the base side.
	 */
	public static Join getReversedZiaModelIdJoin(int joinType)
	{
		String[] refColumns = {"ZIA_MODEL_ID"};
		String[] baseColumns = {"ZIA_MODEL_ID"};
		return new Join("Zia_Model_Training_Failure", "Zia_Model", baseColumns, refColumns, joinType);
	}

	public static Join getZiaModelIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ZIA_MODEL_ID"};
		String[] refColumns = {"ZIA_MODEL_ID"};
		// A null or empty alias gives the plain table name; otherwise the table is aliased.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Zia_Model") : new Table("Zia_Model", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Zia_Model_Training_Failure") : new Table("Zia_Model_Training_Failure", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here the base alias applies to Zia_Model_Training_Failure and the ref alias to Zia_Model,
	 * the reverse of the non-reversed form.
	 */
	public static Join getReversedZiaModelIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"ZIA_MODEL_ID"};
		String[] baseColumns = {"ZIA_MODEL_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Zia_Model") : new Table("Zia_Model", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Zia_Model_Training_Failure") : new Table("Zia_Model_Training_Failure", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
