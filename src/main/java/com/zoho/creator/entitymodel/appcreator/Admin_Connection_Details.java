/*
 * Maps one row of the Admin_Connection_Details table to a mutable bean of fourteen column values,
 * keyed by CONNECTION_ID, and gives the persistence layer what it needs to handle that row in
 * memory. Values arrive through update(Row) or update(EntityRow), are read back by column name
 * through get, and are matched in memory by evaluate. The static BeanPredicate factories feed
 * evaluate with a table name, column name, value and operation code. After loading,
 * updateRelations uses the parent EntityDataSet to find the Admin_Connected_Service entity named
 * by CONNECTED_SERVICE_ID and records the link. Identity rests on CONNECTION_ID alone in equals,
 * hashCode and the nested key class, while writeExternal and readExternal stream the fourteen
 * columns in one fixed order, each behind a marker byte.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity so the data-set machinery can hold, copy, look up and filter it, and
 * Externalizable so its columns are streamed by hand. The Externalizable contract is why a public
 * no-argument constructor is present.
 */
public class Admin_Connection_Details implements Entity,Externalizable
{
	/**
	 * Java serialization checks this value when a stream of this class is read back, so changing
	 * it makes previously written streams unreadable with InvalidClassException.
	 */
	static final long serialVersionUID = -1347163035L;
	/**
	 * Cached result of hashCode, where -1 means not yet computed. Every constructor resets it to
	 * -1, so a fresh or copied bean computes its own hash instead of inheriting one.
	 */
	private int hashCode = -1;
	/**
	 * The data set this bean belongs to. updateRelations dereferences it whenever
	 * connectedServiceId is non-null, so it must be set before that call. writeExternal does not
	 * stream it, so it is null after readExternal until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Leaves every column null and the bean detached from any data set. Externalizable creates
	 * objects through this constructor before readExternal fills them, which is why it must stay
	 * public and argument-free.
	 */
	public Admin_Connection_Details()
	{
		this.hashCode = -1;
	}

