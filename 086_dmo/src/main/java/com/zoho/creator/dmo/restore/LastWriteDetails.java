/*
 * Records how far a split restore has got for one backup component, so the position can be written
 * out as JSON and read back to resume. The component type picks one ComponentDetails
 * implementation, and the outer toJson and loadFromJson nest that object's own JSON under a key
 * that also depends on the type. An instance built from the enum starts with empty progress; one
 * built from a JSON string rebuilds both the type and its details. The last read zip entry name is
 * kept beside the details for every type and is set through its own setter.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.util.SplitBackupRestoreEnums;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastWriteDetails {
    /**
     * Assigned only in the constructor switch or in loadFromJson; its concrete class must match
     * restoreComponent, because the outer toJson and loadFromJson choose the nested JSON key from
     * restoreComponent and not from this object.
     */
    private ComponentDetails componentDetails;
    /**
     * RESTORE_COMPONENT and LAST_READ_ZIP_ENTRY sit at the top level beside one of the component
     * keys further down; the other keys live inside the nested component object.
     */
    private static final String RESTORE_COMPONENT = "restoreComponent";
    private static final String LAST_READ_ZIP_ENTRY = "lastReadZipEntry";

    /**
     * Used by every details class that tracks a resume point; JSONObject.put drops a key whose
     * value is null, and each loadFromJson turns a missing key back into null.
     */
    private static final String LAST_WRITTEN_PRIMARY_PK = "lastWrittenPrimaryPK";
    private static final String LAST_WRITTEN_SECONDARY_PK = "lastWrittenSecondaryPK";

    // sel field rel specific
    private static final String PREV_BASE_VALUE = "prevBaseValue";
    private static final String REF_RECORD_LINK_ID = "refRecordLinkId";

    // user field specific
    private static final String LAST_WRITTEN_USER_INFO = "lastWrittenUserInfo";

    // comment specific
    private static final String LAST_WRITTEN_ADDED_TIME = "lastWrittenAddedTime";

    /**
     * Decides which details class is built and which nested key is used; the JSON holds its
     * getValue() result, which loadFromJson turns back with fromValue.
     */
    private SplitBackupRestoreEnums.BackupComponent restoreComponent;

    /**
     * Reused for several counts: the form's record count, the count inside each fileNameCount
     * element, and the comment count of CommentDetails.
     */
    private static final String RECORD_COUNT = "recordCount";

    // basic form specific
    private static final String FILE_NAMES_COUNT = "fileNameCount";

    public ComponentDetails getComponentDetails() {
        return componentDetails;
    }

    // sel hidden table inner json keys
    private static final String NEGATIVE_CHOICES = "negChoices";
    /**
     * Keys of each object in the negChoices array, one object per map entry.
     */
    private static final String CHOICE_VALUE = "choiceValue";
    private static final String RECORD_ID = "recordId";

    // component json keys
    private static final String BASIC_FORM = "basicForm";
    private static final String SELECTION_HIDDEN_TABLE = "selHiddenTable";
    private static final String SELECTION_REL_TABLE = "selRelTable";
    private static final String RELATED_FIELD = "relatedField";
    private static final String USER_FIELD = "userField";
    private static final String COMMENT = "comment";
    private static final String FILE_DATA = "fileData";



    /**
     * Starts with empty progress for the given type: counts 0, keys null, collections empty. A
     * constant not named in the switch leaves componentDetails null, and a null restoreComponent
     * makes the switch throw NullPointerException.
     */
    public LastWriteDetails(SplitBackupRestoreEnums.BackupComponent restoreComponent) {
        this.restoreComponent = restoreComponent;

        switch (restoreComponent) {
            case FORM:
                componentDetails = new BasicFormDetails();
                break;
            case SELECTION_FIELD_CHOICE:
                componentDetails = new SelHiddenTableDetails();
                break;
            case SELECTION_FIELD_SS_REL:
            case SELECTION_FIELD_MS_REL:
                componentDetails = new SelFieldRelDetails();
                break;
            case MULTI_USER:
                componentDetails = new UserFieldDetails();
                break;
            case MULTI_LINK, SINGLE_SELECT_REL, MULTI_SELECT_REL:
                componentDetails = new RelatedFieldDetails();
                break;
            case COMMENT:
                componentDetails = new CommentDetails();
                break;
            case FILE_DATA_FIELD:
                componentDetails = new FileDetails();
                break;

        }
    }

    /**
     * Parses text produced by toJson; a JSONException follows if the text is not a JSON object,
     * restoreComponent is absent, or the nested key for that type is missing.
     */
    public LastWriteDetails(String jsonString) {
        loadFromJson(new JSONObject(jsonString));
    }

    public void setLastReadZipEntryName(String lastReadZipEntryName) {
        this.lastReadZipEntryName = lastReadZipEntryName;
    }

    public String getLastReadZipEntryName() {
        return lastReadZipEntryName;
    }

    /**
     * Null until set; written under lastReadZipEntry for every type, and a null value leaves the
     * key out so a reload gives null again.
     */
    private String lastReadZipEntryName;

    /**
     * Each implementation must read back the same keys its toJson writes and treat an absent key
     * as its starting value, so an object written with nulls or empty collections reloads
     * unchanged.
     */
    interface ComponentDetails {
        public JSONObject toJson();
        public void loadFromJson(JSONObject jsonObject);
    }

    /**
     * Progress for the FORM type: last primary key written, records written so far, and a count
     * per file field. As a non-static inner class it can only be created through a
     * LastWriteDetails instance.
     */
    public class BasicFormDetails implements ComponentDetails {
        private Long lastWrittenPrimaryPK;
        private Long recordCount = 0L;
        /**
         * Keyed by file field id and written under fileNameCount as an array of objects; for
         * example {7=3} becomes [{"fieldId":7,"recordCount":3}]. An empty map writes no key at
         * all.
         */
        private Map<Long, Long> fileFieldIdVsFileNamesCount = new HashMap<>();

        public BasicFormDetails() {
        }
        public BasicFormDetails(JSONObject jsonObject) {
            loadFromJson(jsonObject);
        }

        public Long getLastWrittenPrimaryPK() {
            return lastWrittenPrimaryPK;
        }

        public void setLastWrittenPrimaryPK(Long lastWrittenPrimaryPK) {
            this.lastWrittenPrimaryPK = lastWrittenPrimaryPK;
        }

        public Long getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(Long recordCount) {
            this.recordCount = recordCount;
        }

        public Map<Long, Long> getFileFieldIdVsFileNamesCount() {
            return fileFieldIdVsFileNamesCount;
        }

        public void setFileFieldIdVsFileNamesCount(Map<Long, Long> fileFieldIdVsFileNamesCount) {
            this.fileFieldIdVsFileNamesCount = fileFieldIdVsFileNamesCount;
        }

        @Override
        public JSONObject toJson() {
            // Example: key 42, count 10 and {7=3} give
            // {"lastWrittenPrimaryPK":42,"recordCount":10,"fileNameCount":[{"fieldId":7,"recordCount":3}]};
            // a fresh instance gives only {"recordCount":0}.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(LAST_WRITTEN_PRIMARY_PK, lastWrittenPrimaryPK);
            jsonObject.put(RECORD_COUNT, recordCount);
            if(!fileFieldIdVsFileNamesCount.isEmpty()){
                jsonObject.put(FILE_NAMES_COUNT, getFileNamesCountArray());
            }
            return jsonObject;
        }

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            // Each missing key falls back to what a fresh instance holds, so reloading the output
            // of toJson reproduces the same values.
            lastWrittenPrimaryPK = jsonObject.has(LAST_WRITTEN_PRIMARY_PK) ? jsonObject.getLong(LAST_WRITTEN_PRIMARY_PK) : null;
            recordCount = jsonObject.has(RECORD_COUNT) ? jsonObject.getLong(RECORD_COUNT) : 0L;
            fileFieldIdVsFileNamesCount = jsonObject.has(FILE_NAMES_COUNT) ? setFileNamesCount(jsonObject.getJSONArray(FILE_NAMES_COUNT)) : new HashMap<Long,Long>();
        }

        /**
         * Builds and returns a new map without touching the field; every element must be a
         * JSONObject or the cast throws ClassCastException, and a repeated fieldId keeps the last
         * count.
         */
        private Map<Long, Long> setFileNamesCount(JSONArray jsonArray){
            Map<Long, Long> fileNamesCount = new HashMap<>();
            for(Object jsonObject : jsonArray){
                JSONObject fileFieldObject = (JSONObject) jsonObject;
                fileNamesCount.put(fileFieldObject.getLong("fieldId"), fileFieldObject.getLong(RECORD_COUNT));
            }
            return fileNamesCount;
        }


        /**
         * Reverse of setFileNamesCount; the array follows the HashMap's iteration order.
         */
        private JSONArray getFileNamesCountArray(){
            JSONArray fileCountArray = new JSONArray();
            for(Map.Entry<Long, Long> entry :fileFieldIdVsFileNamesCount.entrySet()){
                JSONObject fileFieldObject = new JSONObject();
                fileFieldObject.put("fieldId", entry.getKey());
                fileFieldObject.put(RECORD_COUNT, entry.getValue());
                fileCountArray.put(fileFieldObject);
            }
            return fileCountArray;
        }
    }

    /**
     * Used for SELECTION_FIELD_CHOICE: a resume key and record count, plus a map from a choice
     * value to a record id that toJson writes under negChoices.
     */
    public class SelHiddenTableDetails implements ComponentDetails {
        private Long lastWrittenPrimaryPK;
        private Long recordCount = 0L;
        /**
         * Starts as a LinkedHashMap, so entries are written in insertion order; loadFromJson
         * replaces it with a plain HashMap, so after a reload the array order written by toJson
         * can differ.
         */
        private Map<String, Long> negSeqChoicesMap = new LinkedHashMap<String, Long>();

        public SelHiddenTableDetails() {
        }
        public SelHiddenTableDetails(JSONObject jsonObject) {
            loadFromJson(jsonObject);
        }

        public Long getLastWrittenPrimaryPK() {
            return lastWrittenPrimaryPK;
        }

        public void setLastWrittenPrimaryPK(Long lastWrittenPrimaryPK) {
            this.lastWrittenPrimaryPK = lastWrittenPrimaryPK;
        }

        public Map<String, Long> getNegSeqChoicesMap() {
            return negSeqChoicesMap;
        }

        public void setNegSeqChoicesMap(Map<String, Long> negSeqChoicesMap) {
            this.negSeqChoicesMap = negSeqChoicesMap;
        }

        public Long getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(Long recordCount) {
            this.recordCount = recordCount;
        }

        @Override
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(LAST_WRITTEN_PRIMARY_PK, lastWrittenPrimaryPK);
            jsonObject.put(RECORD_COUNT, recordCount);
            // An empty map omits negChoices; the reload then finds no key and creates an empty
            // map.
            if(!negSeqChoicesMap.isEmpty()){
                jsonObject.put(NEGATIVE_CHOICES,getNegChoiceArray());
            }
            return jsonObject;
        }

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            lastWrittenPrimaryPK = jsonObject.has(LAST_WRITTEN_PRIMARY_PK) ? jsonObject.getLong(LAST_WRITTEN_PRIMARY_PK) : null;
            recordCount = jsonObject.has(RECORD_COUNT) ? jsonObject.getLong(RECORD_COUNT) : 0L;
            negSeqChoicesMap = jsonObject.has(NEGATIVE_CHOICES) ? setNegChoices(jsonObject.getJSONArray(NEGATIVE_CHOICES)) : new HashMap<String,Long>() ;
        }

        /**
         * Each entry becomes one object, e.g. "Red" mapped to 15 gives
         * {"choiceValue":"Red","recordId":15}.
         */
        private JSONArray getNegChoiceArray(){
            JSONArray negChoiceArray = new JSONArray();
            for(Map.Entry<String, Long> entry :negSeqChoicesMap.entrySet()){
                JSONObject negChoiceObject = new JSONObject();
                negChoiceObject.put(CHOICE_VALUE, entry.getKey());
                negChoiceObject.put(RECORD_ID, entry.getValue());
                negChoiceArray.put(negChoiceObject);
            }
            return negChoiceArray;
        }

        /**
         * getString throws JSONException when a choiceValue is not a string; a repeated choice
         * value keeps the last recordId.
         */
        private Map<String, Long> setNegChoices(JSONArray jsonArray){
            Map<String, Long> negChoiceMap = new HashMap<>();
            for(Object jsonObject : jsonArray){
                JSONObject negChoiceObj = (JSONObject) jsonObject;
                negChoiceMap.put(negChoiceObj.getString(CHOICE_VALUE), negChoiceObj.getLong(RECORD_ID));
            }
            return negChoiceMap;
        }
    }

    /**
     * Used for both selection relation types: a primary and secondary key pair as the resume
     * point, the previous base value, and the set of reference record ids already inserted.
     */
    public class SelFieldRelDetails implements ComponentDetails {
        private Long lastWrittenPrimaryPK;
        private Long lastWrittenSecondaryPK;
        /**
         * Written under refRecordLinkId as a plain number array; a null or empty set writes no
         * key, and loading without the key gives an empty set rather than null.
         */
        private Set<Long> insertedRefRecordIds = new HashSet<>();
        private Long prevBaseValue;

        public SelFieldRelDetails() {
        }

        public SelFieldRelDetails(JSONObject jsonObject) {
            loadFromJson(jsonObject);
        }

        public Long getLastWrittenPrimaryPK() {
            return lastWrittenPrimaryPK;
        }

        public void setLastWrittenPrimaryPK(Long lastWrittenPrimaryPK) {
            this.lastWrittenPrimaryPK = lastWrittenPrimaryPK;
        }

        public Long getLastWrittenSecondaryPK() {
            return lastWrittenSecondaryPK;
        }

        public void setLastWrittenSecondaryPK(Long lastWrittenSecondaryPK) {
            this.lastWrittenSecondaryPK = lastWrittenSecondaryPK;
        }

        public Set<Long> getInsertedRefRecordIds() {
            return insertedRefRecordIds;
        }

        public void setInsertedRefRecordIds(Set<Long> insertedRefRecordIds) {
            this.insertedRefRecordIds = insertedRefRecordIds;
        }

        public Long getPrevBaseValue() {
            return prevBaseValue;
        }

        public void setPrevBaseValue(Long prevBaseValue) {
            this.prevBaseValue = prevBaseValue;
        }

        @Override
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(LAST_WRITTEN_PRIMARY_PK, lastWrittenPrimaryPK);
            jsonObject.put(LAST_WRITTEN_SECONDARY_PK, lastWrittenSecondaryPK);
            jsonObject.put(PREV_BASE_VALUE, prevBaseValue);
            if (Objects.nonNull(insertedRefRecordIds) && !insertedRefRecordIds.isEmpty()) {
                jsonObject.put(REF_RECORD_LINK_ID, getRefValueArray());
            }

            return jsonObject;
        }

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            lastWrittenPrimaryPK = jsonObject.has(LAST_WRITTEN_PRIMARY_PK) ? jsonObject.getLong(LAST_WRITTEN_PRIMARY_PK) : null;
            lastWrittenSecondaryPK = jsonObject.has(LAST_WRITTEN_SECONDARY_PK) ? jsonObject.getLong(LAST_WRITTEN_SECONDARY_PK) : null;
            insertedRefRecordIds = jsonObject.has(REF_RECORD_LINK_ID) ? setInsertedRefFromArray(jsonObject.getJSONArray(REF_RECORD_LINK_ID)) : new HashSet<Long>();
            prevBaseValue = jsonObject.has(PREV_BASE_VALUE) ? jsonObject.getLong(PREV_BASE_VALUE) : null;

        }

        /**
         * Every element must be numeric or the cast throws ClassCastException; duplicate ids
         * collapse into one set entry.
         */
        private Set<Long> setInsertedRefFromArray(JSONArray jsonArray){
            Set<Long> insertedRefValues = new HashSet<>();
            for(Object refValue : jsonArray){
                // parsed JSON gives Integer for small numbers and Long for large ones
                insertedRefValues.add(((Number) refValue).longValue());
            }
            return insertedRefValues;
        }


        private JSONArray getRefValueArray(){
            JSONArray refValueArray = new JSONArray();
            for(Long refValue : insertedRefRecordIds){
                refValueArray.put(refValue);
            }
            return refValueArray;
        }
    }

    /**
     * Used for MULTI_LINK and both relation select types; keeps only the last written primary and
     * secondary keys, each null until set and left out of the JSON while null.
     */
    public class RelatedFieldDetails implements ComponentDetails {
        private Long lastWrittenPrimaryPK;
        private Long lastWrittenSecondaryPK;

        public RelatedFieldDetails() {
        }
        public RelatedFieldDetails(JSONObject jsonObject) {
            loadFromJson(jsonObject);
        }

        public Long getLastWrittenPrimaryPK() {
            return lastWrittenPrimaryPK;
        }

        public void setLastWrittenPrimaryPK(Long lastWrittenPrimaryPK) {
            this.lastWrittenPrimaryPK = lastWrittenPrimaryPK;
        }

        public Long getLastWrittenSecondaryPK() {
            return lastWrittenSecondaryPK;
        }

        public void setLastWrittenSecondaryPK(Long lastWrittenSecondaryPK) {
            this.lastWrittenSecondaryPK = lastWrittenSecondaryPK;
        }

        @Override
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(LAST_WRITTEN_PRIMARY_PK, lastWrittenPrimaryPK);
            jsonObject.put(LAST_WRITTEN_SECONDARY_PK, lastWrittenSecondaryPK);
            return jsonObject;
        }

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            lastWrittenPrimaryPK = jsonObject.has(LAST_WRITTEN_PRIMARY_PK) ? jsonObject.getLong(LAST_WRITTEN_PRIMARY_PK) : null;
            lastWrittenSecondaryPK = jsonObject.has(LAST_WRITTEN_SECONDARY_PK) ? jsonObject.getLong(LAST_WRITTEN_SECONDARY_PK) : null;
        }

    }

    /**
     * Used for MULTI_USER; pairs the last primary key with a user info string stored as given, and
     * absent keys load as null.
     */
    public class UserFieldDetails implements ComponentDetails {
        private Long lastWrittenPrimaryPK;
        private String lastWrittenUserInfo;

        public UserFieldDetails() {
        }
        public UserFieldDetails(JSONObject jsonObject) {
            loadFromJson(jsonObject);
        }

        public Long getLastWrittenPrimaryPK() {
            return lastWrittenPrimaryPK;
        }

        public void setLastWrittenPrimaryPK(Long lastWrittenPrimaryPK) {
            this.lastWrittenPrimaryPK = lastWrittenPrimaryPK;
        }

        public String getLastWrittenUserInfo() {
            return lastWrittenUserInfo;
        }

        public void setLastWrittenUserInfo(String lastWrittenUserInfo) {
            this.lastWrittenUserInfo = lastWrittenUserInfo;
        }

        @Override
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(LAST_WRITTEN_PRIMARY_PK, lastWrittenPrimaryPK);
            jsonObject.put(LAST_WRITTEN_USER_INFO, lastWrittenUserInfo);
            return jsonObject;
        }

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            lastWrittenPrimaryPK = jsonObject.has(LAST_WRITTEN_PRIMARY_PK) ? jsonObject.getLong(LAST_WRITTEN_PRIMARY_PK) : null;
            lastWrittenUserInfo = jsonObject.has(LAST_WRITTEN_USER_INFO) ? jsonObject.getString(LAST_WRITTEN_USER_INFO) : null;
        }

    }

    /**
     * Used for COMMENT: a resume point made of two keys and an added time, plus a comment count
     * that starts at 0.
     */
    public class CommentDetails implements ComponentDetails {
        private Long commentCount = 0L;
        private Long lastWrittenPrimaryPK;
        private Long lastWrittenSecondaryPK;
        private Long lastWrittenAddedTime;

        public CommentDetails() {
        }
        public CommentDetails(JSONObject jsonObject) {
            loadFromJson(jsonObject);
        }

        public Long getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(Long commentCount) {
            this.commentCount = commentCount;
        }

        public Long getLastWrittenPrimaryPK() {
            return lastWrittenPrimaryPK;
        }

        public void setLastWrittenPrimaryPK(Long lastWrittenPrimaryPK) {
            this.lastWrittenPrimaryPK = lastWrittenPrimaryPK;
        }

        public Long getLastWrittenSecondaryPK() {
            return lastWrittenSecondaryPK;
        }

        public void setLastWrittenSecondaryPK(Long lastWrittenSecondaryPK) {
            this.lastWrittenSecondaryPK = lastWrittenSecondaryPK;
        }

        public Long getLastWrittenAddedTime() {
            return lastWrittenAddedTime;
        }

        public void setLastWrittenAddedTime(Long lastWrittenAddedTime) {
            this.lastWrittenAddedTime = lastWrittenAddedTime;
        }

        @Override
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(LAST_WRITTEN_PRIMARY_PK, lastWrittenPrimaryPK);
            jsonObject.put(LAST_WRITTEN_SECONDARY_PK, lastWrittenSecondaryPK);
            jsonObject.put(LAST_WRITTEN_ADDED_TIME, lastWrittenAddedTime);
            // The comment count shares the recordCount key, and loadFromJson reads it back from
            // that same key.
            jsonObject.put(RECORD_COUNT, commentCount);
            return jsonObject;
        }

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            lastWrittenPrimaryPK = jsonObject.has(LAST_WRITTEN_PRIMARY_PK) ? jsonObject.getLong(LAST_WRITTEN_PRIMARY_PK) : null;
            lastWrittenSecondaryPK = jsonObject.has(LAST_WRITTEN_SECONDARY_PK) ? jsonObject.getLong(LAST_WRITTEN_SECONDARY_PK) : null;
            lastWrittenAddedTime = jsonObject.has(LAST_WRITTEN_ADDED_TIME) ? jsonObject.getLong(LAST_WRITTEN_ADDED_TIME) : null;
            commentCount = jsonObject.has(RECORD_COUNT) ? jsonObject.getLong(RECORD_COUNT) : 0L;
        }
    }

    // empty class
    public class FileDetails implements ComponentDetails {

        /**
         * Keeps no state: writes an empty object, and the outer loadFromJson builds a new
         * FileDetails without reading the fileData key.
         */
        @Override
        public JSONObject toJson() {
            return new JSONObject();
        }

        @Override
        public void loadFromJson(JSONObject jsonObject) {
        }
    }

    /**
     * Each nested key here must match the one loadFromJson reads for the same type. Example: a
     * MULTI_USER instance with key 5 and info "u" gives restoreComponent, then
     * "userField":{"lastWrittenPrimaryPK":5,"lastWrittenUserInfo":"u"}, and lastReadZipEntry only
     * when set.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        // Stores getValue() instead of the enum name; loadFromJson turns it back with getInt and
        // fromValue, so both directions must agree on that value.
        jsonObject.put(RESTORE_COMPONENT, restoreComponent.getValue());
        jsonObject.put(LAST_READ_ZIP_ENTRY, lastReadZipEntryName);

        switch (restoreComponent) {
            case FORM -> jsonObject.put(BASIC_FORM, componentDetails.toJson());

            case SELECTION_FIELD_CHOICE -> jsonObject.put(SELECTION_HIDDEN_TABLE, componentDetails.toJson());

            case SELECTION_FIELD_SS_REL, SELECTION_FIELD_MS_REL ->
                jsonObject.put(SELECTION_REL_TABLE, componentDetails.toJson());

            case MULTI_USER -> jsonObject.put(USER_FIELD, componentDetails.toJson());

            case MULTI_LINK, SINGLE_SELECT_REL, MULTI_SELECT_REL ->
                jsonObject.put(RELATED_FIELD, componentDetails.toJson());

            case COMMENT -> jsonObject.put(COMMENT, componentDetails.toJson());

            case FILE_DATA_FIELD -> jsonObject.put(FILE_DATA, componentDetails.toJson());
        }

        return jsonObject;
    }

    /**
     * Called from the string constructor. Each nested key is read with getJSONObject, which throws
     * JSONException when absent, so JSON for a type must carry its nested object; FILE_DATA_FIELD
     * needs no fileData key.
     */
    private void loadFromJson(JSONObject jsonObject) {
        restoreComponent = SplitBackupRestoreEnums.BackupComponent.fromValue(jsonObject.getInt(RESTORE_COMPONENT));
        lastReadZipEntryName = jsonObject.has(LAST_READ_ZIP_ENTRY) ? jsonObject.getString(LAST_READ_ZIP_ENTRY) : null;

        switch (restoreComponent) {
            case FORM -> componentDetails = new BasicFormDetails(jsonObject.getJSONObject(BASIC_FORM));

            case SELECTION_FIELD_CHOICE ->
                componentDetails = new SelHiddenTableDetails(jsonObject.getJSONObject(SELECTION_HIDDEN_TABLE));

            case SELECTION_FIELD_SS_REL, SELECTION_FIELD_MS_REL ->
                componentDetails = new SelFieldRelDetails(jsonObject.getJSONObject(SELECTION_REL_TABLE));

            case MULTI_USER -> componentDetails = new UserFieldDetails(jsonObject.getJSONObject(USER_FIELD));

            case MULTI_LINK, SINGLE_SELECT_REL, MULTI_SELECT_REL ->
                componentDetails = new RelatedFieldDetails(jsonObject.getJSONObject(RELATED_FIELD));

            case COMMENT -> componentDetails = new CommentDetails(jsonObject.getJSONObject(COMMENT));

            case FILE_DATA_FIELD -> componentDetails = new FileDetails();
        }
    }
}
