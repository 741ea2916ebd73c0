/*
 * Creates a form from scratch in the current application and renames an existing form. Add reads
 * the display name from a request parameter and validates its length. It hands the name to the
 * creator bean as both name arguments and builds the response from the id and link name in the
 * returned map. Update resolves the form's component id from the form link name and edits its name
 * from the request body. Delete, get and options return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.HashMap;

import org.json.JSONObject;

public class FormActionApi extends ApiExecutor {

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		JSONObject response = new JSONObject();
		String formName = request.getParameter("display_name");
		// A true result from lengthValidation means the name is rejected, so this guard runs
		// before any form is created.
		if (DashboardApiUtil.lengthValidation(formName, false)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FORM_NAME_LONGER_THAN_PERMITTED);
		}
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		// The response relies on the returned map carrying "formid" and "formLinkName"; a missing
		// key would make the toString calls below throw a NullPointerException.
		HashMap returnHash = zcBean.addNewForm(request, "scratch", app.getApplicationId(), -1L, true, formName, false,
				null, getLoginUserZuid(), 1, formName);
		// For that agent type only, the app's layout is set to the value 3 after the form is
		// added.
		if ("ZohoConnect".equals(getAgentType())) {
			LayoutUtil.setLayout(getAppLinkName(), 3);
		}
		JSONObject formJson = new JSONObject();
		formJson.put("display_name", formName);
		formJson.put("id", returnHash.get("formid").toString());
		formJson.put("link_name", returnHash.get("formLinkName").toString());
		response.put("form_details", formJson);
		response.put("code", 3000);
		return response;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		JSONObject respObj = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		
		Long formID = app.getPageComponentEntity(getFormLinkName()).getPageComponentId();
		JSONObject formProperties = (JSONObject) reqProcessor.getData();
		// A missing body, a missing key, or a blank or whitespace-only name all fall to
		// DISPLAY_NAME_CANNOT_BE_EMPTY. The untrimmed value is what gets saved, so " Orders "
		// keeps its spaces.
		if (formProperties != null && formProperties.has("display_name")
				&& !"".equals(formProperties.getString("display_name").trim())) {
			ZohoIntegrationUtil.editCompName(formID, formProperties.getString("display_name"));
			respObj.put("code", 3000);
			respObj.put("success", true);
		} else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DISPLAY_NAME_CANNOT_BE_EMPTY);
		}
		return respObj;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

}
