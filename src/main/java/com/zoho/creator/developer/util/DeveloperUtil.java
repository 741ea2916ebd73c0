/*
 * Static helpers for developer accounts and the packages that client spaces install from them.
 * They update a developer's membership status and send invitation and removal mails, resolve
 * package, version, patch and installed-package records across developer and client data spaces,
 * and decide whether a workflow or component is managed. Reads that cross spaces go through
 * MangoBean.newBiter(space).sourBite, a ZohoCreatorBeanST lookup keyed by the space, or a
 * persistence fetched for a space id. Extension licensing is kept in
 * Extension_License_Subscriptions rows keyed by extension UUID in the current space;
 * addExtensionSubscriptionInfo and changeExtensionStatus write them and
 * getExtensionSubscriptionStatus reads them back. Marketplace calls go out through post, with
 * constructDataForInstallAPI building the JSON body that sendExtensionInstallStatus posts.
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
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Patch;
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
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.MailTemplate;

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
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.http.client.utils.URIBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

import zoho.duk.tuple.Pair;
import zoho.duk.tuple.Triple;

public class DeveloperUtil {
	private static final Logger LOGGER = Logger.getLogger(DeveloperUtil.class.getName());
	/**
	 * Status strings written to MyUsers.STATUS by updateDeveloperStatus and also passed to
	 * User.ActivityStatus.fromStringValue. status_deleted is the value that triggers the
	 * client-detail cleanup and the removal mail.
	 */
	public static String status_deleted = "Deleted";
	public static String status_invited = "Invited";
	public static String status_active = "Active";
	public static final String PUBLISH_ALLOWED = "publish_allowed";
	public static final String PUBLISH_DENIED = "publish_denied";	
	public static final int PAYMENTS_PARENT_SERVICE_ID = 280000;
	/**
	 * Keyed by the workflow event type number passed to isManagedWorkflow, with
	 * PackageComponentType int values. It is filled in the static block below and then replaced by
	 * an unmodifiable view, so callers of getWorkflowMap cannot change it.
	 */
	private static Map<Integer,Integer> workflowPackageCompMap = new HashMap<Integer,Integer>();
		
	// maps workflow event types to their package component types
	static
	{
		// Example: event type 1 resolves to FORMADDONVALIDATE, so isManagedWorkflow(app, wf, 1)
		// checks the workflow as a form-add validate component.
		workflowPackageCompMap.put( new Integer(1) , PackageConstants.PackageComponentType.FORMADDONVALIDATE.getIntValue());
		workflowPackageCompMap.put( new Integer(2) , PackageConstants.PackageComponentType.FORMADDONSUCCESS.getIntValue());
		workflowPackageCompMap.put( new Integer(3) , PackageConstants.PackageComponentType.FORMADDONLOAD.getIntValue());
		
		workflowPackageCompMap.put( new Integer(14) , PackageConstants.PackageComponentType.FORMEDITONLOAD.getIntValue());
		workflowPackageCompMap.put( new Integer(12) , PackageConstants.PackageComponentType.FORMEDITONVALIDATE.getIntValue());
		workflowPackageCompMap.put( new Integer(13) , PackageConstants.PackageComponentType.FORMEDITONSUCCESS.getIntValue());
		
		workflowPackageCompMap.put( new Integer(15) , PackageConstants.PackageComponentType.FORMDELETEONVALIDATE.getIntValue());
		workflowPackageCompMap.put( new Integer(16) , PackageConstants.PackageComponentType.FORMDELETEONSUCCESS.getIntValue());
		
		workflowPackageCompMap.put( new Integer(11) , PackageConstants.PackageComponentType.FORMFIELDONCHANGE.getIntValue());
		workflowPackageCompMap.put( new Integer(10) , PackageConstants.PackageComponentType.FORMFIELDONUPDATE.getIntValue());
		
		workflowPackageCompMap.put( new Integer(23) , PackageConstants.PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue());
		workflowPackageCompMap.put( new Integer(24) , PackageConstants.PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue());
		
		workflowPackageCompMap.put( new Integer(51) , PackageConstants.PackageComponentType.FORMBUTTONONCLICK.getIntValue());
		// The wrap comes after every put. Any put made after this line would throw
		// UnsupportedOperationException.
		workflowPackageCompMap = Collections.unmodifiableMap(workflowPackageCompMap);
	}
	
	public static boolean isDeveloperAdded(String developerEmail) throws Exception {
		return ZCAccountUsers.getInstance().isDeveloperAdded(developerEmail);
	}

	/**
	 * The body comes from getInvitationMsg, so the request must carry the 'loginUser' attribute.
	 * The sender is the logged-in user's email, and the login ZUID and current IAM ticket go with
	 * the mail.
	 */
	public static void sendInvitationEmail(HttpServletRequest request,
			String developerEmail, String subject) throws Exception {
		String invitMsg = getInvitationMsg(request,developerEmail);
		String clientEmail = AppCreatorUtil.getLoginUserEmail();// from email
		SendMailUtil.sendUserNotificationMails(clientEmail, developerEmail,
				subject, invitMsg, "HTML", "Notification", request,
					AppCreatorUtil.getLoginUserZuid(),IAMUtil.getCurrentTicket(),true);

	}	
	/**
	 * Builds the localized 'zc.client.invitation' message from four arguments in this order:
	 * inviter screen name, request server name, developer screen name and login ZUID. The
	 * 'loginUser' request attribute must be a numeric String, or the cast or Long.parseLong
	 * throws.
	 */
	public static String getInvitationMsg(HttpServletRequest request, String developerEmail)throws Exception{
		String invitationMsg = "";
		Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
		String userName = AppCreatorUtil.getScreenNameFromZuid(loginUserZuid);
		// The developer's scope id is found from the email and then turned into a screen name for
		// the message.
		Long developerScope = ClientsUtil.getDeveloperScopeIdFromEmail(developerEmail);
		String developerScreenName = SpaceUtil.getScreenNameFromZid(developerScope);
		String arg [] = {userName,request.getServerName(),developerScreenName,AppCreatorUtil.getLoginUserZuid()};
		invitationMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.client.invitation", arg);
		return invitationMsg;
	}
	
	/**
	 * Updates the MyUsers row for userId with the status string, its integer USER_STATUS and a
	 * modification time, and syncs service-org membership when a service org is current. Passing
	 * status_deleted for a user whose role is 8 also marks this client as deleted in the
	 * developer's own space and mails the developer.
	 */
	public static void updateDeveloperStatus(Long userId, String status)
			throws Exception {

		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");

		Criteria cri = new Criteria(new Column("MyUsers", "USER_ID"), userId, 0);
		updateQuery.setCriteria(cri);
		updateQuery.setUpdateColumn("STATUS", status);		
		// status must be a value that fromStringValue accepts, since its int code is written next
		// to the string. Both columns are set in the same update so they stay in step.
		updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.fromStringValue(status).getIntStatus());		
		updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
		
		// The service-org sync runs before the database update and a failure there is only logged.
		// The MyUsers row is therefore still updated when the org member call fails.
		if(SpaceUtil.getCurrentServiceOrg() != null)
{
			try
			{
				SpaceUtil.addOrUpdateServiceOrgMember(AppCreatorUtil.getZUIDfromEmailID(ZCAccountUsers.getInstance().getEmailId(userId)), 0,status);
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE,"Exception in updateDeveloperStatus userId :: "+userId);
			}
		}
		
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		// The deleted-developer branch runs only after the MyUsers update and reads the user
		// entity again.
		if (status_deleted.equals(status)) {
			MetaManagerBeanImpl.getInstance().getAccount();
			// Role value 8 selects the branch that also touches the developer's Client_Details.
			// Other roles only get the MyUsers update.
			if (ZCAccountUsers.getInstance()
					.getMyUserEntity(userId).getRole().intValue() == Integer
					.parseInt("8")) {
				
				String developerEmail = ZCAccountUsers.getInstance()
						.getMyUserEntity(userId).getEmailId();
					Long developerSpaceId = ClientsUtil
						.getDeveloperScopeIdFromEmail(developerEmail);
				// The client space is derived from the logged-in user's email, so this relies on
				// running in the client's own session.
				Long clientSpaceId = ClientsUtil.getScopeIdFromEmail(ZohoCreatorUtil.getLoginUserEmail());	
				UpdateQuery updateQuery1 = new UpdateQueryImpl("Client_Details");

				// The Client_Details update runs against the developer space's persistence and
				// matches the row by this client's space id.
				Criteria criteria = new Criteria(new Column("Client_Details",
						"CLIENT_SPACE_ID"), clientSpaceId, 0);
				updateQuery1.setCriteria(criteria);
				updateQuery1.setUpdateColumn("STATUS", ClientsUtil.client_deleted);

				ZohoCreatorUtil.getPersistence(developerSpaceId.toString()).update(
						updateQuery1);
				// The key, '\#CLIENTEMAIL' after Java unescaping, holds the account's super-admin
				// email. sendEmailNotification passes it to BusinessUtil.replacePropsInHtml for
				// the 'zcdeveloper_delete' template, and the mail goes to the removed developer's
				// address.
				Properties prop = new Properties();
				prop.setProperty("\\#CLIENTEMAIL",ZCAccountUsers.getInstance().getSuperAdminEmail());
				sendEmailNotification(DataModelConstants.mailApiEmailKey, ZCAccountUsers.getInstance().getMyUserEntity(userId).getEmailId(), null, "Removal as a developer from Zoho Creator", null, "zcdeveloper_delete", prop);
			}
		}
	}

	/**
	 * Lists the packages installed into client application appId that came from developerScopeId,
	 * as one map per package. Installs from other developer accounts are skipped. developerScopeId
	 * must be non-null because equals is called on it.
	 */
	public static List<HashMap<String, Object>> getInstalledPackages(Long appId, Long developerScopeId)throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCClientApplication zcclientapp = mmb.getClientApplication(appId);
		List<HashMap<String, Object>> installedPackagesList = new ArrayList<HashMap<String, Object>>();
		Iterator<Installed_Packages> intstalledPackages = zcclientapp
				.getInstalledPackages();
		while (intstalledPackages.hasNext()) {
			HashMap<String, Object> packagesMap =new HashMap<String, Object>();
			Installed_Packages installedPackage = intstalledPackages.next();
			Long developerSpaceId = installedPackage.getDeveloperAccount();
			if( !developerScopeId.equals( developerSpaceId ) )
			{
				continue;
			}
			Long packageId = installedPackage.getPackageId();
			Long versionId = installedPackage.getPackageVersionId();
			// Package metadata is read in the developer's space, so the bean lookup is keyed by
			// the developer space id and not by the current space.
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",developerSpaceId.toString());
			ZCPackage pckge = zohoCreatorBean.getPackage(packageId);
			String packageName = getPackageName(pckge);
			String versionNum = getVersionNum(pckge,versionId);
			// 'packageVersionId' and 'versionNum' describe the same installed version, once as an
			// id and once as its VERSION string.
			packagesMap.put("applicationId", installedPackage.getApplicationId());
			packagesMap.put("installedPackageId", installedPackage.getInstalledPackageId());
			packagesMap.put("developerAccount", developerSpaceId);
			packagesMap.put("packageVersionId", installedPackage.getPackageVersionId());
			packagesMap.put("packageId", packageId);
			packagesMap.put("installedBy", installedPackage.getInstalledBy());
			packagesMap.put("installedTime", installedPackage.getInstalledTime());
			packagesMap.put("packageName", packageName);
			packagesMap.put("versionNum", versionNum);
			installedPackagesList.add(packagesMap);
		}
		return installedPackagesList;
	}
	
	public static String getPackageName(ZCPackage pckge)throws Exception {
		return pckge.getPackageEntity().getName();
	}
	
	/**
	 * versionId must belong to pckge. getVersionNum returns that version's VERSION string and
	 * getVersionName returns its NAME.
	 */
	public static  String getVersionNum(ZCPackage pckge,Long versionId)throws Exception {
		return pckge.getPackageVersionEntity(versionId).getVersion();
	}
	
	public static String getVersionName(ZCPackage pckge,Long versionId)throws Exception {
		return pckge.getPackageVersionEntity(versionId).getName();
	}
	
	/**
	 * Renders the mail template for type in the logged-in user's locale, fills its placeholders
	 * from props and sends it as HTML. Any failure is logged and swallowed, so callers are not
	 * told when a mail fails.
	 */
	public static void sendEmailNotification(String fromEmail, String toEmail, String ccEmail, String subject, String sharedByMail, String type, Properties props)
	{
		try
		{
			Locale locale = GeneralUtil.getLocale(AppCreatorUtil.getLoginUserZuid());
			String htmlContent = MailTemplate.getMailTempContent( type);
			// Resource-bundle keys are resolved before props are inserted, so values taken from
			// props are not themselves processed as bundle keys.
			htmlContent = GeneralUtil.replaceResourceBundle(htmlContent, locale);
			htmlContent = BusinessUtil.replacePropsInHtml( htmlContent, props);
			SendMailUtil.sendUserNotificationMails(fromEmail,toEmail, subject, htmlContent, ccEmail, null, "HTML", "Notification", null,"","",true);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception while sending email for type :::: "+type+"/n"+e);
		}
	}
	
	/**
	 * Returns the unmodifiable event-type map built in the static block.
	 */
	public static Map<Integer,Integer> getWorkflowMap(){
		return workflowPackageCompMap;
	}
	
	/**
	 * Decides whether workflowId, of event type typeInt, is a component managed by an installed
	 * package. If the app allows developer edits and the caller is the developer's super admin,
	 * the result is false so the developer can edit it. Otherwise the type is mapped through
	 * getWorkflowMap and the app's unique components decide. A typeInt missing from the map gives
	 * a null component type.
	 */
	public static boolean isManagedWorkflow(Long appId,Long workflowId,int typeInt)throws Exception{
		boolean isAppDeveloperEditAllowed = isAppDeveloperEditAllowed(appId);
		if(isAppDeveloperEditAllowed){
			if(isAccessingFromDeveloperAccount(appId)){
				return false;
			}
		}
		Integer compType = getWorkflowMap().get(typeInt);
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
		return zcuniqueComponents.isManagedComponent(workflowId, compType);
	}
	public static boolean isAppDeveloperEditAllowed(Long appId){//reads the application property; defaults to false
		boolean isAppDeveloperEditAllowed = false;
		try{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
			// Property id 604 is read for the application's id. Boolean.parseBoolean is true only
			// for 'true' in any letter case, so a missing or other value means edits are not
			// allowed. Exceptions are logged and also yield false.
			String isAppDevEditAllowed = ApplicationProperties.getAppProperty(null, zcapp.getApplicationId().longValue(), 604);
			isAppDeveloperEditAllowed = isAppDevEditAllowed != null ? Boolean.parseBoolean(isAppDevEditAllowed) : false ;
			LOGGER.log(Level.INFO,"isAppDevEditAllowed -- "+isAppDevEditAllowed);
			LOGGER.log(Level.INFO,"isAppDeveloperEditAllowed -- "+isAppDeveloperEditAllowed);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return isAppDeveloperEditAllowed;
	}
	/**
	 * True only when the logged-in user's ZUID equals the super-admin ZUID of the developer space
	 * behind the app's first installed package. A null client app, no installed packages, the
	 * dummy developer id or any exception all give false.
	 */
	public static boolean isAccessingFromDeveloperAccount(Long appID){
		boolean isDevAccount = false;
		try{
			long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
			ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(appID);
			if(zcclientapp != null && zcclientapp.getInstalledPackages().hasNext()){
				Long devAcc = ((Installed_Packages)zcclientapp.getInstalledPackages().next()).getDeveloperAccount();
			    	// When the developer account equals PackageConstants.DUMMY_DEVELOPER_ID, no
			    	// bean lookup is made. In that case -1 is logged as the developer ZUID and the
			    	// result stays false.
			    	boolean isDuplicatedManagedApp = devAcc.equals(PackageConstants.DUMMY_DEVELOPER_ID);
			    	long devAccZuid;
			    	if(isDuplicatedManagedApp)
			    	{
			    	 	devAccZuid=-1;
			    		isDevAccount=false;
			    	}
			    	else
			    	{
				    		// This lookup uses the 'ZohoCreatorBean' name keyed by the developer
				    		// account, unlike the 'ZohoCreatorBeanST' lookups elsewhere in this
				    		// class.
				    		ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",devAcc.toString());
				    		devAccZuid = zcBean.getSuperAdminZuid();
				    		isDevAccount =   devAccZuid == loginUserZuid;
			    	}
			    	LOGGER.log(Level.INFO,"Dev Account = {0} :: Dev ZUID = {1} :: Login ZUID = {2} :: isDevAccount = {3}", 
			    			new Object[]{devAcc,devAccZuid,loginUserZuid,isDevAccount});
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return isDevAccount;
	}
	
	/**
	 * Returns false when the app has no unique-components object, so such an app reports no
	 * managed components.
	 */
	public static boolean isManagedComponent(Long appId, Long componentId,int packageComponentType) throws Exception{
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
		if(zcuniqueComponents != null){
			return zcuniqueComponents.isManagedComponent(componentId,packageComponentType);
		}
		return false;
		
	}
	
	/**
	 * Sends a request with the given method and optional headers and returns the response body as
	 * a String. The body is written only when methodType is exactly 'POST', so post may be null
	 * for other methods; for POST a null post throws. Timeouts are 3 s to connect and 5 s to read.
	 * An HTTP error status makes getInputStream throw, so failures reach the caller as exceptions.
	 */
	public static String post(String urlAdrs, String post, Properties header,String methodType) throws Exception {
		URL url = new URL(urlAdrs);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(methodType);
		if (header != null) {
			Enumeration<Object> keys = header.keys();
			while (keys.hasMoreElements()) {
				// Each Properties key is cast to String and becomes a request header carrying its
				// property value.
				String key = (String) keys.nextElement();
				connection.setRequestProperty(key, header.getProperty(key));
			}
		}
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setReadTimeout(5000);
		connection.setConnectTimeout(3000);
		
		if ("POST".equals(methodType)) {
			OutputStream os = connection.getOutputStream();
			try {
				// getBytes uses the JVM's default charset, so the bytes sent for non-ASCII bodies
				// depend on that setting.
				os.write(post.getBytes());
			} finally {
				os.close();
			}
		}

		// For POST the connection is already open after getOutputStream, so connect() has no
		// further effect. getResponseCode in the log line below sends the request if it has not
		// been sent yet.
		connection.connect();
		LOGGER.log(Level.INFO,"DeveloperUtil Post end errorCode:: = {0}",connection.getResponseCode());
		String response;
		// try-with-resources closes the stream, and the finally block disconnects even when
		// reading fails.
		try (InputStream is = connection.getInputStream()) {
			response = IOUtils.toString(is);
		} finally {
			connection.disconnect();
		}
		LOGGER.log(Level.INFO,"DeveloperUtil Post end ::  response= {0}",response);
		return response;
	}
	
	/**
	 * Resolves a ZUID to the developer's DevZone screen name, then resolves that name to a space
	 * id through SpaceUtil.
	 */
	public static Long getDeveloperSpaceIdFromZuid(Long zuid)throws Exception{
		String developerScreenName = getDeveloperScreenName(zuid);
		return SpaceUtil.getZidFromScreenName(developerScreenName);
		
	}
	public static String getDeveloperScreenName(Long zuid)throws Exception{
		return DevZoneWorkspaceUtil.getDevZoneScreenNameFromAdminZUID(zuid);
		
	}
	
	/**
	 * Runs the single-argument lookup below inside MangoBean.newBiter(dataSpaceName).sourBite and
	 * returns what that yields, so the Packages row is read for the named data space.
	 */
	public static Long getApplicationPackageId(String dataSpaceName,long appId) throws DataAccessException {
		return (MangoBean.newBiter(dataSpaceName)
				.sourBite(() -> getApplicationPackageId(appId)));
	}
	
	/**
	 * Finds the Packages row whose APPLICATION_ID is appId through the cached persistence and
	 * returns its PACKAGE_ID, or null when the app has no package.
	 */
	public static Long getApplicationPackageId(Long appId) throws DataAccessException {
		DataObject packageDO = ZohoCreatorUtil.getCachedPer().get("Packages",ZCCriteria.get(new Column("Packages", "APPLICATION_ID"), appId, 0));
		Row packageRow = packageDO.getRow("Packages");
		if(packageRow!=null){
			return (Long)packageRow.get("PACKAGE_ID");
		}
		return null;
	}
	
	/**
	 * Same pattern as getApplicationPackageId: the single-argument scan below runs under
	 * MangoBean.newBiter for dataSpaceName.
	 */
	public static Long getApplicationIdFromPackageId(String dataSpaceName,long packageId) throws DataAccessException {
		return (MangoBean.newBiter(dataSpaceName)
				.sourBite(() -> getApplicationIdFromPackageId(packageId)));
	}
	
	/**
	 * Scans the current account's packages in order and returns the application id of the first
	 * whose id equals packageId, or null. The long argument is boxed to Long for equals, so values
	 * are compared, not references.
	 */
	public static Long getApplicationIdFromPackageId(long packageId) throws DataAccessException {
		Iterator<Packages> packages = MetaManagerBeanImpl.getInstance().getAccount().getAccountPackages().getPackagesEntities();
		while(packages.hasNext()){
			Packages pkg = packages.next();
			if(pkg.getPackageId().equals(packageId)){
				return pkg.getApplicationId();
			}
		}
		return null;
	}
	
	/**
	 * The three getters that follow share getLatestPackageVersion. When no version exists they
	 * read from a newly constructed Package_Versions instead of throwing, so the result is
	 * whatever an empty entity returns for that field.
	 */
	public static Long getLatestPackageVersionId(Long packageId) throws DataAccessException {
		Optional<Package_Versions> optionalPackageVersion = getLatestPackageVersion(packageId);
		return optionalPackageVersion.orElseGet(Package_Versions::new)
						.getPackageVersionId();
	}
	
	public static String getLatestPackageVersionNo(Long packageId) throws Exception {
		Optional<Package_Versions> optionalPackageVersion = getLatestPackageVersion(packageId);
		return optionalPackageVersion.orElseGet(Package_Versions::new)
						.getVersion();
	}
	
	public static String getLatestPackageVersionStatus(Long packageId) throws DataAccessException {
		Optional<Package_Versions> optionalPackageVersion = getLatestPackageVersion(packageId);
		return optionalPackageVersion.orElseGet(Package_Versions::new)
						.getStatus();
	}
	
	/**
	 * Rows for packageId are sorted on CREATION_DATE with the SortColumn flag set to false, and
	 * Range(0,1) keeps only the first. Only the five selected columns are queried, and that row is
	 * copied into a new entity. A null packageId skips the query and returns an empty Optional.
	 */
	public static Optional<Package_Versions> getLatestPackageVersion(Long packageId) throws DataAccessException{
		Package_Versions packageVersion = null;
		if(Objects.nonNull(packageId)){
			SelectQuery selectQuery=new SelectQueryImpl(new Table("Package_Versions"));
			selectQuery.addSelectColumn(new Column("Package_Versions","PACKAGE_VERSION_ID"));
			selectQuery.addSelectColumn(new Column("Package_Versions","VERSION"));
			selectQuery.addSelectColumn(new Column("Package_Versions","NAME"));
			selectQuery.addSelectColumn(new Column("Package_Versions","DESCRIPTION"));
			selectQuery.addSelectColumn(new Column("Package_Versions","STATUS"));
			Criteria criteria=ZCCriteria.get(new Column("Package_Versions","PACKAGE_ID"),packageId,0);
			selectQuery.setCriteria(criteria);
			selectQuery.addSortColumn(new SortColumn(new Column("Package_Versions","CREATION_DATE"),false));
			selectQuery.setRange(new Range(0,1));
			Row row=DataAccess.get(selectQuery).getRow("Package_Versions");
			if(Objects.nonNull(row))
			{
				packageVersion = new Package_Versions();
				packageVersion.update(row);
			}
		}
		return Optional.ofNullable(packageVersion);
	}
	
	/**
	 * Looks up a version by its id and returns its VERSION string, or null when no row matches.
	 */
	public static String getPackageVersionNo(long packageVersionId) throws DataAccessException{
		SelectQuery selectQuery=new SelectQueryImpl(new Table("Package_Versions"));
		selectQuery.addSelectColumn(new Column("Package_Versions","PACKAGE_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Package_Versions","VERSION"));
		Criteria criteria=ZCCriteria.get(new Column("Package_Versions","PACKAGE_VERSION_ID"),packageVersionId,0);
		selectQuery.setCriteria(criteria);
		Row row=DataAccess.get(selectQuery).getRow("Package_Versions");
		return row != null ? row.getString("VERSION") : null;
	}
	
	/**
	 * Finds the version of packageId whose VERSION equals versionNo exactly, and returns its id or
	 * null when none matches.
	 */
	public static Long getPackageVersionId(long packageId, String versionNo) throws DataAccessException{
		SelectQuery selectQuery=new SelectQueryImpl(new Table("Package_Versions"));
		selectQuery.addSelectColumn(new Column("Package_Versions","PACKAGE_VERSION_ID"));
		Criteria criteria=ZCCriteria.get(new Column("Package_Versions","PACKAGE_ID"),packageId,0);
		criteria = criteria.and(ZCCriteria.get(new Column("Package_Versions","VERSION"),versionNo,0));
		selectQuery.setCriteria(criteria);
		Row row=DataAccess.get(selectQuery).getRow("Package_Versions");
		return row != null ? row.getLong("PACKAGE_VERSION_ID") : null;
	}
	
	/**
	 * Creates a workspace for user after deciding whether to treat the user as a GApps user. A
	 * GApps user whose email domain is a registered ZCDomain with isDomain true is treated as a
	 * non-GApps user. The primary email must contain '@', or split("@")[1] throws.
	 */
	public static void createworkspace( CreatorUser user, HttpServletRequest request) throws Exception{
		PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
		String workspaceName = null;
		Boolean isGUser = true;
		isGUser = GAppsIntegrationUtil.isGAppsUser();
		if(isGUser)
		{
			String domainName = user.getPrimaryEmail().split("@")[1];
			ZCDomain zcDomain = pMbi.getZCDomain(domainName);
			if(zcDomain != null && zcDomain.isDomain())
			{
				isGUser=false;
			}
		}
		// The authorization CreatorUser is converted to the
		// com.adventnet.appcreator.user.CreatorUser for the same ZUID, because createWorkspace
		// takes that type.
		workspaceName=ZohoCreatorUtil.createWorkspace(request, com.adventnet.appcreator.user.CreatorUser.getUserByZuid(user.getZuid()), isGUser,false);
	}
	
	/**
	 * Checks whether the current space is one of the "marketplaceDeveloperAccount" rebrand accounts
	 */
	public static boolean isGalleryAppAccount(){
		// Uses the current space id as the sharedBy value.
		return isGalleryAppAccount(String.valueOf(AppCreatorUtil.getZohoSpaceId()));
	}
	
	/**
	 * sharedBy must be a numeric id string, because it is parsed as a long and turned into a
	 * screen name. That screen name must equal one entry of the comma-separated
	 * 'marketplaceDeveloperAccount' rebrand value exactly, with no trimming. If it does not,
	 * sharedBy is compared with DataModelConstants.Z1_GALLERY_APP_DEVELOPER_SCOPE. Example: a
	 * rebrand value of 'devA,devB' and screen name 'devB' gives true, but 'devA, devB' has the
	 * entry ' devB' and does not match.
	 */
	public static boolean isGalleryAppAccount(String sharedBy){
		boolean isGalleryAccount = false;
		String galleryappaccountnames = "";
		String developerDisplayname = "";
		galleryappaccountnames = BusinessUtil.getRebrandValForKey("marketplaceDeveloperAccount");
		developerDisplayname = AppCreatorUtil.getScreenNameFromZuid( Long.parseLong(sharedBy));
		if(galleryappaccountnames != null){
			List<String> names = Arrays.asList(galleryappaccountnames.split(","));
			if(names.contains(developerDisplayname)){
				isGalleryAccount = true;
			}
		}
		LOGGER.log(Level.INFO,"galleryappaccountnames::: "+galleryappaccountnames+"  sharedbydisplayname:::"+developerDisplayname+"  response::"+isGalleryAccount);
		if(!isGalleryAccount){
			isGalleryAccount = DataModelConstants.Z1_GALLERY_APP_DEVELOPER_SCOPE.equals(sharedBy);
		}
		return isGalleryAccount;
	}
	
	/**
	 * True when the package's application in the sharedBy space has a link name listed in
	 * WORKAPP_LINKNAMES and sharedBy is also a gallery account.
	 */
	public static boolean isWorkAppDeveloperAccount(String sharedBy,Long packageId)throws Exception
	{
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		String appLinkName = zcBean.getApplication(zcBean.getPackage(packageId).getApplicationId()).getApplicationLinkName();
		return (DataModelConstants.WORKAPP_LINKNAMES.contains(appLinkName) && isGalleryAppAccount(sharedBy));
	}
	
	/**
	 * With a null sharedBy the bean is looked up without a space key; otherwise it is the bean for
	 * that space. The answer comes from the client application's isWorkApp flag.
	 */
	public static boolean isWorkApp(String sharedBy,Long applicationId) throws Exception
	{
		ZohoCreatorBean zcBean;
		if(sharedBy != null){
			zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		}else{
			zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
		}
		return zcBean.getZCClientApplication(applicationId).isWorkApp();
	}

	/**
	 * Classifies a client's copy of a package against the developer's marketplace releases. The
	 * first version in getPackageVersions order whose status is exactly 'Published to Marketplace'
	 * counts as the latest. Checks run in this order: not installed gives APPNEWINSTALL; a
	 * work-app developer package installed as an unmanaged work app gives APPUNMANAGED; a
	 * published version different from the installed one gives APPUPDATEAVAILABLE. Anything else,
	 * including having no published version, gives APPUPTODATE.
	 */
	public static PackageConstants.InstalledPackageStatus checkInstalledPackageStatus(Long packageId, String clientSharedBy, String developerSharedBy)throws Exception
	{
		ZohoCreatorBean developerZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerSharedBy);
		ZCPackage zcPackage = developerZCBean.getPackage(packageId);
		Iterator<Package_Versions> packageVersions = zcPackage.getPackageVersions();
		Long latestPackageVersionId = null;
		while(packageVersions.hasNext())
		{
			Package_Versions packageVersion = packageVersions.next();
			// Only this exact status string is matched here, so versions with other published
			// statuses such as 'Published to Marketplace C4' are not counted.
			if(packageVersion.getStatus().equals("Published to Marketplace"))
			{
				latestPackageVersionId = packageVersion.getPackageVersionId();
				break;
			}
		}
		ZohoCreatorBean clientZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSharedBy);
		Installed_Packages clientInstalledPackage = clientZCBean.getInstalledPackage(packageId);
		if(clientInstalledPackage == null)
			return PackageConstants.InstalledPackageStatus.APPNEWINSTALL;
		Long clientInstalledVersionId = clientInstalledPackage.getPackageVersionId();
		Long clientApplicationId = clientInstalledPackage.getApplicationId();
		// The unmanaged check comes before the update check, so an unmanaged work app is never
		// reported as having an update.
		if(isWorkAppDeveloperAccount(developerSharedBy, packageId) && !isManagedWorkApp(clientSharedBy, clientApplicationId))
			return PackageConstants.InstalledPackageStatus.APPUNMANAGED;
		else if(latestPackageVersionId != null && !latestPackageVersionId.equals(clientInstalledVersionId))
			return PackageConstants.InstalledPackageStatus.APPUPDATEAVAILABLE;
		else
			return PackageConstants.InstalledPackageStatus.APPUPTODATE;
	}

	/**
	 * True only when the app is a managed app and also a work app. isWorkApp is not called when
	 * isManagedApp is false.
	 */
	public static boolean isManagedWorkApp(String sharedBy, Long applicationId) throws Exception
	{
		ZohoCreatorBean zcBean;
		if(sharedBy != null){
			zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		}else{
			zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
		}
		return zcBean.getApplication(applicationId).isManagedApp() && isWorkApp(sharedBy, applicationId);
	}

	/**
	 * Returns the first screenshot of packageId in the sharedBy space as a base64 data URI. It
	 * returns null when there is no screenshot or any step fails. The MIME type written is
	 * image/png whatever the file holds, and the stream is closed in finally even when reading
	 * fails.
	 */
	public static String getScreenshotsUrl(String sharedBy, Long packageId){
		String imgUrl = null;
		InputStream imgstream = null;
		try{
			Persistence pers = AppCreatorUtil.getPersistence(sharedBy);
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Screenshots"));
			selectQuery.addSelectColumn(new Column(null, "*"));	
			Criteria criteria = new Criteria(new Column("Package_Screenshots","PACKAGE_ID"), packageId, 0);
			selectQuery.setCriteria(criteria);
			DataObject dobj = pers.get(selectQuery);
			if(!dobj.isEmpty()){
				Row row = dobj.getFirstRow("Package_Screenshots");
				// The file comes from the file store that SpaceUtil.zfsToConnect picks for
				// sharedBy, read at the row's FILE_PATH.
				imgstream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(sharedBy)).getFile((String) row.get("FILE_PATH"));
				imgUrl = new String(Base64.encodeBase64(IOUtils.toByteArray(imgstream)));
				imgUrl = "data:"+"image/png"+";base64,"+imgUrl;
			}
		}
		catch(Exception exep){
			LOGGER.log(Level.SEVERE,"Exception in getting screen shots url in +"+sharedBy+" for the package ::: "+packageId, exep);
		}
		finally{
			AppCreatorUtil.closeResource(imgstream);
		}
		return imgUrl;
	}
	/**
	 * Builds a link name in four steps: trim, lowercase with the default locale,
	 * AppCreatorUtil.replaceSpace, then replace each run of characters outside a-z, A-Z and 0-9
	 * with a single hyphen. Example: text reaching the regex as 'sales&&leads!' becomes
	 * 'sales-leads-', and leading or trailing hyphens are kept. A null argument throws on trim.
	 */
	public static String generateLinkNameforAppName(String string) {
		String appLinkName = string.trim().toLowerCase();
		
		appLinkName = AppCreatorUtil.replaceSpace( appLinkName );
		String pattern = "[^a-zA-Z0-9]{1,}";
		appLinkName = appLinkName.replaceAll(pattern, "-");
		
		return appLinkName;
	}
	
