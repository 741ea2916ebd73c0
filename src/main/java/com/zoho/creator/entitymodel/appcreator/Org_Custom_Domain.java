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
import org.apache.commons.lang3.ArrayUtils;

/**
 * This class is used for defining the Org_Custom_Domain entity. This entity will be used for interacting with the underlying Tables.
 */
public class Org_Custom_Domain implements Entity, Externalizable
{
	/**
	 * This is used to specify the serialVersionUID of this class and it is used for the purpose of serialization.
	 */
	static final long serialVersionUID = -1983390173L;

	/**
	 * -1 marks a hash that has not been computed yet. Every constructor resets it so a new
	 * instance never inherits a stored value.
	 */
	private int hashCode = -1;
	/**
	 * Relation lookups in updateRelations go through this data set. It is not part of the
	 * externalized form.
	 */
	private EntityDataSet parentDataSet;

	public Org_Custom_Domain()
	{
		this.hashCode = -1;
	}

	public Org_Custom_Domain(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	
	/**
	 * This copies the seven column values only. The related beans start out null and are filled by
	 * updateRelations against the new data set. hashCode is reset to -1 so it is recomputed from
	 * the copied id rather than carried over.
	 */
	public Org_Custom_Domain(EntityDataSet parentDataSet, Org_Custom_Domain from)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.zcAccountId = from.getZcAccountId();
		this.domainId = from.getDomainId();
		this.status = from.getStatus();
		this.createdDatetime = from.getCreatedDatetime();
		this.modifiedDatetime = from.getModifiedDatetime();
		this.createdBy = from.getCreatedBy();
		this.modifiedBy = from.getModifiedBy();
	}
	
	/**
	 * Entity key to be used for identifying the Org_Custom_Domain entity.
	 */
	public static class OrgCustomDomainEntityKey implements Entity.EntityKey
	{
		private final long zcAccountId;
		private final int hashCode;

		public OrgCustomDomainEntityKey(long zcAccountId)
		{
			this.zcAccountId = zcAccountId;
			// The key hash is fixed at construction because the id field is final. For example, id
			// 5 gives Long.hashCode(5) = 5.
			this.hashCode = Long.hashCode(zcAccountId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object) return true;
			// Only an exact OrgCustomDomainEntityKey can be equal, so keys of other entities
			// holding the same id number never match.
			if (object == null || getClass() != object.getClass()) return false;
			OrgCustomDomainEntityKey passedEntityKey = (OrgCustomDomainEntityKey) object;
			if (zcAccountId != passedEntityKey.zcAccountId) return false;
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
			// This renders as the id in brackets, e.g. "[42]".
			return "[" + zcAccountId + "]";
		}
	}
	/**
	 * Method used for getting a copy of this entity.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy shares no bean references with this entity, only the column values.
		return new Org_Custom_Domain(parentDataSet, this);
	}


	/**
	 * Method used for getting the name of the Table which this Table represents.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Org_Custom_Domain";
	}

	/**
	 * Method which gives the parentdataset to which this Table instance is associated.
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	/**
	 * Method used for setting the parentDataset
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * This method returns the EntityKey based on this Entity's Primary Key.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// zcAccountId must be set here. A null id throws NullPointerException when it is unboxed
		// into the key's long.
		Entity.EntityKey entityKey = new OrgCustomDomainEntityKey(this.zcAccountId);
		return entityKey;
	}

	/**
	 * This method returns the row corresponding to this Row object with Primary Key set.
	 */
	@Override
	public Row getRowWithPK() 
	{
		Row row = new Row("Org_Custom_Domain");
		row.set("ZC_ACCOUNT_ID", this.zcAccountId);
		return row;
	}

