/*
 * Holds one LDAP_Directory table row as a mutable bean keyed by ORG_ID. It converts that row to
 * and from persistence Rows, positional EntityRows and a hand-written Externalizable byte stream.
 * Values come in through the two update methods or readExternal, and go out through the typed
 * getters, get and toString. evaluate tests the values in memory using integer condition codes,
 * and the static BeanPredicate factories embed those same codes. Identity rests on orgId alone:
 * equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria use no other column.
 * Column order is fixed as ORG_ID, TYPE, MAIL_ATTRIBUTE, DISTINGUISHED_ATTRIBUTE, PASSWORD,
 * STATUS, SCHEDULE_ID, LAST_SYNCED_TIME, and both the EntityRow indices and the stream layout
 * depend on it.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
 * Implements Externalizable, so writeExternal and readExternal alone decide the serialized layout.
 * Java serialization then rebuilds instances through the public no-argument constructor.
 */
public class LDAP_Directory implements Entity,Externalizable
{

	/**
	 * Still checked by Java serialization for Externalizable classes, so changing it makes
	 * previously written streams unreadable by this class.
	 */
	static final long serialVersionUID = -692570071L;

	/**
	 * Cached result of hashCode(), where -1 means not yet computed. Every constructor resets it,
	 * so a new or copied object computes its hash from its own orgId.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set. writeExternal does not write it, so an object rebuilt by readExternal has a
	 * null parent until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Required by Externalizable: deserialization creates an empty object this way and then fills
	 * the fields through readExternal.
	 */
	public LDAP_Directory()
	{
		hashCode = -1;
	}

