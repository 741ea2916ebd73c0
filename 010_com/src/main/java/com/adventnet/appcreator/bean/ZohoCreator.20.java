package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.customapps.marketplace.handlers.MarketplaceHandlerFactory;
import com.zoho.creator.customapps.marketplace.handlers.MarketplaceSubscriptionHandler;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.impl.ZCAnalyticsTableImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PublishDetails;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * Bean behind ZohoCreatorBean. Package install and publish steps build a PatchContext and hand it
 * to PatchProcessor; the remaining methods pass straight through to MetaManagerBeanImpl,
 * PackageUtil or DeveloperUtil.
 */
public class ZohoCreator implements Initializable, ZohoCreatorBean
{

	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());
	/**
	 * Installs a package version into the client application named in publishDetails. If any step
	 * throws, columns already added are dropped and the reports entries are reverted before the
	 * exception is rethrown.
	 */
	public void installPlatformPackage(PublishDetails publishDetails,String ipAddress) throws MissingMetaObjectException, DataAccessException,  Exception
	{
		PatchContext patchContext=null;
		try
		{
			LiveUtil.checkC5AccountProperty.set(true);
			ZCApplication zcapp= MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getClientApplicationId());
			// Profiles install takes precedence over non-DS components install; when neither flag
			// is set, a full install is run.
			if(publishDetails.isProfilesInstall()){
				patchContext = new PatchContext(PackageConstants.Action.PROFILES_INSTALL);
			}else if(publishDetails.isNonDsComponentsInstall()){
				patchContext = new PatchContext(PackageConstants.Action.NONDSCOMPONENTS_INSTALL);			
			}else{
				patchContext = new PatchContext(PackageConstants.Action.INSTALL);
			}
			patchContext.setZCApplication(zcapp);

			Long clientZuid  = publishDetails.getClientZuid();
			String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(clientZuid);
			String loginUserEmailID = null;
			// clientZuid is a Long, so comparing it with 0 unboxes it; a null zuid throws here on
			// a platform server. A zero zuid takes the email from the super admin of the client
			// space instead of from the zuid.
			if(DataModelConstants.IS_PLATFORM_SERVER && clientZuid == 0){
				// The bean is looked up by name, keyed by the client space id, so the email
				// belongs to that space's super admin.
				ZohoCreatorBean zcBean = (ZohoCreatorBean)com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBean", publishDetails.getClientSpaceId().toString());
				loginUserEmailID = zcBean.getSuperAdminEmail();
			}
			else{
				loginUserEmailID = AppCreatorUtil.getEmailFromZuid(clientZuid);
			}
			BaseContext baseContext = new BaseContext();

			// The same user first serves as both admin and login user; the admin is replaced
			// further down.
			BaseContext.ZCUser loginUser = baseContext.new ZCUser(clientZuid,loginUserDisp,loginUserEmailID);
			baseContext.setAdminUser(loginUser);
			baseContext.setLoginUser(loginUser);
			// On a platform server the context is always an org; otherwise the flag is read from
			// the users entry fetched with the client zuid as space id.
			if(DataModelConstants.IS_PLATFORM_SERVER){
				baseContext.setIsOrg(true);
			}
			else{
				ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(clientZuid);
				baseContext.setIsOrg(zcUsers.getIsOrg());
			}
			baseContext.setIsPortal(false);
			// The login user id depends on the email resolved above, including the super admin
			// email for zuid 0.
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmailID);
			baseContext.setLoginUserId(loginUserId);
			// Replaces the admin set earlier. The admin becomes the client space while the login
			// user stays the client user.
			BaseContext.ZCUser adminUser = baseContext.new ZCUser(publishDetails.getClientSpaceId(),null,null);
			baseContext.setAdminUser(adminUser);

			patchContext.setBaseContext(baseContext);

			patchContext.setPatchId(publishDetails.getPatchId());
			patchContext.setVersionId(publishDetails.getVersionId());
			patchContext.setPackageId(publishDetails.getZCPackage().getPackageEntity().getPackageId());
			patchContext.setPackageType(publishDetails.getPackageType());
			patchContext.setZCPackage(publishDetails.getZCPackage());
			patchContext.setDeveloperSpaceId(publishDetails.getDeveloperSpaceId());
			patchContext.setDeveloperZuid(publishDetails.getDeveloperZuid());
			patchContext.setDeveloperApplication(publishDetails.getDeveloperApplication());
			patchContext.setZCUniqueComponents(publishDetails.getZCUniqueComponents());
			patchContext.setIsPlatformClient(publishDetails.getIsPlatformClient());
			// Installs from here are always marked as developer packages, scheduled and logged.
			patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
			patchContext.setSchedule(true);
			patchContext.setIpAddress(ipAddress);
			patchContext.setLogNeeded(true);

			// The previous version is set only when there is one; otherwise the context keeps its
			// own default.
			if(publishDetails.getPreviousVersionId() != null){
				patchContext.setPreviousVersionId(publishDetails.getPreviousVersionId());
			}

			PatchProcessor processor = new PatchProcessor(patchContext);
			processor.installFromClient();

			// After a successful install, analytics reports that the patch marked for deletion are
			// removed, both remotely and from local tables.
			if(!patchContext.getreportsMarkedForDeletion().isEmpty()){
				MetaManagerBeanImpl.getInstance().getApplication(patchContext.getApplicationId());
				// Each report is handled in its own try, so one failure does not stop the rest or
				// roll back the install.
				for(ZCAnalyticsReport zcAnalyticsReport : patchContext.getreportsMarkedForDeletion()){
					LOGGER.log(Level.SEVERE,"DELETING MARKED ZOHO REPORTS --- {0,e}  {1}", new Object[] { zcAnalyticsReport.getReportLinkName() , zcAnalyticsReport.getReportId()});
					try{
						// The remote report is deleted before its Page_Component row, so a remote
						// failure leaves the local row in place.
						ReportsUtil.deleteReportFromZohoReports(patchContext.getZCApplication().getReportDBId(),zcAnalyticsReport.getZrReportId());
						Criteria delReportCrit = ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),zcAnalyticsReport.getReportId(), 0);
						ZohoCreatorUtil.getPersistenceLite().delete(delReportCrit);

						ZCAnalyticsTable analyticsTable = ZCAnalyticsTableImpl.getInstance(zcAnalyticsReport.getZcTableId());

						// Drop the backing table once no report uses it any more
						if(analyticsTable.getReportIds().isEmpty()){
							// Where the parent row lives depends on the view type. A Creator auto
							// view is a Page_Component row; anything else is a
							// ZCComp_Vs_ReportsTable mapping row.
							boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(analyticsTable.getZCParentPageCompId());
							Criteria delTableCrit = null;
							if(isCreatorAutoView){
								delTableCrit = ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),analyticsTable.getZCParentPageCompId(), 0);
							}
							else{
								delTableCrit = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID"), analyticsTable.getZCParentPageCompId(), 0);
							}

							// As with reports, the remote table goes first and the local row only
							// after it succeeds.
							ReportsUtil.deleteTableFromZohoReports(patchContext.getZCApplication().getReportDBId(), analyticsTable.getZRTableId());
							ZohoCreatorUtil.getPersistenceLite().delete(delTableCrit);
						}
					}
					catch(Exception e){
						// Only the link name is logged; the exception itself is neither logged nor
						// rethrown.
						LOGGER.log(Level.SEVERE, "Error occurred while deleting the marked zoho reports: {0}", zcAnalyticsReport.getReportLinkName());
					}
				}	

			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			// Cleanup runs before the rethrow so that a failed install does not leave added
			// columns or reports entries behind.
			PackageUtil.dropAddedColumns(patchContext);
			PackageUtil.revertZohoReportsEntry(patchContext);
			throw e;
		}
	}

	/**
	 * Installs the entire app data structure and writes the resulting client application id back
	 * into publishDetails, so callers can read it from there afterwards.
	 */
	public Long installEntireAppDS(PublishDetails publishDetails, String ipAddress)	throws MissingMetaObjectException, DataAccessException, Exception {

		PatchContext patchContext = new PatchContext(PackageConstants.Action.ENTIREAPPDSINSTALL);

		try{	

			patchContext.setZCPackage(publishDetails.getZCPackage());
			BaseContext baseContext = new BaseContext();
			// Admin is the client space and login is the login user zuid; neither carries a
			// display name or email.
			BaseContext.ZCUser adminUser = baseContext.new ZCUser(publishDetails.getClientSpaceId(),null,null);
			baseContext.setAdminUser(adminUser);
			baseContext.setLoginUser(baseContext.new ZCUser(publishDetails.getLoginUserZuid(),null,null));
			patchContext.setBaseContext(baseContext);

			patchContext.setDeveloperSpaceId(publishDetails.getDeveloperSpaceId());
			// Left unset when null, so the context keeps its default developer application.
			if(publishDetails.getDeveloperApplication() !=null){
				patchContext.setDeveloperApplication(publishDetails.getDeveloperApplication());
			}
			patchContext.setVersionId(publishDetails.getVersionId());
			patchContext.setPackageId(publishDetails.getZCPackage().getPackageEntity().getPackageId());
			patchContext.setPackageVersionDescription(publishDetails.getDescription());
			patchContext.setAutoLinkNameRequired(publishDetails.getAutoLinkNameRequired());
			patchContext.setIsDSCompatiblityUserAccepted(publishDetails.getisDSCompatiblityUserAccepted());
			patchContext.setPatchId(publishDetails.getPatchId());
			patchContext.setRequestType(publishDetails.getRequestType());
			PatchProcessor processor = new PatchProcessor(patchContext);
			processor.installEntireAppDs();
			publishDetails.setClientApplicationId(patchContext.getClientApplicationId());

			// Read back from the context after processing rather than taken from publishDetails.
			return patchContext.getPatchId();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error while installing entire app ds" ,e);
			throw e;
		}
	}

	/**
	 * Returns the id of the first version, in the order getPackageVersions yields them, whose
	 * status is one of the two marketplace statuses. Returns null when none matches.
	 */
	public Long getLatestPublishedVersionId(Long packageId) throws MissingMetaObjectException, DataAccessException, Exception
	{
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		Iterator<Package_Versions> packageVersions = (Iterator<Package_Versions>)zcpackage.getPackageVersions();
		Package_Versions packageVersion; 
		while(packageVersions.hasNext()){
			packageVersion = packageVersions.next();
			// Statuses are matched exactly and case-sensitively.
			if(packageVersion.getStatus().equals("Published to Marketplace") || packageVersion.getStatus().equals("Published to Marketplace C4")){
				return packageVersion.getPackageVersionId();
			}
		}
		return null; 
	}

	/**
	 * For an org, the user counts as a developer in any production app; the loop stops at the
	 * first match, and no apps means false. Otherwise only a MyUsers entry with role "3" counts,
	 * and a missing entry gives false.
	 */
	public boolean isDeveloper(Long developerZuid, boolean isOrg) throws Exception
	{
		boolean isDeveloper = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmb.getAccount();
		Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid);
		if(isOrg)
		{
			List<WebApplication> zcapps = zcaccount.getProductionApps();
			Iterator iterator = zcapps.iterator();

			while(iterator.hasNext())
			{
				WebApplication app = (WebApplication) iterator.next();
				ZCApplication zcapp = mmb.getApplication(app.getApplicationId());
				ZCAppResource resource = zcapp.getResource();

				if(resource.isDeveloper(userId))
				{
					isDeveloper = true;
					break;
				}
			}
		}

		else
		{
			MyUsers myuser = ZCAccountUsers.getInstance().getMyUserEntity(userId);

			if (myuser != null && myuser.getRole().equals("3")) {
				isDeveloper = true;
			} 
		}
		return isDeveloper;
	}

	/**
	 * Adds the currently logged-in user's email, not a value from the request, with role 8. The
	 * context's request comes from SecurityUtil, while the base context is built from the request
	 * parameter.
	 */
	public void addDeveloper(HttpServletRequest request) throws Exception {

		String developerEmail = AppCreatorUtil.getLoginUserEmail();
		UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
		mainContext.setRequest(SecurityUtil.getCurrentRequest());
		mainContext.setEmailIds(developerEmail);
		mainContext.setUserRole(8);
		UsersProcessor processor = new UsersProcessor(mainContext);
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		// Set before processing begins; processAddContext runs before process.
		mainContext.setBaseContext(baseContext);
		processor.processAddContext();
		processor.process();
	}

	public Long getOwnerZuid() throws DataAccessException,MissingMetaObjectException,Exception
	{
		return MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
	}

	public ZCUniqueComponents getUniqueComponents(Long applicationId) throws Exception{
		return MetaManagerBeanImpl.getInstance().getUniqueComponents(applicationId);
	}

	public ZCClientApplication getClientApplication(Long applicationId) throws Exception{
		return MetaManagerBeanImpl.getInstance().getClientApplication(applicationId);
	}	
	public Long platformPublish(HttpServletRequest request, Long packageId, JSONObject patchJson,Long loginUserZuid,String version,String sharedBy) throws Exception {
		return PackageUtil.platformPublish(request,packageId,patchJson,loginUserZuid,version,sharedBy);
	}
	public Long platformPublishFromSchedule(Long packageId, JSONObject patchJson,String version,String sharedBy,String clientSpaceId,Long clientApplicationID,String packageVersionName,String packageVersionDescription,String ipAddress,String clientApplicationName,Boolean isDScompatibilityUserOption,Boolean isAllComponentsSelected) throws Exception {
		return PackageUtil.platformPublishFromSchedule(packageId,patchJson,version,sharedBy,clientSpaceId,clientApplicationID,packageVersionName,packageVersionDescription,ipAddress,clientApplicationName,isDScompatibilityUserOption,isAllComponentsSelected);
	}
	public Long publishPackageFromSchedule(Long packageId,Long versionId,String sharedBy, String clientSpaceId,Long clientApplicationID,String packageVersionDescription,String ipAddress,String clientApplicationName,String sharedByDisp,boolean isDScompatibilityUserOption) throws Exception {
		return PackageUtil.publishPackageFromSchedule(packageId,versionId,sharedBy,clientSpaceId,clientApplicationID,packageVersionDescription,ipAddress,clientApplicationName, sharedByDisp, isDScompatibilityUserOption);
	}

	public void enablePackageTrial(Long packageId,Long sharedBy, Long clientSpaceId,String extension_UUID) throws Exception {
		PackageUtil.enablePackageTrial(packageId,sharedBy, clientSpaceId,extension_UUID);
	}

	public void invokeWorkAppRecordAddition(Long clientSpaceId, Long applicationId) throws Exception {
		PackageUtil.invokeWorkAppRecordAddition(clientSpaceId, applicationId);
	}
	public void disablePackageTrial(Long packageId, String extension_UUID) throws Exception {
		PackageUtil.disablePackageTrial(packageId, extension_UUID);
	}
	public void enablePackage(Long packageId) throws Exception {
		PackageUtil.enablePackage(packageId);
	}

	public void addExtensionSubscriptionInfo(String extension_UUID,String planName) throws Exception {
		DeveloperUtil.addExtensionSubscriptionInfo(extension_UUID,planName);
	}

	public void cancelExtensionSubscription(String extension_UUID,String planName) throws Exception {
		// The handler is picked by extension UUID and plan name, and cancel acts on that
		// subscription.
		MarketplaceSubscriptionHandler subscriptionHandler = MarketplaceHandlerFactory.getSubscriptionInstance(extension_UUID,planName);
		subscriptionHandler.cancel();
	}
	public String getEntireAppDsScript(String filePath) throws Exception{
		return PackageUtil.getEntireAppDsScript(filePath);
	}
	@Override
	public Set<Long> getDeveloperAppDeploymentPackageIds(Long applicationId) throws Exception {
		// Uses the v2 PackageUtil, not the one imported for the other package calls.
		Set<Long> deploymentPkgIds =  com.zoho.creator.packages.v2.util.PackageUtil.getPackageIdsForApp(applicationId);
		return deploymentPkgIds;	
	}


	public ZCApplication getZCApplication(Long applicationId) throws Exception { 
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId); 
	}

	public ZCDashboardApps getZCDashboardApps() throws Exception { 
		return MetaManagerBeanImpl.getInstance().getZCDashboardApps(); 
	}

	public ZCClientApplication getZCClientApplication(Long applicationId) throws Exception { 
		return MetaManagerBeanImpl.getInstance().getClientApplication(applicationId); 
	}

	public com.zoho.creator.metaobject.ZCApplication getApplication(String appLinkName) throws Exception { 
		return MetaManagerBeanImpl.getInstance().getApplication(appLinkName); 
	}
	public ZCAccount getAccount() throws Exception { 
		return MetaManagerBeanImpl.getInstance().getAccount(); 
	}
	public ZCFunctions getFunction(Long workflowId, boolean isLink) throws Exception { 
		return MetaManagerBeanImpl.getInstance().getFunction(workflowId,isLink); 
	}

	public com.zoho.creator.metaobject.instance.ZCForm getForm(Long formId) throws DataAccessException, MissingMetaObjectException, Exception { 
		// The cast throws ClassCastException if the returned form is not the instance ZCForm type.
		return (ZCForm)(MetaManagerBeanImpl.getInstance().getForm(formId)); 
	}

	public ZCFormField getFormField(Long formComponentId) throws DataAccessException, MissingMetaObjectException, Exception { 
		return (ZCFormField)(MetaManagerBeanImpl.getInstance().getFormField(formComponentId)); 
	}

	public ZCView getView(Long viewId) throws DataAccessException, MissingMetaObjectException, Exception { 
		return MetaManagerBeanImpl.getInstance().getView(viewId); 
	}

	public ZCFunctions getFunctionByAppID(Long appId) throws DataAccessException, Exception { 
		return MetaManagerBeanImpl.getInstance().getFunctionByAppID(appId); 
	}
	public Collection<ZCApplication> getApplications(List<Long> applicationIds) throws DataAccessException, Exception {
		return MetaManagerBeanImpl.getInstance().getApplications(applicationIds);
	}

	/**
	 * Resolves through the application, so a missing application fails before the resource is
	 * reached; the role and profile lookups below work the same way.
	 */
	public ZCAppResource getResource(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception { 
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource(); 
	}

	public Roles getRoles(Long applicationId, Long roleId) throws MissingMetaObjectException, DataAccessException, Exception { 
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getRoleEntity(roleId); 
	}

	public Profiles getProfiles(Long applicationId, Long profileId) throws MissingMetaObjectException, DataAccessException, Exception { 
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getProfileEntity(profileId); 
	}

	public com.zoho.creator.metaobject.ZCApplication getApplication(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception { 
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId); 
	}

	public ZCForm getFormFromLinkId(Long formLinkId) throws DataAccessException, MissingMetaObjectException, Exception { 
		return MetaManagerBeanImpl.getInstance().getFormFromLinkId(formLinkId); 
	}

	public ZCSharedForm getSharedForm(Long zuid, Long appId, Long formId) throws DataAccessException, MissingMetaObjectException, Exception {

		return MetaManagerBeanImpl.getInstance().getSharedForm(zuid, appId, formId); 
	}

	public ZCViewField getViewField(Long viewComponentId) throws DataAccessException, MissingMetaObjectException, Exception {

		return MetaManagerBeanImpl.getInstance().getViewField(viewComponentId); 
	}

	public ZCPackage getPackage(Long packageId) throws MissingMetaObjectException, DataAccessException, Exception {
		return MetaManagerBeanImpl.getInstance().getPackage(packageId);
	}

	public ZCShare getZCShare(Long applicationId) throws Exception {

		return MetaManagerBeanImpl.getInstance().getZCShare(applicationId);
	}

	public ZCSharedComponent getComponent(Long componentId, Boolean isForm) throws DataAccessException, Exception{

		return MetaManagerBeanImpl.getInstance().getComponent(componentId, isForm);
	}

	public ZCAnalyticsReport getReport(Long reportId) throws DataAccessException, MissingMetaObjectException, Exception{

		return MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId);
	}

	public ZCRecordTemplate getTemplate(Long templateId) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getTemplate(templateId);
	}
}
