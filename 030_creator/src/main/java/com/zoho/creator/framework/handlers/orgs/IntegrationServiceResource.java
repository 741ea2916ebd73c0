/*
 * Serves integration services as REST resources. fetchAll lists services for a context given as a
 * query filter, either flat or grouped by service category. fetch returns the full detail of one
 * public service version by link name, adding payment auth parameters and permission blocks.
 * getServicesArray turns a category's service list into a JSON array without deprecated entries,
 * and each failure is logged and reported as a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.ipaas.dao.service.permission.ZCPublicActionPermission;
import com.zoho.creator.ipaas.dao.service.permission.ZCPublicScopePermission;
import com.zoho.creator.ipaas.util.ConnectionUtil;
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

/**
 * This class fetches the org integration services and their details
 *
 */
public class IntegrationServiceResource extends ICRESTResourceHandler{

	private static final Logger LOGGER = Logger.getLogger(IntegrationServiceResource.class.getName());

	/**
	 * Query filter names read by fetchAll: the context filter holds an integer context value and
	 * the grouping filter a boolean string.
	 */
	public static final String FILTER_CONTEXT = "filter_context";
	public static final String FILTER_GROUP_BY_CATEGORY = "filter_category_grouping";


	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resultObjList	= new ArrayList<ResourceObject>();
		String contextFilter                        = (String)restURI.filter(FILTER_CONTEXT);
		String  grpByCateforyFilter          = (String)restURI.filter(FILTER_GROUP_BY_CATEGORY);
		try {
			ZCIntegServices services = ZCIntegServices.getInstance();

			// Without a context filter the result is an empty list; a non-numeric context makes
			// parseInt throw, and the catch turns that into GENERAL_ERROR.
			if (contextFilter != null) {
				int context = Integer.parseInt(contextFilter);

				// Boolean.parseBoolean is true only for "true" in any letter case, so any other
				// value takes the flat path.
				if(grpByCateforyFilter!=null && Boolean.parseBoolean(grpByCateforyFilter)){
					//Fetch services by categories
					for (ZCIntegService.ServiceCategory category : ZCIntegService.ServiceCategory.values()) {
						JSONObject servicesJson = new JSONObject();
						List<ServiceInfo> contextServices = services.fetchByCategoryPerContext(IntegrationContext.fromValue(context), category);
						if (!contextServices.isEmpty()) {
							if(category != ZCIntegService.ServiceCategory.PAYMENT || FeatureStatusUtil.isC5PaymentEnabled()){
								servicesJson.put("service",getServicesArray(contextServices));
								servicesJson.put("categoryName", category.getName());
								servicesJson.put("categoryId", category.getCategoryId());
								resultObjList.add(new DefaultResourceObject(servicesJson));
							}
						}
					}
				} 
				else {
					// Fetch services by context
					List<ServiceInfo> integServices = services.fetchByContext(IntegrationContext.fromValue(context));
					for (ServiceInfo serviceInfo : integServices) {
						resultObjList.add(new DefaultResourceObject(serviceInfo.getCompleteJSON()));
					}
				}
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching services", exception);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
		return resultObjList;
	}

	@Override
	public ResourceObject fetch(ICRESTUri uri, String serviceLinkName) throws ICRESTException {
		try {
			// Only services of the PUBLIC provision type are looked up here.
			ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName);
			JSONObject serviceVersionJson = serviceVersion.getCompleteJSON();

			//Payment services get their auth params added to the details
			if (serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
				JSONObject paymentInfo = ConnectionUtil.getPaymentAuthParams(serviceVersion);
				// Auth params are copied key by key onto the detail JSON, replacing any existing
				// key of the same name.
				for( String key : paymentInfo.keySet()) {
					serviceVersionJson.put(key, paymentInfo.get(key));
				}
			}

			//The below code is for API Services
			if (serviceVersion.getHasActions()) {
				ZCPublicActionPermission actionPermission = (ZCPublicActionPermission) serviceVersion.getPermissionInstance();
				serviceVersionJson.put("permissionBlock", actionPermission.getModulesWithActions()); 
			}

			//For zoho_oauth . fetching service permissions
			if (serviceVersion.getLinkName().equals("zoho_oauth")) {
				ZCPublicScopePermission scopePermission = (ZCPublicScopePermission) serviceVersion.getPermissionInstance();
				serviceVersionJson.put("permissionBlock", scopePermission.getGroupedScopes()); 
			}

			return  new DefaultResourceObject(serviceVersionJson);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error in fetching service details" , exception);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Keeps the order of the given list and drops deprecated services.
	 */
	public JSONArray getServicesArray(List<ServiceInfo> services) throws Exception {
		JSONArray servicesList = new JSONArray();
		for(ServiceInfo service : services) {
			if (!service.isDeprecated()) {
				servicesList.put(service.getCompleteJSON());
			}
		}
		return servicesList;
	}
}
