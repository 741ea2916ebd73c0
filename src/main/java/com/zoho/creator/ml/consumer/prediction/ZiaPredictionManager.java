/*
 * Static entry points for prediction models: reading them from Zia_Models and its joined
 * prediction, application and form tables, checking whether a new field combination already
 * exists, and queuing model work on the system scheduler. Read methods build SelectQuery objects
 * and turn each matching model or version ID into a PredictionModel or PredictionModelVersion
 * through those classes' getInstance factories. Count methods run the same kind of query through
 * RelationalAPI and close the connection afterwards. Create, update, force-train and delete
 * requests become ZiaModelTask schedules whose inputs carry a task type and either the model ID
 * or, for deletion, the ID of a JSON file describing the trained versions. Most query and
 * scheduling methods log failures and return an empty list, zero or a null schedule ID instead of
 * throwing.
 */
package com.zoho.creator.ml.consumer.prediction;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.formfield.FormFieldMetaImpl;
import com.zoho.creator.mlengine.prediction.bean.PredictionInputBean;
import com.zoho.creator.mlengine.prediction.model.MLModel;
import com.zoho.creator.mlengine.prediction.trainer.trainer.RFCTrainer;
import com.zoho.creator.mlengine.prediction.trainer.trainer.RFRTrainer;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.FormSchedulesHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZiaModelTask;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles operations on Prediction Models, by internally coordinating with the trainer implementations.
 *
 */
public final class ZiaPredictionManager {

    /**
     * Every method logs through this logger, and both failures and schedule-created status
     * messages carry the bracketed ML tag prefixes.
     */
    private static final Logger LOGGER = Logger.getLogger(ZiaPredictionManager.class.getName());

    /**
     * Private so the class is used only through its static methods; it keeps no instance state.
     */
    private ZiaPredictionManager(){

    }

    /**
     *
     * @return Instance of PredictionInputBean
     */
    public static PredictionInputBean getPredictionInputBean() {
        // Delegates to the bean's own getInstance factory. validateZiaFieldAddition reads the
        // bean's base field and dependent fields list, so those must be set before the bean is
        // passed there.
        return PredictionInputBean.getInstance();
    }

    /**
     *
     * @param ziaModelID zia model id for which the corresponding PredictionModel has to be fetched
     * @return PredictionModel instance
     */
    public static PredictionModel getPredictionModel(Long ziaModelID) {
        // The model-list methods below turn each matching ZIA_MODEL_ID into a model through this
        // factory, one ID at a time.
        return PredictionModel.getInstance(ziaModelID);
    }

    /**
     *
     * @param appID id for which the prediction models are needed
     * @return list of PredictionModel's
     */
    public static List<PredictionModel> getPredictionModels(Long appID) {
        // Passing a null form ID makes the two-argument overload keep every prediction model of
        // the app and skip its per-row form lookup.
        return ZiaPredictionManager.getPredictionModels(appID, null);
    }

    /**
     *
     * @param ziaModelVersionID zia model version id for which the corresponding PredictionModelVersion has to be fetched
     * @return PredictionModelVersion instance
     */
    public static PredictionModelVersion getPredictionModelVersion(Long ziaModelVersionID) {
        // getPredictionModelVersions builds each list entry through this factory from the version
        // ID.
        return PredictionModelVersion.getInstance(ziaModelVersionID);
    }

    /**
     * Trains a new Model based on the input provided in the PredictionInputBean.
     * @param inputBean Instance of PredictionInputBean
     * @return PredictionModel instance
     */
    public static PredictionModel trainNewModel(PredictionInputBean inputBean) {
        // Defaults isDSImport to FALSE.
        return ZiaPredictionManager.trainNewModel(inputBean, Boolean.FALSE);
    }

    public static PredictionModel trainNewModel(PredictionInputBean inputBean, Boolean isDSImport) {
        // Creation is left entirely to the PredictionModel factory. No duplicate check happens
        // here, so a caller that needs one runs validateZiaFieldAddition first.
        return PredictionModel.getInstance(inputBean, isDSImport);
    }

    /**
     *
     * @param ziaModelID zia model id for which the training needs to be scheduled
     * @return schedule id
     */
    public static Long scheduleModelForceTrain(Long ziaModelID) {
        // Uses the default execution time from ZiaUtils. The result is null when scheduling fails,
        // because createScheduleForModelForceTrain catches the exception and only logs it.
        return createScheduleForModelForceTrain(ziaModelID, ZiaUtils.getDefaultScheduleExecutionTime());
    }

    /**
     *
     * @param ziaModelID zia model id for which the training needs to be scheduled
     * @param scheduleExecutionTime custom schedule execution time
     * @return schedule id
     */
    public static Long scheduleModelForceTrain(Long ziaModelID, Long scheduleExecutionTime) {
        // Same as the one-argument overload, except that the task runs at the given execution
        // time.
        return createScheduleForModelForceTrain(ziaModelID, scheduleExecutionTime);
    }

    /**
     *
     * @param ziaModelID zia model id for which the update needs to be scheduled
     * @param recordIDList record ids which needs to be updated to existing records
     * @return schedule id
     */
    public static Long scheduleModelUpdate(Long ziaModelID, List<Long> recordIDList) {
        // Same as the three-argument overload, with the default execution time from ZiaUtils.
        return createScheduleForModelUpdate(ziaModelID, recordIDList, ZiaUtils.getDefaultScheduleExecutionTime());
    }

