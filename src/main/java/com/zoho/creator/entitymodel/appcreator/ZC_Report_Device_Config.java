/*
 * Holds one row of the ZC_Report_Device_Config table as a mutable in-memory entity: seven nullable
 * column values plus three related objects resolved from them. Values come in from a persistence
 * Row by column name, or from an EntityRow by position, through update. updateRelations then looks
 * up the referenced AppCreator_Reports and MyUsers entities in the owning EntityDataSet and
 * records the links there. Identity rests on the id column alone: equals, hashCode, getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria all derive from it. Static factories build BeanPredicate
 * filters and Join descriptors, evaluate applies the same operator codes to one instance, and the
 * Externalizable methods write and read only the seven column values.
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

/**
 * Implements Entity so an EntityDataSet can copy, key, filter and relink it. The column order
 * zcReportDeviceConfigId, zcReportId, deviceType, createdBy, modifiedBy, createdDatetime,
 * modifiedDatetime is the same in get, update(EntityRow), toString and both Externalizable
 * methods, and must stay aligned across all of them when a column is added or moved.
 */
public class ZC_Report_Device_Config implements Entity, Externalizable
{
	static final long serialVersionUID = -344488190;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode fills it on first call. Every
	 * constructor sets it back to -1, so a copy or a freshly read instance never carries a value
	 * computed for another entity.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations reads related entities and writes relation
	 * indexes through it. It is not serialized.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument form: the instance is created this way before
	 * readExternal fills its fields, and parentDataSet stays null until setParentDataSet is
	 * called.
	 */
	public ZC_Report_Device_Config()
	{
		this.hashCode = -1;
	}

	public ZC_Report_Device_Config(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the seven column values from another entity into a new one attached to the given data
	 * set. The related beans are not copied, so updateRelations has to run on the copy to link it
	 * to entities in the new set.
	 */
	public ZC_Report_Device_Config(EntityDataSet parentDataSet, ZC_Report_Device_Config entity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.zcReportDeviceConfigId = entity.getZcReportDeviceConfigId();
		this.zcReportId = entity.getZcReportId();
		this.deviceType = entity.getDeviceType();
		this.createdBy = entity.getCreatedBy();
		this.modifiedBy = entity.getModifiedBy();
		this.createdDatetime = entity.getCreatedDatetime();
		this.modifiedDatetime = entity.getModifiedDatetime();
	}

	/**
	 * Hashable lookup key built only from the id and returned by getPrimaryKey. The hash is
	 * computed once in the constructor with Long.hashCode, which folds the high 32 bits into the
	 * low ones: for id 5 it is 5, and for 4294967297 (2^32 + 1) it is 1 ^ 1 = 0.
	 */
	static public class ZCReportDeviceConfigEntityKey implements EntityKey
	{

		private final int hashCode;
		private final long zcReportDeviceConfigId;

		public ZCReportDeviceConfigEntityKey(long zcReportDeviceConfigId)
		{
			this.zcReportDeviceConfigId = zcReportDeviceConfigId;
			hashCode = Long.hashCode(zcReportDeviceConfigId);
		}

		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Requires exactly the same class, so an instance of a subclass with the same id is
			// not equal; a null argument is never equal.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			ZCReportDeviceConfigEntityKey passedEntityKey = ((ZCReportDeviceConfigEntityKey) object);
			if (this.zcReportDeviceConfigId != passedEntityKey.zcReportDeviceConfigId)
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
			// Prints only the id in brackets, for example [5].
			return ("[" + this.zcReportDeviceConfigId + "]");
		}

	}

	/**
	 * Entity hook for duplicating this entity into another data set; it goes through the copy
	 * constructor, so the copy starts with its related beans unset.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ZC_Report_Device_Config(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "ZC_Report_Device_Config";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * Must be called after readExternal, which leaves the data set unset, and before
	 * updateRelations on such an instance.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// The id is unboxed into the key's long constructor, so it must be set first; a null id
		// throws NullPointerException here.
		return new ZCReportDeviceConfigEntityKey(this.zcReportDeviceConfigId);
	}

	/**
	 * Builds a Row for this table holding only the primary key column; no other column is set on
	 * it.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("ZC_Report_Device_Config");
		row.set("ZC_REPORT_DEVICE_CONFIG_ID", this.zcReportDeviceConfigId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column ZC_REPORT_DEVICE_CONFIG_IDColumn = new Column("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID");
		// Uses operator code 0, the code this class's equality predicates also pass and that
		// evaluate treats as equal, compared against the current id.
		pkCriteria = new Criteria(ZC_REPORT_DEVICE_CONFIG_IDColumn, this.zcReportDeviceConfigId, 0);
		return pkCriteria;
	}

	/**
	 * Single primary key column. getPKColumnDetails hands out this same array, so callers must not
	 * modify it, because isPrimaryKey checks against it.
	 */
	private static String[] pkColumns =
	{ "ZC_REPORT_DEVICE_CONFIG_ID" };

