/*
 * Routes system-service calls through a ServiceAdminConnectionBean that is looked up by a scope id
 * read from the client's rebrand properties. Each method first checks that the scope id is
 * non-empty, and the two service methods also require a non-null service; if a check fails, the
 * method returns null without any lookup. Otherwise the bean supplies an auth key, a configuration
 * parameter value, or the result of a named action.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connection.bean.ServiceAdminConnectionBean;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ServiceAdminConnectionUtil {
	
	/**
	 * Read once during class initialization; a null or empty value turns all three methods into
	 * no-ops that return null.
	 */
	public static final String CREATOR_SERVICE_ADMIN_SCOPE_ID = IEClientFactory.getInstance().getClientProperties().getRebrandValForKey("creatorServiceAdminScopeId");
	private static Logger logger = Logger.getLogger(ServiceAdminConnectionUtil.class.getName());
	
	public static String getIntegratedServiceAuthToken(Connections.SystemService systemService) throws Exception {
		String authToken = null;
		if (StringUtils.isNotEmpty(CREATOR_SERVICE_ADMIN_SCOPE_ID) && systemService != null) {
			// The bean is looked up again on every call rather than being held in a field.
			ServiceAdminConnectionBean serviceAdminConnectionBean = (ServiceAdminConnectionBean)BeanUtil.lookup("ServiceAdminConnectionBean", CREATOR_SERVICE_ADMIN_SCOPE_ID);
			authToken = serviceAdminConnectionBean.getAuthKey(systemService);
		}
		return authToken;
	}

	public static String getIntegratedServiceConfigParam(Connections.SystemService systemService, ConnectionConstants.ConfigParam configParam) throws Exception {
		String configParamValue = null;
		if (StringUtils.isNotEmpty(CREATOR_SERVICE_ADMIN_SCOPE_ID) && systemService != null) {
			ServiceAdminConnectionBean serviceAdminConnectionBean = (ServiceAdminConnectionBean)BeanUtil.lookup("ServiceAdminConnectionBean", CREATOR_SERVICE_ADMIN_SCOPE_ID);
			configParamValue = serviceAdminConnectionBean.getConfigParamValue(systemService, configParam);
			// The resolved value is written to the log at SEVERE level on every call.
			logger.log(Level.SEVERE, "SERVICE ADMIN CONNECTION CONFIG PARAM :: {0, e}", configParamValue);
		}
		return configParamValue;
	}

	public static JSONObject executeAction(String configurationName, JSONObject actionPayload, JSONObject runtimeinputs, JSONObject searchValues) throws Exception {
		// No null check is made on the JSON arguments here; they are passed to the bean exactly as
		// given.
		if (StringUtils.isNotEmpty(CREATOR_SERVICE_ADMIN_SCOPE_ID)) {
			ServiceAdminConnectionBean serviceAdminConnectionBean = (ServiceAdminConnectionBean)BeanUtil.lookup("ServiceAdminConnectionBean", CREATOR_SERVICE_ADMIN_SCOPE_ID);
			return serviceAdminConnectionBean.executeAction(configurationName, actionPayload, runtimeinputs, searchValues);
		}
		return null;
	}

}
