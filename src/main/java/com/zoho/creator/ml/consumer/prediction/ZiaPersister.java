/*
 * Stores and changes the database rows behind prediction models through static calls to the
 * persistence layer. Creating a model writes a Zia_Models row, its Zia_Prediction_Models row and
 * one dependent-field row per feature in a single add. Each training result then either adds a new
 * row to Zia_Prediction_Model_Versions through persistModelVersion or overwrites the current
 * active version through persistModelSubVersion. The active-version row is inserted once, for a
 * model's first version, and setActiveVersion only updates it afterwards. Failure flags sit in
 * their own table keyed by model ID, and the record-tracker and sub-version-tracker methods only
 * log and return fixed values.
 */
package com.zoho.creator.ml.consumer.prediction;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.mlengine.prediction.bean.PredictionInputBean;
import com.zoho.creator.mlengine.prediction.model.MLModel;
import com.zoho.creator.mlengine.utils.ZiaUtils;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds no instance state, only static methods and a logger; every database read or write goes
 * through ZohoCreatorUtil.getPersistence().
 */
public class ZiaPersister {

    private static final Logger LOGGER = Logger.getLogger(ZiaPersister.class.getName());

    /**
     * Persisting records for ZiaModel and ZiaPredictionModel table.
     *
     * @param predInputBean {@link PredictionInputBean}
     * @return Dataobject {@link DataObject}
     */
    static DataObject populateNewModel(PredictionInputBean predInputBean) {
        // Any exception here, including a missing algorithm or a failed add, is logged and turned
        // into a null return, so callers must check for null before using the model.
        try {
            DataObject newModel = new WritableDataObject();
            LocalDateTime modelCreatedTime = LocalDateTime.now();

            Row ziaModelDO = new Row("Zia_Models");
            ziaModelDO.set("APPLICATION_ID", predInputBean.getApplicationID());
            // The name is "Model_" followed by LocalDateTime.toString of a fresh now() call, not
            // modelCreatedTime, so its time text can differ slightly from CREATION_TIME.
            ziaModelDO.set("MODEL_NAME", "Model_".concat(LocalDateTime.now().toString()));
            ziaModelDO.set("MODEL_GROUP", ZiaUtils.ZiaModelGroup.PREDICTION.getGroupID());
            // Creation and update times share one captured instant, so a new model starts with
            // equal CREATION_TIME and UPDATED_TIME.
            ziaModelDO.set("CREATION_TIME", ZiaUtils.getTimestampValue(modelCreatedTime));
            ziaModelDO.set("UPDATED_TIME", ZiaUtils.getTimestampValue(modelCreatedTime));

            newModel.addRow(ziaModelDO);

            Row modelTypeDO = new Row("Zia_Prediction_Models");
            // The child row takes its key from the ZIA_MODEL_ID value held by the parent row, and
            // both rows go to the database together in the single add below.
            modelTypeDO.set("ZIA_PREDICTION_MODEL_ID", ziaModelDO.get("ZIA_MODEL_ID"));
            modelTypeDO.set("MODEL_TYPE", predInputBean.getModelType().getModelType());
            modelTypeDO.set("BASE_FIELD_ID", predInputBean.getBaseField().getFormComponentId());
            modelTypeDO.set("MODEL_STATE", ZiaUtils.ZiaModelState.INITIALIZING.getState());
            // requireNonNull throws when no algorithm is chosen for the base field; the catch
            // below then logs it and the method returns null, with nothing added.
            modelTypeDO.set("ALGORITHM", Objects.requireNonNull(ZiaUtils.decideAlgorithm(predInputBean.getBaseField())).getIndex());
            modelTypeDO.set("AUTO_TRAIN", predInputBean.isAutoTrainEnabled());
            // Persists the training criteria first; a null here means the model has no training
            // criteria or the criteria could not be stored.
            modelTypeDO.set("TRAINING_CRITERIA_ID", populateCriteria(predInputBean));

            newModel.addRow(modelTypeDO);

            // Feature sequence numbers start at 1 and follow the order of the dependent-field
            // list, e.g. three fields get 1, 2 and 3.
            int sequenceCount = 1;

            for (ZCFormField dependentField : predInputBean.getDependentFieldsList()) {
                Row predDependentFieldRow = new Row("Zia_Prediction_Dependent_Fields");
                // Each dependent-field row also points at the parent model's ID, so all of a
                // model's rows hang off the same key.
                predDependentFieldRow.set("ZIA_PREDICTION_MODEL_ID", ziaModelDO.get("ZIA_MODEL_ID"));
                predDependentFieldRow.set("DEPENDENT_FIELD_ID", dependentField.getFormComponentId());
                predDependentFieldRow.set("FEATURE_SEQUENCE_ID", sequenceCount++);
                newModel.addRow(predDependentFieldRow);
            }


            // One add call writes the model row, the prediction-model row and every
            // dependent-field row held by this DataObject.
            ZohoCreatorUtil.getPersistence().add(newModel);
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Zia_Model and Zia_Prediction_Model meta populated :::  ");
            return newModel;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while populating new Prediction Model ::: " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Persist the boolean expression for prediction model
     *
     * @param predInputBean {@link PredictionInputBean}
     * @return {@link Long} fileID, the Boolean expression file ID
     */
    public static Long populateCriteria(PredictionInputBean predInputBean) {

        HashMap<String, Object> boolExpHashMap;
        // Stays null unless a file ID comes back, so a null return covers both "no criteria given"
        // and "storing the criteria failed".
        Long workFlowID = null;
        try {
            // The skip branch is taken only when the text criteria is null or empty and the
            // criteria tree is null as well.
            if (!StringUtils.isNotEmpty(predInputBean.getTrainingCriteria()) && predInputBean.getTrainingCriteriaTree() == null) {
                LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : No Training Criteria is available ::: ");
            } else {
                boolExpHashMap = new HashMap<>();
                // When both forms are present, the text criteria wins and the tree is ignored.
                if (StringUtils.isNotEmpty(predInputBean.getTrainingCriteria())) {
                    boolExpHashMap = DelugePopulationUtil.populateBooleanExpressionToFile(predInputBean.getTrainingCriteria(), predInputBean.getFormBean());
                } else {
                    boolExpHashMap = DelugePopulationUtil.populateBooleanExpressionToFile(predInputBean.getTrainingCriteriaTree(), predInputBean.getFormBean());
                }

                // A result without a "fileID" key leaves workFlowID null and logs nothing.
                if (boolExpHashMap.containsKey("fileID")) {
                    // A null value under "fileID" makes requireNonNull throw with this message,
                    // and a value that is not a Long fails the cast; the catch below logs either
                    // case and null is returned.
                    workFlowID = (Long) Objects.requireNonNull(boolExpHashMap.get("fileID"), "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : WorkflowID is empty ::: ");
                    LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Training Criteria population successful with workflowID ::: {0} ::: ", workFlowID.toString());
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while populating Training Criteria ::: " + e.getMessage(), e);
        }
        return workFlowID;
    }

    /**
     * Persist MLModel as new version of PredictionModel back in DB.
     *
     * @param mlModel MLModel instance {@link MLModel}
     * @param ziaPredictionModel Ziamodel instance {@link PredictionModel}
     * @return Object instance {@link PredictionModelVersion}
     */
    static PredictionModelVersion persistModelVersion(MLModel mlModel, PredictionModel ziaPredictionModel, Boolean setausctAsActiveVersion) {
        try {
            // The new row is built in a local DataObject so that, after the add, the stored row
            // can be read back from it to build the returned version object.
            DataObject modelVersion = new WritableDataObject();

            Row versionDO = new Row("Zia_Prediction_Model_Versions");
            versionDO.set("ZIA_PREDICTION_MODEL_ID", ziaPredictionModel.getZiaModelID());
            // The version number comes from ZiaUtils.populateVersionNumber for this model ID.
            versionDO.set("VERSION_NUMBER", ZiaUtils.populateVersionNumber(ziaPredictionModel.getZiaModelID()));
            versionDO.set("ML_MODEL_ID", mlModel.getModelId());
            versionDO.set("TRAINED_DATA_COUNT", ziaPredictionModel.getTrainingDataCount());
            // Tags are stored as the text of their toString, not as structured data.
            versionDO.set("DATA_TAGS", ziaPredictionModel.getDataTags().toString());
            // Both timestamps come from the ML model's creation time, not the current time, so the
            // version records when that model was built.
            versionDO.set("CREATION_TIME", ZiaUtils.getTimestampValue(mlModel.getCreationTime()));
            versionDO.set("UPDATED_TIME", ZiaUtils.getTimestampValue(mlModel.getCreationTime()));

            modelVersion.addRow(versionDO);

            ZohoCreatorUtil.getPersistence().add(modelVersion);

            // Reads back the row the add stored and wraps it, so the returned instance carries the
            // stored version ID.
            PredictionModelVersion versionInstance = PredictionModelVersion.getInstance(modelVersion.getFirstRow("Zia_Prediction_Model_Versions"));

            // A model with no active version gets a new active-version row inserted and a records
            // tracker created. An existing active version is updated only when the flag is true;
            // otherwise the new version is stored but left inactive. When an active version exists
            // the flag must not be null, since unboxing a null throws and the catch then returns
            // null after the version row is already added.
            if (Objects.isNull(ziaPredictionModel.getActiveVersion())) {
                populateActiveVersion(ziaPredictionModel.getZiaModelID(), versionInstance);
                createRecordsTracker(ziaPredictionModel.getZiaModelID());
            } else if (setausctAsActiveVersion) {
                setActiveVersion(ziaPredictionModel.getZiaModelID(), versionInstance);

                //Reset the records tracker when the new version is made active.
                resetRecordsTrackerCount(ziaPredictionModel.getZiaModelID());
            }

            //Create the sub version tracker for the new version.
            createSubVersionTracker(mlModel, versionInstance);

            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Zia_Prediction_Model_Version meta populated :::  ");
            return versionInstance;

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while persisting Model Version ::: " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Updating the sub versions of the [EXISTING] active version trained update.
     *
     * @param mlModel MLModel instance {@link MLModel}
     * @param ziaModel PredictionModel instance {@link PredictionModel}
     * @return Object instance {@link PredictionModelVersion}
     */
    static PredictionModelVersion persistModelSubVersion(MLModel mlModel, PredictionModel ziaModel) {
        try {
            // Loads the model's current active version row; the model must have an active version,
            // or the getter chain throws and the catch returns null.
            SelectQuery versionQuery = new SelectQueryImpl(new Table("Zia_Prediction_Model_Versions"));
            versionQuery.addSelectColumn(new Column(null, "*"));
            versionQuery.setCriteria(new Criteria(new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID"), ziaModel.getActiveVersion().getModelVersionID(), 0));
            DataObject modelVersions = ZohoCreatorUtil.getPersistence().get(versionQuery);

            // No matching row means the active version ID points at a missing row; this is logged
            // and null is returned.
            if (!modelVersions.isEmpty()) {
                Row versionDO = modelVersions.getFirstRow("Zia_Prediction_Model_Versions");
                // The existing row is overwritten in place: the ML model ID, trained count, tags
                // and update time change, while VERSION_NUMBER and CREATION_TIME keep their old
                // values.
                versionDO.set("ML_MODEL_ID", mlModel.getModelId());
                versionDO.set("TRAINED_DATA_COUNT", ziaModel.getTrainedDataCount());
                versionDO.set("DATA_TAGS", ziaModel.getDataTags().toString());
                // Clears any stored hyper-parameters, so they do not describe the old ML model.
                versionDO.set("HYPER_PARAMETERS", null);
                versionDO.set("UPDATED_TIME", ZiaUtils.getTimestampValue(mlModel.getCreationTime()));
                // updateRow marks the changed row in the DataObject, and the update call then
                // writes that DataObject back.
                modelVersions.updateRow(versionDO);
                ZohoCreatorUtil.getPersistence().update(modelVersions);
                PredictionModelVersion versionInstance = PredictionModelVersion.getInstance(versionDO);

                // Only the add step runs here, unlike persistModelVersion, which goes through
                // createSubVersionTracker.
                addToSubVersionTracker(mlModel, versionInstance);
                LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : SubVersion Persistence successful for PredictionModelVersion ::: {0} ::: ", ziaModel.getActiveVersion().getModelVersionID());
                return versionInstance;
            }
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Active Version not found for the Zia Prediction Model ::: {0} ::: ", ziaModel.getActiveVersion().getModelVersionID());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while persisting Model Version ::: " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Set active version of the ziaModel.
     *
     * @param ziaModelID model id of the prediction model {@link Long}
     * @param newVersion Object instance {@link PredictionModelVersion}
     */
    static void setActiveVersion(Long ziaModelID, PredictionModelVersion newVersion) {
        try {
            // Updates an existing active-version row and inserts none, so populateActiveVersion
            // must already have created the row for this model. Only DataAccessException is caught
            // here; other exceptions reach the caller.
            UpdateQuery query = new UpdateQueryImpl("Zia_Prediction_Model_Active_Version");
            query.setCriteria(new Criteria(new Column("Zia_Prediction_Model_Active_Version", "ZIA_PREDICTION_MODEL_ID"), ziaModelID, 0));
            query.setUpdateColumn("ZIA_PREDICTION_MODEL_VERSION_ID", newVersion.getModelVersionID());
            ZohoCreatorUtil.getPersistence().update(query);
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Active Model for Zia Model {0} is set to  ::: {1} ::: ", new Object[] {ziaModelID.toString(), newVersion.getModelVersionID().toString()});
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while setting Active Version ::: " + e.getMessage(), e);
        }
    }

    /**
     * Persisting the modelUpdatedTime in DB.
     *
     * @param ziaModelID model id of the prediction model {@link Long}
     * @return {@link LocalDateTime} Updated Time
     */
    static LocalDateTime updateModelUpdatedTime(Long ziaModelID) {
        // The time is captured before the update, and this same value is returned even when the
        // update fails and is only logged.
        LocalDateTime updatedTime = LocalDateTime.now();

        try {
            Timestamp updatedTimeStamp = ZiaUtils.getTimestampValue(updatedTime);
            UpdateQuery updateQry = new UpdateQueryImpl("Zia_Models");
            // The match is built through ZCCriteria.get, while the other queries here build a
            // Criteria directly.
            updateQry.setCriteria(ZCCriteria.get(new Column("Zia_Models", "ZIA_MODEL_ID"), ziaModelID, 0));
            updateQry.setUpdateColumn("UPDATED_TIME", updatedTimeStamp);
            ZohoCreatorUtil.getPersistence().update(updateQry);
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Model updated time for Zia Model {0} is set to  ::: {1} ::: ", new Object[] {ziaModelID.toString(), updatedTimeStamp.toString()});
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Exception while change updated time ::: {0} ", new Object[] {e.getMessage()});
        }
        return updatedTime;

    }

    /**
     * Delete the prediction model from DB.
     *
     * @param ziaModelID the model to be deleted. {@link Long}
     */
    static void deletePredictionModel(Long ziaModelID) {
        try {
            DeleteQuery query = new DeleteQueryImpl("Zia_Models");
            query.setCriteria(new Criteria(new Column("Zia_Models", "ZIA_MODEL_ID"), ziaModelID, 0));
            ZohoCreatorUtil.getPersistence().delete(query);

            LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Prediction Model {0} deleted successfully ::: ", ziaModelID.toString());

        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while deleting Prediction Model ::: " + e.getMessage(), e);
        }
    }

    /**
     * Delete a PredictionModelVersion.
     *
     * @param versionID the {@link Long}, version to be deleted.
     */
    public static void deletePredictionModelVersion(Long versionID) {
        // The owning model ID must be read before the delete, because the version row is gone
        // afterwards and the model's update time could no longer be found.
        Long ziaModelID = ZiaPredictionManager.getPredictionModelVersion(versionID).getZiaModelID();
        deletePredictionModelVersions(Collections.singletonList(versionID));
        // Deleting a version counts as a change to its model, so the model's UPDATED_TIME is moved
        // to now.
        updateModelUpdatedTime(ziaModelID);
    }

    /**
     * delete Prediction Model Versions from DB.
     *
     * @param versionIDs {@link List} of Long, prediction model version
     */
    static void deletePredictionModelVersions(List<Long> versionIDs) {
        // An empty list returns at once, with no query run and nothing logged.
        if (versionIDs.isEmpty()) return;

        try {
            DeleteQuery query = new DeleteQueryImpl("Zia_Prediction_Model_Versions");
            // All IDs go into one criteria on the version-ID column as an array, so a single
            // delete query covers the whole list.
            Criteria criteria = new Criteria(new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID"), versionIDs.toArray(), 8);
            query.setCriteria(criteria);
            ZohoCreatorUtil.getPersistence().delete(query);
            LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Prediction Model Versions {0} deleted successfully ::: ", versionIDs.stream().map(Object::toString).collect(Collectors.joining(",")));
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while deleting Prediction Model Versions::: " + e.getMessage(), e);
        }
    }

    /**
     * Delete All PredictionModelVersions for the ZiaModel.
     *
     * @param ziaModelID the model for which the versions should be deleted. {@link Long}
     */
    static void deleteAllPredictionModelVersions(Long ziaModelID) {
        try {
            DeleteQuery query = new DeleteQueryImpl("Zia_Prediction_Model_Versions");
            // Matches on the owning model ID rather than on version IDs, so every version of the
            // model is deleted in one query.
            Criteria criteria = new Criteria(new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID"), ziaModelID, 0);
            query.setCriteria(criteria);
            ZohoCreatorUtil.getPersistence().delete(query);
            LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Prediction Model Versions for Prediction Model {0} deleted successfully ::: ", ziaModelID.toString());
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while deleting Prediction Model Versions ::: " + e.getMessage(), e);
        }
    }

    /**
     * Sets flag for failed model training
     *
     * @param ziaModelID model id {@link Long}
     */
    static void setFailureFlagForPredictionModel(Long ziaModelID) {
        try {
            // Looks for an existing flag first, so this method adds at most one flag row for a
            // model on each call.
            SelectQuery query = new SelectQueryImpl(new Table("Zia_Prediction_Model_Failure_Tracker"));
            query.addSelectColumn(new Column("Zia_Prediction_Model_Failure_Tracker", "ZIA_PREDICTION_MODEL_ID"));
            query.setCriteria(new Criteria(new Column("Zia_Prediction_Model_Failure_Tracker", "ZIA_PREDICTION_MODEL_ID"), ziaModelID, 0));
            DataObject flagObj = ZohoCreatorUtil.getPersistence().get(query);

            if (flagObj.isEmpty()) {
                Row flagRow = new Row("Zia_Prediction_Model_Failure_Tracker");
                flagRow.set("ZIA_PREDICTION_MODEL_ID", ziaModelID);
                // The empty DataObject returned by the lookup is reused to carry the new flag row
                // into the add.
                flagObj.addRow(flagRow);
                ZohoCreatorUtil.getPersistence().add(flagObj);
                LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Model Training Failure Flag set for Prediction Model ::: {0} ::: ", ziaModelID.toString());
            } else {
                LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Model Training Failure Flag already exists for Prediction Model ::: {0} ::: ", ziaModelID.toString());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while setting failure flag for Prediction Model ::: " + e.getMessage(), e);
        }
    }

    /**
     * Reset the flag for failed model training if successful.
     *
     * @param ziaModelID model id {@link Long}
     */
    static void resetFailureFlagForPredictionModel(Long ziaModelID) throws DataAccessException {
        // Unlike the other failure-flag methods, this one catches nothing, so a
        // DataAccessException reaches the caller.
        DeleteQuery query = new DeleteQueryImpl("Zia_Prediction_Model_Failure_Tracker");
        query.setCriteria(new Criteria(new Column("Zia_Prediction_Model_Failure_Tracker", "ZIA_PREDICTION_MODEL_ID"), ziaModelID, 0));

        ZohoCreatorUtil.getPersistence().delete(query);
        LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Model Training Failure Flag cleared for Prediction Model ::: {0} ::: ", ziaModelID.toString());
    }

    /**
     * Check if the model was failed training previously.
     *
     * @param ziaModelID model id {@link Long}
     * @return True if a failure flag exists {@link Boolean}
     */
    static Boolean hasFailureFlagForPredictionModel(Long ziaModelID) {
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Zia_Prediction_Model_Failure_Tracker"));
            query.addSelectColumn(new Column("Zia_Prediction_Model_Failure_Tracker", "ZIA_PREDICTION_MODEL_ID"));
            query.setCriteria(new Criteria(new Column("Zia_Prediction_Model_Failure_Tracker", "ZIA_PREDICTION_MODEL_ID"), ziaModelID, 0));
            DataObject dO = ZohoCreatorUtil.getPersistence().get(query);
            // A non-empty result means at least one flag row exists for the model.
            if (!dO.isEmpty()) {
                LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Model Training Failure Flag Detected for Prediction Model ::: {0} ::: ", ziaModelID.toString());
                return Boolean.TRUE;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while resetting failure flag for Prediction Model ::: " + e.getMessage(), e);
        }
        // Reached both when no flag row exists and when the lookup throws, so a failed lookup
        // reads as "no failure flag".
        return false;
    }

    /**
     * fetch Record-Tracker count. The record tracker is disabled, so the count is always 0.
     *
     * @param ziaModelID model to be fetched. {@link Long}
     * @return count of the tracker. {@link Long}
     */
    public static Long getRecordsTrackerCount(Long ziaModelID) {
        // The try block only logs, so the fallback log and the 0L return run on every call;
        // ziaModelID must not be null because toString is called on it.
        try {
            LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Skipping Cassandra Persistence ::: Record Tracker in Cassandra is disabled currently ::: ");

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while fetching Record Tracker Count ::: " + e.getMessage(), e);
        }
        LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Record Tracker is unavailable for {0} ::: Hence default tracker count is taken as 0 ::: ", ziaModelID.toString());
        return 0L;
    }

    /**
     * increment count in Record-Tracker count. Currently disabled; only logs.
     *
     * @param ziaModelID model to be incremented. {@link Long}
     * @param count increment value. {@link Long}
     */
    public static void incrementRecordsTrackerCount(Long ziaModelID, Long count) {
        // A zero count returns before anything is logged; a null count throws here, outside the
        // try.
        if (count.equals(0L)) return;
        try {
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Skipping Cassandra Persistence ::: Incrementation of Record Tracker Count in Cassandra is disabled currently ::: ");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT]  : : : Exception while updating Update Record Tracker ::: " + e.getMessage(), e);
        }
    }

    /**
     * reset record tracker count. Currently disabled; only logs.
     *
     * @param ziaModelID model whose tracker is reset. {@link Long}
     */
    public static void resetRecordsTrackerCount(Long ziaModelID) {
        // Only logs; no tracker value is read or changed for any model ID.
        try {
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Skipping Cassandra Persistence ::: Record Tracker Reset in Cassandra is disabled currently ::: ");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while resetting Record Tracker ::: " + e.getMessage(), e);
        }
    }

    /**
     * Create a new record tracker. Currently disabled; only logs.
     *
     * @param ziaModelID model to create the tracker for {@link Long}
     */
    public static void createRecordsTracker(Long ziaModelID) {
        // Only logs; persistModelVersion calls this for a model's first version and nothing is
        // created.
        try {
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Skipping Cassandra Persistence ::: Record Tracker Creation in Cassandra is disabled currently ::: ");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while creating New  Record Tracker ::: " + e.getMessage(), e);
        }
    }

    /**
     * Delete all sub versions of the specified model. Currently disabled; only logs.
     *
     * @param ziaModel {@link PredictionModelVersion}
     */
    static void deleteSubVersions(PredictionModelVersion ziaModel) {
        // Only logs; the given version is not read.
        try {
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Skipping Cassandra Persistence ::: Sub Version Models Deletion in Cassandra is disabled currently ::: ");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while creating New Model Tracker ::: " + e.getMessage(), e);
        }
    }

    /**
     * Populate a new Active Version for a ziaModel.
     *
     * @param ziaModelID {@link Long}
     * @param newActiveVersion {@link PredictionModelVersion}
     */
    private static void populateActiveVersion(Long ziaModelID, PredictionModelVersion newActiveVersion) {
        // Inserts, rather than updates, the active-version row; persistModelVersion calls this
        // only when the model has no active version, and setActiveVersion changes the row after
        // that.
        try {
            DataObject dO = new WritableDataObject();
            Row newActiveVersionRow = new Row("Zia_Prediction_Model_Active_Version");
            newActiveVersionRow.set("ZIA_PREDICTION_MODEL_ID", ziaModelID);
            newActiveVersionRow.set("ZIA_PREDICTION_MODEL_VERSION_ID", newActiveVersion.getModelVersionID());
            dO.addRow(newActiveVersionRow);
            ZohoCreatorUtil.getPersistence().add(dO);
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Active Model row for Zia Model {0} is populated successfully ::: {1} ::: ", new Object[] {ziaModelID.toString(), newActiveVersion.getModelVersionID().toString()});
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while populating Active Version ::: " + e.getMessage(), e);
        }
    }

    /**
     * Create a new version Tracker. Currently disabled; only logs.
     *
     * @param mlModel {@link MLModel}
     * @param modelVersion the prediction model version. {@link PredictionModelVersion}
     */
    private static void createSubVersionTracker(MLModel mlModel, PredictionModelVersion modelVersion) {
        try {
            // Calls the add step before its own log, so a new version produces both tracker log
            // lines, while persistModelSubVersion produces only the add line.
            addToSubVersionTracker(mlModel, modelVersion);
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Skipping Cassandra Persistence ::: Sub Version Tracker Creation in Cassandra is disabled currently ::: ");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while creating New Model Tracker ::: " + e.getMessage(), e);
        }
    }

    /**
     * Add a new subversion to the version Tracker. Currently disabled; only logs.
     *
     * @param mlModel {@link MLModel}
     * @param modelVersion the prediction model version. {@link PredictionModelVersion}
     */
    private static void addToSubVersionTracker(MLModel mlModel, PredictionModelVersion modelVersion) {
        try {
            // Only logs; neither the ML model nor the version is read.
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Skipping Cassandra Persistence ::: Adding to Sub Version Tracker in Cassandra is disabled currently ::: ");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while adding MLModel to Sub Version Tracker ::: " + e.getMessage(), e);
        }
    }

    /**
     * Create a new subVersion number for the Model. Currently disabled; always returns 1.
     *
     * @param ziaModelID {@link Long}
     * @param versionNumber {@link Integer}
     * @return {@link Long} new Sub VersionNumber.
     */
    private static Long generateSubVersionNumber(Long ziaModelID, Integer versionNumber) {
        try {
            // Neither parameter is read; every call logs and yields 1.
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : Skipping Cassandra Persistence ::: Generation of Sub Version Number for Cassandra is disabled currently ::: ");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-PERSISTER-ALERT] : : : Exception while generating Sub Version Number ::: " + e.getMessage(), e);
        }
        return 1L;
    }
}
