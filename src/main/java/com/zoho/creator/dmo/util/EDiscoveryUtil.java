package com.zoho.creator.dmo.util;

import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ediscovery.agent.AbstractEDiscoveryHandler;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.api.RawDCMImportApi;
import com.zoho.creator.dmo.dcm.model.AccountDCMRequest;
import com.zoho.creator.dmo.dcm.util.DCMUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility class for handling E-Discovery / DCM request processing.
 */
public class EDiscoveryUtil {
	public static final Logger LOGGER = Logger.getLogger(EDiscoveryUtil.class.getName());

	/**
	 * Source type of the E-Discovery request.
	 */
	public enum RequestSource {
		MOCK_DCM,
		DAY_ZERO_FILE_MIGRATION,
		RAW_DCM,
		CREATOR_DELTA,
		EDISCOVERY_DELTA
	}

	/**
	 * Origin of the migration request:
	 * - CUSTOMER_DCM
	 * - CORP_DCM
	 * - INTERNAL_TRANSFER
	 */
	public enum Origin {
		/**
		 * Each origin carries a fixed integer code read through getIntValue. Keep codes unique and
		 * unchanged wherever they are stored.
		 */
		CUSTOMER_DCM(1),
		CORP_DCM(2),
		INTERNAL_TRANSFER(3);

		private final int intValue;

		Origin(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}
	}

	/**
	 * Request types:
	 * - LOGICAL
	 * - RAW
	 */
	public enum RequestType {
		/**
		 * The same fixed-code rule as Origin applies to request types.
		 */
		LOGICAL(1),
		RAW(2);

		private final int intValue;

		RequestType(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}
	}

	/**
	 * Retrieves the E-Discovery request based on the given job ID, service, and callback URL.
	 * @param eDiscoveryJobId The job ID to identify the E-Discovery task.
	 * @param service         The service associated with the request.
	 * @param callBackUrl     Callback URL for processing results (only used if service is CONNECT).
	 * @return An instance of {@link EDiscoveryRequest} representing the E-Discovery request.
	 * @throws Exception if the service name is invalid or any error occurs.
	 */
	public static EDiscoveryRequest getEDiscoveryRequest(long eDiscoveryJobId, AccountBackupRestoreEnums.Service service, String callBackUrl) throws Exception {
		// Switching on a null service throws NullPointerException before any case runs.
		EDiscoveryRequest eDiscoveryRequest = null;
		switch (service) {
			// These services resolve the request from the job ID alone; callBackUrl is ignored.
			case CREATOR:
			case BOOKINGS:
			case CREATOR_SOLUTIONS:
				eDiscoveryRequest = AbstractEDiscoveryHandler.getRequestFromJobID(eDiscoveryJobId);
				break;
			// Only CONNECT uses callBackUrl. It also fetches job details by the service's name.
			case CONNECT:
				eDiscoveryRequest = new ZCEDiscoveryRequest(eDiscoveryJobId, BackupRestoreUtil.getEDiscoveryJobDetails(eDiscoveryJobId, service.getServiceName()), callBackUrl);
				break;
			// Any service not listed above is rejected rather than returning null.
			default:
				throw new IllegalArgumentException("Invalid service name: " + service);
		}
		return eDiscoveryRequest;
	}

	/**
	 * Retrieves the list of files for the specified job request.
	 * @param request  The {@link EDiscoveryRequest} for which files need to be listed.
	 * @param filePath The file path to list files from.
	 * @return List of file names as strings.
	 * @throws Exception if an error occurs while listing files.
	 */
	public static List<String> getEDiscoveryFilesList(EDiscoveryRequest request, String filePath) throws Exception {
		return request.listFiles(filePath);
	}

