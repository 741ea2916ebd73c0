/*
 * Reads and writes app-version archives kept in CreatorFileAPI storage. readFile and
 * readFileAsByteArray fetch a whole stored file, while readDiffFile and readChangeSetFile open a
 * version's zip and scan its entries in order until a named one is found, then parse it as JSON
 * through ADLMFileStorageUtil. writeSandboxPublishContent stores package details as one zip entry
 * and returns the path, which readSandboxPublishContent takes back to parse them.
 * getVersionFileContentForAdminTool rebuilds a version archive in memory and flattens the nested
 * Installation_DS zip into the top level, and the string constants name the entries and keys these
 * methods use.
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
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppVersionUtil {
	
	private static Logger logger = Logger.getLogger(AppVersionUtil.class.getName());
	public static final String INSTALLATION_DS						= "Installation_DS";
	public static final String INSTALLATION_JSON					= "Installation_JSON";
	public static final String INSTALLATION_ACTION_RENAME			= "Installation_Action_Rename";
	public static final String INSTALLATION_ACTION_DELETE			= "Installation_Action_Delete";
	public static final String INSTALLATION_WIDGET_ACTION			= "Installation_Widget_JSON";
	public static final String INSTALLATION_FAAS_ACTION				= "Installation_Faas_JSON";
	public static final String SUMMARY_FILE_CHANGESET				= "Summary_File_Changeset";
	/**
	 * Prefix for per-component diff entries, completed as prefix + type int + "_" + component id;
	 * for example type 3 and component 42 give "Diff_File_3_42".
	 */
	public static final String DIFF_FILE							= "Diff_File_";
	/**
	 * Prefix for grouped diff entries, completed with only the type int, so one entry holds the
	 * diffs of every component of that type.
	 */
	public static final String DIFF_FILE_GROUP						= "Diff_File_Group_";
	public static final String VERSION_SUMMARY_FILE					= "Version_Summary_File";
	public static final String VERSION_USAGE_DATA_VERSION			= "VersionUsageData_Version";
	public static final String VERSION_USAGE_DATA_VERSION_NO		= "V3";
	public static final String STATE_MAINTENANCE_FILE				= "State_Maintenance_File";
	public static final String PREVALIDATION_FILE					= "Prevalidation_File";
	public static final String FULL_APP_DS 							= "Full_App_DS.zip";
	public static final String INDEX_FILE							= "Index_File";
	public static final String INDEX_INSTALLATION					= "Index_Installation";
	public static final String INDEX_VERSION						= "Index_Version";
	public static final String INDEX_VERSION_1						= "V1";
	public static final String INDEX_DEPENDENCY					= "Index_Dependency";
	public static final String NON_DS_ACTION                        = "Non_DS_Action";
	public static final String NON_DS_PATCH                        = "Non_DS_Patch";
	public static final String SUMMARY_FILE							= "Summary_File";
	public static final String CLOUD_FUNCTIONS_FILE					= "Cloud_Functions_File";
	public static final String MASTER_FILE							= "Master_File";
	public static final String INSTALLATION_FILE					= "Installation_File";
	public static final String PATCH_DS_FILE						= "Patch_DS_File";
	public static final String PATCH_JSON_FILE						= "Patch_JSON_File";
	public static final String PATCH_ACTION_FILE                    = "Patch_Action_File";
	public static final String CHANGESET_FILE						= "Changeset_File";
	public static final String DIFF_CONTENT_FILE					= "Diff_Content_File";
	public static final String MAXLENGTH							= "MaxLen";
	public static final String FILEPATH								= "FilePath";
	public static final String REPORTCONFIG							= "ReportConfig";
	public static final String FUNCTIONJSON							= "FuncJson";
	
	
	
	
	/**
	 * Decodes the whole stored file as UTF-8 into one string, and the try-with-resources closes
	 * the stream even when decoding fails.
	 */
	public static String readFile(String filePath) throws Exception {
	
		CreatorFileAPI zfile = CreatorFileAPI.getInstance();
				
				try ( InputStream is=zfile.getFile(filePath);)  {
				String icContent = IOUtils.toString(is, "UTF-8");
				
					return icContent;
				}
	}
	
	public static byte[] readFileAsByteArray(String filePath) throws Exception {
		CreatorFileAPI zfile = CreatorFileAPI.getInstance();
		try(InputStream inputStream = zfile.getFile(filePath); BufferedInputStream bis = new BufferedInputStream(inputStream)){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buff = new byte[2048];
			int n = 0;
			// The loop ends only when read returns -1, so a zero-length read just continues, and
			// the result holds every byte of the file.
			while((n = bis.read(buff))>=0) {
				baos.write(buff, 0, n);
			}
			return baos.toByteArray();
		}
		
	}
	
	/**
	 * Heavy component types are stored as one entry per component, while other types share one
	 * group entry keyed by type that holds a JSON object per component keyed by the id string. The
	 * method returns null if no entry with the expected name exists.
	 */
	public static JSONObject readDiffFile(DeploymentAppVersion appVersion, PackageConstants.CreatorComponentType type, Long compid) throws Exception {
		JSONObject diffJSON = null;
		try(InputStream inputStream=CreatorFileAPI.getInstance().getFile(appVersion.getFilePath()); BufferedInputStream bufferedInputStream=new BufferedInputStream(inputStream);) {
			try(ZipInputStream zipInputStream=new ZipInputStream(bufferedInputStream);) {
				if (type.isHeavy()) {
					String entryKey = DIFF_FILE+type.getIntValue()+"_"+compid;
					ZipEntry entry = null;
					while ((entry = zipInputStream.getNextEntry()) != null) {
						if (entry.getName().equals(entryKey)) {
							// The reader reads from the zip stream positioned at this entry, so
							// parsing stops at the entry's end, and the outer try closes the whole
							// chain.
							BufferedReader br = new BufferedReader(new InputStreamReader(zipInputStream));
							diffJSON = ADLMFileStorageUtil.readJSONFromStream(br);
							// Stops at the first entry with the matching name, so later duplicates
							// are never read.
							break;
						}
					}
				} else {
					String entryKey = DIFF_FILE_GROUP+type.getIntValue();
					ZipEntry entry = null;
					while ((entry = zipInputStream.getNextEntry()) != null) {
						if (entry.getName().equals(entryKey)) {
							BufferedReader br = new BufferedReader(new InputStreamReader(zipInputStream));
							JSONObject diffGroupJSON = ADLMFileStorageUtil.readJSONFromStream(br);
							// org.json's getJSONObject throws if the group has no object for this
							// component id, so a missing component fails instead of returning
							// null.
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
	 * Scans the version zip for the Summary_File_Changeset entry and returns its parsed JSON, or
	 * null when the archive has no such entry.
	 */
	public static JSONObject readChangeSetFile(DeploymentAppVersion appVersion) throws Exception {
		JSONObject diffJSON = null;
		try(InputStream inputStream=CreatorFileAPI.getInstance().getFile(appVersion.getFilePath()); BufferedInputStream bufferedInputStream=new BufferedInputStream(inputStream);) {
			try(ZipInputStream zipInputStream=new ZipInputStream(bufferedInputStream);) {
					String entryKey = SUMMARY_FILE_CHANGESET;
					ZipEntry entry = null;
					while ((entry = zipInputStream.getNextEntry()) != null) {
						if (entry.getName().equals(entryKey)) {
							BufferedReader br = new BufferedReader(new InputStreamReader(zipInputStream));
							diffJSON = ADLMFileStorageUtil.readJSONFromStream(br);
							break;
						}
					}
			}
		}
		return diffJSON;
	}
	
	
	public static String writeSandboxPublishContent(String sharedBy,JSONObject packageDetails) throws Exception {
		ZipOutputStream zos=null;
		OutputStream zfoutputStream=null;
		String zipFilePath = null;
		try {
			 // The name joins sharedBy with the current time in milliseconds, so calls for the
			 // same sharer get different paths unless they fall in the same millisecond.
			 zipFilePath="/"+sharedBy+
			 				"_temp_package_version_json_"+System.currentTimeMillis()+".zip";
			zfoutputStream=CreatorFileAPI.getInstance().addFile(zipFilePath);
			zos= new ZipOutputStream(zfoutputStream);
			zos.setMethod(ZipOutputStream.DEFLATED);
			ZipEntry ze = new ZipEntry("packageVersionInfo.txt");
	    	zos.putNextEntry(ze);
	    	// The JSON text is encoded with the platform default charset and becomes the archive's
	    	// only entry.
	    	zos.write(packageDetails.toString().getBytes());
	    	
		} 
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
			throw e;
		}
		finally {
			// The entry is flushed and closed before the zip is closed, and a failure there is
			// only logged so that close still runs and writes the archive end. The underlying
			// storage stream is closed last, in the inner finally.
			try {
				if (zos != null) {
					try {
						zos.flush();
						zos.closeEntry();
					} 
					catch (Exception e) {
						logger.log(Level.SEVERE, "Error flushing OutputStream", e);
					}
					zos.close();
				}
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage());
				throw e;
			} 
			finally {
				AppCreatorUtil.closeResource(new Closeable[] {zfoutputStream});
			}
		}
		return zipFilePath;
	}
	
	/**
	 * Reads back an archive made by writeSandboxPublishContent. Every entry whose name contains
	 * packageVersionInfo is parsed, with no break, so if several match the last one wins, and null
	 * is returned when none match.
	 */
	public static JSONObject readSandboxPublishContent(String packageVersionZipFilePath) throws Exception {
		ZipInputStream ziss = null;
	    InputStream packageFileInputStream=null;
	    JSONObject packageDetails = null;
	    try {
	    	packageFileInputStream=CreatorFileAPI.getInstance().getFile(packageVersionZipFilePath);
	    	ziss = new ZipInputStream(packageFileInputStream);
	    	ZipEntry entry = null;
	    	while ((entry = ziss.getNextEntry()) != null) {
	    		String name = entry.getName();
	    		if (name.contains("packageVersionInfo")) {
	    			BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
					packageDetails = ADLMFileStorageUtil.readJSONFromStream(br);
	    		}
	    	}
		} 
		catch(Exception s) {
			logger.log(Level.SEVERE, s.getMessage(), s);
			throw s;
		}
		finally {
			try {
				if(ziss != null) {
					ziss.close();
				}
			}
			catch(Exception e){
				logger.log(Level.SEVERE, e.getMessage(), e);
				// A failure while closing replaces any earlier exception with a PatchException
				// carrying INTERNAL_ERROR.
				throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
			}
			finally {
				AppCreatorUtil.closeResource(new Closeable[] {packageFileInputStream});
			}
		}
		return packageDetails;
	}
	
	/**
	 * Builds the admin-tool copy entirely in memory. Any exception is logged and swallowed, so the
	 * caller may get bytes for a partial archive instead of an error.
	 */
	public static byte[] getVersionFileContentForAdminTool(String filePath) {
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		zos.setMethod(ZipOutputStream.DEFLATED);
		try(InputStream masterInputStream= CreatorFileAPI.getInstance().getFile(filePath);
				BufferedInputStream bufferedmasterInputStream=new BufferedInputStream(masterInputStream);
				ZipInputStream zipmasterInputStream= new ZipInputStream(bufferedmasterInputStream);) {
		
			ZipEntry entry = null;
			while ((entry = zipmasterInputStream.getNextEntry()) != null) {
				
				String name = entry.getName();
				// Each entry is read fully before its name is checked, because the nested
				// Installation_DS zip has to be reopened from its complete bytes.
				byte[] data=readBytesFromStream(zipmasterInputStream);
				
				if (name.equals(AppVersionUtil.INSTALLATION_DS)) {
					// sub zip
					filDSFileContentForAdminTool(zos,data);
				}
				else{
					ZipEntry dsZipEntry= new ZipEntry(name);
					zos.putNextEntry(dsZipEntry);
					zos.write(data);
					zos.closeEntry();

				}
			}
		
		}
		catch (Exception e1) {
			logger.log(Level.SEVERE, "Error occured in ZIPCreation",e1);
		}
		finally {
			// Closing the output zip here, before toByteArray below, writes the archive end into
			// the byte buffer; reading the buffer earlier would give an incomplete zip.
			AppCreatorUtil.closeResource(new Closeable[] {zos});
		}
		
		return bos.toByteArray();
	}
		
		/**
		 * Copies each entry of the nested zip into the outer archive under its own name. A name
		 * already written to the outer zip makes putNextEntry throw, which is logged and skips the
		 * remaining nested entries.
		 */
		private static void filDSFileContentForAdminTool(ZipOutputStream zos,byte[] dsBytes) {
			
			try (ZipInputStream ziss = new ZipInputStream(new ByteArrayInputStream(dsBytes))){
			
				ZipEntry entry = null;
				while ((entry = ziss.getNextEntry()) != null) {
				
					String name = entry.getName();
					ZipEntry dsZipEntry= new ZipEntry(name);
					zos.putNextEntry(dsZipEntry);
					zos.write(readBytesFromStream(ziss));
					zos.closeEntry();
				
				}
			
			}
			catch (Exception e1) {
				logger.log(Level.SEVERE, "filDSFileContentForAdminTool ",e1);
			}
			
	}
		
	/**
	 * Reads only up to the end of the current zip entry, where read returns -1, and leaves the
	 * stream ready for getNextEntry.
	 */
	private static byte[] readBytesFromStream(ZipInputStream zipmasterInputStream) throws Exception {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		
		int size = 0;
		while ((size = zipmasterInputStream.read(buffer, 0, buffer.length)) != -1) {
			baos.write(buffer, 0, size);
		}
		
		return baos.toByteArray();
	}

	/**
	 * Adds up the length of each appversions element's patchlist array; for example two versions
	 * with 3 and 2 patches give 5. org.json throws if either key is missing.
	 */
	public static int getTotalPatchesCount(JSONObject packageDetails) {
		int patchCount = 0;
		JSONArray appVersions = packageDetails.getJSONArray("appversions");
		for (int i=0;i<appVersions.length();i++) {
			JSONObject appPatch = appVersions.getJSONObject(i);
			patchCount= patchCount+appPatch.getJSONArray("patchlist").length();
		}
		return patchCount;
	}
		
}
