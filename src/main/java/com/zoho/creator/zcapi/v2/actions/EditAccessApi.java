/*
 * Exposes an app's edit access as an API resource for callers who are admins or developers: add
 * enables it, delete revokes it and get checks it. Each passes the sharing owner from the base
 * context, an action word and the application id (looked up by link name) to
 * ApplicationEditSupport.appEditSupport. Successful calls answer with code 3000 and an edit_access
 * flag. A false result from enable or revoke becomes an EDIT_ACCESS_API_GENERAL_ERROR, while check
 * reports its result as is.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.edit.action.ApplicationEditSupport;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;

import org.json.JSONObject;

public class EditAccessApi extends ApiExecutor {

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception 
	{
		// The role check runs before the application lookup, so a denied caller never reaches
		// appEditSupport.
		if(!ApiUtil.isAdminOrDeveloper())
		{
			throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		JSONObject response = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		// With "enable", true is treated as success and echoed back as edit_access true.
		boolean result = ApplicationEditSupport.appEditSupport(getBaseContext().getSharedBy(), "enable",app.getApplicationId());
		if (result)
        {
			response.put("edit_access", result);
			response.put("code", 3000);
			return response;
        }
		throw new APIV2Exception(ApiV2ErrorCodes.EDIT_ACCESS_API_GENERAL_ERROR);
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception 
	{
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception 
	{
		if(!ApiUtil.isAdminOrDeveloper())
		{
			throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		JSONObject response = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		// On a true result from "revoke" the flag sent back is its negation, so a successful
		// revoke reports edit_access false.
		boolean result = ApplicationEditSupport.appEditSupport(getBaseContext().getSharedBy(), "revoke",app.getApplicationId());
		response.put("code", 3000);
		if (result)
        {
			response.put("edit_access", !result);
			return response;
        }
		throw new APIV2Exception(ApiV2ErrorCodes.EDIT_ACCESS_API_GENERAL_ERROR);
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception 
	{
		if(!ApiUtil.isAdminOrDeveloper())
		{
			throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		JSONObject response = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		// Unlike add and delete, a false result from "check" is not an error; it is reported as
		// edit_access false.
		boolean result = ApplicationEditSupport.appEditSupport(getBaseContext().getSharedBy(), "check", app.getApplicationId());
		response.put("code", 3000);
		response.put("edit_access", result);
		return response;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

}
