/*
 * Request handlers that manage checkout payment gateways, plus one view action that shows payment
 * info or an upgrade prompt. Each JSON handler first checks the system service org id and, except
 * fetchAll, a non-empty entity reference. It then calls the ZohoCheckoutProcessor singleton and
 * writes JSON to the response. The processor replies are read as objects whose "status" must equal
 * "success" before their "data" member is used. When a precondition is missing or the status is
 * not "success", the handler still answers, with "failure" or an empty JSON value.
 */
package com.zoho.creator.ipaas.action;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.processor.zohocheckout.ZohoCheckoutProcessor;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.Feature;

import java.io.PrintWriter;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentGatewayAction extends IntegrationExecutor {

	/**
	 * Key of the processor reply that holds the result: a boolean for create, delete and edit, an
	 * object for the fetch calls.
	 */
	private static final String DATA = "data";
	private static final String IS_DEFAULT = "is_default";
	private static final String ERROR = "error";

	/**
	 * Returns "success" in both branches. The value stack carries either the fetched integration
	 * info or an upgrade prompt, depending on whether the checkout system service feature is
	 * enabled.
	 */
	public String showPaymentInfo() throws Exception {
		JSONObject systemIntegrationInfo = new JSONObject();
		if (SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)) {
			systemIntegrationInfo = SystemIntegrationUtil.fetchSystemIntegration(Connections.SystemIntegration.ZOHOCHECKOUT, false, null);	 
			addToValueStack("paymentOrgInfo", systemIntegrationInfo);
		} else {
			// Describes the payment gateway feature to the upgrade template; the template output
			// becomes upgrade_content.
			JSONObject featureDetails = new JSONObject();
			featureDetails.put("featureType", "ZC_FEATURE");
			featureDetails.put("zcFeatureName", Feature.PAYMENT_GATEWAY.getName());
			featureDetails.put("zcFeatureId", Feature.PAYMENT_GATEWAY.getFeatureId());
			featureDetails.put("type", "nopopup");
			String upgradeContent = AccountProfile.executeFTLFile(request, featureDetails);
			addToValueStack("show_upgrade", true);
			addToValueStack("upgrade_content", upgradeContent);
		}
		return "success";
	}
	
	/**
	 * Parses auth_param as JSON and asks the processor to configure the gateway.
	 * is_version_upgrade is false when absent, and Boolean.parseBoolean turns any value other than
	 * "true" (any case) into false.
	 */
	public void create() throws Exception {
		JSONObject resp = new JSONObject();
		// Starts as failure, so a missing org id, entity reference or auth_param yields failure
		// with an empty error string.
		String createStatus = "failure";
		String errorMsg = "";
		try {
			String authParamStr = request.getParameter("auth_param");
			// A malformed auth_param makes the JSONObject constructor throw; the catch below turns
			// its message into the error text.
			JSONObject fieldDataObj = authParamStr != null ? new JSONObject(authParamStr) : null;
			boolean isVersionUpgrade = request.getParameter("is_version_upgrade") != null ? Boolean.parseBoolean(request.getParameter("is_version_upgrade")) : false;
			if(getSystemServiceOrgId() != null && StringUtils.isNotEmpty(getEntityReference()) && fieldDataObj != null) {
				JSONObject responseObj = ZohoCheckoutProcessor.getInstance().configurePaymentGateway(getEntityReference(), fieldDataObj, isVersionUpgrade);
				String status = responseObj.optString("status");
				if(status.equals("success")) {
					// Success needs both status "success" and data true. Status "success" with
					// data false still reports failure, with error "".
					createStatus = responseObj.optBoolean(DATA) ? "success" : "failure";
				}
			}
		} catch (ResourceException resourceException) {
			errorMsg = resourceException.getMessage();
		} catch (Exception ex) {
			errorMsg = ex.getMessage();
		}

		resp.put("status", createStatus);
		if(createStatus.equals("failure")) {
			resp.put(ERROR, errorMsg);
		}

		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(resp);
	}

	/**
	 * Same status-and-data rule as create. This handler has no catch, so processor exceptions
	 * propagate to the caller and no error field is written.
	 */
	public void delete() throws Exception {
		JSONObject resp = new JSONObject();
		String deleteStatus = "failure";
		if(getSystemServiceOrgId() != null && StringUtils.isNotEmpty(getEntityReference())) {
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().deletePaymentGateway(getEntityReference());
			String status = responseObj.optString("status");
			if(status.equals("success")) {
				deleteStatus = responseObj.optBoolean(DATA) ? "success" : "failure";
			}
		}

		resp.put("status", deleteStatus);
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(resp);
	}

	/**
	 * Only marking a gateway as default is supported. The processor is called only when is_default
	 * parses to true; is_default=false gives failure without contacting it.
	 */
	public void edit() throws Exception {
		JSONObject resp = new JSONObject();
		String updateStatus = "failure";
		boolean isDefault = request.getParameter(IS_DEFAULT) != null ? Boolean.parseBoolean(request.getParameter(IS_DEFAULT)) : false;
		if(getSystemServiceOrgId() != null && StringUtils.isNotEmpty(getEntityReference()) && isDefault) {
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().markPaymentGatewayAsDefault(getEntityReference());
			String status = responseObj.optString("status");
			if(status.equals("success")) {
				updateStatus = responseObj.optBoolean(DATA) ? "success" : "failure";
			}
		}

		resp.put("status", updateStatus);
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(resp);
	}
	
	/**
	 * Prints the gateway detail object from data, or an empty object if the call fails. If data is
	 * missing or not an object, optJSONObject returns null and the writer prints "null".
	 */
	public void fetch() throws Exception {
		JSONObject paymentGatewayDetails = new JSONObject();
		if(getSystemServiceOrgId() != null && StringUtils.isNotEmpty(getEntityReference())) {
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetail(getEntityReference(), false);
			String status = responseObj.optString("status");
			if(status.equals("success")) {
				paymentGatewayDetails = responseObj.optJSONObject(DATA);
			}
		}

		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(paymentGatewayDetails);
	}
	
	/**
	 * Needs only the system service org id, since it lists every gateway. The reply is the
	 * payment_gateways array inside data, or an empty array if the call fails.
	 */
	public void fetchAll() throws Exception {
		JSONArray paymentGatewayDetails = new JSONArray();
		if(getSystemServiceOrgId() != null) {
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetails();
			String status = responseObj.optString("status");
			if(status.equals("success")) {
				JSONObject dataObj = responseObj.optJSONObject(DATA);
				paymentGatewayDetails = dataObj.optJSONArray("payment_gateways");
			}
		}
		
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(paymentGatewayDetails);
	}
	
	/**
	 * Uses the four-argument detail call with both flags true and the app link name; prints the
	 * data object, or an empty object if the call fails.
	 */
	public void getAuthParams() throws Exception {
		JSONObject authParams = new JSONObject();
		if(getSystemServiceOrgId() != null && StringUtils.isNotEmpty(getEntityReference())) {
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetail(getEntityReference(), true, true, getAppLinkName());
			String status = responseObj.optString("status");
			if(status.equals("success")) {
				authParams = responseObj.optJSONObject(DATA);
			}
		}
		
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(authParams);
	}

}
