package com.zoho.creator.edit.bean;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Meta;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.creator.themes.CustomThemeBean;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Persists edits to workflow actions, rules, subform field widths and custom app themes.
 */
public class PopulationBeanImpl implements PopulationBean{
	
	private static Logger logger = Logger.getLogger(PopulationBeanImpl.class.getName()); 

	@Override
	public void deleteWFAction(App_Workflow_Actions action) throws Exception
	{
		List<Long> workflowIds = new ArrayList();
		Boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if(action.getType() == 17)
		{
			ZCWorkflows appWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(action.getGroupIdBean().getWorkflowIdBean().getWorkflowId());
			if(appWorkflow.getZCEventEntity() != null){
				Long eventId = appWorkflow.getZCEventEntity().getEventId();
				
				// The schedule delete call depends on the workflow type and on whether the event's
				// schedule was migrated.
				if(appWorkflow.getType() == 4) {
					CommonScheduleUtil.deleteCustomEvent(eventId);
				} else if(appWorkflow.getZCEventEntity().getIsScheduleMigrated()){
					CommonScheduleUtil.deleteFormEventMeta(eventId);
				} else {
					CommonScheduleUtil.deleteFormEvent(eventId);
				}	
				logger.log(Level.SEVERE, "C4 SCHEDULE DELETED ON ACTION DELETION ::: WORKFLOW ID ::: {0}, EVENT ID ::: {1}", new Object[] { String.valueOf(appWorkflow.getWorkflowId()),  String.valueOf(eventId) });
			}						
			if(action.getCustomProcessType() != 100)
			{
				// The id kind follows isNewPopulation. The same flag is passed to
				// deleteWorkflowFiles, so the collected ids and the deletion use the same kind.
				Long workflowID = isNewPopulation ? action.getCustomProcessId() : action.getWorkflowTemplateId();
				workflowIds.add(workflowID);
			}
		}
		if((action.getType() == 21 || action.getType() == 22) && (action.getCriteriaId() != null)){
			workflowIds.add(action.getCriteriaId());
		}
		// Types 16 and 8 exclude each other, so at most one of them sets connectionId.
		Boolean isdeleteAppConnection =false;
		Long connectionId = null;
		Long applicationId = action.getGroupIdBean().getWorkflowIdBean().getApplicationId();
		if(action.getType() == 16){
			Integration_Service_Meta integServiceMeta = action.getServiceMetaIdBean();
			connectionId = integServiceMeta.getConnectionId();
			Criteria criteria = new Criteria(Column.getColumn("Integration_Service_Meta", "SERVICE_META_ID"), action.getServiceMetaId(), 0); 
			ZohoCreatorUtil.getPersistence().delete(criteria);	
			isdeleteAppConnection =true;
		}
		if(action.getType() == 8 && action.getConfig() != null){
			JSONObject actionConfig = new JSONObject(action.getConfig());
			if(actionConfig.opt("connectionId") != null){
				// Parsing via toString accepts the id stored as either a number or a string. A
				// non-numeric value throws NumberFormatException.
				connectionId = Long.parseLong(actionConfig.get("connectionId").toString());
				isdeleteAppConnection = true;
			}
		}
		App_Workflow_Groups group = action.getGroupIdBean();
		App_Workflows workflow = group.getWorkflowIdBean();
		// Action names are read from the cached workflow meta, not from the database.
		ZCWorkflows zcwf = MetaManagerBeanImpl.getInstance().getWorkflow(workflow.getWorkflowId());
		List<String> actionList = zcwf.getActionNames(group.getGroupId());
		// If this is the only action in its group and the group has no criteria, the whole group
		// row is deleted instead of just the action row. Otherwise only the action row is removed.
		if(actionList.size() == 1 && group.getCriteriaId() == null)
		{
			Criteria delGroupcriteria = new Criteria(Column.getColumn("App_Workflow_Groups", "GROUP_ID"), group.getGroupId(), 0);
			ZohoCreatorUtil.getPersistence().delete(delGroupcriteria);
		}
		else
		{
			Criteria criteria = new Criteria(Column.getColumn("App_Workflow_Actions", "ACTION_ID"), action.getActionId(), 0); 
			ZohoCreatorUtil.getPersistence().delete(criteria);
		}
		// Keep this loop ahead of deleteWorkflowFiles. It reads connection ids for each workflow
		// id, and the files for those ids are removed on the next line.
		Set<Long> delugeConnectionIds = new HashSet<Long>(); 
		if(workflowIds.size() > 0){
			for (Long workflowId : workflowIds){
				delugeConnectionIds.addAll(FilePopulation.getConnectionIds(workflowId));
			}
		}
		PopulationUtil.deleteWorkflowFiles(workflowIds, isNewPopulation);
		if(delugeConnectionIds.size() > 0){
			for (Long conId : delugeConnectionIds){
				ConnectionReferenceUtil.deleteApplicationConnection(conId, applicationId);
			}
		}
		if(isdeleteAppConnection)
		{
			ConnectionReferenceUtil.deleteApplicationConnection(connectionId, applicationId);
		}
	}
	