	/**
	 * This method returns the PrimaryKey Criteria based on the primary key of this entity.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column ZC_ACCOUNT_IDColumn = new Column("Org_Custom_Domain", "ZC_ACCOUNT_ID");
		// Comparator 0 is the equal code also used by zcAccountIdEqual, so this criteria matches
		// the single row whose ZC_ACCOUNT_ID equals this entity's id.
		pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, this.zcAccountId, 0);
		return pkCriteria;
	}
	private static String pkColumns[] = {"ZC_ACCOUNT_ID"};
	/**
	 * All column fields are boxed so that null can stand for an absent value. writeExternal
	 * records that state with its 'p' marker.
	 */
	private  Long  zcAccountId = null;
	private  Long  domainId = null;
	private  Integer  status = null;
	private  Long  createdDatetime = null;
	private  Long  modifiedDatetime = null;
	private  Long  createdBy = null;
	private  Long  modifiedBy = null;
	/**
	 * These beans are filled only by updateRelations or the setters. They are not copied by the
	 * copy constructor and not serialized.
	 */
	private  ZC_Account  zcAccountIdBean = null;
	private  My_Domains  domainIdBean = null;
	private  MyUsers  createdByBean = null;
	private  MyUsers  modifiedByBean = null;

	/**
	 * This method will return an array which contains the details about the pk columns of this table.
	 */	
	public static String[] getPKColumnDetails()
	{
		// This returns the shared static array itself, not a copy. Writing into it changes what
		// isPrimaryKey accepts for every caller.
		return pkColumns;
	}

	/**
	 * This method returns a boolean value specifying whether the given fieldname is a pk or not.
	 */

	public static boolean isPrimaryKey(String... fieldNames)
	{
		// Every given name must be a primary key column, and matching is exact and case-sensitive.
		// isPrimaryKey("ZC_ACCOUNT_ID") is true, while isPrimaryKey("ZC_ACCOUNT_ID", "STATUS") is
		// false. With no arguments the loop never runs and the result is true.
		for(int i = 0; i < fieldNames.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, fieldNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * This method will take the columnName as parameter, and returns the value corresponding to the columnName for this entity instance.
	 */
	@Override
	public Object get(String columnName)
	{
		// Column names match exactly and case-sensitively. An unknown or null name returns null,
		// which cannot be told apart from a known column whose value is null.
		if ("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		if ("DOMAIN_ID".equals(columnName))
		{
			return getDomainId();
		}
		if ("STATUS".equals(columnName))
		{
			return getStatus();
		}
		if ("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		if ("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		if ("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		if ("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		return null;
	}

	/**
	 * Setter method for property ZC_ACCOUNT_ID.
	 * @param zcAccountId
	 */
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId =zcAccountId; 
	}

	/**
	 * Getter method for property ZC_ACCOUNT_ID.
	 * @return Long
	 */
	public Long getZcAccountId() 
	{
		return this.zcAccountId; 
	}

	/**
	 * Setter method for property DOMAIN_ID.
	 * @param domainId
	 */
	public void setDomainId(Long domainId)
	{
		this.domainId =domainId; 
	}

	/**
	 * Getter method for property DOMAIN_ID.
	 * @return Long
	 */
	public Long getDomainId() 
	{
		return this.domainId; 
	}

	/**
	 * Setter method for property STATUS.
	 * @param status
	 */
	public void setStatus(Integer status)
	{
		this.status =status; 
	}

	/**
	 * Getter method for property STATUS.
	 * @return Integer
	 */
	public Integer getStatus() 
	{
		return this.status; 
	}

	/**
	 * Setter method for property CREATED_DATETIME.
	 * @param createdDatetime
	 */
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime =createdDatetime; 
	}

	/**
	 * Getter method for property CREATED_DATETIME.
	 * @return Long
	 */
	public Long getCreatedDatetime() 
	{
		return this.createdDatetime; 
	}

	/**
	 * Setter method for property MODIFIED_DATETIME.
	 * @param modifiedDatetime
	 */
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime =modifiedDatetime; 
	}

	/**
	 * Getter method for property MODIFIED_DATETIME.
	 * @return Long
	 */
	public Long getModifiedDatetime() 
	{
		return this.modifiedDatetime; 
	}

	/**
	 * Setter method for property CREATED_BY.
	 * @param createdBy
	 */
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy =createdBy; 
	}

	/**
	 * Getter method for property CREATED_BY.
	 * @return Long
	 */
	public Long getCreatedBy() 
	{
		return this.createdBy; 
	}

	/**
	 * Setter method for property MODIFIED_BY.
	 * @param modifiedBy
	 */
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy =modifiedBy; 
	}

