/*
 * Manages private sharing of a developer's app with client accounts: which package versions a
 * client may be offered, installed or made to update to, the invitation and update mails that
 * carry digest links, and the per-client license (type, validity days, expiry) that decides when
 * the installed copy is disabled. Version and request lookups go through PrivateShareDAOUtil and
 * PrivateShareDTOUtil, which compare DeploymentAppVersion.Version numbers and package creation
 * times. Work that must touch another account is wrapped in MangoBean.newBiter calls keyed by that
 * account's space id. Expiry effects are scheduled as DevZoneScheduleUtil tasks instead of being
 * applied at once, and an expiry or validity of -1 is treated throughout as a license with no end.
 * A deployment request is followed by handlePrivateShareAppDeploymentRequestPostProcess, and a
 * finished install by doPrivateShareAppInstallationPostProcess, which writes the license that the
 * expiry checks later read.
 */
package com.zoho.creator.customapp.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.processor.CustomerPortalProcessorImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.customapp.pojo.PrivateShareAppDeploymentRequest;
import com.zoho.creator.customapp.pojo.PrivateShareAppLicenseDetails;
import com.zoho.creator.customapp.pojo.PrivateShareClientInvitation;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppDeploymentRequestSearchTerms;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppSearchTerms;
import com.zoho.creator.customapp.pojo.search.PrivateShareClientSearchTerms;
import com.zoho.creator.customapp.rest.dto.PrivateShareAppInstalledVersionDTO;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstant;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.persistence.bean.DevZoneBean;
import com.zoho.creator.devzone.pojo.search.DeploymentAppVersionSearchTerms;
import com.zoho.creator.devzone.pojo.search.DevZoneAppDeploymentInvitation;
import com.zoho.creator.devzone.util.DevZoneDateTimeUtil;
import com.zoho.creator.devzone.util.DevZoneEncryptionUtil;
import com.zoho.creator.devzone.util.DevZoneScheduleUtil;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Client_Details;
import com.zoho.creator.entitymodel.appcreator.Private_Share_App_Deployment_Request;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.MailTemplate;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.utils.URIBuilder;

public class PrivateShareUtil {
	private static final Logger LOGGER = Logger.getLogger(PrivateShareUtil.class.getName());
	/**
	 * Private so that this holder of static helpers cannot be instantiated.
	 */
	private PrivateShareUtil() {
	}
	
	/**
	 * Thin delegate to the DAO with no MangoBean scope of its own, unlike the client-id lookup
	 * below.
	 */
	public static boolean hasPrivateShareAppsInAccount() throws ZCLSQLException {
		return PrivateShareDAOUtil.hasPrivateShareApps();
	}
	
	/**
	 * Runs the DAO lookup through a MangoBean biter built from the given developer data space
	 * name, so the client id is resolved there rather than in the caller's scope; the result may
	 * be null when the space has no private-share client. The cast picks the supplier overload of
	 * sourBite, because a lambda whose body is a method call could also match a void functional
	 * type.
	 */
	public static Long getPrivateShareClientIdBySpaceId(String developerDataSpaceName, long spaceId)
			throws Exception {
		return MangoBean.newBiter(developerDataSpaceName)
				.sourBite((LuckyLambdas.ThrowingSupplier<Long, Exception>) () -> PrivateShareDAOUtil
						.getPrivateShareClientIdBySpaceId(spaceId));
	}
	
