/*
 * Holds one row of the Service_Setting table as a mutable bean. It has thirteen nullable column
 * fields, six resolved related-entity references and the EntityDataSet that owns it. Rows come in
 * through update(Row) or update(EntityRow). updateRelations then looks up the referenced
 * Platform_Service, Profiles, Service_Plan, Service_Page and MyUsers entities in that same dataset
 * and registers each link there. Identity rests only on SERVICE_ID, which getPrimaryKey, the
 * nested key class, getPrimaryKeyCriteria, equals and a lazily cached hashCode all use. The copy
 * constructor, get, both update methods, evaluate, toString and the externalized stream all keep
 * one fixed column order. Static factories build BeanPredicate filters and Join clauses from
 * integer comparator codes and join types.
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
 * Because the class implements Externalizable, deserialization builds the object through the
 * public no-argument constructor and then calls readExternal. The related beans and parentDataSet
 * are never written to the stream, so they come back null on a deserialized instance until
 * setParentDataSet and updateRelations are called.
 */
public class Service_Setting implements Entity,Externalizable{ 

	/**
	 * Stream class descriptors carry this value, and reading a stream whose descriptor holds a
	 * different value fails with InvalidClassException. Changing it therefore makes objects
	 * written before the change unreadable, whether or not the field layout itself changed.
	 */
	static final long serialVersionUID=144688274l;
	/**
	 * Starts at -1, the marker hashCode() treats as not yet computed. Each constructor sets it to
	 * -1 again, so the copy constructor never takes the source object's cached value.
	 */
	private int hashCode=-1;
	/**
	 * The dataset this row belongs to. updateRelations resolves foreign keys only inside it and
	 * records each found link in its relation index. After the no-argument constructor or
	 * deserialization it is null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	Service_Setting class constructor
	*/
	public Service_Setting(){
		// Only the hash marker is set; every column field, every related bean and parentDataSet
		// start out null.
		hashCode=-1;
	}
	/**
	Service_Setting class constructor
	@param  parentDataSet EntityDataSet 
	*/
	public Service_Setting(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	Service_Setting class constructor
	*/
	public Service_Setting(EntityDataSet parentDataSet,Service_Setting service_Setting){
		// Copies only the thirteen column values; the six related-entity beans are not copied, so
		// the copy's bean getters return null until updateRelations finds them in its new dataset.
		// The values are Long, Boolean, Integer and String objects, which are immutable, so a
		// later setter call on either object does not change the other.
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.serviceId=service_Setting.getServiceId();
		this.selfRegistration=service_Setting.getSelfRegistration();
		this.signupType=service_Setting.getSignupType();
		this.status=service_Setting.getStatus();
		this.serviceName=service_Setting.getServiceName();
		this.defaultProfileId=service_Setting.getDefaultProfileId();
		this.defaultPlanId=service_Setting.getDefaultPlanId();
		this.landingPageId=service_Setting.getLandingPageId();
		this.pricingInfo=service_Setting.getPricingInfo();
		this.createdBy=service_Setting.getCreatedBy();
		this.modifiedBy=service_Setting.getModifiedBy();
		this.createdDatetime=service_Setting.getCreatedDatetime();
		this.modifiedDatetime=service_Setting.getModifiedDatetime();
	}
	/**
	Returns a copy of this Service_Setting bound to the given dataset.
	*/
	public Entity getCopy(EntityDataSet parentDataSet){
		// The result is bound to the dataset passed in, while this object keeps its own
		// parentDataSet unchanged.
		return new Service_Setting(parentDataSet,this);
	}
	/**
	To find table name associated to Service_Setting
	@return  Name as String
	*/
	public String getTableNameInDataBase(){
		// Both update methods compare the incoming table name with this string using
		// case-sensitive String.equals and throw IllegalArgumentException on any difference.
		// toString also prints it as the prefix before the braces.
		return "Service_Setting";
	}
	/**
	To find EntityDataSet associated to this Service_Setting
	@return  EntityDataSet
	*/
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	/**
	To set parent dataset for Service_Setting
	*/
	public void setParentDataSet(EntityDataSet parentDataSet){
		 this.parentDataSet = parentDataSet;
	}
	/**
	Returns the EntityKey for this Service_Setting. 
	@return EntityKey Returns the EntityKey for this Service_Setting.
	 */
	public Entity.EntityKey getPrimaryKey(){
		// The Long serviceId is auto-unboxed into the key's primitive long field, so a null
		// serviceId throws NullPointerException here. Call this only after SERVICE_ID has been
		// set. Two objects with serviceId 42 produce equal keys, both printing as [42].
		return new ServiceSettingEntityKey(this.serviceId);
	}
	/**
	 * Builds a Service_Setting Row that holds only SERVICE_ID, the single column in pkColumns.
	 * Every other column is left unset on the returned row.
	 */
	public Row getRowWithPK(){
		Row row=new Row("Service_Setting");
		row.set("SERVICE_ID",this.serviceId);
		return row;
	}
	/**
	 * Builds an equality criterion on SERVICE_ID. Comparator 0 is the same code that evaluate maps
	 * to BeanPredicateUtil.equal, and the factory serviceIdEqual uses it too. The boxed serviceId
	 * is handed over as is.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column SERVICE_IDColumn=new Column("Service_Setting","SERVICE_ID");
		pkCriteria=new Criteria(SERVICE_IDColumn,this.serviceId,0);
		return pkCriteria;
	}
	/**
	 * ServiceSettingEntityKey to uniquely identify Service_Setting<br>
	 */
	public static class ServiceSettingEntityKey implements Entity.EntityKey{
		/**
		 * The key is immutable: both fields are final and assigned once in the constructor, so an
		 * instance keeps the same equals and hashCode for its whole life and can be used as a
		 * hash-map key. The id is a primitive long, so a key can never hold a null id.
		 */
		private final long serviceId;
		private final int hashCode;
		public ServiceSettingEntityKey(long serviceId){
			this.serviceId = serviceId;
			// The hash is computed once, as Long.hashCode, which is (int)(id ^ (id >>> 32)). For
			// any id from 0 to Integer.MAX_VALUE the upper half is zero, so the hash equals the
			// id; id 42 hashes to 42.
			this.hashCode = Long.hashCode(serviceId);
		}
		@Override
		public boolean equals(Object object){
			if (this == object) {
				return true;
			}
			// Compares exact classes rather than using instanceof, so an instance of a subclass is
			// never equal to a plain key, even with the same id. This keeps equals symmetric.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ServiceSettingEntityKey passedEntityKey = (ServiceSettingEntityKey)object;
			if (serviceId != passedEntityKey.serviceId) {
				return false;
			}
			return true;
		}
		@Override
		public int hashCode(){
			return hashCode;
		}
		@Override
		public String toString(){
			// Prints the id in square brackets; a key for id 42 prints as [42].
			return "["+serviceId+"]";
		}
	}
	/**
	 * PrimaryKey column details for Service_Setting. <br>
	 */
	private static String[] pkColumns={"SERVICE_ID"};
	/**
	 * To get all PKColumns for Service_Setting table <br>
	 * @return String[] PKColumns of Service_Setting<br>
	 */
	public static String[] getPKColumnDetails(){
		// Returns the same array instance that isPrimaryKey searches. It currently holds one name,
		// SERVICE_ID.
		return pkColumns;
	}
	/**
	 * To check whether passed columnNames belongs to PKColumn details for Service_Setting table <br>
	 * @return boolean<br>
	 */
	public static boolean isPrimaryKey(String... columnNames){
		// Every passed name must appear in pkColumns, compared case-sensitively by
		// ArrayUtils.contains, and the first miss returns false. isPrimaryKey("SERVICE_ID") is
		// true, isPrimaryKey("SERVICE_ID","STATUS") stops with false at the second name, and
		// "service_id" gives false. A null element gives false, because pkColumns holds no null. A
		// null varargs array throws NullPointerException on length.
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}// end of for loop
		// With no arguments the loop never runs and true is returned, so an empty name list counts
		// as a primary key.
		return true;
	}
//End of PK utils

