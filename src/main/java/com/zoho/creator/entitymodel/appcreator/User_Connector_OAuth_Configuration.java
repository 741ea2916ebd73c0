/*
 * Represents one row of the User_Connector_OAuth_Configuration table, keyed by CONNECTOR_ID and
 * holding six string columns besides the key, so generic entity code can read, filter, copy,
 * persist and link it. Values come in through either update overload, by column name or by
 * position. They go out through get, getRowWithPK, getPrimaryKeyCriteria or the externalized byte
 * stream. Filtering pairs the static factories, which pack a column name, a value and a comparator
 * code into a BeanPredicate, with evaluate, which applies those same codes to this object's
 * fields. The owning EntityDataSet is shared state: updateRelations uses it to find the
 * User_Connector row with the same CONNECTOR_ID, so the data set must be set before that call.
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

/**
 * Implements Externalizable, so the public no-argument constructor is needed for deserialization;
 * readExternal then fills the fields in the order writeExternal wrote them.
 */
public class User_Connector_OAuth_Configuration implements Entity, Externalizable 
{

	/**
	 * Checked by Java serialization when a stream is read back; changing it makes streams written
	 * before the change fail to load with InvalidClassException.
	 */
	static final long serialVersionUID=-864522436l;	

	/**
	 * Cached result of hashCode(), where -1 means not yet computed; it is not written by
	 * writeExternal, so deserialized objects start at -1 through the no-argument constructor.
	 */
	private int hashCode=-1;

	/**
	 * Data set that owns this entity; updateRelations looks up the referenced User_Connector
	 * through it and records the link in its relation index. It is not serialized, and getCopy
	 * takes the target set as an argument instead of reusing this one.
	 */
	private EntityDataSet parentDataSet;


	/**
	 * Used by Externalizable deserialization; it leaves parentDataSet null, so setParentDataSet
	 * must be called before updateRelations on an entity whose connectorId is non-null.
	 */
	public User_Connector_OAuth_Configuration()
	{
		hashCode=-1;
	}

