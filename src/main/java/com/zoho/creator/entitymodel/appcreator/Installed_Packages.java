/*
 * Holds one row of the Installed_Packages table as a mutable entity that the entity model loads,
 * filters, links and serializes. Values come in through update, either from a persistence Row by
 * column name or from an EntityRow by fixed position. They go out through get, toString and
 * writeExternal. Once the columns are filled, updateRelations asks the parent data set for the
 * WebApplication and MyUsers entities that APPLICATION_ID, INSTALLED_BY and UPDATED_BY refer to,
 * so a parent data set must be set first. The static BeanPredicate factories and evaluate share
 * one set of integer operator codes, and the static Join builders express the same three links for
 * queries.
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
 * Identity for equals and hashCode is the INSTALLED_PACKAGE_ID column alone; the other eleven
 * columns and the three related beans play no part in it.
 */
public class Installed_Packages implements Entity, Externalizable
{
	/**
	 * Object streams compare this value with the one recorded for the class when reading, and a
	 * mismatch makes deserialization fail with InvalidClassException.
	 */
	static final long serialVersionUID = 561934022L;
	/**
	 * Cache for hashCode(); -1 means not yet computed, and every constructor resets it to that
	 * value.
	 */
	private int hashCode = -1 ;
	/**
	 * Externalizable requires a public no-argument constructor: deserialization creates the object
	 * through it and then calls readExternal, so the parent data set stays null until
	 * setParentDataSet is called.
	 */
	public Installed_Packages()
	{
		hashCode = -1;
	}
	
