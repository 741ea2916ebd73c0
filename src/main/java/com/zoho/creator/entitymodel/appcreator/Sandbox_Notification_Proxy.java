/*
 * Represents one row of the Sandbox_Notification_Proxy table: a proxy id, an application id, a
 * notification type and a disabled flag. It loads these values from a persistence Row or a
 * positional EntityRow through update, and exposes them by column name through get and evaluate.
 * After loading, updateRelations uses the owning EntityDataSet to find the matching WebApplication
 * and link it to this row. Identity, equality and hashing rest on PROXY_ID alone. Static helpers
 * build BeanPredicate filters and WebApplication joins keyed on APPLICATION_ID, and
 * writeExternal/readExternal carry the four column values, not the linked bean.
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

public class Sandbox_Notification_Proxy implements Entity, Externalizable
{
	static final long serialVersionUID = 1424388390L;

	/**
	 * Cache for hashCode(); -1 marks a value not yet computed.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-arg constructor to make an empty instance before
	 * readExternal fills it. parentDataSet stays null until setParentDataSet is called, and
	 * updateRelations needs it whenever applicationId is set.
	 */
	public Sandbox_Notification_Proxy()
	{
		this.hashCode = -1;
	}

	public Sandbox_Notification_Proxy(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the four column values from source and binds the copy to the given data set.
	 * applicationIdBean is not copied, so the copy has no linked WebApplication until
	 * updateRelations runs against its own data set.
	 */
	public Sandbox_Notification_Proxy(EntityDataSet parentDataSet, Sandbox_Notification_Proxy source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.proxyId = source.getProxyId();
		this.applicationId = source.getApplicationId();
		this.notificationType = source.getNotificationType();
		this.isDisabled = source.getIsDisabled();
	}

	/**
	 * Value key for data-set lookups, holding the primary key as a primitive long so equal ids
	 * give equal keys.
	 */
	public static class SandboxNotificationProxyEntityKey implements EntityKey
	{
		private final long proxyId;

		private final int hashCode;

		public SandboxNotificationProxyEntityKey(long proxyId)
		{
			this.proxyId = proxyId;

			// Long.hashCode folds the high and low 32 bits together by XOR, so a small id such as
			// 42 hashes to 42.
			this.hashCode = Long.hashCode(proxyId);

		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
				return true;

			// The getClass comparison means keys of any other class, subclasses included, never
			// equal this one.
			if (object == null || getClass() != object.getClass())
				return false;

			SandboxNotificationProxyEntityKey passedEntityKey = (SandboxNotificationProxyEntityKey) object;

			if (this.proxyId != passedEntityKey.proxyId)
				return false;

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
			// Prints the id in brackets, for example [42].
			return "[" + this.proxyId + "]";
		}

	}

	/**
	 * Returns a detached copy of the column values bound to another data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Sandbox_Notification_Proxy(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Sandbox_Notification_Proxy";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey()
	{
		// proxyId is unboxed into the key's long, so proxyId must be set before this is called.
		return new SandboxNotificationProxyEntityKey(proxyId);
	}

	public Row getRowWithPK()
	{
		// Only the key column is set, which is enough to identify the row in the table.
		Row row = new Row("Sandbox_Notification_Proxy");
		row.set("PROXY_ID", proxyId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column PROXY_IDColumn = new Column("Sandbox_Notification_Proxy", "PROXY_ID");
		// The boxed proxyId goes straight into the Criteria, compared against the PROXY_ID column
		// of this table.
		pkCriteria = new Criteria(PROXY_IDColumn, proxyId, 0);

		return pkCriteria;
	}

	/**
	 * PROXY_ID is the only key column, and getPKColumnDetails returns this same array, so a caller
	 * that changes it changes it for every caller.
	 */
	private static String[] pkColumns = { "PROXY_ID" };

	private Long proxyId;
	private Long applicationId;
	private Integer notificationType;
	private Boolean isDisabled;

	/**
	 * Linked WebApplication, set only by updateRelations or its setter; it is neither copied by
	 * getCopy nor written by writeExternal.
	 */
	private WebApplication applicationIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Subset check: true when every given name is a key column. With one key column, ("PROXY_ID")
	 * gives true, ("PROXY_ID", "APPLICATION_ID") gives false, and an empty argument list gives
	 * true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
				return false;
		}
		return true;
	}

	public Object get(String columnName)
	{
		// Names must match exactly and case-sensitively; an unknown name returns null, the same as
		// a column whose value is null.
		if ("PROXY_ID".equals(columnName))
		{
			return getProxyId();
		}
		else if ("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		else if ("NOTIFICATION_TYPE".equals(columnName))
		{
			return getNotificationType();
		}
		else if ("IS_DISABLED".equals(columnName))
		{
			return getIsDisabled();
		}
		else
			return null;
	}

	public void setProxyId(Long proxyId)
	{
		this.proxyId = proxyId;
	}

	public Long getProxyId()
	{
		return this.proxyId;
	}

	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}

	public Long getApplicationId()
	{
		return this.applicationId;
	}

	public void setNotificationType(Integer notificationType)
	{
		this.notificationType = notificationType;
	}

	public Integer getNotificationType()
	{
		return this.notificationType;
	}

	public void setIsDisabled(Boolean isDisabled)
	{
		this.isDisabled = isDisabled;
	}

	public Boolean getIsDisabled()
	{
		return this.isDisabled;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}

	public static Predicate getPKPredicate(Long proxyId)
	{
		// Wraps the single equality predicate in an all-of predicate, which matches exactly when
		// proxyIdEqual does.
		return PredicateUtils.allPredicate(new Predicate[] { proxyIdEqual(proxyId) });
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if (row == null)
			return;

		// Compares against the row's original table name, so a row from any other table is
		// rejected before any field is touched.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");

		// All four fields are overwritten; each value is cast to its field's type, and a value of
		// another type throws ClassCastException.
		this.setProxyId((Long) row.get("PROXY_ID"));
		this.setApplicationId((Long) row.get("APPLICATION_ID"));
		this.setNotificationType((Integer) row.get("NOTIFICATION_TYPE"));
		this.setIsDisabled((Boolean) row.get("IS_DISABLED"));
	}

	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			// The table check throws an unchecked IllegalArgumentException although the method
			// declares only SQLException.
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Indexes 0 to 3 follow the column order PROXY_ID, APPLICATION_ID, NOTIFICATION_TYPE,
			// IS_DISABLED. A full row overwrites every field in one pass.
			if (row.allColumnValuesPresent())
			{
				this.setProxyId((Long) row.get(0));
				this.setApplicationId((Long) row.get(1));
				this.setNotificationType((Integer) row.get(2));
				this.setIsDisabled((Boolean) row.get(3));
			}
			else
			{
				// For a partial row only the columns that carry a value are written, so absent
				// columns keep their earlier values. For example, a row with only index 3 changes
				// isDisabled alone.
				if (row.isColumnValuePresent(0))
				{
					this.setProxyId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					this.setApplicationId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2))
				{
					this.setNotificationType((Integer) row.get(2));
				}
				if (row.isColumnValuePresent(3))
				{
					this.setIsDisabled((Boolean) row.get(3));
				}
			}
		}
	}

	/**
	 * Run after the column values are loaded, because the lookup uses applicationId. If
	 * applicationId is null or no WebApplication matches, nothing changes and any earlier
	 * applicationIdBean stays in place.
	 */
	public void updateRelations()
	{
		WebApplication sandboxNotificationProxyFkEntity = null;

		if (this.applicationId != null)
		{
			// When APPLICATION_ID is WebApplication's whole primary key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if (WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				sandboxNotificationProxyFkEntity = (WebApplication) this.parentDataSet.getEntity("WebApplication", key);
			}
			else
			{
				BeanPredicate sandboxNotificationProxyFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				sandboxNotificationProxyFkEntity = (WebApplication) this.parentDataSet.getEntity(sandboxNotificationProxyFkPredicate);
			}
		}

		if (sandboxNotificationProxyFkEntity != null)
		{
			setApplicationIdBean(sandboxNotificationProxyFkEntity);
			// Records the link in the data set's relation index under APPLICATION_ID, next to
			// setting the bean field.
			this.parentDataSet.updateRelationIndex(sandboxNotificationProxyFkEntity, this, "APPLICATION_ID");
		}
	}

	// Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// An unknown column, or an operator code with no case for that column, falls through to
		// the final false. The ordering operators cast value to the column's type and the
		// in/not-in operators cast it to Collection, so a value of the wrong type throws
		// ClassCastException.
		if ("PROXY_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getProxyId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getProxyId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getProxyId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getProxyId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getProxyId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getProxyId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getProxyId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getProxyId(), (Collection) value);
			}
		}
		else if ("APPLICATION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getApplicationId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getApplicationId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getApplicationId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getApplicationId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getApplicationId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getApplicationId(), (Collection) value);
			}
		}
		else if ("NOTIFICATION_TYPE".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getNotificationType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getNotificationType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getNotificationType(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getNotificationType(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getNotificationType(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getNotificationType(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getNotificationType(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getNotificationType(), (Collection) value);
			}
		}
		else if ("IS_DISABLED".equals(columnName))
		{
			// IS_DISABLED takes only equal, not equal, in and not in; the ordering codes 4 to 7
			// return false here.
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsDisabled(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsDisabled(), value);
				case 8:
					return BeanPredicateUtil.in(getIsDisabled(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getIsDisabled(), (Collection) value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		// Only PROXY_ID is compared; the other columns and the linked bean are ignored. Two
		// instances whose ids are both null count as equal, and a null id never equals a set one.
		boolean isPassedProxyIdNull;
		boolean isThisProxyIdNull;

		if (object == null)
			return false;

		if (this == object)
			return true;

		// instanceof accepts subclasses here, unlike the key class's exact getClass check.
		if (!(object instanceof Sandbox_Notification_Proxy))
			return false;

		Sandbox_Notification_Proxy passedSandbox_Notification_Proxy = (Sandbox_Notification_Proxy) object;

		isPassedProxyIdNull = passedSandbox_Notification_Proxy.getProxyId() == null;
		isThisProxyIdNull = this.proxyId == null;

		if (isPassedProxyIdNull || isThisProxyIdNull)
		{
			if (isPassedProxyIdNull != isThisProxyIdNull)
				return false;
		}
		else
		{
			if (!passedSandbox_Notification_Proxy.getProxyId().equals(this.proxyId))
				return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{

		// The hash is computed only while the cache still holds -1. For proxyId 10 it becomes -1 +
		// 10 = 9. With a null id the result stays -1, which is consistent with equals treating
		// null ids as equal.
		if (this.hashCode == -1)
		{
			if (this.proxyId != null)
			{
				this.hashCode += this.proxyId.hashCode();
			}
		}

		return this.hashCode;
	}

	@Override
	public String toString()
	{
		// Produces, for example,
		// Sandbox_Notification_Proxy={PROXY_ID=7,APPLICATION_ID=3,NOTIFICATION_TYPE=1,IS_DISABLED=false},
		// printing null for unset fields.
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");

		sb.append("PROXY_ID").append(equal).append(getProxyId());

		sb.append(comma);
		sb.append("APPLICATION_ID").append(equal).append(getApplicationId());

		sb.append(comma);
		sb.append("NOTIFICATION_TYPE").append(equal).append(getNotificationType());

		sb.append(comma);
		sb.append("IS_DISABLED").append(equal).append(getIsDisabled());

		sb.append("}");
		return sb.toString();
	}

	// Each field is prefixed with 'p' when null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in a fixed order that readExternal must follow. A row with all four
		// values set takes 4 marker bytes plus 8 + 8 + 4 + 1, which is 25 bytes; a row with all
		// values null takes 4 bytes.
		if (this.proxyId == null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(this.proxyId);
		}
		if (this.applicationId == null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		if (this.notificationType == null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeInt(this.notificationType);
		}
		if (this.isDisabled == null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isDisabled);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is read as a value that follows. Null fields are left
		// unassigned, so on a fresh instance they stay null. The read order must match the write
		// order exactly, or later fields are read from the wrong bytes.
		if (in.readByte() != 'p')
			this.proxyId = in.readLong();
		if (in.readByte() != 'p')
			this.applicationId = in.readLong();
		if (in.readByte() != 'p')
			this.notificationType = in.readInt();
		if (in.readByte() != 'p')
			this.isDisabled = in.readBoolean();
	}

	// Start of generating Predicate for Column: PROXY_ID for
	// Sandbox_Notification_Proxy
	public static BeanPredicate proxyIdEqual(Long proxyId)
	{
		// The factory methods below pass the same operator codes that evaluate switches on, so
		// each predicate is matched against the column named in it.
		return new BeanPredicate("Sandbox_Notification_Proxy", "PROXY_ID", proxyId, 0);
	}

	public static BeanPredicate proxyIdGreaterThanOrEqual(Long proxyId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "PROXY_ID", proxyId, 4);
	}

	public static BeanPredicate proxyIdGreaterThan(Long proxyId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "PROXY_ID", proxyId, 5);
	}

	/**
	 * In and not-in take a List, which evaluate reads through its Collection cast.
	 */
	public static BeanPredicate proxyIdIn(List<Long> proxyId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "PROXY_ID", proxyId, 8);
	}

	public static BeanPredicate proxyIdLessThanOrEqual(Long proxyId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "PROXY_ID", proxyId, 6);
	}

	public static BeanPredicate proxyIdLessThan(Long proxyId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "PROXY_ID", proxyId, 7);
	}

	public static BeanPredicate proxyIdNotEqual(Long proxyId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "PROXY_ID", proxyId, 1);
	}

	public static BeanPredicate proxyIdNotIn(List<Long> proxyId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "PROXY_ID", proxyId, 9);
	}

	// End of generating Predicate for Column: PROXY_ID for
	// Sandbox_Notification_Proxy

	// Start of generating Predicate for Column: APPLICATION_ID for
	// Sandbox_Notification_Proxy
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "APPLICATION_ID", applicationId, 0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "APPLICATION_ID", applicationId, 4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "APPLICATION_ID", applicationId, 5);
	}

	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "APPLICATION_ID", applicationId, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "APPLICATION_ID", applicationId, 6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "APPLICATION_ID", applicationId, 7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "APPLICATION_ID", applicationId, 1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "APPLICATION_ID", applicationId, 9);
	}

	// End of generating Predicate for Column: APPLICATION_ID for
	// Sandbox_Notification_Proxy

	// Start of generating Predicate for Column: NOTIFICATION_TYPE for
	// Sandbox_Notification_Proxy
	public static BeanPredicate notificationTypeEqual(Integer notificationType)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE", notificationType, 0);
	}

	public static BeanPredicate notificationTypeGreaterThanOrEqual(Integer notificationType)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE", notificationType, 4);
	}

	public static BeanPredicate notificationTypeGreaterThan(Integer notificationType)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE", notificationType, 5);
	}

	public static BeanPredicate notificationTypeIn(List<Integer> notificationType)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE", notificationType, 8);
	}

	public static BeanPredicate notificationTypeLessThanOrEqual(Integer notificationType)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE", notificationType, 6);
	}

	public static BeanPredicate notificationTypeLessThan(Integer notificationType)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE", notificationType, 7);
	}

	public static BeanPredicate notificationTypeNotEqual(Integer notificationType)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE", notificationType, 1);
	}

	public static BeanPredicate notificationTypeNotIn(List<Integer> notificationType)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE", notificationType, 9);
	}

	// End of generating Predicate for Column: NOTIFICATION_TYPE for
	// Sandbox_Notification_Proxy

	// Start of generating Predicate for Column: IS_DISABLED for
	// Sandbox_Notification_Proxy
	public static BeanPredicate isDisabledEqual(Boolean isDisabled)
	{
		// IS_DISABLED has factories only for equal, in, not equal and not in, the same operators
		// evaluate supports for that column.
		return new BeanPredicate("Sandbox_Notification_Proxy", "IS_DISABLED", isDisabled, 0);
	}

	public static BeanPredicate isDisabledIn(List<Boolean> isDisabled)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "IS_DISABLED", isDisabled, 8);
	}

	public static BeanPredicate isDisabledNotEqual(Boolean isDisabled)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "IS_DISABLED", isDisabled, 1);
	}

	public static BeanPredicate isDisabledNotIn(List<Boolean> isDisabled)
	{
		return new BeanPredicate("Sandbox_Notification_Proxy", "IS_DISABLED", isDisabled, 9);
	}

	// End of generating Predicate for Column: IS_DISABLED for
	// Sandbox_Notification_Proxy

	public static Join getApplicationIdJoin(int joinType)
	{
		// WebApplication is the base table and this table the referencing one, joined on
		// APPLICATION_ID on both sides; joinType is passed through unchanged.
		String[] baseColumns = new String[] { "APPLICATION_ID" };
		String[] refColumns = new String[] { "APPLICATION_ID" };
		return new Join("WebApplication", "Sandbox_Notification_Proxy", baseColumns, refColumns, joinType);
	}

	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = new String[] { "APPLICATION_ID" };
		String[] baseColumns = new String[] { "APPLICATION_ID" };
		// Swaps the table roles so this table is the base and WebApplication the referenced table,
		// on the same column pair.
		return new Join("Sandbox_Notification_Proxy", "WebApplication", baseColumns, refColumns, joinType);
	}

	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] { "APPLICATION_ID" };
		String[] refColumns = new String[] { "APPLICATION_ID" };
		// An alias is applied only when it is non-null and non-empty; otherwise the plain table
		// name is used.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication", baseTableAlias) : new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Sandbox_Notification_Proxy", refTableAlias) : new Table("Sandbox_Notification_Proxy");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[] { "APPLICATION_ID" };
		String[] baseColumns = new String[] { "APPLICATION_ID" };
		// In the reversed form refTableAlias names WebApplication and baseTableAlias names this
		// table, the opposite of the non-reversed overload.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication", refTableAlias) : new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Sandbox_Notification_Proxy", baseTableAlias) : new Table("Sandbox_Notification_Proxy");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
