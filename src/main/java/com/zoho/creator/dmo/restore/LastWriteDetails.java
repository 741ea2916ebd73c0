/*
 * Records restore progress for one backup component and converts it to and from org.json objects,
 * so a saved string can rebuild the same state. The component enum given to the constructor, or
 * read back from JSON, decides which ComponentDetails implementation is created and under which
 * JSON key its data sits. Each implementation keeps its own markers, such as last written primary
 * and secondary keys, counts, a sequence number or user info, and each reads them back through
 * loadFromJson. The outer toJson and the private loadFromJson must map every component to the same
 * key, or a round trip loses the details. A separate Gson adapter encodes a details object
 * together with its simple class name so that Gson can pick the concrete class when reading.
 */
package com.zoho.creator.dmo.restore;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zoho.creator.dmo.util.SplitBackupRestoreEnums;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The component is fixed when the object is built, and componentDetails is derived from it. For
 * any component not listed in the switch statements, componentDetails stays null and only the
 * component and the zip entry name reach the JSON.
 */
public class LastWriteDetails {

    /**
     * These keys are the stored format for both the outer object and every nested details class.
     * Renaming one makes earlier saved JSON load with that value missing. RECORD_COUNT is reused
     * for form counts, the per-field entries in the file-name array and the comment count.
     */
    private static final String RESTORE_COMPONENT = "restoreComponent";
    private static final String FIELD_ID = "fieldId";
    private static final String LAST_WRITTEN_PRIMARY_PK = "lastWrittenPrimaryPK";
    private static final String LAST_WRITTEN_SECONDARY_PK = "lastWrittenSecondaryPK";
    private static final String LAST_WRITTEN_USER_INFO = "lastWrittenUserInfo";
    private static final String LAST_WRITTEN_ADDED_TIME = "lastWrittenAddedTime";
    private static final String LAST_READ_ZIP_ENTRY = "lastReadZipEntry";
    private static final String RECORD_COUNT = "recordCount";
    private static final String FILE_NAMES_COUNT = "fileNameCount";
    private static final String REF_RECORD_LINK_ID = "refRecordLinkId";
    private static final String BASIC_FORM = "basicForm";
    private static final String SELECTION_HIDDEN_TABLE = "selHiddenTable";
    private static final String SELECTION_REL_TABLE = "selRelTable";
    private static final String RELATED_FIELD = "relatedField";
    private static final String USER_FIELD = "userField";
    private static final String COMMENT = "comment";
    private static final String FILE_DATA = "fileData";
    private static final String PREV_BASE_VALUE = "prevBaseValue";
    private static final String LAST_WRITTEN_SEQUENCE_NUMBER = "lastWrittenSequenceNumber";

    private SplitBackupRestoreEnums.BackupComponent restoreComponent;
    private String lastReadZipEntryName;
    private ComponentDetails componentDetails;
    /**
     * Kept only in memory: toJson never writes this flag and loadFromJson never reads it, so an
     * object rebuilt from a string starts with false.
     */
    private boolean deltaPrecleanupDone;

    public ComponentDetails getComponentDetails() {
        return this.componentDetails;
    }

    public boolean isDeltaPrecleanupDone() {
        return deltaPrecleanupDone;
    }

    public void setDeltaPrecleanupDone(boolean deltaPrecleanupDone) {
        this.deltaPrecleanupDone = deltaPrecleanupDone;
    }

