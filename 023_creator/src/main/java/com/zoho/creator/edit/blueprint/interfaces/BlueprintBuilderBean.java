/*
 * Declares the operations for editing form blueprints: creating, saving, renaming, reordering,
 * updating status and deleting blueprints, and deleting stages. It also covers adding, updating
 * and renaming transitions, reading blueprint, stage and transition details, and mapping picklist
 * option ids to stage ids. Every method declares throws Exception, so callers must catch or
 * propagate it.
 */
package com.zoho.creator.edit.blueprint.interfaces;

import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public interface BlueprintBuilderBean {
	void createBlueprint(BlueprintBean blueprintBean) throws Exception;
	void saveBlueprint(JSONObject stageDetailsJsonObj, Long blueprintId) throws Exception;
	void updateBlueprintName(BlueprintBean blueprintBean) throws Exception;
	void updateBlueprintCriteria(BlueprintBean blueprintBean) throws Exception;
	/**
	 * Overloaded with the JSONObject form further down; the two signatures differ in whether the
	 * new order arrives as a list of strings or as a JSON object.
	 */
	void reOrderBlueprints(ZCForm form, List<String> orderList) throws Exception;
	JSONObject getBlueprintDetails(Long blueprintId , Long formId) throws Exception; 
	void deleteBlueprint(Long blueprintId) throws Exception;
	void deleteBlueprintsInForm(Long formId) throws Exception;
	void updateStatus(BlueprintBean blueprintBean) throws Exception;
	void updateBlueprintJobFieldLabelName(Long formId) throws Exception;
	void deleteStage(ZCFormField stageField, Long stageOptionId) throws Exception;
	void renameBlueprint(Long blueprintId, String newName) throws Exception;
	void updateBlueprint(BlueprintBean blueprintBean) throws Exception;
	/**
	 * Overloads deleteBlueprint(Long) with an extra name and an idType string.
	 */
	void deleteBlueprint(Long bId, String oldName, String idType) throws Exception;
	void reOrderBlueprints(ZCForm form, JSONObject orderObj) throws Exception;
	void renameTransition(Long transitionId, String newName, String date) throws Exception;
	Long addTransition(Long bId, SingleTransitionBean sTransition, String owners) throws Exception;
	void updateTransition(SingleTransitionBean sTransition, Long bId, JSONObject reqJson) throws Exception;
	JSONObject getTransitionDetails(Long bId, Long tId, ZCApplication application, Locale locale, Long option_id) throws Exception;
	List<Long> getStagesListFromMeta(Long bId) throws Exception;
	Long getStageIdFromValueId(Long stageOptionId, Long formId) throws Exception;
	/**
	 * List counterpart of getStageIdFromValueId: both take picklist option ids together with the
	 * id of the form they belong to.
	 */
	List<Long> changePicklistIdsToStageIds(List<Long> transitionStageValue, Long formId) throws Exception;
	List<Long> getTransitionListFromMeta(Long bId) throws Exception;
}