	/**
	 * Creates an empty entity bound to a data set; every column field starts null, and get,
	 * toString and writeExternal all accept null fields.
	 */
	public Installed_Packages(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copy constructor used by getCopy: it copies the twelve column values from e and binds the
	 * copy to the given data set. The three related beans are not copied, so they stay null until
	 * updateRelations runs on the copy. The Timestamp fields are copied by reference, so the copy
	 * and e share the same Timestamp objects.
	 */
	public Installed_Packages(EntityDataSet parentDataSet, Installed_Packages e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.installedPackageId = e.getInstalledPackageId();
		this.applicationId = e.getApplicationId();
		this.developerAccount = e.getDeveloperAccount();
		this.packageVersionId = e.getPackageVersionId();
		this.packageId = e.getPackageId();
		this.installedBy = e.getInstalledBy();
		this.installedTime = e.getInstalledTime();
		this.updatedBy = e.getUpdatedBy();
		this.updatedTime = e.getUpdatedTime();
		this.status = e.getStatus();
		this.profileid = e.getProfileid();
		this.source = e.getSource();
	}
	
	/**
	 * Value-type key used to look up an Installed_Packages entity in a data set; getPrimaryKey
	 * builds one from the entity's id.
	 */
	public static class InstalledPackagesEntityKey implements EntityKey
	{
		/**
		 * Computed once, because the id is final. Long.hashCode folds the 64-bit value into an
		 * int, so id 5 hashes to 5, and ids that differ only in their high bits can collide.
		 */
		private final int hashCode;
		private final long installedPackageId;
		
		public InstalledPackagesEntityKey(long installedPackageId)
		{
			this.installedPackageId = installedPackageId;
			this.hashCode = Long.hashCode(installedPackageId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Compares exact classes rather than using instanceof, so a key of a subclass never
			// equals a key of this class, even with the same id.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			InstalledPackagesEntityKey passedEntityKey = (InstalledPackagesEntityKey)object;
			if(this.installedPackageId != passedEntityKey.installedPackageId)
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
		
		/**
		 * Prints only the id in brackets, for example [42].
		 */
		public String toString()
		{
			return "["+installedPackageId+"]";
		}
	}
	
	/**
	 * Delegates to the copy constructor, so the result has the same column values but no related
	 * beans until its own updateRelations runs.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Installed_Packages(parentDataSet,this);
	}
	
	/**
	 * Both update methods compare incoming rows against this name, and toString uses it as a
	 * prefix, so this string decides which rows are accepted.
	 */
	public String getTableNameInDataBase()
	{
		return "Installed_Packages";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	/**
	 * Only replaces the reference used by updateRelations. Bean links and relation-index entries
	 * already recorded through the old data set are left as they are.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Unboxes installedPackageId into the key's long, so calling this while the id is null throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new InstalledPackagesEntityKey(this.installedPackageId);
	}
	/**
	 * Builds a Row that carries only the primary-key column, which is enough to identify this
	 * record without the other columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Installed_Packages");
		row.set("INSTALLED_PACKAGE_ID",this.installedPackageId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column INSTALLED_PACKAGE_IDColumn = new Column("Installed_Packages","INSTALLED_PACKAGE_ID");
		// Operator 0 is the code that installedPackageIdEqual and evaluate also pair with
		// equality, so these criteria select the row whose INSTALLED_PACKAGE_ID equals this
		// entity's id.
		pkCriteria = new Criteria(INSTALLED_PACKAGE_IDColumn , this.installedPackageId , 0);
		return pkCriteria;
	}
	
	/**
	 * Owning data set used by updateRelations for lookups and relation indexing; it is null after
	 * the no-argument constructor or deserialization until it is set.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Shared list of primary-key column names, read by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"INSTALLED_PACKAGE_ID"};
	/**
	 * Column fields use wrapper types so that a null column stays null here; writeExternal and
	 * readExternal encode that null explicitly with a marker byte.
	 */
	private Long installedPackageId;
	private Long applicationId;
	private Long developerAccount;
	private Long packageVersionId;
	private Long packageId;
	private Long installedBy;
	private Timestamp installedTime;
	private Long updatedBy;
	private Timestamp updatedTime;
	private Integer status;
	private String profileid;
	private Integer source;
	/**
	 * Related entities are filled only by updateRelations. The id setters do not touch them, so a
	 * bean can point at an entity whose key differs from the current id field until
	 * updateRelations runs again.
	 */
	private WebApplication applicationIdBean;
	private MyUsers installedByBean;
	private MyUsers updatedByBean;
	
	/**
	 * Returns the shared static array itself, not a copy, so any write into the result changes
	 * what isPrimaryKey checks for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is in pkColumns. With no arguments the loop does not
	 * run and the result is true. For example, ("INSTALLED_PACKAGE_ID") gives true, while
	 * ("INSTALLED_PACKAGE_ID", "STATUS") gives false at the second name. Matching is exact and
	 * case-sensitive.
	 */
	public static boolean isPrimaryKey(String ...keys)
	{
		for( int i = 0 ; i < keys.length ; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}	
		return true;
	}
	/**
	 * Looks a column up by its exact upper-case database name. An unknown name returns null, the
	 * same as a column whose value is null, so the result alone cannot tell the two cases apart.
	 */
	public Object get(String columnName)
	{
		if("INSTALLED_PACKAGE_ID".equals(columnName))
		{
			return this.getInstalledPackageId();
		}
		if("APPLICATION_ID".equals(columnName))
		{
			return this.getApplicationId();
		}
		if("DEVELOPER_ACCOUNT".equals(columnName))
		{
			return this.getDeveloperAccount();
		}
		if("PACKAGE_VERSION_ID".equals(columnName))
		{
			return this.getPackageVersionId();
		}
		if("PACKAGE_ID".equals(columnName))
		{
			return this.getPackageId();
		}
		if("INSTALLED_BY".equals(columnName))
		{
			return this.getInstalledBy();
		}
		if("INSTALLED_TIME".equals(columnName))
		{
			return this.getInstalledTime();
		}
		if("UPDATED_BY".equals(columnName))
		{
			return this.getUpdatedBy();
		}
		if("UPDATED_TIME".equals(columnName))
		{
			return this.getUpdatedTime();
		}
		if("STATUS".equals(columnName))
		{
			return this.getStatus();
		}
		if("PROFILEID".equals(columnName))
		{
			return this.getProfileid();
		}
		if("SOURCE".equals(columnName))
		{
			return this.getSource();
		}
		return null;
	}
	
	/**
	 * Plain setters and getters follow. Setting an id column does not refresh its related bean;
	 * only updateRelations does that.
	 */
	public void setInstalledPackageId(Long  installedPackageId)
	{
		this.installedPackageId = installedPackageId;
	}
	
	public Long getInstalledPackageId()
	{
		return this.installedPackageId;
	}
	
	public void setApplicationId(Long  applicationId)
	{
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId()
	{
		return this.applicationId;
	}
	
	public void setDeveloperAccount(Long  developerAccount)
	{
		this.developerAccount = developerAccount;
	}
	
	public Long getDeveloperAccount()
	{
		return this.developerAccount;
	}
	
	public void setPackageVersionId(Long  packageVersionId)
	{
		this.packageVersionId = packageVersionId;
	}
	
	public Long getPackageVersionId()
	{
		return this.packageVersionId;
	}
	
	public void setPackageId(Long  packageId)
	{
		this.packageId = packageId;
	}
	
	public Long getPackageId()
	{
		return this.packageId;
	}
	
	public void setInstalledBy(Long  installedBy)
	{
		this.installedBy = installedBy;
	}
	
	public Long getInstalledBy()
	{
		return this.installedBy;
	}
	
	public void setInstalledTime(Timestamp  installedTime)
	{
		this.installedTime = installedTime;
	}
	
	public Timestamp getInstalledTime()
	{
		return this.installedTime;
	}
	
	public void setUpdatedBy(Long  updatedBy)
	{
		this.updatedBy = updatedBy;
	}
	
	public Long getUpdatedBy()
	{
		return this.updatedBy;
	}
	
	public void setUpdatedTime(Timestamp  updatedTime)
	{
		this.updatedTime = updatedTime;
	}
	
	public Timestamp getUpdatedTime()
	{
		return this.updatedTime;
	}
	
	public void setStatus(Integer  status)
	{
		this.status = status;
	}
	
	public Integer getStatus()
	{
		return this.status;
	}
	
	public void setProfileid(String  profileid)
	{
		this.profileid = profileid;
	}
	
	public String getProfileid()
	{
		return this.profileid;
	}
	
	public void setSource(Integer  source)
	{
		this.source = source;
	}
	
	public Integer getSource()
	{
		return this.source;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	
	public void setInstalledByBean(MyUsers installedByBean)
	{
		this.installedByBean = installedByBean;
	}
	
	public MyUsers getInstalledByBean()
	{
		return this.installedByBean;
	}
	
	public void setUpdatedByBean(MyUsers updatedByBean)
	{
		this.updatedByBean = updatedByBean;
	}
	
	public MyUsers getUpdatedByBean()
	{
		return this.updatedByBean;
	}
	
	/**
	 * Wraps the single id-equality predicate in PredicateUtils.allPredicate, so the result holds
	 * when every listed predicate holds, which here means only the INSTALLED_PACKAGE_ID check.
	 */
	public static Predicate getPKPredicate(Long installedPackageId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{installedPackageIdEqual(installedPackageId)});
	}
	
	
	/**
	 * Overwrites all twelve fields from a persistence Row, looked up by column name; a null value
	 * in the row sets the field to null. Each cast throws ClassCastException if the row stores a
	 * different type, for example an Integer under APPLICATION_ID.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return ;
		}
		// Rejects rows from other tables before any field is touched, so a mismatch leaves the
		// entity unchanged.
		if(! row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every field is assigned, so values set earlier on this entity are replaced even where
		// the row holds null.
		this.setInstalledPackageId( (Long) row.get("INSTALLED_PACKAGE_ID"));
		this.setApplicationId( (Long) row.get("APPLICATION_ID"));
		this.setDeveloperAccount( (Long) row.get("DEVELOPER_ACCOUNT"));
		this.setPackageVersionId( (Long) row.get("PACKAGE_VERSION_ID"));
		this.setPackageId( (Long) row.get("PACKAGE_ID"));
		this.setInstalledBy( (Long) row.get("INSTALLED_BY"));
		this.setInstalledTime( (Timestamp) row.get("INSTALLED_TIME"));
		this.setUpdatedBy( (Long) row.get("UPDATED_BY"));
		this.setUpdatedTime( (Timestamp) row.get("UPDATED_TIME"));
		this.setStatus( (Integer) row.get("STATUS"));
		this.setProfileid( (String) row.get("PROFILEID"));
		this.setSource( (Integer) row.get("SOURCE"));
	}
	
	/**
	 * Reads by position: indexes 0 to 11 follow the column order used by get and toString, with
	 * INSTALLED_PACKAGE_ID first and SOURCE last. A null row is ignored, and a row from another
	 * table throws IllegalArgumentException before any field changes.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(! row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A complete row replaces all twelve fields. Otherwise only the columns reported
			// present are copied, so a partial row with indexes 0 and 9 changes just the id and
			// STATUS and keeps every other field as it was.
			if(row.allColumnValuesPresent())
			{
				this.setInstalledPackageId((Long) row.get(0));
				this.setApplicationId((Long) row.get(1));
				this.setDeveloperAccount((Long) row.get(2));
				this.setPackageVersionId((Long) row.get(3));
				this.setPackageId((Long) row.get(4));
				this.setInstalledBy((Long) row.get(5));
				this.setInstalledTime((Timestamp) row.get(6));
				this.setUpdatedBy((Long) row.get(7));
				this.setUpdatedTime((Timestamp) row.get(8));
				this.setStatus((Integer) row.get(9));
				this.setProfileid((String) row.get(10));
				this.setSource((Integer) row.get(11));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setInstalledPackageId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setApplicationId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setDeveloperAccount((Long) row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setPackageVersionId((Long) row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setPackageId((Long) row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					this.setInstalledBy((Long) row.get(5));
				}
				if(row.isColumnValuePresent(6))
				{
					this.setInstalledTime((Timestamp) row.get(6));
				}
				if(row.isColumnValuePresent(7))
				{
					this.setUpdatedBy((Long) row.get(7));
				}
				if(row.isColumnValuePresent(8))
				{
					this.setUpdatedTime((Timestamp) row.get(8));
				}
				if(row.isColumnValuePresent(9))
				{
					this.setStatus((Integer) row.get(9));
				}
				if(row.isColumnValuePresent(10))
				{
					this.setProfileid((String) row.get(10));
				}
				if(row.isColumnValuePresent(11))
				{
					this.setSource((Integer) row.get(11));
				}
			}
		}
	}
	
	/**
	 * Resolves the three foreign-key columns into entities held by the parent data set and records
	 * each link with updateRelationIndex under the column name. It must run after the id fields
	 * are filled. Whenever any of the three ids is non-null it needs a non-null parent data set,
	 * or the lookup throws NullPointerException. When an id is null or no entity is found, the
	 * matching bean is left as it was rather than cleared.
	 */
	public void updateRelations()
	{
		WebApplication installedPackagesFkEntity = null;
		if(this.applicationId != null)
		{
			// If APPLICATION_ID is one of WebApplication's key columns, a direct key lookup is
			// used. Otherwise the data set is searched with an equality predicate on that column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				installedPackagesFkEntity = (WebApplication)this.parentDataSet.getEntity("WebApplication",key);
			}
			else
			{
				// The predicate path, taken when isPrimaryKey reports that APPLICATION_ID is not
				// among WebApplication's key columns, looks the entity up by column value instead
				// of by key.
				BeanPredicate installedPackagesFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				installedPackagesFkEntity = (WebApplication)this.parentDataSet.getEntity(installedPackagesFkPredicate);
			}
		}
		if(installedPackagesFkEntity != null)
		{
			this.setApplicationIdBean(installedPackagesFkEntity);
			// Records the link in the data set's relation index as well as on this entity, keyed
			// by the foreign-key column name.
			this.parentDataSet.updateRelationIndex(installedPackagesFkEntity,this,"APPLICATION_ID");
		}
		// INSTALLED_BY refers to MyUsers.USER_ID, so the same choice between key lookup and
		// predicate search is made against USER_ID.
		MyUsers installedPackagesFk1Entity = null;
		if(this.installedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.installedBy);
				installedPackagesFk1Entity = (MyUsers)this.parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate installedPackagesFk1Predicate = MyUsers.userIdEqual(this.installedBy);
				installedPackagesFk1Entity = (MyUsers)this.parentDataSet.getEntity(installedPackagesFk1Predicate);
			}
		}
		if(installedPackagesFk1Entity != null)
		{
			this.setInstalledByBean(installedPackagesFk1Entity);
			this.parentDataSet.updateRelationIndex(installedPackagesFk1Entity,this,"INSTALLED_BY");
		}
		// UPDATED_BY uses the same MyUsers lookup as INSTALLED_BY but fills updatedByBean and
		// indexes the link under UPDATED_BY, so both beans can point at the same MyUsers entity.
		MyUsers installedPackagesFk2Entity = null;
		if(this.updatedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.updatedBy);
				installedPackagesFk2Entity = (MyUsers)this.parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate installedPackagesFk2Predicate = MyUsers.userIdEqual(this.updatedBy);
				installedPackagesFk2Entity = (MyUsers)this.parentDataSet.getEntity(installedPackagesFk2Predicate);
			}
		}
		if(installedPackagesFk2Entity != null)
		{
			this.setUpdatedByBean(installedPackagesFk2Entity);
			this.parentDataSet.updateRelationIndex(installedPackagesFk2Entity,this,"UPDATED_BY");
		}
	}
	
