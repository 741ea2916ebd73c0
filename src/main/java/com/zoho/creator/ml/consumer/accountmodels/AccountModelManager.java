/*
 * Manages account-level AI models stored in the Zia_Model table and its related tables. The
 * lookups read a single column with a select query. createModel writes a Zia_Model row and one
 * child row for an object detection, prediction or custom OCR model in a single add. Rename,
 * publish, delete, scheduling and version deletion find the concrete model through getAIModel and
 * delegate to it, turning failures into UNSUPPORTED_OPERATION REST errors. Version activation and
 * the model's modified time go through AccountModelPersistence, while training failures and state
 * and status changes are written here directly.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.creator.ml.consumer.predictionnew.CSVPredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.DraftPredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.FormPredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountModelManager {
    private static final Logger LOGGER = Logger.getLogger(AccountModelManager.class.getName());
    
    /**
     * Returns the ID of the Zia_Model row filtered on both the given link name and the PUBLISHED
     * status, or null when the query yields no row; only the first row read is used.
     */
    public static Long getPublishedModelID(String modelLinkName) throws Exception {
        Long ziaModelID = null;
        SelectQuery modelQuery = new SelectQueryImpl(new Table("Zia_Model"));
    	modelQuery.addSelectColumn(new Column("Zia_Model", "ZIA_MODEL_ID"));
        
        Criteria cri = ZCCriteria.get(new Column("Zia_Model", "LINK_NAME"), modelLinkName, 0);
        cri = cri.and(ZCCriteria.get(new Column("Zia_Model", "PUBLISH_STATUS"), ZiaModelUtils.ZiaPublishStatus.PUBLISHED.getStatus(),
        		0));
        modelQuery.setCriteria(cri);
        // Try-with-resources closes the dataset on every exit, including the early return of null
        // when nothing is found.
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelQuery))
        {
        	if(!zcDataSet.next()){
        		return ziaModelID;
        	}
        	ziaModelID = (Long) zcDataSet.getValue("ZIA_MODEL_ID");
        }
        catch (Exception e) {
			throw e;
		}
    	return ziaModelID;
    }

    /**
     * Looks up LINK_NAME for a model ID and returns null when no row is read.
     */
    public static String getModelLinkName(Long ziaModelID) throws Exception {
    	String ziaModelLinkName = null;
    	SelectQuery modelQuery = new SelectQueryImpl(new Table("Zia_Model"));
    	modelQuery.addSelectColumn(new Column("Zia_Model", "LINK_NAME"));
    	modelQuery.setCriteria(ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
    	try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelQuery))
        {
        	if(!zcDataSet.next()){
        		return ziaModelLinkName;
        	}
        	ziaModelLinkName = (String) zcDataSet.getValue("LINK_NAME");
        }
    	catch (Exception e) {
			throw e;
		}
    	return ziaModelLinkName;
    }

    /**
     * Looks up DISPLAY_NAME for a model ID and returns null when no row is read.
     */
    public static String getModelDisplayName(Long ziaModelID) throws Exception {
    	String ziaModelDisplayName = null;
    	SelectQuery modelQuery = new SelectQueryImpl(new Table("Zia_Model"));
    	modelQuery.addSelectColumn(new Column("Zia_Model", "DISPLAY_NAME"));
    	modelQuery.setCriteria(ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
    	try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelQuery))
        {
        	if(!zcDataSet.next()){
        		return ziaModelDisplayName;
        	}
        	ziaModelDisplayName = (String) zcDataSet.getValue("DISPLAY_NAME");
        }
    	catch (Exception e) {
			throw e;
		}
    	return ziaModelDisplayName;
    }

    /**
     * Counts ZIA_MODEL_ID values in the Zia_Models table, a different table name from the
     * Zia_Model used by the rest of this class, and reports true when the count is above zero.
     */
    public static Boolean isOldPreditionAllowed() throws Exception {
    	int count = 0;
    	SelectQuery query = new SelectQueryImpl(new Table("Zia_Models"));
    	query.addSelectColumn(new Column("Zia_Models", "ZIA_MODEL_ID").count());
    	try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query))
        {
    		if(zcDataSet.next())
    		{
    			// The count is read by column position 1 and cast to Integer; a missing row or a
    			// null value leaves count at 0, giving false.
    			if(Objects.nonNull(zcDataSet.getValue(1)))
    				count = (Integer)zcDataSet.getValue(1);
    		}
        }
    	catch (Exception e) {
			throw e;
		}
    	return count > 0;
    }

    static AccountModel getAccountModel(Long ziaModelID) throws Exception {
        return AccountModel.getInstance(ziaModelID);
    }

    public static AccountModelVersion getAccountModelVersion(Long ziaModelVersionID) throws Exception {
        return AccountModelVersion.getInstance(ziaModelVersionID); 
    }

    /**
     * Resolves the concrete model object from the group returned by ZiaModelUtils.getModelType;
     * returns null when that group is null or is not one of the three handled cases.
     */
    public static AIModel getAIModel(Long ziaModelID) throws Exception {
        AIModel aiModel = null;

        ZiaModelUtils.ZiaModelGroup ziaModelType = ZiaModelUtils.getModelType(ziaModelID);
        if(Objects.nonNull(ziaModelType)){
        	switch (ziaModelType) {
				case OBJECTDETECTION:
					aiModel = ODModelManager.getODModel(ziaModelID);
					break;
				case PREDICTION:
					PredictionModel predictionModel = PredictionModelManager.getPredictionModel(ziaModelID);
					if(predictionModel instanceof FormPredictionModel){
						aiModel = (FormPredictionModel)predictionModel;
					}
					else if(predictionModel instanceof CSVPredictionModel){
						aiModel = (CSVPredictionModel)predictionModel;
					}
					else{
						aiModel = (DraftPredictionModel)predictionModel;
					}
					break;
				case CUSTOMOCR:
					aiModel = OCRModelManager.getOCRModel(ziaModelID);
					break;
				default:
					break;
        	}
        }
        return aiModel;
    }
    
    /**
     * Creates a private model in INITIALIZING state, recorded as created and modified by the
     * current login user under the current account, and returns its ID. It rejects a name that
     * already exists with custom code 910, and a CUSTOMOCR request without a category with code
     * 912. For any other group nothing is written and 0 is returned.
     */
    public static Long createModel(String modelName, ZiaModelUtils.ZiaModelGroup ziaModelGroup, String modelCategory) throws ICRESTException, Exception {
        if (ZiaModelUtils.checkIfExist(modelName)) {
        	throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
        								.setCustomErrorCode("910").setCustomErrorMessage("Model name already exists. Please use a different name.");
        }
        if(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR.equals(ziaModelGroup) && Objects.isNull(modelCategory)){
        	throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
							.setCustomErrorCode("912").setCustomErrorMessage("Invalid model type value.");
        }
        Long ziaModelID = 0l;
        // ziaModelGroup must be non-null here, because equals is called on it; the CUSTOMOCR check
        // above tolerates null only because it calls equals on the constant.
        if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION) || ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.PREDICTION) || ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR)){
           Long currentTime = System.currentTimeMillis();
           Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
           Long zcAccountID = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();

           // Both timestamps share one currentTimeMillis reading, so a new model starts with equal
           // created and modified times.
           DataObject dataObject = new WritableDataObject();
           Row accountModelRow = new Row("Zia_Model");
           accountModelRow.set("ZC_ACCOUNT_ID", zcAccountID);
           accountModelRow.set("DISPLAY_NAME", modelName);
           // The link name is generated by ZiaModelUtils from the display name, not passed in by
           // the caller.
           accountModelRow.set("LINK_NAME", ZiaModelUtils.generateAccountModelLinkName(modelName));
           accountModelRow.set("MODEL_STATE", ZiaModelUtils.ZiaModelStatus.INITIALIZING.getStatus());
           accountModelRow.set("PUBLISH_STATUS", ZiaModelUtils.ZiaPublishStatus.PRIVATE.getStatus());
           accountModelRow.set("CREATED_DATETIME", currentTime);
           accountModelRow.set("MODIFIED_DATETIME", currentTime);
           accountModelRow.set("CREATED_BY", loginUserID);
           accountModelRow.set("MODIFIED_BY", loginUserID); 
           dataObject.addRow(accountModelRow);

           if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION)){
           	Row odModelRow = new Row("Zia_OD_Model");
           	// The child row copies ZIA_MODEL_ID from the parent row before anything is persisted.
           	// Both rows sit in the same DataObject and are written by the single add below.
           	odModelRow.set("ZIA_OD_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
           	dataObject.addRow(odModelRow);
           }
           else if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.PREDICTION)){
           	Row predictionModelRow = new Row("Zia_Prediction_Model");
           	predictionModelRow.set("ZIA_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
           	predictionModelRow.set("ALGORITHM", null);
           	dataObject.addRow(predictionModelRow);
           }
           else if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR)){
        	Objects.requireNonNull(modelCategory, "Must be define model category for OCR Model");
           	Row ocrModelRow = new Row("Zia_OCR_Model");
           	ocrModelRow.set("ZIA_OCR_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
           	ocrModelRow.set("FILE_CATEGORY", modelCategory);
           	dataObject.addRow(ocrModelRow);
           }
           ZohoCreatorUtil.getPersistence().add(dataObject);
           // The ID is read from the parent row after the add, so the returned value is the one
           // the persistence layer has set on that row.
           ziaModelID = (Long) accountModelRow.get("ZIA_MODEL_ID");
           LOGGER.log(Level.INFO, "[ML-INFO] ::: NEW ACCOUNT MODEL CREATED WITH {0} and ZIAMODELGROUP {1}", new Object[] { ziaModelID.toString() , ziaModelGroup.toString() });
        }
        return ziaModelID;
    }

    /**
     * Delegates to the concrete model found by getAIModel. An ICRESTException passes through
     * unchanged; any other exception, including one from a null lookup result, becomes
     * UNSUPPORTED_OPERATION carrying the caught message.
     */
    public static Boolean renameModelName(Long ziaModelID, String modelName, String newModelLinkName) throws ICRESTException, Exception {
        try {
            return getAIModel(ziaModelID).renameModel(modelName, newModelLinkName);
        } catch (ICRESTException e) {
            throw e;
        } catch (Exception e) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * Uses the same delegation and error mapping as renameModelName, here publishing through the
     * concrete model.
     */
    public static Boolean publishModel(Long ziaModelID) throws ICRESTException, Exception {
        try {
            return getAIModel(ziaModelID).publishModel();
        } catch (ICRESTException e) {
            throw e;
        } catch (Exception e) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * Uses the same delegation and error mapping as renameModelName, letting the concrete model
     * perform its own deletion.
     */
    public static Boolean deleteModel(Long ziaModelID) throws ICRESTException, Exception {
        try {
            return getAIModel(ziaModelID).deleteModel();
        } catch (ICRESTException e) {
            throw e;
        } catch (Exception e) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * Uses the same delegation and error mapping as renameModelName, asking the concrete model to
     * schedule its training.
     */
    public static Boolean createScheduleForModelTrain(Long ziaModelID) throws ICRESTException, Exception {
        try {
        	return getAIModel(ziaModelID).createScheduleForModelTrain();
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                           .setCustomErrorMessage(e.getMessage());
		}
    }

    /**
     * Finds the owning model through the version record, then lets that model delete the version.
     * Unlike the methods above, every exception here is rewrapped as UNSUPPORTED_OPERATION with
     * the caught message, including an ICRESTException.
     */
    public static Boolean deleteModelVersion(Long ziaModelVersionID) throws Exception {
    	Boolean result = Boolean.FALSE;
    	try {
			Long ziaModelID = getAccountModelVersion(ziaModelVersionID).getZiaModelID();
			AIModel aiModel = getAIModel(ziaModelID);
			result = aiModel.deleteModelVersion(ziaModelVersionID);
		} 
    	catch (Exception e) {
    		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
            		.setCustomErrorMessage(e.getMessage());
		}
    	return result;
    }

    /**
     * Builds, but does not persist, a Zia_Model_Version row; the caller must add it.
     * VERSION_NUMBER comes from ZiaModelUtils.getNewVersionNumber for this model, narrowed to int,
     * and both timestamps share one currentTimeMillis reading.
     */
    public static Row getNewModelVersionRow(Long ziaModelID, String mlModelID, ZiaModelUtils.ZiaVersionStatus versionStatus) throws Exception {
    	Row modelVersionRow = new Row("Zia_Model_Version");
        Long currentTime = System.currentTimeMillis();
        modelVersionRow.set("ZIA_MODEL_ID", ziaModelID);
        modelVersionRow.set("VERSION_NUMBER", ZiaModelUtils.getNewVersionNumber(ziaModelID).intValue());
        modelVersionRow.set("ML_MODEL_ID", mlModelID);
        modelVersionRow.set("STATUS", versionStatus.getStatus());
        modelVersionRow.set("CREATED_DATETIME", currentTime);
        modelVersionRow.set("MODIFIED_DATETIME", currentTime);
        return modelVersionRow;
    }
    
    /**
     * Inserts one training-failure row with the given error code. It returns the ZIA_MODEL_ID read
     * back from that row after the add, which is the model ID that was set on it.
     */
    public static Long addModelFailure(Long ziaModelID, int errorType) throws Exception {
    	Long result = 0l;
    	DataObject dataObject = new WritableDataObject();
        Row failureRow = new Row("Zia_Model_Training_Failure");
        failureRow.set("ZIA_MODEL_ID", ziaModelID);
        failureRow.set("ERROR_CODE", errorType);
        dataObject.addRow(failureRow);
        ZohoCreatorUtil.getPersistence().add(dataObject);
        result = (Long) failureRow.get("ZIA_MODEL_ID");
        return result;
    }
  
    /**
     * Deletes every training-failure row for the model and returns true when at least one was
     * removed; the log line is written even when nothing matched.
     */
    public static Boolean deleteModelFailure(Long ziaModelID) throws Exception {
    	Boolean result = Boolean.FALSE;
    	DeleteQuery query = new DeleteQueryImpl("Zia_Model_Training_Failure");
        query.setCriteria(ZCCriteria.get(new Column("Zia_Model_Training_Failure", "ZIA_MODEL_ID"), ziaModelID, 0));
        result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
        LOGGER.log(Level.INFO, "[ML-INFO] ::: ZIA MODEL DELETE TRAINIGN FAILURE MESSAGES FOR ZIAMODEL {0} ", new Object[] { ziaModelID.toString() });
        return result;
    }

    /**
     * Sets MODEL_STATE on the Zia_Model row for this ID; the count of affected rows returned by
     * the update is ignored.
     */
    public static void updateModelState(Long ziaModelID, ZiaModelUtils.ZiaModelStatus ziaModelStatus) throws Exception {
        UpdateQuery query = new UpdateQueryImpl("Zia_Model");
        query.setCriteria(ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
        query.setUpdateColumn("MODEL_STATE", ziaModelStatus.getStatus());
        ZohoCreatorUtil.getPersistence().update(query);
        LOGGER.log(Level.INFO, "[ML-INFO] ::: ZIA MODEL STATE CHANGED FOR ZIAMODEL {0} IS SET TO {1} ::: ", new Object[] { ziaModelID.toString(), ziaModelStatus.toString() });
    }

    /**
     * Sets STATUS on a single version row by its version ID; as with the model state, the count of
     * affected rows is not used.
     */
    public static void updateModelVesrionStatus(Long ziaModelVersionID, ZiaModelUtils.ZiaVersionStatus ziaVersionStatus) throws Exception {
        UpdateQuery query = new UpdateQueryImpl("Zia_Model_Version");
        query.setCriteria(ZCCriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_VERSION_ID"), ziaModelVersionID, 0));
        query.setUpdateColumn("STATUS", ziaVersionStatus.getStatus());
        ZohoCreatorUtil.getPersistence().update(query);
        LOGGER.log(Level.INFO, "[ML-INFO] ::: ZIA MODEL VERSION STATUS UPDATED TO {0} FOR MODEL VERSION {1} ", new Object[] { ziaVersionStatus.toString(), ziaModelVersionID.toString() });
    }
    
    /**
     * When the version's status is PROCESSED, makes it the model's active version. It inserts an
     * active-version row if the model has none yet, and otherwise updates the existing one. For
     * any other status nothing is activated, yet the model's modified time is still updated, the
     * change is logged and the given version ID is returned.
     */
    public static Long makeActiveVersion(Long ziaModelVersionID) throws Exception {
    	Long activeVersionID = 0l;
    	AccountModelVersion accountModelVersion = AccountModelVersion.getInstance(ziaModelVersionID);
        AccountModel accountModel = getAccountModel(accountModelVersion.getZiaModelID());
        if (accountModelVersion.getZiaVersionStatus().equals(ZiaModelUtils.ZiaVersionStatus.PROCESSED)) {
            if (Objects.isNull(accountModel.getActiveVersion())) {
                AccountModelPersistence.addActiveModelVersion(accountModelVersion.getZiaModelID(), ziaModelVersionID);
            } else {
            	AccountModelPersistence.changeActiveModelVersion(accountModelVersion.getZiaModelID(), ziaModelVersionID);
            }
        }
        activeVersionID = ziaModelVersionID;
        AccountModelPersistence.updateModelUpdatedTime(accountModelVersion.getZiaModelID());
        LOGGER.log(Level.INFO, "[ML-INFO] ::: CHANGED ACTIVE VERSION {0} FOR ZIAMODEL {1} ::: ", new Object[] { ziaModelVersionID.toString(), accountModelVersion.getZiaModelID().toString() });
        return activeVersionID;
    }
    
    /**
     * Returns true when a Zia_Model row exists for this ID. It checks whether the DataObject
     * returned by the persistence layer is empty instead of stepping through a dataset.
     */
    public static Boolean isNewAIModel(Long ziaModelID) throws Exception {
    	SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
		query.addSelectColumn(new Column("Zia_Model", "ZIA_MODEL_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		if(!dataObject.isEmpty()){
			return true;
		}
		return false;
    }
}
