/*
 * Persists small lookup tables for backup and restore as two-column files in a storage container
 * reached through BackupRestoreStratusAPI, plus one JSON file of chunk counts per content type.
 * Each write method writes a header row, sets column data types from BackupRestoreUtil, then
 * writes one data row per map entry. Its matching read method checks that the element exists,
 * skips the header, applies the same column types and rebuilds the map. Each pair must keep the
 * same file name, header layout and column-type getter, or the reader cannot parse the rows.
 */
package com.zoho.creator.dmo.util;

import com.zoho.commons.io.FileWriter;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.internal.commons.io.FileReaderAdvanced;
import com.zoho.internal.commons.io.FileWriterAdvanced;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

@Deprecated
public class IntermediateFileHandler {

    /**
     * Shared instance returned by getInstance; the handler keeps no fields, so one instance serves
     * all callers.
     */
    private static final IntermediateFileHandler INSTANCE = new IntermediateFileHandler();

    public static IntermediateFileHandler getInstance() {
        return INSTANCE;
    }

    // OLD_RECORD_ID, NEW_RECORD_ID
    @Deprecated
    public void writeOldVsNewRecordIds (Map<Long, Long> oldVsNewRecordIds, String containerName, String fileName) throws Exception {
        // The writer opens on the element returned by upsertElement and is closed by
        // try-with-resources even if a row write throws.
        try ( FileWriter writer = new FileWriterAdvanced(BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName)) ) {
            writer.writeHeaderRow(new String[]{"OLD_RECORD_ID", "NEW_RECORD_ID"});
            // Column types are set after the header and before any data row, the same order the
            // reader follows.
            writer.setColumnDataTypes(BackupRestoreUtil.getOldVsNewIdsColumnDataTypes());
            for(Long oldRecordId : oldVsNewRecordIds.keySet()) {
                Long newRecordId = oldVsNewRecordIds.get(oldRecordId);
                writer.writeDataRow(new Long[] {oldRecordId, newRecordId});
            }
        }
    }

    @Deprecated
    public Map<Long, Long> readOldVsNewRecordIds (String containerName, String fileName) throws Exception {
        Map<Long, Long> oldVsNewRecordIds = new HashMap<>();
        BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        // A missing element yields the empty map instead of an error. A file written from an empty
        // map reads back the same way, so callers cannot tell the two apart.
        if (backupRestoreStratusAPI.doesElementExists(containerName, fileName)) {
            try (FileReaderAdvanced reader = new FileReaderAdvanced(backupRestoreStratusAPI.getElement(containerName, fileName));) {
                // The header row is read only to move past it; the variable is overwritten by the
                // first data row.
                Object[] recordLinkIds = reader.readHeaderRow();
                reader.setColumnDataTypes(BackupRestoreUtil.getOldVsNewIdsColumnDataTypes());
                while ((recordLinkIds = reader.readDataRow()) != null) {
                    // If two rows share an old id, the later row's new id wins in the map.
                    oldVsNewRecordIds.put((Long) recordLinkIds[0], (Long) recordLinkIds[1]);
                }
            }
        }
        return oldVsNewRecordIds;
    }

    @Deprecated
    public void writeFieldDataMaxLength(Map<String, Integer> fieldVsMaxLength, String containerName, String appLinkName, String formIdentifier) throws Exception {
        // The name is built from "maxDataLength", appLinkName and formIdentifier, giving each form
        // of an application its own file. readFieldDataMaxLength builds the identical name, so
        // both must change together.
        String fileName = CPAUtil.concatenate(new String[]{"maxDataLength", "/", appLinkName, "/", formIdentifier, ".csv"});
        try ( FileWriter writer = new FileWriterAdvanced(BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName)) ) {
            writer.writeHeaderRow(new String[]{"FIELD_IDENTIFIER", "DATA_MAX_LENGTH"});
            writer.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());
            for(String fieldLabelName : fieldVsMaxLength.keySet()) {
                writer.writeDataRow(new Object[] {fieldLabelName, fieldVsMaxLength.get(fieldLabelName)});
            }
        }
    }

    @Deprecated
    public Map<String, Integer> readFieldDataMaxLength(String containerName, String appLinkName, String formIdentifier) throws Exception {
        BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        String fileName = CPAUtil.concatenate(new String[]{"maxDataLength", "/", appLinkName, "/", formIdentifier, ".csv"});
        Map<String, Integer> fieldVsMaxLength = new HashMap<>();
        if (backupRestoreStratusAPI.doesElementExists(containerName, fileName)) {
            try (FileReaderAdvanced reader = new FileReaderAdvanced(backupRestoreStratusAPI.getElement(containerName, fileName));) {
                Object[] values = reader.readHeaderRow();
                reader.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());
                while ((values = reader.readDataRow()) != null) {
                  fieldVsMaxLength.put((String) values[0], (Integer) values[1]);
                }
            }
        }
        return fieldVsMaxLength;
    }

    @Deprecated
    public void writeRandomCompositeFieldFormComponents (Map<String, Long> randomCompositeFieldFormComponents, String containerName, String appLinkName) throws Exception {
        // One file per application under appLinkName; the reader below builds the same name.
        String fileName = CPAUtil.concatenate(new String[]{appLinkName, "/", "randomCompositeField.csv"});
        try (FileWriter writer = new FileWriterAdvanced(BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName))) {
            writer.writeHeaderRow(new String[]{"FIELD_IDENTIFIER", "GROUPED_FORM_COMPONENT_ID"});
            writer.setColumnDataTypes(BackupRestoreUtil.getRandomCompositeFieldFormComponentsColumnDataTypes());
            // A raw Map.Entry is used, so keys and values reach writeDataRow as plain Objects,
            // typed only by the column types set above.
            for(Map.Entry entry : randomCompositeFieldFormComponents.entrySet()) {
                writer.writeDataRow(new Object[]{entry.getKey(), entry.getValue()});
            }
        }
    }

    @Deprecated
    public Map<String, Long> readRandomCompositeFieldFormComponents (String containerName, String appLinkName) throws Exception {
        BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        String fileName = CPAUtil.concatenate(new String[]{appLinkName, "/", "randomCompositeField.csv"});
        Map<String, Long> randomCompositeFieldFormComponents = new HashMap<>();
        if (backupRestoreStratusAPI.doesElementExists(containerName, fileName)) {
            try (FileReaderAdvanced reader = new FileReaderAdvanced(backupRestoreStratusAPI.getElement(containerName, fileName))) {
                Object[] values = reader.readHeaderRow();
                reader.setColumnDataTypes(BackupRestoreUtil.getRandomCompositeFieldFormComponentsColumnDataTypes());
                while ((values = reader.readDataRow()) != null) {
                    randomCompositeFieldFormComponents.put((String) values[0], (Long) values[1]);
                }
            }
        }
        return randomCompositeFieldFormComponents;
    }

    // MASTER_KEY, MODULE_PK
    @Deprecated
    public void writeModuleMasterKeyVsPk (Map<String, Long> masterKeyVsPk, String containerName, String fileName) throws Exception {
        try ( FileWriter writer = new FileWriterAdvanced(BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName)) ) {
            writer.writeHeaderRow(new String[]{"MASTER_KEY", "MODULE_PK"});
            // Uses getCharBigIntColumnDataTypes, as readModuleMasterKeyVsPk does; that reader
            // casts the first column to String and the second to Long.
            writer.setColumnDataTypes(BackupRestoreUtil.getCharBigIntColumnDataTypes());
            for(Map.Entry entry : masterKeyVsPk.entrySet()) {
                writer.writeDataRow(new Object[]{entry.getKey(), entry.getValue()});
            }
        }
    }

    @Deprecated
    public Map<String, Long> readModuleMasterKeyVsPk(String containerName, String fileName) throws Exception {
        Map<String, Long> masterKeyVsPk = new HashMap<>();
        BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        if (backupRestoreStratusAPI.doesElementExists(containerName, fileName)) {
            try (FileReaderAdvanced reader = new FileReaderAdvanced(backupRestoreStratusAPI.getElement(containerName, fileName))) {
                Object[] values = reader.readHeaderRow();
                reader.setColumnDataTypes(BackupRestoreUtil.getCharBigIntColumnDataTypes());
                while ((values = reader.readDataRow()) != null) {
                    masterKeyVsPk.put((String) values[0], (Long) values[1]);
                }
            }
        }
        return masterKeyVsPk;
    }

    // OLD_FILE_NAME, NEW_FILE_NAME
    @Deprecated
    public void writeOldVsNewFileName(Map<String, String> oldVsNewFileNames, String containerName, String fileName) throws Exception {
        try ( FileWriter writer = new FileWriterAdvanced(BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName)) ) {
            writer.writeHeaderRow(new String[]{"OLD_FILE_NAME", "NEW_FILE_NAME"});
            writer.setColumnDataTypes(BackupRestoreUtil.getOldVsNewFileNamesColumnDataTypes());
            for(String oldFileName : oldVsNewFileNames.keySet()) {
                writer.writeDataRow(new String[] {oldFileName, oldVsNewFileNames.get(oldFileName)});
            }
        }
    }

    @Deprecated
    public Map<String, String> readOldVsNewFileNames(String containerName, String filePath) throws Exception {
        BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        Map<String, String> oldVsNewFileNames = new HashMap<>();
        if (backupRestoreStratusAPI.doesElementExists(containerName, filePath)) {
            try (FileReaderAdvanced reader = new FileReaderAdvanced(backupRestoreStratusAPI.getElement(containerName, filePath))) {
                Object[] values = reader.readHeaderRow();
                reader.setColumnDataTypes(BackupRestoreUtil.getOldVsNewFileNamesColumnDataTypes());
                while((values = reader.readDataRow()) != null) {
                    // toString is used instead of a cast, so each column comes back as the string
                    // form of whatever value the reader returns.
                    oldVsNewFileNames.put(values[0].toString(), values[1].toString());
                }
            }
        }
        return oldVsNewFileNames;
    }

    @Deprecated
    public void writeChunksInfoElement (Integer noOfChunks, AppBackupRestoreEnums.ContentType contentType, String containerName, String fileName) throws Exception {
        BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        JSONObject chunksInfoJSON = null;
        if (backupRestoreStratusAPI.doesElementExists(containerName, fileName)) {
            chunksInfoJSON = readChunksInfoElement(containerName, fileName);
        }
        // Covers an absent element, where chunksInfoJSON is still null, so the first write starts
        // from an empty object.
        if(Objects.isNull(chunksInfoJSON)) {
            chunksInfoJSON = new JSONObject();
        }
        chunksInfoJSON.put(contentType.toString(), noOfChunks);
        try (FileWriterAdvanced writer = new FileWriterAdvanced(backupRestoreStratusAPI.upsertElement(containerName, fileName))) {
            // getBytes gets no charset argument, so the JSON text is encoded with the platform
            // default charset.
            writer.write(chunksInfoJSON.toString().getBytes());
        }
    }

    @Deprecated
    public JSONObject readChunksInfoElement (String containerName, String fileName) throws Exception {
        try (FileReaderAdvanced reader = new FileReaderAdvanced(BackupRestoreStratusAPI.getInstance().getElement(containerName, fileName))) {
            return new JSONObject(BackupRestoreUtil.getFileContent(reader.getInputStream()));
        }
    }
}
