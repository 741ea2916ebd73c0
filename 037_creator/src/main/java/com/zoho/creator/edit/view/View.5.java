package com.zoho.creator.edit.view;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.page.util.PagesIntegUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class View {

	private static final Logger LOGGER=Logger.getLogger(View.class.getName());
	private static Logger out = Logger.getLogger(View.class.getName());
	private boolean isUpdate=false;
	private ViewBean viewBean=null;
	private DataObject viewObj=null;
	private Object viewId=null;
	/**
	 * Holds Long ids or UniqueValueHolder instances for components added in this run.
	 */
	private List<Object> addedCompIDs=new ArrayList<Object>();
	private List<Object> unmergedCompositeCompIDs=new ArrayList<Object>();
        /**
         * Null means no pivot columns to rename or delete. update() skips the matching pass.
         */
        private List<PivotColumn> renamePivotColumnsList = null;
        private List<PivotColumn> deletePivotColumnsList = null;
        private Long pivotCriteriaID = null;
        DataObject zrTableDetailsDO = null;

	/**
	 * Each template's content is first run through the data-source import step. Then every subform
	 * field reference written as "parent.child" is collapsed to the parent id before the template
	 * is stored.
	 */
	public void populateCustomLayoutTemplates(Map<String, Map<String, Object>> customLayoutsMap) throws Exception {
		Iterator<String> customLayoutsMapItr = customLayoutsMap.keySet().iterator();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	        ZCForm zcForm = mmb.getForm((Long) viewBean.getFormID());
		while (customLayoutsMapItr.hasNext()) {
			String templateName = customLayoutsMapItr.next();
			Map<String, Object> clMap = customLayoutsMap.get(templateName);
                        String content = (String) clMap.get("content");
			content = PagesIntegUtil.processDSImportQV(content, (Long) viewBean.getFormID(), viewBean.getAppBean().getAppLinkName()).getString("content");
			JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromZML(content);	
			for(int k=0; k<usedFields.length(); k++)
			{
				JSONObject fieldObj = (JSONObject)usedFields.get(k);
				if(fieldObj.has("mappingFormCompId"))
				{
					String mappingFormCompId = fieldObj.get("mappingFormCompId").toString();
					// Only mappings to subform fields are rewritten. Other mapped fields keep
					// their references as they are.
					if(zcForm.getFormField(Long.valueOf(Long.parseLong(mappingFormCompId))).isSubForm())
					{
						String subformId = mappingFormCompId + "." + fieldObj.get("formComponentId").toString();	
						content = content.replaceAll(subformId, mappingFormCompId); 
					}
				}
			}	
			addCustomLayoutTemplate(content, templateName, null);
		}
	}

        private Object getTemplateIdForCustomLayout(String customLayoutName) throws DataAccessException{
                // Matches by template name among rows already in viewObj. Returns null when no
                // template of that name is present.
                Row customLayoutRow = viewObj.getRow("Custom_Layout_Templates", ZCCriteria.get(new Column("Custom_Layout_Templates", "TEMPLATE_NAME"), customLayoutName, 0));
                if(customLayoutRow != null) {
                        return customLayoutRow.get("TEMPLATE_ID");
                }
                return null;
        }

	/**
	 * Rebuilds the view definition in a fixed order. Old child rows are deleted first, then
	 * process() repopulates viewObj and commitToDB writes it. Sorting, grouping and
	 * analytics-table columns are handled only after that commit. Any exception is logged and
	 * rethrown unchanged.
	 */
	public void update() throws Exception {
		try {
			Boolean isADLMPublish = AppScriptUtil.isADLMPublish.get();
			Boolean isInvalidPivotEntry = false;
			if(isADLMPublish)
			{
				out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT UPDATE :: STARTED :: ViewLinkName: {0} :: hasLazyComp: {1} :: hasCustomLazyComponent: {2}", new Object[]{viewBean.getViewLinkName(),viewBean.hasLazyComp(),viewBean.isHasCustomLazyComponent()} );
			}
			ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCView zcview = mmb.getView(viewBean.getViewID());
			ZCAnalyticsTable reportTable = zcview.getReportTable();

			// In an ADLM publish with a report table, a page id that is set but fails the feature
			// check marks the pivot entry invalid. That flag later skips all analytics-table
			// column work.
			if(isADLMPublish && reportTable != null) {
				zrTableDetailsDO = ReportsUtil.getZRTableDetailsDO((Long) viewId, false);
                		if(viewBean.getPageID() != null && !viewBean.getPageID().equals(0l)) {
                        		if(FeatureUtil.isFeatureEnabled(37)) {
                                		PivotReport.handleReportsMapUpdate(viewBean, zrTableDetailsDO);
                        		}
					else {
						isInvalidPivotEntry = true;
						out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT UPDATE :: INVALID ZCANALYTICSTABLE PRESENT :: ViewLinkName: {0} :: App ID: {1}", new Object[]{viewBean.getViewLinkName(), viewBean.getAppBean().getAppID()} );
					}
				}
			}

			// Only older apps whose owner is not a new live user are checked. Any View_Function
			// row without an APP_WORKFLOW_ID aborts the update here, before deleteCustomAction
			// runs, so the stored custom actions are left in place rather than lost.
			if(!(ZohoCreatorUtil.isCreator5App(viewBean.getAppBean().getAppID())) && !(FeatureStatusUtil.isNewLiveUser(viewBean.getAppBean().getOwnerZUID().toString()))){
				Iterator<Row> viewFunctionItr = viewObj.getRows("View_Function", new Criteria(new Column("View_Function", "VIEW_ID"), viewId, 0));
				while (viewFunctionItr.hasNext()){
					Row viewFnRow = viewFunctionItr.next();
					if(viewFnRow.get("APP_WORKFLOW_ID") == null){
						LOGGER.log(Level.SEVERE, "OLD LIVE USER TRYING TO SAVE VIEW DEFINITION IN C4 - CORRUPTED CUSTOM ACTION WILL BE LOST");
						throw new Exception();
					}
				}
			}
			
			deleteCustomAction();
                	deleteViewBaseCriteria();
                	deleteViewBasedCriWFBasedViewID();
                	deleteViewAutoCriteria();
                	deleteViewCustCriteria();
                	deleteViewCustCriteriaWorkflow();
                	deleteViewSorting();
                	deleteViewGrouping();
                	deleteViewProperties();
                	deleteConditionalFormatting();
                	deleteRelatedGroup();
                	
                	// This query only logs other device configs. It runs only for updates outside
                	// ADLM publish, and all View_Device_Config rows are deleted right after either
                	// way.
                	if(!isADLMPublish)
                	{
                		if(viewBean.isUpdate()){
		                	Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
		                	ArrayList<Column> colList = new ArrayList<Column>();
		                	SelectQuery viewDeviceConfigQuery = new SelectQueryImpl(new Table("View_Device_Config"));
		                	colList.add(new Column("View_Device_Config", "DEVICE_TYPE"));
		                	colList.add(new Column("View_Device_Config", "VIEW_ID"));
		                	colList.add(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
		                	viewDeviceConfigQuery.addSelectColumns(colList);
		                	Criteria wCriteria = ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), viewBean.getViewID(), 0);
		                	wCriteria = wCriteria.and(ZCCriteria.get(new Column("View_Device_Config", "DEVICE_TYPE"), 1, 1));
		                	viewDeviceConfigQuery.setCriteria(wCriteria);
		                	DataObject viewDeviceConfigDO = persistence.get(viewDeviceConfigQuery);
		                	if(!viewDeviceConfigDO.isEmpty())
		                	{
		                		Iterator<Row> rows = viewDeviceConfigDO.getRows("View_Device_Config");
		                		List<Integer> deviceTypes = new ArrayList<Integer>(); 
		                		while(rows.hasNext())
		                		{
		                			Row r = rows.next();
		                			deviceTypes.add((Integer) r.get("DEVICE_TYPE"));
		                		}
		                		out.log(Level.SEVERE, "REPORT UPDATE :: REPORT HAS OTHER DEVICE CONFIGS: {0} :: ViewID: {1} :: PlanName: {2}" , new Object[]{deviceTypes, viewBean.getViewID().toString(), PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo())});
		                	}
                		}
                	}
                	deleteViewDeviceConfig(viewBean.getViewID());

        		deleteViewActions(viewBean.getViewID());
                	deleteViewGrouping();
                	deleteKanbanView();
                	deleteSummaryView();
                	deleteMapView();
			deleteCustomLayoutTemplates();
                	// The record summary and print configs are deleted only when no template is
                	// named. A named template is saved again further down instead.
                	if(viewBean.getTemplateLinkName() == null) {
                        	ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Record_Summary_Config", "VIEW_ID"), (Object) viewId, 0));
	        	}
		        if(viewBean.getActivePrintTemplateName() == null) {
        	        	ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Record_Print_Config", "VIEW_ID"), (Object) viewId, 0));
		        }

                	process();
                	deleteViewComponents();
			commitToDB();
			addSortingOrGrouping(viewBean.getSortComps(), false);
			addSortingOrGrouping(viewBean.getGroupComps(), true);
	                // Outside ADLM publish, pivotAnalyticsApp stays null and is passed as null to
	                // deleteColumn and addColumn.
	                if(reportTable!=null && !isInvalidPivotEntry){
				PivotAnalyticsApp pivotAnalyticsApp = null;
				if(isADLMPublish) {
					pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(viewBean.getAppBean());
					out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT UPDATE :: hasPivotReport");
				}
		                // Columns for composite components no longer merged are removed before any
		                // added component is turned into a column.
		                if(unmergedCompositeCompIDs.size()>0){
					rob.deleteColumn(reportTable,unmergedCompositeCompIDs, viewBean.getViewLinkName(), pivotAnalyticsApp);
                		}
					//here if criteria is present, make pivot table for report to resync data
					if(isADLMPublish && reportTable.getZRTableId() != 0l)
					{
						// A pivot criteria id only flags the report for data sync. Renames
						// additionally copy each column's new name into the reports map.
						if(pivotCriteriaID != null || renamePivotColumnsList != null)
						{
							if(pivotCriteriaID != null)
							{
								pivotAnalyticsApp.getViewBean(viewBean.getViewLinkName()).setDataSyncRequired(true);
							}

							if(renamePivotColumnsList != null)
							{
								// Reloaded rather than reusing the copy from the start of
								// update(), which was read before commitToDB. The rename pass
								// therefore sees the column names after this update.
								zrTableDetailsDO = ReportsUtil.getZRTableDetailsDO((Long)viewId, false);
								for (PivotColumn renamePivotColumn : renamePivotColumnsList) {
									Long updateViewCompId = renamePivotColumn.getViewCompId();
									Row zrTableColumn = zrTableDetailsDO.getRow("ZRTable_Columns", ZCCriteria.get(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"), updateViewCompId, 0)) ;
									String newColumnName = (String)zrTableColumn.get("COLUMN_NAME");
									renamePivotColumn.setNewColumnName(newColumnName);
									ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewBean.getViewLinkName(), renamePivotColumn, 2);
								}
							}
						}
						if(deletePivotColumnsList != null)
						{
							for (PivotColumn deletePivotColumn : deletePivotColumnsList) {
								ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewBean.getViewLinkName(), deletePivotColumn, 4);
							}
						}
					}
//NORMAL REPORT UPDATE // HANDLE ADD COLUMNS TO ZCANALYTICSTABLE SCHEMA
					for (int i = 0; i < addedCompIDs.size(); i++) {
						Object viewCompId = addedCompIDs.get(i);
						// Component ids recorded before the commit may still be UniqueValueHolder
						// instances. Their held value is read as the Long id, so the list can mix
						// both kinds.
						Long viewComponentId =viewCompId instanceof Long?(Long) viewCompId:(Long) ((UniqueValueHolder)viewCompId).getValue();
						ZCViewField viewField = mmb.getViewField(viewComponentId);
						// Plain fields are always added as report columns. Composite parts are
						// added only when they are the primary view field, a subform merge field
						// or a primary group field.
						if(!viewField.isCompositeComponent() || viewField.isPrimaryViewField() || viewField.isSubformMergeField()
								|| viewField.getFormField().isPrimaryGroupField() ) {
							rob.addColumn(zcview, reportTable, viewField, false, pivotAnalyticsApp);
						}
					}
	                }
			if(viewBean.getTemplateLinkName() !=null || viewBean.getActivePrintTemplateName() !=null) {
				// This bean carries only the current space id as owner and the app link name. The
				// template savers receive that, not the view's own app bean.
				ApplicationBean appBean = new ApplicationBean();
				appBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
				appBean.setAppLinkName(viewBean.getAppBean().getAppLinkName());
				if (viewBean.getTemplateLinkName() != null) {
					RecordSummaryEditBean recordSummaryEditBean = ((DelugeFormBean) viewBean.getFormBean()).getTemplate(viewBean.getTemplateLinkName());
					recordSummaryEditBean.setAppBean(appBean);
					recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
					TemplatesUtil.getInstance().saveRecordSummaryConfig(recordSummaryEditBean, appBean.getAppLinkName());

				}
				if (viewBean.getActivePrintTemplateName() != null) {
					RecordSummaryEditBean recordSummaryEditBean  = ((DelugeFormBean) viewBean.getFormBean()).getTemplate(viewBean.getActivePrintTemplateName());
					recordSummaryEditBean.setAppBean(appBean);
					recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
					TemplatesUtil.getInstance().savePrintTemplateConfig(recordSummaryEditBean);
				}
			}
			if(isADLMPublish)
			{
				out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT UPDATE :: ENDED");
			}
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception", ex);
			throw ex;
		}
		
        }

	/**
	 * A new view is added as a whole. The view id is then taken from the Page_Component row
	 * matching the view link name, so later steps use the id assigned on insert. An existing view
	 * is updated in place.
	 */
	public void commitToDB() throws DataAccessException {
		Persistence pers=ZohoCreatorUtil.getPersistence();
		if(!isUpdate){
			pers.add(viewObj);
			Row pageCompRow = viewObj.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), viewBean.getViewLinkName(), 0));
			if (pageCompRow != null) {
                        	viewBean.setViewID((Long)pageCompRow.get("PAGE_COMPONENT_ID"));
                	}
		} else {
			pers.update(viewObj);
		}
		// The package modified time is touched only for Creator 5 apps that need an update and
		// whose view sits on a page with a nonzero id.
		if(viewBean!=null && ZohoCreatorUtil.isCreator5App(viewBean.getAppBean().getAppID()) && AppUpdateManager.getInstance().getIsUpdateNeeded() && viewBean.getPageID()!=null && viewBean.getPageID()!=0l) {
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT.getIntValue(), viewBean.getViewID(), true);
		}
	}

	public void doTranslation(ZCApplication app, String ownerZuid) throws DataAccessException {
		try {
			for (Row viewComponentRow : getViewComponentRows()) {
				// One translation key per report field, built from its component id. For example,
				// component 42 gives "ReportField.42", with DISPLAY_NAME as the text.
				String key = "ReportField." + (Long) viewComponentRow.get("VIEW_COMPONENT_ID");
				String value = (String) viewComponentRow.get("DISPLAY_NAME");
				TranslationUtil.doTranslation(app, new String[]{value}, new String[]{key}, ownerZuid, null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reuses the AppCreator_Views row when viewObj already holds that table. Otherwise it starts a
	 * new row keyed by the view link id. VIEW_ID is always set from viewId, so a new row follows
	 * the page component created in the same DataObject.
	 */
	public void setPermissionsAndDisplayOpt() throws DataAccessException{
		Row appCreatorViews =null;
		if(viewObj.containsTable("AppCreator_Views")){
			appCreatorViews=viewObj.getRow("AppCreator_Views",new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewBean.getViewID(), 0));
		}else{
			appCreatorViews=new Row("AppCreator_Views");
			appCreatorViews.set("VIEW_LINK_ID",viewBean.getViewLinkID());
		}
		appCreatorViews.set("ALLOW_ADD",viewBean.isAllowToAdd());
		appCreatorViews.set("ALLOW_EDIT",viewBean.isAllowToEdit());
		appCreatorViews.set("ALLOW_BULKEDIT",viewBean.isAllowToBulkEdit());
		appCreatorViews.set("ALLOW_DELETE",viewBean.isAllowToDelete());
		appCreatorViews.set("ALLOW_DUPLICATE",viewBean.isAllowToDuplicate());
		appCreatorViews.set("PAGE_SIZE",viewBean.getPageSize());
		appCreatorViews.set("VIEW_TYPE",viewBean.getViewType());
		appCreatorViews.set("VIEW_ID",viewId);
		addOrUpdateChildRow(appCreatorViews);
	}
	
	
	public void setVisibility() throws MissingMetaObjectException, Exception{
        	ReadOnlyPersistence pers=AppCreatorUtil.getReadPersistence();
		String permissions=Integer.toHexString(ProfileConstants.ALLOW_ALL_USERS|ProfileConstants.getActionsMap().get("all"));
		boolean rowNotPresent=true;
		// A viewId that is not yet a Long means the view is unsaved. The lookup is skipped and the
		// settings row is always added.
		if (viewId instanceof Long) {

			Criteria compSettCri=ZCCriteria.get(new Column("Component_Settings", "PAGE_COMPONENT_ID"),viewId,0).and(new Column("Component_Settings", "SETTINGS"),permissions,0);
			rowNotPresent=pers.get("Component_Settings",compSettCri).isEmpty();
		}
		if(rowNotPresent){
			Row viewSettings= new Row("Component_Settings");
			viewSettings.set("SETTINGS",permissions);
			viewSettings.set("PAGE_COMPONENT_ID",viewId);
			viewObj.addRow(viewSettings);
		}
		Long userID=AppCreatorAuthUtil.getAppUserId();
		// The customer row is ensured before the customer id is read on the next line.
		ClientPortalUtil.addAppCustomerRow();
		Long customerID=AppCreatorAuthUtil.getAppCustomerId();
		DataObject userCompDobj = new WritableDataObject();
		Criteria userCri=ZCCriteria.get(new Column("User_Components", "USER_ID"), userID, 0);
		Criteria customerCri=ZCCriteria.get(new Column("User_Components", "USER_ID"), customerID, 0);
		if(viewId instanceof Long){
			Criteria userCompCri=ZCCriteria.get(new Column("User_Components", "PAGE_COMPONENT_ID"), viewId, 0).and(userCri.or(customerCri));
			userCompDobj=pers.get("User_Components", userCompCri);
		}
		// Each of the app user and the app customer gets one User_Components row for this view,
		// added only when theirs is missing. For an unsaved view the result set stays empty, so
		// both rows are added.
		if (userCompDobj.isEmpty()||userCompDobj.getRow("User_Components",userCri)==null) {
			Row userRow = new Row("User_Components");
			userRow.set("PAGE_COMPONENT_ID", viewId);
			userRow.set("USER_ID", userID);
			viewObj.addRow(userRow);
		}
		if(userCompDobj.isEmpty()||userCompDobj.getRow("User_Components",customerCri)==null){
			Row appCustomerRow = new Row("User_Components");
			appCustomerRow.set("PAGE_COMPONENT_ID", viewId);
			appCustomerRow.set("USER_ID", customerID);
			viewObj.addRow(appCustomerRow);
		}
	}
	
	/**
	 * An existing Page_Component row keeps its creator fields. A new row gets sequence number,
	 * creator and creation time. With no current IAM user, the modifier falls back to the original
	 * creator.
	 */
	public void addOrModifyViewProps() throws DataAccessException, MissingMetaObjectException{
		Row pageCompRow=null;
		Long currentTime=System.currentTimeMillis();
		Long loginUserId = ReportBuilderUtil.getCurrentUser();
		if(viewObj.containsTable("Page_Component")){
			pageCompRow=viewObj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewBean.getViewID(), 0));
			if(CreatorIAMUtil.getCurrentUser() == null){
				loginUserId=(Long)pageCompRow.get("CREATED_BY");
			}
		}else{
			pageCompRow=new Row("Page_Component");
			pageCompRow.set("SEQUENCE_NUMBER",viewBean.getSeqNo());
			pageCompRow.set("CREATED_BY",loginUserId);
			pageCompRow.set("CREATED_DATETIME",currentTime);
		}
		pageCompRow.set("COMPONENT_NAME",viewBean.getViewLinkName());
		pageCompRow.set("CREATION_TIME",new Timestamp(System.currentTimeMillis()));
		pageCompRow.set("MODIFIED_BY",loginUserId);
		pageCompRow.set("MODIFIED_DATETIME",currentTime);
		pageCompRow.set("DISPLAY_NAME",viewBean.getViewDisplayName());
		pageCompRow.set("PAGE_ID",viewBean.getPageID());
		// viewId is read back from this row, so every child row added afterwards points at the
		// same page component.
		viewId=pageCompRow.get("PAGE_COMPONENT_ID");
		addOrUpdateChildRow(pageCompRow);
	}
	
}
