/*
 * Maps one row of the Client_Details table onto a bean with seven nullable column fields keyed by
 * CLIENT_ID, plus an optional linked ZC_Account bean. Values come in through the two update
 * methods: from a persistence Row by column name, or from an EntityRow by column position. They go
 * out through get, toString and the Externalizable stream methods. Once values are loaded and
 * parentDataSet is set, updateRelations finds the ZC_Account with the matching ZC_ACCOUNT_ID and
 * records the link in the data set. The static factories build BeanPredicate filters whose integer
 * operator codes are the codes evaluate switches on, and the Join builders describe the
 * ZC_ACCOUNT_ID join between the two tables.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Client_Details implements Entity, Externalizable
{
	/**
	 * The stream's class descriptor carries this value even for Externalizable classes, so
	 * changing it stops streams written with the old value from being read back.
	 */
	static final long serialVersionUID = 583566914L;
	
	/**
	 * Cache for hashCode(); -1 means not yet computed, and every constructor resets it to that
	 * value.
	 */
	private int hashCode = -1;

	/**
	 * The data set this entity belongs to; updateRelations reads it to find the referenced
	 * ZC_Account, so it must be set before that call whenever zcAccountId is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization creates the object through this public no-arg constructor and
	 * then calls readExternal, so it must stay public and take no arguments; parentDataSet stays
	 * null until setParentDataSet is called.
	 */
	public Client_Details()
	{
		hashCode = -1;
	}

	public Client_Details(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the seven column values; zcAccountIdBean is not copied, so the copy has no
	 * resolved ZC_Account until updateRelations runs against the new parentDataSet. All copied
	 * values are Long or String, so the two objects share no mutable state.
	 */
	public Client_Details(EntityDataSet parentDataSet, Client_Details clientDetails)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.clientId = clientDetails.getClientId();
		this.clientSpaceId = clientDetails.getClientSpaceId();
		this.clientEmailId = clientDetails.getClientEmailId();
		this.status = clientDetails.getStatus();
		this.createdDatetime = clientDetails.getCreatedDatetime();
		this.zcAccountId = clientDetails.getZcAccountId();
		this.orgName = clientDetails.getOrgName();
	}

	/**
	 * Value-type key used to look up Client_Details entities by CLIENT_ID in an EntityDataSet. Two
	 * keys are equal exactly when their clientId values match, and the hash is computed once in
	 * the constructor.
	 */
	public static class ClientDetailsEntityKey implements Entity.EntityKey
	{
		private final int hashCode;

		private final long clientId;
		
		/**
		 * A primitive long, so a Client_Details with a null clientId cannot produce a key:
		 * auto-unboxing in getPrimaryKey throws NullPointerException.
		 */
		public ClientDetailsEntityKey(long clientId)
		{
			this.clientId = clientId;
			hashCode =	Long.hashCode(clientId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Uses an exact class comparison rather than instanceof, so a subclass key never
			// equals a base-class key even when clientId matches.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			ClientDetailsEntityKey passedEntityKey = (ClientDetailsEntityKey)object;
			if(clientId != passedEntityKey.clientId)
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

		/**
		 * For example, clientId 42 prints as [42].
		 */
		public String toString()
		{
			return  "[" + clientId +  "]";
		}
	}

	/**
	 * Delegates to the copy constructor, so the returned entity carries the same column values but
	 * is attached to the given data set and has no ZC_Account bean yet.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Client_Details(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Client_Details";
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
	 * Builds a new key on every call; it depends only on clientId, so keys from two calls are
	 * equal while clientId is unchanged.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new ClientDetailsEntityKey(clientId);
	}

	/**
	 * The Row holds only the CLIENT_ID value, which is enough to identify the record for key-based
	 * persistence operations.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Client_Details");
		row.set("CLIENT_ID", clientId);
		return row;
	}

	/**
	 * Matches on CLIENT_ID with operator 0, the same code clientIdEqual passes to BeanPredicate.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column CLIENT_IDColumn = new Column("Client_Details", "CLIENT_ID");
		pkCriteria = new Criteria(CLIENT_IDColumn, clientId, 0);
		return pkCriteria;
	}

	/**
	 * The single primary-key column name; isPrimaryKey and getPKColumnDetails both read this
	 * array.
	 */
	private static String[] pkColumns = new String[] {"CLIENT_ID"};
	private Long clientId;
	private Long clientSpaceId;
	private String clientEmailId;
	private String status;
	private Long createdDatetime;
	private Long zcAccountId;
	private String orgName;
	/**
	 * Resolved ZC_Account for zcAccountId; it is filled by updateRelations or setZcAccountIdBean,
	 * and the update methods, equals and the stream methods never touch it.
	 */
	private ZC_Account zcAccountIdBean;

	/**
	 * Returns the static array itself, not a copy, so writing into it changes what isPrimaryKey
	 * accepts for every instance.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns. isPrimaryKey("CLIENT_ID") is true,
	 * while isPrimaryKey("CLIENT_ID", "STATUS") stops at STATUS and returns false. With no
	 * arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0; i < keys.length; i++)
		{
			if(ArrayUtils.contains(pkColumns, keys[i]) == false)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Column names are compared case-sensitively with the constant on the left, so a null or
	 * unknown name falls through and returns null, the same result as a column whose value is
	 * null.
	 */
	public Object get(String columnName)
	{
		if("CLIENT_ID".equals(columnName))
		{
			return getClientId();
		}
		else if("CLIENT_SPACE_ID".equals(columnName))
		{
			return getClientSpaceId();
		}
		else if("CLIENT_EMAIL_ID".equals(columnName))
		{
			return getClientEmailId();
		}
		else if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		else if("ORG_NAME".equals(columnName))
		{
			return getOrgName();
		}
		return null;
	}

	public void setClientId(Long clientId)
	{
		this.clientId = clientId;
	}

	public Long getClientId()
	{
		return clientId;
	}

	public void setClientSpaceId(Long clientSpaceId)
	{
		this.clientSpaceId = clientSpaceId;
	}

	public Long getClientSpaceId()
	{
		return clientSpaceId;
	}

	public void setClientEmailId(String clientEmailId)
	{
		this.clientEmailId = clientEmailId;
	}

	public String getClientEmailId()
	{
		return clientEmailId;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getStatus()
	{
		return status;
	}

	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime()
	{
		return createdDatetime;
	}

	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId()
	{
		return zcAccountId;
	}

	public void setOrgName(String orgName)
	{
		this.orgName = orgName;
	}

	public String getOrgName()
	{
		return orgName;
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;
	}

	/**
	 * Wraps the single CLIENT_ID equality predicate in an all-predicate, so the result matches
	 * exactly when that one predicate matches.
	 */
	public static Predicate getPKPredicate(Long clientId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{clientIdEqual(clientId)});
	}

	/**
	 * A null row is ignored and leaves every field unchanged. Every column is then copied by name,
	 * and each value is cast to the field's type, so a row holding a different type for a column
	 * throws ClassCastException partway through, after the earlier fields are already set.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name; a row for any other table is rejected
		// before any field is changed.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Only the column fields are set here; zcAccountIdBean is left as it was, so a changed
		// ZC_ACCOUNT_ID needs a later updateRelations call to refresh the link.
		this.setClientId((Long)row.get("CLIENT_ID"));
		this.setClientSpaceId((Long)row.get("CLIENT_SPACE_ID"));
		this.setClientEmailId((String)row.get("CLIENT_EMAIL_ID"));
		this.setStatus((String)row.get("STATUS"));
		this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		this.setOrgName((String)row.get("ORG_NAME"));
	}

	/**
	 * Reads values by position. Indexes 0 to 6 follow the column order CLIENT_ID, CLIENT_SPACE_ID,
	 * CLIENT_EMAIL_ID, STATUS, CREATED_DATETIME, ZC_ACCOUNT_ID, ORG_NAME, which is also the order
	 * used by get, toString and the stream methods, so any column change must keep all of them in
	 * step.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(row.getTableName().equals(getTableNameInDataBase()) == false)
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all seven fields are overwritten without checking
		// each index.
		if(row.allColumnValuesPresent())
		{
			this.setClientId((Long)row.get(0));
			this.setClientSpaceId((Long)row.get(1));
			this.setClientEmailId((String)row.get(2));
			this.setStatus((String)row.get(3));
			this.setCreatedDatetime((Long)row.get(4));
			this.setZcAccountId((Long)row.get(5));
			this.setOrgName((String)row.get(6));
		}
		else
		{
			// Partial rows overwrite only the columns they carry and keep the rest. For example, a
			// row with only index 3 present changes status alone; a present null value still
			// clears its field.
			if(row.isColumnValuePresent(0))
			{
				this.setClientId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setClientSpaceId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setClientEmailId((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setStatus((String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setCreatedDatetime((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setZcAccountId((Long)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setOrgName((String)row.get(6));
			}
		}
	}

	/**
	 * Resolves ZC_ACCOUNT_ID into a ZC_Account from the same data set and, on success, stores the
	 * bean and registers this entity in the data set's relation index under that column name.
	 */
	public void updateRelations()
	{
		ZC_Account clientDetailsFkEntity = null;
		
		// With a null foreign key no lookup happens, and any previously set zcAccountIdBean is
		// kept.
		if(zcAccountId != null)
		{
			// If ZC_ACCOUNT_ID is the whole primary key of ZC_Account, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				clientDetailsFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account", key);
			}
			else
			{
				BeanPredicate clientDetailsFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				clientDetailsFkEntity = (ZC_Account)parentDataSet.getEntity(clientDetailsFkPredicate);
			}
		}

		// When no matching ZC_Account is found, neither the bean nor the relation index is
		// changed.
		if(clientDetailsFkEntity != null)
		{
			setZcAccountIdBean(clientDetailsFkEntity);
			parentDataSet.updateRelationIndex(clientDetailsFkEntity, this, "ZC_ACCOUNT_ID");
		}
	}

	/**
	 * Tests one column of this entity against a value. Operator codes: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and, on String columns
	 * only, 10 starts with, 11 ends with, 12 contains, 13 not contains. An unknown column, codes 2
	 * and 3, or a code a column does not handle all fall through and return false.
	 */
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Ordered and set operators cast value to the column's type or to a Collection, so a value
		// of the wrong type throws ClassCastException; equal and not equal take value as a plain
		// Object without a cast.
		if("CLIENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getClientId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getClientId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getClientId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getClientId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getClientId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getClientId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getClientId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getClientId(), (Collection<Long>)value);
			}
		}
		else if("CLIENT_SPACE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getClientSpaceId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getClientSpaceId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getClientSpaceId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getClientSpaceId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getClientSpaceId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getClientSpaceId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getClientSpaceId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getClientSpaceId(), (Collection<Long>)value);
			}
		}
		else if("CLIENT_EMAIL_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getClientEmailId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getClientEmailId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getClientEmailId(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getClientEmailId(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getClientEmailId(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getClientEmailId(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getClientEmailId(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getClientEmailId(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getClientEmailId(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getClientEmailId(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getClientEmailId(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getClientEmailId(), (String)value);
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getStatus(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getStatus(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getStatus(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStatus(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getStatus(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getStatus(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getStatus(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getStatus(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getStatus(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getStatus(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getStatus(), (String)value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection<Long>)value);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getZcAccountId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getZcAccountId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection<Long>)value);
			}
		}
		else if("ORG_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getOrgName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getOrgName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getOrgName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getOrgName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getOrgName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getOrgName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getOrgName(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getOrgName(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getOrgName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getOrgName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getOrgName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getOrgName(), (String)value);
			}
		}
		// Reached for any unmatched column name or unsupported operator code.
		return false;
	}

	/**
	 * Equality depends on clientId alone, so two entities with different other columns but the
	 * same clientId are equal. Two entities that both have a null clientId are also equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		else if(this == object)
		{
			return true;
		}
		else if(!(object instanceof Client_Details))
		{
			return false;
		}
		Client_Details passedClient_Details = (Client_Details)object;
		boolean isPassedClientIdNull = passedClient_Details.getClientId() == null;
		boolean isThisClientIdNull = clientId == null;
		// When either side is null, the result is equal only if both are null; the non-null
		// comparison below runs only when both are set.
		if(isPassedClientIdNull || isThisClientIdNull)
		{
			if(isPassedClientIdNull != isThisClientIdNull)
			{
				return false;
			}
		}
		else if(!passedClient_Details.getClientId().equals(clientId))
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns clientId.hashCode() - 1. clientId 42 gives 42 - 1 = 41, and a null clientId gives
	 * -1. Once computed, the value is cached and setClientId does not reset it, so clientId should
	 * be set before the entity goes into a hash-based collection.
	 */
	public int hashCode()
	{
		// When clientId.hashCode() is 0, the sum stays -1, so the value is recomputed on each call
		// but the result stays -1.
		if(hashCode == -1 && clientId != null)
		{
			hashCode += clientId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces, for example, Client_Details={CLIENT_ID=42,CLIENT_SPACE_ID=null,...} with the
	 * columns in positional order; null fields print as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("CLIENT_ID").append(equal).append(getClientId());
		sb.append(comma);
		sb.append("CLIENT_SPACE_ID").append(equal).append(getClientSpaceId());
		sb.append(comma);
		sb.append("CLIENT_EMAIL_ID").append(equal).append(getClientEmailId());
		sb.append(comma);
		sb.append("STATUS").append(equal).append(getStatus());
		sb.append(comma);
		sb.append("CREATED_DATETIME").append(equal).append(getCreatedDatetime());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());
		sb.append(comma);
		sb.append("ORG_NAME").append(equal).append(getOrgName());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the positional column order, and readExternal reads them back in
		// that same order. parentDataSet, zcAccountIdBean and the cached hash are not written.
		if(clientId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(clientId);
		}

		if(clientSpaceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(clientSpaceId);
		}

		if(clientEmailId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the
			// string exceeds 65535 bytes, so very long strings cannot be stored.
			out.writeUTF(clientEmailId);
		}

		if(status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(status);
		}

		if(createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}

		if(zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}

		if(orgName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(orgName);
		}
	}

	/**
	 * Must read fields in the same order and with the same types that writeExternal wrote them. A
	 * null marker leaves the field at its current value, which is null on an instance created
	 * through the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker byte other than 'p' is taken to mean a value follows, not only 's'.
		if(in.readByte() != 'p')
		{
			clientId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			clientSpaceId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			clientEmailId = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			status = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			createdDatetime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			zcAccountId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			orgName = in.readUTF();
		}
	}

	/**
	 * The factories below build predicates with the table name, the column name, the given value
	 * and the operator code that evaluate switches on; for example, clientIdEqual(42L) uses code 0
	 * on CLIENT_ID.
	 */
	public static BeanPredicate clientIdEqual(Long clientId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_ID", clientId, 0));
	}

	public static BeanPredicate clientIdGreaterThanOrEqual(Long clientId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_ID", clientId, 4));
	}

	public static BeanPredicate clientIdGreaterThan(Long clientId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_ID", clientId, 5));
	}

	/**
	 * The In and NotIn factories take a List and use codes 8 and 9; evaluate casts that value to a
	 * Collection.
	 */
	public static BeanPredicate clientIdIn(List<Long> clientId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_ID", clientId, 8));
	}

	public static BeanPredicate clientIdLessThanOrEqual(Long clientId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_ID", clientId, 6));
	}

	public static BeanPredicate clientIdLessThan(Long clientId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_ID", clientId, 7));
	}

	public static BeanPredicate clientIdNotEqual(Long clientId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_ID", clientId, 1));
	}

	public static BeanPredicate clientIdNotIn(List<Long> clientId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_ID", clientId, 9));
	}

	public static BeanPredicate clientSpaceIdEqual(Long clientSpaceId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_SPACE_ID", clientSpaceId, 0));
	}

	public static BeanPredicate clientSpaceIdGreaterThanOrEqual(Long clientSpaceId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_SPACE_ID", clientSpaceId, 4));
	}

	public static BeanPredicate clientSpaceIdGreaterThan(Long clientSpaceId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_SPACE_ID", clientSpaceId, 5));
	}

	public static BeanPredicate clientSpaceIdIn(List<Long> clientSpaceId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_SPACE_ID", clientSpaceId, 8));
	}

	public static BeanPredicate clientSpaceIdLessThanOrEqual(Long clientSpaceId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_SPACE_ID", clientSpaceId, 6));
	}

	public static BeanPredicate clientSpaceIdLessThan(Long clientSpaceId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_SPACE_ID", clientSpaceId, 7));
	}

	public static BeanPredicate clientSpaceIdNotEqual(Long clientSpaceId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_SPACE_ID", clientSpaceId, 1));
	}

	public static BeanPredicate clientSpaceIdNotIn(List<Long> clientSpaceId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_SPACE_ID", clientSpaceId, 9));
	}

	/**
	 * Only the three String columns have factories for codes 10 to 13, matching the cases evaluate
	 * handles for them.
	 */
	public static BeanPredicate clientEmailIdContains(String clientEmailId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_EMAIL_ID", clientEmailId, 12));
	}

	public static BeanPredicate clientEmailIdEndsWith(String clientEmailId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_EMAIL_ID", clientEmailId, 11));
	}

	public static BeanPredicate clientEmailIdNotContains(String clientEmailId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_EMAIL_ID", clientEmailId, 13));
	}

	public static BeanPredicate clientEmailIdStartsWith(String clientEmailId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_EMAIL_ID", clientEmailId, 10));
	}

	public static BeanPredicate clientEmailIdEqual(String clientEmailId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_EMAIL_ID", clientEmailId, 0));
	}

	public static BeanPredicate clientEmailIdIn(List<String> clientEmailId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_EMAIL_ID", clientEmailId, 8));
	}

	public static BeanPredicate clientEmailIdNotEqual(String clientEmailId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_EMAIL_ID", clientEmailId, 1));
	}

	public static BeanPredicate clientEmailIdNotIn(List<String> clientEmailId)
	{
		return (new BeanPredicate("Client_Details", "CLIENT_EMAIL_ID", clientEmailId, 9));
	}

	public static BeanPredicate statusContains(String status)
	{
		return (new BeanPredicate("Client_Details", "STATUS", status, 12));
	}

	public static BeanPredicate statusEndsWith(String status)
	{
		return (new BeanPredicate("Client_Details", "STATUS", status, 11));
	}

	public static BeanPredicate statusNotContains(String status)
	{
		return (new BeanPredicate("Client_Details", "STATUS", status, 13));
	}

	public static BeanPredicate statusStartsWith(String status)
	{
		return (new BeanPredicate("Client_Details", "STATUS", status, 10));
	}

	public static BeanPredicate statusEqual(String status)
	{
		return (new BeanPredicate("Client_Details", "STATUS", status, 0));
	}

	public static BeanPredicate statusIn(List<String> status)
	{
		return (new BeanPredicate("Client_Details", "STATUS", status, 8));
	}

	public static BeanPredicate statusNotEqual(String status)
	{
		return (new BeanPredicate("Client_Details", "STATUS", status, 1));
	}

	public static BeanPredicate statusNotIn(List<String> status)
	{
		return (new BeanPredicate("Client_Details", "STATUS", status, 9));
	}

	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return (new BeanPredicate("Client_Details", "CREATED_DATETIME", createdDatetime, 0));
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return (new BeanPredicate("Client_Details", "CREATED_DATETIME", createdDatetime, 4));
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return (new BeanPredicate("Client_Details", "CREATED_DATETIME", createdDatetime, 5));
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return (new BeanPredicate("Client_Details", "CREATED_DATETIME", createdDatetime, 8));
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return (new BeanPredicate("Client_Details", "CREATED_DATETIME", createdDatetime, 6));
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return (new BeanPredicate("Client_Details", "CREATED_DATETIME", createdDatetime, 7));
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return (new BeanPredicate("Client_Details", "CREATED_DATETIME", createdDatetime, 1));
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return (new BeanPredicate("Client_Details", "CREATED_DATETIME", createdDatetime, 9));
	}

	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return (new BeanPredicate("Client_Details", "ZC_ACCOUNT_ID", zcAccountId, 0));
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return (new BeanPredicate("Client_Details", "ZC_ACCOUNT_ID", zcAccountId, 4));
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return (new BeanPredicate("Client_Details", "ZC_ACCOUNT_ID", zcAccountId, 5));
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return (new BeanPredicate("Client_Details", "ZC_ACCOUNT_ID", zcAccountId, 8));
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return (new BeanPredicate("Client_Details", "ZC_ACCOUNT_ID", zcAccountId, 6));
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return (new BeanPredicate("Client_Details", "ZC_ACCOUNT_ID", zcAccountId, 7));
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return (new BeanPredicate("Client_Details", "ZC_ACCOUNT_ID", zcAccountId, 1));
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return (new BeanPredicate("Client_Details", "ZC_ACCOUNT_ID", zcAccountId, 9));
	}

	public static BeanPredicate orgNameContains(String orgName)
	{
		return (new BeanPredicate("Client_Details", "ORG_NAME", orgName, 12));
	}

	public static BeanPredicate orgNameEndsWith(String orgName)
	{
		return (new BeanPredicate("Client_Details", "ORG_NAME", orgName, 11));
	}

	public static BeanPredicate orgNameNotContains(String orgName)
	{
		return (new BeanPredicate("Client_Details", "ORG_NAME", orgName, 13));
	}

	public static BeanPredicate orgNameStartsWith(String orgName)
	{
		return (new BeanPredicate("Client_Details", "ORG_NAME", orgName, 10));
	}

	public static BeanPredicate orgNameEqual(String orgName)
	{
		return (new BeanPredicate("Client_Details", "ORG_NAME", orgName, 0));
	}

	public static BeanPredicate orgNameIn(List<String> orgName)
	{
		return (new BeanPredicate("Client_Details", "ORG_NAME", orgName, 8));
	}

	public static BeanPredicate orgNameNotEqual(String orgName)
	{
		return (new BeanPredicate("Client_Details", "ORG_NAME", orgName, 1));
	}

	public static BeanPredicate orgNameNotIn(List<String> orgName)
	{
		return (new BeanPredicate("Client_Details", "ORG_NAME", orgName, 9));
	}

	/**
	 * Builds a join with ZC_Account as the base table and Client_Details as the referenced table,
	 * pairing ZC_ACCOUNT_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return (new Join("ZC_Account", "Client_Details", baseColumns, refColumns, joinType));
	}

	/**
	 * Same column pairing with the tables swapped: Client_Details becomes the base table and
	 * ZC_Account the referenced one.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return (new Join("Client_Details", "ZC_Account", baseColumns, refColumns, joinType));
	}

	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		// A null or empty alias gives an unaliased table, so callers can alias one side, both
		// sides or neither.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Client_Details", refTableAlias) : new Table("Client_Details");
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * Unlike the forward variant, baseTableAlias here applies to Client_Details and refTableAlias
	 * to ZC_Account, because the reversed join makes Client_Details the base table.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZC_Account", refTableAlias) : new Table("ZC_Account");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Client_Details", baseTableAlias) : new Table("Client_Details");
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}
}
