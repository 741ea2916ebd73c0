package com.zoho.creator.migration.blueprint.command;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.migration.blueprint.runner.BlueprintFieldMigration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

/**
 * Add Blueprint fields in the Job Forms
 */
public class FieldsCreation implements Filter { // No I18N
	
	private static Logger logger = Logger.getLogger( FieldsCreation.class.getName() ); // No I18N
	
	@Override
	public boolean execute(Context ctx) throws Exception {
		long startTime = System.currentTimeMillis();
		
		// The chain must be run with a MigrationContext; any other Context throws
		// ClassCastException here.
		BlueprintFieldMigration.MigrationContext mCtx = (BlueprintFieldMigration.MigrationContext) ctx;
		Iterator<Map<String, Object>> compIter = mCtx.getComponents().iterator();
		while (compIter.hasNext()) {
			Map<String, Object> compDetail = compIter.next(); 
			// Each component map must carry mainForm, blueprintForm, oldStageField and
			// stageFieldCol. A missing key gives null and fails further on.
			Long formId = (Long) compDetail.get("mainForm");
			Long blueprintFormId = (Long) compDetail.get("blueprintForm");
			Long stageFormCompId = (Long) compDetail.get("oldStageField");
			String stageFieldColumnName = (String) compDetail.get("stageFieldCol");
			Long scopeId = mCtx.getScopeId();
			
			try {
				renameBlueprintIDField(blueprintFormId);
				ZCForm blueprintForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(blueprintFormId);
				DelugeFormBean blueprintFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(scopeId.toString(), blueprintForm);
				
				// Must run before the two lookups below, because it is what adds the STATUS and
				// CURRENT_STAGE beans to the form bean.
				populateV2BlueprintFields(blueprintFormBean);
				
				FormComponentBean currentStageBean = blueprintFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
				FormComponentBean statusBean = blueprintFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname());
				// Read after the form update in populateV2BlueprintFields, so the id belongs to
				// the new stage field.
				Long currentStageFormCompId  = currentStageBean.getFormComponentId();
				
				// New stage column and status column in the Blueprint Form
				mCtx.getNewColumns().put(blueprintFormId, new HashSet<String>(Arrays.asList(currentStageBean.getColumnName(), statusBean.getColumnName())));
				
				// Update the moduleid in the Link Field Join Constant Table
				replaceLinkFieldJoinConstantModuleId(stageFormCompId, currentStageFormCompId);
				// Update the old stage picklist option componentIds with new stage component id
				replaceFormPickListOptionComponentId(stageFormCompId, currentStageFormCompId);
				
				// Old and New Stage Field Mapping
				mCtx.getOldVsNewStageField().put(stageFormCompId, currentStageFormCompId);
				// Old stage column name of the form
				mCtx.getOldFieldColumns().put(formId, stageFieldColumnName);
				// Blueprint form whose values are to be updated with the stage value
				mCtx.getBlueprintHiddenForms().add(blueprintFormId);				
			
				// Written back into the shared component map so later chain steps can find the new
				// stage field and its column.
				compDetail.put("newStageField", currentStageFormCompId);
				compDetail.put("newStageFieldCol", currentStageBean.getColumnName());
			}
			catch (Exception e) {
				// Rethrowing stops the loop at the first failing component. Updates already made
				// for earlier components stay in place.
				logger.log( Level.SEVERE, "Error in Fields Creation formId:{0} blueprintformId:{1} stageFormCompId:{2}", new Object[] { formId, blueprintFormId, stageFormCompId } ); // No I18N
				throw e;
			}			
		}
		
		logger.log( Level.SEVERE, "Blueprint Field Migration : Field Creation : Time Taken : " + (System.currentTimeMillis() - startTime) ); // No I18N
		// false tells Commons Chain that processing is not complete, so the next command runs.
		return false;
	}
	
	/*
	 * Renames the blueprint id field of the blueprint form to the job name field
	 */
	private void renameBlueprintIDField(Long blueprintFormId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component"); // No I18N
		Criteria isBlueprintIDField = ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname(), QueryConstants.EQUAL); // No I18N
		// Only the BLUEPRINT_ID component of this one form is renamed. It takes the job-name label
		// and display name, and PROPERTIES is reset to 0.
		updateQuery.setCriteria(isBlueprintIDField.and(ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), blueprintFormId, QueryConstants.EQUAL))); // No I18N
		updateQuery.setUpdateColumn("LABEL_NAME", BlueprintConstants.JOB_FIELDS.NAME.getLabelname()); // No I18N
		updateQuery.setUpdateColumn("DISPLAY_NAME", BlueprintConstants.JOB_FIELDS.NAME.getDisplayname()); // No I18N
		updateQuery.setUpdateColumn("PROPERTIES", 0); // No I18N
		DataAccess.update(updateQuery);
	}
	
	
	/**
	 * Adds blueprint fields in blueprintformbean
	 * @param formBean
	 * @throws Exception
	 */
	private void populateV2BlueprintFields(DelugeFormBean formBean) throws Exception {
		
		// Marks the bean as an update before the new fields are added and Form.update saves it.
		formBean.setUpdate(true);
		FieldPopulationUtil.addLinkFieldToFormBean(formBean, 3, BlueprintConstants.JOB_FIELDS.STATUS.getLabelname(), BlueprintConstants.JOB_FIELDS.STATUS.getDisplayname(), 3);
		FieldPopulationUtil.addLinkFieldToFormBean(formBean, 3, BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname(), BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getDisplayname(), 11);
		// The STATUS bean only exists after the addLinkFieldToFormBean call above; its picklist
		// options are attached before the save.
		LinkComponentBean statusFieldBean = (LinkComponentBean) formBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname());
		//add link picklist arguments in componentbean
		statusFieldBean.addLinkFieldOptions(BlueprintConstants.JOB_STATUS.getStatusValues());
		Form form = new Form(formBean);
		form.update();
	}
	
	/**
	 * updates LINK_FIELD_JOIN_CONSTANT table with new module/stage value 
	 * @param oldModuleValue
	 * @param newModuleValue
	 * @throws Exception
	 */
	private void replaceLinkFieldJoinConstantModuleId(Long oldModuleValue, Long newModuleValue) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Link_Field_Join_Constant");	 // No I18N
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Link_Field_Join_Constant", "ZC_MODULE_FIELD_VALUE"), oldModuleValue, QueryConstants.EQUAL)); // No I18N
		updateQuery.setUpdateColumn("ZC_MODULE_FIELD_VALUE", newModuleValue); // No I18N
		DataAccess.update(updateQuery);
	}
	
	/**
	 * updates FORM_PICKLIST_OPTION table with the new form component id
	 * @param oldForFieldCompId
	 * @param newForFieldCompId
	 * @throws Exception
	 */
	private void replaceFormPickListOptionComponentId(Long oldForFieldCompId, Long newForFieldCompId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Picklist_Option");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "FORM_COMPONENT_ID"), oldForFieldCompId, QueryConstants.EQUAL));
		updateQuery.setUpdateColumn("FORM_COMPONENT_ID", newForFieldCompId);
		DataAccess.update(updateQuery);
	}
	

	@Override
	public boolean postprocess(Context ctx, Exception exception) {
		return false;
	}
	
}
