package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.canvas.CanvasAPI;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.comments.CommentOperation;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportBuilderUtil {
	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

	/**
	 * Returns an empty Actions when no row matches. Only the first matching row is read.
	 */
	public static Actions getCustomAction(Object columnValue, String viewActionColumnName, Long viewId)throws DataAccessException{
		Actions action = new Actions();
		SelectQuery actionQuery = new SelectQueryImpl(new Table("View_Actions"));
		actionQuery.addSelectColumn(new Column("View_Actions","ACTION_ID"));
		actionQuery.addSelectColumn(new Column("View_Actions","ACTION_NAME"));
		actionQuery.addSelectColumn(new Column("View_Actions","VIEW_ACTION_ID"));
		actionQuery.addSelectColumn(new Column("View_Actions","VIEW_ID"));
		actionQuery.addSelectColumn(new Column("View_Actions","TYPE"));
		actionQuery.addSelectColumn(new Column("View_Component_Action","VIEW_COMPONENT_ID"));

		// Left join, so actions without a view component still match. The component row is then
		// absent and no ViewComponentBean is set.
		actionQuery.addJoin(new Join("View_Actions","View_Component_Action",new String[]{"VIEW_ACTION_ID"},new String[]{"VIEW_ACTION_ID"},Join.LEFT_JOIN));
		// viewActionColumnName is used as a View_Actions column name.
		Criteria criteria = ZCCriteria.get(new Column("View_Actions",viewActionColumnName),columnValue,0);
		criteria = criteria.and(ZCCriteria.get(new Column("View_Actions","VIEW_ID"),viewId,0));
		actionQuery.setCriteria(criteria);
		DataObject actionDO = AppCreatorUtil.getPersistence().get(actionQuery);

		if(!actionDO.isEmpty()){
			Row row = actionDO.getRow("View_Actions");
			action.setActionId(row.getLong("ACTION_ID"));
			action.setName(row.getString("ACTION_NAME"));
			action.setType(row.getInt("TYPE"));
			action.setViewActionId(row.getLong("VIEW_ACTION_ID"));
			row = actionDO.getRow("View_Component_Action");
			if(row != null){
				ViewComponentBean viewComp = new ViewComponentBean();
				viewComp.setViewComponentID(row.getLong("VIEW_COMPONENT_ID"));
				action.setViewCompBean(viewComp);
			}
		}
		return action;
	}
	/**
	 * Stage apps report only whether any report exists. Development apps list every report with
	 * name, edit URL and type. Other apps get an empty object.
	 */
	public static JSONObject getRefPivotsRelatedToApp(ZCApplication app) throws Exception{
		JSONObject references = new JSONObject();
		JSONArray pivotdetials = new JSONArray();
		boolean isStage = EnvironmentUtil.isStageApp(app.getApplicationId());
		boolean stageHasReferences = false;
		boolean isDev = EnvironmentUtil.isIdeApp(app.getApplicationId());
		Iterator<ZCAnalyticsReport> zcReports = app.getReports();
		while (zcReports.hasNext()) {
			// A stage app breaks on the first pass without consuming the iterator, so the flag is
			// true exactly when the app has at least one report.
			if(isStage) {
				stageHasReferences = true;
				break;
			} else if(isDev) {
				JSONObject reportDetails = new JSONObject();
				ZCAnalyticsReport zcReport = zcReports.next();
				reportDetails.put("COMPONENT_DISPLAY_NAME", zcReport.getReportName());
				reportDetails.put("COMPONENT_URL", "/appbuilder/"+SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId())+"/"+IAMEncoder.encodeHTML(app.getApplicationLinkName())+"/report/"+IAMEncoder.encodeHTML(zcReport.getReportLinkName())+"/edit");
				// Report type 2 is labelled "Pivot Table"; any other type is labelled "Pivot
				// Chart".
				reportDetails.put("COMPONENT_TYPE", zcReport.getReportType() == 2 ? "Pivot Table": "Pivot Chart");
				pivotdetials.put(reportDetails);
			} else {
				// Neither stage nor development: nothing is collected
				break;
			}
		}
		if(isStage) {
			references.put("HAS_STAGE_REFERENCES", stageHasReferences);
		} else if(isDev) {
			references.put("DEVELOPMENT_REFERENCES", pivotdetials);
		}
		return references;
	}
	/**
	 * Views and pivot reports go first, then comments, the form's reports table and custom message
	 * files.
	 */
	public static void executeReportHandlerForFormDeletion(final ZCForm form) throws Exception {
		deleteAssociatedViews(form);
		CommentOperation.deletePostsForForms(new ArrayList<Long>() {{ add(form.getFormId());}});
		handleReportsDeletionForForm(form.getFormId());
		List<Long> formIds=new ArrayList<>();
		formIds.add(form.getFormId());
		deleteCustomMessages(formIds);
	}
	public static void executeReportsHandlerForFieldDeletion(DataObject formCompDo) throws Exception{
		if (formCompDo.containsTable("SubView_Components") || formCompDo.containsTable("SVC_SubView_Components")) {
			Iterator itr = formCompDo.getRows("SubView_Components");
			while (itr.hasNext()) {
				Row subviewCompRow = (Row) itr.next();
				Long delViewCompId = (Long) subviewCompRow.get("VIEW_COMPONENT_ID");
				Criteria viewCompCrit = ZCCriteria.get(new Column("View_Component", "VIEW_COMPONENT_ID"), delViewCompId,0);
				// View id and system flag are read from formCompDo itself, before the delete
				// below. formCompDo must therefore carry the View_Component row and a
				// Page_Component row keyed by that view id.
				Long viewId = (Long) formCompDo.getValue("View_Component", "VIEW_ID", viewCompCrit);
				
				boolean isSystemComponent = (Boolean) formCompDo.getValue("Page_Component", "IS_SYSTEM_COMPONENT", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId,0));

				// After removing the component, the remaining sequence numbers of the view are
				// re-sorted. Tracking info is updated only for non-system views.
				ZohoCreatorUtil.getPersistenceLite().delete(viewCompCrit);
				ViewUtil.sortViewCompSeqNum(viewId);
				if(!isSystemComponent) {
					ReportBuilderUtil.updateTrackingInfo(viewId);
				}
			}
			Iterator itr1 = formCompDo.getRows("SVC_SubView_Components");
			while (itr1.hasNext()) {
				Row subviewCompRow = (Row) itr1.next();
				Long delViewCompId = (Long) subviewCompRow.get("VIEW_COMPONENT_ID");
				Criteria viewCompCrit = ZCCriteria.get(new Column("View_Component", "VIEW_COMPONENT_ID"), delViewCompId,0);
				// SVC rows carry no View_Component data in formCompDo, so the view id is fetched
				// from persistence before the row is deleted.
				DataObject viewCompDo = ZohoCreatorUtil.getPersistenceLite().get("View_Component", viewCompCrit);
				Long viewId = (Long) viewCompDo.getRow("View_Component").get("VIEW_ID");
				ZohoCreatorUtil.getPersistenceLite().delete(viewCompCrit);
				ViewUtil.sortViewCompSeqNum(viewId);
				ReportBuilderUtil.updateTrackingInfo(viewId);
			}
		}
		if (formCompDo.containsTable("Form_Component_Group")) {
			Iterator<Row> viewCompItr = formCompDo.getRows("GROUP_View_Component");
			while(viewCompItr.hasNext()) {
				ZohoCreatorUtil.getPersistenceLite().delete(viewCompItr.next());
			}
		}   
	}
	/**
	 * Deletes only the files attached to the custom messages of the given forms. Any failure is
	 * logged and rethrown so the form deletion stops.
	 */
	private static void deleteCustomMessages(List<Long> formIds) throws Exception {
        try {
            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
            selectQuery.addJoin(new Join("Custom_Messages", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
            selectQuery.addSelectColumn(new Column("Custom_Messages", "MESSAGE_ID"));
            selectQuery.addSelectColumn(new Column("Custom_Messages", "FORM_ID"));
            selectQuery.addSelectColumn(new Column("Custom_Messages", "FILE_ID"));
            selectQuery.addSelectColumn(new Column("Form", "FORM_ID"));
            selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form", "FORM_ID"), formIds.toArray(), 8));
            DataObject customMessagesDO = DataAccess.get(selectQuery);
            // When the DO has no Custom_Messages table the list is immutable. This relies on the
            // iterator below yielding no rows in that case.
            List<Long> fileIds = customMessagesDO.containsTable("Custom_Messages") ? Lists.newArrayListWithExpectedSize(customMessagesDO.size("Custom_Messages")) : Collections.emptyList();
            Iterator<Row> customMessageRows = customMessagesDO.getRows("Custom_Messages");
            customMessageRows.forEachRemaining(oneMessageRow -> fileIds.add((Long) oneMessageRow.get("FILE_ID")));

            if (CollectionUtils.isNotEmpty(fileIds)) {
                CreatorFileAPI.getInstance().deleteFiles(fileIds);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in deleting customMessages", e);
            throw e;
        }
    }
	private static void handleReportsDeletionForForm(Long formId) throws Exception {
		try {
			SelectQuery reportQuery = new SelectQueryImpl(new Table("Page_Component"));
			reportQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "ZR_TABLE_ID"));
			reportQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));

			Join join = new Join("Page_Component", "ZCComp_Vs_ReportsTable", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN);
			reportQuery.addJoin(join);

			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(reportQuery)) {
				// Only the first ZCComp_Vs_ReportsTable row is used, so one reports table per form
				// is assumed. The total report count is updated only after that table was deleted.
				if (dataSet.next()) {
					try {
						long zrTableID = (Long) dataSet.getValue("ZR_TABLE_ID");
						try {
							Long zrDBID =ReportsUtil.getZRDatabaseID(zrTableID, null);
							ReportsUtil.deleteTableFromZohoReports(zrDBID, zrTableID);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE,"Error in removing the reports of the form of id {0} from zoho reports database. Trace::{1}", new Object[] {formId, e});
							throw e;
						}
						ReportsUtil.updateTotalRepCount();
					} catch(Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						throw e;
					}
				}
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				throw e;
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in removing the reports of the form and the form id {0} Trace::(1)", new Object[] {formId, e});
			throw e;
		}
	}
	/**
	 * Menu mappings are removed for each view. Views and reports are deleted only when the form
	 * has at least one view.
	 */
	private static void deleteAssociatedViews(ZCForm form) throws Exception {
		Iterator<Long> viewIdsItr = form.getViewIds();
		Set<Long> pageComponentIds = new HashSet<>();
		while (viewIdsItr.hasNext()) {
			Long viewId = viewIdsItr.next();
			pageComponentIds.add(viewId);
			AppMenuBuilderUtil.deleteAppMenuComponentMapping(form.getApplicationId(), viewId);
		}
		if (!pageComponentIds.isEmpty()) {
			deleteAssociatedViewsAndReports(form.getApplication(), pageComponentIds);
		}
	}
	/**
	 * Adds every pivot report id it finds into the caller's pageComponentIds set, so the views and
	 * their reports are deleted by one Page_Component criterion. Rows in the local database are
	 * removed before the Zoho Reports deletions run, so a failure in the external calls leaves the
	 * local rows already gone.
	 */
	public static void deleteAssociatedViewsAndReports(ZCApplication app, Set<Long> pageComponentIds) throws Exception {
		Map<Long, List<Long>> zrTableIdvsZrReportId = new HashMap<>();
		// Set only when pivot reports exist. When none exist the map stays empty and this null is
		// never passed on.
		Long zrDBID = null;
		DataObject reportsDO = getAllPivotReportsDO(pageComponentIds);
		if (!reportsDO.isEmpty()) {
			zrDBID = app.getReportDBId();
			Iterator compVsReportsItr = reportsDO.getRows("ZCComp_Vs_ReportsTable");
			while (compVsReportsItr.hasNext()) {
				Row zcCompVsReportsRow = (Row) compVsReportsItr.next();

				List<Long> zrReportIDs = new ArrayList<>();
				Long zrTableID = zcCompVsReportsRow.getLong("ZR_TABLE_ID");
				Long zcTableId = zcCompVsReportsRow.getLong("ZC_TABLE_ID");
				Criteria criteria = ZCCriteria.get(new Column("AppCreator_Reports", "BASED_ON"), zcTableId, 0);
				Iterator appCreatorItr = reportsDO.getRows("AppCreator_Reports", criteria);
				while (appCreatorItr.hasNext()) {
					Row appCreatorReportsRow = (Row) appCreatorItr.next();
					Long zcReportId = appCreatorReportsRow.getLong("ZC_REPORT_ID");
					Long zrReportID = appCreatorReportsRow.getLong("ZR_REPORT_ID");
					pageComponentIds.add(zcReportId);
					zrReportIDs.add(zrReportID);
					AppMenuBuilderUtil.deleteAppMenuComponentMapping(app.getApplicationId(), zcReportId);
				}
				zrTableIdvsZrReportId.put(zrTableID, zrReportIDs);
			}
		}
		Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
		Criteria delViewCrit = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentIds.toArray(), 8);
		// Layout templates are loaded by the same ids before the Page_Component delete, then
		// removed through persistence.update.
		DataObject layoutTemplateDO =ReportBuilderUtil.getLayoutTemplate(pageComponentIds.toArray());
		persistence.delete(delViewCrit);
		layoutTemplateDO.deleteRows("Layout_Templates", (Criteria) null);
		persistence.update(layoutTemplateDO);
		CanvasAPI.deleteAllCanvasTemplatesInTab(pageComponentIds);
		for (Map.Entry<Long, List<Long>> entry : zrTableIdvsZrReportId.entrySet()) {
			Long zrTableID = entry.getKey();
			List<Long> zrReportIDs = entry.getValue();
			for (Long zrReportID : zrReportIDs) {
				// Report and table ids of 0 are skipped rather than sent to Zoho Reports.
				if (!zrReportID.equals(0L)) {
					ReportsUtil.deleteReportFromZohoReports(zrDBID, zrReportID);
				}
			}
			if (!zrTableID.equals(0L)) {
				ReportsUtil.deleteTableFromZohoReports(zrDBID, zrTableID);
			}
		}
	}
	/**
	 * NAME and ADDRESS fields resolve to the composite field id if any subfield is a primary view
	 * field, otherwise to the primary subfield's id. Subforms resolve to the primary subfield
	 * shown in the view, else to the last shown one. Other types return formCompId unchanged.
	 */
	public static Long getFormCompIDForBaseField(Long formCompId, ZCFormField baseField, ZCView zcView, Long mappingFormComponentId) throws Exception {
		ZCViewField parentZCViewField = null;
		Boolean hasViewComp = false;
		if (baseField.getComponentType() == ZCDBFormField.ComponentType.NAME || baseField.getComponentType() == ZCDBFormField.ComponentType.ADDRESS) {
			for (ZCFormField subField : baseField.getCompositeGroupFields().values()) {
				Long subFieldCompId = subField.getFormComponentId();
				// Without a mapping id the subfield is looked up directly in the view; with one it
				// is looked up through the related-field mapping.
				Long subViewCompId = (mappingFormComponentId == null) ? subField.getViewCompIdForFormCompId(zcView.getViewId()):zcView.getRelFieldViewCompIdForFormCompId(subFieldCompId, mappingFormComponentId);
				if (subViewCompId == null) {
					continue;
				}
				ZCViewField subZCViewField = zcView.getField(subViewCompId);
				if (subZCViewField != null && subZCViewField.isPrimaryViewField()) {
					hasViewComp = true;
					break;
				}
			}
			formCompId = hasViewComp ? ViewBlockUtil.getCompositeFieldId(zcView, formCompId, mappingFormComponentId) : baseField.getPrimaryField().getFormComponentId();
		} else if (baseField.isSubForm()) {
			Iterator<ZCFormField> subFormFields = baseField.getRefForm().getFormFields();
			while (subFormFields.hasNext()) {
				ZCFormField subField = subFormFields.next();
				Long subViewCompId = zcView.getRelFieldViewCompIdForFormCompId(subField.getFormComponentId(),formCompId);
				if (subViewCompId == null) {
					continue;
				}
				ZCViewField subZCViewField = zcView.getField(subViewCompId);
				if (subZCViewField != null && subZCViewField.isPrimaryViewField()) {
					parentZCViewField = subZCViewField;
					break;
				}
				// Keeps the last subfield found in the view as a fallback when none is primary.
				parentZCViewField = (subZCViewField == null ? parentZCViewField : subZCViewField);
			}
			if(parentZCViewField != null){
				mappingFormComponentId=formCompId;
				formCompId=parentZCViewField.getFormField().getFormComponentId();
			}
		}
		return formCompId;
	}
	/**
	 * Returns an HTML warning when references exist, "" when none exist and only a check was asked
	 * for, and null otherwise or when the check does not apply.
	 */
	public static String getFormFieldRenameReferences(ZCForm form, ZCFormField field, String exFieldDispName, ResourceBundle rb, Boolean isCheckOnlyReferences) throws Exception {
		// The check runs only for C6 accounts and environment-enabled apps, never for inline
		// subforms, field types in pivotSkipFieldList, or during ADLM publish.
		if(SpaceUtil.isC6Account() && !form.isInlineSubForm() && (!ViewConstants.pivotSkipFieldList.contains(field.getComponentType().getIntValue())) && EnvironmentUtil.isEnvironmentEnabledForApp(form.getApplication().getApplicationId().longValue()) && (Boolean) AppScriptUtil.isADLMPublish.get() == false) {
			String baseErrMsg;
			ZCApplication app = form.getApplication();
			String deleteFieldColumnName = null;
			String refErrorMsg = null;
			HashMap<String, Object> dataMap = new HashMap<>();
			dataMap.put("app", app);
			dataMap.put("formField", field);
			dataMap.put("form", form);
			dataMap.put("columnName", exFieldDispName);
			dataMap.put("resource_bundle", rb);
			dataMap.put("reference_category", ReferenceConstants.References_Category.FIELDRENAME);
			dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
			dataMap.put("response_type", "map");
			HashMap<String, Object> refMap = (HashMap<String, Object>) ReferencesCheckUtil.getReferences(dataMap);
			if(refMap != null && !refMap.isEmpty()) {
				// rb must hold both zc.edit.renameerrmsg and zc.general.field.
				baseErrMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>" + PopulationUtil.getMessage(rb, "zc.edit.renameerrmsg", new String[] {rb.getString("zc.general.field")}) + "</p></div>";
				return baseErrMsg + ReferencesCheckUtil.getReferredError(refMap, form.getApplication(), null);
			} else if(isCheckOnlyReferences != null && isCheckOnlyReferences) {
				return "";
			}
		}
		return null;
	}
	public static void addSkillAction(String actionName, String viewLinkName, String appLinkName, Long reportWorkflowId) throws Exception  {
		addCustomActionToView(actionName, 1, viewLinkName, appLinkName,null, null, null,false,reportWorkflowId);
	}

}