    /**
     * Builds empty details for the component, so callers can fill them through getComponentDetails
     * after casting to the matching class. A null component makes the switch throw a
     * NullPointerException, and components without a case leave the details null.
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
            case MULTI_LINK:
            case SINGLE_SELECT_REL:
            case MULTI_SELECT_REL:
                componentDetails = new RelatedFieldDetails();
                break;
            case COMMENT:
                componentDetails = new CommentDetails();
                break;
            case FILE_DATA_FIELD:
                componentDetails = new FileDetails();
                break;
            default:

        }
    }

    /**
     * Parses the string produced by toJson().toString(). The org.json parser throws JSONException
     * on malformed text, and the string must carry the restoreComponent key.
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
     * The component is written as its numeric value, which loadFromJson turns back into the enum.
     * When lastReadZipEntryName is null, org.json's put drops the key, and loadFromJson then reads
     * the missing key back as null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(RESTORE_COMPONENT, restoreComponent.getValue());
        jsonObject.put(LAST_READ_ZIP_ENTRY, lastReadZipEntryName);

        // Each key chosen here must match the key read by the same case in loadFromJson. For
        // example, a MULTI_LINK component stores its RelatedFieldDetails under relatedField and is
        // read back from the same key.
        switch (restoreComponent) {
            case FORM:
                jsonObject.put(BASIC_FORM, componentDetails.toJson());
                break;
            case SELECTION_FIELD_CHOICE:
                jsonObject.put(SELECTION_HIDDEN_TABLE, componentDetails.toJson());
                break;
            case SELECTION_FIELD_SS_REL:
            case SELECTION_FIELD_MS_REL:
                jsonObject.put(SELECTION_REL_TABLE, componentDetails.toJson());
                break;
            case MULTI_USER:
                jsonObject.put(USER_FIELD, componentDetails.toJson());
                break;
            case MULTI_LINK:
            case SINGLE_SELECT_REL:
            case MULTI_SELECT_REL:
                jsonObject.put(RELATED_FIELD, componentDetails.toJson());
                break;
            case COMMENT:
                jsonObject.put(COMMENT, componentDetails.toJson());
                break;
            case FILE_DATA_FIELD:
                jsonObject.put(FILE_DATA, componentDetails.toJson());
                break;
            default:

        }
        return jsonObject;
    }

    private void loadFromJson(JSONObject jsonObject) {
        // getInt throws JSONException when the key is absent, so JSON without the component cannot
        // be loaded at all.
        restoreComponent = SplitBackupRestoreEnums.BackupComponent.fromValue(jsonObject.getInt(RESTORE_COMPONENT));
        lastReadZipEntryName = jsonObject.has(LAST_READ_ZIP_ENTRY) ? jsonObject.getString(LAST_READ_ZIP_ENTRY) : null;

        // No default branch: components without a case keep componentDetails null, the same as in
        // the enum constructor.
        switch (restoreComponent) {
            case FORM:
                // getJSONObject throws JSONException if the component's key is missing, for
                // example JSON written for a form but tagged with another component.
                componentDetails = new BasicFormDetails(jsonObject.getJSONObject(BASIC_FORM));
                break;
            case SELECTION_FIELD_CHOICE:
                componentDetails = new SelHiddenTableDetails(jsonObject.getJSONObject(SELECTION_HIDDEN_TABLE));
                break;
            case SELECTION_FIELD_SS_REL:
            case SELECTION_FIELD_MS_REL:
                componentDetails = new SelFieldRelDetails(jsonObject.getJSONObject(SELECTION_REL_TABLE));
                break;
            case MULTI_USER:
                componentDetails = new UserFieldDetails(jsonObject.getJSONObject(USER_FIELD));
                break;
            case MULTI_LINK:
            case SINGLE_SELECT_REL:
            case MULTI_SELECT_REL:
                componentDetails = new RelatedFieldDetails(jsonObject.getJSONObject(RELATED_FIELD));
                break;
            case COMMENT:
                componentDetails = new CommentDetails(jsonObject.getJSONObject(COMMENT));
                break;
            case FILE_DATA_FIELD:
                // FileDetails holds no state, so no stored object is read for it even if one is
                // present.
                componentDetails = new FileDetails();
                break;
        }
    }

    /**
     * Shared contract for per-component progress. Each implementation's JSON constructor delegates
     * to loadFromJson, so the two methods of an implementation must use the same keys.
     */
    public interface ComponentDetails {

        JSONObject toJson();

        void loadFromJson(JSONObject jsonObject);
    }

    /**
     * Used for SELECTION_FIELD_CHOICE components: the last written primary key plus a record
     * count.
     */
    public static class SelHiddenTableDetails implements ComponentDetails {

        private Long lastWrittenPrimaryPK;
        /**
         * Starts at 0 rather than null, and loadFromJson also falls back to 0 when the key is
         * missing, so getRecordCount returns null only if it is set to null.
         */
        private Long recordCount = 0L;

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

        public Long getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(Long recordCount) {
            this.recordCount = recordCount;
        }

