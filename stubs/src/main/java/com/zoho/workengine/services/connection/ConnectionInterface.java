// Stand-in for the script/workflow engine: ConnectionInterface (plain replacement written from its callers).
package com.zoho.workengine.services.connection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.net.ssl.SSLContext;
import org.json.JSONException;
import org.json.JSONObject;

public interface ConnectionInterface {
	default Map<String, List<Map<String, String>>> getAllServiceDetails() {
		throw new UnsupportedOperationException("getAllServiceDetails is not provided by the stand-in engine");
	}

	default void addNewService(String serviceName, String versionName, String uploadedFileName, String description, String versionDescription, String category) throws Exception {
		throw new UnsupportedOperationException("addNewService is not provided by the stand-in engine");
	}

	default JSONObject getDefaultSMSCredintials() throws JSONException {
		throw new UnsupportedOperationException("getDefaultSMSCredintials is not provided by the stand-in engine");
	}

	default boolean skipDefaultConnection() {
		throw new UnsupportedOperationException("skipDefaultConnection is not provided by the stand-in engine");
	}

	default ArrayList<String> getFunctions(Long connectedServiceId, String sharedBy) throws Exception {
		throw new UnsupportedOperationException("getFunctions is not provided by the stand-in engine");
	}

	default String decryptCredentials(String cipherString) throws Exception {
		throw new UnsupportedOperationException("decryptCredentials is not provided by the stand-in engine");
	}

	default String getiscTicket(int serviceID, Long adminZuid, String productNumber) {
		throw new UnsupportedOperationException("getiscTicket is not provided by the stand-in engine");
	}

	default String getRebrandValForKey(String serviceAPIUrl) {
		throw new UnsupportedOperationException("getRebrandValForKey is not provided by the stand-in engine");
	}

	default String getPropertyValue(String key) {
		throw new UnsupportedOperationException("getPropertyValue is not provided by the stand-in engine");
	}

	default String getIntegrationUrl(String key) {
		throw new UnsupportedOperationException("getIntegrationUrl is not provided by the stand-in engine");
	}

	default String getIntegrationPropertyValue(String serviceName, String propertyName) {
		throw new UnsupportedOperationException("getIntegrationPropertyValue is not provided by the stand-in engine");
	}

	default String getCurrentTicket() {
		throw new UnsupportedOperationException("getCurrentTicket is not provided by the stand-in engine");
	}

	default Map<String, String> getAuthorizationMap(int scopeid) {
		throw new UnsupportedOperationException("getAuthorizationMap is not provided by the stand-in engine");
	}

	default boolean isCRMSandbox(String adminScope) {
		throw new UnsupportedOperationException("isCRMSandbox is not provided by the stand-in engine");
	}

	default Map getFileContent(String filePath, String adminscope) {
		throw new UnsupportedOperationException("getFileContent is not provided by the stand-in engine");
	}

	default void sendPushMessage(List senderList, String message, String viewLinkName, long recordId, String title, Long appid) throws Exception {
		throw new UnsupportedOperationException("sendPushMessage is not provided by the stand-in engine");
	}

	default String getISCSignature() throws Exception {
		throw new UnsupportedOperationException("getISCSignature is not provided by the stand-in engine");
	}

	default String getPlanVersion(Long adminZUID) {
		throw new UnsupportedOperationException("getPlanVersion is not provided by the stand-in engine");
	}

	default JSONObject generateAuthTokenByScope(String[] array, String userTicket) throws JSONException {
		throw new UnsupportedOperationException("generateAuthTokenByScope is not provided by the stand-in engine");
	}

	default String getConfigurationProperty(String key) {
		throw new UnsupportedOperationException("getConfigurationProperty is not provided by the stand-in engine");
	}

	default String getDomainValue(String urlDomain) {
		throw new UnsupportedOperationException("getDomainValue is not provided by the stand-in engine");
	}

	default Long getOrg(Integer zohoServiceNumber, String sharedBy) {
		throw new UnsupportedOperationException("getOrg is not provided by the stand-in engine");
	}

	default String generateRemoteUserIPSignature() throws Exception {
		throw new UnsupportedOperationException("generateRemoteUserIPSignature is not provided by the stand-in engine");
	}

	default String getUserAgent() {
		throw new UnsupportedOperationException("getUserAgent is not provided by the stand-in engine");
	}

	default Integer getAppBucketType() {
		throw new UnsupportedOperationException("getAppBucketType is not provided by the stand-in engine");
	}

	default String getAdminZuid() {
		throw new UnsupportedOperationException("getAdminZuid is not provided by the stand-in engine");
	}

	default void deleteFiles(String zuid, List<String> files) {
		throw new UnsupportedOperationException("deleteFiles is not provided by the stand-in engine");
	}

	default void validateEmailAddress(List<String> to) {
		throw new UnsupportedOperationException("validateEmailAddress is not provided by the stand-in engine");
	}

	default Object getFromCGCache(String segmentName, Object key) {
		throw new UnsupportedOperationException("getFromCGCache is not provided by the stand-in engine");
	}

	default void putToCGCache(String segmentName, Object key, Object value) {
		throw new UnsupportedOperationException("putToCGCache is not provided by the stand-in engine");
	}

	default boolean isProxyEnabled(Long appID) throws Exception {
		throw new UnsupportedOperationException("isProxyEnabled is not provided by the stand-in engine");
	}

	default List<String> getProxyValue(Long appID) throws Exception {
		throw new UnsupportedOperationException("getProxyValue is not provided by the stand-in engine");
	}

	default boolean isNotificationEnabled(Long appID) throws Exception {
		throw new UnsupportedOperationException("isNotificationEnabled is not provided by the stand-in engine");
	}

	default boolean isServiceExistsInRedis(String sharedBy, Long versionId) throws Exception {
		throw new UnsupportedOperationException("isServiceExistsInRedis is not provided by the stand-in engine");
	}

	default boolean isRedirectionStrategyEnabled(String sharedBy) {
		throw new UnsupportedOperationException("isRedirectionStrategyEnabled is not provided by the stand-in engine");
	}

	default String invokeAPIURL(String ceEndpoint) throws Exception {
		throw new UnsupportedOperationException("invokeAPIURL is not provided by the stand-in engine");
	}

	default SSLContext getSSLContext(String url) {
		throw new UnsupportedOperationException("getSSLContext is not provided by the stand-in engine");
	}
}
