/*
 * Serves payment-gateway management requests by delegating to the checkout processor singleton and
 * writing JSON to the servlet response. Each handler first requires a system-service org id, and
 * every single-gateway handler also requires a non-empty entity reference; if these are missing,
 * the reply falls back to "failure", an empty object or an empty array. Processor replies are read
 * as a "status" string plus a "data" payload. create, delete and edit report success only when
 * status is "success" and data reads as boolean true. showPaymentInfo instead fills the value
 * stack for a view.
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentGatewayAction extends IntegrationExecutor {

	private static final String DATA = "data";

	private static final String IS_DEFAULT = "is_default";

	private static final String ERROR = "error";

	public PaymentGatewayAction(){
	}

	/**
	 * Returns "success" in both branches, so the view decides what to render from the value-stack
	 * keys: paymentOrgInfo when the checkout system service is enabled, otherwise show_upgrade and
	 * upgrade_content.
	 */
	public String showPaymentInfo() throws Exception {
		JSONObject systemIntegrationInfo = new JSONObject();
		if (SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)) {
			systemIntegrationInfo = SystemIntegrationUtil.fetchSystemIntegration(Connections.SystemIntegration.ZOHOCHECKOUT, false, null);
			addToValueStack("paymentOrgInfo", systemIntegrationInfo);
		}
		else {
			JSONObject featureDetails = new JSONObject();
			// The descriptor carries the PAYMENT_GATEWAY feature name and id with type "nopopup",
			// and AccountProfile.executeFTLFile turns it into the upgrade content string.
			featureDetails.put("featureType", "ZC_FEATURE");
			featureDetails.put("zcFeatureName", Feature.PAYMENT_GATEWAY.getName());
			featureDetails.put("zcFeatureId", Feature.PAYMENT_GATEWAY.getFeatureId());
			featureDetails.put("type", "nopopup");
			String upgradeContent = AccountProfile.executeFTLFile(request ,featureDetails);
			addToValueStack("show_upgrade", true);
			addToValueStack("upgrade_content", upgradeContent);
		}
		return "success";
	}

	@Override
	public void create() throws Exception {
		JSONObject resp = new JSONObject();
		String createStatus = "failure";
		String errorMsg = StringUtils.EMPTY;
		try {
			// auth_param must be a JSON object; malformed text throws, lands in the generic catch
			// and is reported as failure with the parser's message, while an absent parameter
			// skips the processor call and yields failure with an empty error.
			String authParamStr = request.getParameter("auth_param");
			JSONObject fieldDataObj = authParamStr != null ? new JSONObject(authParamStr) : null;
			// Absent is_version_upgrade defaults to false, and Boolean.parseBoolean treats any
			// value other than a case-insensitive "true" as false.
			boolean isVersionUpgrade = request.getParameter("is_version_upgrade") != null ? Boolean.parseBoolean(request.getParameter("is_version_upgrade")) : false;
			if(getSystemServiceOrgId() != null && StringUtils.isNotEmpty(getEntityReference()) && (fieldDataObj != null)) {
				JSONObject responseObj = ZohoCheckoutProcessor.getInstance().configurePaymentGateway(getEntityReference(), fieldDataObj, isVersionUpgrade);
				String status = responseObj.optString("status");
				if (status.equals("success")) {
					// Both checks must pass: {"status":"success","data":false} still yields
					// "failure", as does a data value that optBoolean cannot read as true.
					createStatus = responseObj.optBoolean(DATA) ? "success" : "failure";
				}
			}
		} catch (ResourceException resourceException) {
			errorMsg = resourceException.getMessage();
		}
		catch (Exception ex) {
			errorMsg = ex.getMessage();
		}
		resp.put("status", createStatus);
		// The error key appears only on failure; when preconditions fail without an exception its
		// value is the empty string.
		if (createStatus.equals("failure")) {
			resp.put(ERROR, errorMsg);
		}
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(resp);
	}

	@Override
	public void delete() throws Exception {
		JSONObject resp = new JSONObject();
		String deleteStatus = "failure";
		// Unlike create, no exception is caught here, so a processor exception propagates out
		// instead of producing a JSON failure reply.
		if(getSystemServiceOrgId() != null && StringUtils.isNotEmpty(getEntityReference())) {
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().deletePaymentGateway(getEntityReference());
			String status = responseObj.optString("status");
			if (status.equals("success")) {
				deleteStatus = responseObj.optBoolean(DATA) ? "success" : "failure";
			}
		}
		resp.put("status", deleteStatus);
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(resp);
	}

	@Override
	public void edit() throws Exception {
		JSONObject resp = new JSONObject();
		String updateStatus = "failure";
		// Marking a gateway as default is the only edit performed: unless is_default parses as
		// true, the processor is not called and the status stays "failure".
		boolean isDefault = request.getParameter(IS_DEFAULT) != null ? Boolean.parseBoolean(request.getParameter(IS_DEFAULT)) : false;
		if(getSystemServiceOrgId() != null && StringUtils.isNotEmpty(getEntityReference()) && isDefault) {
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().markPaymentGatewayAsDefault(getEntityReference());
			String status = responseObj.optString("status");
			if (status.equals("success")) {
				updateStatus = responseObj.optBoolean(DATA) ? "success" : "failure";
			}
		}
		resp.put("status", updateStatus);
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(resp);
	}

	@Override
	public void fetch() throws Exception {
		JSONObject paymentGatewayDetails = new JSONObject();
		if(getSystemServiceOrgId() != null && StringUtils.isNotEmpty(getEntityReference())) {
			// On a non-success status the reply stays an empty JSON object.
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetail(getEntityReference(), false);
			String status = responseObj.optString("status");
			if (status.equals("success")) {
				paymentGatewayDetails = responseObj.optJSONObject(DATA);
			}
		}
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(paymentGatewayDetails);
	}

	@Override
	public void fetchAll() throws Exception {
		JSONArray paymentGatewayDetails = new JSONArray();
		// Needs only the org id, not an entity reference; the reply is the payment_gateways array
		// taken from inside data, or an empty array when status is not "success".
		if(getSystemServiceOrgId() != null) {
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetails();
			String status = responseObj.optString("status");
			if (status.equals("success")) {
				JSONObject dataObj = responseObj.optJSONObject(DATA);
				paymentGatewayDetails = dataObj.optJSONArray("payment_gateways");
			}
		}
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(paymentGatewayDetails);
	}

	public void getAuthParams() throws Exception {
		JSONObject authParams = new JSONObject();
		if(getSystemServiceOrgId() != null && StringUtils.isNotEmpty(getEntityReference())) {
			// Uses the four-argument overload, passing the app link name; the reply is the data
			// object, or an empty object on a non-success status.
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetail(getEntityReference(), true, true, getAppLinkName());
			String status = responseObj.optString("status");
			if (status.equals("success")) {
				authParams = responseObj.optJSONObject(DATA);
			}
		}
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(authParams);
	}

}
