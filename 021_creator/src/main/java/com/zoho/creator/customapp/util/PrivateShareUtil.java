/*
 * Static helpers for private-share apps. They email clients invitations and deployment notices,
 * count and pick clients by whether they have the app installed or have a deployment request,
 * build search terms for the versions a client may be offered, and update a client's installed-app
 * row after a deployment request. Both mail methods build an invite URI and fill a Properties map
 * of '#' placeholders. They apply these to a mail template after resource-bundle replacement and
 * send the result to the client's super admin. The client-selection methods share one pattern:
 * read associated-client rows, split them by whether DEPLOYMENT_APP_VERSION_ID is null, and
 * resolve the not-installed clients through deployment requests instead. The post-process method
 * writes update status and expiry first, then schedules or removes a disable task, and only then
 * mails the client if asked.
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
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.customapp.pojo.PrivateShareClientInvitation;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppDeploymentRequestSearchTerms;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppSearchTerms;
import com.zoho.creator.customapp.pojo.search.PrivateShareClientSearchTerms;
import com.zoho.creator.customapp.rest.dto.PrivateShareAppInstalledVersionDTO;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.persistence.bean.DevZoneBean;
import com.zoho.creator.devzone.pojo.search.DeploymentAppVersionSearchTerms;
import com.zoho.creator.devzone.pojo.search.DevZoneAppDeploymentInvitation;
import com.zoho.creator.devzone.util.DevZoneEncryptionUtil;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.entitymodel.appcreator.Client_Details;
import com.zoho.creator.entitymodel.appcreator.Private_Share_App_Deployment_Request;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.MailTemplate;

import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.utils.URIBuilder;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public class PrivateShareUtil {

	private static final Logger LOGGER = Logger.getLogger(PrivateShareUtil.class.getName());
	
	private PrivateShareUtil() {
		
	}
	
	/**
	 * Delegates straight to the DAO layer; any SQL failure propagates as ZCLSQLException.
	 */
	public static boolean hasPrivateShareAppsInAccount()throws ZCLSQLException {
		return PrivateShareDAOUtil.hasPrivateShareApps();
	}
		
	/**
	 * Sends the invitation to the client space's super admin email, not to the client record
	 * itself. The mail greets the recipient by their IAM display name and names the developer by
	 * the developer space's screen name. Both the subject and the body are built here.
	 */
	public static void sendPrivateShareClientInvitationMail(long developerSpaceId, Client_Details clientDetails) throws Exception{
		
		long clientId = clientDetails.getClientId();
		long clientSpaceId = clientDetails.getClientSpaceId();
		String developerScreenName = SpaceUtil.getScreenNameFromZid(developerSpaceId);

		String clientSuperAdminEmailId = DevZonePersistenceUtil.getZohoCreatorBean(clientSpaceId, TransactionType._SUPPORTS).getSuperAdminEmail();
		PrivateShareClientInvitation invitation = new PrivateShareClientInvitation(developerSpaceId, clientId);
		String inviteURI = PrivateShareUtil.getPrivateShareClientInvitationURI(clientSpaceId, invitation);
		// Outside production, or on a setup named "local", the invite URL is also written to the
		// log at SEVERE level, framed by a banner of ten '=' characters on each side.
		if (PropertiesUtil.isProduction() == false || DataModelConstants.ZC_SETUPNAME.equals("local"))
		{
			String pattern = "=".repeat(10);
			LOGGER.log(Level.SEVERE, "\n\n{0} Private Share Client Invitation URL {0}\n{1}\n\n", new Object[] { pattern, inviteURI });
		}
		// Keys keep their leading '#' because replacePropsInHtml substitutes them into the
		// template as written.
		Properties properties = new Properties();
		properties.put("#CLIENT_NAME", CreatorIAMUtil.getUserByEmailId(clientSuperAdminEmailId).getDisplayName());
		properties.put("#DEVELOPER_NAME", developerScreenName);
		properties.put("#INVITE_URI", inviteURI);
		String subject = String.format("Invitation from developer %s", developerScreenName);
		// The request locale drives both the footer message and the resource-bundle pass over the
		// template, so the two always use the same language.
		Locale locale = SecurityUtil.getCurrentRequest().getLocale();
		properties.put("#EMAIL_FOOTER",
					   AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", new String[] { "<br>" }));
		String html = MailTemplate.getMailTempContent("DEVZONE_PRIVATESHARE_CLIENT_INVITE");
		
		// Resource-bundle keys are resolved first, and the '#' properties are substituted into the
		// result afterwards.
		html = GeneralUtil.replaceResourceBundle(html, locale);
		html = BusinessUtil.replacePropsInHtml(html, properties);
		SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, clientSuperAdminEmailId, subject,
											   html, null, null, "HTML", "Notification", null, null, null, false);
	}
	
	private static String getPrivateShareClientInvitationURI(long clientSpaceId, PrivateShareClientInvitation invitation) throws Exception{
		
		String clientScreenName = SpaceUtil.getScreenNameFromZid(clientSpaceId);
		String digest = DevZoneEncryptionUtil.getPrivateShareClientInvitationDigest(invitation);
		 
		URIBuilder  invitationURIBuilder = new URIBuilder();
		invitationURIBuilder.setScheme("https");
		invitationURIBuilder.setHost(DevZoneUtil.getZohoCreatorDomain());
		invitationURIBuilder.setPath(String.format("/userhome/%s/developer-invite", clientScreenName));
		invitationURIBuilder.setParameter("digest", digest);

		String invitationURIStr = invitationURIBuilder.build().toString();
		return invitationURIStr;
		
	}
	
	/**
	 * Three kinds of mail come from one path: an installation request, a mandatory update notice,
	 * or a normal update notice. The app name comes from the developer's copy of the app, looked
	 * up by developerAppId.
	 */
	public static void sendPrivateShareAppDeploymentInvitationMail(long developerSpaceId, long clientSpaceId, Private_Share_App_Deployment_Request privateShareAppDeploymentRequest, boolean isInstallation) throws Exception{
		
		DevZoneAppDeploymentInvitation invitation = DevZoneAppDeploymentInvitation.getDevZoneAppDeploymentInvitation(developerSpaceId, privateShareAppDeploymentRequest, isInstallation);
		
		long developerAppId = invitation.getDeveloperAppId();
		
		ZCApplication zcApp = DevZonePersistenceUtil.getDevZoneBean(developerSpaceId, TransactionType._SUPPORTS).getZCApplicationByDeveloperAppId(developerAppId);
		String appName = zcApp.getWebApplicationEntity().getApplicationName();
		String clientEmail = DevZonePersistenceUtil.getZohoCreatorBean(clientSpaceId, TransactionType._SUPPORTS).getSuperAdminEmail();
		String developerScreenName = SpaceUtil.getScreenNameFromZid(developerSpaceId);
		
		String inviteURI = DevZoneWebAppUtil.getDevZoneAppDeploymentURI(clientSpaceId, invitation, isInstallation);
		if(PropertiesUtil.isProduction() == false || DataModelConstants.ZC_SETUPNAME.equals("local")) {
			String pattern = "=".repeat(10);
			LOGGER.log(Level.SEVERE, "\n\n{0} Private Share App Version Invitation URL {0}\n{1}\n\n",
					   new Object[] { pattern, inviteURI });
		}
		
		Properties properties = new Properties();
		properties.put("#APP_NAME", appName);
		properties.put("#CLIENT_NAME", CreatorIAMUtil.getUserByEmailId(clientEmail).getDisplayName());
		properties.put("#DEVELOPER_NAME", developerScreenName);
		properties.put("#INVITE_URI", inviteURI);
		String subject;
		String mailTemplate;
		// An install mail takes priority; only when isInstallation is false does the request's
		// TYPE choose between the mandatory and normal update templates.
		if(isInstallation == true) {
			subject = String.format("%s - Application installation request", appName);
			mailTemplate = "DEVZONE_PRIVATESHARE_APP_INSTALL_INVITE";
		}
		else if(PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.MANDATORY.equalsToValue(privateShareAppDeploymentRequest.getType())) {
			
			// The threshold duration is reported in whole days. For example, a 14-day duration
			// puts "14" into the #MANDATORY_UPDATE_THRESHOLD_DAYS placeholder.
			long mandatoryUpdateThresholdDays = DevZoneConstants.DevZoneDuration.PRIVATE_SHARE_APP_MANDATORY_UPDATE_THRESHOLD.getDuration().toDays();
			properties.put("#MANDATORY_UPDATE_THRESHOLD_DAYS", String.valueOf(mandatoryUpdateThresholdDays));
			subject = String.format("Mandatory update for %s application", appName);
			mailTemplate = "DEVZONE_PRIVATESHARE_APP_MANDATORY_UPDATE_NOTIFICATION";
		}
		else {
			subject = String.format("New version available for %s application", appName);
			mailTemplate = "DEVZONE_PRIVATESHARE_APP_UPDATE_NOTIFICATION";
		}
		Locale locale = SecurityUtil.getCurrentRequest().getLocale();
		properties.put("#EMAIL_FOOTER",
				  AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", new String[] { "<br>" }));
		
		String html = MailTemplate.getMailTempContent(mailTemplate);
		
		html = GeneralUtil.replaceResourceBundle(html, locale);
		html = BusinessUtil.replacePropsInHtml(html, properties);
		SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, clientEmail, subject, html, null,
											   null, "HTML", "Notification", null, null, null, false);
		
	}
	
	/**
	 * Counts clients tied to the app in one of two ways. Clients with an installed version are
	 * counted once per result row. Clients without one are collected in a set and counted only if
	 * a deployment request matches the app id and the package status from the app search terms.
	 * Example: rows A(version 5), B(null), C(null), with a request found only for B, give 1 + 1 =
	 * 2.
	 */
	public static int getPrivateShareAppAssociateClientsCount(PrivateShareClientSearchTerms privateShareClientSearchTerms, PrivateShareAppSearchTerms privateShareAppSearchTerms) throws Exception{
		
		int count = 0;
		Set<Long> appNotInstalledClientIds = new HashSet<Long>();
		SelectQuery selectQuery = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsDetailsSQ(privateShareClientSearchTerms, privateShareAppSearchTerms, new HashSet<>());
		// The extra column lets each row be classified as installed or not installed.
		selectQuery.addSelectColumn(new Column("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID"));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while(zcDataSet.next()) {
				
				long clientId = (Long) zcDataSet.getValue("CLIENT_ID");
				Long installedDeploymentAppId = (Long) zcDataSet.getValue("DEPLOYMENT_APP_VERSION_ID");
				// A null version id means the client has no installed-version row for this app in
				// the result.
				if(installedDeploymentAppId == null) {
					appNotInstalledClientIds.add(clientId);
				}
				else {
					count++;
				}
			}
		}	
		// The request lookup runs only when at least one client lacked an installed version.
		if(appNotInstalledClientIds.isEmpty() == false) {
			
			long appId = privateShareAppSearchTerms.getAppId();
			PackageConstants.DeploymentPackageStatus deploymentPackageStatus = privateShareAppSearchTerms.getDeploymentPackageStatus();
			PrivateShareAppDeploymentRequestSearchTerms deprecatedInstallationRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms.newBuilder().setAppId(appId).setClientIds(appNotInstalledClientIds).setDeploymentPackageStatus(deploymentPackageStatus).build();
			count += PrivateShareDAOUtil.getPrivateShareClientIds(deprecatedInstallationRequestSearchTerms).size();
		
		}
		return count;
	}
	
	/**
	 * Collects the first select column of each row as a client id. The unboxing throws if that
	 * column is ever null.
	 */
	public static Set<Long> getPrivateShareAppInstalledClientIds(Set<Long> clientIds) throws ZCLSQLException{
		
		Set<Long> appInstalledClientIds = new HashSet<Long>();
		SelectQuery selectQuery = PrivateShareDAOUtil.getPrivateShareAppInstalledClientIdsSQ(clientIds);
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			
			while(zcDataSet.next()) {
				
				appInstalledClientIds.add(((Long) zcDataSet.getValue(1)).longValue());
			}
		}
		return appInstalledClientIds;
	}
	
	/**
	 * Builds search terms for the deployment requests of one app and one client.
	 */
	public static PrivateShareAppDeploymentRequestSearchTerms getPrivateShareAppInstallationDeploymentRequestSearchTerms(long devAppId, long clientId) {
		
		return PrivateShareAppDeploymentRequestSearchTerms.newBuilder().setAppId(devAppId).setClientId(clientId).build();
	}
	
	/**
	 * Starts from all ACTIVE packages of the app. If the client has a version installed, the terms
	 * narrow to packages created strictly after it. They narrow further to the package of the
	 * latest deployment request, when one exists. Example: installed package created at 100 and
	 * latest NORMAL request at 200. A MANDATORY call then gets created >= 200, a NORMAL call gets
	 * created > 200, and a client with nothing installed gets every active version.
	 */
	public static DeploymentAppVersionSearchTerms getPrivateShareClientDeployableAppVersionsSearchTerms(long devAppId, long clientId, PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentType) throws Exception{
		
		DeploymentAppVersionSearchTerms.Builder deployableVersionSearchTerms = DeploymentAppVersionSearchTerms.newBuilder().setAppId(devAppId).setDeploymentPackageStatus(PackageConstants.DeploymentPackageStatus.ACTIVE);
		boolean isInstallation = true;
		
		PrivateShareAppInstalledVersionDTO installedVersion = PrivateShareDTOUtil.getPrivateShareAppInstalledVersion(devAppId, clientId);
		
		if(installedVersion != null) {
			
			long installedAppDeploymentPackageCreatedDateTime = installedVersion.getDeploymentPackageCreatedDateTime();
			
			// Clearing isInstallation here is the only thing that enables the request check below,
			// so that check runs only for clients that already have the app.
			isInstallation = false;
			deployableVersionSearchTerms.setDeploymentPackageCreatedDateTime(installedAppDeploymentPackageCreatedDateTime);
			deployableVersionSearchTerms.setDeploymentPackageCreatedDateTimeComparator(DevZoneConstants.ValueComparator.GREATER_THAN);
		}
		if(isInstallation == false) {
			
			PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms.newBuilder().setAppId(devAppId).setClientId(clientId).build();
			// Asks for the latest-version request's DataObject; a missing
			// Private_Share_App_Deployment_Request row means no request exists and the
			// installed-version bound stands.
			DataObject latestDeploymentRequestDO = PrivateShareDAOUtil.getLatestVersionPrivateShareAppDeploymentRequestDO(deploymentRequestSearchTerms, true);
			Row latestDeploymentRequestRow = latestDeploymentRequestDO.getRow("Private_Share_App_Deployment_Request");
			
			if(latestDeploymentRequestRow != null) {
				
				Row latestDeploymentPackageRow = latestDeploymentRequestDO.getRow("Deployment_Package");
				// The Deployment_Package row is read without a null check, so it is expected
				// whenever the request row is present.
				long packageCreatedDateTime = latestDeploymentPackageRow.getLong("CREATED_DATETIME");
				int existingDeploymentTypeInt = latestDeploymentRequestRow.getInt("TYPE");
				
				// This replaces the installed-package time set above. The latest request's package
				// is at least as recent, so the tighter bound wins.
				deployableVersionSearchTerms.setDeploymentPackageCreatedDateTime(packageCreatedDateTime);
				// A different request type may target the same version again, so include it
				deployableVersionSearchTerms.setDeploymentPackageCreatedDateTimeComparator(existingDeploymentTypeInt != deploymentType.getValue() ? DevZoneConstants.ValueComparator.GREATER_THAN_EQUAL : DevZoneConstants.ValueComparator.GREATER_THAN);
			}
		}
		return deployableVersionSearchTerms.build();
	}
	
	/**
	 * Finds ACTIVE clients that are stuck on a DEPRECATED package, either because their installed
	 * version is deprecated or because, having nothing installed, their install request points at
	 * a deprecated package.
	 */
	public static Set<Long> getPrivateShareClientIdsInDeprecatedVersion(long devAppId) throws Exception {
		
		DeploymentAppVersionSearchTerms installedVersionSearchTerms = DeploymentAppVersionSearchTerms.newBuilder().setDeploymentPackageStatus(PackageConstants.DeploymentPackageStatus.DEPRECATED).build();
		PrivateShareClientSearchTerms privateShareClientSearchTerms = PrivateShareClientSearchTerms.newBuilder().setClientStatus(PrivateShareDataModelConstants.PrivateShareClientStatus.ACTIVE).build();
		// setIncludeOnlyInstalledApp(false) keeps clients without an installation in the result,
		// so they reach the null branch below.
		PrivateShareAppSearchTerms privateShareAppSearchTerms = PrivateShareAppSearchTerms.newBuilder().setAppId(devAppId).setIncludeOnlyInstalledApp(false).setInstalledVersionSearchTerms(installedVersionSearchTerms).build();
		Set<Long> installedAppDeprecatedClientIds = new HashSet<Long>();
		Set<Long> installRequestDeprecatedClientIds = new HashSet<Long>();
		Set<Long> appNotInstalledClientIds = new HashSet<Long>();
		SelectQuery selectQuery = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsDetailsSQ(privateShareClientSearchTerms, privateShareAppSearchTerms, new HashSet<>());
		selectQuery.addSelectColumn(new Column("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID"));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while(zcDataSet.next()) {
				
				long clientId = (Long) zcDataSet.getValue("CLIENT_ID");
				Long installedDeploymentAppId = (Long) zcDataSet.getValue("DEPLOYMENT_APP_VERSION_ID");
				if(installedDeploymentAppId == null) {
					appNotInstalledClientIds.add(clientId);
				}
				else {
					installedAppDeprecatedClientIds.add(clientId);
				}
			}
		}	
		
		// Deprecated install requests are looked up only among clients with no installed version,
		// so an installed client is never judged by an old request.
		PrivateShareAppDeploymentRequestSearchTerms deprecatedInstallationRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms.newBuilder().setAppId(devAppId).setClientIds(appNotInstalledClientIds).setDeploymentPackageStatus(PackageConstants.DeploymentPackageStatus.DEPRECATED).build();
		installRequestDeprecatedClientIds = PrivateShareDAOUtil.getPrivateShareClientIds(deprecatedInstallationRequestSearchTerms);
		// The returned set is the same object as installedAppDeprecatedClientIds, extended in
		// place with the request-based ids; duplicates merge.
		Set<Long> deprecatedClientIds = installedAppDeprecatedClientIds;
		deprecatedClientIds.addAll(installRequestDeprecatedClientIds);
		
		return deprecatedClientIds;
	}
	
	/**
	 * From the given clients, returns those that already have a MANDATORY request pointing at an
	 * ACTIVE package.
	 */
	public static Set<Long> getActiveMandatoryDeploymentSentClientIds(long devAppId, Set<Long> deprecatedClientIds) throws Exception{
		
		PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms.newBuilder().setAppId(devAppId).setClientIds(deprecatedClientIds).setDeploymentRequestType(PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.MANDATORY).setDeploymentPackageStatus(PackageConstants.DeploymentPackageStatus.ACTIVE).build();
		return PrivateShareDAOUtil.getPrivateShareClientIds(deploymentRequestSearchTerms);
	}
	
	/**
	 * Deprecated clients minus those already sent a mandatory update. Example: deprecated {1, 2,
	 * 3} with {2} already sent yields {1, 3}. The set from the first call is changed in place and
	 * returned.
	 */
	public static Set<Long> getEligibleClientIdsForMandatoryDeployment(long devAppId) throws Exception{
		
		Set<Long> deprecatedClientIds = PrivateShareUtil.getPrivateShareClientIdsInDeprecatedVersion(devAppId);
		Set<Long> mandatoryDeploymentSentClientIds = PrivateShareUtil.getActiveMandatoryDeploymentSentClientIds(devAppId, deprecatedClientIds);
		deprecatedClientIds.removeAll(mandatoryDeploymentSentClientIds);
		
		return deprecatedClientIds;
	}
	
	/**
	 * Install requests skip straight to the optional mail. For update requests, the client's
	 * Installed_Developer_Zone_App row is updated and the scheduled disable task is kept in line
	 * with its expiry.
	 */
	public static void handlePrivateShareAppDeploymentRequestPostProcess(long developerSpaceId, Private_Share_App_Deployment_Request privateShareAppDeploymentRequest, boolean isInstallRequest, boolean canNotifyClient) throws Exception {
		
		long devAppId = privateShareAppDeploymentRequest.getApplicationId();
		long clientId = privateShareAppDeploymentRequest.getClientId();
		int requestType = privateShareAppDeploymentRequest.getType();
		
		// The request carries the client id; the client's space id is needed to reach that
		// client's persistence and beans.
		long clientSpaceId = PrivateShareDAOUtil.getPrivateShareClientSpaceId(clientId);
		
		if(isInstallRequest == false) {
			
			DevZoneBean clientDevZoneBeanST = DevZonePersistenceUtil.getDevZoneBean(clientSpaceId, TransactionType._SUPPORTS);
			// Finds the client's installed copy through the developer app id, then loads its
			// install record by the client-side app id.
			ZCApplication installedApp = clientDevZoneBeanST.getZCApplicationByDeveloperAppId(devAppId);
			long installedAppId = installedApp.getApplicationId();
			DataObject installedDevZoneAppDO = clientDevZoneBeanST.getInstalledDeveloperZoneAppDO(installedAppId);
			Row installedDevZoneAppRow = installedDevZoneAppDO.getRow("Installed_Developer_Zone_App");
			
			int installedAppUpdateStatus = installedDevZoneAppRow.getInt("UPDATE_STATUS");
			long installedAppExpireDateTime = installedDevZoneAppRow.getLong("EXPIRY_DATE");
			
			// A positive EXPIRY_DATE means a mandatory update is already pending. In that case the
			// current status and expiry are written back unchanged, so a newer request never
			// extends or shortens the deadline.
			boolean hasExistingMandatoryUpdate = installedAppExpireDateTime > 0;
			if(hasExistingMandatoryUpdate == false) {
				
				if(requestType == PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.MANDATORY.getValue()) {
					
					long mandatoryUpdateSentDateTime = privateShareAppDeploymentRequest.getRequestedDatetime();
					installedAppUpdateStatus = DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.HAS_MANDATORY_UPDATE.getValue();
					// Expiry is the request time plus the threshold in milliseconds. For example,
					// a request at 1,000,000 ms with a 7-day threshold (604,800,000 ms) gives
					// 605,800,000.
					installedAppExpireDateTime = mandatoryUpdateSentDateTime + DevZoneConstants.DevZoneDuration.PRIVATE_SHARE_APP_MANDATORY_UPDATE_THRESHOLD.getDuration().toMillis();
				}
				else if(requestType == PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.NORMAL.getValue()) {
				
					// A NORMAL request only flags that an update is available and leaves the
					// expiry as read (zero on this path). Any other type leaves both values as
					// read.
					installedAppUpdateStatus = DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.HAS_UPDATE.getValue();
				}
			}
			installedDevZoneAppRow.set("UPDATE_STATUS", installedAppUpdateStatus);
			installedDevZoneAppRow.set("EXPIRY_DATE", installedAppExpireDateTime);
			
			// The row is written back on every update-request path, even when neither value
			// changed.
			installedDevZoneAppDO.updateRow(installedDevZoneAppRow);
			DevZonePersistenceUtil.getPersistence(clientSpaceId).update(installedDevZoneAppDO);
			
			// Task changes go through a bean obtained with _REQUIRES, while the reads above used
			// _SUPPORTS.
			DevZoneBean clientDevZoneBean = DevZonePersistenceUtil.getDevZoneBean(clientSpaceId, TransactionType._REQUIRES);
			
			// Schedule disabling of the installed app when the mandatory update expires
			if(installedAppExpireDateTime > 0) {
				
				// Upserting means a repeat call with the same expiry does not schedule a second
				// task for the app.
				clientDevZoneBean.upsertInstalledAppChangeStatusTask(installedAppId, DataModelConstants.WebApplicationStatus.DISABLE, installedAppExpireDateTime);
				
			}
			else {
				// With no expiry, any pending disable task for this installed app is removed.
				clientDevZoneBean.deleteInstalledAppChangeStatusTask(installedAppId);
			}
		}
		// Mailing comes last, after the status and task changes; for install requests it is the
		// only action this method takes.
		if(canNotifyClient == true) {
			
			sendPrivateShareAppDeploymentInvitationMail(developerSpaceId, clientSpaceId, privateShareAppDeploymentRequest, isInstallRequest);
		}
	}
}
