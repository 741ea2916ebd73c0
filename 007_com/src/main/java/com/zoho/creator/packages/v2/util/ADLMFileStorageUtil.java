/*
 * Helpers for app-version files kept through CreatorFileAPI. They build storage paths from
 * templates, delete files or folders, and read chosen entries out of a stored zip.
 * fetchVersionFileContentFromZFS streams the zip once and parses only the requested entries with
 * the stream readers below. It returns them keyed by entry name; each reader consumes just the
 * current entry, so the walk can carry on to the next one.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.file.CreatorFileAPI;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ADLMFileStorageUtil {

	private static Logger logger = Logger.getLogger(ADLMFileStorageUtil.class.getName());

	/**
	 * Path templates filled by String.format, so arguments must match the placeholders in order
	 * and type: PKG_MASTER_FILE.getFileName(5L, "abc") gives
	 * "/adlm/appversions/5/abc/Master_File.zip", while a String passed for a %d throws
	 * IllegalFormatConversionException.
	 */
	public static enum VersionFileNames {

		PKG_PATH_PREFIX("/adlm/appversions/%d/"), 
		PKG_MASTER_FILE("/adlm/appversions/%d/%s/Master_File.zip"), 
		PKG_APP_COMPS("/adlm/appversions/%d/%s/appcomp/%s/%s_%d"), 
		PUBLISH_SUMMARY("/adlm/appversions/publishsummary/%s/%d.json"), 
		STACKED_VERSIONS_SUMMARY ("/adlm/appversions/Stacked_Versions_Summary.json");
		
		private final String formatStr;

		private VersionFileNames(String value) {
			this.formatStr = value;
		}

		public String getFormat() {
			return formatStr;
		}

		public String getFileName(Object... args) {
			return String.format(this.formatStr, args);
		}
	}

	/**
	 * Lists under the prefix first and deletes only when that listing is non-null and non-empty;
	 * otherwise no delete is attempted and false is returned. The outcome is logged either way.
	 */
	public static boolean deleteZFSFolder(final String folderPrefix) throws Exception {
		boolean zfsStatus = Boolean.FALSE;
		List<String> listOfFiles = CreatorFileAPI.getInstance().getFileNames(folderPrefix, 0, 1);

		if (listOfFiles != null && !listOfFiles.isEmpty()) {
			zfsStatus = CreatorFileAPI.getInstance().deleteFolderWithoutRetention(folderPrefix);
		}
		logger.log(Level.SEVERE, "Removing Folder from ZFS--:::{0}", zfsStatus);
		return zfsStatus;
	}

	/**
	 * Paths are deleted one by one in the given order; a false status is only logged, while an
	 * exception stops the loop and leaves the later paths untouched. No arguments means no work.
	 */
	public static void deleteFromZFS(final String... filePath) throws Exception {
		CreatorFileAPI zfsAPI = CreatorFileAPI.getInstance();
		for (final String eachFile : filePath) {
			boolean status = zfsAPI.deleteFile(eachFile);
			logger.log(Level.SEVERE, "Removing File from ZFS--{0}:::Status--{1}", new Object[] { eachFile, status });
		}
	}

	/**
	 * ZipInputStream.read returns -1 at the end of the current entry, not of the whole archive, so
	 * this copies exactly one entry's bytes.
	 */
	public static byte[] readBytesFromStream(final ZipInputStream zipInputStream) throws Exception {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final byte[] buffer = new byte[2048];
		int size;
		while ((size = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
			baos.write(buffer, 0, size);
		}
		return baos.toByteArray();
	}

	/**
	 * Joins all lines with "\n" and parses the whole text as one object; empty or non-object text
	 * makes the JSONObject constructor throw.
	 */
	public static JSONObject readJSONFromStream(BufferedReader bufferedReader) throws Exception {
		StringBuffer nb = new StringBuffer();
		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
			nb.append(line).append("\n");
		}
		String content = nb.toString();
		JSONObject json = new JSONObject(content);
		return json;
	}

	/**
	 * Same line-joining as readJSONFromStream, but the text must be a JSON array.
	 */
	public static JSONArray readJSONArrayFromStream(BufferedReader bufferedReader) throws Exception {
		StringBuffer nb = new StringBuffer();
		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
			nb.append(line).append("\n");
		}
		String content = nb.toString();
		JSONArray json = new JSONArray(content);
		return json;
	}

	/**
	 * Returns entry name to parsed value, where the value is a JSONObject, JSONArray,
	 * DSZipMetaEntity or byte[] depending on the name. It returns early once every requested name
	 * has a result. Duplicate names or names with no matching branch keep the sizes from matching,
	 * so the whole archive is then read.
	 */
	@SuppressWarnings("deprecation")
	public static HashMap<String, Object> fetchVersionFileContentFromZFS(String filePath, String... fileNames) throws Exception {
		HashMap<String, Object> result = new HashMap<String, Object>();
		try (InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(filePath);
				BufferedInputStream bufferedInputStream = new BufferedInputStream(masterInputStream, 16 * 1024);
				ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);) {

			ZipEntry entry = null;
			List<String> fileNamesList = Arrays.asList(fileNames);
			// Entry names are matched exactly, including any folder part.
			while ((entry = zipInputStream.getNextEntry()) != null) {
				String name = entry.getName();

				if (!fileNamesList.contains(name)) {
					continue;
				}

				// Kept outside the else-if chain, but no later branch matches this name, so it is
				// parsed only once.
				if (name.equals("Index_File")) {
					// The readers wrapping zipInputStream are never closed, because closing them
					// would close the zip stream and end the walk.
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipInputStream));
					JSONObject indexJson = readJSONFromStream(bufferedReader);
					result.put(name, indexJson);
				}
				if (name.equals("Installation_DS")) {
					DSZipMetaEntity dsZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj(readBytesFromStream(zipInputStream));
					result.put(name, dsZipMetaEntity);
				} 
				else if (name.equals("Full_App_DS.zip")) {
					// Reads to the end of this entry, keeping the nested zip as raw bytes.
					result.put(name, IOUtils.toByteArray(zipInputStream));
				} 
				else if (name.equals("Full_App_Components_Summary")) {
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipInputStream));
					JSONObject fullAppComponentSummaryJSON = readJSONFromStream(bufferedReader);
					result.put(name, fullAppComponentSummaryJSON);
				} 
				else if (name.equals("Installation_JSON")) {
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipInputStream));
					JSONObject installationJson = readJSONFromStream(bufferedReader);
					result.put(name, installationJson);
				} 
				else if (name.equals("Version_Summary_File")) {
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipInputStream));
					JSONObject versionSummary = readJSONFromStream(bufferedReader);
					result.put(name, versionSummary);
				}  
				else if (name.equals("Installation_Action_Rename")) {
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipInputStream));
					JSONArray renameAction = readJSONArrayFromStream(bufferedReader);
					result.put(name, renameAction);
				} 
				else if (name.equals("Installation_Action_Delete")) {
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipInputStream));
					// Index_File must be requested and stored earlier in the archive than this
					// entry; otherwise indexJSON is null and the has() call throws.
					JSONObject indexJSON = (JSONObject) result.get("Index_File");
					JSONObject deleteJson = new JSONObject();
					// With the marker key, the entry is stored as an object as-is. Without it, the
					// entry is an array wrapped under "delInput", e.g. [1,2] becomes
					// {"delInput":[1,2]}.
					if (indexJSON.has("DeleteJsonData_Version")) {
						deleteJson = readJSONFromStream(bufferedReader);
					}
					else {
						JSONArray deleteArray = readJSONArrayFromStream(bufferedReader);
						deleteJson.put("delInput", deleteArray);
					}
					result.put(name, deleteJson);
				} 
				else if (name.equals("State_Maintenance_File")) {
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipInputStream));
					JSONObject stateMaintenanceJson = readJSONFromStream(bufferedReader);
					result.put(name, stateMaintenanceJson);
				} 
				else if (name.equals("Summary_File_Changeset")) {
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipInputStream));
					JSONObject summaryFileChangesetJSON = readJSONFromStream(bufferedReader);
					result.put(name, summaryFileChangesetJSON);
				} 
				else if (name.startsWith("Diff_File_Group_")) {
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipInputStream));
					JSONObject diffFileGroupContent = readJSONFromStream(bufferedReader);
					result.put(name, diffFileGroupContent);
				} 
				else if (name.startsWith("Diff_File_")) {
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipInputStream));
					JSONObject diffFileContent = readJSONFromStream(bufferedReader);
					result.put(name, diffFileContent);
				} 

				// Leaving here still closes all three streams through try-with-resources.
				if (fileNamesList.size() == result.size()) {
					return result;
				}
			}
		}
		// Reached at archive end; requested names not found are simply absent from the map.
		return result;
	}
}