/**
 * Records the plan chosen for an extension in the current space's Extension_License_Subscriptions
 * table. With no row, a new one is added as FREE_TRIAL or PAID. An existing row that is not PAID
 * and is moved to paid is updated, and the installed extension is enabled. A trial request on an
 * existing row succeeds only when the row is already FREE_TRIAL; otherwise it throws 'Trial Not
 * Allowed'.
 */
public static void addExtensionSubscriptionInfo(String extension_UUID,String planName)throws Exception{
		
		
		Criteria extensionCriteria = new Criteria(new Column("Partner_Extension_Mapping","EXTENSION_UUID"), extension_UUID, 0);
		com.adventnet.persistence.ReadOnlyPersistence publicDBPersistence = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence();
		publicDBPersistence.get("Partner_Extension_Mapping", extensionCriteria);
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery query = new SelectQueryImpl(new Table("Extension_License_Subscriptions"));
		query.addSelectColumn(new Column(null, "*"));
        Criteria criteria = new Criteria(new Column("Extension_License_Subscriptions","EXTENSION_UUID"), extension_UUID, 0);
        query.setCriteria(criteria);
        DataObject dobj = pers.get(query);
        // The constant-first equals is null-safe, so a null planName, like any value other than
        // 'FreeTrial', becomes 'Paid'.
        String subscriptionStatus = "FreeTrial".equals(planName) ? "FreeTrial" : "Paid";
        
        // The new row is added to the same DataObject that came back empty, and that DataObject is
        // persisted with add.
        if(dobj.isEmpty()){
        	Row extensionLicenseRow = new Row("Extension_License_Subscriptions");
        	extensionLicenseRow.set("EXTENSION_UUID", extension_UUID);
        	extensionLicenseRow.set("STATUS", subscriptionStatus.equals("FreeTrial") ? ExtensionConstants.ExtensionStatus.FREE_TRIAL.getIntValue() : ExtensionConstants.ExtensionStatus.PAID.getIntValue() );
        	dobj.addRow(extensionLicenseRow);
        	ZohoCreatorUtil.getPersistence().add(dobj);
        }
        else{
        	Row extensionSubscriptionRow = dobj.getRow("Extension_License_Subscriptions");
        	// STATUS holds an ExtensionStatus int value and is compared with getIntValue after
        	// unboxing.
        	Integer status = (Integer) extensionSubscriptionRow.get("STATUS");
        
        // An existing row that is already PAID is left untouched, and the extension is not
        // re-enabled.
        if(subscriptionStatus.equals("Paid")){
       		if(status != ExtensionConstants.ExtensionStatus.PAID.getIntValue()){
       			extensionSubscriptionRow.set("STATUS", ExtensionConstants.ExtensionStatus.PAID.getIntValue());
       			dobj.updateRow(extensionSubscriptionRow);
       			// enableInstalledExtension runs only after the PAID status has been stored, and
       			// only on an actual change from another status.
       			ZohoCreatorUtil.getPersistence().update(dobj);
       			ExtensionUtil.enableInstalledExtension(extension_UUID);
       		}
       	}
       	else if(subscriptionStatus.equals("FreeTrial")){
       		if(status  == ExtensionConstants.ExtensionStatus.FREE_TRIAL.getIntValue()){
       			// trial already active, nothing to change
       		}
       		else{
       			LOGGER.log(Level.SEVERE,"Trial Enable Failure for extensionUUId  :: "+extension_UUID+"  planname :: "+planName+"  status :: "+status);
       			throw new Exception("Trial Not Allowed");
       		}
       	}
        }
}

