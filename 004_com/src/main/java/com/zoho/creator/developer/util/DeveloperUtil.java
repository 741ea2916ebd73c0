/*
 * Serves the developer and client side of package sharing: it tracks developer membership status,
 * lists the packages a developer installed into a client app, and decides whether workflows and
 * components are managed. It also registers payment partners, services and plans with a remote
 * store and mirrors them in the Platform_Service, Partner_Details, Service_Plan and
 * Package_Version_Pricing tables. It manages extension license subscription rows, reports package
 * install and update status, and builds install analytics payloads. Every method is static, and
 * the only shared state is the read-only workflow map; most methods read the current login user
 * and ticket from the IAM utilities. Each remote call goes through post, and addPlan chains
 * getPlatformServiceMap and getPaymentPartnerId, each of which creates the remote and local
 * records only when they are missing.
 */
package com.zoho.creator.developer.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.UserAgentParser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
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
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.signup.util.SignupUtil;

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

/**
 * Stateless holder of static helpers; callers never create an instance.
 */
public class DeveloperUtil 
{
	private static final Logger LOGGER = Logger.getLogger(DeveloperUtil.class.getName());
	
	/**
	 * Status strings written to the MyUsers STATUS column; updateDeveloperStatus compares against
	 * status_deleted with equals, so a changed value alters which updates count as a removal.
	 */
	public static String status_deleted = "Deleted";
	public static String status_invited = "Invited";
	public static String status_active = "Active";
	public static final String PUBLISH_ALLOWED = "publish_allowed";
	public static final String PUBLISH_DENIED = "publish_denied";
	/**
	 * Sent as parentserviceid when getPlatformServiceMap asks the store to create a service for an
	 * application.
	 */
	public static final int PAYMENTS_PARENT_SERVICE_ID = 280000;
	
	/**
	 * Keys are the workflow type integers that callers pass to isManagedWorkflow as typeInt;
	 * values are the matching package component type ints. For example, key 14 yields
	 * FORMEDITONLOAD's int value and key 51 yields FORMBUTTONONCLICK's.
	 */
	private static Map<Integer, Integer> workflowPackageCompMap = new HashMap<Integer, Integer>();
    static {
        workflowPackageCompMap.put(new Integer(1), PackageConstants.PackageComponentType.FORMADDONVALIDATE.getIntValue());
        workflowPackageCompMap.put(new Integer(2), PackageConstants.PackageComponentType.FORMADDONSUCCESS.getIntValue());
        workflowPackageCompMap.put(new Integer(3), PackageConstants.PackageComponentType.FORMADDONLOAD.getIntValue());
        workflowPackageCompMap.put(new Integer(14), PackageConstants.PackageComponentType.FORMEDITONLOAD.getIntValue());
        workflowPackageCompMap.put(new Integer(12), PackageConstants.PackageComponentType.FORMEDITONVALIDATE.getIntValue());
        workflowPackageCompMap.put(new Integer(13), PackageConstants.PackageComponentType.FORMEDITONSUCCESS.getIntValue());
        workflowPackageCompMap.put(new Integer(15), PackageConstants.PackageComponentType.FORMDELETEONVALIDATE.getIntValue());
        workflowPackageCompMap.put(new Integer(16), PackageConstants.PackageComponentType.FORMDELETEONSUCCESS.getIntValue());
        workflowPackageCompMap.put(new Integer(11), PackageConstants.PackageComponentType.FORMFIELDONCHANGE.getIntValue());
        workflowPackageCompMap.put(new Integer(10), PackageConstants.PackageComponentType.FORMFIELDONUPDATE.getIntValue());
        workflowPackageCompMap.put(new Integer(23), PackageConstants.PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue());
        workflowPackageCompMap.put(new Integer(24), PackageConstants.PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue());
        workflowPackageCompMap.put(new Integer(51), PackageConstants.PackageComponentType.FORMBUTTONONCLICK.getIntValue());
        // The map is wrapped as unmodifiable only after every put, so this must stay the last
        // statement of the block; a put placed after it would throw UnsupportedOperationException
        // at class load.
        workflowPackageCompMap = Collections.unmodifiableMap(workflowPackageCompMap);
    }
	
	/* Checks whether the developer is already added to this account*/
    public static boolean isDeveloperAdded(String developerEmail) throws Exception
    {
    	// Delegates to the account user registry and looks the developer up by email address only.
    	return ZCAccountUsers.getInstance().isDeveloperAdded(developerEmail);
    }
    
    /**
     * The body comes from getInvitationMsg and is sent as HTML from the login user's own email
     * address, carrying that user's ZUID and the current IAM ticket.
     */
    public static void sendInvitationEmail(HttpServletRequest request, String developerEmail, String subject) throws Exception
    {
    	String invitMsg = getInvitationMsg(request,developerEmail);
    	String clientEmail = AppCreatorUtil.getLoginUserEmail();
    	SendMailUtil.sendUserNotificationMails(clientEmail, developerEmail, subject, invitMsg, "HTML", "Notification", request, AppCreatorUtil.getLoginUserZuid(), IAMUtil.getCurrentTicket(), true);
    }
    