	/**
	to store serviceId for Service_Setting 
	*/
	private Long serviceId;
	/**
	to store selfRegistration for Service_Setting 
	*/
	private Boolean selfRegistration;
	/**
	to store signupType for Service_Setting 
	*/
	private Integer signupType;
	/**
	to store status for Service_Setting 
	*/
	private Integer status;
	/**
	to store serviceName for Service_Setting 
	*/
	private String serviceName;
	/**
	to store defaultProfileId for Service_Setting 
	*/
	private Long defaultProfileId;
	/**
	to store defaultPlanId for Service_Setting 
	*/
	private Long defaultPlanId;
	/**
	to store landingPageId for Service_Setting 
	*/
	private Long landingPageId;
	/**
	to store pricingInfo for Service_Setting 
	*/
	private String pricingInfo;
	/**
	to store createdBy for Service_Setting 
	*/
	private Long createdBy;
	/**
	to store modifiedBy for Service_Setting 
	*/
	private Long modifiedBy;
	/**
	to store createdDatetime for Service_Setting 
	*/
	private Long createdDatetime;
	/**
	to store modifiedDatetime for Service_Setting 
	*/
	private Long modifiedDatetime;
	/**
	to store Platform_Service object for service_id
	*/
	private Platform_Service serviceIdBean;
	/**
	to store Profiles object for default_profile_id
	*/
	private Profiles defaultProfileIdBean;
	/**
	to store Service_Plan object for default_plan_id
	*/
	private Service_Plan defaultPlanIdBean;
	/**
	to store Service_Page object for landing_page_id
	*/
	private Service_Page landingPageIdBean;
	/**
	to store MyUsers object for created_by
	*/
	private MyUsers createdByBean;
	/**
	to store MyUsers object for modified_by
	*/
	private MyUsers modifiedByBean;
	/** 
	 * To get the value of the given column for Service_Setting <br>
	 * @return Object, or null for an unknown column 
	 */
	@Override
	public Object get(String columnName){
		// Matches the column name exactly and case-sensitively, then reads the value through its
		// getter, testing names in the same column order as the fields. A name that is not a
		// column and a known column whose value is null both return null, so the result alone
		// cannot tell those two apart.
		if("SERVICE_ID".equals(columnName)){
			return this.getServiceId();
		}
		if("SELF_REGISTRATION".equals(columnName)){
			return this.getSelfRegistration();
		}
		if("SIGNUP_TYPE".equals(columnName)){
			return this.getSignupType();
		}
		if("STATUS".equals(columnName)){
			return this.getStatus();
		}
		if("SERVICE_NAME".equals(columnName)){
			return this.getServiceName();
		}
		if("DEFAULT_PROFILE_ID".equals(columnName)){
			return this.getDefaultProfileId();
		}
		if("DEFAULT_PLAN_ID".equals(columnName)){
			return this.getDefaultPlanId();
		}
		if("LANDING_PAGE_ID".equals(columnName)){
			return this.getLandingPageId();
		}
		if("PRICING_INFO".equals(columnName)){
			return this.getPricingInfo();
		}
		if("CREATED_BY".equals(columnName)){
			return this.getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName)){
			return this.getModifiedBy();
		}
		if("CREATED_DATETIME".equals(columnName)){
			return this.getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName)){
			return this.getModifiedDatetime();
		}
		// Reached for any name not matched above, including null. Each test calls equals on the
		// string constant, so a null name cannot throw.
		return null;
	}
	/** 
	 * To get SERVICE_ID for Service_Setting <br>
	* Primary key field <br> 
	* @return Long 
	 */
	public Long getServiceId(){
		// Null on a fresh or deserialized-without-id object; getPrimaryKey needs it non-null, and
		// equals and hashCode depend on it alone.
		return this.serviceId;
	}
	/** 
	 * To get SELF_REGISTRATION for Service_Setting <br>
	* @return Boolean 
	 */
	public Boolean getSelfRegistration(){
		return this.selfRegistration;
	}
	/** 
	 * To get SIGNUP_TYPE for Service_Setting <br>
	* @return Integer 
	 */
	public Integer getSignupType(){
		return this.signupType;
	}
	/** 
	 * To get STATUS for Service_Setting <br>
	* @return Integer 
	 */
	public Integer getStatus(){
		return this.status;
	}
	/** 
	 * To get SERVICE_NAME for Service_Setting <br>
	* @return String 
	 */
	public String getServiceName(){
		return this.serviceName;
	}
	/** 
	 * To get DEFAULT_PROFILE_ID for Service_Setting <br>
	* @return Long 
	 */
	public Long getDefaultProfileId(){
		return this.defaultProfileId;
	}
	/** 
	 * To get DEFAULT_PLAN_ID for Service_Setting <br>
	* @return Long 
	 */
	public Long getDefaultPlanId(){
		return this.defaultPlanId;
	}
	/** 
	 * To get LANDING_PAGE_ID for Service_Setting <br>
	* @return Long 
	 */
	public Long getLandingPageId(){
		return this.landingPageId;
	}
	/** 
	 * To get PRICING_INFO for Service_Setting <br>
	* @return String 
	 */
	public String getPricingInfo(){
		return this.pricingInfo;
	}
	/** 
	 * To get CREATED_BY for Service_Setting <br>
	* @return Long 
	 */
	public Long getCreatedBy(){
		return this.createdBy;
	}
	/** 
	 * To get MODIFIED_BY for Service_Setting <br>
	* @return Long 
	 */
	public Long getModifiedBy(){
		return this.modifiedBy;
	}
	/** 
	 * To get CREATED_DATETIME for Service_Setting <br>
	* @return Long 
	 */
	public Long getCreatedDatetime(){
		return this.createdDatetime;
	}
	/** 
	 * To get MODIFIED_DATETIME for Service_Setting <br>
	* @return Long 
	 */
	public Long getModifiedDatetime(){
		return this.modifiedDatetime;
	}
	/** 
	* To set SERVICE_ID for Service_Setting <br>
	* Primary key field <br> 
	* @param serviceId Long 
	 */
	public void setServiceId(Long serviceId){
		// Does not touch the cached hash. Once hashCode() has stored a value other than -1, it
		// keeps returning the value computed from the earlier id, while equals compares the new
		// one.
		this.serviceId=serviceId;
	}
	/** 
	* To set SELF_REGISTRATION for Service_Setting <br>
	* @param selfRegistration Boolean 
	 */
	public void setSelfRegistration(Boolean selfRegistration){
		this.selfRegistration=selfRegistration;
	}
	/** 
	* To set SIGNUP_TYPE for Service_Setting <br>
	* @param signupType Integer 
	 */
	public void setSignupType(Integer signupType){
		this.signupType=signupType;
	}
	/** 
	* To set STATUS for Service_Setting <br>
	* @param status Integer 
	 */
	public void setStatus(Integer status){
		this.status=status;
	}
	/** 
	* To set SERVICE_NAME for Service_Setting <br>
	* @param serviceName String 
	 */
	public void setServiceName(String serviceName){
		this.serviceName=serviceName;
	}
	/** 
	* To set DEFAULT_PROFILE_ID for Service_Setting <br>
	* @param defaultProfileId Long 
	 */
	public void setDefaultProfileId(Long defaultProfileId){
		this.defaultProfileId=defaultProfileId;
	}
	/** 
	* To set DEFAULT_PLAN_ID for Service_Setting <br>
	* @param defaultPlanId Long 
	 */
	public void setDefaultPlanId(Long defaultPlanId){
		this.defaultPlanId=defaultPlanId;
	}
	/** 
	* To set LANDING_PAGE_ID for Service_Setting <br>
	* @param landingPageId Long 
	 */
	public void setLandingPageId(Long landingPageId){
		this.landingPageId=landingPageId;
	}
	/** 
	* To set PRICING_INFO for Service_Setting <br>
	* @param pricingInfo String 
	 */
	public void setPricingInfo(String pricingInfo){
		this.pricingInfo=pricingInfo;
	}
	/** 
	* To set CREATED_BY for Service_Setting <br>
	* @param createdBy Long 
	 */
	public void setCreatedBy(Long createdBy){
		this.createdBy=createdBy;
	}
	/** 
	* To set MODIFIED_BY for Service_Setting <br>
	* @param modifiedBy Long 
	 */
	public void setModifiedBy(Long modifiedBy){
		this.modifiedBy=modifiedBy;
	}
	/** 
	* To set CREATED_DATETIME for Service_Setting <br>
	* @param createdDatetime Long 
	 */
	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime=createdDatetime;
	}
	/** 
	* To set MODIFIED_DATETIME for Service_Setting <br>
	* @param modifiedDatetime Long 
	 */
	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime=modifiedDatetime;
	}
	/** 
	* To set Platform_Service for service_id 
	 */
	public void setServiceIdBean(Platform_Service platform_serviceBean){
		// Only stores the reference. It changes neither serviceId nor the dataset's relation
		// index; updateRelations sets this bean and also calls updateRelationIndex.
		this.serviceIdBean=platform_serviceBean;
	}
	/** 
	 * To get Platform_Service for service_id 
	 */
	public Platform_Service getServiceIdBean(){
		return this.serviceIdBean;
	}
	/** 
	* To set Profiles for default_profile_id 
	 */
	public void setDefaultProfileIdBean(Profiles profilesBean){
		this.defaultProfileIdBean=profilesBean;
	}
	/** 
	 * To get Profiles for default_profile_id 
	 */
	public Profiles getDefaultProfileIdBean(){
		return this.defaultProfileIdBean;
	}
	/** 
	* To set Service_Plan for default_plan_id 
	 */
	public void setDefaultPlanIdBean(Service_Plan service_planBean){
		this.defaultPlanIdBean=service_planBean;
	}
	/** 
	 * To get Service_Plan for default_plan_id 
	 */
	public Service_Plan getDefaultPlanIdBean(){
		return this.defaultPlanIdBean;
	}
	/** 
	* To set Service_Page for landing_page_id 
	 */
	public void setLandingPageIdBean(Service_Page service_pageBean){
		this.landingPageIdBean=service_pageBean;
	}
	/** 
	 * To get Service_Page for landing_page_id 
	 */
	public Service_Page getLandingPageIdBean(){
		return this.landingPageIdBean;
	}
	/** 
	* To set MyUsers for created_by 
	 */
	public void setCreatedByBean(MyUsers myusersBean){
		this.createdByBean=myusersBean;
	}
	/** 
	 * To get MyUsers for created_by 
	 */
	public MyUsers getCreatedByBean(){
		return this.createdByBean;
	}
	/** 
	* To set MyUsers for modified_by 
	 */
	public void setModifiedByBean(MyUsers myusersBean){
		this.modifiedByBean=myusersBean;
	}
	/** 
	 * To get MyUsers for modified_by 
	 */
	public MyUsers getModifiedByBean(){
		return this.modifiedByBean;
	}
	/**
	 * Wraps serviceIdEqual in a commons-collections all-of predicate, which holds when every
	 * predicate in the array holds. With this single element, that amounts to SERVICE_ID equality.
	 */
	public static Predicate getPKPredicate(Long serviceId){
		return PredicateUtils.allPredicate(new Predicate[]{serviceIdEqual(serviceId)});
	}
	/**
	 * Copies a Row into this object by column name.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves every field as it was.
		if(row==null){
			return;
		}
		// Checks the row's original table name against Service_Setting before any field is
		// touched, so a row from another table throws IllegalArgumentException and leaves the
		// object unchanged.
		String tableName=row.getOriginalTableName();
		if(!tableName.equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Overwrites each column in turn from the row by name. Each cast expects one exact wrapper
		// type: Long, Boolean, Integer or String. A value of another type, such as an Integer in
		// SERVICE_ID, throws ClassCastException after the earlier columns have already been set,
		// leaving the object partly updated.
		this.setServiceId((Long)row.get("SERVICE_ID"));
		this.setSelfRegistration((Boolean)row.get("SELF_REGISTRATION"));
		this.setSignupType((Integer)row.get("SIGNUP_TYPE"));
		this.setStatus((Integer)row.get("STATUS"));
		this.setServiceName((String)row.get("SERVICE_NAME"));
		this.setDefaultProfileId((Long)row.get("DEFAULT_PROFILE_ID"));
		this.setDefaultPlanId((Long)row.get("DEFAULT_PLAN_ID"));
		this.setLandingPageId((Long)row.get("LANDING_PAGE_ID"));
		this.setPricingInfo((String)row.get("PRICING_INFO"));
		this.setCreatedBy((Long)row.get("CREATED_BY"));
		this.setModifiedBy((Long)row.get("MODIFIED_BY"));
		this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
	}
	/**
	 * Positional counterpart of update(Row): indexes 0 to 12 follow the field order from
	 * SERVICE_ID to MODIFIED_DATETIME. The row's column layout must use that same order, or values
	 * land in the wrong setters or fail their casts.
	 */
	@Override
	public void update(EntityRow entityRow) throws SQLException{
		// As with update(Row), a null input is ignored.
		if(entityRow==null){
			return;
		}
		String tableName=entityRow.getTableName();
		if(!tableName.equals(this.getTableNameInDataBase())){
			// The table name is checked before any index is read, so a mismatch throws and leaves
			// every field unchanged.
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row reports every column present, all thirteen are copied without per-index
		// checks, and a null value at any index overwrites the current field.
		if(entityRow.allColumnValuesPresent()){
			this.setServiceId((Long)entityRow.get(0));
			this.setSelfRegistration((Boolean)entityRow.get(1));
			this.setSignupType((Integer)entityRow.get(2));
			this.setStatus((Integer)entityRow.get(3));
			this.setServiceName((String)entityRow.get(4));
			this.setDefaultProfileId((Long)entityRow.get(5));
			this.setDefaultPlanId((Long)entityRow.get(6));
			this.setLandingPageId((Long)entityRow.get(7));
			this.setPricingInfo((String)entityRow.get(8));
			this.setCreatedBy((Long)entityRow.get(9));
			this.setModifiedBy((Long)entityRow.get(10));
			this.setCreatedDatetime((Long)entityRow.get(11));
			this.setModifiedDatetime((Long)entityRow.get(12));
		}
		else{
			// Partial row: only indexes reported present are copied, and the other fields keep
			// their current values. For example, a row with only index 3 present changes status
			// and nothing else, so this path merges into the existing state rather than replacing
			// it.
			if(entityRow.isColumnValuePresent(0)){
				this.setServiceId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1)){
				this.setSelfRegistration((Boolean)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2)){
				this.setSignupType((Integer)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3)){
				this.setStatus((Integer)entityRow.get(3));
			}
			if(entityRow.isColumnValuePresent(4)){
				this.setServiceName((String)entityRow.get(4));
			}
			if(entityRow.isColumnValuePresent(5)){
				this.setDefaultProfileId((Long)entityRow.get(5));
			}
			if(entityRow.isColumnValuePresent(6)){
				this.setDefaultPlanId((Long)entityRow.get(6));
			}
			if(entityRow.isColumnValuePresent(7)){
				this.setLandingPageId((Long)entityRow.get(7));
			}
			if(entityRow.isColumnValuePresent(8)){
				this.setPricingInfo((String)entityRow.get(8));
			}
			if(entityRow.isColumnValuePresent(9)){
				this.setCreatedBy((Long)entityRow.get(9));
			}
			if(entityRow.isColumnValuePresent(10)){
				this.setModifiedBy((Long)entityRow.get(10));
			}
			if(entityRow.isColumnValuePresent(11)){
				this.setCreatedDatetime((Long)entityRow.get(11));
			}
			if(entityRow.isColumnValuePresent(12)){
				this.setModifiedDatetime((Long)entityRow.get(12));
			}

		}
	}
	public void updateRelations(){
		// Walks the six foreign-key columns in a fixed order and resolves each referenced entity
		// inside parentDataSet. A null id skips its lookup. parentDataSet must be set whenever any
		// of these ids is non-null, since each lookup goes through it.
		Platform_Service serviceSettingFkEntity=null;
		// SERVICE_ID is both this table's own key and a reference to Platform_Service.SERVICE_ID,
		// so this block links the row to the Platform_Service with the same id.
		if(this.serviceId!=null){
			// Chooses the lookup path by asking the target class whether the referenced column is
			// its primary key. If it is, the entity is fetched by entity key; if not, a
			// BeanPredicate on that column is used.
			if(com.zoho.creator.entitymodel.appcreator.Platform_Service.isPrimaryKey("SERVICE_ID")){
				com.zoho.creator.entitymodel.appcreator.Platform_Service.PlatformServiceEntityKey entityKey=new com.zoho.creator.entitymodel.appcreator.Platform_Service.PlatformServiceEntityKey(this.serviceId);	
				// Builds a PlatformServiceEntityKey from the same id, so an id of 42 fetches the
				// Platform_Service keyed by 42 if the dataset holds one.
				serviceSettingFkEntity=(Platform_Service)this.parentDataSet.getEntity("Platform_Service",entityKey);
			}
			else{
				// Predicate path, taken only when SERVICE_ID is not Platform_Service's primary
				// key. It matches on Platform_Service.SERVICE_ID equal to this id.
				BeanPredicate serviceSettingFkPredicate=com.zoho.creator.entitymodel.appcreator.Platform_Service.serviceIdEqual(this.serviceId);
				serviceSettingFkEntity=(Platform_Service)this.parentDataSet.getEntity(serviceSettingFkPredicate);
			}
		}
		// If nothing is found, the bean field keeps its earlier value rather than being cleared,
		// and no relation is registered. If an entity is found, the bean is set and
		// updateRelationIndex records the link under this table's column name SERVICE_ID.
		if(serviceSettingFkEntity!=null){
			this.setServiceIdBean(serviceSettingFkEntity);
			this.parentDataSet.updateRelationIndex(serviceSettingFkEntity,this,"SERVICE_ID");
		}

		// Same pattern for DEFAULT_PROFILE_ID, which refers to Profiles.PROFILE_ID. A hit is
		// stored in defaultProfileIdBean and indexed under DEFAULT_PROFILE_ID.
		Profiles serviceSettingFk1Entity=null;
		if(this.defaultProfileId!=null){
			if(com.zoho.creator.entitymodel.appcreator.Profiles.isPrimaryKey("PROFILE_ID")){
				com.zoho.creator.entitymodel.appcreator.Profiles.ProfilesEntityKey entityKey=new com.zoho.creator.entitymodel.appcreator.Profiles.ProfilesEntityKey(this.defaultProfileId);	
				serviceSettingFk1Entity=(Profiles)this.parentDataSet.getEntity("Profiles",entityKey);
			}
			else{
				BeanPredicate serviceSettingFk1Predicate=com.zoho.creator.entitymodel.appcreator.Profiles.profileIdEqual(this.defaultProfileId);
				serviceSettingFk1Entity=(Profiles)this.parentDataSet.getEntity(serviceSettingFk1Predicate);
			}
		}
		if(serviceSettingFk1Entity!=null){
			this.setDefaultProfileIdBean(serviceSettingFk1Entity);
			this.parentDataSet.updateRelationIndex(serviceSettingFk1Entity,this,"DEFAULT_PROFILE_ID");
		}

		// Same pattern for DEFAULT_PLAN_ID, which refers to Service_Plan.SERVICE_PLAN_ID. A hit is
		// stored in defaultPlanIdBean and indexed under DEFAULT_PLAN_ID.
		Service_Plan serviceSettingFk2Entity=null;
		if(this.defaultPlanId!=null){
			if(com.zoho.creator.entitymodel.appcreator.Service_Plan.isPrimaryKey("SERVICE_PLAN_ID")){
				com.zoho.creator.entitymodel.appcreator.Service_Plan.ServicePlanEntityKey entityKey=new com.zoho.creator.entitymodel.appcreator.Service_Plan.ServicePlanEntityKey(this.defaultPlanId);	
				serviceSettingFk2Entity=(Service_Plan)this.parentDataSet.getEntity("Service_Plan",entityKey);
			}
			else{
				BeanPredicate serviceSettingFk2Predicate=com.zoho.creator.entitymodel.appcreator.Service_Plan.servicePlanIdEqual(this.defaultPlanId);
				serviceSettingFk2Entity=(Service_Plan)this.parentDataSet.getEntity(serviceSettingFk2Predicate);
			}
		}
		if(serviceSettingFk2Entity!=null){
			this.setDefaultPlanIdBean(serviceSettingFk2Entity);
			this.parentDataSet.updateRelationIndex(serviceSettingFk2Entity,this,"DEFAULT_PLAN_ID");
		}

		// Same pattern for LANDING_PAGE_ID, which refers to Service_Page.SERVICE_PAGE_ID. A hit is
		// stored in landingPageIdBean and indexed under LANDING_PAGE_ID.
		Service_Page serviceSettingFk3Entity=null;
		if(this.landingPageId!=null){
			if(com.zoho.creator.entitymodel.appcreator.Service_Page.isPrimaryKey("SERVICE_PAGE_ID")){
				com.zoho.creator.entitymodel.appcreator.Service_Page.ServicePageEntityKey entityKey=new com.zoho.creator.entitymodel.appcreator.Service_Page.ServicePageEntityKey(this.landingPageId);	
				serviceSettingFk3Entity=(Service_Page)this.parentDataSet.getEntity("Service_Page",entityKey);
			}
			else{
				BeanPredicate serviceSettingFk3Predicate=com.zoho.creator.entitymodel.appcreator.Service_Page.servicePageIdEqual(this.landingPageId);
				serviceSettingFk3Entity=(Service_Page)this.parentDataSet.getEntity(serviceSettingFk3Predicate);
			}
		}
		if(serviceSettingFk3Entity!=null){
			this.setLandingPageIdBean(serviceSettingFk3Entity);
			this.parentDataSet.updateRelationIndex(serviceSettingFk3Entity,this,"LANDING_PAGE_ID");
		}

		// Same pattern for CREATED_BY, which refers to MyUsers.USER_ID. A hit is stored in
		// createdByBean and indexed under CREATED_BY.
		MyUsers serviceSettingFk4Entity=null;
		if(this.createdBy!=null){
			if(com.zoho.creator.entitymodel.appcreator.MyUsers.isPrimaryKey("USER_ID")){
				com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey entityKey=new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(this.createdBy);	
				serviceSettingFk4Entity=(MyUsers)this.parentDataSet.getEntity("MyUsers",entityKey);
			}
			else{
				BeanPredicate serviceSettingFk4Predicate=com.zoho.creator.entitymodel.appcreator.MyUsers.userIdEqual(this.createdBy);
				serviceSettingFk4Entity=(MyUsers)this.parentDataSet.getEntity(serviceSettingFk4Predicate);
			}
		}
		if(serviceSettingFk4Entity!=null){
			this.setCreatedByBean(serviceSettingFk4Entity);
			this.parentDataSet.updateRelationIndex(serviceSettingFk4Entity,this,"CREATED_BY");
		}

		// MODIFIED_BY refers to the same MyUsers.USER_ID column. When it holds the same id as
		// createdBy, both lookups use equal keys, and updateRelationIndex runs twice for that
		// user, once under CREATED_BY and once under MODIFIED_BY.
		MyUsers serviceSettingFk5Entity=null;
		if(this.modifiedBy!=null){
			if(com.zoho.creator.entitymodel.appcreator.MyUsers.isPrimaryKey("USER_ID")){
				com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey entityKey=new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(this.modifiedBy);	
				serviceSettingFk5Entity=(MyUsers)this.parentDataSet.getEntity("MyUsers",entityKey);
			}
			else{
				BeanPredicate serviceSettingFk5Predicate=com.zoho.creator.entitymodel.appcreator.MyUsers.userIdEqual(this.modifiedBy);
				serviceSettingFk5Entity=(MyUsers)this.parentDataSet.getEntity(serviceSettingFk5Predicate);
			}
		}
		if(serviceSettingFk5Entity!=null){
			this.setModifiedByBean(serviceSettingFk5Entity);
			this.parentDataSet.updateRelationIndex(serviceSettingFk5Entity,this,"MODIFIED_BY");
		}

	}
	/** 
	To invoke this function at runtime to evaluate this object, set your own custom logic the columnName as key and columnValue as value <br> 
	@param columnName String 
	@param columnValue Object 
	@param criteriaComparator int
	@return boolean 
	 */
	public boolean evaluate(String columnName,Object columnValue,int criteriaComparator){
		// Matches columnName first, then the integer comparator. The cases here give these codes:
		// 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan,
		// 8 in and 9 notIn. The two String columns also take 10 startsWith, 11 endsWith, 12
		// contains and 13 notContains. A code with no case, such as 2 or 3 on any column or 4 on
		// SELF_REGISTRATION, leaves its switch and reaches the final false, as does an unknown
		// column.
		if("SERVICE_ID".equals(columnName)){
			// Codes 0 and 1 pass columnValue uncast. The ordering codes cast it to Long, and codes
			// 8 and 9 cast it to Collection, so a value of another type throws ClassCastException
			// instead of returning false. For example, serviceId 42 with code 5 and value 40L
			// calls greaterThan(42, 40).
			switch(criteriaComparator){
				case 0:{
					return BeanPredicateUtil.equal(this.getServiceId(),columnValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getServiceId(),columnValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(),(Long)columnValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getServiceId(),(Long)columnValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceId(),(Long)columnValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getServiceId(),(Long)columnValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getServiceId(),(Collection)columnValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getServiceId(),(Collection)columnValue);
				}
			}

		}
		else if("SELF_REGISTRATION".equals(columnName)){
			// The Boolean column supports only the equality and membership codes 0, 1, 8 and 9; an
			// ordering or text code returns false rather than throwing.
			switch(criteriaComparator){
				case 0:{
					return BeanPredicateUtil.equal(this.getSelfRegistration(),columnValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getSelfRegistration(),columnValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getSelfRegistration(),(Collection)columnValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getSelfRegistration(),(Collection)columnValue);
				}
			}

		}
		else if("SIGNUP_TYPE".equals(columnName)){
			// SIGNUP_TYPE casts ordering values to Integer, so passing 3L with code 4 throws
			// ClassCastException even though the number would compare. Codes 0 and 1 hand the
			// value to BeanPredicateUtil uncast.
			switch(criteriaComparator){
				case 0:{
					return BeanPredicateUtil.equal(this.getSignupType(),columnValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getSignupType(),columnValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getSignupType(),(Integer)columnValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getSignupType(),(Integer)columnValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getSignupType(),(Integer)columnValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getSignupType(),(Integer)columnValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getSignupType(),(Collection)columnValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getSignupType(),(Collection)columnValue);
				}
			}

		}
		else if("STATUS".equals(columnName)){
			// STATUS follows the same Integer rules as SIGNUP_TYPE.
			switch(criteriaComparator){
				case 0:{
					return BeanPredicateUtil.equal(this.getStatus(),columnValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getStatus(),columnValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)columnValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)columnValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)columnValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)columnValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getStatus(),(Collection)columnValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getStatus(),(Collection)columnValue);
				}
			}

		}
		else if("SERVICE_NAME".equals(columnName)){
			// String columns accept the ordering codes with String values, ordered by whatever
			// BeanPredicateUtil uses for strings, and also the text-matching codes 10 to 13.
			switch(criteriaComparator){
				case 0:{
					return BeanPredicateUtil.equal(this.getServiceName(),columnValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getServiceName(),columnValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceName(),(String)columnValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getServiceName(),(String)columnValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceName(),(String)columnValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getServiceName(),(String)columnValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getServiceName(),(Collection)columnValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getServiceName(),(Collection)columnValue);
				}
				case 10:{
					return BeanPredicateUtil.startsWith(this.getServiceName(),(String)columnValue);
				}
				case 11:{
					return BeanPredicateUtil.endsWith(this.getServiceName(),(String)columnValue);
				}
				case 12:{
					return BeanPredicateUtil.contains(this.getServiceName(),(String)columnValue);
				}
				case 13:{
					return BeanPredicateUtil.notContains(this.getServiceName(),(String)columnValue);
				}
			}

		}
		else if("DEFAULT_PROFILE_ID".equals(columnName)){
			// The remaining Long columns, DEFAULT_PROFILE_ID through MODIFIED_DATETIME, repeat the
			// SERVICE_ID case set: codes 0, 1, 4 to 9 and Long casts for ordering.
			switch(criteriaComparator){
				case 0:{
					return BeanPredicateUtil.equal(this.getDefaultProfileId(),columnValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getDefaultProfileId(),columnValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getDefaultProfileId(),(Long)columnValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getDefaultProfileId(),(Long)columnValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getDefaultProfileId(),(Long)columnValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getDefaultProfileId(),(Long)columnValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getDefaultProfileId(),(Collection)columnValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getDefaultProfileId(),(Collection)columnValue);
				}
			}

		}
		else if("DEFAULT_PLAN_ID".equals(columnName)){
			switch(criteriaComparator){
				case 0:{
					return BeanPredicateUtil.equal(this.getDefaultPlanId(),columnValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getDefaultPlanId(),columnValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getDefaultPlanId(),(Long)columnValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getDefaultPlanId(),(Long)columnValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getDefaultPlanId(),(Long)columnValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getDefaultPlanId(),(Long)columnValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getDefaultPlanId(),(Collection)columnValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getDefaultPlanId(),(Collection)columnValue);
				}
			}

		}
		else if("LANDING_PAGE_ID".equals(columnName)){
			switch(criteriaComparator){
				case 0:{
					return BeanPredicateUtil.equal(this.getLandingPageId(),columnValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getLandingPageId(),columnValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getLandingPageId(),(Long)columnValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getLandingPageId(),(Long)columnValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getLandingPageId(),(Long)columnValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getLandingPageId(),(Long)columnValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getLandingPageId(),(Collection)columnValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getLandingPageId(),(Collection)columnValue);
				}
			}

		}
		else if("PRICING_INFO".equals(columnName)){
			// PRICING_INFO has the same fourteen-case set as SERVICE_NAME, including the
			// text-matching codes 10 to 13.
			switch(criteriaComparator){
				case 0:{
					return BeanPredicateUtil.equal(this.getPricingInfo(),columnValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getPricingInfo(),columnValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getPricingInfo(),(String)columnValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getPricingInfo(),(String)columnValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getPricingInfo(),(String)columnValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getPricingInfo(),(String)columnValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getPricingInfo(),(Collection)columnValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getPricingInfo(),(Collection)columnValue);
				}
				case 10:{
					return BeanPredicateUtil.startsWith(this.getPricingInfo(),(String)columnValue);
				}
				case 11:{
					return BeanPredicateUtil.endsWith(this.getPricingInfo(),(String)columnValue);
				}
				case 12:{
					return BeanPredicateUtil.contains(this.getPricingInfo(),(String)columnValue);
				}
				case 13:{
					return BeanPredicateUtil.notContains(this.getPricingInfo(),(String)columnValue);
				}
			}

		}
		else if("CREATED_BY".equals(columnName)){
			switch(criteriaComparator){
				case 0:{
					return BeanPredicateUtil.equal(this.getCreatedBy(),columnValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getCreatedBy(),columnValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)columnValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)columnValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)columnValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)columnValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)columnValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)columnValue);
				}
			}

		}
		else if("MODIFIED_BY".equals(columnName)){
			switch(criteriaComparator){
				case 0:{
					return BeanPredicateUtil.equal(this.getModifiedBy(),columnValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getModifiedBy(),columnValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)columnValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)columnValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)columnValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)columnValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)columnValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)columnValue);
				}
			}

		}
		else if("CREATED_DATETIME".equals(columnName)){
			switch(criteriaComparator){
				case 0:{
					return BeanPredicateUtil.equal(this.getCreatedDatetime(),columnValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),columnValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)columnValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)columnValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)columnValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)columnValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)columnValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)columnValue);
				}
			}

		}
		else if("MODIFIED_DATETIME".equals(columnName)){
			switch(criteriaComparator){
				case 0:{
					return BeanPredicateUtil.equal(this.getModifiedDatetime(),columnValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),columnValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)columnValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)columnValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)columnValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)columnValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)columnValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)columnValue);
				}
			}

		}
		// Reached for an unknown or null column name, and for a known column whose switch has no
		// case for the given code; both give false.
		return false;
	}
	/**
	 * Identity rests on serviceId alone. The other twelve columns and the beans are ignored, so
	 * two rows that differ only in status are equal. instanceof also admits subclasses. Two
	 * objects whose serviceId are both null are equal.
	 */
	@Override
	public boolean equals(Object object){
		// The null check comes first, so equals(null) returns false without reaching the
		// instanceof test.
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Service_Setting)){
			return false;
		}
		Service_Setting passedService_Setting=(Service_Setting)object;
		{
			// Three cases: when both ids are set they are compared with Long.equals; when exactly
			// one is null the objects are unequal; when both are null the block falls through to
			// true.
			boolean isPassedServiceIdNull=passedService_Setting.getServiceId()==null;
			boolean isThisServiceIdNull=serviceId==null;
			if(!isPassedServiceIdNull && !isThisServiceIdNull){
				if( !passedService_Setting.getServiceId().equals(this.serviceId )){
					return false;
				}
			}
			else if(isPassedServiceIdNull!=isThisServiceIdNull){
				return false;
			}
		}
		return true;
	}
	/**
	 * Computed on the first call and cached in the hashCode field. The result is -1 plus the id's
	 * hash, so serviceId 42 gives 41. Once a value other than -1 is stored, later calls return it
	 * without reading serviceId again. Objects equal by serviceId get equal values, which matches
	 * equals.
	 */
	@Override
	public int hashCode(){
		if(hashCode==-1){
			// With a null id nothing is added, so -1 is returned and the computation runs again on
			// the next call. An id of 0 behaves the same way, because Long.hashCode(0) is 0 and
			// the sum stays -1.
			if(null!=serviceId){
				hashCode+=serviceId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Prints Service_Setting={SERVICE_ID=42,SELF_REGISTRATION=null,...} with all thirteen columns
	 * in field order. A null field prints as null through StringBuilder.append(Object). String
	 * values are neither quoted nor escaped.
	 */
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SERVICE_ID");
		sb.append(equal);
		sb.append(this.getServiceId());
		sb.append(comma);
		sb.append("SELF_REGISTRATION");
		sb.append(equal);
		sb.append(this.getSelfRegistration());
		sb.append(comma);
		sb.append("SIGNUP_TYPE");
		sb.append(equal);
		sb.append(this.getSignupType());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);
		sb.append("SERVICE_NAME");
		sb.append(equal);
		sb.append(this.getServiceName());
		sb.append(comma);
		sb.append("DEFAULT_PROFILE_ID");
		sb.append(equal);
		sb.append(this.getDefaultProfileId());
		sb.append(comma);
		sb.append("DEFAULT_PLAN_ID");
		sb.append(equal);
		sb.append(this.getDefaultPlanId());
		sb.append(comma);
		sb.append("LANDING_PAGE_ID");
		sb.append(equal);
		sb.append(this.getLandingPageId());
		sb.append(comma);
		sb.append("PRICING_INFO");
		sb.append(equal);
		sb.append(this.getPricingInfo());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(this.getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(this.getModifiedBy());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(this.getModifiedDatetime());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * The field order here is the wire format. readExternal must consume the same thirteen entries
	 * in the same order with the same primitive types. For example, serviceId 42 with everything
	 * else null writes 's', an 8-byte long, then twelve 'p' bytes: 21 bytes of data in all. The
	 * beans, parentDataSet and the cached hash are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput objectOutput)throws IOException{
		// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
		if(this.serviceId==null){
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.serviceId);
		}
		if(this.selfRegistration==null){
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			// The Boolean is unboxed and written as a single byte.
			objectOutput.writeBoolean(this.selfRegistration);
		}
		if(this.signupType==null){
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			// The Integer is unboxed and written as four bytes, read back by readInt.
			objectOutput.writeInt(this.signupType);
		}
		if(this.status==null){
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeInt(this.status);
		}
		if(this.serviceName==null){
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			// writeUTF writes modified UTF-8 after a two-byte length, so a serviceName longer than
			// 65535 encoded bytes throws UTFDataFormatException, and the stream is left partly
			// written.
			objectOutput.writeUTF(this.serviceName);
		}
		if(this.defaultProfileId==null){
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.defaultProfileId);
		}
		if(this.defaultPlanId==null){
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.defaultPlanId);
		}
		if(this.landingPageId==null){
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.landingPageId);
		}
		if(this.pricingInfo==null){
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			// pricingInfo is subject to the same 65535-byte writeUTF limit as serviceName.
			objectOutput.writeUTF(this.pricingInfo);
		}
		if(this.createdBy==null){
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.createdBy);
		}
		if(this.modifiedBy==null){
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.modifiedBy);
		}
		if(this.createdDatetime==null){
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.createdDatetime);
		}
		if(this.modifiedDatetime==null){
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.modifiedDatetime);
		}

	}
	/**
	 * Intended for an object from the no-argument constructor. A field whose marker is 'p' is not
	 * assigned, so it keeps the value it already had, which is null on a fresh instance; reading
	 * into an object that already holds values would keep the old value there.
	 */
	@Override
	public void readExternal(ObjectInput objectInput)throws IOException,ClassNotFoundException{
		byte nullIndicator;
		nullIndicator=objectInput.readByte();
		// Any marker other than 'p', not just 's', is taken as value present. Each read must match
		// its write in type and position, or every later field is decoded from the wrong bytes.
		if(nullIndicator!='p'){
			this.serviceId=objectInput.readLong();
		}
		nullIndicator=objectInput.readByte();
		if(nullIndicator!='p'){
			this.selfRegistration=objectInput.readBoolean();
		}
		nullIndicator=objectInput.readByte();
		if(nullIndicator!='p'){
			this.signupType=objectInput.readInt();
		}
		nullIndicator=objectInput.readByte();
		if(nullIndicator!='p'){
			this.status=objectInput.readInt();
		}
		nullIndicator=objectInput.readByte();
		if(nullIndicator!='p'){
			// readUTF reads the two-byte length and modified UTF-8 that writeUTF produced.
			this.serviceName=objectInput.readUTF();
		}
		nullIndicator=objectInput.readByte();
		if(nullIndicator!='p'){
			this.defaultProfileId=objectInput.readLong();
		}
		nullIndicator=objectInput.readByte();
		if(nullIndicator!='p'){
			this.defaultPlanId=objectInput.readLong();
		}
		nullIndicator=objectInput.readByte();
		if(nullIndicator!='p'){
			this.landingPageId=objectInput.readLong();
		}
		nullIndicator=objectInput.readByte();
		if(nullIndicator!='p'){
			this.pricingInfo=objectInput.readUTF();
		}
		nullIndicator=objectInput.readByte();
		if(nullIndicator!='p'){
			this.createdBy=objectInput.readLong();
		}
		nullIndicator=objectInput.readByte();
		if(nullIndicator!='p'){
			this.modifiedBy=objectInput.readLong();
		}
		nullIndicator=objectInput.readByte();
		if(nullIndicator!='p'){
			this.createdDatetime=objectInput.readLong();
		}
		nullIndicator=objectInput.readByte();
		if(nullIndicator!='p'){
			this.modifiedDatetime=objectInput.readLong();
		}
	}
	/** 
		To create BeanPredicate with SERVICE_ID 
	*/
	public static BeanPredicate serviceIdEqual( Long serviceId ){
		// Each factory passes the table name, the column name, the value and a comparator code.
		// Code 0 here is the one evaluate maps to BeanPredicateUtil.equal. The value is passed
		// along as given, null included.
		return new BeanPredicate("Service_Setting","SERVICE_ID",serviceId,0);
	}
	/** 
		To create BeanPredicate with SERVICE_ID 
	*/
	public static BeanPredicate serviceIdGreaterThanOrEqual( Long serviceId ){
		// Code 4, which evaluate maps to greaterThanOrEqual.
		return new BeanPredicate("Service_Setting","SERVICE_ID",serviceId,4);
	}
	/** 
		To create BeanPredicate with SERVICE_ID 
	*/
	public static BeanPredicate serviceIdGreaterThan( Long serviceId ){
		// Code 5, which evaluate maps to greaterThan.
		return new BeanPredicate("Service_Setting","SERVICE_ID",serviceId,5);
	}
	/** 
		To create BeanPredicate with SERVICE_ID 
	*/
	public static BeanPredicate serviceIdIn( List<Long> serviceId ){
		// The In and NotIn variants take a List and use codes 8 and 9, whose cases in evaluate
		// cast the value to Collection.
		return new BeanPredicate("Service_Setting","SERVICE_ID",serviceId,8);
	}
	/** 
		To create BeanPredicate with SERVICE_ID 
	*/
	public static BeanPredicate serviceIdLessThanOrEqual( Long serviceId ){
		// Code 6, which evaluate maps to lessThanOrEqual.
		return new BeanPredicate("Service_Setting","SERVICE_ID",serviceId,6);
	}
	/** 
		To create BeanPredicate with SERVICE_ID 
	*/
	public static BeanPredicate serviceIdLessThan( Long serviceId ){
		// Code 7, which evaluate maps to lessThan.
		return new BeanPredicate("Service_Setting","SERVICE_ID",serviceId,7);
	}
	/** 
		To create BeanPredicate with SERVICE_ID 
	*/
	public static BeanPredicate serviceIdNotEqual( Long serviceId ){
		// Code 1, which evaluate maps to notEqual.
		return new BeanPredicate("Service_Setting","SERVICE_ID",serviceId,1);
	}
	/** 
		To create BeanPredicate with SERVICE_ID 
	*/
	public static BeanPredicate serviceIdNotIn( List<Long> serviceId ){
		return new BeanPredicate("Service_Setting","SERVICE_ID",serviceId,9);
	}
	/** 
		To create BeanPredicate with SELF_REGISTRATION 
	*/
	public static BeanPredicate selfRegistrationEqual( Boolean selfRegistration ){
		// The Boolean column gets only equality and membership factories, matching the four codes
		// evaluate handles for SELF_REGISTRATION.
		return new BeanPredicate("Service_Setting","SELF_REGISTRATION",selfRegistration,0);
	}
	/** 
		To create BeanPredicate with SELF_REGISTRATION 
	*/
	public static BeanPredicate selfRegistrationIn( List<Boolean> selfRegistration ){
		return new BeanPredicate("Service_Setting","SELF_REGISTRATION",selfRegistration,8);
	}
	/** 
		To create BeanPredicate with SELF_REGISTRATION 
	*/
	public static BeanPredicate selfRegistrationNotEqual( Boolean selfRegistration ){
		return new BeanPredicate("Service_Setting","SELF_REGISTRATION",selfRegistration,1);
	}
	/** 
		To create BeanPredicate with SELF_REGISTRATION 
	*/
	public static BeanPredicate selfRegistrationNotIn( List<Boolean> selfRegistration ){
		return new BeanPredicate("Service_Setting","SELF_REGISTRATION",selfRegistration,9);
	}
	/** 
		To create BeanPredicate with SIGNUP_TYPE 
	*/
	public static BeanPredicate signupTypeEqual( Integer signupType ){
		// Same eight-factory layout as SERVICE_ID, with Integer values to match the Integer casts
		// in evaluate.
		return new BeanPredicate("Service_Setting","SIGNUP_TYPE",signupType,0);
	}
	/** 
		To create BeanPredicate with SIGNUP_TYPE 
	*/
	public static BeanPredicate signupTypeGreaterThanOrEqual( Integer signupType ){
		return new BeanPredicate("Service_Setting","SIGNUP_TYPE",signupType,4);
	}
	/** 
		To create BeanPredicate with SIGNUP_TYPE 
	*/
	public static BeanPredicate signupTypeGreaterThan( Integer signupType ){
		return new BeanPredicate("Service_Setting","SIGNUP_TYPE",signupType,5);
	}
	/** 
		To create BeanPredicate with SIGNUP_TYPE 
	*/
	public static BeanPredicate signupTypeIn( List<Integer> signupType ){
		return new BeanPredicate("Service_Setting","SIGNUP_TYPE",signupType,8);
	}
	/** 
		To create BeanPredicate with SIGNUP_TYPE 
	*/
	public static BeanPredicate signupTypeLessThanOrEqual( Integer signupType ){
		return new BeanPredicate("Service_Setting","SIGNUP_TYPE",signupType,6);
	}
	/** 
		To create BeanPredicate with SIGNUP_TYPE 
	*/
	public static BeanPredicate signupTypeLessThan( Integer signupType ){
		return new BeanPredicate("Service_Setting","SIGNUP_TYPE",signupType,7);
	}
	/** 
		To create BeanPredicate with SIGNUP_TYPE 
	*/
	public static BeanPredicate signupTypeNotEqual( Integer signupType ){
		return new BeanPredicate("Service_Setting","SIGNUP_TYPE",signupType,1);
	}
	/** 
		To create BeanPredicate with SIGNUP_TYPE 
	*/
	public static BeanPredicate signupTypeNotIn( List<Integer> signupType ){
		return new BeanPredicate("Service_Setting","SIGNUP_TYPE",signupType,9);
	}
	/** 
		To create BeanPredicate with STATUS 
	*/
	public static BeanPredicate statusEqual( Integer status ){
		// STATUS repeats the SIGNUP_TYPE factories with the same codes.
		return new BeanPredicate("Service_Setting","STATUS",status,0);
	}
	/** 
		To create BeanPredicate with STATUS 
	*/
	public static BeanPredicate statusGreaterThanOrEqual( Integer status ){
		return new BeanPredicate("Service_Setting","STATUS",status,4);
	}
	/** 
		To create BeanPredicate with STATUS 
	*/
	public static BeanPredicate statusGreaterThan( Integer status ){
		return new BeanPredicate("Service_Setting","STATUS",status,5);
	}
	/** 
		To create BeanPredicate with STATUS 
	*/
	public static BeanPredicate statusIn( List<Integer> status ){
		return new BeanPredicate("Service_Setting","STATUS",status,8);
	}
	/** 
		To create BeanPredicate with STATUS 
	*/
	public static BeanPredicate statusLessThanOrEqual( Integer status ){
		return new BeanPredicate("Service_Setting","STATUS",status,6);
	}
	/** 
		To create BeanPredicate with STATUS 
	*/
	public static BeanPredicate statusLessThan( Integer status ){
		return new BeanPredicate("Service_Setting","STATUS",status,7);
	}
	/** 
		To create BeanPredicate with STATUS 
	*/
	public static BeanPredicate statusNotEqual( Integer status ){
		return new BeanPredicate("Service_Setting","STATUS",status,1);
	}
	/** 
		To create BeanPredicate with STATUS 
	*/
	public static BeanPredicate statusNotIn( List<Integer> status ){
		return new BeanPredicate("Service_Setting","STATUS",status,9);
	}
	/** 
		To create BeanPredicate with SERVICE_NAME 
	*/
	public static BeanPredicate serviceNameContains( String serviceName ){
		// String columns add text factories: contains uses 12, endsWith 11, notContains 13 and
		// startsWith 10, in the same numbering evaluate uses.
		return new BeanPredicate("Service_Setting","SERVICE_NAME",serviceName,12);
	}
	/** 
		To create BeanPredicate with SERVICE_NAME 
	*/
	public static BeanPredicate serviceNameEndsWith( String serviceName ){
		return new BeanPredicate("Service_Setting","SERVICE_NAME",serviceName,11);
	}
	/** 
		To create BeanPredicate with SERVICE_NAME 
	*/
	public static BeanPredicate serviceNameNotContains( String serviceName ){
		return new BeanPredicate("Service_Setting","SERVICE_NAME",serviceName,13);
	}
	/** 
		To create BeanPredicate with SERVICE_NAME 
	*/
	public static BeanPredicate serviceNameStartsWith( String serviceName ){
		return new BeanPredicate("Service_Setting","SERVICE_NAME",serviceName,10);
	}
	/** 
		To create BeanPredicate with SERVICE_NAME 
	*/
	public static BeanPredicate serviceNameEqual( String serviceName ){
		return new BeanPredicate("Service_Setting","SERVICE_NAME",serviceName,0);
	}
	/** 
		To create BeanPredicate with SERVICE_NAME 
	*/
	public static BeanPredicate serviceNameIn( List<String> serviceName ){
		return new BeanPredicate("Service_Setting","SERVICE_NAME",serviceName,8);
	}
	/** 
		To create BeanPredicate with SERVICE_NAME 
	*/
	public static BeanPredicate serviceNameNotEqual( String serviceName ){
		return new BeanPredicate("Service_Setting","SERVICE_NAME",serviceName,1);
	}
	/** 
		To create BeanPredicate with SERVICE_NAME 
	*/
	public static BeanPredicate serviceNameNotIn( List<String> serviceName ){
		return new BeanPredicate("Service_Setting","SERVICE_NAME",serviceName,9);
	}
	/** 
		To create BeanPredicate with DEFAULT_PROFILE_ID 
	*/
	public static BeanPredicate defaultProfileIdEqual( Long defaultProfileId ){
		// The Long foreign-key and audit columns from here on repeat the SERVICE_ID factory codes,
		// each bound to its own column name.
		return new BeanPredicate("Service_Setting","DEFAULT_PROFILE_ID",defaultProfileId,0);
	}
	/** 
		To create BeanPredicate with DEFAULT_PROFILE_ID 
	*/
	public static BeanPredicate defaultProfileIdGreaterThanOrEqual( Long defaultProfileId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PROFILE_ID",defaultProfileId,4);
	}
	/** 
		To create BeanPredicate with DEFAULT_PROFILE_ID 
	*/
	public static BeanPredicate defaultProfileIdGreaterThan( Long defaultProfileId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PROFILE_ID",defaultProfileId,5);
	}
	/** 
		To create BeanPredicate with DEFAULT_PROFILE_ID 
	*/
	public static BeanPredicate defaultProfileIdIn( List<Long> defaultProfileId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PROFILE_ID",defaultProfileId,8);
	}
	/** 
		To create BeanPredicate with DEFAULT_PROFILE_ID 
	*/
	public static BeanPredicate defaultProfileIdLessThanOrEqual( Long defaultProfileId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PROFILE_ID",defaultProfileId,6);
	}
	/** 
		To create BeanPredicate with DEFAULT_PROFILE_ID 
	*/
	public static BeanPredicate defaultProfileIdLessThan( Long defaultProfileId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PROFILE_ID",defaultProfileId,7);
	}
	/** 
		To create BeanPredicate with DEFAULT_PROFILE_ID 
	*/
	public static BeanPredicate defaultProfileIdNotEqual( Long defaultProfileId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PROFILE_ID",defaultProfileId,1);
	}
	/** 
		To create BeanPredicate with DEFAULT_PROFILE_ID 
	*/
	public static BeanPredicate defaultProfileIdNotIn( List<Long> defaultProfileId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PROFILE_ID",defaultProfileId,9);
	}
	/** 
		To create BeanPredicate with DEFAULT_PLAN_ID 
	*/
	public static BeanPredicate defaultPlanIdEqual( Long defaultPlanId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PLAN_ID",defaultPlanId,0);
	}
	/** 
		To create BeanPredicate with DEFAULT_PLAN_ID 
	*/
	public static BeanPredicate defaultPlanIdGreaterThanOrEqual( Long defaultPlanId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PLAN_ID",defaultPlanId,4);
	}
	/** 
		To create BeanPredicate with DEFAULT_PLAN_ID 
	*/
	public static BeanPredicate defaultPlanIdGreaterThan( Long defaultPlanId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PLAN_ID",defaultPlanId,5);
	}
	/** 
		To create BeanPredicate with DEFAULT_PLAN_ID 
	*/
	public static BeanPredicate defaultPlanIdIn( List<Long> defaultPlanId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PLAN_ID",defaultPlanId,8);
	}
	/** 
		To create BeanPredicate with DEFAULT_PLAN_ID 
	*/
	public static BeanPredicate defaultPlanIdLessThanOrEqual( Long defaultPlanId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PLAN_ID",defaultPlanId,6);
	}
	/** 
		To create BeanPredicate with DEFAULT_PLAN_ID 
	*/
	public static BeanPredicate defaultPlanIdLessThan( Long defaultPlanId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PLAN_ID",defaultPlanId,7);
	}
	/** 
		To create BeanPredicate with DEFAULT_PLAN_ID 
	*/
	public static BeanPredicate defaultPlanIdNotEqual( Long defaultPlanId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PLAN_ID",defaultPlanId,1);
	}
	/** 
		To create BeanPredicate with DEFAULT_PLAN_ID 
	*/
	public static BeanPredicate defaultPlanIdNotIn( List<Long> defaultPlanId ){
		return new BeanPredicate("Service_Setting","DEFAULT_PLAN_ID",defaultPlanId,9);
	}
	/** 
		To create BeanPredicate with LANDING_PAGE_ID 
	*/
	public static BeanPredicate landingPageIdEqual( Long landingPageId ){
		return new BeanPredicate("Service_Setting","LANDING_PAGE_ID",landingPageId,0);
	}
	/** 
		To create BeanPredicate with LANDING_PAGE_ID 
	*/
	public static BeanPredicate landingPageIdGreaterThanOrEqual( Long landingPageId ){
		return new BeanPredicate("Service_Setting","LANDING_PAGE_ID",landingPageId,4);
	}
	/** 
		To create BeanPredicate with LANDING_PAGE_ID 
	*/
	public static BeanPredicate landingPageIdGreaterThan( Long landingPageId ){
		return new BeanPredicate("Service_Setting","LANDING_PAGE_ID",landingPageId,5);
	}
	/** 
		To create BeanPredicate with LANDING_PAGE_ID 
	*/
	public static BeanPredicate landingPageIdIn( List<Long> landingPageId ){
		return new BeanPredicate("Service_Setting","LANDING_PAGE_ID",landingPageId,8);
	}
	/** 
		To create BeanPredicate with LANDING_PAGE_ID 
	*/
	public static BeanPredicate landingPageIdLessThanOrEqual( Long landingPageId ){
		return new BeanPredicate("Service_Setting","LANDING_PAGE_ID",landingPageId,6);
	}
	/** 
		To create BeanPredicate with LANDING_PAGE_ID 
	*/
	public static BeanPredicate landingPageIdLessThan( Long landingPageId ){
		return new BeanPredicate("Service_Setting","LANDING_PAGE_ID",landingPageId,7);
	}
	/** 
		To create BeanPredicate with LANDING_PAGE_ID 
	*/
	public static BeanPredicate landingPageIdNotEqual( Long landingPageId ){
		return new BeanPredicate("Service_Setting","LANDING_PAGE_ID",landingPageId,1);
	}
	/** 
		To create BeanPredicate with LANDING_PAGE_ID 
	*/
	public static BeanPredicate landingPageIdNotIn( List<Long> landingPageId ){
		return new BeanPredicate("Service_Setting","LANDING_PAGE_ID",landingPageId,9);
	}
	/** 
		To create BeanPredicate with PRICING_INFO 
	*/
	public static BeanPredicate pricingInfoContains( String pricingInfo ){
		// PRICING_INFO repeats the SERVICE_NAME factory set, text codes 10 to 13 included.
		return new BeanPredicate("Service_Setting","PRICING_INFO",pricingInfo,12);
	}
	/** 
		To create BeanPredicate with PRICING_INFO 
	*/
	public static BeanPredicate pricingInfoEndsWith( String pricingInfo ){
		return new BeanPredicate("Service_Setting","PRICING_INFO",pricingInfo,11);
	}
	/** 
		To create BeanPredicate with PRICING_INFO 
	*/
	public static BeanPredicate pricingInfoNotContains( String pricingInfo ){
		return new BeanPredicate("Service_Setting","PRICING_INFO",pricingInfo,13);
	}
	/** 
		To create BeanPredicate with PRICING_INFO 
	*/
	public static BeanPredicate pricingInfoStartsWith( String pricingInfo ){
		return new BeanPredicate("Service_Setting","PRICING_INFO",pricingInfo,10);
	}
	/** 
		To create BeanPredicate with PRICING_INFO 
	*/
	public static BeanPredicate pricingInfoEqual( String pricingInfo ){
		return new BeanPredicate("Service_Setting","PRICING_INFO",pricingInfo,0);
	}
	/** 
		To create BeanPredicate with PRICING_INFO 
	*/
	public static BeanPredicate pricingInfoIn( List<String> pricingInfo ){
		return new BeanPredicate("Service_Setting","PRICING_INFO",pricingInfo,8);
	}
	/** 
		To create BeanPredicate with PRICING_INFO 
	*/
	public static BeanPredicate pricingInfoNotEqual( String pricingInfo ){
		return new BeanPredicate("Service_Setting","PRICING_INFO",pricingInfo,1);
	}
	/** 
		To create BeanPredicate with PRICING_INFO 
	*/
	public static BeanPredicate pricingInfoNotIn( List<String> pricingInfo ){
		return new BeanPredicate("Service_Setting","PRICING_INFO",pricingInfo,9);
	}
	/** 
		To create BeanPredicate with CREATED_BY 
	*/
	public static BeanPredicate createdByEqual( Long createdBy ){
		return new BeanPredicate("Service_Setting","CREATED_BY",createdBy,0);
	}
	/** 
		To create BeanPredicate with CREATED_BY 
	*/
	public static BeanPredicate createdByGreaterThanOrEqual( Long createdBy ){
		return new BeanPredicate("Service_Setting","CREATED_BY",createdBy,4);
	}
	/** 
		To create BeanPredicate with CREATED_BY 
	*/
	public static BeanPredicate createdByGreaterThan( Long createdBy ){
		return new BeanPredicate("Service_Setting","CREATED_BY",createdBy,5);
	}
	/** 
		To create BeanPredicate with CREATED_BY 
	*/
	public static BeanPredicate createdByIn( List<Long> createdBy ){
		return new BeanPredicate("Service_Setting","CREATED_BY",createdBy,8);
	}
	/** 
		To create BeanPredicate with CREATED_BY 
	*/
	public static BeanPredicate createdByLessThanOrEqual( Long createdBy ){
		return new BeanPredicate("Service_Setting","CREATED_BY",createdBy,6);
	}
	/** 
		To create BeanPredicate with CREATED_BY 
	*/
	public static BeanPredicate createdByLessThan( Long createdBy ){
		return new BeanPredicate("Service_Setting","CREATED_BY",createdBy,7);
	}
	/** 
		To create BeanPredicate with CREATED_BY 
	*/
	public static BeanPredicate createdByNotEqual( Long createdBy ){
		return new BeanPredicate("Service_Setting","CREATED_BY",createdBy,1);
	}
	/** 
		To create BeanPredicate with CREATED_BY 
	*/
	public static BeanPredicate createdByNotIn( List<Long> createdBy ){
		return new BeanPredicate("Service_Setting","CREATED_BY",createdBy,9);
	}
	/** 
		To create BeanPredicate with MODIFIED_BY 
	*/
	public static BeanPredicate modifiedByEqual( Long modifiedBy ){
		return new BeanPredicate("Service_Setting","MODIFIED_BY",modifiedBy,0);
	}
	/** 
		To create BeanPredicate with MODIFIED_BY 
	*/
	public static BeanPredicate modifiedByGreaterThanOrEqual( Long modifiedBy ){
		return new BeanPredicate("Service_Setting","MODIFIED_BY",modifiedBy,4);
	}
	/** 
		To create BeanPredicate with MODIFIED_BY 
	*/
	public static BeanPredicate modifiedByGreaterThan( Long modifiedBy ){
		return new BeanPredicate("Service_Setting","MODIFIED_BY",modifiedBy,5);
	}
	/** 
		To create BeanPredicate with MODIFIED_BY 
	*/
	public static BeanPredicate modifiedByIn( List<Long> modifiedBy ){
		return new BeanPredicate("Service_Setting","MODIFIED_BY",modifiedBy,8);
	}
	/** 
		To create BeanPredicate with MODIFIED_BY 
	*/
	public static BeanPredicate modifiedByLessThanOrEqual( Long modifiedBy ){
		return new BeanPredicate("Service_Setting","MODIFIED_BY",modifiedBy,6);
	}
	/** 
		To create BeanPredicate with MODIFIED_BY 
	*/
	public static BeanPredicate modifiedByLessThan( Long modifiedBy ){
		return new BeanPredicate("Service_Setting","MODIFIED_BY",modifiedBy,7);
	}
	/** 
		To create BeanPredicate with MODIFIED_BY 
	*/
	public static BeanPredicate modifiedByNotEqual( Long modifiedBy ){
		return new BeanPredicate("Service_Setting","MODIFIED_BY",modifiedBy,1);
	}
	/** 
		To create BeanPredicate with MODIFIED_BY 
	*/
	public static BeanPredicate modifiedByNotIn( List<Long> modifiedBy ){
		return new BeanPredicate("Service_Setting","MODIFIED_BY",modifiedBy,9);
	}
	/** 
		To create BeanPredicate with CREATED_DATETIME 
	*/
	public static BeanPredicate createdDatetimeEqual( Long createdDatetime ){
		// The datetime columns are plain Long values here, so the ordering factories compare them
		// numerically, the same way as the id columns.
		return new BeanPredicate("Service_Setting","CREATED_DATETIME",createdDatetime,0);
	}
	/** 
		To create BeanPredicate with CREATED_DATETIME 
	*/
	public static BeanPredicate createdDatetimeGreaterThanOrEqual( Long createdDatetime ){
		return new BeanPredicate("Service_Setting","CREATED_DATETIME",createdDatetime,4);
	}
	/** 
		To create BeanPredicate with CREATED_DATETIME 
	*/
	public static BeanPredicate createdDatetimeGreaterThan( Long createdDatetime ){
		return new BeanPredicate("Service_Setting","CREATED_DATETIME",createdDatetime,5);
	}
	/** 
		To create BeanPredicate with CREATED_DATETIME 
	*/
	public static BeanPredicate createdDatetimeIn( List<Long> createdDatetime ){
		return new BeanPredicate("Service_Setting","CREATED_DATETIME",createdDatetime,8);
	}
	/** 
		To create BeanPredicate with CREATED_DATETIME 
	*/
	public static BeanPredicate createdDatetimeLessThanOrEqual( Long createdDatetime ){
		return new BeanPredicate("Service_Setting","CREATED_DATETIME",createdDatetime,6);
	}
	/** 
		To create BeanPredicate with CREATED_DATETIME 
	*/
	public static BeanPredicate createdDatetimeLessThan( Long createdDatetime ){
		return new BeanPredicate("Service_Setting","CREATED_DATETIME",createdDatetime,7);
	}
	/** 
		To create BeanPredicate with CREATED_DATETIME 
	*/
	public static BeanPredicate createdDatetimeNotEqual( Long createdDatetime ){
		return new BeanPredicate("Service_Setting","CREATED_DATETIME",createdDatetime,1);
	}
	/** 
		To create BeanPredicate with CREATED_DATETIME 
	*/
	public static BeanPredicate createdDatetimeNotIn( List<Long> createdDatetime ){
		return new BeanPredicate("Service_Setting","CREATED_DATETIME",createdDatetime,9);
	}
	/** 
		To create BeanPredicate with MODIFIED_DATETIME 
	*/
	public static BeanPredicate modifiedDatetimeEqual( Long modifiedDatetime ){
		return new BeanPredicate("Service_Setting","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	/** 
		To create BeanPredicate with MODIFIED_DATETIME 
	*/
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual( Long modifiedDatetime ){
		return new BeanPredicate("Service_Setting","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	/** 
		To create BeanPredicate with MODIFIED_DATETIME 
	*/
	public static BeanPredicate modifiedDatetimeGreaterThan( Long modifiedDatetime ){
		return new BeanPredicate("Service_Setting","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	/** 
		To create BeanPredicate with MODIFIED_DATETIME 
	*/
	public static BeanPredicate modifiedDatetimeIn( List<Long> modifiedDatetime ){
		return new BeanPredicate("Service_Setting","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	/** 
		To create BeanPredicate with MODIFIED_DATETIME 
	*/
	public static BeanPredicate modifiedDatetimeLessThanOrEqual( Long modifiedDatetime ){
		return new BeanPredicate("Service_Setting","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	/** 
		To create BeanPredicate with MODIFIED_DATETIME 
	*/
	public static BeanPredicate modifiedDatetimeLessThan( Long modifiedDatetime ){
		return new BeanPredicate("Service_Setting","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	/** 
		To create BeanPredicate with MODIFIED_DATETIME 
	*/
	public static BeanPredicate modifiedDatetimeNotEqual( Long modifiedDatetime ){
		return new BeanPredicate("Service_Setting","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	/** 
		To create BeanPredicate with MODIFIED_DATETIME 
	*/
	public static BeanPredicate modifiedDatetimeNotIn( List<Long> modifiedDatetime ){
		return new BeanPredicate("Service_Setting","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	/** 
		To get SERVICE_ID 
	*/
	public static Join getServiceIdJoin( int joinType ){
		// Forward join: Platform_Service is the first table and Service_Setting the second, and
		// joinType is passed to Join unchanged. The base columns are named from Platform_Service
		// and the ref columns from Service_Setting; here both are SERVICE_ID.
		String[] baseColumns={"SERVICE_ID"};
		String[] refColumns={"SERVICE_ID"};
		return new Join("Platform_Service","Service_Setting",baseColumns,refColumns,joinType);
	} 
	/** 
		To reverse join SERVICE_ID 
	*/
	public static Join getReversedServiceIdJoin( int joinType ){
		String[] refColumns={"SERVICE_ID"};
		String[] baseColumns={"SERVICE_ID"};
		// The reversed form swaps the table arguments, so Service_Setting comes first, and the
		// column arrays swap with them.
		return new Join("Service_Setting","Platform_Service",baseColumns,refColumns,joinType);
	} 
	/** 
		To get SERVICE_ID  with table aliases
	*/
	public static Join getServiceIdJoin( int joinType ,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"SERVICE_ID"};
		String[] refColumns={"SERVICE_ID"};
		Table baseTable;
		// A null or empty alias gives the plain table name; any other string becomes the alias of
		// Platform_Service.
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table("Platform_Service");
		}
		else{
			baseTable=new Table("Platform_Service",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table("Service_Setting");
		}
		else{
			refTable=new Table("Service_Setting",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	/** 
		To reverse join SERVICE_ID with table aliases 
	*/
	public static Join getReversedServiceIdJoin( int joinType ,String baseTableAlias,String refTableAlias){
		// In the reversed alias form, baseTableAlias names Service_Setting and refTableAlias names
		// Platform_Service, the opposite of the forward form with the same parameter names.
		String[] refColumns={"SERVICE_ID"};
		String[] baseColumns={"SERVICE_ID"};
		Table refTable;
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table("Platform_Service");
		}
		else{
			refTable=new Table("Platform_Service",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table("Service_Setting");
		}
		else{
			baseTable=new Table("Service_Setting",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	/** 
		To get DEFAULT_PROFILE_ID 
	*/
	public static Join getDefaultProfileIdJoin( int joinType ){
		// Pairs Profiles.PROFILE_ID with Service_Setting.DEFAULT_PROFILE_ID. The two column names
		// differ, unlike in the SERVICE_ID join.
		String[] baseColumns={"PROFILE_ID"};
		String[] refColumns={"DEFAULT_PROFILE_ID"};
		return new Join("Profiles","Service_Setting",baseColumns,refColumns,joinType);
	} 
	/** 
		To reverse join DEFAULT_PROFILE_ID 
	*/
	public static Join getReversedDefaultProfileIdJoin( int joinType ){
		// Reversed, DEFAULT_PROFILE_ID becomes the base column on Service_Setting and PROFILE_ID
		// the ref column on Profiles.
		String[] refColumns={"PROFILE_ID"};
		String[] baseColumns={"DEFAULT_PROFILE_ID"};
		return new Join("Service_Setting","Profiles",baseColumns,refColumns,joinType);
	} 
	/** 
		To get DEFAULT_PROFILE_ID  with table aliases
	*/
	public static Join getDefaultProfileIdJoin( int joinType ,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"PROFILE_ID"};
		String[] refColumns={"DEFAULT_PROFILE_ID"};
		Table baseTable;
		// The alias rules match the SERVICE_ID join: null or empty means no alias on Profiles.
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table("Profiles");
		}
		else{
			baseTable=new Table("Profiles",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table("Service_Setting");
		}
		else{
			refTable=new Table("Service_Setting",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	/** 
		To reverse join DEFAULT_PROFILE_ID with table aliases 
	*/
	public static Join getReversedDefaultProfileIdJoin( int joinType ,String baseTableAlias,String refTableAlias){
		// baseTableAlias applies to Service_Setting and refTableAlias to Profiles here.
		String[] refColumns={"PROFILE_ID"};
		String[] baseColumns={"DEFAULT_PROFILE_ID"};
		Table refTable;
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table("Profiles");
		}
		else{
			refTable=new Table("Profiles",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table("Service_Setting");
		}
		else{
			baseTable=new Table("Service_Setting",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	/** 
		To get DEFAULT_PLAN_ID 
	*/
	public static Join getDefaultPlanIdJoin( int joinType ){
		// Pairs Service_Plan.SERVICE_PLAN_ID with Service_Setting.DEFAULT_PLAN_ID, the same link
		// updateRelations resolves into defaultPlanIdBean.
		String[] baseColumns={"SERVICE_PLAN_ID"};
		String[] refColumns={"DEFAULT_PLAN_ID"};
		return new Join("Service_Plan","Service_Setting",baseColumns,refColumns,joinType);
	} 
	/** 
		To reverse join DEFAULT_PLAN_ID 
	*/
	public static Join getReversedDefaultPlanIdJoin( int joinType ){
		// Reversed, Service_Setting.DEFAULT_PLAN_ID is the base column.
		String[] refColumns={"SERVICE_PLAN_ID"};
		String[] baseColumns={"DEFAULT_PLAN_ID"};
		return new Join("Service_Setting","Service_Plan",baseColumns,refColumns,joinType);
	} 
	/** 
		To get DEFAULT_PLAN_ID  with table aliases
	*/
	public static Join getDefaultPlanIdJoin( int joinType ,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"SERVICE_PLAN_ID"};
		String[] refColumns={"DEFAULT_PLAN_ID"};
		Table baseTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table("Service_Plan");
		}
		else{
			baseTable=new Table("Service_Plan",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table("Service_Setting");
		}
		else{
			refTable=new Table("Service_Setting",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	/** 
		To reverse join DEFAULT_PLAN_ID with table aliases 
	*/
	public static Join getReversedDefaultPlanIdJoin( int joinType ,String baseTableAlias,String refTableAlias){
		// baseTableAlias applies to Service_Setting and refTableAlias to Service_Plan here.
		String[] refColumns={"SERVICE_PLAN_ID"};
		String[] baseColumns={"DEFAULT_PLAN_ID"};
		Table refTable;
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table("Service_Plan");
		}
		else{
			refTable=new Table("Service_Plan",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table("Service_Setting");
		}
		else{
			baseTable=new Table("Service_Setting",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	/** 
		To get LANDING_PAGE_ID 
	*/
	public static Join getLandingPageIdJoin( int joinType ){
		// Pairs Service_Page.SERVICE_PAGE_ID with Service_Setting.LANDING_PAGE_ID, the same link
		// updateRelations resolves into landingPageIdBean.
		String[] baseColumns={"SERVICE_PAGE_ID"};
		String[] refColumns={"LANDING_PAGE_ID"};
		return new Join("Service_Page","Service_Setting",baseColumns,refColumns,joinType);
	} 
	/** 
		To reverse join LANDING_PAGE_ID 
	*/
	public static Join getReversedLandingPageIdJoin( int joinType ){
		// Reversed, Service_Setting.LANDING_PAGE_ID is the base column.
		String[] refColumns={"SERVICE_PAGE_ID"};
		String[] baseColumns={"LANDING_PAGE_ID"};
		return new Join("Service_Setting","Service_Page",baseColumns,refColumns,joinType);
	} 
	/** 
		To get LANDING_PAGE_ID  with table aliases
	*/
	public static Join getLandingPageIdJoin( int joinType ,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"SERVICE_PAGE_ID"};
		String[] refColumns={"LANDING_PAGE_ID"};
		Table baseTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table("Service_Page");
		}
		else{
			baseTable=new Table("Service_Page",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table("Service_Setting");
		}
		else{
			refTable=new Table("Service_Setting",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	/** 
		To reverse join LANDING_PAGE_ID with table aliases 
	*/
	public static Join getReversedLandingPageIdJoin( int joinType ,String baseTableAlias,String refTableAlias){
		// baseTableAlias applies to Service_Setting and refTableAlias to Service_Page here.
		String[] refColumns={"SERVICE_PAGE_ID"};
		String[] baseColumns={"LANDING_PAGE_ID"};
		Table refTable;
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table("Service_Page");
		}
		else{
			refTable=new Table("Service_Page",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table("Service_Setting");
		}
		else{
			baseTable=new Table("Service_Setting",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	/** 
		To get CREATED_BY 
	*/
	public static Join getCreatedByJoin( int joinType ){
		// Pairs MyUsers.USER_ID with Service_Setting.CREATED_BY.
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"CREATED_BY"};
		return new Join("MyUsers","Service_Setting",baseColumns,refColumns,joinType);
	} 
	/** 
		To reverse join CREATED_BY 
	*/
	public static Join getReversedCreatedByJoin( int joinType ){
		// Reversed, Service_Setting.CREATED_BY is the base column and MyUsers.USER_ID the ref
		// column.
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"CREATED_BY"};
		return new Join("Service_Setting","MyUsers",baseColumns,refColumns,joinType);
	} 
	/** 
		To get CREATED_BY  with table aliases
	*/
	public static Join getCreatedByJoin( int joinType ,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"CREATED_BY"};
		Table baseTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table("MyUsers");
		}
		else{
			baseTable=new Table("MyUsers",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table("Service_Setting");
		}
		else{
			refTable=new Table("Service_Setting",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	/** 
		To reverse join CREATED_BY with table aliases 
	*/
	public static Join getReversedCreatedByJoin( int joinType ,String baseTableAlias,String refTableAlias){
		// baseTableAlias applies to Service_Setting and refTableAlias to MyUsers here.
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"CREATED_BY"};
		Table refTable;
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table("MyUsers");
		}
		else{
			refTable=new Table("MyUsers",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table("Service_Setting");
		}
		else{
			baseTable=new Table("Service_Setting",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	/** 
		To get MODIFIED_BY 
	*/
	public static Join getModifiedByJoin( int joinType ){
		// MODIFIED_BY joins the same MyUsers.USER_ID as CREATED_BY. Joining MyUsers for both
		// columns in one query calls for two distinct MyUsers aliases, which the overloads with
		// alias parameters supply.
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"MODIFIED_BY"};
		return new Join("MyUsers","Service_Setting",baseColumns,refColumns,joinType);
	} 
	/** 
		To reverse join MODIFIED_BY 
	*/
	public static Join getReversedModifiedByJoin( int joinType ){
		// Reversed, Service_Setting.MODIFIED_BY is the base column and MyUsers.USER_ID the ref
		// column.
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"MODIFIED_BY"};
		return new Join("Service_Setting","MyUsers",baseColumns,refColumns,joinType);
	} 
	/** 
		To get MODIFIED_BY  with table aliases
	*/
	public static Join getModifiedByJoin( int joinType ,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"MODIFIED_BY"};
		Table baseTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table("MyUsers");
		}
		else{
			baseTable=new Table("MyUsers",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table("Service_Setting");
		}
		else{
			refTable=new Table("Service_Setting",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	/** 
		To reverse join MODIFIED_BY with table aliases 
	*/
	public static Join getReversedModifiedByJoin( int joinType ,String baseTableAlias,String refTableAlias){
		// baseTableAlias applies to Service_Setting and refTableAlias to MyUsers here, so two
		// reversed user joins can give MyUsers different aliases while sharing one Service_Setting
		// alias.
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"MODIFIED_BY"};
		Table refTable;
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table("MyUsers");
		}
		else{
			refTable=new Table("MyUsers",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table("Service_Setting");
		}
		else{
			baseTable=new Table("Service_Setting",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
}
