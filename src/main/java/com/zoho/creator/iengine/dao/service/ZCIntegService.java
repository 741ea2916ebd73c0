package com.zoho.creator.iengine.dao.service;

import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.dao.JSONSerializable;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * This Entity represents a Integration Service. Service contains a category and a set of versions, each of which represents a
 * version of a connector
 */
public abstract class ZCIntegService implements JSONSerializable{

	protected Long serviceId;
	private static Logger logger = Logger.getLogger(ZCIntegService.class.getName());
	/**
	 * Null until setProvisionType is called, and isPublic() is false while it is unset.
	 */
	private ProvisionType provisionType;

	/**
	 * Provisioning types of a service
	 */
	public enum ProvisionType {
		PUBLIC,
		PRIVATE
	}
	
	/**
	 * Ids do not follow declaration order: HUMAN_RESOURCES is 3 but is declared after
	 * CUSTOMER_SUPPORT, which is 4. Use categoryId or linkName to store or look up a category,
	 * never ordinal(). Every description key is empty.
	 */
	public enum ServiceCategory { 

		ACCOUNTING_AND_INVOICING(1,"zc.c6.operations.connectioncategory.accinvoice","accounting_invoicing",""),
		CRM_AND_CONTACT_MANAGEMENT(2,"zc.c6.operations.connectioncategory.crmcontactmgmt","crm_contact_management",""),
		CUSTOMER_SUPPORT(4,"zc.c6.operations.connectioncategory.customersup","customer_support",""),
		HUMAN_RESOURCES(3,"zc.c6.operations.connectioncategory.hr","human_resources",""),
		PAYMENT(5,"zc.c6.operations.connectioncategory.payment","payment",""),
		PROJECT_MANAGEMENT_AND_TIME_TRACKING(8,"zc.c6.operations.connectioncategory.projectmgmt","project_management_time_tracking",""),
		SMS(7,"zc.c6.operations.connectioncategory.sms","sms",""),
		SUBSCRIPTION_MANAGEMENT(9,"zc.c6.operations.connectioncategory.subscription","subscription_management",""),
		ZOHO(6,"zc.c6.operations.connectioncategory.Zoho","zoho",""),
		CALENADARS_AND_SCHEDULING(10,"zc.c6.operations.connectioncategory.calendarschedules","calendars_and_scheduling",""),
		DOCUMENTS_AND_SPREADSHEETS(11,"zc.c6.operations.connectioncategory.docssheets","documents_and_spreadsheets",""),
		ECOMMERCE(12,"zc.c6.operations.connectioncategory.ecomm","ecommerce",""),
		EVENT_MANAGEMENT(13,"zc.c6.operations.connectioncategory.evemgmt","event_management",""),
		INVENTORY_MANAGEMENT(14,"zc.c6.operations.connectioncategory.inventory","inventory_management",""),
		MARKETING_CAMPAIGNS(15,"zc.c6.operations.connectioncategory.marketing","marketing_campaigns",""),
		REPORTS_AND_DASHBOARD(16,"zc.c6.operations.connectioncategory.reportsdash","reports_and_dashboard",""),
		IT_SERVICE_MANAGEMENT(17,"zc.c6.operations.connectioncategory.itmanagement","it_service_management",""); 
		
		private String displayKey;
		private String linkName;
		private String descriptionKey;
		private int categoryId;
		
		ServiceCategory(int id, String displayName,String linkName,String descriptionI18NKey){
			this.categoryId = id;
			this.displayKey = displayName;
			this.linkName = linkName;
			this.descriptionKey = descriptionI18NKey;
		}
		
		public int getCategoryId() {
			return categoryId;
		}

		public String getDisplayKey() {
			return displayKey;
		}
		
		/**
		 * Looks up displayKey in the "MessageResources" bundle through the client info that is
		 * current at call time.
		 */
		public String getName() {
			
			IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
			return clientInfo.getMessage("MessageResources",displayKey);
		}
		
		public String getLinkName() {
			return linkName;
		}
		
		public String getDescriptionKey() {
			return descriptionKey;
		}
		
		/**
		 * A null or empty link name gives null, and an unknown one throws. Matching is exact and
		 * case-sensitive.
		 */
		public static ServiceCategory fromLinkName(String linkName){
			
			if(linkName==null || "".equals(linkName)){
				return null;
			}
			
			for(ServiceCategory category : values()){
				if(category.getLinkName().equals(linkName)){
					return category;
				}
			}
			throw new IllegalArgumentException("Invalid Category Link Name : "+linkName);
		}
		