	/**
	 * Creates an empty bean already attached to a data set, ready to be filled by update and then
	 * linked by updateRelations.
	 */
	public Admin_Connection_Details(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the fourteen column values from e into a bean attached to the given data set. Only
	 * references are copied, so both beans share the same Timestamp and String objects. The
	 * resolved connected-service bean is not carried over and needs another updateRelations call.
	 * The hash cache restarts at -1.
	 */
	public Admin_Connection_Details(EntityDataSet parentDataSet, Admin_Connection_Details e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.connectionId = e.getConnectionId();
		this.connectedServiceId = e.getConnectedServiceId();
		this.connectionName = e.getConnectionName();
		this.linkName = e.getLinkName();
		this.visible = e.getVisible();
		this.status = e.getStatus();
		this.isEnable = e.getIsEnable();
		this.mandatoryParams = e.getMandatoryParams();
		this.connectionRefId = e.getConnectionRefId();
		this.createdTime = e.getCreatedTime();
		this.modifiedTime = e.getModifiedTime();
		this.createdUser = e.getCreatedUser();
		this.modifiedUser = e.getModifiedUser();
		this.type = e.getType();
	}

	/**
	 * Clones this entity into another data set by delegating to the copy constructor, so the same
	 * sharing and reset rules apply to the copy.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Admin_Connection_Details(parentDataSet, this);
	}

	/**
	 * Every other check and builder compares against this name. Both update methods reject rows
	 * whose table differs from it, and getRowWithPK and getPrimaryKeyCriteria build on it.
	 */
	public String getTableNameInDataBase()
	{
		return "Admin_Connection_Details";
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
	 * Needs a non-null connectionId, because longValue on a null Long throws NullPointerException.
	 * The key stores the primitive value, so a key built now does not follow later calls to
	 * setConnectionId.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new AdminConnectionDetailsEntityKey(this.connectionId.longValue());
	}

	/**
	 * Builds a Row that carries only the primary-key column, which is enough to address this
	 * record. The other thirteen columns are left unset in the returned row.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row(getTableNameInDataBase());
		row.set("CONNECTION_ID", this.connectionId);
		return row;
	}

	/**
	 * Builds a single-column criteria on CONNECTION_ID with the current id and comparison code 0.
	 * CONNECTION_ID is the only key column, so no combination of several conditions is needed. A
	 * null id is passed through to the criteria as null.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column CONNECTION_IDColumn = new com.adventnet.ds.query.Column(getTableNameInDataBase(), "CONNECTION_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(CONNECTION_IDColumn, this.connectionId, 0);
		return pkCriteria;
	}

	/**
	 * The single primary-key column name, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"CONNECTION_ID"};

	/**
	 * Primary key. It alone drives equals, hashCode, getPrimaryKey, getRowWithPK and
	 * getPrimaryKeyCriteria.
	 */
	private Long connectionId;
	/**
	 * Foreign key that updateRelations resolves against Admin_Connected_Service. The join builders
	 * at the end of the class pair it with the same-named column in that table.
	 */
	private Long connectedServiceId;
	private String connectionName;
	private String linkName;
	private Boolean visible;
	private Integer status;
	private Boolean isEnable;
	private String mandatoryParams;
	private Long connectionRefId;
	private Timestamp createdTime;
	private Timestamp modifiedTime;
	private Long createdUser;
	private Long modifiedUser;
	private Integer type;
	/**
	 * The resolved Admin_Connected_Service entity, filled only by updateRelations or a direct
	 * setter call. It is not copied by the copy constructor, and it is not streamed, compared or
	 * printed.
	 */
	private Admin_Connected_Service connectedServiceIdBean;

	/**
	 * Returns the same array object that isPrimaryKey checks, not a copy, so changing its contents
	 * would also change what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		String[] tmp = pkColumns;
		return tmp;
	}

	/**
	 * Returns true only when every name given is a primary-key column, so ("CONNECTION_ID") gives
	 * true and ("CONNECTION_ID", "TYPE") gives false. With no arguments the loop never runs and
	 * the result is true. A repeated name is just checked twice. Matching is exact and
	 * case-sensitive.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for (int i = 0; i < columnNames.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a value by database column name with an exact, case-sensitive match. An unknown
	 * name returns null, the same result as a known column whose value is null, so the return
	 * value alone cannot tell the two apart.
	 */
	public Object get(String columnName)
	{
		if ("CONNECTION_ID".equals(columnName))
		{
			return getConnectionId();
		}
		if ("CONNECTED_SERVICE_ID".equals(columnName))
		{
			return getConnectedServiceId();
		}
		if ("CONNECTION_NAME".equals(columnName))
		{
			return getConnectionName();
		}
		if ("LINK_NAME".equals(columnName))
		{
			return getLinkName();
		}
		if ("VISIBLE".equals(columnName))
		{
			return getVisible();
		}
		if ("STATUS".equals(columnName))
		{
			return getStatus();
		}
		if ("IS_ENABLE".equals(columnName))
		{
			return getIsEnable();
		}
		if ("MANDATORY_PARAMS".equals(columnName))
		{
			return getMandatoryParams();
		}
		if ("CONNECTION_REF_ID".equals(columnName))
		{
			return getConnectionRefId();
		}
		if ("CREATED_TIME".equals(columnName))
		{
			return getCreatedTime();
		}
		if ("MODIFIED_TIME".equals(columnName))
		{
			return getModifiedTime();
		}
		if ("CREATED_USER".equals(columnName))
		{
			return getCreatedUser();
		}
		if ("MODIFIED_USER".equals(columnName))
		{
			return getModifiedUser();
		}
		if ("TYPE".equals(columnName))
		{
			return getType();
		}
		return null;
	}

	/**
	 * Changing the id does not reset the cached hash, so once hashCode has run, the old id's hash
	 * stays in place.
	 */
	public void setConnectionId(Long connectionId)
	{
		this.connectionId = connectionId;
	}

	public Long getConnectionId()
	{
		return this.connectionId;
	}

	/**
	 * Changing the foreign key does not re-resolve connectedServiceIdBean. The old bean stays
	 * until updateRelations runs and finds a service for the new id.
	 */
	public void setConnectedServiceId(Long connectedServiceId)
	{
		this.connectedServiceId = connectedServiceId;
	}

	public Long getConnectedServiceId()
	{
		return this.connectedServiceId;
	}

	public void setConnectionName(String connectionName)
	{
		this.connectionName = connectionName;
	}

	public String getConnectionName()
	{
		return this.connectionName;
	}

	public void setLinkName(String linkName)
	{
		this.linkName = linkName;
	}

	public String getLinkName()
	{
		return this.linkName;
	}

	public void setVisible(Boolean visible)
	{
		this.visible = visible;
	}

	public Boolean getVisible()
	{
		return this.visible;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}

	public Integer getStatus()
	{
		return this.status;
	}

	public void setIsEnable(Boolean isEnable)
	{
		this.isEnable = isEnable;
	}

	public Boolean getIsEnable()
	{
		return this.isEnable;
	}

	public void setMandatoryParams(String mandatoryParams)
	{
		this.mandatoryParams = mandatoryParams;
	}

	public String getMandatoryParams()
	{
		return this.mandatoryParams;
	}

	public void setConnectionRefId(Long connectionRefId)
	{
		this.connectionRefId = connectionRefId;
	}

	public Long getConnectionRefId()
	{
		return this.connectionRefId;
	}

	public void setCreatedTime(Timestamp createdTime)
	{
		this.createdTime = createdTime;
	}

	public Timestamp getCreatedTime()
	{
		return this.createdTime;
	}

	public void setModifiedTime(Timestamp modifiedTime)
	{
		this.modifiedTime = modifiedTime;
	}

	public Timestamp getModifiedTime()
	{
		return this.modifiedTime;
	}

	public void setCreatedUser(Long createdUser)
	{
		this.createdUser = createdUser;
	}

	public Long getCreatedUser()
	{
		return this.createdUser;
	}

	public void setModifiedUser(Long modifiedUser)
	{
		this.modifiedUser = modifiedUser;
	}

	public Long getModifiedUser()
	{
		return this.modifiedUser;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}

	public Integer getType()
	{
		return this.type;
	}

	/**
	 * Calling this directly sets only the field. The data set's relation index is updated only by
	 * updateRelations.
	 */
	public void setConnectedServiceIdBean(Admin_Connected_Service ownerBean)
	{
		this.connectedServiceIdBean = ownerBean;
	}

	public Admin_Connected_Service getConnectedServiceIdBean()
	{
		return this.connectedServiceIdBean;
	}

	/**
	 * Wraps the single key predicate in PredicateUtils.allPredicate. With one element, the all-of
	 * result is true exactly when connectionIdEqual(connectionId) is true.
	 */
	public static Predicate getPKPredicate(Long connectionId)
	{
		Predicate[] predicates = new Predicate[1];
		Predicate pk1 = connectionIdEqual(connectionId);
		predicates[0] = pk1;
		return PredicateUtils.allPredicate(predicates);
	}

	/**
	 * Copies all fourteen columns from a persistence Row, overwriting every field. A null row is
	 * ignored without error. A row from another table raises IllegalArgumentException before any
	 * field changes. Each value is cast to its field type, so an Integer in CREATED_USER throws
	 * ClassCastException after the first eleven fields have already been set.
	 */
	public void update(Row row)
	throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Columns are read by name here, so their order is free. update(EntityRow) below reads by
		// position instead.
		setConnectionId((Long) row.get("CONNECTION_ID"));
		setConnectedServiceId((Long) row.get("CONNECTED_SERVICE_ID"));
		setConnectionName((String) row.get("CONNECTION_NAME"));
		setLinkName((String) row.get("LINK_NAME"));
		setVisible((Boolean) row.get("VISIBLE"));
		setStatus((Integer) row.get("STATUS"));
		setIsEnable((Boolean) row.get("IS_ENABLE"));
		setMandatoryParams((String) row.get("MANDATORY_PARAMS"));
		setConnectionRefId((Long) row.get("CONNECTION_REF_ID"));
		setCreatedTime((Timestamp) row.get("CREATED_TIME"));
		setModifiedTime((Timestamp) row.get("MODIFIED_TIME"));
		setCreatedUser((Long) row.get("CREATED_USER"));
		setModifiedUser((Long) row.get("MODIFIED_USER"));
		setType((Integer) row.get("TYPE"));
	}

