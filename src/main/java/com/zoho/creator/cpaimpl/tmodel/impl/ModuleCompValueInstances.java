/*
 * Keeps one instance per id for each kind of ZCM value object, creating it on the first request
 * and returning that same object on later requests. Forms, form components and integration module
 * fields are built from their id. Blueprints, transitions and options are built from a parent
 * object and a name supplied by the caller. Each kind has its own map, so equal ids of different
 * kinds never collide.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleSelectFieldOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.util.HashMap;
import java.util.Map;

public class ModuleCompValueInstances {
	private Map<Long,ZCMForm> zcmFormMap = new HashMap<>();
	private Map<Long,ZCMFormComponent> zcmFormCompMap = new HashMap<>();
	private Map<Long,ZCMBlueprint> zcmBlueprintMap = new HashMap<>();
	private Map<Long,ZCMIntegModuleSelectFieldOption> zcmIntegModuleSelectFieldOptionMap = new HashMap<>();
	private Map<Long,ZCMFormPicklistOption> zcmFormPicklistOptionMap = new HashMap<>();
	private Map<Long,ZCMTransition> zcmTransitionMap = new HashMap<>();
	private Map<Long,ZCMIntegModuleField> zcmIntegModuleFieldMap = new HashMap<>();
	
	public ZCMForm getZCMForm(Long formId) {
		return zcmFormMap.computeIfAbsent(formId, k -> new ZCMForm(formId));
	}
	
	public ZCMFormComponent getZCMFormComp(Long formCompId) {
		return zcmFormCompMap.computeIfAbsent(formCompId, k -> new ZCMFormComponent(formCompId));
	}
	
	public ZCMIntegModuleField getZCMIntegModuleField(Long moduleFieldId) {
		return zcmIntegModuleFieldMap.computeIfAbsent(moduleFieldId, k -> new ZCMIntegModuleField(moduleFieldId));
	}
	
	/**
	 * The parent and link name are used only when the id is first seen. After getZCMBlueprint(7,
	 * formA, "x"), a call with (7, formB, "y") still returns the blueprint built from formA and
	 * "x".
	 */
	public ZCMBlueprint getZCMBlueprint(Long blueprintId, ZCMForm zcmForm, String blueprintLinkName) {
		return zcmBlueprintMap.computeIfAbsent(blueprintId, k -> new ZCMBlueprint(zcmForm, blueprintLinkName));
	}
	
	/**
	 * Cached by optionId alone, so a later call with another component or value for the same id
	 * gets the first option.
	 */
	public ZCMFormPicklistOption getZCMFormPickListOption(Long optionId, ZCMFormComponent zcmFormComp, String optionValue) {
		return zcmFormPicklistOptionMap.computeIfAbsent(optionId, k -> new ZCMFormPicklistOption(zcmFormComp, optionValue));
	}
	
	public ZCMTransition getZCMTransition(Long transitionId, ZCMBlueprint zcmBlueprint, String transitionLinkName) {
		return zcmTransitionMap.computeIfAbsent(transitionId, k -> new ZCMTransition(zcmBlueprint, transitionLinkName));
	}
	
	public ZCMIntegModuleSelectFieldOption getZCMIntegModuleSelectFieldOption(Long optionId, ZCMIntegModuleField zcmIntegModuleField, String optionValue) {
		return zcmIntegModuleSelectFieldOptionMap.computeIfAbsent(optionId, k -> new ZCMIntegModuleSelectFieldOption(zcmIntegModuleField, optionValue));
	}
}
