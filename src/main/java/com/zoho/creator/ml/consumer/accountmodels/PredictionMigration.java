/*
 * Holds helpers for moving an old prediction model. They load the old model and form field
 * metadata, classify fields by component and select type, check whether the app is in production,
 * and move trained ML models through an export/import round trip. migrateMLModels exports the
 * listed models to a dump in storage and then imports that dump, both under the same model-derived
 * path. Field typing reads from a data object preloaded by getFormComponentDataObject, while
 * isUsersField and isLookupField each run their own query per id.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.connection.MLConnector;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;

public final class PredictionMigration {
	private static final Logger LOGGER = Logger.getLogger(PredictionMigration.class.getName());
	
	/**
	 * Feature id checked by migrateMLModels and inserted as a usage-mode row by
	 * addPredictionISCProperty.
	 */
	public static final int PREDICTION_ISC_SIGN_AUTH = 628;
	
	/* Misc methods to get RDS Objects */
	
	public static DataObject getOldPredictionDataObject(Long ziaModelID) throws Exception {
	    // Loads the Zia_Models row with its prediction-model and Field_Zia_Model rows, dependent
	    // fields, active version and failure tracker. It also loads only the version row whose id
	    // matches the active version, and the hosting form component with its Form_Select and
	    // Form_Picklist_Value rows.
	    SelectQuery query = new SelectQueryImpl(new Table("Zia_Models"));
	    query.addSelectColumn(new Column(null, "*"));
	    query.setCriteria(ZCCriteria.get(new Column("Zia_Models", "ZIA_MODEL_ID"), ziaModelID, 0));
	    query.addJoin(new Join("Zia_Models","Zia_Prediction_Models", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_PREDICTION_MODEL_ID"}, 2));
	    query.addJoin(new Join("Zia_Models","Field_Zia_Model", new String[] {"ZIA_MODEL_ID"}, new String[] {"MODEL_ID"}, 2));
	    query.addJoin(new Join("Zia_Prediction_Models","Zia_Prediction_Dependent_Fields", new String[] {"ZIA_PREDICTION_MODEL_ID"}, new String[] {"ZIA_PREDICTION_MODEL_ID"}, 1));
	    query.addJoin(new Join("Zia_Prediction_Models","Zia_Prediction_Model_Active_Version", new String[] {"ZIA_PREDICTION_MODEL_ID"}, new String[] {"ZIA_PREDICTION_MODEL_ID"}, 1));
	    query.addJoin(new Join("Zia_Prediction_Models","Zia_Prediction_Model_Failure_Tracker", new String[] {"ZIA_PREDICTION_MODEL_ID"}, new String[] {"ZIA_PREDICTION_MODEL_ID"}, 1));
	    query.addJoin(new Join("Zia_Prediction_Model_Active_Version","Zia_Prediction_Model_Versions", new String[] {"ZIA_PREDICTION_MODEL_VERSION_ID"}, new String[] {"ZIA_PREDICTION_MODEL_VERSION_ID"}, 1));
	    query.addJoin(new Join("Field_Zia_Model","Form_Component", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
	    query.addJoin(new Join("Form_Component","Form_Select", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
	    query.addJoin(new Join("Form_Component","Form_Picklist_Value", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));

	    DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
	    return dataObject;
	}
	
	
	/**
	 * Selects the Form_Component rows for the listed ids with their Form_Select and
	 * Form_Number_Field rows, which are the tables that getFieldType, isLookupField and
	 * isUsersField read from the result.
	 */
	public static DataObject getFormComponentDataObject(List<Long> formComponents) throws Exception {
	    SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
	    query.addSelectColumn(new Column(null, "*"));
	    query.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponents.toArray(), 8));
	    query.addJoin(new Join("Form_Component","Form_Select", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
	    query.addJoin(new Join("Form_Component","Form_Number_Field", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
	    
	    DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
	    return dataObject;
	}
	
	/**
	 * Delegates the migration to the application bean returned by AppCreatorUtil.
	 */
	public static void migrateOldPrediction(Long ziaModelID) throws Exception {
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
		zohoBean.migrateOldPrediction(ziaModelID);
	}
	
	/**
	 * Removes every character outside the bracketed class, keeping letters, digits, space and the
	 * listed punctuation; for example, "Sales #1 (Q)" becomes "Sales 1 Q".
	 */
	public static String sanitizeModelName(String modelName) {
        return modelName.replaceAll("[^a-zA-Z0-9|\\-|_| |*|@|!|.|:|||~|&]", "");
	}
	
	/**
	 * The dump path is the prediction parent path for the model followed by model-dump.zip. Export
	 * writes to it and import reads from it.
	 */
	private static String getStratusModelDumpPath(String ziaModelID) {
		return  ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.PREDICTION, ziaModelID) + "model-dump.zip";
	}
	
	/**
	 * Does nothing for an empty list or when the PREDICTION_ISC_SIGN_AUTH feature is enabled.
	 * Otherwise export must finish first, because import downloads the dump that export uploaded.
	 */
	public static void migrateMLModels(Long ziaModelID, JSONArray mlModelsList) throws Exception {
		if(mlModelsList.length() > 0) {
			if(!FeatureUtil.isFeatureEnabled(PREDICTION_ISC_SIGN_AUTH)) {
				exportOldPredictionModels(ziaModelID, mlModelsList);
				importOldPrediction(ziaModelID);
			} 
		}
	}
	
	/**
	 * Sends a GET with the connection's authorization, isPublic=false and the model ids as a JSON
	 * array string. A 200 response body is streamed straight into storage, and any other status
	 * throws with the code. try-with-resources closes the response and its content stream.
	 */
	private static void exportOldPredictionModels(Long ziaModelID, JSONArray mlModelsList) throws Exception {
		MLConnection<HttpGet> connection = MLConnector.getGetMethod(MLUtils.MLResources.MLModule.ML_IMPORT_EXPORT);
		connection.populateZLabsAuthorization();
		connection.addParameter("isPublic", Boolean.FALSE.toString());
		connection.addParameter("modelId", mlModelsList.toString());
		
		try (CloseableHttpResponse httpResp = connection.execute()) {
      
			int statusCode = httpResp.getStatusLine().getStatusCode();
			
			if (statusCode == 200) {
				try (InputStream inputStream = httpResp.getEntity().getContent()) {
					ZiaModelUtils.uploadStratusObject(getStratusModelDumpPath(ziaModelID.toString()), inputStream); 
					LOGGER.log(Level.SEVERE, "ML MODEL EXPORT SUCCESSFULLY {0}", mlModelsList.toString());
				} catch (Exception e) {
					throw e;
				}
			} else {
				throw new Exception("ERROR WHILE EXPORT MODEL AND STATUS CODE " + statusCode);
			}
		}
	}
	
	/**
	 * Downloads the dump and sends it in a PUT as the form body part dump, with file name
	 * model-dump.zip. On 200 the stored dump is deleted; on any other status the method throws and
	 * the dump stays in storage.
	 */
	private static void importOldPrediction(Long ziaModelID) throws Exception {
		ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.ML_IMPORT_EXPORT, MLConnection.HttpMethod.PUT);
		String dumpFilePath = getStratusModelDumpPath(ziaModelID.toString());
		try (InputStream dumpInputStream = ZiaModelUtils.downloadStratusObject(dumpFilePath)) {
			ziaConnection.addFormBody("dump", dumpInputStream, FilenameUtils.getName(dumpFilePath));
			int status_code = ziaConnection.sendRequest();
			if (status_code == 200) {
				
				ZiaModelUtils.deleteStratusObject(dumpFilePath);

				LOGGER.log(Level.SEVERE, "ML IMPORT EXPORT SUCCESSFULLY {0}", ziaModelID.toString());
			} else {
				throw new Exception("ERROR WHILE IMPORT MODEL AND STATUS CODE " + status_code);
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Returns true at the first id that is a users or lookup field, and false for an empty list.
	 * Each id can cost two queries, because each check loads its own data object.
	 */
	public static boolean isContainsUsersLookupFields(List<Long> formComponents) throws Exception {
		for (Long formComponent : formComponents) {
			if(isUsersField(formComponent) || isLookupField(formComponent)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks only BASE_FIELD_ID of the first Zia_Prediction_Models row, so the data object must
	 * come from getOldPredictionDataObject.
	 */
	public static boolean isBaseFieldContainsUsersLookupFields(DataObject oldPredictionDataObject) throws Exception {
		Row oldZiaPredictionModelsRow = oldPredictionDataObject.getFirstRow("Zia_Prediction_Models");
		Long baseFieldID = (Long) oldZiaPredictionModelsRow.get("BASE_FIELD_ID");
		if(isUsersField(baseFieldID) || isLookupField(baseFieldID)) {
			return true;
		}
		return false;
	}
	
	/**
	 * APPLICATION_ID is read from the Zia_Models row, and any app that is not production returns
	 * true.
	 */
	public static boolean isDevORStageApp(DataObject oldPredictionDataObject) throws Exception {
		Row oldZiaPredictionModelsRow = oldPredictionDataObject.getFirstRow("Zia_Models");
		Long appID = (Long) oldZiaPredictionModelsRow.get("APPLICATION_ID");
		return !EnvironmentUtil.isProductionApp(appID);
	}
		
	/**
	 * Returns ZC_ACCOUNT_ID from the first row the query yields; the data set is closed when the
	 * block exits.
	 */
	public static Long getAccountId() throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
	    selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
	    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			zcDataSet.next();
		    return (Long) zcDataSet.getValue(1);
		}
	}
	
	/**
	 * Builds an unsaved Zia_Prediction_Field row from the component's display name and the type
	 * chosen by getFieldType. formComponentsDO must contain the Form_Component row for
	 * formComponentID and any Form_Select or Form_Number_Field rows, as getFormComponentDataObject
	 * loads them.
	 */
	public static Row getPredictionFieldRow(Object ziaModelID, DataObject formComponentsDO, Long formComponentID) throws Exception {
		Row fieldComponentRow = getFormComponentRow(formComponentsDO, formComponentID);
		Row predictioFieldRow = new Row("Zia_Prediction_Field");
		predictioFieldRow.set("ZIA_PREDICTION_MODEL_ID", ziaModelID);
		predictioFieldRow.set("FIELD_NAME", fieldComponentRow.getString("DISPLAY_NAME"));
		predictioFieldRow.set("FIELD_TYPE", getFieldType(formComponentsDO, formComponentID, fieldComponentRow).getDataType());
		return predictioFieldRow;
	}

	public static Row getFormComponentRow(DataObject formComponentsDO, Long formComponentID) throws Exception {
		return formComponentsDO.getRow("Form_Component", ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentID, 0));
	}
	
	/**
	 * A Form_Select row with SELECT_TYPE 4 gives TEXT before COMPONENT_TYPE is consulted. Type 5
	 * is NUMBER unless a Form_Number_Field row has DISPLAY_TYPE DECIMAL, so type 5 with no number
	 * row gives NUMBER. Types not listed return null.
	 */
	private static ZiaModelUtils.MLDataType getFieldType(DataObject formComponentsDO, Long formComponentID, Row fieldComponentRow) throws Exception {
		int componentTypeVal = (int) fieldComponentRow.get("COMPONENT_TYPE");
		Row formSelectRow = formComponentsDO.getRow("Form_Select", ZCCriteria.get(new Column("Form_Select", "FORM_COMPONENT_ID"), formComponentID, 0));
		if(formSelectRow != null && ((int) formSelectRow.get("SELECT_TYPE") == 4)) {
			return ZiaModelUtils.MLDataType.TEXT;
		}
		
		switch (componentTypeVal) {
			case 1:
			case 12:
			case 29:
			case 30: // Users 
				return ZiaModelUtils.MLDataType.TEXT;
			case 5:
				Row componentNumberFieldRow = formComponentsDO.getRow("Form_Number_Field", ZCCriteria.get(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), formComponentID, 0));
				if(componentNumberFieldRow == null || !((String) componentNumberFieldRow.get("DISPLAY_TYPE")).equals("DECIMAL")) {
					return ZiaModelUtils.MLDataType.NUMBER;
				}
				// decimal number fields fall through
			case 6:
			case 7:
			case 19:
				return ZiaModelUtils.MLDataType.DECIMAL;
			case 10:
				return ZiaModelUtils.MLDataType.DATE;
			case 22:
				return ZiaModelUtils.MLDataType.DATE_TIME;
		}
		return null;
	}
	
	/**
	 * Loads just this component and applies the same SELECT_TYPE 4 test that getFieldType uses for
	 * TEXT.
	 */
	private static boolean isLookupField(Long formComponentID) throws Exception {
		ArrayList<Long> formComponents = new ArrayList<Long>(Collections.singletonList(formComponentID));
		DataObject formComponentsDO = getFormComponentDataObject(formComponents);
		Row formSelectRow = formComponentsDO.getRow("Form_Select", ZCCriteria.get(new Column("Form_Select", "FORM_COMPONENT_ID"), formComponentID, 0));
		if(formSelectRow != null && ((int) formSelectRow.get("SELECT_TYPE") == 4)) {
			return true;
		}
		return false;
	}
	
	/**
	 * True only for COMPONENT_TYPE 30, the value the switch in getFieldType labels Users.
	 */
	private static boolean isUsersField(Long formComponentID) throws Exception {
		ArrayList<Long> formComponents = new ArrayList<Long>(Collections.singletonList(formComponentID));
		DataObject formComponentsDO = getFormComponentDataObject(formComponents);
		Row fieldComponentRow = getFormComponentRow(formComponentsDO, formComponentID);
		int componentTypeVal = (int) fieldComponentRow.get("COMPONENT_TYPE");
		if(componentTypeVal == 30) {
			return true;
		}
		return false;
	}
	
	/**
	 * Inserts a ZC_Feature_UsageMode row for PREDICTION_ISC_SIGN_AUTH with USAGE_MODE 1 only when
	 * none exists, so repeated calls add at most one row. The account id comes from the ZC_Account
	 * row, and an empty account table throws.
	 */
	public static void addPredictionISCProperty() throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
	    selectQuery.addSelectColumn(new Column(null, "*"));
	    selectQuery.setCriteria(ZCCriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), PREDICTION_ISC_SIGN_AUTH, 0));
	    DataObject fetureUsageDO = AppCreatorUtil.getPersistence().get(selectQuery);
	    if(!fetureUsageDO.containsTable("ZC_Feature_UsageMode")){
	        SelectQuery accountQuery = new SelectQueryImpl(new Table("ZC_Account"));
	        accountQuery.addSelectColumn(new Column(null, "*"));
	        DataObject zcAccountObj = DataAccess.get(accountQuery);
	        Row accountRow = zcAccountObj.getRow("ZC_Account");
	        if(accountRow == null){
	            throw new DataAccessException("ZC_ACCOUNT TABLE ROW IS EMPTY");
	        }
	        Long accountid = (Long)accountRow.get("ZC_ACCOUNT_ID");
	        
	        new WritableDataObject();
	        Row featureRow = new Row("ZC_Feature_UsageMode");
	        featureRow.set("ZC_ACCOUNT_ID",accountid);
	        featureRow.set("FEATURE_ID",PREDICTION_ISC_SIGN_AUTH);
	        featureRow.set("USAGE_MODE",1);
	        
	        // The fetched data object holds no rows of this table here, so adding to it and
	        // persisting inserts just the new row.
	        fetureUsageDO.addRow(featureRow);
	        AppCreatorUtil.getPersistence().add(fetureUsageDO);
	    }
	}
}
