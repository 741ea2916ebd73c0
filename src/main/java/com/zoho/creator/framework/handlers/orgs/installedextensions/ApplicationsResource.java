/*
 * Serves the apps that refer to an installed extension over REST. fetchAll returns one resource
 * holding two app lists from AppRefHandler, and create hands a list of app ids to
 * ServiceCreatorBean to map them to the extension's latest version. Both methods read the
 * extension id from the URI and turn any failure inside their try block into a logged
 * GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.installedextensions;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.extension.handler.AppRefHandler;
import com.zoho.creator.extension.install.bean.ReferredApp;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationsResource extends ICRESTResourceHandler {

	private static final String APP_IDS = "app_ids";
	private static final Logger LOGGER = Logger.getLogger(ApplicationsResource.class.getName());	
	
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resources = new ArrayList<>();
		
		// A non-numeric identifier throws here, before the try, so it is not turned into
		// GENERAL_ERROR.
		long extensionId = Long.parseLong(uri.getResourceIdentifer("installedextensions").toString());
		
		AppRefHandler handler = AppRefHandler.getInstance(extensionId);
		
		try {
			List<JSONObject> environmentApps = handler.getOutdatedDevEnvApps().stream().map(ReferredApp::toJSONObject).collect(Collectors.toList());
			List<JSONObject> nonEnvironmentApps = handler.getOutdatedNonEnvApps().stream().map(ReferredApp::toJSONObject).collect(Collectors.toList());
			
			JSONObject referredApps = new JSONObject();
			// Each key holds a list of JSON objects built by ReferredApp::toJSONObject and may be
			// empty.
			referredApps.put("environment_apps", environmentApps).put("non_environment_apps", nonEnvironmentApps);
			
			// On success the returned list always has exactly one element.
			resources.add(new DefaultResourceObject(referredApps));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[INSTALLED EXTENSION] Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
		return resources;
	}
	
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		// The body must carry "app_ids" as a JSON array; the cast runs outside the try.
		JSONArray apps = (JSONArray) resourceObject.get(APP_IDS);
		// An array like [12, 34] becomes {12L, 34L}, and an empty array gives a zero-length array.
		Long[] appIds = java.util.stream.IntStream.range(0, apps.length()).mapToObj(apps::getLong).toArray(Long[]::new);
		// Unlike fetchAll, the id comes from the parent identifier, cast to String.
		long extensionId = Long.parseLong((String)uri.getParentIdentifier());
		ServiceCreatorBean serviceCreatorBean;
		try {
			serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName());
			serviceCreatorBean.mapLatestExtensionVersionToApps(extensionId, appIds);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[INSTALLED EXTENSION] Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		// The response carries only the request URI.
		return new WriteResourceObject(uri);
	}

}
