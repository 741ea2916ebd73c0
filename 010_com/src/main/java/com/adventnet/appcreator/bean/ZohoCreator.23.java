package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.migration.command.ReportMigration;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.userdatasync.RecordSyncUtil;
import com.zoho.creator.userdatasync.ZiaRecordSyncUtil;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ZohoCreator implements Initializable, ZohoCreatorBean
{
	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());
	
    @Override
    public Long getUserIdforAppListing(final Long zuid) throws Exception{
        Row row = null;
        Long userId = null;
        final ReadOnlyPersistence persistence = MetaManagerBeanImpl.getPersistence();
        try {
            final SelectQuery selectQuery = (SelectQuery)new SelectQueryImpl(new Table("MyUsers"));
            selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
            Criteria crit = new Criteria(new Column("MyUsers", "ZUID"), (Object)zuid, 0);
            crit = crit.and(new Criteria(new Column("MyUsers", "STATUS"), (Object)"Active", 0));
            crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), (Object)DataModelConstants.ELIGIBLE_USER_ROLES, 8));
            selectQuery.setCriteria(crit);
            final DataObject dob = persistence.get(selectQuery);
            if (dob.size("MyUsers") != 0) {
                final Iterator<Row> rows = dob.getRows("MyUsers");
                if (rows.hasNext()) {
                    userId = (Long)rows.next().get("USER_ID");
                }
            }
        }
        catch (Exception exep) {
            ZohoCreator.LOGGER.log(Level.SEVERE, "[DASHBOARD_APPLISTING] :: Exception while fetching UserId for the  ZUID : " + zuid, exep);
        }
        return userId;
    }
    
    @Override
    public HashMap<Long, Map<String, String>> getAppDetailsForUserId(final Long userId) throws Exception{
        final HashMap<Long, Map<String, String>> appDetails = new HashMap<Long, Map<String, String>>();
        final Row rowProfile = null;
        Row rowMyAppUser = null;
        try {
            final ReadOnlyPersistence persistence = MetaManagerBeanImpl.getPersistence();
            final SelectQuery selectQuery = (SelectQuery)new SelectQueryImpl(new Table("MyAppUsers"));
            selectQuery.addSelectColumn(new Column((String)null, "*"));
            final Join join = new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 2);
            selectQuery.addJoin(join);
            final Criteria crit = new Criteria(new Column("MyAppUsers", "USER_ID"), (Object)userId, 0);
            selectQuery.setCriteria(crit);
            final DataObject dob = persistence.get(selectQuery);
            if (dob.size("MyAppUsers") != 0) {
                final Iterator<Row> rowsMyAppUser = dob.getRows("MyAppUsers");
                while (rowsMyAppUser.hasNext()) {
                    rowMyAppUser = rowsMyAppUser.next();
                    final Map<String, String> profileDetails = new HashMap<String, String>();
                    // The profile is looked up in the joined result. If no profile row is found,
                    // the get below throws, and the outer catch returns the partial map.
                    final Row profileRow = dob.getRow("Profiles", new Criteria(new Column("Profiles", "PROFILE_ID"), rowMyAppUser.get("PROFILE_ID"), 0));
                    profileDetails.put("UserStatus", (String)rowMyAppUser.get("STATUS"));
                    profileDetails.put("ProfileStatus", (String)profileRow.get("STATUS"));
                    profileDetails.put("ProfileName", (String)profileRow.get("NAME"));
                    appDetails.put((Long)rowMyAppUser.get("APPLICATION_ID"), profileDetails);
                }
            }
        }
        catch (Exception exep) {
            ZohoCreator.LOGGER.log(Level.SEVERE, "[DASHBOARD_APPLISTING] ::  Exception while fetching MyAppUsers Entry for the UserId : " + userId, exep);
        }
        return appDetails;
    }
    
    @Override
    public void deleteMigratedView(final Long scopeId, final String appLinkName, final String viewLinkName) throws Exception {
        final MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        final ZCApplication zcApp = mmb.getApplication(appLinkName);
        final ZCView zcView = zcApp.getView(viewLinkName);
        ReportMigration.deleteMigratedView(scopeId, zcApp, Arrays.asList(new AppCreator_Views[] { zcView.getViewEntity() }));
    }
    
    @Override
    public List newVersionInstall(final WorkflowBean wfBean, final boolean isImport, final String sharedBy, final Long packageId, final Long versionId) throws Exception {
    	List infoList = null;
    	Long loginUser = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
        AppScriptUtil.isPackagePublish.set(false);
        final ApplicationBean appBean = DelugePopulationUtil.populateApp(wfBean);
        final Long clientSpaceId = wfBean.getOwnerZUID();
        final Long loginUserZuid = wfBean.getLoginZUID();
        // The order of entries is fixed: link name, owner ZUID, app id, super-admin ZUID, app
        // name. All are strings, and index 2 is parsed back below.
        infoList = new ArrayList();
        infoList.add(appBean.getAppLinkName());
        // String concatenation turns a null id into the text "null", and Long.parseLong on that at
        // 158 would throw.
        infoList.add(appBean.getOwnerZUID() + "");
        infoList.add(appBean.getAppID() + "");
        infoList.add(loginUser + "");
        infoList.add(appBean.getAppName());            
        final ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(clientSpaceId);            
        final ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID());
        final JSONObject patchJson = PackageUtil.getAppMetaInfo(zcapp, false);
        final boolean isOrg = zcuser.getIsOrg();
        final Long loginUserId = getUserIdFromZuid(loginUserZuid);
        BusinessUtil.updateAppBetaFeature(appBean.getAppID(), clientSpaceId);

        // Runs when the super-admin ZUID differs from the space owner, or whenever the space is an
        // org. Rows written in this block are stored at once, before and apart from the single
        // write at 218, so they stay even if a later step throws.
        if (!loginUser.equals(clientSpaceId) || isOrg) {
            final Criteria cr = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), (Object)Long.parseLong(infoList.get(2).toString()), 0);
            final DataObject appDO = AppCreatorUtil.getPersistence().get("Application_Owner", cr);
            Row row = appDO.getRow("Application_Owner");
            // The owner row is added only if the app has none, so running this again does not add
            // a second owner.
            if (row == null) {
                row = new Row("Application_Owner");
                row.set("APPLICATION_ID", (Object)Long.parseLong(infoList.get(2).toString()));
                row.set("USER_ID", (Object)loginUserId);
                appDO.addRow(row);
                AppCreatorUtil.getPersistence().update(appDO);               
            }
            if (isOrg && !zcuser.isServiceCreatorClientAccount()) {
               
                OrgUtil.populateDefaultTeamsAndRoles(Long.parseLong(infoList.get(2).toString()), loginUserId, null, clientSpaceId.toString());
                final String roleName = "CEO";
                OrgUtil.addAppUser(loginUserId, Long.parseLong(infoList.get(2).toString()), "", roleName, "Administrator", "Active", clientSpaceId.toString());
                OrgUtil.addUsersToReport(-102L, Long.parseLong(infoList.get(2).toString()), clientSpaceId.toString());
            }
            // The hidden managed package is built for developer accounts, and also for every
            // install that is not an import.
            if (zcuser.isCreatorDeveloperAccount() || !isImport) {
                final Long packageID = PackageUtil.createPackage(zcapp.getApplicationName(), PackageConstants.PackageType.MANAGED.getIntValue(), 2, "Hidden Package for Creator Platform", loginUserId, "Active", zcapp.getApplicationId());
                PackageUtil.addComponentsToPackage(packageID, patchJson, zcapp.getApplicationId(), loginUserId);
            }
        }
        
        if (!isImport) {
        	boolean isInstalledfromGallery = DeveloperUtil.isGalleryAppAccount(sharedBy);            
            DataObject dobj = DataAccess.constructDataObject();
            Row installedPackageRow = new Row("Installed_Packages");
            installedPackageRow.set("APPLICATION_ID", appBean.getAppID());
            // A null or non-numeric sharedBy throws NumberFormatException here, after the
            // Application_Owner, team and package writes above are already stored.
            installedPackageRow.set("DEVELOPER_ACCOUNT", Long.parseLong(sharedBy));
            installedPackageRow.set("INSTALLED_BY", loginUserId);
            installedPackageRow.set("PACKAGE_ID", packageId);
            installedPackageRow.set("PACKAGE_VERSION_ID", versionId);
            installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
            installedPackageRow.set("UPDATED_BY", loginUserId);
            installedPackageRow.set("UPDATED_TIME", new Timestamp(System.currentTimeMillis()));
            dobj.addRow(installedPackageRow);
            // The id is read from the row just after it joins dobj. The Installed_Versions row and
            // every Managed_Components row take it from this row, and all of them are stored
            // together by the one update at 218.
            Object installedPackageId = installedPackageRow.get("INSTALLED_PACKAGE_ID");
            Row installedVersionRow = new Row("Installed_Versions");
            installedVersionRow.set("INSTALLED_PACKAGE_ID", installedPackageId);
            installedVersionRow.set("PACKAGE_VERSION_ID", versionId);
            installedVersionRow.set("INSTALLED_BY", loginUserId);
            installedVersionRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
            dobj.addRow(installedVersionRow);

            // Components are recorded as managed only for apps not shared from a gallery account.
            // The app is marked managed only if it has at least one unique component, and this
            // marking happens before dobj is stored.
            if (!isInstalledfromGallery) {
            	boolean hasManagedComponents = false;
            	Iterator<Unique_Components> unique_componets = getUniqueComponents(appBean.getAppID()).getUniqueComponentsEntities();
            	while (unique_componets.hasNext()) {
            		Unique_Components unique_component = unique_componets.next();
            		Row managedComponentRow = new Row("Managed_Components");
            		managedComponentRow.set("UNIQUE_COMPONENT_ID", unique_component.getUniqueComponentId());
            		managedComponentRow.set("ORIGINAL_LINK_NAME", "Managed");
            		managedComponentRow.set("INSTALLED_PACKAGE_ID", dobj.getRow("Installed_Packages").get("INSTALLED_PACKAGE_ID"));
            		dobj.addRow(managedComponentRow);
            		hasManagedComponents = true;
            	}
            	if (hasManagedComponents) {
            		PackageUtil.markManagedApp(zcapp);
            	}
            }
            // The only write of the install rows, and it happens only when isImport is false. If
            // anything above throws, none of the Installed_Packages, Installed_Versions or
            // Managed_Components rows are stored.
            ZohoCreatorUtil.getPersistence().update(dobj);
        }
        return infoList;
    }
    
    @Override
    public boolean relTableContainsDuplicates(final String relTableName, final String columnName) throws Exception {
        DataSet ds = null;
        Connection con = null;
        boolean hasDuplicates = false;
        try{
			Table tab = new Table(relTableName);
    		SelectQuery selectQuery = new SelectQueryImpl(tab);
    		Column pkColumn   = Column.getColumn(tab.getTableName(),columnName);
    		
    		// The count value is never read; only whether a row comes back matters.
    		Column countColumn = new Column(null, "*").count();
    		Criteria criteria = new Criteria(pkColumn.count(), new Integer(1), 5);

    		List colList = new ArrayList();
    		colList.add(pkColumn);		
    		
    		GroupByClause group = new GroupByClause(colList, criteria);
    		selectQuery.addSelectColumn(countColumn);
    		selectQuery.setGroupByClause(group);
    		RelationalAPI relapi = RelationalAPI.getInstance();			
    		con = null;
    		con = relapi.getConnection();
    		ds = relapi.executeQuery(selectQuery,con);
    		if(ds.next()){
    			hasDuplicates = true;
    		}
        } finally{
        	if(ds != null){
	        	try {
	        		ds.close();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Error while close DataSet", e);
				}
        	}
        	if(con != null){
	        	try {
	        		con.close();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Error while close RelationalAPI Connection", e);
				}
        	}
        }
		return hasDuplicates;
	}
    
    @Override
    public void migrateDeveloperAccount(final String ownerSpaceId, final boolean isScreenShotsIncluded, final boolean publish_apps) throws Exception {
        final Persistence publicPers = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
        final Long creator_userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(ownerSpaceId));
        
        // If the user has no Spaceids row, getFirstRow gives null and the set below throws.
        final DataObject spaceIdsDobj = publicPers.get("Spaceids", new Criteria(new Column("Spaceids", "CREATOR_USER_ID"), creator_userId, 0));
        final Row spaceIdsRow = spaceIdsDobj.getFirstRow("Spaceids");
        spaceIdsRow.set("TYPE", Integer.valueOf(8));
        spaceIdsDobj.updateRow(spaceIdsRow);
        publicPers.update(spaceIdsDobj);
        
        final Long loginUserId = getUserIdFromZuid(MetaManagerBeanImpl.getInstance().getSuperAdminZuid());
        final List<WebApplication> appsList = getPersonalApps();
        final Iterator appsIterator = appsList.iterator();
        final Persistence pers = AppCreatorUtil.getPersistence();
        final SelectQuery selectQuery = (SelectQuery)new SelectQueryImpl(new Table("APPLICATION_INFO"));
        selectQuery.addSelectColumn(new Column((String)null, "*"));
        // Both tables are read in full once, then matched in memory for each app.
        final DataObject dobj1 = pers.get(selectQuery);
        
        final SelectQuery selectQuery2 = (SelectQuery)new SelectQueryImpl(new Table("APPLICATION_DOCUMENTS"));
        selectQuery2.addSelectColumn(new Column((String)null, "*"));
        final DataObject dobj2 = pers.get(selectQuery2);
        final Set<Long> versionIdSet = new HashSet<Long>();
        
        while (appsIterator.hasNext()) {
            final WebApplication webApp = (WebApplication)appsIterator.next();
            final Long applicationId = webApp.getApplicationId();
            final ZCApplication zcapp = getZCApplication(applicationId);
            final String appLinkName = zcapp.getApplicationLinkName();
            // An app is matched to its info row by CALLBACK_URL equal to its link name. Apps with
            // no match get no package at all.
            final Row appInfoRow = dobj1.getRow("APPLICATION_INFO", new Criteria(new Column("APPLICATION_INFO", "CALLBACK_URL"), (Object)appLinkName, 0));
            if (appInfoRow != null) {
                final String applnName = zcapp.getApplicationName();
                final JSONObject patchJson = PackageUtil.getAppMetaInfo(zcapp, false);
                final Long packageID = PackageUtil.createPackage(applnName, PackageConstants.PackageType.MANAGED.getIntValue(), 2, "Hidden Package for Creator Platform", loginUserId, "Active", zcapp.getApplicationId());
                PackageUtil.addComponentsToPackage(packageID, patchJson, zcapp.getApplicationId(), loginUserId);
                if (publish_apps) {
                    MetaManagerBeanImpl.getInstance().getPackage(packageID);
                    final Long packageVersionId = PackageUtil.createVersionForSchedule(patchJson, zcapp, packageID, "1.0", ownerSpaceId, loginUserId, applnName + " - 1.0", "New Updates in " + applnName);
                    versionIdSet.add(packageVersionId);
                }
                if (!isScreenShotsIncluded || dobj1.isEmpty()) {
                    continue;
                }
                // Screenshots are linked through the info row's APP_ID, not through the Creator
                // application id.
                final Long appId = (Long)appInfoRow.get("APP_ID");
                final DataObject dobj3 = DataAccess.constructDataObject();
                final Iterator screenShotsIter = dobj2.getRows("APPLICATION_DOCUMENTS", new Criteria(new Column("APPLICATION_DOCUMENTS", "APP_ID"), (Object)appId, 0));
                while (screenShotsIter.hasNext()) {
                    final Row screenShotRow = (Row)screenShotsIter.next();
                    final Row pkgScreenshotRow = new Row("Package_Screenshots");
                    pkgScreenshotRow.set("PACKAGE_ID", (Object)packageID);
                    pkgScreenshotRow.set("FILE_PATH", screenShotRow.get("FILE_PATH"));
                    dobj3.addRow(pkgScreenshotRow);
                }
                // Called once per matched app, even when there are no screenshots.
                pers.add(dobj3);
            }
        }
        // Marks every version created in this run in one query after the loop. If the loop throws,
        // the versions already created are left unmarked.
        final UpdateQuery updateQuery = (UpdateQuery)new UpdateQueryImpl("Package_Versions");
        final Criteria criteria = new Criteria(new Column("Package_Versions", "PACKAGE_VERSION_ID"), (Object)versionIdSet.toArray(), 8);
        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("STATUS", (Object)"Published to Marketplace");
        ZohoCreatorUtil.getPersistence().update(updateQuery);
    }
    

	@Override
	public String getFileContent(final Long fileId) throws Exception {
		return TemplatesUtil.getInstance().getFileContent(fileId);
	}
	
	@Override
	public ApplicationBean populateApp(final WorkflowBean wfBean) throws Exception {
		return DelugePopulationUtil.populateApp(wfBean);
	}

	@Override
	public void setDefaultPaymentGateway(final Long connectionId) throws MissingMetaObjectException, Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Payment_Config"));		
		query.addSelectColumn(new Column(null,"*"));
		// Fetches the rows compared against connectionId, together with rows that have no
		// connection, and points all of them at connectionId.
		Criteria crit = new Criteria(new Column("Payment_Config","PAYMENT_CONNECTION_ID"), connectionId, 1);
		crit = crit.or(new Column("Payment_Config","PAYMENT_CONNECTION_ID"), null, 0);
		query.setCriteria(crit);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> rows = dob.getRows("Payment_Config");
		Map<Long, Long> connectionMap = new HashMap<Long, Long>();
		while (rows.hasNext()) {
			Row row = rows.next();
			Long oldConnectionId = (Long)row.get("PAYMENT_CONNECTION_ID");
			Long formId = (Long)row.get("FORM_ID");
			ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
			// Keeps only the first old connection seen for each application. Other old ids from
			// rows of the same app are not passed on, and the kept id may be null.
			if (!connectionMap.containsKey(form.getApplicationId())) {
				connectionMap.put(form.getApplicationId(), oldConnectionId);
			}
			row.set("PAYMENT_CONNECTION_ID", connectionId);
			dob.updateRow(row);
		}
		// The rows are stored first, and the connection references are updated for each app
		// afterwards.
		ZohoCreatorUtil.getPersistence().update(dob);
		for(Long appId : connectionMap.keySet()) {
			Long oldConnectionId = connectionMap.get(appId);
			ConnectionReferenceUtil.addEditApplicationConnection(appId, connectionId, oldConnectionId);
		}
	}
	
	@Override
    public void doRecordSyncRescheduling(final Long jobId, final Long accountId) throws Exception {
        // The job's task inputs are removed whether or not a new schedule is created.
        AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), (Object)jobId, 0));

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Sync"));
        selectQuery.addSelectColumn(new Column("Record_Sync", "ACCOUNT_ID"));
        selectQuery.setCriteria(new Criteria(new Column("Record_Sync", "ACCOUNT_ID"), (Object)accountId, 0));
        // A single row is enough to decide whether any sync exists for the account.
        selectQuery.setRange(new Range(0, 1));
        boolean shouldCreateNewSchedule;
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			shouldCreateNewSchedule = dataSet.next();
        }

        if(shouldCreateNewSchedule){
            RecordSyncUtil.createScheduleForDataSync();
        }
    }


	@Override
	public void checkAndCreateZiaRecordSyncSchedule(final Long jobId, final Long formID) throws Exception {

		AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), (Object) jobId, 0));

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Zia_Record_Sync"));
		selectQuery.addSelectColumn(new Column("Zia_Record_Sync", "*"));
		selectQuery.setCriteria(new Criteria(new Column("Zia_Record_Sync", "FORM_ID"), (Object) formID, 0));
		selectQuery.setRange(new Range(0, 1));

		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

		// A schedule is created for this one form only when the fetch returned Zia_Record_Sync
		// data.
		if (dataObject.containsTable("Zia_Record_Sync")) {
			List<Long> formIDS = new ArrayList<>();
			formIDS.add(formID);

			ZiaRecordSyncUtil.createScheduleForDataSync(formIDS);
		}

	}
}
