package com.zoho.creator.edit.view;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

public class View {

	private static final Logger LOGGER = Logger.getLogger(View.class.getName());
	private ViewBean viewBean = null;
	private DataObject viewObj = null;
	private Object viewId = null;

	/**
	 * This method deletes the custom action of the given workflow from the header actions, the data block actions
	 * and the fields of the given template.
	 * @param app - an instance of ZCApplication,  
	 * @param populationBean - an instance of PopulationBean of the given app, 
	 * @param appWorkflowId - workflow id of the custom action to be deleted,
	 * @param zcReportTemplate - an instance of ZCViewTemplate need to be delete the custom actions from this view template,
	 * @throws Exception - if any exception occurs.
	 */
	private static void deleteDataBlockCustomActions (ZCApplication app, PopulationBean populationBean ,Long appWorkflowId, ZCViewTemplate zcReportTemplate) throws Exception{
		ViewBlock viewBlockBlock = zcReportTemplate.getViewBlock();
		Long viewTemplateConfigId = zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
		// Only the first data block of the view block is inspected.
		DataBlock dataBlock = (DataBlock)viewBlockBlock.getDataBlocks().get(0);
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		Map<Integer, List<Actions>> headerActions= viewBlockBlock.getActions();
		// Header actions sit at view block level, so their identifiers carry no prefix; data block
		// actions below are prefixed with the block identifier and a dot.
		deleteDataBlockAction(headerActions, appWorkflowId, persistence, viewTemplateConfigId, "");

		// Fields and data block actions are checked only for a fields block; other block types
		// lose only their header actions.
		if(dataBlock.getBlockType() == ViewConstants.FIELDSBLOCK){
			Map<Integer, List<Actions>> dataBlockActions= dataBlock.getActions();
			deleteDataBlockAction(dataBlockActions, appWorkflowId, persistence, viewTemplateConfigId, dataBlock.getIdentifier()+".");
			List<DataBlockField> fields = dataBlock.getFields();
			for(int fieldIndex=0;fieldIndex<fields.size();fieldIndex++)
			{
				DataBlockField dataBlockField = fields.get(fieldIndex);
				if(dataBlockField!=null && !dataBlockField.isNone())
				{
					if(dataBlockField.getZCViewField().isCustomAction())
					{
						ZCViewField zcViewField = dataBlockField.getZCViewField();
						Long actionWorkFlowId = MetaManagerBeanImpl.getInstance().getView(zcViewField.getViewId()).getViewComponentActionWorkflowId(zcViewField.getViewComponentId());

						if(actionWorkFlowId.equals(appWorkflowId))
						{
							Criteria viewComponentCrit = new Criteria(new Column("View_Component","VIEW_COMPONENT_ID"),zcViewField.getViewComponentId(),0);
							persistence.delete(viewComponentCrit);

							Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
							// Template_Config_Fields is read again from persistence after the
							// View_Component delete, so the renumbering and the update run on the
							// rows that remain.
							DataObject templateConfigFieldsDO = persistence.get("Template_Config_Fields", templateConfigFieldCri);

							reorderTemplateFieldIdentifiers(viewTemplateConfigId, dataBlock.getIdentifier(), templateConfigFieldsDO);

							persistence.update(templateConfigFieldsDO);
							// Stops after the first matching field, so at most one custom action
							// field is removed per call even if more fields use the workflow.
							return;
						}
					}
				}
			}
		}

	}

	/**
	 * This method delete the view function row and related view action row.
	 * @param functionId - functionId to be delete
	 * @param workFlowId - workflowId to be delete
	 * @throws DataAccessException - if any error occurs while perform persistence operation.
	 */
	public void deleteViewFunctionandViewAction(Long functionId, Long workFlowId) throws DataAccessException{
		Criteria delCriteria = new Criteria(new Column("View_Function","FUNCTION_ID"),functionId,0);
		DataObject viewFunctionDobj = ZohoCreatorUtil.getPersistence().get("View_Function", delCriteria);
		Row functionRow = viewFunctionDobj.getRow("View_Function");
		Object viewCompId = functionRow.get("VIEW_COMPONENT_ID");
		if(viewCompId!=null)
		{
			Criteria viewCompDelCrit = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"),viewCompId, 0);
			ZohoCreatorUtil.getPersistence().delete(viewCompDelCrit);
			// Sequence numbers of the remaining view components are rebuilt right after the
			// delete, before the function row goes.
			ViewUtil.sortViewCompSeqNum(viewBean.getViewID());
		}
		viewFunctionDobj.deleteRow(functionRow);
		// The function row is written through PopulationUtil's persistence, while the component
		// and action deletes go through ZohoCreatorUtil's.
		PopulationUtil.getPersistence().update(viewFunctionDobj);

		Criteria viewActionDelCrit = new Criteria(new Column("View_Actions","ACTION_ID"),workFlowId,0);
		// The View_Actions delete is limited to this object's viewId field, so the same action id
		// under another view is kept.
		viewActionDelCrit = viewActionDelCrit.and( new Criteria(new Column("View_Actions","VIEW_ID"),viewId,0));
		ZohoCreatorUtil.getPersistence().delete(viewActionDelCrit);

	}