		/**
		 * A null id gives null and an unknown id throws. The id is unboxed to an int for the
		 * comparison.
		 */
		public static ServiceCategory fromId(Integer catId){
			
			if(catId==null){
				return null;
			}
			for(ServiceCategory category : values()){
				if(category.getCategoryId() == catId){
					return category;
				}
			}
			throw new IllegalArgumentException("Invalid Category Id : "+catId);
		}
	}

	
	/**
	 * Get the service for the given provision type and service id; only public services are supported
	 * @param serviceId
	 * @return service, or null for other provision types
	 */
	public static ZCIntegService getInstance(ProvisionType type, Long serviceId) throws Exception{
	  
		// type must not be null, because a switch on a null enum throws NullPointerException. Only
		// PUBLIC builds an instance, through the implementing class's public (Long) constructor.
		switch (type) {
		  case PUBLIC:
			  return (ZCIntegService) Class.forName("com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicService").getConstructor(new Class[]{Long.class}).newInstance(serviceId);
		  default:
			  return null;
		}
	}
	
	public static ZCIntegService getInstance(ProvisionType type,String serviceLinkName) throws Exception{
		  
		// Same rule as above, using the (String) constructor.
		switch (type) {
		  case PUBLIC:
			  return (ZCIntegService) Class.forName("com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicService").getConstructor(new Class[]{String.class}).newInstance(serviceLinkName);
		  default:
			  return null;
		}
	}

	public abstract String getDisplayName();

	public abstract String getServiceLinkName();

	public abstract Long getServiceId();

	public abstract ServiceCategory getCategory();
	
	@Deprecated
	public abstract String getCategoryName();

	/**
	 * Used to get the logo Url for the app
	 */
	public abstract String getLogoUrl();

	/**
	 * service description
	 */
	public abstract String getDescription();
	
	/**
	 * Used to get all version ids available for this service
	 * 
	 * @return  versionIds
	 */
	public abstract List<Long> getAllVersionIds() throws Exception;

	public abstract JSONObject getAllowedVersionsJson() throws Exception;
	
	public abstract Long getDefaultVersionId() throws Exception;

	/**
	 * Id of the version of this service whose connector has the given script name (compared
	 * ignoring case); null when no version has it.
	 */
	public Long getConnectorIdForDelugeName(String delugeName) throws Exception {
		for (Long versionId : getAllVersionIds()) {
			ZCConnector connector = ZCConnector.getInstance(getProvisionType(), versionId);
			if (connector != null && delugeName.equalsIgnoreCase(connector.getConnectorDelugeName())) {
				return versionId;
			}
		}
		return null;
	}
	
	public ProvisionType getProvisionType() {
		return provisionType;
	}

	public void setProvisionType(ProvisionType provisionType) {
		this.provisionType = provisionType;
	}

	public boolean isPublic(){
		return provisionType == ProvisionType.PUBLIC;
	}
	
	@Override
	public JSONObject getCompleteJSON() {
		JSONObject serviceJson = new JSONObject();
		try {
			
			// Starts from the basic JSON. If getDescription throws, the basic keys are still
			// returned without "description".
			serviceJson = getBasicJSON();
			serviceJson.put("description",getDescription());
			
		} catch (Exception e) {
			// Only the exception message is logged, without the stack trace.
			logger.log(Level.SEVERE,"SERVICE_INFO TOJSON CONVERSION ::: {0} ",e.getMessage());
		}
		return serviceJson;
	}

	/**
	 * The service as shown with a connector: the complete JSON (basic keys and description).
	 */
	public JSONObject getJSON() {
		return getCompleteJSON();
	}

	@Override
	public JSONObject getBasicJSON() {
		JSONObject serviceJson = new JSONObject();
		try {
			
			serviceJson.put("serviceId",getServiceId());
			serviceJson.put("displayName", getDisplayName());
			serviceJson.put("linkName", getServiceLinkName());
			serviceJson.put("logoUrl",getLogoUrl());
			serviceJson.put("isPublic", isPublic());
			serviceJson.put("category", getCategory());			
			serviceJson.put("connectors", getAllowedVersionsJson());
			// Fetches the allowed versions a second time. The flag is true when there are two or
			// more version keys, so one version gives false.
			serviceJson.put("hasMultipleVersion", getAllowedVersionsJson().length() > 1);
			
		} catch (Exception e) {
			logger.log(Level.SEVERE,"SERVICE_INFO TOJSON CONVERSION ::: {0} ",e.getMessage());
		}
		return serviceJson;
	}

	/**
	 * 
	 * This function is used to get the basic json of this service for the API
	 * 
	 * It holds the connectors only when the service has more than one version, otherwise null is returned
	 */
	public JSONObject getBasicJSONForApi() {
		JSONObject serviceJson = new JSONObject();
		try {
			
			// With one version or none, nothing is added and the method returns null rather than
			// an empty object. Callers must check for null.
			if(getAllowedVersionsJson().length() > 1) {
				serviceJson.put("connectors",getAllowedVersionsJson());	
			}
			
		} catch (Exception e) {
			logger.log(Level.SEVERE,"SERVICE_INFO TOJSON CONVERSION ::: {0} ",e.getMessage());
		}
		return  (serviceJson.length()>0) ? serviceJson : null;
	}

}
