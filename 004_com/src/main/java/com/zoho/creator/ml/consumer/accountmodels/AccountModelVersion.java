/*
 * Loads the metadata of one model version with a single query on Zia_Model_Version, left-joined to
 * nine related tables, and exposes it through read-only getters. The package-level getInstance
 * factory calls the private constructor, which runs populateMeta once; no other code changes the
 * fields afterwards. Any exception, including the one thrown for a missing version, is logged and
 * not rethrown, so callers may receive an instance whose fields are still null or hold their
 * defaults of 0 and an empty JSON object. The shape of dataTags depends on which joined table has
 * rows: object-detection info, prediction preprocessing, or OCR info.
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

    private Long ziaModelVersionID, ziaModelID, creationTime, updatedTime;
    /**
     * The counts start at 0 so that a version with no result, OCR or accuracy row reports 0
     * instead of null.
     */
    private Integer versionNumber, predictionAccuracy = 0, trainedRecordsCount = 0, ocrtrainedImagesCount = 0;
    private String trainedModelID;
    private ZiaModelUtils.ZiaVersionStatus ziaVersionStatus;
    private Boolean isActiveVersion;
    private ZiaModelUtils.ZiaModelGroup ziaModelGroup;
    /**
     * Stays an empty object unless one of the tag tables has rows; each tag block below replaces
     * it entirely rather than merging into it.
     */
    private JSONObject dataTags = new JSONObject();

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

    /**
     * True only when a matching Zia_Model_Active_Version row came back from the left join.
     */
    public Boolean isActiveVersion() {
        return isActiveVersion;
    }

    /**
     * Compares the enum by identity, so it gives false, not an exception, when the status is null.
     */
    public Boolean isProcessed() {
        return ziaVersionStatus == ZiaModelUtils.ZiaVersionStatus.PROCESSED;
    }

    public JSONObject getDataTags(){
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
     * Private so that instances are built only through getInstance, and each instance reflects the
     * database at construction time.
     */
    private AccountModelVersion(Long ziaModelVersionID) {
        populateMeta(ziaModelVersionID);
    }

    private void populateMeta(Long ziaModelVersionID) {
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Zia_Model_Version"));
            // Selects every column of every joined table, so the DataObject holds separate rows
            // per table that the code reads with getFirstRow and getRows.
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(ZCCriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_VERSION_ID"), String.valueOf(ziaModelVersionID), 0));
            // These three joins use ZIA_MODEL_ID to reach the type-specific model tables; the
            // whole result is handed to ZiaModelUtils.getModelType below.
            query.addJoin(new Join("Zia_Model_Version", "Zia_OD_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_OD_MODEL_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("Zia_Model_Version", "Zia_Prediction_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("Zia_Model_Version", "Zia_OCR_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_OCR_MODEL_ID"}, Join.LEFT_JOIN));
            // All joins are left joins, so the version row is still returned when any related
            // table has no match; containsTable then tells which ones matched.
            query.addJoin(new Join("Zia_Model_Version", "Zia_Model_Active_Version", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("Zia_Model_Version", "OD_Version_Info", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("Zia_Model_Version", "Prediction_Version_Preprocessing", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("Zia_Model_Version", "Prediction_Version_Result", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("Zia_Model_Version", "OCR_Version_Info", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("Zia_Model_Version", "OCR_Version", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, Join.LEFT_JOIN));

            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
            // This exception is caught by the handler at the end of the method, so a missing
            // version leaves the instance with its defaults rather than failing getInstance.
            if (dataObject.isEmpty()) {
                throw new MissingMetaObjectException("No model version found", AccountModelVersion.class.getName(), String.valueOf(ziaModelVersionID));
            }

            Row dataRow = dataObject.getFirstRow("Zia_Model_Version");
            this.ziaModelVersionID = (Long) dataRow.get("ZIA_MODEL_VERSION_ID");
            this.ziaModelID = (Long) dataRow.get("ZIA_MODEL_ID");
            this.versionNumber = (Integer) dataRow.get("VERSION_NUMBER");
            // String.valueOf turns a null ML_MODEL_ID into the text "null", not a null reference.
            this.trainedModelID = String.valueOf(dataRow.get("ML_MODEL_ID"));
            this.ziaVersionStatus = ZiaModelUtils.ZiaVersionStatus.getInstance((Integer) dataRow.get("STATUS"));
            this.creationTime = (Long) dataRow.get("CREATED_DATETIME");
            this.updatedTime = (Long) dataRow.get("MODIFIED_DATETIME");
            this.isActiveVersion = dataObject.containsTable("Zia_Model_Active_Version");
            this.ziaModelGroup = ZiaModelUtils.getModelType(dataObject);
            // Object-detection tags are keyed by sequence number, each holding OBJECT_NAME and
            // OBJECT_FILE_COUNT; a repeated sequence number overwrites the earlier entry.
            if (dataObject.containsTable("OD_Version_Info")) {
                JSONObject dataTags = new JSONObject();
                Iterator<?> iterator = dataObject.getRows("OD_Version_Info");
                while(iterator.hasNext()) {
                    Row row = (Row) iterator.next();
                    JSONObject dataTag = new JSONObject();
                    dataTag.put("OBJECT_NAME", (String) row.get("OBJECT_NAME"));
                    dataTag.put("OBJECT_FILE_COUNT", (Integer) row.get("OBJECT_FILE_COUNT"));
                    dataTags.put(row.get("OBJECT_SEQUENCE_NUMBER").toString(), dataTag);
                }
                this.dataTags = dataTags;
            }

            if (dataObject.containsTable("Prediction_Version_Preprocessing")) {
                // Sorting places rows with the same FIELD_SEQUENCE_NUMBER next to each other,
                // which the grouping loop needs; unsorted rows could split a group and have its
                // later part overwrite the earlier one.
                SortColumn sortCol = new SortColumn("Prediction_Version_Preprocessing", "FIELD_SEQUENCE_NUMBER", true);
                dataObject.sortRows("Prediction_Version_Preprocessing", new SortColumn[] {sortCol});
                Iterator<?> iterator = dataObject.getRows("Prediction_Version_Preprocessing");
                JSONObject dataTags = new JSONObject();
                JSONObject dataTag = new JSONObject();
                Integer currentSeq = null;
                while(iterator.hasNext()) {
                    Row row = (Row) iterator.next();
                    Integer fieldSeqNumber = (Integer) row.get("FIELD_SEQUENCE_NUMBER");
                    Integer dataTagID = (Integer) row.get("DATA_TAG_ID");
                    String dataTagValue = (String) row.get("DATA_TAG_VALUE");

                    // Example: rows (1, A, 10), (1, B, 11), (2, C, 12) give
                    // {"1":{"A":10,"B":11},"2":{"C":12}}. The first row sets currentSeq to 1, the
                    // third row stores group 1 and starts a new group, and group 2 is stored after
                    // the loop.
                    if (Objects.isNull(currentSeq)) {
                        currentSeq = fieldSeqNumber;
                    } else if (!currentSeq.equals(fieldSeqNumber)) {
                        dataTags.put(currentSeq.toString(), dataTag);
                        currentSeq = fieldSeqNumber;
                        dataTag = new JSONObject();
                    }
                    dataTag.put(dataTagValue, dataTagID);
                }
                // Stores the last group, which the loop never reaches because it only saves a
                // group when the sequence number changes.
                if (Objects.nonNull(currentSeq) && dataTag.length() > 0) {
                    dataTags.put(currentSeq.toString(), dataTag);
                }
                this.dataTags = dataTags;
            }
            // Only the first result row is read for accuracy and trained-record count.
            if (dataObject.containsTable("Prediction_Version_Result")) {
                Row predictionVersionResultRow = dataObject.getFirstRow("Prediction_Version_Result");
                this.predictionAccuracy = (Integer) predictionVersionResultRow.get("ACCURACY");
                this.trainedRecordsCount = (Integer) predictionVersionResultRow.get("TRAINED_RECORDS_COUNT");
            }

            // OCR tags map each field sequence number to its OCR field ID as a string, replacing
            // any tags built above.
            if (dataObject.containsTable("OCR_Version_Info")) {
                JSONObject dataTags = new JSONObject();
                Iterator<?> iterator = dataObject.getRows("OCR_Version_Info");
                while(iterator.hasNext()) {
                    Row row = (Row) iterator.next();
                    dataTags.put(row.get("FIELD_SEQUENCE_NUMBER").toString(), row.get("ZIA_OCR_FIELD_ID").toString());
                }
                this.dataTags = dataTags;
            }

            if (dataObject.containsTable("OCR_Version")) {
                Row ocrVersionImagesCountRow = dataObject.getFirstRow("OCR_Version");
                this.ocrtrainedImagesCount = (Integer) ocrVersionImagesCountRow.get("FILE_COUNT");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    static AccountModelVersion getInstance(Long ziaModelVersionID) {
        return new AccountModelVersion(ziaModelVersionID);
    }
}
