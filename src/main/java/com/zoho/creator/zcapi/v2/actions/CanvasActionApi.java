/*
 * Exposes canvas layouts through a JSON API. add and update save the request body as a canvas for
 * the current application, get and getParsedCanvasLayoutJSON read a canvas by the "canvasId"
 * request attribute, and delete removes it. Successes answer with code 3000. A save failure whose
 * message parses as a JSON object becomes a CANVAS_EXCEPTION response when it carries an
 * "invalid_key" entry or a true "zcanvas_overlap" flag; any other failure is rethrown.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.canvas.pojo.CanvasDetails;
import com.zoho.canvas.process.CanvasException;
import com.zoho.creator.canvas.CanvasAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.json.JSONObject;

public class CanvasActionApi extends ApiExecutor {
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			JSONObject canvasJSON = (JSONObject) reqProcessor.getData();
			// The same save call serves add and update: add passes null as the canvas ID, while
			// update passes the ID parsed from the request.
			CanvasDetails canvasInfo = CanvasAPI.saveCanvas(2, canvasJSON, null,
					app.getApplicationId());

			JSONObject responseObj = new JSONObject();
			JSONObject data = new JSONObject();
			// Concatenating with an empty string sends the ID as a JSON string rather than a
			// number, so 123 goes out as "123".
			data.put("ID", "" + canvasInfo.getCanvasId());
			responseObj.put("code", 3000);
			responseObj.put("data", data);
			return responseObj;
		} catch (CanvasException exception) {
			// A CanvasException message that is not JSON makes this constructor throw, and that
			// exception leaves the method, because sibling catch blocks do not catch it.
			JSONObject errInfo = new JSONObject(exception.getMessage());
			if (errInfo.has("invalid_key")) {
				JSONObject responseObj = new JSONObject();
				responseObj.put("code", APIV2Exception.ApiV2ErrorCodes.CANVAS_EXCEPTION.getErrorCode());
				responseObj.put("error", errInfo);
				return responseObj;
			}
			throw exception;
		} catch (Exception e) {
			JSONObject errorJSON;
			try {
				// A message that is null or not a JSON object lands in the inner catch, which
				// rethrows the original exception unchanged.
				errorJSON = new JSONObject(e.getMessage());
			} catch (Exception parseException) {
				throw e;
			}
			// The has check comes first because getBoolean throws when the key is missing.
			if (errorJSON.has("zcanvas_overlap") && errorJSON.getBoolean("zcanvas_overlap")) {
				JSONObject responseJSON = new JSONObject();
				responseJSON.put("is_overlap_error", true);
				responseJSON.put("overlap_info", errorJSON);
				JSONObject responseObj = new JSONObject();
				responseObj.put("code", APIV2Exception.ApiV2ErrorCodes.CANVAS_EXCEPTION.getErrorCode());
				responseObj.put("error", responseJSON);
				return responseObj;
			}
			throw e;
		}
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// A missing or non-numeric attribute throws NumberFormatException here. Its message
			// does not parse as JSON, so the general catch rethrows it.
			Long canvasId = Long.parseLong((String) request.getAttribute("canvasId"));
			JSONObject canvasJSON = (JSONObject) reqProcessor.getData();
			CanvasDetails canvasInfo = CanvasAPI.saveCanvas(2, canvasJSON, canvasId,
					app.getApplicationId());

			JSONObject data = new JSONObject();
			data.put("ID", "" + canvasInfo.getCanvasId());
			JSONObject responseObj = new JSONObject();
			responseObj.put("code", 3000);
			responseObj.put("data", data);
			return responseObj;
		} catch (CanvasException exception) {
			JSONObject errInfo = new JSONObject(exception.getMessage());
			if (errInfo.has("invalid_key")) {
				JSONObject responseObj = new JSONObject();
				responseObj.put("code", APIV2Exception.ApiV2ErrorCodes.CANVAS_EXCEPTION.getErrorCode());
				responseObj.put("error", errInfo);
				return responseObj;
			}
			throw exception;
		} catch (Exception e) {
			JSONObject errorJSON;
			try {
				errorJSON = new JSONObject(e.getMessage());
			} catch (Exception parseException) {
				throw e;
			}
			if (errorJSON.has("zcanvas_overlap") && errorJSON.getBoolean("zcanvas_overlap")) {
				JSONObject responseJSON = new JSONObject();
				responseJSON.put("is_overlap_error", true);
				responseJSON.put("overlap_info", errorJSON);
				JSONObject responseObj = new JSONObject();
				responseObj.put("code", APIV2Exception.ApiV2ErrorCodes.CANVAS_EXCEPTION.getErrorCode());
				responseObj.put("error", responseJSON);
				return responseObj;
			}
			throw e;
		}

	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {

		// Unlike add and update, delete has no try block, so every failure propagates as thrown.
		Long canvasId = Long.parseLong((String) request.getAttribute("canvasId"));
		CanvasAPI.deleteCanvas(canvasId);
		JSONObject responseObj = new JSONObject();
		responseObj.put("code", 3000);
		responseObj.put("status", "success");
		return responseObj;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		Long canvasId = Long.parseLong((String) request.getAttribute("canvasId"));
		// Returns the stored canvas JSON unparsed, while getParsedCanvasLayoutJSON returns the
		// parsed form.
		JSONObject canvasJSON = CanvasAPI.getUnParsedCanvasJSON(canvasId);
		JSONObject responseObj = new JSONObject();
		responseObj.put("code", 3000);
		responseObj.put("data", canvasJSON);
		return responseObj;
	}

	/**
	 * Returns nothing and writes the response straight to the output stream instead of handing a
	 * JSONObject back.
	 */
	public void getParsedCanvasLayoutJSON() throws Exception {
		Long canvasId = Long.parseLong((String) request.getAttribute("canvasId"));
		JSONObject canvasJSON = CanvasAPI.getParsedCanvasJSON(canvasId);
		JSONObject responseObj = new JSONObject();
		responseObj.put("code", 3000);
		responseObj.put("data", canvasJSON);
		writeToStream(responseObj);
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		// options and head return null rather than a response object.
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

}