    /**
     *
     * @param ziaModelID zia model id for which the update needs to be scheduled
     * @param recordIDList record ids which needs to be updated to existing records
     * @param executionTime custom schedule execution time
     * @return schedule id
     */
    public static Long scheduleModelUpdate(Long ziaModelID, List<Long> recordIDList, Long executionTime) {
        // The record IDs travel as a single comma-joined input value, so a very long list becomes
        // one long string.
        return createScheduleForModelUpdate(ziaModelID, recordIDList, executionTime);
    }

    public static Long scheduleModelDeletion(List<Long> ziaModelIDsList, Boolean isAppDeletion) {
        // Queues one deletion task for all listed models at the default time. isAppDeletion
        // decides whether only the version rows, or each whole model through
        // deletePredictionModel, are removed after the schedule is created.
        return createScheduleForModelDeletion(ziaModelIDsList, ZiaUtils.getDefaultScheduleExecutionTime(), isAppDeletion);
    }


    /**
     *
     * @param ziaModelID zia model id for which the deletion needs to be scheduled
     * @return schedule id
     */
    public static Long scheduleModelDeletion(Long ziaModelID, Boolean isAppDeletion) {
        // Wraps the single ID in a one-element list so every deletion overload goes through
        // createScheduleForModelDeletion.
        return createScheduleForModelDeletion(Collections.singletonList(ziaModelID), ZiaUtils.getDefaultScheduleExecutionTime(),
            isAppDeletion);
    }

    /**
     * @param ziaModelIDsList zia model ids for which the deletion needs to be scheduled
     * @param scheduleExecutionTime custom schedule execution time
     * @return schedule id
     */
    public static Long scheduleModelDeletion(List<Long> ziaModelIDsList, Long scheduleExecutionTime,
        Boolean isAppDeletion) {
        // One schedule and one metadata file cover the whole list, not one per model.
        return createScheduleForModelDeletion(ziaModelIDsList, scheduleExecutionTime, isAppDeletion);
    }

    /**
     *
     * @param ziaModelID zia model id for which the deletion needs to be scheduled
     * @param scheduleExecutionTime custom schedule execution time
     * @return schedule id
     */
    public static Long scheduleModelDeletion(Long ziaModelID, Long scheduleExecutionTime, Boolean isAppDeletion) {
        // A single-ID form of the list overload with a custom execution time.
        return createScheduleForModelDeletion(Collections.singletonList(ziaModelID), scheduleExecutionTime, isAppDeletion);
    }

    /**
     *
     * @param ziaModelIDsList zia model's for which the deletion needs to be scheduled
     * @return schedule id
     */
    public static Long scheduleModelDeletion(List<Long> ziaModelIDsList){
        // Overloads without isAppDeletion pass FALSE, so each model is removed through
        // ZiaPersister.deletePredictionModel rather than only its versions.
        return createScheduleForModelDeletion(ziaModelIDsList, ZiaUtils.getDefaultScheduleExecutionTime(), Boolean.FALSE);
    }

    /**
     *
     * @param ziaModelID zia model id for which the deletion needs to be scheduled
     * @return schedule id
     */
    public static Long scheduleModelDeletion(Long ziaModelID){
        // Default execution time and FALSE for isAppDeletion.
        return createScheduleForModelDeletion(Collections.singletonList(ziaModelID), ZiaUtils.getDefaultScheduleExecutionTime(),
            Boolean.FALSE);
    }

    /**
     *
     * @param ziaModelIDsList zia model ids for which the deletion needs to be scheduled
     * @param scheduleExecutionTime custom schedule execution time
     * @return schedule id
     */
    public static Long scheduleModelDeletion(List<Long> ziaModelIDsList, Long scheduleExecutionTime){
        // Custom execution time with isAppDeletion FALSE.
        return createScheduleForModelDeletion(ziaModelIDsList, scheduleExecutionTime, Boolean.FALSE);
    }

    /**
     *
     * @param ziaModelID zia model id for which the deletion needs to be scheduled
     * @param scheduleExecutionTime custom schedule execution time
     * @return schedule id
     */
    public static Long scheduleModelDeletion(Long ziaModelID, Long scheduleExecutionTime){
        // Single-ID form with a custom execution time and isAppDeletion FALSE.
        return createScheduleForModelDeletion(Collections.singletonList(ziaModelID), scheduleExecutionTime,
            Boolean.FALSE);
    }

    /**
     *
     * @param ziaModelID zia model id for which the training failure notification needs to be cleared
     * @throws com.adventnet.persistence.DataAccessException
     */
    public static void clearTrainingFailureNotification(Long ziaModelID) throws DataAccessException{
        // Unlike most methods here, this one catches nothing, so a persistence failure reaches the
        // caller as DataAccessException.
        ZiaPersister.resetFailureFlagForPredictionModel(ziaModelID);
    }

