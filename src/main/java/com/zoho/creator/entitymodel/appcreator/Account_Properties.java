/*
 * Maps one row of the Account_Properties table to a Java object holding nine nullable column
 * values, identified by SPACE_ID_CREATOR_USER_ID. Values arrive through update, either from a
 * persistence Row by column name or from an EntityRow by position 0 to 8. They are read back by
 * name through get, or tested through evaluate, whose comparator codes match those the static
 * factories put into BeanPredicate objects. updateRelations uses the shared parent EntityDataSet
 * to find the linked Spaceids and ZC_Account entities and record this row against them, so the
 * dataset must be set first. Identity rests on the key column alone, while writeExternal and
 * readExternal stream the nine values in one fixed order, each with a marker byte.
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
import com.zoho.creator.entitymodel.EntityKey;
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
  * This class represents a row in a table.
  */
public class Account_Properties implements Entity, Externalizable
{
/**
* This field holds the serialVersionUID value.
*/
static final long serialVersionUID = -1967851207L;

	/**
	 * Cached hash, where -1 means not yet computed. hashCode() fills it from the key on first
	 * call. Constructors reset it to -1, but setters and update do not, so the cached value
	 * reflects the key as it stood when the hash was first taken.
	 */
	private int hashCode = -1;
	/**
	 * Dataset this entity belongs to. updateRelations looks up related entities in it and records
	 * relations there, so it must be non-null before that call whenever either foreign key value
	 * is set.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-argument constructor, which creates the instance before
	 * readExternal runs. Every column starts null and no dataset is attached.
	 */
	public Account_Properties()
	{
		hashCode = -1;
	}
	
	/**
	 * Creates an empty entity bound to the given dataset, with every column value null.
	 */
	public Account_Properties(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the nine column values from the given entity into a new one bound to another dataset.
	 * The related Spaceids and ZC_Account beans are not copied, so they stay null until
	 * updateRelations runs against the new dataset, and the cached hash starts over at -1.
	 */
	public Account_Properties(EntityDataSet parentDataSet, Account_Properties account_PropertiesCopy)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.spaceIdCreatorUserId = account_PropertiesCopy.getSpaceIdCreatorUserId();
		this.isOrg = account_PropertiesCopy.getIsOrg();
		this.isMigratedAccount = account_PropertiesCopy.getIsMigratedAccount();
		this.subdomain = account_PropertiesCopy.getSubdomain();
		this.accountName = account_PropertiesCopy.getAccountName();
		this.zuidVsPlan = account_PropertiesCopy.getZuidVsPlan();
		this.isServiceorg = account_PropertiesCopy.getIsServiceorg();
		this.zcAccountId = account_PropertiesCopy.getZcAccountId();
		this.isDcMigrated = account_PropertiesCopy.getIsDcMigrated();
	}
	
	/**
	 * Returns a copy attached to the given dataset through the copying constructor, keeping column
	 * values but not related beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Account_Properties(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		// Table name that both update methods compare against to reject rows from other tables,
		// and that toString uses as its prefix.
		return "Account_Properties";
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
	 * Wraps the single key column in an EntityKey; a null key is wrapped as is. updateRelations
	 * builds single-value keys for Spaceids and ZC_Account the same way.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue = this.spaceIdCreatorUserId;
		return new com.zoho.creator.entitymodel.EntityKey (pkValue);
	}
	
	/**
	 * Builds a Row holding only the key column; no other column is set on it.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Account_Properties");
		row.set("SPACE_ID_CREATOR_USER_ID", this.spaceIdCreatorUserId);
		return row;
	}
	
	/**
	 * Compares the key column with this entity's key using comparison code 0. The key is read when
	 * this runs, so a later setSpaceIdCreatorUserId does not change a Criteria already built.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
	Column SPACE_ID_CREATOR_USER_IDColumn = new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID");
	pkCriteria = new Criteria (SPACE_ID_CREATOR_USER_IDColumn, this.spaceIdCreatorUserId, 0);
		return pkCriteria;
	}
	
	/**
	 * Names of the key columns, holding a single entry. isPrimaryKey checks against it and
	 * getPKColumnDetails hands out this same array, so changing the returned array changes later
	 * isPrimaryKey results.
	 */
	private static String[] pkColumns = {"SPACE_ID_CREATOR_USER_ID"};
	
	/**
	 * Key column value, the only input to equals, hashCode, getPrimaryKey, getRowWithPK and
	 * getPrimaryKeyCriteria. updateRelations also uses it as the foreign key matched against
	 * Spaceids.CREATOR_USER_ID.
	 */
	private Long spaceIdCreatorUserId;
	private Boolean isOrg;
	private Boolean isMigratedAccount;
	private String subdomain;
	private String accountName;
	private String zuidVsPlan;
	private Boolean isServiceorg;
	/**
	 * Foreign key matched against ZC_Account's ZC_ACCOUNT_ID, both in updateRelations and in the
	 * ZC_Account joins.
	 */
	private Long zcAccountId;
	private Boolean isDcMigrated;
	/**
	 * Linked Spaceids entity, set only by updateRelations or its setter. It is not serialized, not
	 * copied and not part of equals.
	 */
	private Spaceids spaceIdCreatorUserIdBean;
	/**
	 * Linked ZC_Account entity, filled the same way as the Spaceids bean and likewise left out of
	 * copying, serialization and equality.
	 */
	private ZC_Account zcAccountIdBean;
	