	/**
	 * Getter method for property MODIFIED_BY.
	 * @return Long
	 */
	public Long getModifiedBy() 
	{
		return this.modifiedBy; 
	}
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean ;
	}
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
	public void setDomainIdBean(My_Domains domainIdBean)
	{
		this.domainIdBean = domainIdBean ;
	}
	public My_Domains getDomainIdBean()
	{
		return this.domainIdBean;
	}
	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean ;
	}
	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}
	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean ;
	}
	public MyUsers getModifiedByBean()
	{
		return this.modifiedByBean;
	}

	public static Predicate getPKPredicate(Long zcAccountId)
	{
		// This is a conjunction over a single predicate, so it matches exactly when ZC_ACCOUNT_ID
		// equals the given value.
		return PredicateUtils.allPredicate(new Predicate[]{zcAccountIdEqual(zcAccountId)});
	}

	/**
	 * Method to update the Entity from the row passed.
	 *@param row represents the Row to be used to update the entity
	 *@throws DataAccessException
	 *@throws IllegalArgumentException when tablename in the row and this table does not match.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		// A null row returns early with no change. A row from any table other than
		// Org_Custom_Domain is rejected before any field is touched, so a mismatch never leaves
		// the entity half updated.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All seven fields are assigned from the row, so this overwrites every column value.
		// STATUS must come back as an Integer and the other six as Long, or the cast throws
		// ClassCastException.
		setZcAccountId( (Long)row.get("ZC_ACCOUNT_ID"));
		setDomainId( (Long)row.get("DOMAIN_ID"));
		setStatus( (Integer)row.get("STATUS"));
		setCreatedDatetime( (Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime( (Long)row.get("MODIFIED_DATETIME"));
		setCreatedBy( (Long)row.get("CREATED_BY"));
		setModifiedBy( (Long)row.get("MODIFIED_BY"));
	}
	/**
	 * Method to update the Entity from the EntityRow passed.
	 *@param row represents the EntityRow to be used to update the entity
	 *@throws SQLException
	 *@throws IllegalArgumentException when tablename in the row and this table does not match.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// Positions 0 to 6 follow the column order ZC_ACCOUNT_ID, DOMAIN_ID, STATUS,
		// CREATED_DATETIME, MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY. The same order is used by
		// get, toString and the externalized form. A full row replaces every field.
		if (row.allColumnValuesPresent())
		{
			setZcAccountId((Long)row.get(0));
			setDomainId((Long)row.get(1));
			setStatus((Integer)row.get(2));
			setCreatedDatetime((Long)row.get(3));
			setModifiedDatetime((Long)row.get(4));
			setCreatedBy((Long)row.get(5));
			setModifiedBy((Long)row.get(6));
		}
		else
		{
			// For a partial row, only the columns present are assigned, and all other fields keep
			// their current values. This lets a row carrying just some columns refresh part of an
			// entity without clearing the rest.
			if (row.isColumnValuePresent(0))
			{
				setZcAccountId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setDomainId((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				setStatus((Integer)row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				setCreatedDatetime((Long)row.get(3));
			}
			if (row.isColumnValuePresent(4))
			{
				setModifiedDatetime((Long)row.get(4));
			}
			if (row.isColumnValuePresent(5))
			{
				setCreatedBy((Long)row.get(5));
			}
			if (row.isColumnValuePresent(6))
			{
				setModifiedBy((Long)row.get(6));
			}
		}
	}

	/**
	 * This method will not be available for Entities whose parentdataset is null.
	 *This method will make all the relationships associated with this Entity and update their relationship indexes in the parentDataSet.
	 */ 
	@Override
	public void updateRelations()
	{
		// This resolves each of the four foreign keys against parentDataSet. A null key column is
		// skipped. When the referenced column is the target's primary key, the lookup is a direct
		// key fetch; otherwise it is a predicate search. parentDataSet must be non-null whenever
		// any key column is set. If no referenced entity is found, the bean field and relation
		// index are left untouched, so an earlier bean stays in place.
		ZC_Account orgCustomDomainFk1Entity = null;
		if (this.zcAccountId != null)
		{
			if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				orgCustomDomainFk1Entity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);
			}
			else
			{
				BeanPredicate orgCustomDomainFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				orgCustomDomainFk1Entity = (ZC_Account) this.parentDataSet.getEntity(orgCustomDomainFk1Predicate);
			}
		}
		if (orgCustomDomainFk1Entity != null)
		{
			this.setZcAccountIdBean(orgCustomDomainFk1Entity);
			parentDataSet.updateRelationIndex(orgCustomDomainFk1Entity, this, "ZC_ACCOUNT_ID");
		}
		My_Domains orgCustomDomainFk2Entity = null;
		if (this.domainId != null)
		{
			if (My_Domains.isPrimaryKey("MY_DOMAIN_ID"))
			{
				My_Domains.MyDomainsEntityKey key = new My_Domains.MyDomainsEntityKey(this.domainId);
				orgCustomDomainFk2Entity = (My_Domains) parentDataSet.getEntity("My_Domains", key);
			}
			else
			{
				BeanPredicate orgCustomDomainFk2Predicate = My_Domains.myDomainIdEqual(this.domainId);
				orgCustomDomainFk2Entity = (My_Domains) this.parentDataSet.getEntity(orgCustomDomainFk2Predicate);
			}
		}
		if (orgCustomDomainFk2Entity != null)
		{
			this.setDomainIdBean(orgCustomDomainFk2Entity);
			parentDataSet.updateRelationIndex(orgCustomDomainFk2Entity, this, "DOMAIN_ID");
		}
		// CREATED_BY and MODIFIED_BY both point at MyUsers.USER_ID. The column name given to
		// updateRelationIndex keeps the two links apart even when both hold the same user id.
		MyUsers orgCustomDomainFk3Entity = null;
		if (this.createdBy != null)
		{
			if (MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
				orgCustomDomainFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate orgCustomDomainFk3Predicate = MyUsers.userIdEqual(this.createdBy);
				orgCustomDomainFk3Entity = (MyUsers) this.parentDataSet.getEntity(orgCustomDomainFk3Predicate);
			}
		}
		if (orgCustomDomainFk3Entity != null)
		{
			this.setCreatedByBean(orgCustomDomainFk3Entity);
			parentDataSet.updateRelationIndex(orgCustomDomainFk3Entity, this, "CREATED_BY");
		}
		MyUsers orgCustomDomainFk4Entity = null;
		if (this.modifiedBy != null)
		{
			if (MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				orgCustomDomainFk4Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate orgCustomDomainFk4Predicate = MyUsers.userIdEqual(this.modifiedBy);
				orgCustomDomainFk4Entity = (MyUsers) this.parentDataSet.getEntity(orgCustomDomainFk4Predicate);
			}
		}
		if (orgCustomDomainFk4Entity != null)
		{
			this.setModifiedByBean(orgCustomDomainFk4Entity);
			parentDataSet.updateRelationIndex(orgCustomDomainFk4Entity, this, "MODIFIED_BY");
		}
	}

	/**
	 * This method is used for evaluating whether the given columnValue satisfies the predicate for this Entity.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object columnValue, int operator)
	{
		// The operator codes follow the BeanPredicate factories below: 0 equal, 1 not equal, 4
		// greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3, any
		// other code, and an unknown column name all fall through to false. The ordering cases
		// cast columnValue to the column's own type, Long or Integer for STATUS. The in and not-in
		// cases cast it to a Collection, so a value of another type throws ClassCastException.
		if ("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getZcAccountId(), columnValue);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getZcAccountId(), columnValue);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long)columnValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long)columnValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long)columnValue);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long)columnValue);
				case 8 :
					return BeanPredicateUtil.in(this.getZcAccountId(), (Collection)columnValue);
				case 9 :
					return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection)columnValue);
			}
		}
		else if ("DOMAIN_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getDomainId(), columnValue);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getDomainId(), columnValue);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getDomainId(), (Long)columnValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getDomainId(), (Long)columnValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getDomainId(), (Long)columnValue);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getDomainId(), (Long)columnValue);
				case 8 :
					return BeanPredicateUtil.in(this.getDomainId(), (Collection)columnValue);
				case 9 :
					return BeanPredicateUtil.notIn(this.getDomainId(), (Collection)columnValue);
			}
		}
		else if ("STATUS".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getStatus(), columnValue);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getStatus(), columnValue);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)columnValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)columnValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer)columnValue);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getStatus(), (Integer)columnValue);
				case 8 :
					return BeanPredicateUtil.in(this.getStatus(), (Collection)columnValue);
				case 9 :
					return BeanPredicateUtil.notIn(this.getStatus(), (Collection)columnValue);
			}
		}
		else if ("CREATED_DATETIME".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getCreatedDatetime(), columnValue);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(), columnValue);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long)columnValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long)columnValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long)columnValue);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long)columnValue);
				case 8 :
					return BeanPredicateUtil.in(this.getCreatedDatetime(), (Collection)columnValue);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection)columnValue);
			}
		}
		else if ("MODIFIED_DATETIME".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getModifiedDatetime(), columnValue);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(), columnValue);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long)columnValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long)columnValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long)columnValue);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long)columnValue);
				case 8 :
					return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection)columnValue);
				case 9 :
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection)columnValue);
			}
		}
		else if ("CREATED_BY".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getCreatedBy(), columnValue);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCreatedBy(), columnValue);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long)columnValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long)columnValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long)columnValue);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long)columnValue);
				case 8 :
					return BeanPredicateUtil.in(this.getCreatedBy(), (Collection)columnValue);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection)columnValue);
			}
		}
		else if ("MODIFIED_BY".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getModifiedBy(), columnValue);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getModifiedBy(), columnValue);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long)columnValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long)columnValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long)columnValue);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long)columnValue);
				case 8 :
					return BeanPredicateUtil.in(this.getModifiedBy(), (Collection)columnValue);
				case 9 :
					return BeanPredicateUtil.notIn(this.getModifiedBy(), (Collection)columnValue);
			}
		}
		return false;
	} 

	/**
	 * Identity is ZC_ACCOUNT_ID alone. Two instances with different DOMAIN_ID, STATUS or audit
	 * values are equal when their ids match, and two instances whose ids are both null are also
	 * equal. This keeps equals consistent with hashCode, which reads only the same field.
	 */
	@Override
	public boolean equals(Object entity_obj)
	{
		if (entity_obj == null)
		{
			return false;
		}
		if (this == entity_obj)
		{
			return true;
		}
		if (!(entity_obj instanceof Org_Custom_Domain))
		{
			return false;
		}
		boolean isPassedZcAccountIdNull,
		isThisZcAccountIdNull;
		Org_Custom_Domain passedOrg_Custom_Domain = (Org_Custom_Domain)entity_obj;
		isPassedZcAccountIdNull = passedOrg_Custom_Domain.getZcAccountId() == null;
		isThisZcAccountIdNull = this.zcAccountId == null;
		if (isPassedZcAccountIdNull || isThisZcAccountIdNull)
		{
			if (isPassedZcAccountIdNull != isThisZcAccountIdNull)
			{
				return false;
			}
		}
		else
		{
			if (!passedOrg_Custom_Domain.getZcAccountId().equals(this.zcAccountId))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * The hash depends only on ZC_ACCOUNT_ID, which matches equals. The value -1 means "not yet
	 * computed". With a non-null id the result is -1 plus the id's hash, so id 5 gives 4, and
	 * later calls return that stored value. A null id keeps -1, and so does id 0 (its hash is 0).
	 * In those cases the check runs again on each call and yields the same number.
	 */
	@Override
	public int hashCode()
	{
		if (this.hashCode == -1)
		{
			if (zcAccountId != null)
			{
				this.hashCode += this.zcAccountId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		// The output looks like
		// "Org_Custom_Domain={ZC_ACCOUNT_ID=5,DOMAIN_ID=null,...,MODIFIED_BY=7}", with null fields
		// printed as "null".
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZC_ACCOUNT_ID").append(equal).append(this.getZcAccountId());
		sb.append(comma);
		sb.append("DOMAIN_ID").append(equal).append(this.getDomainId());
		sb.append(comma);
		sb.append("STATUS").append(equal).append(this.getStatus());
		sb.append(comma);
		sb.append("CREATED_DATETIME").append(equal).append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME").append(equal).append(this.getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY").append(equal).append(this.getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY").append(equal).append(this.getModifiedBy());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each of the seven columns is written as a marker byte, 'p' when the field is null or 's'
	 * when it is present. A present value follows the marker as a long, or an int for STATUS.
	 * readExternal must consume the fields in exactly this order. Adding, removing or reordering a
	 * column here without the same change there shifts every later field. parentDataSet and the
	 * four related beans are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.zcAccountId.longValue());
		}
		if(domainId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.domainId.longValue());
		}
		if(status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.status.intValue());
		}
		if(createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdDatetime.longValue());
		}
		if(modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime.longValue());
		}
		if(createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdBy.longValue());
		}
		if(modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedBy.longValue());
		}
	}

	/**
	 * This mirrors writeExternal field by field and in the same order. Any marker other than 'p'
	 * is taken as "value follows", so it must be matched by a long or, for STATUS, an int. A 'p'
	 * leaves the field as it was, which is null on an instance built by the no-argument
	 * constructor. The related beans and parentDataSet stay unset after reading.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 'p')
		{
			this.zcAccountId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.domainId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.status = in.readInt();
		}
		if (in.readByte() != 'p')
		{
			this.createdDatetime = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.modifiedDatetime = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.createdBy = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.modifiedBy = in.readLong();
		}
	}
	/**
	 * This method is used for getting the BeanPredicate for the columnName ZC_ACCOUNT_ID passed
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		// Each factory passes the same operator code that evaluate dispatches on. The In and NotIn
		// variants take a List, which evaluate reads as a Collection.
		return new BeanPredicate("Org_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,0);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName ZC_ACCOUNT_ID passed
	 */
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Org_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,4);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName ZC_ACCOUNT_ID passed
	 */
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Org_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,5);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName ZC_ACCOUNT_ID passed
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Org_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,8);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName ZC_ACCOUNT_ID passed
	 */
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Org_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,6);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName ZC_ACCOUNT_ID passed
	 */
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Org_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,7);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName ZC_ACCOUNT_ID passed
	 */
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Org_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,1);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName ZC_ACCOUNT_ID passed
	 */
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Org_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,9);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName DOMAIN_ID passed
	 */
	public static BeanPredicate domainIdEqual(Long domainId)
	{
		return new BeanPredicate("Org_Custom_Domain","DOMAIN_ID",domainId,0);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName DOMAIN_ID passed
	 */
	public static BeanPredicate domainIdGreaterThanOrEqual(Long domainId)
	{
		return new BeanPredicate("Org_Custom_Domain","DOMAIN_ID",domainId,4);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName DOMAIN_ID passed
	 */
	public static BeanPredicate domainIdGreaterThan(Long domainId)
	{
		return new BeanPredicate("Org_Custom_Domain","DOMAIN_ID",domainId,5);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName DOMAIN_ID passed
	 */
	public static BeanPredicate domainIdIn(List<Long> domainId)
	{
		return new BeanPredicate("Org_Custom_Domain","DOMAIN_ID",domainId,8);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName DOMAIN_ID passed
	 */
	public static BeanPredicate domainIdLessThanOrEqual(Long domainId)
	{
		return new BeanPredicate("Org_Custom_Domain","DOMAIN_ID",domainId,6);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName DOMAIN_ID passed
	 */
	public static BeanPredicate domainIdLessThan(Long domainId)
	{
		return new BeanPredicate("Org_Custom_Domain","DOMAIN_ID",domainId,7);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName DOMAIN_ID passed
	 */
	public static BeanPredicate domainIdNotEqual(Long domainId)
	{
		return new BeanPredicate("Org_Custom_Domain","DOMAIN_ID",domainId,1);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName DOMAIN_ID passed
	 */
	public static BeanPredicate domainIdNotIn(List<Long> domainId)
	{
		return new BeanPredicate("Org_Custom_Domain","DOMAIN_ID",domainId,9);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName STATUS passed
	 */
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Org_Custom_Domain","STATUS",status,0);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName STATUS passed
	 */
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Org_Custom_Domain","STATUS",status,4);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName STATUS passed
	 */
	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Org_Custom_Domain","STATUS",status,5);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName STATUS passed
	 */
	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Org_Custom_Domain","STATUS",status,8);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName STATUS passed
	 */
	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Org_Custom_Domain","STATUS",status,6);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName STATUS passed
	 */
	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Org_Custom_Domain","STATUS",status,7);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName STATUS passed
	 */
	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Org_Custom_Domain","STATUS",status,1);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName STATUS passed
	 */
	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Org_Custom_Domain","STATUS",status,9);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_DATETIME passed
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_DATETIME",createdDatetime,0);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_DATETIME passed
	 */
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_DATETIME",createdDatetime,4);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_DATETIME passed
	 */
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_DATETIME",createdDatetime,5);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_DATETIME passed
	 */
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_DATETIME",createdDatetime,8);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_DATETIME passed
	 */
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_DATETIME",createdDatetime,6);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_DATETIME passed
	 */
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_DATETIME",createdDatetime,7);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_DATETIME passed
	 */
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_DATETIME",createdDatetime,1);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_DATETIME passed
	 */
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_DATETIME",createdDatetime,9);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_DATETIME passed
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_DATETIME",modifiedDatetime,0);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_DATETIME passed
	 */
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_DATETIME",modifiedDatetime,4);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_DATETIME passed
	 */
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_DATETIME",modifiedDatetime,5);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_DATETIME passed
	 */
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_DATETIME",modifiedDatetime,8);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_DATETIME passed
	 */
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_DATETIME",modifiedDatetime,6);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_DATETIME passed
	 */
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_DATETIME",modifiedDatetime,7);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_DATETIME passed
	 */
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_DATETIME",modifiedDatetime,1);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_DATETIME passed
	 */
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_DATETIME",modifiedDatetime,9);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_BY passed
	 */
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_BY",createdBy,0);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_BY passed
	 */
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_BY",createdBy,4);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_BY passed
	 */
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_BY",createdBy,5);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_BY passed
	 */
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_BY",createdBy,8);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_BY passed
	 */
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_BY",createdBy,6);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_BY passed
	 */
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_BY",createdBy,7);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_BY passed
	 */
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_BY",createdBy,1);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName CREATED_BY passed
	 */
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Org_Custom_Domain","CREATED_BY",createdBy,9);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_BY passed
	 */
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_BY",modifiedBy,0);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_BY passed
	 */
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_BY",modifiedBy,4);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_BY passed
	 */
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_BY",modifiedBy,5);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_BY passed
	 */
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_BY",modifiedBy,8);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_BY passed
	 */
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_BY",modifiedBy,6);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_BY passed
	 */
	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_BY",modifiedBy,7);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_BY passed
	 */
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_BY",modifiedBy,1);
	}

	/**
	 * This method is used for getting the BeanPredicate for the columnName MODIFIED_BY passed
	 */
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Org_Custom_Domain","MODIFIED_BY",modifiedBy,9);
	}

	/**
	 * In the forward joins the referenced table is the base and Org_Custom_Domain is the
	 * referencing side. The base and ref column arrays pair up by position.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Org_Custom_Domain",baseColumns,refColumns,joinType);
	}
	/**
	 * The reversed form swaps the sides, making Org_Custom_Domain the base. The column pairing
	 * stays the same, ZC_ACCOUNT_ID to ZC_ACCOUNT_ID.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Org_Custom_Domain","ZC_Account",baseColumns,refColumns,joinType);
	}
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		// A null or empty alias falls back to the plain table name. Any other alias is used as
		// given.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("ZC_Account") : new Table("ZC_Account",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Org_Custom_Domain") : new Table("Org_Custom_Domain",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		// In the reversed variants refTableAlias names the referenced table and baseTableAlias
		// names Org_Custom_Domain, the opposite of the forward variants.
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("ZC_Account") : new Table("ZC_Account",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Org_Custom_Domain") : new Table("Org_Custom_Domain",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * DOMAIN_ID in this table pairs with MY_DOMAIN_ID in My_Domains. The names differ, so the two
	 * arrays are not interchangeable.
	 */
	public static Join getDomainIdJoin(int joinType)
	{
		String[] baseColumns = {"MY_DOMAIN_ID"};
		String[] refColumns = {"DOMAIN_ID"};
		return new Join("My_Domains","Org_Custom_Domain",baseColumns,refColumns,joinType);
	}
	public static Join getReversedDomainIdJoin(int joinType)
	{
		String[] refColumns = {"MY_DOMAIN_ID"};
		String[] baseColumns = {"DOMAIN_ID"};
		return new Join("Org_Custom_Domain","My_Domains",baseColumns,refColumns,joinType);
	}
	public static Join getDomainIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"MY_DOMAIN_ID"};
		String[] refColumns = {"DOMAIN_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("My_Domains") : new Table("My_Domains",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Org_Custom_Domain") : new Table("Org_Custom_Domain",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedDomainIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"MY_DOMAIN_ID"};
		String[] baseColumns = {"DOMAIN_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("My_Domains") : new Table("My_Domains",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Org_Custom_Domain") : new Table("Org_Custom_Domain",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * CREATED_BY and MODIFIED_BY each join to MyUsers.USER_ID. Using both joins in one query needs
	 * distinct aliases for the two MyUsers tables.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		return new Join("MyUsers","Org_Custom_Domain",baseColumns,refColumns,joinType);
	}
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		return new Join("Org_Custom_Domain","MyUsers",baseColumns,refColumns,joinType);
	}
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Org_Custom_Domain") : new Table("Org_Custom_Domain",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Org_Custom_Domain") : new Table("Org_Custom_Domain",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		return new Join("MyUsers","Org_Custom_Domain",baseColumns,refColumns,joinType);
	}
	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		return new Join("Org_Custom_Domain","MyUsers",baseColumns,refColumns,joinType);
	}
	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Org_Custom_Domain") : new Table("Org_Custom_Domain",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Org_Custom_Domain") : new Table("Org_Custom_Domain",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
