/*
 * Copies one prediction model from the old Zia_Models and Zia_Prediction_* tables into the
 * account-model tables, then removes the old field link. getOldPredictionDataObject loads the
 * model, its dependent fields, versions, active version, failure record and hosting form component
 * in one query. oldToNewPredictionMigration reads those rows and builds every new row in a single
 * WritableDataObject, keyed to the new Zia_Model row's ZIA_MODEL_ID. While fields are copied, it
 * fills a map from form component id to sequence number, which later numbers the preprocessing
 * tags and predictor rows. All new rows are added in one call before the old Field_Zia_Model rows
 * are deleted.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.predictionnew.PredictionUtil;
import com.zoho.creator.mlengine.utils.ZiaUtils;

import java.time.ZoneId;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public final class PredictionMigration {

	/**
	 * Selects the Zia_Models row whose ZIA_MODEL_ID equals the given id, with its
	 * Zia_Prediction_Models row and the joined dependent fields, versions, active version, failure
	 * tracker, Field_Zia_Model link and linked Form_Component. Callers read each table separately
	 * from the result, and a table with no matching rows is simply absent from it.
	 */
	public static DataObject getOldPredictionDataObject(Long ziaModelID) throws Exception {
		DataObject dataObject = null;
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Models"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(new Criteria(new Column("Zia_Models", "ZIA_MODEL_ID"),ziaModelID,0));
		query.addJoin(new Join("Zia_Models","Zia_Prediction_Models", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_PREDICTION_MODEL_ID"}, 2));

		query.addJoin(new Join("Zia_Prediction_Models","Zia_Prediction_Dependent_Fields", new String[] {"ZIA_PREDICTION_MODEL_ID"}, new String[] {"ZIA_PREDICTION_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Prediction_Models","Zia_Prediction_Model_Versions", new String[] {"ZIA_PREDICTION_MODEL_ID"}, new String[] {"ZIA_PREDICTION_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Prediction_Models","Zia_Prediction_Model_Active_Version", new String[] {"ZIA_PREDICTION_MODEL_ID"}, new String[] {"ZIA_PREDICTION_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Prediction_Models","Zia_Prediction_Model_Failure_Tracker", new String[] {"ZIA_PREDICTION_MODEL_ID"}, new String[] {"ZIA_PREDICTION_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Models","Field_Zia_Model", new String[] {"ZIA_MODEL_ID"}, new String[] {"MODEL_ID"}, 1));
		query.addJoin(new Join("Field_Zia_Model","Form_Component", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
		dataObject = ZohoCreatorUtil.getPersistence().get(query);
		return dataObject;
	}
	
	/**
	 * The account id comes from the current account of MetaManagerBean. Field metadata comes from
	 * mmb.getFormField, so the ids stored in the old rows must resolve to existing fields.
	 */
	public static void oldToNewPredictionMigration(Long ziaModelID) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		DataObject newDataObject = new WritableDataObject();
		DataObject oldPredictionDataObject = getOldPredictionDataObject(ziaModelID);
		// A missing Zia_Models table means no model matched ziaModelID, so the method throws
		// before anything is written.
		if(!oldPredictionDataObject.containsTable("Zia_Models")) {
			throw new Exception("Model not available to migrate");
		}
		Row oldZiaModelsRow = oldPredictionDataObject.getFirstRow("Zia_Models");
		Row oldZiaPredictionModelsRow = oldPredictionDataObject.getFirstRow("Zia_Prediction_Models");
		SortColumn sortCol = new SortColumn("Zia_Prediction_Dependent_Fields", "FEATURE_SEQUENCE_ID", true);
		// Sorting before taking the iterator makes the predictor loop visit fields in
		// FEATURE_SEQUENCE_ID order, which sets their 1..n numbers in ziaFieldsOrder. For example,
		// sequence ids 3 and 1 on fields 700 and 800 give 800 -> 1 and 700 -> 2.
		oldPredictionDataObject.sortRows("Zia_Prediction_Dependent_Fields", new SortColumn[] {sortCol});
		Iterator<?> oldZiaPredictionDependentFieldRows = oldPredictionDataObject.getRows("Zia_Prediction_Dependent_Fields");
		Row formComponetRow = oldPredictionDataObject.getFirstRow("Form_Component");
		// Versions, active version and failure tracker are optional: an absent table becomes an
		// empty iterator or null, so the later loops and checks skip it.
		Iterator<?> oldZiaPredictionModelVersionRows = oldPredictionDataObject.containsTable("Zia_Prediction_Model_Versions") ? oldPredictionDataObject.getRows("Zia_Prediction_Model_Versions") : Collections.emptyIterator() ;
		Row oldZiaPredictionModelActiveVersionRow = oldPredictionDataObject.containsTable("Zia_Prediction_Model_Active_Version") ? oldPredictionDataObject.getFirstRow("Zia_Prediction_Model_Active_Version") : null;
		Row oldZiaPredictionModelFailureRow = oldPredictionDataObject.containsTable("Zia_Prediction_Model_Failure_Tracker") ? oldPredictionDataObject.getFirstRow("Zia_Prediction_Model_Failure_Tracker") : null;
		// form component id -> sequence number; the target field gets 0, predictors 1..n
		Map<Long,Integer> ziaFieldsOrder = new HashMap<Long,Integer>();
		Long zcAccountID = mmb.getAccount().getAccountId();
		// MODEL_STATE is ACTIVE only when the old model had an active-version row; otherwise it is
		// ERROR.
		int ziaModelVersionStatus = Objects.nonNull(oldZiaPredictionModelActiveVersionRow) ? ZiaModelUtils.ZiaModelStatus.ACTIVE.getStatus()  : ZiaModelUtils.ZiaModelStatus.ERROR.getStatus();
		//Zia model START
		Row accountModelRow = new Row("Zia_Model"); //NO I18n
		accountModelRow.set("ZC_ACCOUNT_ID", zcAccountID); //NO I18n
		accountModelRow.set("DISPLAY_NAME", formComponetRow.getString("DISPLAY_NAME")); //NO I18n
		accountModelRow.set("LINK_NAME", ZiaModelUtils.generateAccountModelLinkName(formComponetRow.getString("DISPLAY_NAME")));
		accountModelRow.set("MODEL_STATE", ziaModelVersionStatus); //NO I18n
		accountModelRow.set("PUBLISH_STATUS", ZiaModelUtils.ZiaPublishStatus.PUBLISHED.getStatus()); //NO I18n
		// Old timestamps are converted to LocalDateTime, placed in the JVM default zone and stored
		// as epoch milliseconds, so the stored value depends on the server's zone setting.
		accountModelRow.set("CREATED_DATETIME", ZiaUtils.getLocalDateTimeValue(oldZiaModelsRow.get("CREATION_TIME")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()); //NO I18n
		accountModelRow.set("MODIFIED_DATETIME", ZiaUtils.getLocalDateTimeValue(oldZiaModelsRow.get("UPDATED_TIME")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()); //NO I18n
		accountModelRow.set("CREATED_BY", (Long)formComponetRow.get("CREATED_BY")); //NO I18n
		accountModelRow.set("MODIFIED_BY", (Long)formComponetRow.get("MODIFIED_BY")); //NO I18n
		newDataObject.addRow(accountModelRow);
		//Zia Model End

		
		//Model Extension
		Row newPredictionModelRow = new Row("Zia_Prediction_Model");
		// The ZIA_MODEL_ID held by the not-yet-persisted Zia_Model row is reused as the key of the
		// extension rows and as the link of every later row. This ties all of them together when
		// the data object is added in one call.
		newPredictionModelRow.set("ZIA_PREDICTION_MODEL_ID",accountModelRow.get("ZIA_MODEL_ID"));
		newPredictionModelRow.set("ALGORITHM", oldZiaPredictionModelsRow.get("ALGORITHM"));
		newDataObject.addRow(newPredictionModelRow);
		
		Row formPredictionRow = new Row("Form_Prediction_Model");
		formPredictionRow.set("FORM_PREDICTION_MODEL_ID",accountModelRow.get("ZIA_MODEL_ID"));
		newDataObject.addRow(formPredictionRow);

		// BASE_FIELD_ID becomes the target prediction field and gets sequence number 0 in
		// ziaFieldsOrder.
		ZCFormField baseField  = (ZCFormField)mmb.getFormField((Long)oldZiaPredictionModelsRow.get("BASE_FIELD_ID"));
		Row targetFieldRow = PredictionUtil.getPredictionFieldRow(accountModelRow.get("ZIA_MODEL_ID"), baseField);
		newDataObject.addRow(targetFieldRow);
		
		Row targetFieldRefCompRow = new Row("Prediction_Field_Reference_Component");
		targetFieldRefCompRow.set("ZIA_PREDICTION_FIELD_ID", targetFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
		targetFieldRefCompRow.set("FORM_COMPONENT_ID", oldZiaPredictionModelsRow.get("BASE_FIELD_ID"));
		ziaFieldsOrder.put((Long)oldZiaPredictionModelsRow.get("BASE_FIELD_ID"), 0);
		newDataObject.addRow(targetFieldRefCompRow);
		
		Row openPredictionRow = new Row("Open_Form_Prediction");
		openPredictionRow.set("FORM_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
		openPredictionRow.set("APPLICATION_ID", oldZiaModelsRow.get("APPLICATION_ID"));
		openPredictionRow.set("FORM_ID", baseField.getForm().getFormId());
		openPredictionRow.set("TARGET_FIELD_ID", targetFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
		newDataObject.addRow(openPredictionRow);
		int count = 0;
		// Each dependent field yields a prediction field row, its reference-component row and an
		// Open_Form_Prediction_Predictors row, all keyed to the new model id.
		while(oldZiaPredictionDependentFieldRows.hasNext()) {
			Row oldZiaPredictionDependentFieldRow = (Row)oldZiaPredictionDependentFieldRows.next();
			ZCFormField dependentFormField  = (ZCFormField)mmb.getFormField((Long)oldZiaPredictionDependentFieldRow.get("DEPENDENT_FIELD_ID"));
			Row predictorFieldRow = PredictionUtil.getPredictionFieldRow(accountModelRow.get("ZIA_MODEL_ID"), dependentFormField);
			newDataObject.addRow(predictorFieldRow);
		
		  
		
			Row predictorFieldRefCompRow = new Row("Prediction_Field_Reference_Component");
			predictorFieldRefCompRow.set("ZIA_PREDICTION_FIELD_ID", predictorFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
			predictorFieldRefCompRow.set("FORM_COMPONENT_ID", oldZiaPredictionDependentFieldRow.get("DEPENDENT_FIELD_ID"));
			// count is pre-incremented, so the first predictor gets 1. A dependent field id equal
			// to the base field id would replace that field's 0.
			ziaFieldsOrder.put( (Long)oldZiaPredictionDependentFieldRow.get("DEPENDENT_FIELD_ID"), ++count);
			newDataObject.addRow(predictorFieldRefCompRow);
			Row dependentFieldRow = new Row("Open_Form_Prediction_Predictors");
			dependentFieldRow.set("FORM_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
			// This keeps the old FEATURE_SEQUENCE_ID itself, which can differ from the contiguous
			// number in ziaFieldsOrder. For example, ids 1 and 3 stay 1 and 3 here but map to 1
			// and 2 there.
			dependentFieldRow.set("PREDICTOR_FIELD_SEQ_NUMBER", oldZiaPredictionDependentFieldRow.get("FEATURE_SEQUENCE_ID"));
			dependentFieldRow.set("PREDICTOR_FIELD_ID", predictorFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
			newDataObject.addRow(dependentFieldRow);
		}
		if(Objects.nonNull(oldZiaPredictionModelsRow.get("TRAINING_CRITERIA_ID"))) {
			Row openPredictionCriRow = new Row("Open_Form_Prediction_Criteria");
			openPredictionCriRow.set("FORM_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
			openPredictionCriRow.set("CRITERIA_ID", (Long)oldZiaPredictionModelsRow.get("TRAINING_CRITERIA_ID"));
			newDataObject.addRow(openPredictionCriRow);
		}
		// Stays 0 when no active-version row was loaded; the version loop marks a version active
		// only when its id equals this value.
		Long activeVersionID=0l;
		if(Objects.nonNull(oldZiaPredictionModelActiveVersionRow)) {
			activeVersionID = (Long)oldZiaPredictionModelActiveVersionRow.get("ZIA_PREDICTION_MODEL_VERSION_ID");
		}
		// Any failure-tracker row becomes a training-failure row with the fixed ERROR_CODE 202,
		// whatever the old row held.
		if(Objects.nonNull(oldZiaPredictionModelFailureRow)) {
			Row ziaModelTrainingFailureRow = new Row("Zia_Model_Training_Failure"); //NO I18n
			ziaModelTrainingFailureRow.set("ZIA_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID")); //NO I18n
			ziaModelTrainingFailureRow.set("ERROR_CODE", 202); // NO I18n
			newDataObject.addRow(ziaModelTrainingFailureRow);
		}
		
		// Each old version becomes a PROCESSED Zia_Model_Version row and a
		// Prediction_Version_Result row, plus preprocessing rows when DATA_TAGS is set.
		// getMLModelResult runs once per version, and a failure there aborts the method before
		// anything is persisted.
		while(oldZiaPredictionModelVersionRows.hasNext()) {
			Row oldZiaPredictionModelVersionRow = (Row)oldZiaPredictionModelVersionRows.next();
			 String mlModelID = (String)oldZiaPredictionModelVersionRow.get("ML_MODEL_ID");
			Row ziaModelVersionRow = new Row("Zia_Model_Version"); //NO I18n
			ziaModelVersionRow.set("ZIA_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID")); //NO I18n
			ziaModelVersionRow.set("VERSION_NUMBER", oldZiaPredictionModelVersionRow.get("VERSION_NUMBER")); //NO I18n
			ziaModelVersionRow.set("ML_MODEL_ID", mlModelID);
			ziaModelVersionRow.set("STATUS",ZiaModelUtils.ZiaVersionStatus.PROCESSED.getStatus() );
			ziaModelVersionRow.set("CREATED_DATETIME", ZiaUtils.getLocalDateTimeValue(oldZiaPredictionModelVersionRow.get("CREATION_TIME")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()); //NO I18n
			ziaModelVersionRow.set("MODIFIED_DATETIME", ZiaUtils.getLocalDateTimeValue(oldZiaPredictionModelVersionRow.get("UPDATED_TIME")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()); //NO I18n
			newDataObject.addRow(ziaModelVersionRow);
			JSONObject mlModelResult = PredictionUtil.getMLModelResult(mlModelID);
			String dataTags = oldZiaPredictionModelVersionRow.getString("DATA_TAGS");
			// Accuracy from trainingResult is scaled and truncated to a whole percentage; for
			// example, 0.8734 * 100 = 87.34 becomes 87.
			int accuracy = (int)(mlModelResult.getJSONObject("trainingResult").getDouble("Accuracy")*100);
			Row ziaModelVersionResultRow = new Row("Prediction_Version_Result");
			ziaModelVersionResultRow.set("ZIA_MODEL_VERSION_ID", ziaModelVersionRow.get("ZIA_MODEL_VERSION_ID"));
			ziaModelVersionResultRow.set("ACCURACY", accuracy);
			ziaModelVersionResultRow.set("TRAINED_RECORDS_COUNT", oldZiaPredictionModelVersionRow.get("TRAINED_DATA_COUNT")  );
			newDataObject.addRow(ziaModelVersionResultRow);
			if(activeVersionID.equals((Long)oldZiaPredictionModelVersionRow.get("ZIA_PREDICTION_MODEL_VERSION_ID"))) {
				Row ziaModelActiveVersioRow = new Row("Zia_Model_Active_Version"); //NO I18n
				ziaModelActiveVersioRow.set("ZIA_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID")); //NO I18n
				ziaModelActiveVersioRow.set("ZIA_MODEL_VERSION_ID", ziaModelVersionRow.get("ZIA_MODEL_VERSION_ID"));//NO I18n
				newDataObject.addRow(ziaModelActiveVersioRow);
				
			}
			// DATA_TAGS is a JSON object keyed by form component id, each key holding tag value ->
			// tag id pairs, and the referenceDate key is skipped. For example,
			// {"501":{"Yes":1,"No":2}} with 501 as the base field gives two rows with sequence 0.
			// A non-numeric key makes Long.valueOf throw, and an id absent from ziaFieldsOrder
			// stores a null sequence.
			if(Objects.nonNull(dataTags)) {

				JSONObject dataTagsJson = new JSONObject(dataTags);
				Iterator<String> dataTagsItr = dataTagsJson.keys();
				while(dataTagsItr.hasNext()) {
					String fieldID = dataTagsItr.next();
					if(fieldID.equals("referenceDate")) {
						continue;
					}
					JSONObject dataTagJson = dataTagsJson.getJSONObject(fieldID);
					Iterator<String> dataTagItr  = dataTagJson.keys();
					while(dataTagItr.hasNext()) {
						String dataTagValue = dataTagItr.next();
						int dataTagID = dataTagJson.getInt(dataTagValue);
						Row predictionVersionRow = new Row("Prediction_Version_Preprocessing");
						predictionVersionRow.set("ZIA_MODEL_VERSION_ID", ziaModelVersionRow.get("ZIA_MODEL_VERSION_ID"));
						predictionVersionRow.set("FIELD_SEQUENCE_NUMBER", ziaFieldsOrder.get(Long.valueOf(fieldID)));
						predictionVersionRow.set("DATA_TAG_VALUE", dataTagValue);
						predictionVersionRow.set("DATA_TAG_ID", dataTagID);
						newDataObject.addRow(predictionVersionRow);
						
					}
				}

			}
			
		}
		
		
		// Links the new model to the hosting form component, taking the place of the
		// Field_Zia_Model link deleted below.
		Row ziaFieldModelRow = new Row("Zia_Field_Model");
		ziaFieldModelRow.set("MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
		ziaFieldModelRow.set("FORM_COMPONENT_ID", formComponetRow.get("FORM_COMPONENT_ID"));
		newDataObject.addRow(ziaFieldModelRow);
		// Adds one Prediction_Field_Predictors row per predictor and skips the target at 0.
		// HashMap key order is undefined, so rows are added in no fixed order, but each row
		// carries its own SEQUENCE_NUMBER.
		for(Long predictorFieldID : ziaFieldsOrder.keySet()) {
			int seqNo = ziaFieldsOrder.get(predictorFieldID);
			if(seqNo==0) {
				continue; 
			}
			Row ziaPredictionFieldPredictors= new Row("Prediction_Field_Predictors");
			ziaPredictionFieldPredictors.set("FORM_COMPONENT_ID", formComponetRow.get("FORM_COMPONENT_ID"));//NO I18n
			ziaPredictionFieldPredictors.set("SEQUENCE_NUMBER", ziaFieldsOrder.get(predictorFieldID));//NO I18n
			ziaPredictionFieldPredictors.set("PREDICTOR_FORM_COMPONENT_ID", predictorFieldID);//NO I18n
			newDataObject.addRow(ziaPredictionFieldPredictors);
		}
		
		// The insert runs before the delete, so if add throws, the old Field_Zia_Model rows stay
		// in place.
		ZohoCreatorUtil.getPersistence().add(newDataObject);
		
		DeleteQuery deleteQuery = new DeleteQueryImpl("Field_Zia_Model"); //NO I18n
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"),formComponetRow.get("FORM_COMPONENT_ID"), 0)); //NO I18n
		ZohoCreatorUtil.getPersistence().delete(deleteQuery);
	}
	
	

}