	/**
	 * Decides which version from the latest C5 package of packageId should be offered to the
	 * client in clientSpaceId, returning null when nothing applies. It stops early when the client
	 * already runs that version or a later one, returns the C5 version itself when an active or
	 * deprecated request exists, and otherwise falls back to the newest request whose package is
	 * no newer than that C5 package.
	 */
	public static String getC5LastDeploymentRequestVersion(long clientSpaceId, long packageId) throws Exception {
		Long developerAppId = DeveloperUtil.getApplicationIdFromPackageId(packageId);
		Long clientId = PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientSpaceId);
		String lastC5PackageVersion = DeveloperUtil.getLatestPackageVersionNo(packageId);
		// All three lookups must give a value; if the package has no app, the space has no client
		// or there is no C5 version, the method skips every request query and returns null.
		if (developerAppId != null && clientId != null && lastC5PackageVersion != null) {
			PrivateShareAppInstalledVersionDTO installedVersion = PrivateShareDTOUtil
					.getPrivateShareAppInstalledVersion(developerAppId, clientId);

			// With last C5 version "3.0" and installed "3.0", the installed version is not lower,
			// so null is returned; with installed "2.1" the search goes on. A client with nothing
			// installed always goes on.
			if (installedVersion != null) {
				DeploymentAppVersion.Version lastC5VersionNo = new DeploymentAppVersion.Version(lastC5PackageVersion);
				DeploymentAppVersion.Version installedVersionNo = new DeploymentAppVersion.Version(installedVersion.getVersionNo());
				boolean hasInstalledC6Version = !installedVersionNo.isLowerThan(lastC5VersionNo);
				if (hasInstalledC6Version) {
					return null;
				}
			}
			
			// Any request for this app and client whose package is ACTIVE or DEPRECATED makes the
			// answer the latest C5 version itself, without checking which version that request
			// points at.
			PrivateShareAppDeploymentRequestSearchTerms c6DeploymentRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms.newBuilder()
					.setAppId(developerAppId)
					.setClientId(clientId)
					.setDeploymentPackageStatus(Set.of(PackageConstants.DeploymentPackageStatus.ACTIVE, PackageConstants.DeploymentPackageStatus.DEPRECATED))
					.build();
			boolean hasC6VersionDeploymentRequest = PrivateShareDAOUtil.hasPrivateShareAppDeploymentRequest(c6DeploymentRequestSearchTerms);
			if (hasC6VersionDeploymentRequest) {
				return lastC5PackageVersion;
			}
			
			// The creation time of the last C5 package bounds the fallback search, so only
			// requests on packages created at or before it (LESS_THAN_EQUAL) are considered.
			Long packageCreationDateTime = PackageUtil.getDeploymentPackageCreatedTimeFromVersionNo(developerAppId, lastC5PackageVersion);
			PrivateShareAppDeploymentRequestSearchTerms deploymentAppVersionSearchTerms = PrivateShareAppDeploymentRequestSearchTerms.newBuilder()
					.setAppId(developerAppId)
					.setClientId(clientId)
					.setDeploymentPackageCreatedDateTime(packageCreationDateTime)
					.setDeploymentPackageCreatedDateTimeComparator(DevZoneConstants.ValueComparator.LESS_THAN_EQUAL)
					.build();
			DataObject dataObject = PrivateShareDAOUtil.getLatestVersionPrivateShareAppDeploymentRequestDO(deploymentAppVersionSearchTerms, true);
			// The version number comes from the Deployment_App_Version row of the returned
			// DataObject; when there is no such row the method falls through to null.
			Row row = dataObject.getRow("Deployment_App_Version");
			if (row != null) {
				return row.getString("VERSION_NO");
			}
		}
		return null;
	}

	/**
	 * Checks that deploymentVersionNo may be deployed to the client: it must be newer than the
	 * installed version and must match the latest deployment request on record for this app and
	 * client. A null version number or a missing request gives false.
	 */
	public static boolean hasValidDeploymentRequest(long developerAppId, long clientId, String deploymentVersionNo) throws Exception {   
		if (deploymentVersionNo == null) {
			return false;
		}

		DeploymentAppVersion.Version deploymentVersion = new DeploymentAppVersion.Version(deploymentVersionNo);
		PrivateShareAppInstalledVersionDTO installedVersion = PrivateShareDTOUtil
				.getPrivateShareAppInstalledVersion(developerAppId, clientId);

		// A version at or below the installed one can never be deployed; with installed "2.0",
		// both "1.9" and "2.0" are rejected here.
		if (installedVersion != null) {
			DeploymentAppVersion.Version installedVersionNo = new DeploymentAppVersion.Version(installedVersion.getVersionNo());
			if (deploymentVersion.isLowerThan(installedVersionNo) || deploymentVersion.equals(installedVersionNo)) {
				return false;
			}
		}

		// Only app and client filter the search, so the latest request by version is found
		// whatever its package status or request type.
		PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms
				.newBuilder().setAppId(developerAppId).setClientId(clientId).build();

		Row privateShareAppDeploymentRequestRow = PrivateShareDAOUtil
				.getLatestVersionPrivateShareAppDeploymentRequestRow(deploymentRequestSearchTerms);

		if (privateShareAppDeploymentRequestRow == null) {
			return false;
		}

		// The request row gives only the version id; PackageUtil turns it into the version number
		// used for comparison.
		long deploymentAppVersionId = privateShareAppDeploymentRequestRow.getLong("DEPLOYMENT_APP_VERSION_ID");

		DeploymentAppVersion.Version latestDeploymentReqVersion = new DeploymentAppVersion.Version(
				PackageUtil.getVersionNo(deploymentAppVersionId));

		// For an update, any version up to the latest requested one is allowed; for a first
		// install, only the exact requested version is. Example: installed "1.0", latest request
		// "1.3", asked "1.2" gives true; with nothing installed, "1.2" against "1.3" gives false.
		boolean isAppUpdateRequest = installedVersion != null;
       
		if (isAppUpdateRequest) {
			return deploymentVersion.isLowerThan(latestDeploymentReqVersion) || deploymentVersion.equals(latestDeploymentReqVersion);
		} else {
			return deploymentVersion.equals(latestDeploymentReqVersion);
		}
	}
	
	/**
	 * Mails the client's super admin an invitation from the developer account. Both super admin
	 * emails are read from the Zoho Creator beans of their spaces, and the link carries a digest
	 * built from a PrivateShareClientInvitation of developer space and client id.
	 */
	public static void sendPrivateShareClientInvitationMail(long developerSpaceId, Client_Details clientDetails)
			throws Exception {
		
		long clientId = clientDetails.getClientId();
		long clientSpaceId = clientDetails.getClientSpaceId();
		String developerEmail = DevZonePersistenceUtil.getZohoCreatorBean(developerSpaceId, TransactionType._SUPPORTS)
				.getSuperAdminEmail();
		String clientSuperAdminEmailId = DevZonePersistenceUtil.getZohoCreatorBean(clientSpaceId, TransactionType._SUPPORTS)
				.getSuperAdminEmail();
		
		PrivateShareClientInvitation invitation = new PrivateShareClientInvitation(developerSpaceId, clientId);
		String inviteURI = getPrivateShareClientInvitationURI(clientSpaceId, invitation);
		
		// Outside production, or on the local setup, the invitation link is written to the log at
		// SEVERE so it can be opened without the mail; the pattern is ten '=' characters framing
		// the heading.
		if(!PropertiesUtil.isProduction() || DataModelConstants.ZC_SETUPNAME.equals("local")) {
			String pattern = "=".repeat(10);
			LOGGER.log(Level.SEVERE, "\n\n{0} Private Share Client Invitation URL {0}\n{1}\n\n"
					, new Object[] { pattern, inviteURI });
		}
	
		// Keys in this Properties object are the '#' placeholders that replacePropsInHtml
		// substitutes into the template; the client name is the display name of the IAM user
		// behind the client super admin email.
		Properties properties = new Properties();
		properties.put("#CLIENT_NAME", CreatorIAMUtil.getUserByEmailId(clientSuperAdminEmailId).getDisplayName());
		properties.put("#DEVELOPER_EMAIL", developerEmail); 
		properties.put("#INVITE_URI", inviteURI);
		
		String subject = String.format("Invitation from developer %s", developerEmail);
		
		// The locale is read from the current request, so this method has to run while a request
		// is being served; it selects both the footer message and the resource-bundle text.
		Locale locale = SecurityUtil.getCurrentRequest().getLocale();
		
		properties.put("#EMAIL_FOOTER", AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", new String[] { "<br>" }));
							
		// Resource-bundle keys in the template are resolved first, then the '#' placeholders are
		// filled from the properties.
		String html = MailTemplate.getMailTempContent("DEVZONE_PRIVATESHARE_CLIENT_INVITE");
		html = GeneralUtil.replaceResourceBundle(html, locale);
		html = BusinessUtil.replacePropsInHtml(html, properties);
		// Only the client super admin receives the mail; the developer email appears in the
		// subject and body, not as a recipient.
		SendMailUtil.sendUserNotificationMails(
				DataModelConstants.mailApiEmailKey,
				clientSuperAdminEmailId,
				subject,
				html,
				null, null, "HTML", "Notification", null,	null, null,	false);
	}
	
	private static String getPrivateShareClientInvitationURI(long clientSpaceId,
			PrivateShareClientInvitation invitation) throws Exception {
		String clientScreenName = SpaceUtil.getScreenNameFromZid(clientSpaceId);
		String digest = DevZoneEncryptionUtil.getPrivateShareClientInvitationDigest(invitation);
		URIBuilder invitationURIBuilder = new URIBuilder();
		invitationURIBuilder.setScheme("https");// $NON-NLS-1$
		invitationURIBuilder.setHost(DevZoneUtil.getZohoCreatorDomain());
		invitationURIBuilder.setPath("/userhome/" + clientScreenName + "/developer-invite");// $NON-NLS-1$ //$NON-NLS-2$
		invitationURIBuilder.setParameter("digest", digest);// $NON-NLS-1$
		return invitationURIBuilder.build().toString();
	}

	/**
	 * Same pattern as the client invitation link but with the installation-invite digest and the
	 * /install/confirmation path under the client's screen name.
	 */
	public static String getPrivateShareAppInstallationURI(long clientSpaceId, DevZoneAppDeploymentInvitation invitation)
			throws Exception {
		String clientScreenName = SpaceUtil.getScreenNameFromZid(clientSpaceId);
		String digest = DevZoneEncryptionUtil.getDevZoneAppInstallationInviteDigest(invitation);
		return new URIBuilder().setScheme("https")// $NON-NLS-1$
				.setHost(DevZoneUtil.getZohoCreatorDomain())
				.setPath("/userhome/" + clientScreenName + "/install/confirmation")// $NON-NLS-1$ //$NON-NLS-2$
				.setParameter("digest", digest)// $NON-NLS-1$
				.build().toString();
	}

	/**
	 * Sends the client super admin the mail for a deployment request: an install invitation when
	 * isInstallation is true, else a mandatory or normal update notice chosen by the request
	 * entity's type. The link, subject, template and placeholders are chosen per case, then the
	 * template is rendered the same way as the client invitation.
	 */
	public static void sendPrivateShareAppDeploymentInvitationMail(long developerSpaceId, long clientSpaceId,
			Private_Share_App_Deployment_Request privateShareAppDeploymentRequestEntity, PrivateShareAppDeploymentRequest privateShareAppDeploymentRequest,
			boolean isInstallation) throws Exception {
		DevZoneAppDeploymentInvitation invitation = DevZoneAppDeploymentInvitation
				.getDevZoneAppDeploymentInvitation(developerSpaceId, privateShareAppDeploymentRequestEntity, isInstallation);
		long developerAppId = invitation.getDeveloperAppId();
		// The app name shown in the mail comes from the developer's app found through the
		// developer space's DevZone bean.
		ZCApplication zcApp = DevZonePersistenceUtil.getDevZoneBean(developerSpaceId, TransactionType._SUPPORTS).getZCApplicationByDeveloperAppId(developerAppId);
		String appName = zcApp.getWebApplicationEntity().getApplicationName();
		String developerEmail = DevZonePersistenceUtil.getZohoCreatorBean(developerSpaceId, TransactionType._SUPPORTS).getSuperAdminEmail();
		String clientEmail = DevZonePersistenceUtil
				.getZohoCreatorBean(clientSpaceId, TransactionType._SUPPORTS).getSuperAdminEmail();

		String inviteURI;
		// C6 client accounts get a DevZone deployment link. Other accounts support only update
		// notices, which point at the installed-app listing page; an install request for such an
		// account throws NOT_IMPLEMENTED before any mail is built.
		if (SpaceUtil.isC6Account(clientSpaceId)) {
			inviteURI = DevZoneWebAppUtil.getDevZoneAppDeploymentURI(clientSpaceId, invitation, isInstallation);
		} else {
			if (isInstallation) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_IMPLEMENTED);
			}
			inviteURI = DeveloperUtil.getInstalledAppListingPageURI(clientSpaceId);
		}
		
		if(!PropertiesUtil.isProduction() || DataModelConstants.ZC_SETUPNAME.equals("local")) {
			String pattern = "=".repeat(10);
			LOGGER.log(Level.SEVERE, "\n\n{0} Private Share App Version Invitation URL {0}\n{1}\n\n"
					, new Object[] { pattern, inviteURI });
		}
		
		Properties properties = new Properties();
		properties.put("#APP_NAME", appName);
		properties.put("#CLIENT_NAME", CreatorIAMUtil.getUserByEmailId(clientEmail).getDisplayName());
		properties.put("#DEVELOPER_EMAIL", developerEmail);
		properties.put("#INVITE_URI", inviteURI);

		String subject;
		String mailTemplate;

		if (isInstallation) {
			subject = String.format("%s - Application Installation Request", appName);

			long clientId = privateShareAppDeploymentRequestEntity.getClientId();
			long invitedDateTime = privateShareAppDeploymentRequest.getRequestedDateTime();

			// License details come from the developer side's associated-clients row for this app
			// and client.
			PrivateShareAppLicenseDetails privateShareAppLicenseDetails = getPrivateShareAppLicenseDetails(developerAppId, clientId);
			
			int validityDays = privateShareAppLicenseDetails.getValidityDays();
			
			// The stored license type integer is mapped back to its LicenseType constant, and the
			// validity is turned into the figure shown to the client, measured from the local date
			// of the request time in the JVM's default zone.
			int validityPeriod = getValidityPeriodForLicenseType(
					DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.LicenseType.values(), Integer.valueOf(privateShareAppLicenseDetails.getLicenseType())), validityDays,
					Instant.ofEpochMilli(invitedDateTime).atZone(ZoneId.systemDefault()).toLocalDate());

			
			String validityPeriodText;

			// A trial shows its validity as a day count, e.g. 14 gives "<b>14 days</b>".
			if(privateShareAppLicenseDetails.getLicenseType() == PrivateShareDataModelConstants.LicenseType.TRIAL.getValue()) {
				validityPeriodText = "<b>%s days</b>";
			} else if(privateShareAppLicenseDetails.getLicenseType() == PrivateShareDataModelConstants.LicenseType.SUBSCRIPTION.getValue() && privateShareAppLicenseDetails.getValidityDays() != -1) {
				// A subscription with a real validity is shown in months, singular when the
				// converted period is 1; only this case fills #AFTER_EXPIRY with the expiry
				// warning that names the developer email.
				validityPeriodText = validityPeriod == 1 ? "<b>%s month</b>" : "<b>%s months</b>";
				properties.put("#AFTER_EXPIRY", String.format("<li style=\"padding-bottom:8px;color: rgb(34, 35, 38);line-height: 22px; font-size: 14px; font-weight: 400;\"><b>After Expiry:</b> The application will be disabled, and access can be completely blocked by the developer. To continue using the application, contact the developer(%s) to extend the subscription license.</li>", developerEmail));
			} else {
				// Any other case, including a subscription whose validity is -1, is shown as
				// lifetime with an empty #AFTER_EXPIRY; String.format ignores the unused
				// validityPeriod argument because this text has no %s.
				validityPeriodText = "<b>lifetime</b>";
				properties.put("#AFTER_EXPIRY", "");
			}

			properties.put("#VALIDITY_PERIOD", String.format(validityPeriodText, validityPeriod));

			// Trial installs use the trial template; every other license type uses the
			// subscription template.
			mailTemplate = privateShareAppLicenseDetails.getLicenseType() == PrivateShareDataModelConstants.LicenseType.TRIAL.getValue() ? "DEVZONE_PRIVATESHARE_APP_TRIAL_INSTALL_INVITE" : "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_INSTALL_INVITE";
		} else if (PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.MANDATORY
				.equalsToValue(privateShareAppDeploymentRequestEntity.getType())) {
			// The mandatory-update threshold duration is given to the template as whole days,
			// while the subject and template name mark it as mandatory.
			long mandatoryUpdateThresholdDays = DevZoneConstants.DevZoneDuration.PRIVATE_SHARE_APP_MANDATORY_UPDATE_THRESHOLD.getDuration().toDays();
			properties.put("#MANDATORY_UPDATE_THRESHOLD_DAYS", String.valueOf(mandatoryUpdateThresholdDays));
			subject = String.format("Mandatory update for %s application", appName);
			mailTemplate = "DEVZONE_PRIVATESHARE_APP_MANDATORY_UPDATE_NOTIFICATION";
		} else {
			// Any request type other than MANDATORY is mailed as an ordinary new-version notice.
			subject = String.format("New version available for %s application", appName);
			mailTemplate = "DEVZONE_PRIVATESHARE_APP_UPDATE_NOTIFICATION";
		}

		Locale locale = SecurityUtil.getCurrentRequest().getLocale();

		properties.put("#EMAIL_FOOTER",
				AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", new String[] { "<br>" }));

		String html = MailTemplate.getMailTempContent(mailTemplate);
		html = GeneralUtil.replaceResourceBundle(html, locale);
		html = BusinessUtil.replacePropsInHtml(html, properties);
		// The mail goes only to the client super admin, as HTML in the Notification category.
		SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, clientEmail, subject, html, null,
				null, "HTML", "Notification", null, null, null, false);
	}

	/**
	 * Counts clients associated with the app that either have a version installed or, when nothing
	 * is installed, have a deployment request on a package whose status is in the app search
	 * terms. The first set is counted while scanning the query result; the second comes from one
	 * extra request query over the collected ids.
	 */
	public static int getPrivateShareAppAssociateClientsCount(PrivateShareClientSearchTerms privateShareClientSearchTerms,
			PrivateShareAppSearchTerms privateShareAppSearchTerms) throws Exception {
		int count = 0;
		Set<Long> appNotInstalledClientIds = new HashSet<>();
		SelectQuery selectQuery = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsDetailsSQ(
				privateShareClientSearchTerms, privateShareAppSearchTerms, new HashSet<>());
		// The installed version id column is added so each row shows whether the client has the
		// app installed; a null value means not installed.
		selectQuery.addSelectColumn(new Column("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID"));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				long clientId = ((long) zcDataSet.getValue("CLIENT_ID"));
				Long installedDeploymentAppId = (Long) zcDataSet.getValue("DEPLOYMENT_APP_VERSION_ID");
				// Clients without an installed version are kept aside in a set and counted only if
				// they hold a matching request.
				if (installedDeploymentAppId == null) {
					appNotInstalledClientIds.add(clientId);
					continue;
				}
				count++;
			}
		}

		// The extra query runs only when some clients lack an install, and it takes the app id and
		// package statuses from the app search terms; its result size is added to the running
		// count.
		if (!appNotInstalledClientIds.isEmpty()) {
			long appId = privateShareAppSearchTerms.getAppId();
			Set<PackageConstants.DeploymentPackageStatus> deploymentPackageStatus = privateShareAppSearchTerms
					.getDeploymentPackageStatus();

			PrivateShareAppDeploymentRequestSearchTerms deprecatedInstallationRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms
					.newBuilder().setAppId(appId).setClientIds(appNotInstalledClientIds)
					.setDeploymentPackageStatus(deploymentPackageStatus).build();

			count += PrivateShareDAOUtil.getPrivateShareClientIds(deprecatedInstallationRequestSearchTerms).size();
		}

		return count;
	}

	/**
	 * Returns the ids read from the first column of the DAO's query for the given client ids; the
	 * set collapses duplicates, and an empty result gives an empty set.
	 */
	public static Set<Long> getPrivateShareAppInstalledClientIds(Set<Long> clientIds) throws ZCLSQLException {
		Set<Long> appInstalledClientIds = new HashSet<>();
		SelectQuery selectQuery = PrivateShareDAOUtil.getPrivateShareAppInstalledClientIdsSQ(clientIds);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				appInstalledClientIds.add((long) zcDataSet.getValue(1));
			}
		}
		return appInstalledClientIds;
	}

	/**
	 * Install requests are looked up by app and client only, with no status or type filter.
	 */
	public static PrivateShareAppDeploymentRequestSearchTerms getPrivateShareAppInstallationDeploymentRequestSearchTerms(
			long devAppId, long clientId) {
		return PrivateShareAppDeploymentRequestSearchTerms.newBuilder().setAppId(devAppId).setClientId(clientId)
				.build();
	}

	/**
	 * Builds search terms for the versions that may still be deployed to the client. A first
	 * install is limited to ACTIVE packages. An update is limited to active-status packages
	 * created after the installed one, and when a request already exists, the lower bound moves to
	 * that request's package.
	 */
	public static DeploymentAppVersionSearchTerms getPrivateShareClientDeployableAppVersionsSearchTerms(long devAppId,
			long clientId,
			PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentType) throws Exception {

		DeploymentAppVersionSearchTerms.Builder deployableVersionSearchTerms = DeploymentAppVersionSearchTerms
				.newBuilder().setAppId(devAppId);

		boolean isInstallation = true;

		PrivateShareAppInstalledVersionDTO installedVersion = PrivateShareDTOUtil
				.getPrivateShareAppInstalledVersion(devAppId, clientId);

		// A non-null installed version marks this as an update; the installed package's creation
		// time becomes the exclusive lower bound.
		if (installedVersion != null) {
			long installedAppDeploymentPackageCreatedDateTime = installedVersion.getDeploymentPackageCreatedDateTime();
			isInstallation = false;

			deployableVersionSearchTerms
					.setDeploymentPackageStatus(Set.of(PackageConstants.DeploymentPackageStatus.getActiveStatuses()));
			deployableVersionSearchTerms.setDeploymentPackageCreatedDateTime(installedAppDeploymentPackageCreatedDateTime);
			deployableVersionSearchTerms.setDeploymentPackageCreatedDateTimeComparator(DevZoneConstants.ValueComparator.GREATER_THAN);
		} else {
			deployableVersionSearchTerms
					.setDeploymentPackageStatus(Set.of(PackageConstants.DeploymentPackageStatus.ACTIVE));
		}

		if (!isInstallation) {
			PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms
					.newBuilder().setAppId(devAppId).setClientId(clientId).build();

			DataObject latestDeploymentRequestDO = PrivateShareDAOUtil
					.getLatestVersionPrivateShareAppDeploymentRequestDO(deploymentRequestSearchTerms, true);

			Row latestDeploymentRequestRow = latestDeploymentRequestDO
					.getRow("Private_Share_App_Deployment_Request");

			// The latest request's package creation time replaces the installed-version bound.
			// When the requested deploymentType differs from the existing request's type,
			// GREATER_THAN_EQUAL keeps that same version available, so a normal request can be
			// sent again as mandatory; with the same type only newer packages qualify.
			if (latestDeploymentRequestRow != null) {
				Row latestDeploymentPackageRow = latestDeploymentRequestDO
						.getRow("Deployment_Package");

				long packageCreatedDateTime = latestDeploymentPackageRow
						.getLong("CREATED_DATETIME");

				int existingDeploymentTypeInt = latestDeploymentRequestRow
						.getInt("TYPE");

				deployableVersionSearchTerms.setDeploymentPackageCreatedDateTime(packageCreatedDateTime);
				deployableVersionSearchTerms
						.setDeploymentPackageCreatedDateTimeComparator(
								existingDeploymentTypeInt != deploymentType.getValue()
										? DevZoneConstants.ValueComparator.GREATER_THAN_EQUAL 
										: DevZoneConstants.ValueComparator.GREATER_THAN);

			}
		}

		return deployableVersionSearchTerms.build();
	}
	
	/**
	 * Collects active clients of the app that are on a deprecated version: those whose installed
	 * version has a deprecated package status, plus those with nothing installed whose deployment
	 * request points at a deprecated package.
	 */
	public static Set<Long> getPrivateShareClientIdsInDeprecatedVersion(long devAppId) throws Exception {
		DeploymentAppVersionSearchTerms installedVersionSearchTerms = DeploymentAppVersionSearchTerms.newBuilder()
				.setDeploymentPackageStatus(Set.of(PackageConstants.DeploymentPackageStatus.getDeprecatedStatuses()))
				.build();

		PrivateShareClientSearchTerms privateShareClientSearchTerms = PrivateShareClientSearchTerms.newBuilder()
				.setClientStatus(PrivateShareDataModelConstants.PrivateShareClientStatus.ACTIVE).build();

		// setIncludeOnlyInstalledApp(false) lets clients without an install come back in the
		// result too, with a null installed version id, so the second group can be found.
		PrivateShareAppSearchTerms privateShareAppSearchTerms = PrivateShareAppSearchTerms.newBuilder()
				.setAppId(devAppId).setIncludeOnlyInstalledApp(false)
				.setInstalledVersionSearchTerms(installedVersionSearchTerms).build();

		Set<Long> installedAppDeprecatedClientIds = new HashSet<>();
		Set<Long> installRequestDeprecatedClientIds = new HashSet<>();
		Set<Long> appNotInstalledClientIds = new HashSet<>();
		SelectQuery selectQuery = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsDetailsSQ(
				privateShareClientSearchTerms, privateShareAppSearchTerms, new HashSet<>());
		selectQuery.addSelectColumn(new Column("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID"));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				long clientId = ((long) zcDataSet.getValue("CLIENT_ID"));
				Long installedDeploymentAppId = (Long) zcDataSet.getValue("DEPLOYMENT_APP_VERSION_ID");

				// Rows with a null installed version id are clients without an install and are
				// checked later against their deployment requests.
				if (installedDeploymentAppId == null) {
					appNotInstalledClientIds.add(clientId);
					continue;
				}

				installedAppDeprecatedClientIds.add(clientId);
			}
		}

		// Only clients with nothing installed are checked for deprecated install requests; an
		// installed client's older requests do not count here.
		PrivateShareAppDeploymentRequestSearchTerms deprecatedInstallationRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms
				.newBuilder().setAppId(devAppId).setClientIds(appNotInstalledClientIds)
				.setDeploymentPackageStatus(Set.of(PackageConstants.DeploymentPackageStatus.getDeprecatedStatuses()))
				.build();

		installRequestDeprecatedClientIds = PrivateShareDAOUtil
				.getPrivateShareClientIds(deprecatedInstallationRequestSearchTerms);

		// The installed set is extended in place and returned, so the caller receives a mutable
		// HashSet with both groups merged and no duplicates.
		Set<Long> deprecatedClientIds = installedAppDeprecatedClientIds;

		deprecatedClientIds.addAll(installRequestDeprecatedClientIds);

		return deprecatedClientIds;
	}

	/**
	 * Returns the clients, among those given, that already hold a MANDATORY request for the app on
	 * a package with an active status.
	 */
	public static Set<Long> getActiveMandatoryDeploymentSentClientIds(long devAppId, Set<Long> deprecatedClientIds) throws Exception {
		PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms.newBuilder()
				.setAppId(devAppId).setClientIds(deprecatedClientIds)
				.setDeploymentRequestType(PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.MANDATORY)
				.setDeploymentPackageStatus(Set.of(PackageConstants.DeploymentPackageStatus.getActiveStatuses()))
				.build();

		return PrivateShareDAOUtil.getPrivateShareClientIds(deploymentRequestSearchTerms);
	}

	/**
	 * Returns the given clients whose license for the app has passed its expiry. Rows are first
	 * copied into a map keyed by client id, so if one client has several rows the last one read
	 * decides.
	 */
	public static Set<Long> getPrivateShareAppLicenseExpiredClientIds(long devAppId, Set<Long> deprecatedClientIds) throws Exception {
		Set<Long> licenseExpiredClientIds = new HashSet<>();

		Iterator<Row> clientRows = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsRows(devAppId, deprecatedClientIds);
		Map<Long, PrivateShareAppLicenseDetails> clientVsLicenseDetails = new HashMap<>();
		while (clientRows.hasNext()) {
			Row clientRow = clientRows.next();
			long clientId = clientRow.getLong("CLIENT_ID");
			int validityDays = clientRow.getInt("VALIDITY_DAYS");
			int licenseType = clientRow.getInt("SHARE_TYPE");
			long expiryDateTime = clientRow.getLong("EXPIRY_DATETIME");
			PrivateShareAppLicenseDetails privateShareAppLicenseDetails = PrivateShareUtil.getPrivateShareAppLicenseDetailsObject(
					licenseType, expiryDateTime, validityDays);
			clientVsLicenseDetails.put(clientId, privateShareAppLicenseDetails);
		}
		// Each license is judged by isPrivateShareAppLicenseExpired, so a -1 expiry never counts
		// as expired.
		for (Map.Entry<Long, PrivateShareAppLicenseDetails> entry : clientVsLicenseDetails.entrySet()) {
			Long clientId = entry.getKey();
			PrivateShareAppLicenseDetails privateShareAppLicenseDetails = entry.getValue();
			if (isPrivateShareAppLicenseExpired(privateShareAppLicenseDetails)) {
				licenseExpiredClientIds.add(clientId);
			}
		}

		return licenseExpiredClientIds;
	}

	/**
	 * Narrows the deprecated-version clients to those that may receive a new mandatory update:
	 * clients already holding an active mandatory request and clients with an expired license are
	 * removed.
	 */
	public static Set<Long> getEligibleClientIdsForMandatoryDeployment(long devAppId) throws Exception {
		Set<Long> deprecatedClientIds = getPrivateShareClientIdsInDeprecatedVersion(devAppId);

		Set<Long> mandatoryDeploymentSentClientIds = getActiveMandatoryDeploymentSentClientIds(devAppId, deprecatedClientIds);

		// Removing clients that already got a mandatory request first also shrinks the set passed
		// to the license query.
		deprecatedClientIds.removeAll(mandatoryDeploymentSentClientIds);

		Set<Long> licenseExpiredClientIds = getPrivateShareAppLicenseExpiredClientIds(devAppId, deprecatedClientIds);

		deprecatedClientIds.removeAll(licenseExpiredClientIds);

		return deprecatedClientIds;
	}

	/**
	 * After a deployment request is saved, updates the client's installed app for update requests
	 * and, if canNotifyClient is set, mails the client. Install requests skip straight to the
	 * mail, which runs after any update work has completed.
	 */
	public static void handlePrivateShareAppDeploymentRequestPostProcess(long developerSpaceId,
			Private_Share_App_Deployment_Request privateShareAppDeploymentRequestEntity, PrivateShareAppDeploymentRequest privateShareAppDeploymentRequest,
			boolean isInstallRequest, boolean canNotifyClient) throws Exception {
		long devAppId = privateShareAppDeploymentRequestEntity.getApplicationId();
		long clientId = privateShareAppDeploymentRequestEntity.getClientId();
		int requestType = privateShareAppDeploymentRequestEntity.getType();
		long clientSpaceId = PrivateShareDAOUtil.getPrivateShareClientSpaceId(clientId);
		// Update requests need the installed production copy in the client space, whose
		// Installed_Developer_Zone_App row holds the update status and the mandatory-update
		// deadline.
		if (!isInstallRequest) {
			DevZoneBean clientDevZoneBeanST = DevZonePersistenceUtil.getDevZoneBean(clientSpaceId, TransactionType._SUPPORTS);
			ZCApplication installedApp = clientDevZoneBeanST.getZCApplicationByDeveloperAppIdAndEnvironment(devAppId, EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName());
			long installedAppId = installedApp.getApplicationId();
			DataObject installedDevZoneAppDO = clientDevZoneBeanST.getInstalledDeveloperZoneAppDO(installedAppId);
			Row installedDevZoneAppRow = installedDevZoneAppDO.getRow("Installed_Developer_Zone_App");
			int installedAppUpdateStatus = installedDevZoneAppRow.getInt("UPDATE_STATUS");
			long installedAppExpireDateTime = installedDevZoneAppRow.getLong("EXPIRY_DATE");
			// An EXPIRY_DATE above 0 means a mandatory update is already pending; its status and
			// deadline are then kept, so neither a normal request nor a newer mandatory one
			// changes them.
			boolean hasExistingMandatoryUpdate = installedAppExpireDateTime > 0;
			if (!hasExistingMandatoryUpdate) {
				if (requestType == PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.MANDATORY.getValue()) {
					long mandatoryUpdateSentDateTime = privateShareAppDeploymentRequestEntity.getRequestedDatetime();
					installedAppUpdateStatus = DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.HAS_MANDATORY_UPDATE.getValue();
					// The deadline is the request time plus the mandatory threshold; e.g. a
					// request at T with a seven-day threshold gives T plus 604800000 ms.
					installedAppExpireDateTime = mandatoryUpdateSentDateTime + DevZoneConstants.DevZoneDuration.PRIVATE_SHARE_APP_MANDATORY_UPDATE_THRESHOLD
							.getDuration().toMillis();
				} else if (requestType == PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.NORMAL.getValue()) {
					installedAppUpdateStatus = DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.HAS_UPDATE
							.getValue();
				}
			}
			// The row is written back even when nothing changed, e.g. for a request type that is
			// neither MANDATORY nor NORMAL.
			installedDevZoneAppRow.set("UPDATE_STATUS", installedAppUpdateStatus);
			installedDevZoneAppRow.set("EXPIRY_DATE", installedAppExpireDateTime);
			installedDevZoneAppDO.updateRow(installedDevZoneAppRow);
			DevZonePersistenceUtil.getPersistence(clientSpaceId).update(installedDevZoneAppDO);
			// A positive deadline schedules or refreshes the MANDATORY_UPDATE_EXPIRY task that
			// sets the app to DISABLE at that time; otherwise any such task is deleted. Both run
			// through a biter keyed by the client space id.
			if (installedAppExpireDateTime > 0) {
				// The lambda needs an effectively final copy because installedAppExpireDateTime is
				// reassigned above.
				long finalInstalledAppExpireDateTime = installedAppExpireDateTime;
				MangoBean.newBiter(clientSpaceId + "")
				.sourBite((LuckyLambdas.ThrowingRunnable<Exception>) () -> {
					DevZoneScheduleUtil.upsertInstalledAppChangeStatusTask(
							installedAppId,
							DevZoneConstants.DevZoneInstalledAppChangeStatusTaskType.MANDATORY_UPDATE_EXPIRY.getType(), finalInstalledAppExpireDateTime,
							DataModelConstants.WebApplicationStatus.DISABLE);
				});
			} else {
				MangoBean.newBiter(clientSpaceId + "")
				.sourBite((LuckyLambdas.ThrowingRunnable<Exception>) () -> {
					DevZoneScheduleUtil.deleteInstalledAppChangeStatusTask(
							installedAppId,
							DevZoneConstants.DevZoneInstalledAppChangeStatusTaskType.MANDATORY_UPDATE_EXPIRY.getType());
				});
			}
		}
		
		if (canNotifyClient) {
			sendPrivateShareAppDeploymentInvitationMail(developerSpaceId, clientSpaceId, privateShareAppDeploymentRequestEntity,
					privateShareAppDeploymentRequest, isInstallRequest);
		}
	}

	/**
	 * Writes the license for a fresh install into the associated-clients row and, when the license
	 * ends, schedules the client-side disable task and a reminder mail before expiry.
	 */
	public static void doPrivateShareAppInstallationPostProcess(long clientSpaceId, long developmentAppId, long installedAppId, long clientId,
			long invitedDateTime) throws Exception {

		PrivateShareAppLicenseDetails privateShareAppLicenseDetails = getPrivateShareAppLicenseDetails(developmentAppId, clientId);
		// This local holds the stored VALIDITY_DAYS value; -1 means no end.
		int validityPeriod = privateShareAppLicenseDetails.getValidityDays();
		int licenseType = privateShareAppLicenseDetails.getLicenseType();

		int validityDays;
		long expiryDateTime;
		if (validityPeriod != -1) {
			// A trial keeps its day count. A subscription's days are turned into months relative
			// to the invitation date and back into days, so the stored validity matches the month
			// count the invite mail showed.
			validityDays = licenseType == PrivateShareDataModelConstants.LicenseType.TRIAL.getValue() ? validityPeriod : DevZoneDateTimeUtil.getDaysFromMonths(
					DevZoneDateTimeUtil
							.getMonthsFromDaysBasedOnDate(validityPeriod, Instant.ofEpochMilli(invitedDateTime)
									.atZone(ZoneId.systemDefault()).toLocalDate()));
			// Expiry is counted from now, the moment of the install, not from the invitation time.
			expiryDateTime = DevZoneDateTimeUtil.addDaysToMillis(System.currentTimeMillis(),
					validityDays);
		} else {
			// For a lifetime license both the validity and the expiry are stored as -1.
			validityDays = validityPeriod;
			expiryDateTime = validityPeriod;
		}

		UpdateQuery privateShareAppAssociatedClientsUQ = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsUQ(
				developmentAppId, clientId, licenseType, validityDays, expiryDateTime);

		DevZonePersistenceUtil.getPersistence().update(privateShareAppAssociatedClientsUQ);

		String appName = MetaManagerBeanImpl.getInstance().getApplication(developmentAppId).getWebApplicationEntity().getApplicationName();
		
		// Only a license that ends gets tasks; they run under the client space id, and devSpaceId
		// is taken before switching so it refers to the current scope.
		if (expiryDateTime != -1) {
			long devSpaceId = AppCreatorUtil.getZohoSpaceId();
			MangoBean.newBiter(clientSpaceId + "")
			.sourBite((LuckyLambdas.ThrowingRunnable<Exception>) () -> {
				DevZoneScheduleUtil.upsertInstalledAppChangeStatusTask(
						installedAppId, DevZoneConstants.DevZoneInstalledAppChangeStatusTaskType.LICENSE_EXPIRY.getType(),
						true, expiryDateTime, DataModelConstants.WebApplicationStatus.DISABLE);

				// reminder mail two days before expiry
				DevZoneScheduleUtil.upsertDevZoneSendMailTask(installedAppId, appName, 
						(licenseType == PrivateShareDataModelConstants.LicenseType.TRIAL.getValue() ? 
								"DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_REMINDER_MAIL_TO_CLIENT" : 
									"DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_REMINDER_MAIL_TO_CLIENT"), clientSpaceId, devSpaceId, expiryDateTime - 172800000L);
			});
		}
	}

	public static boolean isPrivateShareAppLicenseExpired(long developerAppId, long clientId) throws Exception {
		PrivateShareAppLicenseDetails privateShareAppLicenseDetails = getPrivateShareAppLicenseDetails(developerAppId,
				clientId);
		return isPrivateShareAppLicenseExpired(privateShareAppLicenseDetails);
	}

	/**
	 * Expired means a real expiry (not -1) earlier than the current time; e.g. expiry 1000 with
	 * current time 2000 is expired.
	 */
	public static boolean isPrivateShareAppLicenseExpired(PrivateShareAppLicenseDetails privateShareAppLicenseDetails) {
		return ((privateShareAppLicenseDetails.getExpiryDatetime() != -1)
				&& privateShareAppLicenseDetails.getExpiryDatetime() < System.currentTimeMillis());
	}

	/**
	 * Same test as isPrivateShareAppLicenseExpired, but only a TRIAL license can count as expired
	 * here.
	 */
	public static boolean isPrivateShareAppEvaluationExpired(long developerAppId, long clientId) throws Exception {
		PrivateShareAppLicenseDetails privateShareAppLicenseDetails = getPrivateShareAppLicenseDetails(developerAppId,
				clientId);
		return (Objects.equals(privateShareAppLicenseDetails.getLicenseType(),
				PrivateShareDataModelConstants.LicenseType.TRIAL.getValue()))
				&& (privateShareAppLicenseDetails.getExpiryDatetime() != -1) 
				&& (privateShareAppLicenseDetails.getExpiryDatetime() < System.currentTimeMillis());
	}

	/**
	 * Same test, limited to SUBSCRIPTION licenses.
	 */
	public static boolean isPrivateShareAppSubscriptionExpired(long developerAppId, long clientId) throws Exception {
		PrivateShareAppLicenseDetails privateShareAppLicenseDetails = getPrivateShareAppLicenseDetails(developerAppId,
				clientId);
		return (Objects.equals(privateShareAppLicenseDetails.getLicenseType(),
				PrivateShareDataModelConstants.LicenseType.SUBSCRIPTION.getValue()))
				&& (privateShareAppLicenseDetails.getExpiryDatetime() != -1) 
				&& privateShareAppLicenseDetails.getExpiryDatetime() < System.currentTimeMillis();
	}

	/**
	 * Used from the client side: the current space id is the client scope, while the license row
	 * lives under the developer scope of the installed app's developer app, so the client id and
	 * license are read through a biter keyed by that developer scope.
	 */
	public static PrivateShareAppLicenseDetails getInstalledPrivateShareAppLicenseDetails(long installedAppId)
			throws Exception {
		long devAppId = PackageUtil.getDeveloperAppId(installedAppId);
		long developerScope = PackageUtil.getDeveloperScopeId(devAppId);
		long clientScope = AppCreatorUtil.getZohoSpaceId();
		PrivateShareAppLicenseDetails privateShareAppLicenseDetails = MangoBean
				.newBiter(developerScope + "")
				.bite(LuckyLambdas.rethrow(() -> {
					Long clientId = PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientScope);
					return getPrivateShareAppLicenseDetails(devAppId, clientId);
				}));
		return privateShareAppLicenseDetails;
	}

	/**
	 * Copies SHARE_TYPE, EXPIRY_DATETIME and VALIDITY_DAYS from the associated-clients row for
	 * this app and client into a new details object; every license check in this class reads
	 * through it.
	 */
	public static PrivateShareAppLicenseDetails getPrivateShareAppLicenseDetails(long developerAppId, long clientId)
			throws Exception {

		PrivateShareAppLicenseDetails privateShareAppLicenseDetails = new PrivateShareAppLicenseDetails();
		Row privateShareAppAssociatedClientsRow = PrivateShareDAOUtil
				.getPrivateShareAppAssociatedClientsRow(developerAppId, clientId);

		privateShareAppLicenseDetails
				.setLicenseType(privateShareAppAssociatedClientsRow.getInt("SHARE_TYPE"));

		privateShareAppLicenseDetails
				.setExpiryDatetime(privateShareAppAssociatedClientsRow.getLong("EXPIRY_DATETIME"));

		privateShareAppLicenseDetails
				.setValidityDays(privateShareAppAssociatedClientsRow.getInt("VALIDITY_DAYS"));

		return privateShareAppLicenseDetails;
	}

	/**
	 * Builds a details object from already-loaded column values without reading the database.
	 */
	public static PrivateShareAppLicenseDetails getPrivateShareAppLicenseDetailsObject(int licenseType,
			long expiryDatetime, int validityDays) {
		PrivateShareAppLicenseDetails privateShareAppLicenseDetails = new PrivateShareAppLicenseDetails();

		privateShareAppLicenseDetails.setLicenseType(licenseType);
		privateShareAppLicenseDetails.setExpiryDatetime(expiryDatetime);
		privateShareAppLicenseDetails.setValidityDays(validityDays);
		return privateShareAppLicenseDetails;
	}

	public static Long getPrivateShareAppExpiryDatetime(long developerAppId, long clientId) throws Exception {
		return getPrivateShareAppLicenseDetails(developerAppId, clientId).getExpiryDatetime();
	}

	public static Integer getPrivateShareAppValidityDays(long developerAppId, long clientId) throws Exception {
		return getPrivateShareAppLicenseDetails(developerAppId, clientId).getValidityDays();
	}

	/**
	 * In evaluation means a TRIAL license with a real expiry; whether that expiry has passed is
	 * not checked.
	 */
	public static boolean isClientApplicationInEvaluation(long clientId, long appId) throws Exception {
		PrivateShareAppLicenseDetails privateShareAppLicenseDetails = getPrivateShareAppLicenseDetails(appId, clientId);
		return Objects.equals(privateShareAppLicenseDetails.getLicenseType(), PrivateShareDataModelConstants.LicenseType.TRIAL.getValue()) && privateShareAppLicenseDetails.getExpiryDatetime() != -1;
	}

	/**
	 * In subscription means a SUBSCRIPTION license with a real expiry; a lifetime subscription
	 * (-1) gives false.
	 */
	public static boolean isClientApplicationInSubscription(long clientId, long appId) throws Exception {
		PrivateShareAppLicenseDetails privateShareAppLicenseDetails = getPrivateShareAppLicenseDetails(appId, clientId);
		return Objects.equals(privateShareAppLicenseDetails.getLicenseType(),
				PrivateShareDataModelConstants.LicenseType.SUBSCRIPTION.getValue()) && privateShareAppLicenseDetails.getExpiryDatetime() != -1;
	}

	/**
	 * Turns a validity period into days: a trial's value is already in days, a subscription's is
	 * in months and is converted, and any other type, or -1, yields -1.
	 */
	public static int getValidityDaysForLicenseType(PrivateShareDataModelConstants.LicenseType licenseType, int validityPeriod) throws Exception {
		if (licenseType.equals(PrivateShareDataModelConstants.LicenseType.TRIAL)) {
			return validityPeriod;
		} else if (licenseType.equals(PrivateShareDataModelConstants.LicenseType.SUBSCRIPTION) && validityPeriod != -1) {
			return DevZoneDateTimeUtil.getDaysFromMonths(validityPeriod);
		}
		return -1;
	}

	/**
	 * The reverse of getValidityDaysForLicenseType: a subscription's days become months counted
	 * from localDate, a trial keeps its days, and other types or -1 yield -1.
	 */
	public static int getValidityPeriodForLicenseType(PrivateShareDataModelConstants.LicenseType licenseType, int validityDays, LocalDate localDate)
			throws Exception {
		if (licenseType.equals(PrivateShareDataModelConstants.LicenseType.TRIAL)) {
			return validityDays;
		} else if (licenseType.equals(PrivateShareDataModelConstants.LicenseType.SUBSCRIPTION) && validityDays != -1) {
			return DevZoneDateTimeUtil.getMonthsFromDaysBasedOnDate(validityDays, localDate);
		}
		return -1;
	}
	
	/**
	 * Installs the version named by the client's install request into the client account, then
	 * records the outcome on the developer side whether or not the install succeeded, and returns
	 * the installed app id or rethrows the install failure.
	 */
	public static long installPrivateShareApp(long clientSpaceId, long developerSpaceId, long developerAppId, long clientId, long loginUserZUID)
			throws Exception {
		// The request is read in the developer space; a missing request throws NOT_FOUND before
		// anything is installed.
		long deploymentAppVersionId = MangoBean.newBiter(developerSpaceId + "").sourBite((LuckyLambdas.ThrowingSupplier<Long, Exception>) () -> {
			PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms = PrivateShareUtil
					.getPrivateShareAppInstallationDeploymentRequestSearchTerms(developerAppId, clientId);
			DataObject dataObject = PrivateShareDAOUtil
					.getPrivateShareAppDeploymentRequestDO(deploymentRequestSearchTerms, false, null);
			Row privateShareAppDeploymentRequestRow = dataObject.getRow("Private_Share_App_Deployment_Request");
			if (privateShareAppDeploymentRequestRow == null) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_FOUND);
			}
			return privateShareAppDeploymentRequestRow.getLong("DEPLOYMENT_APP_VERSION_ID");
		});
		// The install runs in the client space with _REQUIRES; a failure is caught so the
		// post-process can still record it.
		TransactionType transactionType = TransactionType._REQUIRES;
		Exception exception = null;
		try {
			MangoBean.newBiter(clientSpaceId + "", transactionType).sourBite((LuckyLambdas.ThrowingRunnable<Exception>) () -> {
				DevZonePersistenceUtil.getServiceCreatorBean().installAppInClientAccount(developerSpaceId,
						deploymentAppVersionId);
			});
		} catch (Exception e) {
			exception = e;
			// After a failed install the developer-side post-process is run with _REQUIRES_NEW
			// instead of _REQUIRES.
			transactionType = TransactionType._REQUIRES_NEW;
		}
		// The success flag is a separate effectively final local so the lambda below can capture
		// it.
		boolean isDeploymentSuccess = exception == null;
		MangoBean.newBiter(developerSpaceId + "", transactionType).sourBite((LuckyLambdas.ThrowingRunnable<Exception>) () -> {
			DevZonePersistenceUtil.getPrivateShareBean().handlePrivateShareAppDeploymentPostProcess(clientSpaceId,
					developerAppId, deploymentAppVersionId, isDeploymentSuccess, true);
		});
		
		// On success the installed app id is looked up in the client space; on failure the
		// original exception is rethrown after the post-process has run.
		if (isDeploymentSuccess) {
			return DevZoneWebAppUtil.getInstalledApplicationIdByDeveloperAppId(clientSpaceId, developerAppId);
		} else {
			throw exception;
		}
	}
	
	/**
	 * Sets the client's license for the app to SUBSCRIPTION with the given validity and expiry,
	 * reschedules the client-side expiry tasks, queues a confirmation mail and optionally
	 * re-enables the installed app. An expiryTime of -1 removes the disable task and reminder
	 * mails instead of scheduling them.
	 */
	public static void updateLicenseExpiry(long developmentAppId, long clientId, int validityDays, long expiryTime, boolean tryEnableApp, String mode) throws Exception {

		UpdateQuery updateQuery = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsUQ(
				developmentAppId, clientId, PrivateShareDataModelConstants.LicenseType.SUBSCRIPTION.getValue(), validityDays, expiryTime);

		DevZonePersistenceUtil.getPersistence().update(updateQuery);

		long clientSpaceId = PrivateShareDAOUtil.getPrivateShareClientSpaceId(clientId);
		
		// The installed app id is resolved in the client space found from the client id, before
		// switching into that space.
		long installedAppId = DevZoneWebAppUtil.getInstalledApplicationIdByDeveloperAppId(clientSpaceId, developmentAppId);
		
		String appName = MetaManagerBeanImpl.getInstance().getApplication(developmentAppId).getWebApplicationEntity().getApplicationName();
		
		long devSpaceId = AppCreatorUtil.getZohoSpaceId();
		MangoBean.newBiter(clientSpaceId + "")
		.sourBite((LuckyLambdas.ThrowingRunnable<Exception>) () -> {
			if (expiryTime != -1) {
				DevZoneScheduleUtil.upsertInstalledAppChangeStatusTask(
						installedAppId, DevZoneConstants.DevZoneInstalledAppChangeStatusTaskType.LICENSE_EXPIRY.getType(),
						true, expiryTime, DataModelConstants.WebApplicationStatus.DISABLE);
				// Earlier mail tasks for the app are cleared before the new reminder is queued, so
				// an old expiry's reminder does not remain.
				DevZoneScheduleUtil.deleteDevZoneSendMailTasks(installedAppId);
				// reminder mail two days before expiry
				DevZoneScheduleUtil.upsertDevZoneSendMailTask(installedAppId, appName, 
						"DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_REMINDER_MAIL_TO_CLIENT", clientSpaceId, devSpaceId, expiryTime - 172800000L);
			} else {
				DevZoneScheduleUtil.deleteInstalledAppChangeStatusTask(
						installedAppId, DevZoneConstants.DevZoneInstalledAppChangeStatusTaskType.LICENSE_EXPIRY.getType());
				DevZoneScheduleUtil.deleteDevZoneSendMailTasks(installedAppId);
			}

			// A mode of "convert_mode" picks the converted-to-subscription mail; any other mode
			// picks the extended-subscription mail.
			String successTemplate = mode.equals("convert_mode")
					? "DEVZONE_PRIVATESHARE_APP_CONVERTED_TO_SUBSCRIPTION_MAIL_TO_CLIENT"
					: "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXTENDED_MAIL_TO_CLIENT";

			// The confirmation mail is queued after the delete calls above, so that clean-up does
			// not remove it, and is set to go about five seconds from now.
			DevZoneScheduleUtil.upsertDevZoneSendMailTask(
					installedAppId,
					appName,
					successTemplate,
					clientSpaceId,
					devSpaceId,
					System.currentTimeMillis() + 5000L);
			// Enabling runs inside the client-space biter because enableInstalledPrivateShareApp
			// finds the installed app through the current environments.
			if (tryEnableApp) {
				enableInstalledPrivateShareApp(developmentAppId);
			}
		});
		LOGGER.log(Level.SEVERE, "Private Share App license expiry updated for clientSpaceId: {0}, appId: {1}, validityDays: {2}, expiryTime: {3}",
				new Object[] { clientSpaceId, developmentAppId, validityDays, expiryTime });
	}
	
	/**
	 * Blocks the installed copy of a developer app in the current (client) space: the customer
	 * portal, if the app has any, is set INACTIVE, the app status becomes DEVELOPER_BLOCKED, and a
	 * restriction mail is queued for about five seconds later.
	 */
	public static void restrictInstalledPrivateShareApp(long developerAppId) throws Exception {
		long clientSpaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
		long developerSpaceId = PackageUtil.getDeveloperScopeId(developerAppId);
		long productionEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		// The installed app is the copy of the developer app in the production environment of the
		// current space.
		long installedAppId = PackageUtil.getInstalledApplicationRow(developerAppId, productionEnvId)
				.getLong("APPLICATION_ID");
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(installedAppId);
		String appLinkName = zcApp.getWebApplicationEntity().getLinkName();
		String appName = zcApp.getWebApplicationEntity().getApplicationName();
		
		boolean hasCustomerPortal = zcApp.getCustomerPortalEntities().hasNext();
	    
		if (hasCustomerPortal) {
			CustomerPortalProcessorImpl.getInstance().updatePortalStatus(installedAppId, PortalConstants.PortalStatus.INACTIVE);
		}
		
		BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.DEVELOPER_BLOCKED.getIntValue(), appLinkName);
		
		DevZoneScheduleUtil.upsertDevZoneSendMailTask(
				installedAppId,
				appName,
				"DEVZONE_PRIVATESHARE_APP_ACCESS_RESTRICTED_MAIL_TO_CLIENT",
				clientSpaceId,
				developerSpaceId,
				System.currentTimeMillis() + 5000L);
		LOGGER.log(Level.SEVERE, "Private Share App access restricted for clientSpaceId: {0}, appId: {1}, devAppId: {2}",
				new Object[] { clientSpaceId, installedAppId, developerAppId });
	}

	/**
	 * Lifts a restriction on the installed production copy in the current space. When
	 * BusinessUtil.isEnableApp returns null the app is set to ENABLE; otherwise a
	 * DEVELOPER_BLOCKED app is moved to DISABLE and any other status is left as is.
	 */
	public static void enableInstalledPrivateShareApp(long developerAppId) throws Exception {
		long productionEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		long installedAppId = PackageUtil.getInstalledApplicationRow(developerAppId, productionEnvId)
				.getLong("APPLICATION_ID");
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(installedAppId);

		String appLinkName = zcApp.getWebApplicationEntity().getLinkName();
		int appStatus = zcApp.getWebApplicationEntity().getStatus();

		String isEnableApp = BusinessUtil.isEnableApp(SecurityUtil.getCurrentRequest(), appLinkName);
		if (isEnableApp == null) {
			BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), appLinkName);
		} else if (Objects.equals(appStatus, DataModelConstants.WebApplicationStatus.DEVELOPER_BLOCKED.getIntValue())) {
			BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue(), appLinkName);
		}
	}
	
	/**
	 * Deletes the installed production copy of a developer app from the current space and, only if
	 * deletion reports success, queues a deletion notice to the client about two seconds later;
	 * the result is logged and returned either way.
	 */
	public static boolean deleteInstalledPrivateShareApp(long developerAppId) throws Exception {
		long spaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
		long developerSpaceId = PackageUtil.getDeveloperScopeId(developerAppId);
		long productionEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		long installedAppId = PackageUtil.getInstalledApplicationRow(developerAppId, productionEnvId)
				.getLong("APPLICATION_ID");
		
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(installedAppId);
		String appLinkName = zcApp.getWebApplicationEntity().getLinkName();
		String appName = zcApp.getWebApplicationEntity().getApplicationName();
		boolean isDeleted;
		// Apps with environments enabled are deleted through the sandbox bean by their production
		// link name; others go through the dashboard delete with the current space id and request.
		if (EnvironmentUtil.isEnvironmentEnabledForApp(installedAppId)) {
			SandboxBean sandboxBean = DevZonePersistenceUtil.getSandboxBean();
			isDeleted = sandboxBean.deleteEnvApps(EnvironmentUtil.getProductionAppLinkName(installedAppId));
		} else {
			isDeleted = DashboardApiUtil.deleteApp(null, String.valueOf(spaceId), appLinkName, true, SecurityUtil.getCurrentRequest());
		}
		
		if (isDeleted) {
			// The notice uses the installed app id and name captured before deletion, since the
			// app itself is gone by then.
			DevZoneScheduleUtil.upsertDevZoneSendMailTask(
					installedAppId,
					appName,
					"DEVZONE_PRIVATESHARE_APP_DELETED_NOTIFICATION_MAIL_TO_CLIENT",
					spaceId,
					developerSpaceId,
					System.currentTimeMillis() + 2000L);
			
			LOGGER.log(Level.SEVERE, "Private Share App deleted for clientSpaceId: {0}, appId: {1}, devAppId: {2}", new Object[] { spaceId, installedAppId, developerAppId });
		} else {
			LOGGER.log(Level.SEVERE, "Private Share App deletion failed for clientSpaceId: {0}, appId: {1}, devAppId: {2}", new Object[] { spaceId, installedAppId, developerAppId });
		}
		
		return isDeleted;
	}
}
