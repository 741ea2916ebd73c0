/*
 * Decides whether an auth type counts as OAuth, and maps the snake_case property keys used in
 * connector JSON to enum constants; both return a negative answer, false or null, for input they
 * cannot match instead of throwing.
 */
package com.zoho.creator.ipaas.util;

import com.zoho.creator.iengine.constants.AuthType;

public class ConnectorUtil {
	
/**
 * ORG_OAUTH, USER_OAUTH, OAUTH_1 and OAUTH_2 give true. Null, or any other constant, falls through
 * to false.
 */
public static boolean isOAuth(AuthType.AuthTypeVariant authType){
		
		if(authType != null){
			if(authType.isInternalType()){
				switch ((AuthType.Internal)authType) {
				case ORG_OAUTH:
				case USER_OAUTH:
					return true;
				}
			}
			else{
				switch ((AuthType.External)authType) {
				case OAUTH_1:
				case OAUTH_2:
					return true;
				}
			
			}
		}	
		
		return false;
	}

	public enum ConnectorProperty{
		
		IS_SCOPED("is_scoped"),IS_PROXIED("is_proxied"),HAS_ACTIONS("has_actions"),STATUS("status"),TYPE("type"),
		CONTEXT("context"),IS_INTERNAL("is_internal"),EXECUTION_MODE("execution_mode"),CATEGORY("category"),
		DEPLOYMENT_TYPE("deployment_type"),AUTH_TYPE("auth_type"),AUTH_PARAM_TYPE("auth_param_type"),
		PARAM_TYPE("param_type"),PARAM_DATA_TYPE("param_data_type");
		
		private String key;

		public String getKey() {
			return key;
		}

		private ConnectorProperty(String key) {
			this.key = key;
		}

		/**
		 * Exact, case-sensitive scan over every constant.
		 */
		public static ConnectorProperty fromValue(String value){
        	if(value == null){
        		return null;
        	}
            for(ConnectorProperty property :values()){
                if(property.getKey().equals(value)){
                   return property;
                }
            }
            return null;
        }
		
	}


}