	/**
	 * Fills fields from an EntityRow by position, 0 for CONNECTION_ID through 13 for TYPE, the
	 * same order as the field declarations and writeExternal. These indexes must stay in step with
	 * the column order the EntityRow uses. A null row is ignored. A mismatched table throws
	 * IllegalArgumentException, which is unchecked and so needs no declaration beside
	 * SQLException.
	 */
	public void update(EntityRow row)
	throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all fourteen fields are overwritten, nulls included,
		// with no per-column presence checks.
		if (row.allColumnValuesPresent())
		{
			setConnectionId((Long) row.get(0));
			setConnectedServiceId((Long) row.get(1));
			setConnectionName((String) row.get(2));
			setLinkName((String) row.get(3));
			setVisible((Boolean) row.get(4));
			setStatus((Integer) row.get(5));
			setIsEnable((Boolean) row.get(6));
			setMandatoryParams((String) row.get(7));
			setConnectionRefId((Long) row.get(8));
			setCreatedTime((Timestamp) row.get(9));
			setModifiedTime((Timestamp) row.get(10));
			setCreatedUser((Long) row.get(11));
			setModifiedUser((Long) row.get(12));
			setType((Integer) row.get(13));
		}
		else
		{
			// Partial row: only positions the row reports as present are copied, and every other
			// field keeps its current value. For example, a row holding only positions 2 and 10
			// changes connectionName and modifiedTime and leaves the other twelve fields as they
			// were.
			if (row.isColumnValuePresent(0))
			{
				setConnectionId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setConnectedServiceId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				setConnectionName((String) row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				setLinkName((String) row.get(3));
			}
			if (row.isColumnValuePresent(4))
			{
				setVisible((Boolean) row.get(4));
			}
			if (row.isColumnValuePresent(5))
			{
				setStatus((Integer) row.get(5));
			}
			if (row.isColumnValuePresent(6))
			{
				setIsEnable((Boolean) row.get(6));
			}
			if (row.isColumnValuePresent(7))
			{
				setMandatoryParams((String) row.get(7));
			}
			if (row.isColumnValuePresent(8))
			{
				setConnectionRefId((Long) row.get(8));
			}
			if (row.isColumnValuePresent(9))
			{
				setCreatedTime((Timestamp) row.get(9));
			}
			if (row.isColumnValuePresent(10))
			{
				setModifiedTime((Timestamp) row.get(10));
			}
			if (row.isColumnValuePresent(11))
			{
				setCreatedUser((Long) row.get(11));
			}
			if (row.isColumnValuePresent(12))
			{
				setModifiedUser((Long) row.get(12));
			}
			if (row.isColumnValuePresent(13))
			{
				setType((Integer) row.get(13));
			}
		}
	}