/**
 * Asks the marketplace purchaseStatus endpoint with a GET and returns true only when the JSON
 * 'message' equals 'Proceed'. A body that is not a JSON object makes the JSONObject constructor
 * throw.
 */
public static boolean isUserSubscribedForLatestVErsion(Long zuid, String extension_UUID) throws Exception {
	boolean proceedInstall = false;
	String response = DeveloperUtil.post(DataModelConstants.MARKETPLACEURL+"/paymenthandler?action=purchaseStatus&zu_id="+zuid+"&extn_uuid="+extension_UUID, null, null, "GET");
	JSONObject responseJSON = new JSONObject(response);
	if(responseJSON.get("message") != null)
		proceedInstall = "Proceed".equals(responseJSON.get("message"));
	return proceedInstall;
}

/**
 * developerSharedBy is a space id and is turned into a creator user id; the mapping row must match
 * both that id and packageId. Returns the first matching EXTENSION_UUID from the public read
 * database, or null for a package with no mapping.
 */
public static String getExtension_UUIDforPkg(Long packageId,Long developerSharedBy) throws Exception{
	String extension_UUID = null;
	Long creator_userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(developerSharedBy);
	Criteria pkgcriteria = new Criteria(new Column("Partner_Extension_Mapping","PACKAGE_ID"), packageId, 0);
	pkgcriteria = pkgcriteria.and(new Criteria(new Column("Partner_Extension_Mapping","SPACE_ID_CREATOR_USER_ID"), creator_userId, 0));
	DataObject extensionIdsDobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get("Partner_Extension_Mapping", pkgcriteria);
	if(!extensionIdsDobj.isEmpty()){
		Row extensionRow = extensionIdsDobj.getFirstRow("Partner_Extension_Mapping");
		extension_UUID = (String) extensionRow.get("EXTENSION_UUID");
	}
	return extension_UUID;
}

