/*
 * Handles two marketplace extension requests, each delegating to a handler chosen by
 * MarketplaceHandlerFactory. One validates the extension named by the extension_uuid query
 * parameter, and the other reads a JSON body and records a new status for an extension version. A
 * code 3000 reply is written only when the handler returns normally, so any failure reaches the
 * caller as an exception.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.customapps.marketplace.handlers.MarketplaceApprovalHandler;
import com.zoho.creator.customapps.marketplace.handlers.MarketplaceHandlerFactory;
import com.zoho.creator.customapps.marketplace.handlers.MarketplaceValidationHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MarketplaceApiHandler extends ApiActionBean {
	private static Logger logger = Logger.getLogger(MarketplaceApiHandler.class.getName());

	public void validateUserExtension() throws Exception {

		String uuid = request.getParameter("extension_uuid");
		MarketplaceValidationHandler validationHandler = MarketplaceHandlerFactory.getValidationInstance(uuid);
		validationHandler.validate();
		JSONObject successResponse = new JSONObject();
		successResponse.put("code", 3000);
		successResponse.put("install_app", true);
		logger.log(Level.SEVERE, "Marketplace validate API successResponse :: {0}", successResponse);
		writeToStream(successResponse);
	}
	
	public void updateExtensionStatus() throws Exception {

		// The body must be a JSON object with a nested "data" object holding extension_uuid,
		// version and status. getJSONObject and getString throw a JSONException if any of these is
		// absent, before the approval handler is created.
		JSONObject inputDetails = new JSONObject(new JSONTokener(request.getInputStream()));
		JSONObject requestBody = inputDetails.getJSONObject("data");

		String uuid = requestBody.getString("extension_uuid");
		String version = requestBody.getString("version");
		String status = requestBody.getString("status");
		MarketplaceApprovalHandler approvalHandler = MarketplaceHandlerFactory.getApprovalInstance(uuid, status, version);
		approvalHandler.updateStatus();
		JSONObject resultObj = new JSONObject();
		resultObj.put("status", "success");
		resultObj.put("code", 3000);
		writeToStream(resultObj);
	}
}