	/**
	 * This method delete the templates actions based on the given context.
	 * @param contextType - contextType like, blank, blank.[SequenceId].
	 * @throws DataAccessException
	 */
	public void deleteContextTemplateAction(String contextType) throws DataAccessException{
		Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions","VIEW_TEMPLATE_CONFIG_ID"),viewBean.getViewTemplateConfigId(),0);
		Iterator<Row> templateConfigActionRows = viewObj.getRows("Template_Config_Actions",templateConfigActionCri);
		while(templateConfigActionRows.hasNext()){
			Row templateConfigActionRow = templateConfigActionRows.next();
			// Rows are only removed from viewObj here; nothing reaches persistence until viewObj
			// is saved. Only direct children of contextType with one to three trailing digits
			// match.
			if(templateConfigActionRow.get("ACTION_IDENTIFIER").toString().matches(contextType+"."+"[0-9]{1,3}")){
				viewObj.deleteRow(templateConfigActionRow);
			}
		}
	}

	/**
	 * This method used to reorder the template field identifier.
	 * @param viewTemplateConfigId - an instance of viewTemplateConfigId.
	 * @param identifier - an instance of identifier.
	 * @throws DataAccessException - if a data operation fails.
	 */
	public void reorderTemplateFieldIdentifiers(Object viewTemplateConfigId, String identifier) throws DataAccessException{
		// Renumbers within viewObj, so the change is kept only when viewObj is saved.
		reorderTemplateFieldIdentifiers(viewTemplateConfigId, identifier, viewObj);
	}

	/**
	 * This method used to reorder the template field identifier in the given data object.
	 * The rows are sorted by the last number of their identifier and renumbered from 1.
	 * @param viewTemplateConfigId - an instance of viewTemplateConfigId.
	 * @param identifier - an instance of identifier.
	 * @param viewDO - data object holding the Template_Config_Fields rows.
	 * @throws DataAccessException - if a data operation fails.
	 */
	public static void reorderTemplateFieldIdentifiers(Object viewTemplateConfigId, String identifier, DataObject viewDO) throws DataAccessException{
		Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
		Iterator<Row> templateConfigFieldItr = viewDO.getRows("Template_Config_Fields",templateConfigFieldCri);
		List<Row> templateConfigFieldList = IteratorUtils.toList(templateConfigFieldItr);
		// Collections.sort is stable, so rows with the same trailing number keep their data object
		// order and are renumbered in that order.
		Collections.sort(templateConfigFieldList, new Comparator<Row>() {
			@Override
			public int compare(Row tca1, Row tca2) {
				// The comparator parses the last dot-separated part of every row of this config,
				// not only the rows under identifier, so each FIELD_IDENTIFIER must end in a
				// number or the sort throws NumberFormatException.
				String[] parte = tca1.get("FIELD_IDENTIFIER").toString().split("\\.");
				int index = parte.length - 1;
				Integer inttac1 = Integer.parseInt(parte[index]);
				parte = tca2.get("FIELD_IDENTIFIER").toString().split("\\.");
				index = parte.length - 1;
				Integer inttac2 = Integer.parseInt(parte[index]);
				return inttac1.compareTo(inttac2);
			}
		});
		templateConfigFieldItr = Collections.unmodifiableList(templateConfigFieldList).iterator();
		Integer seqNo = 1;
		while(templateConfigFieldItr.hasNext()){
			Row templateConfigFieldRow = templateConfigFieldItr.next();
			// Only direct children are renumbered: matches() needs the whole value to be
			// identifier, one more character and one to three digits. With identifier "b", rows
			// "b.2", "b.5", "b.9" become "b.1", "b.2", "b.3", while "b.1.4" is left as it is.
			if(templateConfigFieldRow.get("FIELD_IDENTIFIER").toString().matches(identifier+"."+"[0-9]{1,3}")){
				templateConfigFieldRow.set("FIELD_IDENTIFIER", identifier+"."+seqNo);
				viewDO.updateRow(templateConfigFieldRow);
				seqNo++;
			}
		}
	}

