package com.adventnet.appcreator.util;

import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormFieldReferences {

    private static Logger out = Logger.getLogger(FormFieldReferences.class.getName());

	/**
	 * Collects filter, base-criteria, conditional-formatting, custom-action and saved-view
	 * references for the given file ids. Returns an empty map when fileIDList is empty, and
	 * fileIDList must not be null.
	 */
	public static HashMap getReportReferences(List<Long> fileIDList,ZCApplication app,String curElemName) throws Exception {
		HashMap criteriaMap = new HashMap();
		if(!fileIDList.isEmpty()){

			List criteriaRefList = new ArrayList();
			List filterRefList = new ArrayList();
			List conditionalFormatRefList = new ArrayList();
			List customActionRefList = new ArrayList();
			List reportCreationErrorList = new ArrayList();

			SelectQuery viewFilQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
			viewFilQuery.addSelectColumn(new Column(null, "*"));

			viewFilQuery.setCriteria(ZCCriteria.get(new Column("View_To_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewFilDO = ZohoCreatorUtil.getPersistenceLite().get(viewFilQuery);
			Iterator<Row> viewFilRows = viewFilDO.getRows("View_To_Criteria_Workflow");
			while (viewFilRows.hasNext()) {
				Row viewFilRow = viewFilRows.next();
				Long viewID = (Long) viewFilRow.get("VIEW_ID");
				String filterName = viewFilRow.get("CRITERIA_NAME").toString();
				getMapForReportFilter(viewID, "Filter", filterName, filterRefList, curElemName);


			}


			SelectQuery viewCriQuery = new SelectQueryImpl(new Table("View_To_BaseCriteria_Workflow"));
			viewCriQuery.addSelectColumn(new Column(null, "*"));

			viewCriQuery.setCriteria(ZCCriteria.get(new Column("View_To_BaseCriteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewCriDO = PopulationUtil.getPersistence().get(viewCriQuery);
			Iterator<Row> viewCriRows = viewCriDO.getRows("View_To_BaseCriteria_Workflow");
			HashMap savedViewMap = new HashMap();
			while (viewCriRows.hasNext()) {
				Row viewCriRow = viewCriRows.next();
				Long viewID = (Long) viewCriRow.get("VIEW_ID");

				ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
				// A non-empty result means the view is a saved view. Its reference goes only into
				// savedViewMap and never into criteriaRefList.
				HashMap savedViewObj = ReferenceUtil.getSavedViewReferences(viewID);
				if(savedViewObj.size()>0){
					// Saved views are grouped by parent view, with the key being the parent link
					// name, "-", then the parent display name. For example "Orders_Report" and
					// "Orders" give the key "Orders_Report-Orders", and later saved views of the
					// same parent are appended to that key's list.
					String keyName = savedViewObj.get("parentViewLinkName")+ "-" + savedViewObj.get("parentViewDisplayName");
					List valList = new ArrayList();
					if(savedViewMap.containsKey(keyName)){
						valList = (List) savedViewMap.get(keyName);
					}
					valList.add(savedViewObj);
					savedViewMap.put(keyName,valList);
				}else{
					// For a view with page id 0, the reference is attributed to the base view
					// found through getDataBlockReferenceDO. If no base view row exists, the
					// reference is dropped.
					if(view.getPageId() == 0){	
						DataObject baseViewDO = getDataBlockReferenceDO(view.getViewId());
						if(!baseViewDO.isEmpty())
						{
							Row baseViewRow = baseViewDO.getRow("AppCreator_Views");
							Long baseViewId = (Long) (baseViewRow.get("VIEW_ID"));
							getMapForReportFilter(baseViewId, "Criteria", null, criteriaRefList, curElemName);
						}
					}
					else{
						getMapForReportFilter(viewID,"Criteria",null,criteriaRefList, curElemName);

					}
				}
			}

			SelectQuery viewCFCriQry = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
			viewCFCriQry.addSelectColumn(new Column(null, "*"));

			viewCFCriQry.setCriteria(ZCCriteria.get(new Column("Conditional_Formatting_Rule", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewCFCriDO = PopulationUtil.getPersistence().get(viewCFCriQry);
			Iterator<Row> viewCFCriRows = viewCFCriDO.getRows("Conditional_Formatting_Rule");
			while (viewCFCriRows.hasNext()) {
				Row viewCFCriRow = viewCFCriRows.next();
				Long viewID = (Long) viewCFCriRow.get("VIEW_ID");

				String filterName = viewCFCriRow.get("RULE_NAME").toString();
				getMapForReportFilter(viewID, "Conditional Formatting Criteria", filterName, conditionalFormatRefList, curElemName);

			}

			getCustActionReferences(fileIDList,customActionRefList,curElemName,app);

			// A key is added only when its list is non-empty, so callers test for a key's presence
			// rather than for empty lists.
			if(!filterRefList.isEmpty()){
				criteriaMap.put("customfilter", filterRefList);
			}

			if(!criteriaRefList.isEmpty()){
				criteriaMap.put("criteriafilter", criteriaRefList);
			}

			if(!conditionalFormatRefList.isEmpty()){
				criteriaMap.put("ConditionalFormattingCriteria", conditionalFormatRefList);
			}
			if(!customActionRefList.isEmpty()){
				criteriaMap.put("CustomActionCriteria", customActionRefList);
			}

			// The saved-view entry wraps the grouped map with an alert message and a reference
			// type. curElemName is added HTML-encoded only when it is not null.
			if(!savedViewMap.isEmpty()){
				HashMap savedViewhashMap = new HashMap();
				savedViewhashMap.put("msg", AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest(), "zc.formedit.field.deletealert"));
				savedViewhashMap.put("referenceType", "SavedViewCriteria");
				savedViewhashMap.put("values", savedViewMap);
				if(curElemName != null) {
					savedViewhashMap.put("curElemName", IAMEncoder.encodeHTML(curElemName)); 
				}
				criteriaMap.put("savedViewCriRef", savedViewhashMap);
			}

		}

		return criteriaMap;
	}
	
	/**
	 * Known report type names are replaced by their translation from rb. Unknown names, or a null
	 * rb, return name unchanged. name must not be null when rb is set, because switching on a null
	 * String throws NullPointerException.
	 */
	public static String getTranslatedKeyForReportName(String name, ResourceBundle rb) throws Exception {
		if(rb!= null) {
			switch (name) {
			case "Map Report":
				name = PopulationUtil.getMessage(rb, "zc.report.map", null);
				break;
			case "Kanban Report":
				name = PopulationUtil.getMessage(rb, "zc.report.kanban", null);
				break;
			case "Calendar Report":
				name = PopulationUtil.getMessage(rb, "zc.report.calendar", null);
				break;
			case "Timeline Report":
				name = PopulationUtil.getMessage(rb, "zc.report.timeline", null);
				break;
			case "Pivot Table":
				name = PopulationUtil.getMessage(rb, "zc.report.pivottable", null);
				break;
			case "Pivot Chart":
				name = PopulationUtil.getMessage(rb, "zc.report.pivotchart", null);
				break;
			case "Linked View":
				name = PopulationUtil.getMessage(rb, "zc.report.linkedview", null);
				break;
			}
		}
		return name;
	}
	
	/**
	 * Display names are HTML-encoded while link names are stored as given. subformName and
	 * curElemName are optional and omitted when null.
	 */
	private static void getMapForReportRef(ZCApplication app, ZCView view, List reportRefList, String reportRelation, String subformName, String curElemName) throws Exception {
		HashMap reportMap = new HashMap();
		reportMap.put("referenceType", "ReportRef");
		reportMap.put("viewType", IAMEncoder.encodeHTML(reportRelation));
		if(subformName!=null) {
			reportMap.put("subFormName", IAMEncoder.encodeHTML(subformName));
		}
		if(curElemName!=null) {
			reportMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
		}
		reportMap.put("reportDisplayName", IAMEncoder.encodeHTML(view.getDisplayName()));
		reportMap.put("reportLinkName", view.getViewLinkName());
		reportMap.put("appDisplayName", IAMEncoder.encodeHTML(app.getApplicationName()));
		reportMap.put("appLinkName", app.getApplicationLinkName());
		reportRefList.add(reportMap);
	}
	
	/**
	 * Unlike getMapForReportRef, curElemName is encoded and stored without a null check.
	 */
	public static void getMapForReportReference(ZCApplication app, JSONObject report, List reportRefList, String reportRelation, String curElemName) throws Exception {
		HashMap reportMap = new HashMap();
		reportMap.put("referenceType", "ReportRef");
		reportMap.put("viewType", IAMEncoder.encodeHTML(reportRelation));
		reportMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
		reportMap.put("reportDisplayName", IAMEncoder.encodeHTML(report.getString("REPORT_NAME")));
		reportMap.put("reportLinkName",report.getString("REPORT_LINKNAME"));
		reportMap.put("appDisplayName", IAMEncoder.encodeHTML(app.getApplicationName()));
		reportMap.put("appLinkName", app.getApplicationLinkName());
		reportRefList.add(reportMap);
	}
	
	/**
	 * Each key of dependentPackageJSON is a package id. Each "apps" element is read as a
	 * single-entry object mapping an app name to a String version. App "Inventory" with version
	 * "3" becomes "Inventory - V3". An empty object adds nothing.
	 */
	public static void getMapForReportPackageReference(ZCApplication app, JSONObject dependentPackageJSON, List reportPackageRefList) throws Exception {
		if(dependentPackageJSON.length()>0) {
			Iterator packageJSONIterator = dependentPackageJSON.keySet().iterator();
			while(packageJSONIterator.hasNext()) {
				String packageId = (String) packageJSONIterator.next();
				JSONObject pacakgeJSONObject = dependentPackageJSON.getJSONObject(packageId);
				String packageTitle = pacakgeJSONObject.getString("title");
				JSONArray appsJSONArray = pacakgeJSONObject.getJSONArray("apps");
				List<String> appsList = new ArrayList<String>();
				for(int i=0;i<appsJSONArray.length();i++) {
					JSONObject appJSONObject = appsJSONArray.getJSONObject(i);
					String appName = (String) appJSONObject.keySet().iterator().next();
					String version = (String) appJSONObject.get(appName);
					appsList.add(appName+" - V"+version);
				}
				
				HashMap reportMap = new HashMap();
				reportMap.put("referenceType", "ReportRef");
				reportMap.put("packageAppList", appsList);
				reportMap.put("packageDisplayName",packageTitle);
				
				reportPackageRefList.add(reportMap);
			}
		}
	}
	
	/**
	 * Defaults curElemName to null.
	 */
	public static void getReportCreationReferences(ZCFormField zcfield, ZCForm form, ResourceBundle listRb, List reportRefList, List reportPackageRefList) throws Exception {
		getReportCreationReferences(zcfield, form, listRb, reportRefList, reportPackageRefList, null);
	}
	
	/**
	 * Defaults isEncryptionReference to false.
	 */
	public static void getReportCreationReferences(ZCFormField zcfield, ZCForm form, ResourceBundle listRb, List reportRefList, List reportPackageRefList, String curElemName) throws Exception {
		getReportCreationReferences(zcfield, form, listRb, reportRefList, reportPackageRefList, curElemName, false);
	}
	
	public static void getReportCreationReferences(ZCFormField zcfield, ZCForm form, ResourceBundle listRb, List reportRefList, List reportPackageRefList, String curElemName, boolean isEncryptionReference) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = form.getApplicationMeta();
		mmb.getAccount();
		Long zuid = mmb.getSuperAdminZuid();
		out.log(Level.INFO, "AdminZuid :: {0}", new Object[] {zuid});
		
		// Map views are read before a composite field is swapped for its primary field, so map
		// references come from the composite field itself. Every later check uses the primary
		// field.
		Set<Long> mapViewIds = zcfield.getReferingMapViewIds();
		for(Long viewId : mapViewIds) {
			ZCView view = mmb.getView(viewId);
			getMapForReportRef(app, view, reportRefList, getTranslatedKeyForReportName("Map Report", listRb),null, curElemName);
		}
		
		// From here on, zcfield is the primary field when the original was composite. Subview
		// component ids and view ids are both read from it.
		zcfield = (zcfield.isCompositeField()) ? zcfield.getPrimaryField() : zcfield;
		List<Long> subViewCompIds  = new ArrayList<Long>();
		Iterator<SubView_Components> subViewCompEntities = zcfield.getFormComponentEntity().getChildEntities("SubView_Components", new String[] {"FORM_COMPONENT_ID"});
		while(subViewCompEntities.hasNext()) {
			subViewCompIds.add(subViewCompEntities.next().getSubviewComponentId());
		}
		
		// Maps analytics report id to name, link name and type, so views returned by the reports
		// client can be resolved to reports of this application. An id missing from this map is
		// treated as a package reference further down.
		Iterator<ZCAnalyticsReport> zcReports = app.getReports();
		HashMap<Long, JSONObject> reportIDMap = new HashMap<>();
		while(zcReports.hasNext()) {
			ZCAnalyticsReport zcReport = zcReports.next();
			JSONObject reportDetails = new JSONObject();
			reportDetails.put("REPORT_NAME", zcReport.getReportName());
			reportDetails.put("REPORT_LINKNAME", zcReport.getReportLinkName());
			reportDetails.put("REPORT_TYPE", zcReport.getReportType());
			reportIDMap.put(zcReport.getZrReportId(), reportDetails);
		}
		
		List<Long> viewIds = zcfield.getViewIds();
		for(Long viewId : viewIds) {
			ZCView view = mmb.getView(viewId);
			ZCAnalyticsTable zcReport = view.getReportTable();
			if(zcReport != null && AppScriptUtil.isADLMPublish.get() == false) {
				Iterator<ZCAnalyticsTableField> reportFields = zcReport.getFields().iterator();
				while(reportFields.hasNext()) {
					ZCAnalyticsTableField zcReportField = reportFields.next();
					// Fields are matched by label name, and only the first matching field of each
					// analytics table is processed because of the break below.
					if(zcReportField != null && zcReportField.getFormField() != null && zcReportField.getFormField().getLabelName().equals(zcfield.getLabelName())) {
						JSONObject dependentColumns = ReportsClient.getDependentColumnsZohoReports(zuid, zcReport.getZRTableId(), zcReportField.getColumnName()); 
						if(dependentColumns != null) {
							Boolean isPackageReferencePresent = false;
							JSONArray dependentColArray = dependentColumns.getJSONObject("response").getJSONObject("result").getJSONArray("views");
							if(dependentColArray != null) {
								for(int i=0; i<dependentColArray.length(); i++) {
									JSONObject viewJSON = dependentColArray.getJSONObject(i);
									if(viewJSON != null) {
										Long zrReportID = (Long) viewJSON.get("ID");
										if(reportIDMap.containsKey(zrReportID)) {
											JSONObject reportDetailsJSON = reportIDMap.get(zrReportID);
											// REPORT_TYPE 2 is labelled Pivot Table and any other
											// type Pivot Chart. The analytics column name is
											// passed as curElemName.
											getMapForReportReference(app, reportDetailsJSON, reportRefList, getTranslatedKeyForReportName((reportDetailsJSON.getInt("REPORT_TYPE")==2)?"Pivot Table":"Pivot Chart", listRb), zcReportField.getColumnName());
										} else {
											isPackageReferencePresent = true;
										}
									}
								}
								
								// Package references are looked up only when the caller passed a
								// list, the account and app conditions hold, and at least one
								// dependent view was not found among this app's reports.
								if(reportPackageRefList != null && SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId()) && isPackageReferencePresent) {
									getMapForReportPackageReference(app, PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(), form.getFormId()), reportPackageRefList);
								}
							}
						}
						break;
					}
				}
			}
			
			// Views with page id 0 still get the analytics check above but skip the kanban,
			// calendar and linked-view checks.
			if(view.getPageId() == 0){
				continue;
			}
			
			if(view.getKanbanConfEntity() != null) {
    			Long kanbanCompId = view.getKanbanConfEntity().getGroupingComponentId();
    			for(Long subViewCompId : subViewCompIds) {
    				if(subViewCompId.equals(kanbanCompId)) {
    					getMapForReportRef(app, view, reportRefList, getTranslatedKeyForReportName("Kanban Report", listRb),null,curElemName);
    				}
    			}
    		}
    		if(view.getCalViewConfEntity() != null) {
    			Long startDateId = view.getCalViewConfEntity().getSubviewComponentId();
    			Long dispCompId = view.getCalViewConfEntity().getDisplayComponentId();
    			for(Long subViewCompId : subViewCompIds) {
    				if(subViewCompId.equals(startDateId) || subViewCompId.equals(dispCompId)) {
    					// View type 2 is labelled Calendar Report and any other type Timeline
    					// Report. Either the start-date component or the display component is
    					// enough to count as a reference.
    					getMapForReportRef(app, view, reportRefList, getTranslatedKeyForReportName((view.getType() == 2)?"Calendar Report" : "Timeline Report", listRb),null,curElemName);
    				}
    			}
    		}
    		// Encryption references never report linked views.
    		if(!isEncryptionReference) {
    			for(Long subViewCompId : subViewCompIds) {
    				SubView_Components subViewComp = view.getSubViewComponentEntity(subViewCompId);
    				if(subViewComp != null && view.getField(subViewComp.getViewComponentId()) != null) {
    					boolean isSubform = false;
    					ZCViewField subformField = view.getViewFieldForSubViewComponent(subViewCompId);
    					if(subformField.getMappingSelectField() != null && subformField.getMappingSelectField().isSubForm()) {
    						isSubform = true;
    					}
    					ZCViewField viewField = mmb.getViewField(subViewComp.getViewComponentId());
    					// Only subform fields without a primary view component are reported,
    					// labelled Linked View with the subform's display name.
    					if(viewField != null && viewField.getPrimaryViewComponentId(subViewComp.getViewComponentId()) == null && isSubform) {
    						getMapForReportRef(app, view, reportRefList, getTranslatedKeyForReportName("Linked View", listRb),subformField.getDisplayName(),curElemName);
    					}
    				}
    			}
    		}


		}
		
	}

	/**
	 * Lists components in other reports that link to the given view, with the owning application
	 * and report names. Returns an empty list when nothing links to it.
	 */
	public static List getReportLinkedViewReferences(ZCView view) throws Exception {
		List linkedViewRefList = new ArrayList();
		SelectQuery sql = new SelectQueryImpl(new Table("Linked_View_Components"));
		sql.addSelectColumn(new Column(null, "*"));
		sql.addJoin(new Join("Linked_View_Components","View_Component",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
		sql.addJoin(new Join("View_Component","Page_Component",new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
		sql.addJoin(new Join("Page_Component","Tab_Layout",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2));
		sql.addJoin(new Join("Tab_Layout","WebApplication",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2));
		sql.setCriteria(ZCCriteria.get(new Column("Linked_View_Components", "LINKED_TO"), view.getViewId(), 0));
		DataObject linkedviewDo = PopulationUtil.getPersistence().get(sql);
		Iterator<Row> linkedViewItr = linkedviewDo.getRows("Linked_View_Components");

		while (linkedViewItr.hasNext()) {
			HashMap valueMap = new HashMap();
			Row linkedViewRow = linkedViewItr.next();
			// Each lookup starts from the row found one step earlier, so this order has to follow
			// the join chain from View_Component up to WebApplication.
			Row viewCompRow = linkedviewDo.getRow("View_Component", linkedViewRow);
			Row pageCompRow = linkedviewDo.getRow("Page_Component", viewCompRow);
			Row tabLayoutRow = linkedviewDo.getRow("Tab_Layout", pageCompRow);
			Row webAppRow = linkedviewDo.getRow("WebApplication", tabLayoutRow);
			valueMap.put("referenceType", "linkedViews");
			valueMap.put("refAppDisplayName", IAMEncoder.encodeHTML((String)webAppRow.get("APPLICATION_NAME")));
			valueMap.put("refAppLinkName", webAppRow.get("LINK_NAME"));
			valueMap.put("refReportDisplayName", IAMEncoder.encodeHTML((String)pageCompRow.get("DISPLAY_NAME")));
			valueMap.put("refReportLinkName", pageCompRow.get("COMPONENT_NAME"));
			valueMap.put("refFieldDisplayName", IAMEncoder.encodeHTML((String)viewCompRow.get("DISPLAY_NAME")));
			linkedViewRefList.add(valueMap);
		}
		return linkedViewRefList;
	}
}
