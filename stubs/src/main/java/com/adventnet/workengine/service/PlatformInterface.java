// Stand-in for the script/workflow engine: PlatformInterface (plain replacement written from its callers).
package com.adventnet.workengine.service;

import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.SpecialVariableFactory;
import java.util.List;
import java.util.Map;

public interface PlatformInterface {
	default List<Map<String,Object>> getPlatformPlanDetails(Long applicationId, String planName) {
		throw new UnsupportedOperationException("getPlatformPlanDetails is not provided by the stand-in engine");
	}

	default List<Map<String, Object>> getPlatformFeatureDetails(Long applicationId) {
		throw new UnsupportedOperationException("getPlatformFeatureDetails is not provided by the stand-in engine");
	}

	default Map<String,Object> getPlatformCurrentAccountDetails(Long applicationId) {
		throw new UnsupportedOperationException("getPlatformCurrentAccountDetails is not provided by the stand-in engine");
	}

	default List<Map<String,Object>> getPlatformCurrentAccountUserDetails(Long applicationId, String planName) {
		throw new UnsupportedOperationException("getPlatformCurrentAccountUserDetails is not provided by the stand-in engine");
	}

	default Map<String,Object> addPlatformUser(Long applicationId, Map<String,Object> dataMap) {
		throw new UnsupportedOperationException("addPlatformUser is not provided by the stand-in engine");
	}

	default List<Map<String,Object>> getPlatformCurrentAccountCustomerDetails(Long applicationId) {
		throw new UnsupportedOperationException("getPlatformCurrentAccountCustomerDetails is not provided by the stand-in engine");
	}

	default Map<String,Object> addPlatformCustomer(Long applicationId, Map<String,Object> dataMap) {
		throw new UnsupportedOperationException("addPlatformCustomer is not provided by the stand-in engine");
	}

	default String setCustomDomain(Long applicationId, String domainName) {
		throw new UnsupportedOperationException("setCustomDomain is not provided by the stand-in engine");
	}

	default String changePortalName(Long applicationId, String portalname) {
		throw new UnsupportedOperationException("changePortalName is not provided by the stand-in engine");
	}

	default String removeCustomDomain(Long applicationId) {
		throw new UnsupportedOperationException("removeCustomDomain is not provided by the stand-in engine");
	}

	default String updateUsers(Long applicationId, List<String> emailIds, String profileName) {
		throw new UnsupportedOperationException("updateUsers is not provided by the stand-in engine");
	}

	default String deleteUsers(Long applicationId, List<String> emailIds) {
		throw new UnsupportedOperationException("deleteUsers is not provided by the stand-in engine");
	}

	default String notifyUsers(Long applicationId, List<String> emailIds, Map<String,Object> wmsMap) {
		throw new UnsupportedOperationException("notifyUsers is not provided by the stand-in engine");
	}

	default Map<String, String> createPaymentPage(Long applicationId, Map<String,Object> itemmap) {
		throw new UnsupportedOperationException("createPaymentPage is not provided by the stand-in engine");
	}

	default Object getSubscription(Long applicationId) {
		throw new UnsupportedOperationException("getSubscription is not provided by the stand-in engine");
	}

	default List<Map<String,Object>> getPlatformWorkspaces(Long applicationId, String planName) {
		throw new UnsupportedOperationException("getPlatformWorkspaces is not provided by the stand-in engine");
	}

	default Map<String,Long> getallOrgs(Long applicationId, Long orgId) {
		throw new UnsupportedOperationException("getallOrgs is not provided by the stand-in engine");
	}

	default String triggerEmail(Long appId, String templateType, Map<String,Object> replaceJson, String toField, Map<String,String> extraParamMap) {
		throw new UnsupportedOperationException("triggerEmail is not provided by the stand-in engine");
	}

	default Map<String, String> getUserInfo(String email) {
		throw new UnsupportedOperationException("getUserInfo is not provided by the stand-in engine");
	}

	default String changeDateTime(Long appId, String timeZone, String dateFormat, Boolean is24HrFormat) {
		throw new UnsupportedOperationException("changeDateTime is not provided by the stand-in engine");
	}

	default Map<String, String> getTransactionDetails(Long hostedPageId) {
		throw new UnsupportedOperationException("getTransactionDetails is not provided by the stand-in engine");
	}

	default Map<String, String> revokeConnection(String connectionName, String accessScope) {
		throw new UnsupportedOperationException("revokeConnection is not provided by the stand-in engine");
	}

	default String getNotificationMailID(Long appId, String scopeId) throws Exception {
		throw new UnsupportedOperationException("getNotificationMailID is not provided by the stand-in engine");
	}

	default Map<Object, Object> getRecordIds(String formName, String criteriaString, Map configMap, ExecutionReferencer reference) throws Exception {
		throw new UnsupportedOperationException("getRecordIds is not provided by the stand-in engine");
	}

	default Object getVariableValue(long appId, String fullVariableName, SpecialVariableFactory specialVariableFactory) {
		throw new UnsupportedOperationException("getVariableValue is not provided by the stand-in engine");
	}

	default Map<String, String> removeUserFromOrg(String email) {
		throw new UnsupportedOperationException("removeUserFromOrg is not provided by the stand-in engine");
	}

	default List getWorkingHourTimeStamp(Map<String, Object> timingmap, Long fromDateTimestamp, Long toDateTimestamp, Long interval) {
		throw new UnsupportedOperationException("getWorkingHourTimeStamp is not provided by the stand-in engine");
	}

	default List getInBetweenTimeStamp(Long fromMilliseconds, Long toMilliseconds, Long interval) {
		throw new UnsupportedOperationException("getInBetweenTimeStamp is not provided by the stand-in engine");
	}

	default String triggerEmail(Long appId, String templateType, Map<String,Object> replaceJson, String toField) {
		return triggerEmail(appId, templateType, replaceJson, toField, null);
	}

	default String changeDateTime(Long appId, String timeZone, String dateFormat, Boolean is24HrFormat, List schedules) {
		return changeDateTime(appId, timeZone, dateFormat, is24HrFormat);
	}
}
