/*
 * Loads one model version by its ID, together with its optional per-type detail tables, into a
 * read-only snapshot. Objects are built only through getInstance, which runs a single joined query
 * in populateMeta and copies the version row's columns into fields; the getters then just return
 * those fields. Which detail tables came back decides the model group, the active flag, the
 * counters and the shape of dataTags, so the same field holds object-detection, prediction or OCR
 * tags depending on the model. Load failures are logged rather than thrown, so fields keep their
 * initial values.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AccountModelVersion {

    private static final Logger LOGGER = Logger.getLogger(AccountModelVersion.class.getName());

    private Long ziaModelVersionID;
    private Long ziaModelID;
    private Integer versionNumber;
    private String trainedModelID;
    private ZiaModelUtils.ZiaVersionStatus ziaVersionStatus;
    private Boolean isActiveVersion;
    private Long creationTime;
    private Long updatedTime;
    private ZiaModelUtils.ZiaModelGroup ziaModelGroup;
    /**
     * Starts empty, so getDataTags returns an empty object when none of the tag tables joined;
     * populateMeta replaces this object rather than adding to it.
     */
    private JSONObject dataTags = new JSONObject();
    private Boolean isMigrated;
    /**
     * These three counters stay 0 unless their result table joined; see populateMeta.
     */
    private Integer predictionAccuracy = 0;
    private Integer trainedRecordsCount = 0;
    private Integer ocrtrainedImagesCount = 0;

    public Long getModelVersionID() {
        return ziaModelVersionID;
    }

    public Long getZiaModelID() {
        return ziaModelID;
    }

    public Integer getVersionNumber() {
        return versionNumber;
    }

    public String getTrainedModelID() {
        return trainedModelID;
    }

    public ZiaModelUtils.ZiaVersionStatus getZiaVersionStatus() {
        return ziaVersionStatus;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public Long getUpdatedTime() {
        return updatedTime;
    }

    public ZiaModelUtils.ZiaModelGroup getZiaModelGroup() {
        return ziaModelGroup;
    }

    public Boolean isActiveVersion() {
        return isActiveVersion;
    }

    /**
     * True only when the loaded status is PROCESSED; a null status, as after a failed load, gives
     * false.
     */
    public Boolean isProcessed() {
        return (ziaVersionStatus == ZiaModelUtils.ZiaVersionStatus.PROCESSED);
    }

    public Boolean isMigrated() {
        return isMigrated;
    }

    public JSONObject getDataTags() {
        return dataTags;
    }

    public Integer getPredictionAccuracy() {
        return predictionAccuracy;
    }

    public Integer getTrainedRecordsCount() {
        return trainedRecordsCount;
    }

    public Integer getOCRTrainedImagesCount() {
        return ocrtrainedImagesCount;
    }

    /**
     * Each call builds a new object and so runs a fresh database query; nothing is cached.
     */
    static AccountModelVersion getInstance(Long ziaModelVersionID) {
        return new AccountModelVersion(ziaModelVersionID);
    }

    private AccountModelVersion(Long ziaModelVersionID) {
        populateMeta(ziaModelVersionID);
    }

    /**
     * Fetches the version row by ID and joins each per-type table on either the model ID or the
     * version ID; the containsTable checks below tell which of them returned rows for this
     * version.
     */
    private void populateMeta(Long ziaModelVersionID) {
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Zia_Model_Version"));
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(ZCCriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_VERSION_ID"), String.valueOf(ziaModelVersionID), 0));
            query.addJoin(new Join("Zia_Model_Version", "Zia_OD_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_OD_MODEL_ID"}, 1));
            query.addJoin(new Join("Zia_Model_Version", "Zia_Prediction_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 1));
            query.addJoin(new Join("Zia_Model_Version", "Zia_OCR_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_OCR_MODEL_ID"}, 1));
            query.addJoin(new Join("Zia_Model_Version", "Zia_Model_Active_Version", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, 1));
            query.addJoin(new Join("Zia_Model_Version", "OD_Version_Info", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, 1));
            query.addJoin(new Join("Zia_Model_Version", "Prediction_Version_Preprocessing", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, 1));
            query.addJoin(new Join("Zia_Model_Version", "Prediction_Version_Result", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, 1));
            query.addJoin(new Join("Zia_Model_Version", "OCR_Version_Info", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, 1));
            query.addJoin(new Join("Zia_Model_Version", "OCR_Version", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, 1));
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
            // An empty result means no version row with this ID; the exception thrown here is
            // caught by the handler at the end of this method and logged, so the caller still
            // receives an object whose fields are null or at their defaults.
            if (dataObject.isEmpty()) {
                throw new MissingMetaObjectException("No model version found", AccountModelVersion.class.getName(), String.valueOf(ziaModelVersionID));
            }

            Row dataRow = dataObject.getFirstRow("Zia_Model_Version");
            this.ziaModelVersionID = (Long) dataRow.get("ZIA_MODEL_VERSION_ID");
            this.ziaModelID = (Long) dataRow.get("ZIA_MODEL_ID");
            this.versionNumber = (Integer) dataRow.get("VERSION_NUMBER");
            // String.valueOf on the boxed value turns a null ML_MODEL_ID into the text "null"
            // rather than null.
            this.trainedModelID = String.valueOf((Object) dataRow.get("ML_MODEL_ID"));
            this.ziaVersionStatus = ZiaModelUtils.ZiaVersionStatus.getInstance((Integer) dataRow.get("STATUS"));
            this.creationTime = (Long) dataRow.get("CREATED_DATETIME");
            this.updatedTime = (Long) dataRow.get("MODIFIED_DATETIME");
            // Active exactly when the active-version table returned a row joined on this version
            // ID.
            this.isActiveVersion = dataObject.containsTable("Zia_Model_Active_Version");
            // The model group is derived by ZiaModelUtils from the whole result, not from the
            // version row alone.
            this.ziaModelGroup = ZiaModelUtils.getModelType(dataObject);
            this.isMigrated = (Boolean) dataRow.get("IS_MIGRATED");

            // Object-detection tags: one entry per row, keyed by the object sequence number as
            // text; a row with sequence 3, name "cat" and count 12 gives
            // {"3":{"OBJECT_NAME":"cat","OBJECT_FILE_COUNT":12}}. Rows sharing a sequence number
            // overwrite each other.
            if (dataObject.containsTable("OD_Version_Info")) {
                JSONObject dataTags = new JSONObject();
                Iterator<?> iterator = dataObject.getRows("OD_Version_Info");
                while (iterator.hasNext()) {
                    Row row = (Row) iterator.next();
                    JSONObject dataTag = new JSONObject();
                    dataTag.put("OBJECT_NAME", (String) row.get("OBJECT_NAME"));
                    dataTag.put("OBJECT_FILE_COUNT", (Integer) row.get("OBJECT_FILE_COUNT"));
                    dataTags.put(row.get("OBJECT_SEQUENCE_NUMBER").toString(), dataTag);
                }
                this.dataTags = dataTags;
            }
            if (dataObject.containsTable("Prediction_Version_Preprocessing")) {
                // The grouping loop below depends on this in-place sort: without it, a field whose
                // rows were split apart would be written twice and its first group lost.
                SortColumn sortCol = new SortColumn("Prediction_Version_Preprocessing", "FIELD_SEQUENCE_NUMBER", true);
                dataObject.sortRows("Prediction_Version_Preprocessing", new SortColumn[]{sortCol});
                Iterator<?> iterator = dataObject.getRows("Prediction_Version_Preprocessing");

                // Rows are sorted by field sequence, so tag values are grouped per field
                JSONObject dataTags = new JSONObject();
                JSONObject dataTag = new JSONObject();
                Integer currentSeq = null;
                // Rows (1,10,"a"), (1,11,"b"), (2,12,"c") as (sequence, tag ID, value) build
                // {"1":{"a":10,"b":11}} when the sequence changes to 2, then {"2":{"c":12}} after
                // the loop.
                while (iterator.hasNext()) {
                    Row row = (Row) iterator.next();
                    Integer fieldSeqNumber = (Integer) row.get("FIELD_SEQUENCE_NUMBER");
                    Integer dataTagID = (Integer) row.get("DATA_TAG_ID");
                    String dataTagValue = (String) row.get("DATA_TAG_VALUE");
                    if (Objects.isNull(currentSeq)) {
                        currentSeq = fieldSeqNumber;
                    } else if (!currentSeq.equals(fieldSeqNumber)) {
                        dataTags.put(currentSeq.toString(), dataTag);
                        currentSeq = fieldSeqNumber;
                        dataTag = new JSONObject();
                    }
                    dataTag.put(dataTagValue, dataTagID);
                }
                // The last group is never closed inside the loop, because no later row changes the
                // sequence, so it is flushed here.
                if (Objects.nonNull(currentSeq) && dataTag.length() > 0) {
                    dataTags.put(currentSeq.toString(), dataTag);
                }
                this.dataTags = dataTags;
            }
            // Only the first result row is read; accuracy and trained-record count replace the 0
            // defaults, and become null if those columns are null.
            if (dataObject.containsTable("Prediction_Version_Result")) {
                Row predictionVersionResultRow = dataObject.getFirstRow("Prediction_Version_Result");
                this.predictionAccuracy = (Integer) predictionVersionResultRow.get("ACCURACY");
                this.trainedRecordsCount = (Integer) predictionVersionResultRow.get("TRAINED_RECORDS_COUNT");
            }
            // OCR tags map each field sequence number to its OCR field ID, both as text. This
            // block runs after the other tag blocks, so when several tag tables returned rows the
            // last one present decides dataTags.
            if (dataObject.containsTable("OCR_Version_Info")) {
                JSONObject dataTags = new JSONObject();
                Iterator<?> iterator = dataObject.getRows("OCR_Version_Info");
                while (iterator.hasNext()) {
                    Row row = (Row) iterator.next();
                    dataTags.put(row.get("FIELD_SEQUENCE_NUMBER").toString(), row.get("ZIA_OCR_FIELD_ID").toString());
                }
                this.dataTags = dataTags;
            }
            // Only the first row's file count is used, replacing the 0 default.
            if (dataObject.containsTable("OCR_Version")) {
                Row ocrVersionImagesCountRow = dataObject.getFirstRow("OCR_Version");
                this.ocrtrainedImagesCount = (Integer) ocrVersionImagesCountRow.get("FILE_COUNT");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }
}