	private Long zcReportDeviceConfigId;
	private Long zcReportId;
	private Integer deviceType;
	private Long createdBy;
	private Long modifiedBy;
	private Long createdDatetime;
	private Long modifiedDatetime;
	/**
	 * Related entities resolved by updateRelations from zcReportId, createdBy and modifiedBy. They
	 * take no part in equals, hashCode, toString or serialization.
	 */
	private AppCreator_Reports zcReportIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns, so it checks that the names are a
	 * subset of the key, not that they form the whole key. For example,
	 * ("ZC_REPORT_DEVICE_CONFIG_ID") gives true and adding "ZC_REPORT_ID" gives false. No
	 * arguments at all gives true, because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for (int i = 0; i < columns.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a value by its database column name. An unknown or null name returns null, which
	 * callers cannot tell apart from a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("ZC_REPORT_DEVICE_CONFIG_ID".equals(columnName))
		{
			return getZcReportDeviceConfigId();
		}
		if ("ZC_REPORT_ID".equals(columnName))
		{
			return getZcReportId();
		}
		if ("DEVICE_TYPE".equals(columnName))
		{
			return getDeviceType();
		}
		if ("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		if ("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		if ("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		if ("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		return null;
	}

	/**
	 * Changing the id after hashCode has cached a value other than -1 does not refresh that cached
	 * value.
	 */
	public void setZcReportDeviceConfigId(Long zcReportDeviceConfigId)
	{
		this.zcReportDeviceConfigId = zcReportDeviceConfigId;
	}

	public Long getZcReportDeviceConfigId()
	{
		return zcReportDeviceConfigId;
	}

	/**
	 * Setting this does not change zcReportIdBean; updateRelations has to run again to relink the
	 * report. The same holds for createdBy and modifiedBy and their beans.
	 */
	public void setZcReportId(Long zcReportId)
	{
		this.zcReportId = zcReportId;
	}

	public Long getZcReportId()
	{
		return zcReportId;
	}

	public void setDeviceType(Integer deviceType)
	{
		this.deviceType = deviceType;
	}

	public Integer getDeviceType()
	{
		return deviceType;
	}

	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}

	public Long getCreatedBy()
	{
		return createdBy;
	}

	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy()
	{
		return modifiedBy;
	}

	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime()
	{
		return createdDatetime;
	}

	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}

	public Long getModifiedDatetime()
	{
		return modifiedDatetime;
	}

	public void setZcReportIdBean(AppCreator_Reports zcReportIdBean)
	{
		this.zcReportIdBean = zcReportIdBean;
	}

