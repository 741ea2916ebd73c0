package com.zoho.dashboard.proxy;

import com.zoho.dashboard.common.params.FormParam;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface FormProxy {

	default Map<String,Object> getBuilderContent(FormParam formParam) throws Exception {
		throw new UnsupportedOperationException("getBuilderContent is not available");
	}

	default JSONObject constructConfigForForm(JSONObject config, FormParam formParam) throws Exception {
		throw new UnsupportedOperationException("constructConfigForForm is not available");
	}

	default Map<String, Object> getFormEntity(FormParam formParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getFormEntity is not available");
	}

	default Long getApplicationId(String appLinkName) throws Exception {
		throw new UnsupportedOperationException("getApplicationId is not available");
	}

	default Long getFormId(String appLinkName, String formLinkName) throws Exception {
		throw new UnsupportedOperationException("getFormId is not available");
	}

	default boolean isComponentPublished(FormParam formParam) {
		throw new UnsupportedOperationException("isComponentPublished is not available");
	}

	default void populateReferenceComps(FormParam formParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateReferenceComps is not available");
	}

	default Map<String, Object> prepareLiveConfig(FormParam formParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareLiveConfig is not available");
	}

	default Map<String, Object> prepareMobileConfig(FormParam formParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareMobileConfig is not available");
	}

}
