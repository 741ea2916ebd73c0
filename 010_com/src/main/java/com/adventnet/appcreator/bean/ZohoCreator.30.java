package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.util.AIMigrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.migration.oldsharemigration.PdfZFS;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.ml.consumer.accountmodels.PredictionMigration;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoCreator implements Initializable, ZohoCreatorBean {

    private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());

    @Override
    public void migrateOldPrediction(Long ziaModelID) throws Exception {
        LOGGER.log(Level.SEVERE, "MIGRATION STARTED FOR MODEL ID {0}", ziaModelID.toString());

        DataObject newDataObject = new WritableDataObject();

        DataObject oldPredictionDataObject = PredictionMigration.getOldPredictionDataObject(ziaModelID);
        Row oldZiaModelsRow = oldPredictionDataObject.getFirstRow("Zia_Models");
        Row oldZiaPredictionModelsRow = oldPredictionDataObject.getFirstRow("Zia_Prediction_Models");
        // Sorting by FEATURE_SEQUENCE_ID ascending makes the predictor order numbers assigned
        // later (1, 2, 3...) follow the old feature sequence. Both passes over these rows depend
        // on this sort.
        SortColumn sortCol = new SortColumn("Zia_Prediction_Dependent_Fields", "FEATURE_SEQUENCE_ID", true);
        oldPredictionDataObject.sortRows("Zia_Prediction_Dependent_Fields", new SortColumn[]{sortCol});
        Iterator<?> oldZiaPredictionDependentFieldRows = oldPredictionDataObject.getRows("Zia_Prediction_Dependent_Fields");
        Row formComponetRow = oldPredictionDataObject.getFirstRow("Form_Component");
        // The active-version table may be missing. In that case the model is created in the ERROR
        // state, no version rows are migrated, and the ML model list passed on at the end is
        // empty.
        Row oldZiaPredictionModelActiveVersionRow = oldPredictionDataObject.containsTable("Zia_Prediction_Model_Active_Version") ? oldPredictionDataObject.getFirstRow("Zia_Prediction_Model_Active_Version") : null;

        Iterator<?> oldZiaPredictionModelVersionRows = Collections.emptyIterator();
        if (Objects.nonNull(oldZiaPredictionModelActiveVersionRow)) {
            // Only the version row matching the active version ID is migrated. Any other old
            // versions are dropped.
            oldZiaPredictionModelVersionRows = oldPredictionDataObject.getRows("Zia_Prediction_Model_Versions", ZCCriteria.get(new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID"), oldZiaPredictionModelActiveVersionRow.get("ZIA_PREDICTION_MODEL_VERSION_ID"), 0));
        }

        List<Long> formComponents = new ArrayList<>();
        formComponents.add((Long) oldZiaPredictionModelsRow.get("BASE_FIELD_ID"));
        while (oldZiaPredictionDependentFieldRows.hasNext()) {
            Row oldZiaPredictionDependentFieldRow = (Row) oldZiaPredictionDependentFieldRows.next();
            formComponents.add((Long) oldZiaPredictionDependentFieldRow.get("DEPENDENT_FIELD_ID"));
        }
        DataObject formComponentsDO = PredictionMigration.getFormComponentDataObject(formComponents);

        Map<Long, Integer> ziaFieldsOrder = new HashMap<>();

        Long zcAccountID = PredictionMigration.getAccountId();

        int ziaModelVersionStatus = Objects.nonNull(oldZiaPredictionModelActiveVersionRow) ? ZiaModelUtils.ZiaModelStatus.ACTIVE.getStatus() : ZiaModelUtils.ZiaModelStatus.ERROR.getStatus();
        Integer modelPublishStatus = ZiaModelUtils.ZiaPublishStatus.PUBLISHED.getStatus();
        // If any involved field is a users lookup field, the model is saved as PRIVATE instead of
        // PUBLISHED.
        if (PredictionMigration.isContainsUsersLookupFields(formComponents)) {
            modelPublishStatus = ZiaModelUtils.ZiaPublishStatus.PRIVATE.getStatus();
        }

        //adding ZiaModelRow
        Row accountModelRow = new Row("Zia_Model");
        accountModelRow.set("ZC_ACCOUNT_ID", zcAccountID);
        accountModelRow.set("DISPLAY_NAME", PredictionMigration.sanitizeModelName(formComponetRow.getString("DISPLAY_NAME")));
        accountModelRow.set("LINK_NAME", ZiaModelUtils.generateAccountModelLinkName(formComponetRow.getString("DISPLAY_NAME")));
        accountModelRow.set("MODEL_STATE", ziaModelVersionStatus);
        accountModelRow.set("PUBLISH_STATUS", modelPublishStatus);
        // Old timestamps are read as local date-times in the JVM default zone and stored as epoch
        // milliseconds. A different server zone therefore shifts the stored instant.
        accountModelRow.set("CREATED_DATETIME", ZiaUtils.getLocalDateTimeValue(oldZiaModelsRow.get("CREATION_TIME")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        accountModelRow.set("MODIFIED_DATETIME", ZiaUtils.getLocalDateTimeValue(oldZiaModelsRow.get("UPDATED_TIME")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        accountModelRow.set("CREATED_BY", (Long) formComponetRow.get("CREATED_BY"));
        accountModelRow.set("MODIFIED_BY", (Long) formComponetRow.get("MODIFIED_BY"));
        newDataObject.addRow(accountModelRow);

        //adding ZiaPredictionModelRow
        Row newPredictionModelRow = new Row("Zia_Prediction_Model");
        // Every new row is linked through the same ZIA_MODEL_ID taken from accountModelRow. All of
        // them are written together by the single update below.
        newPredictionModelRow.set("ZIA_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
        newPredictionModelRow.set("ALGORITHM", oldZiaPredictionModelsRow.get("ALGORITHM"));
        newDataObject.addRow(newPredictionModelRow);

        //adding FormPredictionModelRow
        Row formPredictionRow = new Row("Form_Prediction_Model");
        formPredictionRow.set("FORM_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
        newDataObject.addRow(formPredictionRow);


        //adding targetFieldRow
        Row targetFieldRow = PredictionMigration.getPredictionFieldRow(accountModelRow.get("ZIA_MODEL_ID"), formComponentsDO, (Long) oldZiaPredictionModelsRow.get("BASE_FIELD_ID"));
        newDataObject.addRow(targetFieldRow);

        Row targetFieldRefCompRow = new Row("Prediction_Field_Reference_Component");
        targetFieldRefCompRow.set("ZIA_PREDICTION_FIELD_ID", targetFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
        targetFieldRefCompRow.set("FORM_COMPONENT_ID", oldZiaPredictionModelsRow.get("BASE_FIELD_ID"));
        // The target (base) field always gets order 0 and the predictors get 1..n. The loop that
        // builds Prediction_Field_Predictors relies on 0 to skip the target.
        ziaFieldsOrder.put((Long) oldZiaPredictionModelsRow.get("BASE_FIELD_ID"), 0);

        newDataObject.addRow(targetFieldRefCompRow);

        //adding openPredictionRow
        Row openPredictionRow = new Row("Open_Form_Prediction");
        openPredictionRow.set("FORM_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
        openPredictionRow.set("APPLICATION_ID", oldZiaModelsRow.get("APPLICATION_ID"));
        Row baseFieldRow = PredictionMigration.getFormComponentRow(formComponentsDO, (Long) oldZiaPredictionModelsRow.get("BASE_FIELD_ID"));
        openPredictionRow.set("FORM_ID", (Long) baseFieldRow.get("FORM_ID"));
        openPredictionRow.set("TARGET_FIELD_ID", targetFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
        newDataObject.addRow(openPredictionRow);

        int count = 0;
        // A fresh iterator is needed because the first one was used up while collecting
        // formComponents. Its order is the same sorted order.
        oldZiaPredictionDependentFieldRows = oldPredictionDataObject.getRows("Zia_Prediction_Dependent_Fields");
        while (oldZiaPredictionDependentFieldRows.hasNext()) {

            Row oldZiaPredictionDependentFieldRow = (Row) oldZiaPredictionDependentFieldRows.next();

            //adding new predictorFieldRow
            Row predictorFieldRow = PredictionMigration.getPredictionFieldRow(accountModelRow.get("ZIA_MODEL_ID"), formComponentsDO, (Long) oldZiaPredictionDependentFieldRow.get("DEPENDENT_FIELD_ID"));
            newDataObject.addRow(predictorFieldRow);

            Row predictorFieldRefCompRow = new Row("Prediction_Field_Reference_Component");
            predictorFieldRefCompRow.set("ZIA_PREDICTION_FIELD_ID", predictorFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
            predictorFieldRefCompRow.set("FORM_COMPONENT_ID", oldZiaPredictionDependentFieldRow.get("DEPENDENT_FIELD_ID"));
            Long dependentFieldId = (Long) oldZiaPredictionDependentFieldRow.get("DEPENDENT_FIELD_ID");
            // The pre-increment starts predictors at 1. With three dependent fields, they map to
            // 1, 2 and 3.
            ziaFieldsOrder.put(dependentFieldId, ++count);
            newDataObject.addRow(predictorFieldRefCompRow);


            //adding new dependent field row
            Row dependentFieldRow = new Row("Open_Form_Prediction_Predictors");
            dependentFieldRow.set("FORM_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
            dependentFieldRow.set("PREDICTOR_FIELD_SEQ_NUMBER", oldZiaPredictionDependentFieldRow.get("FEATURE_SEQUENCE_ID"));
            dependentFieldRow.set("PREDICTOR_FIELD_ID", predictorFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
            newDataObject.addRow(dependentFieldRow);

        }

        if (Objects.nonNull(oldZiaPredictionModelsRow.get("TRAINING_CRITERIA_ID"))) {
            //adding new openPredictionCriteriaRow
            Row openPredictionCriRow = new Row("Open_Form_Prediction_Criteria");
            openPredictionCriRow.set("FORM_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
            openPredictionCriRow.set("CRITERIA_ID", (Long) oldZiaPredictionModelsRow.get("TRAINING_CRITERIA_ID"));
            newDataObject.addRow(openPredictionCriRow);
        }

        JSONArray mlModelsList = new JSONArray();
        while (oldZiaPredictionModelVersionRows.hasNext()) {
            Row oldZiaPredictionModelVersionRow = (Row) oldZiaPredictionModelVersionRows.next();

            String mlModelID = (String) oldZiaPredictionModelVersionRow.get("ML_MODEL_ID");

            Row ziaModelVersionRow = new Row("Zia_Model_Version");
            ziaModelVersionRow.set("ZIA_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
            // Exactly one version is carried over, so it is always version 1 and marked as
            // migrated.
            ziaModelVersionRow.set("VERSION_NUMBER", 1);
            ziaModelVersionRow.set("ML_MODEL_ID", mlModelID);
            ziaModelVersionRow.set("STATUS", ZiaModelUtils.ZiaVersionStatus.PROCESSED.getStatus());
            ziaModelVersionRow.set("IS_MIGRATED", 1);
            ziaModelVersionRow.set("CREATED_DATETIME", ZiaUtils.getLocalDateTimeValue(oldZiaPredictionModelVersionRow.get("CREATION_TIME")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            ziaModelVersionRow.set("MODIFIED_DATETIME", ZiaUtils.getLocalDateTimeValue(oldZiaPredictionModelVersionRow.get("UPDATED_TIME")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            newDataObject.addRow(ziaModelVersionRow);

            String dataTags = oldZiaPredictionModelVersionRow.getString("DATA_TAGS");
            String hyperParameters = oldZiaPredictionModelVersionRow.getString("HYPER_PARAMETERS");

            int accuracy = 0;

            if (Objects.nonNull(hyperParameters)) {
                JSONObject hyperParametersJson = new JSONObject(hyperParameters);
                if (hyperParametersJson.has("trainingResult")) {
                    JSONObject trainingDetails = hyperParametersJson.getJSONObject("trainingResult");
                    if (trainingDetails.has("Accuracy")) {
                        // The fractional accuracy becomes a truncated integer percentage, for
                        // example 0.876 gives 87. If the JSON has no Accuracy entry, 0 is stored.
                        accuracy = (int) (trainingDetails.getDouble("Accuracy") * 100);
                    }
                }
            }


            Row ziaModelVersionResultRow = new Row("Prediction_Version_Result");
            ziaModelVersionResultRow.set("ZIA_MODEL_VERSION_ID", ziaModelVersionRow.get("ZIA_MODEL_VERSION_ID"));
            ziaModelVersionResultRow.set("ACCURACY", accuracy);
            ziaModelVersionResultRow.set("TRAINED_RECORDS_COUNT", oldZiaPredictionModelVersionRow.get("TRAINED_DATA_COUNT"));
            newDataObject.addRow(ziaModelVersionResultRow);

            //adding new active version
            Row ziaModelActiveVersioRow = new Row("Zia_Model_Active_Version");
            ziaModelActiveVersioRow.set("ZIA_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
            ziaModelActiveVersioRow.set("ZIA_MODEL_VERSION_ID", ziaModelVersionRow.get("ZIA_MODEL_VERSION_ID"));
            newDataObject.addRow(ziaModelActiveVersioRow);

            // A version with no data tags still has its ML model ID collected, so the ML model is
            // migrated anyway.
            if (Objects.isNull(dataTags)) {
                mlModelsList.put(mlModelID);
                continue;
            }

            JSONObject dataTagsJson = new JSONObject(dataTags);
            Iterator<String> dataTagsItr = dataTagsJson.keys();
            while (dataTagsItr.hasNext()) {
                String fieldID = dataTagsItr.next();
                // referenceDate is not a field ID. Skipping it keeps Long.valueOf below from
                // failing on it.
                if (fieldID.equals("referenceDate")) {
                    continue;
                }
                JSONObject dataTagJson = dataTagsJson.getJSONObject(fieldID);
                Set<String> seenKeys = new HashSet<>();
                Iterator<String> dataTagItr = dataTagJson.keys();
                while (dataTagItr.hasNext()) {
                    String dataTagValue = dataTagItr.next();
                    // Tag values that differ only in case or surrounding whitespace are stored
                    // once. For example, "Yes" and " yes" produce a single row, and whichever key
                    // comes first in the JSON iteration wins.
                    String normalizedKey = dataTagValue.trim().toLowerCase();
                    if (seenKeys.contains(normalizedKey)) continue;
                    int dataTagID = dataTagJson.getInt(dataTagValue);

                    Row predictionVersionRow = new Row("Prediction_Version_Preprocessing");
                    predictionVersionRow.set("ZIA_MODEL_VERSION_ID", ziaModelVersionRow.get("ZIA_MODEL_VERSION_ID"));
                    // The sequence number is the field's order from ziaFieldsOrder: 0 for the
                    // target, 1..n for predictors. An ID that is neither yields null.
                    predictionVersionRow.set("FIELD_SEQUENCE_NUMBER", ziaFieldsOrder.get(Long.valueOf(fieldID)));
                    predictionVersionRow.set("DATA_TAG_VALUE", dataTagValue);
                    predictionVersionRow.set("DATA_TAG_ID", dataTagID);
                    newDataObject.addRow(predictionVersionRow);
                    seenKeys.add(normalizedKey);
                }
            }
            mlModelsList.put(mlModelID);
        }

        //adding ZiaFieldModelRow
        Row ziaFieldModelRow = new Row("Zia_Field_Model");
        ziaFieldModelRow.set("MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
        ziaFieldModelRow.set("FORM_COMPONENT_ID", formComponetRow.get("FORM_COMPONENT_ID"));
        newDataObject.addRow(ziaFieldModelRow);

        // HashMap iteration order is arbitrary. The stored SEQUENCE_NUMBER, not the insertion
        // order, carries the predictor order.
        for (Long predictorFieldID : ziaFieldsOrder.keySet()) {
            int seqNo = ziaFieldsOrder.get(predictorFieldID);
            // Order 0 is the target field, which must not be listed as its own predictor.
            if (seqNo == 0) continue;

            Row ziaPredictionFieldPredictors = new Row("Prediction_Field_Predictors");
            ziaPredictionFieldPredictors.set("FORM_COMPONENT_ID", formComponetRow.get("FORM_COMPONENT_ID"));
            ziaPredictionFieldPredictors.set("SEQUENCE_NUMBER", ziaFieldsOrder.get(predictorFieldID));
            ziaPredictionFieldPredictors.set("PREDICTOR_FORM_COMPONENT_ID", predictorFieldID);
            newDataObject.addRow(ziaPredictionFieldPredictors);
        }

        // Component type 29 gets extra conversion rows added to the same data object, so they
        // commit together with the migration.
        if (((Integer) formComponetRow.get("COMPONENT_TYPE")).intValue() == 29) {
            AIMigrationUtil.convertInlineSingleSelectToSingleLineField(newDataObject, (Long) formComponetRow.get("FORM_COMPONENT_ID"), (Long) formComponetRow.get("FORM_ID"), (String) formComponetRow.get("COLUMN_NAME"));
        }

        // New rows are persisted before the old Zia_Models row is deleted. If the update throws,
        // the old model stays in place and is not deleted.
        ZohoCreatorUtil.getPersistence().update(newDataObject);
        DeleteQuery deleteQuery = new DeleteQueryImpl("Zia_Models");
        deleteQuery.setCriteria(ZCCriteria.get(new Column("Zia_Models", "ZIA_MODEL_ID"), ziaModelID, 0));
        ZohoCreatorUtil.getPersistence().delete(deleteQuery);

        // The ML models are migrated only after the database changes succeed. They use the IDs
        // gathered from the migrated versions.
        PredictionMigration.migrateMLModels(ziaModelID, mlModelsList);
        LOGGER.log(Level.SEVERE, "MIGRATION ENDED FOR MODEL ID {0}", ziaModelID.toString());

    }

    @Override
    public boolean isScreenNameExist(String screenName, long zcAccountId) throws ZCLSQLException {
        // A null, empty or whitespace-only name throws IllegalArgumentException before any query
        // runs.
        Preconditions.checkArgument(StringUtils.isNotBlank(screenName), "ScreenName must not be blank or null");
        boolean isScreenNameExist = false;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_ScreenNames"));
        selectQuery.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME_ID").count());
        // The match is scoped to one account. The same screen name under another account does not
        // count.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcAccountId, 0).and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), screenName, 0)));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // A COUNT query returns a single row. An empty result set is treated as "not found".
            if (zcDataSet.next()) {
                Integer count = (Integer) zcDataSet.getValue(1);
                if (count > 0) {
                    isScreenNameExist = true;
                }
            }
        }
        return isScreenNameExist;
    }

    @Override
    public void deleteSystemScheduleInputs(SystemScheduler systemScheduleObj) throws Exception {
        systemScheduleObj.deleteTaskInput();
    }

    @Override
    @Deprecated
    public void loadAppMenuEnabledAppList(ZCDashboardApps apps) throws ZCLSQLException {
        apps.isAppMenuEnabledApp(0L);
    }

    @Override
    public void downloadPdf(Long appId, boolean isPortal, String sharedBy, Locale locale, boolean isAdminTool, ServletOutputStream servletOutputStream) throws Exception {
        ShareMigrationUtil.downloadPermissionPdf(appId, isPortal, sharedBy, locale, isAdminTool, servletOutputStream);
    }

    @Override
    public void downloadShareMigrationPdf(Long appId, boolean isPortal, HttpServletResponse response) throws Exception {
        // All headers are set before the output stream is fetched and written. Headers set after
        // the body starts may not be sent.
        response.addHeader("Cache-Control", "no-cache, no-store, must-revalidate, max-age=0");
        response.setContentType("application/zip");
        response.setCharacterEncoding("UTF-8");
        // The download name is built as <screen name>_<app link name>_All[Portal]Users.zip. For
        // example, a portal download gives "..._AllPortalUsers.zip".
        response.setHeader("Content-disposition", "attachment;filename=\"" + SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId()) + "_" + getApplicationLinkName(appId) + "_All" + (isPortal ? "Portal" : "") + "Users.zip\"");
        PdfZFS pdfZFS = new PdfZFS();
        // The stored file key is the app ID plus "portal" or "users". For example, app 42 in
        // non-portal mode reads "42_users".
        pdfZFS.getFileString(response.getOutputStream(), appId + "_" + (isPortal ? "portal" : "users"));
    }

    @Override
    public void updateThumbnailValue(String tableName, String columnName, Long recLinkId, String filePath) throws Exception {
        SelectQuery dbFetchQuery = new SelectQueryImpl(Table.getTable(tableName));
        // The primary key column is assumed to be named after the table with a "_PK" suffix. A
        // table that breaks this convention fails here.
        dbFetchQuery.addSelectColumn(new Column(tableName, tableName + "_PK"));
        dbFetchQuery.addSelectColumn(new Column(tableName, columnName));
        dbFetchQuery.setCriteria(new Criteria(new Column(tableName, "RECORD_LINK_ID"), recLinkId, 0));
        DataObject dObj = DataAccess.get(dbFetchQuery);
        // Only the first row matching the record link ID is updated. If nothing matches, nothing
        // happens.
        Row row = dObj.getRow(tableName);
        if (row != null) {
            String imageValue = row.getString(columnName);
            imageValue = ImageHandler.addCompressedQualityToImgTag(imageValue, filePath);
            // A null result from the image handler leaves the stored value untouched and skips the
            // update.
            if (imageValue != null) {
                row.set(columnName, imageValue);
                dObj.updateRow(row);
                DataAccess.update(dObj);
            }
        }
    }

    @Override
    public void creatorSignUpImpl(WorkspaceContext workspaceContext) throws Exception {
        WorkspaceProcessor processor = new WorkspaceProcessor(workspaceContext);
        processor.process();
    }

}
