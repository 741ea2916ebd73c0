/*
 * Represents one row of the Service_Account table as an in-memory entity with five nullable
 * columns, and converts it to and from persistence Rows, EntityRows, Criteria and Java
 * serialization. Column values enter through the update methods or setters and leave through the
 * getters, get, toString and writeExternal. updateRelations then reads the SERVICE_ID and
 * ACCOUNT_ID values and uses the parent EntityDataSet to find and attach the matching
 * Platform_Service and Account entities. Static factories build BeanPredicates and Joins for the
 * same table, using one shared set of operator codes that evaluate also interprets.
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
 * Equality and hashing depend only on SERVICE_ACCOUNT_ID. The entity is also Externalizable, so
 * the public no-argument constructor must stay for deserialization.
 */
public class Service_Account implements Entity, Externalizable
{
	static final long serialVersionUID = 1276395631L;

	/**
	 * A value of -1 means no hash has been computed yet, and every constructor resets it to that
	 * value. hashCode() fills the cache lazily from serviceAccountId.
	 */
	private int hashCode = -1;
	/**
	 * updateRelations needs this data set to find referenced entities and to register relation
	 * indexes. It must be set before that method runs while either foreign key is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Service_Account()
	{
		hashCode = -1;
	}

	/**
	 * Binds the entity to its owning data set and leaves every column null until update or the
	 * setters fill it.
	 */
	public Service_Account(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the five column values from source into a new entity owned by parentDataSet. The
	 * referenced beans serviceIdBean and accountIdBean are not copied, so the copy needs its own
	 * updateRelations call to get them.
	 */
	public Service_Account(EntityDataSet parentDataSet, Service_Account source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.serviceAccountId = source.getServiceAccountId();
		this.serviceId = source.getServiceId();
		this.accountId = source.getAccountId();
		this.clientApplicationId = source.getClientApplicationId();
		this.accountCreationDate = source.getAccountCreationDate();
	}

	/**
	 * Value key built from SERVICE_ACCOUNT_ID alone, used to look entities up by primary key
	 * inside an EntityDataSet.
	 */
	public static class ServiceAccountEntityKey implements EntityKey
	{
		private final long serviceAccountId;
		private final int hashCode;

		public ServiceAccountEntityKey(
			long serviceAccountId
		)
		{
			this.serviceAccountId = serviceAccountId;
			// The hash is fixed at construction because the id is final. For example, id 42 gives
			// Long.hashCode(42) = 42.
			this.hashCode = Long.hashCode(serviceAccountId);
		}
		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}

			// The exact class check means an instance of any subclass never equals a
			// ServiceAccountEntityKey, even when the ids match.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}

			ServiceAccountEntityKey passedEntityKey = (ServiceAccountEntityKey) object;
			if (this.serviceAccountId != passedEntityKey.serviceAccountId)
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
			// Renders as the bracketed id, for example "[42]".
			return "[" + this.serviceAccountId + "]";
		}
	}

	/**
	 * Delegates to the copy constructor, so the same rule applies: column values are carried over
	 * but referenced beans are not.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Service_Account(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Service_Account";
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
	 * Builds a new key each call from the current id value, so a key taken before
	 * setServiceAccountId no longer matches the entity after the id changes.
	 */
	public EntityKey getPrimaryKey()
	{
		return new ServiceAccountEntityKey(this.serviceAccountId);
	}
	
	/**
	 * This method returns a row object with primary key set
	 */
	public Row getRowWithPK()
	{
		// Only the primary-key column is set on this Row. It identifies the record, but it does
		// not carry the other four values.
		Row row = new Row("Service_Account");
		row.set("SERVICE_ACCOUNT_ID", this.serviceAccountId);
		return row;
	}
	
	/**
	 * This method returns a criteria object with primary key
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column SERVICE_ACCOUNT_IDColumn = new Column("Service_Account", "SERVICE_ACCOUNT_ID");
		// Operator 0 is the equality code, the same one that serviceAccountIdEqual and evaluate
		// treat as "equal". The criteria therefore matches SERVICE_ACCOUNT_ID = current id.
		pkCriteria = new Criteria(SERVICE_ACCOUNT_IDColumn, this.serviceAccountId, 0);
		return pkCriteria;
	}

	/**
	 * The primary key has a single column. Both isPrimaryKey and getPKColumnDetails read this
	 * array.
	 */
	private static String[] pkColumns = {"SERVICE_ACCOUNT_ID"};
	
	
	/**
	 * All five column fields are boxed, so null stands for an absent or unset value.
	 * writeExternal, equals and the relation lookup all branch on that null.
	 */
	private Long serviceAccountId;
	private Long serviceId;
	private Long accountId;
	private Long clientApplicationId;
	private Timestamp accountCreationDate;
	
	// ReferencedBeans

	private Platform_Service serviceIdBean;
	/**
	 * This field and serviceIdBean hold the entities resolved by updateRelations or set directly.
	 * Neither is written by writeExternal nor copied by getCopy.
	 */
	private Account accountIdBean;
	/**
	 * Returns the static array itself rather than a copy, so any write to its elements changes
	 * what isPrimaryKey accepts for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name appears in pkColumns. A call with no arguments
	 * returns true because the loop never runs. Repeated names are accepted. For example,
	 * ("SERVICE_ACCOUNT_ID", "SERVICE_ID") returns false at the second name.
	 */
	public static boolean isPrimaryKey(String... columnNameList)
	{
		for(int i = 0; i < columnNameList.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNameList[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Column names must match exactly, including case. An unknown name returns null, which a
	 * caller cannot tell apart from a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("SERVICE_ACCOUNT_ID".equals(columnName))
		{
			return this.getServiceAccountId();
		}
		else if("SERVICE_ID".equals(columnName))
		{
			return this.getServiceId();
		}
		else if("ACCOUNT_ID".equals(columnName))
		{
			return this.getAccountId();
		}
		else if("CLIENT_APPLICATION_ID".equals(columnName))
		{
			return this.getClientApplicationId();
		}
		else if("ACCOUNT_CREATION_DATE".equals(columnName))
		{
			return this.getAccountCreationDate();
		}
		return null;
	}
	
	public void setServiceAccountId(Long serviceAccountId)
	{
		this.serviceAccountId = serviceAccountId;
	}
	public Long getServiceAccountId()
	{
		return this.serviceAccountId;
	}
	
	public void setServiceId(Long serviceId)
	{
		this.serviceId = serviceId;
	}
	public Long getServiceId()
	{
		return this.serviceId;
	}
	
	public void setAccountId(Long accountId)
	{
		this.accountId = accountId;
	}
	public Long getAccountId()
	{
		return this.accountId;
	}
	
	public void setClientApplicationId(Long clientApplicationId)
	{
		this.clientApplicationId = clientApplicationId;
	}
	public Long getClientApplicationId()
	{
		return this.clientApplicationId;
	}
	
	public void setAccountCreationDate(Timestamp accountCreationDate)
	{
		this.accountCreationDate = accountCreationDate;
	}
	public Timestamp getAccountCreationDate()
	{
		return this.accountCreationDate;
	}
	
	public void setServiceIdBean(Platform_Service serviceIdBean) 
	{
		this.serviceIdBean = serviceIdBean;
		}
	public Platform_Service getServiceIdBean()
	{
		return this.serviceIdBean;
	}
	
	public void setAccountIdBean(Account accountIdBean) 
	{
		this.accountIdBean = accountIdBean;
		}
	public Account getAccountIdBean()
	{
		return this.accountIdBean;
	}
	
	/**
	 * Wraps the single id predicate in an all-of predicate, so the result holds exactly when the
	 * id predicate holds.
	 */
	public static Predicate getPKPredicate(Long serviceAccountId)
	{
		Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[] {
			Service_Account.serviceAccountIdEqual(serviceAccountId)
		});
		return pkPredicate;
	}
	/**
	 * A null row is ignored without error. A Row from another table throws before any field
	 * changes. Each column value is cast to its field type, so a value of the wrong Java type
	 * raises ClassCastException partway through and leaves the earlier fields already updated.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// The check uses the Row's original table name, so a Row for the same table passes it.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setServiceAccountId((Long) row.get("SERVICE_ACCOUNT_ID"));
		this.setServiceId((Long) row.get("SERVICE_ID"));
		this.setAccountId((Long) row.get("ACCOUNT_ID"));
		this.setClientApplicationId((Long) row.get("CLIENT_APPLICATION_ID"));
		this.setAccountCreationDate((Timestamp) row.get("ACCOUNT_CREATION_DATE"));
	}
	/**
	 * Reads columns by position, and positions 0 to 4 must follow the order SERVICE_ACCOUNT_ID,
	 * SERVICE_ID, ACCOUNT_ID, CLIENT_APPLICATION_ID, ACCOUNT_CREATION_DATE. A null row is ignored,
	 * and a row for another table throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all five values are copied without checking each position
		// separately.
		if(row.allColumnValuesPresent()) 
		{
			this.setServiceAccountId((Long) row.get(0));
			this.setServiceId((Long) row.get(1));
			this.setAccountId((Long) row.get(2));
			this.setClientApplicationId((Long) row.get(3));
			this.setAccountCreationDate((Timestamp) row.get(4));
		}
		else
		{
			// For a partial row, only the positions reported present are written. Every other
			// field keeps its current value, so an EntityRow holding only position 2 changes
			// accountId alone.
			if(row.isColumnValuePresent(0))
			{
				this.setServiceAccountId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setServiceId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setAccountId((Long) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setClientApplicationId((Long) row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setAccountCreationDate((Timestamp) row.get(4));
			}
		}
	}
	/**
	 * Resolves each non-null foreign key to its entity in the parent data set, then attaches it
	 * through the bean setter and registers the link under the column name. A key that finds no
	 * entity leaves that bean unchanged, including any bean set earlier. Calling this method again
	 * for the same keys repeats the relation-index registration.
	 */
	public void updateRelations()
	{
		Platform_Service serviceAccountFkEntity = null;
		if(serviceId != null) 
		{
			// If SERVICE_ID is the primary key of Platform_Service, the lookup goes by entity key.
			// Otherwise the data set is searched with an equality predicate on that column.
			if(Platform_Service.isPrimaryKey("SERVICE_ID"))
			{
				Platform_Service.PlatformServiceEntityKey key = new Platform_Service.PlatformServiceEntityKey(serviceId);
				serviceAccountFkEntity = (Platform_Service)this.parentDataSet.getEntity("Platform_Service", key);
			}
			else
			{
				BeanPredicate serviceAccountFkPredicate = Platform_Service.serviceIdEqual(serviceId);
				serviceAccountFkEntity = (Platform_Service)this.parentDataSet.getEntity(serviceAccountFkPredicate);
			}
		}
		// Only an entity that was found gets attached and indexed. A null serviceId, or a lookup
		// that returns null, skips both steps.
		if(serviceAccountFkEntity != null)
		{
			
			this.setServiceIdBean(serviceAccountFkEntity);
			this.parentDataSet.updateRelationIndex(serviceAccountFkEntity, this, "SERVICE_ID");
		}
		Account serviceAccountFk2Entity = null;
		if(accountId != null) 
		{
			// Uses the same rule as the service lookup: a key lookup when ACCOUNT_ID is Account's
			// primary key, and a predicate search otherwise.
			if(Account.isPrimaryKey("ACCOUNT_ID"))
			{
				Account.AccountEntityKey key = new Account.AccountEntityKey(accountId);
				serviceAccountFk2Entity = (Account)this.parentDataSet.getEntity("Account", key);
			}
			else
			{
				BeanPredicate serviceAccountFk2Predicate = Account.accountIdEqual(accountId);
				serviceAccountFk2Entity = (Account)this.parentDataSet.getEntity(serviceAccountFk2Predicate);
			}
		}
		if(serviceAccountFk2Entity != null)
		{
			
			this.setAccountIdBean(serviceAccountFk2Entity);
			this.parentDataSet.updateRelationIndex(serviceAccountFk2Entity, this, "ACCOUNT_ID");
		}
	}
	/**
	 * Compares one column of this entity with value using the numeric operator codes 0 equal, 1
	 * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. For
	 * codes 4 to 7 the value is cast to the column's type, and for 8 and 9 it is cast to a
	 * Collection, so a value of another type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("SERVICE_ACCOUNT_ID".equals(columnName))
		{
			// Codes 2 and 3, like any code not listed in this switch, match no case and reach the
			// final return false.
			switch(operator)
			{
				case 0:
						return BeanPredicateUtil.equal(this.getServiceAccountId(), value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getServiceAccountId(), value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getServiceAccountId(), (Long) value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getServiceAccountId(), (Long) value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getServiceAccountId(), (Long) value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getServiceAccountId(), (Long) value);
				case 8:
						return BeanPredicateUtil.in(this.getServiceAccountId(), (Collection) value);
				case 9:
						return BeanPredicateUtil.notIn(this.getServiceAccountId(), (Collection) value);
			}
		}
		else if("SERVICE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
						return BeanPredicateUtil.equal(this.getServiceId(), value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getServiceId(), value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(), (Long) value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getServiceId(), (Long) value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getServiceId(), (Long) value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getServiceId(), (Long) value);
				case 8:
						return BeanPredicateUtil.in(this.getServiceId(), (Collection) value);
				case 9:
						return BeanPredicateUtil.notIn(this.getServiceId(), (Collection) value);
			}
		}
		else if("ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
						return BeanPredicateUtil.equal(this.getAccountId(), value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getAccountId(), value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getAccountId(), (Long) value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getAccountId(), (Long) value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getAccountId(), (Long) value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getAccountId(), (Long) value);
				case 8:
						return BeanPredicateUtil.in(this.getAccountId(), (Collection) value);
				case 9:
						return BeanPredicateUtil.notIn(this.getAccountId(), (Collection) value);
			}
		}
		else if("CLIENT_APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
						return BeanPredicateUtil.equal(this.getClientApplicationId(), value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getClientApplicationId(), value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getClientApplicationId(), (Long) value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getClientApplicationId(), (Long) value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getClientApplicationId(), (Long) value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getClientApplicationId(), (Long) value);
				case 8:
						return BeanPredicateUtil.in(this.getClientApplicationId(), (Collection) value);
				case 9:
						return BeanPredicateUtil.notIn(this.getClientApplicationId(), (Collection) value);
			}
		}
		else if("ACCOUNT_CREATION_DATE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
						return BeanPredicateUtil.equal(this.getAccountCreationDate(), value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getAccountCreationDate(), value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getAccountCreationDate(), (Timestamp) value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getAccountCreationDate(), (Timestamp) value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getAccountCreationDate(), (Timestamp) value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getAccountCreationDate(), (Timestamp) value);
				case 8:
						return BeanPredicateUtil.in(this.getAccountCreationDate(), (Collection) value);
				case 9:
						return BeanPredicateUtil.notIn(this.getAccountCreationDate(), (Collection) value);
			}
		}
		// Reached for an unknown column name or an operator code with no case, and in both
		// situations the method answers false.
		return false;
	}
	
    /**
     * Identity rests on SERVICE_ACCOUNT_ID alone. Two entities with the same id are equal even
     * when their other columns differ. Two entities whose ids are both null are also equal. Any
     * subclass instance passes the instanceof check.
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
		
		if (!(object instanceof Service_Account))
		{
			return false;
		}
		
		Service_Account passedService_Account = (Service_Account) object;
		boolean isPassedServiceAccountIdNull = passedService_Account.getServiceAccountId() == null;
		boolean isThisServiceAccountIdNull = this.serviceAccountId == null;
		// When both ids are present, their values are compared. When only one is null, the
		// entities are unequal. When both are null, the code falls through to true.
		if(!isPassedServiceAccountIdNull && !isThisServiceAccountIdNull)
		{
			if(!passedService_Account.getServiceAccountId().equals(this.serviceAccountId))
			{
				return false;
			}
		}
		else if(isPassedServiceAccountIdNull != isThisServiceAccountIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * The hash is computed once and cached, starting from -1 and adding the id's hash. For
	 * example, id 42 gives -1 + 42 = 41. A null id leaves the result at -1, and a result of -1 is
	 * recomputed on every call.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.serviceAccountId != null)
			{
				this.hashCode += this.serviceAccountId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces the table name followed by every column in braces, with null values printed as
	 * "null". For example, id 5 with all other columns null gives
	 * Service_Account={SERVICE_ACCOUNT_ID=5,SERVICE_ID=null,ACCOUNT_ID=null,CLIENT_APPLICATION_ID=null,ACCOUNT_CREATION_DATE=null}.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SERVICE_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getServiceAccountId());
		sb.append(comma);
		sb.append("SERVICE_ID");
		sb.append(equal);
		sb.append(this.getServiceId());
		sb.append(comma);
		sb.append("ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getAccountId());
		sb.append(comma);
		sb.append("CLIENT_APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getClientApplicationId());
		sb.append(comma);
		sb.append("ACCOUNT_CREATION_DATE");
		sb.append(equal);
		sb.append(this.getAccountCreationDate());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the five columns in a fixed order. Each column gets a one-byte marker, 'p' for null
	 * or 's' followed by the value. readExternal must read them in the same order. Referenced
	 * beans and the parent data set are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		
		if(this.serviceAccountId == null)
		{
			// A null value gets only the 'p' marker and no payload, which lets the reader skip
			// straight to the next column.
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.serviceAccountId);
		}
		if(this.serviceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.serviceId);
		}
		if(this.accountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.accountId);
		}
		if(this.clientApplicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.clientApplicationId);
		}
		if(this.accountCreationDate == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The timestamp is written as a serialized object, while the four ids use the fixed
			// eight-byte long form.
			out.writeObject(this.accountCreationDate);
		}
	}
	/**
	 * Reads the markers in the same column order as writeExternal. Any byte other than 'p' counts
	 * as "value follows". Columns whose marker is 'p' keep the value they already had, which is
	 * null on a new instance.
	 */
	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.serviceAccountId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.serviceId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.accountId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.clientApplicationId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.accountCreationDate = (Timestamp) in.readObject();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate for one Service_Account column. The last argument
	 * is the operator code that evaluate also uses, so the Equal factories pass 0 and the NotIn
	 * factories pass 9.
	 */
	public static BeanPredicate serviceAccountIdEqual(Long serviceAccountId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ACCOUNT_ID", serviceAccountId, 0);
	}
	public static BeanPredicate serviceAccountIdGreaterThanOrEqual(Long serviceAccountId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ACCOUNT_ID", serviceAccountId, 4);
	}
	public static BeanPredicate serviceAccountIdGreaterThan(Long serviceAccountId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ACCOUNT_ID", serviceAccountId, 5);
	}
	/**
	 * The In and NotIn factories take a List, which fits the Collection cast that evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate serviceAccountIdIn(List<Long> serviceAccountId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ACCOUNT_ID", serviceAccountId, 8);
	}
	public static BeanPredicate serviceAccountIdLessThanOrEqual(Long serviceAccountId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ACCOUNT_ID", serviceAccountId, 6);
	}
	public static BeanPredicate serviceAccountIdLessThan(Long serviceAccountId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ACCOUNT_ID", serviceAccountId, 7);
	}
	public static BeanPredicate serviceAccountIdNotEqual(Long serviceAccountId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ACCOUNT_ID", serviceAccountId, 1);
	}
	public static BeanPredicate serviceAccountIdNotIn(List<Long> serviceAccountId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ACCOUNT_ID", serviceAccountId, 9);
	}
	public static BeanPredicate serviceIdEqual(Long serviceId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ID", serviceId, 0);
	}
	public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ID", serviceId, 4);
	}
	public static BeanPredicate serviceIdGreaterThan(Long serviceId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ID", serviceId, 5);
	}
	public static BeanPredicate serviceIdIn(List<Long> serviceId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ID", serviceId, 8);
	}
	public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ID", serviceId, 6);
	}
	public static BeanPredicate serviceIdLessThan(Long serviceId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ID", serviceId, 7);
	}
	public static BeanPredicate serviceIdNotEqual(Long serviceId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ID", serviceId, 1);
	}
	public static BeanPredicate serviceIdNotIn(List<Long> serviceId)
	{
		return new BeanPredicate("Service_Account", "SERVICE_ID", serviceId, 9);
	}
	public static BeanPredicate accountIdEqual(Long accountId)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_ID", accountId, 0);
	}
	public static BeanPredicate accountIdGreaterThanOrEqual(Long accountId)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_ID", accountId, 4);
	}
	public static BeanPredicate accountIdGreaterThan(Long accountId)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_ID", accountId, 5);
	}
	public static BeanPredicate accountIdIn(List<Long> accountId)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_ID", accountId, 8);
	}
	public static BeanPredicate accountIdLessThanOrEqual(Long accountId)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_ID", accountId, 6);
	}
	public static BeanPredicate accountIdLessThan(Long accountId)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_ID", accountId, 7);
	}
	public static BeanPredicate accountIdNotEqual(Long accountId)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_ID", accountId, 1);
	}
	public static BeanPredicate accountIdNotIn(List<Long> accountId)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_ID", accountId, 9);
	}
	public static BeanPredicate clientApplicationIdEqual(Long clientApplicationId)
	{
		return new BeanPredicate("Service_Account", "CLIENT_APPLICATION_ID", clientApplicationId, 0);
	}
	public static BeanPredicate clientApplicationIdGreaterThanOrEqual(Long clientApplicationId)
	{
		return new BeanPredicate("Service_Account", "CLIENT_APPLICATION_ID", clientApplicationId, 4);
	}
	public static BeanPredicate clientApplicationIdGreaterThan(Long clientApplicationId)
	{
		return new BeanPredicate("Service_Account", "CLIENT_APPLICATION_ID", clientApplicationId, 5);
	}
	public static BeanPredicate clientApplicationIdIn(List<Long> clientApplicationId)
	{
		return new BeanPredicate("Service_Account", "CLIENT_APPLICATION_ID", clientApplicationId, 8);
	}
	public static BeanPredicate clientApplicationIdLessThanOrEqual(Long clientApplicationId)
	{
		return new BeanPredicate("Service_Account", "CLIENT_APPLICATION_ID", clientApplicationId, 6);
	}
	public static BeanPredicate clientApplicationIdLessThan(Long clientApplicationId)
	{
		return new BeanPredicate("Service_Account", "CLIENT_APPLICATION_ID", clientApplicationId, 7);
	}
	public static BeanPredicate clientApplicationIdNotEqual(Long clientApplicationId)
	{
		return new BeanPredicate("Service_Account", "CLIENT_APPLICATION_ID", clientApplicationId, 1);
	}
	public static BeanPredicate clientApplicationIdNotIn(List<Long> clientApplicationId)
	{
		return new BeanPredicate("Service_Account", "CLIENT_APPLICATION_ID", clientApplicationId, 9);
	}
	public static BeanPredicate accountCreationDateEqual(Timestamp accountCreationDate)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_CREATION_DATE", accountCreationDate, 0);
	}
	public static BeanPredicate accountCreationDateGreaterThanOrEqual(Timestamp accountCreationDate)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_CREATION_DATE", accountCreationDate, 4);
	}
	public static BeanPredicate accountCreationDateGreaterThan(Timestamp accountCreationDate)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_CREATION_DATE", accountCreationDate, 5);
	}
	public static BeanPredicate accountCreationDateIn(List<Timestamp> accountCreationDate)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_CREATION_DATE", accountCreationDate, 8);
	}
	public static BeanPredicate accountCreationDateLessThanOrEqual(Timestamp accountCreationDate)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_CREATION_DATE", accountCreationDate, 6);
	}
	public static BeanPredicate accountCreationDateLessThan(Timestamp accountCreationDate)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_CREATION_DATE", accountCreationDate, 7);
	}
	public static BeanPredicate accountCreationDateNotEqual(Timestamp accountCreationDate)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_CREATION_DATE", accountCreationDate, 1);
	}
	public static BeanPredicate accountCreationDateNotIn(List<Timestamp> accountCreationDate)
	{
		return new BeanPredicate("Service_Account", "ACCOUNT_CREATION_DATE", accountCreationDate, 9);
	}
	/**
	 * 
	 * This method returns a Join with SERVICE_ID
	 * @param joinType join to be performed
	 */
	public static Join getServiceIdJoin(int joinType)
	{
		// Joins Platform_Service as the base table to Service_Account as the referenced table,
		// matching SERVICE_ID to SERVICE_ID. The reversed form swaps the two table roles.
		String[] baseColumns = {"SERVICE_ID"};
		String[] refColumns = {"SERVICE_ID"};
		return new Join("Platform_Service", "Service_Account", baseColumns, refColumns, joinType);
	}
	/**
	 * This methods returns reversed Join with SERVICE_ID
	 * @param joinType join to be performed
	 */
	public static Join getReversedServiceIdJoin(int joinType)
	{
		// Service_Account becomes the base table and Platform_Service the referenced one, and both
		// sides still join on SERVICE_ID.
		String[] refColumns = {"SERVICE_ID"};
		String[] baseColumns = {"SERVICE_ID"};
		return new Join("Service_Account", "Platform_Service", baseColumns, refColumns, joinType);
	}
	/**
	 * 
	 * This method returns a Join with SERVICE_ID
	 * @param joinType join to be performed
	 * @param baseTableAlias alias for base table name
	 * @param refTableAlias alias for reference table name
	 */
	public static Join getServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"SERVICE_ID"};
		String[] refColumns = {"SERVICE_ID"};
		Table baseTable = null;
		// A null or empty alias falls back to the bare table name. Only a non-empty alias is
		// attached to the Table.
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Platform_Service");
		}
		else
		{
			baseTable = new Table("Platform_Service", baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Account");
		}
		else
		{
			refTable = new Table("Service_Account", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * This methods returns reversed Join with SERVICE_ID
	 * @param joinType join to be performed
	 * @param baseTableAlias alias for base table name
	 * @param refTableAlias alias for reference table name
	 */
	public static Join getReversedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"SERVICE_ID"};
		String[] baseColumns = {"SERVICE_ID"};
		// Each alias follows its role, not its table: in this reversed join, refTableAlias names
		// Platform_Service and baseTableAlias names Service_Account.
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("Platform_Service");
		}
		else
		{
			refTable = new Table("Platform_Service", refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Account");
		}
		else
		{
			baseTable = new Table("Service_Account", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * 
	 * This method returns a Join with ACCOUNT_ID
	 * @param joinType join to be performed
	 */
	public static Join getAccountIdJoin(int joinType)
	{
		// Joins Account as the base table to Service_Account as the referenced table on
		// ACCOUNT_ID, which mirrors the service join.
		String[] baseColumns = {"ACCOUNT_ID"};
		String[] refColumns = {"ACCOUNT_ID"};
		return new Join("Account", "Service_Account", baseColumns, refColumns, joinType);
	}
	/**
	 * This methods returns reversed Join with ACCOUNT_ID
	 * @param joinType join to be performed
	 */
	public static Join getReversedAccountIdJoin(int joinType)
	{
		// Service_Account becomes the base table and Account the referenced one, still matched on
		// ACCOUNT_ID.
		String[] refColumns = {"ACCOUNT_ID"};
		String[] baseColumns = {"ACCOUNT_ID"};
		return new Join("Service_Account", "Account", baseColumns, refColumns, joinType);
	}
	/**
	 * 
	 * This method returns a Join with ACCOUNT_ID
	 * @param joinType join to be performed
	 * @param baseTableAlias alias for base table name
	 * @param refTableAlias alias for reference table name
	 */
	public static Join getAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ACCOUNT_ID"};
		String[] refColumns = {"ACCOUNT_ID"};
		Table baseTable = null;
		// As in the service join, a null or empty alias leaves the table unaliased.
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Account");
		}
		else
		{
			baseTable = new Table("Account", baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Account");
		}
		else
		{
			refTable = new Table("Service_Account", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * This methods returns reversed Join with ACCOUNT_ID
	 * @param joinType join to be performed
	 * @param baseTableAlias alias for base table name
	 * @param refTableAlias alias for reference table name
	 */
	public static Join getReversedAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"ACCOUNT_ID"};
		String[] baseColumns = {"ACCOUNT_ID"};
		// Here refTableAlias applies to Account and baseTableAlias to Service_Account, following
		// the reversed roles.
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("Account");
		}
		else
		{
			refTable = new Table("Account", refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Account");
		}
		else
		{
			baseTable = new Table("Service_Account", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
}