	/**
	 * In-memory filter that uses the same codes as the BeanPredicate factories: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. For PROFILEID
	 * it also handles 10 starts with, 11 ends with, 12 contains and 13 not contains. An unknown
	 * column, or an operator a column lacks, such as 2 or 3 anywhere or 10 on STATUS, falls out of
	 * its switch, matches no later column and ends at return false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Operators 0 and 1 take value as a plain Object. Operators 4 to 7 cast it to Long, and 8
		// and 9 cast it to Collection. A value of another type, for example an Integer with
		// operator 4, therefore throws ClassCastException instead of returning false.
		if("INSTALLED_PACKAGE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getInstalledPackageId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getInstalledPackageId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getInstalledPackageId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getInstalledPackageId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getInstalledPackageId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getInstalledPackageId(), (Long)value);
				}
				// Membership is tested against the Collection passed in value, for example the
				// List carried by a predicate from installedPackageIdIn.
				case 8:
				{
					return BeanPredicateUtil.in(this.getInstalledPackageId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getInstalledPackageId(), (Collection)value);
				}
			}
		}
		if("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getApplicationId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getApplicationId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection)value);
				}
			}
		}
		if("DEVELOPER_ACCOUNT".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getDeveloperAccount(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getDeveloperAccount(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getDeveloperAccount(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getDeveloperAccount(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getDeveloperAccount(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getDeveloperAccount(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getDeveloperAccount(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getDeveloperAccount(), (Collection)value);
				}
			}
		}
		if("PACKAGE_VERSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getPackageVersionId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getPackageVersionId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getPackageVersionId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getPackageVersionId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getPackageVersionId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getPackageVersionId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getPackageVersionId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getPackageVersionId(), (Collection)value);
				}
			}
		}
		if("PACKAGE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getPackageId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getPackageId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getPackageId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getPackageId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getPackageId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getPackageId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getPackageId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getPackageId(), (Collection)value);
				}
			}
		}
		if("INSTALLED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getInstalledBy(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getInstalledBy(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getInstalledBy(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getInstalledBy(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getInstalledBy(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getInstalledBy(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getInstalledBy(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getInstalledBy(), (Collection)value);
				}
			}
		}
		if("INSTALLED_TIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getInstalledTime(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getInstalledTime(), value);
				}
				// Timestamp columns cast the value to Timestamp for range operators, so a plain
				// java.util.Date value fails the cast there, while operators 0 and 1 accept any
				// Object.
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getInstalledTime(), (Timestamp)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getInstalledTime(), (Timestamp)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getInstalledTime(), (Timestamp)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getInstalledTime(), (Timestamp)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getInstalledTime(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getInstalledTime(), (Collection)value);
				}
			}
		}
		if("UPDATED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getUpdatedBy(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getUpdatedBy(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getUpdatedBy(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getUpdatedBy(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getUpdatedBy(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getUpdatedBy(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getUpdatedBy(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getUpdatedBy(), (Collection)value);
				}
			}
		}
		if("UPDATED_TIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getUpdatedTime(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getUpdatedTime(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getUpdatedTime(), (Timestamp)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getUpdatedTime(), (Timestamp)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getUpdatedTime(), (Timestamp)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getUpdatedTime(), (Timestamp)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getUpdatedTime(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getUpdatedTime(), (Collection)value);
				}
			}
		}
		if("STATUS".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getStatus(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getStatus(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getStatus(), (Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getStatus(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getStatus(), (Collection)value);
				}
			}
		}
		// PROFILEID is the only String column and the only one with the text operators 10 to 13.
		if("PROFILEID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getProfileid(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getProfileid(), value);
				}
				// Range operators 4 to 7 are handled for PROFILEID here even though no profileid
				// factory produces those codes, so such a test needs an operator code supplied by
				// the caller.
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getProfileid(), (String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getProfileid(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getProfileid(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getProfileid(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getProfileid(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getProfileid(), (Collection)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getProfileid(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getProfileid(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getProfileid(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getProfileid(), (String)value);
				}
			}
		}
		if("SOURCE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getSource(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getSource(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getSource(), (Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getSource(), (Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getSource(), (Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getSource(), (Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getSource(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getSource(), (Collection)value);
				}
			}
		}
		return false;
	}
	
	/**
	 * Equality uses only INSTALLED_PACKAGE_ID, the same field that hashCode uses. Two entities
	 * with id 7 are equal whatever their other columns hold. Two entities with null ids are equal
	 * to each other, and an entity with a null id never equals one that has an id.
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
		// instanceof accepts subclasses, unlike the exact getClass check in the key class.
		if(!(object instanceof Installed_Packages))
		{
			return false;
		}
		Installed_Packages passedInstalled_Packages = (Installed_Packages)object;
		boolean isPassedInstalledPackageIdNull = passedInstalled_Packages.getInstalledPackageId() == null;
		boolean isThisInstalledPackageIdNull = this.installedPackageId == null;
		// The case where both ids are null falls through to return true; only a null on one side
		// returns false here.
		if(isPassedInstalledPackageIdNull || isThisInstalledPackageIdNull)
		{
			if(isPassedInstalledPackageIdNull != isThisInstalledPackageIdNull)
			{
				return false;
			}
		}
		else
		{
			if(! (passedInstalled_Packages.getInstalledPackageId().equals(this.installedPackageId)))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The value is computed from the id on the first call and kept in the hashCode field; with id
	 * 5 the result is -1 + 5 = 4. While the id is null the field stays -1, and -1 is returned.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if( installedPackageId != null)
			{
				// Adds to the sentinel instead of assigning, which is where the -1 offset in the
				// result comes from.
				hashCode += installedPackageId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as
	 * Installed_Packages={INSTALLED_PACKAGE_ID=5,APPLICATION_ID=null,...,SOURCE=1}.
	 * StringBuilder.append prints null fields as null, and there is no comma after the last
	 * column.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("INSTALLED_PACKAGE_ID");
		sb.append(equal);
		sb.append(getInstalledPackageId());
		sb.append(comma);
		
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		
		sb.append("DEVELOPER_ACCOUNT");
		sb.append(equal);
		sb.append(getDeveloperAccount());
		sb.append(comma);
		
		sb.append("PACKAGE_VERSION_ID");
		sb.append(equal);
		sb.append(getPackageVersionId());
		sb.append(comma);
		
		sb.append("PACKAGE_ID");
		sb.append(equal);
		sb.append(getPackageId());
		sb.append(comma);
		
		sb.append("INSTALLED_BY");
		sb.append(equal);
		sb.append(getInstalledBy());
		sb.append(comma);
		
		sb.append("INSTALLED_TIME");
		sb.append(equal);
		sb.append(getInstalledTime());
		sb.append(comma);
		
		sb.append("UPDATED_BY");
		sb.append(equal);
		sb.append(getUpdatedBy());
		sb.append(comma);
		
		sb.append("UPDATED_TIME");
		sb.append(equal);
		sb.append(getUpdatedTime());
		sb.append(comma);
		
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma);
		
		sb.append("PROFILEID");
		sb.append(equal);
		sb.append(getProfileid());
		sb.append(comma);
		
		sb.append("SOURCE");
		sb.append(equal);
		sb.append(getSource());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Field order here must match readExternal exactly, because the stream carries no column
		// names; a new column has to go in at the same position in both methods.
		if(this.installedPackageId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.installedPackageId);
		}
		if(this.applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		if(this.developerAccount == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.developerAccount);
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
		if(this.packageId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.packageId);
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
			// Timestamps go through writeObject, which writes a whole serialized object, while the
			// numeric fields use fixed-size writeLong or writeInt after the marker.
			out.writeObject(this.installedTime);
		}
		if(this.updatedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.updatedBy);
		}
		if(this.updatedTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeObject(this.updatedTime);
		}
		if(this.status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.status);
		}
		if(this.profileid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF stores a two-byte length followed by modified UTF-8, so a profileid longer
			// than 65535 encoded bytes throws UTFDataFormatException.
			out.writeUTF(this.profileid);
		}
		if(this.source == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.source);
		}
	}
	
	/**
	 * Reads the fields in writeExternal's order. Any marker other than 'p' is taken to mean a
	 * value follows. A 'p' marker leaves the field untouched rather than setting it to null, which
	 * is only the same thing on a freshly constructed object.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.installedPackageId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.applicationId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.developerAccount = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.packageVersionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.packageId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.installedBy = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			// The cast throws ClassCastException if the object at this position is not a
			// Timestamp, and readObject can throw ClassNotFoundException, which this method
			// declares.
			this.installedTime = (Timestamp)in.readObject();
		}
		if(in.readByte() != 'p')
		{
			this.updatedBy = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.updatedTime = (Timestamp)in.readObject();
		}
		if(in.readByte() != 'p')
		{
			this.status = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.profileid = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.source = in.readInt();
		}
	}
	
	/**
	 * Each factory builds a BeanPredicate on this table and one column with a fixed operator code,
	 * the same codes evaluate dispatches on; installedPackageIdEqual(5L), for example, carries
	 * column INSTALLED_PACKAGE_ID, value 5 and code 0.
	 */
	public static BeanPredicate installedPackageIdEqual(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_PACKAGE_ID", installedPackageId, 0);
	}
	