	public User_Connector_OAuth_Configuration(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copy constructor behind getCopy: the seven column values are shared by reference, and since
	 * String and Long values cannot change, copy and source do not affect each other through them;
	 * connectorIdBean is not copied, so the copy has no resolved link until updateRelations runs
	 * against the new data set.
	 */
	public User_Connector_OAuth_Configuration(EntityDataSet parentDataSet, User_Connector_OAuth_Configuration passedUser_Connector_OAuth_Configuration)
	{
		this.parentDataSet=parentDataSet;
		hashCode = -1;
		this.connectorId=passedUser_Connector_OAuth_Configuration.getConnectorId();

		this.clientId=passedUser_Connector_OAuth_Configuration.getClientId();

		this.clientSecret=passedUser_Connector_OAuth_Configuration.getClientSecret();

		this.authorizeUrl=passedUser_Connector_OAuth_Configuration.getAuthorizeUrl();

		this.accessTokenUrl=passedUser_Connector_OAuth_Configuration.getAccessTokenUrl();

		this.refreshTokenUrl=passedUser_Connector_OAuth_Configuration.getRefreshTokenUrl();

		this.revokeTokenUrl=passedUser_Connector_OAuth_Configuration.getRevokeTokenUrl();


	}
	/**
	 * Value key for the primary key column: equal connectorId values give equal keys with equal
	 * hashes, so it can serve as a map key; the hash is computed once in the constructor because
	 * connectorId is final.
	 */
	public static class UserConnectorOAuthConfigurationEntityKey implements Entity.EntityKey
	{
		private final int hashCode;

		private final long connectorId;

		/**
		 * Takes a primitive long, so a caller passing a Long, as getPrimaryKey does, unboxes it,
		 * and a null id throws NullPointerException here.
		 */
		public UserConnectorOAuthConfigurationEntityKey(long connectorId)
		{
			this.connectorId = connectorId;
			this.hashCode = Long.hashCode(connectorId);
		}

		@Override
		public boolean equals(Object object) 
		{
			if(this == object)
			{
				return true;
			}
			// Uses getClass comparison rather than instanceof, so a subclass key with the same id
			// is not equal to this one.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			UserConnectorOAuthConfigurationEntityKey passedEntityKey = (UserConnectorOAuthConfigurationEntityKey)object;

			if(this.connectorId != passedEntityKey.connectorId)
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
			// Renders the id in brackets, for example [42].
			return "[" + (connectorId) +  "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new User_Connector_OAuth_Configuration(parentDataSet,this);
	}

	/**
	 * Used by both update overloads to reject rows from other tables, and as the prefix in
	 * toString.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "User_Connector_OAuth_Configuration";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// Auto-unboxes this.connectorId into the key's long constructor, so calling this before
		// connectorId is set throws NullPointerException.
		return new UserConnectorOAuthConfigurationEntityKey(this.connectorId);
	}

	@Override
	public Row getRowWithPK()
	{
		// Only CONNECTOR_ID is set; the other six columns are left out of this row.
		Row row=new Row("User_Connector_OAuth_Configuration");
		row.set("CONNECTOR_ID",this.connectorId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column CONNECTOR_IDColumn=new Column("User_Connector_OAuth_Configuration","CONNECTOR_ID");
		// Compares the CONNECTOR_ID column with this entity's id, using code 0, the same code that
		// connectorIdEqual passes to BeanPredicate.
		pkCriteria=new Criteria(CONNECTOR_IDColumn,this.connectorId,0);
		return pkCriteria;
	}

	/**
	 * Sole primary key column. getPKColumnDetails returns this array itself rather than a copy, so
	 * writing into the returned array changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns=new String[]{"CONNECTOR_ID"};

	/**
	 * Boxed so it can be null before a row is loaded; with a null id, equals treats two entities
	 * as equal and hashCode stays at -1.
	 */
	private Long connectorId;

	private String clientId;

	private String clientSecret;

	private String authorizeUrl;

	private String accessTokenUrl;

	private String refreshTokenUrl;

	private String revokeTokenUrl;

	/**
	 * Resolved User_Connector with the same CONNECTOR_ID, set by updateRelations; it stays null if
	 * no match was found and is neither serialized nor copied.
	 */
	private User_Connector connectorIdBean;


	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: isPrimaryKey("CONNECTOR_ID") is true,
	 * isPrimaryKey("CONNECTOR_ID", "CLIENT_ID") returns false at the second name, and a call with
	 * no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Lookup by database column name for generic code that does not know the getters; names must
	 * match exactly, including case, and an unknown name returns null, which cannot be told apart
	 * from a null value.
	 */
	@Override
   public Object get(String columnName)
	{
		if("CONNECTOR_ID".equals(columnName))
		{
			return getConnectorId();
		}
		else if("CLIENT_ID".equals(columnName))
		{
			return getClientId();
		}
		else if("CLIENT_SECRET".equals(columnName))
		{
			return getClientSecret();
		}
		else if("AUTHORIZE_URL".equals(columnName))
		{
			return getAuthorizeUrl();
		}
		else if("ACCESS_TOKEN_URL".equals(columnName))
		{
			return getAccessTokenUrl();
		}
		else if("REFRESH_TOKEN_URL".equals(columnName))
		{
			return getRefreshTokenUrl();
		}
		else if("REVOKE_TOKEN_URL".equals(columnName))
		{
			return getRevokeTokenUrl();
		}
		return null;
	}

	/**
	 * Does not reset the cached hashCode or connectorIdBean; once a hash has been computed, a
	 * changed id keeps the old hash, and the old link stays until updateRelations runs again.
	 */
	public void setConnectorId(Long connectorId)
	{
		this.connectorId=connectorId;
	}

	public Long getConnectorId()
	{
		return this.connectorId;
	}

	public void setClientId(String clientId)
	{
		this.clientId=clientId;
	}

	public String getClientId()
	{
		return this.clientId;
	}

	public void setClientSecret(String clientSecret)
	{
		this.clientSecret=clientSecret;
	}

	public String getClientSecret()
	{
		return this.clientSecret;
	}

	public void setAuthorizeUrl(String authorizeUrl)
	{
		this.authorizeUrl=authorizeUrl;
	}

	public String getAuthorizeUrl()
	{
		return this.authorizeUrl;
	}

	public void setAccessTokenUrl(String accessTokenUrl)
	{
		this.accessTokenUrl=accessTokenUrl;
	}

	public String getAccessTokenUrl()
	{
		return this.accessTokenUrl;
	}

	public void setRefreshTokenUrl(String refreshTokenUrl)
	{
		this.refreshTokenUrl=refreshTokenUrl;
	}

	public String getRefreshTokenUrl()
	{
		return this.refreshTokenUrl;
	}

	public void setRevokeTokenUrl(String revokeTokenUrl)
	{
		this.revokeTokenUrl=revokeTokenUrl;
	}

	public String getRevokeTokenUrl()
	{
		return this.revokeTokenUrl;
	}

	/**
	 * Normally set by updateRelations; setting it here directly does not touch the data set's
	 * relation index.
	 */
	public void setConnectorIdBean(User_Connector connectorIdBean)
	{
		this.connectorIdBean=connectorIdBean;
	}

	public User_Connector getConnectorIdBean()
	{
		return this.connectorIdBean;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate; with one element, the result holds
	 * exactly when connectorIdEqual(connectorId) holds.
	 */
	public static Predicate getPKPredicate(Long connectorId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{connectorIdEqual(connectorId)});
	}

	/**
	 * Loads all seven columns from a persistence Row by name. A null row is ignored, and a row
	 * from another table is rejected before any field changes. Each value is cast directly, so a
	 * value of the wrong type throws ClassCastException and leaves the earlier columns already
	 * set.
	 */
	@Override
	public void update(Row row)throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setConnectorId((Long)row.get("CONNECTOR_ID"));
		this.setClientId((String)row.get("CLIENT_ID"));
		this.setClientSecret((String)row.get("CLIENT_SECRET"));
		this.setAuthorizeUrl((String)row.get("AUTHORIZE_URL"));
		this.setAccessTokenUrl((String)row.get("ACCESS_TOKEN_URL"));
		this.setRefreshTokenUrl((String)row.get("REFRESH_TOKEN_URL"));
		this.setRevokeTokenUrl((String)row.get("REVOKE_TOKEN_URL"));

	}

	/**
	 * Positional variant: indexes 0 to 6 follow the column order CONNECTOR_ID, CLIENT_ID,
	 * CLIENT_SECRET, AUTHORIZE_URL, ACCESS_TOKEN_URL, REFRESH_TOKEN_URL, REVOKE_TOKEN_URL, so the
	 * EntityRow must be laid out in that order.
	 */
	@Override
	public void update(EntityRow row)throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Full rows set every field in one pass. A partial row, for example one holding only
		// CONNECTOR_ID and CLIENT_ID, overwrites just the present columns, so the other five
		// fields keep their earlier values instead of becoming null.
		if(row.allColumnValuesPresent())
		{
			this.setConnectorId((Long)row.get(0));
			this.setClientId((String)row.get(1));
			this.setClientSecret((String)row.get(2));
			this.setAuthorizeUrl((String)row.get(3));
			this.setAccessTokenUrl((String)row.get(4));
			this.setRefreshTokenUrl((String)row.get(5));
			this.setRevokeTokenUrl((String)row.get(6));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setConnectorId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setClientId((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setClientSecret((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setAuthorizeUrl((String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setAccessTokenUrl((String)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setRefreshTokenUrl((String)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setRevokeTokenUrl((String)row.get(6));
			}
		}
	}

	/**
	 * Resolves the foreign key to User_Connector within parentDataSet. A null connectorId skips
	 * the lookup entirely; a non-null one needs parentDataSet to be set. When no matching entity
	 * exists, connectorIdBean is left as it was rather than cleared, and no index entry is made.
	 */
	@Override
	public void updateRelations()
	{
		User_Connector userConnectorOauthConfigurationFkEntity = null;
			if(connectorId != null)
			{
				// When User_Connector reports CONNECTOR_ID as a key column, a direct key lookup is
				// used; otherwise the data set is searched with an equality predicate on that
				// column.
				if(User_Connector.isPrimaryKey("CONNECTOR_ID"))
				{
					User_Connector.UserConnectorEntityKey key = new User_Connector.UserConnectorEntityKey(connectorId);
					userConnectorOauthConfigurationFkEntity = (User_Connector)parentDataSet.getEntity("User_Connector", key);
				}
				else
				{
					BeanPredicate userConnectorOauthConfigurationFkPredicate = User_Connector.connectorIdEqual(connectorId);
					userConnectorOauthConfigurationFkEntity = (User_Connector)parentDataSet.getEntity(userConnectorOauthConfigurationFkPredicate);
				}
			}
			if(userConnectorOauthConfigurationFkEntity != null )
			{
				this.setConnectorIdBean(userConnectorOauthConfigurationFkEntity);
				// Registers the link in the data set's relation index, passing the referenced
				// User_Connector, this entity and the linking column name.
				parentDataSet.updateRelationIndex(userConnectorOauthConfigurationFkEntity, this, "CONNECTOR_ID");
			}
	}

	/**
	 * In-memory counterpart of the BeanPredicate factories below: it takes a column name, a value
	 * and a comparator code, and applies the matching BeanPredicateUtil test to this entity's
	 * field. Code 0 is equal, 1 is not equal, 4 to 7 are the ordered comparisons, and 8 and 9 are
	 * in and not in; the string columns also accept 10 to 13 for startsWith, endsWith, contains
	 * and notContains. Any other code, codes 10 to 13 on CONNECTOR_ID, or an unknown column
	 * returns false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int comparator) 
	{
		if("CONNECTOR_ID".equals(columnName))
		{
			// Ordered comparisons cast the value to Long, so a String or Integer throws
			// ClassCastException; the equality codes pass the value uncast, and codes 8 and 9 need
			// a Collection.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getConnectorId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getConnectorId(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getConnectorId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getConnectorId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getConnectorId(),(Long)value);	
				case 7:
					return BeanPredicateUtil.lessThan(this.getConnectorId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getConnectorId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getConnectorId(),(Collection)value);
 
			}
		}
		else if("CLIENT_ID".equals(columnName))
		{
			// Codes 4 to 7 and 10 to 13 cast the value to String, so a non-string value throws
			// ClassCastException rather than returning false.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getClientId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getClientId(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getClientId(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getClientId(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getClientId(),(String)value);	
				case 7:
					return BeanPredicateUtil.lessThan(this.getClientId(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getClientId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getClientId(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getClientId(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getClientId(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getClientId(),(String)value);	
				case 13:
					return BeanPredicateUtil.notContains(this.getClientId(),(String)value);	
 
			}
		}
		else if("CLIENT_SECRET".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getClientSecret(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getClientSecret(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getClientSecret(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getClientSecret(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getClientSecret(),(String)value);	
				case 7:
					return BeanPredicateUtil.lessThan(this.getClientSecret(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getClientSecret(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getClientSecret(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getClientSecret(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getClientSecret(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getClientSecret(),(String)value);	
				case 13:
					return BeanPredicateUtil.notContains(this.getClientSecret(),(String)value);	
 
			}
		}
		else if("AUTHORIZE_URL".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAuthorizeUrl(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAuthorizeUrl(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAuthorizeUrl(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAuthorizeUrl(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAuthorizeUrl(),(String)value);	
				case 7:
					return BeanPredicateUtil.lessThan(this.getAuthorizeUrl(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getAuthorizeUrl(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getAuthorizeUrl(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getAuthorizeUrl(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getAuthorizeUrl(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getAuthorizeUrl(),(String)value);	
				case 13:
					return BeanPredicateUtil.notContains(this.getAuthorizeUrl(),(String)value);	
 
			}
		}
		else if("ACCESS_TOKEN_URL".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAccessTokenUrl(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAccessTokenUrl(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAccessTokenUrl(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAccessTokenUrl(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAccessTokenUrl(),(String)value);	
				case 7:
					return BeanPredicateUtil.lessThan(this.getAccessTokenUrl(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getAccessTokenUrl(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getAccessTokenUrl(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getAccessTokenUrl(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getAccessTokenUrl(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getAccessTokenUrl(),(String)value);	
				case 13:
					return BeanPredicateUtil.notContains(this.getAccessTokenUrl(),(String)value);	
 
			}
		}
		else if("REFRESH_TOKEN_URL".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getRefreshTokenUrl(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getRefreshTokenUrl(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getRefreshTokenUrl(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getRefreshTokenUrl(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getRefreshTokenUrl(),(String)value);	
				case 7:
					return BeanPredicateUtil.lessThan(this.getRefreshTokenUrl(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getRefreshTokenUrl(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getRefreshTokenUrl(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getRefreshTokenUrl(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getRefreshTokenUrl(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getRefreshTokenUrl(),(String)value);	
				case 13:
					return BeanPredicateUtil.notContains(this.getRefreshTokenUrl(),(String)value);	
 
			}
		}
		else if("REVOKE_TOKEN_URL".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getRevokeTokenUrl(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getRevokeTokenUrl(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getRevokeTokenUrl(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getRevokeTokenUrl(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getRevokeTokenUrl(),(String)value);	
				case 7:
					return BeanPredicateUtil.lessThan(this.getRevokeTokenUrl(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getRevokeTokenUrl(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getRevokeTokenUrl(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getRevokeTokenUrl(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getRevokeTokenUrl(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getRevokeTokenUrl(),(String)value);	
				case 13:
					return BeanPredicateUtil.notContains(this.getRevokeTokenUrl(),(String)value);	
 
			}
		}
		return false;
	}

	/**
	 * Identity is the primary key alone: two entities with the same connectorId are equal even if
	 * every other column differs, and two entities that both have a null connectorId are equal
	 * too. Using instanceof here lets subclasses compare equal, unlike the key class.
	 */
	@Override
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
		if(!(object instanceof User_Connector_OAuth_Configuration))
		{
			return false;
		}
		User_Connector_OAuth_Configuration passedUser_Connector_OAuth_Configuration = (User_Connector_OAuth_Configuration) object;
		boolean isPassedConnectorIdNull = passedUser_Connector_OAuth_Configuration.getConnectorId()==(null);
		boolean isThisConnectorIdNull = this.connectorId==(null);
		// When both ids are present they are compared with Long.equals, so 7 matches 7 but not 8;
		// exactly one null makes them unequal, and two nulls fall through to true.
		if((!isPassedConnectorIdNull) && (!isThisConnectorIdNull) )
		{
			if( !passedUser_Connector_OAuth_Configuration.getConnectorId().equals(connectorId) )
			{
				return false;
			}
		}
		else if(isPassedConnectorIdNull != isThisConnectorIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily and cached: the first call with a non-null id stores -1 plus the id's hash,
	 * so connectorId 5 gives 4. With a null id it returns -1 without caching. connectorId 0 also
	 * yields -1 and is recomputed on each call with the same result. Because the value is cached,
	 * connectorId should be set before the entity goes into any hash-based collection.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode==-1 && this.connectorId!=null)
		{
			this.hashCode += connectorId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// Produces text like User_Connector_OAuth_Configuration={CONNECTOR_ID=5,CLIENT_ID=...}
		// with every column in declaration order; null values print as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("CONNECTOR_ID").append(equal).append(this.getConnectorId());
		sb.append(comma);
		sb.append("CLIENT_ID").append(equal).append(this.getClientId());
		sb.append(comma);
		sb.append("CLIENT_SECRET").append(equal).append(this.getClientSecret());
		sb.append(comma);
		sb.append("AUTHORIZE_URL").append(equal).append(this.getAuthorizeUrl());
		sb.append(comma);
		sb.append("ACCESS_TOKEN_URL").append(equal).append(this.getAccessTokenUrl());
		sb.append(comma);
		sb.append("REFRESH_TOKEN_URL").append(equal).append(this.getRefreshTokenUrl());
		sb.append(comma);
		sb.append("REVOKE_TOKEN_URL").append(equal).append(this.getRevokeTokenUrl());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a value that follows.
	@Override
	public void writeExternal(ObjectOutput out)throws IOException
	{

		// Fields are written in a fixed order that readExternal must mirror: connectorId as an
		// eight-byte long, then the six strings through writeUTF, which throws
		// UTFDataFormatException when a string's modified UTF-8 form exceeds 65535 bytes.
		if( ( this.connectorId)==(null) )
		{
			out.writeByte('p');
 		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.connectorId);
		}

		if( ( this.clientId)==(null) )
		{
			out.writeByte('p');
 		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.clientId);
		}

		if( ( this.clientSecret)==(null) )
		{
			out.writeByte('p');
 		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.clientSecret);
		}

		if( ( this.authorizeUrl)==(null) )
		{
			out.writeByte('p');
 		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.authorizeUrl);
		}

		if( ( this.accessTokenUrl)==(null) )
		{
			out.writeByte('p');
 		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.accessTokenUrl);
		}

		if( ( this.refreshTokenUrl)==(null) )
		{
			out.writeByte('p');
 		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.refreshTokenUrl);
		}

		if( ( this.revokeTokenUrl)==(null) )
		{
			out.writeByte('p');
 		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.revokeTokenUrl);
		}


	}

   

   
	@Override
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{

		// Reads the markers in the same order writeExternal wrote them, and any byte other than
		// 'p' means a value follows; for 'p' the field is left untouched, which is null on an
		// instance made by the no-argument constructor.
		if(in.readByte()!='p')
		{
			this.connectorId=in.readLong();
		}

		if(in.readByte()!='p')
		{
			this.clientId=in.readUTF();
		}

		if(in.readByte()!='p')
		{
			this.clientSecret=in.readUTF();
		}

		if(in.readByte()!='p')
		{
			this.authorizeUrl=in.readUTF();
		}

		if(in.readByte()!='p')
		{
			this.accessTokenUrl=in.readUTF();
		}

		if(in.readByte()!='p')
		{
			this.refreshTokenUrl=in.readUTF();
		}

		if(in.readByte()!='p')
		{
			this.revokeTokenUrl=in.readUTF();
		}


	}

   

	/**
	 * Each factory builds a BeanPredicate on this table with the column name, the value and the
	 * comparator code that evaluate understands; for example, connectorIdEqual(5L) carries code 0
	 * and is met by an entity whose connectorId equals 5.
	 */
	public static BeanPredicate connectorIdEqual(Long connectorId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CONNECTOR_ID", connectorId, 0));
	}

	public static BeanPredicate connectorIdGreaterThanOrEqual(Long connectorId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CONNECTOR_ID", connectorId, 4));
	}

	public static BeanPredicate connectorIdGreaterThan(Long connectorId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CONNECTOR_ID", connectorId, 5));
	}

	/**
	 * List variants use codes 8 and 9, which evaluate hands to BeanPredicateUtil.in and notIn as a
	 * Collection.
	 */
	public static BeanPredicate connectorIdIn(List<Long> connectorId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CONNECTOR_ID", connectorId, 8));
	}

	public static BeanPredicate connectorIdLessThanOrEqual(Long connectorId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CONNECTOR_ID", connectorId, 6));
	}

	public static BeanPredicate connectorIdLessThan(Long connectorId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CONNECTOR_ID", connectorId, 7));
	}

	public static BeanPredicate connectorIdNotEqual(Long connectorId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CONNECTOR_ID", connectorId, 1));
	}

	public static BeanPredicate connectorIdNotIn(List<Long> connectorId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CONNECTOR_ID", connectorId, 9));
	}

	

	/**
	 * String columns also get codes 10 to 13 for the substring tests; CONNECTOR_ID has no such
	 * factories, in line with evaluate having no such cases for it.
	 */
	public static BeanPredicate clientIdContains(String clientId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_ID", clientId, 12));
	}

	public static BeanPredicate clientIdEndsWith(String clientId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_ID", clientId, 11));
	}

	public static BeanPredicate clientIdNotContains(String clientId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_ID", clientId, 13));
	}

	public static BeanPredicate clientIdStartsWith(String clientId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_ID", clientId, 10));
	}

	public static BeanPredicate clientIdEqual(String clientId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_ID", clientId, 0));
	}

	public static BeanPredicate clientIdIn(List<String> clientId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_ID", clientId, 8));
	}

	public static BeanPredicate clientIdNotEqual(String clientId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_ID", clientId, 1));
	}

	public static BeanPredicate clientIdNotIn(List<String> clientId)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_ID", clientId, 9));
	}

	

