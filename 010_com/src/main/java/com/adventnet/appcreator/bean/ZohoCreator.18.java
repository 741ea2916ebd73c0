package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PublishDetails;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.sales.Lead;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Bean that sets up the account, user, screen name and space records for a signup, and forwards
 * feature, backup and package calls to their utilities.
 */
public class ZohoCreator implements Initializable, ZohoCreatorBean {

	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());

	/**
	 * Same as the full variant with isNewPersonal false, so a personal space created through here
	 * gets type 4.
	 */
	@Override
	public void handleSignupUserDbStuff(String spaceZid, String spaceOwnerScreenName,CreatorUser loginUser, String loginUserScreenName, boolean isExternal, boolean isOrg) throws Exception {    

		handleSignupUserDbStuff(spaceZid, spaceOwnerScreenName, loginUser, loginUserScreenName, isExternal, isOrg, false);
	}
	/**
	 * Sets up the DB records for a signing-up user and their space, either an org or a personal
	 * space. Rows are built in memory first and written at the end.
	 */
	@Override
	public void handleSignupUserDbStuff(String spaceZid, String spaceOwnerScreenName, CreatorUser loginUser, String loginUserScreenName, boolean isExternal, boolean isOrg, boolean isNewPersonal) throws Exception {		
		String loginUserZuid = ""+loginUser.getZuid();
		String emailId = loginUser.getPrimaryEmail();
		LOGGER.log(Level.SEVERE, "handleSignupUserDbStuff Code Check");

		// A screen name that is an email address is replaced by the numeric zuid, so an email
		// never ends up in USER_NAME or the screen name tables.
		if(Validation.isValidEmailAddress(loginUserScreenName)){
			loginUserScreenName = loginUserZuid;
		}
		// With no space zid, the login user's own zuid is used as the space. Any non-numeric value
		// makes the parseLong below throw before anything is written.
		if(spaceZid == null){
			spaceZid = loginUserZuid;
		}
		Long spaceZidLong = Long.parseLong(spaceZid);
		// This order matters. An org with no owner name gets the login screen name plus "-org",
		// for example "jdoe" becomes "jdoe-org". The plain fallback below applies only when that
		// did not happen.
		if(isOrg && spaceOwnerScreenName==null){
			spaceOwnerScreenName = loginUserScreenName+"-org";
		}
		if(spaceOwnerScreenName == null){
			spaceOwnerScreenName = loginUserScreenName;
		}
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
		Long zcaidSurrogateKey = pmmb.getZCAccountID();
		com.adventnet.persistence.Row zcAccountsRow = null;
		com.adventnet.persistence.Row userRegistryRow = null;
		DataObject myUserDO = DataAccess.constructDataObject();
		SelectQuery zcAccountQuery = new SelectQueryImpl(new Table("ZC_Account"));
		zcAccountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		DataObject zcaccountDobj = AppCreatorUtil.getPersistence().get(zcAccountQuery);
		// An existing ZC_Account row is reused. Otherwise a new one goes into myUserDO, so it is
		// saved together with the user row.
		if(zcaccountDobj != null && !zcaccountDobj.isEmpty()){
			zcAccountsRow = zcaccountDobj.getFirstRow("ZC_Account");
		}else{
			zcAccountsRow = new com.adventnet.persistence.Row("ZC_Account");
			myUserDO.addRow(zcAccountsRow);
		}

		SelectQuery userRegistryQuery = new SelectQueryImpl(new Table("User_Registry"));
		userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
		userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"),"Account Users", 0));
		DataObject registryDobj = AppCreatorUtil.getReadPersistence().get(userRegistryQuery);
		if(registryDobj != null && !registryDobj.isEmpty()){
			userRegistryRow = registryDobj.getFirstRow("User_Registry");
		}else{
			userRegistryRow = new com.adventnet.persistence.Row("User_Registry");
			// A new registry row points at the account row, which may itself be new in this same
			// DataObject.
			userRegistryRow.set("ZC_ACCOUNT_ID", zcAccountsRow.get("ZC_ACCOUNT_ID"));
			userRegistryRow.set("TYPE", 1);
			userRegistryRow.set("NAME", "Account Users");
			myUserDO.addRow(userRegistryRow);
		}

		com.adventnet.persistence.Row myUserRow = new com.adventnet.persistence.Row("MyUsers");
		myUserRow.set("USER_NAME", loginUserScreenName);
		myUserRow.set("FIRST_NAME", loginUser.getFirstName());
		myUserRow.set("LAST_NAME", loginUser.getLastName());
		myUserRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(emailId));
		myUserRow.set("ZUID", loginUserZuid);
		myUserRow.set("IAM_ZUID", loginUserZuid);
		myUserRow.set("EMAIL_ID", emailId);
		myUserRow.set("STATUS", "Active");
		myUserRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
		myUserRow.set("ROLE", User.RoleInDB.SUPER_ADMIN.getIntValue());
		myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
		myUserRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
		myUserRow.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
		myUserRow.set("ZC_ACCOUNT_ID", zcAccountsRow.get("ZC_ACCOUNT_ID"));
		myUserRow.set("CREATED_DATETIME", System.currentTimeMillis());
		myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());

		myUserDO.addRow(myUserRow);

		//Updating the member in Service Org
		if(SpaceUtil.isServiceOrgExists(Long.parseLong(spaceZid))){
			SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(spaceZid), Long.parseLong(String.valueOf(myUserRow.get("ZUID"))), Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
		}

		DataObject zuidDobj = DataAccess.constructDataObject();
		// The request parameter is null for plain signups. In that case the org Spaceids row keeps
		// no TYPE.
		String oauthService = CreatorIAMUtil.getCurrentRequest().getParameter("fromService");
		if(isOrg){
			ShareSettingsUtil.checkAndAddAppUserEntry(spaceZid);
			Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.parseLong(loginUserZuid));
			// The login user's own screen name and zid rows are created only on first signup. An
			// org space row is added either way.
			if(creatorUserId == null){
				com.adventnet.persistence.Row creatorScreenNameRow = new com.adventnet.persistence.Row("Creator_ScreenNames");
				creatorScreenNameRow.set("SCREEN_NAME", loginUserScreenName);
				creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorScreenNameRow);
				com.adventnet.persistence.Row creatorZidsRow = new com.adventnet.persistence.Row("Creator_Zids");
				creatorZidsRow.set("ZID", Long.parseLong(loginUserZuid));
				creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
				// The IDs are read from rows that have not been saved yet. The linked rows must go
				// into the same zuidDobj so the references are resolved in one update.
				creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
				creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorZidsRow);
				com.adventnet.persistence.Row zuidRow = new com.adventnet.persistence.Row("Zuids");
				zuidRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				zuidDobj.addRow(zuidRow);
				pmmb.invalidateCreatorUserIdForScreenName(loginUserScreenName);
				pmmb.invalidateCreatorUserIdForZid(Long.parseLong(loginUserZuid));
			}
			com.adventnet.persistence.Row creatorScreenNameRow = new com.adventnet.persistence.Row("Creator_ScreenNames");
			// The org space gets its own screen name derived from the zid. For example, zid 123
			// gives "ZS_123".
			String orgSpaceScreenName = "ZS_"+spaceZid;
			creatorScreenNameRow.set("SCREEN_NAME", orgSpaceScreenName);
			creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
			// The cached lookup for this name is cleared so the new mapping is not hidden by an
			// earlier miss.
			pmmb.invalidateCreatorUserIdForScreenName(orgSpaceScreenName);
			zuidDobj.addRow(creatorScreenNameRow);
			com.adventnet.persistence.Row creatorZidsRow = new com.adventnet.persistence.Row("Creator_Zids");
			creatorZidsRow.set("ZID", spaceZidLong);
			creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
			creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
			creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
			zuidDobj.addRow(creatorZidsRow);
			com.adventnet.persistence.Row spaceIdRow = new com.adventnet.persistence.Row("Spaceids");
			spaceIdRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
			spaceIdRow.set("STATUS", SpaceUtil.WORKSPACE_CREATED);
			spaceIdRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());

			if(oauthService != null){
				if(oauthService.equals("ZohoSupport")){
					spaceIdRow.set("TYPE", 6);
				}
				else if(oauthService.equals("ZohoCRM")){
					spaceIdRow.set("TYPE", 2);
				}
				else if(oauthService.equals("ZohoCRMSandBox")){
					spaceIdRow.set("TYPE", 9);
				}
			}

			zuidDobj.addRow(spaceIdRow);

			com.adventnet.persistence.Row row2 = new com.adventnet.persistence.Row("Account_Properties");
			row2.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
			row2.set("IS_ORG", true);
			row2.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
			if(SpaceUtil.isServiceOrgExists(spaceZidLong)){
				row2.set("IS_SERVICEORG", true);
			}
			zuidDobj.addRow(row2);


		}else{
			// In the personal branch, rows are created only when the space zid is not registered
			// yet. Otherwise zuidDobj stays empty and the update below changes nothing in the
			// public DB.
			Long userId = pmmb.getCreatorUserIdByZid(spaceZidLong);
			if(userId == null){
				userId = pmmb.getCreatorUserIdByScreenName(spaceOwnerScreenName);
				// A clash makes the generator pick another name, which is then used for the screen
				// name row and for the cache invalidation.
				if(userId != null){                                            //Screen name already taken, so generate another one
					spaceOwnerScreenName = CreatorIAMUtil.generateUserName(spaceOwnerScreenName, loginUser, false, true);
				}

				Long creatorUserId = pmmb.getCreatorUserIdByZid(spaceZidLong);
				if(creatorUserId == null){
					com.adventnet.persistence.Row creatorScreenNameRow = new com.adventnet.persistence.Row("Creator_ScreenNames");
					creatorScreenNameRow.set("SCREEN_NAME", spaceOwnerScreenName);
					creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorScreenNameRow);
					com.adventnet.persistence.Row creatorZidsRow = new com.adventnet.persistence.Row("Creator_Zids");
					creatorZidsRow.set("ZID", spaceZidLong);
					creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
					creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
					creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorZidsRow);
					com.adventnet.persistence.Row spaceIdRow = new com.adventnet.persistence.Row("Spaceids");
					spaceIdRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
					spaceIdRow.set("STATUS", SpaceUtil.WORKSPACE_CREATED);
					spaceIdRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
					if(isNewPersonal){
						spaceIdRow.set("TYPE", 1);
					}
					else{
						spaceIdRow.set("TYPE", 4);  
					}
					zuidDobj.addRow(spaceIdRow);
					// Only a new personal space gets a Zuids row and the zuid-to-space mapping.
					// Both point at the same Creator_Zids ID.
					if (isNewPersonal){
						com.adventnet.persistence.Row zuidRow = new com.adventnet.persistence.Row("Zuids");
						zuidRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
						zuidDobj.addRow(zuidRow);

						com.adventnet.persistence.Row zuIdSpaceIdRow = new com.adventnet.persistence.Row("Zuid_Spaceid_Mapping");
						zuIdSpaceIdRow.set("SPACE_ID_CREATOR_USER_ID", spaceIdRow.get("CREATOR_USER_ID"));
						zuIdSpaceIdRow.set("ZUID_CREATOR_USER_ID", zuidRow.get("CREATOR_USER_ID"));
						zuIdSpaceIdRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
						zuidDobj.addRow(zuIdSpaceIdRow);
					}

					com.adventnet.persistence.Row accPropRow = new com.adventnet.persistence.Row("Account_Properties");
					accPropRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
					accPropRow.set("IS_ORG", false);
					accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					if(SpaceUtil.isServiceOrgExists(spaceZidLong)){
						accPropRow.set("IS_SERVICEORG", true);
					}
					zuidDobj.addRow(accPropRow);

					pmmb.invalidateCreatorUserIdForScreenName(spaceOwnerScreenName);
				}
			}
		}

		// The public-DB rows are written first and the zid cache is cleared only after that write,
		// so a later lookup reads the new rows. Only then are the user, registry and account rows
		// written to the space's own persistence.
		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(zuidDobj);
		pmmb.invalidateCreatorUserIdForZid(spaceZidLong);
		AppCreatorUtil.getPersistence(spaceZid).update(myUserDO);
		DataObject zcAccConfigDO= null;
		if(isExternal){
			zcAccConfigDO = BusinessUtil.getZCAccountConfigDO(true,spaceZid);
		}
		else{
			zcAccConfigDO = BusinessUtil.getZCAccountConfigDO(true);
		}
		// An org keeps its account config elsewhere. Only a personal space with no ZC_Account
		// config gets one added here.
		if(!zcAccConfigDO.containsTable("ZC_Account") && !isOrg){
			BusinessUtil.addZCAccountConfigDO(Long.parseLong(spaceZid),isExternal);
		}
		if(isOrg){
			SelectQuery accountSelQuery = new SelectQueryImpl(new Table("ZC_Account"));
			accountSelQuery.addSelectColumn(new Column(null, "*"));
			DataObject dob = AppCreatorUtil.getPersistence().get(accountSelQuery);

			com.adventnet.persistence.Row zcAccountRow = null;
			SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
			selectQuery.addSelectColumn(new Column("ZC_Account","ZC_ACCOUNT_ID"));
			DataObject zcaDobj = AppCreatorUtil.getPersistence().get(selectQuery);
			// An account row is added only when the space has none. When one exists, the update
			// rewrites the rows that were read.
			if(zcaDobj != null && !zcaDobj.isEmpty()){
				zcAccountRow = zcaDobj.getFirstRow("ZC_Account");
			}else{
				zcAccountRow = new com.adventnet.persistence.Row("ZC_Account");
				dob.addRow(zcAccountRow);

			}

			AppCreatorUtil.getPersistence().update(dob);

			UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
			updatePlan.enableBetaFeature(31, 1);
		}
		else if(zuidDobj.containsTable("Spaceids")){
			Integer spaceType = (Integer) zuidDobj.getFirstValue("Spaceids", "TYPE");
			// Only the non-new personal type (4) gets these beta features. A new personal space
			// (type 1) gets none.
			if(4 == spaceType.intValue()){
				UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
				updatePlan.enableBetaFeature(110, 3);
				updatePlan.enableBetaFeature(599, 1);
				LOGGER.log(Level.SEVERE,"Utility proxy enabled for {0} ::: Space type : {1}",new Object[]{spaceZid,spaceType});
			}
		}
		// This expects a ZC_Account row to exist in the space by now. It records the space zid as
		// the account's login ID.
		com.adventnet.persistence.Row zcAccountRow = AppCreatorUtil.getPersistence().get("ZC_Account",(Criteria) null).getRow("ZC_Account");
		DataObject dataObj = new WritableDataObject();
		com.adventnet.persistence.Row accountInfo = new com.adventnet.persistence.Row("Account_Info");
		accountInfo.set("ACCOUNT_ID",zcAccountRow.get("ZC_ACCOUNT_ID"));
		accountInfo.set("SAS_LOGIN_ID", spaceZid);
		dataObj.addRow(accountInfo);
		AppCreatorUtil.getPersistence().update(dataObj);
	}
	@Override
	public void doSignupStuffInUserScope(int planNo, String zuid, String emailId) throws Exception {
		BusinessUtil.doSignUpStuff(planNo, zuid, emailId);
	}
	@Override
	public HashMap getModuleFCDetails(HttpServletRequest request, String sharedBy, List moduleList, Integer serviceType, CreatorRequest creatorRequest) throws Exception {
		return GAppsIntegrationUtil.getModuleFCDetails(request,sharedBy,moduleList,serviceType,creatorRequest);
	}
	@Override
	public DataObject createHiddenApplication(String appName,String appLinkName, String wsOwner) throws DataAccessException {
		// On failure the exception is only logged and null is returned, so callers must check for
		// null.
		DataObject appDObj = null;
		try {
			appDObj = ZohoIntegrationUtil.createHiddenApplication(appName, appLinkName, wsOwner);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception", e);
		}
		return appDObj;
	}
	@Override
	public Boolean getIsFeatureEnabled(int featureId) {
		return FeatureUtil.isFeatureEnabled(featureId);
	}
	@Override
	public boolean checkForRowExistance(int featureId) {
		return FeatureUtil.isEntryAvailable(featureId);
	}
	@Override
	public TableDefinition getTableDefinitionByName(String tableName)throws MetaDataException {
		return MetaDataUtil.getTableDefinitionByName(tableName);
	}
	@Override
	public int getUsageMode(int featureId) {
		return FeatureUtil.getUsageMode(featureId);
	}
	@Override
	public void doSalesStuff(Lead lead,long delayTime) throws Exception {
		LOGGER.log(Level.SEVERE,"[ CRM TRACKING ] - doSalesStuff");
	}
	@Override
	public BackupDetails getBackupDetails(Long backUpId) throws Exception {
		return BackupDetailsApi.getInstance().getBackupDetails(backUpId);
	}
	@Override
	public void setRestoreInputStreamParams(AppRestoreSingleTaskJob appSingleTaskJob, String filePath) throws Exception {
		BackupRestoreUtil.setRestoreInputStreamParams(appSingleTaskJob,filePath);
	}
	/**
	 * Builds the publish details for one patch of a package, including the unique components of
	 * the package's application.
	 */
	@Override
	public PublishDetails getPackageDetails(Long patchId, Long packageId) throws MissingMetaObjectException, DataAccessException, Exception {
		ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		Patch patch = zcPackage.getPatchEntity(patchId);
		PublishDetails publishDetails = new PublishDetails();
		publishDetails.setPatchDescription(patch.getDescription());
		publishDetails.setPatchTitle(patch.getTitle());
		publishDetails.setPatchCreationDate(patch.getCreationDate());
		publishDetails.setPatchCreatedBy(patch.getCreatedBy());
		publishDetails.setPackageType(PackageConstants.PackageType.fromValue(patch.getPackageVersionIdBean().getPackageIdBean().getType().intValue()));
		publishDetails.setZCPackage(zcPackage);
		publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcPackage.getApplicationId()));
		return publishDetails;
	}
	
}
