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

/** This is an entity Bean class
  * Each Bean class instance is mapped to a particular row in a table.
  */
@SuppressWarnings({"unused","unchecked","hiding","rawtypes"})
public class Connection_Details implements Entity, Externalizable
{
    // Written into the stream's class descriptor even for Externalizable. A stream written with
    // another value fails to deserialize with InvalidClassException.
    static final long serialVersionUID = 1424680021L;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	/** 
	 * Default Constructor.
	 * A new instance of this class is created with no column values set.
	 */
	public Connection_Details() {
	// -1 marks the hash as not yet computed; hashCode fills it on first use.
	this.hashCode=-1;	}

	/**
	 * Creates a new instance for the given BeanSet.
	 */
	public Connection_Details(EntityDataSet ds) {
	this.parentDataSet = ds;
	this.hashCode=-1;	}

	/**
	 * Creates a new instance for the given BeanSet and
	 * updates it with data which is copied from the reference bean provided.
	 * @param ds BeanSet to which this BeanObject instance should be added to.
	 * @param copy BeanObject which holds the data for this new BeanObject
	 */
	public Connection_Details(EntityDataSet ds, Connection_Details copy) {
	// Copies the 31 column values only. Relation beans are not copied, and the hash starts again
	// at -1. Timestamp and other objects are shared by reference with the source bean, so changing
	// a Timestamp in place affects both.
	this.parentDataSet = ds;
	this.hashCode=-1;
	    this.connectionId=copy.getConnectionId();	    this.zcAccountId=copy.getZcAccountId();	    this.connectedServiceId=copy.getConnectedServiceId();	    this.connectionName=copy.getConnectionName();	    this.linkName=copy.getLinkName();	    this.groupScopeId=copy.getGroupScopeId();	    this.adminZuid=copy.getAdminZuid();	    this.serviceNumber=copy.getServiceNumber();	    this.sharedBy=copy.getSharedBy();	    this.partitionId=copy.getPartitionId();	    this.visible=copy.getVisible();	    this.userAccess=copy.getUserAccess();	    this.status=copy.getStatus();	    this.connectedServiceDetails=copy.getConnectedServiceDetails();	    this.connectionDetails=copy.getConnectionDetails();	    this.isEnable=copy.getIsEnable();	    this.mandatoryParams=copy.getMandatoryParams();	    this.connectionRefId=copy.getConnectionRefId();	    this.createdTime=copy.getCreatedTime();	    this.modifiedTime=copy.getModifiedTime();	    this.createdUser=copy.getCreatedUser();	    this.modifiedUser=copy.getModifiedUser();	    this.type=copy.getType();	    this.envType=copy.getEnvType();	    this.isEncrypted=copy.getIsEncrypted();	    this.createdDatetime=copy.getCreatedDatetime();	    this.modifiedDatetime=copy.getModifiedDatetime();	    this.createdBy=copy.getCreatedBy();	    this.modifiedBy=copy.getModifiedBy();	    this.connectorConfigId=copy.getConnectorConfigId();	    this.isManaged=copy.getIsManaged();	}
	// The copy belongs to the given data set, not necessarily to this bean's parent.
	public Entity getCopy(EntityDataSet ds) {
	return new Connection_Details(ds,this);
	}
	/**
	 * Method to obtain name of the database table
	 * which is represented by this bean class.
	 * @return Name of the table to which this bean are mapped.
	 */
	public String getTableNameInDataBase()
	{
	return "Connection_Details";
	}

	/**
	 * Fetches the current BeanSet in which this instance is added.
	 * @return BeanSet to which this instance is added.
	 */
	public EntityDataSet getParentDataSet() {
     	return parentDataSet;
	}

	/**
	 * Sets BeanSet to which this instance is now added.
	 * @param parentDataSet BeanSet to which this instance is now added.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
	 this.parentDataSet=parentDataSet;
	}

    public static class ConnectionDetailsEntityKey implements EntityKey // NO I18N
    {
	private final long connectionId;
	private final int  hashCode;

		
	/**
	 * The hash is computed once from the primitive id. For example, Long.hashCode(5) is 5, and
	 * Long.hashCode(4294967297L) is 0, because the high and low 32-bit halves (1 and 1) are XORed.
	 */
	public ConnectionDetailsEntityKey(long connectionId)
	{
		this.connectionId=connectionId;
		hashCode = Long.hashCode(connectionId);
	}

	public boolean equals(Object object)
	{
	if (this == object) return true;
	// getClass is compared, so a key of any other EntityKey class, or a subclass, never equals
	// this one even with the same id.
	if ((object==null) || (getClass() != object.getClass())) return false;
	ConnectionDetailsEntityKey passedEntityKey = (ConnectionDetailsEntityKey)object;
	if( this.connectionId != passedEntityKey.connectionId ) { return false; }	    
	return true;
	}

