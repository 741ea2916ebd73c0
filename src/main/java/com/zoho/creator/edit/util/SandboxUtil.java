/*
 * Creates, looks up and removes sandbox copies of production applications, using the Sandbox table
 * to link a production id (APPLICATION_ID) to its sandbox id (SANDBOX_APPLICATION_ID) with a
 * STATUS of Creating or Active. Creation runs in two phases: createSandbox writes a Creating row
 * that points at the production app itself, and CreateSandboxForSchedule, run inline or from a
 * scheduled task, copies the app, builds its hidden package, records that package as installed on
 * production, and then sets the row to Active with the real sandbox id. While a sandbox is active
 * the production WebApplication row is set to LOCKED; deleteSandbox, unLockApplication and a
 * non-Active changeSandboxStatus set it back to ENABLE. createNewSandbox is a single-step path
 * that writes an Active row directly. The lookup helpers read through the cached persistence and
 * return null, an empty string or false when no row matches.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class SandboxUtil {

	private static final Logger LOGGER = Logger.getLogger(SandboxUtil.class.getName());
	
	/**
	 * Values stored in Sandbox.STATUS. isSandboxExist counts either value as an existing sandbox,
	 * but isSandboxActive accepts only Active.
	 */
	public static final String SANDBOX_STATUS_CREATING = "Creating";
	public static final String SANDBOX_STATUS_ACTIVE = "Active";
	
	/**
	 * Returns true only when the app carries the sandbox flag and EnvironmentUtil does not treat
	 * it as an environment app, so flagged environment apps are excluded.
	 */
	public static boolean isSandboxApp(ZCApplication zcApp){
		return zcApp.isSandboxApp() && !EnvironmentUtil.isEnvironmentApp(zcApp);
	}
	
	/**
	 * Any failure, including an id with no application, is logged and reported as false rather
	 * than thrown.
	 */
	public static boolean isSandboxApp(Long appId){
		try {
			ZCApplication app = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(appId);
			return isSandboxApp(app);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while checking is Sandbox", ex);
			return false;
		}
	}
	
	/**
	 * Path fragments exposed through getAppLockUrlFormats. The list is filled once in the static
	 * block and then replaced by a read-only view.
	 */
	private static List<String> appLockUrlFormats = new ArrayList<String>();
	
	static {
		appLockUrlFormats.add("/sections/");
		appLockUrlFormats.add("/form/");
		appLockUrlFormats.add("/report/");
		appLockUrlFormats.add("/page/");
		appLockUrlFormats.add("/workflow/");
		appLockUrlFormats.add("/function/");
		appLockUrlFormats.add("/schedule/");
		// The wrapping must come after every add, because from here on calls to add on the list
		// throw UnsupportedOperationException.
		appLockUrlFormats = Collections.unmodifiableList(appLockUrlFormats);
	}
	
	public static List<String> getAppLockUrlFormats()
	{
	    return appLockUrlFormats;
	}
	
	/**
	 * This method changes the sandbox status for a sandbox app.
	 * 
	 * @param appId
	 * @param status
	 * @throws Exception
	 */
	public static void changeSandboxStatus( Long appId, String status ) throws Exception {
		
		// The Sandbox row is matched by the production id, so appId here is the production
		// application's id.
		UpdateQuery updQry = new UpdateQueryImpl("Sandbox");
		updQry.setCriteria( new Criteria( new Column("Sandbox", "APPLICATION_ID"), appId, QueryConstants.EQUAL ) );
		updQry.setUpdateColumn( "STATUS", status );
		ZohoCreatorUtil.getPersistence().update( updQry );
		
		UpdateQuery updQry2 = new UpdateQueryImpl("WebApplication");
		updQry2.setCriteria( new Criteria( new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL ) );
		// Active locks the production app, and any other status, including Creating, sets it to
		// ENABLE. For example, "Creating" leaves the app editable. status must not be null, or
		// equals throws.
		updQry2.setUpdateColumn( "STATUS", status.equals(SANDBOX_STATUS_ACTIVE) ? DataModelConstants.WebApplicationStatus.LOCKED.getIntValue() : DataModelConstants.WebApplicationStatus.ENABLE.getIntValue() );
		ZohoCreatorUtil.getPersistence().update( updQry2 );
	}
	
	/**
	 * This method is used to delete a sandbox.
	 * 
	 * @param productionApp
	 * @param sharedBy
	 * @param loginUserZuid
	 * @throws Exception
	 */
	public static void deleteSandbox( ZCApplication productionApp, String sharedBy, String loginUserZuid ) throws Exception {
		
		// The sandbox id comes from the production app's client metadata, not from the Sandbox
		// table.
		ZCClientApplication zcclientApp=((ZCClientApplication)MetaManagerBeanImpl.getInstance().getClientApplication(productionApp.getApplicationId()));
		if(zcclientApp.getSandboxApplicationId()==null)
		{
			// This only logs. Execution goes on, and the lookup on the next line is made with the
			// null id.
			LOGGER.log(Level.SEVERE,"Meta Key Null Logger Check ::::: sandboxAppId is null for the productionAppId {0}",new Object[]{productionApp.getApplicationId()});
		}
		ZCApplication app = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(zcclientApp.getSandboxApplicationId());
		AppCreatorUtil.getZohoCreatorBean(sharedBy);
		
		// The delete parameters target the sandbox app's id and link name, while sharedBy is
		// passed as the app owner.
		DeleteAppParams params = new DeleteAppParams();
		params.setAppId(app.getApplicationId());
		params.setLinkName(app.getApplicationLinkName());
		params.setAppOwnerZuid(sharedBy);
		params.setLoginZuid(loginUserZuid);
		params.setUpdateRecordCount(Boolean.TRUE);

		// The sandbox application is removed first, and the rows that refer to it are deleted
		// afterwards.
		CleanupManager.doAppDeletion(params);
		
		// This deletes the Sandbox link row by production id and then the environments of the
		// production app.
		ZohoCreatorUtil.getPersistence().delete( new Criteria( new Column("Sandbox", "APPLICATION_ID"), productionApp.getApplicationId(), QueryConstants.EQUAL ) );
		EnvironmentUtil.deleteAllAppEnvironments(productionApp.getApplicationId());
		
		// The hidden package was created against the sandbox app id in CreateSandboxForSchedule,
		// so it is deleted by that id and not by the production id.
		ZohoCreatorUtil.getPersistence()
				.delete(new Criteria(new Column("Packages", "APPLICATION_ID"), app.getApplicationId(), QueryConstants.EQUAL));
		
		// These two criteria match the Installed_Packages row written in CreateSandboxForSchedule,
		// which holds the production id and sharedBy as DEVELOPER_ACCOUNT.
		Criteria installedPackageCriteria = new Criteria(new Column("Installed_Packages", "APPLICATION_ID"), productionApp.getApplicationId(), QueryConstants.EQUAL);
		installedPackageCriteria = installedPackageCriteria.and(new Criteria(new Column("Installed_Packages", "DEVELOPER_ACCOUNT"), sharedBy, QueryConstants.EQUAL));
		ZohoCreatorUtil.getPersistence().delete(installedPackageCriteria);
		
		// This leaves the production app unlocked now that it has no sandbox.
		UpdateQuery updQry2 = new UpdateQueryImpl("WebApplication");
		updQry2.setCriteria( new Criteria( new Column("WebApplication", "APPLICATION_ID"), productionApp.getApplicationId(), QueryConstants.EQUAL ) );
		updQry2.setUpdateColumn( "STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue() );
		ZohoCreatorUtil.getPersistence().update( updQry2 );
		
		// sharedBy must be a numeric zuid string, or Long.parseLong throws NumberFormatException
		// after all the deletes above have already run.
		ZCUsers zcuser = (ZCUsers) PublicUserMetaManagerBeanImpl.getInstance()
		.getZCUsersByZuid(Long.parseLong(sharedBy));
		
		Properties prop = new Properties();
		prop.setProperty("\\#APPLICATIONNAME", productionApp.getApplicationName());
		// Builds a link of the form CREATORURL/appbuilder/<screen name>/<production link
		// name>/edit for the zcsandbox_deleted mail template.
		prop.setProperty("\\#PRODUCTIONAPPURL", DataModelConstants.CREATORURL + "/appbuilder/" + zcuser.getScreenName() + "/" + productionApp.getApplicationLinkName() + "/edit");
		
		// The mail goes to the account super admin's address, and the subject names the production
		// app.
		DeveloperUtil.sendEmailNotification(DataModelConstants.MAILAPIEMAIL_KEY,
	                ZCAccountUsers.getInstance().getSuperAdminEmail(), null,
	                DataModelConstants.PRODUCT_NAME + " - Sandbox deleted in " + productionApp.getApplicationName(), zcuser.getScreenName(), "zcsandbox_deleted",prop);
	}
	
	/**
	 * This method is used to create a sandbox environment for a production app.
	 * 
	 * @param app
	 * @param sharedBy
	 * @param loginUser
	 * @param request
	 * @param isOrg
	 * @throws Exception
	 */
	public static void createSandbox( ZCApplication app, String sharedBy, String loginUser, HttpServletRequest request, boolean isOrg ) throws Exception {
		
		// Does nothing if a Creating or Active row already exists for this production app, so
		// repeat requests during creation are ignored.
		if(!SandboxUtil.isSandboxExist(app.getApplicationId())){
			
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUser));

			// Names are cut to their first 40 characters before the suffix is added. A
			// 50-character name becomes 40 characters plus " - Sandbox", or 50 characters; a
			// 12-character name is kept whole.
			String sandboxAppName = app.getApplicationName().length() <= 40 ? (app.getApplicationName() + " - Sandbox") : (app.getApplicationName().substring(0, 40) + " - Sandbox");

			Row sandboxRow = new Row("Sandbox");
			sandboxRow.set("NAME", sandboxAppName);
			sandboxRow.set("DESCRIPTION", "Sandbox for "+app.getApplicationName());
			sandboxRow.set("APPLICATION_ID",app.getApplicationId());
			// The row first stores the production id as its sandbox id. Until
			// CreateSandboxForSchedule replaces it, getSandboxAppId and getProductionAppId both
			// return the production id for this app.
			sandboxRow.set("SANDBOX_APPLICATION_ID",app.getApplicationId());
			sandboxRow.set("STATUS", SANDBOX_STATUS_CREATING);
			sandboxRow.set("CREATED_BY", loginUserId);
			sandboxRow.set("CREATION_DATE", new java.sql.Timestamp(System.currentTimeMillis()));

			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(sandboxRow);
			// The Creating row is saved before any copy starts, which is what lets the guard at
			// the top reject a second call.
			ZohoCreatorUtil.getPersistence().update(dobj);
			EnvironmentUtil.createSandboxEnvironment(app.getApplicationId(), app.getApplicationName(), loginUserId);
			boolean isSchedule = true;
			// The rebrand value is read as a comma-separated list of host-name prefixes on which
			// the copy runs inline instead of being scheduled.
			String scheduleProxyServerNames = BusinessUtil.getRebrandValForKey("scheduleProxyServerNames");
			if(scheduleProxyServerNames != null)
			{
				List<String> names = Arrays.asList(scheduleProxyServerNames.split(","));
				String currentServername = request.getServerName();
				// Only the first label of the server name is compared; for example
				// "node1.example.com" is checked as "node1". When the key is set and the install
				// is not on-premise, the host must contain a dot, because indexOf returning -1
				// makes substring throw.
				if(!PropertiesUtil.ZCProperties.isOnPremiseVersion() && names.contains(currentServername.substring(0, currentServername.indexOf("."))))
				{
					isSchedule = false;
				}
			}
			if(!isSchedule)
			{
				LOGGER.log(Level.INFO, "Executing createSandbox without schedule in ::"+request.getServerName());
				LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
				// Runs the whole copy synchronously on the request thread, using the caller's
				// remote address as the IP.
				zcBean.CreateSandboxForSchedule(app.getApplicationId(), app.getApplicationLinkName(), app.getApplicationName(), sharedBy, request.getRemoteAddr(), loginUser, isOrg);
			}
			else
			{
				LOGGER.log(Level.INFO, "STARTING SCHEDULE TO CREATE SANDBOX::::");
				// The task is scheduled half a second from now. Every input is passed as a STRING,
				// so isOrg and the app id are turned into text here and must be parsed back by the
				// task.
				long execTime = System.currentTimeMillis() + 500;
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
				zcSystemSchedule.addScheduleInput("APPLINKNAME", "STRING", app.getApplicationLinkName());
				zcSystemSchedule.addScheduleInput("APPNAME", "STRING", app.getApplicationName());
				zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", sharedBy);
				zcSystemSchedule.addScheduleInput("IPADDRESS", "STRING", request.getRemoteAddr());
				zcSystemSchedule.addScheduleInput("LOGINUSER", "STRING", loginUser);
				zcSystemSchedule.addScheduleInput("ISORG", "STRING", String.valueOf(isOrg));
				zcSystemSchedule.addScheduleInput("APPID", "STRING", String.valueOf(app.getApplicationId()));
				// The transaction timeout is 30 * 60 = 1800.
				zcSystemSchedule.setTxnTimeOut(30 * 60);
				zcSystemSchedule.create("CreateSandboxTask", "com.zoho.creator.task.CreateSandboxTask", execTime);
			}
		}
	}
	
	/**
	 * Copies the production application into a sandbox application, sets up its hidden package and activates the sandbox.
	 */
	public static void CreateSandboxForSchedule(Long applicationId, String appLinkName, String applicationName, String sharedBy, String ipAddress, String loginUser, boolean isOrg) throws Exception
	{

		// Builds the same name as createSandbox does.
		String sandboxAppName = applicationName.length() <= 40 ? (applicationName + " - Sandbox") : (applicationName.substring(0, 40) + " - Sandbox");

		// The link name follows the same 40-character rule but uses the suffix "-sandbox"; for
		// example "orders" becomes "orders-sandbox".
		String sandboxAppLinkName = appLinkName.length() <= 40 ? (appLinkName + "-sandbox") : (appLinkName.substring(0, 40) + "-sandbox");

		// The copied app is owned by sharedBy. The returned DataObject holds the new
		// WebApplication row, whose id becomes the sandbox id used below.
		DataObject newAppDobj = PersistenceUtil.copyApplication(appLinkName, sandboxAppName, sharedBy, null, sharedBy, new CreatorRequest(ipAddress, loginUser),PopulateData.ActionContext.SANDBOX_CREATION);
		
		Row newappRow = newAppDobj.getRow("WebApplication");
		// The name is read back from the copied row and used later for the org user entry and the
		// notification mail.
		String appName = (String)newappRow.get("APPLICATION_NAME");
		
		ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
		Long loginUserId=zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginUser));
		// For org accounts, the copy gets default teams and roles, and the login user is added as
		// a Manager with the Administrator role and made the app owner.
		if(isOrg)
		{
			Long appId = (Long) newappRow.get("APPLICATION_ID");
			OrgUtil.populateDefaultTeamsAndRoles(appId , loginUserId);
			OrgUtil.addAppUser(loginUserId,appId,appName,"Manager","Administrator","Active");
			OrgUtil.addOrUpdateOrgAppOwner(appId,loginUserId);
		}
		// Looks for any other app that already uses the sandbox link name. The new copy is
		// excluded by its id, and Range(0,1) fetches at most one row because only existence
		// matters.
		SelectQuery selQuery=new SelectQueryImpl(new Table("WebApplication"));
		selQuery.addSelectColumn(new Column(null, "*"));
		selQuery.setCriteria( ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), newappRow.get("APPLICATION_ID"), QueryConstants.NOT_EQUAL).and( new Criteria( new Column("WebApplication", "LINK_NAME"), sandboxAppLinkName, QueryConstants.EQUAL ) ) );
		selQuery.setRange(new Range(0,1));
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
		if( !dobj.isEmpty() ) {
			// This check runs after the copy and org setup, so those writes have already been made
			// when the exception is thrown.
			throw new Exception("App with the same name already exists");
		}
		
		
		// This marks the copy with APP_TYPE 6 and gives it the sandbox link name, which it did not
		// have after copyApplication.
		UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
		updQry.setCriteria( new Criteria( new Column("WebApplication", "APPLICATION_ID"), newappRow.get("APPLICATION_ID"), QueryConstants.EQUAL ) );
		updQry.setUpdateColumn( "APP_TYPE", 6 );
		updQry.setUpdateColumn( "LINK_NAME", sandboxAppLinkName );
		ZohoCreatorUtil.getPersistence().update( updQry );
		
		// Locks the production app, the same state that changeSandboxStatus sets for Active.
		UpdateQuery updQry2 = new UpdateQueryImpl("WebApplication");
		updQry2.setCriteria( new Criteria( new Column("WebApplication", "APPLICATION_ID"), applicationId, QueryConstants.EQUAL ) );
		updQry2.setUpdateColumn( "STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue() );
		ZohoCreatorUtil.getPersistence().update( updQry2 );
		
		DataObject dobj1 = DataAccess.constructDataObject();
		Long sandboxAppId = (Long)newappRow.get("APPLICATION_ID");
		// The hidden package is VERSION_MANAGED and is tied to the sandbox app id, which is how
		// getSandboxPackageId and isDeleteAllowed find it later.
		Long packageId = PackageUtil.createPackage(applicationName + " Package", PackageConstants.PackageType.VERSION_MANAGED.getIntValue(), 1, "Hidden Package for Sandbox", loginUserId,"Active",
				(Long)newappRow.get("APPLICATION_ID"));
		ZCApplication zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(sandboxAppId);
		JSONObject patchJson = PackageUtil.getAppMetaInfo(zcapp,true);
		PackageUtil.addComponentsToPackage(packageId,patchJson, sandboxAppId,loginUserId);
		// The application metadata is loaded again after components are added to the package, so
		// the version is built from the refreshed object.
		zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(sandboxAppId);
		// Creates version "0.0"; the Installed_Packages row below reads its id back by that same
		// label.
		PackageUtil.createVersionForSchedule(patchJson,zcapp,packageId,"0.0",sharedBy,loginUserId,"Initial Version","Initial version for Development");
		
		ZCPackage zcpackage = (ZCPackage)MetaManagerBeanImpl.getInstance().getPackage(packageId);
		
		// This row records the package as installed on the production app. deleteSandbox removes
		// it by the same production id and developer account.
		Row installedPackageRow = new Row("Installed_Packages");
		installedPackageRow.set("APPLICATION_ID", applicationId);
		installedPackageRow.set("DEVELOPER_ACCOUNT", sharedBy);
		installedPackageRow.set("INSTALLED_BY", loginUserId);
		installedPackageRow.set("PACKAGE_ID", packageId);
		installedPackageRow.set("PACKAGE_VERSION_ID", zcpackage.getPackageVersionEntity("0.0").getPackageVersionId());
		installedPackageRow.set("INSTALLED_TIME", new java.sql.Timestamp(System.currentTimeMillis()));
		dobj1.addRow(installedPackageRow);
		ZohoCreatorUtil.getPersistence().update(dobj1);
		
		ZCUsers zcuser = (ZCUsers) PublicUserMetaManagerBeanImpl.getInstance()
		.getZCUsersByZuid(Long.parseLong(sharedBy));
		
		Properties prop = new Properties();
		prop.setProperty("\\#APPLICATIONNAME", appName);
		// The link is built from the production link name appLinkName under /appbuilder/sandbox/.
		prop.setProperty("\\#SANDBOXURL", DataModelConstants.CREATORURL + "/appbuilder/sandbox/" + zcuser.getScreenName() + "/" + appLinkName + "/edit");
		DeveloperUtil.sendEmailNotification(DataModelConstants.MAILAPIEMAIL_KEY,
                ZCAccountUsers.getInstance().getSuperAdminEmail(), null,
                "Sandbox created for your application " + appName, zcuser.getScreenName(), "zcsandbox_created",prop);
		
		BusinessUtil.updateAppBetaFeatureForSandBox(applicationId,sandboxAppId,Long.parseLong(sharedBy));
		
		UpdateQuery sandboxUpdQry = new UpdateQueryImpl("Sandbox");
		// The row written by createSandbox is matched by the production application id.
		sandboxUpdQry.setCriteria( ZCCriteria.get(new Column("Sandbox", "APPLICATION_ID"), applicationId, QueryConstants.EQUAL ));
		// Replaces the placeholder production id with the real sandbox id and sets the status to
		// Active. Only after this do isSandboxActive and getProductionAppId resolve the sandbox
		// id.
		sandboxUpdQry.setUpdateColumn("SANDBOX_APPLICATION_ID", (Long) newappRow.get("APPLICATION_ID"));
		sandboxUpdQry.setUpdateColumn( "STATUS", SANDBOX_STATUS_ACTIVE );
		ZohoCreatorUtil.getPersistence().update( sandboxUpdQry );
		
		// The environment success update runs last, after the Sandbox row is already Active.
		EnvironmentUtil.sandboxCreationSuccessUpdate(sandboxAppId , applicationId , applicationName , loginUserId);
	}
	
	/** 
	 * This method checks if a component can be deleted or not for a sandbox application.
	 * 
	 * @param componentId
	 * @param componentType
	 * @param appLinkName
	 * @return
	 * @throws MissingMetaObjectException, Exception
	 */
	public static boolean isDeleteAllowed(Long componentId, Integer componentType, String appLinkName) throws MissingMetaObjectException, Exception {

		// The app is resolved by link name, and its unique component entry is found by component
		// id and type.
		ZCApplication app = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication( appLinkName );
		ZCUniqueComponents zcuniqueComponents = (ZCUniqueComponents)MetaManagerBeanImpl.getInstance().getUniqueComponents(app.getApplicationId());
		Unique_Components unique_comp = zcuniqueComponents.getUniqueComponentsEntity(componentId, componentType);
		
		// Looks up the package by this app's id, so appLinkName should name the sandbox app that
		// owns the hidden package.
		Long packageId = getSandboxPackageId(app.getApplicationId());
		
		ZCPackage pkg = (ZCPackage) MetaManagerBeanImpl.getInstance().getPackage( packageId );
		// Maps the unique component to its entry in the package so that its package status can be
		// read.
		Long packageComponentId = pkg.getPackageComponentId(unique_comp.getUniqueComponentId());
		Package_Components package_component = pkg.getPackageComponentsEntity(packageComponentId, true);
		// Returns true only for the ADDED status; every other status returns false.
		if(PackageConstants.PackageComponentStatus.ADDED.getStringValue().equals(package_component.getStatus())){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * This method checks if a form can be deleted or not for a sandbox application.
	 * 
	 * @param componentId
	 * @return
	 * @throws Exception
	 */
	public static boolean isFormDeleteAllowed(Long componentId) throws Exception {
		
		return false;
	}
	
	/**
	 * This method gets package id for a sandbox application.
	 * 
	 * @param sandboxAppId
	 * @return
	 * @throws DataAccessException
	 */
	public static Long getSandboxPackageId(Long sandboxAppId) throws DataAccessException {
		
		// Matches packages of type VERSION_MANAGED or SERVICE owned by the given app id. The
		// hidden package created in CreateSandboxForSchedule is of the first type.
		Criteria criteria = new Criteria(new Column("Packages", "APPLICATION_ID"), sandboxAppId,	QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Packages","TYPE"),new int[]{PackageConstants.PackageType.VERSION_MANAGED.getIntValue(),PackageConstants.PackageType.SERVICE.getIntValue()}, QueryConstants.IN));
		DataObject sandboxPackageDO =  ZohoCreatorUtil.getCachedPer().get("Packages", criteria);	
		Row packageRow = sandboxPackageDO.getRow("Packages");
		// Returns null when the app has no package of either type.
		if(packageRow != null){
			return  (Long) packageRow.get("PACKAGE_ID");
		}
		return null;
	}
	
	/**
	 * This method gets application link name based on application id.
	 * 
	 * @param appId
	 * @return
	 * @throws DataAccessException
	 */
	public static String getAppLinkName(Long appId) throws DataAccessException {
		
		DataObject applicationDO = ZohoCreatorUtil.getCachedPer().get("WebApplication", 
				 new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL) );
		
		Row appRow = applicationDO.getRow("WebApplication");
		if(appRow != null){
			return (String) appRow.get("LINK_NAME");
		}
		// Returns an empty string rather than null when no application has this id.
		return "";	
	}
	
	/**
	 * This method checks if a sandbox is active or not for a sandbox application.
	 * 
	 * @param sandboxAppId
	 * @return
	 * @throws DataAccessException
	 */
	public static boolean isSandboxActive(Long sandboxAppId) throws DataAccessException {
		
		// Matches on SANDBOX_APPLICATION_ID. While the row is still Creating it holds the
		// production id there with status Creating, so the result is false in that phase too.
		DataObject sandboxDO =  ZohoCreatorUtil.getCachedPer().get("Sandbox", 
				 new Criteria(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), sandboxAppId, QueryConstants.EQUAL));
		
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		if(sandboxRow != null){
			// The STATUS column is assumed to be non-null whenever a row is found, since its value
			// is cast and compared directly.
			return ((String) sandboxRow.get("STATUS")).equals(SANDBOX_STATUS_ACTIVE);
		}
		return false;
	}
	
	/**
	 * This method checks if a sandbox exists based on production app id.
	 * 
	 * @param productionAppId
	 * @return
	 * @throws DataAccessException
	 */
	public static boolean isSandboxExist(Long productionAppId) throws DataAccessException {
		
		DataObject sandboxDO =  ZohoCreatorUtil.getCachedPer().get("Sandbox", 
				 new Criteria(new Column("Sandbox", "APPLICATION_ID"), productionAppId, QueryConstants.EQUAL));
		
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		if(sandboxRow != null){
			// Only Creating and Active count as existing; a row with any other status is reported
			// as false, so createSandbox would insert another row.
			boolean isSandboxExist = ((String) sandboxRow.get("STATUS")).equals(SANDBOX_STATUS_CREATING) || ((String) sandboxRow.get("STATUS")).equals(SANDBOX_STATUS_ACTIVE);
			return isSandboxExist;
		}
		return false;
	}
	
	/**
	 * This method gets production app id based on sandbox app id.
	 * 
	 * @param sandboxAppId
	 * @return
	 * @throws DataAccessException
	 */
	public static Long getProductionAppId(Long sandboxAppId) throws DataAccessException {
		
		// Does the reverse of getSandboxAppId. During the Creating phase, passing the production
		// id returns that same id.
		DataObject sandboxDO =  ZohoCreatorUtil.getCachedPer().get("Sandbox", 
				 new Criteria(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), sandboxAppId, QueryConstants.EQUAL));
		
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		if(sandboxRow != null){
			return (Long) sandboxRow.get("APPLICATION_ID");
		}
		return null;
	}
	
	/**
	 * This method gets app id based on sandbox app id and services type.
	 * 
	 * @param sandboxAppId, type
	 * @return
	 * @throws DataAccessException
	 */
	public static Long getAppId(Long sandboxAppId, ServiceCreatorUtils.ServiceType type) throws DataAccessException {
		
		// This also filters on the Sandbox TYPE column, using the service type's value, so a row
		// of another type with the same sandbox id is not returned.
		Criteria criteria = ZCCriteria.get(new Column("Sandbox", "TYPE"), type.getValue(), QueryConstants.EQUAL);
		criteria = criteria.and(ZCCriteria.get(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), sandboxAppId, QueryConstants.EQUAL));
		DataObject sandboxDO =  ZohoCreatorUtil.getCachedPer().get("Sandbox", criteria);
		
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		if(sandboxRow != null){
			return (Long) sandboxRow.get("APPLICATION_ID");
		}
		return null;
	}
	
	/**
	 * This method gets sandbox row based on sandbox app id.
	 * 
	 * @param sandboxAppId
	 * @return
	 * @throws DataAccessException
	 */
	public static Row getSandboxRow(Long sandboxAppId) throws DataAccessException {
		
		DataObject sandboxDO =  ZohoCreatorUtil.getCachedPer().get("Sandbox", 
				 new Criteria(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), sandboxAppId, QueryConstants.EQUAL));
		
		// Returns null when no Sandbox row has this sandbox id.
		return sandboxDO.getRow("Sandbox");
	}
	
	/**
	 * This method gets sandbox app id based on production app id.
	 * 
	 * @param productionAppId
	 * @return
	 * @throws DataAccessException
	 */
	public static Long getSandboxAppId(Long productionAppId) throws DataAccessException {
		
		DataObject sandboxDO =  ZohoCreatorUtil.getCachedPer().get("Sandbox", 
				 new Criteria(new Column("Sandbox", "APPLICATION_ID"), productionAppId, QueryConstants.EQUAL));
		
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		if(sandboxRow != null){
			// Returns the real sandbox id only after CreateSandboxForSchedule finishes; before
			// that it returns the production id placeholder.
			return (Long) sandboxRow.get("SANDBOX_APPLICATION_ID");
		}
		return null;
	}
	
	/** 
	 * This method is used to unlock an application.
	 * @param applicationId
	 * @throws DataAccessException
	 */
	public static void unLockApplication(Long applicationId) throws DataAccessException
	{
		// Makes the same WebApplication update as the last step of deleteSandbox but leaves the
		// Sandbox row alone.
		UpdateQuery updQry2 = new UpdateQueryImpl("WebApplication");
		updQry2.setCriteria( new Criteria( new Column("WebApplication", "APPLICATION_ID"), applicationId, QueryConstants.EQUAL ) );
		updQry2.setUpdateColumn( "STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue() );
		ZohoCreatorUtil.getPersistence().update( updQry2 );
	}
	
	/**
	 * This method is used to check if the scope has atleast one sandbox
	 * @param scopeId
	 * @return
	 */
	public static boolean hasSandboxApp(String scopeId)
	{
		boolean hasSandboxApp = false;
		try
		{
			// Queries the persistence of the given scope. A row of any status counts, and
			// Range(0,1) fetches a single SANDBOX_ID because only existence matters.
			SelectQuery selQuery = new SelectQueryImpl(new Table("Sandbox"));
			selQuery.addSelectColumn(Column.getColumn("Sandbox", "SANDBOX_ID"));
			selQuery.setRange(new Range(0, 1));
			DataObject dobj = ZohoCreatorUtil.getPersistence(scopeId).get(selQuery);
			if( !dobj.isEmpty() ) {
				hasSandboxApp = true;
			}
		}
		catch(Exception e)
		{
			// Errors are logged and reported as false, so callers cannot tell a failure apart from
			// having no sandbox.
			LOGGER.log(Level.SEVERE, "Error checking hasSandboxApp", e);
		}
		return hasSandboxApp;
	}
	
	/**
	 * This method is used to get all applications having an active sandbox
	 * @param scopeId
	 * @return
	 */
	public static List<Map<String, String>> getAppsHavingSandbox(String scopeId)
	{
	    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try
		{
		    SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
			selQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
			selQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));
			selQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_NAME"));
			// The inner join on APPLICATION_ID matches Sandbox rows by production id, so the list
			// holds production apps whose sandbox is Active, not the sandbox apps themselves.
			Criteria criteria = new Criteria(new Column("Sandbox", "STATUS"), "Active", QueryConstants.EQUAL);
			selQuery.setCriteria(criteria);
			selQuery.addJoin(new Join("WebApplication", "Sandbox", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN));
			DataObject dobj = ZohoCreatorUtil.getPersistence(scopeId).get(selQuery);
			if( !dobj.isEmpty() ) {
			    Iterator<Row> webAppRows = dobj.getRows("WebApplication");
			    while(webAppRows.hasNext())
			    {
			        HashMap<String, String> appMap = new HashMap<String, String>();
			        Row appRow = webAppRows.next();
			        // Values are HTML-encoded here, so callers must not encode them again.
			        appMap.put("LINK_NAME", IAMEncoder.encodeHTML(appRow.get("LINK_NAME").toString()));
			        appMap.put("APPLICATION_NAME", IAMEncoder.encodeHTML(appRow.get("APPLICATION_NAME").toString()));
			        list.add(appMap);
			    }
			}
		}
		catch(Exception e)
		{
			// On error the list collected so far, which may be empty, is returned.
			LOGGER.log(Level.SEVERE, "Error getting applications having sandbox", e);
		}
		return list;
	}
	
	/**
	 * This method creates a new application and registers it as the sandbox application of the production application.
	 * 
	 * @param prodAppId
	 * @param prodAppName
	 * @param prodAppLinkName
	 * @param loginUserZuid
	 * @param sharedBy
	 * @return
	 * @throws Exception
	 */
	public static Long createNewSandbox( Long prodAppId, String prodAppName, String prodAppLinkName, String loginUserZuid, String sharedBy ) throws Exception {
		
		// Uses "-Sandbox" with no spaces, unlike the " - Sandbox" used by createSandbox. A
		// 45-character name becomes 40 characters plus "-Sandbox", or 48 characters.
		String ideAppName = prodAppName.length() <= 40 ? prodAppName + "-Sandbox" : prodAppName.substring(0, 40) + "-Sandbox";
		// A blank application is created, not a copy of production. The result map's "DataObject"
		// entry holds the new WebApplication row.
		DataObject ideAppDobj = (DataObject) AppCreatorUtil.createApplication( AppCreatorUtil.createLayout(), ideAppName, "", loginUserZuid, null, false, "dd-MMM-yyyy", sharedBy, DataModelConstants.DEFAULTTIMEZONE, null, null ).get("DataObject");
		Long ideAppId =  ((Long) ideAppDobj.getRow("WebApplication").get("APPLICATION_ID") ).longValue();
		String ideAppLinkName = (String) ideAppDobj.getRow("WebApplication").get("LINK_NAME");
		
		// The bean is looked up under "ZohoCreatorBeanST" for the sharedBy account and is used
		// only to turn the login zuid into a user id.
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		
		Long loginUserId =  zohoCreatorBean.getUserIdFromZuid(Long.parseLong(loginUserZuid));
		// Org teams, the admin user and the owner are always set up here, while
		// CreateSandboxForSchedule does this only when isOrg is true.
		OrgUtil.populateDefaultTeamsAndRoles(ideAppId, loginUserId);
		OrgUtil.addAppUser(loginUserId, ideAppId, ideAppName, "Manager", "Administrator", "Active");
		OrgUtil.addOrUpdateOrgAppOwner(ideAppId, loginUserId);
		
		UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
        updQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), ideAppId, QueryConstants.EQUAL ));
        // Sets the same APP_TYPE as the scheduled path, but keeps the link name that
        // createApplication assigned.
        updQry.setUpdateColumn( "APP_TYPE", 6 );
        ZohoCreatorUtil.getPersistence().update( updQry );
        
        UpdateQuery updQry2 = new UpdateQueryImpl("WebApplication");
        updQry2.setCriteria( ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), prodAppId, QueryConstants.EQUAL ) );
        // The production app is locked before the Sandbox row exists.
        updQry2.setUpdateColumn( "STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue() );
        ZohoCreatorUtil.getPersistence().update( updQry2 );
        
        BusinessUtil.updateAppBetaFeatureForSandBox(prodAppId,ideAppId,Long.parseLong(sharedBy));
        
        // The row is written as Active with the real sandbox id, skipping the Creating phase. No
        // hidden package or Installed_Packages row is created on this path.
        Row sandboxRow = new Row("Sandbox");
        sandboxRow.set("NAME", ideAppName);
        sandboxRow.set("DESCRIPTION", "Sandbox for "+prodAppName);
        sandboxRow.set("APPLICATION_ID",prodAppId);
        sandboxRow.set("SANDBOX_APPLICATION_ID",ideAppId);
        sandboxRow.set("STATUS","Active");
        sandboxRow.set("CREATED_BY",loginUserId);
        sandboxRow.set("CREATION_DATE", new java.sql.Timestamp(System.currentTimeMillis()));
        
        DataObject dobj1 = DataAccess.constructDataObject();
        dobj1.addRow(sandboxRow);
        ZohoCreatorUtil.getPersistence().update(dobj1);
        return ideAppId;
		
	}

}
