/*
 * Holds one row of the Installed_Versions table as a mutable bean and lets the entity layer load,
 * compare, filter, link and serialize it. Column values come in through the two update methods,
 * either by column name from a Row or by position 0 to 5 from an EntityRow. They go out through
 * get, toString and writeExternal in that same column order. updateRelations then uses the two
 * foreign-key ids to find the matching Installed_Packages and MP_Subscriptions entities in the
 * parent data set, and stores them as linked beans. Identity rests on installedVersionId alone:
 * equals, hashCode, the nested key class, getRowWithPK and getPrimaryKeyCriteria each look only at
 * that column.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so Java serialization creates instances through the public
 * no-argument constructor and then fills them with readExternal. parentDataSet and the two linked
 * beans are never written, so they come back null.
 */
public class Installed_Versions implements Entity, Externalizable
{
	/**
	 * Serialization still checks this value between the writing and reading class, even though
	 * readExternal and writeExternal define the actual byte layout.
	 */
	static final long serialVersionUID = 2120980596L;

	/**
	 * Required by Externalizable deserialization. It leaves parentDataSet null, so updateRelations
	 * needs a setParentDataSet call first whenever either foreign-key id is set.
	 */
	public Installed_Versions()
	{
		this.hashCode = -1;
	}
	
	/**
	 * Creates an empty bean bound to a data set, ready to be filled by one of the update methods.
	 */
	public Installed_Versions(EntityDataSet aParentDataSet)
	{
		this.parentDataSet = aParentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Used by getCopy. It copies the six column values but not the linked beans or the cached
	 * hash, so the copy gets its own beans only when updateRelations runs against the new data
	 * set.
	 */
	public Installed_Versions(EntityDataSet aParentDataSet, Installed_Versions aBean)
	{
		this.parentDataSet = aParentDataSet;
		this.hashCode = -1;
		this.installedVersionId = aBean.getInstalledVersionId();
		this.installedPackageId = aBean.getInstalledPackageId();
		this.packageVersionId = aBean.getPackageVersionId();
		this.mpSubscriptionId = aBean.getMpSubscriptionId();
		this.installedBy = aBean.getInstalledBy();
		this.installedTime = aBean.getInstalledTime();
	}
	
	/**
	 * Immutable key holding just the primary-key column, as returned by getPrimaryKey.
	 */
	public static class InstalledVersionsEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long installedVersionId;
		
		public InstalledVersionsEntityKey(long tempInstalledVersionId)
		{
			this.installedVersionId = tempInstalledVersionId;
			// Computed once because the id is final. This is Long.hashCode, so it differs from the
			// entity's own hashCode, which adds -1 (id 5 gives 5 here but 4 on the entity).
			this.hashCode = Long.hashCode(this.installedVersionId);
		}

		@Override
		public boolean equals(Object obj)
		{
			if(this == obj)
			{
				return true;
			}
			// The exact class must match, so a key of another type with the same id value never
			// compares equal to this one.
			if(obj == null || getClass() != obj.getClass())
			{
				return false;
			}
			InstalledVersionsEntityKey passedEntityKey = (InstalledVersionsEntityKey) obj;
			if(this.installedVersionId != passedEntityKey.installedVersionId)
			{
				return false;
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
			// Prints only the id in brackets; id 42 gives [42].
			return "[" + this.installedVersionId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet aParentDataSet)
	{
		// The result has the same column values but no linked beans until updateRelations is
		// called on it.
		return new Installed_Versions(aParentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		// Both update methods check the incoming row's table name against this constant, and
		// toString starts with it.
		return "Installed_Versions";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet aParentDataSet)
	{
		this.parentDataSet = aParentDataSet;
	}

	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// Unboxes installedVersionId into the key's long parameter, so calling this before an id
		// is set throws NullPointerException.
		return new InstalledVersionsEntityKey(this.installedVersionId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// The row carries only the primary-key column, which is enough to identify this record.
		Row row = new Row("Installed_Versions");
		row.set("INSTALLED_VERSION_ID", this.installedVersionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column INSTALLED_VERSION_IDColumn = new Column("Installed_Versions","INSTALLED_VERSION_ID");
		// Matches the table's INSTALLED_VERSION_ID column against this bean's id using comparator
		// code 0, the same code installedVersionIdEqual passes for equality.
		pkCriteria = new Criteria(INSTALLED_VERSION_IDColumn, this.installedVersionId, 0);
		return pkCriteria;
	}
	
	/**
	 * Read by isPrimaryKey and returned by getPKColumnDetails; this one column forms the whole
	 * primary key.
	 */
	private static String[] pkColumns = {"INSTALLED_VERSION_ID"};
	
	/**
	 * Lazily cached entity hash. -1 means not computed yet, and hashCode recomputes only while the
	 * field still holds -1.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Primary-key column and the only value that equals and hashCode consult.
	 */
	private Long installedVersionId;

	/**
	 * Foreign key that updateRelations resolves into installedPackageIdBean.
	 */
	private Long installedPackageId;
	
	private Long packageVersionId;

	/**
	 * Foreign key that updateRelations resolves into mpSubscriptionIdBean.
	 */
	private Long mpSubscriptionId;

	private Long installedBy;

	private Timestamp installedTime;
	
	/**
	 * Linked entities set by updateRelations. They take no part in equals, toString or
	 * serialization.
	 */
	private Installed_Packages installedPackageIdBean;
	
	private MP_Subscriptions mpSubscriptionIdBean;

	
	/**
	 * Returns the same array object that isPrimaryKey reads, not a copy.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a primary-key column. ("INSTALLED_VERSION_ID") gives
	 * true, ("INSTALLED_VERSION_ID", "INSTALLED_BY") fails at the second name, and an empty
	 * argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... aColumnName)
	{
		for(int i = 0; i < aColumnName.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,aColumnName[i]))
			{
				return false;
			}
		}
		return true;
	}
	

	/**
	 * Looks a column up by its database name. A name outside the six, or null, falls through to
	 * null, which cannot be told apart from a column whose value is null.
	 */
	@Override
	public Object get(String aColumnName)
	{
		if("INSTALLED_VERSION_ID".equals(aColumnName))
		{
			return getInstalledVersionId();
		}
		else if("INSTALLED_PACKAGE_ID".equals(aColumnName))
		{
			return getInstalledPackageId();
		}
		else if("PACKAGE_VERSION_ID".equals(aColumnName))
		{
			return getPackageVersionId();
		}
		else if("MP_SUBSCRIPTION_ID".equals(aColumnName))
		{
			return getMpSubscriptionId();
		}
		else if("INSTALLED_BY".equals(aColumnName))
		{
			return getInstalledBy();
		}
		else if("INSTALLED_TIME".equals(aColumnName))
		{
			return getInstalledTime();
		}
		return null;
	}

	/**
	 * The cached hash is not refreshed here, so an id changed after hashCode was first computed
	 * leaves the old cached value in place.
	 */
	public void setInstalledVersionId(Long aInstalledVersionId)
	{
		this.installedVersionId = aInstalledVersionId;
	}

	public Long getInstalledVersionId()
	{
		return installedVersionId;
	}
	
	public void setInstalledPackageId(Long aInstalledPackageId)
	{
		this.installedPackageId = aInstalledPackageId;
	}

	public Long getInstalledPackageId()
	{
		return installedPackageId;
	}
	
	public void setPackageVersionId(Long aPackageVersionId)
	{
		this.packageVersionId = aPackageVersionId;
	}

	public Long getPackageVersionId()
	{
		return packageVersionId;
	}
	
	public void setMpSubscriptionId(Long aMpSubscriptionId)
	{
		this.mpSubscriptionId = aMpSubscriptionId;
	}

	public Long getMpSubscriptionId()
	{
		return mpSubscriptionId;
	}
	
	public void setInstalledBy(Long aInstalledBy)
	{
		this.installedBy = aInstalledBy;
	}

	public Long getInstalledBy()
	{
		return installedBy;
	}
	
	public void setInstalledTime(Timestamp aInstalledTime)
	{
		this.installedTime = aInstalledTime;
	}

	public Timestamp getInstalledTime()
	{
		return installedTime;
	}
	
	public void setInstalledPackageIdBean(Installed_Packages aInstalledPackageIdBean)
	{
		this.installedPackageIdBean = aInstalledPackageIdBean;
	}

	public Installed_Packages getInstalledPackageIdBean()
	{
		return installedPackageIdBean;
	}
	
	public void setMpSubscriptionIdBean(MP_Subscriptions aMpSubscriptionIdBean)
	{
		this.mpSubscriptionIdBean = aMpSubscriptionIdBean;
	}

	public MP_Subscriptions getMpSubscriptionIdBean()
	{
		return mpSubscriptionIdBean;
	}
	
	/**
	 * Wraps a single equality predicate in an all-of predicate; with one entry, the combined
	 * result is that entry's result.
	 */
	public static Predicate getPKPredicate(Long aInstalledVersionId)
	{
		return PredicateUtils.allPredicate(
					new Predicate[] {installedVersionIdEqual(aInstalledVersionId)}
				);
	}

	/**
	 * Overwrites all six columns from a database Row, looked up by column name. A null row is
	 * ignored, and a row from another table throws before any field changes.
	 */
	@Override
	public void update(Row aRowValue) throws DataAccessException,IllegalArgumentException
	{
		
		if(aRowValue == null)
		{
			return;
		}
		if(!aRowValue.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the field's type, so a column holding another type throws
		// ClassCastException, and the columns set before it stay changed.
		setInstalledVersionId((Long)aRowValue.get("INSTALLED_VERSION_ID"));
		setInstalledPackageId((Long)aRowValue.get("INSTALLED_PACKAGE_ID"));
		setPackageVersionId((Long)aRowValue.get("PACKAGE_VERSION_ID"));
		setMpSubscriptionId((Long)aRowValue.get("MP_SUBSCRIPTION_ID"));
		setInstalledBy((Long)aRowValue.get("INSTALLED_BY"));
		setInstalledTime((Timestamp)aRowValue.get("INSTALLED_TIME"));
		
	}

	/**
	 * Fills fields by column position. Indexes 0 to 5 follow the same order as get, toString and
	 * the serialized form.
	 */
	@Override
	public void update(EntityRow aRowValue) throws SQLException
	{
		// A null row leaves the bean unchanged, as in the Row overload.
		if(aRowValue != null)
		{
			if(!aRowValue.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all six are overwritten. Otherwise only the present
			// ones are, so a row with only index 5 updates installedTime and keeps the other five
			// values.
			if(aRowValue.allColumnValuesPresent())
			{
				setInstalledVersionId((Long)aRowValue.get(0));
				setInstalledPackageId((Long)aRowValue.get(1));
				setPackageVersionId((Long)aRowValue.get(2));
				setMpSubscriptionId((Long)aRowValue.get(3));
				setInstalledBy((Long)aRowValue.get(4));
				setInstalledTime((Timestamp)aRowValue.get(5));
			}
			else
			{
				if(aRowValue.isColumnValuePresent(0))
				{
					setInstalledVersionId((Long)aRowValue.get(0));
				}
				if(aRowValue.isColumnValuePresent(1))
				{
					setInstalledPackageId((Long)aRowValue.get(1));
				}
				if(aRowValue.isColumnValuePresent(2))
				{
					setPackageVersionId((Long)aRowValue.get(2));
				}
				if(aRowValue.isColumnValuePresent(3))
				{
					setMpSubscriptionId((Long)aRowValue.get(3));
				}
				if(aRowValue.isColumnValuePresent(4))
				{
					setInstalledBy((Long)aRowValue.get(4));
				}
				if(aRowValue.isColumnValuePresent(5))
				{
					setInstalledTime((Timestamp)aRowValue.get(5));
				}
			}
		}
	}

	/**
	 * Turns the two foreign-key ids into entities held by parentDataSet and registers each link
	 * there. Ids that are null, or entities not found, leave the matching bean field as it was.
	 */
	@Override
	public void updateRelations()
	{
		Installed_Packages installedVersionsFkEntity = null;
		// A null foreign key skips the lookup, and whatever is already in installedPackageIdBean
		// stays.
		if(this.installedPackageId != null)
		{
			// If INSTALLED_PACKAGE_ID is the primary key of Installed_Packages, the lookup goes by
			// key under that class's simple name. Otherwise it falls back to an equality predicate
			// built by that class.
			if(Installed_Packages.isPrimaryKey("INSTALLED_PACKAGE_ID"))
			{
				Installed_Packages.InstalledPackagesEntityKey key = new Installed_Packages.InstalledPackagesEntityKey(this.installedPackageId);
				installedVersionsFkEntity = (Installed_Packages) this.parentDataSet.getEntity(Installed_Packages.class.getSimpleName(),key);
			}
			else
			{
				BeanPredicate installedVersionsFkPredicate = Installed_Packages.installedPackageIdEqual(this.installedPackageId);
				installedVersionsFkEntity = (Installed_Packages) this.parentDataSet.getEntity(installedVersionsFkPredicate);
			}
		}
		// When nothing is found, no bean is stored and the relation index is not touched.
		if(installedVersionsFkEntity != null)
		{
			setInstalledPackageIdBean(installedVersionsFkEntity);
			// Passes the found entity, this row and the joining column name to the data set's
			// relation index.
			this.parentDataSet.updateRelationIndex(installedVersionsFkEntity,this,"INSTALLED_PACKAGE_ID");
		}
		// Repeats the same lookup and linking steps for the subscription foreign key.
		MP_Subscriptions installedVersionsFk1Entity = null;
		if(this.mpSubscriptionId != null)
		{
			if(MP_Subscriptions.isPrimaryKey("MP_SUBSCRIPTION_ID"))
			{
				MP_Subscriptions.MPSubscriptionsEntityKey key = new MP_Subscriptions.MPSubscriptionsEntityKey(this.mpSubscriptionId);
				installedVersionsFk1Entity = (MP_Subscriptions) this.parentDataSet.getEntity(MP_Subscriptions.class.getSimpleName(),key);
			}
			else
			{
				BeanPredicate installedVersionsFk1Predicate = MP_Subscriptions.mpSubscriptionIdEqual(this.mpSubscriptionId);
				installedVersionsFk1Entity = (MP_Subscriptions) this.parentDataSet.getEntity(installedVersionsFk1Predicate);
			}
		}
		if(installedVersionsFk1Entity != null)
		{
			setMpSubscriptionIdBean(installedVersionsFk1Entity);
			this.parentDataSet.updateRelationIndex(installedVersionsFk1Entity,this,"MP_SUBSCRIPTION_ID");
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@Override
	public boolean evaluate(String aColumnName, Object aValue, int aPredicateType)
	{
		// Compares one column with aValue under an operator code. Codes 0 and 1 pass aValue
		// through unchanged, codes 4 to 7 cast it to the column's type, and codes 8 and 9 cast it
		// to Collection.
		if("INSTALLED_VERSION_ID".equals(aColumnName))
		{
			switch(aPredicateType)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getInstalledVersionId(),aValue);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getInstalledVersionId(),aValue);
				}
				case 4 :
				{
					// A value that is not a Long throws ClassCastException under a range code
					// instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getInstalledVersionId(),(Long) aValue);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getInstalledVersionId(),(Long) aValue);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getInstalledVersionId(),(Long) aValue);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getInstalledVersionId(),(Long) aValue);
				}
				case 8 :
				{
					// aValue must be a Collection here; the In and NotIn factories supply a List.
					return BeanPredicateUtil.in(getInstalledVersionId(),(Collection) aValue);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getInstalledVersionId(), (Collection) aValue);
				}
			}
		}
		else if("INSTALLED_PACKAGE_ID".equals(aColumnName))
		{
			switch(aPredicateType)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getInstalledPackageId(),aValue);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getInstalledPackageId(),aValue);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getInstalledPackageId(),(Long) aValue);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getInstalledPackageId(),(Long) aValue);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getInstalledPackageId(),(Long) aValue);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getInstalledPackageId(),(Long) aValue);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getInstalledPackageId(),(Collection) aValue);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getInstalledPackageId(), (Collection) aValue);
				}
			}
		}
		else if("PACKAGE_VERSION_ID".equals(aColumnName))
		{
			switch(aPredicateType)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getPackageVersionId(),aValue);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getPackageVersionId(),aValue);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getPackageVersionId(),(Long) aValue);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getPackageVersionId(),(Long) aValue);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getPackageVersionId(),(Long) aValue);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getPackageVersionId(),(Long) aValue);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getPackageVersionId(),(Collection) aValue);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getPackageVersionId(), (Collection) aValue);
				}
			}
		}
		else if("MP_SUBSCRIPTION_ID".equals(aColumnName))
		{
			switch(aPredicateType)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getMpSubscriptionId(),aValue);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getMpSubscriptionId(),aValue);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getMpSubscriptionId(),(Long) aValue);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getMpSubscriptionId(),(Long) aValue);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getMpSubscriptionId(),(Long) aValue);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getMpSubscriptionId(),(Long) aValue);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getMpSubscriptionId(),(Collection) aValue);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getMpSubscriptionId(), (Collection) aValue);
				}
			}
		}
		else if("INSTALLED_BY".equals(aColumnName))
		{
			switch(aPredicateType)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getInstalledBy(),aValue);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getInstalledBy(),aValue);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getInstalledBy(),(Long) aValue);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getInstalledBy(),(Long) aValue);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getInstalledBy(),(Long) aValue);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getInstalledBy(),(Long) aValue);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getInstalledBy(),(Collection) aValue);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getInstalledBy(), (Collection) aValue);
				}
			}
		}
		else if("INSTALLED_TIME".equals(aColumnName))
		{
			switch(aPredicateType)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getInstalledTime(),aValue);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getInstalledTime(),aValue);
				}
				case 4 :
				{
					// This column is a Timestamp, so range codes cast aValue to Timestamp rather
					// than Long.
					return BeanPredicateUtil.greaterThanOrEqual(getInstalledTime(),(Timestamp) aValue);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getInstalledTime(),(Timestamp) aValue);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getInstalledTime(),(Timestamp) aValue);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getInstalledTime(),(Timestamp) aValue);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getInstalledTime(),(Collection) aValue);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getInstalledTime(), (Collection) aValue);
				}
			}
		}
		// Reached for an unknown column name or an unhandled code, such as 2 or 3, and yields
		// false.
		return false;
	}
	
	/**
	 * Two beans are equal when both ids are null or both hold equal Longs. The other five columns
	 * are ignored, and instanceof also accepts subclasses.
	 */
	@Override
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
		if (!(obj instanceof Installed_Versions))
		{
			return false;
		}
		Installed_Versions passedInstalled_Versions = (Installed_Versions) obj;
		boolean isPassedInstalledVersionIdNull = passedInstalled_Versions.getInstalledVersionId() == null;
		boolean isThisInstalledVersionIdNull = this.installedVersionId == null;
		// Ids 7 and 7 compare equal here, 7 and null fail in the branch below, and two nulls reach
		// the final true.
		if(!isPassedInstalledVersionIdNull && !isThisInstalledVersionIdNull)
		{
			if (!passedInstalled_Versions.getInstalledVersionId().equals(this.installedVersionId))
			{
				return false;
			}
		}
		else if(isPassedInstalledVersionIdNull != isThisInstalledVersionIdNull)
		{
			return false;
		}		
		return true;
	}

	/**
	 * Starts from the -1 sentinel and adds the id's hash, so id 5 caches -1 + 5 = 4. A null id, or
	 * id 0 whose sum is again -1, leaves the cache at -1, so each call repeats the check and
	 * returns -1.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.installedVersionId != null)
			{
				this.hashCode = this.hashCode + this.installedVersionId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces the table name and each column as NAME=value inside braces, e.g.
	 * Installed_Versions={INSTALLED_VERSION_ID=5,INSTALLED_PACKAGE_ID=null,...}. Null columns
	 * print as null, and the linked beans are left out.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INSTALLED_VERSION_ID");
		sb.append(equal);
		sb.append(getInstalledVersionId());
		sb.append(comma);
		sb.append("INSTALLED_PACKAGE_ID");
		sb.append(equal);
		sb.append(getInstalledPackageId());
		sb.append(comma);
		sb.append("PACKAGE_VERSION_ID");
		sb.append(equal);
		sb.append(getPackageVersionId());
		sb.append(comma);
		sb.append("MP_SUBSCRIPTION_ID");
		sb.append(equal);
		sb.append(getMpSubscriptionId());
		sb.append(comma);
		sb.append("INSTALLED_BY");
		sb.append(equal);
		sb.append(getInstalledBy());
		sb.append(comma);
		sb.append("INSTALLED_TIME");
		sb.append(equal);
		sb.append(getInstalledTime());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in a fixed order behind a marker byte: 'p' for null, or 's' followed by
	 * the value. Longs take eight bytes and installedTime goes through writeObject. Id 7 with all
	 * else null gives 's', eight bytes for 7, then five 'p' bytes: 14 bytes in all.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.installedVersionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.installedVersionId);
		}
		if(this.installedPackageId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.installedPackageId);
		}
		if(this.packageVersionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.packageVersionId);
		}
		if(this.mpSubscriptionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.mpSubscriptionId);
		}
		if(this.installedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.installedBy);
		}
		if(this.installedTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeObject(this.installedTime);
		}
	}

	/**
	 * Reads markers and values in exactly the order writeExternal writes them. Any marker other
	 * than 'p' counts as a present value, so reordering or adding a column must change both
	 * methods together.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// A 'p' marker leaves the field untouched rather than setting it to null, which gives null
		// only on a freshly constructed instance.
		if(in.readByte() != 'p')
		{
			this.installedVersionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.installedPackageId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.packageVersionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.mpSubscriptionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.installedBy = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.installedTime = (Timestamp)in.readObject();
		}
	}

	/**
	 * Each factory pairs this table, one column, the given value and the operator code that
	 * evaluate switches on for that comparison.
	 */
	public static BeanPredicate installedVersionIdEqual(Long aInstalledVersionId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_VERSION_ID",aInstalledVersionId, 0);
	}

	public static BeanPredicate installedVersionIdGreaterThanOrEqual(Long aInstalledVersionId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_VERSION_ID",aInstalledVersionId, 4);
	}

	public static BeanPredicate installedVersionIdGreaterThan(Long aInstalledVersionId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_VERSION_ID",aInstalledVersionId, 5);
	}

	/**
	 * In and NotIn take a List, which evaluate then receives as the Collection for codes 8 and 9.
	 */
	public static BeanPredicate installedVersionIdIn(List<Long> aInstalledVersionId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_VERSION_ID",aInstalledVersionId, 8);
	}

	public static BeanPredicate installedVersionIdLessThanOrEqual(Long aInstalledVersionId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_VERSION_ID",aInstalledVersionId, 6);
	}

	public static BeanPredicate installedVersionIdLessThan(Long aInstalledVersionId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_VERSION_ID",aInstalledVersionId, 7);
	}

	public static BeanPredicate installedVersionIdNotEqual(Long aInstalledVersionId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_VERSION_ID",aInstalledVersionId, 1);
	}

	public static BeanPredicate installedVersionIdNotIn(List<Long> aInstalledVersionId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_VERSION_ID",aInstalledVersionId, 9);
	}
	
	/**
	 * Same eight factories for INSTALLED_PACKAGE_ID. These filter this table, whereas
	 * updateRelations calls the Installed_Packages method of the same name.
	 */
	public static BeanPredicate installedPackageIdEqual(Long aInstalledPackageId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_PACKAGE_ID",aInstalledPackageId, 0);
	}

	public static BeanPredicate installedPackageIdGreaterThanOrEqual(Long aInstalledPackageId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_PACKAGE_ID",aInstalledPackageId, 4);
	}

	public static BeanPredicate installedPackageIdGreaterThan(Long aInstalledPackageId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_PACKAGE_ID",aInstalledPackageId, 5);
	}

	public static BeanPredicate installedPackageIdIn(List<Long> aInstalledPackageId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_PACKAGE_ID",aInstalledPackageId, 8);
	}

	public static BeanPredicate installedPackageIdLessThanOrEqual(Long aInstalledPackageId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_PACKAGE_ID",aInstalledPackageId, 6);
	}

	public static BeanPredicate installedPackageIdLessThan(Long aInstalledPackageId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_PACKAGE_ID",aInstalledPackageId, 7);
	}

	public static BeanPredicate installedPackageIdNotEqual(Long aInstalledPackageId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_PACKAGE_ID",aInstalledPackageId, 1);
	}

	public static BeanPredicate installedPackageIdNotIn(List<Long> aInstalledPackageId)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_PACKAGE_ID",aInstalledPackageId, 9);
	}
	
	/**
	 * Same eight factories for PACKAGE_VERSION_ID, which has no join or linked bean here.
	 */
	public static BeanPredicate packageVersionIdEqual(Long aPackageVersionId)
	{
		return new BeanPredicate("Installed_Versions","PACKAGE_VERSION_ID",aPackageVersionId, 0);
	}

	public static BeanPredicate packageVersionIdGreaterThanOrEqual(Long aPackageVersionId)
	{
		return new BeanPredicate("Installed_Versions","PACKAGE_VERSION_ID",aPackageVersionId, 4);
	}

	public static BeanPredicate packageVersionIdGreaterThan(Long aPackageVersionId)
	{
		return new BeanPredicate("Installed_Versions","PACKAGE_VERSION_ID",aPackageVersionId, 5);
	}

	public static BeanPredicate packageVersionIdIn(List<Long> aPackageVersionId)
	{
		return new BeanPredicate("Installed_Versions","PACKAGE_VERSION_ID",aPackageVersionId, 8);
	}

	public static BeanPredicate packageVersionIdLessThanOrEqual(Long aPackageVersionId)
	{
		return new BeanPredicate("Installed_Versions","PACKAGE_VERSION_ID",aPackageVersionId, 6);
	}

	public static BeanPredicate packageVersionIdLessThan(Long aPackageVersionId)
	{
		return new BeanPredicate("Installed_Versions","PACKAGE_VERSION_ID",aPackageVersionId, 7);
	}

	public static BeanPredicate packageVersionIdNotEqual(Long aPackageVersionId)
	{
		return new BeanPredicate("Installed_Versions","PACKAGE_VERSION_ID",aPackageVersionId, 1);
	}

	public static BeanPredicate packageVersionIdNotIn(List<Long> aPackageVersionId)
	{
		return new BeanPredicate("Installed_Versions","PACKAGE_VERSION_ID",aPackageVersionId, 9);
	}
	
	/**
	 * Same eight factories for MP_SUBSCRIPTION_ID, distinct from the MP_Subscriptions method that
	 * updateRelations calls.
	 */
	public static BeanPredicate mpSubscriptionIdEqual(Long aMpSubscriptionId)
	{
		return new BeanPredicate("Installed_Versions","MP_SUBSCRIPTION_ID",aMpSubscriptionId, 0);
	}

	public static BeanPredicate mpSubscriptionIdGreaterThanOrEqual(Long aMpSubscriptionId)
	{
		return new BeanPredicate("Installed_Versions","MP_SUBSCRIPTION_ID",aMpSubscriptionId, 4);
	}

	public static BeanPredicate mpSubscriptionIdGreaterThan(Long aMpSubscriptionId)
	{
		return new BeanPredicate("Installed_Versions","MP_SUBSCRIPTION_ID",aMpSubscriptionId, 5);
	}

	public static BeanPredicate mpSubscriptionIdIn(List<Long> aMpSubscriptionId)
	{
		return new BeanPredicate("Installed_Versions","MP_SUBSCRIPTION_ID",aMpSubscriptionId, 8);
	}

	public static BeanPredicate mpSubscriptionIdLessThanOrEqual(Long aMpSubscriptionId)
	{
		return new BeanPredicate("Installed_Versions","MP_SUBSCRIPTION_ID",aMpSubscriptionId, 6);
	}

	public static BeanPredicate mpSubscriptionIdLessThan(Long aMpSubscriptionId)
	{
		return new BeanPredicate("Installed_Versions","MP_SUBSCRIPTION_ID",aMpSubscriptionId, 7);
	}

	public static BeanPredicate mpSubscriptionIdNotEqual(Long aMpSubscriptionId)
	{
		return new BeanPredicate("Installed_Versions","MP_SUBSCRIPTION_ID",aMpSubscriptionId, 1);
	}

	public static BeanPredicate mpSubscriptionIdNotIn(List<Long> aMpSubscriptionId)
	{
		return new BeanPredicate("Installed_Versions","MP_SUBSCRIPTION_ID",aMpSubscriptionId, 9);
	}
	
	/**
	 * Same eight factories for INSTALLED_BY.
	 */
	public static BeanPredicate installedByEqual(Long aInstalledBy)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_BY",aInstalledBy, 0);
	}

	public static BeanPredicate installedByGreaterThanOrEqual(Long aInstalledBy)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_BY",aInstalledBy, 4);
	}

	public static BeanPredicate installedByGreaterThan(Long aInstalledBy)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_BY",aInstalledBy, 5);
	}

	public static BeanPredicate installedByIn(List<Long> aInstalledBy)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_BY",aInstalledBy, 8);
	}

	public static BeanPredicate installedByLessThanOrEqual(Long aInstalledBy)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_BY",aInstalledBy, 6);
	}

	public static BeanPredicate installedByLessThan(Long aInstalledBy)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_BY",aInstalledBy, 7);
	}

	public static BeanPredicate installedByNotEqual(Long aInstalledBy)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_BY",aInstalledBy, 1);
	}

	public static BeanPredicate installedByNotIn(List<Long> aInstalledBy)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_BY",aInstalledBy, 9);
	}
	
	/**
	 * Timestamp factories; In and NotIn take a List of Timestamp.
	 */
	public static BeanPredicate installedTimeEqual(Timestamp aInstalledTime)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_TIME",aInstalledTime, 0);
	}

	public static BeanPredicate installedTimeGreaterThanOrEqual(Timestamp aInstalledTime)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_TIME",aInstalledTime, 4);
	}

	public static BeanPredicate installedTimeGreaterThan(Timestamp aInstalledTime)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_TIME",aInstalledTime, 5);
	}

	public static BeanPredicate installedTimeIn(List<Timestamp> aInstalledTime)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_TIME",aInstalledTime, 8);
	}

	public static BeanPredicate installedTimeLessThanOrEqual(Timestamp aInstalledTime)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_TIME",aInstalledTime, 6);
	}

	public static BeanPredicate installedTimeLessThan(Timestamp aInstalledTime)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_TIME",aInstalledTime, 7);
	}

	public static BeanPredicate installedTimeNotEqual(Timestamp aInstalledTime)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_TIME",aInstalledTime, 1);
	}

	public static BeanPredicate installedTimeNotIn(List<Timestamp> aInstalledTime)
	{
		return new BeanPredicate("Installed_Versions","INSTALLED_TIME",aInstalledTime, 9);
	}
	
	/**
	 * Joins Installed_Packages as the base table to Installed_Versions as the referenced table on
	 * equal INSTALLED_PACKAGE_ID; type is passed to Join unchanged.
	 */
	public static Join getInstalledPackageIdJoin(int type)
	{
		String[] baseColumns = { "INSTALLED_PACKAGE_ID" };
		String[] refColumns = { "INSTALLED_PACKAGE_ID" };
		return new Join("Installed_Packages", "Installed_Versions", baseColumns, refColumns, type);
	}
	
	/**
	 * Same column pairing with the table roles swapped, so Installed_Versions becomes the base
	 * table.
	 */
	public static Join getReversedInstalledPackageIdJoin(int type)
	{
		String[] refColumns = { "INSTALLED_PACKAGE_ID" };
		String[] baseColumns = { "INSTALLED_PACKAGE_ID" };
		return new Join("Installed_Versions", "Installed_Packages", baseColumns, refColumns, type);
	}

	/**
	 * A null or empty alias creates that table without an alias, so callers can alias one side
	 * only, e.g. (type, "p", null).
	 */
	public static Join getInstalledPackageIdJoin(int type, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "INSTALLED_PACKAGE_ID" };
		String[] refColumns = { "INSTALLED_PACKAGE_ID" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Installed_Packages", baseTableAlias) : new Table("Installed_Packages");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Installed_Versions", refTableAlias) : new Table("Installed_Versions");
		return new Join(baseTable, refTable, baseColumns, refColumns, type);
	}

	/**
	 * In the reversed form, baseTableAlias names Installed_Versions and refTableAlias names
	 * Installed_Packages, the opposite of the forward overload.
	 */
	public static Join getReversedInstalledPackageIdJoin(int type, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "INSTALLED_PACKAGE_ID" };
		String[] baseColumns = { "INSTALLED_PACKAGE_ID" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Installed_Packages", refTableAlias) : new Table("Installed_Packages");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Installed_Versions", baseTableAlias) : new Table("Installed_Versions");
		return new Join(baseTable, refTable, baseColumns, refColumns, type);
	}
	
	/**
	 * Joins MP_Subscriptions as the base table to this table on MP_SUBSCRIPTION_ID, mirroring the
	 * package join.
	 */
	public static Join getMpSubscriptionIdJoin(int type)
	{
		String[] baseColumns = { "MP_SUBSCRIPTION_ID" };
		String[] refColumns = { "MP_SUBSCRIPTION_ID" };
		return new Join("MP_Subscriptions", "Installed_Versions", baseColumns, refColumns, type);
	}
	
	public static Join getReversedMpSubscriptionIdJoin(int type)
	{
		String[] refColumns = { "MP_SUBSCRIPTION_ID" };
		String[] baseColumns = { "MP_SUBSCRIPTION_ID" };
		return new Join("Installed_Versions", "MP_Subscriptions", baseColumns, refColumns, type);
	}

	public static Join getMpSubscriptionIdJoin(int type, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "MP_SUBSCRIPTION_ID" };
		String[] refColumns = { "MP_SUBSCRIPTION_ID" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MP_Subscriptions", baseTableAlias) : new Table("MP_Subscriptions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Installed_Versions", refTableAlias) : new Table("Installed_Versions");
		return new Join(baseTable, refTable, baseColumns, refColumns, type);
	}

	/**
	 * As in the reversed package join, baseTableAlias applies to Installed_Versions here and
	 * refTableAlias to MP_Subscriptions.
	 */
	public static Join getReversedMpSubscriptionIdJoin(int type, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "MP_SUBSCRIPTION_ID" };
		String[] baseColumns = { "MP_SUBSCRIPTION_ID" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MP_Subscriptions", refTableAlias) : new Table("MP_Subscriptions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Installed_Versions", baseTableAlias) : new Table("Installed_Versions");
		return new Join(baseTable, refTable, baseColumns, refColumns, type);
	}
	
}
