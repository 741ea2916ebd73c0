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
 * Holds one row of the Connection_User_Details table: sixteen column values, plus the
 * Connected_Service, Service_Group_Scope and Connection_Details rows that updateRelations looks up
 * through parentDataSet. Identity is CONNECTION_USER_ID alone. equals, hashCode, getPrimaryKey and
 * getPrimaryKeyCriteria read no other column.
 */
public class Connection_User_Details implements Entity, Externalizable
{
	/**
	 * Externalizable streams still carry and check this value, so changing it makes instances
	 * written before the change unreadable.
	 */
	static final long serialVersionUID = -1698528389L;
	
	/**
	 * -1 means the hash has not been computed yet; see hashCode().
	 */
	private int hashCode=-1;
	
	/**
	 * Not written by writeExternal and not restored by readExternal. updateRelations needs it set
	 * before it runs.
	 */
	private EntityDataSet parentDataSet;
	
	
	/**
	 * Externalizable requires a public no-argument constructor and calls it before readExternal.
	 * parentDataSet stays null until setParentDataSet is called.
	 */
	public Connection_User_Details()
	{
	
		hashCode=-1;
	}
	public Connection_User_Details(EntityDataSet parentDataSet)
	{
		 this.parentDataSet=parentDataSet;
		 hashCode=-1;
	}
	/**
	 * Copies the sixteen column values only. The three Bean references stay null, so call
	 * updateRelations on the copy to resolve them in the new data set. Values are shared by
	 * reference: Long, Integer, Boolean and String cannot change, but the Timestamp in issuedAt is
	 * mutable and is the same object in both instances.
	 */
	public Connection_User_Details(EntityDataSet parentDataSet , Connection_User_Details source)
	{
		 this.parentDataSet=parentDataSet;
		 hashCode=-1;
		 
		 this.connectionUserId = source.getConnectionUserId();
		 this.connectionId = source.getConnectionId();
		 this.connectedServiceId = source.getConnectedServiceId();
		 this.groupScopeId = source.getGroupScopeId();
		 this.connectionDetails = source.getConnectionDetails();
		 this.isEnable = source.getIsEnable();
		 this.status = source.getStatus();
		 this.mandatoryParams = source.getMandatoryParams();
		 this.zuid = source.getZuid();
		 this.isClientUser = source.getIsClientUser();
		 this.isEncrypted = source.getIsEncrypted();
		 this.authKey = source.getAuthKey();
		 this.authType = source.getAuthType();
		 this.issuedAt = source.getIssuedAt();
		 this.expiryTime = source.getExpiryTime();
		 this.isConnectedAccount = source.getIsConnectedAccount();
	}

	/**
	 * The copy is attached to the given data set, not to this instance's.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)	
	{
		return new Connection_User_Details(parentDataSet,this);
	}


	public String getTableNameInDataBase()
	{
		return "Connection_User_Details";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	public Entity.EntityKey getPrimaryKey()
	{
		// connectionUserId is unboxed into the key's long, so this throws NullPointerException
		// while the id is unset.
		return new ConnectionUserDetailsEntityKey(connectionUserId);
	}
	public Row getRowWithPK()
	{
		// Only the primary key column is set on this row.
		Row row = new Row("Connection_User_Details");
		row.set("CONNECTION_USER_ID",connectionUserId);
		
		return row ;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column CONNECTION_USER_IDColumn = new Column("Connection_User_Details","CONNECTION_USER_ID");
		// Operator 0 is the code this class uses for equality in evaluate and
		// connectionUserIdEqual.
		pkCriteria = new Criteria( CONNECTION_USER_IDColumn,connectionUserId ,0 ) ;
		return pkCriteria;
	}
	/**
	 * Lookup key for this entity in an EntityDataSet. Two keys are equal exactly when their ids
	 * match. The hash is fixed at construction by Long.hashCode, which XORs the high and low
	 * halves: id 5 gives 5, and id 4294967296 (2^32) gives 1.
	 */
	public static class ConnectionUserDetailsEntityKey implements Entity.EntityKey
	{
		private final long connectionUserId;
		
		private final int hashCode;
		
		public ConnectionUserDetailsEntityKey(long connectionUserId)
		{
			this.connectionUserId=connectionUserId;
			this.hashCode=Long.hashCode(connectionUserId);
		}
		
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			// This compares getClass rather than using instanceof, so an instance of a subclass
			// never equals a key of this class.
			if(object == null || !(getClass() == object.getClass()))
			{
				return false;
			}
			ConnectionUserDetailsEntityKey passedEntityKey=(ConnectionUserDetailsEntityKey) object ;
			
			if(this.connectionUserId != passedEntityKey.connectionUserId)
			{
				return false;
			}
			return true;
			
		}
		public int hashCode()
		{
			return hashCode;
		}
		
