package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.page.content.ZMLContentGen;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles report custom layout templates. Each action writes its result straight to the response.
 * On any exception it only logs, so the caller receives an empty body, and steps already committed
 * stay committed.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean> {
    ViewBean viewBean = new ViewBean();

    /**
     * Reloads the layout fields from the stored content of the given custom template, then points
     * the report's first data block at that template.
     */
    public void updateCustomLayout() {
        PrintWriter out = null;
        try {
            out = response.getWriter();
            // A missing or non-numeric templateId throws here, before anything is written.
            Long templateId = Long.parseLong(request.getParameter("templateId"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
            ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
            ZMLContentGen panelContent = new ZMLContentGen(new StringBuffer(zcView.getCustomLayoutContent(templateId)));
            viewBean.setLayoutFields(panelContent.getLayoutFields().toString());
            View view = ViewBlockUtil.deleteAndAddLayoutFields(getSharedByZUID(), viewBean);
            // Template type 1 forces view type 9 before the report type is changed.
            if (viewBean.getTemplateType() == 1) {
                viewBean.setViewType(9);
                changeReportType();
            }
            ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(viewBean.getDeviceType(), viewBean.getTemplateType());
            ViewBlock viewBlock = zcReportTemplate.getViewBlock();
            String changedLayoutContent = ViewBlockUtil.changeLayoutTypeAndTemplateTypeInZml("datablock1", 0, 0, AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(viewBlock.getAbstractZML().getBytes("UTF-8"))), templateId);
            viewBean.setLayoutContent(changedLayoutContent);
            view.updateLayoutTemplate(viewBean.getTemplateType(), 0, viewBlock.getLayoutTemplateId(), changedLayoutContent);
            view.commitToDB();
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
            }
            out.print("success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Deletes a custom template unless some device's layout still uses it.
     */
    public void deleteCustomLayout() {
        PrintWriter out = null;
        try {
            out = response.getWriter();
            Long templateId = Long.parseLong(request.getParameter("templateId"));
            Long viewId = viewBean.getViewID();
            JSONObject responseObject = new JSONObject();
            JSONArray usedDeviceListArray = new JSONArray();
            int i = 0, templateType;
            // Collect the devices whose layout still uses this custom template
            for (; i < DataModelConstants.DEVICELIST.size(); i++) {
                int deviceType = (Integer) DataModelConstants.DEVICELIST.get(i);
                ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewId);
                templateType = LayoutConstants.getTemplateType(deviceType, false);
                ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
                ViewBlock viewBlock = zcReportTemplate.getViewBlock();
                DataBlock dataBlock = (DataBlock) viewBlock.getDataBlocks().get(0);
                // A device counts as a user only when its first data block has layout type 0 and
                // points at this exact template id.
                if (dataBlock.getLayoutType() == 0 && dataBlock.getTemplateId().equals(templateId)) {
                    usedDeviceListArray.put(DataModelConstants.getDeviceNameString(deviceType));
                }
            }
            // The template is deleted only when no device uses it. Otherwise the caller gets a
            // JSON object listing the device names instead of "success".
            if (usedDeviceListArray.length() == 0) {
                ViewUtil.deleteCustomTemplate(templateId, viewId);
                ReportBuilderUtil.updateTrackingInfo(viewId);
                out.print("success");
            } else {
                responseObject.put("usedDeviceListArray", usedDeviceListArray);
                out.print(responseObject);
            }
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Builds a new custom template from the chosen layout pattern, saves it and switches the
     * current device's layout to it. The response returns its id, name and the view id.
     */
    public void createCustomLayout() {
        PrintWriter out = null;
        try {
            out = response.getWriter();
            if (viewBean.getTemplateType() == 1) {
                viewBean.setViewType(9);
                changeReportType();
            }
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
            // Existing template fields of datablock1 are removed and committed before the new
            // fields are added.
            view.deleteTemplateFields("datablock1");
            view.commitToDB();
            ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
            ZCForm zcForm = zcView.getBaseForm();
            // The pattern key is the layout type with ".1.1" appended, so layout type 2 looks up
            // "2.1.1".
            Integer patternBasedLayoutType = LayoutConstants.LayoutPatterns.getLayoutType(viewBean.getLayoutType() + ".1.1");
            ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
            ViewBlock viewBlock = zcReportTemplate.getViewBlock();
            DataBlock dataBlock = (DataBlock) viewBlock.getDataBlocks().get(0);

            String templateZmlContent = LayoutConstants.getZmlTemplateContent(patternBasedLayoutType);
            // Layout type 0 keeps the bare pattern ZML with no fields filled in.
            if (viewBean.getLayoutType() != 0) {
                view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
                zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
                JSONArray fieldsJSON = ViewBlockUtil.getLayoutFields(dataBlock, patternBasedLayoutType, viewBean.getDeviceType(), zcForm);
                viewBean.setLayoutFields(fieldsJSON.toString());
                ViewBlockUtil.addOrUpdateField(app, zcView, view, viewBean);
                view.commitToDB();
                // The template is re-read after the commit so that the data block includes the
                // fields just added.
                zcReportTemplate = zcView.getReportTemplate(viewBean.getDeviceType(), viewBean.getTemplateType());
                dataBlock = (DataBlock) zcReportTemplate.getViewBlock().getDataBlocks().get(0);
                List<DataBlockField> fields = dataBlock.getFields();
                // LinkedHashMap keeps the data block's field order when the ZML is generated from
                // this map.
                Map<Integer, DataBlockField> layoutToFielsMap = new LinkedHashMap<Integer, DataBlockField>();
                for (int fieldIndex = 0; fieldIndex < fields.size(); fieldIndex++) {
                    DataBlockField dataBlockField = fields.get(fieldIndex);
                    // A field identifier is the data block identifier plus "." plus a number, so
                    // "datablock1.3" gives key 3. A non-numeric suffix throws, and the whole
                    // request ends in the catch below.
                    Integer fIdentifier = Integer.parseInt(dataBlockField.getIdentifier().substring((dataBlock.getIdentifier() + ".").length()));
                    layoutToFielsMap.put(fIdentifier, dataBlockField);
                }
                templateZmlContent = ViewBlockUtil.getZmlString(templateZmlContent, layoutToFielsMap, 3, patternBasedLayoutType);
            }
            Map<String, Object> context = new HashMap<String, Object>();
            context.put("serviceType", "creator");
            // Each save starts with a fresh, empty set of element ids.
            context.put("elementIDs", new HashSet());
            context.put("formId", zcForm.getFormId() + "");
            ZMLContentGen panelContent = new ZMLContentGen(new StringBuffer(templateZmlContent), context);
            String layoutContent = panelContent.saveContent();
            Row customLayoutTemplateRow = view.addOrUpdateCustomLayoutTemplate(layoutContent, viewBean.getTemplateId(), null);
            view.commitToDB();
            Object templateId = customLayoutTemplateRow.get("TEMPLATE_ID");
            Object templateName = customLayoutTemplateRow.get("TEMPLATE_NAME");
            // The template id must be a Long here or the cast fails. The data block is pointed at
            // the new template with layout type 0, the same pair that deleteCustomLayout treats as
            // in use.
            String changedLayoutContent = ViewBlockUtil.changeLayoutTypeAndTemplateTypeInZml("datablock1", 0, 0, AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(viewBlock.getAbstractZML().getBytes("UTF-8"))), (Long) templateId); // No I18N
            viewBean.setLayoutContent(changedLayoutContent);
            view.updateLayoutTemplate(viewBean.getTemplateType(), 0, viewBlock.getLayoutTemplateId(), changedLayoutContent);
            view.updateDeviceTrackingInfo(app, getDeviceType());
            view.commitToDB();
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
            }
            JSONObject responseObject = new JSONObject();
            responseObject.put("templateid", templateId.toString()); // No I18N
            responseObject.put("templatename", templateName.toString()); // No I18N
            responseObject.put("viewid", zcView.getViewId().toString()); // No I18N
            out.print(responseObject);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    public void getLayoutPreviewImage() {
        try {
            Long previewFileId = Long.parseLong(getParam("previewFileId"));
            // The preview file is served only when a Custom_Layout_Templates row refers to this
            // file id in LAYOUT_PREVIEW_FILE_ID.
            Criteria previewImgCriteria = new Criteria(new Column("Custom_Layout_Templates", "LAYOUT_PREVIEW_FILE_ID"), previewFileId, 0); //No I18N
            boolean isPreviewImage = (PopulationUtil.getPersistence().get("Custom_Layout_Templates", previewImgCriteria)).containsTable("Custom_Layout_Templates");
            if (isPreviewImage) {
                CreatorFileAPI zfile = CreatorFileAPI.getInstance();
                InputStream ins = zfile.getFile(previewFileId);
                byte[] bytes = AppCreatorUtil.getByteArray(ins);
                // When no bytes are read, nothing is written and the response stays empty.
                if (bytes != null) {
                    response.setContentLength(bytes.length);
                    String fName = "CustomLayout";//NO I18N
                    response.setContentType(AppCreatorUtil.getMimeContenType(fName));
                    String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
                    fName = fName.replaceAll(pattern, "_");
                    // 60 * 60 * 24 * 100 = 8,640,000 seconds, i.e. 100 days. The Expires value
                    // multiplies by 1000L because 8,640,000,000 ms would overflow an int.
                    final int CACHE_DURATION_IN_SECOND = 60 * 60 * 24 * 100;
                    response.setCharacterEncoding("UTF-8"); // No I18N
                    response.setHeader("Pragma", "public"); // No I18N
                    response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND); // No I18N
                    response.setDateHeader("Expires", System.currentTimeMillis() + 1000L * CACHE_DURATION_IN_SECOND); // No I18N
                    OutputStream outi = response.getOutputStream();
                    outi.write(bytes);
                    outi.close();
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    // Maps the given column names to the form component ids of the matching composite sub-fields
    private List<Long> getDisplayValueFormComponentIds(ZCFormField zcformField, JSONArray displayValues) throws Exception {
        List<Long> enabledFormCompIds = new ArrayList<Long>();
        for (int i = 0; i < displayValues.length(); i++) {
            String columnName = displayValues.getString(i);
            for (ZCFormField subField : zcformField.getCompositeGroupFields().values()) {
                if (subField.getColumnName().equals(columnName)) {
                    enabledFormCompIds.add(subField.getFormComponentId());
                    break;
                }
            }
        }
        return enabledFormCompIds;
    }
}