	/**
	 * Logs the initial audit entry for an E-Discovery request.
	 * Based on the request subtype, determines the export/import audit parameters.
	 * @param eDiscoveryRequest The {@link EDiscoveryRequest} whose audit is to be initialized.
	 * @return An initialized {@link EDiscoveryAudit} object.
	 */
	public static EDiscoveryAudit logEDiscoveryAuditInit(EDiscoveryRequest eDiscoveryRequest) {
		// The audit is written once here with its subtype. Later status calls rewrite this same
		// object, so callers must keep it.
		EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(eDiscoveryRequest);
		
		// File migration is checked before delta migration, so a request matching both gets a
		// day-zero subtype. A request matching neither keeps whatever subtype the constructor set.
		if (DCMUtil.isFileMigration(eDiscoveryRequest)) 
		{
			if (eDiscoveryRequest.getRequestSubType().isExport()) 
			{
				eDiscoveryAudit.setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.DAY_ZERO_FILE_EXPORT);
			}
			else 
			{
				eDiscoveryAudit.setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.DAY_ZERO_FILE_IMPORT);
			}
		}
		else if (DCMUtil.isDeltaMigration(eDiscoveryRequest)) 
		{
			if (eDiscoveryRequest.getRequestSubType().isExport()) 
			{
				eDiscoveryAudit.setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.CREATOR_DELTA_EXPORT);
			}
			else 
			{
				eDiscoveryAudit.setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.CREATOR_DELTA_IMPORT);
			}
		}
		EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
		return eDiscoveryAudit;
	}

	/**
	 * Logs an E-Discovery audit entry as failed.
	 * Captures stack trace information and updates the audit status.
	 * @param eDiscoveryAudit The {@link EDiscoveryAudit} object to log.
	 * @param ex              The exception that caused the failure.
	 */
	public static void logEDiscoveryAuditFailure(EDiscoveryAudit eDiscoveryAudit, Exception ex) {
		// A null audit is ignored, so callers whose init never ran can still call this. The stack
		// trace is set before the status write so the failed record carries it.
		if (Objects.nonNull(eDiscoveryAudit)) {
			eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(ex));
			logEDiscoveryAudit(eDiscoveryAudit, EDiscoveryAuditConstants.Status.FAILED);
		}
	}

	/**
	 * Logs an E-Discovery audit entry as completed.
	 * @param eDiscoveryAudit The {@link EDiscoveryAudit} object to mark as completed.
	 */
	public static void logEDiscoveryAuditComplete(EDiscoveryAudit eDiscoveryAudit) {
		// A null audit is ignored here too.
		if (Objects.nonNull(eDiscoveryAudit)) {
			logEDiscoveryAudit(eDiscoveryAudit, EDiscoveryAuditConstants.Status.COMPLETED);
		}
	}

	/**
	 * Creates and persists an {@link AccountDCMRequest} from the given E-Discovery request.
	 * @param eDiscoveryRequest The E-Discovery request used to build the DCM request.
	 */
	public static void addAccountDCMRequest(EDiscoveryRequest eDiscoveryRequest) {
		AccountDCMRequest accountDCMRequest = AccountDCMRequest.Builder
				.fromEDiscoveryRequest(eDiscoveryRequest)
				.build();
		addAccountDCMRequest(accountDCMRequest);
	}

	/**
	 * Persists an {@link AccountDCMRequest} into the database.
	 * @param accountDCMRequest The DCM request object to persist.
	 */
	public static void addAccountDCMRequest(AccountDCMRequest accountDCMRequest) {
		try {
			// Enum fields are stored as their integer codes; renumbering a code changes what
			// existing rows mean.
			Row row = new Row("Account_DCM_Request");
			row.set("SCOPE_ID", accountDCMRequest.getScopeId());
			row.set("TYPE", accountDCMRequest.getRequestType().getIntValue());
			row.set("SUBTYPE", accountDCMRequest.getRequestSubtype().getIntValue());
			// TIME is the insertion time, not any time carried by the request.
			row.set("TIME", System.currentTimeMillis());
			row.set("ORIGIN", accountDCMRequest.getMigrationOrigin().getIntValue());
			// Source, target and additional info are stored as JSON strings. A null part throws
			// here and is wrapped below.
			row.set("SOURCE_INFO", accountDCMRequest.getSourceInfo().toJson().toString());
			row.set("TARGET_INFO", accountDCMRequest.getTargetInfo().toJson().toString());
			row.set("ADDITIONAL_INFO", accountDCMRequest.getAdditionalInfo().toJson().toString());

			InsertQueryImpl insertQuery = new InsertQueryImpl("Account_DCM_Request", 1);
			insertQuery.addRow(row);

			PublicUserMetaManagerBeanImpl.getPublicDBNoTransactionWritePersistence().add(insertQuery);
			
		} catch (Exception e) {
			// Any failure is logged and rethrown unchecked, so callers see no checked exception.
			LOGGER.log(Level.SEVERE, "Error adding Account DCM Request", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Checks if a DCM process is currently in progress.
	 * @return {@code true} if DCM is in progress, otherwise {@code false}.
	 */
	public static boolean isDCMInProgress() {
		// Only usage mode 1 counts as in progress; every other value returns false.
		if (FeatureUtil.getUsageMode(635) == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Processes and maps Zoho ID (ZID) from old IAM JSON to new ZID storage format.
	 * This method consolidates all ZID mapping sources into a single map for easy access
	 * and logs any invalid ZID formats encountered during processing to aid in debugging.
	 * 
	 * @param eDiscoveryRequest The request object containing IAM mapping JSON data and organization information.
	 * @return A Map where keys are old ZIDs and values are their corresponding new ZIDs.
	 * @throws Exception If there is an error processing any of the mapping sources.
	 */
	public static Map<Long, Long> getZIDMapping(EDiscoveryRequest eDiscoveryRequest) throws Exception {
		// The four steps write into one HashMap, so a later step overwrites an earlier one for the
		// same old ID. For example, a group entry replaces a user entry with the same key. The
		// first bad entry aborts the whole mapping and no partial map is returned.
		JSONObject iamMappingJSON = eDiscoveryRequest.getIamMappingJSON();
		String oldScopeId = eDiscoveryRequest.getEquivalentOldZID();
		// Primary storage for all ZID mappings
		Map<Long, Long> oldVsNewZid = new HashMap<>();

		try {
			// 1. Process direct user mappings from the 'users' object
			processUserMapping(iamMappingJSON, oldVsNewZid);

			// 2. Process old IAM model mappings (organization and client users from clientportals)
			processOldIamModelPortalIds(oldScopeId, iamMappingJSON, oldVsNewZid);

			// 3. Process new IAM model mappings (portal mappings and user ID mappings)
			processNewIamModelPortalIds(iamMappingJSON, oldVsNewZid);
			
			// 4. Process personal groups Ids from the 'group' object
			processPersonalGroupIds(iamMappingJSON, oldVsNewZid);

			return oldVsNewZid;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error processing ZID mapping", e);
			throw new Exception("Failed to process ZID mapping", e);
		}
	}

	/**
	 * Provides mapping between old organization IDs and new organisation Ids.
	 * This method consolidates the organisation and service organisation mappings into a single map.
	 * 
	 * @param eDiscoveryRequest The request object containing IAM mapping JSON data and organization information.
	 * @return A Map where keys are old organization IDs and values are their corresponding new organization IDs.
	 * @throws Exception If there is an error processing any of the mapping sources.
	 */
	public static Map<Long, Long> getOrgIdMapping(EDiscoveryRequest eDiscoveryRequest) throws Exception {
		Map<Long, Long> oldVsNewOrgId = new HashMap<>();
		JSONObject iamMappingJSON = eDiscoveryRequest.getIamMappingJSON();

		// A missing "org" or "serviceorg" section is only logged; with both missing the result is
		// an empty map. For example, {"org":{"100":"200"}} yields 100 → 200.
		if (iamMappingJSON.has("org")) {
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
		// Service org entries are added after org entries, so a shared old ID ends with the
		// service org value.
		if (iamMappingJSON.has("serviceorg")) {
			JSONObject serviceOrgJson = iamMappingJSON.getJSONObject("serviceorg");

			for (String oldServiceOrgIdStr : serviceOrgJson.keySet()) {
				try {
					Long oldServiceOrgId  = Long.parseLong(oldServiceOrgIdStr);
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
	 * Processes direct user mappings from the "users" object in the IAM JSON and adds them to the main ZID map.
	 * @param iamMappingJSON The IAM mapping JSON data.
	 * @param oldVsNewZid    The map to store the old and new ZID mappings.
	 */
	private static void processUserMapping(JSONObject iamMappingJSON, Map<Long, Long> oldVsNewZid) throws Exception {
		// A missing "users" section adds nothing. Keys and values must both parse as long:
		// {"111":"222"} maps 111 → 222.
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
	 * Processes old IAM model mappings for client portals and adds them to the main ZID map.
	 * This includes both organization IDs (clientorg) and user IDs (clientusers).
	 * @param oldScopeId The old scope ID.
	 * @param iamMappingJSON The IAM mapping JSON data.
	 * @param oldVsNewZid   The map to store the old and new ZID mappings.
	 */
	private static void processOldIamModelPortalIds(String oldScopeId, JSONObject iamMappingJSON, Map<Long, Long> oldVsNewZid) throws Exception {
		// The "clientportals" section is keyed by the old scope ID, and each value is an array of
		// portal objects. Each portal may carry "clientorg" and "clientusers" maps of old ID to
		// new ID.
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

				// Store client portal organization ID mapping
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

				// Store client portal user ID mapping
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
			// Inner failures are wrapped again here, so the original cause sits two levels deep.
			LOGGER.log(Level.WARNING, "Error processing old IAM model", e);
			throw new Exception("Failed to process old IAM model", e);
		}
	}

	/**
	 * Processes new IAM model mappings for portals and adds them to the main ZID map.
	 * This includes portal IDs (portal_ids) and user IDs (portal_users).
	 * @param iamMappingJSON The IAM mapping JSON data.
	 * @param oldVsNewZid The map to store the old and new ZID mappings.
	 */
	private static void processNewIamModelPortalIds(JSONObject iamMappingJSON, Map<Long, Long> oldVsNewZid) throws Exception {
		// Without "portal_ids" this returns early and "portal_users" is never read. For example,
		// portal_ids {"10":{"new_zaaid":"20","user_id_mapping_key":"k"}} with portal_users
		// {"k":{"30":"40"}} maps 10 → 20 and 30 → 40.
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
				// Each portal_ids value must be an object. This read sits outside the inner try,
				// so a bad value goes to the outer catch.
				JSONObject newPortalIdMappings = oldPortalIdVsNewPortalIdMappings.getJSONObject(oldPortalZid);

				try {
					// A portal without "new_zaaid" adds no portal mapping, but its users are still
					// processed below.
					if (newPortalIdMappings.has("new_zaaid")) {
						Long oldZid = Long.parseLong(oldPortalZid);
						Long newZid = Long.parseLong(newPortalIdMappings.getString("new_zaaid"));
						oldVsNewZid.put(oldZid, newZid);
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Invalid portal ZID format in new IAM model: " + oldPortalZid, e);
					throw new Exception("Invalid portal ZID format in new IAM model: " + oldPortalZid, e);
				}

				// Process portal-specific user mappings using user_id_mapping_key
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
	 * Processes personal group ids of old and new account and adds them to the main ZID map.
	 * @param iamMappingJSON The IAM mapping JSON data.
	 * @param oldVsNewZid The map to store the old and new ZID mappings.
	 */
	private static void processPersonalGroupIds(JSONObject iamMappingJSON, Map<Long, Long> oldVsNewZid) throws Exception {
		// A missing "group" section adds nothing. Group entries run last, so they override earlier
		// mappings with the same key.
		if (!iamMappingJSON.has("group")) {
			return;
		}

		try {			
			JSONObject groupMappings = iamMappingJSON.getJSONObject("group");

			for (String oldGroupId : groupMappings.keySet()) {
				try {
					Long oldZid = Long.parseLong(oldGroupId);
					Long newZid = Long.parseLong(groupMappings.getString(oldGroupId));
					oldVsNewZid.put(oldZid, newZid);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Invalid group ZID format in IAM model: " + oldGroupId, e);
					throw new Exception("Invalid group ZID format in IAM model: " + oldGroupId, e);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error processing personal group IDs in IAM model", e);
			throw new Exception("Failed to process personal group IDs in IAM model", e);
		}
	}

	/**
	 * Logs or updates the audit entry of an E-Discovery job with a given status.
	 * @param eDiscoveryAudit The {@link EDiscoveryAudit} object to be logged.
	 * @param status          The status to set.
	 */
	private static void logEDiscoveryAudit(EDiscoveryAudit eDiscoveryAudit, EDiscoveryAuditConstants.Status status) {
		// The status is set before the write so the stored record carries it.
		eDiscoveryAudit.setStatus(status);
		EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
	}
	
	/**
	 * Generates the file path prefix for a given scope ID and log start time.
	 *
	 * @param scopeId      the scope ID
	 * @param logStartTime the log start time
	 * @return the generated file path prefix
	 * @throws Exception if an error occurs
	 */
	public static String getRawDcmFilepathPrefix(Long scopeId, Long logStartTime) throws Exception {
		// Builds scopeId + "_" + formatted start time. A null scopeId throws NullPointerException.
		return CCommon.concatenate(new String[] {
			scopeId.toString(), "_", BackupRestoreUtil.getFormattedDateTime(logStartTime)
		});
	}
	
	/**
	 * Checks whether the scope with the given zid is made available for raw DCM import.
	 */
	public static boolean isRawDcmImportScope(long zid) {
	    try {
	        // A lookup error becomes an unchecked exception rather than false, so failures are
	        // never read as "not a raw DCM scope".
	        return RawDCMImportApi.getInstance().isScopePresent(zid);
	    } catch (Exception ex) {
	        LOGGER.log(Level.SEVERE, "[RAW_DCM] Error checking if raw DCM import scope is present for ZID: " + zid, ex);
	        throw new RuntimeException(ex);
	    }
	}
}