	/**
	 * Links this bean to the Admin_Connected_Service it references. Nothing happens when
	 * connectedServiceId is null. Otherwise parentDataSet must be set, or the lookup throws
	 * NullPointerException. If no service is found, connectedServiceIdBean keeps whatever it held
	 * before and the relation index is left untouched.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.appcreator.Admin_Connected_Service adminConnectionDetailsFkEntity = null;
		if (this.connectedServiceId != null)
		{
			// If CONNECTED_SERVICE_ID is the referenced entity's whole key, a direct key lookup is
			// used. Otherwise the data set is searched with a predicate on that column.
			if (com.zoho.creator.entitymodel.appcreator.Admin_Connected_Service.isPrimaryKey(new String[] {"CONNECTED_SERVICE_ID"}))
			{
				com.zoho.creator.entitymodel.appcreator.Admin_Connected_Service.AdminConnectedServiceEntityKey adminConnectionDetailsFkKey = new com.zoho.creator.entitymodel.appcreator.Admin_Connected_Service.AdminConnectedServiceEntityKey(this.connectedServiceId.longValue());
				// Key lookup by table name plus a key built from the primitive value of
				// connectedServiceId.
				adminConnectionDetailsFkEntity = (com.zoho.creator.entitymodel.appcreator.Admin_Connected_Service)this.parentDataSet.getEntity("Admin_Connected_Service", adminConnectionDetailsFkKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate adminConnectionDetailsFkPredicate = com.zoho.creator.entitymodel.appcreator.Admin_Connected_Service.connectedServiceIdEqual(this.connectedServiceId);
				// Fallback path. The predicate comes from Admin_Connected_Service's own
				// connectedServiceIdEqual factory, not from the same-named factory in this class.
				adminConnectionDetailsFkEntity = (com.zoho.creator.entitymodel.appcreator.Admin_Connected_Service)this.parentDataSet.getEntity(adminConnectionDetailsFkPredicate);
			}
		}
		if (adminConnectionDetailsFkEntity != null)
		{
			setConnectedServiceIdBean(adminConnectionDetailsFkEntity);
			// Sets the bean field first, then records the pair in the data set's index under the
			// column name CONNECTED_SERVICE_ID.
			this.parentDataSet.updateRelationIndex(adminConnectionDetailsFkEntity, this, "CONNECTED_SERVICE_ID");
		}
	}

	/**
	 * Evaluates one in-memory condition: columnName picks the field, operation picks the
	 * comparison, and value is the right-hand side. Codes match the factories below: 0 equal, 1
	 * not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. String columns add 10
	 * starts with, 11 ends with, 12 contains and 13 not contains. Range codes cast value to the
	 * column's type and codes 8 and 9 cast it to Collection, so a mismatched value throws
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operation)
	{
		if ("CONNECTION_ID".equals(columnName)) {
			// Numeric and timestamp columns accept codes 0, 1 and 4 to 9. Any other code leaves
			// the switch without returning and reaches the final return false.
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(getConnectionId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getConnectionId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getConnectionId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getConnectionId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getConnectionId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getConnectionId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getConnectionId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getConnectionId(), (Collection) value);
			}
		} else if ("CONNECTED_SERVICE_ID".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(getConnectedServiceId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getConnectedServiceId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getConnectedServiceId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getConnectedServiceId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getConnectedServiceId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getConnectedServiceId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getConnectedServiceId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getConnectedServiceId(), (Collection) value);
			}
		} else if ("CONNECTION_NAME".equals(columnName)) {
			switch (operation) {
			// The text codes 10 to 13 appear only in the branches for the three String columns:
			// CONNECTION_NAME, LINK_NAME and MANDATORY_PARAMS.
			case 0:
				return BeanPredicateUtil.equal(getConnectionName(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getConnectionName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getConnectionName(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getConnectionName(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getConnectionName(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getConnectionName(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getConnectionName(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getConnectionName(), (Collection) value);
			case 10:
				return BeanPredicateUtil.startsWith(getConnectionName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getConnectionName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getConnectionName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getConnectionName(), (String) value);
			}
		} else if ("LINK_NAME".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(getLinkName(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getLinkName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getLinkName(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getLinkName(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getLinkName(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getLinkName(), (Collection) value);
			case 10:
				return BeanPredicateUtil.startsWith(getLinkName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getLinkName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getLinkName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getLinkName(), (String) value);
			}
		} else if ("VISIBLE".equals(columnName)) {
			// Boolean columns have no ordering or text codes, so only 0, 1, 8 and 9 are answered.
			// For example, evaluate("VISIBLE", Boolean.TRUE, 5) matches no case and returns false.
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(getVisible(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getVisible(), value);
			case 8:
				return BeanPredicateUtil.in(getVisible(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getVisible(), (Collection) value);
			}
		} else if ("STATUS".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(getStatus(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getStatus(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getStatus(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getStatus(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getStatus(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getStatus(), (Collection) value);
			}
		} else if ("IS_ENABLE".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(getIsEnable(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getIsEnable(), value);
			case 8:
				return BeanPredicateUtil.in(getIsEnable(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getIsEnable(), (Collection) value);
			}
		} else if ("MANDATORY_PARAMS".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(getMandatoryParams(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getMandatoryParams(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getMandatoryParams(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getMandatoryParams(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getMandatoryParams(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getMandatoryParams(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getMandatoryParams(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getMandatoryParams(), (Collection) value);
			case 10:
				return BeanPredicateUtil.startsWith(getMandatoryParams(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getMandatoryParams(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getMandatoryParams(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getMandatoryParams(), (String) value);
			}
		} else if ("CONNECTION_REF_ID".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(getConnectionRefId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getConnectionRefId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getConnectionRefId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getConnectionRefId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getConnectionRefId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getConnectionRefId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getConnectionRefId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getConnectionRefId(), (Collection) value);
			}
		} else if ("CREATED_TIME".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(getCreatedTime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCreatedTime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCreatedTime(), (Timestamp) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCreatedTime(), (Timestamp) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreatedTime(), (Timestamp) value);
			case 7:
				return BeanPredicateUtil.lessThan(getCreatedTime(), (Timestamp) value);
			case 8:
				return BeanPredicateUtil.in(getCreatedTime(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getCreatedTime(), (Collection) value);
			}
		} else if ("MODIFIED_TIME".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(getModifiedTime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getModifiedTime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedTime(), (Timestamp) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getModifiedTime(), (Timestamp) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModifiedTime(), (Timestamp) value);
			case 7:
				return BeanPredicateUtil.lessThan(getModifiedTime(), (Timestamp) value);
			case 8:
				return BeanPredicateUtil.in(getModifiedTime(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getModifiedTime(), (Collection) value);
			}
		} else if ("CREATED_USER".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(getCreatedUser(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCreatedUser(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCreatedUser(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCreatedUser(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreatedUser(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getCreatedUser(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getCreatedUser(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getCreatedUser(), (Collection) value);
			}
		} else if ("MODIFIED_USER".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(getModifiedUser(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getModifiedUser(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedUser(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getModifiedUser(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModifiedUser(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getModifiedUser(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getModifiedUser(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getModifiedUser(), (Collection) value);
			}
		} else if ("TYPE".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(getType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getType(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getType(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getType(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getType(), (Collection) value);
			}
		} 
		// Reached for an unknown column name, such as lower-case "status", and for any code the
		// column's switch does not list, such as 2 or 3. Both give false rather than an error.
		return false;
	}

	/**
	 * Two beans are equal when their connectionId values are equal or both null. The other
	 * thirteen columns are ignored, so beans with the same id but different names compare equal. A
	 * null argument or any other type gives false.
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
		if (object instanceof Admin_Connection_Details)
		{
			Admin_Connection_Details passedAdmin_Connection_Details = (Admin_Connection_Details)object;
			boolean isPassedConnectionIdNull = passedAdmin_Connection_Details.getConnectionId() == null;
			boolean isThisConnectionIdNull = this.connectionId == null;
			// When at least one id is null, the beans are equal only if both ids are null. This
			// matches hashCode, which returns -1 for every null id.
			if ((isPassedConnectionIdNull) || (isThisConnectionIdNull))
			{
				if (isPassedConnectionIdNull != isThisConnectionIdNull)
				{
					return false;
				}
			}
			else if (!passedAdmin_Connection_Details.getConnectionId().equals(this.connectionId))
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Computes the hash lazily from connectionId and caches it. Starting from -1 it adds the Long
	 * hash, so an id of 5 yields 4. A null id caches nothing and returns -1. An id whose Long hash
	 * is 0, such as 0, gives -1 again, so it is recomputed on every call but still returns -1.
	 */
	public int hashCode()
	{
		if ((this.hashCode == -1) && (this.connectionId != null))
		{
			this.hashCode += this.connectionId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Renders the table name and each column as NAME=value in field order, with nulls printed as
	 * null. Example:
	 * Admin_Connection_Details={CONNECTION_ID=5,CONNECTED_SERVICE_ID=null,...,TYPE=2}. The
	 * resolved service bean and the data set are left out.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CONNECTION_ID");
		sb.append(equal);
		sb.append(getConnectionId());
		sb.append(comma);
		sb.append("CONNECTED_SERVICE_ID");
		sb.append(equal);
		sb.append(getConnectedServiceId());
		sb.append(comma);
		sb.append("CONNECTION_NAME");
		sb.append(equal);
		sb.append(getConnectionName());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());
		sb.append(comma);
		sb.append("VISIBLE");
		sb.append(equal);
		sb.append(getVisible());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma);
		sb.append("IS_ENABLE");
		sb.append(equal);
		sb.append(getIsEnable());
		sb.append(comma);
		sb.append("MANDATORY_PARAMS");
		sb.append(equal);
		sb.append(getMandatoryParams());
		sb.append(comma);
		sb.append("CONNECTION_REF_ID");
		sb.append(equal);
		sb.append(getConnectionRefId());
		sb.append(comma);
		sb.append("CREATED_TIME");
		sb.append(equal);
		sb.append(getCreatedTime());
		sb.append(comma);
		sb.append("MODIFIED_TIME");
		sb.append(equal);
		sb.append(getModifiedTime());
		sb.append(comma);
		sb.append("CREATED_USER");
		sb.append(equal);
		sb.append(getCreatedUser());
		sb.append(comma);
		sb.append("MODIFIED_USER");
		sb.append(equal);
		sb.append(getModifiedUser());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Streams the fourteen columns in field order, each preceded by a marker byte: 112 when the
	 * field is null, 115 when a value follows. Nothing follows a 112, so readExternal must test
	 * markers in the same order to stay aligned. A bean with only connectionId 7 set writes 115,
	 * eight bytes for 7, then thirteen bytes of 112, 22 bytes in all.
	 */
	public void writeExternal(ObjectOutput out)
	throws IOException
	{
		if (this.connectionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.connectionId.longValue());
		}
		if (this.connectedServiceId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.connectedServiceId.longValue());
		}
		if (this.connectionName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded form exceeds 65535 bytes, so
			// a very long name aborts the write at this field. The same limit applies to linkName
			// and mandatoryParams.
			out.writeUTF(this.connectionName);
		}
		if (this.linkName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.linkName);
		}
		if (this.visible == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean(this.visible.booleanValue());
		}
		if (this.status == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(this.status.intValue());
		}
		if (this.isEnable == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean(this.isEnable.booleanValue());
		}
		if (this.mandatoryParams == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.mandatoryParams);
		}
		if (this.connectionRefId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.connectionRefId.longValue());
		}
		if (this.createdTime == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// ObjectOutput has no primitive writer for Timestamp, so the whole object goes through
			// writeObject. readExternal restores it with readObject and a cast.
			out.writeObject(this.createdTime);
		}
		if (this.modifiedTime == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeObject(this.modifiedTime);
		}
		if (this.createdUser == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.createdUser.longValue());
		}
		if (this.modifiedUser == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.modifiedUser.longValue());
		}
		if (this.type == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(this.type.intValue());
		}
	}

	/**
	 * Reads what writeExternal wrote, in exactly the same order. Any marker other than 112 is
	 * taken to mean a value follows, so 115 itself is never checked. A field whose marker is 112
	 * is not assigned and keeps its current value. That value is null when the object came from
	 * the no-argument constructor.
	 */
	public void readExternal(ObjectInput in)
	throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 112)
		{
			// The nested Long.valueOf calls only box the primitive long read from the stream. The
			// same pattern is used for the other Long and Integer fields.
			this.connectionId = Long.valueOf(Long.valueOf(in.readLong()).longValue());
		}
		if (in.readByte() != 112)
		{
			this.connectedServiceId = Long.valueOf(Long.valueOf(in.readLong()).longValue());
		}
		if (in.readByte() != 112)
		{
			this.connectionName = ((String)in.readUTF());
		}
		if (in.readByte() != 112)
		{
			this.linkName = ((String)in.readUTF());
		}
		if (in.readByte() != 112)
		{
			this.visible = Boolean.valueOf(in.readBoolean());
		}
		if (in.readByte() != 112)
		{
			this.status = Integer.valueOf(Integer.valueOf(in.readInt()).intValue());
		}
		if (in.readByte() != 112)
		{
			this.isEnable = Boolean.valueOf(in.readBoolean());
		}
		if (in.readByte() != 112)
		{
			this.mandatoryParams = ((String)in.readUTF());
		}
		if (in.readByte() != 112)
		{
			this.connectionRefId = Long.valueOf(Long.valueOf(in.readLong()).longValue());
		}
		if (in.readByte() != 112)
		{
			// readObject is why the method declares ClassNotFoundException. The cast throws
			// ClassCastException if the stream holds another type at this position.
			this.createdTime = ((Timestamp)in.readObject());
		}
		if (in.readByte() != 112)
		{
			this.modifiedTime = ((Timestamp)in.readObject());
		}
		if (in.readByte() != 112)
		{
			this.createdUser = Long.valueOf(Long.valueOf(in.readLong()).longValue());
		}
		if (in.readByte() != 112)
		{
			this.modifiedUser = Long.valueOf(Long.valueOf(in.readLong()).longValue());
		}
		if (in.readByte() != 112)
		{
			this.type = Integer.valueOf(Integer.valueOf(in.readInt()).intValue());
		}
	}

	/**
	 * Each factory names this table and one column, together with the operation code that evaluate
	 * uses for the same comparison. getPKPredicate builds on this equality factory.
	 */
	public static BeanPredicate connectionIdEqual(Long connectionId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_ID", connectionId, 0);
	}

	public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_ID", connectionId, 4);
	}

	public static BeanPredicate connectionIdGreaterThan(Long connectionId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_ID", connectionId, 5);
	}

	/**
	 * In and NotIn take a List, which evaluate receives as a Collection under codes 8 and 9.
	 */
	public static BeanPredicate connectionIdIn(List<Long> connectionId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_ID", connectionId, 8);
	}

	public static BeanPredicate connectionIdLessThanOrEqual(Long connectionId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_ID", connectionId, 6);
	}

	public static BeanPredicate connectionIdLessThan(Long connectionId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_ID", connectionId, 7);
	}

	public static BeanPredicate connectionIdNotEqual(Long connectionId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_ID", connectionId, 1);
	}

	public static BeanPredicate connectionIdNotIn(List<Long> connectionId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_ID", connectionId, 9);
	}

	/**
	 * Predicates on the foreign-key column. updateRelations uses the same-named factory on
	 * Admin_Connected_Service instead of this one.
	 */
	public static BeanPredicate connectedServiceIdEqual(Long connectedServiceId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTED_SERVICE_ID", connectedServiceId, 0);
	}

	public static BeanPredicate connectedServiceIdGreaterThanOrEqual(Long connectedServiceId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTED_SERVICE_ID", connectedServiceId, 4);
	}

	public static BeanPredicate connectedServiceIdGreaterThan(Long connectedServiceId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTED_SERVICE_ID", connectedServiceId, 5);
	}

	public static BeanPredicate connectedServiceIdIn(List<Long> connectedServiceId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTED_SERVICE_ID", connectedServiceId, 8);
	}

	public static BeanPredicate connectedServiceIdLessThanOrEqual(Long connectedServiceId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTED_SERVICE_ID", connectedServiceId, 6);
	}

	public static BeanPredicate connectedServiceIdLessThan(Long connectedServiceId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTED_SERVICE_ID", connectedServiceId, 7);
	}

	public static BeanPredicate connectedServiceIdNotEqual(Long connectedServiceId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTED_SERVICE_ID", connectedServiceId, 1);
	}

	public static BeanPredicate connectedServiceIdNotIn(List<Long> connectedServiceId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTED_SERVICE_ID", connectedServiceId, 9);
	}

	/**
	 * String columns get four extra factories with codes 10 to 13. In this class, evaluate handles
	 * those codes only for CONNECTION_NAME, LINK_NAME and MANDATORY_PARAMS.
	 */
	public static BeanPredicate connectionNameContains(String connectionName)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_NAME", connectionName, 12);
	}

	public static BeanPredicate connectionNameEndsWith(String connectionName)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_NAME", connectionName, 11);
	}

	public static BeanPredicate connectionNameNotContains(String connectionName)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_NAME", connectionName, 13);
	}

	public static BeanPredicate connectionNameStartsWith(String connectionName)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_NAME", connectionName, 10);
	}

	public static BeanPredicate connectionNameEqual(String connectionName)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_NAME", connectionName, 0);
	}

	public static BeanPredicate connectionNameIn(List<String> connectionName)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_NAME", connectionName, 8);
	}

	public static BeanPredicate connectionNameNotEqual(String connectionName)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_NAME", connectionName, 1);
	}

	public static BeanPredicate connectionNameNotIn(List<String> connectionName)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_NAME", connectionName, 9);
	}

	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("Admin_Connection_Details", "LINK_NAME", linkName, 12);
	}

	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("Admin_Connection_Details", "LINK_NAME", linkName, 11);
	}

	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("Admin_Connection_Details", "LINK_NAME", linkName, 13);
	}

	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("Admin_Connection_Details", "LINK_NAME", linkName, 10);
	}

	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("Admin_Connection_Details", "LINK_NAME", linkName, 0);
	}

	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("Admin_Connection_Details", "LINK_NAME", linkName, 8);
	}

	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("Admin_Connection_Details", "LINK_NAME", linkName, 1);
	}

	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("Admin_Connection_Details", "LINK_NAME", linkName, 9);
	}

	/**
	 * Boolean columns get only Equal, In, NotEqual and NotIn, matching the four codes evaluate
	 * answers for VISIBLE and IS_ENABLE.
	 */
	public static BeanPredicate visibleEqual(Boolean visible)
	{
		return new BeanPredicate("Admin_Connection_Details", "VISIBLE", visible, 0);
	}

	public static BeanPredicate visibleIn(List<Boolean> visible)
	{
		return new BeanPredicate("Admin_Connection_Details", "VISIBLE", visible, 8);
	}

	public static BeanPredicate visibleNotEqual(Boolean visible)
	{
		return new BeanPredicate("Admin_Connection_Details", "VISIBLE", visible, 1);
	}

	public static BeanPredicate visibleNotIn(List<Boolean> visible)
	{
		return new BeanPredicate("Admin_Connection_Details", "VISIBLE", visible, 9);
	}

	/**
	 * STATUS is an Integer column. Its range factories carry an Integer, which evaluate casts back
	 * to Integer for codes 4 to 7.
	 */
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Admin_Connection_Details", "STATUS", status, 0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Admin_Connection_Details", "STATUS", status, 4);
	}

	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Admin_Connection_Details", "STATUS", status, 5);
	}

	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Admin_Connection_Details", "STATUS", status, 8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Admin_Connection_Details", "STATUS", status, 6);
	}

	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Admin_Connection_Details", "STATUS", status, 7);
	}

	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Admin_Connection_Details", "STATUS", status, 1);
	}

	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Admin_Connection_Details", "STATUS", status, 9);
	}

	public static BeanPredicate isEnableEqual(Boolean isEnable)
	{
		return new BeanPredicate("Admin_Connection_Details", "IS_ENABLE", isEnable, 0);
	}

	public static BeanPredicate isEnableIn(List<Boolean> isEnable)
	{
		return new BeanPredicate("Admin_Connection_Details", "IS_ENABLE", isEnable, 8);
	}

	public static BeanPredicate isEnableNotEqual(Boolean isEnable)
	{
		return new BeanPredicate("Admin_Connection_Details", "IS_ENABLE", isEnable, 1);
	}

	public static BeanPredicate isEnableNotIn(List<Boolean> isEnable)
	{
		return new BeanPredicate("Admin_Connection_Details", "IS_ENABLE", isEnable, 9);
	}

	/**
	 * MANDATORY_PARAMS is stored as a String, so it gets the text-matching factories as well as
	 * the ordering ones.
	 */
	public static BeanPredicate mandatoryParamsContains(String mandatoryParams)
	{
		return new BeanPredicate("Admin_Connection_Details", "MANDATORY_PARAMS", mandatoryParams, 12);
	}

	public static BeanPredicate mandatoryParamsEndsWith(String mandatoryParams)
	{
		return new BeanPredicate("Admin_Connection_Details", "MANDATORY_PARAMS", mandatoryParams, 11);
	}

	public static BeanPredicate mandatoryParamsNotContains(String mandatoryParams)
	{
		return new BeanPredicate("Admin_Connection_Details", "MANDATORY_PARAMS", mandatoryParams, 13);
	}

	public static BeanPredicate mandatoryParamsStartsWith(String mandatoryParams)
	{
		return new BeanPredicate("Admin_Connection_Details", "MANDATORY_PARAMS", mandatoryParams, 10);
	}

	public static BeanPredicate mandatoryParamsEqual(String mandatoryParams)
	{
		return new BeanPredicate("Admin_Connection_Details", "MANDATORY_PARAMS", mandatoryParams, 0);
	}

	public static BeanPredicate mandatoryParamsIn(List<String> mandatoryParams)
	{
		return new BeanPredicate("Admin_Connection_Details", "MANDATORY_PARAMS", mandatoryParams, 8);
	}

	public static BeanPredicate mandatoryParamsNotEqual(String mandatoryParams)
	{
		return new BeanPredicate("Admin_Connection_Details", "MANDATORY_PARAMS", mandatoryParams, 1);
	}

	public static BeanPredicate mandatoryParamsNotIn(List<String> mandatoryParams)
	{
		return new BeanPredicate("Admin_Connection_Details", "MANDATORY_PARAMS", mandatoryParams, 9);
	}

	public static BeanPredicate connectionRefIdEqual(Long connectionRefId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_REF_ID", connectionRefId, 0);
	}

	public static BeanPredicate connectionRefIdGreaterThanOrEqual(Long connectionRefId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_REF_ID", connectionRefId, 4);
	}

	public static BeanPredicate connectionRefIdGreaterThan(Long connectionRefId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_REF_ID", connectionRefId, 5);
	}

	public static BeanPredicate connectionRefIdIn(List<Long> connectionRefId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_REF_ID", connectionRefId, 8);
	}

	public static BeanPredicate connectionRefIdLessThanOrEqual(Long connectionRefId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_REF_ID", connectionRefId, 6);
	}

	public static BeanPredicate connectionRefIdLessThan(Long connectionRefId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_REF_ID", connectionRefId, 7);
	}

	public static BeanPredicate connectionRefIdNotEqual(Long connectionRefId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_REF_ID", connectionRefId, 1);
	}

	public static BeanPredicate connectionRefIdNotIn(List<Long> connectionRefId)
	{
		return new BeanPredicate("Admin_Connection_Details", "CONNECTION_REF_ID", connectionRefId, 9);
	}

	/**
	 * Timestamp columns take the full set of comparisons, and evaluate casts the value to
	 * Timestamp for codes 4 to 7.
	 */
	public static BeanPredicate createdTimeEqual(Timestamp createdTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_TIME", createdTime, 0);
	}

	public static BeanPredicate createdTimeGreaterThanOrEqual(Timestamp createdTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_TIME", createdTime, 4);
	}

	public static BeanPredicate createdTimeGreaterThan(Timestamp createdTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_TIME", createdTime, 5);
	}

	public static BeanPredicate createdTimeIn(List<Timestamp> createdTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_TIME", createdTime, 8);
	}

	public static BeanPredicate createdTimeLessThanOrEqual(Timestamp createdTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_TIME", createdTime, 6);
	}

	public static BeanPredicate createdTimeLessThan(Timestamp createdTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_TIME", createdTime, 7);
	}

	public static BeanPredicate createdTimeNotEqual(Timestamp createdTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_TIME", createdTime, 1);
	}

	public static BeanPredicate createdTimeNotIn(List<Timestamp> createdTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_TIME", createdTime, 9);
	}

	public static BeanPredicate modifiedTimeEqual(Timestamp modifiedTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_TIME", modifiedTime, 0);
	}

	public static BeanPredicate modifiedTimeGreaterThanOrEqual(Timestamp modifiedTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_TIME", modifiedTime, 4);
	}

	public static BeanPredicate modifiedTimeGreaterThan(Timestamp modifiedTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_TIME", modifiedTime, 5);
	}

	public static BeanPredicate modifiedTimeIn(List<Timestamp> modifiedTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_TIME", modifiedTime, 8);
	}

	public static BeanPredicate modifiedTimeLessThanOrEqual(Timestamp modifiedTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_TIME", modifiedTime, 6);
	}

	public static BeanPredicate modifiedTimeLessThan(Timestamp modifiedTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_TIME", modifiedTime, 7);
	}

	public static BeanPredicate modifiedTimeNotEqual(Timestamp modifiedTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_TIME", modifiedTime, 1);
	}

	public static BeanPredicate modifiedTimeNotIn(List<Timestamp> modifiedTime)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_TIME", modifiedTime, 9);
	}

	public static BeanPredicate createdUserEqual(Long createdUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_USER", createdUser, 0);
	}

	public static BeanPredicate createdUserGreaterThanOrEqual(Long createdUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_USER", createdUser, 4);
	}

	public static BeanPredicate createdUserGreaterThan(Long createdUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_USER", createdUser, 5);
	}

	public static BeanPredicate createdUserIn(List<Long> createdUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_USER", createdUser, 8);
	}

	public static BeanPredicate createdUserLessThanOrEqual(Long createdUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_USER", createdUser, 6);
	}

	public static BeanPredicate createdUserLessThan(Long createdUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_USER", createdUser, 7);
	}

	public static BeanPredicate createdUserNotEqual(Long createdUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_USER", createdUser, 1);
	}

	public static BeanPredicate createdUserNotIn(List<Long> createdUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "CREATED_USER", createdUser, 9);
	}

	public static BeanPredicate modifiedUserEqual(Long modifiedUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_USER", modifiedUser, 0);
	}

	public static BeanPredicate modifiedUserGreaterThanOrEqual(Long modifiedUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_USER", modifiedUser, 4);
	}

	public static BeanPredicate modifiedUserGreaterThan(Long modifiedUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_USER", modifiedUser, 5);
	}

	public static BeanPredicate modifiedUserIn(List<Long> modifiedUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_USER", modifiedUser, 8);
	}

	public static BeanPredicate modifiedUserLessThanOrEqual(Long modifiedUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_USER", modifiedUser, 6);
	}

	public static BeanPredicate modifiedUserLessThan(Long modifiedUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_USER", modifiedUser, 7);
	}

	public static BeanPredicate modifiedUserNotEqual(Long modifiedUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_USER", modifiedUser, 1);
	}

	public static BeanPredicate modifiedUserNotIn(List<Long> modifiedUser)
	{
		return new BeanPredicate("Admin_Connection_Details", "MODIFIED_USER", modifiedUser, 9);
	}

	/**
	 * TYPE is an Integer column with the same eight factories as STATUS.
	 */
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Admin_Connection_Details", "TYPE", type, 0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Admin_Connection_Details", "TYPE", type, 4);
	}

	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Admin_Connection_Details", "TYPE", type, 5);
	}

	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Admin_Connection_Details", "TYPE", type, 8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Admin_Connection_Details", "TYPE", type, 6);
	}

	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Admin_Connection_Details", "TYPE", type, 7);
	}

	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Admin_Connection_Details", "TYPE", type, 1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Admin_Connection_Details", "TYPE", type, 9);
	}

	/**
	 * Builds a join with Admin_Connected_Service as the base table and this table as the
	 * referenced one, pairing CONNECTED_SERVICE_ID on both sides. joinType is passed unchanged to
	 * the Join constructor.
	 */
	public static Join getConnectedServiceIdJoin(int joinType)
	{
		com.adventnet.ds.query.Join join = null;
		String[] baseColumns = {"CONNECTED_SERVICE_ID"};
		String[] refColumns = {"CONNECTED_SERVICE_ID"};
		join = new com.adventnet.ds.query.Join("Admin_Connected_Service", "Admin_Connection_Details", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same column pairing with the two tables swapped, so the join starts from
	 * Admin_Connection_Details.
	 */
	public static Join getReversedConnectedServiceIdJoin(int joinType)
	{
		com.adventnet.ds.query.Join join = null;
		String[] refColumns = {"CONNECTED_SERVICE_ID"};
		String[] baseColumns = {"CONNECTED_SERVICE_ID"};
		join = new com.adventnet.ds.query.Join("Admin_Connection_Details", "Admin_Connected_Service", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Alias-aware form. A null or empty alias yields a Table with no alias, so passing "" behaves
	 * like passing null. Otherwise the alias is attached to its table. The base is still
	 * Admin_Connected_Service.
	 */
	public static Join getConnectedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		com.adventnet.ds.query.Join join = null;
		String[] baseColumns = {"CONNECTED_SERVICE_ID"};
		String[] refColumns = {"CONNECTED_SERVICE_ID"};
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Admin_Connected_Service", baseTableAlias) : new com.adventnet.ds.query.Table("Admin_Connected_Service");
		com.adventnet.ds.query.Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Admin_Connection_Details", refTableAlias) : new com.adventnet.ds.query.Table("Admin_Connection_Details");
		join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Reversed alias form. baseTableAlias applies to Admin_Connection_Details and refTableAlias to
	 * Admin_Connected_Service, the opposite of the method above.
	 */
	public static Join getReversedConnectedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		com.adventnet.ds.query.Join join = null;
		String[] refColumns = {"CONNECTED_SERVICE_ID"};
		String[] baseColumns = {"CONNECTED_SERVICE_ID"};
		com.adventnet.ds.query.Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Admin_Connected_Service", refTableAlias) : new com.adventnet.ds.query.Table("Admin_Connected_Service");
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Admin_Connection_Details", baseTableAlias) : new com.adventnet.ds.query.Table("Admin_Connection_Details");
		join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Immutable key wrapping the primitive connection id. getPrimaryKey returns one, and the data
	 * set can look entities up by it.
	 */
	public static class AdminConnectionDetailsEntityKey
	implements Entity.EntityKey
	{
		private final int hashCode;
		private final long connectionId;

		public AdminConnectionDetailsEntityKey(long connectionId)
		{
			this.connectionId = connectionId;
			// The hash is computed once with Long.hashCode, which XORs the two 32-bit halves.
			// Small ids hash to themselves, e.g. 5 to 5, and 1L<<32 hashes to 1.
			this.hashCode = Long.hashCode(connectionId);
		}

		/**
		 * Compares by exact class and id. The getClass check means a subclass instance never
		 * equals this key, even with the same id.
		 */
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if ((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}
			AdminConnectionDetailsEntityKey passedEntityKey = (AdminConnectionDetailsEntityKey)object;
			if (this.connectionId != passedEntityKey.connectionId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return this.hashCode;
		}

		/**
		 * Prints the id in brackets, e.g. [5].
		 */
		public String toString()
		{
			return "[" + this.connectionId + "]";
		}
	}
}
