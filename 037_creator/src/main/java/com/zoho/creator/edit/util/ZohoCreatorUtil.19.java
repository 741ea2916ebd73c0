package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.feature.BetaFeature;
import com.adventnet.appcreator.feature.Feature;
import com.adventnet.appcreator.feature.FeatureConstants;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.IAMHandlerUtil;
import com.zoho.creator.cassandra.cql.BetaFeatureStats;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZohoCreatorUtil {

    private static final Logger LOGGER = ZohoCreatorUtil.out;

        public static CompositeData convertDOToCD(DataObject dataObject, String altTableName, Long pkVal, Long formComponentID) throws Exception {
            CompositeData cd = new CompositeData();
            // The primary-key column name is built from the table name; a table "T" is matched on
            // column "T_PK".
            Criteria crite = new Criteria(new Column(altTableName, altTableName + "_PK"), pkVal, 0);
            Row row = dataObject.getRow(altTableName, crite);
            // No matching row yields an empty CompositeData. A null column value is stored as "",
            // keyed by the subfield's label.
            if (row != null) {
                ZCFormField field = MetaManagerBeanImpl.getInstance().getFormField(formComponentID);
                Iterator<Form_Component_Group> itr = field.getGroupedFormComponentEntities();
                while (itr.hasNext()) {
                    Form_Component_Group group = itr.next();
                    ZCFormField subfield = MetaManagerBeanImpl.getInstance().getFormField(group.getGroupedFormComponentId());
                    String columnName = subfield.getColumnName();
                    String columnValue = row.get(columnName) != null ? row.get(columnName).toString() : "";
                    cd.setCD(subfield.getLabelName(), columnValue);
                }
            }
            return cd;
        }

    public static void updateBetaFetureForAccount(Map<Integer, Integer> betaFeatureMap, Long scopeId) throws Exception {
        if (betaFeatureMap.isEmpty()) {
            return;
        }
        // All existing rows for the map's feature ids are loaded in one query. Each entry then
        // becomes an insert or an update, and everything is written in the single
        // persistence.update at the end.
        SelectQuery featureQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
        featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "*"));
        Criteria criteria = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), betaFeatureMap.keySet().toArray(), 8);
        featureQuery.setCriteria(criteria);
        Persistence persistence = AppCreatorUtil.getPersistence(scopeId + "");
        DataObject featureDao = persistence.get(featureQuery);

        SelectQuery accountQuery = new SelectQueryImpl(new Table("ZC_Account"));
        accountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
        // No criteria are set, so this takes the first ZC_Account row in this scope's persistence.
        // The scope must have one, or getRow returns null here.
        Long accountId = (Long) persistence.get(accountQuery).getRow("ZC_Account").get("ZC_ACCOUNT_ID");

        for (Entry<Integer, Integer> featureEntry : betaFeatureMap.entrySet()) {
            int property = featureEntry.getKey();
            int usageMode = featureEntry.getValue();
            criteria = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), property, 0);
            Row propRow = featureDao.getRow("ZC_Feature_UsageMode", criteria);
            if (propRow == null) {
                propRow = new Row("ZC_Feature_UsageMode");
                propRow.set("ZC_ACCOUNT_ID", accountId);
                propRow.set("FEATURE_ID", property);
                propRow.set("USAGE_MODE", usageMode);
                // VERSION goes back to 1 on every write, new or updated.
                // updateBetaFeatureNotification moves rows from 1 to 2 when they are marked as
                // seen.
                propRow.set("VERSION", 1);
                featureDao.addRow(propRow);
            } else {
                propRow.set("USAGE_MODE", usageMode);
                propRow.set("VERSION", 1);
                featureDao.updateRow(propRow);
            }
        }
        persistence.update(featureDao);
    }

    public static void updateAppBetaFeatures(Map<Integer, Integer> betaFeatureMap, Long appId, Long scopeId) throws Exception {
        if (betaFeatureMap.isEmpty()) {
            return;
        }
        SelectQuery appPropertyQuery = new SelectQueryImpl(new Table("Application_Properties"));
        appPropertyQuery.addSelectColumn(new Column("Application_Properties", "*"));
        Criteria criteria = new Criteria(new Column("Application_Properties", "APPLICATION_ID"), appId, 0);
        criteria = criteria.and(new Criteria(new Column("Application_Properties", "PROPERTY"), betaFeatureMap.keySet().toArray(), 8));
        appPropertyQuery.setCriteria(criteria);
        Persistence persistence = AppCreatorUtil.getPersistence(scopeId + "");
        DataObject appPropDao = persistence.get(appPropertyQuery);

        for (Entry<Integer, Integer> featureEntry : betaFeatureMap.entrySet()) {
            int property = featureEntry.getKey();
            int usageMode = featureEntry.getValue();
            criteria = new Criteria(new Column("Application_Properties", "PROPERTY"), property, 0);
            Row propRow = appPropDao.getRow("Application_Properties", criteria);
            BetaFeature accountFeature = BetaFeature.getInstance(property);
            // Disabled features and features that are not app-specific are skipped, and no
            // property row is written for them.
            if (accountFeature.isDisabled() || !accountFeature.isAppSpecificFeature()) {
                continue;
            }
            if (propRow == null) {
                propRow = new Row("Application_Properties");
                propRow.set("PROPERTY", property);
                propRow.set("VALUE", usageMode);
                propRow.set("APPLICATION_ID", appId);
                appPropDao.addRow(propRow);
            } else {
                propRow.set("VALUE", usageMode);
                appPropDao.updateRow(propRow);
            }

        }
        persistence.update(appPropDao);
    }

    public static void updateBetaFeature(int featureId, int usageMode, String sharedBy) throws Exception {
        UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(sharedBy);
        updatePlan.enableBetaFeature(featureId, usageMode);
        int newSchedulePDF = 57;
        // The connection is only ensured when this feature is being set to usage mode 1, never
        // when it is turned off.
        if(featureId == newSchedulePDF && usageMode == 1) {
            ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,
                    Connections.SystemService.ZOHOCREATOR.getServiceLinkName());
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setIntegService(integService);
            connectionInfo.setSharedBy(sharedBy);
            ConnectionUtil.createIfNotExist(connectionInfo);
        }
    }
    
    public static void updateBetaFeatureNotification(String[] featureIds, boolean markAsSeen, Long loginZuid) throws Exception{
        if (markAsSeen) {
            // Only rows still at VERSION 1 are moved to 2. With featureIds null, every such row is
            // updated, not only the listed ones. This uses the default persistence, not a scoped
            // one.
            UpdateQuery uq = new UpdateQueryImpl("ZC_Feature_UsageMode");
            uq.setUpdateColumn("VERSION", 2);
            Criteria criteria = new Criteria(new Column("ZC_Feature_UsageMode", "VERSION"), 1, 0);
            if(featureIds != null){
                criteria = criteria.and(new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), featureIds, 8));
            }
            uq.setCriteria(criteria);
            AppCreatorUtil.getPersistence().update(uq);
        }
        
        if(featureIds == null){
            return;
        }
        
        // Ids are parsed with Integer.parseInt, so a non-numeric id throws only after the VERSION
        // update above has run. When markAsSeen is false, only these per-user stats change.
        for(String featureId : featureIds){
            BetaFeatureStats featureStats = new BetaFeatureStats(Integer.parseInt(featureId));
            featureStats.markAsSeen(loginZuid);
        }
    }
    
    /**
     * Returns Long ids so the list can be compared with the Long list from getSeenFeatures. A
     * feature counts as unseen here only while its version is not 2.
     */
    public static List<Long> getUnSeenFeatures() throws Exception {
        List<Long> features = new ArrayList<Long>();
        for (Entry<Integer, FeatureConstants.BetaFeature> entry : FeatureConstants.BETAFEATURE.entrySet()) {
            FeatureConstants.BetaFeature feature = entry.getValue();
            Integer featureId = feature.getFeatureId();
            Feature betaFeature = Feature.getInstance(featureId);
            if (betaFeature.showBetaMessage() && betaFeature.getVersion() != 2) {
                features.add(Long.valueOf(featureId.longValue()));
            }
        }
        return features;
    }
    
    public static boolean hasBetaFeatures() throws Exception {
        List<Long> unseenFeatures = new ArrayList<Long>();
        boolean isC5WfV2MigScreenEnabled = FeatureUtil.isFeatureEnabled(518) && FeatureUtil.isFeatureEnabled(519);
        // The workflow migration check short-circuits before the loop. After it, any feature
        // showing a beta message counts, whatever its version.
        if( isC5WfV2MigScreenEnabled && WorkflowUtil.isFormWfMigrationPending()){
        	return true;
        }       
        for (Entry<Integer, FeatureConstants.BetaFeature> entry : FeatureConstants.BETAFEATURE.entrySet()) {
            FeatureConstants.BetaFeature feature = entry.getValue();
            Integer featureId = feature.getFeatureId();
            Feature betaFeature = Feature.getInstance(featureId);
            if (betaFeature.showBetaMessage()) {
                return true;
            }
        }
        return false;
    }

	private static boolean showBetaFeaturePopup() throws Exception {
		List<Long> unseenFeatures = getUnSeenFeatures();
        if(unseenFeatures.isEmpty()){
        	return false;
        }
        BetaFeatureStats betaFeatureStats = new BetaFeatureStats(null);
        List<Long> seenFeatures = betaFeatureStats.getSeenFeatures(ZohoCreatorUtil.getCurrentZuid()); 
        // True when at least one unseen feature is missing from this user's seen list. An empty
        // unseen list returns early, without reading the stats.
        return ! seenFeatures.containsAll(unseenFeatures);
	}
	
	public static boolean showBetaFeatureForSuperAdmin() throws Exception{
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(ZohoCreatorUtil.getCurrentZuid());
		boolean isSuperAdmin= ZCAccountUsers.getInstance().isSuperAdmin(loginUserId);
		return isSuperAdmin && showBetaFeaturePopup();
	}

	public static boolean showBetaFeatureForAppOwner(Long appId)throws Exception{
		Application_Owner appOwner=MetaManagerBeanImpl.getInstance().getResource(appId).getApplicationOwner();
		// A missing owner leaves appOwnerId null, and a null login user id also fails the check.
		// Either way the popup check after && never runs.
		Long appOwnerId=appOwner!=null?appOwner.getUserId():null;
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(ZohoCreatorUtil.getCurrentZuid());
		boolean isAppOwner=loginUserId!= null && loginUserId.equals(appOwnerId);
		return isAppOwner && showBetaFeaturePopup();
	}
	
    public static List<Map<String, Object>> getBetaFeatures(boolean onlyUnseenNotifications) throws Exception {
        List<Map<String, Object>> featuresDetails = new ArrayList<Map<String, Object>>();
        Long sharedBy = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
        ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(sharedBy);
        Boolean isDevAccount = zcuser != null && zcuser.isCreatorDeveloperAccount();
        BetaFeatureStats betaFeatureStats = new BetaFeatureStats(null);
        List<Long> seenFeatures = betaFeatureStats.getSeenFeatures(ZohoCreatorUtil.getCurrentZuid());
        for (Entry<Integer, FeatureConstants.BetaFeature> entry : FeatureConstants.BETAFEATURE.entrySet()) {
            FeatureConstants.BetaFeature feature = entry.getValue();
            Integer featureId = feature.getFeatureId();
            Feature betaFeature = Feature.getInstance(featureId);
            // With onlyUnseenNotifications false, every feature with a beta message is listed.
            // With it true, a feature is also dropped if its version is 2 or this user has already
            // seen it. contains() is given a long, which boxes to Long to match the list's element
            // type; an Integer would never be equal.
            if (betaFeature.showBetaMessage() && (!onlyUnseenNotifications || (betaFeature.getVersion()!=2 && !seenFeatures.contains(featureId.longValue())))) {
                Map<String, Object> featureDetails = new HashMap<String, Object>();
                Date endDate = betaFeature.getEndDate();
                long difference = endDate.getTime() - System.currentTimeMillis();
				// Whole days left until the end date, truncated toward zero. For example,
				// 129,600,000 ms (36 h) / 86,400,000 gives 1. A past end date gives zero or a
				// negative count.
				int daysCount = (int) (difference / 86400000L);
                featureDetails.put("featureId", feature.getFeatureId());
                featureDetails.put("featureName", feature.getFeatureName());
                featureDetails.put("featureDesc", feature.getFeatureDesc());
                featureDetails.put("featureHelpLink",getSecurityUpgradeHelpUrl(feature.getHelpLink()));
                featureDetails.put("featureRolledOutDaysCount", daysCount);
                featureDetails.put("featureStatus", betaFeature.isEnabled());
                featureDetails.put("featureType", feature.getType());
                featureDetails.put("featureImageName",feature.getImageName());
                featureDetails.put("featureMessages",feature.getMessages());
                if(feature.getType()==3 || feature.getType()==4){
                    String appTestLink=feature.getAppTestLink();
                    if(isDevAccount){
                        appTestLink=appTestLink.concat("/developers");
                    }
                    featureDetails.put("featureAppTestLink",appTestLink);
                }
                featuresDetails.add(featureDetails);
            }
        }
        // Sorts ascending by that day count, so features closest to their end date come first.
        Collections.sort(featuresDetails, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> feature1, Map<String, Object> feature2) {
                return ((Integer) feature1.get("featureRolledOutDaysCount")).intValue() - ((Integer) feature2.get("featureRolledOutDaysCount")).intValue();
            }
        });
        return featuresDetails;
    }
    
    public static int getC5MigrationConsoleDays(){
        int noOfDays=0;
        // Returns 0 when usage mode 62 is 0 or when anything throws; the exception is logged and
        // swallowed. After the target date the count turns negative.
        try {
            int migrationConsoleStatus = FeatureUtil.getUsageMode(62);
            if(migrationConsoleStatus!=0){
                boolean isPaidPlan = ZCPlanMeta.getInstance().isPaidPlan();
                if(isPaidPlan){
                    Calendar calendar=Calendar.getInstance();
                    calendar.clear();
                    calendar.set(Calendar.MONTH,4);//Month -> 4(May[0])
                    calendar.set(Calendar.YEAR, 2021);
                    calendar.set(Calendar.DAY_OF_MONTH,1);
                    Date date = calendar.getTime();
                    long difference = date.getTime() - System.currentTimeMillis();
                    noOfDays = (int) (difference / 86400000L);
                }else{
                    Calendar calendar=Calendar.getInstance();
                    calendar.clear();
                    calendar.set(Calendar.MONTH,1);//Month -> 1(Feb[0])
                    calendar.set(Calendar.YEAR, 2021);
                    calendar.set(Calendar.DAY_OF_MONTH,15);
                    Date date = calendar.getTime();
                    long difference = date.getTime() - System.currentTimeMillis();
                    noOfDays = (int) (difference / 86400000L);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
        }   
        return noOfDays;
    }
    	
	public static boolean isPlatformApp(Long appId) throws Exception{
		SelectQuery gallerAppQry = new SelectQueryImpl(new Table("Installed_Packages"));
		gallerAppQry.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		gallerAppQry.addSelectColumn(new Column("Installed_Packages", "APPLICATION_ID"));
		gallerAppQry.addSelectColumn(new Column("Installed_Packages", "DEVELOPER_ACCOUNT"));
		Criteria gallerAppCri = ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"), appId, 0);
		gallerAppQry.setCriteria(gallerAppCri);
		DataObject gallerAppDO = ZohoCreatorUtil.getPersistence().get(gallerAppQry);
		Row gallerAppRow = gallerAppDO.getRow("Installed_Packages");
		// Returns false for apps with no Installed_Packages row. An installed app counts as a
		// platform app unless its developer account is a gallery account. A null DEVELOPER_ACCOUNT
		// is passed on as the string "null".
		if(gallerAppRow!=null){
			Long appDevAccount=(Long) gallerAppRow.get("DEVELOPER_ACCOUNT");
			return !DeveloperUtil.isGalleryAppAccount(String.valueOf(appDevAccount));
		}
		return false;
	}
	
	public static String getSecurityUpgradeHelpUrl(String url){
		String domain=BusinessUtil.getRebrandValForKey("maindomainname");
		switch(DataModelConstants.SERVICENAME) {
		case "skydesk" :
			domain=domain+"/apps";
			break;
			
		case "cn":
			// Keeps only the text before the first ".cn". The domain must contain ".cn", or
			// indexOf returns -1 and substring throws.
			domain=domain.substring(0, domain.indexOf(".cn"));
			break;
		}
		// url is appended right after the domain, so it is expected to start with "/".
		return "https://"+domain+url;
	}

    public static boolean isDownloadbleFieldAllowed(ZCApplication zcApp) {
        if(FeatureUtil.isFeatureEnabled(512) && zcApp.isPermissionModelApp()){
            return true;
        }
        return false;
    }

    public static void updateMyUserForAdminChange(Long scopeId, String newAdminEmailId, boolean adminChangeOperation) throws Exception{
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",String.valueOf(scopeId));
        Persistence pers = AppCreatorUtil.getPersistence(String.valueOf(scopeId));
        String oldAdminEmailId = zohoCreatorBean.getSuperAdminEmail();
        Long oldAdminZuid = zohoCreatorBean.getSuperAdminZuid();
        // The old admin's ids are read before any MyUsers update. Later steps set that row's ZUID
        // to 0, and the same lookups may then no longer find it.
        Long oldAdminUserId = zohoCreatorBean.getUserIdFromZuid(oldAdminZuid);
        CreatorUser newAdminUser = CreatorUser.getUserByEmail(newAdminEmailId);
        Long newAdminZuid = newAdminUser.getZUID();
        Long newAdminUserId = zohoCreatorBean.getUserIdFromZuid(newAdminZuid);
        if(adminChangeOperation){
			String domainName = ShareUtil.getDomainName(oldAdminEmailId);
			// Rewrites the old admin's address as the part before '@', then "_del@", then the
			// domain from ShareUtil.getDomainName. The address must contain '@' or substring
			// throws.
			String updatedEmail = oldAdminEmailId.substring(0, oldAdminEmailId.indexOf('@')) + "_del@" + domainName;
            UpdateQuery oldAdminDelQuery = new UpdateQueryImpl("MyUsers");
            oldAdminDelQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), oldAdminUserId, 0));
            oldAdminDelQuery.setUpdateColumn("EMAIL_ID", updatedEmail);
            oldAdminDelQuery.setUpdateColumn("USER_NAME", SpaceUtil.getScreenNameFromZid(oldAdminZuid) + "_del");
            // In an admin change the old row is not removed. It is renamed with a "_del" suffix,
            // given ZUID 0 and marked Deleted, and IAMHandlerUtil then clears its user-id
            // dependent tables.
            oldAdminDelQuery.setUpdateColumn("ZUID", 0);
            oldAdminDelQuery.setUpdateColumn("ROLE", "4");
            oldAdminDelQuery.setUpdateColumn("STATUS", "Deleted");
            pers.update(oldAdminDelQuery);
            IAMHandlerUtil.deleteUserIdDependentTables(oldAdminUserId, pers);
        }else{
			UpdateQuery oldAdminUpQuery = new UpdateQueryImpl("MyUsers");
			oldAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), oldAdminUserId, 0));
			oldAdminUpQuery.setUpdateColumn("USER_NAME", SpaceUtil.getScreenNameFromZid(oldAdminZuid));
			oldAdminUpQuery.setUpdateColumn("ROLE", "4");
			oldAdminUpQuery.setUpdateColumn("STATUS", "InActive");
            pers.update(oldAdminUpQuery);
        }

        // Reuses an existing MyUsers row for the new admin if there is one, otherwise inserts a
        // fresh accepted, active row.
        if(newAdminUserId != null){
			UpdateQuery newAdminUpQuery = new UpdateQueryImpl("MyUsers");
			newAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), newAdminUserId, 0));
			newAdminUpQuery.setUpdateColumn("USER_NAME", SpaceUtil.getScreenNameFromZid(scopeId));
			newAdminUpQuery.setUpdateColumn("STATUS", "Active");
			newAdminUpQuery.setUpdateColumn("ROLE", "1");
			pers.update(newAdminUpQuery);
        }else{
            Row myUserRow = new Row("MyUsers");
            myUserRow.set("EMAIL_ID", newAdminEmailId);
			myUserRow.set("USER_NAME", SpaceUtil.getScreenNameFromZid(scopeId));
            myUserRow.set("ZUID", newAdminUser.getZUID());
			myUserRow.set("ROLE", "1");
            myUserRow.set("FIRST_NAME", newAdminUser.getFirstName());
			myUserRow.set("LAST_NAME", newAdminUser.getLastName());
            myUserRow.set("STATUS", "Active");
			myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
			myUserRow.set("REGISTRY_ID", zohoCreatorBean.getUserRegistryId());
            DataObject myUserDobj = new WritableDataObject();
            myUserDobj.addRow(myUserRow);
            pers.update(myUserDobj);
            // The inserted row's USER_ID is only known after the insert, so it is looked up again.
            // updateDependentTables below needs a non-null id for the new admin.
            newAdminUserId = zohoCreatorBean.getUserIdFromZuid(newAdminZuid);
		}

        // Runs after both MyUsers rows are written, so dependent tables point at the final
        // new-admin id. Org membership and workspace cleanup for the old admin come after this,
        // and only for an admin change.
        updateDependentTables(scopeId, newAdminUserId, oldAdminUserId, newAdminEmailId);
        if(adminChangeOperation){
            SpaceUtil.addOrUpdateServiceOrgMember(scopeId, oldAdminZuid, 0, "Deleted");
            Long defaultWorkspaceScopeId = SpaceUtil.getDefaultWorkspace(oldAdminZuid);
            if (defaultWorkspaceScopeId != null && defaultWorkspaceScopeId.equals(scopeId)) {
                SpaceUtil.delDefaultWorkspace(oldAdminZuid);
            }
            SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
            sharedWorkSpaceApi.removeWorkspaceForZohoUser(oldAdminZuid, scopeId);
        }
    }
}
