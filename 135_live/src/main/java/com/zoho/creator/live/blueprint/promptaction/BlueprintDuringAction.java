/*
 * Checks that the current user may run the during-transition prompt action of a blueprint
 * transition on one record, then serves that transition's settings and pre-filled values for the
 * action form. validate() must run first, because validateBlueprintDuringAction fills zcapp,
 * baseForm, transition and actionForm, and every getter reads transition or the forms. The record
 * id, report link name and action form link name come from the PromptAction superclass, while the
 * blueprint and transition link names come from setConfiguration. The getters read transition data
 * lazily and cache it in fields, so each value is worked out at most once per instance.
 */
package com.zoho.creator.live.blueprint.promptaction;

import com.adventnet.appcreator.forms.CompositeData;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.blueprint.operation.BlueprintJob;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BlueprintDuringAction extends PromptAction
{
	private static final Logger LOGGER = Logger.getLogger(BlueprintDuringAction.class.getName());
	/**
	 * zcapp, baseForm, actionForm and transition stay null until validateBlueprintDuringAction
	 * reaches the step that assigns them, so a failed validation can leave only some of them set.
	 */
	private ZCApplication zcapp;
	private String blueprintLinkName;
	private String transitionLinkName;
	private ZCForm baseForm;
	private ZCForm actionForm;
	private ZCTransition transition;
	/**
	 * The three fields below are lazy caches, where null means the value has not yet been read
	 * from the transition.
	 */
	private Boolean isWorkflowsEnabled = null;
	private ArrayList<Long> showOnlyFields = null;
	private Map<Long, Object> fieldMapping = null;
	
	protected BlueprintDuringAction(LiveUtil.AccessType accessType) 
	{
		super(accessType);
	}
	
	/**
	 * Only the two blueprint link names are read here; the superclass reads the other keys of the
	 * same map.
	 */
	@Override
	public void setConfiguration(HashMap<CONFIGURATION_TYPE, Object> configMap)
	{
		super.setConfiguration(configMap);
		blueprintLinkName = (String) configMap.get(CONFIGURATION_TYPE.BLUEPRINT_LINKNAME);
		transitionLinkName = (String) configMap.get(CONFIGURATION_TYPE.TRANSITION_LINKNAME);
	}

	/**
	 * The result goes to setValidationPassed before the throw, so the failed state is recorded
	 * even though the caller gets an exception.
	 */
	public void validate() throws Exception 
	{
		Boolean isValidationPassed = validateBlueprintDuringAction();
		setValidationPassed(isValidationPassed);
		if (!isValidationPassed)
		{
			LOGGER.log(Level.SEVERE, "Prompt Action Validation Failed!");
			throw new Exception("Authorization failed for blueprint during action");
		}
	}
	
	/**
	 * Needs transition from a successful validate(); before that, transition is null and this call
	 * fails.
	 */
	public Boolean isWorkflowsEnabled() {
		if (this.isWorkflowsEnabled == null) {
			this.isWorkflowsEnabled = transition.isDuringWorkflowsEnabled();
		}
		return isWorkflowsEnabled;
	}

	public String getTransitionDisplayName()
	{
		return this.transition.getDisplayName();
	} 

	public ArrayList<Long> getShowOnlyFields() {
		if (showOnlyFields == null) {
			showOnlyFields = transition.getShowOnlyFields();
		}
		
		return showOnlyFields;
	}
	
	/**
	 * Builds a map from action-form component id to the value to pre-fill, reading the
	 * transition's field mapping. Only value types 2 and 3 add entries, and any other type is
	 * skipped. The map is cached after the first full build, so later calls return the same map
	 * without rereading the record.
	 */
	public Map<Long, Object> getSetFieldValues() throws Exception
	{
		if(this.fieldMapping == null)
		{
			HashMap<Long, Object> fieldValueMap = new HashMap<Long, Object>();
			Map<String, Object> recordValueMap = null;
			
			for (Map.Entry<Long, Map<String, Object>> entry : this.transition.getFieldMapping().entrySet()) 
			{   
				Long formComponentId = entry.getKey();
				Map<String, Object> valueJSON = entry.getValue();
				int valueType = (int) valueJSON.get("valueType");
		
				switch (valueType) 
				{
				
					// Type 2 copies a value from the current base-form record, where "value" holds
					// the base-form component id to copy from.
					case 2:
					{
						// The record is loaded once, on the first type-2 entry, with composite
						// data and lookup ids but without subform data. No load happens when no
						// entry has type 2.
						if (recordValueMap == null)
						{
							FormBaseRecords formBaseRecords = new FormBaseRecords(this.baseForm, this.recLinkId.toString());
							formBaseRecords.setSubFormDataNeeded(false);
							formBaseRecords.setCompositeDataNeeded(true);
							formBaseRecords.setLookupID(true);
							Map<String, Map<String, Object>> recordsMap = formBaseRecords.getRecordMap();
							recordValueMap = recordsMap.get(this.recLinkId.toString());
						}
						
						Long mappedFormComponentId = ((Long)valueJSON.get("value"));
						String mappedComponentLinkName = WorkflowUtil.getFieldName(mappedFormComponentId, baseForm);
						
						// A top-level field is found directly by its link name; otherwise the name
						// is treated as a composite sub-field path in the else branch.
						if (recordValueMap.containsKey(mappedComponentLinkName))
						{
							ZCFormField baseFormField = this.baseForm.getFormField(mappedFormComponentId);
							ZCFormField actionFormField = this.actionForm.getFormField(formComponentId);
							
							// composite fields of the same type are copied sub-field by sub-field
							if (baseFormField.isCompositeField() && actionFormField.isCompositeField() && baseFormField.getComponentType() == actionFormField.getComponentType())
							{
								// An empty string stands for a composite with no stored value, and
								// then no sub-field entries are added.
								if (!recordValueMap.get(mappedComponentLinkName).equals(""))
								{
									CompositeData compositeData = (CompositeData) recordValueMap.get(mappedComponentLinkName);
									Map<String, ZCFormField> actionFormSubFields = actionFormField.getGroupFieldsByColName();
									Map<String, ZCFormField> baseFormSubFields = baseFormField.getGroupFieldsByColName();
									
									// Sub-fields are paired by column name. The action sub-field's
									// id receives the base composite's value looked up by the base
									// sub-field's label name, so a column present in both fields
									// copies across one to one.
									for(String colName : actionFormSubFields.keySet())
									{
										ZCFormField baseFormSubfield = baseFormSubFields.get(colName);
										ZCFormField actionFormSubfield = actionFormSubFields.get(colName);
										fieldValueMap.put(actionFormSubfield.getFormComponentId(), compositeData.getCD(baseFormSubfield.getLabelName()));
									}
								}
							}
							else
							{
								fieldValueMap.put(formComponentId, recordValueMap.get(mappedComponentLinkName));
							}
						}
						else
						{
							// mapped field is a sub-field of a composite field: "<composite>.<sub-field>"
							String[] compositeFieldName = mappedComponentLinkName.split("\\.");
					
							// For a name such as "address.city", index 0 ("address") is the
							// composite key in the record and index 1 ("city") is the sub-field
							// read from its CompositeData.
							if (recordValueMap.containsKey(compositeFieldName[0]) && !recordValueMap.get(compositeFieldName[0]).equals(""))
							{
								CompositeData compositeData = (CompositeData) recordValueMap.get(compositeFieldName[0]);
								fieldValueMap.put(formComponentId, compositeData.getCD(compositeFieldName[1]));		
							}
						}
					}
					break;
		
					
				
					// Type 3 holds an int constant in "value". Only 101 is handled, and it puts
					// the transition link name; any other constant leaves the field unset.
					case 3:
					{
						int constant = (int)valueJSON.get("value");
			
						switch (constant) 
						{
							case 101 :
							{
								fieldValueMap.put(formComponentId, this.transitionLinkName);
							}
							break;
						}
					}
				}
			}
			
			// The cache is assigned only after the whole loop succeeds, so an exception part way
			// through leaves fieldMapping null and the next call rebuilds it.
			this.fieldMapping = fieldValueMap;
		}
		
		return this.fieldMapping;
	}
	
	/**
	 * Runs its checks in order and stops at the first failure, logging it and returning false. The
	 * order is: form has a blueprint, an active blueprint exists, its link name matches, the
	 * record has an active job, the transition exists and is currently open for the record, it has
	 * a during action, the action form matches, and the user passes the owner and criteria checks.
	 */
	private Boolean validateBlueprintDuringAction() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		zcapp = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		baseForm = zcapp.getView(this.baseReportLinkName).getBaseForm();
		
		
		if(!baseForm.getFormBlueprintDetails().hasBlueprint())
		{
			LOGGER.log(Level.SEVERE, "No blueprints found for the form : {0} ", new Object[]{baseForm.getFormLinkName()});
			return false;
		}
		
		// The job is looked up per form and record id, so its active blueprint and transitions
		// reflect this record's current state.
		BlueprintJob blueprintJob = BlueprintJob.getInstance(baseForm, recLinkId);
		
		if(blueprintJob.getActiveBlueprint() == null)
		{
			LOGGER.log(Level.SEVERE, "No active blueprints found for the form : {0} ", new Object[]{baseForm.getFormLinkName()});
			return false;
		}
		
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintJob.getActiveBlueprint());
		
		if(!blueprint.getLinkName().equals(this.blueprintLinkName))
		{
			LOGGER.log(Level.SEVERE, "Invalid blueprint linkname passed ::: Form - {0} ::: BlueprintLinkName - {1}", new Object[]{baseForm.getFormLinkName(), this.blueprintLinkName});
			return false;
		}
		
		if(!blueprintJob.hasActiveJob())
		{
			LOGGER.log(Level.SEVERE, "Record not present in the given blueprint ::: RecordId - {0} ::: BlueprintLinkName - {1}", new Object[]{this.recLinkId, this.blueprintLinkName});
			return false;
		}
		
		this.transition = blueprint.getTransitionMeta(this.transitionLinkName);
		
		if(this.transition == null)
		{
			LOGGER.log(Level.SEVERE, "Transition not present in the given blueprint ::: TransitionLinkName - {0} ::: BlueprintLinkName - {1}", new Object[]{this.transitionLinkName, this.blueprintLinkName});
			return false;
		}
		
		// Defining the transition is not enough, because it must also be among the transitions
		// currently available from the record's state.
		if(!blueprintJob.getActiveTransitions().contains(this.transition.getTransitionId()))
		{
			LOGGER.log(Level.SEVERE, "Transition not available to perform ::: TransitionLinkName - {0} ::: BlueprintLinkName - {1}", new Object[]{this.transitionLinkName, this.blueprintLinkName});
			return false;
		}
		
		if(!transition.hasDuringAction())
		{
			LOGGER.log(Level.SEVERE, "Prompt Action not configured for given transition ::: TransitionLinkName - {0} ::: BlueprintLinkName - {1}", new Object[]{this.transitionLinkName, this.blueprintLinkName});
			return false;
		}
		
		this.actionForm = zcapp.getForm(this.actionFormLinkName);
		
		if(!actionForm.getFormId().equals(transition.getDuringActionFormId()))
		{
			LOGGER.log(Level.SEVERE, "Invalid form for given transition ::: TransitionLinkName - {0} ::: BlueprintLinkName - {1}", new Object[]{this.transitionLinkName, this.blueprintLinkName});
			return false;
		}
		
		Long loginUserId = ((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId();
		// Public logins get no profile id, and any other login gets its profile id for this
		// application.
		Long profileId = ((Variables)AuthUtil.variables.get()).getLogin().isPublic() ? null : (AppUserHelperImpl.getInstance().getProfileId_Deprecated_DoNotUse(zcapp.getResource(), loginUserId));
		boolean isOwnerVerified = false;
		
		// With no owners, anyone passes. Otherwise the user id is tried first, then the profile
		// id, and finally the user fields on the record. The record is read only when the earlier
		// checks fail and owner fields exist.
		if(!transition.hasOwners())
		{
			isOwnerVerified = true;
		}
		else if(transition.getTransitionOwnerUserIds().contains(loginUserId))
		{
			isOwnerVerified = true;
		}
		else if(transition.getTransitionOwnerProfileIds().contains(profileId))
		{
			isOwnerVerified = true;
		}
		else if(!transition.getTransitionOwnerFieldIds().isEmpty())
		{
			List<Long> transitionOwnerFieldValues = BlueprintLiveUtil.getUserFieldsValue(this.baseForm, this.recLinkId, transition.getTransitionOwnerFieldIds());
			isOwnerVerified = transitionOwnerFieldValues.contains(loginUserId);
		}
		
		// Defaults to true, so a transition without criteria never blocks on this check.
		boolean isCriteriaVerified = true;
		
		if(transition.hasCriteria())
		{
			isCriteriaVerified = BlueprintLiveUtil.evaluateCriteria(this.baseForm, this.recLinkId, transition.getCriteriaId());
		}
		
		// Both checks must hold, so an owner whose record fails the criteria is still refused.
		if(!isOwnerVerified || !isCriteriaVerified)
		{
			LOGGER.log(Level.SEVERE, "Authorization failed for transition execution ::: TransitionLinkName - {0} ::: BlueprintLinkName - {1}", new Object[]{this.transitionLinkName, this.blueprintLinkName});
			return false;
		}
		
		return true;
	}
}