	public static BeanPredicate installedPackageIdGreaterThanOrEqual(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_PACKAGE_ID", installedPackageId, 4);
	}
	
	public static BeanPredicate installedPackageIdGreaterThan(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_PACKAGE_ID", installedPackageId, 5);
	}
	
	/**
	 * The In and NotIn factories pass the whole List as the value, with codes 8 and 9, which
	 * evaluate casts to Collection.
	 */
	public static BeanPredicate installedPackageIdIn(List<Long> installedPackageId)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_PACKAGE_ID", installedPackageId, 8);
	}
	
	public static BeanPredicate installedPackageIdLessThanOrEqual(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_PACKAGE_ID", installedPackageId, 6);
	}
	
	public static BeanPredicate installedPackageIdLessThan(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_PACKAGE_ID", installedPackageId, 7);
	}
	
	public static BeanPredicate installedPackageIdNotEqual(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_PACKAGE_ID", installedPackageId, 1);
	}
	
	public static BeanPredicate installedPackageIdNotIn(List<Long> installedPackageId)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_PACKAGE_ID", installedPackageId, 9);
	}
	
	/**
	 * These name the Installed_Packages table, so they filter Installed_Packages entities by their
	 * foreign key, unlike WebApplication.applicationIdEqual, which updateRelations uses to find
	 * the parent.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Installed_Packages", "APPLICATION_ID", applicationId, 0);
	}
	
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Installed_Packages", "APPLICATION_ID", applicationId, 4);
	}
	
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Installed_Packages", "APPLICATION_ID", applicationId, 5);
	}
	
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Installed_Packages", "APPLICATION_ID", applicationId, 8);
	}
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Installed_Packages", "APPLICATION_ID", applicationId, 6);
	}
	
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Installed_Packages", "APPLICATION_ID", applicationId, 7);
	}
	
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Installed_Packages", "APPLICATION_ID", applicationId, 1);
	}
	
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Installed_Packages", "APPLICATION_ID", applicationId, 9);
	}
	
	public static BeanPredicate developerAccountEqual(Long developerAccount)
	{
		return new BeanPredicate("Installed_Packages", "DEVELOPER_ACCOUNT", developerAccount, 0);
	}
	
	public static BeanPredicate developerAccountGreaterThanOrEqual(Long developerAccount)
	{
		return new BeanPredicate("Installed_Packages", "DEVELOPER_ACCOUNT", developerAccount, 4);
	}
	
	public static BeanPredicate developerAccountGreaterThan(Long developerAccount)
	{
		return new BeanPredicate("Installed_Packages", "DEVELOPER_ACCOUNT", developerAccount, 5);
	}
	
	public static BeanPredicate developerAccountIn(List<Long> developerAccount)
	{
		return new BeanPredicate("Installed_Packages", "DEVELOPER_ACCOUNT", developerAccount, 8);
	}
	
	public static BeanPredicate developerAccountLessThanOrEqual(Long developerAccount)
	{
		return new BeanPredicate("Installed_Packages", "DEVELOPER_ACCOUNT", developerAccount, 6);
	}
	
	public static BeanPredicate developerAccountLessThan(Long developerAccount)
	{
		return new BeanPredicate("Installed_Packages", "DEVELOPER_ACCOUNT", developerAccount, 7);
	}
	
	public static BeanPredicate developerAccountNotEqual(Long developerAccount)
	{
		return new BeanPredicate("Installed_Packages", "DEVELOPER_ACCOUNT", developerAccount, 1);
	}
	
	public static BeanPredicate developerAccountNotIn(List<Long> developerAccount)
	{
		return new BeanPredicate("Installed_Packages", "DEVELOPER_ACCOUNT", developerAccount, 9);
	}
	
	public static BeanPredicate packageVersionIdEqual(Long packageVersionId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_VERSION_ID", packageVersionId, 0);
	}
	
	public static BeanPredicate packageVersionIdGreaterThanOrEqual(Long packageVersionId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_VERSION_ID", packageVersionId, 4);
	}
	
	public static BeanPredicate packageVersionIdGreaterThan(Long packageVersionId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_VERSION_ID", packageVersionId, 5);
	}
	
	public static BeanPredicate packageVersionIdIn(List<Long> packageVersionId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_VERSION_ID", packageVersionId, 8);
	}
	
	public static BeanPredicate packageVersionIdLessThanOrEqual(Long packageVersionId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_VERSION_ID", packageVersionId, 6);
	}
	
	public static BeanPredicate packageVersionIdLessThan(Long packageVersionId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_VERSION_ID", packageVersionId, 7);
	}
	
	public static BeanPredicate packageVersionIdNotEqual(Long packageVersionId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_VERSION_ID", packageVersionId, 1);
	}
	
	public static BeanPredicate packageVersionIdNotIn(List<Long> packageVersionId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_VERSION_ID", packageVersionId, 9);
	}
	
	public static BeanPredicate packageIdEqual(Long packageId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_ID", packageId, 0);
	}
	
	public static BeanPredicate packageIdGreaterThanOrEqual(Long packageId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_ID", packageId, 4);
	}
	
	public static BeanPredicate packageIdGreaterThan(Long packageId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_ID", packageId, 5);
	}
	
	public static BeanPredicate packageIdIn(List<Long> packageId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_ID", packageId, 8);
	}
	
	public static BeanPredicate packageIdLessThanOrEqual(Long packageId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_ID", packageId, 6);
	}
	
	public static BeanPredicate packageIdLessThan(Long packageId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_ID", packageId, 7);
	}
	
	public static BeanPredicate packageIdNotEqual(Long packageId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_ID", packageId, 1);
	}
	
	public static BeanPredicate packageIdNotIn(List<Long> packageId)
	{
		return new BeanPredicate("Installed_Packages", "PACKAGE_ID", packageId, 9);
	}
	
	public static BeanPredicate installedByEqual(Long installedBy)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_BY", installedBy, 0);
	}
	
	public static BeanPredicate installedByGreaterThanOrEqual(Long installedBy)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_BY", installedBy, 4);
	}
	
	public static BeanPredicate installedByGreaterThan(Long installedBy)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_BY", installedBy, 5);
	}
	
	public static BeanPredicate installedByIn(List<Long> installedBy)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_BY", installedBy, 8);
	}
	
	public static BeanPredicate installedByLessThanOrEqual(Long installedBy)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_BY", installedBy, 6);
	}
	
	public static BeanPredicate installedByLessThan(Long installedBy)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_BY", installedBy, 7);
	}
	
	public static BeanPredicate installedByNotEqual(Long installedBy)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_BY", installedBy, 1);
	}
	
	public static BeanPredicate installedByNotIn(List<Long> installedBy)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_BY", installedBy, 9);
	}
	
	/**
	 * Timestamp factories carry the Timestamp, or List of Timestamps, exactly as given; evaluate
	 * compares them through its Timestamp casts.
	 */
	public static BeanPredicate installedTimeEqual(Timestamp installedTime)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_TIME", installedTime, 0);
	}
	
	public static BeanPredicate installedTimeGreaterThanOrEqual(Timestamp installedTime)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_TIME", installedTime, 4);
	}
	
	public static BeanPredicate installedTimeGreaterThan(Timestamp installedTime)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_TIME", installedTime, 5);
	}
	
	public static BeanPredicate installedTimeIn(List<Timestamp> installedTime)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_TIME", installedTime, 8);
	}
	
	public static BeanPredicate installedTimeLessThanOrEqual(Timestamp installedTime)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_TIME", installedTime, 6);
	}
	
	public static BeanPredicate installedTimeLessThan(Timestamp installedTime)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_TIME", installedTime, 7);
	}
	
	public static BeanPredicate installedTimeNotEqual(Timestamp installedTime)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_TIME", installedTime, 1);
	}
	
	public static BeanPredicate installedTimeNotIn(List<Timestamp> installedTime)
	{
		return new BeanPredicate("Installed_Packages", "INSTALLED_TIME", installedTime, 9);
	}
	
	public static BeanPredicate updatedByEqual(Long updatedBy)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_BY", updatedBy, 0);
	}
	
	public static BeanPredicate updatedByGreaterThanOrEqual(Long updatedBy)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_BY", updatedBy, 4);
	}
	
	public static BeanPredicate updatedByGreaterThan(Long updatedBy)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_BY", updatedBy, 5);
	}
	
	public static BeanPredicate updatedByIn(List<Long> updatedBy)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_BY", updatedBy, 8);
	}
	
	public static BeanPredicate updatedByLessThanOrEqual(Long updatedBy)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_BY", updatedBy, 6);
	}
	
	public static BeanPredicate updatedByLessThan(Long updatedBy)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_BY", updatedBy, 7);
	}
	
	public static BeanPredicate updatedByNotEqual(Long updatedBy)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_BY", updatedBy, 1);
	}
	
	public static BeanPredicate updatedByNotIn(List<Long> updatedBy)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_BY", updatedBy, 9);
	}
	
	public static BeanPredicate updatedTimeEqual(Timestamp updatedTime)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_TIME", updatedTime, 0);
	}
	
	public static BeanPredicate updatedTimeGreaterThanOrEqual(Timestamp updatedTime)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_TIME", updatedTime, 4);
	}
	
	public static BeanPredicate updatedTimeGreaterThan(Timestamp updatedTime)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_TIME", updatedTime, 5);
	}
	
	public static BeanPredicate updatedTimeIn(List<Timestamp> updatedTime)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_TIME", updatedTime, 8);
	}
	
	public static BeanPredicate updatedTimeLessThanOrEqual(Timestamp updatedTime)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_TIME", updatedTime, 6);
	}
	
	public static BeanPredicate updatedTimeLessThan(Timestamp updatedTime)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_TIME", updatedTime, 7);
	}
	
	public static BeanPredicate updatedTimeNotEqual(Timestamp updatedTime)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_TIME", updatedTime, 1);
	}
	
	public static BeanPredicate updatedTimeNotIn(List<Timestamp> updatedTime)
	{
		return new BeanPredicate("Installed_Packages", "UPDATED_TIME", updatedTime, 9);
	}
	
	/**
	 * STATUS and SOURCE factories take Integer values, matching the Integer casts in evaluate and
	 * in both update methods.
	 */
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Installed_Packages", "STATUS", status, 0);
	}
	
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Installed_Packages", "STATUS", status, 4);
	}
	
	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Installed_Packages", "STATUS", status, 5);
	}
	
	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Installed_Packages", "STATUS", status, 8);
	}
	
	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Installed_Packages", "STATUS", status, 6);
	}
	
	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Installed_Packages", "STATUS", status, 7);
	}
	
	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Installed_Packages", "STATUS", status, 1);
	}
	
	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Installed_Packages", "STATUS", status, 9);
	}
	
	/**
	 * PROFILEID factories cover equality, set and text operators only; there are no range
	 * factories for this column.
	 */
	public static BeanPredicate profileidEqual(String profileid)
	{
		return new BeanPredicate("Installed_Packages", "PROFILEID", profileid, 0);
	}
	
	public static BeanPredicate profileidIn(List<String> profileid)
	{
		return new BeanPredicate("Installed_Packages", "PROFILEID", profileid, 8);
	}
	
	public static BeanPredicate profileidNotEqual(String profileid)
	{
		return new BeanPredicate("Installed_Packages", "PROFILEID", profileid, 1);
	}
	
	public static BeanPredicate profileidNotIn(List<String> profileid)
	{
		return new BeanPredicate("Installed_Packages", "PROFILEID", profileid, 9);
	}
	
	/**
	 * Codes 10 to 13 appear only in these four PROFILEID factories and in the PROFILEID branch of
	 * evaluate.
	 */
	public static BeanPredicate profileidStartsWith(String profileid)
	{
		return new BeanPredicate("Installed_Packages", "PROFILEID", profileid, 10);
	}
	
	public static BeanPredicate profileidEndsWith(String profileid)
	{
		return new BeanPredicate("Installed_Packages", "PROFILEID", profileid, 11);
	}
	
	public static BeanPredicate profileidContains(String profileid)
	{
		return new BeanPredicate("Installed_Packages", "PROFILEID", profileid, 12);
	}
	
	public static BeanPredicate profileidNotContains(String profileid)
	{
		return new BeanPredicate("Installed_Packages", "PROFILEID", profileid, 13);
	}
	
	public static BeanPredicate sourceEqual(Integer source)
	{
		return new BeanPredicate("Installed_Packages", "SOURCE", source, 0);
	}
	
	public static BeanPredicate sourceGreaterThanOrEqual(Integer source)
	{
		return new BeanPredicate("Installed_Packages", "SOURCE", source, 4);
	}
	
	public static BeanPredicate sourceGreaterThan(Integer source)
	{
		return new BeanPredicate("Installed_Packages", "SOURCE", source, 5);
	}
	
	public static BeanPredicate sourceIn(List<Integer> source)
	{
		return new BeanPredicate("Installed_Packages", "SOURCE", source, 8);
	}
	
	public static BeanPredicate sourceLessThanOrEqual(Integer source)
	{
		return new BeanPredicate("Installed_Packages", "SOURCE", source, 6);
	}
	
	public static BeanPredicate sourceLessThan(Integer source)
	{
		return new BeanPredicate("Installed_Packages", "SOURCE", source, 7);
	}
	
	public static BeanPredicate sourceNotEqual(Integer source)
	{
		return new BeanPredicate("Installed_Packages", "SOURCE", source, 1);
	}
	
	public static BeanPredicate sourceNotIn(List<Integer> source)
	{
		return new BeanPredicate("Installed_Packages", "SOURCE", source, 9);
	}
	
	/**
	 * Joins WebApplication as the base table to Installed_Packages as the referenced table, on
	 * APPLICATION_ID in both; joinType is passed to Join unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication", "Installed_Packages",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same link with the table roles swapped: Installed_Packages is the base table and
	 * WebApplication the referenced one.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Installed_Packages", "WebApplication",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Alias form: a null or empty alias gives the plain table, and any other string becomes that
	 * table's alias, so the same table can appear more than once in one query.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = baseTableAlias ==null || baseTableAlias.isEmpty() ? new Table("WebApplication") : new Table("WebApplication",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Installed_Packages") : new Table("Installed_Packages",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		// Here refTableAlias names WebApplication and baseTableAlias names Installed_Packages, the
		// reverse of the unreversed alias method.
		Table refTable = refTableAlias ==null || refTableAlias.isEmpty() ? new Table("WebApplication") : new Table("WebApplication",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Installed_Packages") : new Table("Installed_Packages",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * This link pairs USER_ID on MyUsers with INSTALLED_BY on this table, so baseColumns and
	 * refColumns differ, unlike the APPLICATION_ID join.
	 */
	public static Join getInstalledByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"INSTALLED_BY"};
		return new Join("MyUsers", "Installed_Packages",baseColumns,refColumns,joinType);
	}
	
	/**
	 * The reversed form swaps both the tables and the column arrays, keeping INSTALLED_BY paired
	 * with USER_ID.
	 */
	public static Join getReversedInstalledByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"INSTALLED_BY"};
		return new Join("Installed_Packages", "MyUsers",baseColumns,refColumns,joinType);
	}
	
	public static Join getInstalledByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"INSTALLED_BY"};
		Table baseTable = baseTableAlias ==null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Installed_Packages") : new Table("Installed_Packages",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedInstalledByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"INSTALLED_BY"};
		Table refTable = refTableAlias ==null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Installed_Packages") : new Table("Installed_Packages",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * UPDATED_BY joins to the same MyUsers.USER_ID column, so a query that uses this together with
	 * getInstalledByJoin calls for the alias forms to tell the two MyUsers copies apart.
	 */
	public static Join getUpdatedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"UPDATED_BY"};
		return new Join("MyUsers", "Installed_Packages",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedUpdatedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"UPDATED_BY"};
		return new Join("Installed_Packages", "MyUsers",baseColumns,refColumns,joinType);
	}
	
	public static Join getUpdatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"UPDATED_BY"};
		Table baseTable = baseTableAlias ==null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Installed_Packages") : new Table("Installed_Packages",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedUpdatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"UPDATED_BY"};
		// As in the other reversed alias methods, refTableAlias applies to MyUsers and
		// baseTableAlias to Installed_Packages.
		Table refTable = refTableAlias ==null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Installed_Packages") : new Table("Installed_Packages",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
}
