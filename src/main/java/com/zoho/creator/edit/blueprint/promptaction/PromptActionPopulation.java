/*
 * Saves, replaces, deletes and reads back prompt actions kept across five tables: Prompt_Action,
 * Record_Prompt_Action, the per-field Record_Prompt_Action_Key rows, and the form-field or
 * system-variable value rows hanging off each key. Writes stage rows in a shared DataObject, and
 * commitToDB sends them to the persistence layer only when this instance created that DataObject
 * itself. Deletes and the workflow toggle go straight to the persistence layer instead.
 * populateFormAction adds the parent rows before any key rows so the key rows can reuse the new
 * action id. getActionDetails runs one joined query and turns the rows into JSON with field names
 * resolved through the application metadata.
 */
package com.zoho.creator.edit.blueprint.promptaction;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean.OpenFormActionBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean.PromptActionFormComponent;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean.UpdateFieldActionBean;
import com.zoho.creator.edit.blueprint.promptaction.interfaces.PromptActionAPI;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromptActionPopulation implements PromptActionAPI
{
	//For tracing messages
	private static final Logger LOGGER = Logger.getLogger(PromptActionPopulation.class.getName());
	
	public static final int PROMPT_ACTION_NONE = 0;
	public static final int PROMPT_ACTION_FORM = 1;
	
	/**
	 * Values of RECORD_ACTION_TYPE. They share the number 1 with PROMPT_ACTION_FORM but are
	 * compared against a different column, so the two sets never clash.
	 */
	public static final int PROMPT_ACTION_OPEN_FORM = 1;
	public static final int PROMPT_ACTION_UPDATE_FIELDS = 2;
	
	/**
	 * Values of a key's VALUE_TYPE that pick the value table a key row gets: none for
	 * NO_VALUE_TYPE, the form-field table for FORM_FIELD_VALUE, the system-variable table for
	 * SYSTEM_VARIABLE_VALUE.
	 */
	public static final int NO_VALUE_TYPE = 1;
	public static final int FORM_FIELD_VALUE = 2;
	public static final int SYSTEM_VARIABLE_VALUE = 3;
	
	/**
	 * Stored in the system-variable VALUE column; getValueBasedOnValueType and getActionDetails
	 * map it to and from its display text.
	 */
	public static final int CURRENT_TRANSITION = 101;
	
	/**
	 * Every add method in this class stages its rows here.
	 */
	private DataObject dataObject; 
	/**
	 * True only when this instance built its own DataObject, so the caller of the other
	 * constructor must write the staged rows itself.
	 */
	private Boolean isCommitToDB;
	
	public PromptActionPopulation() throws Exception
	{
		dataObject = DataAccess.constructDataObject();
		isCommitToDB =true;
	}
	
	public PromptActionPopulation(DataObject dataObject) throws Exception
	{
		this.dataObject = dataObject; 
		this.isCommitToDB =false;
	}
	
	/**
	 * With a caller-supplied DataObject this does nothing, and rows added by the populate methods
	 * stay unsaved until the caller updates that DataObject.
	 */
	private void commitToDB() throws Exception
	{
		if(isCommitToDB)
		{
			ZohoCreatorUtil.getPersistenceLite().update(dataObject);
		}
	}

	@Override
	public void populateFormAction(FormPromptActionBean formPromptActionBean) throws Exception
	{
		// An existing id means replace. The old action is deleted at once through the persistence
		// layer, while the new rows are only staged until commitToDB.
		if(formPromptActionBean.getActionId() != null)
		{
			deleteAction(formPromptActionBean.getActionId());
		}
		
		// This must run before the field population below, which uses the generated id saved by
		// setActionIdUVH when it is set.
		addFormAction(formPromptActionBean);

		// Only the two record action types get child rows; any other type leaves just the two
		// parent rows.
		if(formPromptActionBean.getRecordActionType() == PROMPT_ACTION_OPEN_FORM)
		{
			OpenFormActionBean openFormActionBean = (OpenFormActionBean)formPromptActionBean;
			populateFieldMapping(openFormActionBean);
		}
		else if(formPromptActionBean.getRecordActionType() == PROMPT_ACTION_UPDATE_FIELDS)
		{
			UpdateFieldActionBean updateFieldActionBean = (UpdateFieldActionBean)formPromptActionBean;
			populateShowOnlyFields(updateFieldActionBean);
		}
		
		commitToDB();
	}
	
	private void addFormAction(FormPromptActionBean formPromptActionBean) throws Exception
	{
		FormBean formBean = formPromptActionBean.getFormBean();

		// A bean that is not an UpdateFieldActionBean is cast to OpenFormActionBean, so any third
		// subtype would fail here with a ClassCastException.
		Boolean isWorkflowEnabled = formPromptActionBean instanceof UpdateFieldActionBean
											? ((UpdateFieldActionBean)formPromptActionBean).isWorkflowEnabled() 
													: ((OpenFormActionBean)formPromptActionBean).isWorkflowEnabled();
		
		Row promptActionRow = new Row("Prompt_Action");
		
		promptActionRow.set("APPLICATION_ID", formPromptActionBean.getApplicationId());
		promptActionRow.set("ACTION_TYPE",formPromptActionBean.getActionType());
		
		dataObject.addRow(promptActionRow);
		
		Row recordPromptActionRow = new Row("Record_Prompt_Action");
		
		// Reads back the ACTION_ID the DataObject holds for the row it just received. This lets
		// the child row, and later the key rows, link to an action that is not yet stored.
		recordPromptActionRow.set("ACTION_ID",promptActionRow.get("ACTION_ID"));
		recordPromptActionRow.set("FORM_ID", formBean.getFormID());
		recordPromptActionRow.set("RECORD_ACTION_TYPE", formPromptActionBean.getRecordActionType());
		recordPromptActionRow.set("EXECUTE_WORKFLOW",isWorkflowEnabled);
		
		dataObject.addRow(recordPromptActionRow);
		
		// Saving this value is what lets the populate methods tell a new action from an existing
		// one.
		formPromptActionBean.setActionIdUVH(promptActionRow.get("ACTION_ID"));
	}
	
	@Override
	public void deleteAction(Long actionId) throws Exception
	{
		// Filters on ACTION_ID only and runs immediately, without the staged DataObject or
		// isCommitToDB.
		Criteria deleteCrit = ZCCriteria.get(Column.getColumn("Prompt_Action", "ACTION_ID"), actionId, 0);
		
		ZohoCreatorUtil.getPersistenceLite().delete(deleteCrit);
	}
	
	@Override
	public void deleteActions(List<Long> actionIds) throws Exception
	{
		// Same direct delete as deleteAction, but matching every id in the list in one call.
		Criteria deleteCrit = ZCCriteria.get(Column.getColumn("Prompt_Action", "ACTION_ID"), actionIds.toArray(),8);
		
		ZohoCreatorUtil.getPersistenceLite().delete(deleteCrit);
	}

	
	@Override
	public void addOrUpdateFieldMapping(OpenFormActionBean openFormActionBean) throws Exception
	{
		// The delete runs immediately while the new rows are only staged. With a caller-supplied
		// DataObject, the mapping stays removed until that caller saves.
		removeFieldMapping(openFormActionBean);
		
		populateFieldMapping(openFormActionBean);
		
		commitToDB();
	}
	
	private void removeFieldMapping(OpenFormActionBean openFormActionBean) throws Exception
	{
		// Selects this action's key rows, further filtered on VALUE_TYPE against NO_VALUE_TYPE
		// with a different comparator code than removeShowOnlyFields uses.
		Criteria crit = ZCCriteria.get(Column.getColumn("Record_Prompt_Action_Key", "ACTION_ID"), openFormActionBean.getActionId(), 0);
		crit = crit.and(ZCCriteria.get(Column.getColumn("Record_Prompt_Action_Key", "VALUE_TYPE"), NO_VALUE_TYPE, 1));
		
		ZohoCreatorUtil.getPersistenceLite().delete(crit);
	}
	
	private void populateFieldMapping(OpenFormActionBean openFormActionBean) throws Exception
	{
		// Checked before any row is added, so 16 mappings throw and stage nothing, while exactly
		// 15 pass.
		if(openFormActionBean.getFieldMapping().size()>15)
		{
			LOGGER.log(Level.SEVERE,"Max limit exceeded for field mapping allowed in prompt action :: Action Id : "+openFormActionBean.getActionId());
			throw new Exception("Max limit exceeded for field mapping");
		}
		
		if(openFormActionBean.getFieldMapping().size()>0)
		{
			FormBean baseFormBean = openFormActionBean.getBaseFormBean();
			FormBean formBean = openFormActionBean.getFormBean();
			
			List<PromptActionFormComponent> fieldMapping = openFormActionBean.getFieldMapping();
			// Prefers the id addFormAction saved during this populateFormAction call. When called
			// from addOrUpdateFieldMapping no such id is set, so the stored action id is used.
			Object actionId = openFormActionBean.getActionIdUVH()!=null ? openFormActionBean.getActionIdUVH() : openFormActionBean.getActionId();
			Long formCompId;
			Object value;
			
			for(PromptActionFormComponent fieldComp : fieldMapping)
			{
				// The mapped field is looked up by link name on the target form, while the value
				// is resolved on the base form by getValueBasedOnValueType.
				formCompId = formBean.getFormComponentBeanByFormattedLabelName(fieldComp.getLinkName()).getFormComponentId();
				
				Row promptActionKeyRow = new Row("Record_Prompt_Action_Key");
				
				promptActionKeyRow.set("ACTION_ID", actionId);
				promptActionKeyRow.set("FORM_COMPONENT_ID",formCompId);
				promptActionKeyRow.set("SEQUENCE_NUMBER", fieldComp.getSequenceNumber());
				promptActionKeyRow.set("VALUE_TYPE", fieldComp.getType());
			
				dataObject.addRow(promptActionKeyRow);
				
				value = getValueBasedOnValueType(fieldComp,baseFormBean);
				
				// There is no default branch, so a NO_VALUE_TYPE key gets only its key row and no
				// value row.
				switch(fieldComp.getType())
				{
					case FORM_FIELD_VALUE:
						Row formFieldValueRow = new Row("Record_Prompt_Action_Form_Field_Value");
						// Links the value row through the KEY the DataObject gave the key row
						// added just above, so the key row must be added first.
						formFieldValueRow.set("KEY", promptActionKeyRow.get("KEY"));
						formFieldValueRow.set("VALUE", value);
				
						dataObject.addRow(formFieldValueRow);

						// For a form-field value, the base-form component id is also passed to
						// setUsedFieldComponentIds, in addition to the target component id further
						// down.
						openFormActionBean.setUsedFieldComponentIds((Long)value);
						
						break;
					
					case SYSTEM_VARIABLE_VALUE:
						Row systemVariableValueRow = new Row("Record_Prompt_Action_System_Variable_Value");
						systemVariableValueRow.set("KEY", promptActionKeyRow.get("KEY"));
						// May be null when the text did not match the known system variable, since
						// getValueBasedOnValueType then returns null.
						systemVariableValueRow.set("VALUE", value);
					
						dataObject.addRow(systemVariableValueRow);
						
						break;
				}
				
				openFormActionBean.setUsedFieldComponentIds(formCompId);
			}
		}
	}
	
	@Override
	public void updateWorkflowStatus(UpdateFieldActionBean updateFieldActionBean)throws Exception
	{
		// Changes EXECUTE_WORKFLOW in place with a direct update, so it needs an action that is
		// already stored and ignores the staged DataObject.
		UpdateQuery toggleWorkflowQuery = new UpdateQueryImpl("Record_Prompt_Action");
		
		Criteria crit = ZCCriteria.get(new Column("Record_Prompt_Action", "ACTION_ID"), updateFieldActionBean.getActionId(),0);
		
		toggleWorkflowQuery.setUpdateColumn("EXECUTE_WORKFLOW", updateFieldActionBean.isWorkflowEnabled());
		toggleWorkflowQuery.setCriteria(crit);
		
		ZohoCreatorUtil.getPersistenceLite().update(toggleWorkflowQuery);
	}
	
	@Override
	public void addOrUpdateShowOnlyFields(UpdateFieldActionBean updateFieldActionBean)throws Exception
	{
		removeShowOnlyFields(updateFieldActionBean);
		
		populateShowOnlyFields(updateFieldActionBean);
	
		commitToDB();
	}
	
	private void populateShowOnlyFields(UpdateFieldActionBean updateFieldActionBean)throws Exception
	{
		// Same up-front guard as for field mapping, with a limit of 100: 101 visible fields throw
		// before anything is staged.
		if(updateFieldActionBean.getVisibleFields().size()>100)
		{
			LOGGER.log(Level.SEVERE,"Max limit exceeded for display fields allowed in prompt action :: Action Id : "+updateFieldActionBean.getActionId());
			throw new Exception("Max limit exceeded for display fields.");
		}
		
		if(!updateFieldActionBean.getVisibleFields().isEmpty())
		{
			List<PromptActionFormComponent> visibleFields =  updateFieldActionBean.getVisibleFields();
			FormBean formBean = updateFieldActionBean.getFormBean();
			
			// Same id fallback as populateFieldMapping: the new id inside populateFormAction,
			// otherwise the stored one.
			Object actionId = updateFieldActionBean.getActionIdUVH()!=null ? updateFieldActionBean.getActionIdUVH() : updateFieldActionBean.getActionId();
			Long formCompId;
			
		
			// Show-only fields stage key rows only. Their type is recorded, but no value rows are
			// written.
			for(PromptActionFormComponent fieldComp : visibleFields)
			{
				formCompId = formBean.getFormComponentBeanByFormattedLabelName(fieldComp.getLinkName()).getFormComponentId();
				
				Row promptActionKeyRow = new Row("Record_Prompt_Action_Key");
				
				promptActionKeyRow.set("ACTION_ID", actionId);
				promptActionKeyRow.set("FORM_COMPONENT_ID",formCompId);
				promptActionKeyRow.set("SEQUENCE_NUMBER", fieldComp.getSequenceNumber());
				promptActionKeyRow.set("VALUE_TYPE", fieldComp.getType());
			
				dataObject.addRow(promptActionKeyRow);
				
				updateFieldActionBean.setUsedFieldComponentIds(formCompId);
			}
		}
	}
	
	private void removeShowOnlyFields(UpdateFieldActionBean updateFieldActionBean)throws Exception
	{
		Criteria deleteCrit = ZCCriteria.get(Column.getColumn("Record_Prompt_Action_Key", "ACTION_ID"), updateFieldActionBean.getActionId(), 0);
		// Differs from removeFieldMapping only in the comparator code passed for the VALUE_TYPE
		// condition.
		deleteCrit = deleteCrit.and(ZCCriteria.get(Column.getColumn("Record_Prompt_Action_Key", "VALUE_TYPE"), NO_VALUE_TYPE, 0));

		ZohoCreatorUtil.getPersistenceLite().delete(deleteCrit);
	}
	
	@Override
	public JSONObject getActionDetails(Long actionId, ZCForm baseForm) throws Exception
	{
		JSONObject actionDetails = new JSONObject();
		String value;
		//Obtain the prompt action details for the given action id
		SelectQuery promptActionDetails = new SelectQueryImpl(new Table("Prompt_Action"));
		// Selects every column of all joined tables, so one DataObject carries the action, its
		// record row, all key rows and any value rows.
		promptActionDetails.addSelectColumn(new Column(null, "*"));
		
		promptActionDetails.addJoin(new Join(new Table("Prompt_Action"),new Table("Record_Prompt_Action"),new String[]{"ACTION_ID"},new String[]{"ACTION_ID"},1));
		promptActionDetails.addJoin(new Join(new Table("Record_Prompt_Action"),new Table("Record_Prompt_Action_Key"),new String[]{"ACTION_ID"},new String[]{"ACTION_ID"},1));
		promptActionDetails.addJoin(new Join(new Table("Record_Prompt_Action_Key"),new Table("Record_Prompt_Action_Form_Field_Value"),new String[]{"KEY"},new String[]{"KEY"},1));
		promptActionDetails.addJoin(new Join(new Table("Record_Prompt_Action_Key"),new Table("Record_Prompt_Action_System_Variable_Value"),new String[]{"KEY"},new String[]{"KEY"},1));
		
		// Key rows come back in SEQUENCE_NUMBER order, which is the order the loops below read
		// them through getRows.
		promptActionDetails.addSortColumn(new SortColumn(Column.getColumn("Record_Prompt_Action_Key", "SEQUENCE_NUMBER"),true) );
		
		Criteria crit =  ZCCriteria.get(Column.getColumn("Prompt_Action", "ACTION_ID"), actionId, 0);
		
		promptActionDetails.setCriteria(crit);
		
		DataObject promptActionDO = ZohoCreatorUtil.getPersistence().get(promptActionDetails);
		
		// Both rows are read without a null check, so a missing action id fails here or on the
		// casts that follow.
		Row promptActionRow = promptActionDO.getRow("Prompt_Action");
		Row recordActionRow = promptActionDO.getRow("Record_Prompt_Action");
		
		Long applicationId = (Long)promptActionRow.get("APPLICATION_ID");
		int recordActionType = (int)recordActionRow.get("RECORD_ACTION_TYPE");
		Boolean isWorkflowEnabled = (Boolean)recordActionRow.get("EXECUTE_WORKFLOW");
		Long formId = (Long)recordActionRow.get("FORM_ID");
		
		//Obtain the application and form which will be used to display mapping details
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		ZCForm actionForm = app.getForm(formId);
		
		actionDetails.put("actionType", promptActionRow.get("ACTION_TYPE"));
		actionDetails.put("isWorkflowEnabled", isWorkflowEnabled);
		actionDetails.put("recordActionType", recordActionType);
		actionDetails.put("actionForm",actionForm.getLinkName());
		
		if(recordActionType == PROMPT_ACTION_OPEN_FORM)
		{
			JSONArray fieldMapping = new JSONArray();
			
			Iterator<Row> fieldRows = promptActionDO.getRows("Record_Prompt_Action_Key",recordActionRow);
			
			while(fieldRows.hasNext())
			{
				Row fieldRow = fieldRows.next();
				
				JSONObject mappingJSON = new JSONObject();

				Long formCompId = (Long)fieldRow.get("FORM_COMPONENT_ID");
				int valueType = (int)fieldRow.get("VALUE_TYPE");
				// Reset for each row, so a key whose type or system constant is not recognised
				// reports an empty string as its value.
				value ="";
				
				if(valueType == FORM_FIELD_VALUE)
				{
					Row valueRow = promptActionDO.getRow("Record_Prompt_Action_Form_Field_Value",fieldRow);
					Long baseFormCompId = (Long)valueRow.get("VALUE");
					
					// The stored VALUE is a base-form component id. For example, a stored id for a
					// base field is turned back into that field's name.
					value = WorkflowUtil.getFieldName(baseFormCompId, baseForm);		
				}
				else if(valueType == SYSTEM_VARIABLE_VALUE)
				{
					Row valueRow = promptActionDO.getRow("Record_Prompt_Action_System_Variable_Value", fieldRow);
					int constant = (int) valueRow.get("VALUE");
					
					// 101 is the only constant translated back to text; any other stored number
					// leaves the value empty.
					if(constant == CURRENT_TRANSITION)
					{
						value = BlueprintConstants.PROMPT_ACTION_SYSTEM_VARIABLES.CURRENT_TRANSITION.getDisplayValue();
					}
				}
				
				mappingJSON.put("field",WorkflowUtil.getFieldName(formCompId, actionForm));
				mappingJSON.put("value",value);
				
				fieldMapping.put(mappingJSON);
			}
			
			// The fieldMapping key is left out entirely when no key rows exist, rather than being
			// sent as an empty array.
			if(fieldMapping.length() > 0)
			{
				actionDetails.put("fieldMapping", fieldMapping);
			}
		}
		else if(recordActionType == PROMPT_ACTION_UPDATE_FIELDS)
		{
			JSONArray showOnlyFields = new JSONArray();
			
			Iterator<Row> fieldRows = promptActionDO.getRows("Record_Prompt_Action_Key", recordActionRow);
			
			while(fieldRows.hasNext())
			{
				JSONObject fieldObj = new JSONObject();
				Row fieldRow = fieldRows.next();
				
				ZCFormField formField = actionForm.getFormField((Long)fieldRow.get("FORM_COMPONENT_ID"));
				
				fieldObj.put("id",formField.getLabelName());
				// Falls back to the label name when the display name is empty. For example,
				// display name "" with label "Status" gives text "Status".
				fieldObj.put("text",formField.getDisplayName().equals("") ? formField.getLabelName() : formField.getDisplayName());
				
				showOnlyFields.put(fieldObj);
			}
			
			// As with fieldMapping, an action with no visible-field rows omits showOnlyFields
			// altogether.
			if(showOnlyFields.length()>0)
			{
				actionDetails.put("showOnlyFields", showOnlyFields);
			}
		}
		
		return actionDetails;
	}

	/**
	 * Turns the submitted value text into the stored form. A form-field value becomes the base
	 * form's component id, matching text becomes CURRENT_TRANSITION, and anything else, including
	 * NO_VALUE_TYPE, returns null.
	 */
	private Object getValueBasedOnValueType(PromptActionFormComponent fieldComp,FormBean baseFormBean)
	{
		Object value = null;
		
		switch(fieldComp.getType())
		{
			case FORM_FIELD_VALUE:
				value = baseFormBean.getFormComponentBeanByFormattedLabelName(fieldComp.getValue()).getFormComponentId();
				
				break;
			
			case SYSTEM_VARIABLE_VALUE:
				
				// Surrounding spaces are ignored, but any other difference from the display text
				// leaves the value null.
				if(fieldComp.getValue().trim().equals(BlueprintConstants.PROMPT_ACTION_SYSTEM_VARIABLES.CURRENT_TRANSITION.getDisplayValue()))
				{
					value = CURRENT_TRANSITION;
				}
				
				break;
		}
		
		return value;
	}
}
