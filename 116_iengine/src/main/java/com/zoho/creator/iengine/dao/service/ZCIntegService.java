/*
 * Describes an integration service as an abstract JSON-serializable type whose provision type
 * picks which implementation class the static factories build. ServiceCategory lists the service
 * categories, each with a numeric id, an i18n display key, a link name and a description key, and
 * resolves a category from an id or a link name. Subclasses supply identity, category, logo,
 * description and version data. getBasicJSON assembles these values, and getCompleteJSON adds the
 * description on top of them. The provision type is kept in a field with a getter and setter.
 */
package com.zoho.creator.iengine.dao.service;

import com.zoho.creator.iengine.dao.JSONSerializable;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class ZCIntegService implements JSONSerializable {

	protected Long serviceId;
	private static Logger logger = Logger.getLogger(ZCIntegService.class.getName());
	private ProvisionType provisionType;

	public enum ProvisionType {
		PUBLIC, PRIVATE
	}

	public enum ServiceCategory {
		/**
		 * Ids are explicit and not in declaration order, for example CUSTOMER_SUPPORT is 4 and
		 * HUMAN_RESOURCES is 3, which is why fromId matches on categoryId rather than on ordinal.
		 */
		ACCOUNTING_AND_INVOICING(1, "zc.c6.operations.connectioncategory.accinvoice", "accounting_invoicing", ""),
		CRM_AND_CONTACT_MANAGEMENT(2, "zc.c6.operations.connectioncategory.crmcontactmgmt", "crm_contact_management",
				""),
		CUSTOMER_SUPPORT(4, "zc.c6.operations.connectioncategory.customersup", "customer_support", ""),
		HUMAN_RESOURCES(3, "zc.c6.operations.connectioncategory.hr", "human_resources", ""),
		PAYMENT(5, "zc.c6.operations.connectioncategory.payment", "payment", ""),
		PROJECT_MANAGEMENT_AND_TIME_TRACKING(8, "zc.c6.operations.connectioncategory.projectmgmt",
				"project_management_time_tracking", ""),
		SMS(7, "zc.c6.operations.connectioncategory.sms", "sms", ""),
		SUBSCRIPTION_MANAGEMENT(9, "zc.c6.operations.connectioncategory.subscription", "subscription_management", ""),
		ZOHO(6, "zc.c6.operations.connectioncategory.Zoho", "zoho", ""),
		CALENADARS_AND_SCHEDULING(10, "zc.c6.operations.connectioncategory.calendarschedules",
				"calendars_and_scheduling", ""),
		DOCUMENTS_AND_SPREADSHEETS(11, "zc.c6.operations.connectioncategory.docssheets", "documents_and_spreadsheets",
				""),
		ECOMMERCE(12, "zc.c6.operations.connectioncategory.ecomm", "ecommerce", ""),
		EVENT_MANAGEMENT(13, "zc.c6.operations.connectioncategory.evemgmt", "event_management", ""),
		INVENTORY_MANAGEMENT(14, "zc.c6.operations.connectioncategory.inventory", "inventory_management", ""),
		MARKETING_CAMPAIGNS(15, "zc.c6.operations.connectioncategory.marketing", "marketing_campaigns", ""),
		REPORTS_AND_DASHBOARD(16, "zc.c6.operations.connectioncategory.reportsdash", "reports_and_dashboard", "");

		private String displayKey;
		private String linkName;
		private String descriptionKey;
		private int categoryId;

		/**
		 * The second argument is stored as displayKey, an i18n key and not display text; getName
		 * resolves it.
		 */
		private ServiceCategory(int categoryId, String displayName, String linkName, String descriptionI18NKey) {
			this.categoryId = categoryId;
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
		 * Looks the key up in the "MessageResources" bundle through the client service info on
		 * every call; nothing is cached.
		 */
		public String getName() {
			return IEClientFactory.getInstance().getClientServiceInfo().getI18nValue(displayKey, "MessageResources");
		}

		public String getLinkName() {
			return linkName;
		}

		public String getDescriptionKey() {
			return descriptionKey;
		}

		/**
		 * Null or empty input gives null; otherwise the match is exact and case-sensitive, so
		 * "sms" gives SMS while "SMS" throws IllegalArgumentException.
		 */
		public static ServiceCategory fromLinkName(String linkName) {
			if (linkName == null || "".equals(linkName)) {
				return null;
			}
			for (ServiceCategory category : ServiceCategory.values()) {
				if (category.getLinkName().equals(linkName)) {
					return category;
				}
			}
			throw new IllegalArgumentException("Invalid Category Link Name : " + linkName);
		}

		/**
		 * Null gives null; otherwise the id is unboxed and compared, so fromId(3) gives
		 * HUMAN_RESOURCES and fromId(17) throws IllegalArgumentException.
		 */
		public static ServiceCategory fromId(Integer categoryId) {
			if (categoryId == null) {
				return null;
			}
			for (ServiceCategory category : ServiceCategory.values()) {
				if (category.getCategoryId() == (int) categoryId) {
					return category;
				}
			}
			throw new IllegalArgumentException("Invalid Category Id : " + categoryId);
		}
	}

	/**
	 * A null provisionType makes the enum switch throw NullPointerException. Each case calls the
	 * implementation's public constructor that takes a Long, and exceptions from that constructor
	 * arrive wrapped in InvocationTargetException.
	 */
	public static ZCIntegService getInstance(ProvisionType provisionType, Long serviceId) throws Exception {
		switch (provisionType) {
		case PUBLIC:
			return (ZCIntegService) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPublicService")
					.getConstructor(Long.class).newInstance(serviceId);
		case PRIVATE:
			return (ZCIntegService) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPrivateService")
					.getConstructor(Long.class).newInstance(serviceId);
		}
		return null;
	}

	/**
	 * Mirrors the Long overload but picks each implementation's constructor that takes a String,
	 * so the service is identified by its link name.
	 */
	public static ZCIntegService getInstance(ProvisionType provisionType, String serviceLinkName) throws Exception {
		switch (provisionType) {
		case PUBLIC:
			return (ZCIntegService) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPublicService")
					.getConstructor(String.class).newInstance(serviceLinkName);
		case PRIVATE:
			return (ZCIntegService) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPrivateService")
					.getConstructor(String.class).newInstance(serviceLinkName);
		}
		return null;
	}

	public abstract String getDisplayName();

	public abstract String getServiceLinkName();

	public abstract Long getServiceId();

	public abstract ServiceCategory getCategory();

	@Deprecated
	public abstract String getCategoryName();

	public abstract String getLogoUrl();

	public abstract String getDescription();

	public abstract List<Long> getAllVersionIds() throws Exception;

	public abstract JSONObject getAllVersionsJson() throws Exception;

	public abstract Long getDefaultVersionId() throws Exception;

	public ProvisionType getProvisionType() {
		return provisionType;
	}

	/**
	 * @param provisionType the provisionType to set
	 */
	public void setProvisionType(ProvisionType provisionType) {
		this.provisionType = provisionType;
	}

	@Override
	public JSONObject getCompleteJSON() {
		JSONObject serviceJson = new JSONObject();
		try {
			// Starting from the basic JSON makes the complete form a superset of it; the empty
			// object created above is replaced.
			serviceJson = getBasicJSON();
			serviceJson.put("description", getDescription());
		} catch (Exception e) {
			// Only the exception message is logged, without the stack trace.
			logger.log(Level.SEVERE, "SERVICE_INFO TOJSON CONVERSION ::: {0} ", e.getMessage());
		}
		return serviceJson;
	}

	@Override
	public JSONObject getBasicJSON() {
		JSONObject serviceJson = new JSONObject();
		try {
			serviceJson.put("serviceId", getServiceId());
			serviceJson.put("displayName", getDisplayName());
			serviceJson.put("linkName", getServiceLinkName());
			serviceJson.put("logoUrl", getLogoUrl());
			serviceJson.put("category", getCategory());
			serviceJson.put("connectors", getAllVersionsJson());
			// True only when there are more than one version id: two ids give true, one or zero
			// give false. If the call throws, the catch logs the message and the keys added before
			// it remain.
			serviceJson.put("hasMultipleVersion", getAllVersionIds().size() > 1);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "SERVICE_INFO TOJSON CONVERSION ::: {0} ", e.getMessage());
		}
		return serviceJson;
	}

}