	/**
	 * This method used to reorder the template actions identifier.
	 * @param viewTemplateConfigId - an instance of viewTemplateConfigId.
	 * @param actionIdentifier - an instance of identifier.
	 * @throws DataAccessException - if a data operation fails.
	 */
	public void reorderTemplateActionIdentifiers(Object viewTemplateConfigId, String actionIdentifier) throws DataAccessException{
		// Renumbers within viewObj, so the change is kept only when viewObj is saved.
		reorderTemplateActionIdentifiers(viewTemplateConfigId, actionIdentifier, viewObj);
	}

	/**
	 * This method used to reorder the template actions identifier in the given data object.
	 * The rows are sorted by the last number of their identifier and renumbered from 1.
	 * @param viewTemplateConfigId - an instance of viewTemplateConfigId.
	 * @param actionIdentifier - an instance of identifier.
	 * @param viewDO - data object holding the Template_Config_Actions rows.
	 * @throws DataAccessException - if a data operation fails.
	 */
	public static void reorderTemplateActionIdentifiers(Object viewTemplateConfigId, String actionIdentifier, DataObject viewDO) throws DataAccessException{
		Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
		Iterator<Row> templateConfigActionsItr = viewDO.getRows("Template_Config_Actions",templateConfigActionCri);
		List<Row> templateConfigActionsList = IteratorUtils.toList(templateConfigActionsItr);
		Collections.sort(templateConfigActionsList, new Comparator<Row>() {
			@Override
			public int compare(Row tca1, Row tca2) {
				// Same rule as the field reorder: every ACTION_IDENTIFIER of this config must end
				// in a number, or parseInt throws while sorting.
				String[] parte = tca1.get("ACTION_IDENTIFIER").toString().split("\\.");
				int index = parte.length - 1;
				Integer inttac1 = Integer.parseInt(parte[index]);
				parte = tca2.get("ACTION_IDENTIFIER").toString().split("\\.");
				index = parte.length - 1;
				Integer inttac2 = Integer.parseInt(parte[index]);
				return inttac1.compareTo(inttac2);
			}
		});
		templateConfigActionsItr = Collections.unmodifiableList(templateConfigActionsList).iterator();
		Integer seqNo = 1;
		while(templateConfigActionsItr.hasNext()){
			Row templateConfigActionRow = templateConfigActionsItr.next();
			// Actions under actionIdentifier with one to three trailing digits are renumbered from
			// 1 in sorted order, so "a.3", "a.8" become "a.1", "a.2".
			if(templateConfigActionRow.get("ACTION_IDENTIFIER").toString().matches(actionIdentifier+"."+"[0-9]{1,3}")){
				templateConfigActionRow.set("ACTION_IDENTIFIER", actionIdentifier+"."+seqNo);
				viewDO.updateRow(templateConfigActionRow);
				seqNo++;
			}
		}
	}

