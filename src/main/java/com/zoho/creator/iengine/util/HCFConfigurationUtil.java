/*
 * Builds a JSON object of HTTP client settings (timeouts, proxy and logging), keyed by server
 * property name. For each setting, a details provider supplies the value: a standalone provider or
 * a dependency-based one, chosen by the mode flag. The setting's built-in default is used when
 * that value is empty.
 */
package com.zoho.creator.iengine.util;

import com.zoho.creator.iengine.httpclient.HCFClientDetailsProvider;
import com.zoho.creator.iengine.httpclient.HCFDependencyImpl;
import com.zoho.creator.iengine.httpclient.HCFStandaloneImpl;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class HCFConfigurationUtil {

	/**
	 * Constants created with only a key have a null default.
	 */
	public enum HCFConfiguration {
		SOCKET_TIMEOUT("hcf_socket_timeout", "40000"),
		CONNECTION_TIMEOUT("hcf_connection_timeout", "10000"),
		CONNECTION_REQUEST_TIMEOUT("hcf_connection_read_timeout", "10000"),
		PROXY_HOST("proxyHost"),
		PROXY_PASSWORD("proxyPassword"),
		EXTERNAL_PROXY_HOST("externalProxyHost"),
		EXTERNAL_PROXY_PASSWORD("externalProxyPassword"),
		PROXY_PORT("proxyPort"),
		PROXY_USERNAME("proxyUsername"),
		IS_LOGGABLE("hcf_loggable", "false");

		private String serverProperty;
		private String defaultValue;

		HCFConfiguration(String serverPropertyKey) {
			this.serverProperty = serverPropertyKey;
		}

		HCFConfiguration(String serverPropertyKey, String defaultValue) {
			this.serverProperty = serverPropertyKey;
			this.defaultValue = defaultValue;
		}

		public String getServerPropertyKey() {
			return this.serverProperty;
		}

		public String getDefaultValue() {
			return this.defaultValue;
		}

		/**
		 * Linear search by server property key; an unknown key returns null.
		 */
		public static HCFConfiguration fromValue(String propertyKey) {
			for (HCFConfiguration configuration : HCFConfiguration.values()) {
				if (configuration.getServerPropertyKey().equals(propertyKey)) {
					return configuration;
				}
			}
			return null;
		}
	}

	public static JSONObject getHCFConfiguration() {
		return getHCFConfiguration(false);
	}

	public static JSONObject getHCFConfiguration(boolean standaloneMode) {
		JSONObject configurations = new JSONObject();
		for (HCFConfiguration configuration : HCFConfiguration.values()) {
			String serverProperty = configuration.getServerPropertyKey();
			HCFClientDetailsProvider clientDetails = null;
			// A fresh provider is created for every setting.
			if (standaloneMode) {
				clientDetails = new HCFStandaloneImpl();
			} else {
				clientDetails = new HCFDependencyImpl();
			}
			String serverValue = clientDetails.getServerPropertyValue(serverProperty);
			// Null or empty values fall back to the default, so an unset hcf_socket_timeout yields
			// "40000"; org.json removes a key put with null, so unset proxy settings are absent.
			configurations.put(serverProperty,
					StringUtils.isEmpty(serverValue) ? configuration.getDefaultValue() : serverValue);
		}
		return configurations;
	}
}
