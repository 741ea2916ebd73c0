/*
 * Saves and loads restore bookkeeping as elements in a storage container reached through
 * BackupRestoreStratusAPI. This bookkeeping covers old-to-new record, app and file name maps, user
 * info to user id, per-field max data length, composite field component ids, module master key to
 * primary key, chunk counts and raw text. Each map has a write method and a read method. The write
 * method upserts the element, writes a two-column header row, sets column data types and then
 * writes one data row per entry. The read method returns an empty map when the element is missing;
 * otherwise it reads the header, sets the same column types and casts each row back into a
 * HashMap. The class keeps no fields and is used through one shared instance.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.cpa.clib.stream.reader.FileReaderAdvanced;
import com.zoho.creator.cpa.clib.stream.writer.FileWriter;
import com.zoho.creator.cpa.clib.stream.writer.FileWriterAdvanced;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.restore.RestoreAppOutput;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class IntermediateFileHandler {

	/**
	 * Created once when the class loads; with no instance fields, every caller shares the same
	 * stateless object.
	 */
	private static final IntermediateFileHandler INSTANCE = new IntermediateFileHandler();

	public static IntermediateFileHandler getInstance() {
		return INSTANCE;
	}

	public void writeOldVsNewRecordIds(Map<Long, Long> oldVsNewRecordIds, String containerName, String fileName)
			throws Exception {
		// The writer is opened on the element that upsertElement returns, and try-with-resources
		// closes it even if a row write throws; the full map is written on each call, so callers
		// pass the complete mapping.
		try (FileWriter writer = new FileWriterAdvanced(
				BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName))) {
			// Header first, then column data types, then data rows; the read methods follow the
			// same order so their casts line up with what was written.
			writer.writeHeaderRow(new String[] { "OLD_RECORD_ID", "NEW_RECORD_ID" });
			writer.setColumnDataTypes(BackupRestoreUtil.getOldVsNewIdsColumnDataTypes());
			for (Long oldRecordId : oldVsNewRecordIds.keySet()) {
				Long newRecordId = oldVsNewRecordIds.get(oldRecordId);
				writer.writeDataRow(new Long[] { oldRecordId, newRecordId });
			}
		}
	}

	public Map<Long, Long> readOldVsNewRecordIds(String containerName, String fileName) throws Exception {
		Map<Long, Long> oldVsNewRecordIds = new HashMap<Long, Long>();
		// A missing element gives an empty map instead of an exception, so callers cannot tell a
		// missing file from an empty one.
		if (BackupRestoreStratusAPI.getInstance().doesElementExists(containerName, fileName)) {
			try (FileReaderAdvanced reader = new FileReaderAdvanced(
					BackupRestoreStratusAPI.getInstance().getElement(containerName, fileName))) {
				// The header row is read only to move past it; its value is overwritten by the
				// first data row.
				Object recordLinkIds[] = reader.readHeaderRow();
				reader.setColumnDataTypes(BackupRestoreUtil.getOldVsNewIdsColumnDataTypes());
				while ((recordLinkIds = reader.readDataRow()) != null) {
					// The casts depend on the column types set above, which make the reader return
					// Long values; a type helper that disagreed with the writer's would fail here
					// with ClassCastException.
					oldVsNewRecordIds.put((Long) recordLinkIds[0], (Long) recordLinkIds[1]);
				}
			}
		}
		return oldVsNewRecordIds;
	}

	// User Info Vs UserId.
	public void writeUserInfoUserId(Map<String, Long> userInfoUserId, String containerName, String appLinkName)
			throws Exception {
		// The path is built from the app link name, e.g. appLinkName "sales" gives
		// "userInfoVsUserId/sales.csv"; the read method builds the identical path, so both must
		// change together.
		String fileName = CPAUtil.concatenate(new String[] { "userInfoVsUserId", "/", appLinkName, ".csv" });
		try (FileWriter writer = new FileWriterAdvanced(
				BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName))) {
			writer.writeHeaderRow(new String[] { "USER_INFO", "USER_ID" });
			// The first column is character data and the second big integer, matching the String
			// and Long casts in readUserInfoVsUserIds.
			writer.setColumnDataTypes(BackupRestoreUtil.getCharBigIntColumnDataTypes());
			for (String userInfo : userInfoUserId.keySet()) {
				writer.writeDataRow(new Object[] { userInfo, userInfoUserId.get(userInfo) });
			}
		}
	}

	public Map<String, Long> readUserInfoVsUserIds(String containerName, String appLinkName) throws Exception {
		String fileName = CPAUtil.concatenate(new String[] { "userInfoVsUserId", "/", appLinkName, ".csv" });
		Map<String, Long> userInfoVsUserId = new HashMap<String, Long>();
		if (BackupRestoreStratusAPI.getInstance().doesElementExists(containerName, fileName)) {
			try (FileReaderAdvanced reader = new FileReaderAdvanced(
					BackupRestoreStratusAPI.getInstance().getElement(containerName, fileName))) {
				Object fileValues[] = reader.readHeaderRow();
				reader.setColumnDataTypes(BackupRestoreUtil.getCharBigIntColumnDataTypes());
				while ((fileValues = reader.readDataRow()) != null) {
					userInfoVsUserId.put((String) fileValues[0], (Long) fileValues[1]);
				}
			}
		}
		return userInfoVsUserId;
	}

	public void writeFieldDataMaxLength(Map<String, Integer> fieldVsMaxLength, String containerName, String appLinkName,
			String formIdentifier) throws Exception {
		// One element per form, e.g. app "sales" and form "Orders" give
		// "maxDataLength/sales/Orders.csv".
		String fileName = CPAUtil.concatenate(
				new String[] { "maxDataLength", "/", appLinkName, "/", formIdentifier, ".csv" });
		try (FileWriter writer = new FileWriterAdvanced(
				BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName))) {
			writer.writeHeaderRow(new String[] { "FIELD_IDENTIFIER", "DATA_MAX_LENGTH" });
			writer.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());
			for (String fieldLabelName : fieldVsMaxLength.keySet()) {
				writer.writeDataRow(new Object[] { fieldLabelName, fieldVsMaxLength.get(fieldLabelName) });
			}
		}
	}

	public Map<String, Integer> readFieldDataMaxLength(
			String containerName, String appLinkName, String formIdentifier) throws Exception {
		String fileName = CPAUtil.concatenate(
				new String[] { "maxDataLength", "/", appLinkName,  "/", formIdentifier, ".csv" });
		Map<String, Integer> fieldVsMaxLength = new HashMap<String, Integer>();
		if (BackupRestoreStratusAPI.getInstance().doesElementExists(containerName, fileName)) {
			try (FileReaderAdvanced reader = new FileReaderAdvanced(
					BackupRestoreStratusAPI.getInstance().getElement(containerName, fileName))) {
				Object values[] = reader.readHeaderRow();
				reader.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());
				while ((values = reader.readDataRow()) != null) {
					// The second column is cast to Integer, not Long, so
					// getFieldDataMaxLengthColumnDataTypes must make the reader return Integer
					// values.
					fieldVsMaxLength.put((String) values[0], (Integer) values[1]);
				}
			}
		}
		return fieldVsMaxLength;
	}

	// Random Composite Field and Form Component Vs Id.
	public void writeRandomCompositeFieldFormComponents(
			Map<String, Long> randomCompositeFieldFormComponents, String containerName, String appLinkName) throws Exception {
		// This element sits directly under the app link name folder, e.g.
		// "sales/randomCompositeField.csv", unlike the user-info and max-length paths that start
		// with a fixed prefix folder.
		String fileName = CPAUtil.concatenate(new String[] { appLinkName, "/", "randomCompositeField.csv" });
		try (FileWriter writer = new FileWriterAdvanced(
				BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName))) {
			writer.writeHeaderRow(new String[] { "FIELD_IDENTIFIER", "GROUPED_FORM_COMPONENT_ID" });
			writer.setColumnDataTypes(BackupRestoreUtil.getRandomCompositeFieldFormComponentsColumnDataTypes());
			// The raw Map.Entry passes keys and values through as Object; the column types set
			// above decide how they are written.
			for (Map.Entry entry : randomCompositeFieldFormComponents.entrySet()) {
				writer.writeDataRow(new Object[] { entry.getKey(), entry.getValue() });
			}
		}
	}

	public Map<String, Long> readRandomCompositeFieldFormComponents(String containerName, String appLinkName) throws Exception {
		String fileName = CPAUtil.concatenate(new String[] { appLinkName, "/", "randomCompositeField.csv" });
		Map<String, Long> randomCompositeFieldFormComponents = new HashMap<String, Long>();
		if (BackupRestoreStratusAPI.getInstance().doesElementExists(containerName, fileName)) {
			try (FileReaderAdvanced reader = new FileReaderAdvanced(
					BackupRestoreStratusAPI.getInstance().getElement(containerName, fileName))) {
				Object values[] = reader.readHeaderRow();
				reader.setColumnDataTypes(BackupRestoreUtil.getRandomCompositeFieldFormComponentsColumnDataTypes());
				while ((values = reader.readDataRow()) != null) {
					randomCompositeFieldFormComponents.put((String) values[0], (Long) values[1]);
				}
			}
		}
		return randomCompositeFieldFormComponents;
	}

	/**
	 * Read-merge-write: any existing mapping is loaded, the pair from restoreAppOutput is added,
	 * and the whole map is rewritten. For example, a file holding {1→10} plus an output of old 2,
	 * new 20 becomes {1→10, 2→20}; an old id already present has its new id replaced.
	 */
	public void writeOldVsNewAppIds(RestoreAppOutput restoreAppOutput, String containerName, String fileName)
			throws Exception {
		Map<Long, Long> oldVsNewAppIds;
		if (BackupRestoreStratusAPI.getInstance().doesElementExists(containerName, fileName)) {
			oldVsNewAppIds = readOldVsNewAppIds(containerName, fileName);
			// When the element exists and restoreAppOutput is null, the existing mapping is
			// rewritten unchanged.
			if (Objects.nonNull(restoreAppOutput)) {
				oldVsNewAppIds.put(restoreAppOutput.getOldAppId(), restoreAppOutput.getNewAppId());
			}
		} else {
			oldVsNewAppIds = new HashMap<Long, Long>();
			oldVsNewAppIds.put(restoreAppOutput.getOldAppId(), restoreAppOutput.getNewAppId());
		}
		try (FileWriter writer = new FileWriterAdvanced(
				BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName))) {
			writer.writeHeaderRow(new String[] { "OLD_APP_ID", "NEW_APP_ID" });
			// App id pairs reuse the record id column types because both columns hold Long ids.
			writer.setColumnDataTypes(BackupRestoreUtil.getOldVsNewIdsColumnDataTypes());
			for (Long oldAppId : oldVsNewAppIds.keySet()) {
				Long newAppId = oldVsNewAppIds.get(oldAppId);
				writer.writeDataRow(new Long[] { oldAppId, newAppId });
			}
		}
	}

	public Map<Long, Long> readOldVsNewAppIds(String containerName, String fileName) throws Exception {
		Map<Long, Long> oldVsNewAppIds = new HashMap<Long, Long>();
		if (BackupRestoreStratusAPI.getInstance().doesElementExists(containerName, fileName)) {
			try (FileReaderAdvanced reader = new FileReaderAdvanced(
					BackupRestoreStratusAPI.getInstance().getElement(containerName, fileName))) {
				Object appIds[] = reader.readHeaderRow();
				reader.setColumnDataTypes(BackupRestoreUtil.getOldVsNewIdsColumnDataTypes());
				while ((appIds = reader.readDataRow()) != null) {
					oldVsNewAppIds.put((Long) appIds[0], (Long) appIds[1]);
				}
			}
		}
		return oldVsNewAppIds;
	}

	// Master Key Vs Primary Key of Module.
	public void writeModuleMasterKeyVsPk(Map<String, Long> masterKeyVsPk, String containerName, String fileName)
			throws Exception {
		// Unlike the user-info methods, the caller supplies the full element path.
		try (FileWriter writer = new FileWriterAdvanced(
				BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName))) {
			writer.writeHeaderRow(new String[] { "MASTER_KEY", "MODULE_PK" });
			writer.setColumnDataTypes(BackupRestoreUtil.getCharBigIntColumnDataTypes());
			for (Map.Entry entry : masterKeyVsPk.entrySet()) {
				writer.writeDataRow(new Object[] {entry.getKey(), entry.getValue() });
			}
		}
	}

	public Map<String, Long> readModuleMasterKeyVsPk(String containerName, String fileName) throws Exception {
		Map<String, Long> masterKeyVsPk = new HashMap<String, Long>();
		if (BackupRestoreStratusAPI.getInstance().doesElementExists(containerName, fileName)) {
			try (FileReaderAdvanced reader = new FileReaderAdvanced(BackupRestoreStratusAPI.getInstance().getElement(containerName, fileName))) {
				Object[] values = reader.readHeaderRow();
				reader.setColumnDataTypes(BackupRestoreUtil.getCharBigIntColumnDataTypes());
				while ((values = reader.readDataRow()) != null) {
					masterKeyVsPk.put((String) values[0], (Long) values[1]);
				}
			}
		}
		return masterKeyVsPk;
	}

	public void writeOldVsNewFileName(Map<String, String> oldVsNewFileNames, String containerName, String fileName) throws Exception {
		try (FileWriter writer = new FileWriterAdvanced(
				BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName))) {
			writer.writeHeaderRow(new String[] { "OLD_FILE_NAME", "NEW_FILE_NAME" });
			writer.setColumnDataTypes(BackupRestoreUtil.getOldVsNewFileNamesColumnDataTypes());
			for (String oldFileName : oldVsNewFileNames.keySet()) {
				writer.writeDataRow(new String[] { oldFileName, oldVsNewFileNames.get(oldFileName) });
			}
		}
	}

	public Map<String, String> readOldVsNewFileNames(String containerName, String filePath) throws Exception {
		Map<String, String> oldVsNewFileNames = new HashMap<String, String>();
		if (BackupRestoreStratusAPI.getInstance().doesElementExists(containerName, filePath)) {
			try (FileReaderAdvanced reader = new FileReaderAdvanced(
					BackupRestoreStratusAPI.getInstance().getElement(containerName, filePath))) {
				Object strings[] = reader.readHeaderRow();
				reader.setColumnDataTypes(BackupRestoreUtil.getOldVsNewFileNamesColumnDataTypes());

				while ((strings = reader.readDataRow()) != null) {
					// toString is used rather than a cast, so both columns become String whatever
					// type the reader returns for them.
					oldVsNewFileNames.put(strings[0].toString(), strings[1].toString());
				}
			}
		}
		return oldVsNewFileNames;
	}

	// Chunks Information
	public void writeChunksInfoElement(Integer noOfChunks, AppBackupRestoreEnums.ContentType contentType,
			String containerName, String fileName) throws Exception {
		// Chunk counts are kept as one JSON object keyed by content type name and merged with any
		// existing element. For example, an existing {"X":3} plus a write of content type Y with 5
		// gives {"X":3,"Y":5}; writing X again replaces 3.
		JSONObject chunksInfoJSON = null;
		if (BackupRestoreStratusAPI.getInstance().doesElementExists(containerName, fileName)) {
			chunksInfoJSON = readChunksInfoElement(containerName, fileName);
		}
		if (Objects.isNull(chunksInfoJSON)) {
			chunksInfoJSON = new JSONObject();
		}
		chunksInfoJSON.put(contentType.toString(), noOfChunks);
		try (FileWriterAdvanced writer = new FileWriterAdvanced(
				BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName))) {
			// String.getBytes() encodes with the platform default charset, so the content must be
			// read back on a platform with a matching default.
			writer.write(chunksInfoJSON.toString().getBytes());
		}
	}

	/**
	 * Unlike the other readers, this one does not check that the element exists;
	 * writeChunksInfoElement checks first, and other callers must do the same.
	 */
	public JSONObject readChunksInfoElement(String containerName, String fileName) throws Exception {
		try (FileReaderAdvanced reader = new FileReaderAdvanced(
				BackupRestoreStratusAPI.getInstance().getElement(containerName, fileName))) {
			// The whole element is read into a String and must parse as a JSON object, or the
			// JSONObject constructor throws.
			return new JSONObject(BackupRestoreUtil.getFileContent(reader.getInputStream()));
		}
	}

	public void writeFile(String containerName, String filePath, String content) throws Exception {
		try (FileWriter writer = new FileWriterAdvanced(
				BackupRestoreStratusAPI.getInstance().upsertElement(containerName, filePath))) {
			writer.write(content.getBytes());
		}
	}

	public String readFile(String containerName, String filePath) throws Exception {
		// Returns null when the element is missing, which tells that case apart from an element
		// whose content is empty.
		String content = null;
		if (BackupRestoreStratusAPI.getInstance().doesElementExists(containerName, filePath)) {
			try (InputStream inputStream = BackupRestoreStratusAPI.getInstance().getElement(containerName, filePath)) {
				content = BackupRestoreUtil.getFileContent(inputStream);
			}
		}
		return content;
	}
}