/**
 * Posts data as JSON to the marketplace addInstallAnalytics endpoint, with service=creator, the
 * extension UUID and the ZUID in the query string. Failures from post propagate to the caller; the
 * response is only logged.
 */
public static void sendExtensionInstallStatus(Long zuid, String extension_UUID, String data)throws Exception{
	
	LOGGER.log(Level.SEVERE,"Sending InstallAnalytics details for ZUID :: {0}  Extension_UUID :: {1}",new Object[] {zuid,extension_UUID});
	LOGGER.log(Level.INFO,"Sending InstallAnalytics details data :: {0}",data);
	Properties property = new Properties();
	property.setProperty("Content-Type", "application/json");
	String response = DeveloperUtil.post(DataModelConstants.MARKETPLACEURL+"/api/v2/private/addInstallAnalytics?service=creator&ext_uuid="+extension_UUID+"&zuid="+zuid, data, property, "POST");
	LOGGER.log(Level.SEVERE, "[ZCP] Marketplace extension InstallAnalytics status response :: {0,e}",response);
}

/**
 * Sets STATUS on every Extension_License_Subscriptions row with this UUID in the current space.
 * status is expected as an ExtensionStatus int value, the form getExtensionSubscriptionStatus
 * reads back.
 */
public static void changeExtensionStatus(String extension_UUID, Integer status)throws Exception{
	UpdateQuery updateQuery1 = new UpdateQueryImpl("Extension_License_Subscriptions");

	updateQuery1.setCriteria(new Criteria(new Column("Extension_License_Subscriptions","EXTENSION_UUID"), extension_UUID, 0));
	updateQuery1.setUpdateColumn("STATUS", status);
	ZohoCreatorUtil.getPersistence().update(updateQuery1);
}

