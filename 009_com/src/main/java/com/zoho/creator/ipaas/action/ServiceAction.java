/*
 * Serves integration-service metadata as JSON through the request handlers inherited from
 * IntegrationExecutor, using its request, response and logger fields. fetchAll reads the "context"
 * and "grpByCategory" parameters and prints the non-deprecated services for that context, either
 * as one flat array or grouped into one object per category. fetch prints a single public service
 * version, enriched with its action permissions, payment auth parameters and the environments
 * flag. getStatesForCountry prints the states for a country from payment settings, and create,
 * edit and delete do nothing.
 */
package com.zoho.creator.ipaas.action;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.payment.PaymentSettingInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.dao.service.permission.ZCPublicActionPermission;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceAction extends IntegrationExecutor {

	/**
	 * Keeps list order and skips deprecated services, so an empty or all-deprecated list yields an
	 * empty array; the list itself must not be null.
	 */
	private JSONArray getServicesArray(List<ServiceInfo> services) throws Exception {
		JSONArray servicesList = new JSONArray();
		for(ServiceInfo service : services) {
			if(!service.isDeprecated()) {
				servicesList.put(service.getCompleteJSON());
			}
		}
		return servicesList;
	}

	/**
	 * Visits categories in enum declaration order and emits a {"service","category"} object only
	 * where the fetch returns a non-empty list. A category whose services are all deprecated still
	 * appears, with an empty "service" array.
	 */
	private JSONArray getServicesByCategory(Integer context) throws Exception {
		ZCIntegServices services = ZCIntegServices.getInstance();
		JSONArray response = new JSONArray();
		for (ZCIntegService.ServiceCategory category : ZCIntegService.ServiceCategory.values()) {
			JSONObject servicesJson = new JSONObject();
			List<ServiceInfo> contextServices = services.fetchByCategoryPerContext(IntegrationContext.fromValue(context), category);
			if(contextServices != null && !contextServices.isEmpty()) {

				// The continue skips the whole entry, so when the C5 payment flag is off the
				// payment category is omitted rather than listed empty.
				if(category == ZCIntegService.ServiceCategory.PAYMENT){
					if(FeatureStatusUtil.isC5PaymentEnabled()){
						servicesJson.put("service", getServicesArray(contextServices));
					} else {
						continue;
					}
				}
				else{
					servicesJson.put("service", getServicesArray(contextServices));
				}

				servicesJson.put("category", category.getName());
				response.put(servicesJson);
			}
		}
		return response;
	}

	/**
	 * Any exception is logged and swallowed, so the client receives the JSON content type with
	 * whatever was printed before the failure, possibly nothing.
	 */
	public void getStatesForCountry() {

		try {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			PaymentSettingInfo paymentSettingInfo = PaymentSettingIntegrator.getInstance().getStatesForCountry(request.getParameter("country"));
			out.print(paymentSettingInfo.getStates());
			
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}

	}
	
	@Override
	public void fetchAll() throws Exception {
		// A missing context falls back to the SETUP task-service context id; a non-numeric value
		// makes parseInt throw out of fetchAll.
		Integer context = request.getParameter("context") != null ? Integer
				.parseInt(request.getParameter("context"))
				: IntegrationContext.TaskService.SETUP.getContextId();

		// Boolean.parseBoolean is true only for "true" in any case, so a value such as "yes" still
		// gives the flat listing.
		boolean grpByCategory = request.getParameter("grpByCategory") != null ? Boolean
				.parseBoolean(request.getParameter("grpByCategory"))
				: false;
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		if(grpByCategory) {
			out.print(getServicesByCategory(context));
		} else {
			List<ServiceInfo> services = ZCIntegServices.getInstance().fetchByContext(IntegrationContext.fromValue(context));
			out.print(getServicesArray(services));
		}
	}

	@Override
	public void fetch() throws Exception {
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(
				ZCIntegService.ProvisionType.PUBLIC, getEntityReference());
		JSONObject serviceVersionJson = serviceVersion.getCompleteJSON();
		// Only versions that report actions get a "permissionBlock"; the cast relies on public
		// versions carrying a ZCPublicActionPermission.
		if (serviceVersion.getHasActions()) {
			ZCPublicActionPermission actionPermission = (ZCPublicActionPermission) serviceVersion
					.getPermissionInstance();
			serviceVersionJson.put("permissionBlock", actionPermission.getModulesWithActions());
		}
		// Payment auth keys are copied to the top level, overwriting any same-named key from the
		// version JSON.
		if(serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT){
			JSONObject paymentInfo = ConnectionUtil.getPaymentAuthParams(serviceVersion);
			Iterator<String> itr = paymentInfo.keySet().iterator();
			while(itr.hasNext()){
				String key = itr.next();
				serviceVersionJson.put(key, paymentInfo.get(key));
			}
		}
		// Added last, so this key wins over any earlier value with the same name.
		serviceVersionJson.put("isEnvironmentsEnabled", EnvironmentUtil.isEnvironmentsEnabled());
		out.print(serviceVersionJson);
	}

	/**
	 * Create, edit and delete are overridden with empty bodies, so these requests succeed without
	 * doing anything.
	 */
	@Override
	public void create() throws Exception {
	}

	@Override
	public void edit() throws Exception {
	}

	@Override
	public void delete() throws Exception {
	}

}
