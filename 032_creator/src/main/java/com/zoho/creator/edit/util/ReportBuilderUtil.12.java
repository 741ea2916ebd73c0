package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportBuilderUtil {
	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

	public static List<HashMap> getReportCustomSortingAndKanbanCustomSortingRef(List<Long> appIdList) throws Exception {
		// More than 10 app IDs is rejected before any query runs, and exactly 10 is still allowed.
		// The exception carries no message, so the SEVERE log line is the only record of why it
		// failed.
		if (appIdList.size() > 10) {
			LOGGER.log(Level.SEVERE, "CUSTOMSORTING REFERENCE CHECK :: No.of apps is more than 10");
			throw new Exception();
		}

		List<Column> columnList = new ArrayList<Column>();
		columnList.add(new Column("WebApplication", "APPLICATION_ID"));
		columnList.add(new Column("WebApplication", "APPLICATION_NAME"));
		columnList.add(new Column("WebApplication", "LINK_NAME"));
		columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		columnList.add(new Column("Page_Component", "COMPONENT_NAME"));
		columnList.add(new Column("Page_Component", "DISPLAY_NAME"));
		columnList.add(new Column("Page_Component", "PAGE_ID"));
		columnList.add(new Column("Page_Component", "IS_SYSTEM_COMPONENT"));
		columnList.add(new Column("AppCreator_Views", "VIEW_ID"));
		columnList.add(new Column("View_Sorting", "VIEW_ID"));
		columnList.add(new Column("View_Sorting", "VIEW_COMPONENT_ID"));
		columnList.add(new Column("View_Sorting", "CUSTOM_SORTING_CONF"));

		columnList.add(new Column("Kanban_View_Conf", "VIEW_ID"));
		columnList.add(new Column("Kanban_View_Conf", "KANBAN_CONF_ID"));
		columnList.add(new Column("Kanban_View_Conf", "SORT_ORDER"));
		columnList.add(new Column("Kanban_View_Conf", "FILTER_TYPE"));

		List<HashMap> customSortingRefList = new ArrayList<HashMap>();

		SelectQuery viewSelectQuery = null;
		viewSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
		viewSelectQuery.addSelectColumns(columnList);
		viewSelectQuery.addJoin(new Join("WebApplication", "Page_Component", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2));
		viewSelectQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "VIEW_ID" }, 2));
		viewSelectQuery.addJoin(
				new Join("AppCreator_Views", "View_Sorting", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 1));
		viewSelectQuery.addJoin(new Join("AppCreator_Views", "Kanban_View_Conf", new String[] { "VIEW_ID" },
				new String[] { "VIEW_ID" }, 1));

		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIdList.toArray(),
				8);
		criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
		// A view is kept if it has any custom sorting configuration or a kanban setting of 3. The
		// loop below re-checks each of these separately, so one view can produce up to three
		// entries.
		criteria = criteria.and(ZCCriteria.get(new Column("View_Sorting", "CUSTOM_SORTING_CONF"), null, 1)
				.or(ZCCriteria.get(new Column("Kanban_View_Conf", "SORT_ORDER"), 3, 0))
				.or(ZCCriteria.get(new Column("Kanban_View_Conf", "FILTER_TYPE"), 3, 0)));
		viewSelectQuery.setCriteria(criteria);

		List<Object> valueList = new ArrayList<Object>();

		DataObject customSortingDo = PopulationUtil.getPersistence().get(viewSelectQuery);

		// The scope is read once from the current space and shared by every app's URL. All apps in
		// appIdList are assumed to belong to that space.
		String scopeName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());

		for (Long appId : appIdList) {
			Criteria appIdCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId,
					0);
			Row webApplicationRow = customSortingDo.getRow("WebApplication", appIdCriteria);
			if (webApplicationRow == null) {
				continue;
			}

			Iterator<Row> tabLayoutRows = customSortingDo.getRows("Tab_Layout",
					ZCCriteria.get(new Column("Tab_Layout", "LAYOUT_ID"), webApplicationRow.get("LAYOUT_ID"),
							0));
			List<Long> currAppPageIds = new ArrayList<Long>();
			while (tabLayoutRows.hasNext()) {
				Row tabLayoutRow = tabLayoutRows.next();
				currAppPageIds.add((Long) tabLayoutRow.get("PAGE_ID"));
			}

			Iterator<Row> iteratorRows = customSortingDo.getRows("Page_Component",
					ZCCriteria.get(new Column("Page_Component", "PAGE_ID"), currAppPageIds.toArray(),
							8));
			while (iteratorRows.hasNext()) {
				Row pageCompRow = iteratorRows.next();
				// The join maps Page_Component.PAGE_COMPONENT_ID onto AppCreator_Views.VIEW_ID, so
				// the component ID doubles as the view ID for the View_Sorting and
				// Kanban_View_Conf lookups below.
				Long viewId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
				// Display names are HTML-encoded for output, but link names are left raw because
				// they form URL path segments.
				String appDisplayName = IAMEncoder
						.encodeHTML((String) webApplicationRow.get("APPLICATION_NAME"));
				String appLinkName = (String) webApplicationRow.get("LINK_NAME");
				String viewDisplayName = IAMEncoder.encodeHTML((String) pageCompRow.get("DISPLAY_NAME"));
				String viewLinkName = (String) pageCompRow.get("COMPONENT_NAME");
				// For example, scope "myspace", app "crm" and report "all_leads" give
				// "/appbuilder/myspace/crm/report/all_leads/edit".
				String viewUrl = "/appbuilder/" + scopeName + "/" + appLinkName + "/report/" + viewLinkName + "/edit";

				Row viewSortingRow = customSortingDo.getRow("View_Sorting",
						ZCCriteria.get(new Column("View_Sorting", "VIEW_ID"), viewId, 0));

				if (viewSortingRow != null) {
					HashMap valueMap = new HashMap();
					valueMap.put("reference_type", "customSorting");
					valueMap.put("app_display_name", appDisplayName);
					valueMap.put("app_link_name", appLinkName);
					valueMap.put("app_id", appId);
					valueMap.put("report_display_name", viewDisplayName);
					valueMap.put("report_link_name", viewLinkName);
					valueMap.put("view_url", viewUrl);
					customSortingRefList.add(valueMap);
				}

				Row kanbanViewConfRow = customSortingDo.getRow("Kanban_View_Conf",
						ZCCriteria.get(new Column("Kanban_View_Conf", "VIEW_ID"), viewId, 0));

				// A kanban configuration can add two entries for the same report, told apart only
				// by reference_type.
				if (kanbanViewConfRow != null) {
					// These values of 3 must stay in step with the query criteria above. Otherwise
					// rows could be fetched but never reported, or the other way round.
					if ((int) kanbanViewConfRow.get("SORT_ORDER") == 3) {
						HashMap valueMap = new HashMap();
						valueMap.put("reference_type", "kanbanCustomSorting");
						valueMap.put("app_display_name", appDisplayName);
						valueMap.put("app_link_name", appLinkName);
						valueMap.put("app_id", appId);
						valueMap.put("report_display_name", viewDisplayName);
						valueMap.put("report_link_name", viewLinkName);
						valueMap.put("view_url", viewUrl);
						customSortingRefList.add(valueMap);
					}

					if ((int) kanbanViewConfRow.get("FILTER_TYPE") == 3) {
						HashMap values = new HashMap();
						values.put("reference_type", "kanbanManualFilter");
						values.put("app_display_name", appDisplayName);
						values.put("app_link_name", appLinkName);
						values.put("app_id", appId);
						values.put("report_display_name", viewDisplayName);
						values.put("report_link_name", viewLinkName);
						values.put("view_url", viewUrl);
						customSortingRefList.add(values);
					}
				}
			}

		}

		return customSortingRefList;

	}

	/**
	 * Both passes write into the caller's map, which must be mutable. Keys are workflow FILE_IDs
	 * and values are application IDs. If a file ID appears in both passes, the related-list pass
	 * runs second and its application ID wins.
	 */
	public static void getDepAppRefForReportsCriteria(Map<Long, Long> criteriaIDMap) throws Exception {

		Boolean isRelatedList = false;
		SelectQuery viewSelectQuery = getSelectQueryForReportsCriteria(isRelatedList);
		fillCriteriaIDMap(viewSelectQuery, criteriaIDMap, isRelatedList);

		isRelatedList = true;
		viewSelectQuery = getSelectQueryForReportsCriteria(isRelatedList);
		fillCriteriaIDMap(viewSelectQuery, criteriaIDMap, isRelatedList);

	}

	/**
	 * Each row may carry up to four file IDs, and each non-null one is mapped to that row's
	 * application. When the same file ID shows up on several rows, the last row read decides its
	 * application.
	 */
	private static void fillCriteriaIDMap(SelectQuery viewSelectQuery, Map<Long, Long> criteriaIDMap,
			Boolean isRelatedList) throws Exception {

		try {

			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(viewSelectQuery);) {

				while (dataSet.next()) {

					Long baseAppId = (Long) dataSet.getValue("APPLICATION_ID");

					Long workflowId = null;

					// Every path reads this column by its alias. The query builder gives each
					// FILE_ID column an alias because four of the joined tables share that column
					// name.
					if (dataSet.getValue("VIEW_TO_BASECRITERIA_WORKFLOW_FILE_ID") != null) {
						workflowId = (Long) dataSet.getValue("VIEW_TO_BASECRITERIA_WORKFLOW_FILE_ID");
						criteriaIDMap.put(workflowId, baseAppId);
					}

					// The related-list query never selects the other three aliases, so only the
					// base-criteria file is read in that pass.
					if (!isRelatedList) {

						if (dataSet.getValue("CUSTOMACTION_CRITERIA_WORKFLOW_FILE_ID") != null) {
							workflowId = (Long) dataSet.getValue("CUSTOMACTION_CRITERIA_WORKFLOW_FILE_ID");
							criteriaIDMap.put(workflowId, baseAppId);
						}

						if (dataSet.getValue("CONDITIONAL_FORMATTING_RULE_FILE_ID") != null) {
							workflowId = (Long) dataSet.getValue("CONDITIONAL_FORMATTING_RULE_FILE_ID");
							criteriaIDMap.put(workflowId, baseAppId);
						}

						if (dataSet.getValue("VIEW_TO_CRITERIA_WORKFLOW_FILE_ID") != null) {
							workflowId = (Long) dataSet.getValue("VIEW_TO_CRITERIA_WORKFLOW_FILE_ID");
							criteriaIDMap.put(workflowId, baseAppId);
						}
					}

				}

			}

		} catch (Exception e) {
			// The dataset is already closed by try-with-resources when this rethrow runs.
			throw e;
		}

	}

	/**
	 * When isRelatedList is true, the query starts from Internal_Related_List. The related list's
	 * own base criteria, reached through AUTO_VIEW_ID, is then credited to the application of the
	 * report that hosts the list. The host is found through the template, device config and
	 * Page_Component chain.
	 */
	private static SelectQuery getSelectQueryForReportsCriteria(Boolean isRelatedList) {

		SelectQuery viewSelectQuery = null;

		List<Column> columnList = new ArrayList<Column>();
		columnList.add(new Column("WebApplication", "APPLICATION_ID"));
		columnList.add(new Column("WebApplication", "APPLICATION_NAME"));
		columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		columnList.add(new Column("Page_Component", "PAGE_ID"));
		columnList.add(new Column("Page_Component", "IS_SYSTEM_COMPONENT"));
		columnList.add(new Column("Page_Component", "APPLICATION_ID"));

		if (isRelatedList) {
			viewSelectQuery = new SelectQueryImpl(new Table("Internal_Related_List"));

			columnList.add(new Column("Internal_Related_List", "RELATED_LIST_ID"));
			columnList.add(new Column("Internal_Related_List", "AUTO_VIEW_ID"));

			columnList.add(new Column("Related_List", "RELATED_LIST_ID"));

			columnList.add(new Column("Template_Config_Related_List", "RELATED_LIST_ID"));
			columnList.add(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"));

			columnList.add(new Column("View_Template_Config", "VIEW_TEMPLATE_CONFIG_ID"));
			columnList.add(new Column("View_Template_Config", "VIEW_DEVICE_CONFIG_ID"));

			columnList.add(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
			columnList.add(new Column("View_Device_Config", "VIEW_ID"));

		} else {
			// This pass collects the three criteria sources that hang directly off the report
			// view, plus its base criteria.
			viewSelectQuery = new SelectQueryImpl(new Table("WebApplication"));

			columnList.add(new Column("AppCreator_Views", "VIEW_ID"));

			columnList.add(new Column("View_To_Criteria_Workflow", "VIEW_ID"));
			columnList
					.add(new Column("View_To_Criteria_Workflow", "FILE_ID", "VIEW_TO_CRITERIA_WORKFLOW_FILE_ID"));

			columnList.add(new Column("Conditional_Formatting_Rule", "VIEW_ID"));
			columnList.add(new Column("Conditional_Formatting_Rule", "FILE_ID",
					"CONDITIONAL_FORMATTING_RULE_FILE_ID"));

			columnList.add(new Column("CustomAction_Criteria_Workflow", "VIEW_ID"));
			columnList.add(new Column("CustomAction_Criteria_Workflow", "FILE_ID",
					"CUSTOMACTION_CRITERIA_WORKFLOW_FILE_ID"));
		}

		columnList.add(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"));
		columnList.add(
				new Column("View_To_BaseCriteria_Workflow", "FILE_ID", "VIEW_TO_BASECRITERIA_WORKFLOW_FILE_ID"));

		viewSelectQuery.addSelectColumns(columnList);

		if (isRelatedList) {
			viewSelectQuery.addJoin(new Join("Internal_Related_List", "Related_List",
					new String[] { "RELATED_LIST_ID" }, new String[] { "RELATED_LIST_ID" }, 2));

			viewSelectQuery.addJoin(new Join("Related_List", "Template_Config_Related_List",
					new String[] { "RELATED_LIST_ID" }, new String[] { "RELATED_LIST_ID" }, 2));

			viewSelectQuery
					.addJoin(new Join("Template_Config_Related_List", "View_Template_Config",
							new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" },
							2));

			viewSelectQuery.addJoin(new Join("View_Template_Config", "View_Device_Config",
					new String[] { "VIEW_DEVICE_CONFIG_ID" }, new String[] { "VIEW_DEVICE_CONFIG_ID" },
					2));

			viewSelectQuery.addJoin(new Join("View_Device_Config", "Page_Component", new String[] { "VIEW_ID" },
					new String[] { "PAGE_COMPONENT_ID" }, 2));

			viewSelectQuery.addJoin(new Join("Page_Component", "WebApplication", new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, 2));

			viewSelectQuery.addJoin(new Join("Internal_Related_List", "View_To_BaseCriteria_Workflow",
					new String[] { "AUTO_VIEW_ID" }, new String[] { "VIEW_ID" }, 2));
		} else {
			viewSelectQuery.addJoin(new Join("WebApplication", "Page_Component",
					new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));

			viewSelectQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" },
					new String[] { "VIEW_ID" }, 2));

			viewSelectQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria_Workflow",
					new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 1));

			viewSelectQuery.addJoin(new Join("AppCreator_Views", "View_To_Criteria_Workflow", new String[] { "VIEW_ID" },
					new String[] { "VIEW_ID" }, 1));

			viewSelectQuery.addJoin(new Join("AppCreator_Views", "Conditional_Formatting_Rule",
					new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 1));

			viewSelectQuery.addJoin(new Join("AppCreator_Views", "CustomAction_Criteria_Workflow",
					new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 1));
		}

		// System components are left out of both passes.
		Criteria criteria = ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false,
				0);
		viewSelectQuery.setCriteria(criteria);

		return viewSelectQuery;
	}

	public static void saveEncryptionProperties(HttpServletRequest request, ViewBean viewBean,
			HttpServletResponse response, ZCApplication app, ZCView viewObj, Long sharedBy) {
		// These parses run outside any try block. A missing or non-numeric viewCompId or property
		// throws straight to the caller, before anything is saved or written to the response.
		Long viewComponentId = Long.parseLong(request.getParameter("viewCompId"));
		int property = Integer.parseInt(request.getParameter("property"));
		Integer displayType = request.getParameter("displaytype") == null ? null
				: Integer.parseInt(request.getParameter("displaytype"));
		String value = request.getParameter("value");
		saveEncryptionProperties(viewBean, response, app, viewObj, sharedBy, viewComponentId, property, displayType,
				value, false);

	}

	/**
	 * When property is 20, property 19 is cleared. For any other property, 20 is first replaced
	 * with displayType. The requested property is then deleted and re-added, so it always ends
	 * with exactly one value.
	 */
	public static void saveEncryptionProperties(ViewBean viewBean, HttpServletResponse response, ZCApplication app,
			ZCView viewObj, Long sharedBy, Long viewComponentId, int property, int displayType, String value,
			Boolean isCanvas) {
		PrintWriter out = null;
		try {
			viewBean.setViewID(viewObj.getViewId());
			ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
			initCommonParams(viewBean, viewObj.getBaseForm(), sharedBy, app.getApplicationName());
			View view = new View(viewBean);
			if (property == 20) {
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 19);

			} else {
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 20);
				com.zoho.creator.edit.view.bean.ViewComponentBean vc = new com.zoho.creator.edit.view.bean.ViewComponentBean();
				vc.setViewComponentID(viewFieldObj.getViewComponentId());
				vc.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
				vc.setProperty(displayType);
				view.addToViewComponentProperties(vc, 20, displayType);
			}
			ViewComponentBean viewComponent = new ViewComponentBean();
			viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
			viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
			viewComponent.setProperty(property);
			view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), property);
			view.addToViewComponentProperties(viewComponent, property, value);
			// Tracking info is not updated for shared analytics reports.
			if (!viewObj.isSharedAnalyticsReport()) {
				view.updateTrackingInfo();
			}

			// A single commit follows all the deletes and adds above. "success" is printed only
			// after it returns.
			view.commitToDB();

			// Canvas callers never get a response body, so on failure the only trace is the log
			// entry.
			if (!isCanvas) {
				out = response.getWriter();
				out.print("success");
			}

		} catch (Exception exp) {
			// Failures are not propagated. A non-canvas client gets the plain text "error"
			// instead.
			LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
			// the writer is only opened after a successful save, so open it here if needed
			if (out == null && !isCanvas) {
				try {
					out = response.getWriter();
				} catch (IOException ioExp) {
					LOGGER.log(Level.SEVERE, ioExp.getMessage(), ioExp);
				}
			}
			if (out != null) {
				out.print("error");
			}
		}
	}
}
