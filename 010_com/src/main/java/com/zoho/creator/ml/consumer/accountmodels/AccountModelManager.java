/*
 * Static helpers for the account's Zia AI models. Lookups read single columns of Zia_Model by ID
 * or link name, and createModel writes a Zia_Model row plus one subtype row in a single
 * persistence add. Rename, publish, delete, training and version operations go to the concrete
 * AIModel that getAIModel picks by model group, while version rows and training-failure rows are
 * updated here directly. trainAIModels collects IDs from Zia_Model and Zia_Models and schedules
 * each one, sending IDs that exist in Zia_Model down the AIModel path and all others to
 * ZiaPredictionManager. The public wrappers pass ICRESTException through and turn other failures
 * into UNSUPPORTED_OPERATION errors that keep only the message.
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
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.ml.consumer.predictionnew.CSVPredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.DraftPredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.FormPredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Every member is static and no field holds per-call state, so the public constructor is never
 * needed to use the helpers.
 */
public class AccountModelManager {
    private static final java.util.logging.Logger LOGGER = Logger.getLogger(AccountModelManager.class.getName());
    public AccountModelManager() {
    }

    /**
     * Finds a model ID by link name, but only among rows whose PUBLISH_STATUS equals the published
     * status, so a private model with that link name yields null. When several rows match, only
     * the first row the data set returns is read.
     */
    public static Long getPublishedModelID(String modelLinkName) throws Exception {
        SelectQuery modelQuery = new SelectQueryImpl(new Table("Zia_Model"));
        modelQuery.addSelectColumn(new Column("Zia_Model","ZIA_MODEL_ID"));
        Criteria cri = ZCCriteria.get(new Column("Zia_Model",
                "LINK_NAME"), modelLinkName, 0);
        cri = cri.and(ZCCriteria.get(new Column("Zia_Model",
                "PUBLISH_STATUS"), ZiaModelUtils.ZiaPublishStatus.PUBLISHED.getStatus(), 0));
        modelQuery.setCriteria(cri);
        // Try-with-resources closes the data set on both return paths, and the catch only
        // rethrows, so any query failure reaches the caller unchanged.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelQuery) ){
            if (!zcDataSet.next()) {
                return null;
            }
            return (Long) zcDataSet.getValue("ZIA_MODEL_ID");
        }catch (Exception e){
            throw e;
        }
    }

    /**
     * Returns null when no Zia_Model row has the given ID; otherwise returns the LINK_NAME of the
     * first matching row.
     */
    public static String getModelLinkName(Long ziaModelID) throws Exception {
        String ziaModelLinkName = null;
        SelectQuery modelQuery =  new SelectQueryImpl(new Table("Zia_Model"));
        modelQuery.addSelectColumn(new Column("Zia_Model", "LINK_NAME"));
        modelQuery.setCriteria(ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelQuery) ){
            if (!zcDataSet.next()) {
                return ziaModelLinkName;
            }
            return (String) zcDataSet.getValue("LINK_NAME");
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Same lookup as getModelLinkName but returns DISPLAY_NAME, again null when the ID has no row.
     */
    public static String getModelDisplayName(Long ziaModelID) throws Exception {
        String ziaModelDisplayName = null;
        SelectQuery modelQuery =  new SelectQueryImpl(new Table("Zia_Model"));
        modelQuery.addSelectColumn(new Column("Zia_Model", "DISPLAY_NAME"));
        modelQuery.setCriteria(ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelQuery) ){
            if (!zcDataSet.next()) {
                return ziaModelDisplayName;
            }
            return (String) zcDataSet.getValue("DISPLAY_NAME");
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Package-private, so callers outside this package go through the AIModel or
     * AccountModelVersion accessors instead.
     */
    static AccountModel getAccountModel(Long ziaModelID) throws Exception {
        return AccountModel.getInstance(ziaModelID);
    }
    public static AccountModelVersion getAccountModelVersion(Long ziaModelVersionID) throws Exception {
        return AccountModelVersion.getInstance(ziaModelVersionID);
    }

    /**
     * Resolves the model group first and then loads the concrete model for it. The result is null
     * when getModelType returns null or a group this switch does not list, because there is no
     * default case. The wrappers below call methods on the result directly, so a null surfaces as
     * a NullPointerException, which they convert into an UNSUPPORTED_OPERATION error.
     */
    public static AIModel getAIModel(Long ziaModelID) throws Exception {
        AIModel aiModel = null;
        ZiaModelUtils.ZiaModelGroup ziaModelType = ZiaModelUtils.getModelType(ziaModelID);
        if(Objects.nonNull(ziaModelType)) {
            switch (ziaModelType) {
                case OBJECTDETECTION:
                    aiModel = ODModelManager.getODModel(ziaModelID);
                    break;
                case PREDICTION:
                    // Any PredictionModel that is neither a form model nor a CSV model falls to
                    // the Draft cast. A null result also reaches that branch, because instanceof
                    // is false for null, and the cast of null succeeds, so aiModel stays null.
                    PredictionModel predictionModel = PredictionModelManager.getPredictionModel(ziaModelID);
                    if (predictionModel instanceof FormPredictionModel) {
                        aiModel = (FormPredictionModel) predictionModel;
                    } else if (predictionModel instanceof CSVPredictionModel) {
                        aiModel = (CSVPredictionModel) predictionModel;
                    } else {
                        aiModel = (DraftPredictionModel) predictionModel;
                    }
                    break;
                case CUSTOMOCR:
                    aiModel = OCRModelManager.getOCRModel(ziaModelID);
                    break;
            }
        }
        return aiModel;

    }

    /**
     * Both validations run before anything is written. A duplicate name gives custom code 910, and
     * an OCR model without a category gives 912. The new model starts in INITIALIZING state with
     * PRIVATE publish status, both timestamps are equal, and both user columns hold the logged-in
     * user.
     */
    public static Long createModel(String modelName, ZiaModelUtils.ZiaModelGroup ziaModelGroup, String modelCategory)
            throws ICRESTException, Exception {
        if(ZiaModelUtils.checkIfExist(modelName)) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("910").setCustomErrorMessage("Model name already exists. Please use a different name.");
        }
        if (ZiaModelUtils.ZiaModelGroup.CUSTOMOCR.equals(ziaModelGroup) && Objects.isNull(modelCategory)) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                    .setCustomErrorCode("912")
                    .setCustomErrorMessage("Invalid model type value.");
        }
        // The result stays 0 and nothing is persisted when the group is none of the three handled
        // below. A null group throws NullPointerException on the next line, because equals is
        // called on it.
        Long ziaModelID = 0L;
        if (ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION) || ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.PREDICTION) ||
                ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR)) {
            Long currentTime = System.currentTimeMillis();
            Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            Long zcAccountID = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
            DataObject dataObject = new WritableDataObject();
            Row accountModelRow = new Row("Zia_Model");
            accountModelRow.set("ZC_ACCOUNT_ID", zcAccountID);
            accountModelRow.set("DISPLAY_NAME", modelName);
            accountModelRow.set("LINK_NAME", ZiaModelUtils.generateAccountModelLinkName(modelName));
            accountModelRow.set("MODEL_STATE", ZiaModelUtils.ZiaModelStatus.INITIALIZING.getStatus());
            accountModelRow.set("PUBLISH_STATUS", ZiaModelUtils.ZiaPublishStatus.PRIVATE.getStatus());
            accountModelRow.set("CREATED_DATETIME", currentTime);
            accountModelRow.set("MODIFIED_DATETIME", currentTime);
            accountModelRow.set("CREATED_BY", loginUserID);
            accountModelRow.set("MODIFIED_BY", loginUserID);
            dataObject.addRow(accountModelRow);
            if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION)) {
                Row odModelRow = new Row("Zia_OD_Model");
                // The subtype row copies the value the Zia_Model row holds for ZIA_MODEL_ID at
                // this point, so the parent and subtype rows carry the same key within the one
                // DataObject.
                odModelRow.set("ZIA_OD_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
                dataObject.addRow(odModelRow);
            } else if (ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.PREDICTION)){
                Row predictionModelRow = new Row("Zia_Prediction_Model");
                predictionModelRow.set("ZIA_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
                predictionModelRow.set("ALGORITHM", null);
                dataObject.addRow(predictionModelRow);
            }else if (ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR)) {

                Objects.requireNonNull(modelCategory, "Must be define model category for OCR Model");
                Row ocrModelRow = new Row("Zia_OCR_Model");
                ocrModelRow.set("ZIA_OCR_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
                ocrModelRow.set("FILE_CATEGORY", modelCategory);
                // OCR models are always created with the PDF file format; only the category comes
                // from the caller.
                ocrModelRow.set("FILE_FORMAT", ZiaModelUtils.OCRFileFormat.PDF.getFileFormat());
                dataObject.addRow(ocrModelRow);
            }
            // One add call persists the parent row together with its subtype row. The ID is read
            // back from the Zia_Model row afterwards and is the value returned.
            ZohoCreatorUtil.getPersistence().add(dataObject);
            ziaModelID = (Long) accountModelRow.get("ZIA_MODEL_ID");
            LOGGER.log(Level.INFO, "[ML-INFO] ::: NEW ACCOUNT MODEL CREATED WITH {0} and ZIAMODELGROUP {1}",
                    new Object[] { ziaModelID.toString(),  ziaModelGroup.toString() });
        }
        return ziaModelID;
    }

    /**
     * ICRESTException from the model passes through unchanged. Any other exception, including a
     * NullPointerException when getAIModel finds no model, is rewrapped as UNSUPPORTED_OPERATION
     * carrying only the original message.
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
     * Publishing is left to the concrete model and uses the same exception mapping as
     * renameModelName.
     */
    public static Boolean publishModel(Long ziaModelID) throws ICRESTException, Exception {
        try {
            return getAIModel(ziaModelID).publishModel();
        } catch (ICRESTException e) {
            throw e;
        } catch (Exception e) {
            throw  new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * Deletion is left to the concrete model and uses the same exception mapping as
     * renameModelName.
     */
    public static Boolean deleteModel(Long ziaModelID) throws ICRESTException, Exception {
        try {
            return getAIModel(ziaModelID).deleteModel();
        } catch (ICRESTException e){
            throw e;
        } catch (Exception e){
         throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * Training is refused once the model already has five or more versions. For example, 5
     * existing versions gives 5<=5 and throws, while 4 gives 5<=4, which is false, so scheduling
     * proceeds. The ICRESTException thrown inside the try is caught by the first catch and
     * rethrown as it is.
     */
    public static Boolean createScheduleForModelTrain(Long ziaModelID) throws ICRESTException, Exception {
        try {
            AIModel aiModel = getAIModel(ziaModelID);
            Long versionLimit = 5L;
            if(versionLimit<=aiModel.getModelVersions().size()){
                throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage("The model has reached its version limit of 5. Delete an unused version and try again later");
            }
            return aiModel.createScheduleForModelTrain();
        } catch (ICRESTException e) {
            throw e;
        } catch (Exception e) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * Finds the owning model through the version row and lets that model delete the version.
     * Unlike the other wrappers, this catch also takes ICRESTException, so a custom error raised
     * inside is rewrapped and keeps only its message.
     */
    public static Boolean deleteModelVersion(Long ziaModelVersionID) throws Exception {
        Boolean result = Boolean.FALSE;
        try {
            Long ziaModelID =  getAccountModelVersion(ziaModelVersionID).getZiaModelID();
            AIModel aiModel = getAIModel(ziaModelID);
            result = aiModel.deleteModelVersion(ziaModelVersionID);
            return result;
        } catch (Exception e){
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * Builds a Zia_Model_Version row without persisting it, so the caller must add it. The version
     * number is narrowed from getNewVersionNumber's value to an int with intValue.
     */
    public static Row getNewModelVersionRow(Long ziaModelID,String mlModelID, ZiaModelUtils.ZiaVersionStatus versionStatus) throws Exception {
        Row modelVersionRow = new Row("Zia_Model_Version");
        Long currentTime = System.currentTimeMillis();
        modelVersionRow.set("ZIA_MODEL_ID",ziaModelID);
        modelVersionRow.set("VERSION_NUMBER",Integer.valueOf(ZiaModelUtils.getNewVersionNumber(ziaModelID).intValue()));
        modelVersionRow.set("ML_MODEL_ID",mlModelID);
        modelVersionRow.set("STATUS",versionStatus.getStatus());
        modelVersionRow.set("CREATED_DATETIME",currentTime);
        modelVersionRow.set("MODIFIED_DATETIME",currentTime);
        return modelVersionRow;
    }

    /**
     * Inserts one training-failure row with the given error code and returns the ZIA_MODEL_ID
     * value read back from that row after the add.
     */
    public static Long addModelFailure(Long ziaModelID, int errorType) throws Exception {
        Long result = 0l;
        DataObject dataObject = new WritableDataObject();
        Row failureRow = new Row("Zia_Model_Training_Failure");
        failureRow.set("ZIA_MODEL_ID",ziaModelID);
        failureRow.set("ERROR_CODE",errorType);
        dataObject.addRow(failureRow);
        ZohoCreatorUtil.getPersistence().add(dataObject);
        result = (Long) failureRow.get("ZIA_MODEL_ID");
        return  result;

    }

    /**
     * Removes every training-failure row for the model. The result is true only when at least one
     * row was deleted, and the log line is written either way.
     */
    public static Boolean deleteModelFailure(Long ziaModelID) throws Exception {
        Boolean result = Boolean.FALSE;
        DeleteQuery query = new DeleteQueryImpl("Zia_Model_Training_Failure");
        query.setCriteria(ZCCriteria.get(new Column("Zia_Model_Training_Failure","ZIA_MODEL_ID"), ziaModelID, 0));
        result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
        LOGGER.log(Level.INFO, "[ML-INFO] ::: ZIA MODEL DELETE TRAINIGN FAILURE MESSAGES FOR ZIAMODEL {0} ",
                new Object[] {ziaModelID.toString()});
        return result;
    }

    /**
     * Changes MODEL_STATE only; MODIFIED_DATETIME and MODIFIED_BY stay as they were, and the
     * number of updated rows is not checked.
     */
    public static void updateModelState(Long ziaModelID,ZiaModelUtils.ZiaModelStatus ziaModelStatus) throws Exception {
            UpdateQuery query = new UpdateQueryImpl("Zia_Model");
            query.setCriteria(ZCCriteria.get(new Column("Zia_Model","ZIA_MODEL_ID"),ziaModelID,0));
            query.setUpdateColumn("MODEL_STATE",ziaModelStatus.getStatus());
            ZohoCreatorUtil.getPersistence().update(query);
            LOGGER.log(Level.INFO, "[ML-INFO] ::: ZIA MODEL STATE CHANGED FOR ZIAMODEL {0} IS SET TO {1} ::: ",
                    new Object[] { ziaModelID.toString() , ziaModelStatus.toString() });
    }

    /**
     * Sets STATUS on the single version row matched by its ID. The modified timestamp is left
     * untouched, and no row-count check is made.
     */
    public static void updateModelVesrionStatus(Long ziaModelVersionID, ZiaModelUtils.ZiaVersionStatus ziaVersionStatus) throws Exception {
        UpdateQuery query = new UpdateQueryImpl("Zia_Model_Version");
        query.setCriteria(ZCCriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_VERSION_ID"), ziaModelVersionID, 0));
        query.setUpdateColumn("STATUS", ziaVersionStatus.getStatus());
        ZohoCreatorUtil.getPersistence().update(query);
        LOGGER.log(Level.INFO, "[ML-INFO] ::: ZIA MODEL VERSION STATUS UPDATED TO {0} FOR MODEL VERSION {1} ",
                new Object[] { ziaVersionStatus.toString(), ziaModelVersionID.toString() });
    }

    /**
     * Activation happens only for PROCESSED versions. Whatever the status, the method still
     * returns the given ID, deletes migrated inactive versions and refreshes the model's modified
     * time.
     */
    public static Long makeActiveVersion(Long ziaModelVersionID) throws Exception {
        Long activeVersionID = 0l;
        AccountModelVersion accountModelVersion = AccountModelVersion.getInstance(ziaModelVersionID);
        AccountModel accountModel = getAccountModel(accountModelVersion.getZiaModelID());
        // Any other status skips both the add and the change, so the active-version table is left
        // as it was.
        if(accountModelVersion.getZiaVersionStatus().equals(ZiaModelUtils.ZiaVersionStatus.PROCESSED))  {
            if(Objects.isNull(accountModel.getActiveVersion())){
                /* It means there is no active version and so adding new row to active version table*/
                AccountModelPersistence.addActiveModelVersion(accountModelVersion.getZiaModelID(),ziaModelVersionID);
            } else {
                /* Replace the existing active version with this one */
                AccountModelPersistence.changeActiveModelVersion(accountModelVersion.getZiaModelID(),ziaModelVersionID);
            }
        }

        // The returned ID is always the argument, even when the status check above made no change.
        activeVersionID = ziaModelVersionID;
        /* Delete the non-active migrated versions */

        deleteOldVersions(accountModelVersion.getZiaModelID());
        /* Update the model's modified time */
        AccountModelPersistence.updateModelUpdatedTime(accountModelVersion.getZiaModelID());
        LOGGER.log(Level.INFO, "[ML-INFO] ::: CHANGED ACTIVE VERSION {0} FOR ZIAMODEL {1} ::: ",
                new Object[] { ziaModelVersionID.toString(), accountModelVersion.getZiaModelID().toString() });
        return activeVersionID;
    }

    /**
     * Deletes each version of the model that is migrated and not active, through the model's own
     * deleteModelVersion. makeActiveVersion calls this only after its activation step, so the
     * active check is made against the updated active version.
     */
    public static void deleteOldVersions(Long ziaModelID) throws Exception {
        AIModel aiModel = getAIModel(ziaModelID);
        List<AccountModelVersion> modelVersions = aiModel.getModelVersions();
        for(AccountModelVersion modelVersion : modelVersions) {
            if(!modelVersion.isActiveVersion() && modelVersion.isMigrated()) {
                aiModel.deleteModelVersion(modelVersion.getModelVersionID());
            }
        }

    }

    /**
     * Returns true when a Zia_Model row exists for the ID. trainAIModel uses this to choose
     * between the AIModel path and the ZiaPredictionManager path.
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

    /**
     * Collects IDs from both Zia_Model and Zia_Models into one set. An ID present in both tables,
     * for example 7, ends up as a single entry and is therefore scheduled once.
     */
    private static Set<Long> getAllAIModels() throws Exception {
        Set<Long> aiModelIDs = new HashSet<>();

        SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
        query.addSelectColumn(new Column("Zia_Model","ZIA_MODEL_ID"));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query) ){
            while (zcDataSet.next()){
                aiModelIDs.add((Long)zcDataSet.getValue("ZIA_MODEL_ID"));
            }
        } catch (Exception e){
            throw e;
        }

        // The same query variable is reused for the second table; each data set has its own try
        // block, so each one is closed before the next is opened.
        query = new SelectQueryImpl(new Table("Zia_Models"));
        query.addSelectColumn(new Column("Zia_Models","ZIA_MODEL_ID"));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query) ){
            while (zcDataSet.next()){
                aiModelIDs.add((Long)zcDataSet.getValue("ZIA_MODEL_ID"));
            }
        } catch (Exception e){
            throw e;
        }
        return  aiModelIDs;
    }

    /**
     * Returns true once training is scheduled. A model that is not trainable throws instead, and
     * the caller logs it at SEVERE. The new-model path schedules through the model directly, so
     * the five-version check in createScheduleForModelTrain does not apply here.
     */
    private static Boolean trainAIModel(Long ziaModelID) throws Exception {
        if (isNewAIModel(ziaModelID)) {
            AIModel aiModel  = getAIModel(ziaModelID);
            if (aiModel.isTrainable()) {
                aiModel.createScheduleForModelTrain();
                return true;
            }else {
                throw new Exception("The model is not in a trainable state.");
            }
        } else {
            // IDs not found in Zia_Model are handled through ZiaPredictionManager, which loads the
            // prediction model and uses its own re-train check and force-train scheduling.
            com.zoho.creator.ml.consumer.prediction.PredictionModel ziaModel = ZiaPredictionManager.getPredictionModel(ziaModelID);
            if(ziaModel.isReTrainable()){
                ZiaPredictionManager.scheduleModelForceTrain(ziaModelID);
                return true;
            }else {
              throw  new Exception("The model is not in a trainable state.");
            }
        }
    }

    /**
     * Each model is scheduled inside its own try, so one failing model is logged and the loop
     * carries on with the rest. HashSet iteration gives no fixed order among the models.
     */
    public static void trainAIModels() throws Exception {
        Set<Long> aiModelIDs = getAllAIModels();

        for (Long aiModelID : aiModelIDs) {
            try {
                if (trainAIModel(aiModelID)) {
                    LOGGER.log(Level.INFO, "AI model {0} initialized for training.", aiModelID);
                } else {
                    LOGGER.log(Level.WARNING, "AI model {0} is not in a trainable state.", aiModelID);
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error initializing AI model {0} for training: {1}", new Object[]{aiModelID, e.getMessage()});
            }
        }
    }
}