/**
 * Builds the install-analytics payload as {"data":[{...}]}, with one object describing the
 * request. It carries the client IP, Web or Mobile, OS, region and country from the IP lookup,
 * server name as referrer, setup name, mode, source 'creator', action, ZSOID and the current time.
 */
public static String constructDataForInstallAPI(HttpServletRequest request, String action) throws Exception{
	Long zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid(request));
	Long zsoid = null;
	ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
	int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
	List<ServiceOrg> allServiceOrgs = serviceOrgApi.getAllServiceOrgs(accountType, zuid);
	if(allServiceOrgs != null && allServiceOrgs.size() > 0){
		PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
		ZIDDetails spaceDetails = null;
		Long createdBy = null;
		// Only orgs the user created, that are enabled, and whose space details have type 1 supply
		// a ZSOID. The loop does not stop at a match, so the last such org in list order wins.
		for(ServiceOrg serviceOrg :allServiceOrgs){
			createdBy = serviceOrg.getCreatedBy();
			if(zuid.equals(createdBy) && serviceOrg.isEnabled()){
				spaceDetails = pMbi.getZIDDetailsByCreatorUserId(pMbi.getCreatorUserIdByZid(serviceOrg.getZSOID()));
				if(spaceDetails != null && spaceDetails.getType().intValue() == 1){
					zsoid = serviceOrg.getZSOID();
				}
			}
		}
	}
	String referrer = request.getServerName();
	String userAgent = request.getHeader("user-agent");
	String os = UserAgentParser.getOS(userAgent);
	// Example: an OS of 'android' in any letter case gives mode Mobile and userAgent Mobile; any
	// other OS gives Desktop and Web.
	String mode = ((os.equalsIgnoreCase("IOS") || os.equalsIgnoreCase("Android"))? "Mobile" : "Desktop");
	String userAgentDet = mode.equals("Desktop") ? "Web" : "Mobile";
	JSONObject ipDetailsObj = BusinessUtil.ipDetailsNewJSON(request,true);
	// '-' is kept for a country or region that the IP lookup did not return.
	String country = "-", state = "-";
	if(ipDetailsObj.has("COUNTRY_NAME")){
		country = ipDetailsObj.get("COUNTRY_NAME").toString();
	}
	if(ipDetailsObj.has("REGION")){
		state = ipDetailsObj.get("REGION").toString();
	}
	
	JSONObject content = new JSONObject()
                       	.put("ipAddress",request.getRemoteAddr())
                       	.put("userAgent",userAgentDet)
                       	.put("os",os)
                       	.put("state",state)
                       	.put("country",country)
                       	.put("referrer",referrer)
                       	.put("dc", DataModelConstants.ZC_SETUPNAME)
                       	.put("mode",mode)
                       	.put("src","creator")
                       	.put("action",action)
                       	.put("zsoid",zsoid)
                       	.put("time",System.currentTimeMillis());
	JSONArray dataArray = new JSONArray();
	dataArray.put(content);
	String data = new JSONObject().put("data",dataArray).toString();
	LOGGER.log(Level.INFO, "DEVELOPERUTIL data for install api :: "+data);
	return data;
}
/**
 * True when the client's installed version of packageId was created strictly before the latest
 * released version in the developer space. Example: an installed creation time of 1000 ms and a
 * latest of 2000 ms gives true; equal times give false. No released version, or no installed
 * package in the client space, gives false.
 */
