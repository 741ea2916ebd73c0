/*
 * Caches meta objects by id, so repeated lookups for the same form, form component, blueprint,
 * picklist option or transition share one instance. Each getter builds the object only the first
 * time its id is seen and returns the stored one after that. Blueprints, picklist options and
 * transitions are built from a parent object passed in, which a caller can get first from the form
 * or form component getter.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.util.HashMap;
import java.util.Map;

public class ModuleCompValueInstances {      

	private Map<Long, ZCMForm> zcmFormMap;
	private Map<Long, ZCMFormComponent> zcmFormCompMap;
	private Map<Long, ZCMBlueprint> zcmBlueprintMap;
	private Map<Long, ZCMFormPicklistOption> zcmFormPicklistOptionMap;
	private Map<Long, ZCMTransition> zcmTransitionMap;
	
	public ModuleCompValueInstances() {
		zcmFormMap = new HashMap<>();
		zcmFormCompMap = new HashMap<>();
		zcmBlueprintMap = new HashMap<>();
		zcmFormPicklistOptionMap = new HashMap<>();
		zcmTransitionMap = new HashMap<>();
	}
	
	public ZCMForm getZCMForm(Long formId) {
		return zcmFormMap.computeIfAbsent(formId,  k -> new ZCMForm(formId));
	}
	
	public ZCMFormComponent getZCMFormComp(Long formCompId) {
		return zcmFormCompMap.computeIfAbsent(formCompId,  k -> new ZCMFormComponent(formCompId));
	}
	
	/**
	 * The form and link name are used only when blueprintId is new. A later call with the same id
	 * returns the first blueprint, even if it passes different arguments; the option and
	 * transition getters below behave the same way.
	 */
	public ZCMBlueprint getZCMBlueprint(Long blueprintId, ZCMForm zcmForm, String blueprintLinkName) {
		return zcmBlueprintMap.computeIfAbsent(blueprintId, k -> new ZCMBlueprint(zcmForm, blueprintLinkName));
	}
	
	public ZCMFormPicklistOption getZCMFormPickListOption(Long optionId, ZCMFormComponent zcmFormComp, String optionValue) {
		return zcmFormPicklistOptionMap.computeIfAbsent(optionId, k -> new ZCMFormPicklistOption(zcmFormComp, optionValue));
	}
	
	public ZCMTransition getZCMTransition(Long transitionId, ZCMBlueprint zcmBlueprint, String transitionLinkName) {
		return zcmTransitionMap.computeIfAbsent(transitionId, k -> new ZCMTransition(zcmBlueprint, transitionLinkName));
	}
}
