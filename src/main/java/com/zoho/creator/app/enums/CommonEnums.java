/*
 * Maps a fixed set of dotted system-variable names to enum constants. It offers a lookup by exact
 * string and a yes/no check built on that lookup.
 */
package com.zoho.creator.app.enums;

public class CommonEnums {
	public static enum SystemVariable {
		ADMIN_USER("zoho.adminuser"),
		ADMIN_USER_ID("zoho.adminuserid"),
		LOGIN_USER("zoho.loginuser"),
		LOGIN_USER_ID("zoho.loginuserid"),
		APP_NAME("zoho.appname"),
		APP_URI("zoho.appuri"),
		IP_ADDRESS("zoho.ipaddress"),
		CURRENT_DATE("zoho.currentdate"),
		CURRENT_TIME("zoho.currenttime"),
		DEVICE_TYPE("zoho.device.type"),
		;
		
		private String zohoSystemVariable;
		
		SystemVariable(String zohoSystemVariable) {
			this.zohoSystemVariable = zohoSystemVariable;
		}
		
		private String getZohoSystemVariable() {
			return zohoSystemVariable;
		}
		
		/**
		 * Compares each constant's text with equals, in declaration order. The match is
		 * case-sensitive, and an unknown name or null falls through to null.
		 */
		public static SystemVariable getZohoSystemVariableObj(String zohoSystemVariable) {
			for(SystemVariable property : SystemVariable.values()) {
				if(property.getZohoSystemVariable().equals(zohoSystemVariable)) {
					return property;
				}
			}
			
			return null;
		}
		
		/**
		 * True only when the lookup finds a constant, so null or unknown input gives false.
		 */
		public static boolean isZohoSystemVariable(String zohoSystemVariable) {
			SystemVariable zohoSystemVariableObj = getZohoSystemVariableObj(zohoSystemVariable);
			
			if(zohoSystemVariableObj != null) {
				return true;
			}
			
			return false;
		}
	}
}