	/**
	 * This method adds or update the fields by creating rows in Template_Config_Fields table.
	 * @param fields - an instance of fields.
	 * @param viewTemplateConfigId - an instance of viewTemplateConfigId.
	 * @throws DataAccessException - exception occurs while insert value in persistence.
	 */
	public void addOrUpdateTemplateField(List<DataBlockField> fields,Object viewTemplateConfigId) throws DataAccessException{
		for(int fieldIndex=0;fieldIndex<fields.size();fieldIndex++)
		{
			DataBlockField dataBlockField = fields.get(fieldIndex);

			Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
			templateConfigFieldCri = templateConfigFieldCri.and(new Criteria(new Column("Template_Config_Fields","FIELD_IDENTIFIER"),dataBlockField.getIdentifier(),0));
			// An existing row with the same config id and identifier is reused, so calling this
			// again for a field updates its component instead of adding a second row.
			Row templateConfigFieldRow = viewObj.getRow("Template_Config_Fields", templateConfigFieldCri);
			if(templateConfigFieldRow == null) {
				templateConfigFieldRow  = new Row("Template_Config_Fields");
				templateConfigFieldRow.set("VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId);
			}
			templateConfigFieldRow.set("VIEW_COMPONENT_ID",dataBlockField.getViewComponentId());
			templateConfigFieldRow.set("FIELD_IDENTIFIER",dataBlockField.getIdentifier());
			addOrUpdateChildRow(templateConfigFieldRow);
		}
	}

	/**
	 * This method adds fields by creating rows in Template_Config_Fields table.
	 * @param dataBlockField - an instance of dataBlockField.
	 * @param viewTemplateConfigId - an instance of viewTemplateConfigId.
	 * @throws DataAccessException - exception occurs while insert value in persistence.
	 */
	public void addTemplateField(DataBlockField dataBlockField,Object viewTemplateConfigId) throws DataAccessException{
		// Always creates a new row, with no lookup for an existing row under the same identifier.
		Row templateConfigFieldRow  = new Row("Template_Config_Fields");
		templateConfigFieldRow.set("VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId);
		templateConfigFieldRow.set("VIEW_COMPONENT_ID",dataBlockField.getViewComponentId());
		templateConfigFieldRow.set("FIELD_IDENTIFIER",dataBlockField.getIdentifier());
		addOrUpdateChildRow(templateConfigFieldRow);

	}

	/**
	 * This method adds a row in View_Component_Action table, creating the custom view action first if it does not exist.
	 * @param customActionDispName - customActionDispName of the view component.
	 * @param viewComponentId - an id of viewComponentId.
	 * @param viewId - an id of viewId.
	 * @param workFlowId - an id of workFlowId.
	 * @throws DataAccessException - exception occurs while insertion in persistence. 
	 */
	public void addViewComponentAction(String customActionDispName,Object viewComponentId,Object viewId,Object workFlowId) throws DataAccessException{

		Criteria actionCri = new Criteria(new Column("View_Actions","TYPE"),LayoutConstants.Actions.CUSTOM.getType(),0);
		actionCri = actionCri.and(new Criteria(new Column("View_Actions","ACTION_ID"),workFlowId,0));
		// The custom View_Actions row for the workflow is created only once in viewObj; later
		// components using the same workflow share its VIEW_ACTION_ID.
		Row viewActionRow = viewObj.getRow("View_Actions",actionCri);
		if(viewActionRow == null)
		{
			Actions customAction = ViewBlockUtil.getAction(customActionDispName, LayoutConstants.Actions.CUSTOM.getType(), LayoutConstants.Actions.CUSTOM.getName(), (Long)workFlowId);
			viewActionRow = getViewActionRow(customAction);
			addOrUpdateChildRow(viewActionRow);
		}
		// Read after addOrUpdateChildRow, so a newly created action row has been added before its
		// id is used.
		Object viewActionId = viewActionRow.get("VIEW_ACTION_ID") ;

		Row viewComponentAction = new Row("View_Component_Action");
		viewComponentAction.set("VIEW_COMPONENT_ID",viewComponentId);
		viewComponentAction.set("VIEW_ID",viewId);
		viewComponentAction.set("WORKFLOW_ID",workFlowId);
		viewComponentAction.set("VIEW_ACTION_ID",viewActionId);
		addOrUpdateChildRow(viewComponentAction);
	}

	/**
	 * This method get the length of the populated fields in Template_Config_Fields table.
	 * @return tempFieldLength - length of temp fields.
	 * @throws DataAccessException - misc error.
	 */
	public Integer getLengthTemplateConfFields() throws DataAccessException {
		Integer tempFieldLength =0;
		Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),viewBean.getViewTemplateConfigId(),0);
		// Counts only the rows held in viewObj for the current template config, 0 when there are
		// none.
		Iterator templateConfigFieldItr = viewObj.getRows("Template_Config_Fields",templateConfigFieldCri);
		while(templateConfigFieldItr.hasNext())
		{
			templateConfigFieldItr.next();
			tempFieldLength++;
		}
		return  tempFieldLength;
	}

	/**
	 * Same as the full form with no list of deleted view component ids to update.
	 */
	public void deleteTemplateField(List<DataBlockField> fields,Object viewTemplateConfigId,ZCApplication app,boolean isDeleteCustomAction) throws Exception{

		deleteTemplateField(fields, viewTemplateConfigId, app, isDeleteCustomAction, null);
	}
	
