/*
 * Lists and describes integration services for REST clients. fetchAll does work only when a
 * numeric filter_context is given; otherwise it returns an empty list. With
 * filter_category_grouping=true it returns one object per service category instead of one per
 * service. fetch loads one public connector by link name and adds payment auth parameters and a
 * permission block, depending on the connector. Any failure in either method is logged and turned
 * into a general error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicActionPermission;
import com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicScopePermission;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationServiceResource extends ICRESTResourceHandler  {
	
	private static final Logger LOGGER = Logger.getLogger(IntegrationServiceResource.class.getName());
	public static final String FILTER_CONTEXT = "filter_context";
	public static final String FILTER_GROUP_BY_CATEGORY = "filter_category_grouping";
	
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
	
		List<ResourceObject> resultObjList = new ArrayList<>();
		// Both filters are optional strings; only the context filter decides whether anything is
		// fetched.
		String contextFilter = restURI.filter(FILTER_CONTEXT);
		String grpByCateforyFilter = restURI.filter(FILTER_GROUP_BY_CATEGORY);
		
		try {
			if(contextFilter != null) {
				// A non-numeric context throws NumberFormatException, which the catch below
				// reports as a general error.
				int context = Integer.parseInt(contextFilter);
				
				if(grpByCateforyFilter != null && Boolean.parseBoolean(grpByCateforyFilter)) {
					// Categories are visited in enum declaration order. One whose context has no
					// services is skipped, and PAYMENT also needs isC5PaymentEnabled. Example:
					// services in just two categories yield two objects, each holding service,
					// categoryName and categoryId.
					for(ZCIntegService.ServiceCategory category : ZCIntegService.ServiceCategory.values()) {
						JSONObject servicesJson = new JSONObject();
						List<ServiceInfo> contextServices = ConnectorUtil.fetchByCategoryPerContext(IntegrationContext.fromValue(context), category);
						if(!contextServices.isEmpty() && (category != ZCIntegService.ServiceCategory.PAYMENT || FeatureStatusUtil.isC5PaymentEnabled())) {
							// Deprecated services are dropped only here. The emptiness check above
							// ran on the unfiltered list, so a category whose services are all
							// deprecated still appears with an empty service array.
							servicesJson.put("service", getServicesArray(contextServices));
							servicesJson.put("categoryName", category.getName());
							servicesJson.put("categoryId", category.getCategoryId());
							resultObjList.add(new DefaultResourceObject(servicesJson));
						}
					}
				} else {
					// The ungrouped path returns every service for the context, deprecated ones
					// included, with no payment-enablement check.
					List<ServiceInfo> integServices = ConnectorUtil.fetchByContext(IntegrationContext.fromValue(context));
					for(ServiceInfo serviceInfo : integServices) {
						resultObjList.add(new DefaultResourceObject(serviceInfo.getCompleteJSON()));
					}
				}
			}
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching services",exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return resultObjList;
	}
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String serviceLinkName) throws ICRESTException {
		try {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName);
			JSONObject serviceVersionJson = connector.getCompleteJSON();
			// Payment auth parameters are copied key by key into the connector JSON, overwriting
			// any key of the same name.
			if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
				JSONObject paymentInfo = ConnectionUtil.getPaymentAuthParams(connector);
				for (String key:paymentInfo.keySet()) {
					serviceVersionJson.put(key,paymentInfo.get(key));
				}
			}
			// Both this block and the next write permissionBlock, so for a connector that has
			// actions and is named zoho_oauth, the grouped scopes written second win. If
			// getPermissionInstance returns another type, the cast fails and becomes a general
			// error.
			if (connector.getHasActions()) {
				ZCPublicActionPermission actionPermission = (ZCPublicActionPermission) connector.getPermissionInstance();
	      		serviceVersionJson.put("permissionBlock",actionPermission.getModulesWithActions());
			}
			if (connector.getLinkName().equals("zoho_oauth")) {
				ZCPublicScopePermission scopePermission  = (ZCPublicScopePermission) connector.getPermissionInstance();
	      		serviceVersionJson.put("permissionBlock",scopePermission.getGroupedScopes());
			}
			return (ResourceObject) new DefaultResourceObject(serviceVersionJson);
		} catch (Exception exception) {
		  	LOGGER.log(Level.SEVERE,"Error in fetching service details",exception);
      		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      		throw icrestException;
		}
	}
	
	/**
	 * Keeps the input order and skips deprecated services; an empty input gives an empty array.
	 */
	public JSONArray getServicesArray(List<ServiceInfo> services) throws Exception {
		JSONArray servicesList = new JSONArray();
		for (ServiceInfo service : services){
		  	if(!service.isDeprecated()){
				servicesList.put(service.getCompleteJSON());
		  	}
		}
		return servicesList;
	}
	
	
}
