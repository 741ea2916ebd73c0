/*
 * Moves prediction fields onto new-style prediction models and carries a published model over to
 * the stage and development copies of a production app. handleADLMPublishModelMigration is the
 * entry point. It can create a production model from a stage model. It then uses
 * getDevelopmentAppsFieldVsModelDetails to find the matching field in each copy and calls
 * migrateAndMapNewModelToField for every field not already linked to that model. Some helpers
 * write to the database at once through getPersistenceLite. Others only add rows to a DataObject,
 * which the caller must persist afterwards.
 */
package com.adventnet.appcreator.util;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.ml.consumer.predictionnew.AIPredictionField;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.creator.mlengine.prediction.bean.PredictionInputBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AIMigrationUtil {
	
	private static final Logger LOGGER = Logger.getLogger(AIMigrationUtil.class.getName());
	
	/**
	 * Rebuilds a field as a single-line text field. The text, simple-field, user-input and
	 * camera-property rows only go into dataObject, and the caller persists them. The select and
	 * picklist deletes and the component-type update are written immediately. The column of table
	 * "t_"+formId is widened to 255 with an empty default; for example, formId 42 gives table
	 * t_42. A failed alter is logged and swallowed, so the metadata can change while the column
	 * stays as it was.
	 */
	public static void convertInlineSingleSelectToSingleLineField(DataObject dataObject,Long formComponentID,Long formId,String columnName) throws Exception {
		
		Row formTextFieldRow = new Row("Form_Text_Field");
		formTextFieldRow.set("FORM_COMPONENT_ID", formComponentID);
		formTextFieldRow.set("TEXT_WIDTH", 50);
		formTextFieldRow.set("MAX_LENGTH", 255);
		dataObject.addRow(formTextFieldRow);
		
		Row formSimpleFieldRow = new Row("Form_Simple_Field");
		formSimpleFieldRow.set("FORM_COMPONENT_ID", formComponentID);
		formSimpleFieldRow.set("INITIAL_VALUE", "");
		formSimpleFieldRow.set("DEFAULT_VALUE", "");
		dataObject.addRow(formSimpleFieldRow);
		
		Row formUserInputRow = new Row("Form_User_Input");
		formUserInputRow.set("FORM_COMPONENT_ID", formComponentID);
		formUserInputRow.set("DISABLE_MANUAL", false);
		formUserInputRow.set("IS_BARCODE", false);
		formUserInputRow.set("IS_QRCODE", false);
		dataObject.addRow(formUserInputRow);
		
		Row codeScanCamProp = new Row("Mc_Camera_Properties");
		codeScanCamProp.set("FORM_COMPONENT_ID", formComponentID);
		codeScanCamProp.set("SHOW_ONLOAD", false);
		codeScanCamProp.set("SWITCH_CAMERA", false);
		codeScanCamProp.set("DEFAULT_CAMERA", 1);
		codeScanCamProp.set("PREVIEW_DURATION",-1);
		codeScanCamProp.set("TIMER",false);
		codeScanCamProp.set("SHOW_GALLERY",false);
		codeScanCamProp.set("SUBMIT_AFTER_SCAN",false);
		dataObject.addRow(codeScanCamProp);
		
		// These deletes are committed before dataObject is saved, so they stay in place even if
		// the later update of dataObject fails.
		ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(Column.getColumn("Form_Select", "FORM_COMPONENT_ID"),formComponentID,0));
		ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(Column.getColumn("Form_Picklist_Value", "FORM_COMPONENT_ID"),formComponentID,0));
		// 1 is the single line component type
		updateFormComponentType(formComponentID,1);
		String tableName = "t_"+formId;
		try {
			ColumnDefinition colDef = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName);
			colDef.setMaxLength(255);
			colDef.setDefaultValue("");
			AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
			alQuery.modifyColumn(columnName, colDef);
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
		}catch (Exception exp) {
			LOGGER.log(Level.SEVERE, "Error while alter Column Definition table name {0} and columnName {1} and message {2}",new Object[] {tableName,columnName,exp.getMessage()});
		}
	}
	
	/**
	 * Sequence numbers follow list order starting at 1, so ids [7, 9, 4] get sequences 1, 2 and 3.
	 * An empty list adds no rows.
	 */
	public static void addDependentFields(DataObject dataObject,Long formComponentID,List<Long> dependentFieldIds) throws Exception{
		int i=1;
		for(Long depFieldId:dependentFieldIds) {
			Row predictorRow = new Row("Prediction_Field_Predictors");
			predictorRow.set("FORM_COMPONENT_ID", formComponentID);
			predictorRow.set("SEQUENCE_NUMBER", i++);
			predictorRow.set("PREDICTOR_FORM_COMPONENT_ID", depFieldId);
			dataObject.addRow(predictorRow);
		}
	}
	
	/**
	 * Only stages the link row; nothing is written until the caller persists dataObject.
	 */
	public static void addZiaFieldModel(DataObject dataObject,Long formComponentID,Long modelId) throws Exception {
		Row modelRow = new Row("Zia_Field_Model");
		modelRow.set("FORM_COMPONENT_ID", formComponentID);
		modelRow.set("MODEL_ID", modelId);
		dataObject.addRow(modelRow);
	}
	
	/**
	 * Written at once, and it rewrites MODEL_ID on every Zia_Field_Model row of this component.
	 */
	public static void updateZiaFieldModel(Long formComponentID,Long modelId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Zia_Field_Model");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Zia_Field_Model", "FORM_COMPONENT_ID"),formComponentID,0));
		updateQuery.setUpdateColumn("MODEL_ID", modelId);
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}
	
	public static void updateFormComponentType(Long formComponentID,Integer newCompType) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"),formComponentID,0));
		updateQuery.setUpdateColumn("COMPONENT_TYPE", newCompType);
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}
	
	/**
	 * Rebuilds the stage model's inputs against the given form. The target and predictor fields
	 * are found by label name, so the production form must contain fields with the same labels.
	 * Training criteria are copied only when non-empty. The new model reuses the stage model's
	 * link name, and its id comes back from addAppPredictionModel.
	 */
	public static Long createNewProductionModelFromModel(Long stageModelId,ZCForm form,FormBean formBean) throws Exception {
		PredictionModel predictionModel = PredictionModelManager.getPredictionModel(stageModelId);
		ZCFormField baseField = form.getFormField(predictionModel.getTargetField().getZCFormField().getLabelName());
		List<ZCFormField> dependentFieldsList = new ArrayList<>();
		for(AIPredictionField predictorField:predictionModel.getPredictorFields()) {
			dependentFieldsList.add(form.getFormField(predictorField.getZCFormField().getLabelName()));
		}
		PredictionInputBean predictionInputBean = ZiaPredictionManager.getPredictionInputBean();
		predictionInputBean.setBaseField(baseField);
		predictionInputBean.setDependentFieldsList(dependentFieldsList);
		if(StringUtils.isNotEmpty(predictionModel.getDelugeTrainingCriteria())) {
			predictionInputBean.setTrainingCriteria(predictionModel.getDelugeTrainingCriteria());
		}
		predictionInputBean.setFormBean(formBean);
		predictionInputBean.setPredictionFieldName(AccountModelManager.getAIModel(stageModelId).getModelLinkName());
		return PredictionModelManager.addAppPredictionModel(predictionInputBean);
	}
	
	/**
	 * Returns true only for a FORM_PREDICTION model that is open and whose target field belongs to
	 * a stage or IDE app. Every other combination returns false.
	 */
	public static boolean isDevOrStageAppNewPredictionModel(Long modelId)throws Exception {
		PredictionModel predictionModel = PredictionModelManager.getPredictionModel(modelId);
		if(predictionModel.getZiaPredictionSource().equals(ZiaModelUtils.ZiaPredictionSource.FORM_PREDICTION)){
			if(predictionModel.getIsOpenModel()) {
				ZCApplication app = predictionModel.getTargetField().getZCFormField().getForm().getApplicationMeta();
				return (EnvironmentUtil.isStageApp(app.getApplicationId()) || EnvironmentUtil.isIdeApp(app.getApplicationId()));
			}
		}
		return false;
	}
	
	/**
	 * Finds the new model's predictors by label name in this field's own form and collects all row
	 * changes in a fresh DataObject. That DataObject is saved with a single update at the end.
	 * Type-29 fields are converted first; part of that conversion (deletes, type change, alter) is
	 * committed before the final update.
	 */
	public static void migrateOldPredictionFieldToNewModel(Long formComponentID,Long newModelId) throws Exception{
		
		ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentID);
		ZCForm form = field.getForm();
		List<Long> depIds = new ArrayList<>();
		PredictionModel preModel = PredictionModelManager.getPredictionModel(newModelId);
		for(AIPredictionField predictorField:preModel.getPredictorFields()) {
			depIds.add(form.getFormField(predictorField.getZCFormField().getLabelName()).getFormComponentId());
		}
		DataObject dataObject = DataAccess.constructDataObject();
		
		// 29 is the inline single select component type
		if(field.getComponentType().getIntValue() == 29) {
			convertInlineSingleSelectToSingleLineField(dataObject,formComponentID, form.getFormId(), field.getColumnName());
		}
		addDependentFields(dataObject,formComponentID, depIds);
		
		addZiaFieldModel(dataObject,formComponentID, newModelId);
		
		ZohoCreatorUtil.getPersistenceLite().update(dataObject);
	}
	
	/**
	 * Starts from the production app, aliased PROD_APP, and reaches its environment copies through
	 * App_Environment.BASE_APPLICATION_ID. Environment supplies each copy's type, and the
	 * unaliased WebApplication is the copy itself. Layout, tab layout and page components then
	 * lead to the copy's forms. Rows are kept only for copies that are not deleted, whose
	 * environment type is matched against the STAGE and DEVELOPMENT values, and whose base is
	 * productionAppId.
	 */
	public static Map<Long,JSONObject> getDevelopmentAppsFieldVsModelDetails(Long productionAppId,String formLinkName,String subformName,String fieldLinkName) throws Exception {
		SelectQuery formsQuery = (SelectQuery)new SelectQueryImpl(new Table("WebApplication","PROD_APP"));
		formsQuery.addJoin(new Join(new Table("WebApplication","PROD_APP"), new Table("App_Environment"), new String[]{"APPLICATION_ID"},new String[]{"BASE_APPLICATION_ID"}, 2));
		
		formsQuery.addJoin(new Join(new Table("App_Environment"), new Table("Environment"), new String[]{"ENVIRONMENT_ID"}, new String[]{"ENVIRONMENT_ID"}, 2));
		formsQuery.addJoin(new Join(new Table("App_Environment"), new Table("WebApplication"), new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 2));
		
		formsQuery.addJoin(new Join(new Table("WebApplication"), new Table("Layout"), new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
		formsQuery.addJoin(new Join(new Table("Layout"), new Table("Tab_Layout"), new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
		formsQuery.addJoin(new Join(new Table("Tab_Layout"), new Table("Page_Component"), new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
		Criteria notDeletedStatus  = ZCCriteria.get(Column.getColumn("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1);
		Criteria criteria = notDeletedStatus.and(ZCCriteria.get(Column.getColumn("PROD_APP", "APPLICATION_ID"), productionAppId,0)).and(ZCCriteria.get(Column.getColumn("Environment", "TYPE"), new Integer[] {EnvironmentUtil.EnvironmentType.STAGE.getValue(),EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue()},8));

		// With no subform name, Form_Component holds the form's own fields. With a subform name,
		// the parent form's component whose label is subformName (MAIN_FORM_COMPONENT) is followed
		// through Form_Select_Option.REF_FORM_COMPONENT_ID to the subform. The unaliased
		// Form_Component then holds the subform's fields, so the field label filter below applies
		// inside the subform.
		if(subformName == null) {
			formsQuery.addJoin(new Join(new Table("Page_Component"), new Table("Form_Component"), new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
		}else {
			formsQuery.addJoin(new Join(new Table("Page_Component"), new Table("Form_Component","MAIN_FORM_COMPONENT"), new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
			formsQuery.addJoin(new Join(new Table("MAIN_FORM_COMPONENT"), new Table("Form_Select_Option"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
			
			formsQuery.addJoin(new Join(new Table("MAIN_FORM_COMPONENT"), new Table("Form_Multi_Select"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));

			formsQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component","REF_FORM_COMPONENT"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
			
			formsQuery.addJoin(new Join(new Table("REF_FORM_COMPONENT"), new Table("Form_Component"), new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
			
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MAIN_FORM_COMPONENT","LABEL_NAME"),subformName,0));
		}
		formsQuery.addJoin(new Join(new Table("Form_Component"), new Table("Zia_Field"), new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 2));
		formsQuery.addJoin(new Join(new Table("Zia_Field"), new Table("Field_Zia_Model"), new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formsQuery.addJoin(new Join(new Table("Zia_Field"), new Table("Zia_Field_Model"), new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		// Two selected columns share the name MODEL_ID: the first is the old-style link and the
		// second the new-style link.
		formsQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		formsQuery.addSelectColumn(Column.getColumn("Field_Zia_Model", "MODEL_ID")); // old_model
		formsQuery.addSelectColumn(Column.getColumn("Zia_Field_Model", "MODEL_ID")); // new_model
		
		// Narrows the result to the form with this link name, the field with this label, and
		// Zia_Field rows of TYPE 1.
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Page_Component", "COMPONENT_NAME"), formLinkName,0)).and(ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), fieldLinkName, 0)).and(ZCCriteria.get(Column.getColumn("Zia_Field", "TYPE"), 1, 0));
		formsQuery.setCriteria(criteria);
		Map<Long,JSONObject> fieldVsModelDetails = new HashMap<>();
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(formsQuery)){
			while (zcDataSet.next()) {
				JSONObject modelDetails = new JSONObject();
				// Reads the old-style model by name. When that is null, it falls back to position
				// 3, the Zia_Field_Model column, because both columns are called MODEL_ID.
				Long oldModelId = (Long) zcDataSet.getValue("MODEL_ID");
				if(oldModelId != null) {
					modelDetails.put("isOldModel", true);
					modelDetails.put("modelId", oldModelId);
				}else {
					modelDetails.put("isOldModel", false);
					modelDetails.put("modelId", (Long) zcDataSet.getValue(3));
				}
				// Results are keyed by the copy's component id, so a second row for the same field
				// replaces the first.
				fieldVsModelDetails.put((Long) zcDataSet.getValue("FORM_COMPONENT_ID"), modelDetails);
			}
		}
		return fieldVsModelDetails;
	}
	
	/**
	 * An old-style field loses its Field_Zia_Model link, has its old model scheduled for deletion
	 * and is rebuilt on the new model. A new-style field just has its link repointed, and its
	 * previous model is deleted right away.
	 */
	public static void migrateAndMapNewModelToField(Long newModelId,Long formComponentID,Long modelId,boolean isOldModel) throws Exception {		
		if(isOldModel) {
			ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(Column.getColumn("Field_Zia_Model", "FORM_COMPONENT_ID"), formComponentID,0));
			ZiaPredictionManager.scheduleModelDeletion(modelId);
			migrateOldPredictionFieldToNewModel(formComponentID, newModelId);
		}else {
			updateZiaFieldModel(formComponentID, newModelId);
			AccountModelManager.deleteModel(modelId);
		}
	}
	
	/**
	 * When stageModelId is set, modelId is replaced by a newly created production model, and that
	 * link row is only staged in the caller's dataObject.
	 */
	public static void handleADLMPublishModelMigration(DataObject dataObject,Long formComponentId,Long modelId,Long stageModelId,ZCForm form,FormBean formBean) throws Exception {		
		if(stageModelId != null) {
			modelId = createNewProductionModelFromModel(stageModelId,form,formBean);
			addZiaFieldModel(dataObject,formComponentId,modelId);
		}
		String formName,subformName=null;
		formName = null;
		// For an inline subform, the query has to go through the parent form's page component. So
		// the parent form's link name and the parent field's label are passed as formName and
		// subformName.
		if(form.isInlineSubForm()) {
			ZCFormField parentField =  form.getParentFieldForInlineSubForm();
			formName = parentField.getForm().getLinkName();
			subformName = parentField.getLabelName();
		}else {
			formName = form.getLinkName();
		}
		Map<Long,JSONObject> devFieldsVsModels = getDevelopmentAppsFieldVsModelDetails(form.getApplicationMetaId(),formName, subformName, form.getFormField(formComponentId).getLabelName());
		for(Long devFieldId:devFieldsVsModels.keySet()) {
			JSONObject modelDetails = devFieldsVsModels.get(devFieldId);
			// Skips copies already linked new-style to this exact model. For example, with modelId
			// 55, {isOldModel:false, modelId:55} is skipped, while {isOldModel:true, modelId:55}
			// is still migrated. optLong yields 0 when modelId is absent.
			if(!modelDetails.optBoolean("isOldModel") && Long.valueOf(modelDetails.optLong("modelId")).equals(modelId)) {
				continue;
			}
			migrateAndMapNewModelToField(modelId, devFieldId, modelDetails.optLong("modelId"), modelDetails.optBoolean("isOldModel"));
		}
	}
}
