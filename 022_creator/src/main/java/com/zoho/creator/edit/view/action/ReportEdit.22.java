package com.zoho.creator.edit.view.action;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import org.json.JSONArray;

public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean> {
    ViewBean viewBean = new ViewBean();

    /**
     * Creates or reuses the auto view behind a related list for dependentField, then links it to
     * the template config under identifier. It rewrites the shared viewBean along the way, so the
     * caller must restore any fields it still needs.
     */
    private String createInternalRelatedList(Integer relatedBlockLayoutType, ZCView view,Object viewTemplateConfigId,ZCFormField dependentField, Long dependentFormId,String identifier,ZCApplication app) throws DataAccessException, MissingMetaObjectException, Exception {
        Integer deviceType = viewBean.getDeviceType();
        Long baseFormComponentId = dependentField.getFormComponentId();
        String relatedListName = dependentField.getLabelName();
        ZCForm dependentForm = MetaManagerBeanImpl.getInstance().getForm(dependentFormId);
        List<Integer> deviceList = DataModelConstants.DEVICELIST;
        Object relatedListId = null;
        DataBlock relatedDataBlock = null;
        // Look for an existing related list on the same field in the other devices' templates
        for (int deviceIndex = 0; deviceIndex < deviceList.size(); deviceIndex++) {
            Integer relatedDeviceType = deviceList.get(deviceIndex);
            // The device being edited is skipped, so only a related list already set up on another
            // device can be reused.
            if(relatedDeviceType.equals(deviceType)) continue;
            View_Device_Config viewDeviceConfig = view.getViewDeviceConfig(relatedDeviceType);
            if(viewDeviceConfig ==null) continue;
            int relatedTemplateType=LayoutConstants.getTemplateType(relatedDeviceType, true);
            ZCReportTemplate zcReportTemplate = view.getReportTemplate(relatedDeviceType, relatedTemplateType);
            ViewBlock dvBlock = zcReportTemplate.getViewBlock();
            List<DataBlock> dataBlocks = dvBlock.getDataBlocks();
            for (int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++) {
                DataBlock dataBlock = dataBlocks.get(dataBlockIndex);
                if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
                    Internal_Related_List internalRelatedList = zcReportTemplate.getInternalRelatedListEntity(dataBlock.getBaseIdentifier());
                    Long relatedFormComponentId = (Long)internalRelatedList.get("FORM_COMPONENT_ID");
                    // Matching is by the lookup field's form component id, so every device listing
                    // the same field shares one auto view.
                    if(relatedFormComponentId.equals(baseFormComponentId)) {
                        relatedListId=internalRelatedList.getRelatedListId();
                        relatedDataBlock = dataBlock;
                        // This break leaves only the inner loop; the check below stops the outer
                        // one, so the first device in DEVICELIST order wins.
                        break;
                    }
                }
            }
            if(relatedListId != null) break;
        }
        if(relatedListId == null) {//Dependent form autoview in not available in any of the device
            initCommonParams(viewBean, dependentForm);
            viewBean.setPageID(0l);
            ZCForm form = view.getBaseForm();
            long curMillsec = System.currentTimeMillis();
            // Example: "Autoview_" (9) plus 13 millisecond digits plus "_" gives 23 characters,
            // leaving 25 characters of the form link name before the cut at 48.
            String autoviewname = "Autoview_" + curMillsec + "_"
                    + viewBean.getFormLinkName();
            if (autoviewname.length() > 48) {
                autoviewname = autoviewname.substring(0, 48);
            }
            viewBean.setViewDisplayName(autoviewname);
            // The link name is the display name with spaces turned into underscores.
            viewBean.setViewLinkName(autoviewname.replace(" ", "_"));
            viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId() + 1L);
            viewBean.setViewType(1);
            viewBean.setUpdate(false);
            View autoview = new View(viewBean);
            autoview.addOrModifyViewProps();
            autoview.setPermissionsAndDisplayOpt();
            autoview.addView();
            HashMap<String, ViewBlock> deviceBasedLayoutInfo = ViewBlockUtil
                    .getDeviceSpecificDefaultLayoutInfo(viewBean.getViewType(), deviceType, app.getApplicationId());
            ViewBlock dvViewBlock = deviceBasedLayoutInfo.get("detail_view");
            // Only the first data block of the default detail view is configured.
            DataBlock dvDataBlock = (DataBlock) dvViewBlock.getDataBlocks().get(0);
            dvDataBlock.setLayoutType(relatedBlockLayoutType);
            dvDataBlock.setBaseLayoutType(relatedBlockLayoutType);
            dvDataBlock.setIsTitleConfigured(true);
            // Uses the field's own display name when the view's base form holds the field, and
            // otherwise the display name of the field's form.
            dvDataBlock.setTitle(form.getFormField(baseFormComponentId)!= null ? dependentField.getDisplayName() : dependentField.getForm().getDisplayName());
            String abstratZml = ViewBlockUtil.getAbstractZmlForViewBlock(dvViewBlock);
            dvViewBlock.setAbstractZML(abstratZml);
            deviceBasedLayoutInfo.put("detail_view", dvViewBlock);
            // Only the edited device's layout is supplied here.
            HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = new HashMap<Integer, HashMap<String, ViewBlock>>();
            layoutInfo.put(deviceType, deviceBasedLayoutInfo);
            viewBean.setLayoutInfo(layoutInfo);
            autoview.populateLayoutInfo();
            ReportBuilderUtil.addDefaultViewComp(false, viewBean, autoview, dependentForm, false, new ArrayList<>(), app, true);
            // The auto view is committed first so its Page_Component row exists for the lookup by
            // link name below.
            autoview.commitToDB();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            Criteria ctr = new Criteria (new Column("Page_Component","COMPONENT_NAME"),viewBean.getViewLinkName(),0);
            selectQuery.setCriteria(ctr);
            DataObject dobj  = ZohoCreatorUtil.getCachedPer().get(selectQuery);
            Row pageCompRow = dobj.getRow("Page_Component");
            // This is the new auto view's id. It is kept for the internal related list while
            // viewBean is switched back to the parent view.
            Long viewId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
            viewBean.setViewID(view.getViewId());
            initCommonParams(viewBean, form);
            viewBean.setUpdate(true);
            View viewObj = new View(viewBean);
            List<String> relatedListLinkNames =  view.getRelatedLinkName(false);
            String relatedListLinkName = ZohoCreatorUtil.replaceSpace(relatedListName);
            // The link name is made unique against the view's existing related list link names.
            relatedListLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(null, relatedListName, relatedListLinkNames, "rlist");
            // Order matters: the related list row supplies RELATED_LIST_ID, which the internal
            // related list and the template config entry both reference.
            Row relatedListRow = viewObj.addToRelatedList(relatedListName, relatedListLinkName, 1);
            relatedListId = relatedListRow.get("RELATED_LIST_ID");
            viewObj.addToInternalRelatedList(relatedListId, viewId, baseFormComponentId);
            viewObj.addToTemplateConfigRelatedList(viewTemplateConfigId, relatedListId, identifier);
            viewObj.commitToDB();
        }
        else {//autoview of the dependent form already available in another device other than current edit device "deviceType"
            // The auto view found on another device is reused. Only this device's detail layout
            // and a new related list entry are added.
            ZCView relatedZCView = relatedDataBlock.getZCView();
            viewBean.setViewID(relatedZCView.getViewId());
            initCommonParams(viewBean, relatedZCView.getBaseForm());
            viewBean.setUpdate(true);
            viewBean.setSubViewID(relatedZCView.getSubViewId());
            View autoView = new View(viewBean);
            HashMap<String, ViewBlock> deviceBasedLayoutInfo = ViewBlockUtil
                    .getDeviceSpecificDefaultLayoutInfo(viewBean.getViewType(), deviceType, app.getApplicationId());
            ViewBlock dvViewBlock = deviceBasedLayoutInfo.get("detail_view");
            DataBlock dvDataBlock = (DataBlock) dvViewBlock.getDataBlocks().get(0);
            dvDataBlock.setLayoutType(relatedBlockLayoutType);
            dvDataBlock.setBaseLayoutType(relatedBlockLayoutType);
            dvDataBlock.setIsTitleConfigured(true);
            dvDataBlock.setTitle(dependentField.getDisplayName());
            String abstratZml = ViewBlockUtil.getAbstractZmlForViewBlock(dvViewBlock);
            dvViewBlock.setAbstractZML(abstratZml);
            deviceBasedLayoutInfo.put("detail_view", dvViewBlock);
            HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = new HashMap<Integer, HashMap<String, ViewBlock>>();
            layoutInfo.put(deviceType, deviceBasedLayoutInfo);
            viewBean.setLayoutInfo(layoutInfo);
            autoView.populateLayoutInfo();
            ReportBuilderUtil.addDefaultViewComp(false, viewBean, autoView, dependentForm, false, new ArrayList<>(), app, true);
            view.getRelatedLinkName(false);
            String relatedListLinkName = ZohoCreatorUtil.replaceSpace(relatedListName);
            Row relatedListRow = autoView.addToRelatedList(relatedListName, relatedListLinkName, 1);
            relatedListId = relatedListRow.get("RELATED_LIST_ID");
            // The internal related list points at the existing auto view's id rather than at a new
            // one.
            autoView.addToInternalRelatedList(relatedListId, relatedZCView.getViewId(), baseFormComponentId);
            autoView.addToTemplateConfigRelatedList(viewTemplateConfigId, relatedListId, identifier);
            autoView.commitToDB();
        }
        return viewBean.getViewLinkName();
    }
    /**
     * Adds a related data block to the edited template, together with its related list. The
     * baseFormComponentId, dependentFormComponentId and dependentFormId parameters must be
     * numeric, or parseLong throws.
     */
    public String createRelatedList() throws Exception {
        ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
        ZCView zcView = app.getView(viewBean.getViewID());

        // Saved because createInternalRelatedList rewrites viewBean; it is restored after the
        // commit.
        Integer templateType = viewBean.getTemplateType();
        Long baseFormComponentId = Long.parseLong(getParam("baseFormComponentId"));
        Long dependentFormComponentId = Long.parseLong(getParam("dependentFormComponentId"));
        boolean isSameFormRelation = Boolean.parseBoolean(getParam("isSameFormRelation"));
        // A same-form relation takes the lookup field from the base form component, and any other
        // relation takes it from the dependent one.
        Long fromCompid = isSameFormRelation?baseFormComponentId:dependentFormComponentId;
        ZCFormField lookupField = MetaManagerBeanImpl.getInstance().getFormField(fromCompid);
        Integer dataBlockLayoutType = getRelatedListLayoutType(viewBean.getDeviceType(), lookupField, isSameFormRelation);
        viewBean.setLayoutType(dataBlockLayoutType);
        viewBean.setBlockType(ViewConstants.RELATEDDATABLOCK);
        // The block is added first so its identifier can key the template config related list.
        DataBlock newDataBlock = addDataBlock(app, zcView, view);
        createInternalRelatedList(dataBlockLayoutType,zcView,viewBean.getViewTemplateConfigId(),lookupField,Long.parseLong(getParam("dependentFormId")),newDataBlock.getIdentifier(),app);
        view.updateDeviceTrackingInfo(app,getDeviceType());
        view.commitToDB();

        // Restores the fields createInternalRelatedList overwrote before the detail view info is
        // built.
        viewBean.setTemplateType(templateType);
        viewBean.setViewLinkName(zcView.getLinkName());

        // Package modified time is recorded only when update tracking is on.
        if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
        }
        return getDetailViewInfo();
    }

    /**
     * Any exception, including missing or non-numeric viewId or relatedListId parameters, is
     * logged and yields "error".
     */
    public String showRelatedReportBuilder() {
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView baseView = app.getView(viewBean.getViewLinkName());
            ZCView view = MetaManagerBeanImpl.getInstance().getView(Long.parseLong(getParam("viewId")));//Auto view Id
            ZCForm form = view.getBaseForm();
            Long relatedListId = Long.parseLong(getParam("relatedListId"));
            // Criteria are pushed only when the auto view has a criteria expression or a base
            // criteria workflow.
            if(view.getCriteriaExpressionId()!=null || view.getBaseCriteriaWorkflowEntity()!=null) {
                addToValueStack("criteria", view.getBaseCriteiraString());
            }
            Related_List relateList = baseView.getRelatedList(relatedListId);
            String displayName = relateList.getDisplayName();
            // An empty display name falls back to "Related List"; a null one throws and ends in
            // "error".
            if(displayName.isEmpty()) {
                displayName = "Related List";
            }
            addToValueStack("ZCAPP", app);
            addToValueStack("ZCFORM", form);
            addToValueStack("ZCVIEW",view);
            addToValueStack("formID", form.getFormId());
            addToValueStack("AUTO_VIEW_ID", view.getViewId());
            addToValueStack("RELATED_DISPLAY_NAME", displayName);
            addToValueStack("RELATED_LIST_ID", relateList.getRelatedListId());
            return "showrelatedreportbuilder";
        }
        catch(Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return "error";
        }
    }
    public String getRelatedRecord() {
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView view = app.getView(viewBean.getViewLinkName());
            ZCForm form = view.getBaseForm();
            addToValueStack("ZCAPP", app);
            addToValueStack("ZCFORM", form);
            addToValueStack("ZCVIEW", view);
            Iterator<Template_Config> templates = form.getTemplates();
            addToValueStack("appLinkName", getAppLinkName());
            addToValueStack("sharedByDisp", getSharedByDisp());
            addToValueStack("Templates", templates);
            ZCTemplate template = view.getSelectedTemplate();
            if(template != null) {
                addToValueStack("selectedTemplate", template.getTemplateConfigEntity());
            }
            // Stays -1 when the view property is unset. A non-integer value throws and ends in
            // "error".
            Integer recordLayoutType = -1;
            String viewPropValue = view.getViewProperty(18);
            if(viewPropValue!=null) {
                recordLayoutType = Integer.parseInt(viewPropValue);
            }
            addToValueStack("recordLayoutType", recordLayoutType);
            Boolean showApprovalProcess = false;
            String showApprovalValue = view.getViewProperty(19);
            if(showApprovalValue!=null) {
                // parseBoolean gives false for anything except "true" in any case.
                showApprovalProcess = Boolean.parseBoolean(showApprovalValue);
            }
            addToValueStack("showApprovalProcess", showApprovalProcess);
            return "relatedreportlisting";
        }
        catch(Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return "error";
        }
    }
    /**
     * Writes the JSON result to the response. On an exception it only logs and writes nothing.
     */
    public void saveRelatedListCriteria() {
         try{
            ZCView autoView = MetaManagerBeanImpl.getInstance().getView(Long.parseLong(getParam("autoViewId")));
            ZCForm form = autoView.getBaseForm();
            ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            JSONArray respJSONArr = updateCriteria(viewBean, app, autoView);
            Object viewCompID = addFieldForAutoView(viewBean, app, autoView, form);
            // A "-1" component id is flagged in the response, but the criteria update stands and
            // tracking still runs.
            if(viewCompID.toString().equals("-1")) {
                JSONUtil.setInJSONArr(respJSONArr, "VIEW_COMPONENT_ERROR", "error");
            }
            ReportBuilderUtil.updateTrackingInfo(viewBean.getViewID());
            ZCView zcParentView = app.getView(viewBean.getViewLinkName());
            Long parentViewId = zcParentView.getViewId();
            // The parent view is tracked separately only when it is not the view already updated,
            // so no view is updated twice.
            if(!parentViewId.equals(viewBean.getViewID())) {
                ReportBuilderUtil.updateTrackingInfo(parentViewId);
            }

            if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
                // Modifying the auto view also marks the parent report as modified for packaging.
                relatedBlockParentReportTrack(app, autoView, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), viewBean.getViewLinkName());
            }
            PrintWriter out = response.getWriter();
            out.print(respJSONArr);
        }catch (Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
   }
}