		public String toString()
		{
			// Renders as [5] for id 5.
			return new StringBuilder("[").append(connectionUserId).append("]").toString();
		}
	}


	/**
	 * The only primary key column. isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"CONNECTION_USER_ID"};
	/**
	 * The field order here is the column order used by the indexes 0 to 15 in update(EntityRow)
	 * and by writeExternal and readExternal. All three must stay in step.
	 */
	private java.lang.Long connectionUserId;
	private java.lang.Long connectionId;
	private java.lang.Long connectedServiceId;
	private java.lang.Long groupScopeId;
	private java.lang.String connectionDetails;
	private java.lang.Boolean isEnable;
	private java.lang.Integer status;
	private java.lang.String mandatoryParams;
	private java.lang.Long zuid;
	private java.lang.Boolean isClientUser;
	private java.lang.Boolean isEncrypted;
	private java.lang.String authKey;
	private java.lang.Integer authType;
	private java.sql.Timestamp issuedAt;
	private java.lang.Long expiryTime;
	private java.lang.Boolean isConnectedAccount;
	/**
	 * Resolved rows for the foreign keys. Only updateRelations or these setters fill them. update,
	 * the copy constructor and readExternal never do.
	 */
	private Connected_Service connectedServiceIdBean;
	private Service_Group_Scope groupScopeIdBean;
	private Connection_Details connectionIdBean;
	/**
	 * Returns the shared static array itself, so callers must not write into it. A change would
	 * alter what isPrimaryKey accepts for every instance.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	 //method to check the primary key based on the columns.
	public static boolean isPrimaryKey(String... columnNames)
	{
		// True only when every given name is in pkColumns, so only CONNECTION_USER_ID passes,
		// compared case-sensitively. An empty argument list returns true, and a null array throws
		// NullPointerException.
		for( int i=0; i< columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps an exact, case-sensitive column name to its value. An unknown name returns null, the
	 * same result as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("CONNECTION_USER_ID".equals(columnName))
		{
			return getConnectionUserId();
		}
		if("CONNECTION_ID".equals(columnName))
		{
			return getConnectionId();
		}
		if("CONNECTED_SERVICE_ID".equals(columnName))
		{
			return getConnectedServiceId();
		}
		if("GROUP_SCOPE_ID".equals(columnName))
		{
			return getGroupScopeId();
		}
		if("CONNECTION_DETAILS".equals(columnName))
		{
			return getConnectionDetails();
		}
		if("IS_ENABLE".equals(columnName))
		{
			return getIsEnable();
		}
		if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		if("MANDATORY_PARAMS".equals(columnName))
		{
			return getMandatoryParams();
		}
		if("ZUID".equals(columnName))
		{
			return getZuid();
		}
		if("IS_CLIENT_USER".equals(columnName))
		{
			return getIsClientUser();
		}
		if("IS_ENCRYPTED".equals(columnName))
		{
			return getIsEncrypted();
		}
		if("AUTH_KEY".equals(columnName))
		{
			return getAuthKey();
		}
		if("AUTH_TYPE".equals(columnName))
		{
			return getAuthType();
		}
		if("ISSUED_AT".equals(columnName))
		{
			return getIssuedAt();
		}
		if("EXPIRY_TIME".equals(columnName))
		{
			return getExpiryTime();
		}
		if("IS_CONNECTED_ACCOUNT".equals(columnName))
		{
			return getIsConnectedAccount();
		}
		return null;
	}
	public void setConnectionUserId(java.lang.Long connectionUserId)
	{
		this.connectionUserId=connectionUserId;
	
	}
	public java.lang.Long getConnectionUserId()
	{
		return this.connectionUserId;
	}
	public void setConnectionId(java.lang.Long connectionId)
	{
		this.connectionId=connectionId;
	
	}
	public java.lang.Long getConnectionId()
	{
		return this.connectionId;
	}
	public void setConnectedServiceId(java.lang.Long connectedServiceId)
	{
		this.connectedServiceId=connectedServiceId;
	
	}
	public java.lang.Long getConnectedServiceId()
	{
		return this.connectedServiceId;
	}
	public void setGroupScopeId(java.lang.Long groupScopeId)
	{
		this.groupScopeId=groupScopeId;
	
	}
	public java.lang.Long getGroupScopeId()
	{
		return this.groupScopeId;
	}
	public void setConnectionDetails(java.lang.String connectionDetails)
	{
		this.connectionDetails=connectionDetails;
	
	}
	public java.lang.String getConnectionDetails()
	{
		return this.connectionDetails;
	}
	public void setIsEnable(java.lang.Boolean isEnable)
	{
		this.isEnable=isEnable;
	
	}
	public java.lang.Boolean getIsEnable()
	{
		return this.isEnable;
	}
	public void setStatus(java.lang.Integer status)
	{
		this.status=status;
	
	}
	public java.lang.Integer getStatus()
	{
		return this.status;
	}
	public void setMandatoryParams(java.lang.String mandatoryParams)
	{
		this.mandatoryParams=mandatoryParams;
	
	}
	public java.lang.String getMandatoryParams()
	{
		return this.mandatoryParams;
	}
	public void setZuid(java.lang.Long zuid)
	{
		this.zuid=zuid;
	
	}
	public java.lang.Long getZuid()
	{
		return this.zuid;
	}
	public void setIsClientUser(java.lang.Boolean isClientUser)
	{
		this.isClientUser=isClientUser;
	
	}
	public java.lang.Boolean getIsClientUser()
	{
		return this.isClientUser;
	}
	public void setIsEncrypted(java.lang.Boolean isEncrypted)
	{
		this.isEncrypted=isEncrypted;
	
	}
	public java.lang.Boolean getIsEncrypted()
	{
		return this.isEncrypted;
	}
	public void setAuthKey(java.lang.String authKey)
	{
		this.authKey=authKey;
	
	}
	public java.lang.String getAuthKey()
	{
		return this.authKey;
	}
	public void setAuthType(java.lang.Integer authType)
	{
		this.authType=authType;
	
	}
	public java.lang.Integer getAuthType()
	{
		return this.authType;
	}
	public void setIssuedAt(java.sql.Timestamp issuedAt)
	{
		this.issuedAt=issuedAt;
	
	}
	public java.sql.Timestamp getIssuedAt()
	{
		return this.issuedAt;
	}
	public void setExpiryTime(java.lang.Long expiryTime)
	{
		this.expiryTime=expiryTime;
	
	}
	public java.lang.Long getExpiryTime()
	{
		return this.expiryTime;
	}
	public void setIsConnectedAccount(java.lang.Boolean isConnectedAccount)
	{
		this.isConnectedAccount=isConnectedAccount;
	
	}
	public java.lang.Boolean getIsConnectedAccount()
	{
		return this.isConnectedAccount;
	}
	public void setConnectedServiceIdBean(Connected_Service connectedServiceIdBean)
	{
		this.connectedServiceIdBean=connectedServiceIdBean;
	
	}
	public Connected_Service getConnectedServiceIdBean()
	{
		return this.connectedServiceIdBean;
	}
	public void setGroupScopeIdBean(Service_Group_Scope groupScopeIdBean)
	{
		this.groupScopeIdBean=groupScopeIdBean;
	
	}
	public Service_Group_Scope getGroupScopeIdBean()
	{
		return this.groupScopeIdBean;
	}
	public void setConnectionIdBean(Connection_Details connectionIdBean)
	{
		this.connectionIdBean=connectionIdBean;
	
	}
	public Connection_Details getConnectionIdBean()
	{
		return this.connectionIdBean;
	}
	/**
	* This method returns the PrimaryKey Predicate associated with the Bean
	* <code>Connection_User_Details</code> object.
	* @param connectionUserId 
	*/
	public static Predicate getPKPredicate(java.lang.Long connectionUserId)
	{
		// allPredicate over a single predicate gives the same result as that predicate alone.
		return PredicateUtils.allPredicate(new Predicate[]{connectionUserIdEqual(connectionUserId)});
	}
	/**
	 * Overwrites all sixteen columns from a row of this table. A null row is ignored, and a row of
	 * another table throws IllegalArgumentException. Each value is cast to the field's type, so a
	 * row holding a different type throws ClassCastException. The Bean references are not touched,
	 * so run updateRelations afterwards if a foreign key changed.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
	
		this.setConnectionUserId((java.lang.Long)row.get("CONNECTION_USER_ID"));
		this.setConnectionId((java.lang.Long)row.get("CONNECTION_ID"));
		this.setConnectedServiceId((java.lang.Long)row.get("CONNECTED_SERVICE_ID"));
		this.setGroupScopeId((java.lang.Long)row.get("GROUP_SCOPE_ID"));
		this.setConnectionDetails((java.lang.String)row.get("CONNECTION_DETAILS"));
		this.setIsEnable((java.lang.Boolean)row.get("IS_ENABLE"));
		this.setStatus((java.lang.Integer)row.get("STATUS"));
		this.setMandatoryParams((java.lang.String)row.get("MANDATORY_PARAMS"));
		this.setZuid((java.lang.Long)row.get("ZUID"));
		this.setIsClientUser((java.lang.Boolean)row.get("IS_CLIENT_USER"));
		this.setIsEncrypted((java.lang.Boolean)row.get("IS_ENCRYPTED"));
		this.setAuthKey((java.lang.String)row.get("AUTH_KEY"));
		this.setAuthType((java.lang.Integer)row.get("AUTH_TYPE"));
		this.setIssuedAt((java.sql.Timestamp)row.get("ISSUED_AT"));
		this.setExpiryTime((java.lang.Long)row.get("EXPIRY_TIME"));
		this.setIsConnectedAccount((java.lang.Boolean)row.get("IS_CONNECTED_ACCOUNT"));

	}

	/**
	 * Reads by position: index n is the nth field in declaration order, from 0 for
	 * CONNECTION_USER_ID to 15 for IS_CONNECTED_ACCOUNT. If the table's column order changes,
	 * these indexes and the field order must change with it. Null row and table-name checks work
	 * as in update(Row).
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
		// When every column is present, all fields are overwritten. Otherwise only the present
		// columns are copied and the rest keep their current values, so a partial row patches an
		// existing entity.
		if(row.allColumnValuesPresent())
		{
			this.setConnectionUserId((java.lang.Long)row.get(0));
			this.setConnectionId((java.lang.Long)row.get(1));
			this.setConnectedServiceId((java.lang.Long)row.get(2));
			this.setGroupScopeId((java.lang.Long)row.get(3));
			this.setConnectionDetails((java.lang.String)row.get(4));
			this.setIsEnable((java.lang.Boolean)row.get(5));
			this.setStatus((java.lang.Integer)row.get(6));
			this.setMandatoryParams((java.lang.String)row.get(7));
			this.setZuid((java.lang.Long)row.get(8));
			this.setIsClientUser((java.lang.Boolean)row.get(9));
			this.setIsEncrypted((java.lang.Boolean)row.get(10));
			this.setAuthKey((java.lang.String)row.get(11));
			this.setAuthType((java.lang.Integer)row.get(12));
			this.setIssuedAt((java.sql.Timestamp)row.get(13));
			this.setExpiryTime((java.lang.Long)row.get(14));
			this.setIsConnectedAccount((java.lang.Boolean)row.get(15));

		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setConnectionUserId((java.lang.Long)row.get(0));
				
			}
			if(row.isColumnValuePresent(1))
			{
				this.setConnectionId((java.lang.Long)row.get(1));
				
			}
			if(row.isColumnValuePresent(2))
			{
				this.setConnectedServiceId((java.lang.Long)row.get(2));
				
			}
			if(row.isColumnValuePresent(3))
			{
				this.setGroupScopeId((java.lang.Long)row.get(3));
				
			}
			if(row.isColumnValuePresent(4))
			{
				this.setConnectionDetails((java.lang.String)row.get(4));
				
			}
			if(row.isColumnValuePresent(5))
			{
				this.setIsEnable((java.lang.Boolean)row.get(5));
				
			}
			if(row.isColumnValuePresent(6))
			{
				this.setStatus((java.lang.Integer)row.get(6));
				
			}
			if(row.isColumnValuePresent(7))
			{
				this.setMandatoryParams((java.lang.String)row.get(7));
				
			}
			if(row.isColumnValuePresent(8))
			{
				this.setZuid((java.lang.Long)row.get(8));
				
			}
			if(row.isColumnValuePresent(9))
			{
				this.setIsClientUser((java.lang.Boolean)row.get(9));
				
			}
			if(row.isColumnValuePresent(10))
			{
				this.setIsEncrypted((java.lang.Boolean)row.get(10));
				
			}
			if(row.isColumnValuePresent(11))
			{
				this.setAuthKey((java.lang.String)row.get(11));
				
			}
			if(row.isColumnValuePresent(12))
			{
				this.setAuthType((java.lang.Integer)row.get(12));
				
			}
			if(row.isColumnValuePresent(13))
			{
				this.setIssuedAt((java.sql.Timestamp)row.get(13));
				
			}
			if(row.isColumnValuePresent(14))
			{
				this.setExpiryTime((java.lang.Long)row.get(14));
				
			}
			if(row.isColumnValuePresent(15))
			{
				this.setIsConnectedAccount((java.lang.Boolean)row.get(15));
				
			}

		}
	}
	
	/**
	 * Links this entity to its Connected_Service, Service_Group_Scope and Connection_Details rows
	 * in parentDataSet. Each link is recorded in the data set's relation index under the foreign
	 * key column name. parentDataSet must be set whenever any of the three ids is non-null, or
	 * this throws NullPointerException. A null id or a missing row leaves the existing Bean
	 * reference as it was; nothing here clears it.
	 */
	public void updateRelations()
	{
		Connected_Service connectionUserDetailsFk1Entity=null;
		if(connectedServiceId != null)
		{
			// When Connected_Service reports this column as its whole primary key, the row is
			// fetched by key. Otherwise a predicate on the column finds it.
			if(Connected_Service.isPrimaryKey(new String[]{"CONNECTED_SERVICE_ID"})){
			
				Connected_Service.ConnectedServiceEntityKey connectionUserDetailsFk1Key = new Connected_Service.ConnectedServiceEntityKey(connectedServiceId);
				connectionUserDetailsFk1Entity=(Connected_Service)parentDataSet.getEntity("Connected_Service",connectionUserDetailsFk1Key);
			}
			else
			{
				BeanPredicate connectionUserDetailsFk1Predicate=Connected_Service.connectedServiceIdEqual(connectedServiceId);
				connectionUserDetailsFk1Entity=(Connected_Service)this.parentDataSet.getEntity(connectionUserDetailsFk1Predicate);
			}
		}
		
		if(connectionUserDetailsFk1Entity!=null ){
		
			this.setConnectedServiceIdBean(connectionUserDetailsFk1Entity);
			// Runs only after a match, so the relation index never receives a null parent.
			this.parentDataSet.updateRelationIndex(connectionUserDetailsFk1Entity, this, "CONNECTED_SERVICE_ID");
		}
		Service_Group_Scope connectionUserDetailsFk2Entity=null;
		if(groupScopeId != null)
		{
			// Same key-or-predicate choice as for Connected_Service above.
			if(Service_Group_Scope.isPrimaryKey(new String[]{"GROUP_SCOPE_ID"})){
			
				Service_Group_Scope.ServiceGroupScopeEntityKey connectionUserDetailsFk2Key = new Service_Group_Scope.ServiceGroupScopeEntityKey(groupScopeId);
				connectionUserDetailsFk2Entity=(Service_Group_Scope)parentDataSet.getEntity("Service_Group_Scope",connectionUserDetailsFk2Key);
			}
			else
			{
				BeanPredicate connectionUserDetailsFk2Predicate=Service_Group_Scope.groupScopeIdEqual(groupScopeId);
				connectionUserDetailsFk2Entity=(Service_Group_Scope)this.parentDataSet.getEntity(connectionUserDetailsFk2Predicate);
			}
		}
		
		if(connectionUserDetailsFk2Entity!=null ){
		
			this.setGroupScopeIdBean(connectionUserDetailsFk2Entity);
			this.parentDataSet.updateRelationIndex(connectionUserDetailsFk2Entity, this, "GROUP_SCOPE_ID");
		}
		Connection_Details connectionUserDetailsFk3Entity=null;
		if(connectionId != null)
		{
			// Same key-or-predicate choice as for Connected_Service above.
			if(Connection_Details.isPrimaryKey(new String[]{"CONNECTION_ID"})){
			
				Connection_Details.ConnectionDetailsEntityKey connectionUserDetailsFk3Key = new Connection_Details.ConnectionDetailsEntityKey(connectionId);
				connectionUserDetailsFk3Entity=(Connection_Details)parentDataSet.getEntity("Connection_Details",connectionUserDetailsFk3Key);
			}
			else
			{
				BeanPredicate connectionUserDetailsFk3Predicate=Connection_Details.connectionIdEqual(connectionId);
				connectionUserDetailsFk3Entity=(Connection_Details)this.parentDataSet.getEntity(connectionUserDetailsFk3Predicate);
			}
		}
		
		if(connectionUserDetailsFk3Entity!=null ){
		
			this.setConnectionIdBean(connectionUserDetailsFk3Entity);
			this.parentDataSet.updateRelationIndex(connectionUserDetailsFk3Entity, this, "CONNECTION_ID");
		}
	}


	
	//method to evaluate a condition the bean object .
	public boolean evaluate(String columnName,Object value, int operation)
	{
		// Operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. String
		// columns also take 10 starts with, 11 ends with, 12 contains and 13 not contains. Boolean
		// columns accept only 0, 1, 8 and 9. Codes 2 and 3 appear nowhere. An unknown column, or a
		// code the column does not handle, returns false, the same as a failed test.
		if("CONNECTION_USER_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getConnectionUserId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectionUserId(),value);				
				case 4:
					// For codes 4 to 7, value is cast to the column's own type, so an Integer
					// passed for this Long column throws ClassCastException instead of comparing.
					// Codes 8 and 9 require a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getConnectionUserId(),(java.lang.Long)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectionUserId(),(java.lang.Long)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectionUserId(),(java.lang.Long)value);				
				case 7:
					return BeanPredicateUtil.lessThan(getConnectionUserId(),(java.lang.Long)value);				
				case 8:
					return BeanPredicateUtil.in(getConnectionUserId(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getConnectionUserId(),(java.util.Collection)value);				
				default:
					break;
			}
		}
		if("CONNECTION_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getConnectionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectionId(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getConnectionId(),(java.lang.Long)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectionId(),(java.lang.Long)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectionId(),(java.lang.Long)value);				
				case 7:
					return BeanPredicateUtil.lessThan(getConnectionId(),(java.lang.Long)value);				
				case 8:
					return BeanPredicateUtil.in(getConnectionId(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getConnectionId(),(java.util.Collection)value);				
				default:
					break;
			}
		}
		if("CONNECTED_SERVICE_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getConnectedServiceId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectedServiceId(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getConnectedServiceId(),(java.lang.Long)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectedServiceId(),(java.lang.Long)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectedServiceId(),(java.lang.Long)value);				
				case 7:
					return BeanPredicateUtil.lessThan(getConnectedServiceId(),(java.lang.Long)value);				
				case 8:
					return BeanPredicateUtil.in(getConnectedServiceId(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getConnectedServiceId(),(java.util.Collection)value);				
				default:
					break;
			}
		}
		if("GROUP_SCOPE_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getGroupScopeId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getGroupScopeId(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getGroupScopeId(),(java.lang.Long)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(getGroupScopeId(),(java.lang.Long)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getGroupScopeId(),(java.lang.Long)value);				
				case 7:
					return BeanPredicateUtil.lessThan(getGroupScopeId(),(java.lang.Long)value);				
				case 8:
					return BeanPredicateUtil.in(getGroupScopeId(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getGroupScopeId(),(java.util.Collection)value);				
				default:
					break;
			}
		}
		if("CONNECTION_DETAILS".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getConnectionDetails(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectionDetails(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getConnectionDetails(),(java.lang.String)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectionDetails(),(java.lang.String)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectionDetails(),(java.lang.String)value);				
				case 7:
					return BeanPredicateUtil.lessThan(getConnectionDetails(),(java.lang.String)value);				
				case 8:
					return BeanPredicateUtil.in(getConnectionDetails(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getConnectionDetails(),(java.util.Collection)value);				
				case 10:
					return BeanPredicateUtil.startsWith(getConnectionDetails(),(java.lang.String)value);				
				case 11:
					return BeanPredicateUtil.endsWith(getConnectionDetails(),(java.lang.String)value);				
				case 12:
					return BeanPredicateUtil.contains(getConnectionDetails(),(java.lang.String)value);				
				case 13:
					return BeanPredicateUtil.notContains(getConnectionDetails(),(java.lang.String)value);				
				default:
					break;
			}
		}
		if("IS_ENABLE".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsEnable(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsEnable(),value);				
				case 8:
					return BeanPredicateUtil.in(getIsEnable(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getIsEnable(),(java.util.Collection)value);				
				default:
					break;
			}
		}
		if("STATUS".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getStatus(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getStatus(),value);				
				case 4:
					// This column needs an Integer value for codes 4 to 7; a Long throws
					// ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(java.lang.Integer)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(getStatus(),(java.lang.Integer)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStatus(),(java.lang.Integer)value);				
				case 7:
					return BeanPredicateUtil.lessThan(getStatus(),(java.lang.Integer)value);				
				case 8:
					return BeanPredicateUtil.in(getStatus(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getStatus(),(java.util.Collection)value);				
				default:
					break;
			}
		}
		if("MANDATORY_PARAMS".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getMandatoryParams(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getMandatoryParams(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getMandatoryParams(),(java.lang.String)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(getMandatoryParams(),(java.lang.String)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getMandatoryParams(),(java.lang.String)value);				
				case 7:
					return BeanPredicateUtil.lessThan(getMandatoryParams(),(java.lang.String)value);				
				case 8:
					return BeanPredicateUtil.in(getMandatoryParams(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getMandatoryParams(),(java.util.Collection)value);				
				case 10:
					return BeanPredicateUtil.startsWith(getMandatoryParams(),(java.lang.String)value);				
				case 11:
					return BeanPredicateUtil.endsWith(getMandatoryParams(),(java.lang.String)value);				
				case 12:
					return BeanPredicateUtil.contains(getMandatoryParams(),(java.lang.String)value);				
				case 13:
					return BeanPredicateUtil.notContains(getMandatoryParams(),(java.lang.String)value);				
				default:
					break;
			}
		}
		if("ZUID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getZuid(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getZuid(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZuid(),(java.lang.Long)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(getZuid(),(java.lang.Long)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZuid(),(java.lang.Long)value);				
				case 7:
					return BeanPredicateUtil.lessThan(getZuid(),(java.lang.Long)value);				
				case 8:
					return BeanPredicateUtil.in(getZuid(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getZuid(),(java.util.Collection)value);				
				default:
					break;
			}
		}
		if("IS_CLIENT_USER".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsClientUser(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsClientUser(),value);				
				case 8:
					return BeanPredicateUtil.in(getIsClientUser(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getIsClientUser(),(java.util.Collection)value);				
				default:
					break;
			}
		}
		if("IS_ENCRYPTED".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsEncrypted(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsEncrypted(),value);				
				case 8:
					return BeanPredicateUtil.in(getIsEncrypted(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getIsEncrypted(),(java.util.Collection)value);				
				default:
					break;
			}
		}
		if("AUTH_KEY".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getAuthKey(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAuthKey(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAuthKey(),(java.lang.String)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(getAuthKey(),(java.lang.String)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAuthKey(),(java.lang.String)value);				
				case 7:
					return BeanPredicateUtil.lessThan(getAuthKey(),(java.lang.String)value);				
				case 8:
					return BeanPredicateUtil.in(getAuthKey(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getAuthKey(),(java.util.Collection)value);				
				case 10:
					return BeanPredicateUtil.startsWith(getAuthKey(),(java.lang.String)value);				
				case 11:
					return BeanPredicateUtil.endsWith(getAuthKey(),(java.lang.String)value);				
				case 12:
					return BeanPredicateUtil.contains(getAuthKey(),(java.lang.String)value);				
				case 13:
					return BeanPredicateUtil.notContains(getAuthKey(),(java.lang.String)value);				
				default:
					break;
			}
		}
		if("AUTH_TYPE".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getAuthType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAuthType(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAuthType(),(java.lang.Integer)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(getAuthType(),(java.lang.Integer)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAuthType(),(java.lang.Integer)value);				
				case 7:
					return BeanPredicateUtil.lessThan(getAuthType(),(java.lang.Integer)value);				
				case 8:
					return BeanPredicateUtil.in(getAuthType(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getAuthType(),(java.util.Collection)value);				
				default:
					break;
			}
		}
		if("ISSUED_AT".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getIssuedAt(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getIssuedAt(),value);				
				case 4:
					// Ordering tests on ISSUED_AT need a java.sql.Timestamp; a plain
					// java.util.Date throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getIssuedAt(),(java.sql.Timestamp)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(getIssuedAt(),(java.sql.Timestamp)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getIssuedAt(),(java.sql.Timestamp)value);				
				case 7:
					return BeanPredicateUtil.lessThan(getIssuedAt(),(java.sql.Timestamp)value);				
				case 8:
					return BeanPredicateUtil.in(getIssuedAt(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getIssuedAt(),(java.util.Collection)value);				
				default:
					break;
			}
		}
		if("EXPIRY_TIME".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getExpiryTime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getExpiryTime(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getExpiryTime(),(java.lang.Long)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(getExpiryTime(),(java.lang.Long)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getExpiryTime(),(java.lang.Long)value);				
				case 7:
					return BeanPredicateUtil.lessThan(getExpiryTime(),(java.lang.Long)value);				
				case 8:
					return BeanPredicateUtil.in(getExpiryTime(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getExpiryTime(),(java.util.Collection)value);				
				default:
					break;
			}
		}
		if("IS_CONNECTED_ACCOUNT".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsConnectedAccount(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsConnectedAccount(),value);				
				case 8:
					return BeanPredicateUtil.in(getIsConnectedAccount(),(java.util.Collection)value);				
				case 9:
					return BeanPredicateUtil.notIn(getIsConnectedAccount(),(java.util.Collection)value);				
				default:
					break;
			}
		}
		return false;
	}
	/**
	 * Equality is by CONNECTION_USER_ID only. Two instances with different column values but the
	 * same id are equal, and two instances whose ids are both null are equal to each other.
	 * instanceof lets a subclass instance compare equal, unlike the key class.
	 */
	public boolean equals(Object object)
	{
		if(object==null){
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Connection_User_Details))
		{
			return false;
		}
		Connection_User_Details passedConnection_User_Details=(Connection_User_Details) object;
		boolean isPassedConnectionUserIdNull=passedConnection_User_Details.getConnectionUserId()==null;
		boolean isThisConnectionUserIdNull=this.connectionUserId==null;
		if(!isPassedConnectionUserIdNull && !isThisConnectionUserIdNull){

			if(!passedConnection_User_Details.getConnectionUserId().equals(this.connectionUserId)){
				return false;
			}
		}else{

			// Reached when at least one id is null: the two are equal only if both are null.
			if(isPassedConnectionUserIdNull != isThisConnectionUserIdNull){
				return false;
			}
		}
		return true;
	}

	/**
	 * Computed once and cached as -1 plus the id's hash, e.g. id 5 gives -1 + 5 = 4. With a null
	 * id, or id 0 whose hash is 0, the sum stays -1 and is recomputed to the same value on each
	 * call. A later change to connectionUserId does not change the cached value, so do not change
	 * the id of an instance held in a hash-based collection.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.connectionUserId!=null){
				hashCode+=this.connectionUserId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Prints every column, AUTH_KEY and CONNECTION_DETAILS included, but not the Bean references.
	 * A null prints as null, e.g.
	 * Connection_User_Details={CONNECTION_USER_ID=5,CONNECTION_ID=null,...}.
	 */
	public String toString()
	{
		final String equal="=";
		final String comma = ",";
		
		StringBuilder sb= new StringBuilder();
		
		sb.append(getTableNameInDataBase())
			.append(equal)
			.append("{")
			.append("CONNECTION_USER_ID").append(equal).append(getConnectionUserId() )
			.append(comma)
			.append("CONNECTION_ID").append(equal).append(getConnectionId() )
			.append(comma)
			.append("CONNECTED_SERVICE_ID").append(equal).append(getConnectedServiceId() )
			.append(comma)
			.append("GROUP_SCOPE_ID").append(equal).append(getGroupScopeId() )
			.append(comma)
			.append("CONNECTION_DETAILS").append(equal).append(getConnectionDetails() )
			.append(comma)
			.append("IS_ENABLE").append(equal).append(getIsEnable() )
			.append(comma)
			.append("STATUS").append(equal).append(getStatus() )
			.append(comma)
			.append("MANDATORY_PARAMS").append(equal).append(getMandatoryParams() )
			.append(comma)
			.append("ZUID").append(equal).append(getZuid() )
			.append(comma)
			.append("IS_CLIENT_USER").append(equal).append(getIsClientUser() )
			.append(comma)
			.append("IS_ENCRYPTED").append(equal).append(getIsEncrypted() )
			.append(comma)
			.append("AUTH_KEY").append(equal).append(getAuthKey() )
			.append(comma)
			.append("AUTH_TYPE").append(equal).append(getAuthType() )
			.append(comma)
			.append("ISSUED_AT").append(equal).append(getIssuedAt() )
			.append(comma)
			.append("EXPIRY_TIME").append(equal).append(getExpiryTime() )
			.append(comma)
			.append("IS_CONNECTED_ACCOUNT").append(equal).append(getIsConnectedAccount() )
			.append("}");
		
		return sb.toString();
	}

	/**
	 * For each field in declaration order this writes one marker byte: 'p' for null, or 's'
	 * followed by the value. readExternal reads the same sequence, so both methods must change
	 * together and in the same position. Example: with only connectionUserId set, the output is 1
	 * + 8 bytes for it plus 15 single 'p' bytes, 24 bytes in all. parentDataSet, the cached hash
	 * and the Bean references are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		
		if(this.connectionUserId==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeLong(this.connectionUserId);
		}
		if(this.connectionId==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeLong(this.connectionId);
		}
		if(this.connectedServiceId==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeLong(this.connectedServiceId);
		}
		if(this.groupScopeId==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeLong(this.groupScopeId);
		}
		if(this.connectionDetails==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form exceeds 65535
			// bytes. MANDATORY_PARAMS and AUTH_KEY are bound by the same limit.
			out.writeUTF(this.connectionDetails);
		}
		if(this.isEnable==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeBoolean(this.isEnable);
		}
		if(this.status==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeInt(this.status);
		}
		if(this.mandatoryParams==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeUTF(this.mandatoryParams);
		}
		if(this.zuid==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeLong(this.zuid);
		}
		if(this.isClientUser==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeBoolean(this.isClientUser);
		}
		if(this.isEncrypted==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeBoolean(this.isEncrypted);
		}
		if(this.authKey==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeUTF(this.authKey);
		}
		if(this.authType==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeInt(this.authType);
		}
		if(this.issuedAt==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			// Written with writeObject, unlike the other fields, so it goes through standard Java
			// serialization and readExternal must read it back with readObject and a cast.
			out.writeObject(this.issuedAt);
		}
		if(this.expiryTime==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeLong(this.expiryTime);
		}
		if(this.isConnectedAccount==null){
			out.writeByte('p');
		}else{

			out.writeByte('s');
			out.writeBoolean(this.isConnectedAccount);
		}

	}

	/**
	 * Any marker other than 'p' is read as present, so the stream must follow the writeExternal
	 * layout exactly; a stream that ends early throws EOFException. Fields with a 'p' marker are
	 * left as they were, which is null on the fresh instance Externalizable creates. parentDataSet
	 * is null afterwards: set it and call updateRelations to restore the Bean links.
	 */
	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException
	{
		
		if(in.readByte()!='p'){
			this.connectionUserId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.connectionId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.connectedServiceId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.groupScopeId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.connectionDetails=in.readUTF();
		}
		if(in.readByte()!='p'){
			this.isEnable=in.readBoolean();
		}
		if(in.readByte()!='p'){
			this.status=in.readInt();
		}
		if(in.readByte()!='p'){
			this.mandatoryParams=in.readUTF();
		}
		if(in.readByte()!='p'){
			this.zuid=in.readLong();
		}
		if(in.readByte()!='p'){
			this.isClientUser=in.readBoolean();
		}
		if(in.readByte()!='p'){
			this.isEncrypted=in.readBoolean();
		}
		if(in.readByte()!='p'){
			this.authKey=in.readUTF();
		}
		if(in.readByte()!='p'){
			this.authType=in.readInt();
		}
		if(in.readByte()!='p'){
			this.issuedAt=(java.sql.Timestamp)in.readObject();
		}
		if(in.readByte()!='p'){
			this.expiryTime=in.readLong();
		}
		if(in.readByte()!='p'){
			this.isConnectedAccount=in.readBoolean();
		}

	}

	/**
	* This method returns the Predicate to check the CONNECTION_USER_ID
	* @param connectionUserId 
	*/
	public static BeanPredicate connectionUserIdEqual(java.lang.Long connectionUserId)
	{
		// The last argument is the operation code that evaluate switches on. The factories below
		// use the same codes, with 8 and 9 taking a List.
		return new BeanPredicate("Connection_User_Details","CONNECTION_USER_ID",connectionUserId,0);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_USER_ID for Greater than Or Equal
	* @param connectionUserId 
	*/
	public static BeanPredicate connectionUserIdGreaterThanOrEqual(java.lang.Long connectionUserId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_USER_ID",connectionUserId,4);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_USER_ID for Greater Than
	* @param connectionUserId 
	*/
	public static BeanPredicate connectionUserIdGreaterThan(java.lang.Long connectionUserId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_USER_ID",connectionUserId,5);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_USER_ID
	* @param connectionUserId 
	*/
	public static BeanPredicate connectionUserIdIn(List<java.lang.Long> connectionUserId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_USER_ID",connectionUserId,8);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_USER_ID
	* @param connectionUserId 
	*/
	public static BeanPredicate connectionUserIdLessThanOrEqual(java.lang.Long connectionUserId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_USER_ID",connectionUserId,6);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_USER_ID
	* @param connectionUserId 
	*/
	public static BeanPredicate connectionUserIdLessThan(java.lang.Long connectionUserId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_USER_ID",connectionUserId,7);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_USER_ID
	* @param connectionUserId 
	*/
	public static BeanPredicate connectionUserIdNotEqual(java.lang.Long connectionUserId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_USER_ID",connectionUserId,1);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_USER_ID
	* @param connectionUserId 
	*/
	public static BeanPredicate connectionUserIdNotIn(List<java.lang.Long> connectionUserId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_USER_ID",connectionUserId,9);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_ID
	* @param connectionId 
	*/
	public static BeanPredicate connectionIdEqual(java.lang.Long connectionId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_ID",connectionId,0);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_ID for Greater than Or Equal
	* @param connectionId 
	*/
	public static BeanPredicate connectionIdGreaterThanOrEqual(java.lang.Long connectionId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_ID",connectionId,4);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_ID for Greater Than
	* @param connectionId 
	*/
	public static BeanPredicate connectionIdGreaterThan(java.lang.Long connectionId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_ID",connectionId,5);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_ID
	* @param connectionId 
	*/
	public static BeanPredicate connectionIdIn(List<java.lang.Long> connectionId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_ID",connectionId,8);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_ID
	* @param connectionId 
	*/
	public static BeanPredicate connectionIdLessThanOrEqual(java.lang.Long connectionId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_ID",connectionId,6);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_ID
	* @param connectionId 
	*/
	public static BeanPredicate connectionIdLessThan(java.lang.Long connectionId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_ID",connectionId,7);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_ID
	* @param connectionId 
	*/
	public static BeanPredicate connectionIdNotEqual(java.lang.Long connectionId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_ID",connectionId,1);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_ID
	* @param connectionId 
	*/
	public static BeanPredicate connectionIdNotIn(List<java.lang.Long> connectionId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_ID",connectionId,9);
	}
	/**
	* This method returns the Predicate to check the CONNECTED_SERVICE_ID
	* @param connectedServiceId 
	*/
	public static BeanPredicate connectedServiceIdEqual(java.lang.Long connectedServiceId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTED_SERVICE_ID",connectedServiceId,0);
	}
	/**
	* This method returns the Predicate to check the CONNECTED_SERVICE_ID for Greater than Or Equal
	* @param connectedServiceId 
	*/
	public static BeanPredicate connectedServiceIdGreaterThanOrEqual(java.lang.Long connectedServiceId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTED_SERVICE_ID",connectedServiceId,4);
	}
	/**
	* This method returns the Predicate to check the CONNECTED_SERVICE_ID for Greater Than
	* @param connectedServiceId 
	*/
	public static BeanPredicate connectedServiceIdGreaterThan(java.lang.Long connectedServiceId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTED_SERVICE_ID",connectedServiceId,5);
	}
	/**
	* This method returns the Predicate to check the CONNECTED_SERVICE_ID
	* @param connectedServiceId 
	*/
	public static BeanPredicate connectedServiceIdIn(List<java.lang.Long> connectedServiceId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTED_SERVICE_ID",connectedServiceId,8);
	}
	/**
	* This method returns the Predicate to check the CONNECTED_SERVICE_ID
	* @param connectedServiceId 
	*/
	public static BeanPredicate connectedServiceIdLessThanOrEqual(java.lang.Long connectedServiceId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTED_SERVICE_ID",connectedServiceId,6);
	}
	/**
	* This method returns the Predicate to check the CONNECTED_SERVICE_ID
	* @param connectedServiceId 
	*/
	public static BeanPredicate connectedServiceIdLessThan(java.lang.Long connectedServiceId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTED_SERVICE_ID",connectedServiceId,7);
	}
	/**
	* This method returns the Predicate to check the CONNECTED_SERVICE_ID
	* @param connectedServiceId 
	*/
	public static BeanPredicate connectedServiceIdNotEqual(java.lang.Long connectedServiceId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTED_SERVICE_ID",connectedServiceId,1);
	}
	/**
	* This method returns the Predicate to check the CONNECTED_SERVICE_ID
	* @param connectedServiceId 
	*/
	public static BeanPredicate connectedServiceIdNotIn(List<java.lang.Long> connectedServiceId)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTED_SERVICE_ID",connectedServiceId,9);
	}
	/**
	* This method returns the Predicate to check the GROUP_SCOPE_ID
	* @param groupScopeId 
	*/
	public static BeanPredicate groupScopeIdEqual(java.lang.Long groupScopeId)
	{
		return new BeanPredicate("Connection_User_Details","GROUP_SCOPE_ID",groupScopeId,0);
	}
	/**
	* This method returns the Predicate to check the GROUP_SCOPE_ID for Greater than Or Equal
	* @param groupScopeId 
	*/
	public static BeanPredicate groupScopeIdGreaterThanOrEqual(java.lang.Long groupScopeId)
	{
		return new BeanPredicate("Connection_User_Details","GROUP_SCOPE_ID",groupScopeId,4);
	}
	/**
	* This method returns the Predicate to check the GROUP_SCOPE_ID for Greater Than
	* @param groupScopeId 
	*/
	public static BeanPredicate groupScopeIdGreaterThan(java.lang.Long groupScopeId)
	{
		return new BeanPredicate("Connection_User_Details","GROUP_SCOPE_ID",groupScopeId,5);
	}
	/**
	* This method returns the Predicate to check the GROUP_SCOPE_ID
	* @param groupScopeId 
	*/
	public static BeanPredicate groupScopeIdIn(List<java.lang.Long> groupScopeId)
	{
		return new BeanPredicate("Connection_User_Details","GROUP_SCOPE_ID",groupScopeId,8);
	}
	/**
	* This method returns the Predicate to check the GROUP_SCOPE_ID
	* @param groupScopeId 
	*/
	public static BeanPredicate groupScopeIdLessThanOrEqual(java.lang.Long groupScopeId)
	{
		return new BeanPredicate("Connection_User_Details","GROUP_SCOPE_ID",groupScopeId,6);
	}
	/**
	* This method returns the Predicate to check the GROUP_SCOPE_ID
	* @param groupScopeId 
	*/
	public static BeanPredicate groupScopeIdLessThan(java.lang.Long groupScopeId)
	{
		return new BeanPredicate("Connection_User_Details","GROUP_SCOPE_ID",groupScopeId,7);
	}
	/**
	* This method returns the Predicate to check the GROUP_SCOPE_ID
	* @param groupScopeId 
	*/
	public static BeanPredicate groupScopeIdNotEqual(java.lang.Long groupScopeId)
	{
		return new BeanPredicate("Connection_User_Details","GROUP_SCOPE_ID",groupScopeId,1);
	}
	/**
	* This method returns the Predicate to check the GROUP_SCOPE_ID
	* @param groupScopeId 
	*/
	public static BeanPredicate groupScopeIdNotIn(List<java.lang.Long> groupScopeId)
	{
		return new BeanPredicate("Connection_User_Details","GROUP_SCOPE_ID",groupScopeId,9);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_DETAILS
	* @param connectionDetails 
	*/
	public static BeanPredicate connectionDetailsContains(String connectionDetails)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_DETAILS",connectionDetails,12);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_DETAILS
	* @param connectionDetails 
	*/
	public static BeanPredicate connectionDetailsEndsWith(String connectionDetails)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_DETAILS",connectionDetails,11);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_DETAILS
	* @param connectionDetails 
	*/
	public static BeanPredicate connectionDetailsNotContains(String connectionDetails)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_DETAILS",connectionDetails,13);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_DETAILS
	* @param connectionDetails 
	*/
	public static BeanPredicate connectionDetailsStartsWith(String connectionDetails)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_DETAILS",connectionDetails,10);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_DETAILS
	* @param connectionDetails 
	*/
	public static BeanPredicate connectionDetailsEqual(String connectionDetails)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_DETAILS",connectionDetails,0);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_DETAILS
	* @param connectionDetails 
	*/
	public static BeanPredicate connectionDetailsIn(List<String> connectionDetails)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_DETAILS",connectionDetails,8);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_DETAILS
	* @param connectionDetails 
	*/
	public static BeanPredicate connectionDetailsNotEqual(String connectionDetails)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_DETAILS",connectionDetails,1);
	}
	/**
	* This method returns the Predicate to check the CONNECTION_DETAILS
	* @param connectionDetails 
	*/
	public static BeanPredicate connectionDetailsNotIn(List<String> connectionDetails)
	{
		return new BeanPredicate("Connection_User_Details","CONNECTION_DETAILS",connectionDetails,9);
	}
	/**
	* This method returns the Predicate to check the IS_ENABLE
	* @param isEnable 
	*/
	public static BeanPredicate isEnableEqual(Boolean isEnable)
	{
		return new BeanPredicate("Connection_User_Details","IS_ENABLE",isEnable,0);
	}
	/**
	* This method returns the Predicate to check the IS_ENABLE
	* @param isEnable 
	*/
	public static BeanPredicate isEnableIn(List<Boolean> isEnable)
	{
		return new BeanPredicate("Connection_User_Details","IS_ENABLE",isEnable,8);
	}
	/**
	* This method returns the Predicate to check the IS_ENABLE
	* @param isEnable 
	*/
	public static BeanPredicate isEnableNotEqual(Boolean isEnable)
	{
		return new BeanPredicate("Connection_User_Details","IS_ENABLE",isEnable,1);
	}
	/**
	* This method returns the Predicate to check the IS_ENABLE
	* @param isEnable 
	*/
	public static BeanPredicate isEnableNotIn(List<Boolean> isEnable)
	{
		return new BeanPredicate("Connection_User_Details","IS_ENABLE",isEnable,9);
	}
	/**
	* This method returns the Predicate to check the STATUS
	* @param status 
	*/
	public static BeanPredicate statusEqual(java.lang.Integer status)
	{
		return new BeanPredicate("Connection_User_Details","STATUS",status,0);
	}
	/**
	* This method returns the Predicate to check the STATUS for Greater than Or Equal
	* @param status 
	*/
	public static BeanPredicate statusGreaterThanOrEqual(java.lang.Integer status)
	{
		return new BeanPredicate("Connection_User_Details","STATUS",status,4);
	}
	/**
	* This method returns the Predicate to check the STATUS for Greater Than
	* @param status 
	*/
	public static BeanPredicate statusGreaterThan(java.lang.Integer status)
	{
		return new BeanPredicate("Connection_User_Details","STATUS",status,5);
	}
	/**
	* This method returns the Predicate to check the STATUS
	* @param status 
	*/
	public static BeanPredicate statusIn(List<java.lang.Integer> status)
	{
		return new BeanPredicate("Connection_User_Details","STATUS",status,8);
	}
	/**
	* This method returns the Predicate to check the STATUS
	* @param status 
	*/
	public static BeanPredicate statusLessThanOrEqual(java.lang.Integer status)
	{
		return new BeanPredicate("Connection_User_Details","STATUS",status,6);
	}
	/**
	* This method returns the Predicate to check the STATUS
	* @param status 
	*/
	public static BeanPredicate statusLessThan(java.lang.Integer status)
	{
		return new BeanPredicate("Connection_User_Details","STATUS",status,7);
	}
	/**
	* This method returns the Predicate to check the STATUS
	* @param status 
	*/
	public static BeanPredicate statusNotEqual(java.lang.Integer status)
	{
		return new BeanPredicate("Connection_User_Details","STATUS",status,1);
	}
	/**
	* This method returns the Predicate to check the STATUS
	* @param status 
	*/
	public static BeanPredicate statusNotIn(List<java.lang.Integer> status)
	{
		return new BeanPredicate("Connection_User_Details","STATUS",status,9);
	}
	/**
	* This method returns the Predicate to check the MANDATORY_PARAMS
	* @param mandatoryParams 
	*/
	public static BeanPredicate mandatoryParamsContains(String mandatoryParams)
	{
		return new BeanPredicate("Connection_User_Details","MANDATORY_PARAMS",mandatoryParams,12);
	}
	/**
	* This method returns the Predicate to check the MANDATORY_PARAMS
	* @param mandatoryParams 
	*/
	public static BeanPredicate mandatoryParamsEndsWith(String mandatoryParams)
	{
		return new BeanPredicate("Connection_User_Details","MANDATORY_PARAMS",mandatoryParams,11);
	}
	/**
	* This method returns the Predicate to check the MANDATORY_PARAMS
	* @param mandatoryParams 
	*/
	public static BeanPredicate mandatoryParamsNotContains(String mandatoryParams)
	{
		return new BeanPredicate("Connection_User_Details","MANDATORY_PARAMS",mandatoryParams,13);
	}
	/**
	* This method returns the Predicate to check the MANDATORY_PARAMS
	* @param mandatoryParams 
	*/
	public static BeanPredicate mandatoryParamsStartsWith(String mandatoryParams)
	{
		return new BeanPredicate("Connection_User_Details","MANDATORY_PARAMS",mandatoryParams,10);
	}
	/**
	* This method returns the Predicate to check the MANDATORY_PARAMS
	* @param mandatoryParams 
	*/
	public static BeanPredicate mandatoryParamsEqual(String mandatoryParams)
	{
		return new BeanPredicate("Connection_User_Details","MANDATORY_PARAMS",mandatoryParams,0);
	}
	/**
	* This method returns the Predicate to check the MANDATORY_PARAMS
	* @param mandatoryParams 
	*/
	public static BeanPredicate mandatoryParamsIn(List<String> mandatoryParams)
	{
		return new BeanPredicate("Connection_User_Details","MANDATORY_PARAMS",mandatoryParams,8);
	}
	/**
	* This method returns the Predicate to check the MANDATORY_PARAMS
	* @param mandatoryParams 
	*/
	public static BeanPredicate mandatoryParamsNotEqual(String mandatoryParams)
	{
		return new BeanPredicate("Connection_User_Details","MANDATORY_PARAMS",mandatoryParams,1);
	}
	/**
	* This method returns the Predicate to check the MANDATORY_PARAMS
	* @param mandatoryParams 
	*/
	public static BeanPredicate mandatoryParamsNotIn(List<String> mandatoryParams)
	{
		return new BeanPredicate("Connection_User_Details","MANDATORY_PARAMS",mandatoryParams,9);
	}
	/**
	* This method returns the Predicate to check the ZUID
	* @param zuid 
	*/
	public static BeanPredicate zuidEqual(java.lang.Long zuid)
	{
		return new BeanPredicate("Connection_User_Details","ZUID",zuid,0);
	}
	/**
	* This method returns the Predicate to check the ZUID for Greater than Or Equal
	* @param zuid 
	*/
	public static BeanPredicate zuidGreaterThanOrEqual(java.lang.Long zuid)
	{
		return new BeanPredicate("Connection_User_Details","ZUID",zuid,4);
	}
	/**
	* This method returns the Predicate to check the ZUID for Greater Than
	* @param zuid 
	*/
	public static BeanPredicate zuidGreaterThan(java.lang.Long zuid)
	{
		return new BeanPredicate("Connection_User_Details","ZUID",zuid,5);
	}
	/**
	* This method returns the Predicate to check the ZUID
	* @param zuid 
	*/
	public static BeanPredicate zuidIn(List<java.lang.Long> zuid)
	{
		return new BeanPredicate("Connection_User_Details","ZUID",zuid,8);
	}
	/**
	* This method returns the Predicate to check the ZUID
	* @param zuid 
	*/
	public static BeanPredicate zuidLessThanOrEqual(java.lang.Long zuid)
	{
		return new BeanPredicate("Connection_User_Details","ZUID",zuid,6);
	}
	/**
	* This method returns the Predicate to check the ZUID
	* @param zuid 
	*/
	public static BeanPredicate zuidLessThan(java.lang.Long zuid)
	{
		return new BeanPredicate("Connection_User_Details","ZUID",zuid,7);
	}
	/**
	* This method returns the Predicate to check the ZUID
	* @param zuid 
	*/
	public static BeanPredicate zuidNotEqual(java.lang.Long zuid)
	{
		return new BeanPredicate("Connection_User_Details","ZUID",zuid,1);
	}
	/**
	* This method returns the Predicate to check the ZUID
	* @param zuid 
	*/
	public static BeanPredicate zuidNotIn(List<java.lang.Long> zuid)
	{
		return new BeanPredicate("Connection_User_Details","ZUID",zuid,9);
	}
	/**
	* This method returns the Predicate to check the IS_CLIENT_USER
	* @param isClientUser 
	*/
	public static BeanPredicate isClientUserEqual(Boolean isClientUser)
	{
		return new BeanPredicate("Connection_User_Details","IS_CLIENT_USER",isClientUser,0);
	}
	/**
	* This method returns the Predicate to check the IS_CLIENT_USER
	* @param isClientUser 
	*/
	public static BeanPredicate isClientUserIn(List<Boolean> isClientUser)
	{
		return new BeanPredicate("Connection_User_Details","IS_CLIENT_USER",isClientUser,8);
	}
	/**
	* This method returns the Predicate to check the IS_CLIENT_USER
	* @param isClientUser 
	*/
	public static BeanPredicate isClientUserNotEqual(Boolean isClientUser)
	{
		return new BeanPredicate("Connection_User_Details","IS_CLIENT_USER",isClientUser,1);
	}
	/**
	* This method returns the Predicate to check the IS_CLIENT_USER
	* @param isClientUser 
	*/
	public static BeanPredicate isClientUserNotIn(List<Boolean> isClientUser)
	{
		return new BeanPredicate("Connection_User_Details","IS_CLIENT_USER",isClientUser,9);
	}
	/**
	* This method returns the Predicate to check the IS_ENCRYPTED
	* @param isEncrypted 
	*/
	public static BeanPredicate isEncryptedEqual(Boolean isEncrypted)
	{
		return new BeanPredicate("Connection_User_Details","IS_ENCRYPTED",isEncrypted,0);
	}
	/**
	* This method returns the Predicate to check the IS_ENCRYPTED
	* @param isEncrypted 
	*/
	public static BeanPredicate isEncryptedIn(List<Boolean> isEncrypted)
	{
		return new BeanPredicate("Connection_User_Details","IS_ENCRYPTED",isEncrypted,8);
	}
	/**
	* This method returns the Predicate to check the IS_ENCRYPTED
	* @param isEncrypted 
	*/
	public static BeanPredicate isEncryptedNotEqual(Boolean isEncrypted)
	{
		return new BeanPredicate("Connection_User_Details","IS_ENCRYPTED",isEncrypted,1);
	}
	/**
	* This method returns the Predicate to check the IS_ENCRYPTED
	* @param isEncrypted 
	*/
	public static BeanPredicate isEncryptedNotIn(List<Boolean> isEncrypted)
	{
		return new BeanPredicate("Connection_User_Details","IS_ENCRYPTED",isEncrypted,9);
	}
	/**
	* This method returns the Predicate to check the AUTH_KEY
	* @param authKey 
	*/
	public static BeanPredicate authKeyContains(String authKey)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_KEY",authKey,12);
	}
	/**
	* This method returns the Predicate to check the AUTH_KEY
	* @param authKey 
	*/
	public static BeanPredicate authKeyEndsWith(String authKey)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_KEY",authKey,11);
	}
	/**
	* This method returns the Predicate to check the AUTH_KEY
	* @param authKey 
	*/
	public static BeanPredicate authKeyNotContains(String authKey)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_KEY",authKey,13);
	}
	/**
	* This method returns the Predicate to check the AUTH_KEY
	* @param authKey 
	*/
	public static BeanPredicate authKeyStartsWith(String authKey)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_KEY",authKey,10);
	}
	/**
	* This method returns the Predicate to check the AUTH_KEY
	* @param authKey 
	*/
	public static BeanPredicate authKeyEqual(String authKey)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_KEY",authKey,0);
	}
	/**
	* This method returns the Predicate to check the AUTH_KEY for Greater than Or Equal
	* @param authKey 
	*/
	public static BeanPredicate authKeyGreaterThanOrEqual(String authKey)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_KEY",authKey,4);
	}
	/**
	* This method returns the Predicate to check the AUTH_KEY for Greater Than
	* @param authKey 
	*/
	public static BeanPredicate authKeyGreaterThan(String authKey)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_KEY",authKey,5);
	}
	/**
	* This method returns the Predicate to check the AUTH_KEY
	* @param authKey 
	*/
	public static BeanPredicate authKeyIn(List<String> authKey)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_KEY",authKey,8);
	}
	/**
	* This method returns the Predicate to check the AUTH_KEY
	* @param authKey 
	*/
	public static BeanPredicate authKeyLessThanOrEqual(String authKey)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_KEY",authKey,6);
	}
	/**
	* This method returns the Predicate to check the AUTH_KEY
	* @param authKey 
	*/
	public static BeanPredicate authKeyLessThan(String authKey)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_KEY",authKey,7);
	}
	/**
	* This method returns the Predicate to check the AUTH_KEY
	* @param authKey 
	*/
	public static BeanPredicate authKeyNotEqual(String authKey)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_KEY",authKey,1);
	}
	/**
	* This method returns the Predicate to check the AUTH_KEY
	* @param authKey 
	*/
	public static BeanPredicate authKeyNotIn(List<String> authKey)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_KEY",authKey,9);
	}
	/**
	* This method returns the Predicate to check the AUTH_TYPE
	* @param authType 
	*/
	public static BeanPredicate authTypeEqual(java.lang.Integer authType)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_TYPE",authType,0);
	}
	/**
	* This method returns the Predicate to check the AUTH_TYPE for Greater than Or Equal
	* @param authType 
	*/
	public static BeanPredicate authTypeGreaterThanOrEqual(java.lang.Integer authType)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_TYPE",authType,4);
	}
	/**
	* This method returns the Predicate to check the AUTH_TYPE for Greater Than
	* @param authType 
	*/
	public static BeanPredicate authTypeGreaterThan(java.lang.Integer authType)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_TYPE",authType,5);
	}
	/**
	* This method returns the Predicate to check the AUTH_TYPE
	* @param authType 
	*/
	public static BeanPredicate authTypeIn(List<java.lang.Integer> authType)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_TYPE",authType,8);
	}
	/**
	* This method returns the Predicate to check the AUTH_TYPE
	* @param authType 
	*/
	public static BeanPredicate authTypeLessThanOrEqual(java.lang.Integer authType)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_TYPE",authType,6);
	}
	/**
	* This method returns the Predicate to check the AUTH_TYPE
	* @param authType 
	*/
	public static BeanPredicate authTypeLessThan(java.lang.Integer authType)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_TYPE",authType,7);
	}
	/**
	* This method returns the Predicate to check the AUTH_TYPE
	* @param authType 
	*/
	public static BeanPredicate authTypeNotEqual(java.lang.Integer authType)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_TYPE",authType,1);
	}
	/**
	* This method returns the Predicate to check the AUTH_TYPE
	* @param authType 
	*/
	public static BeanPredicate authTypeNotIn(List<java.lang.Integer> authType)
	{
		return new BeanPredicate("Connection_User_Details","AUTH_TYPE",authType,9);
	}
	/**
	* This method returns the Predicate to check the ISSUED_AT
	* @param issuedAt 
	*/
	public static BeanPredicate issuedAtEqual(java.sql.Timestamp issuedAt)
	{
		return new BeanPredicate("Connection_User_Details","ISSUED_AT",issuedAt,0);
	}
	/**
	* This method returns the Predicate to check the ISSUED_AT for Greater than Or Equal
	* @param issuedAt 
	*/
	public static BeanPredicate issuedAtGreaterThanOrEqual(java.sql.Timestamp issuedAt)
	{
		return new BeanPredicate("Connection_User_Details","ISSUED_AT",issuedAt,4);
	}
	/**
	* This method returns the Predicate to check the ISSUED_AT for Greater Than
	* @param issuedAt 
	*/
	public static BeanPredicate issuedAtGreaterThan(java.sql.Timestamp issuedAt)
	{
		return new BeanPredicate("Connection_User_Details","ISSUED_AT",issuedAt,5);
	}
	/**
	* This method returns the Predicate to check the ISSUED_AT
	* @param issuedAt 
	*/
	public static BeanPredicate issuedAtIn(List<java.sql.Timestamp> issuedAt)
	{
		return new BeanPredicate("Connection_User_Details","ISSUED_AT",issuedAt,8);
	}
	/**
	* This method returns the Predicate to check the ISSUED_AT
	* @param issuedAt 
	*/
	public static BeanPredicate issuedAtLessThanOrEqual(java.sql.Timestamp issuedAt)
	{
		return new BeanPredicate("Connection_User_Details","ISSUED_AT",issuedAt,6);
	}
	/**
	* This method returns the Predicate to check the ISSUED_AT
	* @param issuedAt 
	*/
	public static BeanPredicate issuedAtLessThan(java.sql.Timestamp issuedAt)
	{
		return new BeanPredicate("Connection_User_Details","ISSUED_AT",issuedAt,7);
	}
	/**
	* This method returns the Predicate to check the ISSUED_AT
	* @param issuedAt 
	*/
	public static BeanPredicate issuedAtNotEqual(java.sql.Timestamp issuedAt)
	{
		return new BeanPredicate("Connection_User_Details","ISSUED_AT",issuedAt,1);
	}
	/**
	* This method returns the Predicate to check the ISSUED_AT
	* @param issuedAt 
	*/
	public static BeanPredicate issuedAtNotIn(List<java.sql.Timestamp> issuedAt)
	{
		return new BeanPredicate("Connection_User_Details","ISSUED_AT",issuedAt,9);
	}
	/**
	* This method returns the Predicate to check the EXPIRY_TIME
	* @param expiryTime 
	*/
	public static BeanPredicate expiryTimeEqual(java.lang.Long expiryTime)
	{
		return new BeanPredicate("Connection_User_Details","EXPIRY_TIME",expiryTime,0);
	}
	/**
	* This method returns the Predicate to check the EXPIRY_TIME for Greater than Or Equal
	* @param expiryTime 
	*/
	public static BeanPredicate expiryTimeGreaterThanOrEqual(java.lang.Long expiryTime)
	{
		return new BeanPredicate("Connection_User_Details","EXPIRY_TIME",expiryTime,4);
	}
	/**
	* This method returns the Predicate to check the EXPIRY_TIME for Greater Than
	* @param expiryTime 
	*/
	public static BeanPredicate expiryTimeGreaterThan(java.lang.Long expiryTime)
	{
		return new BeanPredicate("Connection_User_Details","EXPIRY_TIME",expiryTime,5);
	}
	/**
	* This method returns the Predicate to check the EXPIRY_TIME
	* @param expiryTime 
	*/
	public static BeanPredicate expiryTimeIn(List<java.lang.Long> expiryTime)
	{
		return new BeanPredicate("Connection_User_Details","EXPIRY_TIME",expiryTime,8);
	}
	/**
	* This method returns the Predicate to check the EXPIRY_TIME
	* @param expiryTime 
	*/
	public static BeanPredicate expiryTimeLessThanOrEqual(java.lang.Long expiryTime)
	{
		return new BeanPredicate("Connection_User_Details","EXPIRY_TIME",expiryTime,6);
	}
	/**
	* This method returns the Predicate to check the EXPIRY_TIME
	* @param expiryTime 
	*/
	public static BeanPredicate expiryTimeLessThan(java.lang.Long expiryTime)
	{
		return new BeanPredicate("Connection_User_Details","EXPIRY_TIME",expiryTime,7);
	}
	/**
	* This method returns the Predicate to check the EXPIRY_TIME
	* @param expiryTime 
	*/
	public static BeanPredicate expiryTimeNotEqual(java.lang.Long expiryTime)
	{
		return new BeanPredicate("Connection_User_Details","EXPIRY_TIME",expiryTime,1);
	}
	/**
	* This method returns the Predicate to check the EXPIRY_TIME
	* @param expiryTime 
	*/
	public static BeanPredicate expiryTimeNotIn(List<java.lang.Long> expiryTime)
	{
		return new BeanPredicate("Connection_User_Details","EXPIRY_TIME",expiryTime,9);
	}
	/**
	* This method returns the Predicate to check the IS_CONNECTED_ACCOUNT
	* @param isConnectedAccount 
	*/
	public static BeanPredicate isConnectedAccountEqual(Boolean isConnectedAccount)
	{
		return new BeanPredicate("Connection_User_Details","IS_CONNECTED_ACCOUNT",isConnectedAccount,0);
	}
	/**
	* This method returns the Predicate to check the IS_CONNECTED_ACCOUNT
	* @param isConnectedAccount 
	*/
	public static BeanPredicate isConnectedAccountIn(List<Boolean> isConnectedAccount)
	{
		return new BeanPredicate("Connection_User_Details","IS_CONNECTED_ACCOUNT",isConnectedAccount,8);
	}
	/**
	* This method returns the Predicate to check the IS_CONNECTED_ACCOUNT
	* @param isConnectedAccount 
	*/
	public static BeanPredicate isConnectedAccountNotEqual(Boolean isConnectedAccount)
	{
		return new BeanPredicate("Connection_User_Details","IS_CONNECTED_ACCOUNT",isConnectedAccount,1);
	}
	/**
	* This method returns the Predicate to check the IS_CONNECTED_ACCOUNT
	* @param isConnectedAccount 
	*/
	public static BeanPredicate isConnectedAccountNotIn(List<Boolean> isConnectedAccount)
	{
		return new BeanPredicate("Connection_User_Details","IS_CONNECTED_ACCOUNT",isConnectedAccount,9);
	}
	/**
	 * Joins Connected_Service as the base table to this table as the referencing table on
	 * CONNECTED_SERVICE_ID. jointype is passed to Join unchanged.
	 */
	public static Join getConnectedServiceIdJoin(int jointype)
	{
		String [] baseColumns = {"CONNECTED_SERVICE_ID"};
		String [] refColumns = {"CONNECTED_SERVICE_ID"};
		return new Join("Connected_Service","Connection_User_Details",baseColumns,refColumns,jointype);
	}
	/**
	 * Same columns with the tables swapped, so this table becomes the base.
	 */
	public static Join getReversedConnectedServiceIdJoin(int jointype)
	{
		String [] refColumns ={"CONNECTED_SERVICE_ID"};
		String [] baseColumns = {"CONNECTED_SERVICE_ID"};
		return new Join("Connection_User_Details","Connected_Service",baseColumns,refColumns,jointype);
	}
	/**
	 * A null or empty alias means the table is used under its own name.
	 */
	public static Join getConnectedServiceIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String [] baseColumns = {"CONNECTED_SERVICE_ID"};
		String [] refColumns = {"CONNECTED_SERVICE_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?  new Table("Connected_Service",baseTableAlias) : new Table("Connected_Service");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connection_User_Details",refTableAlias) : new Table("Connection_User_Details");
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	/**
	 * In the reversed form, baseTableAlias names this table and refTableAlias names
	 * Connected_Service, the opposite of the overload above.
	 */
	public static Join getReversedConnectedServiceIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String [] refColumns ={"CONNECTED_SERVICE_ID"};
		String [] baseColumns = {"CONNECTED_SERVICE_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connected_Service",refTableAlias) : new Table("Connected_Service");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?  new Table("Connection_User_Details",baseTableAlias) : new Table("Connection_User_Details");
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	/**
	 * Joins Service_Group_Scope as the base table to this table on GROUP_SCOPE_ID.
	 */
	public static Join getGroupScopeIdJoin(int jointype)
	{
		String [] baseColumns = {"GROUP_SCOPE_ID"};
		String [] refColumns = {"GROUP_SCOPE_ID"};
		return new Join("Service_Group_Scope","Connection_User_Details",baseColumns,refColumns,jointype);
	}
	public static Join getReversedGroupScopeIdJoin(int jointype)
	{
		String [] refColumns ={"GROUP_SCOPE_ID"};
		String [] baseColumns = {"GROUP_SCOPE_ID"};
		return new Join("Connection_User_Details","Service_Group_Scope",baseColumns,refColumns,jointype);
	}
	public static Join getGroupScopeIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String [] baseColumns = {"GROUP_SCOPE_ID"};
		String [] refColumns = {"GROUP_SCOPE_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?  new Table("Service_Group_Scope",baseTableAlias) : new Table("Service_Group_Scope");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connection_User_Details",refTableAlias) : new Table("Connection_User_Details");
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	/**
	 * In the reversed form, baseTableAlias names this table and refTableAlias names
	 * Service_Group_Scope.
	 */
	public static Join getReversedGroupScopeIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String [] refColumns ={"GROUP_SCOPE_ID"};
		String [] baseColumns = {"GROUP_SCOPE_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Group_Scope",refTableAlias) : new Table("Service_Group_Scope");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?  new Table("Connection_User_Details",baseTableAlias) : new Table("Connection_User_Details");
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	/**
	 * Joins Connection_Details as the base table to this table on CONNECTION_ID.
	 */
	public static Join getConnectionIdJoin(int jointype)
	{
		String [] baseColumns = {"CONNECTION_ID"};
		String [] refColumns = {"CONNECTION_ID"};
		return new Join("Connection_Details","Connection_User_Details",baseColumns,refColumns,jointype);
	}
	public static Join getReversedConnectionIdJoin(int jointype)
	{
		String [] refColumns ={"CONNECTION_ID"};
		String [] baseColumns = {"CONNECTION_ID"};
		return new Join("Connection_User_Details","Connection_Details",baseColumns,refColumns,jointype);
	}
	public static Join getConnectionIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String [] baseColumns = {"CONNECTION_ID"};
		String [] refColumns = {"CONNECTION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?  new Table("Connection_Details",baseTableAlias) : new Table("Connection_Details");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connection_User_Details",refTableAlias) : new Table("Connection_User_Details");
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	/**
	 * In the reversed form, baseTableAlias names this table and refTableAlias names
	 * Connection_Details.
	 */
	public static Join getReversedConnectionIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String [] refColumns ={"CONNECTION_ID"};
		String [] baseColumns = {"CONNECTION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connection_Details",refTableAlias) : new Table("Connection_Details");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?  new Table("Connection_User_Details",baseTableAlias) : new Table("Connection_User_Details");
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
}