    public static String getInvitationMsg(HttpServletRequest request, String developerEmail) throws Exception
    {
    	String invitationMsg = "";
    	// The request must carry a "loginUser" attribute holding a numeric string; a missing
    	// attribute or a non-numeric value makes parseLong throw before any message is built.
    	Long loginUserZuid = Long.parseLong(((String)request.getAttribute("loginUser")));
    	String userName = AppCreatorUtil.getScreenNameFromZuid(loginUserZuid);
    	Long developerScope =ClientsUtil.getDeveloperScopeIdFromEmail(developerEmail);
    	String developerScreenName = SpaceUtil.getScreenNameFromZid(developerScope);
    	//userName -- > {0}
    	//serverName --> {1}
    	//developerScreenName --> {2}
    	//code --> {3}
    	String arg[] = {userName,request.getServerName(),developerScreenName,AppCreatorUtil.getLoginUserZuid()};
    	// The message is resolved in the locale taken from the request, so the invitation follows
    	// the inviter's browser language.
    	invitationMsg = (String)(AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.client.invitation",arg));
    	return invitationMsg;
    }
    
    /* Updates status for developer based on given parameters. This can be used for removing a developer too. So won't remove a developer explicitly*/
    public static void updateDeveloperStatus(Long userId, String status) throws Exception
    {
    	// The update is only prepared here; it runs after the service org sync so that a sync
    	// failure cannot stop the local status change.
    	UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
    	Criteria cri = new Criteria(new Column("MyUsers", "USER_ID"),userId,0);
    	updateQuery.setCriteria(cri);
    	updateQuery.setUpdateColumn("STATUS", status);
    	// The status is mirrored to the service org only when a current service org exists; any
    	// exception there is logged and swallowed, and the MyUsers update still runs.
    	if(SpaceUtil.getCurrentServiceOrg() != null) {
    		// Updating status in ZOHOUSER for Developer(s)
    		try {
    		SpaceUtil.addOrUpdateServiceOrgMember(AppCreatorUtil.getZUIDfromEmailID(ZCAccountUsers.getInstance().getEmailId(userId)), 0, status);
    		}catch(Exception ex) {
    			LOGGER.log(Level.SEVERE, "Exception in updateDeveloperStatus userId :: "+userId);
    		}
    	}
    	// This applies the prepared status change to every MyUsers row whose USER_ID equals
    	// userId.
    	ZohoCreatorUtil.getPersistence().update(updateQuery);
    	
    	// Extra cleanup runs only for the exact string "Deleted"; other statuses end after the
    	// MyUsers update.
    	if(status_deleted.equals(status))
    	{
    		MetaManagerBeanImpl.getInstance().getAccount();
    		// Only users whose role value is 8 get the client-side cleanup and the removal email.
    		if(ZCAccountUsers.getInstance().getMyUserEntity(userId).getRole().intValue() == Integer.parseInt("8"))
    		{
    			String developerEmail = ZCAccountUsers.getInstance().getMyUserEntity(userId).getEmailId();
    			Long developerSpaceId = ClientsUtil.getDeveloperScopeIdFromEmail(developerEmail);
    			// The client side is identified by the login user's email, so the Client_Details
    			// row updated below is the calling client's row inside the developer's space.
    			Long clientSpaceId =  ClientsUtil.getScopeIdFromEmail(ZohoCreatorUtil.getLoginUserEmail());
    			
    			UpdateQuery updateQuery1 = new UpdateQueryImpl("Client_Details");
    	    	Criteria criteria = new Criteria(new Column("Client_Details", "CLIENT_SPACE_ID"),clientSpaceId,0);
    	    	updateQuery1.setCriteria(criteria);
    	    	updateQuery1.setUpdateColumn("STATUS",ClientsUtil.client_deleted);
    	    	// This runs against the developer's space persistence rather than the current one,
    	    	// which is how the developer's view of this client is marked deleted.
    	    	ZohoCreatorUtil.getPersistence(developerSpaceId.toString()).update(updateQuery1);
    	    	
    	    	Properties prop = new Properties();
				// "\\#CLIENTEMAIL" is the placeholder key that replacePropsInHtml substitutes in
				// the zcdeveloper_delete template, here with the account's super admin email.
				prop.setProperty("\\#CLIENTEMAIL",ZCAccountUsers.getInstance().getSuperAdminEmail());
        		// sendEmailNotification never throws, so a failed removal email does not undo the
        		// status changes made above.
        		sendEmailNotification(DataModelConstants.MAILAPIEMAIL_KEY, ZCAccountUsers.getInstance().getMyUserEntity(userId).getEmailId(), null, "Removal as a developer from Zoho Creator", null, "zcdeveloper_delete", prop);
    	    	
    		}
    	}
    }
    
    /**
     * Walks the installed packages of the client application and keeps only those installed from
     * developerScopeId. For each one it reads the package name and version string from the
     * developer's own space, and returns one map per package with the keys put below. appId must
     * resolve to a client application, and developerScopeId must not be null, since equals is
     * called on it.
     */
    public static List<HashMap<String, Object>> getInstalledPackages(Long appId,Long developerScopeId) throws Exception
    {
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	ZCClientApplication zcclientapp = mmb.getClientApplication(appId);
    	
    	List<HashMap<String,Object>> installedPackagesList = new ArrayList<HashMap<String,Object>>();
    	Iterator<Installed_Packages> intstalledPackages = zcclientapp.getInstalledPackages();
    	
    	while(intstalledPackages.hasNext()) {
    		HashMap<String,Object> packagesMap = new HashMap<String,Object>();
    		Installed_Packages installedPackage = (Installed_Packages) intstalledPackages.next();
    		Long developerSpaceId = installedPackage.getDeveloperAccount();
    		// Packages from other developer accounts are skipped, so the result is an empty list
    		// when none match.
    		if(!developerScopeId.equals(developerSpaceId)) {
    			continue;
    		}
    		Long packageId = installedPackage.getPackageId();
    		Long versionId = installedPackage.getPackageVersionId();
    		// The bean is looked up per developer space because package and version metadata live
    		// in the developer's space, not the client's.
    		ZohoCreatorBean zohoCreatorBean =  (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",developerSpaceId.toString());
            ZCPackage pckge =  zohoCreatorBean.getPackage(packageId);
    		String packageName = getPackageName(pckge);
    		String versionNum  = getVersionNum(pckge, versionId);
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
    
    public static String getPackageName(ZCPackage pckge) throws Exception
    {
    	return pckge.getPackageEntity().getName();
    }
    
    /**
     * Returns the version entity's version string, while getVersionName returns its display name;
     * both need versionId to belong to pckge.
     */
    public static String getVersionNum(ZCPackage pckge, Long versionId) throws Exception
    {
    	return pckge.getPackageVersionEntity(versionId).getVersion();
    }
    
    public static String getVersionName(ZCPackage pckge, Long versionId) throws Exception
    {
    	return pckge.getPackageVersionEntity(versionId).getName();
    }
    
    /**
     * Loads the HTML template for type, resolves resource bundle keys in the login user's locale,
     * then substitutes the given properties before sending. Every exception is logged and
     * swallowed, so callers cannot tell whether the mail went out.
     */
    public static void sendEmailNotification(String fromAddress,
			String toAddress, String ccAddr, String sub, String sharedByDisp,
			String type, Properties properties) {
		try {
			Locale locale = GeneralUtil.getLocale(AppCreatorUtil
					.getLoginUserZuid());
			String html = MailTemplate.getMailTempContent(type);
			html = GeneralUtil.replaceResourceBundle(html, locale);
			html = BusinessUtil.replacePropsInHtml(html, properties);
			SendMailUtil.sendUserNotificationMails(fromAddress, toAddress, sub,
					html, ccAddr, null, "HTML", "Notification", null, "", "",
					true);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while sending email for type :::: "+type+"/n"+e);
		}

		
	}
    
    /* Return Map of workflows and corresponding packageComponentType Integers */
    public static Map<Integer, Integer> getWorkflowMap()
    {
    	return workflowPackageCompMap;
    }
    
    /* Return Boolean by checking whether the given WorkflowId is Managed or Not */
    public static boolean isManagedWorkflow(Long appId,Long workflowId,int typeInt) throws Exception
    {
    	boolean isAppDeveloperEditAllowed = isAppDeveloperEditAllowed(appId);
    	if(isAppDeveloperEditAllowed && isAccessingFromDeveloperAccount(appId))
    	{
    		return false;
    	}
    	// typeInt is autoboxed to an Integer key; get returns null for an unknown type instead of
    	// throwing.
    	Integer compType = (Integer) getWorkflowMap().get(typeInt);
        ZCUniqueComponents zcuniqueComponents = (ZCUniqueComponents) MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
        if(zcuniqueComponents == null || compType == null)
        	return false;
        return zcuniqueComponents.isManagedComponent(workflowId, compType);
    }
    
    /* Check whether app_developer_edit is allowed or not */
    public static boolean isAppDeveloperEditAllowed(Long appId) 
    {
    	try
		{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
			String isAppDevEditAllowed = ApplicationProperties.getAppProperty(null, zcapp.getApplicationId(), 604);
			Boolean isAppDeveloperEditAllowed = isAppDevEditAllowed != null ? Boolean.parseBoolean(isAppDevEditAllowed) : false;
			LOGGER.log(Level.INFO,"isAppDevEditAllowed -- "+isAppDevEditAllowed);
			LOGGER.log(Level.INFO,"isAppDeveloperEditAllowed -- "+isAppDeveloperEditAllowed);
			return isAppDeveloperEditAllowed;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return false;
    }
    
    /* Check whether the logged in user is accessing from developer account or not */
    public static boolean isAccessingFromDeveloperAccount(Long appID) 
    {
    	try
		{
			Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZUID();
			ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(appID);
			if(zcclientapp != null)
			{
				if(zcclientapp.getInstalledPackages().hasNext())
				{
					// Only the first installed package's developer account is examined;
					// getInstalledPackages is called again here, and next is taken from that new
					// iterator.
					Long devAcc = ((Installed_Packages)zcclientapp.getInstalledPackages().next()).getDeveloperAccount();
					ZohoCreatorBean zcBean =   (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",devAcc.toString());
					Long devAccZuid = zcBean.getSuperAdminZuid();
					LOGGER.log(Level.INFO,"devAccZuid -- "+devAccZuid);
					LOGGER.log(Level.INFO,"loginUserZuid -- "+loginUserZuid);
					if(devAccZuid.equals(loginUserZuid))
					{
						return true;
					}
				}
			}
			return false;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return false;
	}

	/**
	 * The same managed check as isManagedWorkflow, but the caller supplies the component type
	 * directly and no developer-edit bypass applies; an app without unique components gives false.
	 */
	public static boolean isManagedComponent(Long appId, Long componentId, int packageComponentType) throws Exception 
	{
		ZCUniqueComponents zcuniqueComponents = (ZCUniqueComponents) MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
		if(zcuniqueComponents != null)
			return zcuniqueComponents.isManagedComponent(componentId, packageComponentType);
		return false;
	}
	
	/**
	 * Inserts one Platform_Service row and returns SERVICE_ID read back from the same DataObject
	 * after add, relying on the persistence layer to fill the generated key in place.
	 */
	public static Long addService(Long applicationId, Long paymentServiceId) throws DataAccessException
	{
		DataObject dobj = DataAccess.constructDataObject();
		
		Row serviceRow = new Row("Platform_Service");
		serviceRow.set("APPLICATION_ID", applicationId);
		serviceRow.set("PAYMENT_SERVICE_ID", paymentServiceId);
		dobj.addRow(serviceRow);
		
		ZohoCreatorUtil.getPersistence().add(dobj);
		
		return (Long) dobj.getRow("Platform_Service").get("SERVICE_ID");
	}
	
	/**
	 * Records which payment partner id belongs to the given ZID; getPaymentPartnerId reads this
	 * table back on later calls.
	 */
	public static void addPartner(Long zid, Long paymentPartnerId) throws DataAccessException
	{
		DataObject dobj = DataAccess.constructDataObject();
		
		Row partnerRow = new Row("Partner_Details");
		partnerRow.set("ZID", zid);
		partnerRow.set("PAYMENT_PARTNER_ID", paymentPartnerId);
		dobj.addRow(partnerRow);
		
		ZohoCreatorUtil.getPersistence().add(dobj);
	}
	
	/**
	 * Finds or creates the Service_Plan for this application's service with the same premium and
	 * recurring flag, then always adds a Package_Version_Pricing row linking packageVersionId to
	 * that plan. A new plan is first created in the remote store, and both new rows are written in
	 * a single add.
	 */
	public static void addPlan(Long applicationId, Double premium, boolean isRecurring, Long packageVersionId) throws Exception
	{
		// This may create the remote service, and through it the remote partner, before the plan
		// lookup runs, because the plan criteria need the local serviceId.
		Map<String, Long> serviceMap = getPlatformServiceMap(applicationId);
		
		SelectQuery query = new SelectQueryImpl(new Table("Service_Plan"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria cr = new Criteria(new Column("Service_Plan", "PREMIUM"), premium, 0);
		cr = cr.and(new Criteria(new Column("Service_Plan", "IS_RECURRING"), isRecurring, 0));
		cr = cr.and(new Criteria(new Column("Service_Plan", "SERVICE_ID"), serviceMap.get("serviceId"), 0));
		query.setCriteria(cr);
		
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		DataObject newdobj = DataAccess.constructDataObject();
		
		// getRow yields the first matching plan or null; null is the only case that triggers
		// remote plan creation.
		Row row = dobj.getRow("Service_Plan");
		if(row == null)
		{
			Long paymentPlanId = getPaymentPlanId(applicationId, premium, isRecurring, serviceMap.get("paymentServiceId"));
			
			Row servicePlanRow = new Row("Service_Plan");
			servicePlanRow.set("PREMIUM", premium);
			servicePlanRow.set("IS_RECURRING", isRecurring);
			servicePlanRow.set("PAYMENT_PLAN_ID", paymentPlanId);
			servicePlanRow.set("SERVICE_ID", serviceMap.get("serviceId"));
			ServiceCreatorUtils.addTrackingDetails(true, true, servicePlanRow);
			newdobj.addRow(servicePlanRow);
			
			row = servicePlanRow;
		}
		
		Row packageVersionPricingRow = new Row("Package_Version_Pricing");
		packageVersionPricingRow.set("PACKAGE_VERSION_ID", packageVersionId);
		// The pricing row points at either the existing plan row or the one built just above, so
		// both branches share this insert.
		packageVersionPricingRow.set("SERVICE_PLAN_ID", row.get("SERVICE_PLAN_ID"));
		
		newdobj.addRow(packageVersionPricingRow);
		
		ZohoCreatorUtil.getPersistence().add(newdobj);
	}
	
	/**
	 * Asks the store to create a plan named after the application, with two pricing entries:
	 * frequency "1" at premium and frequency "4" at premium × 12. For premium 10.0 the amounts are
	 * 10.0 and 120.0. It returns the "planid" field, and getLong throws a JSONException if the
	 * response lacks that field.
	 */
	public static Long getPaymentPlanId(Long applicationId, Double premium, boolean isRecurring, Long paymentServiceId) throws Exception
	{
		String ticket = IAMUtil.getCurrentTicket();
		String serviceName = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationName(); 
		String json = new JSONObject()
							.put("planname", serviceName)
							.put("displayname", serviceName)
							.put("serviceid", paymentServiceId)
							.put("recurring", isRecurring)
							.put("pricing", new JSONArray()
														.put(new JSONObject()
																				.put("frequency", "1")
																				.put("amount", premium)
															)
														.put(new JSONObject()
																				.put("frequency", "4")
																				.put("amount", premium * 12)
															)
										)
							.toString();
		
		String response = post(DataModelConstants.STOREURL+"/store/oempartner.do", "method=createPlan&ticket="+ticket+"&json="+json, null, "POST");
		
		LOGGER.log(Level.SEVERE, "Response from Payments for Plan : : "+response);
		
		JSONObject responseJson = new JSONObject(response);
		return responseJson.getLong("planid");
	}
	
	/**
	 * Returns a map with the keys "paymentServiceId" and "serviceId" for the application. It
	 * reuses the first Platform_Service row when one exists; otherwise it creates the service
	 * remotely, inserts the local row through addService and returns both ids.
	 */
	public static Map<String, Long> getPlatformServiceMap(Long applicationId) throws Exception
	{
		Map<String, Long> serviceMap = new HashMap<String, Long>();
		
		SelectQuery query = new SelectQueryImpl(new Table("Platform_Service"));
		query.addSelectColumn(new Column(null, "*"));
		
		Criteria criteria = new Criteria(new Column("Platform_Service", "APPLICATION_ID"), applicationId, 0);
		query.setCriteria(criteria);
		
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		Row row = dobj.getRow("Platform_Service");
		if(row != null)
		{
			serviceMap.put("paymentServiceId", (Long) row.get("PAYMENT_SERVICE_ID"));
			serviceMap.put("serviceId", (Long) row.get("SERVICE_ID"));
		}
		else
		{
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			String ticket = IAMUtil.getCurrentTicket();
			String serviceName = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationName(); 
			// getPaymentPartnerId runs while this JSON is built, so a missing partner is
			// registered remotely and locally before the service request is sent.
			String json = new JSONObject()
								.put("servicename", serviceName)
								.put("zuid", zuid)
								.put("plugin", "true")
								.put("parentserviceid", PAYMENTS_PARENT_SERVICE_ID)
								.put("partnerid", getPaymentPartnerId())
								.toString();
			
			String response = post(DataModelConstants.STOREURL+"/store/oempartner.do", "method=createService&ticket="+ticket+"&json="+json, null, "POST");
			
			LOGGER.log(Level.SEVERE, "Response from Payments for Service : : "+response);
			
			JSONObject responseJson = new JSONObject(response);
			Long paymentServiceId = responseJson.getLong("serviceid");
			Long serviceId = addService(applicationId, paymentServiceId); 
			serviceMap.put("paymentServiceId", paymentServiceId);
			serviceMap.put("serviceId", serviceId);
		}
		
		return serviceMap;
	}
	
	/**
	 * Returns the PAYMENT_PARTNER_ID of the first Partner_Details row in the current persistence;
	 * the query has no criteria, so it does not filter by user. When the table is empty, it
	 * registers the current user as a partner under their user name and stores the returned id
	 * against their ZUID.
	 */
	public static Long getPaymentPartnerId() throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Partner_Details"));
		query.addSelectColumn(new Column(null, "*"));
		
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		Row row = dobj.getRow("Partner_Details");
		Long paymentPartnerId;
		if(row != null)
		{
			paymentPartnerId = (Long) row.get("PAYMENT_PARTNER_ID"); 
		}
		else
		{
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			String ticket = IAMUtil.getCurrentTicket();
			String userName = ZCAccountUsers.getInstance().getUserNameFromZuid(zuid);
			
			String json = new JSONObject()
								.put("partnername", userName)
								.put("zuid", zuid)
								.toString();
			
			String response = post(DataModelConstants.STOREURL+"/store/oempartner.do", "method=registerPartner&ticket="+ticket+"&json="+json, null, "POST");
			
			LOGGER.log(Level.SEVERE, "Response from Payments for Partner : : "+response);
			
			JSONObject responseJson = new JSONObject(response);
			paymentPartnerId = responseJson.getLong("partnerid");
			
			addPartner(zuid, paymentPartnerId);
		}
		
		return paymentPartnerId;
	}
	
	/**
	 * Posts a cancelSubscription request for profileId in the context of the current user. The
	 * response is only logged and never parsed, so a store-side failure does not raise an
	 * exception here.
	 */
	public static void cancelProfile(String profileId, Long customId) throws Exception
	{
		Long zuid = CreatorIAMUtil.getCurrentZuid();
		String ticket = IAMUtil.getCurrentTicket();
		String json = new JSONObject()
							.put("profileId", profileId)
							.put("zuid", zuid)
							.toString();
		
		String response = post(DataModelConstants.STOREURL+"/store/partnerclient.do", "method=cancelSubscription&ticket="+ticket+"&json="+json+"&customId="+customId, null, "POST");
		
		LOGGER.log(Level.SEVERE, "Response from Payments for cancel Profile : : "+response);
	}
	
	/**
	 * Requests a payment token for the given service, plan and pay period, with pluginDomain set
	 * to true. It returns the "token" field as a string, and get throws a JSONException if the
	 * field is absent.
	 */
	public static String fetchTokenForPayments(Long serviceId, Long planId, Long customId, String payPeriod) throws Exception
	{
		Long zuid = CreatorIAMUtil.getCurrentZuid();
		String ticket = IAMUtil.getCurrentTicket();
		String json = new JSONObject()
							.put("serviceId", serviceId)
							.put("plan", planId)
							.put("payPeriod", payPeriod)
							.put("zuid", zuid)
							.put("pluginDomain", true)
							.toString();
		
		String response = post(DataModelConstants.STOREURL+"/store/partnerclient.do", "method=fetchToken&ticket="+ticket+"&json="+json+"&customId="+customId, null, "POST");
		
		// The response carries the payment token, so only its arrival is logged
		LOGGER.log(Level.SEVERE, "Response received from Payments for fetch Token");
		
		return new JSONObject(response).get("token").toString();
	}
	
	/**
	 * Sends one HTTP request and returns the whole response body as a string. Header properties
	 * become request headers, and a body is written only when methodType is exactly "POST"; for a
	 * GET, data may be null, as isUserSubscribedForLatestVErsion passes it. A POST with null data
	 * throws a NullPointerException.
	 */
	public static String post(String url, String data, Properties header, String methodType) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(methodType);
		
		if (header != null)
		{
			Enumeration<Object> keys = header.keys();
			while (keys.hasMoreElements())
			{
				String key = (String) keys.nextElement();
				connection.setRequestProperty(key, header.getProperty(key));
			}
		}
		
		connection.setDoInput(true);
		connection.setDoOutput(true);
		// Connection setup is capped at 3000 ms; no read timeout is set here.
		connection.setConnectTimeout(3000);
		if("POST".equals(methodType))
		{
			OutputStream os = connection.getOutputStream();
			try {
	        // getBytes uses the platform default charset, so non-ASCII characters in data are
	        // encoded according to the JVM's setting.
	        os.write(data.getBytes());
			} finally {
	        os.close();
			}
		}
        InputStream is = null;
        String response;
        try {
        connection.connect();
        // Reading the status code completes the request; for a status of 400 or above, the
        // following getInputStream throws an IOException, so remote errors reach callers as
        // exceptions.
        LOGGER.log(Level.INFO,"DeveloperUtil Post end errorCode:: = {0}",  connection.getResponseCode());
        is = connection.getInputStream();
        response = IOUtils.toString(is);
        } finally {
        	// The stream is closed and the connection released even when reading fails;
        	// closeQuietly accepts the null stream left by an early failure.
        	IOUtils.closeQuietly(is);
        	connection.disconnect();
        }
        // Responses may carry tokens, so only the length is logged
        LOGGER.log(Level.INFO,"DeveloperUtil Post end ::  response length= {0}", response.length());
		
		return response;
	}

    /**
     * Resolves the developer workspace screen name for zuid, which may create a new workspace, and
     * converts it to that space's ZID.
     */
    public static Long getDeveloperSpaceIdFromZuid(Long zuid) throws Exception
    {
        String developerScreenName = getDeveloperScreenName(zuid);
        return SpaceUtil.getZidFromScreenName(developerScreenName);
    }

    /**
     * Returns the screen name of the first shared workspace of zuid whose ZID type is 8 and in
     * which zuid has role value 1. When no workspace matches, it creates a developer workspace for
     * the current user and returns that name instead.
     */
    public static String getDeveloperScreenName(Long zuid) throws Exception
    {
        String developerScreenName = null;
        PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
        SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
        for(Long spaceId : sharedWorkSpaceApi.getWorkspacesForZohoUser(zuid)){
            ZIDDetails ziddetails = pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(spaceId));
            if (ziddetails != null && ziddetails.getType() != null && ziddetails.getType().intValue() == 8)
            {
                ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",spaceId.toString());
                Integer role = zcBean.getRoleFromZuid(zuid);
                if (role.equals(1))
                {
                    developerScreenName = ziddetails.getScreenName();
                    break;
                }
            }
        }

        if(developerScreenName == null)
        {
            // The fallback acts on the current IAM user, not on the zuid argument, so the two must
            // be the same user for the result to make sense.
            developerScreenName = createDeveloperWorkspace();
        }

        return developerScreenName;
    }

    /**
     * Creates a service org for the current user under a generated screen name, then runs the
     * workspace processor with a context holding the service name, request, user, screen name,
     * space id and an empty JSON object. Failures are logged and recorded on the context instead
     * of thrown, and the context's screen name is returned in either case.
     */
    public static String createDeveloperWorkspace()
    {
        WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATEDEVELOPERWORKSPACE);
        try
        {
            CreatorUser user = CreatorIAMUtil.getCurrentUser();
		    String screenName = CreatorIAMUtil.generateUserName(user, true);
		    // The new service org id becomes the space id passed to the processor, so the org must
		    // exist before the processor runs.
		    long ZSOID = SignupUtil.createServiceOrg(user, screenName,screenName, true, null, true);
		    String spaceId = String.valueOf(ZSOID);
            mainContext.setServiceName("Zoho Developer");
            mainContext.setRequest(IAMUtil.getCurrentRequest());
            CreatorUser iamUser = CreatorIAMUtil.getCurrentUser();
            mainContext.setScreenName(screenName);
            mainContext.setIAMUser(iamUser);
            mainContext.setSpaceId(spaceId);
            JSONObject jsonobject = new JSONObject();
            mainContext.setJsonobject(jsonobject);
            WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
            processor.process();

            LOGGER.log(Level.SEVERE,"[ZCP] --> DEVELOPER WORKSPACE CREATED :: ");
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE,"Exception while creating developer workspace" + ex.getMessage(),ex);
            mainContext.addError("Exception while creating developerworkspace");
        }
        return mainContext.getScreenName();
    }

    /**
     * Reads Packages through the cached persistence and returns the PACKAGE_ID of the first row
     * for appId, or null when the app has no package.
     */
    public static Long getApplicationPackageId(Long appId) throws DataAccessException
    {
        DataObject packageDO = ZohoCreatorUtil.getCachedPer().get("Packages",ZCCriteria.get(new Column("Packages", "APPLICATION_ID"),appId,0));
        Row packageRow = packageDO.getRow("Packages");
        if(packageRow != null)
        {
            return (Long) packageRow.get("PACKAGE_ID");
        }
        return null;
    }

    /**
     * Creates a workspace for user, passing the G Apps flag to ZohoCreatorUtil.createWorkspace.
     * The flag is cleared when the user's email domain is registered as a ZCDomain whose isDomain
     * is true.
     */
    public static void createworkspace(CreatorUser user,HttpServletRequest request) throws Exception
    {
        PublicUserMetaManagerBeanImpl.getInstance();
        String workspaceName = null;
        Boolean isGUser =  GAppsIntegrationUtil.isGAppsUser();
        if(isGUser)
        {
            // The primary email must contain "@"; without one, index 1 of the split array does not
            // exist and an ArrayIndexOutOfBoundsException is thrown.
            String domainName = (user.getPrimaryEmail()).split("@")[1];
            ZCDomain zcDomain = (ZCDomain) PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
            if(zcDomain != null && zcDomain.isDomain())
            {
                isGUser = Boolean.FALSE;
            }
        }
        workspaceName  = ZohoCreatorUtil.createWorkspace(request, user, isGUser, false);
        
    }

    
    /**
     * Returns true when the screen name for the ZUID in sharedBy exactly matches an entry in the
     * comma-separated "marketplaceDeveloperAccount" rebrand value. With the value "dev1,dev2", the
     * screen name "dev2" matches, but with "dev1, dev2" it does not, because entries are not
     * trimmed. A null setting gives false, and a non-numeric sharedBy makes parseLong throw.
     */
    public static boolean isGalleryAppAccount(String sharedBy)
    {
        boolean isGalleryAccount   = false;
        String galleryappaccountnames  =  BusinessUtil.getRebrandValForKey("marketplaceDeveloperAccount");
        String developerDisplayname = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(sharedBy)));
        if(galleryappaccountnames != null)
        {
        	List<String> names = Arrays.asList(galleryappaccountnames.split(","));
        	if(names.contains(developerDisplayname))
        	{
        		isGalleryAccount = true;
        	}
        }
        LOGGER.log(Level.INFO,"galleryappaccountnames::: "+galleryappaccountnames+"  sharedbydisplayname:::" + developerDisplayname+"  response::"+isGalleryAccount);
        return isGalleryAccount;
    }
    
    /**
     * True only when the package's application link name is listed in WORKAPP_LINKNAMES and
     * sharedBy is a gallery account; the link name is read from the developer space named by
     * sharedBy.
     */
    public static boolean isWorkAppDeveloperAccount(String sharedBy, Long packageId) throws Exception
    {
    	ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
    	String appLinkName = zcBean.getApplication(zcBean.getPackage(packageId).getApplicationId()).getApplicationLinkName();
    	return DataModelConstants.WORKAPP_LINKNAMES.contains(appLinkName) && isGalleryAppAccount(sharedBy);
    }

	/**
	 * Decides which install action a client sees for a package. If the package is not installed in
	 * the client space, the result is APPNEWINSTALL. If the developer is a work-app developer and
	 * the client app is not a managed work app, the result is APPUNMANAGED. If the installed
	 * version differs from the chosen published version, the result is APPUPDATEAVAILABLE;
	 * otherwise it is APPUPTODATE.
	 */
	public static PackageConstants.InstalledPackageStatus checkInstalledPackageStatus(Long packageId, String clientSharedBy, String developerSharedBy) throws Exception
	{
		ZohoCreatorBean developerZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",developerSharedBy);
		ZCPackage zcPackage = developerZCBean.getPackage(packageId);

		Iterator<Package_Versions> packageVersions = zcPackage.getPackageVersions();
		Package_Versions packageVersion;
		Long latestPackageVersionId = null;
		// The first version in iteration order whose status is exactly "Published to Marketplace"
		// counts as the latest, so the result depends on the order in which getPackageVersions
		// returns versions.
		while (packageVersions.hasNext()) {
			packageVersion = packageVersions.next();
			if (packageVersion.getStatus().equals("Published to Marketplace") ) {
				latestPackageVersionId = packageVersion.getPackageVersionId();
				break;
			}
		}
		
		ZohoCreatorBean clientZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",clientSharedBy);
		Installed_Packages clientInstalledPackage = clientZCBean.getInstalledPackage(packageId);

		if(clientInstalledPackage == null){
			return PackageConstants.InstalledPackageStatus.APPNEWINSTALL;
		}
		
		Long clientInstalledVersionId = clientInstalledPackage.getPackageVersionId();
		Long clientApplicationId = clientInstalledPackage.getApplicationId();
		if(isWorkAppDeveloperAccount(developerSharedBy, packageId) && !isManagedWorkApp(clientSharedBy, clientApplicationId)){
			return PackageConstants.InstalledPackageStatus.APPUNMANAGED;
		}

		// When no version has the status "Published to Marketplace", latestPackageVersionId is
		// null and no update is reported.
		if(latestPackageVersionId != null && !latestPackageVersionId.equals(clientInstalledVersionId)){
			return PackageConstants.InstalledPackageStatus.APPUPDATEAVAILABLE;
		}
		return PackageConstants.InstalledPackageStatus.APPUPTODATE;
	}

    /**
     * A null sharedBy selects the default bean instead of a space-specific one. Because &&
     * short-circuits, the isWorkApp lookup runs only when the application is managed.
     */
    public static boolean isManagedWorkApp(String sharedBy, Long applicationId) throws Exception
    {
    	ZohoCreatorBean zcBean;
    	if(sharedBy!=null) {
    		zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
    	}
    	else {
    		zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST");
    	}
    	return zcBean.getApplication(applicationId).isManagedApp() && isWorkApp(sharedBy, applicationId);
    }
    
    /**
     * Reads the work-app flag from the client application record, so applicationId must resolve to
     * a client application in the chosen space.
     */
    public static boolean isWorkApp(String sharedBy, Long applicationId) throws Exception
    {
    	ZohoCreatorBean zcBean;
    	if(sharedBy!=null) {
    		zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
    	}
    	else {
    		zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST");
    	}
    	return zcBean.getZCClientApplication(applicationId).isWorkApp();
    }
    
    /**
     * Loads the file of the first Package_Screenshots row for the package from the file store
     * picked for sharedBy, and returns it as a base64 data URL labelled image/png whatever the
     * actual format is. It returns null when no row exists or when any step throws; the stream is
     * closed in every case.
     */
    public static String getScreenshotsUrl(String sharedBy,Long packageId)
    {
        String imgUrl = null;
        InputStream imgstream = null;
        try
        {
            Persistence pers = AppCreatorUtil.getPersistence(sharedBy);
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Screenshots"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            Criteria criteria = new Criteria(new Column("Package_Screenshots", "PACKAGE_ID"),packageId,0);
            selectQuery.setCriteria(criteria);

            DataObject dobj = pers.get(selectQuery);
            if(!dobj.isEmpty())
            {
                Row row =(Row) dobj.getFirstRow("Package_Screenshots");
                String filepath = (String)row.get("FILE_PATH");
                imgstream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(sharedBy)).getFile(filepath); 
                imgUrl = new String(Base64.encodeBase64(IOUtils.toByteArray(imgstream)));
                imgUrl = "data:image/png;base64,"+imgUrl;
            }
        }
        catch(Exception exep)
        {
            LOGGER.log(Level.SEVERE,"Exception in getting screen shots url in +"+sharedBy+" for the package ::: "+packageId,exep);
        }
        finally
        {
            AppCreatorUtil.closeResource(new Closeable[]{imgstream});
        }
        return imgUrl;
    }
    
    /**
     * Lowercases and trims the name, applies replaceSpace, then collapses each run of
     * non-alphanumeric characters into one hyphen. For a name with no spaces, such as
     * "Tasks&Notes!", the result is "tasks-notes-", since a trailing symbol also becomes a hyphen.
     * A null appName throws a NullPointerException.
     */
    public static String generateLinkNameforAppName(String appName)
    {
    	String appLinkName = appName.trim().toLowerCase();
        appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
        String pattern = "[^a-zA-Z0-9]{1,}";
        appLinkName = appLinkName.replaceAll(pattern, "-");
        return appLinkName;
    }
    
    /**
     * Records or advances the license subscription for an extension; only the plan name
     * "FreeTrial" counts as a trial, and any other name counts as paid.
     */
    public static void addExtensionSubscriptionInfo(String extension_UUID,String planName) throws Exception
    {
		SelectQuery query;
		DataObject dobj;
    	Criteria extensionCriteria = new Criteria(new Column("Partner_Extension_Mapping", "EXTENSION_UUID"), extension_UUID,0);
    	AppCreatorUtil.getPersistence("Public").get("Partner_Extension_Mapping", extensionCriteria);
    	query  = new SelectQueryImpl(new Table("Extension_License_Subscriptions"));
    	query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("Extension_License_Subscriptions", "EXTENSION_UUID"), extension_UUID, 0);
		query.setCriteria(criteria);
		dobj = AppCreatorUtil.getPersistence().get(query);
		Integer status;
		String subscriptionStatus = "FreeTrial".equals(planName) ? "FreeTrial" : "Paid";
		// With no row yet, a new row is inserted with FREE_TRIAL or PAID status, reusing the empty
		// DataObject returned by the query.
		if(dobj.isEmpty())
		{
			Row extensionLicenseRow = new Row("Extension_License_Subscriptions");
	    	extensionLicenseRow.set("EXTENSION_UUID", extension_UUID);
	    	extensionLicenseRow.set("STATUS", subscriptionStatus.equals("FreeTrial") ? ExtensionConstants.ExtensionStatus.FREE_TRIAL.getIntValue() : ExtensionConstants.ExtensionStatus.PAID.getIntValue()); 
	    	dobj.addRow(extensionLicenseRow);
	    	ZohoCreatorUtil.getPersistence().add(dobj);
		}
		else
		{
			Row extensionSubscriptionRow = dobj.getRow("Extension_License_Subscriptions");
			status = (Integer) extensionSubscriptionRow.get("STATUS");
			// A paid plan moves the status to PAID unless it is already PAID, in which case
			// nothing is written.
			if(subscriptionStatus.equals("Paid"))
			{
				if(status.intValue() != ExtensionConstants.ExtensionStatus.PAID.getIntValue())
				{
					extensionSubscriptionRow.set("STATUS", ExtensionConstants.ExtensionStatus.PAID.getIntValue());
					dobj.updateRow(extensionSubscriptionRow);	
					ZohoCreatorUtil.getPersistence().update(dobj);
				}
			}
			else if(subscriptionStatus.equals("FreeTrial"))
			{
				// A trial is accepted only when the status is already FREE_TRIAL; any other
				// existing status makes the method log and throw "Trial Not Allowed", so a trial
				// cannot restart after a payment or a cancellation.
				if(status.intValue() == ExtensionConstants.ExtensionStatus.FREE_TRIAL.getIntValue())
				{
					return;
				}
				else
				{
					LOGGER.log(Level.SEVERE, "Trial Enable Failure for extensionUUId  :: "+extension_UUID+"  planname :: "+planName+"  status :: "+status);
					throw new Exception("Trial Not Allowed");
				}
			}
		}
    }

