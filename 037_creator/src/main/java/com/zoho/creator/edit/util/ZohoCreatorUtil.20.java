package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.account.migration.FilesMigrator;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;
import org.json.JSONObject;

public class ZohoCreatorUtil
{
    private static final Logger LOGGER = ZohoCreatorUtil.out;

    /**
     * Moves ownership of every app the old admin owned in this scope to the new admin, then fixes
     * the related rows. The order matters: owner rows are reassigned first, then the new admin's
     * CEO/Administrator role and portal admin are set, and only after that are the old admin's
     * MyAppUsers rows removed. Every step past the first is limited to the reassigned app ids.
     */
    private static void updateDependentTables(Long scopeId, Long currentAdminUserID, Long currentOldAdminUserID, String newAdminEmailId) throws Exception
    {
        List<Long> oldAdminOwnedApps = new ArrayList<>();
        Persistence pers = AppCreatorUtil.getPersistence(scopeId.toString());
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "USER_ID"), currentOldAdminUserID, 0));
        DataObject dobj = pers.get(selectQuery);
        // App ids are collected while the owner is rewritten, and all rows are saved with a single
        // update after the loop.
        if(!dobj.isEmpty()){
        	for(Iterator<Row> itr = dobj.getRows("Application_Owner");itr.hasNext();) {
        		Row r = itr.next();
        		oldAdminOwnedApps.add((Long) r.get("APPLICATION_ID"));
        		r.set("USER_ID", currentAdminUserID);
        		dobj.updateRow(r);
        	}
        	pers.update(dobj);
        }
        if(oldAdminOwnedApps.isEmpty()) {
        	// no apps owned by the old admin
        	return;
        }

        //update ceo and admin role for admin owned workspaces
        for(Long appId : oldAdminOwnedApps) {
        	//update ceo role and administrator to new admin
        	OrgUtil.addOrUpdateAppUser(newAdminEmailId, appId, null, "CEO", "Administrator", "Active", String.valueOf(scopeId) );

        	DataObject portalObject = ClientPortalUtil.getCustomerPortalDobj(appId,String.valueOf(scopeId));
        	if(!portalObject.isEmpty())
        	{
        		Row portalRow = portalObject.getRow("Customer_Portals");
        		Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
        		String permissions = (String)portalRow.get("PERMISSIONS");
        		// PERMISSIONS is stored as a hex string, so "1A" parses to 26. The flag counts as
        		// set only when all of its bits are present. A null or non-hex value throws
        		// NumberFormatException and stops the whole method.
        		boolean notifySignup = ((Integer.parseInt(permissions, 16) & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP.intValue()) == ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP.intValue());
        		portalRow.set("ADMINISTRATOR",currentAdminUserID);
        		// When the notify-signup flag is set, NOTIFY_SIGNUP_TO keeps its current value.
        		// Otherwise it is pointed at the new admin.
        		if(!notifySignup){
        			portalRow.set("NOTIFY_SIGNUP_TO",currentAdminUserID);
        		}
        		portalObject.updateRow(portalRow);
        		pers.update(portalObject);
        	}
        }

        //delete old admin's myappuser entry after role updation for his own apps
        DeleteQuery delQuery = new DeleteQueryImpl("MyAppUsers");
        // Only the old admin's rows for the reassigned apps are deleted, so his membership in
        // other apps stays.
        Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), currentOldAdminUserID, 0).and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), oldAdminOwnedApps.toArray(new Long[0]), 8));
        delQuery.setCriteria(cri);
        pers.delete(delQuery);

        //get tab_layout ids and page ids for removing shared pages
        SelectQuery getPageIdsQuery = new SelectQueryImpl(new Table("WebApplication"));
        getPageIdsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        getPageIdsQuery.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
        getPageIdsQuery.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
        getPageIdsQuery.addSelectColumn(new Column("Application_Page", "PAGE_ID"));
        // Both joins use type 2, so apps without a tab layout or without matching pages give no
        // page ids.
        getPageIdsQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
        getPageIdsQuery.addJoin(new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
        getPageIdsQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), oldAdminOwnedApps.toArray(), 8));

        DataObject pageIdsObj = pers.get(getPageIdsQuery);
        Iterator<Row> pageIdsItr = pageIdsObj.getRows("Application_Page");
        List<Long> pageIdsList = new ArrayList<Long>();
        List<Long> pageCompIdsList = new ArrayList<Long>();
        while(pageIdsItr.hasNext()) {
        	Row pageRow = pageIdsItr.next();
        	pageIdsList.add((Long) pageRow.get("PAGE_ID"));
        }

        // This guard keeps an IN criterion from being built on an empty list. When there are no
        // pages, pageCompIdsList stays empty and the component delete below is skipped as well.
        if(!pageIdsList.isEmpty()) {
        	//get page_component_ids for deletion of shared page comp
        	SelectQuery getPageCompQuery = new SelectQueryImpl(new Table("Page_Component"));
        	getPageCompQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        	getPageCompQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_ID"), pageIdsList.toArray(), 8));
        	DataObject pageCompIdsObj = pers.get(getPageCompQuery);
        	Iterator<Row> pageCompIdsItr = pageCompIdsObj.getRows("Page_Component");
        	while(pageCompIdsItr.hasNext()) {
        		Row pageCompRow = pageCompIdsItr.next();
        		pageCompIdsList.add((Long) pageCompRow.get("PAGE_COMPONENT_ID"));
        	}
        	//delete new admin's shared pages of these apps
            DeleteQuery delSharedPagesQuery = new DeleteQueryImpl("My_Shared_Pages");
            // The new admin now owns these apps, so his shared-page entries for them are removed.
            Criteria sharedPageCri = ZCCriteria.get(new Column("My_Shared_Pages", "USER_ID"), currentAdminUserID, 0).and(ZCCriteria.get(new Column("My_Shared_Pages", "PAGE_ID"), pageIdsList.toArray(), 8));
            delSharedPagesQuery.setCriteria(sharedPageCri);
            pers.delete(delSharedPagesQuery);
        }
        if(!pageCompIdsList.isEmpty()) {
        	//delete new admin's shared page components of these apps
        	DeleteQuery delSharedCompQuery = new DeleteQueryImpl("My_Shared_Components");
        	Criteria sharedCompCri = ZCCriteria.get(new Column("My_Shared_Components", "USER_ID"), currentAdminUserID, 0).and(ZCCriteria.get(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), pageCompIdsList.toArray(), 8));
        	delSharedCompQuery.setCriteria(sharedCompCri);
        	pers.delete(delSharedCompQuery);
        }

        //delete new admin's added apps entries for these apps
        DeleteQuery delUserAppsQuery = new DeleteQueryImpl("User_Applications");
        // The new admin's added-app entries for apps he now owns are removed for the same reason.
        Criteria userAppsCri = ZCCriteria.get(new Column("User_Applications", "USER_ID"), currentAdminUserID, 0).and(ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), oldAdminOwnedApps.toArray(), 8));
        delUserAppsQuery.setCriteria(userAppsCri);
        pers.delete(delUserAppsQuery);
    }
    /**
     * Copies every file referenced by the listed tables from the old admin's file store to the new
     * admin's and rewrites the stored file ids. It then runs the per-app file migration. Returns
     * "" when every row succeeds; otherwise it returns the message of the last row that failed,
     * because each failure replaces mailContent.
     */
    public static String zfsUpdateForOrgMigratedAccount(Long scopeId, String newAdminZuid) throws Exception
    {
    	String mailContent = "";
    	String oldAdminZuid = String.valueOf(SpaceUtil.getAdminZuidForSpaceId(scopeId));
    	Persistence pers = AppCreatorUtil.getPersistence(scopeId.toString());
        // Index 0 of each array is the column whose value names the new file, and index 1 is the
        // file column. Any further entries are used only in the log lines.
        Map<String, String[]> tablesInvolved = new HashMap<String, String[]>();
        tablesInvolved.put("Template_Config", new String[]{"TEMPLATE_ID", "FILE_ID"});
        tablesInvolved.put("Upload_Images", new String[]{"IMAGE_ID","FILE_ID"});
        tablesInvolved.put("Upload_Page_Images", new String[]{"IMAGE_ID","FILE_ID"});
        tablesInvolved.put("ZCPages", new String[]{"ZCPAGES_ID","FILE_ID"});
        tablesInvolved.put("App_Themes", new String[]{"APP_THEME_ID","FILE_ID"});
        tablesInvolved.put("Workflow_Files", new String[]{"WORKFLOW_ID","FILE_ID"});
        tablesInvolved.put("WF_In_File_ModuleComp", new String[]{"MODULE_COMPONENT_ID","FILE_ID"});
        tablesInvolved.put("Workflow_In_File_Module", new String[]{"MODULE_ID","FILE_ID"});
        tablesInvolved.put("FormFileAction", new String[]{"FORM_ID","FILE_ID","EVENT"});
        tablesInvolved.put("Form_Script_Workflow", new String[]{"FORM_COMPONENT_ID","FILE_ID"});
        tablesInvolved.put("Custom_Workflow", new String[]{"FUNCTION_ID","FILE_ID"});
        tablesInvolved.put("CustomAction_Criteria_Workflow", new String[]{"FUNCTION_ID","FILE_ID"});
        tablesInvolved.put("Conditional_Formatting_Rule", new String[]{"RULE_ID","FILE_ID"});
        tablesInvolved.put("ScriptDraftDetail", new String[]{"WORKFLOW_ID","FILE_ID"});
        tablesInvolved.put("Script_Version_Details", new String[]{"VERSION_ID","FILE_ID"});
        tablesInvolved.put("ScriptTrashDetail", new String[]{"TRASH_ID","FILE_ID"});
        tablesInvolved.put("ZCTemplates", new String[]{"TEMPLATE_ID","FILE_ID"});
        tablesInvolved.put("FormCompFileAction", new String[]{"FORM_COMPONENT_ID","FILE_ID", "EVENT"});
        tablesInvolved.put("SubFormCompFileAction", new String[]{"SUBFORMCOMPONENT_ID","FILE_ID", "FORM_COMPONENT_ID", "EVENT"});
        tablesInvolved.put("ButtonFileAction", new String[]{"BUTTON_ID", "FILE_ID", "EVENT"});
        tablesInvolved.put("Application_Languages", new String[]{"LANGUAGE_ID", "FILE_ID"});
        tablesInvolved.put("Workflow_In_Function", new String[]{"FUNCTION_ID", "FILE_ID"});
        tablesInvolved.put("Workflow_Page", new String[]{"WORKFLOW_PAGE_ID", "FILE_ID"});
        tablesInvolved.put("Form_Select_Criteria_Workflow", new String[]{"FORM_COMPONENT_ID", "FILE_ID"});
        tablesInvolved.put("View_To_BaseCriteria_Workflow", new String[]{"VIEW_ID", "FILE_ID"});
        tablesInvolved.put("ZRTable_Criteria_Columns", new String[]{"COLUMN_ID", "FILE_ID"});
        tablesInvolved.put("View_To_Criteria_Workflow", new String[]{"VIEW_ID", "FILE_ID"});
        tablesInvolved.put("Form_Event_Workflow", new String[]{"EVENT_ID", "FILE_ID"});
        tablesInvolved.put("Custom_Event_Workflow", new String[]{"EVENT_ID", "FILE_ID"});
        tablesInvolved.put("WF_In_File_CommonComps", new String[]{"COMMON_COMP_ID", "FILE_ID"});
        tablesInvolved.put("Service_Template", new String[]{"SERVICE_TEMPLATE_ID", "FILE_ID"});
        // Here the key column is the file column itself, so the new file is named after the old
        // file id, e.g. 1234 gives "1234".
        tablesInvolved.put("Code_Sign_Files", new String[]{"FILE_ID", "FILE_ID"});
        tablesInvolved.put("Provisioning_Profiles", new String[]{"FILE_ID", "FILE_ID"});
        tablesInvolved.put("Keystore_Files", new String[]{"FILE_ID", "FILE_ID"});
        tablesInvolved.put("Signed_App_File_Mapping", new String[]{"SIGNEDAPP_ID", "FILE_ID"});
        tablesInvolved.put("Service_Live_Component", new String[]{"LIVE_COMPONENT_ID", "FILE_ID"});
        tablesInvolved.put("Custom_Messages", new String[]{"MESSAGE_ID", "FILE_ID"});
        // Backup_Details stores a file name rather than an id. It is copied by name, and its row
        // is never changed.
        tablesInvolved.put("Backup_Details", new String[]{"BACKUP_ID", "FILE_NAME"});
        tablesInvolved.put("Email_Templates", new String[]{"EMAIL_TEMPLATE_ID", "EMAIL_CONTENT"});

        DataObject dobj = new WritableDataObject();
        for (Map.Entry<String, String[]> tableValue : tablesInvolved.entrySet()) {
            String tableName = tableValue.getKey();
            String[] tableColms = tableValue.getValue();
            List<String> tablePrimaryKeysList= Arrays.asList(tableColms);
            SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
            selectQuery.addSelectColumn(new Column(tableName, "*"));
            // Comparator 1 is not-equal, so this selects rows whose file column is neither null
            // nor 0.
            Criteria cri = new Criteria(new Column(tableName, tableColms[1]), null, 1)
                .and(new Criteria(new Column(tableName, tableColms[1]), (Object)0, 1));
            selectQuery.setCriteria(cri);
            DataObject dobj1 = DataAccess.get(selectQuery);
            Iterator<Row> itr = dobj1.getRows(tableName);
            CreatorFileAPI oldScope = CreatorFileAPI.getInstance(oldAdminZuid);
            CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(newAdminZuid);
            while (itr.hasNext()) {
                Row row = itr.next();
                InputStream inputStream = null;
                OutputStream outputStream = null;
                Long oldFileId = null;
                try {
                    // Every other table stores a numeric id, which is read as Long.
                    if (!tableName.equals("Backup_Details")) {
                        oldFileId = (Long)row.get(tableColms[1]);
                        Long templateId = (Long)row.get(tableColms[0]);
                        if (oldFileId != null) {
                            inputStream = oldScope.getFile(oldFileId.longValue());
                            // A missing stream, or one that reports no available bytes, is
                            // skipped, and the row keeps its old file id.
                            if (inputStream != null && inputStream.available() != 0) {
                                Long newFileId = fileAPI.addFile(inputStream, String.valueOf(templateId), tableName + " File Content", "text", "json", Long.valueOf(newAdminZuid).longValue(), false);
                                LOGGER.log(Level.SEVERE, "\nSUPER_ADMIN_CHANGE:: ZFS_MIGRATION - {0},{1},{2},{3},{4},{5}", new Object[] { oldAdminZuid, tableName, tablePrimaryKeysList, oldFileId, newFileId, newAdminZuid });
                                // Only rows that were actually copied are marked for update. They
                                // are saved once, after all tables are processed.
                                row.set(tableColms[1], newFileId);
                                dobj1.updateRow(row);
                            }
                        }
                    }
                    else {
                        final String oldFileName = (String)row.get(tableColms[1]);
                        if (oldFileName != null) {
                            inputStream = oldScope.getFile(oldFileName);
                            outputStream = fileAPI.addFile(oldFileName);
                            BackupRestoreUtil.transferData(inputStream, outputStream);
                        }
                    }
                }
                catch (Exception ex) {
                	mailContent =  "\nSUPER_ADMIN_CHANGE:: ZFS_MIGRATION - Params - " + oldAdminZuid + "," + tableName + "," + tablePrimaryKeysList + "," + oldFileId +" Exception - "+ex.getMessage();
                    LOGGER.log(Level.SEVERE, "\nSUPER_ADMIN_CHANGE:: ZFS_MIGRATION - {0},{1},{2},{3}", new Object[] { oldAdminZuid, tableName, tablePrimaryKeysList, oldFileId });
                }
                finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
            dobj.merge(dobj1);
        }
        // This single update writes the rewritten ids for every table at once.
        pers.update(dobj);

        SelectQuery allAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
        allAppsQuery.addSelectColumn(new Column("WebApplication","*"));
        // the combined criteria is built but not set on the query, so all apps are migrated
        AppCreatorUtil.filterAllExcludableAppsCriteria().and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new int[]{4, 6}, 9));
        DataObject appsDobj = pers.get(allAppsQuery);
        Iterator<Row> appItr = appsDobj.getRows("WebApplication");
        while(appItr.hasNext()){
        	Row r = appItr.next();
        	Long appId = (Long)r.get("APPLICATION_ID");
        	// This call sits outside any try, so an exception in one app stops the remaining apps
        	// and the method returns no mail content.
        	FilesMigrator.getInstance(appId, scopeId, Long.valueOf(oldAdminZuid), Long.valueOf(newAdminZuid)).migrate();
        }
        return mailContent;
    }

    /**
     * Removes this scope's shared workspace from every active and inactive my-user, and then from
     * the admin.
     */
    public static void removeUserOfForScopeId(final Long scopeId, Long adminZuid) throws Exception
    {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(scopeId));
        //Removing my users from shared workspace
        Set<Long> myUsersZuid = StreamSupport.stream(Spliterators.spliteratorUnknownSize(zohoCreatorBean.getActiveMyUsersIterator(), Spliterator.ORDERED), false).map(row -> (Long)row.get("ZUID")).collect(Collectors.toSet());
        // The set merges both lists, so a user who appears in both is handled only once.
        myUsersZuid.addAll(StreamSupport.stream(Spliterators.spliteratorUnknownSize(zohoCreatorBean.getInActiveMyUsersIterator(), Spliterator.ORDERED), false).map(row -> (Long)row.get("ZUID")).collect(Collectors.toSet()));

        SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
        for(Long zuid : myUsersZuid)
        {
            // A ZUID of 0 or one with no CreatorUser is skipped.
            if(zuid != 0 && CreatorUser.getUserByZuid(zuid) != null)
            {
                sharedWorkSpaceApi.removeWorkspaceForZohoUser(zuid, scopeId);
            }
        }
        // The admin is removed unconditionally, whether or not he is in the user lists.
        sharedWorkSpaceApi.removeWorkspaceForZohoUser(adminZuid, scopeId);
    }


    /**
     * Returns the names of SYSTEM connections whose decrypted adminUserZUID differs from
     * oldAdminZuid. The list is empty when nothing differs or no such connections exist.
     * Connections that have no creator authorization row, or no adminUserZUID, are not reported.
     */
    public static List<String> isConnectionDetailsPresent(Long scopeId,Long oldAdminZuid) throws Exception
    {
        List<String> connectionDetailCorruption = new ArrayList<>();
        Long zuid = 0l;
        SelectQuery reportsConnDet = new SelectQueryImpl(new Table("Connection_Details"));
        reportsConnDet.addSelectColumn(new Column("Connection_Details","*"));
        reportsConnDet.setCriteria(ZCCriteria.get(new Column("Connection_Details", "TYPE"), ZCConnection.ConnectionType.SYSTEM.getValue(), 0));
        DataObject dobj = AppCreatorUtil.getPersistence(String.valueOf(scopeId)).get(reportsConnDet);
        if(!dobj.isEmpty())
        {
            Iterator<Row> reportsRowItr = dobj.getRows("Connection_Details");
            while(reportsRowItr.hasNext())
            {
                Row reportsRow = reportsRowItr.next();
                String connectionName = (String) reportsRow.get("CONNECTION_NAME");
                Long connectionId = (Long) reportsRow.get("CONNECTION_ID");
                DataObject connectionEnvironmentDObj = getConnectionEnvironmentDObj(scopeId, connectionId);
                // getRow returns only the first matching row, so only one authorization per
                // connection is checked.
                Row creatorConnectionAuthRow = connectionEnvironmentDObj.getRow("Creator_Connection_Authorization");
                if(creatorConnectionAuthRow !=null)
                {
                    JSONObject authInfo = new JSONObject((String) creatorConnectionAuthRow.get("AUTH_INFO"));
                    if(authInfo!=null  &&  !authInfo.isNull("adminUserZUID"))
                    {
                        // adminUserZUID is read only after this call, so the comparison uses the
                        // value as it stands once decryption has run.
                        ConnectionUtil.decryptAuthInfo(authInfo);
                        // A non-numeric value throws NumberFormatException and ends the whole
                        // check.
                        zuid = Long.valueOf(authInfo.optString("adminUserZUID"));
                        // Long.equals compares values. If oldAdminZuid is null, every connection
                        // that has a ZUID is reported.
                        if(!zuid.equals(oldAdminZuid))
                        {
                            connectionDetailCorruption.add(connectionName);
                        }
                    }
                }
            }			
        }
        return connectionDetailCorruption;
    }

    /**
     * Loads a connection together with its environments and authorizations. All joins use type 1,
     * so the connection row comes back even when a later table has no match. The caller then sees
     * a null authorization row, which it checks before use.
     */
    private static DataObject getConnectionEnvironmentDObj(Long scopeId, Long connectionId) throws Exception
    {
        SelectQuery creatorConnAuthQry = new SelectQueryImpl(new Table("Connection_Details"));
        // A null table with "*" selects the columns of every joined table.
        creatorConnAuthQry.addSelectColumn(new Column(null, "*"));
        Join connectionEnvironmentsJoin = new Join("Connection_Details", "Connection_Environment", new String[] {"CONNECTION_ID"}, new String[] {"CONNECTION_ID"}, 1);
        creatorConnAuthQry.addJoin(connectionEnvironmentsJoin);

        Join connectionEnvironmentsAuthJoin = new Join("Connection_Environment", "Connection_Environment_Authorization", new String[] {"CONNECTION_ENVIRONMENT_ID"}, new String[] {"CONNECTION_ENVIRONMENT_ID"}, 1);
        creatorConnAuthQry.addJoin(connectionEnvironmentsAuthJoin);

        Join connectionAuthJoin = new Join("Connection_Environment_Authorization", "Connection_Authorization", new String[] {"AUTHORIZATION_ID"}, new String[] {"AUTHORIZATION_ID"}, 1);
        creatorConnAuthQry.addJoin(connectionAuthJoin);

        Join creatorConnectionAuthJoin = new Join("Connection_Authorization", "Creator_Connection_Authorization", new String[] {"AUTHORIZATION_ID"}, new String[] {"AUTHORIZATION_ID"}, 1);
        creatorConnAuthQry.addJoin(creatorConnectionAuthJoin);

        Join proxiedConnectionAuthJoin = new Join("Connection_Authorization", "Proxied_Connection_Authorization", new String[] {"AUTHORIZATION_ID"}, new String[] {"AUTHORIZATION_ID"}, 1);
        creatorConnAuthQry.addJoin(proxiedConnectionAuthJoin);

        creatorConnAuthQry.setCriteria(ZCCriteria.get(new Column("Connection_Environment","CONNECTION_ID"), connectionId, 0));
        return AppCreatorUtil.getPersistence(String.valueOf(scopeId)).get(creatorConnAuthQry);
    }

}
