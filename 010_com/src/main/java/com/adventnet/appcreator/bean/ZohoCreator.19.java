package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PublishDetails;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * Implements ZohoCreatorBean over the current account from MetaManagerBeanImpl. Package, patch,
 * sandbox and install work is mostly handed to PackageUtil, SandboxUtil and PatchProcessor.
 */
public class ZohoCreator implements Initializable, ZohoCreatorBean
{

	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());


	@Override
	public Long getPackageComponentVersionIdfromPackageComponentIdAndStatus(Long packageComponentId, String status) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Component_Versions"));
		selectQuery.addSelectColumn(Column.getColumn("Package_Component_Versions","PACKAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Package_Component_Versions", "PACKAGE_VERSION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Package_Component_Versions", "STATUS"));
		Criteria crit = ZCCriteria.get(new Column("Package_Component_Versions", "STATUS"), status , 0)
			.and(ZCCriteria.get(new Column("Package_Component_Versions","PACKAGE_COMPONENT_ID"),packageComponentId, 0));
		selectQuery.setCriteria(crit);
		
		DataObject dobj = DataAccess.get(selectQuery);
		// Returns null when no row matches both the status and the component id. When several
		// match, getRow gives the first.
		Row statusRow = dobj.getRow("Package_Component_Versions");
		Long packageVersionId = null;
		if(statusRow != null) {
			packageVersionId = (Long) statusRow.get("PACKAGE_VERSION_ID");
		}
		return packageVersionId;
	}

	@Override
	public Long getRefPackageReferenceEntityfromPackageComponentId(Long pkgComponentId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Reference"));
		selectQuery.addSelectColumn(Column.getColumn("Package_Reference","PACKAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Package_Reference", "REF_PACKAGE_COMPONENT_ID"));
		Criteria crit = ZCCriteria.get(new Column("Package_Reference", "PACKAGE_COMPONENT_ID"), pkgComponentId, 0);
		selectQuery.setCriteria(crit);
		DataObject dobj = DataAccess.get(selectQuery);
		Row statusRow = dobj.getRow("Package_Reference");
		// Takes the reference from the first Package_Reference row for the component.
		Long refPackageComponentId = (Long) statusRow.get("REF_PACKAGE_COMPONENT_ID");
		return refPackageComponentId;
	}

	@Override
	public void updatePatch(Long patchId, Long zuid, String status) throws MissingMetaObjectException, DataAccessException, Exception
	{
		// Passing null as the log means this overload also overwrites LOG with null.
		updatePatch(patchId,zuid,status,null);
	}
	@Override
	public void updatePatch(Long patchId, Long zuid, String status,String log) throws MissingMetaObjectException, DataAccessException, Exception
	{
		MetaManagerBeanImpl.getInstance().getAccount();
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
		UpdateQuery updateQuery = new UpdateQueryImpl("Patch");
		updateQuery.setCriteria(new Criteria(new Column("Patch", "PATCH_ID"), patchId, 0));
		updateQuery.setUpdateColumn("STATUS", (Object)status);
		updateQuery.setUpdateColumn("DEPLOYED_BY", (Object)loginUserId);
		// Every call stamps DEPLOYED_BY and DEPLOYED_DATE, whatever the new status is.
		updateQuery.setUpdateColumn("DEPLOYED_DATE", (Object)new Timestamp(System.currentTimeMillis()));
		updateQuery.setUpdateColumn("LOG", (Object)log);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

	@Override
	public Long createPatch(Long loginUserId, Long clientApplicationId, String clientApplicationName, Long versionId, String description, Long clientSpaceId) throws Exception {
		return PackageUtil.createPatch(loginUserId, clientApplicationId, clientApplicationName, versionId, description, clientSpaceId);
	}

	@Override
	public void createUpdate(Long applicationId, Long developerAccount, Long patchId, Long packageId) throws DataAccessException {
		// The row is new in the DataObject, so persisting it adds an Updates record rather than
		// changing one.
		Row updateRow = new Row("Updates");
		updateRow.set("APPLICATION_ID", applicationId);
		updateRow.set("DEVELOPER_ACCOUNT", developerAccount);
		updateRow.set("PATCH_ID", patchId);
		updateRow.set("PACKAGE_ID", packageId);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(updateRow);
		ZohoCreatorUtil.getPersistence().update(dobj);		
	}

	@Override
	public Map<String, String> getClientDetails() throws Exception
	{
		HashMap<String, String> clientDetails = new HashMap<String, String> ();
		// The screen name is looked up by the super admin's email. Both values go under the keys
		// clientEmail and clientName.
		String clientEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		clientDetails.put("clientEmail", clientEmail);
		clientDetails.put("clientName", ZCAccountUsers.getInstance().getScreenName(clientEmail));
		return clientDetails;
	}

	@Override
	public Long getClientInstalledPackageDetails(Long packageId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmb.getAccount();
		Iterator<Installed_Versions> installed_Versions = zcaccount.getInstalledVersions(packageId);
		Long versionid = null;
		// Only the first installed version from the iterator is used. Returns null when the
		// package has none.
		if(installed_Versions.hasNext()) {
			Installed_Versions InstalledVersions = installed_Versions.next();
			versionid = InstalledVersions.getPackageVersionId();
		}
		return versionid;
	}

	@Override
	public String getCRMConnectionDetails() throws Exception {
		// Returns an empty string when no CRM system connection exists or any exception occurs.
		// Errors are logged, not thrown.
		String authKey = "";
		try {
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCRM);
			authKey = systemConnection != null ? systemConnection.getAuthKey() : authKey;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception due to ::  ", ex);
		}
		return authKey;
	}

	@Override
	public Installed_Packages getInstalledPackage(Long packageId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmb.getAccount();
		// Returns null when the account has no installed packages, and otherwise whatever the
		// lookup by packageId yields.
		if(!zcaccount.getInstalledPackages().isEmpty()) {
			return (Installed_Packages) zcaccount.getInstalledPackages().get(packageId);
		}
		return null;
	}

	@Override
	public List<Long> getInstalledApplicationIdListFromPackageId(Long packageId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmb.getAccount();
		// Returns null, not an empty list, when nothing is installed, so callers must check for
		// null as the method below does.
		if(!zcaccount.getInstalledPackages().isEmpty()) {
			return zcaccount.getInstalledApplicationIdListFromPackageId(packageId);
		}
		return null;
	}

	@Override
	public List<WebApplication> getPublishedApplications(Long developerZuid) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmb.getAccount();
		List<WebApplication> developerAuthorisedApps = new ArrayList<WebApplication>();
		Long developerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid);
		// Keeps only production apps in which the user for developerZuid is a developer.
		for(WebApplication webapp : zcaccount.getProductionApps())
		{
			ZCAppResource resource = (mmb.getApplication((Long)webapp.getApplicationId())).getResource();
			if(resource.isDeveloper(developerUserId))
			{
				developerAuthorisedApps.add(webapp);
			}
		}
		return developerAuthorisedApps;
	}
    @Override
    public List<WebApplication> getPublishedApplications(Long developerZuid, Long packageId) throws Exception
    {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAccount zcaccount = mmb.getAccount();
            List<WebApplication> developerAuthorisedApps = new ArrayList<WebApplication>();
            ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid);
            List<Long> installedApplicationId = getInstalledApplicationIdListFromPackageId(packageId);
            // With no installed packages the result is an empty list.
            if(installedApplicationId != null) {
                for(WebApplication webapp : zcaccount.getProductionApps())
                {
                       mmb.getApplication((Long)webapp.getApplicationId()).getResource();
                       // Keeps production apps whose application id is among those installed from
                       // the package. Matching uses Long equality.
                       if(installedApplicationId.contains(webapp.getApplicationId()))
                       {
                            developerAuthorisedApps.add(webapp);
                       }
                }
            }
            return developerAuthorisedApps;
    }
	
	@Override
	public Map<String, Object> getApplicationDetails(Long appId) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcapp = mmb.getApplication(appId);
		Map<String, Object> appDetailsMap = new HashMap<String, Object>();
		appDetailsMap.put("appName", zcapp.getApplicationName());
		appDetailsMap.put("appLinkName", zcapp.getApplicationLinkName());
		DataObject appDetails = AppCreatorUtil.getApplicationDetails(appId);
		Row appRow = appDetails.getFirstRow("WebApplication");
		appDetailsMap.put("creationDate", appRow.get("CREATION_DATE"));
		return appDetailsMap;
	}

	@Override
	public Long createApplicationFromPackage(String applicationName, String description, String dateFormat,
			String sharedBy, String timeZone, Long loginUserZuid) throws Exception
	{
		long layoutId = (Long)AppCreatorUtil.createLayout();
		ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
		// The application is created under the super admin's zuid, not under loginUserZuid.
		// loginUserZuid only decides whether a developer profile is added below.
		String superAdminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid().toString();
		Hashtable<String, Object> returnHash = AppCreatorUtil.createApplication(layoutId, applicationName, description, superAdminZuid, null, true, dateFormat, sharedBy, timeZone, null, "Home");
		// sharedBy must parse as a long space id, or this throws NumberFormatException after the
		// application has already been created.
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(sharedBy));
		DataObject dobj = (DataObject) returnHash.get("DataObject");
		Long clientApplicationId = (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(clientApplicationId);
		// Only accounts that are not creator developer accounts get the app marked as managed.
		if(!zcuser.isCreatorDeveloperAccount())
		{
			PackageUtil.markManagedApp(zcapp, description);
		}
		// A new application comes with a default page. That page is deleted first, then the
		// application is reloaded and every page still listed is deleted too, so the created app
		// keeps no pages.
		if (returnHash.containsKey("Default_Page_ID")) //Code to delete the default page created for this application.
		{
			String linkName = (String) dobj.getRow("WebApplication").get("LINK_NAME");
			Long sectionId = (Long) returnHash.get("Default_Page_ID");
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(linkName);
			appBean.setOwnerZUID(zcaccount.getZohoSpaceId());
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			populatePageDetails.deletePage(appBean, sectionId, clientApplicationId);
			// Reloading is needed because the earlier zcapp was read before the deletion, and its
			// page list would still include the removed page.
			zcapp = MetaManagerBeanImpl.getInstance().getApplication(zcapp.getApplicationId());
			Iterator<Application_Page> sections = zcapp.getApplicationPage();
			while (sections.hasNext())
			{
				sectionId = sections.next().getPageId();
				populatePageDetails.deletePage(appBean, sectionId, clientApplicationId);
			}
		}
		// Teams, roles, the super admin's app user entry and org ownership are set up only for org
		// accounts that are not service creator client accounts. This runs before the developer
		// block, which looks up a role in the app resource.
		if (zcuser.getIsOrg() && !zcuser.isServiceCreatorClientAccount()) {
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(superAdminZuid));
			OrgUtil.populateDefaultTeamsAndRoles(clientApplicationId, loginUserId);
			
			OrgUtil.addAppUser(loginUserId, clientApplicationId, applicationName, "Manager", "Administrator", "Active");
			OrgUtil.addOrUpdateOrgAppOwner(clientApplicationId,loginUserId);
			
			//Creating and associating a developer profile with the developer if the user deploying the package is a member of the org.
			if(!loginUserZuid.equals(ZCAccountUsers.getInstance().getSuperAdminZuid()) && ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid) != null) {
				// Despite the name, this holds milliseconds since the epoch, and both datetime
				// columns get this same value.
				Long currentTimeSec = System.currentTimeMillis();
				Row profileRow = new Row("Profiles");
	            profileRow.set("APPLICATION_ID", clientApplicationId);
	            profileRow.set("NAME", "Developer");
	            profileRow.set("LINK_NAME", "Developer".toLowerCase());
	            profileRow.set("DESCRIPTION", "Developer Profile");
	            profileRow.set("CREATED_BY", loginUserId);
	            profileRow.set("MODIFIED_BY", loginUserId);
	            profileRow.set("TYPE",3);
	            profileRow.set("CREATED_DATETIME", currentTimeSec);
	            profileRow.set("MODIFIED_DATETIME", currentTimeSec);
	            DataObject dataObject = com.adventnet.persistence.DataAccess.constructDataObject();
	            dataObject.addRow(profileRow);
				ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getApplication(clientApplicationId).getResource();
				
				Row myAppUserRow = new Row("MyAppUsers");
	        	myAppUserRow.set("USER_ID",ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid ));
	        	myAppUserRow.set("APPLICATION_ID", clientApplicationId);
	        	myAppUserRow.set("STATUS", "Active");
	        	myAppUserRow.set("ROLE_ID",zcresource.getRoleId("CEO"));
	        	// PROFILE_ID is read from the profile row before anything is saved. Both rows go
	        	// into one DataObject and are written by a single update, so the app user row
	        	// points at the profile created with it.
	        	myAppUserRow.set("PROFILE_ID",profileRow.get("PROFILE_ID"));
	            dataObject.addRow(myAppUserRow);
				ZohoCreatorUtil.getPersistence().update(dataObject);
			}
		}
		return clientApplicationId;
	}

	@Override
	public void createSandbox(ZCApplication app, String sharedBy, String loginUser, HttpServletRequest request,boolean isOrg) throws Exception
	{
		SandboxUtil.createSandbox(app, sharedBy, loginUser, request, isOrg);
	}

	@Override
	public void createSandboxVersion(HttpServletRequest request, String appLinkName,Long developerSpaceId) throws Exception
	{
		// The sandbox version must be created first, because publishing needs its id.
		Long packageVersionId = PackageUtil.createSandboxVersion(request,appLinkName);
		PackageUtil.publishSandboxVersion(request, appLinkName,developerSpaceId, packageVersionId);
	}

	@Override
	public void sandboxPublishForSchedule(String sharedBy, String ipAddress, String version, ZCApplication zcapp, JSONObject patchJson, Long loginUserId, Long packageId, String packageVersionName, String packageVersionDescription,Long zuid) throws Exception
	{
		// The version is created from patchJson before publishing, and its id is passed on.
		// sharedBy must parse as a long.
		Long packageVersionId = PackageUtil.createVersionForSchedule(patchJson, zcapp, packageId, version, sharedBy, loginUserId, packageVersionName,packageVersionDescription);
		PackageUtil.publishSandboxVersionForSchedule(zcapp.getApplicationLinkName(),Long.parseLong(sharedBy), packageVersionId,zuid);
	}
	
	@Override
	public void CreateSandboxForSchedule(Long applicationId, String appLinkName, String applicationName, String sharedBy, String ipAddress, String loginUser, boolean isOrg) throws Exception
	{
		SandboxUtil.CreateSandboxForSchedule(applicationId, appLinkName, applicationName, sharedBy, ipAddress, loginUser, isOrg);
	}

	@Override
	public String publishPackage(HttpServletRequest request, Long clientSpaceId, Long packageId, Long versionId, Long developerZuid) throws Exception {
		return PackageUtil.publishPackage(request,clientSpaceId,packageId,versionId, developerZuid);
	}

	@Override
	public Long publishMarketPlacePackage(Long clientSpaceId,Long packageId, Long versionId, Long developerZuid, String ipAddress, Long loginUserZuid, Long patchId) throws Exception {
		return PackageUtil.platformInstall(clientSpaceId,packageId, versionId, developerZuid,"", ipAddress, loginUserZuid, patchId);
	}

	@Override
	public void installPackage(HttpServletRequest request,PublishDetails publishDetails) throws MissingMetaObjectException, DataAccessException, Exception {
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getClientApplicationId());
		PatchContext patchContext = new PatchContext(PackageConstants.Action.INSTALL);
		patchContext.setZCApplication(zcapp);
		// A normal install reuses the request's base context with the admin user switched to the
		// client space. A hidden install builds a fresh context whose login user comes from the
		// client zuid and whose shared-by id is the client space.
		if(!publishDetails.isHiddenInstall()){
			BaseContext baseContext = (BaseContext) CommonUtil.getBaseContextFromRequest(request);
			BaseContext.ZCUser adminUser = baseContext.new ZCUser(publishDetails.getClientSpaceId(), null, null);
			baseContext.setAdminUser(adminUser);
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);	
		}else {
			BaseContext baseContext = new BaseContext();
			BaseContext.ZCUser adminUser = baseContext.new ZCUser(publishDetails.getClientSpaceId(), null, null);
			baseContext.setAdminUser(adminUser);
			MetaManagerBeanImpl.getInstance().getAccount();
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(publishDetails.getClientZuid());
			baseContext.setLoginUserId(loginUserId);
			baseContext.setLoginUser(adminUser);
			baseContext.setSharedById(publishDetails.getClientSpaceId());
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);
		}
		patchContext.setHiddedInstall(publishDetails.isHiddenInstall());
		patchContext.setPatchId(publishDetails.getPatchId());
		patchContext.setVersionId(publishDetails.getVersionId());
		// The package id comes from the package entity held by the ZCPackage.
		patchContext.setPackageId(publishDetails.getZCPackage().getPackageEntity().getPackageId());
		patchContext.setPackageType(publishDetails.getPackageType());
		patchContext.setZCPackage(publishDetails.getZCPackage());
		patchContext.setDeveloperSpaceId(publishDetails.getDeveloperSpaceId());
		patchContext.setDeveloperApplication(publishDetails.getDeveloperApplication());
		patchContext.setZCUniqueComponents(publishDetails.getZCUniqueComponents());
		patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
		// The previous version is copied only when present, so the context keeps its own default
		// otherwise.
		if(publishDetails.getPreviousVersionId() != null) {
			patchContext.setPreviousVersionId(publishDetails.getPreviousVersionId());
		}
		
		PatchProcessor processor = new PatchProcessor(patchContext);
		// Runs only after every context field above is filled, since the processor reads them from
		// the context.
		processor.installFromClient();
	}
	

}
