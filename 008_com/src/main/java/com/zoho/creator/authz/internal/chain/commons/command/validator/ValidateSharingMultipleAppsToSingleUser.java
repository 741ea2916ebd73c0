/*
 * Checks whether one org user, identified by email, may be given the listed privileges on several
 * apps, as a command in an Apache Commons Chain. It walks the app-to-privilege map once and
 * collects three kinds of blocked apps: apps whose domain restriction excludes the user, apps
 * being published while a profile is assigned, and, on Creator 5 only, apps the user already owns.
 * For each kind, in that order, it either throws a UserException or, when the matching
 * AppSharingConfig skip flag is set, records an Error on the UserContextBase and drops those apps
 * from the map.
 */
package com.zoho.creator.authz.internal.chain.commons.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.helper.AccountHelper;
import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralAppUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.helper.AppHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.OrgUser.Creator;
import com.zoho.creator.metaobject.authorization.OrgConstants.Version;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateSharingMultipleAppsToSingleUser implements Command {

	private final AccountHelper accountHelper = AccountHelperImpl.getInstance();
	private final AppHelper appHelper = AppHelperImpl.getInstance();
	private final UserHelper userHelper = UserHelperImpl.getInstance();
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private final AppOwnerProcessor appOwnerProcessor = AppOwnerProcessorImpl.getInstance();

	private final String emailId;
	private final Version creatorVersion;
	private final AppSharingConfig appSharingConfig;
	/**
	 * Keyed by application id; execute removes skipped apps from this same map object, so the
	 * caller who passed it in sees the reduced set.
	 */
	private final Map<Long, Creator.AppPrivilege> appPrivileges;

	public ValidateSharingMultipleAppsToSingleUser(String emailId, Map<Long, Creator.AppPrivilege> appPrivileges,
			Version creatorVersion, AppSharingConfig appSharingConfig) {
		this.emailId = emailId;
		this.appPrivileges = appPrivileges;
		this.creatorVersion = creatorVersion;
		this.appSharingConfig = appSharingConfig;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		UserContextBase userContextBase = (UserContextBase) context;
		// A null config leaves every skip flag false, so every violation found ends in a thrown
		// UserException.
		boolean skipSharingToPublishInProgressAppError = (appSharingConfig != null) && (appSharingConfig.skipSharingToPublishInProgressAppError());
		boolean skipDomainViolationError = (appSharingConfig != null) && (appSharingConfig.skipDomainViolationError());
		boolean skipAppOwnerUpdateError = (appSharingConfig != null) && (appSharingConfig.skipAppOwnerUpdateError());

		// With a null map nothing is checked and the command simply lets the chain continue.
		if (appPrivileges != null) {
			// Both flags depend only on the account and the email, so they are computed once
			// before the loop rather than per app.
			boolean isDomainRestrictedAccount = accountHelper.isDomainRestrictionFeatureAllowed();
			boolean isOrgUserSameDomainAsSuperAdmin = userHelper.isSameDomainAsSuperAdmin(emailId);
			StringBuilder domainRestrictedAppNames = new StringBuilder("");
			StringBuilder publishInProgressAppNames = new StringBuilder("");
			StringBuilder ownedAppNamesBeingUpdated = new StringBuilder("");
			Set<Long> domainRestrictedAppIds = new HashSet<Long>();
			Set<Long> publishInProgressAppIds = new HashSet<Long>();
			Set<Long> ownedAppIdsBeingUpdated = new HashSet<Long>();

			for (Entry<Long, Creator.AppPrivilege> entry : appPrivileges.entrySet()) {
				Long applicationId = entry.getKey();
				Creator.AppPrivilege creatorAppPrivilege = entry.getValue();

				String applicationName = appHelper.getApplicationName(applicationId);

				// A share-migration-initiated app throws at once with no skip flag, before any
				// collected violation is reported.
				if (creatorVersion == Version.CREATOR_5) {
					if (appHelper.isShareMigrationInitiated(applicationId)) {
						Map<String, Object> errorInfo = new HashMap<>();
						errorInfo.put("APPLICATION_ID", applicationId);
						throw new UserException(GeneralAppUserErrorCode.CANNOT_ADD_USER_TO_SHARE_MIGRATION_INITIATED_APP,
								"Cannot share user to share migration initiated app.", errorInfo);
					}

					Long userId = myUsersProcessor.getUserIdForOrgUser(emailId);
					Set<Long> ownedApps = appOwnerProcessor.getAppsAsOwner(userId);

					// Only Creator 5 fills the owned-app set, so the owner check further down
					// never fires for other versions.
					if (ownedApps.contains(applicationId)) {
						// Names are comma-joined with no leading comma; for example, apps "Sales"
						// then "HR" give "Sales,HR".
						ownedAppNamesBeingUpdated.append(ownedAppNamesBeingUpdated.length() == 0 ? applicationName : ("," + applicationName));
						ownedAppIdsBeingUpdated.add(applicationId);
					}
				}

				// All three conditions must hold: the account allows domain restriction, this app
				// enables it, and the user is outside the super admin's domain.
				if (isDomainRestrictedAccount && appHelper.isDomainRestrictionEnabled(applicationId)
						&& !isOrgUserSameDomainAsSuperAdmin) {
					domainRestrictedAppNames.append(domainRestrictedAppNames.length() == 0 ? applicationName : ("," + applicationName));
					domainRestrictedAppIds.add(applicationId);
				}

				// A privilege with a null profile id skips the publish check entirely, so it can
				// be shared even while the app is publishing.
				if ((creatorAppPrivilege.getProfileId() != null) && (appHelper.isAppPublishInProgress(applicationId))) {
					publishInProgressAppNames.append(publishInProgressAppNames.length() == 0 ? applicationName : ("," + applicationName));
					publishInProgressAppIds.add(applicationId);
				}
			}

			// Checks run in order (domain, publish, owner); if an earlier kind was skipped and a
			// later one throws, the earlier Error is already on the context.
			if (domainRestrictedAppNames.length() > 0) {
				ErrorCode domainPolicyViolationErrorCode = GeneralAppUserErrorCode.DOMAIN_POLICY_VIOLATION;
				Map<String, Object> errorInfo = new HashMap<>();
				errorInfo.put("DOMAIN_POLICY_VIOLATED_APPS", domainRestrictedAppNames.toString());

				if (!skipDomainViolationError) {
					throw new UserException(domainPolicyViolationErrorCode,
							"Shared user does not belong to the super admin's domain and these apps have enabled domain restricted sharing.",
							errorInfo);
				} else {
					Error error = new Error.Builder(domainPolicyViolationErrorCode).withErrorInfo(errorInfo).build();
					userContextBase.addError(error);
					// Removal happens after the loop has finished, so the map is not changed while
					// its entry set is being iterated; an app found in several sets is removed
					// more than once, which is harmless.
					domainRestrictedAppIds.forEach(appPrivileges::remove);
				}
			}

			if (publishInProgressAppNames.length() > 0) {
				ErrorCode cannotShareToPublishInProgressAppErrorCode = GeneralAppUserErrorCode.CANNOT_SHARE_TO_PUBLISH_IN_PROGRESS_APP;
				Map<String, Object> errorInfo = new HashMap<>();
				errorInfo.put("PUBLISH_IN_PROGRESS_APPS", publishInProgressAppNames.toString());

				if (!skipSharingToPublishInProgressAppError) {
					throw new UserException(cannotShareToPublishInProgressAppErrorCode,
							"These apps are being published right now.", errorInfo);
				} else {
					Error error = new Error.Builder(cannotShareToPublishInProgressAppErrorCode).withErrorInfo(errorInfo)
							.build();
					userContextBase.addError(error);
					// These are removed after any domain removals, so the map shrinks cumulatively
					// across the three blocks.
					publishInProgressAppIds.forEach(appPrivileges::remove);
				}
			}

			if (ownedAppNamesBeingUpdated.length() > 0) {
				ErrorCode operationRestrictedOnAppOwnerErrorCode = GeneralAppUserErrorCode.OPERATION_RESTRICTED_ON_APP_OWNER;
				Map<String, Object> errorInfo = new HashMap<>();
				errorInfo.put("OWNED_APPS", ownedAppNamesBeingUpdated.toString());

				if (!skipAppOwnerUpdateError) {
					throw new UserException(operationRestrictedOnAppOwnerErrorCode,
							"These apps are owned by the user and hence cannot be re-shared with different privilege.",
							errorInfo);
				} else {
					Error error = new Error.Builder(operationRestrictedOnAppOwnerErrorCode).withErrorInfo(errorInfo)
							.build();
					userContextBase.addError(error);
					// Any owned app left here still holds its entry until this point, even if an
					// earlier block kept other apps.
					ownedAppIdsBeingUpdated.forEach(appPrivileges::remove);
				}
			}
		}

		// Returning false tells the Commons Chain to go on to the next command; only a thrown
		// exception stops it.
		return false;
	}
}
