/*
 * Reads, parses and deletes ADLM version files in Creator file storage through CreatorFileAPI, and
 * builds their storage paths from fixed format templates. The main entry point is
 * fetchVersionFileContentFromZFS. It streams one zip archive once, picks out only the requested
 * entry names, and turns each into a parsed value: JSONObject, JSONArray, DSZipMetaEntity or raw
 * bytes. The read helpers consume the current zip entry and leave the stream open so the next
 * entry can be read. The delete helpers log each outcome at SEVERE level.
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

public class ADLMFileStorageUtil
{
	private static Logger logger = Logger.getLogger(ADLMFileStorageUtil.class.getName());
	
	/**
	 * Path templates for version files, filled in with String.format; the arguments must match
	 * each template's placeholders in order and type.
	 */
	public enum VersionFileNames
	{
		PKG_PATH_PREFIX  ("/adlm/appversions/%d/"),
		PKG_MASTER_FILE  ("/adlm/appversions/%d/%s/Master_File.zip"),
		PKG_APP_COMPS    ("/adlm/appversions/%d/%s/appcomp/%s/%s_%d"),
		PUBLISH_SUMMARY  ("/adlm/appversions/publishsummary/%s/%d.json"),
		STACKED_VERSIONS_SUMMARY("/adlm/appversions/Stacked_Versions_Summary.json");
		
		
		private final String formatStr;
		private VersionFileNames(String value) 
		{
			this.formatStr = value;
		}
		
		public String getFormat()
		{
			return this.formatStr;
		}
		
		public String getFileName(Object ... args)
		{
			// A %d placeholder needs an integer argument: PUBLISH_SUMMARY.getFileName("abc", 5L)
			// gives "/adlm/appversions/publishsummary/abc/5.json", while passing a String for %d
			// throws IllegalFormatConversionException.
			return String.format(this.formatStr, args);
		}
	}
	
	/**
	 * Returns false without deleting when the listing for the prefix is null or empty; otherwise
	 * returns the result of the folder delete.
	 */
	public static boolean deleteZFSFolder(String folderPrefix) throws Exception {
		boolean zfsStatus = Boolean.FALSE;
		List<String> listoOfFiles = CreatorFileAPI.getInstance().getFileNames(folderPrefix, 0, 1);
		if (listoOfFiles != null && !listoOfFiles.isEmpty()) {
			zfsStatus = CreatorFileAPI.getInstance().deleteFolderWithoutRetention(folderPrefix);
		}
		logger.log(Level.SEVERE, "Removing Folder from ZFS--:::{0}", zfsStatus);
		return zfsStatus;
	}
	
	/**
	 * Deletes each path on its own and logs its status; a failed delete returning false does not
	 * stop the loop, but an exception does.
	 */
	public static void deleteFromZFS(String ... filePath) throws Exception 
	{
		CreatorFileAPI zfsAPI = CreatorFileAPI.getInstance();
		for (String eachFile : filePath) {
			boolean status = zfsAPI.deleteFile(eachFile);
			logger.log(Level.SEVERE, "Removing File from ZFS--{0}:::Status--{1}", new Object[] {eachFile, status});
		}
	}
	
	/**
	 * On a ZipInputStream, read returns -1 at the end of the current entry, so this copies only
	 * that entry and leaves the stream positioned for getNextEntry.
	 */
	public static byte[] readBytesFromStream(ZipInputStream zipmasterInputStream) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int size;
		while ((size = zipmasterInputStream.read(buffer, 0, buffer.length)) != -1)
		{
			baos.write(buffer, 0, size);
		}
		return baos.toByteArray();
	}
	/**
	 * Joins the lines with "\n", so CR or CRLF line endings are normalised before parsing; the
	 * reader is not closed, which keeps the underlying zip stream open.
	 */
	public static JSONObject readJSONFromStream(BufferedReader bufferedReader) throws Exception
	{
		StringBuffer buffer = new StringBuffer();
		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
			buffer.append(line);
			buffer.append("\n");
		}
		String content = buffer.toString();
		
		JSONObject json = new JSONObject(content);
		return json;
	}
	
	public static JSONArray readJSONArrayFromStream(BufferedReader bufferedReader) throws Exception
	{
		StringBuffer buffer = new StringBuffer();
		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
			buffer.append(line);
			buffer.append("\n");
		}
		String content = buffer.toString();
		
		JSONArray json = new JSONArray(content);
		return json;
	}
	
	/**
	 * Returns a map from entry name to parsed content, holding only the requested names found in
	 * the archive; a requested name with no matching branch is skipped.
	 */
	public static HashMap<String, Object> fetchVersionFileContentFromZFS(String filePath, String... fileNames)
			throws Exception
	{
		HashMap<String, Object> toRet = new HashMap<>();
		CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
		try (InputStream masterInputStream = fileAPI.getFile(filePath))
		{
			try (BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream, 16384);)
			{
				try (ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream))
				{
					ZipEntry entry = null;
					String name;
					// If fileNames repeats a name, the list stays longer than the map can grow, so
					// the early stop below never fires and the whole archive is scanned.
					List<String> fileNamesList = Arrays.asList(fileNames);
					while ((entry = zipmasterInputStream.getNextEntry()) != null)
					{
						name = entry.getName();
						if (!fileNamesList.contains(name))
						{
							continue;
						}
						// This check stands apart from the else-if chain below; no other branch
						// can also match "Index_File".
						if (name.equals("Index_File"))
						{
							BufferedReader bufferedReader = new BufferedReader(
									new InputStreamReader(zipmasterInputStream));
							JSONObject indx_JSON = readJSONFromStream(bufferedReader);
							toRet.put(name, indx_JSON);
						}
						if (name.equals("Installation_DS"))
						{
							DSZipMetaEntity dsZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj(readBytesFromStream(zipmasterInputStream));
							toRet.put(name, dsZipMetaEntity);
						}
						else if(name.equals("Full_App_DS.zip"))
						{
							toRet.put(name, IOUtils.toByteArray(zipmasterInputStream));
						}
						else if (name.equals("Full_App_Components_Summary"))
						{
							BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
							JSONObject fullAppComponentSummaryJSON = readJSONFromStream(bufferedReader);
							toRet.put(name, fullAppComponentSummaryJSON);
						}
						else if (name.equals("Installation_JSON"))
						{
							BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(zipmasterInputStream));
							JSONObject ins_JSON = readJSONFromStream(bufferedReader);
							toRet.put(name, ins_JSON);
						}
						else if (name.equals("Installation_Action_Rename"))
						{
							BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(zipmasterInputStream));
							JSONArray renameAction = readJSONArrayFromStream(bufferedReader);
							toRet.put(name, renameAction);
						}
						else if (name.equals("Installation_Action_Delete"))
						{
							BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(zipmasterInputStream));
							// This relies on Index_File having been requested and having appeared
							// earlier in the archive, since its parsed JSON is read from the map
							// here.
							JSONObject indexJSON = (JSONObject)toRet.get("Index_File");
							JSONObject deleteJson = new JSONObject();
							// When the index carries DeleteJsonData_Version, the entry is a JSON
							// object; otherwise it is a bare array, which is wrapped under
							// "delInput" so callers always receive an object.
							if(indexJSON.has("DeleteJsonData_Version")) 
							{
								deleteJson = readJSONFromStream(bufferedReader);
							}
							else 
							{
								JSONArray deleteArray = readJSONArrayFromStream(bufferedReader);
								deleteJson.put("delInput",deleteArray);
							}
							toRet.put(name, deleteJson); 
						}
						else if (name.equals("State_Maintenance_File"))
						{
							BufferedReader bufferedReader = new BufferedReader(
									new InputStreamReader(zipmasterInputStream));
							JSONObject stateMaintenanceJson=readJSONFromStream(bufferedReader);
							toRet.put(name,stateMaintenanceJson);
						}
						else if (name.equals("Summary_File_Changeset"))
						{
							BufferedReader bufferedReader = new BufferedReader(
									new InputStreamReader(zipmasterInputStream));
							JSONObject summaryFileChangesetJSON=readJSONFromStream(bufferedReader);
							toRet.put(name,summaryFileChangesetJSON);
						}
						else if (name.startsWith("Diff_File_Group_"))
						{
							BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
							JSONObject diffFileGroupContent = readJSONFromStream(bufferedReader);
							toRet.put(name, diffFileGroupContent);
						}
						else if (name.startsWith("Diff_File_"))
						{
							BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
							JSONObject diffFileContent = readJSONFromStream(bufferedReader);
							toRet.put(name, diffFileContent);
						}
						// Stop once every requested file has been read
						if (fileNamesList.size() == toRet.size())
						{
							break;
						}
					}
				}
			}
		}
		return toRet;
	}
	
}