	/**
	 * This method deletes the template field rows of the given fields and removes their custom actions
	 * when no other template action uses the workflow.
	 */
	public void deleteTemplateField(List<DataBlockField> fields, Object viewTemplateConfigId, ZCApplication app, boolean isDeleteCustomAction, List<Long> deletedViewComponentIds) throws Exception
	{

		for(int fieldIndex=0;fieldIndex<fields.size();fieldIndex++)
		{
			DataBlockField dataBlockField = fields.get(fieldIndex);
			Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
			templateConfigFieldCri = templateConfigFieldCri.and(new Criteria(new Column("Template_Config_Fields","FIELD_IDENTIFIER"),dataBlockField.getIdentifier(),0));
			Row templateConfigFieldRow  = viewObj.getRow("Template_Config_Fields",templateConfigFieldCri);
			if(templateConfigFieldRow != null){ 
				// The field row is dropped from viewObj even when the field has no action id.
				viewObj.deleteRow(templateConfigFieldRow);
			}

			if(dataBlockField.getActionId()!=null)
			{
				ZCView zcview = app.getView(viewBean.getViewID());


				Long workFlowId = dataBlockField.getActionId();
				if(isDeleteCustomAction)
				{
					View_Actions viewActions = zcview.getViewActionEntityforActionId(workFlowId);	
					if(viewActions!=null)
					{
						Long viewActionId = viewActions.getViewActionId();
						// The confirm message is removed only when the caller asks for it and the
						// workflow has a View_Actions entry in this view.
						deleteConfirmMessage(viewActionId,1, zcview);
					}
				}

				JSONObject templateActions = getTemplateActionsSize(workFlowId, zcview.getViewId());
				// The custom action itself is removed only when no other template action of this
				// view still uses the workflow.
				if(!isWorkFlowUsed(templateActions))
				{
					Long functionId = zcview.getFunctionIdForWorkflowId(workFlowId);
					View_Function viewFunction = zcview.getCustomActionForFunctionId(functionId);
					
					Object viewCompId = viewFunction.get("VIEW_COMPONENT_ID");
					// The function's view component id is taken out of the caller's list before
					// deleteCustomActionInC4andC5 runs; a null list is skipped.
					if(viewCompId!=null && deletedViewComponentIds!=null)
					{
						deletedViewComponentIds.remove(viewCompId);
					}
					deleteCustomActionInC4andC5(workFlowId, functionId, app);	
				}
			}
		}

	}