	public LDAP_Directory(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/** 
	 * Copy constructor 
	 */
	public LDAP_Directory(EntityDataSet parentDataSet, LDAP_Directory copy_from_object)
	{
		// The parent comes from the argument, not from the source object, so a copy can join a
		// different data set. The eight column values are copied through the getters and share the
		// same immutable Long, Integer and String instances.
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		orgId = copy_from_object.getOrgId();
		type = copy_from_object.getType();
		mailAttribute = copy_from_object.getMailAttribute();
		distinguishedAttribute = copy_from_object.getDistinguishedAttribute();
		password = copy_from_object.getPassword();
		status = copy_from_object.getStatus();
		scheduleId = copy_from_object.getScheduleId();
		lastSyncedTime = copy_from_object.getLastSyncedTime();
	}

	/**
	 * Value key made of the primitive orgId only. It is immutable, and its hash is computed once
	 * in the constructor.
	 */
	public static class LDAPDirectoryEntityKey implements EntityKey {

		private final long orgId;

		private final int hashCode;

		public LDAPDirectoryEntityKey(long orgId) {
			this.orgId = orgId;
			// Long.hashCode folds the high 32 bits into the low ones. For example orgId 5 hashes
			// to 5, while orgId 4294967296 (2^32) hashes to 1, because 2^32 XOR 1 truncated to int
			// is 1.
			this.hashCode = Long.hashCode(orgId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if ((object == null) || (this.getClass() != object.getClass())) {
				return false;
			} else {
				LDAPDirectoryEntityKey passedEntityKey = (LDAPDirectoryEntityKey) object;
				// OrgId check
				if (this.orgId != passedEntityKey.orgId) {
					return false;
				}
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashCode;
		}

		/**
		 * Prints the key as the orgId in brackets, for example "[42]".
		 */
		public String toString() {
			return "["+orgId+"]";
		}
	}
	
	/**
	 * Builds the copy through the copy constructor, so the copy gets the given parent data set and
	 * a freshly reset hash cache.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new LDAP_Directory(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "LDAP_Directory";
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
		// The key stores a primitive long, so the Long orgId is unboxed here; calling this before
		// orgId is set throws NullPointerException.
		return new LDAPDirectoryEntityKey(orgId);
	}

	public Row getRowWithPK()
	{
		// The row carries only ORG_ID, the single primary key column, so it is enough to address
		// the stored row.
		Row row = new Row("LDAP_Directory");
		row.set("ORG_ID",orgId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column orgIdColumn = new Column("LDAP_Directory","ORG_ID");
		// Uses condition code 0, the same code that orgIdEqual passes and that evaluate maps to
		// BeanPredicateUtil.equal. The criteria compares ORG_ID with this object's orgId.
		pkCriteria = new Criteria(orgIdColumn,orgId,0);	
		return pkCriteria;
	}

	/**
	 * The only primary key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"ORG_ID"};

	/**
	 * Returns the shared static array, not a copy, so any change made through the result also
	 * changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns. The match is case-sensitive, so
	 * ("ORG_ID") and ("ORG_ID","ORG_ID") give true, ("ORG_ID","TYPE") gives false, and an empty
	 * argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnsName)
	{
		for(int i=0; i<columnsName.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columnsName[i]))
			{
				return false;
			}
		}
		return true;
	}

	//ORG_ID

	/** 
	 * orgId column.
	 */
	private Long orgId;
	//TYPE

	/** 
	 * type column.
	 */
	private Integer type;
	//MAIL_ATTRIBUTE

	/** 
	 * mailAttribute column.
	 */
	private java.lang.String mailAttribute;
	//DISTINGUISHED_ATTRIBUTE

	/** 
	 * distinguishedAttribute column.
	 */
	private java.lang.String distinguishedAttribute;
	//PASSWORD

	/** 
	 * password column.
	 */
	private java.lang.String password;
	//STATUS

	/** 
	 * status column.
	 */
	private Integer status;
	//SCHEDULE_ID

	/** 
	 * scheduleId column.
	 */
	private Long scheduleId;
	//LAST_SYNCED_TIME

	/** 
	 * lastSyncedTime column.
	 */
	private Long lastSyncedTime;

	/**
	 * Returns the value of the column with that exact upper-case name. An unknown or null name
	 * also returns null, so a null result cannot tell an unknown column from a column whose value
	 * is null.
	 */
	public Object get(String columnName)
	{
		if("ORG_ID".equals(columnName))
		{
			return getOrgId();
		}
		else if("TYPE".equals(columnName))
		{
			return getType();
		}
		else if("MAIL_ATTRIBUTE".equals(columnName))
		{
			return getMailAttribute();
		}
		else if("DISTINGUISHED_ATTRIBUTE".equals(columnName))
		{
			return getDistinguishedAttribute();
		}
		else if("PASSWORD".equals(columnName))
		{
			return getPassword();
		}
		else if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		else if("SCHEDULE_ID".equals(columnName))
		{
			return getScheduleId();
		}
		else if("LAST_SYNCED_TIME".equals(columnName))
		{
			return getLastSyncedTime();
		}
		return null;
	}

	public void setOrgId(Long orgId)
	{
		this.orgId = orgId;
	}
	public Long getOrgId()
	{
		return orgId;
	}
	public void setType(Integer type)
	{
		this.type = type;
	}
	public Integer getType()
	{
		return type;
	}
	public void setMailAttribute(java.lang.String mailAttribute)
	{
		this.mailAttribute = mailAttribute;
	}
	public java.lang.String getMailAttribute()
	{
		return mailAttribute;
	}
	public void setDistinguishedAttribute(java.lang.String distinguishedAttribute)
	{
		this.distinguishedAttribute = distinguishedAttribute;
	}
	public java.lang.String getDistinguishedAttribute()
	{
		return distinguishedAttribute;
	}
	public void setPassword(java.lang.String password)
	{
		this.password = password;
	}
	public java.lang.String getPassword()
	{
		return password;
	}
	public void setStatus(Integer status)
	{
		this.status = status;
	}
	public Integer getStatus()
	{
		return status;
	}
	public void setScheduleId(Long scheduleId)
	{
		this.scheduleId = scheduleId;
	}
	public Long getScheduleId()
	{
		return scheduleId;
	}
	public void setLastSyncedTime(Long lastSyncedTime)
	{
		this.lastSyncedTime = lastSyncedTime;
	}
	public Long getLastSyncedTime()
	{
		return lastSyncedTime;
	}

	/**
	 * Wraps the single ORG_ID equality predicate in a commons-collections all-predicate, which
	 * matches exactly when that one predicate matches.
	 */
	public static Predicate getPKPredicate(Long orgId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {
			orgIdEqual(orgId)
		});
	}

	/**
	 * A null row is ignored and leaves the object unchanged.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// The table name is checked before any setter runs, so a row from another table throws
		// without changing any field.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is assigned from the row, with no presence check. A column value of another
		// Java type fails the cast with ClassCastException, and fields set before that point keep
		// their new values.
		setOrgId((Long)row.get("ORG_ID"));
		setType((Integer)row.get("TYPE"));
		setMailAttribute((java.lang.String)row.get("MAIL_ATTRIBUTE"));
		setDistinguishedAttribute((java.lang.String)row.get("DISTINGUISHED_ATTRIBUTE"));
		setPassword((java.lang.String)row.get("PASSWORD"));
		setStatus((Integer)row.get("STATUS"));
		setScheduleId((Long)row.get("SCHEDULE_ID"));
		setLastSyncedTime((Long)row.get("LAST_SYNCED_TIME"));
	}

	/**
	 * Reads by position, where indices 0 to 7 follow the fixed column order: 0 ORG_ID, 1 TYPE, 2
	 * MAIL_ATTRIBUTE, 3 DISTINGUISHED_ATTRIBUTE, 4 PASSWORD, 5 STATUS, 6 SCHEDULE_ID, 7
	 * LAST_SYNCED_TIME.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// When every column is present, all eight fields are assigned directly. Otherwise only the
		// indices that are present are applied.
		if(row.allColumnValuesPresent())
		{

			setOrgId((Long)row.get(0));
			setType((Integer)row.get(1));
			setMailAttribute((java.lang.String)row.get(2));
			setDistinguishedAttribute((java.lang.String)row.get(3));
			setPassword((java.lang.String)row.get(4));
			setStatus((Integer)row.get(5));
			setScheduleId((Long)row.get(6));
			setLastSyncedTime((Long)row.get(7));
		}
		else
		{
			// Partial update: fields whose index is absent keep their current value. For example,
			// a row holding only index 5 changes status and nothing else.
			if(row.isColumnValuePresent(0))
			{
				setOrgId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setType((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setMailAttribute((java.lang.String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setDistinguishedAttribute((java.lang.String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setPassword((java.lang.String)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				setStatus((Integer)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				setScheduleId((Long)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				setLastSyncedTime((Long)row.get(7));
			}
		}
	}

	/**
	 * Has no related entities to refresh, so the method does nothing.
	 */
	public void updateRelations()
	{
	}

	/**
	 * Compares one column of this object with value, choosing the operation by condition code.
	 * Codes 0 and 1 map to equal and notEqual, 4 to 7 to greaterThanOrEqual, greaterThan,
	 * lessThanOrEqual and lessThan, and 8 and 9 to in and notIn. Codes 10 to 13 are string-only.
	 */
	public boolean evaluate(String columnName,Object value,int condition)
	{
		if("ORG_ID".equals(columnName))
		{
			// Numeric columns handle codes 0, 1 and 4 to 9. Any other code, including 10 to 13,
			// breaks out of the switch and the method returns false.
			switch(condition)
			{ 
				case 0 : 
					return BeanPredicateUtil.equal(this.getOrgId(),value);
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getOrgId(),value);
				case 4 : 
					// For the ordering codes, value must be a Long for this column, or the cast
					// throws ClassCastException. Codes 0 and 1 take value as a plain Object
					// without a cast.
					return BeanPredicateUtil.greaterThanOrEqual(this.getOrgId(), (Long) value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getOrgId(), (Long) value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getOrgId(), (Long) value);
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getOrgId(), (Long) value);
				case 8 : 
					// Codes 8 and 9 expect value to be a Collection of the column's type. The
					// generic cast is unchecked, so the element type is never verified here.
					return BeanPredicateUtil.in(this.getOrgId(), (Collection<Long>) value);
				case 9 : 
					return BeanPredicateUtil.notIn(this.getOrgId(), (Collection<Long>) value);
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(condition)
			{ 
				case 0 : 
					return BeanPredicateUtil.equal(this.getType(),value);
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getType(),value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer) value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getType(), (Integer) value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer) value);
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getType(), (Integer) value);
				case 8 : 
					return BeanPredicateUtil.in(this.getType(), (Collection<Integer>) value);
				case 9 : 
					return BeanPredicateUtil.notIn(this.getType(), (Collection<Integer>) value);
			}
		}
		else if("MAIL_ATTRIBUTE".equals(columnName))
		{
			// The String columns also accept codes 10 to 13, which map to startsWith, endsWith,
			// contains and notContains, in addition to the codes the numeric columns use.
			switch(condition)
			{ 
				case 0 : 
					return BeanPredicateUtil.equal(this.getMailAttribute(),value);
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getMailAttribute(),value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getMailAttribute(), (String) value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getMailAttribute(), (String) value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getMailAttribute(), (String) value);
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getMailAttribute(), (String) value);
				case 8 : 
					return BeanPredicateUtil.in(this.getMailAttribute(), (Collection<String>) value);
				case 9 : 
					return BeanPredicateUtil.notIn(this.getMailAttribute(), (Collection<String>) value);
				case 10 : 
					return BeanPredicateUtil.startsWith(this.getMailAttribute(), (String) value);
				case 11 : 
					return BeanPredicateUtil.endsWith(this.getMailAttribute(), (String) value);
				case 12 : 
					return  BeanPredicateUtil.contains(this.getMailAttribute(), (String) value);
				case 13 : 
					return BeanPredicateUtil.notContains(this.getMailAttribute(), (String) value);
			}
		}
		else if("DISTINGUISHED_ATTRIBUTE".equals(columnName))
		{
			switch(condition)
			{ 
				case 0 : 
					return BeanPredicateUtil.equal(this.getDistinguishedAttribute(),value);
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getDistinguishedAttribute(),value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getDistinguishedAttribute(), (String) value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getDistinguishedAttribute(), (String) value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getDistinguishedAttribute(), (String) value);
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getDistinguishedAttribute(), (String) value);
				case 8 : 
					return BeanPredicateUtil.in(this.getDistinguishedAttribute(), (Collection<String>) value);
				case 9 : 
					return BeanPredicateUtil.notIn(this.getDistinguishedAttribute(), (Collection<String>) value);
				case 10 : 
					return BeanPredicateUtil.startsWith(this.getDistinguishedAttribute(), (String) value);
				case 11 : 
					return BeanPredicateUtil.endsWith(this.getDistinguishedAttribute(), (String) value);
				case 12 : 
					return  BeanPredicateUtil.contains(this.getDistinguishedAttribute(), (String) value);
				case 13 : 
					return BeanPredicateUtil.notContains(this.getDistinguishedAttribute(), (String) value);
			}
		}
		else if("PASSWORD".equals(columnName))
		{
			switch(condition)
			{ 
				case 0 : 
					return BeanPredicateUtil.equal(this.getPassword(),value);
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getPassword(),value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getPassword(), (String) value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getPassword(), (String) value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getPassword(), (String) value);
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getPassword(), (String) value);
				case 8 : 
					return BeanPredicateUtil.in(this.getPassword(), (Collection<String>) value);
				case 9 : 
					return BeanPredicateUtil.notIn(this.getPassword(), (Collection<String>) value);
				case 10 : 
					return BeanPredicateUtil.startsWith(this.getPassword(), (String) value);
				case 11 : 
					return BeanPredicateUtil.endsWith(this.getPassword(), (String) value);
				case 12 : 
					return  BeanPredicateUtil.contains(this.getPassword(), (String) value);
				case 13 : 
					return BeanPredicateUtil.notContains(this.getPassword(), (String) value);
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(condition)
			{ 
				case 0 : 
					return BeanPredicateUtil.equal(this.getStatus(),value);
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getStatus(),value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer) value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer) value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer) value);
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getStatus(), (Integer) value);
				case 8 : 
					return BeanPredicateUtil.in(this.getStatus(), (Collection<Integer>) value);
				case 9 : 
					return BeanPredicateUtil.notIn(this.getStatus(), (Collection<Integer>) value);
			}
		}
		else if("SCHEDULE_ID".equals(columnName))
		{
			switch(condition)
			{ 
				case 0 : 
					return BeanPredicateUtil.equal(this.getScheduleId(),value);
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getScheduleId(),value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getScheduleId(), (Long) value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getScheduleId(), (Long) value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getScheduleId(), (Long) value);
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getScheduleId(), (Long) value);
				case 8 : 
					return BeanPredicateUtil.in(this.getScheduleId(), (Collection<Long>) value);
				case 9 : 
					return BeanPredicateUtil.notIn(this.getScheduleId(), (Collection<Long>) value);
			}
		}
		else if("LAST_SYNCED_TIME".equals(columnName))
		{
			switch(condition)
			{ 
				case 0 : 
					return BeanPredicateUtil.equal(this.getLastSyncedTime(),value);
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getLastSyncedTime(),value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getLastSyncedTime(), (Long) value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getLastSyncedTime(), (Long) value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getLastSyncedTime(), (Long) value);
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getLastSyncedTime(), (Long) value);
				case 8 : 
					return BeanPredicateUtil.in(this.getLastSyncedTime(), (Collection<Long>) value);
				case 9 : 
					return BeanPredicateUtil.notIn(this.getLastSyncedTime(), (Collection<Long>) value);
			}
		}
		// Reached for an unknown column name, and for a known column with an unhandled code such
		// as 2 or 3.
		return false;
	}

	/**
	 * Two entities are equal when their orgId values are equal; all other columns are ignored.
	 * This matches getPrimaryKey and hashCode.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null)
		{
			return false;
		}
		if(this == obj)
		{
			return true;
		}
		// Uses instanceof, unlike the key class, so an instance of a subclass with the same orgId
		// compares equal.
		if(! (obj instanceof LDAP_Directory))
		{
			return false;
		}
		LDAP_Directory Entity = (LDAP_Directory) obj;

		boolean isPassedOrgIdNull = (Entity.getOrgId() == null);
		boolean isThisOrgIdNull = (this.orgId == null);
		// If either orgId is null, the objects are equal only when both are null. For example,
		// null against null gives true, while null against 7 gives false.
		if(isPassedOrgIdNull || isThisOrgIdNull)
		{
			if(isPassedOrgIdNull != isThisOrgIdNull)
			{
				return false;
			}
		}
		else if(!Entity.getOrgId().equals(this.orgId))
		{
			return false;
		}
		return true;
	}

	/**
	 * Adds orgId's hash to the starting -1 and caches the result. For example, orgId 5 gives -1 +
	 * 5 = 4. While orgId is null the field stays -1, so -1 is returned.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(orgId != null)
			{
				hashCode = hashCode + orgId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as LDAP_Directory={ORG_ID=5,TYPE=null,...,LAST_SYNCED_TIME=null}, with
	 * all eight columns in fixed order. StringBuilder prints null values as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("ORG_ID");
		sb.append(equal);
		sb.append(getOrgId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("MAIL_ATTRIBUTE");
		sb.append(equal);
		sb.append(getMailAttribute());
		sb.append(comma);
		sb.append("DISTINGUISHED_ATTRIBUTE");
		sb.append(equal);
		sb.append(getDistinguishedAttribute());
		sb.append(comma);
		sb.append("PASSWORD");
		sb.append(equal);
		sb.append(getPassword());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma);
		sb.append("SCHEDULE_ID");
		sb.append(equal);
		sb.append(getScheduleId());
		sb.append(comma);
		sb.append("LAST_SYNCED_TIME");
		sb.append(equal);
		sb.append(getLastSyncedTime());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Writes each of the eight fields in column order as one marker byte, 'p' when null and 's'
	 * otherwise, followed by the value when it is not null. For example, orgId 7 with all other
	 * fields null gives 1 + 8 bytes for orgId plus 7 single bytes, 16 bytes in all.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if (orgId == null ) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(orgId);
		}
		if (type == null ) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(type);
		}
		if (mailAttribute == null ) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF uses modified UTF-8 with a two-byte length prefix. A string whose encoding
			// exceeds 65535 bytes makes it throw UTFDataFormatException partway through the
			// object.
			out.writeUTF(mailAttribute);
		}
		if (distinguishedAttribute == null ) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(distinguishedAttribute);
		}
		if (password == null ) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(password);
		}
		if (status == null ) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(status);
		}
		if (scheduleId == null ) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(scheduleId);
		}
		if (lastSyncedTime == null ) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(lastSyncedTime);
		}
	}

	/**
	 * Must read the fields in exactly the order and with exactly the types that writeExternal
	 * wrote them. Any mismatch shifts every later field. Fields marked 'p' are not assigned, so
	 * they keep their current value, which is null on an object made by the no-argument
	 * constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// This local byte is named like the type field, which is why the TYPE value is assigned
		// through this.type.
		byte type;
		
		type = in.readByte();
		// Any marker other than 'p' is treated as present and its value is read. The check does
		// not look for 's' specifically.
		if ( type != 'p' ) {
			orgId = in.readLong();
		}

		type = in.readByte();
		if ( type != 'p' ) {
			this.type = in.readInt();
		}

		type = in.readByte();
		if ( type != 'p' ) {
			mailAttribute = in.readUTF();
		}

		type = in.readByte();
		if ( type != 'p' ) {
			distinguishedAttribute = in.readUTF();
		}

		type = in.readByte();
		if ( type != 'p' ) {
			password = in.readUTF();
		}

		type = in.readByte();
		if ( type != 'p' ) {
			this.status = in.readInt();
		}

		type = in.readByte();
		if ( type != 'p' ) {
			scheduleId = in.readLong();
		}

		type = in.readByte();
		if ( type != 'p' ) {
			lastSyncedTime = in.readLong();
		}
	}

	/**
	 * Each factory builds a BeanPredicate from the table name, the column name, the operand and
	 * the condition code. The codes are the same ones evaluate dispatches on, for example 0 for
	 * equal and 4 for greater-than-or-equal.
	 */
	public static BeanPredicate orgIdEqual(Long orgId)
	{
		return new BeanPredicate("LDAP_Directory","ORG_ID",orgId,0);
	}
	
	public static BeanPredicate orgIdGreaterThanOrEqual(Long orgId)
	{
		return new BeanPredicate("LDAP_Directory","ORG_ID",orgId,4);
	}
	
	public static BeanPredicate orgIdGreaterThan(Long orgId)
	{
		return new BeanPredicate("LDAP_Directory","ORG_ID",orgId,5);
	}	
	
	/**
	 * The In and NotIn factories take a List, which evaluate receives as the Collection operand
	 * for codes 8 and 9.
	 */
	public static BeanPredicate orgIdIn(List<Long> orgId)
	{
		return new BeanPredicate("LDAP_Directory","ORG_ID",orgId,8);
	}

	public static BeanPredicate orgIdLessThanOrEqual(Long orgId)
	{
		return new BeanPredicate("LDAP_Directory","ORG_ID",orgId,6);
	}

	public static BeanPredicate orgIdLessThan(Long orgId)
	{
		return new BeanPredicate("LDAP_Directory","ORG_ID",orgId,7);
	}
	
	public static BeanPredicate orgIdNotEqual(Long orgId)
	{
		return new BeanPredicate("LDAP_Directory","ORG_ID",orgId,1);
	}
	
	public static BeanPredicate orgIdNotIn(List<Long> orgId)
	{
		return new BeanPredicate("LDAP_Directory","ORG_ID",orgId,9);
	}

	/**
	 * TYPE factories follow the ORG_ID pattern with an Integer operand; evaluate casts that
	 * operand to Integer for codes 4 to 7.
	 */
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("LDAP_Directory","TYPE",type,0);
	}
	
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("LDAP_Directory","TYPE",type,4);
	}
	
	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("LDAP_Directory","TYPE",type,5);
	}	
	
	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("LDAP_Directory","TYPE",type,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("LDAP_Directory","TYPE",type,6);
	}

	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("LDAP_Directory","TYPE",type,7);
	}
	
	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("LDAP_Directory","TYPE",type,1);
	}
	
	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("LDAP_Directory","TYPE",type,9);
	}

	/**
	 * The String columns also get Contains, EndsWith, NotContains and StartsWith factories with
	 * codes 12, 11, 13 and 10, which only evaluate's string branches accept.
	 */
	public static BeanPredicate mailAttributeContains(String mailAttribute)
	{
		return new BeanPredicate("LDAP_Directory","MAIL_ATTRIBUTE",mailAttribute,12);
	}
		
	public static BeanPredicate mailAttributeEndsWith(String mailAttribute)
	{
		return new BeanPredicate("LDAP_Directory","MAIL_ATTRIBUTE",mailAttribute,11);
	}
	
	public static BeanPredicate mailAttributeNotContains(String mailAttribute)
	{
		return new BeanPredicate("LDAP_Directory","MAIL_ATTRIBUTE",mailAttribute,13);
	}
	
	public static BeanPredicate mailAttributeStartsWith(String mailAttribute)
	{
		return new BeanPredicate("LDAP_Directory","MAIL_ATTRIBUTE",mailAttribute,10);
	}
	
	public static BeanPredicate mailAttributeEqual(String mailAttribute)
	{
		return new BeanPredicate("LDAP_Directory","MAIL_ATTRIBUTE",mailAttribute,0);
	}
	
	public static BeanPredicate mailAttributeIn(List<String> mailAttribute)
	{
		return new BeanPredicate("LDAP_Directory","MAIL_ATTRIBUTE",mailAttribute,8);
	}
	
	public static BeanPredicate mailAttributeNotEqual(String mailAttribute)
	{
		return new BeanPredicate("LDAP_Directory","MAIL_ATTRIBUTE",mailAttribute,1);
	}
	
	public static BeanPredicate mailAttributeNotIn(List<String> mailAttribute)
	{
		return new BeanPredicate("LDAP_Directory","MAIL_ATTRIBUTE",mailAttribute,9);
	}

	/**
	 * Same set of eight factories as MAIL_ATTRIBUTE, applied to DISTINGUISHED_ATTRIBUTE with the
	 * same codes.
	 */
	public static BeanPredicate distinguishedAttributeContains(String distinguishedAttribute)
	{
		return new BeanPredicate("LDAP_Directory","DISTINGUISHED_ATTRIBUTE",distinguishedAttribute,12);
	}
		
	public static BeanPredicate distinguishedAttributeEndsWith(String distinguishedAttribute)
	{
		return new BeanPredicate("LDAP_Directory","DISTINGUISHED_ATTRIBUTE",distinguishedAttribute,11);
	}
	
	public static BeanPredicate distinguishedAttributeNotContains(String distinguishedAttribute)
	{
		return new BeanPredicate("LDAP_Directory","DISTINGUISHED_ATTRIBUTE",distinguishedAttribute,13);
	}
	
	public static BeanPredicate distinguishedAttributeStartsWith(String distinguishedAttribute)
	{
		return new BeanPredicate("LDAP_Directory","DISTINGUISHED_ATTRIBUTE",distinguishedAttribute,10);
	}
	
	public static BeanPredicate distinguishedAttributeEqual(String distinguishedAttribute)
	{
		return new BeanPredicate("LDAP_Directory","DISTINGUISHED_ATTRIBUTE",distinguishedAttribute,0);
	}
	
	public static BeanPredicate distinguishedAttributeIn(List<String> distinguishedAttribute)
	{
		return new BeanPredicate("LDAP_Directory","DISTINGUISHED_ATTRIBUTE",distinguishedAttribute,8);
	}
	
	public static BeanPredicate distinguishedAttributeNotEqual(String distinguishedAttribute)
	{
		return new BeanPredicate("LDAP_Directory","DISTINGUISHED_ATTRIBUTE",distinguishedAttribute,1);
	}
	
	public static BeanPredicate distinguishedAttributeNotIn(List<String> distinguishedAttribute)
	{
		return new BeanPredicate("LDAP_Directory","DISTINGUISHED_ATTRIBUTE",distinguishedAttribute,9);
	}

	/**
	 * PASSWORD factories use the same eight string codes as the other String columns.
	 */
	public static BeanPredicate passwordContains(String password)
	{
		return new BeanPredicate("LDAP_Directory","PASSWORD",password,12);
	}
		
	public static BeanPredicate passwordEndsWith(String password)
	{
		return new BeanPredicate("LDAP_Directory","PASSWORD",password,11);
	}
	
	public static BeanPredicate passwordNotContains(String password)
	{
		return new BeanPredicate("LDAP_Directory","PASSWORD",password,13);
	}
	
	public static BeanPredicate passwordStartsWith(String password)
	{
		return new BeanPredicate("LDAP_Directory","PASSWORD",password,10);
	}
	
	public static BeanPredicate passwordEqual(String password)
	{
		return new BeanPredicate("LDAP_Directory","PASSWORD",password,0);
	}
	
	public static BeanPredicate passwordIn(List<String> password)
	{
		return new BeanPredicate("LDAP_Directory","PASSWORD",password,8);
	}
	
	public static BeanPredicate passwordNotEqual(String password)
	{
		return new BeanPredicate("LDAP_Directory","PASSWORD",password,1);
	}
	
	public static BeanPredicate passwordNotIn(List<String> password)
	{
		return new BeanPredicate("LDAP_Directory","PASSWORD",password,9);
	}

	/**
	 * STATUS factories take Integer operands and stop at the numeric codes 0, 1 and 4 to 9.
	 */
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("LDAP_Directory","STATUS",status,0);
	}
	
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("LDAP_Directory","STATUS",status,4);
	}
	
	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("LDAP_Directory","STATUS",status,5);
	}	
	
	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("LDAP_Directory","STATUS",status,8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("LDAP_Directory","STATUS",status,6);
	}

	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("LDAP_Directory","STATUS",status,7);
	}
	
	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("LDAP_Directory","STATUS",status,1);
	}
	
	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("LDAP_Directory","STATUS",status,9);
	}

	/**
	 * SCHEDULE_ID factories take Long operands, and evaluate casts them to Long for the ordering
	 * codes.
	 */
	public static BeanPredicate scheduleIdEqual(Long scheduleId)
	{
		return new BeanPredicate("LDAP_Directory","SCHEDULE_ID",scheduleId,0);
	}
	
	public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId)
	{
		return new BeanPredicate("LDAP_Directory","SCHEDULE_ID",scheduleId,4);
	}
	
	public static BeanPredicate scheduleIdGreaterThan(Long scheduleId)
	{
		return new BeanPredicate("LDAP_Directory","SCHEDULE_ID",scheduleId,5);
	}	
	
	public static BeanPredicate scheduleIdIn(List<Long> scheduleId)
	{
		return new BeanPredicate("LDAP_Directory","SCHEDULE_ID",scheduleId,8);
	}

	public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId)
	{
		return new BeanPredicate("LDAP_Directory","SCHEDULE_ID",scheduleId,6);
	}

	public static BeanPredicate scheduleIdLessThan(Long scheduleId)
	{
		return new BeanPredicate("LDAP_Directory","SCHEDULE_ID",scheduleId,7);
	}
	
	public static BeanPredicate scheduleIdNotEqual(Long scheduleId)
	{
		return new BeanPredicate("LDAP_Directory","SCHEDULE_ID",scheduleId,1);
	}
	
	public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId)
	{
		return new BeanPredicate("LDAP_Directory","SCHEDULE_ID",scheduleId,9);
	}

	/**
	 * LAST_SYNCED_TIME factories use Long operands with the same numeric codes as SCHEDULE_ID.
	 */
	public static BeanPredicate lastSyncedTimeEqual(Long lastSyncedTime)
	{
		return new BeanPredicate("LDAP_Directory","LAST_SYNCED_TIME",lastSyncedTime,0);
	}
	
	public static BeanPredicate lastSyncedTimeGreaterThanOrEqual(Long lastSyncedTime)
	{
		return new BeanPredicate("LDAP_Directory","LAST_SYNCED_TIME",lastSyncedTime,4);
	}
	
	public static BeanPredicate lastSyncedTimeGreaterThan(Long lastSyncedTime)
	{
		return new BeanPredicate("LDAP_Directory","LAST_SYNCED_TIME",lastSyncedTime,5);
	}	
	
	public static BeanPredicate lastSyncedTimeIn(List<Long> lastSyncedTime)
	{
		return new BeanPredicate("LDAP_Directory","LAST_SYNCED_TIME",lastSyncedTime,8);
	}

	public static BeanPredicate lastSyncedTimeLessThanOrEqual(Long lastSyncedTime)
	{
		return new BeanPredicate("LDAP_Directory","LAST_SYNCED_TIME",lastSyncedTime,6);
	}

	public static BeanPredicate lastSyncedTimeLessThan(Long lastSyncedTime)
	{
		return new BeanPredicate("LDAP_Directory","LAST_SYNCED_TIME",lastSyncedTime,7);
	}
	
	public static BeanPredicate lastSyncedTimeNotEqual(Long lastSyncedTime)
	{
		return new BeanPredicate("LDAP_Directory","LAST_SYNCED_TIME",lastSyncedTime,1);
	}
	
	public static BeanPredicate lastSyncedTimeNotIn(List<Long> lastSyncedTime)
	{
		return new BeanPredicate("LDAP_Directory","LAST_SYNCED_TIME",lastSyncedTime,9);
	}

}
