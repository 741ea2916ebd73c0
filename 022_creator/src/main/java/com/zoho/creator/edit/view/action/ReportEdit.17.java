package com.zoho.creator.edit.view.action;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReferencesCheckUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.FieldGroup;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.operations.ReportOperationsBean;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Report builder actions that add, rename and delete columns of a pivot report's underlying view.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean> {

    /**
     * Request parameters are bound into this bean through ModelDriven.
     */
    ViewBean viewBean = new ViewBean();

	// Deletes or renames a pivot column; a delete blocked by dependent reports prints the reference error instead
	public static Map<String, Object> updatePivotColumn(HttpServletRequest request, ZCApplication app, ViewBean viewBean, String sharedBy, HttpServletResponse response, boolean isTrackingNeeded) throws Exception {
		PrintWriter out = response.getWriter();
		long viewCompId = Long.parseLong(request.getParameter("viewCompId"));
		String viewCompDisplayName = request.getParameter("viewCompDisplayName");
		Boolean isDelete = Boolean.parseBoolean(request.getParameter("isDelete"));
		ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
		ZCView zcView = isCreatorOrReportViewObj(app, true, viewBean.getViewLinkName());
		// Display names are cut to their first 100 characters.
		if(viewCompDisplayName != null && viewCompDisplayName.length() > 100) {
			viewCompDisplayName = viewCompDisplayName.substring(0, 100);
		}
		viewBean.setViewID(zcView.getViewId());

		ReportBuilderUtil.initCommonParams(viewBean, zcView.getBaseForm(), Long.parseLong(sharedBy), app.getApplicationLinkName());
		View view = new View(viewBean);
		ZCViewField viewFieldObj = zcView.getField(viewCompId);
		ViewComponentBean viewComponent = new ViewComponentBean();
		viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
		viewComponent.setComponentDisplayName(viewCompDisplayName);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
		if(isDelete) {
			// A report column matches when its form field label equals the deleted view field's
			// label. A field whose label lookup throws is logged and counted as no match.
			Optional<ZCAnalyticsTableField> columnName =  report.getReportTable().getFields().stream().filter(field -> {
				try {
					return field.getFormField().getLabelName().equals(viewFieldObj.getFormField().getLabelName());
				} catch (Exception exp) {
					logger.log(Level.SEVERE,exp.getMessage(),exp);
				}
				return false;
			}).findFirst();
			JSONObject dependentColumns = null;
			if(columnName.isPresent() && columnName.get() != null) {
				try {
					dependentColumns = ReportsClient.getDependentColumnsZohoReports(mmb.getOwnerZuid(),report.getReportTable().getZRTableId(), columnName.get().getColumnName());
				} catch (Exception e) {
					logger.log(Level.SEVERE,e.getMessage(),e);
				}
			}
			// The delete is blocked only when the dependency lookup returns at least one dependent
			// view. With no matching column, or a failed lookup (logged above), dependentColumns
			// stays null and the delete goes ahead.
			if(dependentColumns != null && dependentColumns.getJSONObject("response").getJSONObject("result").getJSONArray("views").length() > 0) {
				Iterator<ZCAnalyticsReport> zcReports = app.getReports();
				// Maps each of the app's reports, by its ZR report id, to its name, link name and
				// type. This lets the dependent view ids be matched to reports of this app.
				HashMap<Long,JSONObject> reportIDMap = new HashMap<>();
				while(zcReports.hasNext()) {
					ZCAnalyticsReport zcReport = zcReports.next();
					JSONObject reportDetails  = new JSONObject();
					reportDetails.put("REPORT_NAME", zcReport.getReportName());
					reportDetails.put("REPORT_LINKNAME", zcReport.getReportLinkName());
					reportDetails.put("REPORT_TYPE", zcReport.getReportType());
					reportIDMap.put(zcReport.getZrReportId(), reportDetails);
				}
				HashMap reportRefMap = new HashMap<>(); 
				ResourceBundle rb = ResourceBundle.getBundle("MessageResources",AppCreatorUtil.getLocale(request));
				JSONArray dependentColArray = dependentColumns.getJSONObject("response").getJSONObject("result").getJSONArray("views");
				if(dependentColArray != null) {
					List reportRefList = new ArrayList<>();
					Boolean isPackageReferencePresent = false;
					for (int i = 0; i < dependentColArray.length(); i++) {
						JSONObject viewJSON = dependentColArray.getJSONObject(i);
						if(viewJSON != null) {
							Long zrReportID = (Long)viewJSON.get("ID");
							// A dependent id that isn't a report of this app is counted as a
							// package reference rather than listed by name.
							if(reportIDMap.containsKey(zrReportID)) {
								JSONObject reportDetailsJSON = reportIDMap.get(zrReportID);
								// Report type 2 is labelled a pivot table, and any other type a
								// pivot chart.
								FormFieldReferences.getMapForReportReference(app, reportDetailsJSON, reportRefList, FormFieldReferences.getTranslatedKeyForReportName(reportDetailsJSON.getInt("REPORT_TYPE") == 2 ? "Pivot Table" : "Pivot Chart",rb), null);
								reportRefMap.put("ReportsAndPages", reportRefList);
							}
							else {
								isPackageReferencePresent = true;
							}
						}
					}
					// Package references are reported only for C6 accounts whose app has
					// environments enabled. Otherwise they are silently left out of the error.
					if(SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())){
						if(isPackageReferencePresent) {
							List reportPackageRefList = new ArrayList<>();
							FormFieldReferences.getMapForReportPackageReference(app,com.zoho.creator.packages.v2.util.PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(),zcView.getBaseForm().getFormId()), reportPackageRefList);
							reportRefMap.put("DependentPackages", reportPackageRefList);
						}
					}
				}
				String refErrorMsg = ReferencesCheckUtil.getReferredError(reportRefMap, app,request);
				refErrorMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'>" +
							  "<i class='zc-li-outline ui-3-alert'></i>" +
							  "<p>"+	
								PopulationUtil.getMessage(rb, "zc.edit.deleteerrmsg",new String[] { rb.getString("zc.general.field") })+ 
								"</p>"+ 
							"</div>"+
							refErrorMsg;
				out.print(refErrorMsg);
			} else {
				// A composite component with a primary has its merge row removed and the primary's
				// display order updated. Its ZR table select column is also dropped when one
				// exists. Any other column is deleted as a plain view component.
				if(viewFieldObj.isCompositeComponent() && request.getParameter("primaryViewCompId") != null && !request.getParameter("primaryViewCompId").isEmpty()) {
					Long primaryViewCompId = Long.parseLong(request.getParameter("primaryViewCompId"));
					View.chknUpdateDisplayOrder(primaryViewCompId);
					view.deleteViewComponentMerge(viewCompId);
					Row zrSelectColumnRow = View.getPivotZrtableSelectColumns(viewCompId);
					if(zrSelectColumnRow != null) {
						view.deleteZRTableColumn((Long)zrSelectColumnRow.get("COLUMN_ID"));
					}
				}else {
					view.deleteViewComponents(viewComponent);
				}
				Map<String, Object> returnMap = new LinkedHashMap<>();
				List<FieldGroup> columnPropFields = View.getRemainingUserFieldsInView(report.getBasedOnView(), SandboxUtil.isSandboxApp(app));
				returnMap.put("ZCCOLUMNPROPFIELDS", columnPropFields);
				returnMap.put("ZCVIEW", report.getBasedOnView());
				returnMap.put("ZCVIEWFIELDS", View.getPivotViewFields(report));
				return returnMap;
			}
		} else {
			if(zcView.getComponentName().contains("Autoview_") && zcView.getPageId() == 0) {
				viewCompDisplayName = View.getVCAddColumnName(report, viewCompDisplayName);
				viewComponent.setComponentDisplayName(viewCompDisplayName);
			}
			boolean isScheduleExist = false;
			// Checking for a schedule also deletes it, so it is re-created after the rename, but
			// only when the view has a report table.
			isScheduleExist = ReportsUtil.checkNDeleteSchedule(zcView.getViewId());
			view.updateViewCompDisplayName(viewComponent);
			if(zcView.getReportTable() != null && isScheduleExist) {
				rob.scheduleReportSync(zcView.getBaseForm().getApplicationId(),zcView.getViewId(),String.valueOf(mmb.getOwnerZuid()),0L,false,0L);
			}
			List<Row> list = view.getViewComponentRows();
			// The name is read back from the first component row, so the response shows the stored
			// name, HTML-encoded.
			Row row = list.get(0);
			String viewCompDispName = (String) row.get("DISPLAY_NAME");
			out.print(IAMEncoder.encodeHTML(viewCompDispName));
		}
		if(isTrackingNeeded) {
			view.updateTrackingInfo();
		}
		view.commitToDB();
		return null;
	}
	
	/**
	 * Errors are logged, and null is returned instead of a result name.
	 */
	public String addPivotColumn() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Map<String, Object> returnMap = addPivotColumn(request, app, viewBean, getSharedBy());
			addToValueStack(returnMap);
			return "success";
		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}
	
	public static Map<String, Object> addPivotColumn(HttpServletRequest request, ZCApplication app, ViewBean viewBean, String sharedBy) throws Exception {
		long viewId = Long.parseLong(request.getParameter("viewId"));
		long formCompId = Long.parseLong(request.getParameter("formCompId"));
		String viewCompDisplayName = request.getParameter("viewCompDisplayName");
		boolean isMappingComp = Boolean.parseBoolean(request.getParameter("isMappingComp"));
		boolean isRelatedField = Boolean.parseBoolean(request.getParameter("isRelatedField"));
		ZCView zcView = isCreatorOrReportViewObj(app, true, viewBean.getViewLinkName());
		ZCForm zcForm = zcView.getBaseForm();
		ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
		ZCFormField zcFormField = zcForm.getFormField(formCompId);
		Object subViewId = zcView.getLocalSubView().getSubviewId();
		viewBean.setViewID(zcView.getViewId());
		viewBean.setSubViewID(subViewId);
		ReportBuilderUtil.initCommonParams(viewBean, zcForm, Long.parseLong(sharedBy), app.getApplicationName());
		View view = new View(viewBean);
		ViewComponentBean viewComponentBean = new ViewComponentBean();
		viewComponentBean.setComponentDisplayName(viewCompDisplayName);
		Iterator<Row> rows = View.getViewCompRows(viewId);
		// The number of existing components is used as the last sequence number. With 5 components
		// the first added column gets seqNo 6.
		int seqNo = Iterators.size(rows); 
		FormComponentBean groupFormCompBean = new FormComponentBean(null,null);
		Row groupSubviewCompRow = null;
		long mappingSelCompId = 0;
		// For a related field, the field is looked up in the form referenced by the mapping select
		// field. The column goes into the subview tied to that mapping, which is created when
		// missing.
		if(isRelatedField) {
			mappingSelCompId = Long.parseLong(request.getParameter("mappingSelCompId"));
			ZCFormField externalField = zcForm.getFormField(mappingSelCompId);
			zcForm = externalField.getRefForm();
			zcFormField = zcForm.getFormField(formCompId);
			
			SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
			subViewQuery.addSelectColumn(new Column(null,"*"));
			subViewQuery.addJoin(new Join("Sub_View", "SubView_Path",new String[] { "SUBVIEW_ID" }, new String[] { "LOCAL_SUBVIEW_ID" }, 1));
			subViewQuery.setCriteria(new Criteria(new Column("Sub_View","VIEW_ID"), zcView.getViewId(),0));
			// Sorted by VIEW_ORDER descending, so the first row holds the highest order and a new
			// subview goes after it. The view must have at least one Sub_View row.
			subViewQuery.addSortColumn(new SortColumn(new Column("Sub_View","VIEW_ORDER"), false));
			DataObject subviewDO = ZohoCreatorUtil.getPersistence().get(subViewQuery);
			Row firstRow = subviewDO.getFirstRow("Sub_View");
			Integer lastViewOrder = (Integer) firstRow.get("VIEW_ORDER");
			
			// An existing path for this mapping select component means its reference subview is
			// reused.
			Row subViewPathRow = subviewDO.getRow("SubView_Path", new Criteria(new Column("SubView_Path","MAPPING_SELECT_COMPONENT"), mappingSelCompId,0));
            if(subViewPathRow == null) {
            	SelectQuery formCompQuery = new SelectQueryImpl(new Table("Form_Component"));
    			formCompQuery.addSelectColumn(new Column(null,"*"));
    			formCompQuery.addJoin(new Join("Form_Component", "Form_Select_Option",new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
    			formCompQuery.setCriteria(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"), mappingSelCompId,0));
    			DataObject formCompDO = ZohoCreatorUtil.getPersistence().get(formCompQuery);
    			Row formSelOptionRow = formCompDO.getRow("Form_Select_Option");
    			Long refFormCompID = null;
    			// Without a select option row no subview is created, and the column stays in the
    			// local subview.
    			if(formSelOptionRow != null) {
    				refFormCompID = (Long)formSelOptionRow.get("REF_FORM_COMPONENT_ID");
    				SelectQuery formCompQuery1 = new SelectQueryImpl(new Table("Form_Component"));
    				formCompQuery1.addSelectColumn(new Column(null,"*"));
    				formCompQuery1.setCriteria(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), refFormCompID,0));
    				DataObject formCompDO1 = ZohoCreatorUtil.getPersistence().get(formCompQuery1);
    				Row formCompRow = formCompDO1.getRow("Form_Component");
    				Row subViewRow = view.addToSubView((Long)formCompRow.get("FORM_ID"),lastViewOrder + 1);
    				subViewId = subViewRow.get("SUBVIEW_ID");
    				view.addToSubViewPath(subViewId,mappingSelCompId);
    			}
    		} else {
    			subViewId = subViewPathRow.get("REFERENCE_SUBVIEW_ID");
    		}
		}
		List<Row> viewCompIds = new ArrayList<>();
		if(!isMappingComp) {
			seqNo++;
			viewComponentBean.setSeqNo(seqNo);
			groupFormCompBean.setFormComponentId(formCompId);
			viewComponentBean.setFormComponentBean(groupFormCompBean);
			groupSubviewCompRow = view.addToViewComponent(viewComponentBean,subViewId);
			viewCompIds.add(groupSubviewCompRow);
		} else {
			// A mapping field not on the base form is resolved through the primary view field's
			// form and subview. This applies only when that field is outside the local subview.
			if(zcFormField == null) {
				if(request.getParameter("primaryViewCompId") != null) {
					ZCViewField primaryViewField = zcView.getField(Long.parseLong(request.getParameter("primaryViewCompId")));
					if(!primaryViewField.isInLocalSubView()) {
						ZCForm form = primaryViewField.getForm();
						zcFormField = form.getFormField(formCompId);
						subViewId = primaryViewField.getSubviewID();
					}
				}
			}
			// Each group field becomes its own component, and the first one is the primary, shown
			// with the parent's display name. The rest are named "Parent.Child" and merged into
			// the primary with merge orders 1, 2, and so on. Three group fields on 5 existing
			// columns give seqNos 6 to 8 and merge orders 1 and 2.
			if(zcFormField.isCompositeField()) {
				Iterator<ZCFormField> fieldsItr = zcFormField.getGroupFieldsByPrimaryField().values().iterator();
				int mergeOrder = 1;
				int index = 0;
				Object groupPrimaryViewCompId = null;
				while(fieldsItr.hasNext()) {
					ZCFormField groupField = fieldsItr.next();
					viewComponentBean.setComponentLinkName(groupField.getLabelName());
					String groupDisplayName = index != 0 ? zcFormField.getDisplayName() +"."+ groupField.getDisplayName() :zcFormField.getDisplayName(); 
					viewComponentBean.setComponentDisplayName(groupDisplayName);
					seqNo++;
					viewComponentBean.setSeqNo(seqNo);
					groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
					viewComponentBean.setFormComponentBean(groupFormCompBean);
					groupSubviewCompRow = view.addToViewComponent(viewComponentBean,subViewId);
					Object groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");
					viewCompIds.add(groupSubviewCompRow);
					if(index != 0) {
						// The bean is reused across iterations, so these merge settings are set
						// again for every non-primary field.
						viewComponentBean.setPrimarayViewComponentId(groupPrimaryViewCompId);
						viewComponentBean.setMergeViewComponentId(groupViewCompId);
						viewComponentBean.setTrailingSpace(1);
						viewComponentBean.setSeparator("");
						viewComponentBean.setMergeCompDisplayOrder(mergeOrder);
						view.addViewComponentMerge(viewComponentBean);
						mergeOrder++;
					} else {
						groupPrimaryViewCompId = groupViewCompId;
					}
					index++;
				}
			} else if(zcFormField.isCompositeComponent()) {
				Long primaryViewCompId = null;
				if(request.getParameter("primaryViewCompId") != null) {
					primaryViewCompId = Long.parseLong(request.getParameter("primaryViewCompId"));	
				}
				groupFormCompBean.setFormComponentId(formCompId);
				viewComponentBean.setFormComponentBean(groupFormCompBean);
				seqNo++;
				viewComponentBean.setSeqNo(seqNo);
				groupSubviewCompRow = view.addToViewComponent(viewComponentBean,subViewId);
				viewCompIds.add(groupSubviewCompRow);
				viewComponentBean.setPrimarayViewComponentId(primaryViewCompId);
				viewComponentBean.setMergeViewComponentId(groupSubviewCompRow.get("VIEW_COMPONENT_ID"));
				viewComponentBean.setTrailingSpace(1);
				viewComponentBean.setSeparator("");
				int dispOrder = View.getViewCompMergeDisplayOrder(primaryViewCompId);
				dispOrder = dispOrder + 1;
				viewComponentBean.setMergeCompDisplayOrder(dispOrder);
				view.addViewComponentMerge(viewComponentBean);
			}
		}
		// Committed before the loop below, which looks each new component up again by its
		// VIEW_COMPONENT_ID.
		view.updateTrackingInfo();
		view.commitToDB();
		if(report != null) {
			ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
			for(int i=0;i<viewCompIds.size();i++) {
				Row subViewCompRow = viewCompIds.get(i);
				Long viewCompId = (Long)subViewCompRow.get("VIEW_COMPONENT_ID");
				ZCViewField viewField = MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
				ZCAnalyticsTable reportTable = MetaManagerBeanImpl.getInstance().getAnalyticsTable(report.getZcTableId());
				rob.addColumn(zcView, reportTable, viewField, false, null);
			}
			// One report sync is scheduled after all new columns are added, not one per column.
			rob.scheduleReportSync(zcForm.getApplicationId(),zcView.getViewId(),String.valueOf(MetaManagerBeanImpl.getInstance().getOwnerZuid()),0L,false,0L);
		}
		List<FieldGroup> columnPropFields = View.getRemainingUserFieldsInView(report.getBasedOnView(), SandboxUtil.isSandboxApp(app));
		Map<String, Object> returnMap = new LinkedHashMap<>();
		returnMap.put("ZCCOLUMNPROPFIELDS", columnPropFields);
		returnMap.put("ZCVIEW", report.getBasedOnView());
		returnMap.put("ZCVIEWFIELDS", View.getPivotViewFields(report));
		return returnMap;
	}
}
