/*
 * Describes six OAuth client configuration parameters in an enum and renders them as a JSON array
 * for clients. Each constant carries a link name, display name, data type code, advanced flag and
 * mandatory flag; getConfigurationParam walks the constants in declaration order, drops the
 * advanced ones unless asked for them, and adds fixed visibility and custom-config properties to
 * each entry.
 */
package com.zoho.creator.ipaas.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigurationUtil {
	public static enum ConfigurationParam {
		CLIENT_ID("client_id", "Client ID", 1, false, true),
		
		CLIENT_SECRET("client_secret", "Client Secret", 3, false, true),
		
		AUTHORIZE_URL("authorize_url", "Authorization URL", 1, true, true),
		
		TOKEN_URL("token_url", "Token URL", 1, true, true),
		
		REFRESH_URL("refresh_url", "Refresh Token URL", 1, true, true),
		
		/**
		 * Revoke URL is the only parameter that is not mandatory.
		 */
		REVOKE_URL("revoke_url", "Revoke Token URL", 1, true, false);
		
		private String linkName;
		
		private String displayName;
		
		private int dataType;
		
		private boolean isAdvancedParam;
		
		private boolean isMandatory;
		
		private ConfigurationParam(String linkName, String displayName, int dataType, boolean isAdvancedParam, boolean isMandatory) {
			this.linkName = linkName;
			this.displayName = displayName;
			this.dataType = dataType;
			this.isAdvancedParam = isAdvancedParam;
			this.isMandatory = isMandatory;
		}

		public String getLinkName() {
			return linkName;
		}

		public String getDisplayName() {
			return displayName;
		}

		public int getDataType() {
			return dataType;
		}

		public boolean isAdvancedParam() {
			return isAdvancedParam;
		}
		
		public boolean isMandatory() {
			return isMandatory;
		}
	}
	
	public static JSONArray getConfigurationParam(boolean includeAdvancedParams) {
		JSONArray configParamArr = new JSONArray();
		for(ConfigurationParam configParam : ConfigurationParam.values()) {
			// Reduces to not advanced or includeAdvancedParams: with false the array holds only
			// client_id and client_secret, with true all six entries.
			if(!configParam.isAdvancedParam() || (configParam.isAdvancedParam() && includeAdvancedParams)) {
				JSONObject configParamObj = new JSONObject();
				configParamObj.put("link_name", configParam.getLinkName());
				configParamObj.put("display_name", configParam.getDisplayName());
				configParamObj.put("data_type", configParam.getDataType());
				configParamObj.put("is_mandatory", configParam.isMandatory());
				// The helper adds is_visible and is_custom_config, both true, to the same object
				// and returns it, so the reassignment keeps the same reference.
				configParamObj = populateDefaultProperties(configParamObj);
				configParamArr.put(configParamObj);
			}
		}
		return configParamArr;
	}
	
	private static JSONObject populateDefaultProperties(JSONObject configParam) {
		configParam.put("is_visible", true);
		configParam.put("is_custom_config", true);
		return configParam;
	}
}
