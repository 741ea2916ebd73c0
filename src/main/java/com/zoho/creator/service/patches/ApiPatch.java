/*
 * Generates, installs, renames, deletes and records dependencies for a service API endpoint.
 * generate joins the API row with its version row into JSON. install resolves the target function,
 * then creates the API when no row with that endpoint exists or updates the row it finds. rename
 * and delete locate the API by endpoint and version, and fillDependency registers the API's
 * function as a reflective component of the app. install has no platform client account check.
 */
package com.zoho.creator.service.patches;

import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.entitymodel.appcreator.Service_API_Version;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.ServiceAPIsUtil;

import org.json.JSONObject;

public class ApiPatch {

	private ApiPatch(){}

	public static String generate(Long appId,Long componentId) throws Exception{

		JSONObject apijson = new JSONObject();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Service_API apiRow = zcservice.getZCServiceAPI().getServiceAPI(componentId);
		Service_API_Version apiVersionRow = zcservice.getZCServiceAPI().getServiceAPIVersion(apiRow.getServiceApiVersionId());

		apijson.put("version",apiVersionRow.getVersion());
		apijson.put("endPoint",apiRow.getEndPoint());
		apijson.put("responseFormat", apiRow.getResponseFormat());
		apijson.put("method", apiRow.getMethod());
		apijson.put("functionId",apiRow.getFunctionId());

		return apijson.toString();
	}

	public static void install(Long appId,String content) throws Exception{

		JSONObject apijson = new JSONObject(content);
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		String endPoint = apijson.getString("endPoint");
		// getString and getLong throw JSONException on a missing key, so content must carry
		// nameSpace in addition to the keys generate writes.
		Long functionId = apijson.getLong("functionId");
		String nameSpace = apijson.getString("nameSpace");
		Service_API serviceApiRow = zcservice.getZCServiceAPI().getServiceAPIbyEndPoint(endPoint);
		// The function id is remapped by name: the incoming id gives a function name through the
		// app's workflow details, and that name together with nameSpace gives the id used for the
		// API.
		String functionName = zcapp.getAppWorkflowDetails().getFunctionRow(functionId).getFunctionName();
		functionId = zcapp.getFunctionRow(functionName,nameSpace).getFunctionId();
		String responseFormat = apijson.get("responseFormat").toString();
		String method = apijson.get("method").toString();
		String version = apijson.getString("version");

		if(serviceApiRow == null) {

			ServiceAPIsUtil.createApi(appId, version, functionId, method, responseFormat, endPoint);
		}
		else {

			ServiceAPIsUtil.updateAPI(appId, serviceApiRow.getServiceApiId(), version, functionId, method, responseFormat, endPoint);
		}
	}

	public static void rename(Long appId,String version,String oldLinkName,String newLinkName) throws Exception {

		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Service_API apiRow = zcservice.getZCServiceAPI().getServiceAPIbyEndPointAndVersion(oldLinkName, version);
		// Null is passed for version, function, method and response format; only the endpoint
		// argument carries a value.
		ServiceAPIsUtil.updateAPI(appId, apiRow.getServiceApiId(), null, null, null, null, newLinkName);
	}

	public static void delete(Long appId,String version,String componentName) throws Exception {

		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Service_API apiRow = zcservice.getZCServiceAPI().getServiceAPIbyEndPointAndVersion(componentName, version);
		ServiceAPIsUtil.deleteApi(appId, apiRow.getServiceApiId());
	}

	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception{
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(dependencyHolderObj.getAppId());
		Service_API apiRow = zcservice.getZCServiceAPI().getServiceAPI(dependencyHolderObj.getComponentId());
		// The function id comes from the API row found by component id, and it is registered under
		// the FUNCTION component type for the same app.
		dependencyHolderObj.addReflectiveComponent(dependencyHolderObj.getAppId(), PackageConstants.CreatorComponentType.FUNCTION, apiRow.getFunctionId());
	}
}
