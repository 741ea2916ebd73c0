/*
 * Builds requests for a given service and keeps audit records for them. logEDiscoveryAuditInit
 * writes a first audit record, classified as file or delta migration and as export or import. The
 * failure and complete methods set a status on that same record and write it again, so callers
 * keep the returned audit object. getZIDMapping and getOrgIdMapping flatten the request's IAM
 * mapping JSON into old-to-new id maps. The remaining helpers build a file path prefix, check a
 * feature usage mode and check whether a raw import scope exists.
 */
package com.zoho.creator.dmo.util;

import com.zoho.accounts.ediscovery.agent.AbstractEDiscoveryHandler;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.api.RawDCMImportApi;
import com.zoho.creator.dmo.dcm.util.DCMUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class EDiscoveryUtil {

	public static final Logger LOGGER = Logger.getLogger(EDiscoveryUtil.class.getName());
	public static enum RequestSource {
		MOCK_DCM,
		DAY_ZERO_FILE_MIGRATION,
		RAW_DCM,
		CREATOR_DELTA,
		EDISCOVERY_DELTA
	}

	/**
	 * CREATOR, BOOKINGS and CREATOR_SOLUTIONS load an existing request by job id. CONNECT builds a
	 * ZCEDiscoveryRequest from fetched job details, and it is the only case that uses callBackUrl.
	 * Any other service throws IllegalArgumentException, and a null service makes the switch throw
	 * NullPointerException.
	 */
	public static EDiscoveryRequest getEDiscoveryRequest(long eDiscoveryJobId, AccountBackupRestoreEnums.Service service, String callBackUrl) throws Exception {
		EDiscoveryRequest eDiscoveryRequest = null;
		switch (service) {
			case CREATOR, BOOKINGS, CREATOR_SOLUTIONS:
				eDiscoveryRequest = AbstractEDiscoveryHandler.getRequestFromJobID(eDiscoveryJobId);
				break;
			case CONNECT:
				eDiscoveryRequest = new ZCEDiscoveryRequest(eDiscoveryJobId, BackupRestoreUtil.getEDiscoveryJobDetails(eDiscoveryJobId, service.getServiceName()), callBackUrl);
				break;
			default:
				throw new IllegalArgumentException("Invalid service name: " + service);
		}
		return eDiscoveryRequest;
	}

	public static List<String> getEDiscoveryFilesList(EDiscoveryRequest request, String filePath) throws Exception {
		return request.listFiles(filePath);
	}

	/**
	 * The file-migration check comes first, so a request that passes both checks gets a day-zero
	 * subtype. Requests that are neither keep whatever subtype the constructor set. The record is
	 * written straight away.
	 */
	public static EDiscoveryAudit logEDiscoveryAuditInit(EDiscoveryRequest request) {
		EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(request);
		if(DCMUtil.isFileMigration(request)) {
			if (request.getRequestSubType().isExport()) {
				eDiscoveryAudit.setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.DAY_ZERO_FILE_EXPORT);
			} else {
				eDiscoveryAudit.setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.DAY_ZERO_FILE_IMPORT);
			}
		} else if(DCMUtil.isDeltaMigration(request)) {
			if(request.getRequestSubType().isExport()) {
				eDiscoveryAudit.setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.CREATOR_DELTA_EXPORT);
			} else {
				eDiscoveryAudit.setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.CREATOR_DELTA_IMPORT);
			}
		}
		EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
		return eDiscoveryAudit;
	}

	/**
	 * A null audit is skipped, so callers can pass one whose init never ran.
	 */
	public static void logEDiscoveryAuditFailure(EDiscoveryAudit eDiscoveryAudit, Exception exception) {
		if (Objects.nonNull(eDiscoveryAudit)) {
			eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
			logEDiscoveryAudit(eDiscoveryAudit, EDiscoveryAuditConstants.Status.FAILED);
		}
	}

	public static void logEDiscoveryAuditComplete(EDiscoveryAudit eDiscoveryAudit) {
		if (Objects.nonNull(eDiscoveryAudit)) {
			logEDiscoveryAudit(eDiscoveryAudit, EDiscoveryAuditConstants.Status.COMPLETED);
		}
	}

	public static boolean isDCMInProgress() {
		// True only when the usage mode for this feature id is exactly 1.
		return FeatureUtil.getUsageMode(635) == 1;
	}

	/**
	 * Users are processed first, then old-model portals, then new-model portals, all into one map.
	 * A later section overwrites an earlier entry with the same old id. Missing sections add
	 * nothing. Any bad id aborts the whole mapping, with the helper's exception wrapped once more
	 * here.
	 */
	public static Map<Long, Long> getZIDMapping(EDiscoveryRequest eDiscoveryRequest) throws Exception {
		JSONObject iamMappingJSON = eDiscoveryRequest.getIamMappingJSON();
		String oldScopeId = eDiscoveryRequest.getEquivalentOldZID();
		Map<Long, Long> oldVsNewZid = new HashMap<>();

		try {
			processUserMapping(iamMappingJSON, oldVsNewZid);
			processOldIamModelPortalIds(oldScopeId, iamMappingJSON, oldVsNewZid);
			processNewIamModelPortalIds(iamMappingJSON, oldVsNewZid);
			return oldVsNewZid;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error processing ZID mapping", e);
			throw new Exception("Failed to process ZID mapping", e);
		}
	}

	/**
	 * Entries from "org" and "serviceorg" go into one map, so a serviceorg entry replaces an org
	 * entry with the same old id. A missing section is only logged, so the result may be empty.
	 * One unparsable id throws and discards the whole map.
	 */
	public static Map<Long, Long> getOrgIdMapping(EDiscoveryRequest eDiscoveryRequest) throws Exception {
		Map<Long, Long> oldVsNewOrgId = new HashMap<>();
		JSONObject iamMappingJSON = eDiscoveryRequest.getIamMappingJSON();
		
		if(iamMappingJSON.has("org")) {
			JSONObject orgJson = iamMappingJSON.getJSONObject("org");
			for (String oldOrgIdStr : orgJson.keySet()) {
				try {
					Long oldOrgId = Long.parseLong(oldOrgIdStr);
					Long newOrgId = Long.parseLong(orgJson.getString(oldOrgIdStr));
					oldVsNewOrgId.put(oldOrgId, newOrgId);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Invalid organization ID format: " + oldOrgIdStr, e);
					throw new Exception("Invalid organization ID format: " + oldOrgIdStr, e);
				}
			}
		} else {
			LOGGER.log(Level.SEVERE, "No organization mappings found in IAM mapping JSON");
		}

		if(iamMappingJSON.has("serviceorg")) {
			JSONObject serviceOrgJson = iamMappingJSON.getJSONObject("serviceorg");
			for (String oldServiceOrgIdStr : serviceOrgJson.keySet()) {
				try {
					Long oldServiceOrgId = Long.parseLong(oldServiceOrgIdStr);
					Long newServiceOrgId = Long.parseLong(serviceOrgJson.getString(oldServiceOrgIdStr));
					oldVsNewOrgId.put(oldServiceOrgId, newServiceOrgId);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Invalid Service Org ID format: " + oldServiceOrgIdStr, e);
					throw new Exception("Invalid Service Org ID format: " + oldServiceOrgIdStr, e);
				}
			}
		} else {
			LOGGER.log(Level.SEVERE, "No service organization mappings found in IAM mapping JSON");
		}

		return oldVsNewOrgId;
	}

	/**
	 * "users" maps old ids to new ids, keys and values both as numeric strings; {"100":"200"} adds
	 * 100→200.
	 */
	private static void processUserMapping(JSONObject iamMappingJSON, Map<Long, Long> oldVsNewZid) throws Exception {
		if (!iamMappingJSON.has("users")) {
			return;
		}

		JSONObject userJsonObj = iamMappingJSON.getJSONObject("users");
		for (String oldZuidStr : userJsonObj.keySet()) {
			try {
				Long oldZuid = Long.parseLong(oldZuidStr);
				Long newZuid = Long.parseLong(userJsonObj.getString(oldZuidStr));
				oldVsNewZid.put(oldZuid, newZuid);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Invalid ZID format: " + oldZuidStr, e);
				throw new Exception("Invalid ZID format: " + oldZuidStr, e);
			}
		}
	}

	/**
	 * In the old model, "clientportals" is keyed by the old scope id and holds an array of portal
	 * objects. Each object can carry a "clientorg" map and a "clientusers" map. If the scope id is
	 * absent, nothing is added. Errors from inner parsing are caught by the outer catch and
	 * wrapped a second time.
	 */
	private static void processOldIamModelPortalIds(String oldScopeId, JSONObject iamMappingJSON, Map<Long, Long> oldVsNewZid) throws Exception {
		if (!iamMappingJSON.has("clientportals")) {
			return;
		}

		try {
			JSONObject clientPortals = iamMappingJSON.getJSONObject("clientportals");
			if (!clientPortals.has(oldScopeId)) {
				return;
			}

			JSONArray portalArray = clientPortals.getJSONArray(oldScopeId);
			for (int i = 0; i < portalArray.length(); i++) {
				JSONObject portal = portalArray.getJSONObject(i);
				if (portal.has("clientorg")) {
					JSONObject orgJson = portal.getJSONObject("clientorg");
					for (String oldPortalZid : orgJson.keySet()) {
						try {
							Long oldZid = Long.parseLong(oldPortalZid);
							Long newZid = Long.parseLong(orgJson.getString(oldPortalZid));
							oldVsNewZid.put(oldZid, newZid);
						} catch (Exception e) {
							LOGGER.log(Level.WARNING, "Invalid portal ZID format: " + oldPortalZid, e);
							throw new Exception("Invalid portal ZID format: " + oldPortalZid, e);
						}
					}
				}

				if (portal.has("clientusers")) {
					JSONObject clientUsers = portal.getJSONObject("clientusers");
					for (String oldZuid : clientUsers.keySet()) {
						try {
							Long oldZid = Long.parseLong(oldZuid);
							Long newZid = Long.parseLong(clientUsers.getString(oldZuid));
							oldVsNewZid.put(oldZid, newZid);
						} catch (Exception e) {
							LOGGER.log(Level.WARNING, "Invalid client user ZID format: " + oldZuid, e);
							throw new Exception("Invalid client user ZID format: " + oldZuid, e);
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error processing old IAM model", e);
			throw new Exception("Failed to process old IAM model", e);
		}
	}

	/**
	 * "portal_ids" maps each old portal id to an object that may hold "new_zaaid" and
	 * "user_id_mapping_key", and that key selects a user map in "portal_users". For example,
	 * portal_ids {"5":{"new_zaaid":"6","user_id_mapping_key":"k"}} with portal_users
	 * {"k":{"7":"8"}} adds 5→6 and 7→8.
	 */
	private static void processNewIamModelPortalIds(JSONObject iamMappingJSON, Map<Long, Long> oldVsNewZid) throws Exception {
		if (!iamMappingJSON.has("portal_mappings")) {
			return;
		}
		try {
			JSONObject portalMappings = iamMappingJSON.getJSONObject("portal_mappings");
			if (!portalMappings.has("portal_ids")) {
				return;
			}

			JSONObject oldPortalIdVsNewPortalIdMappings = portalMappings.getJSONObject("portal_ids");

			for (String oldPortalZid : oldPortalIdVsNewPortalIdMappings.keySet()) {
				// This lookup sits outside the inner try, so a non-object value is caught only by
				// the outer catch.
				JSONObject newPortalIdMappings = oldPortalIdVsNewPortalIdMappings.getJSONObject(oldPortalZid);
				try {
					if (newPortalIdMappings.has("new_zaaid")) {
						Long oldZid = Long.parseLong(oldPortalZid);
						Long newZid  = Long.parseLong(newPortalIdMappings.getString("new_zaaid"));
						oldVsNewZid.put(oldZid, newZid);
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Invalid portal ZID format in new IAM model: " + oldPortalZid, e);
					throw new Exception("Invalid portal ZID format in new IAM model: " + oldPortalZid, e);
				}

				if (portalMappings.has("portal_users") && newPortalIdMappings.has("user_id_mapping_key")) {
					try {
						String mappingKey = newPortalIdMappings.getString("user_id_mapping_key");
						JSONObject portalUsers = portalMappings.getJSONObject("portal_users");
						if (portalUsers.has(mappingKey)) {
							JSONObject userMappings = portalUsers.getJSONObject(mappingKey);
							for (String oldZuid : userMappings.keySet()) {
								try {
									Long oldZid = Long.parseLong(oldZuid);
									Long newZid = Long.parseLong(userMappings.getString(oldZuid));
									oldVsNewZid.put(oldZid, newZid);
								} catch (Exception e) {
									LOGGER.log(Level.SEVERE, "Invalid user ZID format in portal users: " + oldZuid, e);
									throw new Exception("Invalid user ZID format in portal users: " + oldZuid, e);
								}
							}
						}
					} catch (Exception e) {
						LOGGER.log(Level.WARNING, "Error processing portal users in new IAM model", e);
						throw new Exception("Failed to process portal users in new IAM model", e);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error processing new IAM model", e);
			throw new Exception("Failed to process new IAM model", e);
		}
	}

	/**
	 * The status is set on the caller's record before the same record is written again.
	 */
	private static void logEDiscoveryAudit(EDiscoveryAudit eDiscoveryAudit, EDiscoveryAuditConstants.Status status) {
		eDiscoveryAudit.setStatus(status);
		EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
	}

	/**
	 * The prefix is the scope id, an underscore, then the formatted time; a null scopeId throws
	 * NullPointerException.
	 */
	public static String getRawDcmFilepathPrefix(Long scopeId, Long timeInMillis) throws Exception { 
		return CCommon.concatenate(scopeId.toString(), "_", BackupRestoreUtil.getFormattedDateTime(timeInMillis));
	}

	/**
	 * Lookup failures are rethrown as RuntimeException so the method can keep a plain boolean
	 * signature with no throws clause.
	 */
	public static boolean isRawDcmImportScope(long zid) {
		try {
			return RawDCMImportApi.getInstance().isScopePresent(zid);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[RAW_DCM] Error checking if raw DCM import scope is present for ZID: " + zid, e);
			throw new RuntimeException(e);
		}
	}
}