	/**
	 * Same eight factories as for CLIENT_ID, built on CLIENT_SECRET with the same codes.
	 */
	public static BeanPredicate clientSecretContains(String clientSecret)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_SECRET", clientSecret, 12));
	}

	public static BeanPredicate clientSecretEndsWith(String clientSecret)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_SECRET", clientSecret, 11));
	}

	public static BeanPredicate clientSecretNotContains(String clientSecret)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_SECRET", clientSecret, 13));
	}

	public static BeanPredicate clientSecretStartsWith(String clientSecret)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_SECRET", clientSecret, 10));
	}

	public static BeanPredicate clientSecretEqual(String clientSecret)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_SECRET", clientSecret, 0));
	}

	public static BeanPredicate clientSecretIn(List<String> clientSecret)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_SECRET", clientSecret, 8));
	}

	public static BeanPredicate clientSecretNotEqual(String clientSecret)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_SECRET", clientSecret, 1));
	}

	public static BeanPredicate clientSecretNotIn(List<String> clientSecret)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "CLIENT_SECRET", clientSecret, 9));
	}

	

	public static BeanPredicate authorizeUrlContains(String authorizeUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "AUTHORIZE_URL", authorizeUrl, 12));
	}

	public static BeanPredicate authorizeUrlEndsWith(String authorizeUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "AUTHORIZE_URL", authorizeUrl, 11));
	}

	public static BeanPredicate authorizeUrlNotContains(String authorizeUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "AUTHORIZE_URL", authorizeUrl, 13));
	}

	public static BeanPredicate authorizeUrlStartsWith(String authorizeUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "AUTHORIZE_URL", authorizeUrl, 10));
	}

	public static BeanPredicate authorizeUrlEqual(String authorizeUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "AUTHORIZE_URL", authorizeUrl, 0));
	}

	public static BeanPredicate authorizeUrlIn(List<String> authorizeUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "AUTHORIZE_URL", authorizeUrl, 8));
	}

	public static BeanPredicate authorizeUrlNotEqual(String authorizeUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "AUTHORIZE_URL", authorizeUrl, 1));
	}

	public static BeanPredicate authorizeUrlNotIn(List<String> authorizeUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "AUTHORIZE_URL", authorizeUrl, 9));
	}

	

	public static BeanPredicate accessTokenUrlContains(String accessTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "ACCESS_TOKEN_URL", accessTokenUrl, 12));
	}

	public static BeanPredicate accessTokenUrlEndsWith(String accessTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "ACCESS_TOKEN_URL", accessTokenUrl, 11));
	}

	public static BeanPredicate accessTokenUrlNotContains(String accessTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "ACCESS_TOKEN_URL", accessTokenUrl, 13));
	}

	public static BeanPredicate accessTokenUrlStartsWith(String accessTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "ACCESS_TOKEN_URL", accessTokenUrl, 10));
	}

	public static BeanPredicate accessTokenUrlEqual(String accessTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "ACCESS_TOKEN_URL", accessTokenUrl, 0));
	}

	public static BeanPredicate accessTokenUrlIn(List<String> accessTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "ACCESS_TOKEN_URL", accessTokenUrl, 8));
	}

	public static BeanPredicate accessTokenUrlNotEqual(String accessTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "ACCESS_TOKEN_URL", accessTokenUrl, 1));
	}

	public static BeanPredicate accessTokenUrlNotIn(List<String> accessTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "ACCESS_TOKEN_URL", accessTokenUrl, 9));
	}

	

	public static BeanPredicate refreshTokenUrlContains(String refreshTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REFRESH_TOKEN_URL", refreshTokenUrl, 12));
	}

	public static BeanPredicate refreshTokenUrlEndsWith(String refreshTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REFRESH_TOKEN_URL", refreshTokenUrl, 11));
	}

	public static BeanPredicate refreshTokenUrlNotContains(String refreshTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REFRESH_TOKEN_URL", refreshTokenUrl, 13));
	}

	public static BeanPredicate refreshTokenUrlStartsWith(String refreshTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REFRESH_TOKEN_URL", refreshTokenUrl, 10));
	}

	public static BeanPredicate refreshTokenUrlEqual(String refreshTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REFRESH_TOKEN_URL", refreshTokenUrl, 0));
	}

	public static BeanPredicate refreshTokenUrlIn(List<String> refreshTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REFRESH_TOKEN_URL", refreshTokenUrl, 8));
	}

	public static BeanPredicate refreshTokenUrlNotEqual(String refreshTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REFRESH_TOKEN_URL", refreshTokenUrl, 1));
	}

	public static BeanPredicate refreshTokenUrlNotIn(List<String> refreshTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REFRESH_TOKEN_URL", refreshTokenUrl, 9));
	}

	

	public static BeanPredicate revokeTokenUrlContains(String revokeTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REVOKE_TOKEN_URL", revokeTokenUrl, 12));
	}

	public static BeanPredicate revokeTokenUrlEndsWith(String revokeTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REVOKE_TOKEN_URL", revokeTokenUrl, 11));
	}

	public static BeanPredicate revokeTokenUrlNotContains(String revokeTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REVOKE_TOKEN_URL", revokeTokenUrl, 13));
	}

	public static BeanPredicate revokeTokenUrlStartsWith(String revokeTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REVOKE_TOKEN_URL", revokeTokenUrl, 10));
	}

	public static BeanPredicate revokeTokenUrlEqual(String revokeTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REVOKE_TOKEN_URL", revokeTokenUrl, 0));
	}

	public static BeanPredicate revokeTokenUrlIn(List<String> revokeTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REVOKE_TOKEN_URL", revokeTokenUrl, 8));
	}

	public static BeanPredicate revokeTokenUrlNotEqual(String revokeTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REVOKE_TOKEN_URL", revokeTokenUrl, 1));
	}

	public static BeanPredicate revokeTokenUrlNotIn(List<String> revokeTokenUrl)
	{
		return (new BeanPredicate("User_Connector_OAuth_Configuration", "REVOKE_TOKEN_URL", revokeTokenUrl, 9));
	}

	

	/**
	 * Joins User_Connector as the base to this table as the referenced table on CONNECTOR_ID =
	 * CONNECTOR_ID, with the join type passed straight through; the reversed form swaps which
	 * table is the base.
	 */
	public static Join getConnectorIdJoin(int joinType)
	{
		String[] baseTableColumns = { "CONNECTOR_ID" };
		String[] refTableColumns = { "CONNECTOR_ID"};
		return new Join("User_Connector", "User_Connector_OAuth_Configuration", baseTableColumns, refTableColumns, joinType);
	}

	public static Join getReversedConnectorIdJoin(int joinType)
	{
		String[] baseTableColumns = {  "CONNECTOR_ID"};
		String[] refTableColumns = { "CONNECTOR_ID" };
		return new Join("User_Connector_OAuth_Configuration", "User_Connector", baseTableColumns, refTableColumns, joinType);
	}

	/**
	 * Alias form: a null or empty alias leaves that table unaliased, so getConnectorIdJoin(t,
	 * null, "c") joins plain User_Connector to this table aliased as c.
	 */
	public static Join getConnectorIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = { "CONNECTOR_ID" };
		String[] refTableColumns = { "CONNECTOR_ID"};
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("User_Connector") :  new Table("User_Connector", baseTableAlias);
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("User_Connector_OAuth_Configuration") :  new Table("User_Connector_OAuth_Configuration", refTableAlias);
		return new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias names User_Connector, to fit the
	 * reversed direction. The local refTable holds this table and is passed first as the join's
	 * base, so (t, "o", "u") gives this table as o joined to User_Connector as u.
	 */
	public static Join getReversedConnectorIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = { "CONNECTOR_ID" };
		String[] refTableColumns = { "CONNECTOR_ID"};
		Table baseTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("User_Connector") :  new Table("User_Connector", refTableAlias);
		Table refTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("User_Connector_OAuth_Configuration") :  new Table("User_Connector_OAuth_Configuration", baseTableAlias);
		return new Join(refTable, baseTable, refTableColumns, baseTableColumns, joinType);
	}

}