	/**
	  * This method returns the primary key column details.
	  * @return String[]
	  */
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, not a copy.
		return pkColumns;
	}
	
	/**
	  * This method checks whether the given columns form the primary key.
	  * @param String...columnNames
	  * @return boolean
	  */
	public static boolean isPrimaryKey(String... columnNames)
	{
		// Each given name must appear in pkColumns, and the first name that does not returns
		// false. With no arguments the loop never runs and the result is true. For example,
		// ("SPACE_ID_CREATOR_USER_ID") gives true, while ("SPACE_ID_CREATOR_USER_ID", "IS_ORG")
		// stops at IS_ORG and gives false. ArrayUtils.contains compares with equals, so case
		// matters.
		for(int i = 0; i < columnNames.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	public Object get(String columnName)
	{
		// Matches the database column name exactly and returns the value through its getter. The
		// names and their order follow positions 0 to 8 of update(EntityRow).
		if("SPACE_ID_CREATOR_USER_ID".equals(columnName))
		{
			return this.getSpaceIdCreatorUserId();
		}
		else if("IS_ORG".equals(columnName))
		{
			return this.getIsOrg();
		}
		else if("IS_MIGRATED_ACCOUNT".equals(columnName))
		{
			return this.getIsMigratedAccount();
		}
		else if("SUBDOMAIN".equals(columnName))
		{
			return this.getSubdomain();
		}
		else if("ACCOUNT_NAME".equals(columnName))
		{
			return this.getAccountName();
		}
		else if("ZUID_VS_PLAN".equals(columnName))
		{
			return this.getZuidVsPlan();
		}
		else if("IS_SERVICEORG".equals(columnName))
		{
			return this.getIsServiceorg();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return this.getZcAccountId();
		}
		else if("IS_DC_MIGRATED".equals(columnName))
		{
			return this.getIsDcMigrated();
		}
		// An unknown column name returns null, the same as a known column whose value is null, so
		// the result alone cannot tell the two apart.
		return null;
	}
	
	public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId)
	{
		this.spaceIdCreatorUserId = spaceIdCreatorUserId;
	}
	
	public Long getSpaceIdCreatorUserId()
	{
		return this.spaceIdCreatorUserId;
	}
	
	public void setIsOrg(Boolean isOrg)
	{
		this.isOrg = isOrg;
	}
	
	public Boolean getIsOrg()
	{
		return this.isOrg;
	}
	
	public void setIsMigratedAccount(Boolean isMigratedAccount)
	{
		this.isMigratedAccount = isMigratedAccount;
	}
	
	public Boolean getIsMigratedAccount()
	{
		return this.isMigratedAccount;
	}
	
	public void setSubdomain(String subdomain)
	{
		this.subdomain = subdomain;
	}
	
	public String getSubdomain()
	{
		return this.subdomain;
	}
	
	public void setAccountName(String accountName)
	{
		this.accountName = accountName;
	}
	
	public String getAccountName()
	{
		return this.accountName;
	}
	
	public void setZuidVsPlan(String zuidVsPlan)
	{
		this.zuidVsPlan = zuidVsPlan;
	}
	
	public String getZuidVsPlan()
	{
		return this.zuidVsPlan;
	}
	
	public void setIsServiceorg(Boolean isServiceorg)
	{
		this.isServiceorg = isServiceorg;
	}
	
	public Boolean getIsServiceorg()
	{
		return this.isServiceorg;
	}
	
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}
	
	public void setIsDcMigrated(Boolean isDcMigrated)
	{
		this.isDcMigrated = isDcMigrated;
	}
	
	public Boolean getIsDcMigrated()
	{
		return this.isDcMigrated;
	}
	
	public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean)
	{
		this.spaceIdCreatorUserIdBean = spaceIdCreatorUserIdBean;
	}
	
	public Spaceids getSpaceIdCreatorUserIdBean()
	{
		return this.spaceIdCreatorUserIdBean;
	}
	
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
	
	/**
	 * Wraps the one key-equality predicate from spaceIdCreatorUserIdEqual in a Commons Collections
	 * all-predicate. The array has one element because pkColumns has one column.
	 */
	public static Predicate getPKPredicate(Long spaceIdCreatorUserId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{spaceIdCreatorUserIdEqual(spaceIdCreatorUserId)});
	}
	
	/**
	  * This method updates all the fields of this entity with the values in the passed row.
	  * @param com.adventnet.persistence.Row
	  * @throws DataAccessException IllegalArgumentException
	  */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged, whereas a table mismatch throws.
		if(row == null)
		{
			return;
		}
		// The row's original table name must equal Account_Properties exactly. A row from any
		// other table raises IllegalArgumentException before any field changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is copied, so a column the row holds as null overwrites the current value
		// with null. Each cast throws ClassCastException if the row holds another type, and fields
		// set before the failing cast keep their new values.
		this.setSpaceIdCreatorUserId((Long)row.get("SPACE_ID_CREATOR_USER_ID"));
		this.setIsOrg((Boolean)row.get("IS_ORG"));
		this.setIsMigratedAccount((Boolean)row.get("IS_MIGRATED_ACCOUNT"));
		this.setSubdomain((String)row.get("SUBDOMAIN"));
		this.setAccountName((String)row.get("ACCOUNT_NAME"));
		this.setZuidVsPlan((String)row.get("ZUID_VS_PLAN"));
		this.setIsServiceorg((Boolean)row.get("IS_SERVICEORG"));
		this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		this.setIsDcMigrated((Boolean)row.get("IS_DC_MIGRATED"));
	}
	
	/**
	  * This method sets the values to all the fields of this entity from the passed entity-row obj.
	  * @param EntityRow
	  * @throws SQLException
	  */
	public void update(EntityRow row) throws SQLException
	{
		// A null entity row is ignored and nothing changes.
		if(row != null)
		{
			// Unlike update(Row), this compares getTableName rather than an original table name,
			// and throws IllegalArgumentException on a mismatch.
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 8 follow this column order: SPACE_ID_CREATOR_USER_ID, IS_ORG,
			// IS_MIGRATED_ACCOUNT, SUBDOMAIN, ACCOUNT_NAME, ZUID_VS_PLAN, IS_SERVICEORG,
			// ZC_ACCOUNT_ID, IS_DC_MIGRATED. Adding or reordering a column means changing these
			// indexes together with the other per-column code. When every value is present, all
			// nine are copied in one pass.
			if(row.allColumnValuesPresent())
			{
				this.setSpaceIdCreatorUserId((Long)row.get(0));
				this.setIsOrg((Boolean)row.get(1));
				this.setIsMigratedAccount((Boolean)row.get(2));
				this.setSubdomain((String)row.get(3));
				this.setAccountName((String)row.get(4));
				this.setZuidVsPlan((String)row.get(5));
				this.setIsServiceorg((Boolean)row.get(6));
				this.setZcAccountId((Long)row.get(7));
				this.setIsDcMigrated((Boolean)row.get(8));
			}
			else
			{
				// For a partial row, only positions reported present are copied. A row carrying
				// just positions 0 and 3 changes the key and subdomain and leaves the other seven
				// fields as they were.
				if(row.isColumnValuePresent(0))
				{
					this.setSpaceIdCreatorUserId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setIsOrg((Boolean)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setIsMigratedAccount((Boolean)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setSubdomain((String)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setAccountName((String)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					this.setZuidVsPlan((String)row.get(5));
				}
				if(row.isColumnValuePresent(6))
				{
					this.setIsServiceorg((Boolean)row.get(6));
				}
				if(row.isColumnValuePresent(7))
				{
					this.setZcAccountId((Long)row.get(7));
				}
				if(row.isColumnValuePresent(8))
				{
					this.setIsDcMigrated((Boolean)row.get(8));
				}
			}
		}
	}
	
	/**
	  * This method computes the foreign key values and adds this entity as a relation to its related entity in the dataset.
	  * @param none
	  */
	public void updateRelations()
	{
		// Resolves the Spaceids entity whose CREATOR_USER_ID equals this row's key value. Nothing
		// is looked up when the key is null.
		Spaceids accountPropertiesFkEntity = null;
		if(this.spaceIdCreatorUserId != null)
		{
			// If CREATOR_USER_ID is the key of Spaceids, the dataset is asked directly by key.
			// Otherwise the dataset is searched with an equality predicate on that column.
			if(Spaceids.isPrimaryKey("CREATOR_USER_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.spaceIdCreatorUserId);
				accountPropertiesFkEntity = (Spaceids)this.parentDataSet.getEntity("Spaceids", key);
			}
			else
			{
				BeanPredicate accountPropertiesFkPredicate = Spaceids.creatorUserIdEqual(this.spaceIdCreatorUserId);
				accountPropertiesFkEntity = (Spaceids)this.parentDataSet.getEntity(accountPropertiesFkPredicate);
			}
		}
		// Only a found entity is linked: the bean is set and the dataset records this entity as
		// related under SPACE_ID_CREATOR_USER_ID. If none is found, any bean set earlier stays in
		// place.
		if(accountPropertiesFkEntity != null)
		{
			this.setSpaceIdCreatorUserIdBean(accountPropertiesFkEntity);
			this.parentDataSet.updateRelationIndex(accountPropertiesFkEntity, this, "SPACE_ID_CREATOR_USER_ID");
		}
		// Repeats the same steps for ZC_Account through ZC_ACCOUNT_ID, whether or not the Spaceids
		// link was found.
		ZC_Account accountPropertiesFk2Entity = null;
		if(this.zcAccountId != null)
		{
			// Uses a key lookup when ZC_ACCOUNT_ID is the key of ZC_Account, and a predicate
			// search otherwise.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
				accountPropertiesFk2Entity = (ZC_Account)this.parentDataSet.getEntity("ZC_Account", key);
			}
			else
			{
				BeanPredicate accountPropertiesFk2Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				accountPropertiesFk2Entity = (ZC_Account)this.parentDataSet.getEntity(accountPropertiesFk2Predicate);
			}
		}
		// Links the found ZC_Account and records the relation under ZC_ACCOUNT_ID. A missed lookup
		// leaves the bean unchanged.
		if(accountPropertiesFk2Entity != null)
		{
			this.setZcAccountIdBean(accountPropertiesFk2Entity);
			this.parentDataSet.updateRelationIndex(accountPropertiesFk2Entity, this, "ZC_ACCOUNT_ID");
		}
	}
	
	/**
	  * This method checks whether the column value satisfies the given comparator condition.
	  * @param columnName the column to check
	  * @param value the value to compare against
	  * @param comparator the comparison operator code
	  * @return boolean
	  */
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		// Dispatches on column name, then on comparator code, reading the value through its
		// getter. Codes 0 and 1 go to equal and notEqual, 4 to 7 to the ordered comparisons, and 8
		// and 9 to in and notIn with a Collection. Codes 10 to 13 go to the text tests. Boolean
		// columns accept only 0, 1, 8 and 9, Long columns add 4 to 7, and String columns accept 0,
		// 1 and 4 to 13.
		if("SPACE_ID_CREATOR_USER_ID".equals(columnName))
		{
			// For the ordered comparisons the value is cast to Long, so any other type throws
			// ClassCastException; codes 8 and 9 need a Collection instead.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getSpaceIdCreatorUserId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSpaceIdCreatorUserId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSpaceIdCreatorUserId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSpaceIdCreatorUserId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSpaceIdCreatorUserId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSpaceIdCreatorUserId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getSpaceIdCreatorUserId(), ((Collection<?>)value));
				case 9:
					return BeanPredicateUtil.notIn(this.getSpaceIdCreatorUserId(), ((Collection<?>)value));
				default:
					break;
			}
		}
		else if("IS_ORG".equals(columnName))
		{
			// A Boolean column has no ordering or text branches, so a code such as 4 falls to the
			// default and the method returns false.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsOrg(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsOrg(), value);
				case 8:
					return BeanPredicateUtil.in(this.getIsOrg(), ((Collection<?>)value));
				case 9:
					return BeanPredicateUtil.notIn(this.getIsOrg(), ((Collection<?>)value));
				default:
					break;
			}
		}
		else if("IS_MIGRATED_ACCOUNT".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsMigratedAccount(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsMigratedAccount(), value);
				case 8:
					return BeanPredicateUtil.in(this.getIsMigratedAccount(), ((Collection<?>)value));
				case 9:
					return BeanPredicateUtil.notIn(this.getIsMigratedAccount(), ((Collection<?>)value));
				default:
					break;
			}
		}
		else if("SUBDOMAIN".equals(columnName))
		{
			// For this String column, codes 4 to 7 go to the ordered comparisons and 10 to 13 to
			// startsWith, endsWith, contains and notContains. All of these cast the value to
			// String.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getSubdomain(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSubdomain(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSubdomain(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSubdomain(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSubdomain(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSubdomain(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getSubdomain(), ((Collection<?>)value));
				case 9:
					return BeanPredicateUtil.notIn(this.getSubdomain(), ((Collection<?>)value));
				case 10:
					return BeanPredicateUtil.startsWith(this.getSubdomain(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getSubdomain(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getSubdomain(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getSubdomain(), (String)value);
				default:
					break;
			}
		}
		else if("ACCOUNT_NAME".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAccountName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAccountName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAccountName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAccountName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAccountName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAccountName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getAccountName(), ((Collection<?>)value));
				case 9:
					return BeanPredicateUtil.notIn(this.getAccountName(), ((Collection<?>)value));
				case 10:
					return BeanPredicateUtil.startsWith(this.getAccountName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getAccountName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getAccountName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getAccountName(), (String)value);
				default:
					break;
			}
		}
		else if("ZUID_VS_PLAN".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getZuidVsPlan(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZuidVsPlan(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZuidVsPlan(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZuidVsPlan(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZuidVsPlan(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZuidVsPlan(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getZuidVsPlan(), ((Collection<?>)value));
				case 9:
					return BeanPredicateUtil.notIn(this.getZuidVsPlan(), ((Collection<?>)value));
				case 10:
					return BeanPredicateUtil.startsWith(this.getZuidVsPlan(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getZuidVsPlan(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getZuidVsPlan(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getZuidVsPlan(), (String)value);
				default:
					break;
			}
		}
		else if("IS_SERVICEORG".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsServiceorg(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsServiceorg(), value);
				case 8:
					return BeanPredicateUtil.in(this.getIsServiceorg(), ((Collection<?>)value));
				case 9:
					return BeanPredicateUtil.notIn(this.getIsServiceorg(), ((Collection<?>)value));
				default:
					break;
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			// Has the same branches as the key column, with Long casts for the ordered codes.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getZcAccountId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getZcAccountId(), ((Collection<?>)value));
				case 9:
					return BeanPredicateUtil.notIn(this.getZcAccountId(), ((Collection<?>)value));
				default:
					break;
			}
		}
		else if("IS_DC_MIGRATED".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsDcMigrated(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsDcMigrated(), value);
				case 8:
					return BeanPredicateUtil.in(this.getIsDcMigrated(), ((Collection<?>)value));
				case 9:
					return BeanPredicateUtil.notIn(this.getIsDcMigrated(), ((Collection<?>)value));
				default:
					break;
			}
		}
		// Reached for an unknown column or for a code the column does not support, for example
		// IS_ORG with code 5. The result is then false rather than an exception.
		return false;
	}
	
	/**
	 * Equality rests on the key column alone. Two entities with the same key are equal whatever
	 * their other columns, and two entities whose keys are both null are also equal.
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
		if(!(obj instanceof Account_Properties))
		{
			return false;
		}
		Account_Properties passedAccount_Properties = (Account_Properties)obj;
		// Checks for null before calling equals on a key. When exactly one side is null, the
		// entities differ.
		boolean isPassedSpaceIdCreatorUserIdNull = (passedAccount_Properties.getSpaceIdCreatorUserId() == null);
		boolean isThisSpaceIdCreatorUserIdNull = (this.spaceIdCreatorUserId == null);
		if(!isPassedSpaceIdCreatorUserIdNull && !isThisSpaceIdCreatorUserIdNull)
		{
			if(!passedAccount_Properties.getSpaceIdCreatorUserId().equals(this.spaceIdCreatorUserId))
			{
				return false;
			}
		}
		else if(isPassedSpaceIdCreatorUserIdNull != isThisSpaceIdCreatorUserIdNull)
		{
			return false;
		}
		return true;
	}
	
	public int hashCode()
	{
		// Computes the hash while the cache holds -1. A non-null key adds its hash to -1, so key
		// 5L, whose Long hash is 5, gives 4, and a null key leaves -1. A key whose hash is 0 also
		// yields -1, so the sum is redone on each call with the same result. Equal keys give equal
		// sums, which keeps this consistent with equals.
		if(this.hashCode == -1)
		{
			if(this.spaceIdCreatorUserId != null)
			{
				this.hashCode += this.spaceIdCreatorUserId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	public String toString()
	{
		// Produces text such as
		// Account_Properties={SPACE_ID_CREATOR_USER_ID=5,IS_ORG=true,...,IS_DC_MIGRATED=null}.
		// StringBuilder writes null values as the word null, and no space follows the commas.
		final String _SPACE_ID_CREATOR_USER_ID_ = "SPACE_ID_CREATOR_USER_ID";
		final String _IS_ORG_ = "IS_ORG";
		final String _IS_MIGRATED_ACCOUNT_ = "IS_MIGRATED_ACCOUNT";
		final String _SUBDOMAIN_ = "SUBDOMAIN";
		final String _ACCOUNT_NAME_ = "ACCOUNT_NAME";
		final String _ZUID_VS_PLAN_ = "ZUID_VS_PLAN";
		final String _IS_SERVICEORG_ = "IS_SERVICEORG";
		final String _ZC_ACCOUNT_ID_ = "ZC_ACCOUNT_ID";
		final String _IS_DC_MIGRATED_ = "IS_DC_MIGRATED";
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// Column order here matches get and the positional update.
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append(_SPACE_ID_CREATOR_USER_ID_);
		sb.append(equal);
		sb.append(this.getSpaceIdCreatorUserId());
		sb.append(comma);
		sb.append(_IS_ORG_);
		sb.append(equal);
		sb.append(this.getIsOrg());
		sb.append(comma);
		sb.append(_IS_MIGRATED_ACCOUNT_);
		sb.append(equal);
		sb.append(this.getIsMigratedAccount());
		sb.append(comma);
		sb.append(_SUBDOMAIN_);
		sb.append(equal);
		sb.append(this.getSubdomain());
		sb.append(comma);
		sb.append(_ACCOUNT_NAME_);
		sb.append(equal);
		sb.append(this.getAccountName());
		sb.append(comma);
		sb.append(_ZUID_VS_PLAN_);
		sb.append(equal);
		sb.append(this.getZuidVsPlan());
		sb.append(comma);
		sb.append(_IS_SERVICEORG_);
		sb.append(equal);
		sb.append(this.getIsServiceorg());
		sb.append(comma);
		sb.append(_ZC_ACCOUNT_ID_);
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append(_IS_DC_MIGRATED_);
		sb.append(equal);
		sb.append(this.getIsDcMigrated());
		sb.append("}");
		return sb.toString();
	}
	
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Writes each of the nine columns as a marker byte, 'p' for null or 's' followed by the
		// value, in the fixed order readExternal reads them. Long columns use writeLong, Boolean
		// columns writeBoolean and String columns writeUTF. The dataset, cached hash and related
		// beans are not written.
		if(this.spaceIdCreatorUserId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((this.spaceIdCreatorUserId).longValue());
		}
		if(this.isOrg == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean((this.isOrg).booleanValue());
		}
		if(this.isMigratedAccount == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean((this.isMigratedAccount).booleanValue());
		}
		if(this.subdomain == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF uses modified UTF-8 and throws UTFDataFormatException if the encoded text
			// exceeds 65535 bytes. The same limit applies to the account name and plan below.
			out.writeUTF(this.subdomain);
		}
		if(this.accountName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.accountName);
		}
		if(this.zuidVsPlan == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.zuidVsPlan);
		}
		if(this.isServiceorg == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean((this.isServiceorg).booleanValue());
		}
		if(this.zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((this.zcAccountId).longValue());
		}
		if(this.isDcMigrated == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean((this.isDcMigrated).booleanValue());
		}
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads the columns in exactly the order writeExternal wrote them, treating any marker
		// other than 'p' as a value that follows. A 'p' leaves the field untouched, which on an
		// instance made by the no-argument constructor means null.
		byte nullIndicatorForspaceIdCreatorUserId = in.readByte();
		if(nullIndicatorForspaceIdCreatorUserId != 'p')
		{
			this.spaceIdCreatorUserId = in.readLong();
		}
		byte nullIndicatorForisOrg = in.readByte();
		if(nullIndicatorForisOrg != 'p')
		{
			this.isOrg = in.readBoolean();
		}
		byte nullIndicatorForisMigratedAccount = in.readByte();
		if(nullIndicatorForisMigratedAccount != 'p')
		{
			this.isMigratedAccount = in.readBoolean();
		}
		byte nullIndicatorForsubdomain = in.readByte();
		if(nullIndicatorForsubdomain != 'p')
		{
			this.subdomain = in.readUTF();
		}
		byte nullIndicatorForaccountName = in.readByte();
		if(nullIndicatorForaccountName != 'p')
		{
			this.accountName = in.readUTF();
		}
		byte nullIndicatorForzuidVsPlan = in.readByte();
		if(nullIndicatorForzuidVsPlan != 'p')
		{
			this.zuidVsPlan = in.readUTF();
		}
		byte nullIndicatorForisServiceorg = in.readByte();
		if(nullIndicatorForisServiceorg != 'p')
		{
			this.isServiceorg = in.readBoolean();
		}
		byte nullIndicatorForzcAccountId = in.readByte();
		if(nullIndicatorForzcAccountId != 'p')
		{
			this.zcAccountId = in.readLong();
		}
		byte nullIndicatorForisDcMigrated = in.readByte();
		if(nullIndicatorForisDcMigrated != 'p')
		{
			this.isDcMigrated = in.readBoolean();
		}
	}
	
	/**
	 * Each factory below builds a BeanPredicate naming this table, one column, the given value and
	 * a comparator code that evaluate handles for that column. For example, GreaterThanOrEqual
	 * uses 4 and GreaterThan uses 5.
	 */
	public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Properties", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 0);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Properties", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 4);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Properties", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 5);
	}
	
	/**
	 * In and NotIn take a List, matching evaluate's cast of the value to a Collection for codes 8
	 * and 9.
	 */
	public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Properties", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 8);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Properties", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 6);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Properties", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 7);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Properties", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 1);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Properties", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 9);
	}
	
	/**
	 * Boolean columns get only Equal, NotEqual, In and NotIn, the four codes evaluate accepts for
	 * them.
	 */
	public static BeanPredicate isOrgEqual(Boolean isOrg)
	{
		return new BeanPredicate("Account_Properties", "IS_ORG", isOrg, 0);
	}
	
	public static BeanPredicate isOrgIn(List<Boolean> isOrg)
	{
		return new BeanPredicate("Account_Properties", "IS_ORG", isOrg, 8);
	}
	
	public static BeanPredicate isOrgNotEqual(Boolean isOrg)
	{
		return new BeanPredicate("Account_Properties", "IS_ORG", isOrg, 1);
	}
	
	public static BeanPredicate isOrgNotIn(List<Boolean> isOrg)
	{
		return new BeanPredicate("Account_Properties", "IS_ORG", isOrg, 9);
	}
	
	public static BeanPredicate isMigratedAccountEqual(Boolean isMigratedAccount)
	{
		return new BeanPredicate("Account_Properties", "IS_MIGRATED_ACCOUNT", isMigratedAccount, 0);
	}
	
	public static BeanPredicate isMigratedAccountIn(List<Boolean> isMigratedAccount)
	{
		return new BeanPredicate("Account_Properties", "IS_MIGRATED_ACCOUNT", isMigratedAccount, 8);
	}
	
	public static BeanPredicate isMigratedAccountNotEqual(Boolean isMigratedAccount)
	{
		return new BeanPredicate("Account_Properties", "IS_MIGRATED_ACCOUNT", isMigratedAccount, 1);
	}
	
	public static BeanPredicate isMigratedAccountNotIn(List<Boolean> isMigratedAccount)
	{
		return new BeanPredicate("Account_Properties", "IS_MIGRATED_ACCOUNT", isMigratedAccount, 9);
	}
	
	/**
	 * String columns also get Contains with 12, EndsWith with 11, NotContains with 13 and
	 * StartsWith with 10, alongside the equality and membership codes.
	 */
	public static BeanPredicate subdomainContains(String subdomain)
	{
		return new BeanPredicate("Account_Properties", "SUBDOMAIN", subdomain, 12);
	}
	
	public static BeanPredicate subdomainEndsWith(String subdomain)
	{
		return new BeanPredicate("Account_Properties", "SUBDOMAIN", subdomain, 11);
	}
	
	public static BeanPredicate subdomainNotContains(String subdomain)
	{
		return new BeanPredicate("Account_Properties", "SUBDOMAIN", subdomain, 13);
	}
	
	public static BeanPredicate subdomainStartsWith(String subdomain)
	{
		return new BeanPredicate("Account_Properties", "SUBDOMAIN", subdomain, 10);
	}
	
	public static BeanPredicate subdomainEqual(String subdomain)
	{
		return new BeanPredicate("Account_Properties", "SUBDOMAIN", subdomain, 0);
	}
	
	public static BeanPredicate subdomainIn(List<String> subdomain)
	{
		return new BeanPredicate("Account_Properties", "SUBDOMAIN", subdomain, 8);
	}
	
	public static BeanPredicate subdomainNotEqual(String subdomain)
	{
		return new BeanPredicate("Account_Properties", "SUBDOMAIN", subdomain, 1);
	}
	
	public static BeanPredicate subdomainNotIn(List<String> subdomain)
	{
		return new BeanPredicate("Account_Properties", "SUBDOMAIN", subdomain, 9);
	}
	
	public static BeanPredicate accountNameContains(String accountName)
	{
		return new BeanPredicate("Account_Properties", "ACCOUNT_NAME", accountName, 12);
	}
	
	public static BeanPredicate accountNameEndsWith(String accountName)
	{
		return new BeanPredicate("Account_Properties", "ACCOUNT_NAME", accountName, 11);
	}
	
	public static BeanPredicate accountNameNotContains(String accountName)
	{
		return new BeanPredicate("Account_Properties", "ACCOUNT_NAME", accountName, 13);
	}
	
	public static BeanPredicate accountNameStartsWith(String accountName)
	{
		return new BeanPredicate("Account_Properties", "ACCOUNT_NAME", accountName, 10);
	}
	
	public static BeanPredicate accountNameEqual(String accountName)
	{
		return new BeanPredicate("Account_Properties", "ACCOUNT_NAME", accountName, 0);
	}
	
	public static BeanPredicate accountNameIn(List<String> accountName)
	{
		return new BeanPredicate("Account_Properties", "ACCOUNT_NAME", accountName, 8);
	}
	
	public static BeanPredicate accountNameNotEqual(String accountName)
	{
		return new BeanPredicate("Account_Properties", "ACCOUNT_NAME", accountName, 1);
	}
	
	public static BeanPredicate accountNameNotIn(List<String> accountName)
	{
		return new BeanPredicate("Account_Properties", "ACCOUNT_NAME", accountName, 9);
	}
	
	public static BeanPredicate zuidVsPlanContains(String zuidVsPlan)
	{
		return new BeanPredicate("Account_Properties", "ZUID_VS_PLAN", zuidVsPlan, 12);
	}
	
	public static BeanPredicate zuidVsPlanEndsWith(String zuidVsPlan)
	{
		return new BeanPredicate("Account_Properties", "ZUID_VS_PLAN", zuidVsPlan, 11);
	}
	
	public static BeanPredicate zuidVsPlanNotContains(String zuidVsPlan)
	{
		return new BeanPredicate("Account_Properties", "ZUID_VS_PLAN", zuidVsPlan, 13);
	}
	
	public static BeanPredicate zuidVsPlanStartsWith(String zuidVsPlan)
	{
		return new BeanPredicate("Account_Properties", "ZUID_VS_PLAN", zuidVsPlan, 10);
	}
	
	public static BeanPredicate zuidVsPlanEqual(String zuidVsPlan)
	{
		return new BeanPredicate("Account_Properties", "ZUID_VS_PLAN", zuidVsPlan, 0);
	}
	
	public static BeanPredicate zuidVsPlanIn(List<String> zuidVsPlan)
	{
		return new BeanPredicate("Account_Properties", "ZUID_VS_PLAN", zuidVsPlan, 8);
	}
	
	public static BeanPredicate zuidVsPlanNotEqual(String zuidVsPlan)
	{
		return new BeanPredicate("Account_Properties", "ZUID_VS_PLAN", zuidVsPlan, 1);
	}
	
	public static BeanPredicate zuidVsPlanNotIn(List<String> zuidVsPlan)
	{
		return new BeanPredicate("Account_Properties", "ZUID_VS_PLAN", zuidVsPlan, 9);
	}
	
	public static BeanPredicate isServiceorgEqual(Boolean isServiceorg)
	{
		return new BeanPredicate("Account_Properties", "IS_SERVICEORG", isServiceorg, 0);
	}
	
	public static BeanPredicate isServiceorgIn(List<Boolean> isServiceorg)
	{
		return new BeanPredicate("Account_Properties", "IS_SERVICEORG", isServiceorg, 8);
	}
	
	public static BeanPredicate isServiceorgNotEqual(Boolean isServiceorg)
	{
		return new BeanPredicate("Account_Properties", "IS_SERVICEORG", isServiceorg, 1);
	}
	
	public static BeanPredicate isServiceorgNotIn(List<Boolean> isServiceorg)
	{
		return new BeanPredicate("Account_Properties", "IS_SERVICEORG", isServiceorg, 9);
	}
	
	/**
	 * ZC_ACCOUNT_ID factories mirror the key column's set: equality, ordered comparisons 4 to 7
	 * and membership.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Account_Properties", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Account_Properties", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}
	
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Account_Properties", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}
	
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Account_Properties", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}
	
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Account_Properties", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}
	
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Account_Properties", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}
	
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Account_Properties", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}
	
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Account_Properties", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}
	
	public static BeanPredicate isDcMigratedEqual(Boolean isDcMigrated)
	{
		return new BeanPredicate("Account_Properties", "IS_DC_MIGRATED", isDcMigrated, 0);
	}
	
	public static BeanPredicate isDcMigratedIn(List<Boolean> isDcMigrated)
	{
		return new BeanPredicate("Account_Properties", "IS_DC_MIGRATED", isDcMigrated, 8);
	}
	
	public static BeanPredicate isDcMigratedNotEqual(Boolean isDcMigrated)
	{
		return new BeanPredicate("Account_Properties", "IS_DC_MIGRATED", isDcMigrated, 1);
	}
	
	public static BeanPredicate isDcMigratedNotIn(List<Boolean> isDcMigrated)
	{
		return new BeanPredicate("Account_Properties", "IS_DC_MIGRATED", isDcMigrated, 9);
	}
	
	/**
	 * Join with Spaceids as the base table on CREATOR_USER_ID and this table as the reference on
	 * SPACE_ID_CREATOR_USER_ID. The two column arrays pair up by position, and joinType is passed
	 * through unchanged.
	 */
	public static Join getSpaceIdCreatorUserIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"CREATOR_USER_ID"};
		String[] refColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
		return new Join ("Spaceids", "Account_Properties", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reverses the roles: this table is the base on SPACE_ID_CREATOR_USER_ID and Spaceids is the
	 * reference on CREATOR_USER_ID.
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"CREATOR_USER_ID"};
		String[] baseColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
		return new Join ("Account_Properties", "Spaceids", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same join with optional aliases, where baseTableAlias names Spaceids and refTableAlias names
	 * this table. A null or empty alias falls back to the table without an alias.
	 */
	public static Join getSpaceIdCreatorUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"CREATOR_USER_ID"};
		String[] refColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Spaceids",baseTableAlias) : new Table("Spaceids");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Account_Properties",refTableAlias) : new Table("Account_Properties");
		return new Join (baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Aliased form of the reversed join. Here baseTableAlias applies to Account_Properties and
	 * refTableAlias to Spaceids, and a null or empty alias is ignored.
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"CREATOR_USER_ID"};
		String[] baseColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Spaceids",refTableAlias) : new Table("Spaceids");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Account_Properties",baseTableAlias) : new Table("Account_Properties");
		return new Join (baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Join with ZC_Account as the base table and this table as the reference, both on a column
	 * named ZC_ACCOUNT_ID.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		return new Join ("ZC_Account", "Account_Properties", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed ZC_Account join, with this table as the base and ZC_Account as the reference.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		return new Join ("Account_Properties", "ZC_Account", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Aliased ZC_Account join, where baseTableAlias names ZC_Account and refTableAlias names this
	 * table; null or empty aliases are ignored.
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZC_Account",baseTableAlias) : new Table("ZC_Account");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Account_Properties",refTableAlias) : new Table("Account_Properties");
		return new Join (baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Aliased reversed form, where baseTableAlias names Account_Properties and refTableAlias names
	 * ZC_Account.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZC_Account",refTableAlias) : new Table("ZC_Account");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Account_Properties",baseTableAlias) : new Table("Account_Properties");
		return new Join (baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