public static boolean isAppUpdateAvailable(String developerDataSpaceName, String clientDataSpaceName, long packageId) throws Exception{
	Package_Versions latestPackageVersion = getLatestReleasedPackageVersion(developerDataSpaceName, packageId);
	if(Objects.nonNull(latestPackageVersion))
	{
		ZohoCreatorBean clientZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientDataSpaceName);
		Installed_Packages installedPackages = clientZCBean.getInstalledPackage(packageId);
		if(Objects.nonNull(installedPackages))
		{
			Long installedPackageVersionId = installedPackages.getPackageVersionId();
			ZohoCreatorBean developerZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerDataSpaceName);
			// The installed version id is resolved against the developer's package, because the
			// version entities with creation dates are read from the developer space bean.
			Package_Versions installedPackageVersion = developerZCBean.getPackage(packageId).getPackageVersionEntity(installedPackageVersionId);
			long installedPackageVersionCreationTime = installedPackageVersion.getCreationDate().getTime();
			long latestPackageVersionCreationTime = latestPackageVersion.getCreationDate().getTime();
			return (installedPackageVersionCreationTime < latestPackageVersionCreationTime) ;
		}
	}
	return false;
}

/**
 * Inside the named data space, returns the first version in getPackageVersions order whose status
 * is the NONE status string, 'C4Deprecated', 'Published to Marketplace' or 'Published to
 * Marketplace C4'. A null packageId or no match gives null.
 */
