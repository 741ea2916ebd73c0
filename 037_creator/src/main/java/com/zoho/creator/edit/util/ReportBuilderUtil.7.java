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
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

		/**
		 * This sorts the form fields used by a workflow file by the app that owns them. Fields of
		 * this app go into currFormFieldIdList, and fields of other apps go into
		 * relatedAppFormFieldIdMap under that app's id. Both collections are filled in place
		 * without duplicates.
		 */
		private static void fillCriteriaDependency(MetaManagerBean mmb, Long appId, Long workflowId, DependencyHolder dependencyHolderObj,
				List<Long> currFormFieldIdList, Map<Long, List<Long>> relatedAppFormFieldIdMap) throws Exception {
			List<Long> usedFormCompIDList = FilePopulationUtil.getUsedFormCompIDBasedOnFileID(workflowId);
			for(Long formComponentId : usedFormCompIDList) {
				ZCFormField zcFormfield = mmb.getFormField(formComponentId);
				ZCForm relatedForm = zcFormfield.getForm();
				Long formFieldAppId = null;
				// An inline subform has no application of its own that is used here, so the app
				// comes from the form holding its parent field.
				if(relatedForm.isInlineSubForm()) {
					formFieldAppId = relatedForm.getParentFieldForInlineSubForm().getForm().getApplicationId();
				} else {
					formFieldAppId = relatedForm.getApplicationId();
				}
				
				// The resolved app id must be non-null, or equals throws.
				if(formFieldAppId.equals(appId)) {
					if(!currFormFieldIdList.contains(formComponentId)) {
						currFormFieldIdList.add(formComponentId);
					}
				} else {
					List<Long> relatedFormFieldIdList = relatedAppFormFieldIdMap.get(formFieldAppId);
					if(relatedFormFieldIdList != null && relatedFormFieldIdList.contains(formComponentId)) {
						continue;
					}
					
					// Each app's list is created on the first field seen for that app.
					if (relatedFormFieldIdList == null) {
						relatedFormFieldIdList = new ArrayList<Long>();
						relatedAppFormFieldIdMap.put(formFieldAppId, relatedFormFieldIdList);
					}
					relatedFormFieldIdList.add(formComponentId);
				}
			}
			List<Long> usedFunctionIdList = FilePopulationUtil.getUsedFunctionBasedOnFileID(workflowId);
			// Every function used is registered as a reflective component under its own app,
			// whether or not that app is appId.
			for (Long functionId : usedFunctionIdList) {
				Long refAppId = AppCreatorUtil.getAppIdForFunctionId(functionId);
				dependencyHolderObj.addReflectiveComponent(refAppId,
						com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FUNCTION, functionId);
			}
		}
	
		public static List<HashMap> getReportCustomSortingAndKanbanCustomSortingRef(List<Long> appIdList) throws Exception {	
			
			// Callers may pass at most 10 apps; a larger list is logged and rejected with a bare
			// Exception before any query runs. An empty list runs the query and returns an empty
			// result.
			if(appIdList.size()>10) {			
				LOGGER.log(Level.SEVERE, "CUSTOMSORTING REFERENCE CHECK :: No.of apps is more than 10");
				throw new Exception();
			}
			
			List<Column> columnList = new ArrayList<Column>();
			columnList.add(new Column("WebApplication", "APPLICATION_ID"));
			columnList.add(new Column("WebApplication", "APPLICATION_NAME"));
			columnList.add(new Column("WebApplication", "LINK_NAME"));
			columnList.add(new Column("WebApplication", "LAYOUT_ID"));
			columnList.add(new Column("Tab_Layout", "LAYOUT_ID"));
			columnList.add(new Column("Tab_Layout", "PAGE_ID"));
			columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
			columnList.add(new Column("Page_Component", "COMPONENT_NAME"));
			columnList.add(new Column("Page_Component", "DISPLAY_NAME"));
			columnList.add(new Column("Page_Component", "PAGE_ID"));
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
			viewSelectQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
			viewSelectQuery.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
					2));
			viewSelectQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" },
					new String[] { "VIEW_ID" }, 2));
			viewSelectQuery.addJoin(new Join("AppCreator_Views", "View_Sorting", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" },
					1));
			viewSelectQuery.addJoin(new Join("AppCreator_Views", "Kanban_View_Conf", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" },
					1));
			
			// Views of the given apps that have a custom sorting, or a Kanban custom sort order or manual filter (type 3)
			Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIdList.toArray(), 8);
			criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_ID"), 0L, 1));
			criteria = criteria.and(ZCCriteria.get(new Column("View_Sorting", "CUSTOM_SORTING_CONF"), null, 1)
					.or(ZCCriteria.get(new Column("Kanban_View_Conf", "SORT_ORDER"), 3, 0))
					.or(ZCCriteria.get(new Column("Kanban_View_Conf", "FILTER_TYPE"), 3, 0)));
			viewSelectQuery.setCriteria(criteria);
			List<Long> viewIdList = new ArrayList<Long>();
			DataObject customSortingDo = PopulationUtil.getPersistence().get(viewSelectQuery);
			// The scope name is looked up once for the current space and shared by every app's
			// view URLs.
			String scopeName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
			for(Long appId : appIdList) {	
				Criteria appIdCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
				// Apps whose views all fail the query criteria have no WebApplication row in the
				// result and add nothing to the list.
				Row webApplicationRow = customSortingDo.getRow("WebApplication", appIdCriteria);
				if(webApplicationRow == null) {
					continue;
				}
				Iterator<Row> tabLayoutRows = customSortingDo.getRows("Tab_Layout", ZCCriteria.get(new Column("Tab_Layout", "LAYOUT_ID"), webApplicationRow.get("LAYOUT_ID"), 0));
				List<Long> currAppPageIds = new ArrayList<Long>();	
				while(tabLayoutRows.hasNext()) {
					Row tabLayoutRow = tabLayoutRows.next();		
					currAppPageIds.add((Long)tabLayoutRow.get("PAGE_ID"));
				}
				// Only components on this app's own pages are taken, so a view is attributed to
				// the app whose layout holds it.
				Iterator<Row> iteratorRows = customSortingDo.getRows("Page_Component", ZCCriteria.get(new Column("Page_Component", "PAGE_ID"), currAppPageIds.toArray(), 8));					
				while(iteratorRows.hasNext()) {
					Row pageCompRow = iteratorRows.next();
					Long viewId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
					String appDisplayName = IAMEncoder.encodeHTML((String) webApplicationRow.get("APPLICATION_NAME"));
					String appLinkName = (String) webApplicationRow.get("LINK_NAME");

					String viewDisplayName = IAMEncoder.encodeHTML((String) pageCompRow.get("DISPLAY_NAME"));
					String viewLinkName = (String) pageCompRow.get("COMPONENT_NAME");
					
					// The link names go into the URL unencoded, while the display names above are
					// HTML-encoded. For example, scope "myspace", app "crm" and view "all_leads"
					// give "/appbuilder/myspace/crm/report/all_leads/edit".
					String viewUrl = "/appbuilder/" + scopeName + "/" + appLinkName + "/report" + "/" + viewLinkName + "/edit";

					Row viewSortingRow = customSortingDo.getRow("View_Sorting", ZCCriteria.get(new Column("View_Sorting", "VIEW_ID"), viewId, 0));
	
					// One view can add up to three entries, in this order: customSorting,
					// kanbanCustomSorting, kanbanManualFilter. All three share the same app and
					// view fields and differ only in referenceType.
					if (viewSortingRow != null) {
						HashMap valueMap = new HashMap();
						valueMap.put("referenceType", "customSorting");
						valueMap.put("appDisplayName", appDisplayName);
						valueMap.put("appLinkName", appLinkName);
						valueMap.put("appId", appId);
						valueMap.put("viewDisplayName", viewDisplayName);
						valueMap.put("viewLinkName", viewLinkName);
						valueMap.put("viewUrl", viewUrl);
						customSortingRefList.add(valueMap);
					}
		
					Row kanbanViewConfRow = customSortingDo.getRow("Kanban_View_Conf", ZCCriteria.get(new Column("Kanban_View_Conf", "VIEW_ID"), viewId, 0));
					if (kanbanViewConfRow != null) {
						// This unboxes SORT_ORDER and FILTER_TYPE, so a Kanban row with either
						// value null throws here. The value 3 is the same one the query filters
						// on, so a Kanban row may match only one of the two checks below.
						if ((int) (kanbanViewConfRow.get("SORT_ORDER")) == 3) {
							HashMap valueMap = new HashMap();
							valueMap.put("referenceType", "kanbanCustomSorting");
							valueMap.put("appDisplayName", appDisplayName);
							valueMap.put("appLinkName", appLinkName);
							valueMap.put("appId", appId);
							valueMap.put("viewDisplayName", viewDisplayName);
							valueMap.put("viewLinkName", viewLinkName);
							valueMap.put("viewUrl", viewUrl);
							customSortingRefList.add(valueMap);
						}
		
						if ((int) (kanbanViewConfRow.get("FILTER_TYPE")) == 3) {
							HashMap values = new HashMap();
							values.put("referenceType", "kanbanManualFilter");
							values.put("appDisplayName", appDisplayName);
							values.put("appLinkName", appLinkName);
							values.put("appId", appId);
							values.put("viewDisplayName", viewDisplayName);
							values.put("viewLinkName", viewLinkName);
							values.put("viewUrl", viewUrl);
							customSortingRefList.add(values);
						}
					}
				}
			}
			return customSortingRefList;
		}
	
		// Maps the criteria workflow file ids of reports and of related lists to their application id
		public static void getDepAppRefForReportsCriteria(Map<Long, Long> criteriaIDMap) throws Exception {
			// The report query runs first and the related-list query second. A file id found by
			// both keeps the app id from the related-list pass.
			Boolean isRelatedList = false;
			SelectQuery viewSelectQuery = getSelectQueryForReportsCriteria(isRelatedList);
	
			fillCriteriaIDMap(viewSelectQuery, criteriaIDMap, isRelatedList);
	
			isRelatedList = true;
			viewSelectQuery = getSelectQueryForReportsCriteria(isRelatedList);
			fillCriteriaIDMap(viewSelectQuery, criteriaIDMap, isRelatedList);
		}
	
		/**
		 * This adds each non-null criteria file id in the result to the caller's map, keyed by
		 * file id with APPLICATION_ID as the value. Existing entries are overwritten, and when
		 * rows repeat a file id the last row wins.
		 */
		private static void fillCriteriaIDMap(SelectQuery viewSelectQuery, Map<Long, Long> criteriaIDMap, Boolean isRelatedList) throws Exception {
			// The try-with-resources closes the data set even when reading fails. The catch only
			// rethrows, so callers see the original exception.
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(viewSelectQuery)) {
				while (dataSet.next()) {
					Long baseAppId = (Long) dataSet.getValue("APPLICATION_ID");
					
					Long workflowId = null;
					if (dataSet.getValue("VIEW_TO_BASECRITERIA_WORKFLOW_FILE_ID") != null) {
						workflowId = (Long) dataSet.getValue("VIEW_TO_BASECRITERIA_WORKFLOW_FILE_ID");
						criteriaIDMap.put(workflowId, baseAppId);
					} 
				
					// Only the report query selects these columns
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
			catch (Exception e) {
				throw e;
			}
		}
	
		/**
		 * This builds either the report query or the related-list query. Both return
		 * APPLICATION_ID and the aliased FILE_ID columns that fillCriteriaIDMap reads by name.
		 * Renaming an alias here without changing it there leaves that file id unmapped.
		 */
		private static SelectQuery getSelectQueryForReportsCriteria(Boolean isRelatedList) {
			SelectQuery viewSelectQuery = null;

			List<Column> columnList = new ArrayList<Column>();
			columnList.add(new Column("WebApplication", "APPLICATION_ID"));
			columnList.add(new Column("WebApplication", "APPLICATION_NAME"));
			columnList.add(new Column("WebApplication", "LAYOUT_ID"));
			columnList.add(new Column("Tab_Layout", "LAYOUT_ID"));
			columnList.add(new Column("Tab_Layout", "PAGE_ID"));
			columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
			columnList.add(new Column("Page_Component", "PAGE_ID"));
			
			if (isRelatedList) {
				// Related lists start from Internal_Related_List and walk through template config,
				// device config, page component and tab layout up to WebApplication to find the
				// owning app.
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
				viewSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
				columnList.add(new Column("AppCreator_Views", "VIEW_ID"));
				columnList.add(new Column("View_To_Criteria_Workflow", "VIEW_ID"));
				// The FILE_ID columns of several tables are selected, so each gets an alias to
				// keep them apart in the data set.
				columnList.add(new Column("View_To_Criteria_Workflow", "FILE_ID", "VIEW_TO_CRITERIA_WORKFLOW_FILE_ID"));
				columnList.add(new Column("Conditional_Formatting_Rule", "VIEW_ID"));
				columnList.add(new Column("Conditional_Formatting_Rule", "FILE_ID", "CONDITIONAL_FORMATTING_RULE_FILE_ID"));
				columnList.add(new Column("CustomAction_Criteria_Workflow", "VIEW_ID"));
				columnList.add(new Column("CustomAction_Criteria_Workflow", "FILE_ID", "CUSTOMACTION_CRITERIA_WORKFLOW_FILE_ID"));
			}
			
			columnList.add(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"));
			columnList.add(new Column("View_To_BaseCriteria_Workflow", "FILE_ID", "VIEW_TO_BASECRITERIA_WORKFLOW_FILE_ID"));
			
			viewSelectQuery.addSelectColumns(columnList);
			
			if (isRelatedList) {
				viewSelectQuery.addJoin(new Join("Internal_Related_List", "Related_List", new String[] { "RELATED_LIST_ID" },
						new String[] { "RELATED_LIST_ID" }, 2));
				viewSelectQuery.addJoin(new Join("Related_List", "Template_Config_Related_List", new String[] { "RELATED_LIST_ID" }, new String[] { "RELATED_LIST_ID" },
						2));
				viewSelectQuery.addJoin(new Join("Template_Config_Related_List", "View_Template_Config", new String[] { "VIEW_TEMPLATE_CONFIG_ID" },
						new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, 2));
				viewSelectQuery.addJoin(new Join("View_Template_Config", "View_Device_Config", new String[] { "VIEW_DEVICE_CONFIG_ID" },
						new String[] { "VIEW_DEVICE_CONFIG_ID" }, 2));
				viewSelectQuery.addJoin(new Join("View_Device_Config", "Page_Component", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" },
						2));
				viewSelectQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
						2));
				viewSelectQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
						2));
				// The base criteria are joined on the related list's AUTO_VIEW_ID, not on the
				// VIEW_ID reached through View_Device_Config. This join uses type 2, like the
				// chain, while the report query uses type 1 for its criteria tables.
				viewSelectQuery.addJoin(new Join("Internal_Related_List", "View_To_BaseCriteria_Workflow", new String[] { "AUTO_VIEW_ID" },
						new String[] { "VIEW_ID" }, 2));
			} else {
				viewSelectQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
				viewSelectQuery.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
						2));
				viewSelectQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" },
						new String[] { "VIEW_ID" }, 2));
				viewSelectQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria_Workflow", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 1));
				viewSelectQuery.addJoin(new Join("AppCreator_Views", "View_To_Criteria_Workflow", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 1));
				viewSelectQuery.addJoin(new Join("AppCreator_Views", "Conditional_Formatting_Rule", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" },
						1));
				viewSelectQuery.addJoin(new Join("AppCreator_Views", "CustomAction_Criteria_Workflow", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" },
						1));
			}
			return viewSelectQuery;
		}
}
