/*
 * Static helpers for the developer and client sides of packaged applications. They manage
 * developer users and invitations, list installed packages with their version details, decide
 * whether workflows or components are locked as managed, and track marketplace extension
 * subscriptions. Most methods resolve a per-space bean through BeanUtil.lookup or a scoped
 * persistence, so a package read from the developer's space can be compared with the client's
 * installed copy, as checkInstalledPackageStatus and isAppUpdateAvailable do. Outbound HTTP calls
 * in this class go through post, with JSON bodies built by constructDataForInstallAPI or supplied
 * by callers. Shared state is limited to the status strings and the read-only workflow map built
 * once in the static block.
 */
package com.zoho.creator.developer.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.UserAgentParser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.MailTemplate;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeveloperUtil {
	private static final Logger LOGGER = Logger.getLogger(DeveloperUtil.class.getName());

	/**
	 * These status strings are compared with equals in updateDeveloperStatus and are also passed
	 * to User.ActivityStatus.fromStringValue, so they must match the values that lookup accepts;
	 * only the deleted value starts the client clean-up branch.
	 */
	public static String status_deleted = "Deleted";
	public static String status_invited = "Invited";
	public static String status_active = "Active";
	public static final String PUBLISH_ALLOWED      = "publish_allowed";
	public static final String PUBLISH_DENIED       = "publish_denied";
	public static final int PAYMENTS_PARENT_SERVICE_ID = 280000;
	/**
	 * Maps a workflow's type number to the package component type used for managed-component
	 * checks; for example, type 14 maps to FORMEDITONLOAD and type 51 to FORMBUTTONONCLICK.
	 */
	private static Map<Integer,Integer> workflowPackageCompMap ; 
	
	static{
		workflowPackageCompMap = new HashMap<Integer, Integer>();
		workflowPackageCompMap.put(new Integer(1),PackageConstants.PackageComponentType.FORMADDONVALIDATE.getIntValue());
		workflowPackageCompMap.put(new Integer(2),PackageConstants.PackageComponentType.FORMADDONSUCCESS.getIntValue());
		workflowPackageCompMap.put(new Integer(3),PackageConstants.PackageComponentType.FORMADDONLOAD.getIntValue());
		workflowPackageCompMap.put(new Integer(14),PackageConstants.PackageComponentType.FORMEDITONLOAD.getIntValue());
		workflowPackageCompMap.put(new Integer(12),PackageConstants.PackageComponentType.FORMEDITONVALIDATE.getIntValue());
		workflowPackageCompMap.put(new Integer(13),PackageConstants.PackageComponentType.FORMEDITONSUCCESS.getIntValue());
		workflowPackageCompMap.put(new Integer(15),PackageConstants.PackageComponentType.FORMDELETEONVALIDATE.getIntValue());
		workflowPackageCompMap.put(new Integer(16),PackageConstants.PackageComponentType.FORMDELETEONSUCCESS.getIntValue());
		workflowPackageCompMap.put(new Integer(11),PackageConstants.PackageComponentType.FORMFIELDONCHANGE.getIntValue());
		workflowPackageCompMap.put(new Integer(10),PackageConstants.PackageComponentType.FORMFIELDONUPDATE.getIntValue());
		workflowPackageCompMap.put(new Integer(23),PackageConstants.PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue());
		workflowPackageCompMap.put(new Integer(24),PackageConstants.PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue());
		workflowPackageCompMap.put(new Integer(51),PackageConstants.PackageComponentType.FORMBUTTONONCLICK.getIntValue());
		// The field is replaced by an unmodifiable view, so calling put on the map returned by
		// getWorkflowMap throws UnsupportedOperationException instead of changing the shared
		// table.
		workflowPackageCompMap = Collections.unmodifiableMap(workflowPackageCompMap);
	}
	
	public static boolean isDeveloperAdded(String developerEmail) throws Exception {
		return ZCAccountUsers.getInstance().isDeveloperAdded(developerEmail);
	}

	/**
	 * Builds the localized HTML body with getInvitationMsg and sends it from the logged-in user's
	 * email to the developer, passing along the current login ZUID and ticket.
	 */
	public static void sendInvitationEmail(HttpServletRequest request, String developerEmail, String subject) throws Exception {
		String invitMsg = getInvitationMsg(request, developerEmail);
		String clientEmail = AppCreatorUtil.getLoginUserEmail();
		SendMailUtil.sendUserNotificationMails(clientEmail, developerEmail, subject, invitMsg, "HTML", "Notification", request, AppCreatorUtil.getLoginUserZuid(), IAMUtil.getCurrentTicket(), true);
	}

	public static String getInvitationMsg(HttpServletRequest request, String developerEmail) throws Exception {
		String invitationMsg = "";
		// The request must carry a "loginUser" attribute that holds the login ZUID as a numeric
		// string; a missing or non-numeric value makes Long.parseLong throw, and no message is
		// produced.
		Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
		String userName = AppCreatorUtil.getScreenNameFromZuid(loginUserZuid);
		// The developer's scope is resolved from the email and then turned into a screen name for
		// the message text.
		Long developerScope = ClientsUtil.getDeveloperScopeIdFromEmail(developerEmail);
		String developerScreenName = SpaceUtil.getScreenNameFromZid(developerScope);
		// The order of the arguments matters for the "zc.client.invitation" resource: the
		// inviter's name, the server host, the developer's screen name, then the login ZUID. The
		// message is localized with the request's locale.
		String arg[] = {userName, request.getServerName(), developerScreenName, AppCreatorUtil.getLoginUserZuid()};
		invitationMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.client.invitation", arg);
		return invitationMsg;
	}

	public static void updateDeveloperStatus(Long userId, String status) throws Exception {
		// Updates the MyUsers row for userId: the text STATUS, the numeric USER_STATUS derived
		// from the same string through User.ActivityStatus, and the modification time, so both
		// status columns stay in step.
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		Criteria cri = new Criteria(new Column("MyUsers", "USER_ID"), userId, 0);
		updateQuery.setCriteria(cri);

		updateQuery.setUpdateColumn("STATUS", status);
		updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.fromStringValue(status).getIntStatus());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());

		// When a service org is active, its membership is synced first; a failure there is only
		// logged, so the database update below still runs.
		if (SpaceUtil.getCurrentServiceOrg() != null) {
			try {
				SpaceUtil.addOrUpdateServiceOrgMember(AppCreatorUtil.getZUIDfromEmailID(ZCAccountUsers.getInstance().getEmailId(userId)), 0, status);
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception in updateDeveloperStatus userId :: " + userId);
			}
		}

		// The update runs against the current space's persistence; the clean-up branch below reads
		// the user entity after this point.
		ZohoCreatorUtil.getPersistence().update(updateQuery);

		// Deleting a developer whose role value is 8 also marks the client's entry in the
		// developer's space as deleted and mails the removed developer; any other role or status
		// stops after the row update.
		if (status_deleted.equals(status)) {
			MetaManagerBeanImpl.getInstance().getAccount();
			if (ZCAccountUsers.getInstance().getMyUserEntity(userId).getRole().intValue() == Integer.parseInt("8")) {
				String developerEmail = ZCAccountUsers.getInstance().getMyUserEntity(userId).getEmailId();
				Long developerSpaceId = ClientsUtil.getDeveloperScopeIdFromEmail(developerEmail);
				// The client space comes from the logged-in user's email, and Client_Details is
				// updated through the developer space's persistence, keyed by developerSpaceId,
				// not the current space.
				Long clientSpaceId = ClientsUtil.getScopeIdFromEmail(ZohoCreatorUtil.getLoginUserEmail());

				UpdateQuery updateQuery1 = new UpdateQueryImpl("Client_Details");
				Criteria criteria = new Criteria(new Column("Client_Details", "CLIENT_SPACE_ID"), clientSpaceId, 0);
				updateQuery1.setCriteria(criteria);
				updateQuery1.setUpdateColumn("STATUS", ClientsUtil.client_deleted);
				ZohoCreatorUtil.getPersistence(developerSpaceId.toString()).update(updateQuery1);

				// Fills the CLIENTEMAIL placeholder of the "zcdeveloper_delete" template with the
				// account's super admin email; sendEmailNotification swallows send failures, so
				// the deletion still stands if the mail fails.
				Properties prop = new Properties();
				prop.setProperty("\\#CLIENTEMAIL", ZCAccountUsers.getInstance().getSuperAdminEmail());
				sendEmailNotification(DataModelConstants.mailApiEmailKey, ZCAccountUsers.getInstance().getMyUserEntity(userId).getEmailId(), null, "Removal as a developer from Zoho Creator", null, "zcdeveloper_delete", prop);
			}
		}
	}

	/**
	 * Lists the packages installed in client application appId that came from developerScopeId;
	 * entries from other developer accounts are skipped. For each match, the developer's own bean
	 * is used to read the package name and the installed version's number. A package with id 5 and
	 * version id 9 yields a map with packageName from package 5 and versionNum from version 9,
	 * next to the raw installed-package fields. The list is empty when nothing matches.
	 */
	public static List<HashMap<String, Object>> getInstalledPackages(Long appId, Long developerScopeId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCClientApplication zcclientapp = mmb.getClientApplication(appId);

		List<HashMap<String, Object>> installedPackagesList = new ArrayList<HashMap<String, Object>>();
		Iterator<Installed_Packages> intstalledPackages = zcclientapp.getInstalledPackages();
		while (intstalledPackages.hasNext()) {
			HashMap<String, Object> packagesMap = new HashMap<String, Object>();
			Installed_Packages installedPackage = (Installed_Packages) intstalledPackages.next();
			Long developerSpaceId = (Long) installedPackage.getDeveloperAccount();
			// developerScopeId must be non-null, because equals is called on it for every
			// installed package.
			if (!developerScopeId.equals(developerSpaceId)) {
				continue;
			}
			Long packageId = (Long) installedPackage.getPackageId();
			Long versionId = (Long) installedPackage.getPackageVersionId();
			// Package metadata lives in the developer's space, so the bean is resolved by the
			// developer's space id and not by the client's.
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerSpaceId.toString());
			ZCPackage pckge = zohoCreatorBean.getPackage(packageId);
			String packageName = getPackageName(pckge);
			String versionNum = getVersionNum(pckge, versionId);
			packagesMap.put("applicationId", installedPackage.getApplicationId()); //No I18N
			packagesMap.put("installedPackageId", installedPackage.getInstalledPackageId()); //No I18N
			packagesMap.put("developerAccount", developerSpaceId); //No I18N
			packagesMap.put("packageVersionId", installedPackage.getPackageVersionId()); //No I18N
			packagesMap.put("packageId", packageId); //No I18N
			packagesMap.put("installedBy", installedPackage.getInstalledBy()); //No I18N
			packagesMap.put("installedTime", installedPackage.getInstalledTime()); //No I18N
			packagesMap.put("packageName", packageName); //No I18N
			packagesMap.put("versionNum", versionNum); //No I18N
			installedPackagesList.add(packagesMap);
		}
		return installedPackagesList;
	}

	public static String getPackageName(ZCPackage pckge) throws Exception {
		return (String) pckge.getPackageEntity().getName();
	}

	/**
	 * getVersionNum reads the VERSION value of the given version entity, while getVersionName
	 * below reads its name; both rely on the package resolving versionId.
	 */
	public static String getVersionNum(ZCPackage pckge, Long versionId) throws Exception {
		return (String) pckge.getPackageVersionEntity(versionId).getVersion();
	}

	public static String getVersionName(ZCPackage pckge, Long versionId) throws Exception {
		return (String) pckge.getPackageVersionEntity(versionId).getName();
	}

	/**
	 * Renders a mail template chosen by type. Resource-bundle keys are replaced using the
	 * logged-in user's locale, then each key in properties is substituted into the HTML, and the
	 * result is sent as an HTML notification. Any exception is logged and not rethrown, so callers
	 * cannot tell whether the mail went out.
	 */
	public static void sendEmailNotification(String fromAddress, String toAddress, String ccAddr, String sub, String sharedByDisp, String type, Properties properties) {
		try {
			Locale locale = GeneralUtil.getLocale(AppCreatorUtil.getLoginUserZuid());
			String html = MailTemplate.getMailTempContent(type);
			html = GeneralUtil.replaceResourceBundle(html, locale);
			html = BusinessUtil.replacePropsInHtml(html, properties);
			SendMailUtil.sendUserNotificationMails(fromAddress, toAddress, sub, html, ccAddr, null, "HTML", "Notification", null, "", "", true);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while sending email for type :::: " + type + "/n" + e);
		}
	}
	
	public static Map<Integer,Integer> getWorkflowMap(){
		return workflowPackageCompMap;
	}
	
	/**
	 * Decides whether a workflow is locked as managed. If developer editing is enabled for the app
	 * and the caller is the developer account's super admin, the answer is false so the developer
	 * can edit. Otherwise typeInt is translated through the workflow map (for example, 12 becomes
	 * FORMEDITONVALIDATE) and checked against the app's unique components. An app without unique
	 * components is never managed.
	 */
	public static boolean isManagedWorkflow(Long appId, Long workflowId, int typeInt) throws Exception
	{
		boolean isAppDeveloperEditAllowed = isAppDeveloperEditAllowed(appId);
		if (isAppDeveloperEditAllowed && isAccessingFromDeveloperAccount(appId))
		{
			return false;
		}
		Integer compType = getWorkflowMap().get(typeInt); 
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
		if (zcuniqueComponents == null) {
			return false;
		}
		return zcuniqueComponents.isManagedComponent(workflowId, compType);
	}

	/**
	 * Method to check whether developer is allowed to edit the app
	 * @param appId - Long - Application ID
	 * @return - boolean
	 */
	public static boolean isAppDeveloperEditAllowed(Long appId)
	{
		// Reads the application property for developer editing and parses it as a boolean, so only
		// "true" in any case enables editing; a missing property or any error during the lookup
		// gives false.
		try
		{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
			final String IS_APP_DEV_EDIT_ALLOWED = ApplicationProperties.getAppProperty(null, zcapp.getApplicationId(), 604);
			boolean isAppDeveloperEditAllowed = IS_APP_DEV_EDIT_ALLOWED != null ? Boolean.parseBoolean(IS_APP_DEV_EDIT_ALLOWED) : false;
			LOGGER.log(Level.INFO,"isAppDevEditAllowed -- " + IS_APP_DEV_EDIT_ALLOWED);
			LOGGER.log(Level.INFO,"isAppDeveloperEditAllowed -- " + isAppDeveloperEditAllowed);

			return isAppDeveloperEditAllowed;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

		return false;
	}

	/**
	 * Method to check Developer Login && Developer Account && Duplicated Managed App Case
	 * @param appID - Application ID
	 * @return - boolean
	 */
	public static boolean isAccessingFromDeveloperAccount(Long appID)
	{
		try
		{
			// Compares the login user's ZUID with the super admin ZUID of the developer account
			// recorded on the app's first installed package; only that first package is consulted,
			// and any exception is logged and gives false.
			long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
			ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(appID);
			// A missing client application, or one with no installed packages, has no developer
			// account to compare against, so the result is false.
			if(zcclientapp == null || !zcclientapp.getInstalledPackages().hasNext())
			{
				return false;
			}
			Installed_Packages iPackages = zcclientapp.getInstalledPackages().next();
			Long devAcc = iPackages.getDeveloperAccount();
			long devAccZuid;
			boolean isDeveloperLogin = false;

			// An installed package whose developer account equals DUMMY_DEVELOPER_ID is treated as
			// a duplicated managed app: no bean lookup is made, devAccZuid is set to -1 only for
			// logging, and the result is false.
			boolean isDuplicatedManagedApp = devAcc.equals(PackageConstants.DUMMY_DEVELOPER_ID);
			if (isDuplicatedManagedApp)
			{
				devAccZuid  = -1;
				isDeveloperLogin = false;
			}
			else
			{
				// Otherwise the developer space's bean supplies its super admin ZUID, and only an
				// exact match with the login ZUID counts as a developer login.
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devAcc.toString());
				devAccZuid = zcBean.getSuperAdminZuid();
				isDeveloperLogin = devAccZuid == loginUserZuid;
			}
			LOGGER.log(Level.INFO, "Dev Account = {0} :: Dev ZUID = {1} :: Login ZUID = {2} :: isDevAccount = {3}", new Object[] {devAcc, devAccZuid, loginUserZuid, isDeveloperLogin});

			return isDeveloperLogin;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}
	
	public static boolean isManagedComponent(Long appId, Long componentId, int packageComponentType) throws Exception 
    {
        // Does the same check as the end of isManagedWorkflow, but with the component type given
        // directly and without the developer-edit bypass; it returns false when the app has no
        // unique components.
        ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
        if(zcuniqueComponents!=null)
        {
        return (zcuniqueComponents.isManagedComponent(componentId, packageComponentType));
        }
		return false;
    }
	/**
	 * Sends an HTTP request of methodType to url, sets each header property as a request header,
	 * and returns the response body as a string. The connect timeout is 3 seconds and the read
	 * timeout is 5 seconds. A body is written only when methodType is exactly "POST"; for "GET",
	 * data is ignored and may be null.
	 */
	public static String post(String url, String data, Properties header, String methodType) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(methodType);
		if (header != null) {
			Enumeration<Object> keys = header.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				connection.setRequestProperty(key, header.getProperty(key));
			}
		}
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setReadTimeout(5 * 1000);
		connection.setConnectTimeout(3 * 1000);
		InputStream is = null;
		try {
			if ("POST".equals(methodType)) {
				final OutputStream os = connection.getOutputStream();
				try {
					os.write(data.getBytes());
				} finally {
					os.close();
				}
			}
			// For POST the connection is already open after getOutputStream, and HttpURLConnection
			// ignores connect on an open connection, so this call matters only for the other
			// methods.
			connection.connect();

			LOGGER.log(Level.INFO, "DeveloperUtil Post end errorCode:: = {0}", connection.getResponseCode());
			is = connection.getInputStream();
			// IOUtils.toString(InputStream) decodes with the platform default charset, as
			// data.getBytes does for the request body.
			String response = IOUtils.toString(is);
			LOGGER.log(Level.INFO, "DeveloperUtil Post end ::  response= {0}", response);
			return response;
		} finally {
			// The stream and the connection are released in finally whether reading succeeded or
			// threw; is is still null if the failure came before the response was read.
			AppCreatorUtil.closeResource(new Closeable[]{is});
			connection.disconnect();
		}
	}
	
	 /**
	  * Maps a user ZUID to its developer workspace in two steps: ZUID to dev-zone screen name,
	  * then screen name to space id.
	  */
	 public static Long getDeveloperSpaceIdFromZuid(Long zuid) throws Exception {

	        String developerScreenName = getDeveloperScreenName(zuid);
	        return SpaceUtil.getZidFromScreenName(developerScreenName);
	    }
	    public static String getDeveloperScreenName(Long zuid) throws Exception {
	        return DevZoneWorkspaceUtil.getDevZoneScreenNameFromAdminZUID(zuid);
	    }
	  /* method to get the packageId of the application 
	  */
	 public static Long getApplicationPackageId(Long appId) throws DataAccessException {
		// Reads the application's Packages row through the cached persistence and returns its
		// PACKAGE_ID, or null when the application has no package.
		DataObject packageDO = ZohoCreatorUtil.getCachedPer().get("Packages", ZCCriteria.get(new Column("Packages", "APPLICATION_ID"), appId, 0)); 
		Row packageRow = packageDO.getRow("Packages"); 
		if (packageRow != null)	{
			return (Long) packageRow.get("PACKAGE_ID");
		}
		return null;
	}
	 
	 public static Long getApplicationIdFromPackageId(long packageId) throws DataAccessException {
		 // Does the reverse lookup through DataAccess, not a scoped persistence, selecting only
		 // PACKAGE_ID and APPLICATION_ID; it returns null when no Packages row has that id.
		 SelectQuery selectQuery = new SelectQueryImpl(new Table("Packages"));
		 selectQuery.addSelectColumn(new Column("Packages", "PACKAGE_ID"));
		 selectQuery.addSelectColumn(new Column("Packages", "APPLICATION_ID"));
		 selectQuery.setCriteria(ZCCriteria.get(new Column("Packages", "PACKAGE_ID"), packageId, 0));
		 Row row = DataAccess.get(selectQuery).getRow("Packages");
		 return row != null ? (Long) row.getLong("APPLICATION_ID") : null;
	 }
	 
	 /**
	  * Returns null when the package has no versions at all.
	  */
	 public static String getLatestPackageVersionNo(long packageId) throws Exception {
		 Row row = getLatestPackageVersionRow(packageId);
		 return row != null ? row.getString("VERSION") : null;
	}
	 
	private static Row getLatestPackageVersionRow(long packageId) throws Exception {
		// Orders the package's versions by CREATION_DATE descending and keeps a single row, so the
		// most recently created version is returned whatever its status.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Versions"));
		selectQuery.addSelectColumn(new Column("Package_Versions", "PACKAGE_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Package_Versions", "VERSION"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Package_Versions", "PACKAGE_ID"), packageId, 0));
		selectQuery.addSortColumn(new SortColumn(new Column("Package_Versions", "CREATION_DATE"), false));
		selectQuery.setRange(new Range(0, 1));
		return DataAccess.get(selectQuery).getRow("Package_Versions");
	}
	 
	 public static void createworkspace(CreatorUser user,HttpServletRequest request) throws Exception
	 {
			PublicUserMetaManagerBean publicUserMetaManagerBeanImpl = PublicUserMetaManagerBeanImpl.getInstance();
			String workspaceName = null;
			Boolean isGUser = GAppsIntegrationUtil.isGAppsUser();

			if (isGUser)
			{
				String domainName = user.getPrimaryEmail().split("@")[1];
         
				ZCDomain zcDomain = publicUserMetaManagerBeanImpl.getZCDomain(domainName);
				if (zcDomain != null && zcDomain.isDomain())
				{
					isGUser = Boolean.FALSE;
				}
			}
			workspaceName = ZohoCreatorUtil.createWorkspace(request,user, isGUser, false);
	 }
	 
	 public static boolean isGalleryAppAccount(String sharedBy)
     {
		 // Returns true when the screen name of account sharedBy appears in the comma-separated
		 // rebrand value "marketplaceDeveloperAccount". sharedBy must be a numeric ZUID string, or
		 // parseLong throws. Names are matched exactly, without trimming: for "alpha,beta" the
		 // name "beta" matches, but for "alpha, beta" only " beta" would. A missing rebrand value
		 // gives false.
		 boolean isGalleryAccount = false;
		 String galleryappaccountnames = BusinessUtil.getRebrandValForKey("marketplaceDeveloperAccount");
		 String developerDisplayname = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(sharedBy)));
         if(galleryappaccountnames != null)
         {
        	 List<String> names = Arrays.asList(galleryappaccountnames.split(","));
        	 if(names.contains(developerDisplayname))
        	 {
        		 isGalleryAccount = true;
	         }
         }
         LOGGER.log(Level.INFO, "galleryappaccountnames::: "+ galleryappaccountnames + "  sharedbydisplayname:::" +developerDisplayname + "  response::" + isGalleryAccount);
         return isGalleryAccount;
     }
	 
	 public static boolean isWorkAppDeveloperAccount(String sharedBy, Long packageId) throws Exception
     {
		 // A work-app developer account needs two things: the package's application link name must
		 // be in WORKAPP_LINKNAMES, and sharedBy must be a gallery account. The application is
		 // read from the developer's bean through the package's application id.
		 ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);		 
		 String appLinkName = zcBean.getApplication(zcBean.getPackage(packageId).getApplicationId()).getApplicationLinkName();
		 return DataModelConstants.WORKAPP_LINKNAMES.contains(appLinkName) && isGalleryAppAccount(sharedBy);
     }
	 
	 public static boolean isWorkApp(String sharedBy, Long applicationId) throws Exception
     {
		 // A null sharedBy falls back to the bean lookup without a scope; otherwise the named
		 // space's bean is used.
		 ZohoCreatorBean zcBean;
		 if(sharedBy != null)
		 {
			 zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
		 }
		 else
		 {
			 zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST");
		 }
		 return zcBean.getZCClientApplication(applicationId).isWorkApp();
     }
	
	 /**
	  * Classifies the client's installed copy of a package against the developer's versions. The
	  * first version in iteration order with status "Published to Marketplace" is taken as the
	  * latest; unlike isAppUpdateAvailable, this method does not accept the "C4" status.
	  */
	 public static PackageConstants.InstalledPackageStatus checkInstalledPackageStatus(Long packageId, String clientSharedBy,String developerSharedBy) throws Exception {
            Long latestPackageVersionId = null;
            ZohoCreatorBean developerZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerSharedBy);
            ZCPackage zcPackage = developerZCBean.getPackage(packageId);
            Iterator<Package_Versions> packageVersions = zcPackage.getPackageVersions();
            while (packageVersions.hasNext()) {
                Package_Versions packageVersion = packageVersions.next();
                if (packageVersion.getStatus().equals("Published to Marketplace")) {
                    latestPackageVersionId = packageVersion.getPackageVersionId();
                    break;
                }
            }
            //check whether any installed package version exist
            ZohoCreatorBean clientZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSharedBy);
            Installed_Packages clientInstalledPackage = clientZCBean.getInstalledPackage(packageId);
            // When the client's space has no installed package, the result is a fresh install;
            // this check comes before any version comparison.
            if (clientInstalledPackage == null) {
                return PackageConstants.InstalledPackageStatus.APPNEWINSTALL;
            }
            Long clientInstalledVersionId = clientInstalledPackage.getPackageVersionId();
            Long clientApplicationId = clientInstalledPackage.getApplicationId();
            // A work-app package installed in an app that is not a managed work app is reported as
            // unmanaged before versions are compared. Otherwise differing version ids mean an
            // update is available, and equal ids mean the copy is up to date.
            if (DeveloperUtil.isWorkAppDeveloperAccount(developerSharedBy, packageId) && !isManagedWorkApp(clientSharedBy, clientApplicationId)) {
                return PackageConstants.InstalledPackageStatus.APPUNMANAGED;
            } else if (!latestPackageVersionId.equals(clientInstalledVersionId)) {
                return PackageConstants.InstalledPackageStatus.APPUPDATEAVAILABLE;
            }
            return PackageConstants.InstalledPackageStatus.APPUPTODATE;
        }
	 
	 /**
	  * A managed work app needs both the application's managed flag and the client app's work-app
	  * flag; isWorkApp repeats the same scoped bean lookup.
	  */
	 public static boolean isManagedWorkApp(String sharedBy, Long applicationId) throws Exception {
		 ZohoCreatorBean zcBean;
		 if(sharedBy != null)
		 {
			 zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
		 }
		 else
		 {
			 zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST");
		 }
		 return zcBean.getApplication(applicationId).isManagedApp() && isWorkApp(sharedBy, applicationId);
     }
	
	public static String getScreenshotsUrl(String sharedBy,Long packageId)
    {
    	// Returns the package's first screenshot as a "data:image/png;base64,..." string read from
    	// file storage. The result is null when there is no screenshot row or when any step fails,
    	// because exceptions are only logged.
    	String imgUrl = null;
    	InputStream imgstream = null;
    	try
    	{
	    	Persistence pers;
			pers = AppCreatorUtil.getPersistence(sharedBy);
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Screenshots"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			Criteria criteria = new Criteria(new Column("Package_Screenshots", "PACKAGE_ID"), packageId, 0);
			selectQuery.setCriteria(criteria);
			DataObject dobj = pers.get(selectQuery);
			if (!dobj.isEmpty())
			{
				Row row = dobj.getFirstRow("Package_Screenshots");
				// The file store is chosen by SpaceUtil.zfsToConnect for sharedBy, and the path
				// comes from FILE_PATH; the png prefix is fixed, whatever type the stored file is.
				imgstream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(sharedBy)).getFile((String) row.get("FILE_PATH"));	
				imgUrl = new String(Base64.encodeBase64(IOUtils.toByteArray(imgstream)));
				imgUrl = "data:image/png;base64," + imgUrl;
			}	
    	}
    	catch(Exception exep)
    	{
    		LOGGER.log(Level.SEVERE, "Exception in getting screen shots url in +"+sharedBy+" for the package ::: "+packageId,exep);
    	}
    	finally{
            // close resources             
           AppCreatorUtil.closeResource(new Closeable[]{imgstream});
         }
		return imgUrl;
    	
    }
	
	/**
	 * Builds a link name in three steps: trim and lowercase, apply AppCreatorUtil.replaceSpace,
	 * then collapse every run of characters outside a-z, A-Z and 0-9 into one hyphen. For example,
	 * "sales&&report" becomes "sales-report", and a trailing "!" in "report!" becomes a trailing
	 * hyphen, giving "report-".
	 */
	public static String generateLinkNameforAppName(String appName) {
		String appLinkName = appName.trim().toLowerCase();
		appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
		String pattern = "[^a-zA-Z0-9]{1,}";
		appLinkName = appLinkName.replaceAll(pattern, "-");
		return appLinkName;
	}
	


	   // add or update entry in Extension_License_Subscriptions table. 
		public static void addExtensionSubscriptionInfo(String extension_UUID,String planName) throws Exception{
		  // Records a subscription for the extension in the current space's
		  // Extension_License_Subscriptions table, either inserting a row or moving an existing
		  // row's status.
		  Criteria extensionCriteria = new Criteria(new Column("Partner_Extension_Mapping", "EXTENSION_UUID"), extension_UUID, 0);
		  PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get("Partner_Extension_Mapping", extensionCriteria);
	 	  SelectQuery query = new SelectQueryImpl(new Table("Extension_License_Subscriptions"));
	  	  query.addSelectColumn(new Column(null,"*"));
	  	  Criteria criteria = new Criteria(new Column("Extension_License_Subscriptions", "EXTENSION_UUID"), extension_UUID, 0);
	  	  query.setCriteria(criteria);
	  	  DataObject	dobj = AppCreatorUtil.getPersistence().get(query);
	  	  // Only the exact plan name "FreeTrial" maps to a trial; any other value, including null,
	  	  // is treated as paid.
	  	  String subscriptionStatus = "FreeTrial".equals(planName)? "FreeTrial" : "Paid";
		  // With no existing row, a new one is inserted with FREE_TRIAL or PAID status as computed
		  // above, with no further checks.
		  if(dobj.isEmpty())
		  {
			  Row extensionLicenseRow = new Row("Extension_License_Subscriptions");
			  extensionLicenseRow.set("EXTENSION_UUID",extension_UUID);
			  extensionLicenseRow.set("STATUS",subscriptionStatus.equals("FreeTrial")?ExtensionConstants.ExtensionStatus.FREE_TRIAL.getIntValue():ExtensionConstants.ExtensionStatus.PAID.getIntValue());
			  dobj.addRow(extensionLicenseRow);
			  ZohoCreatorUtil.getPersistence().add(dobj);
		  }
		  else
		  {
			  Row extensionSubscriptionRow =  dobj.getRow("Extension_License_Subscriptions");
			  Integer status = (Integer)extensionSubscriptionRow.get("STATUS");
			  // Moving to paid updates the row only when the stored status is not already PAID,
			  // and then enables the extension's installed copies; a repeated paid call changes
			  // nothing.
			  if(subscriptionStatus.equals("Paid")){
				  //check the saved status
				  if(status != ExtensionConstants.ExtensionStatus.PAID.getIntValue()){
					  extensionSubscriptionRow.set("STATUS",ExtensionConstants.ExtensionStatus.PAID.getIntValue());
					  dobj.updateRow(extensionSubscriptionRow);
					  ZohoCreatorUtil.getPersistence().update(dobj);
					// once the status changes to paid, enable the installed extensions
	           		  ExtensionUtil.enableInstalledExtension(extension_UUID);
				
				  }
			  }
			  else if(subscriptionStatus.equals("FreeTrial")){
				  // A trial request is accepted only when the stored status is already FREE_TRIAL.
				  // Any other stored status, such as PAID, is logged and rejected with "Trial Not
				  // Allowed", so a trial cannot replace an existing subscription.
				  if(status == ExtensionConstants.ExtensionStatus.FREE_TRIAL.getIntValue()){
					  // no action needed 
				  }
				  else{
					  // log an error message
					  LOGGER.log(Level.SEVERE, "Trial Enable Failure for extensionUUId  :: "+extension_UUID + "  planname :: "+ planName + "  status :: "+status);
					  throw new Exception("Trial Not Allowed");
				  } 
				  
			  }
		  }
		 
		}
		
		public static boolean isUserSubscribedForLatestVErsion(Long zuid, String extension_UUID) throws Exception {
	 		// Asks the marketplace payment handler whether zuid may install the extension; the
	 		// result is true only when the JSON "message" equals the string "Proceed".
	 		boolean proceedInstall = false;
	 		String response = post(DataModelConstants.MARKETPLACEURL+"/paymenthandler?action=purchaseStatus&zu_id="+zuid+"&extn_uuid="+extension_UUID, null, null, "GET");
			JSONObject responseJSON = new JSONObject(response);
			if(responseJSON.get("message") != null){
				proceedInstall = "Proceed".equals(responseJSON.get("message"));
			}
			return proceedInstall;
	 	}
		
		public static String getExtension_UUIDforPkg(Long packageId,Long developerSharedBy) throws Exception {
			String extension_UUID = null;
			// The developer's space id is converted to its creator user id, because
			// Partner_Extension_Mapping rows are matched on package id together with
			// SPACE_ID_CREATOR_USER_ID. The first matching row's EXTENSION_UUID is returned, or
			// null if there is none.
			Long creator_userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(developerSharedBy);
			Criteria pkgcriteria = new Criteria(new Column("Partner_Extension_Mapping","PACKAGE_ID"),packageId,0);
			pkgcriteria = pkgcriteria.and(new Criteria(new Column("Partner_Extension_Mapping","SPACE_ID_CREATOR_USER_ID"),creator_userId,0));
			DataObject extensionIdsDobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get("Partner_Extension_Mapping", pkgcriteria);
			if(!extensionIdsDobj.isEmpty()){
				Row extensionRow = extensionIdsDobj.getFirstRow("Partner_Extension_Mapping"); 
				extension_UUID = (String)extensionRow.get("EXTENSION_UUID");
			}
			return extension_UUID;
		}
		
		public static void sendExtensionInstallStatus(Long zuid,String extension_UUID,String data) throws Exception{
 			// Posts data as JSON to the marketplace install analytics endpoint, with the extension
 			// UUID and the ZUID as query parameters; the response is only logged.
 			LOGGER.log(Level.SEVERE,"Sending InstallAnalytics details for ZUID :: {0}  Extension_UUID :: {1}",new Object[]{zuid,extension_UUID});
 			LOGGER.log(Level.INFO,"Sending InstallAnalytics details data :: {0}",data);
			Properties property = new Properties();
			property.setProperty("Content-Type", "application/json");
			String response = post(DataModelConstants.MARKETPLACEURL+"/api/v2/private/addInstallAnalytics?service=creator&ext_uuid="+extension_UUID+"&zuid="+zuid, data, property, "POST");
			LOGGER.log(Level.SEVERE,"[ZCP] Marketplace extension InstallAnalytics status response :: {0,e}",response);
		}
		
		public static void changeExtensionStatus(String extension_UUID,Integer status) throws Exception{
			// Sets STATUS on every Extension_License_Subscriptions row for the UUID in the current
			// space, without the transition checks that addExtensionSubscriptionInfo makes.
			UpdateQuery updateQuery1 = new UpdateQueryImpl("Extension_License_Subscriptions");
 		    updateQuery1.setCriteria(new Criteria(new Column("Extension_License_Subscriptions", "EXTENSION_UUID"), extension_UUID, 0));
 		    updateQuery1.setUpdateColumn("STATUS", status);
            ZohoCreatorUtil.getPersistence().update(updateQuery1);

		}
		
		public static String constructDataForInstallAPI(HttpServletRequest request, String action)
		        throws Exception 
		  {
	               // Builds a JSON payload of the form {"data":[{...}]} that describes the login
	               // user's request (IP, device, region, host, setup name, action, time) for
	               // install analytics.
	               Long zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid(request));
        	       Long zsoid = null;
        	       // zsoid is taken from enabled service orgs of the creator type that the login
        	       // user created and whose ZID details have type 1. The loop does not stop at a
        	       // match, so when several qualify the last one wins; when none qualify, zsoid
        	       // stays null.
        	       ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
                       int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
                       List<ServiceOrg> allServiceOrgs = serviceOrgApi
			       .getAllServiceOrgs(accountType, zuid);
                       if (allServiceOrgs != null && allServiceOrgs.size() > 0)
               {
                  PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
                           ZIDDetails spaceDetails = null;
    	                  Long createdBy = null;
                           for (ServiceOrg serviceOrg : allServiceOrgs){
                          	     createdBy = serviceOrg.getCreatedBy();
                                    if (zuid.equals(createdBy) && serviceOrg.isEnabled()){
                                    	spaceDetails = pMbi.getZIDDetailsByCreatorUserId(pMbi.getCreatorUserIdByZid(serviceOrg.getZSOID())) ;
                                    	if (spaceDetails != null && spaceDetails.getType() == 1 ){
                                    		zsoid = serviceOrg.getZSOID();
                                    	}
                                    }
                            }
                 }
                  
               String referrer = request.getServerName();
               String userAgent = request.getHeader("user-agent");
               String os = UserAgentParser.getOS(userAgent);
               // Only IOS or Android, in any case, counts as Mobile; any other OS gives Desktop,
               // and userAgent is then "Web" or "Mobile" to match. The OS string must be non-null
               // here.
               String mode = (os.equalsIgnoreCase("IOS") || os.equalsIgnoreCase("Android")) ? "Mobile" : "Desktop";
               String userAgentDet = mode.equals("Desktop") ? "Web" : "Mobile";
               JSONObject ipDetailsObj = BusinessUtil.ipDetailsNewJSON(request, Boolean.TRUE);
               // When the IP lookup has no COUNTRY_NAME or REGION, the value falls back to "-".
               String country = ipDetailsObj.has("COUNTRY_NAME") ? ipDetailsObj.get("COUNTRY_NAME").toString() : "-";
               String state = ipDetailsObj.has("REGION") ? ipDetailsObj.get("REGION").toString() : "-";
               // With org.json, putting a null value removes the key, so when no service org
               // qualified the payload has no zsoid field at all.
               JSONObject content = new JSONObject().put("ipAddress", request.getRemoteAddr()).put("userAgent", //No I18N
               userAgentDet).put("os", os).put("state", //No I18N
               state).put("country", country) //No I18N
               .put("referrer", referrer).put("dc", //No I18N
               DataModelConstants.ZC_SETUPNAME).put("mode", mode).put("src", "creator").put("action", action).put("zsoid", zsoid).put("time", System.currentTimeMillis()); //No I18N

               JSONArray dataArray = new JSONArray();
               dataArray.put(content);

               // The single content object is wrapped in an array under "data" before being
               // serialized.
               String data = new JSONObject().put("data", dataArray).toString();
               LOGGER.log(Level.INFO, "DEVELOPERUTIL data for install api :: "+data);
               return data;
          }
		
		 /**
		  * Reports whether the client's installed version differs from the developer's first
		  * version whose status is "Published to Marketplace" or "Published to Marketplace C4".
		  * Unlike checkInstalledPackageStatus, it has no new-install or work-app branch.
		  */
		 public static boolean isAppUpdateAvailable(String developerSharedBy, String clientSharedBy, Long packageId) throws Exception{			 
			 Long latestPackageVersionId = null;
	         ZohoCreatorBean developerZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",developerSharedBy);
	         ZCPackage zcPackage = developerZCBean.getPackage(packageId);
	         Iterator<Package_Versions> packageVersions = zcPackage.getPackageVersions();
	         while(packageVersions.hasNext()){
	        	 Package_Versions packageVersion = packageVersions.next();
	        	 if(packageVersion.getStatus().equals("Published to Marketplace")||packageVersion.getStatus().equals("Published to Marketplace C4")){
	        		 latestPackageVersionId=packageVersion.getPackageVersionId();
	        		 break;
	        	 }
	         }
	         //check whether any installed package version exist 
	         ZohoCreatorBean clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",clientSharedBy);
	         Installed_Packages installedPackages = clientZCBean.getInstalledPackage(packageId);
	         Long clientInstalledVersionId = installedPackages.getPackageVersionId();
	         if(!latestPackageVersionId.equals(clientInstalledVersionId)){
	        	 return true;
	        }
			return false;	
		 }
		 
		 /**
		  * Returns true only when every package installed in the client space came from a gallery
		  * account. The first non-gallery developer ends the loop with false, and a space with no
		  * installed packages gives true. A null scope uses the unscoped bean lookup.
		  */
		 public static boolean isEligibleForEDiscovery(String clientScopeId) throws Exception {
	         ZohoCreatorBean clientZCBean;
	         if(clientScopeId == null){
	         clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST");
	         }
	         else{
	        	 clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",clientScopeId);
	         } 
	         Map<Long, Installed_Packages> installedPackages = clientZCBean.getInstalledPackages();
	         for(Installed_Packages installedPkgs : installedPackages.values()){
	        	 // The developer account id is turned into a string because isGalleryAppAccount
	        	 // parses it back as a ZUID to find the screen name.
	        	 String developerAccount = installedPkgs.getDeveloperAccount()+"";
	             boolean isGalleryAppAccount= DeveloperUtil.isGalleryAppAccount(developerAccount);
	        	 if(!isGalleryAppAccount){
	        		 return false;
	        	 }
	         }
	         return true;
		 }
		 public static ExtensionConstants.ExtensionStatus getExtensionSubscriptionStatus(String extensionUUID) throws Exception {
             // Uses the current space id as the scope for the two-argument overload.
             return getExtensionSubscriptionStatus(extensionUUID, AppCreatorUtil.getZohoSpaceId());
         }

     public static ExtensionConstants.ExtensionStatus getExtensionSubscriptionStatus(String extensionUUID,Long scopeId) throws Exception {
        // Reads the extension's subscription through the given scope's persistence. With no row
        // the extension counts as FREE; otherwise the first row's STATUS is mapped back through
        // ExtensionStatus.fromValue.
        SelectQuery query = new SelectQueryImpl(new Table("Extension_License_Subscriptions"));
       query.addSelectColumns(Arrays.asList(Column.getColumn("Extension_License_Subscriptions","EXTENSION_SUBSCRIPTION_ID"),Column.getColumn("Extension_License_Subscriptions","STATUS")));
       query.setCriteria(ZCCriteria.get(Column.getColumn("Extension_License_Subscriptions","EXTENSION_UUID"), extensionUUID, 0));
       DataObject dataObject = AppCreatorUtil.getPersistence(scopeId.toString()).get(query);
       if (dataObject.isEmpty()) {
               return ExtensionConstants.ExtensionStatus.FREE;
       }
       int subscriptionStatus = (Integer) dataObject.getFirstValue("Extension_License_Subscriptions","STATUS");
       return ExtensionConstants.ExtensionStatus.fromValue(subscriptionStatus);
    }

     
     public static boolean isInstalledPackageExpired(long packageId, long developedBy) throws Exception {
    	    // A package with no mapped extension UUID is never expired. Otherwise it is expired
    	    // when its status in the current space is neither FREE nor one of PAID_SUBSCRIPTIONS.
    	    String uuid = getExtension_UUIDforPkg(packageId, developedBy);
    	    if (uuid == null) {
    	        return Boolean.FALSE;
    	    }
    	    ExtensionConstants.ExtensionStatus subscriptionStatus = getExtensionSubscriptionStatus(uuid);
    	    return subscriptionStatus != ExtensionConstants.ExtensionStatus.FREE && 
    	           !ExtensionConstants.ExtensionStatus.PAID_SUBSCRIPTIONS.contains(subscriptionStatus);
    	}
     private static SelectQuery getLatestClientVersionSQ(long packageVersionId,long clientScope){
    	 // Selects Patch rows for one client and one package version, newest CREATION_DATE first,
    	 // so the row callers read is the latest patch; no range is set.
    	 SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Patch"));
    	 selectQuery.addSelectColumn(Column.getColumn("Patch","PATCH_ID"));
    	 selectQuery.addSelectColumn(Column.getColumn("Patch","STATUS"));
    	 selectQuery.addSortColumn(new SortColumn(Column.getColumn("Patch","CREATION_DATE"),Boolean.FALSE));
    	 Criteria clientCriteria = ZCCriteria.get(Column.getColumn("Patch", "CLIENT_ID"),clientScope, 0);
    	 Criteria versionCriteria = ZCCriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"), packageVersionId, 0);
    	 selectQuery.setCriteria(clientCriteria.and(versionCriteria));
    	 return selectQuery;
     }
     
     public static Row getLatestClientVersionPatch(long packageVersionId,long clientScope,String developerScope) throws DataAccessException{
    	 // This overload reads through the developer scope's cached persistence; the next one uses
    	 // DataAccess with no scope.
    	 return ZohoCreatorUtil.getCachedPer(developerScope).get(getLatestClientVersionSQ(packageVersionId,clientScope)).getRow("Patch");
     }
     
     public static Row getLatestClientVersionPatch(long packageVersionId,long clientScope) throws DataAccessException{
    	 return DataAccess.get(getLatestClientVersionSQ(packageVersionId,clientScope)).getRow("Patch");

     }
}
