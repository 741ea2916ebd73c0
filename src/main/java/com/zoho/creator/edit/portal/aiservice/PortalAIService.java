package com.zoho.creator.edit.portal.aiservice;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.aiservice.constants.PermissionEnums;
import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.processor.portal.PortalProcessorImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Applies the portal payload of an AI envelope (only {@code action: add_or_update_portal}).
 *
 * <p>The switch is driven by the application state, not by a separate key:
 * <ul>
 *   <li>When the app has no portal, the payload creates one.</li>
 *   <li>When the app already has a portal, the payload updates its settings.</li>
 * </ul>
 *
 * <p><b>Envelope contract:</b> all portal settings are read from the top level of the {@code portals}
 * object; nothing else is read outside it.
 *
 * <p>Required keys: {@code action}, {@code portals} (flat payload object). Optional keys inside
 * {@code portals} include {@code layoutId} and {@code userPrompt}; unknown extra keys are ignored here.
 */
public class PortalAIService {

	private static final Logger LOGGER = Logger.getLogger(PortalAIService.class.getName());

	/** Top-level keys in the portal envelope supported by this apply service. */
	public static final String ACTION_KEY = "action";
	public static final String PORTALS_KEY = "portals";

	/** The only supported {@code action} for portal AI apply. */
	public static final String ACTION_ADD_OR_UPDATE_PORTAL = "add_or_update_portal";

	/**
	 * Accepted alias for the mail sender ({@code fromEmailAddress} is checked first; {@code fromEmail} matches
	 * the entity column).
	 */
	private static final String ENVELOPE_FROM_EMAIL_AI_KEY = "fromEmail";

	private PortalAIService() {
		// static utility
	}

	/**
	 * Applies the portal payload for the target application.
	 *
	 * <p>Only the envelope's {@code portals} object is consumed. It is expected to be the flat payload object
	 * itself, e.g.
	 * {@code "portals": { "status": true, "portalType": "PUBLIC", "defaultPermission": "...", ... }}.
	 *
	 * <p>Branches on the current app state: no portal → create; existing portal → update settings.
	 *
	 * @param portalEnvelope the parsed AI envelope (must contain {@code action} and {@code portals})
	 * @param appLinkName    the target application link name (required)
	 */
	public static void applyAIPortal(JSONObject portalEnvelope, String appLinkName) throws Exception {

		if (portalEnvelope == null) {
			throw new IllegalArgumentException("Portal action envelope is null. Expected JSON object with 'action' and 'portals' fields.");
		}

		// A non-string action, e.g. 5, is converted to "5" and then fails the equality check below
		// as unsupported.
		String action = portalEnvelope.optString(ACTION_KEY, null);
		if (action == null || action.isEmpty()) {
			throw new IllegalArgumentException("Missing required field 'action' in portal envelope. Expected '" + ACTION_ADD_OR_UPDATE_PORTAL + "'.");
		}

		// The comparison is case-sensitive, so "ADD_OR_UPDATE_PORTAL" is rejected.
		if (!ACTION_ADD_OR_UPDATE_PORTAL.equals(action)) {
			throw new IllegalArgumentException("Unsupported portal action '" + action + "'. Expected '" + ACTION_ADD_OR_UPDATE_PORTAL + "'.");
		}

		if (!portalEnvelope.has(PORTALS_KEY) || portalEnvelope.isNull(PORTALS_KEY)) {
			throw new IllegalArgumentException("Missing required field 'portals' in portal envelope for action '" + action + "'. Expected portal configuration object.");
		}

		// This throws JSONException when portals is present but is not an object, e.g. an array or
		// a string.
		JSONObject portalsJson = portalEnvelope.getJSONObject(PORTALS_KEY);

		// The application must exist before any portal write.
		if (appLinkName == null || appLinkName.isEmpty()) {
			// The envelope is validated before the link name, so a bad envelope is reported first
			// even when the link name is also missing.
			throw new IllegalArgumentException("Application link name is required to apply portal action '" + action + "'.");
		}
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		if (app == null) {
			throw new IllegalStateException("Application '" + appLinkName + "' not found. Cannot apply portal action '" + action + "' on a non-existent app. " + "Ensure the application is created before requesting portal changes.");
		}

		// Switch by state: no portal → create; portal present → update settings.
		if (app.getCustomerPortalEntity() == null) {
			// The create path does no seeding, so any field the payload omits keeps whatever
			// default the new PortalContext starts with.
			createPortal(portalsJson, app);
		}
		else {
			updatePortalSettings(portalsJson, app);
		}
	}

