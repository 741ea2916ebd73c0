/*
 * Reads and builds zip files kept in the Creator file store for app versions and package
 * publishing. readDiffFile, readChangeSetFile and getIndexFileFromZipInputStream each scan a
 * version zip's entries in order and parse the first one whose name matches into JSON.
 * writeSandboxPublishContent and readSandboxPublishContent form a pair: one writes package details
 * into a single-entry zip and returns its path, the other reads that entry back. getIndexFile and
 * getDependentAppIds then pull values out of the map built from the index entry.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.packages.error.PatchException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppVersionUtil
{
	private static Logger logger = Logger.getLogger(AppVersionUtil.class.getName());
	
	/**
	 * Entry names inside a version zip; readDiffFile, readChangeSetFile,
	 * getVersionFileContentForAdminTool and getIndexFileFromZipInputStream compare entry names to
	 * some of these exactly.
	 */
	public static final String INSTALLATION_DS = "Installation_DS"; 
	public static final String INSTALLATION_JSON = "Installation_JSON"; 
	public static final String INSTALLATION_ACTION_RENAME = "Installation_Action_Rename"; 
	public static final String INSTALLATION_ACTION_DELETE = "Installation_Action_Delete"; 
	public static final String INSTALLATION_WIDGET_ACTION = "Installation_Widget_JSON"; 
	public static final String INSTALLATION_FAAS_ACTION = "Installation_Faas_JSON"; 
	public static final String SUMMARY_FILE_CHANGESET = "Summary_File_Changeset"; 
	public static final String DIFF_FILE = "Diff_File_"; 
	public static final String DIFF_FILE_GROUP = "Diff_File_Group_";
	public static final String VERSION_SUMMARY_FILE = "Version_Summary_File";
	public static final String VERSION_USAGE_DATA_VERSION = "VersionUsageData_Version";
	public static final String VERSION_USAGE_DATA_VERSION_NO = "V3";
	public static final String DELETE_JSON_DATA_VERSION = "DeleteJsonData_Version";
	public static final String DELETE_JSON_DATA_VERSION_1 = "V1";
	
	public static final String STATE_MAINTENANCE_FILE = "State_Maintenance_File"; 
	public static final String PREVALIDATION_FILE = "Prevalidation_File"; 
	public static final String FULL_APP_DS = "Full_App_DS.zip"; 
	public static final String FULL_APP_COMPONENTS_SUMMARY = "Full_App_Components_Summary"; 
	public static final String INDEX_FILE = "Index_File"; 


	/**
	 * getIndexFile and getDependentAppIds look up INDEX_INSTALLATION and INDEX_DEPENDENCY as keys
	 * in the map produced by getIndexFileFromZipInputStream.
	 */
	public static final String INDEX_INSTALLATION = "Index_Installation"; 
	public static final String INDEX_VERSION = "Index_Version"; 
	public static final String INDEX_VERSION_1 = "V1"; 
	public static final String INDEX_DEPENDENCY = "Index_Dependency"; 
	public static final String NON_DS_ACTION = "Non_DS_Action"; 
	public static final String NON_DS_PATCH = "Non_DS_Patch"; 
	public static final String SUMMARY_FILE = "Summary_File"; 
	public static final String CLOUD_FUNCTIONS_FILE = "Cloud_Functions_File"; 
	public static final String MASTER_FILE = "Master_File"; 
	public static final String INSTALLATION_FILE = "Installation_File"; 
	public static final String PATCH_DS_FILE = "Patch_DS_File"; 
	public static final String PATCH_JSON_FILE = "Patch_JSON_File"; 
	public static final String PATCH_ACTION_FILE = "Patch_Action_File"; 
	public static final String CHANGESET_FILE = "Changeset_File"; 

	public static final String DIFF_CONTENT_FILE = "Diff_Content_File"; 

	/* Component JSON keys */
	public static final String MAXLENGTH = "MaxLen";
	public static final String FILEPATH = "FilePath";
	public static final String BIDIRECTIONALOTHERSIDECOMPID = "BidirLookupOtherSideCompId";
	public static final String REPORTCONFIG = "ReportConfig";
	public static final String FUNCTIONJSON = "FuncJson";
	
	public static String readFile(String filePath) throws Exception 
	{
		CreatorFileAPI zfile = CreatorFileAPI.getInstance();
        try(InputStream is = zfile.getFile(filePath))
        {
        	// The whole stored file is decoded as UTF-8 into one string.
        	return IOUtils.toString(is, "UTF-8");
        }
	}
	
	public static byte[] readFileAsByteArray(String filePath) throws Exception 
	{
		CreatorFileAPI zfile = CreatorFileAPI.getInstance();
        try (InputStream inputStream = zfile.getFile(filePath); BufferedInputStream bis = new BufferedInputStream(inputStream))
        {
        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[2048];
            int n = 0;
            // read returns -1 at end of stream, so the loop copies every chunk until then.
            while ((n = bis.read(buff)) >= 0) 
            {
                baos.write(buff, 0, n);
            }
            return baos.toByteArray();
        }
	}
	
	/**
	 * Returns null when the version zip has no matching entry.
	 */
	public static JSONObject readDiffFile(DeploymentAppVersion appVersion, PackageConstants.CreatorComponentType type, Long compid) throws Exception
	{
		JSONObject diffJSON = null;
		CreatorFileAPI zfile = CreatorFileAPI.getInstance();
		try(InputStream inputStream = zfile.getFile(appVersion.getFilePath()); BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream))
		{
			try(ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream))
			{
				if(type.isHeavy())
				{
					// Heavy types store one entry per component, so type 5 with compid 42 is
					// looked up as "Diff_File_5_42".
					String entryKey = AppVersionUtil.DIFF_FILE + type.getIntValue() + "_" + compid;
					ZipEntry entry = null;
					while ((entry = zipInputStream.getNextEntry()) != null) 
					{
						if(entry.getName().equals(entryKey))
						{
							// The reader reads from the zip stream at the matched entry, so it
							// sees only that entry's bytes.
							BufferedReader br = new BufferedReader(new InputStreamReader(zipInputStream));
							diffJSON = ADLMFileStorageUtil.readJSONFromStream(br);
							break;
						}
					}
				}
				else
				{
					// Other types share one entry per type, for example "Diff_File_Group_5",
					// holding a JSON object keyed by component id.
					String entryKey = AppVersionUtil.DIFF_FILE_GROUP + type.getIntValue();
					ZipEntry entry = null;
					while ((entry = zipInputStream.getNextEntry()) != null) 
					{
						if(entry.getName().equals(entryKey))
						{
							BufferedReader br = new BufferedReader(new InputStreamReader(zipInputStream));
							JSONObject diffGroupJSON = ADLMFileStorageUtil.readJSONFromStream(br);
							// org.json throws a JSONException here if the group has no key for
							// this compid.
							diffJSON = diffGroupJSON.getJSONObject(compid.toString());
							break;
						}
					}
				}
			}
		}
		return diffJSON;
	}
	
	/**
	 * Returns the parsed Summary_File_Changeset entry, or null if the zip lacks it.
	 */
	public static JSONObject readChangeSetFile(DeploymentAppVersion appVersion) throws Exception
	{
		JSONObject diffJSON = null;
		CreatorFileAPI zfile = CreatorFileAPI.getInstance();
		try(InputStream inputStream = zfile.getFile(appVersion.getFilePath()); BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream))
		{
			try(ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream))
			{
				String entryKey = AppVersionUtil.SUMMARY_FILE_CHANGESET;
				ZipEntry entry = null;
				while ((entry = zipInputStream.getNextEntry()) != null)
				{
					if (entry.getName().equals(entryKey))
					{
						BufferedReader br = new BufferedReader(new InputStreamReader(zipInputStream));
						diffJSON = ADLMFileStorageUtil.readJSONFromStream(br);
						break;
					}
				}
			}
		}
		return diffJSON;
	}
	

	
	public static String writeSandboxPublishContent(String sharedBy, JSONObject packageDetails) throws Exception
	{
		ZipOutputStream zos = null;
		OutputStream zfoutputStream = null;
		String zipFilePath = null;
		try 
		{
			// The current time in milliseconds keeps paths from repeated calls by the same sharer
			// apart, for example "/user_temp_package_version_json_1700000000000.zip".
			zipFilePath = "/"+sharedBy+"_temp_package_version_json_"+System.currentTimeMillis()+".zip";

			zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
			zos = new ZipOutputStream(zfoutputStream);
			zos.setMethod(ZipOutputStream.DEFLATED);//DEFLATED-8
			ZipEntry ze = new ZipEntry("packageVersionInfo.txt");
			zos.putNextEntry(ze);

			// getBytes() without a charset encodes with the platform default.
			zos.write(packageDetails.toString().getBytes());
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage());
			throw e;
		}
		finally
		{
			try
			{
				if (zos != null) {
					try {
						// The entry is closed before the zip is closed; a failure here is only
						// logged, so close still runs and writes the zip's end structures.
						zos.flush();
						zos.closeEntry();
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Error flushing OutputStream", e);
					}
					zos.close();
				}
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage());
				throw e;
			}
			finally
			{
				// The file-store stream is passed to closeResource whether or not closing the zip
				// failed.
				AppCreatorUtil.closeResource(zfoutputStream);
			}
		}
		return zipFilePath;
	}

	/**
	 * Reads the zip written by writeSandboxPublishContent back into JSON, or returns null if no
	 * entry name contains "packageVersionInfo".
	 */
	public static JSONObject readSandboxPublishContent(String packageVersionZipFilePath) throws Exception 
	{
		ZipInputStream ziss = null;
		InputStream packageFileInputStream = null;
		JSONObject packageDetails = null;
		try
		{
			packageFileInputStream = CreatorFileAPI.getInstance().getFile(packageVersionZipFilePath);
			ziss = new ZipInputStream(packageFileInputStream);
			ZipEntry entry = null;
			while ((entry = ziss.getNextEntry()) != null)
			{
				String name = entry.getName();
				// The loop does not stop at a match, so with several matching entries the last one
				// parsed is returned.
				if (name.contains("packageVersionInfo"))
				{
					BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
					packageDetails = ADLMFileStorageUtil.readJSONFromStream(br);
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
			throw e;
		}
		finally
		{
			try
			{
				if (ziss != null) {
					ziss.close();
				}

			} catch (Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(),e);
				// A failure while closing is replaced by a PatchException with INTERNAL_ERROR.
				throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
			}
			finally
			{
				AppCreatorUtil.closeResource(packageFileInputStream);
			}
		}
		return packageDetails;
	}
	/**
	 * Rebuilds a version zip in memory, moving the inner entries of the nested Installation_DS zip
	 * up to the top level and copying every other entry unchanged.
	 */
	public static byte[] getVersionFileContentForAdminTool(String filePath) throws Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
 		ZipOutputStream zos = new ZipOutputStream(bos);
 		zos.setMethod(ZipOutputStream.DEFLATED);
		try (InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(filePath);
			 BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
			 ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream)
		) {
			ZipEntry entry = null;
			while((entry = zipmasterInputStream.getNextEntry()) != null)
			{
				String name = entry.getName();
				// Each entry is read fully into memory before its name is checked, which also
				// moves the stream to the next entry.
				byte data[] = readBytesFromStream(zipmasterInputStream);
				if(name.equals(INSTALLATION_DS))
				{
					// The DS entry is itself a zip; copy its inner entries
					filDSFileContentForAdminTool(zos,data);
				} else {
					// Take data as is
					ZipEntry dsZipEntry = new ZipEntry(name);
					zos.putNextEntry(dsZipEntry);
					zos.write(data);
					zos.closeEntry();
				}
			}
		}catch(Exception e1){
			// Every failure is routed through DFSErrorHandlingUtil, which supplies the exception
			// that is thrown.
			throw DFSErrorHandlingUtil.logDFSExceptionAndReturnException(e1);
		}
		finally
		{
			// Closing the zip writes its central directory, so the bytes are taken from bos only
			// after this point.
			AppCreatorUtil.closeResource(zos);
		}
		return bos.toByteArray();
	}

	/**
	 * Copies each entry of the nested zip held in dsBytes into zos under the same name.
	 */
	private static void filDSFileContentForAdminTool(ZipOutputStream zos,byte dsBytes[])
	{
		try (ZipInputStream ziss = new ZipInputStream(new ByteArrayInputStream(dsBytes))){
			ZipEntry entry = null;
			while((entry = ziss.getNextEntry()) != null)
			{
				String name = entry.getName();
				ZipEntry dsZipEntry = new ZipEntry(name);
				// ZipOutputStream throws a ZipException for a name already written; that and any
				// other failure is logged below and ends the copy of the remaining inner entries
				// without reaching the caller.
				zos.putNextEntry(dsZipEntry);
				zos.write(readBytesFromStream(ziss));
				zos.closeEntry();
			}
		} catch(Exception e1){
			logger.log(Level.SEVERE, "filDSFileContentForAdminTool ",e1);
		}
	}
	
	/**
	 * ZipInputStream.read returns -1 at the end of the current entry, so this returns just that
	 * entry's bytes.
	 */
	private static byte[] readBytesFromStream(ZipInputStream zipmasterInputStream) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
	    int size;
	    while ((size = zipmasterInputStream.read(buffer,0,buffer.length)) != -1) {
	    	baos.write(buffer, 0, size);
	    }
	    return baos.toByteArray();
	}
	
	/**
	 * Adds up the lengths of each element's "selectedpatchlist" array, so versions with 3 and 2
	 * selected patches give 5; a missing key makes org.json throw.
	 */
	public static int getSelectedPatchesCount(JSONObject packageDetails)
	{
		int patchCount = 0;
		JSONArray appVersions = packageDetails.getJSONArray("appversions");
		for(int i = 0; i < appVersions.length(); i++) {
			JSONObject appPatch = appVersions.getJSONObject(i);
			patchCount += appPatch.getJSONArray("selectedpatchlist").length();
		}
		return patchCount;
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Boolean> getIndexFile(Map<String, Object> map) throws Exception
	{
 		// Index_Installation is taken as a map of flags; the put below changes that same map
 		// inside the caller's map.
 		Map<String, Boolean> indexFile = (Map<String, Boolean>)map.get(AppVersionUtil.INDEX_INSTALLATION);
 		// Only the value "V1" for DeleteJsonData_Version adds the flag; "V1" is then the key with
 		// value true.
 		if(map.containsKey(AppVersionUtil.DELETE_JSON_DATA_VERSION) && map.get(AppVersionUtil.DELETE_JSON_DATA_VERSION).equals(AppVersionUtil.DELETE_JSON_DATA_VERSION_1))
 			 indexFile.put(AppVersionUtil.DELETE_JSON_DATA_VERSION_1,true);
		// Callers get a read-only view of the map.
		return Collections.unmodifiableMap(indexFile);
	}
	
	@SuppressWarnings("unchecked")
	public static List<Long> getDependentAppIds(Map<String, Object> map) throws Exception
	{
 		// Without Index_Dependency the caller gets an empty modifiable list; with it, a read-only
 		// view of the stored list.
 		List<Long> dependentAppIds = new ArrayList<>();
 		if (map.containsKey(AppVersionUtil.INDEX_DEPENDENCY)) {
			dependentAppIds = (List<Long>) map.get(AppVersionUtil.INDEX_DEPENDENCY);
			dependentAppIds =  Collections.unmodifiableList(dependentAppIds);
		}
		return dependentAppIds;
	}
	
	/**
	 * The temp file is an outer zip that contains the version zip as the entry named
	 * versionZipFilePath.
	 */
	public static Map<String, Object> readIndexFileFromZipInstallTempFile(String tempFilePathForZipInstall, String versionZipFilePath) throws Exception
	{
		Map<String, Object> indexFile = null;
		InputStream masterInputStream = null;
		BufferedInputStream bufferedmasterInputStream = null;
		ZipInputStream zipmasterInputStream = null, versionZipInputStream = null;
		try
		{
			masterInputStream = CreatorFileAPI.getInstance().getFile(tempFilePathForZipInstall);
			bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
			zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);
			
 			ZipEntry mainFileEntry = null;
			while((mainFileEntry = zipmasterInputStream.getNextEntry()) != null)
			{
				String name = mainFileEntry.getName();
				if(name.equals(versionZipFilePath))
				{
					// Wrapping the outer stream while it sits at the matched entry reads that
					// nested zip without extracting it.
					versionZipInputStream = new ZipInputStream(zipmasterInputStream);
					break;
				}
			}
			indexFile = getIndexFileFromZipInputStream(versionZipInputStream);
			return indexFile;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "------ ERROR WHILE LOADING INDEX FILE FROM TEMP ZIP FOR ZIP INSTALLATION !!! ------");
			// Any failure is logged and rethrown unchecked, with the cause kept.
			throw new RuntimeException(e);
		}
		finally
		{
			boolean issueinClosing = AppCreatorUtil.closeResource(bufferedmasterInputStream, masterInputStream,zipmasterInputStream, versionZipInputStream);
			if (issueinClosing) 
			{
				// An exception thrown here on a close problem replaces the returned index map.
				throw new Exception("EXCEPTION IN CLOSING RESOURCE");
			}
		}
	}


	@SuppressWarnings("unchecked")
	public static Map<String, Object> getIndexFileFromZipInputStream(ZipInputStream zipInputStream) throws Exception
	{
		ZipEntry entry = null;
		Map<String, Object> indexFile = null;
		while((entry = zipInputStream.getNextEntry()) != null)
		{
			String name = entry.getName();
			// A reader is made for each entry but only read when the name matches; getNextEntry
			// moves past unread entries.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipInputStream));
			if(name.equals(AppVersionUtil.INDEX_FILE))
			{
				JSONObject indexJSON =  ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
				indexFile = indexJSON.toMap();
				break;
			}
		}
		return indexFile;
	}
}