	public void deleteTemplateConfig() throws DataAccessException {
		// Both the device config id and the template config id must match, so only the current
		// template config row is removed.
		Criteria templateConfigCri =  new Criteria(new Column("View_Template_Config","VIEW_DEVICE_CONFIG_ID"),viewBean.getViewDeviceConfigId(),0);
		templateConfigCri =  templateConfigCri.and(new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID"),viewBean.getViewTemplateConfigId(),0);
		viewObj.deleteRows("View_Template_Config",templateConfigCri);
	}

	/**
	 * This method delete the view_component_action for the given viewid.
	 * @param viewId - an viewid.
	 * @throws DataAccessException - misc error.
	 */
	public void deleteViewCompAction(Object viewId) throws DataAccessException {
		// This viewId parameter hides the field of the same name; every View_Component_Action row
		// of the given view is removed from viewObj.
		Criteria viewCompActionsCri = new Criteria(new Column("View_Component_Action","VIEW_ID"),viewId,0);
		viewObj.deleteRows("View_Component_Action",viewCompActionsCri);

	}

	/**
	 * This method delete the template fields for the given config id.
	 * @param templateConfigId - an instance of temp config id.
	 * @throws DataAccessException - misc error.
	 */
	public void deleteTemplateFields(Object templateConfigId) throws DataAccessException {
		Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),templateConfigId,0);
		viewObj.deleteRows("Template_Config_Fields",templateConfigFieldCri);
	}

	/**
	 * This method used to delete the related lists of the template.
	 * @param identifier - an instance of identifier.
	 * @param presentedRelatedBlockViewDeviceConfigIds - view device config ids of the related blocks.
	 * @throws DataAccessException - read or insert operation failed
	 */
	public void deleteRelatedList(String identifier, List<Long> presentedRelatedBlockViewDeviceConfigIds) throws DataAccessException{

		Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Related_List","VIEW_TEMPLATE_CONFIG_ID"),viewBean.getViewTemplateConfigId(),0);
		// A null identifier selects every related list of the current template config.
		if(identifier != null) {
			templateConfigFieldCri = templateConfigFieldCri.and(
					new Criteria(new Column("Template_Config_Related_List","IDENTIFIER") , identifier ,0));
		}
		Iterator<Row> templateConfigRelatedListItr = viewObj.getRows("Template_Config_Related_List",templateConfigFieldCri);

		while (templateConfigRelatedListItr.hasNext()) {
			Row tcrl =  templateConfigRelatedListItr.next();
			Long relatedListId = (Long)tcrl.get("RELATED_LIST_ID");
			Criteria relatedListCri = new Criteria(new Column("Related_List", "RELATED_LIST_ID"), relatedListId, 0);
			Row relatedListRow = viewObj.getRow("Related_List", relatedListCri); 
			Integer relatedListType = (Integer)relatedListRow.get("TYPE");

			if(relatedListType.equals(1)) {
				// With no related block device configs, the Page_Component of the auto view is
				// deleted straight through persistence; otherwise every listed View_Device_Config
				// row is deleted in one call.
				if(presentedRelatedBlockViewDeviceConfigIds.size() == 0) {
					Criteria internalRelatedListCri = new Criteria(new Column("Internal_Related_List", "RELATED_LIST_ID"), relatedListId, 0);
					Row internalRelatedListRow = viewObj.getRow("Internal_Related_List", internalRelatedListCri);
					Criteria deleteViewCri = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), internalRelatedListRow.get("AUTO_VIEW_ID"), 0);
					ZohoCreatorUtil.getPersistence().delete(deleteViewCri); 
				} else {
					Criteria criteria = new Criteria(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"), presentedRelatedBlockViewDeviceConfigIds.toArray(), 8);
					ZohoCreatorUtil.getPersistence().delete(criteria);
				}

			} else if(relatedListType.equals(2)) {
				// A type 2 related list ends the whole method, so later rows in the iterator are
				// not visited and this Related_List row is kept.
				return;
			} else if(relatedListType.equals(3)) {
				// Type 3 behaves the same as type 2 and stops the loop at once.
				return;
			}
			// Type 1 and any type other than 2 or 3 reach here, and the Related_List row is only
			// removed from viewObj.
			viewObj.deleteRow(relatedListRow);
		}
	}

	/**
	 * This method used to delete the template fields.
	 * @param identifier - an instance of identifier.
	 * @throws DataAccessException - if face any error during the data operation.
	 */
	public void deleteTemplateFields(String identifier) throws DataAccessException{
		Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),viewBean.getViewTemplateConfigId(),0);
		// Uses match type 2 with a trailing "*" instead of an equality match, so the identifier
		// works as a pattern over the field identifiers of the current config.
		templateConfigFieldCri = templateConfigFieldCri.and(new Criteria(new Column("Template_Config_Fields","FIELD_IDENTIFIER"),identifier+"."+"*",2));
		viewObj.deleteRows("Template_Config_Fields",templateConfigFieldCri);
	}

	/**
	 * This method used to delete the layout template based on the given template id.
	 * @param templateId - template id to be delete.
	 * @throws DataAccessException - if exception occurs during the data operation.
	 */
	public void deleteLayoutTemplate(Object templateId) throws DataAccessException{
		Criteria templateCri = new Criteria(new Column("Layout_Templates","TEMPLATE_ID"),templateId,0);
		viewObj.deleteRows("Layout_Templates", templateCri);
	}

	/**
	 * This method update the layout templates with the given layout content.
	 * @param layoutContent - layoutContent to be update.
	 */
	public void updateLayoutTemplates(String layoutContent) {
		try {
			Criteria layoutTemplatesCri = new Criteria(new Column("Layout_Templates","LAYOUT_TYPE"),Integer.valueOf(viewBean.getLayoutType()),0);
			layoutTemplatesCri = layoutTemplatesCri.and(new Criteria(new Column("Layout_Templates","TEMPLATE_TYPE"),Integer.valueOf(viewBean.getTemplateType()),0));
			layoutTemplatesCri = layoutTemplatesCri.and(new Criteria(new Column("Layout_Templates","TEMPLATE_ID"),viewBean.getTemplateId(),0));
			// The row must match layout type, template type and template id; when none matches,
			// nothing changes.
			Row layoutTemplatesRow = viewObj.getRow("Layout_Templates",layoutTemplatesCri);
			if(layoutTemplatesRow !=  null) {
				layoutTemplatesRow.set("CONTENT",layoutContent);
				addOrUpdateChildRow(layoutTemplatesRow);
			}
		} catch (DataAccessException e) {
			// A data access failure is only logged, and the caller does not learn that the content
			// was not stored.
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}	

}