    /**
     *
     * @param appID zia model's belong to this application ID
     * @return list of zia model id's
     */
    public static List<Long> getPredictionModelIDs(Long appID) {
        List<Long> idList = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Zia_Models"));
            // Restricts Zia_Models to the given application and to the PREDICTION model group, so
            // models of other groups in the same app are left out.
            Criteria c = new Criteria(new Column("Zia_Models", "APPLICATION_ID"), appID, 0);
            query.setCriteria(c.and(new Criteria(new Column("Zia_Models", "MODEL_GROUP"),
                ZiaUtils.ZiaModelGroup.PREDICTION.getGroupID(), 0)));
            query.addSelectColumn(new Column("Zia_Models", "ZIA_MODEL_ID"));

            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
            // The emptiness and containsTable checks keep getRows from running when no model
            // matched.
            if (!dataObject.isEmpty() && dataObject.containsTable("Zia_Models")) {
                Iterator<Row> iterator = dataObject.getRows("Zia_Models");
                iterator.forEachRemaining(row -> idList.add((Long) row.get("ZIA_MODEL_ID")));
            }
        } catch (Exception e) {
            // A failure is only logged. If appID is null, this log line itself fails on
            // appID.toString().
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-ALERT] : : : Exception while getting " +
                "the Prediction Model IDs from app ::: " + appID.toString() + " ::: " + e.getMessage(), e);
        }
        // After a failure the list holds whatever was collected before it, usually nothing.
        // Callers cannot tell this apart from an app with no prediction models.
        return idList;
    }

    /**
     *
     * @param appID zia model's belong to this application ID
     * @param formID forms of the application
     * @return list of zia model's
     */
    public static List<PredictionModel> getPredictionModels(Long appID, Long formID) {
        List<PredictionModel> modelsList = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Zia_Models"));
            Criteria c = new Criteria(
                new Column("Zia_Models", "APPLICATION_ID"), appID, 0);
            query.setCriteria(c.and(
                new Criteria(new Column("Zia_Models", "MODEL_GROUP"),
                    ZiaUtils.ZiaModelGroup.PREDICTION.getGroupID(), 0)));
            // The join brings each model's Zia_Prediction_Models row into the same DataObject.
            // That lets the loop read its BASE_FIELD_ID through dataObject.getRow without another
            // query.
            query.addJoin(new Join("Zia_Models", "Zia_Prediction_Models",
                new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 2));
            // The star column with no table name selects the columns of both joined tables, which
            // the BASE_FIELD_ID lookup below relies on.
            query.addSelectColumn(new Column(null, "*"));

            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
            if (dataObject.isEmpty()) {
                return modelsList;
            }
            // The meta manager is fetched once and used only when a form ID was given.
            MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
            Iterator<Row> rowIterator = dataObject.getRows("Zia_Models");
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                Long modelID = (Long) row.get("ZIA_MODEL_ID");
                // With a form ID, a model is kept only when its base field belongs to that form.
                // For example, formID 500 keeps a model whose base field is on form 500 and drops
                // one whose base field is on form 501. The comparison uses Long.equals, so values
                // are compared, not references.
                if (null == formID || metaManagerBean
                    .getFormField((Long) dataObject.getRow("Zia_Prediction_Models", row).get("BASE_FIELD_ID"))
                    .getFormId().equals(formID)) {
                    // Even though the row is already loaded, the model is rebuilt through
                    // getPredictionModel.
                    modelsList.add(ZiaPredictionManager.getPredictionModel(modelID));
                }
            }
            return modelsList;
        } catch (DataAccessException | MissingMetaObjectException e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-ALERT] : : : Exception while getting " +
                "the Prediction Models ::: " + e.getMessage(), e);
        }
        return modelsList;
    }

    public static Criteria getAppCriteria(){
        // Starts from the AppCreatorUtil filter that leaves out excludable apps and adds an
        // APP_TYPE condition. Both refer to WebApplication columns, so any query that uses this
        // criteria must join WebApplication, as the methods below do.
        Criteria predictionCriteria = AppCreatorUtil.filterAllExcludableAppsCriteria();
        predictionCriteria = predictionCriteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(4), 1));
        return predictionCriteria;
    }

    private static Criteria getAppPredictionCriteria(String appID, String searchVal, Boolean isProductionEnv) {
        // Builds the shared filter for the paginated list and for its count, so both apply the
        // same conditions for the same arguments.
        Criteria predictionCriteria = getAppCriteria();
        predictionCriteria = predictionCriteria.and(ZCCriteria.get(new Column("Zia_Models", "MODEL_GROUP"), ZiaUtils.ZiaModelGroup.PREDICTION.getGroupID(), 0));
        // isProductionEnv is unboxed here, so it must not be null. When true, it adds a second
        // APP_TYPE condition.
        if (isProductionEnv) {
            predictionCriteria = predictionCriteria.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"), Integer.valueOf(6), 1));
        }
        if (appID != null) {
            // A non-null appID is parsed as a long. A non-numeric value throws
            // NumberFormatException, which the callers' catch blocks turn into an empty list or a
            // zero count.
            predictionCriteria = predictionCriteria.and(ZCCriteria.get(new Column("Zia_Models", "APPLICATION_ID"), Long.valueOf(Long.parseLong(appID)), 0));
        }
        if (searchVal != null) {
            // A non-null searchVal is matched against the form component's DISPLAY_NAME, so
            // queries using this criteria must join Form_Component.
            predictionCriteria = predictionCriteria.and(ZCCriteria.get(new Column("Form_Component", "DISPLAY_NAME"), searchVal, 12));
        }
        return predictionCriteria;
    }

    public static List<Long> getActiveAppPredictionModels() {
        List<Long> modelIDs = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Zia_Models"));
            query.addSelectColumn(new Column("Zia_Models", "ZIA_MODEL_ID"));
            query.addSelectColumn(new Column("Zia_Models", "APPLICATION_ID"));
            query.addSelectColumn(new Column("Zia_Models", "MODEL_GROUP"));
            query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            // The Zia_Prediction_Models join limits results to models that have a prediction row.
            // The WebApplication join lets getAppCriteria's application columns resolve.
            query.addJoin(new Join("Zia_Models", "Zia_Prediction_Models",
                new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_PREDICTION_MODEL_ID" }, 2));
            query.addJoin(new Join("Zia_Models", "WebApplication",
                new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
            Criteria predictionCriteria = getAppCriteria();
            predictionCriteria = predictionCriteria.and(ZCCriteria.get(new Column("Zia_Models", "MODEL_GROUP"), ZiaUtils.ZiaModelGroup.PREDICTION.getGroupID(), 0));
            query.setCriteria(predictionCriteria);
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
            if (dataObject.isEmpty()) {
                return modelIDs;
            }
            // Only IDs are returned here, unlike the other list methods, which build
            // PredictionModel instances.
            Iterator<Row> rowIterator = dataObject.getRows("Zia_Models");
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                modelIDs.add((Long) row.get("ZIA_MODEL_ID"));
            }
            // On any exception the catch logs it and the method falls through to return the IDs
            // gathered so far.
            return modelIDs;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-ALERT] : : : "
                + "Exception while getting the Prediction Models ::: " + e.getMessage(), e);
        }
        return modelIDs;
    }

    /**
     *
     * @param appID zia model's belong to this application ID
     * @param searchVal search value
     * @param sortBy sort by criteria
     * @param isAsc is ascending value
     * @param startIndex start index for pagination
     * @param perPageCnt per page count
     * @param isProductionEnv is request has come from production
     * @return list of zia model's
     */
    public static List<PredictionModel> getPredictionModels(String appID, String searchVal,
        String sortBy, Boolean isAsc,
        int startIndex, int perPageCnt,
        Boolean isProductionEnv) {
        List<PredictionModel> modelsList = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Zia_Models"));
            query.addSelectColumn(new Column("Zia_Models", "ZIA_MODEL_ID"));
            query.addSelectColumn(new Column("Zia_Models", "APPLICATION_ID"));
            query.addSelectColumn(new Column("Zia_Models", "MODEL_GROUP"));
            query.addSelectColumn(new Column("Zia_Models", "CREATION_TIME"));
            query.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
            query.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
            query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            query.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
            // Uses the same criteria builder as getPredictionModelsCount, so a page and the total
            // count are filtered by the same conditions.
            query.setCriteria(getAppPredictionCriteria(appID, searchVal, isProductionEnv));
            query.addJoin(new Join("Zia_Models", "Zia_Prediction_Models",
                new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_PREDICTION_MODEL_ID" }, 2));
            query.addJoin(new Join("Zia_Models", "WebApplication",
                new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
            // Field_Zia_Model links each model to its form component. Form_Component then supplies
            // the DISPLAY_NAME used by both the search filter and the model_name sort.
            query.addJoin(new Join("Zia_Models", "Field_Zia_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "MODEL_ID" }, 1));
            query.addJoin(new Join("Field_Zia_Model", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
            // The recognized sortBy values are model_name, model_updated_time and
            // application_name. Any other value, or null, adds no sort column, so the row order is
            // left to the database.
            if (sortBy != null) {
                if (sortBy.equals("model_name")) {
                    query.addSortColumn(new SortColumn(new Column("Form_Component", "DISPLAY_NAME"), isAsc));
                } else if (sortBy.equals("model_updated_time")) {
                    query.addSortColumn(new SortColumn(new Column("Zia_Models", "UPDATED_TIME"), isAsc));
                } else if (sortBy.equals("application_name")) {
                    query.addSortColumn(new SortColumn(new Column("WebApplication", "APPLICATION_NAME"), isAsc));
                }
            }
            // Range takes startIndex and perPageCnt exactly as passed, so callers compute the
            // start of each page themselves.
            query.setRange(new Range(startIndex, perPageCnt));
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
            if (dataObject.isEmpty()) {
                return modelsList;
            }
            Iterator<Row> rowIterator = dataObject.getRows("Zia_Models");
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                Long modelID = (Long) row.get("ZIA_MODEL_ID");
                // Each row's ID is reloaded through getPredictionModel, so a page of n rows makes
                // n factory calls after this query.
                modelsList.add(getPredictionModel(modelID));
            }
            return modelsList;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-ALERT] : : : "
                + "Exception while getting the Prediction Models ::: " + e.getMessage(), e);
        }
        return modelsList;
    }

    /**
     *
     * @param appID zia model's belong to this application ID
     * @param searchVal search value
     * @param isProductionEnv is request has come from production
     * @return count of zia model's
     */
    public static int getPredictionModelsCount(String appID, String searchVal, Boolean isProductionEnv) {
        int count = 0;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Zia_Models"));
            // COUNT over ZIA_MODEL_ID, aliased so the DataSet value can be read back by name
            // below.
            Column ziaModelCountCol = new Column("Zia_Models", "ZIA_MODEL_ID")
                .count();
            ziaModelCountCol.setColumnAlias("ZIA_MODEL_COUNT");
            query.addSelectColumn(ziaModelCountCol);
            query.setCriteria(getAppPredictionCriteria(appID, searchVal, isProductionEnv));
            // The WebApplication join and the Field_Zia_Model and Form_Component joins are needed
            // because the shared criteria refer to their columns.
            query.addJoin(new Join("Zia_Models", "WebApplication",
                new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
            query.addJoin(new Join("Zia_Models", "Field_Zia_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "MODEL_ID" }, 1));
            query.addJoin(new Join("Field_Zia_Model", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
            // Declared outside the inner try so the finally block can close whatever was opened,
            // with the DataSet closed before the connection.
            Connection c = null;
            DataSet ds = null;
            try {
                RelationalAPI relapi = RelationalAPI.getInstance();
                relapi.getSelectSQL(query);
                c = relapi.getConnection();
                ds = relapi.executeQuery(query, c);
                if (ds.next()) {
                    // The value is read through its string form, so whatever numeric type the
                    // driver returns for COUNT is accepted. If no row comes back, the count stays
                    // 0.
                    count = Integer.parseInt(ds.getValue("ZIA_MODEL_COUNT").toString());
                }
            } finally {
                if (ds != null) {
                    ds.close();
                }
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-ALERT] : : : " +
                "Exception while getting the Prediction Models ::: " + e.getMessage(), e);
        }
        // Any failure returns 0, which callers cannot tell apart from a real empty result.
        return count;
    }

    /**
     *
     * @param modelID zia model id for which the versions needs to be fetched
     * @param sortBy sort by criteria
     * @param isAsc is ascending value
     * @param startIndex start index for pagination
     * @param perPageCnt per page count
     * @return list of zia model version
     */
    public static List<PredictionModelVersion> getPredictionModelVersions(Long modelID, String sortBy, Boolean isAsc,
        int startIndex, int perPageCnt) {
        List<PredictionModelVersion> modelVersionsList = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Zia_Prediction_Model_Versions"));
            query.addSelectColumn(new Column(null,"*"));
            // Selects only the versions that belong to the given model ID.
            query.setCriteria(ZCCriteria.get(
                new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID"),
                modelID, 0));
            // sortBy accepts version_number, trained_records_count or version_creation_time. An
            // unknown value adds no sort, while a null sortBy falls back to the default order
            // below.
            if (sortBy != null) {
                if (sortBy.equals("version_number")) {
                    query.addSortColumn(
                        new SortColumn(new Column("Zia_Prediction_Model_Versions",
                            "VERSION_NUMBER"), isAsc));
                } else if (sortBy.equals("trained_records_count")) {
                    query.addSortColumn(
                        new SortColumn(new Column("Zia_Prediction_Model_Versions",
                            "TRAINED_DATA_COUNT"), isAsc));
                } else if (sortBy.equals("version_creation_time")) {
                    query.addSortColumn(
                        new SortColumn(new Column("Zia_Prediction_Model_Versions",
                            "CREATION_TIME"), isAsc));
                }
            } else {
                // false is passed in the same position as isAsc above, so without sortBy the
                // versions are ordered by CREATION_TIME with the newest first.
                query.addSortColumn(
                    new SortColumn(new Column("Zia_Prediction_Model_Versions",
                        "CREATION_TIME"), false));
            }

            // Pagination is applied after ordering, so page boundaries follow the chosen sort.
            query.setRange(new Range(startIndex, perPageCnt));
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
            if (Objects.nonNull(dataObject) && !dataObject.isEmpty()) {
                Iterator<Row> iterator = dataObject.getRows("Zia_Prediction_Model_Versions");
                while (iterator.hasNext()) {
                    Row row = iterator.next();
                    Long modelVersionID = (Long) row.get("ZIA_PREDICTION_MODEL_VERSION_ID");
                    // Each version is rebuilt through getPredictionModelVersion from its
                    // ZIA_PREDICTION_MODEL_VERSION_ID.
                    modelVersionsList.add(ZiaPredictionManager.getPredictionModelVersion(modelVersionID));
                }
            }
        } catch (DataAccessException e) {
            // Only DataAccessException is caught. The log records the message but not the stack
            // trace.
            LOGGER.log(Level.SEVERE,
                "[ML-ALERT] -|- [PREDICTION-ALERT] : : : Exception while Zia Prediction Model versions ::: {0}",
                e.getMessage());
        }
        return modelVersionsList;
    }

    /**
     *
     * @param modelID zia model id for which the versions count needs to be fetched
     * @return count of model versions
     */
    public static int getPredictionModelVersionsCount(Long modelID) {
        int count = 0;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Zia_Prediction_Model_Versions"));
            // Counts version IDs for one model, aliased so the value can be read back from the
            // DataSet by name.
            Column ziaModelCountCol = new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID")
                .count();
            ziaModelCountCol.setColumnAlias("MODEL_VERSION_COUNT");
            query.addSelectColumn(ziaModelCountCol);
            query.setCriteria(ZCCriteria.get(
                new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID"),
                modelID, 0));

            Connection c = null;
            DataSet ds = null;
            try {
                RelationalAPI relapi = RelationalAPI.getInstance();
                relapi.getSelectSQL(query);
                c = relapi.getConnection();
                // Runs through RelationalAPI like getPredictionModelsCount. The finally block
                // closes the DataSet and then the connection even when execution fails.
                ds = relapi.executeQuery(query, c);
                if (ds.next()) {
                    // Parsed from the value's string form. With no row, the method returns 0.
                    count = Integer.parseInt(ds.getValue("MODEL_VERSION_COUNT").toString());
                }
            } finally {
                if (ds != null) {
                    ds.close();
                }
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                "[ML-ALERT] -|- [PREDICTION-ALERT] : : : " +
                    "Exception while getting the Prediction Models ::: {0}",
                e.getMessage());
        }
        return count;
    }

    /**
     *
     * @param inputBean instance of PredictionInputBean
     * @return if the prediction model with such a combination of base and dependent fields already exits False else True
     */
    public static Boolean validateZiaFieldAddition(PredictionInputBean inputBean) {
        try {
            // Loads every prediction model built on the same base field, together with its
            // dependent field rows. If no such model exists, the combination is new and TRUE is
            // returned at once.
            SelectQuery query = new SelectQueryImpl(new Table("Zia_Prediction_Models"));
            query.addSelectColumn(new Column(null,"*"));
            query.setCriteria(new Criteria(
                new Column("Zia_Prediction_Models", "BASE_FIELD_ID"),
                inputBean.getBaseField().getFormComponentId(), 0));
            query.addJoin(new Join("Zia_Prediction_Models", "Zia_Prediction_Dependent_Fields",
                new String[]{"ZIA_PREDICTION_MODEL_ID"},
                new String[]{"ZIA_PREDICTION_MODEL_ID"},
                2));

            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
            if (dataObject.isEmpty()) {
                return Boolean.TRUE;
            }
            // The input's dependent fields are reduced to form component IDs so they can be
            // compared with the stored DEPENDENT_FIELD_ID values.
            List<Long> inputDepFieldsList = inputBean.getDependentFieldsList().stream()
                .map(FormFieldMetaImpl::getFormComponentId).collect(Collectors.toList());

            List<Long> ziaFieldIdList = new ArrayList<>();
            Iterator<Row> rowIterator = dataObject.getRows("Zia_Prediction_Models");
            // Collects the IDs of the candidate models that share the base field, each checked
            // separately in the loop.
            rowIterator.forEachRemaining(row -> ziaFieldIdList.add((Long) row.get("ZIA_PREDICTION_MODEL_ID")));
            for (Long ziaFieldID : ziaFieldIdList) {
                // Filters the joined DataObject down to the dependent field rows of one candidate
                // model, with no new query.
                DataObject depFieldsDO = dataObject.getDataObject("Zia_Prediction_Dependent_Fields",
                    new Criteria(
                        new Column("Zia_Prediction_Dependent_Fields",
                            "ZIA_PREDICTION_MODEL_ID"),
                        ziaFieldID, 0));
                // Requiring equal counts first means a model with more or fewer dependent fields
                // is never counted as a match.
                if (depFieldsDO.size("Zia_Prediction_Dependent_Fields")
                    == inputDepFieldsList.size()) {
                    List<Long> checkList = new ArrayList<>();
                    Iterator<Row> depFieldsIterator = depFieldsDO.getRows(
                        "Zia_Prediction_Dependent_Fields");
                    depFieldsIterator
                        .forEachRemaining(row -> checkList.add((Long) row.get("DEPENDENT_FIELD_ID")));
                    // retainAll keeps the stored IDs that also appear in the input, regardless of
                    // order. For example, stored {10, 11} with input {11, 10} leaves {10, 11},
                    // size 2, which matches the input size and returns FALSE. Input {10, 12}
                    // leaves {10}, size 1, so the next candidate is checked.
                    checkList.retainAll(inputDepFieldsList);
                    if (checkList.size() == inputDepFieldsList.size()) {
                        return Boolean.FALSE;
                    }
                }
            }
            // TRUE means no candidate on this base field has exactly the input's dependent fields.
            return Boolean.TRUE;

        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-ALERT] : : : "
                + "Exception while validating existing Zia Prediction Models ::: " + e.getMessage(), e);
        }
        // Reached only after a DataAccessException, so a failed lookup rejects the addition just
        // as a duplicate would.
        return Boolean.FALSE;
    }

    private static Long createScheduleForModelUpdate(Long ziaModelID, List<Long> recordIDList, Long executionTime){
        // Stays null if anything below throws, and null is what callers receive.
        Long scheduleID = null;
        try {
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            // Each schedule input is a name, a type label and a string value. The model ID is
            // passed as a STRING.
            zcSystemSchedule.addScheduleInput(ZiaModelTask.ZiaModelTaskInput.ZIA_MODEL_ID.name(), "STRING", ziaModelID.toString());
            zcSystemSchedule.addScheduleInput(ZiaModelTask.ZiaModelTaskInput.TASK_TYPE.name(), "STRING", ZiaModelTask.ZiaModelTaskType.UPDATE.name());
            // The record IDs are joined with commas into one value; for example, [101, 102]
            // becomes 101,102 and an empty list becomes an empty string.
            zcSystemSchedule.addScheduleInput(ZiaModelTask.ZiaModelTaskInput.UPDATE_RECORD_LIST.name(), "LIST<STRING>", StringUtils.join(recordIDList, ','));
            zcSystemSchedule.setTxnTimeOut(-1);
            // Creates a ZiaModelTask schedule for the given execution time. Its returned ID is the
            // method's result.
            scheduleID = zcSystemSchedule.create("ZiaModelTask", "com.zoho.creator.task.ZiaModelTask", executionTime);
            // The status message is logged at SEVERE like the failures, with the model ID and
            // schedule ID filled into the placeholders.
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : " +
                    "Schedule created for updating the model {0} with Schedule ID {1} " +
                    " ::: ",
                    new Object[]{ziaModelID.toString(), scheduleID.toString()});
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-ALERT] : : : " +
                "Exception while " +
                    "creating schedule for Prediction Model Update ::: " + e.getMessage(), e);
        }
        return scheduleID;
    }

    private static Long createScheduleForModelDeletion(List<Long> ziaModelIDsList,
        Long executionTime, Boolean isAppDeletion) {
        Long scheduleID = null;
        // Every trained version of every listed model is described before any rows are removed.
        // getPredictionModel reads those rows, and they are deleted at the end of this method.
        JSONArray metaArray = new JSONArray();
        ziaModelIDsList.forEach(ziaModelID -> {
            // Errors are caught per model, so a failing ID only leaves its versions out of the
            // file. The other models are still described, and every listed ID is still passed to
            // the row deletion below.
            try {
                PredictionModel model = ZiaPredictionManager.getPredictionModel(ziaModelID);
                for (PredictionModelVersion version : model.getModelVersions()) {
                    // One JSON object per version, for example {"modelId": trained model ID,
                    // "creationTime": creation time, "algorithm": "RANDOM_FOREST_CLASSIFIER"},
                    // appended to metaArray.
                    JSONObject versionMeta = new JSONObject();
                    versionMeta.put("modelId", version.getTrainedModelID());
                    versionMeta.put("creationTime", version.getCreationTime());
                    versionMeta.put("algorithm", model.getAlgorithm().name());
                    metaArray.put(versionMeta);
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-ALERT] : : : " +
                        "Exception while populating deletion meta for the Prediction Model ID ::: " + ziaModelID
                        .toString() + " ::: " +
                        e.getMessage(), e);
            }
        });
        // The array text is stored as a JSON file through CreatorFileAPI, with getBytes using the
        // platform default charset. An empty ID list still writes [] and creates a schedule.
        try (InputStream inputStream = new ByteArrayInputStream(metaArray.toString().getBytes())) {
            CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
            // The file name carries the current time in milliseconds. requireNonNull throws when
            // no owner ZUID is available, and the outer catch then logs it, so no schedule is
            // created and no rows are deleted.
            long fileID = creatorFileAPI.addFile(inputStream,
                    "ZC_Prediction_Model_Deletion_" + System.currentTimeMillis(),
                    "Prediction Model Deletion Meta", "application/json", "json",
                    Objects.requireNonNull(AppCreatorUtil.getOwnerZuid(), "[ML-ALERT] -|- [PREDICTION-ALERT] : : : " +
                            "Author ZUID is empty").longValue(),
                    false);

            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            // The task receives only the DELETE type and the file ID; the model IDs are not passed
            // as inputs.
            zcSystemSchedule.addScheduleInput(ZiaModelTask.ZiaModelTaskInput.TASK_TYPE.name(), "STRING",
                ZiaModelTask.ZiaModelTaskType.DELETE.name());
            zcSystemSchedule.addScheduleInput(ZiaModelTask.ZiaModelTaskInput.DELETION_FILE_ID.name(), "LONG",
                Long.toString(fileID));
            zcSystemSchedule.setTxnTimeOut(-1);
            scheduleID = zcSystemSchedule
                .create("ZiaModelTask", "com.zoho.creator.task.ZiaModelTask", executionTime);

            // The log joins the model IDs with commas, and String.valueOf keeps this line from
            // failing on a null schedule ID.
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : " +
                    "Schedule created for deleting the models {0} with Schedule ID {1} " +
                    " ::: ",
                new Object[]{ziaModelIDsList.stream().map(String::valueOf).collect(Collectors.joining(",")),
                    String.valueOf(scheduleID)});

            // Rows are removed only after the schedule was created, so a failed file or schedule
            // step leaves them in place. With isAppDeletion, only each model's version rows are
            // deleted; otherwise ZiaPersister.deletePredictionModel is called for every ID.
            if (isAppDeletion) {
                ziaModelIDsList.forEach(ZiaPersister::deleteAllPredictionModelVersions);
            } else{
                ziaModelIDsList.forEach(ZiaPersister::deletePredictionModel);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-ALERT] : : : " +
                "Exception while " +
                    "creating schedule for Prediction Models Deletion " +
                    "::: " + ziaModelIDsList.stream().map(String::valueOf)
                    .collect(Collectors.joining(",")) + " ::: " + e.getMessage(), e);
        }
        // Null when file creation, scheduling or row deletion threw, although rows for earlier IDs
        // may already be gone if the deletion loop failed partway.
        return scheduleID;
    }

    private static Long createScheduleForModelForceTrain(Long ziaModelID, Long executionTime){
        Long scheduleID = null;
        try {
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            // Carries the model ID and the FORCE_TRAIN task type.
            zcSystemSchedule.addScheduleInput(ZiaModelTask.ZiaModelTaskInput.ZIA_MODEL_ID.name(), "STRING", ziaModelID.toString());
            zcSystemSchedule.addScheduleInput(ZiaModelTask.ZiaModelTaskInput.TASK_TYPE.name(), "STRING",
                ZiaModelTask.ZiaModelTaskType.FORCE_TRAIN.name());
            zcSystemSchedule.setTxnTimeOut(-1);
            scheduleID = zcSystemSchedule.create("ZiaModelTask", "com.zoho.creator.task.ZiaModelTask", executionTime);
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : " +
                    "Schedule created for Force Retraining the model {0} with Schedule ID {1} " +
                    " ::: ",
                    new Object[]{ziaModelID.toString(), scheduleID.toString()});
            // The state change and the failure-flag reset happen only after the schedule exists,
            // so a failed create leaves the model as it was. The model is marked SCHEDULE_IN_QUEUE
            // and its failure flag is cleared, as clearTrainingFailureNotification does.
            getPredictionModel(ziaModelID).setModelState(ZiaUtils.ZiaModelState.SCHEDULE_IN_QUEUE);
            ZiaPersister.resetFailureFlagForPredictionModel(ziaModelID);
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-ALERT] : : : " +
                "Exception while " +
                    "creating schedule for Prediction Model Retrain ::: " + e.getMessage(), e);
        }
        // Null when scheduling or the follow-up state change failed.
        return scheduleID;
    }

    static Long createScheduleForModelCreation(Long ziaModelID, Long formCompId,
        FormSchedulesHolder formSchedulesHolder) {
        // Uses the default execution time from ZiaUtils.
        return ZiaPredictionManager
            .createScheduleForModelCreation(ziaModelID, Long.valueOf(ZiaUtils.getDefaultScheduleExecutionTime()),
                formCompId, formSchedulesHolder);
    }

    static Long createScheduleForModelCreation(Long ziaModelID, Long executionTime, Long formCompId,
        FormSchedulesHolder formSchedulesHolder) {
        Long scheduleID = null;
        try {
            // Without a FormSchedulesHolder, the CREATE task is scheduled at once and its ID is
            // returned. With a holder, the same two inputs are registered under the form
            // component's PREDICTION_MODEL_CREATE entry and null is returned, because no schedule
            // is created here.
            if (null == formSchedulesHolder) {
                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                zcSystemSchedule
                    .addScheduleInput(ZiaModelTask.ZiaModelTaskInput.ZIA_MODEL_ID.name(), "STRING",
                        ziaModelID.toString());
                zcSystemSchedule.addScheduleInput(ZiaModelTask.ZiaModelTaskInput.TASK_TYPE.name(),
                    "STRING",
                    ZiaModelTask.ZiaModelTaskType.CREATE.name());
                zcSystemSchedule.setTxnTimeOut(-1);
                scheduleID = zcSystemSchedule
                    .create("ZiaModelTask", "com.zoho.creator.task.ZiaModelTask", executionTime);
                LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : " +
                        "Schedule created for training the model {0} with Schedule ID {1} " +
                        " ::: ",
                    new Object[]{ziaModelID.toString(), scheduleID.toString()});
            } else {
                // In the holder path the inputs are a plain name-to-value map without the type
                // labels that SystemScheduler inputs carry, and executionTime is not used.
                HashMap<String, String> inputMap = new HashMap<>();
                inputMap.put(ZiaModelTask.ZiaModelTaskInput.ZIA_MODEL_ID.name(),
                    ziaModelID.toString());
                inputMap.put(ZiaModelTask.ZiaModelTaskInput.TASK_TYPE.name(),
                    ZiaModelTask.ZiaModelTaskType.CREATE.name());
                // Registration is keyed by formCompId, so the holder can tie the pending model
                // creation to that form field.
                FormDSHolderOperations
                    .addFieldScheduleHolder(formSchedulesHolder, formCompId,
                        FormDSHolder.FORMSCHEDULES.PREDICTION_MODEL_CREATE, inputMap);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-ALERT] : : : " +
                "Exception while " +
                    "creating schedule for Prediction Model Training ::: " + e.getMessage(), e);
        }
        return scheduleID;
    }


    /**
     * Deletes the trained model versions of the given zia models through the trainer of each model's algorithm.
     * @param ziaModelIDs model ID of type Long
     */
    public static void deletePredictionModels(List<Long> ziaModelIDs) {
        for (Long ziaModelID: ziaModelIDs){
            // The model is loaded once per ID, and its algorithm decides which trainer removes
            // every one of its versions.
            PredictionModel predictionModel = ZiaPredictionManager.getPredictionModel(ziaModelID);
            ZiaUtils.ZiaAlgorithm algorithm = predictionModel.getAlgorithm();
            for (PredictionModelVersion predictionModelVersion: predictionModel.getModelVersions()){
                MLModel mlModel = predictionModelVersion.getModel();
                // RANDOM_FOREST_CLASSIFIER versions go to RFCTrainer and RANDOM_FOREST_REGRESSION
                // versions to RFRTrainer; any other algorithm's versions are skipped. Nothing is
                // caught here, so an exception from a lookup or a trainer stops the loop and
                // reaches the caller.
                switch (algorithm) {
                    case RANDOM_FOREST_CLASSIFIER:
                        new RFCTrainer().deleteModel(mlModel);
                        break;
                    case RANDOM_FOREST_REGRESSION:
                        new RFRTrainer().deleteModel(mlModel);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
