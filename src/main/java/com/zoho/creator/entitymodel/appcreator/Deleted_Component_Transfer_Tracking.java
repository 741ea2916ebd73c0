/*
 * Maps one row of the Deleted_Component_Transfer_Tracking table to an in-memory entity held by an
 * EntityDataSet; the row is keyed by DELETED_COMPONENT_TRACKING_ID and also carries
 * TRANSFER_TO_COMPONENT_ID. Values come in through either update method and leave through get,
 * toString and the Externalizable stream. They are matched in memory by evaluate, which is fed the
 * column name and comparator code that the static BeanPredicate factories supply. updateRelations
 * resolves the tracking id to a Deleted_Component_Tracking entity in the parent data set and
 * caches it. Identity, hashing and the primary-key helpers use only the tracking id, and static
 * Join builders link the two tables on that shared column.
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

public class Deleted_Component_Transfer_Tracking implements Entity, Externalizable
{

	static final long serialVersionUID = -603930001L;

	/**
	 * Lazily computed hash; -1 means not yet computed, and hashCode() adds the id's hash to this
	 * starting value.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations looks up related entities through it, so it
	 * must be set before that call whenever the tracking id is non-null.
	 */
	private EntityDataSet parentDataSet = null;

	public Deleted_Component_Transfer_Tracking()
	{
		hashCode = -1;
	}

	public Deleted_Component_Transfer_Tracking(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
		hashCode = -1;
	}

	/**
	 * Copy constructor used by getCopy: copies both id values but not the resolved
	 * Deleted_Component_Tracking bean, so the copy needs its own updateRelations call in its new
	 * data set.
	 */
	public Deleted_Component_Transfer_Tracking(EntityDataSet parentDataSet, Deleted_Component_Transfer_Tracking base)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		deletedComponentTrackingId = base.getDeletedComponentTrackingId();
		transferToComponentId = base.getTransferToComponentId();
	}

	/**
	 * Value key over the single primary-key column, used to look entities up in a data set;
	 * equality and hash depend only on the tracking id, and the hash is fixed at construction.
	 */
	public static class DeletedComponentTransferTrackingEntityKey implements EntityKey
	{

		private final int hashCode;

		private final long deletedComponentTrackingId;

		/**
		 * Takes a primitive long, so callers that pass a Long field unbox it and get a
		 * NullPointerException when that field is null.
		 */
		public DeletedComponentTransferTrackingEntityKey(long deletedComponentTrackingId)
		{
			this.deletedComponentTrackingId = deletedComponentTrackingId;
			hashCode = Long.hashCode(deletedComponentTrackingId);
		}

		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			// getClass comparison rather than instanceof, so a key only equals a key of exactly
			// this class.
			if (obj == null || getClass() != obj.getClass())
			{
				return false;
			}
			DeletedComponentTransferTrackingEntityKey passedEntityKey = (DeletedComponentTransferTrackingEntityKey) obj;
			if (deletedComponentTrackingId != passedEntityKey.deletedComponentTrackingId)
			{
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
			return "[" + deletedComponentTrackingId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet dataSet)
	{
		return new Deleted_Component_Transfer_Tracking(dataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Deleted_Component_Transfer_Tracking";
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
	 * Requires deletedComponentTrackingId to be set: the Long is unboxed into the key
	 * constructor's long parameter and throws NullPointerException when null.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new DeletedComponentTransferTrackingEntityKey(deletedComponentTrackingId);
	}

	/**
	 * Builds a Row carrying only the primary-key column, not TRANSFER_TO_COMPONENT_ID, for
	 * identifying this record rather than writing all of it.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Deleted_Component_Transfer_Tracking");
		row.set("DELETED_COMPONENT_TRACKING_ID", deletedComponentTrackingId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Criterion on the key column with the current id and comparator code 0, the same code
		// that the equality predicate factory uses.
		Criteria pkCriteria = null;
		Column DELETED_COMPONENT_TRACKING_IDColumn = new Column("Deleted_Component_Transfer_Tracking", "DELETED_COMPONENT_TRACKING_ID");
		pkCriteria = new Criteria(DELETED_COMPONENT_TRACKING_IDColumn, deletedComponentTrackingId, 0);
		return pkCriteria;
	}

	/**
	 * Shared static array; getPKColumnDetails hands out this same instance, so a caller that
	 * writes into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "DELETED_COMPONENT_TRACKING_ID" };

	private Long deletedComponentTrackingId;

	private Long transferToComponentId;

	/**
	 * Related Deleted_Component_Tracking entity, filled only by updateRelations or the setter and
	 * never serialized or copied.
	 */
	private Deleted_Component_Tracking deletedComponentTrackingIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column. For example,
	 * ("DELETED_COMPONENT_TRACKING_ID") gives true and ("TRANSFER_TO_COMPONENT_ID") gives false,
	 * and a call with no arguments gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnDetailsArray)
	{
		for (int i = 0; i < columnDetailsArray.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columnDetailsArray[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Unknown column names return null, the same result as a known column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if ("DELETED_COMPONENT_TRACKING_ID".equals(columnName))
		{
			return (getDeletedComponentTrackingId());
		}
		else if ("TRANSFER_TO_COMPONENT_ID".equals(columnName))
		{
			return (getTransferToComponentId());
		}
		return null;
	}

	public void setDeletedComponentTrackingId(Long deletedComponentTrackingId)
	{
		this.deletedComponentTrackingId = deletedComponentTrackingId;
	}

	public Long getDeletedComponentTrackingId()
	{
		return deletedComponentTrackingId;
	}

	public void setTransferToComponentId(Long transferToComponentId)
	{
		this.transferToComponentId = transferToComponentId;
	}

	public Long getTransferToComponentId()
	{
		return transferToComponentId;
	}

	public void setDeletedComponentTrackingIdBean(Deleted_Component_Tracking deletedComponentTrackingIdBean)
	{
		this.deletedComponentTrackingIdBean = deletedComponentTrackingIdBean;
	}

	public Deleted_Component_Tracking getDeletedComponentTrackingIdBean()
	{
		return deletedComponentTrackingIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-predicate, so the result matches exactly when
	 * the tracking id equals the argument.
	 */
	public static Predicate getPKPredicate(Long deletedComponentTrackingId)
	{
		return PredicateUtils.allPredicate(new Predicate[] { deletedComponentTrackingIdEqual(deletedComponentTrackingId) });
	}

	/**
	 * A null row is ignored, and a row from another table throws before any field changes; both
	 * values are then cast to Long, so a row holding another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw (new IllegalArgumentException("Tablenames do not match"));
		}
		setDeletedComponentTrackingId((Long) row.get("DELETED_COMPONENT_TRACKING_ID"));
		setTransferToComponentId((Long) row.get("TRANSFER_TO_COMPONENT_ID"));
	}

	/**
	 * Reads by position: index 0 is the tracking id and index 1 the transfer id. When only some
	 * values are present, the fields whose columns are absent keep their previous values instead
	 * of being cleared.
	 */
	public void update(EntityRow entityRow) throws SQLException
	{
		if (entityRow != null)
		{
			if (!entityRow.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if (entityRow.allColumnValuesPresent())
			{
				setDeletedComponentTrackingId((Long) entityRow.get(0));
				setTransferToComponentId((Long) entityRow.get(1));
			}
			else
			{
				if (entityRow.isColumnValuePresent(0))
				{
					setDeletedComponentTrackingId((Long) entityRow.get(0));
				}
				if (entityRow.isColumnValuePresent(1))
				{
					setTransferToComponentId((Long) entityRow.get(1));
				}
			}
		}
	}

	/**
	 * Resolves the tracking id to its Deleted_Component_Tracking entity in the parent data set.
	 * When nothing is found, or the id is null, the bean and the relation index are left as they
	 * were.
	 */
	@Override
	public void updateRelations()
	{
		Deleted_Component_Tracking deletedComponentTransferTrackingFkEntity = null;
		if (deletedComponentTrackingId != null)
		{
			// A direct key lookup is possible only when the referenced column is the whole primary
			// key of Deleted_Component_Tracking; otherwise the data set is searched with an
			// equality predicate.
			if (Deleted_Component_Tracking.isPrimaryKey("DELETED_COMPONENT_TRACKING_ID"))
			{
				Deleted_Component_Tracking.DeletedComponentTrackingEntityKey key = new Deleted_Component_Tracking.DeletedComponentTrackingEntityKey(deletedComponentTrackingId);
				deletedComponentTransferTrackingFkEntity = (Deleted_Component_Tracking) parentDataSet.getEntity("Deleted_Component_Tracking", key);
			}
			else
			{
				BeanPredicate deletedComponentTransferTrackingFkPredicate = Deleted_Component_Tracking.deletedComponentTrackingIdEqual(deletedComponentTrackingId);
				deletedComponentTransferTrackingFkEntity = (Deleted_Component_Tracking) parentDataSet.getEntity(deletedComponentTransferTrackingFkPredicate);
			}
		}
		if (deletedComponentTransferTrackingFkEntity != null)
		{
			setDeletedComponentTrackingIdBean(deletedComponentTransferTrackingFkEntity);
			// Records the link in the data set's relation index under the column name so that it
			// can be navigated from the referenced entity as well.
			parentDataSet.updateRelationIndex(deletedComponentTransferTrackingFkEntity, this, "DELETED_COMPONENT_TRACKING_ID");
		}
	}

	/**
	 * In-memory counterpart of a query condition. Codes 0 and 1 use equal and notEqual on the raw
	 * value, codes 4 to 7 cast the value to Long for ordered comparison, and codes 8 and 9 cast it
	 * to Collection. Any other code or column name gives false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		if ("DELETED_COMPONENT_TRACKING_ID".equals(columnName))
		{
			switch (comparator)
			{
			case 0:
				return BeanPredicateUtil.equal(getDeletedComponentTrackingId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDeletedComponentTrackingId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getDeletedComponentTrackingId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getDeletedComponentTrackingId(), (Collection) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDeletedComponentTrackingId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getDeletedComponentTrackingId(), (Long) value);
			case 1:
				return BeanPredicateUtil.notEqual(getDeletedComponentTrackingId(), value);
			case 9:
				return BeanPredicateUtil.notIn(getDeletedComponentTrackingId(), (Collection) value);
			default:
				return false;
			}
		}
		else if ("TRANSFER_TO_COMPONENT_ID".equals(columnName))
		{
			switch (comparator)
			{
			case 0:
				return BeanPredicateUtil.equal(getTransferToComponentId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTransferToComponentId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getTransferToComponentId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getTransferToComponentId(), (Collection) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTransferToComponentId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getTransferToComponentId(), (Long) value);
			case 1:
				return BeanPredicateUtil.notEqual(getTransferToComponentId(), value);
			case 9:
				return BeanPredicateUtil.notIn(getTransferToComponentId(), (Collection) value);
			default:
				return false;
			}
		}
		return false;
	}

	/**
	 * Equality uses only the primary key and ignores TRANSFER_TO_COMPONENT_ID. Two entities whose
	 * tracking ids are both null are equal, and a null on one side only makes them unequal.
	 */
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
		// Uses instanceof, so an instance of a subclass with the same id also compares equal.
		if (!(object instanceof Deleted_Component_Transfer_Tracking))
		{
			return false;
		}
		Deleted_Component_Transfer_Tracking passedDeleted_Component_Transfer_Tracking = (Deleted_Component_Transfer_Tracking) object;
		boolean isPassedDeletedComponentTrackingIdNull = passedDeleted_Component_Transfer_Tracking.getDeletedComponentTrackingId() == null;
		boolean isThisDeletedComponentTrackingIdNull = deletedComponentTrackingId == null;
		if (isPassedDeletedComponentTrackingIdNull || isThisDeletedComponentTrackingIdNull)
		{
			if (isPassedDeletedComponentTrackingIdNull != isThisDeletedComponentTrackingIdNull)
			{
				return false;
			}
		}
		else
		{
			if (!passedDeleted_Component_Transfer_Tracking.getDeletedComponentTrackingId().equals(deletedComponentTrackingId))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Computed once and cached. For an id of 5 the result is -1 + 5 = 4, and with a null id it
	 * stays -1, which is recomputed on each call with the same outcome.
	 */
	@Override
	public int hashCode()
	{
		if (hashCode == -1)
		{
			if (deletedComponentTrackingId != null)
			{
				hashCode += deletedComponentTrackingId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Gives, for example,
	 * Deleted_Component_Transfer_Tracking={DELETED_COMPONENT_TRACKING_ID=7,TRANSFER_TO_COMPONENT_ID=null},
	 * with null printed for missing values.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("DELETED_COMPONENT_TRACKING_ID").append(equal).append(getDeletedComponentTrackingId());
		sb.append(comma);
		sb.append("TRANSFER_TO_COMPONENT_ID").append(equal).append(getTransferToComponentId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field in fixed order as a marker byte: 'p' for null, or 's' followed by the
	 * eight-byte long. An id of 7 with a null transfer id takes 's', 7, 'p', which is ten bytes.
	 * Neither the data set nor the related bean is written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (deletedComponentTrackingId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(deletedComponentTrackingId);
		}
		if (transferToComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(transferToComponentId);
		}
	}

	/**
	 * Must read fields in the same order writeExternal wrote them. Any marker other than 'p' is
	 * taken to mean a long follows, and a 'p' leaves the field at its current value, which is null
	 * on an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 'p')
		{
			deletedComponentTrackingId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			transferToComponentId = in.readLong();
		}
	}

	/**
	 * Each factory pairs a column with the comparator code that evaluate dispatches on. Equality
	 * uses 0 and inequality 1, the ordered comparisons use 4 to 7, and the In and NotIn forms use
	 * 8 and 9 and take a List, matching the Collection cast in evaluate.
	 */
	public static BeanPredicate deletedComponentTrackingIdEqual(Long deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "DELETED_COMPONENT_TRACKING_ID", deletedComponentTrackingId, 0);
	}

	public static BeanPredicate deletedComponentTrackingIdGreaterThanOrEqual(Long deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "DELETED_COMPONENT_TRACKING_ID", deletedComponentTrackingId, 4);
	}

	public static BeanPredicate deletedComponentTrackingIdGreaterThan(Long deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "DELETED_COMPONENT_TRACKING_ID", deletedComponentTrackingId, 5);
	}

	public static BeanPredicate deletedComponentTrackingIdIn(List<Long> deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "DELETED_COMPONENT_TRACKING_ID", deletedComponentTrackingId, 8);
	}

	public static BeanPredicate deletedComponentTrackingIdLessThanOrEqual(Long deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "DELETED_COMPONENT_TRACKING_ID", deletedComponentTrackingId, 6);
	}

	public static BeanPredicate deletedComponentTrackingIdLessThan(Long deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "DELETED_COMPONENT_TRACKING_ID", deletedComponentTrackingId, 7);
	}

	public static BeanPredicate deletedComponentTrackingIdNotEqual(Long deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "DELETED_COMPONENT_TRACKING_ID", deletedComponentTrackingId, 1);
	}

	public static BeanPredicate deletedComponentTrackingIdNotIn(List<Long> deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "DELETED_COMPONENT_TRACKING_ID", deletedComponentTrackingId, 9);
	}

	public static BeanPredicate transferToComponentIdEqual(Long transferToComponentId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "TRANSFER_TO_COMPONENT_ID", transferToComponentId, 0);
	}

	public static BeanPredicate transferToComponentIdGreaterThanOrEqual(Long transferToComponentId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "TRANSFER_TO_COMPONENT_ID", transferToComponentId, 4);
	}

	public static BeanPredicate transferToComponentIdGreaterThan(Long transferToComponentId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "TRANSFER_TO_COMPONENT_ID", transferToComponentId, 5);
	}

	public static BeanPredicate transferToComponentIdIn(List<Long> transferToComponentId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "TRANSFER_TO_COMPONENT_ID", transferToComponentId, 8);
	}

	public static BeanPredicate transferToComponentIdLessThanOrEqual(Long transferToComponentId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "TRANSFER_TO_COMPONENT_ID", transferToComponentId, 6);
	}

	public static BeanPredicate transferToComponentIdLessThan(Long transferToComponentId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "TRANSFER_TO_COMPONENT_ID", transferToComponentId, 7);
	}

	public static BeanPredicate transferToComponentIdNotEqual(Long transferToComponentId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "TRANSFER_TO_COMPONENT_ID", transferToComponentId, 1);
	}

	public static BeanPredicate transferToComponentIdNotIn(List<Long> transferToComponentId)
	{
		return new BeanPredicate("Deleted_Component_Transfer_Tracking", "TRANSFER_TO_COMPONENT_ID", transferToComponentId, 9);
	}

	/**
	 * Join with Deleted_Component_Tracking as the base table and this table as the referencing
	 * table, both on DELETED_COMPONENT_TRACKING_ID; joinType is passed through unchanged.
	 */
	public static Join getDeletedComponentTrackingIdJoin(int joinType)
	{
		String[] baseColumns =
		{ "DELETED_COMPONENT_TRACKING_ID" };
		String[] refColumns =
		{ "DELETED_COMPONENT_TRACKING_ID" };
		return new Join("Deleted_Component_Tracking", "Deleted_Component_Transfer_Tracking", baseColumns, refColumns, joinType);
	}

	/**
	 * The same join with the two tables swapped, so this table is the base table.
	 */
	public static Join getReversedDeletedComponentTrackingIdJoin(int joinType)
	{
		String[] refColumns =
		{ "DELETED_COMPONENT_TRACKING_ID" };
		String[] baseColumns =
		{ "DELETED_COMPONENT_TRACKING_ID" };
		return new Join("Deleted_Component_Transfer_Tracking", "Deleted_Component_Tracking", baseColumns, refColumns, joinType);
	}

	/**
	 * An alias that is null or empty gives an unaliased Table, so callers may pass either form to
	 * mean no alias.
	 */
	public static Join getDeletedComponentTrackingIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns =
		{ "DELETED_COMPONENT_TRACKING_ID" };
		String[] refColumns =
		{ "DELETED_COMPONENT_TRACKING_ID" };
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Deleted_Component_Tracking", baseTableAlias) : new Table("Deleted_Component_Tracking");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Deleted_Component_Transfer_Tracking", refTableAlias) : new Table("Deleted_Component_Transfer_Tracking");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Deleted_Component_Tracking,
	 * the reverse of the non-reversed aliased builder.
	 */
	public static Join getReversedDeletedComponentTrackingIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns =
		{ "DELETED_COMPONENT_TRACKING_ID" };
		String[] baseColumns =
		{ "DELETED_COMPONENT_TRACKING_ID" };
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Deleted_Component_Tracking", refTableAlias) : new Table("Deleted_Component_Tracking");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Deleted_Component_Transfer_Tracking", baseTableAlias) : new Table("Deleted_Component_Transfer_Tracking");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
