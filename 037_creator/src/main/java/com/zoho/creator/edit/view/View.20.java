package com.zoho.creator.edit.view;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.ZCWorkflows;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

/**
 * Edits one view: child rows are added to or deleted from viewObj, and viewBean supplies the view
 * id, owner and form link name. viewId must hold this view's Long id before any method casts it.
 */
public class View {
	
	private static Logger out = Logger.getLogger(View.class.getName());
	
	//////////////////////////////////////////////////////////////////////////////////////
    //                            Generic Variables
    //////////////////////////////////////////////////////////////////////////////////////
	
    private ViewBean viewBean = null;                   // Hold the basic ViewBean object
	private FormBean formBean = null;
	
	private com.adventnet.persistence.DataObject viewObj = null;
	private Object viewId = null;

	/**
	 * <p> Adds the confirm message rows of the custom action.</p>
	 *			 
	 * @param action the  action data object
	 * @param viewActionId the view action id
	 * @param zcView the view
	 * @param isSaveNewReport true when saving a new report and false when modifying existing report
	 * @exception MissingMetaObjectException
	 * @exception Exception
	 */   
	public void addCustomActionConfirmMessage(Actions action,Object viewActionId,ZCView zcView,boolean isSaveNewReport) throws MissingMetaObjectException,Exception	{
		
		// Type 1 stores the single-record confirm message, and only it can carry field mappings.
		// Type 2 stores the bulk message.
		if(action.isSingleRecConfirmMsgPresent())	{
			
			ActionMessage singleRecMsg = action.getSingleRecConfirmMsg();
			Row confirmMessageRow = new Row("View_CustomAction_Message");
			confirmMessageRow.set("VIEW_ACTION_ID",viewActionId);
			confirmMessageRow.set("MESSAGE_TYPE",1);
			confirmMessageRow.set("MESSAGE_DETAILS",singleRecMsg.getMessageDetailsJson());
			addOrUpdateChildRow(confirmMessageRow);
			
			if(singleRecMsg.isConfirmMsgFieldMappingPresent()){
				
				if(isSaveNewReport){
					
					Map<Integer,ZCViewField> fieldMap = singleRecMsg.getFieldMap();
					Iterator<Integer> fieldMapItr = fieldMap.keySet().iterator();
					while(fieldMapItr.hasNext()){
						
						Integer fieldIdentifier = fieldMapItr.next();
						ZCViewField existingMsgField = fieldMap.get(fieldIdentifier);
						Row fieldMappingRow = new Row("Action_Message_Field_Mapping");
						// The mapping takes MESSAGE_ID from the message row added above, so that
						// row must be created first.
						fieldMappingRow.set("MESSAGE_ID",confirmMessageRow.get("MESSAGE_ID"));
						fieldMappingRow.set("FIELD_IDENTIFIER",fieldIdentifier);
						// For a new report the form field is resolved against this view's id. The
						// mapping then points at this view's component, not the one referenced by
						// the source message.
						ZCViewField newMsgField = (existingMsgField.getFormField()).getViewField((Long)viewId);
						Object viewComponentId = newMsgField.getViewComponentId();
						fieldMappingRow.set("VIEW_COMPONENT_ID",viewComponentId);
						addOrUpdateChildRow(fieldMappingRow);
						
					}
				}
				else{
					// For an existing report, the field mappings are handled by
					// addConfirmMessageFields instead of being rebuilt here.
					addConfirmMessageFields(singleRecMsg,confirmMessageRow,zcView);
				}
			}
		}
		
		if(action.isBulkRecConfirmMsgPresent()){
			
			Row confirmMessageRow = new Row("View_CustomAction_Message");
			confirmMessageRow.set("VIEW_ACTION_ID",viewActionId);
			confirmMessageRow.set("MESSAGE_TYPE",2);
			confirmMessageRow.set("MESSAGE_DETAILS",action.getBulkRecConfirmMsg().getMessageDetailsJson());
			addOrUpdateChildRow(confirmMessageRow);
		}
	}
	