public static Package_Versions getLatestReleasedPackageVersion(String dataspaceName,Long packageId) throws Exception{
	return (MangoBean.newBiter(dataspaceName)
			.sourBite(() -> {
				if(packageId != null){
					ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
					Iterator<Package_Versions> packageVersions = zcPackage.getPackageVersions();
					while(packageVersions.hasNext())
					{
						Package_Versions packageVersion = packageVersions.next();
						String status = packageVersion.getStatus();
						if(PackageConstants.PackageComponentStatus.NONE.getStringValue().equals(status) || "C4Deprecated".equals(status)  
								|| "Published to Marketplace".equals(status) || "Published to Marketplace C4".equals(status))
						{
							return packageVersion;
						}
					}
				}
				return null;
			}));
	
}

/**
 * True when every installed package in the client scope comes from a gallery developer account.
 * One non-gallery package gives false, and an empty map gives true. A null scope looks up the bean
 * without a space key.
 */
public static boolean isEligibleForEDiscovery(String clientScopeId) throws Exception{
	ZohoCreatorBean clientZCBean = (clientScopeId == null) ? (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST") : (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientScopeId);
	Map<Long, Installed_Packages> installedPackages  = clientZCBean.getInstalledPackages();
	for(Installed_Packages installedPkgs : installedPackages.values()){
		// The account id is made a String because isGalleryAppAccount parses it back to a long. A
		// null account becomes 'null' and makes that parse throw.
		String developerAccount =""+installedPkgs.getDeveloperAccount();
		if(!isGalleryAppAccount(developerAccount)){
			return false;
		}
	}
	return true;
}

/**
 * Uses the current space id as the scope.
 */
public static ExtensionConstants.ExtensionStatus getExtensionSubscriptionStatus(String extensionUUID) throws Exception{
	return getExtensionSubscriptionStatus(extensionUUID, AppCreatorUtil.getZohoSpaceId());
}

/**
 * Reads the subscription for extensionUUID from scopeId's persistence. No row means FREE;
 * otherwise the first row's STATUS is converted with ExtensionStatus.fromValue. scopeId must be
 * non-null because toString is called on it.
 */
public static ExtensionConstants.ExtensionStatus getExtensionSubscriptionStatus(String extensionUUID, Long scopeId) throws Exception {
	SelectQuery query = new SelectQueryImpl(new Table("Extension_License_Subscriptions"));
	query.addSelectColumns(Arrays.asList(
							Column.getColumn("Extension_License_Subscriptions","EXTENSION_SUBSCRIPTION_ID"),
							Column.getColumn("Extension_License_Subscriptions", "STATUS")));
	query.setCriteria(ZCCriteria.get(Column.getColumn("Extension_License_Subscriptions", "EXTENSION_UUID"),extensionUUID,0));
	DataObject dataObject = AppCreatorUtil.getPersistence(scopeId.toString()).get(query);
	if(dataObject.isEmpty())
		return ExtensionConstants.ExtensionStatus.FREE;
	int subscriptionStatus = (Integer)dataObject.getFirstValue("Extension_License_Subscriptions", "STATUS");
	return ExtensionConstants.ExtensionStatus.fromValue(subscriptionStatus);
}
	
	/**
	 * A package counts as expired when it has an extension UUID and its subscription in the
	 * current space is neither FREE nor in PAID_SUBSCRIPTIONS. A package with no extension UUID is
	 * never expired.
	 */
	public static boolean isInstalledPackageExpired(long packageId, long developedBy) throws Exception{
		String uuid = DeveloperUtil.getExtension_UUIDforPkg(packageId, developedBy);
		if(uuid == null)
			return Boolean.FALSE;
		ExtensionConstants.ExtensionStatus subscriptionStatus = DeveloperUtil.getExtensionSubscriptionStatus(uuid);
		return !(subscriptionStatus == ExtensionConstants.ExtensionStatus.FREE ||  ExtensionConstants.ExtensionStatus.PAID_SUBSCRIPTIONS.contains(subscriptionStatus));
	}
	
	/**
	 * Returns the STATUS of the row from getLatestClientVersionPatchRow, or null when no patch
	 * matches.
	 */
	public static String getLatestClientVersionPatchStatus(long developerScope, long packageId, long clientSpaceId) throws DataAccessException {
		Row row = getLatestClientVersionPatchRow(developerScope, packageId, clientSpaceId);
		return row != null ? row.getString("STATUS") : null;
	}
	
	/**
	 * Finds one Patch row for clientSpaceId whose version belongs to packageId, joining Patch to
	 * Package_Versions so PACKAGE_ID can be filtered. Rows are sorted on Patch.CREATION_DATE with
	 * the flag false, and Range(0,1) keeps one. The query is built here and executed inside
	 * MangoBean.newBiter(developerScope).sourBite.
	 */
	public static Row getLatestClientVersionPatchRow(long developerScope, long packageId, long clientSpaceId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Patch"));
		selectQuery.addSelectColumn(new Column("Patch","PATCH_ID"));
		selectQuery.addSelectColumn(new Column("Patch","PACKAGE_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Patch","STATUS"));
		selectQuery.addJoin(Patch.getReversedPackageVersionIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("Patch", "CLIENT_ID"), clientSpaceId,0)
								.and(ZCCriteria.get(new Column("Package_Versions", "PACKAGE_ID"), packageId,0));
		selectQuery.setCriteria(criteria);
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Patch","CREATION_DATE"),Boolean.FALSE));
		selectQuery.setRange(new  Range(0,1));
		return (MangoBean.newBiter(String.valueOf(developerScope))
				.sourBite(() -> DataAccess.get(selectQuery).getRow("Patch")));
	}
	
	public static String getInstalledAppListingPageURI(long clientSpaceId){
		try{
			return new URIBuilder()
            .setScheme("https")
            .setHost(DevZoneUtil.getZohoCreatorDomain())
            .setPath("/userhome/"+SpaceUtil.getScreenNameFromZid(clientSpaceId)+"/dashboard/setup")
            .setFragment("installedapps")
            .build()
            .toString();
		}
		catch (Exception exception){
			throw new RuntimeException(exception);
		}
	}
	
	/**
	 * Builds the confirmInstall URL with the developer's screen name as sharedBydev and the
	 * package id. URIBuilder encodes the query values, and failures become RuntimeException.
	 */
	public static String getInstalledAppUpdatePageURI(long developerSpaceId, long packageId){
		try{
			return new URIBuilder()
            .setScheme("https")
            .setHost(DevZoneUtil.getZohoCreatorDomain())
            .setPath("/userhome/confirmInstall")
            .setParameter("sharedBydev",SpaceUtil.getScreenNameFromZid(Long.valueOf(developerSpaceId)))
            .setParameter("packageId", String.valueOf(packageId))
            .build()
            .toString();
		}
		catch (Exception exception){
			throw new RuntimeException(exception);
		}
	}
	/**
	 * Variant that carries only the installed application id, as the applicationId parameter.
	 */
	public static String getInstalledAppUpdatePageURI(long installedAppId){
		try{
			return new URIBuilder()
            .setScheme("https")
            .setHost(DevZoneUtil.getZohoCreatorDomain())
            .setPath("/userhome/confirmInstall")
            .setParameter("applicationId",String.valueOf(installedAppId))
            .build()
            .toString();
		}
		catch (Exception exception){
			throw new RuntimeException(exception);
		}
	}
	/**
	 * Inside the client space, returns the first installed package with this package id whose
	 * application status is not excludable per AppCreatorUtil.isExcludableApp, or null. Copies
	 * whose app is excluded are skipped, so a later copy can still match.
	 */
	public static Installed_Packages getInstalledPackagesEntity(long clientSpaceId, long packageId) throws Exception{
		return (MangoBean.newBiter(String.valueOf(clientSpaceId))
				.sourBite(() -> {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					Iterator<Installed_Packages> installedPackagesItr = mmb.getAccount().getClientAccountPackages().getInstalledPackagesEntities();
					while(installedPackagesItr.hasNext()){
						Installed_Packages installedPackages = installedPackagesItr.next();
						if(Objects.equals(installedPackages.getPackageId(),packageId) && !AppCreatorUtil.isExcludableApp(mmb.getApplication(installedPackages.getApplicationId()).getWebApplicationEntity().getStatus()))
							return installedPackages;
					}
					return null;
				}));
	}
	
	/**
	 * Inside the client space, returns whatever getInstalledPackageFromAppId gives for the
	 * installed application id.
	 */
	public static Installed_Packages getInstalledPackagesEntityByAppId(long clientSpaceId, long installedAppId){
		return (MangoBean.newBiter(String.valueOf(clientSpaceId))
				.sourBite(() -> MetaManagerBeanImpl.getInstance().getAccount().getClientAccountPackages().getInstalledPackageFromAppId(installedAppId)));
	}
	
	/**
	 * Resolves the developer's application id, package id and space id, in that order in the
	 * Triple, for a client install. Three lookups are tried in order: the PackageUtil
	 * developer-app pair for installedAppId, the installed-package entity for installedAppId, then
	 * the installed-package entity for packageId. If all fail, the result is null.
	 */
	public static Triple<Long,Long,Long> getDeveloperAppIdVsPackageIdVsSpaceId(long clientSpaceId, Long packageId, Long installedAppId) throws Exception{
		return (MangoBean.newBiter(String.valueOf(clientSpaceId))
				.sourBite(() -> {
					try{
						if(installedAppId != null){
							// Left of the pair is the developer application id and right is the
							// developer space id; the package id is then read from the developer
							// space.
							Pair<Long, Long> developerAppIdVsSpaceId = PackageUtil.getDeveloperAppIdVsSpaceId(installedAppId);
							if(developerAppIdVsSpaceId != null){
								Long _developerSpaceId = developerAppIdVsSpaceId.getRight();
								Long _developerAppId = developerAppIdVsSpaceId.getLeft();
								Long _packageId = DeveloperUtil.getApplicationPackageId(_developerSpaceId.toString(),_developerAppId);
								return Triple.of(_developerAppId,_packageId,_developerSpaceId);
							}
							// Fallback when PackageUtil has no pair. The installed-package record
							// gives the developer space and package, and the developer app id is
							// found by scanning that space's packages.
							Installed_Packages installedPackages = getInstalledPackagesEntityByAppId(clientSpaceId,installedAppId);
							if(installedPackages != null){
								Long _developerSpaceId = installedPackages.getDeveloperAccount();
								Long _packageId = installedPackages.getPackageId();
								Long _developerAppId = DeveloperUtil.getApplicationIdFromPackageId(_developerSpaceId.toString(),_packageId);
								return Triple.of(_developerAppId,_packageId,_developerSpaceId);
							}
						}
						// Reached when installedAppId is null or neither lookup above found a
						// match.
						if(packageId != null){
							Installed_Packages installedPackages = getInstalledPackagesEntity(clientSpaceId, packageId);
							if(installedPackages != null){
								Long _developerSpaceId = installedPackages.getDeveloperAccount();
								Long _packageId = installedPackages.getPackageId();
								Long _developerAppId = DeveloperUtil.getApplicationIdFromPackageId(_developerSpaceId.toString(),_packageId);
								return Triple.of(_developerAppId,_packageId,_developerSpaceId);
							}
						}
						return null;
					}catch(Throwable thrown){
						throw sneakyRethrow(thrown);
					}
				}));
	}
	
	// rethrows any throwable without wrapping it, so checked exceptions pass through the lambda
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