	/**
	 * Marks the subscription TRIAL_DISABLED for the "FreeTrial" plan and SUBSCRIPTION_CANCELLED
	 * for any other plan, then disables what the subscription covered. With no
	 * Partner_Extension_Mapping row for the UUID, the installed extension is disabled. Otherwise
	 * the mapped package's application is set to DISABLE, and only when that package is installed
	 * in the current account.
	 */
	public static void cancelExtensionSubscription(String extension_UUID,String planName) throws Exception
	{
		int subscriptionStatus = "FreeTrial".equals(planName) ? ExtensionConstants.ExtensionStatus.TRIAL_DISABLED.getIntValue() : ExtensionConstants.ExtensionStatus.SUBSCRIPTION_CANCELLED.getIntValue();
		UpdateQuery updateQuery = new UpdateQueryImpl("Extension_License_Subscriptions");
		updateQuery.setCriteria(new Criteria(new Column("Extension_License_Subscriptions", "EXTENSION_UUID"), extension_UUID, 0));
		updateQuery.setUpdateColumn("STATUS", subscriptionStatus);
		ZohoCreatorUtil.getPersistence().update(updateQuery);

		Persistence publicPers = AppCreatorUtil.getPersistence("Public");
		DataObject extensionIdsDobj = publicPers.get("Partner_Extension_Mapping", new Criteria(new Column("Partner_Extension_Mapping", "EXTENSION_UUID"), extension_UUID, 0));
		// isExtension is true exactly when the public mapping has no row for this UUID, which
		// selects the disableInstalledExtension branch below.
		boolean isExtension = extensionIdsDobj.isEmpty();
		if(isExtension)
		{
			ExtensionUtil.disableInstalledExtension(extension_UUID);
		}
		else
		{
			Row extensionRow = extensionIdsDobj.getFirstRow("Partner_Extension_Mapping");
			Long packageId = (Long) extensionRow.get("PACKAGE_ID");
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
			if(zcaccount.getInstalledPackageEntity(packageId) != null)
			{
				Long applicationId = zcaccount.getInstalledPackageEntity(packageId).getApplicationId();
				UpdateQuery updateQuery2 = new UpdateQueryImpl("WebApplication");
				updateQuery2.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));
				updateQuery2.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
				ZohoCreatorUtil.getPersistence().update(updateQuery2);
			}
		}
	}
	
	/**
	 * Asks the marketplace for the purchase status and returns true only when "message" equals
	 * "Proceed". org.json's get throws a JSONException for a missing key, so a response without
	 * "message" surfaces as an exception rather than false.
	 */
	public static boolean isUserSubscribedForLatestVErsion(Long zuid,String extension_UUID) throws Exception
    {
    	boolean proceedInstall = false;
		String response = post(DataModelConstants.MARKETPLACEURL+"/paymenthandler?action=purchaseStatus&zu_id="+zuid+"&extn_uuid="+extension_UUID, null, null, "GET");
		JSONObject responseJSON = new JSONObject(response);
		if(responseJSON.get("message") != null)
		{
			proceedInstall = "Proceed".equals(responseJSON.get("message"));
		}
		return proceedInstall;
    }
    
    /**
     * Converts the developer space ZID to its creator user id, then returns the EXTENSION_UUID of
     * the first public mapping row matching both that id and packageId, or null when none matches.
     */
    public static String getExtension_UUIDforPkg(Long packageId,Long developerSharedBy) throws Exception
    {
    	String extension_UUID = null;
    	Long creator_userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(developerSharedBy);
    	DataObject extensionIdsDobj;
    	Persistence publicPers = AppCreatorUtil.getPersistence("Public");
    	Criteria pkgcriteria = new Criteria(new Column("Partner_Extension_Mapping", "PACKAGE_ID"), packageId, 0);
    	pkgcriteria = pkgcriteria.and(new Criteria(new Column("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID"), creator_userId, 0));
    	extensionIdsDobj = publicPers.get("Partner_Extension_Mapping", pkgcriteria);
    	if(!extensionIdsDobj.isEmpty())
		{
			Row extensionRow = extensionIdsDobj.getFirstRow("Partner_Extension_Mapping");
			extension_UUID = (String) extensionRow.get("EXTENSION_UUID");
		}
    	return extension_UUID;
    }
    
    /**
     * Posts data as a JSON body to the marketplace install analytics endpoint for this extension
     * and user; the response is discarded, but a failing status still throws through post.
     */
    public static void sendExtensionInstallStatus(Long zuid,String extension_UUID,String data) throws Exception
    {
    	LOGGER.log(Level.SEVERE, "Sending InstallAnalytics details for ZIUD :: {0}  Extension_UUID :: {1}", new Object[]{zuid,extension_UUID});
		Properties property = new Properties();
		property.setProperty("Content-Type", "application/json");
		post(DataModelConstants.MARKETPLACEURL+ "/api/v2/private/addInstallAnalytics?service=creator&ext_uuid="+extension_UUID+"&zuid="+zuid, data, property, "POST");
    }
    
    /**
     * Sets STATUS on every subscription row with this UUID; a UUID with no row leaves the table
     * unchanged.
     */
    public static void changeExtensionStatus(String extension_UUID,Integer status) throws Exception
    {
    	 UpdateQuery updateQuery1 = new UpdateQueryImpl("Extension_License_Subscriptions");
		 updateQuery1.setCriteria(new Criteria(new Column("Extension_License_Subscriptions", "EXTENSION_UUID"), extension_UUID, 0));
		 updateQuery1.setUpdateColumn("STATUS", status); 
		 ZohoCreatorUtil.getPersistence().update(updateQuery1);
    }
    
    /**
     * Builds the install analytics payload as {"data":[content]} for the given action, with
     * client, location and account details taken from the request.
     */
    public static String constructDataForInstallAPI(HttpServletRequest request,final String action) throws Exception
    {
    	Long zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid(request));
    	Long zsoid = null;
    	ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
    	int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
    	List<ServiceOrg> allServiceOrgs = serviceOrgApi.getAllServiceOrgs(accountType, zuid);
    	if (allServiceOrgs != null && allServiceOrgs.size() > 0) {
    		PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
    		ZIDDetails spaceDetails = null;
    		Long createdBy=null;
    		// Among the creator-type service orgs that the user created and that are enabled, the
    		// last one whose ZID type is 1 supplies zsoid, because the loop does not stop at the
    		// first match.
    		for (ServiceOrg serviceOrg : allServiceOrgs) {
    			createdBy = serviceOrg.getCreatedBy(); 
    			if(zuid.equals(createdBy) && serviceOrg.isEnabled())
    			{
    				spaceDetails = pMbi.getZIDDetailsByCreatorUserID(pMbi.getCreatorUserIdByZid(serviceOrg.getZSOID()));
    				if(spaceDetails != null && spaceDetails.getType().intValue() == 1)
    				{
    					zsoid = serviceOrg.getZSOID();
    				}
    			}
    		}
    	}
    	JSONObject content;
    	JSONArray dataArray;
    	String data;
    	String referrer = request.getServerName();
    	String userAgent = request.getHeader("user-agent");
        String os = UserAgentParser.getOS(userAgent);
        // Only an OS reported as IOS or Android counts as mobile; every other value, such as
        // Windows, gives mode "Desktop" and userAgent "Web".
        String mode = (os.equalsIgnoreCase("IOS") || os.equalsIgnoreCase("Android")) ? "Mobile" : "Desktop";
        String userAgentDet = mode.equals("Desktop") ? "Web" : "Mobile";
    	JSONObject ipDetailsObj = BusinessUtil.ipDetailsNewJSON(request, true);
    	// Country and region fall back to "-" when the IP lookup lacks them, so these keys are
    	// always present.
    	String country = ipDetailsObj.has("COUNTRY_NAME") ? ipDetailsObj.get("COUNTRY_NAME").toString() : "-";
		String state = ipDetailsObj.has("REGION") ? ipDetailsObj.get("REGION").toString() : "-";
		// If no service org matched, zsoid stays null, and org.json's put with a null value
		// removes the key, so "zsoid" is left out of the payload.
		content = new JSONObject().put("ipAddress", request.getRemoteAddr())
		       				      .put("userAgent", userAgentDet)
		       				      .put("os", os)
		       				      .put("state", state)
		       				      .put("country", country)
		       				      .put("referrer", referrer)
		       				      .put("dc", DataModelConstants.ZC_SETUPNAME)
		       				      .put("mode", mode)
		       				      .put("src", "creator")
		       				      .put("action", action)
		       				      .put("zsoid", zsoid)
		       				      .put("time", System.currentTimeMillis());
    	dataArray = new JSONArray();
    	dataArray.put(content);
    	data = new JSONObject().put("data", dataArray).toString();
    	LOGGER.log(Level.INFO, "DEVELOPERUTIL data for install api :: "+data);
    	return data;
    }
    
    /**
     * Returns whether the client's installed version differs from the first version published to
     * the marketplace, counting either publish status. The package must have such a version and be
     * installed in the client space; otherwise a null value is dereferenced and a
     * NullPointerException is thrown.
     */
    public static boolean isAppUpdateAvailable(String developerSharedBy,String clientSharedBy,Long packageId) throws Exception
    {
		ZohoCreatorBean developerZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",developerSharedBy);
		ZCPackage zcPackage = developerZCBean.getPackage(packageId);

		Iterator<Package_Versions> packageVersions = zcPackage.getPackageVersions();
		Package_Versions packageVersion;
		Long latestPackageVersionId = null;
		while (packageVersions.hasNext()) {
			packageVersion = packageVersions.next();
			if (packageVersion.getStatus().equals("Published to Marketplace") || packageVersion.getStatus().equals("Published to Marketplace C4") ) {
				latestPackageVersionId = packageVersion.getPackageVersionId();
				break;
			}
		}
		
		ZohoCreatorBean clientZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",clientSharedBy);
		Installed_Packages installedPackages = clientZCBean.getInstalledPackage(packageId);
		Long clientInstalledVersionId = installedPackages.getPackageVersionId();
		if(!latestPackageVersionId.equals(clientInstalledVersionId))
		{
			return true;
		}
		else
		{
			return false;
		}
		
    }
    
    /**
     * True only when every installed package's developer account is a gallery account, so a space
     * with no installed packages is eligible. A null clientScopeId selects the default bean.
     */
    public static boolean isEligibleForEDiscovery(String clientScopeId) throws Exception
    {
    	ZohoCreatorBean clientZCBean = clientScopeId == null ? (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST") : 
    											(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",clientScopeId);
    	Map<Long,Installed_Packages> installedPackages = clientZCBean.getInstalledPackages();
    	for(Installed_Packages installedPkgs : installedPackages.values())
    	{
    		String developerAccount = installedPkgs.getDeveloperAccount()+"";
    		if(!isGalleryAppAccount(developerAccount))
    		{
    			return false;
    		}
    	}
    	return true;
    }
    
    /**
     * Reads the subscription through DataAccess directly and returns FREE when no row exists for
     * the UUID; otherwise the first row's STATUS is mapped back to its enum value by fromValue.
     */
    public static ExtensionConstants.ExtensionStatus getExtensionSubscriptionStatus(String extensionUUID) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Extension_License_Subscriptions"));
        query.addSelectColumns(Arrays.asList(
                Column.getColumn("Extension_License_Subscriptions", "EXTENSION_SUBSCRIPTION_ID"),
                Column.getColumn("Extension_License_Subscriptions", "STATUS")
        ));

        query.setCriteria(ZCCriteria.get(Column.getColumn("Extension_License_Subscriptions", "EXTENSION_UUID"), extensionUUID, 0));
        DataObject dataObject = DataAccess.get(query);
        if (dataObject.isEmpty()) {
            return ExtensionConstants.ExtensionStatus.FREE;
        }
        int subscriptionStatus = (int) dataObject.getFirstValue("Extension_License_Subscriptions", "STATUS");
        return ExtensionConstants.ExtensionStatus.fromValue(subscriptionStatus);
    }
}