	/**
	 * Adds a View_Function row for the action's workflow. A bottom-menu action is flagged for the
	 * record menu. A header-menu action gets a group config row. Any criteria other than "always"
	 * is written to a file.
	 */
	public void addDummyC4CustomAction(Actions action) {
		try {
			int contextType = action.getContextType();
			ZCView zcview = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			ZCApplication app = zcview.getApplication();
			app.getWorkflow(action.getActionId());
				Row functionRow = new Row("View_Function");
				functionRow.set("VIEW_ID",viewBean.getViewID());
				functionRow.set("APP_WORKFLOW_ID",action.getActionId());
				functionRow.set("DISPLAY_NAME",action.getName());
				if(contextType == ViewConstants.ActionContext.BOTTOMMENU.getContext()){
					functionRow.set("SHOW_IN_RECORD_MENU",true);
				} else if(contextType == ViewConstants.ActionContext.HEADERMENU.getContext()){
					Row groupConfigRow = new Row("CustomAction_Group_Config");
					// The group config is linked through the function row's FUNCTION_ID.
					groupConfigRow.set("FUNCTION_ID",functionRow.get("FUNCTION_ID"));
					viewObj.addRow(groupConfigRow);
				}
				viewObj.addRow(functionRow);
				String criteriaStr = action.getCriteriaString();
				// A null criteria or "always" stores no criteria row.
				if(criteriaStr!=null && !criteriaStr.equals("always")){
					FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(viewBean.getOwnerZUID()),app.getApplicationLinkName(), viewBean.getFormLinkName(),null,true);
					HashMap<String,Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaStr,formBean);
					addToCustomActionCriteriaToFile(criteriaDetails,functionRow.get("FUNCTION_ID"));
				}
		} catch (Exception ex) {
			out.log(Level.SEVERE, ex.getMessage());
		}
	}
	
	/**
	 * Updates an existing custom action found by its workflow id. The criteria is replaced, and
	 * the menu placement is updated.
	 */
	public void updateDummyC4CustomAction(Actions action) {
		try {
			int contextType = action.getContextType();
			ZCView zcview = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			ZCApplication app = zcview.getApplication();
			Long functionId = zcview.getFunctionIdForWorkflowId(action.getActionId());
			String criteriaStr = action.getCriteriaString();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(String.valueOf(viewBean.getOwnerZUID()), app);
			if(criteriaStr!=null){
				SelectQueryImpl	CriteriaQuery = new SelectQueryImpl( new Table("CustomAction_Criteria_Workflow"));
				CriteriaQuery.addSelectColumn( new Column(null, "*"));
					Criteria crit = new Criteria(new Column("CustomAction_Criteria_Workflow","FUNCTION_ID"), functionId , 0);
					CriteriaQuery.setCriteria(crit);
					DataObject criobj = ZohoCreatorUtil.getPersistence().get(CriteriaQuery);	
					Row critRow = criobj.getRow("CustomAction_Criteria_Workflow");
					// The old criteria row is deleted, and its file is removed from ZFS only when
					// FILE_ID is set. This happens before any new criteria is written, so a
					// function keeps at most one.
					if(critRow != null){
						Long critFileID = (Long)critRow.get("FILE_ID");
						PopulationUtil.getPersistence().delete(crit);
						if(critFileID!=null){
							FilePopulation.deleteFromZFS(appBean.getOwnerZUID() + "", critFileID, false);
						}
					}
				// "allRecords" clears the criteria without writing a new one.
				if(!criteriaStr.equals("allRecords")){
					FormBean formBean = appBean.getFormBean(viewBean.getFormLinkName());
					HashMap<String,Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaStr,formBean);
					addToCustomActionCriteriaToFile(criteriaDetails,functionId);
				}
			}
			if(contextType == ViewConstants.ActionContext.BOTTOMMENU.getContext()){
				Row functionRow = viewObj.getRow("View_Function",new Criteria(new Column("View_Function","FUNCTION_ID"),functionId,0));
				// If no function row is loaded in viewObj, the bottom-menu flag is left unchanged.
				if(functionRow != null){
					functionRow.set("SHOW_IN_RECORD_MENU",true);
					addOrUpdateChildRow(functionRow);
				}
			}
			if(contextType == ViewConstants.ActionContext.HEADERMENU.getContext()){
				SelectQuery sql = new SelectQueryImpl( new Table("CustomAction_Group_Config"));
				sql.addSelectColumn( new Column(null, "*"));
				sql.setCriteria(new Criteria(new Column("CustomAction_Group_Config","FUNCTION_ID"), functionId , 0));
				DataObject dataObject = ZohoCreatorUtil.getPersistence().get( sql );
				Row groupConfigRow = dataObject.getRow("CustomAction_Group_Config");
				// The group config row is created only when absent, so repeated updates add no
				// duplicates.
				if(groupConfigRow == null){
					groupConfigRow = new Row("CustomAction_Group_Config");
					groupConfigRow.set("FUNCTION_ID",functionId);
					addOrUpdateChildRow(groupConfigRow);
				}
				
			}
		} catch (Exception ex) {
			out.log(Level.SEVERE, ex.getMessage());
		}
	}	
	
	/**
	 * <p> Used to delete the confirm messages</p>.
	 * 
	 * @param viewActionId the view action id
	 * @param invokedRecActionType the action type
	 * @param zcView
	 * @exception Exception
	 */   
	public void deleteConfirmMessage(Long viewActionId,int invokedRecActionType,ZCView zcView)throws DataAccessException,MissingMetaObjectException,Exception{
		
		// Counts the remaining uses of this view action across all template configs held in
		// viewObj.
		Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions","VIEW_ACTION_ID"),viewActionId,0);
		Iterator<Row> tempActionsItr = (viewObj.getRows("Template_Config_Actions",templateConfigActionCri));
		
		int singleRecContextAction = 0;
		int bulkContextAction = 0;
		
		while(tempActionsItr.hasNext()){
				
			Row templateAction = tempActionsItr.next();
			String identifier = (String) templateAction.get("ACTION_IDENTIFIER");
			Long viewTempConfigId = (Long)templateAction.get("VIEW_TEMPLATE_CONFIG_ID");
			
			Criteria viewTempConfigCri = new Criteria(new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID"),viewTempConfigId,0);
			Row viewTempConfigRow = viewObj.getRow("View_Template_Config",viewTempConfigCri);
			
			// The view template config and layout template rows must be in viewObj, and
			// TEMPLATE_TYPE must be set, or this throws.
			Criteria layoutTemplateCri = new Criteria(new Column("Layout_Templates","TEMPLATE_ID"),viewTempConfigRow.get("TEMPLATE_ID"),0);
			Row layoutTemplateRow = viewObj.getRow("Layout_Templates",layoutTemplateCri);
			int templateType = (Integer)layoutTemplateRow.get("TEMPLATE_TYPE");
			
			// Identifiers containing "header" in template types 1, 3 or 5 count as bulk use. Every
			// other identifier counts as single-record use.
			if( identifier.contains("header") && (templateType == 1 
					|| templateType == 3 || templateType == 5)){
				
				bulkContextAction ++;
			}
			else{
				singleRecContextAction ++;
			}
		}
		
		Criteria viewCompActionCri = new Criteria(new Column("View_Component_Action","VIEW_ACTION_ID"),viewActionId,0);
		Row viewCompActionRow = viewObj.getRow("View_Component_Action",viewCompActionCri);
		Long viewCompId = null;
		if(viewCompActionRow != null){
			
			viewCompId =  (Long)viewCompActionRow.get("VIEW_COMPONENT_ID");
			Criteria viewCompCri = new Criteria(new Column("Template_Config_Fields","VIEW_COMPONENT_ID"),viewCompId,0);
			Iterator<Row> tempFieldsItr = (viewObj.getRows("Template_Config_Fields",viewCompCri));
			
			int templateFieldsCount = 0;
			while(tempFieldsItr.hasNext()){
			
				tempFieldsItr.next();
				templateFieldsCount ++;
			}	
			// Template fields bound to the action's view component also count as single-record
			// uses.
			singleRecContextAction = singleRecContextAction + templateFieldsCount; 
		}
		
		Criteria confirmMsgCrit = new Criteria(new Column("View_CustomAction_Message","VIEW_ACTION_ID"),viewActionId,0);
		
		// Message type 1 (single record) is dropped only when nothing single-record still uses the
		// action. Type 2 (bulk) is dropped only when no bulk use remains. Otherwise the message
		// stays.
		if(singleRecContextAction == 0 && invokedRecActionType == 1){
			
			confirmMsgCrit = confirmMsgCrit.and(new Criteria(new Column("View_CustomAction_Message","MESSAGE_TYPE"),
																Integer.valueOf(1),0));
			Row messageRow = viewObj.getRow("View_CustomAction_Message",confirmMsgCrit);
			
			if(messageRow != null){
				
				SelectQuery msgFieldQuery = new SelectQueryImpl(new Table("Action_Message_Field_Mapping"));
				msgFieldQuery.addSelectColumn(new Column(null, "*"));
				Criteria messageFieldsCrit = new Criteria(new Column("Action_Message_Field_Mapping","MESSAGE_ID"),messageRow.get("MESSAGE_ID"),0);
				msgFieldQuery.setCriteria(messageFieldsCrit);
				
				DataObject msgFieldsDO = ZohoCreatorUtil.getPersistence().get(msgFieldQuery);
				// The component ids are read before the message rows are deleted, so each linked
				// view component can still be checked afterwards.
				List<Long> viewCompIdList = new ArrayList<>();
				Iterator<Row> messageFieldsItr = msgFieldsDO.getRows("Action_Message_Field_Mapping",messageFieldsCrit);
				
				while(messageFieldsItr.hasNext()){
					viewCompIdList.add((Long)(messageFieldsItr.next().get("VIEW_COMPONENT_ID")));
				}
				
				ZohoCreatorUtil.getPersistence().delete(confirmMsgCrit);
				// Reload the view after the message rows are deleted
				zcView=zcView.getApplication().getView(viewBean.getViewID());
				Iterator<Long> viewCompItr = viewCompIdList.iterator();
				while(viewCompItr.hasNext()){
					checkAndDeleteViewcomponent(viewCompItr.next(),zcView,false);
				}
			}
		}
		else if(bulkContextAction == 0 && invokedRecActionType == 2){
			
			confirmMsgCrit = confirmMsgCrit.and(new Criteria(new Column("View_CustomAction_Message","MESSAGE_TYPE"),
																Integer.valueOf(2),0));
			viewObj.deleteRows("View_CustomAction_Message",confirmMsgCrit);
		}	
	}	
	
	/**
	 * <p> Persist the deleted template action identifiers</p>.
	 * 
	 * @param actions the actions to delete
	 * @param viewTemplateConfigId the template config id
	 * @param app the requested application
	 * @param isDeleteAction true when deleting an action and false for template action
	 * @exception Exception
	 */   
	public void deleteTemplateAction(List<Actions> actions,Object viewTemplateConfigId,ZCApplication app,boolean isDeleteAction)throws Exception{
		
		String deletedActionIdentifier = null;
		Long viewActionId = null;
		Long workFlowId = null;
		Long functionId = null;
		ZCView zcview = app.getView(viewBean.getViewID());
		
		// Each action is handled on its own. It is looked up by template config id plus its
		// identifier.
		for(int actionIndex = 0 ; actionIndex < actions.size();actionIndex++){
			
			Actions action = actions.get(actionIndex);
			Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
			templateConfigActionCri = templateConfigActionCri.and(new Criteria(new Column("Template_Config_Actions","ACTION_IDENTIFIER"),action.getIdentifier(),0));
			Row templateConfigActionRow = viewObj.getRow("Template_Config_Actions", templateConfigActionCri);
			
			Criteria viewTempConfigCri = new Criteria(new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
			Row viewTempConfigRow = viewObj.getRow("View_Template_Config",viewTempConfigCri);
			
			Criteria layoutTemplateCri = new Criteria(new Column("Layout_Templates","TEMPLATE_ID"),viewTempConfigRow.get("TEMPLATE_ID"),0);
			Row layoutTemplateRow = viewObj.getRow("Layout_Templates",layoutTemplateCri);
			int templateType = (Integer)layoutTemplateRow.get("TEMPLATE_TYPE");
			
			deletedActionIdentifier = action.getIdentifier();
			viewActionId = (Long) templateConfigActionRow.get("VIEW_ACTION_ID");
			
			int invokedRecActionType;
			
			if( deletedActionIdentifier.contains("header") && (templateType == 1 
					|| templateType == 3 || templateType == 5)){
				
				invokedRecActionType = 2;
			}
			else{
				invokedRecActionType = 1;
			}
			
			// The row is removed from viewObj before deleteConfirmMessage runs, so the usage
			// counts there no longer include this action.
			if(templateConfigActionRow != null){
				viewObj.deleteRow(templateConfigActionRow);
			}
			
			// Confirm messages and the workflow are cleaned up only for custom actions that have
			// an action id.
			if(action.getType().equals(LayoutConstants.Actions.CUSTOM.getType()) && action.getActionId() != null){
				
				if(isDeleteAction){
					deleteConfirmMessage(viewActionId,invokedRecActionType,zcview);
				}
				
				workFlowId = action.getActionId();
				functionId = zcview.getFunctionIdForWorkflowId(workFlowId);
				JSONObject templateActions = getTemplateActionsSize(workFlowId,zcview.getViewId());
				
				// The custom action itself is removed only once no other template action or field
				// in this view uses the workflow.
				if(!isWorkFlowUsed(templateActions)){
					deleteCustomActionInC4andC5(workFlowId,functionId,app);
				}
			}
				
		}
	}		
	
	/**
	  * <p> The template action count and template field count of the workflow are passed as a JSONObject.
	  * The workflow is treated as unused when it has at most one template action and no template field,
	  * or at most one template field and no template action.</p>
	  * @param templateActions It has templateConfActionSize and templateConfFieldSize values.
	  * @return false if the workflow is unused.
	  * @throws Exception
	  */
	public static Boolean isWorkFlowUsed(JSONObject templateActions) throws Exception {
		
		Integer templateConfActionSize = (Integer)templateActions.get("templateConfActionSize");
		Integer templateConfFieldSize = (Integer)templateActions.get("templateConfFieldSize");
		// A workflow counts as used only if both clauses hold. For example, 1 action and 0 fields
		// gives false, so it is unused. 0 actions and 1 field is also unused. 2 actions and 0
		// fields, 1 and 1, or 0 and 2 are all used. Both keys must be present and non-null, or the
		// lookup or unboxing throws.
		if((templateConfActionSize > 1 || templateConfFieldSize >= 1) && (templateConfFieldSize > 1 || templateConfActionSize >= 1)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns how many template actions and template fields in the view refer to the workflow,
	 * under the keys read by isWorkFlowUsed. Each count is 0 when nothing matches.
	 */
	public static JSONObject getTemplateActionsSize(Long workFlowId, Long viewId) throws Exception {
		
		JSONObject templateActions = new JSONObject();

		SelectQuery sql = new SelectQueryImpl( new Table("View_Actions"));
		sql.addSelectColumn( new Column( null, "*"));
		// Template actions are reached through the view's View_Actions rows for this workflow.
		sql.addJoin( new Join("View_Actions", "Template_Config_Actions", new String[]{"VIEW_ACTION_ID"}, new String[]{"VIEW_ACTION_ID"}, 1));
		Criteria viewActionCrit = new Criteria(new Column("View_Actions", "VIEW_ID"),viewId, 0 );
		viewActionCrit = viewActionCrit.and(new Criteria(new Column("View_Actions", "ACTION_ID"),workFlowId, 0));
		sql.setCriteria(viewActionCrit);
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sql);
		
		Iterator<Row> templateConfigItr = (dataObject.getRows("Template_Config_Actions"));
		Integer templateConfActionSize = IteratorUtils.toList(templateConfigItr).size();
		templateActions.put("templateConfActionSize", templateConfActionSize);
		
		sql = new SelectQueryImpl( new Table("View_Component_Action"));
		sql.addSelectColumn( new Column(null, "*"));
		// Template fields are reached through the view components whose WORKFLOW_ID is this
		// workflow.
		sql.addJoin( new Join("View_Component_Action", "Template_Config_Fields", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
		Criteria viewCompActionCrit = new Criteria(new Column("View_Component_Action", "VIEW_ID"),viewId, 0 );
		viewCompActionCrit = viewCompActionCrit.and(new Criteria(new Column("View_Component_Action", "WORKFLOW_ID"),workFlowId, 0));
		sql.setCriteria(viewCompActionCrit);
		dataObject = ZohoCreatorUtil.getPersistence().get(sql);
		
		templateConfigItr = (dataObject.getRows("Template_Config_Fields"));
		Integer templateConfFieldSize = IteratorUtils.toList(templateConfigItr).size();
		templateActions.put("templateConfFieldSize", templateConfFieldSize);
		
		return templateActions;
	}
	
	
	/**
	  * <p> Deletes the view function and view action rows of the workflow when the view bean allows deleting view actions</p>.
	  * @param workFlowId workflow
	  * @param functionId functionId of the workflow
	  * @param app application
	  * @throws MissingMetaObjectException
	  * @throws Exception
	  */
	public void deleteCustomActionInC4andC5(Long workFlowId,Long functionId,ZCApplication app) throws MissingMetaObjectException,Exception{
		
		// Nothing is deleted unless the view bean has view-action deletion enabled.
		boolean isDeleteViewAction = viewBean.isDeleteViewAction();
		if(isDeleteViewAction){
			deleteViewFunctionandViewAction(functionId , workFlowId);
		}
	}
	
	/**
	 * <p> Deletes the data block actions of the workflow in the quick view and detail view templates of
	 * every configured device, then deletes the workflow</p>.
	 * 
	 * @param view the view
	 * @param appWorkflowId the workflow id
	 * @param functionId the function id
	 * @exception Exception
	 */   
	public static void deleteCustomActionInC4andC5(ZCView view,Long appWorkflowId,Long functionId) throws Exception{
		
		List<Integer> devicesList = DataModelConstants.DEVICELIST;
		ZCApplication app = view.getApplication();
		PopulationBean populationBean = PopulationBeanImpl.getInstance();
		
		// Devices without a device config are skipped. For each configured device, both the quick
		// view and detail view templates are cleaned.
		for(int deviceIndex = 0 ; deviceIndex < devicesList.size() ; deviceIndex++){
			
			Integer deviceType = devicesList.get(deviceIndex);
			View_Device_Config viewDeviceConfig = view.getViewDeviceConfig(deviceType);
			if(viewDeviceConfig != null){
				
				Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType,false);
				ZCViewTemplate qvReportTemplate = view.getReportTemplate(deviceType,quickViewTemplateType);
				deleteDataBlockCustomActions(app,populationBean,appWorkflowId,qvReportTemplate);
				
				Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType,true);
				ZCViewTemplate dvReportTemplate = view.getReportTemplate(deviceType,detailViewTemplateType);
				deleteDataBlockCustomActions(app,populationBean,appWorkflowId,dvReportTemplate);
			}
		}
		
		// The workflow is deleted only after its data block actions are gone from every template.
		ZCWorkflows workflow = app.getWorkflow(appWorkflowId);
		populationBean.deleteWorkflow(workflow);
	}
	
	/**
	 * Removes the first data block action in each context list that matches the workflow. It then
	 * reorders the remaining action identifiers of the template config and persists them.
	 */
	private static void deleteDataBlockAction(Map<Integer,List<Actions>> actionsMap,Long appWorkflowId,Persistence persistence,Long viewTemplateConfigId,String identifier)throws Exception{
		
		for(Integer contextType : actionsMap.keySet()){
			
			List<Actions> actions = actionsMap.get(contextType);
			for(int actionIndex = 0 ; actionIndex < actions.size() ; actionIndex++){
				
				Actions dataBlockAction = actions.get(actionIndex);
				// Actions without an action id never match.
				if(dataBlockAction.getActionId() != null && appWorkflowId.equals(dataBlockAction.getActionId())){
					
					Criteria viewActDelCrit = new Criteria(new Column("View_Actions","ACTION_ID"),appWorkflowId,0);
					// This deletes every View_Actions row with this action id. The criteria does
					// not limit it to one view.
					persistence.delete(viewActDelCrit);
					identifier = identifier+LayoutConstants.ActionContext.getContextNameForType(dataBlockAction.getContextType().intValue());
					
					Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions","VIEW_TEMPLATE_CONFIG_ID"),
							viewTemplateConfigId,0);
					DataObject templateConfigActionsDO = persistence.get("Template_Config_Actions",templateConfigActionCri);
					// All of the config's action rows are loaded, so reordering and the update
					// apply to the whole set.
					reorderTemplateActionIdentifiers(viewTemplateConfigId, identifier,templateConfigActionsDO);
					persistence.update(templateConfigActionsDO);
					// The break only ends this context's list. The other context types are still
					// scanned.
					break;
				}
			}
		}
	}
}