	@Override
	public void updateRule(String zuid, ZCForm form, FormBean formBean, RuleBuilderForm ruleBuilderForm) throws Exception
	{
		ZCWorkflows workflow = form.getApplication().getWorkflow(ruleBuilderForm.getRuleId());
		DataObject dobj = PopulationUtil.getWorkFlowObject(ruleBuilderForm.getLinkName(),form);
		Row workflowRow = dobj.getRow("App_Workflows");
		workflowRow.set("NAME", ruleBuilderForm.getName());
		workflowRow.set("DESCRIPTION", ruleBuilderForm.getDescription());
		dobj.updateRow(workflowRow);

		// All event rows of the workflow are dropped, then one row is added per entry of
		// executeOnArr. The stored events therefore match the form's current setting exactly.
		Criteria eventCrit = new Criteria(new Column("App_Workflow_Events","WORKFLOW_ID"),workflow.getWorkflowId(),0);
		dobj.deleteRows("App_Workflow_Events", eventCrit);
		JSONArray executeOnArr = PopulationUtil.getExecuteOn(Integer.parseInt(ruleBuilderForm.getExecuteon()),true);
		for(int i=0;i<executeOnArr.length();i++){
			Row wfEventRow = new Row("App_Workflow_Events");
			wfEventRow.set("WORKFLOW_ID", workflow.getWorkflowId());
			wfEventRow.set("EVENT_TYPE", executeOnArr.get(i));
			wfEventRow.set("FORM_ID", form.getFormId());
			dobj.addRow(wfEventRow);
		}
		Row groupRow = dobj.getRow("App_Workflow_Groups");
		Long groupId = null;
		if (groupRow != null) 
		{
			groupId = (Long) groupRow.get("GROUP_ID");
			
			Object oldCrit = groupRow.get("CRITERIA_ID");
			if (oldCrit != null) {
				Long oldCritId = Long.parseLong(oldCrit.toString());
				// The old criteria file is removed before any new one is written. A rule whose
				// criteria is cleared is left with no file behind.
				FilePopulation.deleteFromZFS(zuid, Long.valueOf(Long.parseLong(oldCritId.toString())));
			}
			
			Long criteriaId  = null;
			String criteriaStr = ruleBuilderForm.getCriteria();
			// A null criteria, the literal text "null", or an empty string all leave CRITERIA_ID
			// null, so the group has no criteria.
			if ((criteriaStr != null) && !criteriaStr.equals("null") && !"".equals(criteriaStr)) {
				TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
				Map<String, Object> reponse = treeWalker.populateBooleanExpressionToFile(criteriaStr, (NView) formBean);
				// The value is concatenated to a string so that either a number or a string
				// parses. A missing key becomes "null", and parseLong throws.
				criteriaId  = Long.parseLong(reponse.get("fileID") + "");
				if(reponse.containsKey("hasLiveVariable")){
					groupRow.set("HAS_LIVE_VARIABLE", reponse.get("hasLiveVariable"));
				}
			}
			groupRow.set("CRITERIA_ID", criteriaId);
			dobj.updateRow(groupRow);
		} 
		
		Collection<String> existingActions = workflow.getActionIds();
		Collection<String> currentActions = Arrays.asList(ruleBuilderForm.getTasksArray());
		// These are set differences on action id strings. For example, existing {a,b,c} and
		// current {b,c,d} give removed {a} and added {d}. Actions present in both lists are left
		// untouched.
		List<String> removedActions = new ArrayList(existingActions);
		removedActions.removeAll(currentActions);		
		List<String> addedActions = new ArrayList(currentActions);
		addedActions.removeAll(existingActions);
		
		String removedActionsArr[] = new String[removedActions.size()];
		Criteria delAction = new Criteria(new Column("App_Workflow_Actions", "ACTION_ID"), removedActions.toArray(removedActionsArr),8);
		dobj.deleteRows("App_Workflow_Actions", delAction);

		AppCreatorUtil.getPersistence().update(dobj);
		
		// Added actions are loaded only after the first update is saved, and are then moved onto
		// this rule's group in a second update.
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
		query.addSelectColumn(new Column(null, "*"));
		String addedActionsArr[] = new String[addedActions.size()];
		Criteria crit = new Criteria(new Column("App_Workflow_Actions", "ACTION_ID"), addedActions.toArray(addedActionsArr),8);
		query.setCriteria(crit);
		DataObject actionObj = AppCreatorUtil.getPersistence().get(query);
		Iterator<Row> actionRows = actionObj.getRows("App_Workflow_Actions");
		while(actionRows.hasNext()){
			Row actionRow = actionRows.next();
			actionRow.set("GROUP_ID", groupId);
			actionObj.updateRow(actionRow);
		}
		
		AppCreatorUtil.getPersistence().update(actionObj);
		
		AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue()), form.getFormId(), true);
		TableUpdateManager.getInstance().updateModifiedTime(form.getFormId());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String> adjustSubformWidth(Long formID, JSONObject fieldWidth, String appLinkName)
			throws Exception {
		boolean isInlineSubForm = MetaManagerBeanImpl.getInstance().getForm(formID)
			.isInlineSubForm();
		List<String> fieldLabelName = new ArrayList();
		// Each key of fieldWidth is a field label name, and its value is that field's new width.
		Iterator labelNamesItr = fieldWidth.keys();
		while (labelNamesItr.hasNext()) {
			fieldLabelName.add((String) (labelNamesItr.next()));
		}
		SelectQueryImpl selectQuery = new SelectQueryImpl( new Table("Form_Component") );
		selectQuery.addSelectColumn( new Column( null, "*" ) );
		Criteria c =  new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldLabelName.toArray(), 8 ).and(new Criteria( new Column( "Form_Component", "FORM_ID"), formID ,0));
		selectQuery.setCriteria(c);
		DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
		Iterator<Row> formCompRowsItr = dataObject.getRows("Form_Component");
		while(formCompRowsItr.hasNext()){
			Row formCompRow = formCompRowsItr.next();
			String labelName = (String) formCompRow.get("LABEL_NAME");
			// Modified details are set only when the width was unset, the width changed, or the
			// position was rebuilt differently. Rows that are already up to date keep their
			// modified details.
			boolean updateModifiedStatus = (formCompRow.get("WIDTH") == null) || ((((Integer) formCompRow.get("WIDTH")).intValue()) != fieldWidth.getInt(labelName));
			formCompRow.set("WIDTH", fieldWidth.get(labelName));
			if(formCompRow.get("POSITION") != null){
				FieldPosition fldPosition = new FieldPosition((String)formCompRow.get("POSITION"));
				// The position is rebuilt with its first part forced to 0, keeping its sequence,
				// row and column.
				FieldPosition newFldPosition = new FieldPosition(Byte.parseByte("0"), fldPosition.getSequence(), fldPosition.getRow(), fldPosition.getColumn());
				updateModifiedStatus = updateModifiedStatus || !(newFldPosition.getHex().equals((String)formCompRow.get("POSITION")));
				formCompRow.set("POSITION", newFldPosition.getHex());
			}
			if(updateModifiedStatus){
				PopulationUtil.setComponentModifiedDetails(formCompRow);
			}
			dataObject.updateRow(formCompRow);
		}
		// With no labels nothing is saved and the empty list is returned.
		if(!fieldLabelName.isEmpty()){
			ZohoCreatorUtil.getPersistenceLite().update(dataObject);
			TableUpdateManager.getInstance().updateModifiedTime(formID);
			// Per-field package modification times are recorded only when an update is needed and
			// the form is not an inline subform.
			if(AppUpdateManager.getInstance().getIsUpdateNeeded() && !isInlineSubForm){
				for(String labelName : fieldLabelName){
					ZCFormField subFormField = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getForm(formID).getFormField(labelName);
					PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(subFormField);
					AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, subFormField.getFormComponentId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
				}
			}	
		}
		// The returned names are the JSON keys, including labels that matched no row.
		return fieldLabelName;
	}

	@Override
	public Long addTheme(CustomThemeBean bean, boolean isSelected)
			throws DataAccessException {
		Row r = getThemeRow(bean);
		// Only APP_THEME fills the row. Creator and modifier are both the logged-in user, and both
		// timestamps come from the current clock.
		switch(bean.getThemeType()) {
		case APP_THEME:
			r.set("APPLICATION_ID", bean.getApplicationId());
			r.set("IS_SELECTED", isSelected);
			r.set("THEME_NAME", bean.getThemeName());
			r.set("THEME_LINK_NAME", bean.getThemeLinkName());
			r.set("FILE_ID", bean.getFileId());
			r.set("CONFIG", bean.getConfig());
			Long currentUserMyUsersId = AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			r.set("CREATED_BY", currentUserMyUsersId);
        	r.set("MODIFIED_BY", currentUserMyUsersId);
			r.set("CREATED_DATETIME", System.currentTimeMillis());
			r.set("MODIFIED_DATETIME", System.currentTimeMillis());			
			break;
		default:
			break;
		}
		Persistence p = ZohoCreatorUtil.getPersistence();
		DataObject dao = DataAccess.constructDataObject();
		dao.addRow(r);
		p.add(dao);
		// The generated theme id is read back from the same data object after it is added.
		return (Long) dao.getFirstValue("App_Themes", "APP_THEME_ID");
	}

	private Row getThemeRow(CustomThemeBean bean) {
		switch(bean.getThemeType()) {
		case APP_THEME:
			return new Row("App_Themes");
		default:
			return null;
		}
	}

	@Override
	public void deleteTheme(long themeId, CustomThemeUtil.ThemeType type)
			throws DataAccessException {
		Criteria c = null;
		switch(type) {
		case APP_THEME:
			// Only APP_THEME builds a criteria, so other types delete nothing.
			c = new Criteria(new Column("App_Themes", "APP_THEME_ID"), Long.valueOf(themeId), 0);
			break;
		default:
			break;
		}
		if(c != null) {
			ZohoCreatorUtil.getPersistence().delete(c);
		}
	}

	@Override
	public void associateTheme(String sharedBy, Long prevThemeId, Long newThemeId,
			Long appId, CustomThemeUtil.ThemeType type)
			throws DataAccessException {
		Criteria crit = null;
		UpdateQuery updateQuery = null;
		Persistence pers = ZohoCreatorUtil.getPersistence(sharedBy);
		// The previous theme is deselected before the new one is selected. Both updates are
		// limited to appId, so themes of other apps are untouched. A null prevThemeId skips the
		// deselect step.
		if(prevThemeId != null) {
			switch(type) {
			case APP_THEME:
				updateQuery = new UpdateQueryImpl("App_Themes");
				crit = new Criteria(new Column("App_Themes", "APPLICATION_ID"), appId, 0);
				crit = crit.and(new Criteria(new Column("App_Themes", "APP_THEME_ID"), prevThemeId, 0));
				updateQuery.setCriteria(crit);
				updateQuery.setUpdateColumn("IS_SELECTED", false);
				break;
			default:
				break;
			}
			pers.update(updateQuery);
		}
		switch(type) {
		case APP_THEME:
			updateQuery = new UpdateQueryImpl("App_Themes");
			crit = new Criteria(new Column("App_Themes", "APPLICATION_ID"), appId, 0);
			crit = crit.and(new Criteria(new Column("App_Themes", "APP_THEME_ID"), newThemeId, 0));
			updateQuery.setCriteria(crit);
			updateQuery.setUpdateColumn("IS_SELECTED", true);
			break;
		default:
			break;
		}
		pers.update(updateQuery);
	}

	@Override
	public void dissociateTheme(String sharedBy, Long appId, Long themeId,
			CustomThemeUtil.ThemeType type) throws DataAccessException {
		Criteria crit = null;
		UpdateQuery updateQuery = null;
		switch(type) {
		case APP_THEME:
			// Deselection is limited to both appId and themeId. The theme row itself is kept.
			updateQuery = new UpdateQueryImpl("App_Themes");
			crit = new Criteria(new Column("App_Themes", "APPLICATION_ID"), appId, 0);
			crit = crit.and(new Criteria(new Column("App_Themes", "APP_THEME_ID"), themeId, 0));
			updateQuery.setCriteria(crit);
			updateQuery.setUpdateColumn("IS_SELECTED", false);
			break;
		default:
			break;
		}
		ZohoCreatorUtil.getPersistence(sharedBy).update(updateQuery);
	}

	@Override
	public void renameTheme(CustomThemeBean bean)
			throws DataAccessException {
		Criteria crit = null;
		UpdateQuery updateQuery = null;
		switch(bean.getThemeType()) {
		case APP_THEME:
			updateQuery = new UpdateQueryImpl("App_Themes");
			// Name and link name are updated together and matched by theme id alone.
			crit = new Criteria(new Column("App_Themes", "APP_THEME_ID"), bean.getThemeId(), 0);
			updateQuery.setCriteria(crit);
			updateQuery.setUpdateColumn("THEME_LINK_NAME", bean.getThemeLinkName());
			updateQuery.setUpdateColumn("THEME_NAME", bean.getThemeName());
			break;
		default:
			break;
		}
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}
}
