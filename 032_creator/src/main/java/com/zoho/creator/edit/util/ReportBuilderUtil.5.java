package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.iengine.exception.analytics.AnalyticsException;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.themes.CustomThemeUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportBuilderUtil{
    private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

    /**
     * Copies each app's analytics workspace, points the app's table and report rows at the copy,
     * then schedules a data sync for each view. The returned code reflects only the last app that
     * reached a result. An exception outside the inner catches stops the remaining apps and
     * returns COPY_FAIL.
     */
    public static ViewConstants.AnalyticsCopyDBResponseCodes triggerAnalyticsCopyDB(String scopeId, String zcAppIDs, String toZUID,Boolean isReportAdminTool) {
        ViewConstants.AnalyticsCopyDBResponseCodes resultContent = ViewConstants.AnalyticsCopyDBResponseCodes.NO_DATA;
        try
		{
			ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", scopeId);

            List<Long> zcAppIDIdList;
            // The admin tool passes a comma list with optional spaces around commas, e.g. "12, 34"
            // becomes [12, 34]. A non-numeric entry throws here and the whole call returns
            // COPY_FAIL.
            if(isReportAdminTool){
                zcAppIDIdList = Arrays.asList(zcAppIDs.split("\\s*,\\s*")).stream().map(id -> Long.parseLong(id)).collect(Collectors.toList());
            }else{
                zcAppIDIdList = reportAction.getPivotReportApps();
            }
            LOGGER.log(Level.SEVERE, "zcAppIDIdListzcAppIDIdList:: {0}, toZUID ::: {1}", new Object[]{zcAppIDIdList, toZUID});
            for (Long zcAppID : zcAppIDIdList) {
                DataObject appDetailsDO = reportAction.getAllReportsTableInAppNew(zcAppID, false);
                LOGGER.log(Level.SEVERE, "appDetailsDOappDetailsDOappDetailsDO:: {0}", appDetailsDO);
                Row webAppRow = appDetailsDO.getRow("WebApplication");
                LOGGER.log(Level.SEVERE, "webAppRowwebAppRow:: {0}", webAppRow);
                Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);
                LOGGER.log(Level.SEVERE, "zcAppVsRepDBRowzcAppVsRepDBRowzcAppVsRepDBRow:: {0}", zcAppVsRepDBRow);
                if(zcAppVsRepDBRow==null){
                    resultContent = ViewConstants.AnalyticsCopyDBResponseCodes.NO_DATA;
                    continue;
                }
                Long sourceZrDbId = (Long) zcAppVsRepDBRow.get("DATABASE_ID");
                String newZRDBName = (String) zcAppVsRepDBRow.get("DATABASE_NAME");
                ConnectionBean connectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", scopeId);
               
                JSONObject srcOrgDetails = connectionBean.getWorkspaceDetailsPublicAPI(sourceZrDbId);
                if(srcOrgDetails==null || !srcOrgDetails.has("orgId")){
                    LOGGER.log(Level.SEVERE, "Error while fetching orgId. Workspaceid:: {0}",sourceZrDbId);
                    continue;
                }
                LOGGER.log(Level.SEVERE, "WORKSPACE DETAILS :: {0} \n ANALYTICS ORGID:: {1}",new Object[]{srcOrgDetails.toString(),srcOrgDetails.optString("orgId")}); //NO I18N
                HashMap copyDBConfigMap = new HashMap();
                copyDBConfigMap.put("COPYDATA", false);
                copyDBConfigMap.put("ZOHO_CREATEDBYSERVICE", "zdbintegcreator");//NO I18N
                copyDBConfigMap.put("skipWSKeyValidation", true);//NO I18N
                copyDBConfigMap.put("SOURCE_ORGID",srcOrgDetails.optString("orgId"));//NO I18N

                HashMap copyDBMap = new HashMap();
                try{
                    LOGGER.log(Level.SEVERE, "sourceZrDbId::{0}, newZRDBName::{1}", new Object[]{sourceZrDbId, newZRDBName});
                    copyDBMap = connectionBean.copyDatabase(sourceZrDbId, newZRDBName, null, copyDBConfigMap);
                    LOGGER.log(Level.SEVERE, "copyDBMaphashmapTrycopyDBMaphashmapTry:: {0}", copyDBMap);
                }catch(Exception excp){
                    // A duplicate workspace name (error code 7101 or META_DBNAME_DUPLICATE) is
                    // retried once with the name "App_" plus the app id, e.g. "App_42". If the
                    // retry fails, that exception is not caught here and ends the whole run.
                    if((excp instanceof ReportsException && ((ReportsException)excp).getErrorCode() == 7101) || (excp.getMessage().equals("META_DBNAME_DUPLICATE"))){
                        newZRDBName = "App_" + zcAppID; //NO I18N
                        copyDBMap = connectionBean.copyDatabase(sourceZrDbId, newZRDBName, copyDBConfigMap);
                        LOGGER.log(Level.SEVERE, "copyDBMaphashmapCatch:: {0}", copyDBMap);
                    }else{
                        LOGGER.log(Level.SEVERE, "copyDBMaphashmapElse:: {0}", copyDBMap);
                        throw excp;
                    }
                }
                // An empty copy result means there are no ids to remap, so this app is skipped
                // without updating any rows.
                if(copyDBMap.isEmpty()){
                    continue;
                }
                long destZrDbId = Long.parseLong((String)copyDBMap.get("dbid")); //NO I18N
				HashMap srcDBMap = null;
				JSONObject destOrgDetails = connectionBean.getWorkspaceDetailsPublicAPI(destZrDbId);
				// The source id map is fetched only when the copy landed in the same org as the
				// source. When it is null, the name-based fallbacks below are the only way to find
				// new ids.
				if(destOrgDetails.has("orgId") && destOrgDetails.optString("orgId").equals(srcOrgDetails.optString("orgId")))
				{
					srcDBMap = ReportsClient.getDatabaseMap(Long.parseLong(scopeId), sourceZrDbId);
				}
                LOGGER.log(Level.SEVERE, "destZrDbId::{0}, newZRDBName::{1}", new Object[]{destZrDbId, newZRDBName});
                zcAppVsRepDBRow.set("DATABASE_NAME", newZRDBName);//NO I18N
                zcAppVsRepDBRow.set("DATABASE_ID", destZrDbId);//NO I18N
                appDetailsDO.updateRow(zcAppVsRepDBRow);
                LOGGER.log(Level.SEVERE, "zcAppVsRepDBRowzcAppVsRepDBRowzcAppVsRepDBRow:: {0}", zcAppVsRepDBRow);
                Iterator appViewItr = appDetailsDO.getRows("AppCreator_Views");
                while (appViewItr.hasNext()) {
                    Row appViewRow = (Row)appViewItr.next();
                    Row appViewPCRow = appDetailsDO.getRow("Page_Component", appViewRow);
                    // The mapping row is keyed by PAGE_COMPONENT_ID, which holds the view's
                    // VIEW_ID.
                    Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), (Long)appViewRow.get("VIEW_ID"), 0));//NO I18N
                    String appViewPCDisplayName = (String)appViewPCRow.get("DISPLAY_NAME");
                    if (zcCompVsRepTblRow != null) {
                        Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
                        // A table id of 0 means the view has no linked analytics table, so there
                        // is nothing to remap.
                        if(zrTableID.equals((long)0)){
                            continue;
                        }
                        Long newZRTableID = null;
                        // The new table id is looked up in this order: the old id as a string,
                        // then the view's display name, then the display name plus " Table" (e.g.
                        // "Orders Table"), then the last fallback below.
                        if (copyDBMap.get(zrTableID.toString()) != null) {
                            newZRTableID = Long.parseLong((String)copyDBMap.get(zrTableID.toString()));
                        } else if (copyDBMap.get(appViewPCDisplayName) != null) {//NO I18N
                            newZRTableID = Long.parseLong((String)copyDBMap.get(appViewPCDisplayName));
                        } else {
                            // This renamed value is only used for logging after this point.
                            appViewPCDisplayName = appViewPCDisplayName + " Table";//NO I18N
                            if (copyDBMap.get(appViewPCDisplayName) != null) {
                                newZRTableID = Long.parseLong((String)copyDBMap.get(appViewPCDisplayName));
                            } else {
                                
								LOGGER.log(Level.SEVERE, "Analytics Table Name and Creator end Table name is not same:: {0}", appViewPCDisplayName);
								if(srcDBMap==null)
								{
									// Without the source id map, the first report whose name plus
									// "__parent" appears in the copy result supplies the table id.
									Iterator appRepItr = appDetailsDO.getRows("AppCreator_Reports", zcCompVsRepTblRow);
									while (appRepItr.hasNext()) {
										Row appRepRow = (Row)appRepItr.next();
										Row appRepPCRow = appDetailsDO.getRow("Page_Component", appRepRow);
										String zrReportName = (String)appRepPCRow.get("DISPLAY_NAME");
										if (copyDBMap.get(zrReportName + "__parent") != null) {
											newZRTableID = Long.parseLong((String)copyDBMap.get(zrReportName + "__parent"));
										}
										if (newZRTableID != null) {
										   break;
										}
									}
								}
								else{
									// The source map must translate the old table id into a key
									// present in the copy result. Otherwise parsing fails and the
									// whole run returns COPY_FAIL.
									newZRTableID = Long.parseLong((String)copyDBMap.get((String)srcDBMap.get(zrTableID.toString())));
								}
                               
                            }
                        }
                        if (newZRTableID != null) {
                            Long appViewPCID = (Long)appViewPCRow.get("PAGE_COMPONENT_ID");//NO I18N
                            // The view's report rows are merged in before they are iterated below,
                            // so each report under this table can be remapped.
                            appDetailsDO.merge(reportAction.getReportDetailsForView(appViewPCID));
                            zcCompVsRepTblRow.set("ZR_TABLE_ID", newZRTableID);//NO I18N
                            appDetailsDO.updateRow(zcCompVsRepTblRow);
                            LOGGER.log(Level.SEVERE, "zcCompVsRepTblRowzcCompVsRepTblRow::: {0}", zcCompVsRepTblRow);
                            Iterator appRepItr = appDetailsDO.getRows("AppCreator_Reports", zcCompVsRepTblRow);//NO I18N
                            while(appRepItr.hasNext()) {
                                Row appRepRow = (Row)appRepItr.next();
                                Long zrReportID = (Long)appRepRow.get("ZR_REPORT_ID");//NO I18N
                                Row appRepPCRow = appDetailsDO.getRow("Page_Component", appRepRow);
                                String zrReportName = (String)appRepPCRow.get("DISPLAY_NAME");
                                Long newZRReportID = null;
                                // The new report id is looked up by the old id first, then by the
                                // report's display name, then through the source map when one
                                // exists.
                                if (copyDBMap.get(zrReportID.toString()) != null) {
                                    newZRReportID = Long.parseLong((String)copyDBMap.get(zrReportID.toString()));
                                } else if (copyDBMap.get(zrReportName) != null) {//NO I18N
                                    newZRReportID = Long.parseLong((String)copyDBMap.get(zrReportName));
                                } else {
                                    LOGGER.log(Level.SEVERE, "Analytics Report Name and Creator end Report name is not same:: {0}", zrReportName);//NO I18N
									if(srcDBMap!=null){
										newZRReportID = Long.parseLong((String)copyDBMap.get((String)srcDBMap.get(zrReportID.toString())));
									}
                                }
                                // A report with no match keeps its old id.
                                if (newZRReportID == null) {
                                    continue;
                                }
                                appRepRow.set("ZR_REPORT_ID", newZRReportID);//NO I18N
                                appDetailsDO.updateRow(appRepRow);
                                LOGGER.log(Level.SEVERE, "appRepRowappRepRow::: {0}", appRepRow);
                            }
                        }
                    }
                }
                LOGGER.log(Level.SEVERE, "appDetailsDOappDetailsDOappDetailsDO22::: {0}", appDetailsDO);
               
                // All row changes for this app are written in one update, before any sync is
                // scheduled.
                reportAction.updateDB(appDetailsDO);
               
                // From this point the copy counts as done. A later scheduling failure only
                // downgrades the result to SCHEDULE_FAIL, does not undo the update, and does not
                // stop the next app.
                resultContent = ViewConstants.AnalyticsCopyDBResponseCodes.COPY_SUCCESS;
                LOGGER.log(Level.SEVERE, "ANALYTICS COPY DB SUCCESSFUL :::{0}", zcAppID);

                try
				{
					LOGGER.log(Level.SEVERE, "ANALYTICS DATA SYNC START ::: {0}", zcAppID);
                    // Second pass over the same views. A sync is scheduled for every view that has
                    // a mapping row, including views skipped or left unmapped above.
                    Iterator appViewItr1 = appDetailsDO.getRows("AppCreator_Views");
                    while (appViewItr1.hasNext()) {
                        Row appViewRow = (Row)appViewItr1.next();
                        appDetailsDO.getRow("Page_Component", appViewRow);
                        Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), (Long)appViewRow.get("VIEW_ID"), 0));//NO I18N
                        LOGGER.log(Level.SEVERE, "appDetailsDOappDetailsDOappDetailsDO22::: {0}", appDetailsDO);

                        if(zcCompVsRepTblRow != null)   {
                            Long viewId = (Long)zcCompVsRepTblRow.get("PAGE_COMPONENT_ID"); //matches the VIEW_ID of the AppCreator_Views row
                            LOGGER.log(Level.SEVERE, "ANALYTICS SCHEDULE CREATED FOR::: {0}", viewId);
                            //SCHEDULE SYNC FOR EACH VIEW IN APP
                            ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean", scopeId);//NO I18N
                            rob.scheduleReportSync(zcAppID, viewId, toZUID, 0L, false, 0L);
                        }
                    }
                    // This is reached only if every view of this app was scheduled. The first
                    // scheduling exception skips the rest of this app's views.
                    resultContent = ViewConstants.AnalyticsCopyDBResponseCodes.COPY_SYNC_SUCCESS;
					
                    LOGGER.log(Level.SEVERE, "ANALYTICS DATA SYNC END ::: {0}", zcAppID);
				}
				catch (Exception exception)
				{
					resultContent = ViewConstants.AnalyticsCopyDBResponseCodes.SCHEDULE_FAIL;
                    LOGGER.log(Level.SEVERE, "DATA MIGRATION ERROR WHILE CONNECTIING SCOPE ::::: Exception :::: {0}", exception.getMessage());
				}
            }
        }
        catch (Exception exception)
		{
            resultContent = ViewConstants.AnalyticsCopyDBResponseCodes.COPY_FAIL;
            LOGGER.log(Level.SEVERE, "ANALYTICS COPY DB FAILED ::::: Exception :::: {0}", exception.getMessage());
		}
        return resultContent;
    } 


  
    /**
     * Creates or updates a report and returns its status as a JSON array. Failures are not thrown:
     * they come back as ZCSTATUS FAILED with ZRERRMSG for analytics and reports errors, or
     * ZCERRMSG for anything else.
     */
    public static JSONArray saveReport(ViewBean viewBean, View view, ZCApplication app, Long sharedBy) {
    

        String errorMsg =  null;
        JSONArray respJSONArr = new JSONArray();
        try 
        {
            AppCreator_Reports appCreatorReport = null;
            
            Long zcReportPageID = viewBean.getPageID();
            Long zcReportParentID = viewBean.getZcReportParentID();
            Long zcReportID = null;
            Integer zcReportType = viewBean.getViewType();
            String zcReportName = viewBean.getViewDisplayName();
            String zrConfigXML = viewBean.getZrConfigXML();
            String viewLinkName = viewBean.getViewLinkName();
            // If a report already exists under the link name, it is updated in place. Otherwise
            // zcReportID stays null and a new report is created.
            if(viewLinkName != null) {
                appCreatorReport = app.getAppCreatorReport(viewLinkName);
                if(appCreatorReport != null) zcReportID = appCreatorReport.getZcReportId();
            }
            String zcReportLinkName = ReportIntegClient.saveZCReport(app, zcReportPageID, zcReportParentID, zcReportID, zcReportType, zcReportName, zrConfigXML);
            boolean isOrg = true;
            Long compId = 0L;
            ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName());
            // A new report's id is read through the link name returned by the save, using the
            // application fetched from the meta manager.
            if (zcReportID == null) {
                compId = zcApp.getAppCreatorReport(zcReportLinkName).getZcReportId();
            } else {
                compId = zcReportID;
            }
            // isOrg is always true, so only new reports get visibility 1.
            if (isOrg && zcReportID == null) {
                viewBean.setVisibilityTo(1);
                view.updateVisibility(compId);
            }

            JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "SUCCESS");
            // An existing report returns EXISTREPORT TRUE and skips the menu, section and icon
            // setup done for new reports.
            if(appCreatorReport != null) {
                JSONUtil.setInJSONArr(respJSONArr, "EXISTREPORT", "TRUE"); //NO I18N
            }
            else {
                viewBean.setViewID(compId);
                // Apps with the app menu enabled map the report to each device section that is
                // present. Other apps map it to a plain section.
                if(app.getAppLayoutDetails().isAppMenuEnabled()){
                    if(viewBean.isAppDeviceSectionBeanPresent()){
                        // device type: 1 = web, 2 = mobile, 3 = tablet
                        if(viewBean.getAppDeviceWebSectionBean() != null){
                            AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 1, viewBean.getAppDeviceWebSectionBean().getAppDeviceSpaceSectionId(),viewBean.getViewID(),viewBean.getIcon());
                        }
                        if(viewBean.getAppDeviceMobileSectionBean() != null){
                            AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 2, viewBean.getAppDeviceMobileSectionBean().getAppDeviceSpaceSectionId(),viewBean.getViewID(),viewBean.getIcon());
                        }
                        if(viewBean.getAppDeviceTabletSectionBean() != null){
                            AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 3, viewBean.getAppDeviceTabletSectionBean().getAppDeviceSpaceSectionId(),viewBean.getViewID(),viewBean.getIcon());
                        }
                    }
                }
                else{
                    ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), compId, viewBean.getSectionID(), viewBean.getSectionIdMap());
                    // Icon setup failures are logged and swallowed, so the save still reports
                    // SUCCESS.
                    try{
                        if(app.getThemes().hasNext()){
                            CustomThemeUtil.setDefaultIconInConfig(sharedBy, zcApp, compId);
                            // The application is fetched again after each icon change so the next
                            // step reads the updated configuration.
                            zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
                            if(ZohoCreatorUtil.isCreator5App(app)){
                                CustomThemeUtil.setDefaultSectionIconConfig(sharedBy, zcApp, viewBean.getSectionID(), viewBean.getPageID(),""); //No I18N
                                zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
                                String sectionName = zcApp.getApplicationSectionWebEntity(viewBean.getSectionID()).getSectionName();
                                int numberOfSecComps = 0;
                                Iterator<Section_Components> secIter = zcApp.getSectionPageComponents(viewBean.getSectionID());
                                while(secIter.hasNext()){
                                   numberOfSecComps ++;
                                   secIter.next(); 
                                }
                                List<String> namesList = new ArrayList<String>();
                                Map<Long,String> namesMap = new HashMap<Long,String>();
                                namesList.add(viewBean.getViewDisplayName());
                                namesMap.put(viewBean.getViewID(),viewBean.getViewDisplayName());
                                // The section name is offered for icon suggestion only when the
                                // section holds at most one component.
                                if(numberOfSecComps <= 1){
                                    namesList.add(sectionName);
                                    namesMap.put(viewBean.getSectionID(), sectionName);
                                }
                                CustomThemeUtil.setSuggestedIcon(zcApp, sharedBy, namesList, namesMap);
                            }
                        }
                    }
                    catch(Exception ex){
                        LOGGER.log(Level.SEVERE, "Exception while setting default icon :: "+ex.getMessage(),ex);
                    }
                }
                JSONUtil.setInJSONArr(respJSONArr, "EXISTREPORT", "FALSE"); //NO I18N
                JSONUtil.setInJSONArr(respJSONArr, "REPORTLINKNAME", zcReportLinkName); //NO I18N
            }
        } catch(AnalyticsException excp) { 
            JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "FAILED"); //NO I18N
            JSONUtil.setInJSONArr(respJSONArr, "ZRERRMSG", excp.getErrorCode() + ". " + excp.getErrorMessage()); //NO I18N 
        }  catch(ReportsException serverExcp) {
            JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "FAILED"); //NO I18N
            JSONUtil.setInJSONArr(respJSONArr, "ZRERRMSG", serverExcp.getErrorCode() + ". " + serverExcp.getMessage()); //NO I18N 
        }  
        catch(Exception exp)
        {
            LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
            errorMsg = exp.getMessage();
            JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "FAILED"); //NO I18N
            JSONUtil.setInJSONArr(respJSONArr, "ZCERRMSG", errorMsg); //NO I18N
        }
        return respJSONArr;
    }

  
}
