/*
 * Saves and loads the mappings a restore keeps between its steps as files in a storage container
 * reached through BackupRestoreStratusAPI. The mappings include old and new record, app and file
 * ids, user ids, field data lengths and chunk counts. Each tabular writer opens the element with
 * upsertElement, writes a header row, sets column data types from BackupRestoreUtil and then
 * writes one row per map entry. Each reader sets the same data types, so a writer and its reader
 * must keep matching types. Readers return an empty map when the file does not exist.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.cpa.clib.stream.reader.FileReaderAdvanced;
import com.zoho.creator.cpa.clib.stream.writer.FileWriter;
import com.zoho.creator.cpa.clib.stream.writer.FileWriterAdvanced;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

import org.json.JSONObject;

public class IntermediateFileHandler
{
	/**
	 * Created eagerly and holds no state; every caller shares it.
	 */
	private static final IntermediateFileHandler INSTANCE = new IntermediateFileHandler();

	public static IntermediateFileHandler getInstance()
	{
		return INSTANCE;
	}

	public void writeOldVsNewRecordIds(Map<Long, Long> oldVsNewRecordIds, String containerName, String fileName) throws Exception
	{
		// The header row is written before the column types are set. Each key then becomes one
		// row, in the map's iteration order.
		try(FileWriter writer = new FileWriterAdvanced(BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName)))
		{
			writer.writeHeaderRow(new String[]{"OLD_RECORD_ID", "NEW_RECORD_ID"});

			writer.setColumnDataTypes(BackupRestoreUtil.getOldVsNewIdsColumnDataTypes());
			for(Long oldRecordId : oldVsNewRecordIds.keySet())
			{
				Long newRecordId = oldVsNewRecordIds.get(oldRecordId);
				writer.writeDataRow(new Long[] {oldRecordId, newRecordId});
			}
		}
	}

	public Map<Long, Long> readOldVsNewRecordIds(String containerName, String fileName) throws Exception
	{
		Map<Long, Long> oldVsNewRecordIds = new HashMap<Long, Long>();

		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		// A missing file is not an error. It yields an empty map, just as a file holding only a
		// header does.
		if(backupRestoreStratusAPI.doesElementExists(containerName, fileName))
		{
			try(FileReaderAdvanced reader = new FileReaderAdvanced(backupRestoreStratusAPI.getElement(containerName, fileName)))
			{
				Object[] recordLinkIds = reader.readHeaderRow();

				// Types are set only after the header row is read, the same order the writer uses.
				// Each data row then arrives as [old id, new id], cast to Long.
				reader.setColumnDataTypes(BackupRestoreUtil.getOldVsNewIdsColumnDataTypes());
				while((recordLinkIds = reader.readDataRow()) != null)
				{
					// If an old id repeats, the value from the last row read wins.
					oldVsNewRecordIds.put((Long) recordLinkIds[0], (Long) recordLinkIds[1]);
				}
			}
		}
		return oldVsNewRecordIds;
	}

	/**
	 * Writes the user info vs user id map to userInfoVsUserId/{appLinkName}.csv in the given container.
	 */
	public void writeUserInfoUserId(Map<String, Long> userInfoUserId, String containerName, String appLinkName) throws Exception
	{
		// For appLinkName "crm" this gives userInfoVsUserId/crm.csv. readUserInfoVsUserIds builds
		// the same path, so both must get the same app link name.
		String fileName = CPAUtil.concatenate(new String[] {"userInfoVsUserId", "/", appLinkName, ".csv"});
		try(FileWriter writer = new FileWriterAdvanced(BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName)))
		{
			writer.writeHeaderRow(new String[]{"USER_INFO", "USER_ID"});

			// These character and big-integer types are also set by readUserInfoVsUserIds and by
			// the master key writer and reader.
			writer.setColumnDataTypes(BackupRestoreUtil.getCharBigIntColumnDataTypes());

			for (String userInfo : userInfoUserId.keySet())
			{
				Long userId = userInfoUserId.get(userInfo);
				writer.writeDataRow(new Object[] {userInfo, userId});
			}
		}
	}

	public Map<String, Long> readUserInfoVsUserIds(String containerName, String appLinkName) throws Exception
	{
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		String fileName = CPAUtil.concatenate(new String[] {"userInfoVsUserId", "/", appLinkName, ".csv"});

		Map<String, Long> userInfoVsUserId = new HashMap<String, Long>();
		if(backupRestoreStratusAPI.doesElementExists(containerName, fileName))
		{
			try(FileReaderAdvanced reader = new FileReaderAdvanced(backupRestoreStratusAPI.getElement(containerName, fileName)))
			{
				Object[] fileValues = reader.readHeaderRow();

				reader.setColumnDataTypes(BackupRestoreUtil.getCharBigIntColumnDataTypes());
				while((fileValues = reader.readDataRow()) != null)
				{
					// Column 0 is cast to String and column 1 to Long, matching the types set
					// above.
					userInfoVsUserId.put((String) fileValues[0], (Long) fileValues[1]);
				}
			}
		}
		return userInfoVsUserId;
	}

	/**
	 * Writes the field vs max data length map to maxDataLength/{appLinkName}/{formIdentifier}.csv in the given container.
	 */
	public void writeFieldDataMaxLength(Map<String, Integer> fieldVsMaxLength, String containerName, String appLinkName, String formIdentifier) throws Exception
	{
		// For app "crm" and form "Orders" the path is maxDataLength/crm/Orders.csv, so each form
		// has its own file.
		String fileName = CPAUtil.concatenate(new String[] {"maxDataLength", "/", appLinkName, "/", formIdentifier, ".csv"});
		try(FileWriter writer = new FileWriterAdvanced(BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName)))
		{
			writer.writeHeaderRow(new String[]{"FIELD_IDENTIFIER", "DATA_MAX_LENGTH"});

			writer.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());
			for(String fieldLabelName : fieldVsMaxLength.keySet())
			{
				writer.writeDataRow(new Object[] {fieldLabelName, fieldVsMaxLength.get(fieldLabelName)});
			}
		}
	}

	public Map<String, Integer> readFieldDataMaxLength(String containerName, String appLinkName, String formIdentifier) throws Exception
	{
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		String fileName = CPAUtil.concatenate(new String[] {"maxDataLength", "/", appLinkName, "/", formIdentifier, ".csv"});

		Map<String, Integer> fieldVsMaxLength = new HashMap<String, Integer>();
		if(backupRestoreStratusAPI.doesElementExists(containerName, fileName))
		{
			try(FileReaderAdvanced reader = new FileReaderAdvanced(backupRestoreStratusAPI.getElement(containerName, fileName)))
			{
				Object[] values = reader.readHeaderRow();

				reader.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());
				while((values = reader.readDataRow()) != null)
				{
					// The second column is cast to Integer, so the data types helper must keep
					// that column an integer type for the cast to hold.
					fieldVsMaxLength.put((String) values[0], (Integer) values[1]);
				}
			}
		}
		return fieldVsMaxLength;
	}

	public void writeRandomCompositeFieldFormComponents(Map<String, Long> randomCompositeFieldFormComponents, String containerName, String appLinkName) throws Exception
	{
		// The path nests under the app link name with no fixed folder in front, for example
		// crm/randomCompositeField.csv.
		String fileName = CPAUtil.concatenate(new String[] {appLinkName, "/", "randomCompositeField.csv"});
		try(FileWriter writer = new FileWriterAdvanced(BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName)))
		{
			writer.writeHeaderRow(new String[]{"FIELD_IDENTIFIER", "GROUPED_FORM_COMPONENT_ID"});

			writer.setColumnDataTypes(BackupRestoreUtil.getRandomCompositeFieldFormComponentsColumnDataTypes());
			// Each entry becomes a row of key and value, in the map's iteration order.
			for(Entry entry : randomCompositeFieldFormComponents.entrySet())
			{
				writer.writeDataRow(new Object[] {entry.getKey(), entry.getValue()});
			}
		}
	}

	public Map<String, Long> readRandomCompositeFieldFormComponents(String containerName, String appLinkName) throws Exception
	{
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		String fileName = CPAUtil.concatenate(new String[] {appLinkName, "/", "randomCompositeField.csv"});

		Map<String, Long> randomCompositeFieldFormComponents = new HashMap<String, Long>();
		if(backupRestoreStratusAPI.doesElementExists(containerName, fileName))
		{
			try(FileReaderAdvanced reader = new FileReaderAdvanced(backupRestoreStratusAPI.getElement(containerName, fileName)))
			{
				Object[] values = reader.readHeaderRow();

				reader.setColumnDataTypes(BackupRestoreUtil.getRandomCompositeFieldFormComponentsColumnDataTypes());
				while ((values = reader.readDataRow()) != null)
				{
					randomCompositeFieldFormComponents.put((String) values[0], (Long) values[1]);
				}
			}
		}
		return randomCompositeFieldFormComponents;
	}

	/**
	 * Adds the old and new app id of the restored app to the mapping file, keeping any mappings already stored there.
	 */
	public void writeOldVsNewAppIds(RestoreAppOutput restoreAppOutput, String containerName, String fileName) throws Exception
	{
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		Map<Long, Long> oldVsNewAppIds;
		// Existing mappings are read first and the new pair is added, then the full map is written
		// back. This lets apps restored one at a time build up a single file. Restoring the same
		// old app id again replaces its new id.
		if(backupRestoreStratusAPI.doesElementExists(containerName, fileName))
		{
			oldVsNewAppIds = readOldVsNewAppIds(containerName, fileName);
		}
		else
		{
			oldVsNewAppIds = new HashMap<Long, Long>();
		}
		oldVsNewAppIds.put(restoreAppOutput.getOldAppId(), restoreAppOutput.getNewAppId());

		try(FileWriter writer = new FileWriterAdvanced(backupRestoreStratusAPI.upsertElement(containerName, fileName)))
		{
			writer.writeHeaderRow(new String[]{"OLD_APP_ID", "NEW_APP_ID"});

			// Uses the same id types as the record id map, and readOldVsNewAppIds reads the file
			// with them.
			writer.setColumnDataTypes(BackupRestoreUtil.getOldVsNewIdsColumnDataTypes());
			for(Long oldAppId : oldVsNewAppIds.keySet())
			{
				Long newAppId = oldVsNewAppIds.get(oldAppId);
				writer.writeDataRow(new Long[] {oldAppId, newAppId});
			}
		}
	}

	public Map<Long, Long> readOldVsNewAppIds(String containerName, String fileName) throws Exception
	{
		Map<Long, Long> oldVsNewAppIds = new HashMap<Long, Long>();

		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		if(backupRestoreStratusAPI.doesElementExists(containerName, fileName))
		{
			try(FileReaderAdvanced reader = new FileReaderAdvanced(backupRestoreStratusAPI.getElement(containerName, fileName)))
			{
				Object[] appIds = reader.readHeaderRow();

				reader.setColumnDataTypes(BackupRestoreUtil.getOldVsNewIdsColumnDataTypes());
				while ((appIds = reader.readDataRow()) != null)
				{
					// If an old app id repeats, the new id from the last row read wins.
					oldVsNewAppIds.put((Long) appIds[0], (Long) appIds[1]);
				}
			}
		}
		return oldVsNewAppIds;
	}

	public void writeModuleMasterKeyVsPk(Map<String, Long> masterKeyVsPk, String containerName, String fileName) throws Exception
	{
		// Same layout as the user info file, but the caller supplies the whole file name.
		try(FileWriter writer = new FileWriterAdvanced(BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName)))
		{
			writer.writeHeaderRow(new String[]{"MASTER_KEY", "MODULE_PK"});

			writer.setColumnDataTypes(BackupRestoreUtil.getCharBigIntColumnDataTypes());
			for(Entry entry : masterKeyVsPk.entrySet())
			{
				writer.writeDataRow(new Object[] {entry.getKey(), entry.getValue()});
			}
		}
	}

	public Map<String, Long> readModuleMasterKeyVsPk(String containerName, String fileName) throws Exception
	{
		Map<String, Long> masterKeyVsPk = new HashMap<String, Long>();

		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		if(backupRestoreStratusAPI.doesElementExists(containerName, fileName))
		{
			try(FileReaderAdvanced reader = new FileReaderAdvanced(backupRestoreStratusAPI.getElement(containerName, fileName)))
			{
				Object[] values = reader.readHeaderRow();

				reader.setColumnDataTypes(BackupRestoreUtil.getCharBigIntColumnDataTypes());
				while ((values = reader.readDataRow()) != null)
				{
					// If a master key repeats, the module pk from the last row read wins.
					masterKeyVsPk.put((String) values[0], (Long) values[1]);
				}
			}
		}
		return masterKeyVsPk;

	}

	public void writeOldVsNewFileName(Map<String, String> oldVsNewFileNames, String containerName, String fileName) throws Exception
	{
		try(FileWriter writer = new FileWriterAdvanced(BackupRestoreStratusAPI.getInstance().upsertElement(containerName, fileName)))
		{
			writer.writeHeaderRow(new String[]{"OLD_FILE_NAME", "NEW_FILE_NAME"});

			writer.setColumnDataTypes(BackupRestoreUtil.getOldVsNewFileNamesColumnDataTypes());
			for(String oldFileName : oldVsNewFileNames.keySet())
			{
				writer.writeDataRow(new String[] {oldFileName, oldVsNewFileNames.get(oldFileName)});
			}
		}
	}

	public Map<String, String> readOldVsNewFileNames(String containerName, String filePath) throws Exception
	{
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();

		Map<String, String> oldVsNewFileNames = new HashMap<String, String>();
		if(backupRestoreStratusAPI.doesElementExists(containerName, filePath))
		{
			try(FileReaderAdvanced reader = new FileReaderAdvanced(backupRestoreStratusAPI.getElement(containerName, filePath)))
			{
				Object[] strings = reader.readHeaderRow();

				reader.setColumnDataTypes(BackupRestoreUtil.getOldVsNewFileNamesColumnDataTypes());
				while ((strings = reader.readDataRow()) != null)
				{
					// Both columns are turned into text with toString, whatever types the reader
					// returned.
					oldVsNewFileNames.put(strings[0].toString(), strings[1].toString());
				}
			}
		}
		return oldVsNewFileNames;
	}

	public void writeChunksInfoElement(Integer noOfChunks, ContentType contentType, String containerName, String fileName) throws Exception
	{
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		JSONObject chunksInfoJSON = null;
		// Existing counts are read first, so one JSON object holds a count per content type.
		// Writing 4 chunks for one type to a file that already holds 2 for another keeps both
		// keys. Writing the same type again replaces its count.
		if(backupRestoreStratusAPI.doesElementExists(containerName, fileName))
		{
			chunksInfoJSON = readChunksInfoElement(containerName, fileName);
		}
		if(Objects.isNull(chunksInfoJSON))
			chunksInfoJSON = new JSONObject();
		chunksInfoJSON.put(contentType.toString(), noOfChunks);

		// The JSON text is written as raw bytes rather than header and data rows, so it must be
		// read with readChunksInfoElement rather than a tabular reader.
		try(FileWriterAdvanced writer = new FileWriterAdvanced(backupRestoreStratusAPI.upsertElement(containerName, fileName)))
		{
			writer.write(chunksInfoJSON.toString().getBytes());
		}
	}

	public JSONObject readChunksInfoElement(String containerName, String fileName) throws Exception
	{
		// This reader does not check that the file exists; writeChunksInfoElement checks before
		// calling it.
		try(FileReaderAdvanced reader = new FileReaderAdvanced(BackupRestoreStratusAPI.getInstance().getElement(containerName, fileName)))
		{
			return new JSONObject(BackupRestoreUtil.getFileContent(reader.getInputStream()));
		}
	}
	
	public void writeFile(String containerName, String filePath, String content) throws Exception
	{
		try(FileWriter writer = new FileWriterAdvanced(BackupRestoreStratusAPI.getInstance().upsertElement(containerName, filePath)))
		{
			// The string's bytes become the file content, which readFile returns as a string.
			writer.write(content.getBytes());
		}
	}

	public String readFile(String containerName, String filePath) throws Exception
	{
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		String content = null;
		// Returns null, not an empty string, when the file does not exist.
		if(backupRestoreStratusAPI.doesElementExists(containerName, filePath))
		{
			try(InputStream inputStream = backupRestoreStratusAPI.getElement(containerName, filePath))
			{
				content = BackupRestoreUtil.getFileContent(inputStream);
			}
		}
		return content;
	}
}