	public AppCreator_Reports getZcReportIdBean()
	{
		return zcReportIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean()
	{
		return createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean()
	{
		return modifiedByBean;
	}

	/**
	 * Wraps the single id-equality predicate in an all-of predicate, which is true exactly when
	 * that one predicate is true for the object tested.
	 */
	public static Predicate getPKPredicate(Long zcReportDeviceConfigId)
	{
		return PredicateUtils.allPredicate(new Predicate[]
		{ zcReportDeviceConfigIdEqual(zcReportDeviceConfigId) });
	}

	/**
	 * Copies all seven values from a persistence Row by column name. A null row does nothing, and
	 * a row from another table throws IllegalArgumentException before any field changes. Each
	 * value is cast straight to Long or Integer, so a column holding another type throws
	 * ClassCastException partway through, with the earlier fields already overwritten.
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
		setZcReportDeviceConfigId((Long) row.get("ZC_REPORT_DEVICE_CONFIG_ID"));
		setZcReportId((Long) row.get("ZC_REPORT_ID"));
		setDeviceType((Integer) row.get("DEVICE_TYPE"));
		setCreatedBy((Long) row.get("CREATED_BY"));
		setModifiedBy((Long) row.get("MODIFIED_BY"));
		setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
	}

	/**
	 * Copies values from an EntityRow by column position, from 0 for the id through 6 for
	 * modifiedDatetime, in the order get lists them. A null row does nothing, and a row for
	 * another table throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if (!(row.getTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column was loaded, all seven fields are overwritten, nulls included.
		// Otherwise only the positions marked present are copied and the rest keep their current
		// values, so a partial row merges into an existing entity instead of clearing it.
		if (row.allColumnValuesPresent())
		{
			setZcReportDeviceConfigId((Long) row.get(0));
			setZcReportId((Long) row.get(1));
			setDeviceType((Integer) row.get(2));
			setCreatedBy((Long) row.get(3));
			setModifiedBy((Long) row.get(4));
			setCreatedDatetime((Long) row.get(5));
			setModifiedDatetime((Long) row.get(6));
		}
		else
		{
			if (row.isColumnValuePresent(0))
			{
				setZcReportDeviceConfigId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setZcReportId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				setDeviceType((Integer) row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				setCreatedBy((Long) row.get(3));
			}
			if (row.isColumnValuePresent(4))
			{
				setModifiedBy((Long) row.get(4));
			}
			if (row.isColumnValuePresent(5))
			{
				setCreatedDatetime((Long) row.get(5));
			}
			if (row.isColumnValuePresent(6))
			{
				setModifiedDatetime((Long) row.get(6));
			}
		}
	}

	/**
	 * Turns the three foreign key values into entities from parentDataSet and links them both
	 * ways: the bean field on this entity, and the data set's relation index under the column
	 * name. It reads the current field values, so it must run after update. parentDataSet must be
	 * set whenever any of the three values is non-null.
	 */
	public void updateRelations()
	{
		AppCreator_Reports zcReportDeviceConfigFkEntity = null;
		if (this.zcReportId != null)
		{
			// If ZC_REPORT_ID alone is the key of AppCreator_Reports, a direct lookup by entity
			// key is used. Otherwise the data set is searched with an equality predicate on that
			// column.
			if (AppCreator_Reports.isPrimaryKey("ZC_REPORT_ID"))
			{
				AppCreator_Reports.AppCreatorReportsEntityKey key = new AppCreator_Reports.AppCreatorReportsEntityKey(this.zcReportId);
				zcReportDeviceConfigFkEntity = (AppCreator_Reports) parentDataSet.getEntity("AppCreator_Reports", key);
			}
			else
			{
				BeanPredicate zcReportDeviceConfigFkPredicate = AppCreator_Reports.zcReportIdEqual(this.zcReportId);
				zcReportDeviceConfigFkEntity = (AppCreator_Reports) parentDataSet.getEntity(zcReportDeviceConfigFkPredicate);
			}
		}
		// When the value is null or no matching entity is in the data set, the bean field keeps
		// whatever it held and nothing is indexed, so a link set by an earlier call is not
		// cleared.
		if (zcReportDeviceConfigFkEntity != null)
		{
			this.setZcReportIdBean(zcReportDeviceConfigFkEntity);
			parentDataSet.updateRelationIndex(zcReportDeviceConfigFkEntity, this, "ZC_REPORT_ID");
		}
		// Same two-way lookup for the creator, against the USER_ID column of MyUsers.
		MyUsers zcReportDeviceConfigFk1Entity = null;
		if (this.createdBy != null)
		{
			if (MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
				zcReportDeviceConfigFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate zcReportDeviceConfigFk1Predicate = MyUsers.userIdEqual(this.createdBy);
				zcReportDeviceConfigFk1Entity = (MyUsers) parentDataSet.getEntity(zcReportDeviceConfigFk1Predicate);
			}
		}
		if (zcReportDeviceConfigFk1Entity != null)
		{
			this.setCreatedByBean(zcReportDeviceConfigFk1Entity);
			parentDataSet.updateRelationIndex(zcReportDeviceConfigFk1Entity, this, "CREATED_BY");
		}
		// Same lookup again for the last modifier. It runs separately from createdBy even when
		// both hold the same user id, so updateRelationIndex is called once under each column
		// name.
		MyUsers zcReportDeviceConfigFk2Entity = null;
		if (this.modifiedBy != null)
		{
			if (MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				zcReportDeviceConfigFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate zcReportDeviceConfigFk2Predicate = MyUsers.userIdEqual(this.modifiedBy);
				zcReportDeviceConfigFk2Entity = (MyUsers) parentDataSet.getEntity(zcReportDeviceConfigFk2Predicate);
			}
		}
		if (zcReportDeviceConfigFk2Entity != null)
		{
			this.setModifiedByBean(zcReportDeviceConfigFk2Entity);
			parentDataSet.updateRelationIndex(zcReportDeviceConfigFk2Entity, this, "MODIFIED_BY");
		}
	}

	/**
	 * Tests one column of this in-memory entity against a value, using the operator codes the
	 * static factories pass: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in,
	 * 9 not in. Any other code, or an unknown column name, falls through to the final false. For
	 * the ordering codes the value is cast to Long, or to Integer for DEVICE_TYPE, and for 8 and 9
	 * it is cast to Collection, so a value of another type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("ZC_REPORT_DEVICE_CONFIG_ID".equals(columnName))
		{
			switch (operator)
			{
			// Only the ordering and set operators cast the value; the equal and not-equal pair
			// pass it on as a plain Object.
			case 0:
			{
				return (BeanPredicateUtil.equal(getZcReportDeviceConfigId(), value));
			}
			case 1:
			{
				return (BeanPredicateUtil.notEqual(getZcReportDeviceConfigId(), value));
			}
			case 4:
			{
				return (BeanPredicateUtil.greaterThanOrEqual(getZcReportDeviceConfigId(), (Long) value));
			}
			case 5:
			{
				return (BeanPredicateUtil.greaterThan(getZcReportDeviceConfigId(), (Long) value));
			}
			case 6:
			{
				return (BeanPredicateUtil.lessThanOrEqual(getZcReportDeviceConfigId(), (Long) value));
			}
			case 7:
			{
				return (BeanPredicateUtil.lessThan(getZcReportDeviceConfigId(), (Long) value));
			}
			case 8:
			{
				return (BeanPredicateUtil.in(getZcReportDeviceConfigId(), (Collection) value));
			}
			case 9:
			{
				return (BeanPredicateUtil.notIn(getZcReportDeviceConfigId(), (Collection) value));
			}
			default:
				break;
			}
		}
		else if ("ZC_REPORT_ID".equals(columnName))
		{
			switch (operator)
			{
			case 0:
			{
				return (BeanPredicateUtil.equal(getZcReportId(), value));
			}
			case 1:
			{
				return (BeanPredicateUtil.notEqual(getZcReportId(), value));
			}
			case 4:
			{
				return (BeanPredicateUtil.greaterThanOrEqual(getZcReportId(), (Long) value));
			}
			case 5:
			{
				return (BeanPredicateUtil.greaterThan(getZcReportId(), (Long) value));
			}
			case 6:
			{
				return (BeanPredicateUtil.lessThanOrEqual(getZcReportId(), (Long) value));
			}
			case 7:
			{
				return (BeanPredicateUtil.lessThan(getZcReportId(), (Long) value));
			}
			case 8:
			{
				return (BeanPredicateUtil.in(getZcReportId(), (Collection) value));
			}
			case 9:
			{
				return (BeanPredicateUtil.notIn(getZcReportId(), (Collection) value));
			}
			default:
				break;
			}
		}
		else if ("DEVICE_TYPE".equals(columnName))
		{
			// This column is an Integer, so the ordering operators need an Integer value; a Long
			// passed here throws ClassCastException.
			switch (operator)
			{
			case 0:
			{
				return (BeanPredicateUtil.equal(getDeviceType(), value));
			}
			case 1:
			{
				return (BeanPredicateUtil.notEqual(getDeviceType(), value));
			}
			case 4:
			{
				return (BeanPredicateUtil.greaterThanOrEqual(getDeviceType(), (Integer) value));
			}
			case 5:
			{
				return (BeanPredicateUtil.greaterThan(getDeviceType(), (Integer) value));
			}
			case 6:
			{
				return (BeanPredicateUtil.lessThanOrEqual(getDeviceType(), (Integer) value));
			}
			case 7:
			{
				return (BeanPredicateUtil.lessThan(getDeviceType(), (Integer) value));
			}
			case 8:
			{
				return (BeanPredicateUtil.in(getDeviceType(), (Collection) value));
			}
			case 9:
			{
				return (BeanPredicateUtil.notIn(getDeviceType(), (Collection) value));
			}
			default:
				break;
			}
		}
		else if ("CREATED_BY".equals(columnName))
		{
			switch (operator)
			{
			case 0:
			{
				return (BeanPredicateUtil.equal(getCreatedBy(), value));
			}
			case 1:
			{
				return (BeanPredicateUtil.notEqual(getCreatedBy(), value));
			}
			case 4:
			{
				return (BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value));
			}
			case 5:
			{
				return (BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value));
			}
			case 6:
			{
				return (BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value));
			}
			case 7:
			{
				return (BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value));
			}
			case 8:
			{
				return (BeanPredicateUtil.in(getCreatedBy(), (Collection) value));
			}
			case 9:
			{
				return (BeanPredicateUtil.notIn(getCreatedBy(), (Collection) value));
			}
			default:
				break;
			}
		}
		else if ("MODIFIED_BY".equals(columnName))
		{
			switch (operator)
			{
			case 0:
			{
				return (BeanPredicateUtil.equal(getModifiedBy(), value));
			}
			case 1:
			{
				return (BeanPredicateUtil.notEqual(getModifiedBy(), value));
			}
			case 4:
			{
				return (BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value));
			}
			case 5:
			{
				return (BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value));
			}
			case 6:
			{
				return (BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value));
			}
			case 7:
			{
				return (BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value));
			}
			case 8:
			{
				return (BeanPredicateUtil.in(getModifiedBy(), (Collection) value));
			}
			case 9:
			{
				return (BeanPredicateUtil.notIn(getModifiedBy(), (Collection) value));
			}
			default:
				break;
			}
		}
		else if ("CREATED_DATETIME".equals(columnName))
		{
			switch (operator)
			{
			case 0:
			{
				return (BeanPredicateUtil.equal(getCreatedDatetime(), value));
			}
			case 1:
			{
				return (BeanPredicateUtil.notEqual(getCreatedDatetime(), value));
			}
			case 4:
			{
				return (BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value));
			}
			case 5:
			{
				return (BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value));
			}
			case 6:
			{
				return (BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value));
			}
			case 7:
			{
				return (BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value));
			}
			case 8:
			{
				return (BeanPredicateUtil.in(getCreatedDatetime(), (Collection) value));
			}
			case 9:
			{
				return (BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) value));
			}
			default:
				break;
			}
		}
		else if ("MODIFIED_DATETIME".equals(columnName))
		{
			switch (operator)
			{
			case 0:
			{
				return (BeanPredicateUtil.equal(getModifiedDatetime(), value));
			}
			case 1:
			{
				return (BeanPredicateUtil.notEqual(getModifiedDatetime(), value));
			}
			case 4:
			{
				return (BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value));
			}
			case 5:
			{
				return (BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value));
			}
			case 6:
			{
				return (BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value));
			}
			case 7:
			{
				return (BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value));
			}
			case 8:
			{
				return (BeanPredicateUtil.in(getModifiedDatetime(), (Collection) value));
			}
			case 9:
			{
				return (BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) value));
			}
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * Equality depends only on the id. Two entities with id 5 are equal whatever their other
	 * columns hold, ids 5 and 6 are not, and two entities whose ids are both null are equal. Any
	 * subclass instance passes the instanceof test.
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
		if (!(object instanceof ZC_Report_Device_Config))
		{
			return false;
		}
		ZC_Report_Device_Config passedZC_Report_Device_Config = (ZC_Report_Device_Config) object;
		boolean isPassedZcReportDeviceConfigIdNull = passedZC_Report_Device_Config.getZcReportDeviceConfigId() == null;
		boolean isThisZcReportDeviceConfigIdNull = this.zcReportDeviceConfigId == null;
		// Both ids present: compare the values. Exactly one null: not equal. Both null: fall
		// through to true.
		if ((!isPassedZcReportDeviceConfigIdNull && !isThisZcReportDeviceConfigIdNull))
		{
			if (!(passedZC_Report_Device_Config.getZcReportDeviceConfigId().equals(this.zcReportDeviceConfigId)))
			{
				return false;
			}
		}
		else if (isPassedZcReportDeviceConfigIdNull != isThisZcReportDeviceConfigIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * On first use, computes -1 plus the id's hash and caches it; for id 5 that is -1 + 5 = 4.
	 * With a null id, or an id whose hash is 0 such as 0L, the result is -1 again. That looks
	 * uncomputed, so the same value is worked out on every call. Once a value other than -1 is
	 * cached, it is returned even if the id changes later.
	 */
	public int hashCode()
	{
		if (hashCode == -1)
		{
			if (zcReportDeviceConfigId != null)
			{
				hashCode += zcReportDeviceConfigId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Gives the table name and the seven column values in the order get lists them, for example
	 * ZC_Report_Device_Config={ZC_REPORT_DEVICE_CONFIG_ID=5,ZC_REPORT_ID=null,...}, with nulls
	 * printed as null. Related beans are left out.
	 */
	public String toString()
	{
		String EQUAL = "=";
		String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("ZC_REPORT_DEVICE_CONFIG_ID");
		sb.append(EQUAL);
		sb.append(getZcReportDeviceConfigId());
		sb.append(COMMA);
		sb.append("ZC_REPORT_ID");
		sb.append(EQUAL);
		sb.append(getZcReportId());
		sb.append(COMMA);
		sb.append("DEVICE_TYPE");
		sb.append(EQUAL);
		sb.append(getDeviceType());
		sb.append(COMMA);
		sb.append("CREATED_BY");
		sb.append(EQUAL);
		sb.append(getCreatedBy());
		sb.append(COMMA);
		sb.append("MODIFIED_BY");
		sb.append(EQUAL);
		sb.append(getModifiedBy());
		sb.append(COMMA);
		sb.append("CREATED_DATETIME");
		sb.append(EQUAL);
		sb.append(getCreatedDatetime());
		sb.append(COMMA);
		sb.append("MODIFIED_DATETIME");
		sb.append(EQUAL);
		sb.append(getModifiedDatetime());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each of the seven values in fixed order as a one-byte tag, 'p' for null or 's'
	 * followed by the value: eight bytes for a Long, four for deviceType. An entity with only id 5
	 * set takes 7 tag bytes plus 8 value bytes, 15 in all. The order and widths must match
	 * readExternal exactly.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (zcReportDeviceConfigId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcReportDeviceConfigId);
		}
		if (zcReportId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcReportId);
		}
		if (deviceType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(deviceType);
		}
		if (createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if (modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
		if (createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if (modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
	}

	/**
	 * Reads the tags in the same order; any tag other than 'p' is taken to mean a value follows.
	 * Fields tagged 'p' are not assigned, so they keep the nulls of a new instance. parentDataSet
	 * and the related beans are not restored, and the cached hash stays -1, so it is later
	 * computed from the id just read.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 'p')
		{
			this.zcReportDeviceConfigId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.zcReportId = in.readLong();
		}
		// deviceType is read with readInt to match the four-byte writeInt; reading it as a long
		// would shift every later field.
		if (in.readByte() != 'p')
		{
			this.deviceType = in.readInt();
		}
		if (in.readByte() != 'p')
		{
			this.createdBy = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.modifiedBy = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.createdDatetime = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.modifiedDatetime = in.readLong();
		}
	}

	/**
	 * Factories for BeanPredicate filters on this table, one per column and operator, of the kind
	 * updateRelations passes to parentDataSet.getEntity. Each passes the column name and the
	 * operator code that evaluate uses. The In and NotIn forms take a List, which evaluate casts
	 * to Collection for codes 8 and 9. No factory here uses codes 2 or 3.
	 */
	public static BeanPredicate zcReportDeviceConfigIdEqual(Long zcReportDeviceConfigId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 0);
	}

	public static BeanPredicate zcReportDeviceConfigIdGreaterThanOrEqual(Long zcReportDeviceConfigId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 4);
	}

	public static BeanPredicate zcReportDeviceConfigIdGreaterThan(Long zcReportDeviceConfigId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 5);
	}

	public static BeanPredicate zcReportDeviceConfigIdIn(List<Long> zcReportDeviceConfigId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 8);
	}

	public static BeanPredicate zcReportDeviceConfigIdLessThanOrEqual(Long zcReportDeviceConfigId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 6);
	}

	public static BeanPredicate zcReportDeviceConfigIdLessThan(Long zcReportDeviceConfigId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 7);
	}

	public static BeanPredicate zcReportDeviceConfigIdNotEqual(Long zcReportDeviceConfigId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 1);
	}