	/**
	 * Creates a portal for the app using the {@code portals} payload.
	 *
	 * @param portalsJson the {@code portals} envelope object
	 * @param app         the target application
	 * @return the application id
	 */
	public static Long createPortal(JSONObject portalsJson, ZCApplication app) throws Exception {

		String appLinkName = app.getApplicationLinkName();
		Long applicationId = app.getApplicationId();

		// Subdomain is not allowed on on-premise installations.
		boolean isInternal = ZohoCreatorUtil.IS_ONPREMISE;
		// This runs before the context is built, so an on-premise request with subDomain fails
		// before any portal write.
		if (hasNonNull(portalsJson, "subDomain") && isInternal) {
			throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.GENERAL_EXCEPTION,
					"Cannot create portal for application '" + appLinkName + "': 'subDomain' is not allowed on on-premise installations. " + "Use 'domain' (a custom domain) instead.");
		}

		// Checked after the subDomain rule, so an on-premise request that also targets a blocked
		// app reports the subDomain error.
		if (DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(applicationId)) {
			throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.USER_NOT_PERMITTED_FOR_ACTION,
					"Cannot create portal for application '" + appLinkName + "': the application is currently blocked by the developer " + "(private-shared installation restriction).");
		}

		PortalContext context = new PortalContext(applicationId);
		applyCommonSettings(portalsJson, context, isInternal, appLinkName);

		try {
			PortalProcessorImpl.getInstance().createPortal(context);
		}
		catch (PortalException pe) {
			LOGGER.log(Level.SEVERE, "PortalException while creating portal via AI apply for app=" + appLinkName + " (id=" + applicationId + "): "
					+ pe.getMessage(), pe);
			throw pe;
		}
		return applicationId;
	}

	/**
	 * Updates an existing portal's settings using the {@code portals} payload. Seeds the context with the
	 * portal's already-saved values (so every field the caller sends overrides the current value);
	 * settings not in the payload stay as currently saved.
	 *
	 * @param portalsJson the {@code portals} envelope object
	 * @param app         the target application (its portal is the one being updated)
	 * @return the application id
	 */
	public static Long updatePortalSettings(JSONObject portalsJson, ZCApplication app) throws Exception {

		String appLinkName = app.getApplicationLinkName();
		Long applicationId = app.getApplicationId();
		boolean isInternal = ZohoCreatorUtil.IS_ONPREMISE;

		PortalContext context = new PortalContext(applicationId);

		// Seed all settings from the portal's already-saved values so that missing fields
		// in the update request are left untouched rather than reset to defaults.
		hydratePortalContextForUpdate(context, app, portalsJson);
		// Order matters: the saved values are seeded first and the payload is applied on top, so
		// only the keys the payload sends change. Swapping these two calls would let the saved
		// values overwrite the payload.
		applyCommonSettings(portalsJson, context, isInternal, appLinkName);

		try {
			PortalProcessorImpl.getInstance().updateSettings(context);
		}
		catch (PortalException pe) {
			LOGGER.log(Level.SEVERE,
					"PortalException while updating portal settings via AI apply for app=" + appLinkName + " (id=" + applicationId + "): " + pe.getMessage(), pe);
			throw pe;
		}
		return applicationId;
	}

	/**
	 * Maps the existing saved portal entity to context fields so that every field chosen by the
	 * caller in the update-settings envelope overrides only that field, leaving all others intact.
	 */
	private static void hydratePortalContextForUpdate(PortalContext context, ZCApplication app, JSONObject portalsJson) throws Exception {

		// This guard only matters when the method is called directly. The apply path reaches the
		// update only when a portal entity exists.
		Customer_Portals portalEntity = app.getCustomerPortalEntity();
		if (portalEntity == null) {
			return;
		}

		context.setPortal(portalEntity);

		// The stored permissions are a hex string, e.g. "1A" parses to 26. Each flag below is set
		// only when all bits of its mask are present in that value.
		int permissions = Integer.parseInt(portalEntity.getPermissions(), 16);
		int configurations = Math.toIntExact(portalEntity.getConfigurations().intValue());

		// Status
		boolean active = "Active".equals(portalEntity.getStatus());
		// The match is exact and case-sensitive, so any stored status other than "Active" is
		// seeded as DISABLED.
		context.setStatus(active ? PortalConstants.STATUS.ENABLED : PortalConstants.STATUS.DISABLED);

		// Portal type from selfRegistration + approval bit
		if (Boolean.TRUE.equals(portalEntity.getSelfRegistration())) {
			// The approval bit is consulted only for self-registration portals. Without
			// self-registration the type is PRIVATE whatever the bit says.
			boolean approval = (permissions & ClientPortalUtil.PERMISSIONS_APPROVAL.intValue()) == ClientPortalUtil.PERMISSIONS_APPROVAL.intValue();
			context.setType(approval ? PortalConstants.TYPE.RESTRICTED : PortalConstants.TYPE.PUBLIC);
		}
		else {
			context.setType(PortalConstants.TYPE.PRIVATE);
		}

		// Permission-bit flags from the hex permissions field
		context.setSendApprovalMail(
				(permissions & ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS.intValue()) == ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS.intValue());
		context.setAutoApproveForZCRM(
				(permissions & ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM.intValue()) == ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM.intValue());
		context.setNotifySignup(
				(permissions & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP.intValue()) == ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP.intValue());
		context.setAllowEmailChange(
				(permissions & ClientPortalUtil.PERMISSIONS_EMAILCHANGE.intValue()) == ClientPortalUtil.PERMISSIONS_EMAILCHANGE.intValue());
		context.setAllowNameChange(
				(permissions & ClientPortalUtil.PERMISSIONS_NAMECHANGE.intValue()) == ClientPortalUtil.PERMISSIONS_NAMECHANGE.intValue());

		// MFA configuration bit
		boolean mfaEnforced = (configurations & PortalConstants.Configurations.MFA.getBitValue()) == PortalConstants.Configurations.MFA.getBitValue();
		context.setEnforceMFA(mfaEnforced);

		// MFA trust days: only read when MFA is already enforced.
		if (mfaEnforced && context.getClientPortalAPI() != null) {
			try {
				int currentTrustDays = context.getClientPortalAPI().getPortalMFATrustDays();
				PortalConstants.MFATrustDays trust = PortalConstants.MFATrustDays.getMFATrustDays(currentTrustDays);
				// A stored day count that has no MFATrustDays entry falls back to SEVEN_DAYS. If
				// the read itself throws, the context keeps its own default.
				context.setMFATrustDays(trust != null ? trust : PortalConstants.MFATrustDays.SEVEN_DAYS);
			}
			catch (Exception ex) {
				LOGGER.log(Level.WARNING, "Could not read existing MFA trust days for app=" + app.getApplicationLinkName() + ": " + ex.getMessage(), ex);
			}
		}

		// Default permission (profile ID)
		if (portalEntity.getDefaultProfileId() != null) {
			context.setDefaultProfileId(portalEntity.getDefaultProfileId());
		}

		// Notify-signup user
		if (portalEntity.getNotifySignupTo() != null) {
			context.setNotifySignupToUserId(portalEntity.getNotifySignupTo());
		}

		// Sender email
		if (portalEntity.getFromEmail() != null) {
			context.setFromEmail(portalEntity.getFromEmail());
		}

		// Google Analytics
		if (portalEntity.getGoogleAnalyticsId() != null) {
			context.setGoogleAnalyticsId(portalEntity.getGoogleAnalyticsId());
		}

		// Idle session timeout (queried from IAM by clientZAID)
		try {
			// A null IAM portal id throws here and lands in the catch. The timeout then stays at
			// the context default instead of failing the update.
			String clientZAID = portalEntity.getIamPortalId().toString();
			int currentTimeout = CreatorIAMUtil.getIdleSessionTimeout(clientZAID);
			context.setIdleSessionTimeout(currentTimeout);
		}
		catch (Exception ex) {
			LOGGER.log(Level.WARNING, "Could not read existing idle session timeout for app=" + app.getApplicationLinkName() + ": " + ex.getMessage(), ex);
		}

		// Skip the domain update when the payload carries neither a subdomain nor a custom domain.
		if (!hasNonNull(portalsJson, "subDomain") && !hasNonNull(portalsJson, "domain")) {
			context.setSkipDomainUpdate(true);
		}
	}

	/**
	 * Resolves every supported {@link PortalContext} field from the payload's {@code portals} object and
	 * validates closed-vocabulary values.
	 *
	 * <p>Fields absent from the payload keep the context's current value. Closed-vocabulary fields
	 * ({@code portalType}, {@code defaultPermission}, {@code mfaTrustDays}, {@code notifySignupTo}) are
	 * validated and throw {@link PortalException} with {@code GENERAL_EXCEPTION} / {@code INVALID_PROFILE}
	 * / {@code INVALID_NOTIFY_ADMIN_USER} codes on a bad value.
	 *
	 * @param portalsJson the {@code portals} envelope object (flat payload — fields at top level)
	 * @param context     the portal context being populated
	 */
	private static void applyCommonSettings(JSONObject portalsJson, PortalContext context, boolean isInternal, String appLinkName) throws Exception {

		// portalType: closed vocabulary from PortalConstants.TYPE
		if (hasNonNull(portalsJson, "portalType")) {
			String portalType = portalsJson.getString("portalType");
			try {
				// The input is upper-cased, so "public" and "Public" both map to TYPE.PUBLIC.
				context.setType(PortalConstants.TYPE.valueOf(portalType.toUpperCase()));
			}
			catch (IllegalArgumentException iae) {
				throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.GENERAL_EXCEPTION,
						"Invalid value '" + portalType + "' for field 'portalType' on application '" + appLinkName + "'. " + "Expected one of: "
								+ Arrays.toString(PortalConstants.TYPE.values()) + ".");
			}
		}

		// defaultPermission: a portal profile name resolved to its profile id.
		if (hasNonNull(portalsJson, "defaultPermission")) {
			String defaultPermission = portalsJson.getString("defaultPermission");
			// A null id here covers an unknown name, a blank name and a lookup failure alike. All
			// of them surface as INVALID_PROFILE.
			Long resolvedProfileId = resolveProfileIdByName(appLinkName, defaultPermission);
			if (resolvedProfileId == null) {
				throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.INVALID_PROFILE,
						"Invalid value '" + defaultPermission + "' for field 'defaultPermission' on application '" + appLinkName + "'. " +
								"Expected a portal profile name returned by get-permissions-tool (where type is \"portal\").");
			}
			context.setDefaultProfileId(resolvedProfileId);
		}

		// Domain: subDomain or custom domain (subDomain takes precedence).
		if (hasNonNull(portalsJson, "subDomain")) {
			context.setSubDomain(portalsJson.getString("subDomain"));
		}
		else if (hasNonNull(portalsJson, "domain")) {
			context.setDomain(portalsJson.getString("domain"));
		}

		// Status: true (→ ENABLED) or false (→ DISABLED); a non-boolean value counts as true
		if (portalsJson.has("status")) {
			// A key that is present with a JSON null value also takes the default, so it enables
			// the portal.
			boolean status = portalsJson.optBoolean("status", true);
			context.setStatus(status ? PortalConstants.STATUS.ENABLED : PortalConstants.STATUS.DISABLED);
		}

		// Boolean flags — each keeps the context's current value when absent.
		if (portalsJson.has("sendApprovalStatus")) {
			// getBoolean accepts true/false or the strings "true"/"false". Any other value throws
			// JSONException, not PortalException.
			context.setSendApprovalMail(portalsJson.getBoolean("sendApprovalStatus"));
		}
		if (portalsJson.has("autoApproveZCRM")) {
			context.setAutoApproveForZCRM(portalsJson.getBoolean("autoApproveZCRM"));
		}
		if (portalsJson.has("notifySignup")) {
			context.setNotifySignup(portalsJson.getBoolean("notifySignup"));
		}
		if (portalsJson.has("allowEmailChange")) {
			context.setAllowEmailChange(portalsJson.getBoolean("allowEmailChange"));
		}
		if (portalsJson.has("allowNameChange")) {
			context.setAllowNameChange(portalsJson.getBoolean("allowNameChange"));
		}

		// Sender email (optional). The literal "Default" is ignored.
		String explicitFromEmail = optExplicitSenderEmailFromEnvelope(portalsJson);
		// The match is case-insensitive, so "default" is also skipped. On update the seeded sender
		// then stays as saved.
		if (explicitFromEmail != null && !explicitFromEmail.isEmpty() && !"Default".equalsIgnoreCase(explicitFromEmail)) {
			context.setFromEmail(explicitFromEmail);
		}

		// MFA: enforce + optional trust days. mfaTrustDays is only consulted when MFA is enforced.
		if (portalsJson.has("isMFAEnforced")) {
			boolean isMFAEnforced = portalsJson.getBoolean("isMFAEnforced");
			context.setEnforceMFA(isMFAEnforced);
			// mfaTrustDays is read only when this payload sets isMFAEnforced to true. It is
			// ignored if isMFAEnforced is absent, even when MFA is already enforced on the portal.
			if (isMFAEnforced && portalsJson.has("mfaTrustDays")) {
				// mfaTrustDays is an integer day-count validated against the PortalConstants.MFATrustDays enum.
				int trustDays;
				try {
					// org.json getInt also accepts numeric strings such as "7" and truncates
					// decimals, e.g. 7.9 becomes 7. Anything else throws and is rethrown as
					// GENERAL_EXCEPTION.
					trustDays = portalsJson.getInt("mfaTrustDays");
				}
				catch (Exception ex) {
					throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.GENERAL_EXCEPTION,
							"Invalid value for field 'mfaTrustDays' on application '" + appLinkName + "'. Expected a positive integer (days).");
				}
				PortalConstants.MFATrustDays trust = PortalConstants.MFATrustDays.getMFATrustDays(trustDays);
				if (trust == null) {
					throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.GENERAL_EXCEPTION,
							"Unsupported value '" + trustDays + "' for field 'mfaTrustDays' on application '" + appLinkName + "'. "
								+ "Use one of the values defined in PortalConstants.MFATrustDays.");
				}
				context.setMFATrustDays(trust);
			}
		}

		// Environment + optional layout and prompt.
		context.setInternal(isInternal);
		if (portalsJson.has("layoutId")) {
			// An explicit JSON null for layoutId sets the layout to null, because has() is true
			// for null values.
			context.setLayoutId(portalsJson.optString("layoutId", null));
		}
		if (portalsJson.has("userPrompt")) {
			// An explicit JSON null for userPrompt becomes the empty string.
			context.setUserPrompt(portalsJson.optString("userPrompt", ""));
		}

		// Notify-signup admin: resolved from the payload's email to the internal user id.
		if (hasNonNull(portalsJson, "notifySignupTo")) {
			String notifyEmail = portalsJson.getString("notifySignupTo");
			try {
				Long notifyUserId = AppCreatorAuthUtil.getUserID(notifyEmail);
				if (notifyUserId == null) {
					throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.INVALID_NOTIFY_ADMIN_USER,
							"Could not resolve a user for field 'notifySignupTo' value '" + notifyEmail + "' " + "on application '" + appLinkName
									+ "'. The email must belong to an existing account user.");
				}
				context.setNotifySignupToUserId(notifyUserId);
			}
			catch (PortalException pe) {
				throw pe;
			}
			catch (Exception ex) {
				throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.INVALID_NOTIFY_ADMIN_USER,
						"Failed to resolve user for field 'notifySignupTo' value '" + notifyEmail
								+ "' on application '" + appLinkName + "': " + ex.getMessage());
			}
		}

		// Idle session timeout: non-negative integer (seconds); 0 disables the timeout.
		if (hasNonNull(portalsJson, "idleSessionTimeout")) {
			int timeout;
			try {
				timeout = portalsJson.getInt("idleSessionTimeout");
			}
			catch (Exception ex) {
				throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.GENERAL_EXCEPTION,
						"Invalid value for field 'idleSessionTimeout' on application '" + appLinkName + "'. "
							+ "Expected a non-negative integer (seconds; 0 disables the timeout).");
			}
			// Zero is accepted and disables the timeout. Only negative values are rejected.
			if (timeout < 0) {
				throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.GENERAL_EXCEPTION,
						"Invalid value '" + timeout + "' for field 'idleSessionTimeout' on application '" + appLinkName + "'. "
							+ "Expected a non-negative integer (seconds; 0 disables the timeout).");
			}
			context.setIdleSessionTimeout(timeout);
		}
	}

	/** True when the JSON object exists and the key resolves to a non-null value. */
	private static boolean hasNonNull(JSONObject json, String key) {
		return json != null && json.has(key) && !json.isNull(key);
	}

	/**
	 * Sender address from the portal AI envelope: {@code portals.fromEmailAddress}, or else
	 * {@code portals.fromEmail}. Returns null when no override is present.
	 */
	private static String optExplicitSenderEmailFromEnvelope(JSONObject portalsJson) {
		// fromEmailAddress wins when both keys are present. A null value for either key counts as
		// absent.
		if (hasNonNull(portalsJson, "fromEmailAddress")) {
			return portalsJson.getString("fromEmailAddress");
		}
		if (hasNonNull(portalsJson, ENVELOPE_FROM_EMAIL_AI_KEY)) {
			return portalsJson.getString(ENVELOPE_FROM_EMAIL_AI_KEY);
		}
		return null;
	}

	/**
	 * Resolves a portal profile name to its profile id by looking it up in the app's portal profiles.
	 */
	private static Long resolveProfileIdByName(String appLinkName, String profileName) {

		// A blank name or link name returns null without touching the metadata. The caller reports
		// this as an invalid profile.
		if (appLinkName == null || appLinkName.isEmpty() || profileName == null || profileName.trim().isEmpty()) {
			return null;
		}

		try {
			// The application is looked up again by link name, because only the name is passed in.
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			if (app == null || app.getResource() == null) {
				return null;
			}

			List<Profiles> profiles = app.getResource().getProfileEntitiesList();
			if (profiles == null) {
				return null;
			}

			// Only portal-type profiles are candidates. The name match ignores case and
			// surrounding spaces, and the first match in list order wins.
			for (Profiles profile : profiles) {
				if (profile != null
						&& profile.getName() != null
						&& profile.getProfileId() != null
						&& PermissionEnums.TYPE.PORTAL.getIntValue() == profile.getType().intValue()
						&& profile.getName().equalsIgnoreCase(profileName.trim())) {
					return profile.getProfileId();
				}
			}
		}
		catch (Exception e) {
			// Lookup errors are logged at FINE and turned into null, so the caller reports
			// INVALID_PROFILE instead of the underlying exception.
			LOGGER.log(Level.FINE, "Unable to resolve profile id for portal default permission name: " + profileName, e);
		}
		return null;
	}
}