        @Override
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            // A null key is dropped by put, and loadFromJson reads the absent key back as null.
            jsonObject.put(LAST_WRITTEN_PRIMARY_PK, lastWrittenPrimaryPK);
            jsonObject.put(RECORD_COUNT, recordCount);
            return jsonObject;
        }

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            lastWrittenPrimaryPK = jsonObject.has(LAST_WRITTEN_PRIMARY_PK) ? jsonObject.getLong(LAST_WRITTEN_PRIMARY_PK) : null;
            recordCount = jsonObject.has(RECORD_COUNT) ? jsonObject.getLong(RECORD_COUNT) : 0L;
        }
    }

    /**
     * Used for FORM components. Besides the last key and record count, it tracks a file-name count
     * per file field and an optional sequence number.
     */
    public static class BasicFormDetails implements ComponentDetails {

        private Long lastWrittenPrimaryPK;
        private Long recordCount = 0L;
        /**
         * Maps a file field id to its file-name count. In JSON it becomes an array of {fieldId,
         * recordCount} objects. For example, {7=3} is written as [{"fieldId":7,"recordCount":3}].
         */
        private Map<Long, Long> fileFieldIdVsFileNamesCount = new HashMap<>();
        private Long lastWrittenSequenceNumber;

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

        public Long getLastWrittenSequenceNumber() {
            return lastWrittenSequenceNumber;
        }

        public void setLastWrittenSequenceNumber(Long lastWrittenSequenceNumber) {
            this.lastWrittenSequenceNumber = lastWrittenSequenceNumber;
        }

        @Override
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(LAST_WRITTEN_PRIMARY_PK, lastWrittenPrimaryPK);
            jsonObject.put(RECORD_COUNT, recordCount);
            // An empty map is left out entirely. Loading a missing key yields a new empty map, so
            // emptiness survives the round trip.
            if (!fileFieldIdVsFileNamesCount.isEmpty()) {
                jsonObject.put(FILE_NAMES_COUNT, getFileNamesCountArray());
            }

            // The sequence number is written only when present, and loadFromJson returns null when
            // the key is absent.
            if (Objects.nonNull(lastWrittenSequenceNumber)) {
                jsonObject.put(LAST_WRITTEN_SEQUENCE_NUMBER, lastWrittenSequenceNumber);
            }

            return jsonObject;
        }

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            lastWrittenPrimaryPK = jsonObject.has(LAST_WRITTEN_PRIMARY_PK) ? jsonObject.getLong(LAST_WRITTEN_PRIMARY_PK) : null;
            recordCount = jsonObject.has(RECORD_COUNT) ? jsonObject.getLong(RECORD_COUNT) : 0L;
            // Each field falls back on its own when its key is absent, so JSON holding only
            // recordCount still loads: the key and sequence number become null and the map becomes
            // empty.
            fileFieldIdVsFileNamesCount = jsonObject.has(FILE_NAMES_COUNT) ? setFileNamesCount(jsonObject.getJSONArray(FILE_NAMES_COUNT)) : new HashMap<>();
            lastWrittenSequenceNumber = jsonObject.has(LAST_WRITTEN_SEQUENCE_NUMBER) ? jsonObject.getLong(LAST_WRITTEN_SEQUENCE_NUMBER) : null;
        }

        /**
         * Builds and returns a new map rather than setting a field. Each array element must be a
         * JSON object with fieldId and recordCount, otherwise the cast or getLong throws. If two
         * elements share a fieldId, the later one wins.
         */
        private Map<Long, Long> setFileNamesCount(JSONArray jsonArray) {
            Map<Long, Long> fileNamesCount = new HashMap<>();
            for (Object jsonObject : jsonArray) {
                JSONObject fileFieldObject = (JSONObject) jsonObject;
                fileNamesCount.put(fileFieldObject.getLong(FIELD_ID), fileFieldObject.getLong(RECORD_COUNT));
            }
            return fileNamesCount;
        }

        /**
         * Iterates a HashMap, so the order of the array elements is not fixed between runs.
         */
        private JSONArray getFileNamesCountArray() {
            JSONArray fileCountArray = new JSONArray();
            for (Map.Entry<Long, Long> entry : fileFieldIdVsFileNamesCount.entrySet()) {
                JSONObject fileFieldObject = new JSONObject();
                fileFieldObject.put(FIELD_ID, entry.getKey());
                fileFieldObject.put(RECORD_COUNT, entry.getValue());
                fileCountArray.put(fileFieldObject);
            }
            return fileCountArray;
        }
    }

    /**
     * Used for single- and multi-select relation components. It tracks two last written keys, a
     * previous base value and the set of referenced record ids already inserted.
     */
    public static class SelFieldRelDetails implements ComponentDetails {

        private Long lastWrittenPrimaryPK;
        private Long lastWrittenSecondaryPK;
        /**
         * Stored under the refRecordLinkId key as a plain array of numbers. Being a set, it holds
         * each id only once.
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
            // A null prevBaseValue drops the key, and loadFromJson turns the missing key back into
            // null.
            jsonObject.put(PREV_BASE_VALUE, prevBaseValue);
            // Left out when null or empty. Loading then creates an empty set, so a set that was
            // null comes back empty rather than null.
            if (Objects.nonNull(insertedRefRecordIds) && !insertedRefRecordIds.isEmpty()) {
                jsonObject.put(REF_RECORD_LINK_ID, getRefValueArray());
            }
            return jsonObject;
        }

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            lastWrittenPrimaryPK = jsonObject.has(LAST_WRITTEN_PRIMARY_PK) ? jsonObject.getLong(LAST_WRITTEN_PRIMARY_PK) : null;
            lastWrittenSecondaryPK = jsonObject.has(LAST_WRITTEN_SECONDARY_PK) ? jsonObject.getLong(LAST_WRITTEN_SECONDARY_PK) : null;
            // The set is rebuilt from the array and never shares the parsed JSONArray, so later
            // changes to one do not affect the other.
            insertedRefRecordIds = jsonObject.has(REF_RECORD_LINK_ID) ? setInsertedRefFromArray(jsonObject.getJSONArray(REF_RECORD_LINK_ID)) : new HashSet<>();
            prevBaseValue = jsonObject.has(PREV_BASE_VALUE) ? jsonObject.getLong(PREV_BASE_VALUE) : null;
        }

        /**
         * Every element must be numeric, or the cast throws ClassCastException. A duplicate number
         * in the array collapses into one set entry.
         */
        private Set<Long> setInsertedRefFromArray(JSONArray jsonArray) {
            Set<Long> insertedRefValues = new HashSet<>();
            // Going through Number covers both boxed types. For example, a parsed 42 arrives as
            // Integer 42 and is added as 42L, matching the Long ids the set holds.
            for (Object refValue : jsonArray) {
                // parsed values that fit in an int come back as Integer
                insertedRefValues.add(((Number) refValue).longValue());
            }
            return insertedRefValues;
        }

        /**
         * Order follows the HashSet, so two saves of the same set may list the ids differently.
         * Readers treat the array as unordered.
         */
        private JSONArray getRefValueArray() {
            JSONArray refValueArray = new JSONArray();
            for (Long refValue : insertedRefRecordIds) {
                refValueArray.put(refValue);
            }
            return refValueArray;
        }
    }

    /**
     * Shared by MULTI_LINK, SINGLE_SELECT_REL and MULTI_SELECT_REL components. It holds only the
     * last written primary and secondary keys, and either may be null and left out of the JSON.
     */
    public static class RelatedFieldDetails implements ComponentDetails {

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
     * Used for MULTI_USER components: the last written primary key and a user info string.
     */
    public static class UserFieldDetails implements ComponentDetails {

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
            // A null user info drops the key, which loads back as null.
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
     * Used for COMMENT components. It holds two last written keys, the added time of the last
     * written comment and a running comment count.
     */
    public static class CommentDetails implements ComponentDetails {

        /**
         * Defaults to 0 and falls back to 0 when loading, like the record counts elsewhere.
         */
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
            // The comment count is stored under the shared recordCount key, not under a
            // comment-specific name, so loadFromJson reads it from recordCount too.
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

    /**
     * Used for FILE_DATA_FIELD components. It carries no state: toJson yields an empty object, and
     * loading ignores its input.
     */
    public static class FileDetails implements ComponentDetails {
        @Override
        public JSONObject toJson() {
            return new JSONObject();
        }

        @Override
        public void loadFromJson(JSONObject jsonObject) {

        }
    }

    // Stores the concrete class name next to the data so the matching implementation can be rebuilt.
    public static class ComponentDetailsAdapter implements JsonSerializer<ComponentDetails>, JsonDeserializer<ComponentDetails> {

        /**
         * Wraps the object as {"type": simple class name, "data": ...}. The data is Gson's own
         * encoding of the object's fields through the context, not the org.json form from toJson.
         * For example, a BasicFormDetails becomes {"type":"BasicFormDetails","data":{...}}.
         */
        @Override
        public JsonElement serialize(ComponentDetails src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("type", src.getClass().getSimpleName());
            jsonObject.add("data", context.serialize(src));
            return jsonObject;
        }

        /**
         * Reads the type name written by serialize and hands the data to Gson for that concrete
         * class. Names must match the simple class names exactly, so renaming a nested class stops
         * earlier output from loading. An unknown name throws JsonParseException.
         */
        @Override
        public ComponentDetails deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            String type = jsonObject.get("type").getAsString();
            JsonElement data = jsonObject.get("data");

            switch (type) {
                case "SelHiddenTableDetails":
                    return context.deserialize(data, SelHiddenTableDetails.class);
                case "BasicFormDetails":
                    return context.deserialize(data, BasicFormDetails.class);
                case "SelFieldRelDetails":
                    return context.deserialize(data, SelFieldRelDetails.class);
                case "RelatedFieldDetails":
                    return context.deserialize(data, RelatedFieldDetails.class);
                case "UserFieldDetails":
                    return context.deserialize(data, UserFieldDetails.class);
                case "CommentDetails":
                    return context.deserialize(data, CommentDetails.class);
                case "FileDetails":
                    return context.deserialize(data, FileDetails.class);
                default:
                    throw new JsonParseException("Unknown type: " + type);
            }
        }
    }
}
