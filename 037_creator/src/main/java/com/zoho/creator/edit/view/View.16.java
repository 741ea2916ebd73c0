package com.zoho.creator.edit.view;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormField.ComponentType;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class View {

    private static final Logger LOGGER = Logger.getLogger(View.class.getName());


    private ViewBean viewBean = null;
    private DataObject viewObj = null;

    public static void deleteReport(Long appId, String viewLinkName, PostProcessQueue postProcessQueue) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        Long pageComponentId = app.getPageComponentEntity(viewLinkName).getPageComponentId();
        Long pageId = app.getPageComponentEntity(viewLinkName).getPageId();
        Long zcTableID = null;
        Long zrReportID = null;
        String reportDisplayName = null;
        // Page component type 5 is what this method handles as a report. Its ids and name must be
        // read now, before the component is deleted.
        Boolean isZohoReport = (app.getPageComponentType(viewLinkName) == 5);
        if (isZohoReport) {
            ZCAnalyticsReport zcAnalyticsReport = app.getReport(viewLinkName);
            zcTableID = zcAnalyticsReport.getZcTableId();
            zrReportID = zcAnalyticsReport.getZrReportId();
            reportDisplayName = zcAnalyticsReport.getReportName();
        }
        // Deferred ADLM handling needs both the publish flag and a queue. Without a queue,
        // deletion of the linked report happens immediately.
        Boolean isADLMPublish = AppScriptUtil.isADLMPublish.get() && postProcessQueue != null;
        PivotAnalyticsApp pivotAnalyticsApp = null;
        if (isADLMPublish) {
            LOGGER.log(Level.SEVERE, "ADLMREPORTPOPULATION NON-DS REPORT DELETION :: REPORT LINKNAME: {0} :: IS ZOHO REPORT: {1}", new Object[]{viewLinkName, isZohoReport});
            if (isZohoReport) {
                pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(appId, postProcessQueue.getPostProcessData());
                Map<Long, String> reportsRenameMap = pivotAnalyticsApp.getReportsRenameMap();
                // If this report also has a pending rename in the same publish, its pending name
                // is kept as the display name. The rename is then dropped so a deleted report is
                // not renamed later.
                if (reportsRenameMap.containsKey(zrReportID)) {
                    reportDisplayName = reportsRenameMap.get(zrReportID);
                    reportsRenameMap.remove(zrReportID);
                }
                Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
                // Pending report beans are grouped by the link name of the view the report is
                // based on.
                String autoviewLinkName = app.getReport(pageComponentId).getBasedOnView().getViewLinkName();
                if (reportsMap.size() != 0) {
                    Object viewDetails = reportsMap.get(autoviewLinkName);
                    if (viewDetails != null) {
                        Map<String, ReportBean> reportBeanMap = (Map<String, ReportBean>) ((Map<String, Object>) viewDetails).get("reportBeanMap");
                        if (reportBeanMap.containsKey(viewLinkName)) {
                            // The pending bean is removed so the deleted report is not populated
                            // later in the publish.
                            reportBeanMap.remove(viewLinkName);
                        }
                    }
                }
            }
        }
        deleteReport(isZohoReport, pageComponentId, pageId, zcTableID, reportDisplayName, pivotAnalyticsApp);
    }

    public static void deleteReport(boolean isZohoReport, Long pageComponentId, Long pageId, Long zcTableID, String reportDisplayName, PivotAnalyticsApp pivotAnalyticsApp) throws Exception {

        if (isZohoReport) {
            Boolean isADLMPublish = AppScriptUtil.isADLMPublish.get() && pivotAnalyticsApp != null;
            Map<Long, String> reportsDeleteMap = null;
            List<Long> tablesDeleteList = null;
            if (isADLMPublish) {
                reportsDeleteMap = pivotAnalyticsApp.getUserDeletedReportsMap();
                tablesDeleteList = pivotAnalyticsApp.getTablesDeleteList();
            }

            // All reports based on the same table are read in one snapshot before anything is
            // deleted. The later steps read from this snapshot, so they still see the rows this
            // method removes.
            SelectQuery appCreatorQuery = new SelectQueryImpl(new Table("AppCreator_Reports"));
            appCreatorQuery.addSelectColumn(new Column(null, "*"));
            appCreatorQuery.addJoin(new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", new String[]{"BASED_ON"}, new String[]{"ZC_TABLE_ID"}, 1));
            appCreatorQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
            appCreatorQuery.setCriteria(new Criteria(new Column("AppCreator_Reports", "BASED_ON"), zcTableID, 0));

            DataObject reportDetObj = ZohoCreatorUtil.getPersistence().get(appCreatorQuery);
            // This counts the reports based on zcTableID, including this one. A value of 1 means
            // this report is the last one on the table, so the table link is also cleaned up
            // below.
            int noofrows = reportDetObj.size("AppCreator_Reports");
            // The report row must be in the snapshot. Its ZR_REPORT_ID is read from memory after
            // the Page_Component row is gone.
            Row actionRow = reportDetObj.getRow("AppCreator_Reports", new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"), pageComponentId, 0));

            Criteria delViewCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0);

            ZohoCreatorUtil.getPersistenceLite().delete(delViewCrit);
            Long zrReportID = (Long) actionRow.get("ZR_REPORT_ID");
            Row zcCompVsRepTblRow = reportDetObj.getRow("ZCComp_Vs_ReportsTable");

            // A ZR_REPORT_ID of 0 means no linked report exists, so nothing is removed outside.
            // During an ADLM publish the removal is deferred by recording the id and display name
            // in the user-deleted map instead of calling ReportsUtil.
            if (zcCompVsRepTblRow != null && !zrReportID.equals(0L)) {
                if (isADLMPublish) {
                    reportsDeleteMap.put(zrReportID, reportDisplayName);
                } else {
                    ReportsUtil.deleteReportFromZohoReports(null, zrReportID);
                }
            }
            if (noofrows == 1) {
                Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
                Row pageCompRow = reportDetObj.getRow("Page_Component");

                // An auto view's Page_Component row is deleted as a whole. Otherwise only the
                // mapping row is dropped and the component stays.
                boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView((Long) pageCompRow.get("PAGE_COMPONENT_ID"));
                if (isCreatorAutoView) {
                    ZohoCreatorUtil.getPersistenceLite().delete(reportDetObj.getRow("Page_Component"));
                } else {
                    if (zcCompVsRepTblRow != null) {
                        ZohoCreatorUtil.getPersistenceLite().delete(zcCompVsRepTblRow);
                    }
                }
                if (!zrTableID.equals(0L)) {
                    if (isADLMPublish) {
                        // The delete list is created lazily and attached to pivotAnalyticsApp, so
                        // later post-processing sees the ids added here.
                        if (tablesDeleteList == null) {
                            tablesDeleteList = new ArrayList();
                            pivotAnalyticsApp.setTablesDeleteList(tablesDeleteList);
                        }
                        tablesDeleteList.add(zrTableID);
                    } else {
                        ReportsUtil.deleteTableFromZohoReports(null, zrTableID);
                    }
                }

            }
        } else {
            Set<Long> pageComponentIds = new HashSet<Long>();
            pageComponentIds.add(pageComponentId);
            // Layout templates are fetched before the component is deleted, while they can still
            // be found by its id.
            DataObject layoutTemplateDO = ReportBuilderUtil.getLayoutTemplate(pageComponentIds.toArray());
            Criteria delViewCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0);
            ZohoCreatorUtil.getPersistenceLite().delete(delViewCrit);
            // Rows are removed from the DataObject and then written back with update, which
            // applies the removals.
            layoutTemplateDO.deleteRows("Layout_Templates", (Criteria) null);
            ZohoCreatorUtil.getPersistenceLite().update(layoutTemplateDO);
        }
        // This runs for both branches, so the remaining components on the page are renumbered
        // after every removal.
        ZohoCreatorUtil.adjustPageComponentSequenceNumber(pageId);
    }

    /**
     * No queue is passed, so pending ADLM report beans are never re-keyed from this entry point.
     */
    public static String renameReportLinkName(Long appId, String oldLinkName, String newLinkName) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        Boolean isZCReport = (app.getPageComponentType(oldLinkName) == 5);
        return renameReportLinkName(app, oldLinkName, newLinkName, isZCReport, null);
    }
    
    public static String renameReportLinkName(ZCApplication app, String oldLinkName, String newLinkName, Boolean isZCReport, PostProcessQueue postProcessQueue) throws Exception {
        Long viewId = app.getPageComponentEntity(oldLinkName).getPageComponentId();
        DataObject dataObject = PopulationUtil.getPersistence().get("Page_Component", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0));
        Row pageCompRow = dataObject.getRow("Page_Component");
        // An empty string is returned when the name is null, unchanged, or the row is missing. A
        // non-empty result means the rename was written.
        if (newLinkName != null && pageCompRow != null && !newLinkName.equals((String) pageCompRow.get("COMPONENT_NAME"))) {
        	// The stored name can differ from the requested one, so the generated name is used for
        	// the row, the returned value and the map key.
        	newLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(), newLinkName, isZCReport.booleanValue() ? "report" : "view");
            pageCompRow.set("COMPONENT_NAME", newLinkName);
            dataObject.updateRow(pageCompRow);
            PopulationUtil.getPersistence().update(dataObject);
            if(AppScriptUtil.isADLMPublish.get()) {
                LOGGER.log(Level.SEVERE, "ADLMREPORTPOPULATION NON-DS REPORT RENAME :: REPORT OLDLINKNAME: {0} :: REPORT NEWLINKNAME: {1} :: IS ZOHO REPORT: {2}", new Object[]{oldLinkName, newLinkName, isZCReport});
                // isZCReport is unboxed here and must not be null.
                if (postProcessQueue != null && isZCReport) {
                    PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(app.getApplicationId(), postProcessQueue.getPostProcessData());
                    Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
                    String viewLinkName = app.getReport(viewId).getBasedOnView().getViewLinkName();
                    if (reportsMap.size() != 0) {
                        Object viewDetails = reportsMap.get(viewLinkName);
                        if (viewDetails != null) {
                            Map<String, ReportBean> reportBeanMap = (Map<String, ReportBean>) ((Map<String, Object>) viewDetails).get("reportBeanMap");
                            ReportBean reportBean = reportBeanMap.get(oldLinkName);
                            if (reportBean != null) {
                                // The pending bean is moved under the new link name so later
                                // population finds it.
                                reportBeanMap.remove(oldLinkName);
                                reportBeanMap.put(newLinkName, reportBean);
                            }
                        }
                    }
                }
            }
            return newLinkName;
        }
        return "";
    }


    public void addDefaultViewComp(ViewBean viewbean, ZCForm form, boolean isCreatorAutoView, List<Long> calendarViewBaseFields, ZCApplication app, boolean isFromSandbox) throws Exception {

        try {
            Iterator<ZCFormField> formUserFields = form.getUserFields().values().iterator();
            int fcount = 0;
            int seqNo = 1;
            HashMap<String, Integer> seqNoInfo = new HashMap<>();
            seqNoInfo.put("quick_view", 1);
            seqNoInfo.put("detail_view", 1);
            HashMap<Integer, HashMap<String, ViewBlock>> viewLayoutInfo = viewbean.getLayoutInfo();
            while (formUserFields.hasNext()) {
                ZCFormField formField = formUserFields.next();
                Long formCompId = formField.getFormComponentId();
                // This is checked at the top of each pass. A composite field can still push seqNo
                // past 40 within a single pass.
                if (isCreatorAutoView && seqNo > 40) {
                    break;
                }
                // To skip System Fields.
                if (!(formField.isSystemField()) || calendarViewBaseFields.contains(formCompId)) {
                    if (calendarViewBaseFields.contains(formCompId)) {
                        calendarViewBaseFields.remove(calendarViewBaseFields.indexOf(formCompId));
                    }
                } else {
                    continue;
                }
                // fcount counts single-select fields before the type filter below, so fields
                // excluded there still use up the 30 slots. From the 31st on they are skipped.
                if (formField.isSingleSelectField() && ((++fcount) > 30)) {
                    continue;
                }

                ComponentType compType = formField.getComponentType();
                // For auto views a text area is allowed only when isFromSandbox is set. Every
                // other type passes this check.
                boolean isAllowMultiLine = ((isFromSandbox && compType == ComponentType.TEXT_AREA) ? true : (compType != ComponentType.TEXT_AREA));
                if ((!isCreatorAutoView && ((compType == ComponentType.PLAIN_TEXT) || (compType == ComponentType.SECTION) || formField.isSubForm() || (compType == ComponentType.EXTERNAL_LINK_FIELD)))
                        || (isCreatorAutoView && (!(isAllowMultiLine && compType != ComponentType.AUDIO && compType != ComponentType.VIDEO && compType != ComponentType.SECTION && compType != ComponentType.RICH_TEXT_AREA && compType != ComponentType.IMAGE && compType != ComponentType.PLAIN_TEXT && compType != ComponentType.EXTERNAL_LINK_FIELD && compType != ComponentType.MULTI_SELECT && !formField.isSubForm()) || ((compType == ComponentType.SYSTEM_LOOKUP) && (formField.getSystemDisplayType() == 101))))) {
                    // field is not shown in this view
                } else {
                    Form_Component formComponent = formField.getFormComponentEntity();
                    ViewComponentBean viewComponent = new ViewComponentBean();
                    viewComponent.setComponentLinkName(formComponent.getLabelName());
                    viewComponent.setComponentDisplayName(formComponent.getDisplayName());
                    viewComponent.setSeqNo(seqNo);
                    FormComponentBean frmComponentBean = new FormComponentBean(null, null);
                    frmComponentBean.setFormComponentId(formComponent.getFormComponentId());
                    viewComponent.setFormComponentBean(frmComponentBean);
                    // The subview id comes from this instance's viewBean, not from the viewbean
                    // argument.
                    Object thisSubViewId = viewBean.getSubViewID();
                    // The bean built above is discarded for composites. Each group field gets its
                    // own component and seqNo.
                    if (formField.isCompositeField()) {
                        Iterator<ZCFormField> fieldsItr = formField.getGroupFieldsByPrimaryField().values().iterator();
                        int mergeOrder = 1;
                        int index = 0;
                        Object groupPrimaryViewCompId = null;
                        while (fieldsItr.hasNext()) {
                            ZCFormField groupField = fieldsItr.next();
                            viewComponent = new ViewComponentBean();
                            viewComponent.setComponentLinkName(groupField.getLabelName());
                            // The first group field is the primary and gets the field's own name.
                            // The rest are named "parent.child", for example "Name" and
                            // "Name.Last".
                            String groupDisplayName = (index != 0) ? formField.getDisplayName() + "." + groupField.getDisplayName() : formField.getDisplayName();
                            viewComponent.setComponentDisplayName(groupDisplayName);
                            viewComponent.setSeqNo(seqNo++);
                            FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
                            groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
                            viewComponent.setFormComponentBean(groupFormCompBean);
                            Row groupSubviewCompRow = addToViewComponent(viewComponent, thisSubViewId);
                            Object groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");
                            // Only the first group field becomes the primary. Later fields are
                            // merged into it in order 1, 2 and so on.
                            groupPrimaryViewCompId = (index != 0) ? groupPrimaryViewCompId : groupViewCompId;
                            if (index != 0) {
                                viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
                                viewComponent.setMergeViewComponentId(groupViewCompId);
                                viewComponent.setTrailingSpace(1);
                                viewComponent.setSeparator("");
                                viewComponent.setMergeCompDisplayOrder(mergeOrder);
                                addViewComponentMerge(viewComponent);
                                mergeOrder++;
                            }
                            index++;
                        }
                        if (viewLayoutInfo != null) {
                            for (Integer deviceType : viewLayoutInfo.keySet()) {
                                HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
                                // Only the primary component is placed in the layout, once per
                                // device type.
                                seqNoInfo = ViewBlockUtil.addToLayoutFields(false, seqNoInfo, compType.getIntValue(), viewbean.getViewType(), groupPrimaryViewCompId, this, deviceSpecificLayoutInfo, app);
                            }
                        }

                        continue;
                    }
                    addToViewComponent(viewComponent, thisSubViewId);
                    if (viewLayoutInfo != null) {
                        for (Integer deviceType : viewLayoutInfo.keySet()) {
                            HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
                            seqNoInfo = ViewBlockUtil.addToLayoutFields(false, seqNoInfo, compType.getIntValue(), viewbean.getViewType(), viewComponent.getViewComponentID(), this, deviceSpecificLayoutInfo, app);
                        }
                    }
                    seqNo++;
                }
            }

        } catch (Exception e) {
            throw e;
        }
    }

    public Long blankSubformLink(String sharedBy, ZCForm refForm, Long linkedViewId, 
                                Object subviewID) throws Exception {
        // Only an id of 1 triggers the lookup or creation. Any other value is replaced by 1.
        if (linkedViewId.longValue() == 1) {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.addJoin(new Join("Page_Component", "Form_To_View", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
            Criteria ctr = new Criteria(new Column("Form_To_View", "FORM_ID"), refForm.getFormId(), 0);
            // This looks for an existing view of the referenced form with PAGE_ID 0.
            ctr = ctr.and(new Criteria(new Column("Page_Component", "PAGE_ID"), 0L, 0));
            selectQuery.setCriteria(ctr);
            DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
            Row pageCompRow = dobj.getRow("Page_Component");
            if (pageCompRow != null) {
                linkedViewId = ((Long) pageCompRow.get("PAGE_COMPONENT_ID"));
            } else {
                // viewObj must already hold a SubView_Path row for subviewID, since its mapping
                // field selects the application.
                Row subViewPathRow = viewObj.getRow("SubView_Path", new Criteria(new Column("SubView_Path", "REFERENCE_SUBVIEW_ID"), subviewID, 0));
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                FormBean refFormBean = BeanCreationUtil.getFormBean(sharedBy, refForm, false);
                ViewBean newViewBean = new ViewBean();
                String appLinkName = zohoCreatorBean.getApplicationLinkNameFromFormField((Long) subViewPathRow.get("MAPPING_SELECT_COMPONENT"));
                newViewBean.setAppBean(BeanCreationUtil.getAppBean(sharedBy, appLinkName));
                newViewBean.setUpdate(false);
                newViewBean.setPageID(0L);
                newViewBean.setFormBean(refFormBean);
                String autoviewname = refForm.getLinkName()+"_Report";
                // This caps the name at 48 characters. A 45-character form link name gives 52
                // characters with "_Report", cut to 48.
                if(autoviewname.length() > 48)
                {
                	autoviewname = autoviewname.substring(0, 48);
                }  
                newViewBean.setViewDisplayName(autoviewname);
                newViewBean.setViewLinkName(autoviewname);
                // This takes the next id after the last one in use.
                newViewBean.setViewLinkID(PopulationUtil.getLastViewLinkId() + 1L);
                newViewBean.setViewType(1);
                View view = new View(newViewBean);
                // The view is built in this order: properties, permissions, auto view, then view.
                // Layout info must be set before populateLayoutInfo, and components are added
                // after it so they land in layout blocks.
                view.addOrModifyViewProps();
                view.setPermissionsAndDisplayOpt();
                view.addAutoView();
                view.addView();
                ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = new HashMap<Integer, HashMap<String, ViewBlock>>();
                HashMap<String, ViewBlock> deviceSpecificLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(1, 1, app.getApplicationId());
                layoutInfo.put(1, deviceSpecificLayoutInfo);
                newViewBean.setLayoutInfo(layoutInfo);
                view.populateLayoutInfo();
                view.addDefaultViewComp(newViewBean, refForm, false, new ArrayList<>(), app, false);
                view.commitToDB();
                // The new view's id is only available after commitToDB.
                linkedViewId = view.viewBean.getViewID();                                
            }
        } else {
            linkedViewId = 1L;
        }
        return linkedViewId;
    }
}
