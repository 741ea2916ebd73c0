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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
* This class is the implementation of the Entity class for the MyUsers table . 
* It can be used to interact with the beans of the table in more object oriented environment.
*/

@SuppressWarnings({"unchecked", "rawtypes"})
public class MyUsers implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable{

	/**
	 * Serial Version UUID
	 */
	static final long serialVersionUID = 1404575144L;
	/**
	 * Cached hash code of the bean; -1 until it is computed
	 */
	private int hashCode;

	/**
	 * This refers to the dataset of which this bean is part of
	 */
	private EntityDataSet parentDataSet;

	/**
	 * This is the default constructor of the bean class
	 */
	public MyUsers(){
		// Externalizable needs a public no-arg constructor to create the bean before readExternal
		// fills it; a bean made this way has no parent dataset.
		hashCode = -1;
	}

	/**
	 * This is the constructor that should be used to create the bean class by bean dataset classes 
	 * @param ds the dataset to which this bean belongs
	 */
	public MyUsers(EntityDataSet ds){
		// The hash cache starts at -1 here too, so hashCode computes it on first use.
		this.parentDataSet = ds;
		hashCode = -1;
	}

    /**
     * This is a copy constructor used to copy and bean from another dataset
     * @param ds the parent dataset to which this bean will belong to
     * @param b the copy bean
     */
    public MyUsers(EntityDataSet ds, MyUsers b){
        // Only the 22 column values are taken. The four relation beans stay null on the copy, and
        // its hash cache starts again at -1. The copied values are String, Long and Integer
        // objects, which are immutable, so sharing them between the two beans is harmless.
        this.parentDataSet = ds;
		hashCode = -1;
        userId = b.getUserId();
        userName = b.getUserName();
        firstName = b.getFirstName();
        lastName = b.getLastName();
        emailId = b.getEmailId();
        status = b.getStatus();
        createPerm = b.getCreatePerm();
        role = b.getRole();
        zuid = b.getZuid();
        confirmationStatus = b.getConfirmationStatus();
        mobileEditionStatus = b.getMobileEditionStatus();
        services = b.getServices();
        serviceStatus = b.getServiceStatus();
        currentStatus = b.getCurrentStatus();
        registryId = b.getRegistryId();
        zcAccountId = b.getZcAccountId();
        mobileNumber = b.getMobileNumber();
        createdBy = b.getCreatedBy();
        modifiedBy = b.getModifiedBy();
        createdDatetime = b.getCreatedDatetime();
        modifiedDatetime = b.getModifiedDatetime();
        tempEmailId = b.getTempEmailId();
    }
    
	/**
	 * This method is used to replicate this bean with a different parent dataset
	 * @param ds The dataset to which the new bean should be tied to
	 * @return The new copy of the bean
	 */
	public Entity getCopy(EntityDataSet ds){
		// The copy belongs to ds, while this bean keeps its own parent dataset.
		return new MyUsers(ds,this);
	}

	/**
	 * This method is used to fetch the name of the table for which this is a bean class
	 * @return The name of the table of which the bean represents a record
	 */
	public String getTableNameInDataBase() {
		return "MyUsers";
	}

    /**
     * This method is used to fetch the parent beandataset of this bean
     * @return The parent beandataset
     */
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

	/**
	 * This method is used to set the parent beandataset of this bean
	 * @param ds the parent bean to be set
	 */
	public void setParentDataSet(EntityDataSet ds){
		// Relation beans already set are kept and are not looked up again in the new dataset.
		this.parentDataSet = ds;
	}

	/**
	 * This method is used to fetch the primarykey of this bean
	 * @return the primary key built from the primary key field of this bean
	 */
	public EntityKey getPrimaryKey(){
		EntityKey ekey = null;
		// A null userId still produces a key, one that wraps null.
		Object primarykeyObject = userId;
		ekey = new com.zoho.creator.entitymodel.EntityKey(primarykeyObject);
		return ekey;
	}

	/**
	 * This method provides a row of this table with only the primary key column set from this bean.
	 * @return The record with the primary key column and its value set
	 */
	public Row getRowWithPK() {
		Row row = new Row(getTableNameInDataBase());
		// Only USER_ID is set; the row identifies the record and carries no other column.
		row.set("USER_ID",userId);
		return row;
	}

	/**
	 * This method provides the SelectQuery Criteria which fetches the bean / record of this class 
	 * @return selectquery criteria to fetch this record 
	 */
	public Criteria getPrimaryKeyCriteria(){
    	Criteria cri = null;
    	Column USER_IDColumn = new Column(getTableNameInDataBase(),"USER_ID");
		// 0 is the same code that evaluate treats as equality.
		cri = new Criteria(USER_IDColumn,userId,0);
    	return cri;
	}
	
	/**
	 * The columns which are part of the primary key
	 */
	private static String[] pkColumns = {"USER_ID"};

	/**
	 * Static method to return the primary key columns information
	 * @return String array of primary key columns 
	 */
	public static String[] getPKColumnDetails(){
		// This returns the shared array itself, not a copy. Writing into it changes what
		// isPrimaryKey accepts for every caller.
		return pkColumns;
	}
	
