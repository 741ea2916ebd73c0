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

public class Service_Branding implements Entity, Externalizable {

	/**
	 * Kept fixed so streams written earlier stay readable; ObjectInputStream rejects a stream
	 * whose class descriptor carries a different value with InvalidClassException. The int literal
	 * is widened to long.
	 */
	static final long serialVersionUID = -1269637895;

	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-arg constructor. readExternal fills in the columns
	 * afterwards, and parentDataSet stays null until setParentDataSet is called.
	 */
	public Service_Branding() {
		this.hashCode = -1;
	}

	public Service_Branding(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the fourteen column values into a new entity bound to the given parentDataSet, with a
	 * fresh cached hash. Values are shared by reference, the Timestamp instance included. The
	 * relation beans are not copied and stay null until updateRelations or their setters run.
	 */
	public Service_Branding(EntityDataSet parentDataSet, Service_Branding source) {
		Service_Branding entityObject = (Service_Branding)source;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		setServiceId( entityObject.getServiceId() );
		setLogo( entityObject.getLogo() );
		setFavicon( entityObject.getFavicon() );
		setSubdomain( entityObject.getSubdomain() );
		setCustomDomain( entityObject.getCustomDomain() );
		setCustomerPortalDomain( entityObject.getCustomerPortalDomain() );
		setEmailId( entityObject.getEmailId() );
		setModifiedTime( entityObject.getModifiedTime() );
		setCreatedBy( entityObject.getCreatedBy() );
		setModifiedBy( entityObject.getModifiedBy() );
		setCreatedDatetime( entityObject.getCreatedDatetime() );
		setModifiedDatetime( entityObject.getModifiedDatetime() );
		setTermsUrl( entityObject.getTermsUrl() );
		setPolicyUrl( entityObject.getPolicyUrl() );

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Gives a copy bound to the given data set; relation beans are not carried over.
		return new Service_Branding(parentDataSet, this);
	}

	/**
	 * The same name is checked against incoming rows in update and is repeated as a literal in the
	 * predicate factories and joins.
	 */
	public String getTableNameInDataBase() {
		return "Service_Branding";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// serviceId is unboxed into the key's long, so calling this while serviceId is null throws
		// NullPointerException.
		return new ServiceBrandingEntityKey(serviceId);
	}

	/**
	 * Only SERVICE_ID is filled. The row identifies this record and carries none of its other
	 * column values.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row(getTableNameInDataBase() );
		row.set("SERVICE_ID", serviceId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria cri = null;
		//SERVICE_ID attribute
		Column SERVICE_IDColumn = new Column(getTableNameInDataBase(), "SERVICE_ID");
		// Matches on the single key column with serviceId passed as it is, null included.
		cri = new Criteria(SERVICE_IDColumn, serviceId, 0);
		return cri;
	}

	/**
	 * The key is this single column. getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria and
	 * ServiceBrandingEntityKey all assume one column, so adding a key column means changing all of
	 * them together.
	 */
	private static String[] pkColumns = {
		"SERVICE_ID"
	};
	private Long serviceId; //The service ID. (Primary Key)
	private String logo; //brand logo
	private String favicon; //favicon
	private String subdomain; //subdomain
	private String customDomain; //Custom domain
	private String customerPortalDomain; //custom domain for the portal
	private String emailId; //email ID
	private Timestamp modifiedTime; //The date of row modification
	private Long createdBy; //User Id of the creator
	private Long modifiedBy; //User Id of the last modifier
	private Long createdDatetime; //creation timestamp
	private Long modifiedDatetime; //modification timestamp
	private String termsUrl; //URL of the terms and conditions page.
	private String policyUrl; //URL of the privacy policy page.
	/**
	 * Filled only by updateRelations or the setters. These beans are not part of equals, hashCode,
	 * toString or the serialized form, and the copy constructor does not carry them over.
	 */
	private Platform_Service serviceIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	/**
	 * Returns the static array itself, so a write into it changes what isPrimaryKey accepts for
	 * every caller.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * True only when every name given is in pkColumns, compared exactly. With no arguments the
	 * loop does not run and the result is true. ("SERVICE_ID") gives true; ("SERVICE_ID", "LOGO")
	 * gives false.
	 */
	public static boolean isPrimaryKey(String... columnName) {
		for(int i = 0; i < columnName.length; i++ ){
			if(!ArrayUtils.contains(pkColumns, columnName[i] )){
				return false;
			}
		}
		return true;
	}

	/**
	 * Names are matched exactly and with case. An unknown column returns null, which cannot be
	 * told apart from a column whose value is null.
	 */
	@Override
	public Object get(String columnName) {
		if ("SERVICE_ID".equals(columnName)) {
			return getServiceId();
		}
		if ("LOGO".equals(columnName)) {
			return getLogo();
		}
		if ("FAVICON".equals(columnName)) {
			return getFavicon();
		}
		if ("SUBDOMAIN".equals(columnName)) {
			return getSubdomain();
		}
		if ("CUSTOM_DOMAIN".equals(columnName)) {
			return getCustomDomain();
		}
		if ("CUSTOMER_PORTAL_DOMAIN".equals(columnName)) {
			return getCustomerPortalDomain();
		}
		if ("EMAIL_ID".equals(columnName)) {
			return getEmailId();
		}
		if ("MODIFIED_TIME".equals(columnName)) {
			return getModifiedTime();
		}
		if ("CREATED_BY".equals(columnName)) {
			return getCreatedBy();
		}
		if ("MODIFIED_BY".equals(columnName)) {
			return getModifiedBy();
		}
		if ("CREATED_DATETIME".equals(columnName)) {
			return getCreatedDatetime();
		}
		if ("MODIFIED_DATETIME".equals(columnName)) {
			return getModifiedDatetime();
		}
		if ("TERMS_URL".equals(columnName)) {
			return getTermsUrl();
		}
		if ("POLICY_URL".equals(columnName)) {
			return getPolicyUrl();
		}
		return null;
	}
	//setter method for serviceId
	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}
	//getter method for serviceId
	public Long getServiceId() {
		return serviceId;
	}
	//setter method for logo
	public void setLogo(String logo) {
		this.logo = logo;
	}
	//getter method for logo
	public String getLogo() {
		return logo;
	}
	//setter method for favicon
	public void setFavicon(String favicon) {
		this.favicon = favicon;
	}
	//getter method for favicon
	public String getFavicon() {
		return favicon;
	}
	//setter method for subdomain
	public void setSubdomain(String subdomain) {
		this.subdomain = subdomain;
	}
	//getter method for subdomain
	public String getSubdomain() {
		return subdomain;
	}
	//setter method for custom_domain
	public void setCustomDomain(String customDomain) {
		this.customDomain = customDomain;
	}
	//getter method for custom_domain
	public String getCustomDomain() {
		return customDomain;
	}
	//setter method for customer_portal_domain
	public void setCustomerPortalDomain(String customerPortalDomain) {
		this.customerPortalDomain = customerPortalDomain;
	}
	//getter method for customer_portal_domain
	public String getCustomerPortalDomain() {
		return customerPortalDomain;
	}
	//setter method for email_id
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	//getter method for email_id
	public String getEmailId() {
		return emailId;
	}
	//setter method for modified_time
	public void setModifiedTime(Timestamp modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	//getter method for modified_time
	public Timestamp getModifiedTime() {
		return modifiedTime;
	}
	//setter method for created_by
	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}
	//getter method for created_by
	public Long getCreatedBy() {
		return createdBy;
	}
	//setter method for modified_by
	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	//getter method for modified_by
	public Long getModifiedBy() {
		return modifiedBy;
	}
	//setter method for created_datetime
	public void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	//getter method for created_datetime
	public Long getCreatedDatetime() {
		return createdDatetime;
	}
	//setter method for modified_datetime
	public void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}
	//getter method for modified_datetime
	public Long getModifiedDatetime() {
		return modifiedDatetime;
	}
	//setter method for terms_url
	public void setTermsUrl(String termsUrl) {
		this.termsUrl = termsUrl;
	}
	//getter method for terms_url
	public String getTermsUrl() {
		return termsUrl;
	}
	//setter method for policy_url
	public void setPolicyUrl(String policyUrl) {
		this.policyUrl = policyUrl;
	}
	//getter method for policy_url
	public String getPolicyUrl() {
		return policyUrl;
	}
	//setter method for service_id given Platform_Service Bean as parameter
	public void setServiceIdBean(Platform_Service bean){
		this.serviceIdBean = bean;
	}

	//getter method for service_id given Platform_Service Bean from this bean
	public Platform_Service getServiceIdBean(){
		return this.serviceIdBean;
	}

	//setter method for created_by given MyUsers Bean as parameter
	public void setCreatedByBean(MyUsers bean){
		this.createdByBean = bean;
	}

	//getter method for created_by given MyUsers Bean from this bean
	public MyUsers getCreatedByBean(){
		return this.createdByBean;
	}

	//setter method for modified_by given MyUsers Bean as parameter
	public void setModifiedByBean(MyUsers bean){
		this.modifiedByBean = bean;
	}

	//getter method for modified_by given MyUsers Bean from this bean
	public MyUsers getModifiedByBean(){
		return this.modifiedByBean;
	}
	/**
	 * Wraps one predicate, so the result is the same as serviceIdEqual(serviceId) alone.
	 */
	public static Predicate getPKPredicate(Long serviceId){
		return PredicateUtils.allPredicate(new Predicate[]{serviceIdEqual(serviceId)});
	}

	/**
	 * A null row does nothing. The row's original table name must be Service_Branding, or
	 * IllegalArgumentException is thrown before any field changes. Every column is then copied, so
	 * a column the row holds as null clears the field. A value of another type throws
	 * ClassCastException part way through, leaving the earlier columns already updated.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setServiceId((Long)row.get("SERVICE_ID"));
		setLogo((String)row.get("LOGO"));
		setFavicon((String)row.get("FAVICON"));
		setSubdomain((String)row.get("SUBDOMAIN"));
		setCustomDomain((String)row.get("CUSTOM_DOMAIN"));
		setCustomerPortalDomain((String)row.get("CUSTOMER_PORTAL_DOMAIN"));
		setEmailId((String)row.get("EMAIL_ID"));
		setModifiedTime((Timestamp)row.get("MODIFIED_TIME"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setTermsUrl((String)row.get("TERMS_URL"));
		setPolicyUrl((String)row.get("POLICY_URL"));

	}
	/**
	 * Indexes 0 to 13 follow the column order used by get, toString and writeExternal, from
	 * SERVICE_ID to POLICY_URL. When all values are present every field is overwritten. Otherwise
	 * only the present columns are written and the rest keep their current values.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if( row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()) ) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()) {
			setServiceId((Long) row.get(0));
			setLogo((String) row.get(1));
			setFavicon((String) row.get(2));
			setSubdomain((String) row.get(3));
			setCustomDomain((String) row.get(4));
			setCustomerPortalDomain((String) row.get(5));
			setEmailId((String) row.get(6));
			setModifiedTime((Timestamp) row.get(7));
			setCreatedBy((Long) row.get(8));
			setModifiedBy((Long) row.get(9));
			setCreatedDatetime((Long) row.get(10));
			setModifiedDatetime((Long) row.get(11));
			setTermsUrl((String) row.get(12));
			setPolicyUrl((String) row.get(13));

		} else {
			if(row.isColumnValuePresent(0) ){
				setServiceId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1) ){
				setLogo((String) row.get(1));
			}
			if(row.isColumnValuePresent(2) ){
				setFavicon((String) row.get(2));
			}
			if(row.isColumnValuePresent(3) ){
				setSubdomain((String) row.get(3));
			}
			if(row.isColumnValuePresent(4) ){
				setCustomDomain((String) row.get(4));
			}
			if(row.isColumnValuePresent(5) ){
				setCustomerPortalDomain((String) row.get(5));
			}
			if(row.isColumnValuePresent(6) ){
				setEmailId((String) row.get(6));
			}
			if(row.isColumnValuePresent(7) ){
				setModifiedTime((Timestamp) row.get(7));
			}
			if(row.isColumnValuePresent(8) ){
				setCreatedBy((Long) row.get(8));
			}
			if(row.isColumnValuePresent(9) ){
				setModifiedBy((Long) row.get(9));
			}
			if(row.isColumnValuePresent(10) ){
				setCreatedDatetime((Long) row.get(10));
			}
			if(row.isColumnValuePresent(11) ){
				setModifiedDatetime((Long) row.get(11));
			}
			if(row.isColumnValuePresent(12) ){
				setTermsUrl((String) row.get(12));
			}
			if(row.isColumnValuePresent(13) ){
				setPolicyUrl((String) row.get(13));
			}
		}

	}
	/**
	 * Resolves the three foreign keys against parentDataSet and links each entity found in both
	 * directions: through the bean setter here and through the data set's relation index. A null
	 * key column is skipped. A key whose target is not in the data set leaves the matching bean
	 * field as it was, neither set nor cleared. parentDataSet must be set whenever any of
	 * serviceId, createdBy or modifiedBy is non-null.
	 */
	public void updateRelations(){
		Platform_Service serviceBrandingFkEntity = null;
		if(serviceId != null){
			// When SERVICE_ID is the whole primary key of Platform_Service, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(Platform_Service.isPrimaryKey("SERVICE_ID")){
				Platform_Service.PlatformServiceEntityKey entityKey = new Platform_Service.PlatformServiceEntityKey(serviceId);
				serviceBrandingFkEntity = (Platform_Service)parentDataSet.getEntity("Platform_Service", entityKey);
			} else {
				BeanPredicate serviceBrandingFkPredicate = Platform_Service.serviceIdEqual(serviceId);
				serviceBrandingFkEntity = (Platform_Service) parentDataSet.getEntity(serviceBrandingFkPredicate);
			}
		}
		if(serviceBrandingFkEntity != null){
			setServiceIdBean(serviceBrandingFkEntity);
			parentDataSet.updateRelationIndex(serviceBrandingFkEntity, this, "SERVICE_ID");
		}

		MyUsers serviceBrandingFk1Entity = null;
		if(createdBy != null){
			// Same two-way lookup for CREATED_BY, matched against MyUsers.USER_ID.
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey entityKey = new MyUsers.MyUsersEntityKey(createdBy);
				serviceBrandingFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers", entityKey);
			} else {
				BeanPredicate serviceBrandingFk1Predicate = MyUsers.userIdEqual(createdBy);
				serviceBrandingFk1Entity = (MyUsers) parentDataSet.getEntity(serviceBrandingFk1Predicate);
			}
		}
		if(serviceBrandingFk1Entity != null){
			setCreatedByBean(serviceBrandingFk1Entity);
			parentDataSet.updateRelationIndex(serviceBrandingFk1Entity, this, "CREATED_BY");
		}

		MyUsers serviceBrandingFk2Entity = null;
		if(modifiedBy != null){
			// Same two-way lookup for MODIFIED_BY, matched against MyUsers.USER_ID.
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey entityKey = new MyUsers.MyUsersEntityKey(modifiedBy);
				serviceBrandingFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", entityKey);
			} else {
				BeanPredicate serviceBrandingFk2Predicate = MyUsers.userIdEqual(modifiedBy);
				serviceBrandingFk2Entity = (MyUsers) parentDataSet.getEntity(serviceBrandingFk2Predicate);
			}
		}
		if(serviceBrandingFk2Entity != null){
			setModifiedByBean(serviceBrandingFk2Entity);
			parentDataSet.updateRelationIndex(serviceBrandingFk2Entity, this, "MODIFIED_BY");
		}
	}

	/**
	 * Dispatches first on the column, then on the comparator. A column name not listed, or a
	 * comparator the column does not support, reaches the final return and yields false. Codes 2
	 * and 3 are handled for no column, and the Long and Timestamp columns have no 10 to 13. For 4
	 * to 7 and 10 to 13 the value must have the column's own type, and for 8 and 9 it must be a
	 * Collection, or the cast throws ClassCastException. Codes 0 and 1 accept any object.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int comparator) {
		// comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
		// 10 starts with, 11 ends with, 12 contains, 13 not contains

		if ("SERVICE_ID".equals(columnName)) {
			// The switch has no default, so an unhandled code leaves this block. The later ifs
			// test other column names, so control ends at the final return false.
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getServiceId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getServiceId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getServiceId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getServiceId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getServiceId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getServiceId(), (Long)value);
			case 8: 
				return BeanPredicateUtil.in(getServiceId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getServiceId(), (Collection)value);
			}
		}
		if ("LOGO".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getLogo(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getLogo(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getLogo(), (String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getLogo(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getLogo(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getLogo(), (String)value);
			case 8: 
				return BeanPredicateUtil.in(getLogo(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getLogo(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(getLogo(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getLogo(), (String)value);
			case 12: 
				return BeanPredicateUtil.contains(getLogo(), (String)value);
			case 13: 
				return BeanPredicateUtil.notContains(getLogo(), (String)value);
			}
		}
		if ("FAVICON".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getFavicon(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getFavicon(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFavicon(), (String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getFavicon(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFavicon(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getFavicon(), (String)value);
			case 8: 
				return BeanPredicateUtil.in(getFavicon(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getFavicon(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(getFavicon(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getFavicon(), (String)value);
			case 12: 
				return BeanPredicateUtil.contains(getFavicon(), (String)value);
			case 13: 
				return BeanPredicateUtil.notContains(getFavicon(), (String)value);
			}
		}
		if ("SUBDOMAIN".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getSubdomain(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getSubdomain(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSubdomain(), (String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getSubdomain(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSubdomain(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getSubdomain(), (String)value);
			case 8: 
				return BeanPredicateUtil.in(getSubdomain(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getSubdomain(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(getSubdomain(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getSubdomain(), (String)value);
			case 12: 
				return BeanPredicateUtil.contains(getSubdomain(), (String)value);
			case 13: 
				return BeanPredicateUtil.notContains(getSubdomain(), (String)value);
			}
		}
		if ("CUSTOM_DOMAIN".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getCustomDomain(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCustomDomain(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCustomDomain(), (String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCustomDomain(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCustomDomain(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getCustomDomain(), (String)value);
			case 8: 
				return BeanPredicateUtil.in(getCustomDomain(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getCustomDomain(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(getCustomDomain(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getCustomDomain(), (String)value);
			case 12: 
				return BeanPredicateUtil.contains(getCustomDomain(), (String)value);
			case 13: 
				return BeanPredicateUtil.notContains(getCustomDomain(), (String)value);
			}
		}
		if ("CUSTOMER_PORTAL_DOMAIN".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getCustomerPortalDomain(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCustomerPortalDomain(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCustomerPortalDomain(), (String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCustomerPortalDomain(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCustomerPortalDomain(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getCustomerPortalDomain(), (String)value);
			case 8: 
				return BeanPredicateUtil.in(getCustomerPortalDomain(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getCustomerPortalDomain(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(getCustomerPortalDomain(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getCustomerPortalDomain(), (String)value);
			case 12: 
				return BeanPredicateUtil.contains(getCustomerPortalDomain(), (String)value);
			case 13: 
				return BeanPredicateUtil.notContains(getCustomerPortalDomain(), (String)value);
			}
		}
		if ("EMAIL_ID".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getEmailId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getEmailId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getEmailId(), (String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getEmailId(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getEmailId(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getEmailId(), (String)value);
			case 8: 
				return BeanPredicateUtil.in(getEmailId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getEmailId(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(getEmailId(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getEmailId(), (String)value);
			case 12: 
				return BeanPredicateUtil.contains(getEmailId(), (String)value);
			case 13: 
				return BeanPredicateUtil.notContains(getEmailId(), (String)value);
			}
		}
		if ("MODIFIED_TIME".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getModifiedTime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getModifiedTime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedTime(), (Timestamp)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getModifiedTime(), (Timestamp)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModifiedTime(), (Timestamp)value);
			case 7:
				return BeanPredicateUtil.lessThan(getModifiedTime(), (Timestamp)value);
			case 8: 
				return BeanPredicateUtil.in(getModifiedTime(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getModifiedTime(), (Collection)value);
			}
		}
		if ("CREATED_BY".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getCreatedBy(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCreatedBy(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getCreatedBy(), (Long)value);
			case 8: 
				return BeanPredicateUtil.in(getCreatedBy(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getCreatedBy(), (Collection)value);
			}
		}
		if ("MODIFIED_BY".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getModifiedBy(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getModifiedBy(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getModifiedBy(), (Long)value);
			case 8: 
				return BeanPredicateUtil.in(getModifiedBy(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getModifiedBy(), (Collection)value);
			}
		}
		if ("CREATED_DATETIME".equals(columnName)) {
			switch (comparator) {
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
				return BeanPredicateUtil.in(getCreatedDatetime(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection)value);
			}
		}
		if ("MODIFIED_DATETIME".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getModifiedDatetime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)value);
			case 8: 
				return BeanPredicateUtil.in(getModifiedDatetime(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection)value);
			}
		}
		if ("TERMS_URL".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getTermsUrl(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getTermsUrl(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTermsUrl(), (String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getTermsUrl(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTermsUrl(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getTermsUrl(), (String)value);
			case 8: 
				return BeanPredicateUtil.in(getTermsUrl(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getTermsUrl(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(getTermsUrl(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getTermsUrl(), (String)value);
			case 12: 
				return BeanPredicateUtil.contains(getTermsUrl(), (String)value);
			case 13: 
				return BeanPredicateUtil.notContains(getTermsUrl(), (String)value);
			}
		}
		if ("POLICY_URL".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getPolicyUrl(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getPolicyUrl(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPolicyUrl(), (String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getPolicyUrl(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPolicyUrl(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getPolicyUrl(), (String)value);
			case 8: 
				return BeanPredicateUtil.in(getPolicyUrl(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getPolicyUrl(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(getPolicyUrl(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getPolicyUrl(), (String)value);
			case 12: 
				return BeanPredicateUtil.contains(getPolicyUrl(), (String)value);
			case 13: 
				return BeanPredicateUtil.notContains(getPolicyUrl(), (String)value);
			}
		}

		return false;
	}

	/**
	 * Identity is serviceId alone. Two entities with the same serviceId are equal whatever their
	 * other columns hold, and two entities whose serviceId are both null are also equal.
	 */
	public boolean equals(Object service_Branding_bean){
		if(service_Branding_bean == null){
			return false;
		}
		if(this == service_Branding_bean){
			return true;
		} 
		if (!(service_Branding_bean instanceof Service_Branding)){
			return false;
		}
		Service_Branding passedService_Branding = (Service_Branding) service_Branding_bean;
		boolean isServiceIdNull = passedService_Branding.getServiceId()==null;
		boolean isThisServiceIdNull = this.serviceId==null;
		if (!isServiceIdNull && !isThisServiceIdNull){
			// logic for SERVICE_ID equality
			if (!passedService_Branding.getServiceId().equals(this.serviceId)){
				return false;
			}
		}
		else if (isServiceIdNull != isThisServiceIdNull){
			//If only one value is null while other is not
			return false;
		}
		return true;
	}
	/**
	 * The hash depends only on serviceId, in step with equals. It is one less than
	 * ServiceBrandingEntityKey's hash for the same id (4 against 5 for id 5), so entity hashes and
	 * key hashes cannot stand in for each other.
	 */
	@Override
	public int hashCode(){
		//taking default hashCode as -1 
		if( ( this.hashCode == -1 ) && this.serviceId != null ){
			// The sum starts from -1, so serviceId 5 gives 4, serviceId 1 gives 0, and a null
			// serviceId leaves -1. The result is kept in the field, and later setServiceId calls
			// do not change it. serviceId therefore has to be set before this entity is placed in
			// a hashed collection. A serviceId whose hash is 0, such as 0L, leaves the field at
			// -1, so the sum is redone on every call and still yields -1.
			this.hashCode += this.serviceId.hashCode();
		}

		return this.hashCode;
	}

	/**
	 * Example: Service_Branding={SERVICE_ID=5,LOGO=null,...,POLICY_URL=null}. Null columns print
	 * as the text "null".
	 */
	@Override
	public String toString() {
		String separator = "=";
		String separatorBetweenEachColumnValue = ",";
		StringBuilder builder = new StringBuilder();
		builder.append(getTableNameInDataBase() ).append(separator);
		builder.append("{");
		builder.append("SERVICE_ID").append(separator).append(getServiceId() );
		builder.append(separatorBetweenEachColumnValue);
		builder.append("LOGO").append(separator).append(getLogo() );
		builder.append(separatorBetweenEachColumnValue);
		builder.append("FAVICON").append(separator).append(getFavicon() );
		builder.append(separatorBetweenEachColumnValue);
		builder.append("SUBDOMAIN").append(separator).append(getSubdomain() );
		builder.append(separatorBetweenEachColumnValue);
		builder.append("CUSTOM_DOMAIN").append(separator).append(getCustomDomain() );
		builder.append(separatorBetweenEachColumnValue);
		builder.append("CUSTOMER_PORTAL_DOMAIN").append(separator).append(getCustomerPortalDomain() );
		builder.append(separatorBetweenEachColumnValue);
		builder.append("EMAIL_ID").append(separator).append(getEmailId() );
		builder.append(separatorBetweenEachColumnValue);
		builder.append("MODIFIED_TIME").append(separator).append(getModifiedTime() );
		builder.append(separatorBetweenEachColumnValue);
		builder.append("CREATED_BY").append(separator).append(getCreatedBy() );
		builder.append(separatorBetweenEachColumnValue);
		builder.append("MODIFIED_BY").append(separator).append(getModifiedBy() );
		builder.append(separatorBetweenEachColumnValue);
		builder.append("CREATED_DATETIME").append(separator).append(getCreatedDatetime() );
		builder.append(separatorBetweenEachColumnValue);
		builder.append("MODIFIED_DATETIME").append(separator).append(getModifiedDatetime() );
		builder.append(separatorBetweenEachColumnValue);
		builder.append("TERMS_URL").append(separator).append(getTermsUrl() );
		builder.append(separatorBetweenEachColumnValue);
		builder.append("POLICY_URL").append(separator).append(getPolicyUrl() );
		builder.append("}");
		return builder.toString();
	}

	/**
	 * Layout: for each column in table order, one marker byte, then for a present value writeLong
	 * for Long columns, writeUTF for String columns and writeObject for the Timestamp.
	 * parentDataSet, the three relation beans and the cached hash are not written. writeUTF throws
	 * UTFDataFormatException when a string's modified UTF-8 form is longer than 65535 bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// each column is prefixed with 'p' when null or 's' when a value follows
		// SERVICE_ID column
		if(serviceId == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			out.writeLong( ((Long)serviceId).longValue() );
		}
		// LOGO column
		if(logo == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			out.writeUTF( ((String)logo) );
		}
		// FAVICON column
		if(favicon == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			out.writeUTF( ((String)favicon) );
		}
		// SUBDOMAIN column
		if(subdomain == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			out.writeUTF( ((String)subdomain) );
		}
		// CUSTOM_DOMAIN column
		if(customDomain == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			out.writeUTF( ((String)customDomain) );
		}
		// CUSTOMER_PORTAL_DOMAIN column
		if(customerPortalDomain == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			out.writeUTF( ((String)customerPortalDomain) );
		}
		// EMAIL_ID column
		if(emailId == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			out.writeUTF( ((String)emailId) );
		}
		// MODIFIED_TIME column
		if(modifiedTime == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			// The Timestamp goes out as a full serialized object, nanoseconds included, unlike the
			// Long columns, which take 8 raw bytes each.
			out.writeObject(modifiedTime);
		}
		// CREATED_BY column
		if(createdBy == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			out.writeLong( ((Long)createdBy).longValue() );
		}
		// MODIFIED_BY column
		if(modifiedBy == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			out.writeLong( ((Long)modifiedBy).longValue() );
		}
		// CREATED_DATETIME column
		if(createdDatetime == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			out.writeLong( ((Long)createdDatetime).longValue() );
		}
		// MODIFIED_DATETIME column
		if(modifiedDatetime == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			out.writeLong( ((Long)modifiedDatetime).longValue() );
		}
		// TERMS_URL column
		if(termsUrl == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			out.writeUTF( ((String)termsUrl) );
		}
		// POLICY_URL column
		if(policyUrl == null){
			out.writeByte('p');
		} else { 
			out.writeByte('s');
			out.writeUTF( ((String)policyUrl) );
		}
	}

	/**
	 * Reads back the layout writeExternal produces, in the same fourteen-column order; moving a
	 * column on either side shifts every column after it. Any marker byte other than 'p' is taken
	 * as "a value follows". A 'p' leaves the field as it was rather than setting it to null, which
	 * yields null only on an object fresh from the no-arg constructor. parentDataSet, the relation
	 * beans and the cached hash are not read, so they keep their constructor values (null and -1).
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// SERVICE_ID column
		if( in.readByte() != 'p' ){
			serviceId =  in.readLong() ;
		}
		// LOGO column
		if( in.readByte() != 'p' ){
			logo =  in.readUTF() ;
		}
		// FAVICON column
		if( in.readByte() != 'p' ){
			favicon =  in.readUTF() ;
		}
		// SUBDOMAIN column
		if( in.readByte() != 'p' ){
			subdomain =  in.readUTF() ;
		}
		// CUSTOM_DOMAIN column
		if( in.readByte() != 'p' ){
			customDomain =  in.readUTF() ;
		}
		// CUSTOMER_PORTAL_DOMAIN column
		if( in.readByte() != 'p' ){
			customerPortalDomain =  in.readUTF() ;
		}
		// EMAIL_ID column
		if( in.readByte() != 'p' ){
			emailId =  in.readUTF() ;
		}
		// MODIFIED_TIME column
		if( in.readByte() != 'p' ){
			// readObject can throw ClassNotFoundException, and the cast throws ClassCastException
			// if the stream holds some other object at this position.
			modifiedTime = (Timestamp) in.readObject();
		}
		// CREATED_BY column
		if( in.readByte() != 'p' ){
			createdBy =  in.readLong() ;
		}
		// MODIFIED_BY column
		if( in.readByte() != 'p' ){
			modifiedBy =  in.readLong() ;
		}
		// CREATED_DATETIME column
		if( in.readByte() != 'p' ){
			createdDatetime =  in.readLong() ;
		}
		// MODIFIED_DATETIME column
		if( in.readByte() != 'p' ){
			modifiedDatetime =  in.readLong() ;
		}
		// TERMS_URL column
		if( in.readByte() != 'p' ){
			termsUrl =  in.readUTF() ;
		}
		// POLICY_URL column
		if( in.readByte() != 'p' ){
			policyUrl =  in.readUTF() ;
		}
	}

	/**
	* Used to get the bean predicate on SERVICE_ID attribute.
	* @param serviceId instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate serviceIdEqual(Long serviceId){
		// The last argument is the comparator code that evaluate switches on; 0 here is equal.
		return new BeanPredicate("Service_Branding", "SERVICE_ID", serviceId, 0);
	}
	/**
	* Used to get the bean predicate on SERVICE_ID attribute.
	* @param serviceId instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId){
		return new BeanPredicate("Service_Branding", "SERVICE_ID", serviceId, 4);
	}
	/**
	* Used to get the bean predicate on SERVICE_ID attribute.
	* @param serviceId instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate serviceIdGreaterThan(Long serviceId){
		return new BeanPredicate("Service_Branding", "SERVICE_ID", serviceId, 5);
	}
	/**
	* Used to get the bean predicate on SERVICE_ID attribute.
	* @param serviceId instance of type List<Long>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate serviceIdIn(List<Long> serviceId){
		// In and not-in (8 and 9) take a list; evaluate casts the value to Collection.
		return new BeanPredicate("Service_Branding", "SERVICE_ID", serviceId, 8);
	}
	/**
	* Used to get the bean predicate on SERVICE_ID attribute.
	* @param serviceId instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId){
		return new BeanPredicate("Service_Branding", "SERVICE_ID", serviceId, 6);
	}
	/**
	* Used to get the bean predicate on SERVICE_ID attribute.
	* @param serviceId instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate serviceIdLessThan(Long serviceId){
		return new BeanPredicate("Service_Branding", "SERVICE_ID", serviceId, 7);
	}
	/**
	* Used to get the bean predicate on SERVICE_ID attribute.
	* @param serviceId instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate serviceIdNotEqual(Long serviceId){
		return new BeanPredicate("Service_Branding", "SERVICE_ID", serviceId, 1);
	}
	/**
	* Used to get the bean predicate on SERVICE_ID attribute.
	* @param serviceId instance of type List<Long>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate serviceIdNotIn(List<Long> serviceId){
		return new BeanPredicate("Service_Branding", "SERVICE_ID", serviceId, 9);
	}
	/**
	* Used to get the bean predicate on LOGO attribute.
	* @param logo instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate logoContains(String logo){
		// Codes 10 to 13 are built only for String columns; evaluate returns false for them on the
		// Long and Timestamp columns.
		return new BeanPredicate("Service_Branding", "LOGO", logo, 12);
	}
	/**
	* Used to get the bean predicate on LOGO attribute.
	* @param logo instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate logoEndsWith(String logo){
		return new BeanPredicate("Service_Branding", "LOGO", logo, 11);
	}
	/**
	* Used to get the bean predicate on LOGO attribute.
	* @param logo instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate logoNotContains(String logo){
		return new BeanPredicate("Service_Branding", "LOGO", logo, 13);
	}
	/**
	* Used to get the bean predicate on LOGO attribute.
	* @param logo instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate logoStartsWith(String logo){
		return new BeanPredicate("Service_Branding", "LOGO", logo, 10);
	}
	/**
	* Used to get the bean predicate on LOGO attribute.
	* @param logo instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate logoEqual(String logo){
		return new BeanPredicate("Service_Branding", "LOGO", logo, 0);
	}
	/**
	* Used to get the bean predicate on LOGO attribute.
	* @param logo instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate logoIn(List<String> logo){
		return new BeanPredicate("Service_Branding", "LOGO", logo, 8);
	}
	/**
	* Used to get the bean predicate on LOGO attribute.
	* @param logo instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate logoNotEqual(String logo){
		return new BeanPredicate("Service_Branding", "LOGO", logo, 1);
	}
	/**
	* Used to get the bean predicate on LOGO attribute.
	* @param logo instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate logoNotIn(List<String> logo){
		return new BeanPredicate("Service_Branding", "LOGO", logo, 9);
	}
	/**
	* Used to get the bean predicate on FAVICON attribute.
	* @param favicon instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate faviconContains(String favicon){
		return new BeanPredicate("Service_Branding", "FAVICON", favicon, 12);
	}
	/**
	* Used to get the bean predicate on FAVICON attribute.
	* @param favicon instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate faviconEndsWith(String favicon){
		return new BeanPredicate("Service_Branding", "FAVICON", favicon, 11);
	}
	/**
	* Used to get the bean predicate on FAVICON attribute.
	* @param favicon instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate faviconNotContains(String favicon){
		return new BeanPredicate("Service_Branding", "FAVICON", favicon, 13);
	}
	/**
	* Used to get the bean predicate on FAVICON attribute.
	* @param favicon instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate faviconStartsWith(String favicon){
		return new BeanPredicate("Service_Branding", "FAVICON", favicon, 10);
	}
	/**
	* Used to get the bean predicate on FAVICON attribute.
	* @param favicon instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate faviconEqual(String favicon){
		return new BeanPredicate("Service_Branding", "FAVICON", favicon, 0);
	}
	/**
	* Used to get the bean predicate on FAVICON attribute.
	* @param favicon instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate faviconIn(List<String> favicon){
		return new BeanPredicate("Service_Branding", "FAVICON", favicon, 8);
	}
	/**
	* Used to get the bean predicate on FAVICON attribute.
	* @param favicon instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate faviconNotEqual(String favicon){
		return new BeanPredicate("Service_Branding", "FAVICON", favicon, 1);
	}
	/**
	* Used to get the bean predicate on FAVICON attribute.
	* @param favicon instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate faviconNotIn(List<String> favicon){
		return new BeanPredicate("Service_Branding", "FAVICON", favicon, 9);
	}
	/**
	* Used to get the bean predicate on SUBDOMAIN attribute.
	* @param subdomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate subdomainContains(String subdomain){
		return new BeanPredicate("Service_Branding", "SUBDOMAIN", subdomain, 12);
	}
	/**
	* Used to get the bean predicate on SUBDOMAIN attribute.
	* @param subdomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate subdomainEndsWith(String subdomain){
		return new BeanPredicate("Service_Branding", "SUBDOMAIN", subdomain, 11);
	}
	/**
	* Used to get the bean predicate on SUBDOMAIN attribute.
	* @param subdomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate subdomainNotContains(String subdomain){
		return new BeanPredicate("Service_Branding", "SUBDOMAIN", subdomain, 13);
	}
	/**
	* Used to get the bean predicate on SUBDOMAIN attribute.
	* @param subdomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate subdomainStartsWith(String subdomain){
		return new BeanPredicate("Service_Branding", "SUBDOMAIN", subdomain, 10);
	}
	/**
	* Used to get the bean predicate on SUBDOMAIN attribute.
	* @param subdomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate subdomainEqual(String subdomain){
		return new BeanPredicate("Service_Branding", "SUBDOMAIN", subdomain, 0);
	}
	/**
	* Used to get the bean predicate on SUBDOMAIN attribute.
	* @param subdomain instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate subdomainIn(List<String> subdomain){
		return new BeanPredicate("Service_Branding", "SUBDOMAIN", subdomain, 8);
	}
	/**
	* Used to get the bean predicate on SUBDOMAIN attribute.
	* @param subdomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate subdomainNotEqual(String subdomain){
		return new BeanPredicate("Service_Branding", "SUBDOMAIN", subdomain, 1);
	}
	/**
	* Used to get the bean predicate on SUBDOMAIN attribute.
	* @param subdomain instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate subdomainNotIn(List<String> subdomain){
		return new BeanPredicate("Service_Branding", "SUBDOMAIN", subdomain, 9);
	}
	/**
	* Used to get the bean predicate on CUSTOM_DOMAIN attribute.
	* @param customDomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customDomainContains(String customDomain){
		return new BeanPredicate("Service_Branding", "CUSTOM_DOMAIN", customDomain, 12);
	}
	/**
	* Used to get the bean predicate on CUSTOM_DOMAIN attribute.
	* @param customDomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customDomainEndsWith(String customDomain){
		return new BeanPredicate("Service_Branding", "CUSTOM_DOMAIN", customDomain, 11);
	}
	/**
	* Used to get the bean predicate on CUSTOM_DOMAIN attribute.
	* @param customDomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customDomainNotContains(String customDomain){
		return new BeanPredicate("Service_Branding", "CUSTOM_DOMAIN", customDomain, 13);
	}
	/**
	* Used to get the bean predicate on CUSTOM_DOMAIN attribute.
	* @param customDomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customDomainStartsWith(String customDomain){
		return new BeanPredicate("Service_Branding", "CUSTOM_DOMAIN", customDomain, 10);
	}
	/**
	* Used to get the bean predicate on CUSTOM_DOMAIN attribute.
	* @param customDomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customDomainEqual(String customDomain){
		return new BeanPredicate("Service_Branding", "CUSTOM_DOMAIN", customDomain, 0);
	}
	/**
	* Used to get the bean predicate on CUSTOM_DOMAIN attribute.
	* @param customDomain instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customDomainIn(List<String> customDomain){
		return new BeanPredicate("Service_Branding", "CUSTOM_DOMAIN", customDomain, 8);
	}
	/**
	* Used to get the bean predicate on CUSTOM_DOMAIN attribute.
	* @param customDomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customDomainNotEqual(String customDomain){
		return new BeanPredicate("Service_Branding", "CUSTOM_DOMAIN", customDomain, 1);
	}
	/**
	* Used to get the bean predicate on CUSTOM_DOMAIN attribute.
	* @param customDomain instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customDomainNotIn(List<String> customDomain){
		return new BeanPredicate("Service_Branding", "CUSTOM_DOMAIN", customDomain, 9);
	}
	/**
	* Used to get the bean predicate on CUSTOMER_PORTAL_DOMAIN attribute.
	* @param customerPortalDomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customerPortalDomainContains(String customerPortalDomain){
		return new BeanPredicate("Service_Branding", "CUSTOMER_PORTAL_DOMAIN", customerPortalDomain, 12);
	}
	/**
	* Used to get the bean predicate on CUSTOMER_PORTAL_DOMAIN attribute.
	* @param customerPortalDomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customerPortalDomainEndsWith(String customerPortalDomain){
		return new BeanPredicate("Service_Branding", "CUSTOMER_PORTAL_DOMAIN", customerPortalDomain, 11);
	}
	/**
	* Used to get the bean predicate on CUSTOMER_PORTAL_DOMAIN attribute.
	* @param customerPortalDomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customerPortalDomainNotContains(String customerPortalDomain){
		return new BeanPredicate("Service_Branding", "CUSTOMER_PORTAL_DOMAIN", customerPortalDomain, 13);
	}
	/**
	* Used to get the bean predicate on CUSTOMER_PORTAL_DOMAIN attribute.
	* @param customerPortalDomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customerPortalDomainStartsWith(String customerPortalDomain){
		return new BeanPredicate("Service_Branding", "CUSTOMER_PORTAL_DOMAIN", customerPortalDomain, 10);
	}
	/**
	* Used to get the bean predicate on CUSTOMER_PORTAL_DOMAIN attribute.
	* @param customerPortalDomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customerPortalDomainEqual(String customerPortalDomain){
		return new BeanPredicate("Service_Branding", "CUSTOMER_PORTAL_DOMAIN", customerPortalDomain, 0);
	}
	/**
	* Used to get the bean predicate on CUSTOMER_PORTAL_DOMAIN attribute.
	* @param customerPortalDomain instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customerPortalDomainIn(List<String> customerPortalDomain){
		return new BeanPredicate("Service_Branding", "CUSTOMER_PORTAL_DOMAIN", customerPortalDomain, 8);
	}
	/**
	* Used to get the bean predicate on CUSTOMER_PORTAL_DOMAIN attribute.
	* @param customerPortalDomain instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customerPortalDomainNotEqual(String customerPortalDomain){
		return new BeanPredicate("Service_Branding", "CUSTOMER_PORTAL_DOMAIN", customerPortalDomain, 1);
	}
	/**
	* Used to get the bean predicate on CUSTOMER_PORTAL_DOMAIN attribute.
	* @param customerPortalDomain instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate customerPortalDomainNotIn(List<String> customerPortalDomain){
		return new BeanPredicate("Service_Branding", "CUSTOMER_PORTAL_DOMAIN", customerPortalDomain, 9);
	}
	/**
	* Used to get the bean predicate on EMAIL_ID attribute.
	* @param emailId instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate emailIdContains(String emailId){
		return new BeanPredicate("Service_Branding", "EMAIL_ID", emailId, 12);
	}
	/**
	* Used to get the bean predicate on EMAIL_ID attribute.
	* @param emailId instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate emailIdEndsWith(String emailId){
		return new BeanPredicate("Service_Branding", "EMAIL_ID", emailId, 11);
	}
	/**
	* Used to get the bean predicate on EMAIL_ID attribute.
	* @param emailId instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate emailIdNotContains(String emailId){
		return new BeanPredicate("Service_Branding", "EMAIL_ID", emailId, 13);
	}
	/**
	* Used to get the bean predicate on EMAIL_ID attribute.
	* @param emailId instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate emailIdStartsWith(String emailId){
		return new BeanPredicate("Service_Branding", "EMAIL_ID", emailId, 10);
	}
	/**
	* Used to get the bean predicate on EMAIL_ID attribute.
	* @param emailId instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate emailIdEqual(String emailId){
		return new BeanPredicate("Service_Branding", "EMAIL_ID", emailId, 0);
	}
	/**
	* Used to get the bean predicate on EMAIL_ID attribute.
	* @param emailId instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate emailIdIn(List<String> emailId){
		return new BeanPredicate("Service_Branding", "EMAIL_ID", emailId, 8);
	}
	/**
	* Used to get the bean predicate on EMAIL_ID attribute.
	* @param emailId instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate emailIdNotEqual(String emailId){
		return new BeanPredicate("Service_Branding", "EMAIL_ID", emailId, 1);
	}
	/**
	* Used to get the bean predicate on EMAIL_ID attribute.
	* @param emailId instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate emailIdNotIn(List<String> emailId){
		return new BeanPredicate("Service_Branding", "EMAIL_ID", emailId, 9);
	}
	/**
	* Used to get the bean predicate on MODIFIED_TIME attribute.
	* @param modifiedTime instance of type Timestamp
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedTimeEqual(Timestamp modifiedTime){
		return new BeanPredicate("Service_Branding", "MODIFIED_TIME", modifiedTime, 0);
	}
	/**
	* Used to get the bean predicate on MODIFIED_TIME attribute.
	* @param modifiedTime instance of type Timestamp
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedTimeGreaterThanOrEqual(Timestamp modifiedTime){
		return new BeanPredicate("Service_Branding", "MODIFIED_TIME", modifiedTime, 4);
	}
	/**
	* Used to get the bean predicate on MODIFIED_TIME attribute.
	* @param modifiedTime instance of type Timestamp
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedTimeGreaterThan(Timestamp modifiedTime){
		return new BeanPredicate("Service_Branding", "MODIFIED_TIME", modifiedTime, 5);
	}
	/**
	* Used to get the bean predicate on MODIFIED_TIME attribute.
	* @param modifiedTime instance of type List<Timestamp>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedTimeIn(List<Timestamp> modifiedTime){
		return new BeanPredicate("Service_Branding", "MODIFIED_TIME", modifiedTime, 8);
	}
	/**
	* Used to get the bean predicate on MODIFIED_TIME attribute.
	* @param modifiedTime instance of type Timestamp
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedTimeLessThanOrEqual(Timestamp modifiedTime){
		return new BeanPredicate("Service_Branding", "MODIFIED_TIME", modifiedTime, 6);
	}
	/**
	* Used to get the bean predicate on MODIFIED_TIME attribute.
	* @param modifiedTime instance of type Timestamp
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedTimeLessThan(Timestamp modifiedTime){
		return new BeanPredicate("Service_Branding", "MODIFIED_TIME", modifiedTime, 7);
	}
	/**
	* Used to get the bean predicate on MODIFIED_TIME attribute.
	* @param modifiedTime instance of type Timestamp
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedTimeNotEqual(Timestamp modifiedTime){
		return new BeanPredicate("Service_Branding", "MODIFIED_TIME", modifiedTime, 1);
	}
	/**
	* Used to get the bean predicate on MODIFIED_TIME attribute.
	* @param modifiedTime instance of type List<Timestamp>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedTimeNotIn(List<Timestamp> modifiedTime){
		return new BeanPredicate("Service_Branding", "MODIFIED_TIME", modifiedTime, 9);
	}
	/**
	* Used to get the bean predicate on CREATED_BY attribute.
	* @param createdBy instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdByEqual(Long createdBy){
		return new BeanPredicate("Service_Branding", "CREATED_BY", createdBy, 0);
	}
	/**
	* Used to get the bean predicate on CREATED_BY attribute.
	* @param createdBy instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
		return new BeanPredicate("Service_Branding", "CREATED_BY", createdBy, 4);
	}
	/**
	* Used to get the bean predicate on CREATED_BY attribute.
	* @param createdBy instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdByGreaterThan(Long createdBy){
		return new BeanPredicate("Service_Branding", "CREATED_BY", createdBy, 5);
	}
	/**
	* Used to get the bean predicate on CREATED_BY attribute.
	* @param createdBy instance of type List<Long>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdByIn(List<Long> createdBy){
		return new BeanPredicate("Service_Branding", "CREATED_BY", createdBy, 8);
	}
	/**
	* Used to get the bean predicate on CREATED_BY attribute.
	* @param createdBy instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
		return new BeanPredicate("Service_Branding", "CREATED_BY", createdBy, 6);
	}
	/**
	* Used to get the bean predicate on CREATED_BY attribute.
	* @param createdBy instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdByLessThan(Long createdBy){
		return new BeanPredicate("Service_Branding", "CREATED_BY", createdBy, 7);
	}
	/**
	* Used to get the bean predicate on CREATED_BY attribute.
	* @param createdBy instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdByNotEqual(Long createdBy){
		return new BeanPredicate("Service_Branding", "CREATED_BY", createdBy, 1);
	}
	/**
	* Used to get the bean predicate on CREATED_BY attribute.
	* @param createdBy instance of type List<Long>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdByNotIn(List<Long> createdBy){
		return new BeanPredicate("Service_Branding", "CREATED_BY", createdBy, 9);
	}
	/**
	* Used to get the bean predicate on MODIFIED_BY attribute.
	* @param modifiedBy instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedByEqual(Long modifiedBy){
		return new BeanPredicate("Service_Branding", "MODIFIED_BY", modifiedBy, 0);
	}
	/**
	* Used to get the bean predicate on MODIFIED_BY attribute.
	* @param modifiedBy instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Service_Branding", "MODIFIED_BY", modifiedBy, 4);
	}
	/**
	* Used to get the bean predicate on MODIFIED_BY attribute.
	* @param modifiedBy instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
		return new BeanPredicate("Service_Branding", "MODIFIED_BY", modifiedBy, 5);
	}
	/**
	* Used to get the bean predicate on MODIFIED_BY attribute.
	* @param modifiedBy instance of type List<Long>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
		return new BeanPredicate("Service_Branding", "MODIFIED_BY", modifiedBy, 8);
	}
	/**
	* Used to get the bean predicate on MODIFIED_BY attribute.
	* @param modifiedBy instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Service_Branding", "MODIFIED_BY", modifiedBy, 6);
	}
	/**
	* Used to get the bean predicate on MODIFIED_BY attribute.
	* @param modifiedBy instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedByLessThan(Long modifiedBy){
		return new BeanPredicate("Service_Branding", "MODIFIED_BY", modifiedBy, 7);
	}
	/**
	* Used to get the bean predicate on MODIFIED_BY attribute.
	* @param modifiedBy instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
		return new BeanPredicate("Service_Branding", "MODIFIED_BY", modifiedBy, 1);
	}
	/**
	* Used to get the bean predicate on MODIFIED_BY attribute.
	* @param modifiedBy instance of type List<Long>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
		return new BeanPredicate("Service_Branding", "MODIFIED_BY", modifiedBy, 9);
	}
	/**
	* Used to get the bean predicate on CREATED_DATETIME attribute.
	* @param createdDatetime instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
		return new BeanPredicate("Service_Branding", "CREATED_DATETIME", createdDatetime, 0);
	}
	/**
	* Used to get the bean predicate on CREATED_DATETIME attribute.
	* @param createdDatetime instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Service_Branding", "CREATED_DATETIME", createdDatetime, 4);
	}
	/**
	* Used to get the bean predicate on CREATED_DATETIME attribute.
	* @param createdDatetime instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
		return new BeanPredicate("Service_Branding", "CREATED_DATETIME", createdDatetime, 5);
	}
	/**
	* Used to get the bean predicate on CREATED_DATETIME attribute.
	* @param createdDatetime instance of type List<Long>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
		return new BeanPredicate("Service_Branding", "CREATED_DATETIME", createdDatetime, 8);
	}
	/**
	* Used to get the bean predicate on CREATED_DATETIME attribute.
	* @param createdDatetime instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Service_Branding", "CREATED_DATETIME", createdDatetime, 6);
	}
	/**
	* Used to get the bean predicate on CREATED_DATETIME attribute.
	* @param createdDatetime instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
		return new BeanPredicate("Service_Branding", "CREATED_DATETIME", createdDatetime, 7);
	}
	/**
	* Used to get the bean predicate on CREATED_DATETIME attribute.
	* @param createdDatetime instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
		return new BeanPredicate("Service_Branding", "CREATED_DATETIME", createdDatetime, 1);
	}
	/**
	* Used to get the bean predicate on CREATED_DATETIME attribute.
	* @param createdDatetime instance of type List<Long>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
		return new BeanPredicate("Service_Branding", "CREATED_DATETIME", createdDatetime, 9);
	}
	/**
	* Used to get the bean predicate on MODIFIED_DATETIME attribute.
	* @param modifiedDatetime instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
		return new BeanPredicate("Service_Branding", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}
	/**
	* Used to get the bean predicate on MODIFIED_DATETIME attribute.
	* @param modifiedDatetime instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Service_Branding", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}
	/**
	* Used to get the bean predicate on MODIFIED_DATETIME attribute.
	* @param modifiedDatetime instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
		return new BeanPredicate("Service_Branding", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}
	/**
	* Used to get the bean predicate on MODIFIED_DATETIME attribute.
	* @param modifiedDatetime instance of type List<Long>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Service_Branding", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}
	/**
	* Used to get the bean predicate on MODIFIED_DATETIME attribute.
	* @param modifiedDatetime instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Service_Branding", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}
	/**
	* Used to get the bean predicate on MODIFIED_DATETIME attribute.
	* @param modifiedDatetime instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
		return new BeanPredicate("Service_Branding", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}
	/**
	* Used to get the bean predicate on MODIFIED_DATETIME attribute.
	* @param modifiedDatetime instance of type Long
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
		return new BeanPredicate("Service_Branding", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}
	/**
	* Used to get the bean predicate on MODIFIED_DATETIME attribute.
	* @param modifiedDatetime instance of type List<Long>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Service_Branding", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}
	/**
	* Used to get the bean predicate on TERMS_URL attribute.
	* @param termsUrl instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate termsUrlContains(String termsUrl){
		return new BeanPredicate("Service_Branding", "TERMS_URL", termsUrl, 12);
	}
	/**
	* Used to get the bean predicate on TERMS_URL attribute.
	* @param termsUrl instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate termsUrlEndsWith(String termsUrl){
		return new BeanPredicate("Service_Branding", "TERMS_URL", termsUrl, 11);
	}
	/**
	* Used to get the bean predicate on TERMS_URL attribute.
	* @param termsUrl instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate termsUrlNotContains(String termsUrl){
		return new BeanPredicate("Service_Branding", "TERMS_URL", termsUrl, 13);
	}
	/**
	* Used to get the bean predicate on TERMS_URL attribute.
	* @param termsUrl instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate termsUrlStartsWith(String termsUrl){
		return new BeanPredicate("Service_Branding", "TERMS_URL", termsUrl, 10);
	}
	/**
	* Used to get the bean predicate on TERMS_URL attribute.
	* @param termsUrl instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate termsUrlEqual(String termsUrl){
		return new BeanPredicate("Service_Branding", "TERMS_URL", termsUrl, 0);
	}
	/**
	* Used to get the bean predicate on TERMS_URL attribute.
	* @param termsUrl instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate termsUrlIn(List<String> termsUrl){
		return new BeanPredicate("Service_Branding", "TERMS_URL", termsUrl, 8);
	}
	/**
	* Used to get the bean predicate on TERMS_URL attribute.
	* @param termsUrl instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate termsUrlNotEqual(String termsUrl){
		return new BeanPredicate("Service_Branding", "TERMS_URL", termsUrl, 1);
	}
	/**
	* Used to get the bean predicate on TERMS_URL attribute.
	* @param termsUrl instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate termsUrlNotIn(List<String> termsUrl){
		return new BeanPredicate("Service_Branding", "TERMS_URL", termsUrl, 9);
	}
	/**
	* Used to get the bean predicate on POLICY_URL attribute.
	* @param policyUrl instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate policyUrlContains(String policyUrl){
		return new BeanPredicate("Service_Branding", "POLICY_URL", policyUrl, 12);
	}
	/**
	* Used to get the bean predicate on POLICY_URL attribute.
	* @param policyUrl instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate policyUrlEndsWith(String policyUrl){
		return new BeanPredicate("Service_Branding", "POLICY_URL", policyUrl, 11);
	}
	/**
	* Used to get the bean predicate on POLICY_URL attribute.
	* @param policyUrl instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate policyUrlNotContains(String policyUrl){
		return new BeanPredicate("Service_Branding", "POLICY_URL", policyUrl, 13);
	}
	/**
	* Used to get the bean predicate on POLICY_URL attribute.
	* @param policyUrl instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate policyUrlStartsWith(String policyUrl){
		return new BeanPredicate("Service_Branding", "POLICY_URL", policyUrl, 10);
	}
	/**
	* Used to get the bean predicate on POLICY_URL attribute.
	* @param policyUrl instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate policyUrlEqual(String policyUrl){
		return new BeanPredicate("Service_Branding", "POLICY_URL", policyUrl, 0);
	}
	/**
	* Used to get the bean predicate on POLICY_URL attribute.
	* @param policyUrl instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate policyUrlIn(List<String> policyUrl){
		return new BeanPredicate("Service_Branding", "POLICY_URL", policyUrl, 8);
	}
	/**
	* Used to get the bean predicate on POLICY_URL attribute.
	* @param policyUrl instance of type String
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate policyUrlNotEqual(String policyUrl){
		return new BeanPredicate("Service_Branding", "POLICY_URL", policyUrl, 1);
	}
	/**
	* Used to get the bean predicate on POLICY_URL attribute.
	* @param policyUrl instance of type List<String>
	* @return return instance of BeanPredicate
	*/
	public static BeanPredicate policyUrlNotIn(List<String> policyUrl){
		return new BeanPredicate("Service_Branding", "POLICY_URL", policyUrl, 9);
	}

	/**
	 * Platform_Service is the base table and Service_Branding the referenced one, matched
	 * SERVICE_ID to SERVICE_ID. The base and ref column arrays pair up by position.
	 */
	public static Join getServiceIdJoin(int joinType){
		String[] baseTableColumns = {"SERVICE_ID"};
		String[] refTableColumns = {"SERVICE_ID"};
		return new Join("Platform_Service", "Service_Branding", baseTableColumns, refTableColumns, joinType);
	}
	/**
	 * Same columns with the two table roles swapped.
	 */
	public static Join getReversedServiceIdJoin(int joinType){
		String[] baseTableColumns = {"SERVICE_ID"};
		String[] refTableColumns = {"SERVICE_ID"};
		return new Join("Service_Branding", "Platform_Service", baseTableColumns, refTableColumns, joinType);
	}
	/**
	 * A null or empty alias gives the plain table name.
	 */
	public static Join getServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseTableColumns = {"SERVICE_ID"};
		String[] refTableColumns = {"SERVICE_ID"};
		Table baseTable = null;
		Table refTable = null;
		if (baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Platform_Service");
		} else {
			baseTable = new Table("Platform_Service", baseTableAlias);
		}
		if (refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Service_Branding");
		} else {
			refTable = new Table("Service_Branding", refTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}
	/**
	 * The alias parameters follow the join roles, not the tables. Here baseTableAlias applies to
	 * Service_Branding and refTableAlias to Platform_Service, the opposite of getServiceIdJoin.
	 */
	public static Join getReversedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseTableColumns = {"SERVICE_ID"};
		String[] refTableColumns = {"SERVICE_ID"};
		Table baseTable = null;
		Table refTable = null;
		if (refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Platform_Service");
		} else {
			refTable = new Table("Platform_Service", refTableAlias);
		}
		if (baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Service_Branding");
		} else {
			baseTable = new Table("Service_Branding", baseTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}

	/**
	 * MyUsers.USER_ID on the base side is matched to Service_Branding.CREATED_BY on the referenced
	 * side.
	 */
	public static Join getCreatedByJoin(int joinType){
		String[] baseTableColumns = {"USER_ID"};
		String[] refTableColumns = {"CREATED_BY"};
		return new Join("MyUsers", "Service_Branding", baseTableColumns, refTableColumns, joinType);
	}
	/**
	 * The column arrays swap along with the tables, so the base column CREATED_BY belongs to
	 * Service_Branding.
	 */
	public static Join getReversedCreatedByJoin(int joinType){
		String[] baseTableColumns = {"CREATED_BY"};
		String[] refTableColumns = {"USER_ID"};
		return new Join("Service_Branding", "MyUsers", baseTableColumns, refTableColumns, joinType);
	}
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseTableColumns = {"USER_ID"};
		String[] refTableColumns = {"CREATED_BY"};
		Table baseTable = null;
		Table refTable = null;
		if (baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("MyUsers");
		} else {
			baseTable = new Table("MyUsers", baseTableAlias);
		}
		if (refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Service_Branding");
		} else {
			refTable = new Table("Service_Branding", refTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}
	/**
	 * baseTableAlias applies to Service_Branding and refTableAlias to MyUsers, the opposite of
	 * getCreatedByJoin.
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseTableColumns = {"CREATED_BY"};
		String[] refTableColumns = {"USER_ID"};
		Table baseTable = null;
		Table refTable = null;
		if (refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("MyUsers");
		} else {
			refTable = new Table("MyUsers", refTableAlias);
		}
		if (baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Service_Branding");
		} else {
			baseTable = new Table("Service_Branding", baseTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}

	/**
	 * MyUsers.USER_ID on the base side is matched to Service_Branding.MODIFIED_BY on the
	 * referenced side.
	 */
	public static Join getModifiedByJoin(int joinType){
		String[] baseTableColumns = {"USER_ID"};
		String[] refTableColumns = {"MODIFIED_BY"};
		return new Join("MyUsers", "Service_Branding", baseTableColumns, refTableColumns, joinType);
	}
	public static Join getReversedModifiedByJoin(int joinType){
		String[] baseTableColumns = {"MODIFIED_BY"};
		String[] refTableColumns = {"USER_ID"};
		return new Join("Service_Branding", "MyUsers", baseTableColumns, refTableColumns, joinType);
	}
	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseTableColumns = {"USER_ID"};
		String[] refTableColumns = {"MODIFIED_BY"};
		Table baseTable = null;
		Table refTable = null;
		if (baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("MyUsers");
		} else {
			baseTable = new Table("MyUsers", baseTableAlias);
		}
		if (refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Service_Branding");
		} else {
			refTable = new Table("Service_Branding", refTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}
	/**
	 * baseTableAlias applies to Service_Branding and refTableAlias to MyUsers, the opposite of
	 * getModifiedByJoin.
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseTableColumns = {"MODIFIED_BY"};
		String[] refTableColumns = {"USER_ID"};
		Table baseTable = null;
		Table refTable = null;
		if (refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("MyUsers");
		} else {
			refTable = new Table("MyUsers", refTableAlias);
		}
		if (baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Service_Branding");
		} else {
			baseTable = new Table("Service_Branding", baseTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}
	/**
	 * Lookup key built on the primitive id. Its fields are final and the hash is computed once in
	 * the constructor.
	 */
	public static class ServiceBrandingEntityKey implements EntityKey{
		private final int hashCode;
		private final long serviceId;


		public ServiceBrandingEntityKey(long serviceId) {
			this.serviceId = serviceId;
			// Long.hashCode folds the high 32 bits into the low ones: 5 gives 5, and 4294967296L
			// (2^32) gives 1.
			this.hashCode = Long.hashCode(serviceId);
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			// The classes are compared exactly, so an instance of a subclass is never equal to
			// this key.
			if (obj == null || getClass() != obj.getClass()){
				return false;
			}
			ServiceBrandingEntityKey passedEntityKey = (ServiceBrandingEntityKey) obj;

			if (this.serviceId != passedEntityKey.serviceId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		/**
		 * Prints as "[5]" for id 5.
		 */
		@Override
		public String toString() {
			StringBuilder buider = new StringBuilder();
			buider.append("[");
			buider.append(serviceId);
			buider.append("]");
			return buider.toString();
		}
	}

}
