package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.view.FieldGroup;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.iengine.integrator.analytics.FieldIntegrator;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ReportBuilderUtil {

    private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

    /**
     * Loads device configurations for the given view ids together with their template config and
     * layout template ids.
     */
    public static DataObject getLayoutTemplate(Object pageComponentId[]) throws Exception {
        DataObject viewDeviceDO = null;
        Persistence pers = ZohoCreatorUtil.getPersistence();
        SelectQuery viewDeviceQuery = new SelectQueryImpl(new Table("View_Device_Config"));
        viewDeviceQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
        viewDeviceQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_ID"));
        viewDeviceQuery.addSelectColumn(new Column("View_Template_Config", "*"));
        viewDeviceQuery.addSelectColumn(new Column("Layout_Templates", "TEMPLATE_ID"));

        viewDeviceQuery.addJoin(new Join("View_Device_Config", "View_Template_Config", new String[]{"VIEW_DEVICE_CONFIG_ID"}, new String[]{"VIEW_DEVICE_CONFIG_ID"}, 2));
        viewDeviceQuery.addJoin(new Join("View_Template_Config", "Layout_Templates", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2));

        viewDeviceQuery.setCriteria(ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), pageComponentId, 8));
        viewDeviceDO = pers.get(viewDeviceQuery);

        return viewDeviceDO;
    }

    /**
     * Applies grouping or sorting changes from the bean's column map, deletes removed rows and
     * components, and saves everything.
     */
    public static Object addGroupOrSort(ViewBean viewBean, ZCApplication app, boolean isGroup) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Collection<Long> delSrtList = new ArrayList<>();
        View view = new View(viewBean);
        ZCView viewObj = app.getView(viewBean.getViewLinkName());
        HashMap viewSortingDetails = viewBean.getColIdVsPropsMap();
        Iterator iter = viewSortingDetails.keySet().iterator();
        Object viewComponentId = -1;
        while (iter.hasNext()) {
            // Keys must be Strings; any other key type fails this cast.
            Object vcId = (String) iter.next();
            ViewBean val = (ViewBean) viewSortingDetails.get(vcId);
            HashMap colPropsMap = val.getColPropsMap();
            // formComponentId is read for every entry, deletions included. If it is missing,
            // parsing "null" throws NumberFormatException.
            Long fcId = Long.parseLong(colPropsMap.get("formComponentId") + "");
            // Boolean.valueOf gives false for null or any text other than "true", so an absent
            // flag means "keep".
            boolean isDelcomp = Boolean.valueOf((String) colPropsMap.get("delgroupsortcomp"));
            if (!isDelcomp) {
                ZCForm zcForm = viewObj.getBaseForm();
                ZCFormField zcField = mmb.getFormField(fcId);
                Boolean isComposite = false;
                if (zcField.isCompositeComponent()) {
                    isComposite = true;
                }
                Object subviewcompid = (colPropsMap.get("subViewComponentId") != null) ? colPropsMap.get("subViewComponentId") : null;
                boolean isComponentAdded = false;
                // The key "1" marks a column that is not yet in the view. A view component is
                // created for it, and its new id replaces vcId for the grouping or sorting row.
                // Any other key must parse as a long view component id.
                if (Long.parseLong((String) vcId) != 1) {
                    ZCViewField viewField = mmb.getViewField(Long.parseLong(vcId + ""));
                    subviewcompid = viewField.getSubViewComponentId();
                    isComponentAdded = true;
                } else {
                    String mappingformComponentId = null;
                    String mappingcomplinkname = null;
                    if (colPropsMap.get("mappingformComponentId") != null) {
                        mappingformComponentId = colPropsMap.get("mappingformComponentId") + "";
                        mappingcomplinkname = colPropsMap.get("mappingcomplinkname") + "";
                    }
                    String displayName = zcField.getDisplayName();
                    if (zcField.isCompositeComponent()) {
                        ZCViewField primaryViewField = null;
                        SortedMap<Integer, ZCFormField> compositeGroupFields = zcField.getParentGroupField().getCompositeGroupFields();
                        // The loop does not stop early, so when several composite siblings already
                        // have view fields, the last one in the map's key order becomes the
                        // primary.
                        for (ZCFormField subField : compositeGroupFields.values()) {
                            ZCViewField subZCViewField = viewObj.getViewField(subField.getFormComponentId());
                            if (subZCViewField != null) {
                                primaryViewField = subZCViewField;
                            }
                        }
                        // When no sibling of the composite field is in the view, the column is
                        // added for the parent group under the group's display name. Otherwise the
                        // name becomes "<view field name>.<subfield name>", for example
                        // "Address.City".
                        if (primaryViewField == null) {
                            zcField = zcField.getParentGroupField();
                            displayName = zcField.getDisplayName();
                        } else {
                            String viewDisplayName = primaryViewField.getDisplayName();
                            // For a subform merge field, the prefix comes from its primary view
                            // component's display name, not from the merge field's own name.
                            if (primaryViewField.isSubformMergeField()) {
                                Long primaryViewCompId = primaryViewField.getPrimaryViewComponentId(primaryViewField.getViewComponentId());
                                ZCViewField viewField = mmb.getViewField(primaryViewCompId);
                                viewDisplayName = viewField.getDisplayName();
                            }
                            displayName = viewDisplayName + "." + zcField.getDisplayName();
                        }
                    }
                    ViewComponentBean vcBean = view.addViewComponent(zcForm, viewObj, view, zcField.getLabelName(), displayName, mappingformComponentId, mappingcomplinkname);
                    vcId = vcBean.getViewComponentID();
                    viewComponentId = vcId;
                    subviewcompid = vcBean.getSubViewComponentID();

                }
                // Entries already marked isAdded get no new grouping or sorting row, but a column
                // with key "1" is still created.
                boolean isAdded = Boolean.parseBoolean(colPropsMap.get("isAdded") + "");
                if (!isAdded) {
                    // sortOrder must be a numeric string whenever isAdded is not "true".
                    Integer sortOrder = Integer.parseInt((String) colPropsMap.get("sortOrder"));
                    boolean isAsc = Boolean.valueOf((String) colPropsMap.get("isAsc"));
                    if (isGroup) {
                        view.addToGrouping(vcId, subviewcompid, sortOrder, Boolean.valueOf(isAsc), Boolean.valueOf(isComponentAdded));
                    } else {
                        view.addToSorting(vcId, subviewcompid, sortOrder, isAsc);
                    }
                    // A newly added component's id can still be a UniqueValueHolder until
                    // commitToDB runs, so the sort/group sync is skipped for it here and only runs
                    // for ids that are already plain values.
                    if (!(vcId instanceof UniqueValueHolder)) {
                        view.syncSortGroup(isGroup, vcId, isComposite);
                    }
                }
            } else {
                Long viewCompId = Long.parseLong(vcId + "");
                if (viewCompId != null) {
                    if (isGroup) {
                        view.deleteGroupingRow(viewCompId);
                    } else {
                        view.deleteSortingRow(viewCompId);
                    }
                    delSrtList.add(viewCompId);
                }
            }
        }
        Iterator<Long> delsrtListItr = delSrtList.iterator();
        // The view is fetched again after the loop instead of reusing the copy read before the
        // edits. Queued components are only checked for deletion once every grouping or sorting
        // row has been removed.
        viewObj = app.getView(viewBean.getViewLinkName());
        while (delsrtListItr.hasNext()) {
            Long vcId = delsrtListItr.next();
            view.checkAndDeleteViewcomponent(vcId, viewObj, false);
        }
        // Components are written before the grouping or sorting rows are saved, so those rows
        // refer to stored component ids.
        view.commitToDB();
        if (isGroup) {
            view.saveAllGrouping();
        } else {
            view.saveAllSorting();
        }
        // Returns -1 unless a column was newly added. If several were added, it returns the last
        // one's id.
        return viewComponentId;
    }

    public static String getPermissionBasedFields(ZCAnalyticsTable reportTable) throws Exception {
        Map<String, Object> permissionMap = getPermissionBasedFields(reportTable, false);
        return (String) permissionMap.get("permissionBasedColumns");
    }

    /**
     * Returns the permitted column names joined by separators, their count, and whether every
     * select field was permitted.
     */
    public static Map<String, Object> getPermissionBasedFields(ZCAnalyticsTable reportTable, Boolean isLiveURL) throws Exception {
        Collection<ZCAnalyticsTableField> reportFields = reportTable.getFields();
        Map<String, Object> returnMap = new HashMap<>();
        Boolean isAllFieldsAccessible = true;
        String permissionBasedColumns = "";
        int permittedColumnsCount = 0;
        for (ZCAnalyticsTableField reportField : reportFields) {
            // Only select fields are checked. With none, the result is an empty string, a count of
            // 0 and isAllFieldsAccessible true.
            if (reportField.isSelectField()) {
                boolean hasAccess = (boolean) ViewOperation.getPermissionDetails(reportField.getViewField()).get("hasAccess");
                if (hasAccess) {
                    permittedColumnsCount++;
                    // Every permitted column is followed by the separator, including the last:
                    // columns A and B give "A;B;", or "A@#zc_semicolon#@B@#zc_semicolon#@" for a
                    // live URL. isLiveURL is unboxed here, so null throws.
                    permissionBasedColumns += reportField.getColumnName() + (isLiveURL ? "@#zc_semicolon#@" : ";");
                } else {
                    isAllFieldsAccessible = false;
                }
            }
        }
        returnMap.put("isAllFieldsAccessible", isAllFieldsAccessible);
        returnMap.put("permissionBasedColumns", permissionBasedColumns);
        returnMap.put("permittedColumnsCount", permittedColumnsCount);
        return returnMap;
    }

    /**
     * Uses display names rather than column names, covers every view field, and always uses ";"
     * with a trailing separator.
     */
    public static String getPermissionBasedFields(ZCView zcView) throws Exception {
        Collection<ZCViewField> reportFields = zcView.getViewFields();
        String permissionBasedColumns = "";
        for (ZCViewField zcViewField : reportFields) {
            boolean hasAccess = (boolean) ViewOperation.getPermissionDetails(zcViewField).get("hasAccess");
            if (hasAccess) {
                permissionBasedColumns += zcViewField.getDisplayName() + ";";
            }
        }
        return permissionBasedColumns;
    }
    

    /**
     * Builds the model for the pivot report builder page. Profile lists are added only for builder
     * components.
     */
    public static Map<String, Object> getPivotReportProperties(ZCApplication app, String viewLinkName, int deviceType, boolean isBuilderComponent) throws Exception {
        Map<String, Object> valueStack = new HashMap<>();
        
        AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewLinkName);
        JSONObject mobileContent = new JSONObject();
        JSONObject viewJson = new JSONObject();
        if (appCreatorReport.getReportType() == 1) {
            viewJson.put("reportType", 8);
        } else {
            viewJson.put("reportType", 7);
        }
        viewJson.put("componentType", "report");
        // org.json keeps a reference to viewJson, so the chartLayoutType or tableLayoutType put
        // into it further down still shows up inside mobileContent.
        mobileContent.put("MainContent", viewJson);
        valueStack.put("mobileContent", mobileContent);
        
        ZCAnalyticsReport report = app.getReport(viewLinkName);
        Page_Component pageComponent = appCreatorReport.getZcReportIdBean();
        String displayName = pageComponent.getDisplayName();
        valueStack.put("compLinkName", pageComponent.getComponentName());
        valueStack.put("compType", 2);
        valueStack.put("compDispName", displayName);
        valueStack.put("pageCompId", pageComponent.getPageComponentId());
        valueStack.put("pageId", pageComponent.getPageId());
        valueStack.put("deviceType", deviceType);
        valueStack.put("mobileCompsJSON", SectionUtil.getDeviceComponentDetails(app, deviceType));
        
        ZCAnalyticsReport zReport = MetaManagerBeanImpl.getInstance().getAnalyticsReport(appCreatorReport.getZcReportId());
        Long tableId = zReport.getReportTable().getZRTableId();
        List columnList;
        try {
            columnList = FieldIntegrator.getInstance().getColumnDet(tableId);
            for (int colIndex = 0; colIndex < columnList.size(); colIndex++) {
                Object[] os = (Object[]) columnList.get(colIndex);
            }
        } catch (Exception e) {
            throw e;
        }
        ZCView zcView = report.getBasedOnView();
        List<FieldGroup> columnPropFields = View.getRemainingUserFieldsInView(zcView, SandboxUtil.isSandboxApp(app));
        valueStack.put("ZCCOLUMNPROPFIELDS", columnPropFields);
        valueStack.put("ZCVIEW", zcView);

        Map<String, Object> permissionMap = getPermissionBasedFields(zReport.getReportTable(), false);
        String permissionBasedColumns = (String) permissionMap.get("permissionBasedColumns");
        int permittedColumnsCount = (Integer) permissionMap.get("permittedColumnsCount");
        // Above 30 permitted columns, the list is encrypted only so its encrypted length can be
        // logged. The editor URL below still gets the plain list.
        if(permittedColumnsCount > 30) {
            String encryptedValue = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS, BusinessUtil.getRebrandValForKey("integration.db.servicename"), permissionBasedColumns, false); 
            LOGGER.log(Level.SEVERE, "GET PERMISSION BASED FIELDS :: GET PROPERTIES :: Permitted Columns Count: {0} :: zrTableID: {1} :: zrReportID: {2} :: scopeID: {3} :: zuId: {4} :: planName: {5} :: encryptedLength: {6}", new Object[]{permittedColumnsCount, zReport.getReportTable().getZRTableId(), zReport.getZrReportId(), ((Variables)AuthUtil.variables.get()).getScope().getScopeId(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid(), PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo().intValue()), encryptedValue.length()});
        }

        valueStack.put("ZCAPP", app);
        valueStack.put("PRIVATELINK", report.getPrivateLink());
        valueStack.put("ZRPRIVATELINK", zReport.getPrivateLink());
        valueStack.put("ZCREPORTID", appCreatorReport.getZcReportId());
        valueStack.put("ZREDITORURL", ReportIntegClient.getReportEditorURL(app, appCreatorReport, true, permissionBasedColumns));
        valueStack.put("ZCREPORTNAME", pageComponent.getDisplayName());
        valueStack.put("ZCREPORTLINKNAME", pageComponent.getComponentName());
        valueStack.put("ZCREPORTTYPE", appCreatorReport.getReportType());
        valueStack.put("ZCREPORTPARENTID", report.getReportTable().getZCParentPageCompId());
        valueStack.put("ISNEWEDITMODEREPORT", ReportsUtil.isCreatorAutoView(report.getReportTable().getZCParentPageCompId()));
        valueStack.put("ZRCRITERIA", appCreatorReport.getZrCriteria());
        valueStack.put("ZCREPORTPAGEID", pageComponent.getPageId());
        valueStack.put("ZCREPORTSECTIONID", app.getPageCompSectionId(pageComponent.getPageComponentId(), 1));
        valueStack.put("ZCREPORTSTATUS", appCreatorReport.getEnabled());
        valueStack.put("ZCREPOEREXPORTOPTION", appCreatorReport.getExportOption());
        valueStack.put("ZCREPORTUNDERLYING", appCreatorReport.getViewUnderlyingData());
        // The key is absent, not false, when the feature is off.
        if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
            valueStack.put("ZCREPORTZIAINSIGHTS", appCreatorReport.getAllowZiaInsights());
        }
        valueStack.put("ZCFORM", report.getBasedOnView().getBaseForm());
        valueStack.put("ZCVIEWFIELDS", View.getPivotViewFields(report));
        valueStack.put("ISNEWREPORT", false);
        valueStack.put("DEVICETYPE", deviceType);

        if (appCreatorReport.getReportType() == 1) {
            Long reportId = app.getComponentId(viewLinkName);
            ZC_Report_Legend_Position ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(deviceType);
            String zcLpType = null;
            if (ZCReportLegendPosition != null) {
                zcLpType = ZCReportLegendPosition.getLegendPosition();
            } else if (deviceType == 2 || deviceType == 3) {
                ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(1);
                if (ZCReportLegendPosition != null) {
                    zcLpType = ZCReportLegendPosition.getLegendPosition();
                    if (deviceType == 2) {
                        if (zcLpType.equals("RIGHT") || zcLpType.equals("LEFT")) {
                            zcLpType = "BOTTOMCENTER";
                        }
                    }
                }
            }
            viewJson.put("chartLayoutType", zcLpType);
            valueStack.put("zcLpType", zcLpType);
        } else if (appCreatorReport.getReportType() == 2) {
            Long reportId = app.getComponentId(viewLinkName);
            ZC_Report_Layout ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(deviceType);
            int themeType = 0;
            if (ZCReportLayout != null) {
                themeType = ZCReportLayout.getZcReportLayoutType();
            } else if (deviceType == 2 || deviceType == 3) {
                ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(1);
                if (ZCReportLayout != null) {
                    themeType = ZCReportLayout.getZcReportLayoutType();
                }
            }
            viewJson.put("tableLayoutType", themeType);
            valueStack.put("themeType", themeType);
        }
        if (isBuilderComponent) {
            valueStack.put("VIEWDISPLAYNAME", displayName);
            valueStack.put("FORMDISPLAYNAME", zcView.getBaseForm().getDisplayName());
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            valueStack.put("PROFILES", mmb.getResource(app.getApplicationId()).getUserProfileEntitiesList());
            valueStack.put("SELECTEDPROFILES", getSharedProfilesToView(app.getApplicationId(), appCreatorReport.getZcReportId()));
        }
        valueStack.put("isBuilderComponent", isBuilderComponent);
        valueStack.put("modulename", "reportbuilder");
        return valueStack;
    }

    /**
     * Returns the non-predefined profiles that have record access to the component, and only when
     * it is a shared analytics report.
     */
    public static List<Long> getSharedProfilesToView(Long appId, Long pageCompId) throws Exception {
        List<Long> profileIds = new ArrayList<>();
        boolean isSharedAnalyticsReport = false;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(appId);
        // The id is checked as a view first and then as a report. If it is neither, the list is
        // empty.
        if (zcApp.getAppComponentsDetails().isView(pageCompId)) {
            ZCView zcView = mmb.getView(pageCompId);
            isSharedAnalyticsReport = zcView.isSharedAnalyticsReport();
        } else if (zcApp.getAppComponentsDetails().isReport(pageCompId)) {
            ZCAnalyticsReport zcAnalyticsReport = mmb.getAnalyticsReport(pageCompId);
            isSharedAnalyticsReport = zcAnalyticsReport.isSharedAnalyticsReport();
        }
        if (isSharedAnalyticsReport) {
            ZCAppResource zcAppResource = mmb.getResource(appId);
            List<Profiles> profileList = zcAppResource.getUserProfileEntitiesList();
            ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
            Long zuid = mmb.getOwnerZuid();
            Long userID = zcAccountUser.getUserIdFromZuid(zuid);
            AuthModelContext authModelContext = new AuthModelContext(userID, zuid, zcAccountUser.getEmailId(userID));
            // The model is built for the app owner before profile permissions are read; the
            // returned instance is not kept.
            AuthModel.getInstance(appId, authModelContext);
            for (Profiles profile : profileList) {
                Long profileId = profile.getProfileId();
                // Predefined profiles are never returned, whatever their permissions.
                if (!zcAppResource.getIsPreDefined(profileId)) {
                    ZCPermission perm = zcAppResource.getProfilePermissions(profileId);
                    if (perm != null && perm.isPermitted(pageCompId, ProfileConstants.ACCESS_RECORD)) {
                        profileIds.add(profileId);
                    }
                }
            }
        }
        return profileIds;
    }

}