	/**
	 * Static method to check whether the given set of columns are primary key columns or not.
	 * @param columns
	 * @return true if the given set of columns are primary key columns 
	 */
	public static boolean isPrimaryKey(String...columns){
		// An empty argument list returns true. Otherwise every given name must appear in
		// pkColumns, and duplicates pass, so isPrimaryKey("USER_ID", "USER_ID") is true. Only
		// membership is checked, not that every key column is given.
		for(int i=0;i<columns.length;i++){
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;
	}

	// USER_ID is the primary key. equals, hashCode, getPrimaryKey, getRowWithPK and
	// getPrimaryKeyCriteria read only this field.
	private Long userId;
	private String userName;
	private String firstName;
	private String lastName;
	private String emailId;
	private String status;
	private String createPerm;
	private Integer role;
	private Long zuid;
	private String confirmationStatus;
	private Integer mobileEditionStatus;
	private String services;
	private String serviceStatus;
	private Integer currentStatus;
	private Long registryId;
	private Long zcAccountId;
	private String mobileNumber;
	private Long createdBy;
	private Long modifiedBy;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private String tempEmailId;
	// These four are filled only by updateRelations or their setters. They are not copied,
	// compared, printed or serialized.
	private User_Registry registryIdBean;
	private ZC_Account zcAccountIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	/**
	 * This method should be used to fetch the value to the column specified
	 * @param columnName The name of the column for which the value has to be fetched
	 * @return The value corresponding to the specified columns
	 */
	public Object get(String columnName){
		// Names are matched exactly and case-sensitively.
		if("USER_ID".equals(columnName)){
			return getUserId();
		}
		else if("USER_NAME".equals(columnName)){
			return getUserName();
		}
		else if("FIRST_NAME".equals(columnName)){
			return getFirstName();
		}
		else if("LAST_NAME".equals(columnName)){
			return getLastName();
		}
		else if("EMAIL_ID".equals(columnName)){
			return getEmailId();
		}
		else if("STATUS".equals(columnName)){
			return getStatus();
		}
		else if("CREATE_PERM".equals(columnName)){
			return getCreatePerm();
		}
		else if("ROLE".equals(columnName)){
			return getRole();
		}
		else if("ZUID".equals(columnName)){
			return getZuid();
		}
		else if("CONFIRMATION_STATUS".equals(columnName)){
			return getConfirmationStatus();
		}
		else if("MOBILE_EDITION_STATUS".equals(columnName)){
			return getMobileEditionStatus();
		}
		else if("SERVICES".equals(columnName)){
			return getServices();
		}
		else if("SERVICE_STATUS".equals(columnName)){
			return getServiceStatus();
		}
		else if("CURRENT_STATUS".equals(columnName)){
			return getCurrentStatus();
		}
		else if("REGISTRY_ID".equals(columnName)){
			return getRegistryId();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)){
			return getZcAccountId();
		}
		else if("MOBILE_NUMBER".equals(columnName)){
			return getMobileNumber();
		}
		else if("CREATED_BY".equals(columnName)){
			return getCreatedBy();
		}
		else if("MODIFIED_BY".equals(columnName)){
			return getModifiedBy();
		}
		else if("CREATED_DATETIME".equals(columnName)){
			return getCreatedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(columnName)){
			return getModifiedDatetime();
		}
		else if("TEMP_EMAIL_ID".equals(columnName)){
			return getTempEmailId();
		}
		// An unknown column name returns null, which cannot be told apart from a column whose
		// value is null.
		return null;
	}
	
	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param userId the value for the mapped field which has to be set
	 */
	public void setUserId(Long userId){
		this.userId=userId;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public Long getUserId(){
		return userId;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param userName the value for the mapped field which has to be set
	 */
	public void setUserName(String userName){
		this.userName=userName;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public String getUserName(){
		return userName;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param firstName the value for the mapped field which has to be set
	 */
	public void setFirstName(String firstName){
		this.firstName=firstName;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public String getFirstName(){
		return firstName;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param lastName the value for the mapped field which has to be set
	 */
	public void setLastName(String lastName){
		this.lastName=lastName;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public String getLastName(){
		return lastName;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param emailId the value for the mapped field which has to be set
	 */
	public void setEmailId(String emailId){
		this.emailId=emailId;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public String getEmailId(){
		return emailId;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param status the value for the mapped field which has to be set
	 */
	public void setStatus(String status){
		this.status=status;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public String getStatus(){
		return status;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param createPerm the value for the mapped field which has to be set
	 */
	public void setCreatePerm(String createPerm){
		this.createPerm=createPerm;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public String getCreatePerm(){
		return createPerm;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param role the value for the mapped field which has to be set
	 */
	public void setRole(Integer role){
		this.role=role;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public Integer getRole(){
		return role;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param zuid the value for the mapped field which has to be set
	 */
	public void setZuid(Long zuid){
		this.zuid=zuid;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public Long getZuid(){
		return zuid;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param confirmationStatus the value for the mapped field which has to be set
	 */
	public void setConfirmationStatus(String confirmationStatus){
		this.confirmationStatus=confirmationStatus;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public String getConfirmationStatus(){
		return confirmationStatus;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param mobileEditionStatus the value for the mapped field which has to be set
	 */
	public void setMobileEditionStatus(Integer mobileEditionStatus){
		this.mobileEditionStatus=mobileEditionStatus;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public Integer getMobileEditionStatus(){
		return mobileEditionStatus;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param services the value for the mapped field which has to be set
	 */
	public void setServices(String services){
		this.services=services;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public String getServices(){
		return services;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param serviceStatus the value for the mapped field which has to be set
	 */
	public void setServiceStatus(String serviceStatus){
		this.serviceStatus=serviceStatus;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public String getServiceStatus(){
		return serviceStatus;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param currentStatus the value for the mapped field which has to be set
	 */
	public void setCurrentStatus(Integer currentStatus){
		this.currentStatus=currentStatus;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public Integer getCurrentStatus(){
		return currentStatus;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param registryId the value for the mapped field which has to be set
	 */
	public void setRegistryId(Long registryId){
		this.registryId=registryId;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public Long getRegistryId(){
		return registryId;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param zcAccountId the value for the mapped field which has to be set
	 */
	public void setZcAccountId(Long zcAccountId){
		this.zcAccountId=zcAccountId;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public Long getZcAccountId(){
		return zcAccountId;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param mobileNumber the value for the mapped field which has to be set
	 */
	public void setMobileNumber(String mobileNumber){
		this.mobileNumber=mobileNumber;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public String getMobileNumber(){
		return mobileNumber;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param createdBy the value for the mapped field which has to be set
	 */
	public void setCreatedBy(Long createdBy){
		this.createdBy=createdBy;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public Long getCreatedBy(){
		return createdBy;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param modifiedBy the value for the mapped field which has to be set
	 */
	public void setModifiedBy(Long modifiedBy){
		this.modifiedBy=modifiedBy;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public Long getModifiedBy(){
		return modifiedBy;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param createdDatetime the value for the mapped field which has to be set
	 */
	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime=createdDatetime;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public Long getCreatedDatetime(){
		return createdDatetime;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param modifiedDatetime the value for the mapped field which has to be set
	 */
	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime=modifiedDatetime;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public Long getModifiedDatetime(){
		return modifiedDatetime;
	}

	/**
	 * This method sets the field mapped for the column present in 
	 * MyUsers table to the value specified
	 * @param tempEmailId the value for the mapped field which has to be set
	 */
	public void setTempEmailId(String tempEmailId){
		this.tempEmailId=tempEmailId;
	}

	/**
	 * This method returns the value of the mapped field corresponding to the column present in 
	 * MyUsers table 
	 * @return The value corresponding to the mapped field specified
	 */
	public String getTempEmailId(){
		return tempEmailId;
	}

	/**
	 * This method sets the parent bean of type User_Registry referenced by the REGISTRY_ID column
	 * @param registryIdBean the parent User_Registry field which has to be set
	 */
	public void setRegistryIdBean(User_Registry registryIdBean){
		this.registryIdBean=registryIdBean;
	}

	/**
	 * This method returns the parent bean of type User_Registry referenced by the REGISTRY_ID column
	 * @return the parent bean of type User_Registry which has been mapped to this current bean
	 */
	public User_Registry getRegistryIdBean(){
		return registryIdBean;
	}

	/**
	 * This method sets the parent bean of type ZC_Account referenced by the ZC_ACCOUNT_ID column
	 * @param zcAccountIdBean the parent ZC_Account field which has to be set
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
		this.zcAccountIdBean=zcAccountIdBean;
	}

	/**
	 * This method returns the parent bean of type ZC_Account referenced by the ZC_ACCOUNT_ID column
	 * @return the parent bean of type ZC_Account which has been mapped to this current bean
	 */
	public ZC_Account getZcAccountIdBean(){
		return zcAccountIdBean;
	}

	/**
	 * This method sets the parent bean of type MyUsers referenced by the CREATED_BY column
	 * @param createdByBean the parent MyUsers field which has to be set
	 */
	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean=createdByBean;
	}

	/**
	 * This method returns the parent bean of type MyUsers referenced by the CREATED_BY column
	 * @return the parent bean of type MyUsers which has been mapped to this current bean
	 */
	public MyUsers getCreatedByBean(){
		return createdByBean;
	}

	/**
	 * This method sets the parent bean of type MyUsers referenced by the MODIFIED_BY column
	 * @param modifiedByBean the parent MyUsers field which has to be set
	 */
	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean=modifiedByBean;
	}

	/**
	 * This method returns the parent bean of type MyUsers referenced by the MODIFIED_BY column
	 * @return the parent bean of type MyUsers which has been mapped to this current bean
	 */
	public MyUsers getModifiedByBean(){
		return modifiedByBean;
	}

	/**
	 * This method generates a predicate (similar to sql 'where' clause) on the primary key columns.
     * Every value is checked for an equality match.
	 * @param userId value mapped to primarykey field userId
	 * @return the predicate on the primary key values, which datasets can understand
	 */
	public static Predicate getPKPredicate(Long userId){
		// The single equality predicate is wrapped in an all-of predicate, so it matches exactly
		// what userIdEqual(userId) matches.
		return PredicateUtils.allPredicate(
		new Predicate[]{
		userIdEqual(userId)
		}
		);
	}

	/**
	 * This method sets the values of all mapped fields of this bean from the given row
	 * @param arg the row of this table whose values have to be set
	 * @throws DataAccessException
	 * @throws IllegalArgumentException
	 */	
    public void update(Row arg) throws DataAccessException, IllegalArgumentException{
		// A null row leaves the bean unchanged.
		if(arg == null){
			return;
		}

		// The row's original table name must be "MyUsers"; a mismatch throws before any field is
		// set.
		if(!arg.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Unlike a partial EntityRow, every column is assigned here. Each cast throws
		// ClassCastException if the row holds another type for that column, and fields already set
		// before that point stay changed.
		setUserId((Long)arg.get("USER_ID"));
		setUserName((String)arg.get("USER_NAME"));
		setFirstName((String)arg.get("FIRST_NAME"));
		setLastName((String)arg.get("LAST_NAME"));
		setEmailId((String)arg.get("EMAIL_ID"));
		setStatus((String)arg.get("STATUS"));
		setCreatePerm((String)arg.get("CREATE_PERM"));
		setRole((Integer)arg.get("ROLE"));
		setZuid((Long)arg.get("ZUID"));
		setConfirmationStatus((String)arg.get("CONFIRMATION_STATUS"));
		setMobileEditionStatus((Integer)arg.get("MOBILE_EDITION_STATUS"));
		setServices((String)arg.get("SERVICES"));
		setServiceStatus((String)arg.get("SERVICE_STATUS"));
		setCurrentStatus((Integer)arg.get("CURRENT_STATUS"));
		setRegistryId((Long)arg.get("REGISTRY_ID"));
		setZcAccountId((Long)arg.get("ZC_ACCOUNT_ID"));
		setMobileNumber((String)arg.get("MOBILE_NUMBER"));
		setCreatedBy((Long)arg.get("CREATED_BY"));
		setModifiedBy((Long)arg.get("MODIFIED_BY"));
		setCreatedDatetime((Long)arg.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)arg.get("MODIFIED_DATETIME"));
		setTempEmailId((String)arg.get("TEMP_EMAIL_ID"));
	}
	
	/**
	 * This method sets all the column values to the bean object from the EntityRow object passed to this method
	 * @param row EntityRow object which contains all the column values of this table to set to the bean object
	 * @throws SQLException
	 */
	public void update(EntityRow row) throws SQLException{
		// A null row is ignored and the bean keeps all its values.
		if(row==null){
			return;
		}

		// Any table name other than "MyUsers" throws IllegalArgumentException before a field is
		// touched.
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present the row is read by position, from 0 for USER_ID to 21 for
		// TEMP_EMAIL_ID. This is the same order used by get, toString and writeExternal.
		if(row.allColumnValuesPresent()){
			setUserId((Long)row.get(0));
			setUserName((String)row.get(1));
			setFirstName((String)row.get(2));
			setLastName((String)row.get(3));
			setEmailId((String)row.get(4));
			setStatus((String)row.get(5));
			setCreatePerm((String)row.get(6));
			setRole((Integer)row.get(7));
			setZuid((Long)row.get(8));
			setConfirmationStatus((String)row.get(9));
			setMobileEditionStatus((Integer)row.get(10));
			setServices((String)row.get(11));
			setServiceStatus((String)row.get(12));
			setCurrentStatus((Integer)row.get(13));
			setRegistryId((Long)row.get(14));
			setZcAccountId((Long)row.get(15));
			setMobileNumber((String)row.get(16));
			setCreatedBy((Long)row.get(17));
			setModifiedBy((Long)row.get(18));
			setCreatedDatetime((Long)row.get(19));
			setModifiedDatetime((Long)row.get(20));
			setTempEmailId((String)row.get(21));
		}else{
			// With a partial row, only columns reported present are assigned; all other fields
			// keep their current values.
			if(row.isColumnValuePresent(0)){
				setUserId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setUserName((String)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setFirstName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setLastName((String)row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				setEmailId((String)row.get(4));
			}
			if(row.isColumnValuePresent(5)){
				setStatus((String)row.get(5));
			}
			if(row.isColumnValuePresent(6)){
				setCreatePerm((String)row.get(6));
			}
			if(row.isColumnValuePresent(7)){
				setRole((Integer)row.get(7));
			}
			if(row.isColumnValuePresent(8)){
				setZuid((Long)row.get(8));
			}
			if(row.isColumnValuePresent(9)){
				setConfirmationStatus((String)row.get(9));
			}
			if(row.isColumnValuePresent(10)){
				setMobileEditionStatus((Integer)row.get(10));
			}
			if(row.isColumnValuePresent(11)){
				setServices((String)row.get(11));
			}
			if(row.isColumnValuePresent(12)){
				setServiceStatus((String)row.get(12));
			}
			if(row.isColumnValuePresent(13)){
				setCurrentStatus((Integer)row.get(13));
			}
			if(row.isColumnValuePresent(14)){
				setRegistryId((Long)row.get(14));
			}
			if(row.isColumnValuePresent(15)){
				setZcAccountId((Long)row.get(15));
			}
			if(row.isColumnValuePresent(16)){
				setMobileNumber((String)row.get(16));
			}
			if(row.isColumnValuePresent(17)){
				setCreatedBy((Long)row.get(17));
			}
			if(row.isColumnValuePresent(18)){
				setModifiedBy((Long)row.get(18));
			}
			if(row.isColumnValuePresent(19)){
				setCreatedDatetime((Long)row.get(19));
			}
			if(row.isColumnValuePresent(20)){
				setModifiedDatetime((Long)row.get(20));
			}
			if(row.isColumnValuePresent(21)){
				setTempEmailId((String)row.get(21));
			}
		}
	}
	

	/**
	 * This method is used to get reference entities from the parent dataset and set them to the relational beans of the current bean.
	 */
	public void updateRelations(){
		// Each foreign key below is resolved the same way. A null id is skipped. Otherwise the
		// lookup is by EntityKey when the referenced column is the other table's primary key, and
		// by an equality predicate when it is not. Nothing is cleared: if the id is null or no
		// entity is found, the relation bean set earlier stays in place. parentDataSet must be set
		// whenever any of the four ids is non-null.
		User_Registry myusersFkEntity = null;
		if(registryId != null){
			if(User_Registry.isPrimaryKey("REGISTRY_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.registryId);
				myusersFkEntity = (User_Registry)parentDataSet.getEntity("User_Registry", key);
			}else{
				BeanPredicate predicate = User_Registry.registryIdEqual(this.registryId);
				myusersFkEntity = (User_Registry)parentDataSet.getEntity(predicate);
			}
		}
		if(myusersFkEntity != null){
			this.setRegistryIdBean(myusersFkEntity);
			// Besides setting the field, this records the link in the dataset's relation index
			// under REGISTRY_ID, so it can be found from the User_Registry side.
			parentDataSet.updateRelationIndex(myusersFkEntity, this, "REGISTRY_ID");
		}
		ZC_Account myusersFk1Entity = null;
		if(zcAccountId != null){
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
				myusersFk1Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account", key);
			}else{
				BeanPredicate predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				myusersFk1Entity = (ZC_Account)parentDataSet.getEntity(predicate);
			}
		}
		if(myusersFk1Entity != null){
			this.setZcAccountIdBean(myusersFk1Entity);
			parentDataSet.updateRelationIndex(myusersFk1Entity, this, "ZC_ACCOUNT_ID");
		}
		MyUsers myusersFk2Entity = null;
		if(createdBy != null){
			// USER_ID is the only entry in pkColumns, so CREATED_BY is looked up by key among
			// MyUsers entities.
			if(isPrimaryKey("USER_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.createdBy);
				myusersFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			}else{
				BeanPredicate predicate = MyUsers.userIdEqual(this.createdBy);
				myusersFk2Entity = (MyUsers)parentDataSet.getEntity(predicate);
			}
		}
		if(myusersFk2Entity != null){
			this.setCreatedByBean(myusersFk2Entity);
			parentDataSet.updateRelationIndex(myusersFk2Entity, this, "CREATED_BY");
		}
		MyUsers myusersFk3Entity = null;
		if(modifiedBy != null){
			// This takes the same key lookup as CREATED_BY, since both reference USER_ID of this
			// table.
			if(isPrimaryKey("USER_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.modifiedBy);
				myusersFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			}else{
				BeanPredicate predicate = MyUsers.userIdEqual(this.modifiedBy);
				myusersFk3Entity = (MyUsers)parentDataSet.getEntity(predicate);
			}
		}
		if(myusersFk3Entity != null){
			this.setModifiedByBean(myusersFk3Entity);
			parentDataSet.updateRelationIndex(myusersFk3Entity, this, "MODIFIED_BY");
		}
	}

	/**
	 * This method is used to compare a particular column value in this bean with the passed value
	 * @param cname the column name of the table to compare the value on
	 * @param cvalue the value to be compared
	 * @param operator the operator to construct the condition to compare
	 * @return the result of the comparison of the value passed with the value in the field of the bean
	 */
	public boolean evaluate(String cname,Object cvalue,int operator){
		// Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
		// 7 less, 8 in and 9 not in. String columns also take 10 startsWith, 11 endsWith, 12
		// contains and 13 notContains. These are the same codes the predicate factories below pass
		// to BeanPredicate. For codes 0 and 1 cvalue is passed uncast. The other codes cast it to
		// the column's type, or to Collection for 8 and 9, and throw ClassCastException on any
		// other type.
		if("USER_ID".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getUserId(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getUserId(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getUserId(),(Long)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getUserId(),(Long)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getUserId(),(Long)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getUserId(),(Long)cvalue);
					case 8:
						return BeanPredicateUtil.in(getUserId(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getUserId(),(Collection)cvalue);
					default:
						break;
				}
		}
		else if("USER_NAME".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getUserName(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getUserName(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getUserName(),(String)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getUserName(),(String)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getUserName(),(String)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getUserName(),(String)cvalue);
					case 8:
						return BeanPredicateUtil.in(getUserName(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getUserName(),(Collection)cvalue);
					case 10:
						return BeanPredicateUtil.startsWith(getUserName(),(String)cvalue);
					case 11:
						return BeanPredicateUtil.endsWith(getUserName(),(String)cvalue);
					case 12:
						return BeanPredicateUtil.contains(getUserName(),(String)cvalue);
					case 13:
						return BeanPredicateUtil.notContains(getUserName(),(String)cvalue);
					default:
						break;
				}
		}
		else if("FIRST_NAME".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getFirstName(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getFirstName(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getFirstName(),(String)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getFirstName(),(String)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getFirstName(),(String)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getFirstName(),(String)cvalue);
					case 8:
						return BeanPredicateUtil.in(getFirstName(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getFirstName(),(Collection)cvalue);
					case 10:
						return BeanPredicateUtil.startsWith(getFirstName(),(String)cvalue);
					case 11:
						return BeanPredicateUtil.endsWith(getFirstName(),(String)cvalue);
					case 12:
						return BeanPredicateUtil.contains(getFirstName(),(String)cvalue);
					case 13:
						return BeanPredicateUtil.notContains(getFirstName(),(String)cvalue);
					default:
						break;
				}
		}
		else if("LAST_NAME".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getLastName(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getLastName(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getLastName(),(String)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getLastName(),(String)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getLastName(),(String)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getLastName(),(String)cvalue);
					case 8:
						return BeanPredicateUtil.in(getLastName(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getLastName(),(Collection)cvalue);
					case 10:
						return BeanPredicateUtil.startsWith(getLastName(),(String)cvalue);
					case 11:
						return BeanPredicateUtil.endsWith(getLastName(),(String)cvalue);
					case 12:
						return BeanPredicateUtil.contains(getLastName(),(String)cvalue);
					case 13:
						return BeanPredicateUtil.notContains(getLastName(),(String)cvalue);
					default:
						break;
				}
		}
		else if("EMAIL_ID".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getEmailId(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getEmailId(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getEmailId(),(String)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getEmailId(),(String)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getEmailId(),(String)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getEmailId(),(String)cvalue);
					case 8:
						return BeanPredicateUtil.in(getEmailId(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getEmailId(),(Collection)cvalue);
					case 10:
						return BeanPredicateUtil.startsWith(getEmailId(),(String)cvalue);
					case 11:
						return BeanPredicateUtil.endsWith(getEmailId(),(String)cvalue);
					case 12:
						return BeanPredicateUtil.contains(getEmailId(),(String)cvalue);
					case 13:
						return BeanPredicateUtil.notContains(getEmailId(),(String)cvalue);
					default:
						break;
				}
		}
		else if("STATUS".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getStatus(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getStatus(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(String)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getStatus(),(String)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getStatus(),(String)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getStatus(),(String)cvalue);
					case 8:
						return BeanPredicateUtil.in(getStatus(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getStatus(),(Collection)cvalue);
					case 10:
						return BeanPredicateUtil.startsWith(getStatus(),(String)cvalue);
					case 11:
						return BeanPredicateUtil.endsWith(getStatus(),(String)cvalue);
					case 12:
						return BeanPredicateUtil.contains(getStatus(),(String)cvalue);
					case 13:
						return BeanPredicateUtil.notContains(getStatus(),(String)cvalue);
					default:
						break;
				}
		}
		else if("CREATE_PERM".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getCreatePerm(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getCreatePerm(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getCreatePerm(),(String)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getCreatePerm(),(String)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getCreatePerm(),(String)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getCreatePerm(),(String)cvalue);
					case 8:
						return BeanPredicateUtil.in(getCreatePerm(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getCreatePerm(),(Collection)cvalue);
					case 10:
						return BeanPredicateUtil.startsWith(getCreatePerm(),(String)cvalue);
					case 11:
						return BeanPredicateUtil.endsWith(getCreatePerm(),(String)cvalue);
					case 12:
						return BeanPredicateUtil.contains(getCreatePerm(),(String)cvalue);
					case 13:
						return BeanPredicateUtil.notContains(getCreatePerm(),(String)cvalue);
					default:
						break;
				}
		}
		else if("ROLE".equals(cname)){
				// ROLE is numeric, so codes 10 to 13 are not listed here and end in false.
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getRole(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getRole(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getRole(),(Integer)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getRole(),(Integer)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getRole(),(Integer)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getRole(),(Integer)cvalue);
					case 8:
						return BeanPredicateUtil.in(getRole(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getRole(),(Collection)cvalue);
					default:
						break;
				}
		}
		else if("ZUID".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getZuid(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getZuid(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getZuid(),(Long)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getZuid(),(Long)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getZuid(),(Long)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getZuid(),(Long)cvalue);
					case 8:
						return BeanPredicateUtil.in(getZuid(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getZuid(),(Collection)cvalue);
					default:
						break;
				}
		}
		else if("CONFIRMATION_STATUS".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getConfirmationStatus(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getConfirmationStatus(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getConfirmationStatus(),(String)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getConfirmationStatus(),(String)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getConfirmationStatus(),(String)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getConfirmationStatus(),(String)cvalue);
					case 8:
						return BeanPredicateUtil.in(getConfirmationStatus(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getConfirmationStatus(),(Collection)cvalue);
					case 10:
						return BeanPredicateUtil.startsWith(getConfirmationStatus(),(String)cvalue);
					case 11:
						return BeanPredicateUtil.endsWith(getConfirmationStatus(),(String)cvalue);
					case 12:
						return BeanPredicateUtil.contains(getConfirmationStatus(),(String)cvalue);
					case 13:
						return BeanPredicateUtil.notContains(getConfirmationStatus(),(String)cvalue);
					default:
						break;
				}
		}
		else if("MOBILE_EDITION_STATUS".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getMobileEditionStatus(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getMobileEditionStatus(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getMobileEditionStatus(),(Integer)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getMobileEditionStatus(),(Integer)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getMobileEditionStatus(),(Integer)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getMobileEditionStatus(),(Integer)cvalue);
					case 8:
						return BeanPredicateUtil.in(getMobileEditionStatus(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getMobileEditionStatus(),(Collection)cvalue);
					default:
						break;
				}
		}
		else if("SERVICES".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getServices(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getServices(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getServices(),(String)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getServices(),(String)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getServices(),(String)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getServices(),(String)cvalue);
					case 8:
						return BeanPredicateUtil.in(getServices(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getServices(),(Collection)cvalue);
					case 10:
						return BeanPredicateUtil.startsWith(getServices(),(String)cvalue);
					case 11:
						return BeanPredicateUtil.endsWith(getServices(),(String)cvalue);
					case 12:
						return BeanPredicateUtil.contains(getServices(),(String)cvalue);
					case 13:
						return BeanPredicateUtil.notContains(getServices(),(String)cvalue);
					default:
						break;
				}
		}
		else if("SERVICE_STATUS".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getServiceStatus(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getServiceStatus(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getServiceStatus(),(String)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getServiceStatus(),(String)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getServiceStatus(),(String)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getServiceStatus(),(String)cvalue);
					case 8:
						return BeanPredicateUtil.in(getServiceStatus(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getServiceStatus(),(Collection)cvalue);
					case 10:
						return BeanPredicateUtil.startsWith(getServiceStatus(),(String)cvalue);
					case 11:
						return BeanPredicateUtil.endsWith(getServiceStatus(),(String)cvalue);
					case 12:
						return BeanPredicateUtil.contains(getServiceStatus(),(String)cvalue);
					case 13:
						return BeanPredicateUtil.notContains(getServiceStatus(),(String)cvalue);
					default:
						break;
				}
		}
		else if("CURRENT_STATUS".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getCurrentStatus(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getCurrentStatus(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getCurrentStatus(),(Integer)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getCurrentStatus(),(Integer)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getCurrentStatus(),(Integer)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getCurrentStatus(),(Integer)cvalue);
					case 8:
						return BeanPredicateUtil.in(getCurrentStatus(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getCurrentStatus(),(Collection)cvalue);
					default:
						break;
				}
		}
		else if("REGISTRY_ID".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getRegistryId(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getRegistryId(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getRegistryId(),(Long)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getRegistryId(),(Long)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getRegistryId(),(Long)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getRegistryId(),(Long)cvalue);
					case 8:
						return BeanPredicateUtil.in(getRegistryId(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getRegistryId(),(Collection)cvalue);
					default:
						break;
				}
		}
		else if("ZC_ACCOUNT_ID".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getZcAccountId(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getZcAccountId(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)cvalue);
					case 8:
						return BeanPredicateUtil.in(getZcAccountId(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)cvalue);
					default:
						break;
				}
		}
		else if("MOBILE_NUMBER".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getMobileNumber(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getMobileNumber(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getMobileNumber(),(String)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getMobileNumber(),(String)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getMobileNumber(),(String)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getMobileNumber(),(String)cvalue);
					case 8:
						return BeanPredicateUtil.in(getMobileNumber(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getMobileNumber(),(Collection)cvalue);
					case 10:
						return BeanPredicateUtil.startsWith(getMobileNumber(),(String)cvalue);
					case 11:
						return BeanPredicateUtil.endsWith(getMobileNumber(),(String)cvalue);
					case 12:
						return BeanPredicateUtil.contains(getMobileNumber(),(String)cvalue);
					case 13:
						return BeanPredicateUtil.notContains(getMobileNumber(),(String)cvalue);
					default:
						break;
				}
		}
		else if("CREATED_BY".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getCreatedBy(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getCreatedBy(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)cvalue);
					case 8:
						return BeanPredicateUtil.in(getCreatedBy(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)cvalue);
					default:
						break;
				}
		}
		else if("MODIFIED_BY".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getModifiedBy(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getModifiedBy(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)cvalue);
					case 8:
						return BeanPredicateUtil.in(getModifiedBy(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)cvalue);
					default:
						break;
				}
		}
		else if("CREATED_DATETIME".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getCreatedDatetime(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getCreatedDatetime(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)cvalue);
					case 8:
						return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)cvalue);
					default:
						break;
				}
		}
		else if("MODIFIED_DATETIME".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getModifiedDatetime(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getModifiedDatetime(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)cvalue);
					case 8:
						return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)cvalue);
					default:
						break;
				}
		}
		else if("TEMP_EMAIL_ID".equals(cname)){
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getTempEmailId(),cvalue);
					case 1:
						return BeanPredicateUtil.notEqual(getTempEmailId(),cvalue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getTempEmailId(),(String)cvalue);
					case 5:
						return BeanPredicateUtil.greaterThan(getTempEmailId(),(String)cvalue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getTempEmailId(),(String)cvalue);
					case 7:
						return BeanPredicateUtil.lessThan(getTempEmailId(),(String)cvalue);
					case 8:
						return BeanPredicateUtil.in(getTempEmailId(),(Collection)cvalue);
					case 9:
						return BeanPredicateUtil.notIn(getTempEmailId(),(Collection)cvalue);
					case 10:
						return BeanPredicateUtil.startsWith(getTempEmailId(),(String)cvalue);
					case 11:
						return BeanPredicateUtil.endsWith(getTempEmailId(),(String)cvalue);
					case 12:
						return BeanPredicateUtil.contains(getTempEmailId(),(String)cvalue);
					case 13:
						return BeanPredicateUtil.notContains(getTempEmailId(),(String)cvalue);
					default:
						break;
				}
		}
		// This is reached for an unknown column name, or for an operator code the column's switch
		// does not list (2, 3, any code above 13, and 10 to 13 on numeric columns).
		return false;
	}

	/**
	 * This method is used to compare for equality of two records present in the table in the database
	 * @param obj The object of the bean to be compared with
	 * @return true if the object passed is an instance of MyUsers and if all their primary key field values are equal else false
	 */
	public boolean equals(Object obj){
		if(obj==null){
			return false;
		}
		else if(this == obj ){
			return true;
		}
		else if(!(obj instanceof MyUsers)){
			return false;
		}
		MyUsers pObj=(MyUsers)obj;
		// Beans are equal when both userIds are non-null and equal, or when both are null. Any two
		// beans without a userId therefore compare equal, and this matches their shared hash of
		// -1.
		if(pObj.getUserId() != null && userId != null)
		{
		if(!pObj.getUserId().equals(userId)){
				return false;
			}
		}
		else if((pObj.getUserId() == null) != (userId == null))
		{
		// Exactly one of the two userIds is null.
		return false;
		}
		// Only USER_ID is compared; beans that differ in every other column are still equal.
		return true;
	}

	/**
	 * This method is used to find the hashCode of the bean.
	 * The hash code is obtained from the field used as primary key.
	 * @return The primary hashcode of the field(s)
	 */
	public int hashCode(){
		// The hash is computed only while the cache still holds -1, and the result is kept
		// afterwards. Changing userId later, through a setter or update, leaves the hash
		// unchanged. Because it starts from -1, the result is userId.hashCode() - 1; for userId 5
		// that is 5 - 1 = 4. With a null userId the cache stays -1 and every call returns -1.
		if(hashCode==-1){
			if(userId != null)
			{
					// This adds to the -1 start value rather than assigning, which gives the
					// offset of one. A userId whose hash is 0, such as 0, yields -1 again, so the
					// sum is redone on every call with the same result.
					hashCode += (userId.hashCode());
			}
		}
		return hashCode;
	}

	/**
	 * This method is used to fetch the values of all fields mapped in the bean and the tablename for debugging purposes
	 * @return The tablename and the column names with their values present in the bean
	 */
	public String toString(){
		// NEW_LINE holds "=" and sits between a name and its value. A bean with only userId 5
		// prints as "MyUsers={USER_ID=5,USER_NAME=null,...,TEMP_EMAIL_ID=null}".
		String NEW_LINE = "=";
		String SEPARATOR = ",";
		StringBuilder builder = new StringBuilder();
		builder.append(getTableNameInDataBase()).append(NEW_LINE);
		builder.append("{");
		builder.append("USER_ID").append(NEW_LINE).append(getUserId());
		builder.append(SEPARATOR).append("USER_NAME").append(NEW_LINE).append(getUserName());
		builder.append(SEPARATOR).append("FIRST_NAME").append(NEW_LINE).append(getFirstName());
		builder.append(SEPARATOR).append("LAST_NAME").append(NEW_LINE).append(getLastName());
		builder.append(SEPARATOR).append("EMAIL_ID").append(NEW_LINE).append(getEmailId());
		builder.append(SEPARATOR).append("STATUS").append(NEW_LINE).append(getStatus());
		builder.append(SEPARATOR).append("CREATE_PERM").append(NEW_LINE).append(getCreatePerm());
		builder.append(SEPARATOR).append("ROLE").append(NEW_LINE).append(getRole());
		builder.append(SEPARATOR).append("ZUID").append(NEW_LINE).append(getZuid());
		builder.append(SEPARATOR).append("CONFIRMATION_STATUS").append(NEW_LINE).append(getConfirmationStatus());
		builder.append(SEPARATOR).append("MOBILE_EDITION_STATUS").append(NEW_LINE).append(getMobileEditionStatus());
		builder.append(SEPARATOR).append("SERVICES").append(NEW_LINE).append(getServices());
		builder.append(SEPARATOR).append("SERVICE_STATUS").append(NEW_LINE).append(getServiceStatus());
		builder.append(SEPARATOR).append("CURRENT_STATUS").append(NEW_LINE).append(getCurrentStatus());
		builder.append(SEPARATOR).append("REGISTRY_ID").append(NEW_LINE).append(getRegistryId());
		builder.append(SEPARATOR).append("ZC_ACCOUNT_ID").append(NEW_LINE).append(getZcAccountId());
		builder.append(SEPARATOR).append("MOBILE_NUMBER").append(NEW_LINE).append(getMobileNumber());
		builder.append(SEPARATOR).append("CREATED_BY").append(NEW_LINE).append(getCreatedBy());
		builder.append(SEPARATOR).append("MODIFIED_BY").append(NEW_LINE).append(getModifiedBy());
		builder.append(SEPARATOR).append("CREATED_DATETIME").append(NEW_LINE).append(getCreatedDatetime());
		builder.append(SEPARATOR).append("MODIFIED_DATETIME").append(NEW_LINE).append(getModifiedDatetime());
		builder.append(SEPARATOR).append("TEMP_EMAIL_ID").append(NEW_LINE).append(getTempEmailId());
		builder.append("}");
		return builder.toString();
	}
	
	
	//Externalizable Interface methods
	
	/**
	 * This method is used to disassemble this bean class into an object output stream.
     * Each field is written with a leading marker byte telling whether it is null or set.
     * @param out ObjectOutput object to store this bean instance
	 * @throws IOException
	 */
    public void writeExternal(ObjectOutput out) throws IOException{
	
		// Each field is written as one marker byte: 'p' for null, or 's' followed by the value. A
		// long takes 8 bytes, an int 4, and a string writeUTF's two-byte length plus its modified
		// UTF-8 bytes. A bean with only userId 5 set writes 's', the 8 bytes of 5, then 21 'p'
		// bytes, 30 bytes in all. Only the 22 column fields are written.
		if(userId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(userId);
		}
		if(userName==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
			// bytes, which stops the whole write partway through the stream.
			out.writeUTF(userName);
		}
		if(firstName==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(firstName);
		}
		if(lastName==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(lastName);
		}
		if(emailId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(emailId);
		}
		if(status==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(status);
		}
		if(createPerm==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(createPerm);
		}
		if(role==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(role);
		}
		if(zuid==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(zuid);
		}
		if(confirmationStatus==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(confirmationStatus);
		}
		if(mobileEditionStatus==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(mobileEditionStatus);
		}
		if(services==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(services);
		}
		if(serviceStatus==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(serviceStatus);
		}
		if(currentStatus==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(currentStatus);
		}
		if(registryId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(registryId);
		}
		if(zcAccountId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if(mobileNumber==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(mobileNumber);
		}
		if(createdBy==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if(modifiedBy==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
		if(createdDatetime==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if(modifiedDatetime==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
		if(tempEmailId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(tempEmailId);
		}
	}
	
	/**
	 *  This method is used to reassemble this bean class from an object input stream.
     * To maintain the read order with the write order, each field is preceded by a byte
     * (also defined in writeExternal) to identify if the value is null or set.
     * @param in ObjectInput object to read the stored bean
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
	
		// A field is read only if its marker byte is not 'p', so any byte other than 'p' means a
		// value follows, not only 's'. The reads must keep the same field order and the same
		// method per type (readLong, readUTF, readInt) as writeExternal, or every later field is
		// misread. Fields marked 'p' are not assigned and keep the value they had, which is null
		// on a freshly constructed bean. parentDataSet, the relation beans and the hash cache are
		// not restored from the stream.
		if(in.readByte() != 'p'){
			this.userId=(Long)in.readLong();
		}
		if(in.readByte() != 'p'){
			this.userName=(String)in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.firstName=(String)in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.lastName=(String)in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.emailId=(String)in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.status=(String)in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.createPerm=(String)in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.role=(Integer)in.readInt();
		}
		if(in.readByte() != 'p'){
			this.zuid=(Long)in.readLong();
		}
		if(in.readByte() != 'p'){
			this.confirmationStatus=(String)in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.mobileEditionStatus=(Integer)in.readInt();
		}
		if(in.readByte() != 'p'){
			this.services=(String)in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.serviceStatus=(String)in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.currentStatus=(Integer)in.readInt();
		}
		if(in.readByte() != 'p'){
			this.registryId=(Long)in.readLong();
		}
		if(in.readByte() != 'p'){
			this.zcAccountId=(Long)in.readLong();
		}
		if(in.readByte() != 'p'){
			this.mobileNumber=(String)in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.createdBy=(Long)in.readLong();
		}
		if(in.readByte() != 'p'){
			this.modifiedBy=(Long)in.readLong();
		}
		if(in.readByte() != 'p'){
			this.createdDatetime=(Long)in.readLong();
		}
		if(in.readByte() != 'p'){
			this.modifiedDatetime=(Long)in.readLong();
		}
		if(in.readByte() != 'p'){
			this.tempEmailId=(String)in.readUTF();
		}
	}
	
	//Ds Interface methods

	/**
	 * This method returns the Bean predicate based on the USER_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_ID
	 */
	public static BeanPredicate userIdEqual(Long value ){
		// Every factory below passes the operator code that evaluate handles under the same column
		// name. Codes 0, 1 and 4 to 9 are used for every column, and 10 to 13 only for string
		// columns.
		return new BeanPredicate("MyUsers","USER_ID",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the USER_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_ID
	 */
	public static BeanPredicate userIdGreaterThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","USER_ID",value,4);
	}

	/**
	 * This method returns the Bean predicate based on the USER_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_ID
	 */
	public static BeanPredicate userIdGreaterThan(Long value ){
		return new BeanPredicate("MyUsers","USER_ID",value,5);
	}

	/**
	 * This method returns the Bean predicate based on the USER_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_ID
	 */
	public static BeanPredicate userIdIn(java.util.List<Long> values ){
		// The list itself is the value; evaluate casts it to Collection under code 8.
		return new BeanPredicate("MyUsers","USER_ID",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the USER_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_ID
	 */
	public static BeanPredicate userIdLessThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","USER_ID",value,6);
	}

	/**
	 * This method returns the Bean predicate based on the USER_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_ID
	 */
	public static BeanPredicate userIdLessThan(Long value ){
		return new BeanPredicate("MyUsers","USER_ID",value,7);
	}

	/**
	 * This method returns the Bean predicate based on the USER_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_ID
	 */
	public static BeanPredicate userIdNotEqual(Long value ){
		return new BeanPredicate("MyUsers","USER_ID",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the USER_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_ID
	 */
	public static BeanPredicate userIdNotIn(java.util.List<Long> values ){
		// The list is cast to Collection under code 9.
		return new BeanPredicate("MyUsers","USER_ID",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the USER_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_NAME
	 */
	public static BeanPredicate userNameContains(String value ){
		return new BeanPredicate("MyUsers","USER_NAME",value,12);
	}

	/**
	 * This method returns the Bean predicate based on the USER_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_NAME
	 */
	public static BeanPredicate userNameEndsWith(String value ){
		return new BeanPredicate("MyUsers","USER_NAME",value,11);
	}

	/**
	 * This method returns the Bean predicate based on the USER_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_NAME
	 */
	public static BeanPredicate userNameNotContains(String value ){
		return new BeanPredicate("MyUsers","USER_NAME",value,13);
	}

	/**
	 * This method returns the Bean predicate based on the USER_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_NAME
	 */
	public static BeanPredicate userNameStartsWith(String value ){
		return new BeanPredicate("MyUsers","USER_NAME",value,10);
	}

	/**
	 * This method returns the Bean predicate based on the USER_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_NAME
	 */
	public static BeanPredicate userNameEqual(String value ){
		return new BeanPredicate("MyUsers","USER_NAME",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the USER_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_NAME
	 */
	public static BeanPredicate userNameIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","USER_NAME",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the USER_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_NAME
	 */
	public static BeanPredicate userNameNotEqual(String value ){
		return new BeanPredicate("MyUsers","USER_NAME",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the USER_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for USER_NAME
	 */
	public static BeanPredicate userNameNotIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","USER_NAME",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the FIRST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for FIRST_NAME
	 */
	public static BeanPredicate firstNameContains(String value ){
		return new BeanPredicate("MyUsers","FIRST_NAME",value,12);
	}

	/**
	 * This method returns the Bean predicate based on the FIRST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for FIRST_NAME
	 */
	public static BeanPredicate firstNameEndsWith(String value ){
		return new BeanPredicate("MyUsers","FIRST_NAME",value,11);
	}

	/**
	 * This method returns the Bean predicate based on the FIRST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for FIRST_NAME
	 */
	public static BeanPredicate firstNameNotContains(String value ){
		return new BeanPredicate("MyUsers","FIRST_NAME",value,13);
	}

	/**
	 * This method returns the Bean predicate based on the FIRST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for FIRST_NAME
	 */
	public static BeanPredicate firstNameStartsWith(String value ){
		return new BeanPredicate("MyUsers","FIRST_NAME",value,10);
	}

	/**
	 * This method returns the Bean predicate based on the FIRST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for FIRST_NAME
	 */
	public static BeanPredicate firstNameEqual(String value ){
		return new BeanPredicate("MyUsers","FIRST_NAME",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the FIRST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for FIRST_NAME
	 */
	public static BeanPredicate firstNameIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","FIRST_NAME",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the FIRST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for FIRST_NAME
	 */
	public static BeanPredicate firstNameNotEqual(String value ){
		return new BeanPredicate("MyUsers","FIRST_NAME",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the FIRST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for FIRST_NAME
	 */
	public static BeanPredicate firstNameNotIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","FIRST_NAME",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the LAST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for LAST_NAME
	 */
	public static BeanPredicate lastNameContains(String value ){
		return new BeanPredicate("MyUsers","LAST_NAME",value,12);
	}

	/**
	 * This method returns the Bean predicate based on the LAST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for LAST_NAME
	 */
	public static BeanPredicate lastNameEndsWith(String value ){
		return new BeanPredicate("MyUsers","LAST_NAME",value,11);
	}

	/**
	 * This method returns the Bean predicate based on the LAST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for LAST_NAME
	 */
	public static BeanPredicate lastNameNotContains(String value ){
		return new BeanPredicate("MyUsers","LAST_NAME",value,13);
	}

	/**
	 * This method returns the Bean predicate based on the LAST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for LAST_NAME
	 */
	public static BeanPredicate lastNameStartsWith(String value ){
		return new BeanPredicate("MyUsers","LAST_NAME",value,10);
	}

	/**
	 * This method returns the Bean predicate based on the LAST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for LAST_NAME
	 */
	public static BeanPredicate lastNameEqual(String value ){
		return new BeanPredicate("MyUsers","LAST_NAME",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the LAST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for LAST_NAME
	 */
	public static BeanPredicate lastNameIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","LAST_NAME",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the LAST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for LAST_NAME
	 */
	public static BeanPredicate lastNameNotEqual(String value ){
		return new BeanPredicate("MyUsers","LAST_NAME",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the LAST_NAME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for LAST_NAME
	 */
	public static BeanPredicate lastNameNotIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","LAST_NAME",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for EMAIL_ID
	 */
	public static BeanPredicate emailIdContains(String value ){
		return new BeanPredicate("MyUsers","EMAIL_ID",value,12);
	}

	/**
	 * This method returns the Bean predicate based on the EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for EMAIL_ID
	 */
	public static BeanPredicate emailIdEndsWith(String value ){
		return new BeanPredicate("MyUsers","EMAIL_ID",value,11);
	}

	/**
	 * This method returns the Bean predicate based on the EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for EMAIL_ID
	 */
	public static BeanPredicate emailIdNotContains(String value ){
		return new BeanPredicate("MyUsers","EMAIL_ID",value,13);
	}

	/**
	 * This method returns the Bean predicate based on the EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for EMAIL_ID
	 */
	public static BeanPredicate emailIdStartsWith(String value ){
		return new BeanPredicate("MyUsers","EMAIL_ID",value,10);
	}

	/**
	 * This method returns the Bean predicate based on the EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for EMAIL_ID
	 */
	public static BeanPredicate emailIdEqual(String value ){
		return new BeanPredicate("MyUsers","EMAIL_ID",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for EMAIL_ID
	 */
	public static BeanPredicate emailIdIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","EMAIL_ID",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for EMAIL_ID
	 */
	public static BeanPredicate emailIdNotEqual(String value ){
		return new BeanPredicate("MyUsers","EMAIL_ID",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for EMAIL_ID
	 */
	public static BeanPredicate emailIdNotIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","EMAIL_ID",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for STATUS
	 */
	public static BeanPredicate statusContains(String value ){
		return new BeanPredicate("MyUsers","STATUS",value,12);
	}

	/**
	 * This method returns the Bean predicate based on the STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for STATUS
	 */
	public static BeanPredicate statusEndsWith(String value ){
		return new BeanPredicate("MyUsers","STATUS",value,11);
	}

	/**
	 * This method returns the Bean predicate based on the STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for STATUS
	 */
	public static BeanPredicate statusNotContains(String value ){
		return new BeanPredicate("MyUsers","STATUS",value,13);
	}

	/**
	 * This method returns the Bean predicate based on the STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for STATUS
	 */
	public static BeanPredicate statusStartsWith(String value ){
		return new BeanPredicate("MyUsers","STATUS",value,10);
	}

	/**
	 * This method returns the Bean predicate based on the STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for STATUS
	 */
	public static BeanPredicate statusEqual(String value ){
		return new BeanPredicate("MyUsers","STATUS",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for STATUS
	 */
	public static BeanPredicate statusIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","STATUS",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for STATUS
	 */
	public static BeanPredicate statusNotEqual(String value ){
		return new BeanPredicate("MyUsers","STATUS",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for STATUS
	 */
	public static BeanPredicate statusNotIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","STATUS",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the CREATE_PERM column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATE_PERM
	 */
	public static BeanPredicate createPermContains(String value ){
		return new BeanPredicate("MyUsers","CREATE_PERM",value,12);
	}

	/**
	 * This method returns the Bean predicate based on the CREATE_PERM column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATE_PERM
	 */
	public static BeanPredicate createPermEndsWith(String value ){
		return new BeanPredicate("MyUsers","CREATE_PERM",value,11);
	}

	/**
	 * This method returns the Bean predicate based on the CREATE_PERM column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATE_PERM
	 */
	public static BeanPredicate createPermNotContains(String value ){
		return new BeanPredicate("MyUsers","CREATE_PERM",value,13);
	}

	/**
	 * This method returns the Bean predicate based on the CREATE_PERM column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATE_PERM
	 */
	public static BeanPredicate createPermStartsWith(String value ){
		return new BeanPredicate("MyUsers","CREATE_PERM",value,10);
	}

	/**
	 * This method returns the Bean predicate based on the CREATE_PERM column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATE_PERM
	 */
	public static BeanPredicate createPermEqual(String value ){
		return new BeanPredicate("MyUsers","CREATE_PERM",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the CREATE_PERM column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATE_PERM
	 */
	public static BeanPredicate createPermIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","CREATE_PERM",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the CREATE_PERM column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATE_PERM
	 */
	public static BeanPredicate createPermNotEqual(String value ){
		return new BeanPredicate("MyUsers","CREATE_PERM",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the CREATE_PERM column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATE_PERM
	 */
	public static BeanPredicate createPermNotIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","CREATE_PERM",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the ROLE column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ROLE
	 */
	public static BeanPredicate roleEqual(Integer value ){
		return new BeanPredicate("MyUsers","ROLE",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the ROLE column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ROLE
	 */
	public static BeanPredicate roleGreaterThanOrEqual(Integer value ){
		return new BeanPredicate("MyUsers","ROLE",value,4);
	}

	/**
	 * This method returns the Bean predicate based on the ROLE column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ROLE
	 */
	public static BeanPredicate roleGreaterThan(Integer value ){
		return new BeanPredicate("MyUsers","ROLE",value,5);
	}

	/**
	 * This method returns the Bean predicate based on the ROLE column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ROLE
	 */
	public static BeanPredicate roleIn(java.util.List<Integer> values ){
		return new BeanPredicate("MyUsers","ROLE",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the ROLE column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ROLE
	 */
	public static BeanPredicate roleLessThanOrEqual(Integer value ){
		return new BeanPredicate("MyUsers","ROLE",value,6);
	}

	/**
	 * This method returns the Bean predicate based on the ROLE column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ROLE
	 */
	public static BeanPredicate roleLessThan(Integer value ){
		return new BeanPredicate("MyUsers","ROLE",value,7);
	}

	/**
	 * This method returns the Bean predicate based on the ROLE column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ROLE
	 */
	public static BeanPredicate roleNotEqual(Integer value ){
		return new BeanPredicate("MyUsers","ROLE",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the ROLE column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ROLE
	 */
	public static BeanPredicate roleNotIn(java.util.List<Integer> values ){
		return new BeanPredicate("MyUsers","ROLE",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the ZUID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZUID
	 */
	public static BeanPredicate zuidEqual(Long value ){
		return new BeanPredicate("MyUsers","ZUID",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the ZUID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZUID
	 */
	public static BeanPredicate zuidGreaterThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","ZUID",value,4);
	}

	/**
	 * This method returns the Bean predicate based on the ZUID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZUID
	 */
	public static BeanPredicate zuidGreaterThan(Long value ){
		return new BeanPredicate("MyUsers","ZUID",value,5);
	}

	/**
	 * This method returns the Bean predicate based on the ZUID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZUID
	 */
	public static BeanPredicate zuidIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","ZUID",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the ZUID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZUID
	 */
	public static BeanPredicate zuidLessThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","ZUID",value,6);
	}

	/**
	 * This method returns the Bean predicate based on the ZUID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZUID
	 */
	public static BeanPredicate zuidLessThan(Long value ){
		return new BeanPredicate("MyUsers","ZUID",value,7);
	}

	/**
	 * This method returns the Bean predicate based on the ZUID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZUID
	 */
	public static BeanPredicate zuidNotEqual(Long value ){
		return new BeanPredicate("MyUsers","ZUID",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the ZUID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZUID
	 */
	public static BeanPredicate zuidNotIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","ZUID",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the CONFIRMATION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CONFIRMATION_STATUS
	 */
	public static BeanPredicate confirmationStatusContains(String value ){
		return new BeanPredicate("MyUsers","CONFIRMATION_STATUS",value,12);
	}

	/**
	 * This method returns the Bean predicate based on the CONFIRMATION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CONFIRMATION_STATUS
	 */
	public static BeanPredicate confirmationStatusEndsWith(String value ){
		return new BeanPredicate("MyUsers","CONFIRMATION_STATUS",value,11);
	}

	/**
	 * This method returns the Bean predicate based on the CONFIRMATION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CONFIRMATION_STATUS
	 */
	public static BeanPredicate confirmationStatusNotContains(String value ){
		return new BeanPredicate("MyUsers","CONFIRMATION_STATUS",value,13);
	}

	/**
	 * This method returns the Bean predicate based on the CONFIRMATION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CONFIRMATION_STATUS
	 */
	public static BeanPredicate confirmationStatusStartsWith(String value ){
		return new BeanPredicate("MyUsers","CONFIRMATION_STATUS",value,10);
	}

	/**
	 * This method returns the Bean predicate based on the CONFIRMATION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CONFIRMATION_STATUS
	 */
	public static BeanPredicate confirmationStatusEqual(String value ){
		return new BeanPredicate("MyUsers","CONFIRMATION_STATUS",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the CONFIRMATION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CONFIRMATION_STATUS
	 */
	public static BeanPredicate confirmationStatusIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","CONFIRMATION_STATUS",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the CONFIRMATION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CONFIRMATION_STATUS
	 */
	public static BeanPredicate confirmationStatusNotEqual(String value ){
		return new BeanPredicate("MyUsers","CONFIRMATION_STATUS",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the CONFIRMATION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CONFIRMATION_STATUS
	 */
	public static BeanPredicate confirmationStatusNotIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","CONFIRMATION_STATUS",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_EDITION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_EDITION_STATUS
	 */
	public static BeanPredicate mobileEditionStatusEqual(Integer value ){
		return new BeanPredicate("MyUsers","MOBILE_EDITION_STATUS",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_EDITION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_EDITION_STATUS
	 */
	public static BeanPredicate mobileEditionStatusGreaterThanOrEqual(Integer value ){
		return new BeanPredicate("MyUsers","MOBILE_EDITION_STATUS",value,4);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_EDITION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_EDITION_STATUS
	 */
	public static BeanPredicate mobileEditionStatusGreaterThan(Integer value ){
		return new BeanPredicate("MyUsers","MOBILE_EDITION_STATUS",value,5);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_EDITION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_EDITION_STATUS
	 */
	public static BeanPredicate mobileEditionStatusIn(java.util.List<Integer> values ){
		return new BeanPredicate("MyUsers","MOBILE_EDITION_STATUS",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_EDITION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_EDITION_STATUS
	 */
	public static BeanPredicate mobileEditionStatusLessThanOrEqual(Integer value ){
		return new BeanPredicate("MyUsers","MOBILE_EDITION_STATUS",value,6);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_EDITION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_EDITION_STATUS
	 */
	public static BeanPredicate mobileEditionStatusLessThan(Integer value ){
		return new BeanPredicate("MyUsers","MOBILE_EDITION_STATUS",value,7);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_EDITION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_EDITION_STATUS
	 */
	public static BeanPredicate mobileEditionStatusNotEqual(Integer value ){
		return new BeanPredicate("MyUsers","MOBILE_EDITION_STATUS",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_EDITION_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_EDITION_STATUS
	 */
	public static BeanPredicate mobileEditionStatusNotIn(java.util.List<Integer> values ){
		return new BeanPredicate("MyUsers","MOBILE_EDITION_STATUS",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICES column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICES
	 */
	public static BeanPredicate servicesContains(String value ){
		return new BeanPredicate("MyUsers","SERVICES",value,12);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICES column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICES
	 */
	public static BeanPredicate servicesEndsWith(String value ){
		return new BeanPredicate("MyUsers","SERVICES",value,11);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICES column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICES
	 */
	public static BeanPredicate servicesNotContains(String value ){
		return new BeanPredicate("MyUsers","SERVICES",value,13);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICES column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICES
	 */
	public static BeanPredicate servicesStartsWith(String value ){
		return new BeanPredicate("MyUsers","SERVICES",value,10);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICES column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICES
	 */
	public static BeanPredicate servicesEqual(String value ){
		return new BeanPredicate("MyUsers","SERVICES",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICES column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICES
	 */
	public static BeanPredicate servicesIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","SERVICES",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICES column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICES
	 */
	public static BeanPredicate servicesNotEqual(String value ){
		return new BeanPredicate("MyUsers","SERVICES",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICES column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICES
	 */
	public static BeanPredicate servicesNotIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","SERVICES",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICE_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICE_STATUS
	 */
	public static BeanPredicate serviceStatusContains(String value ){
		return new BeanPredicate("MyUsers","SERVICE_STATUS",value,12);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICE_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICE_STATUS
	 */
	public static BeanPredicate serviceStatusEndsWith(String value ){
		return new BeanPredicate("MyUsers","SERVICE_STATUS",value,11);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICE_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICE_STATUS
	 */
	public static BeanPredicate serviceStatusNotContains(String value ){
		return new BeanPredicate("MyUsers","SERVICE_STATUS",value,13);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICE_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICE_STATUS
	 */
	public static BeanPredicate serviceStatusStartsWith(String value ){
		return new BeanPredicate("MyUsers","SERVICE_STATUS",value,10);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICE_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICE_STATUS
	 */
	public static BeanPredicate serviceStatusEqual(String value ){
		return new BeanPredicate("MyUsers","SERVICE_STATUS",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICE_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICE_STATUS
	 */
	public static BeanPredicate serviceStatusIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","SERVICE_STATUS",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICE_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICE_STATUS
	 */
	public static BeanPredicate serviceStatusNotEqual(String value ){
		return new BeanPredicate("MyUsers","SERVICE_STATUS",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the SERVICE_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for SERVICE_STATUS
	 */
	public static BeanPredicate serviceStatusNotIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","SERVICE_STATUS",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the CURRENT_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CURRENT_STATUS
	 */
	public static BeanPredicate currentStatusEqual(Integer value ){
		return new BeanPredicate("MyUsers","CURRENT_STATUS",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the CURRENT_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CURRENT_STATUS
	 */
	public static BeanPredicate currentStatusGreaterThanOrEqual(Integer value ){
		return new BeanPredicate("MyUsers","CURRENT_STATUS",value,4);
	}

	/**
	 * This method returns the Bean predicate based on the CURRENT_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CURRENT_STATUS
	 */
	public static BeanPredicate currentStatusGreaterThan(Integer value ){
		return new BeanPredicate("MyUsers","CURRENT_STATUS",value,5);
	}

	/**
	 * This method returns the Bean predicate based on the CURRENT_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CURRENT_STATUS
	 */
	public static BeanPredicate currentStatusIn(java.util.List<Integer> values ){
		return new BeanPredicate("MyUsers","CURRENT_STATUS",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the CURRENT_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CURRENT_STATUS
	 */
	public static BeanPredicate currentStatusLessThanOrEqual(Integer value ){
		return new BeanPredicate("MyUsers","CURRENT_STATUS",value,6);
	}

	/**
	 * This method returns the Bean predicate based on the CURRENT_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CURRENT_STATUS
	 */
	public static BeanPredicate currentStatusLessThan(Integer value ){
		return new BeanPredicate("MyUsers","CURRENT_STATUS",value,7);
	}

	/**
	 * This method returns the Bean predicate based on the CURRENT_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CURRENT_STATUS
	 */
	public static BeanPredicate currentStatusNotEqual(Integer value ){
		return new BeanPredicate("MyUsers","CURRENT_STATUS",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the CURRENT_STATUS column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CURRENT_STATUS
	 */
	public static BeanPredicate currentStatusNotIn(java.util.List<Integer> values ){
		return new BeanPredicate("MyUsers","CURRENT_STATUS",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the REGISTRY_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for REGISTRY_ID
	 */
	public static BeanPredicate registryIdEqual(Long value ){
		return new BeanPredicate("MyUsers","REGISTRY_ID",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the REGISTRY_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for REGISTRY_ID
	 */
	public static BeanPredicate registryIdGreaterThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","REGISTRY_ID",value,4);
	}

	/**
	 * This method returns the Bean predicate based on the REGISTRY_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for REGISTRY_ID
	 */
	public static BeanPredicate registryIdGreaterThan(Long value ){
		return new BeanPredicate("MyUsers","REGISTRY_ID",value,5);
	}

	/**
	 * This method returns the Bean predicate based on the REGISTRY_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for REGISTRY_ID
	 */
	public static BeanPredicate registryIdIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","REGISTRY_ID",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the REGISTRY_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for REGISTRY_ID
	 */
	public static BeanPredicate registryIdLessThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","REGISTRY_ID",value,6);
	}

	/**
	 * This method returns the Bean predicate based on the REGISTRY_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for REGISTRY_ID
	 */
	public static BeanPredicate registryIdLessThan(Long value ){
		return new BeanPredicate("MyUsers","REGISTRY_ID",value,7);
	}

	/**
	 * This method returns the Bean predicate based on the REGISTRY_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for REGISTRY_ID
	 */
	public static BeanPredicate registryIdNotEqual(Long value ){
		return new BeanPredicate("MyUsers","REGISTRY_ID",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the REGISTRY_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for REGISTRY_ID
	 */
	public static BeanPredicate registryIdNotIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","REGISTRY_ID",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the ZC_ACCOUNT_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZC_ACCOUNT_ID
	 */
	public static BeanPredicate zcAccountIdEqual(Long value ){
		return new BeanPredicate("MyUsers","ZC_ACCOUNT_ID",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the ZC_ACCOUNT_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZC_ACCOUNT_ID
	 */
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","ZC_ACCOUNT_ID",value,4);
	}

	/**
	 * This method returns the Bean predicate based on the ZC_ACCOUNT_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZC_ACCOUNT_ID
	 */
	public static BeanPredicate zcAccountIdGreaterThan(Long value ){
		return new BeanPredicate("MyUsers","ZC_ACCOUNT_ID",value,5);
	}

	/**
	 * This method returns the Bean predicate based on the ZC_ACCOUNT_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZC_ACCOUNT_ID
	 */
	public static BeanPredicate zcAccountIdIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","ZC_ACCOUNT_ID",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the ZC_ACCOUNT_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZC_ACCOUNT_ID
	 */
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","ZC_ACCOUNT_ID",value,6);
	}

	/**
	 * This method returns the Bean predicate based on the ZC_ACCOUNT_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZC_ACCOUNT_ID
	 */
	public static BeanPredicate zcAccountIdLessThan(Long value ){
		return new BeanPredicate("MyUsers","ZC_ACCOUNT_ID",value,7);
	}

	/**
	 * This method returns the Bean predicate based on the ZC_ACCOUNT_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZC_ACCOUNT_ID
	 */
	public static BeanPredicate zcAccountIdNotEqual(Long value ){
		return new BeanPredicate("MyUsers","ZC_ACCOUNT_ID",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the ZC_ACCOUNT_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for ZC_ACCOUNT_ID
	 */
	public static BeanPredicate zcAccountIdNotIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","ZC_ACCOUNT_ID",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_NUMBER column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_NUMBER
	 */
	public static BeanPredicate mobileNumberContains(String value ){
		return new BeanPredicate("MyUsers","MOBILE_NUMBER",value,12);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_NUMBER column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_NUMBER
	 */
	public static BeanPredicate mobileNumberEndsWith(String value ){
		return new BeanPredicate("MyUsers","MOBILE_NUMBER",value,11);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_NUMBER column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_NUMBER
	 */
	public static BeanPredicate mobileNumberNotContains(String value ){
		return new BeanPredicate("MyUsers","MOBILE_NUMBER",value,13);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_NUMBER column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_NUMBER
	 */
	public static BeanPredicate mobileNumberStartsWith(String value ){
		return new BeanPredicate("MyUsers","MOBILE_NUMBER",value,10);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_NUMBER column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_NUMBER
	 */
	public static BeanPredicate mobileNumberEqual(String value ){
		return new BeanPredicate("MyUsers","MOBILE_NUMBER",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_NUMBER column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_NUMBER
	 */
	public static BeanPredicate mobileNumberIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","MOBILE_NUMBER",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_NUMBER column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_NUMBER
	 */
	public static BeanPredicate mobileNumberNotEqual(String value ){
		return new BeanPredicate("MyUsers","MOBILE_NUMBER",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the MOBILE_NUMBER column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MOBILE_NUMBER
	 */
	public static BeanPredicate mobileNumberNotIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","MOBILE_NUMBER",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_BY
	 */
	public static BeanPredicate createdByEqual(Long value ){
		return new BeanPredicate("MyUsers","CREATED_BY",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_BY
	 */
	public static BeanPredicate createdByGreaterThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","CREATED_BY",value,4);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_BY
	 */
	public static BeanPredicate createdByGreaterThan(Long value ){
		return new BeanPredicate("MyUsers","CREATED_BY",value,5);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_BY
	 */
	public static BeanPredicate createdByIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","CREATED_BY",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_BY
	 */
	public static BeanPredicate createdByLessThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","CREATED_BY",value,6);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_BY
	 */
	public static BeanPredicate createdByLessThan(Long value ){
		return new BeanPredicate("MyUsers","CREATED_BY",value,7);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_BY
	 */
	public static BeanPredicate createdByNotEqual(Long value ){
		return new BeanPredicate("MyUsers","CREATED_BY",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_BY
	 */
	public static BeanPredicate createdByNotIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","CREATED_BY",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_BY
	 */
	public static BeanPredicate modifiedByEqual(Long value ){
		return new BeanPredicate("MyUsers","MODIFIED_BY",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_BY
	 */
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","MODIFIED_BY",value,4);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_BY
	 */
	public static BeanPredicate modifiedByGreaterThan(Long value ){
		return new BeanPredicate("MyUsers","MODIFIED_BY",value,5);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_BY
	 */
	public static BeanPredicate modifiedByIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","MODIFIED_BY",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_BY
	 */
	public static BeanPredicate modifiedByLessThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","MODIFIED_BY",value,6);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_BY
	 */
	public static BeanPredicate modifiedByLessThan(Long value ){
		return new BeanPredicate("MyUsers","MODIFIED_BY",value,7);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_BY
	 */
	public static BeanPredicate modifiedByNotEqual(Long value ){
		return new BeanPredicate("MyUsers","MODIFIED_BY",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_BY column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_BY
	 */
	public static BeanPredicate modifiedByNotIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","MODIFIED_BY",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_DATETIME
	 */
	public static BeanPredicate createdDatetimeEqual(Long value ){
		return new BeanPredicate("MyUsers","CREATED_DATETIME",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_DATETIME
	 */
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","CREATED_DATETIME",value,4);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_DATETIME
	 */
	public static BeanPredicate createdDatetimeGreaterThan(Long value ){
		return new BeanPredicate("MyUsers","CREATED_DATETIME",value,5);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_DATETIME
	 */
	public static BeanPredicate createdDatetimeIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","CREATED_DATETIME",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_DATETIME
	 */
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","CREATED_DATETIME",value,6);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_DATETIME
	 */
	public static BeanPredicate createdDatetimeLessThan(Long value ){
		return new BeanPredicate("MyUsers","CREATED_DATETIME",value,7);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_DATETIME
	 */
	public static BeanPredicate createdDatetimeNotEqual(Long value ){
		return new BeanPredicate("MyUsers","CREATED_DATETIME",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the CREATED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for CREATED_DATETIME
	 */
	public static BeanPredicate createdDatetimeNotIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","CREATED_DATETIME",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_DATETIME
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long value ){
		return new BeanPredicate("MyUsers","MODIFIED_DATETIME",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_DATETIME
	 */
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","MODIFIED_DATETIME",value,4);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_DATETIME
	 */
	public static BeanPredicate modifiedDatetimeGreaterThan(Long value ){
		return new BeanPredicate("MyUsers","MODIFIED_DATETIME",value,5);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_DATETIME
	 */
	public static BeanPredicate modifiedDatetimeIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","MODIFIED_DATETIME",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_DATETIME
	 */
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long value ){
		return new BeanPredicate("MyUsers","MODIFIED_DATETIME",value,6);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_DATETIME
	 */
	public static BeanPredicate modifiedDatetimeLessThan(Long value ){
		return new BeanPredicate("MyUsers","MODIFIED_DATETIME",value,7);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_DATETIME
	 */
	public static BeanPredicate modifiedDatetimeNotEqual(Long value ){
		return new BeanPredicate("MyUsers","MODIFIED_DATETIME",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the MODIFIED_DATETIME column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for MODIFIED_DATETIME
	 */
	public static BeanPredicate modifiedDatetimeNotIn(java.util.List<Long> values ){
		return new BeanPredicate("MyUsers","MODIFIED_DATETIME",values,9);
	}

	/**
	 * This method returns the Bean predicate based on the TEMP_EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for TEMP_EMAIL_ID
	 */
	public static BeanPredicate tempEmailIdContains(String value ){
		return new BeanPredicate("MyUsers","TEMP_EMAIL_ID",value,12);
	}

	/**
	 * This method returns the Bean predicate based on the TEMP_EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for TEMP_EMAIL_ID
	 */
	public static BeanPredicate tempEmailIdEndsWith(String value ){
		return new BeanPredicate("MyUsers","TEMP_EMAIL_ID",value,11);
	}

	/**
	 * This method returns the Bean predicate based on the TEMP_EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for TEMP_EMAIL_ID
	 */
	public static BeanPredicate tempEmailIdNotContains(String value ){
		return new BeanPredicate("MyUsers","TEMP_EMAIL_ID",value,13);
	}

	/**
	 * This method returns the Bean predicate based on the TEMP_EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for TEMP_EMAIL_ID
	 */
	public static BeanPredicate tempEmailIdStartsWith(String value ){
		return new BeanPredicate("MyUsers","TEMP_EMAIL_ID",value,10);
	}

	/**
	 * This method returns the Bean predicate based on the TEMP_EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for TEMP_EMAIL_ID
	 */
	public static BeanPredicate tempEmailIdEqual(String value ){
		return new BeanPredicate("MyUsers","TEMP_EMAIL_ID",value,0);
	}

	/**
	 * This method returns the Bean predicate based on the TEMP_EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for TEMP_EMAIL_ID
	 */
	public static BeanPredicate tempEmailIdIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","TEMP_EMAIL_ID",values,8);
	}

	/**
	 * This method returns the Bean predicate based on the TEMP_EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for TEMP_EMAIL_ID
	 */
	public static BeanPredicate tempEmailIdNotEqual(String value ){
		return new BeanPredicate("MyUsers","TEMP_EMAIL_ID",value,1);
	}

	/**
	 * This method returns the Bean predicate based on the TEMP_EMAIL_ID column of MyUsers table
	 * @param value to be used for condition
	 * @return BeanPredicate for TEMP_EMAIL_ID
	 */
	public static BeanPredicate tempEmailIdNotIn(java.util.List<String> values ){
		return new BeanPredicate("MyUsers","TEMP_EMAIL_ID",values,9);
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table User_Registry
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
	 */
	public static Join getRegistryIdJoin(int joinType)
	{
		String[] baseTableColumns = {"REGISTRY_ID"};
		String[] referenceTableColumns = {"REGISTRY_ID"};
		// The first table is the base and the second the reference. Here the base is
		// User_Registry, matched to MyUsers on REGISTRY_ID on both sides.
		Join join = new Join("User_Registry","MyUsers",baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table User_Registry
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
	 */
	public static Join getReversedRegistryIdJoin(int joinType)
	{
		String[] baseTableColumns = {"REGISTRY_ID"};
		String[] referenceTableColumns = {"REGISTRY_ID"};
		// This uses the same columns as getRegistryIdJoin with the two tables swapped, so MyUsers
		// is the base.
		Join join = new Join("MyUsers","User_Registry",baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table User_Registry
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
     * @param baseTableAlias the alias of the base table on which the join has to be created
     * @param refTableAlias the alias of the reference table on which the join has to be created
	 */
	public static Join getRegistryIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = {"REGISTRY_ID"};
		String[] referenceTableColumns = {"REGISTRY_ID"};
		// A null or empty alias gives the plain table name; any other value is used as the alias.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("User_Registry") : new Table("User_Registry",baseTableAlias);
		Table referenceTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Join join = new Join(baseTable,referenceTable,baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table User_Registry
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
     * @param baseTableAlias the alias of the base table on which the join has to be created
     * @param refTableAlias the alias of the reference table on which the join has to be created
	 */
	public static Join getReversedRegistryIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = {"REGISTRY_ID"};
		String[] referenceTableColumns = {"REGISTRY_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table referenceTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("User_Registry") :  new Table("User_Registry",refTableAlias);
		Join join = new Join(baseTable,referenceTable,baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table ZC_Account
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseTableColumns = {"ZC_ACCOUNT_ID"};
		String[] referenceTableColumns = {"ZC_ACCOUNT_ID"};
		// The base is ZC_Account, matched to MyUsers on ZC_ACCOUNT_ID on both sides.
		Join join = new Join("ZC_Account","MyUsers",baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table ZC_Account
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] baseTableColumns = {"ZC_ACCOUNT_ID"};
		String[] referenceTableColumns = {"ZC_ACCOUNT_ID"};
		// This is the same column pair with MyUsers as the base.
		Join join = new Join("MyUsers","ZC_Account",baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table ZC_Account
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
     * @param baseTableAlias the alias of the base table on which the join has to be created
     * @param refTableAlias the alias of the reference table on which the join has to be created
	 */
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = {"ZC_ACCOUNT_ID"};
		String[] referenceTableColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("ZC_Account") : new Table("ZC_Account",baseTableAlias);
		Table referenceTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Join join = new Join(baseTable,referenceTable,baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table ZC_Account
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
     * @param baseTableAlias the alias of the base table on which the join has to be created
     * @param refTableAlias the alias of the reference table on which the join has to be created
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = {"ZC_ACCOUNT_ID"};
		String[] referenceTableColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table referenceTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("ZC_Account") :  new Table("ZC_Account",refTableAlias);
		Join join = new Join(baseTable,referenceTable,baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table MyUsers
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseTableColumns = {"USER_ID"};
		String[] referenceTableColumns = {"CREATED_BY"};
		// Both sides are MyUsers. The base side's USER_ID is matched to the reference side's
		// CREATED_BY, so the base row is the creator. Without aliases both sides carry the same
		// table name; the overload with aliases gives them distinct names.
		Join join = new Join("MyUsers","MyUsers",baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table MyUsers
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
	 */
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] baseTableColumns = {"CREATED_BY"};
		String[] referenceTableColumns = {"USER_ID"};
		// The columns swap along with the roles: the base's CREATED_BY is matched to the
		// reference's USER_ID, so the base row is the created one.
		Join join = new Join("MyUsers","MyUsers",baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table MyUsers
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
     * @param baseTableAlias the alias of the base table on which the join has to be created
     * @param refTableAlias the alias of the reference table on which the join has to be created
	 */
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = {"USER_ID"};
		String[] referenceTableColumns = {"CREATED_BY"};
		// For this self join, distinct aliases keep the two MyUsers sides apart; null or empty
		// falls back to the bare table name.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table referenceTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Join join = new Join(baseTable,referenceTable,baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table MyUsers
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
     * @param baseTableAlias the alias of the base table on which the join has to be created
     * @param refTableAlias the alias of the reference table on which the join has to be created
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = {"CREATED_BY"};
		String[] referenceTableColumns = {"USER_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table referenceTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") :  new Table("MyUsers",refTableAlias);
		Join join = new Join(baseTable,referenceTable,baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table MyUsers
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseTableColumns = {"USER_ID"};
		String[] referenceTableColumns = {"MODIFIED_BY"};
		// The base side's USER_ID is matched to the reference side's MODIFIED_BY, so the base row
		// is the modifier.
		Join join = new Join("MyUsers","MyUsers",baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table MyUsers
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
	 */
	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] baseTableColumns = {"MODIFIED_BY"};
		String[] referenceTableColumns = {"USER_ID"};
		// The base's MODIFIED_BY is matched to the reference's USER_ID, so the base row is the
		// modified one.
		Join join = new Join("MyUsers","MyUsers",baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table MyUsers
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
     * @param baseTableAlias the alias of the base table on which the join has to be created
     * @param refTableAlias the alias of the reference table on which the join has to be created
	 */
	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = {"USER_ID"};
		String[] referenceTableColumns = {"MODIFIED_BY"};
		// For this self join, distinct aliases keep the two MyUsers sides apart; null or empty
		// falls back to the bare table name.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table referenceTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Join join = new Join(baseTable,referenceTable,baseTableColumns,referenceTableColumns,joinType);
		return join;
	}

	/**
	 * This method returns the Join object using the common field in this MyUsers with the parent table MyUsers
     * @param joinType one of the constants defined in com.adventnet.ds.query.QueryConstants class
     * @param baseTableAlias the alias of the base table on which the join has to be created
     * @param refTableAlias the alias of the reference table on which the join has to be created
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = {"MODIFIED_BY"};
		String[] referenceTableColumns = {"USER_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table referenceTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") :  new Table("MyUsers",refTableAlias);
		Join join = new Join(baseTable,referenceTable,baseTableColumns,referenceTableColumns,joinType);
		return join;
	}
}