	public int hashCode()
	{
	return this.hashCode;
	}
	public String toString()
	{
	return "["+this.connectionId+"]";
	}
    }

	/**
	 * Returns object of type ConnectionDetailsEntityKey corresponding to the values 
	 * in the PK fields of the object.
	 * @return EntityKey corresponding to the PK values in this BeanObject
	 */
	public EntityKey getPrimaryKey() {
	// Unboxes connectionId into the key's primitive field, so a bean whose connectionId is null
	// throws NullPointerException here.
	return new ConnectionDetailsEntityKey(this.connectionId);
	}

	/**
	 * Returns a Row object filled with values in PK fields corresponding to this bean object.<br>
	 * @return Row object filled with PK data of this bean
	 */
	public Row getRowWithPK()
	{
        // Only the key column is set, so the row identifies the record but carries no other
        // values.
        Row row = new Row("Connection_Details");
	row.set("CONNECTION_ID",this.connectionId);
		return row;
	}
	/**
	 * This method is used to fetch all the primary keys of the bean
	 * as a Criteria which can be used to identify this bean uniquely.
	 * @return Criteria with pk fields and values set to this bean.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
	Criteria pkCriteria = null;
	//update the pk column fields and their values to the primary key criteria
		{
	Column CONNECTION_IDColumn = new Column("Connection_Details","CONNECTION_ID"); // NO I18N
	// 0 is passed as the comparison code. This class uses the same code for equality in evaluate
	// and in the BeanPredicate factories.
	pkCriteria=new Criteria(CONNECTION_IDColumn,this.connectionId,0);
		}
	return pkCriteria;
	}

	private static String pkColumns[]= {
    "CONNECTION_ID"
	};
    	/**
    	* API to check for the PrimaryKey information in Connection_Details.
    	*/
    	public static String[] getPKColumnDetails()
    	{
    	// Returns the shared static array itself, not a copy. Writing into it changes what
    	// isPrimaryKey accepts for every caller.
    	return pkColumns;
    	}
    	/**
         * Method to check the given column names are composite keys of Connection_Details.
    	 * @param column names of  composite keys
    	 *
    	 */
    	public static boolean isPrimaryKey(String...keys)
    	{
    	// Every given name must appear in pkColumns, compared exactly and case-sensitively. No
    	// names at all returns true, and repeated names are accepted. A null array throws
    	// NullPointerException.
    	for(int i=0;i<keys.length;i++)
    	{
    		if (!ArrayUtils.contains(pkColumns, keys[i]))	
    		{
    		return false;
    		}
    	}
    	return true;
    	}
    	
	/**
	 * Fetches value for the given column.
	 * This method is provided in order to get the value
	 * of a column in the table represented by an instance
	 * of the corresponding bean
	 *
	 * @param columnName Name of the column for which value should be fetched.
	 * @returns Value of the column, or null when the column does not belong to the current table.
	 */
	public Object get(String columnName)
	{
		// Names are matched exactly and case-sensitively. An unknown name returns null, which
		// looks the same as a column whose value is null.
		if ( "CONNECTION_ID".equals(columnName ) ) {    		return getConnectionId();
    	}
    	if ( "ZC_ACCOUNT_ID".equals(columnName ) ) {    		return getZcAccountId();
    	}
    	if ( "CONNECTED_SERVICE_ID".equals(columnName ) ) {    		return getConnectedServiceId();
    	}
    	if ( "CONNECTION_NAME".equals(columnName ) ) {    		return getConnectionName();
    	}
    	if ( "LINK_NAME".equals(columnName ) ) {    		return getLinkName();
    	}
    	if ( "GROUP_SCOPE_ID".equals(columnName ) ) {    		return getGroupScopeId();
    	}
    	if ( "ADMIN_ZUID".equals(columnName ) ) {    		return getAdminZuid();
    	}
    	if ( "SERVICE_NUMBER".equals(columnName ) ) {    		return getServiceNumber();
    	}
    	if ( "SHARED_BY".equals(columnName ) ) {    		return getSharedBy();
    	}
    	if ( "PARTITION_ID".equals(columnName ) ) {    		return getPartitionId();
    	}
    	if ( "VISIBLE".equals(columnName ) ) {    		return getVisible();
    	}
    	if ( "USER_ACCESS".equals(columnName ) ) {    		return getUserAccess();
    	}
    	if ( "STATUS".equals(columnName ) ) {    		return getStatus();
    	}
    	if ( "CONNECTED_SERVICE_DETAILS".equals(columnName ) ) {    		return getConnectedServiceDetails();
    	}
    	if ( "CONNECTION_DETAILS".equals(columnName ) ) {    		return getConnectionDetails();
    	}
    	if ( "IS_ENABLE".equals(columnName ) ) {    		return getIsEnable();
    	}
    	if ( "MANDATORY_PARAMS".equals(columnName ) ) {    		return getMandatoryParams();
    	}
    	if ( "CONNECTION_REF_ID".equals(columnName ) ) {    		return getConnectionRefId();
    	}
    	if ( "CREATED_TIME".equals(columnName ) ) {    		return getCreatedTime();
    	}
    	if ( "MODIFIED_TIME".equals(columnName ) ) {    		return getModifiedTime();
    	}
    	if ( "CREATED_USER".equals(columnName ) ) {    		return getCreatedUser();
    	}
    	if ( "MODIFIED_USER".equals(columnName ) ) {    		return getModifiedUser();
    	}
    	if ( "TYPE".equals(columnName ) ) {    		return getType();
    	}
    	if ( "ENV_TYPE".equals(columnName ) ) {    		return getEnvType();
    	}
    	if ( "IS_ENCRYPTED".equals(columnName ) ) {    		return getIsEncrypted();
    	}
    	if ( "CREATED_DATETIME".equals(columnName ) ) {    		return getCreatedDatetime();
    	}
    	if ( "MODIFIED_DATETIME".equals(columnName ) ) {    		return getModifiedDatetime();
    	}
    	if ( "CREATED_BY".equals(columnName ) ) {    		return getCreatedBy();
    	}
    	if ( "MODIFIED_BY".equals(columnName ) ) {    		return getModifiedBy();
    	}
    	if ( "CONNECTOR_CONFIG_ID".equals(columnName ) ) {    		return getConnectorConfigId();
    	}
    	if ( "IS_MANAGED".equals(columnName ) ) {    		return getIsManaged();
    	}
	return null;
	}
	/** <p> Unique Id of the given connection</p> */
	private Long connectionId;
	/** <p> Account ID using which the connection is created</p> */
	private Long zcAccountId;
	/** <p> Cloud service id of which the connection is created</p> */
	private Long connectedServiceId;
	/** <p> DisplayName for the connection</p> */
	private String connectionName;
	/** <p> Link name for the connection</p> */
	private String linkName;
	/** <p> Group Scope Id of which the connection is created</p> */
	private Long groupScopeId;
	/** <p> Account admin zuid</p> */
	private Long adminZuid;
	/** <p> Service Number</p> */
	private Integer serviceNumber;
	/** <p> User id of shared member in Publish</p> */
	private Long sharedBy;
	/** <p> Partition Id of the account</p> */
	private Long partitionId;
	/** <p> flag to determine whether a connection is visible across domains</p> */
	private Boolean visible;
	/** <p> Flag to determine whether user access is enabled</p> */
	private Boolean userAccess;
	/** <p> Status of the connection</p> */
	private Integer status;
	/** <p> Service details json field</p> */
	private String connectedServiceDetails;
	/** <p> Connection details in json</p> */
	private String connectionDetails;
	/** <p> Is enable</p> */
	private Boolean isEnable;
	/** <p> Will contain primary keys when using primary key based connection</p> */
	private String mandatoryParams;
	/** <p> Connection Reference Id of which the connection is created</p> */
	private Long connectionRefId;
	/** <p> Connection Created Time</p> */
	private Timestamp createdTime;
	/** <p> Time stamp of modification of this record</p> */
	private Timestamp modifiedTime;
	/** <p> Creator zuid</p> */
	private Long createdUser;
	/** <p> Modifier user Id</p> */
	private Long modifiedUser;
	/** <p> Shared type of the connection</p> */
	private Integer type;
	/** <p> Environment type of the connection</p> */
	private Integer envType;
	/** <p> Whether the service details stored in this table are encrypted</p> */
	private Boolean isEncrypted;
	/** <p> Created date time in milliseconds</p> */
	private Long createdDatetime;
	/** <p> Modified date time in milliseconds</p> */
	private Long modifiedDatetime;
	/** <p> User ID of the user who created this record.</p> */
	private Long createdBy;
	/** <p> User ID of the user who modified this record.</p> */
	private Long modifiedBy;
	/** <p> Connector Configuration ID of which the connection is created</p> */
	private Long connectorConfigId;
	/** <p> Whether the connection is managed</p> */
	private Boolean isManaged;

	// The cached hash is not refreshed here. Set the id before the bean's hashCode is first used.
	public void setConnectionId(Long connectionId)
	{
	this.connectionId = connectionId;
	}
	public Long getConnectionId()
	{
		return connectionId;
	}
	public void setZcAccountId(Long zcAccountId)
	{
	this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId()
	{
		return zcAccountId;
	}
	public void setConnectedServiceId(Long connectedServiceId)
	{
	this.connectedServiceId = connectedServiceId;
	}
	public Long getConnectedServiceId()
	{
		return connectedServiceId;
	}
	public void setConnectionName(String connectionName)
	{
	this.connectionName = connectionName;
	}
	public String getConnectionName()
	{
		return connectionName;
	}
	public void setLinkName(String linkName)
	{
	this.linkName = linkName;
	}
	public String getLinkName()
	{
		return linkName;
	}
	public void setGroupScopeId(Long groupScopeId)
	{
	this.groupScopeId = groupScopeId;
	}
	public Long getGroupScopeId()
	{
		return groupScopeId;
	}
	public void setAdminZuid(Long adminZuid)
	{
	this.adminZuid = adminZuid;
	}
	public Long getAdminZuid()
	{
		return adminZuid;
	}
	public void setServiceNumber(Integer serviceNumber)
	{
	this.serviceNumber = serviceNumber;
	}
	public Integer getServiceNumber()
	{
		return serviceNumber;
	}
	public void setSharedBy(Long sharedBy)
	{
	this.sharedBy = sharedBy;
	}
	public Long getSharedBy()
	{
		return sharedBy;
	}
	public void setPartitionId(Long partitionId)
	{
	this.partitionId = partitionId;
	}
	public Long getPartitionId()
	{
		return partitionId;
	}
	public void setVisible(Boolean visible)
	{
	this.visible = visible;
	}
	public Boolean getVisible()
	{
		return visible;
	}
	public void setUserAccess(Boolean userAccess)
	{
	this.userAccess = userAccess;
	}
	public Boolean getUserAccess()
	{
		return userAccess;
	}
	public void setStatus(Integer status)
	{
	this.status = status;
	}
	public Integer getStatus()
	{
		return status;
	}
	public void setConnectedServiceDetails(String connectedServiceDetails)
	{
	this.connectedServiceDetails = connectedServiceDetails;
	}
	public String getConnectedServiceDetails()
	{
		return connectedServiceDetails;
	}
	public void setConnectionDetails(String connectionDetails)
	{
	this.connectionDetails = connectionDetails;
	}
	public String getConnectionDetails()
	{
		return connectionDetails;
	}
	public void setIsEnable(Boolean isEnable)
	{
	this.isEnable = isEnable;
	}
	public Boolean getIsEnable()
	{
		return isEnable;
	}
	public void setMandatoryParams(String mandatoryParams)
	{
	this.mandatoryParams = mandatoryParams;
	}
	public String getMandatoryParams()
	{
		return mandatoryParams;
	}
	public void setConnectionRefId(Long connectionRefId)
	{
	this.connectionRefId = connectionRefId;
	}
	public Long getConnectionRefId()
	{
		return connectionRefId;
	}
	public void setCreatedTime(Timestamp createdTime)
	{
	this.createdTime = createdTime;
	}
	public Timestamp getCreatedTime()
	{
		return createdTime;
	}
	public void setModifiedTime(Timestamp modifiedTime)
	{
	this.modifiedTime = modifiedTime;
	}
	public Timestamp getModifiedTime()
	{
		return modifiedTime;
	}
	public void setCreatedUser(Long createdUser)
	{
	this.createdUser = createdUser;
	}
	public Long getCreatedUser()
	{
		return createdUser;
	}
	public void setModifiedUser(Long modifiedUser)
	{
	this.modifiedUser = modifiedUser;
	}
	public Long getModifiedUser()
	{
		return modifiedUser;
	}
	public void setType(Integer type)
	{
	this.type = type;
	}
	public Integer getType()
	{
		return type;
	}
	public void setEnvType(Integer envType)
	{
	this.envType = envType;
	}
	public Integer getEnvType()
	{
		return envType;
	}
	public void setIsEncrypted(Boolean isEncrypted)
	{
	this.isEncrypted = isEncrypted;
	}
	public Boolean getIsEncrypted()
	{
		return isEncrypted;
	}
	public void setCreatedDatetime(Long createdDatetime)
	{
	this.createdDatetime = createdDatetime;
	}
	public Long getCreatedDatetime()
	{
		return createdDatetime;
	}
	public void setModifiedDatetime(Long modifiedDatetime)
	{
	this.modifiedDatetime = modifiedDatetime;
	}
	public Long getModifiedDatetime()
	{
		return modifiedDatetime;
	}
	public void setCreatedBy(Long createdBy)
	{
	this.createdBy = createdBy;
	}
	public Long getCreatedBy()
	{
		return createdBy;
	}
	public void setModifiedBy(Long modifiedBy)
	{
	this.modifiedBy = modifiedBy;
	}
	public Long getModifiedBy()
	{
		return modifiedBy;
	}
	public void setConnectorConfigId(Long connectorConfigId)
	{
	this.connectorConfigId = connectorConfigId;
	}
	public Long getConnectorConfigId()
	{
		return connectorConfigId;
	}
	public void setIsManaged(Boolean isManaged)
	{
	this.isManaged = isManaged;
	}
	public Boolean getIsManaged()
	{
		return isManaged;
	}
	
	// Relation beans are filled only by updateRelations or their setters. They take no part in
	// get, equals, hashCode, the copy constructor or serialization.
	private Connected_Service connectedServiceIdBean;
	private Service_Group_Scope groupScopeIdBean;
	private ZC_Account zcAccountIdBean;

	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	private Connector_Configuration connectorConfigIdBean;

	/**
	 * To get the Connected_ServiceBean referred by the Connected_Service table's CONNECTED_SERVICE_ID field 
	 */
	public Connected_Service getConnectedServiceIdBean()
	{
		return connectedServiceIdBean;
	}
	/**
	 * To set the Connected_ServiceBean referred by the Connected_Service table's CONNECTED_SERVICE_ID field 
	 */
	public void setConnectedServiceIdBean(Connected_Service connectedServiceIdBean)
	{
	this.connectedServiceIdBean =connectedServiceIdBean;
	}

	/**
	 * To get the Service_Group_ScopeBean referred by the Service_Group_Scope table's GROUP_SCOPE_ID field 
	 */
	public Service_Group_Scope getGroupScopeIdBean()
	{
		return groupScopeIdBean;
	}
	/**
	 * To set the Service_Group_ScopeBean referred by the Service_Group_Scope table's GROUP_SCOPE_ID field 
	 */
	public void setGroupScopeIdBean(Service_Group_Scope groupScopeIdBean)
	{
	this.groupScopeIdBean =groupScopeIdBean;
	}

	/**
	 * To get the ZC_AccountBean referred by the ZC_Account table's ZC_ACCOUNT_ID field 
	 */
	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;
	}
	/**
	 * To set the ZC_AccountBean referred by the ZC_Account table's ZC_ACCOUNT_ID field 
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
	this.zcAccountIdBean =zcAccountIdBean;
	}


	/**
	 * To get the MyUsersBean referred by the MyUsers table's USER_ID field
	 */
	public MyUsers getCreatedByBean()
        {
                return createdByBean;
        }
	/**
	 * To set the MyUsersBean referred by the MyUsers table's USER_ID field
	 */
	public void setCreatedByBean(MyUsers createdByBean)
        {
        this.createdByBean =createdByBean;
        }
	/**
	 * To get the MyUsersBean referred by the MyUsers table's USER_ID field
	 */
	public MyUsers getModifiedByBean()
        {
                return modifiedByBean;
        }
	/**
	 * To set the MyUsersBean referred by the MyUsers table's USER_ID field
	 */
	public void setModifiedByBean(MyUsers modifiedByBean)
        {
        this.modifiedByBean =modifiedByBean;
        }

	public Connector_Configuration getConnectorConfigIdBean()
        {
                return connectorConfigIdBean;
        }
	public void setConnectorConfigIdBean(Connector_Configuration connectorConfigIdBean)
        {
        this.connectorConfigIdBean =connectorConfigIdBean;
        }


	/***
	 * Convenience method to get the PK Predicate for this Entity
	*/
	public static Predicate getPKPredicate(Long connectionId)
	{
		// allPredicate over a single element is true exactly when connectionIdEqual holds, so this
		// matches that one predicate.
		return PredicateUtils.allPredicate( new Predicate[] { connectionIdEqual(connectionId)});
	}
	
	// A null row is a no-op. The row's original table name must be exactly "Connection_Details".
	// All 31 fields are then assigned from the row. Relation beans and the cached hash are left as
	// they are.
	public void update(Row row) throws DataAccessException,IllegalArgumentException
        {
        	if(row == null) return;
        	if( !row.getOriginalTableName().equals(getTableNameInDataBase()) )
        	{
        		throw new IllegalArgumentException("Tablenames do not match");
        	}
		this.setConnectionId((Long) row.get("CONNECTION_ID") );
		this.setZcAccountId((Long) row.get("ZC_ACCOUNT_ID") );
		this.setConnectedServiceId((Long) row.get("CONNECTED_SERVICE_ID") );
		this.setConnectionName((String) row.get("CONNECTION_NAME") );
		this.setLinkName((String) row.get("LINK_NAME") );
		this.setGroupScopeId((Long) row.get("GROUP_SCOPE_ID") );
		this.setAdminZuid((Long) row.get("ADMIN_ZUID") );
		this.setServiceNumber((Integer) row.get("SERVICE_NUMBER") );
		this.setSharedBy((Long) row.get("SHARED_BY") );
		this.setPartitionId((Long) row.get("PARTITION_ID") );
		this.setVisible((Boolean) row.get("VISIBLE") );
		this.setUserAccess((Boolean) row.get("USER_ACCESS") );
		this.setStatus((Integer) row.get("STATUS") );
		this.setConnectedServiceDetails((String) row.get("CONNECTED_SERVICE_DETAILS") );
		this.setConnectionDetails((String) row.get("CONNECTION_DETAILS") );
		this.setIsEnable((Boolean) row.get("IS_ENABLE") );
		this.setMandatoryParams((String) row.get("MANDATORY_PARAMS") );
		this.setConnectionRefId((Long) row.get("CONNECTION_REF_ID") );
		this.setCreatedTime((Timestamp) row.get("CREATED_TIME") );
		this.setModifiedTime((Timestamp) row.get("MODIFIED_TIME") );
		this.setCreatedUser((Long) row.get("CREATED_USER") );
		this.setModifiedUser((Long) row.get("MODIFIED_USER") );
		this.setType((Integer) row.get("TYPE") );
		this.setEnvType((Integer) row.get("ENV_TYPE") );
		this.setIsEncrypted((Boolean) row.get("IS_ENCRYPTED") );
		this.setCreatedDatetime((Long) row.get("CREATED_DATETIME") );
		this.setModifiedDatetime((Long) row.get("MODIFIED_DATETIME") );
		this.setCreatedBy((Long) row.get("CREATED_BY") );
		this.setModifiedBy((Long) row.get("MODIFIED_BY") );
		this.setConnectorConfigId((Long) row.get("CONNECTOR_CONFIG_ID") );
		this.setIsManaged((Boolean) row.get("IS_MANAGED") );
	}
	// Index 0 to 30 follows the column order used by get, toString and the serialized form: 0
	// CONNECTION_ID, 1 ZC_ACCOUNT_ID, 2 CONNECTED_SERVICE_ID, and so on up to 30 IS_MANAGED. A
	// null entity is ignored. A different table name throws IllegalArgumentException. A value of
	// another type throws ClassCastException at its cast.
	public void update(EntityRow entity) throws SQLException
	{
		if(entity == null) return;
		if( !entity.getTableName().equals(getTableNameInDataBase()) )
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all 31 fields are overwritten, nulls included.
		if(entity.allColumnValuesPresent())
		{
		this.setConnectionId((Long) entity.get(0));
		this.setZcAccountId((Long) entity.get(1));
		this.setConnectedServiceId((Long) entity.get(2));
		this.setConnectionName((String) entity.get(3));
		this.setLinkName((String) entity.get(4));
		this.setGroupScopeId((Long) entity.get(5));
		this.setAdminZuid((Long) entity.get(6));
		this.setServiceNumber((Integer) entity.get(7));
		this.setSharedBy((Long) entity.get(8));
		this.setPartitionId((Long) entity.get(9));
		this.setVisible((Boolean) entity.get(10));
		this.setUserAccess((Boolean) entity.get(11));
		this.setStatus((Integer) entity.get(12));
		this.setConnectedServiceDetails((String) entity.get(13));
		this.setConnectionDetails((String) entity.get(14));
		this.setIsEnable((Boolean) entity.get(15));
		this.setMandatoryParams((String) entity.get(16));
		this.setConnectionRefId((Long) entity.get(17));
		this.setCreatedTime((Timestamp) entity.get(18));
		this.setModifiedTime((Timestamp) entity.get(19));
		this.setCreatedUser((Long) entity.get(20));
		this.setModifiedUser((Long) entity.get(21));
		this.setType((Integer) entity.get(22));
		this.setEnvType((Integer) entity.get(23));
		this.setIsEncrypted((Boolean) entity.get(24));
		this.setCreatedDatetime((Long) entity.get(25));
		this.setModifiedDatetime((Long) entity.get(26));
		this.setCreatedBy((Long) entity.get(27));
		this.setModifiedBy((Long) entity.get(28));
		this.setConnectorConfigId((Long) entity.get(29));
		this.setIsManaged((Boolean) entity.get(30));
		}
		else
		{
			// Partial path: only columns reported present are assigned, and every other field
			// keeps its current value. This is what allows an update that carries a subset of
			// columns.
			if(entity.isColumnValuePresent(0))
			{
				this.setConnectionId((Long) entity.get(0) );
			}
			if(entity.isColumnValuePresent(1))
			{
				this.setZcAccountId((Long) entity.get(1) );
			}
			if(entity.isColumnValuePresent(2))
			{
				this.setConnectedServiceId((Long) entity.get(2) );
			}
			if(entity.isColumnValuePresent(3))
			{
				this.setConnectionName((String) entity.get(3) );
			}
			if(entity.isColumnValuePresent(4))
			{
				this.setLinkName((String) entity.get(4) );
			}
			if(entity.isColumnValuePresent(5))
			{
				this.setGroupScopeId((Long) entity.get(5) );
			}
			if(entity.isColumnValuePresent(6))
			{
				this.setAdminZuid((Long) entity.get(6) );
			}
			if(entity.isColumnValuePresent(7))
			{
				this.setServiceNumber((Integer) entity.get(7) );
			}
			if(entity.isColumnValuePresent(8))
			{
				this.setSharedBy((Long) entity.get(8) );
			}
			if(entity.isColumnValuePresent(9))
			{
				this.setPartitionId((Long) entity.get(9) );
			}
			if(entity.isColumnValuePresent(10))
			{
				this.setVisible((Boolean) entity.get(10) );
			}
			if(entity.isColumnValuePresent(11))
			{
				this.setUserAccess((Boolean) entity.get(11) );
			}
			if(entity.isColumnValuePresent(12))
			{
				this.setStatus((Integer) entity.get(12) );
			}
			if(entity.isColumnValuePresent(13))
			{
				this.setConnectedServiceDetails((String) entity.get(13) );
			}
			if(entity.isColumnValuePresent(14))
			{
				this.setConnectionDetails((String) entity.get(14) );
			}
			if(entity.isColumnValuePresent(15))
			{
				this.setIsEnable((Boolean) entity.get(15) );
			}
			if(entity.isColumnValuePresent(16))
			{
				this.setMandatoryParams((String) entity.get(16) );
			}
			if(entity.isColumnValuePresent(17))
			{
				this.setConnectionRefId((Long) entity.get(17) );
			}
			if(entity.isColumnValuePresent(18))
			{
				this.setCreatedTime((Timestamp) entity.get(18) );
			}
			if(entity.isColumnValuePresent(19))
			{
				this.setModifiedTime((Timestamp) entity.get(19) );
			}
			if(entity.isColumnValuePresent(20))
			{
				this.setCreatedUser((Long) entity.get(20) );
			}
			if(entity.isColumnValuePresent(21))
			{
				this.setModifiedUser((Long) entity.get(21) );
			}
			if(entity.isColumnValuePresent(22))
			{
				this.setType((Integer) entity.get(22) );
			}
			if(entity.isColumnValuePresent(23))
			{
				this.setEnvType((Integer) entity.get(23) );
			}
			if(entity.isColumnValuePresent(24))
			{
				this.setIsEncrypted((Boolean) entity.get(24) );
			}
			if(entity.isColumnValuePresent(25))
			{
				this.setCreatedDatetime((Long) entity.get(25) );
			}
			if(entity.isColumnValuePresent(26))
			{
				this.setModifiedDatetime((Long) entity.get(26) );
			}
			if(entity.isColumnValuePresent(27))
			{
				this.setCreatedBy((Long) entity.get(27) );
			}
			if(entity.isColumnValuePresent(28))
			{
				this.setModifiedBy((Long) entity.get(28) );
			}
			if(entity.isColumnValuePresent(29))
			{
				this.setConnectorConfigId((Long) entity.get(29) );
			}
			if(entity.isColumnValuePresent(30))
			{
				this.setIsManaged((Boolean) entity.get(30) );
			}
		}
	}
	/*
	*Sets the FK relation beans from the entities found in the parent data set
	*/
	public void updateRelations()
	{
		// Resolves the six foreign-key columns against entities already held in parentDataSet.
		// parentDataSet must be set whenever any of these columns is non-null, or the first lookup
		// throws NullPointerException. A null key or a referenced entity that is not in the data
		// set leaves the previously set relation bean unchanged rather than clearing it.
		EntityKey key;
		Connected_Service connectionDetailsFkEntity = null;
		Connected_Service connectionDetailsFkConnectedServiceIdColumnBean = null;

		if(this.connectedServiceId != null)
		{
			// When CONNECTED_SERVICE_ID is the whole primary key of Connected_Service, a direct
			// key lookup is used. Otherwise the data set is searched with an equality predicate on
			// that column.
			if(Connected_Service.isPrimaryKey("CONNECTED_SERVICE_ID"))
			{
				key = new Connected_Service.ConnectedServiceEntityKey(this.connectedServiceId);
				connectionDetailsFkEntity = (Connected_Service)parentDataSet.getEntity("Connected_Service",key);
			}
			else
			{
				BeanPredicate connectionDetailsFkPredicate=Connected_Service.connectedServiceIdEqual(this.connectedServiceId);
				connectionDetailsFkEntity = (Connected_Service) parentDataSet.getEntity(connectionDetailsFkPredicate);
			}
		}
		if(connectionDetailsFkEntity == null) 
		{
			connectionDetailsFkConnectedServiceIdColumnBean = null;
		}
		else
		{
			connectionDetailsFkConnectedServiceIdColumnBean=connectionDetailsFkEntity;
		}
		if(connectionDetailsFkConnectedServiceIdColumnBean == null)
		{
		}
		else
		{
			this.setConnectedServiceIdBean(connectionDetailsFkConnectedServiceIdColumnBean);
			// Records this bean against the found Connected_Service under the foreign-key column
			// name, so the data set can navigate from the referenced entity back to this one.
			this.parentDataSet.updateRelationIndex(connectionDetailsFkConnectedServiceIdColumnBean,(Entity)this,"CONNECTED_SERVICE_ID");
		}
		Service_Group_Scope connectionDetailsFk1Entity = null;
		Service_Group_Scope connectionDetailsFkGroupScopeIdColumnBean = null;

		if(this.groupScopeId != null)
		{
			if(Service_Group_Scope.isPrimaryKey("GROUP_SCOPE_ID"))
			{
				key = new Service_Group_Scope.ServiceGroupScopeEntityKey(this.groupScopeId);
				connectionDetailsFk1Entity = (Service_Group_Scope)parentDataSet.getEntity("Service_Group_Scope",key);
			}
			else
			{
				BeanPredicate connectionDetailsFk1Predicate=Service_Group_Scope.groupScopeIdEqual(this.groupScopeId);
				connectionDetailsFk1Entity = (Service_Group_Scope) parentDataSet.getEntity(connectionDetailsFk1Predicate);
			}
		}
		if(connectionDetailsFk1Entity == null) 
		{
			connectionDetailsFkGroupScopeIdColumnBean = null;
		}
		else
		{
			connectionDetailsFkGroupScopeIdColumnBean=connectionDetailsFk1Entity;
		}
		if(connectionDetailsFkGroupScopeIdColumnBean == null)
		{
		}
		else
		{
			this.setGroupScopeIdBean(connectionDetailsFkGroupScopeIdColumnBean);
			// Same registration for Service_Group_Scope, keyed by GROUP_SCOPE_ID.
			this.parentDataSet.updateRelationIndex(connectionDetailsFkGroupScopeIdColumnBean,(Entity)this,"GROUP_SCOPE_ID");
		}
		ZC_Account connectionDetailsFk2Entity = null;
		ZC_Account connectionDetailsFkZcAccountIdColumnBean = null;

		if(this.zcAccountId != null)
		{
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				connectionDetailsFk2Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
			}
			else
			{
				BeanPredicate connectionDetailsFk2Predicate=ZC_Account.zcAccountIdEqual(this.zcAccountId);
				connectionDetailsFk2Entity = (ZC_Account) parentDataSet.getEntity(connectionDetailsFk2Predicate);
			}
		}
		if(connectionDetailsFk2Entity == null) 
		{
			connectionDetailsFkZcAccountIdColumnBean = null;
		}
		else
		{
			connectionDetailsFkZcAccountIdColumnBean=connectionDetailsFk2Entity;
		}
		if(connectionDetailsFkZcAccountIdColumnBean == null)
		{
		}
		else
		{
			this.setZcAccountIdBean(connectionDetailsFkZcAccountIdColumnBean);
			// Same registration for ZC_Account, keyed by ZC_ACCOUNT_ID.
			this.parentDataSet.updateRelationIndex(connectionDetailsFkZcAccountIdColumnBean,(Entity)this,"ZC_ACCOUNT_ID");
		}



		MyUsers connectionDetailsFk5Entity = null;
		MyUsers connectionDetailsFkCreatedByColumnBean = null;//NOPMD
		if(this.createdBy != null)
		{
			// CREATED_BY refers to MyUsers.USER_ID, so the primary-key check names USER_ID, not
			// CREATED_BY.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				key = new MyUsers.MyUsersEntityKey(this.createdBy);
				connectionDetailsFk5Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate connectionDetailsFk5Predicate=MyUsers.userIdEqual(this.createdBy);
				connectionDetailsFk5Entity = (MyUsers) parentDataSet.getEntity(connectionDetailsFk5Predicate);
			}
		}
		if(connectionDetailsFk5Entity == null) 
		{
			connectionDetailsFkCreatedByColumnBean = null;
		}
		else
		{
			connectionDetailsFkCreatedByColumnBean=connectionDetailsFk5Entity;
		}
		if(connectionDetailsFkCreatedByColumnBean == null)
		{
		}
		else
		{
			this.setCreatedByBean(connectionDetailsFkCreatedByColumnBean);
			// The index entry is registered under CREATED_BY. MODIFIED_BY gets its own entry
			// below, even when both columns hold the same user.
			this.parentDataSet.updateRelationIndex(connectionDetailsFkCreatedByColumnBean,(Entity)this,"CREATED_BY");
		}
		MyUsers connectionDetailsFk6Entity = null;
		MyUsers connectionDetailsFkModifiedByColumnBean = null;//NOPMD
		if(this.modifiedBy != null)
		{
			// MODIFIED_BY also refers to MyUsers.USER_ID. It is resolved separately from
			// CREATED_BY, so the two may point to different users or to the same one.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				connectionDetailsFk6Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate connectionDetailsFk6Predicate=MyUsers.userIdEqual(this.modifiedBy);
				connectionDetailsFk6Entity = (MyUsers) parentDataSet.getEntity(connectionDetailsFk6Predicate);
			}
		}
		if(connectionDetailsFk6Entity == null) 
		{
			connectionDetailsFkModifiedByColumnBean = null;
		}
		else
		{
			connectionDetailsFkModifiedByColumnBean=connectionDetailsFk6Entity;
		}
		if(connectionDetailsFkModifiedByColumnBean == null)
		{
		}
		else
		{
			this.setModifiedByBean(connectionDetailsFkModifiedByColumnBean);
			this.parentDataSet.updateRelationIndex(connectionDetailsFkModifiedByColumnBean,(Entity)this,"MODIFIED_BY");
		}
		Connector_Configuration connectionDetailsFk7Entity = null;
		Connector_Configuration connectionDetailsFkConnectorConfigIdColumnBean = null;

		if(this.connectorConfigId != null)
		{
			// Same key-or-predicate choice as the other relations, for Connector_Configuration.
			if(Connector_Configuration.isPrimaryKey("CONNECTOR_CONFIG_ID"))
			{
				key = new Connector_Configuration.ConnectorConfigurationEntityKey(this.connectorConfigId);
				connectionDetailsFk7Entity = (Connector_Configuration)parentDataSet.getEntity("Connector_Configuration",key);
			}
			else
			{
				BeanPredicate connectionDetailsFk7Predicate=Connector_Configuration.connectorConfigIdEqual(this.connectorConfigId);
				connectionDetailsFk7Entity = (Connector_Configuration) parentDataSet.getEntity(connectionDetailsFk7Predicate);
			}
		}
		if(connectionDetailsFk7Entity == null) 
		{
			connectionDetailsFkConnectorConfigIdColumnBean = null;
		}
		else
		{
			connectionDetailsFkConnectorConfigIdColumnBean=connectionDetailsFk7Entity;
		}
		if(connectionDetailsFkConnectorConfigIdColumnBean == null)
		{
		}
		else
		{
			this.setConnectorConfigIdBean(connectionDetailsFkConnectorConfigIdColumnBean);
			this.parentDataSet.updateRelationIndex(connectionDetailsFkConnectorConfigIdColumnBean,(Entity)this,"CONNECTOR_CONFIG_ID");
		}
		
	}
	
	
	/**
	 * 
	 * @param columnName Name of the column
	 * @param fieldToBeCompared value to be compared
	 * @param operator The integer value of the operator
	 * @return boolean true if the comparison satisfies in the conditions, false otherwise.
	 */
	public boolean evaluate(String columnName, Object fieldToBeCompared, int operator)
	{
		// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains. No
		// column handles 2 or 3. An unknown column name or an unsupported code returns false,
		// indistinguishable from a failed comparison. Codes 0 and 1 pass the value on as Object.
		// Codes 4 to 7 and 10 to 13 cast it to the column type, so for example an Integer given
		// for a Long column throws ClassCastException. Codes 8 and 9 require a Collection.
		if( "CONNECTION_ID".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getConnectionId(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getConnectionId(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getConnectionId(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getConnectionId(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getConnectionId(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getConnectionId(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getConnectionId(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getConnectionId(), (Collection)fieldToBeCompared);
			}
		}
		else if( "ZC_ACCOUNT_ID".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getZcAccountId(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getZcAccountId(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getZcAccountId(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection)fieldToBeCompared);
			}
		}
		else if( "CONNECTED_SERVICE_ID".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getConnectedServiceId(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getConnectedServiceId(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getConnectedServiceId(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getConnectedServiceId(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getConnectedServiceId(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getConnectedServiceId(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getConnectedServiceId(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getConnectedServiceId(), (Collection)fieldToBeCompared);
			}
		}
		else if( "CONNECTION_NAME".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getConnectionName(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getConnectionName(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getConnectionName(), (String)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getConnectionName(), (String)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getConnectionName(), (String)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getConnectionName(), (String)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getConnectionName(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getConnectionName(), (Collection)fieldToBeCompared);
				// Codes 10 to 13 exist only for the String columns. The numeric, time and Boolean
				// columns fall through to false for them.
				case 10: return BeanPredicateUtil.startsWith(this.getConnectionName(), (String)fieldToBeCompared);
				case 11: return BeanPredicateUtil.endsWith(this.getConnectionName(), (String)fieldToBeCompared);
				case 12: return BeanPredicateUtil.contains(this.getConnectionName(), (String)fieldToBeCompared);
				case 13: return BeanPredicateUtil.notContains(this.getConnectionName(), (String)fieldToBeCompared);
			}
		}
		else if( "LINK_NAME".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getLinkName(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getLinkName(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getLinkName(), (String)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getLinkName(), (String)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getLinkName(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getLinkName(), (Collection)fieldToBeCompared);
				case 10: return BeanPredicateUtil.startsWith(this.getLinkName(), (String)fieldToBeCompared);
				case 11: return BeanPredicateUtil.endsWith(this.getLinkName(), (String)fieldToBeCompared);
				case 12: return BeanPredicateUtil.contains(this.getLinkName(), (String)fieldToBeCompared);
				case 13: return BeanPredicateUtil.notContains(this.getLinkName(), (String)fieldToBeCompared);
			}
		}
		else if( "GROUP_SCOPE_ID".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getGroupScopeId(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getGroupScopeId(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getGroupScopeId(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getGroupScopeId(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getGroupScopeId(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getGroupScopeId(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getGroupScopeId(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getGroupScopeId(), (Collection)fieldToBeCompared);
			}
		}
		else if( "ADMIN_ZUID".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getAdminZuid(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getAdminZuid(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getAdminZuid(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getAdminZuid(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getAdminZuid(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getAdminZuid(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getAdminZuid(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getAdminZuid(), (Collection)fieldToBeCompared);
			}
		}
		else if( "SERVICE_NUMBER".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getServiceNumber(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getServiceNumber(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getServiceNumber(), (Integer)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getServiceNumber(), (Integer)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getServiceNumber(), (Integer)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getServiceNumber(), (Integer)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getServiceNumber(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getServiceNumber(), (Collection)fieldToBeCompared);
			}
		}
		else if( "SHARED_BY".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getSharedBy(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getSharedBy(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getSharedBy(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getSharedBy(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getSharedBy(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getSharedBy(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getSharedBy(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getSharedBy(), (Collection)fieldToBeCompared);
			}
		}
		else if( "PARTITION_ID".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getPartitionId(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getPartitionId(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getPartitionId(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getPartitionId(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getPartitionId(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getPartitionId(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getPartitionId(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getPartitionId(), (Collection)fieldToBeCompared);
			}
		}
		else if( "VISIBLE".equals(columnName))
		{
			// Boolean columns accept only 0, 1, 8 and 9. Ordering and text operators end at the
			// final return false.
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getVisible(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getVisible(),fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getVisible(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getVisible(), (Collection)fieldToBeCompared);
			}
		}
		else if( "USER_ACCESS".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getUserAccess(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getUserAccess(),fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getUserAccess(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getUserAccess(), (Collection)fieldToBeCompared);
			}
		}
		else if( "STATUS".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getStatus(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getStatus(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getStatus(), (Integer)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getStatus(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getStatus(), (Collection)fieldToBeCompared);
			}
		}
		else if( "CONNECTED_SERVICE_DETAILS".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getConnectedServiceDetails(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getConnectedServiceDetails(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getConnectedServiceDetails(), (String)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getConnectedServiceDetails(), (String)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getConnectedServiceDetails(), (String)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getConnectedServiceDetails(), (String)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getConnectedServiceDetails(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getConnectedServiceDetails(), (Collection)fieldToBeCompared);
				case 10: return BeanPredicateUtil.startsWith(this.getConnectedServiceDetails(), (String)fieldToBeCompared);
				case 11: return BeanPredicateUtil.endsWith(this.getConnectedServiceDetails(), (String)fieldToBeCompared);
				case 12: return BeanPredicateUtil.contains(this.getConnectedServiceDetails(), (String)fieldToBeCompared);
				case 13: return BeanPredicateUtil.notContains(this.getConnectedServiceDetails(), (String)fieldToBeCompared);
			}
		}
		else if( "CONNECTION_DETAILS".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getConnectionDetails(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getConnectionDetails(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getConnectionDetails(), (String)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getConnectionDetails(), (String)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getConnectionDetails(), (String)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getConnectionDetails(), (String)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getConnectionDetails(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getConnectionDetails(), (Collection)fieldToBeCompared);
				case 10: return BeanPredicateUtil.startsWith(this.getConnectionDetails(), (String)fieldToBeCompared);
				case 11: return BeanPredicateUtil.endsWith(this.getConnectionDetails(), (String)fieldToBeCompared);
				case 12: return BeanPredicateUtil.contains(this.getConnectionDetails(), (String)fieldToBeCompared);
				case 13: return BeanPredicateUtil.notContains(this.getConnectionDetails(), (String)fieldToBeCompared);
			}
		}
		else if( "IS_ENABLE".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getIsEnable(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getIsEnable(),fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getIsEnable(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getIsEnable(), (Collection)fieldToBeCompared);
			}
		}
		else if( "MANDATORY_PARAMS".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getMandatoryParams(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getMandatoryParams(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getMandatoryParams(), (String)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getMandatoryParams(), (String)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getMandatoryParams(), (String)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getMandatoryParams(), (String)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getMandatoryParams(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getMandatoryParams(), (Collection)fieldToBeCompared);
				case 10: return BeanPredicateUtil.startsWith(this.getMandatoryParams(), (String)fieldToBeCompared);
				case 11: return BeanPredicateUtil.endsWith(this.getMandatoryParams(), (String)fieldToBeCompared);
				case 12: return BeanPredicateUtil.contains(this.getMandatoryParams(), (String)fieldToBeCompared);
				case 13: return BeanPredicateUtil.notContains(this.getMandatoryParams(), (String)fieldToBeCompared);
			}
		}
		else if( "CONNECTION_REF_ID".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getConnectionRefId(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getConnectionRefId(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getConnectionRefId(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getConnectionRefId(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getConnectionRefId(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getConnectionRefId(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getConnectionRefId(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getConnectionRefId(), (Collection)fieldToBeCompared);
			}
		}
		else if( "CREATED_TIME".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getCreatedTime(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getCreatedTime(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedTime(), (Timestamp)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getCreatedTime(), (Timestamp)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getCreatedTime(), (Timestamp)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getCreatedTime(), (Timestamp)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getCreatedTime(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getCreatedTime(), (Collection)fieldToBeCompared);
			}
		}
		else if( "MODIFIED_TIME".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getModifiedTime(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getModifiedTime(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedTime(), (Timestamp)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getModifiedTime(), (Timestamp)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getModifiedTime(), (Timestamp)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getModifiedTime(), (Timestamp)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getModifiedTime(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getModifiedTime(), (Collection)fieldToBeCompared);
			}
		}
		else if( "CREATED_USER".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getCreatedUser(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getCreatedUser(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedUser(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getCreatedUser(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getCreatedUser(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getCreatedUser(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getCreatedUser(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getCreatedUser(), (Collection)fieldToBeCompared);
			}
		}
		else if( "MODIFIED_USER".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getModifiedUser(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getModifiedUser(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedUser(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getModifiedUser(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getModifiedUser(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getModifiedUser(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getModifiedUser(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getModifiedUser(), (Collection)fieldToBeCompared);
			}
		}
		else if( "TYPE".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getType(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getType(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getType(), (Integer)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getType(), (Integer)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getType(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getType(), (Collection)fieldToBeCompared);
			}
		}
		else if( "ENV_TYPE".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getEnvType(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getEnvType(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getEnvType(), (Integer)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getEnvType(), (Integer)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getEnvType(), (Integer)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getEnvType(), (Integer)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getEnvType(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getEnvType(), (Collection)fieldToBeCompared);
			}
		}
		else if( "IS_ENCRYPTED".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getIsEncrypted(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getIsEncrypted(),fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getIsEncrypted(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getIsEncrypted(), (Collection)fieldToBeCompared);
			}
		}
		else if( "CREATED_DATETIME".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getCreatedDatetime(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getCreatedDatetime(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection)fieldToBeCompared);
			}
		}
		else if( "MODIFIED_DATETIME".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getModifiedDatetime(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection)fieldToBeCompared);
			}
		}
		else if( "CREATED_BY".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getCreatedBy(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getCreatedBy(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getCreatedBy(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection)fieldToBeCompared);
			}
		}
		else if( "MODIFIED_BY".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getModifiedBy(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getModifiedBy(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getModifiedBy(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getModifiedBy(), (Collection)fieldToBeCompared);
			}
		}
		else if( "CONNECTOR_CONFIG_ID".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getConnectorConfigId(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getConnectorConfigId(),fieldToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getConnectorConfigId(), (Long)fieldToBeCompared) ;
				case 5: return BeanPredicateUtil.greaterThan(this.getConnectorConfigId(), (Long)fieldToBeCompared); // NOPMD
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getConnectorConfigId(), (Long)fieldToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getConnectorConfigId(), (Long)fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getConnectorConfigId(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getConnectorConfigId(), (Collection)fieldToBeCompared);
			}
		}
		else if( "IS_MANAGED".equals(columnName))
		{
			switch (operator) {
				case 0: return BeanPredicateUtil.equal(this.getIsManaged(),fieldToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getIsManaged(),fieldToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getIsManaged(), (Collection)fieldToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getIsManaged(), (Collection)fieldToBeCompared);
			}
		}
		return false;
	}
	
	// Equality looks only at connectionId, and every other column is ignored. Two beans whose
	// connectionId are both null compare equal. A null key and a non-null key never do. instanceof
	// lets a subclass compare equal to this class, unlike ConnectionDetailsEntityKey, which
	// demands the exact class.
	public boolean equals(Object object)
	{
	if (object == null) return false; 
	if (this == object) return true;
	if (!(object instanceof Connection_Details)) return false;
	Connection_Details passedObject = (Connection_Details) object;
	boolean isPassedObjectPKNull = passedObject.getConnectionId() == null;
	boolean isThisObjectPKNull = this.connectionId == null;
		//pk is not null in both the objects
		if( !isPassedObjectPKNull && !isThisObjectPKNull )
		{
			if( !passedObject.getConnectionId().equals(connectionId) )
			{
				return false;
			}
		}
		else if( isPassedObjectPKNull != isThisObjectPKNull) 
		{
		return false;
		}

	return true;
	}
	// The hash comes from connectionId alone and is cached in the hashCode field, where -1 means
	// "not computed yet". The value is added to that -1, so connectionId 5 gives 5 + (-1) = 4. A
	// null connectionId returns -1 without caching, which agrees with equals treating two null-key
	// beans as equal.
	public int hashCode()
	{
	// Once computed, the cached value is kept. Neither setConnectionId nor either update method
	// resets it, so the key must be settled before the bean goes into a hash-based collection.
	// When connectionId.hashCode() is 0 (for example connectionId 0), the sum stays -1, and this
	// check just repeats on every call with the same result.
	if(this.hashCode == -1 && connectionId != null)
	{
	this.hashCode+=(connectionId == null ? 0 : connectionId.hashCode());
	}


	return this.hashCode;
	}
	
	// Produces, for example,
	// "Connection_Details={CONNECTION_ID=5,ZC_ACCOUNT_ID=null,...,IS_MANAGED=true}". Columns
	// appear in the same order as in get and the serialized form, null values print as "null", and
	// string columns appear in full.
	public String toString()
	{
	String equal="=";
	String comma=",";
	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("CONNECTION_ID");
	sb.append(equal);
	sb.append(getConnectionId());
	sb.append(comma);
	sb.append("ZC_ACCOUNT_ID");
	sb.append(equal);
	sb.append(getZcAccountId());
	sb.append(comma);
	sb.append("CONNECTED_SERVICE_ID");
	sb.append(equal);
	sb.append(getConnectedServiceId());
	sb.append(comma);
	sb.append("CONNECTION_NAME");
	sb.append(equal);
	sb.append(getConnectionName());
	sb.append(comma);
	sb.append("LINK_NAME");
	sb.append(equal);
	sb.append(getLinkName());
	sb.append(comma);
	sb.append("GROUP_SCOPE_ID");
	sb.append(equal);
	sb.append(getGroupScopeId());
	sb.append(comma);
	sb.append("ADMIN_ZUID");
	sb.append(equal);
	sb.append(getAdminZuid());
	sb.append(comma);
	sb.append("SERVICE_NUMBER");
	sb.append(equal);
	sb.append(getServiceNumber());
	sb.append(comma);
	sb.append("SHARED_BY");
	sb.append(equal);
	sb.append(getSharedBy());
	sb.append(comma);
	sb.append("PARTITION_ID");
	sb.append(equal);
	sb.append(getPartitionId());
	sb.append(comma);
	sb.append("VISIBLE");
	sb.append(equal);
	sb.append(getVisible());
	sb.append(comma);
	sb.append("USER_ACCESS");
	sb.append(equal);
	sb.append(getUserAccess());
	sb.append(comma);
	sb.append("STATUS");
	sb.append(equal);
	sb.append(getStatus());
	sb.append(comma);
	sb.append("CONNECTED_SERVICE_DETAILS");
	sb.append(equal);
	sb.append(getConnectedServiceDetails());
	sb.append(comma);
	sb.append("CONNECTION_DETAILS");
	sb.append(equal);
	sb.append(getConnectionDetails());
	sb.append(comma);
	sb.append("IS_ENABLE");
	sb.append(equal);
	sb.append(getIsEnable());
	sb.append(comma);
	sb.append("MANDATORY_PARAMS");
	sb.append(equal);
	sb.append(getMandatoryParams());
	sb.append(comma);
	sb.append("CONNECTION_REF_ID");
	sb.append(equal);
	sb.append(getConnectionRefId());
	sb.append(comma);
	sb.append("CREATED_TIME");
	sb.append(equal);
	sb.append(getCreatedTime());
	sb.append(comma);
	sb.append("MODIFIED_TIME");
	sb.append(equal);
	sb.append(getModifiedTime());
	sb.append(comma);
	sb.append("CREATED_USER");
	sb.append(equal);
	sb.append(getCreatedUser());
	sb.append(comma);
	sb.append("MODIFIED_USER");
	sb.append(equal);
	sb.append(getModifiedUser());
	sb.append(comma);
	sb.append("TYPE");
	sb.append(equal);
	sb.append(getType());
	sb.append(comma);
	sb.append("ENV_TYPE");
	sb.append(equal);
	sb.append(getEnvType());
	sb.append(comma);
	sb.append("IS_ENCRYPTED");
	sb.append(equal);
	sb.append(getIsEncrypted());
	sb.append(comma);
	sb.append("CREATED_DATETIME");
	sb.append(equal);
	sb.append(getCreatedDatetime());
	sb.append(comma);
	sb.append("MODIFIED_DATETIME");
	sb.append(equal);
	sb.append(getModifiedDatetime());
	sb.append(comma);
	sb.append("CREATED_BY");
	sb.append(equal);
	sb.append(getCreatedBy());
	sb.append(comma);
	sb.append("MODIFIED_BY");
	sb.append(equal);
	sb.append(getModifiedBy());
	sb.append(comma);
	sb.append("CONNECTOR_CONFIG_ID");
	sb.append(equal);
	sb.append(getConnectorConfigId());
	sb.append(comma);
	sb.append("IS_MANAGED");
	sb.append(equal);
	sb.append(getIsManaged());
	sb.append("}");
	return sb.toString();//NO I18N
	}
	// Wire format: each of the 31 columns is written in a fixed order. Each starts with one marker
	// byte, 'p' for null or 's' followed by the value. readExternal must consume the same order
	// and the same types. Adding, removing or reordering a column changes the format for both
	// sides at once. parentDataSet, the cached hash and the relation beans are never written.
	public void writeExternal(ObjectOutput out) throws IOException 
    	{
    	//writer connectionId;
    		if(connectionId == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.connectionId);
    		
    		}
    	//writer zcAccountId;
    		if(zcAccountId == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.zcAccountId);
    		
    		}
    	//writer connectedServiceId;
    		if(connectedServiceId == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.connectedServiceId);
    		
    		}
    	//writer connectionName;
    		if(connectionName == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			// writeUTF accepts at most 65535 bytes of modified UTF-8 and throws
    			// UTFDataFormatException above that. This applies to every String column written
    			// here, including both JSON detail columns.
    			out.writeUTF(this.connectionName);
    		
    		}
    	//writer linkName;
    		if(linkName == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeUTF(this.linkName);
    		
    		}
    	//writer groupScopeId;
    		if(groupScopeId == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.groupScopeId);
    		
    		}
    	//writer adminZuid;
    		if(adminZuid == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.adminZuid);
    		
    		}
    	//writer serviceNumber;
    		if(serviceNumber == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeInt(this.serviceNumber);
    		
    		}
    	//writer sharedBy;
    		if(sharedBy == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.sharedBy);
    		
    		}
    	//writer partitionId;
    		if(partitionId == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.partitionId);
    		
    		}
    	//writer visible;
    		if(visible == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeBoolean(this.visible);
    		
    		}
    	//writer userAccess;
    		if(userAccess == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeBoolean(this.userAccess);
    		
    		}
    	//writer status;
    		if(status == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeInt(this.status);
    		
    		}
    	//writer connectedServiceDetails;
    		if(connectedServiceDetails == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeUTF(this.connectedServiceDetails);
    		
    		}
    	//writer connectionDetails;
    		if(connectionDetails == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeUTF(this.connectionDetails);
    		
    		}
    	//writer isEnable;
    		if(isEnable == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeBoolean(this.isEnable);
    		
    		}
    	//writer mandatoryParams;
    		if(mandatoryParams == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeUTF(this.mandatoryParams);
    		
    		}
    	//writer connectionRefId;
    		if(connectionRefId == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.connectionRefId);
    		
    		}
    	//writer createdTime;
    		if(createdTime == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			// Timestamps go through writeObject, that is, standard Java serialization inside
    			// this stream. readExternal reads them back with readObject and a cast, unlike the
    			// primitive-coded columns.
    			out.writeObject(this.createdTime);
    		}
    	//writer modifiedTime;
    		if(modifiedTime == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeObject(this.modifiedTime);
    		}
    	//writer createdUser;
    		if(createdUser == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.createdUser);
    		
    		}
    	//writer modifiedUser;
    		if(modifiedUser == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.modifiedUser);
    		
    		}
    	//writer type;
    		if(type == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeInt(this.type);
    		
    		}
    	//writer envType;
    		if(envType == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeInt(this.envType);
    		
    		}
    	//writer isEncrypted;
    		if(isEncrypted == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeBoolean(this.isEncrypted);
    		
    		}
    	//writer createdDatetime;
    		if(createdDatetime == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.createdDatetime);
    		
    		}
    	//writer modifiedDatetime;
    		if(modifiedDatetime == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.modifiedDatetime);
    		
    		}
    	//writer createdBy;
    		if(createdBy == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.createdBy);
    		
    		}
    	//writer modifiedBy;
    		if(modifiedBy == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.modifiedBy);
    		
    		}
    	//writer connectorConfigId;
    		if(connectorConfigId == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeLong(this.connectorConfigId);
    		
    		}
    	//writer isManaged;
    		if(isManaged == null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    			out.writeBoolean(this.isManaged);
    		
    		}
	}

	// Externalizable creates the instance through the public no-arg constructor, so after reading,
	// hashCode is -1 and parentDataSet is null until set again. A 'p' marker leaves a field
	// untouched. On a reused, already filled instance, the old value therefore survives instead of
	// becoming null. Any marker other than 'p' is read as "value follows".
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException  
    	{
	//reading connectionId;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		// readLong consumes exactly the 8 bytes that writeLong produced. A mismatch in type or
		// order shifts every following field.
		this.connectionId=(Long) in.readLong();
		}
	//reading zcAccountId;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.zcAccountId=(Long) in.readLong();
		}
	//reading connectedServiceId;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.connectedServiceId=(Long) in.readLong();
		}
	//reading connectionName;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.connectionName=(String) in.readUTF();
		}
	//reading linkName;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.linkName=(String) in.readUTF();
		}
	//reading groupScopeId;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.groupScopeId=(Long) in.readLong();
		}
	//reading adminZuid;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.adminZuid=(Long) in.readLong();
		}
	//reading serviceNumber;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.serviceNumber=(Integer) in.readInt();
		}
	//reading sharedBy;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.sharedBy=(Long) in.readLong();
		}
	//reading partitionId;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.partitionId=(Long) in.readLong();
		}
	//reading visible;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.visible=(Boolean) in.readBoolean();
		}
	//reading userAccess;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.userAccess=(Boolean) in.readBoolean();
		}
	//reading status;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.status=(Integer) in.readInt();
		}
	//reading connectedServiceDetails;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.connectedServiceDetails=(String) in.readUTF();
		}
	//reading connectionDetails;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.connectionDetails=(String) in.readUTF();
		}
	//reading isEnable;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.isEnable=(Boolean) in.readBoolean();
		}
	//reading mandatoryParams;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.mandatoryParams=(String) in.readUTF();
		}
	//reading connectionRefId;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.connectionRefId=(Long) in.readLong();
		}
	//reading createdTime;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.createdTime=(Timestamp) in.readObject();
		}
	//reading modifiedTime;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.modifiedTime=(Timestamp) in.readObject();
		}
	//reading createdUser;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.createdUser=(Long) in.readLong();
		}
	//reading modifiedUser;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.modifiedUser=(Long) in.readLong();
		}
	//reading type;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.type=(Integer) in.readInt();
		}
	//reading envType;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.envType=(Integer) in.readInt();
		}
	//reading isEncrypted;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.isEncrypted=(Boolean) in.readBoolean();
		}
	//reading createdDatetime;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.createdDatetime=(Long) in.readLong();
		}
	//reading modifiedDatetime;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.modifiedDatetime=(Long) in.readLong();
		}
	//reading createdBy;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.createdBy=(Long) in.readLong();
		}
	//reading modifiedBy;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.modifiedBy=(Long) in.readLong();
		}
	//reading connectorConfigId;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.connectorConfigId=(Long) in.readLong();
		}
	//reading isManaged;
		if(in.readByte() == 'p')
		{
	//null marker, field is left unset
		}
		else
		{
		this.isManaged=(Boolean) in.readBoolean();
		}
	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_ID" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionIdEqual(Long fieldToBeCompared)
    	{
    		// Code 0 is the equality code handled by evaluate. The other factories below use the
    		// same table of codes: 1 not equal, 4 to 7 ordering, 8 and 9 in and not in, 10 to 13
    		// text matching.
    		return new BeanPredicate("Connection_Details","CONNECTION_ID",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_ID" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionIdGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_ID",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_ID" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionIdGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_ID",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_ID" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionIdIn(List<Long> fieldToBeCompared)
    	{
    		// In and NotIn take a List, which evaluate then reads through the Collection
    		// interface. The other factories take a single value of the column type.
    		return new BeanPredicate("Connection_Details","CONNECTION_ID",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_ID" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionIdLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_ID",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_ID" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionIdLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_ID",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_ID" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionIdNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_ID",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_ID" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionIdNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_ID",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ZC_ACCOUNT_ID" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate zcAccountIdEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ZC_ACCOUNT_ID",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ZC_ACCOUNT_ID" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ZC_ACCOUNT_ID",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ZC_ACCOUNT_ID" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate zcAccountIdGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ZC_ACCOUNT_ID",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ZC_ACCOUNT_ID" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ZC_ACCOUNT_ID",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ZC_ACCOUNT_ID" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ZC_ACCOUNT_ID",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ZC_ACCOUNT_ID" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate zcAccountIdLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ZC_ACCOUNT_ID",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ZC_ACCOUNT_ID" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate zcAccountIdNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ZC_ACCOUNT_ID",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ZC_ACCOUNT_ID" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate zcAccountIdNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ZC_ACCOUNT_ID",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_ID" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceIdEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_ID",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_ID" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceIdGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_ID",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_ID" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceIdGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_ID",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_ID" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceIdIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_ID",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_ID" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceIdLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_ID",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_ID" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceIdLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_ID",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_ID" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceIdNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_ID",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_ID" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceIdNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_ID",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_NAME" using relation Contains.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionNameContains(String fieldToBeCompared)
    	{
    		// Text factories (codes 10 to 13) exist only for String columns, matching the cases
    		// evaluate supports.
    		return new BeanPredicate("Connection_Details","CONNECTION_NAME",fieldToBeCompared,12);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_NAME" using relation EndsWith.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionNameEndsWith(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_NAME",fieldToBeCompared,11);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_NAME" using relation NotContains.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionNameNotContains(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_NAME",fieldToBeCompared,13);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_NAME" using relation StartsWith.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionNameStartsWith(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_NAME",fieldToBeCompared,10);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_NAME" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionNameEqual(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_NAME",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_NAME" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionNameIn(List<String> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_NAME",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_NAME" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionNameNotEqual(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_NAME",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_NAME" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionNameNotIn(List<String> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_NAME",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "LINK_NAME" using relation Contains.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate linkNameContains(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","LINK_NAME",fieldToBeCompared,12);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "LINK_NAME" using relation EndsWith.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate linkNameEndsWith(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","LINK_NAME",fieldToBeCompared,11);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "LINK_NAME" using relation NotContains.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate linkNameNotContains(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","LINK_NAME",fieldToBeCompared,13);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "LINK_NAME" using relation StartsWith.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate linkNameStartsWith(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","LINK_NAME",fieldToBeCompared,10);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "LINK_NAME" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate linkNameEqual(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","LINK_NAME",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "LINK_NAME" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate linkNameIn(List<String> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","LINK_NAME",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "LINK_NAME" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate linkNameNotEqual(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","LINK_NAME",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "LINK_NAME" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate linkNameNotIn(List<String> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","LINK_NAME",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "GROUP_SCOPE_ID" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate groupScopeIdEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","GROUP_SCOPE_ID",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "GROUP_SCOPE_ID" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate groupScopeIdGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","GROUP_SCOPE_ID",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "GROUP_SCOPE_ID" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate groupScopeIdGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","GROUP_SCOPE_ID",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "GROUP_SCOPE_ID" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate groupScopeIdIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","GROUP_SCOPE_ID",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "GROUP_SCOPE_ID" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate groupScopeIdLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","GROUP_SCOPE_ID",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "GROUP_SCOPE_ID" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate groupScopeIdLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","GROUP_SCOPE_ID",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "GROUP_SCOPE_ID" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate groupScopeIdNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","GROUP_SCOPE_ID",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "GROUP_SCOPE_ID" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate groupScopeIdNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","GROUP_SCOPE_ID",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ADMIN_ZUID" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate adminZuidEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ADMIN_ZUID",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ADMIN_ZUID" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate adminZuidGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ADMIN_ZUID",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ADMIN_ZUID" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate adminZuidGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ADMIN_ZUID",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ADMIN_ZUID" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate adminZuidIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ADMIN_ZUID",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ADMIN_ZUID" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate adminZuidLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ADMIN_ZUID",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ADMIN_ZUID" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate adminZuidLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ADMIN_ZUID",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ADMIN_ZUID" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate adminZuidNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ADMIN_ZUID",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ADMIN_ZUID" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate adminZuidNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ADMIN_ZUID",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SERVICE_NUMBER" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate serviceNumberEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SERVICE_NUMBER",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SERVICE_NUMBER" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate serviceNumberGreaterThanOrEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SERVICE_NUMBER",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SERVICE_NUMBER" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate serviceNumberGreaterThan(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SERVICE_NUMBER",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SERVICE_NUMBER" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate serviceNumberIn(List<Integer> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SERVICE_NUMBER",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SERVICE_NUMBER" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate serviceNumberLessThanOrEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SERVICE_NUMBER",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SERVICE_NUMBER" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate serviceNumberLessThan(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SERVICE_NUMBER",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SERVICE_NUMBER" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate serviceNumberNotEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SERVICE_NUMBER",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SERVICE_NUMBER" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate serviceNumberNotIn(List<Integer> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SERVICE_NUMBER",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SHARED_BY" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate sharedByEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SHARED_BY",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SHARED_BY" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate sharedByGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SHARED_BY",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SHARED_BY" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate sharedByGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SHARED_BY",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SHARED_BY" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate sharedByIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SHARED_BY",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SHARED_BY" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate sharedByLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SHARED_BY",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SHARED_BY" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate sharedByLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SHARED_BY",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SHARED_BY" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate sharedByNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SHARED_BY",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "SHARED_BY" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate sharedByNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","SHARED_BY",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "PARTITION_ID" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate partitionIdEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","PARTITION_ID",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "PARTITION_ID" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate partitionIdGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","PARTITION_ID",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "PARTITION_ID" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate partitionIdGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","PARTITION_ID",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "PARTITION_ID" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate partitionIdIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","PARTITION_ID",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "PARTITION_ID" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate partitionIdLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","PARTITION_ID",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "PARTITION_ID" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate partitionIdLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","PARTITION_ID",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "PARTITION_ID" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate partitionIdNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","PARTITION_ID",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "PARTITION_ID" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate partitionIdNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","PARTITION_ID",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "VISIBLE" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate visibleEqual(Boolean fieldToBeCompared)
    	{
    		// Boolean columns have only the Equal, In, NotEqual and NotIn factories, matching the
    		// four codes evaluate handles for them.
    		return new BeanPredicate("Connection_Details","VISIBLE",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "VISIBLE" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate visibleIn(List<Boolean> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","VISIBLE",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "VISIBLE" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate visibleNotEqual(Boolean fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","VISIBLE",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "VISIBLE" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate visibleNotIn(List<Boolean> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","VISIBLE",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "USER_ACCESS" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate userAccessEqual(Boolean fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","USER_ACCESS",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "USER_ACCESS" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate userAccessIn(List<Boolean> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","USER_ACCESS",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "USER_ACCESS" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate userAccessNotEqual(Boolean fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","USER_ACCESS",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "USER_ACCESS" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate userAccessNotIn(List<Boolean> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","USER_ACCESS",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "STATUS" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate statusEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","STATUS",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "STATUS" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate statusGreaterThanOrEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","STATUS",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "STATUS" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate statusGreaterThan(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","STATUS",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "STATUS" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate statusIn(List<Integer> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","STATUS",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "STATUS" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate statusLessThanOrEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","STATUS",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "STATUS" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate statusLessThan(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","STATUS",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "STATUS" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate statusNotEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","STATUS",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "STATUS" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate statusNotIn(List<Integer> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","STATUS",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_DETAILS" using relation Contains.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceDetailsContains(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_DETAILS",fieldToBeCompared,12);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_DETAILS" using relation EndsWith.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceDetailsEndsWith(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_DETAILS",fieldToBeCompared,11);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_DETAILS" using relation NotContains.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceDetailsNotContains(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_DETAILS",fieldToBeCompared,13);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_DETAILS" using relation StartsWith.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceDetailsStartsWith(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_DETAILS",fieldToBeCompared,10);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_DETAILS" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceDetailsEqual(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_DETAILS",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_DETAILS" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceDetailsIn(List<String> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_DETAILS",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_DETAILS" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceDetailsNotEqual(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_DETAILS",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTED_SERVICE_DETAILS" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectedServiceDetailsNotIn(List<String> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTED_SERVICE_DETAILS",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_DETAILS" using relation Contains.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionDetailsContains(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_DETAILS",fieldToBeCompared,12);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_DETAILS" using relation EndsWith.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionDetailsEndsWith(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_DETAILS",fieldToBeCompared,11);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_DETAILS" using relation NotContains.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionDetailsNotContains(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_DETAILS",fieldToBeCompared,13);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_DETAILS" using relation StartsWith.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionDetailsStartsWith(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_DETAILS",fieldToBeCompared,10);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_DETAILS" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionDetailsEqual(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_DETAILS",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_DETAILS" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionDetailsIn(List<String> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_DETAILS",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_DETAILS" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionDetailsNotEqual(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_DETAILS",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_DETAILS" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionDetailsNotIn(List<String> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_DETAILS",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "IS_ENABLE" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate isEnableEqual(Boolean fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","IS_ENABLE",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "IS_ENABLE" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate isEnableIn(List<Boolean> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","IS_ENABLE",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "IS_ENABLE" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate isEnableNotEqual(Boolean fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","IS_ENABLE",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "IS_ENABLE" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate isEnableNotIn(List<Boolean> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","IS_ENABLE",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MANDATORY_PARAMS" using relation Contains.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate mandatoryParamsContains(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MANDATORY_PARAMS",fieldToBeCompared,12);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MANDATORY_PARAMS" using relation EndsWith.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate mandatoryParamsEndsWith(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MANDATORY_PARAMS",fieldToBeCompared,11);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MANDATORY_PARAMS" using relation NotContains.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate mandatoryParamsNotContains(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MANDATORY_PARAMS",fieldToBeCompared,13);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MANDATORY_PARAMS" using relation StartsWith.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate mandatoryParamsStartsWith(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MANDATORY_PARAMS",fieldToBeCompared,10);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MANDATORY_PARAMS" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate mandatoryParamsEqual(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MANDATORY_PARAMS",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MANDATORY_PARAMS" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate mandatoryParamsIn(List<String> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MANDATORY_PARAMS",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MANDATORY_PARAMS" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate mandatoryParamsNotEqual(String fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MANDATORY_PARAMS",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MANDATORY_PARAMS" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate mandatoryParamsNotIn(List<String> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MANDATORY_PARAMS",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_REF_ID" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionRefIdEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_REF_ID",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_REF_ID" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionRefIdGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_REF_ID",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_REF_ID" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionRefIdGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_REF_ID",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_REF_ID" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionRefIdIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_REF_ID",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_REF_ID" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionRefIdLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_REF_ID",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_REF_ID" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionRefIdLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_REF_ID",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_REF_ID" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionRefIdNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_REF_ID",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTION_REF_ID" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectionRefIdNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTION_REF_ID",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_TIME" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdTimeEqual(Timestamp fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_TIME",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_TIME" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdTimeGreaterThanOrEqual(Timestamp fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_TIME",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_TIME" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdTimeGreaterThan(Timestamp fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_TIME",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_TIME" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdTimeIn(List<Timestamp> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_TIME",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_TIME" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdTimeLessThanOrEqual(Timestamp fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_TIME",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_TIME" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdTimeLessThan(Timestamp fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_TIME",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_TIME" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdTimeNotEqual(Timestamp fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_TIME",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_TIME" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdTimeNotIn(List<Timestamp> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_TIME",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_TIME" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedTimeEqual(Timestamp fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_TIME",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_TIME" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedTimeGreaterThanOrEqual(Timestamp fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_TIME",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_TIME" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedTimeGreaterThan(Timestamp fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_TIME",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_TIME" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedTimeIn(List<Timestamp> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_TIME",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_TIME" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedTimeLessThanOrEqual(Timestamp fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_TIME",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_TIME" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedTimeLessThan(Timestamp fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_TIME",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_TIME" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedTimeNotEqual(Timestamp fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_TIME",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_TIME" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedTimeNotIn(List<Timestamp> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_TIME",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_USER" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdUserEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_USER",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_USER" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdUserGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_USER",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_USER" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdUserGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_USER",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_USER" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdUserIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_USER",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_USER" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdUserLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_USER",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_USER" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdUserLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_USER",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_USER" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdUserNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_USER",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_USER" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdUserNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_USER",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_USER" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedUserEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_USER",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_USER" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedUserGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_USER",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_USER" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedUserGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_USER",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_USER" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedUserIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_USER",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_USER" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedUserLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_USER",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_USER" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedUserLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_USER",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_USER" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedUserNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_USER",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_USER" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedUserNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_USER",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "TYPE" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate typeEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","TYPE",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "TYPE" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate typeGreaterThanOrEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","TYPE",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "TYPE" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate typeGreaterThan(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","TYPE",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "TYPE" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate typeIn(List<Integer> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","TYPE",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "TYPE" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate typeLessThanOrEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","TYPE",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "TYPE" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate typeLessThan(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","TYPE",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "TYPE" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate typeNotEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","TYPE",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "TYPE" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate typeNotIn(List<Integer> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","TYPE",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ENV_TYPE" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate envTypeEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ENV_TYPE",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ENV_TYPE" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate envTypeGreaterThanOrEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ENV_TYPE",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ENV_TYPE" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate envTypeGreaterThan(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ENV_TYPE",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ENV_TYPE" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate envTypeIn(List<Integer> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ENV_TYPE",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ENV_TYPE" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate envTypeLessThanOrEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ENV_TYPE",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ENV_TYPE" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate envTypeLessThan(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ENV_TYPE",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ENV_TYPE" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate envTypeNotEqual(Integer fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ENV_TYPE",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "ENV_TYPE" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate envTypeNotIn(List<Integer> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","ENV_TYPE",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "IS_ENCRYPTED" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate isEncryptedEqual(Boolean fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","IS_ENCRYPTED",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "IS_ENCRYPTED" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate isEncryptedIn(List<Boolean> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","IS_ENCRYPTED",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "IS_ENCRYPTED" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate isEncryptedNotEqual(Boolean fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","IS_ENCRYPTED",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "IS_ENCRYPTED" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate isEncryptedNotIn(List<Boolean> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","IS_ENCRYPTED",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_DATETIME" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdDatetimeEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_DATETIME",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_DATETIME" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_DATETIME",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_DATETIME" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdDatetimeGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_DATETIME",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_DATETIME" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdDatetimeIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_DATETIME",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_DATETIME" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_DATETIME",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_DATETIME" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdDatetimeLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_DATETIME",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_DATETIME" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdDatetimeNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_DATETIME",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_DATETIME" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdDatetimeNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_DATETIME",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_DATETIME" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_DATETIME",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_DATETIME" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_DATETIME",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_DATETIME" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedDatetimeGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_DATETIME",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_DATETIME" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedDatetimeIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_DATETIME",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_DATETIME" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_DATETIME",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_DATETIME" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedDatetimeLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_DATETIME",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_DATETIME" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedDatetimeNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_DATETIME",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_DATETIME" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_DATETIME",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_BY" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdByEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_BY",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_BY" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdByGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_BY",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_BY" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdByGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_BY",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_BY" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdByIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_BY",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_BY" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdByLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_BY",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_BY" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdByLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_BY",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_BY" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdByNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_BY",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CREATED_BY" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate createdByNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CREATED_BY",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_BY" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedByEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_BY",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_BY" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_BY",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_BY" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedByGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_BY",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_BY" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedByIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_BY",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_BY" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedByLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_BY",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_BY" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedByLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_BY",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_BY" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedByNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_BY",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "MODIFIED_BY" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate modifiedByNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","MODIFIED_BY",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTOR_CONFIG_ID" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectorConfigIdEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTOR_CONFIG_ID",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTOR_CONFIG_ID" using relation GreaterThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectorConfigIdGreaterThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTOR_CONFIG_ID",fieldToBeCompared,4);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTOR_CONFIG_ID" using relation GreaterThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectorConfigIdGreaterThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTOR_CONFIG_ID",fieldToBeCompared,5);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTOR_CONFIG_ID" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectorConfigIdIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTOR_CONFIG_ID",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTOR_CONFIG_ID" using relation LessThanOrEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectorConfigIdLessThanOrEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTOR_CONFIG_ID",fieldToBeCompared,6);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTOR_CONFIG_ID" using relation LessThan.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectorConfigIdLessThan(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTOR_CONFIG_ID",fieldToBeCompared,7);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTOR_CONFIG_ID" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectorConfigIdNotEqual(Long fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTOR_CONFIG_ID",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "CONNECTOR_CONFIG_ID" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate connectorConfigIdNotIn(List<Long> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","CONNECTOR_CONFIG_ID",fieldToBeCompared,9);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "IS_MANAGED" using relation Equal  .<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate isManagedEqual(Boolean fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","IS_MANAGED",fieldToBeCompared,0);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "IS_MANAGED" using relation In.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate isManagedIn(List<Boolean> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","IS_MANAGED",fieldToBeCompared,8);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "IS_MANAGED" using relation NotEqual.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate isManagedNotEqual(Boolean fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","IS_MANAGED",fieldToBeCompared,1);
    	}
	/**
	 *This method is used to obtain BeanPredicate which is formed for the column
	 * "IS_MANAGED" using relation NotIn.<br>
	 * @return BeanPredicate for the specified column.
	 */
	public static BeanPredicate isManagedNotIn(List<Boolean> fieldToBeCompared)
    	{
    		return new BeanPredicate("Connection_Details","IS_MANAGED",fieldToBeCompared,9);
    	}
	// The forward form passes Connected_Service first and Connection_Details second, with the
	// column arrays in the same order. The reversed form swaps both the tables and the column
	// arrays. jointype is passed through unchanged.
	public static Join getConnectedServiceIdJoin(int jointype)
	{
		String baseColumns[]={"CONNECTED_SERVICE_ID"};// NO I18N
		String refColumns[]={"CONNECTED_SERVICE_ID"};// NO I18N
		return new Join("Connected_Service","Connection_Details",baseColumns,refColumns,jointype);
	}
	public static Join getReversedConnectedServiceIdJoin(int jointype)
	{
		String refColumns[]={"CONNECTED_SERVICE_ID"};// NO I18N
		String baseColumns[]={"CONNECTED_SERVICE_ID"};// NO I18N
		return new Join("Connection_Details","Connected_Service",baseColumns,refColumns,jointype);
	}
	// A null or empty alias falls back to the unaliased table. tableAlias applies to the first
	// table argument (Connected_Service here) and referredTableAlias to the second
	// (Connection_Details).
	public static Join getConnectedServiceIdJoin(int jointype, String tableAlias,String referredTableAlias)
	{
		String baseColumns[]={"CONNECTED_SERVICE_ID"};// NO I18N
		String refColumns[]={"CONNECTED_SERVICE_ID"};// NO I18N
		Table baseTable = (Table)((tableAlias==null || tableAlias.isEmpty())?new Table("Connected_Service"):new Table("Connected_Service",tableAlias));// NO I18N
		Table refTable = (Table)((referredTableAlias==null || referredTableAlias.isEmpty())?new Table("Connection_Details"):new Table("Connection_Details",referredTableAlias));// NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	// Mirror of the aliased forward form. Here tableAlias applies to Connection_Details and
	// referredTableAlias to Connected_Service.
	public static Join getReversedConnectedServiceIdJoin(int jointype, String tableAlias,String referredTableAlias)
	{
		String refColumns[]={"CONNECTED_SERVICE_ID"};// NO I18N
		String baseColumns[]={"CONNECTED_SERVICE_ID"};// NO I18N
		Table refTable = (Table)((referredTableAlias==null || referredTableAlias.isEmpty())?new Table("Connected_Service"):new Table("Connected_Service",referredTableAlias));// NO I18N
		Table baseTable = (Table)((tableAlias==null || tableAlias.isEmpty())?new Table("Connection_Details"):new Table("Connection_Details",tableAlias));// NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	public static Join getGroupScopeIdJoin(int jointype)
	{
		String baseColumns[]={"GROUP_SCOPE_ID"};// NO I18N
		String refColumns[]={"GROUP_SCOPE_ID"};// NO I18N
		return new Join("Service_Group_Scope","Connection_Details",baseColumns,refColumns,jointype);
	}
	public static Join getReversedGroupScopeIdJoin(int jointype)
	{
		String refColumns[]={"GROUP_SCOPE_ID"};// NO I18N
		String baseColumns[]={"GROUP_SCOPE_ID"};// NO I18N
		return new Join("Connection_Details","Service_Group_Scope",baseColumns,refColumns,jointype);
	}
	// Same alias rule as the Connected_Service join: tableAlias goes with Service_Group_Scope and
	// referredTableAlias with Connection_Details.
	public static Join getGroupScopeIdJoin(int jointype, String tableAlias,String referredTableAlias)
	{
		String baseColumns[]={"GROUP_SCOPE_ID"};// NO I18N
		String refColumns[]={"GROUP_SCOPE_ID"};// NO I18N
		Table baseTable = (Table)((tableAlias==null || tableAlias.isEmpty())?new Table("Service_Group_Scope"):new Table("Service_Group_Scope",tableAlias));// NO I18N
		Table refTable = (Table)((referredTableAlias==null || referredTableAlias.isEmpty())?new Table("Connection_Details"):new Table("Connection_Details",referredTableAlias));// NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	public static Join getReversedGroupScopeIdJoin(int jointype, String tableAlias,String referredTableAlias)
	{
		String refColumns[]={"GROUP_SCOPE_ID"};// NO I18N
		String baseColumns[]={"GROUP_SCOPE_ID"};// NO I18N
		Table refTable = (Table)((referredTableAlias==null || referredTableAlias.isEmpty())?new Table("Service_Group_Scope"):new Table("Service_Group_Scope",referredTableAlias));// NO I18N
		Table baseTable = (Table)((tableAlias==null || tableAlias.isEmpty())?new Table("Connection_Details"):new Table("Connection_Details",tableAlias));// NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	public static Join getZcAccountIdJoin(int jointype)
	{
		String baseColumns[]={"ZC_ACCOUNT_ID"};// NO I18N
		String refColumns[]={"ZC_ACCOUNT_ID"};// NO I18N
		return new Join("ZC_Account","Connection_Details",baseColumns,refColumns,jointype);
	}
	public static Join getReversedZcAccountIdJoin(int jointype)
	{
		String refColumns[]={"ZC_ACCOUNT_ID"};// NO I18N
		String baseColumns[]={"ZC_ACCOUNT_ID"};// NO I18N
		return new Join("Connection_Details","ZC_Account",baseColumns,refColumns,jointype);
	}
	public static Join getZcAccountIdJoin(int jointype, String tableAlias,String referredTableAlias)
	{
		String baseColumns[]={"ZC_ACCOUNT_ID"};// NO I18N
		String refColumns[]={"ZC_ACCOUNT_ID"};// NO I18N
		Table baseTable = (Table)((tableAlias==null || tableAlias.isEmpty())?new Table("ZC_Account"):new Table("ZC_Account",tableAlias));// NO I18N
		Table refTable = (Table)((referredTableAlias==null || referredTableAlias.isEmpty())?new Table("Connection_Details"):new Table("Connection_Details",referredTableAlias));// NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	// In the reversed form tableAlias goes with Connection_Details and referredTableAlias with
	// ZC_Account.
	public static Join getReversedZcAccountIdJoin(int jointype, String tableAlias,String referredTableAlias)
	{
		String refColumns[]={"ZC_ACCOUNT_ID"};// NO I18N
		String baseColumns[]={"ZC_ACCOUNT_ID"};// NO I18N
		Table refTable = (Table)((referredTableAlias==null || referredTableAlias.isEmpty())?new Table("ZC_Account"):new Table("ZC_Account",referredTableAlias));// NO I18N
		Table baseTable = (Table)((tableAlias==null || tableAlias.isEmpty())?new Table("Connection_Details"):new Table("Connection_Details",tableAlias));// NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}



	// The column names differ on each side: MyUsers.USER_ID against Connection_Details.CREATED_BY.
	// baseColumns and refColumns therefore cannot be swapped without also swapping the tables.
	public static Join getCreatedByJoin(int jointype)
        {
                String baseColumns[]={"USER_ID"};//NO I18N
                String refColumns[]={"CREATED_BY"};//NO I18N
		return new Join("MyUsers","Connection_Details",baseColumns,refColumns,jointype);//NO I18N
        }
	public static Join getReversedCreatedByJoin(int jointype)
        {
                String refColumns[]={"USER_ID"};//NO I18N
                String baseColumns[]={"CREATED_BY"};//NO I18N
		return new Join("Connection_Details","MyUsers",baseColumns,refColumns,jointype);//NO I18N
        }
	public static Join getCreatedByJoin(int jointype,String tableAlias,String referredTableAlias)
        {
                String baseColumns[]={"USER_ID"};//NO I18N
                String refColumns[]={"CREATED_BY"};//NO I18N
		Table baseTable = (Table)((tableAlias==null || tableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers",tableAlias));//NO I18N
		Table refTable = (Table)((referredTableAlias==null || referredTableAlias.isEmpty())?new Table("Connection_Details"):new Table("Connection_Details",referredTableAlias));//NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        }
	// The reversed form puts CREATED_BY on the Connection_Details side as base and USER_ID on the
	// referenced MyUsers side.
	public static Join getReversedCreatedByJoin(int jointype,String tableAlias,String referredTableAlias)
        {
                String refColumns[]={"USER_ID"};//NO I18N
                String baseColumns[]={"CREATED_BY"};//NO I18N
                Table refTable = (Table)((referredTableAlias==null || referredTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers",referredTableAlias));//NO I18N
                Table baseTable = (Table)((tableAlias==null || tableAlias.isEmpty())?new Table("Connection_Details"):new Table("Connection_Details",tableAlias));//NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        }
	// Same shape as the CREATED_BY join, but against MODIFIED_BY. A query needing both users must
	// alias one MyUsers table through the aliased forms.
	public static Join getModifiedByJoin(int jointype)
        {
                String baseColumns[]={"USER_ID"};//NO I18N
                String refColumns[]={"MODIFIED_BY"};//NO I18N
		return new Join("MyUsers","Connection_Details",baseColumns,refColumns,jointype);//NO I18N
        }
	public static Join getReversedModifiedByJoin(int jointype)
        {
                String refColumns[]={"USER_ID"};//NO I18N
                String baseColumns[]={"MODIFIED_BY"};//NO I18N
		return new Join("Connection_Details","MyUsers",baseColumns,refColumns,jointype);//NO I18N
        }
	public static Join getModifiedByJoin(int jointype,String tableAlias,String referredTableAlias)
        {
                String baseColumns[]={"USER_ID"};//NO I18N
                String refColumns[]={"MODIFIED_BY"};//NO I18N
		Table baseTable = (Table)((tableAlias==null || tableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers",tableAlias));//NO I18N
		Table refTable = (Table)((referredTableAlias==null || referredTableAlias.isEmpty())?new Table("Connection_Details"):new Table("Connection_Details",referredTableAlias));//NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        }
	public static Join getReversedModifiedByJoin(int jointype,String tableAlias,String referredTableAlias)
        {
                String refColumns[]={"USER_ID"};//NO I18N
                String baseColumns[]={"MODIFIED_BY"};//NO I18N
                Table refTable = (Table)((referredTableAlias==null || referredTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers",referredTableAlias));//NO I18N
                Table baseTable = (Table)((tableAlias==null || tableAlias.isEmpty())?new Table("Connection_Details"):new Table("Connection_Details",tableAlias));//NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        }

	// Both sides use CONNECTOR_CONFIG_ID. Connector_Configuration is the first table argument in
	// the forward form.
	public static Join getConnectorConfigIdJoin(int jointype)
	{
		String baseColumns[]={"CONNECTOR_CONFIG_ID"};// NO I18N
		String refColumns[]={"CONNECTOR_CONFIG_ID"};// NO I18N
		return new Join("Connector_Configuration","Connection_Details",baseColumns,refColumns,jointype);
	}
	public static Join getReversedConnectorConfigIdJoin(int jointype)
	{
		String refColumns[]={"CONNECTOR_CONFIG_ID"};// NO I18N
		String baseColumns[]={"CONNECTOR_CONFIG_ID"};// NO I18N
		return new Join("Connection_Details","Connector_Configuration",baseColumns,refColumns,jointype);
	}
	public static Join getConnectorConfigIdJoin(int jointype, String tableAlias,String referredTableAlias)
	{
		String baseColumns[]={"CONNECTOR_CONFIG_ID"};// NO I18N
		String refColumns[]={"CONNECTOR_CONFIG_ID"};// NO I18N
		Table baseTable = (Table)((tableAlias==null || tableAlias.isEmpty())?new Table("Connector_Configuration"):new Table("Connector_Configuration",tableAlias));// NO I18N
		Table refTable = (Table)((referredTableAlias==null || referredTableAlias.isEmpty())?new Table("Connection_Details"):new Table("Connection_Details",referredTableAlias));// NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	// Mirror of the aliased forward form. tableAlias goes with Connection_Details and
	// referredTableAlias with Connector_Configuration.
	public static Join getReversedConnectorConfigIdJoin(int jointype, String tableAlias,String referredTableAlias)
	{
		String refColumns[]={"CONNECTOR_CONFIG_ID"};// NO I18N
		String baseColumns[]={"CONNECTOR_CONFIG_ID"};// NO I18N
		Table refTable = (Table)((referredTableAlias==null || referredTableAlias.isEmpty())?new Table("Connector_Configuration"):new Table("Connector_Configuration",referredTableAlias));// NO I18N
		Table baseTable = (Table)((tableAlias==null || tableAlias.isEmpty())?new Table("Connection_Details"):new Table("Connection_Details",tableAlias));// NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}

}
