/*
 * Declares the operations a blueprint builder provides for a form's blueprints. These cover
 * creating blueprints from a bean or a list of stage names, saving a JSON definition, renaming,
 * reordering, updating criteria and status, and deleting. The rest manage stages and transitions.
 * Callers pass ids as Long values and get details back as JSONObject. Every method declares throws
 * Exception, so callers must handle any failure.
 */
package com.zoho.creator.edit.blueprint.interfaces;

import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public interface BlueprintBuilderBean {
	
	public void createBlueprint(BlueprintBean blueprintBean)throws Exception;
	
	public void createBlueprintWithStages(FormBean formBean,List<String> stages)throws Exception;

	public void saveBlueprint(JSONObject jobj, Long blueprintId) throws Exception;
	
	public void updateBlueprintName(BlueprintBean blueprintBean) throws Exception;
	
	public void updateBlueprintCriteria(BlueprintBean blueprintBean) throws Exception;

	/**
	 * Overloaded by the JSONObject variant below; this one takes the new order as a list of
	 * blueprint names.
	 */
	public void reOrderBlueprints(ZCForm form, List<String> blueprintNames) throws Exception;
	
	public JSONObject getBlueprintDetails(Long blueprintId,Long userId) throws Exception;
	
	public void deleteBlueprint(Long blueprintId) throws Exception;
	
	public void deleteBlueprintsInForm(Long formId) throws Exception;
	
	public void updateStatus(BlueprintBean blueprintBean) throws Exception;

	public void updateBlueprintJobFieldLabelName(Long formId) throws Exception;
	
	public void deleteStage(ZCFormField formField, Long columnId) throws Exception;

	public void renameBlueprint(Long id, String fieldName) throws Exception;
	
	public void updateBlueprint(BlueprintBean bean) throws Exception;

	/**
	 * Overloads deleteBlueprint(Long): this variant picks its target by form id plus a field name
	 * and value rather than by blueprint id.
	 */
	public void deleteBlueprint(Long formId, String fieldName, String value) throws Exception;
	
	public void reOrderBlueprints(ZCForm form, JSONObject jsonObject) throws Exception;
	
	public void renameTransition(Long id, String fieldName, String value) throws Exception;

	/**
	 * The only add or create method here that returns a value, a Long, rather than void.
	 */
	public Long addTransition(Long blueprintId,SingleTransitionBean singleTransition,String fieldName) throws Exception;
	
	public void updateTransition(SingleTransitionBean singleTransition, Long blueprintId, JSONObject transition) throws Exception;
	
	public JSONObject getTransitionDetails(Long blueprintId, Long transitionId, ZCApplication application, Locale locale,Long userId) throws Exception;

	public List<Long> getStagesListFromMeta(Long formId) throws Exception;

	public Long getStageIdFromValueId(Long formId, Long fieldId) throws Exception;

	/**
	 * Takes picklist ids together with the form they belong to and maps them to stage ids.
	 */
	public List<Long> changePicklistIdsToStageIds(List<Long> fieldIdList, Long formId) throws Exception;
	
	public List<Long> getTransitionListFromMeta(Long blueprintId) throws Exception;

}
