/*
 * Holds one row of the LDAP_Directory table, keyed by the single column ORG_ID, as nine typed
 * fields. The fields are filled from a persistence Row or an EntityRow through update, read back
 * by column name through get, and tested in memory through evaluate. The static factories at the
 * end build BeanPredicate objects carrying an operator code, and evaluate reads those same codes:
 * 0 equal, 1 not equal, 4 to 7 ordering, 8 and 9 membership, and 10 to 13 string matching.
 * Equality, hashing and the primary-key helpers look only at orgId. writeExternal and readExternal
 * must keep the same fixed field order.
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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class LDAP_Directory implements Entity , java.io.Externalizable
{
	/**
	 * Checked by Java serialization when a stream is read, even though this class writes its own
	 * fields through writeExternal.
	 */
	static final long serialVersionUID = -692570071L;
	/**
	 * -1 marks "not yet computed"; hashCode() fills it lazily from orgId. Each constructor sets it
	 * back to -1.
	 */
	private int hashCode = -1;
	/**
	 * Not part of the serialized form, and the copy constructor does not take it from the source,
	 * so an instance read back by readExternal has no parent until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-argument constructor; deserialization creates the object
	 * through it and then calls readExternal.
	 */
	public LDAP_Directory()
	{
		super();
		hashCode = -1;
	}
	public LDAP_Directory(EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies all nine column values from entityCopy but attaches the copy to the given
	 * parentDataSet rather than the source's. String and boxed values are immutable, so sharing
	 * the references does not link the two objects.
	 */
	public LDAP_Directory(EntityDataSet parentDataSet, LDAP_Directory entityCopy)
	{
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		orgId = entityCopy.getOrgId();
		type = entityCopy.getType();
		mailAttribute = entityCopy.getMailAttribute();
		distinguishedAttribute = entityCopy.getDistinguishedAttribute();
		imageAttribute = entityCopy.getImageAttribute();
		password = entityCopy.getPassword();
		status = entityCopy.getStatus();
		scheduleId = entityCopy.getScheduleId();
		lastSyncedTime = entityCopy.getLastSyncedTime();
	}
	/**
	 * Value key for the table's single-column primary key; two keys are equal exactly when their
	 * orgId values match.
	 */
	public static class LDAPDirectoryEntityKey implements Entity.EntityKey
	{
		/**
		 * Primitive long, so a key always holds a value; building one from a null Long fails
		 * during unboxing.
		 */
		private final long  orgId;
		private final int hashCode;
		public LDAPDirectoryEntityKey(long orgId)
		{
			
				this.orgId = orgId;
			
			// Computed once in the constructor because orgId is final and cannot change
			// afterwards.
			hashCode = Long.hashCode(orgId);
		}
		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// The getClass comparison, not instanceof, keeps a subclass key from ever equalling
			// this one.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			LDAPDirectoryEntityKey passedEntityKey = (LDAPDirectoryEntityKey)object;
			
				if (orgId != passedEntityKey.orgId)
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
			// Example: a key built from 42 prints as "[42]".
			return "[" + orgId + "]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Same as the copy constructor: column values are copied and the new object is bound to
		// the passed data set.
		return new LDAP_Directory(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "LDAP_Directory";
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
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// orgId must be set here: a null Long is unboxed to long for the key constructor and
		// throws NullPointerException.
		return new LDAPDirectoryEntityKey(orgId);
	}
	@Override
	public com.adventnet.persistence.Row getRowWithPK()
	{
		// Only the primary-key column is set on the returned Row, which identifies the record
		// without carrying the other eight columns.
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("LDAP_Directory");
		row.set("ORG_ID",orgId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column ORG_IDColumn = new Column("LDAP_Directory","ORG_ID");
		// Matches only rows whose ORG_ID column equals this object's orgId; the code 0 is the same
		// code evaluate handles as equality.
		pkCriteria = new Criteria(ORG_IDColumn,orgId,0);
		return pkCriteria;
	}
	/**
	 * Static and shared: getPKColumnDetails returns this array itself, so any element a caller
	 * changes also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns={"ORG_ID"};
	private Long orgId;
	private Integer type;
	private String mailAttribute;
	private String distinguishedAttribute;
	private String imageAttribute;
	private String password;
	private Integer status;
	private Long scheduleId;
	private Long lastSyncedTime;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a key column. Examples: ("ORG_ID") gives true,
	 * ("ORG_ID", "TYPE") gives false at the second name, and an empty call gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String ...columnNames)
	{
		for(int i = 0; i < columnNames.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	@Override
	public Object get(String columnName)
	{
		// Names must match the database column names exactly and in upper case; "org_id" falls
		// through every test.
		if("ORG_ID".equals(columnName))
		{
			return getOrgId();
		}
		if("TYPE".equals(columnName))
		{
			return getType();
		}
		if("MAIL_ATTRIBUTE".equals(columnName))
		{
			return getMailAttribute();
		}
		if("DISTINGUISHED_ATTRIBUTE".equals(columnName))
		{
			return getDistinguishedAttribute();
		}
		if("IMAGE_ATTRIBUTE".equals(columnName))
		{
			return getImageAttribute();
		}
		if("PASSWORD".equals(columnName))
		{
			return getPassword();
		}
		if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		if("SCHEDULE_ID".equals(columnName))
		{
			return getScheduleId();
		}
		if("LAST_SYNCED_TIME".equals(columnName))
		{
			return getLastSyncedTime();
		}
		// An unknown column name and a known column whose value is unset both return null, so a
		// caller cannot tell them apart from the result.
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
	public void setMailAttribute(String mailAttribute)
	{
		this.mailAttribute = mailAttribute;
	}
	public String getMailAttribute()
	{
		return mailAttribute;
	}
	public void setDistinguishedAttribute(String distinguishedAttribute)
	{
		this.distinguishedAttribute = distinguishedAttribute;
	}
	public String getDistinguishedAttribute()
	{
		return distinguishedAttribute;
	}
	public void setImageAttribute(String imageAttribute)
	{
		this.imageAttribute = imageAttribute;
	}
	public String getImageAttribute()
	{
		return imageAttribute;
	}
	public void setPassword(String password)
	{
		this.password = password;
	}
	public String getPassword()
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
	 * Wraps the single ORG_ID equality predicate in an all-of predicate, so an object passes only
	 * when its ORG_ID equals the given orgId.
	 */
	public static Predicate getPKPredicate(Long orgId)
	{
		Predicate predicate = PredicateUtils.allPredicate(new Predicate[]{orgIdEqual(orgId)});
		return predicate;
	}
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(row == null)
		{
			return;
		}
		
		// Rejects a row from any other table before casting, so a column of the same name from
		// another table cannot be copied in by mistake.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every one of the nine columns is assigned, so a column the row has no value for sets
		// that field to whatever row.get returns. A value of a different Java type, for example an
		// Integer where Long is expected, throws ClassCastException.
		setOrgId((Long)row.get("ORG_ID"));
		setType((Integer)row.get("TYPE"));
		setMailAttribute((String)row.get("MAIL_ATTRIBUTE"));
		setDistinguishedAttribute((String)row.get("DISTINGUISHED_ATTRIBUTE"));
		setImageAttribute((String)row.get("IMAGE_ATTRIBUTE"));
		setPassword((String)row.get("PASSWORD"));
		setStatus((Integer)row.get("STATUS"));
		setScheduleId((Long)row.get("SCHEDULE_ID"));
		setLastSyncedTime((Long)row.get("LAST_SYNCED_TIME"));
	}
	@Override
	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow == null)
		{
			return;
		}
		
		if(!entityRow.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index positions 0 to 8 follow the same column order used by get, toString and the
		// serialized form: ORG_ID, TYPE, MAIL_ATTRIBUTE, DISTINGUISHED_ATTRIBUTE, IMAGE_ATTRIBUTE,
		// PASSWORD, STATUS, SCHEDULE_ID, LAST_SYNCED_TIME.
		if(entityRow.allColumnValuesPresent())
		{
			setOrgId((Long)entityRow.get(0));
			setType((Integer)entityRow.get(1));
			setMailAttribute((String)entityRow.get(2));
			setDistinguishedAttribute((String)entityRow.get(3));
			setImageAttribute((String)entityRow.get(4));
			setPassword((String)entityRow.get(5));
			setStatus((Integer)entityRow.get(6));
			setScheduleId((Long)entityRow.get(7));
			setLastSyncedTime((Long)entityRow.get(8));
		}
		else
		{
			// Partial row: only the columns the row reports as present are copied, and the rest
			// keep their current values. Example: a row holding only index 6 changes status and
			// nothing else.
			if(entityRow.isColumnValuePresent(0))
			{
				setOrgId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				setType((Integer)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2))
			{
				setMailAttribute((String)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3))
			{
				setDistinguishedAttribute((String)entityRow.get(3));
			}
			if(entityRow.isColumnValuePresent(4))
			{
				setImageAttribute((String)entityRow.get(4));
			}
			if(entityRow.isColumnValuePresent(5))
			{
				setPassword((String)entityRow.get(5));
			}
			if(entityRow.isColumnValuePresent(6))
			{
				setStatus((Integer)entityRow.get(6));
			}
			if(entityRow.isColumnValuePresent(7))
			{
				setScheduleId((Long)entityRow.get(7));
			}
			if(entityRow.isColumnValuePresent(8))
			{
				setLastSyncedTime((Long)entityRow.get(8));
			}
		}
	}
	@Override
	public void updateRelations()
	{
	}
	@Override
	public boolean evaluate(String columnName,Object value,int opType)
	{
		if("ORG_ID".equals(columnName))
		{
			// Numeric column: supports equality (0, 1), ordering (4 to 7) and membership (8, 9).
			// Equality passes value uncast, so a value of another type reaches the comparison as
			// it is.
			switch (opType) {
			case 0:
			{
				return BeanPredicateUtil.equal(getOrgId(),value);
				}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getOrgId(),value);
				}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getOrgId(),(Long)value);
				}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getOrgId(),(Long)value);
				}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getOrgId(),(Long)value);
				}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getOrgId(),(Long)value);
				}
			case 8:
			{
				return BeanPredicateUtil.in(getOrgId(),(java.util.Collection)value);
				}
			case 9:
			{
				return BeanPredicateUtil.notIn(getOrgId(),(java.util.Collection)value);
				}
			// An empty default leaves the switch, skips the other else-if branches and reaches the
			// final return false.
			default:
			{
				}
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch (opType) {
			case 0:
			{
				return BeanPredicateUtil.equal(getType(),value);
				}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getType(),value);
				}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
				}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
				}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
				}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getType(),(Integer)value);
				}
			case 8:
			{
				return BeanPredicateUtil.in(getType(),(java.util.Collection)value);
				}
			case 9:
			{
				return BeanPredicateUtil.notIn(getType(),(java.util.Collection)value);
				}
			default:
			{
				}
			}
		}
		else if("MAIL_ATTRIBUTE".equals(columnName))
		{
			// String columns accept codes 10 to 13 on top of the numeric set; they map to
			// startsWith, endsWith, contains and notContains.
			switch (opType) {
			case 0:
			{
				return BeanPredicateUtil.equal(getMailAttribute(),value);
				}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getMailAttribute(),value);
				}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getMailAttribute(),(String)value);
				}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getMailAttribute(),(String)value);
				}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getMailAttribute(),(String)value);
				}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getMailAttribute(),(String)value);
				}
			case 8:
			{
				return BeanPredicateUtil.in(getMailAttribute(),(java.util.Collection)value);
				}
			case 9:
			{
				return BeanPredicateUtil.notIn(getMailAttribute(),(java.util.Collection)value);
				}
			case 10:
			{
				return BeanPredicateUtil.startsWith(getMailAttribute(),(String)value);
				}
			case 11:
			{
				return BeanPredicateUtil.endsWith(getMailAttribute(),(String)value);
				}
			case 12:
			{
				return BeanPredicateUtil.contains(getMailAttribute(),(String)value);
				}
			case 13:
			{
				return BeanPredicateUtil.notContains(getMailAttribute(),(String)value);
				}
			default:
			{
				}
			}
		}
		else if("DISTINGUISHED_ATTRIBUTE".equals(columnName))
		{
			switch (opType) {
			case 0:
			{
				return BeanPredicateUtil.equal(getDistinguishedAttribute(),value);
				}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getDistinguishedAttribute(),value);
				}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getDistinguishedAttribute(),(String)value);
				}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getDistinguishedAttribute(),(String)value);
				}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getDistinguishedAttribute(),(String)value);
				}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getDistinguishedAttribute(),(String)value);
				}
			case 8:
			{
				return BeanPredicateUtil.in(getDistinguishedAttribute(),(java.util.Collection)value);
				}
			case 9:
			{
				return BeanPredicateUtil.notIn(getDistinguishedAttribute(),(java.util.Collection)value);
				}
			case 10:
			{
				return BeanPredicateUtil.startsWith(getDistinguishedAttribute(),(String)value);
				}
			case 11:
			{
				return BeanPredicateUtil.endsWith(getDistinguishedAttribute(),(String)value);
				}
			case 12:
			{
				return BeanPredicateUtil.contains(getDistinguishedAttribute(),(String)value);
				}
			case 13:
			{
				return BeanPredicateUtil.notContains(getDistinguishedAttribute(),(String)value);
				}
			default:
			{
				}
			}
		}
		else if("IMAGE_ATTRIBUTE".equals(columnName))
		{
			switch (opType) {
			case 0:
			{
				return BeanPredicateUtil.equal(getImageAttribute(),value);
				}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getImageAttribute(),value);
				}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getImageAttribute(),(String)value);
				}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getImageAttribute(),(String)value);
				}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getImageAttribute(),(String)value);
				}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getImageAttribute(),(String)value);
				}
			case 8:
			{
				return BeanPredicateUtil.in(getImageAttribute(),(java.util.Collection)value);
				}
			case 9:
			{
				return BeanPredicateUtil.notIn(getImageAttribute(),(java.util.Collection)value);
				}
			case 10:
			{
				return BeanPredicateUtil.startsWith(getImageAttribute(),(String)value);
				}
			case 11:
			{
				return BeanPredicateUtil.endsWith(getImageAttribute(),(String)value);
				}
			case 12:
			{
				return BeanPredicateUtil.contains(getImageAttribute(),(String)value);
				}
			case 13:
			{
				return BeanPredicateUtil.notContains(getImageAttribute(),(String)value);
				}
			default:
			{
				}
			}
		}
		else if("PASSWORD".equals(columnName))
		{
			// PASSWORD is compared against its stored value as held in this object, with the same
			// operator set as the other string columns.
			switch (opType) {
			case 0:
			{
				return BeanPredicateUtil.equal(getPassword(),value);
				}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getPassword(),value);
				}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getPassword(),(String)value);
				}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getPassword(),(String)value);
				}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getPassword(),(String)value);
				}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getPassword(),(String)value);
				}
			case 8:
			{
				return BeanPredicateUtil.in(getPassword(),(java.util.Collection)value);
				}
			case 9:
			{
				return BeanPredicateUtil.notIn(getPassword(),(java.util.Collection)value);
				}
			case 10:
			{
				return BeanPredicateUtil.startsWith(getPassword(),(String)value);
				}
			case 11:
			{
				return BeanPredicateUtil.endsWith(getPassword(),(String)value);
				}
			case 12:
			{
				return BeanPredicateUtil.contains(getPassword(),(String)value);
				}
			case 13:
			{
				return BeanPredicateUtil.notContains(getPassword(),(String)value);
				}
			default:
			{
				}
			}
		}
		else if("STATUS".equals(columnName))
		{
			// STATUS and TYPE are Integer columns, so ordering operators here need an Integer
			// value; a Long such as 1L throws ClassCastException at the cast.
			switch (opType) {
			case 0:
			{
				return BeanPredicateUtil.equal(getStatus(),value);
				}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getStatus(),value);
				}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer)value);
				}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getStatus(),(Integer)value);
				}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer)value);
				}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getStatus(),(Integer)value);
				}
			case 8:
			{
				return BeanPredicateUtil.in(getStatus(),(java.util.Collection)value);
				}
			case 9:
			{
				return BeanPredicateUtil.notIn(getStatus(),(java.util.Collection)value);
				}
			default:
			{
				}
			}
		}
		else if("SCHEDULE_ID".equals(columnName))
		{
			switch (opType) {
			case 0:
			{
				return BeanPredicateUtil.equal(getScheduleId(),value);
				}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getScheduleId(),value);
				}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getScheduleId(),(Long)value);
				}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getScheduleId(),(Long)value);
				}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getScheduleId(),(Long)value);
				}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getScheduleId(),(Long)value);
				}
			case 8:
			{
				return BeanPredicateUtil.in(getScheduleId(),(java.util.Collection)value);
				}
			case 9:
			{
				return BeanPredicateUtil.notIn(getScheduleId(),(java.util.Collection)value);
				}
			default:
			{
				}
			}
		}
		else if("LAST_SYNCED_TIME".equals(columnName))
		{
			// LAST_SYNCED_TIME is a Long column, so ordering operators here need a Long value, not
			// an Integer.
			switch (opType) {
			case 0:
			{
				return BeanPredicateUtil.equal(getLastSyncedTime(),value);
				}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getLastSyncedTime(),value);
				}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getLastSyncedTime(),(Long)value);
				}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getLastSyncedTime(),(Long)value);
				}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getLastSyncedTime(),(Long)value);
				}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getLastSyncedTime(),(Long)value);
				}
			case 8:
			{
				return BeanPredicateUtil.in(getLastSyncedTime(),(java.util.Collection)value);
				}
			case 9:
			{
				return BeanPredicateUtil.notIn(getLastSyncedTime(),(java.util.Collection)value);
				}
			default:
			{
				}
			}
		}
		// Reached for an unknown column name or an operator code the matched column does not
		// handle.
		return false;
	}
	@Override
	public boolean equals(Object object)
	{
		// Equality goes by orgId alone, matching getPrimaryKey, so two objects with the same orgId
		// but different other columns are equal.
		if (null == object)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof LDAP_Directory))
		{
			return false;
		}
		LDAP_Directory passedLDAP_Directory = (LDAP_Directory)object;
		boolean isPassedOrgIdNull = passedLDAP_Directory.getOrgId() == null;
		boolean isThisOrgIdNull =  orgId == null;
		// Both orgIds null counts as equal, and exactly one null counts as not equal. Example: two
		// new instances with nothing set compare equal.
		if(isPassedOrgIdNull ||  isThisOrgIdNull  )
		{
			if(isPassedOrgIdNull != isThisOrgIdNull)
			{
				return false;
			}
		}
		else if(!passedLDAP_Directory.getOrgId().equals(orgId))
		{
			return false;
		}
		return true;
	}
	@Override
	public int hashCode()
	{
		// Computed once on the first call that finds orgId set, and kept afterwards. Example:
		// orgId 5 gives Long.hashCode 5, so the stored value is -1 + 5 = 4. With orgId null the
		// method returns -1 and tries again on the next call. Setting orgId later does not clear a
		// value already stored, so orgId should be final before the object goes into a hash-based
		// collection.
		if(hashCode == -1 && orgId !=null )
		{
			hashCode += orgId.hashCode();
		}
		return hashCode;
	}
	@Override
	public String toString()
	{
		// Builds "LDAP_Directory={ORG_ID=..,TYPE=..,...}" with the columns in index order; unset
		// fields print as "null".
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
		sb.append("IMAGE_ATTRIBUTE");
		sb.append(equal);
		sb.append(getImageAttribute());
		sb.append(comma);
		sb.append("PASSWORD");
		sb.append(equal);
		// A set password is printed as "****" so its value does not appear in the string; an unset
		// one prints as "null".
		sb.append(getPassword() == null ? null : "****");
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
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a one-byte tag, 'p' for null or 's' for set, followed by the
		// value only when it is set. readExternal reads the fields back in this exact order, so
		// adding, removing or reordering a field here needs the same change there or every later
		// field is misread.
		if(orgId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(orgId);
		}
		if(type == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(type);
		}
		if(mailAttribute == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when a string's modified-UTF-8 encoding is
			// longer than 65535 bytes, which limits each string column in this form.
			out.writeUTF(mailAttribute);
		}
		if(distinguishedAttribute == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(distinguishedAttribute);
		}
		if(imageAttribute == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(imageAttribute);
		}
		if(password == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The password is written to the stream as it is held in this object, in the same
			// tagged form as the other strings.
			out.writeUTF(password);
		}
		if(status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(status);
		}
		if(scheduleId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(scheduleId);
		}
		if(lastSyncedTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(lastSyncedTime);
		}
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any tag other than 'p' is treated as a present value. A field tagged 'p' is not assigned
		// and keeps the null it got from the no-argument constructor. parentDataSet and the cached
		// hash are not read and stay at their defaults.
		if(in.readByte() != 'p')
		{
			orgId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			type = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			mailAttribute = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			distinguishedAttribute = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			imageAttribute = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			password = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			status = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			scheduleId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			lastSyncedTime = in.readLong();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate from the table name, a column name, the given
	 * value and an operator code, and the codes match the cases evaluate handles for that column.
	 * The List variants use 8 (in) and 9 (not in), so the list's elements should have the column's
	 * Java type.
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
	public static BeanPredicate orgIdIn(java.util.List<Long> orgId)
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
	public static BeanPredicate orgIdNotIn(java.util.List<Long> orgId)
	{
		return new BeanPredicate("LDAP_Directory","ORG_ID",orgId,9);
	}
	/**
	 * TYPE factories: Integer values, with the same numeric operator set as evaluate gives the
	 * TYPE column.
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
	public static BeanPredicate typeIn(java.util.List<Integer> type)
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
	public static BeanPredicate typeNotIn(java.util.List<Integer> type)
	{
		return new BeanPredicate("LDAP_Directory","TYPE",type,9);
	}
	/**
	 * String-column factories also offer contains (12), ends with (11), not contains (13) and
	 * starts with (10), which evaluate supports only for the string columns.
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
	public static BeanPredicate mailAttributeIn(java.util.List<String> mailAttribute)
	{
		return new BeanPredicate("LDAP_Directory","MAIL_ATTRIBUTE",mailAttribute,8);
	}
	public static BeanPredicate mailAttributeNotEqual(String mailAttribute)
	{
		return new BeanPredicate("LDAP_Directory","MAIL_ATTRIBUTE",mailAttribute,1);
	}
	public static BeanPredicate mailAttributeNotIn(java.util.List<String> mailAttribute)
	{
		return new BeanPredicate("LDAP_Directory","MAIL_ATTRIBUTE",mailAttribute,9);
	}
	/**
	 * DISTINGUISHED_ATTRIBUTE factories use the same string operator set as MAIL_ATTRIBUTE.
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
	public static BeanPredicate distinguishedAttributeIn(java.util.List<String> distinguishedAttribute)
	{
		return new BeanPredicate("LDAP_Directory","DISTINGUISHED_ATTRIBUTE",distinguishedAttribute,8);
	}
	public static BeanPredicate distinguishedAttributeNotEqual(String distinguishedAttribute)
	{
		return new BeanPredicate("LDAP_Directory","DISTINGUISHED_ATTRIBUTE",distinguishedAttribute,1);
	}
	public static BeanPredicate distinguishedAttributeNotIn(java.util.List<String> distinguishedAttribute)
	{
		return new BeanPredicate("LDAP_Directory","DISTINGUISHED_ATTRIBUTE",distinguishedAttribute,9);
	}
	/**
	 * IMAGE_ATTRIBUTE factories use the same string operator set as MAIL_ATTRIBUTE.
	 */
	public static BeanPredicate imageAttributeContains(String imageAttribute)
	{
		return new BeanPredicate("LDAP_Directory","IMAGE_ATTRIBUTE",imageAttribute,12);
	}
	public static BeanPredicate imageAttributeEndsWith(String imageAttribute)
	{
		return new BeanPredicate("LDAP_Directory","IMAGE_ATTRIBUTE",imageAttribute,11);
	}
	public static BeanPredicate imageAttributeNotContains(String imageAttribute)
	{
		return new BeanPredicate("LDAP_Directory","IMAGE_ATTRIBUTE",imageAttribute,13);
	}
	public static BeanPredicate imageAttributeStartsWith(String imageAttribute)
	{
		return new BeanPredicate("LDAP_Directory","IMAGE_ATTRIBUTE",imageAttribute,10);
	}
	public static BeanPredicate imageAttributeEqual(String imageAttribute)
	{
		return new BeanPredicate("LDAP_Directory","IMAGE_ATTRIBUTE",imageAttribute,0);
	}
	public static BeanPredicate imageAttributeIn(java.util.List<String> imageAttribute)
	{
		return new BeanPredicate("LDAP_Directory","IMAGE_ATTRIBUTE",imageAttribute,8);
	}
	public static BeanPredicate imageAttributeNotEqual(String imageAttribute)
	{
		return new BeanPredicate("LDAP_Directory","IMAGE_ATTRIBUTE",imageAttribute,1);
	}
	public static BeanPredicate imageAttributeNotIn(java.util.List<String> imageAttribute)
	{
		return new BeanPredicate("LDAP_Directory","IMAGE_ATTRIBUTE",imageAttribute,9);
	}
	/**
	 * PASSWORD predicates compare the given value with the stored one exactly as held in the
	 * object, using the string operator set.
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
	public static BeanPredicate passwordIn(java.util.List<String> password)
	{
		return new BeanPredicate("LDAP_Directory","PASSWORD",password,8);
	}
	public static BeanPredicate passwordNotEqual(String password)
	{
		return new BeanPredicate("LDAP_Directory","PASSWORD",password,1);
	}
	public static BeanPredicate passwordNotIn(java.util.List<String> password)
	{
		return new BeanPredicate("LDAP_Directory","PASSWORD",password,9);
	}
	/**
	 * STATUS factories take Integer values, so the value reaches the Integer casts in evaluate's
	 * STATUS branch.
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
	public static BeanPredicate statusIn(java.util.List<Integer> status)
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
	public static BeanPredicate statusNotIn(java.util.List<Integer> status)
	{
		return new BeanPredicate("LDAP_Directory","STATUS",status,9);
	}
	/**
	 * SCHEDULE_ID factories take Long values, so the value reaches the Long casts in evaluate's
	 * SCHEDULE_ID branch.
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
	public static BeanPredicate scheduleIdIn(java.util.List<Long> scheduleId)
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
	public static BeanPredicate scheduleIdNotIn(java.util.List<Long> scheduleId)
	{
		return new BeanPredicate("LDAP_Directory","SCHEDULE_ID",scheduleId,9);
	}
	/**
	 * LAST_SYNCED_TIME factories take Long values. Example: lastSyncedTimeGreaterThan(1000L)
	 * carries code 5, which evaluate turns into greaterThan(getLastSyncedTime(), 1000L).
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
	public static BeanPredicate lastSyncedTimeIn(java.util.List<Long> lastSyncedTime)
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
	public static BeanPredicate lastSyncedTimeNotIn(java.util.List<Long> lastSyncedTime)
	{
		return new BeanPredicate("LDAP_Directory","LAST_SYNCED_TIME",lastSyncedTime,9);
	}
}