	public static BeanPredicate zcReportDeviceConfigIdNotIn(List<Long> zcReportDeviceConfigId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 9);
	}

	/**
	 * Equality on ZC_REPORT_ID selects every row that references one report id.
	 */
	public static BeanPredicate zcReportIdEqual(Long zcReportId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_ID", zcReportId, 0);
	}

	public static BeanPredicate zcReportIdGreaterThanOrEqual(Long zcReportId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_ID", zcReportId, 4);
	}

	public static BeanPredicate zcReportIdGreaterThan(Long zcReportId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_ID", zcReportId, 5);
	}

	public static BeanPredicate zcReportIdIn(List<Long> zcReportId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_ID", zcReportId, 8);
	}

	public static BeanPredicate zcReportIdLessThanOrEqual(Long zcReportId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_ID", zcReportId, 6);
	}

	public static BeanPredicate zcReportIdLessThan(Long zcReportId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_ID", zcReportId, 7);
	}

	public static BeanPredicate zcReportIdNotEqual(Long zcReportId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_ID", zcReportId, 1);
	}

	public static BeanPredicate zcReportIdNotIn(List<Long> zcReportId)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "ZC_REPORT_ID", zcReportId, 9);
	}

	/**
	 * The deviceType factories take Integer values, matching the Integer column type that
	 * evaluate's casts for DEVICE_TYPE rely on.
	 */
	public static BeanPredicate deviceTypeEqual(Integer deviceType)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "DEVICE_TYPE", deviceType, 0);
	}

	public static BeanPredicate deviceTypeGreaterThanOrEqual(Integer deviceType)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "DEVICE_TYPE", deviceType, 4);
	}

	public static BeanPredicate deviceTypeGreaterThan(Integer deviceType)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "DEVICE_TYPE", deviceType, 5);
	}

	public static BeanPredicate deviceTypeIn(List<Integer> deviceType)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "DEVICE_TYPE", deviceType, 8);
	}

	public static BeanPredicate deviceTypeLessThanOrEqual(Integer deviceType)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "DEVICE_TYPE", deviceType, 6);
	}

	public static BeanPredicate deviceTypeLessThan(Integer deviceType)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "DEVICE_TYPE", deviceType, 7);
	}

	public static BeanPredicate deviceTypeNotEqual(Integer deviceType)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "DEVICE_TYPE", deviceType, 1);
	}

	public static BeanPredicate deviceTypeNotIn(List<Integer> deviceType)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "DEVICE_TYPE", deviceType, 9);
	}

	/**
	 * createdBy and modifiedBy hold the USER_ID values that the MyUsers joins further down connect
	 * on.
	 */
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_BY", createdBy, 0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_BY", createdBy, 4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_BY", createdBy, 5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_BY", createdBy, 8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_BY", createdBy, 6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_BY", createdBy, 7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_BY", createdBy, 1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_BY", createdBy, 9);
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_BY", modifiedBy, 0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_BY", modifiedBy, 4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_BY", modifiedBy, 5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_BY", modifiedBy, 8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_BY", modifiedBy, 6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_BY", modifiedBy, 7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_BY", modifiedBy, 1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_BY", modifiedBy, 9);
	}

	/**
	 * The datetime columns are Long values, so their ordering factories are checked through
	 * evaluate's Long casts.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_DATETIME", createdDatetime, 0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_DATETIME", createdDatetime, 4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_DATETIME", createdDatetime, 5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "CREATED_DATETIME", createdDatetime, 9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("ZC_Report_Device_Config", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}

	/**
	 * Join from AppCreator_Reports as base table to this table on ZC_REPORT_ID, with joinType
	 * passed through unchanged. The reversed form swaps which table is base and which is
	 * referenced and keeps the same column pairing.
	 */
	public static Join getZcReportIdJoin(int joinType)
	{
		String[] baseColumns =
		{ "ZC_REPORT_ID" };
		String[] refColumns =
		{ "ZC_REPORT_ID" };
		return (new Join("AppCreator_Reports", "ZC_Report_Device_Config", baseColumns, refColumns, joinType));
	}

	public static Join getReversedZcReportIdJoin(int joinType)
	{
		String[] refColumns =
		{ "ZC_REPORT_ID" };
		String[] baseColumns =
		{ "ZC_REPORT_ID" };
		return (new Join("ZC_Report_Device_Config", "AppCreator_Reports", baseColumns, refColumns, joinType));
	}

	/**
	 * Aliased form: a null or empty alias means the table is used under its own name. The base
	 * alias applies to AppCreator_Reports and the reference alias to this table.
	 */
	public static Join getZcReportIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns =
		{ "ZC_REPORT_ID" };
		String[] refColumns =
		{ "ZC_REPORT_ID" };
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("AppCreator_Reports", baseTableAlias);
		else
			baseTable = new Table("AppCreator_Reports");
		Table refTable;
		if( refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("ZC_Report_Device_Config",refTableAlias);
		else
			refTable = new Table("ZC_Report_Device_Config");
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * In the reversed aliased form the roles swap along with the tables: baseTableAlias now names
	 * this table and refTableAlias names AppCreator_Reports.
	 */
	public static Join getReversedZcReportIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns =
		{ "ZC_REPORT_ID" };
		String[] baseColumns =
		{ "ZC_REPORT_ID" };
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		refTable = new Table("AppCreator_Reports",refTableAlias);
		else
			refTable = new Table("AppCreator_Reports");
		Table baseTable;
		if( baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("ZC_Report_Device_Config", baseTableAlias);
		else
			baseTable = new Table("ZC_Report_Device_Config");
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * Join from MyUsers to this table pairing USER_ID with CREATED_BY. The base and reference
	 * column arrays line up by index, so the first base column joins the first reference column.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns =
		{ "USER_ID" };
		String[] refColumns =
		{ "CREATED_BY" };
		return (new Join("MyUsers", "ZC_Report_Device_Config", baseColumns, refColumns, joinType));
	}

	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns =
		{ "USER_ID" };
		String[] baseColumns =
		{ "CREATED_BY" };
		return (new Join("ZC_Report_Device_Config", "MyUsers", baseColumns, refColumns, joinType));
	}

	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns =
		{ "USER_ID" };
		String[] refColumns =
		{ "CREATED_BY" };
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("MyUsers", baseTableAlias);
		else
			baseTable = new Table("MyUsers");
		Table refTable;
		if( refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("ZC_Report_Device_Config",refTableAlias);
		else
			refTable = new Table("ZC_Report_Device_Config");
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to MyUsers, the opposite of the
	 * aliased getCreatedByJoin.
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns =
		{ "USER_ID" };
		String[] baseColumns =
		{ "CREATED_BY" };
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		refTable = new Table("MyUsers",refTableAlias);
		else
			refTable = new Table("MyUsers");
		Table baseTable;
		if( baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("ZC_Report_Device_Config", baseTableAlias);
		else
			baseTable = new Table("ZC_Report_Device_Config");
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * Same shape as the createdBy joins but on MODIFIED_BY. Joining MyUsers for both columns in
	 * one query needs a distinct alias for each, which the aliased forms provide.
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns =
		{ "USER_ID" };
		String[] refColumns =
		{ "MODIFIED_BY" };
		return (new Join("MyUsers", "ZC_Report_Device_Config", baseColumns, refColumns, joinType));
	}

	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns =
		{ "USER_ID" };
		String[] baseColumns =
		{ "MODIFIED_BY" };
		return (new Join("ZC_Report_Device_Config", "MyUsers", baseColumns, refColumns, joinType));
	}

	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns =
		{ "USER_ID" };
		String[] refColumns =
		{ "MODIFIED_BY" };
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("MyUsers", baseTableAlias);
		else
			baseTable = new Table("MyUsers");
		Table refTable;
		if( refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("ZC_Report_Device_Config",refTableAlias);
		else
			refTable = new Table("ZC_Report_Device_Config");
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * Reversed with aliases: baseTableAlias names this table and refTableAlias names MyUsers.
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns =
		{ "USER_ID" };
		String[] baseColumns =
		{ "MODIFIED_BY" };
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		refTable = new Table("MyUsers",refTableAlias);
		else
			refTable = new Table("MyUsers");
		Table baseTable;
		if( baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("ZC_Report_Device_Config", baseTableAlias);
		else
			baseTable = new Table("ZC_Report_Device_Config");
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}
}
