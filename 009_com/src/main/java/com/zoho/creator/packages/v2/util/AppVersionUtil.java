/*
 * Reads and writes the zip archives that hold a deployment app version and sandbox publish data,
 * all through the CreatorFileAPI file store. Entries inside a version archive are found by exact
 * name, built from the string constants below. Each JSON reader opens the archive, scans its
 * entries in order until one matches, parses that entry's text as JSON, and returns null when
 * nothing matches. The admin-tool export copies a version archive into memory and flattens the
 * nested Installation_DS archive so that its inner entries sit at the top level. Sandbox publish
 * content is written and read back as a single JSON entry.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.packages.error.PatchException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class AppVersionUtil {

	private static Logger logger = Logger.getLogger(AppVersionUtil.class.getName());

	/**
	 * Names of entries or files in a version package. Of these, SUMMARY_FILE_CHANGESET, DIFF_FILE,
	 * DIFF_FILE_GROUP and INSTALLATION_DS are matched against zip entry names in this class.
	 * DIFF_FILE and DIFF_FILE_GROUP are prefixes that are completed with a type number.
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
	public static final String STATE_MAINTENANCE_FILE = "State_Maintenance_File";
	public static final String PREVALIDATION_FILE = "Prevalidation_File";
	public static final String INDEX_FILE = "Index_File";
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
	
	/**
	 * Loads the whole stored file and decodes it as UTF-8 text. Try-with-resources closes the
	 * stream even when decoding fails.
	 */
	public static String readFile(String filePath) throws Exception
	{
		CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
		try (InputStream is = fileAPI.getFile(filePath))
		{
			return IOUtils.toString(is, "UTF-8");
		}
	}
	
	/**
	 * Copies the stored file into memory in 2048-byte chunks. The loop ends only when read returns
	 * -1 at the end of the stream.
	 */
	public static byte[] readFileAsByteArray(String filePath) throws Exception
	{
		CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
		try (InputStream inputStream = fileAPI.getFile(filePath);
				BufferedInputStream bis = new BufferedInputStream(inputStream))
		{
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream();)
			{
				int n = 0;
				byte[] buff = new byte[2048];
				while ((n = bis.read(buff)) >= 0)
				{
					baos.write(buff, 0, n);
				}
				return baos.toByteArray();
			}
		}
	}
	
	/**
	 * Finds the diff JSON for one component in the archive at appVersion's file path. Heavy types
	 * keep one entry per component, for example type 5 with id 42 gives Diff_File_5_42. Other
	 * types share one entry per type, such as Diff_File_Group_5, whose JSON maps component id
	 * strings to their diffs. Returns null when no entry has the built name.
	 */
	public static JSONObject readDiffFile(DeploymentAppVersion appVersion, PackageConstants.PackageComponentTypes type, Long compid) throws Exception {
		JSONObject diffJSON = null;
		try (InputStream inputStream = CreatorFileAPI.getInstance().getFile(appVersion.getFilePath());
				BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
				ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);) {
			if(type.isHeavy()) {
				String entryKey = DIFF_FILE + type.getIntValue() + "_" + compid;
				ZipEntry entry = null;
				while ((entry = zipInputStream.getNextEntry()) != null) {
					if(entry.getName().equals(entryKey)) {
						// After getNextEntry, reads from the zip stream return only the current
						// entry's bytes. InputStreamReader here decodes with the platform default
						// charset. The reader is not closed, because closing it would close the
						// archive stream that the outer try already owns.
						BufferedReader br = new BufferedReader(new InputStreamReader(zipInputStream));
						StringBuffer nb = new StringBuffer();
						String ss = null;
						// Lines are joined again with '\n', so any '\r' is dropped. JSON parsing
						// is not affected.
						while ((ss = br.readLine()) != null) {
							nb.append(ss);
							nb.append("\n");
						}
						String content = nb.toString();
						diffJSON = new JSONObject(content);
						// Returns at the first match, so later entries are never read. The
						// resources are still closed on the way out.
						return diffJSON;
					}
				}
			}
			else {
				String entryKey = DIFF_FILE_GROUP + type.getIntValue();
				ZipEntry entry = null;
				while ((entry = zipInputStream.getNextEntry()) != null) {
					if(entry.getName().equals(entryKey)) {
						BufferedReader br = new BufferedReader(new InputStreamReader(zipInputStream));
						StringBuffer nb = new StringBuffer();
						String ss = null;
						while ((ss = br.readLine()) != null) {
							nb.append(ss);
							nb.append("\n");
						}
						String content = nb.toString();
						JSONObject diffGroupJSON = new JSONObject(content);
						// getJSONObject throws a JSONException if the group JSON has no key for
						// this component id.
						diffJSON = diffGroupJSON.getJSONObject(compid.toString());
						return diffJSON;
					}
				}
			}
		}
		return diffJSON;
	}
	
	/**
	 * Returns the parsed Summary_File_Changeset entry of the version archive, or null when the
	 * archive has no such entry.
	 */
	public static JSONObject readChangeSetFile(DeploymentAppVersion appVersion) throws Exception {
		JSONObject diffJSON = null;
		try (InputStream inputStream = CreatorFileAPI.getInstance().getFile(appVersion.getFilePath());
				BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
				ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);) {
				String entryKey = SUMMARY_FILE_CHANGESET;
				ZipEntry entry = null;
				while ((entry = zipInputStream.getNextEntry()) != null) {
					if(entry.getName().equals(entryKey)) {
						BufferedReader br = new BufferedReader(new InputStreamReader(zipInputStream));
						StringBuffer nb = new StringBuffer();
						String ss = null;
						while ((ss = br.readLine()) != null) {
							nb.append(ss);
							nb.append("\n");
						}
						String content = nb.toString();
						diffJSON = new JSONObject(content);
						return diffJSON;
					}
				}
			
		}
		return diffJSON;
	}

	/**
	 * Writes the package details to a zip file used in sandbox publishing process
	 *
	 * @param sharedBy       prefix of the created file name
	 * @param packageDetails package information in jsonObject form
	 * @return path of the created zip file
	 * @throws java.lang.Exception exception that occurred during write process
	 */
	public static String writeSandboxPublishContent(String sharedBy, JSONObject packageDetails) throws Exception { // NO I18N
		ZipOutputStream zos = null;
		OutputStream zfoutputStream = null;
		String zipFilePath;
		try {
			// The name joins sharedBy and the current time in milliseconds. For example, sharedBy
			// "ab" at time 1000 gives /ab_temp_package_version_json_1000.zip.
			zipFilePath = "/" + sharedBy + "_temp_package_version_json_" + System.currentTimeMillis() + ".zip"; // NO I18N
			zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
			zos = new ZipOutputStream(zfoutputStream);
			zos.setMethod(ZipOutputStream.DEFLATED);
			ZipEntry ze = new ZipEntry("packageVersionInfo.txt"); // NO I18N
			zos.putNextEntry(ze);
			// getBytes() with no charset argument encodes using the platform default charset.
			zos.write(packageDetails.toString().getBytes());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
			throw e;
		} finally {
			// The entry is flushed and closed before zos.close, which writes the zip's central
			// directory. A failure in flush or closeEntry is only logged, so close still runs. The
			// underlying file stream is passed to closeResource last, whatever happened before.
			try {
				if (zos != null) {
					try {
						zos.flush();
						zos.closeEntry();
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Error flushing OutputStream", e); // No I18n
					}
					zos.close();
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage());
				throw e;
			} finally {
				AppCreatorUtil.closeResource(zfoutputStream);
			}
		}
		return zipFilePath;
	}

	/**
	 * Reads the sandbox publish content
	 *
	 * @param packageVersionZipFilePath path of the published package zip file
	 * @return package info in JSONObject form
	 * @throws java.lang.Exception exception caused during read process
	 */
	public static JSONObject readSandboxPublishContent(String packageVersionZipFilePath) throws Exception {
		ZipInputStream ziss = null;
		InputStream packageFileInputStream = null;
		JSONObject packageDetails = null;
		try {
			packageFileInputStream = CreatorFileAPI.getInstance().getFile(packageVersionZipFilePath);
			ziss = new ZipInputStream(packageFileInputStream);
			ZipEntry entry = null;
			String name, content = null;
			// Every entry is scanned. Each one whose name contains packageVersionInfo is parsed,
			// and if several match, the last one parsed is returned.
			while ((entry = ziss.getNextEntry()) != null) {
				name = entry.getName();
				BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
				if (name.contains("packageVersionInfo")) {
					StringBuffer nb = new StringBuffer();
					String ss = null;
					while ((ss = br.readLine()) != null) {
						nb.append(ss);
						nb.append("\n");
					}
					content = nb.toString();
					packageDetails = new JSONObject(content);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		} finally {
			try {
				if (ziss != null) {
					ziss.close();
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				// A failure while closing the zip stream is reported as a PatchException with
				// INTERNAL_ERROR, not as the original exception.
				throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
			} finally {
				AppCreatorUtil.closeResource(packageFileInputStream);
			}
		}
		return packageDetails;
	}
	
	/**
	 * Builds an in-memory, deflated zip copy of the version archive at filePath. The
	 * Installation_DS entry is itself a zip, and it is replaced by its inner entries. Errors are
	 * logged, not thrown, so the caller may get a partial or empty archive.
	 */
	public static byte[] getVersionFileContentForAdminTool(String filePath) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		zos.setMethod(ZipOutputStream.DEFLATED);
		try {
			try(InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(filePath);
				BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
				ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);) {
				ZipEntry entry = null;
				while ((entry = zipmasterInputStream.getNextEntry()) != null) {
					String name = entry.getName();
					// Each entry is read fully before its name is checked, because the nested DS
					// archive has to be parsed again from a byte array.
					byte[] data = readBytesFromStream(zipmasterInputStream);
					if (name.equals(INSTALLATION_DS)) {
						filDSFileContentForAdminTool(zos, data);
					}
					else {
						ZipEntry dsZipEntry = new ZipEntry(name);
						zos.putNextEntry(dsZipEntry);
						zos.write(data);
						zos.closeEntry();
					}
				}
			}
		}
		catch(Exception exception) {
			logger.log(java.util.logging.Level.SEVERE,"Error occured in ZIPCreation",exception);
		}
		finally {
			// The bytes are taken only after zos has been passed to closeResource. A
			// ZipOutputStream writes its central directory when it is closed, so taking the bytes
			// earlier would give an incomplete archive.
			AppCreatorUtil.closeResource(zos);
		}
		return bos.toByteArray();
	}
	
	/**
	 * Opens the nested archive held in dsBytes and writes each inner entry to zos under its own
	 * name. Errors are logged and swallowed, so entries copied before a failure stay in zos. An
	 * inner name that repeats a name already written makes putNextEntry throw a ZipException,
	 * which is caught here.
	 */
	private static void filDSFileContentForAdminTool(ZipOutputStream zos,byte[] dsBytes) {
		try {
			try (ZipInputStream ziss = new ZipInputStream(new ByteArrayInputStream(dsBytes))) {
				ZipEntry entry = null;
				while ((entry = ziss.getNextEntry()) != null) {
					String name = entry.getName();
					ZipEntry dsZipEntry = new ZipEntry(name);
					zos.putNextEntry(dsZipEntry);
					zos.write(readBytesFromStream(ziss));
					zos.closeEntry();
				}
			}
		}
		catch(Exception exception) {
			logger.log(java.util.logging.Level.SEVERE,"filDSFileContentForAdminTool ",exception);
		}
	}

	/**
	 * Reads the current zip entry to its end, 2048 bytes at a time. Here -1 marks the end of that
	 * entry, not the end of the archive, so the caller can move on to the next entry.
	 */
	private static byte[] readBytesFromStream(ZipInputStream zipmasterInputStream) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int size;
		byte[] buffer = new byte[2048];
		while ((size = zipmasterInputStream.read(buffer, 0, buffer.length)) != -1) {
			baos.write(buffer, 0, size);
		}
		return baos.toByteArray();
	}
}
