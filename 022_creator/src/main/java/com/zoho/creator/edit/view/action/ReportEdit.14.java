package com.zoho.creator.edit.view.action;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.IteratorUtils;

public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean> {

    String formCompLinkName = null;

    // Adds the requested fields to a report as view components and prints the primary view component id.
    public static void addField(String sharedBy, int currentDeviceType, ViewBean viewBean, String appLinkName, HttpServletRequest request, HttpServletResponse response, boolean isTrackingNeeded) {
        try {
            BeanUtils.populate(viewBean, request.getParameterMap());
        }
        catch(IllegalAccessException e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        catch(InvocationTargetException e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        PrintWriter out = null;
        try {
            out = response.getWriter();
            Iterator keySet = viewBean.getColIdVsPropsMap().keySet().iterator();
            ArrayList keyList = new ArrayList();
            CollectionUtils.addAll(keyList, keySet);
            Collections.sort(keyList);
            ArrayList formCompList = new ArrayList();
            Object thisSubviewId;
            Object primaryViewCompId = null;
            boolean isSubFormFieldAdd = viewBean.isCustomLayout() ? true : Boolean.parseBoolean(request.getParameter("isSubFormFieldAdd"));
            boolean isFromRecordListing = Boolean.valueOf(request.getParameter("isFromRecordListing"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            boolean isZohoReport = request.getParameter("isZohoReport") == null ? false : Boolean.valueOf(request.getParameter("isZohoReport")).booleanValue();
            String relatedViewId = request.getParameter("relatedViewId") == null && viewBean.isCustomLayout() ? viewBean.getViewID() + "" : request.getParameter("relatedViewId");
            ZCView viewObj = relatedViewId == null ? isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName()) : MetaManagerBeanImpl.getInstance().getView(Long.valueOf(Long.parseLong(relatedViewId)));
            ZCForm form = viewObj.getBaseForm();
            String subform_MappingFormCompId = request.getParameter("mappingFormCompID") == null ? viewBean.getMappingFormCompID() : request.getParameter("mappingFormCompID");
            String subFormCompLinkName = request.getParameter("subFormCompLinkName") == null ? viewBean.getSubFormCompLinkName() : request.getParameter("subFormCompLinkName");
            HashMap<Long, List<String>> deviceSpecificPrimaryFieldIdentifiers = new HashMap<>();
            List<Conditional_Formatting_Rule> conditionalFormatList = null;
            if (isSubFormFieldAdd) {
                ZCViewField subFormPrimaryViewField = viewObj.getPrimaryViewFieldForSubform(Long.parseLong(subform_MappingFormCompId));
                conditionalFormatList = IteratorUtils.toList(subFormPrimaryViewField.getConditionalFormattingRule());
                ReportBuilderUtil.setPrimaryFieldDetails(subFormPrimaryViewField, deviceSpecificPrimaryFieldIdentifiers);
                PopulationUtil.removeAllSubformMergeFields(Long.parseLong(subform_MappingFormCompId), viewObj.getSubViewId());
            }
            if (subFormCompLinkName != null) {
                ZCFormField subFormField = form.getFormField(subFormCompLinkName);
                form = subFormField.getRefForm();
            }
            thisSubviewId = viewObj.getSubViewId();
            viewBean.setViewID(viewObj.getViewId());
            viewBean.setSubViewID(thisSubviewId);
            ReportBuilderUtil.initCommonParams(viewBean, form, Long.parseLong(sharedBy), app.getApplicationName());
            View view = new View(viewBean);
            Row subViewCompRow = null;
            for (int i = 0; i < keyList.size(); i++) {
                Long viewComponentId = Long.parseLong((String)keyList.get(i));
                if (viewComponentId.longValue() <= 20L) {
                    ViewBean newViewBean = viewBean.getColIdVsProps(viewComponentId.toString());
                    HashMap viewCompMap = newViewBean.getColPropsMap();
                    String viewCompDispName = (String)viewCompMap.get("viewDispName");
                    Integer viewCompSeqNo = ZohoCreatorUtil.isCreator5App(app) ? Integer.valueOf(viewObj.lastColumnSeqNumber()) : Integer.valueOf(Integer.parseInt((String)viewCompMap.get("seqNo")));
                    String formCompLinkName = (String)viewCompMap.get("formCompLinkName");
                    String mappingFormCompID = (String)viewCompMap.get("mappingFormCompId");
                    String mappingCompLinkName = (String)viewCompMap.get("mappingCompLinkName");
                    if (mappingCompLinkName != null) {
                        ZCFormField externalField = form.getFormField(mappingCompLinkName);
                        form = externalField.getRefForm();
                    }
                    boolean isMergeField = Boolean.parseBoolean((String)viewCompMap.get("isMergeField"));
                    String[] groupComp = null;
                    if (formCompLinkName != null && formCompLinkName.indexOf(".") != -1) {
                        groupComp = formCompLinkName.split("\\.");
                        formCompLinkName = groupComp[0];
                    }
                    ZCFormField field = form.getFormField(formCompLinkName);
                    if (field.isSubForm()) {
                        if (field.getFirstRelatedField().isCompositeField()) {
                            field = field.getRefForm().getFormField("ID");
                        } else  {
                            field = field.getFirstRelatedField();
                        }
                    }
                    if (field.isCompositeField() && groupComp != null) {
                        field = (ZCFormField)field.getGroupFieldsByLabelName().get(groupComp[1]);
                    }
                    ViewComponentBean viewComponent = new ViewComponentBean();
                    viewComponent.setComponentLinkName(field.getLabelName());
                    viewComponent.setComponentDisplayName(viewCompDispName);
                    viewComponent.setSeqNo(viewCompSeqNo.intValue() + 1);
                    FormComponentBean frmComponentBean = new FormComponentBean(null, null);
                    frmComponentBean.setFormComponentId(field.getFormComponentId());
                    viewComponent.setFormComponentBean(frmComponentBean);
                    mappingFormCompID = isSubFormFieldAdd ? subform_MappingFormCompId : mappingFormCompID;
                    if (mappingFormCompID != null && i == 0) {
                        Long mapFormCompID = Long.parseLong(mappingFormCompID);
                        SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
                        subViewQuery.addSelectColumn(new Column(null, "*"));
                        subViewQuery.addJoin(new Join("Sub_View", "SubView_Path", new String[] { "SUBVIEW_ID" }, new String[] { "LOCAL_SUBVIEW_ID" }, 1));
                        subViewQuery.setCriteria(new Criteria(new Column("Sub_View", "VIEW_ID"), viewObj.getViewId(), 0));
                        subViewQuery.addSortColumn(new SortColumn(new Column("Sub_View", "VIEW_ORDER"), false));
                        DataObject subviewDO = ZohoCreatorUtil.getPersistence().get(subViewQuery);
                        Row firstRow = subviewDO.getFirstRow("Sub_View");
                        Integer lastViewOrder = ((Integer)firstRow.get("VIEW_ORDER")).intValue();
                        Row subViewPathRow = subviewDO.getRow("SubView_Path", new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mapFormCompID, 0));
                        if (subViewPathRow == null) {
                            field.getFormComponentId();
                            SelectQuery formCompQuery = new SelectQueryImpl(new Table("Form_Component"));
                            formCompQuery.addSelectColumn(new Column(null, "*"));
                            formCompQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
                            formCompQuery.setCriteria(new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), mappingFormCompID, 0));
                            DataObject formCompDO = ZohoCreatorUtil.getPersistence().get(formCompQuery);
                            Row formSelOptionRow = formCompDO.getRow("Form_Select_Option");
                            Long refFormCompID = null;
                            if (formSelOptionRow != null) {
                                refFormCompID = (Long)formSelOptionRow.get("REF_FORM_COMPONENT_ID");
                                SelectQuery formCompQuery1 = new SelectQueryImpl(new Table("Form_Component"));
                                formCompQuery1.addSelectColumn(new Column(null, "*"));
                                formCompQuery1.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0));
                                DataObject formCompDO1 = ZohoCreatorUtil.getPersistence().get(formCompQuery1);
                                Row formCompRow = formCompDO1.getRow("Form_Component");
                                Row subViewRow = view.addToSubView((Long)formCompRow.get("FORM_ID"), lastViewOrder.intValue() + 1);
                                thisSubviewId = subViewRow.get("SUBVIEW_ID");
                                view.addToSubViewPath(thisSubviewId, mapFormCompID);
                            }
                        } else {
                            thisSubviewId = subViewPathRow.get("REFERENCE_SUBVIEW_ID");
                        }
                    }
                    if (field.isCompositeField()) {
                        Iterator<ZCFormField> fieldsItr = field.getGroupFieldsByPrimaryField().values().iterator();
                        int mergeOrder = 1;
                        int order = viewCompSeqNo.intValue();
                        int index = 0;
                        Object groupPrimaryViewCompId = primaryViewCompId;
                        for (order++; fieldsItr.hasNext(); order++) {
                            ZCFormField groupField = fieldsItr.next();
                            viewComponent = new ViewComponentBean();
                            viewComponent.setComponentLinkName(groupField.getLabelName());
                            String groupDisplayName = index != 0 ? field.getDisplayName() + "." + groupField.getDisplayName() : field.getDisplayName();
                            viewComponent.setComponentDisplayName(groupDisplayName);
                            if (isSubFormFieldAdd) {
                                ZCForm formObj = viewObj.getBaseForm();
                                ZCFormField subFormField = formObj.getFormField(subFormCompLinkName);
                                viewComponent.setComponentLinkName(subFormField.getLabelName());
                                String groupDisplayNameSubform = index != 0 ? subFormField.getDisplayName() + "." + groupField.getDisplayName() : subFormField.getDisplayName();
                                viewComponent.setComponentDisplayName(groupDisplayNameSubform);
                            }
                            viewComponent.setSeqNo(order);
                            FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
                            groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
                            viewComponent.setFormComponentBean(groupFormCompBean);
                            Object groupViewCompId = null;
                            if (!isSubFormFieldAdd || index == 0) {
                                Row groupSubviewCompRow = view.addToViewComponent(viewComponent, thisSubviewId);
                                groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");
                                if (isSubFormFieldAdd && i == 0 && !conditionalFormatList.isEmpty()) {
                                    Iterator<Conditional_Formatting_Rule> conditionalFormatListItr = conditionalFormatList.iterator();
                                    while (conditionalFormatListItr.hasNext()) {
                                        Row condFormattingRuleRow = new Row("Conditional_Formatting_Rule");
                                        condFormattingRuleRow.set("RULE_ID", conditionalFormatListItr.next().get("RULE_ID"));
                                        view.addToConFormatting(condFormattingRuleRow, groupViewCompId);
                                    }
                                }
                                String linkedViewCompId = request.getParameter("linkedToCompId") == null ? (viewBean.getViewLinkID() != null ? (viewBean.getViewLinkID() + "") : null) : request.getParameter("linkedToCompId");
                                if (linkedViewCompId != null && i == 0) {
                                    addLinkedViewComponents(sharedBy, linkedViewCompId, form, thisSubviewId, viewComponent, groupViewCompId, groupSubviewCompRow, view);
                                }
                            }
                            if (index != 0) {
                                if (!isSubFormFieldAdd) {
                                    viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
                                    viewComponent.setMergeViewComponentId(groupViewCompId);
                                    viewComponent.setTrailingSpace(1);
                                    viewComponent.setSeparator("");
                                    viewComponent.setMergeCompDisplayOrder(mergeOrder);
                                    view.addViewComponentMerge(viewComponent);
                                }
                                mergeOrder++;
                            } else {
                                if (viewComponentId.longValue() == 1L) {
                                    primaryViewCompId = groupViewCompId;
                                }
                                if (isMergeField) {
                                    String separator = (String)viewCompMap.get("separator");
                                    int trailingSpaceCount = 0;
                                    viewComponent.setPrimarayViewComponentId(primaryViewCompId);
                                    viewComponent.setMergeViewComponentId(groupViewCompId);
                                    StringCharacterIterator seperatorItr = new StringCharacterIterator(separator);
                                    for (char ch = seperatorItr.last(); ch != '\uffff'; ch = seperatorItr.previous()) {
                                        if (ch != ' ')
                                            break;
                                        trailingSpaceCount++;
                                    }
                                    separator = separator.substring(0, separator.length() - trailingSpaceCount);
                                    viewComponent.setTrailingSpace(trailingSpaceCount);
                                    viewComponent.setSeparator(separator);
                                    viewComponent.setMergeCompDisplayOrder(Integer.parseInt((String)viewCompMap.get("mergeOrder")));
                                    view.addViewComponentMerge(viewComponent);
                                }
                                groupPrimaryViewCompId = groupViewCompId;
                            }
                            index++;
                        }
                        if (isSubFormFieldAdd) {
                            Iterator<Map.Entry<Long, List<String>>> primayFieldItr = deviceSpecificPrimaryFieldIdentifiers.entrySet().iterator();
                            while (primayFieldItr.hasNext()) {
                                Map.Entry<Long, List<String>> entry = primayFieldItr.next();
                                List<String> fIdentifier = entry.getValue();
                                for (int fIndex = 0; fIndex < fIdentifier.size(); fIndex++) {
                                    DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(fIdentifier.get(fIndex), primaryViewCompId);
                                    view.addOrUpdateTemplateField(Arrays.asList(new DataBlockField[] { dataBlockField }), entry.getKey());
                                }
                            }
                        }
                        continue;
                    }
                    subViewCompRow = view.addToViewComponent(viewComponent, thisSubviewId);
                    Object viewCompId = subViewCompRow.get("VIEW_COMPONENT_ID");
                    if (isSubFormFieldAdd && i == 0 && !conditionalFormatList.isEmpty()) {
                        Iterator<Conditional_Formatting_Rule> conditionalFormatListItr = conditionalFormatList.iterator();
                        while (conditionalFormatListItr.hasNext()) {
                            Row condFormattingRuleRow = new Row("Conditional_Formatting_Rule");
                            condFormattingRuleRow.set("RULE_ID", conditionalFormatListItr.next().get("RULE_ID"));
                            view.addToConFormatting(condFormattingRuleRow, viewCompId);
                        }
                    }
                    String linkedViewCompId = request.getParameter("linkedToCompId") == null ? (viewBean.getViewLinkID() != null ? (viewBean.getViewLinkID() + "") : null) : request.getParameter("linkedToCompId");
                    if (linkedViewCompId != null && i == 0) {
                        addLinkedViewComponents(sharedBy, linkedViewCompId, form, thisSubviewId, viewComponent, viewCompId, subViewCompRow, view);
                    }
                    if (viewComponentId.longValue() == 1L) {
                        primaryViewCompId = viewCompId;
                    }
                    if (isMergeField) {
                        String separator = (String)viewCompMap.get("separator");
                        int mergeOrder = Integer.parseInt((String)viewCompMap.get("mergeOrder"));
                        int trailingSpaceCount = 0;
                        viewComponent.setPrimarayViewComponentId(primaryViewCompId);
                        viewComponent.setMergeViewComponentId(viewCompId);
                        StringCharacterIterator seperatorItr = new StringCharacterIterator(separator);
                        for (char ch = seperatorItr.last(); ch != '\uffff'; ch = seperatorItr.previous()) {
                            if (ch != ' ')
                                break;
                            trailingSpaceCount++;
                        }
                        separator = separator.substring(0, separator.length() - trailingSpaceCount);
                        viewComponent.setTrailingSpace(trailingSpaceCount);
                        viewComponent.setSeparator(separator);
                        viewComponent.setMergeCompDisplayOrder(mergeOrder);
                        view.addViewComponentMerge(viewComponent);
                    }
                    if (isSubFormFieldAdd) {
                        Iterator<Map.Entry<Long, List<String>>> primayFieldItr = deviceSpecificPrimaryFieldIdentifiers.entrySet().iterator();
                        while (primayFieldItr.hasNext()) {
                            Map.Entry<Long, List<String>> entry = primayFieldItr.next();
                            List<String> fIdentifier = entry.getValue();
                            for (int fIndex = 0; fIndex < fIdentifier.size(); fIndex++) {
                                DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(fIdentifier.get(fIndex), primaryViewCompId);
                                view.addOrUpdateTemplateField(Arrays.asList(new DataBlockField[] { dataBlockField }), entry.getKey());
                            }
                        }
                        continue;
                    }
                    Integer viewType = viewObj.getType();
                    if ((viewType.intValue() == 1 || viewType.intValue() == 3 || viewType.intValue() == 4 || viewType.intValue() == 6 || viewType.intValue() == 2) && !isZohoReport) {
                        List<Integer> devicesList = Arrays.asList(new Integer[] { Integer.valueOf(1)});
                        for (int deviceIndex = 0; deviceIndex < devicesList.size(); deviceIndex++) {
                            Integer deviceType = devicesList.get(deviceIndex);
                            Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);
                            ZCReportTemplate qvReportTemplate = viewObj.getReportTemplate(deviceType, quickViewTemplateType);
                            ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
                            DataBlock quickViewDataBlock = (DataBlock)quickViewBlock.getDataBlocks().get(0);
                            Object quickViewTemplateConfigId = qvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
                            Integer qvDataFieldSeqNo = Integer.valueOf(quickViewDataBlock.getFields().size() + 1);
                            String qvIdentifier = quickViewDataBlock.getIdentifier();
                            DataBlockField qvDataBlockField = ViewBlockUtil.getDataBlockField(qvIdentifier + "." + qvDataFieldSeqNo, viewCompId);
                            view.addTemplateField(qvDataBlockField, quickViewTemplateConfigId);
                            Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
                            ZCReportTemplate dvReportTemplate = viewObj.getReportTemplate(deviceType, detailViewTemplateType);
                            ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
                            Object detailViewTemplateConfigId = dvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
                            DataBlock detailViewDataBlock = (DataBlock)detailViewBlock.getDataBlocks().get(0);
                            Integer dvDataFieldSeqNo = Integer.valueOf(detailViewDataBlock.getFields().size() + 1);
                            String dvIdentifier = detailViewDataBlock.getIdentifier();
                            DataBlockField dvDataBlockField = ViewBlockUtil.getDataBlockField(dvIdentifier + "." + dvDataFieldSeqNo, viewCompId);
                            view.addTemplateField(dvDataBlockField, detailViewTemplateConfigId);
                        }
                    }
                }
            }
            view.updateTrackingInfo();
            view.commitToDB();
            view.saveAllComponents();
            if (isSubFormFieldAdd && ZohoCreatorUtil.isCreator5App(app)) {
                ViewUtil.sortViewCompSeqNum(viewObj.getViewId());
            }
            view.doTranslation(app, sharedBy);
            if (isFromRecordListing) {
                String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
                Long loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid);
                view.showViewComponent(((UniqueValueHolder)primaryViewCompId).getValue(), loginUserID);
            }
            ZCAnalyticsTable reportTable = viewObj.getReportTable();
            if (reportTable != null) {
                Long reportId = isZohoReport ? app.getReport(viewBean.getViewLinkName()).getReportId() : (Long)reportTable.getReportIds().get(0);
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, reportId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
                Long viewCompId = (Long)subViewCompRow.get("VIEW_COMPONENT_ID");
                ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
                ZCViewField viewField = MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
                rob.addColumn(viewObj, reportTable, viewField, false, null);
                rob.scheduleReportSync(form.getApplicationId(), viewObj.getViewId(), MetaManagerBeanImpl.getInstance().getOwnerZuid() + "", 0L, false, 0L);
            }
            else {
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
            }
            if (!ZohoCreatorUtil.isCreator5App(app)) {
                viewObj = isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName());
                view = getViewObject(app, sharedBy, viewBean, currentDeviceType, request, null);
                saveLayoutFields(viewObj, view);
            }
            out.print((Object)((UniqueValueHolder)primaryViewCompId).getValue());
        }
        catch(Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
    }
}
