/*
 * Shares or unshares named application components with a list of users: add maps to sharing and
 * delete to unsharing, and both go through shareOrUnshare. The request body must carry "email_ids"
 * and "components" arrays. Emails pass through ApiUtil for validation and de-duplication, and
 * component link names are resolved to ids on the application found by the executor's app link
 * name. Sharing sends all resolved ids in one call and reports the returned status. Unsharing
 * groups ids by component type into form, report and page lists and removes each group separately.
 */
package com.zoho.creator.zcapi.v2;

import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComponentShareAPI extends ApiExecutor{

	@Override
	public JSONObject add(ApiRequestParser reqProcessor)  throws Exception {
		return shareOrUnshare(reqProcessor, "share");
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return shareOrUnshare(reqProcessor, "unshare");
	}

	//shares or unshares the given components with one or more users
	private JSONObject shareOrUnshare(ApiRequestParser reqProcessor,String action) throws Exception {
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication application = mmb.getApplication(getAppLinkName());
		JSONObject responseJson = new JSONObject();
		JSONObject requestJson = (JSONObject)reqProcessor.getData();
		// org.json's getJSONArray throws if the key is absent or does not hold an array, so both
		// fields are required.
		JSONArray emailJsonArray = requestJson.getJSONArray("email_ids");
		List<String> validEmailList = ApiUtil.getValidateAndDistinctEmailList(emailJsonArray);
		JSONArray componentJsonArray = requestJson.getJSONArray("components");
		ApiBean apiBean = Api.getInstance();
		if(action.equals("share")) {
			List<Long> componentIdList = new ArrayList<Long>();
			for (Object componentName : componentJsonArray) {
				// Names that do not resolve give null and are dropped silently. For example,
				// ["orders", "nosuch"] shares only the orders component.
				Long componentId = application.getComponentId(componentName.toString());
				if(componentId != null) {
					componentIdList.add(componentId);
				}
			}
			// The error is raised only when not a single name resolved; a partial match goes ahead
			// with the names that did.
			if(componentIdList.size() == 0) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PASS_VALID_COMPONENTS);
			}
			String status = apiBean.shareToUsers(getBaseContext(), validEmailList, getAppLinkName(), componentIdList);
			// Comparing from the literal side means a null status falls into the failure branch
			// instead of throwing. The failure response carries the raw status under "result" and
			// sets no "code".
			if("success".equals(status)) {
				responseJson.put("code", 3000);
				responseJson.put("status", "success");
			}
			else {
				responseJson.put("status", "failure");
				responseJson.put("result", status);
			}
		}
		else if(action.equals("unshare")) {
			List<Long> formIds= new ArrayList<Long>();
			List<Long> reportIds= new ArrayList<Long>();
			List<Long> pageIds = new ArrayList<Long>();
			for (Object componentName : componentJsonArray) {
				Long componentId = application.getComponentId(componentName.toString());
				if(componentId != null) {
					// Type 2 goes to forms, 3 and 5 to reports, and 4 to pages. A resolved
					// component of any other type lands in no list, so if every name is of such a
					// type the exception below is thrown.
					int componentType = application.getPageComponentType(componentId);
					if(componentType == 2) {
						formIds.add(componentId);
					}
					else if(componentType == 3 || componentType == 5) {
						reportIds.add(componentId);
					}
					else if(componentType == 4) {
						pageIds.add(componentId);
					}
				}
			}
			if(formIds.size() == 0 && reportIds.size() == 0 && pageIds.size() == 0) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PASS_VALID_COMPONENTS);
			}
			// Each non-empty group triggers its own call, tagged with its kind. The calls' results
			// are not checked, so success is reported once they all return without throwing.
			if(formIds.size() > 0) {
				apiBean.removeShareToUsers(getBaseContext(), validEmailList, getAppLinkName(), formIds,"FORM");
			}
			if(reportIds.size() > 0) {
				apiBean.removeShareToUsers(getBaseContext(), validEmailList, getAppLinkName(), reportIds, "REPORT");
			}
			if(pageIds.size() > 0) {
				apiBean.removeShareToUsers(getBaseContext(), validEmailList, getAppLinkName(), pageIds, "PAGE");
			}
			responseJson.put("code", 3000);
			responseJson.put("status", "success");
		}
		return responseJson;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor){
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
}
