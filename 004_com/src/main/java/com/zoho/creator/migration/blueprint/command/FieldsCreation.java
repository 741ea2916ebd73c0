/*
 * Builds the new blueprint fields for each component described in the MigrationContext and records
 * what later commands need to move data and remove old fields. For each entry it renames the
 * blueprint form's BLUEPRINT_ID field to NAME, adds STATUS and CURRENT_STAGE link fields to that
 * form and saves it. It then repoints link join constants and picklist options from the old stage
 * field to the new CURRENT_STAGE field. The resulting ids and column names go into the context
 * maps read by FieldPermissionMigration, FieldDeletion and FieldColumnDeletion, and back into the
 * component map itself.
 */
package com.zoho.creator.migration.blueprint.command;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.migration.blueprint.runner.BlueprintFieldMigration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class FieldsCreation implements Filter {

	private static Logger logger = Logger.getLogger(FieldsCreation.class.getName());
	
	
	
	@Override
	public boolean execute(Context context) throws Exception {
		
		BlueprintFieldMigration.MigrationContext migrationContext = (BlueprintFieldMigration.MigrationContext)context;
	
		// Each entry must hold mainForm, blueprintForm and oldStageField as Long and stageFieldCol
		// as String; a value of another type makes the cast throw ClassCastException.
		for (Map<String,Object> compDetail : migrationContext.getComponents()) {
			
			Long formId = (Long) compDetail.get("mainForm");
			Long blueprintFormId = (Long) compDetail.get("blueprintForm");
			Long stageFormCompId = (Long) compDetail.get("oldStageField");
			String stageFieldColumnName = (String) compDetail.get("stageFieldCol");
			Long scopeId = migrationContext.getScopeId();
			
				try {
					
					
					renameBlueprintIDField(blueprintFormId);
					
				 	DelugeFormBean blueprintFormBean = (DelugeFormBean)BeanCreationUtil.getFormBean(scopeId.toString(), (ZCForm)MetaManagerBeanImpl.getInstance().getForm(blueprintFormId));
				 	populateV2BlueprintFields(blueprintFormBean);
				 	
					// Both beans are looked up on the same bean that populateV2BlueprintFields has
					// just extended and saved.
					FormComponentBean currentStageBean = blueprintFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
					FormComponentBean statusBean = blueprintFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname());
					Long currentStageFormCompId = currentStageBean.getFormComponentId();
					// The new columns are recorded before the repointing updates, so if a later
					// step fails, the rollback branch of FieldColumnDeletion still knows which
					// columns to drop.
					migrationContext.getNewColumns().put(blueprintFormId, new HashSet<>(Arrays.asList(currentStageBean.getColumnName(),statusBean.getColumnName())));
					replaceLinkFieldJoinConstantModuleId(stageFormCompId, currentStageFormCompId);
					replaceFormPickListOptionComponentId(stageFormCompId, currentStageFormCompId);
					
					// oldStageFields and oldColumns are keyed by the main form id, while
					// blueprintForms collects blueprint form ids.
					migrationContext.getOldVsNewStageField().put(stageFormCompId, currentStageFormCompId);
					migrationContext.getOldStageFields().put(formId, stageFormCompId);
					migrationContext.getOldColumns().put(formId, stageFieldColumnName);
					migrationContext.getBlueprintForms().add(blueprintFormId);
					// The component map is updated with the new column name and component id, next
					// to the old values held under stageFieldCol and oldStageField.
					compDetail.put("newStageFieldCol", currentStageBean.getColumnName());
					compDetail.put("newStageField", currentStageFormCompId);
					
				}catch (Exception e) {
					logger.log(Level.SEVERE, "Error in Fields Creation formId:{0} blueprintformId:{1} stageFormCompId:{2}",
							new Object[] {formId,blueprintFormId, stageFormCompId});
					// The error is rethrown, so the loop stops at the first failing component;
					// context entries already added for earlier components stay in place.
					throw e;
				}
				
			}
		
		
		
		return false;
	}
	

	/**
	 * Relabels the form's BLUEPRINT_ID component as NAME, changing both label and display name; if
	 * the form has no such component, the update matches no rows.
	 */
	private void renameBlueprintIDField(Long blueprintFormId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component");
		Criteria isBlueprintIDField = ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname(), 0);
		updateQuery.setCriteria(isBlueprintIDField.and(ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), blueprintFormId, 0)));
		updateQuery.setUpdateColumn("LABEL_NAME", BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
		updateQuery.setUpdateColumn("DISPLAY_NAME", BlueprintConstants.JOB_FIELDS.NAME.getDisplayname());
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
		
	}


	private void populateV2BlueprintFields(DelugeFormBean blueprintFormBean) throws Exception {
		// Flags the bean as an update of the existing blueprint form before the two link fields
		// are added and Form.update saves them.
		blueprintFormBean.setUpdate(true);
		FieldPopulationUtil.addLinkFieldToFormBean(blueprintFormBean, 3, BlueprintConstants.JOB_FIELDS.STATUS.getLabelname(), BlueprintConstants.JOB_FIELDS.STATUS.getDisplayname(), 3);
		FieldPopulationUtil.addLinkFieldToFormBean(blueprintFormBean, 3, BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname(), BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getDisplayname(), 11);
		((LinkComponentBean)blueprintFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname())).setLinkFieldOptions(BlueprintConstants.JOB_STATUS.getStatusValues());
		// The bean, now holding CURRENT_STAGE and STATUS with its JOB_STATUS option values, is
		// saved through Form.
		Form form = new Form(blueprintFormBean);
		form.update();
		
		
	}

	
	/**
	 * Link join constants that stored the old stage component id in ZC_MODULE_FIELD_VALUE now
	 * refer to the new CURRENT_STAGE id.
	 */
	private void replaceLinkFieldJoinConstantModuleId(Long oldModuleId, Long newModuleId) throws Exception {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Link_Field_Join_Constant");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Link_Field_Join_Constant","ZC_MODULE_FIELD_VALUE"), oldModuleId, 0));
		updateQuery.setUpdateColumn("ZC_MODULE_FIELD_VALUE", newModuleId);
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	
	}
	
	/**
	 * Picklist options of the old stage field move to the new field by changing only their
	 * component id, so the options themselves are kept.
	 */
	private void replaceFormPickListOptionComponentId(Long oldComponentId, Long newComponentId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Picklist_Option");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Picklist_Option","FORM_COMPONENT_ID"), oldComponentId, 0));
		updateQuery.setUpdateColumn("FORM_COMPONENT_ID", newComponentId);
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}



	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
	
	
	
}
